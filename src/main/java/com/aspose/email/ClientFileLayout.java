/*
 * Adds nothing to LogLayout; the header text is passed straight through.
 */
package com.aspose.email;

/** Log formatter of the SMTP, POP3 and IMAP clients' log files (another name of {@link LogLayout}). */
class ClientFileLayout extends LogLayout
{
	ClientFileLayout(String headerText)
	{
		super(headerText);
	}
}
