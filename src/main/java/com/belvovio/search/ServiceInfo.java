package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.H;
import com.belvovio.search.internal.c.a.ms.System.IO.r;

/**
 * Contains service information and state.
 * */
class ServiceInfo extends BaseRecord
{
	public ServiceInfo(int major, int minor, int build, int revision, H stateCopy)
		{
			// Same layout as DictionaryServiceInfo but with record code 0x22 and no payload beyond
			// the state.
			super(new QueryParams(major, minor, build, revision, 0x22));
			setStateCopy(stateCopy.Npu());
		}
	
	public ServiceInfo(QueryParams queryParams, r reader)
		{
			super(queryParams);
			setStateCopy(BinaryHelper.readState(reader).Npu());
		}
	
	public final H getStateCopy()
		{
			return stateCopy.Npu();
		}
	private void setStateCopy(H value)
		{
			stateCopy = value.Npu();
		}
	private H stateCopy = new H();
	
	@Override
	public void write(r w)
	{
		// Must mirror the reader constructor: params first, then state.
		getQueryParams().write(w);
		BinaryHelper.writeState(getStateCopy().Npu(), w);
}

}
