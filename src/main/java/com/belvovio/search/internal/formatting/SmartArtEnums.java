/*
 * Converts attribute tokens of a diagram layout format between their text names and int codes, and
 * back again. Each category has a static EnumTable, built once when the class loads from a name
 * array and a number array paired by index. Each parse method looks a token up in one table. Each
 * format method turns a number back into its name. The list forms split input on single spaces,
 * convert each token, and join output with single spaces. The isUnknown methods report whether a
 * token is absent from its table, which parse output alone does not show.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BooleanParser;
import com.belvovio.search.internal.border.internal.EnumTable;
import com.belvovio.search.internal.border.internal.FormatId;
import com.belvovio.search.internal.border.internal.IntConverter;
import com.belvovio.search.internal.border.internal.RuntimeHelper;
import com.belvovio.search.internal.border.internal.StringHelper;
import com.belvovio.search.internal.border.internal.StringUtils2;

/**
 * Has only static tables and helpers, and is package-private, so its callers sit in the formatting
 * package.
 */
final class SmartArtEnums
{
	/**
	 * Each create call pairs the name at index i with the number at index i, so "presOf" maps to
	 * 1.
	 */
	private static EnumTable RELATIONSHIP_TYPES = EnumTableFactory.create(new String[]  { "parOf", "presOf", "presParOf", "unknownRelationship" }, new int[] { 0, 1, 2, 3 });
	/**
	 * The numbers here are not in name order: "node" is 2, "asst" 0, "doc" 1, "parTrans" 3, "pres"
	 * 4 and "sibTrans" 5.
	 */
	private static EnumTable POINT_TYPES = EnumTableFactory.create(new String[]  { "node", "asst", "doc", "pres", "parTrans", "sibTrans" }, new int[] { 2, 0, 1, 4, 3, 5 });
	private static EnumTable TEXT_STYLES = EnumTableFactory.create(new String[]  { "b", "t" }, new int[] { 0, 1 });
	private static EnumTable DIAGRAM_TYPES = EnumTableFactory.create(new String[]  { "composite", "conn", "cycle", "hierChild", "hierRoot", "lin", "pyra", "snake", "sp", "tx" }, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });
	private static EnumTable AXIS_TYPES = EnumTableFactory.create(new String[]  { "ancst", "ancstOrSelf", "ch", "des", "desOrSelf", "follow", "followSib", "none", "par", "preced", "precedSib", "root", "self" }, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
	private static EnumTable NODE_FILTERS = EnumTableFactory.create(new String[]  { "all", "asst", "doc", "node", "nonAsst", "nonNorm", "norm", "parTrans", "pres", "sibTrans" }, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });
	/**
	 * "none" takes 0 and the real operators take 1 to 3, so "equ" parses to 1.
	 */
	private static EnumTable COMPARE_OPERATORS = EnumTableFactory.create(new String[]  { "equ", "gte", "lte", "none" }, new int[] { 1, 2, 3, 0 });
	private static EnumTable CHILD_RELATIONS = EnumTableFactory.create(new String[]  { "ch", "des", "self" }, new int[] { 0, 1, 2 });
	private static EnumTable NORM_TYPES = EnumTableFactory.create(new String[]  { "norm", "rev" }, new int[] { 0, 1 });
	/**
	 * Paired by index, "hang" is 2, "init" 4, "l" 0, "r" 1 and "std" 3.
	 */
	private static EnumTable ANCHOR_TYPES = EnumTableFactory.create(new String[]  { "hang", "init", "l", "r", "std" }, new int[] { 2, 4, 0, 1, 3 });
	private static EnumTable BRANCH_TYPES = EnumTableFactory.create(new String[]  { "branch", "none", "one" }, new int[] { 2, 0, 1 });
	private static EnumTable LEVEL_TYPES = EnumTableFactory.create(new String[]  { "ctr", "lvl", "none" }, new int[] { 2, 1, 0 });
	private static EnumTable EXACT_OR_REL = EnumTableFactory.create(new String[]  { "exact", "rel" }, new int[] { 0, 1 });
	private static EnumTable VARIABLE_TYPES = EnumTableFactory.create(new String[]  { "cnt", "depth", "maxDepth", "pos", "posEven", "posOdd", "revPos", "var" }, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
	private static EnumTable LAYOUT_OPTIONS = EnumTableFactory.create(new String[]  { "animLvl", "animOne", "bulEnabled", "chMax", "chPref", "dir", "hierBranch", "none", "orgChart", "resizeHandles" }, new int[] { 1, 2, 3, 4, 5, 6, 7, 0, 8, 9 });
	private static EnumTable RELATION_OPERATORS = EnumTableFactory.create(new String[]  { "equ", "gt", "gte", "lt", "lte", "neq" }, new int[] { 0, 1, 2, 3, 4, 5 });
	private static EnumTable CYCLE_TYPES = EnumTableFactory.create(new String[]  { "cycle", "repeat", "span" }, new int[] { 0, 1, 2 });
	/**
	 * "cw" is listed first but maps to 1, and "ccw" maps to 0.
	 */
	private static EnumTable DIRECTION_TYPES = EnumTableFactory.create(new String[]  { "cw", "ccw" }, new int[] { 1, 0 });
	private static EnumTable CTR_LEFT_RIGHT = EnumTableFactory.create(new String[]  { "ctr", "l", "r" }, new int[] { 0, 1, 2 });
	private static EnumTable VERT_ALIGN = EnumTableFactory.create(new String[]  { "b", "mid", "t" }, new int[] { 0, 1, 2 });
	private static EnumTable DIMENSIONS = EnumTableFactory.create(new String[]  { "1D", "2D" }, new int[] { 0, 1 });
	private static EnumTable HORZ_ALIGN_NONE = EnumTableFactory.create(new String[]  { "ctr", "l", "none", "r" }, new int[] { 0, 1, 2, 3 });
	private static EnumTable VERT_ALIGN_NONE = EnumTableFactory.create(new String[]  { "b", "mid", "none", "t" }, new int[] { 0, 1, 2, 3 });
	private static EnumTable BALANCE_TYPES = EnumTableFactory.create(new String[]  { "bal", "endCnv", "fixed" }, new int[] { 0, 1, 2 });
	private static EnumTable CENTER_OFF = EnumTableFactory.create(new String[]  { "ctr", "off" }, new int[] { 0, 1 });
	private static EnumTable DIR_TYPES = EnumTableFactory.create(new String[]  { "revDir", "sameDir" }, new int[] { 0, 1 });
	/**
	 * The last two numbers are swapped against the name order: "upr" is 2 and "grav" is 1.
	 */
	private static EnumTable GRAVITY_TYPES = EnumTableFactory.create(new String[]  { "none", "upr", "grav" }, new int[] { 0, 2, 1 });
	private static EnumTable LEFT_CENTER_RIGHT = EnumTableFactory.create(new String[]  { "l", "ctr", "r" }, new int[] { 0, 1, 2 });
	private static EnumTable CENTER_NONE = EnumTableFactory.create(new String[]  { "ctr", "none" }, new int[] { 0, 1 });
	/**
	 * Holds the same names and numbers as VERT_ALIGN, but parseVertAlign2 passes 1 ("mid") to
	 * getValue where parseVertAlign passes 0 ("b").
	 */
	private static EnumTable VERT_ALIGN2 = EnumTableFactory.create(new String[]  { "b", "mid", "t" }, new int[] { 0, 1, 2 });
	private static EnumTable ORIENTATION = EnumTableFactory.create(new String[]  { "horz", "vert" }, new int[] { 0, 1 });
	/**
	 * The 64 numbers cover 0 to 63, each once, so every code has exactly one name for
	 * formatShapeProperty. Several are out of name order: "begMarg" is 3, "bendDist" 5, "b" 2,
	 * "connDist" 8, "r" 24, "primFontSz" 22, "sibSp" 29 and "secSibSp" 28.
	 */
	private static EnumTable SHAPE_PROPERTIES = EnumTableFactory.create(new String[]  { "none", "alignOff", "begMarg", "bendDist", "begPad", "b", "bMarg", "bOff", "ctrX", "ctrXOff", "ctrY", "ctrYOff", "connDist", "diam", "endMarg", "endPad", "h", "hArH", "hOff", "l", "lMarg", "lOff", "r", "rMarg", "rOff", "primFontSz", "pyraAcctRatio", "secFontSz", "sibSp", "secSibSp", "sp", "stemThick", "t", "tMarg", "tOff", "userA", "userB", "userC", "userD", "userE", "userF", "userG", "userH", "userI", "userJ", "userK", "userL", "userM", "userN", "userO", "userP", "userQ", "userR", "userS", "userT", "userU", "userV", "userW", "userX", "userY", "userZ", "w", "wArH", "wOff" }, new int[] { 0, 1, 3, 5, 4, 2, 6, 7, 9, 10, 11, 12, 8, 13, 14, 15, 16, 17, 18, 19, 20, 21, 24, 25, 26, 22, 23, 27, 29, 28, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63 });
	private static EnumTable LAYOUT_TYPES = EnumTableFactory.create(new String[]  { "1D", "2D", "cust" }, new int[] { 0, 1, 2 });
	private static EnumTable TEXT_POSITIONS = EnumTableFactory.create(new String[]  { "auto", "bCtr", "bL", "bR", "ctr", "midL", "midR", "radial", "tCtr", "tL", "tR" }, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });
	private static EnumTable ARROW_TYPES = EnumTableFactory.create(new String[]  { "arr", "auto", "noArr" }, new int[] { 0, 1, 2 });
	private static EnumTable CONNECTOR_TYPES = EnumTableFactory.create(new String[]  { "bend", "curve", "longCurve", "stra" }, new int[] { 0, 1, 2, 3 });
	
	// Parses a space-separated list of boolean values
	static boolean[] parseBooleanArray(String attrValue)
	{
		// The result has one entry per token from the split, in the same order, and each token is
		// parsed on its own.
		String[] values = StringHelper.split(attrValue, ' ');
		boolean[] vals = new boolean[values.length];
		for (int i = 0; i < values.length; i++)
			vals[i] = BooleanParser.parse(values[i]);
		return vals;
	}
	
	/**
	 * Writes each value as the literal word "true" or "false", so {true, false} becomes "true
	 * false".
	 */
	static String formatBooleanArray(boolean[] values)
	{
		StringBuilder sb = new StringBuilder();
		for (boolean v : values)
		{
			RuntimeHelper.append(sb, v ? "true" : "false");
			// A space follows every item, including the last, and the trim below strips that
			// trailing one. An empty array appends nothing.
			sb.append(' ');
		}
		return StringHelper.trim(sb.toString());
	}
	
	/**
	 * Same split-and-convert shape as parseBooleanArray, with each token going through
	 * IntConverter.parse.
	 */
	static int[] parseIntArray(String attrValue)
	{
		String[] values = StringHelper.split(attrValue, ' ');
		int[] vals = new int[values.length];
		for (int i = 0; i < values.length; i++)
			vals[i] = IntConverter.parse(values[i]);
		return vals;
	}
	
	static String formatIntArray(int[] values)
	{
		StringBuilder sb = new StringBuilder();
		for (int v : values)
		{
			// Appends the number in decimal, so {3, 10} builds "3 10 " before the trim.
			sb.append(v);
			sb.append(' ');
		}
		return StringHelper.trim(sb.toString());
	}
	
	// Integer.MIN_VALUE from tryParse marks a value that is not an integer
	static AttrValue parseAttrValue(String attrValue)
	{
		if (StringUtils2.hasText(attrValue))
		{
			// Text that is present is tried as an integer first, and only text that fails becomes
			// a named value.
			int intVal = IntConverter.tryParse(attrValue);
			if (intVal != Integer.MIN_VALUE)
				return new IntKey(intVal);
			// For example, "5" yields IntKey(5), while "abc" falls through to here and is wrapped
			// as a FormatId.
			return new TextAttrValue(new FormatId(attrValue));
		}
		// Text that StringUtils2.hasText rejects gives null rather than an AttrValue.
		return null;
	}
	
	static String formatAttrValue(AttrValue attrValue)
	{
		// The two casts are checked in turn, so an IntKey prints as its own string with no braces.
		final IntKey intKey = RuntimeHelper.safeCast(attrValue, IntKey.class);
		if (intKey != null)
			return intKey.toString();
		final TextAttrValue textKey = RuntimeHelper.safeCast(attrValue, TextAttrValue.class);
		if (textKey != null)
			return "{" + textKey.toString().toUpperCase() + "}";
		// An AttrValue that is neither an IntKey nor a TextAttrValue formats as the empty string.
		return "";
	}
	
	static int parseRelationshipType(String attrValue)
	{
		// Passes 0, the number paired with "parOf", as the second argument to getValue.
		return RELATIONSHIP_TYPES.getValue(attrValue, 0);
	}
	
	static String formatRelationshipType(int val)
	{
		return RELATIONSHIP_TYPES.getName(val, "");
	}
	
	static int parsePointType(String attrValue)
	{
		// Passes 2, which is the number for "node", not for the first name "asst".
		return POINT_TYPES.getValue(attrValue, 2);
	}
	
	static String formatPointType(int val)
	{
		return POINT_TYPES.getName(val, "");
	}
	
	static int parseTextStyle(String attrValue)
	{
		return TEXT_STYLES.getValue(attrValue, 0);
	}
	
	static String formatTextStyle(int val)
	{
		return TEXT_STYLES.getName(val, "");
	}
	
	static int parseDiagramType(String attrValue)
	{
		return DIAGRAM_TYPES.getValue(attrValue, 0);
	}
	
	static String formatDiagramType(int val)
	{
		return DIAGRAM_TYPES.getName(val, "");
	}
	
	private static int parseAxisType(String axisType)
	{
		// Passes 7, the number paired with "none" in AXIS_TYPES.
		return AXIS_TYPES.getValue(axisType, 7);
	}
	
	private static String formatAxisType(int axisType)
	{
		return AXIS_TYPES.getName(axisType, "");
	}
	
	/**
	 * Splits a space-separated axis list and converts each token through the private
	 * parseAxisType.
	 */
	static int[] parseAxisTypes(String attrValue)
	{
		String[] values = StringHelper.split(attrValue, ' ');
		int[] vals = new int[values.length];
		for (int i = 0; i < values.length; i++)
			vals[i] = parseAxisType(values[i]);
		return vals;
	}
	
	static String formatAxisTypes(int[] attrValue)
	{
		StringBuilder sb = new StringBuilder();
		for (int v : attrValue)
		{
			// Each number is converted back through formatAxisType, so {2, 12} becomes "ch self".
			RuntimeHelper.append(sb, formatAxisType(v));
			sb.append(' ');
		}
		return StringHelper.trim(sb.toString());
	}
	
	static int parseNodeFilter(String attrValue)
	{
		return NODE_FILTERS.getValue(attrValue, 0);
	}
	
	static String formatNodeFilter(int val)
	{
		return NODE_FILTERS.getName(val, "");
	}
	
	static int[] parseNodeFilters(String attrValue)
	{
		String[] values = StringHelper.split(attrValue, ' ');
		int[] vals = new int[values.length];
		for (int i = 0; i < values.length; i++)
			vals[i] = parseNodeFilter(values[i]);
		return vals;
	}
	
	static String formatNodeFilters(int[] attrValue)
	{
		StringBuilder sb = new StringBuilder();
		for (int v : attrValue)
		{
			RuntimeHelper.append(sb, formatNodeFilter(v));
			sb.append(' ');
		}
		return StringHelper.trim(sb.toString());
	}
	
	static int parseCompareOperator(String attrValue)
	{
		return COMPARE_OPERATORS.getValue(attrValue, 0);
	}
	
	static String formatCompareOperator(int val)
	{
		return COMPARE_OPERATORS.getName(val, "");
	}
	
	static int parseChildRelation(String attrValue)
	{
		// Passes 2, the number paired with "self".
		return CHILD_RELATIONS.getValue(attrValue, 2);
	}
	
	static String formatChildRelation(int val)
	{
		return CHILD_RELATIONS.getName(val, "");
	}
	
	static int parseNormType(String attrValue)
	{
		return NORM_TYPES.getValue(attrValue, 0);
	}
	
	static String formatNormType(int val)
	{
		return NORM_TYPES.getName(val, "");
	}
	
	static boolean isUnknownNormType(String attrValue)
	{
		// Checks membership through lookup and isFound rather than parse output, because
		// parseNormType gives 0 both for "norm" and for the value it passes alongside the name.
		return !EnumTable.isFound(NORM_TYPES.lookup(attrValue));
	}
	
	static int parseAlignType(String attrValue)
	{
		// Passes 3, which maps to "std" in ANCHOR_TYPES.
		return ANCHOR_TYPES.getValue(attrValue, 3);
	}
	
	static String formatAlignType(int val)
	{
		return ANCHOR_TYPES.getName(val, "");
	}
	
	static boolean isUnknownAlignType(String attrValue)
	{
		return !EnumTable.isFound(ANCHOR_TYPES.lookup(attrValue));
	}
	
	static int parseBranchType(String attrValue)
	{
		// Passes 1, the number for "one"; "none" is 0.
		return BRANCH_TYPES.getValue(attrValue, 1);
	}
	
	static String formatBranchType(int val)
	{
		return BRANCH_TYPES.getName(val, "");
	}
	
	static boolean isUnknownBranchType(String attrValue)
	{
		return !EnumTable.isFound(BRANCH_TYPES.lookup(attrValue));
	}
	
	static int parseLevelType(String attrValue)
	{
		// Passes 0, which LEVEL_TYPES pairs with "none", the last name listed.
		return LEVEL_TYPES.getValue(attrValue, 0);
	}
	
	static String formatLevelType(int val)
	{
		return LEVEL_TYPES.getName(val, "");
	}
	
	static boolean isUnknownLevelType(String attrValue)
	{
		return !EnumTable.isFound(LEVEL_TYPES.lookup(attrValue));
	}
	
	static int parseExactOrRel(String attrValue)
	{
		// Passes 1, the number for "rel".
		return EXACT_OR_REL.getValue(attrValue, 1);
	}
	
	static String formatExactOrRel(int val)
	{
		return EXACT_OR_REL.getName(val, "");
	}
	
	static boolean isUnknownExactOrRel(String attrValue)
	{
		return !EnumTable.isFound(EXACT_OR_REL.lookup(attrValue));
	}
	
	static int parseVariableType(String attrValue)
	{
		return VARIABLE_TYPES.getValue(attrValue, 0);
	}
	
	static String formatVariableType(int val)
	{
		return VARIABLE_TYPES.getName(val, "");
	}
	
	static int parseLayoutOption(String attrValue)
	{
		return LAYOUT_OPTIONS.getValue(attrValue, 0);
	}
	
	static String formatLayoutOption(int val)
	{
		return LAYOUT_OPTIONS.getName(val, "");
	}
	
	static int parseRelationOperator(String attrValue)
	{
		return RELATION_OPERATORS.getValue(attrValue, 0);
	}
	
	static String formatRelationOperator(int val)
	{
		return RELATION_OPERATORS.getName(val, "");
	}
	
	static int parseCycleType(String attrValue)
	{
		// Passes 2, the number for "span".
		return CYCLE_TYPES.getValue(attrValue, 2);
	}
	
	static String formatCycleType(int val)
	{
		return CYCLE_TYPES.getName(val, "");
		
	}
	
	static int parseDirectionType(String attrValue)
	{
		// Passes 1, which DIRECTION_TYPES pairs with "cw".
		return DIRECTION_TYPES.getValue(attrValue, 1);
	}
	
	static String formatDirectionType(int val)
	{
		return DIRECTION_TYPES.getName(val, "");
		
	}
	
	static int parseCtrLR(String attrValue)
	{
		return CTR_LEFT_RIGHT.getValue(attrValue, 0);
	}
	
	static int parseVertAlign(String attrValue)
	{
		return VERT_ALIGN.getValue(attrValue, 0);
	}
	
	static int parseDimension(String attrValue)
	{
		return DIMENSIONS.getValue(attrValue, 0);
	}
	
	static int parseHorzAlignNone(String attrValue)
	{
		// Passes 2, the number for "none" in HORZ_ALIGN_NONE.
		return HORZ_ALIGN_NONE.getValue(attrValue, 2);
	}
	
	public static int parseVertAlignNone(String attrValue)
	{
		// Public, unlike its neighbours, and passes 2, the number for "none" in VERT_ALIGN_NONE.
		return VERT_ALIGN_NONE.getValue(attrValue, 2);
	}
	
	static int parseBalanceType(String attrValue)
	{
		// Passes 1, the number for "endCnv".
		return BALANCE_TYPES.getValue(attrValue, 1);
	}
	
	static int parseCenterOff(String attrValue)
	{

		// Passes 1, the number for "off".
		return CENTER_OFF.getValue(attrValue, 1);
	}
	
	static int parseDirType(String attrValue)
	{
		// Passes 1, the number for "sameDir".
		return DIR_TYPES.getValue(attrValue, 1);
	}
	
	static int parseGravityType(String attrValue)
	{
		// Passes 2, which GRAVITY_TYPES pairs with "upr", not with "grav".
		return GRAVITY_TYPES.getValue(attrValue, 2);
	}
	
	static int parseLeftCenterRight(String attrValue)
	{
		// Passes 1, the number for "ctr", the middle name in LEFT_CENTER_RIGHT.
		return LEFT_CENTER_RIGHT.getValue(attrValue, 1);
	}
	
	static int parseCenterNone(String attrValue)
	{
		// Passes 1, the number for "none".
		return CENTER_NONE.getValue(attrValue, 1);
	}
	
	static int parseVertAlign2(String attrValue)
	{
		// Passes 1, the number for "mid".
		return VERT_ALIGN2.getValue(attrValue, 1);
	}
	
	static int parseOrientation(String attrValue)
	{
		return ORIENTATION.getValue(attrValue, 0);
	}
	
	static int parseShapeProperty(String attrValue)
	{
		return SHAPE_PROPERTIES.getValue(attrValue, 0);
	}
	
	static String formatShapeProperty(int value)
	{
		return SHAPE_PROPERTIES.getName(value, "");
	}
	
	static int parseLayoutType(String attrValue)
	{
		// Passes 1, the number for "2D".
		return LAYOUT_TYPES.getValue(attrValue, 1);
	}
	
	static int parseTextPosition(String attrValue)
	{
		return TEXT_POSITIONS.getValue(attrValue, 0);
	}
	
	static int parseArrowType(String attrValue)
	{
		// Passes 1, the number for "auto".
		return ARROW_TYPES.getValue(attrValue, 1);
	}
	
	static int parseConnectorType(String attrValue)
	{
		// Passes 3, the number for "stra".
		return CONNECTOR_TYPES.getValue(attrValue, 3);
	}
	
}
