// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.domain.system.localization;

import java.util.Locale;

/** The language the pendant is set to. */
public class Localization {
	private final Locale locale;

	public Localization(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return locale;
	}
}
