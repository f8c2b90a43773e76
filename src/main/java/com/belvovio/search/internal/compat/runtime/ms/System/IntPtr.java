/*
 * Reports the native pointer size from JVM system properties.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** Native pointer width. */
public class IntPtr {
    protected IntPtr() {
    }

    /** 8 on a 64-bit Java runtime, else 4. */
    public static int getSize() {
        String model = System.getProperty("sun.arch.data.model", "");
        String arch = System.getProperty("os.arch", "");
        // The data-model property wins, and os.arch is checked only when it is absent: "amd64"
        // gives 8 and "x86" gives 4.
        return model.equals("64") || (model.isEmpty() && arch.contains("64")) ? 8 : 4;
    }
}
