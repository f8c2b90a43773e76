/*
 * Factories for stack operators: each method returns a Runnable that, when run, works only on the
 * stack from getOperandStack, popping operands from the top and pushing results. The constructor
 * hands a new OperandContext to the superclass. Two operators work as a pair: one pushes a
 * MarkObject and another counts the entries before the first mark.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.convert.ListOps;
import com.belvovio.search.internal.c.a.i.internal.objects.MarkObject;
import com.belvovio.search.internal.c.a.i.internal.objects.ObjectArray;
import com.belvovio.search.internal.c.a.i.internal.context.OperandContext;
import com.belvovio.search.internal.c.a.i.internal.stack.OperandStack;
import com.belvovio.search.internal.c.a.i.internal.lang.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class StackCommands extends OperatorBase {

    public StackCommands() {
        super(new OperandContext());
    }

    public final Runnable newPopDiscard() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().pop();
            }
        };
    }

    public final Runnable newSwapTop() {
        return new Runnable() {
            @Override
            public void run() {
                // Pops the top and then the entry below it and pushes them back in that order, so
                // a stack a b with b on top becomes b a with a on top.
                Object top = getOperandStack().pop(), second = getOperandStack().pop();
                getOperandStack().push(top);
                getOperandStack().push(second);
            }
        };
    }

    public final Runnable newPushOne() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().duplicate(1);
            }
        };
    }

    public final Runnable newDupN() {
        return new Runnable() {
            @Override
            public void run() {
                // The count is popped before duplicate runs, so the count itself is not among the
                // duplicated entries.
                getOperandStack().duplicate(getOperandStack().popInt());
            }
        };
    }

    public final Runnable newRollN() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().rollDown(getOperandStack().popInt());
            }
        };
    }

    public final Runnable newPackArray() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack c = getOperandStack();
                // Operands sit as values, then len, then d on top: for v1 v2 v3 3 2, d is 2, len
                // is 3 and the three values are popped.
                int d = c.popInt();
                int len = c.popInt();
                ObjectList<Object> val = new ObjectList<Object>(SystemArray.asGenericList(c.popValues(len)));
                // A positive d goes to fill; zero and negative d go to trim with their absolute
                // value, so d = 0 trims by 0.
                if (d > 0) {
                    ListOps.fill(val, d);
                } else {
                    ListOps.trim(val, MathUtil.abs(d));
                }
                c.pushArray(new ObjectArray(val.toArray(new Object[0])));
            }
        };
    }

    public final Runnable newClearStack() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().clear();
            }
        };
    }

    public final Runnable newPushSize() {
        return new Runnable() {
            @Override
            public void run() {
                // The size is read before the push, so it does not include the pushed count.
                getOperandStack().pushInt(getOperandStack().size());
            }
        };
    }

    public final Runnable newPushEmpty() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(new MarkObject());
            }
        };
    }

    public final Runnable newResetCounter() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().resetCounter();
            }
        };
    }

    public final Runnable newCountUntil() {
        return new Runnable() {
            @Override
            public void run() {
                int cnt = 0;
                OperandStack c = getOperandStack();
                // next() is called in the loop condition, so counting stops at the first
                // MarkObject without counting it. With no mark, every entry is counted; for
                // iteration x, y, mark, z the count is 2.
                for (Iterator i = c.iterator(); i.hasNext() && !TypeUtils.isInstance(i.next(), MarkObject.class); ) {
                    cnt++;
                }
                // Nothing is popped; the count is pushed on top of the entries it scanned.
                c.pushInt(cnt);
            }
        };
    }
}
