// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.ui.component;

public class LabelComponent {
	private String text = "";

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return "\"" + text + "\"";
	}
}
