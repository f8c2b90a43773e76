/*
 * Provides an abstract XML document for a presentation package part, together with static text
 * passes that prepare raw markup for Office markup compatibility. The document builds every
 * element through the handler from getRootHandler, then flushes or saves its PresentationElement
 * children, and saveDocument first attaches its relationships to the package's rels part.
 * stripMarkupComments turns comments and '<![...]' sections into comments with Base64 bodies, and
 * rewriteComments turns them back. parseMarkupCore scans start and end tags with a stack of frames
 * that hold xmlns, mc:Ignorable and mc:ProcessContent declarations. It returns an edit list that
 * drops ignorable content, unwraps AlternateContent to one branch, removes duplicate attributes,
 * rewrites one namespace URI and can add an xml declaration to the root. The static prefix maps
 * are filled once and shared by every instance.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.core.office.formats.presentation.collections.generic.KeyedStore;
import com.belvovio.internal.core.office.formats.presentation.common.io.MemoryStream2;
import com.belvovio.internal.core.office.formats.presentation.common.io.Stream;
import com.belvovio.internal.core.office.formats.presentation.common.io.StreamReader;
import com.belvovio.internal.core.office.formats.presentation.common.io.StreamWriter;
import com.belvovio.internal.core.office.formats.presentation.common.output.OutputWriter;
import com.belvovio.internal.core.office.formats.presentation.common.text.Encoding;
import com.belvovio.internal.core.office.formats.presentation.common.text.EncodingProvider;
import com.belvovio.internal.core.office.formats.presentation.common.text.TextBuilder;
import com.belvovio.internal.core.office.formats.presentation.common.util.KeywordTable;
import com.belvovio.internal.core.office.formats.presentation.common.util.NumberUtil;
import com.belvovio.internal.core.office.formats.presentation.exceptions.ArgumentOutOfRangeException;
import com.belvovio.internal.core.office.formats.presentation.exceptions.XmlException;
import com.belvovio.arrays2.Converter;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.core.office.formats.presentation.runtime.system.xml.XmlDocument;
import com.belvovio.internal.core.office.formats.presentation.runtime.system.xml.XmlElement;
import com.belvovio.internal.core.office.formats.presentation.runtime.system.xml.XmlNode;
import com.belvovio.internal.core.office.formats.presentation.runtime.system.xml.XmlNodeList;

import java.util.Iterator;

abstract class MarkupCompatibleReader extends XmlDocument {
    /**
     * The package, the part and the relationships must all be set for saveDocument to write a
     * relationships part; if any of them is null, only the element nodes are saved.
     */
    OpcPackage opcPackage;
    PackagePart part;
    RelationshipCollection relationships;
    boolean closed = false;
    boolean parsed = false;
    boolean flushed = false;

    /**
     * Maps between the well-known namespace URIs and their usual prefixes, in both directions,
     * shared by every instance and filled once by the static block below.
     */
    static final KeyedStore<String, String> uriToPrefix = new KeyedStore<String, String>();
    static final KeyedStore<String, String> prefixToUri = new KeyedStore<String, String>();

    /**
     * Laid out as (URI, prefix) pairs; the static initializer reads entries i and i + 1 together,
     * so the length must stay even or the last step indexes past the end.
     */
    private static final String[] knownNamespaces = new String[]
     {
        "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
        "r", "http://schemas.openxmlformats.org/presentationml/2006/main", "p", "http://schemas.microsoft.com/office/2006/activeX",
        "ox", "http://schemas.openxmlformats.org/drawingml/2006/main", "a", "http://schemas.microsoft.com/office/powerpoint/2010/main",
        "p14", "urn:schemas-microsoft-com:vml", "v", "http://schemas.openxmlformats.org/markup-compatibility/2006", "mc"
     };

    OutputWriter writer;

    public MarkupCompatibleReader(OpcPackage opcPackage) {
        this.opcPackage = opcPackage;
    }

    final RelationshipCollection getRelationships() {
        return relationships;
    }

    final void setRelationships(RelationshipCollection value) {
        relationships = value;
    }

    final void init() {

    }

    /**
     * Supplies the factory that createElement asks for every element node, so the subclass decides
     * which element objects the document holds.
     */
    protected abstract RowSink getRootHandler();

    /**
     * Asks each child node yielded by the document's iterator to flush if it is a
     * PresentationElement; other node kinds are passed over.
     */
    void flushElements() {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            XmlNode curNode = (XmlNode) iterator.next();
            // tryCast yields null for nodes of another type, which the check below skips.
            PresentationElement curElement = NumberUtil.tryCast(curNode, PresentationElement.class);

            if (curElement != null)  {
                curElement.flush();
            }
        }
    }

    /**
     * Attaches the relationships to the package before saving the element nodes; the element pass
     * runs even when the relationship step is skipped.
     */
    void saveDocument() {
        if (opcPackage != null && relationships != null && part != null) {
            // The rels part name is derived from this part's name; an existing part of that name
            // is reused and only its relationships are replaced, keeping its content type.
            String relsPartName = OpcPackage.getRelsPartName(part.name);
            PackagePart p = opcPackage.getPart(relsPartName);

            if (p == null) {
                p = new PackagePart(relsPartName);
                p.contentType = "application/vnd.openxmlformats-package.relationships+xml";
                opcPackage.addPart(p);
            }

            p.relationships = relationships;
        }

        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            XmlNode curNode = (XmlNode) iterator.next();
            PresentationElement curElement = NumberUtil.tryCast(curNode, PresentationElement.class);

            if (curElement != null) {
                curElement.save();
            }
        }
    }

    static {
        // Steps by two, so entry i is a URI and entry i + 1 its prefix, e.g. "r" maps to the
        // relationships namespace and back.
        for (int i = 0; i < knownNamespaces.length; i += 2) {
            uriToPrefix.set_Item(knownNamespaces[i], knownNamespaces[i + 1]);
            prefixToUri.set_Item(knownNamespaces[i + 1], knownNamespaces[i]);
        }
    }

    /**
     * Returns the first element with the given namespace and local name, in the order
     * getElementsByTagName lists them, or null when there is none or when that first match is not
     * a PresentationElement.
     */
    public final PresentationElement findFirst(String namespaceUri, String localName) {
        XmlNodeList nodes = getElementsByTagName(namespaceUri, localName);
        if (nodes.getCount() < 1) {
            return null;
        } else {
            return NumberUtil.tryCast(nodes.item(0), PresentationElement.class);
        }
    }

    /**
     * Casts the base document element, so a root that is not a PresentationElement raises
     * ClassCastException; calling super rather than the override keeps this and getDocumentElement
     * from calling each other endlessly.
     */
    public final PresentationElement getRootElement() {
        return (PresentationElement)super.getDocumentElement();
    }


    /**
     * Text that parseMarkupCore splices in right after the root element's name when asked; it
     * declares the xml prefix and sets xml:space to preserve, and its leading space separates it
     * from the name.
     */
    static final char[] xmlnsDeclarationChars = StringHelper.toCharArray(StringHelper.format(" xmlns:xml=\"{0}\" xml:space=\"preserve\"",
            new Object[]{"http://www.w3.org/XML/1998/namespace"}));

    @Override
    public XmlElement createElement(String namespaceURI, String qualifiedName, String baseURI) {

        // The root handler builds every element whatever its namespace; a null answer becomes an
        // XmlException, so this method never returns null.
        XmlElement w = this.getRootHandler().createElement(namespaceURI, qualifiedName, baseURI, this);
        if (w != null) {
            return w;
        }

        throw new XmlException();
    }

    /**
     * Stack of open elements during parseMarkupCore's scan; each frame keeps the declarations made
     * on its start tag, and lookups walk from the innermost frame outward.
     */
    private static final class ElementStack {
        private static final class ElementFrame {
            /**
             * A pair with two uses: for xmlns declarations it holds a prefix and a URI, and for
             * ProcessContent it holds a resolved namespace URI in prefix and an element name in
             * uri, with null in uri meaning every element.
             */
            private static final class NamespaceMapping {
                public NamespaceMapping(String prefix, String uri) {
                    this.prefix = prefix;
                    this.uri = uri;
                }

                public final String prefix;
                public final String uri;
            }

            /**
             * Each array starts with room for 8 and grows by half plus 8 when full (8, 20, 38,
             * ...); the counts below say how many slots are in use.
             */
            private NamespaceMapping[] namespaces = new NamespaceMapping[8];
            private NamespaceMapping[] processContent = new NamespaceMapping[8];
            private String[] ignorable = new String[8];
            private int namespaceCount = 0;
            private int processCount = 0;
            private int ignorableCount = 0;
            /**
             * Set when the element's own prefix resolves to an ignorable namespace; its start tag
             * has then already been queued for removal, and the close-tag handling decides whether
             * its content goes too.
             */
            boolean ignoredElement;
            /**
             * On a Choice or Fallback frame a value of 1 marks the branch that is kept; a Choice
             * or Fallback still at 0 is removed with all its content when it closes.
             */
            int alternateState = 0; // 1 once an alternative of the enclosing AlternateContent has been selected
            String prefix;
            String localName;
            /**
             * Span of the element's start tag, from its '<' to just past its closing '>'.
             */
            int startOffset;
            int endOffset;

            public final int getIgnorableCount() {
                return this.ignorableCount;
            }

            public ElementFrame(String prefix, String localName) {
                this.prefix = prefix;
                this.localName = localName;
            }

            /**
             * Declarations are appended in tag order and never replaced, so if a prefix is
             * declared twice on one tag, lookupNamespace returns the first.
             */
            public final void addNamespaceDeclaration(String name, String uri) {
                if (namespaceCount >= namespaces.length) {
                    NamespaceMapping[] next = new NamespaceMapping[namespaces.length + namespaces.length / 2 + 8];
                    for (int srcPos = 0; srcPos < namespaces.length; srcPos++) {
                        next[srcPos] = namespaces[srcPos];
                    }
                    namespaces = next;
                }
                namespaces[namespaceCount++] = new NamespaceMapping(name, uri);
            }

            /**
             * A '*' element name becomes null, which isProcessContent treats as matching every
             * local name; parseMarkupCore already passes null for '*', so both inputs end up the
             * same.
             */
            public final void addProcessContent(String name, String uri) {
                if (processCount >= processContent.length) {
                    NamespaceMapping[] next = new NamespaceMapping[processContent.length + processContent.length / 2 + 8];
                    for (int srcPos = 0; srcPos < processContent.length; srcPos++) {
                        next[srcPos] = processContent[srcPos];
                    }
                    processContent = next;
                }
                if ("*".equals(uri)) {
                    uri = null;
                }
                processContent[processCount++] = new NamespaceMapping(name, uri);
            }

            /**
             * Stores a namespace URI that the caller has already resolved, not a prefix.
             */
            public final void addIgnorable(String name) {
                if (ignorableCount >= ignorable.length) {
                    String[] next = new String[ignorable.length + ignorable.length / 2 + 8];
                    for (int srcPos = 0; srcPos < ignorable.length; srcPos++) {
                        next[srcPos] = ignorable[srcPos];
                    }
                    ignorable = next;
                }
                ignorable[ignorableCount++] = name;
            }

            public final String lookupNamespace(String name) {
                for (int i = 0; i < this.namespaceCount; i++) {
                    if (StringHelper.areEqual(namespaces[i].prefix, name)) {
                        return namespaces[i].uri;
                    }
                }
                return null;
            }

            /**
             * URIs match case-insensitively.
             */
            public final boolean isIgnorable(String uri) {
                for (int i = 0; i < ignorableCount; i++) {
                    if (StringHelper.compare(uri, ignorable[i], true) == 0) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * The first argument is a resolved namespace URI, matched case-insensitively against
             * the stored one; the local name must then match exactly unless the entry is a
             * wildcard, e.g. an entry (U, "p") matches only p elements in U.
             */
            public final boolean isProcessContent(String uri, String localName) {
                for (int i = 0; i < processCount; i++) {
                    if (StringHelper.compare(uri, processContent[i].prefix, true) == 0) {
                        if (processContent[i].uri != null) {
                            if (StringHelper.areEqual(processContent[i].uri, localName)) {
                                return true;
                            }
                        } else {
                            return true;
                        }
                    }
                }
                return false;
            }
        }

        /**
         * Starts with 64 frames and grows by half plus 8 (64 to 104) for deeper nesting.
         */
        private ElementFrame[] elements = new ElementFrame[64];
        private int depth;

        public final void push(ElementFrame frame) {
            if (depth >= elements.length) {
                ElementFrame[] next = new ElementFrame[elements.length + elements.length / 2 + 8];
                for (int srcPos = 0; srcPos < elements.length; srcPos++) {
                    next[srcPos] = elements[srcPos];
                }
                elements = next;
            }
            elements[depth++] = frame;
        }

        public final int getDepth() {
            return depth;
        }

        /**
         * Only lowers the depth; the old frame stays in the array until the next push overwrites
         * it.
         */
        public final void pop() {
            depth--;
        }

        /**
         * Needs at least one frame; on an empty stack the index is -1 and the array access throws.
         */
        public final ElementFrame peek() {
            return elements[depth - 1];
        }

        /**
         * levelsBelow 0 is the top frame and 1 is its parent; the caller must make sure that many
         * frames exist.
         */
        public final ElementFrame peekAt(int levelsBelow) {
            return elements[depth - 1 - levelsBelow];
        }

        /**
         * Searches the innermost frame first, so a prefix redeclared on an inner element shadows
         * the outer one; an undeclared prefix gives null, and so does a null prefix, because
         * default xmlns declarations are never recorded.
         */
        public final String resolvePrefix(String name) {
            for (int i = depth - 1; i >= 0; i--) {
                String ns = elements[i].lookupNamespace(name);
                if (ns != null) {
                    return ns;
                }
            }
            return null;
        }

        /**
         * Decides in order: a URI in standardNamespaces is never ignorable, the
         * markup-compatibility namespace always is, and otherwise a match in any open frame's
         * Ignorable list decides. The inner loop repeats the same frame test, so a frame counts
         * only when it holds at least one Ignorable entry.
         */
        public final boolean isIgnorableNamespace(String name) {
            String ns = resolvePrefix(name);
            for (int i = 0; i < standardNamespaces.length; i++) {
                if (StringHelper.compare(ns, standardNamespaces[i], true) == 0) {
                    return false;
                }
            }
            if (StringHelper.compare(ns, "http://schemas.openxmlformats.org/markup-compatibility/2006", true) == 0) {
                return true;
            }
            for (int i = depth - 1; i >= 0; i--) {
                for (int j = 0; j < elements[i].getIgnorableCount(); j++) {
                    if (elements[i].isIgnorable(ns)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * ProcessContent entries are checked only on frames that also hold at least one Ignorable
         * entry, because the inner loop runs once per such entry; AlternateContent, Choice and
         * Fallback in the markup-compatibility namespace also qualify. A true result makes the
         * close-tag code unwrap an ignored element instead of dropping it whole.
         */
        public final boolean isMarkupCompatibilityElement(String prefix, String localName) {
            String ns = resolvePrefix(prefix);
            for (int i = depth - 1; i >= 0; i--) {
                for (int j = 0; j < elements[i].getIgnorableCount(); j++) {
                    if (elements[i].isProcessContent(ns, localName)) {
                        return true;
                    }
                }
            }

            return "http://schemas.openxmlformats.org/markup-compatibility/2006".equals(ns) &&
                    ("AlternateContent".equals(localName) || "Choice".equals(localName) || "Fallback".equals(localName));
        }

        /**
         * Resolves the prefix through the open frames and compares the URI with standardNamespaces
         * case-insensitively; a Choice's Requires tokens pass only when each of them satisfies
         * this.
         */
        public final boolean isStandardNamespace(String prefix) {
            String ns = resolvePrefix(prefix);
            for (int i = 0; i < standardNamespaces.length; i++) {
                if (StringHelper.compare(ns, standardNamespaces[i], true) == 0) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Namespaces treated as always understood: their prefixes are never ignorable, and a Choice
     * whose Requires lists only these is selected.
     */
    static final String[] standardNamespaces = new String[] {
        "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
            "http://schemas.openxmlformats.org/presentationml/2006/main",
            "http://schemas.openxmlformats.org/drawingml/2006/main",
            "http://schemas.microsoft.com/office/2006/activeX"
        };

    /**
     * Reused buffer for one start tag's attributes other than xmlns declarations, with their
     * source offsets; it is cleared before each start tag is scanned.
     */
    private static class AttributeList {
        private static class Attribute {
            String prefix;
            String localName;
            String value;
            /**
             * startOffset is the first character of the attribute name; endOffset is the first
             * non-space character after the closing quote, so removing the span also removes the
             * whitespace that follows.
             */
            int startOffset;
            int endOffset;

            public Attribute(String prefix, String localName, String value, int startOffset, int endOffset) {
                this.prefix = prefix;
                this.localName = localName;
                this.value = value;
                this.startOffset = startOffset;
                this.endOffset = endOffset;
            }
        }

        private Attribute[] attributes = new Attribute[8];
        private int count;

        /**
         * The index must be in [0, count); after clear the array still holds old entries beyond
         * count, and this check keeps them out of reach.
         */
        public final Attribute getAttribute(int index) {

            if (index < 0 || index >= count) {
                throw new ArgumentOutOfRangeException("");
            } else {
                return attributes[index];
            }
        }

        /**
         * With removeDuplicates set, a repeat of an earlier prefix and local name is not stored:
         * its span is queued for removal and -1 is returned, so a="1" a="2" keeps a="1". Prefixes
         * are compared as written, not as resolved URIs. Otherwise the new index is returned.
         */
        public final int addAttribute(String prefix, String localName, String value, int startPos, int endPos,
                                      TrackingReader.EditList patchStream, boolean removeDuplicates) {
            if (removeDuplicates) {
                for (int i = 0; i < count; i++) {
                    final Attribute attribute = attributes[i];
                    if (StringHelper.areEqual(prefix, attribute.prefix) && StringHelper.areEqual(localName, attribute.localName)) {
                        patchStream.remove(startPos, endPos - startPos);
                        return -1;
                    }
                }
            }
            // Grows before the write, e.g. from 8 to 20 slots when the ninth attribute arrives.
            if (count + 1 > attributes.length) {
                Attribute[] next = new Attribute[attributes.length + attributes.length / 2 + 8];
                for (int srcPos = 0; srcPos < attributes.length; srcPos++) {
                    next[srcPos] = attributes[srcPos];
                }
                attributes = next;
            }
            attributes[count] = new Attribute(prefix, localName, value, startPos, endPos);
            return count++;
        }

        public final int getCount() {
            return this.count;
        }

        public final void clear() {
            count = 0;
        }
    }

    /**
     * Replacement URI that parseMarkupCore writes over one specific xmlns value it meets.
     */
    private static char[] powerpoint2010Chars = StringHelper
        .toCharArray("http://schemas.microsoft.com/office/powerpoint/2010/main");

    /**
     * Index 0 is Choice and 1 is Fallback, matching the case labels in parseMarkupCore; any other
     * name matches neither case.
     */
    private static final KeywordTable choiceFallbackNames = new KeywordTable(
        "Choice", "Fallback");

    /**
     * Copies the markup, replacing markup declarations and comments by comments holding their Base64-encoded text.
     */
    static Stream stripMarkupComments(Stream baseStream) {
        // The copy keeps the encoding the reader reports, while the comment bodies are encoded
        // with the default encoding, which rewriteComments also uses to decode them.
        final StreamReader reader = new StreamReader(baseStream);
        final Encoding enc = reader.getCurrentEncoding();
        final MemoryStream2 memStream = new MemoryStream2();
        final StreamWriter writer = new StreamWriter(memStream, enc);
        int i = 0;

        // Each character is copied as it is read; only the text after '<!' is rewritten.
        while ((i = reader.read()) >= 0) {
            writer.writeChar((char) i);
            if (i == '<') {
                // The character after '<' is copied before it is examined, so '<!' itself always
                // reaches the output.
                i = reader.read();
                writer.writeChar((char) i);
                if (i == '!') {
                    // This character is consumed here, and only the branches below write anything
                    // for it.
                    if ((i = reader.read()) < 0) {
                        break;
                    }

                    if (i == '[') {
                        if ((i = reader.read()) >= 0) {
                            // '<![C' is taken as a CDATA section and copied unchanged through the
                            // first ']]', leaving the '>' to the main loop; its content is not
                            // encoded.
                            if (i == 'C') {
                                writer.writeChar((char) '[');
                                writer.writeChar((char) i);
                                boolean end1 = false;
                                while ((i = reader.read()) >= 0) {
                                    writer.writeChar((char) i);
                                    if (i == ']') {
                                        if (end1) {
                                            break;
                                        } else {
                                            end1 = true;
                                        }
                                    } else {
                                        end1 = false;
                                    }
                                }
                            } else {
                                // Any other '<![' section is captured from '[' through the first
                                // ']', plus any spaces and hyphens after it, e.g. '<![endif]>'
                                // captures '[endif]' and becomes '<!-- X -->', where X is its
                                // Base64 and the main loop copies the '>'.
                                final TextBuilder sb2 = new TextBuilder();

                                sb2.append((char) '[');
                                sb2.append((char) i);

                                for (char prev = ' '; prev != ']' && (i = reader.read()) >= 0; prev = (char) i) {
                                    sb2.append((char) i);
                                }

                                while ((i = reader.peek()) >= 0) {
                                    if (i > ' ' && i != '-') {
                                        break;
                                    }
                                    reader.read();

                                    sb2.append((char) i);
                                }

                                writer.writeString("-- ");
                                // Base64 output uses only letters, digits, '+', '/' and '=', so
                                // the encoded body holds no '<', '>' or '-' that a later character
                                // scan could take for markup.
                                writer.writeString(Converter.toBase64String(EncodingProvider.getDefault().getBytes(sb2.toString())));
                                writer.writeString(" --");
                            }
                        } else {
                            // At end of input the '[' already consumed is still written, so the
                            // output keeps it.
                            writer.writeChar((char) '[');
                        }
                    } else if (i == '-') {
                        // sb2 keeps both opening hyphens, so rewriteComments can rebuild the
                        // comment by writing the decoded text right after '<!'.
                        final TextBuilder sb2 = new TextBuilder();

                        sb2.append((char) '-');

                        if ((i = reader.read()) >= 0) {
                            sb2.append((char) i);

                            // Whitespace after '<!--' is kept, and the first non-space character
                            // is captured too; it decides between the '[' block form and a plain
                            // comment.
                            while ((i = reader.read()) >= 0) {
                                sb2.append((char) i);

                                if (i > ' ') {
                                    break;
                                }
                            }

                            if (i == '[') {
                                // '<!--[' form: captures up to the first ']' or '-', then any
                                // spaces and hyphens after it, e.g. '<!--[if x]>' captures '--[if
                                // x]' and leaves '>' for the main loop.
                                for (char prev = ' '; prev != ']' && (prev != '-'); prev = (char)i) {
                                    if ((i = reader.read()) < 0) {
                                        break;
                                    }

                                    sb2.append((char) i);
                                }

                                while ((i = reader.peek()) >= 0) {
                                    if (i > ' ' && i != '-') {
                                        break;
                                    }
                                    reader.read();
                                    sb2.append((char) i);
                                }

                                writer.writeString("-- ");
                                writer.writeString(Converter.toBase64String(EncodingProvider.getDefault().getBytes(sb2.toString())));
                                writer.writeString(" --");


                            } else {
                                // Plain comment: everything before the '>' that follows two or
                                // more hyphens goes into sb2, e.g. '<!-- a -->' captures '-- a
                                // --', and that '>' is written after the encoded body.
                                int hyphenCounter = 0;

                                while ((i = reader.read()) >= 0) {
                                    if (i == '>' && hyphenCounter >= 2) {
                                        break;
                                    }
                                    if (i == '-') {
                                        hyphenCounter += 1;
                                    } else {
                                        hyphenCounter = 0;
                                    }

                                    sb2.append((char) i);
                                }

                                writer.writeString("-- ");
                                writer.writeString(Converter.toBase64String(EncodingProvider.getDefault().getBytes(sb2.toString())));
                                writer.writeString(" --");

                                // Skipped at end of input, where no closing '>' was found.
                                if (i >= 0) {
                                    writer.writeChar((char) i);
                                }
                            }
                        }
                    }
                }
            }
        }
        writer.flush();

        // Rewinds so the caller reads the copy from its start.
        memStream.seek(0L, 0);

        return memStream;
    }

    /**
     * Reverses the operation of stripMarkupComments.
     */
    static void rewriteComments(Stream inpStream, Stream outStream) {
        // Reads the form that stripMarkupComments writes: after '<!--' and spaces, the Base64 body
        // runs to the next '-', is decoded with the default encoding and written in place of the
        // encoded comment, and the rest up to '>' is skipped.
        final StreamReader reader = new StreamReader(inpStream);
        final Encoding enc = reader.getCurrentEncoding();
        final StreamWriter writer = new StreamWriter(outStream, enc);
        int i = 0;

        // Only a '!' directly after a '<' starts this check.
        boolean afterLt = false;
        while ((i = reader.read()) >= 0) {
            writer.writeChar((char) i);

            // open records whether the previous character was '<'; afterLt is updated before the
            // test so that the next character sees this one.
            boolean open = afterLt;
            afterLt = i == '<';
            if (i != '!' || !open) {
                continue;
            }

            if ((i = reader.read()) < 0) {
                break;
            }

            if (i == '[') {
                if ((i = reader.read()) >= 0) {
                    // CDATA sections are copied unchanged through the first ']]', just as
                    // stripMarkupComments left them.
                    if (i == 'C') {
                        writer.writeChar((char)'[');
                        writer.writeChar((char)i);

                        boolean end1 = false;

                        while ((i = reader.read()) >= 0) {
                            writer.writeChar((char)i);

                            if (i == ']') {
                                if (end1) {
                                    break;
                                } else {
                                    end1 = true;
                                }
                            } else {
                                end1 = false;
                            }
                        }
                    }
                } else {
                    writer.writeChar((char) '[');
                }
            } else if (i == '-') {
                final TextBuilder sb2 = new TextBuilder();

                // Drops the second '-' of '<!--'; the decoded text supplies both hyphens again.
                reader.read();

                while ((i = reader.read()) >= 0) {
                    if (i > ' ') {
                        break;
                    }
                }

                // The first non-space character starts the Base64 text, and reading stops at the
                // first '-' or at a control character.
                sb2.append((char) i);

                while ((i = reader.read()) >= ' ') {
                    if (i == '-') {
                        break;
                    }
                    sb2.append((char) i);
                }

                // E.g. for '<!-- X -->' with X the Base64 of '-- a --', this writes '-- a --'
                // after the '<!' already copied, and the skip loop below leaves '>' for the main
                // loop, which restores '<!-- a -->'.
                writer.writeString(EncodingProvider.getDefault().getString(Converter.fromBase64String(sb2.toString())));

                while ((i = reader.peek()) > 0) {
                    if (i == '>') {
                        break;
                    }
                    reader.read();
                }
            } else {
                // Any other character after '<!' is copied, and if it is '<' it can start the next
                // check.
                writer.writeChar((char) i);
                afterLt = i == '<';
            }
        }
        writer.flush();
    }

    static TrackingReader.EditList parseMarkup(Stream baseStream, boolean insertXmlnsDeclaration) {
        // The same scan, with duplicate attributes always removed.
        return parseMarkupCore(baseStream, insertXmlnsDeclaration, true);
    }

    /**
     * Scans the markup and collects the edits that drop ignorable markup-compatibility content.
     */
    static TrackingReader.EditList parseMarkupCore(Stream baseStream, boolean insertXmlnsDeclaration, boolean removeDuplicateAttrs) {
        // Edits are recorded against character offsets from the reader into the scanned text;
        // nothing here writes to the stream.
        final TrackingReader reader = new TrackingReader(baseStream);
        final TrackingReader.EditList diff = new TrackingReader.EditList();
        final ElementStack stack = new ElementStack();
        final AttributeList attributes = new AttributeList();

        // Only '<' starts any work; text between tags is read and passed over, so a '<' inside a
        // comment body would be scanned as a tag.
        for (int i = reader.read(); i >= 0; i = reader.read()) {
            if (i == '<') {
                String prefix = null;
                String localName;
                ElementStack.ElementFrame frame;
                // Offset of the '<' just read.
                int startOffset = reader.getPosition() - 1;
                int endOffset;
                TextBuilder sb1 = new TextBuilder();
                char prev = (char)i;

                char ch = (char)reader.read();

                switch (ch) {
                    case '/':
                        // Close tag: it must repeat the innermost open element's prefix and local
                        // name exactly, or an XmlException is raised; whitespace may follow the
                        // name before '>'.
                        frame = stack.peek();
                        if (frame.prefix != null) {
                            for (int j = 0; j < frame.prefix.length(); j++) {
                                if (reader.read() != frame.prefix.charAt(j)) {
                                    throw new XmlException(StringHelper
                                        .format("Non matching element close tag: expected </{0}:{1}>", new Object[]{frame.prefix,
                                            frame.localName}));
                                }
                            }
                            if (reader.read() != ':') {
                                throw new XmlException(StringHelper
                                    .format("Non matching element close tag: expected </{0}:{1}>", new Object[]{frame.prefix,
                                        frame.localName}));
                            }
                        }
                        for (int j = 0; j < frame.localName.length(); j++) {
                            if (reader.read() != frame.localName.charAt(j)) {
                                throw new XmlException(StringHelper
                                    .format("Non matching element close tag: expected </{0}>", new Object[]{frame.localName}));
                            }
                        }

                        ch = (char)reader.read();
                        while (ch <= ' ') {
                            ch = (char)reader.read();
                        }

                        if (ch != '>') {
                            throw new XmlException(StringHelper
                                .format("Non matching element close tag: expected </{0}>", new Object[]{frame.localName}));
                        }

                        // Just past this close tag's '>', so frame.startOffset up to here covers
                        // the whole element.
                        endOffset = reader.getPosition();

                        // A Choice or Fallback that was not selected is removed together with all
                        // its content.
                        if (frame.prefix != null &&
                                "http://schemas.openxmlformats.org/markup-compatibility/2006".equals(stack.resolvePrefix(frame.prefix))) {
                            if (("Choice".equals(frame.localName) || "Fallback".equals(frame.localName)) && frame.alternateState == 0) {
                                diff.remove(frame.startOffset, endOffset - frame.startOffset);
                            }
                        }

                        // For an ignored element that is not a markup-compatibility container, the
                        // whole element goes; otherwise only its start and end tags go and the
                        // content stays. AlternateContent and the selected Choice or Fallback take
                        // the second path, which leaves the selected branch's content in their
                        // place.
                        if (frame.ignoredElement) {
                            if (!stack.isMarkupCompatibilityElement(frame.prefix, frame.localName)) {
                                diff.remove(frame.startOffset, endOffset - frame.startOffset);
                            } else {
                                diff.remove(frame.startOffset, frame.endOffset - frame.startOffset);
                                diff.remove(startOffset, endOffset - startOffset);
                            }
                        }

                        stack.pop();


                        break;

                    case '!':
                        // '<![' skips to the next '[' and then to the first ']'; '<!!' must go on
                        // with '--' and end at the first '-', which must be followed by '>'.
                        // Anything else, such as '<!--' with a Base64 body, is left to the main
                        // loop as plain text.
                        ch = (char)reader.read();
                        if (ch == '[') {
                            int skipped;
                            do {
                                skipped = reader.read();
                            } while (skipped != '[' && skipped > 0);

                            while ((ch != ']') && (prev != ']')) {
                                prev = ch;
                                i = reader.read();
                                if (i < 0) {
                                    throw new XmlException("EOF in comment.");
                                }
                                ch = (char)i;
                            }
                        } else if (ch == '!') {
                            if (reader.read() == '-' && reader.read() == '-') {
                                while (ch != '-' && (prev != '-')) {
                                    prev = ch;
                                    i = reader.read();
                                    if (i < 0) {
                                        throw new XmlException("EOF in comment.");
                                    }
                                    ch = (char)i;
                                }

                                if (reader.read() != '>') {
                                    throw new XmlException("Error in comment.");
                                }
                            } else {
                                throw new XmlException("Error in comment.");
                            }
                        }
                        break;

                    case '?':
                        // Processing instruction: skipped through the first '?>'; end of input
                        // raises XmlException.
                        while (!(ch == '>' && prev == '?')) {
                            prev = ch;
                            i = reader.read();
                            if (i < 0) {
                                throw new XmlException("EOF in processing directive.");
                            }
                            ch = (char)i;
                        }
                        break;

                    default:
                        // Start tag: the name runs to whitespace, '/', '>' or ':', and a ':' makes
                        // what came before it the prefix.
                        while (ch > ' ' && ch != '/' && ch != '>' && ch != ':') {
                            sb1.append(ch);

                            if ((i = reader.read()) < 0) {
                                throw new XmlException("Error in element name.");
                            }

                            ch = (char)i;
                        }

                        localName = sb1.toString();
                        boolean emptyElement = false;

                        if (ch == ':') {
                            sb1 = new TextBuilder();

                            prefix = localName;
                            ch = (char)reader.read();

                            while (ch > ' ' && ch != '/' && ch != '>') {
                                sb1.append(ch);

                                if ((i = reader.read()) < 0) {
                                    throw new XmlException("Error in element name.");
                                }
                                ch = (char)i;
                            }

                            localName = sb1.toString();
                        }

                        // For an element at depth 0 the declaration goes at the offset of the
                        // character that ended the name, e.g. '<p:sld xmlns:p=...>' gets it right
                        // after 'p:sld', before the space.
                        if (insertXmlnsDeclaration && stack.getDepth() == 0) {
                            // this is the root element, let's add xmlns:xml.
                            diff.insert(xmlnsDeclarationChars, reader.getPosition() - 1);
                        }

                        while (ch <= ' ') {
                            ch = (char)reader.read();
                        }

                        // The frame is filled while the attributes are read but pushed only after
                        // the tag ends, so its own xmlns declarations are visible to the checks
                        // that follow the push.
                        frame = new ElementStack.ElementFrame(prefix, localName);

                        attributes.clear();

                        // Each pass reads one attribute: a name with an optional prefix, '=', and
                        // a value in single or double quotes; whitespace around '=' is allowed.
                        while (ch != '/' && ch != '>') {
                            sb1 = new TextBuilder();

                            String attributePrefix = null;
                            String attributeName;
                            String attributeValue;
                            int attributeStart = reader.getPosition() - 1;
                            int attributeValueStart;
                            int attributeValueLength;
                            int attributeEnd;

                            while (ch > ' ' && ch != '=' && ch != ':') {
                                sb1.append(ch);
                                if ((i = reader.read()) < 0) {
                                    throw new XmlException("Error in attribute name.");
                                }
                                ch = (char)i;
                            }

                            attributeName = sb1.toString();

                            if (ch == ':') {
                                sb1 = new TextBuilder();
                                attributePrefix = attributeName;
                                ch = (char)reader.read();
                                while (ch > ' ' && ch != '=') {
                                    sb1.append(ch);
                                    if ((i = reader.read()) < 0) {
                                        throw new XmlException("Error in attribute name.");
                                    }

                                    ch = (char)i;
                                }

                                attributeName = sb1.toString();
                            }

                            while (ch <= ' ') {
                                ch = (char)reader.read();
                            }

                            if (ch != '=') {
                                throw new XmlException("Error in attribute syntax.");
                            }

                            ch = (char)reader.read();
                            while (ch <= ' ') {
                                ch = (char)reader.read();
                            }

                            if (ch != '\'' && ch != '\"') {
                                throw new XmlException("Error in attribute syntax.");
                            }

                            char aposChar = ch;
                            // attributeValueStart is just past the opening quote, and the length
                            // leaves out both quotes, e.g. a="12" gives length 2.
                            attributeValueStart = reader.getPosition();
                            sb1 = new TextBuilder();
                            int data = reader.read();

                            while (data >= 0 && data != aposChar) {
                                sb1.append((char)data);
                                data = reader.read();
                            }

                            if (data != aposChar) {
                                throw new XmlException("Unexpected EOF in attribute value.");
                            }

                            attributeValueLength = reader.getPosition() - 1 - attributeValueStart;

                            attributeValue = sb1.toString();

                            ch = (char)reader.read();

                            while (ch <= ' ') {
                                ch = (char)reader.read();
                            }

                            // First non-space character after the value, so the attribute's span
                            // includes its trailing whitespace.
                            attributeEnd = reader.getPosition() - 1;

                            // Only prefixed declarations (xmlns:x) become namespace mappings; a
                            // default 'xmlns' arrives with no prefix and is kept as an ordinary
                            // attribute.
                            if ("xmlns".equals(attributePrefix)) {
                                // The matching value is queued for replacement with
                                // powerpoint2010Chars in the output, while the frame records the
                                // value as read.
                                if (("http://schemas.microsoft.com/office/powerpoint/2007/7/12/main").equals(attributeValue)) {
                                    diff.remove(attributeValueStart, attributeValueLength);
                                    diff.insert(powerpoint2010Chars, attributeValueStart);
                                }
                                frame.addNamespaceDeclaration(attributeName, attributeValue);
                            } else {
                                attributes.addAttribute(attributePrefix, attributeName, attributeValue, attributeStart, attributeEnd, diff,
                                        removeDuplicateAttrs);
                            }
                        }

                        // '/>' marks an empty element, whose frame is popped once its attributes
                        // have been handled.
                        if (ch == '/') {
                            if (reader.read() != '>') {
                                throw new XmlException("Error in element.");
                            }
                            emptyElement = true;
                        }

                        endOffset = reader.getPosition();

                        frame.startOffset = startOffset;
                        frame.endOffset = endOffset;

                        stack.push(frame);

                        // Choice and Fallback are recognised only in the markup-compatibility
                        // namespace and must sit directly under an element named AlternateContent;
                        // the parent is checked by local name only.
                        if (frame.prefix != null) {
                            if ("http://schemas.openxmlformats.org/markup-compatibility/2006".equals(stack.resolvePrefix(frame.prefix))) {
                                switch (choiceFallbackNames.indexOf(frame.localName)) {
                                    case 0: // Choice
                                        ElementStack.ElementFrame parent = stack.peekAt(1);
                                        if (!"AlternateContent".equals(parent.localName)) {
                                            throw new XmlException("Choice element found not within AlternativeContent");
                                        } else {
                                            // Only the first acceptable branch is kept: once the
                                            // parent has a selection, later Choice elements stay
                                            // at 0 and are removed when they close.
                                            if (parent.alternateState != 0) {
                                                frame.alternateState = 0;
                                            } else {

                                                // A Choice is selected only if it has an unprefixed
                                                // Requires whose every whitespace-separated prefix
                                                // resolves to a standard namespace, e.g. "a" bound
                                                // to the drawingml main URI passes, while "p14"
                                                // bound to a URI outside standardNamespaces fails.
                                                // An empty Requires is selected, and a Choice
                                                // without Requires never is.
                                                for (int j = 0; j < attributes.getCount(); j++) {
                                                    AttributeList.Attribute attr = attributes.getAttribute(j);
                                                    if (attr.prefix == null && "Requires".equals(attr.localName)) {
                                                        frame.alternateState = 1;
                                                        int start, cur;
                                                        cur = 0;
                                                        while (cur < attr.value.length()) {
                                                            while (cur < attr.value.length() && attr.value.charAt(cur) <= ' ') {
                                                                cur++;
                                                            }
                                                            start = cur;
                                                            while (cur < attr.value.length() && attr.value.charAt(cur) > ' ') {
                                                                cur++;
                                                            }

                                                            if (cur > start) {
                                                                if (!stack.isStandardNamespace(StringHelper.substring(attr.value, start, cur - start))) {
                                                                    frame.alternateState = 0;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        if (frame.alternateState != 0) {
                                                            parent.alternateState = 1;
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                        break;
                                    case 1: // Fallback
                                        // Fallback is kept only when no earlier Choice or Fallback
                                        // of the same AlternateContent was selected.
                                        parent = stack.peekAt(1);
                                        if (!"AlternateContent".equals(parent.localName)) {
                                            throw new XmlException("Fallback element found not within AlternativeContent");
                                        } else {
                                            if (parent.alternateState != 0) {
                                                frame.alternateState = 0;
                                            } else {
                                                frame.alternateState = 1;
                                                parent.alternateState = 1;

                                            }
                                        }
                                        break;
                                }

                            }
                        }

                        // This element's own mc:Ignorable has not been read yet, so it applies to
                        // descendants and later attributes, not to the element itself. The start
                        // tag is queued for removal now; for an empty element that tag is the
                        // whole element.
                        if (prefix != null && stack.isIgnorableNamespace(prefix)) {
                            frame.ignoredElement = true;
                            diff.remove(frame.startOffset, frame.endOffset - frame.startOffset);
                        }

                        // Attributes are checked in tag order, and Ignorable entries join the
                        // frame during this loop, so an ignorable-namespace attribute written
                        // after mc:Ignorable on the same tag is removed, while one written before
                        // it is not. The mc: attributes themselves are removed, since that
                        // namespace is always ignorable.
                        for (int j = 0; j < attributes.getCount(); j++) {
                            AttributeList.Attribute attr = attributes.getAttribute(j);
                            if (attr.prefix != null) {
                                if (stack.isIgnorableNamespace(attr.prefix)) {
                                    diff.remove(attr.startOffset, attr.endOffset - attr.startOffset);
                                }

                                if (StringHelper.compare(stack.resolvePrefix(attr.prefix),
                                        "http://schemas.openxmlformats.org/markup-compatibility/2006", true) == 0) {
                                    if ("Ignorable".equals(attr.localName)) {
                                        // Each whitespace-separated prefix is resolved through the
                                        // open frames, this one included, and stored as a URI.
                                        int start, cur;
                                        cur = 0;
                                        while (cur < attr.value.length()) {
                                            while (cur < attr.value.length() && attr.value.charAt(cur) <= ' ') {
                                                cur++;
                                            }
                                            start = cur;
                                            while (cur < attr.value.length() && attr.value.charAt(cur) > ' ') {
                                                cur++;
                                            }
                                            if (cur > start) {
                                                frame.addIgnorable(stack.resolvePrefix(StringHelper.substring(attr.value, start, cur - start)));
                                            }
                                        }
                                    } else if ("ProcessContent".equals(attr.localName)) {
                                        // Each token has the form prefix:name, where name may be
                                        // '*' for every element; e.g. "v:shape" stores the URI
                                        // bound to v with "shape", while a token with no colon,
                                        // such as "abc", fails the check below and is skipped.
                                        int start, cur, colon;
                                        cur = 0;
                                        while (cur < attr.value.length()) {
                                            while (cur < attr.value.length() && attr.value.charAt(cur) <= ' ') {
                                                cur++;
                                            }
                                            start = cur;
                                            while (cur < attr.value.length() && attr.value.charAt(cur) > ' ' && attr.value.charAt(cur) != ':') {
                                                cur++;
                                            }
                                            colon = cur++;
                                            while (cur < attr.value.length() && attr.value.charAt(cur) > ' ') {
                                                cur++;
                                            }

                                            if (cur > colon + 1 && colon > start) {
                                                String elementName = StringHelper.substring(attr.value, colon + 1, cur - colon - 1);
                                                frame.addProcessContent(stack.resolvePrefix(StringHelper.substring(attr.value, start, colon - start)),
                                                        "*".equals(elementName) ? null : elementName);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // An empty element has no close tag, so its frame is popped here, after
                        // the markup-compatibility bookkeeping.
                        if (emptyElement) {
                            stack.pop();
                        }
                        break;
                }

            }
        }
        // The returned edits describe the changes; nothing in this method applies them.
        return diff;
    }

    /**
     * Gives callers of the base accessor the same typed root as getRootElement.
     */
    @Override
    public XmlElement getDocumentElement() {
        return this.getRootElement();
    }
}
