/*
 * Shard-type service descriptor whose constructors all pass straight to the superclass. It reports
 * SHARD as its type.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.r;
import com.belvovio.search.scaling.SearchNetworkNode;

class ShardService extends ServiceDescriptor
{
	public ShardService(int serviceIndex, String serviceAddress)
		{
			super(serviceIndex, serviceAddress);
		}
	
	public ShardService(r reader)
		{
			super(reader);
		}
	
	public ShardService(ServiceSource serviceSource)
		{
			super(serviceSource);
		}
	
	@Override
	public int getServiceType()
		{
			return SHARD;
		}
	
	@Override
	public NetworkNode createNetworkNode(SearchNetworkNode searchNetworkNode) 
		{
			// The node gets this descriptor's index and address plus the given search node.
			return new IndexServiceInfo(getServiceIndex(), getServiceAddress(), searchNetworkNode);
		}

}
