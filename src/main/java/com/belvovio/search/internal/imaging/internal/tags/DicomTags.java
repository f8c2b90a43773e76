/*
 * Builds a fixed catalogue of DICOM data-element tags and makes them findable by key. Each tag is
 * a group number, an element number, a value representation and a display name. Every public
 * constant is made through create, which constructs the DicomTag and at once adds it to the shared
 * table held by TagRegistry under the tag's packedKey(). Static initialization runs these calls
 * top to bottom, so by the time another class gets a result from find, every tag declared here is
 * in the table. find is the only read path: it asks the table for a key and returns the matching
 * tag or null, and nothing adds to the table after class initialization.
 */
package com.belvovio.search.internal.imaging.internal.tags;

import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;

/**
 * Holds only static members. The constants are initialized in declaration order, so while one
 * constant's initializer runs, any tag declared below it is not yet registered. Every group number
 * used here is even: 0x0002, 0x0008, 0x0010, 0x0018, 0x0020, 0x0028, 0x0032, 0x0040, 0x0054,
 * 0x2030, 0x2050, 0x3002, 0x3004, 0x300A, 0x300C, 0x7FE0 and 0xFFFE. None of them is an
 * odd-numbered private group, so find has no entry for a private tag and returns null for it.
 */
public final class DicomTags
{
    // Group 0002 : File meta information

    public static final DicomTag FileMetaInformationGroupLength = create(0x0002, 0x0000, ValueRepresentations.UL, "File Meta Information Group Length");

    /**
     * OB marks the value as raw bytes rather than text, padded to even length with a zero byte; in
     * DICOM this element holds two bytes. Like every group 0x0002 entry it belongs to the file
     * meta header, which DICOM encodes in explicit VR little endian whatever transfer syntax the
     * rest of the file uses.
     */
    public static final DicomTag FileMetaInformationVersion = create(0x0002, 0x0001, ValueRepresentations.OB, "File Meta Information Version");

    /**
     * UI values are UIDs made of digits and dots, at most 64 characters long. An odd-length UID is
     * padded to even length with a trailing zero byte, not with a space as other string
     * representations are.
     */
    public static final DicomTag MediaStorageSopClassUid = create(0x0002, 0x0002, ValueRepresentations.UI, "Media Storage Sop Class Uid");

    /**
     * The meta header constants run in ascending element order, 0x0001, 0x0002, 0x0003 and so on,
     * which is the order DICOM requires elements to take in an encoded data set. find matches by
     * key, so declaration order here only decides when each tag is registered.
     */
    public static final DicomTag MediaStorageSopInstanceUid = create(0x0002, 0x0003, ValueRepresentations.UI, "Media Storage Sop Instance Uid");

    /**
     * The UI value here names how the data set after the meta header is encoded: byte order,
     * implicit or explicit VR, and any compression. A reader therefore needs this element before
     * it can parse any group beyond 0x0002.
     */
    public static final DicomTag TransferSyntaxUid = create(0x0002, 0x0010, ValueRepresentations.UI, "Transfer Syntax UID");

    /**
     * Element 0x0012 is decimal 18. No constant here uses element 0x0011 of group 0x0002, so find
     * returns null for that key.
     */
    public static final DicomTag ImplementationClassUid = create(0x0002, 0x0012, ValueRepresentations.UI, "Implementation Class UID");

    /**
     * SH caps the value at 16 characters, and leading and trailing spaces in it are not
     * significant.
     */
    public static final DicomTag ImplementationVersionName = create(0x0002, 0x0013, ValueRepresentations.SH, "Implementation Version Name");

    /**
     * AE holds an application entity title of up to 16 characters, the name a DICOM network node
     * goes by.
     */
    public static final DicomTag SourceApplicationEntityTitle = create(0x0002, 0x0016, ValueRepresentations.AE, "Source Application Entity Title");

    // Group 0008 : Identifying

    public static final DicomTag SopClassUidLegacy = create(0x0008, 0x0016, ValueRepresentations.UI, "SOP Class UID.");

    /**
     * A reader must fetch this CS value before it decodes any text-valued element in the same data
     * set, because it names the character repertoire those strings use; when the element is absent
     * the default repertoire applies. It is declared after SopClassUidLegacy even though its
     * element, 0x0005, is lower than 0x0016, and find still returns each of them by its own key.
     */
    public static final DicomTag SpecificCharacterSet = create(0x0008, 0x0005, ValueRepresentations.CS, "Specific Character Set");

    /**
     * CS values are uppercase code strings of at most 16 characters each. This element usually
     * carries several of them, separated by backslashes, such as ORIGINAL\PRIMARY.
     */
    public static final DicomTag ImageType = create(0x0008, 0x0008, ValueRepresentations.CS, "Image Type");

    public static final DicomTag RecognitionCode = create(0x0008, 0x0010, ValueRepresentations.CS, "Recognition Code");

    /**
     * DA is an eight-character year, month, day string with no separators. Joined with the TM
     * element declared next, it gives the full creation instant.
     */
    public static final DicomTag InstanceCreationDate = create(0x0008, 0x0012, ValueRepresentations.DA, "Instance Creation Date");

    /**
     * TM is HHMMSS, optionally followed by a dot and up to six digits of fractional seconds.
     * Trailing components may be left off, so a value of hours alone is valid and a parser must
     * not assume six digits.
     */
    public static final DicomTag InstanceCreationTime = create(0x0008, 0x0013, ValueRepresentations.TM, "Instance Creation Time");

    public static final DicomTag InstanceCreatorUid = create(0x0008, 0x0014, ValueRepresentations.UI, "Instance Creator Uid");

    /**
     * This UI value identifies one stored instance. Element 0x0018 is decimal 24; a reference to
     * this instance from elsewhere carries the same value in ReferencedSopInstanceUid.
     */
    public static final DicomTag SopInstanceUid = create(0x0008, 0x0018, ValueRepresentations.UI, "Sop Instance Uid");

    /**
     * The dates from 0x0020 to 0x0025 and the times from 0x0030 to 0x0035 line up element by
     * element. Study, series, acquisition, content, overlay and curve each take their date at
     * 0x002n and their time at 0x003n for the same n, so StudyDate 0x0020 pairs with StudyTime
     * 0x0030.
     */
    public static final DicomTag StudyDate = create(0x0008, 0x0020, ValueRepresentations.DA, "Study Date");

    public static final DicomTag SeriesDate = create(0x0008, 0x0021, ValueRepresentations.DA, "Series Date");

    public static final DicomTag AcquisitionDate = create(0x0008, 0x0022, ValueRepresentations.DA, "Acquisition Date");

    /**
     * Content date and time, at 0x0023 and 0x0033, record when the pixel or other content was
     * created, as distinct from the acquisition pair at 0x0022 and 0x0032.
     */
    public static final DicomTag ContentDate = create(0x0008, 0x0023, ValueRepresentations.DA, "Content Date");

    public static final DicomTag OverlayDate = create(0x0008, 0x0024, ValueRepresentations.DA, "Overlay Date");

    public static final DicomTag CurveDate = create(0x0008, 0x0025, ValueRepresentations.DA, "Curve Date");

    public static final DicomTag StudyTime = create(0x0008, 0x0030, ValueRepresentations.TM, "Study Time");

    public static final DicomTag SeriesTime = create(0x0008, 0x0031, ValueRepresentations.TM, "Series Time");

    public static final DicomTag AcquisitionTime = create(0x0008, 0x0032, ValueRepresentations.TM, "Acquisition Time");

    public static final DicomTag ContentTime = create(0x0008, 0x0033, ValueRepresentations.TM, "Content Time");

    public static final DicomTag OverlayTime = create(0x0008, 0x0034, ValueRepresentations.TM, "Overlay Time");

    public static final DicomTag CurveTime = create(0x0008, 0x0035, ValueRepresentations.TM, "Curve Time");

    /**
     * US is one 16-bit unsigned integer, range 0 to 65535, stored as two binary bytes rather than
     * as text.
     */
    public static final DicomTag DataSetType = create(0x0008, 0x0040, ValueRepresentations.US, "Data Set Type");

    public static final DicomTag DataSetSubtype = create(0x0008, 0x0041, ValueRepresentations.LO, "Data Set Subtype");

    public static final DicomTag NuclearMedicineSeriesType = create(0x0008, 0x0042, ValueRepresentations.CS, "Nuclear Medicine Series Type");

    /**
     * Under SH the value is limited to 16 characters, so a longer accession number does not fit
     * this representation.
     */
    public static final DicomTag AccessionNumber = create(0x0008, 0x0050, ValueRepresentations.SH, "Accession Number");

    /**
     * In query and retrieve requests this code string takes a value such as PATIENT, STUDY, SERIES
     * or IMAGE, naming the level the request works at.
     */
    public static final DicomTag QueryRetrieveLevel = create(0x0008, 0x0052, ValueRepresentations.CS, "Query/Retrieve Level");

    public static final DicomTag RetrieveAeTitle = create(0x0008, 0x0054, ValueRepresentations.AE, "Retrieve Ae Title");

    public static final DicomTag FailedSopInstanceUidList = create(0x0008, 0x0058, ValueRepresentations.AE, "Failed Sop Instance Uid List");

    /**
     * Modality codes are short uppercase strings such as CT, MR or US. The modality code US is a
     * value of this element and has nothing to do with ValueRepresentations.US, the unsigned short
     * representation used elsewhere in this class.
     */
    public static final DicomTag Modality = create(0x0008, 0x0060, ValueRepresentations.CS, "Modality");

    public static final DicomTag ConversionType = create(0x0008, 0x0064, ValueRepresentations.CS, "Conversion Type");

    public static final DicomTag PresentationIntentType = create(0x0008, 0x0068, ValueRepresentations.CS, "Presentation Intent Type");

    /**
     * LO allows up to 64 characters, four times the SH limit, and, like SH, can hold several
     * values separated by backslashes.
     */
    public static final DicomTag Manufacturer = create(0x0008, 0x0070, ValueRepresentations.LO, "Manufacturer");

    public static final DicomTag InstitutionName = create(0x0008, 0x0080, ValueRepresentations.LO, "Institution Name");

    /**
     * ST is free text of up to 1024 characters that may contain line breaks. It holds exactly one
     * value: a backslash in text representations is an ordinary character, not a separator.
     */
    public static final DicomTag InstitutionAddress = create(0x0008, 0x0081, ValueRepresentations.ST, "Institution Address");

    /**
     * SQ elements carry no scalar value. Their content is a list of nested data sets, each opened
     * by the Item tag in group 0xFFFE near the end of this class.
     */
    public static final DicomTag InstitutionCodeSequence = create(0x0008, 0x0082, ValueRepresentations.SQ, "Institution Code Sequence");

    /**
     * PN splits a name into up to five components separated by carets, with the family name first,
     * so a value of the form Family^Given holds two components.
     */
    public static final DicomTag ReferringPhysiciansName = create(0x0008, 0x0090, ValueRepresentations.PN, "Referring Physician's Name");

    public static final DicomTag ReferringPhysiciansAddress = create(0x0008, 0x0092, ValueRepresentations.ST, "Referring Physician's Address");

    public static final DicomTag ReferringPhysiciansTelephoneNumbers = create(0x0008, 0x0094, ValueRepresentations.SH, "Referring Physician's Telephone Numbers");

    /**
     * Each item of this sequence is itself a data set, so the tags it holds are looked up with
     * find in the same way as top-level ones.
     */
    public static final DicomTag ReferringPhysicianIdentificationSequence = create(0x0008, 0x0096, ValueRepresentations.SQ, "Referring Physician Identification Sequence");

    /**
     * CodeValue, CodingSchemeDesignator at 0x0102 and CodeMeaning at 0x0104 together make up one
     * coded entry. Such entries appear as the items inside the many code sequences in this class,
     * for example ProcedureCodeSequence and ConceptNameCodeSequence.
     */
    public static final DicomTag CodeValue = create(0x0008, 0x0100, ValueRepresentations.SH, "Code Value");

    /**
     * The designator names the coding scheme, so the same CodeValue string can mean different
     * things under two schemes; a code compares equal only when both elements match.
     */
    public static final DicomTag CodingSchemeDesignator = create(0x0008, 0x0102, ValueRepresentations.SH, "Coding Scheme Designator");

    public static final DicomTag CodingSchemeVersion = create(0x0008, 0x0103, ValueRepresentations.SH, "Coding Scheme Version");

    /**
     * CodeMeaning is human-readable text under LO, up to 64 characters. It describes the code but
     * takes no part in identifying it.
     */
    public static final DicomTag CodeMeaning = create(0x0008, 0x0104, ValueRepresentations.LO, "Code Meaning");

    /**
     * The SH value has the form of a plus or minus sign followed by four digits, hours then
     * minutes, such as +0100 for one hour ahead of UTC.
     */
    public static final DicomTag TimezoneOffsetFromUtc = create(0x0008, 0x0201, ValueRepresentations.SH, "Timezone Offset From Utc");

    public static final DicomTag StationName = create(0x0008, 0x1010, ValueRepresentations.SH, "Station Name");

    /**
     * LO caps this description at 64 characters. The series-level counterpart is SeriesDescription
     * at 0x103E.
     */
    public static final DicomTag StudyDescription = create(0x0008, 0x1030, ValueRepresentations.LO, "Study Description");

    public static final DicomTag ProcedureCodeSequence = create(0x0008, 0x1032, ValueRepresentations.SQ, "Procedure Code Sequence");

    /**
     * Element 0x103E is decimal 4158 and falls between 0x1032 and 0x1040 in element order.
     */
    public static final DicomTag SeriesDescription = create(0x0008, 0x103E, ValueRepresentations.LO, "Series Description");

    public static final DicomTag InstitutionalDepartmentName = create(0x0008, 0x1040, ValueRepresentations.LO, "Institutional Department Name");

    /**
     * PN can repeat with backslash separators, so this element may list several physicians in one
     * value.
     */
    public static final DicomTag PhysicianOfRecord = create(0x0008, 0x1048, ValueRepresentations.PN, "Physician(s) of Record");

    public static final DicomTag PerformingPhysiciansName = create(0x0008, 0x1050, ValueRepresentations.PN, "Performing Physician's Name");

    public static final DicomTag NameOfPhysiciansReadingStudy = create(0x0008, 0x1060, ValueRepresentations.PN, "Name of Physician(s) Reading Study");

    /**
     * Operator names share the PN layout: up to five caret-separated components, family name
     * first.
     */
    public static final DicomTag OperatorsName = create(0x0008, 0x1070, ValueRepresentations.PN, "Operator's Name");

    public static final DicomTag AdmittingDiagnosesDescription = create(0x0008, 0x1080, ValueRepresentations.LO, "Admitting Diagnoses Description");

    public static final DicomTag AdmittingDiagnosesCodeSequence = create(0x0008, 0x1084, ValueRepresentations.SQ, "Admitting Diagnoses Code Sequence");

    /**
     * LO limit of 64 characters applies; the manufacturer itself sits in the separate Manufacturer
     * element at 0x0070.
     */
    public static final DicomTag ManufacturersModelName = create(0x0008, 0x1090, ValueRepresentations.LO, "Manufacturer's Model Name");

    public static final DicomTag ReferencedResultsSequence = create(0x0008, 0x1100, ValueRepresentations.SQ, "Referenced Results Sequence");

    /**
     * Each item of this sequence and of the other referenced sequences carries a
     * ReferencedSopClassUid and a ReferencedSopInstanceUid, declared at 0x1150 and 0x1155 below.
     */
    public static final DicomTag ReferencedStudySequence = create(0x0008, 0x1110, ValueRepresentations.SQ, "Referenced Study Sequence");

    public static final DicomTag ReferencedPerformedProcedureStepSequence = create(0x0008, 0x1111, ValueRepresentations.SQ, "Referenced Performed Procedure Step Sequence");

    public static final DicomTag ReferencedSeriesSequence = create(0x0008, 0x1115, ValueRepresentations.SQ, "Referenced Series Sequence");

    public static final DicomTag ReferencedPatientSequence = create(0x0008, 0x1120, ValueRepresentations.SQ, "Referenced Patient Sequence");

    public static final DicomTag ReferencedVisitSequence = create(0x0008, 0x1125, ValueRepresentations.SQ, "Referenced Visit Sequence");

    public static final DicomTag ReferencedOverlaySequence = create(0x0008, 0x1130, ValueRepresentations.SQ, "Referenced Overlay Sequence");

    /**
     * Each item points at one image through the two referenced UIDs. A reader follows the
     * reference by matching ReferencedSopInstanceUid against the SopInstanceUid of the target.
     */
    public static final DicomTag ReferencedImageSequence = create(0x0008, 0x1140, ValueRepresentations.SQ, "Referenced Image Sequence");

    public static final DicomTag ReferencedCurveSequence = create(0x0008, 0x1145, ValueRepresentations.SQ, "Referenced Curve Sequence");

    /**
     * Read together with ReferencedSopInstanceUid at 0x1155, this identifies both the kind of
     * object and the specific instance that a reference points to.
     */
    public static final DicomTag ReferencedSopClassUid = create(0x0008, 0x1150, ValueRepresentations.UI, "Referenced Sop Class Uid");

    public static final DicomTag ReferencedSopInstanceUid = create(0x0008, 0x1155, ValueRepresentations.UI, "Referenced Sop Instance Uid");

    public static final DicomTag DerivationDescription = create(0x0008, 0x2111, ValueRepresentations.ST, "Derivation Description");

    /**
     * Items in this sequence name the images this one was derived from, using the same pair of
     * referenced UID elements.
     */
    public static final DicomTag SourceImageSequence = create(0x0008, 0x2112, ValueRepresentations.SQ, "Source Image Sequence");

    public static final DicomTag StageName = create(0x0008, 0x2120, ValueRepresentations.SH, "Stage Name");

    /**
     * IS is a signed integer written as text, at most 12 characters, and its value must fit a
     * 32-bit signed range of -2147483648 to 2147483647.
     */
    public static final DicomTag StageNumber = create(0x0008, 0x2122, ValueRepresentations.IS, "Stage Number");

    public static final DicomTag NumberOfStages = create(0x0008, 0x2124, ValueRepresentations.IS, "Number of Stages");

    /**
     * Declared ahead of ViewNumber although its element, 0x2129, is one higher than ViewNumber's
     * 0x2128. Each tag is still registered under its own key, so find returns the right tag for
     * either.
     */
    public static final DicomTag NumberOfEventTimers = create(0x0008, 0x2129, ValueRepresentations.IS, "Number of Event Timers");

    public static final DicomTag ViewNumber = create(0x0008, 0x2128, ValueRepresentations.IS, "View Number");

    public static final DicomTag NumberOfViewsInStage = create(0x0008, 0x212A, ValueRepresentations.IS, "Number of Views in Stage");

    /**
     * DS is a decimal number written as text of up to 16 characters. It may use exponent notation,
     * so 1.5E3 is a valid value meaning 1500.
     */
    public static final DicomTag EventElapsedTimes = create(0x0008, 0x2130, ValueRepresentations.DS, "Event Elapsed Time(s)");

    public static final DicomTag EventTimerNames = create(0x0008, 0x2132, ValueRepresentations.LO, "Event Timer Name(s)");

    public static final DicomTag StartTrim = create(0x0008, 0x2142, ValueRepresentations.IS, "Start Trim");

    public static final DicomTag StopTrim = create(0x0008, 0x2143, ValueRepresentations.IS, "Stop Trim");

    /**
     * This value is a whole number under IS, so a fractional rate cannot be expressed here.
     */
    public static final DicomTag RecommendedDisplayFrameRate = create(0x0008, 0x2144, ValueRepresentations.IS, "Recommended Display Frame Rate");

    public static final DicomTag TransducerPosition = create(0x0008, 0x2200, ValueRepresentations.CS, "Transducer Position");

    public static final DicomTag TransducerOrientation = create(0x0008, 0x2204, ValueRepresentations.CS, "Transducer Orientation");

    public static final DicomTag AnatomicStructure = create(0x0008, 0x2208, ValueRepresentations.CS, "Anatomic Structure");

    // Group 0010 : Patients

    public static final DicomTag PatientsName = create(0x0010, 0x0010, ValueRepresentations.PN, "Patient's Name");

    /**
     * Together with IssuerOfPatientId at 0x0021, the LO value identifies a patient within the
     * domain that issued it; the same identifier from two issuers can name different people.
     */
    public static final DicomTag PatientId = create(0x0010, 0x0020, ValueRepresentations.LO, "Patient Id");

    public static final DicomTag IssuerOfPatientId = create(0x0010, 0x0021, ValueRepresentations.LO, "Issuer of Patient Id");

    public static final DicomTag TypeOfPatientId = create(0x0010, 0x0022, ValueRepresentations.CS, "Type of Patient Id");

    /**
     * DA eight-character date. Together with PatientsBirthTime at 0x0032 it gives the birth
     * instant.
     */
    public static final DicomTag PatientsBirthDate = create(0x0010, 0x0030, ValueRepresentations.DA, "Patient's Birth Date");

    public static final DicomTag PatientsBirthTime = create(0x0010, 0x0032, ValueRepresentations.TM, "Patient's Birth Time");

    /**
     * The defined codes are M, F and O.
     */
    public static final DicomTag PatientsSex = create(0x0010, 0x0040, ValueRepresentations.CS, "Patient's Sex");

    public static final DicomTag PatientsInsurancePlanCodeSequence = create(0x0010, 0x0050, ValueRepresentations.SQ, "Patient's Insurance Plan Code Sequence");

    public static final DicomTag PatientsPrimaryLanguageCodeSequence = create(0x0010, 0x0101, ValueRepresentations.SQ, "Patient's Primary Language Code Sequence");

    public static final DicomTag PatientsPrimaryLanguageModifierCodeSequence = create(0x0010, 0x0102, ValueRepresentations.SQ, "Patient's Primary Language Modifier Code Sequence");

    /**
     * LO can repeat, so several identifiers appear here as backslash-separated values, each up to
     * 64 characters.
     */
    public static final DicomTag OtherPatientIds = create(0x0010, 0x1000, ValueRepresentations.LO, "Other Patient Ids");

    public static final DicomTag OtherPatientNames = create(0x0010, 0x1001, ValueRepresentations.PN, "Other Patient Names");

    public static final DicomTag PatientsBirthName = create(0x0010, 0x1005, ValueRepresentations.PN, "Patient's Birth Name");

    /**
     * AS is always four characters: three digits followed by a unit letter D, W, M or Y.
     * Forty-five years is written 045Y, and nine days is written 009D.
     */
    public static final DicomTag PatientsAge = create(0x0010, 0x1010, ValueRepresentations.AS, "Patient's Age");

    /**
     * Size is given in meters and weight, at 0x1030, in kilograms, both as DS decimal text; a
     * height of 1.75 meters is the string 1.75.
     */
    public static final DicomTag PatientsSize = create(0x0010, 0x1020, ValueRepresentations.DS, "Patient's Size");

    public static final DicomTag PatientsWeight = create(0x0010, 0x1030, ValueRepresentations.DS, "Patient's Weight");

    public static final DicomTag PatientsAddress = create(0x0010, 0x1040, ValueRepresentations.LO, "Patient's Address");

    public static final DicomTag InsurancePlanIdentification = create(0x0010, 0x1050, ValueRepresentations.LO, "Insurance Plan Identification");

    /**
     * Several alerts can be listed in one LO value with backslash separators.
     */
    public static final DicomTag MedicalAlerts = create(0x0010, 0x2000, ValueRepresentations.LO, "Medical Alerts");

    public static final DicomTag Allergies = create(0x0010, 0x2110, ValueRepresentations.LO, "Allergies");

    public static final DicomTag CountryOfResidence = create(0x0010, 0x2150, ValueRepresentations.LO, "Country of Residence");

    public static final DicomTag RegionOfResidence = create(0x0010, 0x2152, ValueRepresentations.LO, "Region of Residence");

    /**
     * SH caps each number at 16 characters, and several numbers are separated by backslashes.
     */
    public static final DicomTag PatientsTelephoneNumbers = create(0x0010, 0x2154, ValueRepresentations.SH, "Patient's Telephone Numbers");

    public static final DicomTag EthnicGroup = create(0x0010, 0x2160, ValueRepresentations.SH, "Ethnic Group");

    public static final DicomTag Occupation = create(0x0010, 0x2180, ValueRepresentations.SH, "Occupation");

    public static final DicomTag SmokingStatus = create(0x0010, 0x21A0, ValueRepresentations.CS, "Smoking Status");

    /**
     * LT allows up to 10240 characters of free text, ten times the ST limit, and is single-valued
     * in the same way as ST.
     */
    public static final DicomTag AdditionalPatientHistory = create(0x0010, 0x21B0, ValueRepresentations.LT, "Additional Patient History");

    public static final DicomTag PatientSpeciesDescription = create(0x0010, 0x2201, ValueRepresentations.LO, "Patient Species Description");

    public static final DicomTag PatientSexNeutered = create(0x0010, 0x2203, ValueRepresentations.CS, "Patient Sex Neutered");

    /**
     * LO text up to 64 characters; the species text at 0x2201 and this breed text are independent
     * elements.
     */
    public static final DicomTag PatientBreedDescription = create(0x0010, 0x2292, ValueRepresentations.LO, "Patient Breed Description");

    public static final DicomTag ResponsiblePerson = create(0x0010, 0x2297, ValueRepresentations.PN, "Responsible Person");

    /**
     * The code string here describes ResponsiblePerson at 0x2297, so a reader would use the two
     * together.
     */
    public static final DicomTag ResponsiblePersonRole = create(0x0010, 0x2298, ValueRepresentations.CS, "Responsible Person Role");

    public static final DicomTag ResponsibleOrganization = create(0x0010, 0x2299, ValueRepresentations.CS, "Responsible Organization");

    /**
     * LT single-valued free text, so any backslash in it is part of the comment.
     */
    public static final DicomTag PatientComments = create(0x0010, 0x4000, ValueRepresentations.LT, "Patient Comments");

    // Group 0018 : Acquisition

    public static final DicomTag ContrastBolusAgent = create(0x0018, 0x0010, ValueRepresentations.LO, "Contrast/Bolus Agent");

    /**
     * CS code of at most 16 uppercase characters naming the examined part, for example CHEST.
     */
    public static final DicomTag BodyPartExamined = create(0x0018, 0x0015, ValueRepresentations.CS, "Body Part Examined");

    /**
     * CS can repeat, so several scanning techniques may be listed, separated by backslashes.
     */
    public static final DicomTag ScanningSequence = create(0x0018, 0x0020, ValueRepresentations.CS, "Scanning Sequence");

    public static final DicomTag SequenceVariant = create(0x0018, 0x0021, ValueRepresentations.CS, "Sequence Variant");

    public static final DicomTag ScanOptions = create(0x0018, 0x0022, ValueRepresentations.CS, "Scan Options");

    /**
     * The defined values are 2D and 3D.
     */
    public static final DicomTag MrAcquisitionType = create(0x0018, 0x0023, ValueRepresentations.CS, "MR Acquisition Type");

    /**
     * SH name of at most 16 characters.
     */
    public static final DicomTag SequenceName = create(0x0018, 0x0024, ValueRepresentations.SH, "Sequence Name");

    public static final DicomTag AngioFlag = create(0x0018, 0x0025, ValueRepresentations.CS, "Angio Flag");

    public static final DicomTag Radionuclide = create(0x0018, 0x0030, ValueRepresentations.LO, "Radionuclide");

    public static final DicomTag Radiopharmaceutical = create(0x0018, 0x0031, ValueRepresentations.LO, "Radiopharmaceutical");

    /**
     * Energy values here and in EnergyWindowTotalWidth are DS text.
     */
    public static final DicomTag EnergyWindowCenterline = create(0x0018, 0x0032, ValueRepresentations.DS, "Energy Window Centerline");

    public static final DicomTag EnergyWindowTotalWidth = create(0x0018, 0x0033, ValueRepresentations.DS, "Energy Window Total Width");

    public static final DicomTag InterventionDrugName = create(0x0018, 0x0034, ValueRepresentations.LO, "Intervention Drug Name");

    public static final DicomTag InterventionDrugStartTime = create(0x0018, 0x0035, ValueRepresentations.TM, "Intervention Drug Start Time");

    public static final DicomTag CineRate = create(0x0018, 0x0040, ValueRepresentations.IS, "Cine Rate");

    /**
     * Thickness is in millimeters as DS text; SpacingBetweenSlices at 0x0088 is a separate element
     * and can differ from it.
     */
    public static final DicomTag SliceThickness = create(0x0018, 0x0050, ValueRepresentations.DS, "Slice Thickness");

    public static final DicomTag Kvp = create(0x0018, 0x0060, ValueRepresentations.DS, "KVP");

    public static final DicomTag CountsAccumulated = create(0x0018, 0x0070, ValueRepresentations.IS, "Counts Accumulated");

    public static final DicomTag AcquisitionTerminationCondition = create(0x0018, 0x0071, ValueRepresentations.CS, "Acquisition Termination Condition");

    public static final DicomTag EffectiveDuration = create(0x0018, 0x0072, ValueRepresentations.DS, "Effective Duration");

    public static final DicomTag AcquisitionStartCondition = create(0x0018, 0x0073, ValueRepresentations.CS, "Acquisition Start Condition");

    public static final DicomTag AcquisitionStartConditionData = create(0x0018, 0x0074, ValueRepresentations.IS, "Acquisition Start Condition Data");

    public static final DicomTag AcquisitionTerminationConditionData = create(0x0018, 0x0075, ValueRepresentations.IS, "Acquisition Termination Condition Data");

    /**
     * Repetition, echo and inversion times here at 0x0080 to 0x0082 are in milliseconds as DS
     * text.
     */
    public static final DicomTag RepetitionTime = create(0x0018, 0x0080, ValueRepresentations.DS, "Repetition Time");

    public static final DicomTag EchoTime = create(0x0018, 0x0081, ValueRepresentations.DS, "Echo Time");

    public static final DicomTag InversionTime = create(0x0018, 0x0082, ValueRepresentations.DS, "Inversion Time");

    public static final DicomTag NumberOfAverages = create(0x0018, 0x0083, ValueRepresentations.DS, "Number of Averages");

    /**
     * Frequency in megahertz as DS text.
     */
    public static final DicomTag ImagingFrequency = create(0x0018, 0x0084, ValueRepresentations.DS, "Imaging Frequency");

    public static final DicomTag ImagedNucleus = create(0x0018, 0x0085, ValueRepresentations.SH, "Imaged Nucleus");

    /**
     * IS can repeat, so one image may list several echo numbers.
     */
    public static final DicomTag EchoNumbers = create(0x0018, 0x0086, ValueRepresentations.IS, "Echo Numbers(s)");

    /**
     * Field strength in tesla, written as DS text such as 1.5 or 3.
     */
    public static final DicomTag MagneticFieldStrength = create(0x0018, 0x0087, ValueRepresentations.DS, "Magnetic Field Strength");

    /**
     * Spacing in millimeters between slice centers, measured independently of SliceThickness.
     */
    public static final DicomTag SpacingBetweenSlices = create(0x0018, 0x0088, ValueRepresentations.DS, "Spacing Between Slices");

    public static final DicomTag NumberOfPhaseEncodingSteps = create(0x0018, 0x0089, ValueRepresentations.IS, "Number of Phase Encoding Steps");

    public static final DicomTag DataCollectionDiameter = create(0x0018, 0x0090, ValueRepresentations.DS, "Data Collection Diameter");

    public static final DicomTag EchoTrainLength = create(0x0018, 0x0091, ValueRepresentations.IS, "Echo Train Length");

    public static final DicomTag PercentSampling = create(0x0018, 0x0093, ValueRepresentations.DS, "Percent Sampling");

    public static final DicomTag PercentPhaseFieldOfView = create(0x0018, 0x0094, ValueRepresentations.DS, "Percent Phase Field of View");

    /**
     * Bandwidth in hertz per pixel as DS text.
     */
    public static final DicomTag PixelBandwidth = create(0x0018, 0x0095, ValueRepresentations.DS, "Pixel Bandwidth");

    /**
     * LO, so up to 64 characters of serial number.
     */
    public static final DicomTag DeviceSerialNumber = create(0x0018, 0x1000, ValueRepresentations.LO, "Device Serial Number");

    public static final DicomTag PlateId = create(0x0018, 0x1004, ValueRepresentations.LO, "Plate Id");

    public static final DicomTag SecondaryCaptureDeviceId = create(0x0018, 0x1010, ValueRepresentations.LO, "Secondary Capture Device Id");

    public static final DicomTag DateOfSecondaryCapture = create(0x0018, 0x1012, ValueRepresentations.DA, "Date of Secondary Capture");

    public static final DicomTag TimeOfSecondaryCapture = create(0x0018, 0x1014, ValueRepresentations.TM, "Time of Secondary Capture");

    public static final DicomTag SecondaryCaptureDeviceManufacturer = create(0x0018, 0x1016, ValueRepresentations.LO, "Secondary Capture Device Manufacturer");

    public static final DicomTag SecondaryCaptureDeviceManufacturersModelName = create(0x0018, 0x1018, ValueRepresentations.LO, "Secondary Capture Device Manufacturer's Model Name");

    public static final DicomTag SecondaryCaptureDeviceSoftwareVersions = create(0x0018, 0x1019, ValueRepresentations.LO, "Secondary Capture Device Software Versions");

    /**
     * Several software version strings can be listed with backslash separators, each up to 64
     * characters.
     */
    public static final DicomTag SoftwareVersions = create(0x0018, 0x1020, ValueRepresentations.LO, "Software Versions(s)");

    public static final DicomTag VideoImageFormatAcquired = create(0x0018, 0x1022, ValueRepresentations.SH, "Video Image Format Acquired");

    public static final DicomTag DigitalImageFormatAcquired = create(0x0018, 0x1023, ValueRepresentations.LO, "Digital Image Format Acquired");

    /**
     * LO name of up to 64 characters for the acquisition protocol.
     */
    public static final DicomTag ProtocolName = create(0x0018, 0x1030, ValueRepresentations.LO, "Protocol Name");

    public static final DicomTag ContrastBolusRoute = create(0x0018, 0x1040, ValueRepresentations.LO, "Contrast/Bolus Route");

    public static final DicomTag ContrastBolusVolume = create(0x0018, 0x1041, ValueRepresentations.DS, "Contrast/Bolus Volume");

    public static final DicomTag ContrastBolusStartTime = create(0x0018, 0x1042, ValueRepresentations.TM, "Contrast/Bolus Start Time");

    public static final DicomTag ContrastBolusStopTime = create(0x0018, 0x1043, ValueRepresentations.TM, "Contrast/Bolus Stop Time");

    public static final DicomTag ContrastBolusTotalDose = create(0x0018, 0x1044, ValueRepresentations.DS, "Contrast/Bolus Total Dose");

    public static final DicomTag SyringeCounts = create(0x0018, 0x1045, ValueRepresentations.IS, "Syringe Counts");

    public static final DicomTag SpatialResolution = create(0x0018, 0x1050, ValueRepresentations.DS, "Spatial Resolution");

    /**
     * Time in milliseconds from the trigger to the image, as DS text.
     */
    public static final DicomTag TriggerTime = create(0x0018, 0x1060, ValueRepresentations.DS, "trigger Time");

    public static final DicomTag TriggerSourceOrType = create(0x0018, 0x1061, ValueRepresentations.LO, "Trigger Source or Type");

    public static final DicomTag NominalInterval = create(0x0018, 0x1062, ValueRepresentations.IS, "Nominal Interval");

    /**
     * Time between frames in milliseconds. With a FrameTime of 40, ten frames span 400
     * milliseconds.
     */
    public static final DicomTag FrameTime = create(0x0018, 0x1063, ValueRepresentations.DS, "Frame Time");

    public static final DicomTag CardiacFramingType = create(0x0018, 0x1064, ValueRepresentations.LO, "Cardiac Framing Type");

    /**
     * One DS value per frame, each the increment in milliseconds from the previous frame, so the
     * vector has as many entries as NumberOfFrames.
     */
    public static final DicomTag FrameTimeVector = create(0x0018, 0x1065, ValueRepresentations.DS, "Frame Time Vector");

    public static final DicomTag FrameDelay = create(0x0018, 0x1066, ValueRepresentations.DS, "Frame Delay");

    public static final DicomTag RadiopharmaceuticalRoute = create(0x0018, 0x1070, ValueRepresentations.LO, "Radiopharmaceutical Route");

    public static final DicomTag RadiopharmaceuticalVolume = create(0x0018, 0x1071, ValueRepresentations.DS, "Radiopharmaceutical Volume");

    public static final DicomTag RadiopharmaceuticalStartTime = create(0x0018, 0x1072, ValueRepresentations.TM, "Radiopharmaceutical Start Time");

    public static final DicomTag RadiopharmaceuticalStopTime = create(0x0018, 0x1073, ValueRepresentations.TM, "Radiopharmaceutical Stop Time");

    public static final DicomTag RadionuclideTotalDose = create(0x0018, 0x1074, ValueRepresentations.DS, "Radionuclide Total Dose");

    /**
     * Half life in seconds as DS text.
     */
    public static final DicomTag RadionuclideHalfLife = create(0x0018, 0x1075, ValueRepresentations.DS, "Radionuclide Half Life");

    public static final DicomTag RadionuclidePositronFraction = create(0x0018, 0x1076, ValueRepresentations.DS, "Radionuclide Positron Fraction");

    public static final DicomTag BeatRejectionFlag = create(0x0018, 0x1080, ValueRepresentations.CS, "Beat Rejection Flag");

    public static final DicomTag LowRRValue = create(0x0018, 0x1081, ValueRepresentations.IS, "Low R-R Value");

    public static final DicomTag HighRRValue = create(0x0018, 0x1082, ValueRepresentations.IS, "high R-R Value");

    public static final DicomTag IntervalsAcquired = create(0x0018, 0x1083, ValueRepresentations.IS, "Intervals Acquired");

    public static final DicomTag IntervalsRejected = create(0x0018, 0x1084, ValueRepresentations.IS, "Intervals Rejected");

    public static final DicomTag PvcRejection = create(0x0018, 0x1085, ValueRepresentations.LO, "PVC Rejection");

    public static final DicomTag SkipBeats = create(0x0018, 0x1086, ValueRepresentations.IS, "Skip Beats");

    /**
     * Beats per minute as IS text.
     */
    public static final DicomTag HeartRate = create(0x0018, 0x1088, ValueRepresentations.IS, "heart Rate");

    public static final DicomTag CardiacNumberOfImages = create(0x0018, 0x1090, ValueRepresentations.IS, "Cardiac Number of Images");

    public static final DicomTag TriggerWindow = create(0x0018, 0x1094, ValueRepresentations.IS, "trigger Window");

    public static final DicomTag ReconstructionDiameter = create(0x0018, 0x1100, ValueRepresentations.DS, "Reconstruction Diameter");

    /**
     * Distance in millimeters from source to detector, while DistanceSourceToPatient at 0x1111
     * measures from source to patient; dividing the first by the second gives the geometric
     * magnification, so 1000 over 800 is 1.25.
     */
    public static final DicomTag DistanceSourceToDetector = create(0x0018, 0x1110, ValueRepresentations.DS, "Distance Source to Detector");

    public static final DicomTag DistanceSourceToPatient = create(0x0018, 0x1111, ValueRepresentations.DS, "Distance Source to Patient");

    public static final DicomTag GantryDetectorTilt = create(0x0018, 0x1120, ValueRepresentations.DS, "Gantry/Detector Tilt");

    /**
     * Table height in millimeters as DS text.
     */
    public static final DicomTag TableHeight = create(0x0018, 0x1130, ValueRepresentations.DS, "table Height");

    public static final DicomTag TableTraverse = create(0x0018, 0x1131, ValueRepresentations.DS, "table Traverse");

    public static final DicomTag RotationDirection = create(0x0018, 0x1140, ValueRepresentations.CS, "Rotation Direction");

    public static final DicomTag AngularPosition = create(0x0018, 0x1141, ValueRepresentations.DS, "Angular Position");

    public static final DicomTag RadialPosition = create(0x0018, 0x1142, ValueRepresentations.DS, "Radial Position");

    public static final DicomTag ScanArc = create(0x0018, 0x1143, ValueRepresentations.DS, "Scan Arc");

    public static final DicomTag AngularStep = create(0x0018, 0x1144, ValueRepresentations.DS, "Angular Step");

    public static final DicomTag CenterOfRotationOffset = create(0x0018, 0x1145, ValueRepresentations.DS, "Center of Rotation Offset");

    public static final DicomTag RotationOffset = create(0x0018, 0x1146, ValueRepresentations.DS, "Rotation Offset");

    public static final DicomTag FieldOfViewShape = create(0x0018, 0x1147, ValueRepresentations.CS, "Field of View Shape");

    public static final DicomTag FieldOfViewDimensions = create(0x0018, 0x1149, ValueRepresentations.IS, "Field of View Dimensions(s)");

    /**
     * Exposure time is in milliseconds, tube current at 0x1151 in milliamperes, and exposure at
     * 0x1152 in milliampere-seconds, all as IS text.
     */
    public static final DicomTag ExposureTime = create(0x0018, 0x1150, ValueRepresentations.IS, "Exposure Time");

    public static final DicomTag XRayTubeCurrent = create(0x0018, 0x1151, ValueRepresentations.IS, "X-ray Tube Current");

    public static final DicomTag Exposure = create(0x0018, 0x1152, ValueRepresentations.IS, "Exposure");

    public static final DicomTag ExposureInUas = create(0x0018, 0x1153, ValueRepresentations.IS, "Exposure in uAs");

    public static final DicomTag AveragePulseWidth = create(0x0018, 0x1154, ValueRepresentations.DS, "Average Pulse Width");

    public static final DicomTag RadiationSetting = create(0x0018, 0x1155, ValueRepresentations.CS, "Radiation Setting");

    public static final DicomTag RectificationType = create(0x0018, 0x1156, ValueRepresentations.CS, "Rectification Type");

    /**
     * Element 0x115A is decimal 4442.
     */
    public static final DicomTag RadiationMode = create(0x0018, 0x115A, ValueRepresentations.CS, "Radiation Mode");

    public static final DicomTag ImageAndFluoroscopyAreaDoseProduct = create(0x0018, 0x115E, ValueRepresentations.DS, "Image and Fluoroscopy Area Dose Product");

    public static final DicomTag FilterType = create(0x0018, 0x1160, ValueRepresentations.SH, "Filter Type");

    public static final DicomTag TypeOfFilters = create(0x0018, 0x1161, ValueRepresentations.LO, "Type of Filters");

    public static final DicomTag IntensifierSize = create(0x0018, 0x1162, ValueRepresentations.DS, "Intensifier Size");

    /**
     * Two DS values, row spacing then column spacing in millimeters at the detector, separated by
     * a backslash.
     */
    public static final DicomTag ImagerPixelSpacing = create(0x0018, 0x1164, ValueRepresentations.DS, "Imager Pixel Spacing");

    public static final DicomTag Grid = create(0x0018, 0x1166, ValueRepresentations.CS, "Grid");

    public static final DicomTag GeneratorPower = create(0x0018, 0x1170, ValueRepresentations.IS, "Generator Power");

    public static final DicomTag CollimatorGridName = create(0x0018, 0x1180, ValueRepresentations.SH, "Collimator/grid Name");

    public static final DicomTag CollimatorType = create(0x0018, 0x1181, ValueRepresentations.CS, "Collimator Type");

    public static final DicomTag FocalDistance = create(0x0018, 0x1182, ValueRepresentations.IS, "Focal Distance");

    public static final DicomTag XFocusCenter = create(0x0018, 0x1183, ValueRepresentations.DS, "X Focus Center");

    public static final DicomTag YFocusCenter = create(0x0018, 0x1184, ValueRepresentations.DS, "Y Focus Center");

    /**
     * One or two DS values, nominal focal spot sizes in millimeters.
     */
    public static final DicomTag FocalSpots = create(0x0018, 0x1190, ValueRepresentations.DS, "Focal Spot(s)");

    public static final DicomTag AnodeTargetMaterial = create(0x0018, 0x1191, ValueRepresentations.CS, "Anode Target Material");

    public static final DicomTag BodyPartThickness = create(0x0018, 0x11A0, ValueRepresentations.DS, "Body Part Thickness");

    public static final DicomTag CompressionForce = create(0x0018, 0x11A2, ValueRepresentations.DS, "Compression Force");

    public static final DicomTag DateOfLastCalibration = create(0x0018, 0x1200, ValueRepresentations.DA, "Date of Last Calibration");

    public static final DicomTag TimeOfLastCalibration = create(0x0018, 0x1201, ValueRepresentations.TM, "Time of Last Calibration");

    public static final DicomTag ConvolutionKernel = create(0x0018, 0x1210, ValueRepresentations.SH, "Convolution Kernel");

    public static final DicomTag ActualFrameDuration = create(0x0018, 0x1242, ValueRepresentations.IS, "Actual Frame Duration");

    public static final DicomTag CountRate = create(0x0018, 0x1243, ValueRepresentations.IS, "Count Rate");

    public static final DicomTag ReceiveCoilName = create(0x0018, 0x1250, ValueRepresentations.SH, "Receive Coil Name");

    public static final DicomTag TransmitCoilName = create(0x0018, 0x1251, ValueRepresentations.SH, "Transmit Coil Name");

    public static final DicomTag PlateType = create(0x0018, 0x1260, ValueRepresentations.SH, "Plate Type");

    public static final DicomTag PhosphorType = create(0x0018, 0x1261, ValueRepresentations.LO, "Phosphor Type");

    public static final DicomTag ScanVelocity = create(0x0018, 0x1300, ValueRepresentations.IS, "Scan Velocity");

    public static final DicomTag WholeBodyTechnique = create(0x0018, 0x1301, ValueRepresentations.CS, "Whole Body Technique");

    public static final DicomTag ScanLength = create(0x0018, 0x1302, ValueRepresentations.IS, "Scan Length");

    /**
     * Holds four US values: frequency rows, frequency columns, phase rows and phase columns. Two
     * of the four are normally zero, depending on the phase encoding direction.
     */
    public static final DicomTag AcquisitionMatrix = create(0x0018, 0x1310, ValueRepresentations.US, "Acquisition Matrix");

    public static final DicomTag InPlanePhaseEncodingDirection = create(0x0018, 0x1312, ValueRepresentations.CS, "In-plane Phase Encoding Direction");

    /**
     * Flip angle in degrees as DS text.
     */
    public static final DicomTag FlipAngle = create(0x0018, 0x1314, ValueRepresentations.DS, "Flip Angle");

    public static final DicomTag VariableFlipAngleFlag = create(0x0018, 0x1315, ValueRepresentations.CS, "Variable Flip Angle Flag");

    public static final DicomTag Sar = create(0x0018, 0x1316, ValueRepresentations.DS, "SAR");

    public static final DicomTag DbDt = create(0x0018, 0x1318, ValueRepresentations.DS, "dB/dt");

    public static final DicomTag AcquisitionDeviceProcessingDescription = create(0x0018, 0x1400, ValueRepresentations.LO, "Acquisition Device Processing Description");

    public static final DicomTag AcquisitionDeviceProcessingCode = create(0x0018, 0x1401, ValueRepresentations.LO, "Acquisition Device Processing Code");

    public static final DicomTag CassetteOrientation = create(0x0018, 0x1402, ValueRepresentations.CS, "Cassette Orientation");

    public static final DicomTag CassetteSize = create(0x0018, 0x1403, ValueRepresentations.CS, "Cassette Size");

    /**
     * US count, so at most 65535 exposures can be recorded here.
     */
    public static final DicomTag ExposuresOnPlate = create(0x0018, 0x1404, ValueRepresentations.US, "Exposures on Plate");

    public static final DicomTag RelativeXRayExposure = create(0x0018, 0x1405, ValueRepresentations.IS, "Relative X-Ray Exposure");

    public static final DicomTag ColumnAngulation = create(0x0018, 0x1450, ValueRepresentations.CS, "Column Angulation");

    public static final DicomTag PositionerMotion = create(0x0018, 0x1500, ValueRepresentations.CS, "Positioner Motion");

    public static final DicomTag PositionerType = create(0x0018, 0x1508, ValueRepresentations.CS, "Positioner Type");

    public static final DicomTag PositionerPrimaryAngle = create(0x0018, 0x1510, ValueRepresentations.DS, "Positioner Primary Angle");

    public static final DicomTag PositionerSecondaryAngle = create(0x0018, 0x1511, ValueRepresentations.DS, "Positioner Secondary Angle");

    public static final DicomTag PositionerPrimaryAngleIncrement = create(0x0018, 0x1520, ValueRepresentations.DS, "Positioner Primary Angle Increment");

    public static final DicomTag PositionerSecondaryAngleIncrement = create(0x0018, 0x1521, ValueRepresentations.DS, "Positioner Secondary Angle Increment");

    public static final DicomTag DetectorPrimaryAngle = create(0x0018, 0x1530, ValueRepresentations.DS, "Detector Primary Angle");

    public static final DicomTag DetectorSecondaryAngle = create(0x0018, 0x1531, ValueRepresentations.DS, "Detector Secondary Angle");

    /**
     * One to three of RECTANGULAR, CIRCULAR and POLYGONAL. The edge, center and radius, and vertex
     * elements that follow apply only to the shapes listed here.
     */
    public static final DicomTag ShutterShape = create(0x0018, 0x1600, ValueRepresentations.CS, "Shutter Shape");

    /**
     * The four edge positions at 0x1602 to 0x1608 are pixel columns and rows as IS text, left and
     * right giving columns and upper and lower giving rows.
     */
    public static final DicomTag ShutterLeftVerticalEdge = create(0x0018, 0x1602, ValueRepresentations.IS, "Shutter Left Vertical Edge");

    public static final DicomTag ShutterRightVerticalEdge = create(0x0018, 0x1604, ValueRepresentations.IS, "Shutter Right Vertical Edge");

    public static final DicomTag ShutterUpperHorizontalEdge = create(0x0018, 0x1606, ValueRepresentations.IS, "Shutter Upper Horizontal Edge");

    public static final DicomTag ShutterLowerHorizontalEdge = create(0x0018, 0x1608, ValueRepresentations.IS, "Shutter Lower Horizontal Edge");

    /**
     * Two IS values, row then column, for the center. The radius is in pixels at 0x1612.
     */
    public static final DicomTag CenterOfCircularShutter = create(0x0018, 0x1610, ValueRepresentations.IS, "Center of Circular Shutter");

    public static final DicomTag RadiusOfCircularShutter = create(0x0018, 0x1612, ValueRepresentations.IS, "Radius of Circular Shutter");

    /**
     * Vertices are given as row and column pairs, so a polygon with n vertices holds 2n integers;
     * a triangle holds six.
     */
    public static final DicomTag VerticesOfPolygonalShutter = create(0x0018, 0x1620, ValueRepresentations.IS, "Vertices of the Polygonal Shutter");

    public static final DicomTag CollimatorShape = create(0x0018, 0x1700, ValueRepresentations.IS, "Collimator Shape");

    public static final DicomTag CollimatorLeftVerticalEdge = create(0x0018, 0x1702, ValueRepresentations.IS, "Collimator Left Vertical Edge");

    public static final DicomTag CollimatorRightVerticalEdge = create(0x0018, 0x1704, ValueRepresentations.IS, "Collimator Right Vertical Edge");

    public static final DicomTag CollimatorUpperHorizontalEdge = create(0x0018, 0x1706, ValueRepresentations.IS, "Collimator Upper Horizontal Edge");

    public static final DicomTag CollimatorLowerHorizontalEdge = create(0x0018, 0x1708, ValueRepresentations.IS, "Collimator Lower Horizontal Edge");

    public static final DicomTag CenterOfCircularCollimator = create(0x0018, 0x1710, ValueRepresentations.IS, "Center of Circular Collimator");

    public static final DicomTag RadiusOfCircularCollimator = create(0x0018, 0x1712, ValueRepresentations.IS, "Radius of Circular Collimator");

    public static final DicomTag VerticesOfPolygonalCollimator = create(0x0018, 0x1720, ValueRepresentations.IS, "Vertices of the Polygonal Collimator");

    public static final DicomTag OutputPower = create(0x0018, 0x5000, ValueRepresentations.SH, "Output Power");

    public static final DicomTag TransducerData = create(0x0018, 0x5010, ValueRepresentations.LO, "Transducer Data");

    public static final DicomTag FocusDepth = create(0x0018, 0x5012, ValueRepresentations.DS, "Focus Depth");

    public static final DicomTag ProcessingFunction = create(0x0018, 0x5020, ValueRepresentations.LO, "Processing Function");

    public static final DicomTag PostprocessingFunction = create(0x0018, 0x5021, ValueRepresentations.LO, "Postprocessing Function");

    public static final DicomTag MechanicalIndex = create(0x0018, 0x5022, ValueRepresentations.DS, "Mechanical Index");

    public static final DicomTag BoneThermalIndex = create(0x0018, 0x5024, ValueRepresentations.DS, "Bone Thermal Index");

    public static final DicomTag CranialThermalIndex = create(0x0018, 0x5026, ValueRepresentations.DS, "Cranial Thermal Index");

    public static final DicomTag SoftTissueThermalIndex = create(0x0018, 0x5027, ValueRepresentations.DS, "Soft Tissue Thermal Index");

    public static final DicomTag SoftTissueFocusThermalIndex = create(0x0018, 0x5028, ValueRepresentations.DS, "Soft Tissue-focus Thermal Index");

    public static final DicomTag SoftTissueSurfaceThermalIndex = create(0x0018, 0x5029, ValueRepresentations.DS, "Soft Tissue-surface Thermal Index");

    public static final DicomTag DepthOfScanField = create(0x0018, 0x5050, ValueRepresentations.IS, "Depth of Scan Field");

    /**
     * A code such as HFS gives the patient's position relative to the equipment.
     */
    public static final DicomTag PatientPosition = create(0x0018, 0x5100, ValueRepresentations.CS, "Patient Position");

    /**
     * A code such as AP or PA gives the radiographic view.
     */
    public static final DicomTag ViewPosition = create(0x0018, 0x5101, ValueRepresentations.CS, "View Position");

    public static final DicomTag ProjectionEponymousNameCodeSequence = create(0x0018, 0x5104, ValueRepresentations.SQ, "Projection Eponymous Name Code Sequence");

    public static final DicomTag ImageTransformationMatrix = create(0x0018, 0x5210, ValueRepresentations.DS, "Image Transformation Matrix");

    public static final DicomTag ImageTranslationVector = create(0x0018, 0x5212, ValueRepresentations.DS, "Image Translation Vector");

    public static final DicomTag Sensitivity = create(0x0018, 0x6000, ValueRepresentations.DS, "Sensitivity");

    /**
     * Each item describes one rectangular region of the ultrasound image through the region
     * elements 0x6012 to 0x602E declared below.
     */
    public static final DicomTag SequenceOfUltrasoundRegions = create(0x0018, 0x6011, ValueRepresentations.SQ, "Sequence of Ultrasound Regions");

    public static final DicomTag RegionSpatialFormat = create(0x0018, 0x6012, ValueRepresentations.US, "Region Spatial Format");

    public static final DicomTag RegionDataType = create(0x0018, 0x6014, ValueRepresentations.US, "Region Data Type");

    public static final DicomTag RegionFlags = create(0x0018, 0x6016, ValueRepresentations.UL, "Region Flags");

    /**
     * UL is a 32-bit unsigned integer in four bytes, range 0 to 4294967295. The four region
     * location elements give the corners in pixels, and with MinX0 of 10 and MaxX1 of 109 the
     * region is 100 pixels wide.
     */
    public static final DicomTag RegionLocationMinX0 = create(0x0018, 0x6018, ValueRepresentations.UL, "Region Location Min X0");

    public static final DicomTag RegionLocationMinY0 = create(0x0018, 0x601A, ValueRepresentations.UL, "Region Location Min Y0");

    public static final DicomTag RegionLocationMaxX1 = create(0x0018, 0x601C, ValueRepresentations.UL, "Region Location Max X1");

    public static final DicomTag RegionLocationMaxY1 = create(0x0018, 0x601E, ValueRepresentations.UL, "Region Location Max Y1");

    /**
     * SL is a 32-bit signed integer, range -2147483648 to 2147483647, so the reference pixel may
     * lie outside the region, even at a negative coordinate.
     */
    public static final DicomTag ReferencePixelX0 = create(0x0018, 0x6020, ValueRepresentations.SL, "Reference Pixel X0");

    public static final DicomTag ReferencePixelY0 = create(0x0018, 0x6022, ValueRepresentations.SL, "Reference Pixel Y0");

    public static final DicomTag PhysicalUnitsXDirection = create(0x0018, 0x6024, ValueRepresentations.US, "Physical Units X Direction");

    public static final DicomTag PhysicalUnitsYDirection = create(0x0018, 0x6026, ValueRepresentations.US, "Physical Units Y Direction");

    /**
     * FD is an eight-byte IEEE double in binary form, unlike the text-based DS.
     */
    public static final DicomTag ReferencePixelPhysicalValueX = create(0x0018, 0x6028, ValueRepresentations.FD, "Reference Pixel Physical Value X");

    public static final DicomTag ReferencePixelPhysicalValueY = create(0x0018, 0x602A, ValueRepresentations.FD, "Reference Pixel Physical Value Y");

    /**
     * The physical size of one pixel step along x, in the units named by PhysicalUnitsXDirection
     * at 0x6024; a distance in pixels times this delta gives a physical distance.
     */
    public static final DicomTag PhysicalDeltaX = create(0x0018, 0x602C, ValueRepresentations.FD, "Physical Delta X");

    public static final DicomTag PhysicalDeltaY = create(0x0018, 0x602E, ValueRepresentations.FD, "Physical Delta Y");

    public static final DicomTag TransducerFrequency = create(0x0018, 0x6030, ValueRepresentations.UL, "transducer Frequency");

    public static final DicomTag TransducerType = create(0x0018, 0x6031, ValueRepresentations.CS, "Transducer Type");

    public static final DicomTag PulseRepetitionFrequency = create(0x0018, 0x6032, ValueRepresentations.UL, "Pulse Repetition Frequency");

    public static final DicomTag DopplerCorrectionAngle = create(0x0018, 0x6034, ValueRepresentations.FD, "Doppler Correction Angle");

    public static final DicomTag SteeringAngle = create(0x0018, 0x6036, ValueRepresentations.FD, "steering Angle");

    /**
     * The retired variant at 0x6038 and the current one at 0x6039 differ both in element and in
     * representation, UL against SL. They are two separate registry entries, so code that should
     * accept either form must call find for both keys.
     */
    public static final DicomTag DopplerSampleVolumeXPositionRetired = create(0x0018, 0x6038, ValueRepresentations.UL, "Doppler Sample Volume X Position (Retired)");

    public static final DicomTag DopplerSampleVolumeXPosition = create(0x0018, 0x6039, ValueRepresentations.SL, "Doppler Sample Volume X Position");

    public static final DicomTag DopplerSampleVolumeYPositionRetired = create(0x0018, 0x603A, ValueRepresentations.UL, "Doppler Sample Volume Y Position (Retired)");

    public static final DicomTag DopplerSampleVolumeYPosition = create(0x0018, 0x603B, ValueRepresentations.SL, "Doppler Sample Volume Y Position");

    /**
     * The four tm-line positions follow the same pattern: each retired UL form at an even element
     * is followed by a current SL form at the next odd element, 0x603C and 0x603D for X0, and so
     * on up to 0x6042 and 0x6043 for Y1.
     */
    public static final DicomTag TmLinePositionX0Retired = create(0x0018, 0x603C, ValueRepresentations.UL, "tm-Line Position X0 (Retired)");

    public static final DicomTag TmLinePositionX0 = create(0x0018, 0x603D, ValueRepresentations.SL, "tm-Line Position X0");

    public static final DicomTag TmLinePositionY0Retired = create(0x0018, 0x603E, ValueRepresentations.UL, "tm-Line Position Y0 (Retired)");

    public static final DicomTag TmLinePositionY0 = create(0x0018, 0x603F, ValueRepresentations.SL, "tm-Line Position Y0");

    public static final DicomTag TmLinePositionX1Retired = create(0x0018, 0x6040, ValueRepresentations.UL, "tm-Line Position X1 (Retired)");

    public static final DicomTag TmLinePositionX1 = create(0x0018, 0x6041, ValueRepresentations.SL, "tm-Line Position X1");

    public static final DicomTag TmLinePositionY1Retired = create(0x0018, 0x6042, ValueRepresentations.UL, "tm-Line Position Y1 (Retired)");

    public static final DicomTag TmLinePositionY1 = create(0x0018, 0x6043, ValueRepresentations.SL, "tm-Line Position Y1");

    public static final DicomTag PixelComponentOrganization = create(0x0018, 0x6044, ValueRepresentations.US, "Pixel Component Organization");

    /**
     * UL binary mask; its set bits select the part of each stored pixel value that this component
     * uses.
     */
    public static final DicomTag PixelComponentMask = create(0x0018, 0x6046, ValueRepresentations.UL, "Pixel Component Mask");

    public static final DicomTag PixelComponentRangeStart = create(0x0018, 0x6048, ValueRepresentations.UL, "Pixel Component Range Start");

    public static final DicomTag PixelComponentRangeStop = create(0x0018, 0x604A, ValueRepresentations.UL, "Pixel Component Range Stop");

    public static final DicomTag PixelComponentPhysicalUnits = create(0x0018, 0x604C, ValueRepresentations.US, "Pixel Component Physical Units");

    public static final DicomTag PixelComponentDataType = create(0x0018, 0x604E, ValueRepresentations.US, "Pixel Component Data Type");

    /**
     * The break point count here is the number of entries expected in each of the two break point
     * tables at 0x6052 and 0x6054.
     */
    public static final DicomTag NumberOfTableBreakPoints = create(0x0018, 0x6050, ValueRepresentations.UL, "Number of Table Break Points");

    public static final DicomTag TableOfXBreakPoints = create(0x0018, 0x6052, ValueRepresentations.UL, "table of X Break Points");

    public static final DicomTag TableOfYBreakPoints = create(0x0018, 0x6054, ValueRepresentations.FD, "Table of Y Break Points");

    /**
     * The entry count here is the number of values expected in the pixel and parameter tables at
     * 0x6058 and 0x605A.
     */
    public static final DicomTag NumberOfTableEntries = create(0x0018, 0x6056, ValueRepresentations.UL, "Number of Table Entries");

    public static final DicomTag TableOfPixelValues = create(0x0018, 0x6058, ValueRepresentations.UL, "table of Pixel Values");

    public static final DicomTag TableOfParameterValues = create(0x0018, 0x605A, ValueRepresentations.UL, "table of Parameter Values");

    public static final DicomTag DetectorConditionsNominalFlag = create(0x0018, 0x7000, ValueRepresentations.CS, "Detector Conditions Nominal Flag");

    public static final DicomTag DetectorTemperature = create(0x0018, 0x7001, ValueRepresentations.DS, "Detector Temperature");

    public static final DicomTag DetectorType = create(0x0018, 0x7004, ValueRepresentations.CS, "Detector Type");

    public static final DicomTag DetectorConfiguration = create(0x0018, 0x7005, ValueRepresentations.CS, "Detector Configuration");

    /**
     * LT free text, so up to 10240 characters.
     */
    public static final DicomTag DetectorDescription = create(0x0018, 0x7006, ValueRepresentations.LT, "Detector Description");

    public static final DicomTag DetectorMode = create(0x0018, 0x7008, ValueRepresentations.LT, "Detector Mode");

    public static final DicomTag DetectorId = create(0x0018, 0x700A, ValueRepresentations.SH, "Detector Id");

    /**
     * The date and time of the last detector calibration pair at 0x700C and 0x700E.
     */
    public static final DicomTag DateOfLastDetectorCalibration = create(0x0018, 0x700C, ValueRepresentations.DA, "Date of Last Detector Calibration");

    public static final DicomTag TimeOfLastDetectorCalibration = create(0x0018, 0x700E, ValueRepresentations.TM, "Time of Last Detector Calibration");

    public static final DicomTag ExposuresOnDetectorSinceLastCalibration = create(0x0018, 0x7010, ValueRepresentations.IS, "Exposures on Detector Since Last Calibration");

    /**
     * IS text, so the count must stay within the 32-bit signed range.
     */
    public static final DicomTag ExposuresOnDetectorSinceManufactured = create(0x0018, 0x7011, ValueRepresentations.IS, "Exposures on Detector Since Manufactured");

    public static final DicomTag DetectorTimeSinceLastExposure = create(0x0018, 0x7012, ValueRepresentations.DS, "Detector Time Since Last Exposure");

    public static final DicomTag DetectorActiveTime = create(0x0018, 0x7014, ValueRepresentations.DS, "Detector Active Time");

    public static final DicomTag DetectorActivationOffsetFromExposure = create(0x0018, 0x7016, ValueRepresentations.DS, "Detector Activation Offset From Exposure");

    public static final DicomTag DetectorBinning = create(0x0018, 0x701A, ValueRepresentations.DS, "Detector Binning");

    public static final DicomTag DetectorElementPhysicalSize = create(0x0018, 0x7020, ValueRepresentations.DS, "Detector Element Physical Size");

    public static final DicomTag DetectorElementSpacing = create(0x0018, 0x7022, ValueRepresentations.DS, "Detector Element Spacing");

    public static final DicomTag DetectorActiveShape = create(0x0018, 0x7024, ValueRepresentations.CS, "Detector Active Shape");

    /**
     * One or two DS values giving the active area in millimeters; which it is depends on
     * DetectorActiveShape at 0x7024.
     */
    public static final DicomTag DetectorActiveDimensions = create(0x0018, 0x7026, ValueRepresentations.DS, "Detector Active Dimension(s)");

    public static final DicomTag DetectorActiveOrigin = create(0x0018, 0x7028, ValueRepresentations.DS, "Detector Active Origin");

    public static final DicomTag FieldOfViewOrigin = create(0x0018, 0x7030, ValueRepresentations.DS, "Field of View Origin");

    public static final DicomTag FieldOfViewRotation = create(0x0018, 0x7032, ValueRepresentations.DS, "Field of View Rotation");

    public static final DicomTag FieldOfViewHorizontalFlip = create(0x0018, 0x7034, ValueRepresentations.CS, "Field of View Horizontal Flip");

    public static final DicomTag GridAbsorbingMaterial = create(0x0018, 0x7040, ValueRepresentations.LT, "Grid Absorbing Material");

    public static final DicomTag GridSpacingMaterial = create(0x0018, 0x7041, ValueRepresentations.LT, "Grid Spacing Material");

    public static final DicomTag GridThickness = create(0x0018, 0x7042, ValueRepresentations.DS, "Grid Thickness");

    /**
     * Pitch in millimeters between grid strips as DS text.
     */
    public static final DicomTag GridPitch = create(0x0018, 0x7044, ValueRepresentations.DS, "Grid Pitch");

    public static final DicomTag GridAspectRatio = create(0x0018, 0x7046, ValueRepresentations.IS, "Grid Aspect Ratio");

    public static final DicomTag GridPeriod = create(0x0018, 0x7048, ValueRepresentations.DS, "Grid Period");

    public static final DicomTag GridFocalDistance = create(0x0018, 0x704C, ValueRepresentations.DS, "Grid Focal Distance");

    public static final DicomTag FilterMaterial = create(0x0018, 0x7050, ValueRepresentations.LT, "Filter Material");

    public static final DicomTag FilterThicknessMinimum = create(0x0018, 0x7052, ValueRepresentations.DS, "Filter Thickness Minimum");

    public static final DicomTag FilterThicknessMaximum = create(0x0018, 0x7054, ValueRepresentations.DS, "Filter Thickness Maximum");

    public static final DicomTag ExposureControlMode = create(0x0018, 0x7060, ValueRepresentations.CS, "Exposure Control Mode");

    public static final DicomTag ExposureControlModeDescription = create(0x0018, 0x7062, ValueRepresentations.LT, "Exposure Control Mode Description");

    public static final DicomTag ExposureStatus = create(0x0018, 0x7064, ValueRepresentations.CS, "Exposure Status");

    /**
     * DS text for the phototimer setting.
     */
    public static final DicomTag PhototimerSetting = create(0x0018, 0x7065, ValueRepresentations.DS, "Phototimer Setting");

    // Group 0020 : Relationship

    public static final DicomTag StudyInstanceUid = create(0x0020, 0x000D, ValueRepresentations.UI, "Study Instance Uid");

    /**
     * Study, series and instance UIDs form the three levels by which instances are grouped: 0x000D
     * for the study, 0x000E for the series, and SopInstanceUid in group 0x0008. In decimal, 0x000D
     * is 13 and 0x000E is 14.
     */
    public static final DicomTag SeriesInstanceUid = create(0x0020, 0x000E, ValueRepresentations.UI, "Series Instance Uid");

    /**
     * SH, so up to 16 characters; it is not globally unique in the way StudyInstanceUid is.
     */
    public static final DicomTag StudyId = create(0x0020, 0x0010, ValueRepresentations.SH, "Study Id");

    /**
     * Series, acquisition and instance numbers at 0x0011 to 0x0013 are IS text and are unique only
     * within their parent, not globally.
     */
    public static final DicomTag SeriesNumber = create(0x0020, 0x0011, ValueRepresentations.IS, "Series Number");

    public static final DicomTag AcquisitionNumber = create(0x0020, 0x0012, ValueRepresentations.IS, "Acquisition Number");

    public static final DicomTag InstanceNumber = create(0x0020, 0x0013, ValueRepresentations.IS, "Instance Number");

    public static final DicomTag IsotopeNumber = create(0x0020, 0x0014, ValueRepresentations.IS, "Isotope Number");

    public static final DicomTag PhaseNumber = create(0x0020, 0x0015, ValueRepresentations.IS, "Phase Number");

    public static final DicomTag IntervalNumber = create(0x0020, 0x0016, ValueRepresentations.IS, "Interval Number");

    public static final DicomTag TimeSlotNumber = create(0x0020, 0x0017, ValueRepresentations.IS, "time Slot Number");

    public static final DicomTag AngleNumber = create(0x0020, 0x0018, ValueRepresentations.IS, "Angle Number");

    /**
     * Two CS values giving the directions of the image rows and columns relative to the patient,
     * such as A and F.
     */
    public static final DicomTag PatientOrientation = create(0x0020, 0x0020, ValueRepresentations.CS, "Patient Orientation");

    public static final DicomTag OverlayNumber = create(0x0020, 0x0022, ValueRepresentations.US, "Overlay Number");

    public static final DicomTag CurveNumber = create(0x0020, 0x0024, ValueRepresentations.US, "Curve Number");

    public static final DicomTag ImagePosition = create(0x0020, 0x0030, ValueRepresentations.DS, "Image Position");

    /**
     * Three DS values: x, y and z in millimeters of the center of the first transmitted pixel, in
     * the patient coordinate system.
     */
    public static final DicomTag ImagePositionPatient = create(0x0020, 0x0032, ValueRepresentations.DS, "Image Position (Patient)");

    /**
     * Six DS values: the direction cosines of the first row followed by those of the first column.
     * For an axial image they are usually 1\0\0\0\1\0.
     */
    public static final DicomTag ImageOrientationPatient = create(0x0020, 0x0037, ValueRepresentations.DS, "Image Orientation (Patient)");

    public static final DicomTag Location = create(0x0020, 0x0050, ValueRepresentations.DS, "Location");

    /**
     * Images sharing this UID share one spatial frame, so their ImagePositionPatient values can be
     * compared directly.
     */
    public static final DicomTag FrameOfReferenceUid = create(0x0020, 0x0052, ValueRepresentations.UI, "Frame of Reference Uid");

    /**
     * The defined codes are R and L.
     */
    public static final DicomTag Laterality = create(0x0020, 0x0060, ValueRepresentations.CS, "Laterality");

    public static final DicomTag ImageGeometryType = create(0x0020, 0x0070, ValueRepresentations.LO, "Image Geometry Type");

    public static final DicomTag MaskingImage = create(0x0020, 0x0080, ValueRepresentations.UI, "Masking Image");

    public static final DicomTag TemporalPositionIdentifier = create(0x0020, 0x0100, ValueRepresentations.IS, "temporal Position Identifier");

    public static final DicomTag NumberOfTemporalPositions = create(0x0020, 0x0105, ValueRepresentations.IS, "Number of Temporal Positions");

    public static final DicomTag TemporalResolution = create(0x0020, 0x0110, ValueRepresentations.DS, "temporal Resolution");

    public static final DicomTag SeriesInStudy = create(0x0020, 0x1000, ValueRepresentations.IS, "Series in Study");

    public static final DicomTag ImagesInAcquisition = create(0x0020, 0x1002, ValueRepresentations.IS, "Images in Acquisition");

    public static final DicomTag AcquisitionsInStudy = create(0x0020, 0x1004, ValueRepresentations.IS, "Acquisitions in Study");

    public static final DicomTag PositionReferenceIndicator = create(0x0020, 0x1040, ValueRepresentations.LO, "Position Reference Indicator");

    /**
     * Slice position in millimeters along an axis that the equipment chooses, as DS text.
     */
    public static final DicomTag SliceLocation = create(0x0020, 0x1041, ValueRepresentations.DS, "Slice Location");

    public static final DicomTag OtherStudyNumbers = create(0x0020, 0x1070, ValueRepresentations.IS, "Other Study Numbers");

    public static final DicomTag NumberOfPatientRelatedStudies = create(0x0020, 0x1200, ValueRepresentations.IS, "Number of Patient Related Studies");

    public static final DicomTag NumberOfPatientRelatedSeries = create(0x0020, 0x1202, ValueRepresentations.IS, "Number of Patient Related Series");

    public static final DicomTag NumberOfPatientRelatedInstances = create(0x0020, 0x1204, ValueRepresentations.IS, "Number of Patient Related Instances");

    public static final DicomTag NumberOfStudyRelatedSeries = create(0x0020, 0x1206, ValueRepresentations.IS, "Number of Study Related Series");

    public static final DicomTag NumberOfStudyRelatedInstances = create(0x0020, 0x1208, ValueRepresentations.IS, "Number of Study Related Instances");

    public static final DicomTag ImageComments = create(0x0020, 0x4000, ValueRepresentations.LT, "Image Comments");

    // Group 0028 : Presentation

    public static final DicomTag SamplesPerPixel = create(0x0028, 0x0002, ValueRepresentations.US, "Samples per Pixel.");

    /**
     * Values include MONOCHROME1, MONOCHROME2, RGB, PALETTE COLOR and YBR_FULL. Under MONOCHROME1
     * the lowest value is displayed as white, under MONOCHROME2 as black.
     */
    public static final DicomTag PhotometricInterpretation = create(0x0028, 0x0004, ValueRepresentations.CS, "Photometric Interpretation.");

    /**
     * A value of 0 interleaves the samples of each pixel, R1G1B1 R2G2B2, and 1 stores each color
     * plane whole. It matters only when SamplesPerPixel is greater than 1.
     */
    public static final DicomTag PlanarConfiguration = create(0x0028, 0x0006, ValueRepresentations.US, "Planar Configuration.");

    /**
     * IS text. For a single-frame image the element is often absent, which a reader treats as one
     * frame.
     */
    public static final DicomTag NumberOfFrames = create(0x0028, 0x0008, ValueRepresentations.IS, "Number of Frames.");

    /**
     * AT holds one or more tag references, each encoded as two 16-bit values, group then element.
     * The tag it points to, often FrameTime or FrameTimeVector, can be looked up with find once
     * the pair is turned into the key form that find expects.
     */
    public static final DicomTag FrameIncrementPointer = create(0x0028, 0x0009, ValueRepresentations.AT, "Frame Increment Pointer");

    /**
     * Row count in US, so at most 65535. The pixel count of one frame is rows times columns, so
     * 512 rows by 512 columns give 262144 pixels.
     */
    public static final DicomTag NumberOfRowsInImage = create(0x0028, 0x0010, ValueRepresentations.US, "Number of rows in the image.");

    public static final DicomTag NumberOfColumnsInImage = create(0x0028, 0x0011, ValueRepresentations.US, "Number of columns in the image.");

    /**
     * Two DS values, row spacing then column spacing, in millimeters. A spacing of 0.5\0.5 across
     * 512 columns spans 256 millimeters.
     */
    public static final DicomTag PixelSpacing = create(0x0028, 0x0030, ValueRepresentations.DS, "Pixel Spacing");

    public static final DicomTag ZoomFactor = create(0x0028, 0x0031, ValueRepresentations.DS, "Zoom Factor");

    public static final DicomTag ZoomCenter = create(0x0028, 0x0032, ValueRepresentations.DS, "Zoom Center");

    /**
     * Two IS values giving the vertical and horizontal parts of the ratio, such as 1\1 for square
     * pixels.
     */
    public static final DicomTag PixelAspectRatio = create(0x0028, 0x0034, ValueRepresentations.IS, "Pixel Aspect Ratio");

    public static final DicomTag CorrectedImage = create(0x0028, 0x0051, ValueRepresentations.CS, "Corrected Image");

    /**
     * BitsAllocated, BitsStored and HighBit describe one pixel cell together. With 16 allocated
     * and 12 stored, HighBit is normally 11, so the value occupies bits 0 to 11 of each 16-bit
     * cell.
     */
    public static final DicomTag BitsAllocated = create(0x0028, 0x0100, ValueRepresentations.US, "Bits Allocated.");

    public static final DicomTag BitsStored = create(0x0028, 0x0101, ValueRepresentations.US, "Bits Stored.");

    public static final DicomTag HighBit = create(0x0028, 0x0102, ValueRepresentations.US, "High Bit.");

    /**
     * A value of 0 means unsigned pixel values and 1 means two's complement signed values; it
     * decides how the stored bits from BitsStored are sign-extended.
     */
    public static final DicomTag PixelRepresentation = create(0x0028, 0x0103, ValueRepresentations.US, "Pixel Representation.");

    public static final DicomTag SmallestImagePixelValue = create(0x0028, 0x0106, ValueRepresentations.US, "Smallest Image Pixel Value");

    public static final DicomTag LargestImagePixelValue = create(0x0028, 0x0107, ValueRepresentations.US, "Largest Image Pixel Value");

    public static final DicomTag SmallestPixelValueInSeries = create(0x0028, 0x0108, ValueRepresentations.US, "Smallest Pixel Value in Series");

    public static final DicomTag LargestPixelValueInSeries = create(0x0028, 0x0109, ValueRepresentations.US, "Largest Pixel Value in Series");

    /**
     * Pixels holding this value are padding and lie outside the imaged area.
     */
    public static final DicomTag PixelPaddingValue = create(0x0028, 0x0120, ValueRepresentations.US, "Pixel Padding Value");

    public static final DicomTag QualityControlImage = create(0x0028, 0x0300, ValueRepresentations.CS, "Quality Control Image");

    /**
     * YES or NO, stating whether patient-identifying text is burned into the pixel data itself.
     */
    public static final DicomTag BurnedInAnnotation = create(0x0028, 0x0301, ValueRepresentations.CS, "Burned In Annotation");

    public static final DicomTag PixelIntensityRelationship = create(0x0028, 0x1040, ValueRepresentations.CS, "Pixel Intensity Relationship");

    public static final DicomTag PixelIntensityRelationshipSign = create(0x0028, 0x1041, ValueRepresentations.SS, "Pixel Intensity Relationship Sign");

    /**
     * With a center of 40 and a width of 400, the linear window maps stored values from about -160
     * to about 240 onto the full display range. Values below that range show as the darkest level
     * and values above it as the brightest.
     */
    public static final DicomTag WindowCenter = create(0x0028, 0x1050, ValueRepresentations.DS, "Window Center");

    public static final DicomTag WindowWidth = create(0x0028, 0x1051, ValueRepresentations.DS, "Window Width");

    /**
     * The output value is the stored value times RescaleSlope plus RescaleIntercept. With a slope
     * of 1 and an intercept of -1024, a stored 1024 becomes 0.
     */
    public static final DicomTag RescaleIntercept = create(0x0028, 0x1052, ValueRepresentations.DS, "Rescale Intercept");

    public static final DicomTag RescaleSlope = create(0x0028, 0x1053, ValueRepresentations.DS, "Rescale Slope");

    public static final DicomTag RescaleType = create(0x0028, 0x1054, ValueRepresentations.LO, "Rescale Type");

    public static final DicomTag WindowCenterWidthExplanation = create(0x0028, 0x1055, ValueRepresentations.LO, "Window Center & Width Explanation");

    /**
     * Three US values: the number of entries, the first stored value mapped, and the bits per
     * entry. An entry count of 0 stands for 65536, because that count does not fit in 16 bits.
     */
    public static final DicomTag RedPaletteColorLookupTableDescriptor = create(0x0028, 0x1101, ValueRepresentations.US, "Red Palette Color Lookup Table Descriptor");

    public static final DicomTag GreenPaletteColorLookupTableDescriptor = create(0x0028, 0x1102, ValueRepresentations.US, "Green Palette Color Lookup Table Descriptor");

    public static final DicomTag BluePaletteColorLookupTableDescriptor = create(0x0028, 0x1103, ValueRepresentations.US, "Blue Palette Color Lookup Table Descriptor");

    public static final DicomTag AlphaPaletteColorLookupTableDescriptor = create(0x0028, 0x1104, ValueRepresentations.US, "Alpha Palette Color Lookup Table Descriptor");

    /**
     * OW holds 16-bit words whose byte order follows the transfer syntax. The number of words
     * matches the entry count in the matching descriptor.
     */
    public static final DicomTag RedPaletteColorLookupTableData = create(0x0028, 0x1201, ValueRepresentations.OW, "Red Palette Color Lookup Table Data");

    public static final DicomTag GreenPaletteColorLookupTableData = create(0x0028, 0x1202, ValueRepresentations.OW, "Green Palette Color Lookup Table Data");

    public static final DicomTag BluePaletteColorLookupTableData = create(0x0028, 0x1203, ValueRepresentations.OW, "Blue Palette Color Lookup Table Data");

    public static final DicomTag AlphaPaletteColorLookupTableData = create(0x0028, 0x1204, ValueRepresentations.OW, "Alpha Palette Color Lookup Table Data");

    /**
     * 00 means the image was never lossy compressed, and 01 means it was at some point.
     */
    public static final DicomTag LossyImageCompression = create(0x0028, 0x2110, ValueRepresentations.CS, "Lossy Image Compression");

    /**
     * Each item carries LutDescriptor, LutData and ModalityLutType or LutExplanation and replaces
     * the rescale slope and intercept with a lookup table.
     */
    public static final DicomTag ModalityLutSequence = create(0x0028, 0x3000, ValueRepresentations.SQ, "Modality Lut Sequence");

    /**
     * Three values with the same layout as the palette descriptors: entry count, first mapped
     * value and bits per entry.
     */
    public static final DicomTag LutDescriptor = create(0x0028, 0x3002, ValueRepresentations.US, "Lut Descriptor");

    public static final DicomTag LutExplanation = create(0x0028, 0x3003, ValueRepresentations.LO, "Lut Explanation");

    public static final DicomTag ModalityLutType = create(0x0028, 0x3004, ValueRepresentations.LO, "Modality Lut Type");

    public static final DicomTag LutData = create(0x0028, 0x3006, ValueRepresentations.US, "Lut Data");

    /**
     * Items hold window lookup tables that are applied after the modality stage, so they are an
     * alternative to WindowCenter and WindowWidth.
     */
    public static final DicomTag VoiLutSequence = create(0x0028, 0x3010, ValueRepresentations.SQ, "VOI Lut Sequence");

    // Group 0032 : Study

    public static final DicomTag StudyStatusId = create(0x0032, 0x000A, ValueRepresentations.CS, "Study Status Id");

    /**
     * CS code of at most 16 characters giving the study priority.
     */
    public static final DicomTag StudyPriorityId = create(0x0032, 0x000C, ValueRepresentations.CS, "Study Priority Id");

    public static final DicomTag StudyIdIssuer = create(0x0032, 0x0012, ValueRepresentations.LO, "Study Id Issuer");

    /**
     * The dates in this group each have a TM partner at the next element: verified at 0x0032 and
     * 0x0033, read at 0x0034 and 0x0035, and likewise for the scheduled start, scheduled stop,
     * arrival and completion pairs further down.
     */
    public static final DicomTag StudyVerifiedDate = create(0x0032, 0x0032, ValueRepresentations.DA, "Study Verified Date");

    public static final DicomTag StudyVerifiedTime = create(0x0032, 0x0033, ValueRepresentations.TM, "Study Verified Time");

    public static final DicomTag StudyReadDate = create(0x0032, 0x0034, ValueRepresentations.DA, "Study Read Date");

    public static final DicomTag StudyReadTime = create(0x0032, 0x0035, ValueRepresentations.TM, "Study Read Time");

    public static final DicomTag ScheduledStudyStartDate = create(0x0032, 0x1000, ValueRepresentations.DA, "Scheduled Study Start Date");

    public static final DicomTag ScheduledStudyStartTime = create(0x0032, 0x1001, ValueRepresentations.TM, "Scheduled Study Start Time");

    public static final DicomTag ScheduledStudyStopDate = create(0x0032, 0x1010, ValueRepresentations.DA, "Scheduled Study Stop Date");

    public static final DicomTag ScheduledStudyStopTime = create(0x0032, 0x1011, ValueRepresentations.TM, "Scheduled Study Stop Time");

    public static final DicomTag ScheduledStudyLocation = create(0x0032, 0x1020, ValueRepresentations.LO, "Scheduled Study Location");

    /**
     * AE titles, up to 16 characters each. LO location text is at 0x1020.
     */
    public static final DicomTag ScheduledStudyLocationAeTitle = create(0x0032, 0x1021, ValueRepresentations.AE, "Scheduled Study Location Ae Title");

    public static final DicomTag ReasonForStudy = create(0x0032, 0x1030, ValueRepresentations.LO, "Reason for Study");

    /**
     * PN layout: caret-separated components, family name first.
     */
    public static final DicomTag RequestingPhysician = create(0x0032, 0x1032, ValueRepresentations.PN, "Requesting Physician");

    public static final DicomTag RequestingService = create(0x0032, 0x1033, ValueRepresentations.LO, "Requesting Service");

    public static final DicomTag StudyArrivalDate = create(0x0032, 0x1040, ValueRepresentations.DA, "Study Arrival Date");

    public static final DicomTag StudyArrivalTime = create(0x0032, 0x1041, ValueRepresentations.TM, "Study Arrival Time");

    public static final DicomTag StudyCompletionDate = create(0x0032, 0x1050, ValueRepresentations.DA, "Study Completion Date");

    public static final DicomTag StudyCompletionTime = create(0x0032, 0x1051, ValueRepresentations.TM, "Study Completion Time");

    public static final DicomTag StudyComponentStatusId = create(0x0032, 0x1055, ValueRepresentations.CS, "Study Component Status Id");

    public static final DicomTag RequestedProcedureDescription = create(0x0032, 0x1060, ValueRepresentations.LO, "Requested Procedure Description");

    /**
     * Items carry the CodeValue, CodingSchemeDesignator and CodeMeaning triple from group 0x0008.
     */
    public static final DicomTag RequestedProcedureCodeSequence = create(0x0032, 0x1064, ValueRepresentations.SQ, "Requested Procedure Code Sequence");

    public static final DicomTag RequestedContrastAgent = create(0x0032, 0x1070, ValueRepresentations.LO, "Requested Contrast Agent");

    /**
     * LT free text of up to 10240 characters.
     */
    public static final DicomTag StudyComments = create(0x0032, 0x4000, ValueRepresentations.LT, "Study Comments");

    // Group 0040 : Scheduling

    public static final DicomTag ScheduledStationAeTitle = create(0x0040, 0x0001, ValueRepresentations.AE, "Scheduled Station Ae Title");

    /**
     * Scheduled step start at 0x0002 and 0x0003 and end at 0x0004 and 0x0005 follow the same
     * pairing of a date with the time at the next element.
     */
    public static final DicomTag ScheduledProcedureStepStartDate = create(0x0040, 0x0002, ValueRepresentations.DA, "Scheduled Procedure Step Start Date");

    public static final DicomTag ScheduledProcedureStepStartTime = create(0x0040, 0x0003, ValueRepresentations.TM, "Scheduled Procedure Step Start Time");

    public static final DicomTag ScheduledProcedureStepEndDate = create(0x0040, 0x0004, ValueRepresentations.DA, "Scheduled Procedure Step End Date");

    public static final DicomTag ScheduledProcedureStepEndTime = create(0x0040, 0x0005, ValueRepresentations.TM, "Scheduled Procedure Step End Time");

    public static final DicomTag ScheduledPerformingPhysiciansName = create(0x0040, 0x0006, ValueRepresentations.PN, "Scheduled Performing Physician's Name");

    public static final DicomTag ScheduledProcedureStepDescription = create(0x0040, 0x0007, ValueRepresentations.LO, "Scheduled Procedure Step Description");

    public static final DicomTag ScheduledProtocolCodeSequence = create(0x0040, 0x0008, ValueRepresentations.SQ, "Scheduled Protocol Code Sequence");

    /**
     * SH, so step identifiers are limited to 16 characters.
     */
    public static final DicomTag ScheduledProcedureStepId = create(0x0040, 0x0009, ValueRepresentations.SH, "Scheduled Procedure Step Id");

    public static final DicomTag ScheduledStationName = create(0x0040, 0x0010, ValueRepresentations.SH, "Scheduled Station Name");

    public static final DicomTag ScheduledProcedureStepLocation = create(0x0040, 0x0011, ValueRepresentations.SH, "Scheduled Procedure Step Location");

    public static final DicomTag PreMedication = create(0x0040, 0x0012, ValueRepresentations.LO, "Pre-Medication");

    public static final DicomTag ScheduledProcedureStepStatus = create(0x0040, 0x0020, ValueRepresentations.CS, "Scheduled Procedure Step Status");

    /**
     * In a worklist the scheduled station, start date and time, modality and step identifiers are
     * carried inside items of this sequence rather than at the top level of the data set.
     */
    public static final DicomTag ScheduledProcedureStepSequence = create(0x0040, 0x0100, ValueRepresentations.SQ, "Scheduled Procedure Step Sequence");

    public static final DicomTag ReferencedNonImageCompositeSopInstanceSequence = create(0x0040, 0x0220, ValueRepresentations.SQ, "Referenced Non-Image Composite Sop Instance Sequence");

    public static final DicomTag PerformedStationAeTitle = create(0x0040, 0x0241, ValueRepresentations.AE, "Performed Station Ae Title");

    public static final DicomTag PerformedStationName = create(0x0040, 0x0242, ValueRepresentations.SH, "Performed Station Name");

    public static final DicomTag PerformedLocation = create(0x0040, 0x0243, ValueRepresentations.SH, "Performed Location");

    /**
     * The performed step start and end times pair their dates at 0x0244 and 0x0250 with times at
     * 0x0245 and 0x0251.
     */
    public static final DicomTag PerformedProcedureStepStartDate = create(0x0040, 0x0244, ValueRepresentations.DA, "Performed Procedure Step Start Date");

    public static final DicomTag PerformedProcedureStepStartTime = create(0x0040, 0x0245, ValueRepresentations.TM, "Performed Procedure Step Start Time");

    public static final DicomTag PerformedProcedureStepEndDate = create(0x0040, 0x0250, ValueRepresentations.DA, "Performed Procedure Step End Date");

    public static final DicomTag PerformedProcedureStepEndTime = create(0x0040, 0x0251, ValueRepresentations.TM, "Performed Procedure Step End Time");

    /**
     * Codes such as IN PROGRESS, DISCONTINUED and COMPLETED give the state of the performed step.
     */
    public static final DicomTag PerformedProcedureStepStatus = create(0x0040, 0x0252, ValueRepresentations.CS, "Performed Procedure Step Status");

    public static final DicomTag PerformedProcedureStepId = create(0x0040, 0x0253, ValueRepresentations.SH, "Performed Procedure Step Id");

    public static final DicomTag PerformedProcedureStepDescription = create(0x0040, 0x0254, ValueRepresentations.LO, "Performed Procedure Step Description");

    public static final DicomTag PerformedProcedureTypeDescription = create(0x0040, 0x0255, ValueRepresentations.LO, "Performed Procedure Type Description");

    public static final DicomTag PerformedProtocolCodeSequence = create(0x0040, 0x0260, ValueRepresentations.SQ, "Performed Protocol Code Sequence");

    public static final DicomTag ScheduledStepAttributesSequence = create(0x0040, 0x0270, ValueRepresentations.SQ, "Scheduled Step Attributes Sequence");

    public static final DicomTag RequestAttributesSequence = create(0x0040, 0x0275, ValueRepresentations.SQ, "Request Attributes Sequence");

    public static final DicomTag CommentsOnThePerformedProcedureStep = create(0x0040, 0x0280, ValueRepresentations.ST, "Comments on the Performed Procedure Step");

    /**
     * Items hold a Quantity at 0x0294 together with a MeasuringUnitsSequence at 0x0295 that says
     * what the number counts.
     */
    public static final DicomTag QuantitySequence = create(0x0040, 0x0293, ValueRepresentations.SQ, "Quantity Sequence");

    public static final DicomTag Quantity = create(0x0040, 0x0294, ValueRepresentations.DS, "quantity");

    public static final DicomTag MeasuringUnitsSequence = create(0x0040, 0x0295, ValueRepresentations.SQ, "Measuring Units Sequence");

    public static final DicomTag BillingItemSequence = create(0x0040, 0x0296, ValueRepresentations.SQ, "Billing Item Sequence");

    /**
     * US, so at most 65535.
     */
    public static final DicomTag TotalTimeOfFluoroscopy = create(0x0040, 0x0300, ValueRepresentations.US, "Total Time of Fluoroscopy");

    public static final DicomTag TotalNumberOfExposures = create(0x0040, 0x0301, ValueRepresentations.US, "Total Number of Exposures");

    /**
     * EntranceDose at 0x0302 is US, while EntranceDoseInMGy at 0x8302 is DS. They are separate
     * keys with separate tags, and find returns whichever one is asked for.
     */
    public static final DicomTag EntranceDose = create(0x0040, 0x0302, ValueRepresentations.US, "Entrance Dose");

    public static final DicomTag ExposedArea = create(0x0040, 0x0303, ValueRepresentations.US, "Exposed Area");

    public static final DicomTag DistanceSourceToEntrance = create(0x0040, 0x0306, ValueRepresentations.DS, "Distance Source to Entrance");

    public static final DicomTag DistanceSourceToSupport = create(0x0040, 0x0307, ValueRepresentations.DS, "Distance Source to Support");

    public static final DicomTag CommentsOnRadiationDose = create(0x0040, 0x0310, ValueRepresentations.ST, "Comments on Radiation Dose");

    public static final DicomTag XRayOutput = create(0x0040, 0x0312, ValueRepresentations.DS, "X-Ray Output");

    public static final DicomTag HalfValueLayer = create(0x0040, 0x0314, ValueRepresentations.DS, "half Value Layer");

    public static final DicomTag OrganDose = create(0x0040, 0x0316, ValueRepresentations.DS, "Organ Dose");

    public static final DicomTag OrganExposed = create(0x0040, 0x0318, ValueRepresentations.CS, "Organ Exposed");

    public static final DicomTag BillingProcedureStepSequence = create(0x0040, 0x0320, ValueRepresentations.SQ, "Billing Procedure Step Sequence");

    public static final DicomTag FilmConsumptionSequence = create(0x0040, 0x0321, ValueRepresentations.SQ, "Film Consumption Sequence");

    public static final DicomTag BillingSuppliesAndDevicesSequence = create(0x0040, 0x0324, ValueRepresentations.SQ, "Billing Supplies and Devices Sequence");

    public static final DicomTag ReferencedProcedureStepSequence = create(0x0040, 0x0330, ValueRepresentations.SQ, "Referenced Procedure Step Sequence");

    /**
     * Items list the series created during the performed step, each with its own referenced UIDs.
     */
    public static final DicomTag PerformedSeriesSequence = create(0x0040, 0x0340, ValueRepresentations.SQ, "Performed Series Sequence");

    public static final DicomTag CommentsOnTheScheduledProcedureStep = create(0x0040, 0x0400, ValueRepresentations.LT, "Comments on the Scheduled Procedure Step");

    /**
     * Element 0x050A is decimal 1290.
     */
    public static final DicomTag SpecimenAccessionNumber = create(0x0040, 0x050A, ValueRepresentations.LO, "Specimen Accession Number");

    public static final DicomTag SpecimenSequence = create(0x0040, 0x0550, ValueRepresentations.SQ, "Specimen Sequence");

    public static final DicomTag SpecimenIdentifier = create(0x0040, 0x0551, ValueRepresentations.LO, "Specimen Identifier");

    public static final DicomTag AcquisitionContextSequence = create(0x0040, 0x0555, ValueRepresentations.SQ, "Acquisition Context Sequence");

    public static final DicomTag AcquisitionContextDescription = create(0x0040, 0x0556, ValueRepresentations.ST, "Acquisition Context Description");

    public static final DicomTag SpecimenTypeCodeSequence = create(0x0040, 0x059A, ValueRepresentations.SQ, "Specimen Type Code Sequence");

    public static final DicomTag SlideIdentifier = create(0x0040, 0x06FA, ValueRepresentations.LO, "Slide Identifier");

    public static final DicomTag ImageCenterPointCoordinatesSequence = create(0x0040, 0x071A, ValueRepresentations.SQ, "Image Center Point Coordinates Sequence");

    /**
     * The X, Y and Z offsets at 0x072A, 0x073A and 0x074A are DS text, in the slide's own
     * coordinate system.
     */
    public static final DicomTag XOffsetInSlideCoordinateSystem = create(0x0040, 0x072A, ValueRepresentations.DS, "X Offset in Slide Coordinate System");

    public static final DicomTag YOffsetInSlideCoordinateSystem = create(0x0040, 0x073A, ValueRepresentations.DS, "Y Offset in Slide Coordinate System");

    public static final DicomTag ZOffsetInSlideCoordinateSystem = create(0x0040, 0x074A, ValueRepresentations.DS, "Z Offset in Slide Coordinate System");

    /**
     * Element 0x08D8 is decimal 2264; the two sequences after it are at 0x08DA and 0x08EA.
     */
    public static final DicomTag PixelSpacingSequence = create(0x0040, 0x08D8, ValueRepresentations.SQ, "Pixel Spacing Sequence");

    public static final DicomTag CoordinateSystemAxisCodeSequence = create(0x0040, 0x08DA, ValueRepresentations.SQ, "Coordinate System Axis Code Sequence");

    public static final DicomTag MeasurementUnitsCodeSequence = create(0x0040, 0x08EA, ValueRepresentations.SQ, "Measurement Units Code Sequence");

    public static final DicomTag RequestedProcedureId = create(0x0040, 0x1001, ValueRepresentations.SH, "Requested Procedure Id");

    public static final DicomTag ReasonForTheRequestedProcedure = create(0x0040, 0x1002, ValueRepresentations.LO, "Reason for the Requested Procedure");

    public static final DicomTag RequestedProcedurePriority = create(0x0040, 0x1003, ValueRepresentations.SH, "Requested Procedure Priority");

    public static final DicomTag PatientTransportArrangements = create(0x0040, 0x1004, ValueRepresentations.LO, "Patient Transport Arrangements");

    public static final DicomTag RequestedProcedureLocation = create(0x0040, 0x1005, ValueRepresentations.LO, "Requested Procedure Location");

    /**
     * SH, so up to 16 characters.
     */
    public static final DicomTag PlacerOrderNumberProcedure = create(0x0040, 0x1006, ValueRepresentations.SH, "Placer Order Number / Procedure");

    public static final DicomTag FillerOrderNumberProcedure = create(0x0040, 0x1007, ValueRepresentations.SH, "Filler Order Number / Procedure");

    public static final DicomTag ConfidentialityCode = create(0x0040, 0x1008, ValueRepresentations.LO, "Confidentiality Code");

    public static final DicomTag ReportingPriority = create(0x0040, 0x1009, ValueRepresentations.SH, "Reporting Priority");

    public static final DicomTag NamesOfIntendedRecipientsOfResults = create(0x0040, 0x1010, ValueRepresentations.PN, "Names of Intended Recipients of Results");

    public static final DicomTag RequestedProcedureComments = create(0x0040, 0x1400, ValueRepresentations.LT, "Requested Procedure Comments");

    public static final DicomTag ReasonForTheImagingServiceRequest = create(0x0040, 0x2001, ValueRepresentations.LO, "Reason for the Imaging Service Request");

    public static final DicomTag IssueDateOfImagingServiceRequest = create(0x0040, 0x2004, ValueRepresentations.DA, "Issue Date of Imaging Service Request");

    public static final DicomTag IssueTimeOfImagingServiceRequest = create(0x0040, 0x2005, ValueRepresentations.TM, "Issue Time of Imaging Service Request");

    /**
     * The retired placer and filler order numbers at 0x2006 and 0x2007 are SH, while their current
     * forms at 0x2016 and 0x2017 are LO. The current ones therefore allow 64 characters rather
     * than 16, and a reader that accepts both must look up both keys.
     */
    public static final DicomTag PlacerOrderNumberImagingServiceRequestRetired = create(0x0040, 0x2006, ValueRepresentations.SH, "Placer Order Number / Imaging Service Request (Retired)");

    public static final DicomTag FillerOrderNumberImagingServiceRequestRetired = create(0x0040, 0x2007, ValueRepresentations.SH, "Filler Order Number / Imaging Service Request (Retired)");

    public static final DicomTag OrderEnteredBy = create(0x0040, 0x2008, ValueRepresentations.PN, "Order Entered By");

    public static final DicomTag OrderEnterersLocation = create(0x0040, 0x2009, ValueRepresentations.SH, "Order Enterer's Location");

    public static final DicomTag OrderCallbackPhoneNumber = create(0x0040, 0x2010, ValueRepresentations.SH, "Order Callback Phone Number");

    public static final DicomTag PlacerOrderNumberImagingServiceRequest = create(0x0040, 0x2016, ValueRepresentations.LO, "Placer Order Number / Imaging Service Request");

    public static final DicomTag FillerOrderNumberImagingServiceRequest = create(0x0040, 0x2017, ValueRepresentations.LO, "Filler Order Number / Imaging Service Request");

    public static final DicomTag ImagingServiceRequestComments = create(0x0040, 0x2400, ValueRepresentations.LT, "Imaging Service Request Comments");

    public static final DicomTag ConfidentialityConstraintOnPatientDataDescription = create(0x0040, 0x3001, ValueRepresentations.LO, "Confidentiality Constraint on Patient Data Description");

    public static final DicomTag EntranceDoseInMGy = create(0x0040, 0x8302, ValueRepresentations.DS, "Entrance Dose in mGy");

    /**
     * Codes such as CONTAINS, HAS PROPERTIES and INFERRED FROM link a content item to its parent
     * in a structured report's content tree.
     */
    public static final DicomTag RelationshipType = create(0x0040, 0xA010, ValueRepresentations.CS, "Relationship Type");

    public static final DicomTag VerifyingOrganization = create(0x0040, 0xA027, ValueRepresentations.LO, "Verifying Organization");

    /**
     * Dt values combine date, time and an optional UTC offset in one string of up to 26
     * characters: year through seconds, an optional fraction, and a trailing sign with four
     * digits.
     */
    public static final DicomTag VerificationDateTime = create(0x0040, 0xA030, ValueRepresentations.Dt, "Verification Date Time");

    public static final DicomTag ObservationDateTime = create(0x0040, 0xA032, ValueRepresentations.Dt, "Observation Date Time");

    /**
     * This code decides which value element a content item carries. TEXT pairs with TextValue, NUM
     * with MeasuredValueSequence, CODE with ConceptCodeSequence, and DATETIME, DATE, TIME, PNAME
     * and UIDREF with the elements at 0xA120 to 0xA124.
     */
    public static final DicomTag ValueType = create(0x0040, 0xA040, ValueRepresentations.CS, "Value Type");

    /**
     * Each item of this sequence holds one coded entry naming what a content item is about, using
     * the CodeValue triple from group 0x0008.
     */
    public static final DicomTag ConceptNameCodeSequence = create(0x0040, 0xA043, ValueRepresentations.SQ, "Concept Name Code Sequence");

    /**
     * SEPARATE or CONTINUOUS, saying whether child TEXT items are read as one running text or as
     * separate statements.
     */
    public static final DicomTag ContinuityOfContent = create(0x0040, 0xA050, ValueRepresentations.CS, "Continuity Of Content");

    public static final DicomTag VerifyingObserverSequence = create(0x0040, 0xA073, ValueRepresentations.SQ, "Verifying Observer Sequence");

    public static final DicomTag VerifyingObserverName = create(0x0040, 0xA075, ValueRepresentations.PN, "Verifying Observer Name");

    public static final DicomTag VerifyingObserverIdentificationCodeSequence = create(0x0040, 0xA088, ValueRepresentations.SQ, "Verifying Observer Identification Code Sequence");

    public static final DicomTag ReferencedWaveformChannels = create(0x0040, 0xA0B0, ValueRepresentations.US, "Referenced Waveform Channels");

    /**
     * The five single-value elements at 0xA120 to 0xA124 differ only in representation: Dt, DA,
     * TM, PN and UI in turn.
     */
    public static final DicomTag DateTime = create(0x0040, 0xA120, ValueRepresentations.Dt, "DateTime");

    public static final DicomTag Date = create(0x0040, 0xA121, ValueRepresentations.DA, "Date");

    public static final DicomTag Time = create(0x0040, 0xA122, ValueRepresentations.TM, "Time");

    public static final DicomTag PersonName = create(0x0040, 0xA123, ValueRepresentations.PN, "Person Name");

    public static final DicomTag Uid = create(0x0040, 0xA124, ValueRepresentations.UI, "Uid");

    public static final DicomTag TemporalRangeType = create(0x0040, 0xA130, ValueRepresentations.CS, "Temporal Range Type");

    /**
     * A list of UL sample positions, so each can range up to 4294967295.
     */
    public static final DicomTag ReferencedSamplePositions = create(0x0040, 0xA132, ValueRepresentations.UL, "Referenced Sample Positions");

    /**
     * US frame numbers are one-based and limited to 65535.
     */
    public static final DicomTag ReferencedFrameNumbers = create(0x0040, 0xA136, ValueRepresentations.US, "Referenced Frame Numbers");

    public static final DicomTag ReferencedTimeOffsets = create(0x0040, 0xA138, ValueRepresentations.DS, "Referenced Time Offsets");

    public static final DicomTag ReferencedDateTime = create(0x0040, 0xA13A, ValueRepresentations.Dt, "Referenced DateTime");

    /**
     * UT text has no limit beyond its 32-bit length field: at most 2 to the 32 minus 2 bytes, and
     * it is single-valued.
     */
    public static final DicomTag TextValue = create(0x0040, 0xA160, ValueRepresentations.UT, "Text Value");

    public static final DicomTag ConceptCodeSequence = create(0x0040, 0xA168, ValueRepresentations.SQ, "Concept Code Sequence");

    public static final DicomTag AnnotationGroupNumber = create(0x0040, 0xA180, ValueRepresentations.US, "Annotation Group Number");

    public static final DicomTag ModifierCodeSequence = create(0x0040, 0xA195, ValueRepresentations.SQ, "Modifier Code Sequence");

    /**
     * Each item holds a NumericValue together with a MeasurementUnitsCodeSequence giving its unit.
     */
    public static final DicomTag MeasuredValueSequence = create(0x0040, 0xA300, ValueRepresentations.SQ, "Measured Value Sequence");

    /**
     * DS text, so one value such as 12.5 or 1.2E2.
     */
    public static final DicomTag NumericValue = create(0x0040, 0xA30A, ValueRepresentations.DS, "Numeric Value");

    public static final DicomTag PredecessorDocumentsSequence = create(0x0040, 0xA360, ValueRepresentations.SQ, "Predecessor Documents Sequence");

    public static final DicomTag ReferencedRequestSequence = create(0x0040, 0xA370, ValueRepresentations.SQ, "Referenced Request Sequence");

    public static final DicomTag PerformedProcedureCodeSequence = create(0x0040, 0xA372, ValueRepresentations.SQ, "Performed Procedure Code Sequence");

    public static final DicomTag CurrentRequestedProcedureEvidenceSequence = create(0x0040, 0xA375, ValueRepresentations.SQ, "Current Requested Procedure Evidence Sequence");

    public static final DicomTag PertinentOtherEvidenceSequence = create(0x0040, 0xA385, ValueRepresentations.SQ, "Pertinent Other Evidence Sequence");

    /**
     * PARTIAL or COMPLETE.
     */
    public static final DicomTag CompletionFlag = create(0x0040, 0xA491, ValueRepresentations.CS, "Completion Flag");

    public static final DicomTag CompletionFlagDescription = create(0x0040, 0xA492, ValueRepresentations.LO, "Completion Flag Description");

    /**
     * UNVERIFIED or VERIFIED. Verifying observer details at 0xA073 go with VERIFIED.
     */
    public static final DicomTag VerificationFlag = create(0x0040, 0xA493, ValueRepresentations.CS, "Verification Flag");

    public static final DicomTag ContentTemplateSequence = create(0x0040, 0xA504, ValueRepresentations.SQ, "Content Template Sequence");

    public static final DicomTag IdenticalDocumentsSequence = create(0x0040, 0xA525, ValueRepresentations.SQ, "Identical Documents Sequence");

    /**
     * Items are themselves content items and can hold their own ContentSequence, so the structure
     * nests to any depth and a reader has to recurse to walk it.
     */
    public static final DicomTag ContentSequence = create(0x0040, 0xA730, ValueRepresentations.SQ, "Content Sequence");

    public static final DicomTag WaveformAnnotationSequence = create(0x0040, 0xB020, ValueRepresentations.SQ, "Waveform Annotation Sequence");

    /**
     * Template identifiers are CS, so up to 16 characters.
     */
    public static final DicomTag TemplateIdentifier = create(0x0040, 0xDB00, ValueRepresentations.CS, "Template Identifier");

    public static final DicomTag TemplateVersion = create(0x0040, 0xDB06, ValueRepresentations.Dt, "Template Version");

    public static final DicomTag TemplateLocalVersion = create(0x0040, 0xDB07, ValueRepresentations.Dt, "Template Local Version");

    public static final DicomTag TemplateExtensionFlag = create(0x0040, 0xDB0B, ValueRepresentations.CS, "Template Extension Flag");

    public static final DicomTag TemplateExtensionOrganizationUid = create(0x0040, 0xDB0C, ValueRepresentations.UI, "Template Extension Organization Uid");

    public static final DicomTag TemplateExtensionCreatorUid = create(0x0040, 0xDB0D, ValueRepresentations.UI, "Template Extension Creator Uid");

    /**
     * Each UL value is the one-based position of a content item at successive nesting levels. A
     * value of 1\3 means the third child of the first item.
     */
    public static final DicomTag ReferencedContentItemIdentifier = create(0x0040, 0xDB73, ValueRepresentations.UL, "Referenced Content Item Identifier");

    // Group 0054 : Nuclear Medicine

    public static final DicomTag NumberOfEnergyWindows = create(0x0054, 0x0011, ValueRepresentations.US, "Number of Energy Windows");

    /**
     * Each item describes one energy window; the count NumberOfEnergyWindows is at 0x0011.
     */
    public static final DicomTag EnergyWindowInformationSequence = create(0x0054, 0x0012, ValueRepresentations.SQ, "Energy Window Information Sequence");

    public static final DicomTag EnergyWindowRangeSequence = create(0x0054, 0x0013, ValueRepresentations.SQ, "Energy Window Range Sequence");

    /**
     * Lower and upper limits in kiloelectronvolts, DS text.
     */
    public static final DicomTag EnergyWindowLowerLimit = create(0x0054, 0x0014, ValueRepresentations.DS, "Energy Window Lower Limit");

    public static final DicomTag EnergyWindowUpperLimit = create(0x0054, 0x0015, ValueRepresentations.DS, "Energy Window Upper Limit");

    public static final DicomTag RadiopharmaceuticalInformationSequence = create(0x0054, 0x0016, ValueRepresentations.SQ, "Radiopharmaceutical Information Sequence");

    public static final DicomTag ResidualSyringeCounts = create(0x0054, 0x0017, ValueRepresentations.IS, "Residual Syringe Counts");

    public static final DicomTag EnergyWindowName = create(0x0054, 0x0018, ValueRepresentations.SH, "Energy Window Name");

    /**
     * One US value per frame, each from 1 to NumberOfDetectors at 0x0021. The phase, rotation,
     * interval, time slot and slice vectors below follow the same rule with their own counts.
     */
    public static final DicomTag DetectorVector = create(0x0054, 0x0020, ValueRepresentations.US, "Detector Vector");

    public static final DicomTag NumberOfDetectors = create(0x0054, 0x0021, ValueRepresentations.US, "Number of Detectors");

    public static final DicomTag DetectorInformationSequence = create(0x0054, 0x0022, ValueRepresentations.SQ, "Detector Information Sequence");

    /**
     * Each US value here is a phase number from 1 to NumberOfPhases at 0x0031.
     */
    public static final DicomTag PhaseVector = create(0x0054, 0x0030, ValueRepresentations.US, "Phase Vector");

    public static final DicomTag NumberOfPhases = create(0x0054, 0x0031, ValueRepresentations.US, "Number of Phases");

    public static final DicomTag PhaseInformationSequence = create(0x0054, 0x0032, ValueRepresentations.SQ, "Phase Information Sequence");

    public static final DicomTag NumberOfFramesInPhase = create(0x0054, 0x0033, ValueRepresentations.US, "Number of Frames in Phase");

    public static final DicomTag PhaseDelay = create(0x0054, 0x0036, ValueRepresentations.IS, "Phase Delay");

    public static final DicomTag PauseBetweenFrames = create(0x0054, 0x0038, ValueRepresentations.IS, "Pause Between Frames");

    public static final DicomTag PhaseDescription = create(0x0054, 0x0039, ValueRepresentations.CS, "Phase Description");

    /**
     * Each US value here is a rotation number from 1 to NumberOfRotations at 0x0051.
     */
    public static final DicomTag RotationVector = create(0x0054, 0x0050, ValueRepresentations.US, "Rotation Vector");

    public static final DicomTag NumberOfRotations = create(0x0054, 0x0051, ValueRepresentations.US, "Number of Rotations");

    public static final DicomTag RotationInformationSequence = create(0x0054, 0x0052, ValueRepresentations.SQ, "Rotation Information Sequence");

    public static final DicomTag NumberOfFramesInRotation = create(0x0054, 0x0053, ValueRepresentations.US, "Number of Frames in Rotation");

    /**
     * Each US value here is an interval number from 1 to NumberOfRRIntervals at 0x0061.
     */
    public static final DicomTag RRIntervalVector = create(0x0054, 0x0060, ValueRepresentations.US, "R-R Interval Vector");

    public static final DicomTag NumberOfRRIntervals = create(0x0054, 0x0061, ValueRepresentations.US, "Number of R-R Intervals");

    public static final DicomTag GatedInformationSequence = create(0x0054, 0x0062, ValueRepresentations.SQ, "Gated Information Sequence");

    public static final DicomTag DataInformationSequence = create(0x0054, 0x0063, ValueRepresentations.SQ, "Data Information Sequence");

    /**
     * Each US value here is a time slot number from 1 to NumberOfTimeSlots at 0x0071.
     */
    public static final DicomTag TimeSlotVector = create(0x0054, 0x0070, ValueRepresentations.US, "Time Slot Vector");

    public static final DicomTag NumberOfTimeSlots = create(0x0054, 0x0071, ValueRepresentations.US, "Number of Time Slots");

    public static final DicomTag TimeSlotInformationSequence = create(0x0054, 0x0072, ValueRepresentations.SQ, "Time Slot Information Sequence");

    public static final DicomTag TimeSlotTime = create(0x0054, 0x0073, ValueRepresentations.DS, "time Slot Time");

    /**
     * Each US value here is a slice number from 1 to NumberOfSlices at 0x0081.
     */
    public static final DicomTag SliceVector = create(0x0054, 0x0080, ValueRepresentations.US, "Slice Vector");

    public static final DicomTag NumberOfSlices = create(0x0054, 0x0081, ValueRepresentations.US, "Number of Slices");

    public static final DicomTag AngularViewVector = create(0x0054, 0x0090, ValueRepresentations.US, "Angular View Vector");

    public static final DicomTag TimeSliceVector = create(0x0054, 0x0100, ValueRepresentations.US, "Time Slice Vector");

    public static final DicomTag NumberOfTimeSlices = create(0x0054, 0x0101, ValueRepresentations.US, "Number of Time Slices");

    /**
     * Starting angle in degrees as DS text.
     */
    public static final DicomTag StartAngle = create(0x0054, 0x0200, ValueRepresentations.DS, "Start Angle");

    public static final DicomTag TypeOfDetectorMotion = create(0x0054, 0x0202, ValueRepresentations.CS, "Type of Detector Motion");

    public static final DicomTag TriggerVector = create(0x0054, 0x0210, ValueRepresentations.IS, "trigger Vector");

    public static final DicomTag NumberOfTriggersInPhase = create(0x0054, 0x0211, ValueRepresentations.US, "Number of Triggers in Phase");

    public static final DicomTag ViewCodeSequence = create(0x0054, 0x0220, ValueRepresentations.SQ, "View Code Sequence");

    public static final DicomTag ViewModifierCodeSequence = create(0x0054, 0x0222, ValueRepresentations.SQ, "View Modifier Code Sequence");

    public static final DicomTag RadionuclideCodeSequence = create(0x0054, 0x0300, ValueRepresentations.SQ, "Radionuclide Code Sequence");

    public static final DicomTag AdministrationRouteCodeSequence = create(0x0054, 0x0302, ValueRepresentations.SQ, "Administration Route Code Sequence");

    public static final DicomTag RadiopharmaceuticalCodeSequence = create(0x0054, 0x0304, ValueRepresentations.SQ, "Radiopharmaceutical Code Sequence");

    public static final DicomTag CalibrationDataSequence = create(0x0054, 0x0306, ValueRepresentations.SQ, "Calibration Data Sequence");

    public static final DicomTag EnergyWindowNumber = create(0x0054, 0x0308, ValueRepresentations.US, "Energy Window Number");

    public static final DicomTag ImageId = create(0x0054, 0x0400, ValueRepresentations.SH, "Image Id");

    public static final DicomTag PatientOrientationCodeSequence = create(0x0054, 0x0410, ValueRepresentations.SQ, "Patient Orientation Code Sequence");

    public static final DicomTag PatientOrientationModifierCodeSequence = create(0x0054, 0x0412, ValueRepresentations.SQ, "Patient Orientation Modifier Code Sequence");

    public static final DicomTag PatientGantryRelationshipCodeSequence = create(0x0054, 0x0414, ValueRepresentations.SQ, "Patient Gantry Relationship Code Sequence");

    public static final DicomTag SliceProgressionDirection = create(0x0054, 0x0500, ValueRepresentations.CS, "Slice Progression Direction");

    public static final DicomTag SeriesType = create(0x0054, 0x1000, ValueRepresentations.CS, "Series Type");

    /**
     * Codes such as BQML, becquerels per milliliter, give the units of the stored pixel values
     * after rescaling.
     */
    public static final DicomTag Units = create(0x0054, 0x1001, ValueRepresentations.CS, "Units");

    public static final DicomTag CountsSource = create(0x0054, 0x1002, ValueRepresentations.CS, "Counts Source");

    public static final DicomTag ReprojectionMethod = create(0x0054, 0x1004, ValueRepresentations.CS, "Reprojection Method");

    public static final DicomTag RandomsCorrectionMethod = create(0x0054, 0x1100, ValueRepresentations.CS, "Randoms Correction Method");

    public static final DicomTag AttenuationCorrectionMethod = create(0x0054, 0x1101, ValueRepresentations.LO, "Attenuation Correction Method");

    /**
     * NONE, START or ADMIN, saying to which moment the counts have been decay-corrected.
     */
    public static final DicomTag DecayCorrection = create(0x0054, 0x1102, ValueRepresentations.CS, "Decay Correction");

    public static final DicomTag ReconstructionMethod = create(0x0054, 0x1103, ValueRepresentations.LO, "Reconstruction Method");

    public static final DicomTag DetectorLinesOfResponseUsed = create(0x0054, 0x1104, ValueRepresentations.LO, "Detector Lines of Response Used");

    public static final DicomTag ScatterCorrectionMethod = create(0x0054, 0x1105, ValueRepresentations.LO, "Scatter Correction Method");

    public static final DicomTag AxialAcceptance = create(0x0054, 0x1200, ValueRepresentations.DS, "Axial Acceptance");

    public static final DicomTag AxialMash = create(0x0054, 0x1201, ValueRepresentations.IS, "Axial Mash");

    public static final DicomTag TransverseMash = create(0x0054, 0x1202, ValueRepresentations.IS, "transverse Mash");

    public static final DicomTag DetectorElementSize = create(0x0054, 0x1203, ValueRepresentations.DS, "Detector Element Size");

    public static final DicomTag CoincidenceWindowWidth = create(0x0054, 0x1210, ValueRepresentations.DS, "Coincidence Window Width");

    public static final DicomTag SecondaryCountsType = create(0x0054, 0x1220, ValueRepresentations.CS, "Secondary Counts Type");

    /**
     * Time in milliseconds, as DS text, to which the frame's values have been decay-corrected.
     */
    public static final DicomTag FrameReferenceTime = create(0x0054, 0x1300, ValueRepresentations.DS, "Frame Reference Time");

    public static final DicomTag PrimaryPromptsCountsAccumulated = create(0x0054, 0x1310, ValueRepresentations.IS, "Primary (Prompts) Counts Accumulated");

    public static final DicomTag SecondaryCountsAccumulated = create(0x0054, 0x1311, ValueRepresentations.IS, "Secondary Counts Accumulated");

    public static final DicomTag SliceSensitivityFactor = create(0x0054, 0x1320, ValueRepresentations.DS, "Slice Sensitivity Factor");

    /**
     * DS factor that has already been applied to the pixel values for decay correction.
     */
    public static final DicomTag DecayFactor = create(0x0054, 0x1321, ValueRepresentations.DS, "Decay Factor");

    public static final DicomTag DoseCalibrationFactor = create(0x0054, 0x1322, ValueRepresentations.DS, "Dose Calibration Factor");

    public static final DicomTag ScatterFractionFactor = create(0x0054, 0x1323, ValueRepresentations.DS, "Scatter Fraction Factor");

    public static final DicomTag DeadTimeFactor = create(0x0054, 0x1324, ValueRepresentations.DS, "Dead Time Factor");

    /**
     * US index, one-based, of the image within the series.
     */
    public static final DicomTag ImageIndex = create(0x0054, 0x1330, ValueRepresentations.US, "Image Index");

    public static final DicomTag CountsIncluded = create(0x0054, 0x1400, ValueRepresentations.CS, "Counts Included");

    public static final DicomTag DeadTimeCorrectionFlag = create(0x0054, 0x1401, ValueRepresentations.CS, "Dead Time Correction Flag");

    // Group 2030 : Text Annotation

    public static final DicomTag AnnotationPosition = create(0x2030, 0x0010, ValueRepresentations.US, "Annotation Position");

    /**
     * LO text, up to 64 characters, shown at AnnotationPosition at 0x0010.
     */
    public static final DicomTag TextString = create(0x2030, 0x0020, ValueRepresentations.LO, "Text String");

    // Group 2050 : Presentation State

    public static final DicomTag PresentationLutSequence = create(0x2050, 0x0010, ValueRepresentations.SQ, "Presentation Lut Sequence");

    /**
     * IDENTITY or INVERSE. INVERSE flips the output grayscale.
     */
    public static final DicomTag PresentationLutShape = create(0x2050, 0x0020, ValueRepresentations.CS, "Presentation Lut Shape");

    /**
     * Items reference a presentation LUT held in a separate instance by its UIDs.
     */
    public static final DicomTag ReferencedPresentationLutSequence = create(0x2050, 0x0500, ValueRepresentations.SQ, "Referenced Presentation Lut Sequence");

    // Group 3002 : Radiotherapy

    public static final DicomTag RtImageLabel = create(0x3002, 0x0002, ValueRepresentations.SH, "Rt Image Label");

    /**
     * LO, up to 64 characters; RtImageLabel at 0x0002 is the shorter SH form.
     */
    public static final DicomTag RtImageName = create(0x3002, 0x0003, ValueRepresentations.LO, "Rt Image Name");

    public static final DicomTag RtImageDescription = create(0x3002, 0x0004, ValueRepresentations.ST, "Rt Image Description");

    public static final DicomTag ReportedValuesOrigin = create(0x3002, 0x000A, ValueRepresentations.CS, "Reported Values Origin");

    /**
     * NORMAL or NON_NORMAL, relative to the beam axis.
     */
    public static final DicomTag RtImagePlane = create(0x3002, 0x000C, ValueRepresentations.CS, "Rt Image Plane");

    public static final DicomTag XRayImageReceptorTranslation = create(0x3002, 0x000D, ValueRepresentations.DS, "X-Ray Image Receptor Translation");

    public static final DicomTag XRayImageReceptorAngle = create(0x3002, 0x000E, ValueRepresentations.DS, "X-Ray Image Receptor Angle");

    /**
     * Six DS direction cosines for the image rows and then the columns.
     */
    public static final DicomTag RtImageOrientation = create(0x3002, 0x0010, ValueRepresentations.DS, "Rt Image Orientation");

    public static final DicomTag ImagePlanePixelSpacing = create(0x3002, 0x0011, ValueRepresentations.DS, "Image Plane Pixel Spacing");

    public static final DicomTag RtImagePosition = create(0x3002, 0x0012, ValueRepresentations.DS, "Rt Image Position");

    public static final DicomTag RadiationMachineName = create(0x3002, 0x0020, ValueRepresentations.SH, "Radiation Machine Name");

    public static final DicomTag RadiationMachineSad = create(0x3002, 0x0022, ValueRepresentations.DS, "Radiation Machine Sad");

    public static final DicomTag RadiationMachineSsd = create(0x3002, 0x0024, ValueRepresentations.DS, "Radiation Machine Ssd");

    public static final DicomTag RtImageSid = create(0x3002, 0x0026, ValueRepresentations.DS, "Rt Image SId");

    public static final DicomTag SourceToReferenceObjectDistance = create(0x3002, 0x0028, ValueRepresentations.DS, "Source to Reference Object Distance");

    /**
     * IS fraction number; fractions are counted as whole numbers.
     */
    public static final DicomTag FractionNumber = create(0x3002, 0x0029, ValueRepresentations.IS, "Fraction Number");

    public static final DicomTag ExposureSequence = create(0x3002, 0x0030, ValueRepresentations.SQ, "Exposure Sequence");

    public static final DicomTag MetersetExposure = create(0x3002, 0x0032, ValueRepresentations.DS, "Meterset Exposure");

    public static final DicomTag DiaphragmPosition = create(0x3002, 0x0034, ValueRepresentations.DS, "Diaphragm Position");

    /**
     * Each item describes one fluence map, with its source at 0x0041 and scale at 0x0042.
     */
    public static final DicomTag FluenceMapSequence = create(0x3002, 0x0040, ValueRepresentations.SQ, "Fluence Map Sequence");

    public static final DicomTag FluenceDataSource = create(0x3002, 0x0041, ValueRepresentations.CS, "Fluence Data Source");

    public static final DicomTag FluenceDataScale = create(0x3002, 0x0042, ValueRepresentations.DS, "Fluence Data Scale");

    /**
     * From here on the group numbers are 0x3004, then 0x300A and 0x300C, although these constants
     * sit under the group 0x3002 heading. Each tag is registered by the values passed in its own
     * create call, so the heading has no effect on lookup. DvhType takes DIFFERENTIAL, CUMULATIVE
     * or NATURAL.
     */
    public static final DicomTag DvhType = create(0x3004, 0x0001, ValueRepresentations.CS, "Dvh Type");

    /**
     * GY or RELATIVE.
     */
    public static final DicomTag DoseUnits = create(0x3004, 0x0002, ValueRepresentations.CS, "Dose Units");

    /**
     * Codes such as PHYSICAL, EFFECTIVE or ERROR.
     */
    public static final DicomTag DoseType = create(0x3004, 0x0004, ValueRepresentations.CS, "Dose Type");

    public static final DicomTag DoseComment = create(0x3004, 0x0006, ValueRepresentations.LO, "Dose Comment");

    public static final DicomTag NormalizationPoint = create(0x3004, 0x0008, ValueRepresentations.DS, "Normalization Point");

    /**
     * Codes such as PLAN, FRACTION or BEAM give the scope that the dose covers.
     */
    public static final DicomTag DoseSummationType = create(0x3004, 0x000A, ValueRepresentations.CS, "Dose Summation Type");

    /**
     * One DS value per frame: the offset in millimeters of each dose plane along the normal, so a
     * vector of 0\2\4 places three planes 2 millimeters apart.
     */
    public static final DicomTag GridFrameOffsetVector = create(0x3004, 0x000C, ValueRepresentations.DS, "Grid Frame Offset Vector");

    /**
     * Multiplying each stored pixel value by this factor gives dose in DoseUnits. A stored 1000
     * with a scaling of 0.001 gives 1.0.
     */
    public static final DicomTag DoseGridScaling = create(0x3004, 0x000E, ValueRepresentations.DS, "Dose Grid Scaling");

    public static final DicomTag RtDoseRoiSequence = create(0x3004, 0x0010, ValueRepresentations.SQ, "Rt Dose ROI Sequence");

    public static final DicomTag DoseValue = create(0x3004, 0x0012, ValueRepresentations.DS, "Dose Value");

    public static final DicomTag TissueHeterogeneityCorrection = create(0x3004, 0x0014, ValueRepresentations.CS, "Tissue Heterogeneity Correction");

    public static final DicomTag DvhNormalizationPoint = create(0x3004, 0x0040, ValueRepresentations.DS, "Dvh Normalization Point");

    public static final DicomTag DvhNormalizationDoseValue = create(0x3004, 0x0042, ValueRepresentations.DS, "Dvh Normalization Dose Value");

    /**
     * Each item holds one histogram, with its type, scaling, units, bin count, data and referenced
     * ROIs in the elements 0x0052 to 0x0062.
     */
    public static final DicomTag DvhSequence = create(0x3004, 0x0050, ValueRepresentations.SQ, "Dvh Sequence");

    public static final DicomTag DvhDoseScaling = create(0x3004, 0x0052, ValueRepresentations.DS, "Dvh Dose Scaling");

    public static final DicomTag DvhVolumeUnits = create(0x3004, 0x0054, ValueRepresentations.CS, "Dvh Volume Units");

    /**
     * IS bin count n. DvhData at 0x0058 then holds 2n numbers.
     */
    public static final DicomTag DvhNumberOfBins = create(0x3004, 0x0056, ValueRepresentations.IS, "Dvh Number of Bins");

    /**
     * Pairs of bin width and volume, so a histogram with n bins holds 2n DS numbers; 100 bins give
     * 200 numbers.
     */
    public static final DicomTag DvhData = create(0x3004, 0x0058, ValueRepresentations.DS, "Dvh Data");

    public static final DicomTag DvhReferencedRoiSequence = create(0x3004, 0x0060, ValueRepresentations.SQ, "Dvh Referenced ROI Sequence");

    public static final DicomTag DvhRoiContributionType = create(0x3004, 0x0062, ValueRepresentations.CS, "Dvh ROI Contribution Type");

    public static final DicomTag DvhMinimumDose = create(0x3004, 0x0070, ValueRepresentations.DS, "Dvh Minimum Dose");

    public static final DicomTag DvhMaximumDose = create(0x3004, 0x0072, ValueRepresentations.DS, "Dvh Maximum Dose");

    public static final DicomTag DvhMeanDose = create(0x3004, 0x0074, ValueRepresentations.DS, "Dvh Mean Dose");

    /**
     * MU or MINUTE.
     */
    public static final DicomTag PrimaryDosimeterUnit = create(0x300A, 0x00B3, ValueRepresentations.CS, "Primary Dosimeter Unit");

    public static final DicomTag NumberOfBlocks = create(0x300A, 0x00F0, ValueRepresentations.IS, "Number of Blocks");

    /**
     * Angle in degrees as DS text; gantry, beam limiting device and patient support each take one
     * value at 0x011E, 0x0120 and 0x0122.
     */
    public static final DicomTag GantryAngle = create(0x300A, 0x011E, ValueRepresentations.DS, "Gantry Angle");

    public static final DicomTag BeamLimitingDeviceAngle = create(0x300A, 0x0120, ValueRepresentations.DS, "Beam Limiting Device Angle");

    public static final DicomTag PatientSupportAngle = create(0x300A, 0x0122, ValueRepresentations.DS, "Patient Support Angle");

    /**
     * Table top positions in millimeters along three axes at 0x0128, 0x0129 and 0x012A.
     */
    public static final DicomTag TableTopVerticalPosition = create(0x300A, 0x0128, ValueRepresentations.DS, "table Top Vertical Position");

    public static final DicomTag TableTopLongitudinalPosition = create(0x300A, 0x0129, ValueRepresentations.DS, "table Top Longitudinal Position");

    public static final DicomTag TableTopLateralPosition = create(0x300A, 0x012A, ValueRepresentations.DS, "table Top Lateral Position");

    /**
     * IS beam number, matched against the beam numbers of the referenced plan.
     */
    public static final DicomTag ReferencedBeamNumber = create(0x300C, 0x0006, ValueRepresentations.IS, "Referenced Beam Number");

    public static final DicomTag StartCumulativeMetersetWeight = create(0x300C, 0x0008, ValueRepresentations.DS, "Start Cumulative Meterset Weight");

    public static final DicomTag ReferencedFractionGroupNumber = create(0x300C, 0x0022, ValueRepresentations.IS, "Referenced Fraction Group Number");

    // Group 7FE0 : Pixel data

    public static final DicomTag PixelData = create(0x7FE0, 0x0010, ValueRepresentations.OW, "Pixel Data");

    // Group FFFE : Items and delimiters

    public static final DicomTag Item = create(0xFFFE, 0xE000, null, "Item");

    /**
     * These three take null as their representation because they are structural markers, not data
     * elements: they are encoded with no VR field even under explicit VR transfer syntaxes. Items
     * and sequences of undefined length, length field 0xFFFFFFFF, end with the item and sequence
     * delimiters.
     */
    public static final DicomTag ItemDelimitationItem = create(0xFFFE, 0xE00D, null, "Item Delimitation Item");

    /**
     * Ends a sequence whose length was encoded as undefined. A parser that reads an SQ element
     * stops collecting items when it meets this tag.
     */
    public static final DicomTag SequenceDelimitationItem = create(0xFFFE, 0xE0DD, null, "Sequence Delimitation Item");

    /// <summary>
    /// Finds the <see cref="DicomTag"/> with the specified packed key.
    /// </summary>
    /// <remarks>Returns <see langword="null"/> if no such object is found.</remarks>
    public static DicomTag find(int packedKey)
    {
        // A one-element array stands in for an out parameter for tryGetValue. Each call makes a
        // new one, so concurrent calls to find never share the slot.
        final DicomTag[] result = { null };
        // When tryGetValue reports a miss, find returns null directly instead of reading the slot.
        // Calling find from another class first completes DicomTags initialization, so every
        // create above has run and the table is full before the lookup. The key must be in the
        // same form that DicomTag.packedKey() produces, since that is what each entry was added
        // under.
        return DicomTags.TagRegistry.registry.tryGetValue(packedKey, result) ? result[0] : null;
    }

    /**
     * Returns the same object it registers, so each constant and its table entry are one instance
     * and find(tag.packedKey()) gives back that very reference. create is called only from the
     * field initializers above, which makes those initializers the only writers of the table; two
     * calls with the same group and element would leave two tags for one key, and find could
     * return only one of them.
     */
    private static DicomTag create(int group, int element, ValueRepresentation dataType, String name)
    {
        // For the three delimiter tags in group 0xFFFE, dataType arrives as null and is passed to
        // the constructor as it is.
        DicomTag newTag = new DicomTag(group, element, dataType, name);
        
        // The first call here loads TagRegistry, whose static initializer builds the table before
        // add runs, so even FileMetaInformationGroupLength, the first constant, has a table to go
        // into.
        DicomTags.TagRegistry.registry.add(newTag.packedKey(), newTag);

        return newTag;
    }

    // Holds the lookup table of all created tags, keyed by their packed key.
    private static final class TagRegistry
    {
        /**
         * Keeping the table in a separate holder class means it is created when create first
         * touches it. A plain static field of DicomTags declared below the constants would still
         * be null while their initializers ran, and the first add would throw
         * NullPointerException. Every add happens inside DicomTags initialization, which the JVM
         * runs once and finishes before other threads can enter find.
         */
        public static final CdrObjectTable<DicomTag> registry = new CdrObjectTable<DicomTag>();

    }

}
