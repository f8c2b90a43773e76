/*
 * Enumerates colorant color modes, giving each constant an integer raw value equal to its ordinal.
 * Two static lookup maps, one by raw value and one by exact constant name, are filled once when
 * the class initializes.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum XmpColorantColorMode implements IEnumValue {
	/**
	 * Undefined color mode.
	 */
	Undefined,

	/**
	 * CMYK mode.
	 */
	Cmyk,

	/**
	 * RGB mode.
	 */
	Rgb,

	/**
	 * LAB mode.
	 */
	Lab;

	private final int rawValue;
	private static final HashMap<Integer, XmpColorantColorMode> modesByRawValue = new HashMap<Integer, XmpColorantColorMode>();
	private static final HashMap<String, XmpColorantColorMode> modesByName = new HashMap<String, XmpColorantColorMode>();

	private XmpColorantColorMode() {
		// Raw values follow declaration order (Undefined 0, Cmyk 1, Rgb 2, Lab 3), so reordering
		// the constants changes them.
		this.rawValue = this.ordinal();
	}

	/**
	 * Returns null for any raw value outside 0 to 3.
	 */
	public static XmpColorantColorMode getByRawValue(final int rawValue) {
		return XmpColorantColorMode.modesByRawValue.get(rawValue);
	}

	@Override
	public Object[] getAllValues() {
		return values();
	}

	@Override
	public IEnumValue getEnumValueByRawValue(final int rawValue) {
		return XmpColorantColorMode.modesByRawValue.get(rawValue);
	}

	public static IEnumValue getFirst() {
		return values()[0];
	}

	@Override
	public IEnumValue getEnumValueByName(final String name) {
		// Lookup is by exact constant name, so "Cmyk" matches but "CMYK" returns null.
		return XmpColorantColorMode.modesByName.get(name);
	}

	@Override
	public RawIntegerType getRawValueType() {
		return RawIntegerType.SignedInt;
	}

	@Override
	public int getRawValue() {
		return this.rawValue;
	}

	static {
		// The maps are filled here rather than in the constructor because the enum constants are
		// built before these static fields exist.
		for (final XmpColorantColorMode colorMode : values()) {
			XmpColorantColorMode.modesByRawValue.put(colorMode.rawValue, colorMode);
			XmpColorantColorMode.modesByName.put(colorMode.name(), colorMode);
		}
	}
}
