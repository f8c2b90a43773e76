/*
 * Holds TypedObject items and implements deepClone by building a new EntityList and filling it, in
 * enumeration order, with the same items.
 */
package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.tables.TypedObject;

import java.util.Iterator;

/**
 * Entities  list.
 */
public class EntityList extends com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<TypedObject> implements DeepCloneable {

    @Override
    public final Object deepClone() {
        EntityList result = new EntityList();

        Iterator<TypedObject> objEnum = getEnumerator();
        while (objEnum.hasNext()) {
            TypedObject obj = objEnum.next();
            // Each element goes to addItem as it is; deepClone is not called on the elements
            // themselves.
            result.addItem(obj);
        }
        return result;
    }
}
