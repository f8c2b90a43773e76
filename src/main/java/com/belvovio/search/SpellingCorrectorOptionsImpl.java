/*
 * Holds the spelling corrector settings, which default to two mistakes with transpositions on, and
 * stores them in a binary settings stream. writeTo and read are a pair that must list the same
 * five values in the same order, and getByteCount gives the size of the stored block.
 * getMaxMistakeByte narrows the mistake count to the byte the corrector takes.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.c.TypeConversions;

/**
 * <p>Represents spelling corrector parameters: the implementation of the public spelling corrector
 * options.</p>
 */
public class SpellingCorrectorOptionsImpl extends com.belvovio.search.options.SpellingCorrectorOptions
{
	/**
	 * <p>Maximum mistake count.</p>	 
	 */
	private int maxMistakeCount = 2;
	
	/**
	 * Defaults to true. It is written last by writeTo and read last by read, so its position in
	 * the stream is fixed.
	 */
	private boolean considerTranspositions = true;
	
	/**
	 * <p>Enabled.</p>	 
	 */
	private boolean enabled;
	
	/**
	 * <p>Only best results.</p>	 
	 */
	private boolean onlyBestResults;
	
	/**
	 * <p>Only best results range.</p>	 
	 */
	private byte onlyBestResultsRange;
	
	/**
	 * <p>Enabled.</p>	 
	 * @return a boolean
	 */
	public final boolean getEnabled()
	{
		return this.enabled;
	}

	/**
	 * <p>Enabled.</p>	 
	 * @param value a boolean
	 */
	public final void setEnabled(boolean value)
	{
		this.enabled = value;
	}

	/**
	 * <p>Maximum mistake count.</p>	 
	 * @return an integer
	 */
	public final int getMaxMistakeCount()
	{
		return this.maxMistakeCount;
	}

	/**
	 * <p>Maximum mistake count.</p>	 
	 * @param value an integer
	 */
	public final void setMaxMistakeCount(int value)
	{
		// No range check is made here; any int is stored and written as is, and only
		// getMaxMistakeByte caps it.
		this.maxMistakeCount = value;
	}

	// Caps the mistake count at 10 and fits it into a byte.
	final byte getMaxMistakeByte()
	{
		// Values below zero become 0. For example, 15 gives 10, 4 gives 4 and -3 gives 0.
		int limited = this.maxMistakeCount > 10 ? 10 : this.maxMistakeCount;
		byte result;
		if (limited < 0)
		{
			result = 0;
		}
		else if (limited > 255)
		{
			result = TypeConversions.castToByte(255, 9);
		}
		else
		{
			result = (byte)limited;
		}
		return result;
	}

	/**
	 * <p>Only best results.</p>	 
	 * @return a boolean
	 */
	public final boolean getOnlyBestResults()
	{
		return this.onlyBestResults;
	}

	/**
	 * <p>Only best results.</p>	 
	 * @param value a boolean
	 */
	public final void setOnlyBestResults(boolean value)
	{
		this.onlyBestResults = value;
	}

	/**
	 * <p>Only best results range.</p>	 
	 * @return a byte
	 */
	public final byte getOnlyBestResultsRange()
	{
		return this.onlyBestResultsRange;
	}

	/**
	 * <p>Only best results range.</p>	 
	 * @param value a byte
	 */
	public final void setOnlyBestResultsRange(byte value)
	{
		this.onlyBestResultsRange = value;
	}

	/**
	 * <p>Whether transpositions are considered.</p>	 
	 * @return a boolean
	 */
	public final boolean getConsiderTranspositions()
	{
		return this.considerTranspositions;
	}

	/**
	 * <p>Whether transpositions are considered.</p>	 
	 * @param value a boolean
	 */
	public final void setConsiderTranspositions(boolean value)
	{
		this.considerTranspositions = value;
	}

	/**
	 * Creates the parameters with their defaults.
	 */
	public SpellingCorrectorOptionsImpl()
	{
	}

	/**
	 * Must stay in step with the values writeTo writes, or readers of the stream lose their
	 * position.
	 */
	final int getByteCount()
	{
		return TypeConversions.sizeof(6) * 4 + TypeConversions.sizeof(9);
	}

	/**
	 * The order of these writes must match the order of the reads in read(). Changing one without
	 * the other breaks existing data.
	 */
	final void writeTo(BinarySettingsWriter writer)
	{
		writer.write(this.getEnabled());
		// The mistake count goes out as the raw int, uncapped, and read takes it back with
		// readInt32.
		writer.write(this.maxMistakeCount);
		writer.write(this.getOnlyBestResults());
		// The range goes out as one byte and is read back with readByte.
		writer.write(this.getOnlyBestResultsRange());
		writer.write(this.considerTranspositions);
	}

	static SpellingCorrectorOptionsImpl read(BinarySettingsReader reader)
	{
		// A new instance starts from the defaults and every field is then overwritten from the
		// stream, so the defaults only matter for instances not read from storage.
		SpellingCorrectorOptionsImpl spellingParams = new SpellingCorrectorOptionsImpl();
		spellingParams.setEnabled(reader.readBoolean());
		// Assigned directly, with no capping, so a stored value comes back exactly as it was
		// written.
		spellingParams.maxMistakeCount = reader.readInt32();
		spellingParams.setOnlyBestResults(reader.readBoolean());
		spellingParams.setOnlyBestResultsRange(reader.readByte());
		spellingParams.considerTranspositions = reader.readBoolean();
		return spellingParams;
	}
}
