/*
 * Detects and loads TGA images from a readable, seekable stream into an a_2 image object.
 * Detection in h first looks for a signature in the 26-byte footer (d) and otherwise falls back to
 * v, which parses the header, image id and color map and checks that the image data ends exactly
 * at the end of the stream. Loading in f reads the footer, then reads the header, id, color map
 * and pixel data from offset 0. When the footer reports Mxn(), it also reads the field table and
 * the document header at offsets the footer supplies. Every reader shares one stream position, so
 * each step either seeks first or relies on where the previous step stopped; w and x read
 * little-endian 16- and 32-bit values.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.aF;
import com.belvovio.search.internal.imaging.ac;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.q;
import com.belvovio.search.internal.c.a.i.internal.arrays.W;

/**
 * The helper class of TGA images reader
 */
public class k extends com.belvovio.search.internal.imaging.internal.memory.A implements com.belvovio.search.internal.imaging.G {
    /**
     * Tests that stream can be loaded by this loader.
     *
     * @param stream the stream to test
     * @return boolean
     */
    public static boolean h(aF stream) {
        // Any RuntimeException from seeking or parsing makes the stream count as not loadable
        // instead of propagating to the caller.
        try {
            // try to read TGA footer
            if (d(stream)) {
                // The footer signature is the stronger evidence, so the layout check only runs
                // when the footer check fails.
                return true;
            }

            // check header, image data and color map data. This is not very reliable method of identification.
            return v(stream);
        }
        catch (RuntimeException ex) {
            // ignored
        }

        return false;
    }

    /**
     * Returns true when the last 26 bytes parse as a footer whose Mxn() is true, or whose Mxp()
     * text matches "TRUEVISION" according to B.i. A stream too short for the seek or read yields
     * false.
     */
    public static boolean d(aF stream) {
        try {
            // Check the 26-byte footer at the end of the stream for the signature.
            byte[] buffer = new byte[26];

            stream.seek(-26L, 2);
            // A short read means there is no complete footer, so the stream is rejected without
            // parsing.
            if (stream.read(buffer) != 26) {
                return false;
            }
            com.belvovio.search.internal.c.a.i.internal.hf.a_2 tgaFooter = new com.belvovio.search.internal.c.a.i.internal.hf.a_2(buffer);
            return tgaFooter.Mxn() || tgaFooter.Mxp() != null && com.belvovio.search.internal.c.a.i.internal.arrays.B.i(tgaFooter.Mxp(), "TRUEVISION");
        }
        catch (RuntimeException ignored) {
        }
        return false;
    }

    // Really bad verification of TGA layout.
    private static boolean v(aF streamWrapper) {
        // Parses header, image id and color map the same way the loader does, into a temporary
        // a_2, then compares the stream length with where the image data should end. Types 1 to 3
        // use a computed end offset and types 9 to 11 walk the run-length packets; any other type
        // leaves the result false.
        try {
            boolean tgaLayoutOK = false;

            // The thrown q is caught at the bottom of this method, so a stream that cannot read or
            // seek simply yields false.
            if (!streamWrapper.canRead() || !streamWrapper.canSeek()) {
                throw new q("Stream reading or seeking is not available.");
            }

            // initialize tga object
            com.belvovio.search.internal.c.a.i.fileformats.tga.a_2 tga2 = com.belvovio.search.internal.c.a.i.fileformats.tga.a_2.Lic();
            try {
                // begin reading TGA format
                streamWrapper.seek(0L, 0);

                // read and load the header
                byte[] buffer18 = new byte[18];
                streamWrapper.read(buffer18);

                com.belvovio.search.internal.c.a.i.internal.hg.b tgaHeader = new com.belvovio.search.internal.c.a.i.internal.hg.b(buffer18);
                // Storing the header on tga2 is what makes Lii, Lij, getWidth and getHeight return
                // this stream's values further down.
                tga2.a(tgaHeader);

                // if there is image id field, then get its contents
                if ((tgaHeader.Mxy() & 0xff) > 0) {
                    byte[] imageIdBytes = new byte[tgaHeader.Mxy() & 0xff];
                    streamWrapper.read(imageIdBytes);
                    tga2.Lil().Ke(imageIdBytes);
                }

                // exract information about color map
                com.belvovio.search.internal.c.a.i.internal.hg.a_2 colorMap = tgaHeader.Mxw();

                // if the image contains color map data, then load its contents
                if ((colorMap.Mxt() & 0xffff) > 0) {
                    int bytesPerColorMapEntry = com.belvovio.search.internal.c.a.i.internal.qh.c.e(W.b((colorMap.Mxs() & 0xff) / 8.0));
                    // Total color map size is entry count times bytes per entry, for example 256
                    // entries of 3 bytes give 768 bytes.
                    byte[] colorMapBytes = new byte[(colorMap.Mxt() & 0xffff) * bytesPerColorMapEntry];
                    streamWrapper.read(colorMapBytes);
                    tga2.Lil().Kc(colorMapBytes);
                }

                int bytesPerPixel = com.belvovio.search.internal.c.a.i.internal.qh.c.e(W.b((tga2.Lij() & 0xff) / 8.0));
                // Uncompressed pixel data size in int arithmetic, for example 100 x 50 pixels at 3
                // bytes each give 15000 bytes.
                int bytesRead1 = tga2.getWidth() * tga2.getHeight() * bytesPerPixel;

                // load data based on image type
                switch (tga2.Lii()) {
                    case 1, 2, 3 -> {
                        // ok lets check end of stream
                        long endOfStream = 18 + (tga2.Lik().Mxy() & 0xff) + ((tga2.Lik().Mxw()
                                .Mxt() & 0xffff) * (tga2.Lik().Mxw().Mxs() & 0xff)) / 8 + bytesRead1;
                        // Expected end is the 18-byte header plus id length plus color map bits
                        // divided by 8 plus pixel bytes. For example 18 + 0 + 256*24/8 + 15000 =
                        // 15786. Only an exact match passes, so any trailing bytes after the
                        // pixels make this check fail.
                        tgaLayoutOK = streamWrapper.getLength() == endOfStream;
                    }

                    case 9, 10, 11 -> {
                        // we don't have imagedata length. So lets skip imagedata
                        // calculate count of pixels and its size
                        a(streamWrapper, bytesPerPixel, bytesRead1);
                        // After a() skips the packets, the position must sit exactly at the end of
                        // the stream.
                        tgaLayoutOK = streamWrapper.getLength() == streamWrapper.getPosition();
                    }
                }
            }
            finally {
                // The temporary image is closed whether the checks succeed or throw.
                tga2.close();
            }
            return tgaLayoutOK;
        }
        catch (RuntimeException ignored) {
            // ignored
        }
        return false;
    }

    /**
     * Skips run-length packets until the count of expanded pixel bytes reaches bytesRead. The low
     * 7 bits of each packet's first byte plus one give 1 to 128 pixels. For example, header 0x83
     * at 3 bytes per pixel counts 12 bytes but consumes only 1 + 3. Being a do-while loop, it
     * reads at least one packet even when bytesRead is 0.
     */
    private static void a(aF streamWrapper, int bytesPerPixel, int bytesRead) {
        int runSize = 0;
        byte[] buffer = new byte[1];
        byte[] color = new byte[bytesPerPixel];
        // read run size
        do {
            // read first byte that describes run size
            streamWrapper.read(buffer, 0, 1);

            // calculate run size
            byte[] colors = new byte[((buffer[0] & 0xff & 0x7f) + 1) * bytesPerPixel];

            // if the high bit is set, a single color value follows for the whole run
            if ((buffer[0] & 0xff) >= 128) {
                streamWrapper.read(color, 0, bytesPerPixel);
            }
            // otherwise each pixel's color follows as is
            else {
                streamWrapper.read(colors, 0, colors.length);
            }
            // Expanded bytes are counted for both packet kinds, so the loop stops once the decoded
            // image size is covered.
            runSize += colors.length;
        }
        while (runSize < bytesRead);
    }

    /**
     * Loads specified data stream into image instance.
     *
     * @param streamContainer Data stream.
     * @param loadOptions The load options.
     * @return Loaded image.
     */
    @Override
    public final com.belvovio.search.internal.imaging.T a(aF streamContainer, ac loadOptions) {
        // A null stream is rejected with exception d naming the parameter before any reading
        // starts.
        if (streamContainer == null) {
            throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.d("streamContainer");
        }

        return f(streamContainer, loadOptions);
    }

    /**
     * Decides the stream is TGA from the footer or the layout check, then reads header, color map
     * and pixel data from the start. For extended footers it also reads fields and the document
     * header, then finishes the image. On success the caller owns the returned object; any
     * exception closes it.
     */
    private static com.belvovio.search.internal.c.a.i.fileformats.tga.a_2 f(aF streamWrapper, ac options) {
        if (!streamWrapper.canRead() || !streamWrapper.canSeek()) {
            throw new q("Stream reading or seeking is not available.");
        }

        // initialize tga object
        boolean loadFinished = false;
        com.belvovio.search.internal.c.a.i.fileformats.tga.a_2 tga2 = com.belvovio.search.internal.c.a.i.fileformats.tga.a_2.Lic();
        try {
            // The footer is cleared first so the check after e() sees only what this stream
            // provides.
            tga2.a((com.belvovio.search.internal.c.a.i.internal.hf.a_2) null);

            // begin reading TGA format
            streamWrapper.seek(0L, 0);

            // read and load the footer
            if (streamWrapper.getLength() < 26L) {
                // Fewer than 26 bytes cannot hold a footer, so the seek relative to the end in e()
                // would be meaningless.
                throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.k("Wrong image format. TGA 2.0 Version signature is missing.");
            }
            e(tga2, streamWrapper);
            com.belvovio.search.internal.c.a.i.internal.hf.a_2 extensions = tga2.Lio();
            // Without a footer that reports Mxn(), the layout check decides; on success a
            // default-constructed footer is installed so the check below can pass.
            if (extensions == null || !extensions.Mxn()) {
                // verify that we are reading TGA file.
                if (v(streamWrapper)) {
                    tga2.a(new com.belvovio.search.internal.c.a.i.internal.hf.a_2());
                }
            }

            extensions = tga2.Lio();
            if (extensions == null || !extensions.Mxn()) {
                // Reached when neither the footer nor the layout check accepted the stream.
                throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.k("Wrong image format. TGA 2.0 Version signature is missing.");
            }

            // go to begin of stream
            streamWrapper.seek(0L, 0);

            // read and load the header
            a(tga2, streamWrapper);

            // read image data
            b(tga2, streamWrapper);

            extensions = tga2.Lio();
            // The field and document readers seek to offsets taken from this footer (Mxl and Mxm);
            // an offset of 0 skips that reader.
            if (extensions != null && extensions.Mxn()) {
                // read field data
                c(tga2, streamWrapper);

                // read document header
                d(tga2, streamWrapper);
            }

            tga2.Lip();
            tga2.c(new com.belvovio.search.internal.c.a.i.internal.hb.a_2(tga2, options));
            tga2.Liq();
            tga2.d(false);
            // The flag is set only after every step has completed, so the finally block closes the
            // image on any exception but never on success.
            loadFinished = true;
            return tga2;
        }
        finally {
            if (!loadFinished) {
                tga2.close();
            }
        }
    }

    /**
     * Expects the stream at offset 0, reads the 18-byte header, then the optional id and color map
     * that follow it directly, leaving the position at the start of the pixel data.
     */
    private static void a(com.belvovio.search.internal.c.a.i.fileformats.tga.a_2 tga2, aF streamWrapper) {
        byte[] buffer18 = new byte[18];
        streamWrapper.read(buffer18);

        com.belvovio.search.internal.c.a.i.internal.hg.b tgaHeader = new com.belvovio.search.internal.c.a.i.internal.hg.b(buffer18);
        tga2.a(tgaHeader);

        // get loaded data header
        com.belvovio.search.internal.c.a.i.internal.hh.a_2 pixelData = tga2.Lil();

        // if there is image id field, then get its contents
        if ((tgaHeader.Mxy() & 0xff) > 0) {
            byte[] imageIdBytes = new byte[tgaHeader.Mxy() & 0xff];
            streamWrapper.read(imageIdBytes);
            pixelData.Ke(imageIdBytes);
        }

        // exract information about color map
        com.belvovio.search.internal.c.a.i.internal.hg.a_2 colorMap = tgaHeader.Mxw();
        // if the image contains color map data, then load its contents
        if ((colorMap.Mxt() & 0xffff) > 0) {
            int bytesPerColorMapEntry = com.belvovio.search.internal.c.a.i.internal.qh.c.e(W.b((colorMap.Mxs() & 0xff) / 8.0));
            byte[] colorMapBytes = new byte[(colorMap.Mxt() & 0xffff) * bytesPerColorMapEntry];
            streamWrapper.read(colorMapBytes);
            pixelData.Kc(colorMapBytes);
        }
    }

    private static void b(com.belvovio.search.internal.c.a.i.fileformats.tga.a_2 tga2, aF streamWrapper) {
        byte imageType = tga2.Lii();
        // Type 0 carries no image data, so nothing is read or stored.
        if (imageType == 0) {
            return;
        }

        int bytesPerPixel = com.belvovio.search.internal.c.a.i.internal.qh.c.e(W.b((tga2.Lij() & 0xff) / 8.0));
        long imageLength = (long) tga2.getWidth() * tga2.getHeight() * bytesPerPixel;
        // Clamped at 0 so that a position past the end cannot produce a negative bound.
        long remaining = Math.max(0L, streamWrapper.getLength() - streamWrapper.getPosition());
        // a run-length packet expands to at most 128 pixels
        long maxLength = (imageType == 9 || imageType == 10 || imageType == 11) ? remaining * 128L : remaining;
        // Rejects sizes that are negative, exceed int range or cannot come from the bytes left.
        // For example, with 1000 bytes left an uncompressed image may need at most 1000 bytes,
        // while types 9 to 11 may expand to 128000.
        if (imageLength < 0 || imageLength > Integer.MAX_VALUE || imageLength > maxLength) {
            throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.l("Could not read data.");
        }
        int imageSize = (int) imageLength;
        switch (imageType) {
            case 1, 2, 3 -> {
                // read image data
                byte[] imageData = new byte[imageSize];
                streamWrapper.read(imageData);
                tga2.Lil().Kd(imageData);
            }

            // Run-length data is passed to ha.c.a together with the expected decoded size and
            // bytes per pixel, and the decoded bytes it returns are stored.
            case 9, 10, 11 -> {
                // read run-length encoded image data
                byte[] imageData = com.belvovio.search.internal.c.a.i.internal.ha.c.a(streamWrapper.KSp(), imageSize, bytesPerPixel);
                tga2.Lil().Kd(imageData);
            }
        }
    }

    /**
     * Reads the directory at footer offset Mxl: a 16-bit count, then 10 bytes per entry holding a
     * 16-bit tag, a 32-bit offset and a 32-bit size. Each field's bytes are then read from its own
     * offset into an hd.b item.
     */
    private static void c(com.belvovio.search.internal.c.a.i.fileformats.tga.a_2 tga2, aF streamWrapper) {
        // read field data and populate field collection
        long fieldsOffset = tga2.Lio().Mxl();
        if ((fieldsOffset & 0xffffffffL) != 0) {
            streamWrapper.seek(fieldsOffset & 0xffffffffL, 0);

            com.belvovio.search.internal.c.a.i.internal.hd.a_2 fields = new com.belvovio.search.internal.c.a.i.internal.hd.a_2();
            tga2.a(fields);
            // The count is masked to 16 bits, so it can never exceed 65535 entries.
            long dfCount = w(streamWrapper) & 0xffff;

            int[] dfTags = new int[(int) (dfCount & 0xffffffffL)];
            long[] dfOffsets = new long[(int) (dfCount & 0xffffffffL)];
            long[] dfSizes = new long[(int) (dfCount & 0xffffffffL)];

            // All entries are read before any seek, because seeking to field data moves the
            // position away from the directory.
            for (int i = 0; i < ((dfCount & 0xffffffffL)); i++) {
                // read Tag
                dfTags[i] = w(streamWrapper);
                // read offset
                dfOffsets[i] = x(streamWrapper);
                // read size
                dfSizes[i] = x(streamWrapper);
            }

            com.belvovio.search.internal.c.a.i.system.collections.Generic.i items = fields.Mwr();
            for (int i = 0; i < ((dfCount & 0xffffffffL)); i++) {
                streamWrapper.seek(dfOffsets[i] & 0xffffffffL, 0);
                long remaining = streamWrapper.getLength() - (dfOffsets[i] & 0xffffffffL);
                // Each size is checked against the bytes remaining after its offset and against
                // int range; a size of zero produces an empty field.
                if (dfSizes[i] > 0 && (dfSizes[i] > remaining || dfSizes[i] > Integer.MAX_VALUE)) {
                    throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.l("Could not read data.");
                }
                byte[] fieldData = new byte[(int) (dfSizes[i])];
                streamWrapper.read(fieldData);
                items.addItem(new com.belvovio.search.internal.c.a.i.internal.hd.b(dfTags[i], dfOffsets[i], fieldData));
            }
        }
    }

    /**
     * Reads the document header at footer offset Mxm, using a length derived from its first 16-bit
     * value through W.c with 495. That header supplies offsets for three optional blocks: a
     * per-row table, a thumbnail and a 1024-entry table.
     */
    private static void d(com.belvovio.search.internal.c.a.i.fileformats.tga.a_2 tga2, aF streamWrapper) {
        // read document header
        long documentOffset = tga2.Lio().Mxm();
        if ((documentOffset & 0xffffffffL) != 0) {
            streamWrapper.seek(documentOffset & 0xffffffffL, 0);
            int documentSize = W.c(495, w(streamWrapper));

            // go back to the start of the document header
            streamWrapper.seek(documentOffset & 0xffffffffL, 0);

            // read document header
            byte[] documentHeaderBytes = new byte[(documentSize & 0xffff)];
            // The re-seek before this read means the leading length word is included in the bytes
            // handed to he.c.
            streamWrapper.read(documentHeaderBytes);

            tga2.a(new com.belvovio.search.internal.c.a.i.internal.he.c(documentHeaderBytes));

            if ((tga2.Lim().MwQ() & 0xffffffffL) > 0) {
                // read one 32-bit value per image row
                streamWrapper.seek(tga2.Lim().MwQ() & 0xffffffffL, 0);
                // One 32-bit value is read per image row, so a height of 50 reads 200 bytes.
                tga2.Lim().bZ(new long[tga2.getHeight()]);

                for (int i = 0; i < tga2.Lim().MwR().length; i++) {
                    tga2.Lim().MwR()[i] = x(streamWrapper);
                }
            }

            // read thumbnail
            if ((tga2.Lim().MwP() & 0xffffffffL) > 0) {
                streamWrapper.seek(tga2.Lim().MwP() & 0xffffffffL, 0);
                byte thumbnailWidth = (byte) streamWrapper.readByte();
                byte thumbnailHeight = (byte) streamWrapper.readByte();
                // Thumbnail size uses the main image's bytes per pixel, for example 64 x 64 at 3
                // bytes is 12288. A zero width or height skips reading it.
                int width = (thumbnailWidth & 0xff) * (thumbnailHeight & 0xff) * com.belvovio.search.internal.c.a.i.internal.qh.c
                        .e(W.b((tga2.Lij() & 0xff) / 8.0));

                if (width > 0) {
                    byte[] pixels = new byte[width];
                    streamWrapper.read(pixels);
                    tga2.Lim().a(new com.belvovio.search.internal.c.a.i.internal.he.g(thumbnailWidth, thumbnailHeight, pixels));
                }
            }

            // read the table of 1024 16-bit values
            if ((tga2.Lim().MwI() & 0xffffffffL) > 0) {
                streamWrapper.seek(tga2.Lim().MwI() & 0xffffffffL, 0);
                // The 1024 values are read as 16-bit values, 2048 bytes in all.
                tga2.Lim().jS(new int[1024]);

                for (int i = 0; i < tga2.Lim().MwH().length; i++) {
                    tga2.Lim().MwH()[i] = w(streamWrapper);
                }
            }
        }
    }

    /**
     * Reads the last 26 bytes and stores the footer only when Mxn() is true. A footer whose Mxp()
     * text matches "TRUEVISION" gets a default footer stored instead. The stream is left at its
     * end, which is why f seeks back to 0.
     */
    private static void e(com.belvovio.search.internal.c.a.i.fileformats.tga.a_2 tga2, aF streamWrapper) {
        streamWrapper.seek(-26L, 2);
        byte[] buffer2 = new byte[26];
        streamWrapper.read(buffer2);

        com.belvovio.search.internal.c.a.i.internal.hf.a_2 tgaFooter = new com.belvovio.search.internal.c.a.i.internal.hf.a_2(buffer2);
        if (tgaFooter.Mxn()) {
            tga2.a(tgaFooter);
        }

        if (!tgaFooter.Mxn() && tgaFooter.Mxp() != null && com.belvovio.search.internal.c.a.i.internal.arrays.B.i(tgaFooter.Mxp(), "TRUEVISION")) {
            tga2.a(new com.belvovio.search.internal.c.a.i.internal.hf.a_2());
        }
    }

    private static int w(aF streamWrapper) {
        byte[] data = new byte[2];
        if (streamWrapper.read(data, 0, data.length) < data.length) {
            throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.l("Could not read data.");
        }

        // Little-endian: bytes 0x34 then 0x12 give 0x1234. A short read throws l instead of
        // returning partial data.
        return ((((data[1] & 0xff) << 8) | (data[0] & 0xff)) & 0xffff);
    }

    private static long x(aF streamWrapper) {
        byte[] data = new byte[4];
        if (streamWrapper.read(data, 0, data.length) < data.length) {
            throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.l("Could not read data.");
        }

        // Assembled as a long and masked so values at or above 2^31 stay positive; bytes 01 00 00
        // 80 give 0x80000001.
        return (((long) (data[3] & 0xff) << 24) | ((data[2] & 0xff) << 16) | ((data[1] & 0xff) << 8) | (data[0] & 0xff)) & 0xffffffffL;
    }
}
