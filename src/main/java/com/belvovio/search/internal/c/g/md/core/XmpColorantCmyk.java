/*
 * Represents a CMYK colorant as XMP properties. Each constructor first writes the CMYK mode
 * string, and each component getter or setter reads or writes one xmpG key through the inherited
 * nullable double helpers. The setters and the four-argument constructor check every component
 * against the 0 to 100 bounds with ArgumentChecks. The descriptor list puts the four components
 * ahead of the properties inherited from the base colorant.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Iterator;

/**
 * Colorant in the CMYK color space.
 */
public final class XmpColorantCmyk extends XmpColorantBase {
	/**
	 * Writing the mode string is what lets the base class's getMode report Cmyk and its
	 * newInstance build a CMYK colorant.
	 */
	public XmpColorantCmyk() {
		set(XmpColorantFields.modeKey, XmpColorantFields.Cmyk.ColorMode);
	}

	public XmpColorantCmyk(double cyan, double magenta, double yellow, double black) {
		this();
		// All four checks run before the first setter, so every argument is validated before any
		// component is stored; the setters below then repeat the same check.
		ArgumentChecks.checkInRange(black, ColorValueMin, ColorValueMax, "black");
		ArgumentChecks.checkInRange(cyan, ColorValueMin, ColorValueMax, "cyan");
		ArgumentChecks.checkInRange(magenta, ColorValueMin, ColorValueMax, "magenta");
		ArgumentChecks.checkInRange(yellow, ColorValueMin, ColorValueMax, "yellow");
		setBlack(black);
		setCyan(cyan);
		setMagenta(magenta);
		setYellow(yellow);
	}

	/**
	 * Bounds used by both the constructor and every setter for all four components.
	 */
	public final static double ColorValueMin = 0.0;
	public final static double ColorValueMax = 100.0;

	public final Double getBlack() {
		return getDouble(XmpColorantFields.Cmyk.Black);
	}

	public final void setBlack(Double value) {
		ArgumentChecks.checkInRange(value, ColorValueMin, ColorValueMax, "value");
		setNullableDouble(XmpColorantFields.Cmyk.Black, value);
	}

	public final Double getCyan() {
		return getDouble(XmpColorantFields.Cmyk.Cyan);
	}

	public final void setCyan(Double value) {
		ArgumentChecks.checkInRange(value, ColorValueMin, ColorValueMax, "value");
		setNullableDouble(XmpColorantFields.Cmyk.Cyan, value);
	}

	public final Double getMagenta() {
		return getDouble(XmpColorantFields.Cmyk.Magenta);
	}

	public final void setMagenta(Double value) {
		ArgumentChecks.checkInRange(value, ColorValueMin, ColorValueMax, "value");
		setNullableDouble(XmpColorantFields.Cmyk.Magenta, value);
	}

	public final Double getYellow() {
		return getDouble(XmpColorantFields.Cmyk.Yellow);
	}

	public final void setYellow(Double value) {
		ArgumentChecks.checkInRange(value, ColorValueMin, ColorValueMax, "value");
		setNullableDouble(XmpColorantFields.Cmyk.Yellow, value);
	}

	@Override
	com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createPropertyDescriptors() {
		final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n descriptors = new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>() {
			{
				add(PropertyDescriptors.create(XmpColorantFields.Cmyk.Cyan, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpReal.class), PropertyAccessLevels.Full));
				add(PropertyDescriptors.create(XmpColorantFields.Cmyk.Magenta, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpReal.class), PropertyAccessLevels.Full));
				add(PropertyDescriptors.create(XmpColorantFields.Cmyk.Yellow, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpReal.class), PropertyAccessLevels.Full));
				add(PropertyDescriptors.create(XmpColorantFields.Cmyk.Black, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpReal.class), PropertyAccessLevels.Full));
			}
		};
		// The base descriptors are appended after the four components, so iteration yields cyan,
		// magenta, yellow and black first, then mode (read-only), color type and swatch name; the
		// finally block calls dispose on the iterator when the type check allows it, even if
		// copying throws.
		Iterator iterator = super.createPropertyDescriptors().th();
		try {
			while (iterator.hasNext()) {
				PropertyDescriptor property = (PropertyDescriptor) iterator.next();
				descriptors.add(property);
			}
		} finally {
			if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.l(iterator, com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R.class)) {
				((com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R) iterator).dispose();
			}
		}
		return descriptors;
	}
}
