/*
 * Applies a node's constraint children to every layout node attached to it. attach records each
 * LayoutNode and links the node back here. updateNodes first reorders the children through
 * sortConstraints, then, for each attached node, writes computed constraint values into the
 * matching nodes and runs the node's LayoutAlgorithm if it has one. A value comes from one of
 * three sources: the constraint's literal value, the node's own or children's values, or another
 * constraint on the same node, which is computed recursively. sortConstraints also fills the four
 * arrays returned by the getters, and these stay null until updateNodes has run.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.core.vendor.shaded.slides.collections.generic.ItemList;
import com.belvovio.internal.core.vendor.shaded.slides.collections.generic.IStyleOwner;
import com.belvovio.internal.core.vendor.shaded.slides.collections.generic.KeyedStore;
import com.belvovio.internal.core.vendor.shaded.slides.dotnet.system.DelegateBase;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.core.vendor.shaded.slides.impl.diagram.ConstraintListElement;
import com.belvovio.internal.core.vendor.shaded.slides.impl.lang.Operators;

import java.util.Iterator;

class LayoutConstraintsNode extends LayoutTreeNode {
	/**
	 * Layout nodes in the order they were attached; updateNodes visits them in this order.
	 */
	private final ItemList<LayoutNode> items = new ItemList<LayoutNode>();
	/**
	 * These arrays are replaced on every sortConstraints call.
	 */
	private LayoutConstraint[] selfFromSelf, selfFromChildren,
			forChildren, equalizers;

	public final LayoutConstraint[] getSelfFromSelf() {
		return selfFromSelf;
	}

	public final LayoutConstraint[] getSelfFromChildren() {
		return selfFromChildren;
	}

	public final LayoutConstraint[] getForChildren() {
		return forChildren;
	}

	public final LayoutConstraint[] getEqualizers() {
		return equalizers;
	}

	public LayoutConstraintsNode(ConstraintListElement constraints)
	{
	}

	@Override
	public void attach(LayoutNode node, PointNode parent) {
		// Both steps are needed. items drives updateNodes, and the back link lets
		// computeConstraintValue reach the node's constraints through getConstraintsNode. The
		// parent argument is not used here.
		items.addItem(node);
		node.setConstraintsNode(this);
	}

	@Override
	protected void updateNodes() {
		// Sorting must come first, because applyConstraints walks the children in order. Whether a
		// later constraint overwrites a value depends on what an earlier one already wrote.
		sortConstraints();
		final Iterator iterator = items.getListIterator();
		try {
			while (iterator.hasNext()) {
				final LayoutNode node = (LayoutNode) iterator.next();
				applyConstraints(node);
				final LayoutAlgorithm algorithm = (LayoutAlgorithm) Operators
						.castAs(node.getAlgorithm(), LayoutAlgorithm.class);
				// castAs yields null when the algorithm is not a LayoutAlgorithm. Such nodes still
				// receive constraint values but run no algorithm. When an algorithm does run, it
				// runs after this node's constraints are written.
				if (algorithm != null) {
					algorithm.apply(node);
				}
			}
		} finally {
			if (Operators.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	private void applyConstraints(final LayoutNode node)
	{
		final Iterator iterator = getChildren().getIterator();
		try {
			while (iterator.hasNext()) {
				final LayoutConstraint constraint = (LayoutConstraint) iterator.next();
				final ItemList<LayoutNode> nodes = constraint.getForMatches(node);
				// A constraint is skipped when it matches no nodes, or when it has refType 21 and
				// value 0, unless its op is 1. For example, refType 21, value 0 and op 0 is
				// skipped, while the same constraint with op 1 is applied and writes 0.
				if (nodes.size() > 0
						&& (!((constraint.getRefType() == 21)
						&& constraint.getValue() == 0.0) || (constraint.getOp() == 1))) {
					boolean valid = true;
					// For size types, only ops 1 and 2 are applied; a size constraint with any
					// other op is ignored here.
					if (ConstraintTypes.isSizeType(constraint.getType())) {
						valid = constraint.getOp() == 1 || constraint.getOp() == 2;
					}
					if (valid) {
						// The value is computed once per constraint and node, then written to
						// every match.
						final double value = computeConstraintValue(constraint, node);
						final Iterator nodeIterator = nodes.getListIterator();
						try {
							while (nodeIterator.hasNext()) {
								final LayoutNode matchingNode = (LayoutNode) nodeIterator.next();
								final double existing = matchingNode.getConstraintValue(constraint.getType());
								// A value is written when the target has none yet (0.0), or when
								// the new value differs and the target relation is not 1. So a
								// target with for 1 keeps its first nonzero value, while other
								// targets take the later value. A stored 0.0 counts as unset.
								if (existing == 0.0 || (existing != value) && (constraint.getFor() != 1)) {
									matchingNode.setConstraintValue(constraint.getType(), value);
								}
							}
						} finally {
							if (Operators.isInstanceOf(nodeIterator, Disposable.class)) {
								((Disposable) nodeIterator).dispose();
							}
						}
					}
				}
			}
		} finally {
			if (Operators.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	private double computeConstraintValue(final LayoutConstraint constraint, final LayoutNode node) {
		double value = 0.0;
		// Cases are tried in order. First, refType 21 uses the constraint's own value. Second,
		// refFor 1 uses the node's own value of refType times the factor. Otherwise the node's
		// constraints are searched for one defining the referenced quantity, with op 1 or 2, which
		// is then computed recursively and scaled. For example, a dependency worth 100 with factor
		// 0.5 gives 50.
		if (constraint.getRefType() == 21) {
			value = constraint.getValue();
		} else if (constraint.getRefFor() == 1) {
			value = scaleByDimension(node, constraint.getRefType(),
					constraint.getRefFor(), node.getFactor(constraint));
		} else {
			LayoutConstraint dependency = null;
			if (node.getConstraintsNode() != null) {
				final Iterator iterator = node.getConstraintsNode().getChildren()
						.getIterator();
				try {
					while (iterator.hasNext()) {
						final LayoutConstraint inner = (LayoutConstraint) iterator.next();
						// The inner constraint must match the reference type, relation, name and
						// point type, and must not be the constraint itself. The first such
						// constraint in child order wins.
						if ((inner != constraint)
								&& inner.getType() == constraint.getRefType()
								&& inner.getFor() == constraint.getRefFor()
								&& StringHelper.areEqual(inner.getForName(),
										constraint.getRefForName())
								&& inner.getPtType() == constraint.getRefPtType()
								&& ((inner.getOp() == 2) || (inner.getOp() == 1))) {
							dependency = inner;
							break;
						}
					}
				} finally {
					if (Operators.isInstanceOf(iterator, Disposable.class)) {
						((Disposable) iterator).dispose();
					}
				}
			}
			if (dependency != null) {
				value = computeConstraintValue(dependency, node)
						* node.getFactor(constraint);
			} else if (ConstraintTypes.isSizeType(constraint.getRefType())) {
				// With no dependency, a size reference type reads the children value, because 2 is
				// passed here. Any other reference type leaves the result at 0.
				value = scaleByDimension(node, constraint.getRefType(), 2,
						node.getFactor(constraint));
			}
		}
		return value;
	}

	private double scaleByDimension(final LayoutNode node, final int type,
			final int dimension, final double scale) {
		// Dimension 1 reads the node's own value, and any other dimension reads the children
		// value. For example, a self value of 200 with scale 0.25 gives 50.
		return ((dimension == 1) ? node.getSelfValue(type) : node.getChildrenValue(type))
				* scale;
	}

	private ItemList<LayoutConstraint> filterConstraints(
			final ConstraintPredicate predicate) {
		// The result keeps the current order of the children.
		final ItemList<LayoutConstraint> result = new ItemList<LayoutConstraint>();
		final Iterator iterator = getChildren().getIterator();
		try {
			while (iterator.hasNext()) {
				final LayoutConstraint constraint = (LayoutConstraint) iterator.next();
				if (predicate.matches(constraint)) {
					result.addItem(constraint);
				}
			}
		} finally {
			if (Operators.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		return result;
	}

	/**
	 * The new order is built in four stages. Constraints with refType 21 come first, in child
	 * order. Next come for 1 constraints, then for 2 and for 3 constraints grouped by forName.
	 * Last come any remaining children, in their original order.
	 */
	private void sortConstraints() {
		final ItemList<LayoutConstraint> order = new ItemList<LayoutConstraint>();
		final ItemList<LayoutConstraint> all = new ItemList<LayoutConstraint>();

		final Iterator iterator = getChildren().getIterator();
		try {
			while (iterator.hasNext()) {
				final LayoutConstraint constraint = (LayoutConstraint) iterator.next();
				if (constraint.getRefType() == 21) {
					order.addItem(constraint);
				} else {
					all.addItem(constraint);
				}
			}
		} finally {
			if (Operators.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}

		final KeyedStore<Integer, ItemList<LayoutConstraint>> orderedByFor = groupByFor(all);
		if (orderedByFor.containsKey(1)) {
			final ItemList<LayoutConstraint> items = orderedByFor.get_Item(1);
			addOrderedGroups(orderedByFor.get_Item(1), order);
		}
		// The named nodes of the nearest NamedLayoutNode ancestor come first, followed by those of
		// the definition's root. This order decides the order of the forName groups.
		final ItemList<NamedLayoutNode> refStyles = getAncestor(NamedLayoutNode.class).getNamedNodes();
		refStyles.addRange(getDefinition().getRootNode()
				.getNamedNodes());
		if (orderedByFor.containsKey(2)) {
			addGroupsForRefs(orderedByFor.get_Item(2), refStyles, order);
		}
		if (orderedByFor.containsKey(3)) {
			addGroupsForRefs(orderedByFor.get_Item(3), refStyles, order);
		}
		// This picks up constraints not placed earlier, such as those whose target relation is not
		// 1, 2 or 3, or whose forName matches no named node.
		if (order.size() < getChildren().getCount()) {
			final Iterator restIterator = getChildren().getIterator();
			try {
				while (restIterator.hasNext()) {
					final LayoutConstraint constraint = (LayoutConstraint) restIterator.next();
					if (!order.containsItem(constraint)) {
						order.addItem(constraint);
					}
				}
			} finally {
				if (Operators.isInstanceOf(restIterator, Disposable.class)) {
					((Disposable) restIterator).dispose();
				}
			}
		}

		// Equalizers are taken from the children before they are cleared, so they can include op 4
		// constraints dropped below. The other three arrays are built after the rebuild.
		equalizers = filterConstraints(new ConstraintPredicate() {

			@Override
			public String getDelegateId() {
				return "Aspose.Slides.SmartArt.LayoutTreeConstraintsNode.EqualizersPredicate(Aspose.Slides.SmartArt.LayoutTreeConstraintNode)";
			}

			@Override
			public boolean matches(LayoutConstraint constraint) {
				return isEqualizer(constraint);

			}
		}).toArray(new LayoutConstraint[0]);

		getChildren().clearItems();
		final Iterator orderIterator = order.getListIterator();
		try {
			while (orderIterator.hasNext()) {
				final LayoutConstraint constraint = (LayoutConstraint) orderIterator.next();
				if (constraint.getOp() == 4) {
					// an op 4 constraint is kept only when no matching op 3 size constraint exists
					boolean used = false;
					final Iterator otherIterator = order.getListIterator();
					try {
						while (otherIterator.hasNext()) {
							final LayoutConstraint other = (LayoutConstraint) otherIterator.next();
							// The fields compared are op 3, a size type, forName, for, type,
							// refForName, refType and ptType; refFor and refPtType are not
							// compared.
							if (other != constraint && other.getOp() == 3
									&& ConstraintTypes.isSizeType(other.getType())
									&& StringHelper.areEqual(other.getForName(), constraint.getForName())
									&& other.getFor() == constraint.getFor()
									&& other.getType() == constraint.getType()
									&& StringHelper.areEqual(other.getRefForName(), constraint.getRefForName())
									&& other.getRefType() == constraint.getRefType()
									&& other.getPtType() == constraint.getPtType()) {
								used = true;
								break;
							}
						}
					} finally {
						if (Operators.isInstanceOf(otherIterator, Disposable.class)) {
							((Disposable) otherIterator).dispose();
						}
					}
					if (!used) {
						// A dropped op 4 constraint stays out of the children and is not applied
						// by applyConstraints.
						getChildren().append(constraint);
					}
				} else {
					getChildren().append(constraint);
				}
			}
		} finally {
			if (Operators.isInstanceOf(orderIterator, Disposable.class)) {
				((Disposable) orderIterator).dispose();
			}
		}

		// Each of these three arrays reflects the rebuilt and filtered children, in their new
		// order.
		forChildren = filterConstraints(new ConstraintPredicate() {

			@Override
			public String getDelegateId() {
				return "Aspose.Slides.SmartArt.LayoutTreeConstraintsNode.ForChildrenPredicate(Aspose.Slides.SmartArt.LayoutTreeConstraintNode)";
			}

			@Override
			public boolean matches(LayoutConstraint constraint) {
				return isForChildren(constraint);

			}
		}).toArray(new LayoutConstraint[0]);

		selfFromChildren = filterConstraints(new ConstraintPredicate() {

			@Override
			public String getDelegateId() {
				return "Aspose.Slides.SmartArt.LayoutTreeConstraintsNode.ForSelfFromChildrenPredicate(Aspose.Slides.SmartArt.LayoutTreeConstraintNode)";
			}

			@Override
			public boolean matches(LayoutConstraint constraint) {
				return isSelfFromChildren(constraint);

			}
		}).toArray(new LayoutConstraint[0]);

		selfFromSelf = filterConstraints(new ConstraintPredicate() {

			@Override
			public String getDelegateId() {
				return "Aspose.Slides.SmartArt.LayoutTreeConstraintsNode.ForSelfFromSelfPredicate(Aspose.Slides.SmartArt.LayoutTreeConstraintNode)";
			}

			@Override
			public boolean matches(LayoutConstraint constraint) {
				return isSelfFromSelf(constraint);

			}
		}).toArray(new LayoutConstraint[0]);
	}

	/**
	 * Constraints with refFor 1 are output before all others. Each of the two groups is sorted
	 * separately before being appended.
	 */
	private static void addOrderedGroups(final IStyleOwner<LayoutConstraint> constraints, final ItemList<LayoutConstraint> output) {
		final ItemList<LayoutConstraint> group1 = new ItemList<LayoutConstraint>();
		final ItemList<LayoutConstraint> groupRest = new ItemList<LayoutConstraint>();
		final Iterator iterator = constraints.getIterator();
		try {
			while (iterator.hasNext()) {
				final LayoutConstraint constraint = (LayoutConstraint) iterator.next();
				if (constraint.getRefFor() == 1) {
					group1.addItem(constraint);
				} else {
					groupRest.addItem(constraint);
				}
			}
		} finally {
			if (Operators.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		group1.sort();
		groupRest.sort();
		output.addRange(group1);
		output.addRange(groupRest);
	}

	private static void addGroupsForRefs(final IStyleOwner<LayoutConstraint> constraints,
			final IStyleOwner<NamedLayoutNode> refStyles, final ItemList<LayoutConstraint> output) {
		// The group with an empty name is output first. The other groups follow in refStyles
		// order. Removing each key after output means a name listed twice in refStyles is output
		// only once. Groups with unmatched names stay here and are added by the leftover pass in
		// sortConstraints.
		final KeyedStore<String, ItemList<LayoutConstraint>> grouped = groupByForName(constraints);
		if (grouped.containsKey(StringHelper.EMPTY)) {
			addOrderedGroups(grouped.get_Item(StringHelper.EMPTY), output);
			grouped.removeItemByKey(StringHelper.EMPTY);
		}
		final Iterator iterator = refStyles.getIterator();
		try {
			while (iterator.hasNext()) {
				final NamedLayoutNode refStyle = (NamedLayoutNode) iterator.next();
				if (grouped.containsKey(refStyle.getReferenceName())) {
					addOrderedGroups(grouped.get_Item(refStyle.getReferenceName()), output);
					grouped.removeItemByKey(refStyle.getReferenceName());
				}
			}
		} finally {
			if (Operators.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	private static KeyedStore<Integer, ItemList<LayoutConstraint>>
			groupByFor(final IStyleOwner<LayoutConstraint> constraints) {
		// Each group keeps the order in which its constraints were met, and the keys are the
		// target relation values.
		final KeyedStore<Integer, ItemList<LayoutConstraint>> result = new KeyedStore<Integer, ItemList<LayoutConstraint>>();
		final Iterator iterator = constraints.getIterator();
		try {
			while (iterator.hasNext()) {
				final LayoutConstraint constraint = (LayoutConstraint) iterator.next();
				final ItemList<LayoutConstraint> group;
				if (!result.containsKey(constraint.getFor())) {
					group = new ItemList<LayoutConstraint>();
					result.addItem(constraint.getFor(), group);
				} else {
					group = result.get_Item(constraint.getFor());
				}
				group.addItem(constraint);
			}
		} finally {
			if (Operators.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		return result;
	}

	private static KeyedStore<String, ItemList<LayoutConstraint>>
			groupByForName(final IStyleOwner<LayoutConstraint> constraints) {
		final KeyedStore<String, ItemList<LayoutConstraint>> result = new KeyedStore<String, ItemList<LayoutConstraint>>();
		final Iterator iterator = constraints.getIterator();
		try {
			while (iterator.hasNext()) {
				final LayoutConstraint constraint = (LayoutConstraint) iterator.next();
				final ItemList<LayoutConstraint> group;
				if (!result.containsKey(constraint.getForName())) {
					group = new ItemList<LayoutConstraint>();
					result.addItem(constraint.getForName(), group);
				} else {
					group = result.get_Item(constraint.getForName());
				}
				group.addItem(constraint);
			}
		} finally {
			if (Operators.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		return result;
	}

	/**
	 * The three rules below exclude refType 21. With that excluded, each constraint falls into
	 * exactly one rule: for 1 and refFor 1 is self-from-self, for 1 and another refFor is
	 * self-from-children, and any other for is for-children.
	 */
	private static boolean isSelfFromSelf(final LayoutConstraint c) {
		return (c.getFor() == 1) && (c.getRefFor() == 1)
				&& (c.getRefType() != 21);
	}

	private static boolean isSelfFromChildren(final LayoutConstraint c) {
		return (c.getFor() == 1) && (c.getRefFor() != 1)
				&& (c.getRefType() != 21);
	}

	private static boolean isForChildren(final LayoutConstraint c) {
		return (c.getFor() != 1) && (c.getRefType() != 21);
	}

	private static boolean isEqualizer(final LayoutConstraint constraint) {
		// Equalizers depend only on op 2, whatever their type or reference.
		return (constraint.getOp() == 2);
	}

	/**
	 * Extends DelegateBase so each predicate carries a delegate id; matches decides which
	 * constraints filterConstraints keeps.
	 */
	private static abstract class ConstraintPredicate extends DelegateBase {

		public abstract boolean matches(LayoutConstraint constraint);
	}
}
