/*
 * Walks an array front to back as a legacy Enumeration, returning one element per call until a
 * fixed count is reached.
 */
package com.normerio.hsjpki.pki.asn1;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class MultipleArray implements Enumeration {
	private Object[] elements;
	private int size;
	private int index;

	/**
	 * <p>Constructor for MultipleArray.</p>
	 *
	 * @param array an array of {@link java.lang.Object} objects.
	 */
	public MultipleArray(Object[] array) {
		elements = array;
		size = array.length;
		index = 0;
	}

	/**
	 * Only the first count slots are handed out, whatever the array length.
	 */
	public MultipleArray(Object[] array, int count) {
		elements = array;
		size = count;
		index = 0;
	}

	public boolean hasMoreElements() {
		return index < size;
	}

	public Object nextElement() {
		if (index >= size) {
			throw new NoSuchElementException("MultipleArray");
		}
		// Returns the current slot and then advances, so a count of 3 yields slots 0, 1 and 2, and
		// a fourth call throws.
		return elements[(index++)];
	}
}
