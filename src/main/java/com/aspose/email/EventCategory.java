/*
 * A value object for a category string and its description. Three instances are built at class
 * load from decoded constants, and only first and second are reachable through getters. The
 * constructor computes the display name once: the value itself, unless the value equals
 * DEFAULT_VALUE, in which case T.a on the description picks between the value and a formatted
 * value-plus-description. The hash of that name is cached. equals, areEqual and sameAs compare
 * only these names, through T.e, and never compare value or description directly.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

public class EventCategory {
     public static final String DEFAULT_VALUE=StringDecoder.decode(new byte[]{});
   	 public static final String FIRST_VALUE=StringDecoder.decode(new byte[]{});
   	 public static final String SECOND_VALUE=StringDecoder.decode(new byte[]{});

   	  /**
   	   * These instances must stay declared after the three strings. Their constructor reads
   	   * DEFAULT_VALUE, which static initialization order would still leave null if these lines
   	   * came first.
   	   */
   	  private static final  EventCategory first = new EventCategory(FIRST_VALUE, T.a);
      private static final  EventCategory second = new EventCategory(SECOND_VALUE, T.a);
   	  private static final EventCategory defaultCategory = new EventCategory(DEFAULT_VALUE, T.a);
        
    private final String value;
    private final String description;
    private final int hashCode;
    private final String name;

    public static EventCategory getFirst(){
        return first;
    }

    public static EventCategory getSecond() {
        return second;
    }

    /**
     * Package-level access, so categories are created only inside this package.
     */
    EventCategory(String value, String description)
    {
        this.value = value;
        this.description = description;
        if (!DEFAULT_VALUE.equals(getValue())){
            name = getValue();
        }
        else{
            name =  T.a(getDescription()) ? getValue() : T.a(StringDecoder.decode(new byte[]{}), new Object[]{DEFAULT_VALUE, description});
        }
         // Cached once, since name is final and is the only thing the equality methods look at.
         hashCode = name.hashCode();
    }

    public final String getValue()
    {
        return value;

    }

    public final String getDescription()
    {
        return description;
    }
    @Override
    public String toString()
    {

        return name;
    }

    @Override
    public int hashCode()
    {
        return hashCode;

    }

    @Override
    public boolean equals( Object obj ){

        if ( obj == null )
            return false;

        // A null from b.a also makes equals return false.
        EventCategory entry = b.a(obj,
                EventCategory.class);
        return entry != null && this.sameAs(entry);
    }

    /**
     * Two nulls count as equal and exactly one null does not; otherwise sameAs decides.
     */
    public static boolean areEqual( EventCategory entry1, EventCategory entry2){

        if ( entry1 == null && entry2 == null )
            return true;

        if ( entry1 == null || entry2 == null )
            return false;

        return entry1.sameAs(entry2);
    }

    public boolean sameAs( EventCategory entry ){

        return entry != null && T.e(toString(),entry.toString());
    }
}
