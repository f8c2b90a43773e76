/*
 * Holds mutable image coding settings shared by a coder, with abstract hooks that subclasses
 * supply to map prediction errors to coded indices and back and to decide whether a value can be
 * coded.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg2;

abstract public class CodecParams {
	private int width;

	public final int getWidth() {
		return this.width;
	}

	public final void setWidth(int value) {
		this.width = value;
	}

	private int height;

	public final int getHeight() {
		return this.height;
	}

	public final void setHeight(int value) {
		this.height = value;
	}

	private int threshold;

	public final int getThreshold() {
		return this.threshold;
	}

	public final void setThreshold(int value) {
		this.threshold = value;
	}

	private int offset;

	public final int getOffset() {
		return this.offset;
	}

	public final void setOffset(int value) {
		this.offset = value;
	}

	private int bitDepth;

	public final int getBitDepth() {
		return this.bitDepth;
	}

	public final void setBitDepth(int value) {
		this.bitDepth = value;
	}

	private int shift;

	public final int getShift() {
		return this.shift;
	}

	public final void setShift(int value) {
		this.shift = value;
	}

	private int marker;

	public final int getMarker() {
		return this.marker;
	}

	public final void setMarker(int value) {
		this.marker = value;
	}

	public abstract int encodeIndex(int mapped);

	public abstract boolean isEncodable(int run, int rung);

	public abstract int mapValue(int errEval, int step);

	public abstract int decodeIndex(int mapped);

	/**
	 * Returns the smallest k with 2^k at least value, by doubling until it reaches value; for 5 it
	 * steps 1, 2, 4, 8 and returns 3, and any value of 1 or less returns 0.
	 */
	protected static int log2Ceil(int value) {
		int k = 0;
		while (value > (1 << k)) {
			k++;
		}
		return k;
	}
}
