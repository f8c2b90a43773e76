/*
 * Implements the single-byte code page 875 with two static maps built at class load: byteToChar
 * holds all 256 byte values, and charToByte is its inverse. Decoding looks the unsigned byte up in
 * byteToChar. Encoding first tries charToByte. For chars that map lacks, a switch sends a few
 * extra chars, mostly values from 0xFF01 to 0xFF5E, to a byte that already decodes to a related
 * lower value. Everything else gets 0x6F, the byte chosen for 0x003F. Encoding is therefore
 * many-to-one and does not always round-trip.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import java.util.HashMap;
import java.util.Map;

public class Cp875Encoding extends CodePageEncoding {
    /**
     * Keys are the unsigned byte values 0x00 to 0xFF, each present exactly once, so decodeByte
     * always finds an entry; values are UTF-16 code units.
     */
    static HashMap<Integer, Integer> byteToChar = new HashMap<>();
    /**
     * Filled only from byteToChar by the loop at the end of the static block; keys are char values
     * and values are the byte to emit, held as an int in 0..255.
     */
    static HashMap<Integer, Integer> charToByte = new HashMap<>();
    static {
        // Each put maps one byte to one char. Seven bytes share the value 0x003F (0x6F, 0xDC,
        // 0xE1, 0xEC, 0xED, 0xFC, 0xFD), which is why the inverse needs a rule for that value.
        byteToChar.put(0x00, 0x0000);
        byteToChar.put(0x01, 0x0001);
        byteToChar.put(0x02, 0x0002);
        byteToChar.put(0x03, 0x0003);
        byteToChar.put(0x04, 0x009C);
        byteToChar.put(0x05, 0x0009);
        byteToChar.put(0x06, 0x0086);
        byteToChar.put(0x07, 0x007F);
        byteToChar.put(0x08, 0x0097);
        byteToChar.put(0x09, 0x008D);
        byteToChar.put(0x0A, 0x008E);
        byteToChar.put(0x0B, 0x000B);
        byteToChar.put(0x0C, 0x000C);
        byteToChar.put(0x0D, 0x000D);
        byteToChar.put(0x0E, 0x000E);
        byteToChar.put(0x0F, 0x000F);
        byteToChar.put(0x10, 0x0010);
        byteToChar.put(0x11, 0x0011);
        byteToChar.put(0x12, 0x0012);
        byteToChar.put(0x13, 0x0013);
        byteToChar.put(0x14, 0x009D);
        byteToChar.put(0x15, 0x0085);
        byteToChar.put(0x16, 0x0008);
        byteToChar.put(0x17, 0x0087);
        byteToChar.put(0x18, 0x0018);
        byteToChar.put(0x19, 0x0019);
        byteToChar.put(0x1A, 0x0092);
        byteToChar.put(0x1B, 0x008F);
        byteToChar.put(0x1C, 0x001C);
        byteToChar.put(0x1D, 0x001D);
        byteToChar.put(0x1E, 0x001E);
        byteToChar.put(0x1F, 0x001F);
        byteToChar.put(0x20, 0x0080);
        byteToChar.put(0x21, 0x0081);
        byteToChar.put(0x22, 0x0082);
        byteToChar.put(0x23, 0x0083);
        byteToChar.put(0x24, 0x0084);
        byteToChar.put(0x25, 0x000A);
        byteToChar.put(0x26, 0x0017);
        byteToChar.put(0x27, 0x001B);
        byteToChar.put(0x28, 0x0088);
        byteToChar.put(0x29, 0x0089);
        byteToChar.put(0x2A, 0x008A);
        byteToChar.put(0x2B, 0x008B);
        byteToChar.put(0x2C, 0x008C);
        byteToChar.put(0x2D, 0x0005);
        byteToChar.put(0x2E, 0x0006);
        byteToChar.put(0x2F, 0x0007);
        byteToChar.put(0x30, 0x0090);
        byteToChar.put(0x31, 0x0091);
        byteToChar.put(0x32, 0x0016);
        byteToChar.put(0x33, 0x0093);
        byteToChar.put(0x34, 0x0094);
        byteToChar.put(0x35, 0x0095);
        byteToChar.put(0x36, 0x0096);
        byteToChar.put(0x37, 0x0004);
        byteToChar.put(0x38, 0x0098);
        byteToChar.put(0x39, 0x0099);
        byteToChar.put(0x3A, 0x009A);
        byteToChar.put(0x3B, 0x009B);
        byteToChar.put(0x3C, 0x0014);
        byteToChar.put(0x3D, 0x0015);
        byteToChar.put(0x3E, 0x009E);
        byteToChar.put(0x3F, 0x001A);
        byteToChar.put(0x40, 0x0020);
        byteToChar.put(0x41, 0x0391);
        byteToChar.put(0x42, 0x0392);
        byteToChar.put(0x43, 0x0393);
        byteToChar.put(0x44, 0x0394);
        byteToChar.put(0x45, 0x0395);
        byteToChar.put(0x46, 0x0396);
        byteToChar.put(0x47, 0x0397);
        byteToChar.put(0x48, 0x0398);
        byteToChar.put(0x49, 0x0399);
        byteToChar.put(0x4A, 0x005B);
        byteToChar.put(0x4B, 0x002E);
        byteToChar.put(0x4C, 0x003C);
        byteToChar.put(0x4D, 0x0028);
        byteToChar.put(0x4E, 0x002B);
        byteToChar.put(0x4F, 0x0021);
        byteToChar.put(0x50, 0x0026);
        byteToChar.put(0x51, 0x039A);
        byteToChar.put(0x52, 0x039B);
        byteToChar.put(0x53, 0x039C);
        byteToChar.put(0x54, 0x039D);
        byteToChar.put(0x55, 0x039E);
        byteToChar.put(0x56, 0x039F);
        byteToChar.put(0x57, 0x03A0);
        byteToChar.put(0x58, 0x03A1);
        byteToChar.put(0x59, 0x03A3);
        byteToChar.put(0x5A, 0x005D);
        byteToChar.put(0x5B, 0x0024);
        byteToChar.put(0x5C, 0x002A);
        byteToChar.put(0x5D, 0x0029);
        byteToChar.put(0x5E, 0x003B);
        byteToChar.put(0x5F, 0x005E);
        byteToChar.put(0x60, 0x002D);
        byteToChar.put(0x61, 0x002F);
        byteToChar.put(0x62, 0x03A4);
        byteToChar.put(0x63, 0x03A5);
        byteToChar.put(0x64, 0x03A6);
        byteToChar.put(0x65, 0x03A7);
        byteToChar.put(0x66, 0x03A8);
        byteToChar.put(0x67, 0x03A9);
        byteToChar.put(0x68, 0x03AA);
        byteToChar.put(0x69, 0x03AB);
        byteToChar.put(0x6A, 0x007C);
        byteToChar.put(0x6B, 0x002C);
        byteToChar.put(0x6C, 0x0025);
        byteToChar.put(0x6D, 0x005F);
        byteToChar.put(0x6E, 0x003E);
        byteToChar.put(0x6F, 0x003F);
        byteToChar.put(0x70, 0x00A8);
        byteToChar.put(0x71, 0x0386);
        byteToChar.put(0x72, 0x0388);
        byteToChar.put(0x73, 0x0389);
        byteToChar.put(0x74, 0x00A0);
        byteToChar.put(0x75, 0x038A);
        byteToChar.put(0x76, 0x038C);
        byteToChar.put(0x77, 0x038E);
        byteToChar.put(0x78, 0x038F);
        byteToChar.put(0x79, 0x0060);
        byteToChar.put(0x7A, 0x003A);
        byteToChar.put(0x7B, 0x0023);
        byteToChar.put(0x7C, 0x0040);
        byteToChar.put(0x7D, 0x0027);
        byteToChar.put(0x7E, 0x003D);
        byteToChar.put(0x7F, 0x0022);
        byteToChar.put(0x80, 0x0385);
        byteToChar.put(0x81, 0x0061);
        byteToChar.put(0x82, 0x0062);
        byteToChar.put(0x83, 0x0063);
        byteToChar.put(0x84, 0x0064);
        byteToChar.put(0x85, 0x0065);
        byteToChar.put(0x86, 0x0066);
        byteToChar.put(0x87, 0x0067);
        byteToChar.put(0x88, 0x0068);
        byteToChar.put(0x89, 0x0069);
        byteToChar.put(0x8A, 0x03B1);
        byteToChar.put(0x8B, 0x03B2);
        byteToChar.put(0x8C, 0x03B3);
        byteToChar.put(0x8D, 0x03B4);
        byteToChar.put(0x8E, 0x03B5);
        byteToChar.put(0x8F, 0x03B6);
        byteToChar.put(0x90, 0x00B0);
        byteToChar.put(0x91, 0x006A);
        byteToChar.put(0x92, 0x006B);
        byteToChar.put(0x93, 0x006C);
        byteToChar.put(0x94, 0x006D);
        byteToChar.put(0x95, 0x006E);
        byteToChar.put(0x96, 0x006F);
        byteToChar.put(0x97, 0x0070);
        byteToChar.put(0x98, 0x0071);
        byteToChar.put(0x99, 0x0072);
        byteToChar.put(0x9A, 0x03B7);
        byteToChar.put(0x9B, 0x03B8);
        byteToChar.put(0x9C, 0x03B9);
        byteToChar.put(0x9D, 0x03BA);
        byteToChar.put(0x9E, 0x03BB);
        byteToChar.put(0x9F, 0x03BC);
        byteToChar.put(0xA0, 0x00B4);
        byteToChar.put(0xA1, 0x007E);
        byteToChar.put(0xA2, 0x0073);
        byteToChar.put(0xA3, 0x0074);
        byteToChar.put(0xA4, 0x0075);
        byteToChar.put(0xA5, 0x0076);
        byteToChar.put(0xA6, 0x0077);
        byteToChar.put(0xA7, 0x0078);
        byteToChar.put(0xA8, 0x0079);
        byteToChar.put(0xA9, 0x007A);
        byteToChar.put(0xAA, 0x03BD);
        byteToChar.put(0xAB, 0x03BE);
        byteToChar.put(0xAC, 0x03BF);
        byteToChar.put(0xAD, 0x03C0);
        byteToChar.put(0xAE, 0x03C1);
        byteToChar.put(0xAF, 0x03C3);
        byteToChar.put(0xB0, 0x00A3);
        byteToChar.put(0xB1, 0x03AC);
        byteToChar.put(0xB2, 0x03AD);
        byteToChar.put(0xB3, 0x03AE);
        byteToChar.put(0xB4, 0x03CA);
        byteToChar.put(0xB5, 0x03AF);
        byteToChar.put(0xB6, 0x03CC);
        byteToChar.put(0xB7, 0x03CD);
        byteToChar.put(0xB8, 0x03CB);
        byteToChar.put(0xB9, 0x03CE);
        byteToChar.put(0xBA, 0x03C2);
        byteToChar.put(0xBB, 0x03C4);
        byteToChar.put(0xBC, 0x03C5);
        byteToChar.put(0xBD, 0x03C6);
        byteToChar.put(0xBE, 0x03C7);
        byteToChar.put(0xBF, 0x03C8);
        byteToChar.put(0xC0, 0x007B);
        byteToChar.put(0xC1, 0x0041);
        byteToChar.put(0xC2, 0x0042);
        byteToChar.put(0xC3, 0x0043);
        byteToChar.put(0xC4, 0x0044);
        byteToChar.put(0xC5, 0x0045);
        byteToChar.put(0xC6, 0x0046);
        byteToChar.put(0xC7, 0x0047);
        byteToChar.put(0xC8, 0x0048);
        byteToChar.put(0xC9, 0x0049);
        byteToChar.put(0xCA, 0x00AD);
        byteToChar.put(0xCB, 0x03C9);
        byteToChar.put(0xCC, 0x0390);
        byteToChar.put(0xCD, 0x03B0);
        byteToChar.put(0xCE, 0x2018);
        byteToChar.put(0xCF, 0x2015);
        byteToChar.put(0xD0, 0x007D);
        byteToChar.put(0xD1, 0x004A);
        byteToChar.put(0xD2, 0x004B);
        byteToChar.put(0xD3, 0x004C);
        byteToChar.put(0xD4, 0x004D);
        byteToChar.put(0xD5, 0x004E);
        byteToChar.put(0xD6, 0x004F);
        byteToChar.put(0xD7, 0x0050);
        byteToChar.put(0xD8, 0x0051);
        byteToChar.put(0xD9, 0x0052);
        byteToChar.put(0xDA, 0x00B1);
        byteToChar.put(0xDB, 0x00BD);
        byteToChar.put(0xDC, 0x003F);
        byteToChar.put(0xDD, 0x0387);
        byteToChar.put(0xDE, 0x2019);
        byteToChar.put(0xDF, 0x00A6);
        byteToChar.put(0xE0, 0x005C);
        byteToChar.put(0xE1, 0x003F);
        byteToChar.put(0xE2, 0x0053);
        byteToChar.put(0xE3, 0x0054);
        byteToChar.put(0xE4, 0x0055);
        byteToChar.put(0xE5, 0x0056);
        byteToChar.put(0xE6, 0x0057);
        byteToChar.put(0xE7, 0x0058);
        byteToChar.put(0xE8, 0x0059);
        byteToChar.put(0xE9, 0x005A);
        byteToChar.put(0xEA, 0x00B2);
        byteToChar.put(0xEB, 0x00A7);
        byteToChar.put(0xEC, 0x003F);
        byteToChar.put(0xED, 0x003F);
        byteToChar.put(0xEE, 0x00AB);
        byteToChar.put(0xEF, 0x00AC);
        byteToChar.put(0xF0, 0x0030);
        byteToChar.put(0xF1, 0x0031);
        byteToChar.put(0xF2, 0x0032);
        byteToChar.put(0xF3, 0x0033);
        byteToChar.put(0xF4, 0x0034);
        byteToChar.put(0xF5, 0x0035);
        byteToChar.put(0xF6, 0x0036);
        byteToChar.put(0xF7, 0x0037);
        byteToChar.put(0xF8, 0x0038);
        byteToChar.put(0xF9, 0x0039);
        byteToChar.put(0xFA, 0x00B3);
        byteToChar.put(0xFB, 0x00A9);
        byteToChar.put(0xFC, 0x003F);
        byteToChar.put(0xFD, 0x003F);
        byteToChar.put(0xFE, 0x00BB);
        byteToChar.put(0xFF, 0x009F);
        // Inverts the table by putting each char's byte. HashMap iteration order is unspecified
        // and 0x003F is reached from seven bytes, so without the ternary its byte would depend on
        // which entry came last. Forcing 0x6F fixes it: 0xDC and 0x6F both decode to 0x003F, yet
        // 0x003F always encodes to 0x6F.
        for (Map.Entry<Integer, Integer> pair : byteToChar.entrySet()) {
            charToByte.put(pair.getValue(), pair.getValue() == 0x003F ? 0x006F : pair.getKey());
        }
    }

    /**
     * Passes the code page number 875 to the CodePageEncoding constructor; all mapping data is
     * static and shared by every instance.
     */
    public Cp875Encoding() {
        super(875);
    }

    /**
     * Maps one UTF-16 unit to one byte in three steps: the charToByte lookup, then the switch for
     * known extra chars, then 0x6F for anything else. For example, 0x0041 is in charToByte (from
     * byte 0xC1) and returns 0xC1 as the byte -63. 0xFF21 is not, so the switch also gives 0xC1.
     * 0x4E00 matches nothing and returns 0x6F.
     */
    @Override
    protected byte encodeChar(char unicode) {

        // The lookup runs first, so a switch case only matters for chars that no byte decodes to.
        // The cast to int is needed because a char would box to Character and never equal an
        // Integer key.
        if (charToByte.containsKey((int) unicode)) {
            return charToByte.get((int) unicode).byteValue();
        }
        // Default for chars with no mapping: 0x6F, the same byte charToByte assigns to 0x003F, so
        // unmapped input encodes as that substitution byte.
        int value = 0x006F;
        switch (unicode) {
            // 0x0178 goes to 0xE8, which decodes to 0x0059, so decoding gives back 0x0059 and not
            // 0x0178.
            case (char) 0x0178: {
                value = 0x00e8;
                break;
            }
            // 0x03D5 goes to 0xBD, the byte that decodes to 0x03C6.
            case (char) 0x03D5: {
                value = 0x00bd;
                break;
            }
            // From here through 0xFF5E, each case maps a char to the byte whose byteToChar value
            // is 0xFEE0 lower. For 0xFF01, 0xFF01 - 0xFEE0 = 0x0021, and byte 0x4F decodes to
            // 0x0021.
            case (char) 0xFF01: {
                value = 0x004f;
                break;
            }
            case (char) 0xFF02: {
                value = 0x007f;
                break;
            }
            case (char) 0xFF03: {
                value = 0x007b;
                break;
            }
            case (char) 0xFF04: {
                value = 0x005b;
                break;
            }
            case (char) 0xFF05: {
                value = 0x006c;
                break;
            }
            case (char) 0xFF06: {
                value = 0x0050;
                break;
            }
            case (char) 0xFF07: {
                value = 0x007d;
                break;
            }
            case (char) 0xFF08: {
                value = 0x004d;
                break;
            }
            case (char) 0xFF09: {
                value = 0x005d;
                break;
            }
            case (char) 0xFF0A: {
                value = 0x005c;
                break;
            }
            case (char) 0xFF0B: {
                value = 0x004e;
                break;
            }
            case (char) 0xFF0C: {
                value = 0x006b;
                break;
            }
            case (char) 0xFF0D: {
                value = 0x0060;
                break;
            }
            case (char) 0xFF0E: {
                value = 0x004b;
                break;
            }
            // 0xFF0F - 0xFEE0 = 0x002F, held by byte 0x61; the neighbouring 0xFF0E goes to 0x4B
            // for 0x002E, so adjacent chars can land on distant bytes.
            case (char) 0xFF0F: {
                value = 0x0061;
                break;
            }
            // Digits 0xFF10 to 0xFF19 go to 0xF0 to 0xF9, which decode to 0x0030 to 0x0039. For
            // example, 0xFF15 - 0xFEE0 = 0x0035, which comes from byte 0xF5.
            case (char) 0xFF10: {
                value = 0x00f0;
                break;
            }
            case (char) 0xFF11: {
                value = 0x00f1;
                break;
            }
            case (char) 0xFF12: {
                value = 0x00f2;
                break;
            }
            case (char) 0xFF13: {
                value = 0x00f3;
                break;
            }
            case (char) 0xFF14: {
                value = 0x00f4;
                break;
            }
            case (char) 0xFF15: {
                value = 0x00f5;
                break;
            }
            case (char) 0xFF16: {
                value = 0x00f6;
                break;
            }
            case (char) 0xFF17: {
                value = 0x00f7;
                break;
            }
            case (char) 0xFF18: {
                value = 0x00f8;
                break;
            }
            case (char) 0xFF19: {
                value = 0x00f9;
                break;
            }
            case (char) 0xFF1A: {
                value = 0x007a;
                break;
            }
            case (char) 0xFF1B: {
                value = 0x005e;
                break;
            }
            case (char) 0xFF1C: {
                value = 0x004c;
                break;
            }
            case (char) 0xFF1D: {
                value = 0x007e;
                break;
            }
            // 0xFF1E goes to 0x6E for 0x003E; the next byte, 0x6F, is the substitution byte, so an
            // off-by-one here would turn this char into the fallback.
            case (char) 0xFF1E: {
                value = 0x006e;
                break;
            }
            // 0xFF20 goes to 0x7C, the byte that decodes to 0x0040.
            case (char) 0xFF20: {
                value = 0x007c;
                break;
            }
            // Capitals are split over three byte runs because the table itself is. 0xFF21 to
            // 0xFF29 go to 0xC1 to 0xC9, 0xFF2A to 0xFF32 go to 0xD1 to 0xD9, and 0xFF33 to 0xFF3A
            // go to 0xE2 to 0xE9, matching where byteToChar holds 0x0041 to 0x005A.
            case (char) 0xFF21: {
                value = 0x00c1;
                break;
            }
            case (char) 0xFF22: {
                value = 0x00c2;
                break;
            }
            case (char) 0xFF23: {
                value = 0x00c3;
                break;
            }
            case (char) 0xFF24: {
                value = 0x00c4;
                break;
            }
            case (char) 0xFF25: {
                value = 0x00c5;
                break;
            }
            case (char) 0xFF26: {
                value = 0x00c6;
                break;
            }
            case (char) 0xFF27: {
                value = 0x00c7;
                break;
            }
            case (char) 0xFF28: {
                value = 0x00c8;
                break;
            }
            case (char) 0xFF29: {
                value = 0x00c9;
                break;
            }
            // Second capital run: 0xFF2A - 0xFEE0 = 0x004A, which is the value of byte 0xD1.
            case (char) 0xFF2A: {
                value = 0x00d1;
                break;
            }
            case (char) 0xFF2B: {
                value = 0x00d2;
                break;
            }
            case (char) 0xFF2C: {
                value = 0x00d3;
                break;
            }
            case (char) 0xFF2D: {
                value = 0x00d4;
                break;
            }
            case (char) 0xFF2E: {
                value = 0x00d5;
                break;
            }
            case (char) 0xFF2F: {
                value = 0x00d6;
                break;
            }
            case (char) 0xFF30: {
                value = 0x00d7;
                break;
            }
            case (char) 0xFF31: {
                value = 0x00d8;
                break;
            }
            case (char) 0xFF32: {
                value = 0x00d9;
                break;
            }
            // The third run starts at 0xE2, not 0xE0, because byteToChar gives 0xE0 to 0x005C and
            // 0xE1 to 0x003F.
            case (char) 0xFF33: {
                value = 0x00e2;
                break;
            }
            case (char) 0xFF34: {
                value = 0x00e3;
                break;
            }
            case (char) 0xFF35: {
                value = 0x00e4;
                break;
            }
            case (char) 0xFF36: {
                value = 0x00e5;
                break;
            }
            case (char) 0xFF37: {
                value = 0x00e6;
                break;
            }
            case (char) 0xFF38: {
                value = 0x00e7;
                break;
            }
            case (char) 0xFF39: {
                value = 0x00e8;
                break;
            }
            case (char) 0xFF3A: {
                value = 0x00e9;
                break;
            }
            // The symbols between the letter runs follow no run of their own. 0xFF3B goes to 0x4A
            // because that byte decodes to 0x005B.
            case (char) 0xFF3B: {
                value = 0x004a;
                break;
            }
            // 0xFF3C goes to 0xE0, the byte that decodes to 0x005C, which sits just before the
            // third capital run.
            case (char) 0xFF3C: {
                value = 0x00e0;
                break;
            }
            case (char) 0xFF3D: {
                value = 0x005a;
                break;
            }
            case (char) 0xFF3E: {
                value = 0x005f;
                break;
            }
            case (char) 0xFF3F: {
                value = 0x006d;
                break;
            }
            // 0xFF40 goes to 0x79, the byte that decodes to 0x0060.
            case (char) 0xFF40: {
                value = 0x0079;
                break;
            }
            // Lower-case runs mirror the capitals. 0xFF41 to 0xFF49 go to 0x81 to 0x89, 0xFF4A to
            // 0xFF52 go to 0x91 to 0x99, and 0xFF53 to 0xFF5A go to 0xA2 to 0xA9; these are the
            // bytes holding 0x0061 to 0x007A.
            case (char) 0xFF41: {
                value = 0x0081;
                break;
            }
            case (char) 0xFF42: {
                value = 0x0082;
                break;
            }
            case (char) 0xFF43: {
                value = 0x0083;
                break;
            }
            case (char) 0xFF44: {
                value = 0x0084;
                break;
            }
            case (char) 0xFF45: {
                value = 0x0085;
                break;
            }
            case (char) 0xFF46: {
                value = 0x0086;
                break;
            }
            case (char) 0xFF47: {
                value = 0x0087;
                break;
            }
            case (char) 0xFF48: {
                value = 0x0088;
                break;
            }
            case (char) 0xFF49: {
                value = 0x0089;
                break;
            }
            // The second lower-case run begins at 0x91 because byte 0x90 decodes to 0x00B0.
            case (char) 0xFF4A: {
                value = 0x0091;
                break;
            }
            case (char) 0xFF4B: {
                value = 0x0092;
                break;
            }
            case (char) 0xFF4C: {
                value = 0x0093;
                break;
            }
            case (char) 0xFF4D: {
                value = 0x0094;
                break;
            }
            case (char) 0xFF4E: {
                value = 0x0095;
                break;
            }
            case (char) 0xFF4F: {
                value = 0x0096;
                break;
            }
            case (char) 0xFF50: {
                value = 0x0097;
                break;
            }
            case (char) 0xFF51: {
                value = 0x0098;
                break;
            }
            case (char) 0xFF52: {
                value = 0x0099;
                break;
            }
            // The third lower-case run begins at 0xA2, since 0xA0 and 0xA1 hold 0x00B4 and 0x007E.
            case (char) 0xFF53: {
                value = 0x00a2;
                break;
            }
            case (char) 0xFF54: {
                value = 0x00a3;
                break;
            }
            case (char) 0xFF55: {
                value = 0x00a4;
                break;
            }
            case (char) 0xFF56: {
                value = 0x00a5;
                break;
            }
            case (char) 0xFF57: {
                value = 0x00a6;
                break;
            }
            case (char) 0xFF58: {
                value = 0x00a7;
                break;
            }
            case (char) 0xFF59: {
                value = 0x00a8;
                break;
            }
            case (char) 0xFF5A: {
                value = 0x00a9;
                break;
            }
            // 0xFF5B to 0xFF5E map to 0xC0, 0x6A, 0xD0 and 0xA1, the bytes for 0x007B to 0x007E.
            case (char) 0xFF5B: {
                value = 0x00c0;
                break;
            }
            case (char) 0xFF5C: {
                value = 0x006a;
                break;
            }
            case (char) 0xFF5D: {
                value = 0x00d0;
                break;
            }
            case (char) 0xFF5E: {
                value = 0x00a1;
                break;
            }
            // Any other char keeps the 0x6F default set before the switch.
            default: {
                break;
            }
        }

        // The narrowing cast keeps the low eight bits, so values above 0x7F become negative bytes
        // with the same bit pattern; 0xC1 becomes -63.
        return (byte) value;
    }

    /**
     * Masking with 0xFF turns the signed byte into a key from 0 to 255. Without it, byte 0xC1
     * would be -63, which is not a key, so get would return null and unboxing would throw. Because
     * all 256 keys are present, the lookup always succeeds.
     */
    @Override
    protected char decodeByte(byte z) {
        return (char) (int) byteToChar.get(new Integer(z & 0xFF));
    }
}
