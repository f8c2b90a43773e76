/*
 * Interprets the operators of a CFF-style Top DICT and hands each decoded value to a FontDictSink.
 * When emitOutput is set, it also rebuilds the dictionary bytes in its own ByteStream with the
 * offset operands shifted. PsOperandProcessor pushes operands onto the inherited operand stack and
 * calls executeOperator for each operator token. executeOperator maps the name to a setter, which
 * pops that operator's operands and forwards them to the sink. The offset setters write a new
 * operand and the operator bytes themselves, then mark the token done so the processor does not
 * copy its original bytes; the OffsetAdjustment context supplies the shift for each kind of
 * offset.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.external.core.platform.internal.conversion.Convert;
import com.belvovio.search.internal.external.core.platform.internal.helpers.KeywordTable;
import com.belvovio.search.internal.external.core.platform.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.external.core.platform.system.io.ByteStream;

/**
 * Serves as the OutputRecorder the processor looks for; its done flag and output stream decide
 * whether raw token bytes are copied or replaced.
 */
class CharStringInterpreter extends PsInterpreter implements OutputRecorder {

    /**
     * Receives both the copied raw bytes and the rewritten offset operators; getOutput returns
     * this same instance every time.
     */
    private ByteStream charStringStream;
    private ObjectList<Integer> operands;
    private boolean done;
    /**
     * When false, setters only report values to the sink and never touch the output or the done
     * flag.
     */
    private boolean emitOutput;
    /**
     * Must be set through setContext before any offset operator runs with emitOutput true, because
     * those paths read the shift fields from it.
     */
    private OffsetAdjustment context;
    private FontDictSink sink;

    public CharStringInterpreter(PsEnvironment input, FontDictSink sink, boolean emitOutput) {
        super(input);

        this.sink = sink;
        this.charStringStream = new ByteStream();
        this.operands = new ObjectList<Integer>();
        this.emitOutput = emitOutput;

        init();
    }

    private void init() {
    };

    @Override
    public void executeOperator(String op) {

        // The case numbers are positions in operatorNames, so that table's order must match this
        // switch; a name matching none of its entries, such as "N/A" from the token reader, falls
        // to default and pops nothing.
        switch (operatorNames.indexOf(op)) {
            case 0:
                setVersion();
                break;

            // Registered Top DICT Operators
            case 1:
                setNotice();
                break;
            case 2:
                setFullName();
                break;
            case 3:
                setFamilyName();
                break;
            case 4:
                setWeight();
                break;
            case 5:
                setFontBBox();
                break;
            case 6:
                setUniqueId();
                break;
            case 7:
                setXuid();
                break;
            case 8:
                setCharset();
                break;
            case 9:
                setEncoding();
                break;
            case 10:
                setCharStrings();
                break;
            case 11:
                setPrivate();
                break;

            case 12:
                setCopyright();
                break;
            case 13:
                setIsFixedPitch();
                break;
            case 14:
                setItalicAngle();
                break;
            case 15:
                setUnderlinePosition();
                break;
            case 16:
                setUnderlineThickness();
                break;
            case 17:
                setPaintType();
                break;
            case 18:
                setCharstringType();
                break;
            case 19:
                setFontMatrix();
                break;
            case 20:
                setStrokeWidth();
                break;
            case 21:
                setSyntheticBase();
                break;
            case 22:
                setPostScript();
                break;
            case 23:
                setBaseFontName();
                break;
            case 24:
                setBaseFontBlend();
                break;

            // ROS Operator
            case 25:
                setRos();
                break;

            // CID Font Operators
            case 26:
                setCidFontVersion();
                break;
            case 27:
                setCidFontRevision();
                break;
            case 28:
                setCidFontType();
                break;
            case 29:
                setCidCount();
                break;
            case 30:
                setUidBase();
                break;
            case 31:
                setFdArray();
                break;
            case 32:
                setFdSelect();
                break;
            case 33:
                setFontName();
                break;

            default:
                break;
        }

    }

    public void setVersion() {
        sink.setVersion(popInt());
    }

    public void setNotice() {
        sink.setNotice(popInt());

    }

    public void setFullName() {
        sink.setFullName(popInt());

    }

    public void setFamilyName() {
        sink.setFamilyName(popInt());
    }

    public void setWeight() {
        sink.setWeight(popInt());
    }

    public void setFontBBox() {
        // Operands come off the stack in reverse push order, so the value pushed fourth is popped
        // first and the value pushed first is popped last.
        double lly = getOperandStack().popReal();
        double llx = getOperandStack().popReal();
        double ury = getOperandStack().popReal();
        double urx = getOperandStack().popReal();
        sink.setFontBBox(new BoundingBox(urx, ury, llx, lly));
    }

    public void setUniqueId() {
        sink.setUniqueId(popInt());
    }

    public void setXuid() {
        sink.setXuid(popArray());
    }

    public void setCharset() {
        // Example: an offset of 500 with charsetShift 20 is written as encodeInt(520), giving 29,
        // 0, 0, 2, 8, followed by the operator byte 15.
        long value = popInt();
        sink.setCharsetOffset(value);
        if (emitOutput) {
            byte[] bytes = PsTokenReader.encodeInt((int) value + getContext().charsetShift);
            getOutput().write(bytes, 0, bytes.length);
            // 15 is the charset operator byte, the same byte readOperatorName maps to "charset".
            getOutput().writeByte((byte) 15);
            setDone(true);
        }
    }

    public void setEncoding() {
        long value = popInt();
        sink.setEncodingOffset(value);
        if (emitOutput) {
            byte[] bytes = PsTokenReader.encodeInt((int) value + getContext().encodingShift);
            getOutput().write(bytes, 0, bytes.length);
            getOutput().writeByte((byte) 16);
            // 16 and 17 below are the Encoding and CharStrings operator bytes, written after the
            // shifted operand in the same way as charset.
            setDone(true);
        }
    }

    public void setCharStrings() {
        long value = popInt();
        sink.setCharStringsOffset(value);
        if (emitOutput) {
            byte[] bytes = PsTokenReader.encodeInt((int) value + getContext().charStringsShift);
            getOutput().write(bytes, 0, bytes.length);
            getOutput().writeByte((byte) 17);
            setDone(true);
        }
    }

    public void setPrivate() {
        // Private takes size then offset, so the offset, pushed last, is popped first.
        long offset = popInt();
        long size = popInt();

        sink.setPrivateOffset(offset);
        // The mask reads the size as unsigned, so a popped value of -1 becomes 4294967295.
        sink.setPrivateSize(size & 0xffffffffL);

        if (emitOutput) {
            // The size is written first and unshifted, then the shifted offset, which keeps the
            // operand order that popInt expects on a later read.
            byte[] sizeBytes = PsTokenReader.encodeInt((int) size);
            getOutput().write(sizeBytes, 0, sizeBytes.length);
            byte[] bytes = PsTokenReader.encodeInt((int) offset + getContext().privateShift);
            getOutput().write(bytes, 0, bytes.length);
            // 18 is the Private operator byte.
            getOutput().writeByte((byte) 18);

            // mark the operator as handled so the processor does not copy
            // its original bytes to the output
            setDone(true);
        }
    }

    public void setCopyright() {
        sink.setCopyright(popInt());
    }

    public void setIsFixedPitch() {
        double value = getOperandStack().popReal();
        sink.setFixedPitch(Convert.toBoolean(Double.valueOf(value)));
    }

    public void setItalicAngle() {
        sink.setItalicAngle((long) popInt());
    }

    public void setUnderlinePosition() {
        sink.setUnderlinePosition((long) popInt());
    }

    public void setUnderlineThickness() {
        sink.setUnderlineThickness((long) popInt());
    }

    public void setPaintType() {
        sink.setPaintType(popInt());
    }

    public void setCharstringType() {
        sink.setCharstringType(popInt());
    }

    public void setFontMatrix() {
        // The six matrix values are popped in reverse, so a is the first value pushed and f the
        // last.
        double f = getOperandStack().popReal();
        double e = getOperandStack().popReal();
        double d = getOperandStack().popReal();
        double c = getOperandStack().popReal();
        double b = getOperandStack().popReal();
        double a = getOperandStack().popReal();

        sink.setFontMatrix(new TransformMatrix(new double[] { a, b, c, d, e, f }));
    }

    public void setStrokeWidth() {
        sink.setStrokeWidth(popInt());
    }

    public void setSyntheticBase() {
        sink.setCopyright(popInt());
    }

    public void setPostScript() {
        sink.setPostScript(popInt());
    }

    public void setBaseFontName() {
        sink.setBaseFontName(popInt());
    }

    public void setBaseFontBlend() {
    }

    public void setRos() {
        // The registry index is pushed first and the supplement last, so they pop in reverse
        // order.
        int supplement = popInt();
        int ordering_idx = popInt();
        int registry_idx = popInt();

        sink.setSupplement(supplement);
        sink.setOrdering(ordering_idx);
        sink.setRegistry(registry_idx);

        // Seeing ROS is what marks the font as CID-keyed in the sink.
        sink.setCidFont(true);
    }

    public void setCidFontVersion() {
        sink.setCidFontVersion(popInt());
    }

    public void setCidFontRevision() {
        sink.setCidFontRevision(popInt());
    }

    public void setCidFontType() {
        sink.setCidFontType(popInt());
    }

    public void setCidCount() {
        sink.setCidCount(popInt());
    }

    public void setUidBase() {
        sink.setUidBase(popInt());
    }

    public void setFdArray() {
        int value = popInt();
        sink.setFdArrayOffset(value);
        if (emitOutput) {
            byte[] bytes = PsTokenReader.encodeInt(value + getContext().fdArrayShift);
            getOutput().write(bytes, 0, bytes.length);
            // FDArray is a two-byte operator: escape byte 12, then 36; FDSelect below uses 12 and
            // 37.
            getOutput().writeByte((byte) 12);
            getOutput().writeByte((byte) 36);
            setDone(true);
        }
    }

    public void setFdSelect() {
        int value = popInt();
        sink.setFdSelectOffset(value);
        if (emitOutput) {
            byte[] bytes = PsTokenReader.encodeInt(value + getContext().fdSelectShift);
            getOutput().write(bytes, 0, bytes.length);
            getOutput().writeByte((byte) 12);
            getOutput().writeByte((byte) 37);
            setDone(true);
        }
    }

    public void setFontName() {
        sink.setFontName(popInt());
    }

    @Override
    public ByteStream getOutput() {
        return charStringStream;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public void setDone(boolean done) {
        this.done = done;
    }

    public OffsetAdjustment getContext() {
        return context;
    }

    public void setContext(OffsetAdjustment context) {
        this.context = context;
    }

    /**
     * Each entry's index is the case number executeOperator switches on, and each spelling must
     * equal the string readOperatorName returns for that operator.
     */
    private static final KeywordTable operatorNames
            = new KeywordTable("version", "Notice", "FullName", "FamilyName", "Weight", "FontBBox", "UniqueID",
                    "XUID", "charset", "Encoding", "CharStrings", "Private", "Copyright", "isFixedPitch",
                    "ItalicAngle", "UnderlinePosition", "UnderlineThickness", "PaintType", "CharstringType",
                    "FontMatrix", "StrokeWidth", "SyntheticBase", "PostScript", "BaseFontName", "BaseFontBlend", "ROS",
                    "CIDFontVersion", "CIDFontRevision", "CIDFontType", "CIDCount", "UIDBase", "FDArray", "FDSelect",
                    "FontName");
}
