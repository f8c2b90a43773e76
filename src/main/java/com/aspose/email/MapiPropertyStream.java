package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

/// provides a base class that represents streams containing MAPI property values.
public abstract class MapiPropertyStream extends MapiPropertyContainer
{		
	/// Gets the name of the stream.
	public final String getName()
	{
		return ByteStringDecoder.a(new byte[]{});
	}
	
	/// Gets the collection of properties associated with this stream.
	@Override
	public MapiPropertyCollection getProperties()
	{
		MapiPropertyCollection clone = new MapiPropertyCollection();
		MapiPropertyCollection props = this.properties;
		for (MapiProperty property : (b<MapiProperty>) props.getAll())
		{
			MapiProperty value = property.copy();
			value.setDataCopy(getSerializedValue(property));
			clone.putProperty(value.getTag(), value);
		}

		return clone;
	}
	
	static byte[] toByteArray(long value) 
	{ 
		byte[] b = new byte[4];
		b[0] = (byte) (value & 0xff);
		value >>= 8;
		b[1] = (byte) (value & 0xff);
		value >>= 8;
		b[2] = (byte) (value & 0xff);
		value >>= 8;
		b[3] = (byte) (value & 0xff);
		return b; 
	}
	
	static byte[] getSerializedValue(MapiProperty property)
	{
		if (property == null || property.getData() == null)
				return null;
			
			// 8-byte values starting with 0xFF are kept, anything else is replaced by a fixed value.
			if (property.getTag() == 922812429L) {
				if (property.getData().length == 8 && (property.getData()[0] & 0xff) == 0xFF) {
					return property.getData();
				}
				
				return LittleEndianConverter.getLongBytes(4294967295L);
			}
			
			int dataType = property.getDataType();
			switch (dataType)
			{
					// String8: the length includes the terminating null byte.
				case 30:
					return PropertyValueHelper.createValue(property.getData().length + 1, 0L);
				
					// Unicode string: the length includes the two-byte terminator.
				case 31:
					return PropertyValueHelper.createValue(property.getData().length + 2, 0L);
					
				case 4098:
				case 4100:
				case 4101:
				case 4102:
				case 4103:
				case 4107:
				case 4116:
				case 4160:
				case 4168:
					return PropertyValueHelper.createValue(property.getData().length, 50391559L);
					
				case 258:
				case 251:
					return PropertyValueHelper.createValue(property.getData().length, 50391559L);
					
				case 4126:
				case 4127:
					return PropertyValueHelper.createValue(property.getValues().size() * 4, 50391559L);
					
				case 4354:
					return PropertyValueHelper.createValue(property.getValues().size() * 8, 50391559L);
					
				case 13:
				case 72:
				case 4099:
					return PropertyValueHelper.createValue(property.getData().length, 50391559L);
					
					// Fixed-length values are returned as they are.
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 0x0A:
				case 0x0B:
				case 0x14:
				case 64:
				case 0xFD:
				case 0xFE:
					return property.getData();
			}
			return null;
	
	}
	
	protected abstract d getContentStream();
	
	/// Gets the content stream of this property stream.
	public final Object getContent()
	{
		return getContentStream();
	}
}
