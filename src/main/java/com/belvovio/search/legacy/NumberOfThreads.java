package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.C;

/**
 * Specifies different numbers of parallel threads for searching.
 *
 */
@Deprecated
public final class NumberOfThreads extends C {
    /**
     * Default number of threads for searching.
     */
    public static final int Default = 0;

    /**
     * Only one thread for searching.
     */
    public static final int One = 1;

    /**
     * Only two threads for searching.
     */
    public static final int Two = 2;

    /**
     * Only three threads for searching.
     */
    public static final int Three = 3;

    /**
     * Only four threads for searching.
     */
    public static final int Four = 4;

    /**
     * Only five threads for searching.
     */
    public static final int Five = 5;

    /**
     * Only six threads for searching.
     */
    public static final int Six = 6;

    /**
     * Only seven threads for searching.
     */
    public static final int Seven = 7;

    /**
     * Only eight threads for searching.
     */
    public static final int Eight = 8;

    static {
        // Registration maps names to values for the enum helper. A constant added above must also
        // be added here.
        C.register(new C.e(NumberOfThreads.class, Integer.class) {
            { addConstant("Default", Default); }
            { addConstant("One", One); }
            { addConstant("Two", Two); }
            { addConstant("Three", Three); }
            { addConstant("Four", Four); }
            { addConstant("Five", Five); }
            { addConstant("Six", Six); }
            { addConstant("Seven", Seven); }
            { addConstant("Eight", Eight); }
        });
    }

    /**
     * Holds only constants and cannot be instantiated.
     */
    private NumberOfThreads() {
    }
}
