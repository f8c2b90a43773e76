/*
 * Control operators that execute stack values. A generic dispatcher picks an action from the
 * runtime type of the popped value. Conditional selectors choose between procedure arrays, and
 * looping operators hand a callback to the page store's loop runner. Other operators call save and
 * restore on its control state, and three always throw. Operands are popped top first, so a
 * procedure argument is pushed last. All execution goes through the page store, apart from
 * Procedure values, which run themselves.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.vendor.library.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.vendor.library.engine.internal.objects.ExecutionState;
import com.belvovio.search.internal.vendor.library.engine.internal.objects.ObjectArray;
import com.belvovio.search.internal.vendor.library.engine.internal.objects.Procedure;
import com.belvovio.search.internal.vendor.library.engine.internal.objects.PsName;
import com.belvovio.search.internal.vendor.library.engine.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.vendor.library.engine.internal.typing.TypeUtils;

public class DispatchOps extends OperatorBase {

    public final Runnable dispatchValueOp() {
        return new Runnable() {
            @Override
            public void run() {
                // The type tests run in order and the first match wins. A value that matches none
                // falls through to pushObjectResult, so it is executed as well rather than left on
                // the stack.
                Object item = getOperandStack().pop();
                if (TypeUtils.isInstance(item, PsName.class)) {
                    dispatchName((PsName) item);
                } else if (TypeUtils.isInstance(item, ObjectArray.class)) {
                    dispatchEntry((ObjectArray) item);
                } else if (TypeUtils.isInstance(item, Procedure.class)) {
                    runGroup((Procedure) item);
                } else if (TypeUtils.isInstance(item, ExecutionState.class)) {
                    dispatchCommand((ExecutionState) item);
                } else {
                    pushObjectResult(item);
                }
            }
        };
    }

    public final Runnable selectIfTrueOp() {
        return new Runnable() {
            @Override
            public void run() {
                ObjectArray action = (ObjectArray) getOperandStack().pop();
                // The action sits above the condition, so callers push the boolean first. A
                // condition that is not a Boolean fails the cast before anything runs.
                boolean condition = (Boolean) getOperandStack().pop();
                if (condition) {
                    getPageStore().execute(action);
                }
            }
        };
    }

    public final Runnable selectConditionalOp() {
        return new Runnable() {
            @Override
            public void run() {
                ObjectArray falseAction = (ObjectArray) getOperandStack().pop();
                ObjectArray trueAction = (ObjectArray) getOperandStack().pop();
                // Operands from bottom to top are condition, true action and false action, and
                // exactly one of the two actions runs.
                Boolean condition = (Boolean) getOperandStack().pop();
                getPageStore().execute(condition ? trueAction : falseAction);
            }
        };
    }

    public final Runnable rollOp() {
        return new Runnable() {
            @Override
            public void run() {
                ObjectArray onComplete = (ObjectArray) getOperandStack().pop();
                int first = getOperandStack().popInt();
                int second = getOperandStack().popInt();
                int count = getOperandStack().popInt();
                // For a stack of 10 2 5 proc, bottom to top, runFor receives count 10, first 5 and
                // second 2 with the flag true. The two middle integers reach runFor in the reverse
                // of their push order.
                getPageStore().getLoopRunner().runFor(count, first, second, true, new RollCallback(this, onComplete));
            }
        };
    }

    public final Runnable forEachOp() {
        return new Runnable() {
            @Override
            public void run() {
                ObjectArray onComplete = (ObjectArray) getOperandStack().pop();
                int iterationCount = getOperandStack().popInt();
                // Only a count and a callback array are taken. For a count of 4, runFor is called
                // with 0, 4, 1 and false.
                getPageStore().getLoopRunner().runFor(0, iterationCount, 1, false, new CompletionCallback(this, onComplete));
            }
        };
    }

    public final Runnable execOp() {
        return new Runnable() {
            @Override
            public void run() {
                // task is final so the inner Runnable can capture it. How often that Runnable, and
                // so the task, runs is left to the loop runner.
                final ObjectArray task = (ObjectArray) getOperandStack().pop();
                getPageStore().getLoopRunner().runLoop(new Runnable() {
                    @Override
                    public void run() {
                        getPageStore().execute(task);

                    }
                });
            }
        };
    }

    public final Runnable beginSaveOp() {
        return new Runnable() {
            @Override
            public void run() {
                getPageStore().getControlState().beginSave();
            }
        };
    }

    public final Runnable endSaveOp() {
        return new Runnable() {
            @Override
            public void run() {
                getPageStore().getControlState().endSave();
            }
        };
    }

    public final Runnable pushResultOp() {
        return new Runnable() {
            @Override
            public void run() {
                final ObjectArray action = (ObjectArray) getOperandStack().pop();

                getPageStore().execute(action);
                // The result is read only after execute returns, so it reflects what the action
                // left in the control state.
                getOperandStack().push(getPageStore().getControlState().getResult());
            }
        };
    }

    public final Runnable unsupportedOpA() {
        return new Runnable() {
            @Override
            public void run() {
                // The exception is thrown when the returned Runnable runs, not when it is created,
                // so obtaining these operators succeeds.
                throw new NotSupportedException();
            }
        };
    }

    public final Runnable unsupportedOpB() {
        return new Runnable() {
            @Override
            public void run() {
                throw new NotSupportedException();
            }
        };
    }

    public final Runnable restoreStateOp() {
        return new Runnable() {
            @Override
            public void run() {
                getPageStore().getControlState().restoreState();
            }
        };
    }

    public final Runnable unsupportedOpC() {
        return new Runnable() {
            @Override
            public void run() {
                throw new NotSupportedException();
            }
        };
    }

    // Executable names are run, literal ones are pushed back.
    private void dispatchName(final PsName value) {
        if (value.isExecutable()) {
            getPageStore().executeString(value);
        } else {
            getOperandStack().push(value);
        }
    }

    private void dispatchEntry(final ObjectArray value) {
        // Arrays go straight to the page store's execute, the same call the conditional operators
        // use.
        getPageStore().execute(value);
    }

    private void runGroup(final Procedure value) {
        // Procedures run through their own execute rather than through the page store.
        value.execute();
    }

    private void dispatchCommand(final ExecutionState value) {
        getPageStore().executeState(value);
    }

    // Any other value is wrapped in a one-element list and executed.
    private void pushObjectResult(final Object value) {
        ObjectList<Object> batch = new ObjectList<Object>();
        batch.addItem(value);
        getPageStore().execute(batch);
    }
}
