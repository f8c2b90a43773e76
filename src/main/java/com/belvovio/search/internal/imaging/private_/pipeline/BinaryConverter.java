/*
 * Packs int, short, char, float and double values into a caller-supplied byte array and reads int,
 * short, float and double values back, with integers laid out most significant byte first. The
 * write methods do no checks of their own, so a null array or a start index too close to the end
 * surfaces as the usual Java exceptions. Each read method first rejects a null array with
 * ArgumentNullException and a range that runs past the end with ArgumentOutOfRangeException.
 * Floating-point values go through NumberConverter, and both directions reverse its byte order, so
 * the write and read methods mirror each other.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.external.lib.imaging.exceptions.ArgumentNullException;
import com.belvovio.search.internal.external.lib.imaging.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.external.lib.imaging.private_.system.NumberConverter;

public class BinaryConverter {
	/**
	 * Writes four bytes at startIndex through startIndex+3, highest byte first, so 0x01020304
	 * becomes 01 02 03 04. The unsigned shift with & 0xFF keeps only the selected byte, and the
	 * last cast keeps only the low byte.
	 */
	public static void writeInt(int value, byte[] destinationArray, int startIndex) /* static */
	{
		destinationArray[startIndex] = ((byte) (((value) >>> (24)) & 0xFF));
		destinationArray[startIndex + 1] = ((byte) (((value) >>> (16)) & 0xFF));
		destinationArray[startIndex + 2] = ((byte) (((value) >>> (8)) & 0xFF));
		destinationArray[startIndex + 3] = ((byte) (value));
	}

	public static void writeLong(long value, byte[] destinationArray, int startIndex) /* static */
	{
		destinationArray[startIndex] = ((byte) (((value) >>> (24)) & 0xFF));
		destinationArray[startIndex + 1] = ((byte) (((value) >>> (16)) & 0xFF));
		destinationArray[startIndex + 2] = ((byte) (((value) >>> (8)) & 0xFF));
		destinationArray[startIndex + 3] = ((byte) (value));
	}

	/**
	 * Copies the four bytes from NumberConverter.toBytes in reverse order, so its element 3 lands
	 * at startIndex and its element 0 at startIndex+3.
	 */
	public static void writeFloat(float value, byte[] destinationArray, int startIndex) /* static */
	{
		byte[] floatBytes = NumberConverter.toBytes(value);
		destinationArray[startIndex] = ((byte) (floatBytes[3]));
		destinationArray[startIndex + 1] = ((byte) (floatBytes[2]));
		destinationArray[startIndex + 2] = ((byte) (floatBytes[1]));
		destinationArray[startIndex + 3] = ((byte) (floatBytes[0]));
	}

	/**
	 * Applies the same reversal over eight bytes: element 7 of NumberConverter.toBytes goes first
	 * and element 0 goes last.
	 */
	public static void writeDouble(double value, byte[] destinationArray, int startIndex) /* static */
	{
		byte[] doubleBytes = NumberConverter.toBytes(value);
		destinationArray[startIndex] = ((byte) (doubleBytes[7]));
		destinationArray[startIndex + 1] = ((byte) (doubleBytes[6]));
		destinationArray[startIndex + 2] = ((byte) (doubleBytes[5]));
		destinationArray[startIndex + 3] = ((byte) (doubleBytes[4]));
		destinationArray[startIndex + 4] = ((byte) (doubleBytes[3]));
		destinationArray[startIndex + 5] = ((byte) (doubleBytes[2]));
		destinationArray[startIndex + 6] = ((byte) (doubleBytes[1]));
		destinationArray[startIndex + 7] = ((byte) (doubleBytes[0]));
	}

	public static void writeShort(short value, byte[] destinationArray, int startIndex) /* static */
	{
		destinationArray[startIndex] = ((byte) (((value) >>> (8)) & 0xFF));
		destinationArray[startIndex + 1] = ((byte) (value));
	}

	/**
	 * Takes an int but stores only its low 16 bits, high byte first. Bits above 16 are dropped, so
	 * 0x12345 is written as 23 45.
	 */
	public static void writeChar(int value, byte[] destinationArray, int startIndex) /* static */
	{
		destinationArray[startIndex] = ((byte) (((value) >>> (8)) & 0xFF));
		destinationArray[startIndex + 1] = ((byte) (value));
	}

	public static int readInt(byte[] input, int startIndex) /* static */
	{
		if (input == null) {
			throw new ArgumentNullException("bytes");
		}

		// The range check needs four bytes from startIndex, so any index of length - 3 or more is
		// rejected, as is any negative index.
		if ((startIndex < 0) || ((startIndex + 4) > input.length)) {
			throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
		}

		// Each byte is masked with 0xFF before shifting so that a negative byte does not
		// sign-extend over the higher bits. For example, bytes 00 00 01 02 give 258, and FF FF FF
		// FE give -2.
		return (((int) input[startIndex] & 0xFF) << 24) | (((int) input[startIndex + 1] & 0xFF) << 16)
				| (((int) input[startIndex + 2] & 0xFF) << 8) | (((int) input[startIndex + 3] & 0xFF) << 0);
	}

	public static float readFloat(byte[] input, int startIndex) /* static */
	{
		if (input == null) {
			throw new ArgumentNullException("bytes");
		}

		if ((startIndex < 0) || ((startIndex + 4) > input.length)) {
			throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
		}

		// Reverses the four input bytes into a scratch array before handing them to
		// NumberConverter.toFloat, mirroring the reversal in writeFloat.
		byte[] flbytes = new byte[4];
		flbytes[0] = input[startIndex + 3];
		flbytes[1] = input[startIndex + 2];
		flbytes[2] = input[startIndex + 1];
		flbytes[3] = input[startIndex + 0];

		return NumberConverter.toFloat(flbytes, 0);
	}

	public static double readDouble(byte[] input, int startIndex) /* static */
	{
		if (input == null) {
			throw new ArgumentNullException("bytes");
		}

		if ((startIndex < 0) || ((startIndex + 8) > input.length)) {
			throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
		}

		byte[] flbytes = new byte[8];
		flbytes[0] = input[startIndex + 7];
		flbytes[1] = input[startIndex + 6];
		flbytes[2] = input[startIndex + 5];
		flbytes[3] = input[startIndex + 4];
		flbytes[4] = input[startIndex + 3];
		flbytes[5] = input[startIndex + 2];
		flbytes[6] = input[startIndex + 1];
		flbytes[7] = input[startIndex + 0];

		return NumberConverter.toDouble(flbytes, 0);
	}

	public static short readShort(byte[] input, int startIndex) /* static */
	{
		if (input == null) {
			throw new ArgumentNullException("bytes");
		}

		if ((startIndex < 0) || ((startIndex + 2) > input.length)) {
			throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
		}

		// Builds the 16-bit value in an int and narrows it with the cast, so bytes FF FE give
		// 0xFFFE, which becomes -2 as a short.
		return (short) ((((short) input[startIndex] & 0xFF) << 8) | (((short) input[startIndex + 1] & 0xFF) << 0));
	}

}
