/*
 * Defines the int codes 1 to 3 for button types and registers each by name with EnumBase; the
 * private constructor keeps the class from being instantiated.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ButtonType extends EnumBase {
    public static final int Submit = 1;

    public static final int Reset = 2;

    public static final int Button = 3;

    static {
        register(new EnumBuilder(ButtonType.class, Integer.class) {
            {
                addValue("Submit", Submit);
                addValue("Reset", Reset);
                addValue("Button", Button);
            }
        });
    }

    private ButtonType() {
    }
}
