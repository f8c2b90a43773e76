/*
 * Serves requests whose protocol matches the FILE protocol by reading the target through a
 * FileWebRequest and storing a 200 response in the context. invoke clears the query part of the
 * URI, creates the request, copies the request headers onto it, buffers the whole file in memory,
 * and then copies the response headers back. The content type is finally chosen from the file
 * extension. Any RuntimeException along the way becomes a 400 response carrying the exception
 * message, and in both cases the context is handed to the next handler.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.messagehandlers;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.Url;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.net.NetworkProtocols;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.MessageHandler;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.StreamContent;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.StringContent;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.messagefilters.ProtocolMessageFilter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.io.StreamUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.text.StringConverter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.PathUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.CredentialCache;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.WebRequest;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.FileWebRequest;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.FileWebResponse;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 * Implements FILE network protocol message handler.
 */
public class FileProtocolMessageHandler extends MessageHandler {

    /**
     * Creates a new instance of protocol message handler for the FILE protocol.
     */
    public FileProtocolMessageHandler() {
        // The filter built from NetworkProtocols.FILE is what restricts this handler to file URIs;
        // the filter adds the colon if it is missing.
        getFilters().addItem(new ProtocolMessageFilter(StringConverter.convert(NetworkProtocols.FILE)));
    }

    /**
     * Sends the message and receives response.
     *
     * @param context Message handling context.
     */
    @Override
    public void invoke(INetworkOperationContext context) {
        try {
            Url url = new Url(context.getRequest().getRequestUri().getHref());
            // The request is built from this copy with its search part emptied, so the query
            // string is not part of the address handed to WebRequest.create.
            url.setSearch(NullValue.EMPTY);
            // The cast expects WebRequest.create to return a FileWebRequest; any other type throws
            // ClassCastException, which is caught below and becomes a 400 response.
            FileWebRequest fileRequest = (FileWebRequest) WebRequest.create(url.getHref());
            // When the request has no method, the FileWebRequest keeps its own default.
            if (context.getRequest().getMethod() != null)
                fileRequest.setMethod(context.getRequest().getMethod().toString());
            fileRequest.setCredentials(CredentialCache.getDefaultCredentials());

            HttpProtocolMessageHandler.copyHeadersToRequest(context.getRequest().getHeaders(), fileRequest);
            FileWebResponse fileResponse = (FileWebResponse) fileRequest.getResponse();
            try {
                // read the response
                Stream stream = fileResponse.getResponseStream();
                try {
                    MemoryStream memoryStream = new MemoryStream();
                    // The file is copied completely into memory, so the source stream and the file
                    // response can be disposed in the finally blocks while the content stays
                    // readable.
                    StreamUtil.copy(stream, memoryStream);
                    memoryStream.flush();
                    // Rewinding to position 0 lets readers of the StreamContent start at the first
                    // byte instead of at the end left by the copy.
                    memoryStream.seek(0, 0);
                    // A successful file read always yields status 200, because no status comes
                    // from the file response.
                    context.setResponse(new ResponseMessage(200));
                    context.getResponse().setRequest(context.getRequest());
                    context.getResponse().setContent(new StreamContent(memoryStream));
                    HttpProtocolMessageHandler.copyHeadersToResponse(fileResponse, context.getResponse());
                    // The media type is set after the headers are copied, so the value taken from
                    // the extension of the request URI is the one left on the response.
                    context.getResponse().getHeaders().getContentType().setMediaType(
                            MimeType.fromFileExtension(
                                    PathUtil.getExtension(context.getRequest().getRequestUri().getHref())));
                } finally {
                    if (stream != null)
                        stream.dispose();
                }
            } finally {
                if (fileResponse != null)
                    fileResponse.dispose();
            }
        } catch (RuntimeException e) {
            // On failure, the response carries only the status and the message text; its request
            // is not set, unlike on the success path.
            context.setResponse(new ResponseMessage(400));
            context.getResponse().setContent(new StringContent(e.getMessage() != null ? e.getMessage() : e.toString()));
        }
        // next runs after both success and a caught failure, so the pipeline always continues with
        // some response.
        this.next(context);
    }
}
