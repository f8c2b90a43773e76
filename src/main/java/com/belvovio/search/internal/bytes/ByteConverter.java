package com.belvovio.search.internal.bytes;

import com.belvovio.search.internal.common.api.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.common.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.common.api.imaging.internal.binary.BinaryWriter;

/**
 * Integer helpers here are big-endian. The read methods check bounds first. The write methods do
 * not, so an index that is too large throws ArrayIndexOutOfBoundsException, possibly after earlier
 * bytes were written.
 */
public final class ByteConverter {
	
	/**
	 * Convert double to 8 bytes.
	 * @param v
	 *            the double that needs to be converted into bytes
	 * @return the byte array
	 */
	public static byte[] doubleToBytes(final double v) {
		// The byte order here comes from BinaryWriter.converter, not from this class.
		final byte[] result = new byte[8];
		BinaryWriter.converter.write(v, result, 0);
		return result;
	}

	/**
	 * Convert long to 8 bytes Big Endian.
	 * 
	 * @param value
	 *            the long that need to be converted into bytes
	 * @return the byte array representation of the long value in Big Endian
	 *         format
	 */
	public static byte[] longToBytes(long value) {
		byte[] result = new byte[8];
		
		result[0] = (byte) (value >> 56 & 0xff);
		result[1] = (byte) (value >> 48 & 0xff);
		result[2] = (byte) (value >> 40 & 0xff);
		result[3] = (byte) (value >> 32 & 0xff);
		result[4] = (byte) (value >> 24 & 0xff);
		result[5] = (byte) (value >> 16 & 0xff);
		result[6] = (byte) (value >> 8 & 0xff);
		result[7] = (byte) (value & 0xff);
		return result;
	}

	/**
	 * Convert int to 4 bytes Big Endian format.
	 * @param value
	 *            the int that need to be converted into bytes
	 * @return the byte array representation of the int value in Big Endian
	 *         format
	 */
	public static byte[] intToBytes(final int value) {
		final byte[] result = new byte[4];
		result[0] = (byte) ((value >> 24) & 0xff);
		result[1] = (byte) ((value >> 16) & 0xff);
		result[2] = (byte) ((value >> 8) & 0xff);
		result[3] = (byte) ((value & 0xff));
		return result;
	}

	/**
	 * Converts the low 4 bytes of long to 4 bytes.
	 * @param value
	 *            the long that need to be converted into bytes
	 * @return the byte array representation of the long value in Big Endian
	 *         format
	 */
	public static byte[] longToFourBytes(final long value) {
		final byte[] result = new byte[4];
		// Bits above the low 32 are dropped: 0x1_0000_0002 gives {0, 0, 0, 2}.
		result[0] = (byte) (value >> 24 & 0xff);
		result[1] = (byte) (value >> 16 & 0xff);
		result[2] = (byte) (value >> 8 & 0xff);
		result[3] = (byte) (value & 0xff);
		return result;
	}

	/**
	 * Convert short to 2 bytes.
	 * @param value
	 *            the short that needs to be converted
	 * @return the byte array representation of short value
	 */
	public static byte[] shortToBytes(final short value) {
		final byte[] result = new byte[2];
		// The byte cast keeps the low 8 bits, so no mask is needed: -2 gives {0xFF, 0xFE}.
		result[0] = (byte) (value >> 8);
		result[1] = (byte) (value);
		return result;
	}
	
	/**
	 * Convert int to 2 bytes.
	 * @param value
	 *            the int that needs to be converted
	 * @return the byte array representation of int value
	 */
	public static byte[] intToTwoBytes(final int value) {
		final byte[] result = new byte[2];
		// Bits above the low 16 are dropped: 0x12345 gives {0x23, 0x45}.
		result[0] = (byte) ((value >> 8) & 0xff);
		result[1] = (byte) (value);
		return result;
	}

	/**
	 * Write the 32 bit (4 normal bytes) to bytes.
	 * @param value
	 *            the value
	 * @param target
	 *            the target byte array in which the int would be stored.
	 * @param startIndex
	 *            the start index from which the int would be stored.
	 */
	public static void writeInt(final int value, byte[] target, int startIndex) {
		target[startIndex] = (byte) ((value >> 24) & 0xff);
		target[startIndex + 1] = (byte) ((value >> 16) & 0xff);
		target[startIndex + 2] = (byte) ((value >> 8) & 0xff);
		target[startIndex + 3] = (byte) (value);
	}

	/**
	 * Write the long through 4 bytes.
	 * @param value
	 *            the value to write.
	 * @param target
	 *            the target byte array
	 * @param startIndex
	 *            the start index
	 */
	public static void writeLongAsFourBytes(final long value, byte[] target, int startIndex) {
		// Only the low 32 bits of value are written.
		target[startIndex] = (byte) (value >> 24 & 0xff);
		target[startIndex + 1] = (byte) (value >> 16 & 0xff);
		target[startIndex + 2] = (byte) (value >> 8 & 0xff);
		target[startIndex + 3] = (byte) (value & 0xff);
	}

	/**
	 * Write the float value.
	 * @param value
	 *            the float value to be stored
	 * @param target
	 *            the target byte array to store the float value
	 * @param startIndex
	 *            the index from which array is stored.
	 */
	public static void writeFloat(final float value, byte[] target, int startIndex) {
		BinaryWriter.converter.write(value, target, startIndex);
	}

	/**
	 * Write 2 bytes.
	 * @param value
	 *            the short value
	 * @param target
	 *            the target byte array
	 * @param startIndex
	 *            the start index
	 */
	public static void writeShort(final short value, byte[] target, int startIndex) {
		target[startIndex] = (byte) (value >> 8);
		target[startIndex + 1] = (byte) (value);
	}
	
	/**
	 * Write 2 bytes.
	 * @param value
	 *            the int value
	 * @param target
	 *           the target byte array
	 * @param startIndex
	 *           the start index
	 */
	public static void writeTwoBytes(final int value, byte[] target, int startIndex) {
		// Bits above the low 16 are dropped, the same as in intToTwoBytes.
		target[startIndex] = (byte) (value >> 8);
		target[startIndex + 1] = (byte) (value);
	}

	/**
	 * Read the long value. There should be 8 bytes starting from index.
	 * 
	 * @param bytes
	 *            the byte array
	 * @param index
	 *            the index
	 * @return the long value
	 */
	public static long readLong(byte[] bytes, int index) {
		checkBuffer(bytes, index, 8);
		// Each byte is masked with a long 0xFF before shifting. Otherwise a negative byte would
		// sign-extend into higher bits, and a shift of 56 would not be done in long arithmetic.
		return (bytes[index] & 0xFFL) << 56
				| (bytes[index + 1] & 0xFFL) << 48
				| (bytes[index + 2] & 0xFFL) << 40
				| (bytes[index + 3] & 0xFFL) << 32
				| (bytes[index + 4] & 0xFFL) << 24
				| (bytes[index + 5] & 0xFFL) << 16
				| (bytes[index + 6] & 0xFFL) << 8
				| (bytes[index + 7] & 0xFFL);
	}

	/**
	 * Read the int value. There should be 4 bytes starting from index
	 * @param bytes
	 *            the byte array
	 * @param index
	 *            the index
	 * @return the int
	 */
	public static int readInt(byte[] bytes, int index) {
		checkBuffer(bytes, index, 4);
		// The result is negative when the first byte is 0x80 or above.
		return (bytes[index] & 0xFF) << 24
				| (bytes[index + 1] & 0xFF) << 16
				| (bytes[index + 2] & 0xFF) << 8
				| (bytes[index + 3] & 0xFF);
	}

	/**
	 * Read float value. There should be four bytes starting from index.
	 * 
	 * @param bytes
	 *            the byte array
	 * @param index
	 *            the index
	 * @return the float value
	 */
	public static float readFloat(byte[] bytes, int index) {
		checkBuffer(bytes, index, 4);
		// Byte order for the float is decided by BinaryWriter.converter.
		return BinaryWriter.converter.readFloat(bytes, index);
	}

	/**
	 * Read int but treat it as unsigned int. 
	 * There should be four bytes starting with index.
	 * 
	 * @param bytes
	 *            the byte array
	 * @param index
	 *            the index
	 * @return the int
	 */
	public static long readUnsignedInt(byte[] bytes, int index) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		// This check is done here rather than through checkBuffer so the message can report the
		// end position index + 4.
		if (index < 0 || index + 4 > bytes.length) {
			throw new ArgumentException2("index",
					String.format("The index %d falls outside the bytes array (length : %d).",
							Integer.valueOf(index + 4), Integer.valueOf(bytes.length)));
		}
		// The first term is long, so the value stays in 0..4294967295: FF FF FF FF reads as
		// 4294967295, not -1.
		return ((bytes[index] & 0xFFL) << 24
				| (bytes[index + 1] & 0xFF) << 16
				| (bytes[index + 2] & 0xFF) << 8
				| (bytes[index + 3] & 0xFF)) & 0xFFFFFFFFL;
	}

	/**
	 * Read the short value. There should be two bytes starting from
	 * index.
	 * 
	 * @param bytes
	 *            the byte array
	 * @param index
	 *            the index
	 * @return the short value
	 */
	public static short readShort(byte[] bytes, int index) {
		checkBuffer(bytes, index, 2);
		// The short cast restores the sign: FF FE reads as -2, while readUnsignedShort gives 65534
		// for the same bytes.
		return (short) ((bytes[index] & 0xFF) << 8
				| (bytes[index + 1] & 0xFF));
	}

	/**
	 * Read the unsigned short value. There should be two bytes starting from
	 * index.
	 * 
	 * @param bytes
	 *            the byte array
	 * @param index
	 *            the index
	 * @return the unsigned short value
	 */
	public static int readUnsignedShort(byte[] bytes, int index) {
		checkBuffer(bytes, index, 2);
		return (bytes[index] & 0xFF) << 8
				| (bytes[index + 1] & 0xFF);
	}

	/**
	 * Check if the buffer can provide a value.
	 * 
	 * @param bytes
	 *            Buffer
	 * @param index
	 *            Index
	 * @param length
	 *            The length of the value
	 */
	private static void checkBuffer(byte[] bytes, int index, int length) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if (index < 0 || index + length > bytes.length) {
			throw new ArgumentException2("index", "The index falls outside the bytes array.");
		}
	}
}
