/*
 * Holds one integer filter value, which is parsed from text through CodePageLookup and formatted
 * back as text through Converter. The no-argument constructor sets the value to zero.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.a.c.a.a.e.a.conversion.Converter;

class IntegerOption extends FilterBase {
    private int value;
	public int getValue()
	{
		return value;
	}

    public IntegerOption() {
        super(INTEGER_KIND);

        this.value = 0;
    }

    public IntegerOption(FilterOptions options, String text) {
        super(INTEGER_KIND, options);
        // The text constructor parses at once, so the value is set by the time construction ends.
        parseValue(text);
    }

    public IntegerOption(int value) {
        super(INTEGER_KIND);
        this.value = value;
    }

    @Override
    protected void parseValue(String text) {
        this.value = CodePageLookup.parse(text);
    }

    @Override
    protected String formatValue() {
        // The value is boxed before conversion because Converter.toText receives an object.
        return Converter.toText(Integer.valueOf(getValue()));
    }
}
