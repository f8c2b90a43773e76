package com.belvovio.search.internal.codec.private_.ms.System.Text;

import com.belvovio.search.internal.codec.api.text.exceptions.ArgumentException2;
import com.belvovio.search.internal.codec.api.text.exceptions.ArgumentNullException;
import com.belvovio.search.internal.codec.api.text.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.codec.api.text.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.convert.ICopyable;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.codec.api.text.private_.runtime.IObjectResolver;
import com.belvovio.search.internal.codec.api.text.private_.runtime.ResolveContext;
import com.belvovio.search.internal.codec.api.text.private_.types.TypeUtil;

/**
 * Base for all encodings here. Subclasses supply the counting and converting primitives and the
 * maximum sizes. The array, string and bounded overloads below are built on them by counting first
 * and then converting.
 */
public abstract class Encoding implements ICopyable, Cloneable
{

	/**
	 * getEncoding(0) returns this shared instance, not getUtf8().
	 */
	private static final UTF8Encoding.DefaultEncoding defaultInstance = new UTF8Encoding.DefaultEncoding(false);

	public static Encoding getDefaultEncoding()
	{
		return defaultInstance;
	}

	public int codePage = 0;

	public EncodingInfo encodingInfo = null;

	/**
	 * Instances start read-only, and only copy() clears the flag, on the clone it returns.
	 */
	private boolean readOnly = true;

	public FallbackProvider encoderFallback = null;

	public DecoderFallback decoderFallback = null;

	// -----------------------------------------Encoding constructors-----------------------------------------//

	protected Encoding()
	{
		this(0);
	}

	/**
	 * Only negative code pages are rejected here; getEncoding also caps them at 65535.
	 */
	protected Encoding(int codepage)
	{
		if (codepage < 0)
		{
			throw new ArgumentOutOfRangeException("codePage");
		}
		this.codePage = codepage;

		// The fallbacks receive this before any subclass constructor body has run, so subclass
		// fields are still unset at that point.
		setDefaultFallbacks();
	}

	/**
	 * 
	 * @param codepage
	 *            The code page of the encoding.
	 * @param encoderFallback
	 *            The encoder fallback, or null for the default one.
	 * @param decoderFallback
	 *            The decoder fallback, or null for the default one.
	 */
	protected Encoding(int codepage, FallbackProvider encoderFallback, DecoderFallback decoderFallback)
	{
		if (codepage < 0)
		{
			throw new ArgumentOutOfRangeException("codePage");
		}
		this.codePage = codepage;

		// Use the given fallbacks, or our custom defaults if they're null
		this.encoderFallback = (encoderFallback != null) ? encoderFallback : new CharReplacementFallback(this);
		// After either constructor both fallbacks are set. equals, hashCode and the overflow
		// messages dereference them with no null check.
		this.decoderFallback = (decoderFallback != null) ? decoderFallback : new DecoderReplacementFallback(this);
	}

	/**
	 * Initialize default encoder and decoder fallbacks
	 */
	public void setDefaultFallbacks()
	{
		this.encoderFallback = new CharReplacementFallback(this);
		this.decoderFallback = new DecoderReplacementFallback(this);
	}

	// -----------------------------------------Encoding StaticCreators---------------------------------//

	/**
	 * Converts an array element from one encoding to another.
	 * 
	 * @param srcEncoding
	 *            The source encoding.
	 * @param dstEncoding
	 *            The destination encoding.
	 * @param bytes
	 *            An the array to convert.
	 * @return A reference to the converted array.
	 */
	public static byte[] convert(Encoding srcEncoding, Encoding dstEncoding, byte[] bytes)
	{
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes");
		}

		return convert(srcEncoding, dstEncoding, bytes, 0, bytes.length);
	}

	/**
	 * Converts an array element from one encoding to another.
	 * 
	 * @param srcEncoding
	 *            The source encoding.
	 * @param dstEncoding
	 *            The destination encoding.
	 * @param bytes
	 *            The array to convert.
	 * @param indexFrom
	 *            The first element to convert.
	 * @param count
	 *            The number of elements to convert.
	 * @return A reference to the converted array.
	 */
	public static byte[] convert(Encoding srcEncoding, Encoding dstEncoding, byte[] bytes, int indexFrom, int count)
	{
		if (srcEncoding == null || dstEncoding == null)
		{
			throw new ArgumentNullException((srcEncoding == null) ? "srcEncoding" : "dstEncoding", "Array cannot be null.");
		}

		if (bytes == null)
		{
			throw new ArgumentNullException("bytes", "Array cannot be null.");
		}

		if (indexFrom < 0 || indexFrom > bytes.length)
		{
			throw new ArgumentOutOfRangeException("index",
					"Index was out of range. Must be non-negative and less than the size of the collection.");
		}

		// Written as a subtraction so a large count cannot overflow indexFrom + count. Example: 10
		// bytes from index 4 allow a count of at most 6, and index 10 with count 0 converts
		// nothing.
		if (count < 0 || (bytes.length - indexFrom) < count)
		{
			throw new ArgumentOutOfRangeException("count",
					"Count must be positive and count must refer to a location within the string/array/collection.");
		}

		// The conversion passes through chars: srcEncoding decodes, then dstEncoding encodes.
		return dstEncoding.getBytes(srcEncoding.getChars(bytes, indexFrom, count));
	}

	/**
	 * Initializes and returns an encoding object from a code-page index.
	 * 
	 * @param codepage
	 *            The index of the required code-page.
	 * @return The Encoding object.
	 */
	public static Encoding getEncoding(int codepage)
	{
		if (codepage < 0 || codepage > 65535)
		{
			throw new ArgumentOutOfRangeException("codepage", StringFormatter.formatValues("Valid values are between {0} and {1}, inclusive.", 0, 65535));
		}

		// Possibly pick off some fast paths
		switch (codepage)
		{
			case 0:
				return getDefaultEncoding();

			case 12000:
				return getUtf32();

			case 12001:
				return getUtf32BigEndian();

			case 1201:
				return getBigEndianUnicode();

			case 20127:
				return getASCII();

			case 28591:
				return getLatin1();

			case 1200:
				return getUnicode();

			case 65000:
				return getUtf7();

			case 65001:
				return getUtf8();
			// Code pages 1, 2, 3 and 42 are within range but rejected with ArgumentException2
			// before reaching the factory.
			case 1:
			case 2:
			case 3:
			case 42:
				// Throw an exception for the windows code page
				// indicators
				throw new ArgumentException2(StringFormatter.format("{0} is not a supported code page.", codepage), "codepage");

			default:
				// See if this is a code page encoding
				Encoding result = EncodingFactory.createByCodePage(codepage);
				if (result != null)
				{
					return result;
				}

				// Ask the registry about this codepage
				EncodingInfo encInfo = EncodingRegistry.getEncodingInfo(codepage);
				// A code page that neither the factory nor the registry knows raises
				// NotSupportedException. One known only to the registry gets the shared UTF-8
				// instance as is, whatever code page was asked for.
				if (encInfo == null)
				{
					throw new NotSupportedException(StringFormatter
							.format("No data is available for encoding {0}. For information on defining a custom encoding, see the documentation for the Encoding.RegisterProvider method.", codepage));
				}

				// A known code page without its own encoding falls back to UTF-8
				return getUtf8();
		}
	}

	/**
	 * Initializes and returns an encoding object from a code-page name.
	 * 
	 * @param webname
	 *            The name of the required code-page.
	 * @return The Encoding object.
	 */
	public static Encoding getEncoding(String webname)
	{
		// Names go to the factory first. Otherwise the registry maps the name to a code page, and
		// the int overload applies its range check and special cases to that number.
		Encoding encoding = EncodingFactory.createByName(webname);
		if (encoding != null)
		{
			return encoding;
		}
		return getEncoding(EncodingRegistry.getCodePage(webname));
	}

	// -----------------------------------------Encoding.getPreamble()
	// methods-----------------------------------------//

	// Overridden by subclasses

	/**
	 * @return an empty array by default
	 */
	public byte[] getPreamble()
	{
		// A new array on every call, so callers may modify it.
		return new byte[0];
	}

	/**
	 * @see #getPreamble()
	 * @return the preamble
	 */
	public byte[] getPreambleBytes()
	{
		return getPreamble();
	}

	// -----------------------------------------Encoding.getInfo()
	// methods-----------------------------------------//

	// Loads the encoding info of this code page on first use.
	private void loadEncodingInfo()
	{
		// A failed lookup throws and leaves encodingInfo null, so the next call looks it up again.
		if (this.encodingInfo == null)
		{
			this.encodingInfo = EncodingRegistry.getEncodingInfo(this.codePage);

			if (this.encodingInfo == null)
			{
				throw new NotSupportedException(StringFormatter.format(
						"No data is available for encoding {0}. For information on defining a custom encoding, see the documentation for the Encoding.RegisterProvider method.",
						this.codePage));
			}
		}
	}

	// -----------------------------------------Encoding.getBodyName()
	// methods-----------------------------------------//

	/**
	 * getBodyName
	 * 
	 * @return String
	 */
	public String getBodyName()
	{
		if (this.encodingInfo == null)
		{
			loadEncodingInfo();
		}
		return this.encodingInfo.getBodyName();
	}

	/**
	 * Returns the description of the encoding, looked up by its code page.
	 * 
	 * @return The description of the encoding.
	 */
	public String getResourceName()
	{
		// Builds the resource key from the code page; for example, code page 1200 gives
		// "Globalization_cp_1200". The overflow messages show this key.
		return StringFormatter.format(StringMethods.concat(new String[] { "Globalization_cp_", Int32Text.toText(this.codePage) }));
	}

	/**
	 * Returns the web name of the current encoding.
	 * 
	 * @return The web name of the current encoding.
	 */

	public String getWebName()
	{
		if (this.encodingInfo == null)
		{
			loadEncodingInfo();
		}
		return this.encodingInfo.getWebName();
	}

	/**
	 * Indicates whether the encoding is single-byte.
	 * 
	 * @return false by default.
	 */

	public boolean isSingleByte()
	{
		return false;
	}

	public final FallbackProvider getEncoderFallback()
	{
		return this.encoderFallback;
	}

	public final DecoderFallback getDecoderFallback()
	{
		return this.decoderFallback;
	}

	// -----------------------------------------Encoding.Clone()
	// methods-----------------------------------------//

	/**
	 * Returns a writable copy of this encoding.
	 */
	@Override
	public Object copy()
	{
		// Object.clone is shallow, so the copy shares encodingInfo and both fallback objects with
		// the original; only readOnly differs.
		Encoding objectToCopy = (Encoding) this.cloneInternal();
		objectToCopy.readOnly = false;
		return objectToCopy;
	}

	// Our internal copy is a memberwise memory clone.
	protected Object cloneInternal()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Encoding implements Cloneable, so Object.clone itself does not throw here. The
			// checked exception is wrapped so that copy() does not declare it.
			throw new IllegalStateException(e);
		}
	}

	public static Encoding getASCII()
	{
		return AsciiEncoding.INSTANCE;
	}

	private static Encoding getLatin1()
	{
		return Latin1Encoding.INSTANCE;
	}

	// -------------------(byte bytes[]), Encoding.getByteCount, GetChars, GetCharCount, GetString, GetBytes
	// methods-------------------

	/**
	 * Calculates the number of bytes that would be needed to hold the encoded form of an array element.
	 * 
	 * @param s
	 *            The string to encode.
	 * @return The number of bytes that would be needed to hold the encoded form of the array element.
	 */

	public int getByteCount(String s)
	{
		if (s == null)
		{
			throw new ArgumentNullException("s");
		}
		char[] chars = (StringMethods.toCharArray(s));
		return getByteCount(chars, 0, chars.length);
	}

	/**
	 * Calculates the number of bytes that would be needed to hold the encoded form of an array element.
	 * 
	 * @param chars
	 *            An array of characters to encode.
	 * @param index
	 *            The index of the first character to encode.
	 * @param count
	 *            The number of characters to encode.
	 * @return The number of bytes needed.
	 */

	public abstract int getByteCount(char[] chars, int index, int count);

	/**
	 * 
	 * @param chars
	 * @param index
	 * @param count
	 * @param encoderState
	 * @return The number of bytes needed.
	 */
	public int getByteCount(char[] chars, int index, int count, EncoderState encoderState)
	{
		// encoderState is ignored here; the result is that of the stateless overload.
		return this.getByteCount(chars, index, count);
	}

	/**
	 * Encodes all the characters in the specified array element into an array element of bytes.
	 * 
	 * @param chars
	 *            The set of characters to convert.
	 * @return The array element of bytes containing the results of encoding the specified set of characters.
	 */

	public byte[] getBytes(char[] chars)
	{
		if (chars == null)
		{
			throw new ArgumentNullException("chars", "Array cannot be null.");
		}

		return this.getBytes(chars, 0, chars.length);
	}

	/**
	 * Encodes a set of characters from the specified array element into an array element of bytes.
	 * 
	 * @param chars
	 *            The array element containing the set of characters to encode.
	 * @param index
	 *            The first character to encode.
	 * @param count
	 *            The number of characters to encode.
	 * @return The array element of bytes containing the results of encoding the specified set of characters.
	 */

	public byte[] getBytes(char[] chars, int index, int count)
	{
		// Counts first, then encodes into an array of exactly that size. If getBytes writes fewer
		// bytes than getByteCount reported, the tail stays zero.
		byte[] result = new byte[getByteCount(chars, index, count)];
		getBytes(chars, index, count, result, 0);
		return result;
	}

	/**
	 * Encodes a set of characters from the specified array element into an array element of bytes.
	 * 
	 * @param chars
	 *            The array element containing the set of characters to encode.
	 * @param index
	 *            The first character to encode.
	 * @param count
	 *            The number of characters to encode.
	 * @param bytes
	 *            The array element to contain the resulting set of bytes.
	 * @param indexFrom
	 *            The index at which to begin writing the resulting set of bytes.
	 * @return The number of bytes written into bytes.
	 */

	public abstract int getBytes(char[] chars, int index, int count, byte[] bytes, int indexFrom);

	/**
	 * Encodes all the characters in the specified string into an array element of bytes.
	 * 
	 * @param s
	 *            The string containing the set of characters to encode.
	 * @return The array element of bytes containing the results of encoding the specified set of characters.
	 */

	public byte[] getBytes(String s)
	{
		if (s == null)
		{
			throw new ArgumentNullException("s", "String reference not set to an instance of a String.");
		}

		// Same count-then-encode order as getBytes(char[], int, int), with the string turned into
		// chars twice.
		byte[] result = new byte[this.getByteCount(s)];
		this.getBytes(s, 0, s.length(), result, 0);
		return result;
	}

	/**
	 * Encodes a set of characters from the specified string into an array element of bytes.
	 * 
	 * @param s
	 *            The string containing the set of characters to encode.
	 * @param index
	 *            The first character to encode.
	 * @param count
	 *            The number of characters to encode.
	 * @param bytes
	 *            The array element to contain the resulting set of bytes.
	 * @param indexFrom
	 *            The index at which to begin writing the resulting set of bytes.
	 * @return The number of bytes written into bytes.
	 */

	public int getBytes(String s, int index, int count, byte[] bytes, int indexFrom)
	{
		if (s == null)
		{
			throw new ArgumentNullException("s");
		}

		char[] chars = (StringMethods.toCharArray(s));
		return getBytes(chars, index, count, bytes, indexFrom);
	}

	/**
	 * Encodes a set of characters from the specified character element into a byte element.
	 * 
	 * @param chars
	 *            The set of characters to convert.
	 * @param indexCharsFrom
	 *            The index in chars from which to start converting.
	 * @param charCount
	 *            The number of characters to convert.
	 * @param bytes
	 *            The byte array element to place to contain the converted characters.
	 * @param bytesFrom
	 *            The index in bytes from which to start placing the converted characters.
	 * @param byteCount
	 *            The maximum number of bytes to write to bytes.
	 * @param encoderState
	 * @return The actual number of bytes written to bytes.
	 */
	public int getBytes(char[] chars, int indexCharsFrom, int charCount, byte[] bytes, int bytesFrom, int byteCount, EncoderState encoderState)
	{
		return getBytes(chars, indexCharsFrom, charCount, bytes, bytesFrom, byteCount);
	}

	/**
	 * Encodes a set of characters from the specified character element into a byte element.
	 * 
	 * @param chars
	 *            The set of characters to convert.
	 * @param indexCharsFrom
	 *            The index in chars from which to start converting.
	 * @param charCount
	 *            The number of characters to convert.
	 * @param bytes
	 *            The byte array element to place to contain the converted characters.
	 * @param bytesFrom
	 *            The index in bytes from which to start placing the converted characters.
	 * @param byteCount
	 *            The maximum number of bytes to write to bytes.
	 * 
	 * @return The actual number of bytes written to bytes.
	 * 
	 */
	public int getBytes(char[] chars, int indexCharsFrom, int charCount, byte[] bytes, int bytesFrom, int byteCount)
	{
		// Only nulls and negative counts are checked. Index ranges are left to the Java array
		// bounds checks in the copy loops.
		if (bytes == null || chars == null)
		{
			throw new ArgumentNullException((bytes == null ? "bytes" : "chars"), "Array cannot be null.");
		}

		if (charCount < 0 || byteCount < 0)
		{
			throw new ArgumentOutOfRangeException((charCount < 0 ? "charCount" : "byteCount"), "Non-negative number required.");
		}

		// The segment is copied so the abstract overload always sees index 0 and an output array
		// of exactly byteCount bytes.
		char[] charSegment = new char[charCount];
		for (int k = 0; k < charCount; k++)
			charSegment[k] = chars[k + indexCharsFrom];
		byte[] byteSegment = new byte[byteCount];

		int countOfBytes = getBytes(charSegment, 0, charCount, byteSegment, 0);
		// The result is the smaller of what was produced and byteCount. Example: with byteCount 8
		// and 5 bytes produced, 5 bytes land at bytesFrom onward and 5 is returned.
		if (countOfBytes < byteCount)
		{
			byteCount = countOfBytes;
		}

		for (int i = 0; i < byteCount; i++)
			bytes[i + bytesFrom] = byteSegment[i];

		return byteCount;
	}

	/**
	 * Calculates the number of characters produced by decoding a sequence of bytes.
	 * 
	 * @param bytes
	 *            The byte array element containing the sequence of bytes to decode.
	 * @param index
	 *            The first byte to decode.
	 * @param count
	 *            The number of bytes to decode.
	 * @return The number of characters.
	 */

	public abstract int getCharCount(byte[] bytes, int index, int count);

	/**
	 * Calculates the number of characters produced by decoding a sequence of bytes.
	 * 
	 * @param bytes
	 *            The byte array element containing the sequence of bytes to decode.
	 * @param index
	 *            The first byte to decode.
	 * @param count
	 *            The number of bytes to decode.
	 * @param decoder
	 * @return The number of characters.
	 */
	public int getCharCount(byte[] bytes, int index, int count, EncodingDecoder decoder)
	{
		return getCharCount(bytes, index, count);
	}

	/**
	 * Decodes a sequence of bytes from the specified byte element into a set of characters.
	 * 
	 * @param bytes
	 *            The byte array element containing the sequence of bytes to decode.
	 * @return The set of decoded characters.
	 */

	public char[] getChars(byte[] bytes)
	{
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes", "Array cannot be null.");
		}

		return this.getChars(bytes, 0, bytes.length);
	}

	/**
	 * Decodes a sequence of bytes from the specified byte element into a set of characters.
	 * 
	 * @param bytes
	 *            The byte array element containing the sequence of bytes to decode.
	 * @param index
	 *            The first byte to decode.
	 * @param count
	 *            The number of bytes to decode.
	 * @return The set of decoded characters.
	 */

	public char[] getChars(byte[] bytes, int index, int count)
	{
		// Same count-then-decode order as getBytes. If getChars writes fewer chars than counted,
		// the tail stays '\0'.
		char[] result = new char[getCharCount(bytes, index, count)];
		this.getChars(bytes, index, count, result, 0);
		return result;
	}

	/**
	 * Decodes a sequence of bytes from the specified byte element into a set of characters.
	 * 
	 * @param bytes
	 *            The byte array element containing the sequence of bytes to decode.
	 * @param index
	 *            The first byte to decode.
	 * @param count
	 *            The number of bytes to decode.
	 * @param chars
	 *            The character array element to contain the resulting set of characters.
	 * @param indexFrom
	 *            The index at which to start writing the resulting set of characters.
	 * @return The actual number of characters written into chars.
	 */

	public abstract int getChars(byte[] bytes, int index, int count, char[] chars, int indexFrom);

	/**
	 * Decodes a sequence of bytes from the specified byte element into a character element.
	 * 
	 * @param bytes
	 *            The byte array element containing the sequence of bytes to decode.
	 * @param indexBytesFrom
	 *            The first byte to decode.
	 * @param byteCount
	 *            The number of bytes to decode.
	 * @param chars
	 *            The character array element to contain the resulting set of characters.
	 * @param indexCharsFrom
	 *            The index at which to start writing the resulting set of characters.
	 * @param charCount
	 *            The maximum number of characters to write.
	 * @return The actual number of characters written into chars.
	 */

	public int getChars(byte[] bytes, int indexBytesFrom, int byteCount, char[] chars, int indexCharsFrom, int charCount)
	{
		// Mirror of the bounded getBytes: copies the byte range, decodes into a charCount-sized
		// buffer and copies back at most charCount chars.
		if (chars == null || bytes == null)
		{
			throw new ArgumentNullException((chars == null ? "chars" : "bytes"), "Array cannot be null.");
		}

		if (byteCount < 0 || charCount < 0)
		{
			throw new ArgumentOutOfRangeException((byteCount < 0 ? "byteCount" : "charCount"), "Non-negative number required.");
		}

		byte[] byteSegment = new byte[byteCount];
		for (int k = 0; k < byteCount; k++)
			byteSegment[k] = bytes[k + indexBytesFrom];

		char[] charSegment = new char[charCount];

		int countOfChars = getChars(byteSegment, 0, byteCount, charSegment, 0);
		if (countOfChars < charCount)
		{
			charCount = countOfChars;
		}

		// Don't copy to a chars[] that starts at 0.  Instead
		// advance it to where we will need to write to.
		for (int i = 0; i < charCount; i++)
			chars[i + indexCharsFrom] = charSegment[i];
		return charCount;
	}

	/**
	 * Decodes a sequence of bytes from the specified byte element into a character element.
	 * 
	 * @param bytes
	 *            The byte array element containing the sequence of bytes to decode.
	 * @param indexBytesFrom
	 *            The first byte to decode.
	 * @param byteCount
	 *            The number of bytes to decode.
	 * @param chars
	 *            The character array element to contain the resulting set of characters.
	 * @param indexCharsFrom
	 *            The index at which to start writing the resulting set of characters.
	 * @param charCount
	 *            The maximum number of characters to write.
	 * @param decoder
	 * @return The actual number of characters written into chars.
	 */
	public int getChars(byte[] bytes, int indexBytesFrom, int byteCount, char[] chars, int indexCharsFrom, int charCount, EncodingDecoder decoder)
	{
		return getChars(bytes, indexBytesFrom, byteCount, chars, indexCharsFrom, charCount);
	}

	/**
	 * Gets the code page represented by this Encoding.
	 * @return the code page.
	 */
	public int getCodePage()
	{
		return this.codePage;
	}

	/**
	 * 
	 * @return a decoder that delegates to this encoding.
	 */

	public Decoder getDecoder()
	{
		// Each call returns a new adapter.
		Decoder de = new EncodingDecoderAdapter(this);
		return de;
	}

	/**
	 * Calculates the maximum number of bytes needed to encode a set of characters.
	 * 
	 * @param charCount
	 *            The number of characters to encode.
	 * @return The maximum number of bytes needed to encode the specified number of characters.
	 */

	public abstract int getMaxByteCount(int charCount);

	/**
	 * Calculates the maximum number of characters produced by decoding a sequence of bytes.
	 * 
	 * @param byteCount
	 *            The number of bytes to decode.
	 * @return The maximum number of characters produced by decoding the specified number of bytes.
	 */

	public abstract int getMaxCharCount(int byteCount);

	/**
	 * Decodes a sequence of bytes from the specified byte element into a string.
	 * 
	 * @param bytes
	 *            The byte array element containing the sequence of bytes to decode.
	 * @return A string containing the results of decoding the sequence of bytes.
	 */

	public String getString(byte[] bytes)
	{
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes", "Array cannot be null.");
		}

		return this.getString(bytes, 0, bytes.length);
	}

	/**
	 * Decodes a sequence of bytes from the specified byte element into a string.
	 * 
	 * @param bytes
	 *            The byte array element containing the sequence of bytes to decode.
	 * @param index
	 *            The first byte to decode.
	 * @param count
	 *            The number of bytes to decode.
	 * @return A string containing the results of decoding the sequence of bytes.
	 */

	public String getString(byte[] bytes, int index, int count)
	{
		char[] chars = getChars(bytes, index, count);
		return StringMethods.newString(chars);
	}

	/**
	 * Gets the encoding.
	 * 
	 * @return the code page 1200 encoding
	 */
	public static Encoding getUnicode()
	{
		return UnicodeEncoding.LITTLE_ENDIAN;
	}

	/**
	 * getBigEndianUnicode()
	 * 
	 * @return Encoding
	 */
	public static Encoding getBigEndianUnicode()
	{
		return UnicodeEncoding.BIG_ENDIAN;
	}

	/**
	 * getUtf7()
	 * 
	 * @return Encoding
	 */
	public static Encoding getUtf7()
	{
		return UTF7Encoding.INSTANCE;
	}

	/**
	 * Gets the encoding.
	 * 
	 * @return the code page 65001 encoding
	 */
	public static Encoding getUtf8()
	{
		return UTF8Encoding.INSTANCE;
	}

	/**
	 * Gets the second shared UTF-8 encoding instance.
	 * 
	 * @return Encoding
	 */
	public static Encoding getUtf8Alt()
	{
		return UTF8Encoding.ALTERNATE_INSTANCE;
	}

	/**
	 * getUtf32()
	 * 
	 * @return Encoding
	 */
	public static Encoding getUtf32()
	{
		return UTF32Encoding.LITTLE_ENDIAN;
	}

	/**
	 * 
	 * @return the code page 12001 encoding
	 */
	public static Encoding getUtf32Alias()
	{
		// This is the big-endian UTF-32 instance, the same one code page 12001 returns.
		return getUtf32BigEndian();
	}

	/**
	 * 
	 * @return the code page 12001 encoding
	 */
	private static Encoding getUtf32BigEndian()
	{
		return UTF32Encoding.BIG_ENDIAN;
	}

	// -----------------------------------------Encoding.Equals()
	// methods----------------------------------------//
	/**
	 * 
	 * @return boolean
	 */
	@Override
	public boolean equals(Object value)
	{
		// Equal when the code page and both fallbacks are equal. The concrete class is not
		// compared, so different subclasses with the same code page and equal fallbacks compare
		// equal.
		Encoding that = TypeUtil.castOrNull(value, Encoding.class);

		if (that != null)
		{
			return (
					this.codePage == that.codePage
					&& (this.getEncoderFallback().equals(that.getEncoderFallback()))
					&& (this.getDecoderFallback().equals(that.getDecoderFallback()))
					);
		}

		return false;
	}

	/**
	 * 
	 * @return int
	 */
	@Override
	public int hashCode()
	{
		// Built from the same three parts as equals, so equal encodings hash alike. The sum may
		// wrap in int arithmetic.
		return this.codePage + this.getEncoderFallback().hashCode() + this.getDecoderFallback().hashCode();
	}

	// -----------------------------------------strings for errors
	// methods-----------------------------------------//

	/**
	 * 
	 * @return char[]
	 */
	public char[] emptyChars()
	{
		return new char[0];
	}

	// Return a new, empty character array
	public char[] emptyCharArray()
	{
		return new char[0];
	}

	/**
	 * Always throws; the message names the resource key and the encoder fallback's type.
	 */
	final public void throwByteBufferOverflow()
	{
		throw new ArgumentException2(StringFormatter.formatValues(
				"The output byte buffer is too small to contain the encoded data, encoding '{0}' fallback '{1}'.", this.getResourceName(),
				ObjectUtil.getTypeName(this.getEncoderFallback())), "bytes");
	}

	/**
	 * 
	 * @param encoderState
	 * @param flush
	 */
	final public void handleEncoderFallback(EncoderState encoderState, boolean flush)
	{
		// Throws when there is no state to carry leftovers, when the state must flush, or when
		// nothing was written. Otherwise it only clears mustFlush and returns, and the unconsumed
		// input waits for the next call.
		if (encoderState == null || encoderState.mustFlush || flush)
		{
			// Either we're not allowed to have leftover data or we were forced to flush it,
			// but either way we can't hang on to it so we need to fall back

			// Make sure any previous residue is clear.

			if (encoderState != null && encoderState.hasFallbackBuffer())
				encoderState.getFallbackBuffer().reset();
			throwByteBufferOverflow();
		}
		else
			encoderState.clearMustFlush();
	}

	final public void throwCharBufferOverflow()
	{
		throw new ArgumentException2(StringFormatter.formatValues("The output char buffer is too small to contain the decoded characters, encoding '{0}'"
				+ " fallback '{1}'.", this.getResourceName(), ObjectUtil.getTypeName(this.getDecoderFallback())), "chars");
	}

	/**
	 * 
	 * @param decoder
	 * @param flush
	 */
	final public void handleDecoderFallback(EncodingDecoder decoder, boolean flush)
	{
		// Same rule as handleEncoderFallback: throw when leftovers cannot be kept or no progress
		// was made, else clear mustFlush and let the caller stop early.
		if (decoder == null || decoder.mustFlush || flush)
		{
			// Either we're not allowed to have leftover data or we were forced to flush it,
			// but either way we can't hang on to it so we need to fall back

			// Make sure any previous residue is clear.
			if (decoder != null && decoder.hasFallbackBuffer())
				decoder.getFallbackBuffer().reset();

			throwCharBufferOverflow();
		}
		else
			decoder.clearMustFlush();
	}

	/**
	 * Decodes a sequence of bytes into a string.
	 * 
	 * @param bytes
	 * @param index
	 * @param count
	 * @return the decoded string, or the empty string when nothing is decoded
	 */
	final public String decodeToString(byte[] bytes, int index, int count)
	{
		int charCount;
		char[] chars;
		charCount = this.getCharCount(bytes, index, count);

		// Zero chars returns the shared empty string without calling getChars.
		if (charCount == 0)
			return (StringMethods.empty);

		chars = new char[charCount];

		this.getChars(bytes, index, count, chars, 0);
		return StringMethods.newString(chars);
	}

	// ---------------------------------------------------Encoder class---------------------------------------------------//

	// Special default version of Encoder
	public static class Encoder
	{
		private byte[] bytes;
		private int byteIndex;
		private int byteStart;
		private int byteEnd;
		private char[] chars;
		private int[] charIndexRef = new int[1];
		private int charStart;
		private int charEnd;
		private int bytesWritten = 0;
		private Encoding encoding;
		private EncoderState encoderState;
		public EncoderFallbackBuffer fallbackBuffer;

		/**
		 * Constructs ...
		 * 
		 * @param encoding
		 *            Encoding
		 * @param encoderState
		 *            EncoderState
		 * @param bytes
		 *            byte[]
		 * @param byteIndex
		 *            int
		 * @param byteCount
		 *            int
		 * @param chars
		 *            char[]
		 * @param charIndex
		 *            int
		 * @param charCount
		 *            int
		 */
		public Encoder(Encoding encoding, EncoderState encoderState, byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, int charCount)
		{
			this.encoding = encoding;
			this.encoderState = encoderState;
			charStart = charIndex;
			this.chars = chars;
			charIndexRef[0] = charIndex;
			charEnd = charIndex + charCount;
			this.bytes = bytes;
			this.byteIndex = byteIndex;
			byteStart = byteIndex;
			byteEnd = byteIndex + byteCount;

			// Without a state, each Encoder gets a fresh fallback buffer. With one, the state's
			// buffer is reused, so fallback chars pending from an earlier call carry over.
			if (this.encoderState == null)
			{
				fallbackBuffer = this.encoding.getEncoderFallback().createFallbackBuffer();
			}
			else
			{
				fallbackBuffer = this.encoderState.getFallbackBuffer();
				// A state that must flush may not start a new operation while its fallback buffer
				// still holds chars. The caller has to finish Convert() or call Reset() first.
				if (this.encoderState.mustFlush && this.encoderState.hasFallbackBuffer())
				{
					if (fallbackBuffer.getRemaining() > 0)
					{
						throw new ArgumentException2(StringFormatter.formatValues(("Must complete Convert() operation or call Encoder.Reset() "
								+ "before calling GetBytes() or GetByteCount(). Encoder '{0}' fallback '{1}'."), this.encoderState.getEncoding()
								.getResourceName(), ObjectUtil.getTypeName(this.encoderState.getFallback())));
					}
				}
			}

			// The last argument tells the fallback buffer whether bytes are being written or only
			// counted.
			fallbackBuffer.initialize(charIndexRef[0], charEnd, this.encoderState, (this.bytes != null));
		}

		/**
		 * Writes one byte, keeping room for offset more bytes in the buffer.
		 */
		public final boolean writeByte(byte b, int offset)
		{
			// The offset reserves room for the bytes still to come in the same sequence. A
			// multi-byte write therefore either fits whole or fails on its first byte. Example:
			// with byteEnd 10, writeThreeBytes stores b1 only while byteIndex is 7 or less, which
			// leaves 8 and 9 for b2 and b3.
			if (this.bytes != null)
			{
				if (this.byteIndex >= this.byteEnd - offset)
				{
					this.handleOverflow(true);
					return (false);
				}

				this.bytes[this.byteIndex++] = b;
			}

			// This counts even when bytes is null, so the same path measures output size without
			// storing anything.
			this.bytesWritten++;
			return (true);
		}

		/**
		 * @param b
		 * @return false if the buffer is full
		 */
		public final boolean writeByte(byte b)
		{
			return (this.writeByte(b, 0));
		}

		/**
		 * @param b1
		 * @param b2
		 * @return false if the buffer is full
		 */
		public final boolean writeTwoBytes(byte b1, byte b2)
		{
			return (this.writeTwoBytes(b1, b2, 0));
		}

		/**
		 * @param b1
		 * @param b2
		 * @param offset
		 * @return false if the buffer is full
		 */
		public final boolean writeTwoBytes(byte b1, byte b2, int offset)
		{
			return (this.writeByte(b1, 1 + offset) && this.writeByte(b2, offset));
		}

		/**
		 * @param b1
		 * @param b2
		 * @param b3
		 * @return false if the buffer is full
		 */
		public final boolean writeThreeBytes(byte b1, byte b2, byte b3)
		{
			return (this.writeThreeBytes(b1, b2, b3, 0));
		}

		/**
		 * @param b1
		 * @param b2
		 * @param b3
		 * @param offset
		 * @return false if the buffer is full
		 */
		public final boolean writeThreeBytes(byte b1, byte b2, byte b3, int offset)
		{
			return (this.writeByte(b1, 2 + offset) && this.writeByte(b2, 1 + offset) && this.writeByte(b3, offset));
		}

		/**
		 * @param b1
		 * @param b2
		 * @param b3
		 * @param b4
		 * @return false if the buffer is full
		 */
		public final boolean writeFourBytes(byte b1, byte b2, byte b3, byte b4)
		{
			// Offsets 3 to 0 reserve room for the whole four-byte sequence. Unlike the shorter
			// writers, this one takes no extra offset.
			return (this.writeByte(b1, 3) && this.writeByte(b2, 2) && this.writeByte(b3, 1) && this.writeByte(b4, 0));
		}

		/**
		 * Default version, others will override this
		 * 
		 * @param fatal
		 *            boolean
		 */
		public final void handleOverflow(boolean fatal)
		{
			// Steps the input back one char, or the fallback back one step, so the char whose
			// bytes did not fit is read again on the next call. The char index never drops below
			// charStart.
			if (fallbackBuffer.inFallback)
			{
				fallbackBuffer.movePrevious();
			}
			else
			{
				// No fallback buffer, just go back 1 char
				if (charIndexRef[0] > charStart)
					charIndexRef[0]--;
			}

			// flush is true when no byte has been written in this call, so handleEncoderFallback
			// throws instead of letting the caller return without progress.
			if (fatal)
				this.encoding.handleEncoderFallback(this.encoderState, (this.byteIndex == this.byteStart));
		}

		/**
		 * 
		 * @param ch
		 *            char
		 * @return boolean
		 */
		public final boolean fallbackChar(char ch) // true if we found one
		{
			// The fallback gets a copy of the index, so whatever it does to that index does not
			// move this Encoder's position.
			return (this.fallbackBuffer.fallback(ch, this.chars, new int[] { this.charIndexRef[0] }));
		}

		/**
		 * 
		 * @return boolean
		 */
		public final boolean hasPending()
		{
			return (this.fallbackBuffer.getRemaining() > 0 || this.charIndexRef[0] < this.charEnd);
		}

		/**
		 * 
		 * @return char
		 */
		public final char getNextChar()
		{
			// Chars waiting in the fallback come before further input, and 0 from the fallback
			// means it is empty. The method also returns 0 when both are exhausted, and an input
			// '\0' comes back as 0 too. Loops should therefore test hasPending rather than the
			// returned value.
			char ch = this.fallbackBuffer.getNextChar();
			if (ch == 0 && this.charIndexRef[0] < this.charEnd)
			{
				ch = this.chars[this.charIndexRef[0]++];
			}

			return (ch);
		}

		/**
		 * 
		 * @return int
		 */
		public final int getCharCount()
		{
			// Counts input chars consumed, not chars supplied by the fallback.
			return (this.charIndexRef[0] - this.charStart);
		}

		/**
		 * 
		 * @return int
		 */
		public final int getBytesWritten()
		{
			return (this.bytesWritten);
		}
	}

	// --------------------------------------------------Decoder class---------------------------------------------------//

	// Any context that the decoder needs can be put in here so that the decoder doesn't need to go against this ref.
	public static class DecoderContext
	{
		private char[] chars;
		/**
		 * A one-element array, so fallbackBytes can hand it to the fallback buffer, which advances
		 * the write position in place.
		 */
		private int[] charIndexRef = new int[1];
		private int charStart;
		private int charEnd;
		private int charsWritten = 0;
		private Encoding encoding;
		private EncodingDecoder decoder;
		private int byteStart;
		private int byteEnd;
		private byte[] bytes;
		private int byteIndex;
		private FallbackBuffer fallbackBuffer;

		/**
		 * Constructs ...
		 * 
		 * @param encoding
		 *            Encoding
		 * @param decoder
		 *            EncodingDecoder
		 * @param chars
		 *            char[]
		 * @param charIndex
		 *            int
		 * @param charCount
		 *            int
		 * @param bytes
		 *            byte[]
		 * @param byteIndex
		 *            int
		 * @param byteCount
		 *            int
		 */
		public DecoderContext(Encoding encoding, EncodingDecoder decoder, char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex,
				int byteCount)
		{
			this.encoding = encoding;
			this.decoder = decoder;
			this.chars = chars;
			this.charIndexRef[0] = charIndex;
			this.charStart = charIndex;
			this.charEnd = charIndex + charCount;
			this.byteStart = byteIndex;
			this.byteIndex = byteIndex;
			this.bytes = bytes;
			this.byteEnd = byteIndex + byteCount;

			if (this.decoder == null)
			{
				this.fallbackBuffer = encoding.getDecoderFallback().createFallbackBuffer();
			}
			else
			{
				this.fallbackBuffer = this.decoder.getFallbackBuffer();
			}

			this.fallbackBuffer.initialize(this.byteIndex, this.charEnd);
		}

		/**
		 * 
		 * @param ch
		 *            char
		 * @param offset
		 *            int
		 * @return boolean
		 */
		public final boolean writeChar(char ch, int offset)
		{
			// When the char does not fit, byteIndex steps back by offset so the bytes that
			// produced it are read again on the next call; writeChar(ch) assumes one byte. flush
			// is true when no byte has been consumed, so that case throws.
			if (chars != null)
			{
				if (charIndexRef[0] >= charEnd)
				{
					this.byteIndex -= offset;
					this.encoding.handleDecoderFallback(this.decoder, (this.byteIndex <= this.byteStart));
					return (false);
				}
				chars[charIndexRef[0]++] = ch;
			}
			this.charsWritten++;
			return (true);
		}

		/**
		 * 
		 * @param ch
		 *            char
		 * @return boolean
		 */
		public final boolean writeChar(char ch)
		{
			return (this.writeChar(ch, 1));
		}

		/**
		 * 
		 * @param ch1
		 *            char
		 * @param ch2
		 *            char
		 * @param offset
		 *            int
		 * @return boolean
		 */
		public final boolean writeTwoChars(char ch1, char ch2, int offset)
		{
			// Two chars might not fit in charStart+charCount
			if (this.chars != null && this.charIndexRef[0] >= charEnd - 1)
			{
				// Room for both chars is checked before either is written, so a pair is never
				// stored half. The bytes are rewound as in writeChar.
				this.byteIndex -= offset;
				this.encoding.handleDecoderFallback(this.decoder, (this.byteIndex <= this.byteStart));
				return (false);
			}

			return (this.writeChar(ch1, offset) && this.writeChar(ch2, offset));
		}

		/**
		 * Advance our byte count
		 * 
		 * @param count
		 *            int
		 */
		public final void advance(int count)
		{
			this.byteIndex += count;
		}

		/**
		 * 
		 * @return boolean
		 */
		public final boolean hasMore()
		{
			return (this.byteIndex < this.byteEnd);
		}

		/**
		 * 
		 * @param requiredCount
		 *            int
		 * @return boolean
		 */
		public final boolean canRead(int requiredCount)
		{
			// True when at least requiredCount unread bytes remain. Example: byteIndex 6 and
			// byteEnd 8 give true for 2 and false for 3.
			return (this.byteIndex <= this.byteEnd - requiredCount);
		}

		/**
		 * 
		 * @return the next byte, or 0 when none is left
		 */
		public final byte readByte()
		{
			// End of input also yields 0, the same as a real 0 byte, so callers check hasMore or
			// canRead first.
			if (this.byteIndex >= this.byteEnd)
			{
				return 0;
			}

			return (this.bytes[this.byteIndex++]);
		}

		/**
		 * 
		 * @return int
		 */
		public final int getBytesRead()
		{
			return (this.byteIndex - this.byteStart);
		}

		/**
		 * @param b1
		 *            byte
		 * @return boolean
		 */
		public final boolean fallbackByte(byte b1)
		{
			return (this.fallbackBytes(new byte[] { b1 }));
		}

		/**
		 * 
		 * @param b1
		 *            byte
		 * @param b2
		 *            byte
		 * @return boolean
		 */
		public final boolean fallbackTwoBytes(byte b1, byte b2)
		{
			return (this.fallbackBytes(new byte[] { b1, b2 }));
		}

		/**
		 * 
		 * @param b1
		 *            byte
		 * @param b2
		 *            byte
		 * @param b3
		 *            byte
		 * @param b4
		 *            byte
		 * @return boolean
		 */
		public final boolean fallbackFourBytes(byte b1, byte b2, byte b3, byte b4)
		{
			return (this.fallbackBytes(new byte[] { b1, b2, b3, b4 }));
		}

		/**
		 * @param bytes byte[]
		 * @return boolean
		 */
		public final boolean fallbackBytes(byte[] bytes)
		{
			if (this.chars != null)
			{
				int startIndex = charIndexRef[0];
				// We have to deal with the backing out of bytes if they don't fallback and our char buffer is too small.
				if (this.fallbackBuffer.fallback(bytes, this.byteIndex, this.chars, this.charIndexRef))
				{
					// It read out of the buffer, set our char count to reflect it.
					this.charsWritten += (this.charIndexRef[0] - startIndex);
				}
				else
				{
					// Ran out of room, reverse buffer reader to byteIndex of buffer start
					this.byteIndex -= bytes.length;
					// Resetting drops whatever the fallback had staged. The flush argument is true
					// when no char was written, so that case throws.
					fallbackBuffer.reset();
					this.encoding.handleDecoderFallback(this.decoder, (charIndexRef[0] == charStart));
					return (false);
				}
			}
			else
			{
				// In counting mode the fallback only reports how many chars it would produce.
				this.charsWritten += this.fallbackBuffer.countFallbackChars(bytes, this.byteIndex);
			}

			return (true);
		}

		/**
		 * 
		 * @return int
		 */
		public final int getCharsWritten()
		{
			return (this.charsWritten);
		}
	}

	/**
	 * Decoder that delegates to an Encoding.
	 */
	public final static class EncodingDecoderAdapter extends Decoder implements IObjectResolver
	{
		private Encoding encoding;

		/**
		 * Constructs ...
		 * 
		 * @param encoding
		 *            Encoding
		 */
		public EncodingDecoderAdapter(Encoding encoding)
		{
			this.encoding = encoding;
		}

		/**
		 * @param state
		 *            ResolveContext
		 * @return Object
		 */
		@Override
		public final Object resolve(ResolveContext state)
		{
			throw new UnsupportedOperationException();
		}

		/**
		 * 
		 * @param bytes
		 *            byte[]
		 * @param index
		 *            int
		 * @param count
		 *            int
		 * @return int
		 */
		@Override
		public int getCharCount(byte[] bytes, int index, int count)
		{
			return getCharCount(bytes, index, count, false);
		}

		/**
		 * 
		 * @param bytes
		 *            byte[]
		 * @param index
		 *            int
		 * @param count
		 *            int
		 * @param flush
		 *            boolean
		 * @return int
		 */
		@Override
		public int getCharCount(byte[] bytes, int index, int count, boolean flush)
		{
			// flush is ignored here and in the getChars overloads, so each call decodes its bytes
			// through the encoding with no state kept between calls.
			return encoding.getCharCount(bytes, index, count);
		}

		/**
		 * 
		 * @param bytes
		 *            byte[]
		 * @param byteIndex
		 *            int
		 * @param byteCount
		 *            int
		 * @param chars
		 *            char[]
		 * @param charIndex
		 *            int
		 * @return int
		 */
		@Override
		public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
		{
			return getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
		}

		/**
		 * 
		 * @param bytes
		 *            byte[]
		 * @param byteIndex
		 *            int
		 * @param byteCount
		 *            int
		 * @param chars
		 *            char[]
		 * @param charIndex
		 *            int
		 * @param flush
		 *            boolean
		 * @return int
		 */
		@Override
		public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush)
		{
			return encoding.getChars(bytes, byteIndex, byteCount, chars, charIndex);
		}

		/**
		 * 
		 * @param bytes
		 *            byte[]
		 * @param byteIndex
		 *            int
		 * @param byteCount
		 *            int
		 * @param chars
		 *            char[]
		 * @param charIndex
		 *            int
		 * @param charCount
		 *            int
		 * @param flush
		 *            boolean
		 * @return int
		 */
		@Override
		public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, int charCount, boolean flush)
		{
			return encoding.getChars(bytes, byteIndex, byteCount, chars, charIndex, charCount);
		}
	}
}
