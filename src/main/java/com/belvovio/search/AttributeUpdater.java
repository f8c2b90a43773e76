/*
 * Takes the term registry's lock and copies the index's field names and per-document field
 * positions into a FieldData. It applies each change of the batch to the documents its paths
 * resolve to, loads the result back into the index core and saves it. Saving replaces the index
 * files through an OperationQueue: a failure is raised as an event, and temporary files are
 * deleted only after success. The lock is released in every case, even when saving throws.
 */
package com.belvovio.search;

import com.belvovio.search.common.AttributeChangeBatch;
import com.belvovio.search.common.q;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies an attribute change batch to the documents of an index and saves the index. Attributes
 * are stored as the index's document fields (names and, per document, the names' positions).
 */
class AttributeUpdater {
    private final IndexData indexCore;
    private final IndexStorage storage;
    private final TermRegistry termRegistry;
    private final IndexEventRaiser events;

    AttributeUpdater(IndexData indexCore, IndexStorage indexRegistry, TermRegistry termRegistry, IndexEventRaiser events) {
        this.indexCore = indexCore;
        this.storage = indexRegistry;
        this.termRegistry = termRegistry;
        this.events = events;
    }

    /**
     * Changes are applied in the order they were added; a path not in the index is reported as a
     * non-critical error and skipped. Searches wait while the index lock is held.
     */
    final void update(AttributeChangeBatch batch) {
        termRegistry.acquire();
        try {
            // Changes go into this copy, and the index sees them only when loadFieldData runs
            // after the loop.
            FieldData fieldData = new FieldData(indexCore.getFieldNames(), indexCore.getFieldDocIds());
            for (int i = 0; i < batch.cB().size(); i++) {
                q change = batch.cB().get_Item(i);
                // Null paths resolve to every document of the index, so a change without paths
                // applies to all of them.
                for (int documentId : resolve(change.getPaths())) {
                    if (!change.isRemoval()) {
                        for (String attribute : change.getAttributes())
                            fieldData.addField(documentId, attribute);
                    } else if (change.getAttributes() == null) {
                        // A removal without attributes drops the document's whole entry, which
                        // clears all its attributes at once.
                        fieldData.getFieldDocIds().remove(documentId);
                    } else {
                        removeAttributes(fieldData, documentId, change.getAttributes());
                    }
                }
            }
            // Loading must come before save, because save writes what the index core holds.
            indexCore.loadFieldData(fieldData);
            save();
        } finally {
            termRegistry.release();
        }
    }

    // Saved the way indexing commits: into new files, which then take the index files' place.
    private void save() {
        indexCore.saveWith(storage);
        // The list is handed to replaceIndexFiles. The names it holds afterwards are deleted only
        // when the primary result succeeded, so after a failure those files stay on disk.
        OperationQueue operations = new OperationQueue();
        List<String> tempFiles = new ArrayList<String>();
        operations.replaceIndexFiles(indexCore, tempFiles);
        operations.execute();
        if (!operations.getPrimaryResult().success)
            events.raiseFailure(operations.getPrimaryResult().error);
        else
            for (String tempFile : tempFiles)
                FileDeleter.delete(tempFile, events);
    }

    /**
     * Returns document ids in path order. A path that is not in the index adds nothing, so the
     * result can be shorter than paths, or empty. For paths {"a", "x"} where only "a" is indexed,
     * as 5, the result is [5] and one error event names "x".
     */
    private List<Integer> resolve(String[] paths) {
        List<Integer> documentIds = new ArrayList<Integer>();
        if (paths == null) {
            documentIds.addAll(indexCore.getDocIdToPath().keySet());
            return documentIds;
        }
        for (String path : paths) {
            if (indexCore.getPathToDocId().containsKey(path))
                documentIds.add(indexCore.getPathToDocId().get_Item(path));
            else
                events.raiseErrorEvent("The document is not found in the index: " + path, false);
        }
        return documentIds;
    }

    private static void removeAttributes(FieldData fieldData, int documentId, String[] attributes) {
        GrowableList<Integer> ids = fieldData.getFieldDocIds().get(documentId);
        // A document with no attribute entry has nothing to remove.
        if (ids == null)
            return;
        for (String attribute : attributes) {
            Integer index = fieldData.getFieldIndexByName().get(attribute);
            // Names that are not field names of the index are ignored.
            if (index != null)
                ids.remove(index);
        }
    }
}
