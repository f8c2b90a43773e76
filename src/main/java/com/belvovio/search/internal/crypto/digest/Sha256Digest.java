/*
 * Computes a SHA-256 digest over bytes that arrive in pieces. update hashes each complete 64-byte
 * block through processBlock and keeps any remainder in buffer, so where the input is split does
 * not change the result. doFinal pads the leftover bytes with the total length and returns the
 * eight state words as 32 big-endian bytes. totalBits, buffer, bufferLength and state carry data
 * between calls, and reset restores them.
 */
package com.belvovio.search.internal.crypto.digest;

import com.belvovio.search.internal.c.a.i.internal.arrays.BigNumber;
import com.belvovio.search.internal.c.a.i.internal.arrays.NativeArrays;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;

public class Sha256Digest extends BlockDigest {
	/**
	 * Eight 32-bit hash words held in longs; the upper bits may hold carries and are masked off
	 * wherever a word is read.
	 */
	private long[] state = new long[8];
	/**
	 * Count of bytes hashed so far, raised by 64 in each processBlock call; padAndProcess shifts
	 * it left by 3 to get bits.
	 */
	private BigNumber totalBits;
	private byte[] buffer = new byte[64];
	private int bufferLength;
	/**
	 * Message schedule array shared across blocks; processBlock rewrites all 64 words on each
	 * call.
	 */
	private long[] schedule = new long[64];

	public Sha256Digest() {
		reset();
	}

	@Override
	protected void update(byte[] buffer, int offset, int length) {
		busy = 1;

		// A partly filled buffer is topped up first, and if the new bytes still don't complete it
		// they are only appended. Example: with bufferLength 10 and length 100, 54 bytes fill and
		// hash the block, leaving 46 bytes to continue with.
		if (this.bufferLength != 0) {
			if (length < 64 - bufferLength) {
				NativeArrays.copy(SystemArray.wrap(buffer), offset, SystemArray.wrap(this.buffer), bufferLength, length);
				bufferLength = (length + bufferLength);
				return;
			} else {
				int fill = 64 - bufferLength;
				NativeArrays.copy(SystemArray.wrap(buffer), offset, SystemArray.wrap(this.buffer), bufferLength, fill);
				processBlock(this.buffer, 0);
				this.bufferLength = 0;
				offset += fill;
				length -= fill;
			}
		}

		// Full blocks are hashed straight from the caller's array, and the trailing length % 64
		// bytes are kept for the next call.
		for (int i = 0; i < length - length % 64; i += 64) {
			processBlock(buffer, offset + i);
		}

		if (length % 64 != 0) {
			NativeArrays.copy(SystemArray.wrap(buffer), length - length % 64 + offset,
					SystemArray.wrap(this.buffer), 0, length % 64);
			this.bufferLength = length % 64;
		}
	}

	@Override
	protected byte[] doFinal() {
		byte[] digest = new byte[32];

		// totalBits counts only whole processed blocks, so the leftover bytes are added to the
		// count inside padAndProcess.
		padAndProcess(this.buffer, 0, bufferLength);

		for (int index = 0; index < 8; index++) {
			for (int inner = 0; inner < 4; inner++) {
				// Writes each word big-endian, most significant byte first.
				digest[index * 4 + inner] = (byte) ((state[index] & 0xffffffffl) >> 24 - inner * 8);
			}
		}

		busy = 0;
		return digest;
	}

	@Override
	public void reset() {
		totalBits = new BigNumber("0");
		bufferLength = 0;

		// Standard SHA-256 initial hash values.
		state[0] = 0x6a09e667l;
		state[1] = 0xbb67ae85l;
		state[2] = 0x3c6ef372l;
		state[3] = 0xa54ff53al;
		state[4] = 0x510e527fl;
		state[5] = 0x9b05688cl;
		state[6] = 0x1f83d9abl;
		state[7] = 0x5be0cd19l;

	}

	private void processBlock(byte[] buffer, int offset) {
		long[] k = Sha256Constants.K;
		long[] wt = schedule;

		// increment byte count
		totalBits = BigNumber.add(totalBits, new BigNumber(String.valueOf(64)));

		// copy chunk into first 16 words w[0..15] of message schedule array
		for (int t = 0; t < 16; t++) {
			wt[t] = (buffer[offset + 4 * t] & 0xff) << 24 | (buffer[offset + 4 * t + 1] & 0xff) << 16
					| (buffer[offset + 4 * t + 2] & 0xff) << 8 | buffer[offset + 4 * t + 3] & 0xff;
		}

		// extend the first 16 words into remaining 48 words w[16..63] of the message schedule array
		long s0, s1;
		for (int t = 16; t < 64; t++) {
			long w15 = wt[t - 15];
			// Each 32-bit right rotation is an unsigned shift right of the masked word, OR'd with
			// a masked shift left by 32 minus the count.
			s0 = ((w15 & 0xffffffffl) >> 7 | w15 << 25 & 0xffffffffl)
					^ ((w15 & 0xffffffffl) >> 18 | w15 << 14 & 0xffffffffl) ^ (w15 & 0xffffffffl) >> 3;
			long w2 = wt[t - 2];
			s1 = ((w2 & 0xffffffffl) >> 17 | w2 << 15 & 0xffffffffl)
					^ ((w2 & 0xffffffffl) >> 19 | w2 << 13 & 0xffffffffl) ^ (w2 & 0xffffffffl) >> 10;
			wt[t] = (s1 & 0xffffffffl) + (wt[t - 7] & 0xffffffffl) + (s0 & 0xffffffffl)
					+ (wt[t - 16] & 0xffffffffl);
		}

		long a = state[0];
		long b = state[1];
		long c = state[2];
		long d = state[3];
		long e = state[4];
		long f = state[5];
		long g = state[6];
		long h = state[7];

		long t1, t2;

		for (int t = 0; t < 64; t++) {
			t1 = (h & 0xffffffffl) + (((e & 0xffffffffl) >> 6 | e << 26 & 0xffffffffl)
					^ ((e & 0xffffffffl) >> 11 | e << 21 & 0xffffffffl)
					^ ((e & 0xffffffffl) >> 25 | e << 7 & 0xffffffffl))
					+ (e & 0xffffffffl & (f & 0xffffffffl) ^ ~(e & 0xffffffffl) & (g & 0xffffffffl))
					+ (k[t] & 0xffffffffl) + (wt[t] & 0xffffffffl);

			t2 = ((((a & 0xffffffffl) >> 2 | a << 30 & 0xffffffffl)
					^ ((a & 0xffffffffl) >> 13 | a << 19 & 0xffffffffl)
					^ ((a & 0xffffffffl) >> 22 | a << 10 & 0xffffffffl)) & 0xffffffffl)
					+ (a & 0xffffffffl & (b & 0xffffffffl) ^ a & 0xffffffffl & (c & 0xffffffffl)
							^ b & 0xffffffffl & (c & 0xffffffffl));

			h = g;
			g = f;
			f = e;
			e = (d & 0xffffffffl) + (t1 & 0xffffffffl);
			d = c;
			c = b;
			b = a;
			a = (t1 & 0xffffffffl) + (t2 & 0xffffffffl);
		}

		// Add the compressed chunk to the current hash value
		state[0] = (state[0] & 0xffffffffl) + (a & 0xffffffffl);
		state[1] = (state[1] & 0xffffffffl) + (b & 0xffffffffl);
		state[2] = (state[2] & 0xffffffffl) + (c & 0xffffffffl);
		state[3] = (state[3] & 0xffffffffl) + (d & 0xffffffffl);
		state[4] = (state[4] & 0xffffffffl) + (e & 0xffffffffl);
		state[5] = (state[5] & 0xffffffffl) + (f & 0xffffffffl);
		state[6] = (state[6] & 0xffffffffl) + (g & 0xffffffffl);
		state[7] = (state[7] & 0xffffffffl) + (h & 0xffffffffl);
	}
	
	private void padAndProcess(byte[] buffer, int offset, int length) {
		// Pad
		BigNumber bits = BigNumber.add(totalBits, new BigNumber(String.valueOf(length)));
		BigNumber blockSize = new BigNumber(String.valueOf(64));

		// The quotient is parsed as a float and truncated, so bits minus 64 times it is the byte
		// count mod 64, and n pads up to byte 56 of a block. Example: 110 bytes leave 46, so n is
		// 10 and pad is 64 bytes, one block; a remainder of 60 gives n = -4, raised to 60, so pad
		// is 128 bytes and two blocks are hashed.
		Integer iBitsDivide = Float.valueOf(BigNumber.divide(bits, blockSize).toString()).intValue();

		int n = 56 - Integer.parseInt(BigNumber.subtract(bits,
				BigNumber.multiply(blockSize, new BigNumber(iBitsDivide.toString()))).toString());
		if (n < 1) {
			n += 64;
		}

		byte[] pad = new byte[length + n + 8];
		for (int i = 0; i < length; i++) {
			pad[i] = buffer[i + offset];
		}

		// Padding is a single 1 bit, followed by zero bytes.
		pad[length] = (byte) 0x80;
		for (int i = length + 1; i < length + n; i++) {
			pad[i] = 0;
		}

		// Places the length in bits as a big-endian 64-bit value in the last eight bytes of pad.
		writeBitLength(BigNumber.shiftLeft(bits, 3), pad, length + n);

		processBlock(pad, 0);
		if (length + n + 8 == 128) {
			processBlock(pad, 64);
		}
	}

	void writeBitLength(BigNumber bitLength, byte[] buffer, int offset) {
		int index = offset;
		buffer[index++] = BigNumber.shiftRight(bitLength, 56).byteValue();
		buffer[index++] = BigNumber.shiftRight(bitLength, 48).byteValue();
		buffer[index++] = BigNumber.shiftRight(bitLength, 40).byteValue();
		buffer[index++] = BigNumber.shiftRight(bitLength, 32).byteValue();
		buffer[index++] = BigNumber.shiftRight(bitLength, 24).byteValue();
		buffer[index++] = BigNumber.shiftRight(bitLength, 16).byteValue();
		buffer[index++] = BigNumber.shiftRight(bitLength, 8).byteValue();
		buffer[index++] = bitLength.byteValue();
	}

}
