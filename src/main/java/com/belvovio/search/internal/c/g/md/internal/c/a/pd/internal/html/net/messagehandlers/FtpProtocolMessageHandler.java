/*
 * Sends requests whose protocol matches FTP through an FtpWebRequest and stores the result in the
 * context. invoke sets the method (GET's name when none is given), the credentials,
 * pre-authentication, the timeout and the headers, and for POST or PUT with content it writes the
 * body before asking for the response. The reply body is buffered in memory and wrapped with the
 * FTP status code. A RuntimeException while getting or reading the response becomes a 400 carrying
 * the message, and the context is then passed to the next handler.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.messagehandlers;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.net.NetworkProtocols;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.HttpMethod;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.MessageHandler;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.StreamContent;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.StringContent;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.messagefilters.ProtocolMessageFilter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.io.StreamUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.text.StringConverter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.CredentialCache;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.WebRequest;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.FtpWebRequest;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.FtpWebResponse;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.HostCredentialProvider;

/**
 * Implements FTP network protocol message handler.
 */
public class FtpProtocolMessageHandler extends MessageHandler {

    /**
     * Creates a new instance of message handler for the FTP protocol.
     */
    public FtpProtocolMessageHandler() {
        // The filter built from NetworkProtocols.FTP limits this handler to FTP URIs.
        getFilters().addItem(new ProtocolMessageFilter(StringConverter.convert(NetworkProtocols.FTP)));
    }

    /**
     * Sends the message and receives response.
     *
     * @param context Message handling context.
    */
    @Override
    public void invoke(INetworkOperationContext context) {
        // The setup from here to the body write is outside the try block, so an exception here
        // leaves invoke without a response and without calling next; the cast expects an
        // FtpWebRequest.
        FtpWebRequest ftpRequest = (FtpWebRequest) WebRequest.create(context.getRequest().getRequestUri().getHref());
        ftpRequest.setMethod(context.getRequest().getMethod() != null
                ? context.getRequest().getMethod().getName()
                : HttpMethod.getGet().getName());
        // The request's own credentials win; the default credentials from CredentialCache are used
        // only when the request has none.
        HostCredentialProvider credentials = context.getRequest().getCredentials();
        if (credentials == null)
            credentials = CredentialCache.getDefaultCredentials();
        ftpRequest.setCredentials(credentials);
        ftpRequest.setPreAuthenticate(context.getRequest().getPreAuthenticate());
        // The request timeout's total milliseconds, a double, are converted through CastUtil
        // before being set on the FTP request.
        ftpRequest.setTimeout(
                CastUtil.convert(Double.valueOf(context.getRequest().getTimeout().getTotalMilliseconds()), 14));
        HttpProtocolMessageHandler.copyHeadersToRequest(context.getRequest().getHeaders(), ftpRequest);
        // A body is sent only for POST or PUT when content exists; a GET, or a POST with null
        // content, sends nothing.
        if ((HttpMethod.getPost().equals(context.getRequest().getMethod()) ||
                HttpMethod.getPut().equals(context.getRequest().getMethod())) &&
                context.getRequest().getContent() != null) {
            // The content's own headers are copied as well, before the request stream is obtained.
            HttpProtocolMessageHandler.copyHeadersToRequest(context.getRequest().getContent().getHeaders(), ftpRequest);
            Stream stream = ftpRequest.getRequestStream();
            byte[] buffer = context.getRequest().getContent().readAsByteArray();
            // The whole byte array is written in one call, and the stream is closed before the
            // response is requested.
            stream.write(buffer, 0, buffer.length);
            stream.close();
        }
        // read the response
        try {
            FtpWebResponse ftpResponse = (FtpWebResponse) ftpRequest.getResponse();
            try {
                Stream stream = ftpResponse.getResponseStream();
                try {
                    // The reply is buffered completely, so the stream and the FTP response can be
                    // disposed while the content stays readable; seek(0, 0) rewinds it for
                    // readers.
                    MemoryStream memoryStream = new MemoryStream();
                    StreamUtil.copy(stream, memoryStream);
                    memoryStream.flush();
                    memoryStream.seek(0, 0);
                    // Unlike the file handler, the status comes from the FTP response itself.
                    context.setResponse(new ResponseMessage(ftpResponse.getStatusCode()));
                    context.getResponse().setRequest(context.getRequest());
                    context.getResponse().setContent(new StreamContent(memoryStream));
                    HttpProtocolMessageHandler.copyHeadersToResponse(ftpResponse, context.getResponse());
                } finally {
                    if (stream != null)
                        stream.dispose();
                }
            } finally {
                if (ftpResponse != null)
                    ftpResponse.dispose();
            }
        } catch (RuntimeException e) {
            // Only failures from getting or reading the response reach this handler; the 400
            // response has no request set.
            context.setResponse(new ResponseMessage(400));
            context.getResponse().setContent(new StringContent(e.getMessage() != null ? e.getMessage() : e.toString()));
        }
        this.next(context);
    }
}
