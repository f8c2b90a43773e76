/*
 * Holds a label and a value, and caches their formatted text once, at construction.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class NameValuePair {
    public String label;

    public final String getLabel() {

        return label;
    }

    final void setLabel(String value) {
        label = value;
    }

    public String value;

    public final String getValue() {

        return value;
    }

    final void setValue(String value) {
        this.value = value;
    }

    private final String text;

    public NameValuePair(String label, String value) {
        setLabel(label);
        setValue(value);
        // The text is computed here only, so later setLabel or setValue calls do not change what
        // toString returns.
        this.text = NameValuePair.format(this);
    }

    @Override
    public String toString() {
        return text;
    }


    public static String describe(NameValuePair nameValuePair) {
        return format(nameValuePair);
    }

    public static String format(NameValuePair nameValuePair) {
        // Returns null for a null pair or an empty label; otherwise the pattern receives the
        // label's length, the label and the value as its three arguments.
        return nameValuePair == null || StringHelper.isNullOrEmpty(nameValuePair.getLabel()) ? null : StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{Integer.valueOf(nameValuePair.getLabel().length()), nameValuePair.getLabel(), nameValuePair.getValue()});
    }
}
