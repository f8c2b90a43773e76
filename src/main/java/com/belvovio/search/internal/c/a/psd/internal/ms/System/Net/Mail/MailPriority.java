/*
 * Defines the three message priority levels as int constants (Normal 0, Low 1, High 2) and
 * registers their names with the enum registry as plain alternatives, not combinable bits.
 */
package com.belvovio.search.internal.c.a.psd.internal.ms.System.Net.Mail;

import com.belvovio.search.internal.c.a.psd.runtime.VCardRecordAction;

public final class MailPriority extends VCardRecordAction
{
    public static final int Normal = 0;
    public static final int Low = 1;
    public static final int High = 2;

    static {
        register((new VCardRecordAction.EnumInfo(MailPriority.class, Integer.class) {
            {
                addConstant("Normal", 0L);
                addConstant("Low", 1L);
                addConstant("High", 2L);
            }
        }));
    }

    private MailPriority() {
    }

}
