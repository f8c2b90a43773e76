package com.belvovio.search.internal.c.a.i.internal.compression;

import com.belvovio.search.internal.vendor.common.imaging.internal.objects.BaseObject;

/**
 * Holds the state of an encoder run, with value equality and cloning.
 */
public class EncoderState extends BaseObject
{
    protected byte prevValue;

    protected byte prevMark;

    protected int count;

    protected int offset;

    /**
     * Copies this state data to another state.
     *
     * @param obj The destination state.
     */
    public void copyTo(EncoderState obj)
    {
        obj.prevValue = this.prevValue;
        obj.prevMark = this.prevMark;
        obj.count = this.count;
        obj.offset = this.offset;
    }

    /**
     * Creates a copy of this state.
     *
     * @return A copy of this state.
     */
    public EncoderState copyState()
    {
        // Always creates a plain EncoderState, so a subclass instance is copied only as its four
        // base fields.
        EncoderState newState = new EncoderState();
        copyTo(newState);
        return newState;
    }

    /**
     * Compares this state with another one.
     *
     * @param state Another state.
     * @return {@code true} if states are equal.
     */
    private boolean matchesState(EncoderState state)
    {
        return state.prevValue == this.prevValue
                && state.prevMark == this.prevMark
                && state.count == this.count
                && state.offset == this.offset;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof EncoderState))
        {
            return false;
        }
        return matchesState((EncoderState) obj);
    }

    @Override
    public int hashCode()
    {
        // Parsed as (offset ^ prevValue) | (count ^ prevMark). It uses only the fields equals
        // compares, so equal states hash alike.
        return this.offset ^ this.prevValue | this.count ^ this.prevMark;
    }

    @Override
    public Object Clone()
    {
        return copyState();
    }

    @Override
    public void CloneTo(Object obj)
    {
        // obj must be an EncoderState. Anything else throws ClassCastException.
        copyTo((EncoderState) obj);
    }
}
