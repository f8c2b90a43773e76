/*
 * Exposes the BMP header of an image stream as a metadata package that is built only when it is
 * first requested. The constructor registers a lazy entry under the "BmpHeader" key, and
 * getBmpHeader reads that entry. Its delegate calls loadBmpHeader, which takes the header from the
 * image holder and converts it with BmpHeaderConverter. The format overrides report BMP, the
 * image/bmp MIME type and little-endian byte order.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.imaging.errors.ImageException;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.imaging.ff.bmp.BmpHeader;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.imaging.ff.bmp.BmpImage;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.system.io.Stream;

public class BmpRootPackage extends ImageRootPackage {
    BmpRootPackage(Stream stream) {
        super(stream);
        // The anonymous delegate's invoke only forwards to loadBmpHeader, so no header parsing
        // happens during construction.
        setLazyValue("BmpHeader", new LazyPackageDelegate() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Image.BmpRootPackage.LoadHeader()";
            }

            public MetadataPackage loadHeader() {
                return loadBmpHeader();
            }

            @Override
            public Object invoke() {
                return loadHeader();
            }
        }, true);
    }

    // region Properties
    public final BmpHeaderPackage getBmpHeader() {
        // The first call runs loadBmpHeader, so load failures surface here as
        // BelvoVioMetadataException.
        return getValue2("BmpHeader").toClass(BmpHeaderPackage.class);
    }

    // endregion
    // region Overrides
    @Override
    FileFormat getFileFormat() {
        return FileFormat.Bmp;
    }

    @Override
    String getMimeType() {
        return "image/bmp";
    }

    @Override
    ByteOrder getByteOrder() {
        return ByteOrder.LittleEndian;
    }

    // endregion
    // region Private methods
    private BmpHeaderPackage loadBmpHeader() {
        try {
            BmpHeader header = ((BmpImage) getImageHolder().getInstance())
                    .getBmpHeader();
            return new BmpHeaderConverter().convert(header);
        } catch (ImageException e) {
            // When an ImageException has an inner exception, its message is used in preference to
            // the outer one; any other runtime failure is replaced by a fixed message, and its
            // original text is dropped.
            if (e.getInnerException() != null)
                throw new BelvoVioMetadataException(e.getInnerException().getMessage());
            else
                throw new BelvoVioMetadataException(e.getMessage());
        }
        catch (RuntimeException e) {
            throw new BelvoVioMetadataException("Could not load the BMP image");
        }
    }

    // endregion
}
