package com.belvovio.search.common;

public abstract class MulticastDelegate extends com.belvovio.search.internal.c.a.ms.d.z {
    
    @Override
    public final com.belvovio.search.internal.c.a.ms.d.z[] getInvocationList() {
        // Invocation lists, combining and removing always throw, so a delegate of this type cannot
        // be merged with others.
        throw new com.belvovio.search.internal.c.a.ms.d.NotImplementedException();
    }
    
    @Override
    protected com.belvovio.search.internal.c.a.ms.d.z combineImpl(com.belvovio.search.internal.c.a.ms.d.z value) {
        throw new com.belvovio.search.internal.c.a.ms.d.NotImplementedException();
    }
    
    @Override
    protected final com.belvovio.search.internal.c.a.ms.d.z removeImpl(com.belvovio.search.internal.c.a.ms.d.z value) {
        throw new com.belvovio.search.internal.c.a.ms.d.NotImplementedException();
    }
    
    public String getDelegateId() {
        return null;
    }
    
    public static boolean op_Equality(MulticastDelegate d1, MulticastDelegate d2) {
        // Two nulls are equal. Ids are compared only when both sides have one; otherwise equals
        // decides, which the null default of getDelegateId always leads to.
        if (d1 == null)
            return d2 == null;
        
        String id1 = d1.getDelegateId();
        if (id1 != null && d2 != null && d2.getDelegateId() != null)
            return id1.equals(d2.getDelegateId());
        
        return d1.equals(d2);
    }
    
    public static boolean op_Inequality(MulticastDelegate d1, MulticastDelegate d2) {
        // Exact negation of op_Equality, including the null cases.
        if (d1 == null)
            return d2 != null;
        
        String id1 = d1.getDelegateId();
        if (id1 != null && d2 != null && d2.getDelegateId() != null)
            return !id1.equals(d2.getDelegateId());
        
        return !d1.equals(d2);
    }
}
