/*
 * Mutable description of a container node: a list of child elements plus its type, flags, width,
 * height, layer, z-order and group id. Each is set and read on its own through plain accessors,
 * with no validation and no link between the values.
 */
package com.belvovio.search.internal.fileformats.cdr.types;

import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

public class CdrContainer {
    private ObjectList<CdrElement> children;
    private int type;
    private int flags;
    private double width;
    private double height;
    private int layer;
    private int zOrder;
    private int groupId;

    public CdrContainer() {
        // The list starts empty here, so a new container returns a non-null list until setChildren
        // replaces it.
        this.children = new ObjectList<>();
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int value) {
        this.type = value;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final double getWidth() {
        return this.width;
    }

    public final void setWidth(double value) {
        this.width = value;
    }

    public final double getHeight() {
        return this.height;
    }

    public final void setHeight(double value) {
        this.height = value;
    }

    public final int getLayer() {
        return this.layer;
    }

    public final void setLayer(int value) {
        this.layer = value;
    }

    public final int getZOrder() {
        return this.zOrder;
    }

    public final void setZOrder(int value) {
        this.zOrder = value;
    }

    public final void setGroupId(int value) {
        this.groupId = value;
    }

    /**
     * Returns the stored list itself, so elements added or removed through it change this
     * container directly.
     */
    public final ObjectList<CdrElement> getChildren() {
        return this.children;
    }

    public final void setChildren(ObjectList<CdrElement> value) {
        this.children = value;
    }
}
