/*
 * Stores a tag as one long and reads its three byte fields and three-bit type back out by shifting
 * and masking the lower 32 bits. Copying, cloning, equality and hashing all work on that single
 * long, and a static block registers a factory that creates empty tags.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.core.conversion.NumberText;
import com.belvovio.runtime.core.conversion.ObjectHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.core.types.InstanceFactory;
import com.belvovio.runtime.core.types.NumberFormatter;
import com.belvovio.runtime.system.DirectoryBase;

/**
 A tag packs three value bytes (0,1,2) into the lower 24 bits of an unsigned int
 and its type into the bits above. Type 7 marks a special tag.
*/
class PackedTag extends DirectoryBase {
	private long packedValue;

	public PackedTag()
	{
	}

	/**
	 * The value is kept as given; the getters read only its lower 32 bits, but equals and hashCode
	 * compare the whole long.
	 */
	PackedTag(long packedValue)
	{
		this.packedValue = packedValue;
	}

	PackedTag(long b2, long b1, long b0)
	{
		// Fields are shifted into place without masking to a byte, so (1, 2, 3) gives 0x010203 =
		// 66051, while b0 = 256 would read back as middle 1 and low 0.
		packedValue = ((b2 << 16) & 0xFFFFFFFFL) | ((b1 << 8) & 0xFFFFFFFFL) | (b0 & 0xFFFFFFFFL);
	}

	PackedTag(long b2, long b1, long b0, long type)
	{
		// getType keeps only three bits of the type, so type 7 reads back as 7 but type 8 reads
		// back as 0.
		packedValue = ((b2 << 16) & 0xFFFFFFFFL) | ((b1 << 8) & 0xFFFFFFFFL) | (b0 & 0xFFFFFFFFL) | ((type << 24) & 0xFFFFFFFFL);
	}

	final long getPackedValue()
	{
		return packedValue;
	}

	final boolean isSpecial()
	{
		return getType() == 7;
	}

	final long getType()
	{
		return (packedValue & 0xFFFFFFFFL) >> 24 & 7;
	}

	final long getHigh()
	{
		return (packedValue & 0xFFFFFFFFL) >> 16 & 0xFF;
	}

	final long getMiddle()
	{
		return (packedValue & 0xFFFFFFFFL) >> 8 & 0xFF;
	}

	final long getLow()
	{
		return (packedValue & 0xFFFFFFFFL) & 0xFF;
	}

	@Override
	public String toString()
	{
		// Non-special tags print high, middle and low after a prefix, with the type appended only
		// when non-zero; special tags print a fixed text.
		return ((!isSpecial()) ? StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), NumberText.toText(getHigh()), ", ", NumberText.toText(getMiddle()), ", ", NumberText.toText(getLow()), (")"), (((getType() & 0xFFFFFFFFL) != 0) ? StringHelper.concat(new String[]{"", NumberText.toText(getType())}) : "")}) : StringDecoder.decode(new byte[]{}));
	}

	public void copyTo(PackedTag name)
	{
		name.packedValue = packedValue;
	}

	public PackedTag duplicate()
	{
		PackedTag name = new PackedTag();
		copyTo(name);
		return name;
	}

 @Override
 public Object clone() 
 {
     return duplicate();
 }    	
	private boolean hasSameValue(PackedTag name)
	{
		return name.packedValue == this.packedValue;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (int)(packedValue ^ (packedValue >>> 32));
		return result;
	}

	@Override
	public  boolean equals(Object other)
	{
        // The assert fires only with assertions enabled; otherwise null reaches the check below
        // and returns false.
        assert other != null;
        if(ObjectHelper.referenceEquals(null, other))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, other))
        {
            return true;
        }

        if (!(other instanceof  PackedTag))
        {
            return false;
        }
        
        return hasSameValue((PackedTag)other);
	}
	
	@Override
	public Object Clone()
	{
		return duplicate();
	}

	static
	{
		// Factory-made tags hold 0: type 0, every byte 0, not special.
		NumberFormatter.register(PackedTag.class, new InstanceFactory() {
			public PackedTag createInstance() {
				return new PackedTag();
			}

			@Override
			public Object newInstance() {
				return createInstance();
			}
		});
	}
	
}
