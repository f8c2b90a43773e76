package com.belvovio.search.internal.c.a.i.internal.dicom;

/**
 * Specifies a color encoding of a data writing to a DICOM file stream
 */
public class ColorEncoding {
	
	/**
	 * Immutable set of pixel-format values that DicomHeaderBuilder writes as header elements. The
	 * constructor checks nothing, so callers must pass values that agree with each other.
	 */
	private final int highBit;
	private final String photometricInterpretation;
	private final int planarConfiguration;
	private final int pixelRepresentation;
	private final int samplesPerPixel;
	private final int bitsAllocated;
	private final int bitsStored;

	/**
	 * Initializes a new instance of the ColorEncoding class
	 * 
	 * @param photometricInterpretation A string that specifies the intended interpretation of the pixel data
	 * @param planarConfiguration Indicates whether the color pixel data are sent color-by-plane or color-by-pixel
	 * @param pixelRepresentation Data representation of the pixel samples
	 * @param samplesPerPixel Number of samples (planes) in this image
	 * @param bitsAllocated Number of bits allocated for each pixel sample
	 * @param bitsStored 	Number of bits stored for each pixel sample
	 * @param highBit Most significant bit for each pixel sample
	 */
	public ColorEncoding(String photometricInterpretation, int planarConfiguration, int pixelRepresentation, int samplesPerPixel, int bitsAllocated, int bitsStored, int highBit)
	{
		this.photometricInterpretation = photometricInterpretation;
		// Each numeric value is narrowed to a 16-bit short when written into the header, so values
		// above 65535 keep only their low bits.
		this.planarConfiguration = planarConfiguration;
		this.pixelRepresentation = pixelRepresentation;
		this.samplesPerPixel = samplesPerPixel;
		this.bitsAllocated = bitsAllocated;
		this.bitsStored = bitsStored;
		// In every encoding the factory builds, the high bit is bits stored minus one: 8 bits
		// stored gives 7, and 16 gives 15.
		this.highBit = highBit;
	}

	/**
	 * Gets a string that specifies the intended interpretation of the pixel data
	 */
	public final String getPhotometricInterpretation()
	{
		return this.photometricInterpretation;
	}

	/**
	 * Gets a value that indicates whether the color pixel data are sent color-by-plane or color-by-pixel
	 */
	public final int getPlanarConfiguration()
	{
		return this.planarConfiguration;
	}

	/**
	 * Gets a data representation of the pixel samples
	 */
	public final int getPixelRepresentation()
	{
		return this.pixelRepresentation;
	}

	/**
	 * Gets a number of samples (planes) for each pixel
	 */
	public final int getSamplesPerPixel()
	{
		return this.samplesPerPixel;
	}

	/**
	 * Gets a number of bits allocated for each pixel sample
	 */
	public final int getBitsAllocated()
	{
		return this.bitsAllocated;
	}

	/**
	 * Gets a number of bits stored for each pixel sample
	 */
	public final int getBitsStored()
	{
		return this.bitsStored;
	}

	/**
	 * Gets a most significant bit for pixel sample data
	 */
	public final int getHighBit()
	{
		return this.highBit;
	}
}
