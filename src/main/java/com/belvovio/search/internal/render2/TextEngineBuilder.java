package com.belvovio.search.internal.render2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.document.Color;
import com.belvovio.search.internal.c.a.i.internal.nodes.ByteArrayField;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.nodes.EnumField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntField;
import com.belvovio.search.internal.c.a.i.internal.nodes.StringField;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.ByteStream;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.DictAccess;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.resources.ResourceNameFactory;
import com.belvovio.search.internal.pdf.internal.serialization.DocumentContext;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.serialization.RecordHelper;
import com.belvovio.search.internal.c.a.i.internal.transform.ChannelBuffer;
import com.belvovio.search.internal.c.a.i.internal.transform.PsBlock;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.transform.TextBinding;
import com.belvovio.search.internal.c.a.i.internal.transform.TextElement;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.EngineDataProperty;
import com.belvovio.search.internal.c.a.i.internal.txt2.FontRecord;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.c.a.i.internal.txt2.RawBlockRecord;
import com.belvovio.search.internal.c.a.i.internal.txt2.Txt2Resource;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.text.Encoding;
import com.belvovio.search.internal.shaded.graphics.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.shaded.graphics.imaging.system.collections.Generic.ObjectList;

public final class TextEngineBuilder {
    // "8BIM" signature
    public static int getFormatVersion() {
        return 0x3842494D;
    }

    public static Dictionary2<String, Object> loadEngineData(String text, String valueName, String value) {
        Dictionary2<String, Object> result = readEngineData(Encoding.getEncoding("Windows-1251").getBytes(text));
        if (!StringHelper.endsWith(value, "\n")) {
            value = StringHelper.concat(value, "\n");
        }
        DictAccess.setValue(result, valueName, RecordHelper.toEngineString(value));
        return result;
    }

    public static boolean applyBounds(Dictionary2<String, Object> result, Rectangle3 bounds, EngineDataProperty property,
                                      double zoom) {
        Dictionary2<String, Object> objectProperty = DictAccess.getDictionary(result, property.getKey());
        if (!objectProperty.containsKey(StringHelper.split(property.getPath(), '.')[0])) {
            return false;
        }

        ObjectList<Object> array = DictAccess.getList(objectProperty, property.getPath());
        if (array == null || array.size() <= 0) {
            return false;
        }

        double left = MathUtil.round(bounds.getLeft() / zoom, 5);
        double top = MathUtil.round(bounds.getTop() / zoom, 5);
        double right = MathUtil.round(bounds.getRight() / zoom, 5);
        double bottom = MathUtil.round(bounds.getBottom() / zoom, 5);
        array.set_Item(18, left);
        array.set_Item(16, left);
        array.set_Item(14, left);
        array.set_Item(12, left);
        array.set_Item(10, left);
        array.set_Item(8, left);
        array.set_Item(6, left);
        array.set_Item(4, left);
        array.set_Item(27, top);
        array.set_Item(25, top);
        array.set_Item(23, top);
        array.set_Item(21, top);
        array.set_Item(19, top);
        array.set_Item(17, top);
        array.set_Item(15, top);
        array.set_Item(13, top);
        array.set_Item(30, right);
        array.set_Item(28, right);
        array.set_Item(26, right);
        array.set_Item(24, right);
        array.set_Item(22, right);
        array.set_Item(20, right);
        array.set_Item(2, right);
        array.set_Item(0, right);
        array.set_Item(31, bottom);
        array.set_Item(29, bottom);
        array.set_Item(11, bottom);
        array.set_Item(9, bottom);
        array.set_Item(7, bottom);
        array.set_Item(5, bottom);
        array.set_Item(3, bottom);
        array.set_Item(1, bottom);
        return true;
    }

    public static Dictionary2<String, Object> decodeEngineData(String data) {
        return readEngineData(Encoding.getEncoding("Windows-1251").getBytes(data));
    }

    public static TextElement createTextObject(int fillType, Color preset, String text, Rectangle2 bounds) {
        int textIndex = resolveTextResource(preset, text, new Rectangle3(Point3.getEmpty(), ImageSize.fromSize(bounds
                .getSize())));
        String paddedText = StringHelper.concatObjects(new Object[]{StringHelper.trimEnd(text, new char[]{'\r'}),
                Character.valueOf('\r')});
        String layerName = StringHelper.substring(paddedText, 0, MathUtil.min(255, paddedText.length()));
        PsBlock[] attributes = createTextEntries(fillType, bounds, paddedText, textIndex);
        TextElement result = TextElement.create();
        result.setResources(attributes);
        result.setTop(bounds.getTop());
        result.setLeft(bounds.getLeft());
        result.setBottom(bounds.getBottom());
        result.setRight(bounds.getRight());
        result.getHeader().setWidth(bounds.getWidth());
        result.getHeader().setHeight(bounds.getHeight());
        result.setFlags(8);
        result.setName(layerName);
        result.setOpacity((byte) ( 0xFF));
        result.setVisible(true);

        int channelLength = bounds.getWidth() * bounds.getHeight();
        ChannelBuffer[] channels = new ChannelBuffer[4];
        channels[0] = new ChannelBuffer((short) -1, new byte[channelLength], new byte[channelLength]);
        channels[1] = new ChannelBuffer((short) 0, new byte[channelLength], new byte[channelLength]);
        channels[2] = new ChannelBuffer((short) 1, new byte[channelLength], new byte[channelLength]);
        channels[3] = new ChannelBuffer((short) 2, new byte[channelLength], new byte[channelLength]);
        result.setChannels(channels);

        TextBinding binding = new TextBinding(result, preset, (FontRecord) attributes[0]);
        result.setBackend(binding);
        return result;
    }

    private static Dictionary2<String, Object> readEngineData(byte[] rawData) {
        ByteStream stream = new ByteStream(rawData);
        DictAccess reader = new DictAccess(stream);
        return (Dictionary2<String, Object>) reader.parse();
    }

    private static int resolveTextResource(Color preset, String text, Rectangle3 bounds) {
        if (preset.getResources() == null) {
            preset.setResources(new PsBlock[] {
                    createPatternResource(), createDefaultResource(), createMaskResource(),
            });
        }

        Txt2Resource resource = preset.getTextResource();
        if (resource == null) {
            resource = createDefaultResource();
            ObjectList<PsBlock> list = new ObjectList<PsBlock>(preset.getResources());
            list.addItem(resource);
            preset.setResources(list.toArray(new PsBlock[0]));
        }

        return resource.addText(text, bounds);
    }

    private static Txt2Resource createDefaultResource() {
        Txt2Resource result = new Txt2Resource();
        result.setText(ResourceNameFactory.getString("DefaultTxt2Resource"));
        result.removeObject(0);
        return result;
    }

    private static PsBlock createMaskResource() {
        int id = ShapeFactory.computeHash("FMsk");
        RawBlockRecord result = new RawBlockRecord(getFormatVersion(), id);
        result.setData(new byte[] {
                (byte) 0, (byte) 0, (byte) -1, (byte) -1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 2 * 25,
        });
        return result;
    }

    private static PsBlock createPatternResource() {
        int id = ShapeFactory.computeHash("Patt");
        RawBlockRecord result = new RawBlockRecord(getFormatVersion(), id);
        result.setData(new byte[0]);
        return result;
    }

    private static ByteArrayField createEngineDataEntry(Rectangle2 bounds) {
        DocumentContext resources = new DocumentContext(bounds);
        ByteArrayField result = new ByteArrayField(new PsKey("EngineData"));
        result.setData(resources.serialize());
        return result;
    }

    private static PsDescriptor[] createBoundsProperties(int left, int top, int right, int bottom) {
        PsDescriptor[] result = new PsDescriptor[4];
        result[0] = IntDoubleField.create(new PsKey("Left"), 0x23506E74, left);
        result[1] = IntDoubleField.create(new PsKey("Top "), 0x23506E74, top);
        result[2] = IntDoubleField.create(new PsKey("Rght"), 0x23506E74, right);
        result[3] = IntDoubleField.create(new PsKey("Btom"), 0x23506E74, bottom);
        return result;
    }

    private static FontRecord createTextRun(Rectangle2 bounds, String text, int textIndex) {
        FontRecord result = new FontRecord(new PsKey("EngineData"), new PsKey(0));
        PsDescriptor[] resources = new PsDescriptor[8];
        resources[0] = StringField.create(new PsKey("Txt "), text);
        resources[1] = new EnumField(new PsKey("textGridding"), new PsKey("textGridding"), new PsKey("None"));
        resources[2] = new EnumField(new PsKey("Ornt"), new PsKey("Ornt"), new PsKey("Hrzn"));
        resources[3] = new EnumField(new PsKey("AntA"), new PsKey("Annt"), new PsKey("Anno"));
        resources[4] = new ClassNode(new PsKey("bounds"), new PsKey("bounds"), "\u0000", createBoundsProperties(
                bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom()));
        resources[5] = new ClassNode(new PsKey("boundingBox"), new PsKey("boundingBox"), "\u0000",
                createBoundsProperties(bounds.getLeft(), bounds.getTop(), bounds.getRight(),
                        bounds.getBottom()));
        resources[6] = IntField.create(new PsKey("TextIndex"), textIndex);
        resources[7] = createEngineDataEntry(bounds);
        result.setItems(resources);
        result.setAlign((short) 0x32);
        result.setStyle((short) 1);
        result.setMatrix(new double[] { 1, 0, 0, 1, bounds.getLeft(), bounds.getTop() });
        result.setSize(0x10);
        result.setLabel("\u0000");
        result.setName("\u0000");
        result.setVersion((short) 1);
        return result;
    }

    private static PsBlock[] createTextEntries(int fillType, Rectangle2 bounds, String text, int textIndex) {
        ObjectList<PsBlock> result = new ObjectList<PsBlock>();
        result.addItem(createTextRun(bounds, text, textIndex));
        result.addItem(ShapeFactory.createText(text));
        result.addItem(ShapeFactory.createPattern(0));
        result.addAll(ShapeFactory.createStyleList(fillType));
        return result.toArray(new PsBlock[0]);
    }
}
