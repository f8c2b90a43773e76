/*
 * Names the integer token kinds that Token uses, registered once with EnumBase when the class is
 * initialised so Token.toString can look up a kind's name by its value.
 */
package com.belvovio.search.internal.c.a.i.internal.pdftokens;

import com.belvovio.search.internal.bundled.lib.core.system.EnumBase;

/**
 Token type.
 */
final class TokenType extends EnumBase {

    private TokenType() {
    }

    static {
        EnumBase.register(new Values());
    }

    private static final class Values extends EnumBase.Definition {

        /**
         * Values 0 to 9 must match the literal kinds passed to Token's constructors and tested in
         * isSimple.
         */
        Values() {
            super(TokenType.class, Integer.class);
            add("Binary", 0L);
            add("StartList", 1L);
            add("EndList", 2L);
            add("StartDict", 3L);
            add("EndDict", 4L);
            add("MapKey", 5L);
            add("Whitespace", 6L);
            add("Integer", 7L);
            add("Double", 8L);
            add("Boolean", 9L);
        }
    }
}
