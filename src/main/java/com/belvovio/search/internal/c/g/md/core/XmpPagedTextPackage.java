package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.PropertyNameTable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 * Represents Paged-text schema (Adobe-defined). Used only as a structure.
 */
public final class XmpPagedTextPackage extends XmpPackage {

    /**
     * Positions in this table are the case numbers used by the switches below: 0 NPages, 1
     * Colorants, 2 Fonts, 3 MaxPageSize.
     */
    private static final PropertyNameTable propertyNameIndex = new PropertyNameTable(
            "xmpTPg:NPages",
            "xmpTPg:Colorants",
            "xmpTPg:Fonts",
            "xmpTPg:MaxPageSize");

    /**
     * Initializes a new instance of {@link XmpPagedTextPackage} class.
     */
    public XmpPagedTextPackage() {
        // Every property name here must start with "xmpTPg:", or the base class rejects it.
        super("xmpTPg", XmpNamespaces.PagedText);
    }

    /**
     * Gets array of colorant structures.
     */
    public final XmpColorantBase[] getColorants() {
        return getArray(PagedTextKeys.COLORANTS, XmpColorantBase.class);
    }

    /**
     * Sets array of colorant structures
     *
     * @param value The value being set.
     */
    public final void setColorants(XmpColorantBase[] value) {
        // Colorants are stored as an ordered array and fonts as an unordered one, matching the
        // descriptors below.
        XmpArray array = XmpArray.from(value, XmpArrayType.Ordered);
        super.set(PagedTextKeys.COLORANTS, array);
    }

    /**
     * Gets array of font structures.
     */
    public final XmpFont[] getFonts() {
        return getArray(PagedTextKeys.FONTS, XmpFont.class);
    }

    /**
     * Sets array of font structures
     *
     * @param value The value being set.
     */
    public final void setFonts(XmpFont[] value) {
        super.set(PagedTextKeys.FONTS, new XmpArray(XmpArrayType.Unordered, value));
    }

    /**
     * Gets the maximum page size.
     */
    public final XmpDimensions getMaxPageSize() {
        return getComplexProperty(PagedTextKeys.MAX_PAGE_SIZE, XmpDimensions.class);
    }

    /**
     * Sets the maximum page size.
     *
     * @param value The value being set.
     */
    public final void setMaxPageSize(XmpDimensions value) {
        set(PagedTextKeys.MAX_PAGE_SIZE, value);
    }

    /**
     * Gets number of pages in the document.
     *
     * @return Integer or {@code null} if property is not found.
     */
    public final Integer getNumberOfPages() {
        // Returns null when the property is missing or cannot be converted to an integer.
        return getInteger(PagedTextKeys.NUMBER_OF_PAGES);
    }

    /**
     * Sets number of pages in the document.
     *
     * @param value The value being set.
     */
    public final void setNumberOfPages(Integer value) {
        // Null removes the property.
        setInteger(PagedTextKeys.NUMBER_OF_PAGES, value);
    }

    /**
     * Plate names are not in the name table, so they take the default branches.
     */
    public final String[] getPlateNames() {
        return getArray(PagedTextKeys.PLATE_NAMES, String.class);
    }

    public final void setPlateNames(String[] value) {
        setStringArray(PagedTextKeys.PLATE_NAMES, value, XmpArrayType.Ordered);
    }

    @Override
    public void set(String name, String value) {
        // NPages text is parsed as an integer and falls back to plain text. Names outside the
        // table are stored as text.
        switch (propertyNameIndex.indexOf(name)) {
            case 0:
                setXmpInteger(name, value);
                break;
            default:
                super.set(name, value);
                break;
        }
    }

    //region [MetadataContainer interface methods]

    @Override
    public void set(String name, XmpArray value) {
        switch (propertyNameIndex.indexOf(name)) {
            case 1:
                // Colorants arrays are converted through PropertyWriter.toArrayProperty before
                // they are stored.
                super.set(name, PropertyWriter.toArrayProperty(value));
                break;
            default:
                super.set(name, value);
                break;
        }
    }

    @Override
    XmpComplexType newComplexType(String name) {
        // Receives the full prefixed name, so the cases match "xmpTPg:..." keys.
        switch (propertyNameIndex.indexOf(name)) {
            case 1: // xmpTPg:Colorants
                return new XmpColorantBase();
            case 2: // xmpTPg:Fonts
                return new XmpFont();
            case 3: // xmpTPg:MaxPageSize
                return new XmpDimensions();
            default:
                return super.newComplexType(name);
        }
    }

    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        return new PropertyArrayList<PropertyDescriptor>() {{
            add(XmpPropertyDescriptors.create(PagedTextKeys.COLORANTS, TypeHelper.typeOf(XmpColorantBase.class),
                    XmpArrayType.Ordered, PropertyAccessLevels.Remove,
                    DublinCoreTags.getPagedTextTags().getColorantsTag()));

            add(XmpPropertyDescriptors.create(PagedTextKeys.FONTS, TypeHelper.typeOf(XmpFont.class),
                    XmpArrayType.Unordered, PropertyAccessLevels.Remove,
                    DublinCoreTags.getPagedTextTags().getFontsTag()));

            add(XmpPropertyDescriptors.create(PagedTextKeys.NUMBER_OF_PAGES, TypeHelper.typeOf(XmpInteger.class),
                    PropertyAccessLevels.Full,
                    DublinCoreTags.getPagedTextTags().getNumberOfPagesTag()));

            add(XmpPropertyDescriptors.create(PagedTextKeys.PLATE_NAMES, TypeHelper.typeOf(XmpText.class),
                    XmpArrayType.Ordered, PropertyAccessLevels.Full));
        }};
    }
    //endregion

}
