package com.belvovio.search.internal.c.a.t.private_.lzw;

import com.belvovio.search.internal.c.a.t.private_.io.OperationResult;

/*
 * Decoder of the LZW algorithm. Codes are read through readCode and expanded
 * with a string table; bytes that do not fit into the output array are kept
 * pending for the next call.
 */
public abstract class LzwDecoderBase extends LzwCodec {

    // Whether the first code is still to be read.
    private boolean firstCall = true;
    // Number of entries added to the table.
    private int entryCount;
    // Previously decoded code, -1 after a clear code.
    private int prevCode;
    // Offset that maps table indices to previous-code values.
    private int codeLimit;
    // Number of bytes of the last string still to be written.
    private int pendingCount;
    // Table index of the string with pending bytes.
    private int lastCode;
    // Table entries, excluding roots.
    private LzwEntry[] table;

    protected LzwDecoderBase(int tableBitsSize, int extraBitsSize) {
        super(tableBitsSize, extraBitsSize);
    }

    public void onStart() {
    }

    /**
     * Every slot gets an entry up front, so copyTo and copy never meet an empty slot.
     */
    private static LzwEntry[] createTable(int sizeValue) {
        LzwEntry[] table = new LzwEntry[sizeValue];
        for (int i = 0; i < sizeValue; i++) {
            table[i] = new LzwEntry();
        }
        return table;
    }

    /**
     * Decodes LZW codes into the output array.
     *
     * @param buffer the output array
     * @param bufPos the number of bytes to produce
     * @return the result; its value is the number of bytes written
     */
    public OperationResult decode(byte[] buffer, int bufPos) {
        // Indicates that the decoding process goes right.
        boolean isOK = true;
        String message = null;
        // A number of bytes written to the output array.
        int codeValue = 0;
        // The first code has to be the clear code, which builds the table, or the end code, which
        // yields no data.
        if (firstCall) {
            OperationResult response = readFirstCode().copy();
            if (!response.success) {
                isOK = false;
                message = response.message;
            } else {
                int inputCode = response.value;
                if (inputCode == getClearCode()) {
                    // The first code should be the clear code.
                    // Initializing a string table.
                    resetCodeBits();
                    // Codes are at most 12 bits wide, so the table has room for 4096 codes minus
                    // the roots, clear and end. For code size 8 that is 4096 - 258 = 3838 entries.
                    table = createTable(4096 - getFirstCode());
                    entryCount = 0;
                    prevCode = -1;
                    // prevCode values below codeLimit are root bytes, and values at or above it
                    // are codeLimit plus a table index. For code size 8, table index 5 is stored
                    // as 261.
                    codeLimit = 1 << getCodeSize();
                }// Return empty answer, our decoder is empty
                else if (inputCode == getEndCode()) {
                    // A stream that begins with the end code produces nothing, and a zero bufPos
                    // keeps the loop from running.
                    bufPos = 0;
                } else {
                    // Error in a format of input data.
                    isOK = false;
                    message = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
                }
            }
            // The end of the first call.
            firstCall = false;
        } else {
            int[] codeValuePtr = new int[]{codeValue};
            // Bytes left pending by the previous call are written before any new code is read.
            flushPending(buffer, codeValuePtr, bufPos);
            codeValue = codeValuePtr[0];
        }
        // Decoding operation
        if (isOK) {
            while (codeValue < bufPos) {
                // The width grows before the read because the decoder adds each entry one code
                // later than the encoder does.
                if (entryCount >= getTableLimit()) {
                    increaseCodeBits();
                }
                OperationResult response = readCode().copy();
                if (!response.success) {
                    isOK = false;
                    message = response.message;
                    break;
                }
                int inputCode = response.value;
                if (inputCode == getClearCode()) {
                    resetCodeBits();
                    // Creates the table when the first call ended on the end code and no table
                    // exists yet.
                    if (table == null) {
                        table = createTable(4096 - getFirstCode());
                        codeLimit = 1 << getCodeSize();
                    }
                    prevCode = -1;
                    entryCount = 0;
                    continue;
                }
                // End of frame has come
                if (inputCode == getEndCode()) {
                    // Decoding stops at the end code, so fewer bytes than bufPos may be returned.
                    break;
                }
                if (table == null) {
                    isOK = false;
                    message = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
                    break;
                }
                // the compressed code is from the alphabet
                if (inputCode < getClearCode()) {
                    // A root code is its own byte. An entry is then added for the previous string
                    // followed by this byte, unless prevCode is -1.
                    byte outputByte = buffer[codeValue++] = (byte) (inputCode);
                    int[] entryCountPtr = new int[]{entryCount};
                    addEntry(outputByte, table, entryCountPtr, prevCode, codeLimit);
                    entryCount = entryCountPtr[0];
                    prevCode = inputCode;
                }// the code is in the table
                else {
                    byte outputByte;
                    // After this branch prevCode becomes codeLimit + tableIndex, the form addEntry
                    // expects for a table entry.
                    int tableIndex = inputCode - getFirstCode();
                    // A known code: write its string and add a new entry. Bytes that do not
                    // fit into the output array stay pending.
                    if (tableIndex < entryCount) {
                        int[] bytesWrittenPtr = new int[]{codeValue};
                        outputByte = outputString(tableIndex, buffer, bytesWrittenPtr, bufPos);
                        codeValue = bytesWrittenPtr[0];
                        int[] entryCountPtr = new int[]{entryCount};
                        addEntry(outputByte, table, entryCountPtr, prevCode, codeLimit);
                        entryCount = entryCountPtr[0];
                    } else {
                        // The code names the entry that is only now being added. Its string is the
                        // previous string plus that string's first byte.
                        tableIndex = entryCount;
                        // The code refers to the entry that is being added right now; it is
                        // built from the previous string and that string's first byte.
                        if (prevCode >= codeLimit) {
                            LzwEntry tempEntryValue = table[prevCode - codeLimit].copy();
                            int[] entryCountPtr = new int[]{entryCount};
                            addEntry(tempEntryValue.firstByte, table, entryCountPtr, prevCode, codeLimit);
                            entryCount = entryCountPtr[0];
                        }// The previous code is a root, so its string is a single byte.
                        else {
                            // prevCode is -1 right after a clear code, so there is no previous
                            // string to build the entry from.
                            if (prevCode < 0) {
                                isOK = false;
                                message = "The first compressed code is incorrect. String table is not created yet.";
                                break;
                            } else {
                                int[] entryCountPtr = new int[]{entryCount};
                                // For a root prefix, the first byte of its string is the root
                                // value itself.
                                addEntry((byte) prevCode, table, entryCountPtr, prevCode, codeLimit);
                                entryCount = entryCountPtr[0];
                            }
                        }
                        // Write the string of the new entry to the output array.
                        int[] codeValuePtr2 = new int[]{codeValue};
                        outputString(entryCount - 1, buffer, codeValuePtr2, bufPos);
                        codeValue = codeValuePtr2[0];
                    }
                    // Store current code to cross-check it in the next time.
                    prevCode = codeLimit + tableIndex;
                }
            }
        }
        OperationResult response = new OperationResult();
        response.success = isOK;
        response.value = codeValue;
        response.message = message;
        return response;
    }

    protected OperationResult readFirstCode() {
        return readCode().copy();
    }

    protected abstract OperationResult readCode();

    /**
     * Appends an entry for prefix plus nextByte. Nothing is added once the table is full, or when
     * the prefix is -1.
     */
    private static void addEntry(byte nextByte, LzwEntry[] myEncoderStringTable,
            int[] tableCounter, int currentCodeValue, int codeBase) {
        // If there is a place in array.
        if (tableCounter[0] < myEncoderStringTable.length) {
            // The previous code refers to a table entry.
            if (currentCodeValue >= codeBase) {
                int currentCode = currentCodeValue - codeBase;
                LzwEntry tempEntryValue = myEncoderStringTable[currentCode].copy();
                LzwEntry nextEntry = new LzwEntry();
                nextEntry.value = nextByte;
                nextEntry.length = tempEntryValue.length + 1;
                // prefixOffset is the distance back to the prefix. For example, a new entry at
                // index 10 with its prefix at index 4 gets offset 6.
                nextEntry.prefixOffset = tableCounter[0] - currentCode;
                nextEntry.firstByte = tempEntryValue.firstByte;
                nextEntry.copyTo(myEncoderStringTable[tableCounter[0]++]);
            } // Case of a code from the alphabet.
            else if (currentCodeValue >= 0) {
                LzwEntry nextEntry = new LzwEntry();
                nextEntry.value = nextByte;
                // The offset is chosen so that stepping back from the new entry lands below zero,
                // which ends the chain walk. For example, index 10 with root 3 gives 10 - 14 = -4.
                nextEntry.prefixOffset = tableCounter[0] + currentCodeValue + 1;
                // A root plus one byte is two bytes long, and length holds the byte count minus
                // one.
                nextEntry.length = 1;
                // In a case of entry with only one byte the byte is written to the FirstSymbol
                // field.
                nextEntry.firstByte = (byte) currentCodeValue;
                nextEntry.copyTo(myEncoderStringTable[tableCounter[0]++]);
            }
        }
    }

    /**
     * Finishes writing the string that did not fit last time, walking back from its end. Bytes
     * that still do not fit stay pending, and their count is kept in counter.
     */
    private void flushPending(byte[] buffer, int[] bufferPos, int bufPos) {
        if (pendingCount > 0) {
            int j;
            LzwEntry tempEntry = table[lastCode].copy();
            int counter = 0;
            // Writing string to the array. The string should be written from its end.
            j = lastCode;
            while (pendingCount > bufPos) {
                pendingCount--;
                j -= tempEntry.prefixOffset;
                counter++;
                // if the pointer of current entry is from root, all the string till the Root is done.
                if (j < 0) {
                    break;
                }
                table[j].copyTo(tempEntry);
            }
            bufferPos[0] = pendingCount - 1;
            while (bufferPos[0] >= 0) {
                buffer[bufferPos[0]--] = tempEntry.value;
                j -= tempEntry.prefixOffset;
                if (j < 0) {
                    break;
                }
                table[j].copyTo(tempEntry);
            }
            bufferPos[0] = pendingCount;
            pendingCount = counter;
        }
    }

    /**
     * Writes the string of the given entry from bufferPos[0] onward, back to front, and returns
     * its first byte. Bytes that would land at or past bufPos are not written but counted in
     * pendingCount. For example, a 5-byte string at position 8 with bufPos 10 writes two bytes and
     * leaves three pending.
     */
    private byte outputString(int code, byte[] buffer, int[] bufferPos, int bufPos) {
        int j = code;
        LzwEntry tempEntry = table[j].copy();
        int i = bufferPos[0] + tempEntry.length;
        int codeLength = tempEntry.length + 1;
        // if the entry length is greater than the remain space of the output buffer.
        if (i >= bufPos) {
            pendingCount = i - bufPos + 1;
            codeLength -= pendingCount;
            lastCode = j;
            while (i >= bufPos) {
                i--;           //walk to the next string symbol
                j -= tempEntry.prefixOffset;
                // if the pointer of current entry is from root
                if (j < 0) {
                    break;
                }
                table[j].copyTo(tempEntry);
            }
        } else {
            pendingCount = 0;
            buffer[i--] = tempEntry.value;
            j -= tempEntry.prefixOffset;
        }
        while (j >= 0) {
            table[j].copyTo(tempEntry);
            buffer[i--] = tempEntry.value;
            j -= tempEntry.prefixOffset;
        }
        // The walk stops below the first entry, whose first byte exists only in firstByte, so that
        // byte is written here.
        buffer[bufferPos[0]] = tempEntry.firstByte;
        // Advances only by the bytes actually written, not counting any that stay pending.
        bufferPos[0] += codeLength;
        return tempEntry.firstByte;
    }
}
