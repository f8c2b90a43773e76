package com.belvovio.search;

/**
 * Number of threads.
 */
public final class NumberOfThreads extends com.belvovio.search.internal.c.a.ms.d.C {
    /**
     * The default number of threads.
     */
    public static final int Default = 0x00000000;
    /**
     * The number of threads is equal to one.
     */
    public static final int One = 0x00000001;
    /**
     * The number of threads is equal to two.
     */
    public static final int Two = 0x00000002;
    /**
     * The number of threads is equal to three.
     */
    public static final int Three = 0x00000003;
    /**
     * The number of threads is equal to four.
     */
    public static final int Four = 0x00000004;
    /**
     * The number of threads is equal to five.
     */
    public static final int Five = 0x00000005;
    /**
     * The number of threads is equal to six.
     */
    public static final int Six = 0x00000006;
    /**
     * The number of threads is equal to seven.
     */
    public static final int Seven = 0x00000007;
    /**
     * The number of threads is equal to eight.
     */
    public static final int Eight = 0x00000008;
    
    static {
        /// Enum definition
        com.belvovio.search.internal.c.a.ms.d.C.register(new com.belvovio.search.internal.c.a.ms.d.C.e(NumberOfThreads.class, Integer.class) {
            {
                
                // One through Eight equal the thread count they name, and Default is 0. Each value
                // is registered under its field name as a long. A constant added above also needs
                // its own addConstant line here.
                addConstant("Default", (long)Default);
                ;
                
                addConstant("One", (long)One);
                ;
                
                addConstant("Two", (long)Two);
                ;
                
                addConstant("Three", (long)Three);
                ;
                
                addConstant("Four", (long)Four);
                ;
                
                addConstant("Five", (long)Five);
                ;
                
                addConstant("Six", (long)Six);
                ;
                
                addConstant("Seven", (long)Seven);
                ;
                
                addConstant("Eight", (long)Eight);
                ;
            }
        });
    }
    /**
     * Private constructor: the type only holds constants.
     */
    private NumberOfThreads() {
        
    }
}
