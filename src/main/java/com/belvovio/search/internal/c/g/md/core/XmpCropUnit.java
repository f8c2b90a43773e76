/*
 * Enumerates three crop units whose raw values are their ordinals: Pixels is 0, Inches is 1 and Cm
 * is 2. They are resolved back from a raw value or a constant name through two static maps, and
 * unknown keys return null.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum XmpCropUnit implements IEnumValue {
	Pixels,

	Inches,

	Cm;

	private static final HashMap<Integer, XmpCropUnit> valueByRawValue = new HashMap<Integer, XmpCropUnit>();
	private static final HashMap<String, XmpCropUnit> valueByName = new HashMap<String, XmpCropUnit>();

	private final int rawValue;

	private XmpCropUnit() {
		// The raw value follows declaration order, so reordering the constants changes every raw
		// value.
		this.rawValue = this.ordinal();
	}

	public static XmpCropUnit getByRawValue(int rawValue) {
		return valueByRawValue.get(rawValue);
	}

	static {
		// The maps are filled here, not in the constructor, because enum constants are built
		// before the static map fields are initialised.
		for (XmpCropUnit enumValue : XmpCropUnit.values()) {
			valueByRawValue.put(enumValue.rawValue, enumValue);
			valueByName.put(enumValue.name(), enumValue);
		}
	}

	public static IEnumValue getFirst() {
		return values()[0];
	}

	@Override
	public Object[] getAllValues() {
		return values();
	}

	@Override
	public IEnumValue getEnumValueByRawValue(int rawValue) {
		return valueByRawValue.get(rawValue);
	}

	@Override
	public IEnumValue getEnumValueByName(String name) {
		return valueByName.get(name);
	}

	@Override
	public RawIntegerType getRawValueType() {
		return RawIntegerType.SignedInt;
	}

	@Override
	public int getRawValue() {
		return rawValue;
	}
}
