/*
 * Adds a lazily loaded Dicom package to the image root package, built from the DICOM image that
 * the image holder parsed. It also fixes the file format, the MIME type and an Unknown byte order.
 */
package com.belvovio.search.internal.c.g.md.core;

public class DicomRootPackage extends ImageRootPackage {

    DicomRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream) {
        super(stream);
        // The loader calls loadDicomPackage() only when the Dicom property value is first
        // requested, for example through getDicomPackage().
        addLazyProperty(
            "Dicom", new LazyPackageLoader() {
                @Override
                public String getDelegateId() {
                    return "BelvoVio.Metadata.Formats.Image.DicomRootPackage.LoadDicomPackage()";
                }

                public MetadataPackage loadPackage() {
                    return loadDicomPackage();
                }

                @Override
                public Object invoke() {
                    return loadPackage();
                }
            }, true);
    }

    public final DicomPackage getDicomPackage() {
        return getValue2("Dicom").toClass(DicomPackage.class);
    }

    @Override
    FileFormat getFileFormat() {
        return FileFormat.Dicom;
    }

    @Override
    String getMimeType() {
        return "application/dicom";
    }

    @Override
    ByteOrder getByteOrder() {
        return ByteOrder.Unknown;
    }

    /**
     * Copies each field of the parsed image into a new DicomPackage, or returns null when cWM()
     * yields no image.
     */
    private DicomPackage loadDicomPackage() {
        try {
            com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.dicom.e dicomImage = ((com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.dicom.d) getImageHolder()
                    .getInstance()).cWM();
            if (dicomImage == null) {
                return null;
            }

            DicomPackage package_ = new DicomPackage();
            package_.setBitsAllocated(dicomImage.getBitsAllocated());
            package_.setBlues(dicomImage.getBlues());
            package_.setGreens(dicomImage.getGreens());
            package_.setReds(dicomImage.getReds());
            package_.setNumberOfFrames(dicomImage.getNumberOfFrames());
            package_.setDicomInfo(dicomImage.cWR().toArray(new String[0]));

            return package_;
        } catch (RuntimeException ex) {
            throw new BelvoVioMetadataException("Could not load the DICOM image");
        }
    }
}
