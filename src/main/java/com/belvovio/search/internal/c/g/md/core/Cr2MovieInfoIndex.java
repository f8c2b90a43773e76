/*
 * Declares nine Cr2MovieInfoIndex codes and registers the same names and numbers with EnumBase
 * when the class is initialized. The numbers are not sequential and jump from 6 to 106, so each
 * value has to be copied exactly into both its int field and its addConstant call.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2MovieInfoIndex extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase {
    public static final int FrameRate = 1;
    public static final int FrameCount = 2;
    public static final int FrameCount2 = 4;
    public static final int FrameRate2 = 6;
    public static final int Duration = 106;
    public static final int AudioBitrate = 108;
    public static final int AudioSampleRate = 110;
    public static final int AudioChannels = 112;
    public static final int VideoCodec = 116;

    /**
     * The private constructor keeps the class a holder for constants only.
     */
    private Cr2MovieInfoIndex() {
    }

    static {
        com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase.register(new com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase.Definition(Cr2MovieInfoIndex.class,
                Integer.class) {
            {
                addConstant("FrameRate", 1L);
                addConstant("FrameCount", 2L);
                addConstant("FrameCount2", 4L);
                addConstant("FrameRate2", 6L);
                addConstant("Duration", 106L);
                addConstant("AudioBitrate", 108L);
                addConstant("AudioSampleRate", 110L);
                addConstant("AudioChannels", 112L);
                addConstant("VideoCodec", 116L);
            }
        });
    }

}
