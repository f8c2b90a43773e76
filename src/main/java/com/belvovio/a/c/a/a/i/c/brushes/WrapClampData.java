/*
 * Holds a wrap mode, a clamp color, an object clamp value, flags and a reserved field. It builds
 * ImageAttributes that apply the wrap mode together with the clamp color. Equality and hashing
 * include the base class part through baseEquals and super.hashCode, after an exact runtime type
 * check. The reserved field accepts only zero through its setter, and the reported size is a fixed
 * 24 bytes.
 */
package com.belvovio.a.c.a.a.i.c.brushes;

import com.belvovio.internal.core.shared.engine.platform.exceptions.InvalidPresetException;
import com.belvovio.internal.core.shared.engine.platform.imaging.attributes.ImageAttributes;
import com.belvovio.internal.core.shared.engine.platform.imaging.enums.ObjectClamp;
import com.belvovio.internal.core.shared.engine.platform.imaging.enums.WrapMode;
import com.belvovio.internal.core.shared.engine.platform.runtime.system.EnumHelper;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;

public class WrapClampData extends DataBase {
    private int flags;

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    /**
     * WrapMode
     */
    private long wrapMode;

    /**
     * Kept as a long. toLinearTransform narrows it to int, and hashing keeps only its low 32 bits.
     */
    public final long getWrapMode() {
        return wrapMode;
    }

    public final void setWrapMode(long value) {
        wrapMode = value;
    }

    private ColorStop clampColor;

    public final ColorStop getClampColor() {
        return clampColor;
    }

    public final void setClampColor(ColorStop value) {
        clampColor = value;
    }

    private int objectClamp;

    public final int getObjectClamp() {
        return objectClamp;
    }

    public final void setObjectClamp(int value) {
        objectClamp = value;
    }

    private int reserved;

    public final int getReserved() {
        return reserved;
    }

    public final void setReserved(int value) {
        // Any non-zero value throws InvalidPresetException before the field changes, so the field
        // keeps its default of zero.
        if (value != 0) {
            throw new InvalidPresetException("value");
        }
        reserved = value;
    }

    protected final boolean isSameAs(WrapClampData other) {
        // Base equality is checked first. The clamp colors are then compared through
        // ObjectUtil.areEqual instead of by reference.
        return super.baseEquals(other) && flags == other.flags && wrapMode == other.wrapMode && ObjectUtil.areEqual(clampColor, other.clampColor) && objectClamp == other.objectClamp && reserved == other.reserved;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        // The runtime types must match exactly, so a subclass instance with the same values is not
        // equal.
        if (ObjectUtil.getType(obj) != ObjectUtil.getType(this)) {
            return false;
        }

        return isSameAs((WrapClampData) obj);
    }

    @Override
    public int hashCode() {
        // A null clamp color adds zero, so hashing still works before a color is set.
        return (((((super.hashCode() * 397 ^ flags) * 397 ^ (int) wrapMode) * 397 ^ (clampColor != null ? clampColor.hashCode() : 0)) * 397 ^ objectClamp) * 397 ^ reserved);
    }

    @Override
    public String toString() {
        // Flags and reserved are left out of the text even though equality compares them.
        return StringHelper.format("{0}, WrapMode: {1}, ClampColor: {2}, ObjectClamp: {3}", new Object[]{super.toString(), EnumHelper.getName(WrapMode.class, wrapMode), clampColor, EnumHelper.getName(ObjectClamp.class, objectClamp)});
    }

    @Override
    public int getDataSize() {
        return 24;
    }

    /**
     * Creates image attributes with this wrap mode and clamp color
     */
    public final ImageAttributes toLinearTransform() {
        ImageAttributes transform = new ImageAttributes();
        // Fails when no clamp color is set, because its color data is always read here.
        transform.setWrapMode((int) getWrapMode(), getClampColor().getColorData().toColor());
        return transform;
    }
}
