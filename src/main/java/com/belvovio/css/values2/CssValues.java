/*
 * Builds a fixed catalog of CSS value objects once and shares them by reference: numbers paired
 * with a short code, keywords made from CSS identifier strings, and colors built from channel
 * numbers. All of it sits in the nested CssConstants class as public static final fields. There
 * are no methods, so the only ordering is the JVM's top-to-bottom field initialization, which runs
 * the first time CssConstants is used. Several fields hold equal contents under different names,
 * and each caller gets whatever object the factory call returned for that field.
 */
package com.belvovio.css.values2;

/**
 * A final holder with no fields or methods of its own; it exists so that references read
 * CssValues.CssConstants.Name. It declares no constructor, so the compiler supplies a public
 * no-argument one and an instance can still be made, but that instance carries nothing. Loading or
 * initializing this outer class does not initialize the nested CssConstants.
 */
public final class CssValues
{
	/**
	 * Static nested, so it needs no outer instance. Its static fields are set up the first time
	 * any of them is read; none is a compile-time constant, because each one comes from a call or
	 * a new expression. Initialization runs top to bottom once per class loader. If any factory
	 * call throws, class initialization fails with ExceptionInInitializerError and every later
	 * access gets NoClassDefFoundError, so one bad entry anywhere makes every constant here
	 * unreachable.
	 */
	public static final class CssConstants
	{
		/**
		 * Built with new rather than a factory, so this field always holds its own distinct
		 * object. An identity comparison (==) against it matches only this instance, never an
		 * EmptyCssValue created somewhere else.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.EmptyCssValue EmptyValue = new com.belvovio.core.convert.html.impl.render.style.engine.css.model.EmptyCssValue();
		/**
		 * Each numeric constant passes a float magnitude and a short code to NumericValue.create.
		 * The (short) cast matters when that parameter is short-typed, because Java's method-call
		 * conversion never narrows an int literal such as 1 to short on its own. Whole-number
		 * float literals like 0.0F are exact, since float holds every integer up to 16777216. This
		 * first run of fields all use code 1.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num0U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(0.0F, (short)1);
		/**
		 * Magnitude 1.0F with code 1. Num1U30 and Num1U3 further down keep the same magnitude and
		 * change only the short code, so the three are told apart by code alone.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num1U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(1.0F, (short)1);
		/**
		 * The U suffix in every name spells the short argument, so Num2U1 reads as magnitude 2
		 * with code 1. If either argument changes, the name has to change with it or it will
		 * mislead every reader.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num2U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(2.0F, (short)1);
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num8U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(8.0F, (short)1);
		/**
		 * Magnitude 50 with code 1. Num50U2 holds the same magnitude under code 2, and nothing
		 * here makes the two the same object.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num50U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(50.0F, (short)1);
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num80U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(80.0F, (short)1);
		/**
		 * 255.0F with code 1. The same number is the top channel value passed to
		 * ColorValue.fromRgb in the color block, but these are objects of different types and no
		 * field links them.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num255U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(255.0F, (short)1);
		/**
		 * Declared after 255 rather than after 80, so the block order runs 0, 1, 2, 8, 50, 80,
		 * 255, 100, 120, 180, 200 and then on up to 900. Callers pick a constant by name; nothing
		 * depends on its position in the class.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num100U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(100.0F, (short)1);
		/**
		 * 120 and 180 are the only values above 100 in this block that are not whole hundreds.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num120U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(120.0F, (short)1);
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num180U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(180.0F, (short)1);
		/**
		 * From here 200 through 900 run contiguously in steps of 100. Together with Num100U1
		 * declared above, that gives nine values from 100 to 900, all under code 1.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num200U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(200.0F, (short)1);
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num300U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(300.0F, (short)1);
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num400U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(400.0F, (short)1);
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num500U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(500.0F, (short)1);
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num600U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(600.0F, (short)1);
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num700U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(700.0F, (short)1);
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num800U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(800.0F, (short)1);
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num900U1 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(900.0F, (short)1);
		/**
		 * Code 2 starts here with magnitudes 0, 50 and 100. Num0U2 equals Num0U1 in magnitude and
		 * differs only in the short argument; whether the two compare equal is up to NumericValue.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num0U2 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(0.0F, (short)2);
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num50U2 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(50.0F, (short)2);
		/**
		 * 100.0F with code 2, the largest magnitude in the code 2 group. Num100U1 carries the same
		 * number under code 1.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num100U2 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(100.0F, (short)2);
		/**
		 * The only field built with code 11; its magnitude is 0.0F.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num0U11 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(0.0F, (short)11);
		/**
		 * The only field built with code 30; its magnitude is 1.0F, matching Num1U1 and Num1U3.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num1U30 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(1.0F, (short)30);
		/**
		 * Magnitude 1.0F with code 3, the third field holding 1.0F. The three such fields use
		 * codes 1, 30 and 3, in that declaration order.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue Num1U3 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.NumericValue.create(1.0F, (short)3);
		/**
		 * A one-character comma string goes through the same factory as every keyword, so the
		 * comma is represented as a KeywordValue rather than as a separate type. Anything that
		 * matches it has to compare it as a keyword.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue Comma = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of(",");
		/**
		 * Keyword constants start here. Each passes its CSS identifier to KeywordValue.of exactly
		 * as written, in lower case with hyphens; any case folding, caching or checking is done by
		 * of(). KwScroll and KwFixed spell the CSS background-attachment keywords; KwFixed is also
		 * a CSS position value.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwScroll = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("scroll");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFixed = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("fixed");
		/**
		 * The string auto is a valid value for many CSS properties, and this one field stands for
		 * all of them.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAuto = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("auto");
		/**
		 * The call passes only the string, so this field carries no record of which property uses
		 * none. The same object stands for none in border-style, list-style-type, text-decoration
		 * and the other properties that accept it.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNone = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("none");
		/**
		 * normal is accepted by white-space, font-style, line-break, letter-spacing and more; one
		 * field stands for all of them.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNormal = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("normal");
		/**
		 * left-side through right-side, together with behind, leftwards and rightwards below,
		 * spell the CSS 2 aural azimuth keywords. Declaration order follows the azimuth sequence
		 * from the far left side round to the right side, and nothing here relies on that order.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLeftSide = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("left-side");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFarLeft = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("far-left");
		/**
		 * left also appears in other CSS grammars, such as float, clear, text-align and page
		 * breaks, and this one field serves all of them.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLeft = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("left");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCenterLeft = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("center-left");
		/**
		 * center serves both the azimuth set and any other grammar that uses the word, such as
		 * background-position or text-align.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCenter = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("center");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCenterRight = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("center-right");
		/**
		 * right serves the azimuth set as well as float, clear, text-align and break values, all
		 * through this one field.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRight = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("right");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFarRight = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("far-right");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRightSide = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("right-side");
		/**
		 * behind closes the azimuth position words; as a bare string it also fits the CSS
		 * target-position grammar, which is why only one field holds it.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBehind = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("behind");
		/**
		 * leftwards and rightwards are the relative azimuth steps, and they turn the current
		 * direction rather than naming a fixed position.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLeftwards = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("leftwards");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRightwards = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("rightwards");
		/**
		 * cover and contain are CSS background-size keywords and are also object-fit values.
		 * Object-fit's other values reuse KwFill, KwNone and KwScaleDown.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCover = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("cover");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwContain = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("contain");
		/**
		 * baseline, sub, super, top and bottom spell CSS vertical-align keywords. text-top,
		 * text-bottom and middle are declared elsewhere in this class, so the full set is split
		 * across three places.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBaseline = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("baseline");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSub = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("sub");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSuper = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("super");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTop = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("top");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBottom = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("bottom");
		/**
		 * stretch, repeat, round and space spell the CSS border-image-repeat keywords. repeat,
		 * round and space are also background-repeat values, so each field is shared between the
		 * two.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwStretch = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("stretch");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRepeat = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("repeat");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRound = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("round");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSpace = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("space");
		/**
		 * fill is the border-image-slice flag and an object-fit value; one field serves both.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFill = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("fill");
		/**
		 * thin, medium and thick spell CSS border-width keywords. KwMedium is reused by the
		 * font-size, pitch, volume, speech-rate and rest-strength groups, since none of them has a
		 * medium field of its own.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwThin = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("thin");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMedium = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("medium");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwThick = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("thick");
		/**
		 * central through caps-height spell baseline names used by dominant-baseline and
		 * alignment-baseline in SVG and CSS. Together with KwBaseline, KwAuto and the no-change
		 * and reset-size keywords further down, they make up the baseline vocabulary.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCentral = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("central");
		/**
		 * middle is shared by this baseline set and by CSS vertical-align.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMiddle = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("middle");
		/**
		 * after-edge and before-edge name edges of the line box, while text-after-edge and
		 * text-before-edge name edges of the text, so the pairs differ only in that text prefix.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAfterEdge = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("after-edge");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTextAfterEdge = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("text-after-edge");
		/**
		 * ideographic, alphabetic, mathematical and hanging name the font baseline tables;
		 * use-script picks one by script.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwIdeographic = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ideographic");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAlphabetic = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("alphabetic");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMathematical = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mathematical");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwUseScript = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("use-script");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBeforeEdge = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("before-edge");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTextBeforeEdge = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("text-before-edge");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwHanging = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("hanging");
		/**
		 * The string is spelled caps-height, and any matching is done against exactly that
		 * spelling.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCapsHeight = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("caps-height");
		/**
		 * initial is a CSS-wide keyword, but here it is an ordinary KeywordValue like the rest.
		 * Any cascade meaning must come from code that compares against this field.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwInitial = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("initial");
		/**
		 * below, level, above, higher and lower spell the CSS 2 aural elevation keywords; above is
		 * also a target-position word.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBelow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("below");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLevel = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("level");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAbove = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("above");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwHigher = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("higher");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLower = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lower");
		/**
		 * xx-small through xxx-large spell the absolute font-size keywords in ascending size.
		 * medium belongs to this sequence but is held by KwMedium above, so the ladder is not
		 * contiguous in declaration order.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXxSmall = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("xx-small");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXSmall = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("x-small");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSmall = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("small");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLarge = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("large");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXLarge = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("x-large");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXxLarge = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("xx-large");
		/**
		 * xxx-large comes right after xx-large and completes the absolute size ladder above
		 * medium.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXxxLarge = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("xxx-large");
		/**
		 * larger and smaller are the relative font-size keywords; they resolve against the parent
		 * size, not to a fixed step of the ladder.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLarger = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("larger");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSmaller = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("smaller");
		/**
		 * x-low, low, high and x-high spell the CSS 2 aural pitch keywords; their middle step is
		 * KwMedium.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXLow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("x-low");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("low");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwHigh = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("high");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXHigh = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("x-high");
		/**
		 * x-soft, soft, loud and x-loud spell CSS 2 volume keywords; KwMedium and KwSilent fill
		 * the rest of that grammar.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXSoft = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("x-soft");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSoft = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("soft");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLoud = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("loud");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXLoud = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("x-loud");
		/**
		 * x-slow through x-fast, plus faster and slower, spell the CSS 2 speech-rate keywords.
		 * faster and slower adjust the current rate instead of naming one.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXSlow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("x-slow");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSlow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("slow");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFast = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("fast");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXFast = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("x-fast");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFaster = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("faster");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSlower = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("slower");
		/**
		 * x-weak through x-strong spell CSS speech rest strength keywords; none and medium for
		 * that grammar come from KwNone and KwMedium.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXWeak = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("x-weak");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwWeak = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("weak");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwStrong = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("strong");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwXStrong = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("x-strong");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwHere = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("here");
		/**
		 * bold is the named font-weight keyword; bolder and lighter, declared further down, are
		 * the relative ones.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBold = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("bold");
		/**
		 * current, root, parent, new and modal spell the CSS target-name keywords; window and tab
		 * appear later, with KwWindow sharing its string with SysWindow.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCurrent = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("current");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRoot = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("root");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwParent = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("parent");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNew = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("new");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwModal = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("modal");
		/**
		 * all is accepted by several grammars, such as media lists and transitions, and this
		 * single field stands for it everywhere.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAll = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("all");
		/**
		 * text-top and text-bottom spell vertical-align keywords that align to the parent's font
		 * box, completing the set started by baseline, sub, super, top and bottom.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTextTop = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("text-top");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTextBottom = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("text-bottom");
		/**
		 * mix spells the CSS 2 play-during flag; the same grammar reuses KwRepeat and KwAuto.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMix = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mix");
		/**
		 * last and first, declared further down, spell hanging-punctuation keywords, along with
		 * allow-end and force-end.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLast = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("last");
		/**
		 * stylistic, historical-forms, styleset, character-variant, swash, ornaments and
		 * annotation spell CSS font-variant-alternates keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwStylistic = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("stylistic");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwHistoricalForms = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("historical-forms");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwStyleset = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("styleset");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCharacterVariant = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("character-variant");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSwash = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("swash");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOrnaments = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ornaments");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAnnotation = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("annotation");
		/**
		 * from-image and snap spell CSS image-resolution keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFromImage = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("from-image");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSnap = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("snap");
		/**
		 * repeat-x, repeat-y and no-repeat spell background-repeat keywords. The rest of that
		 * grammar reuses KwRepeat, KwSpace and KwRound.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRepeatX = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("repeat-x");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRepeatY = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("repeat-y");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNoRepeat = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("no-repeat");
		/**
		 * hidden through outset spell the CSS border-style keywords, and KwNone completes the set.
		 * KwHidden is also an overflow and visibility value.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwHidden = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("hidden");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDotted = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("dotted");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDashed = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("dashed");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSolid = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("solid");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDouble = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("double");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwGroove = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("groove");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRidge = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ridge");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwInset = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("inset");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOutset = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("outset");
		/**
		 * collapse and separate spell CSS border-collapse keywords; collapse is also a visibility
		 * value.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCollapse = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("collapse");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSeparate = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("separate");
		/**
		 * static, relative and absolute spell CSS position keywords; fixed is held by KwFixed
		 * above.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwStatic = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("static");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRelative = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("relative");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAbsolute = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("absolute");
		/**
		 * crosshair through progress spell CSS cursor keywords. The edge resize names run e, ne,
		 * nw, n, se, sw, s and w, and KwAuto and KwMove serve this grammar too.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCrosshair = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("crosshair");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDefault = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("default");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPointer = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("pointer");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMove = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("move");
		/**
		 * The eight resize cursors differ only in their compass prefix, so adding or renaming one
		 * means matching the exact hyphenated string.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwEResize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("e-resize");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNeResize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ne-resize");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNwResize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("nw-resize");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNResize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("n-resize");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSeResize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("se-resize");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSwResize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("sw-resize");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSResize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("s-resize");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwWResize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("w-resize");
		/**
		 * text is the I-beam cursor keyword; as a bare string it can also appear in other
		 * grammars.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwText = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("text");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwWait = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("wait");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwHelp = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("help");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwProgress = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("progress");
		/**
		 * inline through table-caption spell CSS 2 display keywords; KwNone completes the set. The
		 * table-internal ones follow in table, group, row, column, cell, caption order.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwInline = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("inline");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBlock = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("block");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwListItem = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("list-item");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRunIn = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("run-in");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwInlineBlock = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("inline-block");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTable = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("table");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwInlineTable = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("inline-table");
		/**
		 * table-row-group, table-header-group and table-footer-group are the three row-group
		 * display kinds; header and footer groups differ from a plain row group only by string.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTableRowGroup = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("table-row-group");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTableHeaderGroup = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("table-header-group");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTableFooterGroup = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("table-footer-group");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTableRow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("table-row");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTableColumnGroup = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("table-column-group");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTableColumn = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("table-column");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTableCell = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("table-cell");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTableCaption = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("table-caption");
		/**
		 * both is a clear keyword; visible is an overflow and visibility keyword, and KwHidden is
		 * its opposite.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBoth = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("both");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwVisible = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("visible");
		/**
		 * ltr and rtl spell the CSS direction keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLtr = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ltr");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRtl = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("rtl");
		/**
		 * loose and strict spell line-break keywords; keep-all and break-all on the next lines
		 * spell word-break keywords, and normal for both is KwNormal.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLoose = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("loose");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwStrict = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("strict");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwKeepAll = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("keep-all");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBreakAll = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("break-all");
		/**
		 * show and hide spell CSS empty-cells keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwShow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("show");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwHide = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("hide");
		/**
		 * invert spells the special outline-color keyword, which is not a channel value, so it has
		 * no ColorValue counterpart among these fields.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwInvert = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("invert");
		/**
		 * inside and outside spell list-style-position keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwInside = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("inside");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOutside = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("outside");
		/**
		 * disc through upper-alpha spell CSS 2 list-style-type keywords. lower-alpha and
		 * upper-alpha are older spellings of lower-latin and upper-latin, and each has its own
		 * field.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDisc = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("disc");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCircle = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("circle");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSquare = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("square");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDecimal = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("decimal");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDecimalLeadingZero = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("decimal-leading-zero");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLowerRoman = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lower-roman");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwUpperRoman = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("upper-roman");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLowerGreek = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lower-greek");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLowerLatin = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lower-latin");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwUpperLatin = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("upper-latin");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwArmenian = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("armenian");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwGeorgian = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("georgian");
		/**
		 * lower-alpha sits apart from lower-latin even though CSS treats them as the same style,
		 * so a comparison against one field does not match the other.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLowerAlpha = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lower-alpha");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwUpperAlpha = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("upper-alpha");
		/**
		 * silent belongs with the volume keywords above; it is declared here, not next to them.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSilent = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("silent");
		/**
		 * pre, nowrap, pre-wrap and pre-line spell white-space keywords, and normal comes from
		 * KwNormal.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPre = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("pre");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNowrap = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("nowrap");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPreWrap = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("pre-wrap");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPreLine = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("pre-line");
		/**
		 * justify is a text-align keyword; text-align's other values reuse KwLeft, KwRight and
		 * KwCenter.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwJustify = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("justify");
		/**
		 * underline, overline, line-through and blink spell text-decoration line keywords; wavy,
		 * two lines down, is a decoration style.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwUnderline = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("underline");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOverline = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("overline");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLineThrough = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("line-through");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBlink = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("blink");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwWavy = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("wavy");
		/**
		 * embed and bidi-override spell CSS unicode-bidi keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwEmbed = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("embed");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBidiOverride = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("bidi-override");
		/**
		 * male, female and child spell the CSS 2 generic voice-family keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMale = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("male");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFemale = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("female");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwChild = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("child");
		/**
		 * always and avoid spell CSS 2 page-break keywords; the later break-before group has its
		 * own avoid-page and avoid-column fields.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAlways = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("always");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAvoid = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("avoid");
		/**
		 * bolder and lighter spell the relative font-weight keywords and resolve against the
		 * parent weight.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBolder = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("bolder");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLighter = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lighter");
		/**
		 * small-caps through titling-caps spell font-variant-caps keywords; the all- forms differ
		 * from the plain forms by their prefix alone.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSmallCaps = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("small-caps");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAllSmallCaps = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("all-small-caps");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPetiteCaps = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("petite-caps");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAllPetiteCaps = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("all-petite-caps");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwUnicase = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("unicase");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTitlingCaps = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("titling-caps");
		/**
		 * jis78 through ruby spell font-variant-east-asian keywords. The four jis forms differ
		 * only by the digits in the string.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwJis78 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("jis78");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwJis83 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("jis83");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwJis90 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("jis90");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwJis04 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("jis04");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSimplified = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("simplified");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTraditional = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("traditional");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFullWidth = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("full-width");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwProportionalWidth = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("proportional-width");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRuby = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ruby");
		/**
		 * common, discretionary and historical ligatures, each with a no- form, plus contextual
		 * and no-contextual spell font-variant-ligatures keywords. Every positive word has its
		 * negated field right after it.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCommonLigatures = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("common-ligatures");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNoCommonLigatures = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("no-common-ligatures");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDiscretionaryLigatures = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("discretionary-ligatures");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNoDiscretionaryLigatures = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("no-discretionary-ligatures");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwHistoricalLigatures = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("historical-ligatures");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNoHistoricalLigatures = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("no-historical-ligatures");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwContextual = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("contextual");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNoContextual = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("no-contextual");
		/**
		 * lining-nums through slashed-zero spell font-variant-numeric keywords; they come in pairs
		 * of alternatives, followed by ordinal and slashed-zero.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLiningNums = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lining-nums");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOldstyleNums = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("oldstyle-nums");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwProportionalNums = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("proportional-nums");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTabularNums = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("tabular-nums");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDiagonalFractions = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("diagonal-fractions");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwStackedFractions = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("stacked-fractions");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOrdinal = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ordinal");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSlashedZero = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("slashed-zero");
		/**
		 * italic and oblique spell font-style keywords, with normal from KwNormal.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwItalic = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("italic");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOblique = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("oblique");
		/**
		 * ultra-condensed through ultra-expanded spell the eight font-stretch keywords, narrowest
		 * to widest; normal, the middle step between semi-condensed and semi-expanded, is
		 * KwNormal.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwUltraCondensed = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ultra-condensed");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwExtraCondensed = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("extra-condensed");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCondensed = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("condensed");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSemiCondensed = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("semi-condensed");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSemiExpanded = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("semi-expanded");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwExpanded = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("expanded");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwExtraExpanded = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("extra-expanded");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwUltraExpanded = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ultra-expanded");
		/**
		 * digits and continuous spell the CSS 2 speak-numeral keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDigits = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("digits");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwContinuous = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("continuous");
		/**
		 * capitalize, uppercase and lowercase spell text-transform keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCapitalize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("capitalize");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwUppercase = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("uppercase");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLowercase = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lowercase");
		/**
		 * open-quote, close-quote and the two no- forms spell content keywords; the no- forms
		 * change quote depth without printing a mark.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOpenQuote = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("open-quote");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCloseQuote = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("close-quote");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNoOpenQuote = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("no-open-quote");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNoCloseQuote = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("no-close-quote");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOnce = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("once");
		/**
		 * spell-out is a CSS 2 speak keyword, and code is a speak-punctuation keyword.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSpellOut = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("spell-out");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCode = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("code");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRepeating = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("repeating");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNumeric = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("numeric");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSymbolic = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("symbolic");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAdditive = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("additive");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNonRepeating = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("non-repeating");
		/**
		 * horizontal-tb, vertical-rl and vertical-lr spell writing-mode keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwHorizontalTb = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("horizontal-tb");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwVerticalRl = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("vertical-rl");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwVerticalLr = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("vertical-lr");
		/**
		 * objects, spaces, ink, edges and box-decoration spell text-decoration-skip keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwObjects = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("objects");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSpaces = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("spaces");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwInk = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ink");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwEdges = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("edges");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBoxDecoration = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("box-decoration");
		/**
		 * filled, open, dot, double-circle, triangle and sesame spell text-emphasis-style
		 * keywords; circle for that grammar is KwCircle, shared with list-style-type.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFilled = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("filled");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOpen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("open");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDot = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("dot");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDoubleCircle = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("double-circle");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTriangle = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("triangle");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSesame = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("sesame");
		/**
		 * over and under spell emphasis and underline position keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOver = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("over");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwUnder = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("under");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFirst = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("first");
		/**
		 * allow-end and force-end complete the hanging-punctuation set with KwFirst and KwLast.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAllowEnd = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("allow-end");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwForceEnd = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("force-end");
		/**
		 * break-word is an overflow-wrap value; it may also be accepted by word-break, and the one
		 * field covers both.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBreakWord = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("break-word");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPreserve = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("preserve");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPreserveBreaks = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("preserve-breaks");
		/**
		 * mixed, upright, sideways-right, sideways-left, sideways and use-glyph-orientation spell
		 * text-orientation keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMixed = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mixed");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwUpright = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("upright");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSidewaysRight = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("sideways-right");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSidewaysLeft = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("sideways-left");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSideways = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("sideways");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwUseGlyphOrientation = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("use-glyph-orientation");
		/**
		 * start and end are logical alignment keywords that resolve by direction, unlike KwLeft
		 * and KwRight.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwStart = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("start");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwEnd = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("end");
		/**
		 * manual spells the hyphens keyword that sits between KwNone and KwAuto.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwManual = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("manual");
		/**
		 * inter-word and distribute spell text-justify keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwInterWord = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("inter-word");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDistribute = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("distribute");
		/**
		 * literal-punctuation and no-punctuation spell CSS speech speak-as keywords, alongside
		 * spell-out and digits declared above.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLiteralPunctuation = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("literal-punctuation");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNoPunctuation = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("no-punctuation");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDistributeLetter = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("distribute-letter");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDistributeSpace = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("distribute-space");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLineEdge = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("line-edge");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBefore = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("before");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAfter = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("after");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwInterCharacter = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("inter-character");
		/**
		 * meet and slice spell the SVG preserveAspectRatio fit keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMeet = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("meet");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSlice = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("slice");
		/**
		 * landscape and portrait set page orientation, and a5 through ledger spell named page
		 * sizes in CSS paged media; the fields hold only names, not dimensions.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLandscape = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("landscape");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPortrait = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("portrait");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwA5 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("a5");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwA4 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("a4");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwA3 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("a3");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwB5 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("b5");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwB4 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("b4");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLetter = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("letter");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLegal = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("legal");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLedger = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ledger");
		/**
		 * page, recto, verso, column, region and the three avoid- forms spell CSS break-before and
		 * break-after keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPage = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("page");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRecto = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("recto");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwVerso = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("verso");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwColumn = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("column");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRegion = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("region");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAvoidPage = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("avoid-page");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAvoidColumn = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("avoid-column");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAvoidRegion = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("avoid-region");
		/**
		 * balance spells a CSS column-fill keyword; auto comes from KwAuto.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBalance = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("balance");
		/**
		 * forward, reverse, slide, alternate and infinite spell CSS marquee keywords, and scroll
		 * reuses KwScroll.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwForward = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("forward");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwReverse = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("reverse");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSlide = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("slide");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAlternate = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("alternate");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwInfinite = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("infinite");
		/**
		 * no-change and reset-size spell dominant-baseline keywords and join the baseline group
		 * above.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNoChange = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("no-change");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwResetSize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("reset-size");
		/**
		 * font-size, text-size and max-size spell text-height keywords. KwFontSize holds the
		 * string font-size as a value, not as a property name.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFontSize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("font-size");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTextSize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("text-size");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMaxSize = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("max-size");
		/**
		 * exclude-ruby and include-ruby spell line-stacking-ruby keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwExcludeRuby = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("exclude-ruby");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwIncludeRuby = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("include-ruby");
		/**
		 * consider-shifts and disregard-shifts spell line-stacking-shift keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwConsiderShifts = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("consider-shifts");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDisregardShifts = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("disregard-shifts");
		/**
		 * inline-line-height, block-line-height, max-height and grid-height spell
		 * line-stacking-strategy keywords. KwMaxHeight holds max-height as a value word, not as
		 * the property.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwInlineLineHeight = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("inline-line-height");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBlockLineHeight = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("block-line-height");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMaxHeight = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("max-height");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwGridHeight = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("grid-height");
		/**
		 * scale-down spells the object-fit keyword that picks the smaller of none and contain.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwScaleDown = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("scale-down");
		/**
		 * Same string as SysWindow below. Whether the two fields hold one object depends on
		 * KeywordValue.of, so a check against one field covers the other only if of() returns the
		 * same instance for equal strings.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwWindow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("window");
		/**
		 * tab, front and back spell target-new and target-position keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTab = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("tab");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFront = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("front");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBack = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("back");
		/**
		 * border-box, padding-box and content-box spell the box keywords used by background-clip
		 * and background-origin.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBorderBox = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("border-box");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPaddingBox = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("padding-box");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwContentBox = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("content-box");
		/**
		 * caption through status-bar spell the CSS system font keywords accepted by the font
		 * shorthand.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCaption = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("caption");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwIcon = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("icon");
		/**
		 * Same string as SysMenu in the system color block. The two fields come from separate
		 * calls, and whether they share an object is up to KeywordValue.of.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMenu = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("menu");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMessageBox = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("message-box");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSmallCaption = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("small-caption");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwStatusBar = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("status-bar");
		/**
		 * 147 named color keywords start here and run in alphabetical order through yellowgreen. A
		 * ColorValue field with the same name suffix follows later, but nothing in this class
		 * links the two. Any mapping from keyword to channels has to be built where these fields
		 * are read.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAliceblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("aliceblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAntiquewhite = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("antiquewhite");
		/**
		 * aqua, together with cyan further on, is a separate keyword field, yet their Rgb
		 * counterparts carry the same channels: 0, 255, 255.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAqua = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("aqua");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAquamarine = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("aquamarine");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwAzure = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("azure");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBeige = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("beige");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBisque = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("bisque");
		/**
		 * black is its own keyword field. Several Rgb fields further down also hold 0, 0, 0 under
		 * other names.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBlack = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("black");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBlanchedalmond = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("blanchedalmond");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBlue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("blue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBlueviolet = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("blueviolet");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBrown = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("brown");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwBurlywood = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("burlywood");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCadetblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("cadetblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwChartreuse = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("chartreuse");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwChocolate = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("chocolate");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCoral = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("coral");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCornflowerblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("cornflowerblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCornsilk = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("cornsilk");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCrimson = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("crimson");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCyan = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("cyan");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkcyan = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkcyan");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkgoldenrod = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkgoldenrod");
		/**
		 * darkgray and darkgrey are separate keyword fields for the two spellings; their Rgb
		 * counterparts both hold 169 on every channel.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkgray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkgray");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkgreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkgreen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkgrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkgrey");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkkhaki = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkkhaki");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkmagenta = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkmagenta");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkolivegreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkolivegreen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkorange = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkorange");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkorchid = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkorchid");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkred = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkred");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarksalmon = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darksalmon");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkseagreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkseagreen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkslateblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkslateblue");
		/**
		 * darkslategray and darkslategrey differ by one letter of spelling and get separate
		 * fields.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkslategray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkslategray");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkslategrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkslategrey");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkturquoise = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkturquoise");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDarkviolet = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("darkviolet");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDeeppink = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("deeppink");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDeepskyblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("deepskyblue");
		/**
		 * dimgray and dimgrey are separate spellings, each with its own field.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDimgray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("dimgray");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDimgrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("dimgrey");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwDodgerblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("dodgerblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFirebrick = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("firebrick");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFloralwhite = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("floralwhite");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwForestgreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("forestgreen");
		/**
		 * fuchsia and magenta are different keywords, but their Rgb counterparts carry the same
		 * channels: 255, 0, 255.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwFuchsia = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("fuchsia");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwGainsboro = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("gainsboro");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwGhostwhite = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ghostwhite");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwGold = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("gold");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwGoldenrod = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("goldenrod");
		/**
		 * gray and grey are two spellings with two fields; their Rgb counterparts both hold 128,
		 * 128, 128.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwGray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("gray");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwGreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("green");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwGreenyellow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("greenyellow");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwGrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("grey");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwHoneydew = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("honeydew");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwHotpink = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("hotpink");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwIndianred = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("indianred");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwIndigo = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("indigo");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwIvory = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("ivory");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwKhaki = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("khaki");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLavender = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lavender");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLavenderblush = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lavenderblush");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLawngreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lawngreen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLemonchiffon = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lemonchiffon");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightcoral = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightcoral");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightcyan = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightcyan");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightgoldenrodyellow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightgoldenrodyellow");
		/**
		 * lightgray and lightgrey are separate spelling fields.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightgray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightgray");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightgreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightgreen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightgrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightgrey");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightpink = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightpink");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightsalmon = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightsalmon");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightseagreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightseagreen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightskyblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightskyblue");
		/**
		 * lightslategray and lightslategrey are separate spelling fields.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightslategray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightslategray");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightslategrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightslategrey");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightsteelblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightsteelblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLightyellow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lightyellow");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLime = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("lime");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLimegreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("limegreen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwLinen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("linen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMagenta = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("magenta");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMaroon = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("maroon");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMediumaquamarine = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mediumaquamarine");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMediumblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mediumblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMediumorchid = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mediumorchid");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMediumpurple = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mediumpurple");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMediumseagreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mediumseagreen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMediumslateblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mediumslateblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMediumspringgreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mediumspringgreen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMediumturquoise = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mediumturquoise");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMediumvioletred = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mediumvioletred");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMidnightblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("midnightblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMintcream = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mintcream");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMistyrose = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("mistyrose");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwMoccasin = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("moccasin");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNavajowhite = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("navajowhite");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwNavy = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("navy");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOldlace = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("oldlace");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOlive = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("olive");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOlivedrab = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("olivedrab");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOrange = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("orange");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOrangered = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("orangered");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwOrchid = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("orchid");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPalegoldenrod = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("palegoldenrod");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPalegreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("palegreen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPaleturquoise = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("paleturquoise");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPalevioletred = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("palevioletred");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPapayawhip = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("papayawhip");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPeachpuff = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("peachpuff");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPeru = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("peru");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPink = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("pink");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPlum = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("plum");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPowderblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("powderblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwPurple = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("purple");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRed = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("red");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRosybrown = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("rosybrown");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwRoyalblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("royalblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSaddlebrown = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("saddlebrown");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSalmon = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("salmon");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSandybrown = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("sandybrown");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSeagreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("seagreen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSeashell = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("seashell");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSienna = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("sienna");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSilver = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("silver");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSkyblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("skyblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSlateblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("slateblue");
		/**
		 * slategray and slategrey are separate spelling fields.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSlategray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("slategray");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSlategrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("slategrey");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSnow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("snow");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSpringgreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("springgreen");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwSteelblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("steelblue");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTan = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("tan");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTeal = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("teal");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwThistle = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("thistle");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTomato = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("tomato");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwTurquoise = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("turquoise");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwViolet = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("violet");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwWheat = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("wheat");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwWhite = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("white");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwWhitesmoke = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("whitesmoke");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwYellow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("yellow");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwYellowgreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("yellowgreen");
		/**
		 * The Sys fields spell the CSS 2 system color keywords, 28 of them from activeborder to
		 * windowtext, plus transparent at the end. They are KeywordValue objects holding only
		 * names; no channel values are attached to them here.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysActiveBorder = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("activeborder");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysActiveCaption = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("activecaption");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysAppWorkspace = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("appworkspace");
		/**
		 * background as a system color name is a value word, not the background property.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysBackground = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("background");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysButtonFace = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("buttonface");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysButtonHighlight = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("buttonhighlight");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysButtonShadow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("buttonshadow");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysButtonText = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("buttontext");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysCaptionText = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("captiontext");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysGrayText = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("graytext");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysHighlight = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("highlight");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysHighlightText = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("highlighttext");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysInactiveBorder = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("inactiveborder");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysInactiveCaption = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("inactivecaption");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysInactiveCaptionText = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("inactivecaptiontext");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysInfoBackground = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("infobackground");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysInfoText = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("infotext");
		/**
		 * Same string as KwMenu above; separate calls, with sharing up to KeywordValue.of.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysMenu = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("menu");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysMenuText = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("menutext");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysScrollbar = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("scrollbar");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysThreeDDarkShadow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("threeddarkshadow");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysThreeDFace = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("threedface");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysThreeDHighlight = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("threedhighlight");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysThreeDLightShadow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("threedlightshadow");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysThreeDShadow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("threedshadow");
		/**
		 * Same string as KwWindow above, so the two keyword fields hold equal names.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysWindow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("window");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysWindowFrame = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("windowframe");
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysWindowText = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("windowtext");
		/**
		 * transparent sits with the system colors but is not one of the 28. It is a plain keyword,
		 * with no alpha value held in this class.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue SysTransparent = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("transparent");
		/**
		 * Named color channels start here. Each fromRgb call takes red, green and blue as floats,
		 * and every value in this block lies in 0..255. 240, 248, 255 is hex F0F8FF, and
		 * KwAliceblue is the keyword with the same name.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbAliceblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(240.0F, 248.0F, 255.0F);
		/**
		 * 250, 235, 215 is hex FAEBD7.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbAntiquewhite = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(250.0F, 235.0F, 215.0F);
		/**
		 * 0, 255, 255 is hex 00FFFF, the same channels as RgbCyan, which comes from its own
		 * fromRgb call.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbAqua = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 255.0F, 255.0F);
		/**
		 * 127, 255, 212 is hex 7FFFD4. 127 is 7F, one below the midpoint 128.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbAquamarine = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(127.0F, 255.0F, 212.0F);
		/**
		 * 240, 255, 255 is hex F0FFFF.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbAzure = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(240.0F, 255.0F, 255.0F);
		/**
		 * 245, 245, 220 is hex F5F5DC.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBeige = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(245.0F, 245.0F, 220.0F);
		/**
		 * 255, 228, 196 is hex FFE4C4.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBisque = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 228.0F, 196.0F);
		/**
		 * 0, 0, 0 is hex 000000. RgbBlackAlt and the RgbBlack B to F fields repeat these channels
		 * through separate calls.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBlack = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 0.0F, 0.0F);
		/**
		 * 255, 235, 205 is hex FFEBCD.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBlanchedalmond = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 235.0F, 205.0F);
		/**
		 * 0, 0, 255 is hex 0000FF, full blue only.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBlue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 0.0F, 255.0F);
		/**
		 * 138, 43, 226 is hex 8A2BE2.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBlueviolet = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(138.0F, 43.0F, 226.0F);
		/**
		 * 165, 42, 42 is hex A52A2A; green and blue are equal.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBrown = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(165.0F, 42.0F, 42.0F);
		/**
		 * 222, 184, 135 is hex DEB887.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBurlywood = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(222.0F, 184.0F, 135.0F);
		/**
		 * 95, 158, 160 is hex 5F9EA0.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbCadetblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(95.0F, 158.0F, 160.0F);
		/**
		 * 127, 255, 0 is hex 7FFF00.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbChartreuse = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(127.0F, 255.0F, 0.0F);
		/**
		 * 210, 105, 30 is hex D2691E.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbChocolate = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(210.0F, 105.0F, 30.0F);
		/**
		 * 255, 127, 80 is hex FF7F50.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbCoral = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 127.0F, 80.0F);
		/**
		 * 100, 149, 237 is hex 6495ED.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbCornflowerblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(100.0F, 149.0F, 237.0F);
		/**
		 * 255, 248, 220 is hex FFF8DC.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbCornsilk = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 248.0F, 220.0F);
		/**
		 * 220, 20, 60 is hex DC143C.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbCrimson = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(220.0F, 20.0F, 60.0F);
		/**
		 * 0, 255, 255 is hex 00FFFF, the same as RgbAqua.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbCyan = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 255.0F, 255.0F);
		/**
		 * 0, 0, 139 is hex 00008B; 139 is 8B, shared by the other dark primaries.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 0.0F, 139.0F);
		/**
		 * 0, 139, 139 is hex 008B8B.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkcyan = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 139.0F, 139.0F);
		/**
		 * 184, 134, 11 is hex B8860B.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkgoldenrod = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(184.0F, 134.0F, 11.0F);
		/**
		 * 169 on every channel is hex A9A9A9, the same as RgbDarkgrey.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkgray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(169.0F, 169.0F, 169.0F);
		/**
		 * 0, 100, 0 is hex 006400.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkgreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 100.0F, 0.0F);
		/**
		 * 169, 169, 169, hex A9A9A9, the grey spelling of RgbDarkgray.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkgrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(169.0F, 169.0F, 169.0F);
		/**
		 * 189, 183, 107 is hex BDB76B.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkkhaki = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(189.0F, 183.0F, 107.0F);
		/**
		 * 139, 0, 139 is hex 8B008B.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkmagenta = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(139.0F, 0.0F, 139.0F);
		/**
		 * 85, 107, 47 is hex 556B2F.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkolivegreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(85.0F, 107.0F, 47.0F);
		/**
		 * 255, 140, 0 is hex FF8C00.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkorange = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 140.0F, 0.0F);
		/**
		 * 153, 50, 204 is hex 9932CC.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkorchid = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(153.0F, 50.0F, 204.0F);
		/**
		 * 139, 0, 0 is hex 8B0000.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkred = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(139.0F, 0.0F, 0.0F);
		/**
		 * 233, 150, 122 is hex E9967A.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarksalmon = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(233.0F, 150.0F, 122.0F);
		/**
		 * 143, 188, 143 is hex 8FBC8F.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkseagreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(143.0F, 188.0F, 143.0F);
		/**
		 * 72, 61, 139 is hex 483D8B.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkslateblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(72.0F, 61.0F, 139.0F);
		/**
		 * 47, 79, 79 is hex 2F4F4F, the same as RgbDarkslategrey.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkslategray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(47.0F, 79.0F, 79.0F);
		/**
		 * 47, 79, 79, hex 2F4F4F, the grey spelling of the line before.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkslategrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(47.0F, 79.0F, 79.0F);
		/**
		 * 0, 206, 209 is hex 00CED1.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkturquoise = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 206.0F, 209.0F);
		/**
		 * 148, 0, 211 is hex 9400D3.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDarkviolet = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(148.0F, 0.0F, 211.0F);
		/**
		 * 255, 20, 147 is hex FF1493.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDeeppink = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 20.0F, 147.0F);
		/**
		 * 0, 191, 255 is hex 00BFFF.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDeepskyblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 191.0F, 255.0F);
		/**
		 * 105 on every channel is hex 696969. RgbDimgrey and RgbGrey105 carry the same channels.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDimgray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(105.0F, 105.0F, 105.0F);
		/**
		 * 105, 105, 105, hex 696969, the grey spelling of RgbDimgray.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDimgrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(105.0F, 105.0F, 105.0F);
		/**
		 * 30, 144, 255 is hex 1E90FF.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbDodgerblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(30.0F, 144.0F, 255.0F);
		/**
		 * 178, 34, 34 is hex B22222.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbFirebrick = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(178.0F, 34.0F, 34.0F);
		/**
		 * 255, 250, 240 is hex FFFAF0.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbFloralwhite = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 250.0F, 240.0F);
		/**
		 * 34, 139, 34 is hex 228B22.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbForestgreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(34.0F, 139.0F, 34.0F);
		/**
		 * 255, 0, 255 is hex FF00FF, the same as RgbMagenta.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbFuchsia = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 0.0F, 255.0F);
		/**
		 * 220 on every channel is hex DCDCDC.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGainsboro = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(220.0F, 220.0F, 220.0F);
		/**
		 * 248, 248, 255 is hex F8F8FF.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGhostwhite = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(248.0F, 248.0F, 255.0F);
		/**
		 * 255, 215, 0 is hex FFD700.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGold = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 215.0F, 0.0F);
		/**
		 * 218, 165, 32 is hex DAA520.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGoldenrod = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(218.0F, 165.0F, 32.0F);
		/**
		 * 128 on every channel is hex 808080, the same as RgbGrey.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(128.0F, 128.0F, 128.0F);
		/**
		 * 0, 128, 0 is hex 008000. Note it is 128, not 255; full green is RgbLime.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 128.0F, 0.0F);
		/**
		 * 173, 255, 47 is hex ADFF2F.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGreenyellow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(173.0F, 255.0F, 47.0F);
		/**
		 * 128, 128, 128, hex 808080, the e spelling of RgbGray.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(128.0F, 128.0F, 128.0F);
		/**
		 * 240, 255, 240 is hex F0FFF0.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbHoneydew = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(240.0F, 255.0F, 240.0F);
		/**
		 * 255, 105, 180 is hex FF69B4.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbHotpink = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 105.0F, 180.0F);
		/**
		 * 205, 92, 92 is hex CD5C5C.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbIndianred = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(205.0F, 92.0F, 92.0F);
		/**
		 * 75, 0, 130 is hex 4B0082.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbIndigo = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(75.0F, 0.0F, 130.0F);
		/**
		 * 255, 255, 240 is hex FFFFF0.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbIvory = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 255.0F, 240.0F);
		/**
		 * 240, 230, 140 is hex F0E68C.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbKhaki = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(240.0F, 230.0F, 140.0F);
		/**
		 * 230, 230, 250 is hex E6E6FA.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLavender = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(230.0F, 230.0F, 250.0F);
		/**
		 * 255, 240, 245 is hex FFF0F5.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLavenderblush = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 240.0F, 245.0F);
		/**
		 * 124, 252, 0 is hex 7CFC00.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLawngreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(124.0F, 252.0F, 0.0F);
		/**
		 * 255, 250, 205 is hex FFFACD.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLemonchiffon = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 250.0F, 205.0F);
		/**
		 * 173, 216, 230 is hex ADD8E6.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(173.0F, 216.0F, 230.0F);
		/**
		 * 240, 128, 128 is hex F08080.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightcoral = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(240.0F, 128.0F, 128.0F);
		/**
		 * 224, 255, 255 is hex E0FFFF.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightcyan = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(224.0F, 255.0F, 255.0F);
		/**
		 * 250, 250, 210 is hex FAFAD2.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightgoldenrodyellow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(250.0F, 250.0F, 210.0F);
		/**
		 * 211 on every channel is hex D3D3D3, the same as RgbLightgrey.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightgray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(211.0F, 211.0F, 211.0F);
		/**
		 * 144, 238, 144 is hex 90EE90.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightgreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(144.0F, 238.0F, 144.0F);
		/**
		 * 211, 211, 211, hex D3D3D3, the grey spelling of RgbLightgray.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightgrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(211.0F, 211.0F, 211.0F);
		/**
		 * 255, 182, 193 is hex FFB6C1.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightpink = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 182.0F, 193.0F);
		/**
		 * 255, 160, 122 is hex FFA07A.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightsalmon = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 160.0F, 122.0F);
		/**
		 * 32, 178, 170 is hex 20B2AA.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightseagreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(32.0F, 178.0F, 170.0F);
		/**
		 * 135, 206, 250 is hex 87CEFA; RgbSkyblue shares red and green and differs in blue, 235
		 * against 250.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightskyblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(135.0F, 206.0F, 250.0F);
		/**
		 * 119, 136, 153 is hex 778899, the same as RgbLightslategrey.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightslategray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(119.0F, 136.0F, 153.0F);
		/**
		 * 119, 136, 153, hex 778899, the grey spelling of the line before.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightslategrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(119.0F, 136.0F, 153.0F);
		/**
		 * 176, 196, 222 is hex B0C4DE.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightsteelblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(176.0F, 196.0F, 222.0F);
		/**
		 * 255, 255, 224 is hex FFFFE0.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLightyellow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 255.0F, 224.0F);
		/**
		 * 0, 255, 0 is hex 00FF00, full green; RgbGreen holds only 128.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLime = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 255.0F, 0.0F);
		/**
		 * 50, 205, 50 is hex 32CD32.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLimegreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(50.0F, 205.0F, 50.0F);
		/**
		 * 250, 240, 230 is hex FAF0E6.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbLinen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(250.0F, 240.0F, 230.0F);
		/**
		 * 255, 0, 255 is hex FF00FF, the same as RgbFuchsia.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMagenta = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 0.0F, 255.0F);
		/**
		 * 128, 0, 0 is hex 800000.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMaroon = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(128.0F, 0.0F, 0.0F);
		/**
		 * 102, 205, 170 is hex 66CDAA.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMediumaquamarine = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(102.0F, 205.0F, 170.0F);
		/**
		 * 0, 0, 205 is hex 0000CD.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMediumblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 0.0F, 205.0F);
		/**
		 * 186, 85, 211 is hex BA55D3.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMediumorchid = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(186.0F, 85.0F, 211.0F);
		/**
		 * 147, 112, 219 is hex 9370DB.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMediumpurple = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(147.0F, 112.0F, 219.0F);
		/**
		 * 60, 179, 113 is hex 3CB371.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMediumseagreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(60.0F, 179.0F, 113.0F);
		/**
		 * 123, 104, 238 is hex 7B68EE.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMediumslateblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(123.0F, 104.0F, 238.0F);
		/**
		 * 0, 250, 154 is hex 00FA9A.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMediumspringgreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 250.0F, 154.0F);
		/**
		 * 72, 209, 204 is hex 48D1CC.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMediumturquoise = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(72.0F, 209.0F, 204.0F);
		/**
		 * 199, 21, 133 is hex C71585.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMediumvioletred = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(199.0F, 21.0F, 133.0F);
		/**
		 * 25, 25, 112 is hex 191970.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMidnightblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(25.0F, 25.0F, 112.0F);
		/**
		 * 245, 255, 250 is hex F5FFFA.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMintcream = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(245.0F, 255.0F, 250.0F);
		/**
		 * 255, 228, 225 is hex FFE4E1.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMistyrose = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 228.0F, 225.0F);
		/**
		 * 255, 228, 181 is hex FFE4B5; it shares red and green with RgbBisque and RgbMistyrose.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMoccasin = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 228.0F, 181.0F);
		/**
		 * 255, 222, 173 is hex FFDEAD.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbNavajowhite = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 222.0F, 173.0F);
		/**
		 * 0, 0, 128 is hex 000080.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbNavy = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 0.0F, 128.0F);
		/**
		 * 253, 245, 230 is hex FDF5E6.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbOldlace = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(253.0F, 245.0F, 230.0F);
		/**
		 * 128, 128, 0 is hex 808000.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbOlive = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(128.0F, 128.0F, 0.0F);
		/**
		 * 107, 142, 35 is hex 6B8E23.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbOlivedrab = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(107.0F, 142.0F, 35.0F);
		/**
		 * 255, 165, 0 is hex FFA500.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbOrange = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 165.0F, 0.0F);
		/**
		 * 255, 69, 0 is hex FF4500.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbOrangered = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 69.0F, 0.0F);
		/**
		 * 218, 112, 214 is hex DA70D6.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbOrchid = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(218.0F, 112.0F, 214.0F);
		/**
		 * 238, 232, 170 is hex EEE8AA.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbPalegoldenrod = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(238.0F, 232.0F, 170.0F);
		/**
		 * 152, 251, 152 is hex 98FB98.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbPalegreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(152.0F, 251.0F, 152.0F);
		/**
		 * 175, 238, 238 is hex AFEEEE.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbPaleturquoise = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(175.0F, 238.0F, 238.0F);
		/**
		 * 219, 112, 147 is hex DB7093.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbPalevioletred = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(219.0F, 112.0F, 147.0F);
		/**
		 * 255, 239, 213 is hex FFEFD5.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbPapayawhip = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 239.0F, 213.0F);
		/**
		 * 255, 218, 185 is hex FFDAB9.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbPeachpuff = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 218.0F, 185.0F);
		/**
		 * 205, 133, 63 is hex CD853F.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbPeru = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(205.0F, 133.0F, 63.0F);
		/**
		 * 255, 192, 203 is hex FFC0CB.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbPink = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 192.0F, 203.0F);
		/**
		 * 221, 160, 221 is hex DDA0DD.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbPlum = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(221.0F, 160.0F, 221.0F);
		/**
		 * 176, 224, 230 is hex B0E0E6.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbPowderblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(176.0F, 224.0F, 230.0F);
		/**
		 * 128, 0, 128 is hex 800080.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbPurple = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(128.0F, 0.0F, 128.0F);
		/**
		 * 255, 0, 0 is hex FF0000, full red only.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbRed = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 0.0F, 0.0F);
		/**
		 * 188, 143, 143 is hex BC8F8F.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbRosybrown = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(188.0F, 143.0F, 143.0F);
		/**
		 * 65, 105, 225 is hex 4169E1.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbRoyalblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(65.0F, 105.0F, 225.0F);
		/**
		 * 139, 69, 19 is hex 8B4513.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSaddlebrown = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(139.0F, 69.0F, 19.0F);
		/**
		 * 250, 128, 114 is hex FA8072.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSalmon = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(250.0F, 128.0F, 114.0F);
		/**
		 * 244, 164, 96 is hex F4A460.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSandybrown = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(244.0F, 164.0F, 96.0F);
		/**
		 * 46, 139, 87 is hex 2E8B57.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSeagreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(46.0F, 139.0F, 87.0F);
		/**
		 * 255, 245, 238 is hex FFF5EE.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSeashell = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 245.0F, 238.0F);
		/**
		 * 160, 82, 45 is hex A0522D.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSienna = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(160.0F, 82.0F, 45.0F);
		/**
		 * 192 on every channel is hex C0C0C0.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSilver = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(192.0F, 192.0F, 192.0F);
		/**
		 * 135, 206, 235 is hex 87CEEB.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSkyblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(135.0F, 206.0F, 235.0F);
		/**
		 * 106, 90, 205 is hex 6A5ACD.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSlateblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(106.0F, 90.0F, 205.0F);
		/**
		 * 112, 128, 144 is hex 708090, the same as RgbSlategrey.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSlategray = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(112.0F, 128.0F, 144.0F);
		/**
		 * 112, 128, 144, hex 708090, the grey spelling of the line before.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSlategrey = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(112.0F, 128.0F, 144.0F);
		/**
		 * 255, 250, 250 is hex FFFAFA.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSnow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 250.0F, 250.0F);
		/**
		 * 0, 255, 127 is hex 00FF7F.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSpringgreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 255.0F, 127.0F);
		/**
		 * 70, 130, 180 is hex 4682B4.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbSteelblue = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(70.0F, 130.0F, 180.0F);
		/**
		 * 210, 180, 140 is hex D2B48C.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbTan = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(210.0F, 180.0F, 140.0F);
		/**
		 * 0, 128, 128 is hex 008080.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbTeal = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 128.0F, 128.0F);
		/**
		 * 216, 191, 216 is hex D8BFD8.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbThistle = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(216.0F, 191.0F, 216.0F);
		/**
		 * 255, 99, 71 is hex FF6347.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbTomato = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 99.0F, 71.0F);
		/**
		 * 64, 224, 208 is hex 40E0D0.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbTurquoise = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(64.0F, 224.0F, 208.0F);
		/**
		 * 238, 130, 238 is hex EE82EE.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbViolet = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(238.0F, 130.0F, 238.0F);
		/**
		 * 245, 222, 179 is hex F5DEB3.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbWheat = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(245.0F, 222.0F, 179.0F);
		/**
		 * 255 on every channel is hex FFFFFF. RgbWhiteAlt and RgbWhite B to D repeat it through
		 * separate calls.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbWhite = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 255.0F, 255.0F);
		/**
		 * 245 on every channel is hex F5F5F5.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbWhitesmoke = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(245.0F, 245.0F, 245.0F);
		/**
		 * 255, 255, 0 is hex FFFF00.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbYellow = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 255.0F, 0.0F);
		/**
		 * 154, 205, 50 is hex 9ACD32. This closes the 147 named colors, in the same alphabetical
		 * order as the Kw color keywords.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbYellowgreen = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(154.0F, 205.0F, 50.0F);
		/**
		 * 28 more colors follow with no Kw color field of the same name. Their names come from
		 * their channels or carry a letter suffix, and several repeat channels already held above.
		 * 180 on every channel is hex B4B4B4.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey180 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(180.0F, 180.0F, 180.0F);
		/**
		 * 153, 180, 209 is hex 99B4D1. The name strings the three channel numbers together without
		 * separators, so it must be updated if any channel changes.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMix153180209 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(153.0F, 180.0F, 209.0F);
		/**
		 * 171 on every channel is hex ABABAB.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey171 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(171.0F, 171.0F, 171.0F);
		/**
		 * 0, 0, 0 again, hex 000000, from its own fromRgb call. Whether it is the same object as
		 * RgbBlack depends on fromRgb.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBlackAlt = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 0.0F, 0.0F);
		/**
		 * 240 on every channel is hex F0F0F0; RgbGrey240B and RgbGrey240C below carry the same
		 * channels under their own letters.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey240A = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(240.0F, 240.0F, 240.0F);
		/**
		 * 255, 255, 255 again, hex FFFFFF, from a call separate from RgbWhite.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbWhiteAlt = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 255.0F, 255.0F);
		/**
		 * 160 on every channel is hex A0A0A0, repeated later as RgbGrey160B.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey160A = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(160.0F, 160.0F, 160.0F);
		/**
		 * Another 0, 0, 0 field; the letter suffix is the only thing that sets it apart from the
		 * other black fields.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBlackB = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 0.0F, 0.0F);
		/**
		 * Black again under suffix C, hex 000000.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBlackC = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 0.0F, 0.0F);
		/**
		 * 109 on every channel is hex 6D6D6D.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey109 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(109.0F, 109.0F, 109.0F);
		/**
		 * 51, 153, 255 is hex 3399FF; the name joins 51, 153 and 255 into one digit string.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMix51153255 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(51.0F, 153.0F, 255.0F);
		/**
		 * White again under suffix B, hex FFFFFF.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbWhiteB = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 255.0F, 255.0F);
		/**
		 * 244, 247, 252 is hex F4F7FC.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMix244247252 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(244.0F, 247.0F, 252.0F);
		/**
		 * 191, 205, 219 is hex BFCDDB.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMix191205219 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(191.0F, 205.0F, 219.0F);
		/**
		 * 67, 78, 84 is hex 434E54. The joined digits 677884 split as 67, 78, 84, two digits per
		 * channel here, not three.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMix677884 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(67.0F, 78.0F, 84.0F);
		/**
		 * 255, 255, 225 is hex FFFFE1, one blue step above RgbLightyellow's 224.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbMix255255225 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 255.0F, 225.0F);
		/**
		 * Black again under suffix D.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBlackD = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 0.0F, 0.0F);
		/**
		 * 240 on every channel, hex F0F0F0, the same as RgbGrey240A.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey240B = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(240.0F, 240.0F, 240.0F);
		/**
		 * Black again under suffix E.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBlackE = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 0.0F, 0.0F);
		/**
		 * 200 on every channel is hex C8C8C8.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey200 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(200.0F, 200.0F, 200.0F);
		/**
		 * 105 on every channel, hex 696969, the same channels as RgbDimgray and RgbDimgrey.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey105 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(105.0F, 105.0F, 105.0F);
		/**
		 * 240 on every channel, hex F0F0F0, the third field with these channels.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey240C = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(240.0F, 240.0F, 240.0F);
		/**
		 * 227 on every channel is hex E3E3E3.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey227 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(227.0F, 227.0F, 227.0F);
		/**
		 * White again under suffix C.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbWhiteC = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 255.0F, 255.0F);
		/**
		 * 160 on every channel, hex A0A0A0, the same as RgbGrey160A.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey160B = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(160.0F, 160.0F, 160.0F);
		/**
		 * White again under suffix D, the last of the white fields.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbWhiteD = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(255.0F, 255.0F, 255.0F);
		/**
		 * 100 on every channel is hex 646464.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbGrey100 = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(100.0F, 100.0F, 100.0F);
		/**
		 * Black again under suffix F, the last of the black fields in this block.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue RgbBlackF = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromRgb(0.0F, 0.0F, 0.0F);
		/**
		 * The only field built through fromChannels. It passes four floats, 0 first and then 255
		 * three times; their order and meaning are set by fromChannels, not by this field's name.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue ArgbCyanZeroAlpha = com.belvovio.core.convert.html.impl.render.style.engine.css.model.ColorValue.fromChannels(0.0F, 255.0F, 255.0F, 255.0F);
		/**
		 * currentcolor goes through the same keyword factory in lower case. It is declared after
		 * all the color values, and no channel numbers are attached to it here.
		 */
		public static final com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue KwCurrentColor = com.belvovio.core.convert.html.impl.render.style.engine.css.model.KeywordValue.of("currentcolor");
	}
}
