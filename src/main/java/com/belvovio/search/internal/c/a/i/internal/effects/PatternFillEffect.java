package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.imaging.internal.raster2.Pair;
import com.belvovio.search.internal.c.a.i.internal.txt2.LayerEffects;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ChannelDescriptor;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.fill.PatternRenderer;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.PsColorDescriptor;
import com.belvovio.search.internal.c.a.i.internal.nodes.BooleanField;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.nodes.EnumField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.raster.RasterCanvas;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.utils.KeywordTable;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.system.collections.Generic.ObjectList;

public class PatternFillEffect implements PsResource {
    private boolean enabled = true;
    private long blendMode;
    private byte opacity;
    private boolean present;
    private boolean showInDialog;
    private ClassNode effectDescriptor;
    private ChannelDescriptor fillOptions;
    public static final KeywordTable propertyKeys = new KeywordTable("enab", "present", "showInDialog", "Md  ", "Opct");

    public PatternFillEffect(PsDescriptor descriptor) {
        this.effectDescriptor = (ClassNode) descriptor;
        this.fillOptions = ChannelDescriptor.createDefault();
        readDescriptor(descriptor);
    }

    public final ChannelDescriptor getFillOptions() {
        return fillOptions;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    @Override
    public final long getColorBits() {
        return blendMode;
    }

    @Override
    public final byte getOpacity() {
        return opacity;
    }

    @Override
    public final int getEffectIndex() {
        return 2;
    }

    @Override
    public final Pair<int[], Rectangle2> applyEffect(int[] pixelData, LayerEffects effects, Rectangle2 originalBounds, Point2 scale, Point2 translation, PsdLayer psdLayer) {
        int[] fillPixels = new int[(psdLayer.getWidth() * psdLayer.getHeight())];
        Rectangle2 intersection = Rectangle2.intersect(originalBounds, new Rectangle2(psdLayer.getLeft(), psdLayer.getTop(), psdLayer.getWidth(), psdLayer.getHeight()));
        if (intersection.isEmpty()) {
            return new Pair<int[], Rectangle2>(pixelData, originalBounds);
        }
        int originalWidth = originalBounds.getWidth();
        RasterCanvas surface = new RasterCanvas(psdLayer, originalWidth, originalBounds.getHeight());
        try {
            PatternRenderer renderer = new PatternRenderer(surface, originalBounds, fillOptions);
            renderer.render(originalBounds);
            int right = intersection.getRight();
            int top = intersection.getTop();
            int bottom = intersection.getBottom();
            int left = intersection.getLeft();
            int originalLeft = originalBounds.getLeft();
            int originalTop = originalBounds.getTop();
            int intersectionWidth = intersection.getWidth();
            // Keep the source alpha and take the colour channels from the rendered pattern
            for (int x = left; x < right; x++) {
                for (int y = top; y < bottom; y++) {
                    int pixelColor = surface.getArgb32Pixel(x, y);
                    fillPixels[(x - left) + ((y - top) * intersectionWidth)] = (pixelData[(x - originalLeft) + ((y - originalTop) * originalWidth)] & -16777216) | ((pixelColor >> 16) & 255) << 16 | ((pixelColor >> 8) & 255) << 8 | ((pixelColor >> 0) & 255);
                }
            }
        } finally {
            surface.close();
        }
        return new Pair<int[], Rectangle2>(fillPixels, intersection);
    }

    @Override
    public final void writeDescriptor() {
        for (PsDescriptor descriptor : this.effectDescriptor.getItems()) {
            switch (propertyKeys.indexOf(descriptor.getKey().getName())) {
                case 0:
                    ((BooleanField) descriptor).setValue(enabled);
                    break;
                case 1:
                    ((BooleanField) descriptor).setValue(present);
                    break;
                case 2:
                    ((BooleanField) descriptor).setValue(showInDialog);
                    break;
                case 3:
                    ((EnumField) descriptor).setEnumName(new PsKey(PsColorDescriptor.toBlendModeKey(blendMode)));
                    break;
                case 4:
                    ((IntDoubleField) descriptor).setAmount((((double) (opacity & 255)) / 255.0d) * 100.0d);
                    break;
            }
        }
        PsColorDescriptor.writePatternSettings(fillOptions, this.effectDescriptor);
    }

    public static ClassNode createDescriptor() {
        BooleanField enabledField = new BooleanField(new PsKey("enab"));
        enabledField.setValue(true);
        BooleanField presentField = new BooleanField(new PsKey("present"));
        presentField.setValue(true);
        BooleanField showInDialogField = new BooleanField(new PsKey("showInDialog"));
        showInDialogField.setValue(true);
        // 1852797549 is the four-character code 'norm'
        EnumField blendModeField = new EnumField(new PsKey("Md  "), new PsKey("BlnM"), new PsKey(PsColorDescriptor.toBlendModeKey(1852797549L)));
        IntDoubleField opacityField = new IntDoubleField(new PsKey("Opct"));
        opacityField.setAmount(100.0d);

        ObjectList<PsDescriptor> items = new ObjectList<PsDescriptor>();
        items.addItem(enabledField);
        items.addItem(presentField);
        items.addItem(showInDialogField);
        items.addItem(blendModeField);
        items.addItem(opacityField);
        items.addRange(ChannelDescriptor.createPatternItems("Ptrn", Color2.getDefault(), "DefaultGeneratedPattern", CodecMatcher.generate().toString(), 100.0d, false, Point2.copyOf(new Point2(0, 0))));
        return new ClassNode(new PsKey("patternFill"), new PsKey("patternFill"), "\u0000", items.toArray(new PsDescriptor[0]));
    }

    public final void readDescriptor(PsDescriptor descriptor) {
        this.effectDescriptor = (ClassNode) descriptor;
        for (PsDescriptor childDescriptor : this.effectDescriptor.getItems()) {
            String key = childDescriptor.getKey().getName();
            switch (propertyKeys.indexOf(key)) {
                case 0:
                    enabled = ((BooleanField) childDescriptor).getValue();
                    break;
                case 1:
                    present = ((BooleanField) childDescriptor).getValue();
                    break;
                case 2:
                    showInDialog = ((BooleanField) childDescriptor).getValue();
                    break;
                case 3:
                    blendMode = PsColorDescriptor.fromBlendModeEnum((EnumField) childDescriptor);
                    break;
                case 4:
                    opacity = TypeUtils.toByte((((IntDoubleField) childDescriptor).getAmount() * 2.55d) + 0.5d);
                    break;
            }
        }
        PsColorDescriptor.readPatternSettings(fillOptions, descriptor);
    }
}
