/*
 * Handles a response by keeping a stack of integer states whose top picks both the command text
 * and how response lines are read. In state 1 it builds a command from code and an optional name,
 * then loads the first data block into dataStream, decoding it as Base64 or quoted-printable when
 * compressionMode asks for that. In state 2 it builds a command from code alone, then reads
 * keyword tokens, storing one value and parsing a nested list into a ResultNode tree held in root.
 * An empty stack reads as Integer.MAX_VALUE, which isDone treats as finished alongside completion,
 * cancellation and error.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.core.platform.base.runtime.framework.io.ByteStream;
import com.belvovio.shaded.core.platform.base.runtime.lang.collections.NameStack;
import com.belvovio.shaded.core.platform.base.runtime.lang.lookup.KeywordTable;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.shaded.core.platform.base.runtime.lang.primitives.NumberHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.core.platform.base.runtime.lang.text.TextBuffer;

class ResponseParser extends ResponseBase {
    protected volatile int code;
    protected volatile String name;
    protected volatile ByteStream dataStream;
    protected volatile ResultNode root;
    protected volatile String value;
    /**
     * Mode 1 selects Base64Decoder and 0 selects QuotedPrintableDecoder; -1 or any other value
     * passes the bytes through unchanged.
     */
    protected volatile int compressionMode = -1;
    /**
     * Every access locks on the stack itself, so the volatile fields do not guard it.
     */
    private final NameStack<Integer> stateStack = new NameStack<Integer>();

    public ResponseParser(final Connection connection) {
        super(connection);
        // With only state 0 on the stack, buildCommand throws and execute does nothing, so state 1
        // or 2 must be pushed before use.
        this.pushState(0);
    }

    @Override
    public boolean isDone() {
        return this.isCompleted() || this.isCancelled() || this.getError() != null || this.peekState() == Integer.MAX_VALUE;
    }

    protected final int peekState() {
        synchronized (this.stateStack) {
            return this.stateStack.size() == 0 ? Integer.MAX_VALUE : this.stateStack.peek().intValue();
        }
    }

    protected final void pushState(final int n) {
        synchronized (this.stateStack) {
            this.stateStack.push(n);
        }
    }

    /**
     * Removes and returns the top state, or MAX_VALUE when empty; popping the initial 0 empties
     * the stack and makes isDone true.
     */
    protected final int peekBaseState() {
        synchronized (this.stateStack) {
            return (this.stateStack.size() == 0) ? Integer.MAX_VALUE : this.stateStack.pop().intValue();
        }
    }

    @Override
    public String buildCommand() {
        switch (this.peekState()) {
            case 1: {
                // An empty or null name uses the single-argument format; otherwise both code and
                // name are formatted.
                return StringHelper.isNullOrEmpty(this.name) ? StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { this.code }) : StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { this.code, this.name });
            }
            case 2: {
                return StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { this.code });
            }
            default: {
                throw new ConversionException("Unexpected value is discovered: {0}", this.peekState());
            }
        }
    }

    @Override
    public void execute() {
        try {
            switch (this.peekState()) {
                case 1: {
                    this.decodeData();
                    break;
                }
                case 2: {
                    this.parseParameters();
                    break;
                }
            }
        }
        catch (RuntimeException e) {
            throw new ServerException("An error has arisen while command is sent.", e);
        }
    }

    private void decodeData() {
        // Only the first response line is read; an empty response array throws here, and execute
        // wraps that failure.
        final ResponseLine responseLine = getResponseLines()[0];
        final byte[] array = (responseLine.getDataBlocks().size() > 0) ? (byte[]) responseLine.getDataBlocks().get_Item(0) : new byte[0];
        // Empty data gives an empty stream whatever compressionMode holds.
        if (array.length == 0) {
            this.dataStream = new ByteStream(new byte[0]);
            return;
        }
        if (this.compressionMode != 1 && this.compressionMode != 0) {
            this.dataStream = new ByteStream(array);
            return;
        }
        final ByteStream byteStream = new ByteStream(array);
        final ByteStream dataStream = new ByteStream();
        (this.compressionMode == 1 ? new Base64Decoder() : new QuotedPrintableDecoder()).decode(byteStream, dataStream);
        // The output stream is rewound so readers start at the first decoded byte.
        dataStream.seek(0L, 0);
        this.dataStream = dataStream;
    }

    final void parseParameters() {
        // The tree is reset so a response without the list keyword does not leave an earlier tree
        // in root.
        this.root = null;
        for (int i = 0; i < getResponseLines().length; ++i) {
            switch (getResponseLines()[i].getKind()) {
                case 1: {
                    final ResponseTokenReader responseTokenReader = getResponseLines()[i].getTokenReader();
                    while (responseTokenReader.hasNext()) {
                        String s = responseTokenReader.getToken();
                        if (s == null) {
                            s = "";
                        }
                        // Keyword index 0 stores the next token in value, and index 1 parses the
                        // following list into root; every other token is skipped.
                        switch (ResponseParser.keywords.indexOf(StringHelper.toLowerInvariant(s))) {
                            case 0: {
                                responseTokenReader.hasNext();
                                this.value = responseTokenReader.getToken();
                                break;
                            }
                            case 1: {
                                if (responseTokenReader.hasNextList()) {
                                    this.root = this.parseNode(responseTokenReader.getToken(), "");
                                    break;
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    // Only status 2 throws here, so a status 1 line passes through.
                    if (getResponseLines()[i].getStatus() == 2) {
                        throw new ServerException(getResponseLines()[i].getStatus(), getResponseLines()[i].getText());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses one list recursively; s is the list text and s2 is the part number given to the node,
     * empty for the root.
     */
    private ResultNode parseNode(final String s, final String s2) {
        final ResponseTokenReader responseTokenReader = new ResponseTokenReader(s);
        String s3;
        ResultNode resultNode;
        if (responseTokenReader.hasNextList()) {
            // A nested list starts a group; each nested list is a child part numbered from 1.
            resultNode = new ResultGroupNode();
            int n = 1;
            do {
                // At the root, children are numbered "1", "2", "3" by toDecimalString; deeper
                // children format the parent number together with n.
                final String s4 = StringHelper.isNullOrEmpty(s2) ? CodePageLookup.toDecimalString(n) : StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[]{s2, n});
                ((ResultGroupNode) resultNode).getChildren().addItem(this.parseNode(responseTokenReader.getToken(), s4));
                ++n;
            } while (responseTokenReader.hasNextList());
            s3 = StringDecoder.decode(new byte[] {});
        }
        else {
            resultNode = new ResultNode();
            responseTokenReader.hasNext();
            // For a leaf, s3 is the first trimmed token, and it becomes the first half of the
            // content type text.
            s3 = StringHelper.trim(responseTokenReader.getToken());
        }
        resultNode.setPartNumber(s2);
        responseTokenReader.hasNext();
        final TextBuffer textBuffer = new TextBuffer();
        textBuffer.appendFormat(StringDecoder.decode(new byte[] {}), s3, StringHelper.trim(responseTokenReader.getToken()));
        // A parameter list is appended to the content type; without one, the reader skips a token
        // unless s3 equals the fixed string.
        if (responseTokenReader.hasNextList()) {
            appendParameters(textBuffer, responseTokenReader.getToken());
        }
        else if (!StringHelper.areEqual(StringDecoder.decode(new byte[] {}), s3, Encoding.getComparer())) {
            responseTokenReader.hasNext();
        }
        resultNode.setContentType(new ContentType(textBuffer.toString()));
        // Id, description and transfer encoding are each left unset when nil, while size and line
        // count fall back to 0 when the parse fails.
        if (!StringHelper.areEqual(StringDecoder.decode(new byte[] {}), s3, Encoding.getComparer())) {
            responseTokenReader.hasNext();
            if (!responseTokenReader.isNil()) {
                resultNode.setContentId(responseTokenReader.getToken());
            }
            responseTokenReader.hasNext();
            if (!responseTokenReader.isNil()) {
                resultNode.setDescription(responseTokenReader.getToken());
            }
            responseTokenReader.hasNext();
            if (!responseTokenReader.isNil()) {
                resultNode.setTransferEncoding(responseTokenReader.getToken());
            }
            responseTokenReader.hasNext();
            // The one-element arrays act as out parameters and keep 0 if tryParse rejects the
            // token.
            final long[] array = { 0L };
            NumberHelper.tryParse(responseTokenReader.getToken(), array);
            resultNode.setSize(array[0]);
            responseTokenReader.hasNext();
            final int[] array2 = { 0 };
            CodePageLookup.tryParse(responseTokenReader.getToken(), array2);
            resultNode.setLineCount(array2[0]);
            // Running out of tokens after the line count ends the node early, without an extension
            // count.
            if (!responseTokenReader.hasNext()) {
                return resultNode;
            }
            final int[] array3 = { 0 };
            CodePageLookup.tryParse(responseTokenReader.getToken(), array3);
            resultNode.setExtensionCount(array3[0]);
        }
        // A following list supplies content info: its first token plus an optional parameter list.
        if (responseTokenReader.hasNextList()) {
            final ResponseTokenReader responseTokenReader2 = new ResponseTokenReader(responseTokenReader.getToken());
            responseTokenReader2.hasNext();
            final TextBuffer textBuffer2 = new TextBuffer(responseTokenReader2.getToken());
            if (responseTokenReader2.hasNextList()) {
                appendParameters(textBuffer2, responseTokenReader2.getToken());
            }
            resultNode.setContentInfo(new ContentInfo(textBuffer2.toString()));
        }
        else if (!responseTokenReader.hasNext()) {
            return resultNode;
        }
        if (responseTokenReader.hasNextList() || responseTokenReader.hasNext()) {
            if (responseTokenReader.hasNextList() || responseTokenReader.hasNext()) {}

        }
        return resultNode;
    }

    /**
     * Tokens are read in pairs as a trimmed name and a value; a trailing name with no value is
     * appended alone, and a null buffer throws ArgumentNullException.
     */
    private void appendParameters(final TextBuffer textBuffer, final String s) {
        if (textBuffer == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        final ResponseTokenReader responseTokenReader = new ResponseTokenReader(s);
        while (responseTokenReader.hasNext()) {
            textBuffer.appendFormat(StringDecoder.decode(new byte[] {}), StringHelper.trim(responseTokenReader.getToken()));
            if (responseTokenReader.hasNext()) {
                textBuffer.appendFormat(StringDecoder.decode(new byte[] {}), responseTokenReader.getToken());
            }
        }
    }

    /**
     * The table's two entries give indexes 0 and 1, the only cases parseParameters acts on.
     */
    private static final KeywordTable keywords = new KeywordTable(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
}
