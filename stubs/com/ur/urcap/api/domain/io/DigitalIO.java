// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.domain.io;

/** One digital output of the controller, known by its default name such as "tool_out[0]". */
public class DigitalIO {
	private final String defaultName;
	private boolean value;

	public DigitalIO(String defaultName) {
		this.defaultName = defaultName;
	}

	public String getDefaultName() {
		return defaultName;
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
