package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

public class MapiRecipientPropertyStream extends MapiPropertyStream
{
	MapiRecipientPropertyStream(MapiPropertyCollection props)
	{
		this.properties = props;
	}

	@Override
	protected d getContentStream()
	{
		// Primary stream starts with 8 reserved bytes of 0
		d ms = new d();

		ms.write(new byte[8], 0, 8); // reserved.

		for (MapiProperty prop : (b<MapiProperty>) properties.values())
		{
			byte[] data = getSerializedValue(prop);
			if (data == null)
			{
				// skip properties that have no serialized value
				continue;
			}

			ms.write(toByteArray(prop.getTag()), 0, 4);

			if (prop.isSigned())
			{
				ms.writeByte((byte)6);
			}
			else
			{
				ms.writeByte((byte)2);
			}
			ms.writeByte((byte)0);
			ms.writeByte((byte)0);
			ms.writeByte((byte)0);

			ms.write(data, 0, data.length);

			// 8 bytes should be allocated for each entry, so add unused bytes

			ByteArrays.writePadding(ms, 8 - data.length);
		}

		return ms;
	}
}
