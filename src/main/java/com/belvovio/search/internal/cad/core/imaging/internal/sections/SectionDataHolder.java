/*
 * Holds a fixed set of seventeen tag objects for one section record. Each is built once in the
 * constructor with its own number and handed out by reference through a getter. There are no
 * setters, so the fields are never reassigned after construction and no getter returns null. Tags
 * are created directly with new and get no owner, unlike the TypedObject classes that go through
 * TagFactory. SectionOptions builds one of these per instance, so a SectionSettings reaches it
 * through getSectionOptions().getSectionDataHolder().
 */
package com.belvovio.search.internal.cad.core.imaging.internal.sections;

import com.belvovio.search.internal.cad.core.imaging.internal.tags.Cell;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.Column;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.DwgInt32;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.DwgString;

public class SectionDataHolder {

    private DwgInt32 primaryTable;
    private DwgInt32 secondaryTable;
    private DwgInt32 tertiaryTable;
    private Column sectionHandle;
    private DwgString sectionFlagA;
    private DwgString sectionFlagB;
    private Cell sectionBlock;
    private DwgString sectionFlagC;
    private Column sectionCodeA;
    private Column sectionCodeB;
    private Column sectionCodeC;
    private Column sectionCodeD;

    private DwgString sectionFlagD;
    private Cell sectionBlockA;
    private Cell sectionBlockB;
    private Cell sectionBlockC;
    private DwgString sectionFlagE;

    /**
     * Every number used below appears only once in this holder (90, 91, 92, 63, 8, 6, 40, 1, 370,
     * 70, 71, 72, 2, 41, 42, 43, 3), so each tag can be matched to its field by number alone;
     * adding a tag with a repeated number would break that.
     */
    public SectionDataHolder() {
        primaryTable = new DwgInt32(90);
        secondaryTable = new DwgInt32(91);
        tertiaryTable = new DwgInt32(92);
        sectionHandle = new Column(63);
        sectionFlagA = new DwgString(8);
        sectionFlagB = new DwgString(6);
        sectionBlock = new Cell(40);
        sectionFlagC = new DwgString(1);
        sectionCodeA = new Column(370);
        sectionCodeB = new Column(70);
        sectionCodeC = new Column(71);
        sectionCodeD = new Column(72);

        sectionFlagD = new DwgString(2);
        sectionBlockA = new Cell(41);
        sectionBlockB = new Cell(42);
        sectionBlockC = new Cell(43);
        sectionFlagE = new DwgString(3);
    }

    /**
     * Every getter returns the field itself, not a copy, so changes a caller makes to the returned
     * tag are seen by everyone else holding this object.
     */
    public final DwgInt32 getPrimaryTable() {
        return primaryTable;
    }

    public final DwgInt32 getSecondaryTable() {
        return secondaryTable;
    }

    public final DwgInt32 getTertiaryTable() {
        return tertiaryTable;
    }

    public final Column getSectionHandle() {
        return sectionHandle;
    }

    public final DwgString getSectionFlagA() {
        return sectionFlagA;
    }

    public final DwgString getSectionFlagB() {
        return sectionFlagB;
    }

    public final Cell getSectionBlock() {
        return sectionBlock;
    }

    public final DwgString getSectionFlagC() {
        return sectionFlagC;
    }

    public final Column getSectionCodeA() {
        return sectionCodeA;
    }

    public final Column getSectionCodeB() {
        return sectionCodeB;
    }

    public final Column getSectionCodeC() {
        return sectionCodeC;
    }

    public final Column getSectionCodeD() {
        return sectionCodeD;
    }

    public final DwgString getSectionFlagD() {
        return sectionFlagD;
    }

    public final Cell getSectionBlockA() {
        return sectionBlockA;
    }

    public final Cell getSectionBlockB() {
        return sectionBlockB;
    }

    public final Cell getSectionBlockC() {
        return sectionBlockC;
    }

    public final DwgString getSectionFlagE() {
        return sectionFlagE;
    }
}
