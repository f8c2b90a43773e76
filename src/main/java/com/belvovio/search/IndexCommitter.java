/*
 * Stages index changes on private copies of the index data and the shard list, then publishes them
 * through one queue of file operations. Documents are written by a single- or multi-segment writer
 * that is given this committer. addDocument and removeDocuments only queue renames of shard files;
 * removeDocuments also rebuilds every shard without the deleted entries. commitChanges saves the
 * working copy and queues renames for the index and backup files. It then runs the whole queue
 * under the index lock. Only when the primary result succeeds does it copy the working state onto
 * the live index data and segment list and delete the recorded temp files.
 */
package com.belvovio.search;

import com.belvovio.search.common.Cancellation;
import com.belvovio.search.common.CustomExtractorCollection;
import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.events.EventHub;
import com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ArrayList2;
import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ObjectMap;
import com.belvovio.search.internal.compat.dotnet.ms.System.Disposable;
import com.belvovio.search.internal.compat.dotnet.ms.System.StringOps;
import com.belvovio.search.internal.compat.dotnet.ms.lang.TypeOps;
import com.belvovio.search.options.ImageIndexingOptions;
import com.belvovio.search.options.MetadataIndexingOptions;
import com.belvovio.search.options.OcrIndexingOptions;

import java.util.Iterator;

/**
 * Edits go only to workingFile and currentSegments. indexFile and originalSegments change only
 * after a successful commit, so a failed commit leaves them as they were.
 */
class IndexCommitter {

    /**
     * Guards addDocument so that each document's term merge, segment id choice and shard append
     * happen as one step.
     */
    private final Object lock = new Object();
    private final IndexSettings settings;
    private final IndexData indexFile;
    private final IndexData workingFile;
    private final boolean autoDetectEncoding;
    private final String defaultEncoding;
    private final boolean useRawTextExtraction;
    private final IndexShardList originalSegments;
    private final IndexShardList currentSegments;
    private final IndexStorage options;
    private final IndexLockHolder indexLock;
    private final EventHub events;
    private final char[] separators;
    private final DictionaryRepository dictionaries;
    private final CustomExtractorCollection extractors;
    /**
     * Collects file operations from addDocument, removeDocuments and commitChanges; none of them
     * touches the target files until commitChanges executes the queue.
     */
    private final OperationQueue operations;
    /**
     * Names of the .temp files produced by queued renames. They are deleted after a successful
     * commit and are also handed to IndexFileCommitter by removeDocuments.
     */
    private final ArrayList2<String> tempFiles;

    public IndexCommitter(
            IndexSettings settings, IndexData indexFile,
            boolean autoDetectEncoding, String defaultEncoding,
            boolean useRawTextExtraction, IndexShardList originalSegments,
            IndexStorage options, IndexLockHolder indexLock,
            EventHub events, char[] separators,
            DictionaryRepository dictionaries, CustomExtractorCollection extractors) {
        // Only options is checked for null; every other argument is stored as given.
        if (options == null) {
            throw new ArgumentNullException();
        }
        this.settings = settings;
        this.indexFile = indexFile;
        // The working copy starts as a blank IndexData and then takes the index file's state, so
        // edits never reach indexFile before a commit.
        this.workingFile = new IndexData(new IndexSettings(), StringOps.EMPTY);
        this.workingFile.assignFrom(this.indexFile);
        this.autoDetectEncoding = autoDetectEncoding;
        this.defaultEncoding = defaultEncoding;
        this.useRawTextExtraction = useRawTextExtraction;
        this.originalSegments = originalSegments;
        this.currentSegments = new IndexShardList();
        // The shard list follows the same copy-then-edit scheme, with originalSegments as the live
        // list.
        this.currentSegments.copyFrom(this.originalSegments);
        this.options = options;
        this.indexLock = indexLock;
        this.events = events;
        this.separators = separators;
        this.dictionaries = dictionaries;
        this.extractors = extractors;
        this.operations = new OperationQueue();
        this.tempFiles = new ArrayList2<String>();
    }

    public final IndexSettings getSettings() {
        return this.settings;
    }

    public final IndexData getWorkingFile() {
        return this.workingFile;
    }

    public final boolean getAutoDetectEncoding() {
        return this.autoDetectEncoding;
    }

    public final String getDefaultEncoding() {
        return this.defaultEncoding;
    }

    public final boolean getUseRawTextExtraction() {
        return this.useRawTextExtraction;
    }

    public final IndexStorage getOptions() {
        return this.options;
    }

    public final EventHub getEvents() {
        return this.events;
    }

    public final char[] getSeparators() {
        return this.separators;
    }

    public final DictionaryRepository getDictionaries() {
        return this.dictionaries;
    }

    public final CustomExtractorCollection getExtractors() {
        return this.extractors;
    }

    public final void writeDocuments(DocumentChangeSet changes, IndexingReportImpl documents, int maxSegments, MetadataIndexingOptions metadataOptions, OcrIndexingOptions ocrOptions, ImageIndexingOptions imageOptions, Cancellation cancellation) {
        // More than one allowed segment selects the multi-segment writer; a value of 1, 0 or a
        // negative value falls to the single-segment writer.
        SegmentWriter segmentWriter = maxSegments > 1
                ? new MultiSegmentWriter(this, maxSegments, documents, changes, metadataOptions, ocrOptions, imageOptions, cancellation)
                : new SingleSegmentWriter(this, documents, changes, metadataOptions, ocrOptions, imageOptions, cancellation);
        // A cancellation seen here skips processing, but finish and commitChanges still run
        // regardless of cancellation.
        if (!cancellation.isCancelled()) {
            segmentWriter.process();
        }
        segmentWriter.finish();
        this.commitChanges();
    }

    private void commitChanges() {
        // The working copy is saved before the lock is taken, so only the file swaps happen while
        // the index lock is held.
        this.workingFile.saveWith(this.options);
        this.indexLock.acquire();
        try {
        String sourceFileName = this.workingFile.getIndexFilePath();
        String sourceTempFileName = StringOps.concat(sourceFileName, ".temp");
        // The current index file is queued to move to a .temp name and the saved file to be copied
        // into its place; the temp name is recorded for deletion after success.
        this.operations.add(new RenameFileOp(this.workingFile, sourceFileName, sourceTempFileName));
        this.tempFiles.addItem(sourceTempFileName);
        String destFileName = this.workingFile.getFileName();
        this.operations.add(new CopyFileOp(this.workingFile, sourceFileName, destFileName));

        String backupSourceFileName = this.workingFile.getBackupIndexFilePath();
        String backupSourceTempFileName = StringOps.concat(backupSourceFileName, ".temp");
        // The backup file follows the same pattern with its own .temp name.
        this.operations.add(new RenameFileOp(this.workingFile, backupSourceFileName, backupSourceTempFileName));
        this.tempFiles.addItem(backupSourceTempFileName);
        String backupDestFileName = this.workingFile.getBackupFileName();
        this.operations.add(new DeleteFileOp(this.workingFile, backupSourceFileName, backupDestFileName));

        // Runs every queued operation, including shard renames queued earlier by addDocument and
        // removeDocuments.
        this.operations.execute();
        // Only the primary result decides whether the new state becomes the live index data and
        // segment list.
        if (this.operations.getPrimaryResult().success) {
            this.indexFile.assignFrom(this.workingFile);
            this.originalSegments.copyFrom(this.currentSegments);
            Iterator iterator = this.tempFiles.getItemsIterator();
            try {
                while (iterator.hasNext()) {
                    // Temp files are removed only on success; on the failure branch they stay on
                    // disk.
                    FileDeleter.delete((String) iterator.next(), this.events);
                }
            } finally {
                // Iterators that implement Disposable are disposed even when a delete throws.
                if (TypeOps.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        } else {
            ((IndexEventRaiser) this.events).raiseInfo(this.operations.getPrimaryResult().error);
            if (!this.operations.getSecondaryResult().success) {
                ((IndexEventRaiser) this.events).raiseFailure(this.operations.getSecondaryResult().error);
            }
        }
        } finally {
        // Reached on both the success and the failure branch, and when an exception is thrown.
        this.indexLock.release();
        }
    }

    /**
     * Queues a rebuild of every shard without the named documents and updates the working copy's
     * document list and entries. The change reaches the live index only through a later commit.
     */
    public final void removeDocuments(String[] deletedNames) {

        // The key holds the deleted documents keyed by document id; the value holds the attributes
        // that each shard merge drops.
        KeyValuePair deletedTuple = this.workingFile.collectDocumentTree(deletedNames).copy();
        ObjectMap deletedDocuments = (ObjectMap) deletedTuple.getKey();
        ObjectMap deletedAttributes = (ObjectMap) deletedTuple.getValue();
        // All merged shards are built first, one per existing shard and in the same order, so
        // index i below pairs an old shard with its replacement.
        IndexShard[] newShards = new IndexShard[this.currentSegments.getShards().size()];
        for (int i = 0; i < this.currentSegments.getShards().size(); i++) {
            IndexShard shard = this.currentSegments.getShards().get_Item(i);
            newShards[i] = SegmentMerger.merge(this.options, this.workingFile, shard, deletedAttributes);
        }

        for (int i = 0; i < this.currentSegments.getShards().size(); i++) {
            IndexShard shard = this.currentSegments.getShards().get_Item(i);
            String sourceDocName = shard.getFileName();
            String sourceTempDocName = StringOps.concat(sourceDocName, ".temp");
            // The old body and head files are queued to move to .temp names; as in addDocument,
            // the destination is the second argument.
            this.operations.add(new RenameDocumentOp(shard, sourceTempDocName, sourceDocName));
            this.tempFiles.addItem(sourceTempDocName);

            String sourceAttrName = shard.getHeadFileName();
            String sourceTempAttrName = StringOps.concat(sourceAttrName, ".temp");
            this.operations.add(new RenameAttributeOp(shard, sourceTempAttrName, sourceAttrName));
            this.tempFiles.addItem(sourceTempAttrName);

            IndexShard newShard = newShards[i];
            // The merged shard's files are queued to move to the standard body and head paths for
            // position i, which the old files have just vacated.
            String destDocName = IndexShard.getBodyPath(this.workingFile.getIndexDirectory(), i);
            String sourceDocNameB = newShard.getFileName();
            this.operations.add(new RenameDocumentOp(newShard, destDocName, sourceDocNameB));

            String destAttrName = IndexShard.getHeadPath(this.workingFile.getIndexDirectory(), i);
            String sourceAttrNameB = newShard.getHeadFileName();
            this.operations.add(new RenameAttributeOp(newShard, destAttrName, sourceAttrNameB));
        }

        ObjectMap documentsByPath = this.workingFile.getDocumentsByPath();
        DocumentSourceInfo[] newListData = new DocumentSourceInfo[documentsByPath.size()];
        documentsByPath.valuesToArray().copyToTArray(newListData, 0);
        // Compact the list in place, dropping entries of deleted documents
        int removedItems = 0;
        // Example: entries [A,B,C,D] with B and C deleted become null (removedItems is 2), and D
        // moves to slot 1, giving [A,D,null,null]; the copy below keeps the first 4-2 = 2 entries.
        for (int i = 0; i < newListData.length; i++) {
            DocumentSourceInfo item = newListData[i];
            // Each entry's document key is mapped to its id through getPathToDocId, and that id is
            // looked up among the deleted documents.
            if (deletedDocuments.containsKey(this.workingFile.getPathToDocId().get_Item(item.getDocumentKey()).intValue())) {
                removedItems++;
                newListData[i] = null;
            } else if (removedItems > 0) {
                newListData[i - removedItems] = item;
                newListData[i] = null;
            }
        }
        DocumentSourceInfo[] finalListData = new DocumentSourceInfo[newListData.length - removedItems];
        for (int i = 0; i < finalListData.length; i++) {
            finalListData[i] = newListData[i];
        }
        this.workingFile.setDocumentInfos(finalListData);

        // The segment list and the working file switch to the merged shards only after every
        // rename has been queued.
        this.currentSegments.replaceShards(newShards);
        this.workingFile.setShards(this.currentSegments.getShards());

        // Entries are removed for all deleted ids before any document record is removed.
        Iterator iterator = deletedDocuments.getKeys().getIterator();
        try {
            while (iterator.hasNext()) {
                int documentId = TypeOps.unbox(iterator.next(), int.class).intValue();
                this.workingFile.removeEntriesForDocument(documentId);
            }
        } finally {
            if (TypeOps.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        Iterator iterator1 = deletedDocuments.getKeys().getIterator();
        try {
            while (iterator1.hasNext()) {
                int documentId = TypeOps.unbox(iterator1.next(), int.class).intValue();
                this.workingFile.removeDocument(documentId);
            }
        } finally {
            if (TypeOps.isInstance(iterator1, Disposable.class)) {
                ((Disposable) iterator1).dispose();
            }
        }
        // Receives the deleted documents and the shared temp-file list that the renames above
        // added to.
        IndexFileCommitter.commit(this.workingFile, deletedDocuments, this.tempFiles);
    }

    /**
     * Merges one document's terms into the working term dictionary and builds its shard as the
     * next segment. It then applies the document's field postings and queues moves of the shard's
     * files to that segment's final paths.
     */
    public final void addDocument(AddDocumentRequest document, AddCallback callback) {
        synchronized (this.lock) {
            ObjectMap extractedTerms = document.termPositions;
            int[] termIds;
            int newTermCount;
            // A document without extracted terms uses the shared empty index and reports zero new
            // terms.
            if (extractedTerms.size() > 0) {
                TermMerger merger = new TermMerger(this.workingFile.getTermDictionary(), extractedTerms, document.termOrder);
                termIds = merger.merge();
                // The term count after the merge, minus one, is passed to the shard; for example,
                // a dictionary holding 120 terms gives 119.
                newTermCount = this.workingFile.getTermDictionary().getTermCount() - 1;
                merger.close();
            } else {
                termIds = IndexShard.emptyIndex;
                newTermCount = 0;
            }
            // The segment id is the current segment count, read under the lock: with 3 segments
            // the new shard gets id 3 and its files go to the paths for 3.
            int segmentId = this.workingFile.getSegmentCount();
            IndexShard shard = IndexShard.createFromDescriptor(
                    this.options, this.workingFile.getIndexDirectory(),
                    document, newTermCount, termIds, segmentId);
            CompactTrieIndex fieldTermIndex = null;
            ObjectMap fields = null;
            // Field postings are built only when the document has frame offsets; otherwise the
            // trie index stays null and nothing is applied.
            if (document.frameOffsets.size() > 0) {
                fieldTermIndex = this.workingFile.getTrieIndex();
                PostingMapBuilder postingBuilder = new PostingMapBuilder(fieldTermIndex, document.frameOffsets, document.frameKeys, document.frameDocIds, document.frameSlots, document.frameIndices, this.workingFile.getDocIdToEntries());
                fields = postingBuilder.buildResultMap();
                postingBuilder.clear();
            }
            if (fieldTermIndex != null) {
                this.workingFile.applyFieldPostings(fieldTermIndex, fields);
            }
            // The callback runs after postings are applied and before the shard joins the segment
            // list.
            callback.onDocumentAdded(document);
            this.currentSegments.addShard(shard);
            // The working file receives the updated shard list at once, so later calls see this
            // shard.
            this.workingFile.setShards(this.currentSegments.getShards());
            String sourceBodyPath = shard.getFileName();
            String destBodyPath = IndexShard.getBodyPath(this.workingFile.getIndexDirectory(), segmentId);
            this.operations.add(new RenameDocumentOp(shard, destBodyPath, sourceBodyPath));

            String sourceHeadPath = shard.getHeadFileName();
            String destHeadPath = IndexShard.getHeadPath(this.workingFile.getIndexDirectory(), segmentId);
            this.operations.add(new RenameAttributeOp(shard, destHeadPath, sourceHeadPath));
        }
    }
}
