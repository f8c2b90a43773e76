/*
 * Dispatches on whether a repository is given. Optimization folds the levels left to right, each
 * step pairing the previous result with the next level, then hands the final level to commit.
 * Commit renames every old file to a ".temp" name, moves the merged level to the level-0 paths,
 * and swaps the shard list while holding the TermRegistry lock. Repository merging only gathers
 * new file documents and hands them to one IndexCommitter run.
 */
package com.belvovio.search;

import com.belvovio.search.common.Cancellation;
import com.belvovio.search.common.DocumentSourceKind;
import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.IList;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;
import com.belvovio.search.options.ImageIndexingOptions;
import com.belvovio.search.options.MetadataIndexingOptions;
import com.belvovio.search.options.OcrIndexingOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Merges into an index: without a repository it optimizes the index, merging all its levels into
 * one (ShardMerger) and committing that level in their place; with a repository it takes in the
 * documents of the repository's other indexes, indexing their files into this index (a document
 * whose source is not a file cannot be read again and is reported).
 */
class IndexMerger
{
	private final IndexData indexData;
	private final IndexShardList shards;
	private final DictionaryRepository dictionaries;
	private final IndexStorage storage;
	private final IndexEventRaiser events;
	private final TermRegistry lock;

	IndexMerger(IndexData indexData, IndexShardList shards, DictionaryRepository dictionaries, IndexStorage storage,
		IndexEventRaiser events, TermRegistry lock)
	{
		this.indexData = indexData;
		this.shards = shards;
		this.dictionaries = dictionaries;
		this.storage = storage;
		this.events = events;
		this.lock = lock;
	}

	public final void merge(IndexRepository repository, Cancellation cancellation)
	{
		if (repository == null)
			optimize(cancellation);
		else
			mergeIndexes(repository, cancellation);
	}

	private static boolean isCancelled(Cancellation cancellation)
	{
		// A null cancellation means the merge runs to the end.
		return cancellation != null && cancellation.isCancelled();
	}

	private void mergeIndexes(IndexRepository repository, Cancellation cancellation)
	{
		// Documents and primary terms are filled side by side, one key each, so their counts stay
		// equal.
		DocumentChangeSet changes = new DocumentChangeSet(new GrowableList<String>(), new GrowableList<String>());
		for (Index index : repository.getIndexes())
		{
			IndexData other = index.getController().getIndexCore();
			// This is a reference comparison, so only this very IndexData is skipped, not an equal
			// copy of it.
			if (other == indexData)
				continue;
			for (DocumentRecord record : other.getDocuments(false))
			{
				String key = record.getDocumentKey();
				if (indexData.getPathToDocId().containsKey(key))
					continue;
				if (record.getSourceKind() == DocumentSourceKind.File && new File(key).isFile())
				{
					changes.getDocuments().addItem(new FileDocument(key));
					changes.getPrimaryTerms().addItem(key);
				}
				else
					events.raiseFailure("The document cannot be merged, its source is not available: " + key);
			}
		}
		// With no readable new documents, no IndexCommitter is built and nothing is written.
		if (changes.getDocuments().size() == 0)
			return;
		IndexCommitter committer = new IndexCommitter(indexData.getSettings(), indexData, false, null, false, shards, storage,
			lock, events, new ReportRegistry().getReporter(), dictionaries, indexData.getSettings().getCustomExtractors());
		committer.writeDocuments(changes, new IndexingReportImpl(), 1, new MetadataIndexingOptions(),
			new OcrIndexingOptions(), new ImageIndexingOptions(), cancellation);
	}

	private void optimize(Cancellation cancellation)
	{
		IList<IndexShard> current = shards.getShards();
		// With zero or one level there is nothing to merge into.
		if (current.size() < 2)
			return;
		IndexShard merged = current.get_Item(0);
		// With three levels L0, L1, L2: step 1 makes M1 from L0 and L1; step 2 makes M2 from M1
		// and L2 and deletes M1. The original levels are never deleted here; commit replaces them.
		for (int k = 1; k < current.size(); k++)
		{
			ShardMerger merger = new ShardMerger(indexData, merged, current.get_Item(k));
			IndexShard next;
			try
			{
				next = merger.merge(storage);
			}
			finally
			{
				// Resources are released even when merge throws, and then the exception leaves
				// optimize before any discard.
				merger.releaseResources();
			}
			// A level made by an earlier step is only a step: its files go.
			if (k > 1)
				discard(merged);
			merged = next;
			if (isCancelled(cancellation))
			{
				// On cancel, the newest intermediate level is deleted and the original levels stay
				// as they were.
				discard(merged);
				return;
			}
		}
		commit(current, merged);
	}

	private static void discard(IndexShard level)
	{
		// The names are read before dispose so the files can still be found and deleted
		// afterwards.
		String body = level.getFileName();
		String head = level.getHeadFileName();
		level.dispose();
		if (body != null)
			new File(body).delete();
		if (head != null)
			new File(head).delete();
	}

	// The merged level takes the place of the old ones (as level 0), as one commit
	private void commit(IList<IndexShard> oldShards, IndexShard merged)
	{
		String directory = indexData.getIndexDirectory();
		OperationQueue operations = new OperationQueue();
		List<String> tempFiles = new ArrayList<String>();
		// The old levels are copied to an array so they can still be disposed after the shard list
		// is replaced.
		IndexShard[] old = new IndexShard[oldShards.size()];
		for (int k = 0; k < old.length; k++)
		{
			old[k] = oldShards.get_Item(k);
			if (old[k].getFileName() != null)
			{
				// The target comes before the source, so each old file is moved aside to its
				// ".temp" name, which is also kept for deletion later.
				operations.add(new RenameDocumentOp(old[k], old[k].getFileName() + ".temp", old[k].getFileName()));
				tempFiles.add(old[k].getFileName() + ".temp");
			}
			if (old[k].getHeadFileName() != null)
			{
				operations.add(new RenameAttributeOp(old[k], old[k].getHeadFileName() + ".temp", old[k].getHeadFileName()));
				tempFiles.add(old[k].getHeadFileName() + ".temp");
			}
		}
		operations.add(new RenameDocumentOp(merged, IndexShard.getBodyPath(directory, 0), merged.getFileName()));
		operations.add(new RenameAttributeOp(merged, IndexShard.getHeadPath(directory, 0), merged.getHeadFileName()));

		GrowableList<IndexShard> newShards = new GrowableList<IndexShard>();
		newShards.addItem(merged);
		// The lock covers saving the new shard list, moving the files and, on failure, restoring
		// the old list.
		lock.acquire();
		try
		{
			indexData.setShards(newShards);
			indexData.saveWith(storage);
			operations.replaceIndexFiles(indexData, tempFiles);
			operations.execute();
			if (operations.getPrimaryResult().success)
			{
				shards.replaceShards(new IndexShard[] { merged });
				for (IndexShard shard : old)
					shard.dispose();
				for (String tempFile : tempFiles)
					FileDeleter.delete(tempFile, events);
			}
			else
			{
				// On failure the saved metadata is pointed back at the old levels; the primary
				// error is only reported as info, and only a failed secondary result is raised as
				// a failure.
				indexData.setShards(oldShards);
				events.raiseInfo(operations.getPrimaryResult().error);
				if (!operations.getSecondaryResult().success)
					events.raiseFailure(operations.getSecondaryResult().error);
			}
		}
		finally
		{
			lock.release();
		}
	}
}
