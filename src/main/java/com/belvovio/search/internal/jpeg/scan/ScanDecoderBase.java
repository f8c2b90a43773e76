/*
 * Holds the state scan decoders share: the decoder frame state, raw-data settings, a precision
 * value and the high-precision output flag, all set by the caller before decoding.
 */
package com.belvovio.search.internal.jpeg.scan;

import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.jpeg.codec.DecoderState;

public abstract class ScanDecoderBase
{
	protected RawDataSettings header;

	public RawDataSettings getHeader()
	{
		return header;
	}

	public void setHeader(RawDataSettings value)
	{
		header = value;
	}

	/**
	 * When true and the precision is 9 to 16 bits, JpegScanDecoder writes two bytes per sample.
	 */
	private boolean highPrecision;

	public final boolean isHighPrecision()
	{
		return highPrecision;
	}

	public void setHighPrecision(boolean value)
	{
		highPrecision = value;
	}

	protected int precision;

	protected DecoderState frame;

	public DecoderState getFrame()
	{
		return frame;
	}

	public void setFrame(DecoderState value)
	{
		frame = value;
	}

	public int getPrecision()
	{
		return precision;
	}

	public void setPrecision(int value)
	{
		precision = value;
	}
}
