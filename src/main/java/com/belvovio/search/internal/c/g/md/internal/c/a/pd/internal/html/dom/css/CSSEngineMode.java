/*
 * Holds the two CSS engine modes as int constants and, when the class is first loaded, passes
 * EnumBase.register a SimpleEnum that names each one; the private constructor stops instances
 * being made.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumTypeAttribute;

/**
 * CSSEngine Modes.
 */
@EnumTypeAttribute
public final class CSSEngineMode extends EnumBase
{
    public static final int Default = 0;
    public static final int NotStrict = 1;

    static
    {
        EnumBase.register(new EnumBase.SimpleEnum(CSSEngineMode.class, Integer.class)
        {
            {
                // The registered numbers are given as long but match the int constants Default and
                // NotStrict.
                addConstant("Default", (long) 0);
                addConstant("NotStrict", (long) 1);
            }
        });
    }

    private CSSEngineMode()
    {
    }
}
