/*
 * Keeps a font lookup over font folders plus font files registered by name, building a
 * FontCollection lazily and dropping it whenever the folders change. Folder and cache state change
 * under one lock, and the cache lists registered files first, then every file found in the
 * folders. getDefaultFont reloads from the FontFolderProvider for a moment to find a default, then
 * restores the earlier settings.
 */
package com.belvovio.search.internal.font.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.belvovio.search.internal.external.shaded.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.raster.FontCacheRegistry;
import com.belvovio.search.internal.c.a.i.internal.file.Directory;
import com.belvovio.search.internal.external.shaded.core.internal.fontio.DataUtils;
import com.belvovio.search.internal.external.shaded.core.internal.platform.InstalledFonts;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.external.shaded.core.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.external.shaded.core.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.external.shaded.core.system.collections.Generic.SortedMap2;

/**
 * Manages font files to support non-system fonts.
 */
public class FontRepository extends FontProvider {
    /**
     * Supplies the folder list and the default family name used by reload, and the folders that
     * buildFontCache compares against for the registry.
     */
    private final FontFolderProvider fontSource;

    /**
     * Filled by addFontFile, emptied by reload, and returned live by getFontFiles.
     */
    private final List<FileFontSource> fontFiles = new ArrayList<>();

    /**
     * Gets the default family.
     */
    public String getDefaultFamily() {
        return this.defaultFamily;
    }

    /**
     * Gets the system folders.
     */
    public final String[] getSystemFolders() {
        return this.fontSource.getFolders();
    }

    /**
     * Adds the folder.
     */
    public void addFolder(String systemFontsPath) {
        // Replaces the whole folder list with this one folder, searched without subfolders;
        // earlier folders are dropped.
        this.setFontFolders(new String[]{systemFontsPath}, false);
    }

    /**
     * Sets the font folders.
     */
    public void setFontFolders(String[] fontFolders, boolean recursive) {
        if (fontFolders == null) {
            throw new ArgumentNullException("fontsFolders");
        }

        synchronized (this.lock) {
            this.fontFolders = fontFolders;
            this.recursive = recursive;
            // Clearing the cache and the default font makes getFontCache and getDefaultFont
            // rebuild them from the new folders.
            this.fontCache = null;
            this.defaultFont = null;
        }
    }

    /**
     * Gets the font folders.
     */
    public String[] getFontFolders() {
        // Returns a copy, so callers cannot change the array that buildFontCache reads.
        return this.fontFolders.clone();
    }

    /**
     * Reloads data.
     */
    public void reload() {
        // Resets the folders to the provider's list with subfolders, drops every registered file
        // and refreshes the default family; setFontFolders also empties the cache.
        this.setFontFolders(this.fontSource.getFolders(), true);
        this.fontFiles.clear();
        this.defaultFamily = this.fontSource.getDefaultFamilyName();
    }

    @Override
    public FontInfo matchFont(String fontName, int fontStyle) {
        // Tries three passes: the cache with the loaded flag false, then SystemFonts while it
        // reports not initialized, then the cache again with isLoaded().
        FontInfo font = this.getFontCache().findFont(fontName, fontStyle, false);
        if (font != null) {
            return font;
        }

        if (SystemFonts.isInitialized() == false) {
            font = SystemFonts.getInstance().lookupFont(fontName, fontStyle);
            if (font != null) {
                return font;
            }
        }

        return this.getFontCache().findFont(fontName, fontStyle, this.isLoaded());
    }

    /**
     * Adds the font file.
     */
    public void addFontFile(String fontName, String fontPath) {
        synchronized (this.lock) {
            // A name already registered, compared case-insensitively after normalizePath, keeps
            // its first path.
            FileFontSource source = this.findFontFile(fontName);
            if (source != null) {
                return;
            }

            FileFontSource metadata = new FileFontSource();
            metadata.setPath(fontPath);
            metadata.setName(StringHelper.normalizePath(fontName));
            this.fontFiles.add(metadata);
        }
    }

    /**
     * Finds the font file.
     */
    public FileFontSource findFontFile(String fontName) {
        String name = StringHelper.normalizePath(fontName);
        for (FileFontSource file : this.fontFiles) {
            if (StringHelper.equalsIgnoreCase(file.getName(), name)) {
                return file;
            }
        }

        return null;
    }

    @Override
    FontInfo getFontByIndex(int fontIndex) {
        // Looks up the default family, passing the index in findFont's style position.
        return this.getFontCache().findFont(this.defaultFamily, fontIndex, this.loaded);
    }

    /**
     * Gets default font.
     */
    @Override
    public FontInfo getDefaultFont() {
        FontInfo font = this.getFontCache().getCachedDefault();
        if (font == null) {
            if (this.defaultFont == null) {
                // The current settings are saved because reload below replaces the folders, clears
                // the registered files and resets the family.
                String[] fonts = this.fontFolders;
                boolean isRecursive = this.recursive;
                List<FileFontSource> files = new ArrayList<>(this.fontFiles);
                String family = this.defaultFamily;

                this.reload();
                this.defaultFont = this.getFontByIndex(0);

                // Falls back to the family of InstalledFonts' default font when the provider's
                // default family finds nothing.
                if (this.defaultFont == null) {
                    this.defaultFont = this.getFontCache().findFont(InstalledFonts.getInstance().getDefaultFontInfo().getFamilyName(), 0, this.loaded);
                }

                font = this.defaultFont;
                // setFontFolders clears defaultFont again, so it is assigned once more after the
                // folders, files and family are restored; later calls then return it from
                // defaultFont.
                this.setFontFolders(fonts, isRecursive);
                this.fontFiles.addAll(files);
                this.defaultFamily = family;
                this.defaultFont = font;
            } else {
                font = this.defaultFont;
            }
        }

        return font;
    }

    /**
     * Initializes a new instance of the {@link FontRepository} class.
     */
    public FontRepository() {
        this(new DefaultFontProvider());
        // Only this constructor marks the repository as loaded; one built with a caller's provider
        // starts unloaded unless it is copied.
        this.loaded = true;
    }

    /**
     * Initializes a new instance of the {@link FontRepository} class.
     */
    public FontRepository(FontFolderProvider fontSource) {
        this.lock = new Object();
        this.fontSource = fontSource;

        // If the provider throws, the repository keeps whatever reload had set so far, such as the
        // initial empty folder list and a null default family.
        try {
            this.reload();
        } catch (RuntimeException e) {
            // Ignored: the repository stays usable without the provider's folders.
        }
    }

    /**
     * Initializes a new instance of the {@link FontRepository} class.
     */
    public FontRepository(FontRepository repository) {
        this(repository.fontSource);
        // The source's folders replace the provider's and are always searched with subfolders; its
        // registered font files are not copied.
        this.setFontFolders(repository.getFontFolders(), true);
        this.defaultFamily = repository.defaultFamily;
        this.loaded = repository.loaded;
    }

    /**
     * Built lazily under the lock; the reference is also read under the lock.
     */
    private FontCollection getFontCache() {
        synchronized (this.lock) {
            if (this.fontCache == null) {
                this.fontCache = this.buildFontCache();
            }

            return this.fontCache;
        }
    }

    private FontCollection buildFontCache() {
        String[] fonts;
        boolean isRecursive;
        // Folders and the recursion flag are read under the lock so the scan uses one consistent
        // snapshot.
        synchronized (this.lock) {
            fonts = this.getFontFolders();
            isRecursive = this.recursive;
        }

        // Keyed by file path, so a file reached through overlapping folders is listed once.
        SortedMap2<String, String> fontCache = new Dictionary2<String, String>();
        for (String directory : fonts) {
            if (DataUtils.isValidFolder(directory)) {
                collectFontFiles(directory, isRecursive, fontCache);

                // While FontCacheRegistry is empty, this scan's path map is registered once a
                // scanned folder matches a provider folder, ignoring case; later folders keep
                // adding to that same map.
                if (FontCacheRegistry.getCount() == 0) {
                    String[] systemFonts = fontSource.getFolders();
                    for (String systemFont : systemFonts) {
                        if (StringHelper.equalsIgnoreCase(systemFont, directory)) {
                            FontCacheRegistry.register(fontCache);
                            break;
                        }
                    }
                }
            }
        }

        ObjectList<FontData> fontData = new ObjectList<FontData>();
        for (FileFontSource metadata : fontFiles) {
            fontData.addItem(metadata);
        }

        Iterator iterator = fontCache.getKeys().getEnumerator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            fontData.addItem(new NamedFontSource(key));
        }

        return new FontCollection((FontData[]) fontData.toArray(new FontData[0]));
    }

    private static void collectFontFiles(String directory, boolean recursive, SortedMap2<String, String> fontSet) {
        try {
            // Lists this folder's files first, then each subfolder when recursive is set. A read
            // failure is caught per call, so one unreadable subfolder does not stop its siblings.
            for (String fontFile : Directory.getFiles(directory)) {
                fontSet.set_Item(fontFile, fontFile);
            }

            if (recursive) {
                String[] directories = Directory.getDirectories(directory);
                for (String subdirectory : directories) {
                    collectFontFiles(subdirectory, true, fontSet);
                }
            }
        } catch (RuntimeException e) {
            // Folders that cannot be read are skipped.
        }
    }

    /**
     * Gets the default repository.
     */
    public static FontRepository getDefault() {
        return instance;
    }

    /**
     * Gets the font files.
     */
    public final List<FileFontSource> getFontFiles() {
        // The live list, not a copy.
        return fontFiles;
    }

    /**
     * Gets a value indicating whether this instance is loaded.
     */
    public final boolean isLoaded() {
        return loaded;
    }

    private final Object lock;
    private String[] fontFolders = new String[0];
    private boolean recursive;
    private String defaultFamily;
    private boolean loaded;
    private FontInfo defaultFont;
    private FontCollection fontCache;
    /**
     * Shared instance created with the default provider when the class initializes.
     */
    private final static FontRepository instance = new FontRepository();
}
