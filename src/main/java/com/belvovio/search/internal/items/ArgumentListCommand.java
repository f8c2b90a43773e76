/*
 * Builds a command whose argument is a comma-joined list of integers or strings, runs it as an
 * IndexTask over a connection, and collects the first data block of each kind 1 response line as a
 * ByteStream. buildCommand formats the arguments into the command name, and execute walks
 * getResponseLines, raising ServerException for error lines. getItems then copies the collected
 * streams into an array, and because items is never cleared, a second execute appends to the
 * earlier results.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.core.platform.base.runtime.framework.IndexConverter;
import com.belvovio.shaded.core.platform.base.runtime.framework.collections.generic.ObjectList;
import com.belvovio.shaded.core.platform.base.runtime.framework.io.ByteSource;
import com.belvovio.shaded.core.platform.base.runtime.framework.io.ByteStream;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.core.platform.base.runtime.lang.text.TextBuffer;

class ArgumentListCommand extends IndexTask {
    private static final String commandName = StringDecoder.decode(new byte[] {});
    private final ObjectList arguments;
    private final ObjectList<ByteSource> items;

    public ArgumentListCommand(final Connection connection, final boolean b, final int... array) {
        super(StringDecoder.decode(new byte[] {}), connection);
        this.items = new ObjectList<ByteSource>();
        // Integers are boxed into a collection so buildCommand can treat both constructor forms as
        // one list of objects.
        this.arguments = new ObjectList(IndexConverter.asCollection(IndexConverter.boxIntegers(array)));
    }

    public ArgumentListCommand(final Connection connection, final int n, final String... array) {
        super(StringDecoder.decode(new byte[] {}), connection);
        this.items = new ObjectList<ByteSource>();
        this.arguments = new ObjectList(IndexConverter.asStringCollection(array));
    }

    public final ByteSource[] getItems() {
        return this.items.toArray(new ByteSource[0]);
    }

    @Override
    public String buildCommand() {
        final TextBuffer textBuffer = new TextBuffer();
        for (final Object value : this.arguments) {
            // A comma is added only once the buffer has text: arguments 3, 5, 9 give "3,5,9", but
            // an empty first string value means the next value gets no leading comma.
            if (textBuffer.getLength() > 0) {
                textBuffer.append(",");
            }
            textBuffer.appendValue(value);
        }
        return StringHelper.format(ArgumentListCommand.commandName, new Object[] { textBuffer });
    }

    @Override
    public void execute() {
        for (int i = 0; i < this.getResponseLines().length; ++i) {
            final ResponseLine responseLine = this.getResponseLines()[i];
            // A line with no data blocks still yields an item, holding an empty stream.
            final byte[] array = (responseLine.getDataBlocks().size() > 0) ? (byte[]) responseLine.getDataBlocks().get_Item(0) : new byte[0];
            switch (responseLine.getKind()) {
                case 1: {
                    // After asterisks and whitespace are trimmed, text that starts with this
                    // prefix (compared using mode 3) marks a server error rather than an item.
                    if (StringHelper.startsWith(StringHelper.trimChars(responseLine.getText(), '*', ' ', '\t', '\r', '\n'), StringDecoder.decode(new byte[] {}), (short) 3)) {
                        throw new ServerException(responseLine.getStatus(), responseLine.getText());
                    }
                    this.items.addItem(new ByteStream(array));
                    break;
                }
                case 2: {
                    // Kind 2 lines throw only for status 1 or 2; any other status leaves the
                    // switch and the loop goes on.
                    if (responseLine.getStatus() != 2) {
                        if (responseLine.getStatus() != 1) {
                            break;
                        }
                    }
                    throw new ServerException(responseLine.getStatus(), responseLine.getText());
                }
            }
        }
    }
}
