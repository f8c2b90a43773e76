/*
 * Computes the MD5 hash of a byte stream. BlockDigest feeds bytes four at a time to processWord,
 * which packs them into a 16-word block and compresses the block through processBlock each time it
 * fills. The running state is the four chaining words hashA to hashD, plus the partial block and
 * its fill count blockOffset. processLength writes the message bit count into the last two block
 * words. doFinal calls the inherited finish, writes the state out as 16 bytes and resets, so one
 * instance can hash several messages in turn, and copy or copyFrom fork a partial hash.
 */
package com.belvovio.search.internal.border.internal;

final class MD5Digest extends BlockDigest {

	/**
	 * Chaining words A to D: reset sets their starting values and each processBlock adds its
	 * result into them.
	 */
	private int hashA;
	private int hashB;
	private int hashC;
	private int hashD;
	/**
	 * Current 64-byte block as 16 little-endian words; blockOffset counts the words filled so far,
	 * 0 to 15 between calls.
	 */
	private int[] block = new int[16];
	private int blockOffset;

	public MD5Digest() {
		reset();
	}

	/**
	 * Builds a digest with the same partial state as another one but its own block array.
	 */
	public MD5Digest(MD5Digest t) {
		super(t);
		copyState(t);		
	}
	
	private void copyState(MD5Digest other) {
		super.copyFrom(other);
		hashA = other.hashA;
		hashB = other.hashB;
		hashC = other.hashC;
		hashD = other.hashD;
		// The words are copied element by element rather than sharing the array, so the two
		// digests can go on separately.
		System.arraycopy(other.block, 0, this.block, 0, other.block.length);
		blockOffset = other.blockOffset;		
	}

	@Override
	public final String getAlgorithmName() {
		return "MD5";
	}

	@Override
	public final int getDigestSize() {
		return 16;
	}

	@Override
	protected final void processWord(byte[] in, int inOff) {
		// Bytes are packed little-endian: bytes 01 02 03 04 give the word 0x04030201.
		block[blockOffset++] = (in[inOff] & 0xFF)
				| ((in[inOff + 1] & 0xFF) << 8) | ((in[inOff + 2] & 0xFF) << 16)
				| ((in[inOff + 3] & 0xFF) << 24);

		// Sixteen words make a full 64-byte block, which is compressed at once; processBlock sets
		// blockOffset back to 0.
		if (blockOffset == 16) {
			processBlock();
		}
	}

	@Override
	protected final void processLength(long bitLength) {
		// The length needs words 14 and 15, so when 15 words are already filled the block is
		// compressed first and the length goes into the fresh, zeroed block.
		if (blockOffset > 14) {
			processBlock();
		}

		// the bit length occupies the last two words of the block
		block[14] = (int) (bitLength & 0xffffffff);
		// The high 32 bits go in word 15; for a 3-byte message bitLength is 24, giving block[14] =
		// 24 and block[15] = 0.
		block[15] = (int) (bitLength >>> 32);
	}

	/**
	 * Writes a word as four little-endian bytes, the reverse of the packing in processWord.
	 */
	private static void encodeWord(int word, byte[] out, int off) {
		out[off] = (byte) word;
		out[off + 1] = (byte) (word >>> 8);
		out[off + 2] = (byte) (word >>> 16);
		out[off + 3] = (byte) (word >>> 24);
	}

	@Override
	public final int doFinal(byte[] output, int outOff) {
		// The inherited finish must complete the hash before the state words are read out.
		finish();

		// The digest is A, B, C, D in that order, each little-endian, filling output[outOff] to
		// output[outOff + 15], so output needs 16 free bytes from outOff.
		encodeWord(hashA, output, outOff);
		encodeWord(hashB, output, outOff + 4);
		encodeWord(hashC, output, outOff + 8);
		encodeWord(hashD, output, outOff + 12);

		// Resetting here leaves the instance ready for a new message without a separate reset
		// call.
		reset();
		return 16;
	}

	@Override
	public final void reset() {
		super.reset();
		// Fixed starting values of MD5's four chaining words.
		hashA = 0x67452301;
		hashB = 0xefcdab89;
		hashC = 0x98badcfe;
		hashD = 0x10325476;
		blockOffset = 0;
		for (int index = 0; index != block.length; index++) {
			block[index] = 0;
		}
	}

	/**
	 * n must be 1 to 31 for both shifts to be meaningful; every call here passes a shift between 4
	 * and 23.
	 */
	private static int RotateLeft(int x, int n) {
		return (x << n) | (x >>> (32 - n));
	}

	/**
	 * Bitwise choice: each result bit comes from v where u has a 1 and from w where u has a 0.
	 */
	private static int F(int u, int v, int w) {
		return (u & v) | (~u & w);
	}

	/**
	 * Bitwise choice keyed on w: bits of u where w is 1, bits of v where w is 0.
	 */
	private static int G(int u, int v, int w) {
		return (u & w) | (v & ~w);
	}

	@Override
	protected final void processBlock() {
		// Works on copies so the chaining words keep their old values until the additions at the
		// end. Each step adds a round function, one message word and a constant, rotates, then
		// adds the next register, with the roles cycling a, d, c, b.
		int a = hashA;
		int b = hashB;
		int c = hashC;
		int d = hashD;

		// round 1
		a = RotateLeft(a + F(b, c, d) + block[0] - 0x28955B88, 7) + b;
		// A constant written as a subtraction equals adding its 32-bit two's-complement value,
		// because all int arithmetic here wraps mod 2^32.
		d = RotateLeft(d + F(a, b, c) + block[1] - 0x173848AA, 12) + a;
		c = RotateLeft(c + F(d, a, b) + block[2] + 0x242070DB, 17) + d;
		b = RotateLeft(b + F(c, d, a) + block[3] - 0x3E423112, 22) + c;

		a = RotateLeft(a + F(b, c, d) + block[4] - 0xA83F051, 7) + b;
		d = RotateLeft(d + F(a, b, c) + block[5] + 0x4787C62A, 12) + a;
		c = RotateLeft(c + F(d, a, b) + block[6] - 0x57CFB9ED, 17) + d;
		b = RotateLeft(b + F(c, d, a) + block[7] - 0x2B96AFF, 22) + c;

		a = RotateLeft(a + F(b, c, d) + block[8] + 0x698098D8, 7) + b;
		d = RotateLeft(d + F(a, b, c) + block[9] - 0x74BB0851, 12) + a;
		c = RotateLeft(c + F(d, a, b) + block[10] - 0xA44F, 17) + d;
		b = RotateLeft(b + F(c, d, a) + block[11] - 0x76A32842, 22) + c;

		a = RotateLeft(a + F(b, c, d) + block[12] + 0x6B901122, 7) + b;
		d = RotateLeft(d + F(a, b, c) + block[13] - 0x2678E6D, 12) + a;
		c = RotateLeft(c + F(d, a, b) + block[14] - 0x5986BC72, 17) + d;
		b = RotateLeft(b + F(c, d, a) + block[15] + 0x49B40821, 22) + c;

		// round 2
		a = RotateLeft(a + G(b, c, d) + block[1] - 0x9E1DA9E, 5) + b;
		// Round 2 steps use G and visit the words at stride 5 mod 16: 1, 6, 11, 0, 5 and so on.
		d = RotateLeft(d + G(a, b, c) + block[6] - 0x3FBF4CC0, 9) + a;
		c = RotateLeft(c + G(d, a, b) + block[11] + 0x265E5A51, 14) + d;
		b = RotateLeft(b + G(c, d, a) + block[0] - 0x16493856, 20) + c;

		a = RotateLeft(a + G(b, c, d) + block[5] - 0x29D0EFA3, 5) + b;
		d = RotateLeft(d + G(a, b, c) + block[10] + 0x2441453, 9) + a;
		c = RotateLeft(c + G(d, a, b) + block[15] - 0x275E197F, 14) + d;
		b = RotateLeft(b + G(c, d, a) + block[4] - 0x182C0438, 20) + c;

		a = RotateLeft(a + G(b, c, d) + block[9] + 0x21E1CDE6, 5) + b;
		d = RotateLeft(d + G(a, b, c) + block[14] - 0x3CC8F82A, 9) + a;
		c = RotateLeft(c + G(d, a, b) + block[3] - 0xB2AF279, 14) + d;
		b = RotateLeft(b + G(c, d, a) + block[8] + 0x455A14ED, 20) + c;

		a = RotateLeft(a + G(b, c, d) + block[13] - 0x561C16FB, 5) + b;
		d = RotateLeft(d + G(a, b, c) + block[2] - 0x3105C08, 9) + a;
		c = RotateLeft(c + G(d, a, b) + block[7] + 0x676F02D9, 14) + d;
		b = RotateLeft(b + G(c, d, a) + block[12] - 0x72D5B376, 20) + c;

		// round 3; H, I and J hold the shift amounts
		int H, I, J = 4;

		int u = b ^ c ^ d;
		a = RotateLeft(a + u + block[5] - 0x5C6BE, J) + b;
		H = 11;
		u = a ^ b ^ c;
		d = RotateLeft(d + u + block[8] - 0x788E097F, H) + a;
		I = 16;
		u = d ^ a ^ b;
		c = RotateLeft(c + u + block[11] + 0x6D9D6122, I) + d;
		J = 23;
		u = c ^ d ^ a;
		b = RotateLeft(b + u + block[14] - 0x21AC7F4, J) + c;

		H = 4;
		u = b ^ c ^ d;
		a = RotateLeft(a + u + block[1] - 0x5B4115BC, H) + b;
		I = 11;
		u = a ^ b ^ c;
		d = RotateLeft(d + u + block[4] + 0x4BDECFA9, I) + a;
		J = 16;
		u = d ^ a ^ b;
		c = RotateLeft(c + u + block[7] - 0x944B4A0, J) + d;
		H = 23;
		u = c ^ d ^ a;
		b = RotateLeft(b + u + block[10] - 0x41404390, H) + c;

		I = 4;
		u = b ^ c ^ d;
		a = RotateLeft(a + u + block[13] + 0x289B7EC6, I) + b;
		J = 11;
		u = a ^ b ^ c;
		d = RotateLeft(d + u + block[0] - 0x155ED806, J) + a;
		H = 16;
		u = d ^ a ^ b;
		c = RotateLeft(c + u + block[3] - 0x2B10CF7B, H) + d;
		I = 23;
		u = c ^ d ^ a;
		b = RotateLeft(b + u + block[6] + 0x4881D05, I) + c;

		J = 4;
		u = b ^ c ^ d;
		a = RotateLeft(a + u + block[9] - 0x262B2FC7, J) + b;
		H = 11;
		u = a ^ b ^ c;
		d = RotateLeft(d + u + block[12] - 0x1924661B, H) + a;
		I = 16;
		u = d ^ a ^ b;
		c = RotateLeft(c + u + block[15] + 0x1FA27CF8, I) + d;
		J = 23;
		u = c ^ d ^ a;
		b = RotateLeft(b + u + block[2] - 0x3B53A99B, J) + c;

		// round 4
		H = 6;
		// Round 4 mixes with c ^ (b | ~d) and visits the words at stride 7: 0, 7, 14, 5 and so on.
		u = c ^ (b | ~d);
		a = RotateLeft(a + u + block[0] - 0xBD6DDBC, H) + b;
		I = 10;
		u = b ^ (a | ~c);
		d = RotateLeft(d + u + block[7] + 0x432AFF97, I) + a;
		J = 15;
		u = a ^ (d | ~b);
		c = RotateLeft(c + u + block[14] - 0x546BDC59, J) + d;
		H = 21;
		u = d ^ (c | ~a);
		b = RotateLeft(b + u + block[5] - 0x36C5FC7, H) + c;

		I = 6;
		u = c ^ (b | ~d);
		a = RotateLeft(a + u + block[12] + 0x655B59C3, I) + b;
		J = 10;
		u = b ^ (a | ~c);
		d = RotateLeft(d + u + block[3] - 0x70F3336E, J) + a;
		H = 15;
		u = a ^ (d | ~b);
		c = RotateLeft(c + u + block[10] - 0x100B83, H) + d;
		I = 21;
		u = d ^ (c | ~a);
		b = RotateLeft(b + u + block[1] - 0x7A7BA22F, I) + c;

		J = 6;
		u = c ^ (b | ~d);
		a = RotateLeft(a + u + block[8] + 0x6FA87E4F, J) + b;
		H = 10;
		u = b ^ (a | ~c);
		d = RotateLeft(d + u + block[15] - 0x1D31920, H) + a;
		I = 15;
		u = a ^ (d | ~b);
		c = RotateLeft(c + u + block[6] - 0x5CFEBCEC, I) + d;
		J = 21;
		u = d ^ (c | ~a);
		b = RotateLeft(b + u + block[13] + 0x4E0811A1, J) + c;

		H = 6;
		u = c ^ (b | ~d);
		a = RotateLeft(a + u + block[4] - 0x8AC817E, H) + b;
		I = 10;
		u = b ^ (a | ~c);
		d = RotateLeft(d + u + block[11] - 0x42C50DCB, I) + a;
		J = 15;
		u = a ^ (d | ~b);
		c = RotateLeft(c + u + block[2] + 0x2AD7D2BB, J) + d;
		H = 21;
		u = d ^ (c | ~a);
		b = RotateLeft(b + u + block[9] - 0x14792C6F, H) + c;

		// The result of the block is added to the chaining words rather than replacing them,
		// wrapping mod 2^32.
		hashA += a;
		hashB += b;
		hashC += c;
		hashD += d;

		// Clearing the block leaves zeros in any words that processLength does not overwrite in
		// the final block.
		blockOffset = 0;
		for (int index = 0; index != block.length; index++) {
			block[index] = 0;
		}
	}

	@Override
	public final Memoable copy() {
		// The returned digest carries the same partial state, so one prefix can be finished in two
		// different ways.
		return new MD5Digest(this);
	}

	@Override
	public final void copyFrom(Memoable other) {
		// An argument that is not an MD5Digest fails here with ClassCastException.
		copyState((MD5Digest) other);
	}
}
