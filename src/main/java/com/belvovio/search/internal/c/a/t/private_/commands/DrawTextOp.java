/*
 * Draws a text record either as strings through the canvas or as filled glyph outlines built with
 * AWT. Flag bits of the record drive the path. Bit 0x02 marks vertical text for font conversion
 * and advance direction, bit 0x01 picks per-character string drawing over outline filling, and bit
 * 0x04 anchors output at the first position. A clip carried by the record is applied for the draw,
 * and the earlier clip is restored in a finally block even if drawing throws. Paint is resolved as
 * a direct ARGB color or a brush object, as in the fill handlers.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert.EmfPlusBrushConverter;
import com.belvovio.search.internal.c.a.t.private_.converters.EmfPlusObjectConverter;
import com.belvovio.search.internal.c.a.t.private_.drawing.ClipState;
import com.belvovio.search.internal.c.a.t.private_.lt.PathCommand;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.geometry.PointConverter;
import com.belvovio.search.internal.c.a.t.private_.paint.Canvas;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.graphics.FontFamily;
import com.belvovio.search.internal.c.a.t.private_.graphics.GraphicsFont;
import com.belvovio.search.internal.c.a.t.private_.paint.ImageResource;
import com.belvovio.search.internal.c.a.t.private_.paint.PaintBase;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.c.a.t.private_.objects.BrushObject;
import com.belvovio.search.internal.c.a.t.private_.objects.FontObject;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.playback.RenderContext;
import com.belvovio.search.internal.c.a.t.private_.primitives.PointValue;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;
import com.belvovio.search.internal.c.a.t.private_.records.TextRecord;

import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

public class DrawTextOp extends TextCommandBase
{
    @Override
    public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
        throws RenderException
    {
        TextRecord op = (TextRecord)record;



        // Bit 0x02 is read once and used twice: to build a vertical font, and to decide whether
        // per-character advances move along Y or X.
        boolean vertical = (op.getFlags() & 0x02) != 0;
        GraphicsFont font = EmfPlusObjectConverter.convertFont((FontObject) processor.getObject(op.getObjectId() & 0xFF), vertical);
        PaintBase brush = resolveBrush(processor, op);
        ClipState previousClip = null;
        try
        {
            if (op.getClip() != null)
            {
                // The current clip is copied before the new one is applied so the finally block
                // can put it back. When the record has no clip, previousClip stays null and
                // nothing is restored.
                previousClip = processor.getCanvas().getClip().copy();
                processor.getCanvas().applyClip(EmfPlusObjectConverter.convertClip(op.getClip()));
            }
            PointValue[] positions = op.getPositions();
            // All positions are converted in one call, from index 0 through positions.length, with
            // neither compression nor relative offsets.
            PointF[] phisicalPositions = PointConverter.toPoints(positions, 0, positions.length, false, false);
            String text = op.getText();
            // With bit 0x01 set, characters are drawn as strings. With it clear, the text is read
            // as glyph indices and their outlines are filled.
            if ((op.getFlags() & 0x01) != 0)
            {
                drawCharsWithOffsets(processor, op, brush, font, vertical, text, phisicalPositions);
            }
            else
            {
                drawGlyphOutlines(processor, op, brush, font, text, phisicalPositions);
            }
        }
        finally
        {
            if (previousClip != null)
            {
                processor.getCanvas().restoreClip(previousClip);
            }
        }
    }

    /**
     * Returns a solid paint built from the brush id when the record is flagged solid. Otherwise it
     * returns the converted brush object found under that id in the object table.
     */
    private PaintBase resolveBrush(PlaybackContext processor, TextRecord op)
    {
        if (op.isSolidColor())
        {
            return new ImageResource(Color2.fromArgb(op.getBrushId()));
        }
        return EmfPlusBrushConverter.convertBrush((BrushObject) processor.getObject(op.getBrushId()));
    }

    /**
     * Draws text with drawString, shifting each anchor up by the scaled cell ascent from
     * getFontScale. Otherwise each of the first glyphCount characters is drawn alone at its own
     * position plus one advance offset. Text must then hold at least glyphCount characters and
     * positions at least glyphCount entries, or substring or the array access throws.
     */
    private void drawCharsWithOffsets(RenderContext processor, TextRecord op, PaintBase brush, GraphicsFont font, boolean vertical, String text, PointF[] phisicalPositions)
    {
        float fontScale = getFontScale(font);
        // Flag 0x04: the whole text is drawn from the first position only
        if ((op.getFlags() & 0x04) != 0)
        {
            PointF textPosition;
            textPosition = new PointF(phisicalPositions[0].getX(), phisicalPositions[0].getY());
            // Example: a position y of 100 with a font scale of 12.5 draws the string at y 87.5.
            textPosition.setY(textPosition.getY() - fontScale);
            processor.getCanvas().drawString(text, font, brush, textPosition);
        }
        else
        {
            Canvas canvas = processor.getCanvas();
            // The offset is computed once with 0.0f and false and then added to every character.
            // All characters therefore shift by the same amount.
            float advanceOffset = getTextOffset(canvas, font, 0.0f, false);
            for (int i = 0; i < op.getGlyphCount(); i++)
            {
                PointF textPosition = new PointF(phisicalPositions[i].getX(), phisicalPositions[i].getY() - fontScale);
                // Vertical text adds the offset to Y and horizontal text adds it to X. The upward
                // ascent shift on Y was already applied in both cases.
                if (vertical)
                {
                    textPosition.setY(textPosition.getY() + advanceOffset);
                }
                else
                {
                    textPosition.setX(textPosition.getX() + advanceOffset);
                }
                canvas.drawString(text.substring(i, i + 1), font, brush, textPosition);
            }
        }
    }

    /**
     * Builds a glyph vector from the text's characters taken as glyph codes. It then fills each
     * glyph outline with the brush after translating it. The vector needs at least glyphCount
     * glyphs and, without flag 0x04, positions needs at least glyphCount entries.
     */
    private void drawGlyphOutlines(RenderContext processor, TextRecord op, PaintBase brush, GraphicsFont font, String text, PointF[] phisicalPositions)
    {
        int[] charCodes = toCharCodes(text);
        // The int[] overload of Font.createGlyphVector takes glyph codes, not Unicode characters.
        // It uses the font render context of the processor's graphics.
        GlyphVector glyphVector = GraphicsFont.toAwtFont(font).createGlyphVector(processor.getGraphics().getFontRenderContext(), charCodes);
        Canvas canvas = processor.getCanvas();
        if ((op.getFlags() & 0x04) != 0)
        {
            PointF textPosition = new PointF(phisicalPositions[0].getX(), phisicalPositions[0].getY());
            for (int i = 0; i < op.getGlyphCount(); i++)
            {
                Shape glyphOutline = glyphVector.getGlyphOutline(i);
                canvas.fillPath(brush, PathCommand.fromShape(AffineTransform.getTranslateInstance(textPosition.getX(), textPosition.getY()).createTransformedShape(glyphOutline)));
            }
        }
        else
        {
            for (int i = 0; i < op.getGlyphCount(); i++)
            {
                // Each outline is translated by the position recorded for its own index.
                PointF textPosition = new PointF(phisicalPositions[i].getX(), phisicalPositions[i].getY());
                Shape glyphOutline = glyphVector.getGlyphOutline(i);
                canvas.fillPath(brush, PathCommand.fromShape(AffineTransform.getTranslateInstance(textPosition.getX(), textPosition.getY()).createTransformedShape(glyphOutline)));
            }
        }
    }

    /**
     * An empty text gives an empty array, and so a glyph vector with no glyphs.
     */
    private int[] toCharCodes(String text)
    {
        // Each character of the text holds one glyph index, read directly by character index.
        int[] charCodes = new int[text.length()];
        for (int i = 0; i < text.length(); i++)
        {
            // Characters are unsigned 16-bit values, so the glyph index is taken as is.
            charCodes[i] = text.charAt(i);
        }
        return charCodes;
    }

    // Cell ascent of the font scaled to its size
    private float getFontScale(GraphicsFont font)
    {
        FontFamily fontMetrics = font.getFontFamily();
        // lineHeight holds the font's style value, which picks the metrics read from the family.
        int lineHeight = font.getStyle();
        // Example: size 16, cell ascent 1600 and em height 2048 give 16 * 1600 / 2048 = 12.5.
        float fontScale = (font.getSize() * fontMetrics.getCellAscent(lineHeight)) / fontMetrics.getEmHeight(lineHeight);
        return fontScale;
    }
}
