/*
 * Checks conversion requests for long pixel rows before handing them to a wrapped ColorConverter.
 * The long overload checks that the row array is present, that the start and end points match the
 * rectangle's corners and that the array covers the whole rectangle. It then unwraps any chain of
 * nested validators and calls the innermost converter once. The int overload always rejects its
 * input.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.core.lib.imaging.exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.lib.imaging.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.core.lib.imaging.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.core.lib.imaging.private_.runtime.TypeUtil;
import com.belvovio.search.internal.core.lib.imaging.private_.contracts.ColorConverter;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;

public class ValidatingProcessor extends DisposableResource implements ColorConverter {

    private final ColorConverter inner;
    private final RasterImage source;

    public ValidatingProcessor(RasterImage image, ColorConverter converter) {
        this.inner = converter;
        this.source = image;
        this.initialize();
    }

    @Override
    public final void convert(IntRect bounds, int[] sourceRows, DrawParams sourceStart, DrawParams sourceEnd) {
        throw new NotSupportedException(StringMethods.concatStrings(new String[]{"The processor ", ObjectUtil.typeOf(this).getSimpleName(), " doesn't work with 32-bit data."}));
    }

    @Override
    public final void convert(IntRect bounds, long[] sourceRows, DrawParams sourceStart, DrawParams sourceEnd) {
        if (sourceRows == null) {
            throw new ArgumentNullException("pixels");
        }
        // Only the full-rectangle case is accepted: start must equal the rectangle location, and
        // end must equal its right and bottom values.
        if (DrawParams.differs(sourceStart, bounds.getLocation())) {
            throw new ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }
        if (DrawParams.differs(sourceEnd, new DrawParams(bounds.getRight(), bounds.getBottom()))) {
            throw new ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }

        // One value per pixel is expected, so a 4 by 3 rectangle needs at least 12 values and an
        // array of 10 throws; a longer array passes and is handed on as it is.
        int requiredLength = bounds.getWidth() * bounds.getHeight();
        if (sourceRows.length < requiredLength) {
            throw new ArgumentOutOfRangeException(
                    "pixels",
                    StringMethods.concatStrings(new String[]{"The pixels array cannot have less values than specified rectangle. Expected at least ", Int32Text.toText(requiredLength), " integer values."}));
        }

        ColorConverter processor = this.inner;

        // Skip nested validators and hand the pixels to the first real converter.
        while (TypeUtil.isOfType(processor, ValidatingProcessor.class)) {
            processor = TypeUtil.tryCast(processor, ValidatingProcessor.class).inner;
        }

        processor.convert(bounds.copy(), sourceRows, sourceStart.toPoint(), sourceEnd.toPoint());
    }

    /**
     * Should clear all references to resources and pointers.
     */
    @Override
    protected void onDispose() {
        super.onDispose();
    }

    /**
     * Empty, so the constructor keeps only the two references it was given.
     */
    private void initialize() {
    }
}
