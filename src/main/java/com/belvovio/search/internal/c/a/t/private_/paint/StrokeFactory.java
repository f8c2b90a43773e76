/*
 * Builds java.awt Stroke objects for drawing lines, using one of two providers picked once when
 * the class loads. The static block tries to build an ExtendedStroke. If that works,
 * ExtendedStrokeFactory is used; otherwise BasicStrokeFactory, which always returns a plain
 * BasicStroke. Both public static methods hand their arguments to the chosen provider, so every
 * caller in the process shares that one choice.
 */
package com.belvovio.search.internal.c.a.t.private_.paint;

import com.belvovio.search.internal.graphics.awt.drawing.private_.strokes.ExtendedStroke;
import com.belvovio.search.internal.graphics.awt.drawing.private_.linestyles.CapConverter;
import com.belvovio.search.internal.graphics.awt.drawing.private_.linestyles.JoinConverter;
import com.belvovio.search.internal.graphics.awt.drawing.private_.diagnostics.ErrorReporter;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

final class StrokeFactory {

    /**
     * createStroke also takes a dash cap and a Canvas; createStrokeSimple takes neither.
     */
    interface StrokeProvider {

        Stroke createStroke(float lineWidth, int startCap,
                            int endCap, int lineJoin, float miterLimit,
                            float[] dashPattern, float dashOffset, int dashCap,
                            AffineTransform transform, AffineTransform baseTransform, int alignment,
                            Canvas canvas);

        Stroke createStrokeSimple(
                float lineWidth,
                int startCap,
                int endCap,
                int lineJoin,
                float miterLimit,
                float[] dashPattern,
                float dashOffset,
                AffineTransform transform,
                AffineTransform baseTransform,
                int alignment);
    }

    /**
     * Drops start cap, dash cap, both transforms, alignment and canvas, keeping only what a
     * BasicStroke can express.
     */
    static final class BasicStrokeFactory implements StrokeProvider {

        @Override
        public Stroke createStroke(float lineWidth, int startCap,
                                   int endCap, int lineJoin, float miterLimit,
                                   float[] dashPattern, float dashOffset, int dashCap,
                                   AffineTransform transform, AffineTransform baseTransform, int alignment,
                                   Canvas canvas) {
            // BasicStroke has a single cap for both line ends, so the end cap is used and the
            // start cap is ignored.
            return new BasicStroke(lineWidth,
                    CapConverter.convert(endCap),
                    JoinConverter.convert(lineJoin), miterLimit, dashPattern, dashOffset);
        }

        @Override
        public Stroke createStrokeSimple(
                float lineWidth,
                int startCap,
                int endCap,
                int lineJoin,
                float miterLimit,
                float[] dashPattern,
                float dashOffset,
                AffineTransform transform,
                AffineTransform baseTransform,
                int alignment) {
            // Dash cap 0 and a null canvas fill the two parameters the simple variant lacks.
            return createStroke(lineWidth, startCap, endCap,
                    lineJoin,
                    miterLimit,
                    dashPattern,
                    dashOffset,
                    0,
                    transform,
                    baseTransform,
                    alignment,
                    null);
        }
    }

    static final class ExtendedStrokeFactory implements StrokeProvider {

        @Override
        public Stroke createStroke(float lineWidth, int startCap,
                                   int endCap, int lineJoin, float miterLimit,
                                   float[] dashPattern, float dashOffset, int dashCap,
                                   AffineTransform transform, AffineTransform baseTransform, int alignment,
                                   Canvas canvas) {
            // The plain path is taken only when nothing needs ExtendedStroke: no dash cap, fewer
            // than two dash entries, zero alignment, null or identity transforms, and neither cap
            // in the extended set.
            if ((dashCap == 0)
                    && ((dashPattern == null) || (dashPattern.length < 2))
                    && (alignment == 0)
                    && ((baseTransform == null) || baseTransform.isIdentity())
                    && ((transform == null) || transform.isIdentity())
                    && (!StrokeFactory.isExtendedStrokeMode(startCap))
                    && (!StrokeFactory.isExtendedStrokeMode(endCap))) {
                // Plain stroke with an adjusted miter limit
                return new BasicStroke(lineWidth,
                        CapConverter.convert(endCap),
                        JoinConverter.convert(lineJoin), miterLimit * 1.8f - 0.799f, dashPattern, dashOffset);
            }

            // If the ExtendedStroke constructor throws, the error is reported and a BasicStroke is
            // returned instead. That BasicStroke keeps the unscaled miter limit and loses the
            // start cap, dash cap, transforms and alignment.
            try {
                return new ExtendedStroke(lineWidth,
                        startCap,
                        endCap,
                        JoinConverter.convert(lineJoin),
                        miterLimit, dashPattern, dashOffset, dashCap, transform, baseTransform, alignment, canvas);
            } catch (Exception e) {
                ErrorReporter.report(e);
                return new BasicStroke(lineWidth,
                        CapConverter.convert(endCap),
                        JoinConverter.convert(lineJoin), miterLimit, dashPattern, dashOffset);
            }
        }

        /**
         * Has no plain-path shortcut and always tries ExtendedStroke first, using the constructor
         * overload without dash cap and canvas.
         */
        @Override
        public Stroke createStrokeSimple(float lineWidth, int startCap, int endCap, int lineJoin, float miterLimit, float[] dashPattern, float dashOffset, AffineTransform transform, AffineTransform baseTransform, int alignment) {
            try {
                return new ExtendedStroke(lineWidth,
                        startCap,
                        endCap,
                        JoinConverter.convert(lineJoin),
                        miterLimit, dashPattern, dashOffset, transform, baseTransform, alignment);
            } catch (Exception e) {
                // Uses the same fallback as createStroke: report the error and return an unscaled
                // BasicStroke.
                ErrorReporter.report(e);
                return new BasicStroke(lineWidth,
                        CapConverter.convert(endCap),
                        JoinConverter.convert(lineJoin), miterLimit, dashPattern, dashOffset);
            }
        }
    }

    // Caps that a BasicStroke cannot draw
    private static boolean isExtendedStrokeMode(int cap) {
        // Matches exactly seven cap codes: 1, 2, 3, 17, 18, 19 and 20. Either cap being one of
        // them keeps createStroke off the plain BasicStroke path.
        return (cap == 20)
                || (cap == 19)
                || (cap == 18)
                || (cap == 17)
                || (cap == 3)
                || (cap == 1)
                || (cap == 2);
    }

    /**
     * Assigned once by the static block below; being package-private and non-final, it can still
     * be reassigned by code in this package.
     */
    static StrokeProvider strokeFactory;

    static {
        // Building one throwaway instance with the no-argument constructor tests whether
        // ExtendedStroke can be created. Any Exception from that test selects BasicStrokeFactory.
        try {
            ExtendedStroke.class.newInstance();
            strokeFactory = new ExtendedStrokeFactory();
        } catch (Exception e) {
            strokeFactory = new BasicStrokeFactory();
        }
    }

    /**
     * Hands every argument unchanged to the provider chosen at class load.
     */
    public static Stroke createStroke(float lineWidth, int startCap,
                                      int endCap, int lineJoin, float miterLimit,
                                      float[] dashPattern, float dashOffset, int dashCap,
                                      AffineTransform transform, AffineTransform baseTransform, int alignment,
                                      Canvas canvas) {
        return strokeFactory.createStroke(lineWidth,
                startCap,
                endCap,
                lineJoin,
                miterLimit,
                dashPattern,
                dashOffset,
                dashCap,
                transform,
                baseTransform,
                alignment,
                canvas);
    }

    /**
     * Same delegation as createStroke, without the dash cap and canvas arguments.
     */
    public static Stroke createStrokeSimple(float lineWidth, int startCap,
                                            int endCap, int lineJoin, float miterLimit, float[] dashPattern, float dashOffset,
                                            AffineTransform transform, AffineTransform baseTransform, int alignment) {
        return strokeFactory.createStrokeSimple(lineWidth,
                startCap, endCap, lineJoin, miterLimit, dashPattern, dashOffset, transform, baseTransform, alignment);
    }
}
