/*
 * Base for delegates that compare by an optional id: the inherited list operations are shut off
 * with NotImplementedException, and the static equality helpers use getDelegateId when both sides
 * supply one.
 */
package com.belvovio.search.common;

public abstract class MulticastDelegate extends com.belvovio.search.internal.c.a.ms.d.z {
    
    @Override
    public final com.belvovio.search.internal.c.a.ms.d.z[] getInvocationList() {
        // Invocation lists, combining and removing always throw, so a delegate of this type cannot
        // be merged with others.
        throw new com.belvovio.search.internal.c.a.ms.d.NotImplementedException();
    }
    
    /**
     * Unlike the other two, combineImpl is not final, so a subclass may override it.
     */
    @Override
    protected com.belvovio.search.internal.c.a.ms.d.z combineImpl(com.belvovio.search.internal.c.a.ms.d.z value) {
        throw new com.belvovio.search.internal.c.a.ms.d.NotImplementedException();
    }
    
    @Override
    protected final com.belvovio.search.internal.c.a.ms.d.z removeImpl(com.belvovio.search.internal.c.a.ms.d.z value) {
        throw new com.belvovio.search.internal.c.a.ms.d.NotImplementedException();
    }
    
    /**
     * A subclass that returns a non-null id is compared with another id-bearing delegate by string
     * equality of the ids.
     */
    public String getDelegateId() {
        return null;
    }
    
    public static boolean op_Equality(MulticastDelegate left, MulticastDelegate right) {
        // Two nulls are equal. Ids are compared only when both sides have one; otherwise equals
        // decides, which the null default of getDelegateId always leads to.
        if (left == null)
            return right == null;
        
        String leftId = left.getDelegateId();
        // Example: ids "a" and "a" give true even for distinct objects; id "a" against a null id
        // falls through to left.equals(right).
        if (leftId != null && right != null && right.getDelegateId() != null)
            return leftId.equals(right.getDelegateId());
        
        // right may be null here, so equals receives null when only left exists.
        return left.equals(right);
    }
    
    public static boolean op_Inequality(MulticastDelegate left, MulticastDelegate right) {
        // Exact negation of op_Equality, including the null cases.
        if (left == null)
            return right != null;
        
        String leftId = left.getDelegateId();
        if (leftId != null && right != null && right.getDelegateId() != null)
            return !leftId.equals(right.getDelegateId());
        
        return !left.equals(right);
    }
}
