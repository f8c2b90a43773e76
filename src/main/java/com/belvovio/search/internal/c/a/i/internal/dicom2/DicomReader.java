/*
 * Parses a DICOM stream header element by element. It fills the given DicomDataset with image
 * size, pixel layout, windowing, rescale and palette values, and records a "keyword: value"
 * description for each element it can name. readFile drives readElements, which loops over readTag
 * and then dispatches on the tag to a small reader per known element, or to recordElement and
 * formatElement for the rest. readTag stores the tag, VR and length in shared fields, and the
 * flags undefinedLength, truncated and oddOffset carry state between calls, so readTag must run
 * before any value reader. The loop ends at pixel data of defined length, or at a sequence
 * delimitation at the end of the stream, and the bytes before the pixel data are kept as header
 * data.
 */
package com.belvovio.search.internal.c.a.i.internal.dicom2;

import com.belvovio.search.internal.lib.common.imaging.fileformats.dicom.DicomDataset;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.dicom.DataElement;
import com.belvovio.search.internal.c.a.i.internal.dicom.ValueConverter;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.lib.common.imaging.internal.info.DicomInfo;
import com.belvovio.search.internal.lib.common.imaging.internal.photometric.PhotometricTypeFactory;
import com.belvovio.search.internal.lib.common.imaging.internal.readers.BigEndianReader;
import com.belvovio.search.internal.lib.common.imaging.internal.readers.EndianReader;
import com.belvovio.search.internal.lib.common.imaging.internal.readers.LittleEndianReader;
import com.belvovio.search.internal.imaging.internal.tags.DicomTag;
import com.belvovio.search.internal.imaging.internal.tags.DicomTags;
import com.belvovio.search.internal.imaging.internal.tags.ValueRepresentation;
import com.belvovio.search.internal.imaging.internal.tags.ValueRepresentations;
import com.belvovio.search.internal.lib.common.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.lib.common.imaging.system.io.Stream;

/// <summary>
/// Represents a DICOM reader primitive.
/// </summary>
public class DicomReader {
    private final Stream stream;
    private final DicomDataset dataset;
    /**
     * Fixed en-US culture, so decimal strings such as "1.5" parse with a period separator whatever
     * the host locale is.
     */
    private final Culture culture = new Culture("en-US");
    /**
     * Set when the transfer syntax names the big-endian UID; readTag uses it to swap the reader
     * when it next meets group 0x0800.
     */
    private boolean bigEndian;
    /**
     * Byte-order reader over stream; it is replaced, not changed, when the byte order switches.
     */
    private EndianReader reader;
    /**
     * Set once a value would run past the end of the stream; readElements checks it after
     * recordElement and stops with false.
     */
    private boolean truncated;
    /**
     * Parity of the stream position after the previous tag header; readTag consults it for the
     * length-13 case, so it lags one element behind.
     */
    private boolean oddOffset;
    /**
     * True from an element with length -1 until the next item or sequence delimitation tag; while
     * set, every element except pixel data goes to recordElement.
     */
    private boolean undefinedLength;
    private int currentTag;
    /**
     * VR of the current element; readValueLength overwrites it with 0x2D2D for implicit VR, and
     * formatElement may replace it with the dictionary VR.
     */
    private int vr;
    /**
     * Raw two-character code as read from the stream, kept even when vr is forced to 0x2D2D; it
     * names the VR when the dictionary entry has none.
     */
    private int vrCode;
    /**
     * Value length in bytes; it is 0 for undefined length.
     */
    private int valueLength;

    /// <summary>
    /// Initialize new instance of DIOCOM reader
    /// </summary>
    /// <param name="stream">input stream</param>
    /// <param name="dataset">the dataset</param>
    public DicomReader(Stream stream, DicomDataset dataset) {
        this.stream = stream;
        this.dataset = dataset;
        this.bigEndian = false;
        // Starts little-endian; the transfer syntax may switch the reader to big-endian later
        // through readTag.
        initReader(true);
    }

    /**
     * Null until readFile has run.
     */
    private DicomInfo dicomInfo;

    /// <summary>
    /// Gets Dicom information from specified Dicom dataset
    /// </summary>
    public final DicomInfo getDicomInfo()
    {
        return dicomInfo;
    }

    /// <summary>
    /// Reads DICOM file dataset
    /// </summary>
    public final boolean readFile()
    {
        boolean success = readElements();
        // DicomInfo is built and loaded even when readElements returned false, starting from
        // wherever the stream was left.
        this.dicomInfo = DicomInfo.create(this.dataset);
        this.dicomInfo.load(this.stream);
        return success;
    }

    /// <summary>
    /// Reads DICOM tags data
    /// </summary>
    public final boolean readElements()
    {
        // Reset shared state so a reused reader starts clean; samples per pixel defaults to 1 when
        // the file has no such element.
        this.currentTag = -1;
        this.dataset.setSamplesPerPixel(1);
        this.dataset.setPhotometricInterpretation(StringHelper.Empty);
        // If the four bytes at offset 128 are not DICM, the file has no 128-byte preamble and
        // parsing restarts at offset 0; otherwise it continues right after the marker.
        this.stream.seek(128L, 0);

        if (!"DICM".equals(this.reader.readString(4)))
        {
            this.stream.seek(0L, 0);
        }

        boolean fileComplete = false;
        while (!fileComplete)
        {
            readTag();
            // A tag header that ends exactly at end of stream has no value left to read, so the
            // file is treated as corrupt unless it is the closing sequence delimitation item.
            if (this.stream.getPosition() == this.stream.getLength())
            {
                if (this.currentTag == 0xFFFEE0DD && this.valueLength == 0)
                {
                    // Sequence delimitation ends the encapsulated pixel data.
                    undefinedLength = false;
                    return true;
                }

                // End of stream found, corrupted file.
                return false;
            }

            // Parity of the position after this header, consulted by the next readTag call.
            oddOffset = (this.stream.getPosition() & 1) != 0;

            int ct = this.currentTag;
            // Inside an undefined-length element each nested element is formatted generically; the
            // pixel data tag is excluded so it still reaches readPixelData.
            if (undefinedLength && ct != 0x7FE00010)
            {
                recordElement(ct, null);

                if (this.truncated)
                {
                    return false;
                }

                continue;
            }

            // Pixel data is exempt because its value is not read here; readPixelData only copies
            // the bytes before it.
            if (ct != 0x7FE00010 && valueExceedsStream())
            {
                // Truncated file.
                this.truncated = true;
                return false;
            }

            // Known tags go to readers that update the dataset, and all other tags are consumed by
            // formatElement.
            switch (ct)
            {
                case 0x00020010:
                    if (!readTransferSyntax())
                    {
                        return false;
                    }
                    break;

                case 0x00080060:
                    readStringElement();
                    break;

                case 0x00180050:
                case 0x00180088:
                    readStringField();
                    break;

                case 0x00280002:
                    readSamplesPerPixel();
                    break;

                case 0x00280004:
                    readPhotometric();
                    break;

                case 0x00280006:
                    readPlanarConfig();
                    break;

                case 0x00280008:
                    readDecimalElement();
                    break;

                case 0x00280010:
                    readRows();
                    break;

                case 0x00280011:
                    readColumns();
                    break;

                case 0x00280030:
                    readPixelText();
                    break;

                case 0x00280100:
                    readBitsAllocated();
                    break;

                case 0x00280103:
                    readBitsStored();
                    break;

                case 0x00281050:
                    readFirstDecimal();
                    break;

                case 0x00281051:
                    readSecondDecimal();
                    break;

                case 0x00281052:
                    readDecimalX();
                    break;

                case 0x00281053:
                    readDecimalY();
                    break;

                case 0x00281201:
                    readIntValues1();
                    break;

                case 0x00281202:
                    readIntValues2();
                    break;

                case 0x00281203:
                    readIntValues3();
                    break;

                case 0x7FE00010:
                    // Pixel data marks the end of the header.
                    fileComplete = readPixelData();
                    break;

                default:
                    // Unhandled tags are consumed by formatElement, which may add a dataset
                    // element and a description.
                    recordElement(ct, null);
                    if (this.truncated)
                    {
                        return false;
                    }
                    break;
            }
        }

        return true;
    }

    /// <summary>
    /// Checks if input file is dicom file
    /// </summary>
    /// <returns>true, if stream is dicom file, false otherwise</returns>
    public final boolean isDicom()
    {
        // Three tests in turn: a first element with tag 0x00080000 and length 4, then the DICM
        // marker at offset 128, then a successful full parse.
        readTag();
        if (currentTag == 0x00080000 && valueLength == 4)
        {
            return true;
        }

        stream.seek(128L, 0);
        if ("DICM".equals(reader.readString(4)))
        {
            return true;
        }

        // Falls back to parsing the whole file, which also fills the dataset.
        return readFile();
    }

    /**
     * Sets the truncated flag and returns an empty description, so callers can return its result
     * directly.
     */
    private String markTruncated()
    {
        truncated = true;
        return StringHelper.Empty;
    }

    /**
     * Negative lengths count as exceeding; for example, position 100, length 50 and stream length
     * 120 give 150 > 120, so true.
     */
    private boolean valueExceedsStream()
    {
        return valueLength < 0 || stream.getPosition() + valueLength > stream.getLength();
    }

    private void initReader(boolean isLittleEndian)
    {
        if (isLittleEndian)
        {
            reader = new LittleEndianReader(stream);
        }
        else
        {
            reader = new BigEndianReader(stream);
        }
    }

    /**
     * Reads four bytes after the tag; the first two form the VR as a big-endian character pair,
     * for example 'U','S' gives 0x55*256+0x53 = 0x5553. Short-form VRs take their length from the
     * last two bytes and long-form VRs read a following 32-bit length. Anything else is treated as
     * implicit VR, where the four bytes are the length and vr becomes 0x2D2D.
     */
    private int readValueLength()
    {
        byte[] ba = new byte[4];
        stream.read(ba, 0, 4);

        // Value representation
        vr = ((int) ba[0] & 0xFF) * 256 + ((int) ba[1] & 0xFF);
        vrCode = vr & 0xFFFF;

        switch (vr & 0xFFFF)
        {
            case 0x3F3F: // ??
            case 0x4145: // AE
            case 0x4153: // AS
            case 0x4154: // AT
            case 0x4353: // CS
            case 0x4441: // DA
            case 0x4453: // DS
            case 0x4454: // DT
            case 0x4644: // FD
            case 0x464C: // FL
            case 0x4953: // IS
            case 0x4C4F: // LO
            case 0x4C54: // LT
            case 0x504E: // PN
            case 0x5254: // RT
            case 0x5348: // SH
            case 0x534C: // SL
            case 0x5353: // SS
            case 0x5354: // ST
            case 0x544D: // TM
            case 0x5549: // UI
            case 0x554C: // UL
            case 0x5553: // US
                // Read the 2-byte length field
                return reader.readLength(ba, 2);

            case 0x4F42: // OB
            case 0x4F57: // OW
            case 0x5351: // SQ
            case 0x554E: // UN
            case 0x5554: // UT

                int b1 = (int) ba[2] & 0xFF;
                int b2 = (int) ba[3] & 0xFF;

                // The long form has two reserved bytes after the VR; when neither byte is zero,
                // the two letters are taken instead as the start of an implicit 4-byte length.
                if (b1 == 0 || b2 == 0)
                {
                    return reader.readInt32();
                }

                // Implicit VR, the four bytes are the length
                vr = 0x2d2d;
                return reader.readLength(ba, 4);

            default:
                // Implicit VR, the four bytes are the length
                vr = 0x2d2d;
                return reader.readLength(ba, 4);
        }
    }

    private boolean readTag()
    {
        // Group and element are read in the current byte order, then the VR and length; a length
        // of -1 is stored as 0 with undefinedLength set.
        int group = reader.readUInt16();
        // With big-endian data, group 0x0008 read by the little-endian reader appears as 0x0800,
        // which is the cue to switch readers.
        if (group == 0x0800 && bigEndian)
        {
            initReader(false);
        }

        currentTag = (group << 16) | reader.readUInt16();
        valueLength = readValueLength();
        if (valueLength == -1)
        {
            // Undefined length.
            valueLength = 0;
            undefinedLength = true;
        }
        else
        {
            if (valueLength == 13 && !oddOffset)
            {
                // Length 13 at an even offset is read as 10
                valueLength = 10;
            }
        }

        return (currentTag != -1);
    }

    // Handles displaying the contents of the read tag.
    private String formatElement(int tag, String formated)
    {
        // Check the value length.
        int testVal = valueLength;
        // A value that would run past the end is rejected before any read, for example length 20
        // at position 90 of a 100-byte stream.
        Stream testStream = stream;
        long testPos = testStream.getPosition();
        long testEnd = testStream.getLength();

        if (testVal < 0 || testPos + testVal > testEnd)
        {
            // Truncated file.
            truncated = true;
            return StringHelper.Empty;
        }

        // Item and sequence delimitation tags carry no value.
        if (tag == 0xFFFEE00D || tag == 0xFFFEE0DD)
        {
            // Leaving the undefined-length state lets readElements resume its normal dispatch.
            undefinedLength = false;
            return StringHelper.Empty;
        }

        // The switch below uses localVr, so an implicit-VR element (0x2D2D) is consumed as raw
        // bytes even when the dictionary supplies a VR.
        int localVr = vr;

        DicomTag t = DicomTags.find(tag);
        if (t != null && t.vr != null && localVr == 0x2D2D)
        {
            // Set the VR code into the reading VR.
            vr = t.vr.key;
        }

        // A non-null formated means the caller has already consumed the value, so nothing more is
        // read and no dataset element is added; only the description text is returned.
        if (formated != null)
        {
            return StringHelper.format("{0}: {1}",
                    new Object[]{t != null && t.keyword != null ? t.keyword : StringHelper.Empty, formated});
        }

        EndianReader r = reader;
        Object value = null;
        String s = null;
        int i;
        String[] sref;
        // The branches consume the value so the stream moves on to the next header; the text s
        // decides below whether anything is recorded.
        switch (localVr)
        {
            case 0x2D2D:
            case 0x4145: // AE
            case 0x4153: // AS
            case 0x4154: // AT
            case 0x4353: // CS
            case 0x4441: // DA
            case 0x4453: // DS
            case 0x4454: // DT
            case 0x4953: // IS
            case 0x4C4F: // LO
            case 0x4C54: // LT
            case 0x504E: // PN
            case 0x5348: // SH
            case 0x5354: // ST
            case 0x544D: // TM
            case 0x5549: // UI
            {
                // Bytes, so read.
                byte[] bytes = r.readBytes(valueLength);
                s = bytesToString(bytes);
                value = bytes;
                break;
            }

            case 0x4644: // FD
            case 0x464C: // FL
                // FD and FL values are skipped byte by byte; value and s stay null, so no element
                // or description is recorded.
                for (i = 0; i < valueLength; i++)
                {
                    if (this.stream.getPosition() + 1 > testEnd)
                    {
                        // Truncated file.
                        return markTruncated();
                    }

                    r.readByte();
                }
                break;

            case 0x5351: // SQ
            {
                // A sequence tag missing from the dictionary gets an entry made on the spot, with
                // SQ VR and an empty keyword, so it can still be recorded.
                if (t == null)
                {
                    t = new DicomTag(
                            (currentTag >> 16) & 0xFFFF & 0xFFFF,
                            currentTag & 0xFFFF & 0xFFFF,
                            ValueRepresentations.SQ,
                            StringHelper.Empty);
                }

                byte[] bytes = r.readBytes(valueLength);
                value = bytes;
                s = bytesToString(bytes);
                break;
            }

            case 0x5553:  // unsigned 16 bit
                // A single unsigned short is stored as an Integer, and longer values become an int
                // array; for example, length 6 gives three values and text such as "1 2 3 ". An
                // odd trailing byte is not read.
                if (valueLength == 0x2)
                {
                    // Read 2 bytes.
                    if (this.stream.getPosition() + 2 > testEnd)
                    {
                        // Truncated file.
                        return markTruncated();
                    }

                    i = r.readUInt16() & 0xFFFF;
                    value = i;
                    s = Converter.toString(value);
                }
                else
                {
                    StringBuilder b = new StringBuilder(100);
                    int c = (valueLength) / 2;
                    int[] values = new int[c];

                    for (i = 0; i < c; i++)
                    {
                        if (this.stream.getPosition() + 2 > testEnd)
                        {
                            // Truncated file.
                            return markTruncated();
                        }

                        values[i] = r.readUInt16() & 0xFFFF;
                        b.append(values[i]).append(' ');
                    }

                    value = values;
                    s = b.toString();
                }
                break;

            default:
                // Other VRs are skipped; readValue yields empty text, with truncated set when the
                // stream runs out, and either way nothing is recorded.
                sref = new String[1];
                boolean cont = readValue(sref);
                s = sref[0];
                value = s;

                if (!cont)
                {
                    return s;
                }
                break;
        }

        // Item tags are consumed but never recorded.
        if (tag == 0xFFFEE000)
        {
            return StringHelper.Empty;
        }

        if (value == null)
        {
            value = s;
        }

        // Only elements with a dictionary entry and non-empty text are kept, both as a DataElement
        // in the dataset and as the returned description.
        if (t != null && !StringHelper.isNullOrEmpty(s))
        {
            // A dictionary entry without a VR gets one named from two characters of vrCode, as
            // returned by ValueConverter.getBytes, and typed as a byte array.
            if (t.vr == null)
            {
                byte[] d = ValueConverter.getBytes(vrCode);
                String name = StringHelper.fromChars(new char[]{(char) (d[0] & 0xFF), (char) (d[1] & 0xFF)});
                ValueRepresentation vrt = new ValueRepresentation(name, TypeUtils.typeOf(byte[].class), false);
                t = new DicomTag(t.group,
                        t.element,
                        vrt,
                        t.keyword);
            }

            DataElement e2 = new DataElement(t, value, true);
            this.dataset.getElements().addItem(e2);
            return StringHelper.format("{0}: {1}", new Object[]{t.keyword, s});
        }

        return StringHelper.Empty;
    }

    private boolean readValue(String[] value)
    {
        // Skips valueLength bytes and returns the text through the one-element array; it returns
        // false with truncated set if the stream ends first.
        for (int i = 0; i < valueLength; i++)
        {
            if (stream.getPosition() + 1 > stream.getLength())
            {
                value[0] = markTruncated();
                return false;
            }

            reader.readByte();
        }

        value[0] = StringHelper.Empty;
        return true;
    }

    private void recordElement(int tag, String s)
    {
        // Empty results, which include truncation and skipped values, add nothing to the
        // descriptions.
        String fe = formatElement(tag, s);
        if (!StringHelper.areEqual(fe, StringHelper.Empty))
        {
            this.dataset.getDescriptions().addItem(fe);
        }
    }

    private void recordIntElement(int tag, int value)
    {
        // The number has already been read, so passing it as text makes formatElement only label
        // it.
        String s = Converter.toString(value);
        recordElement(tag, s);
    }

    private boolean readTransferSyntax()
    {
        // The transfer syntax UID is recorded; a UID containing "1.2.840.10008.1.2.2" sets
        // bigEndian, which takes effect when readTag next meets group 0x0800.
        String s = reader.readString(valueLength);
        recordElement(currentTag, s);

        // This can be BigEndian.
        if (StringHelper.indexOf(s, "1.2.840.10008.1.2.2") >= 0)
        {
            bigEndian = true;
        }

        this.dataset.setTransferSyntax(TransferSyntaxes.findByUid(s));
        return true;
    }

    private void readDecimalElement()
    {
        // Only values above 1 set the number of frames; "3" sets 3, while "1" leaves the existing
        // count.
        String s = reader.readString(valueLength);
        recordElement(currentTag, s);
        double d = Converter.toDouble(s, culture);
        if (d > 1.0)
        {
            this.dataset.setNumberOfFrames(TypeUtils.toInt32(d));
        }
    }

    private void readStringElement()
    {
        String s = reader.readString(valueLength);
        recordElement(currentTag, s);
    }

    private void readSamplesPerPixel()
    {
        // Reads a fixed two-byte unsigned value whatever valueLength is; the planar configuration,
        // rows, columns and bits readers do the same.
        this.dataset.setSamplesPerPixel(reader.readUInt16());
        recordIntElement(currentTag, this.dataset.getSamplesPerPixel());
    }

    private void readPhotometric()
    {
        String s = reader.readString(valueLength);
        // Trimmed so padding does not reach PhotometricTypeFactory; the trimmed text is also what
        // gets recorded.
        s = StringHelper.trim(s);
        this.dataset.setPhotometricInterpretation(s);
        this.dataset.setPhotometricType(PhotometricTypeFactory.fromString(s));
        recordElement(currentTag, this.dataset.getPhotometricInterpretation());
    }

    private void readPlanarConfig()
    {
        this.dataset.setPlanarConfiguration(reader.readUInt16());
        recordIntElement(currentTag, this.dataset.getPlanarConfiguration());
    }

    private void readRows()
    {
        this.dataset.setHeight(reader.readUInt16());
        recordIntElement(currentTag, this.dataset.getHeight());
    }

    private void readColumns()
    {
        this.dataset.setWidth(reader.readUInt16());
        recordIntElement(currentTag, this.dataset.getWidth());
    }

    private void readPixelText()
    {
        String s = reader.readString(valueLength);
        recordElement(currentTag, s);
    }

    private void readStringField()
    {
        String ch = reader.readString(valueLength);
        recordElement(currentTag, ch);
    }

    private void readBitsAllocated()
    {
        this.dataset.setBitsAllocated(reader.readUInt16());
        recordIntElement(currentTag, this.dataset.getBitsAllocated());
    }

    private void readBitsStored()
    {
        this.dataset.setPixelRepresentation(reader.readUInt16());
        recordIntElement(currentTag, this.dataset.getPixelRepresentation());
    }

    private void readFirstDecimal()
    {
        String v;
        String s = reader.readString(valueLength);
        // Multi-valued strings keep only the first value: "40\400" gives "40", which is trimmed,
        // parsed with en-US rules and stored as the window center.
        int i = StringHelper.indexOfChar(s, '\\');
        if (i != -1)
        {
            v = StringHelper.substring(s, 0, i);
        }
        else
        {
            v = s;
        }

        String z = v.trim();
        this.dataset.setWindowCenter(Converter.toDouble(z, culture));
        recordElement(currentTag, z);
    }

    private void readSecondDecimal()
    {
        String v;
        String s = reader.readString(valueLength);
        // A null string becomes empty before the search; otherwise the first value is taken as the
        // window width, as in readFirstDecimal.
        if (s == null)
        {
            s = StringHelper.Empty;
        }

        int i = StringHelper.indexOfChar(s, '\\');
        if (i != -1 && s.length() >= i + 1)
        {
            v = StringHelper.substring(s, 0, i);
        }
        else
        {
            v = s;
        }

        String d = v.trim();
        this.dataset.setWindowWidth(Converter.toDouble(d, culture));
        recordElement(currentTag, d);
    }

    private void readDecimalX()
    {
        // The whole string, untrimmed, is parsed as the rescale intercept; readDecimalY does the
        // same for the rescale slope.
        String d = reader.readString(valueLength);
        this.dataset.setRescaleIntercept(Converter.toDouble(d, culture));
        recordElement(currentTag, d);
    }

    private void readDecimalY()
    {
        String d = reader.readString(valueLength);
        this.dataset.setRescaleSlope(Converter.toDouble(d, culture));
        recordElement(currentTag, d);
    }

    private void readIntValues1()
    {
        // Reads valueLength bytes as unsigned shorts into the red palette and records the entry
        // count, so 512 bytes gives 256; the green and blue readers below work the same way.
        this.dataset.setRedPalette(reader.readUInt16Array(valueLength));
        recordIntElement(currentTag, valueLength / 2);
    }

    private void readIntValues2()
    {
        this.dataset.setGreenPalette(reader.readUInt16Array(valueLength));
        recordIntElement(currentTag, valueLength / 2);
    }

    private void readIntValues3()
    {
        this.dataset.setBluePalette(reader.readUInt16Array(valueLength));
        recordIntElement(currentTag, valueLength / 2);
    }

    private boolean readPixelData()
    {
        Stream stream = this.stream;
        // Records the pixel data offset and copies every byte before it into the dataset header;
        // returns true to end the parse, or false for undefined length so readElements goes on
        // through the fragments.
        int imageStart = (int) stream.getPosition();
        this.dataset.setPixelDataOffset(imageStart);
        this.dataset.getDescriptions().addItem(StringHelper.format("{0}: {1}",
                new Object[]{DicomTags.PixelData.keyword, imageStart}));

        // Keep all bytes before the pixel data.
        byte[] data = new byte[imageStart];
        this.dataset.setHeaderData(data);
        // Rewinding to 0 and reading imageStart bytes leaves the stream back at the pixel data
        // offset.
        stream.setPosition(0L);
        stream.read(this.dataset.getHeaderData(), 0, imageStart);
        // For undefined length the pixel data element itself goes through recordElement, which
        // reads nothing because valueLength is 0.
        if (undefinedLength)
        {
            recordElement(currentTag, null);
            return false;
        }

        return true;
    }

    private static String bytesToString(byte[] bytes)
    {
        // Decodes with the platform default encoding and drops NUL characters, so NUL-padded
        // values print without them.
        return StringHelper.replace(Encoding.getDefault().getString(bytes, 0, bytes.length), "\0", StringHelper.Empty);
    }
}
