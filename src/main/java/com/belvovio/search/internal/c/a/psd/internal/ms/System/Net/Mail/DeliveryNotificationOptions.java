/*
 * Defines delivery notification choices as int bit flags that can be combined with bitwise OR, and
 * registers each name with its value in the flags enum registry.
 */
package com.belvovio.search.internal.c.a.psd.internal.ms.System.Net.Mail;

import com.belvovio.search.internal.c.a.psd.internal.system.FlagsMarker;
import com.belvovio.search.internal.c.a.psd.runtime.VCardRecordAction;

@FlagsMarker
public final class DeliveryNotificationOptions extends VCardRecordAction {
    public static final int None = 0;
    public static final int OnSuccess = 1;
    public static final int OnFailure = 2;
    public static final int Delay = 4;
    /**
     * Never uses bit 27 (2 to the 27th), well apart from the low three flags, so OnSuccess |
     * OnFailure | Delay = 7 never overlaps it.
     */
    public static final int Never = 134217728;

    static {
        // The registered name and value pairs repeat the int fields above one for one, so a new
        // flag needs both a field and a matching addConstant.
        register((new VCardRecordAction.FlagsEnumInfo(DeliveryNotificationOptions.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("OnSuccess", 1L);
                addConstant("OnFailure", 2L);
                addConstant("Delay", 4L);
                addConstant("Never", 134217728L);
            }
        }));
    }

    private DeliveryNotificationOptions() {
    }
}
