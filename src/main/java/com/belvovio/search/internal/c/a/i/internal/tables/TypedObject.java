/*
 * Base for objects identified by an integer type code, owning a list of ObjectNode that starts
 * empty.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.imaging.internal.db.ObjectTypeCode;
import com.belvovio.search.internal.imaging.system.EnumHelper;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

public abstract class TypedObject extends NamedObject {
    public TypedObject() {
       this.objects = new ObjectList<ObjectNode>();
    }

    private ObjectList<ObjectNode> objects;
    private int typeCode;

    public final int getTypeCode() { return this.typeCode; }

    /**
     * Stores the code and writes its ObjectTypeCode name into typeName, so subclasses call this
     * from their constructors (1 and 3 here) to keep both in step.
     */
    public final void setTypeCode(int typeCode) {
        typeName.setValue(EnumHelper.toString(ObjectTypeCode.class, typeCode));
        this.typeCode = typeCode;
    }

    public final ObjectList<ObjectNode> getObjects() { return this.objects; }
}
