/*
 * Holds shape properties that may or may not be set, each tracked by a true/false flag in a
 * dictionary keyed by FLAG_KEYS. Each getter returns its field only when its flag is true and
 * otherwise throws InvalidArgumentException, so callers should test hasKey or a has method first.
 * The two setters store the value, raise its flag and mark the object dirty. The constructor
 * copies the default CodecMatcher into a per-instance context and seeds every flag with false.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes3;

import com.belvovio.search.internal.lib.common.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.lib.common.imaging.system.collections.Generic.Dictionary2;

public final class OriginShapeInfo {

    /**
     * Every property key; "Trnf" is the key for the transform.
     */
    public static final String[] FLAG_KEYS = {
            "keyOriginIndex",
            "keyShapeInvalidated",
            "keyOriginType",
            "keyOriginResolution",
            "keyOriginShapeBBox",
            "keyOriginRRectRadii",
            "keyOriginBoxCorners",
            "Trnf",
    };
    /**
     * Records which properties have been assigned; a field is readable through its getter only
     * while its flag here is true.
     */
    private final Dictionary2<String, Boolean> shapeFlags = new Dictionary2<String, Boolean>(FLAG_KEYS.length);

    private final CodecMatcher context = new CodecMatcher();

    public OriginShapeInfo()
    {
        CodecMatcher.getDefault().copyTo(context);
        // Seeding all keys means get_Item finds an entry for every name in FLAG_KEYS.
        for (String key : FLAG_KEYS) {
            shapeFlags.addItem(key, false);
        }
    }

    private boolean shapeInvalidated;

    /**
     * Throws until setShapeInvalidated has run, even though the field itself defaults to false.
     */
    public boolean isShapeInvalidated()
    {
        if (shapeFlags.get_Item("keyShapeInvalidated"))
        {
            return shapeInvalidated;
        }
        throw new InvalidArgumentException("The " + "IsShapeInvalidated" + " is not set.");
    }

    /**
     * The flag and dirty are set together; setOriginIndex follows the same pattern.
     */
    public void setShapeInvalidated(boolean value)
    {
        shapeInvalidated = value;
        shapeFlags.set_Item("keyShapeInvalidated", true);
        dirty = true;
    }

    private int originIndex;

    public int getOriginIndex()
    {
        if (shapeFlags.get_Item("keyOriginIndex"))
        {
            return originIndex;
        }
        throw new InvalidArgumentException("The " + "OriginIndex" + " is not set.");
    }

    public void setOriginIndex(int value)
    {
        originIndex = value;
        shapeFlags.set_Item("keyOriginIndex", true);
        dirty = true;
    }

    private int originType;

    /**
     * Nothing in this class sets the flags for origin type, resolution, box, radii, corners or
     * transform, so within this class these getters throw.
     */
    public int getOriginType()
    {
        if (shapeFlags.get_Item("keyOriginType"))
        {
            return originType;
        }
        throw new InvalidArgumentException("The " + "OriginType property " + "is not set.");
    }

    private double originResolution;

    public double getOriginResolution()
    {
        if (shapeFlags.get_Item("keyOriginResolution"))
        {
            return originResolution;
        }
        throw new InvalidArgumentException("The " + "OriginResolution property " + "is not set.");
    }

    private BoundingBox originShapeBBox;

    public BoundingBox getOriginShapeBBox()
    {
        if (shapeFlags.get_Item("keyOriginShapeBBox"))
        {
            return originShapeBBox;
        }
        throw new InvalidArgumentException("The " + "OriginShapeBox property " + "is not set.");
    }

    private RoundedRectRadii originRRectRadii;

    public RoundedRectRadii getOriginRRectRadii()
    {
        if (shapeFlags.get_Item("keyOriginRRectRadii"))
        {
            return originRRectRadii;
        }
        throw new InvalidArgumentException("The " + "OriginRRectRadii property " + "is not set.");
    }

    private Transform transform;

    public Transform getTransform()
    {
        if (shapeFlags.get_Item("Trnf"))
        {
            return transform;
        }
        throw new InvalidArgumentException("The " + "Transform property " + "is not set.");
    }

    /**
     * Unlike the getter, this reports false instead of throwing when the box is unset.
     */
    public boolean hasOriginShapeBBox() {
        return hasKey("keyOriginShapeBBox");
    }

    public boolean hasOriginBoxCorners()
    {
        return hasKey("keyOriginBoxCorners");
    }

    private double[] originBoxCorners;

    public double[] getOriginBoxCorners()
    {
        if (shapeFlags.get_Item("keyOriginBoxCorners"))
        {
            return originBoxCorners;
        }
        throw new InvalidArgumentException("The " + "OriginBoxCorners property " + "is not set.");
    }

    private boolean valid;

    public boolean isValid()
    {
        return valid;
    }

    public CodecMatcher getContext()
    {
        return context;
    }

    /**
     * Set by both setters and never cleared in this class.
     */
    private boolean dirty;

    public boolean isDirty()
    {
        return dirty;
    }

    /**
     * containsKey is checked first, so a name outside FLAG_KEYS yields false.
     */
    public boolean hasKey(String key) {
        return shapeFlags.containsKey(key) && shapeFlags.get_Item(key);
    }
}
