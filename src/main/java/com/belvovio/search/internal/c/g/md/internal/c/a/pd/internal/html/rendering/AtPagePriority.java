package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Priority of standard page size.
 */
public final class AtPagePriority extends EnumBase {
    private AtPagePriority() {
    }

    static {
        // The registered names and numbers must stay equal to the int constants below, because
        // callers store and compare plain ints.
        register(new Descriptor(AtPagePriority.class, Integer.class) {
            {
                addValue("OptionsPriority", 0L);
                addValue("CssPriority", 1L);
            }
        });
    }

    /**
     * Options override css @page settings.
     */
    public static final int OptionsPriority = 0;
    /**
     * Css @page settings overrides options.
     */
    public static final int CssPriority = 1;
}
