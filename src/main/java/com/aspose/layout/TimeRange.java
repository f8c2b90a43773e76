/*
 * Holds a start and an end time of day as tick values and measures how much of that span a set of
 * runs covers. The constructor folds both values into a single day and turns an end of 0 into a
 * full day. copy, clone and Clone build a new TimeRange and fill it through copyFrom; equals,
 * sameAs and hashCode all depend on start and end alone. overlapOf and sumOverlaps compute
 * intersections clamped at zero against RunRange values.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.lang.CloneableValue;
import com.belvovio.search.internal.c.a.t.private_.lang.TypeUtil;

class TimeRange extends CloneableValue
{
    /**
     * start is filled in place by copyTo, while end may be replaced outright in the constructor.
     */
    private final ArrayValue start = new ArrayValue();
    private ArrayValue end = new ArrayValue();

    public TimeRange()
    {
    }

    TimeRange(ArrayValue startValue, ArrayValue endValue)
    {
        normalize(startValue.copy()).copyTo(this.start);
        normalize(endValue.copy()).copyTo(this.end);
        // An end at midnight (0 after folding) becomes 864000000000 ticks, the full day, so a
        // range such as 22:00 to 00:00 ends at the day's end rather than before its start.
        if (this.end.getTicks() == 0L)
        {
            this.end = new ArrayValue(864000000000L);
        }

    }

    public TimeRange copy()
    {
        TimeRange result = new TimeRange();
        // copyFrom writes this range's values into its argument, so the new object receives them
        // here.
        this.copyFrom(result);
        return result;
    }

    /**
     * The argument is the destination: this range's start and end are copied into the target's
     * existing values.
     */
    public void copyFrom(TimeRange target)
    {
        this.start.copyTo(target.start);
        this.end.copyTo(target.end);
    }

    // Keeps only the part of the value within one day (864000000000 ticks).
    private static ArrayValue normalize(ArrayValue value)
    {
        long ticks = value.getTicks();
        long ticksPerDay = 864000000000L;
        // Example: 900000000000 ticks, one day plus one hour, leaves 36000000000; Java's % keeps
        // the dividend's sign, so negative ticks stay negative.
        long timeOfDay = ticks % ticksPerDay;
        ArrayValue result = new ArrayValue(timeOfDay);
        return result;
    }

    @Override
    public Object clone()
    {
        TimeRange result = this.copy();
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!TypeUtil.isInstanceOf(obj, TimeRange.class))
        {
            return false;
        }
        else
        {
            TimeRange other = TypeUtil.<TimeRange>castTo(obj, TimeRange.class);
            TimeRange otherCopy = other.copy().copy();
            // Comparison runs on a copy of the other range through sameAs, which requires both
            // start and end to be equal.
            return this.sameAs(otherCopy);
        }
    }

    final boolean sameAs(TimeRange other)
    {
        return this.getStart().equals(other.getStart().copy()) && this.getEnd().equals(other.getEnd().copy());
    }

    final ArrayValue getEnd()
    {
        return this.end;
    }

    final NumberBuilder overlapOf(RunRange run)
    {
        long latestStart = MathClamp.max(run.getStart().getTicks(), this.getStart().getTicks());
        long earliestEnd = MathClamp.min(run.getEnd().getTicks(), this.getEnd().getTicks());
        // Example: a range of 8:00 to 12:00 and a run of 10:00 to 14:00 give two hours in ticks;
        // disjoint spans give a negative difference that is clamped to 0.
        long length = earliestEnd - latestStart;
        long clamped = MathClamp.max(length, 0L);
        return new NumberBuilder(clamped);
    }

    final NumberBuilder sumOverlaps(RunList runs)
    {
        NumberBuilder total = NumberBuilder.ZERO.copy();

        // Overlaps are added one by one, so runs that overlap each other are counted more than
        // once.
        for (int i = 0; i < runs.size(); ++i)
        {
            NumberBuilder overlap = this.overlapOf(runs.get(i));
            NumberBuilder.add(total, overlap).copyTo(total);
        }

        return total;
    }

    final ArrayValue getStart()
    {
        return this.start;
    }

    @Override
    public int hashCode()
    {
        // Seeded with 17 and combining start then end, the same two fields that sameAs compares.
        byte seed = 17;
        int hash = 31 * seed + this.getStart().hashCode();
        hash = 31 * hash + this.getEnd().hashCode();
        return hash;
    }

    @Override
    public Object Clone()
    {
        // Behaves exactly like clone, returning a new copy.
        TimeRange result = this.copy();
        return result;
    }
}
