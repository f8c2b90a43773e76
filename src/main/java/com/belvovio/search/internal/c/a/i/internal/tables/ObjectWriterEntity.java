/*
 * An entity of type 0x22 whose body is its common entity data followed by its entry value, both
 * written to the same stream.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.dxfwriter.DxfWriter;

public class ObjectWriterEntity extends Entity
{
	public ObjectWriterEntity()
	{
		this.setType(0x22);
	}	@Override public void writeBody(DxfWriter dxfWriter, WrappedStream stream)
	{
		this.writeEntityData(dxfWriter, stream);
		dxfWriter.writeEntry(stream, this.getEntryValue());
	}
}
