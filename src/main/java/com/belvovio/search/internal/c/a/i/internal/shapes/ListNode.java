/*
 * Node that holds an array of child points and a separate count. render passes the offset matrix
 * to readFrom on the transform and then on each child in array order. deepCopy builds a new node
 * with the transform and count copied and a new array of per-child copies.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes;

import com.belvovio.search.internal.fileformats.cdr.types.CdrPoint;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;

public class ListNode extends GraphicsNode {

    private CdrPoint[] children;
    private int count;

    public final CdrPoint[] getChildren() {
        return this.children;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show up in getChildren
     * and render.
     */
    public final void setChildren(CdrPoint[] value) {
        this.children = value;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    @Override
    public void render(AffineMatrix offset) {
        this.transform.readFrom(offset);

        CdrPoint[] children = getChildren();
        // A null array means there are no children: only the transform is read.
        if (children == null) {
            return;
        }

        for (CdrPoint child : children) {
            child.readFrom(offset);
        }
    }

    @Override
    public GraphicsNode deepCopy() {
        ListNode result = new ListNode();
        result.applyTransformTo(getTransform());
        result.count = this.count;

        CdrPoint[] children = getChildren();
        // A null array stays null in the copy; otherwise the copy gets a new array of the same
        // length, filled slot by slot from each child's copy().
        if (children != null) {
            result.children = new CdrPoint[children.length];
            CdrPoint[] destination = result.getChildren();
            for (int i = 0; i < destination.length; i++) {
                destination[i] = children[i].copy();
            }
        }

        return result;
    }

}
