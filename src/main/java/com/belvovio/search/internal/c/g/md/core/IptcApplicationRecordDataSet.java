package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Defines Application Record Data Set enumeration.
 */
public enum IptcApplicationRecordDataSet implements IEnumValue {
    /**
     * NOT REPEATABLE. Not mandatory, one occurrence only.
     * This contains the binary equivalent to the version of this Information Interchange Model Version Number in use. It is mandatory when more recent data fields are used. If not present, assume Version 1.
     */
	RecordVersion(0),
	/**
	 *  NOT REPEATABLE. Not mandatory, one occurrence only.
	 *  The ObjectType is provided to improve functionality by identifying a specific business process relating to the type of Information Object being conveyed. 
	 */
	ObjectTypeReference(3),
	/**
	 * NOT REPEATABLE. Not mandatory, one occurrence only.
	 * The ObjectAttribute is provided to improve functionality by identifying the nature of the Information Object without repeating the Subject Reference. It is at least a second order of specificity under SubjectReference.
	 */
	ObjectAttributeReference(4),
	/**
	 * Mandatory, NOT REPEATABLE.
	 * This is used as shorthand reference to the objectdata contained in the file and usually carries no semantics other than an internal identifier and sequence.
	 */
	ObjectName(5),
	/**
	 * Optional, NOT REPEATABLE, one occurrence only.
	 * The ObjectData may be at various stages in the editorial process. The coded character string contained in this field, if present, identifies the status of the ObjectData.
	 * This field is split from earlier architectural definition of EditStatus and EditorialUpdate by suggestion of Europress.
	 */
	EditStatus(7),
	/**
	 * Default: "01". Optional, NOT REPEATABLE, one occurrence only.
	 * This field indicates an update to the provided ObjectData.
	 * Default is "01".
	 */
	EditorialUpdate(8),
	/**
	 * Optional, NOT REPEATABLE, one occurrence only.
	 * This object is provided with an editorial urgency to indicate its priority for scheduling relative to other ObjectData.
	 */
	Urgency(10),
	/**
	 * Optional, REPEATABLE.
	 * This field identifies one or more economy, usually with a coded character string according to IIM Table 4.
	 * When used, the field shall be structured as follows:
	 *
	 * Occurrence:     	1               2.....
	 * Contents:       	IPTC-NAA        Reference Number or receiving service
	 *                  Category        Category defined by receiving service
	 *                  Version         format version of previous two digits
	 *
	 * Each field shall consist of exactly three characters, with no ESC and no delimiters.
	 * An example of this field: “20PA01”.
	 */
	SubjectReference(12),
	/**
	 * REPEATABLE. Not mandatory, repeatable.
	 * This field was for many years used to provide a one or three-byte code that is used as an article category by many news organizations and routinely carried forward when migrating ObjectData.
	 * The content of the field shall be fixed length of three characters.
	 */
	Category(15),
	/**
	 * REPEATABLE. Not mandatory, repeatable.
	 * This field was for many years used to provide a one or three-byte code that is used as an article category by many news organizations and routinely carried forward when migrating ObjectData.
	 * The content of the field shall be fixed length of three characters.
	 */
	SupplementalCategory(20),
	/**
	 * REPEATABLE. Optional, NOT REPEATABLE.
	 * This field provides a short alphanumeric identification for a party within a broadcast chain to recognize a repeated transmission of ObjectData.
	 * Note: The following characters must not be used: ( (open parenthesis) ) (close parenthesis) ; (semicolon) : (colon) , (comma) ( (open parenthesis)
	 */
	FixtureIdentifier(22),
	/**
	 * May be REPEATABLE. Not mandatory, repeatable.
	 * This field provides descriptors of intellectual content. Each keyword is matched to similar text in a search and creates an association between the keyword value and the Objectdata, and such similar text. The content of the field shall be composed of ISO/IEC 10646 characters. CR and LF are not allowed. Control characters of the C1 set are also not allowed.
	 * [4] Used to denote each separate key word in keywords
	 */
	Keywords(25),
	/**
	 * May be REPEATABLE. Not mandatory, repeatable if described above.
	 * This indicates a code of a country/geographical location referenced by the content of the object data. [4]
	 */
	ContentLocationCode(26),
	/**
	 * May be REPEATABLE. Not mandatory, repeatable if described above.
	 * This indicates a country/ geographical location referenced by the content of the object data.
	 */
	ContentLocationName(27),
	/**
	 * Not mandatory, one occurrence only.
	 * The earliest date on which the ObjectData is intended for use, expressed as described in ISO 8601.
	 */
	ReleaseDate(30),
	/**
	 *  Not mandatory, one occurrence only.
	 * The earliest time that the ObjectData is intended for use, expressed as described in ISO 8601. If a global data stream then Coordinated Universal Time (UTC) should be used. Coordinated Universal Time is defined in ISO 8601.
	 */
	ReleaseTime(35),
	/**
	 * Not mandatory, one occurrence only.
	 * The date after which the ObjectData should not be used without checking with the divulging organization.
	 */
	ExpirationDate(37),
	/**
	 * Optional, NOT REPEATABLE.
	 * Contains information about the preferred procedure to be applied when using the Objectdata, such as embargoes, in plain text.
	 */
	SpecialInstructions(40),
	/**
	 * Optional, NOT REPEATABLE, one occurrence only.
	 * This field provides a coded representation of the editorial's necessary action.
	 */
	ActionAdvised(42),
	/**
	 * REPEATABLE.
	 * The service that originally related or re-originated is indicated in this field. If the data are re-originated, this service indicates where the data derive and invoices should be forwarded. This field shall always be present to indicate the source of material as identified in its Identifier or Name field formed according to ISO 9000.
	 * Default: the Provider identified in the SubjectReference field (01).
	 */
	ReferenceService(45),
	/**
	 * Mandatory if "Reference Service" field is present.
	 * The date which service used a serial identifier to refer to at an earlier time is given in this field in CCYYMMDD format. This field shall always be present if the "Reference Service" field is present. Default is same as the dateCreated field.
	 */
	ReferenceDate(47),
	/**
	 * Mandatory if "Reference Service" field is present.
	 * Includes the serial number of the original identified in "Reference Service" and "Reference Date" field. The content of the field is not at all restricted.
	 * Implementations may create or may not create a serial number in this field.
	 */
	ReferenceNumber(50),
	/**
	 * Mandatory, NOT REPEATABLE. One occurrence only.
	 * This field is similar to the dateCreated field defined under Envelope Record but is defined in local time.
	 */
	DateCreated(55),
	/**
	 * NOT REPEATABLE. One occurrence only.
	 * The time when this ObjectData was originated by the provider, in local time. The format of this field is defined in ISO 8601.
	 */
	TimeCreated(60),
	/**
	 * Optional, NOT REPEATABLE. One occurrence only.
	 * This field is similar to the Digital Creation Time field defined under Envelope Record but is defined in local time.
	 */
	DigitalCreationDate(62),
	/**
	 * Optional, NOT REPEATABLE. One occurrence only.
	 * This field is similar to the Digital Creation Time field defined under Envelope Record but is defined in local time. Format defined as ISO 8601.
	 */
	DigitalCreationTime(63),
	/**
	 * Optional, NOT REPEATABLE. One occurrence only.
	 * This indicates the type of program used in the creation of the ObjectData.
	 */
	OriginatingProgram(65),
	/**
	 * Optional, NOT REPEATABLE. One occurrence only.
	 * This field identifies the version of the program mentioned in the Originating Program field and is not to be used without the Originating Program field.
	 */
	ProgramVersion(70),
	/**
	 * Optional, NOT REPEATABLE. One occurrence only.
	 * This field is intended to distinguish between a ObjectData as sent for the early, midday, or late editions of a particular newspaper by addressing the relative level of editorial change.
	 */
	ObjectCycle(75),
	/**
	 * REPEATABLE. Mandatory for objects on Photographs, NOTICE - Safety Guidelines should be observed on presentation,
	 * This is the name of the editorial creator of the Objectdata, e.g. writer, photographer or graphic artist.
	 */
	Byline(80),
	/**
	 * REPEATABLE.
	 * The contents of this field may be used to supplement the contents of the Byline field such as a list of affiliations.
	 */
	BylineTitle(85),
	/**
	 * Optional, NOT REPEATABLE, one occurrence only.
	 * This field indicates the city of the content location referenced by the content of the objectdata.
	 * [Whenever city is used other fields should be used as well if known. Country/Primary Location Name, Country/Primary Location Code, Province/State should be used as well.]
	 */
	City(90),
	/**
	 * Optional, NOT REPEATABLE, one occurrence only.
	 * This field describes the content location at a more detailed level than that provided by the City field.
	 */
	SubLocation(92),
	/**
	 * Optional, NOT REPEATABLE, one occurrence only.
	 * The Province or State of the content location referenced by the content of the Objectdata.
	 */
	ProvinceState(95),
	/**
	 * Optional, NOT REPEATABLE, one occurrence only.
	 * This indicates the code of a country/geographical location referenced by the content of the objectdata.
	 */
	PrimaryLocationCode(100),
	/**
	 *  Optional, NOT REPEATABLE, one occurrence only.
	 * This indicates a country/ geographical location referenced by the content of the objectdata.
	 */
	PrimaryLocationName(101),
	/**
	 * Optional, one occurrence only.
	 * This is the Original Transmission Reference code of the ObjectData as used by the originator. It may be useful when the ObjectData is requalified in some systems.
	 */
	OriginalTransmissionReference(103),
	/**
	 * Optional, NOT REPEATABLE, one occurrence only.
	 * A publishable entry providing a synopsis of the contents of the ObjectData.
	 */
	Headline(105),
	/**
	 * Default: none. Optional, NOT REPEATABLE, one occurrence only.
	 * Identifies the provider of the Object data and not necessarily the owner/creator.
	 */
	Credit(110),
	/**
	 * Default: none. Optional, NOT REPEATABLE, one occurrence only.
	 * Identifies the original owner of the intellectual content of the Object data. This could be an agency, a member of an agency or an individual.
	 */
	Source(115),
	/**
	 * Optional, NOT REPEATABLE, one occurrence only.
	 * Identifies the type of copyright information carried in the Object data.
	 */
	CopyrightNotice(116),
	/**
	 * RPEATABLE
	 * This record is a meta data rights management data area, including a plain text copyright statement, and links and addresses to further rights data.
	 */
	Contact(118),
	/**
	 * Optional, NOT REPEATABLE, one occurrence only.
	 * An optional textual description of the Objectdata
	 */
	CaptionAbstract(120),
	/**
	 * Optional, REPEATABLE.
	 * The name of the person involved in the writing, editing or correcting the caption or abstract.
	 *
	 * NOTE – It is not practical to use this field for date and identification of corrections to the capiton, because the field has a maximum length of 32 characters. A structured solution to this need will be required in the future. Refer to "Considerations for Data Exchange", in Appendix G of the IIM document.
	 */
	WriterEditor(122),
	/**
	 * Not mandatory, NOT REPEATABLE, one occurrence only.
	 * When a Photograph has an entirely textual caption, this field may be used to hold a representation of the caption in binary form. Font information and the means to display the non-Latin characters is expected of the display system.
	 */
	RasterizedCaption(125),
	/**
	 * Optional, NOT REPEATABLE, one occurrence only.
	 * The type of image contained in the Objectdata.
	 */
	ImageType(130),
	/**
	 * Default: none. Optional, NOT REPEATABLE, one occurrence only.
	 * Indicates the layout of the image area for display purposes. The allowed values are:
	 *
	 * PR “Portrait”  The vertical dimension is larger than the horizontal
	 * LA “Landscape” The horizontal dimension is larger than the vertical
	 * SQ “Square”    The horizontal and vertical dimensions are equal
	 */
	ImageOrientation(131),
	/**
	 * NOT REPEATABLE, one occurrence only.
	 * Code 2 octets from ISO 3166 and optionally up to three octets from ISO 639/1. The ISO 639/1 code, if present, defines the main language of the ObjectName and Caption fields of Application Record. The ISO 3166 2 letters represent the country where the language is used in the caption or Object Name, or the nationality of the people mentioned in these, and so may be different than the country of the main location.
	 */
	LanguageIdentifier(135),
	/**
	 * Not mandatory, one occurrence only.
	 * One digit each to specify the mono or stereo nature of the the Audio Object and the sampling rate. The encoding of audio information shall not use any of the control codes conflicting with this Information Interchange Model.
	 */
	AudioType(150),
	/**
	 * Mandatory if the corresponding Objectdata has a sampling rate, one occurrence only.
	 * Six digits identifying the sampling rate in Hertz (Hz.).
	 */
	AudioSamplingRate(151),
	/**
	 * Mandatory if the corresponding Objectdata has a sampling resolution, one occurrence only.
	 * Six digits identifying the sampling resolution in bits.
	 */
	AudioSamplingResolution(152),
	/**
	 * Mandatory if the corresponding Objectdata has an audio duration, one occurrence only.
	 * Six Bytes formated as HHMMSS with HH indicating hours, MM minutes and SS seconds of playing time of the corresponding Objectdata.
	 */
	AudioDuration(153),
	/**
	 * Optional, one occurrence only.
	 * Free text event id / name / reference that identifies the overall ObjectData to which the Objectdata belongs when the link between ObjectData and Objectdata would otherwise be lost. This is different from the Reference fields in the ApplicationRecord envelope which refer to other ObjectData, not the ObjectData in which this Objectdata is embedded.
	 */
	AudioOutcue(154),
	/**
	 * Optional, NOT REPEATABLE, one occurrence only.
	 * Code 4 octets indicating the file format of the following preview. The field is composed using a hex representing NAA/IPTC File Format (2 octets) and the version of that format (2 octets).
	 * [Example: A Baseline graphic information interchange format identifies itself as "0x0200" from Appendix A "NAA/IPTC IIM File Format Table". This is a geographic information interchange format Version 87.a which has the code "0x00ff" for version. So the field in Hex would be “0x0200” plus “0x00ff” = “0xD2000x00ff” which is the addition of the two Hex values. So the current Notation in the standard as defined in the Object Data Preview Sub-Block is to note the format first and then add the version for the Object Data Preview File Format field.]
	 */
	ObjDataPreviewFileFormat(200),
	/**
	 * Mandatory if Object Data Preview File Format is present, one occurrence only.
	 * The version of the file format used for the object preview data.
	 */
	ObjDataPreviewFileFormatVer(201),
	/**
	 * Mandatory if Object Data Preview File Format is present, one occurrence only.
	 * The valid binary code for that file format.
	 */
	ObjDataPreviewData(202);

	/**
	 * This is the IIM data set number of the constant, ranging from 0 to 202 across this enum. It
	 * is kept as an int here, but callers narrow it to a signed byte, so 200 becomes -56 there.
	 */
	private final int rawValue;

	/**
	 * Declares to the IEnumValue machinery that raw values are signed ints. Every constant here
	 * fits that type.
	 */
	@Override
	public RawIntegerType getRawValueType() {
		return RawIntegerType.SignedInt;
	}

	/**
	 * Returns null for numbers that have no constant, such as 1, 2 or 6. The key must be the exact
	 * int.
	 */
	public static IptcApplicationRecordDataSet getByRawValue(int value) {
		return byRawValueMap.get(value);
	}

	/**
	 * Raw values must stay unique. HashMap.put in the loop below keeps only the last constant with
	 * a given number, so a duplicate would hide the earlier constant from getByRawValue.
	 */
	private static final java.util.HashMap<Integer, IptcApplicationRecordDataSet> byRawValueMap = new java.util.HashMap<Integer, IptcApplicationRecordDataSet>();
	/**
	 * Keyed by name(), the exact declared identifier, so lookups are case-sensitive: "Byline"
	 * matches, "ByLine" does not.
	 */
	private static final HashMap<String, IptcApplicationRecordDataSet> byNameMap = new HashMap<String, IptcApplicationRecordDataSet>();

	static {
		// Static initializers run in textual order after the enum constants are created. Both maps
		// therefore exist and values() is complete when this loop runs, which is why the block
		// must stay below the map fields.
		for (IptcApplicationRecordDataSet item : IptcApplicationRecordDataSet.values()) {
			byRawValueMap.put(item.rawValue, item);
			byNameMap.put(item.name(), item);
		}
	}

	/**
	 * Depends on declaration order. It returns RecordVersion only while RecordVersion stays the
	 * first constant.
	 */
	public static IEnumValue getFirst() {
		return IptcApplicationRecordDataSet.values()[0];
	}

	@Override
	public Object[] getAllValues() {
		// values() returns a new array on each call, so callers may change it without affecting
		// the enum.
		return IptcApplicationRecordDataSet.values();
	}

	@Override
	public IEnumValue getEnumValueByRawValue(int value) {
		// Delegates to the static map and returns null for unknown numbers.
		return IptcApplicationRecordDataSet.getByRawValue(value);
	}

	@Override
	public IEnumValue getEnumValueByName(String name) {
		// HashMap.get returns null both for unknown names and for a null name.
		return IptcApplicationRecordDataSet.byNameMap.get(name);
	}

	private IptcApplicationRecordDataSet(int rawValue) {
		this.rawValue = rawValue;
	}

    /**
     * Gets int representation of IptcApplicationRecordDataSet.
	 */
	@Override
	public int getRawValue() {
		// For example, this is 80 for Byline and 202 for ObjDataPreviewData.
		return rawValue;
	}
}
