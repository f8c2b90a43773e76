/*
 * Loads an index description file named index.info from a directory into memory. The static load
 * opens the file and passes a BinaryStreamIO to the private constructor, then disposes both. The
 * constructor reads every field in fixed stream order, handing the settings block to readSettings
 * and the document list to FilterReader. It then builds reverse lookup maps from the dictionaries
 * it read. One dictionary is present only for stored versions that pass the versionThreshold
 * check, and only the document names and settings are exposed.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.net.ms.System.Collections.Generic.ArrayList2;
import com.belvovio.search.internal.compat.net.ms.System.Collections.Generic.Dictionary;
import com.belvovio.search.internal.compat.net.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.search.internal.compat.net.ms.System.Disposable;
import com.belvovio.search.internal.compat.net.ms.System.Guid;
import com.belvovio.search.internal.compat.net.ms.System.IO.FileStream;
import com.belvovio.search.internal.compat.net.ms.System.IO.Path;
import com.belvovio.search.internal.compat.net.ms.System.LongValue;
import com.belvovio.search.internal.compat.net.ms.System.Version;
import com.belvovio.search.internal.compat.net.ms.lang.Operators;
import com.belvovio.search.options.Compression;
import com.belvovio.search.options.IndexType;
import com.belvovio.search.options.NumberOfThreads;
import com.belvovio.search.options.TextStorageSettings;

import java.util.Iterator;

class IndexLoader {
    /**
     * Checked in the constructor against the stored version string; it decides whether
     * legacyWordsById is read from the stream or left empty.
     */
    private static Version versionThreshold = new Version(18, 9);
    private String fileName;
    private Dictionary<String, Integer> wordIds;
    private Dictionary<Integer, String> wordsById;
    private Dictionary<String, Integer> docNameIds;
    private Dictionary<Integer, String> docNamesById;
    private Dictionary<Integer, KeyValuePair<Integer, String>> docTermStrings;
    private Dictionary<Integer, ArrayList2<Integer>> termDocPositions;
    private Dictionary<Integer, KeyValuePair<Integer, Integer>> termDocIds;
    private Dictionary<Integer, ArrayList2<Integer>> docTermPositions;
    private Dictionary<Integer, Integer> termIdCounts;
    private Dictionary<Integer, String> legacyWordsById;
    private ArrayList2<String> documentNames;
    private int indexId;
    private int[] wordCounts;
    private int[] docCounts;
    private String version;
    private LongValue changeTracker = new LongValue();
    private final Guid progressTracker = new Guid();
    private String directoryPath;
    private IndexSettings settings;
    private DocumentSourceInfo[] documents;
    private Dictionary<String, Integer> docNameIndex;
    private String[] docNames;
    private Dictionary<Integer, Integer[]> docTermIds;
    private int fieldCount;
    private int partCount;
    private int rootCount;
    private WordTrie indexState;

    /**
     * Returns the list held by this loader, not a copy, so a caller's changes show up in later
     * calls.
     */
    public final ArrayList2<String> getDocumentNames() {
        return this.documentNames;
    }

    public final IndexSettings getSettings() {
        return this.settings;
    }

    /**
     * Each read advances the shared stream, so adding, removing or reordering a read shifts every
     * later field and misreads the rest of the file. The lookup maps at the end are built only
     * from fields already read and consume no bytes.
     */
    private IndexLoader(BinaryStreamIO reader, String directoryPath) {
        this.version = reader.readRecord();
        reader.readLongValue().copyTo(this.changeTracker);
        reader.readGuid().copyTo(this.progressTracker);
        // The stored path is read to advance the stream, then replaced by the actual location
        this.directoryPath = reader.readString();
        this.directoryPath = directoryPath;
        // fileName points at index.info under the caller's path, not under the stored one.
        this.fileName = Path.combine(this.directoryPath, "index.info");
        this.indexId = reader.readInt32();
        this.wordCounts = reader.readIntArray();
        this.docCounts = reader.readIntArray();
        this.wordIds = reader.readStringIntDictionary();
        this.docNameIds = reader.readStringIntDictionary();
        this.docTermStrings = reader.readIntStringPairDictionary();
        this.termDocIds = reader.readIntIntPairDictionary();
        this.termIdCounts = reader.readIntDictionary();
        // Files written by older versions do not contain this dictionary
        if (Version.isAtLeast(new Version(this.version), versionThreshold)) {
            this.legacyWordsById = reader.readIntStringDictionary();
        } else {
            this.legacyWordsById = new Dictionary<>();
        }
        this.settings = readSettings(reader);
        this.documentNames = reader.readStringList();
        this.fieldCount = reader.readInt32();
        this.partCount = reader.readInt32();
        this.rootCount = reader.readInt32();
        // FilterReader reads from the same stream and must leave it at the string array that
        // follows.
        this.documents = FilterReader.read(reader);
        this.docNames = reader.readStringArray();
        this.docTermIds = reader.readIntArrayDictionary();
        this.indexState = reader.readSerialized();
        this.docNameIndex = this.buildNameIndex(this.docNames);
        this.wordsById = invertWordIds(this.wordIds);
        this.docNamesById = invertDocNameIds(this.docNameIds);
        this.termDocPositions = invertTermPositions(this.docTermStrings);
        this.docTermPositions = invertTermDocs(this.termDocIds);
    }

    /**
     * The reader and then the stream are disposed in finally blocks, so both are released even
     * when the constructor throws; that exception then propagates and nothing is returned.
     */
    public static IndexLoader load(String path) {
        String indexFile = Path.combine(path, "index.info");
        FileStream stream = new FileStream(indexFile, 3, 1);

        IndexLoader indexLoader;
        try {
            BinaryStreamIO reader = new BinaryStreamIO(stream);
            try {
                indexLoader = new IndexLoader(reader, path);
            } finally {
                if (reader != null) {
                    reader.dispose();
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }

        return indexLoader;
    }

    /**
     * Maps each name to its array index; for example {"a","b"} gives a→0 and b→1. How a repeated
     * name is handled is up to Dictionary.addItem.
     */
    private Dictionary<String, Integer> buildNameIndex(String[] names) {
        Dictionary<String, Integer> map = new Dictionary<>(names.length);

        for(int i = 0; i < names.length; ++i) {
            map.addItem(names[i], i);
        }

        return map;
    }

    /**
     * Swaps keys and values so a word can be found by its id; for example {"cat"→4} becomes
     * {4→"cat"}. The initial capacity is the source size plus 10.
     */
    private static Dictionary<Integer, String> invertWordIds(Dictionary<String, Integer> source) {
        Dictionary<Integer, String> result = new Dictionary<>(source.size() + 10);
        Iterator iterator = source.entryIterator();

        try {
            while(iterator.hasNext()) {
                KeyValuePair<String, Integer> entry = (KeyValuePair)iterator.next();
                result.addItem(entry.getValue(), entry.getKey());
            }
        } finally {
            // The iterator is disposed here when it implements Disposable, even if the loop stops
            // part way.
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }

        }

        return result;
    }

    private static Dictionary<Integer, String> invertDocNameIds(Dictionary<String, Integer> source) {
        Dictionary<Integer, String> result = new Dictionary<>(source.size() + 10);
        Iterator iterator = source.entryIterator();

        try {
            while(iterator.hasNext()) {
                KeyValuePair<String, Integer> entry = (KeyValuePair)iterator.next();
                result.addItem(entry.getValue(), entry.getKey());
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }

        }

        return result;
    }

    /**
     * Groups source keys by the first integer of each value pair and ignores the string. For
     * example, {5→(2,"x"), 7→(2,"y"), 9→(3,"z")} gives {2→[5,7], 3→[9]}, with each list in the
     * source's iteration order.
     */
    private static Dictionary<Integer, ArrayList2<Integer>> invertTermPositions(Dictionary<Integer, KeyValuePair<Integer, String>> source) {
        Dictionary<Integer, ArrayList2<Integer>> result = new Dictionary<>(source.size() + 10);
        Iterator iterator = source.entryIterator();

        try {
            while(iterator.hasNext()) {
                KeyValuePair<Integer, KeyValuePair<Integer, String>> entry = (KeyValuePair)iterator.next();
                int docId = entry.getKey();
                int wordCount = entry.getValue().getKey();
                ArrayList2<Integer> positions;
                if (result.containsKey(wordCount)) {
                    positions = result.get_Item(wordCount);
                } else {
                    positions = new ArrayList2<>();
                    result.addItem(wordCount, positions);
                }

                positions.addItem(docId);
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }

        }

        return result;
    }

    /**
     * Applies the same grouping to integer pairs, using only the first integer; for example
     * {1→(4,8), 2→(4,9)} gives {4→[1,2]}.
     */
    private static Dictionary<Integer, ArrayList2<Integer>> invertTermDocs(Dictionary<Integer, KeyValuePair<Integer, Integer>> source) {
        Dictionary<Integer, ArrayList2<Integer>> result = new Dictionary<>(source.size() + 10);
        Iterator iterator = source.entryIterator();

        try {
            while(iterator.hasNext()) {
                KeyValuePair<Integer, KeyValuePair<Integer, Integer>> entry = (KeyValuePair)iterator.next();
                int docId = entry.getKey();
                int wordCount = entry.getValue().getKey();
                ArrayList2<Integer> positions;
                if (result.containsKey(wordCount)) {
                    positions = result.get_Item(wordCount);
                } else {
                    positions = new ArrayList2<>();
                    result.addItem(wordCount, positions);
                }

                positions.addItem(docId);
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }

        }

        return result;
    }

    /**
     * Settings stay marked uninitialized while the setters run. completeInitialization is reached
     * only after the last read, so it is not called when any read throws.
     */
    static IndexSettings readSettings(BinaryStreamIO reader) {
        IndexSettings settings = new IndexSettings();
        settings.setInitialized(false);
        settings.setUseStopWords(reader.readBoolean());
        // Stored flag that is no longer used
        reader.readBoolean();
        settings.setUseCharacterReplacements(reader.readBoolean());
        settings.setMaxIndexingReportCount(reader.readInt32());
        settings.setMaxSearchReportCount(reader.readInt32());
        // Enums are stored by ordinal in single bytes. Reordering IndexType or NumberOfThreads
        // constants therefore changes what existing files mean, and an ordinal past the last
        // constant throws ArrayIndexOutOfBoundsException.
        settings.setIndexType(IndexType.values()[reader.readByte()]);
        settings.setSearchThreads(NumberOfThreads.values()[reader.readByte()]);
        // Stored flag that is no longer used
        reader.readBoolean();
        // A presence flag comes before the optional text storage block. When the flag is false
        // nothing more is read and no TextStorageSettings is set. The Compression ordinal is a
        // 32-bit integer, unlike the byte ordinals above.
        if (reader.readBoolean()) {
            Compression compression = Compression.values()[reader.readInt32()];
            settings.setTextStorageSettings(new TextStorageSettings(compression));
        }

        if (reader.readBoolean()) {
            // DocumentFilterReader consumes the filter's bytes from the shared reader, so it must
            // stop exactly at the block's end.
            settings.setDocumentFilter((new DocumentFilterReader(reader)).readFilter());
        }

        settings.completeInitialization();
        return settings;
    }
}
