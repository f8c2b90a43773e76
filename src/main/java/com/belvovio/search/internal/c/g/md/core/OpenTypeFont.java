/*
 * Exposes the header and naming fields of one OpenType font as typed read accessors over a
 * string-keyed property store inherited from CustomPackage. Each getter reads its key through
 * getValue2 and converts it with a fallback default. Each package-private setter writes the same
 * key through setValue, so a getter, its setter and any descriptor must use the identical key
 * string. Enum fields are stored as raw integers and mapped back through the enum's getByRawValue.
 * Dates are stored as java.util.Date and the glyph bounds as one packed long, while
 * createDescriptorList declares which keys are published, all as read-only.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Date;
import com.belvovio.search.internal.bundled.lib.md.internal.thirdparty.runtime.ms.lang.TypeHelper;
import com.belvovio.search.internal.bundled.lib.md.internal.thirdparty.runtime.ms.system.DateTime;
import com.belvovio.search.internal.bundled.lib.md.internal.thirdparty.runtime.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.bundled.lib.md.internal.thirdparty.runtime.ms.system.collections.generic.PropertyList;
import com.belvovio.search.internal.bundled.lib.md.tagging.DublinCoreTags;

public class OpenTypeFont extends CustomPackage {

    /**
     * The constructor is package-private, so instances are built only inside this package, and
     * every font is tagged with MetadataType.OpenType.
     */
    OpenTypeFont() {
        super(MetadataType.OpenType);
    }

    /**
     * Gets the TrueType outline typeface version.
     */
    public final OpenTypeVersion getSfntVersion() {
        // When SfntVersion has no value, TrueType's raw value is used as the default before the
        // lookup maps the integer back to an OpenTypeVersion.
        return OpenTypeVersion.getByRawValue(getValue2("SfntVersion").toInteger(OpenTypeVersion.TrueType.getRawValue()).intValue());
    }

    final void setSfntVersion(OpenTypeVersion value) {
        // Stores only the raw integer, not the enum object, which is the form getSfntVersion
        // converts back.
        setValue("SfntVersion", value.getRawValue());
    }

    /**
     * Gets the major version number of this font.
     */
    public final int getMajorVersion() {
        // Defaults to 1 when no major version is stored; the integer then passes through
        // TypeHelper.castToInt before it is returned.
        return TypeHelper.castToInt(getValue2("MajorVersion").toInteger(1), 9);
    }

    final void setMajorVersion(int value) {
        setValue("MajorVersion", value);
    }

    /**
     * Gets the minor version number of this font.
     */
    public final int getMinorVersion() {
        // Defaults to 0 when no minor version is stored, and is converted the same way as the
        // major version.
        return TypeHelper.castToInt(getValue2("MinorVersion").toInteger(0), 9);
    }

    final void setMinorVersion(int value) {
        setValue("MinorVersion", value);
    }

    /**
     * Gets the revision assigned to this font.
     */
    public final float getFontRevision() {
        // Reads FontRevision as an integer with default 0 and returns it widened to float.
        return getValue2("FontRevision").toInteger(0).intValue();
    }

    final void setFontRevision(float value) {
        // The float passes through TypeHelper.castFloat before it is stored under FontRevision,
        // the key getFontRevision reads.
        setValue("FontRevision", TypeHelper.castFloat(value, 13));
    }

    /**
     * Gets the flags that describe the characteristics of this font.
     */
    public final OpenTypeFlags getFlags() {
        // Flags default to the raw value of OpenTypeFlags.None when the key is absent.
        return OpenTypeFlags.getByRawValue(getValue2("Flags").toInteger(OpenTypeFlags.None.getRawValue()).intValue());
    }

    final void setFlags(OpenTypeFlags value) {
        setValue("Flags", value.getRawValue());
    }

    /**
     * Gets the date and time when this font was created.
     */
    public final Date getCreated() {
        // When Created is missing, the fallback handed to toDate is DateTime.DEFAULT_VALUE
        // converted to a java.util.Date.
        return getValue2("Created")
            .toDate(DateTime.toJavaDate(DateTime.DEFAULT_VALUE));
    }

    final void setCreated(DateTime value) {
        // Converts the DateTime to java.util.Date on write, so the stored value has the type that
        // getCreated reads back with toDate.
        setValue("Created", DateTime.toJavaDate(value));
    }

    /**
     * Gets the date and time when this font was modified.
     */
    public final Date getModified() {
        // Uses the same fallback as getCreated, applied to the Modified key.
        return getValue2("Modified")
            .toDate(DateTime.toJavaDate(DateTime.DEFAULT_VALUE));
    }

    final void setModified(DateTime value) {
        setValue("Modified", DateTime.toJavaDate(value));
    }

    /**
     * Gets the minimum bounding box required to display all the glyphs in this font.
     */
    public final Rectangle getGlyphBounds() {
        // The rectangle is held as one long, and RectanglePacker.unpack reverses the packing done
        // in setGlyphBounds; 0L is the stored default when the key is absent.
        return RectanglePacker.unpack(getValue2("GlyphBounds").toLong(0L).longValue());
    }

    final void setGlyphBounds(Rectangle value) {
        // Packs a clone of the rectangle into a long; pack and unpack must stay paired for the
        // getter to return the same bounds.
        setValue("GlyphBounds", RectanglePacker.pack(value.Clone()));
    }

    /**
     * Gets styles that describe this font.
     */
    public final OpenTypeStyles getStyle() {
        // Reads the key MacStyle rather than Style and defaults to the raw value of
        // OpenTypeStyles.Regular.
        return OpenTypeStyles.getByRawValue(getValue2("MacStyle").toInteger(OpenTypeStyles.Regular.getRawValue()).intValue());
    }

    final void setStyle(OpenTypeStyles value) {
        setValue("MacStyle", value.getRawValue());
    }

    /**
     * Gets direction hint associated with this font.
     */
    public final OpenTypeDirectionHint getDirectionHint() {
        // Defaults to the raw value of FullyMixed when FontDirectionHint is absent.
        return OpenTypeDirectionHint
            .getByRawValue(getValue2("FontDirectionHint").toInteger(OpenTypeDirectionHint.FullyMixed.getRawValue()).intValue());
    }

    final void setDirectionHint(OpenTypeDirectionHint value) {
        setValue("FontDirectionHint", value.getRawValue());
    }

    /**
     * Gets a list of records that describe multilingual strings.
     */
    public final OpenTypeBaseNameRecord[] getNames() {
        // Converts the stored NameRecords value to a typed array of OpenTypeBaseNameRecord, which
        // can hold platform subclasses such as OpenTypeMacintoshNameRecord.
        return getValue2("NameRecords").toArray(OpenTypeBaseNameRecord.class);
    }

    final void setNames(OpenTypeBaseNameRecord[] value) {
        setValue("NameRecords", value);
    }

    /**
     * Gets the font family name.
     */
    public final String getFontFamilyName() {
        // Returns the stored value's string form through toString; the four name getters that
        // follow use the same pattern with their own keys.
        return getValue2("FontFamilyName").toString();
    }

    final void setFontFamilyName(String value) {
        setValue("FontFamilyName", value);
    }

    /**
     * Gets the font subfamily name.
     */
    public final String getFontSubfamilyName() {
        return getValue2("FontSubfamilyName").toString();
    }

    final void setFontSubfamilyName(String value) {
        setValue("FontSubfamilyName", value);
    }

    /**
     * Gets the full font name.
     */
    public final String getFullFontName() {
        return getValue2("FullFontName").toString();
    }

    final void setFullFontName(String value) {
        setValue("FullFontName", value);
    }

    /**
     * Gets the preferred family name of this font.
     */
    public final String getTypographicFamily() {
        return getValue2("TypographicFamily").toString();
    }

    final void setTypographicFamily(String value) {
        setValue("TypographicFamily", value);
    }

    /**
     * Gets the preferred subfamily name of this font.
     */
    public final String getTypographicSubfamily() {
        return getValue2("TypographicSubfamily").toString();
    }

    final void setTypographicSubfamily(String value) {
        setValue("TypographicSubfamily", value);
    }

    /**
     * Gets the weight class of this font.
     */
    public final OpenTypeWeight getWeight() {
        // Weight and width default to their Undefined raw values, and the keys UsWeightClass and
        // UsWidthClass are the same ones named in the descriptor list.
        return OpenTypeWeight.getByRawValue(getValue2("UsWeightClass").toInteger(OpenTypeWeight.Undefined.getRawValue()).intValue());
    }

    final void setWeight(OpenTypeWeight value) {
        setValue("UsWeightClass", value.getRawValue());
    }

    /**
     * Gets the width class of this font.
     */
    public final OpenTypeWidth getWidth() {
        return OpenTypeWidth.getByRawValue(getValue2("UsWidthClass").toInteger(OpenTypeWidth.Undefined.getRawValue()).intValue());
    }

    final void setWidth(OpenTypeWidth value) {
        setValue("UsWidthClass", value.getRawValue());
    }

    /**
     * Gets embedding licensing rights for this font.
     */
    public final OpenTypeLicensingRights getEmbeddingLicensingRights() {
        // Reads the key FsType and defaults to None (raw 0). A stored combination such as 3 (1
        // plus 2) yields null, because OpenTypeLicensingRights registers only single values and
        // the mask 15.
        return OpenTypeLicensingRights
            .getByRawValue(getValue2("FsType").toInteger(OpenTypeLicensingRights.None.getRawValue()).intValue());
    }

    final void setEmbeddingLicensingRights(OpenTypeLicensingRights value) {
        setValue("FsType", value.getRawValue());
    }

    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Built with an anonymous subclass whose instance initializer adds the descriptors.
        // Created and Modified are also linked to the Dublin Core created and modified tags. Each
        // integer field is paired with a PlatformEnumValueInterpreter over the enum type its
        // getter converts to. MajorVersion, MinorVersion, FontRevision, GlyphBounds, NameRecords
        // and the name strings get no descriptor here.
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                add(new PropertyDescriptor("Created", MetadataPropertyType.DateTime, PropertyAccessLevels.Read,
                    DublinCoreTags.getTime().getCreatedTag()));
                add(new PropertyDescriptor("Modified", MetadataPropertyType.DateTime, PropertyAccessLevels.Read,
                    DublinCoreTags.getTime().getModifiedTag()));
                add(new PropertyDescriptor("SfntVersion", MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                    new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypeVersion.class))));
                add(new PropertyDescriptor("Flags", MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                    new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypeFlags.class))));
                add(new PropertyDescriptor("MacStyle", MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                    new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypeStyles.class))));
                add(new PropertyDescriptor("FontDirectionHint", MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                    new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypeDirectionHint.class))));
                add(new PropertyDescriptor("UsWeightClass", MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                    new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypeWeight.class))));
                add(new PropertyDescriptor("UsWidthClass", MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                    new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypeWidth.class))));
                add(new PropertyDescriptor("FsType", MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                    new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypeLicensingRights.class))));
            }
        };
    }
}
