/*
 * Models a typed object with type code 69: two integer tags made by TagFactory under
 * "AcDbSectionSettings", and a SectionOptions that in turn carries a SectionDataHolder. One
 * constructor call therefore builds the whole chain.
 */
package com.belvovio.search.internal.cad.core.imaging.internal.sections;

import com.belvovio.search.internal.c.a.i.internal.tables.TypedObject;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.DwgInt32;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.TagFactory;

public class SectionSettings extends TypedObject {

    private DwgInt32 primaryTable;
    private DwgInt32 secondaryTable;
    private SectionOptions sectionOptions;

    public SectionSettings() {
        setTypeCode(69);

        // Both casts require the factory to return a DwgInt32 for 90 and 91; otherwise
        // construction fails with ClassCastException.
        primaryTable = (DwgInt32) TagFactory.create(90, this, "AcDbSectionSettings");
        secondaryTable = (DwgInt32) TagFactory.create(91, this, "AcDbSectionSettings");
        sectionOptions = new SectionOptions();
    }

    public final SectionOptions getSectionOptions() {
        return sectionOptions;
    }

    public final DwgInt32 getPrimaryTable() {
        return primaryTable;
    }

    public final DwgInt32 getSecondaryTable() {
        return secondaryTable;
    }
}
