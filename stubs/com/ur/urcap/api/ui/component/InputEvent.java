// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.ui.component;

/** What happened to an input: its value changed, or it was pressed. */
public class InputEvent {
	public enum EventType { ON_CHANGE, ON_PRESSED }

	private final EventType eventType;

	public InputEvent(EventType eventType) {
		this.eventType = eventType;
	}

	public EventType getEventType() {
		return eventType;
	}
}
