package com.belvovio.search;

class ServiceHolder
{
	private ServiceCollection serviceCollection;

	public final void setServiceCollection(ServiceCollection serviceCollection)
	{
		this.serviceCollection = serviceCollection;
	}

	public final ServiceCollection getServiceCollection()
	{
		// Null until setServiceCollection is called. ShardRouter's constructor dereferences it.
		return this.serviceCollection;
	}
	
	/**
	 * The shards of the network, as the searcher reads them.
	 */
	final ServiceCollection getShards()
	{
		return getServiceCollection();
	}

	/**
	 * The shards of the network, as the indexer walks them.
	 */
	final ServiceCollection getNodes()
	{
		return getServiceCollection();
	}
}
