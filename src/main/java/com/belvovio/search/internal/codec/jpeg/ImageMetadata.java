/*
 * A mutable holder for the metadata decoded from one JPEG image. It keeps the image size, bits per
 * sample, header info, the EXIF and GPS IFD directories, a JFIF header, an image directory, XMP as
 * both a parsed document and text, and a tag index. Each setter stores exactly the reference or
 * value it is given, with no checks, so every field can stay null or zero.
 */
package com.belvovio.search.internal.codec.jpeg;

import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegHeaderInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JfifHeader;
import com.belvovio.search.internal.codec.imaging.core.private_.xmp.XmpDocument;
import com.belvovio.search.internal.codec.imaging.core.private_.ifd.IfdDirectory;
import com.belvovio.search.internal.codec.imaging.core.private_.directory.ImageDirectory;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.codec.imaging.core.private_.collections.List;

public class ImageMetadata {
    /**
     * The width, height and bitsPerSample fields start at 0 until set. Nothing here checks for
     * negative or zero sizes.
     */
    private int width;
    private int height;
    private int bitsPerSample;
    private JpegHeaderInfo header;
    private IfdDirectory exifDirectory;
    private IfdDirectory gpsDirectory;
    /**
     * The field is named colorProfile but is typed as JfifHeader. Callers get back whatever header
     * object was stored.
     */
    private JfifHeader colorProfile;
    private ImageDirectory directory;
    private XmpDocument xmpDocument;
    /**
     * Nothing in this class keeps xmlText and xmpDocument in step, so one can be set while the
     * other stays null.
     */
    private String xmlText;
    /**
     * The keys are Java Byte values (-128..127), each mapped to a list of integers. The map is
     * shared by reference through the getter and setter.
     */
    private Dictionary2<Byte,List<Integer>> tagIndex;

    public final int getWidth() {
        return width;
    }
    public final void setWidth(int value) {
        width = value;
    }
    public final int getHeight() {
        return height;
    }
    public final void setHeight(int value) {
        height = value;
    }
    public final int getBitsPerSample() {
        return bitsPerSample;
    }
    public final void setBitsPerSample(int value) {
        bitsPerSample = value;
    }
    public final JpegHeaderInfo getHeader() {
        return header;
    }
    public final void setHeader(JpegHeaderInfo value) {
        header = value;
    }
    public final IfdDirectory getExifDirectory() {
        return exifDirectory;
    }
    public final void setExifDirectory(IfdDirectory value) {
        exifDirectory = value;
    }
    public final IfdDirectory getGpsDirectory() {
        return gpsDirectory;
    }
    public final void setGpsDirectory(IfdDirectory value) {
        gpsDirectory = value;
    }
    public final JfifHeader getColorProfile() {
        return colorProfile;
    }
    public final void setColorProfile(JfifHeader value) {
        colorProfile = value;
    }
    public final ImageDirectory getDirectory() {
        return directory;
    }
    public final void setDirectory(ImageDirectory value) {
        directory = value;
    }
    public final XmpDocument getXmpDocument() {
        return xmpDocument;
    }
    public final void setXmpDocument(XmpDocument value) {
        xmpDocument = value;
    }
    public final String getXmlText() {
        return xmlText;
    }
    public final void setXmlText(String value) {
        xmlText = value;
    }
    public final Dictionary2<Byte,List<Integer>> getTagIndex() {
        return tagIndex;
    }
    public final void setTagIndex(Dictionary2<Byte,List<Integer>> value) {
        tagIndex = value;
    }


}
