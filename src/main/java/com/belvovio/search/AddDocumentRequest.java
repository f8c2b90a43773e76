/*
 * Carries one batch's results as plain fields with no checks. The five frame lists are read by
 * position, so entry i of each must describe the same frame. A termPositions value of
 * 0x0000000500000003 unpacks as (int)(v >>> 32) = 5 for the posting and (int) v = 3 for the term
 * slot.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;

/**
 * A batch of indexed documents handed to the committer: the new level's body (written through
 * indexStream), the terms met with their slots, the body offset of each term slot's entry, and
 * the image frames met (five parallel lists, one entry per frame).
 */
class AddDocumentRequest
{
	/** Term or word form to packed slots: high 32 bits the posting, low 32 bits the term slot. */
	Dictionary<String, Long> termPositions;
	/** Offset of each term slot's entry in the body. */
	int[] termOrder;
	/** Body of the new level. */
	BlockWriter indexStream;
	/** Largest node id the entries hold. */
	int maxNodeIndex;
	/** Per frame: its id, its hash key, its document node, its field, its index in the image. */
	GrowableList<Integer> frameOffsets;
	GrowableList<Long> frameKeys;
	GrowableList<Integer> frameDocIds;
	GrowableList<Integer> frameSlots;
	GrowableList<Integer> frameIndices;
	GrowableList<String> fieldNames;
	GrowableList<String> fieldValues;
}
