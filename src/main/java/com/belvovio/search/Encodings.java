/*
 * Gathers text encoding names as String constants, so callers can refer to an encoding by a
 * compile-time name rather than by a literal. The class holds only these values. Nothing here
 * checks a name against the encodings the platform supports, and nothing converts any text.
 */
package com.belvovio.search;

/**
 * Contains definitions of text encodings
 */
public class Encodings {
	/**
	 * Each constant's value is the encoding name itself. The field name repeats it, with
	 * characters that cannot appear in a Java identifier, such as the hyphen, turned into
	 * underscores.
	 */
	public static final String IBM037 = "IBM037";
    public static final String IBM437 = "IBM437";
    public static final String IBM500 = "IBM500";
    /**
     * For example, ASMO_708 holds "ASMO-708". Each field name copies the letter case of its value,
     * which is why upper- and lower-case names are mixed in this list.
     */
    public static final String ASMO_708 = "ASMO-708";
    public static final String DOS_720 = "DOS-720";
    public static final String ibm737 = "ibm737";
    public static final String ibm775 = "ibm775";
    public static final String ibm850 = "ibm850";
    public static final String ibm852 = "ibm852";
    public static final String IBM855 = "IBM855";
    public static final String ibm857 = "ibm857";
    public static final String IBM00858 = "IBM00858";
    public static final String IBM860 = "IBM860";
    public static final String ibm861 = "ibm861";
    public static final String DOS_862 = "DOS-862";
    public static final String IBM863 = "IBM863";
    public static final String IBM864 = "IBM864";
    public static final String IBM865 = "IBM865";
    public static final String cp866 = "cp866";
    public static final String ibm869 = "ibm869";
    public static final String IBM870 = "IBM870";
    public static final String windows_874 = "windows-874";
    public static final String cp875 = "cp875";
    /**
     * Underscores already in a value are kept, as in shift_jis. So replacing every underscore in a
     * field name with a hyphen does not always give the value back.
     */
    public static final String shift_jis = "shift_jis";
    public static final String gb2312 = "gb2312";
    /**
     * Shows that mix: the value keeps its underscores but has a hyphen before 1987, as
     * "ks_c_5601-1987".
     */
    public static final String ks_c_5601_1987 = "ks_c_5601-1987";
    public static final String big5 = "big5";
    public static final String IBM1026 = "IBM1026";
    public static final String IBM01047 = "IBM01047";
    public static final String IBM01140 = "IBM01140";
    public static final String IBM01141 = "IBM01141";
    public static final String IBM01142 = "IBM01142";
    public static final String IBM01143 = "IBM01143";
    public static final String IBM01144 = "IBM01144";
    public static final String IBM01145 = "IBM01145";
    public static final String IBM01146 = "IBM01146";
    public static final String IBM01147 = "IBM01147";
    public static final String IBM01148 = "IBM01148";
    public static final String IBM01149 = "IBM01149";
    /**
     * utf_16 and utf_16BE are separate names, and the BE suffix marks big-endian byte order. The
     * same pair appears for UTF-32 further down.
     */
    public static final String utf_16 = "utf-16";
    public static final String utf_16BE = "utf-16BE";
    public static final String windows_1250 = "windows-1250";
    public static final String windows_1251 = "windows-1251";
    /**
     * The only windows- entry whose field name and value start with a capital W.
     */
    public static final String Windows_1252 = "Windows-1252";
    public static final String windows_1253 = "windows-1253";
    public static final String windows_1254 = "windows-1254";
    public static final String windows_1255 = "windows-1255";
    public static final String windows_1256 = "windows-1256";
    public static final String windows_1257 = "windows-1257";
    public static final String windows_1258 = "windows-1258";
    public static final String Johab = "Johab";
    public static final String macintosh = "macintosh";
    /**
     * Names beginning with "x-" become fields beginning with x_, as x_mac_japanese holds
     * "x-mac-japanese".
     */
    public static final String x_mac_japanese = "x-mac-japanese";
    public static final String x_mac_chinesetrad = "x-mac-chinesetrad";
    public static final String x_mac_korean = "x-mac-korean";
    public static final String x_mac_arabic = "x-mac-arabic";
    public static final String x_mac_hebrew = "x-mac-hebrew";
    public static final String x_mac_greek = "x-mac-greek";
    public static final String x_mac_cyrillic = "x-mac-cyrillic";
    public static final String x_mac_chinesesimp = "x-mac-chinesesimp";
    public static final String x_mac_romanian = "x-mac-romanian";
    public static final String x_mac_ukrainian = "x-mac-ukrainian";
    public static final String x_mac_thai = "x-mac-thai";
    public static final String x_mac_ce = "x-mac-ce";
    public static final String x_mac_icelandic = "x-mac-icelandic";
    public static final String x_mac_turkish = "x-mac-turkish";
    public static final String x_mac_croatian = "x-mac-croatian";
    /**
     * Repeats the UTF-16 pair's naming, plain and BE, for 32-bit units.
     */
    public static final String utf_32 = "utf-32";
    public static final String utf_32BE = "utf-32BE";
    public static final String x_Chinese_CNS = "x-Chinese-CNS";
    public static final String x_cp20001 = "x-cp20001";
    public static final String x_Chinese_Eten = "x-Chinese-Eten";
    public static final String x_cp20003 = "x-cp20003";
    public static final String x_cp20004 = "x-cp20004";
    public static final String x_cp20005 = "x-cp20005";
    public static final String x_IA5 = "x-IA5";
    public static final String x_IA5_German = "x-IA5-German";
    public static final String x_IA5_Swedish = "x-IA5-Swedish";
    public static final String x_IA5_Norwegian = "x-IA5-Norwegian";
    public static final String us_ascii = "us-ascii";
    public static final String x_cp20261 = "x-cp20261";
    public static final String x_cp20269 = "x-cp20269";
    public static final String IBM273 = "IBM273";
    public static final String IBM277 = "IBM277";
    public static final String IBM278 = "IBM278";
    public static final String IBM280 = "IBM280";
    public static final String IBM284 = "IBM284";
    public static final String IBM285 = "IBM285";
    public static final String IBM290 = "IBM290";
    public static final String IBM297 = "IBM297";
    public static final String IBM420 = "IBM420";
    public static final String IBM423 = "IBM423";
    public static final String IBM424 = "IBM424";
    public static final String x_EBCDIC_KoreanExtended = "x-EBCDIC-KoreanExtended";
    public static final String IBM_Thai = "IBM-Thai";
    public static final String koi8_r = "koi8-r";
    public static final String IBM871 = "IBM871";
    public static final String IBM880 = "IBM880";
    public static final String IBM905 = "IBM905";
    public static final String IBM00924 = "IBM00924";
    /**
     * EUC_JP and euc_jp, further down, hold values that differ only in letter case. Java names are
     * case-sensitive, so they are two separate constants.
     */
    public static final String EUC_JP = "EUC-JP";
    public static final String x_cp20936 = "x-cp20936";
    public static final String x_cp20949 = "x-cp20949";
    public static final String cp1025 = "cp1025";
    public static final String koi8_u = "koi8-u";
    /**
     * The iso_8859 fields carry the part number of their value. Parts 1 to 9, 13 and 15 are
     * present; 10, 11, 12 and 14 are not listed.
     */
    public static final String iso_8859_1 = "iso-8859-1";
    public static final String iso_8859_2 = "iso-8859-2";
    public static final String iso_8859_3 = "iso-8859-3";
    public static final String iso_8859_4 = "iso-8859-4";
    public static final String iso_8859_5 = "iso-8859-5";
    public static final String iso_8859_6 = "iso-8859-6";
    public static final String iso_8859_7 = "iso-8859-7";
    public static final String iso_8859_8 = "iso-8859-8";
    public static final String iso_8859_9 = "iso-8859-9";
    public static final String iso_8859_13 = "iso-8859-13";
    public static final String iso_8859_15 = "iso-8859-15";
    public static final String x_Europa = "x-Europa";
    /**
     * Adds an -i suffix to the iso-8859-8 name and is a separate constant from iso_8859_8.
     */
    public static final String iso_8859_8_i = "iso-8859-8-i";
    public static final String iso_2022_jp = "iso-2022-jp";
    /**
     * Listed apart from iso_2022_jp as a distinct string; nothing here links one to the other.
     */
    public static final String csISO2022JP = "csISO2022JP";
    public static final String iso_2022_kr = "iso-2022-kr";
    public static final String x_cp50227 = "x-cp50227";
    /**
     * Lower-case twin of EUC_JP above. Comparing the two values with equals finds them different,
     * while equalsIgnoreCase finds them equal.
     */
    public static final String euc_jp = "euc-jp";
    public static final String EUC_CN = "EUC-CN";
    public static final String euc_kr = "euc-kr";
    public static final String hz_gb_2312 = "hz-gb-2312";
    public static final String GB18030 = "GB18030";
    public static final String x_iscii_de = "x-iscii-de";
    public static final String x_iscii_be = "x-iscii-be";
    public static final String x_iscii_ta = "x-iscii-ta";
    public static final String x_iscii_te = "x-iscii-te";
    public static final String x_iscii_as = "x-iscii-as";
    public static final String x_iscii_or = "x-iscii-or";
    public static final String x_iscii_ka = "x-iscii-ka";
    public static final String x_iscii_ma = "x-iscii-ma";
    public static final String x_iscii_gu = "x-iscii-gu";
    public static final String x_iscii_pa = "x-iscii-pa";
    /**
     * utf_7 and utf_8 close the list and follow the same rule, with the hyphen written as an
     * underscore.
     */
    public static final String utf_7 = "utf-7";
    public static final String utf_8 = "utf-8";
}
