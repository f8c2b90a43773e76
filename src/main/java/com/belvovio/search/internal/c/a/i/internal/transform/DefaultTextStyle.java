/*
 * Holds a mutable set of text style settings behind the TextStyle interface, with a default size,
 * font name, colors and flags set at construction. Most members are plain get/set pairs over
 * private fields; the font name setter validates and trims its input, and the two colors live in
 * final Color2 fields that setters write into and getters hand out as copy() results. Copying from
 * and comparing with another style are handed to ParagraphFormatUtils, and TextRunUtils relies on
 * that comparison when it groups or stores runs by style.
 */
package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.datatree.ByteOrderMark;
import com.belvovio.search.internal.external.core.graphics.internal.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.ParagraphFormatUtils;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextFormat;
import com.belvovio.search.internal.external.core.graphics.internal.pdftokens.TextStyle;

public class DefaultTextStyle implements TextStyle {

    /**
     * Defaults that apply until a setter replaces them: size 12, visible, render mode 1, unit
     * scale on both axes and smoothing on. Every other numeric field starts at zero and every
     * other flag at false.
     */
    private double size = 12.0;
    private int fontIndex;
    private String fontName;
    private boolean visible = true;
    private double spacing = 0.0;
    private int weight = 0;
    private int horizontalScale = 0;
    private int renderMode = 1;

    /**
     * Both color objects are created once and only ever overwritten through copyTo, so these
     * fields are never null and never point at a caller's Color2.
     */
    private final Color2 foregroundColor = new Color2();
    private final Color2 backgroundColor = new Color2();

    private boolean bold = false;
    private boolean outlined = false;
    private boolean shadowed = false;
    private boolean strikeout;
    private boolean hidden;
    private int tracking;
    private double skew;
    private int layer;
    private boolean smoothing = true;
    private boolean subscript = false;
    private boolean superscript = false;
    private int version;
    private double scaleX = 1.0;
    private double scaleY = 1.0;
    private boolean locked = false;

    /**
     * The constructor goes through the public setters, so the default font name passes the same
     * blank check and trim as any caller-supplied name, and the colors are written into the owned
     * Color2 fields.
     */
    public DefaultTextStyle() {
        setForegroundColor(Color2.defaultColor());
        setBackgroundColor(Color2.emptyColor());
        setFontName("MyriadPro-Regular");
    }

    @Override
    public final double getSize() {
        return size;
    }

    @Override
    public final void setSize(double value) {
        size = value;
    }

    /**
     * setFontName leaves this index unchanged; TextRunUtils.storeRuns sets it by looking the font
     * name up in the document's font list.
     */
    @Override
    public final int getFontIndex() {
        return fontIndex;
    }

    @Override
    public final String getFontName() {
        return fontName;
    }

    /**
     * Input that StringHelper.isBlank rejects, or that is made only of spaces, throws
     * ArgumentException2. Otherwise the value is stored with spaces and the first character of
     * ByteOrderMark.bom trimmed off by StringHelper.trimChars, the same kind of trim
     * findStyleIndex applies to stored font names before comparing.
     */
    @Override
    public final void setFontName(String value) {
        if (StringHelper.isBlank(value) || StringHelper.trimChars(value, new char[] { ' ' }).length() == 0) {
            throw new ArgumentException2("Font name can't be NULL, empty, or whitespace.");
        }

        fontName = StringHelper.trimChars(value, new char[] { ByteOrderMark.bom.charAt(0), ' ' });
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    @Override
    public final void setVisible(boolean value) {
        visible = value;
    }

    @Override
    public final double getSpacing() {
        return spacing;
    }

    @Override
    public final void setSpacing(double value) {
        spacing = value;
    }

    @Override
    public final int getWeight() {
        return weight;
    }

    @Override
    public final void setWeight(int value) {
        weight = value;
    }

    @Override
    public final int getHorizontalScale() {
        return horizontalScale;
    }

    @Override
    public final void setHorizontalScale(int value) {
        horizontalScale = value;
    }

    @Override
    public final int getRenderMode() {
        return renderMode;
    }

    @Override
    public final void setRenderMode(int value) {
        renderMode = value;
    }

    /**
     * Returns foregroundColor.copy() rather than the field itself; getBackgroundColor works the
     * same way.
     */
    @Override
    public final Color2 getForegroundColor() {
        return foregroundColor.copy();
    }

    /**
     * The incoming value is copied into the existing field with copyTo, so value must be non-null
     * or the call throws NullPointerException; the same holds for setBackgroundColor.
     */
    @Override
    public final void setForegroundColor(Color2 value) {
        value.copyTo(foregroundColor);
    }

    @Override
    public final Color2 getBackgroundColor() {
        return backgroundColor.copy();
    }

    @Override
    public final void setBackgroundColor(Color2 value) {
        value.copyTo(backgroundColor);
    }

    @Override
    public final boolean isBold() {
        return bold;
    }

    @Override
    public final void setBold(boolean value) {
        bold = value;
    }

    @Override
    public final boolean isOutlined() {
        return outlined;
    }

    @Override
    public final void setOutlined(boolean value) {
        outlined = value;
    }

    @Override
    public final boolean isShadowed() {
        return shadowed;
    }

    @Override
    public final void setShadowed(boolean value) {
        shadowed = value;
    }

    @Override
    public final boolean isStrikeout() {
        return strikeout;
    }

    @Override
    public final void setStrikeout(boolean value) {
        strikeout = value;
    }

    @Override
    public final boolean isHidden() {
        return hidden;
    }

    @Override
    public final void setHidden(boolean value) {
        hidden = value;
    }

    @Override
    public final int getTracking() {
        return tracking;
    }

    @Override
    public final void setTracking(int value) {
        tracking = value;
    }

    @Override
    public final double getSkew() {
        return skew;
    }

    @Override
    public final void setSkew(double value) {
        skew = value;
    }

    @Override
    public final int getLayer() {
        return layer;
    }

    @Override
    public final void setLayer(int value) {
        layer = value;
    }

    @Override
    public final boolean isSmoothing() {
        return smoothing;
    }

    @Override
    public final void setSmoothing(boolean value) {
        smoothing = value;
    }

    @Override
    public final boolean isSubscript() {
        return subscript;
    }

    @Override
    public final void setSubscript(boolean value) {
        subscript = value;
    }

    @Override
    public final boolean isSuperscript() {
        return superscript;
    }

    @Override
    public final void setSuperscript(boolean value) {
        superscript = value;
    }

    /**
     * Only setVersion changes this value; none of the other setters touch it.
     */
    @Override
    public final int getVersion() {
        return version;
    }

    @Override
    public final double getScaleX() {
        return scaleX;
    }

    @Override
    public final void setScaleX(double value) {
        scaleX = value;
    }

    @Override
    public final double getScaleY() {
        return scaleY;
    }

    @Override
    public final void setScaleY(double value) {
        scaleY = value;
    }

    @Override
    public final boolean isLocked() {
        return locked;
    }

    @Override
    public final void setLocked(boolean value) {
        locked = value;
    }

    /**
     * The cast requires otherStyle to be a TextStyle; any other TextFormat throws
     * ClassCastException before any setting is copied.
     */
    @Override
    public final void copyFrom(TextFormat otherStyle) {
        ParagraphFormatUtils.copySettings(this, (TextStyle) otherStyle);
    }

    /**
     * ParagraphFormatUtils.haveSameSettings decides whether the settings match; storeRuns and
     * groupByStyle use the result to decide where one style stretch ends and the next begins.
     */
    @Override
    public final boolean isSameAs(TextFormat otherStyle) {
        return ParagraphFormatUtils.haveSameSettings(this, otherStyle);
    }

    @Override
    public final void setFontIndex(int value) {
        fontIndex = value;
    }

    @Override
    public final void setVersion(int value) {
        version = value;
    }
}
