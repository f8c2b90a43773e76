/*
 * Declares the culture accessors each mail message subclass implements; holds no state itself.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

/**
 * Base of the mail messages: the culture (text encoding) used for the message content.
 */
public abstract class MailBase {
	abstract l getCulture();

	abstract void setCulture(l value);
}
