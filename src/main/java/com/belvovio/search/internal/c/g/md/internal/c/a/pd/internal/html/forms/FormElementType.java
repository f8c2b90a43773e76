/*
 * Defines the int codes 0 to 6 that field wrappers pass up through FormElement to FormField, and
 * registers each name with EnumBase.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

public final class FormElementType extends EnumBase {
    public static final int Unknown = 0;

    public static final int Input = 1;

    public static final int Select = 2;

    public static final int TextArea = 3;

    public static final int Option = 4;

    public static final int Button = 5;

    public static final int DataList = 6;

    static {
        // The instance-initializer block adds each name and code to the builder before register
        // receives it.
        register(new EnumBuilder(FormElementType.class, Integer.class) {
            {
                addValue("Unknown", Unknown);
                addValue("Input", Input);
                addValue("Select", Select);
                addValue("TextArea", TextArea);
                addValue("Option", Option);
                addValue("Button", Button);
                addValue("DataList", DataList);
            }
        });
    }

    private FormElementType() {
    }

}
