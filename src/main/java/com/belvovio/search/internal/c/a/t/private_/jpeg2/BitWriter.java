/*
 * Packs bit codes most-significant-first into a 32-bit window held in a long, and flushes whole
 * bytes to a BufferStream. After any 0xFF output byte, the next byte carries only 7 bits.
 * writeBits and writeOnes fill the window, emitBytes drains it, and finish pads the final byte
 * with zeros and asserts the window is empty. write forwards to the DataUnit array, so
 * setDataUnits must be called first.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg2;

import com.belvovio.search.internal.c.a.t.private_.diagnostics.Preconditions;

public class BitWriter implements ColorPalette {
	// #region Private Fields
	private long bitBuffer;
	/**
	 * Number of unfilled bits in the window: 32 means empty. Inside writeBits it can go negative,
	 * and after emitBytes it can exceed 32.
	 */
	private int freeBits;
	private BufferStream output;
	private boolean pendingFF;
	private int byteCount;
	private DataUnit[] dataUnits;
	// #endregion

	// #region Constructors

	public BitWriter(BufferStream os) {
		this.output = os;
		this.freeBits = 32;
		this.bitBuffer = 0;
		this.pendingFF = false;
		this.byteCount = 0;
	}
	// #endregion

	// #region Public Methods

	@Override
	public final void setDataUnits(DataUnit[] units) {
		this.dataUnits = units;
	}

	@Override
	public final void write(int id, byte[] luma, int width, int x, int y) {
		this.dataUnits[id].write(luma, width, x, y);
	}

	@Override
	public final void writeEmpty(int id, byte[] luma, int width, int x, int y) {
	}

	@Override
	public final void finish() {
		emitBytes();
		if (pendingFF) {
			// emitBytes can overshoot the counter, and this zero write brings it back to 32. For
			// example, freeBits 30 emits one byte and leaves 38, then writeBits(0, 6) restores 32.
			// After a trailing 0xFF at 32, it writes 7 zero bits, so the second emitBytes outputs
			// one more 7-bit byte.
			writeBits(0, (freeBits - 1) % 8);
		} else {
			writeBits(0, freeBits % 8);
		}
		emitBytes();
		Preconditions.check(freeBits == 32, "The number of free bits must be equal to 32 after all bits in the scan has been encoded.");
	}

	public final void writeOnes(int length) {
		writeBits((1 << length) - 1, length);
	}

	public final void writeBits(int value, int length) {
		Preconditions.check(length < 32 && length >= 0, "The number of bits must be in range [0, 32).");
		int notUsedBits = (1 << length) - 1;
		Preconditions.check((value | notUsedBits) == notUsedBits, "Not used bits must be set to zero.");

		freeBits -= length;
		if (freeBits >= 0) {
			bitBuffer = (bitBuffer | (((value & 0xffffffffL) & 0xffffffffL) << (freeBits & 0x1f))) & 0xffffffffL;
		} else {
			// When the value does not fit, its high bits go into the window first and whole bytes
			// are flushed. The whole value is then ORed in at its final position, where bits
			// already flushed fall past bit 31 and are masked off.
			bitBuffer = (bitBuffer | (((value & 0xffffffffL) & 0xffffffffL) >> -freeBits)) & 0xffffffffL;

			emitBytes();
			if (freeBits < 0) {
				bitBuffer = (bitBuffer | (((value & 0xffffffffL) & 0xffffffffL) >> -freeBits)) & 0xffffffffL;
				emitBytes();
			}
			Preconditions.check(freeBits >= 0, "The number of free bits must be equal to or greater than zero.");
			bitBuffer = (bitBuffer | (((value & 0xffffffffL) & 0xffffffffL) << (freeBits & 0x1f))) & 0xffffffffL;
		}
	}

	public final void emitBytes() {
		byte nextByte;
		for (int i = 0; i < 4 && freeBits < 32; i++) {
			// After a 0xFF byte only 7 bits go into the next byte.
			if (pendingFF) {
				nextByte = (byte) (((((bitBuffer & 0xffffffffL) >> 25) & 0xffffffffL) & 0xff) & 0xffffffffL);
				output.writeByte(nextByte);
				bitBuffer = (((bitBuffer & 0xffffffffL) << 7)) & 0xffffffffL;
				freeBits += 7;
			} else {
				nextByte = (byte) (((((bitBuffer & 0xffffffffL) >> 24) & 0xffffffffL) & 0xff) & 0xffffffffL);
				output.writeByte(nextByte);
				bitBuffer = (((bitBuffer & 0xffffffffL) << 8)) & 0xffffffffL;
				freeBits += 8;
			}
			pendingFF = (nextByte & 0xff) == 255;
			byteCount++;
		}
	}
	// #endregion
}
