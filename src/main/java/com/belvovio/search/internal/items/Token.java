/*
 * Defines a closed set of value-compared tokens, each wrapping a ValueHolder, plus a static table
 * giving most of them a display name. Equality and hashing both go through the wrapped holder,
 * which lets the static Dictionary find a token by value. toString looks the token up in that
 * table and falls back to a bracketed rendering of the raw value. Only the static initializer
 * creates instances, and getEmpty hands out one of them.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.engine.core.platform.runtime.framework.collections.generic.Dictionary;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shared.engine.core.platform.runtime.system.lang.ValueHolder;
import com.belvovio.shared.engine.core.platform.runtime.system.types.TypeHelper;

public final class Token {
    /**
     * Filled from the constructor argument via copyTo; equals, hashCode and the fallback text of
     * toString all read it.
     */
    private final ValueHolder data = new ValueHolder();

    /**
     * Private, so the tokens built in the static block are the only instances.
     */
    private Token(ValueHolder value) {
        value.copyTo(data);
    }

    /**
     * Display names keyed by token; lookups rely on equals and hashCode below, not identity.
     */
    private static final Dictionary<Token, String> lookup;
    /**
     * Twenty-seven tokens; twenty-five get a table entry in the static block, but sentinelB and
     * sentinelC2 are never added, so their toString takes the fallback form.
     */
    private static final Token sentinelC;
    private static final Token sentinelD;
    private static final Token sentinelE;
    private static final Token sentinelF;
    private static final Token sentinelG;
    private static final Token sentinelH;
    private static final Token sentinelI;
    private static final Token sentinelJ;
    private static final Token sentinelK;
    private static final Token sentinelL;
    private static final Token sentinelM;
    private static final Token sentinelN;
    private static final Token sentinelO;
    private static final Token sentinelP;
    private static final Token sentinelQ;
    private static final Token sentinelR;
    private static final Token sentinelS;
    private static final Token sentinelT;
    private static final Token sentinelU;
    private static final Token sentinelV;
    private static final Token sentinelW;
    private static final Token sentinelX;
    private static final Token sentinelY;
    private static final Token sentinelZ;
    private static final Token sentinelA;
    private static final Token sentinelB;
    private static final Token sentinelC2;

    @Override
    public boolean equals(Object obj) {
        // If the cast yields null the objects are unequal; otherwise the two holders decide, so
        // separate instances wrapping equal values count as equal.
        Token other = TypeHelper.cast(obj, Token.class);
        if (other == null)
            return false;
        return ValueHolder.areEqual(this.data, other.data);
    }

    @Override
    public int hashCode() {
        // Matches equals because both derive from data, so equal tokens hash alike and toString
        // finds the entry for any token equal to a stored key.
        return data.hashCode();
    }

    @Override
    public String toString() {
        // The one-slot array is an out parameter that tryGetValue fills when this token is a key.
        String[] value = {null};
        boolean found = lookup.tryGetValue(this, value);
        String s = value[0];
        if (found)
            return s;
        else
            return StringHelper.concat(new Object[]{StringDecoder.decode(new byte[]{}), data, "]"});
    }

    /**
     * Returns the shared sentinelO instance every time; it has a table entry, so its toString
     * gives the table name.
     */
    public static Token getEmpty() {
        return sentinelO;
    }

    static {
        // Every static final token is assigned exactly once here, before the table is built, so
        // each key given to addItem already exists.
        sentinelC = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelD = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelE = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelF = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelG = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelH = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelI = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelJ = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelK = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelL = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelM = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelN = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelO = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelP = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelQ = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelR = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelS = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelT = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelU = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelV = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelW = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelX = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelY = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelZ = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelA = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelB = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        sentinelC2 = new Token(new ValueHolder(StringDecoder.decode(new byte[]{})));
        // The table is filled only in this block, so its contents stay fixed after class
        // initialization.
        lookup = new Dictionary<Token, String>();
        lookup.addItem(sentinelD, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelY, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelX, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelW, StringDecoder.decode(new byte[]{}));
        // sentinelV's display name is the literal CC rather than a decoded value.
        lookup.addItem(sentinelV, "CC");
        lookup.addItem(sentinelU, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelS, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelT, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelR, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelP, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelQ, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelC, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelO, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelN, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelM, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelL, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelF, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelI, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelK, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelJ, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelH, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelG, "");
        lookup.addItem(sentinelE, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelZ, StringDecoder.decode(new byte[]{}));
        lookup.addItem(sentinelA, StringDecoder.decode(new byte[]{}));
    }
}
