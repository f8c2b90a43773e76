package com.belvovio.search.legacy;

/**
 * List of possible API encodings
 */
@Deprecated
public class Encodings
{
    /**
     * IBM EBCDIC (US-Canada)
     */
    public static final String IBM037 = "IBM037";
    /**
     * OEM United States
     */
    public static final String IBM437 = "IBM437";
    /**
     * IBM EBCDIC (International)
     */
    public static final String IBM500 = "IBM500";
    /**
     * Arabic (ASMO 708)
     */
    public static final String ASMO_708 = "ASMO-708";
    /**
     * Arabic (DOS)
     */
    public static final String DOS_720 = "DOS-720";
    /**
     * Greek (DOS)
     */
    public static final String ibm737 = "ibm737";
    /**
     * Baltic (DOS)
     */
    public static final String ibm775 = "ibm775";
    /**
     * Western European (DOS)
     */
    public static final String ibm850 = "ibm850";
    /**
     * Central European (DOS)
     */
    public static final String ibm852 = "ibm852";
    /**
     * OEM Cyrillic
     */
    public static final String IBM855 = "IBM855";
    /**
     * Turkish (DOS)
     */
    public static final String ibm857 = "ibm857";
    /**
     * OEM Multilingual Latin I
     */
    public static final String IBM00858 = "IBM00858";
    /**
     * Portuguese (DOS)
     */
    public static final String IBM860 = "IBM860";
    /**
     * Icelandic (DOS)
     */
    public static final String ibm861 = "ibm861";
    /**
     * Hebrew (DOS)
     */
    public static final String DOS_862 = "DOS-862";
    /**
     * French Canadian (DOS)
     */
    public static final String IBM863 = "IBM863";
    /**
     * Arabic (864)
     */
    public static final String IBM864 = "IBM864";
    /**
     * Nordic (DOS)
     */
    public static final String IBM865 = "IBM865";
    /**
     * Cyrillic (DOS)
     */
    public static final String cp866 = "cp866";
    /**
     * Greek, Modern (DOS)
     */
    public static final String ibm869 = "ibm869";
    /**
     * IBM EBCDIC (Multilingual Latin-2)
     */
    public static final String IBM870 = "IBM870";
    /**
     * Thai (Windows)
     */
    public static final String windows_874 = "windows-874";
    /**
     * IBM EBCDIC (Greek Modern)
     */
    public static final String cp875 = "cp875";
    /**
     * Japanese (Shift-JIS)
     */
    public static final String shift_jis = "shift_jis";
    /**
     * Chinese Simplified (GB2312)
     */
    public static final String gb2312 = "gb2312";
    /**
     * Korean
     */
    public static final String ks_c_5601_1987 = "ks_c_5601-1987";
    /**
     * Chinese Traditional (Big5)
     */
    public static final String big5 = "big5";
    /**
     * IBM EBCDIC (Turkish Latin-5)
     */
    public static final String IBM1026 = "IBM1026";
    /**
     * IBM Latin-1
     */
    public static final String IBM01047 = "IBM01047";
    /**
     * IBM EBCDIC (US-Canada-Euro)
     */
    public static final String IBM01140 = "IBM01140";
    /**
     * IBM EBCDIC (Germany-Euro)
     */
    public static final String IBM01141 = "IBM01141";
    /**
     * IBM EBCDIC (Denmark-Norway-Euro)
     */
    public static final String IBM01142 = "IBM01142";
    /**
     * IBM EBCDIC (Finland-Sweden-Euro)
     */
    public static final String IBM01143 = "IBM01143";
    /**
     * IBM EBCDIC (Italy-Euro)
     */
    public static final String IBM01144 = "IBM01144";
    /**
     * IBM EBCDIC (Spain-Euro)
     */
    public static final String IBM01145 = "IBM01145";
    /**
     * IBM EBCDIC (UK-Euro)
     */
    public static final String IBM01146 = "IBM01146";
    /**
     * IBM EBCDIC (France-Euro)
     */
    public static final String IBM01147 = "IBM01147";
    /**
     * IBM EBCDIC (International-Euro)
     */
    public static final String IBM01148 = "IBM01148";
    /**
     * IBM EBCDIC (Icelandic-Euro)
     */
    public static final String IBM01149 = "IBM01149";
    /**
     * Unicode
     */
    public static final String utf_16 = "utf-16";
    /**
     * Unicode (Big-Endian)
     */
    public static final String utf_16BE = "utf-16BE";
    /**
     * Central European (Windows)
     */
    public static final String windows_1250 = "windows-1250";
    /**
     * Cyrillic (Windows)
     */
    public static final String windows_1251 = "windows-1251";
    /**
     * Western European (Windows)
     */
    public static final String Windows_1252 = "Windows-1252";
    /**
     * Greek (Windows)
     */
    public static final String windows_1253 = "windows-1253";
    /**
     * Turkish (Windows)
     */
    public static final String windows_1254 = "windows-1254";
    /**
     * Hebrew (Windows)
     */
    public static final String windows_1255 = "windows-1255";
    /**
     * Arabic (Windows)
     */
    public static final String windows_1256 = "windows-1256";
    /**
     * Baltic (Windows)
     */
    public static final String windows_1257 = "windows-1257";
    /**
     * Vietnamese (Windows)
     */
    public static final String windows_1258 = "windows-1258";
    /**
     * Korean (Johab)
     */
    public static final String Johab = "Johab";
    /**
     * Western European (Mac)
     */
    public static final String macintosh = "macintosh";
    /**
     * Japanese (Mac)
     */
    public static final String x_mac_japanese = "x-mac-japanese";
    /**
     * Chinese Traditional (Mac)
     */
    public static final String x_mac_chinesetrad = "x-mac-chinesetrad";
    /**
     * Korean (Mac)
     */
    public static final String x_mac_korean = "x-mac-korean";
    /**
     * Arabic (Mac)
     */
    public static final String x_mac_arabic = "x-mac-arabic";
    /**
     * Hebrew (Mac)
     */
    public static final String x_mac_hebrew = "x-mac-hebrew";
    /**
     * Greek (Mac)
     */
    public static final String x_mac_greek = "x-mac-greek";
    /**
     * Cyrillic (Mac)
     */
    public static final String x_mac_cyrillic = "x-mac-cyrillic";
    /**
     * Chinese Simplified (Mac)
     */
    public static final String x_mac_chinesesimp = "x-mac-chinesesimp";
    /**
     * Romanian (Mac)
     */
    public static final String x_mac_romanian = "x-mac-romanian";
    /**
     * Ukrainian (Mac)
     */
    public static final String x_mac_ukrainian = "x-mac-ukrainian";
    /**
     * Thai (Mac)
     */
    public static final String x_mac_thai = "x-mac-thai";
    /**
     * Central European (Mac)
     */
    public static final String x_mac_ce = "x-mac-ce";
    /**
     * Icelandic (Mac)
     */
    public static final String x_mac_icelandic = "x-mac-icelandic";
    /**
     * Turkish (Mac)
     */
    public static final String x_mac_turkish = "x-mac-turkish";
    /**
     * Croatian (Mac)
     */
    public static final String x_mac_croatian = "x-mac-croatian";
    /**
     * Unicode (UTF-32)
     */
    public static final String utf_32 = "utf-32";
    /**
     * Unicode (UTF-32 Big-Endian)
     */
    public static final String utf_32BE = "utf-32BE";
    /**
     * CNS Taiwan
     */
    public static final String x_Chinese_CNS = "x-Chinese-CNS";
    /**
     * TCA Taiwan
     */
    public static final String x_cp20001 = "x-cp20001";
    /**
     * Eten Taiwan
     */
    public static final String x_Chinese_Eten = "x-Chinese-Eten";
    /**
     * IBM5550 Taiwan
     */
    public static final String x_cp20003 = "x-cp20003";
    /**
     * TeleText Taiwan
     */
    public static final String x_cp20004 = "x-cp20004";
    /**
     * Wang Taiwan
     */
    public static final String x_cp20005 = "x-cp20005";
    /**
     * IA5 (IRV International Alphabet No. 5, 7-bit)
     */
    public static final String x_IA5 = "x-IA5";
    /**
     * IA5 German (7-bit)
     */
    public static final String x_IA5_German = "x-IA5-German";
    /**
     * IA5 Swedish (7-bit)
     */
    public static final String x_IA5_Swedish = "x-IA5-Swedish";
    /**
     * IA5 Norwegian (7-bit)
     */
    public static final String x_IA5_Norwegian = "x-IA5-Norwegian";
    /**
     * US-ASCII
     */
    public static final String us_ascii = "us-ascii";
    /**
     * IBM EBCDIC (Cyrillic Russian)
     */
    public static final String x_cp20261 = "x-cp20261";
    /**
     * IBM EBCDIC (Cyrillic Serbian-Bulgarian)
     */
    public static final String x_cp20269 = "x-cp20269";
    /**
     * IBM EBCDIC (Germany)
     */
    public static final String IBM273 = "IBM273";
    /**
     * IBM EBCDIC (Denmark-Norway)
     */
    public static final String IBM277 = "IBM277";
    /**
     * IBM EBCDIC (Finland-Sweden)
     */
    public static final String IBM278 = "IBM278";
    /**
     * IBM EBCDIC (Italy)
     */
    public static final String IBM280 = "IBM280";
    /**
     * IBM EBCDIC (Spain)
     */
    public static final String IBM284 = "IBM284";
    /**
     * IBM EBCDIC (UK)
     */
    public static final String IBM285 = "IBM285";
    /**
     * IBM EBCDIC (Japanese katakana)
     */
    public static final String IBM290 = "IBM290";
    /**
     * IBM EBCDIC (France)
     */
    public static final String IBM297 = "IBM297";
    /**
     * IBM EBCDIC (Arabic)
     */
    public static final String IBM420 = "IBM420";
    /**
     * IBM EBCDIC (Greek)
     */
    public static final String IBM423 = "IBM423";
    /**
     * IBM EBCDIC (Hebrew)
     */
    public static final String IBM424 = "IBM424";
    /**
     * IBM EBCDIC (Korean Extended)
     */
    public static final String x_EBCDIC_KoreanExtended = "x-EBCDIC-KoreanExtended";
    /**
     * IBM EBCDIC (Thai)
     */
    public static final String IBM_Thai = "IBM-Thai";
    /**
     * Cyrillic (KOI8-R)
     */
    public static final String koi8_r = "koi8-r";
    /**
     * IBM EBCDIC (Icelandic)
     */
    public static final String IBM871 = "IBM871";
    /**
     * IBM EBCDIC (Cyrillic Serbian-Bulgarian)
     */
    public static final String IBM880 = "IBM880";
    /**
     * IBM EBCDIC (Turkish)
     */
    public static final String IBM905 = "IBM905";
    /**
     * IBM Latin-1
     */
    public static final String IBM00924 = "IBM00924";
    /**
     * Japanese (JIS 0208-1990 and 0212-1990)
     */
    public static final String EUC_JP = "EUC-JP";
    /**
     * Chinese Simplified (GB2312-80)
     */
    public static final String x_cp20936 = "x-cp20936";
    /**
     * Korean Wansung
     */
    public static final String x_cp20949 = "x-cp20949";
    /**
     * IBM EBCDIC (Cyrillic Serbian-Bulgarian)
     */
    public static final String cp1025 = "cp1025";
    /**
     * Cyrillic (KOI8-U)
     */
    public static final String koi8_u = "koi8-u";
    /**
     * Western European (ISO)
     */
    public static final String iso_8859_1 = "iso-8859-1";
    /**
     * Central European (ISO)
     */
    public static final String iso_8859_2 = "iso-8859-2";
    /**
     * Latin 3 (ISO)
     */
    public static final String iso_8859_3 = "iso-8859-3";
    /**
     * Baltic (ISO)
     */
    public static final String iso_8859_4 = "iso-8859-4";
    /**
     * Cyrillic (ISO)
     */
    public static final String iso_8859_5 = "iso-8859-5";
    /**
     * Arabic (ISO)
     */
    public static final String iso_8859_6 = "iso-8859-6";
    /**
     * Greek (ISO)
     */
    public static final String iso_8859_7 = "iso-8859-7";
    /**
     * Hebrew (ISO-Visual)
     */
    public static final String iso_8859_8 = "iso-8859-8";
    /**
     * Turkish (ISO)
     */
    public static final String iso_8859_9 = "iso-8859-9";
    /**
     * Estonian (ISO)
     */
    public static final String iso_8859_13 = "iso-8859-13";
    /**
     * Latin 9 (ISO)
     */
    public static final String iso_8859_15 = "iso-8859-15";
    /**
     * Europa
     */
    public static final String x_Europa = "x-Europa";
    /**
     * Hebrew (ISO-Logical)
     */
    public static final String iso_8859_8_i = "iso-8859-8-i";
    /**
     * ISO-2022-JP
     */
    public static final String iso_2022_jp = "iso-2022-jp";
    /**
     * CSISO2022JP
     */
    public static final String csISO2022JP = "csISO2022JP";
    /**
     * ISO-2022-KR
     */
    public static final String iso_2022_kr = "iso-2022-kr";
    /**
     * Chinese Simplified (ISO-2022)
     */
    public static final String x_cp50227 = "x-cp50227";
    /**
     * EUC-JP
     */
    public static final String euc_jp = "euc-jp";
    /**
     * EUC-CN
     */
    public static final String EUC_CN = "EUC-CN";
    /**
     * EUC-KR
     */
    public static final String euc_kr = "euc-kr";
    /**
     * HZ-GB2312
     */
    public static final String hz_gb_2312 = "hz-gb-2312";
    /**
     * GB18030
     */
    public static final String GB18030 = "GB18030";
    /**
     * ISCII Devanagari
     */
    public static final String x_iscii_de = "x-iscii-de";
    /**
     * ISCII Bengali
     */
    public static final String x_iscii_be = "x-iscii-be";
    /**
     * ISCII Tamil
     */
    public static final String x_iscii_ta = "x-iscii-ta";
    /**
     * ISCII Telugu
     */
    public static final String x_iscii_te = "x-iscii-te";
    /**
     * ISCII Assamese
     */
    public static final String x_iscii_as = "x-iscii-as";
    /**
     * ISCII Oriya
     */
    public static final String x_iscii_or = "x-iscii-or";
    /**
     * ISCII Kannada
     */
    public static final String x_iscii_ka = "x-iscii-ka";
    /**
     * ISCII Malayalam
     */
    public static final String x_iscii_ma = "x-iscii-ma";
    /**
     * ISCII Gujarat
     */
    public static final String x_iscii_gu = "x-iscii-gu";
    /**
     * ISCII Punjabi
     */
    public static final String x_iscii_pa = "x-iscii-pa";
    /**
     * UTF-7
     */
    public static final String utf_7 = "utf-7";
    /**
     * UTF-8
     */
    public static final String utf_8 = "utf-8";
}
