package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.NotImplementedException;
import com.belvovio.search.internal.c.a.ms.d.z;

/**
 Represents a multicast delegate; that is, a delegate that can have more than one element in its invocation list.
 */
public abstract class MulticastDelegate extends z
{
    /**
     Gets the invocation list of the delegate.
     <p>
     !!! JAVA: This method isn't implemented.
     */
    @Override
    public final z[] getInvocationList()
    {
        // Combining, removing and listing all throw, so only single-target delegates are
        // supported.
        throw new NotImplementedException();
    }

    @Override
    protected z combineImpl(z d)
    {
        //This method isn't implemented in Java version
        throw new NotImplementedException();
    }

    @Override
    protected final z removeImpl(z value)
    {
        throw new NotImplementedException();
    }

    /**
     Gets a unique identifier for this delegate, or null if it has none.
     */
    public String getDelegateId() {
        // Null by default, so equality falls back to equals unless a subclass supplies ids.
        return null;
    }

    /**
     Two delegates are equal if both have identifiers and these match; otherwise {@code equals} decides.
     */
    public static boolean op_Equality(MulticastDelegate d1, MulticastDelegate d2) {
        // Two nulls are equal; a null and a non-null are not. Ids decide only when both have one:
        // two distinct objects with id "x" are equal.
        if (d1 == null)
            return d2 == null;
        final String id1 = d1.getDelegateId();
        if (id1 != null && d2 != null && d2.getDelegateId() != null) {
            return id1.equals(d2.getDelegateId());
        }
        return d1.equals(d2);
    }

    /**
     * Exact negation of op_Equality; keep the two in sync.
     */
    public static boolean op_Inequality(MulticastDelegate d1, MulticastDelegate d2) {
        if (d1 == null)
            return d2 != null;
        final String id1 = d1.getDelegateId();
        if (id1 != null && d2 != null && d2.getDelegateId() != null) {
            return !id1.equals(d2.getDelegateId());
        }
        return !d1.equals(d2);
    }
}
