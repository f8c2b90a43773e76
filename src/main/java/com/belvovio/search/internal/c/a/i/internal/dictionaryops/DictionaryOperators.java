/*
 * Builds Runnables for dictionary-stack operators. They move a dictionary from the operand stack
 * onto the page store's dictionary stack, push the current dictionary back as an operand, drop the
 * top operand, or push a new empty Dictionary2. Both stacks are looked up from the context each
 * time a Runnable runs.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.shaded.imaging.core.internal.objects.Dictionary2;

public class DictionaryOperators extends OperatorBase {

    public final Runnable storeDictionaryEntry() {
        return new Runnable() {
            @Override
            public void run() {
                // The operand is popped before the cast, so a top operand that is not a
                // Dictionary2 is removed and then throws ClassCastException.
                DictionaryOperators.this.getPageStore().getDictionaryStack().push((Dictionary2) DictionaryOperators.this.getOperandStack().pop());
            }
        };
    }

    public final Runnable pushStoredValue() {
        return new Runnable() {
            @Override
            public void run() {
                DictionaryOperators.this.getOperandStack().push(DictionaryOperators.this.getPageStore().getDictionaryStack().getCurrent());
            }
        };
    }

    public final Runnable discardOperand() {
        return new Runnable() {
            @Override
            public void run() {
                DictionaryOperators.this.getOperandStack().pop();
            }
        };
    }

    public final Runnable pushNewDictionary() {
        return new Runnable() {
            @Override
            public void run() {
                DictionaryOperators.this.getOperandStack().push(new Dictionary2());
            }
        };
    }
}
