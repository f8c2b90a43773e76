/*
 * Lists index numbers for filter entries and registers each name with the same number in the
 * static block. The values are in hex: each filter's first entry has low byte 01, and the four
 * miniature entries share high byte 0x04 with low bytes 01 to 04, so 0x402 is 1026 and 0x404 is
 * 1028.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2FilterInfoIndex extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D {

    /**
     * The private constructor stops instances from being made; only the constants and the
     * registration are used.
     */
    private Cr2FilterInfoIndex() {
    }

    public static final int GrainyBWFilter = 0x101;
    public static final int SoftFocusFilter = 0x201;
    public static final int ToyCameraFilter = 0x301;
    public static final int MiniatureFilter = 0x401;
    public static final int MiniatureFilterOrientation = 0x402;
    public static final int MiniatureFilterPosition = 0x403;
    public static final int MiniatureFilterParameter = 0x404;
    public static final int FisheyeFilter = 0x501;
    public static final int PaintingFilter = 0x601;
    public static final int WatercolorFilter = 0x701;
    static {
        // Runs only when the class is initialized; reading the inlined int constants elsewhere
        // does not cause that.
        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D.register(new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D.e(Cr2FilterInfoIndex.class, Integer.class) {
            {
                this.addConstant("GrainyBWFilter", 0x101L);
                this.addConstant("SoftFocusFilter", 0x201L);
                this.addConstant("ToyCameraFilter", 0x301L);
                this.addConstant("MiniatureFilter", 0x401L);
                this.addConstant("MiniatureFilterOrientation", 0x402L);
                this.addConstant("MiniatureFilterPosition", 0x403L);
                this.addConstant("MiniatureFilterParameter", 0x404L);
                this.addConstant("FisheyeFilter", 0x501L);
                this.addConstant("PaintingFilter", 0x601L);
                this.addConstant("WatercolorFilter", 0x701L);
            }
        });
    }
}
