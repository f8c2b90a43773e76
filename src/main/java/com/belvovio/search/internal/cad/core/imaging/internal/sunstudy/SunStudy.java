/*
 * Builds a typed object with type code 81 whose twenty-five scalar tags all come from TagFactory
 * under the "AcDbSunStudy" name. It also holds two lists created here: one of SunStudyPair entries
 * and one of BooleanTag entries. Every field is set once in the constructor and returned by
 * reference, so callers read and change the tags in place rather than replacing them. Construction
 * order matters because the object is handed to the factory while it is still only partly built.
 */
package com.belvovio.search.internal.cad.core.imaging.internal.sunstudy;

import com.belvovio.search.internal.c.a.i.internal.tables.TypedObject;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.BooleanTag;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.Cell;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.Column;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.DwgInt32;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.DwgString;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.TagFactory;
import com.belvovio.search.internal.cad.core.imaging.system.collections.Generic.ObjectList;

public class SunStudy extends TypedObject {

    private DwgInt32 primaryTable;
    private DwgString versionFlag;
    private DwgString flagA;
    private Column modeFlag;
    private DwgString flagList;
    private BooleanTag bufferA;
    private DwgString flagC;
    private BooleanTag bufferB;
    private DwgInt32 secondaryTable;
    private BooleanTag bufferC;
    private DwgInt32 tertiaryTable;
    private DwgInt32 quaternaryTable;
    private DwgInt32 quinaryTable;
    private Column sunFlag;
    /**
     * Created directly with new rather than through TagFactory, so it is never passed this object
     * the way the scalar tags are.
     */
    private ObjectList<BooleanTag> bufferList;
    private DwgString flagD;
    private DwgString flagE;
    private DwgString flagF;
    private Column codeA;
    private Column codeB;
    private Column codeC;
    private Column codeD;
    /**
     * A Cell tag built from 40; despite the name, it has no type relation to the SectionSettings
     * class.
     */
    private Cell sectionSettings;
    private BooleanTag bufferD;
    private BooleanTag bufferE;
    private DwgString flagG;
    /**
     * Holds SunStudyPair entries; each pair carries two string tags built with the same number.
     */
    private ObjectList<SunStudyPair> solidList;

    public SunStudy() {
        // Set first, so the type code is already in place on the object each factory call below
        // receives.
        setTypeCode(81);

        // Each call hands the factory this object while its constructor is still running, so any
        // field assigned later in this constructor is still null at that moment. Each cast must
        // also match what the factory returns for that number; here 90 must yield a DwgInt32, and
        // a mismatch throws ClassCastException during construction.
        primaryTable = (DwgInt32) TagFactory.create(
                90, this, "AcDbSunStudy");
        versionFlag = (DwgString) TagFactory.create(
                1, this, "AcDbSunStudy");
        flagA = (DwgString) TagFactory.create(
                2, this, "AcDbSunStudy");
        modeFlag = (Column) TagFactory.create(
                70, this, "AcDbSunStudy");
        flagList = (DwgString) TagFactory.create(
                3, this, "AcDbSunStudy");
        // The numbers 290 to 294 are all cast to BooleanTag and 340 to 343 to DwgString, so the
        // factory must produce those types for those ranges.
        bufferA = (BooleanTag) TagFactory.create(
                290, this, "AcDbSunStudy");
        flagC = (DwgString) TagFactory.create(
                4, this, "AcDbSunStudy");
        bufferB = (BooleanTag) TagFactory.create(
                291, this, "AcDbSunStudy");
        secondaryTable = (DwgInt32) TagFactory.create(
                91, this, "AcDbSunStudy");
        // The pair list is created between the 91 and 292 factory calls. It is therefore non-null
        // from the bufferC call onward but still null during the nine calls above it.
        solidList = new ObjectList<SunStudyPair>();
        bufferC = (BooleanTag) TagFactory.create(
                292, this, "AcDbSunStudy");
        tertiaryTable = (DwgInt32) TagFactory.create(
                93, this, "AcDbSunStudy");
        quaternaryTable = (DwgInt32) TagFactory.create(
                94, this, "AcDbSunStudy");
        quinaryTable = (DwgInt32) TagFactory.create(
                95, this, "AcDbSunStudy");
        sunFlag = (Column) TagFactory.create(
                73, this, "AcDbSunStudy");
        // Assigned after the 73 call and before 340, so bufferList is null during every factory
        // call above this line.
        bufferList = new ObjectList<BooleanTag>();
        flagD = (DwgString) TagFactory.create(
                340, this, "AcDbSunStudy");
        flagE = (DwgString) TagFactory.create(
                341, this, "AcDbSunStudy");
        flagF = (DwgString) TagFactory.create(
                342, this, "AcDbSunStudy");
        // codeA to codeD take 74 to 77 in step with their letters, continuing the Column numbers
        // after sunFlag's 73.
        codeA = (Column) TagFactory.create(
                74, this, "AcDbSunStudy");
        codeB = (Column) TagFactory.create(
                75, this, "AcDbSunStudy");
        codeC = (Column) TagFactory.create(
                76, this, "AcDbSunStudy");
        codeD = (Column) TagFactory.create(
                77, this, "AcDbSunStudy");
        sectionSettings = (Cell) TagFactory.create(
                40, this, "AcDbSunStudy");
        bufferD = (BooleanTag) TagFactory.create(
                293, this, "AcDbSunStudy");
        bufferE = (BooleanTag) TagFactory.create(
                294, this, "AcDbSunStudy");
        flagG = (DwgString) TagFactory.create(
                343, this, "AcDbSunStudy");
    }

    /**
     * Returns the live list, so pairs added by a caller become part of this object.
     */
    public final ObjectList<SunStudyPair> getSolidList() {
        return solidList;
    }

    public final DwgString getVersionFlag() {
        return versionFlag;
    }

    public final DwgString getFlagA() {
        return flagA;
    }

    public final Column getModeFlag() {
        return modeFlag;
    }

    public final DwgString getFlagList() {
        return flagList;
    }

    public final BooleanTag getBufferA() {
        return bufferA;
    }

    public final DwgString getFlagC() {
        return flagC;
    }

    public final BooleanTag getBufferB() {
        return bufferB;
    }

    public final DwgInt32 getSecondaryTable() {
        return secondaryTable;
    }

    public final BooleanTag getBufferC() {
        return bufferC;
    }

    public final DwgInt32 getTertiaryTable() {
        return tertiaryTable;
    }

    public final DwgInt32 getQuaternaryTable() {
        return quaternaryTable;
    }

    public final DwgInt32 getQuinaryTable() {
        return quinaryTable;
    }

    public final Column getSunFlag() {
        return sunFlag;
    }

    public final ObjectList<BooleanTag> getBufferList() {
        return bufferList;
    }

    public final DwgString getFlagD() {
        return flagD;
    }

    public final DwgString getFlagE() {
        return flagE;
    }

    public final DwgString getFlagF() {
        return flagF;
    }

    public final Column getCodeA() {
        return codeA;
    }

    public final Column getCodeB() {
        return codeB;
    }

    public final Column getCodeC() {
        return codeC;
    }

    public final Column getCodeD() {
        return codeD;
    }

    public final Cell getSectionSettings() {
        return sectionSettings;
    }

    public final BooleanTag getBufferD() {
        return bufferD;
    }

    public final BooleanTag getBufferE() {
        return bufferE;
    }

    public final DwgString getFlagG() {
        return flagG;
    }

    public final DwgInt32 getPrimaryTable() {
        return primaryTable;
    }
}
