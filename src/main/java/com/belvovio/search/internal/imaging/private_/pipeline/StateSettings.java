/*
 * Holds a mutable value made of a flag and a name, and gives it copy, clone and value equality.
 * copy creates a new instance and copyTo fills it, and both clone methods return that copy, so the
 * result is a separate object with equal fields.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.core.lib.imaging.private_.runtime.CloneableValue;

public class StateSettings extends CloneableValue {

    public boolean enabled;

    public String name;

    public void copyTo(StateSettings that)
    {
        if (that == null)
        {
            that = new StateSettings();
        }

        that.enabled = this.enabled;
        that.name = this.name;
    }

    public StateSettings copy()
    {
        StateSettings that = new StateSettings();
        this.copyTo(that);
        return that;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    private boolean isEqualTo(StateSettings other)
    {
        return other.enabled == this.enabled && ObjectUtil.valuesEqual(other.name, this.name);
    }

    @Override
    public boolean equals(Object obj)
    {
        // A null argument returns false before the identity and type checks run.
        if (ObjectUtil.referenceEquals(null, obj))
        {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, obj))
        {
            return true;
        }

        if (!(obj instanceof StateSettings))
        {
            return false;
        }

        return isEqualTo((StateSettings)obj);
    }

    @Override
    public int hashCode()
    {
        // Hashes the two fields that equals compares; for example, enabled false with a null name
        // gives 31 * 1237 = 38347.
        return 31 * Boolean.hashCode(this.enabled) + (this.name == null ? 0 : this.name.hashCode());
    }

    @Override
    public Object Clone()
    {
        return this.copy();
    }


}
