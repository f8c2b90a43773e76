/*
 * Operator factories that move a flag between the operand stack and the context: one pops it and
 * sets it, the other reads it and pushes it.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

public class FlagCommands extends OperatorBase {

    public final Runnable newSetFlag() {
        return new Runnable() {
            @Override
            public void run() {
                // Throws ClassCastException if the popped operand is not a Boolean.
                getContext().setFlagValue((Boolean) getOperandStack().pop());
            }
        };
    }

    public final Runnable newGetFlag() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(getContext().getFlagValue());
            }
        };
    }
}
