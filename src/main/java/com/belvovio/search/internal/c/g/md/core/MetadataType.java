package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Specifies type of metadata.
 */
public enum MetadataType implements IEnumValue {
    /**
     * The undefined tag.
     */
    Undefined,
    /**
     * The root tag.
     */
    Root,
    // Standard metadata packages.
    /**
     * The Extensible Metadata Platform (XMP) metadata.
     */
    Xmp,
    /**
     * The Exchangeable Image File format (Exif) metadata.
     */
    Exif,
    /**
     * The International Press Telecommunications Council (IPTC) metadata.
     */
    Iptc,
    /**
     * The Dublin Core metadata.
     */
    DublinCore,
    /**
     * The image resource block (IRB) metadata.
     */
    ImageResourceBlock,
    /**
     * The file format metadata.
     */
    FileFormat,
    /**
     * The digital signature.
     */
    DigitalSignature,
    // Office document metadata packages.
    /**
     * The presentation metadata.
     */
    Presentation,
    /**
     * The spreadsheet metadata.
     */
    Spreadsheet,
    /**
     * The word processing metadata.
     */
    WordProcessing,
    /**
     * The vector graphics metadata.
     */
    Diagram,
    /**
     * The notes metadata.
     */
    Note,
    /**
     * The project management metadata.
     */
    ProjectManagement,
    /**
     * The portable document format (PDF) metadata.
     */
    Pdf,
    /**
     * Document statistics.
     */
    DocumentStatistics,
    /**
     * The photoshop document format (PSD) metadata.
     */
    Psd,
    /**
     * The JPEG 2000 image file format metadata.
     */
    Jpeg2000,
    /**
     * The medical imaging (DICOM) metadata.
     */
    Dicom,
    /**
     * The bitmap (BMP) metadata.
     */
    Bmp,
    /**
     * The WAV metadata.
     */
    Wav,
    /**
     * The ID3 version 1 metadata.
     */
    ID3V1,
    /**
     * The ID3 version 2 metadata.
     */
    ID3V2,
    /**
     * The MPEG-1 or MPEG-2 Audio Layer I, II or III metadata.
     */
    MpegAudio,
    /**
     * The Lyrics3 metadata.
     */
    Lyrics3,
    /**
     * The APE Tags version 2.0 metadata.
     */
    ApeV2,
    /**
     * The Audio Video Interleaved (AVI) file format metadata.
     */
    Avi,
    /**
     * The Flash Video (FLV) metadata.
     */
    Flv,
    /**
     * The Advanced Systems Format (ASF) metadata.
     */
    Asf,
    /**
     * The QuickTime File Format (QTFF) metadata.
     */
    Mov,
    /**
     * The Matroska metadata.
     */
    Matroska,
    /**
     * The ZIP file format.
     */
    Zip,

    /**
     * The vCard (VCF) file format.
     */
    VCard,
    /**
     * electronic Publication (.epub) file format.
     */
    Epub,
    /**
     * OpenType Font (.otf) file format.
     */
    OpenType,
    /**
     * Computer Aided Design (.cad) file format.
     */
    Cad,
    /**
     * SMTP MIME Messages format.
     */
    Eml,
    /**
     * A Microsoft Outlook Message (.msg) file format.
     */
    Msg,
    /**
     * BitTorrent file format.
     */
    Torrent,
    /**
     * PNG Image (.png) file format
     */
    Png,
    /**
     * Digital Negative Format (.dng) file format
     */
    Dng,
    /**
     * Canon RAW v.2 Image (.cr2) file format
     */
    Cr2;

    private static final HashMap<Integer, MetadataType> valuesByRawValue = new HashMap<>();

    private static final HashMap<String, MetadataType> valuesByName = new HashMap<>();

    /**
     * There are 43 constants, raw values 0..42 (for example Mov is 30 and Msg is 38). Any other
     * number returns null.
     */
    public static MetadataType getByRawValue(int rawValue) {
        return valuesByRawValue.get(rawValue);
    }

    /**
     * Declaration order makes this Undefined, raw value 0.
     */
    public static IEnumValue getFirst() {
        return values()[0];
    }

    @Override
    public Object[] getAllValues() {
        return values();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return valuesByRawValue.get(rawValue);
    }

    @Override
    public IEnumValue getEnumValueByName(String name) {
        // Exact, case-sensitive constant name, for example "ID3V2"; unknown names return null.
        return valuesByName.get(name);
    }

    private final int rawValue;

    /**
     * Return the raw value
     */
    @Override
    public int getRawValue() {
        return rawValue;
    }

    /**
     * Raw value equals the ordinal, so new types must be appended after Cr2. Inserting one in the
     * middle, even beside its related group, renumbers every later constant.
     */
    MetadataType() {
        rawValue = ordinal();
    }

    /**
     * Return the raw value type for this enum
     */
    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.SignedInt;
    }

    static {
        // Runs after the static maps are created, which happens only after all constants are
        // built, so both maps are complete before any lookup.
        for (MetadataType value : MetadataType.values()) {
            valuesByRawValue.put(value.rawValue, value);
            valuesByName.put(value.name(), value);
        }
    }
}
