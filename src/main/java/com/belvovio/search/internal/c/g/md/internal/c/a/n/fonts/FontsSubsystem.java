/*
 * Keeps a registry of TrueType fonts loaded from files, streams or folders, a name substitution
 * table and a default font, and resolves requested family names to AWT fonts. Each font is parsed
 * twice: by AWT into loadedFonts, keyed by AWT family name, and by the TrueType reader into
 * ttfFamilies, grouped by the reader's family name. getFontFamily follows substitutions first,
 * then checks the default font, the loaded fonts, a per-name request cache and finally the
 * subclass's fetchFontFamily, falling back to the default font. One read-write lock guards the
 * default font, the substitution table and the loaded-font maps.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.n.fonts;

import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.truetype.TrueTypeFontFamily;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.truetype.TrueTypeReader;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.truetype.FileFontData;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.truetype.FontData;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.truetype.FontEntry;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.truetype.ByteArrayFontData;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.truetype.TrueTypeFont;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.lang.StringExtensions;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.io.Directory;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.io.FileUtils;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.io.Streams;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.impl.foundation.StreamConverter;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.system.exceptions.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.system.exceptions.IO.DirectoryNotFoundException;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.system.exceptions.IO.FileNotFoundException;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.drawing.system.exceptions.IO.InvalidDataException;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Represents a set of methods for managing fonts according to drawing operations.
 */
public abstract class FontsSubsystem implements IFontsSubsystem {
    /**
     * AWT fonts added through addFont, loadFontsFromFolder or a file or stream constructor, keyed
     * by Font.getFamily(); a later font with the same family replaces the earlier one.
     */
    private final HashMap<String, Font> loadedFonts;
    /**
     * Results of fetchFontFamily keyed by the name after substitution; it is written only under
     * the write lock.
     */
    private final HashMap<String, Font> requestCache;
    private final TrueTypeReader ttfReader;
    /**
     * TrueType families built by addTTFontData; one family can collect several fonts, such as its
     * styles or the members of a font collection.
     */
    private final HashMap<String, TrueTypeFontFamily> ttfFamilies;
    private final ReadWriteLock lock;
    private HashMap<String, String> substitutions;
    private Font defaultFont;

    /**
     * Initializes a new instance of the {@link FontsSubsystem} class.
     */
    protected FontsSubsystem() {
        this(getSystemDefaultFont());
    }

    protected FontsSubsystem(final java.awt.Font defaultFont) {
        this(defaultFont, null);
    }

    /**
     * Loads the default font from a file and registers it like any other added font. An
     * IOException is rethrown wrapped in a RuntimeException, and a font whose family cannot then
     * be found among the loaded fonts raises IllegalArgumentException.
     */
    protected FontsSubsystem(final String defaultFontFile, final HashMap<String, String> substitutionsTable) {
        this.loadedFonts = new HashMap<String, Font>();
        this.requestCache = new HashMap<String, Font>();
        this.ttfReader = new TrueTypeReader();
        this.ttfFamilies = new HashMap<String, TrueTypeFontFamily>();
        this.lock = new ReentrantReadWriteLock();
        try {
            this.applySubstitutionsAndDefault(this.loadFontFromFile(defaultFontFile), substitutionsTable);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected FontsSubsystem(final String defaultFontFile) {
        this(defaultFontFile, null);
    }

    /**
     * Reads the whole stream before the default font is chosen; a null stream gives
     * NullPointerException and unreadable data gives InvalidDataException.
     */
    protected FontsSubsystem(final InputStream defaultFontStream, final HashMap<String, String> substitutionsTable) {
        this.loadedFonts = new HashMap<String, Font>();
        this.requestCache = new HashMap<String, Font>();
        this.ttfReader = new TrueTypeReader();
        this.ttfFamilies = new HashMap<String, TrueTypeFontFamily>();
        this.lock = new ReentrantReadWriteLock();
        this.applySubstitutionsAndDefault(this.loadFontFromStream(defaultFontStream), substitutionsTable);
    }

    protected FontsSubsystem(final InputStream defaultFontStream) {
        this(defaultFontStream, null);
    }

    /**
     * Takes the given font as the default without registering it among the loaded fonts, so a font
     * passed here is not found by findFontFamilyInInternalCollection.
     */
    protected FontsSubsystem(final java.awt.Font defaultFont, final HashMap<String, String> substitutionsTable) {
        this.loadedFonts = new HashMap<String, Font>();
        this.requestCache = new HashMap<String, Font>();
        this.ttfReader = new TrueTypeReader();
        this.ttfFamilies = new HashMap<String, TrueTypeFontFamily>();
        this.lock = new ReentrantReadWriteLock();
        HashMap<String, String> map = substitutionsTable;
        if (substitutionsTable == null) {
            map = new HashMap();
        }

        this.substitutions = map;
        this.defaultFont = defaultFont;
    }

    /**
     * Default font.
     */
    public final java.awt.Font getDefaultFont() {
        this.lock.readLock().lock();
        try {
            return this.defaultFont;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    /**
     * A non-null value is replaced by a loaded font whose family key equals value.getName(), when
     * one exists; otherwise the value itself becomes the default.
     */
    protected final void setDefaultFont(final java.awt.Font value) {
        this.lock.writeLock().lock();
        try {
            if (value != null) {
                final java.awt.Font font = this.findFontFamilyInInternalCollection(value.getName());
                this.defaultFont = ((font != null) ? font : value);
            } else {
                this.defaultFont = null;
            }
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Adds the font family substitution.
     */
    public final void addFontSubstitution(final String requestedFontFamily, final String substitutedFontFamily) {
        this.lock.writeLock().lock();
        try {
            this.substitutions.put(requestedFontFamily, substitutedFontFamily);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Number of substitutions.
     */
    int getSubstitutionCount() {
        return this.substitutions.size();
    }

    /**
     * Loads font information from stream.
     *
     * @param fontStream Stream with font data.
     */
    public final void addFont(final InputStream fontStream) {
        this.loadFontFromStream(fontStream);
    }

    /**
     * Loads font information from data file.
     *
     * @param fontFileName Name of a file with font data.
     * @throws IOException if the file can not be read.
     */
    public final void addFont(final String fontFileName) throws IOException {
        this.loadFontFromFile(fontFileName);
    }

    /**
     * Number of fonts loaded in subsystem.
     */
    int getFontsCount() {
        return this.loadedFonts.size();
    }

    /**
     * Loads fonts data from directory.
     *
     * @param directoryPath Path to directory with fonts.
     * @throws IOException if a font file can not be read.
     */
    public final void loadFontsFromFolder(final String directoryPath) throws IOException {
        // An empty string raises ArgumentException; null or whitespace-only paths raise
        // ArgumentNullException.
        if (StringExtensions.isNullOrWhiteSpace(directoryPath)) {
            if (StringExtensions.EMPTY.equals(directoryPath)) {
                throw new ArgumentException("Empty folder path");
            }
            throw new ArgumentNullException("folder");
        } else {
            if (!Directory.exists(directoryPath)) {
                throw new DirectoryNotFoundException(directoryPath);
            }
            // Every entry returned for the folder goes through addFont, so a file that is not a
            // TrueType font throws and stops the loop, while fonts added earlier stay loaded.
            final String[] listFiles = Directory.getFiles(directoryPath);
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                this.addFont(listFiles[i]);
            }
        }
    }

    /**
     * Gets the fullname of the font by its family name. Falls back to the
     * default font if the given font can not be found.
     *
     * @param fontFamilyName A string that represents font family name.
     * @return A system font object or default font.
     */
    @Override
    public Font getFontFamily(final String fontFamilyName) {
        this.lock.readLock().lock();
        try {
            // For example, with substitutions Arial→Helvetica and Helvetica→SansSerif, a request
            // for Arial is resolved as SansSerif from here on.
            final String translateFontName = this.translateFontName(fontFamilyName);
            final java.awt.Font defaultFont = this.getDefaultFont();
            if (defaultFont != null && StringExtensions.equalsIgnoreCase(defaultFont.getName(), translateFontName)) {
                return defaultFont;
            }
            final java.awt.Font font1 = this.findFontFamilyInInternalCollection(translateFontName);
            if (font1 != null) {
                return font1;
            }
            java.awt.Font font2 = this.requestCache.get(translateFontName);
            java.awt.Font font3;
            // Only on a cache miss is the subclass asked; the read lock is released before the
            // write lock is taken because a ReentrantReadWriteLock cannot upgrade a held read
            // lock, then it is taken again so the finally below has a lock to release.
            if (font2 == null) {
                font2 = this.fetchFontFamily(translateFontName);
                this.lock.readLock().unlock();
                this.lock.writeLock().lock();
                try {
                    this.requestCache.put(translateFontName, font2);
                } finally {
                    this.lock.writeLock().unlock();
                    this.lock.readLock().lock();
                }
            }
            // A null fetch result falls back to the default font; a found font is swapped for a
            // loaded font with the same name when one exists.
            if (font2 == null) {
                font3 = defaultFont;
            } else {
                font3 = this.findFontFamilyInInternalCollection(font2.getName());
                if (font3 == null) {
                    font3 = font2;
                }
            }
            return font3;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    /**
     * Gets the number of cached font requests.
     */
    int getRequestCacheSize() {
        return this.requestCache.size();
    }

    /**
     * Translates name of the font.
     *
     * @param fontFamilyName Name of the font to translate.
     * @return Either real font family name of itself.
     */
    protected final String translateFontName(final String fontFamilyName) {
        // Null or whitespace-only names are returned unchanged. Otherwise the loop keeps replacing
        // the name by its substitution until a name has no entry in the table.
        String value = fontFamilyName;
        if (!StringExtensions.isNullOrWhiteSpace(value)) {
            String alt;
            while (true) {
                alt = this.substitutions.get(value);
                if (alt == null) {
                    break;
                }
                value = alt;
            }
            return value;
        }
        return value;
    }

    /**
     * Fetches font family object by its name (should be overriden by successor).
     *
     * @param fontFamilyName A string that represents font family name.
     * @return A system font object or null.
     */
    protected abstract Font fetchFontFamily(final String fontFamilyName);

    /**
     * Attempts to find font family object in internal collection.
     *
     * @param fontFamilyName Name of a font to find.
     * @return A system font object or null if subsystem does not want to load
     * font on system.
     */
    protected final java.awt.Font findFontFamilyInInternalCollection(final String fontFamilyName) {
        java.awt.Font font = loadedFonts.get(fontFamilyName);
        return (font != null) ? font : null;
    }

    private String loadFontFromFile(final String fontFileName) throws IOException {
        final InputStream stream = new FileInputStream(fontFileName);
        String result = null;
        try {
            java.awt.Font font;
            try {
                // The stream is closed right after AWT has read it; the TrueType reader reads the
                // same file again through FileFontData.
                font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, stream);
            } catch (FontFormatException ffe) {
                throw new InvalidDataException(ffe.getMessage());
            } finally {
                stream.close();
            }

            // Both the AWT map and the TrueType families are updated under one write lock, so
            // readers see the two registries change together.
            lock.writeLock().lock();
            try {
                loadedFonts.put(font.getFamily(), font);
                result = addTTFontData(new FileFontData(fontFileName));
            } finally {
                lock.writeLock().unlock();
            }
        } catch (FileNotFoundException e) {
            // The file exists yet could not be read as expected, so the error is reported as
            // invalid font data instead of a missing file.
            if (FileUtils.exists(fontFileName)) {
                throw new InvalidDataException(
                        StringExtensions.format("It seems file '{0}' contains non TrueType font.", new Object[]{fontFileName}), e);
            }
            throw e;
        }
        return result;
    }

    private String loadFontFromStream(final InputStream stream) {
        if (stream == null) {
            throw new NullPointerException("stream");
        }

        try {
            // The stream is copied into memory so that AWT and the TrueType reader can each parse
            // the same bytes, as a stream can be read only once.
            final byte[] content = StreamConverter.toByteArray(Streams.fromInputStream(stream));

            ByteArrayInputStream memoryStream = null;

            java.awt.Font font = null;
            try {
                memoryStream = new ByteArrayInputStream(content);
                try {
                    font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, memoryStream);
                } finally {
                    memoryStream.close();
                }

                lock.writeLock().lock();
                String result;
                try {
                    loadedFonts.put(font.getFamily(), font);
                    result = addTTFontData(new ByteArrayFontData(content));
                } finally {
                    lock.writeLock().unlock();
                }

                return result;
            } finally {
                if (memoryStream != null) {
                    memoryStream.close();
                }
            }
        } catch (Exception ex) {
            throw new InvalidDataException("It seems stream contains non TrueType font.", ex);
        }
    }

    protected static java.awt.Font getSystemDefaultFont() {
        // Java's logical SansSerif font, plain style, at 12 points.
        return new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12);
    }

    /**
     * Callers shown here hold the write lock while this runs, since it changes ttfFamilies. It
     * reads every font entry in the data, adds each font to the family of its name, and returns
     * the family name of the last entry, or null when the data has no entries.
     */
    String addTTFontData(final FontData data) {
        final FontEntry[] td = this.ttfReader.readFontEntries(data);
        String familyName = null;
        final TrueTypeFont[] newFonts = new TrueTypeFont[td.length];
        for (int i = 0; i < newFonts.length; ++i) {
            final TrueTypeFont font = this.ttfReader.readFont(data, td[i].getOffset());
            TrueTypeFontFamily family = this.ttfFamilies.get(font.getFamilyName());
            if (family == null) {
                family = new TrueTypeFontFamily(font.getFamilyName());
                this.ttfFamilies.put(font.getFamilyName(), family);
            }
            familyName = font.getFamilyName();
            family.addFont(font);
        }
        return familyName;
    }

    /**
     * Returns null when no font of that family was loaded; otherwise the family picks the font for
     * the style.
     */
    TrueTypeFont getTTFont(final String fontFamilyName, final int fontStyle) {
        TrueTypeFont result = null;
        final TrueTypeFontFamily f = this.ttfFamilies.get(fontFamilyName);
        if (f != null) {
            result = f.getFont(fontStyle, false);
        }
        return result;
    }

    private void applySubstitutionsAndDefault(final String defaultFontFamilyName, final HashMap<String, String> substitutions) {
        this.substitutions = substitutions;
        if (this.substitutions == null) {
            this.substitutions = new HashMap();
        }
        // The name comes from addTTFontData while loadedFonts is keyed by AWT's family name, so
        // the default is found only when the two parsers report the same family name.
        this.defaultFont = this.findFontFamilyInInternalCollection(defaultFontFamilyName);
        if (this.defaultFont == null) {
            throw new IllegalArgumentException("Unable to set provided font as default");
        }
    }
}
