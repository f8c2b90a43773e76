/*
 * Builds a dictionary of seven format items whose values come from either a text set or an HTML
 * set of constants, chosen once by a flag at construction. The public constructor always picks the
 * text set, and the package constructor lets callers pick HTML by passing false. Both the flag and
 * the dictionary are final, so the item set cannot change after construction. Each key and value
 * is a string decoded from bytes, and the dictionary compares keys with the comparer from
 * StringComparers.keyComparer().
 */
package com.aspose.email;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringComparers;
import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.system.collections.generic.Dictionary;

/**
 * Options that control how an appointment is formatted. Text format is used by default.
 */
public class AppointmentFormattingOptions {
    
    /**
     * The seven htmlKey values are used only in the HTML branch of the constructor, one per
     * dictionary entry, in order 1 to 7.
     */
    private static final String htmlKey1 = StringDecoder.decode(new byte[]{});
    private static final String htmlKey2 = StringDecoder.decode(new byte[]{});
    private static final String htmlKey3 = StringDecoder.decode(new byte[]{});
    private static final String htmlKey4 = StringDecoder.decode(new byte[]{});
    private static final String htmlKey5 = StringDecoder.decode(new byte[]{});
    private static final String htmlKey6 = StringDecoder.decode(new byte[]{});
    private static final String htmlKey7 = StringDecoder.decode(new byte[]{});
    /**
     * The seven textKey values are used only in the text branch, mirroring the HTML entries one
     * for one.
     */
    private static final String textKey1 = StringDecoder.decode(new byte[]{});
    private static final String textKey2 = StringDecoder.decode(new byte[]{});
    private static final String textKey3 = StringDecoder.decode(new byte[]{});
    private static final String textKey4 = StringDecoder.decode(new byte[]{});
    private static final String textKey5 = StringDecoder.decode(new byte[]{});
    private static final String textKey6 = StringDecoder.decode(new byte[]{});
    private static final String textKey7 = StringDecoder.decode(new byte[]{});
    
    /**
     * True means the text item set was loaded into formatItems; false means the HTML set was.
     */
    private final boolean textFormat;
    
    /**
     * Maps decoded item names to the values of the chosen set; key lookups go through the comparer
     * given at construction.
     */
    private final Dictionary<String, String> formatItems;

    /**
     * Initializes a new instance of the "AppointmentFormattingOptions" class.
     */
    public AppointmentFormattingOptions() {
        // Passing true makes text the default format for every instance built through the public
        // constructor.
        this(true);
    }

    AppointmentFormattingOptions(boolean textFormat) {
        this.textFormat = textFormat;
        // The dictionary is created before the branch so that both branches fill the same instance
        // with exactly seven items.
        formatItems = new Dictionary<String, String>(StringComparers.keyComparer());
        // A false flag selects the HTML values; the keys added here are decoded separately from
        // the values.
        if (!textFormat) {
            formatItems.addItem(StringDecoder.decode(new byte[]{}), htmlKey1);
            formatItems.addItem(StringDecoder.decode(new byte[]{}), htmlKey2);
            formatItems.addItem(StringDecoder.decode(new byte[]{}), htmlKey3);
            formatItems.addItem(StringDecoder.decode(new byte[]{}), htmlKey4);
            formatItems.addItem(StringDecoder.decode(new byte[]{}), htmlKey5);
            formatItems.addItem(StringDecoder.decode(new byte[]{}), htmlKey6);
            formatItems.addItem(StringDecoder.decode(new byte[]{}), htmlKey7);
        } else {
            // The text branch adds seven entries in the same order as the HTML branch, differing
            // only in the values taken.
            formatItems.addItem(StringDecoder.decode(new byte[]{}), textKey1);
            formatItems.addItem(StringDecoder.decode(new byte[]{}), textKey2);
            formatItems.addItem(StringDecoder.decode(new byte[]{}), textKey3);
            formatItems.addItem(StringDecoder.decode(new byte[]{}), textKey4);
            formatItems.addItem(StringDecoder.decode(new byte[]{}), textKey5);
            formatItems.addItem(StringDecoder.decode(new byte[]{}), textKey6);
            formatItems.addItem(StringDecoder.decode(new byte[]{}), textKey7);
        }
    }
}
