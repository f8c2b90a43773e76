/*
 * Implements PostScript-style dictionary operators as Runnable factories: each method returns a
 * fresh Runnable that, when run, pops its operands from the operand stack reached through
 * getOperandStack() and pushes any results back. Dictionaries on the dictionary stack are reached
 * through getNameResolver(), which supplies the current dictionary, lookup, storing, and push and
 * pop of dictionaries. Operands must already be on the stack in the order each Runnable pops them,
 * top first. An operand of the wrong type fails at the Dictionary2 or ObjectArray cast with a
 * ClassCastException. Iterating over entries goes through the page store's enumerator and
 * EntryCallback, which pushes onto this instance's stack again.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.external.page.postscript.internal.Exceptions.PsException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.external.page.postscript.internal.objects.Dictionary2;
import com.belvovio.search.internal.external.page.postscript.internal.objects.IndirectReference;
import com.belvovio.search.internal.external.page.postscript.internal.objects.MarkObject;
import com.belvovio.search.internal.external.page.postscript.internal.objects.ObjectArray;
import com.belvovio.search.internal.external.page.postscript.internal.objects.PsName;
import com.belvovio.search.internal.external.page.postscript.internal.stacks.OperandStack;
import com.belvovio.search.internal.external.page.postscript.internal.types.TypeUtils;

import java.util.Iterator;

public class DictionaryOperators2 extends OperatorBase {

    /**
     * A new OperandStack is built for each instance and handed to OperatorBase; the Runnables
     * below reach it only through getOperandStack().
     */
    public DictionaryOperators2() {
        super(new OperandStack());
    }

    /**
     * Pushes the MarkObject that popToMark in buildDictionaryFromArray later uses as the boundary
     * of a run of keys and values.
     */
    public final Runnable pushMark() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(new MarkObject());
            }
        };
    }

    /**
     * Pops everything above the nearest mark as an array and converts it with arrayToDictionary,
     * which reads the elements as alternating key and value.
     */
    public final Runnable buildDictionaryFromArray() {
        return new Runnable() {
            @Override
            public void run() {
                Object[] array = getOperandStack().popToMark();
                getOperandStack().push(arrayToDictionary(array));
            }
        };
    }

    /**
     * Pops and discards one operand, then pushes a new empty Dictionary2; the popped value has no
     * effect on the dictionary.
     */
    public final Runnable beginDictionary() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().pop();
                getOperandStack().push(new Dictionary2());
            }
        };
    }

    /**
     * Pops a dictionary and pushes its entry count; a non-dictionary operand fails at the cast.
     */
    public final Runnable pushDictionaryCount() {
        return new Runnable() {
            @Override
            public void run() {
                Dictionary2 dict = (Dictionary2) getOperandStack().pop();
                getOperandStack().push(dict.getCount());
            }
        };
    }

    /**
     * Pops and discards one operand and always pushes Integer.MAX_VALUE (2147483647), whatever
     * that operand was.
     */
    public final Runnable pushMaxInteger() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().pop();
                getOperandStack().push(Integer.MAX_VALUE);
            }
        };
    }

    /**
     * Moves the popped dictionary from the operand stack to the name resolver; popDictionaryStack
     * removes it again.
     */
    public final Runnable pushDictionaryStack() {
        return new Runnable() {
            @Override
            public void run() {
                Dictionary2 dict = (Dictionary2) getOperandStack().pop();
                getNameResolver().push(dict);
            }
        };
    }

    /**
     * Takes no operands: it only pops the name resolver and leaves the operand stack untouched.
     */
    public final Runnable popDictionaryStack() {
        return new Runnable() {
            @Override
            public void run() {
                getNameResolver().pop();
            }
        };
    }

    /**
     * The value is on top and the key beneath it, so the pops run in that order; the pair goes
     * into the resolver's current dictionary, not into a dictionary taken from the operand stack.
     */
    public final Runnable defineInCurrentDictionary() {
        return new Runnable() {
            @Override
            public void run() {
                Object value = getOperandStack().pop();
                Object key = getOperandStack().popKey();
                getNameResolver().currentDictionary().put(key, value);
            }
        };
    }

    /**
     * Expects a dictionary with a key above it, removes that key from the dictionary and pushes
     * nothing.
     */
    public final Runnable storeInDictionary() {
        return new Runnable() {
            @Override
            public void run() {
                Object key = getOperandStack().popKey();
                Dictionary2 dict = (Dictionary2) getOperandStack().pop();

                dict.remove(key);
            }
        };
    }

    /**
     * Searches the dictionary stack through the resolver: tryLoad reports success through its
     * boolean and hands the value back in the one-element holder array, and that value is then
     * pushed. A missing key raises PsException naming the key instead of pushing a default.
     */
    public final Runnable loadKeyFromDictionaryStack() {
        return new Runnable() {
            @Override
            public void run() {
                Object key = getOperandStack().popKey();
                Object[] valueHolder = new Object[]{null};
                if (getNameResolver().tryLoad(key, valueHolder))
                    getOperandStack().push(valueHolder[0]);
                else
                    throw new PsException(StringHelper.format("Key '{0}' is not found on dictionary stack", new Object[]{key}));
            }
        };
    }

    /**
     * Unlike defineInCurrentDictionary, this leaves the choice of target dictionary to the
     * resolver's store method.
     */
    public final Runnable defineInDictionaryStack() {
        return new Runnable() {
            @Override
            public void run() {
                Object value = getOperandStack().pop();
                Object key = getOperandStack().popKey();

                getNameResolver().store(key, value);
            }
        };
    }

    /**
     * Uses the same holder-array pattern as loadKeyFromDictionaryStack, but looks only in the
     * dictionary popped from beneath the key.
     */
    public final Runnable getFromDictionary() {
        return new Runnable() {
            @Override
            public void run() {
                Object key = getOperandStack().popKey();
                Dictionary2 dict = (Dictionary2) getOperandStack().pop();
                Object[] valueHolder = new Object[]{null};
                if (dict.tryGetValue(key, valueHolder))
                    getOperandStack().push(valueHolder[0]);
                else
                    throw new PsException(StringHelper.format("Key '{0}' is not in the dictionary", new Object[]{key}));
            }
        };
    }

    /**
     * Pops three operands, value (top), then key, then dictionary, and puts the pair into that
     * dictionary; nothing is pushed back, so the dictionary leaves the stack.
     */
    public final Runnable putIntoDictionary() {
        return new Runnable() {
            @Override
            public void run() {
                Object value = getOperandStack().pop();
                Object key = getOperandStack().popKey();
                Dictionary2 dict = (Dictionary2) getOperandStack().pop();

                dict.put(key, value);
            }
        };
    }

    /**
     * Pushes a Boolean telling whether the popped dictionary contains the key; the value itself is
     * not pushed.
     */
    public final Runnable getValueByKey() {
        return new Runnable() {
            @Override
            public void run() {
                Object key = getOperandStack().popKey();
                Dictionary2 dict = (Dictionary2) getOperandStack().pop();
                getOperandStack().push(dict.containsKey(key));
            }
        };
    }

    /**
     * On success this pushes two results, the dictionary holding the key and then true; on failure
     * it pushes only false, so callers must test the boolean before popping a dictionary.
     */
    public final Runnable lookupDictionaryStack() {
        return new Runnable() {
            @Override
            public void run() {
                Object key = getOperandStack().popKey();
                Dictionary2[] dictHolder = new Dictionary2[]{null};
                if (getNameResolver().tryFindDictionary(key, dictHolder)) {
                    getOperandStack().push(dictHolder[0]);
                    getOperandStack().push(true);
                } else
                    getOperandStack().push(false);
            }
        };
    }

    /**
     * Pops the top dictionary as the source and the one beneath it as the target, copies the
     * source's entries into the target, then pushes the source back.
     */
    public final Runnable duplicateDictionary() {
        return new Runnable() {
            @Override
            public void run() {
                Dictionary2 sourceDict = (Dictionary2) getOperandStack().pop();
                Dictionary2 targetDict = (Dictionary2) getOperandStack().pop();
                targetDict.copyEntries(sourceDict);
                getOperandStack().push(sourceDict);
            }
        };
    }

    /**
     * The procedure array is on top and the dictionary beneath it; the enumerator calls an
     * EntryCallback for each entry, which pushes the key and value and runs the procedure.
     */
    public final Runnable forEachEntry() {
        return new Runnable() {
            @Override
            public void run() {
                ObjectArray procedure = (ObjectArray) getOperandStack().pop();
                Dictionary2 dict = (Dictionary2) getOperandStack().pop();

                getPageStore().getEnumerator().forEach(dict, new EntryCallback(DictionaryOperators2.this, procedure));
            }
        };
    }

    /**
     * Pushes the resolver's current dictionary without popping anything.
     */
    public final Runnable pushDictionaryStackTop() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(getNameResolver().currentDictionary());
            }
        };
    }

    /**
     * Consumes no operand, unlike beginDictionary, and pushes a new empty dictionary.
     */
    public final Runnable pushNewDictionary() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(new Dictionary2());
            }
        };
    }

    /**
     * Pops and discards one operand, then pushes the dictionary from getDictionary() rather than
     * one from the resolver.
     */
    public final Runnable pushCurrentContext() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().pop();
                getOperandStack().push(getDictionary());
            }
        };
    }

    /**
     * Pushes the resolver's size and consumes no operand.
     */
    public final Runnable pushDictionarySize() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(getNameResolver().size());
            }
        };
    }

    /**
     * Fills the popped array from index 0 with the resolver's dictionaries in iterator order, then
     * pushes an ObjectArray built from targetArray over the range 0 to index. For example, three
     * dictionaries and an array of length 5 give a result covering elements 0 to 2.
     */
    public final Runnable convertToArray() {
        return new Runnable() {
            @Override
            public void run() {
                ObjectArray targetArray = (ObjectArray) getOperandStack().pop();

                int index = 0;
                Iterator dictIterator = getNameResolver().dictionaries();
                while (dictIterator.hasNext()) {
                    Dictionary2 dict = (Dictionary2) dictIterator.next();
                    targetArray.set(index, dict);
                    index++;
                }

                getOperandStack().push(new ObjectArray(targetArray, 0, index));
            }
        };
    }

    /**
     * Walks the array in steps of two, with even slots as keys and odd slots as values, so [n1, 1,
     * n2, 2] gives two entries. An odd length makes the last array[i + 1] read throw
     * ArrayIndexOutOfBoundsException.
     */
    private static Dictionary2 arrayToDictionary(Object[] array) {
        Dictionary2 dict = new Dictionary2();
        for (int i = 0; i < array.length; i += 2)
            dict.put(resolveKey(array[i]), array[i + 1]);
        return dict;
    }

    /**
     * Normalizes a key before it is stored: a PsName becomes its getName() result, an
     * IndirectReference becomes its getValue() result, and any other object is used unchanged.
     */
    private static Object resolveKey(Object key) {
        if (TypeUtils.isOfType(key, PsName.class))
            return ((PsName) key).getName();
        else if (TypeUtils.isOfType(key, IndirectReference.class))
            return ((IndirectReference) key).getValue();
        else
            return key;
    }

}
