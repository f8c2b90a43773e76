/*
 * A MAPI property that carries RTF bytes under a fixed tag, plus a slot for their compressed form.
 * A constructor can fill that slot at once, either by running StreamCompressor or by taking bytes
 * that are already compressed.
 */
package com.aspose.email;

/**
 * The compressed-RTF property (PR_RTF_COMPRESSED) of a message, holding the RTF and, once made,
 * its compressed form, so the compression is done once.
 */
public class CachedStream extends MapiProperty
{
	static final long TAG = 0x10090102L;
	private byte[] compressedData;

	/** The RTF, to be compressed when the message is written. */
	public CachedStream(byte[] rtf)
	{
		super(TAG, rtf);
	}

	/** The RTF, compressed now when compress is true. */
	public CachedStream(byte[] rtf, boolean compress)
	{
		super(TAG, rtf);
		// When compress is false or rtf is null, the compressed form stays null, just as it does
		// after the one-argument constructor.
		if (compress && rtf != null)
			compressedData = new StreamCompressor().compress(rtf);
	}

	/** The compressed form and the RTF it came from. */
	public CachedStream(byte[] compressed, byte[] rtf)
	{
		super(TAG, rtf);
		compressedData = compressed;
	}

	/** The compressed form, or null when it has not been made yet. */
	public final byte[] getCompressedData()
	{
		return compressedData;
	}
}
