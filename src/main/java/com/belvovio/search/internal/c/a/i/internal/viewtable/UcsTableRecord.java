/*
 * Holds one UCS record, with scalar tags from TagFactory.create and point values built by
 * Point3D.of, all under the subclass name "AcDbUCSTableRecord". Each point is created from three
 * integer codes and then attached to this record. Every accessor returns the tag or point object
 * itself rather than an unwrapped value, so callers read and write through those objects.
 */
package com.belvovio.search.internal.c.a.i.internal.viewtable;

import com.belvovio.search.internal.lib.cad.core.internal.tags.Cell;
import com.belvovio.search.internal.lib.cad.core.internal.tags.Column;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgString;
import com.belvovio.search.internal.lib.cad.core.internal.tags.TagFactory;
import com.belvovio.search.internal.c.a.i.internal.tables.Point3D;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedObject;

public class UcsTableRecord extends NamedObject {
    private DwgString name;
    private Column flags;
    private Point3D origin;
    private Point3D xAxis;
    private Point3D yAxis;
    private Column orthographicType;
    private Cell elevation;
    private DwgString orthographicViewHandle;
    private Column orthographicViewType;
    private Point3D orthographicOrigin;

    public UcsTableRecord() {
        String subclass = "AcDbUCSTableRecord";
        this.name = (DwgString) TagFactory.create(2, this, subclass);
        this.flags = (Column) TagFactory.create(70, this, subclass);
        // Point3D.of takes three integer codes, and attach then passes the subclass name and this
        // record. Each point field is built this same two-step way.
        this.origin = Point3D.of(10, 20, 30);
        this.origin.attach(subclass, this);
        this.xAxis = Point3D.of(11, 21, 31);
        this.xAxis.attach(subclass, this);
        this.yAxis = Point3D.of(12, 22, 32);
        this.yAxis.attach(subclass, this);
        // Scalar tags are created between the points in the same order as the assignments here.
        this.orthographicType = (Column) TagFactory.create(79, this, subclass);
        this.elevation = (Cell) TagFactory.create(146, this, subclass);
        this.orthographicViewHandle = (DwgString) TagFactory.create(346, this, subclass);
        this.orthographicViewType = (Column) TagFactory.create(71, this, subclass);
        this.orthographicOrigin = Point3D.of(13, 23, 33);
        this.orthographicOrigin.attach(subclass, this);
    }

    /**
     * Returns the DwgString itself, not the name text, unlike the other records' getName.
     */
    public final DwgString getName() {
        return this.name;
    }

    public final Column getFlags() {
        return this.flags;
    }

    public final Point3D getOrigin() {
        return this.origin;
    }

    public final Point3D getXAxis() {
        return this.xAxis;
    }

    public final Point3D getYAxis() {
        return this.yAxis;
    }

    public final Column getOrthographicType() {
        return this.orthographicType;
    }

    public final Cell getElevation() {
        return this.elevation;
    }

    public final DwgString getOrthographicViewHandle() {
        return this.orthographicViewHandle;
    }

    public final Column getOrthographicViewType() {
        return this.orthographicViewType;
    }

    /**
     * Built last in the constructor, after the orthographic view tags.
     */
    public final Point3D getOrthographicOrigin() {
        return this.orthographicOrigin;
    }
}
