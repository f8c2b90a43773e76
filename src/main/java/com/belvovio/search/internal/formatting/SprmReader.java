/*
 * Walks a byte sequence of SPRMs, works out each operand's length from the opcode and the file
 * version, and passes each opcode to a SprmHandler, which reads the operand from a shared scratch
 * stream. Certain opcodes carry an offset into the table instead; the block found there is applied
 * through a nested reader. The nested reader shares the set of active offsets, so a block that
 * leads back to itself is not applied again.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BinaryReader;
import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.RandomAccessSource;
import com.belvovio.search.internal.border.internal.StringUtils2;
import java.util.HashSet;

final class SprmReader {

    private SprmHandler handler;
    private BinaryReader table;
    /**
     * Reusable scratch buffer that each applySprms call overwrites from position 0; handlers read
     * their operands from it.
     */
    private BinaryReader dataStream;

    /// <summary>
    /// If this field is false, SPRM 0x646B is handled like any other SPRM
    /// </summary>
    private boolean enabled = true;

    /**
     * Created for the first nested block and reused afterwards; a separate reader is needed
     * because applying nested data would overwrite this reader's dataStream while the outer loop
     * is still reading it.
     */
    private SprmReader nestedReader;
    private int wordVersion;

    /// <summary>
    /// Offsets of nested SPRM blocks that are currently being applied
    /// </summary>
    private HashSet<Integer> activeOffsets = new HashSet<Integer>();

    /// <summary>
    /// Operand sizes for SPRMs (depending on spra)
    /// </summary>
    private static byte[] operandSizes = {1, 1, 2, 4, 2, 2, 0, 3};

    private static boolean loaded = false;

    /**
     * Sets up the in-memory sink behind dataStream once, and every applySprms call reuses it.
     */
    SprmReader(SprmHandler handler, BinaryReader table, int wordVersion) throws Exception {
        ByteSink ms = new ByteSink();
        ms.setCapacity(1024L);
        dataStream = new BinaryReader(ms);
        this.handler = handler;

        this.table = table;
        this.wordVersion = wordVersion;
    }

    /**
     * Because && binds tighter than ||, this is true when sprm is 0x6646 and fSpecial is 0, which
     * applySprms passes only for the first SPRM in the data, or when sprm is 0x646b and enabled is
     * set.
     */
    private boolean isPictureSprm(int sprm, int fSpecial) {
        return 0x6646 == sprm &&
                0==fSpecial ||
                0x646b == sprm &&
                        enabled;
    }

    /// <summary>
    /// Applies SPRM data through the handler
    /// </summary>
    /// <param name="sprmData">SPRM data</param>
    final boolean applySprms(byte[] sprmData) throws Exception {
        // Null or empty input counts as success, with nothing applied.
        if (sprmData == null || sprmData.length == 0)
            return true;

        boolean result = true;
        RandomAccessSource ms = dataStream.getBaseStream();
        // Bytes left over from a longer earlier call may remain past sprmData.length; the loop
        // bound stops before them.
        ms.setPosition(0L);
        ms.write(sprmData, 0, sprmData.length);
        ms.setPosition(0L);

        int sprmNum = 0;

        // Looping for all SPRMs in sprmData
        while (ms.getPosition() < sprmData.length) {

            // Size of sprm prefix is one byte in Wrd6.0/7.0
            // and two byte in other versions.
            int readBytes = FileInformationBlock.isWord6(wordVersion) ? 1 : 2;
            // A truncated prefix ends the walk with false, and SPRMs already applied stay applied.
            if (!MathUtil2.canRead(dataStream, readBytes))
                return false;
            // stream's position
            ms.getPosition();

            int spra/* sprm's attributes */;
            int opCode/* Current SPRM */;

            if (FileInformationBlock.isWord6(wordVersion)) {
                int byteSprm = dataStream.readByte() & 0xff;
                spra = Word6Sprm.toSpra(byteSprm);
                opCode = Word6Sprm.toSprm(byteSprm);
            } else {
                opCode = dataStream.readShort() & 0xffff;
                // spra comes from bits 10 to 12 of the opcode, giving a value from 0 to 7.
                spra = (opCode & 0x1c00) >> 10;
            }

            // SPRM size in bytes
            int operandSize = operandLength(dataStream, opCode);

            if (isPictureSprm(opCode, sprmNum)) {
                // The operand is an offset of a block of nested SPRMs in the table.
                int offset = dataStream.readInt();
                // Negative offsets, and offsets already being applied higher up the chain, are
                // skipped, which stops a block from recursing into itself; the four offset bytes
                // stay consumed either way.
                if (offset >= 0 && !activeOffsets.contains(offset)) {
                    PropertyBlock ch = ParagraphPropertiesBlock.read(table, offset);
                    if (null == nestedReader) {
                        nestedReader = new SprmReader(handler, table,
                                wordVersion);
                    }
                    nestedReader.enabled = enabled;
                    // Sharing one set makes the cycle check span every nesting level.
                    nestedReader.activeOffsets = activeOffsets;

                    activeOffsets.add(offset);
                    // The finally block removes the offset even if applying throws, so a later,
                    // unrelated SPRM can apply the same block again.
                    try {
                        // An empty block, or a nested apply that returns false, leaves the outer
                        // loop to continue with the next SPRM.
                        if (ch.getData().length != 0 && nestedReader.applySprms(ch.getData())) {
                            // Nested SPRMs were applied: the rest of the data is skipped.
                            ms.setPosition(sprmData.length);
                        }
                    } finally {
                        activeOffsets.remove(offset);
                    }
                }
            } else {
                int oldPos/* old position */ = (int) ms.getPosition();
                // oldPos is taken after operandLength, so any length prefix it read is excluded;
                // for example, with oldPos 6 and operandSize 3 the handler should stop at 9.
                int sprmEdge/* SPRM borders */ = oldPos + operandSize;

                // SPRM handling
                if (!handler.applySprm(opCode, spra, operandSize, dataStream)) {
                    // A refusal from the handler makes the overall result false, but the walk
                    // continues.
                    result = false;
                }

                long newPos/* new position */ = ms.getPosition();

                // Looking that we read all bytes of SPRM
                if (newPos != sprmEdge) {
                    // If the handler read nothing, the operand is skipped; if it read a different
                    // amount, only the four listed opcodes are tolerated, and the position stays
                    // where the handler stopped.
                    if (newPos == oldPos) {
                        // Data doesn't read: skip the operand
                        ms.setPosition(sprmEdge);
                    } else if (opCode != 0xd612 &&
                            opCode != 0xd670 &&
                            opCode != 0xc60d &&
                            opCode != 0xca71) {
                        throw new IllegalStateException(StringUtils2.format(
                                "Incorrectly read SPRM:{0:X}. Expected {1}, but read {2} bytes.",
                                opCode, operandSize, newPos - oldPos));
                    }
                }
            }

            ++sprmNum;
        }
        return result;
    }

    private static int lookupOperandSize(int opCode) {
        // The top three bits index the eight-entry table, so every 16-bit opcode gives an index
        // from 0 to 7.
        return operandSizes[(opCode & 0xe000) >> 13] & 0xff;
    }

    /// <summary>
    /// Gets size of operand for SPRM. Size of Word6 sprms are stored in special table.
    /// </summary>
    /// <returns>Operand size</returns>
    private static int word60OperandSize(int opCode) {
        switch (opCode) {
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 93:
            case 110:
                return 2;
            case 64:
            case 68:
            case 74:
            case 79:
            case 113:
            case 116:
            case 133:
            case 179:
            case 191:
                return 0;
            case 73:
                return 3;
            case 111:
                return 1;
            case 193:
                return 5;
            case 197:
                return 12;
        }
        // Any Word6 opcode not listed above ends up here and aborts the whole applySprms call.
        throw new IllegalStateException(StringUtils2.format("Unexpected Word60 sprm {0}.", opCode));
    }

    private int operandLength(BinaryReader stream, int opCode) throws Exception {
        // Opcode 0 gets a fixed size with no table lookup: 0 in Word6 files and 1 otherwise.
        if (opCode == 0) {
            return FileInformationBlock.isWord6(wordVersion) ? 0 : 1;
        }

        int operandSize;
        if (FileInformationBlock
                .isWord6(wordVersion) && Word6Sprm.isBelowLimit(opCode))
            operandSize = word60OperandSize(opCode);
        else
            operandSize = lookupOperandSize(opCode);

        // A size of 0 from either table means the length is read from the stream now, which moves
        // the position past the length bytes before the handler runs.
        if (operandSize == 0) {
            switch (opCode) {
                case 54790:
                case 54792:
                {
                    int szOperand = stream.readShort() & 0xffff;
                    // The stored 16-bit value minus one is used, so a stored 10 gives an operand
                    // of 9 bytes.
                    operandSize = szOperand - 1;
                }
                break;
                case 50709:
                {
                    byte sOperand = stream.readByte();
                    // A length byte of 0xff raises an exception instead of being read as 255.
                    if ((sOperand & 0xff) != 0xff)
                        operandSize = sOperand & 0xff;
                    else {
                        throw new IllegalStateException(
                                "Complex custom tab stops with tolerance encountered.");

                    }
                }
                break;
                default:
                    // Other variable-size opcodes use one unsigned length byte, from 0 to 255.
                    byte cb = stream.readByte();
                    operandSize = cb & 0xff;
                    break;
            }
        }

        return operandSize;
    }

    /**
     * Takes effect on the next applySprms call, and is copied to the nested reader each time a
     * nested block is applied.
     */
    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
