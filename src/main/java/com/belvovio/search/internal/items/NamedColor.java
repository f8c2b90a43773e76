/*
 * Holds a fixed, class-wide list of colors, each made of a name and red, green and blue components
 * stored as signed Java bytes, and tests whether two colors match. The static block fills the
 * shared list once, when the class is initialized, and produces each name with
 * EncodedStrings.decode. getPalette hands that same list to every caller. compareColor checks the
 * three components first and falls back to comparing normalized names through StringHelper only
 * when a component differs. compareTo casts its argument and delegates to compareColor. The
 * components are final, but a name can be replaced at any time through setName.
 */
package com.belvovio.search.internal.items;

/**
 * Implements the raw Comparable interface, so compareTo accepts any Object and casts it. Results
 * mean only match (0), no match (-1) or a null argument (1). They do not rank colors: two colors
 * that differ each compare as -1 against the other.
 */
class NamedColor implements Comparable
{
	/**
	 * Single list shared by the whole class. It is declared above the static block, and Java runs
	 * static initializers in textual order, so the list already exists when the block adds to it.
	 * The field is never reassigned. Callers of getPalette receive this very instance, so anything
	 * they add to it or change is seen by all other users.
	 */
	private static final com.belvovio.shared.core.common.platform.system.collections.generic.lists.ObjectList<com.belvovio.search.internal.items.NamedColor> palette = new com.belvovio.shared.core.common.platform.system.collections.generic.lists.ObjectList<com.belvovio.search.internal.items.NamedColor>();
	/**
	 * Runs once, when the class is first initialized, and adds 140 entries in the order listed, so
	 * each entry's place here fixes its position in the list. Each name comes from an
	 * EncodedStrings.decode call made during this block. If any decode or addItem call throws,
	 * class initialization fails with ExceptionInInitializerError, and later uses of the class
	 * fail with NoClassDefFoundError.
	 */
	static
	{
		// Arguments follow the four-argument constructor's order: name, red, green, blue. The
		// (byte) casts are needed because hex literals are int values, and those above 0x7f fall
		// outside the byte range. For example, (byte)0xf0 is stored as -16 and (byte)0xf8 as -8,
		// while 0x7f and below keep their value.
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xf0,(byte)0xf8,(byte)0xff));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xfa,(byte)0xeb,(byte)0xd7));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0xff,(byte)0xff));
		// (byte)0x7f stays 127, the largest byte value, while the two (byte)0xff components become
		// -1 each.
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x7f,(byte)0xff,(byte)0xd4));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xf0,(byte)0xff,(byte)0xff));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xf5,(byte)0xf5,(byte)0xdc));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xe4,(byte)0xc4));
		// All three components are zero, which reads the same whether a byte is taken as signed or
		// masked to the 0 to 255 range.
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0x00,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xeb,(byte)0xcd));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0x00,(byte)0xff));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x8a,(byte)0x2b,(byte)0xe2));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xa5,(byte)0x2a,(byte)0x2a));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xde,(byte)0xb8,(byte)0x87));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x5f,(byte)0x9e,(byte)0xa0));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x7f,(byte)0xff,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xd2,(byte)0x69,(byte)0x1e));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0x7f,(byte)0x50));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x64,(byte)0x95,(byte)0xed));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xf8,(byte)0xdc));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xdc,(byte)0x14,(byte)0x3c));
		// Repeats the component triple of the third entry (0x00, 0xff, 0xff). compareColor
		// therefore returns 0 when these two entries are compared, whatever names they decode to.
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0xff,(byte)0xff));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0x00,(byte)0x8b));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0x8b,(byte)0x8b));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xb8,(byte)0x86,(byte)0x0b));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xa9,(byte)0xa9,(byte)0xa9));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0x64,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xbd,(byte)0xb7,(byte)0x6b));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x8b,(byte)0x00,(byte)0x8b));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x55,(byte)0x6b,(byte)0x2f));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0x8c,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x99,(byte)0x32,(byte)0xcc));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x8b,(byte)0x00,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xe9,(byte)0x96,(byte)0x7a));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x8f,(byte)0xbc,(byte)0x8b));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x48,(byte)0x3d,(byte)0x8b));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x2f,(byte)0x4f,(byte)0x4f));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0xce,(byte)0xd1));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x94,(byte)0x00,(byte)0xd3));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0x14,(byte)0x93));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0xbf,(byte)0xff));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x69,(byte)0x69,(byte)0x69));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x1e,(byte)0x90,(byte)0xff));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xb2,(byte)0x22,(byte)0x22));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xfa,(byte)0xf0));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x22,(byte)0x8b,(byte)0x22));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0x00,(byte)0xff));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xdc,(byte)0xdc,(byte)0xdc));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xf8,(byte)0xf8,(byte)0xff));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xd7,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xda,(byte)0xa5,(byte)0x20));
		// Each component is 0x80, the smallest literal that turns negative under the cast:
		// (byte)0x80 is -128, the minimum of the byte range.
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x80,(byte)0x80,(byte)0x80));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0x80,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xad,(byte)0xff,(byte)0x2f));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xf0,(byte)0xff,(byte)0xf0));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0x69,(byte)0xb4));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xcd,(byte)0x5c,(byte)0x5c));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x4b,(byte)0x00,(byte)0x82));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xff,(byte)0xf0));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xf0,(byte)0xe6,(byte)0x8c));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xe6,(byte)0xe6,(byte)0xfa));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xf0,(byte)0xf5));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x7c,(byte)0xfc,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xfa,(byte)0xcd));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xad,(byte)0xd8,(byte)0xe6));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xf0,(byte)0x80,(byte)0x80));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xe0,(byte)0xff,(byte)0xff));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xfa,(byte)0xfa,(byte)0xd2));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xd3,(byte)0xd3,(byte)0xd3));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x90,(byte)0xee,(byte)0x90));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xb6,(byte)0xc1));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xa0,(byte)0x7a));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x20,(byte)0xb2,(byte)0xaa));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x87,(byte)0xce,(byte)0xfa));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x77,(byte)0x88,(byte)0x99));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xb0,(byte)0xc4,(byte)0xde));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xff,(byte)0xe0));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0xff,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x32,(byte)0xcd,(byte)0x32));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xfa,(byte)0xf0,(byte)0xe6));
		// Same component triple as an earlier entry (0xff, 0x00, 0xff), so the two compare as a
		// match in compareColor regardless of their names.
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0x00,(byte)0xff));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x80,(byte)0x00,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x66,(byte)0xcd,(byte)0xaa));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0x00,(byte)0xcd));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xba,(byte)0x55,(byte)0xd3));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x93,(byte)0x70,(byte)0xdb));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x3c,(byte)0xb3,(byte)0x71));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x7b,(byte)0x68,(byte)0xee));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0xfa,(byte)0x9a));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x48,(byte)0xd1,(byte)0xcc));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xc7,(byte)0x15,(byte)0x85));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x19,(byte)0x19,(byte)0x70));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xf5,(byte)0xff,(byte)0xfa));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xe4,(byte)0xe1));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xe4,(byte)0xb5));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xde,(byte)0xad));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0x00,(byte)0x80));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xfd,(byte)0xf5,(byte)0xe6));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x80,(byte)0x80,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x6b,(byte)0x8e,(byte)0x23));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xa5,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0x45,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xda,(byte)0x70,(byte)0xd6));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xee,(byte)0xe8,(byte)0xaa));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x98,(byte)0xfb,(byte)0x98));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xaf,(byte)0xee,(byte)0xee));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xdb,(byte)0x70,(byte)0x93));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xef,(byte)0xd5));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xda,(byte)0xb9));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xcd,(byte)0x85,(byte)0x3f));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xc0,(byte)0xcb));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xdd,(byte)0xa0,(byte)0xdd));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xb0,(byte)0xe0,(byte)0xe6));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x80,(byte)0x00,(byte)0x80));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0x00,(byte)0x00));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xbc,(byte)0x8f,(byte)0x8f));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x41,(byte)0x69,(byte)0xe1));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x8b,(byte)0x45,(byte)0x13));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xfa,(byte)0x80,(byte)0x72));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xf4,(byte)0xa4,(byte)0x60));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x2e,(byte)0x8b,(byte)0x57));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xf5,(byte)0xee));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xa0,(byte)0x52,(byte)0x2d));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xc0,(byte)0xc0,(byte)0xc0));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x87,(byte)0xce,(byte)0xeb));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x6a,(byte)0x5a,(byte)0xcd));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x70,(byte)0x80,(byte)0x90));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xfa,(byte)0xfa));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0xff,(byte)0x7f));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x46,(byte)0x82,(byte)0xb4));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xd2,(byte)0xb4,(byte)0x8c));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x00,(byte)0x80,(byte)0x80));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xd8,(byte)0xbf,(byte)0xd8));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0x63,(byte)0x47));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x40,(byte)0xe0,(byte)0xd0));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xee,(byte)0x82,(byte)0xee));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xf5,(byte)0xde,(byte)0xb3));
		// Every component is (byte)0xff, so getRed, getGreen and getBlue each return -1 for this
		// entry. Code that needs the 0 to 255 value must mask with 0xff, which gives 255.
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xff,(byte)0xff));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xf5,(byte)0xf5,(byte)0xf5));
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0xff,(byte)0xff,(byte)0x00));
		// Mixes signs within one entry: (byte)0x9a is -102 and (byte)0xcd is -51, while 0x32 stays
		// 50.
		palette.addItem(new com.belvovio.search.internal.items.NamedColor(com.belvovio.search.internal.items.EncodedStrings.decode(new byte[]{}),(byte)0x9a,(byte)0xcd,(byte)0x32));
	}
	/**
	 * Returns the static list itself rather than a copy, so every caller shares it with the class
	 * and with each other. Java completes class initialization, including the static block, before
	 * this static method can run, so callers always see the list with all its entries.
	 */
	public static com.belvovio.shared.core.common.platform.system.collections.generic.lists.ObjectList<com.belvovio.search.internal.items.NamedColor> getPalette()
	{
		return palette;
	}
	
	/**
	 * The only non-final field. It is null when the three-argument constructor is used, and
	 * setName can replace it at any time. Either way, the current value decides whether
	 * compareColor's name fallback can apply.
	 */
	private String name;
	/**
	 * compareColor reads the name through this getter on both sides of a comparison.
	 */
	public final String getName()
	{
		return name;
	}
	/**
	 * No check is made on the value, so null or an empty string is stored as given. Palette
	 * entries are shared objects, so renaming one changes every later compareColor result that
	 * involves it, for all holders of the palette.
	 */
	public final void setName(String value)
	{
		name = value;
	}
	
	/**
	 * Components use Java's signed byte type, range -128 to 127, so a value written as 0x80 to
	 * 0xff arrives negative. compareColor compares the raw bytes with ==, so the sign never
	 * affects matching.
	 */
	private final byte red;
	public final byte getRed()
	{
		return red;
	}
	
	/**
	 * Declared between red and green, but the constructors and every palette entry pass components
	 * in red, green, blue order. Field declaration order has no effect on behavior.
	 */
	private final byte blue;
	public final byte getBlue()
	{
		return blue;
	}
	
	/**
	 * Final like red and blue, so a color's components never change after construction; only the
	 * name can.
	 */
	private final byte green;
	public final byte getGreen()
	{
		return green;
	}
	
	/**
	 * Sets the name through setName and then assigns the three final components. Argument order is
	 * red, green, blue, the order every palette entry uses.
	 */
	public NamedColor(String name, byte red, byte green, byte blue)
	{
		setName(name);
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
	
	/**
	 * Leaves name at its default null and calls no setter. compareColor's name check runs
	 * isNullOrEmpty on each name before it reaches normalize, so a null name is looked at only by
	 * that check.
	 */
	public NamedColor(byte red, byte green, byte blue)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
	
	// Colors match when all components agree or when both have non-empty names that are equal after normalization.
	public final int compareColor(com.belvovio.search.internal.items.NamedColor other)
	{
		// A null argument returns 1, and null is the only input that can produce a positive
		// result.
		if (other == null)
			return 1;
		
		// An exact component match is tested first and wins regardless of names. For example,
		// (0x00, 0xff, 0xff) against another (0x00, 0xff, 0xff) returns 0 here even if one name is
		// null and the other is set. Byte == compares the signed values, so (byte)0xff against
		// (byte)0xff is -1 == -1.
		if (getRed() == other.getRed() && getBlue() == other.getBlue() && getGreen() == other.getGreen())
			return 0;
		
		// Reached only when at least one component differs. The && chain is evaluated left to
		// right and stops at the first false operand, so normalize is called on neither name
		// unless both pass the isNullOrEmpty check. areEqual then compares the two normalized
		// forms. For example, components (0xff, 0x00, 0x00) and (0x00, 0x00, 0xff) with names that
		// normalize to the same text return 0.
		if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(
			getName()) && !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(
			other.getName())
			&& com.belvovio.a.c.a.a.e.a.conversion.StringHelper.areEqual(
			com.belvovio.a.c.a.a.e.a.conversion.StringHelper.normalize(getName()),
			com.belvovio.a.c.a.a.e.a.conversion.StringHelper.normalize(other.getName())))
		{
			// A name match counts as a full match, so two colors with entirely different
			// components can still return 0.
			return 0;
		}
		
		// Every remaining mismatch returns -1 in both directions: a.compareColor(b) and
		// b.compareColor(a) are each -1. The sign carries no ordering, only that the colors do not
		// match.
		return -1;
	}
	
	/**
	 * Connects the raw Comparable interface to compareColor, so generic code that takes a
	 * Comparable ends up in the same match rules.
	 */
	@Override
	public int compareTo(Object other)
	{
		// The cast accepts null, which then reaches compareColor and returns 1. An object that is
		// not a NamedColor throws ClassCastException here, before compareColor runs.
		return compareColor((NamedColor)other);
	}
}
