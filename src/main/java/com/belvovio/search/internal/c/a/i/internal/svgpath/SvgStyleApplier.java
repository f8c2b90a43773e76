/*
 * Turns the SVG presentation settings of one element into drawing state on a ClipElement fragment:
 * transform, fill rule, fill paint, stroke brush and clip. applyElementStyle drives the work. It
 * feeds each declaration of the inline style attribute, and then each element attribute, through
 * applyStyleProperty. That method either writes to the fragment directly or records stroke and
 * opacity values in a StrokeState created for the call. Once all properties are read,
 * applyElementStyle combines the opacities, builds the stroke brush and may add a default black
 * fill. Paint values go through applyPaint, which resolves url references in the shared
 * elementsById map into linear gradients, radial gradients (built by buildRadialGradient) or
 * patterns, and otherwise builds a solid brush from parseColor.
 */
package com.belvovio.search.internal.c.a.i.internal.svgpath;

import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.c.a.i.internal.arrays.IntParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.collections.AttributeEntry;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.ColorBlend;
import com.belvovio.search.internal.geometry.matrix.LinearGradientBrushData;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.geometry.matrix.TransformedElement;
import com.belvovio.search.internal.c.a.i.internal.context.RenderContext;
import com.belvovio.search.internal.c.a.i.internal.converters.ColorConverter;
import com.belvovio.search.internal.imaging.internal.raster.TransformFactory;
import com.belvovio.search.internal.c.a.i.internal.defaults.EmptyDoubles;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.graphics.ArgbColor;
import com.belvovio.search.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.lists.FloatList;
import com.belvovio.search.internal.c.a.i.internal.render.ArcSegment;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.c.a.i.internal.styling.StyleFinisher;
import com.belvovio.search.internal.c.a.i.internal.svg.SvgElement;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.c.a.i.internal.util.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Between calls an instance keeps only the id map and the alias table. Per-element stroke and
 * opacity values live in the StrokeState passed along, so one applier can style many elements in
 * turn.
 */
class SvgStyleApplier {

    /**
     * Tags that receive a black fill when no fill is given anywhere; any tag not listed, for
     * example g, stays unpainted in that case.
     */
    private final List<String> shapeTags =
            Arrays.asList(new String[]{"path", "circle", "rect", "ellipse", "polygon"});
    private final LengthParser lengthParser;
    private final TransformParser transformParser;
    /**
     * Besides turning mask elements into clip paths through parsePathData, this collaborator
     * supplies the document that renders pattern children in applyPaint.
     */
    private final SvgElementConverter clipPathResolver;

    /**
     * Maps element ids to elements for url(#id) and xlink:href lookups. Nothing in this class adds
     * entries: the map is only read here and handed out by getElementsById, so it must be filled
     * before styling for references to resolve. References to unknown ids are skipped without
     * error.
     */
    private final Dictionary<String, SvgElement> elementsById =
            new Dictionary<String, SvgElement>();

    /**
     * Maps an alias name to its canonical name; normalizeColorName applies these by substring
     * replacement before a color name is resolved.
     */
    private final Dictionary<String, String> colorAliases =
            new Dictionary<String, String>();

    /**
     * Aliases are loaded here so parseColor can rely on them from the first call.
     */
    SvgStyleApplier(SvgElementConverter clipPathResolver,
                    LengthParser lengthParser, TransformParser transformParser) {
        this.lengthParser = lengthParser;
        this.transformParser = transformParser;
        this.clipPathResolver = clipPathResolver;
        initColorAliases();
    }

    /**
     * Returns the field itself, which is how callers register elements for later reference lookup.
     */
    public Dictionary<String, SvgElement> getElementsById() {
        return this.elementsById;
    }

    /**
     * Apply styles
     */
    void applyElementStyle(ClipElement fragment, SvgElement element, SizeF size, RenderContext context) {
        // Everything runs inside one try. A RuntimeException at any step ends styling for the
        // element, and whatever was already set on the fragment stays in place.
        try {
            // A fresh state for each element, so stroke and opacity values never carry over from
            // one element to the next.
            StrokeState state = new StrokeState();
            // Records a fill declared inside the style attribute, which attrs.containsKey("fill")
            // cannot see; the default-fill decision near the end depends on it.
            boolean fillInStyle = false;

            // Fill rule 1 is the value that "winding" maps to.
            fragment.setFillRule(1);

            AttributeMap attrs = element.getAttributes();

            fragment.setTransform(element.getTransform().getMatrix());

            if (attrs.containsKey("style")) {
                String style = attrs.get("style").toString();
                // Declarations are split on semicolons and also on line breaks and tabs, so a
                // style spread over several lines still breaks into single declarations.
                String[] styles = StringHelper.split(style, new String[]{";", "\r", "\n", "\t"}, 1);

                for (String styleString : styles) {
                    // A declaration without a colon has no kva[1] and is skipped.
                    String[] kva = StringHelper.split(styleString, ':');
                    if (kva.length < 2) {
                        continue;
                    }
                    // The part before the first colon is the key and the next part is the value,
                    // both trimmed; "stroke : red" gives "stroke" and "red".
                    String styleKey = StringHelper.trim(kva[0]);
                    String styleValue = StringHelper.trim(kva[1]);
                    if ("fill".equals(styleKey)) {
                        fillInStyle = true;
                    }
                    // Style declarations are applied before plain attributes. When both set the
                    // same StrokeState field, the attribute's value is written last and wins.
                    applyStyleProperty(styleKey, styleValue, fragment, element, size, state, context);
                }

            }

            // Every attribute is passed along, not only presentation properties. Keys whose code
            // matches no case change nothing, apart from the scale step that applyStyleProperty
            // runs on every call.
            Iterator iterator = attrs.entryIterator();
            try {
                while (iterator.hasNext()) {
                    AttributeEntry p = (AttributeEntry) iterator.next();
                    String pKey = StringHelper.trim(p.getKey().toString());
                    String pValue = StringHelper.trim(p.getValue().toString());
                    applyStyleProperty(pKey, pValue, fragment, element, size, state, context);
                }
            } finally {
                // Disposal sits in finally, so the iterator is released even if iteration throws.
                if (TypeUtils.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            // An opacity of exactly zero removes the fill paint entirely rather than making it
            // transparent; other values scale the alpha below.
            if (state.fillOpacity == 0 || state.opacity == 0) {
                fragment.setPaint((Brush) null);
            } else {
                // Only a solid brush gets the opacities folded into its color; gradient and
                // pattern paint keep their own alpha.
                if (fragment.getPaint() != null && TypeUtils.isInstanceOfType(fragment.getPaint(), SolidBrush.class)) {
                    SolidBrush solidBrush = (SolidBrush) fragment.getPaint();
                    Color2 color = solidBrush.getColor();
                    // Both opacities multiply the existing alpha and the result is truncated:
                    // alpha 255 with fill-opacity 0.5 and opacity 0.8 gives (int) 102.0, that is
                    // 102.
                    solidBrush.setColor(
                            new Color2((int) (color.getAlpha() * state.fillOpacity * state.opacity),
                                    color.getRed(), color.getGreen(), color.getBlue()));
                }
            }

            // A stroke brush is built only when a stroke color was set and the width is neither
            // about 0 nor about -1. A width of about -1 is skipped just like zero.
            if (state.hasStroke && !FloatHash.approxEquals(state.strokeWidth, 0) && !FloatHash.approxEquals(state.strokeWidth, -1)) {
                Color2 strokeBrushColor = Color2.TRANSPARENT;

                // A stroke-opacity of 0 or below leaves the brush color transparent. A value
                // between 0 and 1 scales the alpha and rounds it, so alpha 255 at 0.4 becomes 102.
                // A value of 1 or more keeps the color unchanged.
                if (state.strokeOpacity > 0) {
                    if (state.strokeOpacity < 1) {
                        int alpha = TypeUtils.roundToInt(state.strokeColor.getAlpha() * state.strokeOpacity);
                        strokeBrushColor = new Color2(alpha, state.strokeColor.getRed(), state.strokeColor.getGreen(), state.strokeColor.getBlue());
                    } else {
                        strokeBrushColor = state.strokeColor;
                    }
                }

                // The width is multiplied by the factor MathUtil.computeScaleFactor derives from
                // state.scale, which is the scale read from the element's transform attribute.
                BrushShader brush = new BrushShader(strokeBrushColor, state.strokeWidth * MathUtil.computeScaleFactor(state.scale));

                // Dash lengths are passed in units of stroke width: with width 2, "4,2" becomes
                // [2, 1]. A single value or an empty array sets no pattern. The division writes
                // into state.dashArray itself.
                if (state.dashArray.length > 1) {
                    float[] val = state.dashArray;
                    for (int i = 0; i < val.length; i++) {
                        val[i] /= state.strokeWidth;
                    }

                    brush.setDashPattern(val);
                }

                // An offset of -1 is skipped. Any other offset is also expressed in stroke widths,
                // so offset 3 with width 2 gives 1.5.
                if (state.dashOffset != -1) {
                    brush.setDashOffset(state.dashOffset / state.strokeWidth);
                }

                // Line cap codes come from getLineCapCode. Codes 2 and 3 are passed through and
                // every other code sets cap 0, while the start and end caps always receive the
                // code unchanged.
                if (state.lineCap != -1) {
                    switch (state.lineCap) {
                        case 2:
                            brush.setLineCap(2);
                            break;
                        case 3:
                            brush.setLineCap(3);
                            break;
                        default:
                            brush.setLineCap(0);
                            break;
                    }
                    brush.setStartCap(state.lineCap);
                    brush.setEndCap(state.lineCap);
                }

                // Codes from getLineJoinCode are remapped for the brush: miter 0 stays 0, round 1
                // becomes 2 and bevel 2 becomes 1. Any other code leaves the brush's join
                // untouched.
                if (state.lineJoin != -1) {
                    switch (state.lineJoin) {
                        case 0:
                            brush.setLineJoin(0);
                            break;
                        case 1:
                            brush.setLineJoin(2);
                            break;
                        case 2:
                            brush.setLineJoin(1);
                            break;
                        default:
                            break;
                    }
                }

                // After this call getPaint returns the stroke brush. That also keeps the default
                // black fill below from being applied.
                fragment.setPaint(brush);
            }

            // A fill given as an attribute or in the style attribute counts here.
            boolean hasFillColor = attrs.containsKey("fill") || fillInStyle;

            // The default black fill needs all of these: no fill attribute or style declaration,
            // both opacities non-zero, a shape tag, and no paint yet. A fill of "none" still
            // counts as given, so it suppresses the default even though applyStyleProperty set no
            // paint for it.
            if (!hasFillColor && state.fillOpacity != 0 && state.opacity != 0
                    && shapeTags.contains(element.tagName) && fragment.getPaint() == null) {
                fragment.setPaint(new SolidBrush(Color2.BLACK));
            }

            // StyleFinisher runs last, after every paint and stroke decision has been made on the
            // fragment.
            StyleFinisher.finish(fragment, element);
        } catch (RuntimeException e) {
            // style errors are ignored
        }
    }

    /**
     * Apply style property
     */
    void applyStyleProperty(String key, String value, ClipElement fragment, SvgElement element, SizeF size, StrokeState state, RenderContext context) {
        // Parsing exceptions, such as a non-numeric opacity, are logged and swallowed. A bad value
        // therefore leaves the previous state field unchanged, and the scale step below is skipped
        // for that call.
        try {
            // Keys are matched by the numeric code the keywords table gives them; the comment on
            // each case names its keyword.
            switch (keywords.getCode(key)) {
                case 0: // fill
                    // A fill of "none" sets no paint and leaves whatever paint the fragment
                    // already has.
                    if (!"none".equals(value)) {
                        applyPaint(fragment, element, value, size, context);
                    }
                    break;
                case 1: // fill-opacity
                    // Float.parseFloat accepts only plain numbers; a percentage throws and is
                    // logged.
                    state.fillOpacity = Float.parseFloat(value);
                    break;
                case 2: // fill-rule
                    // Values other than these two leave the fill rule as it was, which is 1 as set
                    // by applyElementStyle.
                    if ("winding".equals(value)) {
                        fragment.setFillRule(1);
                    } else if ("evenodd".equals(value)) {
                        fragment.setFillRule(0);
                    }
                    break;
                case 3: // opacity
                    state.opacity = Float.parseFloat(value);
                    break;
                case 4: // stroke
                    // An empty stroke value is treated like none. Any other text turns stroke on,
                    // even if parseColor cannot read it and returns transparent.
                    if ("none".equals(value) || "".equals(value)) {
                        state.hasStroke = false;
                    } else {
                        state.hasStroke = true;
                        state.strokeColor = ColorConverter.convert(parseColor(value));
                    }
                    break;
                case 5: // stroke-dasharray
                    // If any entry fails to parse, the exception leaves parseDashArray before the
                    // assignment, so the previous dash array stays.
                    state.dashArray = parseDashArray(value);
                    break;
                case 6: // stroke-dashoffset
                    state.dashOffset = (float) MathUtil.normalize(lengthParser.parseLength(value, StringHelper.EMPTY, element));
                    break;
                case 7: // stroke-linecap
                    state.lineCap = getLineCapCode(value);
                    break;
                case 8: // stroke-linejoin
                    state.lineJoin = getLineJoinCode(value);
                    break;
                case 9: // stroke-opacity
                    state.strokeOpacity = lengthParser.parseLength(value, StringHelper.EMPTY, element);
                    break;
                case 10: // stroke-width
                    // stroke-width is parsed with the "xy" axis hint, unlike the empty hint used
                    // for the dash offset and stroke opacity.
                    float strokeWidth = lengthParser.parseLength(value, "xy", element);
                    state.strokeWidth = strokeWidth;
                    break;
                case 11: // mask
                    if (!"none".equals(value)) {
                        // The mask id is read from the element's own mask attribute.
                        // resolveClipPath uses the first path or use child of the referenced
                        // element and returns null when there is none; that null is then set as
                        // the clip.
                        String maskPath = element.getAttributes().get("mask").toString();
                        String maskId = SvgElementConverter.extractUrlId(maskPath);
                        if (elementsById.containsKey(maskId)) {
                            fragment.setClip(resolveClipPath(elementsById.get_Item(maskId)));
                        }
                    }
                    break;
                default:
                    break;
            }

            // This step runs on every call whatever the key, so state.scale is recomputed from the
            // transform attribute each time a property is applied.
            AttributeMap attrs = element.getAttributes();
            // scale
            if (attrs.containsKey("transform")) {
                String transform = attrs.get("transform").toString();

                // Only transforms that mention scale are parsed; otherwise state.scale keeps the
                // value it already had.
                if (StringHelper.contains(transform, "scale")) {
                    CdrObjectTable<TransformEntry> transformList =
                            transformParser.parseTransformList(transform, size);
                    float scale = 1;

                    // Entries are walked from last to first. Each scale entry contributes the
                    // smaller of its two factors (this needs two values per entry), and the
                    // factors multiply: "scale(2,3) scale(4,5)" gives 4 first, then 4 * 2 = 8.
                    for (int i = transformList.getCount() - 1; i >= 0; i--) {
                        TransformEntry entry = transformList.get(i);
                        String transformName = entry.name;
                        float[] values = entry.values;

                        switch (keywords.getCode(transformName)) {
                            case 12: // scale
                                float minScale1 = values[0];

                                if (values[1] < minScale1) {
                                    minScale1 = values[1];
                                }

                                // While the running scale is still 1 the factor replaces it; since
                                // 1 times x is x, this gives the same result as multiplying.
                                if (scale == 1) {
                                    scale = minScale1;
                                } else {
                                    scale *= minScale1;
                                }
                                break;
                        }
                    }

                    state.scale = scale;
                }
            }
        } catch (RuntimeException e) {
            DebugTrace.writeError(e);
        }
    }

    /**
     * Convert value to line cap code
     */
    static int getLineCapCode(String lineCap) {
        // Unknown keywords fall back to 0, the same code as butt.
        switch (keywords.getCode(lineCap)) {
            case 13: // butt
                return 0;
            case 14: // round
                return 1;
            case 15: // square
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Convert value to line join code
     */
    static int getLineJoinCode(String lineJoin) {
        // Unknown keywords fall back to 0, the same code as miter. round uses keyword code 14 here
        // as in getLineCapCode, because both read the one keywords table.
        switch (keywords.getCode(lineJoin)) {
            case 14: // round
                return 1;
            case 16: // miter
                return 0;
            case 17: // bevel
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Parses a color component given as a number or a percentage.
     */
    private static int parseOpacity(String strValue) {
        // A percentage is clamped and scaled to 0..255: "50%" gives Math.round(127.5) = 128,
        // "150%" gives 255 and "-5%" gives 0. Text after the first % is ignored. A plain number is
        // converted as an integer without clamping.
        int result;
        if (strValue.contains("%")) {
            strValue = strValue.substring(0, strValue.indexOf('%'));
            float value = Float.parseFloat(strValue);
            if (value <= 0) {
                result = 0;
            } else if (value >= 100) {
                result = 255;
            } else {
                result = Math.round((255 * value) / 100);
            }
        } else {
            result = Converter.toInt32(strValue);
        }
        return result;
    }

    /**
     * Parses an SVG color value.
     */
    ArgbColor parseColor(String value) {
        // Transparent is returned for "none" and for any value whose parsing throws, because the
        // catch returns toReturn as it stood.
        ArgbColor toReturn = ArgbColor.transparent();

        if ("none".equals(StringHelper.normalize(value))) {
            return toReturn;
        }

        try {

            if (StringHelper.startsWith(StringHelper.normalize(value), "rgb(")) {
                // The prefix is cut from the raw value, and every ")" is removed before the split
                // on commas, so "rgb(255,50%,0)" yields 255, 128 and 0. Fewer than three entries
                // throw and leave the color transparent.
                String tmp = value.substring(4);
                if (StringHelper.endsWith(StringHelper.normalize(tmp), ")")) {
                    tmp = StringHelper.replace(tmp, ")", StringHelper.EMPTY);
                }
                String[] values = StringHelper.split(tmp, new String[]{","}, 1);

                int red;
                int green;
                int blue;

                String red2 = values[0];
                red = parseOpacity(red2);
                String green2 = values[1];
                green = parseOpacity(green2);
                String blue2 = values[2];
                blue = parseOpacity(blue2);

                toReturn = ArgbColor.fromArgb(255, red, green, blue);
            } else if (value.toLowerCase().startsWith("rgba(")) {
                String tmp = value.substring(5);
                if (tmp.toLowerCase().endsWith(")")) {
                    tmp = tmp.replace(")", StringHelper.EMPTY);
                }
                String[] values = StringHelper.split(tmp, new String[]{","}, 1);

                String alpha2 = values[3];
                int alpha = (int) (Float.parseFloat(alpha2) * 255);

                int red;
                int green;
                int blue;

                String red2 = values[0];
                red = parseOpacity(red2);
                String green2 = values[1];
                green = parseOpacity(green2);
                String blue2 = values[2];
                blue = parseOpacity(blue2);

                toReturn = ArgbColor.fromArgb(alpha, red, green, blue);
            } else if (StringHelper.startsWith(value, "#") && value.length() == 7) {
                int[] rgb = new int[3];
                for (int i = 0; i < rgb.length; i++) {
                    // parse as hexadecimal
                    rgb[i] = IntParser.parse(StringHelper.substring(value, i * 2 + 1, 2), 512);
                }

                toReturn = ArgbColor.fromArgb(255, rgb[0], rgb[1], rgb[2]);
            } else if (StringHelper.startsWith(value, "#") && value.length() == 4) {
                int[] rgb = new int[3];
                for (int i = 0; i < rgb.length; i++) {
                    rgb[i] = IntParser.parse(StringHelper.substring(value, i + 1, 1), 512);
                }

                toReturn = ArgbColor.fromArgb(255, rgb[0] * 17, rgb[1] * 17, rgb[2] * 17);
            } else {
                // Anything else is taken as a color name. It is lowercased and aliases are applied
                // first, so "Grey" is looked up as "gray".
                value = normalizeColorName(value);
                toReturn = ArgbColor.fromName(value);
            }
        } catch (RuntimeException e) {
            DebugTrace.writeError(e);
        }

        return toReturn;
    }

    /**
     * Parse dash array
     */
    float[] parseDashArray(String value) {
        // Entries may be separated by spaces, commas or both.
        String[] values = StringHelper.split(value, new String[]{" ", ","}, 1);

        // The literal text "null" returns EmptyDoubles.EMPTY; applyElementStyle sets a dash
        // pattern only when the array holds more than one entry.
        if (values.length == 1 && "null".equals(values[0])) {
            return EmptyDoubles.EMPTY;
        }

        float[] toReturn = new float[values.length];
        Culture culture = Culture.getCurrent();
        for (int i = 0; i < values.length; i++) {
            // Each entry is parsed as a length with no element context and then converted with the
            // current culture, whereas applyPaint reads gradient numbers with the invariant
            // culture.
            toReturn[i] = Converter.toSingle(Float.valueOf(lengthParser.parseLength(values[i], StringHelper.EMPTY, null)), culture);
        }

        return toReturn;
    }

    /**
     * Apply paint style
     */
    void applyPaint(ClipElement fragment, SvgElement element, String value,
                    SizeF size, RenderContext context) {
        // Only url references reach the gradient and pattern branches, and every other value
        // becomes a solid brush at the end. A url whose id is unknown sets no paint at all.
        if (SvgElementConverter.isUrlReference(value)) {
            String id = SvgElementConverter.extractUrlId(value);

            if (elementsById.containsKey(id)) {
                SvgElement e0 = elementsById.get_Item(id);
                // The invariant culture makes numbers such as "0.5" parse the same whatever the
                // current locale.
                Culture culture = Culture.getInvariant();
                AttributeMap attrs = e0.getAttributes();

                if ("linearGradient".equals(e0.tagName)) {
                    float x1;
                    float x2;
                    float y1;
                    float y2;

                    // A referenced gradient lends its children: put writes the reference's child i
                    // over index i of e0, so its stops replace e0's stops at the same positions.
                    // The change is made on the stored element and remains for later lookups.
                    if (attrs.containsKey("xlink:href")) {
                        String ref = SvgElementConverter.extractUrlId(attrs.get("xlink:href").toString());
                        if (elementsById.containsKey(ref)) {
                            SvgElement reference = elementsById.get_Item(ref);

                            for (int i = 0; i < reference.children.size(); i++) {
                                e0.children.put(i, reference.children.get(i));
                            }
                        }
                    }

                    ObjectList<ColorBlend> gradientStops = new ObjectList<ColorBlend>();
                    int count = e0.children.size();

                    for (int i = 0; i < count; i++) {
                        SvgElement childElement = e0.children.get(i);
                        if ("stop".equals(childElement.tagName)) {
                            AttributeMap stopAttrs = childElement.getAttributes();
                            Color2 stopColor = Color2.fromColor(parseColor(stopAttrs.get("stop-color").toString()));

                            // stop-opacity multiplies the stop color's alpha: 255 at 0.5 gives
                            // 127.5 before TypeUtils.toAlpha converts it.
                            if (stopAttrs.containsKey("stop-opacity")) {
                                int alpha = TypeUtils.toAlpha(stopColor.getAlpha() * Converter.toSingle(stopAttrs.get("stop-opacity").toString(), culture));
                                stopColor = new Color2(alpha,
                                        stopColor.getRed(), stopColor.getGreen(), stopColor.getBlue());
                            }

                            float offset;

                            // Percent offsets are divided by 100, so "30%" becomes 0.3; plain
                            // numbers are taken as fractions already.
                            if (StringHelper.contains(stopAttrs.get("offset").toString(), "%")) {
                                offset = Float.parseFloat(
                                        StringHelper.replace(stopAttrs.get("offset").toString(), "%", StringHelper.EMPTY))
                                        / 100;
                            } else {
                                offset = Float.parseFloat(stopAttrs.get("offset").toString());
                            }

                            gradientStops.addItem(new ColorBlend(stopColor, offset));
                        }
                    }

                    // With no stops, no linear brush is built and the paint stays as it was.
                    if (gradientStops.size() > 0) {

                        // The first stop is pinned to 0 and, when there are two or more stops, the
                        // last to 1. This stretches the gradient over the full range: offsets 0.2,
                        // 0.5 and 0.9 become 0, 0.5 and 1. Middle stops keep their positions.
                        if (gradientStops.get_Item(0).getOffset() != 0) {
                            gradientStops.get_Item(0).setOffset(0);
                        }

                        int lastItem = gradientStops.size();
                        if (lastItem > 1 && gradientStops.get_Item(lastItem - 1).getOffset() != 1) {
                            gradientStops.get_Item(lastItem - 1).setOffset(1);
                        }

                        RectangleF bBox = SvgElementConverter.getBoundingBox(fragment);

                        // Explicit endpoints are used only when all four coordinates are present.
                        // Otherwise the gradient runs horizontally from the box's left edge to its
                        // right edge at y = 0.
                        if (attrs.containsKey("x1") && attrs.containsKey("x2") && attrs.containsKey("y1") && attrs.containsKey("y2")) {

                            x1 = lengthParser.parseLength(attrs.get("x1").toString(), "x1", e0);
                            y1 = lengthParser.parseLength(attrs.get("y1").toString(), "y1", e0);
                            x2 = lengthParser.parseLength(attrs.get("x2").toString(), "x2", e0);
                            y2 = lengthParser.parseLength(attrs.get("y2").toString(), "y2", e0);

                        } else {
                            x1 = bBox.getLeft();
                            x2 = bBox.getRight();
                            y1 = 0;
                            y2 = 0;
                        }

                        PointF startPoint = new PointF(x1, y1);
                        PointF endPoint = new PointF(x2, y2);

                        RectangleF rectangle = bBox.copy();

                        // A side of about zero, as for a perfectly horizontal or vertical line, is
                        // widened by 0.01 so the brush bounds never have a zero side.
                        if (FloatHash.approxEquals(rectangle.getHeight(), 0)) {
                            rectangle.setHeight(rectangle.getHeight() + 0.01f);
                        }

                        if (FloatHash.approxEquals(rectangle.getWidth(), 0)) {
                            rectangle.setWidth(rectangle.getWidth() + 0.01f);
                        }

                        // The constructor receives the colors of the first and last stops;
                        // setBlends then supplies the full list with offsets.
                        LinearGradientBrushData brush = new LinearGradientBrushData(startPoint,
                                endPoint, gradientStops.get_Item(0).getColor(),
                                gradientStops.get_Item(gradientStops.size() - 1).getColor());

                        brush.setBounds(rectangle);
                        brush.setBlends(gradientStops.toArray(new ColorBlend[0]));
                        brush.setWrapMode(1);

                        // gradientTransform is parsed into a matrix and attached to the brush, not
                        // to the fragment.
                        if (attrs.containsKey("gradientTransform")) {
                            String val = attrs.get("gradientTransform").toString();
                            brush.setTransform(TransformFactory.fromMatrix(transformParser.parseMatrix(val, size)));
                        }

                        fragment.setPaint(brush);
                    }
                }

                // search radial gradient
                if ("radialGradient".equals(e0.tagName)) {
                    float cx = 0;
                    float cy = 0;
                    float r = 0;
                    float focusX = 0;
                    float focusY = 0;

                    if (attrs.containsKey("xlink:href")) {
                        String ref = SvgElementConverter.extractUrlId(attrs.get("xlink:href").toString());
                        if (elementsById.containsKey(ref)) {
                            SvgElement reference = elementsById.get_Item(ref);
                            for (int i = 0, len = reference.children.size(); i < len; i++) {
                                e0.children.put(i, reference.children.get(i));
                            }
                        }
                    }

                    RectangleF bBox = SvgElementConverter.getBoundingBox(fragment);
                    // These are the defaults before any attribute is read: the centre and radius
                    // come from the fragment's bounding box through percentOf at 50 percent.
                    cx = bBox.getX() + LengthParser.percentOf(bBox, 50, false);
                    cy = bBox.getY() + LengthParser.percentOf(bBox, 50, true);
                    r = LengthParser.percentOf(bBox, 50, false);

                    // Values are parsed against the box size. For a percentage the box's X is
                    // added, so the result is measured from the box's left edge rather than from
                    // 0. fx and fy below get no such offset.
                    if (attrs.containsKey("cx")) {
                        String val = attrs.get("cx").toString();
                        cx = lengthParser.parseLength(val, "x", element, bBox.toSize());
                        if (val.endsWith("%")) {
                            cx += bBox.getX();
                        }
                    }

                    if (attrs.containsKey("cy")) {
                        String val = attrs.get("cy").toString();
                        cy = lengthParser.parseLength(val, "y", element, bBox.toSize());
                        if (val.endsWith("%")) {
                            cy += bBox.getY();
                        }
                    }

                    if (attrs.containsKey("fx")) {
                        focusX = lengthParser.parseLength(attrs.get("fx").toString(), "x", element, bBox.toSize());
                    }

                    if (attrs.containsKey("fy")) {
                        focusY = lengthParser.parseLength(attrs.get("fy").toString(), "y", element, bBox.toSize());
                    }

                    if (attrs.containsKey("r")) {
                        r = lengthParser.parseLength(attrs.get("r").toString(), "xy", element, bBox.toSize());
                    }

                    // Every stop element adds a GradientStop. Offsets go to a separate list and
                    // are added only for stops that carry an offset attribute.
                    ObjectList<GradientStop> stops = new ObjectList<GradientStop>();
                    FloatList offsets = new FloatList(10);
                    int count = e0.children.size();

                    for (int i = 0; i < count; i++) {
                        SvgElement childElement = e0.children.get(i);
                        if ("stop".equals(childElement.tagName)) {
                            GradientStop gradientStop = new GradientStop();
                            AttributeMap stopAttrs = childElement.getAttributes();

                            if (stopAttrs.containsKey("offset")) {
                                final String val = stopAttrs.get("offset").toString();
                                if (StringHelper.contains(val, "%")) {
                                    offsets.add(Converter.toSingle(
                                            StringHelper.replace(val, "%", StringHelper.EMPTY),
                                            culture) / 100);
                                } else {
                                    offsets.add(Converter.toSingle(val, culture));
                                }
                            }

                            if (stopAttrs.containsKey("stop-color")) {
                                // The parsed color is copied into the stop's own color object; a
                                // stop without stop-color keeps the color a new GradientStop
                                // starts with.
                                parseColor(stopAttrs.get("stop-color").toString()).copyTo(gradientStop.color);
                            }

                            if (stopAttrs.containsKey("stop-opacity")) {
                                gradientStop.opacity = Converter.toSingle(stopAttrs.get("stop-opacity").toString(), culture);
                            }

                            stops.addItem(gradientStop);
                        }
                    }

                    // The stops and offsets are both reversed, and offsets are measured from the
                    // outer edge: with A at 0, B at 0.3 and C at 1, C gets 0, B 0.7 and A 1.
                    stops.reverse();
                    float[] stopOffsets = offsets.toArray();
                    // The pairwise swap also covers odd counts: when i meets j, the middle value
                    // becomes 1 minus itself.
                    for (int i = 0, j = stopOffsets.length - 1; i <= j; i++, j--) {
                        float tmp = stopOffsets[i];
                        stopOffsets[i] = 1 - stopOffsets[j];
                        stopOffsets[j] = 1 - tmp;
                    }

                    // A mask on the painted element supplies the area the radial gradient fills;
                    // without one, an ellipse is built below.
                    ClipElement maskPaintFragment = null;
                    if (element.getAttributes().containsKey("mask")) {
                        String mask = element.getAttributes().get("mask").toString();
                        String maskId = SvgElementConverter.extractUrlId(mask);
                        if (elementsById.containsKey(maskId)) {
                            maskPaintFragment = resolveClipPath(elementsById.get_Item(maskId));
                        }
                    }

                    AffineMatrix transform = null;

                    if (attrs.containsKey("gradientTransform")) {
                        final String val = attrs.get("gradientTransform").toString();
                        float[] vals = transformParser.parseMatrix(val, size).getValues();
                        // Only the first six matrix values are used, in the order AffineMatrix
                        // takes them.
                        transform = new AffineMatrix(vals[0], vals[1], vals[2], vals[3], vals[4], vals[5]);
                    }

                    // A rect gets an ellipse twice the box size, centred on (cx, cy). Other shapes
                    // get a circle of radius r: cx 50, cy 50 and r 20 give a circle in the square
                    // at 30, 30, sized 40 by 40.
                    if (maskPaintFragment == null) {
                        Figure figure = new Figure();
                        if (element.tagName.equals("rect")) {
                            figure.addSegment(
                                    new ArcSegment(new RectangleF(cx - bBox.getWidth(), cy - bBox.getHeight(),
                                            bBox.getWidth() * 2, bBox.getHeight() * 2)));
                        } else {
                            figure.addSegment(new ArcSegment(new RectangleF(cx - r, cy - r, r * 2, r * 2)));
                        }

                        figure.setClosed(true);

                        maskPaintFragment = new ClipElement();
                        maskPaintFragment.addFigure(figure);
                    }

                    // stops and stopOffsets are passed in their reversed order.
                    TransformedElement brush = buildRadialGradient(cx, cy, focusX, focusY,
                            stops.toArray(new GradientStop[0]), stopOffsets, maskPaintFragment, transform);

                    fragment.setPaint(brush);
                }

                if ("pattern".equals(e0.tagName)) {

                    if (elementsById.containsKey(id)) {
                        // The node is translated by the pattern element's transform X and Y, and
                        // each child of the pattern is rendered into it.
                        CanvasNode rect = new CanvasNode();
                        float dx = e0.getTransform().getX();
                        float dy = e0.getTransform().getY();
                        rect.setRenderTransform(new AffineMatrix(1, 0, 0, 1, dx, dy));
                        // A one-element array lets renderElement hand back a view port; it is
                        // reset to size before each child.
                        SizeF[] viewPort = {null};
                        Iterator iterator = e0.children.entryIterator();
                        try {
                            while (iterator.hasNext()) {
                                AttributeEntry p = (AttributeEntry) iterator.next();
                                SvgElement temp = new SvgElement();
                                // Each child is wrapped alone, at index 0 of a fresh element,
                                // before rendering.
                                temp.getChildren().put(0, p.getValue());
                                viewPort[0] = size;
                                clipPathResolver.getDocument()
                                        .renderElement(temp, rect, new IntSize(), viewPort, context, false);

                                // When renderElement replaced the view port, its values are copied
                                // into size, so later children and the caller see the new size.
                                if (viewPort[0] != size) {
                                    viewPort[0].copyTo(size);
                                }
                            }
                        } finally {
                            if (TypeUtils.is(iterator, Disposable.class)) {
                                ((Disposable) iterator).dispose();
                            }
                        }
                        fragment.setPattern(rect);
                    }
                }
            }
        } else {
            // solid brush
            SolidBrush brush = new SolidBrush(ColorConverter.convert(parseColor(value)));
            // parseColor yields transparent for an unreadable color, so a brush is still set in
            // that case.
            fragment.setPaint(brush);
        }
    }

    /**
     * Builds a radial brush whose blends gain an extra blend at 0 and/or at 1 when the given
     * offsets do not reach the ends. It needs at least one stop and an offsets array at least as
     * long as rStops. With two stops and offsets [0.2, 0.7] there are four blends, at 0, 0.2, 0.7
     * and 1, and the outer two repeat the first and last stop colors.
     */
    static TransformedElement buildRadialGradient(float cx, float cy, float fX, float fY, GradientStop[] rStops, float[] offsets, ClipElement path, AffineMatrix transform) {
        int colorCount = rStops.length;
        boolean first = false;
        boolean end = false;
        // The end test reads offsets at the last stop's index, matching the stop that the trailing
        // blend copies.
        if (offsets[0] > 0) {
            first = true;
            colorCount++;
        }
        if (offsets[rStops.length - 1] < 1) {
            end = true;
            colorCount++;
        }

        PointF center = new PointF(cx, cy);
        TransformedElement brush = new TransformedElement(path, center);
        brush.copyLocationTo(new PointF(fX, fY));
        brush.setBlends(new ColorBlend[colorCount]);
        brush.setWrapMode(4);
        brush.setTransform(transform);
        ColorBlend[] setColors = brush.getBlends();

        int index = 0;

        // Each blend's alpha is opacity * 255 rounded to an int, and & 0xFF keeps only the low
        // eight bits, so each color channel lands in 0..255.
        if (first) {
            GradientStop stop = rStops[0];
            setColors[index] = new ColorBlend(
                    Color2.fromArgb(
                            TypeUtils.roundToInt(MathUtil.roundValue((stop.opacity) * 255)),
                            stop.color.getRedComponent() & 0xFF,
                            stop.color.getGreenComponent() & 0xFF,
                            stop.color.getBluComponent() & 0xFF),
                    0);
            index++;
        }

        // index shifts the given stops one slot to the right when a leading blend was added.
        for (int i = 0; i < rStops.length; i++) {
            GradientStop stop = rStops[i];
            setColors[i + index] = new ColorBlend(
                    Color2.fromArgb(
                            TypeUtils.roundToInt(MathUtil.roundValue((stop.opacity) * 255)),
                            stop.color.getRedComponent() & 0xFF,
                            stop.color.getGreenComponent() & 0xFF,
                            stop.color.getBluComponent() & 0xFF),
                    offsets[i]);
        }

        if (end) {
            GradientStop stop = rStops[rStops.length - 1];
            // The trailing blend goes into the last slot, after all given stops.
            setColors[colorCount - 1] = new ColorBlend(
                    Color2.fromArgb(

                            TypeUtils.roundToInt(MathUtil.roundValue((stop.opacity) * 255)),
                            stop.color.getRedComponent() & 0xFF,
                            stop.color.getGreenComponent() & 0xFF,
                            stop.color.getBluComponent() & 0xFF),
                    1);
        }

        return brush;
    }

    /**
     * Resolve clip path from the first path or use child of the element
     */
    private ClipElement resolveClipPath(SvgElement elementSource) {
        // Scans the children in order for the first SvgElement tagged path or use. Entries of any
        // other type or tag are skipped, and null is returned when none is found.
        Iterator iterator = elementSource.children.entryIterator();
        try {
            SvgElement element;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                element = TypeUtils.castTo(((AttributeEntry) iterator.next()).getValue(), SvgElement.class);
            } while (element == null || !"path".equals(element.getTagName()) && !"use".equals(element.getTagName()));

            // A use element is followed to its xlink:href target when that id is known; an unknown
            // id leaves the use element itself to be parsed.
            if ("use".equals(element.getTagName()) && element.getAttributes().containsKey("xlink:href")) {
                String id = SvgElementConverter.extractUrlId(element.getAttributes().get("xlink:href").toString());
                if (elementsById.containsKey(id)) {
                    element = elementsById.get_Item(id);
                }
            }
            return clipPathResolver.parsePathData(element);
        } finally {
            // Disposal runs on the null return as well as on the normal return.
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Init colors aliases
     */
    private void initColorAliases() {
        // The only alias is grey to gray.
        colorAliases.addItem("grey", "gray");
    }

    /**
     * Normalize string value using colors aliases
     */
    private String normalizeColorName(String color) {
        // The name is lowercased first, then each alias is replaced wherever it occurs, so
        // "LightGrey" becomes "lightgray".
        String toReturn = color.toLowerCase();
        Iterator iterator = colorAliases.entryIterator();
        while (iterator.hasNext()) {
            DictionaryEntry p = (DictionaryEntry) iterator.next();
            toReturn = toReturn.replace((CharSequence) p.getKey(), (CharSequence) p.getValue());
        }

        return toReturn;
    }


    /**
     * Codes used by the switches in this class; the case comments pair each code with one of these
     * names, and the cap and join lookups share the single round entry.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "fill",
            "fill-opacity",
            "fill-rule",
            "opacity",
            "stroke",
            "stroke-dasharray",
            "stroke-dashoffset",
            "stroke-linecap",
            "stroke-linejoin",
            "stroke-opacity",
            "stroke-width",
            "mask",
            "scale",
            "butt",
            "round",
            "square",
            "miter",
            "bevel");
}
