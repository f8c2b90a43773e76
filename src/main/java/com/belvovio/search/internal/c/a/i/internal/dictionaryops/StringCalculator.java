/*
 * String operators for the same operand-stack machine. Each public method returns a Runnable that
 * pops its arguments, with the last argument on top and string operands cast to PsName, then
 * pushes its results. Test-like operators (startsWith, splitAround, scanToken) push a boolean
 * last, so a caller can branch on the top of the stack before using the values beneath it.
 * invokeWith feeds the characters of a popped string, one by one, through the page store's pages
 * to a CharWriter holding the stack and a popped operator array.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.core.engine.imaging.internal.parsing.ValueParser;
import com.belvovio.search.internal.core.engine.imaging.internal.objects.IndirectReference;
import com.belvovio.search.internal.core.engine.imaging.internal.objects.ObjectArray;
import com.belvovio.search.internal.core.engine.imaging.internal.objects.PsName;
import com.belvovio.search.internal.core.engine.imaging.internal.pages.DefaultPageStore;
import com.belvovio.search.internal.core.engine.imaging.internal.operands.OperandStack;
import com.belvovio.search.internal.core.engine.imaging.internal.scanning.TokenScanner;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.engine.imaging.internal.types.TypeUtils;

import java.util.Iterator;

public class StringCalculator extends OperatorBase {

    public StringCalculator() {
        // The page store given to the base class is the one invokeWith later iterates through
        // getPageStore.
        super(new DefaultPageStore());
    }

    /**
     * Replaces the popped int with a new PsName built from that int.
     */
    public final Runnable pushInt() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(new PsName(getOperandStack().popInt()));
            }
        };
    }

    /**
     * The operand is popped, not peeked, so its length replaces it on the stack.
     */
    public final Runnable pushLength() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(topLength());
            }
        };
    }

    /**
     * Expects the PsName beneath the index; pushes what arg.at(index) returns.
     */
    public final Runnable pickAt() {
        return new Runnable() {
            public void run() {
                int index = getOperandStack().popInt();
                PsName arg = (PsName) getOperandStack().pop();
                getOperandStack().push(arg.at(index));
            }
        };
    }

    /**
     * Takes three operands, with the target PsName deepest and the byte on top. It changes the
     * target in place and pushes nothing.
     */
    public final Runnable setByteAt() {
        return new Runnable() {
            public void run() {
                byte value = getOperandStack().popByte();
                int index = getOperandStack().popInt();
                PsName arg = (PsName) getOperandStack().pop();
                arg.setByte(index, value);
            }
        };
    }

    /**
     * The stack holds target, from, count with count on top. For example, from 2 and count 3 push
     * new PsName(target, 2, 3).
     */
    public final Runnable copyRange() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                int count = stack.popInt();
                int from = stack.popInt();
                PsName target = (PsName) stack.pop();
                stack.push(new PsName(target, from, count));
            }
        };
    }

    /**
     * Pops arg0 from the top, then start, then arg1, and calls arg1.copyInto with arg0's full
     * length as the count. Nothing is pushed.
     */
    public final Runnable insertAt() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                PsName arg0 = (PsName) stack.pop();
                int start = stack.popInt();
                PsName arg1 = (PsName) stack.pop();
                arg1.copyInto(arg0, start, arg0.length());
            }
        };
    }

    /**
     * The top operand is target and the one beneath is dest. The copy and the pushed PsName both
     * use dest's length, starting at offset 0.
     */
    public final Runnable duplicateRange() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                PsName target = (PsName) stack.pop();
                PsName dest = (PsName) stack.pop();
                target.copyInto(dest, 0, dest.length());
                stack.push(new PsName(target, 0, dest.length()));
            }
        };
    }

    /**
     * The operator array must be on top and the string beneath it.
     */
    public final Runnable invokeWith() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                ObjectArray operators = (ObjectArray) stack.pop();
                final String data = stack.popString();
                getPageStore().getPages().iterate(new Iterable<Character>() {
                    public Iterator<Character> iterator() {
                        return new Iterator<Character>() {

                            // The index moves forward in hasNext, not in next.
                            private int index = 0;
                            private char current;

                            // Advances to the next character and caches it for next().
                            public boolean hasNext() {
                                // Callers must call hasNext exactly once before each next. A
                                // second hasNext call skips a character, and next alone returns
                                // the cached character again, or '\0' before the first hasNext.
                                if (index < data.length()) {
                                    current = data.charAt(index++);
                                    return true;
                                }
                                return false;
                            }

                            public Character currentValue() {
                                return current;
                            }

                            public Character next() {
                                return currentValue();
                            }

                            public void remove() {
                                throw new UnsupportedOperationException();
                            }
                        };
                    }
                }, new CharWriter(stack, operators));
            }
        };
    }

    /**
     * With "foobar" under "foo", pushes "bar", then "foo", then true on top. On no match the
     * original PsName goes back under false.
     */
    public final Runnable startsWith() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                String startString = stack.popString();
                PsName arg = (PsName) stack.pop();
                String text = arg.text();

                if (StringHelper.startsWith(text, startString)) {
                    stack.push(new PsName(arg, startString.length(), text.length() - startString.length()));
                    stack.push(new PsName(arg, 0, startString.length()));
                    stack.push(true);
                } else {
                    stack.push(arg);
                    stack.push(false);
                }
            }
        };
    }

    /**
     * With "key=val" under "=", the match index is 3. The piece from offset 4 (after the match) is
     * pushed deepest, then "=", then the piece from offset 0 (before the match), then true. If
     * there is no match, the original PsName goes back under false.
     */
    public final Runnable splitAround() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                String search = stack.popString();
                PsName arg0 = (PsName) stack.pop();
                String text = arg0.text();
                int index = StringHelper.indexOf(text, search);
                if (index == -1) {
                    stack.push(arg0);
                    stack.push(false);
                } else {
                    String post = StringHelper.substring(text, 0, index);
                    String pre = StringHelper.substring(text, index + search.length(), text.length() - index - search.length());
                    stack.push(new PsName(pre));
                    stack.push(new PsName(search));
                    stack.push(new PsName(post));
                    stack.push(true);
                }
            }
        };
    }

    public final Runnable scanToken() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                TokenScanner scanner = new TokenScanner(stack.popString());
                // This one-element array is an out-parameter that tryNextToken fills with the
                // token text.
                String[] token = new String[1];
                boolean found = scanner.tryNextToken(token);
                if (found) {
                    PsName text = new PsName(scanner.currentText());
                    // The raw token is converted into a stack value by ValueParser, and the
                    // scanner's text is pushed beneath it.
                    Object value = ValueParser.parse(token[0]);
                    stack.push(text);
                    stack.push(value);
                }
                // The flag is pushed in both branches, so it is always topmost. On failure it is
                // the only thing pushed in place of the source string.
                stack.push(found);
            }
        };
    }

    private int topLength() {
        return lengthOf(getOperandStack().pop());
    }

    /**
     * Anything that is not a PsName is cast to IndirectReference, so any other type throws
     * ClassCastException.
     */
    private static int lengthOf(Object obj) {
        return TypeUtils.isInstanceOf(obj, PsName.class)
                ? ((PsName)obj).length()
                : ((IndirectReference)obj).text().length();
    }
}
