/*
 * Starts two search nodes on free loopback ports and has node 0 send a two-node configuration to
 * all nodes. It then closes both and reopens node 1 from the same storage directory with no
 * configuration argument. This checks that node 1 restores the shard indices it saved when it
 * received the configuration.
 */
package com.belvovio.search;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.belvovio.search.scaling.SearchNetworkNode;
import com.belvovio.search.scaling.configuring.TcpSettings;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchFindsTest
{
	@TempDir
	Path temp;

	@Test
	void restartedNodeLoadsTheConfigurationItWasSent() throws Exception
	{
		int port0 = SearchNetworkTest.freePort();
		int port1 = SearchNetworkTest.freePort();
		String storage1 = temp.resolve("node1").toString();
		try (SearchNetworkNode node1 = SearchNetworkNode.create(1, storage1, new TcpSettings("127.0.0.1", port1), null, null);
				SearchNetworkNode node0 = SearchNetworkNode.create(0, temp.resolve("node0").toString(),
						new TcpSettings("127.0.0.1", port0), null, SearchNetworkTest.twoNodes(port0, port1)))
		{
			node1.start();
			node0.start();
			// Both nodes are started before the configuration is sent.
			node0.configureAllNodes();
		}
		// node1 starts again with no configuration argument: it takes the one it saved
		try (SearchNetworkNode node1 = SearchNetworkNode.create(1, storage1, new TcpSettings("127.0.0.1", port1), null, null))
		{
			// The indices must match the ones twoNodes assigned to node 1.
			assertArrayEquals(new int[] { 4, 6 }, node1.getShardIndices());
		}
	}
}
