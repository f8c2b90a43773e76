package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents playcounter frame of the ID3 v2.x metadata.
 */
public final class ID3V2PlayCounterFrame extends ID3V2TagFrame
{
    // package-private
    ID3V2PlayCounterFrame(long value)
    {
        super("PCNT");
        // getValue() returns 0 when this property is unset.
        this.setValue("PcntValue", value);
    }
    
    /**
     * The value of the counter.
     */
    public final long getValue()
    {
        return this.getValue("PcntValue").orDefault(0L).longValue();
    }
}
