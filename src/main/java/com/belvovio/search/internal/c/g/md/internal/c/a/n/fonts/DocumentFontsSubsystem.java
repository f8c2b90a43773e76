package com.belvovio.search.internal.c.g.md.internal.c.a.n.fonts;

import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.lang.ObjectExtensions;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.lang.StringExtensions;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.InstalledFonts;

import java.awt.Font;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Defines fonts subsystem.
 */
public class DocumentFontsSubsystem extends FontsSubsystem {
    /**
     * The static initializer always assigns this field, and setDefault rejects null. Once the
     * class has loaded, getDefault never returns null.
     */
    private static DocumentFontsSubsystem defaultSubsystem;

    static {
        // If constructing from the SansSerif default font throws, the fallback builds the
        // subsystem from a font obtained through InstalledFonts. The setDefault call in the catch
        // can still throw, and that would fail class initialization.
        try {
            setDefault(new DocumentFontsSubsystem());
        } catch (RuntimeException runtimeEx) {
            setDefault(new DocumentFontsSubsystem(InstalledFonts.getInstance().getFontFamily(StringExtensions.EMPTY)));
        }
    }

    /**
     * Initializes a new instance of the {@link DocumentFontsSubsystem} class.
     */
    public DocumentFontsSubsystem() {
        // This goes through the Font-based constructor, so no file or stream is read. The default
        // font is stored as given, without needing to be among the loaded fonts.
        this(FontsSubsystem.getSystemDefaultFont(), null);
    }

    /**
     * Initializes a new instance of the {@link DocumentFontsSubsystem} class.
     *
     * @param defaultFontFile A {@link java.lang.String} value that represents default font.
     */
    public DocumentFontsSubsystem(String defaultFontFile) {
        this(defaultFontFile, null);
    }

    /**
     * Initializes a new instance of the {@link DocumentFontsSubsystem} class.
     *
     * @param defaultFontStream A {@link InputStream} value that represents default font.
     */
    public DocumentFontsSubsystem(InputStream defaultFontStream) {
        this(defaultFontStream, null);
    }

    /**
     * Initializes a new instance of the {@link DocumentFontsSubsystem} class.
     *
     * @param defaultFontStream  A {@link InputStream} value that represents default font.
     * @param substitutionsTable A {@link java.util.HashMap} that defines table of fonts substitutions.
     */
    public DocumentFontsSubsystem(InputStream defaultFontStream, HashMap<String, String> substitutionsTable) {
        super(defaultFontStream, substitutionsTable);
    }

    /**
     * Initializes a new instance of the {@link DocumentFontsSubsystem} class.
     *
     * @param defaultFontFile    A {@link java.lang.String} value that represents default font.
     * @param substitutionsTable A {@link java.util.HashMap} that defines table of fonts substitutions.
     */
    public DocumentFontsSubsystem(String defaultFontFile, HashMap<String, String> substitutionsTable) {
        // The String and InputStream constructors load the font first. If its family cannot then
        // be found among the loaded fonts, they throw IllegalArgumentException.
        super(defaultFontFile, substitutionsTable);
    }

    /**
     * Initializes a new instance of the {@link DocumentFontsSubsystem} class.
     *
     * @param substitutionsTable A {@link java.util.HashMap} that defines table of fonts substitutions.
     */
    public DocumentFontsSubsystem(HashMap<String, String> substitutionsTable) {
        this(FontsSubsystem.getSystemDefaultFont(), substitutionsTable);
    }

    /**
     * Initializes a new instance of the {@link DocumentFontsSubsystem} class.
     *
     * @param defaultFont        A {@link java.awt.Font} value that represents default font.
     * @param substitutionsTable A {@link java.util.HashMap} that defines table of fonts substitutions.
     */
    public DocumentFontsSubsystem(Font defaultFont, HashMap<String, String> substitutionsTable) {
        super(defaultFont, substitutionsTable);
    }

    /**
     * Initializes a new instance of the {@link DocumentFontsSubsystem} class.
     *
     * @param defaultFont A {@link java.awt.Font} value that represents default font.
     */
    public DocumentFontsSubsystem(Font defaultFont) {
        this(defaultFont, null);
    }

    /**
     * Gets the default fonts subsystem.
     */
    public static DocumentFontsSubsystem getDefault() {
        return defaultSubsystem;
    }

    /**
     * Sets the default fonts subsystem.
     *
     * @param value The fonts subsystem.
     */
    public static void setDefault(DocumentFontsSubsystem value) {
        if (value == null) {
            throw new NullPointerException("Default");
        }

        defaultSubsystem = value;
    }

    /**
     * A request for the system default font's own name, compared case-insensitively, returns that
     * font. Any other name that resolves only to the system default is treated as a miss.
     */
    @Override
    protected Font fetchFontFamily(String fontFamilyName) {
        Font systemDefaultFont = InstalledFonts.getInstance().getDefaultFont();
        if (StringExtensions.equalsIgnoreCase(systemDefaultFont.getName(), fontFamilyName)) {
            return InstalledFonts.getInstance().getDefaultFont();
        }

        Font fontFamily = InstalledFonts.getInstance().getFontFamily(fontFamilyName);
        // Returning null instead of the system default lets FontsSubsystem.getFontFamily fall back
        // to its own configured default font.
        if (ObjectExtensions.areEqual(fontFamily, systemDefaultFont)) {
            return null;
        }

        return fontFamily;
    }

}
