/*
 * Defines the delivery methods Network (0), SpecifiedPickupDirectory (1) and
 * PickupDirectoryFromIis (2) as int constants and registers each name with its value in the enum
 * registry as plain alternatives.
 */
package com.belvovio.search.internal.c.a.psd.internal.ms.System.Net.Mail;

import com.belvovio.search.internal.c.a.psd.runtime.VCardRecordAction;

public final class SmtpDeliveryMethod extends VCardRecordAction {
    public static final int Network = 0;
    public static final int SpecifiedPickupDirectory = 1;
    public static final int PickupDirectoryFromIis = 2;

    static {
        register((new VCardRecordAction.EnumInfo(SmtpDeliveryMethod.class, Integer.class) {
            {
                addConstant("Network", 0L);
                addConstant("SpecifiedPickupDirectory", 1L);
                addConstant("PickupDirectoryFromIis", 2L);
            }
        }));
    }

    private SmtpDeliveryMethod() {
    }
}
