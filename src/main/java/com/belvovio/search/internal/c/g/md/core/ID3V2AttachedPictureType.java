/*
 * Models ID3v2 attached-picture types as named constants with byte-sized raw values, with lookup
 * by code or by name in the same way as the genre list. Constants take consecutive values from a
 * static counter in declaration order, and the static block records each one in maps by raw value
 * and by name. Unknown codes produce unregistered instances named by their digits. Equality and
 * hashing depend only on the raw value.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class ID3V2AttachedPictureType implements IEnumValue {
	// Static picture types
	public final static ID3V2AttachedPictureType Other = new ID3V2AttachedPictureType("Other");
	/**
	 * Raw values follow declaration order from 0: Other is 0, FileIcon32X32 1, OtherFileIcon 2,
	 * CoverFront 3 and StudioLogo 20. Moving a line changes how stored picture-type bytes decode.
	 */
	public final static ID3V2AttachedPictureType FileIcon32X32 = new ID3V2AttachedPictureType("FileIcon32X32");
	public final static ID3V2AttachedPictureType OtherFileIcon = new ID3V2AttachedPictureType("OtherFileIcon");
	public final static ID3V2AttachedPictureType CoverFront = new ID3V2AttachedPictureType("CoverFront");
	public final static ID3V2AttachedPictureType CoverBack = new ID3V2AttachedPictureType("CoverBack");
	public final static ID3V2AttachedPictureType LeafletPage = new ID3V2AttachedPictureType("LeafletPage");
	public final static ID3V2AttachedPictureType Media = new ID3V2AttachedPictureType("Media");
	public final static ID3V2AttachedPictureType LeadArtist = new ID3V2AttachedPictureType("LeadArtist");
	public final static ID3V2AttachedPictureType Artist = new ID3V2AttachedPictureType("Artist");
	public final static ID3V2AttachedPictureType Conductor = new ID3V2AttachedPictureType("Conductor");
	public final static ID3V2AttachedPictureType Band = new ID3V2AttachedPictureType("Band");
	public final static ID3V2AttachedPictureType Composer = new ID3V2AttachedPictureType("Composer");
	public final static ID3V2AttachedPictureType Lyricist = new ID3V2AttachedPictureType("Lyricist");
	public final static ID3V2AttachedPictureType RecordingLocation = new ID3V2AttachedPictureType("RecordingLocation");
	public final static ID3V2AttachedPictureType DuringRecording = new ID3V2AttachedPictureType("DuringRecording");
	public final static ID3V2AttachedPictureType DuringPerformance = new ID3V2AttachedPictureType("DuringPerformance");
	public final static ID3V2AttachedPictureType VideoScreenCapture = new ID3V2AttachedPictureType("VideoScreenCapture");
	public final static ID3V2AttachedPictureType BrightColouredFish = new ID3V2AttachedPictureType("BrightColouredFish");
	public final static ID3V2AttachedPictureType Illustration = new ID3V2AttachedPictureType("Illustration");
	public final static ID3V2AttachedPictureType ArtistLogo = new ID3V2AttachedPictureType("ArtistLogo");
	public final static ID3V2AttachedPictureType StudioLogo = new ID3V2AttachedPictureType("StudioLogo");

	// Implementation
	private final static java.util.HashMap<Integer, ID3V2AttachedPictureType> pictureTypeByRawValue = new java.util.HashMap<Integer, ID3V2AttachedPictureType>();
	/**
	 * Filled only by the static block below, which runs after both maps exist.
	 */
	private final static java.util.HashMap<String, ID3V2AttachedPictureType> pictureTypeByName = new java.util.HashMap<String, ID3V2AttachedPictureType>();

	private static void register(ID3V2AttachedPictureType type) {
		pictureTypeByRawValue.put(type.rawValue, type);
		pictureTypeByName.put(type.name(), type);
	}

	/**
	 * Codes 0 to 20 return the shared constant, so reference comparison of such results works. A
	 * code such as 21 gives a new instance named "21" on every call, and it is never stored in the
	 * maps.
	 */
	public static ID3V2AttachedPictureType getByRawValue(int rawValue) {
		ID3V2AttachedPictureType type = pictureTypeByRawValue.get(rawValue);
		if (type == null) type = new ID3V2AttachedPictureType(Integer.toString(rawValue), rawValue);
		return type;
	}

	static {
		register(Other);
		register(FileIcon32X32);
		register(OtherFileIcon);
		register(CoverFront);
		register(CoverBack);
		register(LeafletPage);
		register(Media);
		register(LeadArtist);
		register(Artist);
		register(Conductor);
		register(Band);
		register(Composer);
		register(Lyricist);
		register(RecordingLocation);
		register(DuringRecording);
		register(DuringPerformance);
		register(VideoScreenCapture);
		register(BrightColouredFish);
		register(Illustration);
		register(ArtistLogo);
		register(StudioLogo);
	}

	public static IEnumValue getFirst() {
		return Other;
	}

	@Override
	public Object[] getAllValues() {
		// Holds the 21 registered types in hash order and none of the fallback instances.
		return pictureTypeByName.values().toArray();
	}

	@Override
	public IEnumValue getEnumValueByRawValue(int rawValue) {
		return getByRawValue(rawValue);
	}

	@Override
	public IEnumValue getEnumValueByName(String name) {
		// Tries the exact name first, then a decimal code: "CoverFront" and "3" both give
		// CoverFront, while unknown non-numeric text returns null.
		ID3V2AttachedPictureType type = pictureTypeByName.get(name);
		if (type == null) {
			try {
				type = getByRawValue(Integer.parseInt(name));
			}
			catch (java.lang.NumberFormatException exc) {
				type = null;
			}
		}
		return type;
	}

	/**
	 * Each constant takes the counter's current value and advances it; the counter has no
	 * initializer, so the first constant, Other, gets 0.
	 */
	private ID3V2AttachedPictureType(String name) {
		this.name = name;
		this.rawValue = counter;
		counter++;
	}

	private ID3V2AttachedPictureType(String name, int rawValue) {
		this.name = name;
		this.rawValue = rawValue;
	}

	@Override
	public RawIntegerType getRawValueType() {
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
		if (!(o instanceof ID3V2AttachedPictureType)) return false;
		// Compares raw values only, so two fallback instances for the same unknown code are equal
		// though they are distinct objects.
		return ((ID3V2AttachedPictureType)o).rawValue == rawValue;
	}

	@Override
	public int hashCode() {
		// A fixed 141 plus the raw value, so CoverFront hashes to 144.
		return 47 * 3 + rawValue;
	}

	private final String name;
	private final int rawValue;

	private static int counter;
}
