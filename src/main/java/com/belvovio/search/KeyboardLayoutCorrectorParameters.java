package com.belvovio.search;

/**
 * Defines parameters of keyboard layout corrector
 */
public class KeyboardLayoutCorrectorParameters implements java.io.Serializable {
    private boolean enabled;
    
    ///
    /// Initializes a new instance of the KeyboardLayoutCorrectorParameters class
    /// 
    KeyboardLayoutCorrectorParameters(BinarySettingsReader reader) {
        // Reads exactly the one boolean that writeTo writes, so the two must change together.
        setEnabled(reader.readBoolean());
    }
    
    public KeyboardLayoutCorrectorParameters() {
        // Disabled by default.
        setEnabled(false);
    }
    
    /**
     * <p>Gets or sets value that determines whether to enable keyboard layout corrector</p>  True if keyboard layout word correction is allowed.
     */
    public final boolean getEnabled() {
        return enabled;
    }
    public final void setEnabled(boolean value) {
        enabled = value;
    }
    
    ///
    /// Gets the size of type in bytes.
    /// 
    final int getSize() {
        return com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof(6);
    }
    ///
    /// Writes parameters to the specified writer.
    /// 
    final void writeTo(BinarySettingsWriter writer) {
        writer.write(getEnabled());
    }
}
