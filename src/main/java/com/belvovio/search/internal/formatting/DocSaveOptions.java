package com.belvovio.search.internal.formatting;

/**
 * Allows to specify Word document saving options.
 */
public class DocSaveOptions extends SaveOptions {
    /**
     * Null until set; no password by default.
     */
    private String password;
    /**
     * The three boolean flags default to true.
     */
    private boolean saveRoutingSlip = true;
    private boolean savePictureBullet = true;
    private int saveFormat;
    private boolean alwaysCompressMetafiles = true;

    /**
     * Initializes an instance of {@link DocSaveOptions} class.
     */
    public DocSaveOptions() {
        // With no argument, save format 10 is used.
        this(10);
    }

    /**
     * Initializes an instance of {@link DocSaveOptions} class.
     *
     * @param saveFormat The save format.
     */
    public DocSaveOptions(int saveFormat) {
        // The save format is validated here, so an instance never holds a value other than 10 or
        // 11.
        validateAndSetSaveFormat(saveFormat);
    }

    /**
     * Gets the save format for this options type.
     *
     * @return The save format for this options type.
     */
    @Override
    public int getSaveFormat() {
        return this.saveFormat;
    }

    /**
     * Sets the saveFormat option.
     *
     * @param value The SaveFormat value.
     */
    @Override
    public void setSaveFormat(int value) {
        // Validated the same way as in the constructor. An invalid value throws and leaves the
        // current format unchanged.
        validateAndSetSaveFormat(value);
    }

    /**
     * Gets the password, which will be set for newly created file.
     *
     * @return The password, which will be set for newly created file.
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * Sets the password, which will be set for newly created file.
     *
     * @param value The password, which will be set for newly created file.
     */
    public void setPassword(String value) {
        // Stored without any check; null is accepted.
        this.password = value;
    }

    /**
     * When the document is saved to a format, which has a routing slip, save the routing slip.
     *
     * @return Indicates whether to save routing slip. The default value is true.
     */
    public boolean getSaveRoutingSlip() {
        return this.saveRoutingSlip;
    }

    /**
     * Indicates whether to save routing slip. Setting this property to "true" value saves routing slip.
     *
     * @param value The value.
     */
    public void setSaveRoutingSlip(boolean value) {
        this.saveRoutingSlip = value;
    }

    /**
     * Indicates whether to always compress metafiles during saving.
     *
     * @return Indicates whether to always compress metafiles during saving. Default value is "true".
     */
    public boolean getAlwaysCompressMetafiles() {
        return this.alwaysCompressMetafiles;
    }

    /**
     * Indicates whether to always compress metafiles during saving.
     *
     * @param value The value. Default value is "true".
     */
    public void setAlwaysCompressMetafiles(boolean value) {
        this.alwaysCompressMetafiles = value;
    }

    /**
     * Indicates whether to save picture bullet.
     *
     * @return The value.
     */
    public boolean getSavePictureBullet() {
        return this.savePictureBullet;
    }

    /**
     * Indicates whether to save picture bullet.
     *
     * @param value The value.
     */
    public void setSavePictureBullet(boolean value) {
        this.savePictureBullet = value;
    }

    /**
     * Only 10 and 11 are assigned. Any other value throws before the field is touched.
     */
    private void validateAndSetSaveFormat(int saveFormat) {
        switch (saveFormat) {
            case 10:
            case 11:
                this.saveFormat = saveFormat;
                return;
        }
        throw new IllegalArgumentException("An invalid SaveFormat for this options type was chosen.");
    }
}
