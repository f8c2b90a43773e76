/*
 * Static evaluators that turn a Node2's stored properties into formula values: each takes a node,
 * reads one property or one numbered series entry, and returns it as an Object such as a String, a
 * boxed number, a Boolean or an ArrayValue. Many of them first consult isDisabled, which reads the
 * DISABLED flag, ITEM_COUNT and the owner. When the node counts as disabled they return an empty
 * string, zero or ArrayValue.DEFAULT, and some also require MODE to equal 1, or to differ from 1
 * or 2. The numbered series evaluators pass a fixed index to four private helpers. Those helpers
 * fetch the entry through getSeries and then either round its decimal or convert its BoxSize, and
 * the guarded pair is additionally gated by SERIES_ENABLED.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Decimal;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.util.TypeUtil;

class FormulaFunctions
{

	static Object evalText(Node2 node)
	{
		// The text is read and defaulted to empty before any checks, so a null property never
		// reaches the caller; it is returned only for an enabled node whose MODE equals 1.
		String text = node.getProperty(String.class, AttributeKey.TEXT.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		return !isDisabled(node) && node.getProperty(Integer.class, AttributeKey.MODE.getName()) == 1 ? text : StringMethods.empty;
	}

	static Object evalInt(Node2 node)
	{
		// Both branches are int-typed, so the result is boxed as an Integer, and a disabled node
		// gives 0.
		return isDisabled(node) ? 0 : node.getProperty(Integer.class, AttributeKey.INT_VALUE.getName());
	}

	static Object evalRoundedPrimary(Node2 node)
	{
		// The decimal goes through TypeUtil.toRoundedDouble with 15 as its second argument, and
		// the 0d literal keeps the result a Double in either branch.
		return isDisabled(node) ? 0d : TypeUtil.toRoundedDouble(node.getDecimalProperty(Decimal.class, AttributeKey.PRIMARY_VALUE.getName()), 15);
	}

	static Object evalRoundedSecondary(Node2 node)
	{
		return isDisabled(node) ? 0d : TypeUtil.toRoundedDouble(node.getDecimalProperty(Decimal.class, AttributeKey.SECONDARY_VALUE.getName()), 15);
	}

	static Object evalRatioA(Node2 node)
	{
		return isDisabled(node) ? 0d : ((BoxSize) node.getProperty(BoxSize.class, AttributeKey.RATIO_A.getName())).toDouble();
	}

	static Object evalRatioB(Node2 node)
	{
		// Unlike evalRatioA and evalRatioC, this also needs MODE to equal 1, so an enabled node
		// with MODE 2 still returns 0.0.
		return !isDisabled(node) && (int)node.getProperty(Integer.class, AttributeKey.MODE.getName()) == 1 ? ((BoxSize) node.getProperty(BoxSize.class, AttributeKey.RATIO_B.getName())).toDouble() : 0d;
	}

	static Object evalRatioC(Node2 node)
	{
		return isDisabled(node) ? 0d : ((BoxSize) node.getProperty(BoxSize.class, AttributeKey.RATIO_C.getName())).toDouble();
	}

	static Object evalDoubleBeta(Node2 node)
	{
		// Double.valueOf(0.0) matches the boxed Double read from the property, so the conditional
		// stays Double-typed and the property is returned without unboxing.
		return isDisabled(node) ? Double.valueOf(0.0) : node.getProperty(Double.class, AttributeKey.DOUBLE_BETA.getName());
	}

	static Object evalObjectG(Node2 node)
	{
		// Struct values come through getStructProperty, and a disabled node yields
		// ArrayValue.DEFAULT rather than null.
		return isDisabled(node) ? ArrayValue.DEFAULT : node.getStructProperty(ArrayValue.class, AttributeKey.OBJECT_G.getName());
	}

	static Object evalObjectH(Node2 node)
	{
		return isDisabled(node) ? ArrayValue.DEFAULT : node.getStructProperty(ArrayValue.class, AttributeKey.OBJECT_H.getName());
	}

	static Object evalLabel(Node2 node)
	{
		// The parent's name is taken only when both the LAYOUT_NODE property and its parent are
		// present; otherwise name is null and is replaced by an empty string below.
		String name = node.getProperty(LayoutNode.class, AttributeKey.LAYOUT_NODE.getName()) != null && node.getProperty(LayoutNode.class, AttributeKey.LAYOUT_NODE.getName()).getParent() != null ? node.getProperty(LayoutNode.class, AttributeKey.LAYOUT_NODE.getName()).getParent().getName() : null;
		if (name == null)
		{
			name = StringMethods.empty;
		}
		// The presence checks are repeated in the return condition, so a missing layout node or
		// parent gives an empty string even in MODE 1.
		return !isDisabled(node) && node.getProperty(Integer.class, AttributeKey.MODE.getName()) == 1 && node.getProperty(LayoutNode.class, AttributeKey.LAYOUT_NODE.getName()) != null && node.getProperty(LayoutNode.class, AttributeKey.LAYOUT_NODE.getName()).getParent() != null ? name : StringMethods.empty;
	}

	/**
	 * Each numbered series evaluator fixes an index from 0 to 10 and picks one of four helpers:
	 * guarded ones return 0 when SERIES_ENABLED is false, rounded ones read the entry's decimal,
	 * and plain ones read its BoxSize.
	 */
	static Object guardedRounded10(Node2 node)
	{
		return guardedRoundedOf(node, 10);
	}

	static Object guarded10(Node2 node)
	{
		return guardedOf(node, 10);
	}

	static Object rounded10(Node2 node)
	{
		return roundedOf(node, 10);
	}

	static Object plain10(Node2 node)
	{
		return plainOf(node, 10);
	}

	static Object guardedRounded1(Node2 node)
	{
		return guardedRoundedOf(node, 1);
	}

	static Object guarded1(Node2 node)
	{
		return guardedOf(node, 1);
	}

	static Object rounded1(Node2 node)
	{
		return roundedOf(node, 1);
	}

	static Object plain1(Node2 node)
	{
		return plainOf(node, 1);
	}

	static Object guardedRounded2(Node2 node)
	{
		return guardedRoundedOf(node, 2);
	}

	static Object guarded2(Node2 node)
	{
		return guardedOf(node, 2);
	}

	static Object rounded2(Node2 node)
	{
		return roundedOf(node, 2);
	}

	static Object plain2(Node2 node)
	{
		return plainOf(node, 2);
	}

	static Object guardedRounded3(Node2 node)
	{
		return guardedRoundedOf(node, 3);
	}

	static Object guarded3(Node2 node)
	{
		return guardedOf(node, 3);
	}

	static Object rounded3(Node2 node)
	{
		return roundedOf(node, 3);
	}

	static Object plain3(Node2 node)
	{
		return plainOf(node, 3);
	}

	static Object guardedRounded4(Node2 node)
	{
		return guardedRoundedOf(node, 4);
	}

	static Object guarded4(Node2 node)
	{
		return guardedOf(node, 4);
	}

	static Object rounded4(Node2 node)
	{
		return roundedOf(node, 4);
	}

	static Object plain4(Node2 node)
	{
		return plainOf(node, 4);
	}

	static Object guardedRounded5(Node2 node)
	{
		return guardedRoundedOf(node, 5);
	}

	static Object guarded5(Node2 node)
	{
		return guardedOf(node, 5);
	}

	static Object rounded5(Node2 node)
	{
		return roundedOf(node, 5);
	}

	static Object plain5(Node2 node)
	{
		return plainOf(node, 5);
	}

	static Object guardedRounded6(Node2 node)
	{
		return guardedRoundedOf(node, 6);
	}

	static Object guarded6(Node2 node)
	{
		return guardedOf(node, 6);
	}

	static Object rounded6(Node2 node)
	{
		return roundedOf(node, 6);
	}

	static Object plain6(Node2 node)
	{
		return plainOf(node, 6);
	}

	static Object guardedRounded7(Node2 node)
	{
		return guardedRoundedOf(node, 7);
	}

	static Object guarded7(Node2 node)
	{
		return guardedOf(node, 7);
	}

	static Object rounded7(Node2 node)
	{
		return roundedOf(node, 7);
	}

	static Object plain7(Node2 node)
	{
		return plainOf(node, 7);
	}

	static Object guardedRounded8(Node2 node)
	{
		return guardedRoundedOf(node, 8);
	}

	static Object guarded8(Node2 node)
	{
		return guardedOf(node, 8);
	}

	static Object rounded8(Node2 node)
	{
		return roundedOf(node, 8);
	}

	static Object plain8(Node2 node)
	{
		return plainOf(node, 8);
	}

	static Object guardedRounded9(Node2 node)
	{
		return guardedRoundedOf(node, 9);
	}

	static Object guarded9(Node2 node)
	{
		return guardedOf(node, 9);
	}

	static Object rounded9(Node2 node)
	{
		return roundedOf(node, 9);
	}

	static Object plain9(Node2 node)
	{
		return plainOf(node, 9);
	}

	static Object guardedRounded0(Node2 node)
	{
		return guardedRoundedOf(node, 0);
	}

	static Object guarded0(Node2 node)
	{
		return guardedOf(node, 0);
	}

	static Object rounded0(Node2 node)
	{
		return roundedOf(node, 0);
	}

	static Object plain0(Node2 node)
	{
		return plainOf(node, 0);
	}

	static Object evalDoubleI(Node2 node)
	{
		return isDisabled(node) ? Double.valueOf(0.0) : node.getProperty(Double.class, AttributeKey.DOUBLE_I.getName());
	}

	static Object evalDoubleJ(Node2 node)
	{
		return isDisabled(node) ? Double.valueOf(0.0) : node.getProperty(Double.class, AttributeKey.DOUBLE_J.getName());
	}

	static Object evalRoundedL(Node2 node)
	{
		return isDisabled(node) ? 0d : TypeUtil.toRoundedDouble(node.getDecimalProperty(Decimal.class, AttributeKey.DECIMAL_L.getName()), 15);
	}

	static Object evalRatioM(Node2 node)
	{
		return isDisabled(node) ? 0d : ((BoxSize) node.getProperty(BoxSize.class, AttributeKey.RATIO_M.getName())).toDouble();
	}

	static Object evalFlag(Node2 node)
	{
		// The result is a boxed Boolean; short-circuiting means FLAG is read only for an enabled
		// node, and a disabled one yields false.
		return !isDisabled(node) && ((BoolValue) node.getProperty(BoolValue.class, AttributeKey.FLAG.getName())).getValue();
	}

	static Object evalTextP(Node2 node)
	{
		String text = node.getProperty(String.class, AttributeKey.TEXT_P.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		// Unlike evalText, no MODE check applies, so the text is returned whenever the node is
		// enabled.
		return isDisabled(node) ? StringMethods.empty : text;
	}

	static Object evalRoundedQ(Node2 node)
	{
		return isDisabled(node) ? 0d : TypeUtil.toRoundedDouble(node.getDecimalProperty(Decimal.class, AttributeKey.DECIMAL_Q.getName()), 15);
	}

	static Object evalTextR(Node2 node)
	{
		String text = node.getProperty(String.class, AttributeKey.TEXT_R.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		return isDisabled(node) ? StringMethods.empty : text;
	}

	static Object evalRoundedS(Node2 node)
	{
		// MODE only has to differ from 2 here, so MODE 0 or 1 both give the rounded value, while
		// MODE 2 gives 0.0.
		return !isDisabled(node) && (int)node.getProperty(Integer.class, AttributeKey.MODE.getName()) != 2 ? TypeUtil.toRoundedDouble(node.getDecimalProperty(Decimal.class, AttributeKey.DECIMAL_S.getName()), 15) : 0d;
	}

	static Object evalDoubleT(Node2 node)
	{
		return isDisabled(node) ? Double.valueOf(0.0) : node.getProperty(Double.class, AttributeKey.DOUBLE_T.getName());
	}

	static Object evalDoubleV(Node2 node)
	{
		return isDisabled(node) ? Double.valueOf(0.0) : node.getProperty(Double.class, AttributeKey.DOUBLE_V.getName());
	}

	static Object evalObjectX(Node2 node)
	{
		return isDisabled(node) ? ArrayValue.DEFAULT : node.getStructProperty(ArrayValue.class, AttributeKey.OBJECT_X.getName());
	}

	private static Series getSeries(Node2 node, int index)
	{
		// A missing entry at this index is replaced by a new default Series, so the helpers never
		// dereference null; the substitute is not added to the list.
		Series series = node.getSeriesList().getByIndex(index);
		if (series == null)
		{
			series = new Series();
		}
		return series;
	}

	private static double guardedRoundedOf(Node2 node, int index)
	{
		// Only SERIES_ENABLED is checked; isDisabled is not consulted for series values, so the
		// DISABLED flag, ITEM_COUNT and the owner have no effect here.
		if (!((BoolValue) node.getProperty(BoolValue.class, AttributeKey.SERIES_ENABLED.getName())).getValue())
		{
			return 0d;
		}
		return TypeUtil.toRoundedDouble(getSeries(node, index).getDecimalValue(), 15);
	}

	private static double guardedOf(Node2 node, int index)
	{
		if (!((BoolValue) node.getProperty(BoolValue.class, AttributeKey.SERIES_ENABLED.getName())).getValue())
		{
			return 0d;
		}
		return getSeries(node, index).getBoxSize().toDouble();
	}

	private static double roundedOf(Node2 node, int index)
	{
		// There is no enabled check at all; the entry's decimal is rounded the same way as in
		// guardedRoundedOf.
		return TypeUtil.toRoundedDouble(getSeries(node, index).getDecimalValue(), 15);
	}

	private static double plainOf(Node2 node, int index)
	{
		// Likewise unguarded, this converts the entry's BoxSize exactly as guardedOf does once its
		// flag passes.
		return getSeries(node, index).getBoxSize().toDouble();
	}

	static Object evalTextY(Node2 node)
	{
		String text = node.getProperty(String.class, AttributeKey.TEXT_Y.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		return isDisabled(node) ? StringMethods.empty : text;
	}

	static Object evalTextA(Node2 node)
	{
		String text = node.getProperty(String.class, AttributeKey.TEXT_A.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		return isDisabled(node) ? StringMethods.empty : text;
	}

	static Object evalTextB(Node2 node)
	{
		String text = node.getProperty(String.class, AttributeKey.TEXT_B.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		return isDisabled(node) ? StringMethods.empty : text;
	}

	static Object evalTextC(Node2 node)
	{
		String text = node.getProperty(String.class, AttributeKey.TEXT_C.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		return isDisabled(node) ? StringMethods.empty : text;
	}

	static Object evalCountOrZero(Node2 node)
	{
		// Mixing an Integer with 0d unboxes and widens COUNT_VALUE, so the result is a Double:
		// COUNT_VALUE 3 with ITEM_COUNT 2 returns 3.0. Because isDisabled already rejects an
		// ITEM_COUNT of 0, the extra > 0 test also excludes negative counts.
		return !isDisabled(node) && (int)node.getProperty(Integer.class, AttributeKey.ITEM_COUNT.getName()) > 0 ? node.getProperty(Integer.class, AttributeKey.COUNT_VALUE.getName()) : 0d;
	}

	static Object evalTextF(Node2 node)
	{
		String text = node.getProperty(String.class, AttributeKey.TEXT_F.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		return isDisabled(node) ? StringMethods.empty : text;
	}

	// Values are suppressed when the disabled flag is set, there are no items or the node has no owner.
	private static boolean isDisabled(Node2 node)
	{
		// The three tests run left to right and stop at the first true one, so ITEM_COUNT and the
		// owner are examined only when the DISABLED flag is false.
		return ((BoolValue) node.getProperty(BoolValue.class, AttributeKey.DISABLED.getName())).getValue() || (int)node.getProperty(Integer.class, AttributeKey.ITEM_COUNT.getName()) == 0 || node.getOwner() == null;
	}

	static Object evalTextM(Node2 node)
	{
		String text = node.getProperty(String.class, AttributeKey.TEXT_M.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		// This is the inverse of evalText's MODE rule: the text shows for an enabled node whose
		// MODE is anything but 1.
		return !isDisabled(node) && (int)node.getProperty(Integer.class, AttributeKey.MODE.getName()) != 1 ? text : StringMethods.empty;
	}

	static Object evalDoubleN(Node2 node)
	{
		return !isDisabled(node) && (int)node.getProperty(Integer.class, AttributeKey.MODE.getName()) == 1 ? node.getProperty(Double.class, AttributeKey.DOUBLE_N.getName()) : Double.valueOf(0.0);
	}

	static Object evalTextO(Node2 node)
	{
		String text = node.getProperty(String.class, AttributeKey.TEXT_O.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		// Neither isDisabled nor MODE is consulted; the only processing is mapping null to an
		// empty string.
		return text;
	}

	static Object evalTextQ(Node2 node)
	{
		String text = node.getProperty(String.class, AttributeKey.TEXT_Q.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		return isDisabled(node) ? StringMethods.empty : text;
	}

	static Object evalFlagR(Node2 node)
	{
		// All three conditions must hold, and FLAG_R is read last, only for an enabled node in
		// MODE 1.
		return !isDisabled(node) && (int)node.getProperty(Integer.class, AttributeKey.MODE.getName()) == 1 && ((BoolValue) node.getProperty(BoolValue.class, AttributeKey.FLAG_R.getName())).getValue();
	}

	static Object evalRoundedS2(Node2 node)
	{
		// MODE must be exactly 1 here, stricter than the != 2 rule used by evalRoundedS and
		// evalRoundedE2.
		return !isDisabled(node) && (int)node.getProperty(Integer.class, AttributeKey.MODE.getName()) == 1 ? TypeUtil.toRoundedDouble(node.getDecimalProperty(Decimal.class, AttributeKey.DECIMAL_S2.getName()), 15) : 0d;
	}

	static Object evalRatioV(Node2 node)
	{
		return isDisabled(node) ? 0d : ((BoxSize) node.getProperty(BoxSize.class, AttributeKey.RATIO_V.getName())).toDouble();
	}

	static Object evalJoinedText(Node2 node)
	{
		// getOwner() is dereferenced without its own null check because isDisabled returns true
		// for an ownerless node and short-circuits to the empty string first; the owner's
		// NAME_PREFIX string is joined in front of the node's text.
		return !isDisabled(node) && (int)node.getProperty(Integer.class, AttributeKey.MODE.getName()) == 1 ? StringMethods.concatStrings(new String[]{node.getOwner().getString(AttrKey.NAME_PREFIX.getName()), node.getText()}) : StringMethods.empty;
	}

	static Object evalDoubleW(Node2 node)
	{
		return isDisabled(node) ? Double.valueOf(0.0) : node.getProperty(Double.class, AttributeKey.DOUBLE_W.getName());
	}

	static Object evalIntegerX(Node2 node)
	{
		// With 0d in the other branch the Integer is unboxed and widened, so an INTEGER_X of 7
		// returns 7.0, whereas evalInt keeps its Integer type.
		return isDisabled(node) ? 0d : node.getProperty(Integer.class, AttributeKey.INTEGER_X.getName());
	}

	static Object evalTextY2(Node2 node)
	{
		String text = node.getProperty(String.class, AttributeKey.TEXT_Y2.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		return isDisabled(node) ? StringMethods.empty : text;
	}

	static Object evalTextAYB(Node2 node)
	{
		// This read happens before isDisabled runs, so it needs its own owner null check.
		String text = node.getOwner() != null ? node.getOwner().getString(AttrKey.OWNER_TEXT.getName()) : null;
		if (text == null)
		{
			text = StringMethods.empty;
		}
		return isDisabled(node) ? StringMethods.empty : text;
	}

	static Object evalRatioZ(Node2 node)
	{
		return isDisabled(node) ? 0d : ((BoxSize) node.getProperty(BoxSize.class, AttributeKey.RATIO_Z.getName())).toDouble();
	}

	static Object evalRoundedA2(Node2 node)
	{
		return isDisabled(node) ? 0d : TypeUtil.toRoundedDouble(node.getDecimalProperty(Decimal.class, AttributeKey.DECIMAL_A2.getName()), 15);
	}

	static Object evalDoubleB2(Node2 node)
	{
		return isDisabled(node) ? 0d : TypeUtil.toRoundedDouble(node.getDecimalProperty(Decimal.class, AttributeKey.DECIMAL_B2.getName()), 15);
	}

	static Object evalRatioC2(Node2 node)
	{
		return isDisabled(node) ? 0d : ((BoxSize) node.getProperty(BoxSize.class, AttributeKey.RATIO_C2.getName())).toDouble();
	}

	static Object evalRatioD2(Node2 node)
	{
		return isDisabled(node) ? 0d : ((BoxSize) node.getProperty(BoxSize.class, AttributeKey.RATIO_D2.getName())).toDouble();
	}

	static Object evalObjectG2(Node2 node)
	{
		return isDisabled(node) ? ArrayValue.DEFAULT : node.getStructProperty(ArrayValue.class, AttributeKey.OBJECT_G2.getName());
	}

	static Object evalRoundedE2(Node2 node)
	{
		// This follows the same MODE != 2 rule as evalRoundedS.
		return !isDisabled(node) && (int)node.getProperty(Integer.class, AttributeKey.MODE.getName()) != 2 ? TypeUtil.toRoundedDouble(node.getDecimalProperty(Decimal.class, AttributeKey.DECIMAL_E2.getName()), 15) : 0d;
	}

	static Object evalDoubleH2(Node2 node)
	{
		return isDisabled(node) ? Double.valueOf(0.0) : node.getProperty(Double.class, AttributeKey.DOUBLE_H2.getName());
	}

	static Object evalIntAsDouble(Node2 node)
	{
		// MODE itself is returned widened to double; for example, MODE 1 gives 1.0.
		return isDisabled(node) ? 0d : (double)(int)node.getProperty(Integer.class, AttributeKey.MODE.getName());
	}

	static Object evalCountOrZero2(Node2 node)
	{
		// The count itself is returned as a Double because of the 0d branch: ITEM_COUNT 4 gives
		// 4.0, and zero or negative gives 0.0. isDisabled is not consulted.
		return (int)node.getProperty(Integer.class, AttributeKey.ITEM_COUNT.getName()) > 0 ? node.getProperty(Integer.class, AttributeKey.ITEM_COUNT.getName()) : 0d;
	}

	static Object evalTextK(Node2 node)
	{
		String text = node.getProperty(String.class, AttributeKey.TEXT_K.getName());
		if (text == null)
		{
			text = StringMethods.empty;
		}
		return !isDisabled(node) && (int)node.getProperty(Integer.class, AttributeKey.MODE.getName()) == 1 ? text : StringMethods.empty;
	}

	static Object evalRoundedFromRange(Node2 node)
	{
		// Neither isDisabled nor MODE is checked; the Decimal.difference of the node's base value
		// and DECIMAL_Q is rounded like the other decimals.
		return TypeUtil.toRoundedDouble(Decimal.difference(node.getBaseValue(), node.getDecimalProperty(Decimal.class, AttributeKey.DECIMAL_Q.getName())), 15);
	}

	static Object evalRatioL(Node2 node)
	{
		return isDisabled(node) ? 0d : ((BoxSize) node.getProperty(BoxSize.class, AttributeKey.RATIO_L.getName())).toDouble();
	}

	static Object evalThousandths(Node2 node)
	{
		// MILLI_VALUE is divided by 1000.0, so 2500.0 gives 2.5; a disabled node or a MODE other
		// than 1 gives 0.0.
		return !isDisabled(node) && (int)node.getProperty(Integer.class, AttributeKey.MODE.getName()) == 1 ? (Double) node.getProperty(Double.class, AttributeKey.MILLI_VALUE.getName()) / 1000.0 : 0d;
	}
}
