/*
 * Draws a text string in a layout rectangle with a stored font, brush and optional string format.
 * The format slot is read first because its flags decide vertical text, which the font conversion
 * needs. The brush follows the same solid-color-or-object-id rule as the fill handlers. Before
 * drawing, applyCharSpacing runs computeKerning and adjusts the rectangle's height for vertical
 * text or its width otherwise; with no format object, the drawString overload without a
 * StringFormat is used.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.objects.CellEntry;
import com.belvovio.search.internal.external.imaging.rendering.private_.objects.BrushObject;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.DrawTextRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.objects.StringFormatObject;
import com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext;
import com.belvovio.search.internal.external.imaging.rendering.private_.converters.BrushConverter;
import com.belvovio.search.internal.external.imaging.rendering.private_.converters.ObjectConverter;
import com.belvovio.search.internal.c.a.t.private_.paint.Canvas;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.external.imaging.rendering.private_.drawing.Font;
import com.belvovio.search.internal.c.a.t.private_.paint.ImageResource;
import com.belvovio.search.internal.c.a.t.private_.paint.PaintBase;
import com.belvovio.search.internal.c.a.t.private_.paint.RectF;
import com.belvovio.search.internal.external.imaging.rendering.private_.drawing.StringFormat;
import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.c.a.t.private_.fonts.FontUtils;
import com.belvovio.search.internal.external.imaging.rendering.private_.geometry.RectConverter;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;

public class DrawTextHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        DrawTextRecord drawTextCommand = (DrawTextRecord) wmfCommand;
        StringFormatObject gdipSpacing = (StringFormatObject) renderContext.getObject(drawTextCommand.getFormatId());
        StringFormat charSpacing = null;
        if (gdipSpacing != null) {
            charSpacing = ObjectConverter.convertStringFormat(gdipSpacing);
        }
        // Bit value 2 of the format flags selects vertical text, so flags of 3 give true and flags
        // of 4 give false. With no format object the result is false.
        boolean drawVerticalText = charSpacing != null && (charSpacing.getFormatFlags() & 2) != 0;
        Font font = ObjectConverter.convertFont((CellEntry) renderContext.getObject(drawTextCommand.getObjectId() & 0xFF), drawVerticalText);
        PaintBase brush = null;
        if (drawTextCommand.isSolidColor()) {
            brush = new ImageResource(Color2.fromArgb(drawTextCommand.getBrushIdOrColor()));
        } else {
            brush = BrushConverter.convertBrush((BrushObject) renderContext.getObject(drawTextCommand.getBrushIdOrColor()));
        }
        RectF destRect = RectConverter.toRectF(drawTextCommand.getLayoutRect());
        final String textStr = drawTextCommand.getText();
        // Runs before drawString because it may change destRect in place, and destRect is the same
        // object drawString receives.
        applyCharSpacing(renderContext.getCanvas(), font, drawVerticalText, gdipSpacing, charSpacing, destRect);
        if (charSpacing == null) {
            renderContext.getCanvas().drawString(textStr, font, brush, destRect);
        } else {
            renderContext.getCanvas().drawString(textStr, font, brush, destRect, charSpacing);
        }
    }

    private static int instanceCount = 0;
    /**
     * Passes the format object's spacing and the converted format's typographic flag to
     * computeKerning. With no format object it passes a spacing of 0 and false, and it then
     * adjusts the height or width according to drawVerticalText.
     */
    private void applyCharSpacing(Canvas cr, Font font,
                                  boolean drawVerticalText,
                                  StringFormatObject gdipSpacing,
                                  StringFormat charSpacing,
                                  RectF dstRect) {
        // The kerning is computed, but the rectangle grows by a zero extent.
        final float extent = 0.0F;
        if (gdipSpacing != null) {
            computeKerning(cr, font, gdipSpacing.getSpacing(),
                    charSpacing != null && charSpacing.isTypographic());
        } else {
            computeKerning(cr, font, 0, false);
        }
        if (drawVerticalText) {
            dstRect.setHeight(dstRect.getHeight() + extent);
        } else {
            dstRect.setWidth(dstRect.getWidth() + extent);
        }
    }

    /**
     * Subtracts a correction of one sixth from the requested spacing unless preserveVertExtent is
     * true, then scales the result by the em size FontUtils reports for the font. With spacing 0.5
     * and no preservation, 0.5 - 0.16666667 = 0.33333333 is multiplied by the em size. With
     * spacing 0 and preservation set, the early return gives 0 without querying the font.
     */
    protected float computeKerning(Canvas cr, Font font, float kerningValue, boolean preserveVertExtent) {
        float correction = preserveVertExtent ? 0.0F : 0.16666667F;
        float kerning = kerningValue - correction;
        if (kerning == 0f) {
            return 0f;
        }
        return kerning * FontUtils.getEmSize(font.getFamilyName(), font.getSize(), cr);
    }
}
