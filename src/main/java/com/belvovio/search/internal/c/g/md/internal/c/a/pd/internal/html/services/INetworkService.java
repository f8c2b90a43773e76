/*
 * Declares a service that exposes a replaceable UrlResolver and a MessageHandlerCollection; the
 * handler collection has only a getter and no setter.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.MessageHandlerCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.UrlResolver;

public interface INetworkService extends IService {
    UrlResolver getUrlResolver();

    void setUrlResolver(UrlResolver value);

    MessageHandlerCollection getMessageHandlers();
}
