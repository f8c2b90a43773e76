/*
 * Builds a fixed set of ready-made CSS value objects as public static final fields of the nested
 * PredefinedValues class, so other code can refer to a value by field name instead of building it
 * again. There are four kinds: one CssInitialValue, numeric CssLength entries made from a float
 * and a short code, CssKeyword entries made from their CSS text, and CssColor entries made from
 * float channel values. There are no methods. Each field is set by a single constructor or factory
 * call during class initialization, in the order written, and because each field is final the
 * reference is never reassigned afterwards.
 */
package com.belvovio.search.internal.css.values;

import com.belvovio.search.internal.external.html.css.internal.model.CssColor;
import com.belvovio.search.internal.external.html.css.internal.model.CssInitialValue;
import com.belvovio.search.internal.external.html.css.internal.model.CssKeyword;
import com.belvovio.search.internal.external.html.css.internal.model.CssLength;

/**
 * Holds predefined CSS values.
 */
public final class CssValues
{
    /**
     * Pre-defined values.
     */
    public static final class PredefinedValues
    {
        /**
         * The lone CssInitialValue, built with its no-argument constructor rather than a factory.
         * PredefinedValues is a static nested class, so its fields are created when
         * PredefinedValues itself is first initialized, on first access to one of its fields, not
         * when CssValues is loaded. That first access builds the whole set at once. If any
         * constructor or factory call in this class throws, initialization fails with
         * ExceptionInInitializerError, and every later access throws NoClassDefFoundError.
         */
        public static final CssInitialValue emptyValue = new CssInitialValue();
        /**
         * Each numeric entry from here through number900 calls CssLength.create with a float and
         * the same short code 1, so they differ only in magnitude; numberZero, for example, is
         * create(0.0f, 1). The cast makes the second argument a short, since a bare literal 1 is
         * an int and Java does not narrow an int literal in a method call.
         */
        public static final CssLength numberZero = CssLength.create(0.0f, (short) 1);
        /**
         * numberOne and numberTwo hold 1.0f and 2.0f with code 1; each float has a whole-number
         * value, so it is exact in single precision.
         */
        public static final CssLength numberOne = CssLength.create(1.0f, (short) 1);
        public static final CssLength numberTwo = CssLength.create(2.0f, (short) 1);
        /**
         * numberEight and the entries after it name some values with words and others with digits.
         * A new entry should follow whichever form its neighbours use, so that lookups by name
         * stay predictable.
         */
        public static final CssLength numberEight = CssLength.create(8.0f, (short) 1);
        public static final CssLength numberFifty = CssLength.create(50.0f, (short) 1);
        public static final CssLength numberEighty = CssLength.create(80.0f, (short) 1);
        /**
         * 255.0f is also the highest channel value the colour entries below pass, but this is a
         * CssLength with code 1, not a colour channel, and it is not shared with them.
         */
        public static final CssLength number255 = CssLength.create(255.0f, (short) 1);
        /**
         * Field order does not follow magnitude, because numberHundred (100.0f) sits after
         * number255 (255.0f). Look values up by name rather than by position in this list.
         */
        public static final CssLength numberHundred = CssLength.create(100.0f, (short) 1);
        /**
         * number120 and number180 fill steps that the hundreds below skip; together with
         * numberEighty and numberFifty they give callers several sub-hundred and between-hundred
         * values without building new lengths.
         */
        public static final CssLength number120 = CssLength.create(120.0f, (short) 1);
        public static final CssLength number180 = CssLength.create(180.0f, (short) 1);
        /**
         * From number200 to number900 the floats rise in steps of 100, eight entries in all. With
         * numberHundred above, this covers every multiple of 100 from 100 to 900, each paired with
         * code 1.
         */
        public static final CssLength number200 = CssLength.create(200.0f, (short) 1);
        public static final CssLength number300 = CssLength.create(300.0f, (short) 1);
        public static final CssLength number400 = CssLength.create(400.0f, (short) 1);
        public static final CssLength number500 = CssLength.create(500.0f, (short) 1);
        public static final CssLength number600 = CssLength.create(600.0f, (short) 1);
        public static final CssLength number700 = CssLength.create(700.0f, (short) 1);
        public static final CssLength number800 = CssLength.create(800.0f, (short) 1);
        public static final CssLength number900 = CssLength.create(900.0f, (short) 1);
        /**
         * These three pass short code 2 instead of 1, and their floats repeat those of numberZero,
         * numberFifty and numberHundred. A caller choosing between, say, fiftyPercent and
         * numberFifty gets the same float 50.0f but a different code, so the code decides which
         * entry matches.
         */
        public static final CssLength zeroPercent = CssLength.create(0.0f, (short) 2);
        public static final CssLength fiftyPercent = CssLength.create(50.0f, (short) 2);
        public static final CssLength hundredPercent = CssLength.create(100.0f, (short) 2);
        /**
         * zeroOther holds 0.0f with code 11, oneOther holds 1.0f with code 30, and oneScale holds
         * 1.0f with code 3. Each of these three codes appears on one field only, so a value that
         * needs the same float with yet another code has to get its own entry.
         */
        public static final CssLength zeroOther = CssLength.create(0.0f, (short) 11);
        public static final CssLength oneOther = CssLength.create(1.0f, (short) 30);
        /**
         * oneScale and oneOther share the float 1.0f but not the code, which shows that equal
         * floats alone do not make two entries interchangeable.
         */
        public static final CssLength oneScale = CssLength.create(1.0f, (short) 3);
        /**
         * Comma keyword
         */
        public static final CssKeyword comma = CssKeyword.create(",");
        /**
         * Each CssKeyword entry calls CssKeyword.create with its CSS text. The texts are
         * lower-case and may contain hyphens, and the Java field name is usually the camel-cased
         * form, so left-side becomes leftSide. A field name does not always match its text, as
         * superScript, doubleStyle and systemMenu show, so search by the quoted text when checking
         * whether a keyword already exists.
         */
        public static final CssKeyword scroll = CssKeyword.create("scroll");
        public static final CssKeyword fixed = CssKeyword.create("fixed");
        /**
         * auto, none and normal each have one field here. Any property that uses one of these
         * words refers to the same field rather than to a copy of its own.
         */
        public static final CssKeyword auto = CssKeyword.create("auto");
        public static final CssKeyword none = CssKeyword.create("none");
        public static final CssKeyword normal = CssKeyword.create("normal");
        /**
         * The run from left-side through rightwards keeps its texts in left-to-right order, from
         * left-side and far-left through center to far-right and right-side, followed by behind,
         * leftwards and rightwards. Nothing records an index, so callers that depend on this order
         * must name the fields.
         */
        public static final CssKeyword leftSide = CssKeyword.create("left-side");
        public static final CssKeyword farLeft = CssKeyword.create("far-left");
        public static final CssKeyword left = CssKeyword.create("left");
        public static final CssKeyword centerLeft = CssKeyword.create("center-left");
        public static final CssKeyword center = CssKeyword.create("center");
        public static final CssKeyword centerRight = CssKeyword.create("center-right");
        public static final CssKeyword right = CssKeyword.create("right");
        public static final CssKeyword farRight = CssKeyword.create("far-right");
        public static final CssKeyword rightSide = CssKeyword.create("right-side");
        public static final CssKeyword behind = CssKeyword.create("behind");
        public static final CssKeyword leftwards = CssKeyword.create("leftwards");
        public static final CssKeyword rightwards = CssKeyword.create("rightwards");
        /**
         * cover and contain are plain single-word texts, so their field names equal their text.
         */
        public static final CssKeyword cover = CssKeyword.create("cover");
        public static final CssKeyword contain = CssKeyword.create("contain");
        /**
         * baseline through bottom mix position words. The entry for super needs the field name
         * superScript, because super is a reserved word in Java.
         */
        public static final CssKeyword baseline = CssKeyword.create("baseline");
        public static final CssKeyword sub = CssKeyword.create("sub");
        /**
         * Named superScript because super is a Java reserved word and cannot be an identifier; the
         * stored text is still super.
         */
        public static final CssKeyword superScript = CssKeyword.create("super");
        public static final CssKeyword top = CssKeyword.create("top");
        public static final CssKeyword bottom = CssKeyword.create("bottom");
        /**
         * stretch, repeat, round, space and fill are single-word texts. repeat-x, repeat-y and
         * no-repeat appear much further down as separate fields.
         */
        public static final CssKeyword stretch = CssKeyword.create("stretch");
        public static final CssKeyword repeat = CssKeyword.create("repeat");
        public static final CssKeyword round = CssKeyword.create("round");
        public static final CssKeyword space = CssKeyword.create("space");
        public static final CssKeyword fill = CssKeyword.create("fill");
        /**
         * thin, medium and thick form a three-step scale. medium is also the only field with that
         * text, so the size scale further down, which runs xx-small to xxx-large without a medium
         * step, shares this instance.
         */
        public static final CssKeyword thin = CssKeyword.create("thin");
        public static final CssKeyword medium = CssKeyword.create("medium");
        public static final CssKeyword thick = CssKeyword.create("thick");
        /**
         * The run from central to caps-height includes matched pairs, after-edge with
         * text-after-edge and before-edge with text-before-edge. Each hyphenated text becomes a
         * camel-cased field, such as textBeforeEdge.
         */
        public static final CssKeyword central = CssKeyword.create("central");
        public static final CssKeyword middle = CssKeyword.create("middle");
        public static final CssKeyword afterEdge = CssKeyword.create("after-edge");
        public static final CssKeyword textAfterEdge = CssKeyword.create("text-after-edge");
        public static final CssKeyword ideographic = CssKeyword.create("ideographic");
        public static final CssKeyword alphabetic = CssKeyword.create("alphabetic");
        public static final CssKeyword mathematical = CssKeyword.create("mathematical");
        public static final CssKeyword useScript = CssKeyword.create("use-script");
        public static final CssKeyword beforeEdge = CssKeyword.create("before-edge");
        public static final CssKeyword textBeforeEdge = CssKeyword.create("text-before-edge");
        public static final CssKeyword hanging = CssKeyword.create("hanging");
        public static final CssKeyword capsHeight = CssKeyword.create("caps-height");
        /**
         * The text initial is stored as a CssKeyword here, while emptyValue at the top is a
         * CssInitialValue. The two have different types, so a type test that matches one will not
         * match the other.
         */
        public static final CssKeyword initial = CssKeyword.create("initial");
        /**
         * below, level, above, higher and lower form a group of five single-word texts, so each
         * field name equals its text.
         */
        public static final CssKeyword below = CssKeyword.create("below");
        public static final CssKeyword level = CssKeyword.create("level");
        public static final CssKeyword above = CssKeyword.create("above");
        public static final CssKeyword higher = CssKeyword.create("higher");
        public static final CssKeyword lower = CssKeyword.create("lower");
        /**
         * Seven absolute steps from xx-small to xxx-large, with small and large taking the plain
         * names, followed by the relative larger and smaller. This scale has no medium of its own;
         * the medium field defined with thin and thick serves it.
         */
        public static final CssKeyword xxSmall = CssKeyword.create("xx-small");
        public static final CssKeyword xSmall = CssKeyword.create("x-small");
        public static final CssKeyword small = CssKeyword.create("small");
        public static final CssKeyword large = CssKeyword.create("large");
        public static final CssKeyword xLarge = CssKeyword.create("x-large");
        public static final CssKeyword xxLarge = CssKeyword.create("xx-large");
        public static final CssKeyword xxxLarge = CssKeyword.create("xxx-large");
        public static final CssKeyword larger = CssKeyword.create("larger");
        public static final CssKeyword smaller = CssKeyword.create("smaller");
        /**
         * This and the next three groups share one pattern: four texts with an x- prefix at both
         * ends, x-low to x-high, x-soft to x-loud, x-slow to x-fast and x-weak to x-strong. The
         * field names drop the hyphen and capitalise the next letter, so x-low becomes xLow.
         */
        public static final CssKeyword xLow = CssKeyword.create("x-low");
        public static final CssKeyword low = CssKeyword.create("low");
        public static final CssKeyword high = CssKeyword.create("high");
        public static final CssKeyword xHigh = CssKeyword.create("x-high");
        public static final CssKeyword xSoft = CssKeyword.create("x-soft");
        public static final CssKeyword soft = CssKeyword.create("soft");
        public static final CssKeyword loud = CssKeyword.create("loud");
        public static final CssKeyword xLoud = CssKeyword.create("x-loud");
        /**
         * After the four fixed steps x-slow to x-fast, this group adds faster and slower as
         * relative steps, giving six entries instead of four.
         */
        public static final CssKeyword xSlow = CssKeyword.create("x-slow");
        public static final CssKeyword slow = CssKeyword.create("slow");
        public static final CssKeyword fast = CssKeyword.create("fast");
        public static final CssKeyword xFast = CssKeyword.create("x-fast");
        public static final CssKeyword faster = CssKeyword.create("faster");
        public static final CssKeyword slower = CssKeyword.create("slower");
        public static final CssKeyword xWeak = CssKeyword.create("x-weak");
        public static final CssKeyword weak = CssKeyword.create("weak");
        public static final CssKeyword strong = CssKeyword.create("strong");
        public static final CssKeyword xStrong = CssKeyword.create("x-strong");
        /**
         * here stands alone between the scales and bold. bolder and lighter, its neighbours by
         * meaning of name, are defined much further down, next to the caps keywords.
         */
        public static final CssKeyword here = CssKeyword.create("here");
        public static final CssKeyword bold = CssKeyword.create("bold");
        /**
         * current, root, parent, new and modal sit together. The entry for new is named newValue
         * because new is a Java reserved word and cannot be used as an identifier.
         */
        public static final CssKeyword current = CssKeyword.create("current");
        public static final CssKeyword root = CssKeyword.create("root");
        public static final CssKeyword parent = CssKeyword.create("parent");
        public static final CssKeyword newValue = CssKeyword.create("new");
        public static final CssKeyword modal = CssKeyword.create("modal");
        /**
         * all is one shared field for the text all; the all- prefixed texts such as all-small-caps
         * further down are separate fields and do not reuse it.
         */
        public static final CssKeyword all = CssKeyword.create("all");
        public static final CssKeyword textTop = CssKeyword.create("text-top");
        public static final CssKeyword textBottom = CssKeyword.create("text-bottom");
        /**
         * mix and last are single-word texts. first, which last may be paired with, is defined
         * much further down beside allow-end and force-end.
         */
        public static final CssKeyword mix = CssKeyword.create("mix");
        public static final CssKeyword last = CssKeyword.create("last");
        /**
         * Seven texts from stylistic to annotation. historical-forms and character-variant carry
         * hyphens and become historicalForms and characterVariant; the others keep their text as
         * the field name.
         */
        public static final CssKeyword stylistic = CssKeyword.create("stylistic");
        public static final CssKeyword historicalForms = CssKeyword.create("historical-forms");
        public static final CssKeyword styleset = CssKeyword.create("styleset");
        public static final CssKeyword characterVariant = CssKeyword.create("character-variant");
        public static final CssKeyword swash = CssKeyword.create("swash");
        public static final CssKeyword ornaments = CssKeyword.create("ornaments");
        public static final CssKeyword annotation = CssKeyword.create("annotation");
        /**
         * from-image becomes fromImage; snap keeps its text. Neither text contains digits, so
         * their fields follow the plain camel-case rule.
         */
        public static final CssKeyword fromImage = CssKeyword.create("from-image");
        public static final CssKeyword snap = CssKeyword.create("snap");
        /**
         * repeat-x and repeat-y keep lower-case letters in their text, while the field names use
         * an upper-case X and Y. repeat itself is the earlier field defined beside round and
         * space, and no-repeat follows here as noRepeat.
         */
        public static final CssKeyword repeatX = CssKeyword.create("repeat-x");
        public static final CssKeyword repeatY = CssKeyword.create("repeat-y");
        public static final CssKeyword noRepeat = CssKeyword.create("no-repeat");
        /**
         * Nine texts from hidden to outset. double needs the field name doubleStyle because double
         * is a Java primitive type keyword; the rest keep their text as the field name.
         */
        public static final CssKeyword hidden = CssKeyword.create("hidden");
        public static final CssKeyword dotted = CssKeyword.create("dotted");
        public static final CssKeyword dashed = CssKeyword.create("dashed");
        public static final CssKeyword solid = CssKeyword.create("solid");
        /**
         * Named doubleStyle because double is reserved in Java; the stored text is double.
         */
        public static final CssKeyword doubleStyle = CssKeyword.create("double");
        public static final CssKeyword groove = CssKeyword.create("groove");
        public static final CssKeyword ridge = CssKeyword.create("ridge");
        public static final CssKeyword inset = CssKeyword.create("inset");
        public static final CssKeyword outset = CssKeyword.create("outset");
        /**
         * collapse and separate are a pair of single-word texts with matching field names.
         */
        public static final CssKeyword collapse = CssKeyword.create("collapse");
        public static final CssKeyword separate = CssKeyword.create("separate");
        /**
         * Named staticValue because static is a Java reserved word. It is followed by relative and
         * absolute, while fixed, the fourth word of this kind, is defined near the top beside
         * scroll.
         */
        public static final CssKeyword staticValue = CssKeyword.create("static");
        public static final CssKeyword relative = CssKeyword.create("relative");
        public static final CssKeyword absolute = CssKeyword.create("absolute");
        /**
         * Cursor texts start with crosshair. default needs the field name defaultCursor because
         * default is reserved in Java. The eight resize texts run e, ne, nw, n, se, sw, s, w,
         * which is not compass order, so pick each by name.
         */
        public static final CssKeyword crosshair = CssKeyword.create("crosshair");
        public static final CssKeyword defaultCursor = CssKeyword.create("default");
        public static final CssKeyword pointer = CssKeyword.create("pointer");
        public static final CssKeyword move = CssKeyword.create("move");
        public static final CssKeyword eResize = CssKeyword.create("e-resize");
        public static final CssKeyword neResize = CssKeyword.create("ne-resize");
        public static final CssKeyword nwResize = CssKeyword.create("nw-resize");
        public static final CssKeyword nResize = CssKeyword.create("n-resize");
        public static final CssKeyword seResize = CssKeyword.create("se-resize");
        public static final CssKeyword swResize = CssKeyword.create("sw-resize");
        public static final CssKeyword sResize = CssKeyword.create("s-resize");
        public static final CssKeyword wResize = CssKeyword.create("w-resize");
        /**
         * text is a one-word keyword. The many text- prefixed entries, such as text-top and
         * text-after-edge, are separate fields and do not share this one.
         */
        public static final CssKeyword text = CssKeyword.create("text");
        public static final CssKeyword wait = CssKeyword.create("wait");
        public static final CssKeyword help = CssKeyword.create("help");
        public static final CssKeyword progress = CssKeyword.create("progress");
        /**
         * Fifteen texts from inline to table-caption. Eight of them, from table onwards, start
         * with table, and their fields become tableRow, tableCell and so on. none, which callers
         * may need beside them, is the shared field near the top.
         */
        public static final CssKeyword inline = CssKeyword.create("inline");
        public static final CssKeyword block = CssKeyword.create("block");
        public static final CssKeyword listItem = CssKeyword.create("list-item");
        public static final CssKeyword runIn = CssKeyword.create("run-in");
        public static final CssKeyword inlineBlock = CssKeyword.create("inline-block");
        public static final CssKeyword table = CssKeyword.create("table");
        public static final CssKeyword inlineTable = CssKeyword.create("inline-table");
        public static final CssKeyword tableRowGroup = CssKeyword.create("table-row-group");
        public static final CssKeyword tableHeaderGroup = CssKeyword.create("table-header-group");
        public static final CssKeyword tableFooterGroup = CssKeyword.create("table-footer-group");
        public static final CssKeyword tableRow = CssKeyword.create("table-row");
        public static final CssKeyword tableColumnGroup = CssKeyword.create("table-column-group");
        public static final CssKeyword tableColumn = CssKeyword.create("table-column");
        public static final CssKeyword tableCell = CssKeyword.create("table-cell");
        public static final CssKeyword tableCaption = CssKeyword.create("table-caption");
        /**
         * both and visible are single-word texts; hidden, which pairs with visible in name, is
         * defined earlier among the line-style words.
         */
        public static final CssKeyword both = CssKeyword.create("both");
        public static final CssKeyword visible = CssKeyword.create("visible");
        /**
         * ltr and rtl keep their lower-case text as field names, since they have no hyphen to
         * camel-case.
         */
        public static final CssKeyword ltr = CssKeyword.create("ltr");
        public static final CssKeyword rtl = CssKeyword.create("rtl");
        /**
         * loose, strict, keep-all and break-all sit together. break-word, which has a similar
         * text, is a separate field defined further down beside preserve.
         */
        public static final CssKeyword loose = CssKeyword.create("loose");
        public static final CssKeyword strict = CssKeyword.create("strict");
        public static final CssKeyword keepAll = CssKeyword.create("keep-all");
        public static final CssKeyword breakAll = CssKeyword.create("break-all");
        /**
         * show, hide and invert are single-word texts with field names equal to the text.
         */
        public static final CssKeyword show = CssKeyword.create("show");
        public static final CssKeyword hide = CssKeyword.create("hide");
        public static final CssKeyword invert = CssKeyword.create("invert");
        /**
         * inside and outside form a pair of single-word texts.
         */
        public static final CssKeyword inside = CssKeyword.create("inside");
        public static final CssKeyword outside = CssKeyword.create("outside");
        /**
         * Fourteen texts from disc to upper-alpha. circle here is the one shared field for that
         * text, so the emphasis shapes further down, which include double-circle, reuse it rather
         * than defining circle again.
         */
        public static final CssKeyword disc = CssKeyword.create("disc");
        public static final CssKeyword circle = CssKeyword.create("circle");
        public static final CssKeyword square = CssKeyword.create("square");
        public static final CssKeyword decimal = CssKeyword.create("decimal");
        public static final CssKeyword decimalLeadingZero = CssKeyword.create("decimal-leading-zero");
        public static final CssKeyword lowerRoman = CssKeyword.create("lower-roman");
        public static final CssKeyword upperRoman = CssKeyword.create("upper-roman");
        public static final CssKeyword lowerGreek = CssKeyword.create("lower-greek");
        public static final CssKeyword lowerLatin = CssKeyword.create("lower-latin");
        public static final CssKeyword upperLatin = CssKeyword.create("upper-latin");
        public static final CssKeyword armenian = CssKeyword.create("armenian");
        public static final CssKeyword georgian = CssKeyword.create("georgian");
        public static final CssKeyword lowerAlpha = CssKeyword.create("lower-alpha");
        public static final CssKeyword upperAlpha = CssKeyword.create("upper-alpha");
        /**
         * silent stands alone between the list-marker and line-wrap groups.
         */
        public static final CssKeyword silent = CssKeyword.create("silent");
        /**
         * pre, nowrap, pre-wrap and pre-line; normal, the usual companion word, is the shared
         * field near the top.
         */
        public static final CssKeyword pre = CssKeyword.create("pre");
        public static final CssKeyword nowrap = CssKeyword.create("nowrap");
        public static final CssKeyword preWrap = CssKeyword.create("pre-wrap");
        public static final CssKeyword preLine = CssKeyword.create("pre-line");
        /**
         * justify is the only alignment word here; left, right and center are defined in the
         * placement group near the top.
         */
        public static final CssKeyword justify = CssKeyword.create("justify");
        /**
         * Five texts from underline to wavy. Style words such as solid, dotted, dashed and double
         * are not repeated here; callers reuse the earlier fields.
         */
        public static final CssKeyword underline = CssKeyword.create("underline");
        public static final CssKeyword overline = CssKeyword.create("overline");
        public static final CssKeyword lineThrough = CssKeyword.create("line-through");
        public static final CssKeyword blink = CssKeyword.create("blink");
        public static final CssKeyword wavy = CssKeyword.create("wavy");
        /**
         * embed and bidi-override are a pair; the hyphenated one becomes bidiOverride.
         */
        public static final CssKeyword embed = CssKeyword.create("embed");
        public static final CssKeyword bidiOverride = CssKeyword.create("bidi-override");
        /**
         * male, female and child are single-word texts.
         */
        public static final CssKeyword male = CssKeyword.create("male");
        public static final CssKeyword female = CssKeyword.create("female");
        public static final CssKeyword child = CssKeyword.create("child");
        /**
         * always and avoid are single-word texts. avoid-page, avoid-column and avoid-region
         * further down are separate fields.
         */
        public static final CssKeyword always = CssKeyword.create("always");
        public static final CssKeyword avoid = CssKeyword.create("avoid");
        /**
         * bolder and lighter have no hyphen, so their field names equal their text. bold itself is
         * defined earlier, beside here.
         */
        public static final CssKeyword bolder = CssKeyword.create("bolder");
        public static final CssKeyword lighter = CssKeyword.create("lighter");
        /**
         * Six caps texts from small-caps to titling-caps. The all- variants become allSmallCaps
         * and allPetiteCaps; unicase has no hyphen and keeps its text.
         */
        public static final CssKeyword smallCaps = CssKeyword.create("small-caps");
        public static final CssKeyword allSmallCaps = CssKeyword.create("all-small-caps");
        public static final CssKeyword petiteCaps = CssKeyword.create("petite-caps");
        public static final CssKeyword allPetiteCaps = CssKeyword.create("all-petite-caps");
        public static final CssKeyword unicase = CssKeyword.create("unicase");
        public static final CssKeyword titlingCaps = CssKeyword.create("titling-caps");
        /**
         * jis78, jis83, jis90 and jis04 keep their digits and have no hyphen, so each field name
         * is exactly its text. The order is not by value, because jis04 comes after jis90.
         */
        public static final CssKeyword jis78 = CssKeyword.create("jis78");
        public static final CssKeyword jis83 = CssKeyword.create("jis83");
        public static final CssKeyword jis90 = CssKeyword.create("jis90");
        public static final CssKeyword jis04 = CssKeyword.create("jis04");
        /**
         * simplified, traditional, full-width, proportional-width and ruby; the two hyphenated
         * texts become fullWidth and proportionalWidth.
         */
        public static final CssKeyword simplified = CssKeyword.create("simplified");
        public static final CssKeyword traditional = CssKeyword.create("traditional");
        public static final CssKeyword fullWidth = CssKeyword.create("full-width");
        public static final CssKeyword proportionalWidth = CssKeyword.create("proportional-width");
        public static final CssKeyword ruby = CssKeyword.create("ruby");
        /**
         * Each no- variant directly follows its positive form: common-ligatures then
         * no-common-ligatures, and the same for the discretionary, historical and contextual
         * pairs, giving eight entries.
         */
        public static final CssKeyword commonLigatures = CssKeyword.create("common-ligatures");
        public static final CssKeyword noCommonLigatures = CssKeyword.create("no-common-ligatures");
        public static final CssKeyword discretionaryLigatures = CssKeyword.create("discretionary-ligatures");
        public static final CssKeyword noDiscretionaryLigatures = CssKeyword.create("no-discretionary-ligatures");
        public static final CssKeyword historicalLigatures = CssKeyword.create("historical-ligatures");
        public static final CssKeyword noHistoricalLigatures = CssKeyword.create("no-historical-ligatures");
        public static final CssKeyword contextual = CssKeyword.create("contextual");
        public static final CssKeyword noContextual = CssKeyword.create("no-contextual");
        /**
         * Eight numeric-form texts from lining-nums to slashed-zero. Each hyphenated text becomes
         * a camel-cased field, such as oldstyleNums and slashedZero.
         */
        public static final CssKeyword liningNums = CssKeyword.create("lining-nums");
        public static final CssKeyword oldstyleNums = CssKeyword.create("oldstyle-nums");
        public static final CssKeyword proportionalNums = CssKeyword.create("proportional-nums");
        public static final CssKeyword tabularNums = CssKeyword.create("tabular-nums");
        public static final CssKeyword diagonalFractions = CssKeyword.create("diagonal-fractions");
        public static final CssKeyword stackedFractions = CssKeyword.create("stacked-fractions");
        public static final CssKeyword ordinal = CssKeyword.create("ordinal");
        public static final CssKeyword slashedZero = CssKeyword.create("slashed-zero");
        /**
         * italic and oblique are a pair; normal for the same group is the shared field near the
         * top.
         */
        public static final CssKeyword italic = CssKeyword.create("italic");
        public static final CssKeyword oblique = CssKeyword.create("oblique");
        /**
         * Eight texts from ultra-condensed to ultra-expanded, four narrowing and four widening in
         * matching order. Each becomes a camel-cased field, such as semiCondensed.
         */
        public static final CssKeyword ultraCondensed = CssKeyword.create("ultra-condensed");
        public static final CssKeyword extraCondensed = CssKeyword.create("extra-condensed");
        public static final CssKeyword condensed = CssKeyword.create("condensed");
        public static final CssKeyword semiCondensed = CssKeyword.create("semi-condensed");
        public static final CssKeyword semiExpanded = CssKeyword.create("semi-expanded");
        public static final CssKeyword expanded = CssKeyword.create("expanded");
        public static final CssKeyword extraExpanded = CssKeyword.create("extra-expanded");
        public static final CssKeyword ultraExpanded = CssKeyword.create("ultra-expanded");
        /**
         * digits and continuous are single-word texts.
         */
        public static final CssKeyword digits = CssKeyword.create("digits");
        public static final CssKeyword continuous = CssKeyword.create("continuous");
        /**
         * capitalize, uppercase and lowercase are single words, so each field name equals its
         * text.
         */
        public static final CssKeyword capitalize = CssKeyword.create("capitalize");
        public static final CssKeyword uppercase = CssKeyword.create("uppercase");
        public static final CssKeyword lowercase = CssKeyword.create("lowercase");
        /**
         * Four quote texts: open-quote and close-quote, then their no- forms. The camel-cased
         * fields are openQuote, closeQuote, noOpenQuote and noCloseQuote.
         */
        public static final CssKeyword openQuote = CssKeyword.create("open-quote");
        public static final CssKeyword closeQuote = CssKeyword.create("close-quote");
        public static final CssKeyword noOpenQuote = CssKeyword.create("no-open-quote");
        public static final CssKeyword noCloseQuote = CssKeyword.create("no-close-quote");
        /**
         * once, spell-out and code sit together; spell-out becomes spellOut.
         */
        public static final CssKeyword once = CssKeyword.create("once");
        public static final CssKeyword spellOut = CssKeyword.create("spell-out");
        public static final CssKeyword code = CssKeyword.create("code");
        /**
         * repeating, numeric, symbolic, additive and non-repeating; only the last has a hyphen and
         * becomes nonRepeating.
         */
        public static final CssKeyword repeating = CssKeyword.create("repeating");
        public static final CssKeyword numeric = CssKeyword.create("numeric");
        public static final CssKeyword symbolic = CssKeyword.create("symbolic");
        public static final CssKeyword additive = CssKeyword.create("additive");
        public static final CssKeyword nonRepeating = CssKeyword.create("non-repeating");
        /**
         * Three texts, horizontal-tb, vertical-rl and vertical-lr. The trailing letter pairs
         * become Tb, Rl and Lr in the field names.
         */
        public static final CssKeyword horizontalTb = CssKeyword.create("horizontal-tb");
        public static final CssKeyword verticalRl = CssKeyword.create("vertical-rl");
        public static final CssKeyword verticalLr = CssKeyword.create("vertical-lr");
        /**
         * objects, spaces, ink, edges and box-decoration; the last becomes boxDecoration.
         */
        public static final CssKeyword objects = CssKeyword.create("objects");
        public static final CssKeyword spaces = CssKeyword.create("spaces");
        public static final CssKeyword ink = CssKeyword.create("ink");
        public static final CssKeyword edges = CssKeyword.create("edges");
        public static final CssKeyword boxDecoration = CssKeyword.create("box-decoration");
        /**
         * filled, open, dot, double-circle, triangle and sesame. circle is not redefined here,
         * because the earlier field with that text serves this group too.
         */
        public static final CssKeyword filled = CssKeyword.create("filled");
        public static final CssKeyword open = CssKeyword.create("open");
        public static final CssKeyword dot = CssKeyword.create("dot");
        public static final CssKeyword doubleCircle = CssKeyword.create("double-circle");
        public static final CssKeyword triangle = CssKeyword.create("triangle");
        public static final CssKeyword sesame = CssKeyword.create("sesame");
        /**
         * over and under are a pair of single-word texts.
         */
        public static final CssKeyword over = CssKeyword.create("over");
        public static final CssKeyword under = CssKeyword.create("under");
        /**
         * first sits here while last is defined much earlier beside mix; allow-end and force-end
         * follow as allowEnd and forceEnd.
         */
        public static final CssKeyword first = CssKeyword.create("first");
        public static final CssKeyword allowEnd = CssKeyword.create("allow-end");
        public static final CssKeyword forceEnd = CssKeyword.create("force-end");
        /**
         * break-word becomes breakWord; it is distinct from break-all, defined earlier with
         * keep-all.
         */
        public static final CssKeyword breakWord = CssKeyword.create("break-word");
        /**
         * preserve and preserve-breaks are separate fields even though one text begins with the
         * other.
         */
        public static final CssKeyword preserve = CssKeyword.create("preserve");
        public static final CssKeyword preserveBreaks = CssKeyword.create("preserve-breaks");
        /**
         * Six texts from mixed to use-glyph-orientation. sideways and its two directional forms
         * are separate fields, sidewaysRight and sidewaysLeft.
         */
        public static final CssKeyword mixed = CssKeyword.create("mixed");
        public static final CssKeyword upright = CssKeyword.create("upright");
        public static final CssKeyword sidewaysRight = CssKeyword.create("sideways-right");
        public static final CssKeyword sidewaysLeft = CssKeyword.create("sideways-left");
        public static final CssKeyword sideways = CssKeyword.create("sideways");
        public static final CssKeyword useGlyphOrientation = CssKeyword.create("use-glyph-orientation");
        /**
         * start and end are single-word texts; allow-end and force-end above are separate fields.
         */
        public static final CssKeyword start = CssKeyword.create("start");
        public static final CssKeyword end = CssKeyword.create("end");
        /**
         * manual, then inter-word, distribute, literal-punctuation, no-punctuation,
         * distribute-letter, distribute-space and line-edge; each hyphenated text becomes a
         * camel-cased field.
         */
        public static final CssKeyword manual = CssKeyword.create("manual");
        public static final CssKeyword interWord = CssKeyword.create("inter-word");
        public static final CssKeyword distribute = CssKeyword.create("distribute");
        public static final CssKeyword literalPunctuation = CssKeyword.create("literal-punctuation");
        public static final CssKeyword noPunctuation = CssKeyword.create("no-punctuation");
        public static final CssKeyword distributeLetter = CssKeyword.create("distribute-letter");
        public static final CssKeyword distributeSpace = CssKeyword.create("distribute-space");
        public static final CssKeyword lineEdge = CssKeyword.create("line-edge");
        /**
         * before and after form a pair. inter-character follows, separated from inter-word above,
         * as interCharacter.
         */
        public static final CssKeyword before = CssKeyword.create("before");
        public static final CssKeyword after = CssKeyword.create("after");
        public static final CssKeyword interCharacter = CssKeyword.create("inter-character");
        /**
         * meet and slice are single-word texts.
         */
        public static final CssKeyword meet = CssKeyword.create("meet");
        public static final CssKeyword slice = CssKeyword.create("slice");
        /**
         * landscape and portrait are a pair of single-word texts.
         */
        public static final CssKeyword landscape = CssKeyword.create("landscape");
        public static final CssKeyword portrait = CssKeyword.create("portrait");
        /**
         * Eight page-size texts. The letter-digit ones run a5, a4, a3 then b5, b4, so within each
         * letter the digits fall; letter, legal and ledger follow. Field names equal their texts.
         */
        public static final CssKeyword a5 = CssKeyword.create("a5");
        public static final CssKeyword a4 = CssKeyword.create("a4");
        public static final CssKeyword a3 = CssKeyword.create("a3");
        public static final CssKeyword b5 = CssKeyword.create("b5");
        public static final CssKeyword b4 = CssKeyword.create("b4");
        public static final CssKeyword letter = CssKeyword.create("letter");
        public static final CssKeyword legal = CssKeyword.create("legal");
        public static final CssKeyword ledger = CssKeyword.create("ledger");
        /**
         * page, recto, verso, column and region are single words. The avoid- forms that follow
         * become avoidPage, avoidColumn and avoidRegion.
         */
        public static final CssKeyword page = CssKeyword.create("page");
        public static final CssKeyword recto = CssKeyword.create("recto");
        public static final CssKeyword verso = CssKeyword.create("verso");
        public static final CssKeyword column = CssKeyword.create("column");
        public static final CssKeyword region = CssKeyword.create("region");
        public static final CssKeyword avoidPage = CssKeyword.create("avoid-page");
        public static final CssKeyword avoidColumn = CssKeyword.create("avoid-column");
        public static final CssKeyword avoidRegion = CssKeyword.create("avoid-region");
        public static final CssKeyword balance = CssKeyword.create("balance");
        /**
         * forward, reverse, slide, alternate and infinite are single-word texts.
         */
        public static final CssKeyword forward = CssKeyword.create("forward");
        public static final CssKeyword reverse = CssKeyword.create("reverse");
        public static final CssKeyword slide = CssKeyword.create("slide");
        public static final CssKeyword alternate = CssKeyword.create("alternate");
        public static final CssKeyword infinite = CssKeyword.create("infinite");
        /**
         * Six texts from no-change to max-size, each hyphenated and camel-cased, such as resetSize
         * and fontSize. fontSize here is a keyword whose text is font-size, not a length.
         */
        public static final CssKeyword noChange = CssKeyword.create("no-change");
        public static final CssKeyword resetSize = CssKeyword.create("reset-size");
        public static final CssKeyword fontSize = CssKeyword.create("font-size");
        public static final CssKeyword textSize = CssKeyword.create("text-size");
        public static final CssKeyword maxSize = CssKeyword.create("max-size");
        /**
         * exclude-ruby, include-ruby, consider-shifts and disregard-shifts become excludeRuby,
         * includeRuby, considerShifts and disregardShifts. ruby itself is the earlier field beside
         * full-width.
         */
        public static final CssKeyword excludeRuby = CssKeyword.create("exclude-ruby");
        public static final CssKeyword includeRuby = CssKeyword.create("include-ruby");
        public static final CssKeyword considerShifts = CssKeyword.create("consider-shifts");
        public static final CssKeyword disregardShifts = CssKeyword.create("disregard-shifts");
        /**
         * inline-line-height, block-line-height, max-height and grid-height become camel-cased
         * fields; max-height is distinct from max-size above.
         */
        public static final CssKeyword inlineLineHeight = CssKeyword.create("inline-line-height");
        public static final CssKeyword blockLineHeight = CssKeyword.create("block-line-height");
        public static final CssKeyword maxHeight = CssKeyword.create("max-height");
        public static final CssKeyword gridHeight = CssKeyword.create("grid-height");
        /**
         * scale-down becomes scaleDown. window and tab follow; the text window is also held by
         * systemWindow further down.
         */
        public static final CssKeyword scaleDown = CssKeyword.create("scale-down");
        public static final CssKeyword window = CssKeyword.create("window");
        public static final CssKeyword tab = CssKeyword.create("tab");
        /**
         * front and back form a pair of single-word texts.
         */
        public static final CssKeyword front = CssKeyword.create("front");
        public static final CssKeyword back = CssKeyword.create("back");
        /**
         * border-box, padding-box and content-box become borderBox, paddingBox and contentBox.
         */
        public static final CssKeyword borderBox = CssKeyword.create("border-box");
        public static final CssKeyword paddingBox = CssKeyword.create("padding-box");
        public static final CssKeyword contentBox = CssKeyword.create("content-box");
        /**
         * Six texts from caption to status-bar. The text menu here is also held by systemMenu
         * further down, so a search by text finds two fields.
         */
        public static final CssKeyword caption = CssKeyword.create("caption");
        public static final CssKeyword icon = CssKeyword.create("icon");
        public static final CssKeyword menu = CssKeyword.create("menu");
        public static final CssKeyword messageBox = CssKeyword.create("message-box");
        public static final CssKeyword smallCaption = CssKeyword.create("small-caption");
        public static final CssKeyword statusBar = CssKeyword.create("status-bar");
        /**
         * From aliceblue to yellowgreen, 147 colour-name keywords in alphabetical order. Each has
         * a matching CssColor field, named with a Color suffix, in the same order further down;
         * for example red pairs with redColor.
         */
        public static final CssKeyword aliceblue = CssKeyword.create("aliceblue");
        public static final CssKeyword antiquewhite = CssKeyword.create("antiquewhite");
        public static final CssKeyword aqua = CssKeyword.create("aqua");
        public static final CssKeyword aquamarine = CssKeyword.create("aquamarine");
        public static final CssKeyword azure = CssKeyword.create("azure");
        public static final CssKeyword beige = CssKeyword.create("beige");
        public static final CssKeyword bisque = CssKeyword.create("bisque");
        public static final CssKeyword black = CssKeyword.create("black");
        public static final CssKeyword blanchedalmond = CssKeyword.create("blanchedalmond");
        public static final CssKeyword blue = CssKeyword.create("blue");
        public static final CssKeyword blueviolet = CssKeyword.create("blueviolet");
        public static final CssKeyword brown = CssKeyword.create("brown");
        public static final CssKeyword burlywood = CssKeyword.create("burlywood");
        public static final CssKeyword cadetblue = CssKeyword.create("cadetblue");
        public static final CssKeyword chartreuse = CssKeyword.create("chartreuse");
        public static final CssKeyword chocolate = CssKeyword.create("chocolate");
        public static final CssKeyword coral = CssKeyword.create("coral");
        public static final CssKeyword cornflowerblue = CssKeyword.create("cornflowerblue");
        public static final CssKeyword cornsilk = CssKeyword.create("cornsilk");
        public static final CssKeyword crimson = CssKeyword.create("crimson");
        /**
         * cyan and aqua are separate keyword fields, and their colour fields hold the same channel
         * values.
         */
        public static final CssKeyword cyan = CssKeyword.create("cyan");
        public static final CssKeyword darkblue = CssKeyword.create("darkblue");
        public static final CssKeyword darkcyan = CssKeyword.create("darkcyan");
        public static final CssKeyword darkgoldenrod = CssKeyword.create("darkgoldenrod");
        public static final CssKeyword darkgray = CssKeyword.create("darkgray");
        public static final CssKeyword darkgreen = CssKeyword.create("darkgreen");
        public static final CssKeyword darkgrey = CssKeyword.create("darkgrey");
        public static final CssKeyword darkkhaki = CssKeyword.create("darkkhaki");
        public static final CssKeyword darkmagenta = CssKeyword.create("darkmagenta");
        public static final CssKeyword darkolivegreen = CssKeyword.create("darkolivegreen");
        public static final CssKeyword darkorange = CssKeyword.create("darkorange");
        public static final CssKeyword darkorchid = CssKeyword.create("darkorchid");
        public static final CssKeyword darkred = CssKeyword.create("darkred");
        public static final CssKeyword darksalmon = CssKeyword.create("darksalmon");
        public static final CssKeyword darkseagreen = CssKeyword.create("darkseagreen");
        public static final CssKeyword darkslateblue = CssKeyword.create("darkslateblue");
        public static final CssKeyword darkslategray = CssKeyword.create("darkslategray");
        public static final CssKeyword darkslategrey = CssKeyword.create("darkslategrey");
        public static final CssKeyword darkturquoise = CssKeyword.create("darkturquoise");
        public static final CssKeyword darkviolet = CssKeyword.create("darkviolet");
        public static final CssKeyword deeppink = CssKeyword.create("deeppink");
        public static final CssKeyword deepskyblue = CssKeyword.create("deepskyblue");
        public static final CssKeyword dimgray = CssKeyword.create("dimgray");
        public static final CssKeyword dimgrey = CssKeyword.create("dimgrey");
        public static final CssKeyword dodgerblue = CssKeyword.create("dodgerblue");
        public static final CssKeyword firebrick = CssKeyword.create("firebrick");
        public static final CssKeyword floralwhite = CssKeyword.create("floralwhite");
        public static final CssKeyword forestgreen = CssKeyword.create("forestgreen");
        public static final CssKeyword fuchsia = CssKeyword.create("fuchsia");
        public static final CssKeyword gainsboro = CssKeyword.create("gainsboro");
        public static final CssKeyword ghostwhite = CssKeyword.create("ghostwhite");
        public static final CssKeyword gold = CssKeyword.create("gold");
        public static final CssKeyword goldenrod = CssKeyword.create("goldenrod");
        /**
         * gray and grey spellings each get their own field here and in the colour list, such as
         * gray with grey and darkslategray with darkslategrey.
         */
        public static final CssKeyword gray = CssKeyword.create("gray");
        public static final CssKeyword green = CssKeyword.create("green");
        public static final CssKeyword greenyellow = CssKeyword.create("greenyellow");
        public static final CssKeyword grey = CssKeyword.create("grey");
        public static final CssKeyword honeydew = CssKeyword.create("honeydew");
        public static final CssKeyword hotpink = CssKeyword.create("hotpink");
        public static final CssKeyword indianred = CssKeyword.create("indianred");
        public static final CssKeyword indigo = CssKeyword.create("indigo");
        public static final CssKeyword ivory = CssKeyword.create("ivory");
        public static final CssKeyword khaki = CssKeyword.create("khaki");
        public static final CssKeyword lavender = CssKeyword.create("lavender");
        public static final CssKeyword lavenderblush = CssKeyword.create("lavenderblush");
        public static final CssKeyword lawngreen = CssKeyword.create("lawngreen");
        public static final CssKeyword lemonchiffon = CssKeyword.create("lemonchiffon");
        public static final CssKeyword lightblue = CssKeyword.create("lightblue");
        public static final CssKeyword lightcoral = CssKeyword.create("lightcoral");
        public static final CssKeyword lightcyan = CssKeyword.create("lightcyan");
        public static final CssKeyword lightgoldenrodyellow = CssKeyword.create("lightgoldenrodyellow");
        public static final CssKeyword lightgray = CssKeyword.create("lightgray");
        public static final CssKeyword lightgreen = CssKeyword.create("lightgreen");
        public static final CssKeyword lightgrey = CssKeyword.create("lightgrey");
        public static final CssKeyword lightpink = CssKeyword.create("lightpink");
        public static final CssKeyword lightsalmon = CssKeyword.create("lightsalmon");
        public static final CssKeyword lightseagreen = CssKeyword.create("lightseagreen");
        public static final CssKeyword lightskyblue = CssKeyword.create("lightskyblue");
        public static final CssKeyword lightslategray = CssKeyword.create("lightslategray");
        public static final CssKeyword lightslategrey = CssKeyword.create("lightslategrey");
        public static final CssKeyword lightsteelblue = CssKeyword.create("lightsteelblue");
        public static final CssKeyword lightyellow = CssKeyword.create("lightyellow");
        public static final CssKeyword lime = CssKeyword.create("lime");
        public static final CssKeyword limegreen = CssKeyword.create("limegreen");
        public static final CssKeyword linen = CssKeyword.create("linen");
        public static final CssKeyword magenta = CssKeyword.create("magenta");
        public static final CssKeyword maroon = CssKeyword.create("maroon");
        public static final CssKeyword mediumaquamarine = CssKeyword.create("mediumaquamarine");
        public static final CssKeyword mediumblue = CssKeyword.create("mediumblue");
        public static final CssKeyword mediumorchid = CssKeyword.create("mediumorchid");
        public static final CssKeyword mediumpurple = CssKeyword.create("mediumpurple");
        public static final CssKeyword mediumseagreen = CssKeyword.create("mediumseagreen");
        public static final CssKeyword mediumslateblue = CssKeyword.create("mediumslateblue");
        public static final CssKeyword mediumspringgreen = CssKeyword.create("mediumspringgreen");
        public static final CssKeyword mediumturquoise = CssKeyword.create("mediumturquoise");
        public static final CssKeyword mediumvioletred = CssKeyword.create("mediumvioletred");
        public static final CssKeyword midnightblue = CssKeyword.create("midnightblue");
        public static final CssKeyword mintcream = CssKeyword.create("mintcream");
        public static final CssKeyword mistyrose = CssKeyword.create("mistyrose");
        public static final CssKeyword moccasin = CssKeyword.create("moccasin");
        public static final CssKeyword navajowhite = CssKeyword.create("navajowhite");
        public static final CssKeyword navy = CssKeyword.create("navy");
        public static final CssKeyword oldlace = CssKeyword.create("oldlace");
        public static final CssKeyword olive = CssKeyword.create("olive");
        public static final CssKeyword olivedrab = CssKeyword.create("olivedrab");
        public static final CssKeyword orange = CssKeyword.create("orange");
        public static final CssKeyword orangered = CssKeyword.create("orangered");
        public static final CssKeyword orchid = CssKeyword.create("orchid");
        public static final CssKeyword palegoldenrod = CssKeyword.create("palegoldenrod");
        public static final CssKeyword palegreen = CssKeyword.create("palegreen");
        public static final CssKeyword paleturquoise = CssKeyword.create("paleturquoise");
        public static final CssKeyword palevioletred = CssKeyword.create("palevioletred");
        public static final CssKeyword papayawhip = CssKeyword.create("papayawhip");
        public static final CssKeyword peachpuff = CssKeyword.create("peachpuff");
        public static final CssKeyword peru = CssKeyword.create("peru");
        public static final CssKeyword pink = CssKeyword.create("pink");
        public static final CssKeyword plum = CssKeyword.create("plum");
        public static final CssKeyword powderblue = CssKeyword.create("powderblue");
        public static final CssKeyword purple = CssKeyword.create("purple");
        public static final CssKeyword red = CssKeyword.create("red");
        public static final CssKeyword rosybrown = CssKeyword.create("rosybrown");
        public static final CssKeyword royalblue = CssKeyword.create("royalblue");
        public static final CssKeyword saddlebrown = CssKeyword.create("saddlebrown");
        public static final CssKeyword salmon = CssKeyword.create("salmon");
        public static final CssKeyword sandybrown = CssKeyword.create("sandybrown");
        public static final CssKeyword seagreen = CssKeyword.create("seagreen");
        public static final CssKeyword seashell = CssKeyword.create("seashell");
        public static final CssKeyword sienna = CssKeyword.create("sienna");
        public static final CssKeyword silver = CssKeyword.create("silver");
        public static final CssKeyword skyblue = CssKeyword.create("skyblue");
        public static final CssKeyword slateblue = CssKeyword.create("slateblue");
        public static final CssKeyword slategray = CssKeyword.create("slategray");
        public static final CssKeyword slategrey = CssKeyword.create("slategrey");
        public static final CssKeyword snow = CssKeyword.create("snow");
        public static final CssKeyword springgreen = CssKeyword.create("springgreen");
        public static final CssKeyword steelblue = CssKeyword.create("steelblue");
        public static final CssKeyword tan = CssKeyword.create("tan");
        public static final CssKeyword teal = CssKeyword.create("teal");
        public static final CssKeyword thistle = CssKeyword.create("thistle");
        public static final CssKeyword tomato = CssKeyword.create("tomato");
        public static final CssKeyword turquoise = CssKeyword.create("turquoise");
        public static final CssKeyword violet = CssKeyword.create("violet");
        public static final CssKeyword wheat = CssKeyword.create("wheat");
        public static final CssKeyword white = CssKeyword.create("white");
        public static final CssKeyword whitesmoke = CssKeyword.create("whitesmoke");
        public static final CssKeyword yellow = CssKeyword.create("yellow");
        public static final CssKeyword yellowgreen = CssKeyword.create("yellowgreen");
        /**
         * Twenty-eight texts from activeborder to windowtext. Each text is lower-case with no
         * hyphen, while the field names are camel-cased from the words inside it, such as
         * activeBorder and threeDDarkShadow.
         */
        public static final CssKeyword activeBorder = CssKeyword.create("activeborder");
        public static final CssKeyword activeCaption = CssKeyword.create("activecaption");
        public static final CssKeyword appWorkspace = CssKeyword.create("appworkspace");
        public static final CssKeyword background = CssKeyword.create("background");
        public static final CssKeyword buttonFace = CssKeyword.create("buttonface");
        public static final CssKeyword buttonHighlight = CssKeyword.create("buttonhighlight");
        public static final CssKeyword buttonShadow = CssKeyword.create("buttonshadow");
        public static final CssKeyword buttonText = CssKeyword.create("buttontext");
        public static final CssKeyword captionText = CssKeyword.create("captiontext");
        public static final CssKeyword grayText = CssKeyword.create("graytext");
        public static final CssKeyword highlight = CssKeyword.create("highlight");
        public static final CssKeyword highlightText = CssKeyword.create("highlighttext");
        public static final CssKeyword inactiveBorder = CssKeyword.create("inactiveborder");
        public static final CssKeyword inactiveCaption = CssKeyword.create("inactivecaption");
        public static final CssKeyword inactiveCaptionText = CssKeyword.create("inactivecaptiontext");
        public static final CssKeyword infoBackground = CssKeyword.create("infobackground");
        public static final CssKeyword infoText = CssKeyword.create("infotext");
        /**
         * systemMenu holds the same text, menu, as the menu field defined with caption and icon.
         * Either field gives that text.
         */
        public static final CssKeyword systemMenu = CssKeyword.create("menu");
        public static final CssKeyword menuText = CssKeyword.create("menutext");
        public static final CssKeyword scrollbar = CssKeyword.create("scrollbar");
        public static final CssKeyword threeDDarkShadow = CssKeyword.create("threeddarkshadow");
        public static final CssKeyword threeDFace = CssKeyword.create("threedface");
        public static final CssKeyword threeDHighlight = CssKeyword.create("threedhighlight");
        public static final CssKeyword threeDLightShadow = CssKeyword.create("threedlightshadow");
        public static final CssKeyword threeDShadow = CssKeyword.create("threedshadow");
        /**
         * systemWindow holds the same text, window, as the window field defined beside tab.
         */
        public static final CssKeyword systemWindow = CssKeyword.create("window");
        public static final CssKeyword windowFrame = CssKeyword.create("windowframe");
        public static final CssKeyword windowText = CssKeyword.create("windowtext");
        /**
         * transparent is the last colour-related keyword. It has no entry in the named CssColor
         * list that follows.
         */
        public static final CssKeyword transparent = CssKeyword.create("transparent");
        /**
         * Each CssColor entry calls CssColor.fromRgb with three float channels, each a whole
         * number from 0 to 255. aliceblueColor, for example, gets 240, 248, 255. These entries
         * follow the same order as the colour-name keywords above, one per keyword.
         */
        public static final CssColor aliceblueColor = CssColor.fromRgb(240.0f, 248.0f, 255.0f);
        public static final CssColor antiquewhiteColor = CssColor.fromRgb(250.0f, 235.0f, 215.0f);
        /**
         * aquaColor and cyanColor both get 0, 255, 255, so two fields hold the same channel values
         * under different names.
         */
        public static final CssColor aquaColor = CssColor.fromRgb(0.0f, 255.0f, 255.0f);
        public static final CssColor aquamarineColor = CssColor.fromRgb(127.0f, 255.0f, 212.0f);
        public static final CssColor azureColor = CssColor.fromRgb(240.0f, 255.0f, 255.0f);
        public static final CssColor beigeColor = CssColor.fromRgb(245.0f, 245.0f, 220.0f);
        public static final CssColor bisqueColor = CssColor.fromRgb(255.0f, 228.0f, 196.0f);
        /**
         * blackColor gets 0, 0, 0. whiteColor further down gets 255, 255, 255, the two ends of the
         * channel range.
         */
        public static final CssColor blackColor = CssColor.fromRgb(0.0f, 0.0f, 0.0f);
        public static final CssColor blanchedalmondColor = CssColor.fromRgb(255.0f, 235.0f, 205.0f);
        public static final CssColor blueColor = CssColor.fromRgb(0.0f, 0.0f, 255.0f);
        public static final CssColor bluevioletColor = CssColor.fromRgb(138.0f, 43.0f, 226.0f);
        public static final CssColor brownColor = CssColor.fromRgb(165.0f, 42.0f, 42.0f);
        public static final CssColor burlywoodColor = CssColor.fromRgb(222.0f, 184.0f, 135.0f);
        public static final CssColor cadetblueColor = CssColor.fromRgb(95.0f, 158.0f, 160.0f);
        public static final CssColor chartreuseColor = CssColor.fromRgb(127.0f, 255.0f, 0.0f);
        public static final CssColor chocolateColor = CssColor.fromRgb(210.0f, 105.0f, 30.0f);
        public static final CssColor coralColor = CssColor.fromRgb(255.0f, 127.0f, 80.0f);
        /**
         * cornflowerblueColor gets 100, 149, 237. Written as two hexadecimal digits per channel,
         * that is 64, 95, ED, which shows how the floats relate to a six-digit form.
         */
        public static final CssColor cornflowerblueColor = CssColor.fromRgb(100.0f, 149.0f, 237.0f);
        public static final CssColor cornsilkColor = CssColor.fromRgb(255.0f, 248.0f, 220.0f);
        public static final CssColor crimsonColor = CssColor.fromRgb(220.0f, 20.0f, 60.0f);
        public static final CssColor cyanColor = CssColor.fromRgb(0.0f, 255.0f, 255.0f);
        public static final CssColor darkblueColor = CssColor.fromRgb(0.0f, 0.0f, 139.0f);
        public static final CssColor darkcyanColor = CssColor.fromRgb(0.0f, 139.0f, 139.0f);
        public static final CssColor darkgoldenrodColor = CssColor.fromRgb(184.0f, 134.0f, 11.0f);
        public static final CssColor darkgrayColor = CssColor.fromRgb(169.0f, 169.0f, 169.0f);
        public static final CssColor darkgreenColor = CssColor.fromRgb(0.0f, 100.0f, 0.0f);
        public static final CssColor darkgreyColor = CssColor.fromRgb(169.0f, 169.0f, 169.0f);
        public static final CssColor darkkhakiColor = CssColor.fromRgb(189.0f, 183.0f, 107.0f);
        public static final CssColor darkmagentaColor = CssColor.fromRgb(139.0f, 0.0f, 139.0f);
        public static final CssColor darkolivegreenColor = CssColor.fromRgb(85.0f, 107.0f, 47.0f);
        public static final CssColor darkorangeColor = CssColor.fromRgb(255.0f, 140.0f, 0.0f);
        public static final CssColor darkorchidColor = CssColor.fromRgb(153.0f, 50.0f, 204.0f);
        public static final CssColor darkredColor = CssColor.fromRgb(139.0f, 0.0f, 0.0f);
        public static final CssColor darksalmonColor = CssColor.fromRgb(233.0f, 150.0f, 122.0f);
        public static final CssColor darkseagreenColor = CssColor.fromRgb(143.0f, 188.0f, 143.0f);
        public static final CssColor darkslateblueColor = CssColor.fromRgb(72.0f, 61.0f, 139.0f);
        public static final CssColor darkslategrayColor = CssColor.fromRgb(47.0f, 79.0f, 79.0f);
        public static final CssColor darkslategreyColor = CssColor.fromRgb(47.0f, 79.0f, 79.0f);
        public static final CssColor darkturquoiseColor = CssColor.fromRgb(0.0f, 206.0f, 209.0f);
        public static final CssColor darkvioletColor = CssColor.fromRgb(148.0f, 0.0f, 211.0f);
        public static final CssColor deeppinkColor = CssColor.fromRgb(255.0f, 20.0f, 147.0f);
        public static final CssColor deepskyblueColor = CssColor.fromRgb(0.0f, 191.0f, 255.0f);
        public static final CssColor dimgrayColor = CssColor.fromRgb(105.0f, 105.0f, 105.0f);
        public static final CssColor dimgreyColor = CssColor.fromRgb(105.0f, 105.0f, 105.0f);
        public static final CssColor dodgerblueColor = CssColor.fromRgb(30.0f, 144.0f, 255.0f);
        public static final CssColor firebrickColor = CssColor.fromRgb(178.0f, 34.0f, 34.0f);
        public static final CssColor floralwhiteColor = CssColor.fromRgb(255.0f, 250.0f, 240.0f);
        public static final CssColor forestgreenColor = CssColor.fromRgb(34.0f, 139.0f, 34.0f);
        /**
         * fuchsiaColor and magentaColor both get 255, 0, 255. Like aqua and cyan, the two names
         * give separate fields with equal channels.
         */
        public static final CssColor fuchsiaColor = CssColor.fromRgb(255.0f, 0.0f, 255.0f);
        public static final CssColor gainsboroColor = CssColor.fromRgb(220.0f, 220.0f, 220.0f);
        public static final CssColor ghostwhiteColor = CssColor.fromRgb(248.0f, 248.0f, 255.0f);
        public static final CssColor goldColor = CssColor.fromRgb(255.0f, 215.0f, 0.0f);
        public static final CssColor goldenrodColor = CssColor.fromRgb(218.0f, 165.0f, 32.0f);
        /**
         * grayColor and greyColor both get 128, 128, 128. The same holds for each of the other
         * gray and grey pairs, such as lightgrayColor and lightgreyColor with 211 each.
         */
        public static final CssColor grayColor = CssColor.fromRgb(128.0f, 128.0f, 128.0f);
        public static final CssColor greenColor = CssColor.fromRgb(0.0f, 128.0f, 0.0f);
        public static final CssColor greenyellowColor = CssColor.fromRgb(173.0f, 255.0f, 47.0f);
        public static final CssColor greyColor = CssColor.fromRgb(128.0f, 128.0f, 128.0f);
        public static final CssColor honeydewColor = CssColor.fromRgb(240.0f, 255.0f, 240.0f);
        public static final CssColor hotpinkColor = CssColor.fromRgb(255.0f, 105.0f, 180.0f);
        public static final CssColor indianredColor = CssColor.fromRgb(205.0f, 92.0f, 92.0f);
        public static final CssColor indigoColor = CssColor.fromRgb(75.0f, 0.0f, 130.0f);
        public static final CssColor ivoryColor = CssColor.fromRgb(255.0f, 255.0f, 240.0f);
        public static final CssColor khakiColor = CssColor.fromRgb(240.0f, 230.0f, 140.0f);
        public static final CssColor lavenderColor = CssColor.fromRgb(230.0f, 230.0f, 250.0f);
        public static final CssColor lavenderblushColor = CssColor.fromRgb(255.0f, 240.0f, 245.0f);
        public static final CssColor lawngreenColor = CssColor.fromRgb(124.0f, 252.0f, 0.0f);
        public static final CssColor lemonchiffonColor = CssColor.fromRgb(255.0f, 250.0f, 205.0f);
        public static final CssColor lightblueColor = CssColor.fromRgb(173.0f, 216.0f, 230.0f);
        public static final CssColor lightcoralColor = CssColor.fromRgb(240.0f, 128.0f, 128.0f);
        public static final CssColor lightcyanColor = CssColor.fromRgb(224.0f, 255.0f, 255.0f);
        public static final CssColor lightgoldenrodyellowColor = CssColor.fromRgb(250.0f, 250.0f, 210.0f);
        public static final CssColor lightgrayColor = CssColor.fromRgb(211.0f, 211.0f, 211.0f);
        public static final CssColor lightgreenColor = CssColor.fromRgb(144.0f, 238.0f, 144.0f);
        public static final CssColor lightgreyColor = CssColor.fromRgb(211.0f, 211.0f, 211.0f);
        public static final CssColor lightpinkColor = CssColor.fromRgb(255.0f, 182.0f, 193.0f);
        public static final CssColor lightsalmonColor = CssColor.fromRgb(255.0f, 160.0f, 122.0f);
        public static final CssColor lightseagreenColor = CssColor.fromRgb(32.0f, 178.0f, 170.0f);
        public static final CssColor lightskyblueColor = CssColor.fromRgb(135.0f, 206.0f, 250.0f);
        public static final CssColor lightslategrayColor = CssColor.fromRgb(119.0f, 136.0f, 153.0f);
        public static final CssColor lightslategreyColor = CssColor.fromRgb(119.0f, 136.0f, 153.0f);
        public static final CssColor lightsteelblueColor = CssColor.fromRgb(176.0f, 196.0f, 222.0f);
        public static final CssColor lightyellowColor = CssColor.fromRgb(255.0f, 255.0f, 224.0f);
        public static final CssColor limeColor = CssColor.fromRgb(0.0f, 255.0f, 0.0f);
        public static final CssColor limegreenColor = CssColor.fromRgb(50.0f, 205.0f, 50.0f);
        public static final CssColor linenColor = CssColor.fromRgb(250.0f, 240.0f, 230.0f);
        public static final CssColor magentaColor = CssColor.fromRgb(255.0f, 0.0f, 255.0f);
        public static final CssColor maroonColor = CssColor.fromRgb(128.0f, 0.0f, 0.0f);
        public static final CssColor mediumaquamarineColor = CssColor.fromRgb(102.0f, 205.0f, 170.0f);
        public static final CssColor mediumblueColor = CssColor.fromRgb(0.0f, 0.0f, 205.0f);
        public static final CssColor mediumorchidColor = CssColor.fromRgb(186.0f, 85.0f, 211.0f);
        public static final CssColor mediumpurpleColor = CssColor.fromRgb(147.0f, 112.0f, 219.0f);
        public static final CssColor mediumseagreenColor = CssColor.fromRgb(60.0f, 179.0f, 113.0f);
        public static final CssColor mediumslateblueColor = CssColor.fromRgb(123.0f, 104.0f, 238.0f);
        public static final CssColor mediumspringgreenColor = CssColor.fromRgb(0.0f, 250.0f, 154.0f);
        public static final CssColor mediumturquoiseColor = CssColor.fromRgb(72.0f, 209.0f, 204.0f);
        public static final CssColor mediumvioletredColor = CssColor.fromRgb(199.0f, 21.0f, 133.0f);
        public static final CssColor midnightblueColor = CssColor.fromRgb(25.0f, 25.0f, 112.0f);
        public static final CssColor mintcreamColor = CssColor.fromRgb(245.0f, 255.0f, 250.0f);
        public static final CssColor mistyroseColor = CssColor.fromRgb(255.0f, 228.0f, 225.0f);
        public static final CssColor moccasinColor = CssColor.fromRgb(255.0f, 228.0f, 181.0f);
        public static final CssColor navajowhiteColor = CssColor.fromRgb(255.0f, 222.0f, 173.0f);
        public static final CssColor navyColor = CssColor.fromRgb(0.0f, 0.0f, 128.0f);
        public static final CssColor oldlaceColor = CssColor.fromRgb(253.0f, 245.0f, 230.0f);
        public static final CssColor oliveColor = CssColor.fromRgb(128.0f, 128.0f, 0.0f);
        public static final CssColor olivedrabColor = CssColor.fromRgb(107.0f, 142.0f, 35.0f);
        public static final CssColor orangeColor = CssColor.fromRgb(255.0f, 165.0f, 0.0f);
        public static final CssColor orangeredColor = CssColor.fromRgb(255.0f, 69.0f, 0.0f);
        public static final CssColor orchidColor = CssColor.fromRgb(218.0f, 112.0f, 214.0f);
        public static final CssColor palegoldenrodColor = CssColor.fromRgb(238.0f, 232.0f, 170.0f);
        public static final CssColor palegreenColor = CssColor.fromRgb(152.0f, 251.0f, 152.0f);
        public static final CssColor paleturquoiseColor = CssColor.fromRgb(175.0f, 238.0f, 238.0f);
        public static final CssColor palevioletredColor = CssColor.fromRgb(219.0f, 112.0f, 147.0f);
        public static final CssColor papayawhipColor = CssColor.fromRgb(255.0f, 239.0f, 213.0f);
        public static final CssColor peachpuffColor = CssColor.fromRgb(255.0f, 218.0f, 185.0f);
        public static final CssColor peruColor = CssColor.fromRgb(205.0f, 133.0f, 63.0f);
        public static final CssColor pinkColor = CssColor.fromRgb(255.0f, 192.0f, 203.0f);
        public static final CssColor plumColor = CssColor.fromRgb(221.0f, 160.0f, 221.0f);
        public static final CssColor powderblueColor = CssColor.fromRgb(176.0f, 224.0f, 230.0f);
        public static final CssColor purpleColor = CssColor.fromRgb(128.0f, 0.0f, 128.0f);
        public static final CssColor redColor = CssColor.fromRgb(255.0f, 0.0f, 0.0f);
        public static final CssColor rosybrownColor = CssColor.fromRgb(188.0f, 143.0f, 143.0f);
        public static final CssColor royalblueColor = CssColor.fromRgb(65.0f, 105.0f, 225.0f);
        public static final CssColor saddlebrownColor = CssColor.fromRgb(139.0f, 69.0f, 19.0f);
        public static final CssColor salmonColor = CssColor.fromRgb(250.0f, 128.0f, 114.0f);
        public static final CssColor sandybrownColor = CssColor.fromRgb(244.0f, 164.0f, 96.0f);
        public static final CssColor seagreenColor = CssColor.fromRgb(46.0f, 139.0f, 87.0f);
        public static final CssColor seashellColor = CssColor.fromRgb(255.0f, 245.0f, 238.0f);
        public static final CssColor siennaColor = CssColor.fromRgb(160.0f, 82.0f, 45.0f);
        public static final CssColor silverColor = CssColor.fromRgb(192.0f, 192.0f, 192.0f);
        public static final CssColor skyblueColor = CssColor.fromRgb(135.0f, 206.0f, 235.0f);
        public static final CssColor slateblueColor = CssColor.fromRgb(106.0f, 90.0f, 205.0f);
        public static final CssColor slategrayColor = CssColor.fromRgb(112.0f, 128.0f, 144.0f);
        public static final CssColor slategreyColor = CssColor.fromRgb(112.0f, 128.0f, 144.0f);
        public static final CssColor snowColor = CssColor.fromRgb(255.0f, 250.0f, 250.0f);
        public static final CssColor springgreenColor = CssColor.fromRgb(0.0f, 255.0f, 127.0f);
        public static final CssColor steelblueColor = CssColor.fromRgb(70.0f, 130.0f, 180.0f);
        public static final CssColor tanColor = CssColor.fromRgb(210.0f, 180.0f, 140.0f);
        public static final CssColor tealColor = CssColor.fromRgb(0.0f, 128.0f, 128.0f);
        public static final CssColor thistleColor = CssColor.fromRgb(216.0f, 191.0f, 216.0f);
        public static final CssColor tomatoColor = CssColor.fromRgb(255.0f, 99.0f, 71.0f);
        public static final CssColor turquoiseColor = CssColor.fromRgb(64.0f, 224.0f, 208.0f);
        public static final CssColor violetColor = CssColor.fromRgb(238.0f, 130.0f, 238.0f);
        public static final CssColor wheatColor = CssColor.fromRgb(245.0f, 222.0f, 179.0f);
        public static final CssColor whiteColor = CssColor.fromRgb(255.0f, 255.0f, 255.0f);
        public static final CssColor whitesmokeColor = CssColor.fromRgb(245.0f, 245.0f, 245.0f);
        public static final CssColor yellowColor = CssColor.fromRgb(255.0f, 255.0f, 0.0f);
        public static final CssColor yellowgreenColor = CssColor.fromRgb(154.0f, 205.0f, 50.0f);
        /**
         * Twenty-nine palette entries known only by number. The first twenty-eight use fromRgb,
         * and several repeat a value: paletteColor4, 8, 9, 17, 19 and 28 each get 0, 0, 0, and
         * paletteColor6, 12, 24 and 26 each get 255, 255, 255. Look each up by its index name,
         * since the name carries no colour.
         */
        public static final CssColor paletteColor1 = CssColor.fromRgb(180.0f, 180.0f, 180.0f);
        public static final CssColor paletteColor2 = CssColor.fromRgb(153.0f, 180.0f, 209.0f);
        public static final CssColor paletteColor3 = CssColor.fromRgb(171.0f, 171.0f, 171.0f);
        /**
         * paletteColor4 gets 0, 0, 0, the same channels as blackColor and as several later palette
         * entries.
         */
        public static final CssColor paletteColor4 = CssColor.fromRgb(0.0f, 0.0f, 0.0f);
        public static final CssColor paletteColor5 = CssColor.fromRgb(240.0f, 240.0f, 240.0f);
        public static final CssColor paletteColor6 = CssColor.fromRgb(255.0f, 255.0f, 255.0f);
        public static final CssColor paletteColor7 = CssColor.fromRgb(160.0f, 160.0f, 160.0f);
        public static final CssColor paletteColor8 = CssColor.fromRgb(0.0f, 0.0f, 0.0f);
        public static final CssColor paletteColor9 = CssColor.fromRgb(0.0f, 0.0f, 0.0f);
        public static final CssColor paletteColor10 = CssColor.fromRgb(109.0f, 109.0f, 109.0f);
        public static final CssColor paletteColor11 = CssColor.fromRgb(51.0f, 153.0f, 255.0f);
        public static final CssColor paletteColor12 = CssColor.fromRgb(255.0f, 255.0f, 255.0f);
        public static final CssColor paletteColor13 = CssColor.fromRgb(244.0f, 247.0f, 252.0f);
        public static final CssColor paletteColor14 = CssColor.fromRgb(191.0f, 205.0f, 219.0f);
        public static final CssColor paletteColor15 = CssColor.fromRgb(67.0f, 78.0f, 84.0f);
        public static final CssColor paletteColor16 = CssColor.fromRgb(255.0f, 255.0f, 225.0f);
        public static final CssColor paletteColor17 = CssColor.fromRgb(0.0f, 0.0f, 0.0f);
        public static final CssColor paletteColor18 = CssColor.fromRgb(240.0f, 240.0f, 240.0f);
        public static final CssColor paletteColor19 = CssColor.fromRgb(0.0f, 0.0f, 0.0f);
        /**
         * paletteColor20 gets 200 on each channel, and paletteColor21 gets 105 on each, the same
         * values as dimgrayColor.
         */
        public static final CssColor paletteColor20 = CssColor.fromRgb(200.0f, 200.0f, 200.0f);
        public static final CssColor paletteColor21 = CssColor.fromRgb(105.0f, 105.0f, 105.0f);
        public static final CssColor paletteColor22 = CssColor.fromRgb(240.0f, 240.0f, 240.0f);
        public static final CssColor paletteColor23 = CssColor.fromRgb(227.0f, 227.0f, 227.0f);
        public static final CssColor paletteColor24 = CssColor.fromRgb(255.0f, 255.0f, 255.0f);
        public static final CssColor paletteColor25 = CssColor.fromRgb(160.0f, 160.0f, 160.0f);
        public static final CssColor paletteColor26 = CssColor.fromRgb(255.0f, 255.0f, 255.0f);
        public static final CssColor paletteColor27 = CssColor.fromRgb(100.0f, 100.0f, 100.0f);
        public static final CssColor paletteColor28 = CssColor.fromRgb(0.0f, 0.0f, 0.0f);
        /**
         * paletteColor29 is the only entry built with fromArgb. It takes four floats, the first
         * 0.0f and the other three 255.0f, unlike the three-channel fromRgb calls above.
         */
        public static final CssColor paletteColor29 = CssColor.fromArgb(0.0f, 255.0f, 255.0f, 255.0f);
        /**
         * currentColor is a CssKeyword whose text is currentcolor, all lower-case, not a CssColor.
         * It comes after the colour objects, and no colour field pairs with it.
         */
        public static final CssKeyword currentColor = CssKeyword.create("currentcolor");
    }
}
