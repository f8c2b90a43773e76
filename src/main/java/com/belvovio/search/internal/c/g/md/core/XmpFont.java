package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.runtime.TypeHelper;
import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.system.collections.generic.GenericList;
import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.system.collections.generic.IGenericCollection;

/// <summary>
/// Defines the XMP architected properties for a font.
/// </summary>
public final class XmpFont extends XmpComplexType {

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpFont"/> class.
    /// </summary>
    public XmpFont()
    {
        // The prefix and namespace URI given here identify the font structure's fields wherever it
        // is written.
        super("stFnt", "http://ns.adobe.com/xap/1.0/sType/Font#");
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpFont"/> class.
    /// </summary>
    /// <param name="fontFamily">The font family name.</param>
    public XmpFont(String fontFamily)
    {
        // Runs the default constructor first so that the prefix and namespace are set before the
        // first property is stored.
        this();

        setFontFamily(fontFamily);
    }

    /// <summary>
    /// Gets or sets the names of any font files that must be loaded to use the font.
    /// </summary>
    public final String[] getChildFontFiles() {
        // Returns what setChildFontFiles stored under the child-font-files name.
        return getStringArray(FontPropertyNames.CHILD_FONT_FILES);
    }

    /// <summary>
    /// Gets or sets the names of any font files that must be loaded to use the font.
    /// </summary>
    public final void setChildFontFiles(String[] value) {
        // Stored as an ordered array, matching the Ordered type in its descriptor. If one of the
        // two changes, the other must change too.
        setStringArray(FontPropertyNames.CHILD_FONT_FILES, value, XmpArrayType.Ordered);
    }

    /// <summary>
    /// Gets or sets a value indicating whether a composite font.  A composite font is a Type 0 font whose descendant is a CIDFont.
    /// </summary>
    public final Boolean isComposite() {
        // The property may be absent. In that case the stored value is null.
        Boolean b = getBoolean(FontPropertyNames.COMPOSITE);
        // A missing value reads as false, so callers never get null even though the return type is
        // Boolean.
        return b == null ? false : b.booleanValue();
    }

    /// <summary>
    /// Gets or sets a value indicating whether a composite font.  A composite font is a Type 0 font whose descendant is a CIDFont.
    /// </summary>
    public final void setComposite(Boolean value) {
        // Passes the Boolean through as it is, so null is handed to setNullableBoolean rather than
        // being turned into false.
        setNullableBoolean(FontPropertyNames.COMPOSITE, value);
    }

    /// <summary>
    /// Gets or sets the name of the font face.
    /// </summary>
    public final String getFontFace() {
        return getString(FontPropertyNames.FONT_FACE);
    }

    /// <summary>
    /// Gets or sets the name of the font face.
    /// </summary>
    public final void setFontFace(String value) {
        set(FontPropertyNames.FONT_FACE, value);
    }

    /// <summary>
    /// Gets or sets the family name of the font.
    /// </summary>
    public final String getFontFamily() {
        return getString(FontPropertyNames.FONT_FAMILY);
    }

    /// <summary>
    /// Gets or sets the family name of the font.
    /// </summary>
    public final void setFontFamily(String value) {
        set(FontPropertyNames.FONT_FAMILY, value);
    }

    /// <summary>
    /// Gets or sets the name of the file containing the font data.
    /// </summary>
    public final String getFontFileName() {
        return getString(FontPropertyNames.FONT_FILE_NAME);
    }

    /// <summary>
    /// Gets or sets the name of the file containing the font data.
    /// </summary>
    public final void setFontFileName(String value) {
        set(FontPropertyNames.FONT_FILE_NAME, value);
    }

    /// <summary>
    /// Gets or sets PostScript name of the font.
    /// </summary>
    public final String getFontName() {
        return getString(FontPropertyNames.FONT_NAME);
    }

    /// <summary>
    /// Gets or sets PostScript name of the font.
    /// </summary>
    public final void setFontName(String value) {
        set(FontPropertyNames.FONT_NAME, value);
    }

    /// <summary>
    /// Gets or sets the type of the font.
    /// </summary>
    public final String getFontType() {
        return getString(FontPropertyNames.FONT_TYPE);
    }

    /// <summary>
    /// Gets or sets the type of the font.
    /// </summary>
    public final void setFontType(String value) {
        set(FontPropertyNames.FONT_TYPE, value);
    }

    /// <summary>
    /// Gets or sets the version string of the font containing the font data.
    /// </summary>
    public final String getVersion() {
        return getString(FontPropertyNames.VERSION);
    }

    /// <summary>
    /// Gets or sets the version string of the font containing the font data.
    /// </summary>
    public final void setVersion(String value) {
        set(FontPropertyNames.VERSION, value);
    }


    /**
     * Lists every property this structure knows, with its XMP value type and access level.
     */
    @Override
    IGenericCollection<PropertyDescriptor> createPropertyDescriptors() {
        // The list is filled in an instance initializer of an anonymous GenericList subclass, so
        // each call builds a fresh list.
        return new GenericList<PropertyDescriptor>() {
            {
                // The only array property here. It holds ordered text items, like the setter
                // above.
                add(PropertyDescriptors.create(FontPropertyNames.CHILD_FONT_FILES, TypeHelper.getType(XmpText.class), XmpArrayType.Ordered, PropertyAccessLevels.Full));
                // The composite flag is the only non-text value. It is typed XmpBoolean, so it
                // must be read through getBoolean.
                add(PropertyDescriptors.create(FontPropertyNames.COMPOSITE, TypeHelper.getType(XmpBoolean.class), PropertyAccessLevels.Full));
                add(PropertyDescriptors.create(FontPropertyNames.FONT_FACE, TypeHelper.getType(XmpText.class), PropertyAccessLevels.Full));
                add(PropertyDescriptors.create(FontPropertyNames.FONT_FAMILY, TypeHelper.getType(XmpText.class), PropertyAccessLevels.Full));
                add(PropertyDescriptors.create(FontPropertyNames.FONT_FILE_NAME, TypeHelper.getType(XmpText.class), PropertyAccessLevels.Full));
                add(PropertyDescriptors.create(FontPropertyNames.FONT_NAME, TypeHelper.getType(XmpText.class), PropertyAccessLevels.Full));
                add(PropertyDescriptors.create(FontPropertyNames.FONT_TYPE, TypeHelper.getType(XmpText.class), PropertyAccessLevels.Full));
                add(PropertyDescriptors.create(FontPropertyNames.VERSION, TypeHelper.getType(XmpText.class), PropertyAccessLevels.Full));
            }
        };
    }
}
