/*
 * Callback that pushes each received item onto the operand stack of its handler's outer object
 * and, after every single push, stores the held array through that object's page store.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.objects.ObjectArray;

class ResultPusher extends Callback<Object> {

    final ObjectArray op;
    final ResultHandler parent;

    ResultPusher(ResultHandler parent, ObjectArray op) {
        this.parent = parent;
        this.op = op;
    }

    @Override
    public void accept(Object item) {
        parent.outer.getOperandStack().push(item);
        parent.outer.getPageStore().storeArray(op);
    }
}
