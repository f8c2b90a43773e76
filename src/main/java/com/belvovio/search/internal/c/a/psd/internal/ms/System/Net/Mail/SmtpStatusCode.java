/*
 * Names SMTP server reply codes as int constants and registers each name with its value in the
 * enum registry, so a numeric reply can be matched to a name. The hundreds digit follows the SMTP
 * convention: 2xx means success, 3xx waiting for more input, 4xx a temporary failure and 5xx a
 * permanent failure.
 */
package com.belvovio.search.internal.c.a.psd.internal.ms.System.Net.Mail;

import com.belvovio.search.internal.c.a.psd.runtime.VCardRecordAction;

public final class SmtpStatusCode extends VCardRecordAction
{
    public static final int BadCommandSequence = 503;
    public static final int CannotVerifyUserWillAttemptDelivery = 252;
    public static final int ClientNotPermitted = 454;
    public static final int CommandNotImplemented = 502;
    public static final int CommandParameterNotImplemented = 504;
    public static final int CommandUnrecognized = 500;
    public static final int ExceededStorageAllocation = 552;
    /**
     * GeneralFailure is -1, outside every SMTP reply range, so it cannot collide with a code a
     * server sends.
     */
    public static final int GeneralFailure = -1;
    public static final int HelpMessage = 214;
    public static final int InsufficientStorage = 452;
    public static final int LocalErrorInProcessing = 451;
    public static final int MailboxBusy = 450;
    public static final int MailboxNameNotAllowed = 553;
    public static final int MailboxUnavailable = 550;
    /**
     * For example, a reply starting with 250 matches Ok, while 550 matches MailboxUnavailable.
     */
    public static final int Ok = 250;
    public static final int ServiceClosingTransmissionChannel = 221;
    public static final int ServiceNotAvailable = 421;
    public static final int ServiceReady = 220;
    public static final int StartMailInput = 354;
    public static final int SyntaxError = 501;
    public static final int SystemStatus = 211;
    public static final int TransactionFailed = 554;
    public static final int UserNotLocalTryAlternatePath = 551;
    public static final int UserNotLocalWillForward = 251;
    /**
     * The only name out of alphabetical order, after UserNotLocalWillForward; the registration
     * table keeps the same position.
     */
    public static final int MustIssueStartTlsFirst = 530;

    static {
        register((new VCardRecordAction.EnumInfo(SmtpStatusCode.class, Integer.class) {
            {
                // The 25 pairs repeat the 25 fields above in the same order and with the same
                // values, so a new code needs both a field and a matching addConstant.
                addConstant("BadCommandSequence", 503L);
                addConstant("CannotVerifyUserWillAttemptDelivery", 252L);
                addConstant("ClientNotPermitted", 454L);
                addConstant("CommandNotImplemented", 502L);
                addConstant("CommandParameterNotImplemented", 504L);
                addConstant("CommandUnrecognized", 500L);
                addConstant("ExceededStorageAllocation", 552L);
                addConstant("GeneralFailure", -1L);
                addConstant("HelpMessage", 214L);
                addConstant("InsufficientStorage", 452L);
                addConstant("LocalErrorInProcessing", 451L);
                addConstant("MailboxBusy", 450L);
                addConstant("MailboxNameNotAllowed", 553L);
                addConstant("MailboxUnavailable", 550L);
                addConstant("Ok", 250L);
                addConstant("ServiceClosingTransmissionChannel", 221L);
                addConstant("ServiceNotAvailable", 421L);
                addConstant("ServiceReady", 220L);
                addConstant("StartMailInput", 354L);
                addConstant("SyntaxError", 501L);
                addConstant("SystemStatus", 211L);
                addConstant("TransactionFailed", 554L);
                addConstant("UserNotLocalTryAlternatePath", 551L);
                addConstant("UserNotLocalWillForward", 251L);
                addConstant("MustIssueStartTlsFirst", 530L);
            }
        }));
    }

    /**
     * Private and never called, so the class only holds the constants and runs their registration
     * when it is loaded.
     */
    private SmtpStatusCode() {
    }
}
