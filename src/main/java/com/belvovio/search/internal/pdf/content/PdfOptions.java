/*
 * Collects the settings for writing a PDF, with defaults given in the field initializers: version,
 * compression, image quality, PDF/A compliance level, encryption, outlines and more. validate
 * checks option combinations that cannot be used together and throws InvalidArgumentException at
 * the first conflict. isPdfA derives the PDF/A flag from the compliance level, and
 * DocumentContext.isPdfA reads it from there.
 */
package com.belvovio.search.internal.pdf.content;

import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.core.api.imaging.internal.info.DataUtils;
import com.belvovio.search.internal.core.api.imaging.internal.render.StreamFilter;

public class PdfOptions {

    /**
     * Null means no encryption; both hasEncryption and validate test for this.
     */
    private Encryption encryption;

    private int versionMajor;

    private int versionMinor;

    private int pageMode;

    private int textCompression = 3;

    private int imageCompression = 0;

    /**
     * Defaults to 95; setImageQuality keeps it within 0..100, inclusive at both ends.
     */
    private int imageQuality = 95;

    private boolean linearized;

    /**
     * A level of 0 leaves PDF/A off; isPdfA treats only levels 1 and 2 as PDF/A.
     */
    private int complianceLevel = 0;

    private boolean optimized;

    /**
     * getOutlines returns this instance itself, so callers add outline entries to it directly
     * rather than replacing it.
     */
    private OutlineCollection outlines = new OutlineCollection();

    private final ObjectRegistry objects = new ObjectRegistry();

    private int flags = 2;

    private Color2 colorMode = Color2.DEFAULT;

    private boolean embedFonts = false;

    private long tokenSize = 8;

    /**
     * The PDF/A checks run before the encryption checks. With PDF/A on and encryption set, the
     * PDF/A conflict is reported even if the passwords are also invalid.
     */
    public void validate() {
        if (isPdfA()) {
            if (hasEncryption())
                throw new InvalidArgumentException("You have requested both PDF/A compliance and PDF encryption but these options cannot be used together.");
            if (textCompression == 2)
                throw new InvalidArgumentException("LZW text compression algorithm does not conforms with PDF/A standard.");
            if (imageCompression == 4 || imageCompression == 5)
                throw new InvalidArgumentException("LZW image compression algorithms does not conforms with PDF/A standard.");
        }
        if (encryption != null) {
            // Fails when neither password passes isNotEmpty. This check runs before the equality
            // test, so a pair that fails both checks gets this message.
            if (!DataUtils.isNotEmpty(encryption.getUserPassword()) && !DataUtils.isNotEmpty(encryption.getOwnerPassword()))
                throw new InvalidArgumentException("You have requested PDF encryption, but not specified either a user password or an owner password.");
            if (StringHelper.areEqual(encryption.getUserPassword(), encryption.getOwnerPassword()))
                throw new InvalidArgumentException("The PDF user password and owner password cannot be the same. Please enter different passwords.");
        }
    }

    public int getVersionMajor() {
        return versionMajor;
    }

    public void setVersionMajor(int versionMajor) {
        this.versionMajor = versionMajor;
    }

    public int getVersionMinor() {
        return versionMinor;
    }

    public void setVersionMinor(int versionMinor) {
        this.versionMinor = versionMinor;
    }

    public int getPageMode() {
        return pageMode;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public int getTextCompression() {
        return textCompression;
    }

    public int getImageCompression() {
        return imageCompression;
    }

    public void setImageCompression(int imageCompression) {
        this.imageCompression = imageCompression;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(int imageQuality) {
        // Both 0 and 100 are accepted, and a rejected value leaves the previous quality unchanged.
        if (imageQuality < 0 || imageQuality > 100)
            throw new InvalidArgumentException("value");
        this.imageQuality = imageQuality;
    }

    public boolean isLinearized() {
        return linearized;
    }

    public int getComplianceLevel() {
        return complianceLevel;
    }

    public void setComplianceLevel(int complianceLevel) {
        this.complianceLevel = complianceLevel;
    }

    public OutlineCollection getOutlines() {
        return outlines;
    }

    public boolean isPdfA() {
        // Levels 1 and 2 are PDF/A; 0 and any other value are not.
        switch (complianceLevel) {
            case 1:
            case 2:
                return true;
        }
        return false;
    }

    public Encryption getEncryption() {
        return encryption;
    }

    boolean hasEncryption() {
        return encryption != null;
    }

    public Color2 getColorMode() {
        return colorMode;
    }

    public boolean isEmbedFonts() {
        return embedFonts;
    }

    public boolean isOptimized() {
        return optimized;
    }

    public ObjectRegistry getObjects() {
        return objects;
    }

    public int getFlags() {
        return flags;
    }

    private StreamFilter filter;

    public StreamFilter getFilter() {
        return filter;
    }

    public long getTokenSize() {
        return tokenSize;
    }
}
