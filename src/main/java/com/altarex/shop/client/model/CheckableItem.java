package com.altarex.shop.client.model;

/**
 * A row of a list with a check box: the item and whether it is checked. Two are equal when their
 * items are equal, so a row is found again by its item.
 */
public class CheckableItem<T> {

	private T item;
	private boolean checked;

	public CheckableItem(T item) {
		this.item = item;
	}

	public T getItem() {
		return item;
	}

	public void setItem(T item) {
		this.item = item;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CheckableItem)) {
			return false;
		}
		Object other = ((CheckableItem<?>) obj).item;
		return item == null ? other == null : item.equals(other);
	}

	@Override
	public int hashCode() {
		return item == null ? 0 : item.hashCode();
	}
}
