// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.domain.io;

import java.util.ArrayList;
import java.util.Collection;

/** The controller's IOs. */
public class IOModel {
	private final Collection<?> ios;

	public IOModel(Collection<?> ios) {
		this.ios = ios;
	}

	/** The IOs of the given type, in the controller's order. */
	public <T> Collection<T> getIOs(Class<T> type) {
		Collection<T> found = new ArrayList<T>();
		for (Object io : ios) {
			if (type.isInstance(io)) {
				found.add(type.cast(io));
			}
		}
		return found;
	}
}
