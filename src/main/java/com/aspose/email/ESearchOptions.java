/*
 * Models a set of up to four search flags held as bits of an int, as a QueryField. equalsOptions
 * treats two nulls as equal and one null as unequal, and otherwise compares the bit values.
 * toString turns each set bit, lowest first, into a StringDecoder word separated by spaces. It
 * then prefixes a string formatted from the field name and "=" and appends "')". A value of 0
 * produces no text.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.text.TextBuilder;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.helpers.StringHelper;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators;

public class ESearchOptions extends QueryField {
    public static boolean equalsOptions(ESearchOptions optionsA, ESearchOptions optionsB) {
        if (optionsA == null && optionsB == null)
            return true;
        else if ((optionsA != null && optionsB == null) || optionsA == null)
            return false;
        else
            return optionsA.value == optionsB.value;
    }

    private static final ESearchOptions NONE = new ESearchOptions(0);
    private static final ESearchOptions FIRST_FLAG = new ESearchOptions(1);
    private static final ESearchOptions SECOND_FLAG = new ESearchOptions(2);
    private static final ESearchOptions THIRD_FLAG = new ESearchOptions(4);
    private static final ESearchOptions FOURTH_FLAG = new ESearchOptions(8);    
    
    private final int value;
    
    ESearchOptions() {
        this(0);        
    }

    ESearchOptions(int value) {
        this(value, null);
    }

    ESearchOptions(int value, MailQueryBuilder parent) {
        super(StringDecoder.decode(new byte[]{}), parent);
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!Operators.is(obj, ESearchOptions.class))
            return false;

        return ESearchOptions.equalsOptions(this, (ESearchOptions) obj);
    }

    @Override
    public String toString() {
        TextBuilder builder = new TextBuilder();
        // For example, value 5 sets bits 1 and 4, giving the first and third words joined by one
        // space; the space is added only once the builder already holds text.
        if ((this.value & 1) > 0)
            builder.append((builder.getLength() > 0 ? " " : "") + StringDecoder.decode(new byte[]{}));

        if ((this.value & 2) > 0)
            builder.append((builder.getLength() > 0 ? " " : "") + StringDecoder.decode(new byte[]{}));

        if ((this.value & 4) > 0)
            builder.append((builder.getLength() > 0 ? " " : "") + StringDecoder.decode(new byte[]{}));

        if ((this.value & 8) > 0)
            builder.append((builder.getLength() > 0 ? " " : "") + StringDecoder.decode(new byte[]{}));

        if (builder.getLength() > 0)
            builder.insert(0, StringHelper.format(StringDecoder.decode(new byte[]{}), 
                new Object[] { this.fieldName, "=" })).append("')");

        return builder.toString();
    }  
 
}
