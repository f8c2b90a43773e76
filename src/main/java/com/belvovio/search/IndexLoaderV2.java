/*
 * Loads the index.info file in a directory into memory, keeping documents in a map keyed by name.
 * The static load opens the file and wraps it in a BinaryStreamIO. The private constructor reads
 * every field in stream order, using readSettings for the settings block and FilterMapReader for
 * the documents. It then builds reverse lookup maps from the dictionaries it read. Callers reach
 * only the document names and the settings.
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
import com.belvovio.search.internal.compat.net.ms.lang.Operators;
import com.belvovio.search.options.Compression;
import com.belvovio.search.options.IndexType;
import com.belvovio.search.options.NumberOfThreads;
import com.belvovio.search.options.TextStorageSettings;

import java.util.Iterator;

class IndexLoaderV2 {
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
    private Dictionary<String, DocumentSourceInfo> documentsByName;
    private Dictionary<String, Integer> docNameIndex;
    private String[] docNames;
    private Dictionary<Integer, Integer[]> docTermIds;
    private int fieldCount;
    private int partCount;
    private int rootCount;
    private WordTrie indexState;

    /**
     * Returns the loader's own list rather than a copy.
     */
    public final ArrayList2<String> getDocumentNames() {
        return this.documentNames;
    }

    public final IndexSettings getSettings() {
        return this.settings;
    }

    /**
     * The read sequence is the file layout: any change to the order or number of reads misaligns
     * all following fields. The last five assignments derive lookup maps from fields already read
     * and do not touch the stream.
     */
    private IndexLoaderV2(BinaryStreamIO reader, String directoryPath) {
        this.version = reader.readRecord();
        reader.readLongValue().copyTo(this.changeTracker);
        reader.readGuid().copyTo(this.progressTracker);
        // The stored path is read to advance the stream, then replaced by the actual location
        this.directoryPath = reader.readString();
        this.directoryPath = directoryPath;
        // Built from the caller's directory, so the path stored in the file has no effect.
        this.fileName = Path.combine(this.directoryPath, "index.info");
        this.indexId = reader.readInt32();
        this.wordCounts = reader.readIntArray();
        this.docCounts = reader.readIntArray();
        this.wordIds = reader.readStringIntDictionary();
        this.docNameIds = reader.readStringIntDictionary();
        this.docTermStrings = reader.readIntStringPairDictionary();
        this.termDocIds = reader.readIntIntPairDictionary();
        this.termIdCounts = reader.readIntDictionary();
        // Read unconditionally, so every file this class loads must hold this dictionary just
        // before the settings block.
        this.legacyWordsById = reader.readIntStringDictionary();
        this.settings = readSettings(reader);
        this.documentNames = reader.readStringList();
        this.fieldCount = reader.readInt32();
        this.partCount = reader.readInt32();
        this.rootCount = reader.readInt32();
        // FilterMapReader reads from the same stream and returns documents keyed by name. It must
        // leave the stream at the string array read next.
        this.documentsByName = FilterMapReader.read(reader);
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
     * Opens index.info under path and builds the loader. It disposes the reader and then the
     * stream in finally blocks, so a constructor exception still releases both before propagating.
     */
    public static IndexLoaderV2 load(String path) {
        String indexFile = Path.combine(path, "index.info");
        FileStream stream = new FileStream(indexFile, 3, 1);

        IndexLoaderV2 indexLoader;
        try {
            BinaryStreamIO reader = new BinaryStreamIO(stream);
            try {
                indexLoader = new IndexLoaderV2(reader, path);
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
     * Gives each name its array position; for example {"x","y","z"} yields x→0, y→1, z→2. The
     * outcome for a duplicate name depends on Dictionary.addItem.
     */
    private Dictionary<String, Integer> buildNameIndex(String[] names) {
        Dictionary<String, Integer> map = new Dictionary<>(names.length);

        for(int i = 0; i < names.length; ++i) {
            map.addItem(names[i], i);
        }

        return map;
    }

    /**
     * Reverses a word→id map into id→word; for example {"dog"→7} becomes {7→"dog"}. The initial
     * capacity is the source size plus 10.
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
            // Disposes the iterator only when it implements Disposable, including when the loop
            // throws.
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }

        }

        return result;
    }

    /**
     * Reverses the document name map into id→name; for example {"b.txt"→3} becomes {3→"b.txt"}.
     */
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
     * Collects source keys into lists keyed by the first integer of each value, ignoring the
     * string part. For example, {1→(6,"p"), 4→(6,"q")} becomes {6→[1,4]}.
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
                // Creates and registers a list the first time a group value appears; later entries
                // with that value are appended to it.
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
     * Uses the same grouping with integer pairs and keeps only the first integer; for example
     * {3→(5,0), 8→(2,1), 9→(5,2)} gives {5→[3,9], 2→[8]}.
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
     * Reads the settings block in fixed order between two status calls. completeInitialization
     * runs only when every read before it succeeds.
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
        // Enum ordinals are stored as bytes, so the order of IndexType and NumberOfThreads
        // constants is part of the file format. An out-of-range byte throws
        // ArrayIndexOutOfBoundsException.
        settings.setIndexType(IndexType.values()[reader.readByte()]);
        settings.setSearchThreads(NumberOfThreads.values()[reader.readByte()]);
        // Stored flag that is no longer used
        reader.readBoolean();
        // Only a true presence flag is followed by the Compression ordinal, stored as a 32-bit
        // integer. On false no TextStorageSettings is set.
        if (reader.readBoolean()) {
            Compression compression = Compression.values()[reader.readInt32()];
            settings.setTextStorageSettings(new TextStorageSettings(compression));
        }

        // The optional document filter is read by DocumentFilterReader from the shared reader,
        // which must end exactly where the block does.
        if (reader.readBoolean()) {
            settings.setDocumentFilter((new DocumentFilterReader(reader)).readFilter());
        }

        settings.completeInitialization();
        return settings;
    }
}
