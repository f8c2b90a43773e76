package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

public abstract class QueryField {
    /**
     The field name.
     */
    protected final String fieldName;
    /**
     The MailQueryBuilder.
     */
    protected MailQueryBuilder builder;
    
    /**
     Constructs an instance of QueryField.
     
     @param field The field name.
     @param builder The MailQueryBuilder.
     */
    protected QueryField(String field, MailQueryBuilder builder) {
        if (T.a(field)) {
            throw new Q(StringDecoder.decode(new byte[] {}));
        }
        
        fieldName = field;
        this.builder = builder;
    }

}
