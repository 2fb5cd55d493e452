// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.ui.component;

/** An item was chosen in a drop-down list. */
public class SelectEvent {
	public enum EventType { ON_SELECT }

	private final EventType event;

	public SelectEvent(EventType event) {
		this.event = event;
	}

	public EventType getEvent() {
		return event;
	}
}
