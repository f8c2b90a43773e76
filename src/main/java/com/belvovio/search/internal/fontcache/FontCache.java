/*
 * Builds and keeps a process-wide index that maps each font file path to the name records read
 * from that file, saves the index with Java serialization, and resolves font descriptors to Font2
 * objects. The singleton from getInstance loads the saved index when it is built. scanFonts then
 * walks the chosen folders, indexes new files and drops vanished ones; unless private fonts come
 * first, it also rebuilds fontStyles (styles the system provider reports) and selectedFonts
 * (PostScript name to chosen entry). resolveFont, reached through createFont, reads those maps,
 * copies matching files into a temporary directory tracked by FontFileList, and falls back to a
 * glyph renderer or the default system font. The static entry points run all their work while
 * holding instanceLock.
 */
package com.belvovio.search.internal.fontcache;

import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.external.vendor.imaging.FontDescriptor;
import com.belvovio.search.internal.external.vendor.imaging.IntEnum;
import com.belvovio.search.internal.bytes.TextSource;
import com.belvovio.search.internal.external.vendor.imaging.internal.bytes.Retry;
import com.belvovio.search.internal.external.vendor.imaging.internal.rendering.FontRenderer;
import com.belvovio.search.internal.c.a.i.internal.arrays.Console;
import com.belvovio.search.internal.c.a.i.internal.arrays.Environment;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.external.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.external.vendor.imaging.internal.Exceptions.FontLoadException;
import com.belvovio.search.internal.external.vendor.imaging.internal.Exceptions.IO.FileAccessException;
import com.belvovio.search.internal.external.vendor.imaging.internal.Exceptions.IO.WrappedIOException;
import com.belvovio.search.internal.external.vendor.imaging.internal.Exceptions.Runtime.Serialization.SerializationException;
import com.belvovio.search.internal.external.vendor.imaging.internal.fontsources.FontLibrary;
import com.belvovio.search.internal.font.table.FontInfo;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.external.vendor.imaging.internal.cdr.CdrCharFlags;
import com.belvovio.search.internal.external.vendor.imaging.internal.paths.IndexedPaths;
import com.belvovio.search.internal.external.vendor.imaging.internal.textlayout.GlyphFont;
import com.belvovio.search.internal.imaging.internal.raster.FontCacheRegistry;
import com.belvovio.search.internal.external.vendor.imaging.internal.glyphs.GlyphRenderer;
import com.belvovio.search.internal.c.a.i.internal.graphics.Font2;
import com.belvovio.search.internal.c.a.i.internal.graphics.FontFamily;
import com.belvovio.search.internal.external.vendor.imaging.internal.graphics.SystemFonts;
import com.belvovio.search.internal.c.a.i.internal.file.Directory;
import com.belvovio.search.internal.c.a.i.internal.file.DirectoryInfo;
import com.belvovio.search.internal.c.a.i.internal.file.FileOperations;
import com.belvovio.search.internal.c.a.i.internal.file.FileInfo;
import com.belvovio.search.internal.c.a.i.internal.file.PathUtils;
import com.belvovio.search.internal.external.vendor.imaging.internal.lifecycle.Releasable;
import com.belvovio.search.internal.external.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.external.vendor.imaging.internal.fontproviders.DefaultFontProvider;
import com.belvovio.search.internal.external.vendor.imaging.internal.fontproviders.FontFileCollector;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.external.vendor.imaging.internal.platform.PlatformInfo;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.external.vendor.imaging.internal.fontfile.FontFileReader;
import com.belvovio.search.internal.external.vendor.imaging.internal.fontfile.FontTable;
import com.belvovio.search.internal.external.vendor.imaging.internal.fontfile.TableEntry;
import com.belvovio.search.internal.external.vendor.imaging.internal.fontfile.NameRecord;
import com.belvovio.search.internal.c.a.i.internal.fonts.FontDirectoryCollector;
import com.belvovio.search.internal.external.vendor.imaging.system.Disposable;
import com.belvovio.search.internal.external.vendor.imaging.system.io.CacheStream;
import com.belvovio.search.internal.external.vendor.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.external.vendor.imaging.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.external.vendor.imaging.system.collections.Generic.ObjectList;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton font index and resolver; it extends DisposableBase so that releaseInstance can free
 * the temporary font copies.
 */
public final class FontCache extends DisposableBase {

    /**
     * Shared by every instance. The constructor empties this directory, so building a second
     * FontCache also discards copies an earlier one made. It lives under the working directory,
     * not the system temp directory.
     */
    private static final String tempFontsDir = PathUtils.combine(PathUtils.getCurrentDirectory(), "TempFontsGraphics");

    /**
     * Primary location that saveCache writes to; set once by the static initializer.
     */
    private static String cachePath;
    /**
     * Secondary location. saveCache uses it when cachePath cannot be opened, while loadCache reads
     * it before cachePath.
     */
    private static String fallbackCachePath;

    /**
     * Candidate directories that scanFonts uses only when the font repository lists no folders;
     * empty when any folder lookup fails.
     */
    private static final String[] fontDirectories;

    /**
     * Guards the singleton and every map below. Java monitors are reentrant, so createFont can
     * hold this lock while resolveFont calls scanFonts, which takes it again.
     */
    private final static Object instanceLock = new Object();
    private static FontCache instance = null;

    /**
     * Temporary font copies handed to the font collector; replaced in findOrInstallFont when the
     * cache mode is 1.
     */
    private FontFileList fontFileList;

    /**
     * Maps a family name to the style flags the default font provider reports. Only
     * refreshStyleFlags fills it, during rebuildFontIndex, so it stays empty after a scan with
     * private fonts first.
     */
    private Dictionary2<String, CdrCharFlags> fontStyles;
    /**
     * Maps a font file path to the name records found in that file; loaded from disk, extended by
     * indexFontFiles and written back whole by saveCache.
     */
    private HashMap<String, FontNameInfo[]> fontFileIndex;
    /**
     * Maps a PostScript name to its chosen entry; read by findEntryByName and rebuilt by
     * rebuildFontIndex.
     */
    private Dictionary2<String, FontNameInfo> selectedFonts;

    /**
     * Set by the first completed scanFonts call and fixed after that, because later calls return
     * early once initialized is set.
     */
    private boolean privateFontsFirst = false;
    private boolean initialized = false;

    /**
     * Families recorded by removeStaleFonts; findInstalledFont skips any family listed here.
     */
    private final Dictionary2<String, FontNameInfo> loadedFonts = new Dictionary2<String, FontNameInfo>();

    static {
        // Starts empty so the final field below is assigned even if the block throws before
        // folders is set.
        String[] folders = new String[0];
        try {
            // cache file defaults
            String cacheFileName = String.format("%s-%d-%d-FontsInfo.Java.cache", "Aspose.Imaging",
                    Integer.valueOf(23), Integer.valueOf(2));
            String defaultPath1, defaultPath2;
            try {
                // Each folder lookup may throw. A null or empty result falls back to
                // java.io.tmpdir, so both cache paths end up non-null unless the outer catch
                // fires.
                defaultPath1 = PathUtils.combine(Environment.getFolder(35), cacheFileName);
            } catch (RuntimeException ex) {
                defaultPath1 = null;
            }
            if (defaultPath1 == null || defaultPath1.isEmpty())
                defaultPath1 = PathUtils.combine(System.getProperty("java.io.tmpdir"), cacheFileName);
            cachePath = defaultPath1;

            try {
                defaultPath2 = PathUtils.combine(Environment.getFolder(28), cacheFileName);
            } catch (RuntimeException ex) {
                defaultPath2 = null;
            }
            if (defaultPath2 == null || defaultPath2.isEmpty())
                defaultPath2 = PathUtils.combine(System.getProperty("java.io.tmpdir"), cacheFileName);
            fallbackCachePath = defaultPath2;

            // Candidate font directories used when no font folders are configured
            try {
                // If any of the three lookups throws, none of the three paths is kept.
                folders = new String[]{
                        PathUtils.combine(Environment.getFolder(35), "fonts"),
                        PathUtils.combine(Environment.getFolder(28), "fonts"),
                        PathUtils.combine(Environment.getFolder(5), ".fonts")};
            } catch (RuntimeException ex) {
                folders = new String[0];
            }

        } catch (Throwable ex) {
            // Any failure is only logged; class loading continues with whatever paths were already
            // set.
            DebugTrace.writeError(ex);
        }
        fontDirectories = folders;
    }

    /**
     * Runs initialize, which wipes tempFontsDir and reads the saved index; no directory is scanned
     * until scanFonts runs.
     */
    public FontCache() {
        initialize();
    }

    /**
     * Creates the singleton lazily under instanceLock, so concurrent first callers share one
     * instance and the temp directory is cleaned only once.
     */
    public static FontCache getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new FontCache();
            }
            return instance;
        }
    }

    /**
     * Holds instanceLock for the whole resolution, including any directory scan and font file
     * copying, so font creation is serialized across threads.
     */
    public static Font2 createFont(FontDescriptor fontDescriptor, TextSource text) {
        synchronized (instanceLock) {
            return getInstance().resolveFont(fontDescriptor, text);
        }
    }

    /**
     * Returns null when the PostScript name was not selected; starts a first scan if none has run.
     */
    public static FontNameInfo findFontEntry(String fontPostScriptName) {
        synchronized (instanceLock) {
            return getInstance().findEntryByName(fontPostScriptName);
        }
    }

    /**
     * Disposes the singleton, whose releaseManagedResources releases its FontFileList and deletes
     * the temp copies it tracks. The next getInstance builds a new instance and scans again.
     */
    public static void releaseInstance() {
        synchronized (instanceLock) {
            if (instance != null) {
                instance.dispose();
                instance = null;
            }
        }
    }

    /**
     * Does nothing after the first completed scan. With privateFontsFirst true, only the
     * repository folders are indexed and the system style maps stay empty. Otherwise the code
     * indexes either a Fonts folder beside the parent of a user configuration folder, or platform
     * defaults, and then rebuilds the selection maps.
     */
    public void scanFonts(boolean privateFontsFirst) {
        if (initialized)
            return;

        // Stays empty when private fonts come first, or when the configuration folder or its
        // parent cannot be resolved.
        String imaging = StringHelper.EMPTY;

        if (!privateFontsFirst) {

            String userConfigFolder = Environment.getFolder(37);
            if (!StringHelper.isNullOrEmpty(userConfigFolder)) {
                DirectoryInfo parent = Directory.getParent2(userConfigFolder);
                if (parent != null) {
                    imaging = PathUtils.combine(parent.getFullPath(), "Fonts");
                }
            }
        }

        synchronized (instanceLock) {
            this.privateFontsFirst = privateFontsFirst;

            ObjectList<String> dirs = new ObjectList<String>();

            // Folders from the default repository. The first two branches drop null or empty
            // entries and paths that are not directories; the last branch passes them on
            // unchecked.
            String[] serviceDirectories = FontRepository.getDefault().getFontFolders();

            if (privateFontsFirst) {

                for (String d : serviceDirectories) {
                    if (!StringHelper.isNullOrEmpty(d) && Directory.isDirectory2(d)) {
                        dirs.addItem(d);
                    }
                }

                // Indexes the repository folders. The same array is indexed again after the
                // branches, and that second pass skips paths already present in fontFileIndex.
                indexFontFiles(dirs.toArray(new String[0]));

            } else if (Directory.isDirectory2(imaging)) {

                dirs.addItem(imaging);

                for (String d : serviceDirectories) {
                    if (!StringHelper.isNullOrEmpty(d) && Directory.isDirectory2(d)) {
                        dirs.addItem(d);
                    }
                }

                // When the repository has no individual font files registered, the families
                // recorded by removeStaleFonts are forgotten, so findInstalledFont can return them
                // again.
                if (FontRepository.getDefault().getFontFiles().isEmpty()) {
                    loadedFonts.clear();
                }
            } else {

                // On macOS only the system and per-user Library/Fonts folders are used; this
                // branch adds no repository folders.
                if (PlatformInfo.isMacOs || PlatformInfo.isMacOsLegacy) {
                    dirs.addRange(new String[]
                            {
                                    "/Library/Fonts",
                                    PathUtils.combine(PlatformInfo.userHome, "Library/Fonts")
                            });
                } else {

                    ObjectList<String> defaultFolders = new ObjectList<String>();

                    defaultFolders.addRange(serviceDirectories);

                    // The static candidates, plus whatever FontDirectoryCollector adds from them,
                    // are used only when the repository names no folders.
                    if (serviceDirectories.length == 0) {

                        defaultFolders.addRange(fontDirectories);

                        FontDirectoryCollector.collectFontDirectories(fontDirectories, defaultFolders);
                    }

                    dirs.addAll(defaultFolders);
                }
            }

            // Single indexing pass shared by all branches. It also removes entries for files no
            // longer found under these folders and saves the index when anything changed.
            indexFontFiles(dirs.toArray(new String[0]));

            // Skipped for private-first scans. That leaves fontStyles and selectedFonts empty, so
            // in that mode containsStyle is false and findEntryByName returns null.
            if (!privateFontsFirst) {
                rebuildFontIndex();
            }
            // Set last, so a scan that throws leaves the instance unscanned and the next call
            // tries again.
            initialized = true;
        }
    }

    /**
     * Scans first if needed; the lookup is an exact key match on the PostScript names chosen in
     * rebuildFontIndex and selectBestFonts.
     */
    private FontNameInfo findEntryByName(String fontName) {
        scanFonts(false);
        synchronized (instanceLock) {
            if (selectedFonts.containsKey(fontName))
                return selectedFonts.get_Item(fontName);
            else
                return null;
        }
    }

    /**
     * Tries these sources in order: a private copy or a system style (which comes first depends on
     * privateFontsFirst), a retry with Condensed shortened to Cond, the FontLibrary glyph
     * renderer, and finally the default system font. An unmatched name therefore still yields a
     * font built from the default family.
     */
    private Font2 resolveFont(FontDescriptor fontDescriptor, TextSource text) {

        scanFonts(false);

        // In private-first mode the font files are copied and loaded before the code asks whether
        // the system provider already has the style.
        if (privateFontsFirst) {

            FontFamily f = findOrInstallFont(fontDescriptor.getName(), fontDescriptor.getStyle());
            if (f != null) {
                return new Font2(f, fontDescriptor.getSize(), fontDescriptor.getStyle(), fontDescriptor.getUnit(), (byte) fontDescriptor.getCharacterSet());
            } else if (containsStyle(fontDescriptor.getName(), fontDescriptor.getStyle())) {
                return FontRenderer.render(fontDescriptor);
            }
        } else {

            // Otherwise system fonts win. A private copy is used only when tryInstallFont
            // registered one during rebuildFontIndex.
            if (containsStyle(fontDescriptor.getName(), fontDescriptor.getStyle())) {
                return FontRenderer.render(fontDescriptor);
            }

            FontFamily f = findInstalledFont(fontDescriptor.getName(), fontDescriptor.getStyle());
            if (f != null)
                return new Font2(f, fontDescriptor.getSize(), fontDescriptor.getStyle(), fontDescriptor.getUnit(), (byte) fontDescriptor.getCharacterSet());
        }

        // Example: a request for "Arial Condensed" is retried once as "Arial Cond" through
        // createFont, which takes instanceLock again.
        if (StringHelper.contains(fontDescriptor.getName(), "Condensed")) {

            FontDescriptor fd = new FontDescriptor(
                    StringHelper.replace(fontDescriptor.getName(), "Condensed", "Cond"),
                    fontDescriptor.getSize(),
                    fontDescriptor.getStyle(),
                    fontDescriptor.getUnit());

            return FontCache.createFont(fd, text);
        }

        // text is dereferenced only on this glyph path, for its layout.
        if (FontLibrary.isReady()) {

            FontInfo fontInfo = FontLibrary.getInstance().findFont(fontDescriptor.getName(), fontDescriptor.getStyle());
            if (fontInfo != null) {

                GlyphFont fd = new GlyphFont(fontDescriptor.getSize(),
                        GeometryConverter.toFontStyle(fontDescriptor.getStyle()), fontInfo);

                return GlyphRenderer.render(fd, text.getLayout());
            }
        }

        // unable to find a specified font resort to default
        return new Font2(SystemFonts.getInstance().getDefaultFont(),
                fontDescriptor.getSize(),
                fontDescriptor.getStyle(),
                fontDescriptor.getUnit(),
                (byte) fontDescriptor.getCharacterSet());
    }

    /**
     * loadCache must run before any scan, because it creates fontStyles, selectedFonts and
     * fontFileIndex, which the scan methods dereference.
     */
    private void initialize() {
        // create tmp fonts collection
        fontFileList = new FontFileList();
        // clean temp fonts directory
        cleanTempFonts();

        loadCache();
    }

    /**
     * Recursively gathers .ttf, .otf and .ttc paths from the given folders, reads each file not
     * yet indexed, and stores the qualifying name records under its path. Afterwards stale paths
     * are removed, and the index is saved if either step changed it.
     */
    private void indexFontFiles(String[] directories) {
        boolean cacheModified = false;

        ObjectList<FontNameInfo> foundFontsCollector = new ObjectList<FontNameInfo>();
        ObjectList<String> fontFiles = new ObjectList<String>();
        for (String fontDirectory : directories) {
            collectFontFiles(fontDirectory, fontFiles);
        }

        final FontFileReader fontFileReader = new FontFileReader();

        Iterator<String> fontFilesEnumerator = fontFiles.getEnumerator();
        try {
            while (fontFilesEnumerator.hasNext()) {
                final String fontPath = fontFilesEnumerator.next();

                // Paths already indexed, including those loaded from the saved cache, are not read
                // again. A duplicate path from overlapping folders is skipped the same way once
                // its first occurrence produced records.
                if (fontFileIndex.containsKey(fontPath))
                    continue;

                if (!FileOperations.isFile(fontPath))
                    continue;

                // The read is retried on Retry.defaultExceptions with null passed as the fallback,
                // and the check below treats null or empty data as a skip.
                byte[] fontData = Retry.attempt(new Retry.Supplier<byte[]>() {
                    @Override
                    public byte[] compute() {
                        return FileOperations.readAllBytes(fontPath);
                    }
                }, Retry.defaultExceptions, null, null);

                if (fontData == null || fontData.length == 0)
                    continue;

                // One file can hold several font tables, as a .ttc collection does, so one path
                // can map to several records.
                try {
                    FontTable[] fontTables = fontFileReader.parse(fontData);
                    for (FontTable fontTable : fontTables) {
                        Iterator<TableEntry> entryEnumerator = fontTable.entries.getEnumerator();
                        try {
                            while (entryEnumerator.hasNext()) {
                                TableEntry fontTableEntry = entryEnumerator.next();
                                if ("name".equals(fontTableEntry.getName())) {
                                    NameRecord nameRecord = TypeUtils.as(fontTableEntry, NameRecord.class);
                                    // Only records that carry a family, full and PostScript name
                                    // are kept, because those names key the later lookups.
                                    if (nameRecord != null
                                            && !StringHelper.isNullOrEmpty(nameRecord.getFamilyName())
                                            && !StringHelper.isNullOrEmpty(nameRecord.getFullName())
                                            && !StringHelper.isNullOrEmpty(nameRecord.getPostScriptName()))
                                    {
                                        foundFontsCollector.addItem(new FontNameInfo(TypeUtils.as(fontTableEntry, NameRecord.class)));
                                    }
                                }
                            }
                        } finally {
                            if (TypeUtils.is(entryEnumerator, Disposable.class)) {
                                ((Disposable) entryEnumerator).dispose();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A parse error is only logged. Records gathered from the same file before the
                    // error stay in the collector and are still stored below.
                    Console.writeLine("Error while load the font file: " + fontPath);
                }

                // A file that yields no records is not stored, so it is read again on every later
                // scan.
                if (foundFontsCollector.size() > 0) {
                    // The collector is copied to an array and cleared, so the next file starts
                    // with an empty list.
                    fontFileIndex.put(fontPath, foundFontsCollector.toArray(new FontNameInfo[0]));
                    foundFontsCollector.clear();
                    if (!cacheModified)
                        cacheModified = true;
                }
            }
        } finally {
            if (TypeUtils.is(fontFilesEnumerator, Disposable.class)) {
                ((Disposable) fontFilesEnumerator).dispose();
            }
        }

        // Runs on the full file list of this scan, so entries for folders not scanned this time
        // also count as stale.
        if (removeStaleFonts(fontFiles))
        {
            if (!cacheModified)
                cacheModified = true;
        }

        if (cacheModified) {
            saveCache();
        }
    }

    /**
     * Removes every indexed path missing from fontFiles and reports whether any was removed. Paths
     * are gathered first and removed afterwards, because removing from a HashMap while iterating
     * its entry set throws ConcurrentModificationException.
     */
    private boolean removeStaleFonts(ObjectList<String> fontFiles) {
        boolean isDirty = false;

        List<String> fontPaths = new ArrayList<String>();

        for (HashMap.Entry<String, FontNameInfo[]> entry : fontFileIndex.entrySet()) {
            String key = entry.getKey();
            if (!fontFiles.containsItem(key)) {
                isDirty = true;
                fontPaths.add(key);
            }
        }

        for (final String fontPath : fontPaths) {
            for (final FontNameInfo info : fontFileIndex.get(fontPath)) {
                final String familyName = info.getFamilyName();
                final int styleFlags = info.getStyleFlags();
                // For each record of a removed file, a style the system provider reports is passed
                // to markFlag. Otherwise, if a registered private copy matches the family and
                // style, the family goes into loadedFonts and the copy is registered, with
                // FontLoadException retried.
                if (containsStyle(familyName, styleFlags)) {
                    fontStyles.get_Item(familyName).markFlag(styleFlags);
                } else {
                    Retry.perform(new Retry.Action() {
                        @Override
                        public void run() {
                            FontFamily f = findInstalledFont(familyName, styleFlags);
                            if (f != null) {
                                // From here on, findInstalledFont ignores the whole family, not
                                // only this style.
                                loadedFonts.addItem(info.getFamilyName(), info);
                                f.register();
                            }
                        }
                    }, new Class[]{FontLoadException.class}, null);
                }
            }
            fontFileIndex.remove(fontPath);
        }
        return isDirty;
    }

    /**
     * Creates the empty style and selection maps, then loads the index from the fallback path if
     * that file exists, else from the primary path, else starts with an empty index.
     */
    private void loadCache() {
        fontStyles = new Dictionary2<String, CdrCharFlags>();
        selectedFonts = new Dictionary2<String, FontNameInfo>();

        // The read order is the reverse of saveCache's write order, which tries cachePath first.
        if (FileOperations.isFile(fallbackCachePath))
            fontFileIndex = readFontCache(fallbackCachePath);
        else if (FileOperations.isFile(cachePath))
            fontFileIndex = readFontCache(cachePath);
        else
            fontFileIndex = new HashMap<String, FontNameInfo[]>();
    }

    /**
     * Deserializes the index from cacheFile with retries. On failure, deleteCacheFile is passed as
     * the failure action and an empty map as the fallback value; the same empty map is returned
     * when the file is gone by the time the retry body runs.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static HashMap<String, FontNameInfo[]> readFontCache(final String cacheFile) {

        Class[] cacheExceptions = {
                InvalidArgumentException.class,
                InvocationTargetException.class,
                SerializationException.class,
                ClassCastException.class,
        };

        // exceptions ends up holding the four cache-specific types followed by
        // Retry.defaultExceptions, so a corrupt or incompatible cache goes through the same retry
        // handling as an I/O failure.
        Class[][] handlerContainer = {cacheExceptions};
        SystemArray.createInstance(handlerContainer, cacheExceptions.length + Retry.defaultExceptions.length);
        Class[] exceptions = handlerContainer[0];
        System.arraycopy(Retry.defaultExceptions, 0, exceptions, cacheExceptions.length, Retry.defaultExceptions.length);

        // A one-element array, so the anonymous supplier can return the same empty map that is
        // passed as the fallback.
        final HashMap<String, FontNameInfo[]>[] result = (HashMap<String, FontNameInfo[]>[])
                (new HashMap[] { new HashMap<String, FontNameInfo[]>() });
        return Retry.attempt(new Retry.Supplier<HashMap<String, FontNameInfo[]>>() {
            @Override
            public HashMap<String, FontNameInfo[]> compute() {
                if (FileOperations.isFile(cacheFile)) {
                    CacheStream inputStream = new CacheStream(cacheFile, 3);
                    try {
                        ObjectInputStream objectInputStream = new ObjectInputStream(inputStream.toInputStream());
                        // A stored object that is not a HashMap raises ClassCastException, which
                        // is in the retry list; the map's key and value types are not checked
                        // here.
                        return (HashMap<String, FontNameInfo[]>) objectInputStream.readObject();
                    } catch (IOException ex) {
                        // Checked read failures are rethrown as SerializationException so the
                        // retry treats them as cache errors.
                        throw new SerializationException(ex.getMessage());
                    } catch (ClassNotFoundException ex) {
                        throw new SerializationException(ex.getMessage());
                    } finally {
                        // Disposed on every path, including the rethrows above.
                        inputStream.dispose();
                    }
                }
                return result[0];
            }
        }, exceptions, new Retry.Action() {
            @Override
            public void run() {
                deleteCacheFile(cacheFile);
            }
        }, result[0]);
    }

    /**
     * Deletes the cache file if it still exists, retrying on the default exceptions.
     */
    private static void deleteCacheFile(final String cacheFile) {
        Retry.perform(new Retry.Action() {
            @Override
            public void run() {
                if (FileOperations.isFile(cacheFile)) {
                    FileOperations.deleteFile(cacheFile);
                }
            }
        }, Retry.defaultExceptions, null);
    }

    /**
     * Recomputes the system style map, then picks one entry per PostScript name. An entry is
     * selected directly when the system already has its family and style, or when tryInstallFont
     * copied and loaded its file; the rest go to selectBestFonts. When two files share a
     * PostScript name, HashMap iteration order decides which one wins.
     */
    private void rebuildFontIndex() {

        fontStyles.clear();
        refreshStyleFlags();

        selectedFonts.clear();

        ObjectList<FontNameInfo> unspecificFontNames = new ObjectList<FontNameInfo>();
        Iterator<HashMap.Entry<String, FontNameInfo[]>> fontFileIndexEnumerator = fontFileIndex.entrySet().iterator();
        try {
            while (fontFileIndexEnumerator.hasNext()) {
                HashMap.Entry<String, FontNameInfo[]> entry = fontFileIndexEnumerator.next();

                for (FontNameInfo fontNameInfo : entry.getValue()) {

                    // The first entry with a given PostScript name wins; later duplicates are
                    // neither selected nor offered to selectBestFonts.
                    if (selectedFonts.containsKey(fontNameInfo.getPostScriptName()))
                        continue;

                    // Short-circuit: tryInstallFont, which may copy a file, runs only when the
                    // system lacks the style.
                    if (containsStyle(fontNameInfo.getFamilyName(), fontNameInfo.getStyleFlags()) ||
                            tryInstallFont(entry.getKey(), fontNameInfo.getFamilyName(), fontNameInfo.getStyleFlags())) {
                        selectedFonts.addItem(fontNameInfo.getPostScriptName(), fontNameInfo);
                    } else {
                        unspecificFontNames.addItem(fontNameInfo);
                    }
                }
            }
        } finally {
            if (TypeUtils.is(fontFileIndexEnumerator, Disposable.class)) {
                ((Disposable) fontFileIndexEnumerator).dispose();
            }
        }

        selectBestFonts(unspecificFontNames);
    }

    /**
     * Maps each unselected record to a selected record of the same family, compared
     * case-insensitively. Only selected records with style 0 or 1 qualify, and only when their
     * style differs from the unselected one; among the candidates, style 0 is preferred, else the
     * first found. Example: selected Foo-Regular (0) and Foo-Bold (1), unselected Foo-Italic (2);
     * selectedFonts then maps Foo-Italic to the Regular record.
     */
    private void selectBestFonts(ObjectList<FontNameInfo> fontFileIndex) {
        Dictionary2.ValueCollection values = selectedFonts.getValues();
        Dictionary2<FontNameInfo, ObjectList<FontNameInfo>> combinedFonts =
                new Dictionary2<FontNameInfo, ObjectList<FontNameInfo>>();

        Iterator<FontNameInfo> valueEnumerator = values.valueIterator();
        try {
            while (valueEnumerator.hasNext()) {
                FontNameInfo loadedFont = valueEnumerator.next();

                // Here fontFileIndex is the parameter, the list of records rejected by
                // rebuildFontIndex, not the field.
                Iterator<FontNameInfo> fontFileIndexEnumerator = fontFileIndex.getEnumerator();
                try {
                    while (fontFileIndexEnumerator.hasNext()) {
                        FontNameInfo fontInfo = fontFileIndexEnumerator.next();
                        if (StringHelper.equalsIgnoreCase(loadedFont.getFamilyName(), fontInfo.getFamilyName())) {
                            int loadedFontCacheStyleFlags = loadedFont.getStyleFlags();

                            if (fontInfo.getStyleFlags() != loadedFontCacheStyleFlags &&
                                    (loadedFontCacheStyleFlags == 1 || loadedFontCacheStyleFlags == 0)) {

                                // combinedFonts is keyed by the unselected record and collects
                                // every selected record that could stand in for it.
                                if (!combinedFonts.containsKey(fontInfo)) {
                                    combinedFonts.addItem(fontInfo, new ObjectList<FontNameInfo>());
                                }

                                combinedFonts.get_Item(fontInfo).addItem(loadedFont);
                            }
                        }
                    }
                } finally {
                    if (TypeUtils.is(fontFileIndexEnumerator, Disposable.class)) {
                        ((Disposable) fontFileIndexEnumerator).dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.is(valueEnumerator, Disposable.class)) {
                ((Disposable) valueEnumerator).dispose();
            }
        }

        Iterator<DictionaryEntry> dictionaryEntryEnumerator = combinedFonts.entryIterator();
        try {
            while (dictionaryEntryEnumerator.hasNext()) {

                DictionaryEntry fontList = dictionaryEntryEnumerator.next();

                FontNameInfo bestMatchFont = null;
                FontNameInfo combinedFontNameInfo = (FontNameInfo) fontList.getKey();
                ObjectList<FontNameInfo> fonts = (ObjectList<FontNameInfo>) fontList.getValue();

                Iterator<FontNameInfo> fontListEnumerator = fonts.getEnumerator();
                try {
                    while (fontListEnumerator.hasNext()) {
                        FontNameInfo listFont = fontListEnumerator.next();
                        // A style-0 candidate is taken at once.
                        if (listFont.getStyleFlags() == 0) {
                            bestMatchFont = listFont;
                            break;
                        }
                    }
                } finally {
                    if (TypeUtils.is(fontListEnumerator, Disposable.class)) {
                        ((Disposable) fontListEnumerator).dispose();
                    }
                }

                if (bestMatchFont == null) {
                    // Otherwise the first candidate is used; each list holds at least one item,
                    // because it is created together with its first entry.
                    if (fonts.size() > 0) {
                        bestMatchFont = fonts.get_Item(0);
                    }
                }

                if (bestMatchFont != null) {
                    // The unselected record's PostScript name now resolves to a different record
                    // of the same family.
                    selectedFonts.addItem(combinedFontNameInfo.getPostScriptName(), bestMatchFont);
                }
            }
        } finally {
            if (TypeUtils.is(dictionaryEntryEnumerator, Disposable.class)) {
                ((Disposable) dictionaryEntryEnumerator).dispose();
            }
        }
    }

    /**
     * Returns true when a registered private copy with this family and style exists, first copying
     * fontFile into tempFontsDir and registering it if needed. Runtime failures during the copy
     * are swallowed and give false. FileAccessException and the default exceptions are retried,
     * with a no-op failure action and false as the fallback.
     */
    private boolean tryInstallFont(final String fontFile, final String familyName, final int styleFlags) {
        Class[] handlers = new Class[Retry.defaultExceptions.length + 1];
        handlers[0] = FileAccessException.class;
        System.arraycopy(Retry.defaultExceptions, 0, handlers, 1, Retry.defaultExceptions.length);

        return Retry.attempt(new Retry.Supplier<Boolean>() {
            @Override
            public Boolean compute() {
                FontFamily f = findInstalledFont(familyName, styleFlags);
                if (f == null) {
                    try {
                        // The target name is the family, a dash, the IntEnum text of the style and
                        // the extension PathUtils.getExtension returns for the source; for
                        // example, family Foo with style text S becomes Foo-S plus that extension.
                        String privateFontFile = StringHelper.concat(new String[]{familyName, "-",
                                IntEnum.toString(IntEnum.class, styleFlags), PathUtils.getExtension(fontFile)});
                        privateFontFile = PathUtils.combine(tempFontsDir, privateFontFile);
                        // An existing copy is reused unless needsCopy reports a difference; in
                        // that case a fresh unique name is chosen rather than reusing the old
                        // file.
                        if (needsCopy(privateFontFile, fontFile)) {
                            DebugTrace.writeLine(StringHelper.concat(new String[]{"TryInstallFontFile: font file: ", fontFile}));
                            privateFontFile = makeUniqueFileName(privateFontFile);
                            FileOperations.copyFile(fontFile, privateFontFile, true);
                        }
                        // Registered even when no copy was made; the list ignores a path it
                        // already holds.
                        fontFileList.addFontFile(privateFontFile);
                        // Looked up again, because getFontFiles loads newly added paths only when
                        // it is called.
                        f = findInstalledFont(familyName, styleFlags);
                    } catch (RuntimeException ex) {

                    }
                }
                return f != null;
            }
        }, handlers, new Retry.Action() {
            @Override
            public void run() {
            }
        }, false);
    }

    /**
     * A missing target always needs a copy; an existing target is compared with the source through
     * File.getTotalSpace.
     */
    private static boolean needsCopy(String fileNamePath, String sourceFileNamePath) {
        File file = new File(fileNamePath);
        if (!file.exists())
            return true;
        File fileTempFont = new File(sourceFileNamePath);

        return file.getTotalSpace() != fileTempFont.getTotalSpace();
    }

    /**
     * Example: if Foo-S.ttf already exists in its folder, the names Foo-S0.ttf, Foo-S1.ttf and so
     * on up to suffix 254 are tried in turn. If every one exists, the original path is returned
     * unchanged.
     */
    private static String makeUniqueFileName(String fileNamePath) {
        if (!new File(fileNamePath).exists())
            return fileNamePath;

        String dirName = PathUtils.getDirectoryName(fileNamePath);
        String mainFileName = PathUtils.getFileNameWithoutExtension(fileNamePath);
        String extension = PathUtils.getExtension(fileNamePath);

        for (int i = 0; i < 255; i++) {
            String candidate = StringHelper.concatAll(new Object[]{dirName, File.separator, mainFileName, Integer.valueOf(i), extension});

            if (!FileOperations.isFile(candidate)) {
                return candidate;
            }
        }
        return fileNamePath;
    }

    /**
     * Returns the first registered private copy whose family matches case-insensitively and that
     * has the style, skipping any family in loadedFonts. The style flags are converted with
     * GeometryConverter before hasStyle.
     */
    private FontFamily findInstalledFont(String familyName, int styleFlags) {

        FontFamily res = null;

        for (FontFamily fontFamily : fontFileList.getFontFiles()) {
            if (fontFamily != null && StringHelper.equalsIgnoreCase(fontFamily.getFamilyName(), familyName) &&
                    fontFamily.hasStyle(GeometryConverter.toFontStyle(styleFlags)) && !loadedFonts.containsKey(familyName)) {
                res = fontFamily;
                break;
            }
        }

        return res;
    }

    /**
     * With cache mode 1, the list is released, deleting its temp copies, and replaced on every
     * call, so files are always reinstalled; otherwise an already registered family is tried
     * first. Returns null unless the result matches the family and has the style.
     */
    private FontFamily findOrInstallFont(String familyName, int styleFlags) {
        FontFamily f = null;

        if (FontCacheRegistry.getCacheMode() == 1) {
            fontFileList.release();
            fontFileList = new FontFileList();
        } else {
            f = findFontFile(familyName);
        }

        if (f == null) {
            installFontFiles(familyName, styleFlags);
            f = findFontFile(familyName);
        }

        // findFontFile matches the family only, so this style check decides the outcome; unlike
        // findInstalledFont, hasStyle receives the raw flags here.
        if (f != null && StringHelper.equalsIgnoreCase(f.getFamilyName(), familyName) && f.hasStyle(styleFlags)) {
            return f;
        }

        return null;
    }

    /**
     * Returns the first registered family whose name matches case-insensitively, whatever its
     * style; null when none matches.
     */
    private FontFamily findFontFile(String familyName) {

        FontFamily res = null;

        for (FontFamily fontFamily : fontFileList.getFontFiles()) {
            if (fontFamily != null && StringHelper.equalsIgnoreCase(fontFamily.getFamilyName(), familyName)) {
                res = fontFamily;
                break;
            }
        }
        return res;
    }

    /**
     * Copies every indexed file that holds a record of familyName into tempFontsDir. Outside
     * strict mode all the copies are registered. In strict mode only the copy whose record style
     * equals styleFlags is registered, or, failing that, the copy iterated last.
     */
    private void installFontFiles(String familyName, int styleFlags) {
        boolean strict = FontCacheRegistry.getCacheMode() == 1;

        // Local alias of the field. The loop walks the whole index, so its cost grows with all
        // indexed files, not just this family.
        HashMap<String, FontNameInfo[]> fontFileIndex = this.fontFileIndex;
        IndexedPaths<Integer> temps = new IndexedPaths<Integer>();

        Iterator<HashMap.Entry<String, FontNameInfo[]>> fontFileIndexEnumerator = fontFileIndex.entrySet().iterator();
        try {
            while (fontFileIndexEnumerator.hasNext()) {
                HashMap.Entry<String, FontNameInfo[]> entry = fontFileIndexEnumerator.next();
                FontNameInfo[] fonts = entry.getValue();
                final String originalFile = entry.getKey();
                String extension = PathUtils.getExtension(originalFile);
                for (FontNameInfo font : fonts) {

                    if (!StringHelper.equalsIgnoreCase(font.getFamilyName(), familyName))
                        continue;

                    String privateFontFile = StringHelper.concat(new String[]{font.getFamilyName(), "-",
                            IntEnum.toString(IntEnum.class, font.getStyleFlags()), extension});
                    privateFontFile = PathUtils.combine(tempFontsDir, privateFontFile);
                    if (needsCopy(privateFontFile, originalFile)) {
                        DebugTrace.writeLine(StringHelper.concat(new String[]{"AddPrivateFont: font file: ", originalFile}));
                        privateFontFile = makeUniqueFileName(privateFontFile);
                        FileOperations.copyFile(originalFile, privateFontFile, true);
                    }

                    // Strict mode only records the path and style here; registration waits for the
                    // selection below.
                    if (strict) {
                        temps.add(privateFontFile, font.getStyleFlags());
                    } else {
                        fontFileList.addFontFile(privateFontFile);
                    }
                }
            }
        } finally {
            if (TypeUtils.is(fontFileIndexEnumerator, Disposable.class)) {
                ((Disposable) fontFileIndexEnumerator).dispose();
            }
        }

        // Example: copies for styles 0 and 1 with a request for style 2 match nothing, so the path
        // iterated last is registered, provided that file exists.
        if (strict) {
            boolean fontInstalled = false;
            String styleInstalledFont = StringHelper.EMPTY;
            Iterator<IndexedPaths.Entry<Integer>> tempsIterator = temps.iterator();
            try {
                while (tempsIterator.hasNext()) {
                    IndexedPaths.Entry<Integer> tf = tempsIterator.next();
                    styleInstalledFont = tf.getPath();
                    if (styleFlags == tf.getIndex()) {
                        fontFileList.addFontFile(tf.getPath());
                        fontInstalled = true;
                        break;
                    }
                }
            } finally {
                if (TypeUtils.is(tempsIterator, Disposable.class)) {
                    ((Disposable) tempsIterator).dispose();
                }
            }

            // no file with the requested style: fall back to the last candidate
            if (!fontInstalled && FileOperations.isFile(styleInstalledFont)) {
                fontFileList.addFontFile(styleInstalledFont);
            }
        }
    }

    /**
     * Failures of the recursive delete are ignored, so leftover files can remain; the directory is
     * then created so later copies have a target.
     */
    private static void cleanTempFonts() {
        DirectoryInfo tempDirectory = new DirectoryInfo(tempFontsDir);
        if (tempDirectory.exists()) {
            try {
                tempDirectory.delete(true);
            } catch (RuntimeException ex) {

            }
        }
        tempDirectory.create();
    }

    /**
     * Asks the default font provider for the installed families and records six style values per
     * family. A runtime failure stops the loop but keeps the styles already recorded, and the
     * provider is disposed either way.
     */
    private void refreshStyleFlags() {

        DefaultFontProvider fontProvider = new DefaultFontProvider();
        try {
            FontFamily[] fontFamilies = fontProvider.getFonts();
            for (FontFamily f : fontFamilies) {
                if (f.hasStyle(0)) {
                    addStyleFlag(f.getFamilyName(), 0);
                }

                if (f.hasStyle(1)) {
                    addStyleFlag(f.getFamilyName(), 1);
                }
                if (f.hasStyle(2)) {
                    addStyleFlag(f.getFamilyName(), 2);
                }
                if (f.hasStyle(3)) {
                    addStyleFlag(f.getFamilyName(), 3);
                }
                if (f.hasStyle(8)) {
                    addStyleFlag(f.getFamilyName(), 8);
                }
                if (f.hasStyle(4)) {
                    addStyleFlag(f.getFamilyName(), 4);
                }
            }

        } catch (RuntimeException ex) {

        } finally {
            fontProvider.dispose();
        }
    }

    /**
     * Creates the flag set for a family on first use, then adds the style if it is absent.
     */
    private void addStyleFlag(String familyName, int styleFlags) {
        if (!fontStyles.containsKey(familyName)) {
            fontStyles.addItem(familyName, new CdrCharFlags(5));
        }

        CdrCharFlags sf = fontStyles.get_Item(familyName);
        if (!sf.hasFlag(styleFlags)) {
            sf.addFlag(styleFlags);
        }
    }

    /**
     * False for unknown families; the keys are family names exactly as the provider reported them.
     */
    private boolean containsStyle(String familyName, int styleFlags) {
        return fontStyles.containsKey(familyName) &&
                fontStyles.get_Item(familyName).hasFlag(styleFlags);
    }

    /**
     * Serializes the whole index to cachePath, or to fallbackCachePath when no stream can be
     * opened there; if neither opens, nothing is written. Every FontNameInfo must be serializable,
     * otherwise writeObject fails with an IOException that surfaces as WrappedIOException.
     */
    private void saveCache() {

        CacheStream cacheStream = Retry.attempt(new Retry.Supplier<CacheStream>() {
            @Override
            public CacheStream compute() {
                return new CacheStream(cachePath, 4, 3);
            }
        }, Retry.defaultExceptions, null, null);

        // A null stream means the retries for cachePath were used up without opening it.
        if (cacheStream == null) {
            cacheStream = Retry.attempt(new Retry.Supplier<CacheStream>() {
                @Override
                public CacheStream compute() {
                    return new CacheStream(fallbackCachePath, 4, 3);
                }
            }, Retry.defaultExceptions, null, null);
        }

        if (cacheStream != null) {

            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(cacheStream.toOutputStream());
                objectOutputStream.writeObject(this.fontFileIndex);
                objectOutputStream.close();
            } catch (IOException ex) {
                throw new WrappedIOException(ex.getMessage(), ex);
            } finally {
                // Disposed even when writing fails.
                cacheStream.dispose();
            }
        }
    }

    /**
     * Adds every .ttf, .otf and .ttc file under the directory, matching extensions
     * case-insensitively, then recurses into subfolders; each level runs inside its own
     * Retry.perform. A folder reachable from two listed roots contributes its files twice.
     */
    private static void collectFontFiles(final String directory, final ObjectList<String> fontFiles) {
        if (Directory.isDirectory2(directory)) {

            Retry.perform(new Retry.Action() {
                @Override
                public void run() {
                    DirectoryInfo dirInfo = new DirectoryInfo(directory);
                    for (FileInfo file : dirInfo.getFiles()) {
                        String fileExtension = file.getExtension().toLowerCase();
                        if ((fileExtension.equals(".ttf")) || (fileExtension.equals(".otf")) || (fileExtension.equals(".ttc"))) {
                            fontFiles.addItem(file.getFullPath());
                        }
                    }

                    for (DirectoryInfo dir : dirInfo.getDirectories()) {
                        collectFontFiles(dir.getFullPath(), fontFiles);
                    }
                }
            }, Retry.defaultExceptions, null);
        }
    }

    /**
     * Releases the font file list, deleting its temp copies, before the base class releases its
     * own resources.
     */
    @Override
    protected void releaseManagedResources() {
        fontFileList.release();
        super.releaseManagedResources();
    }

    /**
     * Tracks temporary font file paths and feeds them lazily to a FontFileCollector. The collector
     * holds the loaded families, while this list is responsible for the files on disk.
     */
    private final static class FontFileList implements Releasable {
        private final FontFileCollector fontFileCache = new FontFileCollector();
        private final ObjectList<String> pendingFiles = new ObjectList<String>(10);
        /**
         * Index of the last pending path already handed to the collector; -1 means none has been.
         */
        private int lastScanned = -1;

        /**
         * Duplicates are ignored, so each path reaches the collector only once.
         */
        public void addFontFile(String fontFile) {
            if (pendingFiles.contains(fontFile))
                return;
            pendingFiles.add(fontFile);
        }

        /**
         * Disposes the collector and deletes every tracked file, scheduling deletion at JVM exit
         * when an immediate delete fails. The pending list itself is not cleared.
         */
        @Override
        public void release() {
            fontFileCache.dispose();
            Iterator<String> fileEnumerator = pendingFiles.getEnumerator();
            while (fileEnumerator.hasNext()) {
                String file = fileEnumerator.next();
                File f = new File(file);
                if (f.exists() && !f.delete())
                    f.deleteOnExit();
            }
        }

        /**
         * Passes to the collector only the paths added since the previous call, advancing
         * lastScanned, then returns all the families the collector holds. Example: with three
         * pending paths and lastScanned at 0, paths 1 and 2 are added and lastScanned becomes 2.
         */
        public FontFamily[] getFontFiles() {
            for (int i = lastScanned + 1; i < pendingFiles.size(); i++) {
                fontFileCache.addFontFile(pendingFiles.get(i));
                lastScanned++;
            }
            return fontFileCache.toFontArray();
        }
    }
}
