/*
 * Parses the server's reply to an extensions query and turns it into capability settings.
 * processResponse checks the status first. A 250 reply stores every line after the first as one
 * extension string, passes the list to the result and then calls applyExtensions. Any other code
 * below 400 is reported as a protocol violation, while codes from 400 up become a
 * ProtocolException that keeps the server's status code. applyExtensions reads the stored list and
 * sets flags on the client and on the capabilities object.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shared.core.runtime.platform.system.lang.types.KeywordTable;

class ExtensionsReply extends ProtocolReply {

    public ExtensionsReply(Connection connection, String command) {
        super(StringDecoder.decode(new byte[]{}), connection, command);
    }


    public ExtensionsReply(String name, Connection connection, String command) {
        super(name, connection, command);
    }


    @Override
    public void processResponse() {
        super.processResponse();
        switch (getStatusCode()) {
            case 250: {



                extensions = new String[getLines().length - 1];
                for (int i = 1; i < getLines().length; i++) {
                    extensions[i - 1] = getLines()[i].getLineText();
                }
                String[] extensions = this.extensions;
                if (extensions == null) {
                    extensions = new String[0];
                }
                getResult().setExtensions(extensions);
                applyExtensions();
                break;
            }
            default: {

                if (getStatusCode() < 400) {
                    throw new ProtocolException("The server committed a protocol violation.", getResponseText());
                }
                else {
                    throw new ProtocolException(getStatusCode(), getResponseText(), true);
                }
            }
        }
    }

    private volatile String[] extensions;

    private static final KeywordTable extensionKeywords = new KeywordTable(StringDecoder.decode(new byte[]{}));

    protected final void applyExtensions() {

        // This is null only when no 250 reply has been parsed, and the client and capabilities are
        // then left untouched.
        if (this.extensions == null) {
            return;
        }
        long options = 0;
        // The flag is reset first so an earlier reply cannot leave it set; only a keyword-table
        // match at index 0 turns it back on.
        getClient().setListedKeywordSupported(false);
        for (String extension : extensions) {
            String extension1 = extension == null ? "" : extension;
            switch (extensionKeywords.indexOf(StringHelper.toUpper(extension1))) {
                case 0: {
                    getClient().setListedKeywordSupported(true);
                    break;
                }
            }

            // A line matching this five-character prefix is split on spaces, and each word naming
            // a known ServerOption adds its flag; unknown words are skipped.
            if (StringHelper.compare(extension1, 0, StringDecoder.decode(new byte[]{}), 0, 5, true) == 0) {

                String[] options1 = StringHelper.split(extension1, (char) 32);
                for (String value : options1) {

                    ServerOption i = ServerOption.fromName(value);
                    if (i != null) {
                        options |= (int)i.getFlag();
                    }
                }
            }
            else {
                if (StringHelper.compare(extension1, 0, StringDecoder.decode(new byte[]{}), 0, 3, true) == 0) {
                    getCapabilities().setShortKeywordSupported(true);
                }
                else {
                    if (StringHelper.compare(extension1, 0, StringDecoder.decode(new byte[]{}), 0, 8, true) == 0) {
                        getCapabilities().setLongKeywordSupported(true);
                    }
                }
            }
        }
        // This is written even when zero, replacing any earlier option flags.
        getCapabilities().setOptionFlags(options);
    }
}
