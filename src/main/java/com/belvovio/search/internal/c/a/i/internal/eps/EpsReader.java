/*
 * Reads EPS data from a stream by first trying a subformat parser and then falling back to the
 * preview reader, borrowing each parser from EpsReaderPool and always returning it. A stream that
 * neither parser recognizes raises an exception.
 */
package com.belvovio.search.internal.c.a.i.internal.eps;

import com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.fileformats.eps.EpsData;
import com.belvovio.search.internal.imaging.fileformats.eps.EpsImage;
import com.belvovio.search.internal.imaging.fileformats.eps.EpsPreview;

public class EpsReader
{
	public EpsData readEps(Stream stream)
    {
        // Rewinds so the subformat parser starts at the beginning of the stream.
        stream.setPosition(0L);
        EpsData epsImage = readSubformat(stream);
        if (epsImage == null)
        	epsImage = readPreview(stream);
        if (epsImage == null)
            throw new FontFormatException("Provided stream doesn't contain any supported EPS subformat data");
        return epsImage;
    }

	private static EpsImage readSubformat(Stream stream)
	{
		EpsBinaryParser reader = EpsReaderPool.acquireSubformat();
        try
        {
            // Release happens in finally, so the parser goes back to the pool even if parsing
            // throws.
            return TypeUtils.<EpsImage>cast(reader.parseEps(stream), EpsImage.class);
        }
        finally
        {
            EpsReaderPool.releaseSubformat(reader);
        }
	}

	private EpsPreview readPreview(Stream stream)
    {
        EpsPreviewReader reader = EpsReaderPool.acquirePreview();
        try
        {
            return TypeUtils.<EpsPreview>cast(reader.parseEps(stream), EpsPreview.class);
        }
        finally
        {
        	EpsReaderPool.releasePreview(reader);
        }
    }  
}
