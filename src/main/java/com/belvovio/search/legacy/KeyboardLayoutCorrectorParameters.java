package com.belvovio.search.legacy;

/**
 Keyboard layout corrector
 */
@Deprecated 
public class KeyboardLayoutCorrectorParameters
{

    /**
     * Reads exactly what write emits, one boolean. The constructor, write and getByteCount must
     * change together.
     */
    KeyboardLayoutCorrectorParameters(k binReader)
    {
        setEnabled(binReader.readBoolean());
    }

    KeyboardLayoutCorrectorParameters()
    {
        setEnabled(false);
    }

    /**
     Gets a value indicating whether keyboard layout correction is enabled.
     */
    public final boolean getEnabled() {
        return enabled;
    } 
    private boolean enabled;
    /**
     Sets a value indicating whether keyboard layout correction is enabled.
     */
    public final void setEnabled(boolean value) {
        enabled = value;
    } 

    final int getByteCount()
    {
        // Must equal the number of bytes write produces for the single boolean field.
        int byteCount = com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof(6); // enabled
        return byteCount;
    }

    final void write(l binWriter)
    {
        binWriter.write(getEnabled());
    }
}
