/*
 * Builds a fixed dictionary of DICOM data element tags and a keyed lookup over it. Each public
 * constant comes from register, which builds a DicomTag from a group number, an element number, a
 * VR and a display name, stores it in the shared IntMap under tag.getKey(), and returns it to the
 * field. Java runs these field initializers in declaration order during class initialization.
 * Calling the static lookup method first initializes the class, so every put has finished before a
 * lookup runs. lookup returns the stored tag for a key, or null. The map lives in the nested
 * TagRegistry holder so that it exists before the first register call.
 */
package com.belvovio.dicom.tags;

import com.belvovio.dicom.collections.IntMap;

/**
 * List of known Dicom tags.
 */
public final class DicomTags {
    /**
     * Group length of Meta header(FileMetainformation)
     */
    public static final DicomTag fileMetaInformationGroupLength = register(0x0002, 0x0000, DicomVr.UL, "File Meta Information Group Length");
    /**
     * Version of Meta header(FileMetainformation)
     */
    public static final DicomTag fileMetaInformationVersion = register(0x0002, 0x0001, DicomVr.OB, "File Meta Information Version");
    /**
     * Media SOP class of Meta header(FileMetainformation)
     */
    public static final DicomTag mediaStorageSopClassUid = register(0x0002, 0x0002, DicomVr.UI, "Media Storage Sop Class Uid");
    /**
     * Media SOP instance id of Meta header(FileMetainformation)
     */
    public static final DicomTag mediaStorageSopInstanceUid = register(0x0002, 0x0003, DicomVr.UI, "Media Storage Sop Instance Uid");
    /**
     * Element 0x0010 follows 0x0003 in group 0x0002, and the elements in between get no constant.
     * lookup does not need contiguous numbering because each tag is stored under its own key. A
     * key that no constant produced falls through to the null branch of lookup.
     */
    public static final DicomTag transferSyntaxUid = register(0x0002, 0x0010, DicomVr.UI, "Transfer Syntax UID");
    /**
     * Like the file meta constants above, this one is created and put into the registry during
     * DicomTags class initialization, so it is present before any code outside the class can reach
     * a tag through lookup.
     */
    public static final DicomTag implementationClassUid = register(0x0002, 0x0012, DicomVr.UI, "Implementation Class UID");
    /**
     * The group number 0x0002 is repeated literally on every file meta line. register takes group
     * and element as separate ints and leaves it to the DicomTag constructor and getKey to combine
     * them into one key.
     */
    public static final DicomTag implementationVersionName = register(0x0002, 0x0013, DicomVr.SH, "Implementation Version Name");
    /**
     * This is the last of the group 0x0002 entries. Field initializers run in textual order, so
     * all file meta tags are registered before the first group 0x0008 constant that follows.
     */
    public static final DicomTag sourceApplicationEntityTitle = register(0x0002, 0x0016, DicomVr.AE, "Source Application Entity Title");
    /**
     * SOP class
     */
    public static final DicomTag sopClassUidRetiredForm = register(0x0008, 0x0016, DicomVr.UI, "SOP Class UID.");
    /**
     * Specific character Set   
     */
    public static final DicomTag specificCharacterSet = register(0x0008, 0x0005, DicomVr.CS, "Specific Character Set");
    /**
     * The group 0x0008 block puts element 0x0016 ahead of 0x0005 and this 0x0008, so declaration
     * order here is not numeric order. The registry is keyed rather than positional, so that
     * ordering does not affect lookups.
     */
    public static final DicomTag imageType = register(0x0008, 0x0008, DicomVr.CS, "Image Type");
    /**
     * Element 0x0010 here has the same element number as transferSyntaxUid in group 0x0002. The
     * two are separate DicomTag objects, built from different group arguments.
     */
    public static final DicomTag recognitionCode = register(0x0008, 0x0010, DicomVr.CS, "Recognition Code");
    /**
     * Instance creation date and time occupy consecutive elements 0x0012 and 0x0013. Each is
     * registered as its own constant with its own VR argument.
     */
    public static final DicomTag instanceCreationDate = register(0x0008, 0x0012, DicomVr.DA, "Instance Creation Date");
    public static final DicomTag instanceCreationTime = register(0x0008, 0x0013, DicomVr.TM, "Instance Creation Time");
    public static final DicomTag instanceCreatorUid = register(0x0008, 0x0014, DicomVr.UI, "Instance Creator Uid");
    /**
     * Element 0x0018 is registered here, after 0x0014, while the neighbouring 0x0016 was
     * registered earlier in the file. The order of puts into the map has no bearing on which entry
     * a lookup finds for a key.
     */
    public static final DicomTag sopInstanceUid = register(0x0008, 0x0018, DicomVr.UI, "Sop Instance Uid");
    /**
     * The date constants from 0x0020 to 0x0025 pair one to one with the time constants from 0x0030
     * to 0x0035 below. Each time element is its date element plus 0x10, for example studyDate
     * 0x0020 and studyTime 0x0030.
     */
    public static final DicomTag studyDate = register(0x0008, 0x0020, DicomVr.DA, "Study Date");
    public static final DicomTag seriesDate = register(0x0008, 0x0021, DicomVr.DA, "Series Date");
    public static final DicomTag acquisitionDate = register(0x0008, 0x0022, DicomVr.DA, "Acquisition Date");
    public static final DicomTag contentDate = register(0x0008, 0x0023, DicomVr.DA, "Content Date");
    public static final DicomTag overlayDate = register(0x0008, 0x0024, DicomVr.DA, "Overlay Date");
    public static final DicomTag curveDate = register(0x0008, 0x0025, DicomVr.DA, "Curve Date");
    /**
     * As the time partner of studyDate, this constant's element is 0x0020 + 0x10 = 0x0030. The
     * same offset links seriesDate 0x0021 to seriesTime 0x0031, and so on through curveDate 0x0025
     * and curveTime 0x0035.
     */
    public static final DicomTag studyTime = register(0x0008, 0x0030, DicomVr.TM, "Study Time");
    public static final DicomTag seriesTime = register(0x0008, 0x0031, DicomVr.TM, "Series Time");
    public static final DicomTag acquisitionTime = register(0x0008, 0x0032, DicomVr.TM, "Acquisition Time");
    public static final DicomTag contentTime = register(0x0008, 0x0033, DicomVr.TM, "Content Time");
    public static final DicomTag overlayTime = register(0x0008, 0x0034, DicomVr.TM, "Overlay Time");
    public static final DicomTag curveTime = register(0x0008, 0x0035, DicomVr.TM, "Curve Time");
    /**
     * Element 0x0040 takes DicomVr.US, a VR that no other group 0x0008 constant in this list uses.
     * The VR is only carried into the DicomTag object; nothing in this class acts on it.
     */
    public static final DicomTag dataSetType = register(0x0008, 0x0040, DicomVr.US, "Data Set Type");
    public static final DicomTag dataSetSubtype = register(0x0008, 0x0041, DicomVr.LO, "Data Set Subtype");
    public static final DicomTag nuclearMedicineSeriesType = register(0x0008, 0x0042, DicomVr.CS, "Nuclear Medicine Series Type");
    /**
     * Elements jump here from 0x0042 to 0x0050. The elements in between produce no map entries, so
     * lookup returns null for their keys.
     */
    public static final DicomTag accessionNumber = register(0x0008, 0x0050, DicomVr.SH, "Accession Number");
    /**
     * The display name contains a slash. Names are plain strings that register passes through
     * unchanged, and lookup never consults them, so punctuation in a name has no effect on finding
     * the tag.
     */
    public static final DicomTag queryRetrieveLevel = register(0x0008, 0x0052, DicomVr.CS, "Query/Retrieve Level");
    public static final DicomTag retrieveAeTitle = register(0x0008, 0x0054, DicomVr.AE, "Retrieve Ae Title");
    public static final DicomTag failedSopInstanceUidList = register(0x0008, 0x0058, DicomVr.AE, "Failed Sop Instance Uid List");
    /**
     * Modality sits at element 0x0060 in group 0x0008. Like every constant in the file it is
     * public static final, so each reference to DicomTags.modality reaches the single object
     * created on this line.
     */
    public static final DicomTag modality = register(0x0008, 0x0060, DicomVr.CS, "Modality");
    public static final DicomTag conversionType = register(0x0008, 0x0064, DicomVr.CS, "Conversion Type");
    public static final DicomTag presentationIntentType = register(0x0008, 0x0068, DicomVr.CS, "Presentation Intent Type");
    public static final DicomTag manufacturer = register(0x0008, 0x0070, DicomVr.LO, "Manufacturer");
    public static final DicomTag institutionName = register(0x0008, 0x0080, DicomVr.LO, "Institution Name");
    public static final DicomTag institutionAddress = register(0x0008, 0x0081, DicomVr.ST, "Institution Address");
    /**
     * This is the first constant in group 0x0008 registered with DicomVr.SQ. Such entries go into
     * the same map as every other tag; there is no separate structure for them.
     */
    public static final DicomTag institutionCodeSequence = register(0x0008, 0x0082, DicomVr.SQ, "Institution Code Sequence");
    /**
     * Names may contain apostrophes, as here. The string is handed to the DicomTag constructor
     * exactly as written.
     */
    public static final DicomTag referringPhysiciansName = register(0x0008, 0x0090, DicomVr.PN, "Referring Physician's Name");
    public static final DicomTag referringPhysiciansAddress = register(0x0008, 0x0092, DicomVr.ST, "Referring Physician's Address");
    public static final DicomTag referringPhysiciansTelephoneNumbers = register(0x0008, 0x0094, DicomVr.SH, "Referring Physician's Telephone Numbers");
    public static final DicomTag referringPhysicianIdentificationSequence = register(0x0008, 0x0096, DicomVr.SQ, "Referring Physician Identification Sequence");
    /**
     * Elements 0x0100, 0x0102, 0x0103 and 0x0104 are registered, but no constant registers the
     * pair (0x0008, 0x0101), so lookup has no entry to find for it.
     */
    public static final DicomTag codeValue = register(0x0008, 0x0100, DicomVr.SH, "Code Value");
    public static final DicomTag codingSchemeDesignator = register(0x0008, 0x0102, DicomVr.SH, "Coding Scheme Designator");
    public static final DicomTag codingSchemeVersion = register(0x0008, 0x0103, DicomVr.SH, "Coding Scheme Version");
    public static final DicomTag codeMeaning = register(0x0008, 0x0104, DicomVr.LO, "Code Meaning");
    /**
     * Element 0x0201 lies above the 0x01xx run of code constants. Gaps like this are normal in the
     * list and cost nothing, since only registered keys occupy the map.
     */
    public static final DicomTag timezoneOffsetFromUtc = register(0x0008, 0x0201, DicomVr.SH, "Timezone Offset From Utc");
    /**
     * From 0x1010 onward the group 0x0008 entries use four-hex-digit element numbers; the int
     * literal 0x1010 is 4112 in decimal.
     */
    public static final DicomTag stationName = register(0x0008, 0x1010, DicomVr.SH, "Station Name");
    public static final DicomTag studyDescription = register(0x0008, 0x1030, DicomVr.LO, "Study Description");
    public static final DicomTag procedureCodeSequence = register(0x0008, 0x1032, DicomVr.SQ, "Procedure Code Sequence");
    /**
     * Element 0x103E contains a hex letter digit. As a Java int literal it is 4158, and writing
     * the letter in upper or lower case gives the same value.
     */
    public static final DicomTag seriesDescription = register(0x0008, 0x103E, DicomVr.LO, "Series Description");
    public static final DicomTag institutionalDepartmentName = register(0x0008, 0x1040, DicomVr.LO, "Institutional Department Name");
    public static final DicomTag physiciansOfRecord = register(0x0008, 0x1048, DicomVr.PN, "Physician(s) of Record");
    public static final DicomTag performingPhysiciansName = register(0x0008, 0x1050, DicomVr.PN, "Performing Physician's Name");
    public static final DicomTag nameOfPhysiciansReadingStudy = register(0x0008, 0x1060, DicomVr.PN, "Name of Physician(s) Reading Study");
    public static final DicomTag operatorsName = register(0x0008, 0x1070, DicomVr.PN, "Operator's Name");
    public static final DicomTag admittingDiagnosesDescription = register(0x0008, 0x1080, DicomVr.LO, "Admitting Diagnoses Description");
    public static final DicomTag admittingDiagnosesCodeSequence = register(0x0008, 0x1084, DicomVr.SQ, "Admitting Diagnoses Code Sequence");
    public static final DicomTag manufacturersModelName = register(0x0008, 0x1090, DicomVr.LO, "Manufacturer's Model Name");
    /**
     * The referenced-sequence constants from 0x1100 to 0x1145 all take DicomVr.SQ. The two
     * references that follow at 0x1150 and 0x1155 take DicomVr.UI instead.
     */
    public static final DicomTag referencedResultsSequence = register(0x0008, 0x1100, DicomVr.SQ, "Referenced Results Sequence");
    public static final DicomTag referencedStudySequence = register(0x0008, 0x1110, DicomVr.SQ, "Referenced Study Sequence");
    public static final DicomTag referencedPerformedProcedureStepSequence = register(0x0008, 0x1111, DicomVr.SQ, "Referenced Performed Procedure Step Sequence");
    public static final DicomTag referencedSeriesSequence = register(0x0008, 0x1115, DicomVr.SQ, "Referenced Series Sequence");
    public static final DicomTag referencedPatientSequence = register(0x0008, 0x1120, DicomVr.SQ, "Referenced Patient Sequence");
    public static final DicomTag referencedVisitSequence = register(0x0008, 0x1125, DicomVr.SQ, "Referenced Visit Sequence");
    public static final DicomTag referencedOverlaySequence = register(0x0008, 0x1130, DicomVr.SQ, "Referenced Overlay Sequence");
    public static final DicomTag referencedImageSequence = register(0x0008, 0x1140, DicomVr.SQ, "Referenced Image Sequence");
    public static final DicomTag referencedCurveSequence = register(0x0008, 0x1145, DicomVr.SQ, "Referenced Curve Sequence");
    /**
     * The class and instance references at 0x1150 and 0x1155 are separate from the sequence
     * constants registered just above, and each has its own element number.
     */
    public static final DicomTag referencedSopClassUid = register(0x0008, 0x1150, DicomVr.UI, "Referenced Sop Class Uid");
    public static final DicomTag referencedSopInstanceUid = register(0x0008, 0x1155, DicomVr.UI, "Referenced Sop Instance Uid");
    public static final DicomTag derivationDescription = register(0x0008, 0x2111, DicomVr.ST, "Derivation Description");
    public static final DicomTag sourceImageSequence = register(0x0008, 0x2112, DicomVr.SQ, "Source Image Sequence");
    public static final DicomTag stageName = register(0x0008, 0x2120, DicomVr.SH, "Stage Name");
    /**
     * Stage number and number of stages are registered at 0x2122 and 0x2124, two apart, with
     * 0x2123 left unregistered.
     */
    public static final DicomTag stageNumber = register(0x0008, 0x2122, DicomVr.IS, "Stage Number");
    public static final DicomTag numberOfStages = register(0x0008, 0x2124, DicomVr.IS, "Number of Stages");
    /**
     * Element 0x2129 is registered before 0x2128 on the next line. Each put targets the key of its
     * own tag, so swapping these two lines changes nothing a caller of lookup can observe.
     */
    public static final DicomTag numberOfEventTimers = register(0x0008, 0x2129, DicomVr.IS, "Number of Event Timers");
    /**
     * View Number at 0x2128 lands in the registry after the 0x2129 entry above. The order of the
     * two puts does not alter either stored tag.
     */
    public static final DicomTag viewNumber = register(0x0008, 0x2128, DicomVr.IS, "View Number");
    public static final DicomTag numberOfViewsInStage = register(0x0008, 0x212A, DicomVr.IS, "Number of Views in Stage");
    /**
     * The name carries a parenthesised plural. As with every name in this list, it is data only
     * and is never parsed by this class.
     */
    public static final DicomTag eventElapsedTimes = register(0x0008, 0x2130, DicomVr.DS, "Event Elapsed Time(s)");
    public static final DicomTag eventTimerNames = register(0x0008, 0x2132, DicomVr.LO, "Event Timer Name(s)");
    public static final DicomTag startTrim = register(0x0008, 0x2142, DicomVr.IS, "Start Trim");
    public static final DicomTag stopTrim = register(0x0008, 0x2143, DicomVr.IS, "Stop Trim");
    public static final DicomTag recommendedDisplayFrameRate = register(0x0008, 0x2144, DicomVr.IS, "Recommended Display Frame Rate");
    /**
     * The transducer and anatomic constants at 0x2200, 0x2204 and 0x2208 step by four and close
     * the group 0x0008 block.
     */
    public static final DicomTag transducerPosition = register(0x0008, 0x2200, DicomVr.CS, "Transducer Position");
    public static final DicomTag transducerOrientation = register(0x0008, 0x2204, DicomVr.CS, "Transducer Orientation");
    /**
     * This is the last group 0x0008 constant; the group 0x0010 patient constants come next.
     * Because initializers run in order, all group 0x0008 entries are in the registry before the
     * first patient entry is created.
     */
    public static final DicomTag anatomicStructure = register(0x0008, 0x2208, DicomVr.CS, "Anatomic Structure");
    /**
     * Patient name  
     */
    public static final DicomTag patientsName = register(0x0010, 0x0010, DicomVr.PN, "Patient's Name");
    /**
     * Unique patient ID   
     */
    public static final DicomTag patientId = register(0x0010, 0x0020, DicomVr.LO, "Patient Id");
    /**
     * Issuer and type of the patient identifier at 0x0021 and 0x0022 directly follow the patient
     * ID element 0x0020 declared above.
     */
    public static final DicomTag issuerOfPatientId = register(0x0010, 0x0021, DicomVr.LO, "Issuer of Patient Id");
    public static final DicomTag typeOfPatientId = register(0x0010, 0x0022, DicomVr.CS, "Type of Patient Id");
    /**
     * Birth date and birth time sit at 0x0030 and 0x0032 with 0x0031 left out, so the pair is two
     * elements apart rather than one.
     */
    public static final DicomTag patientsBirthDate = register(0x0010, 0x0030, DicomVr.DA, "Patient's Birth Date");
    public static final DicomTag patientsBirthTime = register(0x0010, 0x0032, DicomVr.TM, "Patient's Birth Time");
    public static final DicomTag patientsSex = register(0x0010, 0x0040, DicomVr.CS, "Patient's Sex");
    /**
     * Group 0x0010 mixes sequence constants such as this one with scalar ones. register treats
     * them all alike; only the VR argument differs.
     */
    public static final DicomTag patientsInsurancePlanCodeSequence = register(0x0010, 0x0050, DicomVr.SQ, "Patient's Insurance Plan Code Sequence");
    public static final DicomTag patientsPrimaryLanguageCodeSequence = register(0x0010, 0x0101, DicomVr.SQ, "Patient's Primary Language Code Sequence");
    public static final DicomTag patientsPrimaryLanguageModifierCodeSequence = register(0x0010, 0x0102, DicomVr.SQ, "Patient's Primary Language Modifier Code Sequence");
    /**
     * From 0x1000 the group 0x0010 entries move into the higher element range; 0x1000 is 4096 in
     * decimal.
     */
    public static final DicomTag otherPatientIds = register(0x0010, 0x1000, DicomVr.LO, "Other Patient Ids");
    public static final DicomTag otherPatientNames = register(0x0010, 0x1001, DicomVr.PN, "Other Patient Names");
    public static final DicomTag patientsBirthName = register(0x0010, 0x1005, DicomVr.PN, "Patient's Birth Name");
    public static final DicomTag patientsAge = register(0x0010, 0x1010, DicomVr.AS, "Patient's Age");
    /**
     * Size and weight at 0x1020 and 0x1030 both take DicomVr.DS and are 0x10 elements apart.
     */
    public static final DicomTag patientsSize = register(0x0010, 0x1020, DicomVr.DS, "Patient's Size");
    public static final DicomTag patientsWeight = register(0x0010, 0x1030, DicomVr.DS, "Patient's Weight");
    public static final DicomTag patientsAddress = register(0x0010, 0x1040, DicomVr.LO, "Patient's Address");
    public static final DicomTag insurancePlanIdentification = register(0x0010, 0x1050, DicomVr.LO, "Insurance Plan Identification");
    public static final DicomTag medicalAlerts = register(0x0010, 0x2000, DicomVr.LO, "Medical Alerts");
    public static final DicomTag allergies = register(0x0010, 0x2110, DicomVr.LO, "Allergies");
    public static final DicomTag countryOfResidence = register(0x0010, 0x2150, DicomVr.LO, "Country of Residence");
    public static final DicomTag regionOfResidence = register(0x0010, 0x2152, DicomVr.LO, "Region of Residence");
    public static final DicomTag patientsTelephoneNumbers = register(0x0010, 0x2154, DicomVr.SH, "Patient's Telephone Numbers");
    public static final DicomTag ethnicGroup = register(0x0010, 0x2160, DicomVr.SH, "Ethnic Group");
    public static final DicomTag occupation = register(0x0010, 0x2180, DicomVr.SH, "Occupation");
    /**
     * Elements 0x21A0 and 0x21B0 use hex letter digits and equal 8608 and 8624 in decimal. Smoking
     * status therefore comes before patient history both numerically and in the file.
     */
    public static final DicomTag smokingStatus = register(0x0010, 0x21A0, DicomVr.CS, "Smoking Status");
    public static final DicomTag additionalPatientHistory = register(0x0010, 0x21B0, DicomVr.LT, "Additional Patient History");
    /**
     * The species, breed and responsible-party constants follow. Between 0x2292 and 0x2299, only
     * 0x2292, 0x2297, 0x2298 and 0x2299 get constants.
     */
    public static final DicomTag patientSpeciesDescription = register(0x0010, 0x2201, DicomVr.LO, "Patient Species Description");
    public static final DicomTag patientSexNeutered = register(0x0010, 0x2203, DicomVr.CS, "Patient Sex Neutered");
    public static final DicomTag patientBreedDescription = register(0x0010, 0x2292, DicomVr.LO, "Patient Breed Description");
    public static final DicomTag responsiblePerson = register(0x0010, 0x2297, DicomVr.PN, "Responsible Person");
    public static final DicomTag responsiblePersonRole = register(0x0010, 0x2298, DicomVr.CS, "Responsible Person Role");
    public static final DicomTag responsibleOrganization = register(0x0010, 0x2299, DicomVr.CS, "Responsible Organization");
    /**
     * Element 0x4000 ends group 0x0010. The same element number appears again below for image
     * comments in group 0x0020 and study comments in group 0x0032; only the group argument
     * separates them.
     */
    public static final DicomTag patientComments = register(0x0010, 0x4000, DicomVr.LT, "Patient Comments");
    /**
     * Group 0x0018 begins here and runs to the phototimer setting at element 0x7065, the longest
     * group block in the list.
     */
    public static final DicomTag contrastBolusAgent = register(0x0018, 0x0010, DicomVr.LO, "Contrast/Bolus Agent");
    public static final DicomTag bodyPartExamined = register(0x0018, 0x0015, DicomVr.CS, "Body Part Examined");
    public static final DicomTag scanningSequence = register(0x0018, 0x0020, DicomVr.CS, "Scanning Sequence");
    public static final DicomTag sequenceVariant = register(0x0018, 0x0021, DicomVr.CS, "Sequence Variant");
    public static final DicomTag scanOptions = register(0x0018, 0x0022, DicomVr.CS, "Scan Options");
    public static final DicomTag mrAcquisitionType = register(0x0018, 0x0023, DicomVr.CS, "MR Acquisition Type");
    public static final DicomTag sequenceName = register(0x0018, 0x0024, DicomVr.SH, "Sequence Name");
    public static final DicomTag angioFlag = register(0x0018, 0x0025, DicomVr.CS, "Angio Flag");
    /**
     * Radionuclide and radiopharmaceutical at 0x0030 and 0x0031 are both registered with
     * DicomVr.LO. The VR alone does not tell related constants apart; the element number does.
     */
    public static final DicomTag radionuclide = register(0x0018, 0x0030, DicomVr.LO, "Radionuclide");
    public static final DicomTag radiopharmaceutical = register(0x0018, 0x0031, DicomVr.LO, "Radiopharmaceutical");
    /**
     * The energy window centerline and total width at 0x0032 and 0x0033 take DicomVr.DS. The lower
     * and upper limit constants are registered separately in group 0x0054 further down.
     */
    public static final DicomTag energyWindowCenterline = register(0x0018, 0x0032, DicomVr.DS, "Energy Window Centerline");
    public static final DicomTag energyWindowTotalWidth = register(0x0018, 0x0033, DicomVr.DS, "Energy Window Total Width");
    public static final DicomTag interventionDrugName = register(0x0018, 0x0034, DicomVr.LO, "Intervention Drug Name");
    public static final DicomTag interventionDrugStartTime = register(0x0018, 0x0035, DicomVr.TM, "Intervention Drug Start Time");
    public static final DicomTag cineRate = register(0x0018, 0x0040, DicomVr.IS, "Cine Rate");
    /**
     * Slice thickness at 0x0050 comes just before kvp at 0x0060. Element 0x0060 in group 0x0018 is
     * distinct from modality, which uses the same element number in group 0x0008.
     */
    public static final DicomTag sliceThickness = register(0x0018, 0x0050, DicomVr.DS, "Slice Thickness");
    /**
    * kvp - Kilo voltage peak
    */
    public static final DicomTag kvp = register(0x0018, 0x0060, DicomVr.DS, "KVP");
    /**
     * The acquisition start and termination constants interleave. Elements 0x0071 and 0x0075
     * belong to termination, 0x0073 and 0x0074 to start, and effective duration sits between them
     * at 0x0072.
     */
    public static final DicomTag countsAccumulated = register(0x0018, 0x0070, DicomVr.IS, "Counts Accumulated");
    public static final DicomTag acquisitionTerminationCondition = register(0x0018, 0x0071, DicomVr.CS, "Acquisition Termination Condition");
    public static final DicomTag effectiveDuration = register(0x0018, 0x0072, DicomVr.DS, "Effective Duration");
    public static final DicomTag acquisitionStartCondition = register(0x0018, 0x0073, DicomVr.CS, "Acquisition Start Condition");
    public static final DicomTag acquisitionStartConditionData = register(0x0018, 0x0074, DicomVr.IS, "Acquisition Start Condition Data");
    public static final DicomTag acquisitionTerminationConditionData = register(0x0018, 0x0075, DicomVr.IS, "Acquisition Termination Condition Data");
    /**
     * The run from 0x0080 to 0x0095 holds consecutive acquisition parameters; 0x0092 is the only
     * element in that range left unregistered.
     */
    public static final DicomTag repetitionTime = register(0x0018, 0x0080, DicomVr.DS, "Repetition Time");
    public static final DicomTag echoTime = register(0x0018, 0x0081, DicomVr.DS, "Echo Time");
    public static final DicomTag inversionTime = register(0x0018, 0x0082, DicomVr.DS, "Inversion Time");
    public static final DicomTag numberOfAverages = register(0x0018, 0x0083, DicomVr.DS, "Number of Averages");
    public static final DicomTag imagingFrequency = register(0x0018, 0x0084, DicomVr.DS, "Imaging Frequency");
    public static final DicomTag imagedNucleus = register(0x0018, 0x0085, DicomVr.SH, "Imaged Nucleus");
    public static final DicomTag echoNumbers = register(0x0018, 0x0086, DicomVr.IS, "Echo Numbers(s)");
    public static final DicomTag magneticFieldStrength = register(0x0018, 0x0087, DicomVr.DS, "Magnetic Field Strength");
    public static final DicomTag spacingBetweenSlices = register(0x0018, 0x0088, DicomVr.DS, "Spacing Between Slices");
    public static final DicomTag numberOfPhaseEncodingSteps = register(0x0018, 0x0089, DicomVr.IS, "Number of Phase Encoding Steps");
    public static final DicomTag dataCollectionDiameter = register(0x0018, 0x0090, DicomVr.DS, "Data Collection Diameter");
    public static final DicomTag echoTrainLength = register(0x0018, 0x0091, DicomVr.IS, "Echo Train Length");
    public static final DicomTag percentSampling = register(0x0018, 0x0093, DicomVr.DS, "Percent Sampling");
    public static final DicomTag percentPhaseFieldOfView = register(0x0018, 0x0094, DicomVr.DS, "Percent Phase Field of View");
    public static final DicomTag pixelBandwidth = register(0x0018, 0x0095, DicomVr.DS, "Pixel Bandwidth");
    /**
     * Group 0x0018 moves to element 0x1000 here. Each of the following device and capture
     * constants gets its own registration, even where the names share a prefix.
     */
    public static final DicomTag deviceSerialNumber = register(0x0018, 0x1000, DicomVr.LO, "Device Serial Number");
    public static final DicomTag plateId = register(0x0018, 0x1004, DicomVr.LO, "Plate Id");
    public static final DicomTag secondaryCaptureDeviceId = register(0x0018, 0x1010, DicomVr.LO, "Secondary Capture Device Id");
    /**
     * Secondary capture date and time at 0x1012 and 0x1014 are two elements apart, matching the
     * even spacing used in this device block.
     */
    public static final DicomTag dateOfSecondaryCapture = register(0x0018, 0x1012, DicomVr.DA, "Date of Secondary Capture");
    public static final DicomTag timeOfSecondaryCapture = register(0x0018, 0x1014, DicomVr.TM, "Time of Secondary Capture");
    public static final DicomTag secondaryCaptureDeviceManufacturer = register(0x0018, 0x1016, DicomVr.LO, "Secondary Capture Device Manufacturer");
    public static final DicomTag secondaryCaptureDeviceManufacturersModelName = register(0x0018, 0x1018, DicomVr.LO, "Secondary Capture Device Manufacturer's Model Name");
    public static final DicomTag secondaryCaptureDeviceSoftwareVersions = register(0x0018, 0x1019, DicomVr.LO, "Secondary Capture Device Software Versions");
    public static final DicomTag softwareVersions = register(0x0018, 0x1020, DicomVr.LO, "Software Versions(s)");
    public static final DicomTag videoImageFormatAcquired = register(0x0018, 0x1022, DicomVr.SH, "Video Image Format Acquired");
    public static final DicomTag digitalImageFormatAcquired = register(0x0018, 0x1023, DicomVr.LO, "Digital Image Format Acquired");
    public static final DicomTag protocolName = register(0x0018, 0x1030, DicomVr.LO, "Protocol Name");
    /**
     * The contrast bolus constants are split. The agent is at 0x0010 near the top of this group,
     * and route, volume, start, stop and total dose follow here from 0x1040 to 0x1044.
     */
    public static final DicomTag contrastBolusRoute = register(0x0018, 0x1040, DicomVr.LO, "Contrast/Bolus Route");
    public static final DicomTag contrastBolusVolume = register(0x0018, 0x1041, DicomVr.DS, "Contrast/Bolus Volume");
    public static final DicomTag contrastBolusStartTime = register(0x0018, 0x1042, DicomVr.TM, "Contrast/Bolus Start Time");
    public static final DicomTag contrastBolusStopTime = register(0x0018, 0x1043, DicomVr.TM, "Contrast/Bolus Stop Time");
    public static final DicomTag contrastBolusTotalDose = register(0x0018, 0x1044, DicomVr.DS, "Contrast/Bolus Total Dose");
    public static final DicomTag syringeCounts = register(0x0018, 0x1045, DicomVr.IS, "Syringe Counts");
    public static final DicomTag spatialResolution = register(0x0018, 0x1050, DicomVr.DS, "Spatial Resolution");
    public static final DicomTag triggerTime = register(0x0018, 0x1060, DicomVr.DS, "trigger Time");
    public static final DicomTag triggerSourceOrType = register(0x0018, 0x1061, DicomVr.LO, "Trigger Source or Type");
    public static final DicomTag nominalInterval = register(0x0018, 0x1062, DicomVr.IS, "Nominal Interval");
    /**
     * Frame time at 0x1063 and frame time vector at 0x1065 share a VR but are separate constants.
     * A caller must use the matching field or key to get the one it wants.
     */
    public static final DicomTag frameTime = register(0x0018, 0x1063, DicomVr.DS, "Frame Time");
    public static final DicomTag cardiacFramingType = register(0x0018, 0x1064, DicomVr.LO, "Cardiac Framing Type");
    public static final DicomTag frameTimeVector = register(0x0018, 0x1065, DicomVr.DS, "Frame Time Vector");
    public static final DicomTag frameDelay = register(0x0018, 0x1066, DicomVr.DS, "Frame Delay");
    /**
     * Radiopharmaceutical route through radionuclide positron fraction occupy 0x1070 to 0x1076
     * with no gaps: seven consecutive constants.
     */
    public static final DicomTag radiopharmaceuticalRoute = register(0x0018, 0x1070, DicomVr.LO, "Radiopharmaceutical Route");
    public static final DicomTag radiopharmaceuticalVolume = register(0x0018, 0x1071, DicomVr.DS, "Radiopharmaceutical Volume");
    public static final DicomTag radiopharmaceuticalStartTime = register(0x0018, 0x1072, DicomVr.TM, "Radiopharmaceutical Start Time");
    public static final DicomTag radiopharmaceuticalStopTime = register(0x0018, 0x1073, DicomVr.TM, "Radiopharmaceutical Stop Time");
    public static final DicomTag radionuclideTotalDose = register(0x0018, 0x1074, DicomVr.DS, "Radionuclide Total Dose");
    public static final DicomTag radionuclideHalfLife = register(0x0018, 0x1075, DicomVr.DS, "Radionuclide Half Life");
    public static final DicomTag radionuclidePositronFraction = register(0x0018, 0x1076, DicomVr.DS, "Radionuclide Positron Fraction");
    /**
     * The cardiac gating constants run from 0x1080 to 0x1094. Elements 0x1087, 0x1089 and 0x1091
     * through 0x1093 are skipped.
     */
    public static final DicomTag beatRejectionFlag = register(0x0018, 0x1080, DicomVr.CS, "Beat Rejection Flag");
    public static final DicomTag lowRRValue = register(0x0018, 0x1081, DicomVr.IS, "Low R-R Value");
    public static final DicomTag highRRValue = register(0x0018, 0x1082, DicomVr.IS, "high R-R Value");
    public static final DicomTag intervalsAcquired = register(0x0018, 0x1083, DicomVr.IS, "Intervals Acquired");
    public static final DicomTag intervalsRejected = register(0x0018, 0x1084, DicomVr.IS, "Intervals Rejected");
    public static final DicomTag pvcRejection = register(0x0018, 0x1085, DicomVr.LO, "PVC Rejection");
    public static final DicomTag skipBeats = register(0x0018, 0x1086, DicomVr.IS, "Skip Beats");
    public static final DicomTag heartRate = register(0x0018, 0x1088, DicomVr.IS, "heart Rate");
    public static final DicomTag cardiacNumberOfImages = register(0x0018, 0x1090, DicomVr.IS, "Cardiac Number of Images");
    public static final DicomTag triggerWindow = register(0x0018, 0x1094, DicomVr.IS, "trigger Window");
    public static final DicomTag reconstructionDiameter = register(0x0018, 0x1100, DicomVr.DS, "Reconstruction Diameter");
    public static final DicomTag distanceSourceToDetector = register(0x0018, 0x1110, DicomVr.DS, "Distance Source to Detector");
    public static final DicomTag distanceSourceToPatient = register(0x0018, 0x1111, DicomVr.DS, "Distance Source to Patient");
    public static final DicomTag gantryDetectorTilt = register(0x0018, 0x1120, DicomVr.DS, "Gantry/Detector Tilt");
    public static final DicomTag tableHeight = register(0x0018, 0x1130, DicomVr.DS, "table Height");
    public static final DicomTag tableTraverse = register(0x0018, 0x1131, DicomVr.DS, "table Traverse");
    /**
     * The rotation constants from 0x1140 to 0x1147 give every element in that range a constant.
     */
    public static final DicomTag rotationDirection = register(0x0018, 0x1140, DicomVr.CS, "Rotation Direction");
    public static final DicomTag angularPosition = register(0x0018, 0x1141, DicomVr.DS, "Angular Position");
    public static final DicomTag radialPosition = register(0x0018, 0x1142, DicomVr.DS, "Radial Position");
    public static final DicomTag scanArc = register(0x0018, 0x1143, DicomVr.DS, "Scan Arc");
    public static final DicomTag angularStep = register(0x0018, 0x1144, DicomVr.DS, "Angular Step");
    public static final DicomTag centerOfRotationOffset = register(0x0018, 0x1145, DicomVr.DS, "Center of Rotation Offset");
    public static final DicomTag rotationOffset = register(0x0018, 0x1146, DicomVr.DS, "Rotation Offset");
    public static final DicomTag fieldOfViewShape = register(0x0018, 0x1147, DicomVr.CS, "Field of View Shape");
    public static final DicomTag fieldOfViewDimensions = register(0x0018, 0x1149, DicomVr.IS, "Field of View Dimensions(s)");
    /**
     * Exposure time, tube current, exposure and exposure in uAs take consecutive elements 0x1150
     * to 0x1153, all with DicomVr.IS.
     */
    public static final DicomTag exposureTime = register(0x0018, 0x1150, DicomVr.IS, "Exposure Time");
    public static final DicomTag xrayTubeCurrent = register(0x0018, 0x1151, DicomVr.IS, "X-ray Tube Current");
    public static final DicomTag exposure = register(0x0018, 0x1152, DicomVr.IS, "Exposure");
    public static final DicomTag exposureInUas = register(0x0018, 0x1153, DicomVr.IS, "Exposure in uAs");
    public static final DicomTag averagePulseWidth = register(0x0018, 0x1154, DicomVr.DS, "Average Pulse Width");
    public static final DicomTag radiationSetting = register(0x0018, 0x1155, DicomVr.CS, "Radiation Setting");
    public static final DicomTag rectificationType = register(0x0018, 0x1156, DicomVr.CS, "Rectification Type");
    /**
     * Elements 0x115A and 0x115E are 4442 and 4446 in decimal, so numerically they fall after
     * 0x1156 (4438) and before 0x1160 (4448), which matches their place in the file.
     */
    public static final DicomTag radiationMode = register(0x0018, 0x115A, DicomVr.CS, "Radiation Mode");
    public static final DicomTag imageAndFluoroscopyAreaDoseProduct = register(0x0018, 0x115E, DicomVr.DS, "Image and Fluoroscopy Area Dose Product");
    public static final DicomTag filterType = register(0x0018, 0x1160, DicomVr.SH, "Filter Type");
    public static final DicomTag typeOfFilters = register(0x0018, 0x1161, DicomVr.LO, "Type of Filters");
    public static final DicomTag intensifierSize = register(0x0018, 0x1162, DicomVr.DS, "Intensifier Size");
    public static final DicomTag imagerPixelSpacing = register(0x0018, 0x1164, DicomVr.DS, "Imager Pixel Spacing");
    public static final DicomTag grid = register(0x0018, 0x1166, DicomVr.CS, "Grid");
    public static final DicomTag generatorPower = register(0x0018, 0x1170, DicomVr.IS, "Generator Power");
    public static final DicomTag collimatorGridName = register(0x0018, 0x1180, DicomVr.SH, "Collimator/grid Name");
    public static final DicomTag collimatorType = register(0x0018, 0x1181, DicomVr.CS, "Collimator Type");
    /**
     * Focal distance and the X and Y focus centres are consecutive at 0x1182 to 0x1184. The focus
     * centre is registered once per axis.
     */
    public static final DicomTag focalDistance = register(0x0018, 0x1182, DicomVr.IS, "Focal Distance");
    public static final DicomTag xFocusCenter = register(0x0018, 0x1183, DicomVr.DS, "X Focus Center");
    public static final DicomTag yFocusCenter = register(0x0018, 0x1184, DicomVr.DS, "Y Focus Center");
    public static final DicomTag focalSpots = register(0x0018, 0x1190, DicomVr.DS, "Focal Spot(s)");
    public static final DicomTag anodeTargetMaterial = register(0x0018, 0x1191, DicomVr.CS, "Anode Target Material");
    /**
     * Elements 0x11A0 and 0x11A2 equal 4512 and 4514 in decimal, so they follow the anode target
     * material at 0x1191, which is 4497.
     */
    public static final DicomTag bodyPartThickness = register(0x0018, 0x11A0, DicomVr.DS, "Body Part Thickness");
    public static final DicomTag compressionForce = register(0x0018, 0x11A2, DicomVr.DS, "Compression Force");
    public static final DicomTag dateOfLastCalibration = register(0x0018, 0x1200, DicomVr.DA, "Date of Last Calibration");
    public static final DicomTag timeOfLastCalibration = register(0x0018, 0x1201, DicomVr.TM, "Time of Last Calibration");
    public static final DicomTag convolutionKernel = register(0x0018, 0x1210, DicomVr.SH, "Convolution Kernel");
    public static final DicomTag actualFrameDuration = register(0x0018, 0x1242, DicomVr.IS, "Actual Frame Duration");
    public static final DicomTag countRate = register(0x0018, 0x1243, DicomVr.IS, "Count Rate");
    public static final DicomTag receiveCoilName = register(0x0018, 0x1250, DicomVr.SH, "Receive Coil Name");
    public static final DicomTag transmitCoilName = register(0x0018, 0x1251, DicomVr.SH, "Transmit Coil Name");
    public static final DicomTag plateType = register(0x0018, 0x1260, DicomVr.SH, "Plate Type");
    public static final DicomTag phosphorType = register(0x0018, 0x1261, DicomVr.LO, "Phosphor Type");
    public static final DicomTag scanVelocity = register(0x0018, 0x1300, DicomVr.IS, "Scan Velocity");
    public static final DicomTag wholeBodyTechnique = register(0x0018, 0x1301, DicomVr.CS, "Whole Body Technique");
    public static final DicomTag scanLength = register(0x0018, 0x1302, DicomVr.IS, "Scan Length");
    public static final DicomTag acquisitionMatrix = register(0x0018, 0x1310, DicomVr.US, "Acquisition Matrix");
    public static final DicomTag inPlanePhaseEncodingDirection = register(0x0018, 0x1312, DicomVr.CS, "In-plane Phase Encoding Direction");
    public static final DicomTag flipAngle = register(0x0018, 0x1314, DicomVr.DS, "Flip Angle");
    public static final DicomTag variableFlipAngleFlag = register(0x0018, 0x1315, DicomVr.CS, "Variable Flip Angle Flag");
    public static final DicomTag sar = register(0x0018, 0x1316, DicomVr.DS, "SAR");
    public static final DicomTag dbDt = register(0x0018, 0x1318, DicomVr.DS, "dB/dt");
    public static final DicomTag acquisitionDeviceProcessingDescription = register(0x0018, 0x1400, DicomVr.LO, "Acquisition Device Processing Description");
    public static final DicomTag acquisitionDeviceProcessingCode = register(0x0018, 0x1401, DicomVr.LO, "Acquisition Device Processing Code");
    public static final DicomTag cassetteOrientation = register(0x0018, 0x1402, DicomVr.CS, "Cassette Orientation");
    public static final DicomTag cassetteSize = register(0x0018, 0x1403, DicomVr.CS, "Cassette Size");
    public static final DicomTag exposuresOnPlate = register(0x0018, 0x1404, DicomVr.US, "Exposures on Plate");
    public static final DicomTag relativeXRayExposure = register(0x0018, 0x1405, DicomVr.IS, "Relative X-Ray Exposure");
    public static final DicomTag columnAngulation = register(0x0018, 0x1450, DicomVr.CS, "Column Angulation");
    /**
     * The angle constants from 0x1510 to 0x1531 pair primary with secondary: each secondary
     * element is its primary element plus one, for example 0x1510 and 0x1511.
     */
    public static final DicomTag positionerMotion = register(0x0018, 0x1500, DicomVr.CS, "Positioner Motion");
    public static final DicomTag positionerType = register(0x0018, 0x1508, DicomVr.CS, "Positioner Type");
    public static final DicomTag positionerPrimaryAngle = register(0x0018, 0x1510, DicomVr.DS, "Positioner Primary Angle");
    public static final DicomTag positionerSecondaryAngle = register(0x0018, 0x1511, DicomVr.DS, "Positioner Secondary Angle");
    /**
     * Each increment constant sits 0x10 above the angle of the same name: 0x1520 pairs with
     * 0x1510, and 0x1521 with 0x1511.
     */
    public static final DicomTag positionerPrimaryAngleIncrement = register(0x0018, 0x1520, DicomVr.DS, "Positioner Primary Angle Increment");
    public static final DicomTag positionerSecondaryAngleIncrement = register(0x0018, 0x1521, DicomVr.DS, "Positioner Secondary Angle Increment");
    public static final DicomTag detectorPrimaryAngle = register(0x0018, 0x1530, DicomVr.DS, "Detector Primary Angle");
    public static final DicomTag detectorSecondaryAngle = register(0x0018, 0x1531, DicomVr.DS, "Detector Secondary Angle");
    /**
     * The shutter edges at 0x1602 to 0x1608 step by two. The collimator constants below repeat the
     * same layout 0x100 higher, for example 0x1602 and 0x1702 for the left vertical edge.
     */
    public static final DicomTag shutterShape = register(0x0018, 0x1600, DicomVr.CS, "Shutter Shape");
    public static final DicomTag shutterLeftVerticalEdge = register(0x0018, 0x1602, DicomVr.IS, "Shutter Left Vertical Edge");
    public static final DicomTag shutterRightVerticalEdge = register(0x0018, 0x1604, DicomVr.IS, "Shutter Right Vertical Edge");
    public static final DicomTag shutterUpperHorizontalEdge = register(0x0018, 0x1606, DicomVr.IS, "Shutter Upper Horizontal Edge");
    public static final DicomTag shutterLowerHorizontalEdge = register(0x0018, 0x1608, DicomVr.IS, "Shutter Lower Horizontal Edge");
    public static final DicomTag centerOfCircularShutter = register(0x0018, 0x1610, DicomVr.IS, "Center of Circular Shutter");
    public static final DicomTag radiusOfCircularShutter = register(0x0018, 0x1612, DicomVr.IS, "Radius of Circular Shutter");
    public static final DicomTag verticesOfPolygonalShutter = register(0x0018, 0x1620, DicomVr.IS, "Vertices of the Polygonal Shutter");
    public static final DicomTag collimatorShape = register(0x0018, 0x1700, DicomVr.IS, "Collimator Shape");
    public static final DicomTag collimatorLeftVerticalEdge = register(0x0018, 0x1702, DicomVr.IS, "Collimator Left Vertical Edge");
    public static final DicomTag collimatorRightVerticalEdge = register(0x0018, 0x1704, DicomVr.IS, "Collimator Right Vertical Edge");
    public static final DicomTag collimatorUpperHorizontalEdge = register(0x0018, 0x1706, DicomVr.IS, "Collimator Upper Horizontal Edge");
    public static final DicomTag collimatorLowerHorizontalEdge = register(0x0018, 0x1708, DicomVr.IS, "Collimator Lower Horizontal Edge");
    public static final DicomTag centerOfCircularCollimator = register(0x0018, 0x1710, DicomVr.IS, "Center of Circular Collimator");
    public static final DicomTag radiusOfCircularCollimator = register(0x0018, 0x1712, DicomVr.IS, "Radius of Circular Collimator");
    public static final DicomTag verticesOfPolygonalCollimator = register(0x0018, 0x1720, DicomVr.IS, "Vertices of the Polygonal Collimator");
    /**
     * Output power at 0x5000 starts the higher element range of group 0x0018, a jump of more than
     * 0x3000 from the collimator vertices at 0x1720.
     */
    public static final DicomTag outputPower = register(0x0018, 0x5000, DicomVr.SH, "Output Power");
    public static final DicomTag transducerData = register(0x0018, 0x5010, DicomVr.LO, "Transducer Data");
    public static final DicomTag focusDepth = register(0x0018, 0x5012, DicomVr.DS, "Focus Depth");
    public static final DicomTag processingFunction = register(0x0018, 0x5020, DicomVr.LO, "Processing Function");
    public static final DicomTag postprocessingFunction = register(0x0018, 0x5021, DicomVr.LO, "Postprocessing Function");
    public static final DicomTag mechanicalIndex = register(0x0018, 0x5022, DicomVr.DS, "Mechanical Index");
    /**
     * The thermal index constants use 0x5024 and 0x5026 to 0x5029 and skip 0x5025, so no entry
     * exists for that element.
     */
    public static final DicomTag boneThermalIndex = register(0x0018, 0x5024, DicomVr.DS, "Bone Thermal Index");
    public static final DicomTag cranialThermalIndex = register(0x0018, 0x5026, DicomVr.DS, "Cranial Thermal Index");
    public static final DicomTag softTissueThermalIndex = register(0x0018, 0x5027, DicomVr.DS, "Soft Tissue Thermal Index");
    public static final DicomTag softTissueFocusThermalIndex = register(0x0018, 0x5028, DicomVr.DS, "Soft Tissue-focus Thermal Index");
    public static final DicomTag softTissueSurfaceThermalIndex = register(0x0018, 0x5029, DicomVr.DS, "Soft Tissue-surface Thermal Index");
    public static final DicomTag depthOfScanField = register(0x0018, 0x5050, DicomVr.IS, "Depth of Scan Field");
    /**
     * Patient position and view position at 0x5100 and 0x5101 are adjacent elements with the same
     * VR argument.
     */
    public static final DicomTag patientPosition = register(0x0018, 0x5100, DicomVr.CS, "Patient Position");
    public static final DicomTag viewPosition = register(0x0018, 0x5101, DicomVr.CS, "View Position");
    public static final DicomTag projectionEponymousNameCodeSequence = register(0x0018, 0x5104, DicomVr.SQ, "Projection Eponymous Name Code Sequence");
    public static final DicomTag imageTransformationMatrix = register(0x0018, 0x5210, DicomVr.DS, "Image Transformation Matrix");
    public static final DicomTag imageTranslationVector = register(0x0018, 0x5212, DicomVr.DS, "Image Translation Vector");
    /**
     * Sensitivity at 0x6000 opens the 0x60xx run, which continues through the table of parameter
     * values at 0x605A.
     */
    public static final DicomTag sensitivity = register(0x0018, 0x6000, DicomVr.DS, "Sensitivity");
    public static final DicomTag sequenceOfUltrasoundRegions = register(0x0018, 0x6011, DicomVr.SQ, "Sequence of Ultrasound Regions");
    public static final DicomTag regionSpatialFormat = register(0x0018, 0x6012, DicomVr.US, "Region Spatial Format");
    public static final DicomTag regionDataType = register(0x0018, 0x6014, DicomVr.US, "Region Data Type");
    public static final DicomTag regionFlags = register(0x0018, 0x6016, DicomVr.UL, "Region Flags");
    /**
     * The four region corner constants step by two from 0x6018 to 0x601E, which are 24600, 24602,
     * 24604 and 24606 in decimal.
     */
    public static final DicomTag regionLocationMinX0 = register(0x0018, 0x6018, DicomVr.UL, "Region Location Min X0");
    public static final DicomTag regionLocationMinY0 = register(0x0018, 0x601A, DicomVr.UL, "Region Location Min Y0");
    public static final DicomTag regionLocationMaxX1 = register(0x0018, 0x601C, DicomVr.UL, "Region Location Max X1");
    public static final DicomTag regionLocationMaxY1 = register(0x0018, 0x601E, DicomVr.UL, "Region Location Max Y1");
    /**
     * The reference pixel pair is registered with DicomVr.FL and the physical value pair with
     * DicomVr.FD. Each VR is stored on the tag as given, so these differ from the DicomVr.UL
     * region corners above.
     */
    public static final DicomTag referencePixelX0 = register(0x0018, 0x6020, DicomVr.FL, "Reference Pixel X0");
    public static final DicomTag referencePixelY0 = register(0x0018, 0x6022, DicomVr.FL, "Reference Pixel Y0");
    public static final DicomTag physicalUnitsXDirection = register(0x0018, 0x6024, DicomVr.US, "Physical Units X Direction");
    public static final DicomTag physicalUnitsYDirection = register(0x0018, 0x6026, DicomVr.US, "Physical Units Y Direction");
    public static final DicomTag referencePixelPhysicalValueX = register(0x0018, 0x6028, DicomVr.FD, "Reference Pixel Physical Value X");
    public static final DicomTag referencePixelPhysicalValueY = register(0x0018, 0x602A, DicomVr.FD, "Reference Pixel Physical Value Y");
    /**
     * The physical delta constants at 0x602C and 0x602E complete the X and Y pairs; in each pair X
     * has the lower element.
     */
    public static final DicomTag physicalDeltaX = register(0x0018, 0x602C, DicomVr.FD, "Physical Delta X");
    public static final DicomTag physicalDeltaY = register(0x0018, 0x602E, DicomVr.FD, "Physical Delta Y");
    public static final DicomTag transducerFrequency = register(0x0018, 0x6030, DicomVr.UL, "transducer Frequency");
    public static final DicomTag transducerType = register(0x0018, 0x6031, DicomVr.CS, "Transducer Type");
    public static final DicomTag pulseRepetitionFrequency = register(0x0018, 0x6032, DicomVr.UL, "Pulse Repetition Frequency");
    public static final DicomTag dopplerCorrectionAngle = register(0x0018, 0x6034, DicomVr.FD, "Doppler Correction Angle");
    public static final DicomTag steeringAngle = register(0x0018, 0x6036, DicomVr.FD, "steering Angle");
    /**
     * A retired constant and its replacement are registered side by side: the retired one at the
     * even element 0x6038 with DicomVr.UL, the current one at 0x6039 with DicomVr.FL. Both stay in
     * the registry, so lookup resolves either element.
     */
    public static final DicomTag dopplerSampleVolumeXPositionRetired = register(0x0018, 0x6038, DicomVr.UL, "Doppler Sample Volume X Position (Retired)");
    /**
     * This current X position sits one element above the retired 0x6038 constant. The two display
     * names differ only by the retired suffix, but they are separate objects under separate
     * element numbers.
     */
    public static final DicomTag dopplerSampleVolumeXPosition = register(0x0018, 0x6039, DicomVr.FL, "Doppler Sample Volume X Position");
    /**
     * The Y position repeats the pattern at 0x603A and 0x603B: retired at the even element,
     * current at the odd one.
     */
    public static final DicomTag dopplerSampleVolumeYPositionRetired = register(0x0018, 0x603A, DicomVr.UL, "Doppler Sample Volume Y Position (Retired)");
    public static final DicomTag dopplerSampleVolumeYPosition = register(0x0018, 0x603B, DicomVr.FL, "Doppler Sample Volume Y Position");
    /**
     * The four tm-line coordinates follow the same retired-then-current pattern from 0x603C to
     * 0x6043, giving eight constants with alternating VR arguments.
     */
    public static final DicomTag tmLinePositionX0Retired = register(0x0018, 0x603C, DicomVr.UL, "tm-Line Position X0 (Retired)");
    public static final DicomTag tmLinePositionX0 = register(0x0018, 0x603D, DicomVr.FL, "tm-Line Position X0");
    public static final DicomTag tmLinePositionY0Retired = register(0x0018, 0x603E, DicomVr.UL, "tm-Line Position Y0 (Retired)");
    public static final DicomTag tmLinePositionY0 = register(0x0018, 0x603F, DicomVr.FL, "tm-Line Position Y0");
    public static final DicomTag tmLinePositionX1Retired = register(0x0018, 0x6040, DicomVr.UL, "tm-Line Position X1 (Retired)");
    public static final DicomTag tmLinePositionX1 = register(0x0018, 0x6041, DicomVr.FL, "tm-Line Position X1");
    public static final DicomTag tmLinePositionY1Retired = register(0x0018, 0x6042, DicomVr.UL, "tm-Line Position Y1 (Retired)");
    public static final DicomTag tmLinePositionY1 = register(0x0018, 0x6043, DicomVr.FL, "tm-Line Position Y1");
    public static final DicomTag pixelComponentOrganization = register(0x0018, 0x6044, DicomVr.US, "Pixel Component Organization");
    public static final DicomTag pixelComponentMask = register(0x0018, 0x6046, DicomVr.UL, "Pixel Component Mask");
    /**
     * Range start and stop at 0x6048 and 0x604A use the same VR as the mask at 0x6046. Units and
     * data type at 0x604C and 0x604E go back to DicomVr.US.
     */
    public static final DicomTag pixelComponentRangeStart = register(0x0018, 0x6048, DicomVr.UL, "Pixel Component Range Start");
    public static final DicomTag pixelComponentRangeStop = register(0x0018, 0x604A, DicomVr.UL, "Pixel Component Range Stop");
    public static final DicomTag pixelComponentPhysicalUnits = register(0x0018, 0x604C, DicomVr.US, "Pixel Component Physical Units");
    public static final DicomTag pixelComponentDataType = register(0x0018, 0x604E, DicomVr.US, "Pixel Component Data Type");
    /**
     * In the break point constants, the count at 0x6050 and the X table at 0x6052 take DicomVr.UL,
     * while the Y table at 0x6054 takes DicomVr.FD.
     */
    public static final DicomTag numberOfTableBreakPoints = register(0x0018, 0x6050, DicomVr.UL, "Number of Table Break Points");
    public static final DicomTag tableOfXBreakPoints = register(0x0018, 0x6052, DicomVr.UL, "table of X Break Points");
    public static final DicomTag tableOfYBreakPoints = register(0x0018, 0x6054, DicomVr.FD, "Table of Y Break Points");
    public static final DicomTag numberOfTableEntries = register(0x0018, 0x6056, DicomVr.UL, "Number of Table Entries");
    public static final DicomTag tableOfPixelValues = register(0x0018, 0x6058, DicomVr.UL, "table of Pixel Values");
    public static final DicomTag tableOfParameterValues = register(0x0018, 0x605A, DicomVr.UL, "table of Parameter Values");
    /**
     * The detector constants begin at 0x7000. From here to 0x7065, group 0x0018 covers detector,
     * field of view, grid, filter and exposure control entries.
     */
    public static final DicomTag detectorConditionsNominalFlag = register(0x0018, 0x7000, DicomVr.CS, "Detector Conditions Nominal Flag");
    public static final DicomTag detectorTemperature = register(0x0018, 0x7001, DicomVr.DS, "Detector Temperature");
    public static final DicomTag detectorType = register(0x0018, 0x7004, DicomVr.CS, "Detector Type");
    public static final DicomTag detectorConfiguration = register(0x0018, 0x7005, DicomVr.CS, "Detector Configuration");
    public static final DicomTag detectorDescription = register(0x0018, 0x7006, DicomVr.LT, "Detector Description");
    public static final DicomTag detectorMode = register(0x0018, 0x7008, DicomVr.LT, "Detector Mode");
    public static final DicomTag detectorId = register(0x0018, 0x700A, DicomVr.SH, "Detector Id");
    public static final DicomTag dateOfLastDetectorCalibration = register(0x0018, 0x700C, DicomVr.DA, "Date of Last Detector Calibration");
    public static final DicomTag timeOfLastDetectorCalibration = register(0x0018, 0x700E, DicomVr.TM, "Time of Last Detector Calibration");
    /**
     * The exposure counters at 0x7010 and 0x7011 are adjacent and both take DicomVr.IS. The timing
     * constants at 0x7012 to 0x7016 use DicomVr.DS.
     */
    public static final DicomTag exposuresOnDetectorSinceLastCalibration = register(0x0018, 0x7010, DicomVr.IS, "Exposures on Detector Since Last Calibration");
    public static final DicomTag exposuresOnDetectorSinceManufactured = register(0x0018, 0x7011, DicomVr.IS, "Exposures on Detector Since Manufactured");
    public static final DicomTag detectorTimeSinceLastExposure = register(0x0018, 0x7012, DicomVr.DS, "Detector Time Since Last Exposure");
    public static final DicomTag detectorActiveTime = register(0x0018, 0x7014, DicomVr.DS, "Detector Active Time");
    public static final DicomTag detectorActivationOffsetFromExposure = register(0x0018, 0x7016, DicomVr.DS, "Detector Activation Offset From Exposure");
    /**
     * Element 0x701A follows 0x7016, and 0x7018 is left unregistered; 0x701A is 28698 in decimal.
     */
    public static final DicomTag detectorBinning = register(0x0018, 0x701A, DicomVr.DS, "Detector Binning");
    public static final DicomTag detectorElementPhysicalSize = register(0x0018, 0x7020, DicomVr.DS, "Detector Element Physical Size");
    public static final DicomTag detectorElementSpacing = register(0x0018, 0x7022, DicomVr.DS, "Detector Element Spacing");
    public static final DicomTag detectorActiveShape = register(0x0018, 0x7024, DicomVr.CS, "Detector Active Shape");
    public static final DicomTag detectorActiveDimensions = register(0x0018, 0x7026, DicomVr.DS, "Detector Active Dimension(s)");
    public static final DicomTag detectorActiveOrigin = register(0x0018, 0x7028, DicomVr.DS, "Detector Active Origin");
    public static final DicomTag fieldOfViewOrigin = register(0x0018, 0x7030, DicomVr.DS, "Field of View Origin");
    public static final DicomTag fieldOfViewRotation = register(0x0018, 0x7032, DicomVr.DS, "Field of View Rotation");
    public static final DicomTag fieldOfViewHorizontalFlip = register(0x0018, 0x7034, DicomVr.CS, "Field of View Horizontal Flip");
    public static final DicomTag gridAbsorbingMaterial = register(0x0018, 0x7040, DicomVr.LT, "Grid Absorbing Material");
    public static final DicomTag gridSpacingMaterial = register(0x0018, 0x7041, DicomVr.LT, "Grid Spacing Material");
    public static final DicomTag gridThickness = register(0x0018, 0x7042, DicomVr.DS, "Grid Thickness");
    public static final DicomTag gridPitch = register(0x0018, 0x7044, DicomVr.DS, "Grid Pitch");
    public static final DicomTag gridAspectRatio = register(0x0018, 0x7046, DicomVr.IS, "Grid Aspect Ratio");
    public static final DicomTag gridPeriod = register(0x0018, 0x7048, DicomVr.DS, "Grid Period");
    /**
     * Grid focal distance sits at 0x704C, after the grid period at 0x7048; 0x704A is not
     * registered.
     */
    public static final DicomTag gridFocalDistance = register(0x0018, 0x704C, DicomVr.DS, "Grid Focal Distance");
    public static final DicomTag filterMaterial = register(0x0018, 0x7050, DicomVr.LT, "Filter Material");
    public static final DicomTag filterThicknessMinimum = register(0x0018, 0x7052, DicomVr.DS, "Filter Thickness Minimum");
    public static final DicomTag filterThicknessMaximum = register(0x0018, 0x7054, DicomVr.DS, "Filter Thickness Maximum");
    public static final DicomTag exposureControlMode = register(0x0018, 0x7060, DicomVr.CS, "Exposure Control Mode");
    public static final DicomTag exposureControlModeDescription = register(0x0018, 0x7062, DicomVr.LT, "Exposure Control Mode Description");
    public static final DicomTag exposureStatus = register(0x0018, 0x7064, DicomVr.CS, "Exposure Status");
    /**
     * This is the last group 0x0018 constant. The study and series identifiers of group 0x0020
     * start on the next line.
     */
    public static final DicomTag phototimerSetting = register(0x0018, 0x7065, DicomVr.DS, "Phototimer Setting");
    /**
     * Group 0x0020 starts at element 0x000D, which is 13; the series instance UID follows at
     * 0x000E, which is 14.
     */
    public static final DicomTag studyInstanceUid = register(0x0020, 0x000D, DicomVr.UI, "Study Instance Uid");
    public static final DicomTag seriesInstanceUid = register(0x0020, 0x000E, DicomVr.UI, "Series Instance Uid");
    public static final DicomTag studyId = register(0x0020, 0x0010, DicomVr.SH, "Study Id");
    public static final DicomTag seriesNumber = register(0x0020, 0x0011, DicomVr.IS, "Series Number");
    public static final DicomTag acquisitionNumber = register(0x0020, 0x0012, DicomVr.IS, "Acquisition Number");
    /**
     * The constants from 0x0010 to 0x0018 in group 0x0020 give every element in that range a
     * constant, and instance number falls in the middle at 0x0013.
     */
    public static final DicomTag instanceNumber = register(0x0020, 0x0013, DicomVr.IS, "Instance Number");
    public static final DicomTag isotopeNumber = register(0x0020, 0x0014, DicomVr.IS, "Isotope Number");
    public static final DicomTag phaseNumber = register(0x0020, 0x0015, DicomVr.IS, "Phase Number");
    public static final DicomTag intervalNumber = register(0x0020, 0x0016, DicomVr.IS, "Interval Number");
    public static final DicomTag timeSlotNumber = register(0x0020, 0x0017, DicomVr.IS, "time Slot Number");
    public static final DicomTag angleNumber = register(0x0020, 0x0018, DicomVr.IS, "Angle Number");
    public static final DicomTag patientOrientation = register(0x0020, 0x0020, DicomVr.CS, "Patient Orientation");
    public static final DicomTag overlayNumber = register(0x0020, 0x0022, DicomVr.US, "Overlay Number");
    public static final DicomTag curveNumber = register(0x0020, 0x0024, DicomVr.US, "Curve Number");
    /**
     * Image position at 0x0030 and image position (patient) at 0x0032 are separate registrations.
     * Code that needs one of them must use its own field, since each has its own element number.
     */
    public static final DicomTag imagePosition = register(0x0020, 0x0030, DicomVr.DS, "Image Position");
    public static final DicomTag imagePositionPatient = register(0x0020, 0x0032, DicomVr.DS, "Image Position (Patient)");
    public static final DicomTag imageOrientationPatient = register(0x0020, 0x0037, DicomVr.DS, "Image Orientation (Patient)");
    public static final DicomTag location = register(0x0020, 0x0050, DicomVr.DS, "Location");
    public static final DicomTag frameOfReferenceUid = register(0x0020, 0x0052, DicomVr.UI, "Frame of Reference Uid");
    public static final DicomTag laterality = register(0x0020, 0x0060, DicomVr.CS, "Laterality");
    public static final DicomTag imageGeometryType = register(0x0020, 0x0070, DicomVr.LO, "Image Geometry Type");
    public static final DicomTag maskingImage = register(0x0020, 0x0080, DicomVr.UI, "Masking Image");
    public static final DicomTag temporalPositionIdentifier = register(0x0020, 0x0100, DicomVr.IS, "temporal Position Identifier");
    public static final DicomTag numberOfTemporalPositions = register(0x0020, 0x0105, DicomVr.IS, "Number of Temporal Positions");
    public static final DicomTag temporalResolution = register(0x0020, 0x0110, DicomVr.DS, "temporal Resolution");
    /**
     * The series, images and acquisitions counts at 0x1000, 0x1002 and 0x1004 step by two
     * elements.
     */
    public static final DicomTag seriesInStudy = register(0x0020, 0x1000, DicomVr.IS, "Series in Study");
    public static final DicomTag imagesInAcquisition = register(0x0020, 0x1002, DicomVr.IS, "Images in Acquisition");
    public static final DicomTag acquisitionsInStudy = register(0x0020, 0x1004, DicomVr.IS, "Acquisitions in Study");
    public static final DicomTag positionReferenceIndicator = register(0x0020, 0x1040, DicomVr.LO, "Position Reference Indicator");
    public static final DicomTag sliceLocation = register(0x0020, 0x1041, DicomVr.DS, "Slice Location");
    public static final DicomTag otherStudyNumbers = register(0x0020, 0x1070, DicomVr.IS, "Other Study Numbers");
    /**
     * The patient- and study-related count constants step by two from 0x1200 to 0x1208: five
     * entries, all with DicomVr.IS.
     */
    public static final DicomTag numberOfPatientRelatedStudies = register(0x0020, 0x1200, DicomVr.IS, "Number of Patient Related Studies");
    public static final DicomTag numberOfPatientRelatedSeries = register(0x0020, 0x1202, DicomVr.IS, "Number of Patient Related Series");
    public static final DicomTag numberOfPatientRelatedInstances = register(0x0020, 0x1204, DicomVr.IS, "Number of Patient Related Instances");
    public static final DicomTag numberOfStudyRelatedSeries = register(0x0020, 0x1206, DicomVr.IS, "Number of Study Related Series");
    public static final DicomTag numberOfStudyRelatedInstances = register(0x0020, 0x1208, DicomVr.IS, "Number of Study Related Instances");
    /**
     * This is the last group 0x0020 constant; the group 0x0028 image pixel entries follow.
     */
    public static final DicomTag imageComments = register(0x0020, 0x4000, DicomVr.LT, "Image Comments");
    /**
     * Group 0x0028 starts here. Several names in this block end with a period, and that period is
     * part of the name string passed to register.
     */
    public static final DicomTag samplesPerPixel = register(0x0028, 0x0002, DicomVr.US, "Samples per Pixel.");
    public static final DicomTag photometricInterpretation = register(0x0028, 0x0004, DicomVr.CS, "Photometric Interpretation.");
    public static final DicomTag planarConfiguration = register(0x0028, 0x0006, DicomVr.US, "Planar Configuration.");
    public static final DicomTag numberOfFrames = register(0x0028, 0x0008, DicomVr.IS, "Number of Frames.");
    /**
     * Frame increment pointer is registered with DicomVr.AT, unlike its neighbours. The VR value
     * travels with the tag object for other code to read.
     */
    public static final DicomTag frameIncrementPointer = register(0x0028, 0x0009, DicomVr.AT, "Frame Increment Pointer");
    /**
     * Rows at 0x0010 come just before columns at 0x0011. The two constants are adjacent and
     * registered with the same VR.
     */
    public static final DicomTag numberOfRowsInImage = register(0x0028, 0x0010, DicomVr.US, "Number of rows in the image.");
    public static final DicomTag numberOfColumnsInImage = register(0x0028, 0x0011, DicomVr.US, "Number of columns in the image.");
    public static final DicomTag pixelSpacing = register(0x0028, 0x0030, DicomVr.DS, "Pixel Spacing");
    public static final DicomTag zoomFactor = register(0x0028, 0x0031, DicomVr.DS, "Zoom Factor");
    public static final DicomTag zoomCenter = register(0x0028, 0x0032, DicomVr.DS, "Zoom Center");
    public static final DicomTag pixelAspectRatio = register(0x0028, 0x0034, DicomVr.IS, "Pixel Aspect Ratio");
    public static final DicomTag correctedImage = register(0x0028, 0x0051, DicomVr.CS, "Corrected Image");
    /**
     * Bits allocated, bits stored, high bit and pixel representation take consecutive elements
     * 0x0100 to 0x0103, each registered as a separate DicomVr.US constant.
     */
    public static final DicomTag bitsAllocated = register(0x0028, 0x0100, DicomVr.US, "Bits Allocated.");
    public static final DicomTag bitsStored = register(0x0028, 0x0101, DicomVr.US, "Bits Stored.");
    public static final DicomTag highBit = register(0x0028, 0x0102, DicomVr.US, "High Bit.");
    public static final DicomTag pixelRepresentation = register(0x0028, 0x0103, DicomVr.US, "Pixel Representation.");
    /**
     * Smallest and largest value per image at 0x0106 and 0x0107, and per series at 0x0108 and
     * 0x0109, form two adjacent pairs.
     */
    public static final DicomTag smallestImagePixelValue = register(0x0028, 0x0106, DicomVr.US, "Smallest Image Pixel Value");
    public static final DicomTag largestImagePixelValue = register(0x0028, 0x0107, DicomVr.US, "Largest Image Pixel Value");
    public static final DicomTag smallestPixelValueInSeries = register(0x0028, 0x0108, DicomVr.US, "Smallest Pixel Value in Series");
    public static final DicomTag largestPixelValueInSeries = register(0x0028, 0x0109, DicomVr.US, "Largest Pixel Value in Series");
    public static final DicomTag pixelPaddingValue = register(0x0028, 0x0120, DicomVr.US, "Pixel Padding Value");
    public static final DicomTag qualityControlImage = register(0x0028, 0x0300, DicomVr.CS, "Quality Control Image");
    public static final DicomTag burnedInAnnotation = register(0x0028, 0x0301, DicomVr.CS, "Burned In Annotation");
    /**
     * Pixel intensity relationship at 0x1040 and its sign at 0x1041 are adjacent elements but use
     * different VRs, DicomVr.CS and DicomVr.SS.
     */
    public static final DicomTag pixelIntensityRelationship = register(0x0028, 0x1040, DicomVr.CS, "Pixel Intensity Relationship");
    public static final DicomTag pixelIntensityRelationshipSign = register(0x0028, 0x1041, DicomVr.SS, "Pixel Intensity Relationship Sign");
    /**
     * Window center and width at 0x1050 and 0x1051, and rescale intercept, slope and type at
     * 0x1052 to 0x1054, are consecutive; the explanation at 0x1055 closes the run.
     */
    public static final DicomTag windowCenter = register(0x0028, 0x1050, DicomVr.DS, "Window Center");
    public static final DicomTag windowWidth = register(0x0028, 0x1051, DicomVr.DS, "Window Width");
    public static final DicomTag rescaleIntercept = register(0x0028, 0x1052, DicomVr.DS, "Rescale Intercept");
    public static final DicomTag rescaleSlope = register(0x0028, 0x1053, DicomVr.DS, "Rescale Slope");
    public static final DicomTag rescaleType = register(0x0028, 0x1054, DicomVr.LO, "Rescale Type");
    public static final DicomTag windowCenterWidthExplanation = register(0x0028, 0x1055, DicomVr.LO, "Window Center & Width Explanation");
    /**
     * The palette lookup descriptors run from 0x1101 to 0x1104 for red, green, blue and alpha.
     * Each matching data constant below is its descriptor element plus 0x100, so red 0x1101 pairs
     * with 0x1201.
     */
    public static final DicomTag redPaletteColorLookupTableDescriptor = register(0x0028, 0x1101, DicomVr.US, "Red Palette Color Lookup Table Descriptor");
    public static final DicomTag greenPaletteColorLookupTableDescriptor = register(0x0028, 0x1102, DicomVr.US, "Green Palette Color Lookup Table Descriptor");
    public static final DicomTag bluePaletteColorLookupTableDescriptor = register(0x0028, 0x1103, DicomVr.US, "Blue Palette Color Lookup Table Descriptor");
    public static final DicomTag alphaPaletteColorLookupTableDescriptor = register(0x0028, 0x1104, DicomVr.US, "Alpha Palette Color Lookup Table Descriptor");
    /**
     * The palette data constants at 0x1201 to 0x1204 take DicomVr.OW, the same VR the pixel data
     * constant uses near the end of the list.
     */
    public static final DicomTag redPaletteColorLookupTableData = register(0x0028, 0x1201, DicomVr.OW, "Red Palette Color Lookup Table Data");
    public static final DicomTag greenPaletteColorLookupTableData = register(0x0028, 0x1202, DicomVr.OW, "Green Palette Color Lookup Table Data");
    public static final DicomTag bluePaletteColorLookupTableData = register(0x0028, 0x1203, DicomVr.OW, "Blue Palette Color Lookup Table Data");
    public static final DicomTag alphaPaletteColorLookupTableData = register(0x0028, 0x1204, DicomVr.OW, "Alpha Palette Color Lookup Table Data");
    public static final DicomTag lossyImageCompression = register(0x0028, 0x2110, DicomVr.CS, "Lossy Image Compression");
    /**
     * The modality LUT sequence at 0x3000 is followed by descriptor, explanation, type and data at
     * 0x3002 to 0x3006. The VOI LUT sequence at 0x3010 is in the same group.
     */
    public static final DicomTag modalityLutSequence = register(0x0028, 0x3000, DicomVr.SQ, "Modality Lut Sequence");
    public static final DicomTag lutDescriptor = register(0x0028, 0x3002, DicomVr.US, "Lut Descriptor");
    public static final DicomTag lutExplanation = register(0x0028, 0x3003, DicomVr.LO, "Lut Explanation");
    public static final DicomTag modalityLutType = register(0x0028, 0x3004, DicomVr.LO, "Modality Lut Type");
    public static final DicomTag lutData = register(0x0028, 0x3006, DicomVr.US, "Lut Data");
    public static final DicomTag voiLutSequence = register(0x0028, 0x3010, DicomVr.SQ, "VOI Lut Sequence");
    /**
     * The group 0x0032 study constants begin; elements 0x000A and 0x000C are 10 and 12 in decimal.
     */
    public static final DicomTag studyStatusId = register(0x0032, 0x000A, DicomVr.CS, "Study Status Id");
    public static final DicomTag studyPriorityId = register(0x0032, 0x000C, DicomVr.CS, "Study Priority Id");
    public static final DicomTag studyIdIssuer = register(0x0032, 0x0012, DicomVr.LO, "Study Id Issuer");
    /**
     * The verified and read pairs put date and time in adjacent elements: 0x0032 with 0x0033, and
     * 0x0034 with 0x0035.
     */
    public static final DicomTag studyVerifiedDate = register(0x0032, 0x0032, DicomVr.DA, "Study Verified Date");
    public static final DicomTag studyVerifiedTime = register(0x0032, 0x0033, DicomVr.TM, "Study Verified Time");
    public static final DicomTag studyReadDate = register(0x0032, 0x0034, DicomVr.DA, "Study Read Date");
    public static final DicomTag studyReadTime = register(0x0032, 0x0035, DicomVr.TM, "Study Read Time");
    /**
     * The scheduled start and stop pairs are 0x10 apart. Start date and time are at 0x1000 and
     * 0x1001; stop date and time are at 0x1010 and 0x1011.
     */
    public static final DicomTag scheduledStudyStartDate = register(0x0032, 0x1000, DicomVr.DA, "Scheduled Study Start Date");
    public static final DicomTag scheduledStudyStartTime = register(0x0032, 0x1001, DicomVr.TM, "Scheduled Study Start Time");
    public static final DicomTag scheduledStudyStopDate = register(0x0032, 0x1010, DicomVr.DA, "Scheduled Study Stop Date");
    public static final DicomTag scheduledStudyStopTime = register(0x0032, 0x1011, DicomVr.TM, "Scheduled Study Stop Time");
    public static final DicomTag scheduledStudyLocation = register(0x0032, 0x1020, DicomVr.LO, "Scheduled Study Location");
    public static final DicomTag scheduledStudyLocationAeTitle = register(0x0032, 0x1021, DicomVr.AE, "Scheduled Study Location Ae Title");
    public static final DicomTag reasonForStudy = register(0x0032, 0x1030, DicomVr.LO, "Reason for Study");
    public static final DicomTag requestingPhysician = register(0x0032, 0x1032, DicomVr.PN, "Requesting Physician");
    public static final DicomTag requestingService = register(0x0032, 0x1033, DicomVr.LO, "Requesting Service");
    /**
     * Arrival and completion follow the same date-then-time layout, at 0x1040/0x1041 and
     * 0x1050/0x1051.
     */
    public static final DicomTag studyArrivalDate = register(0x0032, 0x1040, DicomVr.DA, "Study Arrival Date");
    public static final DicomTag studyArrivalTime = register(0x0032, 0x1041, DicomVr.TM, "Study Arrival Time");
    public static final DicomTag studyCompletionDate = register(0x0032, 0x1050, DicomVr.DA, "Study Completion Date");
    public static final DicomTag studyCompletionTime = register(0x0032, 0x1051, DicomVr.TM, "Study Completion Time");
    public static final DicomTag studyComponentStatusId = register(0x0032, 0x1055, DicomVr.CS, "Study Component Status Id");
    public static final DicomTag requestedProcedureDescription = register(0x0032, 0x1060, DicomVr.LO, "Requested Procedure Description");
    public static final DicomTag requestedProcedureCodeSequence = register(0x0032, 0x1064, DicomVr.SQ, "Requested Procedure Code Sequence");
    public static final DicomTag requestedContrastAgent = register(0x0032, 0x1070, DicomVr.LO, "Requested Contrast Agent");
    /**
     * This is the last group 0x0032 constant. The group 0x0040 entries follow and run up to
     * element 0xDB73.
     */
    public static final DicomTag studyComments = register(0x0032, 0x4000, DicomVr.LT, "Study Comments");
    /**
     * The scheduled step constants fill elements 0x0001 to 0x0012 of group 0x0040, except for
     * 0x000A to 0x000F, which are not registered.
     */
    public static final DicomTag scheduledStationAeTitle = register(0x0040, 0x0001, DicomVr.AE, "Scheduled Station Ae Title");
    public static final DicomTag scheduledProcedureStepStartDate = register(0x0040, 0x0002, DicomVr.DA, "Scheduled Procedure Step Start Date");
    public static final DicomTag scheduledProcedureStepStartTime = register(0x0040, 0x0003, DicomVr.TM, "Scheduled Procedure Step Start Time");
    public static final DicomTag scheduledProcedureStepEndDate = register(0x0040, 0x0004, DicomVr.DA, "Scheduled Procedure Step End Date");
    public static final DicomTag scheduledProcedureStepEndTime = register(0x0040, 0x0005, DicomVr.TM, "Scheduled Procedure Step End Time");
    public static final DicomTag scheduledPerformingPhysiciansName = register(0x0040, 0x0006, DicomVr.PN, "Scheduled Performing Physician's Name");
    public static final DicomTag scheduledProcedureStepDescription = register(0x0040, 0x0007, DicomVr.LO, "Scheduled Procedure Step Description");
    public static final DicomTag scheduledProtocolCodeSequence = register(0x0040, 0x0008, DicomVr.SQ, "Scheduled Protocol Code Sequence");
    public static final DicomTag scheduledProcedureStepId = register(0x0040, 0x0009, DicomVr.SH, "Scheduled Procedure Step Id");
    public static final DicomTag scheduledStationName = register(0x0040, 0x0010, DicomVr.SH, "Scheduled Station Name");
    public static final DicomTag scheduledProcedureStepLocation = register(0x0040, 0x0011, DicomVr.SH, "Scheduled Procedure Step Location");
    public static final DicomTag preMedication = register(0x0040, 0x0012, DicomVr.LO, "Pre-Medication");
    public static final DicomTag scheduledProcedureStepStatus = register(0x0040, 0x0020, DicomVr.CS, "Scheduled Procedure Step Status");
    public static final DicomTag scheduledProcedureStepSequence = register(0x0040, 0x0100, DicomVr.SQ, "Scheduled Procedure Step Sequence");
    public static final DicomTag referencedNonImageCompositeSopInstanceSequence = register(0x0040, 0x0220, DicomVr.SQ, "Referenced Non-Image Composite Sop Instance Sequence");
    /**
     * The performed step constants run from 0x0241 to 0x0255. Start date and time are at
     * 0x0244/0x0245, and end date and time at 0x0250/0x0251.
     */
    public static final DicomTag performedStationAeTitle = register(0x0040, 0x0241, DicomVr.AE, "Performed Station Ae Title");
    public static final DicomTag performedStationName = register(0x0040, 0x0242, DicomVr.SH, "Performed Station Name");
    public static final DicomTag performedLocation = register(0x0040, 0x0243, DicomVr.SH, "Performed Location");
    public static final DicomTag performedProcedureStepStartDate = register(0x0040, 0x0244, DicomVr.DA, "Performed Procedure Step Start Date");
    public static final DicomTag performedProcedureStepStartTime = register(0x0040, 0x0245, DicomVr.TM, "Performed Procedure Step Start Time");
    public static final DicomTag performedProcedureStepEndDate = register(0x0040, 0x0250, DicomVr.DA, "Performed Procedure Step End Date");
    public static final DicomTag performedProcedureStepEndTime = register(0x0040, 0x0251, DicomVr.TM, "Performed Procedure Step End Time");
    public static final DicomTag performedProcedureStepStatus = register(0x0040, 0x0252, DicomVr.CS, "Performed Procedure Step Status");
    public static final DicomTag performedProcedureStepId = register(0x0040, 0x0253, DicomVr.SH, "Performed Procedure Step Id");
    public static final DicomTag performedProcedureStepDescription = register(0x0040, 0x0254, DicomVr.LO, "Performed Procedure Step Description");
    public static final DicomTag performedProcedureTypeDescription = register(0x0040, 0x0255, DicomVr.LO, "Performed Procedure Type Description");
    public static final DicomTag performedProtocolCodeSequence = register(0x0040, 0x0260, DicomVr.SQ, "Performed Protocol Code Sequence");
    public static final DicomTag scheduledStepAttributesSequence = register(0x0040, 0x0270, DicomVr.SQ, "Scheduled Step Attributes Sequence");
    public static final DicomTag requestAttributesSequence = register(0x0040, 0x0275, DicomVr.SQ, "Request Attributes Sequence");
    public static final DicomTag commentsOnThePerformedProcedureStep = register(0x0040, 0x0280, DicomVr.ST, "Comments on the Performed Procedure Step");
    public static final DicomTag quantitySequence = register(0x0040, 0x0293, DicomVr.SQ, "Quantity Sequence");
    /**
     * Quantity at 0x0294 is registered as a flat entry between two sequence constants. register
     * records no parent or nesting between tags.
     */
    public static final DicomTag quantity = register(0x0040, 0x0294, DicomVr.DS, "quantity");
    public static final DicomTag measuringUnitsSequence = register(0x0040, 0x0295, DicomVr.SQ, "Measuring Units Sequence");
    public static final DicomTag billingItemSequence = register(0x0040, 0x0296, DicomVr.SQ, "Billing Item Sequence");
    /**
     * The fluoroscopy and exposure totals at 0x0300 to 0x0303 use DicomVr.US, while the distance
     * constants at 0x0306 and 0x0307 use DicomVr.DS.
     */
    public static final DicomTag totalTimeOfFluoroscopy = register(0x0040, 0x0300, DicomVr.US, "Total Time of Fluoroscopy");
    public static final DicomTag totalNumberOfExposures = register(0x0040, 0x0301, DicomVr.US, "Total Number of Exposures");
    /**
     * A second entrance dose constant is registered further down at element 0x8302, exactly 0x8000
     * above this one, with a different VR.
     */
    public static final DicomTag entranceDose = register(0x0040, 0x0302, DicomVr.US, "Entrance Dose");
    public static final DicomTag exposedArea = register(0x0040, 0x0303, DicomVr.US, "Exposed Area");
    public static final DicomTag distanceSourceToEntrance = register(0x0040, 0x0306, DicomVr.DS, "Distance Source to Entrance");
    public static final DicomTag distanceSourceToSupport = register(0x0040, 0x0307, DicomVr.DS, "Distance Source to Support");
    public static final DicomTag commentsOnRadiationDose = register(0x0040, 0x0310, DicomVr.ST, "Comments on Radiation Dose");
    public static final DicomTag xRayOutput = register(0x0040, 0x0312, DicomVr.DS, "X-Ray Output");
    public static final DicomTag halfValueLayer = register(0x0040, 0x0314, DicomVr.DS, "half Value Layer");
    public static final DicomTag organDose = register(0x0040, 0x0316, DicomVr.DS, "Organ Dose");
    public static final DicomTag organExposed = register(0x0040, 0x0318, DicomVr.CS, "Organ Exposed");
    public static final DicomTag billingProcedureStepSequence = register(0x0040, 0x0320, DicomVr.SQ, "Billing Procedure Step Sequence");
    public static final DicomTag filmConsumptionSequence = register(0x0040, 0x0321, DicomVr.SQ, "Film Consumption Sequence");
    public static final DicomTag billingSuppliesAndDevicesSequence = register(0x0040, 0x0324, DicomVr.SQ, "Billing Supplies and Devices Sequence");
    public static final DicomTag referencedProcedureStepSequence = register(0x0040, 0x0330, DicomVr.SQ, "Referenced Procedure Step Sequence");
    public static final DicomTag performedSeriesSequence = register(0x0040, 0x0340, DicomVr.SQ, "Performed Series Sequence");
    public static final DicomTag commentsOnTheScheduledProcedureStep = register(0x0040, 0x0400, DicomVr.LT, "Comments on the Scheduled Procedure Step");
    /**
     * The specimen constants range from 0x050A to 0x059A, which are 1290 and 1434 in decimal.
     */
    public static final DicomTag specimenAccessionNumber = register(0x0040, 0x050A, DicomVr.LO, "Specimen Accession Number");
    public static final DicomTag specimenSequence = register(0x0040, 0x0550, DicomVr.SQ, "Specimen Sequence");
    public static final DicomTag specimenIdentifier = register(0x0040, 0x0551, DicomVr.LO, "Specimen Identifier");
    public static final DicomTag acquisitionContextSequence = register(0x0040, 0x0555, DicomVr.SQ, "Acquisition Context Sequence");
    public static final DicomTag acquisitionContextDescription = register(0x0040, 0x0556, DicomVr.ST, "Acquisition Context Description");
    public static final DicomTag specimenTypeCodeSequence = register(0x0040, 0x059A, DicomVr.SQ, "Specimen Type Code Sequence");
    /**
     * The slide and coordinate constants use elements ending in A, from 0x06FA to 0x074A. They are
     * 0x10 apart from 0x071A onward, and 0x20 apart between 0x06FA and 0x071A.
     */
    public static final DicomTag slideIdentifier = register(0x0040, 0x06FA, DicomVr.LO, "Slide Identifier");
    public static final DicomTag imageCenterPointCoordinatesSequence = register(0x0040, 0x071A, DicomVr.SQ, "Image Center Point Coordinates Sequence");
    public static final DicomTag xOffsetInSlideCoordinateSystem = register(0x0040, 0x072A, DicomVr.DS, "X Offset in Slide Coordinate System");
    public static final DicomTag yOffsetInSlideCoordinateSystem = register(0x0040, 0x073A, DicomVr.DS, "Y Offset in Slide Coordinate System");
    public static final DicomTag zOffsetInSlideCoordinateSystem = register(0x0040, 0x074A, DicomVr.DS, "Z Offset in Slide Coordinate System");
    public static final DicomTag pixelSpacingSequence = register(0x0040, 0x08D8, DicomVr.SQ, "Pixel Spacing Sequence");
    public static final DicomTag coordinateSystemAxisCodeSequence = register(0x0040, 0x08DA, DicomVr.SQ, "Coordinate System Axis Code Sequence");
    public static final DicomTag measurementUnitsCodeSequence = register(0x0040, 0x08EA, DicomVr.SQ, "Measurement Units Code Sequence");
    /**
     * The requested procedure constants occupy 0x1001 to 0x1010 and skip 0x100A to 0x100F.
     */
    public static final DicomTag requestedProcedureId = register(0x0040, 0x1001, DicomVr.SH, "Requested Procedure Id");
    public static final DicomTag reasonForTheRequestedProcedure = register(0x0040, 0x1002, DicomVr.LO, "Reason for the Requested Procedure");
    public static final DicomTag requestedProcedurePriority = register(0x0040, 0x1003, DicomVr.SH, "Requested Procedure Priority");
    public static final DicomTag patientTransportArrangements = register(0x0040, 0x1004, DicomVr.LO, "Patient Transport Arrangements");
    public static final DicomTag requestedProcedureLocation = register(0x0040, 0x1005, DicomVr.LO, "Requested Procedure Location");
    /**
     * The placer and filler order numbers for the procedure are adjacent at 0x1006 and 0x1007. The
     * imaging service request forms come later, at 0x2006/0x2007 and 0x2016/0x2017.
     */
    public static final DicomTag placerOrderNumberProcedure = register(0x0040, 0x1006, DicomVr.SH, "Placer Order Number / Procedure");
    public static final DicomTag fillerOrderNumberProcedure = register(0x0040, 0x1007, DicomVr.SH, "Filler Order Number / Procedure");
    public static final DicomTag confidentialityCode = register(0x0040, 0x1008, DicomVr.LO, "Confidentiality Code");
    public static final DicomTag reportingPriority = register(0x0040, 0x1009, DicomVr.SH, "Reporting Priority");
    public static final DicomTag namesOfIntendedRecipientsOfResults = register(0x0040, 0x1010, DicomVr.PN, "Names of Intended Recipients of Results");
    public static final DicomTag requestedProcedureComments = register(0x0040, 0x1400, DicomVr.LT, "Requested Procedure Comments");
    public static final DicomTag reasonForTheImagingServiceRequest = register(0x0040, 0x2001, DicomVr.LO, "Reason for the Imaging Service Request");
    public static final DicomTag issueDateOfImagingServiceRequest = register(0x0040, 0x2004, DicomVr.DA, "Issue Date of Imaging Service Request");
    public static final DicomTag issueTimeOfImagingServiceRequest = register(0x0040, 0x2005, DicomVr.TM, "Issue Time of Imaging Service Request");
    /**
     * The retired placer and filler constants at 0x2006 and 0x2007 take DicomVr.SH. Their current
     * forms at 0x2016 and 0x2017, exactly 0x10 higher, take DicomVr.LO. All four are registered.
     */
    public static final DicomTag placerOrderNumberImagingServiceRequestRetired = register(0x0040, 0x2006, DicomVr.SH, "Placer Order Number / Imaging Service Request (Retired)");
    public static final DicomTag fillerOrderNumberImagingServiceRequestRetired = register(0x0040, 0x2007, DicomVr.SH, "Filler Order Number / Imaging Service Request (Retired)");
    public static final DicomTag orderEnteredBy = register(0x0040, 0x2008, DicomVr.PN, "Order Entered By");
    public static final DicomTag orderEnterersLocation = register(0x0040, 0x2009, DicomVr.SH, "Order Enterer's Location");
    public static final DicomTag orderCallbackPhoneNumber = register(0x0040, 0x2010, DicomVr.SH, "Order Callback Phone Number");
    public static final DicomTag placerOrderNumberImagingServiceRequest = register(0x0040, 0x2016, DicomVr.LO, "Placer Order Number / Imaging Service Request");
    public static final DicomTag fillerOrderNumberImagingServiceRequest = register(0x0040, 0x2017, DicomVr.LO, "Filler Order Number / Imaging Service Request");
    public static final DicomTag imagingServiceRequestComments = register(0x0040, 0x2400, DicomVr.LT, "Imaging Service Request Comments");
    public static final DicomTag confidentialityConstraintOnPatientDataDescription = register(0x0040, 0x3001, DicomVr.LO, "Confidentiality Constraint on Patient Data Description");
    /**
     * Element 0x8302 is 33538. As a Java int literal it stays positive even though its top bit is
     * set in 16-bit terms, so register receives it without sign extension.
     */
    public static final DicomTag entranceDoseInMGy = register(0x0040, 0x8302, DicomVr.DS, "Entrance Dose in mGy");
    /**
     * The constants from 0xA010 onward use elements at or above 0xA000, which is 40960. Like
     * 0x8302, they reach register as positive int values.
     */
    public static final DicomTag relationshipType = register(0x0040, 0xA010, DicomVr.CS, "Relationship Type");
    public static final DicomTag verifyingOrganization = register(0x0040, 0xA027, DicomVr.LO, "Verifying Organization");
    /**
     * Verification and observation date-times at 0xA030 and 0xA032 are each one DicomVr.DT
     * constant rather than separate date and time constants.
     */
    public static final DicomTag verificationDateTime = register(0x0040, 0xA030, DicomVr.DT, "Verification Date Time");
    public static final DicomTag observationDateTime = register(0x0040, 0xA032, DicomVr.DT, "Observation Date Time");
    public static final DicomTag valueType = register(0x0040, 0xA040, DicomVr.CS, "Value Type");
    public static final DicomTag conceptNameCodeSequence = register(0x0040, 0xA043, DicomVr.SQ, "Concept Name Code Sequence");
    public static final DicomTag continuityOfContent = register(0x0040, 0xA050, DicomVr.CS, "Continuity Of Content");
    public static final DicomTag verifyingObserverSequence = register(0x0040, 0xA073, DicomVr.SQ, "Verifying Observer Sequence");
    public static final DicomTag verifyingObserverName = register(0x0040, 0xA075, DicomVr.PN, "Verifying Observer Name");
    public static final DicomTag verifyingObserverIdentificationCodeSequence = register(0x0040, 0xA088, DicomVr.SQ, "Verifying Observer Identification Code Sequence");
    public static final DicomTag referencedWaveformChannels = register(0x0040, 0xA0B0, DicomVr.US, "Referenced Waveform Channels");
    /**
     * The value constants at 0xA120 to 0xA124 have short field names such as date, time and uid.
     * Each is still a separate registration with its own element number.
     */
    public static final DicomTag dateTime = register(0x0040, 0xA120, DicomVr.DT, "DateTime");
    public static final DicomTag date = register(0x0040, 0xA121, DicomVr.DA, "Date");
    public static final DicomTag time = register(0x0040, 0xA122, DicomVr.TM, "Time");
    public static final DicomTag personName = register(0x0040, 0xA123, DicomVr.PN, "Person Name");
    public static final DicomTag uid = register(0x0040, 0xA124, DicomVr.UI, "Uid");
    public static final DicomTag temporalRangeType = register(0x0040, 0xA130, DicomVr.CS, "Temporal Range Type");
    /**
     * Referenced sample positions, frame numbers, time offsets and date-time step by four, then
     * two, then two, from 0xA132 to 0xA13A, and each takes a different VR argument.
     */
    public static final DicomTag referencedSamplePositions = register(0x0040, 0xA132, DicomVr.UL, "Referenced Sample Positions");
    public static final DicomTag referencedFrameNumbers = register(0x0040, 0xA136, DicomVr.US, "Referenced Frame Numbers");
    public static final DicomTag referencedTimeOffsets = register(0x0040, 0xA138, DicomVr.DS, "Referenced Time Offsets");
    public static final DicomTag referencedDateTime = register(0x0040, 0xA13A, DicomVr.DT, "Referenced DateTime");
    public static final DicomTag textValue = register(0x0040, 0xA160, DicomVr.UT, "Text Value");
    public static final DicomTag conceptCodeSequence = register(0x0040, 0xA168, DicomVr.SQ, "Concept Code Sequence");
    public static final DicomTag annotationGroupNumber = register(0x0040, 0xA180, DicomVr.US, "Annotation Group Number");
    public static final DicomTag modifierCodeSequence = register(0x0040, 0xA195, DicomVr.SQ, "Modifier Code Sequence");
    public static final DicomTag measuredValueSequence = register(0x0040, 0xA300, DicomVr.SQ, "Measured Value Sequence");
    public static final DicomTag numericValue = register(0x0040, 0xA30A, DicomVr.DS, "Numeric Value");
    public static final DicomTag predecessorDocumentsSequence = register(0x0040, 0xA360, DicomVr.SQ, "Predecessor Documents Sequence");
    public static final DicomTag referencedRequestSequence = register(0x0040, 0xA370, DicomVr.SQ, "Referenced Request Sequence");
    public static final DicomTag performedProcedureCodeSequence = register(0x0040, 0xA372, DicomVr.SQ, "Performed Procedure Code Sequence");
    public static final DicomTag currentRequestedProcedureEvidenceSequence = register(0x0040, 0xA375, DicomVr.SQ, "Current Requested Procedure Evidence Sequence");
    public static final DicomTag pertinentOtherEvidenceSequence = register(0x0040, 0xA385, DicomVr.SQ, "Pertinent Other Evidence Sequence");
    /**
     * The completion and verification flags at 0xA491 and 0xA493 share DicomVr.CS, with the
     * completion flag description at 0xA492 between them.
     */
    public static final DicomTag completionFlag = register(0x0040, 0xA491, DicomVr.CS, "Completion Flag");
    public static final DicomTag completionFlagDescription = register(0x0040, 0xA492, DicomVr.LO, "Completion Flag Description");
    public static final DicomTag verificationFlag = register(0x0040, 0xA493, DicomVr.CS, "Verification Flag");
    public static final DicomTag contentTemplateSequence = register(0x0040, 0xA504, DicomVr.SQ, "Content Template Sequence");
    public static final DicomTag identicalDocumentsSequence = register(0x0040, 0xA525, DicomVr.SQ, "Identical Documents Sequence");
    public static final DicomTag contentSequence = register(0x0040, 0xA730, DicomVr.SQ, "Content Sequence");
    public static final DicomTag waveformAnnotationSequence = register(0x0040, 0xB020, DicomVr.SQ, "Waveform Annotation Sequence");
    /**
     * The template constants use elements from 0xDB00 to 0xDB0D; 0xDB00 is 56064 in decimal.
     */
    public static final DicomTag templateIdentifier = register(0x0040, 0xDB00, DicomVr.CS, "Template Identifier");
    public static final DicomTag templateVersion = register(0x0040, 0xDB06, DicomVr.DT, "Template Version");
    public static final DicomTag templateLocalVersion = register(0x0040, 0xDB07, DicomVr.DT, "Template Local Version");
    public static final DicomTag templateExtensionFlag = register(0x0040, 0xDB0B, DicomVr.CS, "Template Extension Flag");
    public static final DicomTag templateExtensionOrganizationUid = register(0x0040, 0xDB0C, DicomVr.UI, "Template Extension Organization Uid");
    public static final DicomTag templateExtensionCreatorUid = register(0x0040, 0xDB0D, DicomVr.UI, "Template Extension Creator Uid");
    /**
     * Element 0xDB73 is 56179 and ends group 0x0040. The group 0x0054 constants begin on the next
     * line.
     */
    public static final DicomTag referencedContentItemIdentifier = register(0x0040, 0xDB73, DicomVr.UL, "Referenced Content Item Identifier");
    /**
     * Group 0x0054 starts at element 0x0011, followed by the energy window information and range
     * sequences at 0x0012 and 0x0013.
     */
    public static final DicomTag numberOfEnergyWindows = register(0x0054, 0x0011, DicomVr.US, "Number of Energy Windows");
    public static final DicomTag energyWindowInformationSequence = register(0x0054, 0x0012, DicomVr.SQ, "Energy Window Information Sequence");
    public static final DicomTag energyWindowRangeSequence = register(0x0054, 0x0013, DicomVr.SQ, "Energy Window Range Sequence");
    /**
     * The lower and upper energy window limits at 0x0014 and 0x0015 are separate DicomVr.DS
     * constants.
     */
    public static final DicomTag energyWindowLowerLimit = register(0x0054, 0x0014, DicomVr.DS, "Energy Window Lower Limit");
    public static final DicomTag energyWindowUpperLimit = register(0x0054, 0x0015, DicomVr.DS, "Energy Window Upper Limit");
    public static final DicomTag radiopharmaceuticalInformationSequence = register(0x0054, 0x0016, DicomVr.SQ, "Radiopharmaceutical Information Sequence");
    public static final DicomTag residualSyringeCounts = register(0x0054, 0x0017, DicomVr.IS, "Residual Syringe Counts");
    public static final DicomTag energyWindowName = register(0x0054, 0x0018, DicomVr.SH, "Energy Window Name");
    /**
     * From here, group 0x0054 pairs each vector constant with a count constant at the next
     * element: detector vector 0x0020 with number of detectors 0x0021, and phase vector 0x0030
     * with number of phases 0x0031.
     */
    public static final DicomTag detectorVector = register(0x0054, 0x0020, DicomVr.US, "Detector Vector");
    public static final DicomTag numberOfDetectors = register(0x0054, 0x0021, DicomVr.US, "Number of Detectors");
    public static final DicomTag detectorInformationSequence = register(0x0054, 0x0022, DicomVr.SQ, "Detector Information Sequence");
    public static final DicomTag phaseVector = register(0x0054, 0x0030, DicomVr.US, "Phase Vector");
    public static final DicomTag numberOfPhases = register(0x0054, 0x0031, DicomVr.US, "Number of Phases");
    public static final DicomTag phaseInformationSequence = register(0x0054, 0x0032, DicomVr.SQ, "Phase Information Sequence");
    public static final DicomTag numberOfFramesInPhase = register(0x0054, 0x0033, DicomVr.US, "Number of Frames in Phase");
    public static final DicomTag phaseDelay = register(0x0054, 0x0036, DicomVr.IS, "Phase Delay");
    public static final DicomTag pauseBetweenFrames = register(0x0054, 0x0038, DicomVr.IS, "Pause Between Frames");
    public static final DicomTag phaseDescription = register(0x0054, 0x0039, DicomVr.CS, "Phase Description");
    /**
     * The rotation, R-R interval and time slot blocks repeat the vector-then-count layout at
     * 0x0050, 0x0060 and 0x0070.
     */
    public static final DicomTag rotationVector = register(0x0054, 0x0050, DicomVr.US, "Rotation Vector");
    public static final DicomTag numberOfRotations = register(0x0054, 0x0051, DicomVr.US, "Number of Rotations");
    public static final DicomTag rotationInformationSequence = register(0x0054, 0x0052, DicomVr.SQ, "Rotation Information Sequence");
    public static final DicomTag numberOfFramesInRotation = register(0x0054, 0x0053, DicomVr.US, "Number of Frames in Rotation");
    public static final DicomTag rRIntervalVector = register(0x0054, 0x0060, DicomVr.US, "R-R Interval Vector");
    public static final DicomTag numberOfRRIntervals = register(0x0054, 0x0061, DicomVr.US, "Number of R-R Intervals");
    public static final DicomTag gatedInformationSequence = register(0x0054, 0x0062, DicomVr.SQ, "Gated Information Sequence");
    public static final DicomTag dataInformationSequence = register(0x0054, 0x0063, DicomVr.SQ, "Data Information Sequence");
    public static final DicomTag timeSlotVector = register(0x0054, 0x0070, DicomVr.US, "Time Slot Vector");
    public static final DicomTag numberOfTimeSlots = register(0x0054, 0x0071, DicomVr.US, "Number of Time Slots");
    public static final DicomTag timeSlotInformationSequence = register(0x0054, 0x0072, DicomVr.SQ, "Time Slot Information Sequence");
    public static final DicomTag timeSlotTime = register(0x0054, 0x0073, DicomVr.DS, "time Slot Time");
    /**
     * The slice and time slice blocks continue the layout at 0x0080/0x0081 and 0x0100/0x0101. The
     * angular view vector at 0x0090 has no count constant beside it.
     */
    public static final DicomTag sliceVector = register(0x0054, 0x0080, DicomVr.US, "Slice Vector");
    public static final DicomTag numberOfSlices = register(0x0054, 0x0081, DicomVr.US, "Number of Slices");
    public static final DicomTag angularViewVector = register(0x0054, 0x0090, DicomVr.US, "Angular View Vector");
    public static final DicomTag timeSliceVector = register(0x0054, 0x0100, DicomVr.US, "Time Slice Vector");
    public static final DicomTag numberOfTimeSlices = register(0x0054, 0x0101, DicomVr.US, "Number of Time Slices");
    public static final DicomTag startAngle = register(0x0054, 0x0200, DicomVr.DS, "Start Angle");
    public static final DicomTag typeOfDetectorMotion = register(0x0054, 0x0202, DicomVr.CS, "Type of Detector Motion");
    public static final DicomTag triggerVector = register(0x0054, 0x0210, DicomVr.IS, "trigger Vector");
    public static final DicomTag numberOfTriggersInPhase = register(0x0054, 0x0211, DicomVr.US, "Number of Triggers in Phase");
    public static final DicomTag viewCodeSequence = register(0x0054, 0x0220, DicomVr.SQ, "View Code Sequence");
    public static final DicomTag viewModifierCodeSequence = register(0x0054, 0x0222, DicomVr.SQ, "View Modifier Code Sequence");
    /**
     * The code sequence constants from 0x0300 to 0x0306 step by two, and energy window number at
     * 0x0308 ends the run.
     */
    public static final DicomTag radionuclideCodeSequence = register(0x0054, 0x0300, DicomVr.SQ, "Radionuclide Code Sequence");
    public static final DicomTag administrationRouteCodeSequence = register(0x0054, 0x0302, DicomVr.SQ, "Administration Route Code Sequence");
    public static final DicomTag radiopharmaceuticalCodeSequence = register(0x0054, 0x0304, DicomVr.SQ, "Radiopharmaceutical Code Sequence");
    public static final DicomTag calibrationDataSequence = register(0x0054, 0x0306, DicomVr.SQ, "Calibration Data Sequence");
    public static final DicomTag energyWindowNumber = register(0x0054, 0x0308, DicomVr.US, "Energy Window Number");
    public static final DicomTag imageId = register(0x0054, 0x0400, DicomVr.SH, "Image Id");
    public static final DicomTag patientOrientationCodeSequence = register(0x0054, 0x0410, DicomVr.SQ, "Patient Orientation Code Sequence");
    public static final DicomTag patientOrientationModifierCodeSequence = register(0x0054, 0x0412, DicomVr.SQ, "Patient Orientation Modifier Code Sequence");
    public static final DicomTag patientGantryRelationshipCodeSequence = register(0x0054, 0x0414, DicomVr.SQ, "Patient Gantry Relationship Code Sequence");
    public static final DicomTag sliceProgressionDirection = register(0x0054, 0x0500, DicomVr.CS, "Slice Progression Direction");
    public static final DicomTag seriesType = register(0x0054, 0x1000, DicomVr.CS, "Series Type");
    public static final DicomTag units = register(0x0054, 0x1001, DicomVr.CS, "Units");
    public static final DicomTag countsSource = register(0x0054, 0x1002, DicomVr.CS, "Counts Source");
    public static final DicomTag reprojectionMethod = register(0x0054, 0x1004, DicomVr.CS, "Reprojection Method");
    /**
     * The correction method constants occupy 0x1100 to 0x1105 with no gaps.
     */
    public static final DicomTag randomsCorrectionMethod = register(0x0054, 0x1100, DicomVr.CS, "Randoms Correction Method");
    public static final DicomTag attenuationCorrectionMethod = register(0x0054, 0x1101, DicomVr.LO, "Attenuation Correction Method");
    public static final DicomTag decayCorrection = register(0x0054, 0x1102, DicomVr.CS, "Decay Correction");
    public static final DicomTag reconstructionMethod = register(0x0054, 0x1103, DicomVr.LO, "Reconstruction Method");
    public static final DicomTag detectorLinesOfResponseUsed = register(0x0054, 0x1104, DicomVr.LO, "Detector Lines of Response Used");
    public static final DicomTag scatterCorrectionMethod = register(0x0054, 0x1105, DicomVr.LO, "Scatter Correction Method");
    public static final DicomTag axialAcceptance = register(0x0054, 0x1200, DicomVr.DS, "Axial Acceptance");
    public static final DicomTag axialMash = register(0x0054, 0x1201, DicomVr.IS, "Axial Mash");
    public static final DicomTag transverseMash = register(0x0054, 0x1202, DicomVr.IS, "transverse Mash");
    public static final DicomTag detectorElementSize = register(0x0054, 0x1203, DicomVr.DS, "Detector Element Size");
    public static final DicomTag coincidenceWindowWidth = register(0x0054, 0x1210, DicomVr.DS, "Coincidence Window Width");
    public static final DicomTag secondaryCountsType = register(0x0054, 0x1220, DicomVr.CS, "Secondary Counts Type");
    public static final DicomTag frameReferenceTime = register(0x0054, 0x1300, DicomVr.DS, "Frame Reference Time");
    public static final DicomTag primaryPromptsCountsAccumulated = register(0x0054, 0x1310, DicomVr.IS, "Primary (Prompts) Counts Accumulated");
    public static final DicomTag secondaryCountsAccumulated = register(0x0054, 0x1311, DicomVr.IS, "Secondary Counts Accumulated");
    /**
     * The factor constants from 0x1320 to 0x1324 are consecutive and all use DicomVr.DS.
     */
    public static final DicomTag sliceSensitivityFactor = register(0x0054, 0x1320, DicomVr.DS, "Slice Sensitivity Factor");
    public static final DicomTag decayFactor = register(0x0054, 0x1321, DicomVr.DS, "Decay Factor");
    public static final DicomTag doseCalibrationFactor = register(0x0054, 0x1322, DicomVr.DS, "Dose Calibration Factor");
    public static final DicomTag scatterFractionFactor = register(0x0054, 0x1323, DicomVr.DS, "Scatter Fraction Factor");
    public static final DicomTag deadTimeFactor = register(0x0054, 0x1324, DicomVr.DS, "Dead Time Factor");
    public static final DicomTag imageIndex = register(0x0054, 0x1330, DicomVr.US, "Image Index");
    /**
     * Counts included and dead time correction flag at 0x1400 and 0x1401 are the last group 0x0054
     * entries.
     */
    public static final DicomTag countsIncluded = register(0x0054, 0x1400, DicomVr.CS, "Counts Included");
    public static final DicomTag deadTimeCorrectionFlag = register(0x0054, 0x1401, DicomVr.CS, "Dead Time Correction Flag");
    /**
     * Group 0x2030 holds two constants, at elements 0x0010 and 0x0020; the group literal 0x2030 is
     * 8240 in decimal.
     */
    public static final DicomTag annotationPosition = register(0x2030, 0x0010, DicomVr.US, "Annotation Position");
    public static final DicomTag textString = register(0x2030, 0x0020, DicomVr.LT, "Text String");
    /**
     * In group 0x2050, the presentation LUT sequence is at 0x0010, its shape at 0x0020, and a
     * referenced sequence at 0x0500.
     */
    public static final DicomTag presentationLutSequence = register(0x2050, 0x0010, DicomVr.SQ, "Presentation Lut Sequence");
    public static final DicomTag presentationLutShape = register(0x2050, 0x0020, DicomVr.CS, "Presentation Lut Shape");
    public static final DicomTag referencedPresentationLutSequence = register(0x2050, 0x0500, DicomVr.SQ, "Referenced Presentation Lut Sequence");
    /**
     * Group 0x3002, which is 12290 in decimal, starts at element 0x0002 and runs to 0x0042.
     */
    public static final DicomTag rtImageLabel = register(0x3002, 0x0002, DicomVr.SH, "Rt Image Label");
    public static final DicomTag rtImageName = register(0x3002, 0x0003, DicomVr.LO, "Rt Image Name");
    public static final DicomTag rtImageDescription = register(0x3002, 0x0004, DicomVr.ST, "Rt Image Description");
    public static final DicomTag reportedValuesOrigin = register(0x3002, 0x000A, DicomVr.CS, "Reported Values Origin");
    public static final DicomTag rtImagePlane = register(0x3002, 0x000C, DicomVr.CS, "Rt Image Plane");
    public static final DicomTag xRayImageReceptorTranslation = register(0x3002, 0x000D, DicomVr.DS, "X-Ray Image Receptor Translation");
    public static final DicomTag xRayImageReceptorAngle = register(0x3002, 0x000E, DicomVr.DS, "X-Ray Image Receptor Angle");
    public static final DicomTag rtImageOrientation = register(0x3002, 0x0010, DicomVr.DS, "Rt Image Orientation");
    public static final DicomTag imagePlanePixelSpacing = register(0x3002, 0x0011, DicomVr.DS, "Image Plane Pixel Spacing");
    public static final DicomTag rtImagePosition = register(0x3002, 0x0012, DicomVr.DS, "Rt Image Position");
    /**
     * radiationMachineSad and radiationMachineSsd at 0x0022 and 0x0024, and rtImageSid at 0x0026,
     * step by two.
     */
    public static final DicomTag radiationMachineName = register(0x3002, 0x0020, DicomVr.SH, "Radiation Machine Name");
    public static final DicomTag radiationMachineSad = register(0x3002, 0x0022, DicomVr.DS, "Radiation Machine Sad");
    public static final DicomTag radiationMachineSsd = register(0x3002, 0x0024, DicomVr.DS, "Radiation Machine Ssd");
    public static final DicomTag rtImageSid = register(0x3002, 0x0026, DicomVr.DS, "Rt Image SId");
    public static final DicomTag sourceToReferenceObjectDistance = register(0x3002, 0x0028, DicomVr.DS, "Source to Reference Object Distance");
    public static final DicomTag fractionNumber = register(0x3002, 0x0029, DicomVr.IS, "Fraction Number");
    public static final DicomTag exposureSequence = register(0x3002, 0x0030, DicomVr.SQ, "Exposure Sequence");
    public static final DicomTag metersetExposure = register(0x3002, 0x0032, DicomVr.DS, "Meterset Exposure");
    public static final DicomTag diaphragmPosition = register(0x3002, 0x0034, DicomVr.DS, "Diaphragm Position");
    /**
     * The fluence map sequence at 0x0040 is followed by its source and scale constants at 0x0041
     * and 0x0042, the last group 0x3002 entries.
     */
    public static final DicomTag fluenceMapSequence = register(0x3002, 0x0040, DicomVr.SQ, "Fluence Map Sequence");
    public static final DicomTag fluenceDataSource = register(0x3002, 0x0041, DicomVr.CS, "Fluence Data Source");
    public static final DicomTag fluenceDataScale = register(0x3002, 0x0042, DicomVr.DS, "Fluence Data Scale");
    /**
     * The group 0x3004 dose constants begin here and mostly step by two from 0x0002 to 0x0014; the
     * DVH block then starts at 0x0040.
     */
    public static final DicomTag dvhType = register(0x3004, 0x0001, DicomVr.CS, "Dvh Type");
    public static final DicomTag doseUnits = register(0x3004, 0x0002, DicomVr.CS, "Dose Units");
    public static final DicomTag doseType = register(0x3004, 0x0004, DicomVr.CS, "Dose Type");
    public static final DicomTag doseComment = register(0x3004, 0x0006, DicomVr.LO, "Dose Comment");
    public static final DicomTag normalizationPoint = register(0x3004, 0x0008, DicomVr.DS, "Normalization Point");
    public static final DicomTag doseSummationType = register(0x3004, 0x000A, DicomVr.CS, "Dose Summation Type");
    public static final DicomTag gridFrameOffsetVector = register(0x3004, 0x000C, DicomVr.DS, "Grid Frame Offset Vector");
    public static final DicomTag doseGridScaling = register(0x3004, 0x000E, DicomVr.DS, "Dose Grid Scaling");
    public static final DicomTag rtDoseRoiSequence = register(0x3004, 0x0010, DicomVr.SQ, "Rt Dose ROI Sequence");
    public static final DicomTag doseValue = register(0x3004, 0x0012, DicomVr.DS, "Dose Value");
    public static final DicomTag tissueHeterogeneityCorrection = register(0x3004, 0x0014, DicomVr.CS, "Tissue Heterogeneity Correction");
    public static final DicomTag dvhNormalizationPoint = register(0x3004, 0x0040, DicomVr.DS, "Dvh Normalization Point");
    public static final DicomTag dvhNormalizationDoseValue = register(0x3004, 0x0042, DicomVr.DS, "Dvh Normalization Dose Value");
    /**
     * The DVH sequence and its scaling, volume units, bins and data constants step by two from
     * 0x0050 to 0x0058.
     */
    public static final DicomTag dvhSequence = register(0x3004, 0x0050, DicomVr.SQ, "Dvh Sequence");
    public static final DicomTag dvhDoseScaling = register(0x3004, 0x0052, DicomVr.DS, "Dvh Dose Scaling");
    public static final DicomTag dvhVolumeUnits = register(0x3004, 0x0054, DicomVr.CS, "Dvh Volume Units");
    public static final DicomTag dvhNumberOfBins = register(0x3004, 0x0056, DicomVr.IS, "Dvh Number of Bins");
    public static final DicomTag dvhData = register(0x3004, 0x0058, DicomVr.DS, "Dvh Data");
    public static final DicomTag dvhReferencedRoiSequence = register(0x3004, 0x0060, DicomVr.SQ, "Dvh Referenced ROI Sequence");
    public static final DicomTag dvhRoiContributionType = register(0x3004, 0x0062, DicomVr.CS, "Dvh ROI Contribution Type");
    /**
     * The minimum, maximum and mean dose constants at 0x0070, 0x0072 and 0x0074 close group
     * 0x3004.
     */
    public static final DicomTag dvhMinimumDose = register(0x3004, 0x0070, DicomVr.DS, "Dvh Minimum Dose");
    public static final DicomTag dvhMaximumDose = register(0x3004, 0x0072, DicomVr.DS, "Dvh Maximum Dose");
    public static final DicomTag dvhMeanDose = register(0x3004, 0x0074, DicomVr.DS, "Dvh Mean Dose");
    /**
     * Group 0x300A constants begin at element 0x00B3, which is 179 in decimal.
     */
    public static final DicomTag primaryDosimeterUnit = register(0x300A, 0x00B3, DicomVr.CS, "Primary Dosimeter Unit");
    public static final DicomTag numberOfBlocks = register(0x300A, 0x00F0, DicomVr.IS, "Number of Blocks");
    /**
     * The gantry, beam limiting device and patient support angles step by two from 0x011E to
     * 0x0122.
     */
    public static final DicomTag gantryAngle = register(0x300A, 0x011E, DicomVr.DS, "Gantry Angle");
    public static final DicomTag beamLimitingDeviceAngle = register(0x300A, 0x0120, DicomVr.DS, "Beam Limiting Device Angle");
    public static final DicomTag patientSupportAngle = register(0x300A, 0x0122, DicomVr.DS, "Patient Support Angle");
    /**
     * The table top position constants at 0x0128 to 0x012A are consecutive: vertical,
     * longitudinal, then lateral.
     */
    public static final DicomTag tableTopVerticalPosition = register(0x300A, 0x0128, DicomVr.DS, "table Top Vertical Position");
    public static final DicomTag tableTopLongitudinalPosition = register(0x300A, 0x0129, DicomVr.DS, "table Top Longitudinal Position");
    public static final DicomTag tableTopLateralPosition = register(0x300A, 0x012A, DicomVr.DS, "table Top Lateral Position");
    /**
     * Group 0x300C holds three reference constants, at 0x0006, 0x0008 and 0x0022.
     */
    public static final DicomTag referencedBeamNumber = register(0x300C, 0x0006, DicomVr.IS, "Referenced Beam Number");
    public static final DicomTag startCumulativeMetersetWeight = register(0x300C, 0x0008, DicomVr.DS, "Start Cumulative Meterset Weight");
    public static final DicomTag referencedFractionGroupNumber = register(0x300C, 0x0022, DicomVr.IS, "Referenced Fraction Group Number");
    /**
     * Pixel data in group 0x7FE0 (32736 in decimal) has the highest group number of any constant
     * with a non-null VR. Only the three group 0xFFFE entries below come after it.
     */
    public static final DicomTag pixelData = register(0x7FE0, 0x0010, DicomVr.OW, "Pixel Data");
    /**
     * The item and delimitation constants pass null as the VR, so any code reading the VR from
     * these three tags must handle null. register and the registry store them like any other
     * entry.
     */
    public static final DicomTag item = register(0xFFFE, 0xE000, null, "Item");
    /**
     * Item delimitation at 0xE00D and sequence delimitation at 0xE0DD share group 0xFFFE with the
     * item constant; 0xFFFE is 65534 as a positive Java int.
     */
    public static final DicomTag itemDelimitationItem = register(0xFFFE, 0xE00D, null, "Item Delimitation Item");
    /**
     * This is the last registration in the file. Once this initializer runs, class initialization
     * has put every constant declared above into the registry.
     */
    public static final DicomTag sequenceDelimitationItem = register(0xFFFE, 0xE0DD, null, "Sequence Delimitation Item");
    /**
     * Get DicomTag by its tag key.
     *
     * @param key tag key
     * @return the registered DicomTag, or null if none is registered under the key
     */
    public static DicomTag lookup(int key) {
        // A one-slot array serves as an output parameter, since tryGetValue can only hand back a
        // value by writing into slot 0. The slot starts as null.
        DicomTag[] tag = {null};
        // tryGetValue reports through its boolean result whether the key was found, and slot 0 is
        // read only when it returns true. Since lookup is a static method of DicomTags, the first
        // call triggers class initialization, so every register call above has already run.
        if (TagRegistry.registry.tryGetValue(key, tag)) {
            // Returns the tag that tryGetValue wrote into slot 0 for this key.
            return tag[0];
        } else {
            // A key that no constant produced gets null rather than an exception, so callers must
            // check the result before using it.
            return null;
        }
    }
    /**
     * Register tag in the registry.
     *
     * @param group tag group
     * @param element tag element
     * @param vr tag VR
     * @param tagName tag name
     * @return new tag
     */
    private static DicomTag register(int group, int element, DicomVrType vr, String tagName) {
        // Builds the tag from the four arguments unchanged. register checks none of them, so a
        // null VR, as the group 0xFFFE constants pass, goes straight to the DicomTag constructor.
        DicomTag tag = new DicomTag(group, element, vr, tagName);
        // Stores the tag under the key that DicomTag computes, so register and lookup agree on
        // keys only through getKey. The first access to TagRegistry here initializes that nested
        // class and creates the map before the first put. If the constructor or put throws during
        // initialization, Java raises ExceptionInInitializerError and DicomTags becomes unusable.
        TagRegistry.registry.put(tag.getKey(), tag);
        // Returns the reference just passed to put, so each public field is assigned the object
        // register created.
        return tag;
    }
    /**
     * Holder of the tags dictionary.
     */
    private static final class TagRegistry {
        /**
         * Keeping the map in a nested holder makes it exist before the first constant registers,
         * because the nested class is initialized on first access from register. A static map
         * field declared below the constants in DicomTags itself would still be null while they
         * initialize, and the first put would throw. TagRegistry is private, so in this code only
         * register writes to the map and only lookup reads it.
         */
        public static final IntMap<DicomTag> registry = new IntMap<DicomTag>();
    }
}
