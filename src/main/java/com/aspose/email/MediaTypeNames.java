/*
 * Maps a file name or path to a MIME type name by its last dot-separated part, and holds the type
 * names as string constants in the Text, Image and Application holder classes. getMimeType looks
 * up the lowercased extension in extensionMap. It then turns the returned index into one of those
 * constants, with octet-stream as the fallback.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;

public class MediaTypeNames {

    // Map Extension to MIME type.
    private static final StringSwitch extensionMap = new StringSwitch(
            zbla.a(new byte[]{}), zbla.a(new byte[]{}),
            zbla.a(new byte[]{}), zbla.a(new byte[]{}),
            zbla.a(new byte[]{}), zbla.a(new byte[]{}),
            zbla.a(new byte[]{}), zbla.a(new byte[]{}),
            zbla.a(new byte[]{}), zbla.a(new byte[]{}),
            zbla.a(new byte[]{}), zbla.a(new byte[]{}),
            zbla.a(new byte[]{}), zbla.a(new byte[]{}),
            zbla.a(new byte[]{}), zbla.a(new byte[]{}),
            zbla.a(new byte[]{}));

    /**
     * Get MIME type by file extension
     *
     * @param filePath the file path or name
     * @return the media type name
     */
    public static String getMimeType(String filePath) {
        String mimeType;
        // When T.a(filePath) holds, the path is not split at all and octet-stream is returned at
        // once.
        if (T.a(filePath)) {
            return MediaTypeNames.Application.OCTET_STREAM;
        }

        // The piece after the last dot becomes the extension; for example, "Report.Final.PDF"
        // splits into three parts and gives "PDF". A name with no dot is looked up whole, as
        // trimmed.
        final String[] namePart = T.split(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.trim(filePath), '.');
        String ext = namePart[namePart.length - 1];

        // Lowercasing makes the lookup ignore case, so "PDF" and "pdf" reach the same case.
        // Several indices share one type: 2 and 3 give JPEG, 11 and 12 give HTML, and 13 to 15
        // give plain text.
        switch (extensionMap.a(T.toLowerInvariant(ext))) {
            case 0:
                mimeType = MediaTypeNames.Image.GIF;
                break;
            case 1:
                mimeType = MediaTypeNames.Image.BMP;
                break;
            case 2:
            case 3:
                mimeType = MediaTypeNames.Image.JPEG;
                break;
            case 4:
                mimeType = MediaTypeNames.Image.PNG;
                break;
            case 5:
                mimeType = MediaTypeNames.Image.TIFF;
                break;
            case 6:
                mimeType = MediaTypeNames.Image.ICON;
                break;
            case 7:
                mimeType = MediaTypeNames.Application.PDF;
                break;
            case 8:
                mimeType = MediaTypeNames.Application.MSWORD;
                break;
            case 9:
                mimeType = MediaTypeNames.Application.POSTSCRIPT;
                break;
            case 10:
                mimeType = MediaTypeNames.Application.ZIP;
                break;
            case 11:
            case 12:
                mimeType = MediaTypeNames.Text.HTML;
                break;
            case 13:
            case 14:
            case 15:
                mimeType = MediaTypeNames.Text.PLAIN;
                break;
            case 16:
                mimeType = MediaTypeNames.Text.XML;
                break;
            // Any index outside 0 to 16 gives octet-stream, the same value returned for
            // T.a(filePath) at the top.
            default:
                mimeType = MediaTypeNames.Application.OCTET_STREAM;
        }

        return mimeType;
    }

    /**
     * Holder for text type names; the private constructor stops it from being instantiated.
     */
    public static final class Text {

        public static final String HTML = zbla.a(new byte[]{});
        public static final String PLAIN = zbla.a(new byte[]{});
        public static final String CSS = zbla.a(new byte[]{});
        public static final String XML = zbla.a(new byte[]{});

        private Text() {
        }
    }

    /**
     * Holder for image type names, read by getMimeType for indices 0 to 6.
     */
    public static final class Image {

        public static final String GIF = zbla.a(new byte[]{});
        public static final String JPEG = zbla.a(new byte[]{});
        public static final String TIFF = zbla.a(new byte[]{});
        public static final String PNG = zbla.a(new byte[]{});
        public static final String BMP = zbla.a(new byte[]{});
        public static final String ICON = zbla.a(new byte[]{});

        private Image() {
        }
    }

    /**
     * Holder for application type names; OCTET_STREAM is also the fallback of getMimeType.
     */
    public static final class Application {

        public static final String OCTET_STREAM = zbla.a(new byte[]{});
        public static final String PDF = zbla.a(new byte[]{});
        public static final String MSWORD = zbla.a(new byte[]{});
        public static final String POSTSCRIPT = zbla.a(new byte[]{});
        public static final String ZIP = zbla.a(new byte[]{});

        private Application() {
        }
    }
}
