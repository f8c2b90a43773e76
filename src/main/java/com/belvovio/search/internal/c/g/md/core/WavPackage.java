package com.belvovio.search.internal.c.g.md.core;

/**
 * WAV package. RIFF format metadata. Contains main header tags.
 */
// <summary>
// WAV package. RIFF format metadata. Contains main header tags.
// </summary>
public final class WavPackage extends CustomPackage
{
    /**
     * Initializes a new instance of the {@link WavPackage} class.
     */
    // <summary>
    // Initializes a new instance of the <see cref="WavPackage"/> class.
    // </summary>
    public WavPackage()
	{
		super(MetadataType.Wav);
	}

    /**
     * Gets the audio format.
     * 
     * @return The audio format.
     */
    // <summary>
    // Gets the audio format.
    // </summary>
    // <value>
    // The audio format.
    // </value>
    public final int getAudioFormat()
    {
        // Returns 0 when the property is absent, so 0 also means the header value is missing.
        int format = getValue("AudioFormat").toClassOrDefault(0);
		return format;
    }

    /**
     * The setters are package-private, so only code in this package fills the header fields.
     */
    final void setAudioFormat(int value)
    {
        setValue("AudioFormat", value);
    }

    /**
     * Gets the number of channels.
     * 
     * @return The number of channels.
     */
    // <summary>
    // Gets the number of channels.
    // </summary>
    // <value>
    // The number of channels.
    // </value>
    public final int getNumberOfChannels()
    {
    	int channelNumber = getValue("NumOfChannels").toClassOrDefault(0);
        return channelNumber;
    }

    final void setNumberOfChannels(int value)
    {
        setValue("NumOfChannels", value);
    }

    /**
     * Gets the sample rate,
     * 
     * @return The sample rate.
     */
    // <summary>
    // Gets the sample rate,
    // </summary>
    // <value>
    // The sample rate.
    // </value>
    public final int getSampleRate()
    {
        int sampleRate = getValue("SampleRate").toClassOrDefault(0);
		return sampleRate;
    }

    final void setSampleRate(int value)
    {
        setValue("SampleRate", value);
    }

    /**
     * Gets the byte rate.
     * 
     * @return The byte rate.
     */
    // <summary>
    // Gets the byte rate.
    // </summary>
    // <value>
    // The byte rate.
    // </value>
    public final int getByteRate()
    {
        // Stored as given, with no check against the other fields. For standard PCM, 44100 Hz, 2
        // channels and 16 bits give block align 4 and byte rate 176400.
        int byteRate = getValue("ByteRate").toClassOrDefault(0);
		return byteRate;
    }

    final void setByteRate(int value)
    {
        setValue("ByteRate", value);
    }

    /**
     * Gets the size of sample block.
     * 
     * @return The size of sample block.
     */
    // <summary>
    // Gets the size of sample block.
    // </summary>
    // <value>
    // The size of sample block.
    // </value>
    public final int getBlockAlign()
    {
        // Stored as given. For standard PCM it is channels times bits per sample divided by 8, for
        // example 2 * 16 / 8 = 4.
        int blockAlign = getValue("BlockAlign").toClassOrDefault(0);
		return blockAlign;
    }

    final void setBlockAlign(int value)
    {
        setValue("BlockAlign", value);
    }

    /**
     * Gets the bits per sample.
     * 
     * @return The bits per sample.
     */
    // <summary>
    // Gets the bits per sample.
    // </summary>
    // <value>
    // The bits per sample.
    // </value>
    public final int getBitsPerSample()
    {
    	int bitPerSample = getValue("BitsPerSample").toClassOrDefault(0);
		return bitPerSample;
    }

    final void setBitsPerSample(int value)
    {
        setValue("BitsPerSample", value);
    }
}
