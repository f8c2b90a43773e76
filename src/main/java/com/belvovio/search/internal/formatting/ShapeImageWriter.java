/*
 * Writes a shape's picture as an XML element or attributes carrying xlink references. Embedded
 * bytes are stored as a new package part under Pictures/ with its media type registered, while a
 * linked image with no bytes is referenced by its resolved target. The shape count in
 * writerContext is shared across calls and numbers each stored picture; output mode 6 writes
 * nothing.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ArrayUtil;
import com.belvovio.search.internal.border.internal.ImageDataReader;
import com.belvovio.search.internal.formatting.internal.ImageFormats;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class ShapeImageWriter
{
    private ExportContext writerContext;

    ShapeImageWriter(ExportContext writerContext)
    {
        this.writerContext = writerContext;
    }

    final void writeShape(String parentElement, Shape shape) throws Exception
    {
        if (writerContext.getOutputMode() == 6)
            return;
        writeShapeImage(parentElement, shape);
    }

    private void writeShapeImage(String parentElement, Shape shape) throws Exception
    {
        // Image data bytes are used when the shape has an image, else the fill's bytes; the link
        // is consulted only when those bytes are empty.
        byte[] imageBytes = shape.hasImage() ? shape.getImageData().getImageBytes() : shape.getFill().getImageBytes();
        if (ArrayUtil.isNotEmpty(imageBytes))
            writeImageFile(parentElement, imageBytes);
        else if (shape.getImageData().isLink())
            writeImageElement(parentElement, DocumentFormatUtils.resolveLinkTarget(shape.getImageData().getSourceFullName(), writerContext.getDocument().getBaseUri(), true));
    }

    private void writeImageFile(String parentElement, byte[] imageBytes) throws Exception
    {
        ArrayUtil.isNotEmpty(imageBytes);
        int imageFormat = ImageDataReader.detectFormat(imageBytes);
        String extension = ImageFormats.getExtension(imageFormat);
        // The count is incremented before the name is built, so the first stored picture is image1
        // and the third image3, each with the extension detected from its bytes.
        writerContext.setShapeCount(writerContext.getShapeCount() + 1);
        String pictureName = StringUtils2.format("Pictures/image{0}.{1}", writerContext.getShapeCount(), extension);
        PackageEntry pictureEntry = new PackageEntry(pictureName);
        writerContext.getPackage().getParts().add(pictureEntry);
        pictureEntry.getStream().write(imageBytes, 0, imageBytes.length);

        String extensionMediaType = ImageFormats.getMediaType(imageFormat);
        PartEntry partEntry = new PartEntry(extensionMediaType, pictureName);
        writerContext.getPartEntries().add(partEntry);
        writeImageElement(parentElement, pictureName);
    }

    private void writeImageElement(String parentElement, String pictureName)
    {
        XmlWriter2 xmlWriter = writerContext.getXmlWriter();
        // For a list-level image the attributes go onto the element already open; any other parent
        // gets its own self-closed element, and a background image is also stretched.
        if ("text:list-level-style-image".equals(parentElement))
        {
            xmlWriter.writeAttribute("xlink:href", pictureName);
            xmlWriter.writeAttribute("xlink:type", "simple");
            xmlWriter.writeAttribute("xlink:show", "embed");
            xmlWriter.writeAttribute("xlink:actuate", "onLoad");
        }
        else
        {
            xmlWriter.writeStartElement(parentElement);
            xmlWriter.appendAttribute("xlink:href", pictureName);
            xmlWriter.appendAttribute("xlink:type", "simple");
            xmlWriter.appendAttribute("xlink:show", "embed");
            xmlWriter.appendAttribute("xlink:actuate", "onLoad");
            if ("style:background-image".equals(parentElement))
                xmlWriter.appendAttribute("style:repeat", "stretch");
            xmlWriter.appendRaw("/>");
        }
    }
}
