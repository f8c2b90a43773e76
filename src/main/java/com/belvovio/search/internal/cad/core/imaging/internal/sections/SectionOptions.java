/*
 * Groups the option tags for a section: five string tags, four integer tags, a list of string tags
 * and a nested SectionDataHolder. All of them are created in the constructor with new and returned
 * by reference. It has no type code and gets no owner; SectionSettings creates one per instance
 * and exposes it through getSectionOptions.
 */
package com.belvovio.search.internal.cad.core.imaging.internal.sections;

import com.belvovio.search.internal.cad.core.imaging.internal.tags.DwgInt32;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.DwgString;
import com.belvovio.search.internal.cad.core.imaging.system.collections.Generic.ObjectList;

public class SectionOptions {

    private DwgString flagA;
    private DwgInt32 secondaryTable;
    private DwgInt32 tertiaryTable;
    private DwgInt32 quaternaryTable;
    private ObjectList<DwgString> sectionList;
    private DwgString flagB;
    private DwgString flagList;
    private DwgInt32 quinaryTable;
    private DwgString flagC;
    private DwgString flagD;
    private SectionDataHolder sectionDataHolder;

    public SectionOptions() {
        flagA = new DwgString(1);
        secondaryTable = new DwgInt32(90);
        tertiaryTable = new DwgInt32(91);
        quaternaryTable = new DwgInt32(92);
        sectionList = new ObjectList<DwgString>();
        flagB = new DwgString(331);
        // flagList is built with the same number as flagA (1), so the two can be told apart only
        // by field, not by the number they carry.
        flagList = new DwgString(1);
        quinaryTable = new DwgInt32(93);
        flagC = new DwgString(2);
        flagD = new DwgString(3);
        // A fresh holder is built for each SectionOptions, so two option objects never start out
        // sharing one.
        sectionDataHolder = new SectionDataHolder();
    }

    public final SectionDataHolder getSectionDataHolder() {
        return sectionDataHolder;
    }

    public final DwgString getFlagA() {
        return flagA;
    }

    public final DwgInt32 getSecondaryTable() {
        return secondaryTable;
    }

    public final DwgInt32 getTertiaryTable() {
        return tertiaryTable;
    }

    public final DwgInt32 getQuaternaryTable() {
        return quaternaryTable;
    }

    /**
     * Returns the list created in the constructor, not a copy, so additions made through it change
     * this object.
     */
    public final ObjectList<DwgString> getSectionList() {
        return sectionList;
    }

    public final DwgString getFlagB() {
        return flagB;
    }

    public final DwgString getFlagList() {
        return flagList;
    }

    public final DwgInt32 getQuinaryTable() {
        return quinaryTable;
    }

    public final DwgString getFlagC() {
        return flagC;
    }

    public final DwgString getFlagD() {
        return flagD;
    }
}
