/*
 * Models a typed object with type code 64 holding nine tags created directly with new rather than
 * through TagFactory. They are five integer tags that all use 90, three boolean tags that all use
 * 290, and one string tag built with 1. Because these numbers repeat, the fields are told apart
 * only by which getter returns them, and each getter hands back the field itself.
 */
package com.belvovio.search.internal.cad.dwg.objects;

import com.belvovio.search.internal.c.a.i.internal.tables.TypedObject;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.BooleanTag;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.DwgInt32;
import com.belvovio.search.internal.cad.core.imaging.internal.tags.DwgString;

public class ObjectTableSet extends TypedObject {

    private DwgInt32 primaryTable;
    private DwgInt32 secondaryTable;
    private DwgInt32 tertiaryTable;
    private BooleanTag indexBuffer;
    private DwgString flagList;
    private DwgInt32 quaternaryTable;
    private DwgInt32 quinaryTable;
    private BooleanTag bufferA;
    private BooleanTag bufferB;

    public ObjectTableSet() {
        // Unlike the other TypedObject subclasses shown, this constructor never passes this object
        // to a factory; setTypeCode is the only call it makes on the base class.
        setTypeCode(64);

        // All five integer tags carry 90, so their order of declaration and their getter names are
        // the only things that distinguish them; swapping two assignments here would silently swap
        // their roles.
        primaryTable = new DwgInt32(90);
        secondaryTable = new DwgInt32(90);
        tertiaryTable = new DwgInt32(90);
        indexBuffer = new BooleanTag(290);
        flagList = new DwgString(1);
        quaternaryTable = new DwgInt32(90);
        quinaryTable = new DwgInt32(90);
        bufferA = new BooleanTag(290);
        bufferB = new BooleanTag(290);
    }

    public final DwgInt32 getPrimaryTable() {
        return primaryTable;
    }

    public final DwgInt32 getSecondaryTable() {
        return secondaryTable;
    }

    public final DwgInt32 getTertiaryTable() {
        return tertiaryTable;
    }

    public final BooleanTag getIndexBuffer() {
        return indexBuffer;
    }

    public final DwgString getFlagList() {
        return flagList;
    }

    public final DwgInt32 getQuaternaryTable() {
        return quaternaryTable;
    }

    public final DwgInt32 getQuinaryTable() {
        return quinaryTable;
    }

    public final BooleanTag getBufferA() {
        return bufferA;
    }

    public final BooleanTag getBufferB() {
        return bufferB;
    }
}
