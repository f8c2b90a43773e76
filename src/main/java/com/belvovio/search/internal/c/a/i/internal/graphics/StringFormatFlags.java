/*
 * Registers each StringFormatFlags name with its own single-bit integer when the class is
 * initialized, so values combine with OR: NoClip, LineLimit and FitBlackBox give 16384 + 8192 + 4
 * = 0x6004, the set createGenericDefault uses.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.shared.platform.core.internal.arrays.Flags;
import com.belvovio.search.internal.shared.platform.core.system.EnumType;

/**
 * Flag values for the layout options of a StringFormat.
 */
@Flags
public final class StringFormatFlags extends EnumType {

    static {
        EnumType.register(new EnumType.Registration(StringFormatFlags.class, Integer.class) {
            {
                add("DirectionRightToLeft", 1);
                add("DirectionVertical", 2);
                add("DisplayFormatControl", 32);
                add("FitBlackBox", 4);
                add("LineLimit", 8192);
                add("MeasureTrailingSpaces", 2048);
                add("NoClip", 16384);
                add("NoFontFallback", 1024);
                add("NoWrap", 4096);


            }
        });
    }
}
