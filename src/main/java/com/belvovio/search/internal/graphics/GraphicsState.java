/*
 * Holds the drawing state: transform, line style, font, clip rectangle, soft masks, alpha, fill
 * color, six color component arrays, color space and two boolean flags, along with an event source
 * of clip elements. Most members are plain get/set pairs that share the stored object, while clip
 * path and alpha state are copied on the way in and out. copy builds a snapshot that deep-copies
 * the transform, line style, font, masks, color space and resources, but shares the fill color and
 * the color arrays by reference.
 */
package com.belvovio.search.internal.graphics;

import com.belvovio.search.internal.core.rendering.engine.internal.convert.EventSourceCopier;
import com.belvovio.search.internal.core.rendering.engine.internal.objects.ObjectArray;
import com.belvovio.search.internal.core.rendering.engine.internal.color.ColorSpace;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.core.rendering.engine.internal.events.EventSource;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Color2;

public class GraphicsState {

    public GraphicsState() {
        this(new EventSource<ClipElement>());
    }

    /**
     * Sets defaults for a fresh state: a new matrix and line style, a Helvetica-Regular font, a
     * Color2(0, 0, 0) fill, read-only color arrays and DeviceGray; soft masks stay null and both
     * flags false. copy() also runs this and then replaces the defaults.
     */
    private GraphicsState(EventSource<ClipElement> resources) {
        this.resources = resources;
        transformMatrix = new AffineMatrix();
        lineStyle = new LineStyle();
        font = new Type1Font("Helvetica-Regular");
        fillColor = new Color2(0, 0, 0);
        strokeValues = createColorArray();
        fillValues = createColorArray();
        textValues = createColorArray();
        shadingValues = createColorArray();
        patternValues = createColorArray();
        colorValues = createColorArray();
        colorSpace = new ColorSpace();
        colorSpaceName = "DeviceGray";
    }

    private final EventSource<ClipElement> resources;

    public final EventSource<ClipElement> getResources() {
        return resources;
    }

    private AffineMatrix transformMatrix;

    public final AffineMatrix getTransformMatrix() {
        return transformMatrix;
    }

    public final void setTransformMatrix(AffineMatrix value) {
        transformMatrix = value;
    }

    private LineStyle lineStyle;

    /**
     * There is no setter; the live LineStyle is returned, so callers change line settings by
     * mutating it.
     */
    public final LineStyle getLineStyle() {
        return lineStyle;
    }

    private Type1Font font;

    public final Type1Font getFont() {
        return font;
    }

    public final void setFont(Type1Font value) {
        font = value;
    }

    /**
     * Stored and handed out only as copies: getClipPath returns a copy and setClipPath stores one,
     * so value must not be null.
     */
    private RectangleF clipPath = new RectangleF();

    public final RectangleF getClipPath() {
        return clipPath.copy();
    }

    public final void setClipPath(RectangleF value) {
        clipPath = value.copy();
    }

    private ClipElement softMask;

    public final ClipElement getSoftMask() {
        return softMask;
    }

    public final void setSoftMask(ClipElement value) {
        softMask = value;
    }

    private ClipElement strokeSoftMask;

    public final ClipElement getStrokeSoftMask() {
        return strokeSoftMask;
    }

    public final void setStrokeSoftMask(ClipElement value) {
        strokeSoftMask = value;
    }

    /**
     * Final and never replaced; setAlphaState passes it to value.copyTo and getAlphaState returns
     * a deep copy, so value must not be null.
     */
    private final PointF alphaState = new PointF();

    public final PointF getAlphaState() {
        return alphaState.deepCopy();
    }

    public final void setAlphaState(PointF value) {
        value.copyTo(alphaState);
    }

    private Color2 fillColor;

    public final Color2 getFillColor() {
        return fillColor;
    }

    public final void setFillColor(Color2 value) {
        fillColor = value;
    }

    private ObjectArray strokeValues;

    public final ObjectArray getStrokeValues() {
        return strokeValues;
    }

    public final void setStrokeValues(ObjectArray value) {
        strokeValues = value;
    }

    private ObjectArray fillValues;

    public final ObjectArray getFillValues() {
        return fillValues;
    }

    public final void setFillValues(ObjectArray value) {
        fillValues = value;
    }

    private ObjectArray textValues;

    public final ObjectArray getTextValues() {
        return textValues;
    }

    public final void setTextValues(ObjectArray value) {
        textValues = value;
    }

    private ObjectArray shadingValues;

    public final ObjectArray getShadingValues() {
        return shadingValues;
    }

    public final void setShadingValues(ObjectArray value) {
        shadingValues = value;
    }

    private ObjectArray patternValues;

    public final ObjectArray getPatternValues() {
        return patternValues;
    }

    public final void setPatternValues(ObjectArray value) {
        patternValues = value;
    }

    private ObjectArray colorValues;

    public final ObjectArray getColorValues() {
        return colorValues;
    }

    public final void setColorValues(ObjectArray value) {
        colorValues = value;
    }

    private ColorSpace colorSpace;

    public final ColorSpace getColorSpace() {
        return colorSpace;
    }

    /**
     * Each color array starts as a new ObjectArray flagged read-only; copy() shares these arrays
     * between states rather than cloning them.
     */
    private static ObjectArray createColorArray() {
        ObjectArray res = new ObjectArray();
        res.setReadOnly(true);
        return res;
    }

    private String colorSpaceName;

    public final String getColorSpaceName() {
        return colorSpaceName;
    }

    public final void setColorSpaceName(String value) {
        colorSpaceName = value;
    }

    private boolean knockout;

    public final boolean isKnockout() {
        return knockout;
    }

    public final void setKnockout(boolean value) {
        knockout = value;
    }

    private boolean alphaIsShape;

    public final boolean isAlphaIsShape() {
        return alphaIsShape;
    }

    public final void setAlphaIsShape(boolean value) {
        alphaIsShape = value;
    }

    public final GraphicsState copy() {
        // Resources are copied first because the private constructor takes them; the constructor's
        // defaults are then overwritten field by field below.
        EventSource<ClipElement> res = EventSourceCopier.copy(resources);
        GraphicsState copy = new GraphicsState(res);

        copy.transformMatrix = transformMatrix == null ? null : transformMatrix.copy();
        copy.lineStyle = lineStyle == null ? null : lineStyle.copy();
        copy.font = font == null ? null : font.copy();
        // The getter returns a copy and the setter copies again, so the new state holds its own
        // rectangle.
        copy.setClipPath(getClipPath());
        copy.softMask = softMask == null ? null : softMask.copy();
        copy.strokeSoftMask = strokeSoftMask == null ? null : strokeSoftMask.copy();
        copy.setAlphaState(getAlphaState());
        // fillColor and the six color arrays below are shared by reference, so replacing one
        // through a setter on either state leaves the other alone, but mutating a shared object
        // would show in both.
        copy.fillColor = fillColor;

        copy.strokeValues = strokeValues;
        copy.fillValues = fillValues;
        copy.textValues = textValues;
        copy.shadingValues = shadingValues;
        copy.patternValues = patternValues;
        copy.colorValues = colorValues;

        // colorSpace has no setter and is set by the constructor, so it is copied without a null
        // check.
        copy.colorSpace = colorSpace.copy();
        copy.colorSpaceName = colorSpaceName;

        copy.knockout = knockout;
        copy.alphaIsShape = alphaIsShape;

        return copy;
    }
}
