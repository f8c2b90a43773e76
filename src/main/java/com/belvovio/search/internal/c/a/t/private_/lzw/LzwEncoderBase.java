package com.belvovio.search.internal.c.a.t.private_.lzw;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.buffers.BufferProcessor;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;

/*
 * Encoder of the LZW algorithm. The string table is kept as a hash table and
 * codes are passed to emitCode.
 */
public abstract class LzwEncoderBase extends LzwCodec {

    // Receives the encoded data.
    private final BufferProcessor bufferProcessor;
    // Number of entries added to the table; -1 until encoding is started.
    private int entryCount = -1;
    // Clear code value.
    private int clearCode2;
    // Whether the clear code and the first byte have been processed.
    private boolean started;
    // String table; each prefix owns a row of endCode2 slots.
    private int[] hashTable;
    // End code value, also used as the row width of the table.
    private int endCode2;
    // Index of the next free row in the table.
    private int nextFreeSlot;
    // Row index of the current prefix.
    private int currentPrefix;


    protected LzwEncoderBase(BufferProcessor bufferProcessor, int tableBitsSize, int extraQuant) {
        super(tableBitsSize, extraQuant);
        if (bufferProcessor == null) {
            throw new ArgumentNullException("bufferProcessor");
        }
        this.bufferProcessor = bufferProcessor;
    }


    protected BufferProcessor getBufferProcessor() {
        return bufferProcessor;
    }

    /**
     * Must be called before encode, because it builds the table and sets entryCount from -1 to 0.
     */
    public void startEncoding() {
        // LZW encoding has been started with one-bit greater code size.
        setCodeBits(getCodeSize() + 1);
        // codeSize is unchanged since construction, so these equal getClearCode() and
        // getEndCode().
        clearCode2 = 1 << (getCodeSize());
        endCode2 = clearCode2 + 1;
        resetTable();
        initTableLimit();
        started = false;
    }

    /**
     * Emits the code of the current prefix.
     */
    public void flushCode(int code) {
        emitCode(hashTable[currentPrefix]);
    }

    /**
     * Encodes the given bytes.
     *
     * @param values the input bytes
     * @param size   the number of bytes to encode
     */
    public void encode(byte[] values, int size) {
        if (values == null) {
            throw new ArgumentNullException("values");
        }
        if (entryCount == -1) {
            throw new IllegalArgumentException("LzwCompressorException:StartEncoding method was not called first.");
        }
        if (size > 0) {
            int i = 0;
            // The clear code precedes all data, and the first byte becomes the current prefix
            // without producing a code.
            if (!started) {
                // If encoding was not started yet, write the first code
                emitCode(getClearCode());
                // And read the first char value of current prefix
                currentPrefix = (values[i] & 0xff) * endCode2;
                i++;
                started = true;
            }
            while (i < size) {
                // reading the current char value
                int c = values[i] & 0xff;
                // Slot c + 1 of the prefix row holds the relative offset to the row of prefix + c,
                // where 0 means the string is not known yet. Entry n is given row clearCode2 + n,
                // which lies past every existing row, so a stored offset is never 0.
                int hashValue = currentPrefix + (c + 1);

                // if there is no next prefix
                if (hashTable[hashValue] == 0) {
                    // stores the relative index of nextFreeSlot
                    hashTable[hashValue] = nextFreeSlot - hashValue;
                    // write new prefix
                    hashTable[nextFreeSlot] = (getFirstCode() + entryCount++);
                    // increase nextFreeSlot to next the prefix value
                    nextFreeSlot = (clearCode2 + entryCount) * endCode2;
                    // send the current prefix to encoder
                    emitCode(hashTable[currentPrefix]);
                    if (entryCount > getTableLimit())// need to readjust current table limit
                    {
                        increaseCodeBits();
                    }
                    // At 12 bits with the table full, a clear code tells the decoder to reset, and
                    // both sides start again at the initial width.
                    if ((getCurrentBits() == 12) && (entryCount == getTableLimit()))      // last code is in use, catches 12 bit limit
                    {
                        // send the clearCode command to the decoder
                        emitCode(getClearCode());
                        // reset Bits in a code
                        resetCodeBits();
                        // reset the table
                        resetTable();
                    }
                    //changes the current prefix to the char
                    currentPrefix = c * endCode2;
                } else {
                    // if there is a next prefix char then change the current prefix to this value
                    currentPrefix = hashValue + hashTable[hashValue];
                }
                i++;
            }
        }
    }

    /**
     * The table is made of rows endCode2 ints wide. Slot 0 of a row holds the code for that
     * prefix, and slots 1 to endCode2 - 1 hold links for each following byte. There are 4095 rows,
     * for example 4095 × 257 ints for code size 8.
     */
    private void resetTable() {
        if (this.hashTable == null) {
            this.hashTable = new int[endCode2 * 4095];
        }
        else {
            SystemArray.clear(hashTable, 0, hashTable.length);
        }

        // root entries hold their own byte value
        for (int i = 0; i < clearCode2; i++) {
            // A root row's code is the byte value itself, so root byte 3 has code 3 at index 3 ×
            // endCode2.
            hashTable[(i * endCode2)] = i;
        }
        entryCount = 0;
        nextFreeSlot = clearCode2 * endCode2;
    }

    /**
     * Writes a code to the output.
     */
    protected abstract void emitCode(int code);

}
