package com.belvovio.search.internal.c.g.md.core;

/**
 * The switches in this class depend on the positions in the known list. Positions 0 to 2 hold
 * modes, 3 to 4 hold colour types, 5 to 9 hold real components and 10 to 14 hold integer
 * components.
 */
public class XmpColorantBase extends XmpComplexType {
	// Known colorant modes, color types and component keys; the switches below rely on their indices.

	private static final com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.f knownValueKeys = new com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.f("CMYK", "RGB", "LAB", "PROCESS", "SPOT", "xmpG:black", "xmpG:cyan", "xmpG:magenta", "xmpG:yellow",
			"xmpG:L", "xmpG:A", "xmpG:B", "xmpG:red", "xmpG:green", "xmpG:blue");

	XmpColorantBase() {
		super("xmpG", "http://ns.adobe.com/xap/1.0/g/");
	}

	/**
	 * Colorant color mode.
	 */
	public final XmpColorantColorMode getMode() {
		// Only positions 0 to 2 of the known list are mode names. Any other stored value gives
		// Undefined rather than null.
		switch (knownValueKeys.va(getString(XmpColorantFields.modeKey))) {
		case 0:
			return XmpColorantColorMode.Cmyk;
		case 1:
			return XmpColorantColorMode.Rgb;
		case 2:
			return XmpColorantColorMode.Lab;
		default:
			return XmpColorantColorMode.Undefined;
		}
	}

	/**
	 * Swatch name is a user-readable name of this colorant.
	 */
	public final String getSwatchName() {
		return getString(XmpColorantFields.swatchNameKey);
	}

	/**
	 * Swatch name is a user-readable name of this colorant.
	 */
	public final void setSwatchName(String value) {
		super.set(XmpColorantFields.swatchNameKey, value);
	}

	/**
	 * Color type is the type of this colorant. Possible values: {@code XmpColorType.Process} and {@code XmpColorType.Spot}.
	 */
	public final XmpColorType getColorType() {
		// Unlike getMode, an unrecognised type gives null rather than a default constant.
		switch (knownValueKeys.va(getString(XmpColorantFields.colorTypeKey))) {
		case 3:
			return XmpColorType.Process;
		case 4:
			return XmpColorType.Spot;
		default:
			return null;
		}
	}

	/**
	 * Color type is the type of the colorant. Possible values: {@code XmpColorType.Process} and {@code XmpColorType.Spot}.
	 */
	public final void setColorType(XmpColorType value) {
		// Switching on a null value throws NullPointerException before anything is stored.
		switch (value) {
		case Process:
			super.set(XmpColorantFields.colorTypeKey, "PROCESS");
			break;
		case Spot:
			super.set(XmpColorantFields.colorTypeKey, "SPOT");
			break;
		default:
			super.set(XmpColorantFields.colorTypeKey, com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.htF);
			break;
		}
	}

	@Override
	XmpComplexType newInstance() {
		// Builds an empty colorant of the subclass that matches the stored mode. With an Undefined
		// mode, no new object is made and this instance itself is returned.
		switch (getMode()) {
		case Cmyk:
			return new XmpColorantCmyk();
		case Lab:
			return new XmpColorantLab();
		case Rgb:
			return new XmpColorantRgb();
		default:
			break;
		}
		return this;
	}

	@Override
	void set(String key, String value) {
		// Positions 5 to 9 are the CMYK components and L, stored as reals. Positions 10 to 14 are
		// A, B and the RGB components, stored as integers. Reordering the known list breaks this
		// split.
		switch (knownValueKeys.va(key)) {
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			setXmpReal(key, value);
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			setXmpInteger(key, value);
			break;
		default:
			super.set(key, value);
			break;
		}
	}

	@Override
	com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createPropertyDescriptors() {
		return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>() {
			{
				// The mode is read-only because each subclass constructor fixes it.
				add(PropertyDescriptors.create(XmpColorantFields.modeKey, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpText.class), PropertyAccessLevels.Read));
				add(PropertyDescriptors.create(XmpColorantFields.colorTypeKey, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpText.class), PropertyAccessLevels.Full));
				add(PropertyDescriptors.create(XmpColorantFields.swatchNameKey, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpText.class), PropertyAccessLevels.Full));
			}
		};
	}
}
