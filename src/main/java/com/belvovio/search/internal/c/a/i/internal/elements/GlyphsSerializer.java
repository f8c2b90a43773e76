/*
 * Converts text runs to and from "Glyphs" records. Writing emits the outline width, character
 * spacing, rendering mode, font, origin, text and size. It then adds the brush, outline,
 * transform, clip, hyperlink, glyph indices and a string tag when each is present, and writes the
 * right-to-left flag as text. Reading requires the font, origin, text, size and character spacing
 * and returns null if any of them is missing. It builds the run from a color pair, or else from a
 * brush and pen, returning null if neither exists. It then applies each optional attribute that is
 * present.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.GlyphIndices;
import com.belvovio.search.internal.c.a.i.internal.render.HyperlinkElement;
import com.belvovio.search.internal.c.a.i.internal.render.TextRun;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.io.ByteStream;

/**
 * A handler of the text runs.
 */
class GlyphsSerializer
    extends ElementSerializer
{
    @Override
    protected String getElementName()
    {
        return "Glyphs";
    }
    
    @Override
    public boolean accepts(Element2 node)
    {
        return TypeUtils.isInstance(node, TextRun.class);
    }
    
    @Override
    protected void writeElement(Element2 node, ElementWriter writer)
    {
        TextRun text = TypeUtils.tryCast(node, TextRun.class);
        AttributeWriter output = writer.getAttributes();
        output.writeFloat("OutlineWidth", text.getOutlineWidth());
        output.writeFloat("CharSpace", text.getCharSpace());
        // Masking keeps only the low eight bits, so a mode of -1 is written as 255. readElement
        // casts back to byte, which turns 255 into -1 again.
        output.writeInt("TextRenderingMode", text.getRenderingMode() & 0xFF);
        if (text.getTransform() != null) {output.writeMatrix("RenderTransform", text.getTransform());}
        output.writeFont("Font", text.getFont());
        output.writePoint("Origin", text.getOrigin());
        output.writeString("Text", text.getText());
        output.writeSize("Size", text.getSize());
        if (text.getBrush() != null) {output.writeBrush("Brush", text.getBrush());}
        if (text.getOutline() != null) {output.writeShader("Outline", text.getOutline());}
        if (text.getClip() != null) {output.writeClip("Clip", text.getClip());}
        if (text.getHyperlink() != null) {output.writeHyperlink("Hyperlink", text.getHyperlink());}
        // The glyph indices are serialized into a ByteStream and written as a raw byte array under
        // "Indices".
        if (text.getIndices() != null)
        {
            ByteStream indices = new ByteStream();
            text.getIndices().writeTo(indices);
            output.writeBytes("Indices", indices.toArray());
        }
        // Only a String tag is written; a tag of any other type is left out.
        if (text.getTag() != null && TypeUtils.isInstance(text.getTag(), String.class))
        {
            output.writeString("Tag", (String) text.getTag());
        }
        // The flag is stored as the text "true" or "false" rather than as a boolean attribute.
        output.writeString("IsRightToLeftText", text.isRightToLeft() ? "true" : "false");
    }
    
    @Override
    protected Element2 readElement(PropertyReader reader)
    {
        PointF origin = new PointF();
        SizeF size = new SizeF();
        float space = 0;
        FontDescriptor font;
        String text;
        FontDescriptor[] font_holder = new FontDescriptor[] {null};
        PointF[] origin_holder = new PointF[] {origin};
        String[] text_holder = new String[] {null};
        SizeF[] size_holder = new SizeF[] {size};
        float[] space_holder = new float[] {space};
        // All five attributes are required. The && chain stops at the first missing one, leaving
        // the later holders at their defaults.
        boolean isTextRunRead =
            reader.tryGetFont("Font", font_holder) &&
            reader.tryGetPoint("Origin", origin_holder) &&
            reader.tryGetName("Text", text_holder) &&
            reader.tryGetSize("Size", size_holder) &&
            reader.tryGetFloat("CharSpace", space_holder);
        font = font_holder[0];
        // The point and size are copied back from their slots in case the reader replaced the
        // instances.
        origin_holder[0].copyTo(origin);
        text = text_holder[0];
        size_holder[0].copyTo(size);
        space = space_holder[0];
        if (isTextRunRead)
        {
            Color2 color;
            Color2 outline;
            Color2[] color_holder = new Color2[] {null};
            Color2[] outline_holder = new Color2[] {null};
            // Both "Color" and "OutlineColor" must be present for the color constructor.
            // writeElement writes neither of them, so records it produces take the brush and pen
            // path.
            boolean areColorsRead =
                reader.tryGetColor("Color", color_holder) &&
                reader.tryGetColor("OutlineColor", outline_holder);
            color = color_holder[0];
            outline = outline_holder[0];
            TextRun run;
            if (areColorsRead)
            {
                run = new TextRun(font, color, outline, origin, text, size, space);
            }
            else
            {
                Brush brush = null;
                BrushShader pen = null;
                Brush[] brush_holder = new Brush[] {brush};
                // The return values are ignored here; a slot still null after the call means the
                // attribute was absent.
                reader.tryGetBrush("Brush", brush_holder);
                brush = brush_holder[0];
                BrushShader[] pen_holder = new BrushShader[] {pen};
                reader.tryGetPen("Outline", pen_holder);
                pen = pen_holder[0];
                // At least one of brush or pen is needed. With neither, the method returns null
                // even though every required attribute was read.
                if (brush != null || pen != null)
                {
                    run = new TextRun(font, brush, pen, origin, text, size, space);
                }
                else
                {
                    return null;
                }
            }
            int mode = 0;
            int[] mode_holder = new int[] {mode};
            boolean isRenderingModeSet = reader.tryGetInt("TextRenderingMode", mode_holder);
            mode = mode_holder[0];
            if (isRenderingModeSet)
            {
                // The cast to byte pairs with the & 0xFF mask in writeElement.
                run.setTextRenderingMode((byte) mode);
            }
            float[] width_holder = new float[] {0};
            if (reader.tryGetFloat("OutlineWidth", width_holder))
            {
                run.setOutlineWidth(width_holder[0]);
            }
            AffineMatrix transform = null;
            AffineMatrix[] transform_holder = new AffineMatrix[] {null};
            boolean is_transform_read = reader.tryGetMatrix("RenderTransform", transform_holder);
            transform = transform_holder[0];
            if (is_transform_read)
            {
                run.setTransform(transform);
            }
            ClipElement clip = null;
            ClipElement[] clip_holder = new ClipElement[] {null};
            boolean is_clip_read = reader.tryGetAnnotations("Clip", clip_holder);
            clip = clip_holder[0];
            if (is_clip_read)
            {
                run.setClip(clip);
            }
            HyperlinkElement hyperlink = null;
            HyperlinkElement[] link_holder = new HyperlinkElement[] {null};
            boolean is_link_read = reader.tryGetLink("Hyperlink", link_holder);
            hyperlink = link_holder[0];
            if (is_link_read)
            {
                run.setHyperlink(hyperlink);
            }
            byte[] indices = null;
            byte[][] indices_holder = new byte[][] {null};
            // The bytes written by writeBytes are read back as a resource and parsed into
            // GlyphIndices.
            boolean is_indices_read = reader.tryGetResource("Indices", indices_holder);
            indices = indices_holder[0];
            if (is_indices_read)
            {
                GlyphIndices glyphs = new GlyphIndices();
                glyphs.readFrom(new ByteStream(indices));
                // A parsed index list that turns out empty is dropped, leaving the run's indices
                // unset.
                if (!glyphs.isEmpty())
                {
                    run.setIndices(glyphs);
                }
            }
            String tag = null;
            String[] tag_holder = new String[] {tag};
            // The tag is read with tryGetName, though writeElement stores it with writeString.
            boolean is_tag_set = reader.tryGetName("Tag", tag_holder);
            tag = tag_holder[0];
            if (is_tag_set)
            {
                run.setTag(tag);
            }
            // The slot is reused for the direction flag, and resetting it to "false" clears any
            // tag value left in it. If the attribute is missing, setRightToLeft is never called.
            tag_holder[0] = "false";
            if (reader.tryGetName("IsRightToLeftText", tag_holder))
            {
                // The comparison ignores case, so "TRUE" also counts as right-to-left, and any
                // other text gives false.
                run.setRightToLeft(tag_holder[0].equalsIgnoreCase("true"));
            }
            return run;
        }
        // Reached when any of the five required attributes is missing.
        return null;
    }
}
