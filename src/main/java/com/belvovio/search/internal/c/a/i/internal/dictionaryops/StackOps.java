/*
 * Operators that convert, copy or inspect single stack values. The handler operators call
 * pushTypedOperand, which runs a callback only when the top value is an Entry and always pushes
 * the value back. The three filter operators call anyMatches, which consumes the value and pushes
 * a boolean in its place. describeValue and copyName turn names, references and procedures into
 * text or references.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.vendor.library.engine.internal.functional.Operations;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.convert.ValueConverter;
import com.belvovio.search.internal.vendor.library.engine.internal.objects.Entry;
import com.belvovio.search.internal.vendor.library.engine.internal.objects.IndirectReference;
import com.belvovio.search.internal.vendor.library.engine.internal.objects.Procedure;
import com.belvovio.search.internal.vendor.library.engine.internal.objects.PsName;
import com.belvovio.search.internal.vendor.library.engine.internal.formatting.ValueFormatter;
import com.belvovio.search.internal.vendor.library.engine.internal.typing.TypeUtils;

public class StackOps extends OperatorBase {

    public final Runnable toStringOp() {
        return new Runnable() {
            @Override
            public void run() {
                // Any value is accepted. Its formatted text is wrapped in a new IndirectReference
                // rather than pushed as a plain string.
                String stringForm = ValueFormatter.format(getOperandStack().pop());
                getOperandStack().push(new IndirectReference(stringForm));
            }
        };
    }

    public final Runnable pushOperandOp() {
        return new Runnable() {
            @Override
            public void run() {
                // Each handler operator builds its callback with this anonymous Runnable as the
                // argument. A top value that is not an Entry is pushed back untouched.
                pushTypedOperand(new ClearFlagHandler(this));
            }
        };
    }

    public final Runnable pushNullOp() {
        return new Runnable() {
            @Override
            public void run() {
                pushTypedOperand(new SetFlagHandler(this));
            }
        };
    }

    public final Runnable duplicateTopOp() {
        return new Runnable() {
            @Override
            public void run() {
                // The stack grows by one, with the former top value present twice.
                getOperandStack().push(getOperandStack().peek());
            }
        };
    }

    public final Runnable appendStringOp() {
        return new Runnable() {
            @Override
            public void run() {
                // Operands from bottom to top are the value to describe and then the target name.
                // The suffix is written into the target from offset 0. For a suffix of "abc", the
                // pushed PsName is built from the target, 0 and 3.
                PsName target = (PsName) getOperandStack().pop();
                String suffix = describeValue(getOperandStack().pop());
                target.write(suffix, 0, suffix.length());
                getOperandStack().push(new PsName(target, 0, suffix.length()));
            }
        };
    }

    public final Runnable duplicateStackOp() {
        return new Runnable() {
            @Override
            public void run() {
                // The top is popped with popInt and pushed straight back. The stack depth is
                // unchanged and the top becomes whatever popInt returned.
                getOperandStack().push(getOperandStack().popInt());
            }
        };
    }

    public final Runnable copyNameOp() {
        return new Runnable() {
            @Override
            public void run() {
                // A top value that is not a PsName fails the cast, and nothing is pushed.
                getOperandStack().push(copyName((PsName) getOperandStack().pop()));
            }
        };
    }

    public final Runnable filterByTypeOp() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(anyMatches(new Operations.UnaryOperation<Entry, Boolean>() {
                    @Override
                    public Boolean apply(Entry entry) {
                        // This pushes true only for an Entry whose executable flag is set. Any
                        // other value yields false.
                        return entry.isExecutable();
                    }
                }));
            }
        };
    }

    public final Runnable filterByModeOp() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(anyMatches(new Operations.UnaryOperation<Entry, Boolean>() {
                    @Override
                    public Boolean apply(Entry entry) {
                        // Access values 3 and 2 both count as a match, while filterIsThreeOp below
                        // accepts only 3.
                        return entry.getAccess() == 3 || entry.getAccess() == 2;
                    }
                }));
            }
        };
    }

    public final Runnable filterIsThreeOp() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(anyMatches(new Operations.UnaryOperation<Entry, Boolean>() {
                    @Override
                    public Boolean apply(Entry entry) {
                        return entry.getAccess() == 3;
                    }
                }));
            }
        };
    }

    public final Runnable popAndApplyOp() {
        return new Runnable() {
            @Override
            public void run() {
                pushTypedOperand(new SetLevelOneHandler(this));
            }
        };
    }

    public final Runnable pushCopyOp() {
        return new Runnable() {
            @Override
            public void run() {
                pushTypedOperand(new SetLevelTwoHandler(this));
            }
        };
    }

    public final Runnable pushMarkerOp() {
        return new Runnable() {
            @Override
            public void run() {
                pushTypedOperand(new SetLevelZeroHandler(this));
            }
        };
    }

    // Applies the processor to the top operand when it is an entry, then puts the operand back.
    private void pushTypedOperand(Callback<Entry> processor) {
        Object top = getOperandStack().pop();
        Entry entryValue = TypeUtils.tryCast(top, Entry.class);
        if (entryValue != null) {
            processor.invoke(entryValue);
        }

        getOperandStack().push(top);
    }

    /**
     * The operand is popped whether or not it is an Entry. Because of the short-circuit, op is
     * never called when the value is not an Entry.
     */
    private boolean anyMatches(Operations.UnaryOperation<Entry, Boolean> op) {
        Entry entryValue = TypeUtils.tryCast(getOperandStack().pop(), Entry.class);
        return entryValue != null && op.apply(entryValue);
    }

    // Text form of a value; values without one get a fixed placeholder.
    private static String describeValue(Object object) {
        if (TypeUtils.isInstance(object, PsName.class)) {
            return ((PsName) object).getText();
        }

        if (TypeUtils.isInstance(object, IndirectReference.class)) {
            return ((IndirectReference) object).getName();
        }

        if (TypeUtils.isInstance(object, Procedure.class)) {
            return ((Procedure) object).getLabel();
        }

        // The checks run in order: name, reference, procedure, then number. A numeric value is
        // rendered with toString.
        return ValueConverter.isNumeric(object) ? object.toString() : "--nostringval---";
    }

    private static IndirectReference copyName(PsName name) {
        IndirectReference result = new IndirectReference(name.getText());
        // Only the text and the executable flag carry over to the new reference.
        result.setExecutable(name.isExecutable());
        return result;
    }
}
