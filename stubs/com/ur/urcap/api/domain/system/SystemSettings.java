// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.domain.system;

import com.ur.urcap.api.domain.system.localization.Localization;

public class SystemSettings {
	private final Localization localization;

	public SystemSettings(Localization localization) {
		this.localization = localization;
	}

	public Localization getLocalization() {
		return localization;
	}
}
