/*
 * Builds a shape's layout by feeding border lines, decoration, fill, shadow and outline into a
 * LayoutWriter in a fixed order, then returns the label lines gathered by CommentFlags. The
 * setters supply the optional parts, and layoutShape reads whichever are non-null. Steps after a
 * shadow or outline write into the writer returned by that part's finish call.
 */
package com.belvovio.search.internal.formatting;

import java.util.ArrayList;
import com.belvovio.search.internal.border.internal.BorderLine;
import com.belvovio.search.internal.border.internal.ColorValue;
import com.belvovio.search.internal.border.internal.LayoutWriter;
import com.belvovio.search.internal.border.internal.ShadowSpec;
import com.belvovio.search.internal.border.internal.ShapeCopier;
import com.belvovio.search.internal.border.internal.SpecialShape;

final class ShapeLayout extends ShapeLayoutBase {
    private LayoutWriter writer = new LayoutWriter();
    private Decorator decorator;
    private Outline outline;
    private FillPainter fillPainter;
    private TextStyle textStyle;
    private ShadowSpec shadow;

    ShapeLayout(float x, float y) {
        super(x, y);
    }

    final void setDecorator(Decorator value) {
        decorator = value;
    }

    final void setFillPainter(FillPainter value) {
        fillPainter = value;
    }

    final void setOutline(Outline value) {
        outline = value;
    }

    final void setShadow(ShadowSpec value) {
        shadow = value;
    }

    final void setTextStyle(TextStyle value) {
        textStyle = value;
    }

    final ColorValue[] layoutShape(ShadowSpec needShadow, float labelLeft, float labelTop) throws Exception {
        final ArrayList<ColorValue> labelLines;

        // Without a text style nothing is laid out, and an empty array is returned with the writer
        // left as it was.
        if (textStyle == null) {
            return new ColorValue[0];
        }

        BorderLine[] lines = this.getBorderLines();
        if (lines.length > 0) {
            writer.add(lines);
        }

        textStyle.setSource(source);
        textStyle.setTarget(target);

        if (decorator != null) {
            // The decorator measures the raw border lines, even an empty array, but decorates the
            // writer's lines, which may hold more.
            int decorationExtent = decorator.measure(lines);
            writer.add(decorator.decorate(writer.getLines(), baseWidth, null, null, decorationExtent));
        }

        if (fillPainter != null) {
            // The fill is built from the lines added so far, over a width of labelPrefix plus
            // baseWidth.
            writer.add(FillPainter.create(writer.getLines(), labelPrefix + baseWidth));
        }

        if (shadow != null) {
            ShapeCopier copier = new ShapeCopier(shadow);
            writer.add(copier);
            // From here the copier's result is the writer, so the special-shape parts and the
            // outline are built on the shadowed output.
            writer = copier.finish();
        }

        if (source instanceof SpecialShape) {
            writer.add(ElementHelper.fromParts(writer.getPaths(), writer.getTexts(), writer.getFills()));
        }

        if (outline != null) {
            writer.add(outline);
            writer = outline.finish();
        }

        CommentFlags flags = new CommentFlags(needShadow, shadow, labelLeft, labelTop, textStyle);
        writer.add(flags);
        writer = new LayoutWriter();        // release the buffer

        // The label lines come from the flags object, so resetting the writer above does not lose
        // them.
        labelLines = flags.getLines();

        return (ColorValue[])labelLines.toArray(new ColorValue[0]);
    }

}
