/*
 * Builds a record whose instance fields are all tag objects from TagFactory, each created once in
 * the constructor under a numeric code. Apart from styleHandle, every create call is passed
 * SUBCLASS_MARKER, and this record is the owner. The two exceptions are made unowned and then
 * handed to registerTag from NamedObject. After construction, callers read the tags through the
 * getters. Some getters return the tag object itself (the style handle and the arrow blocks),
 * while others unwrap it with getValue (text style, flags, name). No field is reassigned after the
 * constructor, so each record keeps the same set of tag objects for its whole life.
 */
package com.belvovio.search.internal.c.a.i.internal.viewtable;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.tags.BooleanTag;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.tags.Cell;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.tags.Column;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.tags.DwgInt32;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.tags.DwgString;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.tags.TagFactory;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedObject;

/**
 * All state lives in the tags built in the constructor. Adding a tag means adding a field, a
 * create call with its code, and a getter if callers need it.
 */
public class DimStyleTableRecord extends NamedObject
{
    /**
     * Passed as the third argument of every create call except styleHandle's, and as the first
     * argument of registerTag. Changing this string changes the marker for every tag at once.
     */
    private static final String SUBCLASS_MARKER = "AcDbDimStyleTableRecord";

    /**
     * Returned as the tag object by getStyleHandle, so callers receive the tag rather than a
     * String.
     */
    private final DwgString styleHandle;
    /**
     * The declared type of each field must match what TagFactory.create returns for the code used
     * for it below. For example, textFillColor, built with 179, must come back as a Column.
     */
    private final Column textFillColor;
    private final Column tolerancePrecision;
    private final Column primaryUnitPrecision;
    private final Cell linearScale;
    private final Cell alternateRoundingValue;
    private final Column suppressLeadingZeros;
    private final Column suppressTrailingZeros;
    private final Column suppressAngularLeadingZeros;
    private final Column suppressAngularTrailingZeros;
    private final DwgString alternateSuffix;
    private final Cell arrowSize;
    private final Column fitStyle;
    private final BooleanTag suppressDimensionUnits;
    private final Column alternateUnitPrecision;
    private final Column arrowFitStyle;
    private final DwgString leaderArrowHandle;
    private final DwgString dimLeaderBlockHandle;
    private final DwgString dimTextBlockHandle;
    private final Cell textHeight;
    private final Column verticalTextPosition;
    private final Column horizontalTextJustification;
    private final Column textFontAlignment;
    private final Column alternateRoundDecimal;
    private final Cell dimensionLineExtension;
    private final Cell baselineSpacing;
    private final Column fractionFormat;
    private final Cell extensionAboveLine;
    private final Cell extensionOffset;
    private final Column toleranceSuppression;
    private final Column textOutside;
    private final Cell alternateScale;
    private final Column tickSize;
    private final DwgString dimBlockHandle;
    private final Cell textLineSpacing;
    private final Column textHorizontalJustification;
    private final Column textVerticalPlacement;
    private final Column lineWeight;
    private final Column arrowLineWeight;
    private final DwgString postfix;
    private final Cell roundingValue;
    private final Column textInsideArrows;
    private final Cell scale;
    private final Column textMoveLeader;
    private final Column textFitOutside;
    private final Column fitStyleOrientation;
    private final Column textOutsideLine;
    private final Column textInsideExtension;
    private final Column suppressFirstExtension;
    private final Column alternateDecimalPlaces;
    private final Cell alternateOffset;
    private final Column suppressFirstLine;
    private final Column textInsideHorizontal;
    private final Cell toleranceLower;
    private final Cell fixedExtensionLength;
    private final Cell textFactor;
    private final Column textAlignment;
    private final Column lineBreakText;
    private final Column textInsideLine;
    private final Column suppressSecondLine;
    private final Column textVerticalPos;
    private final Column textSuppress;
    private final Cell toleranceUpper;
    private final Cell alternateMultiplier;
    private final Cell alternateRoundOff;
    private final DwgString textStyle;
    private final Cell textSize;
    private final Column toleranceFormat;
    private final Column toleranceDisplay;
    private final Column textLineSpacingStyle;
    private final Column textPlacement;
    /**
     * Read by getFlags, which narrows its value to a short.
     */
    private final Column flags;
    /**
     * Created with code 2 and read through getName, which fetches the current value on every call.
     */
    private final DwgString name;

    /**
     * Declared without final, although like the final fields above it is assigned only in the
     * constructor. getArrowBlock and the two getters after it return these tag objects directly.
     */
    private DwgString arrowBlock;
    private DwgString firstArrowBlock;
    private DwgString secondArrowBlock;
    /**
     * Typed DwgInt32 rather than Column, so code 90 must yield that type or the cast in the
     * constructor fails.
     */
    private DwgInt32 numericPrecision;
    private BooleanTag forceLineInside;
    
    /**
     * Each cast is checked at run time: if TagFactory returns another type for a code, the
     * constructor throws ClassCastException and no record is built. Apart from 105 first, 70 after
     * 2, and 69 after 50, the codes follow bands: 2–7, 40–50, 140–148, 71–79, 90, 170–179,
     * 270–295, 340–347, 371–372. A new tag can go beside its neighbours in the matching band.
     */
    public DimStyleTableRecord()
    {
        // The only call given StringHelper.EMPTY instead of SUBCLASS_MARKER, and the first tag
        // made.
        styleHandle = (DwgString) TagFactory.create(105, this, StringHelper.EMPTY);
        // Every later create call passes this record and the same marker, so the code alone tells
        // these tags apart.
        name = (DwgString) TagFactory.create(2, this, SUBCLASS_MARKER);
        flags = (Column) TagFactory.create(70, this, SUBCLASS_MARKER);
        postfix = (DwgString) TagFactory.create(3, this, SUBCLASS_MARKER);
        alternateSuffix = (DwgString) TagFactory.create(4, this, SUBCLASS_MARKER);
        arrowBlock = (DwgString) TagFactory.create(5, this, SUBCLASS_MARKER);
        firstArrowBlock = (DwgString) TagFactory.create(6, this, SUBCLASS_MARKER);
        secondArrowBlock = (DwgString) TagFactory.create(7, this, SUBCLASS_MARKER);
        scale = (Cell) TagFactory.create(40, this, SUBCLASS_MARKER);
        arrowSize = (Cell) TagFactory.create(41, this, SUBCLASS_MARKER);
        extensionOffset = (Cell) TagFactory.create(42, this, SUBCLASS_MARKER);
        baselineSpacing = (Cell) TagFactory.create(43, this, SUBCLASS_MARKER);
        extensionAboveLine = (Cell) TagFactory.create(44, this, SUBCLASS_MARKER);
        roundingValue = (Cell) TagFactory.create(45, this, SUBCLASS_MARKER);
        dimensionLineExtension = (Cell) TagFactory.create(46, this, SUBCLASS_MARKER);
        toleranceUpper = (Cell) TagFactory.create(47, this, SUBCLASS_MARKER);
        toleranceLower = (Cell) TagFactory.create(48, this, SUBCLASS_MARKER);
        fixedExtensionLength = (Cell) TagFactory.create(49, this, SUBCLASS_MARKER);
        textFactor = (Cell) TagFactory.create(50, this, SUBCLASS_MARKER);
        textAlignment = (Column) TagFactory.create(69, this, SUBCLASS_MARKER);
        textSize = (Cell) TagFactory.create(140, this, SUBCLASS_MARKER);
        textHeight = (Cell) TagFactory.create(141, this, SUBCLASS_MARKER);
        linearScale = (Cell) TagFactory.create(142, this, SUBCLASS_MARKER);
        alternateScale = (Cell) TagFactory.create(143, this, SUBCLASS_MARKER);
        textLineSpacing = (Cell) TagFactory.create(144, this, SUBCLASS_MARKER);
        alternateRoundOff = (Cell) TagFactory.create(145, this, SUBCLASS_MARKER);
        alternateOffset = (Cell) TagFactory.create(146, this, SUBCLASS_MARKER);
        alternateMultiplier = (Cell) TagFactory.create(147, this, SUBCLASS_MARKER);
        alternateRoundingValue = (Cell) TagFactory.create(148, this, SUBCLASS_MARKER);
        textLineSpacingStyle = (Column) TagFactory.create(71, this, SUBCLASS_MARKER);
        textHorizontalJustification = (Column) TagFactory.create(72, this, SUBCLASS_MARKER);
        // these two tags are created without an owner and registered afterwards
        suppressFirstLine = (Column) TagFactory.createUnowned(73, 1);
        // registerTag gets the same marker that create receives elsewhere. It runs straight after
        // each unowned tag is made, keeping the sequence between codes 72 and 75 unbroken.
        registerTag(SUBCLASS_MARKER, suppressFirstLine);
        suppressSecondLine = (Column) TagFactory.createUnowned(74, 1);
        registerTag(SUBCLASS_MARKER, suppressSecondLine);
        fitStyleOrientation = (Column) TagFactory.create(75, this, SUBCLASS_MARKER);
        textOutsideLine = (Column) TagFactory.create(76, this, SUBCLASS_MARKER);
        suppressFirstExtension = (Column) TagFactory.create(77, this, SUBCLASS_MARKER);
        textPlacement = (Column) TagFactory.create(78, this, SUBCLASS_MARKER);
        arrowFitStyle = (Column) TagFactory.create(79, this, SUBCLASS_MARKER);
        numericPrecision = (DwgInt32) TagFactory.create(90, this, SUBCLASS_MARKER);
        tolerancePrecision = (Column) TagFactory.create(170, this, SUBCLASS_MARKER);
        primaryUnitPrecision = (Column) TagFactory.create(171, this, SUBCLASS_MARKER);
        textInsideLine = (Column) TagFactory.create(172, this, SUBCLASS_MARKER);
        textInsideArrows = (Column) TagFactory.create(173, this, SUBCLASS_MARKER);
        textInsideHorizontal = (Column) TagFactory.create(174, this, SUBCLASS_MARKER);
        textInsideExtension = (Column) TagFactory.create(175, this, SUBCLASS_MARKER);
        verticalTextPosition = (Column) TagFactory.create(176, this, SUBCLASS_MARKER);
        horizontalTextJustification = (Column) TagFactory.create(177, this, SUBCLASS_MARKER);
        textFontAlignment = (Column) TagFactory.create(178, this, SUBCLASS_MARKER);
        textFillColor = (Column) TagFactory.create(179, this, SUBCLASS_MARKER);
        toleranceDisplay = (Column) TagFactory.create(270, this, SUBCLASS_MARKER);
        alternateRoundDecimal = (Column) TagFactory.create(271, this, SUBCLASS_MARKER);
        alternateDecimalPlaces = (Column) TagFactory.create(272, this, SUBCLASS_MARKER);
        suppressAngularLeadingZeros = (Column) TagFactory.create(273, this, SUBCLASS_MARKER);
        suppressLeadingZeros = (Column) TagFactory.create(274, this, SUBCLASS_MARKER);
        alternateUnitPrecision = (Column) TagFactory.create(275, this, SUBCLASS_MARKER);
        textOutside = (Column) TagFactory.create(276, this, SUBCLASS_MARKER);
        textVerticalPlacement = (Column) TagFactory.create(277, this, SUBCLASS_MARKER);
        fractionFormat = (Column) TagFactory.create(278, this, SUBCLASS_MARKER);
        lineBreakText = (Column) TagFactory.create(279, this, SUBCLASS_MARKER);
        tickSize = (Column) TagFactory.create(280, this, SUBCLASS_MARKER);
        textMoveLeader = (Column) TagFactory.create(281, this, SUBCLASS_MARKER);
        textFitOutside = (Column) TagFactory.create(282, this, SUBCLASS_MARKER);
        textSuppress = (Column) TagFactory.create(283, this, SUBCLASS_MARKER);
        toleranceFormat = (Column) TagFactory.create(284, this, SUBCLASS_MARKER);
        suppressAngularTrailingZeros = (Column) TagFactory.create(285, this, SUBCLASS_MARKER);
        suppressTrailingZeros = (Column) TagFactory.create(286, this, SUBCLASS_MARKER);
        toleranceSuppression = (Column) TagFactory.create(287, this, SUBCLASS_MARKER);
        textVerticalPos = (Column) TagFactory.create(288, this, SUBCLASS_MARKER);
        fitStyle = (Column) TagFactory.create(289, this, SUBCLASS_MARKER);
        // Codes 290 and 295 are the two BooleanTag casts; both rely on TagFactory returning a
        // BooleanTag for them.
        suppressDimensionUnits = (BooleanTag) TagFactory.create(290, this, SUBCLASS_MARKER);
        forceLineInside = (BooleanTag) TagFactory.create(295, this, SUBCLASS_MARKER);
        textStyle = (DwgString) TagFactory.create(340, this, SUBCLASS_MARKER);
        dimBlockHandle = (DwgString) TagFactory.create(341, this, SUBCLASS_MARKER);
        leaderArrowHandle = (DwgString) TagFactory.create(342, this, SUBCLASS_MARKER);
        dimLeaderBlockHandle = (DwgString) TagFactory.create(343, this, SUBCLASS_MARKER);
        dimTextBlockHandle = (DwgString) TagFactory.create(344, this, SUBCLASS_MARKER);
        // registered with this record, no reference kept
        TagFactory.create(345, this, SUBCLASS_MARKER);
        TagFactory.create(346, this, SUBCLASS_MARKER);
        TagFactory.create(347, this, SUBCLASS_MARKER);
        lineWeight = (Column) TagFactory.create(371, this, SUBCLASS_MARKER);
        arrowLineWeight = (Column) TagFactory.create(372, this, SUBCLASS_MARKER);
    }

    /**
     * Returns the tag itself, not its string, so the caller reads the value through the tag.
     */
    public final DwgString getStyleHandle()
    {
        return styleHandle;
    }

    /**
     * Returns the tag made with code 5; the next two getters return the code 6 and code 7 tags the
     * same way.
     */
    public final DwgString getArrowBlock()
    {
        return arrowBlock;
    }

    public final DwgString getFirstArrowBlock()
    {
        return firstArrowBlock;
    }

    public final DwgString getSecondArrowBlock()
    {
        return secondArrowBlock;
    }

    /**
     * Unwraps the tag created with code 340, so each call yields whatever value that tag holds at
     * that moment.
     */
    public final String getTextStyle()
    {
        return textStyle.getValue();
    }

    /**
     * Narrows the tag value with shortValue(). If getValue yields an Integer, only the low 16 bits
     * survive, so 70000 becomes 4464 and 40000 becomes -25536.
     */
    public final short getFlags()
    {
        return flags.getValue().shortValue();
    }

    /**
     * Returns the value of the code 2 tag, read on each call rather than cached.
     */
    public final String getName()
    {
        return name.getValue();
    }
}
