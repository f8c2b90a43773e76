/*
 * Bridges dictionary enumeration to running a procedure: for each entry it pushes the key and then
 * the value onto the owner's operand stack, so the value is on top, and runs the stored procedure
 * array through the owner's page store.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.external.page.postscript.internal.objects.ObjectArray;

import java.util.Map;

class EntryCallback extends Callback {
    
    EntryCallback(DictionaryOperators2 owner, ObjectArray array) {
        this.owner = owner;
        this.array = array;
    }

    final ObjectArray array;
    final DictionaryOperators2 owner;

    public void pushEntry(Map.Entry<Object, Object> entry) {
        owner.getOperandStack().push(entry.getKey());
        owner.getOperandStack().push(entry.getValue());
        owner.getPageStore().execute(array);
    }

    /**
     * Casts each enumerated item to Map.Entry; an item of any other type fails with
     * ClassCastException.
     */
    @Override
    public void invoke(Object item) {
        this.pushEntry((Map.Entry<Object, Object>) item);
    }

}
