/*
 * Declares a fixed set of value representations as static constants, each built once when the
 * class is first initialized. Each constant passes a two-character name, the type its values are
 * read as, and whether an element may hold several values. The constructor checks these arguments
 * and derives a numeric key from the name.
 */
package com.belvovio.search.internal.imaging.internal.tags;

import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;

/**
 * Each constructor call validates its name and type, so one malformed entry here would make class
 * initialization fail and leave every field in the class unusable.
 */
public final class ValueRepresentations
{
	/**
	 * The key comes from the two name characters: 'A' is 65 and 'E' is 69, so the key is 65 * 256
	 * + 69 = 16709.
	 */
	public static final ValueRepresentation AE = new ValueRepresentation("AE", TypeUtils.typeOf(String.class), true);
	public static final ValueRepresentation AS = new ValueRepresentation("AS", TypeUtils.typeOf(String.class), true);
	public static final ValueRepresentation AT = new ValueRepresentation("AT", TypeUtils.typeOf(int.class), true);
	public static final ValueRepresentation CS = new ValueRepresentation("CS", TypeUtils.typeOf(String.class), true);
	public static final ValueRepresentation DA = new ValueRepresentation("DA", TypeUtils.typeOf(DateTime.class), true);
	public static final ValueRepresentation DS = new ValueRepresentation("DS", TypeUtils.typeOf(String.class), true);
	/**
	 * The name and key come from the string argument, not the field identifier, so this constant's
	 * name is "DT" and its key is 68 * 256 + 84 = 17492.
	 */
	public static final ValueRepresentation Dt = new ValueRepresentation("DT", TypeUtils.typeOf(DateTime.class), true);
	public static final ValueRepresentation FD = new ValueRepresentation("FD", TypeUtils.typeOf(double.class), true);
	public static final ValueRepresentation IS = new ValueRepresentation("IS", TypeUtils.typeOf(String.class), true);
	public static final ValueRepresentation LO = new ValueRepresentation("LO", TypeUtils.typeOf(String.class), true);
	public static final ValueRepresentation LT = new ValueRepresentation("LT", TypeUtils.typeOf(String.class), true);
	/**
	 * OB, OW, SQ and UT are the only entries here marked single-valued. OB and OW carry raw byte
	 * arrays.
	 */
	public static final ValueRepresentation OB = new ValueRepresentation("OB", TypeUtils.typeOf(byte[].class), false);
	public static final ValueRepresentation OW = new ValueRepresentation("OW", TypeUtils.typeOf(byte[].class), false);
	public static final ValueRepresentation PN = new ValueRepresentation("PN", TypeUtils.typeOf(String.class), true);
	public static final ValueRepresentation SH = new ValueRepresentation("SH", TypeUtils.typeOf(String.class), true);
	public static final ValueRepresentation SL = new ValueRepresentation("SL", TypeUtils.typeOf(int.class), true);
	public static final ValueRepresentation SQ = new ValueRepresentation("SQ", TypeUtils.typeOf(String.class), false);
	public static final ValueRepresentation SS = new ValueRepresentation("SS", TypeUtils.typeOf(short.class), true);
	public static final ValueRepresentation ST = new ValueRepresentation("ST", TypeUtils.typeOf(String.class), true);
	public static final ValueRepresentation TM = new ValueRepresentation("TM", TypeUtils.typeOf(DateTime.class), true);
	public static final ValueRepresentation UI = new ValueRepresentation("UI", TypeUtils.typeOf(String.class), true);
	public static final ValueRepresentation UL = new ValueRepresentation("UL", TypeUtils.typeOf(long.class), true);
	public static final ValueRepresentation US = new ValueRepresentation("US", TypeUtils.typeOf(short.class), true);
	public static final ValueRepresentation UT = new ValueRepresentation("UT", TypeUtils.typeOf(String.class), false);
}
