package com.aspose.email;

/**
 * Allows for specifying how to load appointment information.
 */
public class AppointmentLoadOptions {
    /**
     * True if attachments should be loaded.
     */
    private boolean loadAttachments;
    
    /**
     * Get an indication if attachments should be loaded.
     * @return boolean
     */
    public final boolean getLoadAttachments() {
        return loadAttachments;
    }
    
    /**
     * Set an indication if attachments should be loaded.
     * @param value boolean
     */
    public final void setLoadAttachments(boolean value) {
        loadAttachments = value;
    }

    /**
     * True if reminders should be loaded.
     */
    private boolean loadReminders;
    
    /**
     * Gets an indication if reminders should be loaded.
     * @return boolean
     */
    public final boolean getLoadReminders() {
        return loadReminders;
    }
    
    /**
     * Set an indication if reminders should be loaded.
     * @param value boolean
     */
    public final void setLoadReminders(boolean value) {
        loadReminders = value;
    }

    /**
     * Initializes a new instance of the AppointmentLoadOptions class.
     */
    public AppointmentLoadOptions() {
    }

    /**
     * True if text encoding should be detected.
     * @return boolean
     */
    public final boolean getDetectEncoding() {
        return detectEncoding;
    }
    /**
     * Determines if text encoding should be detected.
     */
    private boolean detectEncoding;

    /**
     * Load flags.
     */
    private int loadFlags;
    
    /**
     * Gets the load flags.
     * @return int
     */
    public final int getLoadFlags() {
        return loadFlags;
    }
}
