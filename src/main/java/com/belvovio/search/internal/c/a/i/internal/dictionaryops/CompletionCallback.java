/*
 * Callback that, when accepted, ignores the Integer it receives and has the page store of the
 * handler's owner run the operand array given at construction.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.ObjectArray;

class CompletionCallback extends Callback<Integer> {

    final ObjectArray operands;
    final ExecutionHandler handler;

    CompletionCallback(ExecutionHandler handler, ObjectArray operands) {
        this.handler = handler;
        this.operands = operands;
    }

    @Override
    public void accept(Integer integer) {
        this.handler.owner.getPageStore().runOperands(this.operands);
    }
}
