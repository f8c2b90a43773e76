/*
 * Registers the SMTP status codes as named constants when the class is first initialized, pairing
 * each with Integer.class; the class only holds these values and cannot be instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Contains constants specifying the smtp status codes.
 */
public final class SmtpStatusCode extends l
{
    static
    {
        // The static block runs once, at class initialization, so every constant is registered
        // before any code reads one. The three-digit values follow SMTP reply grouping by leading
        // digit: 2 marks completion, 3 an intermediate reply, 4 a transient failure and 5 a
        // permanent failure. So 250 sits among the successes and 550 among the permanent refusals.
        l.a(new d(SmtpStatusCode.class, Integer.class)
        {
            {
                // The values 0 and -1 stand apart from the three-digit reply codes.
                addConstant(zbla.a(new byte[]{}), 0L);
                addConstant(zbla.a(new byte[]{}), -1L);
                addConstant(zbla.a(new byte[]{}), 211L);
                addConstant(zbla.a(new byte[]{}), 214L);
                addConstant(zbla.a(new byte[]{}), 220L);
                addConstant(zbla.a(new byte[]{}), 221L);
                addConstant(zbla.a(new byte[]{}), 235L);
                addConstant("", 250L);
                addConstant(zbla.a(new byte[]{}), 251L);
                addConstant(zbla.a(new byte[]{}), 252L);
                addConstant(zbla.a(new byte[]{}), 334L);
                addConstant(zbla.a(new byte[]{}), 354L);
                addConstant(zbla.a(new byte[]{}), 421L);
                addConstant(zbla.a(new byte[]{}), 432L);
                addConstant(zbla.a(new byte[]{}), 450L);
                addConstant(zbla.a(new byte[]{}), 451L);
                addConstant(zbla.a(new byte[]{}), 452L);
                addConstant(zbla.a(new byte[]{}), 454L);
                addConstant(zbla.a(new byte[]{}), 500L);
                addConstant(zbla.a(new byte[]{}), 501L);
                addConstant(zbla.a(new byte[]{}), 502L);
                addConstant(zbla.a(new byte[]{}), 503L);
                addConstant(zbla.a(new byte[]{}), 504L);
                addConstant(zbla.a(new byte[]{}), 530L);
                addConstant(zbla.a(new byte[]{}), 534L);
                addConstant(zbla.a(new byte[]{}), 535L);
                addConstant(zbla.a(new byte[]{}), 538L);
                addConstant(zbla.a(new byte[]{}), 550L);
                addConstant(zbla.a(new byte[]{}), 551L);
                addConstant(zbla.a(new byte[]{}), 552L);
                addConstant(zbla.a(new byte[]{}), 553L);
                addConstant(zbla.a(new byte[]{}), 554L);
            }
        });
    }

    private SmtpStatusCode()
    {
    }
}
