/*
 * Sets type code 1 at construction, which also sets typeName through TypedObject.setTypeCode, and
 * keeps a list of DxfValue entities returned by reference.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.imaging.internal.tags.DxfValue;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

public class ObjectCollection extends TypedObject{
    public  ObjectCollection(){
        this.setTypeCode(1);
        this.entities = new ObjectList<>();
    }

    private ObjectList<DxfValue> entities ;

    public final ObjectList<DxfValue> getEntities() { return this.entities; }
}
