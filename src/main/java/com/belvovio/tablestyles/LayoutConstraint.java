/*
 * Wraps the ConstraintElement held as this tree node's element and exposes its fields through
 * getters. getForMatches and getRefMatches find the layout nodes that the constraint's target side
 * and reference side point to, relative to a given node. compareOrder and compareTo sort
 * constraints first by a rank group taken from type and operator, then by position among the
 * parent's children. getValue converts the stored value for most types, and toString prints only
 * the attributes that differ from their defaults.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.core.vendor.shaded.slides.collections.generic.ItemList;
import com.belvovio.internal.core.vendor.shaded.slides.dotnet.system.EnumHelper;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.core.vendor.shaded.slides.impl.diagram.BoolOperator;
import com.belvovio.internal.core.vendor.shaded.slides.impl.diagram.ConstraintElement;
import com.belvovio.internal.core.vendor.shaded.slides.impl.diagram.ConstraintRelationship;
import com.belvovio.internal.core.vendor.shaded.slides.impl.diagram.ConstraintType;
import com.belvovio.internal.core.vendor.shaded.slides.impl.diagram.PointType;

class LayoutConstraint extends LayoutTreeNode implements Comparable {
	public final int getType() {
		return getConstraint().getType();
	}

	public final int getFor() {
		return getConstraint().getFor();
	}

	public final String getForName() {
		return getConstraint().getForName();
	}

	public final int getPtType() {
		return getConstraint().getPtType();
	}

	public final int getRefFor() {
		return getConstraint().getRefFor();
	}

	public final int getRefType() {
		return getConstraint().getRefType();
	}

	public final String getRefForName() {
		return getConstraint().getRefForName();
	}

	public final int getRefPtType() {
		return getConstraint().getRefPtType();
	}

	public final double getValue() {
		final double value = getConstraint().getValue();
		// Types 23 and 0 return the stored value unchanged, and every other type goes through
		// ConstraintTypes.convertValue. toString, and the code that applies constraints, both see
		// this converted value rather than the raw one.
		return (getType() == 23 || getType() == 0) ? value : ConstraintTypes.convertValue(value);
	}

	public final double getOffset() {
		return getConstraint().getOffset();
	}

	public final int getOp() {
		return getConstraint().getOperator();
	}

	public LayoutConstraint(ConstraintElement constraint)
	{
	}

	/**
	 * The result may be empty, and callers treat an empty list as "constraint does not apply
	 * here".
	 */
	public final ItemList<LayoutNode> getForMatches(LayoutNode node) {
		return node.findNodes(
				getConstraint().getFor(),
				getConstraint().getForName(),
				getConstraint().getPtType());
	}

	public final LayoutNode getFirstRefMatch(LayoutNode node) {
		final ItemList<LayoutNode> matches = getRefMatches(node);
		// The full match list is built on each call, and only its first entry is kept; null means
		// there was no reference match.
		return (matches.size() > 0) ? matches.get_Item(0)
				: null;
	}

	public final ItemList<LayoutNode>
			getRefMatches(LayoutNode node) {
		return node.findNodes(
				getConstraint().getRefFor(),
				getConstraint().getRefForName(),
				getConstraint().getRefPtType());
	}

	@Override
	public String toString() {
		// Each optional attribute is added only when it differs from the default checked for it:
		// empty forName, ptType 1, refType 21, refFor 1, value 0.0 and op 0. For example, a
		// constraint with refType 21, value 0 and op 0 prints just its type and for.
		return StringHelper.format(
				"type='{0}' for='{1}'{2}{3}{4}{5}{6}{7}{8}{9}",
				new Object[]{EnumHelper.getName(ConstraintType.class, getType()),
				EnumHelper.getName(ConstraintRelationship.class, getFor()),
				!"".equals(getForName())
						? StringHelper.format(" forName='{0}'", new Object[]{getForName()})
						: "",
				getPtType() != 1
						? StringHelper.format(" ptType='{0}'",
						new Object[]{EnumHelper.getName(PointType.class, getPtType())})
						: "",
				getRefType() != 21
						? StringHelper.format(" refType='{0}'",
						new Object[]{EnumHelper.getName(ConstraintType.class, getRefType())})
						: "",
				getRefFor() != 1
						? StringHelper.format(" refFor='{0}'",
						new Object[]{EnumHelper.getName(ConstraintRelationship.class, getRefFor())})
						: "",
				!"".equals(getRefForName())
						? StringHelper.format(" refForName='{0}'", new Object[]{getRefForName()})
						: "", getRefPtType() != 1
						? StringHelper.format(" refPtType='{0}'",
						new Object[]{EnumHelper.getName(PointType.class, getRefPtType())})
						: "", getValue() != 0.0
						? StringHelper.format(" val='{0}'", new Object[]{Double.valueOf(getValue())})
						: "", getOp() != 0
						? StringHelper.format(" op='{0}'",
						new Object[]{EnumHelper.getName(BoolOperator.class, getOp())})
						: ""});
	}

	public final int compareOrder(LayoutConstraint that) {
		int myGroup = rank(this);
		int thatGroup = rank(that);
		int myIndex, thatIndex;
		// Constraints in the same rank group keep their order among the parent's children, while
		// constraints in different groups order by group number alone. For example, an op 2
		// constraint (group 1) sorts before an op 4 constraint (group 2) wherever either sits.
		if (myGroup == thatGroup) {
			myIndex = this.getSiblingIndex();
			thatIndex = that.getSiblingIndex();
		} else {
			myIndex = myGroup;
			thatIndex = thatGroup;
		}
		if (myIndex < thatIndex) {
			return -1;
		} else if (myIndex == thatIndex) {
			return 0;
		} else {
			return 1;
		}
	}

	// sort group of a constraint: by its type first, then by its operator
	private static int rank(LayoutConstraint that) {
		// The type test runs before the operator switch, so a last-ranked type always gets 5
		// whatever its operator. The resulting order is op 0 and other ops (0), op 2 (1), op 4
		// (2), op 3 (3), then last-ranked types (5).
		if (ConstraintTypes
				.isRankedLast(that.getType())) {
			return 5;
		}
		switch (that.getOp()) {

			case 2:
				return 1;

			case 3:
				return 3;

			case 4:
				return 2;

			default:
				return 0;

		}
	}

	private int getSiblingIndex() {
		// A constraint without a parent gets index 0, so it ties with the parent's first child
		// when both are in the same group.
		return (getParent() != null)
				? getParent().getChildren().indexOfItem(this)
				: 0;
	}

	private ConstraintElement getConstraint() {
		// Every getter goes through this cast, so the element must be a ConstraintElement or the
		// getters throw ClassCastException.
		return (ConstraintElement) getElement();
	}

	@Override
	public int compareTo(Object o) {
		// Comparing against anything other than a LayoutConstraint throws ClassCastException.
		return compareOrder((LayoutConstraint) o);
	}
}
