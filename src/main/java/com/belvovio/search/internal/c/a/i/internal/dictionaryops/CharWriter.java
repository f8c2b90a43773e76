/*
 * Callback that turns each Character item into a byte on an operand stack, then stores the held
 * array through the owner's page store.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.objects.ObjectArray;
import com.belvovio.search.internal.c.a.i.internal.stack.OperandStack;

class CharWriter extends Callback {

    final OperandStack context;
    final ObjectArray op;
    final WriterOwner parent;

    CharWriter(WriterOwner parent, OperandStack context, ObjectArray op) {
        this.parent = parent;
        this.context = context;
        this.op = op;
    }

    public void writeByte(Character item) {
        // The cast keeps only the low 8 bits: char 0x41 and char 0x141 both push 65, and 0xE9
        // pushes -23.
        context.push((byte) item.charValue());
        parent.outer.getPageStore().storeArray(op);
    }

    @Override
    public void accept(Object item) {
        writeByte((Character) item);
    }
}
