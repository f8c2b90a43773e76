/*
 * Adds to Entity a Point3D built from group codes 210, 220 and 230, returned by getExtentRange.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

public abstract class ExtendedEntity extends Entity implements ColorBlender {
    public ExtendedEntity(){
        this.extentRange = Point3D.create(210, 220, 230);
    }

    private Point3D extentRange;

    public final Point3D getExtentRange(){
        return this.extentRange;
    }
}
