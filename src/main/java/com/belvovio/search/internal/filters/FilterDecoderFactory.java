/*
 * Creates a fresh StreamDecoder for a filter name, chosen by the name's position in FILTER_NAMES.
 * Each call returns a new instance, so per-stream state such as SubFileDecoder's count and
 * finished flag is never shared. The caller then sets the input and parameters before decoding.
 */
package com.belvovio.search.internal.filters;

import com.belvovio.search.internal.thirdparty.engine.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.decoders.DctDecoder;
import com.belvovio.search.internal.decoders.FlateDecoder;
import com.belvovio.search.internal.decoders.ReadOnceDecoder;
import com.belvovio.search.internal.decoders.RunLengthDecoder;
import com.belvovio.search.internal.decoders.StreamDecoder;
import com.belvovio.search.internal.decoders.SubFileDecoder;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.lookup.KeywordTable;

public final class FilterDecoderFactory
{
	public static final KeywordTable FILTER_NAMES = new KeywordTable
		(
			"ASCII85Decode",
			"DCTDecode",
			"RunLengthDecode",
			"SubFileDecode",
			"FlateDecode"
		);
	
	public static StreamDecoder createDecoder(String name)
	{
		if (StringHelper.isNullOrEmpty(name))
			throw new InvalidArgumentException("name");
		
		// The name is looked up as given, without the lowercasing the css converters apply; a name
		// that is not listed throws NotSupportedException naming it.
		switch (FILTER_NAMES.indexOf(name))
		{
			case 0: return new ReadOnceDecoder();
			case 1: return new DctDecoder();
			case 2: return new RunLengthDecoder();
			case 3: return new SubFileDecoder();
			case 4: return new FlateDecoder();
			default:
				throw new NotSupportedException(StringHelper.format("Decoder '{0}' is not supported", new Object[] { name }));
		}
	}
}
