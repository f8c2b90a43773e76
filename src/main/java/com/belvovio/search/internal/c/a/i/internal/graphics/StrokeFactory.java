/*
 * Builds java.awt.Stroke objects through a provider picked once when the class is initialized. If
 * a PrecisionStroke can be made with its no-argument constructor, the precision provider is used,
 * otherwise one that returns BasicStroke. The two static create methods forward every argument to
 * the chosen provider. The precision provider returns a plain BasicStroke when no extra feature is
 * asked for, builds a PrecisionStroke otherwise, and logs and falls back to BasicStroke if that
 * construction throws.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.shared.platform.core.internal.conversion.LineCapConverter;
import com.belvovio.search.internal.shared.platform.core.internal.conversion.LineJoinConverter;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.shared.platform.core.internal.strokes.PrecisionStroke;
import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

final class StrokeFactory {

    /**
     * Package-visible and not final, so code in this package can replace the provider after the
     * static initializer has set it.
     */
    static StrokeProvider provider;

    /**
     * createStroke also takes a type code and a StrokeParts object; createStrokeSimple takes
     * neither.
     */
    interface StrokeProvider {
        Stroke createStroke(float width, int startType,
                            int endType, int join,
                            float mitterlimit, float[] dashes,
                            float dash_offset, int type,
                            AffineTransform stroke_transform, AffineTransform transform,
                            int color, StrokeParts parts);

        Stroke createStrokeSimple(float width, int startType,
                                  int endType, int join,
                                  float mitterlimit, float[] dashes,
                                  float dash_offset, AffineTransform stroke_transform, AffineTransform transform,
                                  int color);
    }

    static final class BasicStrokeProvider implements StrokeProvider {
        @Override
        public Stroke createStroke(float width, int startType,
                                   int endType, int join,
                                   float mitterlimit, float[] dashes,
                                   float dash_offset, int type,
                                   AffineTransform stroke_transform, AffineTransform translate_transform,
                                   int color, StrokeParts d) {
            // Only width, end cap, join, miter limit and dashes reach the stroke; the single AWT
            // cap comes from endType, and startType, type, the transforms, color and parts leave
            // the result unchanged.
            return new BasicStroke(width, LineCapConverter.toAwt(endType),
                    LineJoinConverter.toAwt(join), mitterlimit, dashes, dash_offset);
        }

        @Override
        public Stroke createStrokeSimple(float width, int startType,
                                         int endType, int join,
                                         float mitterlimit, float[] dashes,
                                         float dash_offset, AffineTransform stroke_transform, AffineTransform translate_transform,
                                         int color) {
            // Delegates with type 0 and no StrokeParts, so both entry points yield the same
            // BasicStroke.
            return createStroke(width, startType,
                    endType, join,
                    mitterlimit, dashes,
                    dash_offset, 0, stroke_transform,
                    translate_transform, color, null);
        }
    }

    static final class PrecisionStrokeProvider implements StrokeProvider {


        @Override
        public Stroke createStroke(float width, int startType,
                                   int endType, int join,
                                   float mitterlimit, float[] dashes,
                                   float dash_offset, int type,
                                   AffineTransform stroke_transform, AffineTransform translate_transform,
                                   int color, StrokeParts d) {
            // The plain stroke is chosen only when all hold: type 0, fewer than two dash entries,
            // color 0, each transform null or identity, and neither cap style listed by
            // isComplexStyle; any other input goes to PrecisionStroke.
            if (type == 0 && (dashes == null || dashes.length < 2)
                    && color == 0 && (translate_transform == null || translate_transform
                    .isIdentity())
                    && (stroke_transform == null || stroke_transform.isIdentity())
                    && (!isComplexStyle(startType) && !isComplexStyle(endType))) {
                // The miter limit is rescaled on this path only: 10 becomes 10 * 1.8 - 0.799 =
                // 17.201, and 1 becomes 1.001.
                BasicStroke bStroke = new BasicStroke(width, LineCapConverter.toAwt(endType),
                        LineJoinConverter.toAwt(join), mitterlimit * 1.8f - 0.799f,
                        dashes, dash_offset);
                return bStroke;
            }
            try {
                PrecisionStroke stroke = new PrecisionStroke(width, startType,
                        endType, LineJoinConverter.toAwt(join), mitterlimit, dashes,
                        dash_offset, type, stroke_transform, translate_transform, color, d);
                return stroke;

            } catch (Exception e) {
                // The failure is logged and drawing goes on with a BasicStroke whose miter limit
                // is passed unscaled, unlike the fast path above.
                DebugTrace.writeError(e);
                BasicStroke bStroke = new BasicStroke(width, LineCapConverter.toAwt(endType),
                        LineJoinConverter.toAwt(join), mitterlimit, dashes, dash_offset);
                return bStroke;
            }

        }

        @Override
        public Stroke createStrokeSimple(float width, int startType,
                                         int endType, int join,
                                         float mitterlimit, float[] dashes,
                                         float dash_offset, AffineTransform stroke_transform, AffineTransform translate_transform,
                                         int color) {
            // No plain fast path here; every call tries a PrecisionStroke first, with the same
            // logged BasicStroke fallback.
            try {
                PrecisionStroke stroke = new PrecisionStroke(width, startType,
                        endType, LineJoinConverter.toAwt(join), mitterlimit, dashes,
                        dash_offset, stroke_transform, translate_transform, color);
                return stroke;
            } catch (Exception e) {
                DebugTrace.writeError(e);
                BasicStroke bStroke = new BasicStroke(width, LineCapConverter.toAwt(endType),
                        LineJoinConverter.toAwt(join), mitterlimit, dashes, dash_offset);
                return bStroke;
            }

        }
    }

    static {

        try {
            // Probe: any exception from this reflective no-argument construction, including one
            // thrown inside the constructor, selects the basic provider instead.
            PrecisionStroke.class.newInstance();
            provider = new PrecisionStrokeProvider();

        } catch (Exception e) {

            provider = new BasicStrokeProvider();

        }


    }

    private static boolean isComplexStyle(int style) {
        // Start or end styles 1, 2, 3 and 17 to 20 force the PrecisionStroke path in
        // PrecisionStrokeProvider.createStroke.
        return (style == 20
                || style == 19
                || style == 18
                || style == 17
                || style == 3
                || style == 1 || style == 2);
    }

    public static Stroke createStroke(float width, int startType,
                                      int endType, int join,
                                      float mitterlimit, float[] dashes,
                                      float dash_offset, int type,
                                      AffineTransform stroke_transform, AffineTransform translate_transform,
                                      int color, StrokeParts d) {
        // Reads the static provider on each call, so a replaced provider takes effect at once.
        return provider.createStroke(width, startType,
                endType, join,
                mitterlimit, dashes,
                dash_offset, type, stroke_transform,
                translate_transform, color, d);
    }

    public static Stroke createStrokeSimple(float width, int startType,
                                            int endType, int join,
                                            float mitterlimit, float[] dashes,
                                            float dash_offset, AffineTransform stroke_transform, AffineTransform translate_transform,
                                            int color) {
        return provider.createStrokeSimple(width, startType,
                endType, join,
                mitterlimit, dashes,
                dash_offset, stroke_transform,
                translate_transform, color);
    }
}
