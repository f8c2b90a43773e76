/*
 * Holds the ordered children of one owner node and controls how nodes join it, with the shared
 * context always taken from the owner. createChild builds a new node and stamps it with a fresh id
 * and its text. It then registers the node, gives it an order value and notifies listeners, and
 * when the context policy is enabled it runs extra follow-up work. attach instead moves an
 * existing node from its old parent into this owner inside a context scope. clear, remove and
 * removeAt throw, and only the package-level removeItem drops an entry.
 */
package com.aspose.layout;

import com.belvovio.search.internal.core.api.toolkit.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;

import java.util.Comparator;
import java.util.Iterator;

public class NodeList2 extends AbstractCollection {

	/**
	 * Node whose children this list holds; getContext reads its context, so every method works in
	 * the owner's context.
	 */
	private final QueryNode owner;
	NodeCursor cursor;
	private boolean isReadOnly2;

	private ResizableList<QueryNode> items = new ResizableList<>();

	NodeList2(QueryNode owner) {
		this.owner = owner;
		this.cursor = new NodeCursor(this);
	}

	/**
	 * The node must not be null, and it must already have a parent, because it is first taken out
	 * of that parent's list. The new parent is set before register is called, because register is
	 * reached through node.getParent().
	 */
	public final boolean attach(QueryNode node) {
		if (node == null) {
			throw new ArgumentNullException(EncodedStrings.decode(new byte[]{}));
		}
		// The mode is read before the scope opens. Mode 1 resets the flag and flushes, mode 2
		// assigns an order and ends the update, and any other mode skips the follow-up.
		int mode = getContext().getMode();
		try (Scope scope = new Scope(getContext())) {
			node.getParent().getChildList().removeItem(node);
			node.setContext(getContext());
			node.setParent(this.owner);
			node.getParent().getChildList().register(node);
			switch (mode) {
				case 1: {
					resetFlag();
					getContext().flush();
					break;
				}
				case 2: {
					assignIndex(node);
					getContext().endUpdate();
					break;
				}
			}
		}
		return true;
	}

	public final QueryNode createChild() {
		return createChild(StringMethods.empty);
	}

	/**
	 * The no-argument overload passes StringMethods.empty. The INDEX field comes from the
	 * context's next id, so successive children get successive ids.
	 */
	public final QueryNode createChild(String value) {
		if (isReadOnly()) {
			throw new UnsupportedOperationException(EncodedStrings.decode(new byte[]{}));
		}
		QueryNode node = new QueryNode(getContext(), this.owner);
		node.setTyped(Integer.class, FieldKeys.INDEX.key(), Integer.valueOf(getContext().getNextId()));
		node.setTyped(String.class, FieldKeys.TEXT.key(), value);
		owner.getChildList().register(node);
		this.assignIndex(node);
		this.notifyAdded(node);
		if (getContext().getPolicy().isEnabled()) {
			finishAdd(node);
		}
		return node;
	}

	/**
	 * Sets the parent and appends the node to items. First, when the owner's FLAG is not true, it
	 * is stored again as a new false value. When the owner's SET equals ArrayValue.EMPTY, a value
	 * is built from the number and array sources before the append.
	 */
	final void register(QueryNode node) {
		node.setParent(owner);
		if (!((BoolValue) this.owner.getTyped(BoolValue.class, FieldKeys.FLAG.key())).isTrue()) {
			this.owner.setTyped(BoolValue.class, FieldKeys.FLAG.key(), new BoolValue(false));
		}
		if (ArrayValue.matches(this.owner.getTypedValue(ArrayValue.class, FieldKeys.SET.key()), ArrayValue.EMPTY)) {
			NumberBuilder numberBuilder = this.getContext().resolve(AttrKey.NUMBER_SOURCE).asBuilder().build();
			ArrayValue value = this.getContext().resolve(AttrKey.ARRAY_SOURCE).toBuilder().append(numberBuilder.build()).build();
			this.owner.setTyped(ArrayValue.class, FieldKeys.SET.key(), value.build());
		}
		this.items.addItem(node);
		this.owner.removeEmptyPages();
	}

	/**
	 * Only a standalone node gets the next ORDER from idSource, and that write uses setTypedRaw.
	 * Any other node resets idSource instead.
	 */
	private void assignIndex(QueryNode node) {
		if (isStandalone(node)) {
			node.setTypedRaw(Integer.class, FieldKeys.ORDER.key(), Integer.valueOf(this.getContext().idSource.next()));
		} else {
			this.getContext().idSource.reset();
		}
	}

	final void refresh() {
		try (Scope scope = new Scope(this.getContext())) {
			// Propagates 0 through the store, limited to the INDEX key, inside a context scope.
			NodeUtil.propagate(getContext().getStore(), new KeyFilter(FieldKeys.INDEX.key()), 0);
		}
	}

	private void finishAdd(QueryNode node) {
		try (Scope scope = new Scope(getContext())) {
			// The child's COUNT is the owner's COUNT plus one, so an owner count of 3 gives the
			// child 4.
			node.setTyped(Integer.class, FieldKeys.COUNT.key(),
					Integer.valueOf(((Integer) this.owner.getTyped(Integer.class, FieldKeys.COUNT.key())).intValue() + 1));
			// Layout runs on the parent only in mode 1, and only when the node's PARENT_SET equals
			// the parent's.
			if (getContext().getMode() == 1 && ArrayValue.isEqual(
					node.getTypedValue(ArrayValue.class, FieldKeys.PARENT_SET.key()),
					node.getParent().getTypedValue(ArrayValue.class, FieldKeys.PARENT_SET.key()))) {
				Layout.update(node.getParent());
				Layout.apply(node.getParent());
			}
			if (getContext().isActive()) {
				getContext().getNotifier().onChange(node, null);
			}
			// The store commits in mode 1 when NumberBuilder.compare of the store's BOX value
			// against DEFAULT is true.
			if (getContext().getMode() == 1 && NumberBuilder.compare(
					((BoxSize) getContext().getStore().getTyped(BoxSize.class, FieldKeys.BOX.key())).getValue(),
					NumberBuilder.DEFAULT)) {
				getContext().getStore().commitChanges();
			}
		}
	}

	@Override
	public final void clear() {
		throw new UnsupportedOperationException(EncodedStrings.decode(new byte[]{}));
	}


	public final QueryNode findAt(int index) {
		return NodeUtil.find(owner, new IndexMatcher(index));
	}


	public final QueryNode findAfter(int index) {
		return NodeUtil.find(owner, new OffsetMatcher(index));
	}


	public final Context getContext() {
		return this.owner.getContext();
	}

	final QueryNode getOwner() {
		return owner;
	}

	final QueryNode getItemAt(int index) {
		return this.items.getItem(index);
	}


	@Override
	public final int indexOf(Object node) {
		return this.items.indexOf(node);
	}

	// True when the node has no children and it and every ancestor are the last child of their parent.
	private static boolean isStandalone(QueryNode node) {
		if (node.getChildList().size() > 0)
			return false;
		QueryNode current = node;
		// Climbs until a node has no parent. Example: a leaf that is last under a parent that is
		// itself second of three children returns false.
		while (current != null && current.getParent() != null) {
			if (!current.getParent().getChildList().isLastChild(current)) {
				return false;
			}
			current = current.getParent();
		}

		return true;
	}

	private boolean isLastChild(QueryNode node) {
		// Compares by reference with the final entry of the owner's child list.
		return ObjectUtil.equalsRef(this.owner.getChildList().getItemAt((this.owner.getChildList().size() - 1)), node);
	}

	@Override
	public final boolean isReadOnly() {
		return this.isReadOnly2;
	}

	@Override
	public final Iterator<QueryNode> iterator() {
		return items.getEnumerator();
	}


	@Override
	public final boolean remove(Object item) {
		throw new UnsupportedOperationException(EncodedStrings.decode(new byte[]{}));
	}

	@Override
	final void removeAt(int index) {
		throw new UnsupportedOperationException(EncodedStrings.decode(new byte[]{}));
	}

	final boolean removeItem(QueryNode item) {
		return this.items.removeItem(item);
	}

	/**
	 * Acts only when the owner has a text range; the result of the FLAG lookup is not used.
	 */
	private void resetFlag() {
		if (this.owner.hasTextRange())
			this.owner.getAttributeIf(FieldKeys.FLAG.key(), false);
	}

	@Override
	public final int size() {
		return items.size();
	}

	@Override
	public final void sort(Comparator comparator) {
		// Sorting happens on a new list built from items, which then replaces the field.
		ResizableList list = new ResizableList<>(this.items);
		list.sort(comparator);
		this.items = list;
	}

	ResizableList<QueryNode> copyItems() {
		return new ResizableList<>(this.items);
	}

	private void notifyAdded(QueryNode node) {
		new Notifier().notifyAll(node);
	}

	public QueryNode getItem(int index) {
		return getItemAt(index);
	}

	@Override
	Object getAt(int index) {
		return getItemAt(index);
	}

	@Override
	public Object get(int i) {
		return getItem(i);
	}

	/**
	 * A non-QueryNode argument fails the cast. Otherwise the call returns true, or throws from
	 * attach.
	 */
	@Override
	public boolean add(Object o) {
		return attach((QueryNode) o);
	}
}
