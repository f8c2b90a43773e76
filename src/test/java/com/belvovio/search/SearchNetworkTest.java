/*
 * Starts two search network nodes in one process on the loopback address and drives them through
 * node 0's indexer and searcher. The tests cover adding files and extracted data, synchronizing,
 * deleting, changing attributes and searching with word forms. Every test follows one order: start
 * the nodes, make an indexer call, wait until node 0 reports Ready, flush pending writes where the
 * search must see them, then gather every chunk of the search result. The nested TwoNodes holder
 * owns both nodes, so try-with-resources shuts them down even when an assertion fails. Two further
 * tests cover configuring while a node is down and refusing malformed network messages.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.options.IndexingOptions;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.scaling.SearchNetworkNode;
import com.belvovio.search.scaling.SearchNetworkStatus;
import com.belvovio.search.scaling.configuring.Configuration;
import com.belvovio.search.scaling.configuring.TcpSettings;
import com.belvovio.search.scaling.results.NetworkFoundDocument;
import com.belvovio.search.scaling.results.NetworkSearchResult;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A network of two nodes on 127.0.0.1 from one configuration; documents indexed through the
 * indexer land in both shards and the searcher finds those of both. Service indexes start at 1
 * (0 addresses a node itself).
 */
class SearchNetworkTest {
    /**
     * Binding a server socket to port 0 lets the system pick a free port; the socket is closed on
     * return, so only the number is handed on.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Builds the shared layout for the given ports. Node 0 hosts the indexer (1), the searcher
     * (2), and batch 3 with shard 4, both named Shard0. Node 1 hosts batch 5 and shard 6, named
     * Shard1. Both nodes name node 0 as master. The shard names are also the folder names the
     * first test opens under each node's directory, and 4 and 6 are the indexes the routing test
     * uses.
     */
    static Configuration twoNodes(int port0, int port1) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Configuration>"
                + "<IndexSettings IndexType=\"Normal\" UseStopWords=\"false\"/><Nodes>"
                + "<Node Index=\"0\" Address=\"127.0.0.1\" Port=\"" + port0 + "\" MasterIndex=\"0\"><Services>"
                + "<Indexer Index=\"1\" Name=\"Indexer\"/><Searcher Index=\"2\" Name=\"Searcher\"/>"
                + "<Batch Index=\"3\" Name=\"Shard0\"/><Shard Index=\"4\" Name=\"Shard0\"/></Services></Node>"
                + "<Node Index=\"1\" Address=\"127.0.0.1\" Port=\"" + port1 + "\" MasterIndex=\"0\"><Services>"
                + "<Batch Index=\"5\" Name=\"Shard1\"/><Shard Index=\"6\" Name=\"Shard1\"/></Services></Node>"
                + "</Nodes></Configuration>";
        return Configuration.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** Node 1 and node 0 of twoNodes on free ports, word forms (if any) set on both, started and configured. */
    private static TwoNodes startTwoNodes(Path dir, com.belvovio.search.dictionaries.IWordFormsProvider wordForms) throws Exception {
        int port0 = freePort();
        int port1 = freePort();
        TwoNodes nodes = new TwoNodes();
        try {
            // Node 1 gets no configuration of its own, and it is created and started first so that
            // it is listening when node 0 pushes the configuration in configureAllNodes; the test
            // with a node down shows that call failing with IllegalStateException otherwise.
            nodes.node1 = SearchNetworkNode.create(1, dir.resolve("node1").toString(), new TcpSettings("127.0.0.1", port1), null, null);
            // Only node 0 receives the two-node configuration, built with the very ports both
            // nodes listen on.
            nodes.node0 = SearchNetworkNode.create(0, dir.resolve("node0").toString(), new TcpSettings("127.0.0.1", port0), null, twoNodes(port0, port1));
            // The same provider goes to both nodes because each node's shard runs its own part of
            // the search.
            if (wordForms != null) {
                nodes.node0.setWordFormsProvider(wordForms);
                nodes.node1.setWordFormsProvider(wordForms);
            }
            nodes.node1.start();
            nodes.node0.start();
            nodes.node0.configureAllNodes();
            return nodes;
        } catch (RuntimeException e) {
            nodes.close();
            throw e;
        }
    }

    /**
     * Holds the two nodes for one test; a field stays null until its create call succeeds.
     */
    private static final class TwoNodes implements AutoCloseable {
        SearchNetworkNode node1;
        SearchNetworkNode node0;

        @Override
        public void close() {
            // Try-with-resources closes in reverse declaration order and skips null resources, so
            // this also copes with a partial start.
            try (SearchNetworkNode first = node1; SearchNetworkNode second = node0) {
                // node0 closes, then node1
            }
        }
    }

    @Test
    void indexesIntoBothShardsAndSearchesThem(@TempDir Path dir) throws Exception {
        // The six files share the word network and differ only in the trailing number, so one
        // search must return all six.
        Document[] documents = new Document[6];
        for (int i = 0; i < documents.length; i++) {
            Path file = dir.resolve("doc" + i + ".txt");
            Files.writeString(file, "network shard document number" + i);
            documents[i] = Document.createFromFile(file.toString());
        }
        try (TwoNodes nodes = startTwoNodes(dir, null)) {
            SearchNetworkNode node0 = nodes.node0;

            String[] passwords = new String[documents.length];
            // Every document gets a password so that the count read back from the shards can be
            // compared with the document count.
            Arrays.fill(passwords, "secret");
            node0.getIndexer().add(documents, passwords, new IndexingOptions());
            // Indexing runs in the background; the node is Ready again when it ends.
            awaitReady(node0);
            // The flush comes after the wait so it covers everything the background indexing
            // produced.
            node0.getIndexer().flushPendingWrites();

            Set<Integer> shards = new HashSet<Integer>();
            java.util.List<NetworkFoundDocument> found = searchAll(node0, "network", new SearchOptions());
            for (NetworkFoundDocument document : found) {
                // Each hit carries the shard that answered it; two distinct values show that both
                // shards received documents.
                shards.add(document.getShardIndex());
            }
            assertEquals(documents.length, found.size());
            assertEquals(2, shards.size());
        }
        // Each shard keeps the passwords of the documents it was sent.
        int kept = 0;
        // The shard folders are opened after the try block, once both nodes are closed; the stored
        // password counts of both shards must add up to six, one per document, however the
        // documents were split.
        for (String shard : new String[] {"node0/Shard0", "node1/Shard1"}) {
            try (Index index = new Index(dir.resolve(shard).toString())) {
                kept += index.getDictionaries().getDocumentPasswords().getCount();
            }
        }
        assertEquals(documents.length, kept);
    }

    @Test
    void indexesExtractedDataThroughTheIndexer(@TempDir Path dir) throws Exception {
        ExtractedData[] data = new ExtractedData[4];
        for (int i = 0; i < data.length; i++) {
            // Extracted data is identified by its key rather than by a file, and its text goes in
            // a Content field.
            data[i] = new ExtractedData("key" + i);
            data[i].getFields().add(new com.belvovio.search.common.DocumentField("Content", "extracted words number" + i));
        }
        try (TwoNodes nodes = startTwoNodes(dir, null)) {
            SearchNetworkNode node0 = nodes.node0;
            node0.getIndexer().add(data, new IndexingOptions());
            awaitReady(node0);
            node0.getIndexer().flushPendingWrites();
            assertEquals(data.length, searchAll(node0, "extracted", new SearchOptions()).size());
        }
    }

    @Test
    void synchronizeReindexesChangedDocuments(@TempDir Path dir) throws Exception {
        Document[] documents = new Document[4];
        for (int i = 0; i < documents.length; i++) {
            Path file = dir.resolve("doc" + i + ".txt");
            Files.writeString(file, "original text number" + i);
            documents[i] = Document.createFromFile(file.toString());
        }
        try (TwoNodes nodes = startTwoNodes(dir, null)) {
            SearchNetworkNode node0 = nodes.node0;
            // An array of nulls indexes the files without passwords.
            node0.getIndexer().add(documents, new String[documents.length], new IndexingOptions());
            awaitReady(node0);
            Path changed = dir.resolve("doc2.txt");
            Files.writeString(changed, "refreshed text");
            // Pushing the modification time one minute ahead keeps it different from the time seen
            // at the first indexing, even if both writes fall within one file system timestamp
            // tick.
            Files.setLastModifiedTime(changed, java.nio.file.attribute.FileTime.fromMillis(System.currentTimeMillis() + 60000));
            node0.getIndexer().synchronize(new com.belvovio.search.options.SynchronizeOptions());
            awaitReady(node0);
            node0.getIndexer().flushPendingWrites();
            // Only the rewritten doc2 contains refreshed, so exactly one hit is expected.
            assertEquals(1, searchAll(node0, "refreshed", new SearchOptions()).size());
        }
    }

    @Test
    void shardsSearchWithTheNodesWordFormsProvider(@TempDir Path dir) throws Exception {
        ExtractedData[] data = new ExtractedData[2];
        for (int i = 0; i < data.length; i++) {
            data[i] = new ExtractedData("key" + i);
            data[i].getFields().add(new com.belvovio.search.common.DocumentField("Content", "ripe apple"));
        }
        // The provider answers apple for every word, so the query fruit expands to apple and
        // matches both ripe apple entries: 2 hits, and only with word forms search on.
        com.belvovio.search.dictionaries.IWordFormsProvider apples = word -> new String[] {"apple"};
        try (TwoNodes nodes = startTwoNodes(dir, apples)) {
            SearchNetworkNode node0 = nodes.node0;
            node0.getIndexer().add(data, new IndexingOptions());
            awaitReady(node0);
            node0.getIndexer().flushPendingWrites();
            SearchOptions options = new SearchOptions();
            options.setUseWordFormsSearch(true);
            assertEquals(data.length, searchAll(node0, "fruit", options).size());
        }
    }

    @Test
    void deletesFilesByPathAndExtractedDataByKey(@TempDir Path dir) throws Exception {
        Document[] documents = new Document[2];
        for (int i = 0; i < documents.length; i++) {
            Path file = dir.resolve("doc" + i + ".txt");
            Files.writeString(file, "removable words number" + i);
            documents[i] = Document.createFromFile(file.toString());
        }
        ExtractedData[] data = new ExtractedData[2];
        for (int i = 0; i < data.length; i++) {
            data[i] = new ExtractedData("key" + i);
            data[i].getFields().add(new com.belvovio.search.common.DocumentField("Content", "removable data number" + i));
        }
        try (TwoNodes nodes = startTwoNodes(dir, null)) {
            SearchNetworkNode node0 = nodes.node0;
            // Files and extracted data are added in two calls, each awaited, so the node is Ready
            // before the next indexer call.
            node0.getIndexer().add(documents, new String[documents.length], new IndexingOptions());
            awaitReady(node0);
            node0.getIndexer().add(data, new IndexingOptions());
            awaitReady(node0);
            node0.getIndexer().flushPendingWrites();
            // Delete takes file documents by their document key and extracted data by its own key;
            // here doc0 and key1 go.
            node0.getIndexer().delete(new String[] {documents[0].getDocumentKey(), "key1"}, new com.belvovio.search.options.DeleteOptions());
            awaitReady(node0);
            Set<String> found = new HashSet<String>();
            for (NetworkFoundDocument document : searchAll(node0, "removable", new SearchOptions())) {
                // For extracted data getFilePath holds its key, so one set holds both kinds, and
                // the survivors must be doc1's key and key0.
                found.add(document.getFoundDocument().getDocumentInfo().getFilePath());
            }
            assertEquals(new HashSet<String>(Arrays.asList(documents[1].getDocumentKey(), "key0")), found);
        }
    }

    @Test
    void changesAttributesOverTheNetwork(@TempDir Path dir) throws Exception {
        ExtractedData[] data = new ExtractedData[4];
        for (int i = 0; i < data.length; i++) {
            data[i] = new ExtractedData("key" + i);
            data[i].getFields().add(new com.belvovio.search.common.DocumentField("Content", "labelled words number" + i));
        }
        try (TwoNodes nodes = startTwoNodes(dir, null)) {
            SearchNetworkNode node0 = nodes.node0;
            node0.getIndexer().add(data, new IndexingOptions());
            awaitReady(node0);
            node0.getIndexer().flushPendingWrites();
            com.belvovio.search.common.AttributeChangeBatch batch = new com.belvovio.search.common.AttributeChangeBatch();
            // Traced per key: addToAll gives all four seen, add gives key0 and key1 red, and
            // remove takes seen from key1, leaving key0 [seen, red], key1 [red], and key2 and key3
            // [seen].
            batch.addToAll("seen");
            batch.add(new String[] {"key0", "key1"}, "red");
            batch.remove("key1", "seen");
            node0.getIndexer().changeAttributes(batch, new com.belvovio.search.options.ChangeAttributesOptions());
            awaitReady(node0);
            SearchOptions options = new SearchOptions();
            // Attribute retrieval is switched on so that getAttributes has values to compare.
            options.setRetrieveAttributes(true);
            // A TreeMap sorts the keys, so its toString order does not depend on which shard
            // answered first.
            java.util.Map<String, java.util.List<String>> attributes = new java.util.TreeMap<String, java.util.List<String>>();
            for (NetworkFoundDocument document : searchAll(node0, "labelled", options)) {
                attributes.put(document.getFoundDocument().getDocumentInfo().getFilePath(), Arrays.asList(document.getFoundDocument().getAttributes()));
            }
            assertEquals("{key0=[seen, red], key1=[red], key2=[seen], key3=[seen]}", attributes.toString());
        }
    }

    private static java.util.List<NetworkFoundDocument> searchAll(SearchNetworkNode node, String query, SearchOptions options) {
        // This sets chunk search on the caller's own options object; every test passes a fresh
        // one.
        options.setChunkSearch(true);
        java.util.List<NetworkFoundDocument> found = new java.util.ArrayList<NetworkFoundDocument>();
        // The first chunk comes from search and each later one from continueSearch with the
        // previous chunk's token; a null token ends the loop, and the documents of all chunks are
        // gathered in order.
        for (NetworkSearchResult result = node.getSearcher().search(query, options); result != null;
                result = result.getNextChunkSearchToken() == null ? null : node.getSearcher().continueSearch(result.getNextChunkSearchToken())) {
            for (int i = 0; i < result.getDocumentCount(); i++) {
                found.add(result.getFoundDocument(i));
            }
        }
        return found;
    }

    private static void awaitReady(SearchNetworkNode node) throws InterruptedException {
        // Polls the status every 50 ms for up to 60 s; on timeout it returns without failing, and
        // the assertions that follow report the problem.
        long deadline = System.currentTimeMillis() + 60000;
        while (node.getEvents().getStatus() != SearchNetworkStatus.Ready && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
    }

    @Test
    void configuringFailsWhenANodeIsDown(@TempDir Path dir) throws Exception {
        int port0 = freePort();
        int port1 = freePort();
        // Only node 0 exists and nothing listens on port1, so configuring all nodes must fail with
        // IllegalStateException.
        try (SearchNetworkNode node0 = SearchNetworkNode.create(0, dir.resolve("node0").toString(),
                new TcpSettings("127.0.0.1", port0), null, twoNodes(port0, port1))) {
            node0.start();
            assertThrows(IllegalStateException.class, node0::configureAllNodes);
        }
    }

    @Test
    void messagesThatDoNotDeserializeAreRefused() {
        MessageDispatcher dispatcher = new MessageDispatcher(null);
        // A FlushRequest turned into bytes and read back must come out as a FlushRequest.
        byte[] data = new FlushRequest(0, 1, 1, 5, Guid.createRandom()).toByteArray();
        assertTrue(dispatcher.deserialize(data) instanceof FlushRequest);
        byte[] unknownType = data.clone();
        // Byte 19 ends the 20-byte header, so setting it to 99 changes the type field and the
        // message must be refused.
        unknownType[19] = 99; // the header's last int is the message type
        assertThrows(RuntimeException.class, () -> dispatcher.deserialize(unknownType));
        // Keeping 22 bytes leaves the header and only two bytes after it, which must also be
        // refused.
        assertThrows(RuntimeException.class, () -> dispatcher.deserialize(Arrays.copyOf(data, 22)));
    }
}
