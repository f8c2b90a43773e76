/*
 * Defines SMTP access levels None, Connect and ConnectToUnrestrictedPort as int values 0 to 2 and
 * registers their names with the enum registry as a plain enum, not as flags.
 */
package com.belvovio.search.internal.c.a.psd.internal.ms.System.Net.Mail;

import com.belvovio.search.internal.c.a.psd.runtime.VCardRecordAction;

public final class SmtpAccess extends VCardRecordAction {
    public static final int None = 0;
    public static final int Connect = 1;
    public static final int ConnectToUnrestrictedPort = 2;

    static {
        register((new VCardRecordAction.EnumInfo(SmtpAccess.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("Connect", 1L);
                addConstant("ConnectToUnrestrictedPort", 2L);
            }
        }));
    }

    private SmtpAccess() {
    }
}
