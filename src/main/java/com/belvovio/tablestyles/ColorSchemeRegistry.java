/*
 * Pairs a per-instance store, which maps integer keys to strings and starts empty, with one
 * class-wide table of 38 office art color scheme URNs listed in a fixed order. The table is static
 * and final, so it is built once when the class is initialized and is shared by every instance.
 * The store is an instance field, so each registry holds its own entries. Nothing in the class
 * itself writes to the store or reads the table; both are only set up when their owner is created.
 */
package com.belvovio.tablestyles;

import com.belvovio.core.common.office.drawing.tablestyles.util.collections.KeyedStore;
import com.belvovio.core.common.office.drawing.tablestyles.support.keywords.KeywordTable;

/**
 * Declared without an access modifier, so only code in the com.belvovio.tablestyles package can
 * name or create it. The URN table holds three accent0 entries, five colorful entries, and five
 * entries for each of accent1 through accent6, which gives 3 + 5 + 30 = 38.
 */
class ColorSchemeRegistry {
    /**
     * Created fresh with each registry. A name stored in one instance is therefore not visible
     * through another, while the URN table stays the same for all of them.
     */
    private KeyedStore<Integer, String> colorSchemeNames = new KeyedStore<Integer, String>();

    // Office art color scheme URNs: accent0, colorful1 to colorful5, then accent1 to accent6 variants.
    private static final KeywordTable COLOR_SCHEME_URNS = new KeywordTable(
        "urn:microsoft.com/office/officeart/2005/8/colors/accent0_1",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent0_2",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent0_3",
        "urn:microsoft.com/office/officeart/2005/8/colors/colorful1",
        "urn:microsoft.com/office/officeart/2005/8/colors/colorful2",
        "urn:microsoft.com/office/officeart/2005/8/colors/colorful3",
        "urn:microsoft.com/office/officeart/2005/8/colors/colorful4",
        "urn:microsoft.com/office/officeart/2005/8/colors/colorful5",

        "urn:microsoft.com/office/officeart/2005/8/colors/accent1_1",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent1_2",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent1_3",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent1_4",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent1_5",

        "urn:microsoft.com/office/officeart/2005/8/colors/accent2_1",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent2_2",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent2_3",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent2_4",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent2_5",

        "urn:microsoft.com/office/officeart/2005/8/colors/accent3_1",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent3_2",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent3_3",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent3_4",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent3_5",

        "urn:microsoft.com/office/officeart/2005/8/colors/accent4_1",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent4_2",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent4_3",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent4_4",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent4_5",

        "urn:microsoft.com/office/officeart/2005/8/colors/accent5_1",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent5_2",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent5_3",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent5_4",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent5_5",

        "urn:microsoft.com/office/officeart/2005/8/colors/accent6_1",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent6_2",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent6_3",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent6_4",
        "urn:microsoft.com/office/officeart/2005/8/colors/accent6_5"
    );
}
