/*
 * Converts between bytes and chars for one fixed single-byte code page. It uses a 256-entry
 * byte-to-char table, filled once when the class loads, and a char-to-byte table inverted from it.
 * SingleByteEncoding validates the arrays and calls encodeChar or decodeChar once per element, and
 * this class supplies only those two lookups. Encoding tries the inverted table first, then a
 * fixed list of extra chars that reuse bytes already in the table, and then a default byte, so it
 * never throws. Decoding is a direct table lookup.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import java.util.HashMap;
import java.util.Map;

/**
 * Both maps are static and shared by every instance, so any change to either one would be seen by
 * all encodings of this class at once.
 */
public class Cp20277Encoding extends SingleByteEncoding {

    /**
     * Keyed by unsigned byte value and valued by char code. The static block puts exactly one
     * entry for each key from 0 to 255, which is what lets decodeChar unbox the result without a
     * null check.
     */
    static HashMap<Integer, Integer> decodeMap = new HashMap<>();
    /**
     * Keyed by char code and valued by unsigned byte. Nothing puts into it directly; only the loop
     * at the end of the static block fills it, so it mirrors decodeMap.
     */
    static HashMap<Integer, Integer> encodeMap = new HashMap<>();

    /**
     * Only passes the code page number to the base Encoding. The conversion tables are
     * class-level, so no per-instance state is set up.
     */
    public Cp20277Encoding() {
        super(20277);
    }

    static {
        // Entries go in key order. Some bytes keep their value, e.g. 0 decodes to 0 and 11 to 11,
        // while most move, e.g. byte 4 decodes to char code 156 and byte 193 to 65.
        decodeMap.put(0, 0);
        decodeMap.put(1, 1);
        decodeMap.put(2, 2);
        decodeMap.put(3, 3);
        decodeMap.put(4, 156);
        decodeMap.put(5, 9);
        decodeMap.put(6, 134);
        decodeMap.put(7, 127);
        decodeMap.put(8, 151);
        decodeMap.put(9, 141);
        decodeMap.put(10, 142);
        decodeMap.put(11, 11);
        decodeMap.put(12, 12);
        decodeMap.put(13, 13);
        decodeMap.put(14, 14);
        decodeMap.put(15, 15);
        decodeMap.put(16, 16);
        decodeMap.put(17, 17);
        decodeMap.put(18, 18);
        decodeMap.put(19, 19);
        decodeMap.put(20, 157);
        decodeMap.put(21, 133);
        decodeMap.put(22, 8);
        decodeMap.put(23, 135);
        decodeMap.put(24, 24);
        decodeMap.put(25, 25);
        decodeMap.put(26, 146);
        decodeMap.put(27, 143);
        decodeMap.put(28, 28);
        decodeMap.put(29, 29);
        decodeMap.put(30, 30);
        decodeMap.put(31, 31);
        decodeMap.put(32, 128);
        decodeMap.put(33, 129);
        decodeMap.put(34, 130);
        decodeMap.put(35, 131);
        decodeMap.put(36, 132);
        decodeMap.put(37, 10);
        decodeMap.put(38, 23);
        decodeMap.put(39, 27);
        decodeMap.put(40, 136);
        decodeMap.put(41, 137);
        decodeMap.put(42, 138);
        decodeMap.put(43, 139);
        decodeMap.put(44, 140);
        decodeMap.put(45, 5);
        decodeMap.put(46, 6);
        decodeMap.put(47, 7);
        decodeMap.put(48, 144);
        decodeMap.put(49, 145);
        decodeMap.put(50, 22);
        decodeMap.put(51, 147);
        decodeMap.put(52, 148);
        decodeMap.put(53, 149);
        decodeMap.put(54, 150);
        decodeMap.put(55, 4);
        decodeMap.put(56, 152);
        decodeMap.put(57, 153);
        decodeMap.put(58, 154);
        decodeMap.put(59, 155);
        decodeMap.put(60, 20);
        decodeMap.put(61, 21);
        decodeMap.put(62, 158);
        decodeMap.put(63, 26);
        decodeMap.put(64, 32);
        decodeMap.put(65, 160);
        decodeMap.put(66, 226);
        decodeMap.put(67, 228);
        decodeMap.put(68, 224);
        decodeMap.put(69, 225);
        decodeMap.put(70, 227);
        decodeMap.put(71, 125);
        decodeMap.put(72, 231);
        decodeMap.put(73, 241);
        decodeMap.put(74, 35);
        decodeMap.put(75, 46);
        decodeMap.put(76, 60);
        decodeMap.put(77, 40);
        decodeMap.put(78, 43);
        decodeMap.put(79, 33);
        decodeMap.put(80, 38);
        decodeMap.put(81, 233);
        decodeMap.put(82, 234);
        decodeMap.put(83, 235);
        decodeMap.put(84, 232);
        decodeMap.put(85, 237);
        decodeMap.put(86, 238);
        decodeMap.put(87, 239);
        decodeMap.put(88, 236);
        decodeMap.put(89, 223);
        decodeMap.put(90, 164);
        decodeMap.put(91, 197);
        decodeMap.put(92, 42);
        decodeMap.put(93, 41);
        decodeMap.put(94, 59);
        decodeMap.put(95, 94);
        decodeMap.put(96, 45);
        decodeMap.put(97, 47);
        decodeMap.put(98, 194);
        decodeMap.put(99, 196);
        decodeMap.put(100, 192);
        decodeMap.put(101, 193);
        decodeMap.put(102, 195);
        decodeMap.put(103, 36);
        decodeMap.put(104, 199);
        decodeMap.put(105, 209);
        decodeMap.put(106, 248);
        decodeMap.put(107, 44);
        decodeMap.put(108, 37);
        decodeMap.put(109, 95);
        decodeMap.put(110, 62);
        decodeMap.put(111, 63);
        decodeMap.put(112, 166);
        decodeMap.put(113, 201);
        decodeMap.put(114, 202);
        decodeMap.put(115, 203);
        decodeMap.put(116, 200);
        decodeMap.put(117, 205);
        decodeMap.put(118, 206);
        decodeMap.put(119, 207);
        decodeMap.put(120, 204);
        decodeMap.put(121, 96);
        decodeMap.put(122, 58);
        decodeMap.put(123, 198);
        decodeMap.put(124, 216);
        decodeMap.put(125, 39);
        decodeMap.put(126, 61);
        decodeMap.put(127, 34);
        decodeMap.put(128, 64);
        decodeMap.put(129, 97);
        decodeMap.put(130, 98);
        decodeMap.put(131, 99);
        decodeMap.put(132, 100);
        decodeMap.put(133, 101);
        decodeMap.put(134, 102);
        decodeMap.put(135, 103);
        decodeMap.put(136, 104);
        decodeMap.put(137, 105);
        decodeMap.put(138, 171);
        decodeMap.put(139, 187);
        decodeMap.put(140, 240);
        decodeMap.put(141, 253);
        decodeMap.put(142, 254);
        decodeMap.put(143, 177);
        decodeMap.put(144, 176);
        decodeMap.put(145, 106);
        decodeMap.put(146, 107);
        decodeMap.put(147, 108);
        decodeMap.put(148, 109);
        decodeMap.put(149, 110);
        decodeMap.put(150, 111);
        decodeMap.put(151, 112);
        decodeMap.put(152, 113);
        decodeMap.put(153, 114);
        decodeMap.put(154, 170);
        decodeMap.put(155, 186);
        decodeMap.put(156, 123);
        decodeMap.put(157, 184);
        decodeMap.put(158, 91);
        decodeMap.put(159, 93);
        decodeMap.put(160, 181);
        decodeMap.put(161, 252);
        decodeMap.put(162, 115);
        decodeMap.put(163, 116);
        decodeMap.put(164, 117);
        decodeMap.put(165, 118);
        decodeMap.put(166, 119);
        decodeMap.put(167, 120);
        decodeMap.put(168, 121);
        decodeMap.put(169, 122);
        decodeMap.put(170, 161);
        decodeMap.put(171, 191);
        decodeMap.put(172, 208);
        decodeMap.put(173, 221);
        decodeMap.put(174, 222);
        decodeMap.put(175, 174);
        decodeMap.put(176, 162);
        decodeMap.put(177, 163);
        decodeMap.put(178, 165);
        decodeMap.put(179, 183);
        decodeMap.put(180, 169);
        decodeMap.put(181, 167);
        decodeMap.put(182, 182);
        decodeMap.put(183, 188);
        decodeMap.put(184, 189);
        decodeMap.put(185, 190);
        decodeMap.put(186, 172);
        decodeMap.put(187, 124);
        decodeMap.put(188, 175);
        decodeMap.put(189, 168);
        decodeMap.put(190, 180);
        decodeMap.put(191, 215);
        decodeMap.put(192, 230);
        decodeMap.put(193, 65);
        decodeMap.put(194, 66);
        decodeMap.put(195, 67);
        decodeMap.put(196, 68);
        decodeMap.put(197, 69);
        decodeMap.put(198, 70);
        decodeMap.put(199, 71);
        decodeMap.put(200, 72);
        decodeMap.put(201, 73);
        decodeMap.put(202, 173);
        decodeMap.put(203, 244);
        decodeMap.put(204, 246);
        decodeMap.put(205, 242);
        decodeMap.put(206, 243);
        decodeMap.put(207, 245);
        decodeMap.put(208, 229);
        decodeMap.put(209, 74);
        decodeMap.put(210, 75);
        decodeMap.put(211, 76);
        decodeMap.put(212, 77);
        decodeMap.put(213, 78);
        decodeMap.put(214, 79);
        decodeMap.put(215, 80);
        decodeMap.put(216, 81);
        decodeMap.put(217, 82);
        decodeMap.put(218, 185);
        decodeMap.put(219, 251);
        decodeMap.put(220, 126);
        decodeMap.put(221, 249);
        decodeMap.put(222, 250);
        decodeMap.put(223, 255);
        decodeMap.put(224, 92);
        decodeMap.put(225, 247);
        decodeMap.put(226, 83);
        decodeMap.put(227, 84);
        decodeMap.put(228, 85);
        decodeMap.put(229, 86);
        decodeMap.put(230, 87);
        decodeMap.put(231, 88);
        decodeMap.put(232, 89);
        decodeMap.put(233, 90);
        decodeMap.put(234, 178);
        decodeMap.put(235, 212);
        decodeMap.put(236, 214);
        decodeMap.put(237, 210);
        decodeMap.put(238, 211);
        decodeMap.put(239, 213);
        decodeMap.put(240, 48);
        decodeMap.put(241, 49);
        decodeMap.put(242, 50);
        decodeMap.put(243, 51);
        decodeMap.put(244, 52);
        decodeMap.put(245, 53);
        decodeMap.put(246, 54);
        decodeMap.put(247, 55);
        decodeMap.put(248, 56);
        decodeMap.put(249, 57);
        decodeMap.put(250, 179);
        decodeMap.put(251, 219);
        decodeMap.put(252, 220);
        decodeMap.put(253, 217);
        decodeMap.put(254, 218);
        // Last of the 256 rows. Adding, removing or changing any row above also changes encoding,
        // because encodeMap is derived from this table.
        decodeMap.put(255, 159);

        // The inversion must run after every put above, or a row added later would decode but
        // never encode. Each pair is flipped, so decodeMap 193→65 becomes encodeMap 65→193. If two
        // keys ever shared a value, whichever HashMap happened to visit last would win, since its
        // iteration order is unspecified.
        for(Map.Entry<Integer, Integer> entry : decodeMap.entrySet()) {
            encodeMap.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Resolves a char in three steps: the inverted table, then the explicit cases below, then the
     * default byte. No step throws, so every char yields exactly one byte, which is what the base
     * class loop expects.
     */
    @Override
    protected byte encodeChar(char c) {
        // The char is widened to int because the map keys are boxed Integers, and a boxed
        // Character would never equal them, so every lookup would miss. byteValue narrows to
        // Java's signed byte: code 65 finds 193, which is returned as -63 and restored by the 0xFF
        // mask in decodeChar.
        if(encodeMap.containsKey((int)c))
            return encodeMap.get((int) c).byteValue();
        // characters outside the table fall back to the byte of a similar character
        switch (c) {
            case '\u0178':
                return (byte) 232;
            case '\u203e':
                return (byte) 188;
            case '\uff01':
                return (byte) 79;
            case '\uff02':
                return (byte) 127;
            case '\uff03':
                return (byte) 74;
            case '\uff04':
                return (byte) 103;
            case '\uff05':
                return (byte) 108;
            case '\uff06':
                return (byte) 80;
            case '\uff07':
                return (byte) 125;
            case '\uff08':
                return (byte) 77;
            case '\uff09':
                return (byte) 93;
            case '\uff0a':
                return (byte) 92;
            case '\uff0b':
                return (byte) 78;
            case '\uff0c':
                return (byte) 107;
            case '\uff0d':
                return (byte) 96;
            case '\uff0e':
                return (byte) 75;
            case '\uff0f':
                return (byte) 97;
            case '\uff10':
                return (byte) 240;
            case '\uff11':
                return (byte) 241;
            case '\uff12':
                return (byte) 242;
            case '\uff13':
                return (byte) 243;
            case '\uff14':
                return (byte) 244;
            case '\uff15':
                return (byte) 245;
            case '\uff16':
                return (byte) 246;
            case '\uff17':
                return (byte) 247;
            case '\uff18':
                return (byte) 248;
            case '\uff19':
                return (byte) 249;
            case '\uff1a':
                return (byte) 122;
            case '\uff1b':
                return (byte) 94;
            case '\uff1c':
                return (byte) 76;
            case '\uff1d':
                return (byte) 126;
            case '\uff1e':
                return (byte) 110;
            case '\uff20':
                return (byte) 128;
            case '\uff21':
                return (byte) 193;
            case '\uff22':
                return (byte) 194;
            case '\uff23':
                return (byte) 195;
            case '\uff24':
                return (byte) 196;
            case '\uff25':
                return (byte) 197;
            case '\uff26':
                return (byte) 198;
            case '\uff27':
                return (byte) 199;
            case '\uff28':
                return (byte) 200;
            case '\uff29':
                return (byte) 201;
            case '\uff2a':
                return (byte) 209;
            case '\uff2b':
                return (byte) 210;
            case '\uff2c':
                return (byte) 211;
            case '\uff2d':
                return (byte) 212;
            case '\uff2e':
                return (byte) 213;
            case '\uff2f':
                return (byte) 214;
            case '\uff30':
                return (byte) 215;
            case '\uff31':
                return (byte) 216;
            case '\uff32':
                return (byte) 217;
            case '\uff33':
                return (byte) 226;
            case '\uff34':
                return (byte) 227;
            case '\uff35':
                return (byte) 228;
            case '\uff36':
                return (byte) 229;
            case '\uff37':
                return (byte) 230;
            case '\uff38':
                return (byte) 231;
            case '\uff39':
                return (byte) 232;
            case '\uff3a':
                return (byte) 233;
            case '\uff3b':
                return (byte) 158;
            case '\uff3c':
                return (byte) 224;
            case '\uff3d':
                return (byte) 159;
            case '\uff3e':
                return (byte) 95;
            case '\uff3f':
                return (byte) 109;
            case '\uff40':
                return (byte) 121;
            case '\uff41':
                return (byte) 129;
            case '\uff42':
                return (byte) 130;
            case '\uff43':
                return (byte) 131;
            case '\uff44':
                return (byte) 132;
            case '\uff45':
                return (byte) 133;
            case '\uff46':
                return (byte) 134;
            case '\uff47':
                return (byte) 135;
            case '\uff48':
                return (byte) 136;
            case '\uff49':
                return (byte) 137;
            case '\uff4a':
                return (byte) 145;
            case '\uff4b':
                return (byte) 146;
            case '\uff4c':
                return (byte) 147;
            case '\uff4d':
                return (byte) 148;
            case '\uff4e':
                return (byte) 149;
            case '\uff4f':
                return (byte) 150;
            case '\uff50':
                return (byte) 151;
            case '\uff51':
                return (byte) 152;
            case '\uff52':
                return (byte) 153;
            case '\uff53':
                return (byte) 162;
            case '\uff54':
                return (byte) 163;
            case '\uff55':
                return (byte) 164;
            case '\uff56':
                return (byte) 165;
            case '\uff57':
                return (byte) 166;
            case '\uff58':
                return (byte) 167;
            case '\uff59':
                return (byte) 168;
            case '\uff5a':
                return (byte) 169;
            case '\uff5b':
                return (byte) 156;
            case '\uff5c':
                return (byte) 187;
            case '\uff5d':
                return (byte) 71;
            case '\uff5e':
                return (byte) 220;
            default:
                return 0x6F;
        }
    }

    /**
     * Masks the signed byte to 0..255 before the lookup; without the mask, bytes 128 to 255 would
     * arrive as -128 to -1, find no key, and unboxing null would throw. Example: byte -63 masks to
     * 193 and decodes to 65. Because every value 0..255 is a key, the lookup always succeeds.
     */
    @Override
    protected char decodeChar(byte b) {
        return (char) decodeMap.get(b & 0xFF).intValue();
    }

}
