/*
 * Integer codes 1 to 22 for the input kinds, registered with EnumBase under their names so that
 * EnumHelper can turn a code back into a name for InputElement's error messages. The codes must
 * keep the same order as the keywords in InputElement's inputTypeNames and its two switches. 0 has
 * no name here and is what InputElement.getType returns for an unknown keyword.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

public final class InputElementType extends EnumBase {
    public static final int Hidden = 1;
    public static final int Text = 2;
    public static final int Search = 3;
    public static final int Telephone = 4;
    public static final int Url = 5;
    public static final int Email = 6;
    public static final int Password = 7;
    public static final int Date = 8;
    public static final int Month = 9;
    public static final int Week = 10;
    public static final int Time = 11;
    public static final int LocalDateTime = 12;

    public static final int Number = 13;
    public static final int Range = 14;
    public static final int Color = 15;

    public static final int Checkbox = 16;
    public static final int Radio = 17;
    public static final int File = 18;

    public static final int Submit = 19;
    public static final int Image = 20;
    public static final int Reset = 21;
    public static final int Button = 22;

    static {
        // Registers each name with its code as a long; a constant added above needs a matching
        // addValue here so its name is registered.
        EnumBase.register(new EnumBase.ValueMap(InputElementType.class, Integer.class) {
            {
                addValue("Hidden", 1L);
                addValue("Text", 2L);
                addValue("Search", 3L);
                addValue("Telephone", 4L);
                addValue("Url", 5L);
                addValue("Email", 6L);
                addValue("Password", 7L);
                addValue("Date", 8L);
                addValue("Month", 9L);
                addValue("Week", 10L);
                addValue("Time", 11L);
                addValue("LocalDateTime", 12L);
                addValue("Number", 13L);
                addValue("Range", 14L);
                addValue("Color", 15L);
                addValue("Checkbox", 16L);
                addValue("Radio", 17L);
                addValue("File", 18L);
                addValue("Submit", 19L);
                addValue("Image", 20L);
                addValue("Reset", 21L);
                addValue("Button", 22L);
            }
        });
    }

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private InputElementType() {
    }
}
