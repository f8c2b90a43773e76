package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

/*
* Base interface for specifies network operation context.
*/
public interface INetworkOperationContext
{

    /**
     * Both messages are settable so handlers along the pipeline can replace them.
     */
    RequestMessage getRequest();

    void setRequest(RequestMessage request);

    ResponseMessage getResponse();

    void setResponse(ResponseMessage response);
}
