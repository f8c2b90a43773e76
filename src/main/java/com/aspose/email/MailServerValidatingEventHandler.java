package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

/**
 Represents the method that will handle mail server validating events.
 **/
public abstract class MailServerValidatingEventHandler extends v {

    public abstract void onValidating(Object sender, MailServerValidatingEventArgs e);
}
