package com.belvovio.search.internal.c.a.i.internal.txt2;

import com.belvovio.search.internal.bytes.ByteArrayComparer;
import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.effects.PsEffectFactory;
import com.belvovio.search.internal.c.a.i.internal.effects.PsResource;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.PsColorDescriptor;
import com.belvovio.search.internal.c.a.i.internal.imageio.ImageStrings;
import com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage;
import com.belvovio.search.internal.c.a.i.internal.nodes.BooleanField;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.nodes.DoubleField;
import com.belvovio.search.internal.c.a.i.internal.nodes.EnumField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntField;
import com.belvovio.search.internal.c.a.i.internal.nodes.NodeArray;
import com.belvovio.search.internal.c.a.i.internal.nodes.StringField;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.transform.PsBlock;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.shaded.vendor.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.shaded.vendor.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.WrappedStream;

import java.util.Iterator;

public final class LayerEffects extends PsBlock
{
    private final Color2 buffer = new Color2();
    private ObjectList<PsResource> resources = new ObjectList<>();
    private final ClassId nameKey = new ClassId("null");
    private ObjectList<CellEntry> items = new ObjectList<>();
    private boolean dirty;
    private static final KeywordTable descriptorKinds;
    private final long[] offsets = new long[10];
    private final byte[] flags = new byte[10];
    private final int[] widths = new int[10];
    private final int[] heights = new int[10];
    private final int[] xCoords = new int[10];
    private final int[] yCoords = new int[10];
    private final int[] lengths = new int[10];
    private final int[] counts = new int[10];
    private final int[][] tokenArrays = new int[10][];
    private byte[] alphaMask;
    private PsdLayer sourceImage;
    private int[] colorBuffer;
    
    // '8BIM' signature
    @Override
    public int getVersion() {
        return 943868237;
    }
    
    // 'lfx2' key
    @Override
    public int getKind() {
        return 1818654770;
    }
    
    private static int getHeaderSize() {
        return 16;
    }
    
    @Override
    public int getSize() {
        int totalSize = 4 + 4 + ImageStrings.unicodeStringSize("\u0000") + this.nameKey.getSize() + 4;
        if (this.items != null) {
            final Iterator<CellEntry> iterator = this.items.getEnumerator();
            while (iterator.hasNext()) {
                final CellEntry effect = iterator.next();
                if (effect != null) {
                    totalSize += effect.getSize();
                }
            }
        }
        return RecordHelper.alignSize(totalSize);
    }
    
    public ObjectList<PsResource> getResources() {
        return this.resources;
    }
    
    public void setResources(final ObjectList<PsResource> resources) {
        this.resources = resources;
    }
    
    public boolean isDirty() {
        return this.dirty;
    }
    
    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }
    
    public long[] getOffsets() {
        return this.offsets;
    }
    
    public byte[] getFlags() {
        return this.flags;
    }
    
    public int[] getWidths() {
        return this.widths;
    }
    
    public int[] getHeights() {
        return this.heights;
    }
    
    public int[] getXCoords() {
        return this.xCoords;
    }
    
    public int[] getYCoords() {
        return this.yCoords;
    }
    
    public int[] getLengths() {
        return this.lengths;
    }
    
    public int[] getCounts() {
        return this.counts;
    }
    
    public PsdLayer getSourceImage() {
        return this.sourceImage;
    }
    
    public byte[] getAlphaMask() {
        return this.alphaMask;
    }
    
    public int[][] getTokenArrays() {
        return this.tokenArrays;
    }
    
    @Override
    public void write(final WrappedStream stream, final int mode) {
        final Iterator<PsResource> iterator = this.resources.getEnumerator();
        while (iterator.hasNext()) {
            iterator.next().flush();
        }
        this.writeHeader(stream);
        final long position = stream.getPosition();
        stream.write(ByteConverter.intToBytes(0));
        stream.write(ByteConverter.intToBytes(getHeaderSize()));
        ImageStrings.writeLengthPrefixedUtf16(stream, "\u0000");
        this.nameKey.write(stream);
        stream.write(ByteConverter.intToBytes(this.items.size()));
        final Iterator<CellEntry> iterator2 = this.items.getEnumerator();
        while (iterator2.hasNext()) {
            iterator2.next().write(stream);
        }
        RecordHelper.writeLength(stream, position);
    }
    
    private static ClassNode createColorStop(final int location, final int midpoint) {
        return new ClassNode(new ClassId("VlLs"), new ClassId("Clrt"), "\u0000", new CellEntry[] { PsColorDescriptor.fromRgb((byte)0, (byte)0, (byte)0), new EnumField(new ClassId("Type"), new ClassId("Clry"), new ClassId("UsrS")), IntField.create(new ClassId("Lctn"), location), IntField.create(new ClassId("Mdpn"), midpoint) });
    }
    
    private static ClassNode createOpacityStop(final int location, final int midpoint) {
        return new ClassNode(new ClassId("VlLs"), new ClassId("TrnS"), "\u0000", new CellEntry[] { IntDoubleField.create(new ClassId("Opct"), 592474723, 100.0), IntField.create(new ClassId("Lctn"), location), IntField.create(new ClassId("Mdpn"), midpoint) });
    }
    
    private static CellEntry createGradientFill() {
        return new ClassNode(new ClassId("Grad"), new ClassId("Grdn"), "Gradient\u0000", new CellEntry[] { StringField.create(new ClassId("Nm  "), "$$$/DefaultGradient/BlueRedYellow=Blue, Red, Yellow\u0000"), new EnumField(new ClassId("GrdF"), new ClassId("GrdF"), new ClassId("CstS")), DoubleField.create(new ClassId("Intr"), 4096.0), NodeArray.create(new ClassId("Clrs"), new CellEntry[] { createColorStop(0, 50), createColorStop(2048, 50), createColorStop(4096, 50) }), NodeArray.create(new ClassId("Trns"), new CellEntry[] { createOpacityStop(0, 50), createOpacityStop(4096, 50) }) });
    }
    
    private static CellEntry createGradientOverlay() {
        final ObjectList common = createCommonProps();
        common.addItem(createGradientFill());
        common.add(IntDoubleField.create(new ClassId("Angl"), 591490663, 41.0));
        common.add(new EnumField(new ClassId("Type"), new ClassId("GrdT"), new ClassId("Lnr ")));
        common.add(BooleanField.create(new ClassId("Rvrs"), false));
        common.add(BooleanField.create(new ClassId("Dthr"), false));
        common.add(BooleanField.create(new ClassId("Algn"), true));
        common.add(IntDoubleField.create(new ClassId("Scl "), 592474723, 100.0));
        common.add(new ClassNode(new ClassId("Ofst"), new ClassId("Pnt "), "\u0000", new CellEntry[] { IntDoubleField.create(new ClassId("Hrzn"), 592474723, 129.0), IntDoubleField.create(new ClassId("Vrtc"), 592474723, 156.0) }));
        return new ClassNode(new ClassId("VlLs"), new ClassId("GrFl"), "\u0000", (CellEntry[])common.toArray(new CellEntry[0]));
    }
    
    static ObjectList<CellEntry> createCommonProps() {
        final ObjectList props = new ObjectList();
        props.addItem(BooleanField.create(new ClassId("enab"), false));
        props.addItem(BooleanField.create(new ClassId("present"), false));
        props.addItem(BooleanField.create(new ClassId("showInDialog"), true));
        props.addItem(new EnumField(new ClassId("Md  "), new ClassId("BlnM"), new ClassId("Nrml")));
        props.addItem(IntDoubleField.create(new ClassId("Opct"), 592474723, 100.0));
        return props;
    }
    
    static ClassNode createShadow(final String kind) {
        final ObjectList effects = new ObjectList();
        effects.addItem(BooleanField.create(new ClassId("enab"), false));
        effects.addItem(BooleanField.create(new ClassId("present"), false));
        effects.addItem(BooleanField.create(new ClassId("showInDialog"), true));
        effects.addItem(new EnumField(new ClassId("Md  "), new ClassId("BlnM"), new ClassId("Nrml")));
        effects.addItem(PsColorDescriptor.fromRgb((byte)0, (byte)0, (byte)0));
        effects.addItem(IntDoubleField.create(new ClassId("Opct"), 592474723, 100.0));
        effects.addItem(BooleanField.create(new ClassId("uglg"), true));
        effects.addItem(IntDoubleField.create(new ClassId("lagl"), 591490663, 90.0));
        effects.addItem(IntDoubleField.create(new ClassId("Dstn"), 592476268, 3.0));
        effects.addItem(IntDoubleField.create(new ClassId("Ckmt"), 592476268, 0.0));
        effects.addItem(IntDoubleField.create(new ClassId("blur"), 592476268, 7.0));
        effects.addItem(IntDoubleField.create(new ClassId("Nose"), 592474723, 0.0));
        effects.addItem(BooleanField.create(new ClassId("AntA"), false));
        effects.addItem(PsEffectFactory.createShadow("TrnS"));
        switch (LayerEffects.descriptorKinds.indexOf(kind)) {
            case 0: {
                effects.addItem(BooleanField.create(new ClassId("layerConceals"), true));
            }
            case 1: {
                return new ClassNode(new ClassId(kind), new ClassId(kind), "\u0000", (CellEntry[])effects.toArray(new CellEntry[0]));
            }
            default: {
                throw new InvalidTypeException(StringHelper.concat(new String[] { "Unknown shadow-like descriptor ", kind }));
            }
        }
    }
    
    static ClassNode createGlow(final String kind) {
        final ObjectList effects = new ObjectList();
        effects.addItem(BooleanField.create(new ClassId("enab"), false));
        effects.addItem(BooleanField.create(new ClassId("present"), false));
        effects.addItem(BooleanField.create(new ClassId("showInDialog"), true));
        effects.addItem(new EnumField(new ClassId("Md  "), new ClassId("BlnM"), new ClassId("Nrml")));
        effects.addItem(PsColorDescriptor.fromRgb((byte)0, (byte)0, (byte)0));
        effects.addItem(IntDoubleField.create(new ClassId("Opct"), 592474723, 100.0));
        effects.addItem(new EnumField(new ClassId("GlwT"), new ClassId("BETE"), new ClassId("SfBL")));
        effects.addItem(IntDoubleField.create(new ClassId("Ckmt"), 592476268, 0.0));
        effects.addItem(IntDoubleField.create(new ClassId("blur"), 592476268, 7.0));
        effects.addItem(IntDoubleField.create(new ClassId("Nose"), 592474723, 0.0));
        effects.addItem(IntDoubleField.create(new ClassId("ShdN"), 592474723, 0.0));
        effects.addItem(BooleanField.create(new ClassId("AntA"), false));
        effects.addItem(PsEffectFactory.createShadow("TrnS"));
        effects.addItem(IntDoubleField.create(new ClassId("Inpr"), 592474723, 50.0));
        switch (LayerEffects.descriptorKinds.indexOf(kind)) {
            case 2: {
                effects.addItem(new EnumField(new ClassId("glwS"), new ClassId("IGSr"), new ClassId("SrcE")));
            }
            case 3: {
                return new ClassNode(new ClassId(kind), new ClassId(kind), "\u0000", (CellEntry[])effects.toArray(new CellEntry[0]));
            }
            default: {
                throw new InvalidTypeException(StringHelper.concat(new String[] { "Unknown glow-like descriptor ", kind }));
            }
        }
    }
    
    static NodeArray createDropShadowMulti() {
        final NodeArray dropShadow = new NodeArray(new ClassId("dropShadowMulti"));
        dropShadow.setItems(new CellEntry[] { createShadow("DrSh") });
        return dropShadow;
    }
    
    static CellEntry createOuterGlow() {
        return createGlow("OrGl");
    }
    
    static NodeArray createInnerShadowMulti() {
        final NodeArray innerShadow = new NodeArray(new ClassId("innerShadowMulti"));
        innerShadow.setItems(new CellEntry[] { createShadow("IrSh") });
        return innerShadow;
    }
    
    static NodeArray createGradientFillMulti() {
        final NodeArray gradientFill = new NodeArray(new ClassId("gradientFillMulti"));
        gradientFill.setItems(new CellEntry[] { createGradientOverlay() });
        return gradientFill;
    }
    
    public static LayerEffects createDefault() {
        final LayerEffects effects = new LayerEffects();
        final IntDoubleField scale = IntDoubleField.create(new ClassId("Scl "), 592474723, 100.0);
        final BooleanField masterSwitch = BooleanField.create(new ClassId("masterFXSwitch"), true);
        final ObjectList list = new ObjectList();
        list.addItem(scale);
        list.addItem(masterSwitch);
        list.addItem(createDropShadowMulti());
        list.addItem(createInnerShadowMulti());
        list.addItem(createOuterGlow());
        list.addItem(createGradientFillMulti());
        list.addItem(createFrameFXMulti());
        list.addItem(createInnerGlow());
        list.addItem(createBevelEmboss());
        list.addItem(createSatin());
        effects.items = list;
        return effects;
    }
    
    private static CellEntry createSatin() {
        final ObjectList satin = createCommonProps();
        satin.addRange(SystemArray.asGenericList(new CellEntry[] { PsColorDescriptor.fromRgb((byte)0, (byte)0, (byte)0), BooleanField.create(new ClassId("AntA"), true), BooleanField.create(new ClassId("Invr"), true), IntDoubleField.create(new ClassId("lagl"), 591490663, 90.0), IntDoubleField.create(new ClassId("Dstn"), 592476268, 50.0), IntDoubleField.create(new ClassId("blur"), 592476268, 80.0), PsEffectFactory.createShadow("MpgS") }));
        return new ClassNode(new ClassId("ChFX"), new ClassId("ChFX"), "\u0000", (CellEntry[])satin.toArray(new CellEntry[0]));
    }
    
    private static ClassNode createBevelEmboss() {
        return new ClassNode(new ClassId("ebbl"), new ClassId("ebbl"), "\u0000", new CellEntry[] { BooleanField.create(new ClassId("enab"), false), BooleanField.create(new ClassId("present"), false), BooleanField.create(new ClassId("showInDialog"), true), new EnumField(new ClassId("hglM"), new ClassId("BlnM"), new ClassId("Scrn")), new ClassNode(new ClassId("hglC"), new ClassId("RGBC"), "\u0000", new CellEntry[] { DoubleField.create(new ClassId("Rd  "), 255.0), DoubleField.create(new ClassId("Grn "), 255.0), DoubleField.create(new ClassId("Bl  "), 255.0) }), IntDoubleField.create(new ClassId("hglO"), 592474723, 50.0), new EnumField(new ClassId("sdwM"), new ClassId("BlnM"), new ClassId("Mltp")), new ClassNode(new ClassId("sdwC"), new ClassId("RGBC"), "\u0000", new CellEntry[] { DoubleField.create(new ClassId("Rd  "), 0.0), DoubleField.create(new ClassId("Grn "), 0.0), DoubleField.create(new ClassId("Bl  "), 0.0) }), IntDoubleField.create(new ClassId("sdwO"), 592474723, 50.0), new EnumField(new ClassId("bvlT"), new ClassId("bvlT"), new ClassId("SfBL")), new EnumField(new ClassId("bvlS"), new ClassId("BESl"), new ClassId("InrB")), BooleanField.create(new ClassId("uglg"), true), IntDoubleField.create(new ClassId("lagl"), 591490663, 90.0), IntDoubleField.create(new ClassId("Lald"), 591490663, 30.0), IntDoubleField.create(new ClassId("srgR"), 592474723, 100.0), IntDoubleField.create(new ClassId("blur"), 592476268, 7.0), new EnumField(new ClassId("bvlD"), new ClassId("BESs"), new ClassId("In  ")), PsEffectFactory.createShadow("TrnS"), BooleanField.create(new ClassId("antialiasGloss"), false), IntDoubleField.create(new ClassId("Sftn"), 592476268, 0.0), BooleanField.create(new ClassId("useShape"), false), BooleanField.create(new ClassId("useTexture"), false) });
    }
    
    private static CellEntry createInnerGlow() {
        return createGlow("IrGl");
    }
    
    private static NodeArray createFrameFXMulti() {
        final ObjectList common = createCommonProps();
        final ObjectList frameProps = new ObjectList();
        frameProps.addItem(new EnumField(new ClassId("Styl"), new ClassId("FStl"), new ClassId("InsF")));
        frameProps.addItem(new EnumField(new ClassId("PntT"), new ClassId("FrFl"), new ClassId("SClr")));
        frameProps.addItem(IntDoubleField.create(new ClassId("Sz  "), 592476268, 1.0));
        frameProps.addItem(PsColorDescriptor.fromRgb((byte)0, (byte)0, (byte)0));
        frameProps.addItem(BooleanField.create(new ClassId("overprint"), false));
        common.addRange(frameProps);
        final ClassNode frameStyle = new ClassNode(new ClassId("VlLs"), new ClassId("FrFX"), "\u0000", (CellEntry[])common.toArray(new CellEntry[0]));
        final NodeArray frameFx = new NodeArray(new ClassId("frameFXMulti"));
        frameFx.setItems(new CellEntry[] { frameStyle });
        return frameFx;
    }
    
    public void flushResources() {
        final Iterator<PsResource> iterator = this.resources.getEnumerator();
        while (iterator.hasNext()) {
            iterator.next().flush();
        }
    }
    
    public void setSourceImage(final PsdLayer sourceImage) {
        this.sourceImage = sourceImage;
        final PsdImage image = (PsdImage)sourceImage.getContainer();
        final int pixelCount = image.getWidth() * image.getHeight();
        if (this.alphaMask == null) {
            this.alphaMask = new byte[pixelCount];
            for (int i = 0; i < pixelCount; ++i) {
                this.alphaMask[i] = (byte)((byte)ByteArrayComparer.getInstance().getValue() & 0xFF);
            }
        }
        if (this.colorBuffer == null) {
            this.colorBuffer = new int[image.getWidth() * image.getHeight()];
            for (int i = 0; i < pixelCount; ++i) {
                this.colorBuffer[i] = 16777215;
            }
        }
    }
    
    public void addEffect(final CellEntry effect) {
        this.items.addItem(effect);
    }
    
    public void removeEffect(final String name) {
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            if (StringHelper.areEqual(this.items.get_Item(i).getKey().getName(), name)) {
                this.items.removeAt(i);
                return;
            }
        }
    }
    
    public CellEntry findEffect(final String name) {
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            final CellEntry effect = this.items.get_Item(i);
            if (StringHelper.areEqual(effect.getKey().getName(), name)) {
                return effect;
            }
        }
        return null;
    }
    
    public PsResource findResource(final int key) {
        for (int size = this.resources.size(), i = 0; i < size; ++i) {
            final PsResource resource = this.resources.get_Item(i);
            if (resource.getKey() == key) {
                return resource;
            }
        }
        return null;
    }
    
    static {
        descriptorKinds = new KeywordTable("DrSh", "IrSh", "IrGl", "OrGl");
    }
}
