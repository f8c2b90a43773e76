/*
 * Sends a SOAP message over HTTP for an AbstractSoapClient and parses the reply. invoke serializes
 * the message into memory, builds a request from the client's address, timeout, headers,
 * credentials and compression setting, writes the bytes, then reads the whole response into a
 * string, rewrites it with a regular expression and parses it into a new SOAPMessage. The client's
 * handler and cookie container are created on first use and reused, so cookies carry over between
 * calls made through the same client.
 */
package com.belvovio.search.internal.items;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import com.belvovio.runtime.platform.net.CookieContainer;
import com.belvovio.runtime.platform.net.HttpRequest;
import com.belvovio.runtime.platform.net.HttpResponse;
import com.belvovio.runtime.platform.net.WebRequest;
import com.belvovio.runtime.system.Credentials;
import com.belvovio.runtime.system.collections.KeyValuePair;
import com.belvovio.runtime.system.errors.RuntimeIOException;
import com.belvovio.runtime.system.io.Stream;

class SoapMessageHandler implements SoapHandler {
    private AbstractSoapClient client;

    public SoapMessageHandler(AbstractSoapClient client) {
        this.client = client;
    }

    @Override
    public SOAPMessage invoke(SOAPMessage message) throws SOAPException, IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The whole message is buffered first so the same bytes can be logged and the content
        // length set before writing.
        message.writeTo(buffer);

        if (client.getLogger() != null) {
            // Logged text uses the platform default charset; the second argument is false for the
            // outgoing message and true for the response.
            client.logMessage(new String(buffer.toByteArray()), false);
        }

        HttpRequest request = (HttpRequest) WebRequest.create(client.address);

        if (client.clientInfo != null) {
            request.setClientInfo(client.clientInfo);
        }

        // A positive mode is used as the timeout; zero or negative falls back to 180000.
        if (client.mode > 0) {
            request.setTimeout(client.mode);
        } else {
            request.setTimeout(180000);
        }

        request.setMethod(StringDecoder.decode(new byte[]{}));

        if (client.getHeaders() != null) {
            for (KeyValuePair item : client.getHeaders()) {
                // Removing before adding leaves each configured header with only the client's
                // value, replacing any earlier one.
                request.getRequestHeaders().remove((String) item.getKey());
                request.getRequestHeaders().add((String) item.getKey(), (String) item.getValue());
            }
        }

        // A NamedSource is sent as a header instead of request credentials; its user name is
        // replaced by the source's account name when a source is present.
        if (client.security == null || !(client.security instanceof NamedSource)) {
            request.setCredentials(client.security);
        } else {
            request.setCredentials((Credentials) null);

            NamedSource credentials = (NamedSource) client.security;
            String userName = credentials.getUserName();

            if (credentials.getSource() != null) {
                userName = credentials.getSource().getAccount().getAccountName();
            }

            request.getRequestHeaders().remove(StringDecoder.decode(new byte[]{}));
            request.getRequestHeaders().add(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}) + userName);
        }

        request.setContentType(StringDecoder.decode(new byte[]{}));
        request.setContentLength((long) buffer.size());

        if (client.enabled) {
            request.setAutomaticDecompression(3);
            request.getRequestHeaders().add(StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}));
        }

        if (client.handler == null) {
            client.handler = new RequestSettings();
        }

        if (client.handler.getCookies() == null) {
            client.handler.setCookies(new CookieContainer());
        }

        // Reusing one container from client.handler keeps cookies set by earlier responses for
        // later requests.
        request.setCookieContainer(client.handler.getCookies());
        request.setKeepAlive(true);

        Stream requestStream = request.getRequestStream();

        try {
            requestStream.write(buffer.toByteArray(), 0, buffer.size());
        } finally {
            // The request stream is closed even when the write fails, before the response is
            // requested.
            requestStream.close();
        }

        HttpResponse result = (HttpResponse) request.getResponse();

        try {
            String response = readResponse(result.getResponseStream());
            // String.replaceAll treats the first argument as a regular expression and the second
            // as a replacement pattern.
            response = response.replaceAll(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
            if (client.getLogger() != null) {
                client.logMessage(response, true);
            }

            SOAPMessage output = MessageFactory.newInstance().createMessage(null,
                    new ByteArrayInputStream(response.getBytes(StringDecoder.decode(new byte[]{}))));
            return output;
        } finally {
            // The response is closed and disposed whether parsing succeeds or throws.
            result.close();
            result.dispose();
        }
    }

    private String readResponse(Stream stream) throws IOException
 {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        copyStream(stream, buffer, 0);
        return new String(buffer.toByteArray(), StringDecoder.decode(new byte[]{}));
    }

    static void copyStream(Stream fromStream, OutputStream toStream, long length) {
        if (fromStream == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}));
        }

        if (toStream == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}));
        }

        int numBytes = 0;
        // Copies in 64 KiB chunks until a read returns 0; write failures are rethrown unchecked as
        // RuntimeIOException with the original cause.
        byte[] buffer = new byte[65536];

        // A read of 0 bytes marks the end of the source stream.
        do {
            numBytes = fromStream.read(buffer, 0, buffer.length);

            if (numBytes == 0) {
                break;
            }

            try {
                toStream.write(buffer, 0, numBytes);
            } catch (IOException e) {
                throw new RuntimeIOException(StringDecoder.decode(new byte[]{}), e);
            }
        } while (true);
    }

    @Override
    public void onComplete() {
    }
}
