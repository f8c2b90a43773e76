package com.belvovio.search.internal.c.a.i.internal.txt2;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.imaging.internal.arrays.IntConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.imageio.ImageStrings;
import com.belvovio.search.internal.core.graphics.imaging.internal.perspective.Matrix3;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.nodes.DoubleField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntField;
import com.belvovio.search.internal.c.a.i.internal.nodes.NodeArray;
import com.belvovio.search.internal.c.a.i.internal.nodes.StringField;
import com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

// Placed layer data ("soLD") whose properties are backed by descriptor items.
public abstract class SequenceFrame extends WarpBase {
    static final String[] lookupNames = new String[] {"compInfo", "Crop", "comp"};
    private CodecMatcher placedValue;
    private StringField idField;
    private StringField placedField;
    private IntField pgNmField;
    private IntField totalPagesField;
    private IntField cropField;
    private IntField frameCountField;
    private IntField annotationsField;
    private IntField typeField;
    private NodeArray transformField;
    private NodeArray nonAffineTransformField;
    private ClassNode warpField;
    private IntDoubleField resultField;
    private DoubleField widthField;
    private DoubleField heightField;
    private IntField durationNumeratorField;
    private IntField durationDenominatorField;
    private IntField frameStepNumeratorField;
    private IntField frameStepDenominatorField;
    private IntField compField;
    private IntField compIdField;
    private IntField originalCompIdField;
    private double[] nonAffineValues;
    private boolean hasComp;
    private PsDescriptor[] items;

    SequenceFrame(CodecMatcher guid, boolean singleton, boolean hasComp) {
        super(guid.copy(), singleton);
        placedValue = new CodecMatcher();
        setName(new PsKey("null"));
        setWarpType(0x04);
        this.hasComp = hasComp;
        nonAffineValues = new double[8];
    }

    SequenceFrame() {
        placedValue = new CodecMatcher();
        setName(new PsKey("null"));
        setWarpType(0x04);
        hasComp = true;
        nonAffineValues = new double[8];
    }

    @Override
    public CodecMatcher getListeners() { return super.getListeners(); }
    @Override
    public void registerWith(CodecMatcher guid) {
        super.registerWith(guid);
        idField.setValue(StringHelper.concat(new String[] { guid.toString(), "\u0000" }));
    }
    /** Sets the placed ID. */
    public final void setPlaced(CodecMatcher value) {
        value.copyTo(placedValue);
        placedField.setValue(StringHelper.concat(new String[] { value.toString(), "\u0000" }));
    }

    /** Gets or sets the value of the "PgNm" item. */
    @Override
    public int getGridU() { return pgNmField.getValue(); }
    @Override
    public void setGridU(int value) { pgNmField.setValue(value); }
    /** Gets or sets the value of the "totalPages" item. */
    @Override
    public int getGridV() { return totalPagesField.getValue(); }
    @Override
    public void setGridV(int value) { totalPagesField.setValue(value); }
    /** Gets or sets the value of the "Annt" item. */
    @Override
    public int getResolution() { return annotationsField.getValue(); }
    @Override
    public void setResolution(int value) { annotationsField.setValue(value); }
    /** Gets or sets the value of the "Type" item. */
    @Override
    public int getFlags() { return typeField.getValue(); }
    @Override
    public void setFlags(int value) { typeField.setValue(value); }
    /** Coefficients of the transformation, mirrored in the "Trnf" item. */
    @Override
    public double[] getCoefficients() { return super.getCoefficients(); }
    @Override
    public void setCoefficients(double[] value) {
        writeValues(transformField, value);
        super.setCoefficients(value);
    }
    /** Non-affine component of the transformation. */
    public final double[] getNonAffine() { return nonAffineValues; }
    public final void setNonAffine(double[] value) {
        writeValues(nonAffineTransformField, value);
        nonAffineValues = value;
    }
    @Override
    public int getClassId() { return 0x3842494D; }

    @Override
    public int getDataSize() {
        return RecordHelper.alignSize(computeSize(0x0c +
                ImageStrings.getSize(getSeparator()) + 0x04 + getName().getSize()));
    }
    @Override
    public PsDescriptor[] getElements() { return items; }
    @Override
    public void setElements(PsDescriptor[] value) {
        if (value == null) throw new ArgumentException2("Items property cannot be null.");
        items = value;
        initLookup();
    }

    /** Result. */
    public final double getResult() { return resultField.getAmount(); }
    /** Unit type code of the "Rslt" item. */
    public final int getResultFlags() { return resultField.getTypeCode(); }

    /** Sets the shape's width. */
    public final void setWidth(double value) { widthField.setValue(value); }

    /** Sets the shape's height. */
    public final void setHeight(double value) { heightField.setValue(value); }

    @Override
    PsDescriptor[] getElementsInternal() { return warpField.getItems(); }
    @Override
    void setElementsInternal(PsDescriptor[] value) {
        warpField.setItems(value);
        super.setElementsInternal(value);
    }

    @Override
	public void writeContent(WrappedStream stream, int documentId) {
    	validateStream(stream);
		// Save the start position so we will be able to return to it later.
        long pos = stream.getPosition();

        // Write the "soLD" signature followed by the header fields.
        ImageStrings.writeAscii(stream, "soLD", 4);
        stream.write(ByteConverter.getBytes(getWarpType()));
        stream.write(ByteConverter.getBytes(getGridSize()));
        ImageStrings.writeString(stream, getSeparator());
        getName().write(stream);

        // Write contained elements if possible.
        if (getElements() != null) {
            stream.write(ByteConverter.getBytes(getElements().length));
            for (PsDescriptor item: getElements()) item.write(stream);
        }
        else
            stream.write(new byte[4]);

        // Finish the record that started at the saved position.
        RecordHelper.writeLength(stream, pos);
    }

    static double[] readValues(NodeArray list) {
        if (list == null) throw new ArgumentNullException("list");
        double[] values = new double[list.getCount()];
        for (int i = 0; i < list.getCount(); i++)
            values[i] = ((DoubleField)list.getItems()[i]).getValue();
        return values;
    }
    static void writeValues(NodeArray list, double[] values) {
        if (list == null) throw new ArgumentNullException("list");
        if (values == null) throw new ArgumentNullException("values");
        if (list.getCount() != values.length)
            throw new ArgumentException2("The values array must contain the same number of double values as the list structure.");
        for (int i = 0; i < list.getCount(); i++)
            ((DoubleField)list.getItems()[i]).setValue(values[i]);
    }

    @Override
	void apply() {
        ObjectList<PsDescriptor> items = new ObjectList<PsDescriptor>(17);
        StringField idStr = new StringField(new PsKey("Idnt"));
        idStr.setValue(getListeners().toString());
        idField = idStr;
        items.addItem(idStr);
        StringField placedStr = new StringField(new PsKey("placed"));
        placedStr.setValue(placedValue.toString());
        placedField = placedStr;
        items.addItem(placedStr);
        IntField pgNmInt = new IntField(new PsKey("PgNm"));
        pgNmInt.setValue(1);
        pgNmField = pgNmInt;
        items.addItem(pgNmInt);
        IntField totalPagesInt = new IntField(new PsKey("totalPages"));
        totalPagesInt.setValue(1);
        totalPagesField = totalPagesInt;
        items.addItem(totalPagesInt);
        IntField cropInt = new IntField(new PsKey("Crop"));
        cropInt.setValue(1);
        cropField = cropInt;
        items.addItem(cropInt);
        items.addItem(createFrameStepField());
        items.addItem(createDurationField());
        IntField frameCountInt = new IntField(new PsKey("frameCount"));
        frameCountInt.setValue(1);
        frameCountField = frameCountInt;
        items.addItem(frameCountInt);
        IntField annttInt = new IntField(new PsKey("Annt"));
        annttInt.setValue(0x00000010);
        annotationsField = annttInt;
        items.addItem(annttInt);
        IntField typeInt = new IntField(new PsKey("Type"));
        typeInt.setValue(0);
        typeField = typeInt;
        items.addItem(typeInt);
        items.addItem(createTransformField());
        items.addItem(createNonAffineField());
        items.addItem(createWarpField());
        items.addItem(createSizeField());
        IntDoubleField rsltIntDbl = new IntDoubleField(new PsKey("Rslt"));
        rsltIntDbl.setAmount(72d);
        rsltIntDbl.setTypeCode(0x2352736C);
        resultField = rsltIntDbl;
        items.addItem(rsltIntDbl);
        if (hasComp) {
            IntField compInt = new IntField(new PsKey("comp"));
            compInt.setValue(-1);
            compField = compInt;
            items.addItem(compInt);
            items.addItem(createCompInfoField());
        }
        else {
            compField = null;
            compIdField = null;
            originalCompIdField = null;
        }
        setElements(items.toArray(new PsDescriptor[0]));
    }

    /** Loads the SequenceFrame from a bounding rectangle transformed by
     * a matrix. */
    public final void loadFrom(Rectangle2 bounds) {
        setBounds(bounds);
        setWidth(bounds.getWidth());
        setHeight(bounds.getHeight());
        setCoefficients(new Matrix3(bounds).toArray());
        setNonAffine(getCoefficients());
    }

    private int computeSize(int size) {
        if (items != null) {
        	for (PsDescriptor item: items)
            if (item != null) size += item.getSize();
        }
        return size;
    }

    private ClassNode createDurationField() {
        IntField numeratorInt;
        durationNumeratorField = numeratorInt = new IntField(new PsKey("numerator"));
        numeratorInt.setValue(0);
        IntField denominatorInt;
        durationDenominatorField = denominatorInt = new IntField(new PsKey("denominator"));
        denominatorInt.setValue(600);
        return new ClassNode(new PsKey("duration"), new PsKey("null"), "\u0000", new PsDescriptor[] {
            numeratorInt, denominatorInt,
        });
    }

    private ClassNode createFrameStepField() {
        IntField numeratorInt;
        frameStepNumeratorField = numeratorInt = new IntField(new PsKey("numerator"));
        numeratorInt.setValue(0);
        IntField denominatorInt;
        frameStepDenominatorField = denominatorInt = new IntField(new PsKey("denominator"));
        denominatorInt.setValue(600);
        return new ClassNode(new PsKey("frameStep"), new PsKey("null"), "\u0000", new PsDescriptor[] {
            numeratorInt, denominatorInt
        });
    }

    private ClassNode createSizeField() {
        DoubleField widthDbl;
        widthField = widthDbl = new DoubleField(new PsKey("Wdth"));
        widthDbl.setValue(0d);
        DoubleField heightDbl;
        heightField = heightDbl = new DoubleField(new PsKey("Hght"));
        heightDbl.setValue(0d);
        return new ClassNode(new PsKey("Sz  "), new PsKey("Pnt "), "\u0000", new PsDescriptor[] {
            widthDbl, heightDbl,
        });
    }

    private ClassNode createCompInfoField() {
        IntField compIdInt;
        compIdField = compIdInt = new IntField(new PsKey("compID"));
        compIdInt.setValue(-1);
        IntField originalCompIdInt;
        originalCompIdField = originalCompIdInt = new IntField(new PsKey("originalCompID"));
        originalCompIdInt.setValue(-1);
        return new ClassNode(new PsKey("compInfo"), new PsKey("null"), "\u0000", new PsDescriptor[] {
            compIdInt, originalCompIdInt
        });
    }

    private NodeArray createTransformField() {
        double[] coeffs = getCoefficients();
        int count = coeffs.length;
        PsDescriptor[] fields = new PsDescriptor[count];
        for (int i = 0; i < count; i++) {
            DoubleField field = new DoubleField(new PsKey(IntConverter.toString(i)));
            field.setValue(coeffs[i]);
            fields[i] = field;
        }
        transformField = new NodeArray(new PsKey("Trnf"));
        transformField.setItems(fields);
        return transformField;
    }

    private NodeArray createNonAffineField() {
        int count = nonAffineValues.length;
        PsDescriptor[] fields = new PsDescriptor[count];
        for (int i = 0; i < count; i++) {
            DoubleField field = new DoubleField(new PsKey(IntConverter.toString(i)));
            field.setValue(nonAffineValues[i]);
            fields[i] = field;
        }
        nonAffineTransformField = new NodeArray(new PsKey("nonAffineTransform"));
        nonAffineTransformField.setItems(fields);
        return nonAffineTransformField;
    }

    private ClassNode createWarpField() {
        PsDescriptor[] elements = createDefaultElements();
        warpField = new ClassNode(new PsKey("warp", false), new PsKey("warp", false), "\u0000", elements);
        super.setElementsInternal(elements);
        return warpField;
    }

    // Binds the descriptor items by key to their backing fields.
    private void initLookup() {
        initElementsMap();

        // Cannot have comp specified without it actually being read.
        hasComp = false;
        compField = null;
        compIdField = null;
        originalCompIdField = null;

        Dictionary2<String, Callback<PsDescriptor>> lookupContents
                = new Dictionary2<String, Callback<PsDescriptor>>();
        lookupContents.addItem("Idnt", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { loadId(item); }
        });
        lookupContents.addItem("placed", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { loadPlaced(item); }
        });
        lookupContents.addItem("PgNm", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { pgNmField = (IntField)item; }
        });
        lookupContents.addItem("totalPages", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { totalPagesField = (IntField)item; }
        });
        lookupContents.addItem("Crop", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { cropField = (IntField)item; }
        });
        lookupContents.addItem("frameStep", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { loadFrameStep(item); }
        });
        lookupContents.addItem("duration", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { loadDuration(item); }
        });
        lookupContents.addItem("frameCount", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { frameCountField = (IntField)item; }
        });
        lookupContents.addItem("Annt", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { annotationsField = (IntField)item; }
        });
        lookupContents.addItem("Type", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { typeField = (IntField)item; }
        });
        lookupContents.addItem("Trnf", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { loadTransform(item); }
        });
        lookupContents.addItem("nonAffineTransform", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { loadNonAffine(item); }
        });
        lookupContents.addItem("warp", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { loadWarp(item); }
        });
        lookupContents.addItem("Sz  ", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { loadSize(item); }
        });
        lookupContents.addItem("Rslt", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { resultField = (IntDoubleField) item; }
        });
        lookupContents.addItem("comp", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { compField = (IntField) item; hasComp = true; }
        });
        lookupContents.addItem("compInfo", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { loadCompInfo(item); }
        });
        applyElements("\u0000", getElements(), lookupContents, lookupNames);
    }

    private void loadNonAffine(PsDescriptor node) {
        nonAffineTransformField = (NodeArray) node;
        nonAffineValues = readValues(nonAffineTransformField);
    }

    private void loadTransform(PsDescriptor node) {
        transformField = (NodeArray) node;
        setCoefficients(readValues(transformField));
    }

    private void loadCompInfo(PsDescriptor node) {
        ClassNode compInfoMap = (ClassNode) node;
        hasComp = true;
        Dictionary2<String, Callback<PsDescriptor>> lookupCompInfo
                = new Dictionary2<String, Callback<PsDescriptor>>();
        lookupCompInfo.addItem("compID", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { compIdField = (IntField)item; }
        });
        lookupCompInfo.addItem("originalCompID", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { originalCompIdField = (IntField)item; }
        });
        applyElements("compInfo", compInfoMap.getItems(), lookupCompInfo);
    }

    private void loadSize(PsDescriptor node) {
        ClassNode map = (ClassNode) node;
        Dictionary2<String, Callback<PsDescriptor>> lookupContents
                = new Dictionary2<String, Callback<PsDescriptor>>();
        lookupContents.addItem("Wdth", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { widthField = (DoubleField)item; }
        });
        lookupContents.addItem("Hght", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { heightField = (DoubleField)item; }
        });
        applyElements("Sz  ", map.getItems(), lookupContents);
    }

    private void loadWarp(PsDescriptor node) {
        warpField = (ClassNode) node;
        bindElements();
    }

    private void loadDuration(PsDescriptor node) {
        ClassNode map = (ClassNode) node;
        Dictionary2<String, Callback<PsDescriptor>> lookupDuration
                = new Dictionary2<String, Callback<PsDescriptor>>();
        lookupDuration.addItem("numerator", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { durationNumeratorField = (IntField)item; }
        });
        lookupDuration.addItem("denominator", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { durationDenominatorField = (IntField)item; }
        });
        applyElements("duration", map.getItems(), lookupDuration);
    }

    private void loadFrameStep(PsDescriptor node) {
        ClassNode map = (ClassNode) node;
        Dictionary2<String, Callback<PsDescriptor>> lookupFrameStep
                = new Dictionary2<String, Callback<PsDescriptor>>();
        lookupFrameStep.addItem("numerator", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { frameStepNumeratorField = (IntField)item; }
        });
        lookupFrameStep.addItem("denominator", new Callback<PsDescriptor>() {
        	@Override
            public void invoke(PsDescriptor item) { frameStepDenominatorField = (IntField)item; }
        });
        applyElements("frameStep", map.getItems(), lookupFrameStep);
    }

    private void loadPlaced(PsDescriptor node) {
        placedField = (StringField) node;
        placedValue = new CodecMatcher(StringHelper.trimEnd(placedField.getValue(), new char[] { '\u0000' }));
    }

    private void loadId(PsDescriptor node) {
        idField = (StringField) node;
        super.registerWith(new CodecMatcher(StringHelper.trimEnd(idField.getValue(), new char[] { '\u0000' })));
    }
}
