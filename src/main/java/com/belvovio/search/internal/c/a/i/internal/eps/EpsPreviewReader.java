/*
 * Extracts the bitmap preview that EPS text stores as hex comment lines between a %%BeginPreview:
 * line and a %%EndPreview line, and can render a 1-bit preview as an image. parseBytes and
 * parseStream decode the input to text and pass each line first to processLine, which drives
 * parseBeginPreview, parseHexLine and, at the end marker, reshapePreviewBits. Lines processLine
 * does not consume go to the base parser's parseLine. The counters and flags live on the instance,
 * so one instance parses one document at a time and must be reset between documents; every error
 * path calls reset before throwing.
 */
package com.belvovio.search.internal.c.a.i.internal.eps;

import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.imaging.internal.arrays.Int32Parser;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.dscdocument.DscDocumentParser;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.imaging.internal.file.LineReader;
import com.belvovio.search.internal.imaging.internal.bits.BitArray;
import com.belvovio.search.internal.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.imaging.sources.DataSource;
import com.belvovio.search.internal.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.system.io.StreamReader;
import com.belvovio.search.internal.fileformats.tiff.MultiFrameTiffImage;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.fileformats.eps.EpsData;
import com.belvovio.search.internal.imaging.fileformats.eps.EpsPreview;

public class EpsPreviewReader extends EpsBaseParser
{
	/**
	 * Returned by getSignature; these are the two bytes that open an EPS text header.
	 */
	public static final byte[] SIGNATURE = new byte[] { (byte)'%', (byte)'!' };

	private final String errorMessage = "BeginPreview and EndPreview sections should correspond and contain valid info";

	/**
	 * Number of hex lines consumed so far; it sets the write offset of the next line and is
	 * checked against the declared line count at %%EndPreview.
	 */
	private int lineCount = 0;
	/**
	 * Set once a valid %%BeginPreview: line is parsed; hex lines are accepted only after this and
	 * before endSeen.
	 */
	private boolean beginSeen = false;
	private boolean endSeen = false;
	
	@Override
	public byte[] getSignature()
	{
		return SIGNATURE;
	}

	@Override
	public void reset()
	{
		// The base state is cleared first, then this reader's own counters, so a pooled instance
		// starts fresh.
		super.reset();
		lineCount = 0;
		beginSeen = false;
		endSeen = false;
	}

	// Renders the 1-bit preview bitmap into a TIFF raster image.
	public static RasterImage decodeImage(EpsPreview preview)
	{
		int width = preview.getWidth();
		int height = preview.getHeight();
		// Bits are read row-major: pixel (xi, yi) is bit xi + yi * width, so in a 4-pixel-wide
		// preview pixel (1, 2) is bit 9.
		BitArray data = new BitArray(preview.getStream());
		int[] argb = new int[width * height];
		int blackColor = Color2.getBlack().toArgb();
        int whiteColor = Color2.getWhite().toArgb();
        for (int xi = 0; xi < width; ++xi)
        {
            for (int yi = 0; yi < height; ++yi)
            {
            	if (data.get(xi + yi * width))
            		argb[xi + yi * width] = blackColor;
            	else
            		argb[xi + yi * width] = whiteColor;
            }
        }
        DataSource dataSource = new DataSource();
        TiffOptions options = new TiffOptions(0);
        options.setSource(dataSource);
        // The TIFF image is bound to the options' source, and the options are closed only after
        // the pixels are written.
        RasterImage rez = (MultiFrameTiffImage)DisposableItem.create(options, width, height);
        rez.writeArgbPixels(rez.getBounds(), argb);
        options.close();
        return rez;
	}
	
	@Override
	protected EpsData parseBytes(byte[] data)
	{
		// Bytes are read as ASCII, because the preview markers and hex digits are plain ASCII.
		String str = Encoding.getAscii().decode(data, 0, data.length);
		LineReader reader = new LineReader(str);
		try
		{
	        String s;
	        EpsPreview preview = EpsPreview.create(false);
	        boolean finished = false;
	        try
	        {
	        	while ((s = reader.readLine()) != null)
	        	{
	                // processLine returns true only for a BeginPreview or hex line. Any other line
	                // goes to parseLine. A line neither accepts before any preview marker means
	                // the text holds no preview, so the method returns null; after a marker, the
	                // loop just stops.
	                if (!processLine(s, preview))
	                {
	                    if (parseLine(s, preview))
	                    	continue;
	                    if (!beginSeen && !endSeen)
	                    	return null;
	                    else
	                    	break;
	                }
	        	}
	            finished = true;
	        }
	        finally
	        {
	            // Runs when an exception escapes or the early null return is taken, so the preview
	            // is closed on those exits.
	            if (!finished)
	                preview.close();
	        }
	        // If nothing was recognized there is no raw text, and the result is null rather than
	        // an empty preview.
	        if (StringHelper.isNullOrEmpty(preview.getRawText()))
	        {
	            preview.close();
	            return null;
	        }
	        // A BeginPreview with no matching EndPreview (or the reverse) leaves the flags unequal
	        // and is an error.
	        if (beginSeen != endSeen)
	        {
	        	reset();
	            preview.close();
	            throw new InvalidArgumentException(errorMessage);
	        }
	        return preview;
		}
		finally
        {
			reader.dispose();
        }
	}

	@Override
	protected EpsData parseStream(Stream stream)
	{
		String s;
		boolean finished = false;
		EpsPreview preview = EpsPreview.create(false);
		try
		{
			// The whole stream is read as UTF-8 once; the same string feeds the DSC document
			// parser and the line loop.
			String str = new StreamReader(stream, Encoding.getUtf8()).readToEnd();
			preview.setDocument(DscDocumentParser.parse(str));
			LineReader reader = new LineReader(str);
			try
			{
				while ((s = reader.readLine()) != null)
				{
					if (!processLine(s, preview))
					{
						if (parseLine(s, preview))
							continue;
						if (!beginSeen && !endSeen)
							return null;
						else
							break;
					}
				}
			}
			finally
			{
				reader.dispose();
			}
			if (StringHelper.isNullOrEmpty(preview.getRawText()))
				return null;
			if (beginSeen != endSeen)
			{
				reset();
				throw new InvalidArgumentException(errorMessage);
			}
			// State is cleared on success too, so the instance can be reused; finished guards the
			// preview from being closed only on this path.
			reset();
			finished = true;
			return preview;
		}
		finally
		{
			// Closes the preview on every other exit, including both null returns and any thrown
			// exception.
			if (!finished)
				preview.close();
		}
	}
	
	private boolean processLine(String line, EpsPreview preview)
	{
        // Only the first BeginPreview line is parsed; a second one falls through to the other
        // checks.
        if (!beginSeen && StringHelper.startsWith(line, "%%BeginPreview:"))
            return parseBeginPreview(line, preview);
        // A hex line is a single-% comment (not %! or %%) inside an open preview section.
        if (beginSeen && !endSeen && !StringHelper.startsWith(line, "%!") && !StringHelper.startsWith(line, "%%") && StringHelper.startsWith(line, "%"))
            return parseHexLine(line, preview);
        else
        {
            if (StringHelper.startsWith(line, "%%EndPreview"))
            {
                // The declared line count is checked before the begin flag, so an EndPreview with
                // a mismatched count reports the count error.
                if (lineCount != preview.getExpectedLines())
                {
                	reset();
                    throw new InvalidArgumentException("Lines count provided for BeginPreview and actual lines count are not equal");
                }
                else if(!beginSeen)
                {
                	reset();
                    throw new InvalidArgumentException(errorMessage);
                }
                // The end marker is handled but false is still returned, so the caller also passes
                // this line to parseLine.
                endSeen = true;
                reshapePreviewBits(preview);
            }
            else if (beginSeen && !endSeen && (!StringHelper.startsWith(line, "%") || StringHelper.startsWith(line, "%%")))
                return false;
        }
        return false;
	}

	private static void reshapePreviewBits(EpsPreview preview)
	{
        // A 1-bit preview keeps the raw bytes as the pixel data.
        if (preview.getDepth()== 1)
        {
            preview.setPixelData(preview.getRawData());
            preview.setBitmap(new BitArray(preview.getBitmapBytes()));
        }
        else 
        {
            int depth = preview.getDepth();
            int depthIndex = depth - 1;
            BitArray bmp = new BitArray(preview.getRawData());
            // For deeper previews each pixel keeps only the last bit of its depth-bit group: with
            // depth 4, pixel i is bit 4i+3.
            int length = bmp.length() / depth;
            boolean[] bools = new boolean[length];
            for (int i = 0; i < length; i++)
                bools[i] = bmp.get(i * depth + depthIndex);
            preview.setBitmap(new BitArray(bools));
            // Pixel count rounded up to whole bytes, for example 10 pixels need 2 bytes.
            int num2 = bools.length / 8;
            if ((bools.length % 8) > 0)
                num2++;
            byte[] bytes = new byte[num2];
            preview.setPixelData(bytes);
            // A zero-filled array of that byte size is set as the pixel data and passed to the
            // preview stream's write.
            preview.getStream().write(bytes, 0);
        }
    }

    private boolean parseBeginPreview(String line, EpsPreview preview)
    {
        // The text after the marker is split on spaces into width, height, depth and line count,
        // in that order.
        String[] strArray = StringHelper.split(StringHelper.trim(StringHelper.replace(line, "%%BeginPreview:", "")), ' ');
        if (strArray.length < 4)
        {
        	reset();
        	throw new InvalidArgumentException(StringHelper.join(new String[] { "BeginPreview arguments are not valid. BeginPreview line: ", line }));
        }
        // Only the first four values are used; any extra ones are ignored.
        for (int i = 0; i < strArray.length; i++)
        {
            switch (i)
            {
                case 0:
                    preview.setWidth(Int32Parser.parse(StringHelper.trim(strArray[i])));
                    break;

                case 1:
                    preview.setHeight(Int32Parser.parse(StringHelper.trim(strArray[i])));
                    break;

                case 2:
                    preview.setDepth(Int32Parser.parse(StringHelper.trim(strArray[i])));
                    break;

                case 3:
                    preview.setExpectedLines(Int32Parser.parse(StringHelper.trim(strArray[i])));
                    break;
            }
        }
        // Zero width or height passes this check, but depth must be at least 1.
        if (preview.getWidth() < 0 || preview.getHeight() < 0 || preview.getDepth() < 1)
        {
        	reset();
        	throw new InvalidArgumentException(StringHelper.join(new String[] { "BeginPreview arguments are not valid. BeginPreview line: ", line }));
        }
        // Multiplied in long so a large header cannot overflow int; for example 80 x 24 x 1 gives
        // 1920 bits.
        long totalBits = (long)preview.getDepth() * preview.getHeight() * preview.getWidth();
        if (totalBits > Integer.MAX_VALUE)
        {
        	reset();
        	throw new InvalidArgumentException(StringHelper.join(new String[] { "BeginPreview arguments are not valid. BeginPreview line: ", line }));
        }
        int num2 = (int)totalBits;
        // Bits rounded up to whole bytes: 1920 bits give 240 bytes and 1921 bits give 241.
        int num3 = num2 / 8;
        if ((num2 % 8) > 0)
            num3++;
        preview.setRawData(new byte[num3]);
        // Sets the flag and returns true in one step, telling the caller the line was consumed.
        return beginSeen = true;
    }

	private boolean parseHexLine(String line, EpsPreview preview)
    {
        // The % signs are replaced and the result trimmed, leaving only the hex digits.
        String text = StringHelper.trim(StringHelper.replace(line, "%", StringHelper.REPLACEMENT));
        int length = text.length();
        // The offset assumes every earlier line had this line's length: the third line (lineCount
        // 2) of 64 digits starts at byte 64.
        long count = ((long)lineCount * length) / 2;
        if (length > 0xff)
        {
        	reset();
            throw new ArgumentException2(StringHelper.join(new String[] { "Hex string length max value is 255, actual is ", Int32Parser.toString(length) }));
        }
        byte[] rawData = preview.getRawData();
        // Rejects a line whose bytes would run past the buffer sized from the BeginPreview header.
        if (count + (length + 1) / 2 > rawData.length)
        {
        	reset();
            throw new InvalidArgumentException(errorMessage);
        }
        int offset = (int)count;
        for (int i = 0; i < length; i += 2)
            rawData[offset + i / 2] = Converter.parseByte(StringHelper.substring(text, i, 2), 16);
        // Incremented only after a successful write, so the count matches the lines actually
        // stored.
        lineCount++;
        return true;
    }
}
