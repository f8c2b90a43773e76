package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/**
 * The e-mail addresses of a contact.
 */
public class EmailAddressList extends i<EmailAddress> {
}
