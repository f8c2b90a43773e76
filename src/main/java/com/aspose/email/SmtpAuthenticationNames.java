/*
 * Holds one package-level string constant b, set from bbd.a when the class loads.
 */
package com.aspose.email;

/** Hidden string constants of the mail package's SMTP authentication names. */
final class SmtpAuthenticationNames {
	static final String b = bbd.a(new byte[] {});

	private SmtpAuthenticationNames() {
	}
}
