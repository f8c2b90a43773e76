/*
 * Holds a layer's fill as a FillSpec of kind 0 (solid), 1 (gradient) or 2 (pattern) and keeps it
 * in step with the layer's descriptor resources. onResourcesChanged reads the fill from the first
 * matching descriptor, updateResources writes it back, and createShader turns it into a pixel
 * source. The FillRenderer installed by the constructor calls createShader when pixels are read.
 * The fill is set only through onResourcesChanged, so getFillType, updateResources and
 * createShader need it to have run with a matching descriptor first.
 */
package com.belvovio.search.internal.text.style;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.lib.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.graphics.imaging.internal.brushes.SolidPixelSource;
import com.belvovio.search.internal.c.a.i.internal.effects.ShadowOffset;
import com.belvovio.search.internal.render2.StyleArrayFactory;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ChannelDescriptor;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ColorSwatch;
import com.belvovio.search.internal.lib.graphics.imaging.internal.fillsettings.FillSpec;
import com.belvovio.search.internal.lib.graphics.imaging.internal.fillsettings.GradientFill;
import com.belvovio.search.internal.lib.graphics.imaging.internal.fillsettings.GradientFillSpec;
import com.belvovio.search.internal.lib.graphics.imaging.internal.fillsettings.GradientShader;
import com.belvovio.search.internal.lib.graphics.imaging.internal.fillsettings.PatternFill;
import com.belvovio.search.internal.lib.graphics.imaging.internal.fillsettings.PatternShader;
import com.belvovio.search.internal.lib.graphics.imaging.internal.fillsettings.SolidFill;
import com.belvovio.search.internal.c.a.i.internal.transform.PsBlock;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.lib.graphics.imaging.internal.pipeline.PipelineSource;
import com.belvovio.search.internal.lib.graphics.imaging.internal.pipeline.PixelStream;
import com.belvovio.search.internal.lib.graphics.imaging.internal.resources.GradientDescriptor;
import com.belvovio.search.internal.lib.graphics.imaging.internal.resources.PatternDescriptor;
import com.belvovio.search.internal.lib.graphics.imaging.internal.resources.SolidDescriptor;
import com.belvovio.search.internal.lib.graphics.imaging.internal.typing.TypeUtils;

public class FillBrush extends PsdLayer {
    /**
     * Null until a solid, gradient or pattern descriptor has been applied; after that the apply
     * methods either replace it or update it in place.
     */
    private FillSpec fill;

    public FillBrush(int type) {
        // The type argument only picks the initial resource array; the fill itself stays null
        // here.
        setResources(StyleArrayFactory.createStyleArray(type));
        setDataLoader(new FillRenderer(this));
    }

    public final FillSpec getFill() {
        return this.fill;
    }

    public final int getFillType() {
        return this.fill.getKind();
    }

    public static FillBrush create(int type) {
        return new FillBrush(type);
    }

    // Writes the current fill settings back into the matching resource
    public final void updateResources() {
        FillSpec fill = this.fill;
        Rectangle2 size = new Rectangle2();
        switch (fill.getKind()) {
            case 0:
                // Each kind writes to the descriptor found under its own fixed resource id; the
                // pattern kind also updates the adjustment resource.
                FillConverter.copySolidFill((SolidFill) fill, (SolidDescriptor) findResourceById(1399800687));
                (getContainer() != null ? getContainer().getBounds() : Rectangle2.getEmpty()).copyTo(size);
                // The layer gets a rectangle only when the container has non-empty bounds and the
                // layer has none yet; it is placed at the origin with the container's size. For
                // example, container bounds at (10,20) sized 300x200 give an empty layer the
                // rectangle (0,0) 300x200, and an existing rectangle is left alone.
                if ((!size.isEmpty()) && (getRectangle().isEmpty()))
                    setRectangle(new Rectangle2(Point2.getEmpty(), size.getSize()));
                break;
            case 1:
                FillConverter.copyGradientFill((GradientFill) fill, (GradientDescriptor) findResourceById(1197753964));
                (getContainer() != null ? getContainer().getBounds() : Rectangle2.getEmpty()).copyTo(size);
                if ((!size.isEmpty()) && (getRectangle().isEmpty()))
                    setRectangle(new Rectangle2(Point2.getEmpty(), size.getSize()));
                break;
            case 2:
                FillConverter.copyPatternFill((PatternFill) fill, (PatternDescriptor) findResourceById(1349797484), findAdjustmentResource());
                (getContainer() != null ? getContainer().getBounds() : Rectangle2.getEmpty()).copyTo(size);
                if ((!size.isEmpty()) && (getRectangle().isEmpty()))
                    setRectangle(new Rectangle2(Point2.getEmpty(), size.getSize()));
                break;
            default:
                // Any kind other than 0, 1 or 2 is rejected before any resource is touched.
                throw new InvalidArgumentException("Unknown type of FillType");
        }
    }

    public final PipelineSource createShader(PixelStream pipeStream, Rectangle2 rect) {
        FillSpec fill = this.fill;
        switch (fill.getKind()) {
            case 0:
                SolidFill solid = (SolidFill) fill;
                // A solid fill ignores rect and passes only its color, as one ARGB int.
                return new SolidPixelSource(pipeStream, solid.getColor().toArgb());
            case 1:
                GradientFill grad = (GradientFill) fill;
                return new GradientShader(pipeStream, rect, grad);
            case 2:
                PatternFill patt = (PatternFill) fill;
                return new PatternShader(pipeStream, rect, patt);
        }
        // Reached only when the kind matched none of the cases above.
        throw new InvalidArgumentException("Unknown type of FillType");
    }

    @Override
    public void onResourcesChanged() {
        super.onResourcesChanged();
        // Resources are scanned in order, and the first one that is a solid, gradient or pattern
        // descriptor decides the fill. The break stops at that resource, and if none matches, the
        // fill keeps its previous value.
        for (PsBlock resource : getResources()) {
            if (TypeUtils.isInstanceOf(resource, SolidDescriptor.class)) {
                applySolidFill((SolidDescriptor) resource);
                break;
            }
            if (TypeUtils.isInstanceOf(resource, GradientDescriptor.class)) {
                applyGradientFill((GradientDescriptor) resource);
                break;
            }
            if (TypeUtils.isInstanceOf(resource, PatternDescriptor.class)) {
                applyImageFill((PatternDescriptor) resource);
                break;
            }
        }
    }

    private void applyImageFill(PatternDescriptor descriptor) {
        // A fresh ChannelDescriptor is built on every call, so any earlier fill object, even a
        // pattern one, is replaced rather than updated.
        ChannelDescriptor channelDescriptor = ChannelDescriptor.createDefault();

        channelDescriptor.setLinked(descriptor.isLinked());
        channelDescriptor.setOffsetX(descriptor.getOffset().getX());
        channelDescriptor.setOffsetY(descriptor.getOffset().getY());
        channelDescriptor.setScale(descriptor.getScale());
        channelDescriptor.setPatternName(descriptor.getPatternName());
        channelDescriptor.setPatternId(descriptor.getPatternId());
        ChannelDescriptor.initialize(channelDescriptor);
        this.fill = channelDescriptor;
    }

    private void applyGradientFill(GradientDescriptor descriptor) {
        GradientFillSpec gFill;
        // An existing gradient fill object is reused and overwritten; any other fill is replaced
        // by one built from the descriptor, and then every property below is copied either way.
        if (!TypeUtils.isInstanceOf(this.fill, GradientFill.class)) {
            gFill = GradientFillSpec.fromDescriptor(descriptor);
            this.fill = gFill;
        } else {
            gFill = (GradientFillSpec) this.fill;
        }
        gFill.setColor(descriptor.getColor());
        gFill.setAngle(descriptor.getAngle());
        gFill.setColorStops(descriptor.getColorStops());
        gFill.setOpacityStops(descriptor.getOpacityStops());
        gFill.setItalic(descriptor.isItalic());
        gFill.setScale(descriptor.getScale());
        ShadowOffset offset = descriptor.getOffset();
        // Without an offset in the descriptor, the fill keeps its previous offsets.
        if (offset != null) {
            gFill.setOffsetX(offset.getOffsetX());
            gFill.setOffsetY(offset.getOffsetY());
        }
        gFill.setUnderline(descriptor.isUnderline());
        gFill.setBold(descriptor.isBold());
        gFill.setFontName(descriptor.getFontName());
    }

    private void applySolidFill(SolidDescriptor descriptor) {
        // A new swatch is created only when the fill is not already solid, so an existing solid
        // fill object keeps its identity and just gets the new color.
        if (!TypeUtils.isInstanceOf(this.fill, SolidFill.class)) {
            this.fill = ColorSwatch.newInstance();
        }

        SolidFill solidFill = (SolidFill) this.fill;
        solidFill.setColor(descriptor.getColor());
    }
}
