/*
 * Keeps a process-wide cache of font metadata and turns font requests into renderable fonts. Font
 * files found under a set of folders are parsed for their name tables, and the resulting FontInfo
 * records are kept per file path in fontsByFile. That map is restored from one of two serialized
 * cache files when the cache is built, and written back whenever a scan changes it. initFonts
 * scans the folders and then matches each record against the styles the installed system
 * collection reports. Records with no match are copied into a temp folder and registered with a
 * private collection, or else mapped to a same-family fallback. The static entry points share one
 * lazily built instance and take a single static lock, and every lookup runs initFonts first.
 */
package com.belvovio.forms.field.imaging.drawing.internal.fontcache;

import com.belvovio.forms.field.imaging.drawing.DisposableObject;
import com.belvovio.forms.field.imaging.drawing.Font;
import com.belvovio.forms.field.imaging.drawing.common.collections.generic.KeyValueList;
import com.belvovio.forms.field.imaging.drawing.common.collections.generic.KeyValuePair;
import com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList;
import com.belvovio.forms.field.imaging.drawing.common.streams.FileStream;
import com.belvovio.forms.field.imaging.drawing.internal.convert.ColorBlender;
import com.belvovio.a.c.a.a.h.g.c.l.convert.Disposable;
import com.belvovio.forms.field.imaging.drawing.internal.convert.Environment;
import com.belvovio.forms.field.imaging.drawing.internal.convert.Log;
import com.belvovio.forms.field.imaging.drawing.internal.convert.RowSink;
import com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil;
import com.belvovio.forms.field.imaging.drawing.internal.fontcollections.InstalledFontCollection;
import com.belvovio.forms.field.imaging.drawing.internal.fontcollections.PrivateFontCollection;
import com.belvovio.forms.field.imaging.drawing.internal.fontfolders.FontFolders;
import com.belvovio.forms.field.imaging.drawing.internal.fontparser.FontFace;
import com.belvovio.forms.field.imaging.drawing.internal.fontparser.FontFileParser;
import com.belvovio.forms.field.imaging.drawing.internal.fontparser.FontTable;
import com.belvovio.forms.field.imaging.drawing.internal.fontparser.NameTable;
import com.belvovio.forms.field.imaging.drawing.internal.fontsettings.FontFactory;
import com.belvovio.forms.field.imaging.drawing.internal.gdi.RecordHelper;
import com.belvovio.forms.field.imaging.drawing.internal.invoke.SafeInvoker;
import com.belvovio.forms.field.imaging.drawing.internal.io.Directory;
import com.belvovio.forms.field.imaging.drawing.internal.io.DirectoryInfo;
import com.belvovio.forms.field.imaging.drawing.internal.io.File;
import com.belvovio.forms.field.imaging.drawing.internal.io.FileInfo;
import com.belvovio.forms.field.imaging.drawing.internal.io.Path;
import com.belvovio.forms.field.imaging.drawing.internal.lang.Casts;
import com.belvovio.forms.field.imaging.drawing.internal.platform.ResourceSchema;
import com.belvovio.forms.field.imaging.drawing.internal.styles.FontStyles;
import com.belvovio.forms.field.imaging.drawing.internal.system.ArgumentException;
import com.belvovio.forms.field.imaging.drawing.internal.system.InvalidOperationException;
import com.belvovio.forms.field.imaging.drawing.internal.system.errors.MissingCultureException;
import com.belvovio.forms.field.imaging.drawing.internal.system.errors.StreamWriteException;
import com.belvovio.forms.field.imaging.drawing.internal.system.runtime.serialization.SerializationException;
import com.belvovio.forms.field.imaging.drawing.internal.typography.FontFamily;
import com.belvovio.forms.field.imaging.drawing.internal.typography.FontFamilyProvider;
import com.belvovio.forms.field.imaging.drawing.internal.typography.RenderFont;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The static methods below take the lock before touching the shared instance. The instance fields
 * are the in-memory tables that loadFontFiles, removeStaleFonts, indexSystemFonts and resolveFont
 * read and rewrite.
 */
public final class FontCache extends DisposableObject {
    /**
     * Set by the static initializer. saveFontCache tries to write here first, while initCaches
     * reads it only when the secondary file is absent.
     */
    private static String primaryCachePath;
    /**
     * initCaches reads this path in preference to the primary one, and saveFontCache writes here
     * only when the primary stream cannot be opened.
     */
    private static String secondaryCachePath;
    /**
     * Extra folders from the static initializer. initFonts uses them only off macOS, when no
     * default Fonts folder exists and FontFactory reports no folders. They stay empty if building
     * the list threw.
     */
    private static String[] fontDirectories;
    /**
     * Holds the copies of font files registered with fontLoader. clearTempFolder wipes and
     * recreates it each time an instance is built.
     */
    private static final String tempFontsDir = Path.combine(Path.getTempPath(), "TempFontsGraphics");
    private static final Object lock = new Object();
    /**
     * Created on first use by getInstance and reset to null by disposeInstance.
     */
    private static FontCache instance = null;
    /**
     * Records the flag of the completed initFonts call. resolveFont reads it to decide whether the
     * private collection or the system styles are tried first.
     */
    private boolean loadingSystemFonts = false;
    /**
     * Set only at the end of initFonts, so every later call returns at once.
     */
    private boolean initialized = false;
    /**
     * Family names that findInstalledFont must skip. removeStaleFonts adds to it, and initFonts
     * empties it when FontFactory has no font sources.
     */
    private KeyValueList<String, FontInfo> loadedFonts = new KeyValueList<>();
    /**
     * Font file path mapped to every FontInfo parsed from that file. This whole map is what
     * saveFontCache serializes.
     */
    private HashMap<String, FontInfo[]> fontsByFile;
    /**
     * Keyed by FontInfo full name. A value is either the record itself or a same-family fallback
     * chosen by addFallbackFonts.
     */
    private KeyValueList<String, FontInfo> fontsByName;
    /**
     * Receives the temp copies made by ensureFontInstalled and installFontsForName. It is disposed
     * in releaseManagedResources.
     */
    private PrivateFontCollection fontLoader;
    /**
     * Family name mapped to the style ids the installed system collection reports for it.
     * registerSystemStyles fills it and removeStaleFonts prunes it.
     */
    private KeyValueList<String, ObjectList<Integer>> availableStyles;

    /**
     * Only sets up the collection, the temp folder and the cached map. No folder is scanned until
     * initFonts runs.
     */
    public FontCache() {
        this.initialize();
    }

    /**
     * Holding the lock makes concurrent first calls agree on a single instance.
     */
    public static FontCache getInstance() {
        synchronized(lock) {
            if (instance == null) {
                instance = new FontCache();
            }

            return instance;
        }
    }

    /**
     * The lock is reentrant, so the nested getFont call that resolveFont makes for "Condensed"
     * names does not deadlock.
     */
    public static RenderFont getFont(Font request) {
        synchronized(lock) {
            return getInstance().resolveFont(request);
        }
    }

    /**
     * Looks up by the string stored in fontsByName, which is a FontInfo full name.
     */
    public static FontInfo findFont(String fontName) {
        synchronized(lock) {
            return getInstance().findLoadedFont(fontName);
        }
    }

    /**
     * The next getInstance builds a fresh cache. That clears the temp folder again and re-reads
     * the cache file.
     */
    public static void disposeInstance() {
        synchronized(lock) {
            if (instance != null) {
                instance.dispose();
                instance = null;
            }

        }
    }

    /**
     * Builds a list of font folders, parses any new font files in them, then indexes against the
     * system fonts unless every system folder was requested. Only the first call does work,
     * because initialized is set at the end.
     */
    public final void initFonts(boolean loadAllSystemFonts) {
        if (!this.initialized) {
            // Stays empty unless the parent of special folder 37 yields a "Fonts" subfolder. The
            // Directory.exists checks below use it to choose a branch.
            String defaultFontsFolder = StringUtil.EMPTY;
            if (!loadAllSystemFonts) {
                String specialFolderPath = Environment.getFolderPath(37);
                if (!StringUtil.isNullOrEmpty(specialFolderPath)) {
                    DirectoryInfo parentDir = Directory.getParent(specialFolderPath);
                    if (parentDir != null) {
                        defaultFontsFolder = Path.combine(parentDir.getFullName(), "Fonts");
                    }
                }
            }

            // Every table change below happens under the same static lock that the public static
            // methods hold.
            synchronized(lock) {
                this.loadingSystemFonts = loadAllSystemFonts;
                ObjectList<String> fontDirs = new ObjectList<>();
                String[] systemFonts = FontFactory.getInstance().getFontFolders();
                // In this branch the existing system folders are loaded at once and then again
                // with the wider list below. loadFontFiles skips paths already in fontsByFile, so
                // the second pass parses only files not seen before.
                if (loadAllSystemFonts) {
                    for (String sysFont : systemFonts) {
                        if (!StringUtil.isNullOrEmpty(sysFont) && Directory.exists(sysFont)) {
                            fontDirs.addItem(sysFont);
                        }
                    }

                    this.loadFontFiles((String[])fontDirs.toArray(new String[0]));

                } else if (Directory.exists(defaultFontsFolder)) {
                    fontDirs.addItem(defaultFontsFolder);
                    for (String sysFont : systemFonts) {
                        if (!StringUtil.isNullOrEmpty(sysFont) && Directory.exists(sysFont)) {
                            fontDirs.addItem(sysFont);
                        }
                    }

                    // With no font sources configured, names excluded by removeStaleFonts are
                    // forgotten, so findInstalledFont can match them again.
                    if (FontFactory.getInstance().getFontSources().size() == 0) {
                        this.loadedFonts.clear();
                    }
                }

                // Chooses how the folder list is finished: the default Fonts folder, the platform
                // folders off macOS, or the two Library/Fonts folders on macOS.
                if (Directory.exists(defaultFontsFolder)) {
                    fontDirs.addItem(defaultFontsFolder);
                } else if (!ResourceSchema.runningOnMac && !ResourceSchema.runningOnDarwin) {
                    ObjectList<String> fontDirectories2 = new ObjectList<>();
                    fontDirectories2.addRange(systemFonts);
                    // The static fontDirectories, plus whatever FontFolders.collectFolders adds
                    // from them, are used only when FontFactory reports no folders.
                    if (systemFonts.length == 0) {
                        fontDirectories2.addRange(fontDirectories);
                        FontFolders.collectFolders(fontDirectories, fontDirectories2);
                    }

                    fontDirs.addAll(fontDirectories2);
                } else {
                    fontDirs.addRange(new String[]{"/Library/Fonts", Path.combine(ResourceSchema.userHomeDir, "Library/Fonts")});
                }

                // Files that vanished from these folders are dropped by removeStaleFonts during
                // this call.
                this.loadFontFiles((String[])fontDirs.toArray(new String[0]));
                // With all system fonts loaded, indexing is skipped. resolveFont then registers
                // families on demand through resolveFontInstance.
                if (!loadAllSystemFonts) {
                    this.indexSystemFonts();
                }

                this.initialized = true;
            }
        }

    }

    /**
     * Returns null when no entry exists. The key must be a full name as stored by indexSystemFonts
     * or addFallbackFonts, not a family name.
     */
    private FontInfo findLoadedFont(String fontFamily) {
        this.initFonts(false);
        synchronized(lock) {
            if (this.fontsByName.containsKey(fontFamily)) {
                return this.fontsByName.get_Item(fontFamily);
            }

            return null;
        }
    }

    /**
     * Tries the two sources in an order set by loadingSystemFonts, then a "Condensed" rename, then
     * the provider's default family, so the result is never null. For example, when not loading
     * all system fonts and the system reports "Arial" with style 1, a bold Arial request goes to
     * RecordHelper.createFont.
     */
    private RenderFont resolveFont(Font request) {
        this.initFonts(false);
        if (this.loadingSystemFonts) {
            // Registers the family from cached files on first miss. It gives a result only if the
            // name and style match exactly.
            FontFamily loadedFont = this.resolveFontInstance(request.getName(), request.getStyle());
            if (loadedFont != null) {
                return new RenderFont(loadedFont, request.getSize(), request.getStyle(), request.getUnit(), (byte)request.getGdiCharSet());
            }

            // When the private collection lacks the family or style, a system-installed style is
            // the second choice.
            if (this.isStyleAvailable(request.getName(), request.getStyle())) {
                return RecordHelper.createFont(request);
            }
        } else {
            if (this.isStyleAvailable(request.getName(), request.getStyle())) {
                return RecordHelper.createFont(request);
            }

            // The private collection is consulted only after the system styles. Families listed in
            // loadedFonts are skipped here.
            FontFamily loadedFont = this.findInstalledFont(request.getName(), request.getStyle());
            if (loadedFont != null) {
                return new RenderFont(loadedFont, request.getSize(), request.getStyle(), request.getUnit(), (byte)request.getGdiCharSet());
            }
        }

        // Retries once with the suffix shortened. For example, "Arial Condensed" becomes "Arial
        // Cond", which no longer ends with "Condensed", so the recursion stops.
        if (StringUtil.endsWith(request.getName(), "Condensed")) {
            return getFont(new Font(StringUtil.replace(request.getName(), "Condensed", "Cond"), request.getSize(), request.getStyle(), request.getUnit()));
        }

        // Final fallback keeps the requested size, style, unit and character set.
        return new RenderFont(FontFamilyProvider.getInstance().getDefaultFamily(), request.getSize(), request.getStyle(), request.getUnit(), (byte)request.getGdiCharSet());
    }

    /**
     * The collection must exist before indexing can register files into it. initCaches relies on
     * the paths the static initializer already set.
     */
    private void initialize() {
        this.fontLoader = new PrivateFontCollection();
        clearTempFolder();
        this.initCaches();
    }

    /**
     * Parses each new font file in the folders and stores its name-table records under the file
     * path. It then drops files no longer present and saves the map if anything changed. The
     * return value reports that change.
     */
    private boolean loadFontFiles(String[] fontsFolders) {
        boolean cacheUpdated = false;
        ObjectList<FontInfo> collectedFontInfo = new ObjectList<>();
        ObjectList<String> allFontFiles = new ObjectList<>();
        // Collects recursively. collectFontFiles ignores folders that do not exist.
        for (String folder : fontsFolders) {
            collectFontFiles(folder, allFontFiles);
        }

        FontFileParser parser = new FontFileParser();
        Iterator fontFileIterator = allFontFiles.getIterator();

        try {
            while(fontFileIterator.hasNext()) {
                final String fontFile = (String)fontFileIterator.next();
                // Known paths are never re-parsed, so a font file replaced under the same path
                // keeps its cached records.
                if (this.fontsByFile.containsKey(fontFile) || !File.exists(fontFile)) {
                    continue;
                }

                // A failed read yields null, and null or empty data is skipped without touching
                // the tables.
                byte[] fontData = (byte[]) SafeInvoker.call(new SafeInvoker.Func<byte[]>() {
                    public byte[] readFontFile() {
                        return File.readAllBytes(fontFile);
                    }

                    @Override
                    public Object invoke() {
                        return readFontFile();
                    }
                }, SafeInvoker.COMMON_EXCEPTIONS, (SafeInvoker.Action)null, (byte[])null);
                if (fontData != null && fontData.length != 0) {
                    try {
                        // A single file can hold several faces, as in a .ttc collection. Each face
                        // may add a record.
                        FontFace[] faces = parser.parse(fontData);
                        for (FontFace face : faces) {
                            Iterator tableIterator = face.tables.getIterator();

                            try {
                                while(tableIterator.hasNext()) {
                                    FontTable tableRecord = (FontTable)tableIterator.next();
                                    // Only name tables that have a full name, a subfamily and a
                                    // family name produce a FontInfo.
                                    if ("name".equals(tableRecord.getTag())) {
                                        NameTable nameTable = (NameTable)Casts.asType(tableRecord, NameTable.class);
                                        if (nameTable != null && !StringUtil.isNullOrEmpty(nameTable.getFullName()) && !StringUtil.isNullOrEmpty(nameTable.getSubfamily()) && !StringUtil.isNullOrEmpty(nameTable.getFamilyName())) {
                                            FontInfo fontInfo = new FontInfo((NameTable)Casts.asType(tableRecord, NameTable.class));
                                            collectedFontInfo.addItem(fontInfo);
                                        }
                                    }
                                }
                            } finally {
                                // Iterators are disposed only when they implement Disposable. The
                                // same guard recurs after each loop below.
                                if (Casts.isInstance(tableIterator, Disposable.class)) {
                                    ((Disposable)tableIterator).dispose();
                                }

                            }
                        }
                    } catch (Exception e) {
                        Log.warning("Error while load the font file: " + fontFile);
                    }

                    // Files that produced no record are not keyed, so they are read and parsed
                    // again on every scan.
                    if (collectedFontInfo.size() > 0) {
                        this.fontsByFile.put(fontFile, collectedFontInfo.toArray(new FontInfo[0]));
                        collectedFontInfo.clear();
                        if (!cacheUpdated) {
                            cacheUpdated = true;
                        }
                    }
                }
            }
        } finally {
            if (Casts.isInstance(fontFileIterator, Disposable.class)) {
                ((Disposable)fontFileIterator).dispose();
            }

        }

        // Removal also counts as a change, so deleting a font file alone is enough to rewrite the
        // cache.
        if (this.removeStaleFonts(allFontFiles) && !cacheUpdated) {
            cacheUpdated = true;
        }

        if (cacheUpdated) {
            this.saveFontCache();
        }

        return cacheUpdated;
    }

    /**
     * Removes the entries of fontsByFile whose path is absent from the current scan list and
     * returns whether any existed. Paths are gathered before removal so the map is not changed
     * while it is being iterated.
     */
    private boolean removeStaleFonts(ObjectList<String> allFontFiles) {
        boolean staleFontsRemoved = false;
        List<String> removedFontFiles = new ArrayList<>();
        Iterator entryIterator = this.fontsByFile.entrySet().iterator();

        try {
            while(entryIterator.hasNext()) {
                String fontFile = (String)((Map.Entry)entryIterator.next()).getKey();
                if (!allFontFiles.containsItem(fontFile)) {
                    staleFontsRemoved = true;
                    removedFontFiles.add(fontFile);
                }
            }
        } finally {
            if (Casts.isInstance(entryIterator, Disposable.class)) {
                ((Disposable)entryIterator).dispose();
            }

        }

        for (String key : removedFontFiles) {
            // For each record of a removed file, the style is withdrawn from availableStyles when
            // the system reports it. Otherwise a family still found in the private collection goes
            // into loadedFonts, which hides it from later findInstalledFont calls.
            for (final FontInfo fontInfo : this.fontsByFile.get(key)) {
                final String fontName = fontInfo.getFamilyName();
                final int fontStyle = fontInfo.getStyle();
                if (this.isStyleAvailable(fontName, fontStyle)) {
                    this.availableStyles.get_Item(fontName).removeItem(fontStyle);
                } else {
                    SafeInvoker.execute(new SafeInvoker.Action() {
                        @Override
                        public void run() {
                            FontFamily font = FontCache.this.findInstalledFont(fontName, fontStyle);
                            if (font != null) {
                                FontCache.this.loadedFonts.addItem(fontInfo.getFamilyName(), fontInfo);
                                // Called on the family found by the lookup above.
                                font.release();
                            }

                        }
                    }, new Class[]{InvalidOperationException.class}, (SafeInvoker.Action)null);
                }
            }

            // The file's records are dropped only after all of them have been processed.
            this.fontsByFile.remove(key);
        }

        return staleFontsRemoved;
    }

    /**
     * Starts with empty style and name tables, because indexSystemFonts refills them. The
     * secondary cache file takes precedence over the primary, and with neither present the map
     * starts empty.
     */
    private void initCaches() {
        this.availableStyles = new KeyValueList<>();
        this.fontsByName = new KeyValueList<>();
        if (File.exists(secondaryCachePath)) {
            this.fontsByFile = readFontCache(secondaryCachePath);
        } else if (File.exists(primaryCachePath)) {
            this.fontsByFile = readFontCache(primaryCachePath);
        } else {
            this.fontsByFile = new HashMap<>();
        }

    }

    /**
     * Deserializes the per-file map and accepts only the classes that isCacheClass allows. A
     * deleting action and an empty map are passed to SafeInvoker.call, and the empty map is also
     * what the reader returns when the file is absent.
     */
    private static HashMap<String, FontInfo[]> readFontCache(final String cachePath) {
        // The three specific exception types come first, then the common ones are appended after
        // them.
        int commonCount = SafeInvoker.COMMON_EXCEPTIONS.length;
        Class[] ownExceptions = {ArgumentException.class, InvocationTargetException.class, SerializationException.class};
        int ownCount = ownExceptions.length;
        int totalCount = commonCount + ownCount;
        Class[][] exceptionsHolder = {ownExceptions};
        // Grows the array held in the wrapper, keeping its first elements.
        ColorBlender.resize(exceptionsHolder, totalCount);
        Class[] exceptions = exceptionsHolder[0];
        System.arraycopy(SafeInvoker.COMMON_EXCEPTIONS, 0, exceptions, ownCount, commonCount);
        // Created before the call so the same empty map serves as the reader's result and as the
        // value handed to SafeInvoker.call.
        final HashMap[] result = new HashMap[]{new HashMap()};
        return (HashMap)SafeInvoker.call(new SafeInvoker.Func() {
            public HashMap<String, FontInfo[]> readCache() {
                if (File.exists(cachePath)) {
                    // Reopened for each read and disposed in the finally block, whatever the
                    // outcome.
                    FileStream stream = new FileStream(cachePath, 3);

                    try {
                        return (HashMap)new ObjectInputStream(stream.toInputStream()) {
                            @Override
                            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                // Checks each class named in the stream before loading it. Any
                                // class outside the allow-list aborts the read.
                                if (!FontCache.isCacheClass(desc.getName())) {
                                    throw new InvalidClassException(desc.getName(), "Unexpected class in font cache");
                                }

                                return super.resolveClass(desc);
                            }

                            @Override
                            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                                throw new InvalidClassException("Unexpected proxy class in font cache");
                            }
                        }.readObject();
                    } catch (IOException e) {
                        throw new SerializationException(e.getMessage());
                    } catch (ClassNotFoundException e) {
                        throw new SerializationException(e.getMessage());
                    } finally {
                        stream.dispose();
                    }
                }

                return result[0];
            }

            @Override
            public Object invoke() {
                return this.readCache();
            }
        }, exceptions, new SafeInvoker.Action() {
            @Override
            public void run() {
                // Runs the delete with the common exception list, so the file can be rebuilt by
                // the next save.
                FontCache.deleteCacheFile(cachePath);
            }
        }, (HashMap)result[0]);
    }

    /**
     * Accepts arrays of primitives, classes placed directly in FontInfo's package, and the listed
     * JDK types, at any array depth. For "[Ljava.lang.String;", dims is 1, the element becomes
     * "java.lang.String" and the result is true. For "[I" the one-letter element returns true at
     * once. A class in a subpackage fails because another dot follows the package prefix.
     */
    private static boolean isCacheClass(String name) {
        int dims = 0;
        while (dims < name.length() && name.charAt(dims) == '[') {
            dims++;
        }

        String element = name.substring(dims);
        if (dims > 0) {
            if (element.length() == 1) {
                return true;
            }

            if (!element.startsWith("L") || !element.endsWith(";")) {
                return false;
            }

            element = element.substring(1, element.length() - 1);
        }

        String ownName = FontInfo.class.getName();
        String ownPackage = ownName.substring(0, ownName.lastIndexOf('.') + 1);
        if (element.startsWith(ownPackage) && element.indexOf('.', ownPackage.length()) < 0) {
            return true;
        }

        return element.equals("java.util.HashMap") || element.equals("java.lang.String") || element.equals("java.lang.Number")
                || element.equals("java.lang.Integer") || element.equals("java.lang.Long") || element.equals("java.lang.Short")
                || element.equals("java.lang.Byte") || element.equals("java.lang.Float") || element.equals("java.lang.Double")
                || element.equals("java.lang.Boolean") || element.equals("java.lang.Character") || element.equals("java.lang.Enum");
    }

    /**
     * Ignores a missing file. The common exceptions are passed to SafeInvoker.execute with no
     * handler.
     */
    private static void deleteCacheFile(final String cachePath) {
        SafeInvoker.execute(new SafeInvoker.Action() {
            @Override
            public void run() {
                if (File.exists(cachePath)) {
                    File.delete(cachePath);
                }

            }
        }, SafeInvoker.COMMON_EXCEPTIONS, (SafeInvoker.Action)null);
    }

    /**
     * Rebuilds availableStyles from the system and fontsByName from the cached records. A record
     * is kept under its full name if the system has its family and style, or if
     * ensureFontInstalled can register it. Everything else is handed to addFallbackFonts.
     */
    private void indexSystemFonts() {
        this.availableStyles.clear();
        this.registerSystemStyles();
        this.fontsByName.clear();
        ObjectList<FontInfo> fontsToLoad = new ObjectList<>();
        Iterator entryIterator = this.fontsByFile.entrySet().iterator();

        try {
            while(entryIterator.hasNext()) {
                Map.Entry<String, FontInfo[]> sourceFontEntry = (Map.Entry)entryIterator.next();
                for (FontInfo fontInfo : sourceFontEntry.getValue()) {
                    // The first record with a given full name wins, and later duplicates are
                    // ignored.
                    if (!this.fontsByName.containsKey(fontInfo.getFullName())) {
                        // ensureFontInstalled is tried only when the system lacks the style. Its
                        // copy-and-register step runs only for those records.
                        if (!this.isStyleAvailable(fontInfo.getFamilyName(), fontInfo.getStyle()) && !this.ensureFontInstalled(sourceFontEntry.getKey(), fontInfo.getFamilyName(), fontInfo.getStyle())) {
                            fontsToLoad.addItem(fontInfo);
                        } else {
                            this.fontsByName.addItem(fontInfo.getFullName(), fontInfo);
                        }
                    }
                }
            }
        } finally {
            if (Casts.isInstance(entryIterator, Disposable.class)) {
                ((Disposable)entryIterator).dispose();
            }

        }

        // Must run after fontsByName holds the usable records, because the fallback candidates are
        // taken from it.
        this.addFallbackFonts(fontsToLoad);
    }

    // Maps each font that could not be installed to an installed font of the same family,
    // preferring the regular style (0) over the bold one (1).
    private void addFallbackFonts(ObjectList<FontInfo> fontsToLoad) {
        // Pairs each usable record with every queued record of the same family but a different
        // style. Only usable records of style 0 or 1 qualify.
        KeyValueList.ValueCollection enumerator = this.fontsByName.getValues();
        KeyValueList<FontInfo, ObjectList<FontInfo>> fallbackFonts = new KeyValueList<>();
        Iterator installedIterator = enumerator.getIterator();

        try {
            while(installedIterator.hasNext()) {
                FontInfo installedFont = (FontInfo)installedIterator.next();
                Iterator missingIterator = fontsToLoad.getIterator();

                try {
                    while(missingIterator.hasNext()) {
                        FontInfo missingFont = (FontInfo)missingIterator.next();
                        // For example, a queued style-2 record of family F is paired with usable
                        // style-1 and style-0 records of F. A style-3 record of F would not
                        // qualify.
                        if (StringUtil.areEqual(installedFont.getFamilyName(), missingFont.getFamilyName()) && missingFont.getStyle() != installedFont.getStyle() && (installedFont.getStyle() == 1 || installedFont.getStyle() == 0)) {
                            if (!fallbackFonts.containsKey(missingFont)) {
                                fallbackFonts.addItem(missingFont, new ObjectList<FontInfo>());
                            }

                            fallbackFonts.get_Item(missingFont).addItem(installedFont);
                        }
                    }
                } finally {
                    if (Casts.isInstance(missingIterator, Disposable.class)) {
                        ((Disposable)missingIterator).dispose();
                    }

                }
            }
        } finally {
            if (Casts.isInstance(installedIterator, Disposable.class)) {
                ((Disposable)installedIterator).dispose();
            }

        }

        // Picks one fallback per queued record: the first style-0 candidate, or else the first
        // candidate in order.
        Iterator pairIterator = fallbackFonts.entryIterator();

        try {
            while(pairIterator.hasNext()) {
                KeyValuePair<FontInfo, ObjectList<FontInfo>> fontNameFallbackFontsPair = (KeyValuePair)pairIterator.next();
                FontInfo fallbackFont = null;
                FontInfo originalFont = fontNameFallbackFontsPair.getKey();
                ObjectList<FontInfo> candidates = fontNameFallbackFontsPair.getValue();
                Iterator candidateIterator = candidates.getIterator();

                try {
                    while(candidateIterator.hasNext()) {
                        FontInfo fallback = (FontInfo)candidateIterator.next();
                        if (fallback.getStyle() == 0) {
                            fallbackFont = fallback;
                            break;
                        }
                    }
                } finally {
                    if (Casts.isInstance(candidateIterator, Disposable.class)) {
                        ((Disposable)candidateIterator).dispose();
                    }

                }

                // Because only styles 0 and 1 were admitted, this picks a style-1 record.
                if (fallbackFont == null && candidates.size() > 0) {
                    fallbackFont = candidates.get_Item(0);
                }

                if (fallbackFont != null) {
                    // The queued font's full name now resolves to the fallback's record in
                    // findLoadedFont.
                    this.fontsByName.addItem(originalFont.getFullName(), fallbackFont);
                }
            }
        } finally {
            if (Casts.isInstance(pairIterator, Disposable.class)) {
                ((Disposable)pairIterator).dispose();
            }

        }

    }

    /**
     * Returns true when the family and style are found in the private collection, either already
     * or after its file is copied to the temp folder and registered. MissingCultureException plus
     * the common exceptions are passed with an empty handler and false as the default.
     */
    private boolean ensureFontInstalled(final String filePath, final String fontFamily_, final int style_) {
        Class[] exceptions = new Class[SafeInvoker.COMMON_EXCEPTIONS.length + 1];
        exceptions[0] = MissingCultureException.class;
        System.arraycopy(SafeInvoker.COMMON_EXCEPTIONS, 0, exceptions, 1, SafeInvoker.COMMON_EXCEPTIONS.length);
        return (Boolean)SafeInvoker.call(new SafeInvoker.Func() {
            public Boolean installFont() {
                FontFamily font = FontCache.this.findInstalledFont(fontFamily_, style_);
                if (font == null) {
                    try {
                        // Copy under a unique name into the temp folder and register it.
                        String fontFileName = StringUtil.concat(RowSink.newId(), Path.getFileName(filePath));
                        String tempPath = Path.combine(FontCache.tempFontsDir, fontFileName);
                        // An existing copy is reused. A fresh copy overwrites any file at that
                        // path.
                        if (!File.exists(tempPath)) {
                            File.copy(filePath, tempPath, true);
                        }

                        FontCache.this.fontLoader.addFontFile(tempPath);
                        font = FontCache.this.findInstalledFont(fontFamily_, style_);
                    } catch (RuntimeException e) {
                    }
                }

                // A RuntimeException from the copy or the registration is swallowed and leaves
                // font null, so the result is false.
                return font != null;
            }

            @Override
            public Object invoke() {
                return this.installFont();
            }
        }, exceptions, new SafeInvoker.Action() {
            @Override
            public void run() {
            }
        }, false);
    }

    /**
     * Returns the first family in the private collection with the same name and style whose name
     * is not in loadedFonts, or null. The int id is converted with FontStyles.toStyle before the
     * check.
     */
    private FontFamily findInstalledFont(String fontFamilyName, int styleId) {
        FontFamily installedFont = null;
        for (FontFamily f : this.fontLoader.getFamilies()) {
            if (f != null && StringUtil.areEqual(f.getName(), fontFamilyName) && f.isStyleAvailable(FontStyles.toStyle(styleId)) && !this.loadedFonts.containsKey(fontFamilyName)) {
                installedFont = f;
                break;
            }
        }

        return installedFont;
    }

    /**
     * Registers files on demand. Only when the name is missing are cached files containing that
     * family copied and added, after which the lookup is repeated. The result is null unless the
     * name matches and the family has the style.
     */
    private FontFamily resolveFontInstance(String fontFamily, int style) {
        FontFamily font = this.findFontByName(fontFamily);
        if (font == null) {
            this.installFontsForName(fontFamily);
            font = this.findFontByName(fontFamily);
        }

        return font != null && StringUtil.areEqual(font.getName(), fontFamily) && font.isStyleAvailable(style) ? font : null;
    }

    /**
     * Matches by name only and ignores style. The first match in the collection's order is
     * returned.
     */
    private FontFamily findFontByName(String fontFamilyName) {
        FontFamily result = null;
        for (FontFamily font : this.fontLoader.getFamilies()) {
            if (font != null && StringUtil.areEqual(font.getName(), fontFamilyName)) {
                result = font;
                break;
            }
        }

        return result;
    }

    // Registers every cached font file that contains the given family.
    private void installFontsForName(String fontFamily) {
        // Makes one temp copy for each matching record, each under a new RowSink.newId prefix. A
        // file holding several faces of the family is therefore copied and registered once per
        // face.
        Iterator entryIterator = this.fontsByFile.entrySet().iterator();

        try {
            while(entryIterator.hasNext()) {
                Map.Entry<String, FontInfo[]> sourceFontEntry = (Map.Entry)entryIterator.next();
                FontInfo[] fontInfos = sourceFontEntry.getValue();
                String fontFile = sourceFontEntry.getKey();
                for (FontInfo fontInfo : fontInfos) {
                    if (StringUtil.areEqual(fontInfo.getFamilyName(), fontFamily)) {
                        String fontFileName = StringUtil.concat(RowSink.newId(), Path.getFileName(fontFile));
                        String tempPath = Path.combine(tempFontsDir, fontFileName);
                        if (!File.exists(tempPath)) {
                            File.copy(fontFile, tempPath, true);
                        }

                        this.fontLoader.addFontFile(tempPath);
                    }
                }
            }
        } finally {
            if (Casts.isInstance(entryIterator, Disposable.class)) {
                ((Disposable)entryIterator).dispose();
            }

        }

    }

    /**
     * Deletes the folder and its contents and ignores failures, then creates it again so later
     * copies have a target.
     */
    private static void clearTempFolder() {
        DirectoryInfo tempDir = new DirectoryInfo(tempFontsDir);
        if (tempDir.exists()) {
            try {
                tempDir.delete(true);
            } catch (RuntimeException e) {
            }
        }

        tempDir.create();
    }

    /**
     * Records, for each installed family, those of the style ids 0, 1, 2, 3, 8 and 4 the family
     * reports. A RuntimeException stops the loop but keeps what was already recorded. The
     * collection is disposed either way.
     */
    private void registerSystemStyles() {
        InstalledFontCollection fontsCollection = new InstalledFontCollection();

        try {
            for (FontFamily font : fontsCollection.getFamilies()) {
                if (font.isStyleAvailable(0)) {
                    this.registerStyle(font.getName(), 0);
                }

                if (font.isStyleAvailable(1)) {
                    this.registerStyle(font.getName(), 1);
                }

                if (font.isStyleAvailable(2)) {
                    this.registerStyle(font.getName(), 2);
                }

                if (font.isStyleAvailable(3)) {
                    this.registerStyle(font.getName(), 3);
                }

                if (font.isStyleAvailable(8)) {
                    this.registerStyle(font.getName(), 8);
                }

                if (font.isStyleAvailable(4)) {
                    this.registerStyle(font.getName(), 4);
                }
            }
        } catch (RuntimeException e) {
            return;
        } finally {
            fontsCollection.dispose();
        }

    }

    /**
     * Creates the family's list on first use. A style id is added at most once.
     */
    private void registerStyle(String fontFamily, int style) {
        if (!this.availableStyles.containsKey(fontFamily)) {
            this.availableStyles.addItem(fontFamily, new ObjectList<Integer>());
        }

        if (!this.availableStyles.get_Item(fontFamily).containsItem(style)) {
            this.availableStyles.get_Item(fontFamily).addItem(style);
        }

    }

    /**
     * Is false for unknown families as well as for unreported styles.
     */
    private boolean isStyleAvailable(String fontFamily, int style) {
        return this.availableStyles.containsKey(fontFamily) && this.availableStyles.get_Item(fontFamily).containsItem(style);
    }

    /**
     * Writes the whole fontsByFile map to the primary path, or to the secondary path when the
     * primary stream cannot be opened. If neither opens, nothing is written. A write IOException
     * becomes StreamWriteException and reaches the callers of loadFontFiles.
     */
    private void saveFontCache() {
        FileStream stream = (FileStream)SafeInvoker.call(new SafeInvoker.Func() {
            public FileStream openCacheStream() {
                return new FileStream(FontCache.primaryCachePath, 4, 3);
            }

            @Override
            public Object invoke() {
                return this.openCacheStream();
            }
        }, SafeInvoker.COMMON_EXCEPTIONS, (SafeInvoker.Action)null, (FileStream)null);
        if (stream == null) {
            stream = (FileStream)SafeInvoker.call(new SafeInvoker.Func() {
                public FileStream openCacheStream() {
                    return new FileStream(FontCache.secondaryCachePath, 4, 3);
                }

                @Override
                public Object invoke() {
                    return this.openCacheStream();
                }
            }, SafeInvoker.COMMON_EXCEPTIONS, (SafeInvoker.Action)null, (FileStream)null);
        }

        if (stream != null) {
            try {
                ObjectOutputStream oos = new ObjectOutputStream(stream.toOutputStream());
                oos.writeObject(this.fontsByFile);
                oos.close();
            } catch (IOException e) {
                throw new StreamWriteException(e.getMessage(), e);
            } finally {
                stream.dispose();
            }
        }

    }

    /**
     * Collects .ttf, .otf and .ttc files in the folder and all its subfolders. The extension is
     * lower-cased first, so "A.TTF" matches. Each subfolder is scanned by its own guarded call.
     */
    private static void collectFontFiles(final String dirPath, final ObjectList<String> fontFiles) {
        if (Directory.exists(dirPath)) {
            SafeInvoker.execute(new SafeInvoker.Action() {
                @Override
                public void run() {
                    DirectoryInfo currentFolder = new DirectoryInfo(dirPath);
                    for (FileInfo file : currentFolder.getFiles()) {
                        String extension = file.getExtension().toLowerCase();
                        if (extension.equals(".ttf") || extension.equals(".otf") || extension.equals(".ttc")) {
                            fontFiles.addItem(file.getFullName());
                        }
                    }

                    DirectoryInfo[] subFolders = currentFolder.getDirectories();
                    for (DirectoryInfo subFolder : subFolders) {
                        FontCache.collectFontFiles(subFolder.getFullName(), fontFiles);
                    }

                }
            }, SafeInvoker.COMMON_EXCEPTIONS, (SafeInvoker.Action)null);
        }

    }

    /**
     * The private collection is released along with the base resources, so the instance cannot
     * register fonts afterwards.
     */
    @Override
    protected void releaseManagedResources() {
        super.releaseManagedResources();
        this.fontLoader.dispose();
    }


    static {
        // Both cache paths fall back to the JVM temp folder when special folder 35 or 28 cannot be
        // used, so the two may end up equal. The extra font folders come from folders 35, 28 and
        // 5. Any Throwable here is swallowed.
        try {
            String cachePath;

            try {
                cachePath = Path.combine(Environment.getFolderPath(35), "ExampleFontsInfo.Java.cache");
            } catch (RuntimeException e) {
                cachePath = null;
            }

            if (cachePath == null || cachePath.isEmpty()) {
                cachePath = Path.combine(System.getProperty("java.io.tmpdir"), "ExampleFontsInfo.Java.cache");
            }

            primaryCachePath = cachePath;

            try {
                cachePath = Path.combine(Environment.getFolderPath(28), "ExampleFontsInfo.Java.cache");
            } catch (RuntimeException e) {
                cachePath = null;
            }

            if (cachePath == null || cachePath.isEmpty()) {
                cachePath = Path.combine(System.getProperty("java.io.tmpdir"), "ExampleFontsInfo.Java.cache");
            }

            secondaryCachePath = cachePath;

            String[] directories;
            try {
                directories = new String[]{Path.combine(Environment.getFolderPath(35), "fonts"), Path.combine(Environment.getFolderPath(28), "fonts"), Path.combine(Environment.getFolderPath(5), ".fonts")};
            } catch (RuntimeException e) {
                directories = new String[0];
            }

            fontDirectories = directories;
        } catch (Throwable e) {
        }

    }
}
