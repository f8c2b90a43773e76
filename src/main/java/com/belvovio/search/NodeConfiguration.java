/*
 * Holds index settings and a read-only list of node configurations, and persists them in two
 * forms. save and load use an XML document whose root Configuration element holds IndexSettings
 * and a Nodes element with one Node child per node. writeTo and the Stream constructor use a
 * binary layout: settings, then a node count, then each node. findNodeByIndex and the collect
 * methods scan the node list and each node's services.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException;
import com.belvovio.search.internal.compat.runtime.ms.System.IDisposable;
import com.belvovio.search.internal.compat.runtime.ms.System.Int32;
import com.belvovio.search.internal.compat.runtime.ms.System.Strings;
import com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2;
import com.belvovio.search.internal.compat.runtime.ms.System.Collections.ObjectModel.ReadOnlyCollection;
import com.belvovio.search.internal.compat.runtime.ms.System.IO.FileStream;
import com.belvovio.search.internal.compat.runtime.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream;
import com.belvovio.search.internal.compat.runtime.ms.System.Xml.XmlDocument;
import com.belvovio.search.internal.compat.runtime.ms.lang.Operators;
import com.belvovio.search.scaling.configuring.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

public class NodeConfiguration extends Configuration
{
	private IndexSettingsData indexSettings;

	final IndexSettingsData getIndexSettings()
	{
		return this.indexSettings;
	}

	private void setIndexSettings(IndexSettingsData indexSettings)
	{
		this.indexSettings = indexSettings;
	}

	private ReadOnlyCollection<NodeConfig> nodes;

	final ReadOnlyCollection<NodeConfig> getNodes()
	{
		return this.nodes;
	}

	private void setNodes(ReadOnlyCollection<NodeConfig> nodes)
	{
		this.nodes = nodes;
	}

	NodeConfiguration(IndexSettingsData indexSettings, ArrayList2<NodeConfig> nodes)
	{
		setIndexSettings(indexSettings);
		// Nodes are exposed only through a read-only view.
		setNodes(nodes.asReadOnly());
	}

	NodeConfiguration(Stream reader)
	{
		setIndexSettings(new IndexSettingsData(reader));
		// Reads in the order writeTo writes: settings, an int count, then that many NodeConfig
		// records, so the two sides must change together.
		int count = BinaryHelper.readInt(reader);
		ArrayList2 nodes = new ArrayList2();
		for (int i = 0; i < count; i++) {
			nodes.addItem(new NodeConfig(reader));
		}
		setNodes(nodes.asReadOnly());
	}

	@Override
	public final void save(String filePath)
	{
		// The file stream is disposed even when writing fails.
		FileStream file = com.belvovio.search.internal.compat.runtime.ms.System.IO.File.create(filePath);
		try {
			save(file.toOutputStream());
		} finally {
			if (file != null) {
				file.dispose();
			}
		}
	}

	@Override
	public final void save(OutputStream stream)
	{
		XmlDocument doc = new XmlDocument();
		// The declaration with version 1.0 and UTF-8 is placed before the root element.
		doc.insertBefore(doc.createXmlDeclaration("1.0", "UTF-8", null), doc.getDocumentElement());
		XmlWriter root = new XmlWriter(doc, "Configuration");
		XmlWriter settingsNode = root.addElement("IndexSettings");
		getIndexSettings().writeXml(settingsNode);
		XmlWriter nodesNode = root.addElement("Nodes");
		Iterator localIterator = getNodes().iterator();
		try {
			while (localIterator.hasNext()) {
				NodeConfig node = (NodeConfig)localIterator.next();
				node.writeXml(nodesNode.addElement("Node"));
			}
		} finally {
			// An iterator is disposed only when it implements IDisposable.
			if (Operators.is(localIterator, IDisposable.class)) {
				((IDisposable)localIterator).dispose();
			}
		}
		// The whole document is serialized to memory and then written to stream in one call, and
		// an IOException from that write is rethrown unchecked.
		MemoryStream content = new MemoryStream();
		doc.save(content);
		try
		{
			stream.write(content.toArray());
		}
		catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	public static Configuration load(String filePath)
	{
		// The stream is disposed after load returns or throws.
		FileStream file = com.belvovio.search.internal.compat.runtime.ms.System.IO.File.openRead(filePath);
		try {
			return load(file.toInputStream());
		} finally {
			if (file != null) {
				file.dispose();
			}
		}
	}

	public static Configuration load(InputStream stream)
	{
		XmlDocument doc = new XmlDocument();
		Stream reader = Stream.fromJava(stream);
		doc.load(reader);
		// Expects IndexSettings and Nodes elements under the root, and each Node element becomes
		// one NodeConfig in document order.
		ServiceSource indexNode = new ServiceSource(doc);
		ServiceSource settingsNode = indexNode.getElement("IndexSettings");
		IndexSettingsData settings = new IndexSettingsData(settingsNode);
		ServiceSource nodesNode = indexNode.getElement("Nodes");
		ArrayList2 nodeConfigs = nodesNode.getElements("Node");
		ArrayList2 nodes = new ArrayList2();
		Iterator enumerator = nodeConfigs.getEnumerator();
		try {
			while (enumerator.hasNext()) {
				ServiceSource nodeConfig = (ServiceSource)enumerator.next();
				NodeConfig node = new NodeConfig(nodeConfig);
				nodes.addItem(node);
			}
		} finally {
			if (Operators.is(enumerator, IDisposable.class)) {
				((IDisposable)enumerator).dispose();
			}
		}
		return new NodeConfiguration(settings, nodes);
	}

	/**
	 * Returns the first node whose index matches, and throws ArgumentException naming the index
	 * when none does.
	 */
	final NodeConfig findNodeByIndex(int index)
	{
		Iterator localIterator = getNodes().iterator();
		try {
			while (localIterator.hasNext())
			{
				NodeConfig node = ((NodeConfig)localIterator.next());
				if (node.getIndex() == index) {
					return node;
				}
			}
		} finally {
			if (Operators.is(localIterator, IDisposable.class)) {
				((IDisposable)localIterator).dispose();
			}
		}
		throw new ArgumentException(Strings.concat("The configuration does not have a node with index ", Int32.toString(index)));
	}

	/**
	 * Gathers services of type SHARD from all nodes in list order, cast to ShardService.
	 */
	final ArrayList2<ShardService> collectServicesOfType3()
	{
		ArrayList2 services = new ArrayList2();

		Iterator localIterator = getNodes().iterator();
		try {
			while (localIterator.hasNext())
			{
				NodeConfig node = (NodeConfig)localIterator.next();
				Iterator localIterator2 = node.getServices().iterator();
				try {
					while (localIterator2.hasNext())
					{
						ServiceDescriptor service = (ServiceDescriptor)localIterator2.next();
						if (service.getServiceType() == ServiceDescriptor.SHARD) {
							services.addItem((ShardService)service);
						}
					}
				} finally {
					if (Operators.is(localIterator2, IDisposable.class)) {
						((IDisposable)localIterator2).dispose();
					}
				}
			}
		}
		finally {
			if (Operators.is(localIterator, IDisposable.class)) {
				((IDisposable)localIterator).dispose();
			}
		}
		return services;
	}

	/**
	 * Performs the same scan as collectServicesOfType3, but for BATCH services cast to
	 * BatchServiceNode.
	 */
	final ArrayList2<BatchServiceNode> collectServicesOfType2()
	{
		ArrayList2 services = new ArrayList2();

		Iterator localIterator = getNodes().iterator();
		try {
			while (localIterator.hasNext())
			{
				NodeConfig node = (NodeConfig)localIterator.next();
				Iterator localIterator2 = node.getServices().iterator();
				try {
					while (localIterator2.hasNext())
					{
						ServiceDescriptor service = (ServiceDescriptor)localIterator2.next();
						if (service.getServiceType() == ServiceDescriptor.BATCH) {
							services.addItem((BatchServiceNode)service);
						}
					}
				} finally {
					if (Operators.is(localIterator2, IDisposable.class)) {
						((IDisposable)localIterator2).dispose();
					}
				}
			}
		}
		finally {
			if (Operators.is(localIterator, IDisposable.class)) {
				((IDisposable)localIterator).dispose();
			}
		}
		return services;
	}

	final void writeTo(Stream writer)
	{
		getIndexSettings().serialize(writer);

		// The count is written before the nodes because the Stream constructor reads it first to
		// know how many NodeConfig records follow.
		BinaryHelper.writeInt(getNodes().size(), writer);
		for (int i = 0; i < getNodes().size(); i++)
		{
			NodeConfig node = getNodes().get_Item(i);
			node.serialize(writer);
		}
	}
}
