// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.ui.component;

import java.util.ArrayList;
import java.util.List;

/** A drop-down list; it shows its first item until another is selected. */
public class SelectDropDownList {
	private final List<Object> items = new ArrayList<Object>();
	private Object selectedItem;

	public void removeAllItems() {
		items.clear();
		selectedItem = null;
	}

	public void addItem(Object item) {
		items.add(item);
		if (selectedItem == null) {
			selectedItem = item;
		}
	}

	/** An item that is not in the list leaves the selection as it is. */
	public void selectItem(Object item) {
		if (items.contains(item)) {
			selectedItem = item;
		}
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public List<Object> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return "list " + items + " selected \"" + selectedItem + "\"";
	}
}
