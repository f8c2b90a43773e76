/*
 * Represents an L*a*b colorant in which L is a double kept within 0 to 100, while A and B are
 * bytes stored as XMP integers and narrowed back on read. Constructors write the LAB mode string
 * first. The descriptor list places L, A and B ahead of the inherited base properties.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Iterator;

/**
 * Colorant in the L*a*b color space.
 */
public final class XmpColorantLab extends XmpColorantBase {
	public XmpColorantLab() {
		set(XmpColorantFields.modeKey, XmpColorantFields.Lab.ColorMode);
	}

	public XmpColorantLab(byte a, byte b, double l) {
		this();
		// Only L needs a check, because A and B are already limited to -128 to 127 by the byte
		// type.
		ArgumentChecks.checkInRange(l, MinL, MaxL, "l");
		setA(a);
		setB(b);
		setL(l);
	}

	public final static double MinL = 0.0;
	public final static double MaxL = 100.0;

	public final Byte getA() {
		Integer integer = getInteger(XmpColorantFields.Lab.A);
		// Narrowing keeps only the low 8 bits, so a stored 200 would read back as -56 (200 - 256);
		// a missing value gives null.
		return integer != null ? integer.byteValue() : null;
	}

	public final void setA(Byte value) {
		// Null is passed on as null rather than unboxed.
		setNullableInteger(XmpColorantFields.Lab.A, value != null ? value.intValue() : null);
	}

	public final Byte getB() {
		Integer integer = getInteger(XmpColorantFields.Lab.B);
		return integer != null ? integer.byteValue() : null;
	}

	public final void setB(Byte value) {
		setNullableInteger(XmpColorantFields.Lab.B, value != null ? value.intValue() : null);
	}

	public final Double getL() {
		return getDouble(XmpColorantFields.Lab.L);
	}

	public final void setL(Double value) {
		ArgumentChecks.checkInRange(value, MinL, MaxL, "value");
		setNullableDouble(XmpColorantFields.Lab.L, value);
	}

	@Override
	com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createPropertyDescriptors() {
		final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n descriptors = new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>() {
			{
				add(PropertyDescriptors.create(XmpColorantFields.Lab.L, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpReal.class), PropertyAccessLevels.Full));
				add(PropertyDescriptors.create(XmpColorantFields.Lab.A, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpInteger.class), PropertyAccessLevels.Full));
				add(PropertyDescriptors.create(XmpColorantFields.Lab.B, com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpInteger.class), PropertyAccessLevels.Full));
			}
		};
		// Inherited descriptors come after L, A and B; the finally block calls dispose on the
		// iterator when the type check allows it, even if copying throws.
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
