/*
 * Holds a text resource as raw bytes in the Windows-1251 encoding and edits it by parsing those
 * bytes into a dictionary and writing it back. Each edit (addObject, removeObject, setItemColor)
 * reparses content through getDictionary, changes lists inside it, then re-encodes and stores the
 * result, so content is the only state and each edit sees the one before. Two layouts are handled:
 * detectVersion picks the list keys and default node strings, and createVersion picks a
 * ParsedResourceVersion that names the keys for frames, style runs and colors. save writes the
 * block header, then content.
 */
package com.belvovio.search.internal.c.a.i.internal.txt2;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataTreeSerializer;
import com.belvovio.search.internal.c.a.i.internal.datatree.DocumentNode;
import com.belvovio.search.internal.c.a.i.internal.resources.ResourceStrings;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.EncodingFactory;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.ByteStream;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.DictAccess;
import com.belvovio.search.internal.render2.TextEngineBuilder;
import com.belvovio.search.internal.pdf.internal.serialization.PdfObjectWriter;
import com.belvovio.search.internal.c.a.i.internal.transform.PsBlock;
import com.belvovio.search.internal.c.a.i.internal.transform.ResourceBytes;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

public class Txt2Resource extends PsBlock {
    /**
     * Encoded dictionary body without its enclosing markers; while null, getLength gives 0 but
     * getText and every edit method throw NullPointerException on content.length.
     */
    private byte[] content;

    @Override
    public int getKey() {
        return 1417180210;
    }

    @Override
    public int getLength() {
        int length = 0;
        if (content != null) {
            length += content.length;
        }
        return length;
    }

    public final byte[] getContent() {
        return this.content;
    }

    public final void setContent(byte[] value) {
        this.content = value;
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    /**
     * Decodes all of content with the same code page setText and getDictionary use, so text
     * round-trips only for characters Windows-1251 can hold.
     */
    public final String getText() {
        return EncodingFactory.getEncoding("Windows-1251").getString(this.content, 0, this.content.length);
    }

    public final void setText(String s) {
        this.content = EncodingFactory.getEncoding("Windows-1251").getBytes(s);
    }

    /**
     * Appends a text node to the version's text list and a frame node, placed at the rectangle's
     * bounds, to the frame list, then replaces content with the re-encoded dictionary.
     */
    public final int addObject(String s, Rectangle3 rectangle) {
        Dictionary dict = getDictionary();
        ParsedResourceVersion version = createVersion(dict);
        String[] listName = {null};
        String[] versString = {null};
        String groupName = getTextResourceName(dict, listName, versString);
        String versName = listName[0];
        Dictionary groupNode = TextEngineBuilder.createTextNode(groupName, versString[0], s);
        ObjectList list = DictAccess.getList(dict, versName);
        list.addItem(groupNode);
        DictAccess.put(dict, versName, list);
        Dictionary objectNode = TextEngineBuilder.createFrameNode(getFrameResourceName(dict));
        TextEngineBuilder.applyBounds(objectNode, rectangle.getBounds(), version, 1.0);
        ObjectList list2 = DictAccess.getList(dict, version.getTextFrameListKey());
        list2.addItem(objectNode);
        DictAccess.put(dict, version.getTextFrameListKey(), list2);
        byte[] output = PdfObjectWriter.encodeAnsi(dict);
        // Drop the first two and the last two bytes of the encoded dictionary
        byte[] newContent = new byte[output.length - 4];
        System.arraycopy(output, 2, newContent, 0, newContent.length);
        this.content = newContent;
        // The new node's index in the text list: if the list held 2 items before, addItem makes it
        // 3 and 2 is returned, the index removeObject and setItemColor expect.
        return list.size() - 1;
    }

    @Override
    public void save(WrappedStream stream, int tag) {
        writeHeader(stream);
        stream.write(content);
    }

    /**
     * "1" is tested before "DocumentResources", so a dictionary with both keys gets the
     * version-one layout; with neither it throws.
     */
    public static ParsedResourceVersion createVersion(Dictionary<String, Object> dict) {
        if (dict.containsKey("1")) {
            return new ParsedResourceVersionOne();
        }
        if (dict.containsKey("DocumentResources")) {
            return new ParsedResourceVersionDocument();
        }
        throw new InvalidTypeException("Can't obtain resource version");
    }

    /**
     * Removes only the entry in the text list; the frame list that addObject also appended to is
     * left as it is.
     */
    public final void removeObject(int objectIndex) {
        Dictionary dict = getDictionary();
        String[] listName = {null};
        getTextResourceName(dict, listName, new String[]{null});
        String versName = listName[0];
        ObjectList list = DictAccess.getList(dict, versName);
        list.removeAt(objectIndex);
        DictAccess.put(dict, versName, list);
        byte[] output = PdfObjectWriter.encodeAnsi(dict);
        // Same trim as in addObject: two bytes are cut from each end of the encoded output before
        // it becomes content.
        byte[] newContent = new byte[output.length - 4];
        System.arraycopy(output, 2, newContent, 0, newContent.length);
        this.content = newContent;
    }

    public final Dictionary<String, Object> getDictionary() {
        // Wrapping the stored text in "<<\n" and "\n>>" lets DictAccess read it as one dictionary;
        // the cast throws ClassCastException if the parse yields anything else.
        byte[] content = EncodingFactory.getEncoding("Windows-1251").getBytes(StringHelper.concat(new String[]{"<<\n", getText(), "\n>>"}));
        ByteStream byteStream = new ByteStream(content);
        final Object parsed = new DictAccess(byteStream).read();
    
        return (Dictionary)parsed;
    }

    public static String extractText(Dictionary<String, Object> dict) {
        byte[] content = PdfObjectWriter.encodeAnsi(dict);
        String text = EncodingFactory.getEncoding("Windows-1251").getString(content, 0, content.length);
        // Start is 3 and the second argument is the text length minus 6, the sizes of the "<<\n"
        // and "\n>>" markers that getDictionary adds around the body.
        return StringHelper.substring(text, "<<\n".length(), text.length() - ("<<\n".length() + "\n>>".length()));
    }

    public final DocumentNode toContentTree() {
        return DataTreeSerializer.createDocumentNode(Txt2ResourceReader.read(this));
    }

    /**
     * Serializes the tree to a dictionary, encodes it and trims two bytes from each end, as the
     * edit methods do.
     */
    public final void setContentTree(DocumentNode tree) {
        byte[] output = PdfObjectWriter.encodeAnsi(DataTreeSerializer.serializeNode(tree));
        byte[] newContent = new byte[output.length - 4];
        System.arraycopy(output, 2, newContent, 0, newContent.length);
        this.content = newContent;
    }

    /**
     * Replaces the text node at personIndex with a fresh one, fills it with the loaded bytes, and
     * gives each of its style runs the given size and ARGB color; personIndex must already be a
     * valid index in the text list.
     */
    public final void setItemColor(int personIndex, String imagePath, double imageSize, Color2 color) {
        Dictionary dict = getDictionary();
        ParsedResourceVersion version = createVersion(dict);
        String[] listName = {null};
        String[] versString = {null};
        String groupName = getTextResourceName(dict, listName, versString);
        String versName = listName[0];
        String version1 = versString[0];
        ObjectList list = DictAccess.getList(dict, versName);
        Dictionary groupNode = TextEngineBuilder.createTextNode(groupName, version1, imagePath);
        list.set_Item(personIndex, groupNode);
        // Stores the index inside the node itself under the version's frame index key.
        DictAccess.put(groupNode, version.getFrameIndexKey(), personIndex);
        byte[] imageBytes = ResourceBytes.load(imagePath, StringHelper.lastIndexOf(
            imagePath, "/"));
        // UTF-16 BE byte order mark, the text bytes, then a closing 0x00 0x0D
        byte[] bom_imageBytes = new byte[imageBytes.length + 4];
        bom_imageBytes[0] = -2;
        bom_imageBytes[1] = -1;
        bom_imageBytes[bom_imageBytes.length - 2] = 0;
        bom_imageBytes[bom_imageBytes.length - 1] = 13;
        System.arraycopy(imageBytes, 0, bom_imageBytes, 2, imageBytes.length);
        DictAccess.put(groupNode, version1, bom_imageBytes);
        // Builds a dotted key path such as "a.b.c" from three version keys, where the color list
        // is put in each style sheet.
        String str_places = StringHelper.format("{0}.{1}.{2}", new Object[] {
            version.getKey(53),
            version.getFillColorKey(), version.getColorValuesKey() });
        // Each channel is masked to 0..255, scaled to 0..1 and rounded to five places, in A, R, G,
        // B order: alpha 255 gives 1.0 and red 128 gives 128/255 = 0.50196.
        ObjectList list2 = new ObjectList(new Object[] {
            Double.valueOf(MathUtil.round((color.getA() & 0xFF) / 255.0, 5)),
            Double.valueOf(MathUtil.round((color.getR() & 0xFF) / 255.0, 5)),
            Double.valueOf(MathUtil.round((color.getG() & 0xFF) / 255.0, 5)),
            Double.valueOf(MathUtil.round((color.getB() & 0xFF) / 255.0, 5)) });
        ObjectList runList = DictAccess.getList(groupNode, version.getStyleRunListKey());
        // Walks the style runs of the new node, not of the one it replaced; the size is rounded to
        // nine places.
        for (int p = 0; p < runList.size(); p++) {
            Dictionary elt = DictAccess.getDictionary(runList.get_Item(p), version.getStyleSheetKey());
            DictAccess.put(elt, version.getKey(1), Double.valueOf(MathUtil.round(imageSize,
                9)));
            DictAccess.put(elt, str_places, list2);
        }
        // Writes back through extractText and setText instead of the trimmed byte copy the other
        // edits use.
        setText(extractText(dict));
    }

    /**
     * Returns the default text node string and passes back the text list key and the text value
     * key through the one-element arrays.
     */
    private static String getTextResourceName(Dictionary<String, Object> dict, String[] pInputListName,
            String[] pInputVersName) {
        switch (detectVersion(dict)) {
        case 0:
            pInputListName[0] = "DocumentObjects.TextObjects";
            pInputVersName[0] = "Model.Text";
            return ResourceStrings.lookup("DefaultTxt2_TextNode_old");
            
        case 1:
            pInputListName[0] = "1.1";
            pInputVersName[0] = "0.0";
            return ResourceStrings.lookup("DefaultTxt2_TextNode_new");
        }
        
        throw new InvalidTypeException("Unknown Txt2 Resource version.");
    }

    /**
     * Uses the same version test as getTextResourceName, so the frame string always matches the
     * text node layout.
     */
    private static String getFrameResourceName(Dictionary<String, Object> dict) {
        switch (detectVersion(dict)) {
        case 0:
            return ResourceStrings.lookup("DefaultTxt2_TextFrameResource");
        case 1:
            return ResourceStrings.lookup("DefaultTxt2_TextFrameResource_Compressed");
        }
        throw new InvalidTypeException("Unknown Txt2 Resource version.");
    }

    // The version is told by which list key the dictionary holds
    private static int detectVersion(Dictionary<String, Object> dict) {
        // "1.1" is tried first, so a dictionary holding both list keys counts as version 1; the
        // test relies on getList throwing a RuntimeException when the key is absent.
        try {
        	DictAccess.getList(dict, "1.1");
        } catch (RuntimeException e1) {
            try {
            	DictAccess.getList(dict, "DocumentObjects.TextObjects");
            } catch (RuntimeException e2) {
                throw new InvalidTypeException(
                    "Unknown version of Txt2ParsedResource or resource is damaged");
            }
            return 0;
        }
        
        return 1;
    }
}
