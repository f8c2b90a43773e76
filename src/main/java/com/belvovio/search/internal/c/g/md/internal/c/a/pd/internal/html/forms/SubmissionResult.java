/*
 * Holds the request and response of one form submission together with the form that sent it. The
 * getters read from the response, and loadDocument turns that response into a Document through the
 * form's browsing context. dispose releases both messages and sets the response to null, so the
 * accessors that dereference it belong before dispose.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLFormElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.Content;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

/**
 * Represents the form submission result.
 */
public class SubmissionResult implements Disposable
{
    private RequestMessage request;
    private ResponseMessage response;
    private HTMLFormElement owner;

    public SubmissionResult(RequestMessage request, ResponseMessage response, HTMLFormElement owner)
    {
        this.request = request;
        this.response = response;
        this.owner = owner;
    }

    /**
     * Getting the response message.
     */
    public ResponseMessage getResponseMessage()
    {
        return response;
    }

    /**
     * Getting the content of response.
     */
    public Content getContent()
    {
        return response.getContent();
    }

    /**
     * Getting the value that indicates whether or not response has succeeded.
     */
    public boolean isSuccess()
    {
        return response.isSuccess();
    }

    /**
     * Loading the document from response.
     */
    public Document loadDocument()
    {
        // The loader comes from the form's owner document and that document's browsing context, so
        // the page the form belongs to decides how the response is loaded.
        return owner.getOwnerDocument().getBrowsingContext().getDocumentLoader().loadDocument(response);
    }

    @Override
    public void dispose()
    {
        // Each field is set to null after it is disposed, so a second call to dispose skips both
        // messages and has no further effect.
        if (request != null)
        {
            request.dispose();
            request = null;
        }
        if (response != null)
        {
            response.dispose();
            response = null;
        }
        owner = null;
    }
}
