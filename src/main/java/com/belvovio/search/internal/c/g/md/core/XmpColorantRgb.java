/*
 * Represents an RGB colorant whose red, green and blue components are stored as XMP integers under
 * xmpG keys. Constructors write the RGB mode string first. Unlike the CMYK and Lab classes, no
 * setter or constructor here checks a component's range, so any int, including a negative one, is
 * passed on as given.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Iterator;

/**
 * Colorant in RGB color space.
 */
public final class XmpColorantRgb extends XmpColorantBase {
	public XmpColorantRgb() {
		set(XmpColorantFields.modeKey, XmpColorantFields.Rgb.ColorMode);
	}

	/**
	 * The int arguments are boxed into the Integer setters, so this constructor never passes null;
	 * only direct setter calls can.
	 */
	public XmpColorantRgb(int red, int green, int blue) {
		this();
		setRed(red);
		setGreen(green);
		setBlue(blue);
	}

	public final Integer getRed() {
		return getInteger(XmpColorantFields.Rgb.Red);
	}

	public final void setRed(Integer value) {
		setNullableInteger(XmpColorantFields.Rgb.Red, value);
	}

	public final Integer getGreen() {
		return getInteger(XmpColorantFields.Rgb.Green);
	}

	public final void setGreen(Integer value) {
		setNullableInteger(XmpColorantFields.Rgb.Green, value);
	}

	public final Integer getBlue() {
		return getInteger(XmpColorantFields.Rgb.Blue);
	}

	public final void setBlue(Integer value) {
		setNullableInteger(XmpColorantFields.Rgb.Blue, value);
	}

	@Override
	com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createPropertyDescriptors() {
		final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n descriptors = new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>() {
			{
				add(PropertyDescriptors.create(XmpColorantFields.Rgb.Red, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpInteger.class), PropertyAccessLevels.Full));
				add(PropertyDescriptors.create(XmpColorantFields.Rgb.Green, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpInteger.class), PropertyAccessLevels.Full));
				add(PropertyDescriptors.create(XmpColorantFields.Rgb.Blue, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpInteger.class), PropertyAccessLevels.Full));
			}
		};

		// The three base descriptors for mode, color type and swatch name are appended after red,
		// green and blue; the finally block calls dispose on the iterator when the type check
		// allows it, whether or not copying completes.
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
