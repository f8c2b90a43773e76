/*
 * Presents a node's position and size as floats by dividing the source's unit values by 1000, and
 * lets callers override X and Y. It also holds a transform and bounds for rendering. renderNodes
 * walks a chain of nodes and resolves wrapper nodes first. It builds a ShapeLayout or FrameLayout
 * for each node, renders it and continues from that layout's next field. renderFrames gives each
 * visible item a frame with its own transform, brackets that item's nodes between enterRun and
 * exitRun on the visitor, and pins each node's position before it is rendered.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.RectF;

/**
 * Layout wrapper around a node whose position, transform and bounds can be
 * overridden while rendering.
 */
/* package */class NodeLayout {

	private Matrix transform;
	/**
	 * Bounds count as custom only once they differ from RectF.EMPTY, which for a frame happens
	 * only when renderFrames assigns computeBounds for one item type.
	 */
	private RectF bounds = RectF.EMPTY;

	/* package */NodeLayout next;

	/**
	 * Kept as Object so that null means no override; once setX stores a value, getX returns it and
	 * nothing here clears it again.
	 */
	private Object overrideX;
	private Object overrideY;

	/* package */Node source;

	/* package */NodeLayout(Node source) {
		this.source = source;
	}

	void render(ElementVisitor drawer) throws Exception {
	}

	long getPacked() throws Exception {
		// Packs the current coordinates, so any X or Y override is included.
		return CoordinateUtil.pack(getX(), getY());
	}

	// The low 32 bits hold the float bits of the X coordinate.
	void setPacked(long value) {
		setX(Float.intBitsToFloat((int) value));
		setY(CoordinateUtil.unpackY(value));
	}

	float getX() throws Exception {
		// Source values are in thousandths, so 12500 units become 12.5.
		return overrideX != null ? (float) overrideX : source.getLeftUnits() / 1000f;
	}

	final void setX(float value) {
		overrideX = value;
	}

	float getY() throws Exception {
		return overrideY != null ? (float) overrideY : source.getTopUnits() / 1000f;
	}

	final void setY(float value) {
		overrideY = value;
	}

	float getWidth() throws Exception {
		return source.getWidthUnits() / 1000f;
	}

	float getHeight() throws Exception {
		return source.getHeightUnits() / 1000f;
	}

	/**
	 * Only X and Y can be overridden; width and height always come from the source node.
	 */
	final RectF toBounds() throws Exception {
		return new RectF(getX(), getY(), getWidth(), getHeight());
	}

	RectF getBounds() throws Exception {
		return bounds;
	}

	final boolean hasCustomBounds() throws Exception {
		return !getBounds().equals(RectF.EMPTY);
	}

	final Matrix getTransform() {
		return transform;
	}

	final void setTransform(Matrix value) {
		transform = value;
	}

	static void renderNodes(ElementVisitor drawer, Node node) throws Exception {
		while (node != null) {
			// A resolved wrapper goes around the loop again, so chains of wrappers are unwrapped
			// before anything is rendered.
			Node resolved = unwrapNode(node);
			if (resolved != node)
				node = resolved;
			else {
				NodeLayout layout = node.getNodeType() == 32 ? new ShapeLayout(node)
						: new FrameLayout(node);
				layout.render(drawer);
				// The walk stops when render leaves next null.
				node = layout.next;
			}
		}
	}

	static void renderFrames(ElementVisitor drawer, Iterable<LayoutItem> frames) throws Exception {
		if (frames == null)
			return;
		for (LayoutItem item : frames) {
			// Hidden items and one item type are skipped before any layout work or visitor call.
			if (item.isHidden() || item.getType() == 25604)
				continue;
			NodeLayout frame = new NodeLayout(item.getStart());
			// Each frame starts from a new matrix, and the rotation and translations below compose
			// onto it.
			frame.setTransform(new Matrix());
			if (!item.isLayoutReady())
				item.ensureLayout();
			RectF location = MathUtil2.toRect(item.getStartLocation().getRectangle());
			if (item.getFormat().isTableStyle()) {
				// A rotation of +90 is followed by a shift by the location's width, and -90 by a
				// shift by its height, before the final move to the start location.
				float tableRotation = item.getFormat().getOrientation() == 3 ? -90f : 90;
				frame.getTransform().rotate(tableRotation, 1);
				if (tableRotation > 0f)
					frame.getTransform().translate(location.getWidth(), 0, 1);
				else
					frame.getTransform().translate(0, location.getHeight(), 1);
			}
			frame.getTransform().translate(location.getLeft(), location.getTop(), 1);
			if (item.getType() == 21537)
				frame.bounds = computeBounds(item, frame.getTransform());
			drawer.enterRun(frame);
			item.getEnd().prepare();
			item.getStart().prepare();
			// The bound is the node after the item's end, so the item's end node is still
			// rendered.
			LayoutNode end = ((LayoutNode) item.getEnd()).getNextNode();
			LayoutNode n = (LayoutNode) item.getStart();
			while (n != end) {
				// The position is taken from the current node before n advances.
				long packed = MathUtil2.toLong(MathUtil2.packCoords(n.getLeftUnits(), n.getTopUnits()));
				NodeLayout node;
				switch (item.getType()) {
				case 21595:
					node = new FrameLayout(n);
					// For this type only the first node is rendered and the loop then ends.
					n = end;
					break;
				case 25604:
					throw new IllegalStateException();
				default: {
					LayoutNode last;
					if (n.getNodeType() == 32) {
						node = new ShapeLayout(n);
						last = (LayoutNode) n.getParent().getContent();
					} else {
						node = new FrameLayout(n);
						last = (InlineNode) ((ContentBox) ((ContainerBox) ((ContentBox) ((InlineNode) n).getParent())
								.getParent()).getContainer()).getContent();
					}
					// Continues after the last node of the enclosing structure, so that node's
					// siblings do not get their own layouts.
					n = last.getNextNode();
					break;
				}
				}
				node.setPacked(packed);
				node.render(drawer);
			}
			drawer.exitRun(frame);
		}
	}

	private static RectF computeBounds(LayoutItem item, Matrix transform) throws Exception {
		boolean inTable = item.getFormat().isTableStyle();
		float padding = 0;
		float offsetX = 0f;
		float offsetY = 0f;
		if (item.getSpacing() != Integer.MIN_VALUE)
			padding = item.getSpacing() / 1000f;
		if (!item.isLayoutReady())
			item.ensureLayout();
		RectF start = MathUtil2.toRect(item.getStartLocation().getRectangle());
		RectF end = MathUtil2.toRect(item.getEndLocation().getRectangle());
		if (inTable) {
			start = transform.mapRect(start);
			end = transform.mapRect(end);
			offsetX = ((ShapeItem) item).getOffsetX() / 1000f;
			offsetY = ((ShapeItem) item).getOffsetY() / 1000f;
		}
		// The rectangle is the end location relative to the start location. For example, start
		// left 10 and end left 30 with no offset give left 20 before scaling by 0.4 and 0.6.
		return RectF.scale(new RectF(end.getLeft() - start.getLeft() - offsetX, end.getTop() - start.getTop() + padding,
				end.getWidth() + offsetX + offsetY, end.getHeight()), 0.4f, 0.6f);
	}

	final int getStoryType() {
		return source.getStory().getStoryType();
	}

	private static Node unwrapNode(Node node) {
		return ElementHelper.isWrapper(node) ? ((ContainerDocument) node.getOwnerDocument()).resolveNode(node) : node;
	}

	// 1: wrapping inactive, 2: wrapping active, 3: node is anchored.
	static int classifyNode(Node node) {
		WrapInfo wni = MathUtil2.castTo(node.getOwnerDocument(), WrapInfo.class);
		// A document without wrap info, or with inactive wrap info, yields 1.
		if (wni != null && wni.isActive())
			if (wni.isAnchored(node))
				return 3;
			else
				return 2;
		else
			return 1;
	}

}
