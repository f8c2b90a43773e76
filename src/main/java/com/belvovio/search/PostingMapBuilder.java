/*
 * Merges a batch of postings into a trie-backed map from hash id to Quad arrays, one array per
 * distinct hash. The six constructor lists are read in parallel by index, so they must be equally
 * long. Each hash goes into the trie with the next unused id as its value; a new hash starts a
 * one-element array under that id, while a repeated hash appends to the array of the id it already
 * has.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.api.ms.System.Collections.Generic.ArrayList2;
import com.belvovio.search.internal.compat.api.ms.System.Collections.Generic.Dictionary;
import com.belvovio.search.internal.compat.api.ms.System.ManagedArray;
import com.belvovio.search.internal.compat.api.ms.lang.BitOps;
import com.belvovio.search.internal.compat.api.ms.lang.ObjectFactory;

class PostingMapBuilder
{
    private CompactTrieIndex tree;
    private ArrayList2<Integer> positions;
    private ArrayList2<Long> hashes;
    private ArrayList2<Integer> documentIds;
    private ArrayList2<Integer> counts;
    private ArrayList2<Integer> flags;
    private Dictionary<Integer, Quad[]> resultMap;

    static
    {
        // Registers how BitOps creates a Quad when given only its class.
        BitOps.registerFactory(Quad.class, new ObjectFactory<Object>()
        {
            @Override
            public Object create()
            {
                return new Quad();
            }
        });
    }

    /**
     * Initializes a new instance of the PostingMapBuilder class
     */
    public PostingMapBuilder(
        CompactTrieIndex tree,
        ArrayList2<Integer> positions,
        ArrayList2<Long> hashes,
        ArrayList2<Integer> documentIds,
        ArrayList2<Integer> counts,
        ArrayList2<Integer> flags,
        Dictionary<Integer, Quad[]> resultMap)
    {
        this.tree = tree;
        this.positions = positions;
        this.hashes = hashes;
        this.documentIds = documentIds;
        this.counts = counts;
        this.flags = flags;
        this.resultMap = resultMap;
    }

    public final Dictionary<Integer, Quad[]> buildResultMap()
    {
        // Results are built in a new Dictionary created from resultMap, while the trie itself is
        // changed in place by insert.
        Dictionary<Integer, Quad[]> builtResultMap = new Dictionary<Integer, Quad[]>(resultMap);

        // Ids run 0 to entryCount-1, so the current count is the next unused id and must line up
        // with resultMap's keys.
        int entryCount = tree.getEntryCount();

        for (int i = 0; i < positions.size(); i++)
        {
            int position = positions.get_Item(i);
            long hash = hashes.get_Item(i);
            int documentId = documentIds.get_Item(i);
            int count = counts.get_Item(i);
            int flag = flags.get_Item(i);

            // With a trie of 5 entries, a new hash gets id 5 and this returns 5; a hash already
            // stored returns its earlier id, even one assigned earlier in this same loop.
            int insertIndex = tree.insert(hash, entryCount);

            Quad quadValue = new Quad(documentId, position, count, flag);
            if (insertIndex == entryCount)
            {
                Quad[] quadValues = new Quad[1];
                quadValues[0] = quadValue;
                builtResultMap.addItem(entryCount, quadValues);
                entryCount++;
            }
            else
            {
                Quad[] oldQuadValues = builtResultMap.get_Item(insertIndex);
                // Arrays are replaced rather than grown in place; the new one is one element
                // longer than the old.
                Quad[] newQuadValues = (Quad[]) ManagedArray.unwrap(ManagedArray.createInstance(BitOps.typeOf(Quad.class), oldQuadValues.length + 1));
                ManagedArray.copy(ManagedArray.wrap(oldQuadValues), 0, ManagedArray.wrap(newQuadValues), 0, oldQuadValues.length);
                // The new Quad is copied into the object already in the last slot rather than
                // stored by reference.
                quadValue.copyTo(newQuadValues[oldQuadValues.length]);
                builtResultMap.set_Item(insertIndex, newQuadValues);
            }
        }

        return builtResultMap;
    }

    /**
     * Drops every reference, so buildResultMap must not be called afterwards.
     */
    public final void clear()
    {
        tree = null;
        positions = null;
        hashes = null;
        documentIds = null;
        counts = null;
        flags = null;
        resultMap = null;
    }
}
