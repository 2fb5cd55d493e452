// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.domain;

/** Gives the URCapAPI that the pendant made to code that has none handed in. */
public class URCapAPIFacade {
	private static URCapAPI api;

	public static URCapAPI getURCapAPI() {
		return api;
	}

	public static void setURCapAPI(URCapAPI urCapAPI) {
		api = urCapAPI;
	}
}
