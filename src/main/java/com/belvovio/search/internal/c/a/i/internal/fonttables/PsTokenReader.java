/*
 * Decodes the token at the current position of a DICT byte stream. It classifies the first byte,
 * decodes integer and nibble-packed real operands, maps one- and two-byte operators to names, and
 * encodes integers in a fixed five-byte form. Each read method starts on the token's first byte
 * and leaves position on its last byte, which PsOperandProcessor relies on when copying raw bytes.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;

class PsTokenReader extends PsToken {

    // reads tokens of a PostScript font program
    public PsTokenReader(PsScanner scanner) {
        super(scanner);
    }

    public int tokenType() {
        byte type = buffer.byteAt(position);
        // Bytes 28, 29 and 32 to 254 begin integers, 30 begins a real, and everything else,
        // including 31 and 255, is treated as an operator.
        if ((((type & 0xff) >= 28) && ((type & 0xff) <= 29)) || (((type & 0xff) >= 32) && ((type & 0xff) <= 254))) {
            return 1;
        } else if (type == 30) {
            return 2;
        } else {
            return 0;
        }
    }

    public int readInt() {
        byte token = buffer.byteAt(position);
        // 28 introduces a signed 16-bit big-endian value; the short cast sign-extends it, so 0xFF
        // 0xFE gives -2.
        if (token == 28) {
            if (position + 2 < buffer.length()) {
                return (short) ((buffer.byteAt(++position) & 0xff) << 8 | buffer.byteAt(++position) & 0xff);
            }
        } else if (token == 29) {
            // 29 introduces a 32-bit big-endian value, the form encodeInt produces.
            if (position + 4 < buffer.length()) {
                return (buffer.byteAt(++position) & 0xff) << 24 | (buffer.byteAt(++position) & 0xff) << 16
                        | (buffer.byteAt(++position) & 0xff) << 8 | buffer.byteAt(++position) & 0xff;
            }
        } else {
            // Single-byte form: 139 gives 0, 32 gives -107, and 246 gives 107.
            if ((token & 0xff) <= 246) {
                return (token & 0xff) - 139;
            }
            if ((token & 0xff) <= 250) {
                if (position + 1 < buffer.length()) {
                    // Example: 247, 0 gives 108, and 250, 255 gives 3 * 256 + 255 + 108 = 1131.
                    return ((token & 0xff) - 247) * 256 + (buffer.byteAt(++position) & 0xff) + 108;
                }
            } else if ((token & 0xff) <= 254) {
                if (position + 1 < buffer.length()) {
                    // Mirror of the range above: 251, 0 gives -108, and 254, 255 gives -1131.
                    return -(((token & 0xff) - 251) * 256) - (buffer.byteAt(++position) & 0xff) - 108;
                }
            }
        }
        // A truncated integer yields 0 and leaves position on the prefix byte.
        return 0;
    }

    public double readReal() {
        // Skips the prefix byte 30; the digits start in the following byte.
        byte b = buffer.byteAt(++this.position);

        TextBuffer sb = new TextBuffer();

        boolean done = false;

        boolean firstNibble = true;
        byte nibble = 0;

        while (!(done)) {
            // Get the nibble to use.

            if (firstNibble) {
                // Each byte holds two nibbles, and the high one is read first.
                nibble = (byte) ((b & 0xff) >> 4);
            } else {
                nibble = (byte) (b & 0xff & 0b00001111);
            }

            if (((nibble & 0xff) >= 0) && ((nibble & 0xff) <= 9)) {
                sb.appendByte(nibble);
            } else {
                switch (nibble) {
                    case 10: // .
                        // Uses the default culture's separator so that DoubleParser, given the
                        // same culture, reads it back as the decimal point.
                        sb.appendString(Culture.getDefault().getNumberFormat().getDecimalSeparator());
                        break;

                    case 11: // E
                        sb.appendString("E");
                        break;

                    case 12: // E-
                        sb.appendString("E-");
                        break;

                    case 14: // -
                        sb.appendString("-");
                        break;

                    case 15: // EOD
                        done = true;
                        break;

                    // Nibble 13, and any value not matched above, adds nothing to the text.
                    default:
                        break;

                }
            }

            if (done) {
                break;
            }

            // The next byte is fetched only after both nibbles are consumed, so position ends on
            // the byte holding the terminating nibble.
            firstNibble = (firstNibble == false);

            if (firstNibble) {
                b = buffer.byteAt(++this.position);
            }
        }

        // Example: 30, 0x1A, 0x5F builds "1.5" and returns 1.5, with position left on 0x5F.
        return DoubleParser.parse(sb.toString(), Culture.getDefault());
    }

    public String readOperatorName() {
        byte op = buffer.byteAt(position);
        // Any byte above 31 throws, for example 255, which tokenType still classifies as an
        // operator.
        if ((op & 0xff) > 31) {
            throw new PsFormatException("Unexpected PS object type in PS program.");
        }

        switch (op) {
            case 0:
                return "version";
            case 1:
                return "Notice";
            case 2:
                return "FullName";
            case 3:
                return "FamilyName";
            case 4:
                return "Weight";
            case 5:
                return "FontBBox";

            case 12:
                // The escape consumes a second byte and leaves position on it; with no byte after
                // it, "N/A" is returned and position stays on the 12.
                if (position + 1 < buffer.length()) {
                    position++;
                    switch (buffer.byteAt(position) & 0xff) {
                        case 0:
                            return "Copyright";
                        case 1:
                            return "isFixedPitch";
                        case 2:
                            return "ItalicAngle";
                        case 3:
                            return "UnderlinePosition";
                        case 4:
                            return "UnderlineThickness";
                        case 5:
                            return "PaintType";
                        case 6:
                            return "CharstringType";
                        case 7:
                            return "FontMatrix";
                        case 8:
                            return "StrokeWidth";
                        case 20:
                            return "SyntheticBase";
                        case 21:
                            return "PostScript";
                        case 22:
                            return "BaseFontName";
                        case 23:
                            return "BaseFontBlend";
                        case 30:
                            return "ROS";
                        case 31:
                            return "CIDFontVersion";
                        case 32:
                            return "CIDFontRevision";
                        case 33:
                            return "CIDFontType";
                        case 34:
                            return "CIDCount";
                        case 35:
                            return "UIDBase";
                        case 36:
                            return "FDArray";
                        case 37:
                            return "FDSelect";
                        case 38:
                            return "FontName";

                        default:
                            // "N/A" matches none of the names in the interpreter's table, so such
                            // operators are dispatched to its default case.
                            return "N/A";

                    }
                } else {
                    return "N/A";
                }

            case 13:
                return "UniqueID";
            case 14:
                return "XUID";
            case 15:
                return "charset";
            case 16:
                return "Encoding";
            case 17:
                return "CharStrings";
            case 18:
                return "Private";
            default:
                return "N/A";

        }
    }

    public static byte[] encodeInt(int value) {
        // Always five bytes, prefix 29 plus big-endian value, so the encoded size does not depend
        // on the value; 300 gives 29, 0, 0, 1, 44.
        byte[] b = new byte[5];
        b[0] = 29;
        b[1] = (byte) (value >> 24);
        b[2] = (byte) (value >> 16);
        b[3] = (byte) (value >> 8);
        b[4] = (byte) value;
        return b;
    }
}
