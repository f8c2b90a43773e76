/*
 * Builds a fixed table of shared CSS value objects and exposes them as public static final fields
 * of the nested Constants class, so other code can refer to one prebuilt instance instead of
 * constructing its own. The fields come in runs: Length values made by Length.of from a float
 * amount and a short unit code, Keyword values made by Keyword.of from their text, and RgbColor
 * values made by RgbColor.fromRgb from three channel numbers, plus one fromRgba value and one
 * ValueFactory. All are created once, in declaration order, when Constants is first initialized,
 * and nothing here changes them afterwards.
 */
package com.belvovio.css.values3;

import com.belvovio.internal.core.html.engine.css.values.primitives.Keyword;
import com.belvovio.internal.core.html.engine.css.values.primitives.Length;
import com.belvovio.internal.core.html.engine.css.values.primitives.RgbColor;
import com.belvovio.internal.core.html.engine.css.values.primitives.ValueFactory;

/**
 * Has no fields or methods of its own and only encloses Constants, so a value is reached through
 * both names, as in CssValues.Constants.kwAuto. Constants is a static nested class, so
 * initializing CssValues does not initialize Constants. Every Constants field holds an object
 * rather than a compile-time constant, so the first read of any one of them makes the runtime run
 * all of the initializers below.
 */
public class CssValues 
{
    /**
     * Each field is public, static and final, so any class can read it and none can reassign it.
     * Final fixes only the reference; whether the Length, Keyword or RgbColor objects themselves
     * can change depends on those classes. The initializers run top to bottom in one pass. If any
     * factory call throws during that pass, the runtime raises ExceptionInInitializerError, and
     * later uses of Constants fail with NoClassDefFoundError, so one bad argument makes the whole
     * table unusable.
     */
    public static class Constants 
    {

        /**
         * Built with new during class initialization, where every other field comes from a static
         * factory method. The one instance is shared by every caller that reads this field, so any
         * state it keeps is shared across all of those callers as well.
         */
        public static final ValueFactory valueFactory = new ValueFactory();

        /**
         * Each Length call pairs a float amount with a unit code that is passed through an
         * explicit short cast. The fields named ...Number all use code 1. 0F here and the 0.0F
         * used in other calls are the same float value.
         */
        public static final Length zeroNumber = Length.of(0F, (short)1);

        /**
         * Amount 1.0F under code 1. With zeroNumber and twoNumber it gives the three smallest
         * amounts in this run, which then jumps to 8, 50 and 80 before reaching the hundreds.
         */
        public static final Length oneNumber = Length.of(1.0F, (short)1);

        public static final Length twoNumber = Length.of(2.0F, (short)1);

        public static final Length eightNumber = Length.of(8.0F, (short)1);

        /**
         * 50F under code 1. fiftyPercent further down passes the same amount under code 2, so the
         * two fields differ only in their unit code.
         */
        public static final Length fiftyNumber = Length.of(50F, (short)1);

        public static final Length eightyNumber = Length.of(80F, (short)1);

        /**
         * 255 under code 1. This is the largest channel number that any fromRgb call in this class
         * passes, but those calls take 255F as a plain float and never read this object.
         */
        public static final Length twoFiftyFiveNumber = Length.of(255F, (short)1);

        /**
         * Declared after twoFiftyFiveNumber although its amount is smaller, so these fields are
         * not in ascending order of amount. Declaration order affects only the sequence of
         * initialization, not any lookup.
         */
        public static final Length hundredNumber = Length.of(100F, (short)1);

        /**
         * 120 and the 180 of the next field lie between 100 and 200. They fall outside the
         * step-of-100 sequence that starts at twoHundredNumber.
         */
        public static final Length hundredTwentyNumber = Length.of(120F, (short)1);

        public static final Length hundredEightyNumber = Length.of(180F, (short)1);

        /**
         * From here to nineHundredNumber the amount rises by exactly 100 per field under code 1,
         * so there are eight fields from 200 to 900. Adding hundredNumber gives nine evenly spaced
         * amounts from 100 to 900.
         */
        public static final Length twoHundredNumber = Length.of(200F, (short)1);

        public static final Length threeHundredNumber = Length.of(300F, (short)1);

        public static final Length fourHundredNumber = Length.of(400F, (short)1);

        public static final Length fiveHundredNumber = Length.of(500F, (short)1);

        public static final Length sixHundredNumber = Length.of(600F, (short)1);

        public static final Length sevenHundredNumber = Length.of(700F, (short)1);

        public static final Length eightHundredNumber = Length.of(800F, (short)1);

        /**
         * 900 is the largest amount held by any Length in this class. The step-of-100 sequence
         * ends here, and the next three fields switch to unit code 2.
         */
        public static final Length nineHundredNumber = Length.of(900F, (short)1);

        /**
         * Code 2 replaces code 1 from here to hundredPercent. Worked example: Length.of(0F,
         * (short)2) and zeroNumber's Length.of(0F, (short)1) have equal amounts, so only the code
         * separates them.
         */
        public static final Length zeroPercent = Length.of(0F, (short)2);

        public static final Length fiftyPercent = Length.of(50F, (short)2);

        /**
         * Amount 100F under code 2. Together with zeroPercent and fiftyPercent it gives the start,
         * midpoint and end of a 0-to-100 range in that code.
         */
        public static final Length hundredPercent = Length.of(100F, (short)2);

        /**
         * Amount 0F under unit code 11, a code that no other field uses. zeroNumber, zeroPercent
         * and this field all hold zero, so they are told apart only by their codes 1, 2 and 11.
         */
        public static final Length zeroUnit11 = Length.of(0F, (short)11);

        /**
         * Amount 1.0F under code 28. This field, the next one under code 3, and zeroUnit11 are the
         * only Length fields whose code is neither 1 nor 2.
         */
        public static final Length oneUnit28 = Length.of(1.0F, (short)28);

        public static final Length oneUnit3 = Length.of(1.0F, (short)3);

        /**
         * The only keyword whose text is punctuation: a single comma held as a Keyword. A
         * separator can therefore share the same type as the words placed around it.
         */
        public static final Keyword kwComma = Keyword.of(",");

        /**
         * Each Keyword field from here on wraps one string literal passed to Keyword.of, and every
         * such literal in this class is lower case. Some texts join words with hyphens, as in
         * left-side, while others, such as the color names, run the words together.
         */
        public static final Keyword kwScroll = Keyword.of("scroll");

        public static final Keyword kwFixed = Keyword.of("fixed");

        /**
         * Field names are kw followed by the text in camel case; for example, kwAuto holds auto
         * and kwXxSmall holds xx-small. kwComma, kwSystemMenu and kwSystemWindow are the names
         * that don't follow this pattern.
         */
        public static final Keyword kwAuto = Keyword.of("auto");

        public static final Keyword kwNone = Keyword.of("none");

        public static final Keyword kwNormal = Keyword.of("normal");

        /**
         * Nine keywords from left-side to right-side are declared in left-to-right order, with
         * center in the middle. They are followed by behind and then by the two directions
         * leftwards and rightwards.
         */
        public static final Keyword kwLeftSide = Keyword.of("left-side");

        public static final Keyword kwFarLeft = Keyword.of("far-left");

        public static final Keyword kwLeft = Keyword.of("left");

        public static final Keyword kwCenterLeft = Keyword.of("center-left");

        public static final Keyword kwCenter = Keyword.of("center");

        public static final Keyword kwCenterRight = Keyword.of("center-right");

        public static final Keyword kwRight = Keyword.of("right");

        public static final Keyword kwFarRight = Keyword.of("far-right");

        public static final Keyword kwRightSide = Keyword.of("right-side");

        public static final Keyword kwBehind = Keyword.of("behind");

        public static final Keyword kwLeftwards = Keyword.of("leftwards");

        public static final Keyword kwRightwards = Keyword.of("rightwards");

        public static final Keyword kwCover = Keyword.of("cover");

        public static final Keyword kwContain = Keyword.of("contain");

        /**
         * These five fields hold single-word texts. The hyphenated text-top and text-bottom are
         * separate fields declared much further down, as kwTextTop and kwTextBottom.
         */
        public static final Keyword kwBaseline = Keyword.of("baseline");

        public static final Keyword kwSub = Keyword.of("sub");

        public static final Keyword kwSuper = Keyword.of("super");

        public static final Keyword kwTop = Keyword.of("top");

        public static final Keyword kwBottom = Keyword.of("bottom");

        public static final Keyword kwStretch = Keyword.of("stretch");

        public static final Keyword kwRepeat = Keyword.of("repeat");

        public static final Keyword kwRound = Keyword.of("round");

        public static final Keyword kwSpace = Keyword.of("space");

        public static final Keyword kwFill = Keyword.of("fill");

        /**
         * This is the only field group that holds medium. The size, pitch, volume and speed scales
         * further down do not declare their own copy, so the one medium Keyword comes from
         * kwMedium here.
         */
        public static final Keyword kwThin = Keyword.of("thin");

        public static final Keyword kwMedium = Keyword.of("medium");

        public static final Keyword kwThick = Keyword.of("thick");

        /**
         * Twelve fields run from central to caps-height. Several contain edge, and they come in
         * before and after forms with a text- variant for each. None of these texts repeats a
         * keyword declared earlier.
         */
        public static final Keyword kwCentral = Keyword.of("central");

        public static final Keyword kwMiddle = Keyword.of("middle");

        public static final Keyword kwAfterEdge = Keyword.of("after-edge");

        public static final Keyword kwTextAfterEdge = Keyword.of("text-after-edge");

        public static final Keyword kwIdeographic = Keyword.of("ideographic");

        public static final Keyword kwAlphabetic = Keyword.of("alphabetic");

        public static final Keyword kwMathematical = Keyword.of("mathematical");

        public static final Keyword kwUseScript = Keyword.of("use-script");

        public static final Keyword kwBeforeEdge = Keyword.of("before-edge");

        public static final Keyword kwTextBeforeEdge = Keyword.of("text-before-edge");

        public static final Keyword kwHanging = Keyword.of("hanging");

        public static final Keyword kwCapsHeight = Keyword.of("caps-height");

        /**
         * initial stands alone between caps-height and the below, level and above group, and no
         * other field holds this text.
         */
        public static final Keyword kwInitial = Keyword.of("initial");

        /**
         * Five fields: below, level and above in rising order, then the relative pair higher and
         * lower.
         */
        public static final Keyword kwBelow = Keyword.of("below");

        public static final Keyword kwLevel = Keyword.of("level");

        public static final Keyword kwAbove = Keyword.of("above");

        public static final Keyword kwHigher = Keyword.of("higher");

        public static final Keyword kwLower = Keyword.of("lower");

        /**
         * Seven absolute sizes rise from xx-small to xxx-large, and medium is left out of the
         * sequence; kwMedium supplies it. The relative pair larger and smaller follows directly
         * after.
         */
        public static final Keyword kwXxSmall = Keyword.of("xx-small");

        public static final Keyword kwXSmall = Keyword.of("x-small");

        public static final Keyword kwSmall = Keyword.of("small");

        public static final Keyword kwLarge = Keyword.of("large");

        public static final Keyword kwXLarge = Keyword.of("x-large");

        public static final Keyword kwXxLarge = Keyword.of("xx-large");

        public static final Keyword kwXxxLarge = Keyword.of("xxx-large");

        public static final Keyword kwLarger = Keyword.of("larger");

        public static final Keyword kwSmaller = Keyword.of("smaller");

        /**
         * Four-step scales follow, each built as x- word, word, word, x- word with no middle step:
         * x-low to x-high, x-soft to x-loud, x-slow to x-fast and, after faster and slower, x-weak
         * to x-strong.
         */
        public static final Keyword kwXLow = Keyword.of("x-low");

        public static final Keyword kwLow = Keyword.of("low");

        public static final Keyword kwHigh = Keyword.of("high");

        public static final Keyword kwXHigh = Keyword.of("x-high");

        public static final Keyword kwXSoft = Keyword.of("x-soft");

        public static final Keyword kwSoft = Keyword.of("soft");

        public static final Keyword kwLoud = Keyword.of("loud");

        public static final Keyword kwXLoud = Keyword.of("x-loud");

        public static final Keyword kwXSlow = Keyword.of("x-slow");

        public static final Keyword kwSlow = Keyword.of("slow");

        public static final Keyword kwFast = Keyword.of("fast");

        public static final Keyword kwXFast = Keyword.of("x-fast");

        /**
         * Relative speed words. They are placed between the x-fast and x-weak scales, not next to
         * slow and fast.
         */
        public static final Keyword kwFaster = Keyword.of("faster");

        public static final Keyword kwSlower = Keyword.of("slower");

        public static final Keyword kwXWeak = Keyword.of("x-weak");

        public static final Keyword kwWeak = Keyword.of("weak");

        public static final Keyword kwStrong = Keyword.of("strong");

        public static final Keyword kwXStrong = Keyword.of("x-strong");

        /**
         * The fields from here to all mix unrelated texts. bold is placed among them, while bolder
         * and lighter come much later, so closeness in this class does not show that keywords
         * belong to the same set.
         */
        public static final Keyword kwHere = Keyword.of("here");

        public static final Keyword kwBold = Keyword.of("bold");

        public static final Keyword kwCurrent = Keyword.of("current");

        public static final Keyword kwRoot = Keyword.of("root");

        public static final Keyword kwParent = Keyword.of("parent");

        public static final Keyword kwNew = Keyword.of("new");

        public static final Keyword kwModal = Keyword.of("modal");

        public static final Keyword kwAll = Keyword.of("all");

        /**
         * Hyphenated counterparts of kwTop and kwBottom. They are separate objects with different
         * text, not aliases of those fields.
         */
        public static final Keyword kwTextTop = Keyword.of("text-top");

        public static final Keyword kwTextBottom = Keyword.of("text-bottom");

        public static final Keyword kwMix = Keyword.of("mix");

        public static final Keyword kwLast = Keyword.of("last");

        /**
         * Seven fields from stylistic to annotation. Two are hyphenated, historical-forms and
         * character-variant, and none repeats an earlier text.
         */
        public static final Keyword kwStylistic = Keyword.of("stylistic");

        public static final Keyword kwHistoricalForms = Keyword.of("historical-forms");

        public static final Keyword kwStyleset = Keyword.of("styleset");

        public static final Keyword kwCharacterVariant = Keyword.of("character-variant");

        public static final Keyword kwSwash = Keyword.of("swash");

        public static final Keyword kwOrnaments = Keyword.of("ornaments");

        public static final Keyword kwAnnotation = Keyword.of("annotation");

        public static final Keyword kwFromImage = Keyword.of("from-image");

        public static final Keyword kwSnap = Keyword.of("snap");

        /**
         * repeat-x, repeat-y and no-repeat complete the set begun by kwRepeat, kwSpace and kwRound
         * above. Declaring them here does not connect the groups in code.
         */
        public static final Keyword kwRepeatX = Keyword.of("repeat-x");

        public static final Keyword kwRepeatY = Keyword.of("repeat-y");

        public static final Keyword kwNoRepeat = Keyword.of("no-repeat");

        /**
         * Nine line styles follow, from hidden to outset. The none text that often goes with them
         * is not repeated here; kwNone near the top is the single field holding it.
         */
        public static final Keyword kwHidden = Keyword.of("hidden");

        public static final Keyword kwDotted = Keyword.of("dotted");

        public static final Keyword kwDashed = Keyword.of("dashed");

        public static final Keyword kwSolid = Keyword.of("solid");

        public static final Keyword kwDouble = Keyword.of("double");

        public static final Keyword kwGroove = Keyword.of("groove");

        public static final Keyword kwRidge = Keyword.of("ridge");

        public static final Keyword kwInset = Keyword.of("inset");

        public static final Keyword kwOutset = Keyword.of("outset");

        /**
         * collapse and separate form a pair of mutually exclusive texts. They are two plain fields
         * with nothing enforcing the pairing.
         */
        public static final Keyword kwCollapse = Keyword.of("collapse");

        public static final Keyword kwSeparate = Keyword.of("separate");

        /**
         * static, relative and absolute are declared together. The related text fixed lives in
         * kwFixed near the top beside kwScroll, and no second field holds it.
         */
        public static final Keyword kwStatic = Keyword.of("static");

        public static final Keyword kwRelative = Keyword.of("relative");

        public static final Keyword kwAbsolute = Keyword.of("absolute");

        /**
         * Cursor-style texts run from crosshair to progress. Generic names such as default and
         * pointer come first, then the eight resize forms, then text, wait, help and progress.
         */
        public static final Keyword kwCrosshair = Keyword.of("crosshair");

        public static final Keyword kwDefault = Keyword.of("default");

        public static final Keyword kwPointer = Keyword.of("pointer");

        public static final Keyword kwMove = Keyword.of("move");

        /**
         * Eight compass resize forms are declared in the order e, ne, nw, n, se, sw, s and w, not
         * clockwise. Code that needs a fixed compass order has to name the fields itself.
         */
        public static final Keyword kwEResize = Keyword.of("e-resize");

        public static final Keyword kwNeResize = Keyword.of("ne-resize");

        public static final Keyword kwNwResize = Keyword.of("nw-resize");

        public static final Keyword kwNResize = Keyword.of("n-resize");

        public static final Keyword kwSeResize = Keyword.of("se-resize");

        public static final Keyword kwSwResize = Keyword.of("sw-resize");

        public static final Keyword kwSResize = Keyword.of("s-resize");

        public static final Keyword kwWResize = Keyword.of("w-resize");

        public static final Keyword kwText = Keyword.of("text");

        public static final Keyword kwWait = Keyword.of("wait");

        public static final Keyword kwHelp = Keyword.of("help");

        public static final Keyword kwProgress = Keyword.of("progress");

        /**
         * Display-style texts start here and run through table-caption. The none and inherit-style
         * texts are not part of this run; none comes from kwNone.
         */
        public static final Keyword kwInline = Keyword.of("inline");

        public static final Keyword kwBlock = Keyword.of("block");

        public static final Keyword kwListItem = Keyword.of("list-item");

        public static final Keyword kwRunIn = Keyword.of("run-in");

        public static final Keyword kwInlineBlock = Keyword.of("inline-block");

        public static final Keyword kwTable = Keyword.of("table");

        public static final Keyword kwInlineTable = Keyword.of("inline-table");

        /**
         * The eight hyphenated table parts run from table-row-group to table-caption. The row and
         * column groups each appear before their single-row or single-column form.
         */
        public static final Keyword kwTableRowGroup = Keyword.of("table-row-group");

        public static final Keyword kwTableHeaderGroup = Keyword.of("table-header-group");

        public static final Keyword kwTableFooterGroup = Keyword.of("table-footer-group");

        public static final Keyword kwTableRow = Keyword.of("table-row");

        public static final Keyword kwTableColumnGroup = Keyword.of("table-column-group");

        public static final Keyword kwTableColumn = Keyword.of("table-column");

        public static final Keyword kwTableCell = Keyword.of("table-cell");

        public static final Keyword kwTableCaption = Keyword.of("table-caption");

        /**
         * both and visible are single, general-purpose words. Any code comparing against them must
         * use these two objects, since no other field holds either text.
         */
        public static final Keyword kwBoth = Keyword.of("both");

        public static final Keyword kwVisible = Keyword.of("visible");

        /**
         * ltr and rtl are the two direction texts. The bidi-related embed and bidi-override come
         * later in a separate pair.
         */
        public static final Keyword kwLtr = Keyword.of("ltr");

        public static final Keyword kwRtl = Keyword.of("rtl");

        /**
         * Line-breaking strictness texts. loose and strict come first, then the hyphenated
         * keep-all and break-all; break-word is declared much later on its own.
         */
        public static final Keyword kwLoose = Keyword.of("loose");

        public static final Keyword kwStrict = Keyword.of("strict");

        public static final Keyword kwKeepAll = Keyword.of("keep-all");

        public static final Keyword kwBreakAll = Keyword.of("break-all");

        public static final Keyword kwShow = Keyword.of("show");

        public static final Keyword kwHide = Keyword.of("hide");

        public static final Keyword kwInvert = Keyword.of("invert");

        public static final Keyword kwInside = Keyword.of("inside");

        public static final Keyword kwOutside = Keyword.of("outside");

        /**
         * Three shape markers lead the list styles. kwCircle is later reused in meaning next to
         * double-circle, but no second field holds circle.
         */
        public static final Keyword kwDisc = Keyword.of("disc");

        public static final Keyword kwCircle = Keyword.of("circle");

        public static final Keyword kwSquare = Keyword.of("square");

        /**
         * Eleven numbering styles run from decimal to upper-alpha. The lower and upper forms of
         * roman, latin and alpha each appear as a pair, while greek has only a lower form.
         */
        public static final Keyword kwDecimal = Keyword.of("decimal");

        public static final Keyword kwDecimalLeadingZero = Keyword.of("decimal-leading-zero");

        public static final Keyword kwLowerRoman = Keyword.of("lower-roman");

        public static final Keyword kwUpperRoman = Keyword.of("upper-roman");

        public static final Keyword kwLowerGreek = Keyword.of("lower-greek");

        public static final Keyword kwLowerLatin = Keyword.of("lower-latin");

        public static final Keyword kwUpperLatin = Keyword.of("upper-latin");

        public static final Keyword kwArmenian = Keyword.of("armenian");

        public static final Keyword kwGeorgian = Keyword.of("georgian");

        public static final Keyword kwLowerAlpha = Keyword.of("lower-alpha");

        public static final Keyword kwUpperAlpha = Keyword.of("upper-alpha");

        public static final Keyword kwSilent = Keyword.of("silent");

        /**
         * Four whitespace-handling texts follow. The normal text that completes the set comes from
         * kwNormal near the top.
         */
        public static final Keyword kwPre = Keyword.of("pre");

        public static final Keyword kwNowrap = Keyword.of("nowrap");

        public static final Keyword kwPreWrap = Keyword.of("pre-wrap");

        public static final Keyword kwPreLine = Keyword.of("pre-line");

        public static final Keyword kwJustify = Keyword.of("justify");

        /**
         * Five decoration texts run from underline to wavy. They do not include none, which comes
         * from kwNone.
         */
        public static final Keyword kwUnderline = Keyword.of("underline");

        public static final Keyword kwOverline = Keyword.of("overline");

        public static final Keyword kwLineThrough = Keyword.of("line-through");

        public static final Keyword kwBlink = Keyword.of("blink");

        public static final Keyword kwWavy = Keyword.of("wavy");

        public static final Keyword kwEmbed = Keyword.of("embed");

        public static final Keyword kwBidiOverride = Keyword.of("bidi-override");

        /**
         * male, female and child are declared together, then always and avoid as a separate pair.
         */
        public static final Keyword kwMale = Keyword.of("male");

        public static final Keyword kwFemale = Keyword.of("female");

        public static final Keyword kwChild = Keyword.of("child");

        public static final Keyword kwAlways = Keyword.of("always");

        public static final Keyword kwAvoid = Keyword.of("avoid");

        /**
         * Relative weight words. bold sits far above among unrelated fields, and the numeric steps
         * 100 to 900 exist only as Length fields under code 1.
         */
        public static final Keyword kwBolder = Keyword.of("bolder");

        public static final Keyword kwLighter = Keyword.of("lighter");

        /**
         * Six caps-variant texts. Each small or petite form is followed by its all- form, then
         * unicase and titling-caps.
         */
        public static final Keyword kwSmallCaps = Keyword.of("small-caps");

        public static final Keyword kwAllSmallCaps = Keyword.of("all-small-caps");

        public static final Keyword kwPetiteCaps = Keyword.of("petite-caps");

        public static final Keyword kwAllPetiteCaps = Keyword.of("all-petite-caps");

        public static final Keyword kwUnicase = Keyword.of("unicase");

        public static final Keyword kwTitlingCaps = Keyword.of("titling-caps");

        /**
         * Four jis texts are declared in the order 78, 83, 90 and 04, so the last is not the
         * numerically smallest suffix. simplified and traditional follow.
         */
        public static final Keyword kwJis78 = Keyword.of("jis78");

        public static final Keyword kwJis83 = Keyword.of("jis83");

        public static final Keyword kwJis90 = Keyword.of("jis90");

        public static final Keyword kwJis04 = Keyword.of("jis04");

        public static final Keyword kwSimplified = Keyword.of("simplified");

        public static final Keyword kwTraditional = Keyword.of("traditional");

        public static final Keyword kwFullWidth = Keyword.of("full-width");

        public static final Keyword kwProportionalWidth = Keyword.of("proportional-width");

        public static final Keyword kwRuby = Keyword.of("ruby");

        /**
         * Four feature names each come as a pair: the word, then its no- form. That makes eight
         * fields: common, discretionary and historical ligatures, then contextual and
         * no-contextual.
         */
        public static final Keyword kwCommonLigatures = Keyword.of("common-ligatures");

        public static final Keyword kwNoCommonLigatures = Keyword.of("no-common-ligatures");

        public static final Keyword kwDiscretionaryLigatures = Keyword.of("discretionary-ligatures");

        public static final Keyword kwNoDiscretionaryLigatures = Keyword.of("no-discretionary-ligatures");

        public static final Keyword kwHistoricalLigatures = Keyword.of("historical-ligatures");

        public static final Keyword kwNoHistoricalLigatures = Keyword.of("no-historical-ligatures");

        public static final Keyword kwContextual = Keyword.of("contextual");

        public static final Keyword kwNoContextual = Keyword.of("no-contextual");

        /**
         * Numeric-style texts come as three opposing pairs: lining and oldstyle, proportional and
         * tabular, diagonal and stacked fractions. ordinal and slashed-zero follow on their own.
         */
        public static final Keyword kwLiningNums = Keyword.of("lining-nums");

        public static final Keyword kwOldstyleNums = Keyword.of("oldstyle-nums");

        public static final Keyword kwProportionalNums = Keyword.of("proportional-nums");

        public static final Keyword kwTabularNums = Keyword.of("tabular-nums");

        public static final Keyword kwDiagonalFractions = Keyword.of("diagonal-fractions");

        public static final Keyword kwStackedFractions = Keyword.of("stacked-fractions");

        public static final Keyword kwOrdinal = Keyword.of("ordinal");

        public static final Keyword kwSlashedZero = Keyword.of("slashed-zero");

        public static final Keyword kwItalic = Keyword.of("italic");

        public static final Keyword kwOblique = Keyword.of("oblique");

        /**
         * Eight width texts run from ultra-condensed to ultra-expanded, and the middle step normal
         * is absent; it comes from kwNormal. The order is symmetric: four condensed forms, then
         * four expanded forms.
         */
        public static final Keyword kwUltraCondensed = Keyword.of("ultra-condensed");

        public static final Keyword kwExtraCondensed = Keyword.of("extra-condensed");

        public static final Keyword kwCondensed = Keyword.of("condensed");

        public static final Keyword kwSemiCondensed = Keyword.of("semi-condensed");

        public static final Keyword kwSemiExpanded = Keyword.of("semi-expanded");

        public static final Keyword kwExpanded = Keyword.of("expanded");

        public static final Keyword kwExtraExpanded = Keyword.of("extra-expanded");

        public static final Keyword kwUltraExpanded = Keyword.of("ultra-expanded");

        public static final Keyword kwDigits = Keyword.of("digits");

        public static final Keyword kwContinuous = Keyword.of("continuous");

        /**
         * Three case-transform texts. The none text that often accompanies them comes from kwNone.
         */
        public static final Keyword kwCapitalize = Keyword.of("capitalize");

        public static final Keyword kwUppercase = Keyword.of("uppercase");

        public static final Keyword kwLowercase = Keyword.of("lowercase");

        /**
         * Two pairs of quote texts, each with a no- form: open-quote and close-quote, then
         * no-open-quote and no-close-quote.
         */
        public static final Keyword kwOpenQuote = Keyword.of("open-quote");

        public static final Keyword kwCloseQuote = Keyword.of("close-quote");

        public static final Keyword kwNoOpenQuote = Keyword.of("no-open-quote");

        public static final Keyword kwNoCloseQuote = Keyword.of("no-close-quote");

        public static final Keyword kwOnce = Keyword.of("once");

        public static final Keyword kwSpellOut = Keyword.of("spell-out");

        public static final Keyword kwCode = Keyword.of("code");

        /**
         * Five counter-system texts; non-repeating is the hyphenated opposite of repeating.
         * numeric here is a keyword text, unrelated to the Length fields named ...Number.
         */
        public static final Keyword kwRepeating = Keyword.of("repeating");

        public static final Keyword kwNumeric = Keyword.of("numeric");

        public static final Keyword kwSymbolic = Keyword.of("symbolic");

        public static final Keyword kwAdditive = Keyword.of("additive");

        public static final Keyword kwNonRepeating = Keyword.of("non-repeating");

        /**
         * Three writing-mode texts. Each combines an axis word with a two-letter direction code,
         * as in horizontal-tb.
         */
        public static final Keyword kwHorizontalTb = Keyword.of("horizontal-tb");

        public static final Keyword kwVerticalRl = Keyword.of("vertical-rl");

        public static final Keyword kwVerticalLr = Keyword.of("vertical-lr");

        public static final Keyword kwObjects = Keyword.of("objects");

        public static final Keyword kwSpaces = Keyword.of("spaces");

        public static final Keyword kwInk = Keyword.of("ink");

        public static final Keyword kwEdges = Keyword.of("edges");

        public static final Keyword kwBoxDecoration = Keyword.of("box-decoration");

        /**
         * Mark-shape texts from filled to sesame. The plain circle text is not repeated here and
         * comes from kwCircle.
         */
        public static final Keyword kwFilled = Keyword.of("filled");

        public static final Keyword kwOpen = Keyword.of("open");

        public static final Keyword kwDot = Keyword.of("dot");

        public static final Keyword kwDoubleCircle = Keyword.of("double-circle");

        public static final Keyword kwTriangle = Keyword.of("triangle");

        public static final Keyword kwSesame = Keyword.of("sesame");

        public static final Keyword kwOver = Keyword.of("over");

        public static final Keyword kwUnder = Keyword.of("under");

        /**
         * first, then allow-end and force-end. kwLast is declared much earlier beside kwMix, not
         * next to first.
         */
        public static final Keyword kwFirst = Keyword.of("first");

        public static final Keyword kwAllowEnd = Keyword.of("allow-end");

        public static final Keyword kwForceEnd = Keyword.of("force-end");

        public static final Keyword kwBreakWord = Keyword.of("break-word");

        public static final Keyword kwPreserve = Keyword.of("preserve");

        public static final Keyword kwPreserveBreaks = Keyword.of("preserve-breaks");

        /**
         * Orientation texts from mixed to use-glyph-orientation. sideways-right and sideways-left
         * come before the plain sideways.
         */
        public static final Keyword kwMixed = Keyword.of("mixed");

        public static final Keyword kwUpright = Keyword.of("upright");

        public static final Keyword kwSidewaysRight = Keyword.of("sideways-right");

        public static final Keyword kwSidewaysLeft = Keyword.of("sideways-left");

        public static final Keyword kwSideways = Keyword.of("sideways");

        public static final Keyword kwUseGlyphOrientation = Keyword.of("use-glyph-orientation");

        public static final Keyword kwStart = Keyword.of("start");

        public static final Keyword kwEnd = Keyword.of("end");

        public static final Keyword kwManual = Keyword.of("manual");

        /**
         * Justification texts. distribute is followed by its hyphenated variants distribute-letter
         * and distribute-space, with punctuation variants placed between them.
         */
        public static final Keyword kwInterWord = Keyword.of("inter-word");

        public static final Keyword kwDistribute = Keyword.of("distribute");

        public static final Keyword kwLiteralPunctuation = Keyword.of("literal-punctuation");

        public static final Keyword kwNoPunctuation = Keyword.of("no-punctuation");

        public static final Keyword kwDistributeLetter = Keyword.of("distribute-letter");

        public static final Keyword kwDistributeSpace = Keyword.of("distribute-space");

        public static final Keyword kwLineEdge = Keyword.of("line-edge");

        public static final Keyword kwBefore = Keyword.of("before");

        public static final Keyword kwAfter = Keyword.of("after");

        public static final Keyword kwInterCharacter = Keyword.of("inter-character");

        /**
         * meet and slice form a pair, followed by the page orientations landscape and portrait.
         */
        public static final Keyword kwMeet = Keyword.of("meet");

        public static final Keyword kwSlice = Keyword.of("slice");

        public static final Keyword kwLandscape = Keyword.of("landscape");

        public static final Keyword kwPortrait = Keyword.of("portrait");

        /**
         * Eight page-size names. The A series is declared as a5, a4, a3, which is decreasing digit
         * order; the B series has only b5 and b4. letter, legal and ledger follow.
         */
        public static final Keyword kwA5 = Keyword.of("a5");

        public static final Keyword kwA4 = Keyword.of("a4");

        public static final Keyword kwA3 = Keyword.of("a3");

        public static final Keyword kwB5 = Keyword.of("b5");

        public static final Keyword kwB4 = Keyword.of("b4");

        public static final Keyword kwLetter = Keyword.of("letter");

        public static final Keyword kwLegal = Keyword.of("legal");

        public static final Keyword kwLedger = Keyword.of("ledger");

        public static final Keyword kwPage = Keyword.of("page");

        public static final Keyword kwRecto = Keyword.of("recto");

        public static final Keyword kwVerso = Keyword.of("verso");

        public static final Keyword kwColumn = Keyword.of("column");

        public static final Keyword kwRegion = Keyword.of("region");

        /**
         * Three avoid- texts, one for each of page, column and region, which are declared just
         * before as kwPage, kwColumn and kwRegion.
         */
        public static final Keyword kwAvoidPage = Keyword.of("avoid-page");

        public static final Keyword kwAvoidColumn = Keyword.of("avoid-column");

        public static final Keyword kwAvoidRegion = Keyword.of("avoid-region");

        public static final Keyword kwBalance = Keyword.of("balance");

        /**
         * Direction and repetition texts, from forward to infinite. infinite is the only one among
         * them that is not a direction word.
         */
        public static final Keyword kwForward = Keyword.of("forward");

        public static final Keyword kwReverse = Keyword.of("reverse");

        public static final Keyword kwSlide = Keyword.of("slide");

        public static final Keyword kwAlternate = Keyword.of("alternate");

        public static final Keyword kwInfinite = Keyword.of("infinite");

        /**
         * Five sizing texts, from no-change to max-size. font-size and text-size here are keyword
         * texts, not Length values.
         */
        public static final Keyword kwNoChange = Keyword.of("no-change");

        public static final Keyword kwResetSize = Keyword.of("reset-size");

        public static final Keyword kwFontSize = Keyword.of("font-size");

        public static final Keyword kwTextSize = Keyword.of("text-size");

        public static final Keyword kwMaxSize = Keyword.of("max-size");

        /**
         * Two include and exclude style pairs: exclude-ruby and include-ruby, then consider-shifts
         * and disregard-shifts.
         */
        public static final Keyword kwExcludeRuby = Keyword.of("exclude-ruby");

        public static final Keyword kwIncludeRuby = Keyword.of("include-ruby");

        public static final Keyword kwConsiderShifts = Keyword.of("consider-shifts");

        public static final Keyword kwDisregardShifts = Keyword.of("disregard-shifts");

        /**
         * Four hyphenated height texts, from inline-line-height to grid-height.
         */
        public static final Keyword kwInlineLineHeight = Keyword.of("inline-line-height");

        public static final Keyword kwBlockLineHeight = Keyword.of("block-line-height");

        public static final Keyword kwMaxHeight = Keyword.of("max-height");

        public static final Keyword kwGridHeight = Keyword.of("grid-height");

        public static final Keyword kwScaleDown = Keyword.of("scale-down");

        /**
         * Holds window. kwSystemWindow further down is built from the same text by a separate
         * Keyword.of call, so the two fields hold keywords with identical text.
         */
        public static final Keyword kwWindow = Keyword.of("window");

        public static final Keyword kwTab = Keyword.of("tab");

        public static final Keyword kwFront = Keyword.of("front");

        public static final Keyword kwBack = Keyword.of("back");

        /**
         * Three box texts, each ending in -box: border, padding and content.
         */
        public static final Keyword kwBorderBox = Keyword.of("border-box");

        public static final Keyword kwPaddingBox = Keyword.of("padding-box");

        public static final Keyword kwContentBox = Keyword.of("content-box");

        /**
         * Six font-shortcut texts, from caption to status-bar. Their menu text is also held by
         * kwSystemMenu through its own Keyword.of call.
         */
        public static final Keyword kwCaption = Keyword.of("caption");

        public static final Keyword kwIcon = Keyword.of("icon");

        public static final Keyword kwMenu = Keyword.of("menu");

        public static final Keyword kwMessageBox = Keyword.of("message-box");

        public static final Keyword kwSmallCaption = Keyword.of("small-caption");

        public static final Keyword kwStatusBar = Keyword.of("status-bar");

        /**
         * From here to kwYellowgreen, 147 color names are declared in alphabetical order. The rgb
         * fields further down follow the same order and count, with capitalized words in their
         * names, as in kwAliceblue and rgbAliceBlue.
         */
        public static final Keyword kwAliceblue = Keyword.of("aliceblue");

        public static final Keyword kwAntiquewhite = Keyword.of("antiquewhite");

        public static final Keyword kwAqua = Keyword.of("aqua");

        public static final Keyword kwAquamarine = Keyword.of("aquamarine");

        public static final Keyword kwAzure = Keyword.of("azure");

        public static final Keyword kwBeige = Keyword.of("beige");

        public static final Keyword kwBisque = Keyword.of("bisque");

        public static final Keyword kwBlack = Keyword.of("black");

        public static final Keyword kwBlanchedalmond = Keyword.of("blanchedalmond");

        public static final Keyword kwBlue = Keyword.of("blue");

        public static final Keyword kwBlueviolet = Keyword.of("blueviolet");

        public static final Keyword kwBrown = Keyword.of("brown");

        public static final Keyword kwBurlywood = Keyword.of("burlywood");

        public static final Keyword kwCadetblue = Keyword.of("cadetblue");

        public static final Keyword kwChartreuse = Keyword.of("chartreuse");

        public static final Keyword kwChocolate = Keyword.of("chocolate");

        public static final Keyword kwCoral = Keyword.of("coral");

        public static final Keyword kwCornflowerblue = Keyword.of("cornflowerblue");

        public static final Keyword kwCornsilk = Keyword.of("cornsilk");

        public static final Keyword kwCrimson = Keyword.of("crimson");

        public static final Keyword kwCyan = Keyword.of("cyan");

        public static final Keyword kwDarkblue = Keyword.of("darkblue");

        public static final Keyword kwDarkcyan = Keyword.of("darkcyan");

        public static final Keyword kwDarkgoldenrod = Keyword.of("darkgoldenrod");

        /**
         * Both spellings are declared, each as its own field, here darkgray and darkgrey. The same
         * holds for gray/grey, dimgray/dimgrey and the slate and light variants, so each pair
         * yields two Keyword objects with different text.
         */
        public static final Keyword kwDarkgray = Keyword.of("darkgray");

        public static final Keyword kwDarkgreen = Keyword.of("darkgreen");

        public static final Keyword kwDarkgrey = Keyword.of("darkgrey");

        public static final Keyword kwDarkkhaki = Keyword.of("darkkhaki");

        public static final Keyword kwDarkmagenta = Keyword.of("darkmagenta");

        public static final Keyword kwDarkolivegreen = Keyword.of("darkolivegreen");

        public static final Keyword kwDarkorange = Keyword.of("darkorange");

        public static final Keyword kwDarkorchid = Keyword.of("darkorchid");

        public static final Keyword kwDarkred = Keyword.of("darkred");

        public static final Keyword kwDarksalmon = Keyword.of("darksalmon");

        public static final Keyword kwDarkseagreen = Keyword.of("darkseagreen");

        public static final Keyword kwDarkslateblue = Keyword.of("darkslateblue");

        public static final Keyword kwDarkslategray = Keyword.of("darkslategray");

        public static final Keyword kwDarkslategrey = Keyword.of("darkslategrey");

        public static final Keyword kwDarkturquoise = Keyword.of("darkturquoise");

        public static final Keyword kwDarkviolet = Keyword.of("darkviolet");

        public static final Keyword kwDeeppink = Keyword.of("deeppink");

        public static final Keyword kwDeepskyblue = Keyword.of("deepskyblue");

        public static final Keyword kwDimgray = Keyword.of("dimgray");

        public static final Keyword kwDimgrey = Keyword.of("dimgrey");

        public static final Keyword kwDodgerblue = Keyword.of("dodgerblue");

        public static final Keyword kwFirebrick = Keyword.of("firebrick");

        public static final Keyword kwFloralwhite = Keyword.of("floralwhite");

        public static final Keyword kwForestgreen = Keyword.of("forestgreen");

        public static final Keyword kwFuchsia = Keyword.of("fuchsia");

        public static final Keyword kwGainsboro = Keyword.of("gainsboro");

        public static final Keyword kwGhostwhite = Keyword.of("ghostwhite");

        public static final Keyword kwGold = Keyword.of("gold");

        public static final Keyword kwGoldenrod = Keyword.of("goldenrod");

        public static final Keyword kwGray = Keyword.of("gray");

        public static final Keyword kwGreen = Keyword.of("green");

        public static final Keyword kwGreenyellow = Keyword.of("greenyellow");

        public static final Keyword kwGrey = Keyword.of("grey");

        public static final Keyword kwHoneydew = Keyword.of("honeydew");

        public static final Keyword kwHotpink = Keyword.of("hotpink");

        public static final Keyword kwIndianred = Keyword.of("indianred");

        public static final Keyword kwIndigo = Keyword.of("indigo");

        public static final Keyword kwIvory = Keyword.of("ivory");

        public static final Keyword kwKhaki = Keyword.of("khaki");

        public static final Keyword kwLavender = Keyword.of("lavender");

        public static final Keyword kwLavenderblush = Keyword.of("lavenderblush");

        public static final Keyword kwLawngreen = Keyword.of("lawngreen");

        public static final Keyword kwLemonchiffon = Keyword.of("lemonchiffon");

        public static final Keyword kwLightblue = Keyword.of("lightblue");

        public static final Keyword kwLightcoral = Keyword.of("lightcoral");

        public static final Keyword kwLightcyan = Keyword.of("lightcyan");

        public static final Keyword kwLightgoldenrodyellow = Keyword.of("lightgoldenrodyellow");

        public static final Keyword kwLightgray = Keyword.of("lightgray");

        public static final Keyword kwLightgreen = Keyword.of("lightgreen");

        public static final Keyword kwLightgrey = Keyword.of("lightgrey");

        public static final Keyword kwLightpink = Keyword.of("lightpink");

        public static final Keyword kwLightsalmon = Keyword.of("lightsalmon");

        public static final Keyword kwLightseagreen = Keyword.of("lightseagreen");

        public static final Keyword kwLightskyblue = Keyword.of("lightskyblue");

        public static final Keyword kwLightslategray = Keyword.of("lightslategray");

        public static final Keyword kwLightslategrey = Keyword.of("lightslategrey");

        public static final Keyword kwLightsteelblue = Keyword.of("lightsteelblue");

        public static final Keyword kwLightyellow = Keyword.of("lightyellow");

        public static final Keyword kwLime = Keyword.of("lime");

        public static final Keyword kwLimegreen = Keyword.of("limegreen");

        public static final Keyword kwLinen = Keyword.of("linen");

        public static final Keyword kwMagenta = Keyword.of("magenta");

        public static final Keyword kwMaroon = Keyword.of("maroon");

        public static final Keyword kwMediumaquamarine = Keyword.of("mediumaquamarine");

        public static final Keyword kwMediumblue = Keyword.of("mediumblue");

        public static final Keyword kwMediumorchid = Keyword.of("mediumorchid");

        public static final Keyword kwMediumpurple = Keyword.of("mediumpurple");

        public static final Keyword kwMediumseagreen = Keyword.of("mediumseagreen");

        public static final Keyword kwMediumslateblue = Keyword.of("mediumslateblue");

        public static final Keyword kwMediumspringgreen = Keyword.of("mediumspringgreen");

        public static final Keyword kwMediumturquoise = Keyword.of("mediumturquoise");

        public static final Keyword kwMediumvioletred = Keyword.of("mediumvioletred");

        public static final Keyword kwMidnightblue = Keyword.of("midnightblue");

        public static final Keyword kwMintcream = Keyword.of("mintcream");

        public static final Keyword kwMistyrose = Keyword.of("mistyrose");

        public static final Keyword kwMoccasin = Keyword.of("moccasin");

        public static final Keyword kwNavajowhite = Keyword.of("navajowhite");

        public static final Keyword kwNavy = Keyword.of("navy");

        public static final Keyword kwOldlace = Keyword.of("oldlace");

        public static final Keyword kwOlive = Keyword.of("olive");

        public static final Keyword kwOlivedrab = Keyword.of("olivedrab");

        public static final Keyword kwOrange = Keyword.of("orange");

        public static final Keyword kwOrangered = Keyword.of("orangered");

        public static final Keyword kwOrchid = Keyword.of("orchid");

        public static final Keyword kwPalegoldenrod = Keyword.of("palegoldenrod");

        public static final Keyword kwPalegreen = Keyword.of("palegreen");

        public static final Keyword kwPaleturquoise = Keyword.of("paleturquoise");

        public static final Keyword kwPalevioletred = Keyword.of("palevioletred");

        public static final Keyword kwPapayawhip = Keyword.of("papayawhip");

        public static final Keyword kwPeachpuff = Keyword.of("peachpuff");

        public static final Keyword kwPeru = Keyword.of("peru");

        public static final Keyword kwPink = Keyword.of("pink");

        public static final Keyword kwPlum = Keyword.of("plum");

        public static final Keyword kwPowderblue = Keyword.of("powderblue");

        public static final Keyword kwPurple = Keyword.of("purple");

        public static final Keyword kwRed = Keyword.of("red");

        public static final Keyword kwRosybrown = Keyword.of("rosybrown");

        public static final Keyword kwRoyalblue = Keyword.of("royalblue");

        public static final Keyword kwSaddlebrown = Keyword.of("saddlebrown");

        public static final Keyword kwSalmon = Keyword.of("salmon");

        public static final Keyword kwSandybrown = Keyword.of("sandybrown");

        public static final Keyword kwSeagreen = Keyword.of("seagreen");

        public static final Keyword kwSeashell = Keyword.of("seashell");

        public static final Keyword kwSienna = Keyword.of("sienna");

        public static final Keyword kwSilver = Keyword.of("silver");

        public static final Keyword kwSkyblue = Keyword.of("skyblue");

        public static final Keyword kwSlateblue = Keyword.of("slateblue");

        public static final Keyword kwSlategray = Keyword.of("slategray");

        public static final Keyword kwSlategrey = Keyword.of("slategrey");

        public static final Keyword kwSnow = Keyword.of("snow");

        public static final Keyword kwSpringgreen = Keyword.of("springgreen");

        public static final Keyword kwSteelblue = Keyword.of("steelblue");

        public static final Keyword kwTan = Keyword.of("tan");

        public static final Keyword kwTeal = Keyword.of("teal");

        public static final Keyword kwThistle = Keyword.of("thistle");

        public static final Keyword kwTomato = Keyword.of("tomato");

        public static final Keyword kwTurquoise = Keyword.of("turquoise");

        public static final Keyword kwViolet = Keyword.of("violet");

        public static final Keyword kwWheat = Keyword.of("wheat");

        public static final Keyword kwWhite = Keyword.of("white");

        public static final Keyword kwWhitesmoke = Keyword.of("whitesmoke");

        public static final Keyword kwYellow = Keyword.of("yellow");

        public static final Keyword kwYellowgreen = Keyword.of("yellowgreen");

        /**
         * Twenty-eight interface color texts run from activeborder to windowtext, in alphabetical
         * order. Two of them, menu and window, repeat texts already held by kwMenu and kwWindow.
         */
        public static final Keyword kwActiveborder = Keyword.of("activeborder");

        public static final Keyword kwActivecaption = Keyword.of("activecaption");

        public static final Keyword kwAppworkspace = Keyword.of("appworkspace");

        public static final Keyword kwBackground = Keyword.of("background");

        public static final Keyword kwButtonface = Keyword.of("buttonface");

        public static final Keyword kwButtonhighlight = Keyword.of("buttonhighlight");

        public static final Keyword kwButtonshadow = Keyword.of("buttonshadow");

        public static final Keyword kwButtontext = Keyword.of("buttontext");

        public static final Keyword kwCaptiontext = Keyword.of("captiontext");

        public static final Keyword kwGraytext = Keyword.of("graytext");

        public static final Keyword kwHighlight = Keyword.of("highlight");

        public static final Keyword kwHighlighttext = Keyword.of("highlighttext");

        public static final Keyword kwInactiveborder = Keyword.of("inactiveborder");

        public static final Keyword kwInactivecaption = Keyword.of("inactivecaption");

        public static final Keyword kwInactivecaptiontext = Keyword.of("inactivecaptiontext");

        public static final Keyword kwInfobackground = Keyword.of("infobackground");

        public static final Keyword kwInfotext = Keyword.of("infotext");

        /**
         * Carries menu, the same text as kwMenu, through a second Keyword.of call. The different
         * field name lets code name this use apart, although the text alone does not distinguish
         * the two.
         */
        public static final Keyword kwSystemMenu = Keyword.of("menu");

        public static final Keyword kwMenutext = Keyword.of("menutext");

        public static final Keyword kwScrollbar = Keyword.of("scrollbar");

        public static final Keyword kwThreeddarkshadow = Keyword.of("threeddarkshadow");

        public static final Keyword kwThreedface = Keyword.of("threedface");

        public static final Keyword kwThreedhighlight = Keyword.of("threedhighlight");

        public static final Keyword kwThreedlightshadow = Keyword.of("threedlightshadow");

        public static final Keyword kwThreedshadow = Keyword.of("threedshadow");

        /**
         * Carries window, the same text as kwWindow, through a separate Keyword.of call. The
         * System prefix is the only thing that distinguishes the two field names.
         */
        public static final Keyword kwSystemWindow = Keyword.of("window");

        public static final Keyword kwWindowframe = Keyword.of("windowframe");

        public static final Keyword kwWindowtext = Keyword.of("windowtext");

        /**
         * transparent comes after the interface color texts and is not part of their alphabetical
         * run.
         */
        public static final Keyword kwTransparent = Keyword.of("transparent");

        /**
         * Each fromRgb call takes red, green and blue channel numbers as floats, and every channel
         * passed in this class lies between 0 and 255. For example, rgbCornflowerBlue passes 100F,
         * 149F and 237F.
         */
        public static final RgbColor rgbAliceBlue = RgbColor.fromRgb(240F, 248F, 255F);

        public static final RgbColor rgbAntiqueWhite = RgbColor.fromRgb(250F, 235F, 215F);

        public static final RgbColor rgbAqua = RgbColor.fromRgb(0.0F, 255F, 255F);

        public static final RgbColor rgbAquamarine = RgbColor.fromRgb(127F, 255F, 212F);

        public static final RgbColor rgbAzure = RgbColor.fromRgb(240F, 255F, 255F);

        public static final RgbColor rgbBeige = RgbColor.fromRgb(245F, 245F, 220F);

        public static final RgbColor rgbBisque = RgbColor.fromRgb(255F, 228F, 196F);

        public static final RgbColor rgbBlack = RgbColor.fromRgb(0.0F, 0.0F, 0.0F);

        public static final RgbColor rgbBlanchedAlmond = RgbColor.fromRgb(255F, 235F, 205F);

        public static final RgbColor rgbBlue = RgbColor.fromRgb(0.0F, 0.0F, 255F);

        public static final RgbColor rgbBlueViolet = RgbColor.fromRgb(138F, 43F, 226F);

        public static final RgbColor rgbBrown = RgbColor.fromRgb(165F, 42F, 42F);

        public static final RgbColor rgbBurlywood = RgbColor.fromRgb(222F, 184F, 135F);

        public static final RgbColor rgbCadetBlue = RgbColor.fromRgb(95F, 158F, 160F);

        public static final RgbColor rgbChartreuse = RgbColor.fromRgb(127F, 255F, 0.0F);

        public static final RgbColor rgbChocolate = RgbColor.fromRgb(210F, 105F, 30F);

        public static final RgbColor rgbCoral = RgbColor.fromRgb(255F, 127F, 80F);

        public static final RgbColor rgbCornflowerBlue = RgbColor.fromRgb(100F, 149F, 237F);

        public static final RgbColor rgbCornsilk = RgbColor.fromRgb(255F, 248F, 220F);

        public static final RgbColor rgbCrimson = RgbColor.fromRgb(220F, 20F, 60F);

        /**
         * Passes the same 0F, 255F, 255F as rgbAqua, but through its own fromRgb call, so code
         * that reads either field gets an RgbColor built from identical channels.
         */
        public static final RgbColor rgbCyan = RgbColor.fromRgb(0.0F, 255F, 255F);

        public static final RgbColor rgbDarkBlue = RgbColor.fromRgb(0.0F, 0.0F, 139F);

        public static final RgbColor rgbDarkCyan = RgbColor.fromRgb(0.0F, 139F, 139F);

        public static final RgbColor rgbDarkGoldenrod = RgbColor.fromRgb(184F, 134F, 11F);

        public static final RgbColor rgbDarkGray = RgbColor.fromRgb(169F, 169F, 169F);

        public static final RgbColor rgbDarkGreen = RgbColor.fromRgb(0.0F, 100F, 0.0F);

        /**
         * Same channels, 169F for each, as rgbDarkGray. Every gray/grey spelling pair in this run
         * repeats the same triple in the same way.
         */
        public static final RgbColor rgbDarkGrey = RgbColor.fromRgb(169F, 169F, 169F);

        public static final RgbColor rgbDarkKhaki = RgbColor.fromRgb(189F, 183F, 107F);

        public static final RgbColor rgbDarkMagenta = RgbColor.fromRgb(139F, 0.0F, 139F);

        public static final RgbColor rgbDarkOliveGreen = RgbColor.fromRgb(85F, 107F, 47F);

        public static final RgbColor rgbDarkOrange = RgbColor.fromRgb(255F, 140F, 0.0F);

        public static final RgbColor rgbDarkOrchid = RgbColor.fromRgb(153F, 50F, 204F);

        public static final RgbColor rgbDarkRed = RgbColor.fromRgb(139F, 0.0F, 0.0F);

        public static final RgbColor rgbDarkSalmon = RgbColor.fromRgb(233F, 150F, 122F);

        public static final RgbColor rgbDarkSeaGreen = RgbColor.fromRgb(143F, 188F, 143F);

        public static final RgbColor rgbDarkSlateBlue = RgbColor.fromRgb(72F, 61F, 139F);

        public static final RgbColor rgbDarkSlateGray = RgbColor.fromRgb(47F, 79F, 79F);

        public static final RgbColor rgbDarkSlateGrey = RgbColor.fromRgb(47F, 79F, 79F);

        public static final RgbColor rgbDarkTurquoise = RgbColor.fromRgb(0.0F, 206F, 209F);

        public static final RgbColor rgbDarkViolet = RgbColor.fromRgb(148F, 0.0F, 211F);

        public static final RgbColor rgbDeepPink = RgbColor.fromRgb(255F, 20F, 147F);

        public static final RgbColor rgbDeepSkyBlue = RgbColor.fromRgb(0.0F, 191F, 255F);

        public static final RgbColor rgbDimGray = RgbColor.fromRgb(105F, 105F, 105F);

        public static final RgbColor rgbDimGrey = RgbColor.fromRgb(105F, 105F, 105F);

        public static final RgbColor rgbDodgerBlue = RgbColor.fromRgb(30F, 144F, 255F);

        public static final RgbColor rgbFireBrick = RgbColor.fromRgb(178F, 34F, 34F);

        public static final RgbColor rgbFloralWhite = RgbColor.fromRgb(255F, 250F, 240F);

        public static final RgbColor rgbForestGreen = RgbColor.fromRgb(34F, 139F, 34F);

        public static final RgbColor rgbFuchsia = RgbColor.fromRgb(255F, 0.0F, 255F);

        public static final RgbColor rgbGainsboro = RgbColor.fromRgb(220F, 220F, 220F);

        public static final RgbColor rgbGhostWhite = RgbColor.fromRgb(248F, 248F, 255F);

        public static final RgbColor rgbGold = RgbColor.fromRgb(255F, 215F, 0.0F);

        public static final RgbColor rgbGoldenrod = RgbColor.fromRgb(218F, 165F, 32F);

        /**
         * All three channels are 128F; rgbGrey below repeats this. Equal channel numbers appear
         * throughout the gray, silver and white fields.
         */
        public static final RgbColor rgbGray = RgbColor.fromRgb(128F, 128F, 128F);

        public static final RgbColor rgbGreen = RgbColor.fromRgb(0.0F, 128F, 0.0F);

        public static final RgbColor rgbGreenYellow = RgbColor.fromRgb(173F, 255F, 47F);

        public static final RgbColor rgbGrey = RgbColor.fromRgb(128F, 128F, 128F);

        public static final RgbColor rgbHoneydew = RgbColor.fromRgb(240F, 255F, 240F);

        public static final RgbColor rgbHotPink = RgbColor.fromRgb(255F, 105F, 180F);

        public static final RgbColor rgbIndianRed = RgbColor.fromRgb(205F, 92F, 92F);

        public static final RgbColor rgbIndigo = RgbColor.fromRgb(75F, 0.0F, 130F);

        public static final RgbColor rgbIvory = RgbColor.fromRgb(255F, 255F, 240F);

        public static final RgbColor rgbKhaki = RgbColor.fromRgb(240F, 230F, 140F);

        public static final RgbColor rgbLavender = RgbColor.fromRgb(230F, 230F, 250F);

        public static final RgbColor rgbLavenderBlush = RgbColor.fromRgb(255F, 240F, 245F);

        public static final RgbColor rgbLawnGreen = RgbColor.fromRgb(124F, 252F, 0.0F);

        public static final RgbColor rgbLemonChiffon = RgbColor.fromRgb(255F, 250F, 205F);

        public static final RgbColor rgbLightBlue = RgbColor.fromRgb(173F, 216F, 230F);

        public static final RgbColor rgbLightCoral = RgbColor.fromRgb(240F, 128F, 128F);

        public static final RgbColor rgbLightCyan = RgbColor.fromRgb(224F, 255F, 255F);

        public static final RgbColor rgbLightGoldenrodYellow = RgbColor.fromRgb(250F, 250F, 210F);

        public static final RgbColor rgbLightGray = RgbColor.fromRgb(211F, 211F, 211F);

        public static final RgbColor rgbLightGreen = RgbColor.fromRgb(144F, 238F, 144F);

        public static final RgbColor rgbLightGrey = RgbColor.fromRgb(211F, 211F, 211F);

        public static final RgbColor rgbLightPink = RgbColor.fromRgb(255F, 182F, 193F);

        public static final RgbColor rgbLightSalmon = RgbColor.fromRgb(255F, 160F, 122F);

        public static final RgbColor rgbLightSeaGreen = RgbColor.fromRgb(32F, 178F, 170F);

        public static final RgbColor rgbLightSkyBlue = RgbColor.fromRgb(135F, 206F, 250F);

        public static final RgbColor rgbLightSlateGray = RgbColor.fromRgb(119F, 136F, 153F);

        public static final RgbColor rgbLightSlateGrey = RgbColor.fromRgb(119F, 136F, 153F);

        public static final RgbColor rgbLightSteelBlue = RgbColor.fromRgb(176F, 196F, 222F);

        public static final RgbColor rgbLightYellow = RgbColor.fromRgb(255F, 255F, 224F);

        public static final RgbColor rgbLime = RgbColor.fromRgb(0.0F, 255F, 0.0F);

        public static final RgbColor rgbLimeGreen = RgbColor.fromRgb(50F, 205F, 50F);

        public static final RgbColor rgbLinen = RgbColor.fromRgb(250F, 240F, 230F);

        /**
         * Same channels, 255F, 0F, 255F, as rgbFuchsia, built by a separate call.
         */
        public static final RgbColor rgbMagenta = RgbColor.fromRgb(255F, 0.0F, 255F);

        public static final RgbColor rgbMaroon = RgbColor.fromRgb(128F, 0.0F, 0.0F);

        public static final RgbColor rgbMediumAquamarine = RgbColor.fromRgb(102F, 205F, 170F);

        public static final RgbColor rgbMediumBlue = RgbColor.fromRgb(0.0F, 0.0F, 205F);

        public static final RgbColor rgbMediumOrchid = RgbColor.fromRgb(186F, 85F, 211F);

        public static final RgbColor rgbMediumPurple = RgbColor.fromRgb(147F, 112F, 219F);

        public static final RgbColor rgbMediumSeaGreen = RgbColor.fromRgb(60F, 179F, 113F);

        public static final RgbColor rgbMediumSlateBlue = RgbColor.fromRgb(123F, 104F, 238F);

        public static final RgbColor rgbMediumSpringGreen = RgbColor.fromRgb(0.0F, 250F, 154F);

        public static final RgbColor rgbMediumTurquoise = RgbColor.fromRgb(72F, 209F, 204F);

        public static final RgbColor rgbMediumVioletRed = RgbColor.fromRgb(199F, 21F, 133F);

        public static final RgbColor rgbMidnightBlue = RgbColor.fromRgb(25F, 25F, 112F);

        public static final RgbColor rgbMintCream = RgbColor.fromRgb(245F, 255F, 250F);

        public static final RgbColor rgbMistyRose = RgbColor.fromRgb(255F, 228F, 225F);

        public static final RgbColor rgbMoccasin = RgbColor.fromRgb(255F, 228F, 181F);

        public static final RgbColor rgbNavajoWhite = RgbColor.fromRgb(255F, 222F, 173F);

        public static final RgbColor rgbNavy = RgbColor.fromRgb(0.0F, 0.0F, 128F);

        public static final RgbColor rgbOldLace = RgbColor.fromRgb(253F, 245F, 230F);

        public static final RgbColor rgbOlive = RgbColor.fromRgb(128F, 128F, 0.0F);

        public static final RgbColor rgbOliveDrab = RgbColor.fromRgb(107F, 142F, 35F);

        public static final RgbColor rgbOrange = RgbColor.fromRgb(255F, 165F, 0.0F);

        public static final RgbColor rgbOrangeRed = RgbColor.fromRgb(255F, 69F, 0.0F);

        public static final RgbColor rgbOrchid = RgbColor.fromRgb(218F, 112F, 214F);

        public static final RgbColor rgbPaleGoldenrod = RgbColor.fromRgb(238F, 232F, 170F);

        public static final RgbColor rgbPaleGreen = RgbColor.fromRgb(152F, 251F, 152F);

        public static final RgbColor rgbPaleTurquoise = RgbColor.fromRgb(175F, 238F, 238F);

        public static final RgbColor rgbPaleVioletRed = RgbColor.fromRgb(219F, 112F, 147F);

        public static final RgbColor rgbPapayaWhip = RgbColor.fromRgb(255F, 239F, 213F);

        public static final RgbColor rgbPeachPuff = RgbColor.fromRgb(255F, 218F, 185F);

        public static final RgbColor rgbPeru = RgbColor.fromRgb(205F, 133F, 63F);

        public static final RgbColor rgbPink = RgbColor.fromRgb(255F, 192F, 203F);

        public static final RgbColor rgbPlum = RgbColor.fromRgb(221F, 160F, 221F);

        public static final RgbColor rgbPowderBlue = RgbColor.fromRgb(176F, 224F, 230F);

        public static final RgbColor rgbPurple = RgbColor.fromRgb(128F, 0.0F, 128F);

        public static final RgbColor rgbRed = RgbColor.fromRgb(255F, 0.0F, 0.0F);

        public static final RgbColor rgbRosyBrown = RgbColor.fromRgb(188F, 143F, 143F);

        public static final RgbColor rgbRoyalBlue = RgbColor.fromRgb(65F, 105F, 225F);

        public static final RgbColor rgbSaddleBrown = RgbColor.fromRgb(139F, 69F, 19F);

        public static final RgbColor rgbSalmon = RgbColor.fromRgb(250F, 128F, 114F);

        public static final RgbColor rgbSandyBrown = RgbColor.fromRgb(244F, 164F, 96F);

        public static final RgbColor rgbSeaGreen = RgbColor.fromRgb(46F, 139F, 87F);

        public static final RgbColor rgbSeaShell = RgbColor.fromRgb(255F, 245F, 238F);

        public static final RgbColor rgbSienna = RgbColor.fromRgb(160F, 82F, 45F);

        public static final RgbColor rgbSilver = RgbColor.fromRgb(192F, 192F, 192F);

        public static final RgbColor rgbSkyBlue = RgbColor.fromRgb(135F, 206F, 235F);

        public static final RgbColor rgbSlateBlue = RgbColor.fromRgb(106F, 90F, 205F);

        public static final RgbColor rgbSlateGray = RgbColor.fromRgb(112F, 128F, 144F);

        public static final RgbColor rgbSlateGrey = RgbColor.fromRgb(112F, 128F, 144F);

        public static final RgbColor rgbSnow = RgbColor.fromRgb(255F, 250F, 250F);

        public static final RgbColor rgbSpringGreen = RgbColor.fromRgb(0.0F, 255F, 127F);

        public static final RgbColor rgbSteelBlue = RgbColor.fromRgb(70F, 130F, 180F);

        public static final RgbColor rgbTan = RgbColor.fromRgb(210F, 180F, 140F);

        public static final RgbColor rgbTeal = RgbColor.fromRgb(0.0F, 128F, 128F);

        public static final RgbColor rgbThistle = RgbColor.fromRgb(216F, 191F, 216F);

        public static final RgbColor rgbTomato = RgbColor.fromRgb(255F, 99F, 71F);

        public static final RgbColor rgbTurquoise = RgbColor.fromRgb(64F, 224F, 208F);

        public static final RgbColor rgbViolet = RgbColor.fromRgb(238F, 130F, 238F);

        public static final RgbColor rgbWheat = RgbColor.fromRgb(245F, 222F, 179F);

        public static final RgbColor rgbWhite = RgbColor.fromRgb(255F, 255F, 255F);

        public static final RgbColor rgbWhiteSmoke = RgbColor.fromRgb(245F, 245F, 245F);

        public static final RgbColor rgbYellow = RgbColor.fromRgb(255F, 255F, 0.0F);

        /**
         * The last of the 147 named colors. The fields after it are named by their channel numbers
         * instead of by a color word.
         */
        public static final RgbColor rgbYellowGreen = RgbColor.fromRgb(154F, 205F, 50F);

        /**
         * From here to rgb0_0_0_f, each field name spells out its own channel triple. When a
         * triple repeats, a suffix _b, _c and so on keeps the Java names distinct; for example,
         * 0,0,0 appears as rgb0_0_0 and then _b through _f, six fields in all.
         */
        public static final RgbColor rgb180_180_180 = RgbColor.fromRgb(180F, 180F, 180F);

        public static final RgbColor rgb153_180_209 = RgbColor.fromRgb(153F, 180F, 209F);

        public static final RgbColor rgb171_171_171 = RgbColor.fromRgb(171F, 171F, 171F);

        public static final RgbColor rgb0_0_0 = RgbColor.fromRgb(0.0F, 0.0F, 0.0F);

        public static final RgbColor rgb240_240_240 = RgbColor.fromRgb(240F, 240F, 240F);

        public static final RgbColor rgb255_255_255 = RgbColor.fromRgb(255F, 255F, 255F);

        public static final RgbColor rgb160_160_160 = RgbColor.fromRgb(160F, 160F, 160F);

        public static final RgbColor rgb0_0_0_b = RgbColor.fromRgb(0.0F, 0.0F, 0.0F);

        public static final RgbColor rgb0_0_0_c = RgbColor.fromRgb(0.0F, 0.0F, 0.0F);

        public static final RgbColor rgb109_109_109 = RgbColor.fromRgb(109F, 109F, 109F);

        public static final RgbColor rgb51_153_255 = RgbColor.fromRgb(51F, 153F, 255F);

        /**
         * Second of four fields built from 255F, 255F, 255F, which end in no suffix, _b, _c and
         * _d.
         */
        public static final RgbColor rgb255_255_255_b = RgbColor.fromRgb(255F, 255F, 255F);

        public static final RgbColor rgb244_247_252 = RgbColor.fromRgb(244F, 247F, 252F);

        public static final RgbColor rgb191_205_219 = RgbColor.fromRgb(191F, 205F, 219F);

        public static final RgbColor rgb67_78_84 = RgbColor.fromRgb(67F, 78F, 84F);

        /**
         * The last channel is 225, not 255, so this field is not another copy of the 255_255_255
         * triples.
         */
        public static final RgbColor rgb255_255_225 = RgbColor.fromRgb(255F, 255F, 225F);

        public static final RgbColor rgb0_0_0_d = RgbColor.fromRgb(0.0F, 0.0F, 0.0F);

        public static final RgbColor rgb240_240_240_b = RgbColor.fromRgb(240F, 240F, 240F);

        public static final RgbColor rgb0_0_0_e = RgbColor.fromRgb(0.0F, 0.0F, 0.0F);

        public static final RgbColor rgb200_200_200 = RgbColor.fromRgb(200F, 200F, 200F);

        public static final RgbColor rgb105_105_105 = RgbColor.fromRgb(105F, 105F, 105F);

        public static final RgbColor rgb240_240_240_c = RgbColor.fromRgb(240F, 240F, 240F);

        public static final RgbColor rgb227_227_227 = RgbColor.fromRgb(227F, 227F, 227F);

        public static final RgbColor rgb255_255_255_c = RgbColor.fromRgb(255F, 255F, 255F);

        public static final RgbColor rgb160_160_160_b = RgbColor.fromRgb(160F, 160F, 160F);

        public static final RgbColor rgb255_255_255_d = RgbColor.fromRgb(255F, 255F, 255F);

        public static final RgbColor rgb100_100_100 = RgbColor.fromRgb(100F, 100F, 100F);

        public static final RgbColor rgb0_0_0_f = RgbColor.fromRgb(0.0F, 0.0F, 0.0F);

        /**
         * The only field built with fromRgba, which takes a fourth number after the three
         * channels, here 255F.
         */
        public static final RgbColor rgba0_255_255_255 = RgbColor.fromRgba(0.0F, 255F, 255F, 255F);

        /**
         * The last field, placed after all the color values rather than with the other keywords.
         * Its text is written as one lower-case word, so the field name capitalizes only its first
         * letter.
         */
        public static final Keyword kwCurrentcolor = Keyword.of("currentcolor");

    }

}
