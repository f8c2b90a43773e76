/*
 * Parses the binary EPS container: a 30-byte header giving the offset and length of a PostScript,
 * a WMF and a TIFF section, plus a checksum. parseStream reads the whole stream into memory and
 * parseBytes validates the header, copies the three sections out, runs the PostScript text through
 * the inherited line parser to fill an EpsImage, and loads that image from regenerated PostScript
 * plus the raw WMF and TIFF bytes. toPostScript writes the stored DSC fields back as header
 * comments followed by fixed empty prolog and setup sections.
 */
package com.belvovio.search.internal.c.a.i.internal.eps;

import com.belvovio.search.internal.imaging.fileformats.eps.EpsImage;
import com.belvovio.search.internal.imaging.fileformats.eps.EpsMetadata;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.dscdocument.DscDocumentParser;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.imaging.internal.file.LineReader;
import com.belvovio.search.internal.imaging.system.io.Stream;

public class EpsBinaryParser extends EpsBaseParser
{

    /**
     * Four bytes that matchesSignature compares with the start of the stream; the casts are needed
     * because each value exceeds 127.
     */
    public static final byte[] SIGNATURE = new byte[] { (byte) 0xC5, (byte) 0xD0, (byte) 0xD3, (byte) 0xC6 };

    public EpsBinaryParser()
    {
        super();
    }

    @Override
    public byte[] getSignature()
    {
        return SIGNATURE;
    }

    public EpsImage parsePostScript(String psString, EpsImage epsImage)
    {
        // Feeds each line to parseLine until it returns false or the text ends; the filled image
        // is returned only if a %! header line was found, otherwise null. The reader is disposed
        // even if parseLine throws.
        LineReader reader = new LineReader(psString);
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (!parseLine(line, epsImage))
                    break;
            }
            if (!StringHelper.isNullOrEmpty(epsImage.getHeaderLine()))
                return epsImage;
            return null;
        }
        finally
        {
            reader.dispose();
        }
    }

    public String toPostScript(EpsImage epsImage)
    {
        // Writes only the fields that are set, each as its DSC keyword, a space and the value. The
        // bounding box text is recomputed from the two corners and overwrites the stored text,
        // e.g. min (0,0) and max (612,792) give '0 0 612 792'. A null image resets state and
        // throws.
        if (epsImage != null)
        {
            TextBuffer text = new TextBuffer();
            if (!StringHelper.isNullOrEmpty(epsImage.getHeaderLine()))
                text.appendLine(StringHelper.concat("%!", epsImage.getHeaderLine()));
            if (!StringHelper.isNullOrEmpty(epsImage.getTitle()))
                text.appendLine(StringHelper.concat("%%Title:", " ", epsImage.getTitle()));
            if (!StringHelper.isNullOrEmpty(epsImage.getCreator()))
                text.appendLine(StringHelper.concat("%%Creator:", " ", epsImage.getCreator()));
            if (!StringHelper.isNullOrEmpty(epsImage.getCreationDateText()))
                text.appendLine(StringHelper.concat("%%CreationDate:", " ", epsImage.getCreationDateText()));
            if (epsImage.getBoundingBoxMax() != null
                    && epsImage.getBoundingBoxMin() != null)
            {
                epsImage.setBoundingBoxText(StringHelper.format("{0} {1} {2} {3}", epsImage.getBoundingBoxMin().getX(),
                        epsImage.getBoundingBoxMin().getY(),
                        epsImage.getBoundingBoxMax().getX(),
                        epsImage.getBoundingBoxMax().getY()));
                text.appendLine(StringHelper.concat("%%BoundingBox:", " ", epsImage.getBoundingBoxText()));
            }
            if (epsImage.getPages() != null)
                text.appendLine(StringHelper.concat(new Object[] { "%%Pages:", " ", epsImage.getPages() }));
            text.appendLine("%%EndComments");
            text.appendLine("%%BeginProlog");
            text.appendLine("%%EndProlog");
            text.appendLine("%%BeginSetup");
            text.appendLine("%%EndSetup");
            if (epsImage.getPageLabel() != null)
                text.appendLine(StringHelper.concat(new Object[] { "%%Page:", " ", epsImage.getPageLabel() }));
            return text.toString();
        }
        else
        {
            this.reset();
            throw new ArgumentNullException("Can't get PostScript string from null EPS binary object");
        }
    }

    @Override
    protected EpsMetadata parseBytes(byte[] data)
    {
        // Clears Photoshop block state left from an earlier parse before any line is read.
        this.reset();
        long psOffsetLong = readPsOffset(data);
        // Each 32-bit field is masked with 0xFFFFFFFFL so it is treated as unsigned; the
        // PostScript section must start at or after byte 30, where the header ends.
        if ((psOffsetLong & 0xFFFFFFFFL) < 30)
            throw new InvalidArgumentException("EPS Binary PostScript offset is less than header size");
        long psSizeLong = readPsLength(data);
        // Each section must fit inside the array, e.g. offset 30 with length 100 needs at least
        // 130 bytes; a zero-length section at offset 0 always passes.
        if (data.length < ((psOffsetLong & 0xFFFFFFFFL) + (psSizeLong & 0xFFFFFFFFL)))
            throw new InvalidArgumentException("EPS Binary byte array size is less than needed for passed PostScript section size and offset");
        long wmfOffsetLong = readWmfOffset(data);
        long wmfSizeLong = readWmfLength(data);
        if (data.length < ((wmfOffsetLong & 0xFFFFFFFFL) + (wmfSizeLong & 0xFFFFFFFFL)))
            throw new InvalidArgumentException("EPS Binary byte array size is less than needed for passed WMF section size and offset");
        long tiffOffsetLong = readTiffOffset(data);
        long tiffSizeLong = readTiffLength(data);
        if (data.length < ((tiffOffsetLong & 0xFFFFFFFFL) + (tiffSizeLong & 0xFFFFFFFFL)))
            throw new InvalidArgumentException("EPS Binary byte array size is less than needed for passed TIFF section size and offset");
        int checksum = computeChecksum(data);
        int headerChecksum = readHeaderChecksum(data);
        // The stored checksum is accepted when it equals the computed one, or when it is 0xFFFF or
        // 0x0000, either of which skips the check.
        if ((headerChecksum & 0xFFFF) != (checksum & 0xFFFF)
                && (headerChecksum & 0xFFFF) != 0xFFFF
                && (headerChecksum & 0xFFFF) != 0x0000)
            throw new InvalidArgumentException("EPS Binary header checksum is invalid");

        EpsImage epsImage = null;
        // Arrays are sized from the declared lengths, so an absent section gives an empty array
        // rather than null.
        byte[] psData = new byte[(int) (psSizeLong & 0xFFFFFFFFL)];
        byte[] wmfData = new byte[(int) (wmfSizeLong & 0xFFFFFFFFL)];
        byte[] tiffData = new byte[(int) (tiffSizeLong & 0xFFFFFFFFL)];

        if ((psSizeLong & 0xFFFFFFFFL) > 0)
        {
            // The PostScript text is decoded with the shared Encoding and parsed into a fresh
            // EpsImage; without a %! header the whole parse returns null.
            System.arraycopy(data, Converter.toInt32(psOffsetLong), psData, 0, Converter.toInt32(psSizeLong));
            String postScript = Encoding.getInstance().getString(psData, 0, psData.length);
            epsImage = this.parsePostScript(postScript, EpsImage.create(false));
            if (epsImage == null)
                return null;
            // After the line pass, resetMetadata is called and the full text is parsed by
            // DscDocumentParser and attached to the image.
            epsImage.resetMetadata();
            epsImage.setDscDocument(DscDocumentParser.parse(postScript));
        }
        if ((wmfSizeLong & 0xFFFFFFFFL) > 0)
        {
            System.arraycopy(data, Converter.toInt32(wmfOffsetLong), wmfData, 0, Converter.toInt32(wmfSizeLong));
        }
        if ((tiffSizeLong & 0xFFFFFFFFL) > 0)
        {
            System.arraycopy(data, Converter.toInt32(tiffOffsetLong), tiffData, 0, Converter.toInt32(tiffSizeLong));
        }
        // Without a PostScript section a new image is created with true instead of false; either
        // way it is loaded from the PostScript that toPostScript produces from its fields.
        if (epsImage == null)
            epsImage = EpsImage.create(true);
        epsImage.load(this.toPostScript(epsImage), wmfData, tiffData);
        return epsImage;
    }

    @Override
    protected EpsMetadata parseStream(Stream stream)
    {
        // Reads the stream into one array sized to the stream length; parseEps rewinds to 0 first,
        // so the header offsets index from the start of the file.
        byte[] data = new byte[(int) stream.getLength()];
        stream.read(data, 0, data.length);
        return this.parseBytes(data);
    }

    //Address	Length	Name	            Type	        Description
    //00	    4	    Magic Number	    UINT32	        *C5D0D3C6*
    //04	    4	    PS-Start	        UINT32	        Byte offset of PS
    //08	    4	    PS-Length	        UINT32	        Size of PS section
    //12	    4	    WMF-Start	        UINT32	        Byte offset of WMF
    //16	    4	    WMF-Length	        UINT32	        Size of WMF section
    //20	    4	    TIFF-Start	        UINT32	        Byte offset of TIFF
    //24	    4	    TIFF-Length	        UINT32	        Size of TIFF section
    //28	    2	    Checksum	        UINT16	        Or FFFF if none
    private static long readPsOffset(byte[] data)
    {
        // Offsets and lengths are read as unsigned 32-bit values held in a long, at the addresses
        // in the table above.
        return BitConverter.toUInt32(data, 4);
    }
    private static long readPsLength(byte[] data)
    {
        return BitConverter.toUInt32(data, 8);
    }
    private static long readWmfOffset(byte[] data)
    {
        return BitConverter.toUInt32(data, 12);
    }
    private static long readWmfLength(byte[] data)
    {
        return BitConverter.toUInt32(data, 16);
    }
    private static long readTiffOffset(byte[] data)
    {
        return BitConverter.toUInt32(data, 20);
    }
    private static long readTiffLength(byte[] data)
    {
        return BitConverter.toUInt32(data, 24);
    }
    private static int readHeaderChecksum(byte[] data)
    {
        return BitConverter.toUInt16(data, 28);
    }

    /**
     * XOR of the first fourteen 16-bit words (bytes 0 to 27) of the header. The mask keeps the result
     * within 16 bits to match the stored checksum.
     */
    private static int computeChecksum(byte[] data)
    {
        // Example: words 0x0001 and 0x0003 XOR to 0x0002; the loop covers offsets 0, 2, up to 26,
        // stopping before the stored checksum at 28.
        int checksum = 0;
        for (int i = 0; i < 28; i += 2)
        {
            checksum ^= BitConverter.toUInt16(data, i);
            checksum &= 0xFFFF;
        }
        return checksum;
    }
}
