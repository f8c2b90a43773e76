/*
 * Gives names to SMTP server reply codes as int constants, plus GeneralFailure as -1, which is not
 * a server reply. The static block registers each name with its value in an EnumBase descriptor,
 * so the registry can map between names and numbers. The class only holds constants; the private
 * constructor keeps it from being instantiated.
 */
package com.belvovio.search.internal.shaded.lib.md.internal.core.platform.runtime.port.ms.System.Net.Mail;

import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.runtime.types.EnumBase;

public final class SmtpStatusCode extends EnumBase {

	public static final int BadCommandSequence = 503;

	public static final int CannotVerifyUserWillAttemptDelivery = 252;

	public static final int ClientNotPermitted = 454;

	public static final int CommandNotImplemented = 502;

	public static final int CommandParameterNotImplemented = 504;

	public static final int CommandUnrecognized = 500;

	public static final int ExceededStorageAllocation = 552;

	public static final int GeneralFailure = -1;

	public static final int HelpMessage = 214;

	public static final int InsufficientStorage = 452;

	public static final int LocalErrorInProcessing = 451;

	public static final int MailboxBusy = 450;

	public static final int MailboxNameNotAllowed = 553;

	public static final int MailboxUnavailable = 550;

	/**
	 * 250 is the SMTP reply that a requested mail action completed.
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

	public static final int MustIssueStartTlsFirst = 530;

	private SmtpStatusCode() {
	}

	static {
		// The descriptor names Integer.class as the underlying type while each value is passed as
		// a long; every name and number here must stay equal to its field above, for example
		// BadCommandSequence and 503.
		register(new EnumBase.EnumDescriptor(SmtpStatusCode.class, Integer.class) {
			{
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
		});
	}
}
