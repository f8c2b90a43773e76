/*
 * Builds one shared, read-only catalogue of CSS values under the nested Values class: an empty
 * value, numbers paired with short unit codes through CssNumericValue.fromNumber, keyword
 * identifiers through CssIdentifierValue.fromIdentifier, and colors through CssColorValue.fromRgb
 * and fromArgb. Every field is static final and is set by exactly one factory call, and these
 * calls run in textual order the first time any Values field is read. Loading the outer
 * CssConstants class does not start that work. No field reads another field, so moving a
 * declaration does not change any value. The keyword names of colors and the *_COLOR values sit in
 * two separate blocks and are linked only by their field names.
 */
package com.belvovio.css.values;

import com.belvovio.internal.core.html.dom.style.css.values.CssColorValue;
import com.belvovio.internal.core.html.dom.style.css.values.CssEmptyValue;
import com.belvovio.internal.core.html.dom.style.css.values.CssIdentifierValue;
import com.belvovio.internal.core.html.dom.style.css.values.CssNumericValue;

/**
 * Internal class for storing constants used in css
 */
public final class CssConstants {

    /**
     * Constants storage class
     */
    public static final class Values {

        /**
         * Empty value
         */
        public static final CssEmptyValue EMPTY_VALUE = new CssEmptyValue();

        // Numeric values; the second argument is the unit type
        public static final CssNumericValue PX_0 = CssNumericValue.fromNumber(0.0F, (short) 1);
        /**
         * PX_1 holds 1.0F with unit code 1, the code that every PX_ field in this block passes.
         * The PX_ constants therefore differ from one another only in the number.
         */
        public static final CssNumericValue PX_1 = CssNumericValue.fromNumber(1.0F, (short) 1);
        /**
         * Whole-number float literals up to 16,777,216 are exact, so 2.0F and each other PX_
         * literal store precisely the number shown in the field name, with no rounding.
         */
        public static final CssNumericValue PX_2 = CssNumericValue.fromNumber(2.0F, (short) 1);
        /**
         * PX_8 is a static final reference, so every read of it from any caller yields the one
         * object that fromNumber returned while Values was being initialised.
         */
        public static final CssNumericValue PX_8 = CssNumericValue.fromNumber(8.0F, (short) 1);
        /**
         * PX_50 and PERCENT_50 both hold 50.0F. They differ only in the unit code, 1 here and 2
         * there, so picking the wrong one keeps the number but changes the unit.
         */
        public static final CssNumericValue PX_50 = CssNumericValue.fromNumber(50.0F, (short) 1);
        /**
         * PX_80, PX_120 and PX_180 fall outside the steps of 100 that the larger PX_ values
         * follow. Each is still its own fromNumber call, and no field here is computed from
         * another.
         */
        public static final CssNumericValue PX_80 = CssNumericValue.fromNumber(80.0F, (short) 1);
        /**
         * PX_255 is declared before PX_100, so the fields are not sorted by value. Declaration
         * order only sets the order in which the factory calls run. No field refers to another, so
         * reordering lines changes nothing else.
         */
        public static final CssNumericValue PX_255 = CssNumericValue.fromNumber(255.0F, (short) 1);
        /**
         * PX_100 holds 100.0F with unit code 1. PERCENT_100 below holds the same number with unit
         * code 2, so a full-size percentage needs that field and not this one.
         */
        public static final CssNumericValue PX_100 = CssNumericValue.fromNumber(100.0F, (short) 1);
        public static final CssNumericValue PX_120 = CssNumericValue.fromNumber(120.0F, (short) 1);
        public static final CssNumericValue PX_180 = CssNumericValue.fromNumber(180.0F, (short) 1);
        /**
         * PX_200 through PX_900 rise in steps of 100 (200, 300, 400, 500, 600, 700, 800, 900).
         * Each is built by its own call rather than by adding to the previous field, so editing
         * one value cannot shift the others.
         */
        public static final CssNumericValue PX_200 = CssNumericValue.fromNumber(200.0F, (short) 1);
        public static final CssNumericValue PX_300 = CssNumericValue.fromNumber(300.0F, (short) 1);
        public static final CssNumericValue PX_400 = CssNumericValue.fromNumber(400.0F, (short) 1);
        /**
         * PX_500 holds 500.0F with unit code 1, like its neighbours. If fromNumber threw here,
         * Values would fail to initialise, the first access would raise
         * ExceptionInInitializerError, and every later access would raise NoClassDefFoundError.
         */
        public static final CssNumericValue PX_500 = CssNumericValue.fromNumber(500.0F, (short) 1);
        public static final CssNumericValue PX_600 = CssNumericValue.fromNumber(600.0F, (short) 1);
        public static final CssNumericValue PX_700 = CssNumericValue.fromNumber(700.0F, (short) 1);
        public static final CssNumericValue PX_800 = CssNumericValue.fromNumber(800.0F, (short) 1);
        /**
         * PX_900 is the largest PX_ constant. Nothing in this class clamps or checks the numbers,
         * and each value is exactly the literal passed in.
         */
        public static final CssNumericValue PX_900 = CssNumericValue.fromNumber(900.0F, (short) 1);
        /**
         * PERCENT_0 has the same number as PX_0 but unit code 2, which all three PERCENT_ fields
         * share. The two zeros are therefore distinct constants whose only difference is the unit.
         */
        public static final CssNumericValue PERCENT_0 = CssNumericValue.fromNumber(0.0F, (short) 2);
        public static final CssNumericValue PERCENT_50 = CssNumericValue.fromNumber(50.0F, (short) 2);
        /**
         * PERCENT_100 is 100.0F with unit code 2. Together with PERCENT_0 and PERCENT_50, it is
         * one of the three fixed percentage values this class offers.
         */
        public static final CssNumericValue PERCENT_100 = CssNumericValue.fromNumber(100.0F, (short) 2);
        /**
         * UNIT11_0 is named after its raw unit code 11 rather than after a unit. It holds 0, which
         * makes it the third zero here alongside PX_0 and PERCENT_0, each told apart only by its
         * code.
         */
        public static final CssNumericValue UNIT11_0 = CssNumericValue.fromNumber(0.0F, (short) 11);
        /**
         * UNIT30_1 holds 1.0F with unit code 30. With PX_1 (code 1) and EM_1 (code 3), it is one
         * of three constants holding the number 1, and they differ only in unit code.
         */
        public static final CssNumericValue UNIT30_1 = CssNumericValue.fromNumber(1.0F, (short) 30);
        /**
         * EM_1 uses unit code 3 and comes last in the numeric block, after codes 11 and 30, so the
         * codes appear in no sorted order. Nothing here depends on their order.
         */
        public static final CssNumericValue EM_1 = CssNumericValue.fromNumber(1.0F, (short) 3);

        /**
         * Comma token
         */
        public static final CssIdentifierValue COMMA = CssIdentifierValue.fromIdentifier(",");

        /**
         * scroll value
         */
        public static final CssIdentifierValue SCROLL = CssIdentifierValue.fromIdentifier("scroll");

        /**
         * fixed value
         */
        public static final CssIdentifierValue FIXED = CssIdentifierValue.fromIdentifier("fixed");

        /**
         * auto value
         */
        public static final CssIdentifierValue AUTO = CssIdentifierValue.fromIdentifier("auto");

        /**
         * none value
         */
        public static final CssIdentifierValue NONE = CssIdentifierValue.fromIdentifier("none");

        /**
         * In this run of keywords, each field name is its lowercase literal upper-cased with
         * hyphens changed to underscores, so "left-side" becomes LEFT_SIDE. NORMAL holds "normal",
         * which many CSS properties accept. The one field can serve all of them because
         * fromIdentifier receives only the text, never a property.
         */
        public static final CssIdentifierValue NORMAL =                   CssIdentifierValue.fromIdentifier("normal");
        /**
         * "left-side" through "right-side", together with "behind", "leftwards" and "rightwards",
         * are the CSS 2 azimuth keywords for placing a sound around the listener. Only the word is
         * passed to fromIdentifier, and no angle is attached here.
         */
        public static final CssIdentifierValue LEFT_SIDE =                CssIdentifierValue.fromIdentifier("left-side");
        /**
         * FAR_LEFT, LEFT and the other position words are separate objects. Their declaration
         * order follows the left-to-right sweep of the azimuth list, but nothing in this class
         * turns that order into a number.
         */
        public static final CssIdentifierValue FAR_LEFT =                 CssIdentifierValue.fromIdentifier("far-left");
        public static final CssIdentifierValue LEFT =                     CssIdentifierValue.fromIdentifier("left");
        public static final CssIdentifierValue CENTER_LEFT =              CssIdentifierValue.fromIdentifier("center-left");
        /**
         * CENTER holds "center", a word shared by azimuth, background-position, text-align and
         * ruby alignment. One constant covers every such use, since the object carries no property
         * of its own.
         */
        public static final CssIdentifierValue CENTER =                   CssIdentifierValue.fromIdentifier("center");
        public static final CssIdentifierValue CENTER_RIGHT =             CssIdentifierValue.fromIdentifier("center-right");
        public static final CssIdentifierValue RIGHT =                    CssIdentifierValue.fromIdentifier("right");
        public static final CssIdentifierValue FAR_RIGHT =                CssIdentifierValue.fromIdentifier("far-right");
        public static final CssIdentifierValue RIGHT_SIDE =               CssIdentifierValue.fromIdentifier("right-side");
        /**
         * In CSS azimuth, "behind" can be combined with one of the position words. Each constant
         * holds a single keyword, so any such pairing happens in the code that reads these fields.
         */
        public static final CssIdentifierValue BEHIND =                   CssIdentifierValue.fromIdentifier("behind");
        /**
         * LEFTWARDS and RIGHTWARDS are relative azimuth keywords that move from the current
         * direction rather than naming a fixed position. Here they are plain identifier texts like
         * the rest.
         */
        public static final CssIdentifierValue LEFTWARDS =                CssIdentifierValue.fromIdentifier("leftwards");
        public static final CssIdentifierValue RIGHTWARDS =               CssIdentifierValue.fromIdentifier("rightwards");
        /**
         * "cover" and "contain" are the keyword forms of CSS background-size. Any numeric sizes
         * would come from the numeric constants or elsewhere, not from these two fields.
         */
        public static final CssIdentifierValue COVER =                    CssIdentifierValue.fromIdentifier("cover");
        public static final CssIdentifierValue CONTAIN =                  CssIdentifierValue.fromIdentifier("contain");
        /**
         * BASELINE, SUB, SUPER, TOP and BOTTOM are vertical-align words. TEXT_TOP, TEXT_BOTTOM and
         * MIDDLE are declared further down, because this block is not grouped strictly by
         * property.
         */
        public static final CssIdentifierValue BASELINE =                 CssIdentifierValue.fromIdentifier("baseline");
        public static final CssIdentifierValue SUB =                      CssIdentifierValue.fromIdentifier("sub");
        public static final CssIdentifierValue SUPER =                    CssIdentifierValue.fromIdentifier("super");
        /**
         * TOP and BOTTOM also serve background-position and caption-side. Each is one object no
         * matter how many properties read it.
         */
        public static final CssIdentifierValue TOP =                      CssIdentifierValue.fromIdentifier("top");
        public static final CssIdentifierValue BOTTOM =                   CssIdentifierValue.fromIdentifier("bottom");
        /**
         * "stretch", "repeat", "round" and "space" are the border-image-repeat keywords. REPEAT is
         * also the base word that REPEAT_X, REPEAT_Y and NO_REPEAT vary for background-repeat.
         */
        public static final CssIdentifierValue STRETCH =                  CssIdentifierValue.fromIdentifier("stretch");
        public static final CssIdentifierValue REPEAT =                   CssIdentifierValue.fromIdentifier("repeat");
        public static final CssIdentifierValue ROUND =                    CssIdentifierValue.fromIdentifier("round");
        public static final CssIdentifierValue SPACE =                    CssIdentifierValue.fromIdentifier("space");
        /**
         * FILL holds "fill", the border-image-slice keyword. It is a separate word from FILLED,
         * which belongs to the emphasis-mark keywords further down.
         */
        public static final CssIdentifierValue FILL =                     CssIdentifierValue.fromIdentifier("fill");
        /**
         * "thin", "medium" and "thick" are the named CSS border widths. They are identifiers only,
         * so turning them into lengths is left to the code that reads them.
         */
        public static final CssIdentifierValue THIN =                     CssIdentifierValue.fromIdentifier("thin");
        /**
         * MEDIUM appears once but is a keyword of border width, font size, pitch, volume, speech
         * rate and pause strength. Every one of those uses reads this same object.
         */
        public static final CssIdentifierValue MEDIUM =                   CssIdentifierValue.fromIdentifier("medium");
        public static final CssIdentifierValue THICK =                    CssIdentifierValue.fromIdentifier("thick");
        /**
         * "central", "middle", the before-edge and after-edge words, "ideographic", "alphabetic",
         * "mathematical", "hanging", "use-script" and "caps-height" name baselines for CSS and SVG
         * baseline alignment. Each is a separate identifier.
         */
        public static final CssIdentifierValue CENTRAL =                  CssIdentifierValue.fromIdentifier("central");
        public static final CssIdentifierValue MIDDLE =                   CssIdentifierValue.fromIdentifier("middle");
        public static final CssIdentifierValue AFTER_EDGE =               CssIdentifierValue.fromIdentifier("after-edge");
        /**
         * TEXT_AFTER_EDGE and TEXT_BEFORE_EDGE differ from AFTER_EDGE and BEFORE_EDGE only by the
         * "text-" prefix, so a lookup by text must match the whole hyphenated word to pick the
         * right one.
         */
        public static final CssIdentifierValue TEXT_AFTER_EDGE =          CssIdentifierValue.fromIdentifier("text-after-edge");
        public static final CssIdentifierValue IDEOGRAPHIC =              CssIdentifierValue.fromIdentifier("ideographic");
        public static final CssIdentifierValue ALPHABETIC =               CssIdentifierValue.fromIdentifier("alphabetic");
        public static final CssIdentifierValue MATHEMATICAL =             CssIdentifierValue.fromIdentifier("mathematical");
        public static final CssIdentifierValue USE_SCRIPT =               CssIdentifierValue.fromIdentifier("use-script");
        public static final CssIdentifierValue BEFORE_EDGE =              CssIdentifierValue.fromIdentifier("before-edge");
        public static final CssIdentifierValue TEXT_BEFORE_EDGE =         CssIdentifierValue.fromIdentifier("text-before-edge");
        public static final CssIdentifierValue HANGING =                  CssIdentifierValue.fromIdentifier("hanging");
        public static final CssIdentifierValue CAPS_HEIGHT =              CssIdentifierValue.fromIdentifier("caps-height");
        /**
         * INITIAL holds "initial", a keyword that any CSS property accepts. Like every other field
         * here, it stores only the word, and any handling of it happens where the value is read.
         */
        public static final CssIdentifierValue INITIAL =                  CssIdentifierValue.fromIdentifier("initial");
        /**
         * "below", "level", "above", "higher" and "lower" are the CSS 2 elevation keywords. The
         * first three are fixed positions and the last two are relative. All are plain
         * identifiers.
         */
        public static final CssIdentifierValue BELOW =                    CssIdentifierValue.fromIdentifier("below");
        public static final CssIdentifierValue LEVEL =                    CssIdentifierValue.fromIdentifier("level");
        public static final CssIdentifierValue ABOVE =                    CssIdentifierValue.fromIdentifier("above");
        public static final CssIdentifierValue HIGHER =                   CssIdentifierValue.fromIdentifier("higher");
        public static final CssIdentifierValue LOWER =                    CssIdentifierValue.fromIdentifier("lower");
        /**
         * "xx-small" through "xxx-large" are the absolute font-size keywords. MEDIUM, declared
         * earlier, sits in the middle of this scale and is not repeated here.
         */
        public static final CssIdentifierValue XX_SMALL =                 CssIdentifierValue.fromIdentifier("xx-small");
        public static final CssIdentifierValue X_SMALL =                  CssIdentifierValue.fromIdentifier("x-small");
        public static final CssIdentifierValue SMALL =                    CssIdentifierValue.fromIdentifier("small");
        public static final CssIdentifierValue LARGE =                    CssIdentifierValue.fromIdentifier("large");
        public static final CssIdentifierValue X_LARGE =                  CssIdentifierValue.fromIdentifier("x-large");
        public static final CssIdentifierValue XX_LARGE =                 CssIdentifierValue.fromIdentifier("xx-large");
        /**
         * XXX_LARGE is the largest step of the font-size scale. Its field name follows the usual
         * rule: "xxx-large" upper-cased with the hyphen changed to an underscore.
         */
        public static final CssIdentifierValue XXX_LARGE =                CssIdentifierValue.fromIdentifier("xxx-large");
        /**
         * "larger" and "smaller" are relative font-size keywords. They scale from an inherited
         * size and so differ in kind from the absolute scale just above.
         */
        public static final CssIdentifierValue LARGER =                   CssIdentifierValue.fromIdentifier("larger");
        public static final CssIdentifierValue SMALLER =                  CssIdentifierValue.fromIdentifier("smaller");
        /**
         * "x-low", "low", "high" and "x-high" are CSS 2 pitch keywords. MEDIUM fills the middle
         * step, so the scale has five words but only four new fields.
         */
        public static final CssIdentifierValue X_LOW =                    CssIdentifierValue.fromIdentifier("x-low");
        public static final CssIdentifierValue LOW =                      CssIdentifierValue.fromIdentifier("low");
        public static final CssIdentifierValue HIGH =                     CssIdentifierValue.fromIdentifier("high");
        public static final CssIdentifierValue X_HIGH =                   CssIdentifierValue.fromIdentifier("x-high");
        /**
         * "x-soft", "soft", "loud" and "x-loud" form the speech volume scale, with MEDIUM between
         * "soft" and "loud". SILENT is declared separately further down.
         */
        public static final CssIdentifierValue X_SOFT =                   CssIdentifierValue.fromIdentifier("x-soft");
        public static final CssIdentifierValue SOFT =                     CssIdentifierValue.fromIdentifier("soft");
        public static final CssIdentifierValue LOUD =                     CssIdentifierValue.fromIdentifier("loud");
        public static final CssIdentifierValue X_LOUD =                   CssIdentifierValue.fromIdentifier("x-loud");
        /**
         * "x-slow" through "x-fast" form the speech-rate scale, again with MEDIUM in the middle.
         * FASTER and SLOWER just below are its relative steps.
         */
        public static final CssIdentifierValue X_SLOW =                   CssIdentifierValue.fromIdentifier("x-slow");
        public static final CssIdentifierValue SLOW =                     CssIdentifierValue.fromIdentifier("slow");
        public static final CssIdentifierValue FAST =                     CssIdentifierValue.fromIdentifier("fast");
        public static final CssIdentifierValue X_FAST =                   CssIdentifierValue.fromIdentifier("x-fast");
        /**
         * FASTER and SLOWER are relative speech-rate words. Like LARGER and SMALLER, they describe
         * a change from an inherited value rather than a fixed level.
         */
        public static final CssIdentifierValue FASTER =                   CssIdentifierValue.fromIdentifier("faster");
        public static final CssIdentifierValue SLOWER =                   CssIdentifierValue.fromIdentifier("slower");
        /**
         * "x-weak", "weak", "strong" and "x-strong" form a strength scale whose middle step is
         * MEDIUM. They are four fields holding four distinct words.
         */
        public static final CssIdentifierValue X_WEAK =                   CssIdentifierValue.fromIdentifier("x-weak");
        public static final CssIdentifierValue WEAK =                     CssIdentifierValue.fromIdentifier("weak");
        public static final CssIdentifierValue STRONG =                   CssIdentifierValue.fromIdentifier("strong");
        public static final CssIdentifierValue X_STRONG =                 CssIdentifierValue.fromIdentifier("x-strong");
        /**
         * HERE, and CURRENT, ROOT, PARENT, NEW and MODAL below, are bare words. Their meaning
         * comes entirely from the property that reads them, since fromIdentifier is handed nothing
         * but the text.
         */
        public static final CssIdentifierValue HERE =                     CssIdentifierValue.fromIdentifier("here");
        /**
         * BOLD holds "bold", the named font weight. BOLDER and LIGHTER are its relative partners
         * and are declared further down.
         */
        public static final CssIdentifierValue BOLD =                     CssIdentifierValue.fromIdentifier("bold");
        public static final CssIdentifierValue CURRENT =                  CssIdentifierValue.fromIdentifier("current");
        public static final CssIdentifierValue ROOT =                     CssIdentifierValue.fromIdentifier("root");
        public static final CssIdentifierValue PARENT =                   CssIdentifierValue.fromIdentifier("parent");
        public static final CssIdentifierValue NEW =                      CssIdentifierValue.fromIdentifier("new");
        public static final CssIdentifierValue MODAL =            CssIdentifierValue.fromIdentifier("modal");
        /**
         * ALL holds "all", a word used by several properties. As one shared identifier it carries
         * no sign of which property it came from.
         */
        public static final CssIdentifierValue ALL =                      CssIdentifierValue.fromIdentifier("all");
        /**
         * "text-top" and "text-bottom" complete the vertical-align keywords begun with BASELINE,
         * so the property's keywords are spread across this block rather than kept together.
         */
        public static final CssIdentifierValue TEXT_TOP =                 CssIdentifierValue.fromIdentifier("text-top");
        public static final CssIdentifierValue TEXT_BOTTOM =              CssIdentifierValue.fromIdentifier("text-bottom");
        /**
         * MIX and LAST are unrelated to the vertical-align words next to them. The position of a
         * keyword in this block says nothing about which property uses it.
         */
        public static final CssIdentifierValue MIX =                      CssIdentifierValue.fromIdentifier("mix");
        public static final CssIdentifierValue LAST =                     CssIdentifierValue.fromIdentifier("last");
        /**
         * "stylistic", "historical-forms", "styleset", "character-variant", "swash", "ornaments"
         * and "annotation" are font-variant-alternates words. Most are written with arguments in
         * CSS, but only the bare name is stored here.
         */
        public static final CssIdentifierValue STYLISTIC =                CssIdentifierValue.fromIdentifier("stylistic");
        public static final CssIdentifierValue HISTORICAL_FORMS =         CssIdentifierValue.fromIdentifier("historical-forms");
        public static final CssIdentifierValue STYLESET =                 CssIdentifierValue.fromIdentifier("styleset");
        /**
         * CHARACTER_VARIANT and STYLESET store only the function name. Any numbers that follow
         * them in a style sheet are not part of these constants.
         */
        public static final CssIdentifierValue CHARACTER_VARIANT =        CssIdentifierValue.fromIdentifier("character-variant");
        public static final CssIdentifierValue SWASH =                    CssIdentifierValue.fromIdentifier("swash");
        public static final CssIdentifierValue ORNAMENTS =                CssIdentifierValue.fromIdentifier("ornaments");
        public static final CssIdentifierValue ANNOTATION =               CssIdentifierValue.fromIdentifier("annotation");
        /**
         * FROM_IMAGE holds "from-image" and SNAP holds "snap". They are image orientation and
         * resolution words, each a single identifier.
         */
        public static final CssIdentifierValue FROM_IMAGE =               CssIdentifierValue.fromIdentifier("from-image");
        public static final CssIdentifierValue SNAP =                     CssIdentifierValue.fromIdentifier("snap");
        /**
         * "repeat-x", "repeat-y" and "no-repeat" are background-repeat keywords. With REPEAT,
         * SPACE and ROUND above, they give the full set of single-word repeat values.
         */
        public static final CssIdentifierValue REPEAT_X =                 CssIdentifierValue.fromIdentifier("repeat-x");
        public static final CssIdentifierValue REPEAT_Y =                 CssIdentifierValue.fromIdentifier("repeat-y");
        public static final CssIdentifierValue NO_REPEAT =                CssIdentifierValue.fromIdentifier("no-repeat");
        /**
         * HIDDEN starts the border-style words: "hidden", "dotted", "dashed", "solid", "double",
         * "groove", "ridge", "inset" and "outset". With NONE, that makes ten styles. HIDDEN also
         * appears as an overflow and visibility value.
         */
        public static final CssIdentifierValue HIDDEN =                   CssIdentifierValue.fromIdentifier("hidden");
        public static final CssIdentifierValue DOTTED =                   CssIdentifierValue.fromIdentifier("dotted");
        public static final CssIdentifierValue DASHED =                   CssIdentifierValue.fromIdentifier("dashed");
        public static final CssIdentifierValue SOLID =                    CssIdentifierValue.fromIdentifier("solid");
        /**
         * DOUBLE holds "double", a border style. It should not be confused with DOUBLE_CIRCLE, an
         * emphasis-mark word whose field name merely starts the same way.
         */
        public static final CssIdentifierValue DOUBLE =                   CssIdentifierValue.fromIdentifier("double");
        public static final CssIdentifierValue GROOVE =                   CssIdentifierValue.fromIdentifier("groove");
        public static final CssIdentifierValue RIDGE =                    CssIdentifierValue.fromIdentifier("ridge");
        /**
         * INSET and OUTSET are border styles. INSET is also the word that marks an inner box
         * shadow, and it is still one object shared by both uses.
         */
        public static final CssIdentifierValue INSET =                    CssIdentifierValue.fromIdentifier("inset");
        public static final CssIdentifierValue OUTSET =                   CssIdentifierValue.fromIdentifier("outset");
        /**
         * "collapse" and "separate" are the border-collapse keywords. COLLAPSE is also a
         * visibility value, held by this same object.
         */
        public static final CssIdentifierValue COLLAPSE =                 CssIdentifierValue.fromIdentifier("collapse");
        public static final CssIdentifierValue SEPARATE =                 CssIdentifierValue.fromIdentifier("separate");
        /**
         * "static", "relative" and "absolute" are position keywords. FIXED, declared near the top
         * with SCROLL, is the other position word used here.
         */
        public static final CssIdentifierValue STATIC =                   CssIdentifierValue.fromIdentifier("static");
        public static final CssIdentifierValue RELATIVE =                 CssIdentifierValue.fromIdentifier("relative");
        public static final CssIdentifierValue ABSOLUTE =                 CssIdentifierValue.fromIdentifier("absolute");
        /**
         * CROSSHAIR starts the cursor keywords: crosshair, default, pointer, move, eight resize
         * directions, text, wait, help and progress. AUTO serves as the cursor auto value too.
         */
        public static final CssIdentifierValue CROSSHAIR =                CssIdentifierValue.fromIdentifier("crosshair");
        public static final CssIdentifierValue DEFAULT =                  CssIdentifierValue.fromIdentifier("default");
        public static final CssIdentifierValue POINTER =                  CssIdentifierValue.fromIdentifier("pointer");
        public static final CssIdentifierValue MOVE =                     CssIdentifierValue.fromIdentifier("move");
        /**
         * The eight resize cursors use compass letters e, ne, nw, n, se, sw, s and w with
         * "-resize". Each field name puts the letters before RESIZE, for example NE_RESIZE.
         */
        public static final CssIdentifierValue E_RESIZE =                 CssIdentifierValue.fromIdentifier("e-resize");
        public static final CssIdentifierValue NE_RESIZE =                CssIdentifierValue.fromIdentifier("ne-resize");
        public static final CssIdentifierValue NW_RESIZE =                CssIdentifierValue.fromIdentifier("nw-resize");
        public static final CssIdentifierValue N_RESIZE =                 CssIdentifierValue.fromIdentifier("n-resize");
        public static final CssIdentifierValue SE_RESIZE =                CssIdentifierValue.fromIdentifier("se-resize");
        public static final CssIdentifierValue SW_RESIZE =                CssIdentifierValue.fromIdentifier("sw-resize");
        public static final CssIdentifierValue S_RESIZE =                 CssIdentifierValue.fromIdentifier("s-resize");
        public static final CssIdentifierValue W_RESIZE =                 CssIdentifierValue.fromIdentifier("w-resize");
        /**
         * TEXT holds "text", a cursor keyword. It is distinct from TEXT_TOP, TEXT_BOTTOM and
         * TEXT_SIZE, which only share the prefix in their names.
         */
        public static final CssIdentifierValue TEXT =                     CssIdentifierValue.fromIdentifier("text");
        public static final CssIdentifierValue WAIT =                     CssIdentifierValue.fromIdentifier("wait");
        public static final CssIdentifierValue HELP =                     CssIdentifierValue.fromIdentifier("help");
        public static final CssIdentifierValue PROGRESS =                 CssIdentifierValue.fromIdentifier("progress");
        /**
         * INLINE starts the display keywords: "inline", "block", "list-item", "run-in",
         * "inline-block", "table", "inline-table" and the table part types. NONE serves as the
         * display value that hides an element.
         */
        public static final CssIdentifierValue INLINE =                   CssIdentifierValue.fromIdentifier("inline");
        public static final CssIdentifierValue BLOCK =                    CssIdentifierValue.fromIdentifier("block");
        public static final CssIdentifierValue LIST_ITEM =                CssIdentifierValue.fromIdentifier("list-item");
        public static final CssIdentifierValue RUN_IN =                   CssIdentifierValue.fromIdentifier("run-in");
        public static final CssIdentifierValue INLINE_BLOCK =             CssIdentifierValue.fromIdentifier("inline-block");
        public static final CssIdentifierValue TABLE =                    CssIdentifierValue.fromIdentifier("table");
        public static final CssIdentifierValue INLINE_TABLE =             CssIdentifierValue.fromIdentifier("inline-table");
        /**
         * The seven "table-" words name the inner parts of a table, such as row group, header
         * group, footer group, row, column group, column, cell and caption. Each becomes one
         * field.
         */
        public static final CssIdentifierValue TABLE_ROW_GROUP =          CssIdentifierValue.fromIdentifier("table-row-group");
        public static final CssIdentifierValue TABLE_HEADER_GROUP =       CssIdentifierValue.fromIdentifier("table-header-group");
        public static final CssIdentifierValue TABLE_FOOTER_GROUP =       CssIdentifierValue.fromIdentifier("table-footer-group");
        public static final CssIdentifierValue TABLE_ROW =                CssIdentifierValue.fromIdentifier("table-row");
        public static final CssIdentifierValue TABLE_COLUMN_GROUP =       CssIdentifierValue.fromIdentifier("table-column-group");
        public static final CssIdentifierValue TABLE_COLUMN =             CssIdentifierValue.fromIdentifier("table-column");
        public static final CssIdentifierValue TABLE_CELL =               CssIdentifierValue.fromIdentifier("table-cell");
        public static final CssIdentifierValue TABLE_CAPTION =            CssIdentifierValue.fromIdentifier("table-caption");
        /**
         * BOTH holds "both", a clear keyword, and VISIBLE holds "visible", an overflow and
         * visibility keyword. They sit together only by declaration order.
         */
        public static final CssIdentifierValue BOTH =                     CssIdentifierValue.fromIdentifier("both");
        public static final CssIdentifierValue VISIBLE =                  CssIdentifierValue.fromIdentifier("visible");
        /**
         * "ltr" and "rtl" are the two direction keywords. They are single identifiers and imply
         * nothing about the writing-mode words declared later.
         */
        public static final CssIdentifierValue LTR =                      CssIdentifierValue.fromIdentifier("ltr");
        public static final CssIdentifierValue RTL =                      CssIdentifierValue.fromIdentifier("rtl");
        /**
         * "loose" and "strict" are line-break keywords, and "keep-all" and "break-all" are
         * word-break keywords. NORMAL covers the default of both properties.
         */
        public static final CssIdentifierValue LOOSE =                    CssIdentifierValue.fromIdentifier("loose");
        public static final CssIdentifierValue STRICT =                   CssIdentifierValue.fromIdentifier("strict");
        public static final CssIdentifierValue KEEP_ALL =                 CssIdentifierValue.fromIdentifier("keep-all");
        public static final CssIdentifierValue BREAK_ALL =                CssIdentifierValue.fromIdentifier("break-all");
        /**
         * "show" and "hide" are the empty-cells keywords, a two-value switch written as two
         * separate identifier objects.
         */
        public static final CssIdentifierValue SHOW =                     CssIdentifierValue.fromIdentifier("show");
        public static final CssIdentifierValue HIDE =                     CssIdentifierValue.fromIdentifier("hide");
        /**
         * INVERT holds "invert", the outline-color keyword. It is an identifier, not a color, so
         * it has no *_COLOR partner.
         */
        public static final CssIdentifierValue INVERT =                   CssIdentifierValue.fromIdentifier("invert");
        /**
         * "inside" and "outside" are list-style-position keywords. They are two fields with no
         * link to INSET and OUTSET despite the similar names.
         */
        public static final CssIdentifierValue INSIDE =                   CssIdentifierValue.fromIdentifier("inside");
        public static final CssIdentifierValue OUTSIDE =                  CssIdentifierValue.fromIdentifier("outside");
        /**
         * DISC starts the list marker styles: "disc", "circle" and "square" are shapes, and the
         * numbering styles follow. NONE also works as a marker value.
         */
        public static final CssIdentifierValue DISC =                     CssIdentifierValue.fromIdentifier("disc");
        public static final CssIdentifierValue CIRCLE =                   CssIdentifierValue.fromIdentifier("circle");
        public static final CssIdentifierValue SQUARE =                   CssIdentifierValue.fromIdentifier("square");
        /**
         * "decimal", "decimal-leading-zero", the roman, greek and latin styles, "armenian" and
         * "georgian" are numbered list-style-type words. Each becomes one field named by the usual
         * upper-case rule.
         */
        public static final CssIdentifierValue DECIMAL =                  CssIdentifierValue.fromIdentifier("decimal");
        public static final CssIdentifierValue DECIMAL_LEADING_ZERO =     CssIdentifierValue.fromIdentifier("decimal-leading-zero");
        public static final CssIdentifierValue LOWER_ROMAN =              CssIdentifierValue.fromIdentifier("lower-roman");
        public static final CssIdentifierValue UPPER_ROMAN =              CssIdentifierValue.fromIdentifier("upper-roman");
        public static final CssIdentifierValue LOWER_GREEK =              CssIdentifierValue.fromIdentifier("lower-greek");
        public static final CssIdentifierValue LOWER_LATIN =              CssIdentifierValue.fromIdentifier("lower-latin");
        public static final CssIdentifierValue UPPER_LATIN =              CssIdentifierValue.fromIdentifier("upper-latin");
        public static final CssIdentifierValue ARMENIAN =                 CssIdentifierValue.fromIdentifier("armenian");
        public static final CssIdentifierValue GEORGIAN =                 CssIdentifierValue.fromIdentifier("georgian");
        /**
         * "lower-alpha" and "upper-alpha" are CSS aliases of "lower-latin" and "upper-latin". Here
         * they are separate fields with different text, so a lookup by text finds one or the
         * other, never both.
         */
        public static final CssIdentifierValue LOWER_ALPHA =              CssIdentifierValue.fromIdentifier("lower-alpha");
        public static final CssIdentifierValue UPPER_ALPHA =              CssIdentifierValue.fromIdentifier("upper-alpha");
        /**
         * SILENT holds "silent", the lowest speech volume word. It is kept apart from the X_SOFT
         * to X_LOUD scale declared earlier.
         */
        public static final CssIdentifierValue SILENT =                   CssIdentifierValue.fromIdentifier("silent");
        /**
         * "pre", "nowrap", "pre-wrap" and "pre-line" are white-space keywords. With NORMAL, they
         * give the five classic values of that property.
         */
        public static final CssIdentifierValue PRE =                      CssIdentifierValue.fromIdentifier("pre");
        public static final CssIdentifierValue NOWRAP =                   CssIdentifierValue.fromIdentifier("nowrap");
        public static final CssIdentifierValue PRE_WRAP =                 CssIdentifierValue.fromIdentifier("pre-wrap");
        public static final CssIdentifierValue PRE_LINE =                 CssIdentifierValue.fromIdentifier("pre-line");
        /**
         * JUSTIFY holds "justify", a text-align keyword. LEFT, RIGHT and CENTER, declared among
         * the azimuth words, are the other basic text-align values.
         */
        public static final CssIdentifierValue JUSTIFY =                  CssIdentifierValue.fromIdentifier("justify");
        /**
         * "underline", "overline", "line-through" and "blink" are text-decoration line keywords.
         * WAVY, next to them, is a decoration style word.
         */
        public static final CssIdentifierValue UNDERLINE =                CssIdentifierValue.fromIdentifier("underline");
        public static final CssIdentifierValue OVERLINE =                 CssIdentifierValue.fromIdentifier("overline");
        public static final CssIdentifierValue LINE_THROUGH =             CssIdentifierValue.fromIdentifier("line-through");
        public static final CssIdentifierValue BLINK =                    CssIdentifierValue.fromIdentifier("blink");
        public static final CssIdentifierValue WAVY =                     CssIdentifierValue.fromIdentifier("wavy");
        /**
         * "embed" and "bidi-override" are unicode-bidi keywords. NORMAL is that property's default
         * and is shared as usual.
         */
        public static final CssIdentifierValue EMBED =                    CssIdentifierValue.fromIdentifier("embed");
        public static final CssIdentifierValue BIDI_OVERRIDE =            CssIdentifierValue.fromIdentifier("bidi-override");
        /**
         * "male", "female" and "child" are generic voice-family words. They are identifiers only
         * and carry no further voice data.
         */
        public static final CssIdentifierValue MALE =                     CssIdentifierValue.fromIdentifier("male");
        public static final CssIdentifierValue FEMALE =                   CssIdentifierValue.fromIdentifier("female");
        public static final CssIdentifierValue CHILD =                    CssIdentifierValue.fromIdentifier("child");
        /**
         * "always" and "avoid" are page-break keywords. AVOID_PAGE, AVOID_COLUMN and AVOID_REGION
         * below are the finer break-inside and break-before forms.
         */
        public static final CssIdentifierValue ALWAYS =                   CssIdentifierValue.fromIdentifier("always");
        public static final CssIdentifierValue AVOID =                    CssIdentifierValue.fromIdentifier("avoid");
        /**
         * "bolder" and "lighter" are relative font-weight keywords. Like LARGER and SMALLER, they
         * describe a change from an inherited weight.
         */
        public static final CssIdentifierValue BOLDER =                   CssIdentifierValue.fromIdentifier("bolder");
        public static final CssIdentifierValue LIGHTER =                  CssIdentifierValue.fromIdentifier("lighter");
        /**
         * "small-caps", "all-small-caps", "petite-caps", "all-petite-caps", "unicase" and
         * "titling-caps" are capital-letter font variants. ALL_SMALL_CAPS is a separate field from
         * SMALL_CAPS.
         */
        public static final CssIdentifierValue SMALL_CAPS =               CssIdentifierValue.fromIdentifier("small-caps");
        public static final CssIdentifierValue ALL_SMALL_CAPS =           CssIdentifierValue.fromIdentifier("all-small-caps");
        public static final CssIdentifierValue PETITE_CAPS =              CssIdentifierValue.fromIdentifier("petite-caps");
        public static final CssIdentifierValue ALL_PETITE_CAPS =          CssIdentifierValue.fromIdentifier("all-petite-caps");
        public static final CssIdentifierValue UNICASE =                  CssIdentifierValue.fromIdentifier("unicase");
        public static final CssIdentifierValue TITLING_CAPS =             CssIdentifierValue.fromIdentifier("titling-caps");
        /**
         * "jis78", "jis83", "jis90" and "jis04" are East Asian glyph form keywords. Their field
         * names keep the digits, for example JIS78.
         */
        public static final CssIdentifierValue JIS78 =                    CssIdentifierValue.fromIdentifier("jis78");
        public static final CssIdentifierValue JIS83 =                    CssIdentifierValue.fromIdentifier("jis83");
        public static final CssIdentifierValue JIS90 =                    CssIdentifierValue.fromIdentifier("jis90");
        public static final CssIdentifierValue JIS04 =                    CssIdentifierValue.fromIdentifier("jis04");
        /**
         * "simplified" and "traditional" are East Asian glyph form keywords. FULL_WIDTH,
         * PROPORTIONAL_WIDTH and RUBY just below belong to the same font-variant family.
         */
        public static final CssIdentifierValue SIMPLIFIED =               CssIdentifierValue.fromIdentifier("simplified");
        public static final CssIdentifierValue TRADITIONAL =              CssIdentifierValue.fromIdentifier("traditional");
        public static final CssIdentifierValue FULL_WIDTH =               CssIdentifierValue.fromIdentifier("full-width");
        public static final CssIdentifierValue PROPORTIONAL_WIDTH =       CssIdentifierValue.fromIdentifier("proportional-width");
        public static final CssIdentifierValue RUBY =                     CssIdentifierValue.fromIdentifier("ruby");
        /**
         * The ligature keywords come in on and off pairs: common, discretionary, historical and
         * contextual, each with a "no-" form. That gives eight fields, from COMMON_LIGATURES to
         * NO_CONTEXTUAL.
         */
        public static final CssIdentifierValue COMMON_LIGATURES =         CssIdentifierValue.fromIdentifier("common-ligatures");
        public static final CssIdentifierValue NO_COMMON_LIGATURES =      CssIdentifierValue.fromIdentifier("no-common-ligatures");
        public static final CssIdentifierValue DISCRETIONARY_LIGATURES =  CssIdentifierValue.fromIdentifier("discretionary-ligatures");
        /**
         * NO_DISCRETIONARY_LIGATURES is the longest field name in this block, and the missing
         * space before the equals sign in its declaration has no effect on the value.
         */
        public static final CssIdentifierValue NO_DISCRETIONARY_LIGATURES=CssIdentifierValue.fromIdentifier("no-discretionary-ligatures");
        public static final CssIdentifierValue HISTORICAL_LIGATURES =     CssIdentifierValue.fromIdentifier("historical-ligatures");
        public static final CssIdentifierValue NO_HISTORICAL_LIGATURES =  CssIdentifierValue.fromIdentifier("no-historical-ligatures");
        public static final CssIdentifierValue CONTEXTUAL =               CssIdentifierValue.fromIdentifier("contextual");
        public static final CssIdentifierValue NO_CONTEXTUAL =            CssIdentifierValue.fromIdentifier("no-contextual");
        /**
         * "lining-nums", "oldstyle-nums", "proportional-nums" and "tabular-nums" are numeric
         * figure keywords. The fraction, ordinal and slashed-zero words follow them.
         */
        public static final CssIdentifierValue LINING_NUMS =              CssIdentifierValue.fromIdentifier("lining-nums");
        public static final CssIdentifierValue OLDSTYLE_NUMS =            CssIdentifierValue.fromIdentifier("oldstyle-nums");
        public static final CssIdentifierValue PROPORTIONAL_NUMS =        CssIdentifierValue.fromIdentifier("proportional-nums");
        public static final CssIdentifierValue TABULAR_NUMS =             CssIdentifierValue.fromIdentifier("tabular-nums");
        /**
         * "diagonal-fractions" and "stacked-fractions" are alternative fraction styles. ORDINAL
         * and SLASHED_ZERO complete the numeric font-variant words.
         */
        public static final CssIdentifierValue DIAGONAL_FRACTIONS =       CssIdentifierValue.fromIdentifier("diagonal-fractions");
        public static final CssIdentifierValue STACKED_FRACTIONS =        CssIdentifierValue.fromIdentifier("stacked-fractions");
        public static final CssIdentifierValue ORDINAL =                  CssIdentifierValue.fromIdentifier("ordinal");
        public static final CssIdentifierValue SLASHED_ZERO =             CssIdentifierValue.fromIdentifier("slashed-zero");
        /**
         * "italic" and "oblique" are font-style keywords. NORMAL is the third value of that
         * property.
         */
        public static final CssIdentifierValue ITALIC =                   CssIdentifierValue.fromIdentifier("italic");
        public static final CssIdentifierValue OBLIQUE =                  CssIdentifierValue.fromIdentifier("oblique");
        /**
         * "ultra-condensed" through "ultra-expanded" are eight font-stretch keywords. With NORMAL
         * in the middle, they make the nine-step width scale.
         */
        public static final CssIdentifierValue ULTRA_CONDENSED =          CssIdentifierValue.fromIdentifier("ultra-condensed");
        public static final CssIdentifierValue EXTRA_CONDENSED =          CssIdentifierValue.fromIdentifier("extra-condensed");
        public static final CssIdentifierValue CONDENSED =                CssIdentifierValue.fromIdentifier("condensed");
        public static final CssIdentifierValue SEMI_CONDENSED =           CssIdentifierValue.fromIdentifier("semi-condensed");
        public static final CssIdentifierValue SEMI_EXPANDED =            CssIdentifierValue.fromIdentifier("semi-expanded");
        public static final CssIdentifierValue EXPANDED =                 CssIdentifierValue.fromIdentifier("expanded");
        public static final CssIdentifierValue EXTRA_EXPANDED =           CssIdentifierValue.fromIdentifier("extra-expanded");
        public static final CssIdentifierValue ULTRA_EXPANDED =           CssIdentifierValue.fromIdentifier("ultra-expanded");
        /**
         * DIGITS holds "digits" and CONTINUOUS holds "continuous". They are bare words and are not
         * linked to the numeric constants near the top.
         */
        public static final CssIdentifierValue DIGITS =                   CssIdentifierValue.fromIdentifier("digits");
        public static final CssIdentifierValue CONTINUOUS =               CssIdentifierValue.fromIdentifier("continuous");
        /**
         * "capitalize", "uppercase" and "lowercase" are text-transform keywords. NONE is the
         * fourth value and is shared as usual.
         */
        public static final CssIdentifierValue CAPITALIZE =               CssIdentifierValue.fromIdentifier("capitalize");
        public static final CssIdentifierValue UPPERCASE =                CssIdentifierValue.fromIdentifier("uppercase");
        public static final CssIdentifierValue LOWERCASE =                CssIdentifierValue.fromIdentifier("lowercase");
        /**
         * "open-quote", "close-quote", "no-open-quote" and "no-close-quote" are content keywords
         * for quotation marks. The "no-" forms keep nesting depth without printing a mark.
         */
        public static final CssIdentifierValue OPEN_QUOTE =               CssIdentifierValue.fromIdentifier("open-quote");
        public static final CssIdentifierValue CLOSE_QUOTE =              CssIdentifierValue.fromIdentifier("close-quote");
        public static final CssIdentifierValue NO_OPEN_QUOTE =            CssIdentifierValue.fromIdentifier("no-open-quote");
        public static final CssIdentifierValue NO_CLOSE_QUOTE =           CssIdentifierValue.fromIdentifier("no-close-quote");
        /**
         * ONCE holds "once". It is a plain identifier with no count or repetition number attached.
         */
        public static final CssIdentifierValue ONCE =                     CssIdentifierValue.fromIdentifier("once");
        /**
         * "spell-out" and "code" are speech keywords. SPELL_OUT follows the usual naming rule,
         * with the hyphen changed to an underscore.
         */
        public static final CssIdentifierValue SPELL_OUT =                CssIdentifierValue.fromIdentifier("spell-out");
        public static final CssIdentifierValue CODE =                     CssIdentifierValue.fromIdentifier("code");
        /**
         * "repeating", "numeric", "symbolic", "additive" and "non-repeating" are words for counter
         * systems. Only the word is stored, and any symbols or ranges would come from elsewhere.
         */
        public static final CssIdentifierValue REPEATING =                CssIdentifierValue.fromIdentifier("repeating");
        public static final CssIdentifierValue NUMERIC =                  CssIdentifierValue.fromIdentifier("numeric");
        public static final CssIdentifierValue SYMBOLIC =                 CssIdentifierValue.fromIdentifier("symbolic");
        public static final CssIdentifierValue ADDITIVE =                 CssIdentifierValue.fromIdentifier("additive");
        public static final CssIdentifierValue NON_REPEATING =            CssIdentifierValue.fromIdentifier("non-repeating");
        /**
         * "horizontal-tb", "vertical-rl" and "vertical-lr" are writing-mode keywords. Their field
         * names keep the two-letter direction suffixes upper-cased.
         */
        public static final CssIdentifierValue HORIZONTAL_TB =            CssIdentifierValue.fromIdentifier("horizontal-tb");
        public static final CssIdentifierValue VERTICAL_RL =              CssIdentifierValue.fromIdentifier("vertical-rl");
        public static final CssIdentifierValue VERTICAL_LR =              CssIdentifierValue.fromIdentifier("vertical-lr");
        /**
         * "objects", "spaces", "ink", "edges" and "box-decoration" are words for skipping text
         * decoration. Each is its own field, named by the usual upper-case rule.
         */
        public static final CssIdentifierValue OBJECTS =                  CssIdentifierValue.fromIdentifier("objects");
        public static final CssIdentifierValue SPACES =                   CssIdentifierValue.fromIdentifier("spaces");
        public static final CssIdentifierValue INK =                      CssIdentifierValue.fromIdentifier("ink");
        public static final CssIdentifierValue EDGES =                    CssIdentifierValue.fromIdentifier("edges");
        public static final CssIdentifierValue BOX_DECORATION =           CssIdentifierValue.fromIdentifier("box-decoration");
        /**
         * "filled" and "open" choose between solid and hollow emphasis marks, and "dot", "circle",
         * "double-circle", "triangle" and "sesame" pick the shape. CIRCLE is the field declared
         * among the list markers.
         */
        public static final CssIdentifierValue FILLED =                   CssIdentifierValue.fromIdentifier("filled");
        public static final CssIdentifierValue OPEN =                     CssIdentifierValue.fromIdentifier("open");
        public static final CssIdentifierValue DOT =                      CssIdentifierValue.fromIdentifier("dot");
        public static final CssIdentifierValue DOUBLE_CIRCLE =            CssIdentifierValue.fromIdentifier("double-circle");
        public static final CssIdentifierValue TRIANGLE =                 CssIdentifierValue.fromIdentifier("triangle");
        public static final CssIdentifierValue SESAME =                   CssIdentifierValue.fromIdentifier("sesame");
        /**
         * "over" and "under" are emphasis-mark position keywords, used together with LEFT or RIGHT
         * from the earlier block.
         */
        public static final CssIdentifierValue OVER =                     CssIdentifierValue.fromIdentifier("over");
        public static final CssIdentifierValue UNDER =                    CssIdentifierValue.fromIdentifier("under");
        /**
         * "first", "last", "allow-end" and "force-end" are hanging-punctuation keywords. LAST is
         * the field declared earlier next to MIX.
         */
        public static final CssIdentifierValue FIRST =                    CssIdentifierValue.fromIdentifier("first");
        public static final CssIdentifierValue ALLOW_END =                CssIdentifierValue.fromIdentifier("allow-end");
        public static final CssIdentifierValue FORCE_END =                CssIdentifierValue.fromIdentifier("force-end");
        /**
         * BREAK_WORD holds "break-word", an overflow-wrap and word-break value. It is a different
         * word from BREAK_ALL, declared earlier.
         */
        public static final CssIdentifierValue BREAK_WORD =               CssIdentifierValue.fromIdentifier("break-word");
        /**
         * PRESERVE holds "preserve" and PRESERVE_BREAKS holds "preserve-breaks". Because they are
         * separate fields, a lookup by text must match the full word to tell them apart.
         */
        public static final CssIdentifierValue PRESERVE =                 CssIdentifierValue.fromIdentifier("preserve");
        public static final CssIdentifierValue PRESERVE_BREAKS =          CssIdentifierValue.fromIdentifier("preserve-breaks");
        /**
         * "mixed", "upright", the sideways words and "use-glyph-orientation" are text-orientation
         * keywords. Each is one object named by the usual upper-case rule.
         */
        public static final CssIdentifierValue MIXED =                    CssIdentifierValue.fromIdentifier("mixed");
        public static final CssIdentifierValue UPRIGHT =                  CssIdentifierValue.fromIdentifier("upright");
        public static final CssIdentifierValue SIDEWAYS_RIGHT =           CssIdentifierValue.fromIdentifier("sideways-right");
        public static final CssIdentifierValue SIDEWAYS_LEFT =            CssIdentifierValue.fromIdentifier("sideways-left");
        public static final CssIdentifierValue SIDEWAYS =                 CssIdentifierValue.fromIdentifier("sideways");
        public static final CssIdentifierValue USE_GLYPH_ORIENTATION =    CssIdentifierValue.fromIdentifier("use-glyph-orientation");
        /**
         * "start" and "end" are logical alignment words. They are independent of LEFT and RIGHT,
         * and nothing here maps one pair onto the other.
         */
        public static final CssIdentifierValue START =                    CssIdentifierValue.fromIdentifier("start");
        public static final CssIdentifierValue END =                      CssIdentifierValue.fromIdentifier("end");
        /**
         * MANUAL holds "manual", a hyphenation keyword. AUTO and NONE are the other two values of
         * that property.
         */
        public static final CssIdentifierValue MANUAL =                   CssIdentifierValue.fromIdentifier("manual");
        /**
         * "inter-word", "distribute" and "inter-character" are text-justify words. INTER_CHARACTER
         * is declared a few lines later than the other two.
         */
        public static final CssIdentifierValue INTER_WORD =               CssIdentifierValue.fromIdentifier("inter-word");
        public static final CssIdentifierValue DISTRIBUTE =               CssIdentifierValue.fromIdentifier("distribute");
        public static final CssIdentifierValue LITERAL_PUNCTUATION =      CssIdentifierValue.fromIdentifier("literal-punctuation");
        public static final CssIdentifierValue NO_PUNCTUATION =           CssIdentifierValue.fromIdentifier("no-punctuation");
        /**
         * "distribute-letter", "distribute-space" and "line-edge" are ruby alignment words. Along
         * with START, CENTER and END, they cover that property's keywords.
         */
        public static final CssIdentifierValue DISTRIBUTE_LETTER =        CssIdentifierValue.fromIdentifier("distribute-letter");
        public static final CssIdentifierValue DISTRIBUTE_SPACE =         CssIdentifierValue.fromIdentifier("distribute-space");
        public static final CssIdentifierValue LINE_EDGE =                CssIdentifierValue.fromIdentifier("line-edge");
        /**
         * "before" and "after" are ruby position words. They are different words from BEFORE_EDGE
         * and AFTER_EDGE, which are baseline words.
         */
        public static final CssIdentifierValue BEFORE =                   CssIdentifierValue.fromIdentifier("before");
        public static final CssIdentifierValue AFTER =                    CssIdentifierValue.fromIdentifier("after");
        public static final CssIdentifierValue INTER_CHARACTER =          CssIdentifierValue.fromIdentifier("inter-character");
        /**
         * "meet" and "slice" are fitting words for preserving an aspect ratio. SCALE_DOWN,
         * declared later, is a related fitting keyword.
         */
        public static final CssIdentifierValue MEET =                     CssIdentifierValue.fromIdentifier("meet");
        public static final CssIdentifierValue SLICE =                    CssIdentifierValue.fromIdentifier("slice");
        /**
         * "landscape" and "portrait" are page orientation words for page size. They carry no
         * dimensions.
         */
        public static final CssIdentifierValue LANDSCAPE =                CssIdentifierValue.fromIdentifier("landscape");
        public static final CssIdentifierValue PORTRAIT =                 CssIdentifierValue.fromIdentifier("portrait");
        /**
         * "a5", "a4", "a3", "b5", "b4", "letter", "legal" and "ledger" are named page sizes. They
         * are stored as identifiers only, with no lengths attached.
         */
        public static final CssIdentifierValue A5 =                       CssIdentifierValue.fromIdentifier("a5");
        public static final CssIdentifierValue A4 =                       CssIdentifierValue.fromIdentifier("a4");
        public static final CssIdentifierValue A3 =                       CssIdentifierValue.fromIdentifier("a3");
        public static final CssIdentifierValue B5 =                       CssIdentifierValue.fromIdentifier("b5");
        public static final CssIdentifierValue B4 =                       CssIdentifierValue.fromIdentifier("b4");
        public static final CssIdentifierValue LETTER =                   CssIdentifierValue.fromIdentifier("letter");
        public static final CssIdentifierValue LEGAL =                    CssIdentifierValue.fromIdentifier("legal");
        public static final CssIdentifierValue LEDGER =                   CssIdentifierValue.fromIdentifier("ledger");
        /**
         * "page", "recto", "verso", "column" and "region" are break-before and break-after words.
         * The three "avoid-" forms after them restrict a break instead of forcing one.
         */
        public static final CssIdentifierValue PAGE =                     CssIdentifierValue.fromIdentifier("page");
        public static final CssIdentifierValue RECTO =                    CssIdentifierValue.fromIdentifier("recto");
        public static final CssIdentifierValue VERSO =                    CssIdentifierValue.fromIdentifier("verso");
        public static final CssIdentifierValue COLUMN =                   CssIdentifierValue.fromIdentifier("column");
        public static final CssIdentifierValue REGION =                   CssIdentifierValue.fromIdentifier("region");
        public static final CssIdentifierValue AVOID_PAGE =               CssIdentifierValue.fromIdentifier("avoid-page");
        public static final CssIdentifierValue AVOID_COLUMN =             CssIdentifierValue.fromIdentifier("avoid-column");
        public static final CssIdentifierValue AVOID_REGION =             CssIdentifierValue.fromIdentifier("avoid-region");
        /**
         * BALANCE holds "balance", the column-fill word that asks for columns of equal height.
         * AUTO is its alternative.
         */
        public static final CssIdentifierValue BALANCE =                  CssIdentifierValue.fromIdentifier("balance");
        /**
         * "forward", "reverse", "slide", "alternate" and "infinite" are marquee and repetition
         * words. INFINITE is an identifier, so no numeric count stands behind it.
         */
        public static final CssIdentifierValue FORWARD =                  CssIdentifierValue.fromIdentifier("forward");
        public static final CssIdentifierValue REVERSE =                  CssIdentifierValue.fromIdentifier("reverse");
        public static final CssIdentifierValue SLIDE =                    CssIdentifierValue.fromIdentifier("slide");
        public static final CssIdentifierValue ALTERNATE =                CssIdentifierValue.fromIdentifier("alternate");
        public static final CssIdentifierValue INFINITE =                 CssIdentifierValue.fromIdentifier("infinite");
        /**
         * "no-change", "reset-size", "font-size", "text-size" and "max-size" are words for text
         * height and size adjustment. FONT_SIZE holds a value word here and is not the property
         * name.
         */
        public static final CssIdentifierValue NO_CHANGE =                CssIdentifierValue.fromIdentifier("no-change");
        public static final CssIdentifierValue RESET_SIZE =               CssIdentifierValue.fromIdentifier("reset-size");
        public static final CssIdentifierValue FONT_SIZE =                CssIdentifierValue.fromIdentifier("font-size");
        public static final CssIdentifierValue TEXT_SIZE =                CssIdentifierValue.fromIdentifier("text-size");
        public static final CssIdentifierValue MAX_SIZE =                 CssIdentifierValue.fromIdentifier("max-size");
        /**
         * "exclude-ruby", "include-ruby", "consider-shifts" and "disregard-shifts" come in pairs
         * for line stacking. Each pair is two separate fields with opposite meaning.
         */
        public static final CssIdentifierValue EXCLUDE_RUBY =             CssIdentifierValue.fromIdentifier("exclude-ruby");
        public static final CssIdentifierValue INCLUDE_RUBY =             CssIdentifierValue.fromIdentifier("include-ruby");
        public static final CssIdentifierValue CONSIDER_SHIFTS =          CssIdentifierValue.fromIdentifier("consider-shifts");
        public static final CssIdentifierValue DISREGARD_SHIFTS =         CssIdentifierValue.fromIdentifier("disregard-shifts");
        /**
         * "inline-line-height", "block-line-height", "max-height" and "grid-height" are
         * line-stacking strategy words. MAX_HEIGHT here is a value word, not the max-height
         * property.
         */
        public static final CssIdentifierValue INLINE_LINE_HEIGHT =       CssIdentifierValue.fromIdentifier("inline-line-height");
        public static final CssIdentifierValue BLOCK_LINE_HEIGHT =        CssIdentifierValue.fromIdentifier("block-line-height");
        public static final CssIdentifierValue MAX_HEIGHT =               CssIdentifierValue.fromIdentifier("max-height");
        public static final CssIdentifierValue GRID_HEIGHT =              CssIdentifierValue.fromIdentifier("grid-height");
        /**
         * SCALE_DOWN holds "scale-down", a word for fitting an object. It joins NONE, FILL,
         * CONTAIN and COVER, which are declared elsewhere in this block.
         */
        public static final CssIdentifierValue SCALE_DOWN =               CssIdentifierValue.fromIdentifier("scale-down");
        /**
         * WINDOW holds "window", the same text as SYS_WINDOW further down. The two are separate
         * field declarations with separate fromIdentifier calls on identical text.
         */
        public static final CssIdentifierValue WINDOW =                   CssIdentifierValue.fromIdentifier("window");
        /**
         * "tab", "front" and "back" are target placement words. Like WINDOW, they store only the
         * word.
         */
        public static final CssIdentifierValue TAB =                      CssIdentifierValue.fromIdentifier("tab");
        public static final CssIdentifierValue FRONT =                    CssIdentifierValue.fromIdentifier("front");
        public static final CssIdentifierValue BACK =                     CssIdentifierValue.fromIdentifier("back");
        /**
         * "border-box", "padding-box" and "content-box" name the box edges used by box-sizing and
         * background clipping. Each is one identifier.
         */
        public static final CssIdentifierValue BORDER_BOX =               CssIdentifierValue.fromIdentifier("border-box");
        public static final CssIdentifierValue PADDING_BOX =              CssIdentifierValue.fromIdentifier("padding-box");
        public static final CssIdentifierValue CONTENT_BOX =              CssIdentifierValue.fromIdentifier("content-box");
        /**
         * "caption", "icon", "menu", "message-box", "small-caption" and "status-bar" are the
         * system font keywords used by the font shorthand. They have no relation to the *_COLOR
         * values.
         */
        public static final CssIdentifierValue CAPTION =                  CssIdentifierValue.fromIdentifier("caption");
        public static final CssIdentifierValue ICON =                     CssIdentifierValue.fromIdentifier("icon");
        /**
         * MENU holds "menu", and SYS_MENU in the system color block holds the same text. Which one
         * a caller reads decides only which field name it uses, since the stored word is
         * identical.
         */
        public static final CssIdentifierValue MENU =                     CssIdentifierValue.fromIdentifier("menu");
        public static final CssIdentifierValue MESSAGE_BOX =              CssIdentifierValue.fromIdentifier("message-box");
        public static final CssIdentifierValue SMALL_CAPTION =            CssIdentifierValue.fromIdentifier("small-caption");
        /**
         * STATUS_BAR is the last keyword before the color names. The same upper-case naming rule
         * holds for it.
         */
        public static final CssIdentifierValue STATUS_BAR =               CssIdentifierValue.fromIdentifier("status-bar");
        /** Constants for colors **/

        public static final CssIdentifierValue ALICEBLUE =   CssIdentifierValue.fromIdentifier("aliceblue");
        /**
         * Each color name here is an identifier whose upper-cased field name matches a *_COLOR
         * value below, for example ALICEBLUE and ALICEBLUE_COLOR. The link exists only through the
         * names. No map or method in this class joins a name to its color.
         */
        public static final CssIdentifierValue ANTIQUEWHITE = CssIdentifierValue.fromIdentifier("antiquewhite");
        /**
         * AQUA and CYAN hold different text, but AQUA_COLOR and CYAN_COLOR both have components 0,
         * 255, 255. A name-to-color step therefore gives the same color for either word.
         */
        public static final CssIdentifierValue AQUA =         CssIdentifierValue.fromIdentifier("aqua");
        public static final CssIdentifierValue AQUAMARINE =   CssIdentifierValue.fromIdentifier("aquamarine");
        public static final CssIdentifierValue AZURE =        CssIdentifierValue.fromIdentifier("azure");
        public static final CssIdentifierValue BEIGE =        CssIdentifierValue.fromIdentifier("beige");
        public static final CssIdentifierValue BISQUE =       CssIdentifierValue.fromIdentifier("bisque");
        /**
         * BLACK holds "black". Its partner BLACK_COLOR has components 0, 0, 0, the same triple as
         * several of the SYS_ text colors.
         */
        public static final CssIdentifierValue BLACK =        CssIdentifierValue.fromIdentifier("black");
        public static final CssIdentifierValue BLANCHEDALMOND=CssIdentifierValue.fromIdentifier("blanchedalmond");
        /**
         * BLUE holds "blue". BLUE_COLOR is 0, 0, 255, which shows that the fromRgb arguments run
         * red, green, blue.
         */
        public static final CssIdentifierValue BLUE =         CssIdentifierValue.fromIdentifier("blue");
        public static final CssIdentifierValue BLUEVIOLET =   CssIdentifierValue.fromIdentifier("blueviolet");
        public static final CssIdentifierValue BROWN =        CssIdentifierValue.fromIdentifier("brown");
        public static final CssIdentifierValue BURLYWOOD =    CssIdentifierValue.fromIdentifier("burlywood");
        public static final CssIdentifierValue CADETBLUE =    CssIdentifierValue.fromIdentifier("cadetblue");
        public static final CssIdentifierValue CHARTREUSE =   CssIdentifierValue.fromIdentifier("chartreuse");
        public static final CssIdentifierValue CHOCOLATE =    CssIdentifierValue.fromIdentifier("chocolate");
        public static final CssIdentifierValue CORAL =        CssIdentifierValue.fromIdentifier("coral");
        public static final CssIdentifierValue CORNFLOWERBLUE=CssIdentifierValue.fromIdentifier("cornflowerblue");
        public static final CssIdentifierValue CORNSILK =     CssIdentifierValue.fromIdentifier("cornsilk");
        public static final CssIdentifierValue CRIMSON =      CssIdentifierValue.fromIdentifier("crimson");
        public static final CssIdentifierValue CYAN =         CssIdentifierValue.fromIdentifier("cyan");
        public static final CssIdentifierValue DARKBLUE =     CssIdentifierValue.fromIdentifier("darkblue");
        public static final CssIdentifierValue DARKCYAN =     CssIdentifierValue.fromIdentifier("darkcyan");
        public static final CssIdentifierValue DARKGOLDENROD= CssIdentifierValue.fromIdentifier("darkgoldenrod");
        /**
         * DARKGRAY and DARKGREY are both present because CSS accepts both spellings. Their two
         * *_COLOR partners share the triple 169, 169, 169.
         */
        public static final CssIdentifierValue DARKGRAY =     CssIdentifierValue.fromIdentifier("darkgray");
        public static final CssIdentifierValue DARKGREEN =    CssIdentifierValue.fromIdentifier("darkgreen");
        public static final CssIdentifierValue DARKGREY =     CssIdentifierValue.fromIdentifier("darkgrey");
        public static final CssIdentifierValue DARKKHAKI =    CssIdentifierValue.fromIdentifier("darkkhaki");
        /**
         * DARKMAGENTA and the declarations that follow align their equals signs differently from
         * those above. The spacing has no effect on the values.
         */
        public static final CssIdentifierValue DARKMAGENTA=   CssIdentifierValue.fromIdentifier("darkmagenta");
        public static final CssIdentifierValue DARKOLIVEGREEN=CssIdentifierValue.fromIdentifier("darkolivegreen");
        public static final CssIdentifierValue DARKORANGE=    CssIdentifierValue.fromIdentifier("darkorange");
        public static final CssIdentifierValue DARKORCHID=    CssIdentifierValue.fromIdentifier("darkorchid");
        public static final CssIdentifierValue DARKRED=       CssIdentifierValue.fromIdentifier("darkred");
        public static final CssIdentifierValue DARKSALMON=    CssIdentifierValue.fromIdentifier("darksalmon");
        public static final CssIdentifierValue DARKSEAGREEN=  CssIdentifierValue.fromIdentifier("darkseagreen");
        public static final CssIdentifierValue DARKSLATEBLUE= CssIdentifierValue.fromIdentifier("darkslateblue");
        public static final CssIdentifierValue DARKSLATEGRAY= CssIdentifierValue.fromIdentifier("darkslategray");
        public static final CssIdentifierValue DARKSLATEGREY= CssIdentifierValue.fromIdentifier("darkslategrey");
        public static final CssIdentifierValue DARKTURQUOISE= CssIdentifierValue.fromIdentifier("darkturquoise");
        public static final CssIdentifierValue DARKVIOLET=    CssIdentifierValue.fromIdentifier("darkviolet");
        public static final CssIdentifierValue DEEPPINK=      CssIdentifierValue.fromIdentifier("deeppink");
        public static final CssIdentifierValue DEEPSKYBLUE=   CssIdentifierValue.fromIdentifier("deepskyblue");
        /**
         * DIMGRAY and DIMGREY are another pair of spellings. Both of their colors are 105, 105,
         * 105.
         */
        public static final CssIdentifierValue DIMGRAY  =     CssIdentifierValue.fromIdentifier("dimgray");
        public static final CssIdentifierValue DIMGREY=       CssIdentifierValue.fromIdentifier("dimgrey");
        public static final CssIdentifierValue DODGERBLUE=    CssIdentifierValue.fromIdentifier("dodgerblue");
        public static final CssIdentifierValue FIREBRICK=     CssIdentifierValue.fromIdentifier("firebrick");
        public static final CssIdentifierValue FLORALWHITE=   CssIdentifierValue.fromIdentifier("floralwhite");
        public static final CssIdentifierValue FORESTGREEN=   CssIdentifierValue.fromIdentifier("forestgreen");
        /**
         * FUCHSIA and MAGENTA hold different words for one color. FUCHSIA_COLOR and MAGENTA_COLOR
         * are both 255, 0, 255.
         */
        public static final CssIdentifierValue FUCHSIA=       CssIdentifierValue.fromIdentifier("fuchsia");
        public static final CssIdentifierValue GAINSBORO=     CssIdentifierValue.fromIdentifier("gainsboro");
        public static final CssIdentifierValue GHOSTWHITE=    CssIdentifierValue.fromIdentifier("ghostwhite");
        public static final CssIdentifierValue GOLD=          CssIdentifierValue.fromIdentifier("gold");
        public static final CssIdentifierValue GOLDENROD=     CssIdentifierValue.fromIdentifier("goldenrod");
        /**
         * GRAY and GREY both map by name to 128, 128, 128. This is darker than DARKGRAY_COLOR at
         * 169, so "dark" in a name does not mean a lower triple.
         */
        public static final CssIdentifierValue GRAY=          CssIdentifierValue.fromIdentifier("gray");
        /**
         * GREEN holds "green", whose color is 0, 128, 0. The full-intensity green 0, 255, 0
         * belongs to LIME, not GREEN.
         */
        public static final CssIdentifierValue GREEN=         CssIdentifierValue.fromIdentifier("green");
        public static final CssIdentifierValue GREENYELLOW=   CssIdentifierValue.fromIdentifier("greenyellow");
        public static final CssIdentifierValue GREY=          CssIdentifierValue.fromIdentifier("grey");
        public static final CssIdentifierValue HONEYDEW=      CssIdentifierValue.fromIdentifier("honeydew");
        public static final CssIdentifierValue HOTPINK=       CssIdentifierValue.fromIdentifier("hotpink");
        public static final CssIdentifierValue INDIANRED=     CssIdentifierValue.fromIdentifier("indianred");
        public static final CssIdentifierValue INDIGO=        CssIdentifierValue.fromIdentifier("indigo");
        public static final CssIdentifierValue IVORY=         CssIdentifierValue.fromIdentifier("ivory");
        public static final CssIdentifierValue KHAKI=         CssIdentifierValue.fromIdentifier("khaki");
        public static final CssIdentifierValue LAVENDER=      CssIdentifierValue.fromIdentifier("lavender");
        public static final CssIdentifierValue LAVENDERBLUSH= CssIdentifierValue.fromIdentifier("lavenderblush");
        public static final CssIdentifierValue LAWNGREEN=     CssIdentifierValue.fromIdentifier("lawngreen");
        public static final CssIdentifierValue LEMONCHIFFON=  CssIdentifierValue.fromIdentifier("lemonchiffon");
        public static final CssIdentifierValue LIGHTBLUE=     CssIdentifierValue.fromIdentifier("lightblue");
        public static final CssIdentifierValue LIGHTCORAL=    CssIdentifierValue.fromIdentifier("lightcoral");
        public static final CssIdentifierValue LIGHTCYAN=     CssIdentifierValue.fromIdentifier("lightcyan");
        /**
         * LIGHTGOLDENRODYELLOW is the longest color name here. From this point on, spaces sit
         * before the equals sign, and the spacing does not affect the value.
         */
        public static final CssIdentifierValue LIGHTGOLDENRODYELLOW  = CssIdentifierValue.fromIdentifier("lightgoldenrodyellow");
        /**
         * LIGHTGRAY and LIGHTGREY form the third gray spelling pair. Both partner colors are 211,
         * 211, 211.
         */
        public static final CssIdentifierValue LIGHTGRAY     = CssIdentifierValue.fromIdentifier("lightgray");
        public static final CssIdentifierValue LIGHTGREEN    = CssIdentifierValue.fromIdentifier("lightgreen");
        public static final CssIdentifierValue LIGHTGREY     = CssIdentifierValue.fromIdentifier("lightgrey");
        public static final CssIdentifierValue LIGHTPINK     = CssIdentifierValue.fromIdentifier("lightpink");
        public static final CssIdentifierValue LIGHTSALMON   = CssIdentifierValue.fromIdentifier("lightsalmon");
        public static final CssIdentifierValue LIGHTSEAGREEN = CssIdentifierValue.fromIdentifier("lightseagreen");
        public static final CssIdentifierValue LIGHTSKYBLUE  = CssIdentifierValue.fromIdentifier("lightskyblue");
        /**
         * LIGHTSLATEGRAY and LIGHTSLATEGREY are the fourth spelling pair. Both map to 119, 136,
         * 153.
         */
        public static final CssIdentifierValue LIGHTSLATEGRAY= CssIdentifierValue.fromIdentifier("lightslategray");
        public static final CssIdentifierValue LIGHTSLATEGREY= CssIdentifierValue.fromIdentifier("lightslategrey");
        public static final CssIdentifierValue LIGHTSTEELBLUE= CssIdentifierValue.fromIdentifier("lightsteelblue");
        public static final CssIdentifierValue LIGHTYELLOW   = CssIdentifierValue.fromIdentifier("lightyellow");
        /**
         * LIME holds "lime", the name whose color is pure 0, 255, 0.
         */
        public static final CssIdentifierValue LIME   = CssIdentifierValue.fromIdentifier("lime");
        public static final CssIdentifierValue LIMEGREEN = CssIdentifierValue.fromIdentifier("limegreen");
        public static final CssIdentifierValue LINEN =  CssIdentifierValue.fromIdentifier("linen");
        /**
         * MAGENTA repeats the FUCHSIA color under another word. Both identifiers are kept so that
         * either spelling in a style sheet has a field.
         */
        public static final CssIdentifierValue MAGENTA =  CssIdentifierValue.fromIdentifier("magenta");
        public static final CssIdentifierValue MAROON =  CssIdentifierValue.fromIdentifier("maroon");
        public static final CssIdentifierValue MEDIUMAQUAMARINE  = CssIdentifierValue.fromIdentifier("mediumaquamarine");
        public static final CssIdentifierValue MEDIUMBLUE  = CssIdentifierValue.fromIdentifier("mediumblue");
        public static final CssIdentifierValue MEDIUMORCHID  = CssIdentifierValue.fromIdentifier("mediumorchid");
        public static final CssIdentifierValue MEDIUMPURPLE  = CssIdentifierValue.fromIdentifier("mediumpurple");
        public static final CssIdentifierValue MEDIUMSEAGREEN = CssIdentifierValue.fromIdentifier("mediumseagreen");
        public static final CssIdentifierValue MEDIUMSLATEBLUE  = CssIdentifierValue.fromIdentifier("mediumslateblue");
        public static final CssIdentifierValue MEDIUMSPRINGGREEN  = CssIdentifierValue.fromIdentifier("mediumspringgreen");
        public static final CssIdentifierValue MEDIUMTURQUOISE  = CssIdentifierValue.fromIdentifier("mediumturquoise");
        public static final CssIdentifierValue MEDIUMVIOLETRED  = CssIdentifierValue.fromIdentifier("mediumvioletred");
        public static final CssIdentifierValue MIDNIGHTBLUE  = CssIdentifierValue.fromIdentifier("midnightblue");
        public static final CssIdentifierValue MINTCREAM  = CssIdentifierValue.fromIdentifier("mintcream");
        public static final CssIdentifierValue MISTYROSE  = CssIdentifierValue.fromIdentifier("mistyrose");
        public static final CssIdentifierValue MOCCASIN  = CssIdentifierValue.fromIdentifier("moccasin");
        public static final CssIdentifierValue NAVAJOWHITE  = CssIdentifierValue.fromIdentifier("navajowhite");
        /**
         * NAVY holds "navy", with partner color 0, 0, 128, half the intensity of BLUE's 255.
         */
        public static final CssIdentifierValue NAVY  = CssIdentifierValue.fromIdentifier("navy");
        public static final CssIdentifierValue OLDLACE  = CssIdentifierValue.fromIdentifier("oldlace");
        public static final CssIdentifierValue OLIVE  = CssIdentifierValue.fromIdentifier("olive");
        public static final CssIdentifierValue OLIVEDRAB  = CssIdentifierValue.fromIdentifier("olivedrab");
        public static final CssIdentifierValue ORANGE  = CssIdentifierValue.fromIdentifier("orange");
        public static final CssIdentifierValue ORANGERED  = CssIdentifierValue.fromIdentifier("orangered");
        public static final CssIdentifierValue ORCHID  = CssIdentifierValue.fromIdentifier("orchid");
        public static final CssIdentifierValue PALEGOLDENROD  = CssIdentifierValue.fromIdentifier("palegoldenrod");
        public static final CssIdentifierValue PALEGREEN  = CssIdentifierValue.fromIdentifier("palegreen");
        public static final CssIdentifierValue PALETURQUOISE  = CssIdentifierValue.fromIdentifier("paleturquoise");
        public static final CssIdentifierValue PALEVIOLETRED  = CssIdentifierValue.fromIdentifier("palevioletred");
        public static final CssIdentifierValue PAPAYAWHIP  = CssIdentifierValue.fromIdentifier("papayawhip");
        public static final CssIdentifierValue PEACHPUFF  = CssIdentifierValue.fromIdentifier("peachpuff");
        public static final CssIdentifierValue PERU  = CssIdentifierValue.fromIdentifier("peru");
        public static final CssIdentifierValue PINK  = CssIdentifierValue.fromIdentifier("pink");
        public static final CssIdentifierValue PLUM  = CssIdentifierValue.fromIdentifier("plum");
        public static final CssIdentifierValue POWDERBLUE  = CssIdentifierValue.fromIdentifier("powderblue");
        public static final CssIdentifierValue PURPLE  = CssIdentifierValue.fromIdentifier("purple");
        /**
         * RED holds "red". RED_COLOR is 255, 0, 0, with the whole value in the first fromRgb
         * argument.
         */
        public static final CssIdentifierValue RED  = CssIdentifierValue.fromIdentifier("red");
        public static final CssIdentifierValue ROSYBROWN  = CssIdentifierValue.fromIdentifier("rosybrown");
        public static final CssIdentifierValue ROYALBLUE  = CssIdentifierValue.fromIdentifier("royalblue");
        public static final CssIdentifierValue SADDLEBROWN  = CssIdentifierValue.fromIdentifier("saddlebrown");
        public static final CssIdentifierValue SALMON  = CssIdentifierValue.fromIdentifier("salmon");
        public static final CssIdentifierValue SANDYBROWN  = CssIdentifierValue.fromIdentifier("sandybrown");
        public static final CssIdentifierValue SEAGREEN  = CssIdentifierValue.fromIdentifier("seagreen");
        public static final CssIdentifierValue SEASHELL  = CssIdentifierValue.fromIdentifier("seashell");
        public static final CssIdentifierValue SIENNA  = CssIdentifierValue.fromIdentifier("sienna");
        public static final CssIdentifierValue SILVER  = CssIdentifierValue.fromIdentifier("silver");
        public static final CssIdentifierValue SKYBLUE  = CssIdentifierValue.fromIdentifier("skyblue");
        public static final CssIdentifierValue SLATEBLUE  = CssIdentifierValue.fromIdentifier("slateblue");
        /**
         * SLATEGRAY and SLATEGREY are the last gray spelling pair. Both colors are 112, 128, 144.
         */
        public static final CssIdentifierValue SLATEGRAY  = CssIdentifierValue.fromIdentifier("slategray");
        public static final CssIdentifierValue SLATEGREY  = CssIdentifierValue.fromIdentifier("slategrey");
        public static final CssIdentifierValue SNOW  = CssIdentifierValue.fromIdentifier("snow");
        public static final CssIdentifierValue SPRINGGREEN  = CssIdentifierValue.fromIdentifier("springgreen");
        public static final CssIdentifierValue STEELBLUE  = CssIdentifierValue.fromIdentifier("steelblue");
        public static final CssIdentifierValue TAN  = CssIdentifierValue.fromIdentifier("tan");
        public static final CssIdentifierValue TEAL  = CssIdentifierValue.fromIdentifier("teal");
        public static final CssIdentifierValue THISTLE  = CssIdentifierValue.fromIdentifier("thistle");
        public static final CssIdentifierValue TOMATO  = CssIdentifierValue.fromIdentifier("tomato");
        public static final CssIdentifierValue TURQUOISE  = CssIdentifierValue.fromIdentifier("turquoise");
        public static final CssIdentifierValue VIOLET  = CssIdentifierValue.fromIdentifier("violet");
        public static final CssIdentifierValue WHEAT  = CssIdentifierValue.fromIdentifier("wheat");
        /**
         * WHITE holds "white". WHITE_COLOR is 255, 255, 255, the top of the 0 to 255 range that
         * every fromRgb component here stays within.
         */
        public static final CssIdentifierValue WHITE  = CssIdentifierValue.fromIdentifier("white");
        public static final CssIdentifierValue WHITESMOKE  = CssIdentifierValue.fromIdentifier("whitesmoke");
        public static final CssIdentifierValue YELLOW  = CssIdentifierValue.fromIdentifier("yellow");
        /**
         * YELLOWGREEN is the last standard color name. The SYS_ block that follows uses a
         * different naming rule.
         */
        public static final CssIdentifierValue YELLOWGREEN  = CssIdentifierValue.fromIdentifier("yellowgreen");
        /**
         * From here on, each field carries a SYS_ prefix that its text lacks, so SYS_ACTIVEBORDER
         * holds "activeborder". A field is found from its text by adding SYS_ to the upper-cased
         * word.
         */
        public static final CssIdentifierValue SYS_ACTIVEBORDER  = CssIdentifierValue.fromIdentifier("activeborder");
        public static final CssIdentifierValue SYS_ACTIVECAPTION  = CssIdentifierValue.fromIdentifier("activecaption");
        public static final CssIdentifierValue SYS_APPWORKSPACE  = CssIdentifierValue.fromIdentifier("appworkspace");
        /**
         * SYS_BACKGROUND holds "background", which is the same word as the CSS shorthand property
         * name. Here it is only a system color keyword.
         */
        public static final CssIdentifierValue SYS_BACKGROUND  = CssIdentifierValue.fromIdentifier("background");
        public static final CssIdentifierValue SYS_BUTTONFACE  = CssIdentifierValue.fromIdentifier("buttonface");
        public static final CssIdentifierValue SYS_BUTTONHIGHLIGHT  = CssIdentifierValue.fromIdentifier("buttonhighlight");
        public static final CssIdentifierValue SYS_BUTTONSHADOW  = CssIdentifierValue.fromIdentifier("buttonshadow");
        public static final CssIdentifierValue SYS_BUTTONTEXT  = CssIdentifierValue.fromIdentifier("buttontext");
        public static final CssIdentifierValue SYS_CAPTIONTEXT  = CssIdentifierValue.fromIdentifier("captiontext");
        public static final CssIdentifierValue SYS_GRAYTEXT  = CssIdentifierValue.fromIdentifier("graytext");
        /**
         * SYS_HIGHLIGHT and SYS_HIGHLIGHTTEXT are separate words. The longer name must be matched
         * in full to get the text color rather than the fill color.
         */
        public static final CssIdentifierValue SYS_HIGHLIGHT  = CssIdentifierValue.fromIdentifier("highlight");
        public static final CssIdentifierValue SYS_HIGHLIGHTTEXT  = CssIdentifierValue.fromIdentifier("highlighttext");
        public static final CssIdentifierValue SYS_INACTIVEBORDER  = CssIdentifierValue.fromIdentifier("inactiveborder");
        public static final CssIdentifierValue SYS_INACTIVECAPTION  = CssIdentifierValue.fromIdentifier("inactivecaption");
        public static final CssIdentifierValue SYS_INACTIVECAPTIONTEXT  = CssIdentifierValue.fromIdentifier("inactivecaptiontext");
        public static final CssIdentifierValue SYS_INFOBACKGROUND  = CssIdentifierValue.fromIdentifier("infobackground");
        public static final CssIdentifierValue SYS_INFOTEXT  = CssIdentifierValue.fromIdentifier("infotext");
        /**
         * SYS_MENU holds "menu", the same text as MENU from the system font keywords. The SYS_
         * prefix is the only difference between the two fields.
         */
        public static final CssIdentifierValue SYS_MENU  = CssIdentifierValue.fromIdentifier("menu");
        public static final CssIdentifierValue SYS_MENUTEXT  = CssIdentifierValue.fromIdentifier("menutext");
        public static final CssIdentifierValue SYS_SCROLLBAR  = CssIdentifierValue.fromIdentifier("scrollbar");
        public static final CssIdentifierValue SYS_THREEDDARKSHADOW  = CssIdentifierValue.fromIdentifier("threeddarkshadow");
        public static final CssIdentifierValue SYS_THREEDFACE  = CssIdentifierValue.fromIdentifier("threedface");
        public static final CssIdentifierValue SYS_THREEDHIGHLIGHT  = CssIdentifierValue.fromIdentifier("threedhighlight");
        public static final CssIdentifierValue SYS_THREEDLIGHTSHADOW  = CssIdentifierValue.fromIdentifier("threedlightshadow");
        public static final CssIdentifierValue SYS_THREEDSHADOW  = CssIdentifierValue.fromIdentifier("threedshadow");
        /**
         * SYS_WINDOW holds "window", matching the text of WINDOW declared among the target words.
         * Its partner SYS_WINDOW_COLOR is 255, 255, 255.
         */
        public static final CssIdentifierValue SYS_WINDOW  = CssIdentifierValue.fromIdentifier("window");
        public static final CssIdentifierValue SYS_WINDOWFRAME  = CssIdentifierValue.fromIdentifier("windowframe");
        public static final CssIdentifierValue SYS_WINDOWTEXT  = CssIdentifierValue.fromIdentifier("windowtext");
        /**
         * SYS_TRANSPARENT holds "transparent". Its color partner is named TRANSPARENT_COLOR
         * without the SYS_ prefix, so the usual prefix rule does not find it.
         */
        public static final CssIdentifierValue SYS_TRANSPARENT  = CssIdentifierValue.fromIdentifier("transparent");


        //colors
        public static final CssColorValue ALICEBLUE_COLOR = CssColorValue.fromRgb(240.0F, 248.0F, 255.0F);
        /**
         * Each *_COLOR value passes red, green and blue as floats to fromRgb, written as whole
         * numbers from 0 to 255. ANTIQUEWHITE_COLOR is 250, 235, 215. The triples follow the
         * standard CSS named-color values.
         */
        public static final CssColorValue ANTIQUEWHITE_COLOR = CssColorValue.fromRgb(250.0F, 235.0F, 215.0F);
        /**
         * AQUA_COLOR and CYAN_COLOR are built by two separate calls with the same arguments, 0,
         * 255, 255. They hold equal components even though they are separate field declarations.
         */
        public static final CssColorValue AQUA_COLOR = CssColorValue.fromRgb(0.0F, 255.0F, 255.0F);
        public static final CssColorValue AQUAMARINE_COLOR = CssColorValue.fromRgb(127.0F, 255.0F, 212.0F);
        public static final CssColorValue AZURE_COLOR = CssColorValue.fromRgb(240.0F, 255.0F, 255.0F);
        public static final CssColorValue BEIGE_COLOR = CssColorValue.fromRgb(245.0F, 245.0F, 220.0F);
        public static final CssColorValue BISQUE_COLOR = CssColorValue.fromRgb(255.0F, 228.0F, 196.0F);
        /**
         * BLACK_COLOR is 0, 0, 0. SYS_BACKGROUND_COLOR, SYS_BUTTONTEXT_COLOR,
         * SYS_CAPTIONTEXT_COLOR, SYS_INFOTEXT_COLOR, SYS_MENUTEXT_COLOR and SYS_WINDOWTEXT_COLOR
         * repeat the same triple.
         */
        public static final CssColorValue BLACK_COLOR = CssColorValue.fromRgb(0.0F, 0.0F, 0.0F);
        public static final CssColorValue BLANCHEDALMOND_COLOR = CssColorValue.fromRgb(255.0F, 235.0F, 205.0F);
        /**
         * BLUE_COLOR puts 255 in the third argument only, which shows the argument order red,
         * green, blue that the other fields rely on.
         */
        public static final CssColorValue BLUE_COLOR = CssColorValue.fromRgb(0.0F, 0.0F, 255.0F);
        public static final CssColorValue BLUEVIOLET_COLOR = CssColorValue.fromRgb(138.0F, 43.0F, 226.0F);
        public static final CssColorValue BROWN_COLOR = CssColorValue.fromRgb(165.0F, 42.0F, 42.0F);
        public static final CssColorValue BURLYWOOD_COLOR = CssColorValue.fromRgb(222.0F, 184.0F, 135.0F);
        public static final CssColorValue CADETBLUE_COLOR = CssColorValue.fromRgb(95.0F, 158.0F, 160.0F);
        public static final CssColorValue CHARTREUSE_COLOR = CssColorValue.fromRgb(127.0F, 255.0F, 0.0F);
        public static final CssColorValue CHOCOLATE_COLOR = CssColorValue.fromRgb(210.0F, 105.0F, 30.0F);
        public static final CssColorValue CORAL_COLOR = CssColorValue.fromRgb(255.0F, 127.0F, 80.0F);
        public static final CssColorValue CORNFLOWERBLUE_COLOR = CssColorValue.fromRgb(100.0F, 149.0F, 237.0F);
        public static final CssColorValue CORNSILK_COLOR = CssColorValue.fromRgb(255.0F, 248.0F, 220.0F);
        public static final CssColorValue CRIMSON_COLOR = CssColorValue.fromRgb(220.0F, 20.0F, 60.0F);
        /**
         * CYAN_COLOR repeats AQUA_COLOR's triple, 0, 255, 255, so changing one of them does not
         * change the other.
         */
        public static final CssColorValue CYAN_COLOR = CssColorValue.fromRgb(0.0F, 255.0F, 255.0F);
        public static final CssColorValue DARKBLUE_COLOR = CssColorValue.fromRgb(0.0F, 0.0F, 139.0F);
        public static final CssColorValue DARKCYAN_COLOR = CssColorValue.fromRgb(0.0F, 139.0F, 139.0F);
        public static final CssColorValue DARKGOLDENROD_COLOR = CssColorValue.fromRgb(184.0F, 134.0F, 11.0F);
        /**
         * DARKGRAY_COLOR, 169, 169, 169, is lighter than GRAY_COLOR's 128. The named colors do not
         * get darker simply because their names say "dark".
         */
        public static final CssColorValue DARKGRAY_COLOR = CssColorValue.fromRgb(169.0F, 169.0F, 169.0F);
        public static final CssColorValue DARKGREEN_COLOR = CssColorValue.fromRgb(0.0F, 100.0F, 0.0F);
        /**
         * DARKGREY_COLOR repeats DARKGRAY_COLOR's 169, 169, 169 through its own call, so both
         * spellings give the same components.
         */
        public static final CssColorValue DARKGREY_COLOR = CssColorValue.fromRgb(169.0F, 169.0F, 169.0F);
        public static final CssColorValue DARKKHAKI_COLOR = CssColorValue.fromRgb(189.0F, 183.0F, 107.0F);
        public static final CssColorValue DARKMAGENTA_COLOR = CssColorValue.fromRgb(139.0F, 0.0F, 139.0F);
        public static final CssColorValue DARKOLIVEGREEN_COLOR = CssColorValue.fromRgb(85.0F, 107.0F, 47.0F);
        public static final CssColorValue DARKORANGE_COLOR = CssColorValue.fromRgb(255.0F, 140.0F, 0.0F);
        public static final CssColorValue DARKORCHID_COLOR = CssColorValue.fromRgb(153.0F, 50.0F, 204.0F);
        public static final CssColorValue DARKRED_COLOR = CssColorValue.fromRgb(139.0F, 0.0F, 0.0F);
        public static final CssColorValue DARKSALMON_COLOR = CssColorValue.fromRgb(233.0F, 150.0F, 122.0F);
        public static final CssColorValue DARKSEAGREEN_COLOR = CssColorValue.fromRgb(143.0F, 188.0F, 143.0F);
        public static final CssColorValue DARKSLATEBLUE_COLOR = CssColorValue.fromRgb(72.0F, 61.0F, 139.0F);
        public static final CssColorValue DARKSLATEGRAY_COLOR = CssColorValue.fromRgb(47.0F, 79.0F, 79.0F);
        public static final CssColorValue DARKSLATEGREY_COLOR = CssColorValue.fromRgb(47.0F, 79.0F, 79.0F);
        public static final CssColorValue DARKTURQUOISE_COLOR = CssColorValue.fromRgb(0.0F, 206.0F, 209.0F);
        public static final CssColorValue DARKVIOLET_COLOR = CssColorValue.fromRgb(148.0F, 0.0F, 211.0F);
        public static final CssColorValue DEEPPINK_COLOR = CssColorValue.fromRgb(255.0F, 20.0F, 147.0F);
        public static final CssColorValue DEEPSKYBLUE_COLOR = CssColorValue.fromRgb(0.0F, 191.0F, 255.0F);
        public static final CssColorValue DIMGRAY_COLOR = CssColorValue.fromRgb(105.0F, 105.0F, 105.0F);
        public static final CssColorValue DIMGREY_COLOR = CssColorValue.fromRgb(105.0F, 105.0F, 105.0F);
        public static final CssColorValue DODGERBLUE_COLOR = CssColorValue.fromRgb(30.0F, 144.0F, 255.0F);
        public static final CssColorValue FIREBRICK_COLOR = CssColorValue.fromRgb(178.0F, 34.0F, 34.0F);
        public static final CssColorValue FLORALWHITE_COLOR = CssColorValue.fromRgb(255.0F, 250.0F, 240.0F);
        public static final CssColorValue FORESTGREEN_COLOR = CssColorValue.fromRgb(34.0F, 139.0F, 34.0F);
        /**
         * FUCHSIA_COLOR is 255, 0, 255, the same as MAGENTA_COLOR further down. They are two calls
         * with identical arguments.
         */
        public static final CssColorValue FUCHSIA_COLOR = CssColorValue.fromRgb(255.0F, 0.0F, 255.0F);
        public static final CssColorValue GAINSBORO_COLOR = CssColorValue.fromRgb(220.0F, 220.0F, 220.0F);
        public static final CssColorValue GHOSTWHITE_COLOR = CssColorValue.fromRgb(248.0F, 248.0F, 255.0F);
        public static final CssColorValue GOLD_COLOR = CssColorValue.fromRgb(255.0F, 215.0F, 0.0F);
        public static final CssColorValue GOLDENROD_COLOR = CssColorValue.fromRgb(218.0F, 165.0F, 32.0F);
        /**
         * GRAY_COLOR is 128, 128, 128. GREY_COLOR below repeats it, as do the other gray and grey
         * pairs at their own levels.
         */
        public static final CssColorValue GRAY_COLOR = CssColorValue.fromRgb(128.0F, 128.0F, 128.0F);
        /**
         * GREEN_COLOR is 0, 128, 0, half of full green. LIME_COLOR holds 0, 255, 0.
         */
        public static final CssColorValue GREEN_COLOR = CssColorValue.fromRgb(0.0F, 128.0F, 0.0F);
        public static final CssColorValue GREENYELLOW_COLOR = CssColorValue.fromRgb(173.0F, 255.0F, 47.0F);
        public static final CssColorValue GREY_COLOR = CssColorValue.fromRgb(128.0F, 128.0F, 128.0F);
        public static final CssColorValue HONEYDEW_COLOR = CssColorValue.fromRgb(240.0F, 255.0F, 240.0F);
        public static final CssColorValue HOTPINK_COLOR = CssColorValue.fromRgb(255.0F, 105.0F, 180.0F);
        public static final CssColorValue INDIANRED_COLOR = CssColorValue.fromRgb(205.0F, 92.0F, 92.0F);
        public static final CssColorValue INDIGO_COLOR = CssColorValue.fromRgb(75.0F, 0.0F, 130.0F);
        public static final CssColorValue IVORY_COLOR = CssColorValue.fromRgb(255.0F, 255.0F, 240.0F);
        public static final CssColorValue KHAKI_COLOR = CssColorValue.fromRgb(240.0F, 230.0F, 140.0F);
        public static final CssColorValue LAVENDER_COLOR = CssColorValue.fromRgb(230.0F, 230.0F, 250.0F);
        public static final CssColorValue LAVENDERBLUSH_COLOR = CssColorValue.fromRgb(255.0F, 240.0F, 245.0F);
        public static final CssColorValue LAWNGREEN_COLOR = CssColorValue.fromRgb(124.0F, 252.0F, 0.0F);
        public static final CssColorValue LEMONCHIFFON_COLOR = CssColorValue.fromRgb(255.0F, 250.0F, 205.0F);
        public static final CssColorValue LIGHTBLUE_COLOR = CssColorValue.fromRgb(173.0F, 216.0F, 230.0F);
        public static final CssColorValue LIGHTCORAL_COLOR = CssColorValue.fromRgb(240.0F, 128.0F, 128.0F);
        public static final CssColorValue LIGHTCYAN_COLOR = CssColorValue.fromRgb(224.0F, 255.0F, 255.0F);
        public static final CssColorValue LIGHTGOLDENRODYELLOW_COLOR = CssColorValue.fromRgb(250.0F, 250.0F, 210.0F);
        public static final CssColorValue LIGHTGRAY_COLOR = CssColorValue.fromRgb(211.0F, 211.0F, 211.0F);
        public static final CssColorValue LIGHTGREEN_COLOR = CssColorValue.fromRgb(144.0F, 238.0F, 144.0F);
        public static final CssColorValue LIGHTGREY_COLOR = CssColorValue.fromRgb(211.0F, 211.0F, 211.0F);
        public static final CssColorValue LIGHTPINK_COLOR = CssColorValue.fromRgb(255.0F, 182.0F, 193.0F);
        public static final CssColorValue LIGHTSALMON_COLOR = CssColorValue.fromRgb(255.0F, 160.0F, 122.0F);
        public static final CssColorValue LIGHTSEAGREEN_COLOR = CssColorValue.fromRgb(32.0F, 178.0F, 170.0F);
        public static final CssColorValue LIGHTSKYBLUE_COLOR = CssColorValue.fromRgb(135.0F, 206.0F, 250.0F);
        public static final CssColorValue LIGHTSLATEGRAY_COLOR = CssColorValue.fromRgb(119.0F, 136.0F, 153.0F);
        public static final CssColorValue LIGHTSLATEGREY_COLOR = CssColorValue.fromRgb(119.0F, 136.0F, 153.0F);
        public static final CssColorValue LIGHTSTEELBLUE_COLOR = CssColorValue.fromRgb(176.0F, 196.0F, 222.0F);
        public static final CssColorValue LIGHTYELLOW_COLOR = CssColorValue.fromRgb(255.0F, 255.0F, 224.0F);
        /**
         * LIME_COLOR is 0, 255, 0, the only named color here with green alone at full intensity.
         */
        public static final CssColorValue LIME_COLOR = CssColorValue.fromRgb(0.0F, 255.0F, 0.0F);
        public static final CssColorValue LIMEGREEN_COLOR = CssColorValue.fromRgb(50.0F, 205.0F, 50.0F);
        public static final CssColorValue LINEN_COLOR = CssColorValue.fromRgb(250.0F, 240.0F, 230.0F);
        /**
         * MAGENTA_COLOR repeats FUCHSIA_COLOR's 255, 0, 255.
         */
        public static final CssColorValue MAGENTA_COLOR = CssColorValue.fromRgb(255.0F, 0.0F, 255.0F);
        public static final CssColorValue MAROON_COLOR = CssColorValue.fromRgb(128.0F, 0.0F, 0.0F);
        public static final CssColorValue MEDIUMAQUAMARINE_COLOR = CssColorValue.fromRgb(102.0F, 205.0F, 170.0F);
        public static final CssColorValue MEDIUMBLUE_COLOR = CssColorValue.fromRgb(0.0F, 0.0F, 205.0F);
        public static final CssColorValue MEDIUMORCHID_COLOR = CssColorValue.fromRgb(186.0F, 85.0F, 211.0F);
        public static final CssColorValue MEDIUMPURPLE_COLOR = CssColorValue.fromRgb(147.0F, 112.0F, 219.0F);
        public static final CssColorValue MEDIUMSEAGREEN_COLOR = CssColorValue.fromRgb(60.0F, 179.0F, 113.0F);
        public static final CssColorValue MEDIUMSLATEBLUE_COLOR = CssColorValue.fromRgb(123.0F, 104.0F, 238.0F);
        public static final CssColorValue MEDIUMSPRINGGREEN_COLOR = CssColorValue.fromRgb(0.0F, 250.0F, 154.0F);
        public static final CssColorValue MEDIUMTURQUOISE_COLOR = CssColorValue.fromRgb(72.0F, 209.0F, 204.0F);
        public static final CssColorValue MEDIUMVIOLETRED_COLOR = CssColorValue.fromRgb(199.0F, 21.0F, 133.0F);
        public static final CssColorValue MIDNIGHTBLUE_COLOR = CssColorValue.fromRgb(25.0F, 25.0F, 112.0F);
        public static final CssColorValue MINTCREAM_COLOR = CssColorValue.fromRgb(245.0F, 255.0F, 250.0F);
        public static final CssColorValue MISTYROSE_COLOR = CssColorValue.fromRgb(255.0F, 228.0F, 225.0F);
        public static final CssColorValue MOCCASIN_COLOR = CssColorValue.fromRgb(255.0F, 228.0F, 181.0F);
        public static final CssColorValue NAVAJOWHITE_COLOR = CssColorValue.fromRgb(255.0F, 222.0F, 173.0F);
        /**
         * NAVY_COLOR is 0, 0, 128. MAROON_COLOR, 128, 0, 0, and PURPLE_COLOR, 128, 0, 128, use the
         * same half level in other channels.
         */
        public static final CssColorValue NAVY_COLOR = CssColorValue.fromRgb(0.0F, 0.0F, 128.0F);
        public static final CssColorValue OLDLACE_COLOR = CssColorValue.fromRgb(253.0F, 245.0F, 230.0F);
        public static final CssColorValue OLIVE_COLOR = CssColorValue.fromRgb(128.0F, 128.0F, 0.0F);
        public static final CssColorValue OLIVEDRAB_COLOR = CssColorValue.fromRgb(107.0F, 142.0F, 35.0F);
        public static final CssColorValue ORANGE_COLOR = CssColorValue.fromRgb(255.0F, 165.0F, 0.0F);
        public static final CssColorValue ORANGERED_COLOR = CssColorValue.fromRgb(255.0F, 69.0F, 0.0F);
        public static final CssColorValue ORCHID_COLOR = CssColorValue.fromRgb(218.0F, 112.0F, 214.0F);
        public static final CssColorValue PALEGOLDENROD_COLOR = CssColorValue.fromRgb(238.0F, 232.0F, 170.0F);
        public static final CssColorValue PALEGREEN_COLOR = CssColorValue.fromRgb(152.0F, 251.0F, 152.0F);
        public static final CssColorValue PALETURQUOISE_COLOR = CssColorValue.fromRgb(175.0F, 238.0F, 238.0F);
        public static final CssColorValue PALEVIOLETRED_COLOR = CssColorValue.fromRgb(219.0F, 112.0F, 147.0F);
        public static final CssColorValue PAPAYAWHIP_COLOR = CssColorValue.fromRgb(255.0F, 239.0F, 213.0F);
        public static final CssColorValue PEACHPUFF_COLOR = CssColorValue.fromRgb(255.0F, 218.0F, 185.0F);
        public static final CssColorValue PERU_COLOR = CssColorValue.fromRgb(205.0F, 133.0F, 63.0F);
        public static final CssColorValue PINK_COLOR = CssColorValue.fromRgb(255.0F, 192.0F, 203.0F);
        public static final CssColorValue PLUM_COLOR = CssColorValue.fromRgb(221.0F, 160.0F, 221.0F);
        public static final CssColorValue POWDERBLUE_COLOR = CssColorValue.fromRgb(176.0F, 224.0F, 230.0F);
        public static final CssColorValue PURPLE_COLOR = CssColorValue.fromRgb(128.0F, 0.0F, 128.0F);
        /**
         * RED_COLOR is 255, 0, 0. A triple of 255 in the first position and 0 elsewhere confirms
         * that the first argument is red.
         */
        public static final CssColorValue RED_COLOR = CssColorValue.fromRgb(255.0F, 0.0F, 0.0F);
        public static final CssColorValue ROSYBROWN_COLOR = CssColorValue.fromRgb(188.0F, 143.0F, 143.0F);
        public static final CssColorValue ROYALBLUE_COLOR = CssColorValue.fromRgb(65.0F, 105.0F, 225.0F);
        public static final CssColorValue SADDLEBROWN_COLOR = CssColorValue.fromRgb(139.0F, 69.0F, 19.0F);
        public static final CssColorValue SALMON_COLOR = CssColorValue.fromRgb(250.0F, 128.0F, 114.0F);
        public static final CssColorValue SANDYBROWN_COLOR = CssColorValue.fromRgb(244.0F, 164.0F, 96.0F);
        public static final CssColorValue SEAGREEN_COLOR = CssColorValue.fromRgb(46.0F, 139.0F, 87.0F);
        public static final CssColorValue SEASHELL_COLOR = CssColorValue.fromRgb(255.0F, 245.0F, 238.0F);
        public static final CssColorValue SIENNA_COLOR = CssColorValue.fromRgb(160.0F, 82.0F, 45.0F);
        public static final CssColorValue SILVER_COLOR = CssColorValue.fromRgb(192.0F, 192.0F, 192.0F);
        public static final CssColorValue SKYBLUE_COLOR = CssColorValue.fromRgb(135.0F, 206.0F, 235.0F);
        public static final CssColorValue SLATEBLUE_COLOR = CssColorValue.fromRgb(106.0F, 90.0F, 205.0F);
        public static final CssColorValue SLATEGRAY_COLOR = CssColorValue.fromRgb(112.0F, 128.0F, 144.0F);
        public static final CssColorValue SLATEGREY_COLOR = CssColorValue.fromRgb(112.0F, 128.0F, 144.0F);
        public static final CssColorValue SNOW_COLOR = CssColorValue.fromRgb(255.0F, 250.0F, 250.0F);
        public static final CssColorValue SPRINGGREEN_COLOR = CssColorValue.fromRgb(0.0F, 255.0F, 127.0F);
        public static final CssColorValue STEELBLUE_COLOR = CssColorValue.fromRgb(70.0F, 130.0F, 180.0F);
        public static final CssColorValue TAN_COLOR = CssColorValue.fromRgb(210.0F, 180.0F, 140.0F);
        public static final CssColorValue TEAL_COLOR = CssColorValue.fromRgb(0.0F, 128.0F, 128.0F);
        public static final CssColorValue THISTLE_COLOR = CssColorValue.fromRgb(216.0F, 191.0F, 216.0F);
        public static final CssColorValue TOMATO_COLOR = CssColorValue.fromRgb(255.0F, 99.0F, 71.0F);
        public static final CssColorValue TURQUOISE_COLOR = CssColorValue.fromRgb(64.0F, 224.0F, 208.0F);
        public static final CssColorValue VIOLET_COLOR = CssColorValue.fromRgb(238.0F, 130.0F, 238.0F);
        public static final CssColorValue WHEAT_COLOR = CssColorValue.fromRgb(245.0F, 222.0F, 179.0F);
        /**
         * WHITE_COLOR is 255, 255, 255. SYS_BUTTONHIGHLIGHT_COLOR, SYS_HIGHLIGHTTEXT_COLOR,
         * SYS_THREEDLIGHTSHADOW_COLOR and SYS_WINDOW_COLOR share this triple.
         */
        public static final CssColorValue WHITE_COLOR = CssColorValue.fromRgb(255.0F, 255.0F, 255.0F);
        public static final CssColorValue WHITESMOKE_COLOR = CssColorValue.fromRgb(245.0F, 245.0F, 245.0F);
        public static final CssColorValue YELLOW_COLOR = CssColorValue.fromRgb(255.0F, 255.0F, 0.0F);
        public static final CssColorValue YELLOWGREEN_COLOR = CssColorValue.fromRgb(154.0F, 205.0F, 50.0F);
        /**
         * The SYS_ colors are fixed triples set here, such as 180, 180, 180 for the active border.
         * They do not query the operating system, since each is one fromRgb call on literals.
         */
        public static final CssColorValue SYS_ACTIVEBORDER_COLOR = CssColorValue.fromRgb(180.0F, 180.0F, 180.0F);
        public static final CssColorValue SYS_ACTIVECAPTION_COLOR = CssColorValue.fromRgb(153.0F, 180.0F, 209.0F);
        public static final CssColorValue SYS_APPWORKSPACE_COLOR = CssColorValue.fromRgb(171.0F, 171.0F, 171.0F);
        /**
         * SYS_BACKGROUND_COLOR is 0, 0, 0, the same components as BLACK_COLOR.
         */
        public static final CssColorValue SYS_BACKGROUND_COLOR = CssColorValue.fromRgb(0.0F, 0.0F, 0.0F);
        public static final CssColorValue SYS_BUTTONFACE_COLOR = CssColorValue.fromRgb(240.0F, 240.0F, 240.0F);
        public static final CssColorValue SYS_BUTTONHIGHLIGHT_COLOR = CssColorValue.fromRgb(255.0F, 255.0F, 255.0F);
        public static final CssColorValue SYS_BUTTONSHADOW_COLOR = CssColorValue.fromRgb(160.0F, 160.0F, 160.0F);
        public static final CssColorValue SYS_BUTTONTEXT_COLOR = CssColorValue.fromRgb(0.0F, 0.0F, 0.0F);
        public static final CssColorValue SYS_CAPTIONTEXT_COLOR = CssColorValue.fromRgb(0.0F, 0.0F, 0.0F);
        public static final CssColorValue SYS_GRAYTEXT_COLOR = CssColorValue.fromRgb(109.0F, 109.0F, 109.0F);
        /**
         * SYS_HIGHLIGHT_COLOR is 51, 153, 255, a blue fill. SYS_HIGHLIGHTTEXT_COLOR, white at 255,
         * 255, 255, is its text counterpart.
         */
        public static final CssColorValue SYS_HIGHLIGHT_COLOR = CssColorValue.fromRgb(51.0F, 153.0F, 255.0F);
        public static final CssColorValue SYS_HIGHLIGHTTEXT_COLOR = CssColorValue.fromRgb(255.0F, 255.0F, 255.0F);
        public static final CssColorValue SYS_INACTIVEBORDER_COLOR = CssColorValue.fromRgb(244.0F, 247.0F, 252.0F);
        public static final CssColorValue SYS_INACTIVECAPTION_COLOR = CssColorValue.fromRgb(191.0F, 205.0F, 219.0F);
        /**
         * SYS_INACTIVECAPTIONTEXT_COLOR is 67, 78, 84, a dark gray-blue. It is paired by name with
         * SYS_INACTIVECAPTIONTEXT.
         */
        public static final CssColorValue SYS_INACTIVECAPTIONTEXT_COLOR = CssColorValue.fromRgb(67.0F, 78.0F, 84.0F);
        public static final CssColorValue SYS_INFOBACKGROUND_COLOR = CssColorValue.fromRgb(255.0F, 255.0F, 225.0F);
        public static final CssColorValue SYS_INFOTEXT_COLOR = CssColorValue.fromRgb(0.0F, 0.0F, 0.0F);
        /**
         * SYS_MENU_COLOR is 240, 240, 240, the same as SYS_BUTTONFACE_COLOR and
         * SYS_THREEDFACE_COLOR.
         */
        public static final CssColorValue SYS_MENU_COLOR = CssColorValue.fromRgb(240.0F, 240.0F, 240.0F);
        public static final CssColorValue SYS_MENUTEXT_COLOR = CssColorValue.fromRgb(0.0F, 0.0F, 0.0F);
        public static final CssColorValue SYS_SCROLLBAR_COLOR = CssColorValue.fromRgb(200.0F, 200.0F, 200.0F);
        /**
         * SYS_THREEDDARKSHADOW_COLOR is 105, 105, 105, the same triple as DIMGRAY_COLOR.
         */
        public static final CssColorValue SYS_THREEDDARKSHADOW_COLOR = CssColorValue.fromRgb(105.0F, 105.0F, 105.0F);
        public static final CssColorValue SYS_THREEDFACE_COLOR = CssColorValue.fromRgb(240.0F, 240.0F, 240.0F);
        public static final CssColorValue SYS_THREEDHIGHLIGHT_COLOR = CssColorValue.fromRgb(227.0F, 227.0F, 227.0F);
        public static final CssColorValue SYS_THREEDLIGHTSHADOW_COLOR = CssColorValue.fromRgb(255.0F, 255.0F, 255.0F);
        public static final CssColorValue SYS_THREEDSHADOW_COLOR = CssColorValue.fromRgb(160.0F, 160.0F, 160.0F);
        /**
         * SYS_WINDOW_COLOR is 255, 255, 255. It is the color partner of SYS_WINDOW, not of WINDOW,
         * even though both identifiers hold "window".
         */
        public static final CssColorValue SYS_WINDOW_COLOR = CssColorValue.fromRgb(255.0F, 255.0F, 255.0F);
        public static final CssColorValue SYS_WINDOWFRAME_COLOR = CssColorValue.fromRgb(100.0F, 100.0F, 100.0F);
        public static final CssColorValue SYS_WINDOWTEXT_COLOR = CssColorValue.fromRgb(0.0F, 0.0F, 0.0F);
        /**
         * TRANSPARENT_COLOR is the only color built with fromArgb and four arguments. The leading
         * component, alpha by the method's name, is 0, and the other three are 255, so the color
         * is white at zero alpha, for example 0, 255, 255, 255.
         */
        public static final CssColorValue TRANSPARENT_COLOR = CssColorValue.fromArgb(0.0F, 255.0F, 255.0F, 255.0F);

        //keywords
        public static final CssIdentifierValue CURRENT_COLOR_KEYWORD = CssIdentifierValue.fromIdentifier("currentcolor");
    }
}
