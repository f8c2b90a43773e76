package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.A.B;
import com.belvovio.a.c.a.a.e.a.A.S;
import com.belvovio.a.c.a.a.e.a.A.g;
import com.belvovio.a.c.a.a.e.a.da.e;
import com.belvovio.a.c.a.a.e.a.dg.d;
import com.belvovio.a.c.a.a.e.a.e.l;
import com.belvovio.a.c.a.a.e.c.e_2;
import com.belvovio.a.c.a.a.e.c.i;

/**
 * A text node
 */
class TextNode {
    private final com.belvovio.a.c.a.a.e.c.a.a.i<TextNode> children = new com.belvovio.a.c.a.a.e.c.a.a.i<TextNode>();
    public int start = 0;
    public int end = 0;
    private String text;

    private static final e sharedDefaults = new e(StringDecoder.decode(new byte[]{}),
                                                  StringDecoder.decode(new byte[]{}), "1", "0", StringDecoder.decode(new byte[]{}),
                                                  StringDecoder.decode(new byte[]{}));

    /**
     * The text of the node
     *
     * @return The text of the node
     */
    public final String getText() {
        return text;
    }

    /**
     * A list of child text nodes
     *
     * @return A list of child text nodes
     */
    public final com.belvovio.a.c.a.a.e.c.a.a.i<TextNode> getChildren() {
        return children;
    }

    /**
     * Decodes the bytes between start and end as a string
     *
     * @param encoding The bytes to read from
     *
     * @return String that was read
     */
    public final String readString(byte[] encoding) {
        byte[] values = new byte[end - start];
        g.a(e_2.bb(encoding), start, e_2.bb(values), 0, values.length);

        return l.beR().a(values);
    }

    /**
     * Reads an integer
     *
     * @param encoding The bytes to read from
     *
     * @return An integer that was read, or 0 if the text could not be parsed
     */
    public final int readInt(byte[] encoding) {
        String s;
        int value;
        int[] rPos = new int[1];
        int pos;
        s = readString(encoding);
        pos = 0;
        value = B.a(s, rPos) ? rPos[0] : 0;
        pos = rPos[0];
        return value;
    }

    /**
     * Parses the text between start and end
     *
     * @param encoding The bytes to read from
     *
     * @return The parsed value, or i.Rbk if the text is empty
     */
    public final i readKind(byte[] encoding) {
        String s = readString(encoding);

        if (S.a(s)) {
            return i.Rbk;
        }

        return i.a(s, new String[]{}, d.ytR(), 0);
    }

    @Override
    public String toString() {
        return getText();
    }
}
