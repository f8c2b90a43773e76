/*
 * Callback that appends each dictionary entry's key to a shared name buffer, pushes a PsName for
 * that key's span onto the operand stack, then stores the held array through the walker's page
 * store.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.objects.ObjectArray;
import com.belvovio.search.internal.c.a.i.internal.objects.PsName;
import com.belvovio.search.internal.c.a.i.internal.stack.OperandStack;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.DictionaryEntry;

class KeyWriter extends Callback<DictionaryEntry<String, Object>> {

    final PsName keyBuffer;
    final OperandStack context;
    final ObjectArray op;
    final DictionaryWalker parent;
    /**
     * Running total of the key lengths this writer has appended, used as each entry's start; for
     * keys "ab" then "xyz" the starts are 0 and 2 and it ends at 5. It counts only this writer's
     * appends.
     */
    private int keyOffset;

    KeyWriter(DictionaryWalker parent, PsName keyBuffer, OperandStack context, ObjectArray op) {
        this.parent = parent;
        this.keyBuffer = keyBuffer;
        this.context = context;
        this.op = op;
    }

    @Override
    public void accept(DictionaryEntry<String, Object> item) {
        int start = keyOffset;
        keyBuffer.append(item.getKey(), 0, item.getKey().length());
        keyOffset += item.getKey().length();
        // The name covers the key-length characters of keyBuffer just appended for this entry.
        PsName name = new PsName(keyBuffer, start, item.getKey().length());
        context.push(name);
        parent.outer.getPageStore().storeArray(op);
    }
}
