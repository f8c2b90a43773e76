/*
 * Holds a mutable value made of a flag, a level and a name, and gives it copy, clone and value
 * equality. copy builds a new instance and fills it through copyTo, and both clone methods return
 * that copy, so callers get a separate object whose fields equal the source.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.core.lib.imaging.private_.runtime.CloneableValue;

public class ExtendedSettings extends CloneableValue {

    public boolean enabled;

    public int level;

    public String name;

    public void copyTo(ExtendedSettings that)
    {
        if (that == null)
        {
            that = new ExtendedSettings();
        }

        that.enabled = this.enabled;
        that.level = this.level;
        that.name = this.name;
    }

    public ExtendedSettings copy()
    {
        ExtendedSettings that = new ExtendedSettings();
        this.copyTo(that);
        return that;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    private boolean isEqualTo(ExtendedSettings other)
    {
        return other.enabled == this.enabled && other.level == this.level && ObjectUtil.valuesEqual(other.name, this.name);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtil.referenceEquals(null, obj))
        {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, obj))
        {
            return true;
        }

        if (!(obj instanceof ExtendedSettings))
        {
            return false;
        }

        return isEqualTo((ExtendedSettings)obj);
    }

    @Override
    public int hashCode()
    {
        // Combines the same three fields that equals compares, so equal objects hash equally; for
        // example, enabled true, level 2 and a null name give 31 * (31 * 1231 + 2) = 1183053.
        return 31 * (31 * Boolean.hashCode(this.enabled) + this.level) + (this.name == null ? 0 : this.name.hashCode());
    }

    @Override
    public Object Clone()
    {
        return this.copy();
    }

}
