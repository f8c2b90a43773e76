/*
 * Abstract node of a rendering tree that keeps a parent link, a display flag, an id and an
 * ApsNodeAttributes set built with the node as its owner. Subclasses supply accept so that a
 * visitor can be dispatched on them. dispose tears down the attribute set and flags the node, and
 * after that getAttributes returns null.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.foundation.rendering;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.PointF;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing2d.Matrix;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

abstract public class ApsNode {
	private ApsNode mParent;
	private boolean mDisplayNode = true;
	private String mId = NullValue.EMPTY;
	private ApsNodeAttributes mAttributes;
	protected boolean mIsDisposed = false;

	protected ApsNode() {
		mAttributes = new ApsNodeAttributes(this);
		mDisplayNode = true;
	}

	public boolean getDisplayNode() {
		return mDisplayNode;
	}

	public void setDisplayNode(boolean value) {
		mDisplayNode = value;
	}

	public String getId() {
		return mId;
	}

	public void setId(String value) {
		mId = value;
	}

	public abstract void accept(ApsNodeVisitor visitor);

	public ApsNode getParent() {
		return mParent;
	}

	public void setParent(ApsNode value) {
		mParent = value;
	}

	public ApsNodeAttributes getAttributes() {
		return mAttributes;
	}

	/**
	 * Idempotent: once the flag is set, later calls return early, so the attribute set is disposed
	 * at most once.
	 */
	void dispose() {

		if (mIsDisposed)
			return;

		if (mAttributes != null)
			mAttributes.dispose();
		mAttributes = null;

		mIsDisposed = true;
	}

	public void calcMinMaxPoints(PointF[] minPoint, PointF[] maxPoint,
			Matrix matrix) {

	}
}
