/*
 * Reads drawing, text and paragraph attributes from one style node and writes them into a
 * ShapeStyle, creating the ShapeStyle when none is given. The fill, gradient and line-style codes
 * it produces are the same numbers ShapeRenderer's toBrush, toGradientBrush and toPen switch on.
 * Keywords are matched by their position in one shared table. Lengths given in cm are multiplied
 * by 39.4, and named gradient and bitmap fills are looked up in the style registry. Only
 * attributes that are present overwrite the style, so the same ShapeStyle can be built up over
 * several calls.
 */
package com.belvovio.search.internal.c.a.i.internal.drawing;

import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.ShapeStyle;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.brush.GradientBrushObj;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.brush.ImageBrushObj;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.brush.PatternBrushObj;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.brush.SolidBrushObj;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.graphic.ImageObject;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.vendor.media.imaging.internal.arrays.IntParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.media.imaging.internal.dom.StyleNode;
import com.belvovio.search.internal.imaging.internal.collections.XmlNode;
import com.belvovio.search.internal.vendor.media.imaging.internal.parsing.FloatParser;
import com.belvovio.search.internal.vendor.media.imaging.internal.resolvers.ImageLinkResolver;
import com.belvovio.search.internal.vendor.media.imaging.internal.styles.StyleRegistry;
import com.belvovio.search.internal.vendor.media.imaging.internal.utils.KeywordTable;
import com.belvovio.search.internal.vendor.media.imaging.internal.utils.TypeUtils;

public final class StyleConverter {
    /**
     * The case labels in every parse method refer to positions in this list, from 0 for solid to
     * 21 for bottom. Inserting or reordering an entry shifts all the later codes.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "solid",
        "hatch",
        "gradient",
        "image",
        "bitmap",
        "none",
        "axial",
        "ellipsoid",
        "linear",
        "radial",
        "rectangle",
        "square",
        "dash",
        "center",
        "justify",
        "end",
        "right",
        "start",
        "left",
        "middle",
        "top",
        "bottom");

    /**
     * Opacity is a percentage clamped to 0 to 100 and scaled by 2.55 into alpha. The callers that
     * pass 0xff (255) are clamped to 100, giving alpha 255. "#FF0000" becomes "0xFF0000", so full
     * opacity yields 0xFFFF0000. Any runtime failure during parsing returns defaultColor.
     */
    static int parseColor(String value, int opacity, int defaultColor) {
        int alpha = TypeUtils.toInt(MathUtil.round(Math.min(Math.max(opacity, 0), 100) * 2.55));
        try {
            return (alpha << 24) | Converter.parseInt32(StringHelper.replace(value, "#", "0x"), 16);
        } catch (RuntimeException ex) {
            return defaultColor;
        }
    }

    /**
     * Every occurrence of the unit is removed before parsing, so "2.5cm" parses as 2.5. Unparsable
     * text yields defaultLength.
     */
    static float parseLength(String value, String unit, float defaultLength) {
        if (!StringHelper.isNullOrEmpty(unit)) {
            value = StringHelper.replace(value, unit, StringHelper.EMPTY);
        }

        // A one-element array receives the parser's output value.
        float[] parsedLength = {0};

        boolean parsed = FloatParser.tryParse(value, parsedLength);
        float parsedValue = parsedLength[0];
        float result = !parsed ? defaultLength : parsedValue;
        return result;
    }

    /**
     * Fill codes are solid 1, hatch 2, gradient 3, image or bitmap 4, and "none" 1. For "none",
     * applyStyle then builds a solid brush with colour 0. An unknown name keeps the current type,
     * except that 4 becomes 0, in which case none of applyStyle's fill branches run.
     */
    public static int parseFillType(String name, int fillType) {
        switch (StyleConverter.keywords.indexOf(name)) {
            case 0:
                return 1;

            case 1:
                return 2;

            case 2:
                return 3;

            case 3:
            case 4:
                return 4;

            case 5:
                return 1;

            default:
                return (fillType != 4) ? fillType : 0;
        }
    }

    /**
     * The codes match toGradientBrush: axial is 0, ellipsoid 1, linear 2, radial 3, rectangle 4
     * and square 5. applyStyle passes 6 as the default, which makes it skip the gradient.
     */
    static int parseGradientType(String name, int defaultType) {
        switch (StyleConverter.keywords.indexOf(name)) {
            case 6:
                return 0;

            case 7:
                return 1;

            case 8:
                return 2;

            case 9:
                return 3;

            case 10:
                return 4;

            case 11:
                return 5;
        }
        return defaultType;
    }

    /**
     * Only this parser lowercases its input before the lookup: solid gives 1, none gives 0, dash
     * gives 2, and anything else keeps defaultStyle.
     */
    public static int parseLineStyle(String value, int defaultStyle) {
        switch (StyleConverter.keywords.indexOf(StringHelper.toLowerCase(value))) {
            case 0:
                return 1;

            case 5:
                return 0;

            case 12:
                return 2;
        }
        return defaultStyle;
    }

    /**
     * currentStyle is modified in place and returned. A null style node returns the style
     * unchanged, or a new empty one when currentStyle is null.
     */
    public static ShapeStyle applyStyle(XmlNode<?> style, ShapeStyle currentStyle, StyleRegistry registry) {
        ShapeStyle resultStyle = currentStyle;
        if (resultStyle == null) {
            resultStyle = new ShapeStyle();
        }

        ShapeStyle shapeStyle = resultStyle;

        if (style == null) {
            return shapeStyle;
        }

        String backgroundColor = SvgGeometryParser.getAttribute(style, "draw:fill-color");
        String fill = SvgGeometryParser.getAttribute(style, "draw:fill");
        String stroke = SvgGeometryParser.getAttribute(style, "draw:stroke");
        String strokeColor = SvgGeometryParser.getAttribute(style, "svg:stroke-color");
        String fontSize = SvgGeometryParser.getAttribute(style, "fo:font-size");
        String fontWeight = SvgGeometryParser.getAttribute(style, "fo:font-weight");
        String fontNameAttr = SvgGeometryParser.getAttribute(style, "style:font-name");
        String fontFamillyAttr = SvgGeometryParser.getAttribute(style, "fo:font-family");
        String fontStyle = SvgGeometryParser.getAttribute(style, "fo:font-style");
        String textColor = SvgGeometryParser.getAttribute(style, "fo:color");
        String textLineThrough = SvgGeometryParser.getAttribute(style, "style:text-line-through-type");
        String lineHeight = SvgGeometryParser.getAttribute(style, "fo:line-height");
        String textAlign = SvgGeometryParser.getAttribute(style, "fo:text-align");
        String textareaVerticalAlign = SvgGeometryParser.getAttribute(style, "draw:textarea-vertical-align");
        String textareaHorizontalAlign = SvgGeometryParser.getAttribute(style, "draw:textarea-horizontal-align");
        String textSpaceBefore = SvgGeometryParser.getAttribute(style, "text:space-before");
        String markerStartWidth = SvgGeometryParser.getAttribute(style, "draw:marker-start-width");
        String markerEndWidth = SvgGeometryParser.getAttribute(style, "draw:marker-end-width");
        // paddings
        String textPaddingTop = SvgGeometryParser.getAttribute(style, "fo:padding-top");
        String textPaddingRight = SvgGeometryParser.getAttribute(style, "fo:padding-right");
        String textPaddingBottom = SvgGeometryParser.getAttribute(style, "fo:padding-bottom");
        String textPaddingLeft = SvgGeometryParser.getAttribute(style, "fo:padding-left");
        // margins
        String textMarginBottom
            = SvgGeometryParser.getAttribute(style, "fo:margin-bottom");
        String textMarginTop = SvgGeometryParser.getAttribute(style, "fo:margin-top");

        String guideStart = SvgGeometryParser.getAttribute(style, "draw:start-guide");
        String guideEnd = SvgGeometryParser.getAttribute(style, "draw:end-guide");
        String lineDistance = SvgGeometryParser.getAttribute(style, "draw:line-distance");
        String textIndent = SvgGeometryParser.getAttribute(style, "style:position");

        // lengths are given in cm
        if (!StringHelper.isNullOrEmpty(StringHelper.trim(guideStart))) {
            // Blank or whitespace-only values are skipped, so earlier values survive. Centimetres
            // are scaled by 39.4, so "1cm" becomes 39.4 and "0.5cm" becomes 19.7.
            shapeStyle.setStartGuide(parseLength(guideStart, "cm", 0.0f) * 39.4f);
        }

        if (!StringHelper.isNullOrEmpty(StringHelper.trim(guideEnd))) {
            shapeStyle.setEndGuide(parseLength(guideEnd, "cm", 0.0f) * 39.4f);
        }

        // line distance
        if (!StringHelper.isNullOrEmpty(StringHelper.trim(lineDistance))) {
            shapeStyle.setLineDistance(parseLength(lineDistance, "cm", 0.0f) * 39.4f);
        }
        // paddings
        if (!StringHelper.isNullOrEmpty(StringHelper.trim(textPaddingTop))) {
            shapeStyle.setPaddingTop(parseLength(textPaddingTop, "cm", 0.0f) * 39.4f);
        }

        if (!StringHelper.isNullOrEmpty(StringHelper.trim(textPaddingLeft))) {
            shapeStyle.setPaddingLeft(parseLength(textPaddingLeft, "cm", 0.0f) * 39.4f);
        }

        if (!StringHelper.isNullOrEmpty(StringHelper.trim(textPaddingRight))) {
            shapeStyle.setPaddingRight(parseLength(textPaddingRight, "cm", 0.0f) * 39.4f);
        }

        if (!StringHelper.isNullOrEmpty(StringHelper.trim(textPaddingBottom))) {
            shapeStyle.setPaddingBottom(parseLength(textPaddingBottom, "cm", 0.0f) * 39.4f);
        }
        // parse margins
        if (!StringHelper.isNullOrEmpty(StringHelper.trim(textMarginBottom))) {
            shapeStyle.setMarginBottom(parseLength(textMarginBottom, "cm", 0.0f) * 39.4f);
        }

        if (!StringHelper.isNullOrEmpty(StringHelper.trim(textMarginTop))) {
            shapeStyle.setMarginTop(parseLength(textMarginTop, "cm", 0.0f) * 39.4f);
        }
        // start marker size
        if (!StringHelper.isNullOrEmpty(StringHelper.trim(markerStartWidth))) {
            shapeStyle.setMarkerStartWidth(parseLength(markerStartWidth, "cm", 0.0f) * 39.4f);
        }

        // end marker size
        if (!StringHelper.isNullOrEmpty(StringHelper.trim(markerEndWidth))) {
            shapeStyle.setMarkerEndWidth(parseLength(markerEndWidth, "cm", 0.0f) * 39.4f);
        }

        String value = SvgGeometryParser.getAttribute(style, "draw:opacity");
        // 1: font size in percent, 2: font size with a two-letter unit
        int type = StringHelper.endsWith(fontSize, "%") ? 1 : 2;
        if (!StringHelper.isNullOrEmpty(fontSize) && (fontSize.length() > type)) {
            float size = parseLength(StringHelper.substring(fontSize, 0, fontSize.length() - type), StringHelper.EMPTY, 0.0f);
            if (size > -1.0f) {
                if (type == 1) {
                    shapeStyle.getFont().setFontSize(TypeUtils.toInt(MathUtil.round((shapeStyle.getFont().getFontSize() / 100.0f) * size)));
                }
                else {
                    shapeStyle.getFont().setFontSize(TypeUtils.toInt(MathUtil.round(size * 1.333f)));
                }
            }
        }

        // Opacity defaults to 255 whenever draw:opacity is shorter than two characters or does not
        // parse. The local value is reused for the solid and hatch fill colours, where parseColor
        // clamps 255 to 100 percent, giving alpha 255. "50%" becomes 50, giving alpha 128.
        int opacity = 0xff;
        shapeStyle.setOpacity(0xff);
        if (value.length() > 1) {
            int[] parsedOpacity = {0xff};
            boolean parsed = IntParser.tryParse(StringHelper.replace(value, "%", StringHelper.EMPTY), parsedOpacity);
            opacity = parsedOpacity[0];
            if (parsed) {
                shapeStyle.setOpacity(opacity);
            }
        }

        if (!StringHelper.isNullOrEmpty(fontNameAttr)) {
            shapeStyle.getFont().setFontName(fontNameAttr);
        }

        // fo:font-family is applied after style:font-name, so it wins when both are present.
        // Single quotes around the family name are removed.
        if (!StringHelper.isNullOrEmpty(fontFamillyAttr)) {
            shapeStyle.getFont().setFontName(StringHelper.replace(fontFamillyAttr, "'", StringHelper.EMPTY));
        }

        // With no recognised fill keyword, the type of the existing fill is carried forward.
        int fillType = parseFillType(fill, shapeStyle.getFill() != null ? shapeStyle.getFill().getType() : 0);
        // The bitmap fill is only replaced when the named style exists and the resolver sets an
        // href on the image; otherwise the previous fill stays.
        if (fillType == 4) {
            String fillName = SvgGeometryParser.getAttribute(style, "draw:fill-image-name");
            StyleNode bitmapStyle = registry.findStyle("draw:name", fillName);
            if (bitmapStyle != null) {
                // try find bitmap style
                ImageLinkResolver resolver = new ImageLinkResolver();
                // create link resolver
                ImageObject image = new ImageObject(null);
                // create default image
                resolver.resolve(registry, image, bitmapStyle);
                // resolve image
                if (image.getHref() != null) {
                    ImageBrushObj bitmapBrush = new ImageBrushObj();
                    bitmapBrush.setImageData(image.getHref());
                    shapeStyle.setFill(bitmapBrush);
                }
            }
        }

        if (fillType == 3) {
            String fillName = SvgGeometryParser.getAttribute(style, "draw:fill-gradient-name");
            // try find gradient
            StyleNode gradientStyle = registry.findStyle("draw:name", fillName);
            // try find gradient style
            if (gradientStyle != null) {
                GradientBrushObj gradient = new GradientBrushObj();
                // A missing or unknown draw:style gives 6, and then no gradient is set.
                gradient.setGradientType(parseGradientType(SvgGeometryParser.getAttribute(gradientStyle.getProperties(), "draw:style"), 6));
                if (gradient.getGradientType() != 6) {
                    gradient.setStartColor(StyleConverter.parseColor(SvgGeometryParser.getAttribute(gradientStyle.getProperties(), "draw:start-color"), 0xff, 0));
                    gradient.setEndColor(StyleConverter.parseColor(SvgGeometryParser.getAttribute(gradientStyle.getProperties(), "draw:end-color"), 0xff, 0));
                    // parse colors
                    gradient.setAngle(SvgGeometryParser.getFloatAttribute(gradientStyle.getProperties(), "draw:angle", StringHelper.EMPTY) / 10.0f + 90.0f);
                    shapeStyle.setFill(gradient);
                }
            }
        }

        // apply solid fill
        if (fillType == 1) {
            // "none" gives colour 0, whose alpha is zero. toBrush later draws such solid colours
            // with Color2's default colour. A colour that fails to parse also gives 0.
            int color = "none".equals(StringHelper.toLowerCase(fill)) ? 0 : StyleConverter.parseColor(backgroundColor, opacity, 0);
            SolidBrushObj solidBrush = new SolidBrushObj();
            solidBrush.setColor(color);
            shapeStyle.setFill(solidBrush);
        }

        // apply hatch fill
        if (fillType == 2) {
            // Hatch fills follow the same colour rule, stored as the pattern's foreground colour.
            int color = "none".equals(StringHelper.toLowerCase(fill)) ? 0 : StyleConverter.parseColor(backgroundColor, opacity, 0);
            PatternBrushObj solidBrush = new PatternBrushObj();
            solidBrush.setForeColor(color);
            shapeStyle.setFill(solidBrush);
        }

        String borderWidth = SvgGeometryParser.getAttribute(style, "svg:stroke-width");

        // A missing width keeps the current one. Otherwise centimetres are scaled and rounded, so
        // "0.05cm" becomes 1.97 and then 2.
        shapeStyle.getStroke().setWidth(
            StringHelper.isNullOrEmpty(borderWidth) ? shapeStyle.getStroke().getWidth()
                : TypeUtils.toInt(MathUtil.round(parseLength(borderWidth, "cm", 0.0f) * 39.4f)));

        shapeStyle.getStroke().setLineStyle(parseLineStyle(stroke, shapeStyle.getStroke().getLineStyle()));
        SolidBrushObj strokeBrush = new SolidBrushObj();
        shapeStyle.getStroke().setBrush(strokeBrush);
        // Every call installs a new solid stroke brush, so any earlier stroke colour is dropped.
        // Line style 0 gives colour 0; otherwise svg:stroke-color is parsed at full opacity, with
        // 0 on failure.
        strokeBrush.setColor(shapeStyle.getStroke().getLineStyle() == 0 ? 0 : StyleConverter.parseColor(strokeColor, 0xff, 0));

        if (!StringHelper.isNullOrEmpty(textLineThrough)) {
            // Any non-empty value other than "single" turns strike-through off.
            shapeStyle.getFont().setStrikeThrough("single".equals(textLineThrough));
        }

        if (!StringHelper.isNullOrEmpty(fontWeight)) {
            shapeStyle.getFont().setBold("bold".equals(fontWeight));
        }

        if (!StringHelper.isNullOrEmpty(fontStyle)) {
            shapeStyle.getFont().setItalic("italic".equals(fontStyle));
        }

        if (!StringHelper.isNullOrEmpty(textColor)) {
            // An unparsable colour keeps the current text colour.
            shapeStyle.setTextColor(StyleConverter.parseColor(textColor, 0xff, shapeStyle.getTextColor()));
        }

        // generate text align
        String horizontalAlign = StringHelper.isNullOrEmpty(StringHelper.trim(textAlign)) ? textareaHorizontalAlign : textAlign;
        if (!StringHelper.isNullOrEmpty(horizontalAlign)) {
            // center gives 2, justify 4, end or right 1, and start or left 0. Only start and left
            // keep an indent, which is taken from style:position together with the space before.
            // The other alignments reset the indent to 0.
            switch (StyleConverter.keywords.indexOf(horizontalAlign)) {
                case 13:
                    shapeStyle.setTextAlign(2);
                    shapeStyle.setTextIndent(0.0f);
                    break;

                case 14:
                    shapeStyle.setTextAlign(4);
                    shapeStyle.setTextIndent(0.0f);
                    break;

                case 15:
                case 16:
                    shapeStyle.setTextAlign(1);
                    shapeStyle.setTextIndent(0.0f);
                    break;

                case 17:
                case 18:
                    shapeStyle.setTextAlign(0);
                    if (!StringHelper.isNullOrEmpty(textSpaceBefore)) {
                        float[] spaceBefore = {0.0f};
                        // Only "cm" is stripped before parsing here. On failure, the space before
                        // is left unchanged.
                        if (FloatParser.tryParse(StringHelper.replace(textSpaceBefore, "cm", StringHelper.EMPTY), spaceBefore)) {
                            shapeStyle.setSpaceBefore(spaceBefore[0] * 39.4f);
                        }
                    }
                    // apply indentation
                    if (!StringHelper.isNullOrEmpty(StringHelper.trim(textIndent))) {
                        shapeStyle.setTextIndent(parseLength(textIndent, "cm", 0.0f) * 39.4f);
                    }
                    break;
                default:
                    break;
            }
        }
        if (!StringHelper.isNullOrEmpty(textareaVerticalAlign)) {
            // The vertical alignment is ORed into the value the horizontal branch just set: middle
            // adds 0x10, bottom adds 8 and top adds nothing. The horizontal step must run first,
            // because it replaces the value outright.
            switch (StyleConverter.keywords.indexOf(textareaVerticalAlign)) {
                case 19: {
                    shapeStyle.setTextAlign(shapeStyle.getTextAlign() | 0x10);
                    break;
                }

                case 20:
                    shapeStyle.setTextAlign(shapeStyle.getTextAlign() | 0);
                    break;

                case 21:
                    shapeStyle.setTextAlign(shapeStyle.getTextAlign() | 8);
                    break;

                default:
                    break;
            }
        }
        if (!StringHelper.isNullOrEmpty(lineHeight) && (lineHeight.length() > 1)) {
            // "120%" gives 120, and an unparsable value gives 100.
            shapeStyle.setLineHeight(TypeUtils.toInt(parseLength(lineHeight, "%", 100.0f)));
        }
        return shapeStyle;
    }
}
