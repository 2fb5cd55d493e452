package PrileLin;

import com.ur.urcap.api.domain.system.localization.Localization;

import java.util.Locale;

/**
 * Holds the pendant's localization for the whole URCap and hands out the matching TextResource.
 */
public class LanguagePack {

	// The language the base bundle Schunk/Gripper/Language/text.properties is written in
	public static final Locale rootLanguageLocale = Locale.ENGLISH;

	private static final LanguagePack instance = new LanguagePack();
	private Localization localization;

	public static LanguagePack getInstance() {
		return instance;
	}

	public void setLocalization(Localization localization) {
		this.localization = localization;
	}

	// Before any localization is set (a program node's title may be asked first), the root language is used.
	public TextResource getTextResource() {
		return new TextResource(localization == null ? rootLanguageLocale : localization.getLocale());
	}
}
