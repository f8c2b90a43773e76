/*
 * Holds one border line's style, width, color, spacing from text, shadow and flags, and computes
 * the thickness, dash and stroke patterns used to draw it. A border either owns its values or,
 * while it has a parent container, reads style, width, color, distance, shadow and transparency
 * through the border the parent returns for its key. The first change through a setter that calls
 * prepareForChange copies those values in and detaches it. Widths are kept as an integer whose
 * unit depends on the style, and static tables give dash and compound-stroke shapes per style.
 * getMoreProminent and isMergeableWith decide which of two meeting borders wins or whether they
 * join.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.formatting.ref.RefBoolean;
import com.belvovio.search.internal.border.internal.BooleanUtils;
import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.FloatArrayMap;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringUtils2;

import java.awt.Color;

public class Border extends InternableComplexAttr implements ComplexAttr, Cloneable
{
    /**
     * When non-null the border counts as inherited, and the resolving getters read the border the
     * parent returns for inheritKey instead of this object's own fields.
     */
    private AttrContainer parent;
    /**
     * Key passed to the parent's fetchInheritedBorderAttr; it survives detaching and is copied by
     * copyFrom.
     */
    private int inheritKey;
    /**
     * Style code; 0 means no border (isVisible is false), and codes from 64 up switch the width
     * unit.
     */
    private int lineStyle;
    /**
     * Width in eighths for styles below 64 and in whole units from 64 up, so 20 reads back as 2.5
     * or as 20 depending on the style.
     */
    private int rawLineWidth;
    private ColorValue2 color = ColorValue2.DEFAULT;
    /**
     * Stored as an int, so fractional distances are truncated by setDistanceFromTextChecked.
     */
    private int distanceFromText;
    private boolean shadow;
    private boolean transparentFlag;
    /**
     * The three tags are read and compared directly, never through the parent, and setColor clears
     * all of them.
     */
    private String tagOne;
    private String tagTwo;
    private String tagThree;
    /**
     * Set true by createUnset, clearToUnset and setLineStyle(0), reset by setLineStyleRaw, and
     * part of equals and hashCode.
     */
    private boolean explicitlySet;
    // Dash on/off lengths per line style.
    private static FloatArrayMap<float[]> dashPatterns;
    // Stroke and gap sizes of compound line styles; negative entries are fixed sizes not scaled by the width.
    private static FloatArrayMap<float[]> linePatterns;
    /**
     * Built by the no-argument constructor, so it has style 0 and is invisible.
     */
    static Border defaultBorder = new Border();

    static
    {
        dashPatterns = new FloatArrayMap<>();
        dashPatterns.put(6, new float[] { 1f, 1f });
        dashPatterns.put(22, new float[] { 4f, 1f });
        dashPatterns.put(7, new float[] { 4f, 4f });
        dashPatterns.put(8, new float[] { 7f, 3f, 3f, 3f });
        dashPatterns.put(9, new float[] { 6f, 2f, 2f, 2f, 2f, 2f });

        // Styles 11/12, 14/15 and 17/18 hold mirrored patterns, the same pairs getPairedStyle
        // links.
        linePatterns = new FloatArrayMap<>();
        linePatterns.put(3, new float[] { 1f, 1f, 1f });
        linePatterns.put(10, new float[] { 1f, 1f, 1f, 1f, 1f });
        linePatterns.put(11, new float[] { 1f, -0.75f, -0.75f });
        linePatterns.put(12, new float[] { -0.75f, -0.75f, 1f });
        linePatterns.put(14, new float[] { 1f, 0.5f, 0.5f });
        linePatterns.put(15, new float[] { 0.5f, 0.5f, 1f });
        linePatterns.put(17, new float[] { -1.5f, 1f, -0.75f });
        linePatterns.put(18, new float[] { -0.75f, 1f, -1.5f });
        linePatterns.put(13, new float[] { -0.75f, -0.75f, 1f, -0.75f, -0.75f });
        linePatterns.put(16, new float[] { 0.5f, 0.5f, 1f, 0.5f, 0.5f });
        linePatterns.put(19, new float[] { -0.75f, 1f, -1.5f, 1f, -0.75f });
        linePatterns.put(24, new float[] { 0.25f, 0f, 1f, 0f, 0.25f });
        linePatterns.put(25, new float[] { 0.25f, 0f, 1f, 0f, 0.25f });
    }

    /**
     * clearFormatting runs prepareForChange, and so notifyChanging, even on this fresh object;
     * explicitlySet stays false.
     */
    Border()
    {
        clearFormatting();
    }

    /**
     * The width is stored as given, so callers pass eighths for styles below 64; nothing is
     * range-checked or notified.
     */
    Border(int lineStyle, int rawLineWidth, ColorValue2 color)
    {
        this.lineStyle = lineStyle;
        this.rawLineWidth = rawLineWidth;
        this.color = color;
    }

    /**
     * The own fields stay at their defaults until the first change copies the parent's values in.
     */
    Border(AttrContainer parent, int key)
    {
        this.parent = parent;
        inheritKey = key;
    }

    /**
     * prepareForChange runs first so an inherited border is notified and detached before its
     * fields are reset; inheritKey and explicitlySet are left as they are.
     */
    public void clearFormatting()
    {
        prepareForChange();
        parent = null;
        lineStyle = 0;
        rawLineWidth = 0;
        color = ColorValue2.DEFAULT;
        distanceFromText = 0;
        shadow = false;
        transparentFlag = false;
        tagOne = null;
        tagTwo = null;
        tagThree = null;
    }

    public int getLineStyle()
    {
        if (isInherited())
            return getParentBorder().getLineStyle();
        else
            return lineStyle;
    }

    /**
     * A visible style with no width gets a default of 0.25 so it can be drawn, stored as 2 eighths
     * for styles below 64. explicitlySet then ends true only when the style was cleared to 0,
     * since setLineStyleRaw reset it to false.
     */
    public void setLineStyle(int value)
    {
        setLineStyleRaw(value);
        if ((value != 0) && FloatUtil.isZero(this.getLineWidth()))
            setLineWidth(0.25);
        explicitlySet = (lineStyle == 0);
    }

    /**
     * Style 0 also zeroes the width; this does not loop back here because setLineWidthChecked only
     * sets a style when the width is positive.
     */
    final void setLineStyleRaw(int lineStyle)
    {
        prepareForChange();
        this.lineStyle = lineStyle;
        if (lineStyle == 0)
            setLineWidth(0);

        explicitlySet = false;
    }

    /**
     * Example: raw 20 reads as 2.5 under style 3 and as 20 under style 64.
     */
    public double getLineWidth()
    {
        if (isInherited())
            return getParentBorder().getLineWidth();
        else if (hasRawWidth())
            return rawLineWidth;
        else
            return (double)rawLineWidth / 8;
    }

    public void setLineWidth(double value)
    {
        setLineWidthChecked(value, true);
    }

    /**
     * A visible border with zero stored width is still treated as 0.25 wide, matching the default
     * setLineStyle applies.
     */
    final double getEffectiveLineWidth()
    {
        double lineWidth = getLineWidth();
        if (lineWidth == 0 && isVisible())
            return 0.25;
        else
            return lineWidth;
    }

    // Styles from 64 up keep the width unscaled; the others store it in eighths.
    final boolean hasRawWidth()
    {
        // Reads the resolved style, so an inherited border uses its parent's style to pick the
        // unit.
        return getLineStyle() >= 64;
    }

    public boolean isVisible()
    {
        return getLineStyle() != 0;
    }

    /**
     * Draws when a real style has positive width, or whenever occupiedWidth is positive regardless
     * of style.
     */
    static boolean shouldDraw(int borderType, float effectiveWidth, float occupiedWidth)
    {
        return ((borderType != 0 && effectiveWidth > 0.0) || occupiedWidth > 0.0);
    }

    final float getLineStyleWidth()
    {
        return getStyleThickness(getLineStyle(), (float)getEffectiveLineWidth());
    }

    /**
     * Space taken from the edge: style thickness, doubled with a shadow, plus the distance from
     * text. Example: style 3 at width 0.5 is 1.5 thick, 3 with a shadow, and 7 with distance 4; an
     * invisible border takes 0 even with a distance set.
     */
    final float getOccupiedWidth()
    {
        if (isVisible())
        {
            float occupiedWidth = getLineStyleWidth();
            if (getShadow())
                occupiedWidth *= 2;

            occupiedWidth += (float)getDistanceFromText();
            return occupiedWidth;
        }
        else
            return 0;
    }

    public Color getColor()
    {
        return getColorInternal().toColor();
    }

    /**
     * Changing the color this way drops all three tags, while setColorInternal keeps them.
     */
    public void setColor(Color value)
    {
        setColorInternal(ColorValue2.fromColor(value));
        tagThree = tagTwo = tagOne = null;
    }

    final ColorValue2 getColorInternal()
    {
        if (isInherited())
            return getParentBorder().getColorInternal();
        else
            return color;
    }

    /**
     * Detaches an inherited border before storing, so the new color applies to this border only.
     */
    final void setColorInternal(ColorValue2 color)
    {
        prepareForChange();
        this.color = color;
    }

    public double getDistanceFromText()
    {
        if (isInherited())
            return getParentBorder().getDistanceFromText();
        else
            return distanceFromText;
    }

    public void setDistanceFromText(double value)
    {
        setDistanceFromTextChecked(value, true);
    }

    public boolean getShadow()
    {
        if (isInherited())
            return getParentBorder().getShadow();
        else
            return shadow;
    }

    /**
     * Goes through prepareForChange like the other public setters, so an inherited border is
     * copied before the flag changes.
     */
    public void setShadow(boolean value)
    {
        prepareForChange();
        shadow = value;
    }

    final boolean getTransparentFlag()
    {
        if (isInherited())
            return getParentBorder().getTransparentFlag();
        else
            return transparentFlag;
    }

    final void setTransparentFlag(boolean value)
    {
        prepareForChange();
        transparentFlag = value;
    }

    /**
     * The tag, raw width and raw distance accessors below touch the fields directly: they neither
     * notify nor detach, and the raw getters return this object's own field even while inherited.
     */
    final String getTagOne()
    {
        return tagOne;
    }

    final void setTagOne(String tagOne)
    {
        this.tagOne = tagOne;
    }

    final String getTagTwo()
    {
        return tagTwo;
    }

    final void setTagTwo(String tagTwo)
    {
        this.tagTwo = tagTwo;
    }

    final String getTagThree()
    {
        return tagThree;
    }

    final void setTagThree(String tagThree)
    {
        this.tagThree = tagThree;
    }

    final int getRawLineWidth()
    {
        return rawLineWidth;
    }

    final void setRawLineWidth(int rawLineWidth)
    {
        this.rawLineWidth = rawLineWidth;
    }

    final int getDistanceFromTextRaw()
    {
        return distanceFromText;
    }

    final void setDistanceFromTextRaw(int distanceFromText)
    {
        this.distanceFromText = distanceFromText;
    }

    final int getPatternLength()
    {
        return getPatternElementCount(getLineStyle());
    }

    /**
     * Same as setLineWidth but pins out-of-range values to 0..31 instead of throwing.
     */
    final void setLineWidthClamped(double value)
    {
        setLineWidthChecked(value, false);
    }

    /**
     * prepareForChange detaches before hasRawWidth reads the style, so the unit follows this
     * border's own style. A positive width on a style-0 border turns it into style 1 so the width
     * shows; setLineWidth(1.0) on an empty border stores raw 8 and style 1.
     */
    private void setLineWidthChecked(double value, boolean checked)
    {
        // The checked path throws when clamping changed the value, so -1 or 40 fails while 31 is
        // accepted.
        double lineWidth = FloatUtil.clamp(value, 0, 31);
        if (lineWidth != value && checked)
            throw new IllegalArgumentException(
                    StringUtils2.format("Must be non-negative and less than or equal to {0}.", 31)
                    + "\r\nParameter name: lineWidth");

        prepareForChange();
        // Raw-width styles round and the others truncate in eighths, so 2.6 is stored as 3 or as 20.
        rawLineWidth = hasRawWidth()
                ? FloatUtil.roundToInt(lineWidth)
                : MathUtil2.truncateToInt(lineWidth * 8);

        if (lineWidth > 0 && getLineStyle() == 0)
            setLineStyleRaw(1);
    }

    final void setDistanceFromTextClamped(double value)
    {
        setDistanceFromTextChecked(value, false);
    }

    /**
     * Values outside 0..31 throw when checked and are pinned to the nearest bound otherwise;
     * in-range values are truncated, so 2.9 stores 2.
     */
    private void setDistanceFromTextChecked(double value, boolean checked)
    {
        if (value < 0)
            if (checked)
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: distanceFromText");
            else
                value = 0;
        else if (value > 31)
            if (checked)
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: distanceFromText");
            else
                value = 31;

        prepareForChange();
        this.distanceFromText = (int)value;
    }

    /**
     * Style, width, color, distance, transparency and shadow compare resolved, possibly inherited,
     * values, while the tags and explicitlySet compare this object's own fields.
     */
    public boolean equals(Border rhs)
    {
        if (MathUtil2.referenceEquals(null, rhs))
            return false;
        else if (MathUtil2.referenceEquals(this, rhs))
            return true;
        else
            return
                    getLineStyle() == rhs.getLineStyle() &&
                    getLineWidth() == rhs.getLineWidth() &&
                    getColorInternal().equals(rhs.getColorInternal()) &&
                    getDistanceFromText() == rhs.getDistanceFromText() &&
                    getTransparentFlag() == rhs.getTransparentFlag() &&
                    getShadow() == rhs.getShadow() &&
                    StringUtils2.stringEquals(tagOne, rhs.tagOne) &&
                    StringUtils2.stringEquals(tagTwo, rhs.tagTwo) &&
                    StringUtils2.stringEquals(tagThree, rhs.tagThree) &&
                    explicitlySet == rhs.explicitlySet;
    }

    /**
     * Requires the exact class Border, so an instance of a subclass never equals a Border.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (MathUtil2.referenceEquals(null, obj))
            return false;
        else if (MathUtil2.referenceEquals(this, obj))
            return true;
        else if (obj.getClass() != Border.class)
            return false;
        else
            return equals((Border)obj);
    }

    /**
     * Folds in the same values equals compares, each by multiplying by 397 and XOR-ing, so borders
     * that compare equal hash alike.
     */
    @Override
    public int hashCode()
    {
        int result = getLineStyle();
        result = (result * 397) ^ Double.hashCode(getLineWidth());
        result = (result * 397) ^ (getColorInternal() != null ? getColorInternal().hashCode() : 0);
        result = (result * 397) ^ (int)getDistanceFromText();
        result = (result * 397) ^ BooleanUtils.toHashInt(getShadow());
        result = (result * 397) ^ BooleanUtils.toHashInt(getTransparentFlag());
        result = (result * 397) ^ (tagOne != null ? tagOne.hashCode() : 0);
        result = (result * 397) ^ (tagTwo != null ? tagTwo.hashCode() : 0);
        result = (result * 397) ^ (tagThree != null ? tagThree.hashCode() : 0);
        result = (result * 397) ^ (explicitlySet ? 1 : 0);
        return result;
    }

    /**
     * An invisible border is never visibly equal to anything, not even another invisible border.
     */
    final boolean isVisiblyEqual(Border rhs)
    {
        if (isVisible())
            return this.equals(rhs);
        else
            return false;
    }

    private boolean isPairedStyle(Border border)
    {
        return Border.areLinkedStyles(getLineStyle(), border.getLineStyle());
    }

    /**
     * Symmetric: 11 and 12 are linked whichever comes first, but no style is linked to itself.
     */
    private static boolean areLinkedStyles(int style1, int style2)
    {
        int paired = Border.getPairedStyle(style1);
        if (paired != 0 && paired == style2)
            return true;

        paired = Border.getPairedStyle(style2);
        if (paired != 0 && paired == style1)
            return true;

        return false;
    }

    private static int getPairedStyle(int style)
    {
        switch (style)
        {
            case 11:
                return 12;
            case 14:
                return 15;
            case 17:
                return 18;
            default:
                return 0;
        }
    }

    /**
     * Invisible and single-stroke borders never merge. Otherwise drawInner reports whether the two
     * styles are a mirrored pair, and the borders merge when their styles match or pair and their
     * widths and transparency agree; color is not compared. Example: 11 against 12 at equal width
     * merges with drawInner true, while 11 against 13 does not.
     */
    final boolean isMergeableWith(Border rhs, RefBoolean drawInner)
    {
        if (!isVisible() || getPatternElementCount(getLineStyle()) == 1)
        {
            drawInner.set(false);
            return false;
        }

        drawInner.set(isPairedStyle(rhs));
        if ((getLineStyle() != rhs.getLineStyle() && !drawInner.get()) ||
            getLineWidth() != rhs.getLineWidth() ||
            getTransparentFlag() != rhs.getTransparentFlag())
            return false;
        else
            return true;
    }

    /**
     * The parent's result for inheritKey is cast to Border.
     */
    private Border getParentBorder()
    {
        return (Border)parent.fetchInheritedBorderAttr(inheritKey);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public boolean isInheritedComplexAttr()
    {
        return isInherited();
    }

    /**
     * Throws IllegalStateException for an inherited border, through cloneDetached.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public ComplexAttr deepCloneComplexAttr()
    {
        return cloneDetached();
    }

    final boolean isInherited()
    {
        if (parent != null)
            return true;

        return false;
    }

    /**
     * Makes a shallow copy through Object.clone; inherited borders are refused with
     * IllegalStateException.
     */
    final Border cloneDetached()
    {
        if (isInherited())
            throw new IllegalStateException("Cannot clone an inherited attribute.");

        return (Border)memberwiseClone();
    }

    /**
     * Takes resolved values for style, color, shadow and transparency but raw fields for width,
     * distance and tags, and also copies src.parent, which prepareForChange clears afterwards.
     */
    final void copyFrom(Border src)
    {
        if (src == null)
            throw new NullPointerException("src");

        this.inheritKey = src.inheritKey;
        this.lineStyle = src.getLineStyle();
        this.rawLineWidth = src.rawLineWidth;
        this.color = src.getColorInternal();
        this.distanceFromText = src.distanceFromText;
        this.shadow = src.getShadow();
        this.transparentFlag = src.getTransparentFlag();
        this.tagOne = src.tagOne;
        this.tagTwo = src.tagTwo;
        this.tagThree = src.tagThree;
        this.explicitlySet = src.explicitlySet;
        this.parent = src.parent;
    }

    /**
     * Scales a fresh copy so the shared table is left unchanged; styles without a dash entry
     * return null. Example: style 8 at width 0.5 gives 3.5, 1.5, 1.5, 1.5.
     */
    static float[] getDashArray(int style, float style_width)
    {
        float[] pattern = dashPatterns.get(style);
        if (pattern == null)
            return null;

        float[] dash_array = new float[pattern.length];
        System.arraycopy(pattern, 0, dash_array, 0, pattern.length);
        for (int k = 0; k < dash_array.length; k++)
            dash_array[k] = dash_array[k] * style_width;

        return dash_array;
    }

    /**
     * Non-negative entries scale with the width and negative ones become fixed sizes; styles
     * missing from the table yield one stroke of the full width. Example: style 17 at width 2
     * gives 1.5, 2, 0.75.
     */
    static float[] getScaledPattern(int style, float style_width)
    {
        float[] pattern = linePatterns.get(style);
        if (pattern == null)
            return new float[] { style_width };

        float[] scaled = new float[pattern.length];
        System.arraycopy(pattern, 0, scaled, 0, pattern.length);
        for (int k = 0; k < scaled.length; k++)
            if (scaled[k] >= 0)
                scaled[k] *= style_width;
            else
                scaled[k] = Math.abs(scaled[k]);

        return scaled;
    }

    private static int getPatternElementCount(int style)
    {
        float[] floats = linePatterns.get(style);
        if (floats == null)
            return 1;

        return floats.length;
    }

    /**
     * Styles 2 and 5 are 0.75 thick whatever the width, 20 and 21 are fixed multiples of it, and
     * unlisted styles fall back to the width. Example: style 17 at width 2 sums to 4.25.
     */
    static float getStyleThickness(int style, float styleWidth)
    {
        switch (style)
        {
            case 0:
                return 0;
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 22:
                return styleWidth;
            case 2:
            case 5:
                return 0.75f;
            case 3:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 24:
            case 25:
            {
                // Compound lines are as thick as all their strokes and gaps together.
                float w = 0;
                float[] floats = getScaledPattern(style, styleWidth);
                for (float num : floats)
                    w += num;

                return w;
            }
            case 20:
                return 2.5f * styleWidth;
            case 21:
                return 6.75f * styleWidth;
            case 23:
            case 26:
                return styleWidth;
            default:
                return styleWidth;
        }
    }

    /**
     * Most codes rank as themselves, but 5 ranks with 1, 6 and 7 rank 4 and 5, and 4 or any code
     * outside 0..27 ranks 0.
     */
    private static int getStyleRank(int style)
    {
        switch (style)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 1;
            case 6:
                return 4;
            case 7:
                return 5;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            case 14:
                return 14;
            case 15:
                return 15;
            case 16:
                return 16;
            case 17:
                return 17;
            case 18:
                return 18;
            case 19:
                return 19;
            case 20:
                return 20;
            case 21:
                return 21;
            case 22:
                return 22;
            case 23:
                return 23;
            case 24:
                return 24;
            case 25:
                return 25;
            case 26:
                return 26;
            case 27:
                return 27;
        }

        return 0;
    }

    /**
     * Styles 6 and 7 weigh 1 whatever their width; the rest weigh rank times the rawLineWidth
     * field, which is this object's own value even while inherited. Example: style 3 with raw 8
     * weighs 24.
     */
    private int getWeight()
    {
        if (getLineStyle() == 6 || getLineStyle() == 7)
            return 1;

        return getStyleRank(getLineStyle()) * rawLineWidth;
    }

    /**
     * A new style-0 border marked with explicitlySet.
     */
    static Border createUnset()
    {
        Border border = new Border();
        border.explicitlySet = true;
        return border;
    }

    static Border clearToUnset(Border border)
    {
        border.clearFormatting();
        border.explicitlySet = true;
        return border;
    }

    final boolean getExplicitlySet()
    {
        return explicitlySet;
    }

    final void setExplicitlySet(boolean value)
    {
        explicitlySet = value;
    }

    /**
     * A null side yields the other. Otherwise the tests run in order: greater weight, higher style
     * rank, lower color sum, lower blue-plus-twice-green, then lower green, and a full tie returns
     * border1. Example: equal style 1 borders in black and white pick black, since its sum 0 is
     * below 1020.
     */
    static Border getMoreProminent(Border border1, Border border2)
    {
        if (border1 == null)
            return border2;
        else if (border2 == null)
            return border1;

        if (border1.getWeight() != border2.getWeight())
            if (border1.getWeight() > border2.getWeight())
                return border1;
            else
                return border2;

        int rank1 = getStyleRank(border1.getLineStyle());
        int rank2 = getStyleRank(border2.getLineStyle());
        if (rank1 != rank2)
            if (rank1 > rank2)
                return border1;
            else
                return border2;

        int sum1 = border1.getColorSum();
        int sum2 = border2.getColorSum();
        if (sum1 != sum2)
            if (sum1 < sum2)
                return border1;
            else
                return border2;

        int blueGreen1 = border1.getBlueGreenWeight();
        int blueGreen2 = border2.getBlueGreenWeight();
        if (blueGreen1 != blueGreen2)
            if (blueGreen1 < blueGreen2)
                return border1;
            else
                return border2;

        if (border1.getGreenValue() <= border2.getGreenValue())
            return border1;
        else
            return border2;
    }

    /**
     * Green counts twice, so darker colors give smaller sums.
     */
    private int getColorSum()
    {
        return (getColor().getRed() & 0xFF) + (getColor().getBlue() & 0xFF) + 2 * (getColor().getGreen() & 0xFF);
    }

    private int getBlueGreenWeight()
    {
        return (getColor().getBlue() & 0xFF) + 2 * (getColor().getGreen() & 0xFF);
    }

    private int getGreenValue()
    {
        return (getColor().getGreen() & 0xFF);
    }

    /**
     * Only 0..27 pass, so the raw-width styles from 64 up fail this check.
     */
    final boolean isValidLineStyle()
    {
        return getLineStyle() >= 0 && getLineStyle() <= 27;
    }

    /**
     * Sets the parent without copying or notifying, so the resolving getters delegate to it at
     * once.
     */
    final void setParent(AttrContainer parent)
    {
        this.parent = parent;
    }

    // Detaches an inherited border by copying the parent's values before the first change.
    private void prepareForChange()
    {
        // notifyChanging runs before anything is copied or written.
        notifyChanging();

        if (isInherited())
        {
            copyFrom(getParentBorder());
            // copyFrom took the source's parent as well; clearing it here is what stops the border
            // delegating.
            parent = null;
        }
    }

    /**
     * A refused clone is rethrown as an unchecked IllegalStateException, so callers need no
     * checked handling.
     */
    protected Object memberwiseClone()
    {
        try
        {
            return this.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
