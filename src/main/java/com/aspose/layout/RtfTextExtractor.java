/*
 * Parses a string of RTF tokens into a tree of RtfNode groups, then either extracts plain text or
 * builds a ParseResult from a marked text node. Both public entry points create a new extractor,
 * wrap the string in an RtfReader and call readGroups, which nests nodes under rootNode and fails
 * on an unknown token or unbalanced groups. For text, collectOutput builds a font-id map, picks a
 * start child and an encoding, and walks the tree with emitNodes. emitNodes threads a skip counter
 * through emitChar, emitString and emitBytes, so units that follow a Unicode character can be
 * dropped. A RuntimeException in either path returns null or e.a instead of propagating.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.collections.c;
import com.belvovio.search.internal.c.a.t.private_.collections.f;
import com.belvovio.search.internal.c.a.t.private_.ms.System.Text.M;
import com.belvovio.search.internal.c.a.t.private_.t0g.l;
import com.belvovio.search.internal.c.a.t.private_.convert.Z;
import com.belvovio.search.internal.c.a.t.private_.convert.e;
import com.belvovio.search.internal.c.a.t.private_.convert.m;
import com.belvovio.search.internal.c.a.t.private_.ylm.b;

import java.util.Iterator;

class RtfTextExtractor
{
    /**
     * emitNodes passes a node's text to KEYWORDS.a and switches on the result with case labels 0
     * through 12. For control words, results without a label go to the default branch. For type 3
     * nodes, results without a label are ignored.
     */
    private static final com.belvovio.search.internal.c.a.t.private_.et3.c KEYWORDS = new com.belvovio.search.internal.c.a.t.private_.et3.c(
            StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}));
    /**
     * The lookahead token, which readGroups advances once per loop pass.
     */
    private RtfToken currentToken;
    /**
     * Opened groups minus closed groups. readGroups reports failure unless this is back to 0 when
     * reading stops.
     */
    private int groupDepth;
    /**
     * Top-level container of type 1, which readGroups fills. Its first child is the outer group
     * that collectOutput and toResult read from.
     */
    private final RtfNode rootNode = new RtfNode(1, StringDecoder.decode(new byte[] {}), false, 0);

    private RtfReader reader;

    /**
     * Private, so instances come only from parse and extractText. Each runs a single parse,
     * because rootNode and groupDepth are never reset.
     */
    private RtfTextExtractor() {
        rootNode.setOwner(this);
    }

    // Writes the children of groupNode, starting at firstChildIndex, to the writer.
    private void emitNodes(TextWriter writer, RtfNode groupNode, int firstChildIndex,
                           int unicodeShift, M defaultEncoding,
                           f<Integer, FontEntry> codePageMap) {
        int mode = 0x9;
        // Holds consecutive byte-escape values, so a multi-byte sequence reaches emitBytes as one
        // array.
        c<Byte> pendingBytes = new c<>();
        M currentEncoding = defaultEncoding;
        // Counts output units still to drop after a Unicode character. Every call starts at 0, so
        // a nested group does not inherit its parent's pending skip.
        int skipCount = 0;
        final int count = groupNode.getChildren().size();

        for (int index = firstChildIndex; index < count; ++index) {
            RtfNode child = (RtfNode) groupNode.getChildren().c(index);
            // Any node that is not type 3 flushes the buffered bytes first, so they are written
            // before the output that follows them.
            if (child.getType() != 3 && pendingBytes.size() > 0) {
                skipCount = emitBytes(writer, pendingBytes, currentEncoding, skipCount);
            }

            switch (child.getType()) {
                case 0:
                {
                    skipCount = emitString(writer, child.getText(), skipCount);
                    continue;
                }
                case 2:
                {
                    // Control words are handled here. Every branch continues, so control never
                    // falls into case 5.
                    switch ((KEYWORDS.a(child.getText()))) {
                        case 2:
                            writer.appendParagraph();
                            continue;
                        case 4:
                            // Drops a trailing tab before the line break, so case 4 never leaves a
                            // tab at the end of a line.
                            writer.removeTrailing('\t');
                            writer.appendLineBreak();
                            continue;
                        case 3:
                            writer.appendLineBreak();
                            continue;
                        case 5:
                            writer.appendChar('\t');
                            continue;
                        case 11:
                            writer.appendSpecial(2);
                            continue;
                        case 10:
                            writer.appendSpecial(3);
                            continue;
                        case 12:
                            writer.appendSpecial(1);
                            continue;
                        case 6:
                            // With no entry for the id, or an entry without an encoding, the
                            // group's default encoding comes back and setFont is not called.
                            if (child.hasParameter()) {
                                Integer fontId = Integer.valueOf(child.getParameter());
                                FontEntry fontEntry;
                                {
                                    FontEntry[] fontEntryWrapper = {null};
                                    boolean notFound = (!codePageMap.tryGetValue(fontId, fontEntryWrapper))
                                            || (fontEntryWrapper[0].getEncoding() == null);
                                    fontEntry = fontEntryWrapper[0];
                                    if (notFound)
                                        currentEncoding = defaultEncoding;
                                    else {
                                        currentEncoding = fontEntry.getEncoding();
                                        // Stays 20 unless the next sibling's text equals the
                                        // compared keyword, in which case that sibling's parameter
                                        // is used. For example, a sibling parameter of 24 gives
                                        // setFont(entry, 24).
                                        int fontArgument = 20;
                                        if ((child.getNextSibling() != null)
                                                && StringDecoder.decode(new byte[] {}).equals(
                                                child.getNextSibling().getText())) {
                                            fontArgument = child.getNextSibling().getParameter();
                                        }

                                        writer.setFont(fontEntry, fontArgument);
                                    }
                                    {
                                        boolean hasEncoding = (currentEncoding != null);
                                        b.a(hasEncoding, StringDecoder.decode(new byte[] {}));
                                    }
                                }
                            }
                            continue;
                        case 7:
                            if (child.hasParameter()) {
                            }
                            continue;
                        case 8:
                            // unicodeShift is a by-value parameter, so a change here ends with
                            // this group. A case 8 word without a parameter resets it to 0.
                            if (child.hasParameter()) {
                                unicodeShift = child.getParameter();
                            } else {
                                unicodeShift = 0;
                            }
                            continue;
                        case 9:
                            // When nothing is being skipped, the parameter is written as a char,
                            // which keeps its low 16 bits (a parameter of -3 gives 65533).
                            // skipCount then grows by unicodeShift. If a skip is already pending,
                            // this node uses up one unit of it.
                            if (skipCount == 0) {
                                char ch = (char) child.getParameter();
                                skipCount = emitChar(writer, ch, skipCount);
                                skipCount += unicodeShift;
                            } else {
                                --skipCount;
                            }
                            continue;
                        default:
                        {
                            // Only a parameterless word that CharWriter.tryGetChar recognises
                            // produces a character. Other unknown words are dropped.
                            char[] symbol = {'\0'};
                            final boolean ok = ((!child.hasParameter()) && CharWriter.tryGetChar(
                                    child.getText(), symbol));
                            if (ok) {
                                skipCount = emitChar(writer, symbol[0], skipCount);
                            }
                            continue;
                        }
                    }
                }
                case 5:
                {
                    // A nested group inherits the current encoding and shift and is walked from
                    // its first child.
                    emitNodes(writer, child, 0, unicodeShift, currentEncoding, codePageMap);
                    continue;
                }
                case 6:
                {
                    // Type 6 is the marked text that readGroups retypes. It is turned into a
                    // result instead of being written as text.
                    writer.appendResult(new RtfResultBuilder(child).toResult());
                    continue;
                }
                case 3:
                {
                    final String keyword = child.getText();
                    // Any type 3 keyword except the one compared here flushes the buffer. That
                    // keyword lets bytes keep accumulating across adjacent escapes.
                    if (!StringDecoder.decode(new byte[] {}).equals(keyword)) {
                        skipCount = emitBytes(writer, pendingBytes, currentEncoding, skipCount);
                    }
                    switch ((KEYWORDS.a(keyword))) {
                        case 1:
                            // The cast keeps the low 8 bits, so a parameter of 233 is stored as
                            // -23.
                            pendingBytes.addItem((byte) (child.getParameter()));
                            continue;
                        case 0:
                        {
                            RtfNode next = child.getNextSibling();
                            // A case 0 node followed by a control word ends this whole call, so
                            // the remaining children and the final flush at the end are skipped.
                            if ((next != null) && (next.getType() == 2)) {
                                return;
                            }
                            continue;
                        }
                    }
                    continue;
                }
                case 4:
                {
                    skipCount = emitString(writer, child.getText(), skipCount);
                    continue;
                }
                // Type 1 nodes produce no output.
                case 1:
                    continue;
                default:
                {
                    // Any node type not handled above aborts extraction. readText turns the
                    // exception into an e.a return.
                    throw new com.belvovio.search.internal.c.a.t.exceptions.M(
                            e.a(new String[] {}));
                }
            }
        }

        // Writes bytes still buffered when the last child was a byte escape.
        skipCount = emitBytes(writer, pendingBytes, currentEncoding, skipCount);
    }

    // Reports in digitMatched how many trailing characters may be stripped.
    private boolean matchSuffix(String s, int[] digitMatched) {
        // A null string never matches. The two-character test needs a length above 2 and the
        // one-character test a length above 1, so the count stored is always less than the length.
        if (s == null)
            return false;
        boolean matched = false;
        if (s.length() > 2 && StringDecoder.decode(new byte[] {}).equals(
                e.b(s, s.length() - 2, 2))) {
            digitMatched[0] = 2;
            matched = true;
        } else if (s.length() > 1 && StringDecoder.decode(new byte[] {}).equals(
                e.b(s, s.length() - 1, 1))) {
            digitMatched[0] = 1;
            matched = true;
        }
        return matched;
    }

    public static ParseResult parse(String data) {
        return (new RtfTextExtractor()).parseStream(data);
    }

    private ParseResult parseStream(String data) {
        try {
            l stringReader = new l(data);
            try {
                reader = new RtfReader(stringReader);
                // toResult is consulted only when readGroups returns 0. Any parse failure yields
                // null.
                return readGroups() == 0 ? toResult() : null;
            } finally {
                // Runs whether the parse returns or throws.
                if (stringReader != null)
                    stringReader.i_();
            }
        } catch (RuntimeException ignored) {
            // Reader or tree errors become a null result instead of an exception.
            return null;
        }
    }

    public static String extractText(String data) {
        // When e.a(data) holds, the string is not parsed at all.
        return e.a(data) ? e.a : (new RtfTextExtractor()).readText(data);
    }

    private String readText(String data) {
        try {
            l stringReader = new l(data);
            try {
                reader = new RtfReader(stringReader);
                if (readGroups() == 0) {
                    String text = collectOutput().getText();
                    int[] digitMatched = {0};
                    // The prefix check repeats until it stops matching, and then the suffix check
                    // does the same. A two-character prefix that appears twice at the start is
                    // removed in two passes.
                    while (matchPrefix(text, digitMatched)) {
                        text = e.b(text, digitMatched[0],
                                text.length() - digitMatched[0]);
                    }
                    digitMatched[0] = 0;
                    while (matchSuffix(text, digitMatched)) {
                        text = e.b(text, 0,
                                text.length() - digitMatched[0]);
                    }
                    return text;
                }
                // A failed parse gives e.a, the same value as an exception.
                return e.a;
            } finally {
                if (stringReader != null)
                    stringReader.i_();
            }
        } catch (RuntimeException ignored) {
            return e.a;
        }
    }

    private ParseResult toResult() {
        RtfNode node;
        // Null when the outer group is missing, when it has no type 6 node, or when e.a holds for
        // that node's text.
        return (rootNode.getFirstChild() != null) && ((node = rootNode.getFirstChild().findByType(6)) != null)
                && !e.a(node.getText()) ? new RtfResultBuilder(
                node).toResult() : null;
    }

    private int emitChar(TextWriter writer, char ch, int skipCount) {
        {
            boolean hasWriter = (writer != null);
            b.a(hasWriter, StringDecoder.decode(new byte[] {}));
        }
        // A single character counts as one skip unit.
        if (skipCount > 0) {
            --skipCount;
        } else
            writer.appendChar(ch);
        return skipCount;
    }

    private int emitString(TextWriter writer, String text, int skipCount) {
        {
            boolean hasWriter = (writer != null);
            b.a(hasWriter, StringDecoder.decode(new byte[] {}));
        }
        {
            boolean hasText = (text != null);
            b.a(hasText, StringDecoder.decode(new byte[] {}));
        }

        // Empty text leaves skipCount unchanged. With skipCount 3, a 2-character text is dropped
        // and leaves 1. A 5-character text is written from offset 3 and resets the count to 0.
        if ((text.length() != 0) || (skipCount != 0)) {
            if (skipCount > 0) {
                int length = text.length();
                if (length <= skipCount)
                    skipCount -= length;
                else {
                    writer.appendText(e.b(text, skipCount, length
                            - skipCount));
                    skipCount = 0;
                }
            } else
                writer.appendText(text);
        }
        return skipCount;
    }

    private TextWriter collectOutput() {
        TextWriter writer = new TextWriter();
        if (rootNode.getFirstChild() == null)
            return writer;

        // Output starts at the found child itself. If indexOf returns -1, the writer comes back
        // empty.
        int index = rootNode.getFirstChild().getChildren().indexOf(
                rootNode.getFirstChild().findChild(StringDecoder.decode(new byte[] {})));
        if (index > -1) {
            f<Integer, FontEntry> fontMap = buildCodePageMap();

            M encoding = getEncoding();
            // Text extraction starts with a shift of 1 until a case 8 word changes it.
            emitNodes(writer, rootNode.getFirstChild(), index, 1, encoding, fontMap);
        }

        return writer;
    }

    private M getEncoding() {
        // M.OcA() is kept unless findDescendant finds the compared keyword. In that case M.fCt
        // gets that node's parameter.
        M encoding = M.OcA();

        RtfNode node = rootNode.findDescendant(StringDecoder.decode(new byte[] {}));
        if (node != null)
            encoding = M.fCt(node.getParameter());
        return encoding;
    }

    // True for a text node whose group starts with a particular keyword.
    private boolean isMarkedGroupText(RtfNode node) {
        // readGroups calls this right after appending the node, so the parent's first child is
        // already in place when it is read. Only type 4 nodes qualify.
        if ((node != null) && (node.getParent() != null) && (node.getParent().getFirstChild() != null)
                && StringDecoder.decode(new byte[] {}).equals(
                        node.getParent().getFirstChild().getText()) && (node.getType() == 4))
            return true;
        return false;

    }

    // Builds the node tree from the reader's tokens; returns 0 on success, -1 otherwise.
    private int readGroups() {
        int res = 0;
        RtfNode currentGroup = rootNode;
        currentToken = reader.nextToken();

        // Stops at a type 1 token, or when there is no current group and no open depth.
        while ((currentToken.getType() != 1) && ((currentGroup != null) || (groupDepth != 0))) {
            switch ((currentToken.getType())) {
                case 2:
                case 3:
                case 4: {
                    if (currentGroup != null) {
                        RtfNode node;
                        currentGroup.appendChild(node = new RtfNode(currentToken));

                        boolean marked = isMarkedGroupText(node);
                        // Retyping to 6 lets emitNodes and toResult treat the text as a result
                        // instead of plain output.
                        node.setType(marked ? 6 : node.getType());
                    }
                    break;
                }
                case 5: {
                    if (currentGroup != null) {
                        RtfNode group;
                        currentGroup.appendChild(group = new RtfNode(5,
                                StringDecoder.decode(new byte[] {}), false, 0));

                        currentGroup = group;
                    }
                    // Depth is counted even when there is no current group, so later closing
                    // tokens stay balanced against it.
                    ++groupDepth;
                    break;
                }
                case 6: {
                    {
                        boolean hasGroup = (currentGroup != null);
                        if (hasGroup)
                            currentGroup = currentGroup.getParent();
                    }
                    --groupDepth;
                    break;
                }
                default: {
                    // An unexpected token marks failure, but reading continues to the end.
                    res = -1;
                    break;
                }
            }

            currentToken = reader.nextToken();
        }

        if (groupDepth != 0)
            res = -1;
        return res;
    }

    private f<Integer, FontEntry> buildCodePageMap() {
        // Entries are the siblings of the first node found with the compared keyword.
        final RtfNode fontTableNode = rootNode.findDescendant(StringDecoder.decode(new byte[] {}));
        if (fontTableNode == null)
            return new f<>(0);
        c entries = fontTableNode.getParent().getChildren();

        // That node is itself in the list, so the size is at least 1 and the capacity is never
        // negative.
        f<Integer, FontEntry> fontMap = new f<>(entries.size() - 1);

        Iterator iterator = entries.NWN();
        try {
            while (iterator.hasNext()) {
                RtfNode entry = (RtfNode) iterator.next();
                M encoding = null;
                {
                    Z fontId = new Z();
                    String name = null;

                    RtfNode fontIdNode = entry.findDescendant(StringDecoder.decode(new byte[] {}));
                    // A font id is taken only when both the id node and the encoding node carry
                    // parameters. Otherwise the entry adds nothing to the map.
                    if ((fontIdNode != null) && fontIdNode.hasParameter()) {
                        RtfNode encodingNode = entry.findDescendant(StringDecoder.decode(new byte[] {}));
                        if ((encodingNode != null) && encodingNode.hasParameter()) {
                            fontId = (new Z(Integer.valueOf(fontIdNode.getParameter())));
                            encoding = CodePages.getEncoding(encodingNode.getParameter());
                            {
                                boolean hasEncoding = (encoding != null);
                                b.a(hasEncoding, StringDecoder.decode(new byte[] {}));
                            }
                        }
                    }

                    // A name is taken only when the entry's last child is a type 4 text node.
                    if ((entry.getLastChild() != null)
                            && (entry.getLastChild().getType() == 4)
                            && (entry.getLastChild().getText() != null)) {
                        name = e.a(entry.getLastChild().getText(), StringDecoder.decode(new byte[] {}), e.a);
                    }

                    if (fontId.OuX())
                        fontMap.set_Item(
                                ((Integer) fontId.OuW()).intValue(), new FontEntry(encoding, name));
                }
            }
        } finally {
            // Cleanup runs even when an entry throws.
            if (com.belvovio.search.internal.c.a.t.private_.et3.d.a(iterator, m.class))
                ((m) iterator).i_();
        }
        return fontMap;
    }

    // Reports in digitMatched how many leading characters may be stripped.
    private boolean matchPrefix(String s, int[] digitMatched) {
        // Mirrors matchSuffix at the start of the string, with the same length limits.
        if (s == null)
            return false;
        boolean matched = false;
        if ((s.length() > 2)
                && StringDecoder.decode(new byte[] {}).equals(
                        e.b(s, 0, 2))) {
            digitMatched[0] = 2;
            matched = true;
        } else if ((s.length() > 1)
                && StringDecoder.decode(new byte[] {}).equals(
                        e.b(s, 0, 1))) {
            digitMatched[0] = 1;
            matched = true;
        }
        return matched;
    }

    // Decodes the pending bytes and writes them, dropping the first skipCount bytes.
    private int emitBytes(TextWriter writer, c<Byte> pendingBytes,
                          M rtfEncoding, int skipCount) {
        {
            boolean hasBytes = (pendingBytes != null);
            b.a(hasBytes, StringDecoder.decode(new byte[] {}));
        }
        {
            boolean hasWriter = (writer != null);
            b.a(hasWriter, StringDecoder.decode(new byte[] {}));
        }
        {
            boolean hasEncoding = (rtfEncoding != null);
            b.a(hasEncoding, StringDecoder.decode(new byte[] {}));
        }
        int size = pendingBytes.size();
        if (size > 0) {
            // Skip units here are bytes. With 3 bytes and skipCount 1, two bytes are decoded
            // starting at index 1. With skipCount 3 or more, all three are dropped and the count
            // falls by 3.
            if ((skipCount > 0) && (size <= skipCount)) {
                skipCount -= size;
                pendingBytes.clear();
            } else {
                byte[] bytes = IntCollections.toByteArray(
                        pendingBytes);
                // The buffer is cleared in both branches, so the next flush never writes these
                // bytes again.
                pendingBytes.clear();
                writer.appendText(rtfEncoding.b(bytes, skipCount, size - skipCount));
                skipCount = 0;
            }
        }
        return skipCount;
    }
}
