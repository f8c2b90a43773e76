/*
 * Two operators: one calls pushCount with 2 and then pushes a new empty Dictionary2 above whatever
 * that adds, and the other discards the top operand.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.formats.rendering.engine.internal.objects.Dictionary2;

public class ResourceOperators extends OperatorBase {
    public final Runnable initFontDirectory() {
        return new Runnable() {
            public void run() {
                getOperandStack().pushCount(2);
                getOperandStack().push(new Dictionary2());
            }
        };
    }

    public final Runnable popFontValue() {
        return new Runnable() {
            public void run() {
                getOperandStack().pop();
            }
        };
    }
}
