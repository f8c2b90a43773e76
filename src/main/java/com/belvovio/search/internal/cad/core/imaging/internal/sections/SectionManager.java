/*
 * Models a typed object with type code 68. It holds two tags made by TagFactory under the
 * "AcDbSectionManager" name, plus a list of string tags that callers fill through getSectionList.
 */
package com.belvovio.search.internal.cad.core.imaging.internal.sections;

import com.belvovio.search.internal.c.a.i.internal.tables.TypedObject;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.Column;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.DwgInt32;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.DwgString;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.TagFactory;
import com.belvovio.search.internal.cad.core.imaging.system.collections.Generic.ObjectList;

public class SectionManager extends TypedObject {

    private Column sectionHandle;
    private DwgInt32 secondaryTable;
    private ObjectList<DwgString> sectionList;

    public SectionManager() {
        // Set before the factory calls, so the type code is already in place on the object each
        // call receives.
        setTypeCode(68);

        // The casts require the factory to return a Column for 70 and a DwgInt32 for 90; any other
        // type throws ClassCastException while this object is being constructed.
        sectionHandle = (Column) TagFactory.create(70, this, "AcDbSectionManager");
        secondaryTable = (DwgInt32) TagFactory.create(90, this, "AcDbSectionManager");
        sectionList = new ObjectList<DwgString>();
    }

    /**
     * Returns the same list instance on every call, so entries a caller adds are shared with every
     * other holder of this manager.
     */
    public final ObjectList<DwgString> getSectionList() {
        return sectionList;
    }

    public final DwgInt32 getSecondaryTable() {
        return secondaryTable;
    }

    public final Column getSectionHandle() {
        return sectionHandle;
    }
}
