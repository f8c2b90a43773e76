/*
 * Converts a parsed CSS color node into a color value. parseColor dispatches on the node's numeric
 * type code and, for generic function nodes, on the lowercased function name. It hands the first
 * argument node to one of four private parsers, which walk the argument list with getNext. Numeric
 * rgb and rgba channels go through toColorComponent for clamping and percentage scaling, and hsl
 * and hsla input is converted to RGB by hslToArgb and hueToChannel before CssColor wraps it.
 * Identifiers are resolved through two static keyword maps filled once in the static initializer:
 * membership is tested in one map, but the value returned comes from the other map under the same
 * key.
 */
package com.belvovio.search.internal.core.html.rendering.internal.properties;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.html.rendering.internal.collections.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.graphics.ArgbColor;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.core.html.rendering.internal.colors.CssColor;
import com.belvovio.search.internal.core.html.rendering.internal.helpers.KeywordTable;
import com.belvovio.search.internal.core.html.rendering.internal.helpers.TypeUtils;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Declared abstract, so only subclasses are instantiated. Every instance of every subclass reads
 * the same static maps and function-name table, and no method in this class writes to them after
 * class initialization.
 */
public abstract class CssColorParser extends CssKeywordProperty {

    /**
     * Used by parseColor only to decide whether an identifier is a named color, and handed out by
     * getNamedColors. Static initializers run in textual order, so this map exists before the
     * static block's puts run.
     */
    private static KeywordMap<CssValue> namedColors = new KeywordMap<>();
    /**
     * Holds the values parseColor actually returns for named colors, keyed by the same lowercase
     * keywords as namedColors. It is null until the static block assigns it, which finishes during
     * class initialization before any method of the class can run.
     */
    private static KeywordMap<CssValue> namedColorsAlt;
    /**
     * A name's position in this table is the switch key in parseColor: index 0 selects the rgba
     * parser, 1 hsl and 2 hsla, so reordering or inserting entries changes which parser runs. Each
     * entry carries its opening parenthesis, and any index other than 0 to 2 falls to the default
     * branch and throws. There is no rgb entry because rgb arrives as its own node type.
     */
    private static final KeywordTable colorFunctionNames =
            new KeywordTable("rgba(", "hsl(", "hsla(");

    /**
     * Returns the shared map itself rather than a copy, so a caller that modifies it changes
     * keyword recognition in parseColor for every instance. Its values are the constants from the
     * first map, not the ones parseColor returns.
     */
    @Override
    public KeywordMap<CssValue> getNamedColors() {
        return namedColors;
    }

    @Override
    public CssValue parseColor(CssNode node, CssContext context) {
        // Any type code not listed below throws through unexpectedTokenException, which receives
        // the code.
        switch (node.getType()) {
            // rgb(...) function
            case 27:
                // Only the first argument node is passed; parseRgb reaches the remaining arguments
                // by following getNext, so the argument nodes must be linked in order.
                return parseRgb(node.getFirstArgument());
            // other color functions, chosen by name
            case 41:
                // Lowercasing before the lookup makes the match case-insensitive, so a function
                // name written in any letter case selects the same parser.
                switch (colorFunctionNames.indexOf(StringHelper.toLower(node.getFunctionName()))) {
                    case 0:
                        return parseRgba(node.getFirstArgument());
                    case 1:
                        return parseHsl(node.getFirstArgument());
                    case 2:
                        return parseHsla(node.getFirstArgument());
                    default:
                        // A generic function whose name is not in the table ends here, and the
                        // exception reports the node's type code, not the function name.
                        throw unexpectedTokenException(node.getType());
                }
            // identifier
            case 35:
                // The lowercase form is used for every lookup and comparison below, but the final
                // error reports the identifier as it was written.
                String kw = StringHelper.toLower(node.getIdentifier());
                // This lookup serves only as a membership test. The static block gives both maps
                // the same keywords, so a hit here always has a matching entry in namedColorsAlt.
                CssValue color = namedColors.get(kw);
                if (color != null) {
                    // For example, an identifier written as Red lowercases to red, is found in
                    // namedColors, and yields PredefinedValues.redColor rather than
                    // PredefinedValues.red.
                    return namedColorsAlt.get(kw);
                } else if ("currentcolor".equals(kw)) {
                    return PredefinedValues.currentColor;
                } else if ("initial".equals(kw)) {
                    return PredefinedValues.initial;
                } else {
                    throw invalidValueException(node.getIdentifier());
                }
            // Type code 12 yields the shared empty value instead of an error; nothing else is read
            // from the node.
            case 12:
                return PredefinedValues.emptyValue;
            default:
                throw unexpectedTokenException(node.getType());
        }
    }

    // token type 23 marks a percentage, token type 0 a separator
    private static CssValue parseRgb(CssNode node) {
        // red value
        int r = toColorComponent(node.getFloatValue(), node.getType() == 23);
        // green value
        node = node.getNext();
        // parseRgb accepts arguments with or without a separator node between them. After each
        // value, one node of type 0 is skipped if present, and the next node is read as the
        // following value. A list of value, separator, value, separator, value and a list of three
        // bare values both yield three components. Each component is clamped as a percentage or as
        // a 0 to 255 number according to its own node type, so percentages and plain numbers may
        // be mixed.
        if (node.getType() == 0) {
            node = node.getNext();
        }
        int g = toColorComponent(node.getFloatValue(), node.getType() == 23);
        // blue value
        node = node.getNext();
        if (node.getType() == 0)
            node = node.getNext();
        int b = toColorComponent(node.getFloatValue(), node.getType() == 23);
        // No alpha is read; parsing stops after blue, and any nodes after the third value are
        // ignored.
        return CssColor.fromRgb(r, g, b);
    }

    /**
     * Unlike parseRgb, this always advances exactly two nodes between values, which requires one
     * separator node between every pair of arguments. Four values are read in the order red,
     * green, blue, alpha, and nodes after the alpha are ignored. Red, green and blue follow the
     * same percentage-or-number rule as in rgb.
     */
    private static CssValue parseRgba(CssNode node) {
        // red value
        int r = toColorComponent(node.getFloatValue(), node.getType() == 23);
        // green value
        node = node.getNext().getNext();
        // The first getNext lands on the separator and the second on the green value; the same
        // two-step walk repeats for blue and alpha.
        int g = toColorComponent(node.getFloatValue(), node.getType() == 23);
        // blue value
        node = node.getNext().getNext();
        int b = toColorComponent(node.getFloatValue(), node.getType() == 23);
        // alpha value
        node = node.getNext().getNext();
        // A plain alpha is a factor and is scaled to the byte range before clamping, while a
        // percentage alpha is clamped and scaled like the other components. For example,
        // 0.5 becomes 127.5 before conversion and 1.0 becomes 255. Anything above 1 clamps to 255,
        // and anything below 0 clamps to 0.
        int a = node.getType() == 23
                ? toColorComponent(node.getFloatValue(), true)
                : toColorComponent(TypeUtils.toInt(node.getFloatValue() * 255.0f), false);
        // fromArgb takes alpha first, which differs from the order in which the four values were
        // read.
        return CssColor.fromArgb(a, r, g, b);
    }

    /**
     * Reads hue, saturation and lightness two nodes apart and turns each into a fraction: hue in
     * degrees is divided by 360, and the other two are divided by 100. The node type is never
     * consulted, so a value counts the same whether or not it is a percentage. For example, values
     * 120, 50 and 25 give h = 0.3333, s = 0.5 and l = 0.25.
     */
    private static CssValue parseHsl(CssNode node) {
        // hue value
        float h = node.getFloatValue() / 360f;
        // saturation value
        node = node.getNext().getNext();
        // Saturation and lightness are divided without clamping, so values outside 0 to 100 reach
        // hslToArgb as fractions outside 0..1.
        float s = node.getFloatValue() / 100f;
        // lightness value
        node = node.getNext().getNext();
        float l = node.getFloatValue() / 100f;
        // A fixed alpha factor of 1 is passed, which hslToArgb scales to TypeUtils.toInt(255f).
        ArgbColor color = hslToArgb(h, s, l, 1.00f);
        // The alpha channel decides which value is built: full opacity gives an rgb-style value
        // with no alpha argument, and anything else gives an argb value. Masking each channel with
        // 0xff reads it as 0 to 255 even if a getter returns a signed byte.
        if ((color.getAlpha() & 0xff) == 255) {
            return CssColor.fromRgb(
                    color.getRed() & 0xff,
                    color.getGreen() & 0xff,
                    color.getBlue() & 0xff);
        } else {
            return CssColor.fromArgb(
                    color.getAlpha() & 0xff,
                    color.getRed() & 0xff,
                    color.getGreen() & 0xff,
                    color.getBlue() & 0xff);
        }
    }

    /**
     * Follows the same walk and scaling as parseHsl, with a fourth value read as the alpha factor.
     * The alpha gets no percentage handling and no clamping. For example, an alpha of 0.5 reaches
     * hslToArgb unchanged and becomes TypeUtils.toInt(127.5f) there.
     */
    private static CssValue parseHsla(CssNode node) {
        // hue value
        float h = node.getFloatValue() / 360f;
        // saturation value
        node = node.getNext().getNext();
        float s = node.getFloatValue() / 100f;
        // lightness value
        node = node.getNext().getNext();
        float l = node.getFloatValue() / 100f;
        // alpha factor
        node = node.getNext().getNext();
        // The alpha is taken as a plain factor, with 1 meaning opaque, unlike the hue, saturation
        // and lightness, which are rescaled.
        float a = node.getFloatValue();
        ArgbColor color = hslToArgb(h, s, l, a);
        // An alpha factor of 1 becomes 255 and takes this branch, so a fully opaque hsla builds
        // the same kind of value as hsl.
        if ((color.getAlpha() & 0xff) == 255) {
            return CssColor.fromRgb(
                    color.getRed() & 0xff,
                    color.getGreen() & 0xff,
                    color.getBlue() & 0xff);
        } else {
            return CssColor.fromArgb(
                    color.getAlpha() & 0xff,
                    color.getRed() & 0xff,
                    color.getGreen() & 0xff,
                    color.getBlue() & 0xff);
        }
    }

    /**
     * Converts one rgb or rgba component to an integer in 0..255. Plain numbers are clamped to
     * 0..255 and converted directly. Percentages are clamped to 0..100 and scaled by 255/100. For
     * example, 300 gives 255, -4 gives 0, 50 percent becomes 127.5 before TypeUtils.toInt, and 100
     * percent gives 255.
     */
    private static int toColorComponent(float f, boolean isPercent) {
        if (!isPercent) {
            if (f < 0) {
                return 0;
            }
            // Clamping happens before conversion, so the value passed to TypeUtils.toInt always
            // lies in 0..255.
            if (f > 255) {
                return 255;
            }
            return TypeUtils.toInt(f);
        }
        // Out-of-range percentages are clamped rather than rejected, so -10 percent gives the same
        // result as 0 percent.
        if (f < 0) {
            f = 0;
        }
        if (f > 100) {
            f = 100;
        }
        // Because f has been clamped to 0..100, the product stays at or below 25500 and the result
        // at or below 255.
        return TypeUtils.toInt(f * 255.0f / 100.0f);
    }

    /**
     * Converts fractional HSL to RGB in two steps. First, c2 and c1 are computed as the upper and
     * lower channel levels for the given lightness and saturation. Then each channel samples
     * hueToChannel at the hue shifted by +1/3 for red, 0 for green and -1/3 for blue. For example,
     * h = 0, s = 1, l = 0.5 gives c2 = 1 and c1 = 0; red samples 0.3333 and gets 1, green samples
     * 0 and gets 0, and blue wraps to 0.6667 and gets 0, giving 255, 0, 0.
     */
    private static ArgbColor hslToArgb(float h, float s, float l, float a) {
        // Below half lightness the upper level is l times (1 + s); at or above half it is l + s -
        // l*s. For l = 0.25 and s = 0.5, c2 = 0.25 * 1.5 = 0.375.
        float c2 = (l < 0.5) ? (l * (1 + s)) : (l + s - l * s);
        // c1 mirrors c2 around l, so the two always average to l; with c2 = 0.375 and l = 0.25, c1
        // = 0.125.
        float c1 = 2 * l - c2;
        int r = TypeUtils.toInt(hueToChannel(c1, c2, h + 0.33333333f) * 255);
        int g = TypeUtils.toInt(hueToChannel(c1, c2, h) * 255);
        int b = TypeUtils.toInt(hueToChannel(c1, c2, h - 0.33333333f) * 255);
        // The mask keeps only the low 8 bits of each channel, so a channel outside 0..255 wraps
        // instead of clamping. Alpha is scaled from its 0..1 factor, so 1 gives 255.
        return ArgbColor.fromArgb(TypeUtils.toInt(a * 255), r & 0xFF, g & 0xFF, b & 0xFF);
    }

    /**
     * Returns a channel level between c1 and c2 for a hue given as a fraction of a full turn. The
     * curve rises linearly from c1 to c2 over the first sixth, holds at c2 until one half, falls
     * back to c1 by two thirds and stays at c1 for the rest. With c1 = 0 and c2 = 1, a hue of 0.1
     * gives 0.6, which hslToArgb scales to 153.
     */
    private static float hueToChannel(float c1, float c2, float hue) {
        // A single add or subtract wraps the hue. That is enough for the plus or minus 1/3 offsets
        // applied to a hue in 0..1: -0.3333 becomes 0.6667 and 1.3333 becomes 0.3333.
        if (hue < 0f) {
            hue += 1f;
        }
        if (hue > 1f) {
            hue -= 1f;
        }
        // The thresholds 1/6, 1/2 and 2/3 are tested as 6h < 1, 2h < 1 and 3h < 2, and the tests
        // must stay in this order because each one assumes the earlier ones failed.
        if (6f * hue < 1f) {
            return c1 + (c2 - c1) * hue * 6f;
        }
        if (2f * hue < 1f) {
            return c2;
        }
        if (3f * hue < 2f) {
            // 0.6666667 is 2/3, so the falling ramp reaches c1 at hue 2/3. At hue 0.5 it gives c1
            // + (c2 - c1) * 0.1667 * 6, which is c2, so it joins the plateau without a jump.
            return c1 + (c2 - c1) * (0.6666667f - hue) * 6f;
        }
        // From two thirds up to a full turn, the channel stays at its lower level c1.
        return c1;
    }

    static {
        // Adds the 148 named color keywords, transparent included, to the membership map. Keys
        // must be lowercase because parseColor lowercases identifiers before the lookup, so a
        // mixed-case key would never match.
        namedColors.put("aliceblue", PredefinedValues.aliceblue);
        namedColors.put("antiquewhite", PredefinedValues.antiquewhite);
        namedColors.put("aqua", PredefinedValues.aqua);
        namedColors.put("aquamarine", PredefinedValues.aquamarine);
        namedColors.put("azure", PredefinedValues.azure);
        namedColors.put("beige", PredefinedValues.beige);
        namedColors.put("bisque", PredefinedValues.bisque);
        namedColors.put("black", PredefinedValues.black);
        namedColors.put("blanchedalmond", PredefinedValues.blanchedalmond);
        namedColors.put("blue", PredefinedValues.blue);
        namedColors.put("blueviolet", PredefinedValues.blueviolet);
        namedColors.put("brown", PredefinedValues.brown);
        namedColors.put("burlywood", PredefinedValues.burlywood);
        namedColors.put("cadetblue", PredefinedValues.cadetblue);
        namedColors.put("chartreuse", PredefinedValues.chartreuse);
        namedColors.put("chocolate", PredefinedValues.chocolate);
        namedColors.put("coral", PredefinedValues.coral);
        namedColors.put("cornflowerblue", PredefinedValues.cornflowerblue);
        namedColors.put("cornsilk", PredefinedValues.cornsilk);
        namedColors.put("crimson", PredefinedValues.crimson);
        namedColors.put("cyan", PredefinedValues.cyan);
        namedColors.put("darkblue", PredefinedValues.darkblue);
        namedColors.put("darkcyan", PredefinedValues.darkcyan);
        namedColors.put("darkgoldenrod", PredefinedValues.darkgoldenrod);
        namedColors.put("darkgray", PredefinedValues.darkgray);
        namedColors.put("darkgreen", PredefinedValues.darkgreen);
        // The gray and grey spellings are separate keys, each bound to its own constant, and both
        // must stay for either spelling to be accepted.
        namedColors.put("darkgrey", PredefinedValues.darkgrey);
        namedColors.put("darkkhaki", PredefinedValues.darkkhaki);
        namedColors.put("darkmagenta", PredefinedValues.darkmagenta);
        namedColors.put("darkolivegreen", PredefinedValues.darkolivegreen);
        namedColors.put("darkorange", PredefinedValues.darkorange);
        namedColors.put("darkorchid", PredefinedValues.darkorchid);
        namedColors.put("darkred", PredefinedValues.darkred);
        namedColors.put("darksalmon", PredefinedValues.darksalmon);
        namedColors.put("darkseagreen", PredefinedValues.darkseagreen);
        namedColors.put("darkslateblue", PredefinedValues.darkslateblue);
        namedColors.put("darkslategray", PredefinedValues.darkslategray);
        namedColors.put("darkslategrey", PredefinedValues.darkslategrey);
        namedColors.put("darkturquoise", PredefinedValues.darkturquoise);
        namedColors.put("darkviolet", PredefinedValues.darkviolet);
        namedColors.put("deeppink", PredefinedValues.deeppink);
        namedColors.put("deepskyblue", PredefinedValues.deepskyblue);
        namedColors.put("dimgray", PredefinedValues.dimgray);
        namedColors.put("dimgrey", PredefinedValues.dimgrey);
        namedColors.put("dodgerblue", PredefinedValues.dodgerblue);
        namedColors.put("firebrick", PredefinedValues.firebrick);
        namedColors.put("floralwhite", PredefinedValues.floralwhite);
        namedColors.put("forestgreen", PredefinedValues.forestgreen);
        namedColors.put("fuchsia", PredefinedValues.fuchsia);
        namedColors.put("gainsboro", PredefinedValues.gainsboro);
        namedColors.put("ghostwhite", PredefinedValues.ghostwhite);
        namedColors.put("gold", PredefinedValues.gold);
        namedColors.put("goldenrod", PredefinedValues.goldenrod);
        namedColors.put("gray", PredefinedValues.gray);
        namedColors.put("green", PredefinedValues.green);
        namedColors.put("greenyellow", PredefinedValues.greenyellow);
        namedColors.put("grey", PredefinedValues.grey);
        namedColors.put("honeydew", PredefinedValues.honeydew);
        namedColors.put("hotpink", PredefinedValues.hotpink);
        namedColors.put("indianred", PredefinedValues.indianred);
        namedColors.put("indigo", PredefinedValues.indigo);
        namedColors.put("ivory", PredefinedValues.ivory);
        namedColors.put("khaki", PredefinedValues.khaki);
        namedColors.put("lavender", PredefinedValues.lavender);
        namedColors.put("lavenderblush", PredefinedValues.lavenderblush);
        namedColors.put("lawngreen", PredefinedValues.lawngreen);
        namedColors.put("lemonchiffon", PredefinedValues.lemonchiffon);
        namedColors.put("lightblue", PredefinedValues.lightblue);
        namedColors.put("lightcoral", PredefinedValues.lightcoral);
        namedColors.put("lightcyan", PredefinedValues.lightcyan);
        namedColors.put("lightgoldenrodyellow", PredefinedValues.lightgoldenrodyellow);
        namedColors.put("lightgray", PredefinedValues.lightgray);
        namedColors.put("lightgreen", PredefinedValues.lightgreen);
        namedColors.put("lightgrey", PredefinedValues.lightgrey);
        namedColors.put("lightpink", PredefinedValues.lightpink);
        namedColors.put("lightsalmon", PredefinedValues.lightsalmon);
        namedColors.put("lightseagreen", PredefinedValues.lightseagreen);
        namedColors.put("lightskyblue", PredefinedValues.lightskyblue);
        namedColors.put("lightslategray", PredefinedValues.lightslategray);
        namedColors.put("lightslategrey", PredefinedValues.lightslategrey);
        namedColors.put("lightsteelblue", PredefinedValues.lightsteelblue);
        namedColors.put("lightyellow", PredefinedValues.lightyellow);
        namedColors.put("lime", PredefinedValues.lime);
        namedColors.put("limegreen", PredefinedValues.limegreen);
        namedColors.put("linen", PredefinedValues.linen);
        namedColors.put("magenta", PredefinedValues.magenta);
        namedColors.put("maroon", PredefinedValues.maroon);
        namedColors.put("mediumaquamarine", PredefinedValues.mediumaquamarine);
        namedColors.put("mediumblue", PredefinedValues.mediumblue);
        namedColors.put("mediumorchid", PredefinedValues.mediumorchid);
        namedColors.put("mediumpurple", PredefinedValues.mediumpurple);
        namedColors.put("mediumseagreen", PredefinedValues.mediumseagreen);
        namedColors.put("mediumslateblue", PredefinedValues.mediumslateblue);
        namedColors.put("mediumspringgreen", PredefinedValues.mediumspringgreen);
        namedColors.put("mediumturquoise", PredefinedValues.mediumturquoise);
        namedColors.put("mediumvioletred", PredefinedValues.mediumvioletred);
        namedColors.put("midnightblue", PredefinedValues.midnightblue);
        namedColors.put("mintcream", PredefinedValues.mintcream);
        namedColors.put("mistyrose", PredefinedValues.mistyrose);
        namedColors.put("moccasin", PredefinedValues.moccasin);
        namedColors.put("navajowhite", PredefinedValues.navajowhite);
        namedColors.put("navy", PredefinedValues.navy);
        namedColors.put("oldlace", PredefinedValues.oldlace);
        namedColors.put("olive", PredefinedValues.olive);
        namedColors.put("olivedrab", PredefinedValues.olivedrab);
        namedColors.put("orange", PredefinedValues.orange);
        namedColors.put("orangered", PredefinedValues.orangered);
        namedColors.put("orchid", PredefinedValues.orchid);
        namedColors.put("palegoldenrod", PredefinedValues.palegoldenrod);
        namedColors.put("palegreen", PredefinedValues.palegreen);
        namedColors.put("paleturquoise", PredefinedValues.paleturquoise);
        namedColors.put("palevioletred", PredefinedValues.palevioletred);
        namedColors.put("papayawhip", PredefinedValues.papayawhip);
        namedColors.put("peachpuff", PredefinedValues.peachpuff);
        namedColors.put("peru", PredefinedValues.peru);
        namedColors.put("pink", PredefinedValues.pink);
        namedColors.put("plum", PredefinedValues.plum);
        namedColors.put("powderblue", PredefinedValues.powderblue);
        namedColors.put("purple", PredefinedValues.purple);
        namedColors.put("red", PredefinedValues.red);
        namedColors.put("rosybrown", PredefinedValues.rosybrown);
        namedColors.put("royalblue", PredefinedValues.royalblue);
        namedColors.put("saddlebrown", PredefinedValues.saddlebrown);
        namedColors.put("salmon", PredefinedValues.salmon);
        namedColors.put("sandybrown", PredefinedValues.sandybrown);
        namedColors.put("seagreen", PredefinedValues.seagreen);
        namedColors.put("seashell", PredefinedValues.seashell);
        namedColors.put("sienna", PredefinedValues.sienna);
        namedColors.put("silver", PredefinedValues.silver);
        namedColors.put("skyblue", PredefinedValues.skyblue);
        namedColors.put("slateblue", PredefinedValues.slateblue);
        namedColors.put("slategray", PredefinedValues.slategray);
        namedColors.put("slategrey", PredefinedValues.slategrey);
        namedColors.put("snow", PredefinedValues.snow);
        namedColors.put("springgreen", PredefinedValues.springgreen);
        namedColors.put("steelblue", PredefinedValues.steelblue);
        namedColors.put("tan", PredefinedValues.tan);
        namedColors.put("teal", PredefinedValues.teal);
        namedColors.put("thistle", PredefinedValues.thistle);
        namedColors.put("tomato", PredefinedValues.tomato);
        namedColors.put("turquoise", PredefinedValues.turquoise);
        namedColors.put("violet", PredefinedValues.violet);
        namedColors.put("wheat", PredefinedValues.wheat);
        namedColors.put("white", PredefinedValues.white);
        namedColors.put("whitesmoke", PredefinedValues.whitesmoke);
        namedColors.put("yellow", PredefinedValues.yellow);
        namedColors.put("yellowgreen", PredefinedValues.yellowgreen);
        // transparent sits in the same map as the named colors, so parseColor resolves it like any
        // other color keyword.
        namedColors.put("transparent", PredefinedValues.transparent);

        // The 28 system color keywords follow; they use the same lowercase lookup as the named
        // colors.
        namedColors.put("activeborder", PredefinedValues.activeBorder);
        namedColors.put("activecaption", PredefinedValues.activeCaption);
        namedColors.put("appworkspace", PredefinedValues.appWorkspace);
        namedColors.put("background", PredefinedValues.background);
        namedColors.put("buttonface", PredefinedValues.buttonFace);
        namedColors.put("buttonhighlight", PredefinedValues.buttonHighlight);
        namedColors.put("buttonshadow", PredefinedValues.buttonShadow);
        namedColors.put("buttontext", PredefinedValues.buttonText);
        namedColors.put("captiontext", PredefinedValues.captionText);
        namedColors.put("graytext", PredefinedValues.grayText);
        namedColors.put("highlight", PredefinedValues.highlight);
        namedColors.put("highlighttext", PredefinedValues.highlightText);
        namedColors.put("inactiveborder", PredefinedValues.inactiveBorder);
        namedColors.put("inactivecaption", PredefinedValues.inactiveCaption);
        namedColors.put("inactivecaptiontext", PredefinedValues.inactiveCaptionText);
        namedColors.put("infobackground", PredefinedValues.infoBackground);
        namedColors.put("infotext", PredefinedValues.infoText);
        // The value bound here is never returned by parseColor, which only tests the key, so the
        // constant's name need not follow the keyword; window below is bound the same way.
        namedColors.put("menu", PredefinedValues.systemMenu);
        namedColors.put("menutext", PredefinedValues.menuText);
        namedColors.put("scrollbar", PredefinedValues.scrollbar);
        namedColors.put("threeddarkshadow", PredefinedValues.threeDDarkShadow);
        namedColors.put("threedface", PredefinedValues.threeDFace);
        namedColors.put("threedhighlight", PredefinedValues.threeDHighlight);
        namedColors.put("threedlightshadow", PredefinedValues.threeDLightShadow);
        namedColors.put("threedshadow", PredefinedValues.threeDShadow);
        namedColors.put("window", PredefinedValues.systemWindow);
        namedColors.put("windowframe", PredefinedValues.windowFrame);
        namedColors.put("windowtext", PredefinedValues.windowText);

        // The second map is created only after the first is complete and receives the same keys in
        // the same order. A keyword added to namedColors must also be added here, or parseColor
        // would return whatever namedColorsAlt.get yields for a missing key.
        namedColorsAlt = new KeywordMap<>();
        // These values, not the constants in the first map, are what parseColor returns; for
        // example, aqua yields aquaColor.
        namedColorsAlt.put("aliceblue", PredefinedValues.aliceblueColor);
        namedColorsAlt.put("antiquewhite", PredefinedValues.antiquewhiteColor);
        namedColorsAlt.put("aqua", PredefinedValues.aquaColor);
        namedColorsAlt.put("aquamarine", PredefinedValues.aquamarineColor);
        namedColorsAlt.put("azure", PredefinedValues.azureColor);
        namedColorsAlt.put("beige", PredefinedValues.beigeColor);
        namedColorsAlt.put("bisque", PredefinedValues.bisqueColor);
        namedColorsAlt.put("black", PredefinedValues.blackColor);
        namedColorsAlt.put("blanchedalmond", PredefinedValues.blanchedalmondColor);
        namedColorsAlt.put("blue", PredefinedValues.blueColor);
        namedColorsAlt.put("blueviolet", PredefinedValues.bluevioletColor);
        namedColorsAlt.put("brown", PredefinedValues.brownColor);
        namedColorsAlt.put("burlywood", PredefinedValues.burlywoodColor);
        namedColorsAlt.put("cadetblue", PredefinedValues.cadetblueColor);
        namedColorsAlt.put("chartreuse", PredefinedValues.chartreuseColor);
        namedColorsAlt.put("chocolate", PredefinedValues.chocolateColor);
        namedColorsAlt.put("coral", PredefinedValues.coralColor);
        namedColorsAlt.put("cornflowerblue", PredefinedValues.cornflowerblueColor);
        namedColorsAlt.put("cornsilk", PredefinedValues.cornsilkColor);
        namedColorsAlt.put("crimson", PredefinedValues.crimsonColor);
        namedColorsAlt.put("cyan", PredefinedValues.cyanColor);
        namedColorsAlt.put("darkblue", PredefinedValues.darkblueColor);
        namedColorsAlt.put("darkcyan", PredefinedValues.darkcyanColor);
        namedColorsAlt.put("darkgoldenrod", PredefinedValues.darkgoldenrodColor);
        namedColorsAlt.put("darkgray", PredefinedValues.darkgrayColor);
        namedColorsAlt.put("darkgreen", PredefinedValues.darkgreenColor);
        namedColorsAlt.put("darkgrey", PredefinedValues.darkgreyColor);
        namedColorsAlt.put("darkkhaki", PredefinedValues.darkkhakiColor);
        namedColorsAlt.put("darkmagenta", PredefinedValues.darkmagentaColor);
        namedColorsAlt.put("darkolivegreen", PredefinedValues.darkolivegreenColor);
        namedColorsAlt.put("darkorange", PredefinedValues.darkorangeColor);
        namedColorsAlt.put("darkorchid", PredefinedValues.darkorchidColor);
        namedColorsAlt.put("darkred", PredefinedValues.darkredColor);
        namedColorsAlt.put("darksalmon", PredefinedValues.darksalmonColor);
        namedColorsAlt.put("darkseagreen", PredefinedValues.darkseagreenColor);
        namedColorsAlt.put("darkslateblue", PredefinedValues.darkslateblueColor);
        namedColorsAlt.put("darkslategray", PredefinedValues.darkslategrayColor);
        namedColorsAlt.put("darkslategrey", PredefinedValues.darkslategreyColor);
        namedColorsAlt.put("darkturquoise", PredefinedValues.darkturquoiseColor);
        namedColorsAlt.put("darkviolet", PredefinedValues.darkvioletColor);
        namedColorsAlt.put("deeppink", PredefinedValues.deeppinkColor);
        namedColorsAlt.put("deepskyblue", PredefinedValues.deepskyblueColor);
        namedColorsAlt.put("dimgray", PredefinedValues.dimgrayColor);
        namedColorsAlt.put("dimgrey", PredefinedValues.dimgreyColor);
        namedColorsAlt.put("dodgerblue", PredefinedValues.dodgerblueColor);
        namedColorsAlt.put("firebrick", PredefinedValues.firebrickColor);
        namedColorsAlt.put("floralwhite", PredefinedValues.floralwhiteColor);
        namedColorsAlt.put("forestgreen", PredefinedValues.forestgreenColor);
        namedColorsAlt.put("fuchsia", PredefinedValues.fuchsiaColor);
        namedColorsAlt.put("gainsboro", PredefinedValues.gainsboroColor);
        namedColorsAlt.put("ghostwhite", PredefinedValues.ghostwhiteColor);
        namedColorsAlt.put("gold", PredefinedValues.goldColor);
        namedColorsAlt.put("goldenrod", PredefinedValues.goldenrodColor);
        namedColorsAlt.put("gray", PredefinedValues.grayColor);
        namedColorsAlt.put("green", PredefinedValues.greenColor);
        namedColorsAlt.put("greenyellow", PredefinedValues.greenyellowColor);
        namedColorsAlt.put("grey", PredefinedValues.greyColor);
        namedColorsAlt.put("honeydew", PredefinedValues.honeydewColor);
        namedColorsAlt.put("hotpink", PredefinedValues.hotpinkColor);
        namedColorsAlt.put("indianred", PredefinedValues.indianredColor);
        namedColorsAlt.put("indigo", PredefinedValues.indigoColor);
        namedColorsAlt.put("ivory", PredefinedValues.ivoryColor);
        namedColorsAlt.put("khaki", PredefinedValues.khakiColor);
        namedColorsAlt.put("lavender", PredefinedValues.lavenderColor);
        namedColorsAlt.put("lavenderblush", PredefinedValues.lavenderblushColor);
        namedColorsAlt.put("lawngreen", PredefinedValues.lawngreenColor);
        namedColorsAlt.put("lemonchiffon", PredefinedValues.lemonchiffonColor);
        namedColorsAlt.put("lightblue", PredefinedValues.lightblueColor);
        namedColorsAlt.put("lightcoral", PredefinedValues.lightcoralColor);
        namedColorsAlt.put("lightcyan", PredefinedValues.lightcyanColor);
        namedColorsAlt.put("lightgoldenrodyellow", PredefinedValues.lightgoldenrodyellowColor);
        namedColorsAlt.put("lightgray", PredefinedValues.lightgrayColor);
        namedColorsAlt.put("lightgreen", PredefinedValues.lightgreenColor);
        namedColorsAlt.put("lightgrey", PredefinedValues.lightgreyColor);
        namedColorsAlt.put("lightpink", PredefinedValues.lightpinkColor);
        namedColorsAlt.put("lightsalmon", PredefinedValues.lightsalmonColor);
        namedColorsAlt.put("lightseagreen", PredefinedValues.lightseagreenColor);
        namedColorsAlt.put("lightskyblue", PredefinedValues.lightskyblueColor);
        namedColorsAlt.put("lightslategray", PredefinedValues.lightslategrayColor);
        namedColorsAlt.put("lightslategrey", PredefinedValues.lightslategreyColor);
        namedColorsAlt.put("lightsteelblue", PredefinedValues.lightsteelblueColor);
        namedColorsAlt.put("lightyellow", PredefinedValues.lightyellowColor);
        namedColorsAlt.put("lime", PredefinedValues.limeColor);
        namedColorsAlt.put("limegreen", PredefinedValues.limegreenColor);
        namedColorsAlt.put("linen", PredefinedValues.linenColor);
        namedColorsAlt.put("magenta", PredefinedValues.magentaColor);
        namedColorsAlt.put("maroon", PredefinedValues.maroonColor);
        namedColorsAlt.put("mediumaquamarine", PredefinedValues.mediumaquamarineColor);
        namedColorsAlt.put("mediumblue", PredefinedValues.mediumblueColor);
        namedColorsAlt.put("mediumorchid", PredefinedValues.mediumorchidColor);
        namedColorsAlt.put("mediumpurple", PredefinedValues.mediumpurpleColor);
        namedColorsAlt.put("mediumseagreen", PredefinedValues.mediumseagreenColor);
        namedColorsAlt.put("mediumslateblue", PredefinedValues.mediumslateblueColor);
        namedColorsAlt.put("mediumspringgreen", PredefinedValues.mediumspringgreenColor);
        namedColorsAlt.put("mediumturquoise", PredefinedValues.mediumturquoiseColor);
        namedColorsAlt.put("mediumvioletred", PredefinedValues.mediumvioletredColor);
        namedColorsAlt.put("midnightblue", PredefinedValues.midnightblueColor);
        namedColorsAlt.put("mintcream", PredefinedValues.mintcreamColor);
        namedColorsAlt.put("mistyrose", PredefinedValues.mistyroseColor);
        namedColorsAlt.put("moccasin", PredefinedValues.moccasinColor);
        namedColorsAlt.put("navajowhite", PredefinedValues.navajowhiteColor);
        namedColorsAlt.put("navy", PredefinedValues.navyColor);
        namedColorsAlt.put("oldlace", PredefinedValues.oldlaceColor);
        namedColorsAlt.put("olive", PredefinedValues.oliveColor);
        namedColorsAlt.put("olivedrab", PredefinedValues.olivedrabColor);
        namedColorsAlt.put("orange", PredefinedValues.orangeColor);
        namedColorsAlt.put("orangered", PredefinedValues.orangeredColor);
        namedColorsAlt.put("orchid", PredefinedValues.orchidColor);
        namedColorsAlt.put("palegoldenrod", PredefinedValues.palegoldenrodColor);
        namedColorsAlt.put("palegreen", PredefinedValues.palegreenColor);
        namedColorsAlt.put("paleturquoise", PredefinedValues.paleturquoiseColor);
        namedColorsAlt.put("palevioletred", PredefinedValues.palevioletredColor);
        namedColorsAlt.put("papayawhip", PredefinedValues.papayawhipColor);
        namedColorsAlt.put("peachpuff", PredefinedValues.peachpuffColor);
        namedColorsAlt.put("peru", PredefinedValues.peruColor);
        namedColorsAlt.put("pink", PredefinedValues.pinkColor);
        namedColorsAlt.put("plum", PredefinedValues.plumColor);
        namedColorsAlt.put("powderblue", PredefinedValues.powderblueColor);
        namedColorsAlt.put("purple", PredefinedValues.purpleColor);
        namedColorsAlt.put("red", PredefinedValues.redColor);
        namedColorsAlt.put("rosybrown", PredefinedValues.rosybrownColor);
        namedColorsAlt.put("royalblue", PredefinedValues.royalblueColor);
        namedColorsAlt.put("saddlebrown", PredefinedValues.saddlebrownColor);
        namedColorsAlt.put("salmon", PredefinedValues.salmonColor);
        namedColorsAlt.put("sandybrown", PredefinedValues.sandybrownColor);
        namedColorsAlt.put("seagreen", PredefinedValues.seagreenColor);
        namedColorsAlt.put("seashell", PredefinedValues.seashellColor);
        namedColorsAlt.put("sienna", PredefinedValues.siennaColor);
        namedColorsAlt.put("silver", PredefinedValues.silverColor);
        namedColorsAlt.put("skyblue", PredefinedValues.skyblueColor);
        namedColorsAlt.put("slateblue", PredefinedValues.slateblueColor);
        namedColorsAlt.put("slategray", PredefinedValues.slategrayColor);
        namedColorsAlt.put("slategrey", PredefinedValues.slategreyColor);
        namedColorsAlt.put("snow", PredefinedValues.snowColor);
        namedColorsAlt.put("springgreen", PredefinedValues.springgreenColor);
        namedColorsAlt.put("steelblue", PredefinedValues.steelblueColor);
        namedColorsAlt.put("tan", PredefinedValues.tanColor);
        namedColorsAlt.put("teal", PredefinedValues.tealColor);
        namedColorsAlt.put("thistle", PredefinedValues.thistleColor);
        namedColorsAlt.put("tomato", PredefinedValues.tomatoColor);
        namedColorsAlt.put("turquoise", PredefinedValues.turquoiseColor);
        namedColorsAlt.put("violet", PredefinedValues.violetColor);
        namedColorsAlt.put("wheat", PredefinedValues.wheatColor);
        namedColorsAlt.put("white", PredefinedValues.whiteColor);
        namedColorsAlt.put("whitesmoke", PredefinedValues.whitesmokeColor);
        namedColorsAlt.put("yellow", PredefinedValues.yellowColor);
        namedColorsAlt.put("yellowgreen", PredefinedValues.yellowgreenColor);
        // transparent again resolves through this map, so parseColor returns transparentColor for
        // it.
        namedColorsAlt.put("transparent", PredefinedValues.transparentColor);

        // The system color keywords repeat here, matching the second block of namedColors one for
        // one.
        namedColorsAlt.put("activeborder", PredefinedValues.activeBorderColor);
        namedColorsAlt.put("activecaption", PredefinedValues.activeCaptionColor);
        namedColorsAlt.put("appworkspace", PredefinedValues.appWorkspaceColor);
        namedColorsAlt.put("background", PredefinedValues.backgroundColor);
        namedColorsAlt.put("buttonface", PredefinedValues.buttonFaceColor);
        namedColorsAlt.put("buttonhighlight", PredefinedValues.buttonHighlightColor);
        namedColorsAlt.put("buttonshadow", PredefinedValues.buttonShadowColor);
        namedColorsAlt.put("buttontext", PredefinedValues.buttonTextColor);
        namedColorsAlt.put("captiontext", PredefinedValues.captionTextColor);
        namedColorsAlt.put("graytext", PredefinedValues.grayTextColor);
        namedColorsAlt.put("highlight", PredefinedValues.highlightColor);
        namedColorsAlt.put("highlighttext", PredefinedValues.highlightTextColor);
        namedColorsAlt.put("inactiveborder", PredefinedValues.inactiveBorderColor);
        namedColorsAlt.put("inactivecaption", PredefinedValues.inactiveCaptionColor);
        namedColorsAlt.put("inactivecaptiontext", PredefinedValues.inactiveCaptionTextColor);
        namedColorsAlt.put("infobackground", PredefinedValues.infoBackgroundColor);
        namedColorsAlt.put("infotext", PredefinedValues.infoTextColor);
        // menu maps to menuColor here, while the first map binds it to systemMenu; only this
        // entry's value reaches parseColor's caller.
        namedColorsAlt.put("menu", PredefinedValues.menuColor);
        namedColorsAlt.put("menutext", PredefinedValues.menuTextColor);
        namedColorsAlt.put("scrollbar", PredefinedValues.scrollbarColor);
        namedColorsAlt.put("threeddarkshadow", PredefinedValues.threeDDarkShadowColor);
        namedColorsAlt.put("threedface", PredefinedValues.threeDFaceColor);
        namedColorsAlt.put("threedhighlight", PredefinedValues.threeDHighlightColor);
        namedColorsAlt.put("threedlightshadow", PredefinedValues.threeDLightShadowColor);
        namedColorsAlt.put("threedshadow", PredefinedValues.threeDShadowColor);
        // window maps to windowColor here, while the first map uses systemWindow; as with menu,
        // only this value is returned.
        namedColorsAlt.put("window", PredefinedValues.windowColor);
        namedColorsAlt.put("windowframe", PredefinedValues.windowFrameColor);
        // After this last entry, both maps hold the same 176 keys, and no method in this class
        // adds to either map afterward.
        namedColorsAlt.put("windowtext", PredefinedValues.windowTextColor);

    }
}
