package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

/** 
 Collection of appenders.
 */
public class AppenderCollection extends a_2<IAppender> {
    /** 
 Adds a range of values to collection.
 
 @param value Range of values.
  */
    public final void addRange(Iterable<IAppender> value) {
        if (value != null) {
            for (IAppender v : value)
                rOa().addItem(v);

        }
    }

}
