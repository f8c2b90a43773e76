/*
 * Converts a color to gray by weighting red, green and blue by 0.299, 0.587 and 0.114 while
 * keeping alpha. It also copies itself and writes itself as an empty element named from the given
 * prefix and "gray".
 */
package com.belvovio.search.internal.formatting;

final class GrayscaleColorTransform extends ColorTransform
{
    @Override
    public final com.belvovio.search.internal.border.internal.ColorValue2 transform(com.belvovio.search.internal.border.internal.ColorValue2 color)
    {
        // Weighted luminance of the red, green and blue channels
        double luminance = 0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue();
        // Each channel gets the truncated luminance, so pure red 255 gives 76.245 and the result
        // is (alpha, 76, 76, 76).
        return new com.belvovio.search.internal.border.internal.ColorValue2(color.getAlpha(), (int)luminance, (int)luminance, (int)luminance);
    }

    @Override
    public final ColorTransformBase copy()
    {
        return new GrayscaleColorTransform();
    }

    @Override
    public final void write(String prefix, XmlWriter writer)
    {
        writer.writeEmptyElement(com.belvovio.search.internal.border.internal.StringUtils2.format("{0}:gray", prefix));
    }

    @Override
    public final int getId()
    {
        return 8;
    }
}
