package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/** 
 Languages which can be stored in the naming service.
*/
public enum OpenTypeWindowsLanguage implements IEnumValue
{
	/** 
	 Unknown language.
	*/
	Unknown(0),
	/** 
	 Afrikaans - South Africa.
	*/
	AfrikaansSouthAfrica(0x0436),
	/** 
	 Albanian - Albania.
	*/
	AlbanianAlbania(0x041c),
	/** 
	 Alsatian - France.
	*/
	AlsatianFrance(0x0484),
	/** 
	 Amharic - Ethiopia.
	*/
	AmharicEthiopia(0x045e),
	/** 
	 Arabic - Algeria.
	*/
	ArabicAlgeria(0x1401),
	/** 
	 Arabic - Bahrain.
	*/
	ArabicBahrain(0x3c01),
	/** 
	 Arabic - Egypt.
	*/
	ArabicEgypt(0x0c01),
	/** 
	 Arabic - Iraq.
	*/
	ArabicIraq(0x0801),
	/** 
	 Arabic - Jordan.
	*/
	ArabicJordan(0x2c01),
	/** 
	 Arabic - Kuwait.
	*/
	ArabicKuwait(0x3401),
	/** 
	 Arabic - Lebanon.
	*/
	ArabicLebanon(0x3001),
	/** 
	 Arabic - Libya.
	*/
	ArabicLibya(0x1001),
	/** 
	 Arabic - Morocco.
	*/
	ArabicMorocco(0x1801),
	/** 
	 Arabic - Oman.
	*/
	ArabicOman(0x2001),
	/** 
	 Arabic - Qatar.
	*/
	ArabicQatar(0x4001),
	/** 
	 Arabic - Saudi Arabia.
	*/
	ArabicSaudiArabia(0x0401),
	/** 
	 Arabic - Syria.
	*/
	ArabicSyria(0x2801),
	/** 
	 Arabic - Tunisia.
	*/
	ArabicTunisia(0x1c01),
	/** 
	 Arabic - U.A.E.
	*/
	ArabicUae(0x3801),
	/** 
	 Arabic - Yemen.
	*/
	ArabicYemen(0x2401),
	/** 
	 Armenian - Armenia.
	*/
	ArmenianArmenia(0x042b),
	/** 
	 Assamese - India.
	*/
	AssameseIndia(0x044d),
	/** 
	 Azeri (Cyrillic) - Azerbaijan.
	*/
	AzeriCyrillicAzerbaijan(0x082c),
	/** 
	 Azeri (Latin) - Azerbaijan.
	*/
	AzeriLatinAzerbaijan(0x042c),
	/** 
	 Bashkir - Russia.
	*/
	BashkirRussia(0x046d),
	/** 
	 Basque - Basque.
	*/
	BasqueBasque(0x042d),
	/** 
	 Belarusian - Belarus.
	*/
	BelarusianBelarus(0x0423),
	/** 
	 Bengali - Bangladesh.
	*/
	BengaliBangladesh(0x0845),
	/** 
	 Bengali - India.
	*/
	BengaliIndia(0x0445),
	/** 
	 Bosnian (Latin) - Bosnia and Herzegovina.
	*/
	BosnianLatinBosniaAndHerzegovina(0x141a),
	/** 
	 Breton - France.
	*/
	BretonFrance(0x047e),
	/** 
	 Bulgarian - Bulgaria.
	*/
	BulgarianBulgaria(0x0402),
	/** 
	 Catalan - Catalan.
	*/
	CatalanCatalan(0x0403),
	/** 
	 Chinese - Hong Kong S.A.R.
	*/
	ChineseHongKongSar(0x0c04),
	/** 
	 Chinese - Macao S.A.R.
	*/
	ChineseMacaoSar(0x1404),
	/** 
	 Chinese - People's Republic of China.
	*/
	ChinesePeoplesRepublicOfChina(0x0804),
	/** 
	 Chinese - Singapore.
	*/
	ChineseSingapore(0x1004),
	/** 
	 Chinese - Taiwan.
	*/
	ChineseTaiwan(0x0404),
	/** 
	 Corsican - France.
	*/
	CorsicanFrance(0x0483),
	/** 
	 Croatian - Croatia.
	*/
	CroatianCroatia(0x041a),
	/** 
	 Croatian (Latin) - Bosnia and Herzegovina.
	*/
	CroatianLatinBosniaAndHerzegovina(0x101a),
	/** 
	 Czech - Czech Republic.
	*/
	CzechCzechRepublic(0x0405),
	/** 
	 Danish - Denmark.
	*/
	DanishDenmark(0x0406),
	/** 
	 Dari - Afghanistan.
	*/
	DariAfghanistan(0x048c),
	/** 
	 Divehi - Maldives.
	*/
	DivehiMaldives(0x0465),
	/** 
	 Dutch - Belgium.
	*/
	DutchBelgium(0x0813),
	/** 
	 Dutch - Netherlands.
	*/
	DutchNetherlands(0x0413),
	/** 
	 English - Australia.
	*/
	EnglishAustralia(0x0c09),
	/** 
	 English - Belize.
	*/
	EnglishBelize(0x2809),
	/** 
	 English - Canada.
	*/
	EnglishCanada(0x1009),
	/** 
	 English - Caribbean.
	*/
	EnglishCaribbean(0x2409),
	/** 
	 English - India.
	*/
	EnglishIndia(0x4009),
	/** 
	 English - Ireland.
	*/
	EnglishIreland(0x1809),
	/** 
	 English - Jamaica.
	*/
	EnglishJamaica(0x2009),
	/** 
	 English - Malaysia.
	*/
	EnglishMalaysia(0x4409),
	/** 
	 English - New Zealand.
	*/
	EnglishNewZealand(0x1409),
	/** 
	 English - Republic of the Philippines.
	*/
	EnglishRepublicOfThePhilippines(0x3409),
	/** 
	 English - Singapore.
	*/
	EnglishSingapore(0x4809),
	/** 
	 English - South Africa.
	*/
	EnglishSouthAfrica(0x1c09),
	/** 
	 English - Trinidad and Tobago.
	*/
	EnglishTrinidadAndTobago(0x2c09),
	/** 
	 English - United Kingdom.
	*/
	EnglishUnitedKingdom(0x0809),
	/** 
	 English - United States.
	*/
	EnglishUnitedStates(0x0409),
	/** 
	 English - Zimbabwe.
	*/
	EnglishZimbabwe(0x3009),
	/** 
	 Estonian - Estonia.
	*/
	EstonianEstonia(0x0425),
	/** 
	 Faroese - Faroe Islands.
	*/
	FaroeseFaroeIslands(0x0438),
	/** 
	 Filipino - Philippines.
	*/
	FilipinoPhilippines(0x0464),
	/** 
	 Finnish - Finland.
	*/
	FinnishFinland(0x040b),
	/** 
	 French - Belgium.
	*/
	FrenchBelgium(0x080c),
	/** 
	 French - Canada.
	*/
	FrenchCanada(0x0c0c),
	/** 
	 French - France.
	*/
	FrenchFrance(0x040c),
	/** 
	 French - Luxembourg.
	*/
	FrenchLuxembourg(0x140c),
	/** 
	 French - Principality of Monaco.
	*/
	FrenchPrincipalityOfMonaco(0x180c),
	/** 
	 French - Switzerland.
	*/
	FrenchSwitzerland(0x100c),
	/** 
	 Frisian - Netherlands.
	*/
	FrisianNetherlands(0x0462),
	/** 
	 Galician - Galician.
	*/
	GalicianGalician(0x0456),
	/** 
	 Georgian - Georgia.
	*/
	GeorgianGeorgia(0x0437),
	/** 
	 German - Austria.
	*/
	GermanAustria(0x0c07),
	/** 
	 German - Germany.
	*/
	GermanGermany(0x0407),
	/** 
	 German - Liechtenstein.
	*/
	GermanLiechtenstein(0x1407),
	/** 
	 German - Luxembourg.
	*/
	GermanLuxembourg(0x1007),
	/** 
	 German - Switzerland.
	*/
	GermanSwitzerland(0x0807),
	/** 
	 Greek - Greece.
	*/
	GreekGreece(0x0408),
	/** 
	 Greenlandic - Greenland.
	*/
	GreenlandicGreenland(0x046f),
	/** 
	 Gujarati - India.
	*/
	GujaratiIndia(0x0447),
	/** 
	 Hausa (Latin) - Nigeria.
	*/
	HausaLatinNigeria(0x0468),
	/** 
	 Hebrew - Israel.
	*/
	HebrewIsrael(0x040d),
	/** 
	 Hindi - India.
	*/
	HindiIndia(0x0439),
	/** 
	 Hungarian - Hungary.
	*/
	HungarianHungary(0x040e),
	/** 
	 Icelandic - Iceland.
	*/
	IcelandicIceland(0x040f),
	/** 
	 Igbo - Nigeria.
	*/
	IgboNigeria(0x0470),
	/** 
	 Indonesian - Indonesia.
	*/
	IndonesianIndonesia(0x0421),
	/** 
	 Inuktitut - Canada.
	*/
	InuktitutCanada(0x045d),
	/** 
	 Inuktitut (Latin) - Canada.
	*/
	InuktitutLatinCanada(0x085d),
	/** 
	 Irish - Ireland.
	*/
	IrishIreland(0x083c),
	/** 
	 isiXhosa - South Africa.
	*/
	IsiXhosaSouthAfrica(0x0434),
	/** 
	 isiZulu - South Africa.
	*/
	IsiZuluSouthAfrica(0x0435),
	/** 
	 Italian - Italy.
	*/
	ItalianItaly(0x0410),
	/** 
	 Italian - Switzerland.
	*/
	ItalianSwitzerland(0x0810),
	/** 
	 Japanese - Japan.
	*/
	JapaneseJapan(0x0411),
	/** 
	 Kannada - India.
	*/
	KannadaIndia(0x044b),
	/** 
	 Kazakh - Kazakhstan.
	*/
	KazakhKazakhstan(0x043f),
	/** 
	 Khmer - Cambodia.
	*/
	KhmerCambodia(0x0453),
	/** 
	 K'iche - Guatemala.
	*/
	KicheGuatemala(0x0486),
	/** 
	 Kinyarwanda - Rwanda.
	*/
	KinyarwandaRwanda(0x0487),
	/** 
	 Kiswahili - Kenya.
	*/
	KiswahiliKenya(0x0441),
	/** 
	 Konkani - India.
	*/
	KonkaniIndia(0x0457),
	/** 
	 Korean - Korea.
	*/
	KoreanKorea(0x0412),
	/** 
	 Kyrgyz - Kyrgyzstan.
	*/
	KyrgyzKyrgyzstan(0x0440),
	/** 
	 Lao - Lao P.D.R.
	*/
	LaoLaoPdr(0x0454),
	/** 
	 Latvian - Latvia.
	*/
	LatvianLatvia(0x0426),
	/** 
	 Lithuanian - Lithuania.
	*/
	LithuanianLithuania(0x0427),
	/** 
	 Lower Sorbian - Germany.
	*/
	LowerSorbianGermany(0x082e),
	/** 
	 Luxembourgish - Luxembourg.
	*/
	LuxembourgishLuxembourg(0x046e),
	/** 
	 Macedonian (FYROM) - Former Yugoslav Republic of Macedonia.
	*/
	MacedonianFyromFormerYugoslavRepublicOfMacedonia(0x042f),
	/** 
	 Malay - Brunei Darussalam.
	*/
	MalayBruneiDarussalam(0x083e),
	/** 
	 Malay - Malaysia.
	*/
	MalayMalaysia(0x043e),
	/** 
	 Malayalam - India.
	*/
	MalayalamIndia(0x044c),
	/** 
	 Maltese - Malta.
	*/
	MalteseMalta(0x043a),
	/** 
	 Maori - New Zealand.
	*/
	MaoriNewZealand(0x0481),
	/** 
	 Mapudungun - Chile.
	*/
	MapudungunChile(0x047a),
	/** 
	 Marathi - India.
	*/
	MarathiIndia(0x044e),
	/** 
	 Mohawk - Mohawk.
	*/
	MohawkMohawk(0x047c),
	/** 
	 Mongolian (Cyrillic) - Mongolia.
	*/
	MongolianCyrillicMongolia(0x0450),
	/** 
	 Mongolian (Traditional) - People's Republic of China.
	*/
	MongolianTraditionalPeoplesRepublicOfChina(0x0850),
	/** 
	 Nepali - Nepal.
	*/
	NepaliNepal(0x0461),
	/** 
	 Norwegian (Bokmål) - Norway.
	*/
	NorwegianBokmalNorway(0x0414),
	/** 
	 Norwegian (Nynorsk) - Norway.
	*/
	NorwegianNynorskNorway(0x0814),
	/** 
	 Occitan - France.
	*/
	OccitanFrance(0x0482),
	/** 
	 Odia (formerly Oriya) - India.
	*/
	OdiaFormerlyOriyaIndia(0x0448),
	/** 
	 Pashto - Afghanistan.
	*/
	PashtoAfghanistan(0x0463),
	/** 
	 Polish - Poland.
	*/
	PolishPoland(0x0415),
	/** 
	 Portuguese - Brazil.
	*/
	PortugueseBrazil(0x0416),
	/** 
	 Portuguese - Portugal.
	*/
	PortuguesePortugal(0x0816),
	/** 
	 Punjabi - India.
	*/
	PunjabiIndia(0x0446),
	/** 
	 Quechua - Bolivia.
	*/
	QuechuaBolivia(0x046b),
	/** 
	 Quechua - Ecuador.
	*/
	QuechuaEcuador(0x086b),
	/** 
	 Quechua - Peru.
	*/
	QuechuaPeru(0x0c6b),
	/** 
	 Romanian - Romania.
	*/
	RomanianRomania(0x0418),
	/** 
	 Romansh - Switzerland.
	*/
	RomanshSwitzerland(0x0417),
	/** 
	 Russian - Russia.
	*/
	RussianRussia(0x0419),
	/** 
	 Sami (Inari) - Finland.
	*/
	SamiInariFinland(0x243b),
	/** 
	 Sami (Lule) - Norway.
	*/
	SamiLuleNorway(0x103b),
	/** 
	 Sami (Lule) - Sweden.
	*/
	SamiLuleSweden(0x143b),
	/** 
	 Sami (Northern) - Finland.
	*/
	SamiNorthernFinland(0x0c3b),
	/** 
	 Sami (Northern) - Norway.
	*/
	SamiNorthernNorway(0x043b),
	/** 
	 Sami (Northern) - Sweden.
	*/
	SamiNorthernSweden(0x083b),
	/** 
	 Sami (Skolt) - Finland.
	*/
	SamiSkoltFinland(0x203b),
	/** 
	 Sami (Southern) - Norway.
	*/
	SamiSouthernNorway(0x183b),
	/** 
	 Sami (Southern) - Sweden.
	*/
	SamiSouthernSweden(0x1c3b),
	/** 
	 Sanskrit - India.
	*/
	SanskritIndia(0x044f),
	/** 
	 Serbian (Cyrillic) - Bosnia and Herzegovina.
	*/
	SerbianCyrillicBosniaAndHerzegovina(0x1c1a),
	/** 
	 Serbian (Cyrillic) - Serbia.
	*/
	SerbianCyrillicSerbia(0x0c1a),
	/** 
	 Serbian (Latin) - Bosnia and Herzegovina.
	*/
	SerbianLatinBosniaAndHerzegovina(0x181a),
	/** 
	 Serbian (Latin) - Serbia.
	*/
	SerbianLatinSerbia(0x081a),
	/** 
	 Sesotho sa Leboa - South Africa.
	*/
	SesothoSaLeboaSouthAfrica(0x046c),
	/** 
	 Setswana - South Africa.
	*/
	SetswanaSouthAfrica(0x0432),
	/** 
	 Sinhala - Sri Lanka.
	*/
	SinhalaSriLanka(0x045b),
	/** 
	 Slovak - Slovakia.
	*/
	SlovakSlovakia(0x041b),
	/** 
	 Slovenian - Slovenia.
	*/
	SlovenianSlovenia(0x0424),
	/** 
	 Spanish - Argentina.
	*/
	SpanishArgentina(0x2c0a),
	/** 
	 Spanish - Bolivia.
	*/
	SpanishBolivia(0x400a),
	/** 
	 Spanish - Chile.
	*/
	SpanishChile(0x340a),
	/** 
	 Spanish - Colombia.
	*/
	SpanishColombia(0x240a),
	/** 
	 Spanish - Costa Rica.
	*/
	SpanishCostaRica(0x140a),
	/** 
	 Spanish - Dominican Republic.
	*/
	SpanishDominicanRepublic(0x1c0a),
	/** 
	 Spanish - Ecuador.
	*/
	SpanishEcuador(0x300a),
	/** 
	 Spanish - El Salvador.
	*/
	SpanishElSalvador(0x440a),
	/** 
	 Spanish - Guatemala.
	*/
	SpanishGuatemala(0x100a),
	/** 
	 Spanish - Honduras.
	*/
	SpanishHonduras(0x480a),
	/** 
	 Spanish - Mexico.
	*/
	SpanishMexico(0x080a),
	/** 
	 Spanish - Nicaragua.
	*/
	SpanishNicaragua(0x4c0a),
	/** 
	 Spanish - Panama.
	*/
	SpanishPanama(0x180a),
	/** 
	 Spanish - Paraguay.
	*/
	SpanishParaguay(0x3c0a),
	/** 
	 Spanish - Peru.
	*/
	SpanishPeru(0x280a),
	/** 
	 Spanish - Puerto Rico.
	*/
	SpanishPuertoRico(0x500a),
	/** 
	 Spanish - Modern Sort - Spain.
	*/
	SpanishModernSortSpain(0x0c0a),
	/** 
	 Spanish - Traditional Sort - Spain.
	*/
	SpanishTraditionalSortSpain(0x040a),
	/** 
	 Spanish - United States.
	*/
	SpanishUnitedStates(0x540a),
	/** 
	 Spanish - Uruguay.
	*/
	SpanishUruguay(0x380a),
	/** 
	 Spanish - Venezuela.
	*/
	SpanishVenezuela(0x200a),
	/** 
	 Sweden - Finland.
	*/
	SwedenFinland(0x081d),
	/** 
	 Swedish - Sweden.
	*/
	SwedishSweden(0x041d),
	/** 
	 Syriac - Syria.
	*/
	SyriacSyria(0x045a),
	/** 
	 Tajik (Cyrillic) - Tajikistan.
	*/
	TajikCyrillicTajikistan(0x0428),
	/** 
	 Tamazight (Latin) - Algeria.
	*/
	TamazightLatinAlgeria(0x085f),
	/** 
	 Tamil - India.
	*/
	TamilIndia(0x0449),
	/** 
	 Tatar - Russia.
	*/
	TatarRussia(0x0444),
	/** 
	 Telugu - India.
	*/
	TeluguIndia(0x044a),
	/** 
	 Thai - Thailand.
	*/
	ThaiThailand(0x041e),
	/** 
	 Tibetan - PRC.
	*/
	TibetanPrc(0x0451),
	/** 
	 Turkish - Turkey.
	*/
	TurkishTurkey(0x041f),
	/** 
	 Turkmen - Turkmenistan.
	*/
	TurkmenTurkmenistan(0x0442),
	/** 
	 Uighur - PRC.
	*/
	UighurPrc(0x0480),
	/** 
	 Ukrainian - Ukraine.
	*/
	UkrainianUkraine(0x0422),
	/** 
	 Upper Sorbian - Germany.
	*/
	UpperSorbianGermany(0x042e),
	/** 
	 Urdu - Islamic Republic Of Pakistan.
	*/
	UrduIslamicRepublicOfPakistan(0x0420),
	/** 
	 Uzbek (Cyrillic) - Uzbekistan.
	*/
	UzbekCyrillicUzbekistan(0x0843),
	/** 
	 Uzbek (Latin) - Uzbekistan.
	*/
	UzbekLatinUzbekistan(0x0443),
	/** 
	 Vietnamese - Vietnam.
	*/
	VietnameseVietnam(0x042a),
	/** 
	 Welsh - United Kingdom.
	*/
	WelshUnitedKingdom(0x0452),
	/** 
	 Wolof - Senegal.
	*/
	WolofSenegal(0x0488),
	/** 
	 Yakut - Russia.
	*/
	YakutRussia(0x0485),
	/** 
	 Yi - PRC.
	*/
	YiPrc(0x0478),
	/** 
	 Yoruba - Nigeria.
	*/
	YorubaNigeria(0x046a);

	/**
	 * Built in the static block below. If two constants shared a raw value, the one declared later
	 * would replace the earlier one here.
	 */
	private static final HashMap<Integer, OpenTypeWindowsLanguage> byRawValue = new HashMap<Integer, OpenTypeWindowsLanguage>();
	/**
	 * Keyed by the exact, case-sensitive Java constant name, for example "EnglishUnitedStates".
	 */
	private static final HashMap<String, OpenTypeWindowsLanguage> byName = new HashMap<String, OpenTypeWindowsLanguage>();

	/**
	 * Every declared value fits in 16 bits (the largest is 0x540a), which matches the
	 * UnsignedShort raw type reported below.
	 */
	private final int rawValue;

	/** 
	 Gets value with specified raw value.
	 
	 @param value Raw enum value.
	*/
	public static OpenTypeWindowsLanguage getByRawValue(int value)
	{
		// Returns null for any value that no constant declares. For example, 0x0409 gives
		// EnglishUnitedStates and 0x0001 gives null. Unknown is returned only for 0, never as a
		// fallback.
		OpenTypeWindowsLanguage result = byRawValue.get(value);
		return result;
	}

	public static IEnumValue getFirst()
	{
		// This is Unknown only because it is declared first. Reordering the constants changes what
		// this returns.
		return OpenTypeWindowsLanguage.values()[0];
	}

	@Override
	public Object[] getAllValues()
	{
		// Java builds a new array on each values() call, so callers may modify the result without
		// affecting the enum.
		return OpenTypeWindowsLanguage.values();
	}

	@Override
	public IEnumValue getEnumValueByRawValue(int value)
	{
		// Same lookup as getByRawValue, so unmatched values yield null rather than Unknown.
		return OpenTypeWindowsLanguage.getByRawValue(value);
	}

	@Override
	public IEnumValue getEnumValueByName(String value)
	{
		// A name that differs in case or spelling, or a null name, yields null.
		return byName.get(value);
	}

	/**
	 * Enum constants are constructed before the other static fields are initialised. The maps are
	 * still null inside the constructor, so they must be filled here, after their initialisers
	 * have run.
	 */
	static
	{
		for (OpenTypeWindowsLanguage value : OpenTypeWindowsLanguage.values())
		{
			byRawValue.put(value.rawValue, value);
			byName.put(value.name(), value);
		}
	}

	/**
	 * Must not touch byRawValue or byName, because both are still null while the constants are
	 * being constructed.
	 */
	private OpenTypeWindowsLanguage(int value)
	{
		rawValue = value;
	}

	@Override
	public RawIntegerType getRawValueType()
	{
		// Raw values are read and written as 16-bit unsigned integers.
		return RawIntegerType.UnsignedShort;
	}

	@Override
	public int getRawValue()
	{
		return rawValue;
	}
}
