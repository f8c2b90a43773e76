/*
 * Holds the header fields read from a file, and its setters reject unknown values by throwing
 * FormatNotSupportedException before anything is stored. setClientVersion derives formatVersion,
 * which getFormatKind maps to kind 0 or 1; every getTableOffset getter picks one of two offsets by
 * that kind. setFileFormatVersion computes unicodeFlag from the magicWord already stored, so
 * setMagicWord must run first. isValidFile recomputes CRCs from a reader and compares them with
 * contentCrc and, for kind 0, checksumB, so both setters must be called before it. The three
 * nested classes declare integer constants, and the private isValid helpers pass the matching
 * class and the low 16 bits of a value to l.a.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

class PstHeader {

	/**
	 * Written only by setClientVersion: 14, 15 and 23 are kept as given and 36 becomes 23. Until
	 * then it is 0, which getFormatKind treats as kind 0.
	 */
	private int formatVersion;
	private long signature;
	private long contentCrc;
	private long nodeOffset;
	private long contentOffset;

	private PstNode rootTable;

	private long indexOffset;
	/**
	 * The setter stores the caller's array reference and the getter returns that same array.
	 */
	private long[] blockOffsets;

	private byte platformCreate;
	private byte platformAccess;

	public final void setChecksumB(long value) {

		checksumB = value;
	}

	private long checksumB;
	private byte cryptFlag;

	/**
	 * Masks the signed byte back to 0..255; for example, a stored (byte) 0xC8, which is -56, reads
	 * back as 200.
	 */
	public final int getBlockSizeCode() {

		return ((int) blockSizeCode) & 0xFF;
	}

	/**
	 * Keeps only the low 8 bits, so 300 is stored as 44 and read back as 44.
	 */
	public final void setBlockSizeCode(int value) {

		blockSizeCode = (byte) value;
	}

	private byte blockSizeCode;
	private long freeOffset;

	public final void setCryptFlag(byte value) {

		// only the flag value 0x80 is accepted
		if (value == (byte) 0x80)
			cryptFlag = value;
		else
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
	}

	public final void setFreeOffset(long value) {

		freeOffset = value;
	}

	public final PstNode getRootTable() {
		return rootTable;
	}

	public final void setRootTable(PstNode value) {
		rootTable = value;
	}

	private long rootOffset;

	public final void setIndexOffset(long value) {

		indexOffset = value;
	}

	public final long[] getBlockOffsets() {
		return blockOffsets;
	}

	public final void setBlockOffsets(long[] value) {
		blockOffsets = value;
	}

	public final long getRootOffset() {

		return rootOffset;
	}

	public final void setRootOffset(long value) {

		rootOffset = value;
	}

	public final long getContentOffset() {

		return contentOffset;
	}

	public final void setContentOffset(long value) {

		contentOffset = value;
	}

	public final long getNodeOffset() {

		return nodeOffset;
	}

	public final void setNodeOffset(long value) {

		nodeOffset = value;
	}

	/**
	 * The byte is sign-extended to int and then masked to 16 bits by isValidAccessVersion, so
	 * (byte) -1 is checked as 0xFFFF. On rejection the exception leaves the old value in place.
	 */
	public final void setPlatformAccess(byte value) {

		if (isValidAccessVersion(value))
			platformAccess = value;
		else
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
	}

	/**
	 * Checked through isValidCreateVersion against the PlatformCreateVersion constants. A rejected
	 * value throws and leaves the field unchanged.
	 */
	public final void setPlatformCreate(byte value) {

		if (isValidCreateVersion(value))
			platformCreate = value;
		else
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
	}

	/**
	 Client file format version. One of 11, 12 or 19.
	*/
	private int fileFormatVersion;

	/**
	 * Stores the value only if isValidClientVersion accepts it, then recomputes unicodeFlag from
	 * the current magicWord.
	 */
	public final void setFileFormatVersion(int value) {

		if (isValidClientVersion(value)) {
			fileFormatVersion = value;
			// Example: magic 0x4F53 with version 11 or 12 gives 1. Magic 0x4D53, or version 19,
			// gives 0. If setMagicWord is called later, the flag is not recomputed.
			unicodeFlag = magicWord == MagicWord & isSupportedFormatVersion(fileFormatVersion) ? 1 : 0;
		} else
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
	}

	public final int getClientVersion() {

		return clientVersion;
	}

	private int clientVersion;

	public final void setClientVersion(int value) {

		// Only 14, 15, 23 and 36 are accepted; any other value throws, and clientVersion and
		// formatVersion stay as they were.
		if (value == 15 | value == 14 | value == 23 | value == 36) {
			clientVersion = value;
			// Example: 36 gives formatVersion 23, and 14 gives 14. The 0xFFFF mask does not change
			// any of these small values.
			formatVersion = clientVersion == 15 | clientVersion == 14 | clientVersion == 23 ? clientVersion
					& 0xFFFF : 23;
		} else
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
	}

	private int magicWord;

	public final void setMagicWord(int value) {

		if (isValidMagic(value))
			magicWord = value;
		else
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
	}

	private int unicodeFlag;

	public final void setContentCrc(long value) {

		contentCrc = value;
	}

	public final void setSignature(long value) {

		// Only this exact 32-bit value is accepted; anything else throws and signature keeps its
		// previous value.
		if (value == 0x4E444221) {
			signature = value;
		} else // !BDN
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
	}

	/**
	 * Kind 1 is returned only for formatVersion 14 or 15. Version 23, and the default 0 before
	 * setClientVersion, give kind 0.
	 */
	public final int getFormatKind() {
		if (formatVersion == 15 | formatVersion == 14)
			return 1;
		else
			return 0;

	}

	public final int getUnicodeFlag() {
		return unicodeFlag;
	}

	/**
	 * Each offset getter returns its first value for kind 0 and its second for kind 1; here, kind
	 * 0 gives 0xC8 and kind 1 gives 0xB0.
	 */
	public final int getTableOffsetA() {
		return getFormatKind() == 0 ? 0xC8 : 0xB0;
	}

	public final int getTableOffsetB() {

		return getFormatKind() == 0 ? 0xD0 : 0xB4;
	}

	public final int getTableOffsetC() {

		return getFormatKind() == 0 ? 0xB8 : 0xA8;
	}

	public final int getTableOffsetD() {

		return getFormatKind() == 0 ? 0xC0 : 0xAC;
	}

	public final int getTableOffsetE() {

		return getFormatKind() == 0 ? 0xD8 : 0xB8;
	}

	public final int getTableOffsetF() {

		return getFormatKind() == 0 ? 0xE8 : 0xC0;
	}

	public final int getTableOffsetG() {

		return getFormatKind() == 0 ? 0xF8 : 0xC8;
	}

	public final int getTableOffsetH() {

		return getFormatKind() == 0 ? 0x2C : 0x24;
	}

	public final int getTableOffsetI() {

		return getFormatKind() == 0 ? 0x20 : 0x1C;
	}

	public final int getTableOffsetJ() {

		// For kind 0 this is 0x204, the same byte count that isValidFile hashes for its second
		// check.
		return getFormatKind() == 0 ? 0x204 : 0x18;
	}

	/**
	 * Null readers are rejected by ArgumentGuard. The method seeks to absolute offset 8, reads up
	 * to 471 bytes and returns false if their CRC differs from contentCrc. Kind 1 then returns
	 * true. Kind 0 must also match checksumB over 0x204 bytes from offset 8.
	 */
	final boolean isValidFile(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.LittleEndianReader reader) {
		ArgumentGuard.checkNotNull(reader, StringDecoder.decode(new byte[] {}));
		reader.getStream().seek(8, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_BEGIN);
		if (ByteUtils.computeCrc(reader.readBytesUpTo(471)) != contentCrc)
			return false;
		if (getFormatKind() == 0) {
			// The first read moved the stream position, so it must return to offset 8 before the
			// second CRC range is read.
			reader.getStream().seek(8, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_BEGIN);
			return ByteUtils.computeCrc(reader.readBytesUpTo(0x204)) == checksumB;
		} else
			return true;
	}

	/**
	 * Constants 12, 11 and 19 (0x0C, 0x0B, 0x13), matching the values that fileFormatVersion may
	 * hold.
	 */
	public static final class ClientFileFormatVersion extends l {
		static {
			l.a(new d(ClientFileFormatVersion.class, Integer.class) {
				{
					addConstant(StringDecoder.decode(new byte[] {}), 0x000CL);
					addConstant(StringDecoder.decode(new byte[] {}), 0x000BL);
					addConstant(StringDecoder.decode(new byte[] {}), 0x0013L);
				}
			});
		}

		private ClientFileFormatVersion() {}
	}

	/**
	 * Constants 1, 2 and 4 are checked by isValidCreateVersion.
	 */
	public static final class PlatformCreateVersion extends l {
		static {
			l.a(new d(PlatformCreateVersion.class, Integer.class) {
				{
					addConstant(StringDecoder.decode(new byte[] {}), 0x0001L);
					addConstant(StringDecoder.decode(new byte[] {}),
							0x0002L);
					addConstant(StringDecoder.decode(new byte[] {}), 0x0004L);
				}
			});
		}

		private PlatformCreateVersion() {}
	}

	/**
	 * Constants 1, 2, 3 and 5 are checked by isValidAccessVersion.
	 */
	public static final class PlatformAccessVersion extends l {
		static {
			l.a(new d(PlatformAccessVersion.class, Integer.class) {
				{
					addConstant(StringDecoder.decode(new byte[] {}), 0x0001L);
					addConstant(StringDecoder.decode(new byte[] {}), 0x0002L);
					addConstant(StringDecoder.decode(new byte[] {}), 0x0003L);
					addConstant(StringDecoder.decode(new byte[] {}), 0x0005L);
				}
			});
		}

		private PlatformAccessVersion() {}
	}

	/**
	 * Excludes 19, so only versions 11 and 12 can set unicodeFlag to 1.
	 */
	private boolean isSupportedFormatVersion(int version) {
		return version == 12 | version == 11;
	}

	private boolean isValidClientVersion(int version) {
		return l.a(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.typeOf(ClientFileFormatVersion.class),
				version & 0xFFFF);
	}

	private boolean isValidCreateVersion(int version) {
		return l.a(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.typeOf(PlatformCreateVersion.class),
				version & 0xFFFF);
	}

	private boolean isValidAccessVersion(int version) {
		return l.a(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.typeOf(PlatformAccessVersion.class),
				version & 0xFFFF);
	}

	/**
	 * Accepts exactly two values: 0x4D53 and MagicWord (0x4F53).
	 */
	private boolean isValidMagic(int value) {

		return value == 0x4D53 | value == MagicWord;
	}

	private static final int MagicWord = 0x4F53;

}
