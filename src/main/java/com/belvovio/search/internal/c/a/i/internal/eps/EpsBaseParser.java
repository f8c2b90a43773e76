/*
 * Reads EPS header metadata from DSC comment lines and rebuilds an embedded Photoshop
 * image-resource block from hex comment lines. parseEps resets state, rewinds the stream, checks
 * the subclass's signature and hands off to the subclass's parseStream, which in turn feeds text
 * lines to parseLine. The four photoshop fields are state shared across parseLine calls: a
 * BeginPhotoshop line starts collecting, each later single-% line adds hex-decoded bytes, and
 * EndPhotoshop checks the size, extracts a preview thumbnail and regenerates comment bytes. Each
 * error path in this class resets that state before throwing.
 */
package com.belvovio.search.internal.c.a.i.internal.eps;

import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.fileformats.eps.EpsMetadata;
import com.belvovio.search.internal.imaging.fileformats.jpeg.JpegImage;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.Exceptions;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.arrays.IntegerHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.ByteParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.imaging.internal.buffers.ByteWriter;
import com.belvovio.search.internal.c.a.i.internal.photoshopthumb.PhotoshopThumbnail;
import com.belvovio.search.internal.imaging.internal.resources.ImageResource;
import com.belvovio.search.internal.imaging.internal.resources.ImageResourceParser;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.imaging.system.io.ByteStream;
import com.belvovio.search.internal.imaging.system.io.Stream;

import java.text.DateFormat;
import java.text.ParseException;

public abstract class EpsBaseParser
{
    public abstract byte[] getSignature();

    /**
     * Collects the bytes decoded from hex lines between BeginPhotoshop and EndPhotoshop; emptied
     * by clearState and by beginPhotoshop.
     */
    private final ByteWriter photoshopBytes = new ByteWriter();
    /**
     * Together with photoshopEnded this is the block state: both false before any block, only
     * started while hex lines are read, both true once the block is finished; a second Begin or
     * End throws.
     */
    private boolean photoshopStarted = false;
    private boolean photoshopEnded = false;
    /**
     * Byte count declared on the BeginPhotoshop line, compared with the collected length when the
     * block ends.
     */
    private int photoshopSize = 0;

    public void reset()
    {
        clearState();
    }

    /**
     * Compares the next signature bytes with the stream without consuming them: the position is
     * restored whether the match succeeds or fails, and if fewer bytes remain than the signature
     * needs it returns false without reading.
     */
    public boolean matchesSignature(Stream stream)
    {
        long initialPosition = stream.getPosition();
        byte[] signature = this.getSignature();
        int signatureSize = signature.length;
        if (stream.getPosition() + signatureSize > stream.getLength())
            return false;
        for (byte b : signature)
        {
            int read = stream.readByte();
            // Masks the signed byte to 0..255 before comparing with the int read; byte 0x80 is
            // -128 as a Java byte but masks to 128.
            if ((b & 0xFF) != read)
            {
                stream.setPosition(initialPosition);
                return false;
            }
        }
        stream.setPosition(initialPosition);
        return true;
    }

    public EpsMetadata parseEps(Stream stream)
    {
        // Clears Photoshop state and rewinds to position 0 so both the signature check and
        // parseStream start at the beginning; returns null when the signature does not match.
        reset();
        stream.setPosition(0);
        EpsMetadata metadata = null;
        if (this.matchesSignature(stream))
        {
            metadata = parseStream(stream);
        }
        return metadata;
    }

    /**
     * @return true, if EPS DSC metadata parsing should be continued after this line
     */
    public boolean parseLine(String line, EpsMetadata metadata)
    {
        // Photoshop block lines are handled first so hex data lines are never taken as DSC fields;
        // a consumed line returns at once.
        if (parseComment(line, metadata))
            return true;
        // Each DSC field is set only while still empty, so the first occurrence wins and later
        // duplicates are ignored; a value of (atend) is skipped so a later line with the real
        // value can still fill the field.
        if (StringHelper.isNullOrEmpty(metadata.getHeaderLine())
                && StringHelper.startsWith(line, "%!"))
        {
            String headerLine = StringHelper.trim(StringHelper.substring(line, "%!", StringHelper.ORDINAL));
            if (!isAtEnd(headerLine))
                metadata.setHeaderLine(headerLine);
        }
        else if (StringHelper.isNullOrEmpty(metadata.getCreationDateText())
                && StringHelper.startsWith(line, "%%CreationDate:"))
        {
            String creationDateText = StringHelper.trim(StringHelper.substring(line, "%%CreationDate:", StringHelper.ORDINAL));
            if (!isAtEnd(creationDateText))
            {
                metadata.setCreationDateText(creationDateText);
                // Takes the text between the first '(' and the next ')', or everything after '('
                // when there is no ')'; for example '(abc) x' gives 'abc'.
                String afterOpen = StringHelper.substring(creationDateText, "(", StringHelper.ORDINAL);
                int closeIndex = afterOpen.indexOf(')');
                String date = closeIndex >= 0 ? afterOpen.substring(0, closeIndex) : afterOpen;
                // The current time is the fallback: if the text does not parse with the default
                // date format, both the date and its text are replaced with now.
                DateTime now = DateTime.now();
                try
                {
                    metadata.setCreationDate(DateTime.fromDate(DateFormat.getDateInstance().parse(date)));
                }
                catch (Exceptions | ParseException ex)
                {
                    metadata.setCreationDate(now);
                    metadata.setCreationDateText(now.toString());
                }
            }
        }
        else if (StringHelper.isNullOrEmpty(metadata.getTitle())
                && StringHelper.startsWith(line, "%%Title:"))
        {
            String title = StringHelper.trim(StringHelper.substring(line, "%%Title:", StringHelper.ORDINAL));
            if (!isAtEnd(title))
                metadata.setTitle(title);
        }
        else if (StringHelper.isNullOrEmpty(metadata.getCreator())
                && StringHelper.startsWith(line, "%%Creator:"))
        {
            String creator = StringHelper.trim(StringHelper.substring(line, "%%Creator:", StringHelper.ORDINAL));
            if (!isAtEnd(creator))
                metadata.setCreator(creator);
        }
        else if (metadata.getPages() == null
                && StringHelper.startsWith(line, "%%Pages:"))
        {
            String pagesText = StringHelper.trim(StringHelper.substring(line, "%%Pages:", StringHelper.ORDINAL));
            if (!isAtEnd(pagesText))
                metadata.setPages(Integer.valueOf(IntegerHelper.parseInt(pagesText)));
        }
        else if (metadata.getBoundingBoxMin().isEmpty()
                && metadata.getBoundingBoxMax().isEmpty()
                && StringHelper.startsWith(line, "%%BoundingBox:"))
            parseBoundingBox(line, metadata);

        // Every path returns true, so a caller that stops on false reads to the end of the text.
        return true;
    }

    protected abstract EpsMetadata parseBytes(byte[] data);
    protected abstract EpsMetadata parseStream(Stream stream);

    /**
     * Joins the Photoshop comment lines, each followed by a line break, and encodes them with the
     * shared Encoding instance.
     */
    protected byte[] buildCommentBytes(EpsMetadata metadata)
    {
        TextBuffer text = new TextBuffer();
        String[] lines = this.buildPhotoshopLines(metadata);
        for (String line : lines)
            text.appendLine(line);
        return Encoding.getInstance().getBytes(text.toString());
    }

    protected String[] buildPhotoshopLines(EpsMetadata metadata)
    {
        // Wraps the preview thumbnail in image resource 1036, encodes it, and writes a
        // BeginPhotoshop line with the byte count, hex lines of 32 bytes each prefixed with '% ',
        // and an EndPhotoshop line, the same form parseComment reads back.
        ObjectList<String> commentLines = new ObjectList<String>();
        if (metadata.getPreview() != null)
        {
            PhotoshopThumbnail thumbnail = new PhotoshopThumbnail(metadata.getPreview());
            ImageResource imageResource = new ImageResource((short) 1036, thumbnail.toBytes());
            byte[] bytes = ImageResourceParser.encode(imageResource);
            int size = bytes.length;
            commentLines.addItem(StringHelper.concat("%BeginPhotoshop:", " ", IntegerHelper.toText(size)));
            // lineIndex is the list index of the current hex line; index 0 is the Begin line, so
            // it is bumped before each new line is added. For example 70 bytes give hex lines at
            // indexes 1, 2 and 3 holding 32, 32 and 6 bytes.
            int lineIndex = 0;
            for (int i = 0; i < size; i++)
            {
                String hex = ByteParser.toHex(bytes[i], "X2");
                if (i % 32 == 0)
                {
                    lineIndex++;
                    commentLines.addItem(StringHelper.concat("% ", hex));
                }
                else
                {
                    commentLines.set_Item(lineIndex, commentLines.get_Item(lineIndex) + hex);
                }
            }
            commentLines.addItem("%EndPhotoshop");
        }
        return commentLines.toArray(new String[0]);
    }

    private void parseBoundingBox(String line, EpsMetadata metadata)
    {
        // Splits on single spaces and skips empty parts, so runs of spaces are tolerated; the
        // first four non-empty parts become min x, min y, max x, max y and extra parts are
        // ignored. For example '0  0 612 792' gives min (0,0) and max (612,792); fewer than four
        // parts, or (atend), resets state and throws.
        String boundingBoxText = StringHelper.trim(StringHelper.substring(line, "%%BoundingBox:", StringHelper.ORDINAL));
        if (isAtEnd(boundingBoxText))
        {
            reset();
            throw new InvalidArgumentException(StringHelper.concat("BoundingBox arguments are not valid. BoundingBox line: ", line));
        }
        metadata.setBoundingBoxText(boundingBoxText);
        String[] boundingBoxParts = StringHelper.split(boundingBoxText, ' ');
        String[] values = new String[4];
        int valueIndex = 0;
        for (String part : boundingBoxParts)
        {
            if (!StringHelper.isNullOrEmpty(part) && valueIndex < values.length)
            {
                values[valueIndex++] = part;
            }
        }
        if (valueIndex < values.length)
        {
            reset();
            throw new InvalidArgumentException(StringHelper.concat("BoundingBox arguments are not valid. BoundingBox line: ", line));
        }
        metadata.setBoundingBoxMin(new Point2(IntegerHelper.parseInt(values[0]), IntegerHelper.parseInt(values[1])));
        metadata.setBoundingBoxMax(new Point2(IntegerHelper.parseInt(values[2]), IntegerHelper.parseInt(values[3])));
    }

    private static boolean isAtEnd(String text)
    {
        return "(atend)".equals(text);
    }

    private boolean parseComment(String line, EpsMetadata metadata)
    {
        // Returns true when the line belongs to the Photoshop block and was consumed; false lets
        // parseLine treat it as a DSC line.
        if (StringHelper.startsWith(line, "%BeginPhotoshop:"))
            return beginPhotoshop(line);
        if (StringHelper.startsWith(line, "%EndPhotoshop"))
        {
            if (!photoshopStarted)
            {
                reset();
                throw new InvalidArgumentException("EndPhotoshop DSC comment appeared, but BeginPhotoshop hadn't");
            }
            if (photoshopEnded)
            {
                reset();
                throw new InvalidArgumentException("EndPhotoshop DSC comment appears more than once");
            }
            photoshopEnded = true;
            // An empty block is rejected here, before finishPhotoshop compares sizes.
            if (photoshopBytes.getLength() == 0)
            {
                reset();
                throw new InvalidArgumentException("Begin(End)Photoshop DSC comments appeared, but Image resource block is invalid");
            }
            finishPhotoshop(metadata);
            return true;
        }
        // Data lines count only between Begin and End and must start with a single % rather than
        // %! or %%.
        if (photoshopStarted && !photoshopEnded)
        {
            if (StringHelper.startsWith(line, "%")
                    && !StringHelper.startsWith(line, "%!")
                    && !StringHelper.startsWith(line, "%%"))
                return readHexData(line);
        }
        return false;
    }

    private void clearState()
    {
        this.photoshopSize = 0;
        this.photoshopStarted = false;
        this.photoshopEnded = false;
        this.photoshopBytes.clear();
    }

    private boolean beginPhotoshop(String line)
    {
        if (this.photoshopStarted)
        {
            reset();
            throw new InvalidArgumentException("BeginPhotoshop DSC comment appears more than once");
        }
        // Stores the number after the prefix, e.g. '%BeginPhotoshop: 40' gives 40, and drops bytes
        // collected earlier.
        this.photoshopSize = IntegerHelper.parseInt(StringHelper.trim(StringHelper.substring(line, "%BeginPhotoshop:", StringHelper.ORDINAL)));
        this.photoshopBytes.clear();
        this.photoshopStarted = true;
        return true;
    }

    private boolean readHexData(String line)
    {
        // Strips the leading % and surrounding spaces, then decodes each pair of characters as one
        // base-16 byte; e.g. '% 3842' appends 0x38 and 0x42.
        String hex = StringHelper.trim(StringHelper.substring(line, "%", StringHelper.ORDINAL));
        int length = hex.length();
        if (length > 255)
        {
            reset();
            throw new ArgumentException2(StringHelper.concat("Hex string length max value is 255, actual is ", IntegerHelper.toText(length)));
        }
        for (int i = 0; i < length; i += 2)
            this.photoshopBytes.writeByte(Converter.parseByte(StringHelper.substringAt(hex, i, 2), 16));
        return true;
    }

    private void finishPhotoshop(EpsMetadata metadata)
    {
        // The decoded byte count must equal the declared size exactly; e.g. a declared 40 with 38
        // decoded bytes resets and throws.
        if (photoshopBytes.getLength() != photoshopSize)
        {
            reset();
            throw new InvalidArgumentException(StringHelper.format("BeginPhotoshop metadata size argument was {0}, but actual size is {1}",
                    new Object[] { Integer.valueOf(photoshopSize), Integer.valueOf(photoshopBytes.getLength()) }));
        }
        ObjectList<ImageResource> imageResources = ImageResourceParser.parseAll(photoshopBytes.toBytes());
        int count = imageResources.size();
        // Only the first resource with id 1033 or 1036 is used: its thumbnail becomes the preview,
        // its data is loaded as a raw JPEG image, comment bytes are rebuilt from it, and the loop
        // stops.
        for (int i = 0; i < count; i++)
        {
            ImageResource imageResource = imageResources.get_Item(i);
            if (imageResource.getId() == 1033 || imageResource.getId() == 1036)
            {
                PhotoshopThumbnail thumbnail = PhotoshopThumbnail.fromBytes(imageResource.getData());
                metadata.setPreview(thumbnail);
                LoadOptions loadOptions = new LoadOptions();
                loadOptions.setRawLoad(true);
                metadata.setPreviewImage(TypeUtils.as(DisposableItem.load(new ByteStream(thumbnail.getData()), 0L, loadOptions), JpegImage.class));
                metadata.setCommentBytes(this.buildCommentBytes(metadata));
                break;
            }
        }
    }
}
