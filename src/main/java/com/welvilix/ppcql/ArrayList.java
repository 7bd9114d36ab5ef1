/*
 * Keeps a list of objects in an array whose length always equals the element count. Every add,
 * insert and remove reallocates and copies that array, so getSize is just object.length.
 */
package com.welvilix.ppcql;

public class ArrayList {
	public Object[] object = null;

	public ArrayList() {
		object = new Object[0];
	}

	/**
	 * Copies every old element into the new array, so nums must be at least the current length.
	 */
	public void ZoomMax(int nums) {
		Object[] o = object;
		object = new Object[nums];
		System.arraycopy(o, 0, object, 0, o.length);
	}

	/**
	 * Copies only the first nums elements, which drops the tail slot once removal has shifted
	 * elements left.
	 */
	public void ZoomMin(int nums) {
		Object[] o = object;
		object = new Object[nums];
		System.arraycopy(o, 0, object, 0, object.length);
	}

	/**
	 * Compares by reference (==), not equals, and returns the first match or -1.
	 */
	public int indexOf(Object o) {
		int cnt = -1;
		for (int i = 0; i < object.length; i++) {
			if (o == object[i]) {
				cnt = i;
				break;
			}
		}
		return cnt;
	}

	public void addElement(Object o) {
		ZoomMax(object.length + 1);
		object[object.length - 1] = o;
	}

	public Object getElement(int i) {
		return object[i];
	}

	public void setElement(int i, Object o) {
		// An index past the end grows the array to i + 1, and the gap slots stay null.
		if (i >= object.length) {
			ZoomMax(i + 1);
			object[i] = o;
		} else
			object[i] = o;
	}

	/**
	 * Grows by one slot, then walks down from the old size to i, moving each element right. For
	 * example, [a,b,c] with x inserted at 1 gives [a,x,b,c]. An index at or past the end goes
	 * through setElement.
	 */
	public void insertElement(int i, Object o) {
		int size = object.length;
		if (i < size) {
			ZoomMax(size + 1);
			for (int j = size; j >= i; j--) {
				if (j == i) {
					object[j] = o;
				} else
					object[j] = object[j - 1];
			}
		} else
			setElement(i, o);
	}

	/**
	 * Needs a valid index on a non-empty list. Later elements shift left one place before the
	 * array shrinks by one.
	 */
	public void removeElement(int index) {
		for (int i = index; i < object.length - 1; i++) {
			object[i] = object[i + 1];
		}
		object[object.length - 1] = null;
		ZoomMin(object.length - 1);
	}

	public void removeElement(Object o) {
		int index = indexOf(o);
		if (index != -1) {
			for (int i = index; i < object.length - 1; i++) {
				object[i] = object[i + 1];
			}
			object[object.length - 1] = null;
			ZoomMin(object.length - 1);
		}
	}

	public void removeAllElements() {
		for (int i = 0; i < object.length; i++) {
			object[i] = null;
		}
		object = new Object[0];
	}

	public int getSize() {
		return object.length;
	}
}
