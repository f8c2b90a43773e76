/*
 * Holds the state of a search index in memory and persists it to two files in the index directory.
 * The state covers maps between paths and ids for documents and folders, links between containers
 * and their nested items and entries, per-document lengths, names, fields and entries, and the
 * settings, term dictionary and trie index. One constructor starts an empty index; the other reads
 * index.info and index0.info in exactly the order writeTo writes them, then rebuilds the inverse
 * maps that are never stored. collectDocumentTree, getDocumentInfo, getContainedDocuments and
 * getWords walk the parent and child maps, while removeDocument and removeEntriesForDocument edit
 * them.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentSourceKind;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.IList;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;
import com.belvovio.search.internal.c.a.ms.System.SystemException;
import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.c.a.ms.System.IO.f;
import com.belvovio.search.internal.c.a.ms.System.IO.q;
import com.belvovio.search.internal.c.a.ms.System.IDisposable;
import com.belvovio.search.internal.c.a.ms.System.R;
import com.belvovio.search.internal.c.a.ms.System.ap;
import com.belvovio.search.internal.c.a.ms.System.ArrayHelpers;
import com.belvovio.search.internal.c.a.ms.System.r;
import com.belvovio.search.internal.c.a.ms.lang.TypeOperations;
import com.belvovio.search.internal.c.a.ms.lang.ValueFactory;
import com.belvovio.search.options.Compression;
import com.belvovio.search.options.IndexType;
import com.belvovio.search.options.NumberOfThreads;
import com.belvovio.search.options.TextStorageSettings;
import com.belvovio.search.results.DocumentInfo;
import com.belvovio.search.results.FileType;

import java.util.Iterator;

class IndexData 
{
    /**
     * Shared empty array used as the initial fieldNames and returned by getWords and
     * getDocumentFields, so callers may receive the same instance from different calls.
     */
    private static final String[] noStrings = new String[0];
    /**
     * Path of the main info file. It starts as index.info in the index directory, but saveTo and
     * renameFile can point it elsewhere.
     */
    private String fileName;
    /**
     * Path of the second file, index0.info by default. Despite the name it is not a copy of the
     * main file: writeTo puts the trie index and the per-id entry arrays there.
     */
    private String backupFileName;
    /**
     * Maps a document path to its document id. findDocId, hasFieldInDocument, getWords and
     * getDocumentFields look paths up here.
     */
    private OrderedDictionary<String, Integer> pathToDocId;
    /**
     * Inverse of pathToDocId. invertPathMap rebuilds it on load and it is never written;
     * removeDocument removes from both directions together.
     */
    private OrderedDictionary<Integer, String> docIdToPath;
    /**
     * Maps a folder path to its folder id. folderIdToPath is its inverse and is rebuilt the same
     * way on load.
     */
    private OrderedDictionary<String, Integer> pathToFolderId;
    private OrderedDictionary<Integer, String> folderIdToPath;
    /**
     * Maps a nested item's id to a pair of its container's id and its inner name. getDocumentInfo
     * follows it upward, and containerToNested is its downward inverse.
     */
    private OrderedDictionary<Integer, KeyValueEntry<Integer, String>> childToParent;
    private OrderedDictionary<Integer, GrowableList<Integer>> containerToNested;
    /**
     * Maps an entry id to a pair whose key is the id of the document holding it. Only that key is
     * read here, to build containerToEntries, which lists the entry ids each document owns.
     */
    private OrderedDictionary<Integer, KeyValueEntry<Integer, Integer>> childToParentId;
    private OrderedDictionary<Integer, GrowableList<Integer>> containerToEntries;
    private OrderedDictionary<Integer, Integer> docIdToLength;
    private OrderedDictionary<Integer, String> docIdToName;
    /**
     * The paths given to add, kept in order; getIndexedDocumentKeys hands out a fresh list built
     * from it.
     */
    private GrowableList<String> stringList;
    private int segmentCount;
    /**
     * One slot per shard, filled by setShards from each shard's getMaxValue. segmentLengths holds
     * the matching document counts, and after setShards segmentCount equals the length of both
     * arrays.
     */
    private int[] segmentStarts;
    private int[] segmentLengths;
    private String version;
    private r stampCounter = new r();
    private Guid guidSource = new Guid();
    private String indexDirectory;
    private IndexSettings settings;
    /**
     * Document records keyed by the key each record reports. getDocumentInfo and
     * getContainedDocuments fetch the record for a top-level file path here.
     */
    private OrderedDictionary<String, DocumentRecord> documentsByPath;
    /**
     * Maps a field name to its position in fieldNames. On load buildFieldIndex rebuilds it from
     * fieldNames.
     */
    private OrderedDictionary<String, Integer> fieldIndexByName;
    private String[] fieldNames;
    /**
     * Maps a document id to the positions, in fieldNames, of the fields that document has.
     * getDocumentFields maps them back to names.
     */
    private OrderedDictionary<Integer, Integer[]> fieldDocIds;
    /**
     * Four counters that are only set through their setters and carried through writeTo, the load
     * constructor and assignFrom.
     */
    private int firstCounter;
    private int secondCounter;
    private int thirdCounter;
    private int fourthCounter;
    private TermDictionary termDictionary;
    private IndexFileSystem fileSystem;
    private CompactTrieIndex objectStore;
    /**
     * Maps an id to an array of entries. Each entry's getReference().documentId names the document
     * it belongs to, and removeEntriesForDocument filters on that.
     */
    private OrderedDictionary<Integer, Quad[]> docIdToEntries;
    
    static {
        // Registers the factory that creates empty entries when entry arrays are allocated
        TypeOperations.registerValueFactory(Quad.class, new ValueFactory<Object>() {
            @Override
            public Object createValue() {
                return new Quad();
            }
        });
    }
    
    public final String getFileName() {
        return this.fileName;
    }
    
    public final String getBackupFileName() {
        return this.backupFileName;
    }
    
    public final OrderedDictionary<String, Integer> getPathToDocId() {
        return this.pathToDocId;
    }
    
    public final OrderedDictionary<Integer, String> getDocIdToPath() {
        return this.docIdToPath;
    }
    
    public final OrderedDictionary<String, Integer> getPathToFolderId() {
        return this.pathToFolderId;
    }
    
    public final OrderedDictionary<Integer, String> getFolderIdToPath() {
        return this.folderIdToPath;
    }
    
    public final OrderedDictionary<Integer, KeyValueEntry<Integer, String>> getChildToParent() {
        return this.childToParent;
    }
    
    public final OrderedDictionary<Integer, GrowableList<Integer>> getContainerToNested() {
        return this.containerToNested;
    }
    
    public final OrderedDictionary<Integer, KeyValueEntry<Integer, Integer>> getChildToParentId() {
        return this.childToParentId;
    }
    
    public final OrderedDictionary<Integer, GrowableList<Integer>> getContainerToEntries() {
        return this.containerToEntries;
    }
    
    public final OrderedDictionary<Integer, Integer> getDocIdToLength() {
        return this.docIdToLength;
    }
    
    public final OrderedDictionary<Integer, String> getDocIdToName() {
        return this.docIdToName;
    }
    
    public final GrowableList<String> getStringList() {
        return this.stringList;
    }
    
    public final int getSegmentCount() {
        return this.segmentCount;
    }
    
    public final int[] getSegmentStarts() {
        return this.segmentStarts;
    }
    
    public final int[] getSegmentLengths() {
        return this.segmentLengths;
    }
    
    public final String getVersion() {
        return this.version;
    }
    
    public final r getStampCounter() {
        return this.stampCounter;
    }
    
    public final Guid getGuidSource() {
        return this.guidSource;
    }
    
    public final String getIndexDirectory() {
        return this.indexDirectory;
    }
    
    public final IndexSettings getSettings() {
        return this.settings;
    }
    
    public final OrderedDictionary<String, DocumentRecord> getDocumentsByPath() {
        return this.documentsByPath;
    }
    
    public final OrderedDictionary<String, Integer> getFieldIndexByName() {
        return this.fieldIndexByName;
    }
    
    public final String[] getFieldNames() {
        return this.fieldNames;
    }
    
    public final OrderedDictionary<Integer, Integer[]> getFieldDocIds() {
        return this.fieldDocIds;
    }
    
    public final int getFirstCounter() {
        return this.firstCounter;
    }
    
    public final int getSecondCounter() {
        return this.secondCounter;
    }
    
    public final int getThirdCounter() {
        return this.thirdCounter;
    }
    
    public final int getFourthCounter() {
        return this.fourthCounter;
    }
    
    public final TermDictionary getTermDictionary() {
        return this.termDictionary;
    }

    /** The index's words (term dictionary) as the trie queries match them in. */
    public final WordTrie getWordTrie() {
        return this.termDictionary;
    }
    
    public final IndexFileSystem getFileSystem() {
        return this.fileSystem;
    }
    
    public final CompactTrieIndex getTrieIndex() {
        return this.objectStore;
    }
    
    public final OrderedDictionary<Integer, Quad[]> getDocIdToEntries() {
        return this.docIdToEntries;
    }
    
    /**
     * Builds an empty index. A null settings argument becomes default settings. The in-memory flag
     * and the storage kind both follow from ap.isEmpty on the directory, so an empty directory
     * gives in-memory settings together with a MemoryIndexFileSystem.
     */
    public IndexData(final IndexSettings indexSettings, final String indexDirectory) {
        this.version = "25.4";
        r.NnH().copyInto(this.stampCounter);
        Guid.createRandom().copyInto(this.guidSource);
        this.indexDirectory = indexDirectory;
        this.fileName = q.combinePaths(this.indexDirectory, "index.info");
        this.backupFileName = q.combinePaths(this.indexDirectory, "index0.info");
        this.segmentCount = 0;
        this.segmentStarts = new int[0];
        this.segmentLengths = new int[0];
        this.pathToDocId = new OrderedDictionary<String, Integer>();
        this.pathToFolderId = new OrderedDictionary<String, Integer>();
        this.childToParent = new OrderedDictionary<Integer, KeyValueEntry<Integer, String>>();
        this.childToParentId = new OrderedDictionary<Integer, KeyValueEntry<Integer, Integer>>();
        this.docIdToLength = new OrderedDictionary<Integer, Integer>();
        this.docIdToName = new OrderedDictionary<Integer, String>();
        this.settings = ((indexSettings == null) ? new IndexSettings() : indexSettings);
        // The supplied settings object is changed in place, so a caller who passes settings shares
        // that object with this index.
        this.settings.setInMemory(ap.isEmpty(indexDirectory));
        this.stringList = new GrowableList<String>();
        this.firstCounter = 0;
        this.secondCounter = 0;
        this.thirdCounter = 0;
        this.fourthCounter = 0;
        this.documentsByPath = new OrderedDictionary<String, DocumentRecord>();
        this.fieldNames = IndexData.noStrings;
        this.fieldDocIds = new OrderedDictionary<Integer, Integer[]>();
        this.termDictionary = new TermDictionary();
        this.objectStore = new CompactTrieIndex();
        this.docIdToEntries = new OrderedDictionary<Integer, Quad[]>();
        this.fieldIndexByName = new OrderedDictionary<String, Integer>();
        this.fileSystem = createStorage(this.indexDirectory);
        this.docIdToPath = new OrderedDictionary<Integer, String>();
        this.folderIdToPath = new OrderedDictionary<Integer, String>();
        this.containerToNested = new OrderedDictionary<Integer, GrowableList<Integer>>();
        this.containerToEntries = new OrderedDictionary<Integer, GrowableList<Integer>>();
    }
    
    /**
     * Loads an index that writeTo saved. It opens index.info and index0.info together and reads
     * them field by field in the order writeTo wrote them, then rebuilds the maps that are never
     * stored. Both files must exist. The nested finally blocks dispose the readers and streams in
     * reverse order of opening, even when a read fails.
     */
    public IndexData(final String indexDirectory) {
        final String infoPath = q.combinePaths(indexDirectory, "index.info");
        final String backupInfoPath = q.combinePaths(indexDirectory, "index0.info");
        final com.belvovio.search.internal.c.a.ms.System.IO.FileStream stream = new com.belvovio.search.internal.c.a.ms.System.IO.FileStream(infoPath, com.belvovio.search.internal.c.a.ms.System.IO.FileStream.MODE_OPEN, com.belvovio.search.internal.c.a.ms.System.IO.FileStream.ACCESS_READ);
        try {
            final com.belvovio.search.internal.c.a.ms.System.IO.FileStream backupStream = new com.belvovio.search.internal.c.a.ms.System.IO.FileStream(backupInfoPath, com.belvovio.search.internal.c.a.ms.System.IO.FileStream.MODE_OPEN, com.belvovio.search.internal.c.a.ms.System.IO.FileStream.ACCESS_READ);
            try {
                final BinaryStreamIO reader = new BinaryStreamIO(stream);
                try {
                    final BinaryStreamIO backupReader = new BinaryStreamIO(backupStream);
                    try {
                        this.version = reader.readRecord();
                        reader.readLongValue().copyInto(this.stampCounter);
                        reader.readGuid().copyInto(this.guidSource);
                        // The directory and both file names come from the argument, not from the
                        // file, so a saved index opens from whatever directory is passed.
                        this.indexDirectory = indexDirectory;
                        this.fileName = q.combinePaths(this.indexDirectory, "index.info");
                        this.backupFileName = q.combinePaths(this.indexDirectory, "index0.info");
                        this.segmentCount = reader.readInt32();
                        this.segmentStarts = reader.readIntArray();
                        this.segmentLengths = reader.readIntArray();
                        this.pathToDocId = reader.readStringIntDictionary();
                        this.pathToFolderId = reader.readStringIntDictionary();
                        this.childToParent = reader.readIntStringPairDictionary();
                        this.childToParentId = reader.readIntIntPairDictionary();
                        this.docIdToLength = reader.readIntDictionary();
                        this.docIdToName = reader.readIntStringDictionary();
                        // readSettings consumes exactly the fields writeSettings produced,
                        // placeholders included, and it sets the in-memory flag to false.
                        this.settings = readSettings(reader);
                        this.stringList = reader.readStringList();
                        this.firstCounter = reader.readInt32();
                        this.secondCounter = reader.readInt32();
                        this.thirdCounter = reader.readInt32();
                        this.fourthCounter = reader.readInt32();
                        this.documentsByPath = DocumentRecordSerializer.read(reader);
                        this.fieldNames = reader.readStringArray();
                        this.fieldDocIds = reader.readIntArrayDictionary();
                        this.termDictionary = reader.readSerialized();
                        // The trie index and the entry map come from the second file, which is
                        // read only after everything in the main file.
                        this.objectStore = backupReader.readObject();
                        this.docIdToEntries = backupReader.readQuadArrayDictionary();
                        // From here on nothing is read: these structures are derived from what was
                        // loaded. For example, fieldNames ["title","body"] gives title→0 and
                        // body→1, and pathToDocId {"a.txt"→4} gives docIdToPath {4→"a.txt"}.
                        this.fieldIndexByName = buildFieldIndex(this.fieldNames);
                        // The storage object is never persisted; it is recreated from the
                        // directory on each load.
                        this.fileSystem = createStorage(this.indexDirectory);
                        this.docIdToPath = invertPathMap(this.pathToDocId);
                        this.folderIdToPath = invertFolderMap(this.pathToFolderId);
                        this.containerToNested = invertChildToParent(this.childToParent);
                        this.containerToEntries = invertChildToParentId(this.childToParentId);
                    }
                    finally {
                        if (backupReader != null) {
                            backupReader.dispose();
                        }
                    }
                }
                finally {
                    if (reader != null) {
                        reader.dispose();
                    }
                }
            }
            finally {
                if (backupStream != null) {
                    backupStream.dispose();
                }
            }
        }
        finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }
    
    /**
     * Makes this object a duplicate of another. Arrays, lists and dictionaries are rebuilt through
     * CollectionCopier or new constructors, and the term dictionary and trie index through their
     * own copy(). settings and fileSystem stay the very same instances as in the source, so a
     * change to the settings shows in both objects.
     */
    public final void assignFrom(final IndexData indexData) {
        this.version = indexData.version;
        indexData.stampCounter.copyInto(this.stampCounter);
        indexData.guidSource.copyInto(this.guidSource);
        this.indexDirectory = indexData.indexDirectory;
        this.fileName = indexData.fileName;
        this.backupFileName = indexData.backupFileName;
        this.segmentCount = indexData.segmentCount;
        this.segmentStarts = CollectionCopier.copyIntArray(indexData.segmentStarts);
        this.segmentLengths = CollectionCopier.copyIntArray(indexData.segmentLengths);
        this.pathToDocId = new OrderedDictionary<String, Integer>(indexData.pathToDocId);
        this.pathToFolderId = new OrderedDictionary<String, Integer>(indexData.pathToFolderId);
        this.childToParent = new OrderedDictionary<Integer, KeyValueEntry<Integer, String>>(indexData.childToParent);
        this.childToParentId = new OrderedDictionary<Integer, KeyValueEntry<Integer, Integer>>(indexData.childToParentId);
        this.docIdToLength = new OrderedDictionary<Integer, Integer>(indexData.docIdToLength);
        this.docIdToName = new OrderedDictionary<Integer, String>(indexData.docIdToName);
        this.settings = indexData.settings;
        this.stringList = new GrowableList<String>(indexData.stringList);
        this.firstCounter = indexData.firstCounter;
        this.secondCounter = indexData.secondCounter;
        this.thirdCounter = indexData.thirdCounter;
        this.fourthCounter = indexData.fourthCounter;
        this.documentsByPath = new OrderedDictionary<String, DocumentRecord>(indexData.documentsByPath);
        this.fieldNames = CollectionCopier.copyStringArray(indexData.fieldNames);
        this.fieldDocIds = CollectionCopier.copyIntArrayMap(indexData.fieldDocIds);
        this.termDictionary = indexData.termDictionary.copy();
        this.objectStore = indexData.objectStore.copy();
        this.docIdToEntries = CollectionCopier.copyEntryMap(indexData.docIdToEntries);
        this.fieldIndexByName = new OrderedDictionary<String, Integer>(indexData.fieldIndexByName);
        this.fileSystem = indexData.fileSystem;
        this.docIdToPath = new OrderedDictionary<Integer, String>(indexData.docIdToPath);
        this.folderIdToPath = new OrderedDictionary<Integer, String>(indexData.folderIdToPath);
        this.containerToNested = CollectionCopier.copyListMap(indexData.containerToNested);
        this.containerToEntries = CollectionCopier.copyListMap(indexData.containerToEntries);
    }
    
    /**
     * Drops every structure and releases the term dictionary. Afterwards the getters return null,
     * and methods that touch the maps fail with NullPointerException. fileName, backupFileName,
     * stampCounter, guidSource and the counters keep their values.
     */
    public final void release() {
        this.pathToDocId = null;
        this.docIdToPath = null;
        this.pathToFolderId = null;
        this.folderIdToPath = null;
        this.childToParent = null;
        this.containerToNested = null;
        this.childToParentId = null;
        this.containerToEntries = null;
        this.docIdToLength = null;
        this.docIdToName = null;
        this.stringList = null;
        this.segmentStarts = null;
        this.segmentLengths = null;
        this.version = null;
        this.indexDirectory = null;
        this.settings = null;
        this.documentsByPath = null;
        this.fieldIndexByName = null;
        this.fieldNames = null;
        this.fieldDocIds = null;
        // The null check lets release run a second time without failing.
        if (this.termDictionary != null) {
            this.termDictionary.release();
            this.termDictionary = null;
        }
        this.fileSystem = null;
        this.objectStore = null;
        this.docIdToEntries = null;
    }
    
    public final void setFourthCounter(final int fourthCounter) {
        this.fourthCounter = fourthCounter;
    }
    
    public final void setThirdCounter(final int thirdCounter) {
        this.thirdCounter = thirdCounter;
    }
    
    public final void setSecondCounter(final int secondCounter) {
        this.secondCounter = secondCounter;
    }
    
    public final void setFirstCounter(final int firstCounter) {
        this.firstCounter = firstCounter;
    }
    
    /**
     * Records each shard's getMaxValue and document count in list order. For example, shards (max
     * 99, 100 documents) and (max 149, 50 documents) give segmentStarts [99,149] and
     * segmentLengths [100,50]. New arrays replace the old ones, and stampCounter is refreshed
     * through r.NnH() just as the empty-index constructor sets it.
     */
    public final void setShards(final IList<IndexShard> list) {
        this.segmentCount = list.size();
        final int[] starts = new int[this.segmentCount];
        final int[] lengths = new int[this.segmentCount];
        for (int i = 0; i < list.size(); ++i) {
            final IndexShard indexShard = list.get_Item(i);
            starts[i] = indexShard.getMaxValue();
            lengths[i] = indexShard.getDocumentCount();
        }
        this.segmentStarts = starts;
        this.segmentLengths = lengths;
        r.NnH().copyInto(this.stampCounter);
    }
    
    /**
     * Releases the current dictionary before storing the new one. The old instance must not be
     * used afterwards, and passing the current instance again would leave a released dictionary in
     * place.
     */
    public final void setTermDictionary(final TermDictionary termDictionary) {
        this.termDictionary.release();
        this.termDictionary = termDictionary;
    }
    
    /**
     * The trie index is kept as given; the entry map goes into a new OrderedDictionary built from
     * the supplied map.
     */
    public final void applyFieldPostings(final CompactTrieIndex objectStore, final java.util.Map<Integer, Quad[]> docIdToEntries) {
        this.objectStore = objectStore;
        this.docIdToEntries = new OrderedDictionary<Integer, Quad[]>(docIdToEntries);
    }
    
    /**
     * Replaces the whole record map. Each element must really be a DocumentRecord, or the cast
     * throws ClassCastException. Records are keyed by getDocumentKey.
     */
    public final void setDocumentInfos(final DocumentSourceInfo[] records) {
        final OrderedDictionary<String, DocumentRecord> documentsByPath = new OrderedDictionary<String, DocumentRecord>(records.length);
        for (int i = 0; i < records.length; ++i) {
            final DocumentRecord record = (DocumentRecord) records[i];
            documentsByPath.addItem(record.getDocumentKey(), record);
        }
        this.documentsByPath = documentsByPath;
    }
    
    /**
     * Unlike setDocumentInfos, this adds to the records already present instead of replacing them.
     */
    public final void addDocuments(final GrowableList<DocumentRecord> list) {
        for (int i = 0; i < list.size(); ++i) {
            final DocumentRecord record = list.get_Item(i);
            this.documentsByPath.addItem(record.getDocumentKey(), record);
        }
    }
    
    /**
     * Replaces all three field tables with those from fieldData. Each document's GrowableList of
     * field positions becomes an Integer array, so document 5 with [0,2] stays document 5 with
     * {0,2}.
     */
    public final void loadFieldData(final FieldData fieldData) {
        this.fieldIndexByName = new OrderedDictionary<String, Integer>(fieldData.getFieldIndexByName());
        this.fieldNames = fieldData.getFieldNames().toArray(new String[0]);
        this.fieldDocIds = new OrderedDictionary<Integer, Integer[]>(fieldData.getFieldDocIds().size());
        final Iterator iterator = fieldData.getFieldDocIds().pairIterator();
        try {
            while (iterator.hasNext()) {
                final KeyValueEntry pair = (KeyValueEntry) iterator.next();
                ((OrderedDictionary) this.fieldDocIds).addItem(pair.getKey(), ((GrowableList) pair.getValue()).toArray(new Integer[0]));
            }
        }
        finally {
            // The iterator is disposed only when it implements IDisposable. Every loop over
            // pairIterator or itemIterator in this class ends the same way.
            if (TypeOperations.isOfType(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }
    
    /**
     * Defines the file format. The main writer gets everything from version through
     * termDictionary; the second writer gets the trie index and the entry map. The order must
     * match the load constructor field by field, so adding or moving a field means changing both,
     * or saved files would be read into the wrong fields. Derived maps are not written.
     */
    public final void writeTo(final BinaryStreamIO writer, final BinaryStreamIO backupWriter) {
        writer.writeRecord(this.version);
        writer.writeLongValue(this.stampCounter.NnP());
        writer.writeGuid(this.guidSource.copyValue());
        writer.writeInt32(this.segmentCount);
        writer.writeIntArray(this.segmentStarts);
        writer.writeIntArray(this.segmentLengths);
        writer.writeStringIntDictionary(this.pathToDocId);
        writer.writeStringIntDictionary(this.pathToFolderId);
        writer.writeIntStringPairDictionary(this.childToParent);
        writer.writeIntIntPairDictionary(this.childToParentId);
        writer.writeIntDictionary(this.docIdToLength);
        writer.writeIntStringDictionary(this.docIdToName);
        // writeSettings emits two fixed false flags that readSettings reads and discards, which
        // keeps the positions of the later fields stable.
        writeSettings(writer, this.settings);
        writer.writeStringList(this.stringList);
        writer.writeInt32(this.firstCounter);
        writer.writeInt32(this.secondCounter);
        writer.writeInt32(this.thirdCounter);
        writer.writeInt32(this.fourthCounter);
        DocumentRecordSerializer.write(writer, this.documentsByPath);
        writer.writeStringArray(this.fieldNames);
        writer.writeIntArrayDictionary(this.fieldDocIds);
        writer.writeSerialized(this.termDictionary);
        backupWriter.writeObject(this.objectStore);
        backupWriter.writeQuadArrayDictionary(this.docIdToEntries);
    }
    
    public final void save() {
        this.saveTo(this.fileName, this.backupFileName);
    }
    
    /**
     * Does nothing when the settings are in memory. Otherwise it records the new names first, then
     * opens both files with MODE_CREATE_NEW and writes them through writeTo. The writers and
     * streams are disposed in reverse order whatever happens.
     */
    public final void saveTo(final String fileName, final String backupFileName) {
        if (!this.settings.getInMemoryIndex()) {
            this.fileName = fileName;
            this.backupFileName = backupFileName;
            final com.belvovio.search.internal.c.a.ms.System.IO.FileStream stream = new com.belvovio.search.internal.c.a.ms.System.IO.FileStream(fileName, com.belvovio.search.internal.c.a.ms.System.IO.FileStream.MODE_CREATE_NEW);
            try {
                final com.belvovio.search.internal.c.a.ms.System.IO.FileStream backupStream = new com.belvovio.search.internal.c.a.ms.System.IO.FileStream(backupFileName, com.belvovio.search.internal.c.a.ms.System.IO.FileStream.MODE_CREATE_NEW);
                try {
                    final BinaryStreamIO writer = new BinaryStreamIO(stream);
                    try {
                        final BinaryStreamIO backupWriter = new BinaryStreamIO(backupStream);
                        try {
                            this.writeTo(writer, backupWriter);
                        }
                        finally {
                            if (backupWriter != null) {
                                backupWriter.dispose();
                            }
                        }
                    }
                    finally {
                        if (writer != null) {
                            writer.dispose();
                        }
                    }
                }
                finally {
                    if (backupStream != null) {
                        backupStream.dispose();
                    }
                }
            }
            finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        }
    }
    
    public final void saveWith(final IndexStorage indexStorage) {
        this.saveTo(indexStorage.getFilePath(this.indexDirectory), indexStorage.getFilePath(this.indexDirectory));
    }
    
    /**
     * Only for a disk index, this passes the old and new main file names to f.moveFile. The field
     * is updated before that call, so if the call throws, fileName already holds the new name.
     */
    public final void renameFile(final String fileName) {
        if (!this.settings.getInMemoryIndex()) {
            final String previousFileName = this.fileName;
            this.fileName = fileName;
            f.moveFile(previousFileName, fileName);
        }
    }
    
    /**
     * Same as renameFile, but for the second file and backupFileName.
     */
    public final void renameBackupFile(final String backupFileName) {
        if (!this.settings.getInMemoryIndex()) {
            final String previousBackupFileName = this.backupFileName;
            this.backupFileName = backupFileName;
            f.moveFile(previousBackupFileName, backupFileName);
        }
    }
    
    /**
     * Position i becomes the value for names[i]. hasFieldInDocument compares the stored field
     * positions in fieldDocIds against these values.
     */
    private OrderedDictionary<String, Integer> buildFieldIndex(final String[] names) {
        final OrderedDictionary<String, Integer> fieldIndex = new OrderedDictionary<String, Integer>(names.length);
        for (int i = 0; i < names.length; ++i) {
            fieldIndex.addItem(names[i], i);
        }
        return fieldIndex;
    }
    
    /**
     * Swaps keys and values; the capacity is the source size plus 10.
     */
    private static OrderedDictionary<Integer, String> invertPathMap(final OrderedDictionary<String, Integer> source) {
        final OrderedDictionary inverted = new OrderedDictionary<Integer, String>(source.size() + 10);
        final Iterator iterator = source.pairIterator();
        try {
            while (iterator.hasNext()) {
                final KeyValueEntry pair = (KeyValueEntry) iterator.next();
                inverted.addItem(pair.getValue(), pair.getKey());
            }
        }
        finally {
            if (TypeOperations.isOfType(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return inverted;
    }
    
    /**
     * The same inversion as invertPathMap, applied to the folder map.
     */
    private static OrderedDictionary<Integer, String> invertFolderMap(final OrderedDictionary<String, Integer> source) {
        final OrderedDictionary inverted = new OrderedDictionary<Integer, String>(source.size() + 10);
        final Iterator iterator = source.pairIterator();
        try {
            while (iterator.hasNext()) {
                final KeyValueEntry pair = (KeyValueEntry) iterator.next();
                inverted.addItem(pair.getValue(), pair.getKey());
            }
        }
        finally {
            if (TypeOperations.isOfType(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return inverted;
    }
    
    /**
     * Groups child ids under their parent's id, in the order the source yields them. For example,
     * {7→(3,"x"), 8→(3,"y"), 9→(7,"z")} gives {3→[7,8], 7→[9]}. Only the pair's key is read; the
     * inner name stays in childToParent.
     */
    private static OrderedDictionary<Integer, GrowableList<Integer>> invertChildToParent(final OrderedDictionary<Integer, KeyValueEntry<Integer, String>> source) {
        final OrderedDictionary inverted = new OrderedDictionary<Integer, GrowableList<Integer>>(source.size() + 10);
        final Iterator iterator = source.pairIterator();
        try {
            while (iterator.hasNext()) {
                final KeyValueEntry pair = (KeyValueEntry) iterator.next();
                final int childId = (Integer) pair.getKey();
                final int parentId = (Integer) ((KeyValueEntry) pair.getValue()).getKey();
                GrowableList children;
                if (inverted.containsKey(parentId)) {
                    children = (GrowableList) inverted.get_Item(parentId);
                }
                else {
                    children = new GrowableList<Integer>();
                    inverted.addItem(parentId, children);
                }
                children.addItem(childId);
            }
        }
        finally {
            if (TypeOperations.isOfType(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return inverted;
    }
    
    /**
     * The same grouping for entries: {11→(4,n), 12→(4,m)} gives {4→[11,12]}.
     */
    private static OrderedDictionary<Integer, GrowableList<Integer>> invertChildToParentId(final OrderedDictionary<Integer, KeyValueEntry<Integer, Integer>> source) {
        final OrderedDictionary inverted = new OrderedDictionary<Integer, GrowableList<Integer>>(source.size() + 10);
        final Iterator iterator = source.pairIterator();
        try {
            while (iterator.hasNext()) {
                final KeyValueEntry pair = (KeyValueEntry) iterator.next();
                final int childId = (Integer) pair.getKey();
                final int parentId = (Integer) ((KeyValueEntry) pair.getValue()).getKey();
                GrowableList children;
                if (inverted.containsKey(parentId)) {
                    children = (GrowableList) inverted.get_Item(parentId);
                }
                else {
                    children = new GrowableList<Integer>();
                    inverted.addItem(parentId, children);
                }
                children.addItem(childId);
            }
        }
        finally {
            if (TypeOperations.isOfType(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return inverted;
    }
    
    /**
     * Reads the settings in exactly the order writeSettings writes them. Enum values are stored as
     * ordinals, so reordering the constants of IndexType, NumberOfThreads or Compression changes
     * what saved files load as. An ordinal outside the enum throws ArrayIndexOutOfBoundsException.
     */
    static IndexSettings readSettings(final BinaryStreamIO reader) {
        final IndexSettings indexSettings = new IndexSettings();
        indexSettings.setInMemory(false);
        indexSettings.setUseStopWords(reader.readBoolean());
        // Placeholder that writeSettings writes as false; it is read only to keep the position.
        reader.readBoolean();
        indexSettings.setUseCharacterReplacements(reader.readBoolean());
        indexSettings.setMaxIndexingReportCount(reader.readInt32());
        indexSettings.setMaxSearchReportCount(reader.readInt32());
        indexSettings.setIndexType(IndexType.values()[reader.readByte()]);
        indexSettings.setSearchThreads(NumberOfThreads.values()[reader.readByte()]);
        // Second placeholder, read for the same reason.
        reader.readBoolean();
        // A flag, followed by the compression ordinal only when the flag is set. Without it the
        // text storage settings stay unset, and getWords then returns no words.
        if (reader.readBoolean()) {
            indexSettings.setTextStorageSettings(new TextStorageSettings(Compression.values()[reader.readInt32()]));
        }
        // The document filter follows only when its flag is true, and DocumentFilterReader reads
        // it from the same reader.
        if (reader.readBoolean()) {
            indexSettings.setDocumentFilter(new DocumentFilterReader(reader).readFilter());
        }
        return indexSettings;
    }
    
    /**
     * Mirror of readSettings. The in-memory flag is not written, which is why readSettings sets it
     * false.
     */
    static void writeSettings(final BinaryStreamIO writer, final IndexSettings indexSettings) {
        writer.writeBoolean(indexSettings.getUseStopWords());
        writer.writeBoolean(false);
        writer.writeBoolean(indexSettings.getUseCharacterReplacements());
        writer.writeInt32(indexSettings.getMaxIndexingReportCount());
        writer.writeInt32(indexSettings.getMaxSearchReportCount());
        // Each ordinal is narrowed to a single byte here and read back with readByte.
        writer.writeByte((byte)indexSettings.getIndexType().ordinal());
        writer.writeByte((byte)indexSettings.getSearchThreads().ordinal());
        writer.writeBoolean(false);
        final boolean hasTextStorage = indexSettings.getTextStorageSettings() != null;
        writer.writeBoolean(hasTextStorage);
        if (hasTextStorage) {
            writer.writeInt32(indexSettings.getTextStorageSettings().getCompression().ordinal());
        }
        final boolean hasDocumentFilter = indexSettings.hasDocumentFilter();
        writer.writeBoolean(hasDocumentFilter);
        if (hasDocumentFilter) {
            indexSettings.getDocumentFilter().writeTo(writer);
        }
    }
    
    /**
     * Returns -1 for an empty or unknown key; that is the marker collectDocumentTree skips.
     */
    private int findDocId(final String key) {
        if (ap.isEmpty(key)) {
            return -1;
        }
        if (this.pathToDocId.containsKey(key)) {
            return this.pathToDocId.get_Item(key).intValue();
        }
        return -1;
    }
    
    /**
     * For each known path, collects its document id and the ids of all items nested in it at any
     * depth, plus the entry ids each of them owns. In the result pair the key holds the document
     * ids and the value holds the entry ids. Both dictionaries store only false and serve as sets.
     * Paths that resolve to no document add nothing.
     */
    public final KeyValueEntry<OrderedDictionary<Integer, Boolean>, OrderedDictionary<Integer, Boolean>> collectDocumentTree(final String[] paths) {
        final OrderedDictionary<Integer, Boolean> documentIds = new OrderedDictionary<Integer, Boolean>(paths.length);
        final OrderedDictionary<Integer, Boolean> entryIds = new OrderedDictionary<Integer, Boolean>(paths.length * 6);
        for (int i = 0; i < paths.length; ++i) {
            final int documentId = this.findDocId(paths[i]);
            if (documentId != -1) {
                this.collectTree(documentIds, entryIds, documentId);
            }
        }
        return new KeyValueEntry<OrderedDictionary<Integer, Boolean>, OrderedDictionary<Integer, Boolean>>(documentIds, entryIds);
    }
    
    /**
     * Works depth-first: it adds the document, then its entries from containerToEntries, then
     * recurses into each nested child from containerToNested. If 3 nests 7 and 8 and 7 nests 9,
     * the documents are visited as 3, 7, 9, 8. The recursion depth equals the nesting depth.
     */
    private void collectTree(final OrderedDictionary<Integer, Boolean> documentIds, final OrderedDictionary<Integer, Boolean> entryIds, final int documentId) {
        documentIds.addItem(documentId, false);
        if (this.containerToEntries.containsKey(documentId)) {
            final Iterator enumerator = this.containerToEntries.get_Item(documentId).itemIterator();
            try {
                while (enumerator.hasNext()) {
                    entryIds.addItem(TypeOperations.unboxAs(enumerator.next(), int.class).intValue(), false);
                }
            }
            finally {
                if (TypeOperations.isOfType(enumerator, IDisposable.class)) {
                    ((IDisposable)enumerator).dispose();
                }
            }
        }
        if (this.containerToNested.containsKey(documentId)) {
            final Iterator nestedEnumerator = this.containerToNested.get_Item(documentId).itemIterator();
            try {
                while (nestedEnumerator.hasNext()) {
                    this.collectTree(documentIds, entryIds, TypeOperations.unboxAs(nestedEnumerator.next(), int.class).intValue());
                }
            }
            finally {
                if (TypeOperations.isOfType(nestedEnumerator, IDisposable.class)) {
                    ((IDisposable)nestedEnumerator).dispose();
                }
            }
        }
    }
    
    /**
     * Removes a document's id from both path maps and from the length map. If it is a container,
     * it also removes its nested list and each child's childToParent link. It throws IOException
     * when the two path maps disagree or a child's recorded parent differs from documentId, and
     * any removals made before the throw remain.
     */
    public final void removeDocument(final int documentId) {
        if (this.containerToNested.containsKey(documentId)) {
            final GrowableList<Integer> list = this.containerToNested.get_Item(documentId);
            this.containerToNested.removeItemByKey(documentId);
            if (this.docIdToPath.containsKey(documentId)) {
                final String path = this.docIdToPath.get_Item(documentId);
                this.docIdToPath.removeItemByKey(documentId);
                // The reverse entry must exist; a false result from removeItemByKey means
                // pathToDocId and docIdToPath were out of step.
                if (!this.pathToDocId.removeItemByKey(path)) {
                    throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException("Container document path is invalid.");
                }
            }
            final Iterator enumerator = list.itemIterator();
            try {
                while (enumerator.hasNext()) {
                    final int childId = TypeOperations.unboxAs(enumerator.next(), int.class).intValue();
                    // copyPair takes the pair before it is removed, so the parent check below can
                    // still read it.
                    final KeyValueEntry parent = this.childToParent.get_Item(childId).copyPair();
                    this.childToParent.removeItemByKey(childId);
                    if (documentId != ((Integer) parent.getKey()).intValue()) {
                        throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException("Document ID is invalid.");
                    }
                }
            }
            finally {
                if (TypeOperations.isOfType(enumerator, IDisposable.class)) {
                    ((IDisposable)enumerator).dispose();
                }
            }
        }
        else if (this.docIdToPath.containsKey(documentId)) {
            final String path = this.docIdToPath.get_Item(documentId);
            this.docIdToPath.removeItemByKey(documentId);
            if (!this.pathToDocId.removeItemByKey(path)) {
                throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException("Document path is invalid.");
            }
        }
        // Runs on every call, including ids that neither path map knows.
        this.docIdToLength.removeItemByKey(documentId);
    }
    
    /**
     * Removes, from every entry array, the entries whose reference points to documentId. The keys
     * are copied first because the loop replaces values with set_Item while going through them.
     * Arrays that end up empty stay in the map.
     */
    public final void removeEntriesForDocument(final int documentId) {
        final Integer[] keys = new Integer[this.docIdToEntries.size()];
        this.docIdToEntries.keyList().copyToTArray(keys, 0);
        for (final Integer key : keys) {
            final int intValue = key;
            Quad[] entries = this.docIdToEntries.get_Item(intValue);
            // Scans from the end so that a removal only shifts positions already checked. For
            // [A(1),B(2),C(1)] and document 1: i=2 drops C, i=1 keeps B, i=0 drops A, leaving [B].
            // Each removal allocates a new array.
            for (int i = entries.length - 1; i >= 0; --i) {
                if (entries[i].getReference().documentId == documentId) {
                    entries = removeEntryAt(entries, i);
                    this.docIdToEntries.set_Item(intValue, entries);
                }
            }
        }
    }
    
    // Returns a copy of the entries without the one at the given position
    private static Quad[] removeEntryAt(final Quad[] entries, final int position) {
        // The array is allocated through ArrayHelpers so that each slot holds a Quad from the
        // factory registered in the static block; copyTo then fills those existing objects. With 4
        // entries and position 1, the result is [e0,e2,e3].
        final Quad[] result = (Quad[])ArrayHelpers.unwrapArray(ArrayHelpers.createArray(TypeOperations.getType(Quad.class), entries.length - 1));
        for (int i = 0; i < position; ++i) {
            entries[i].copyTo(result[i]);
        }
        for (int j = position + 1; j < entries.length; ++j) {
            entries[j].copyTo(result[j - 1]);
        }
        return result;
    }
    
    /**
     * Rebuilt from indexDirectory on each call, so it keeps the default name even after saveTo or
     * renameFile has changed fileName; getBackupIndexFilePath behaves the same way.
     */
    public final String getIndexFilePath() {
        return q.combinePaths(this.indexDirectory, "index.info");
    }
    
    public final String getBackupIndexFilePath() {
        return q.combinePaths(this.indexDirectory, "index0.info");
    }
    
    /**
     * A top-level document yields its path and stored record. For a nested item, the method walks
     * childToParent upward, prepending each ancestor's inner name and id until it reaches an id
     * with no parent, whose path names the file. For example, with 9→(5,"doc.txt") and
     * 5→(2,"b.zip"), where 2 is top-level, the result is innerPaths ["b.zip","doc.txt"], innerIds
     * [5,9] and file path docIdToPath[2]. Unknown ids throw SystemException.
     */
    public final DocumentInfo getDocumentInfo(final int documentId) {
        if (this.docIdToPath.containsKey(documentId)) {
            final String path = this.docIdToPath.get_Item(documentId);
            final FileType fileType = FileTypes.getFileType(path);
            final DocumentRecord record = this.documentsByPath.get_Item(path);
            return new StreamSerializable(path, fileType, null, null, record.getSourceKind(), record.getBuffer(), record.isCached());
        }
        if (this.childToParent.containsKey(documentId)) {
            final KeyValueEntry parent = this.childToParent.get_Item(documentId).copyPair();
            int parentId = (Integer) parent.getKey();
            String[] innerPaths = { (String) parent.getValue() };
            int[] innerIds = { documentId };
            // innerIds[k] always pairs with innerPaths[k], and both arrays run from the outermost
            // item to the innermost.
            while (this.childToParent.containsKey(parentId)) {
                final KeyValueEntry ancestor = this.childToParent.get_Item(parentId).copyPair();
                final String[] extendedPaths = new String[innerPaths.length + 1];
                final int[] extendedIds = new int[extendedPaths.length];
                for (int i = 0; i < innerPaths.length; ++i) {
                    extendedPaths[i + 1] = innerPaths[i];
                    extendedIds[i + 1] = innerIds[i];
                }
                extendedPaths[0] = (String) ancestor.getValue();
                extendedIds[0] = parentId;
                parentId = (Integer) ancestor.getKey();
                innerPaths = extendedPaths;
                innerIds = extendedIds;
            }
            final String path = this.docIdToPath.get_Item(parentId);
            final FileType fileType = FileTypes.getFileType(path);
            final DocumentRecord record = this.documentsByPath.get_Item(path);
            return new StreamSerializable(path, fileType, innerPaths, innerIds, record.getSourceKind(), record.getBuffer(), record.isCached());
        }
        throw new SystemException(ap.ei("Document is not found. Document ID: ", R.toString(documentId)));
    }
    
    public final int getDocumentLength(final int documentId) {
        return this.docIdToLength.get_Item(documentId).intValue();
    }
    
    public final String getDocumentName(final int documentId) {
        return this.docIdToName.get_Item(documentId);
    }
    
    /**
     * Returns false for an unknown field name or a document without fields; otherwise it searches
     * the document's field positions one by one.
     */
    public final boolean hasFieldInDocument(final String path, final String fieldName) {
        if (!this.fieldIndexByName.containsKey(fieldName)) {
            return false;
        }
        final int documentId = this.pathToDocId.get_Item(path).intValue();
        if (!this.fieldDocIds.containsKey(documentId)) {
            return false;
        }
        final int fieldIndex = this.fieldIndexByName.get_Item(fieldName).intValue();
        final Integer[] fieldIds = this.fieldDocIds.get_Item(documentId);
        for (int i = 0; i < fieldIds.length; ++i) {
            if (fieldIds[i].intValue() == fieldIndex) {
                return true;
            }
        }
        return false;
    }
    
    public final long getIndexSizeInBytes() {
        return DirectorySize.calculate(this.indexDirectory);
    }
    
    public final int getTermCount() {
        return this.termDictionary.getTermCount();
    }
    
    /**
     * The words of a document in text order, read from the text the index stores of it and of its
     * nested items (a word is a run of letters and digits). An index that stores no text, or an
     * unknown path, gives no words.
     */
    public final String[] getWords(final IndexLock lock, final String path) {
        // The lock is held for the whole walk, and the early return below still releases it
        // through the finally block.
        final GrowableList<String> words = new GrowableList<String>();
        lock.enter();
        try {
            if (this.settings.getTextStorageSettings() == null || !this.pathToDocId.containsKey(path)) {
                return IndexData.noStrings;
            }
            final GrowableList<Integer> nodes = new GrowableList<Integer>();
            nodes.addItem(this.pathToDocId.get_Item(path));
            // Breadth-first: the list doubles as the queue, and the loop bound is re-read on each
            // pass, so appended children are visited too. With 3→[7,8] and 7→[9], the order is 3,
            // 7, 8, 9, and the words come out in that order.
            for (int i = 0; i < nodes.size(); i++) {
                final int node = nodes.get_Item(i);
                if (this.containerToNested.containsKey(node)) {
                    for (final Integer child : this.containerToNested.get_Item(node)) {
                        nodes.addItem(child);
                    }
                }
                // Stored text is opened only for documents that own entries in containerToEntries.
                if (this.containerToEntries.containsKey(node)) {
                    this.readWords(node, words);
                }
            }
        }
        finally {
            lock.exit();
        }
        return words.toArray(new String[0]);
    }
    
    /**
     * Reads every entry of a document's stored text and splits it into words. The builder survives
     * across 4096-character reads, so a word that crosses a buffer boundary stays whole. It is
     * flushed at the end of each entry, so words from two entries never join. For example, "ab-12
     * c" gives ab, 12, c. Character.isLetterOrDigit(char) is false for surrogate halves, so
     * letters outside the Basic Multilingual Plane split words.
     */
    private void readWords(final int node, final GrowableList<String> words) {
        final com.belvovio.search.internal.c.a.ms.System.IO.r stream = this.fileSystem.openStream(node);
        try {
            // The compression comes from the settings; getWords has already checked that the text
            // storage settings are non-null.
            final EntryReader reader = TextCompressorFactory.createReader(this.settings.getTextStorageSettings().getCompression(), null, this.indexDirectory, stream);
            final char[] buffer = new char[4096];
            final StringBuilder word = new StringBuilder();
            while (reader.readNextEntry() >= 0) {
                int count;
                while ((count = reader.read(buffer, 0, buffer.length)) > 0) {
                    for (int i = 0; i < count; i++) {
                        if (Character.isLetterOrDigit(buffer[i])) {
                            word.append(buffer[i]);
                        }
                        else if (word.length() > 0) {
                            words.addItem(word.toString());
                            word.setLength(0);
                        }
                    }
                }
                if (word.length() > 0) {
                    words.addItem(word.toString());
                    word.setLength(0);
                }
            }
        }
        finally {
            stream.dispose();
        }
    }
    
    /**
     * The paths (folders and files) given to add, in the order they were added; the rescan of
     * update and the delete by path read them.
     */
    public final GrowableList<String> getIndexedDocumentKeys() {
        return new GrowableList<String>(this.stringList);
    }
    
    /**
     * Returns null for an unknown key.
     */
    public final DocumentRecord getDocumentByPath(final String key) {
        final OrderedDictionary<String, DocumentRecord> documentsByPath = this.documentsByPath;
        if (documentsByPath.containsKey(key)) {
            return documentsByPath.get_Item(key);
        }
        return null;
    }
    
    /**
     * With filesOnly, the method first counts File records to size the result, then copies them in
     * the same order as in the full list.
     */
    public final DocumentRecord[] getDocuments(final boolean filesOnly) {
        final OrderedDictionary<String, DocumentRecord> documentsByPath = this.documentsByPath;
        final DocumentRecord[] records = new DocumentRecord[documentsByPath.size()];
        documentsByPath.valueList().copyToTArray(records, 0);
        if (filesOnly) {
            int fileCount = 0;
            for (int i = 0; i < records.length; ++i) {
                if (records[i].getSourceKind() == DocumentSourceKind.File) {
                    ++fileCount;
                }
            }
            final DocumentRecord[] files = new DocumentRecord[fileCount];
            int position = 0;
            for (int j = 0; j < records.length; ++j) {
                final DocumentRecord record = records[j];
                if (record.getSourceKind() == DocumentSourceKind.File) {
                    files[position] = record;
                    ++position;
                }
            }
            return files;
        }
        return records;
    }
    
    /**
     * Lists the items nested directly in the given document. The container is the file itself when
     * the info has no inner ids, and otherwise the innermost inner id. Each child's info extends
     * the parent's inner path by the child's name and id: inner ["b.zip"]/[5] with child 9 named
     * "doc.txt" gives ["b.zip","doc.txt"]/[5,9]. An unknown file throws ArgumentException, and a
     * document with no children gives an empty array.
     */
    public final DocumentInfo[] getContainedDocuments(final DocumentInfo documentInfo) {
        final String filePath = documentInfo.getFilePath();
        if (!this.pathToDocId.containsKey(filePath)) {
            throw new com.belvovio.search.internal.c.a.ms.System.ArgumentException(ap.ei("Index does not contain such a document: ", filePath));
        }
        final DocumentRecord record = this.documentsByPath.get_Item(filePath);
        final DocumentSourceKind sourceKind = record.getSourceKind();
        // The cast requires the info to be a StreamSerializable, which is the kind getDocumentInfo
        // and this method create.
        final int[] innerIds = ((StreamSerializable)documentInfo).getInnerPathIds();
        final String[] innerPathParts = documentInfo.getInnerPathParts();
        int containerId;
        if (innerIds.length == 0) {
            containerId = this.pathToDocId.get_Item(filePath).intValue();
        }
        else {
            containerId = innerIds[innerIds.length - 1];
        }
        if (!this.containerToNested.containsKey(containerId)) {
            return new DocumentInfo[0];
        }
        final GrowableList<Integer> list = this.containerToNested.get_Item(containerId);
        final DocumentInfo[] infos = new DocumentInfo[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            final int childId = list.get_Item(i);
            final KeyValueEntry child = this.childToParent.get_Item(childId).copyPair();
            if (innerIds.length == 0) {
                final FileType fileType = FileTypes.getFileType(filePath);
                final String[] childPaths = { (String) child.getValue() };
                final int[] childIds = { childId };
                infos[i] = new StreamSerializable(filePath, fileType, childPaths, childIds, sourceKind, record.getBuffer(), record.isCached());
            }
            else {
                final String[] childPaths = new String[innerPathParts.length + 1];
                final int[] childIds = new int[childPaths.length];
                for (int j = 0; j < innerIds.length; ++j) {
                    childPaths[j] = innerPathParts[j];
                    childIds[j] = innerIds[j];
                }
                childPaths[innerPathParts.length] = (String) child.getValue();
                childIds[innerIds.length] = childId;
                final FileType fileType = FileTypes.getFileType(filePath);
                infos[i] = new StreamSerializable(filePath, fileType, childPaths, childIds, sourceKind, record.getBuffer(), record.isCached());
            }
        }
        return infos;
    }
    
    /**
     * Maps the document's field positions back to names through fieldNames, in stored order.
     * Unknown paths and documents without fields give the shared empty array. The lock is released
     * in the finally block on every return.
     */
    public final String[] getDocumentFields(final IndexLock lock, final String key) {
        try {
            lock.enter();
            if (!this.pathToDocId.containsKey(key)) {
                return IndexData.noStrings;
            }
            final int documentId = this.pathToDocId.get_Item(key).intValue();
            if (!this.fieldDocIds.containsKey(documentId)) {
                return IndexData.noStrings;
            }
            final Integer[] fieldIds = this.fieldDocIds.get_Item(documentId);
            final String[] fields = new String[fieldIds.length];
            for (int i = 0; i < fieldIds.length; ++i) {
                final int fieldIndex = fieldIds[i];
                fields[i] = this.fieldNames[fieldIndex];
            }
            return fields;
        }
        finally {
            lock.exit();
        }
    }
    
    // An empty directory means the index is kept in memory
    private IndexFileSystem createStorage(final String directory) {
        return ap.isEmpty(directory) ? new MemoryIndexFileSystem() : new DiskIndexFileSystem(directory);
    }
}
