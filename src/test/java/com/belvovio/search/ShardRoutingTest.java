/*
 * Builds a registry over two shard services, 4 and 6, and checks the indexer's routing rule. A key
 * with no recorded placement goes to the shard its hash picks, the same one on every call. An
 * assign overrides that choice until remove brings the hash choice back.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Shard routing of the indexer: a document the indexer placed is asked for in its shard, any other
 * in the shard its key hashes to.
 */
class ShardRoutingTest {
    @Test
    void placedDocumentsGoToTheirShardOthersByKey() {
        GrowableList<ShardService> shards = new GrowableList<ShardService>();
        shards.addItem(new ShardService(4, "Shard0"));
        shards.addItem(new ShardService(6, "Shard1"));
        ServiceHolder holder = new ServiceHolder();
        holder.setServiceCollection(new ServiceCollection(shards));
        DocumentIdRegistry registry = new DocumentIdRegistry(1, holder);

        int byKey = registry.getNodeIndexFor("a.txt");
        assertTrue(byKey == 4 || byKey == 6);
        assertEquals(byKey, registry.getNodeIndexFor("a.txt"));

        // Picks the other of the two shards, so the assignment visibly changes the answer.
        int other = byKey == 4 ? 6 : 4;
        registry.assign("a.txt", other);
        assertEquals(other, registry.getNodeIndexFor("a.txt"));
        registry.remove("a.txt");
        assertEquals(byKey, registry.getNodeIndexFor("a.txt"));
    }
}
