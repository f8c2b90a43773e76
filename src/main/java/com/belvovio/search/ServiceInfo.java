/*
 * Record carrying only a state Guid, built either from version numbers with 0x22 as the last
 * QueryParams argument or from a reader. write emits the header and then the state.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.c.a.ms.System.IO.r;

/**
 * Contains service information and state.
 * */
class ServiceInfo extends BaseRecord
{
	public ServiceInfo(int major, int minor, int build, int revision, Guid stateCopy)
		{
			super(new QueryParams(major, minor, build, revision, 0x22));
			setStateCopy(stateCopy.copyValue());
		}
	
	/**
	 * The reader must already be past the QueryParams header, since this reads only the state that
	 * write puts after it.
	 */
	public ServiceInfo(QueryParams queryParams, r reader)
		{
			super(queryParams);
			setStateCopy(BinaryHelper.readState(reader).copyValue());
		}
	
	public final Guid getStateCopy()
		{
			return stateCopy.copyValue();
		}
	private void setStateCopy(Guid value)
		{
			stateCopy = value.copyValue();
		}
	private Guid stateCopy = new Guid();
	
	@Override
	public void write(r w)
	{
		getQueryParams().write(w);
		BinaryHelper.writeState(getStateCopy().copyValue(), w);
}

}
