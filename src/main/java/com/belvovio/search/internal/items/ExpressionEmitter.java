/*
 * Filters a stream of HTML tokens pulled from a TokenSource and writes the kept parts to an
 * HtmlWriter. Each pump reads one token kind, and dispatch routes it: start tags go to handleNode,
 * end tags to processCurrent, text to handleBoundary, and the remaining kinds change the encoding,
 * shift the depth or open and close a wrapper element. For start tags in lenient mode, processBody
 * sorts every attribute by its entity-table action into records; some values are rewritten into
 * textBuffer as operands and style values go into a StyleBuffer, and emitNode, emitNodeTail or
 * emitChild then write them. The state field carries an unfinished tag across token fragments,
 * while depth, limit and the marker stack decide which nested content is suppressed. When an
 * interceptor is present, tags whose action has bit 0x40 are handed to it through a
 * TagCallbackContext instead of being written directly.
 */
package com.belvovio.search.internal.items;

import com.belvovio.foundation.runtime.platform.ported.system.core.DirectoryBase;
import com.belvovio.foundation.runtime.platform.ported.system.core.IndexConverter;
import com.belvovio.foundation.runtime.platform.ported.system.core.collections.generic.OrderedDictionary;
import com.belvovio.foundation.runtime.platform.ported.system.lang.conversion.Comparers;
import com.belvovio.foundation.runtime.platform.ported.system.lang.conversion.MathHelper;
import com.belvovio.foundation.runtime.platform.ported.system.lang.conversion.ObjectHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.foundation.runtime.platform.ported.system.lang.reflection.InstanceFactory;
import com.belvovio.foundation.runtime.platform.ported.system.lang.reflection.NumberFormatter;
import com.belvovio.foundation.runtime.platform.ported.system.lang.text.Encoding;

/**
 * Filters the tokens of a {@link TokenSource} into an {@link HtmlWriter}.
 * Tags and attributes are kept, dropped or rewritten according to the
 * entity tables, style values are collected in a {@link StyleBuffer}, and
 * tags flagged for it are handed to a {@link TagCallback}.
 */
class ExpressionEmitter extends FilterBase implements WriterCallback {
    /**
     * Destination for all output; canFlush, flush and reset check it for null before use.
     */
    HtmlWriter emitter;
    /**
     * Callback for tags or attributes whose action has bit 0x40; when null, inSequence is never
     * set by the action tables.
     */
    private final TagCallback interceptor;
    /**
     * When set, the constructor does not register as the source listener, reset leaves the emitter
     * alone and finish skips finishOutput; it also forces compact and lenient.
     */
    private final boolean detached;
    /**
     * Token being handled, replaced by dispatch on every pumped token before any handler runs.
     */
    HtmlToken currentBody;
    /**
     * Continuation state of a tag split over several fragments: 0 done, 1 start written with more
     * fragments to come, 3 tag name unfinished, and 4, 5 or 6 when the first pending attribute was
     * cut off in emitNode, emitNodeTail or emitChild. handleNode switches on it to resume.
     */
    private byte state;
    /**
     * Offset added to every record or attribute index; set to 1 once the first pending attribute
     * was finished by a continuation step, so emitPending skips it.
     */
    private int slotBase;
    /**
     * Number of entries of operands used by the current tag; processBody resets it to 0 for each
     * tag handled in lenient mode.
     */
    private int operandCount;
    /**
     * Context handed to the interceptor, created on first use in emitChunk and reused for every
     * later tag.
     */
    private TagCallbackContext chunk;
    /**
     * Action of the attribute whose begin part was seen without its end, applied to its later
     * parts; emitLiteralAt and the value-rewriting path set it to 1 so the rest of that attribute
     * is dropped.
     */
    private short pendingOp;
    private final TokenSource source;
    /**
     * Guards the one-time filling of knownNames in initKnownNames.
     */
    private static final Object initLock = new Object();
    private final boolean prefixMode;
    /**
     * True when lenient output was requested or compact is set; it enables attribute rewriting,
     * style buffering and the drop rules of the tag actions.
     */
    private final boolean lenient;
    /**
     * Set when the last fragment of tag 54 has passed while the charset element is still pending;
     * together with expectingMore it decides whether checkStart wraps that element in tag 85.
     */
    private boolean alignFlag;
    /**
     * Set when the last fragment of tag 52 has passed before the charset element was written; it
     * then goes out directly after a line break.
     */
    private boolean expectingMore;
    /**
     * When set, writeSequence never turns a category-3 property with name id 2 into category 1, so
     * that property is written.
     */
    private final boolean trimmed;
    /**
     * True for a FragmentTokenSource; only then does advance push markers and does an end tag 83
     * clear them.
     */
    private final boolean multiPart;
    /**
     * True in prefix or detached mode; selects the alternate columns of the entity tables and
     * makes writeSelector accept only qualifier kinds 0 and 2.
     */
    private final boolean compact;
    /**
     * Set once checkStart has placed the charset element or found it not needed; dispatch stops
     * calling checkStart after that.
     */
    private boolean complete;
    /**
     * Set by a start tag with name index 90 and cleared by its end tag; while set, an end tag with
     * name index 185 also writes end tag 90.
     */
    private boolean sawOpenA;
    /**
     * Same as sawOpenA for name index 93, closed when an end tag with name index 180 arrives.
     */
    private boolean sawOpenB;
    /**
     * Set by markAfterSpace inside an open tag 97; while it holds in lenient mode, text tokens and
     * tag id 2 go into the style buffer and the end of tag 97 writes them out through
     * emitPlainRuns.
     */
    private boolean pendingRetry;
    /**
     * Cleared by scanTail when tag 97 has attribute 20 with a value other than the decoded string,
     * which keeps markAfterSpace from starting a retry run.
     */
    private boolean startOfRun;
    private static boolean initialized;
    /**
     * Set when prefix mode rewrote tag 22 to 36; if it stays false, finish writes an empty tag 54
     * pair.
     */
    private boolean sawTail;
    /**
     * Buffer of collected style text, created by the first writeNode, appendText or
     * appendTokenText; every emit method that reads it clears it afterwards.
     */
    private StyleBuffer writer;
    /**
     * Reader over writer; each emit method rewinds it, reads until kind 1 and then releases it.
     */
    private StyleReader cursor;
    /**
     * Fixed set of lookup keys for isKnownPrefix; the values stored are all null and only key
     * presence is used.
     */
    private static OrderedDictionary<String, String> knownNames;
    /**
     * Pending-attribute records of the current tag: the offset field holds the record kind (0 to
     * 5) and the kind field holds an attribute index, an operand index or -1 for the style record.
     */
    private Record[] records;
    /**
     * True while a tag 54 opened by emitBegin waits for its end tag from emitEnd, updateFlags or
     * finish.
     */
    private boolean pendingPop;
    /**
     * True while the current tag is routed through the interceptor; processCurrent restores it
     * from a marker for the matching end tag.
     */
    private boolean inSequence;
    private final boolean branchy;
    /**
     * True while the current tag's own output is suppressed; handleNode and processCurrent
     * recompute it on each first fragment.
     */
    private boolean stop;
    /**
     * Set when the interceptor has taken a tag that still has fragments to come; it keeps advance
     * from pushing a deferred marker for it.
     */
    private boolean unreachable;
    /**
     * Set when the interceptor tracks the end tag; advance stores it as isChained so the end tag
     * is routed to the interceptor again.
     */
    private boolean needsFlush;

    /**
     * When set, tag 83 is treated as in lenient mode by scanTail and updateFlags: it is suppressed
     * and replaced by the tags 190 and 132.
     */
    private final boolean stripped;

    /**
     * Saved state for an open element whose end tag must see the same stop and interceptor
     * decision; position is the depth at which it was opened.
     */
    private static class Marker extends DirectoryBase {
        int position;
        boolean isDeferred;
        boolean isChained;

        public Marker() {
        }

        /**
         * Used by processCurrent to shift markers down when one in the middle of the stack is
         * removed.
         */
        public void copyTo(Marker o) {
            o.position = position;
            o.isDeferred = isDeferred;
            o.isChained = isChained;
        }

        public Marker copy() {
            Marker o = new Marker();
            copyTo(o);
            return o;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameAs(Marker obj) {
            return obj.position == position && obj.isDeferred == isDeferred && obj.isChained == isChained;
        }

        /**
         * Mixes the two flags as 1231 or 1237, the values Boolean.hashCode uses, together with the
         * position.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = 31 * result + (isChained ? 1231 : 1237);
            result = 31 * result + (isDeferred ? 1231 : 1237);
            result = 31 * result + position;
            return result;
        }

        /**
         * Identity is checked first; any other Marker is equal when all three fields match.
         */
        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj))
                return false;
            if (ObjectHelper.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof Marker))
                return false;
            return sameAs((Marker) obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        static {
            // Registers a factory producing empty Marker instances with NumberFormatter, keyed by
            // the Marker class.
            NumberFormatter.register(Marker.class, new InstanceFactory() {
                public Marker copy() {
                    return new Marker();
                }

                @Override
                public Object create() {
                    return copy();
                }
            });
        }
    }

    private boolean flushPending;
    private byte opcode;

    private int adjust;

    private final int maxBytes;

    private int slotCount;

    /**
     * Text output that appends into the owner's text buffer, up to a
     * length limit.
     */
    private static class TextSink implements TextOutput {
        /**
         * Owner whose textBuffer receives every write; the limit is passed to each append.
         */
        private final ExpressionEmitter owner;
        private final int limit;
        TextSink(ExpressionEmitter owner, int limit) {
            this.owner = owner;
            this.limit = limit;
        }
        @Override
        public final void writeChar(int code) {
            // Code points that need one UTF-16 unit are appended directly; others are split into a
            // surrogate pair, and the low half is skipped if the high half brought the buffer to
            // the limit.
            if (1 == TextMatcher.unitCount(code))
                owner.textBuffer.appendChar((char) code, limit);
            else {
                owner.textBuffer.appendChar(TextMatcher.highSurrogate(code), limit);
                if (!isFull())
                    owner.textBuffer.appendChar(TextMatcher.lowSurrogate(code), limit);
            }
        }
        @Override
        public final void writeString(String v) {
            owner.textBuffer.appendString(v, limit);
        }
        @Override
        public final void writeChars(char[] buf, int off, int len) {
            owner.textBuffer.appendChars(buf, off, len, limit);
        }
        @Override
        public final boolean isFull() {
            // Full once the buffer length has reached the limit; with Integer.MAX_VALUE, as
            // plainSink uses, this does not happen for any buffer length an int can hold.
            return owner.textBuffer.getLength() >= limit;
        }
    }

    /**
     * Operand entry made by addOperand: opcode holds the source attribute index, operand the start
     * offset in textBuffer, extra the number of characters and length is set to 0.
     */
    private static class Slot extends DirectoryBase {
        short opcode; int operand; int extra; int length;
        public Slot() {
        }
        public void copyTo(Slot o) {
            o.opcode = opcode;
            o.operand = operand;
            o.extra = extra;
            o.length = length;
        }
        public Slot copy() {
            Slot o = new Slot();
            copyTo(o);
            return o;
        }
        @Override
        public Object clone() {
            return copy();
        }
        private boolean sameAs(Slot obj) {
            return obj.opcode == opcode && obj.operand == operand && obj.extra == extra && obj.length == length;
        }
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = 31 * result + opcode;
            result = 31 * result + extra;
            result = 31 * result + operand;
            result = 31 * result + length;
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj))
                return false;
            if (ObjectHelper.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof Slot))
                return false;
            return sameAs((Slot) obj);
        }
        @Override
        public Object Clone() {
            return copy();
        }
        static {
            NumberFormatter.register(Slot.class, new InstanceFactory() {
                public Slot copy() {
                    return new Slot();
                }
                @Override
                public Object create() {
                    return copy();
                }
            });
        }
    }

    /**
     * Pending-attribute record written by recordSlot; see the records field for what each member
     * holds.
     */
    private static class Record extends DirectoryBase {
        int offset; short kind;
        public Record() {
        }
        public void copyTo(Record o) {
            o.offset = offset;
            o.kind = kind;
        }
        public Record copy() {
            Record o = new Record();
            copyTo(o);
            return o;
        }
        @Override
        public Object clone() {
            return copy();
        }
        private boolean sameAs(Record obj) {
            return obj.offset == offset && obj.kind == kind;
        }
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = 31 * result + kind;
            result = 31 * result + offset;
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj))
                return false;
            if (ObjectHelper.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof Record))
                return false;
            return sameAs((Record) obj);
        }
        @Override
        public Object Clone() {
            return copy();
        }
        static {
            NumberFormatter.register(Record.class, new InstanceFactory() {
                public Record copy() {
                    return new Record();
                }
                @Override
                public Object create() {
                    return copy();
                }
            });
        }
    }

    /**
     * Operand table of the current tag, grown by doubling in addOperand and refilled from index 0
     * for each lenient tag.
     */
    private Slot[] operands;

    /**
     * Stack of markers ordered by depth, pushed in advance and popped or compacted in
     * processCurrent.
     */
    private Marker[] markers;

    /**
     * Number of live markers; updateFlags sets it to 0 for end tag 83 in a fragment source, and
     * reset does too.
     */
    private int markerCount;

    /**
     * Depth at or beyond which content is suppressed; Integer.MAX_VALUE means no limit, and
     * clearLimit restores that once depth falls back below it.
     */
    private int limit = Integer.MAX_VALUE;

    /**
     * Collects one attribute value across fragments, capped at 4096 characters by appendValue,
     * before it is classified and rewritten.
     */
    private TextAccumulator scratch = new TextAccumulator();
    /**
     * separated is set once a style value of the current tag was buffered, so the next one is
     * preceded by ";"; useSlots makes nodeAt and kindAt go through records.
     */
    private boolean separated; private boolean useSlots;
    /**
     * Bit 0x20 of the tag action; while set, attribute actions with bit 0x40 do not route the tag
     * to the interceptor.
     */
    private boolean flagged;
    /**
     * Holds rewritten attribute values and style text; the operands of the current tag point into
     * it, and processBody clears it for each lenient tag.
     */
    private TextAccumulator textBuffer = new TextAccumulator();
    /**
     * Nesting depth; each non-empty element with tag id above 7 adds 2 (one in handleNode, one in
     * advance) and its end tag takes both back.
     */
    private int depth;

    /**
     * Set by finish; pump and isFinished do nothing further until reset clears it.
     */
    private boolean finished;

    ExpressionEmitter(TokenSource source, HtmlWriter emitter, boolean detached, boolean prefixMode,
            boolean lenientRequested, TagCallback interceptor, boolean branchy, boolean stripped, int maxBytes,
            boolean trimmed) {
        this.emitter = emitter;
        // Only a FragmentTokenSource turns on multiPart and with it the marker stack.
        multiPart = source instanceof FragmentTokenSource;
        this.detached = detached;
        this.prefixMode = prefixMode;
        // Prefix or detached mode implies compact, and compact implies lenient, so prefixMode true
        // gives lenient true whatever lenientRequested is.
        compact = prefixMode || detached;
        lenient = lenientRequested || compact;
        this.interceptor = interceptor;
        this.source = source;
        // Detached emitters do not register as the source's listener.
        if (!detached) {
            this.source.setListener(this);
        }
        this.branchy = branchy;
        this.stripped = stripped;
        this.maxBytes = maxBytes;
        this.trimmed = trimmed;
    }

    /**
     * Writes an element declaring the charset of the output encoding.
     */
    private void emitTrailer() {
        Encoding cp = emitter.getEncoding();
        if (cp.getCodePage() == 65000)
            emitter.setEncoding(Encoding.getDefault());
        emitter.writeStartTag((short) 170);
        emitter.writeAttribute((short) 168, StringDecoder.decode(new byte[]{}));
        emitter.startAttribute((short) 157);
        emitter.writeAttributeValue(StringDecoder.decode(new byte[]{}));
        emitter.writeAttributeValue(CodePageGroup.getInfo(cp.getCodePage()).getCharsetName());
        if (cp.getCodePage() == 65000)
            emitter.setEncoding(cp);
    }

    /**
     * Bit 2 marks the last fragment of the tag; handleNode clears it again in interceptor mode
     * after the frame is written.
     */
    private byte adjustFlags(byte flags) {
        if (currentBody.isLastFragment()) {
            flags |= 2;
        }
        return flags;
    }

    /**
     * Called from advance after a non-empty tag opens; only tag 97 with startOfRun still true
     * starts collecting text into the style buffer.
     */
    private void markAfterSpace() {
        if (opcode != 97 || !startOfRun)
            return;
        pendingRetry = true;
    }

    /**
     * Applies end-tag rules for the tag id in opcode: ids above 7 with TagTable flag bit 2 end a
     * retry run, flushing the style buffer when closing tag 97 in lenient mode.
     */
    private void updateFlags() {
        if ((opcode & 0xFF) > 7) {
            if ((TagTable.tags[opcode & 0xFF].flags & 2) != 0) {
                if (opcode == 97 && pendingRetry && lenient)
                    emitPlainRuns();
                pendingRetry = false;
                startOfRun = true;
            }
            // Tag 22 closes a pending 54 unless limit is 0 and becomes 36 in prefix mode; 102
            // stops; 57 becomes 58 in lenient mode.
            if (opcode != 83 && opcode != 115) {
                if (opcode != 22) {
                    if (opcode == 102) {
                        stop = true;
                    } else if (opcode == 57 && lenient) {
                        opcode = 58;
                    }
                } else {
                    if (pendingPop && 0 != limit) {
                        emitter.writeEndTag((short) 54);
                        emitter.ensureBlockBreak(true);
                        pendingPop = false;
                    }
                    if (prefixMode)
                        opcode = 36;
                }
            } else if (!lenient && (!stripped || opcode != 83)) {
                if (opcode == 83 && multiPart) {
                    stop = true;
                    limit = 0;
                    markerCount = 0;
                }
            } else {
                // Lenient mode or stripped 83: closes the 132 and 190 pair that scanTail opened
                // for the start tag, in reverse order.
                stop = true;
                emitter.writeEndTag((short) 132);
                emitter.writeEndTag((short) 190);
            }
        } else if (opcode == 7 && lenient) {
            stop = true;
        }
    }

    /**
     * Start-tag counterpart of updateFlags, called from handleNode on each first fragment to
     * rewrite opcode, set stop or open replacement tags.
     */
    private void scanTail() {
        if ((opcode & 0xFF) <= 7)
            return;
        switch (opcode) {
        case 22:
            if (prefixMode) {
                sawTail = true;
                opcode = 36;
            }
            break;
        case 57:
            if (lenient)
                opcode = 58;
            break;
        case 71: {
            // Outside lenient mode, tag 71 stops when attribute 168 equals either of two decoded
            // strings or when attribute 105 is present; any other attribute 168 value is skipped
            // and the scan continues.
            if (lenient)
                break;
            // The attribute list is reset before a copy is enumerated, so the scan starts at the
            // first attribute.
            currentBody.getAttributes().reset();
            HtmlToken.AttributeEnumerator children = currentBody.getAttributes().copy()
                    .getEnumerator();
            while (children.moveNext()) {
                HtmlAttribute child = children.getCurrent().copy();
                if (child.getNameId() == 168) {
                    if (!child.getValue().equalsString(StringDecoder.decode(new byte[]{}))
                            && !child.getValue().equalsString(StringDecoder.decode(new byte[]{}))) {
                        continue;
                    }
                    stop = true;
                    return;
                }
                if (child.getNameId() == 105) {
                    stop = true;
                    return;
                }
            }
            break;
        }
        case 83:
        case 115:
            // Same condition as in updateFlags: only lenient mode or stripped tag 83 replaces the
            // tag with start tags 190 and 132.
            if (!lenient && (!stripped || opcode != 83))
                break;
            stop = true;
            emitter.ensureBlockBreak(true);
            emitter.writeStartTag((short) 190);
            emitter.writeStartTag((short) 132);
            emitter.completeStartTag();
            break;
        case 97:
            // Tag 97 starts a run unless attribute 20 is present with a value other than the
            // decoded string.
            startOfRun = true;
            if (currentBody.getAttributes().find((short) 20)
                    && !currentBody.getAttributes().getCurrent().getValue()
                            .equalsString(StringDecoder.decode(new byte[]{}))) {
                startOfRun = false;
            }
            break;
        case 102:
            stop = true;
            break;
        default:
            break;
        }
    }

    /**
     * Runs on token kind 1: leaves buffer mode, closes a pending 54 unless limit is 0, writes an
     * empty 54 pair in prefix mode if no tag 22 was seen, and marks the emitter finished.
     */
    private void finish() {
        emitter.setBufferMode(false);
        if (pendingPop && 0 != limit) {
            emitter.writeEndTag((short) 54);
            emitter.ensureBlockBreak(true);
            pendingPop = false;
        }
        if (prefixMode && !sawTail) {
            emitter.writeStartTag((short) 54);
            emitter.writeEndTag((short) 54);
            emitter.ensureBlockBreak(true);
        }
        if (!detached)
            emitter.finishOutput();
        finished = true;
    }

    /**
     * Set when interceptor routing starts in the middle of a tag; emitChunk then calls beginTag
     * even on a later fragment and clears it.
     */
    private boolean jumpPending;

    /**
     * Only lengths 2 to 20 are looked up; for example a one-letter prefix returns false without
     * touching the table, which is filled on first use.
     */
    private static boolean isKnownPrefix(char[] buf, int len) {
        if (len < 2 || len > 20)
            return false;
        if (!initialized) {
            initKnownNames();
        }
        return knownNames.containsKey(StringHelper.fromChars(buf, 0, len));
    }

    /**
     * Text tokens are dropped while depth is at or beyond limit; during a retry run they go into
     * the style buffer, argument 1 writes a single space, and otherwise the text is copied if it
     * has content.
     */
    private void handleBoundary() {
        if (depth >= limit)
            return;
        if (pendingRetry && lenient) {
            appendTokenText();
        } else if (currentBody.getArgument() == 1) {
            emitter.writeSpace();
        } else if (currentBody.getTextState()
                .hasContent()) {
            currentBody.getText().writeTextTo(emitter.getTextOutput());
        }
    }

    /**
     * Token kind 6 lowers depth by twice the argument so nested content counts as shallower; kind
     * 7 adds the same amount back. Example: argument 3 at depth 5 gives -1, and the matching kind
     * 7 returns it to 5.
     */
    private void pushDepth() {
        adjust = currentBody.getArgument() * 2;
        depth -= adjust;
    }

    private void popDepth() {
        depth += currentBody.getArgument() * 2;
        adjust = 0;
    }

    /**
     * Pumps one more token when not finished, so repeated calls advance the input.
     */
    @Override
    public boolean isFinished() {
        if (!finished) {
            pump();
        }
        return finished;
    }

    @Override
    public final boolean canFlush() {
        return emitter != null && emitter.canFlush();
    }

    @Override
    public final void flush() {
        if (emitter != null) {
            emitter.flush();
        }
    }

    /**
     * Writes every kind-5 entry of the style buffer as "; "-separated properties into the
     * attribute value; the one-element leading array carries the first-property flag across
     * entries, then the buffer is cleared and the reader released.
     */
    private void emitStream(HtmlWriter target) {
        cursor.rewind(0);
        TextOutput output = target.getAttributeValueOutput();
        boolean leading = true;
        byte op;
        do {
            op = cursor.readNext();
            if (5 == op) {
                int size = cursor.getRule().getProperties().getCount();
                if (0 != size) {
                    boolean[] tag = { leading };
                    writeSequence(false,
                            cursor.getRule().getProperties().getEnumerator(),
                            output, tag);
                    leading = tag[0];
                }
            }
        } while (1 != op);
        writer.clear();
        cursor.release();
    }

    /**
     * Known property ids on a start part are written by table name, id 0 uses the raw name, then
     * an optional colon and value follow.
     */
    private static void writeOperand(StyleProperty cell, TextOutput sink) {
        if (cell.isStart() && cell.getNameId() != 0)
            sink.writeString(CodeTable.INSTANCE
                    .getTables()[cell.getNameId() & 0xFFFF].name);
        if (cell.getNameId() == 0 && cell.hasName())
            cell.getName().writePropertyNameTo(sink);
        if (cell.hasColon()) {
            sink.writeString(":");
        }
        if (cell.hasValue()) {
            cell.getValue().writePropertyValueTo(sink);
        }
    }

    /**
     * Only start parts that are not skipped and whose category resolves to 2 are written;
     * leading[0] is read and updated so the separator goes between properties, never before the
     * first.
     */
    private void writeSequence(boolean commas, StyleRules.PropertyEnumerator sequence,
            TextOutput output, boolean[] leading) {
        sequence.reset();
        StyleRules.PropertyEnumerator iter = sequence.copy()
                .getEnumerator();
        while (iter.moveNext()) {
            StyleProperty cell = iter.getCurrent().copy();
            if (!cell.isStart() || cell.isSkipped())
                continue;
            byte school = CodeTable.INSTANCE.getSymbols()[cell
                    .getNameId() & 0xFFFF].category;
            // Category 3 becomes 1, and is dropped, for property id 2 whose value contains the
            // decoded string when trimmed is false; in every other case it becomes 2.
            if (3 == school) {
                if (cell.getNameId() == 2 && cell.hasValue()
                        && cell.getValue().containsString(StringDecoder.decode(new byte[]{}))
                        && !trimmed)
                    school = 1;
                else
                    school = 2;
            }
            if (2 == school) {
                if (leading[0]) {
                    leading[0] = false;
                } else {
                    // commas selects the decoded separator used for rule bodies; otherwise
                    // properties are joined with "; ".
                    output.writeString(commas ? StringDecoder.decode(new byte[]{}) : "; ");
                }
                writeOperand(cell.copy(), output);
            }
        }
    }

    /**
     * Restores per-document state; the style buffer, markers array, records and knownNames
     * survive, and the emitter is reset only when not detached.
     */
    @Override
    public final void reset() {
        if (emitter != null && !detached)
            emitter.reset();
        finished = false;

        currentBody = null;
        startOfRun = true;
        pendingRetry = false;
        pendingPop = false;
        stop = false;
        unreachable = false;
        inSequence = false;
        needsFlush = false;
        flagged = false;
        pendingOp = 0;
        depth = 0;
        adjust = 0;
        limit = Integer.MAX_VALUE;
        markerCount = 0;

        state = 0;

        complete = false;
        alignFlag = false;
        expectingMore = false;
        sawTail = false;
    }

    /**
     * Returns false, writing nothing, when compact mode sees a selector without a class or id
     * qualifier, or when plain mode needs a class qualifier matching the decoded string and it is
     * absent.
     */
    private boolean writeSelector(SelectorPart selector, TextOutput output,
            boolean plain) {
        if (compact
                && (!selector.hasQualifier() || selector.getQualifierKind() != 0
                    && selector.getQualifierKind() != 2))
            return false;
        if (plain) {
            if (!selector.hasQualifier() || selector.getQualifierKind() != 0)
                return false;
            if (!StringHelper.matches(selector.getQualifier()
                    .getString(256), StringDecoder.decode(new byte[]{}), (short) 4))
                return false;
        }
        // Tag ids 0 and 6 have no table entry in use here, so the raw tag name is written instead.
        if (selector.getTagId() != 6
                && 0 != selector.getTagId())
            output.writeString(EntityTables.entries[selector.getTagId()].name);
        else if (selector.hasTagName()) {
            selector.getTagName().writeTagNameTo(output);
        }
        // Qualifier kind 0 is written with ".", 2 with "#", 1 with ":", and other kinds without a
        // prefix character.
        if (selector.hasQualifier()) {
            if (0 == selector
                    .getQualifierKind()) {
                output.writeString(".");
            } else if (2 == selector
                    .getQualifierKind()) {
                output.writeString("#");
            } else if (1 == selector
                    .getQualifierKind()) {
                output.writeString(":");
            }
            if (prefixMode) {
                output.writeString("");
                output.writeString(selector.getQualifier().getString(
                        256));
            } else
                selector.getQualifier().writeQualifierTo(output);
        }
        return true;
    }

    /**
     * Checks initialized again under initLock so only one thread fills the table, and sets
     * initialized last, after every key is stored.
     */
    private static void initKnownNames() {
        synchronized (initLock) {
            if (!initialized) {
                knownNames = new OrderedDictionary<String, String>(Comparers.keyComparer());
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item("", null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                knownNames.set_Item(StringDecoder.decode(new byte[]{}), null);
                initialized = true;
            }
        }
    }

    /**
     * Classifies a URL-like value by its leading characters and its scheme.
     */
    private static int scanKind(char[] buf, int len,
            boolean ctx) {
        // A leading '#' gives 3 at once. In this class only emitOperator calls it, and only the
        // result 3 leads to rewriting.
        if (0 < len && buf[0] == '#')
            return 3;
        int i = 0;
        while (i < len) {
            switch (buf[i]) {
            case '/':
            case '\\':
                // A double slash or backslash at the start gives 1 when ctx is false; any other
                // slash before a colon gives 2. Example: "//host" gives 1, "a/b" gives 2.
                if (0 == i && i + 1 < len
                        && (buf[i + 1] == '/' || buf[i + 1] == '\\'
                                )
                        && !ctx)
                    return 1;
                return 2;
            case ';':
            case '?':
            case '#':
                return 2;
            case ':':
                // At the first colon, a known prefix, or with ctx a single letter followed by a
                // slash or backslash such as "C:\", gives 2; otherwise 1. Example: "x:y" gives 1,
                // since one character is too short to be known.
                if (isKnownPrefix(buf, i) || (ctx && 1 == i
                        && ascii.isLetter(
                                ascii.classify(buf[0]))
                        && (buf[i + 1] == '/' || buf[i + 1] == '\\'
                                )))
                    return 2;
                return 1;
            default:
                break;
            }
            ++i;
        }
        return 0;
    }

    /**
     * Sink into the text buffer, created on first use.
     */
    private TextSink plainSink;

    /**
     * Counts characters up to the first whitespace within n; for example "ab c" gives 2, and a
     * buffer starting with whitespace gives 0.
     */
    private static int countNonWordChars(char[] buf, int off, int n) {
        int cnt = 0;
        while (n != 0) {
            if (ascii.isWhitespace(buf[off++]))
                return cnt;
            ++cnt;
            --n;
        }
        return cnt;
    }

    /**
     * Counts the leading whitespace within n; for "  b" it gives 2.
     */
    private static int countWordChars(char[] buf, int off, int n) {
        int cnt = 0;
        while (n != 0) {
            if (!ascii.isWhitespace(buf[off++]))
                return cnt;
            ++cnt;
            --n;
        }
        return cnt;
    }

    /**
     * Returns true if at least one selector was written. A separator chosen by the combinator (0
     * ", ", 1 a space, others decoded strings) goes before a selector only when the previous one
     * was written, so a rejected selector also suppresses the next separator.
     */
    private boolean writeSelectorList(StyleRules.SelectorEnumerator group,
            TextOutput output, boolean plain) {
        group.reset();
        StyleRules.SelectorEnumerator listIter = group.copy()
                .getEnumerator();
        boolean written = false;
        boolean sep = false;

        while (listIter.moveNext()) {
            SelectorPart sel = listIter.getCurrent().copy();
            if (sel.isDeleted())
                continue;
            if (sep) {
                if (0 == sel.getCombinator()) {
                    output.writeString(", ");
                } else if (1 == sel.getCombinator()) {
                    output.writeChar(' ');
                } else if (2 == sel.getCombinator()) {
                    output.writeString(StringDecoder.decode(new byte[]{}));
                } else {
                    output.writeString(StringDecoder.decode(new byte[]{}));
                }
            }
            boolean wrote = writeSelector(sel.copy(), output,
                    plain);
            sep = wrote;
            written = written || wrote;
        }
        return written;
    }

    /**
     * Writes the buffered style properties into the text buffer.
     */
    private void emitHeader() {
        // Rewinds to 0 like emitStream but writes into textBuffer through plainSink, so
        // rewriteSlot can measure the text it produced.
        cursor.rewind(0);
        if (plainSink == null) {
            plainSink = new TextSink(this, Integer.MAX_VALUE);
        }

        boolean first = true;
        byte op;
        do {
            op = cursor.readNext();
            if (5 == op) {
                if (0 != cursor.getRule().getProperties().getCount()) {
                    boolean[] tag = { first };
                    writeSequence(false, cursor.getRule().getProperties().getEnumerator(),
                            plainSink, tag);
                    first = tag[0];
                }
            }
        } while (1 != op);
        writer.clear();
        cursor.release();
    }

    /**
     * Writes the buffered style rules to the text output. Once the buffer
     * is larger than maxBytes, only selectors that pass the plain check
     * are kept.
     */
    private void emitPlainRuns() {
        if (null == writer)
            return;

        // A maxBytes of -1 disables the cap; for example with maxBytes 1000 and 1500 buffered
        // characters, only selectors passing the plain check in writeSelector are written.
        boolean exceedsMax = -1 != maxBytes
                && writer.getLength() > maxBytes;

        // Rewinds to 1, where emitStream and emitHeader rewind to 0.
        cursor.rewind(1);

        boolean firstSel = true;
        TextOutput output = emitter.getTextOutput();
        byte op;
        do {
            op = cursor.readNext();
            // Entry kinds 6 and 4 are rules; a rule is written only when it has selectors and
            // properties and at least one selector was accepted.
            if ((6 == op || 4 == op)
                    && 0 != cursor.getRule().getSelectors().getCount()
                    && 0 != cursor.getRule().getProperties().getCount()
                    && writeSelectorList(
                            cursor.getRule().getSelectors().getEnumerator(),
                            output,
                            exceedsMax)) {
                if (cursor.getRule().isRuleStart()) {
                    output.writeString(StringDecoder.decode(new byte[]{}));
                }
                boolean[] ctx = { firstSel };
                writeSequence(true, cursor.getRule().getProperties().getEnumerator(),
                        output, ctx);
                firstSel = ctx[0];
                // At rule end the closing string is written and firstSel resets, so the next
                // rule's first property gets no separator.
                if (cursor.getRule().isRuleEnd()) {
                    output.writeString(StringDecoder.decode(new byte[]{}));
                    firstSel = true;
                }
            }
        } while (1 != op);
        writer.clear();
        cursor.release();
    }

    /**
     * Without records the attribute at i plus slotBase is used directly; with records, kind 3
     * stores an operand index whose opcode holds the attribute index, and other kinds store the
     * attribute index itself.
     */
    private HtmlAttribute nodeAt(int i) {
        if (!useSlots)
            return currentBody.getAttributes()
                    .get(i + slotBase);
        return records[i + slotBase].offset != 3
                ? currentBody.getAttributes().get(
                        records[i + slotBase].kind)
                : currentBody.getAttributes()
                    .get(operands[records[i
                                          + slotBase]
                            .kind].opcode);
    }

    /**
     * Without records every attribute counts as kind 0, written as received.
     */
    private int kindAt(int i) {
        return useSlots ? records[i + slotBase].offset : 0;
    }

    private int operandAt(int i) {
        return records[i + slotBase].kind;
    }

    /**
     * Decides where the charset element goes and returns false only for whitespace-only text,
     * which dispatch then drops; compact mode or a writer that cannot take a charset skips the
     * element entirely.
     */
    private boolean checkStart() {
        if (compact || !emitter.canWriteCharset()) {
            complete = true;
            return true;
        }
        // Token kinds 5 and 3 pass through without deciding.
        if (currentBody.getTokenType() == 5
                || currentBody.getTokenType() == 3) {
            return true;
        }

        if (emitter.getEncoding().getCodePage() == 65000) {
            emitTrailer();
            complete = true;
        } else if (currentBody.getTokenType() == 4) {
            // The last fragment of tag 54 or tag 52 only sets a flag; the first other tag with id
            // above 6 triggers the element.
            if (!alignFlag && currentBody.getTagId() == 54) {
                if (currentBody.isLastFragment())
                    alignFlag = true;
            } else if (!expectingMore && currentBody.getTagId() == 52) {
                if (currentBody.isLastFragment())
                    expectingMore = true;
            } else if ((currentBody.getTagId() & 0xFF) > 6) {
                // Tag 54 seen without tag 52 puts the element inside a tag 85 with line breaks
                // around it; otherwise it is written directly, after a line break if tag 52 was
                // seen.
                if (alignFlag && !expectingMore) {
                    emitter.ensureLineBreak(true);
                    emitter.writeStartTag((short) 85);
                    emitter.ensureLineBreak(true);
                    emitTrailer();
                    emitter.writeEndTag((short) 85);
                    emitter.ensureLineBreak(true);
                } else {
                    if (expectingMore)
                        emitter.ensureLineBreak(true);
                    emitTrailer();
                }
                complete = true;
            }
        } else if (currentBody.getTokenType() == 2) {
            if (currentBody.isWhitespaceOnly())
                return false;
            // Leading whitespace is trimmed so the charset element comes before the visible text.
            currentBody.getText().trimLeadingWhitespace();

            if (alignFlag && !expectingMore) {
                emitter.ensureLineBreak(true);
                emitter.writeStartTag((short) 85);
                emitter.ensureLineBreak(true);
                emitTrailer();
                emitter.writeEndTag((short) 85);
                emitter.ensureLineBreak(true);
            } else {
                if (expectingMore)
                    emitter.ensureLineBreak(true);
                emitTrailer();
            }
            complete = true;
        }
        return true;
    }

    /**
     * In lenient mode every attribute becomes one record; otherwise initFromBody passes all
     * attributes through unchanged.
     */
    private void processBody() {
        slotBase = 0;
        HtmlToken.AttributeEnumerator children = currentBody.getAttributes()
                .getEnumerator();
        if (lenient) {
            slotCount = 0;
            useSlots = true;
            operandCount = 0;
            textBuffer.clear();
            // Records hold one entry per attribute plus one for the style record added after the
            // loop, so the array is at least count + 1 long, at least 32 at first and doubling
            // when too small.
            if (records == null) {
                records = (Record[]) IndexConverter.unbox(IndexConverter.createInstance(
                        NumberFormatter.typeOf(Record.class),
                        MathHelper.max(children.getCount() + 1, 32)));
            } else if (records.length <= children.getCount()) {
                records = (Record[]) IndexConverter.unbox(IndexConverter.createInstance(
                        NumberFormatter.typeOf(Record.class),
                        MathHelper.max(records.length * 2, children.getCount() + 1)));
            }
            for (int i = 0; i < children.getCount(); i++) {
                HtmlAttribute child = children.get(i).copy();
                short op;
                // Begin parts look up their action and map it through mapOpcode; later parts of
                // the same attribute reuse pendingOp.
                if (child.isBegin()) {
                    short action = compact ? EntityTables.quads[child
                            .getNameId()].altAttributeAction
                            : EntityTables.quads[child
                                    .getNameId()].attributeAction;
                    short[] actions = { action };
                    mapOpcode(child.copy(), actions, compact);
                    action = actions[0];
                    // Actions 7 and 8 only rewrite values in prefix mode; elsewhere they become 4
                    // and the value is written as received.
                    if (!prefixMode && (action == 7 || action == 8))
                        action = 4;
                    // An attribute with bit 0x40 routes the tag to the interceptor unless flagged;
                    // on a later fragment with branchy set it is instead recorded as kind 1.
                    if (null != interceptor && !flagged
                            && 0 != (action & 0x40)) {
                        if (!currentBody.isFirstFragment() && branchy)
                            action = 3;
                        else {
                            jumpPending = jumpPending || !inSequence;
                            inSequence = true;
                        }
                    }
                    op = (short) (action & 0xf);

                    if (!child.isEnd())
                        pendingOp = op;
                } else {
                    op = pendingOp;
                }
                // Low four bits select the handling: 1 drops, 3 records kind 1, 4 records kind 0,
                // 6 and 9 buffer the value as style text, and the rest collect the value in
                // scratch first.
                switch (op) {
                case 1:
                    break;
                case 3:
                    emitLiteralAt(i);
                    break;
                case 4:
                    recordSlot((short) i, 0);
                    break;
                case 6:
                    // Style values after the first are separated by ";"; 9 also adds a decoded
                    // prefix before the value.
                    if (child.isBegin()) {
                        if (separated)
                            appendText(";");
                        separated = true;
                    }
                    writeNode(child.copy());
                    break;
                case 9:
                    if (child.isBegin()) {
                        if (separated)
                            appendText(";");
                        separated = true;
                    }
                    appendText(StringDecoder.decode(new byte[]{}));
                    writeNode(child.copy());
                    break;
                default:
                    // A begin part starts a fresh collection; until a value part arrives, a
                    // name-only part is recorded as kind 5 so its name is written and the value
                    // follows later.
                    if (child.isBegin())
                        flushPending = true;

                    if (flushPending) {
                        child.getValue().markRead();
                        if (!child.hasValuePart()
                                && !child.isEnd()) {
                            if (!child.isBegin() && !child.hasNamePart())
                                break;
                            recordSlot((short) i, 5);
                            break;
                        }
                        flushPending = false;
                        scratch.clear();
                    }

                    // appendValue returns false once scratch would exceed 4096 characters; an
                    // overflow ends collection early with what was gathered.
                    boolean overflowed = child.hasValuePart()
                            && !child.getValue().isBlank()
                            && !scratch.appendValue(child.copy(),
                                    4096);

                    // An unfinished value that still fits is recorded as kind 5 and continues on
                    // the next fragment.
                    if (!child.isEnd() && !overflowed) {
                        if (!child.isBegin() && !child.hasNamePart())
                            break;
                        recordSlot((short) i, 5);
                        break;
                    }

                    // Once the value is complete, later parts of the attribute are dropped and the
                    // collected text is rewritten by the action.
                    pendingOp = 1;
                    switch (op) {
                    case 5:
                        emitOperator(i);
                        break;

                    case 7:
                        // Keeps only the text before the first whitespace; "foo bar" gives "foo",
                        // and a value starting with whitespace gives an empty operand.
                        int offset = textBuffer.getLength();
                        int credits = 0;

                        int adj = countNonWordChars(scratch.getBuffer(), 0,
                                scratch.getLength());
                        if (0 != adj)
                            credits += appendCount(0, adj);

                        addOp(i, offset, credits);
                        break;

                    // Joins the non-whitespace runs with single spaces, so "a  b c" becomes "a b
                    // c"; a value starting with whitespace gives an empty operand because the
                    // first run has length 0.
                    case 8:
                        offset = textBuffer.getLength();
                        credits = 0;

                        int idx = 0;

                        adj = countNonWordChars(
                                scratch.getBuffer(), idx,
                                scratch.getLength() - idx);
                        while (0 != adj) {
                            credits += appendCount(idx, adj);

                            idx += adj;
                            idx += countWordChars(
                                    scratch.getBuffer(), idx,
                                    scratch.getLength() - idx);

                            adj = countNonWordChars(
                                    scratch.getBuffer(), idx,
                                    scratch.getLength() - idx);
                            if (0 != adj) {
                                credits += textBuffer
                                        .appendChar(' ',
                                                Integer.MAX_VALUE);
                            }
                        }
                        addOp(i, offset, credits);
                        break;
                    default:
                        emitLiteralAt(i);
                        break;
                    }
                    continue;
                }
            }
            // The style record (index -1, kind 2) is added on the last fragment, or on each
            // fragment once the tag goes to the interceptor with branchy set.
            if (separated && (currentBody.isLastFragment()
                    || (inSequence && branchy))) {
                recordSlot((short) -1, 2);
            }
        } else {
            initFromBody(children.getEnumerator());
        }
    }

    /**
     * Only kind 3 in prefix mode with text after the '#' is rewritten, keeping '#' and the
     * following run up to whitespace, so "#top x" becomes "#top"; everything else is recorded as
     * kind 1.
     */
    private void emitOperator(int i) {
        switch (scanKind(scratch.getBuffer(), scratch
                .getLength(), inSequence)) {
        case 3:
            if (!prefixMode)
                break;
            int body = countNonWordChars(
                    scratch.getBuffer(), 1, scratch.getLength() - 1);
            if (0 == body)
                break;

            int offset = textBuffer.getLength();
            int credits = 0;

            credits += textBuffer.appendChar('#', Integer.MAX_VALUE);

            credits += appendCount(1, body);
            addOp(i, offset, credits);
            return;

        default:
            break;
        }
        emitLiteralAt(i);
    }

    /**
     * Every attribute is written as received; the loop only looks for an attribute action with bit
     * 0x40 that switches the tag to interceptor mode, stopping at the first.
     */
    private void initFromBody(HtmlToken.AttributeEnumerator children) {
        slotCount = children.getCount();
        useSlots = false;

        if (null == interceptor || inSequence || flagged)
            return;

        for (int i = 0; i < children.getCount(); i++) {
            HtmlAttribute child = children.get(i).copy();
            if (!child.isBegin())
                continue;

            short code = EntityTables.quads[child.getNameId()].attributeAction;
            short[] actions = { code };
            mapOpcode(child.copy(), actions, false);
            // On a later fragment with branchy set the switch is not made, matching processBody.
            if ((actions[0] & 0x40) != 0 && (currentBody.isFirstFragment() || !branchy)) {
                jumpPending = jumpPending || !inSequence;
                inSequence = true;
                return;
            }
        }
    }

    /**
     * Kind 2 is the buffered style attribute 192: outside interceptor mode it is written from the
     * buffer, inside it is first turned into an operand by rewriteSlot and written as kind 4.
     */
    private void emitNode(int i) {
        int kind = kindAt(i);
        if (2 == kind) {
            if (!inSequence) {
                emitter.startAttribute((short) 192);
                if (writer.isEmpty()) {
                    emitter
                            .writeAttributeValue(StringHelper.EMPTY);
                    return;
                }
                emitStream(emitter);
                return;
            }
            rewriteSlot(i);
            kind = 4;
        }
        boolean done = true;
        if (4 == kind) {
            emitter.startAttribute((short) 192);
            int oid = operandAt(i);
            if (0 != operands[oid].extra) {
                emitter.writeAttributeChars(
                        textBuffer.getBuffer(), operands[oid].operand,
                        operands[oid].extra);
            } else {
                emitter
                        .writeAttributeValue(StringHelper.EMPTY);
            }
        } else {
            HtmlAttribute elem = nodeAt(i).copy();
            if (elem.isBegin()
                    && elem.getNameId() != 6) {
                emitter.startAttribute(elem.getNameId());
            }
            // Name id 6 has no table entry, so its raw name goes to the name output.
            if (elem.getNameId() == 6
                    && (elem.hasNamePart() || elem.isBegin()))
                elem.getName().writeAttributeNameTo(emitter.getAttributeNameOutput());
            // Kind 1 writes an empty value, 3 the operand text, 5 only the name, and other kinds
            // the raw value; state 4 makes handleNode resume this attribute on the next fragment.
            switch (kind) {
            case 1:
                emitter.writeAttributeValue(StringHelper.EMPTY);
                break;
            case 3:
                int oid = operandAt(i);
                if (0 != operands[oid].extra) {
                    emitter.writeAttributeChars(textBuffer.getBuffer(),
                            operands[oid].operand,
                            operands[oid].extra);
                } else {
                    emitter
                            .writeAttributeValue(StringHelper.EMPTY);
                }
                break;
            case 5:
                done = false;
                break;
            default:
                if (elem.hasValuePart())
                    elem.getValue().writeTo(
                            emitter.getAttributeValueOutput());
                done = elem.isEnd();
                break;
            }
        }
        state = done ? (byte) 0 : (byte) 4;
    }

    private void addOp(int idx, int offset, int credits) {
        int oid = addOperand(idx, offset, credits);
        recordSlot((short) oid, 3);
    }

    /**
     * Resumes with state 5: writes only the attribute name, staying in state 5 until the value
     * part has ended.
     */
    private void emitNodeTail(int i) {
        switch (kindAt(i)) {
        case 2:
        case 4:
            emitter.startAttribute((short) 192);
            break;
        default:
            HtmlAttribute elem = nodeAt(i).copy();
            if (elem.isBegin()
                    && elem.getNameId() != 6) {
                emitter.startAttribute(elem.getNameId());
            }
            if (elem.getNameId() == 6
                    && (elem.hasNamePart() || elem.isBegin()))
                elem.getName().writeAttributeNameTo(emitter.getAttributeNameOutput());
            state = elem.isValueEnd() ? (byte) 0 : (byte) 5;
            break;
        }
    }

    /**
     * Resumes with state 6: the name is already out, so only the value is written; kind 5 keeps
     * waiting for the value.
     */
    private void emitChild(int i) {
        HtmlAttribute elem;
        boolean done = true;
        int kind = kindAt(i);
        if (0 == kind) {
            elem = nodeAt(i).copy();
            if (elem.hasValuePart())
                elem.getValue().writeTo(emitter.getAttributeValueOutput());
            done = elem.isEnd();
        } else {
            if (2 == kind) {
                if (!inSequence) {
                    if (!writer.isEmpty()) {
                        emitStream(emitter);
                        return;
                    }
                    emitter
                            .writeAttributeValue(StringHelper.EMPTY);
                    return;
                }
                rewriteSlot(i);
                kind = 4;
            }
            if (3 != kind && 4 != kind) {
                switch (kind) {
                case 1:
                    emitter
                            .writeAttributeValue(StringHelper.EMPTY);
                    break;
                case 5:
                    state = 6;
                    return;
                default:
                    break;
                }
            } else {
                int oid = operandAt(i);
                if (0 != operands[oid].extra) {
                    emitter.writeAttributeChars(textBuffer.getBuffer(),
                            operands[oid].operand,
                            operands[oid].extra);
                } else {
                    emitter
                            .writeAttributeValue(StringHelper.EMPTY);
                }
            }
        }

        state = done ? (byte) 0 : (byte) 6;
    }

    /**
     * Opens the tag on the first fragment; for ids below 7 raw content is copied, and for id 7 an
     * unfinished name sets state 3 unless preserve is set.
     */
    private void emitFrame(boolean preserve) {
        if (currentBody.isFirstFragment()) {
            emitter.openTag(
                    TagTable.tags[opcode & 0xFF].outputName, null,
                    currentBody.isEndTag());
        }

        if ((opcode & 0xFF) <= 7) {
            if ((opcode & 0xFF) < 7) {
                currentBody.getRawContent().writeContentTo(
                        emitter.getRawOutput());
                state = currentBody.isLastFragment() ? (byte) 0
                        : (byte) 1;
                return;
            }
            if (currentBody.hasNamePart()) {
                currentBody.getNamePart().appendTo(emitter.getTagNameOutput());
                if (!currentBody.isNameComplete() && !preserve) {
                    state = 3;
                    return;
                }
            }
        }

        // With preserve the pending attributes are written now and state 1 asks handleNode to call
        // again with the next fragment.
        if (!preserve) {
            state = 0;
        } else {
            if (0 != slotCount)
                emitPending();
            state = currentBody.isLastFragment() ? (byte) 0
                    : (byte) 1;
        }
    }

    /**
     * Writes all records from slotBase on; each emitNode call overwrites state, so the last
     * attribute decides whether writing resumes.
     */
    private void emitPending() {
        for (int i = 0; i < slotCount; i++)
            emitNode(i);
    }

    @Override
    public void pump() {
        if (finished)
            return;

        // Kind 0 means no token is ready, and nothing happens.
        byte code = source.nextTokenKind();
        if (code != 0)
            dispatch(code);
    }

    private void dispatch(byte code) {
        currentBody = source.getToken();
        // Until checkStart has completed, a token it rejects is dropped before dispatch.
        if (!complete && !checkStart())
            return;

        switch (code) {
        case 1:
            finish();
            break;
        case 2:
            handleBoundary();
            break;
        case 3:
            // Kind 3 changes the output encoding to the code page in the argument, only if the
            // writer allows both charset and encoding changes.
            if (emitter.canWriteCharset()
                    && emitter.canChangeEncoding()) {
                int flag = currentBody.getArgument();
                emitter.setEncoding(
                        CodePageGroup.getEncoding(flag));
            }
            break;
        case 4:
            if (currentBody.isEndTag())
                processCurrent();
            else
                handleNode();
            break;
        case 5:
            break;
        case 6:
            pushDepth();
            break;
        case 7:
            popDepth();
            break;
        case 8:
            emitEnd();
            break;
        case 9:
            emitBegin();
            break;
        default:
            break;
        }
    }

    /**
     * Handles an end-tag token.
     */
    private void processCurrent() {
        if (currentBody.getNameIndex() == 90) {
            sawOpenA = false;
        } else if (currentBody.getNameIndex() == 93) {
            sawOpenB = false;
        }
        // Name index 185 closes a still-open 90, and 180 closes a still-open 93, before the
        // current end tag.
        if (currentBody.getNameIndex() == 185
                && sawOpenA) {
            emitter.writeEndTag((short) 90);
        } else if (currentBody.getNameIndex() == 180
                && sawOpenB) {
            emitter.writeEndTag((short) 93);
        }

        int state = 0;
        // depth drops by one here and by one more on the last fragment for ids above 7, undoing
        // the two steps added when the element opened.
        if (currentBody.isFirstFragment()) {
            if (depth > 0)
                --depth;

            opcode = currentBody.getTagId();
            stop = false;
            inSequence = false;
            separated = false;
            state = 1;
            updateFlags();
            // Example: a tag whose action sets limit = depth opens at depth 0 (depth 1, limit 1);
            // its end tag brings depth to 1, which is still at the limit, so it is suppressed.
            if (depth >= limit) {
                stop = true;
            } else {
                // A marker at exactly this depth is popped and its stop and interceptor flags
                // restored.
                if (0 != markerCount) {
                    if ((opcode & 0xFF) > 7
                            && markers[markerCount
                                    - 1].position >= depth) {
                        if (markers[markerCount
                                - 1].position == depth) {
                            --markerCount;
                            stop = markers[markerCount].isDeferred;
                            inSequence = markers[markerCount].isChained;
                        } else {
                            // Shift the deeper markers up and take over one that now sits at this depth.
                            int j = markerCount;
                            while (j > 0
                                    && markers[j - 1].position > depth) {
                                --j;
                            }
                            for (int k = j; k < markerCount; k++) {
                                markers[k].position -= 2;
                            }
                            if (j > 0 && markers[j - 1].position == depth) {
                                stop = markers[j - 1].isDeferred;
                                inSequence = markers[j - 1].isChained;
                                for (; j < markerCount; j++) {
                                    markers[j]
                                            .copyTo(markers[j - 1]);
                                }
                                --markerCount;
                            }
                        }
                    }
                }

                // Id 7 with argument 1 stops.
                if (currentBody.getArgument() == 1
                        && opcode == 7) {
                    stop = true;
                }
            }
        }

        if (!stop) {
            short label = (short) (currentBody.getPartFlags() & 0x47);
            state = adjustFlags((byte) state);
            if (currentBody.hasNamePart())
                state |= 4;

            // Continues a tag name cut off in an earlier fragment; bit 4 is cleared so the name is
            // not written twice.
            if (this.state == 3) {
                currentBody.getNamePart().appendTo(emitter.getTagNameOutput());
                if (currentBody.isNameComplete()) {
                    this.state = 0;
                }
                currentBody.getNamePart().discard();
                state &= 0xfb;
                short maskedLabel = (short) (label & 0xf8);
            }
            // In interceptor mode the end tag is announced to the chunk and the callback decides
            // what to write; otherwise emitFrame writes it on the first fragment.
            if (0 != state) {
                if (inSequence) {
                    emitter.setBufferMode(false);
                    emitCurrent(true, false);
                    chunk.enter();
                    interceptor.invoke(
                            chunk, emitter);
                    chunk.exit();
                } else if (currentBody.isFirstFragment()) {
                    emitFrame(false);
                }
            }
        } else if (inSequence) {
            short label = (short) (currentBody.getPartFlags() & 0x47);
            emitter.setBufferMode(false);
            emitCurrent(true, true);
            chunk.enter();
            interceptor.invoke(chunk, emitter);
            chunk.exit();
        }

        // On the last fragment an open tag is closed; ids above 7 take back their second depth
        // step and may lift the limit, while lower ids get back the step taken above.
        if (currentBody.isLastFragment()) {
            flushChunk();
            if ((opcode & 0xFF) > 7) {
                if (depth > 0)
                    --depth;
                clearLimit();
            } else {
                if (depth > 0)
                    ++depth;
            }
        }
    }

    /**
     * nodeOk is passed to beginTag, true for end tags and false for start tags.
     */
    private void emitCurrent(boolean nodeOk, boolean regardless) {
        if (currentBody.isFirstFragment())
            chunk.beginTag(nodeOk);
    }

    /**
     * Closes a start tag still open in the writer before the next output.
     */
    private void flushChunk() {
        if (emitter.hasOpenTag())
            emitter.closeOpenTag();
    }

    /**
     * Token kind 9 with a non-zero argument opens tag 54 after a block break; kind 8 with argument
     * 0 closes it.
     */
    private void emitBegin() {
        if (currentBody.getArgument() != 0) {
            emitter.ensureBlockBreak(true);
            emitter.writeStartTag((short) 54);
            pendingPop = true;
        }
    }

    private void emitEnd() {
        if (currentBody.getArgument() == 0) {
            if (pendingPop) {
                emitter.writeEndTag((short) 54);
                emitter.ensureBlockBreak(true);
                pendingPop = false;
            }
        }
    }

    /**
     * Updates the nesting depth after the last fragment of a tag, and for
     * start tags records a marker where the matching end tag needs it.
     */
    private void advance() {
        if (!currentBody.isLastFragment()) {
            return;
        }

        flushChunk();

        if (!currentBody.isEmptyTag()
                && (opcode & 0xFF) > 7) {
            // A marker is pushed only for fragment sources below the limit, and only when the end
            // tag must be suppressed (stopped but not taken by the interceptor) or routed to the
            // interceptor.
            if (multiPart && depth < limit && (stop && !unreachable
                    || needsFlush)) {
                // Starts at 4 entries and doubles when full.
                if (null == markers) {
                    markers = (Marker[]) IndexConverter.unbox(IndexConverter.createInstance(
                            NumberFormatter.typeOf(Marker.class), 4));
                } else if (markers.length == markerCount) {
                    Marker[] fresh = (Marker[]) IndexConverter.unbox(IndexConverter.createInstance(
                            NumberFormatter.typeOf(Marker.class), markers.length * 2));
                    IndexConverter.copy(IndexConverter.box(markers), 0,
                            IndexConverter.box(fresh), 0, markerCount);
                    markers = fresh;
                }
                markers[markerCount].position = depth;
                markers[markerCount].isDeferred = stop && !unreachable;
                markers[markerCount].isChained = needsFlush;
                ++markerCount;
            }
            ++depth;
            markAfterSpace();
        } else {
            // Empty tags and ids up to 7 undo the increment made in handleNode, so they leave
            // depth unchanged overall.
            --depth;
            clearLimit();
        }
    }

    /**
     * Lifts the limit only once depth is below it. Example: limit 2 set at depth 1; the end tag
     * lowers depth to 0 and the limit returns to Integer.MAX_VALUE.
     */
    private void clearLimit() {
        if (Integer.MAX_VALUE == limit || depth >= limit)
            return;
        limit = Integer.MAX_VALUE;
    }

    private void handleNode() {
        if (currentBody.getNameIndex() == 90) {
            sawOpenA = true;
        } else if (currentBody.getNameIndex() == 93) {
            sawOpenB = true;
        }

        int state = 0;
        // During a retry run in lenient mode, tag id 2 is added to the style buffer as text
        // instead of being written.
        if (pendingRetry && currentBody.getTagId() == 2 && lenient) {
            appendTokenText();
            return;
        }

        // Each first fragment adds one depth step and recomputes stop, interceptor routing and
        // limits from the tag actions.
        if (currentBody.isFirstFragment()) {
            ++depth;

            opcode = currentBody.getTagId();
            stop = false;
            unreachable = false;
            needsFlush = false;
            scanTail();
            if (depth >= limit) {
                stop = true;
            } else {
                inSequence = false;
                flagged = false;
                if (lenient || (null != interceptor)) {
                    short t = compact
                            ? EntityTables.quads[currentBody
                                    .getNameIndex()].altTagAction
                            : EntityTables.quads[currentBody
                                    .getNameIndex()].tagAction;
                    if (interceptor != null
                            && 0 != (t & 0x40)) {
                        inSequence = true;
                    } else if (lenient) {
                        flagged = 0 != (t & 0x20);
                        // Action 1 drops the tag and its content (limit at this depth), 2 drops
                        // only the tag, 3 keeps the tag but drops its content (limit one deeper).
                        switch ((short) (t & 0xf)) {
                        case 1:
                            stop = true;
                            limit = depth;
                            break;
                        case 2:
                            stop = true;
                            break;
                        case 3:
                            limit = 1 + depth;
                            break;
                        default:
                            break;
                        }
                    }
                }
                if (!stop) {
                    jumpPending = false;
                    separated = false;
                    // Bit 1 marks a tag start; bits 2, 4, 8 and 0x10 mark last fragment, name
                    // present, pending attributes and raw content.
                    state = 1;
                }
            }
        }

        if (stop) {
            advance();
            return;
        }

        state = adjustFlags((byte) state);
        if ((opcode & 0xFF) < 7) {
            state |= 0x10;
            slotCount = 0;
        } else {
            if (currentBody.hasNamePart()
                    || currentBody.isNameComplete()) {
                state |= 4;
            }

            processBody();
            if (0 != slotCount)
                state |= 8;
        }
        // Nothing to write, but advance still updates depth and markers.
        if (0 == state) {
            advance();
            return;
        }

        // A continuation state left by the previous fragment is finished first, and the bits it
        // handled are cleared before emitChunk writes the rest.
        switch (this.state) {
        case 1:
            emitFrame(true);
            if (inSequence && (byte) (state & 2) != 0) {
                slotCount = 0;
                currentBody.getNamePart().discard();
                state &= 0xfd;
            } else {
                state = 0;
            }
            break;
        case 3:
            currentBody.getNamePart().appendTo(emitter.getTagNameOutput());
            if (currentBody.isNameComplete()) {
                this.state = 0;
            }
            currentBody.getNamePart().discard();
            state &= 0xfb;
            break;
        // The first attribute's cut-off value is finished, then slotBase 1 keeps emitPending from
        // writing it again.
        case 4:
            emitNode(0);
            slotBase = 1;
            slotCount--;
            if (slotCount == 0) {
                state &= 0xf7;
            }
            break;
        case 5:
            emitNodeTail(0);
            // The first attribute stays for another pass unless it is the only slot and bit 0x10
            // of its flags is clear; in that case it is consumed like state 4.
            if (1 != slotCount) {
                currentBody.getAttributes().get(0).copy().getName().reset();
                currentBody.getAttributes().get(0).copy()
                        .setFlags((short) (currentBody.getAttributes().get(0).copy().getFlags() & 0xf8));
                break;
            }
            if (0 != (currentBody.getAttributes().get(0)
                    .copy().getFlags() & 0x10)) {
                currentBody.getAttributes().get(0).copy().getName().reset();
                currentBody.getAttributes().get(0).copy()
                        .setFlags((short) (currentBody.getAttributes().get(0).copy().getFlags() & 0xf8));
                break;
            }
            slotBase = 1;
            slotCount--;
            state &= 0xf7;
            break;
        case 6:
            emitChild(0);
            slotBase = 1;
            slotCount--;
            if (slotCount == 0) {
                state &= 0xf7;
            }
            break;
        default:
            break;
        }

        emitChunk((byte) state);
        advance();
    }

    /**
     * In interceptor mode the callback writes the tag; otherwise the frame, pending attributes
     * and, for the last fragment of id 7, the end of the text block are written.
     */
    private void emitChunk(byte state) {
        if (state == 0)
            return;

        if (inSequence) {
            if (chunk == null) {
                chunk = new TagCallbackContext();
            }
            emitter.setBufferMode(false);
            if (currentBody.isFirstFragment()
                    || jumpPending) {
                emitCurrent(false, false);
                jumpPending = false;
            }
            chunk.enter();
            interceptor.invoke(chunk, emitter);
            chunk.exit();

            // Callback results are read after the last fragment, or after each fragment with
            // branchy: a tracked end tag sets needsFlush, skipped content sets limit one deeper, a
            // skipped element on its first fragment stops output.
            if (currentBody.isLastFragment()
                    || branchy) {
                if (chunk.isEndTagTracked()) {
                    needsFlush = true;
                }
                if (chunk.isContentSkipped()) {
                    limit = 1 + depth;
                }
                if (currentBody.isFirstFragment()
                        && (chunk.isElementSkipped())) {
                    stop = true;
                }
                // If fragments remain after the callback took the tag, they are suppressed;
                // unreachable keeps advance from saving this stop for the end tag.
                if (!stop && !currentBody.isLastFragment()) {
                    stop = true;
                    unreachable = true;
                    this.state = 0;
                }
            }
        } else {
            if (currentBody.isFirstFragment()) {
                emitFrame(false);
            }

            if (0 != slotCount)
                emitPending();
            if (currentBody.isLastFragment() && opcode == 7) {
                emitter.endTextBlock(
                        currentBody.isEmptyTag());
            }
        }
    }

    /**
     * Grows the table from 4 by doubling, fills the next entry and returns its index.
     */
    private int addOperand(int idx, int offset, int length) {
        if (null == operands) {
            operands = (Slot[]) IndexConverter.unbox(IndexConverter.createInstance(
                    NumberFormatter.typeOf(Slot.class), 4));
        } else if (operands.length == operandCount) {
            Slot[] fresh = (Slot[]) IndexConverter.unbox(IndexConverter.createInstance(
                    NumberFormatter.typeOf(Slot.class), operands.length * 2));
            IndexConverter.copy(IndexConverter.box(operands), 0,
                    IndexConverter.box(fresh), 0, operandCount);
            operands = fresh;
        }
        int ord = operandCount++;
        operands[ord].opcode = (short) idx;
        operands[ord].operand = offset;
        operands[ord].extra = length;
        operands[ord].length = 0;
        return ord;
    }

    /**
     * Does not grow records; processBody sized it for one record per attribute plus the style
     * record.
     */
    private void recordSlot(short flag, int offset) {
        records[slotCount].kind = flag;
        records[slotCount].offset = offset;
        slotCount++;
    }

    /**
     * Copies an attribute value into the style buffer, creating the buffer
     * on first use.
     */
    private void writeNode(HtmlAttribute v) {
        if (null == writer) {
            writer = new StyleBuffer(32 * 1024);
            cursor = new StyleReader(writer, 4096);
        }
        v.getValue().restart();
        v.getValue().writeTo(writer);
    }

    /**
     * Appends text to the style buffer, creating the buffer on first use.
     */
    private void appendText(String text) {
        if (null == writer) {
            writer = new StyleBuffer(32 * 1024);
            cursor = new StyleReader(writer, 4096);
        }
        writer.append(text);
    }

    /**
     * Appends the current token's text to the style buffer, creating the
     * buffer on first use.
     */
    private void appendTokenText() {
        // Text runs get a larger 512K buffer than attribute values.
        if (null == writer) {
            writer = new StyleBuffer(512 * 1024);
            cursor = new StyleReader(writer, 4096);
        }
        currentBody.getText().writeTextTo(writer);
    }

    /**
     * Only when both the attribute action and the tag action have bit 0x80 is the pair of tag name
     * index and attribute id looked up; the first matching range supplies low in compact mode and
     * high otherwise, returned through op[0].
     */
    private void mapOpcode(HtmlAttribute node, short[] op,
            boolean byRange) {
        if ((op[0] & 0x80) == 0 || (EntityTables.quads[currentBody.getNameIndex()].tagAction & 0x80) == 0)
            return;
        for (EntityTables.CodeRange r : EntityTables.codeRanges) {
            if (r.start == currentBody.getNameIndex()
                    && r.end == node.getNameId()) {
                op[0] = byRange ? r.low : r.high;
                break;
            }
        }
    }

    /**
     * Appends a run of the scratch buffer to the text buffer and returns
     * the number of characters added.
     */
    private int appendCount(int off, int n) {
        // The result is the sum of the counts both appends report, which addOp stores as the
        // operand length.
        int metric = 0;
        metric += textBuffer.appendString("", Integer.MAX_VALUE);
        metric += textBuffer.appendChars(scratch.getBuffer(), off,
                n, Integer.MAX_VALUE);
        return metric;
    }

    /**
     * Turns the style record into kind 4: the style text is written into textBuffer, its length
     * measured from the offset before, and the record now holds the new operand index.
     */
    private void rewriteSlot(int i) {
        int offset = textBuffer.getLength();
        emitHeader();
        int credits = textBuffer.getLength() - offset;
        int oid = addOperand(records[i
                + slotBase].kind, offset, credits);
        records[i + slotBase].kind = (short) oid;
        records[i + slotBase].offset = 4;
    }

    /**
     * Kind 1 makes emitNode write the attribute with an empty value, and pendingOp 1 drops its
     * later parts.
     */
    private void emitLiteralAt(int i) {
        pendingOp = 1;
        recordSlot((short) i, 1);
    }

}
