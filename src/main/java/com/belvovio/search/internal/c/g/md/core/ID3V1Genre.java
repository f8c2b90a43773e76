/*
 * Models ID3v1 genre codes as a fixed set of named constants with byte-sized raw values, with
 * lookup by code or by name. Each declared constant takes the next value from a static counter,
 * and the static block then records it in two maps, one keyed by raw value and one by name.
 * Lookups return the shared constant when it is registered. An unknown code gives a fresh,
 * unregistered instance named by its decimal digits, so codes outside the list still round-trip.
 * Equality and hashing use only the raw value.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class ID3V1Genre implements IEnumValue {
	// Static genres
	public final static ID3V1Genre Blues = new ID3V1Genre("Blues");
	/**
	 * Declaration order fixes the raw values: Blues is 0, ClassicRock 1, Rock 17 and HardRock 79.
	 * Inserting or reordering a line shifts every later code and changes what stored bytes decode
	 * to.
	 */
	public final static ID3V1Genre ClassicRock = new ID3V1Genre("ClassicRock");
	public final static ID3V1Genre Country = new ID3V1Genre("Country");
	public final static ID3V1Genre Dance = new ID3V1Genre("Dance");
	public final static ID3V1Genre Disco = new ID3V1Genre("Disco");
	public final static ID3V1Genre Funk = new ID3V1Genre("Funk");
	public final static ID3V1Genre Grunge = new ID3V1Genre("Grunge");
	public final static ID3V1Genre HipHop = new ID3V1Genre("HipHop");
	public final static ID3V1Genre Jazz = new ID3V1Genre("Jazz");
	public final static ID3V1Genre Metal = new ID3V1Genre("Metal");
	public final static ID3V1Genre NewAge = new ID3V1Genre("NewAge");
	public final static ID3V1Genre Oldies = new ID3V1Genre("Oldies");
	public final static ID3V1Genre Other = new ID3V1Genre("Other");
	public final static ID3V1Genre Pop = new ID3V1Genre("Pop");
	public final static ID3V1Genre RhythmAndBlues = new ID3V1Genre("RhythmAndBlues");
	public final static ID3V1Genre Rap = new ID3V1Genre("Rap");
	public final static ID3V1Genre Reggae = new ID3V1Genre("Reggae");
	public final static ID3V1Genre Rock = new ID3V1Genre("Rock");
	public final static ID3V1Genre Techno = new ID3V1Genre("Techno");
	public final static ID3V1Genre Industrial = new ID3V1Genre("Industrial");
	public final static ID3V1Genre Alternative = new ID3V1Genre("Alternative");
	public final static ID3V1Genre Ska = new ID3V1Genre("Ska");
	public final static ID3V1Genre DeathMetal = new ID3V1Genre("DeathMetal");
	public final static ID3V1Genre Pranks = new ID3V1Genre("Pranks");
	public final static ID3V1Genre Soundtrack = new ID3V1Genre("Soundtrack");
	public final static ID3V1Genre EuroTechno = new ID3V1Genre("EuroTechno");
	public final static ID3V1Genre Ambient = new ID3V1Genre("Ambient");
	public final static ID3V1Genre TripHop = new ID3V1Genre("TripHop");
	public final static ID3V1Genre Vocal = new ID3V1Genre("Vocal");
	public final static ID3V1Genre JazzAndFunk = new ID3V1Genre("JazzAndFunk");
	public final static ID3V1Genre Fusion = new ID3V1Genre("Fusion");
	public final static ID3V1Genre Trance = new ID3V1Genre("Trance");
	public final static ID3V1Genre Classical = new ID3V1Genre("Classical");
	public final static ID3V1Genre Instrumental = new ID3V1Genre("Instrumental");
	public final static ID3V1Genre Acid = new ID3V1Genre("Acid");
	public final static ID3V1Genre House = new ID3V1Genre("House");
	public final static ID3V1Genre Game = new ID3V1Genre("Game");
	public final static ID3V1Genre SoundClip = new ID3V1Genre("SoundClip");
	public final static ID3V1Genre Gospel = new ID3V1Genre("Gospel");
	public final static ID3V1Genre Noise = new ID3V1Genre("Noise");
	public final static ID3V1Genre AlternativeRock = new ID3V1Genre("AlternativeRock");
	public final static ID3V1Genre Bass = new ID3V1Genre("Bass");
	public final static ID3V1Genre Soul = new ID3V1Genre("Soul");
	public final static ID3V1Genre Punk = new ID3V1Genre("Punk");
	public final static ID3V1Genre Space = new ID3V1Genre("Space");
	public final static ID3V1Genre Meditative = new ID3V1Genre("Meditative");
	public final static ID3V1Genre InstrumentalPop = new ID3V1Genre("InstrumentalPop");
	public final static ID3V1Genre InstrumentalRock = new ID3V1Genre("InstrumentalRock");
	public final static ID3V1Genre Ethnic = new ID3V1Genre("Ethnic");
	public final static ID3V1Genre Gothic = new ID3V1Genre("Gothic");
	public final static ID3V1Genre Darkwave = new ID3V1Genre("Darkwave");
	public final static ID3V1Genre TechnoIndustrial = new ID3V1Genre("TechnoIndustrial");
	public final static ID3V1Genre Electronic = new ID3V1Genre("Electronic");
	public final static ID3V1Genre PopFolk = new ID3V1Genre("PopFolk");
	public final static ID3V1Genre Eurodance = new ID3V1Genre("Eurodance");
	public final static ID3V1Genre Dream = new ID3V1Genre("Dream");
	public final static ID3V1Genre SouthernRock = new ID3V1Genre("SouthernRock");
	public final static ID3V1Genre Comedy = new ID3V1Genre("Comedy");
	public final static ID3V1Genre Cult = new ID3V1Genre("Cult");
	public final static ID3V1Genre Gangsta = new ID3V1Genre("Gangsta");
	public final static ID3V1Genre Top40 = new ID3V1Genre("Top40");
	public final static ID3V1Genre ChristianRap = new ID3V1Genre("ChristianRap");
	public final static ID3V1Genre PopFunk = new ID3V1Genre("PopFunk");
	public final static ID3V1Genre Jungle = new ID3V1Genre("Jungle");
	public final static ID3V1Genre NativeAmerican = new ID3V1Genre("NativeAmerican");
	public final static ID3V1Genre Cabaret = new ID3V1Genre("Cabaret");
	public final static ID3V1Genre NewWave = new ID3V1Genre("NewWave");
	public final static ID3V1Genre Psychedelic = new ID3V1Genre("Psychedelic");
	public final static ID3V1Genre Rave = new ID3V1Genre("Rave");
	public final static ID3V1Genre Showtunes = new ID3V1Genre("Showtunes");
	public final static ID3V1Genre Trailer = new ID3V1Genre("Trailer");
	public final static ID3V1Genre LoFi = new ID3V1Genre("LoFi");
	public final static ID3V1Genre Tribal = new ID3V1Genre("Tribal");
	public final static ID3V1Genre AcidPunk = new ID3V1Genre("AcidPunk");
	public final static ID3V1Genre AcidJazz = new ID3V1Genre("AcidJazz");
	public final static ID3V1Genre Polka = new ID3V1Genre("Polka");
	public final static ID3V1Genre Retro = new ID3V1Genre("Retro");
	public final static ID3V1Genre Musical = new ID3V1Genre("Musical");
	public final static ID3V1Genre RockNRoll = new ID3V1Genre("RockNRoll");
	public final static ID3V1Genre HardRock = new ID3V1Genre("HardRock");

	// Implementation
	private final static java.util.HashMap<Integer, ID3V1Genre> genreByRawValue = new java.util.HashMap<Integer, ID3V1Genre>();
	/**
	 * Keys are the constants' names exactly as written, so name lookup is case-sensitive. These
	 * maps are initialized after the constants but before the static block that fills them, which
	 * is why registration happens there and not in the constructor.
	 */
	private final static java.util.HashMap<String, ID3V1Genre> genreByName = new java.util.HashMap<String, ID3V1Genre>();

	/**
	 * Adds the genre under both keys; a later registration with the same raw value or name would
	 * replace the earlier entry.
	 */
	private static void register(ID3V1Genre genre) {
		genreByRawValue.put(genre.rawValue, genre);
		genreByName.put(genre.name(), genre);
	}

	/**
	 * Codes 0 to 79 return the shared constant, for example 17 gives Rock. Any other code, such as
	 * 200, gets a new instance named "200" on each call; it is never added to the maps and so does
	 * not appear in getAllValues.
	 */
	public static ID3V1Genre getByRawValue(int rawValue) {
		ID3V1Genre genre = genreByRawValue.get(rawValue);
		if (genre == null) genre = new ID3V1Genre(Integer.toString(rawValue), rawValue);
		return genre;
	}

	static {
		register(Blues);
		register(ClassicRock);
		register(Country);
		register(Dance);
		register(Disco);
		register(Funk);
		register(Grunge);
		register(HipHop);
		register(Jazz);
		register(Metal);
		register(NewAge);
		register(Oldies);
		register(Other);
		register(Pop);
		register(RhythmAndBlues);
		register(Rap);
		register(Reggae);
		register(Rock);
		register(Techno);
		register(Industrial);
		register(Alternative);
		register(Ska);
		register(DeathMetal);
		register(Pranks);
		register(Soundtrack);
		register(EuroTechno);
		register(Ambient);
		register(TripHop);
		register(Vocal);
		register(JazzAndFunk);
		register(Fusion);
		register(Trance);
		register(Classical);
		register(Instrumental);
		register(Acid);
		register(House);
		register(Game);
		register(SoundClip);
		register(Gospel);
		register(Noise);
		register(AlternativeRock);
		register(Bass);
		register(Soul);
		register(Punk);
		register(Space);
		register(Meditative);
		register(InstrumentalPop);
		register(InstrumentalRock);
		register(Ethnic);
		register(Gothic);
		register(Darkwave);
		register(TechnoIndustrial);
		register(Electronic);
		register(PopFolk);
		register(Eurodance);
		register(Dream);
		register(SouthernRock);
		register(Comedy);
		register(Cult);
		register(Gangsta);
		register(Top40);
		register(ChristianRap);
		register(PopFunk);
		register(Jungle);
		register(NativeAmerican);
		register(Cabaret);
		register(NewWave);
		register(Psychedelic);
		register(Rave);
		register(Showtunes);
		register(Trailer);
		register(LoFi);
		register(Tribal);
		register(AcidPunk);
		register(AcidJazz);
		register(Polka);
		register(Retro);
		register(Musical);
		register(RockNRoll);
		register(HardRock);
	}

	/**
	 * Blues is the constant that took raw value 0.
	 */
	public static IEnumValue getFirst() {
		return Blues;
	}

	@Override
	public Object[] getAllValues() {
		// Order follows the name map's hashing, not declaration order, and only registered
		// constants are included.
		return genreByName.values().toArray();
	}

	@Override
	public IEnumValue getEnumValueByRawValue(int rawValue) {
		return getByRawValue(rawValue);
	}

	@Override
	public IEnumValue getEnumValueByName(String name) {
		// Tries the exact name first, then reads the text as a decimal code: "Rock" and "17" both
		// give Rock, "200" gives an unregistered instance, and text that is not an integer, such
		// as "rock", returns null.
		ID3V1Genre genre = genreByName.get(name);
		if (genre == null) {
			try {
				genre = getByRawValue(Integer.parseInt(name));
			}
			catch (java.lang.NumberFormatException exc) {
				genre = null;
			}
		}
		return genre;
	}

	/**
	 * Used only by the constant declarations: each call takes the counter's current value and then
	 * advances it, and the counter starting at its default of 0 makes Blues 0.
	 */
	private ID3V1Genre(String name) {
		this.name = name;
		this.rawValue = counter;
		counter++;
	}

	/**
	 * Builds the unregistered instances for unknown codes and leaves the counter untouched.
	 */
	private ID3V1Genre(String name, int rawValue) {
		this.name = name;
		this.rawValue = rawValue;
	}

	@Override
	public RawIntegerType getRawValueType() {
		// The raw value is declared as an unsigned byte, a range of 0 to 255, although
		// getByRawValue itself accepts any int.
		return RawIntegerType.UnsignedByte;
	}

	@Override
	public int getRawValue() {
		return rawValue;
	}

	@Override
	public String name() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof ID3V1Genre)) return false;
		// Compares raw values only, so two separate fallback instances for code 200 are equal even
		// though they are different objects.
		return ((ID3V1Genre)o).rawValue == rawValue;
	}

	@Override
	public int hashCode() {
		// Adds the raw value to a fixed 141, which stays consistent with equals because both
		// depend on the raw value alone; for example, Rock hashes to 158.
		return 47 * 3 + rawValue;
	}

	private final String name;
	private final int rawValue;

	/**
	 * Has no initializer, so it starts at 0 when the constant declarations above run; once the
	 * class is loaded it holds 80.
	 */
	private static int counter;
}
