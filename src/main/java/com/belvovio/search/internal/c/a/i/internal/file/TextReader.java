/*
 * Base character reader in which the text helpers are built on read(): read into an array,
 * readLine and readToEnd pull one character at a time. peek is also used by readLine. By default
 * both read and peek return -1, so a subclass must override them to supply data. Without that, the
 * reader behaves as an empty source. NullTextReader keeps those defaults and fixes readLine to
 * null and readToEnd to the empty string.
 */
package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.compat.dotnet.runtime.internal.arrays.ObjectHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.compat.dotnet.runtime.system.Disposable;
import com.belvovio.search.internal.compat.dotnet.runtime.system.Marker;

@Marker
public abstract class TextReader implements Disposable {

    /**
     * A shared, non-final instance that yields no data.
     */
    public static TextReader nullReader = new NullTextReader();

    protected TextReader() {
    }

    public void close() {
        dispose(true);
    }

    @Override
    public void dispose() {
        dispose(true);
    }

    protected void dispose(boolean disposing) {
        if (disposing) {
            ObjectHelper.suppressFinalize(this);
        }
    }

    public int peek() {
        return -1;
    }

    public int read() {
        return -1;
    }

    /**
     * Stops early at the first -1 and returns how many characters were copied. There is no bounds
     * checking beyond what the array itself enforces.
     */
    public int read(char[] buffer, int index, int count) {
        int i = 0;
        while (i < count) {
            int ch = this.read();
            if (ch == -1) {
                return i;
            }
            buffer[index + i] = (char) ch;
            i++;
        }
        return i;
    }

    public String readLine() {
        TextBuffer sb = new TextBuffer();
        int ch;

        do {
            ch = this.read();
            if (ch == -1) {
                break;
            }
            // Each of CR, LF and CR LF ends a line, with the second character of CR LF consumed
            // via peek. For example, "ab\r\ncd" gives "ab" and then "cd".
            if (ch == '\r' || ch == '\n') {
                if (ch == '\r' && this.peek() == '\n') {
                    this.read();
                }
                break;
            }

            sb.appendChar((char) ch);
        } while (true);

        // Null is returned only when the stream ended before any character was collected. An empty
        // line such as a lone "\n" instead yields the empty string.
        if (ch == -1 && sb.getLength() == 0) {
            return null;
        }

        return sb.toString();
    }

    public String readToEnd() {
        TextBuffer sb = new TextBuffer();
        int ch;
        while ((ch = this.read()) != -1) {
            sb.appendChar((char) ch);
        }
        return sb.toString();
    }

    static final class NullTextReader extends TextReader {

        @Override
        public String readLine() {
            return null;
        }

        @Override
        public String readToEnd() {
            return StringHelper.EMPTY;
        }
    }
}
