/*
 * Holds the xmpG property keys shared by all colorants. For each color space it also holds the
 * mode string and the component keys that the colorant classes read and write.
 */
package com.belvovio.search.internal.c.g.md.core;

/**
 * Contains actual XMP colorant names for all types of a colorant.
 */
class XmpColorantFields {

	/**
	 * Of these three shared keys, mode is exposed read-only in the base descriptors, while type
	 * and swatch name are fully writable.
	 */
	public final static String modeKey = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":mode");
	public final static String swatchNameKey = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":swatchName");
	public final static String colorTypeKey = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":type");

	public static class Cmyk {
		/**
		 * Each mode string is written by its subclass's no-argument constructor and must match an
		 * entry in the base class's known-value list for getMode to recognise it.
		 */
		public final static String ColorMode = "CMYK";
		public final static String Black = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":black");
		public final static String Cyan = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":cyan");
		public final static String Magenta = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":magenta");
		public final static String Yellow = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":yellow");
	}

	public static class Lab {
		public final static String ColorMode = "LAB";
		/**
		 * Lab stores L as a real and A and B as integers, unlike CMYK, where every component is
		 * real.
		 */
		public final static String L = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":L");
		public final static String A = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":A");
		public final static String B = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":B");
	}

	public static class Rgb {
		public final static String ColorMode = "RGB";
		public final static String Red = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":red");
		public final static String Green = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":green");
		public final static String Blue = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R("xmpG", ":blue");
	}
}
