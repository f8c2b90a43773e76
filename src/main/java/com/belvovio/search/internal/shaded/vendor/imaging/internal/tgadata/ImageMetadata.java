/*
 * Holds a TGA-style image's id, color map bytes and image data bytes. Each of the three fields is
 * guarded by its own lock object, so reading or writing one field never waits on another. The id
 * is kept as a PaddedString and can be set or read either as text or as raw bytes. Equality and
 * hashing compare contents byte by byte, and copy() builds a separate instance by cloning both
 * arrays.
 */
package com.belvovio.search.internal.shaded.vendor.imaging.internal.tgadata;

import com.belvovio.search.internal.shaded.vendor.imaging.internal.bytes.ByteArrays;
import com.belvovio.search.internal.c.a.i.internal.arrays.ByteParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.core.media.imaging.internal.tgatext.PaddedString;

public class ImageMetadata implements DeepCloneable {
    /**
     * There is one lock per field. Methods that touch several fields, such as hashCode or copy,
     * take these locks one after another rather than all at once.
     */
    private final Object idLock = new Object();
    private final Object colorMapLock = new Object();
    private final Object imageDataLock = new Object();
    private byte[] colorMap;
    private byte[] imageData;
    private PaddedString id;

    public ImageMetadata() {
    }

    /**
     * Both arrays are stored as given, not cloned, so later changes the caller makes to them show
     * through here. The id goes through setId and its 255 cap.
     */
    public ImageMetadata(String id, byte[] colorMap, byte[] imageData) {
        setId(id);
        this.colorMap = colorMap;
        this.imageData = imageData;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object. Use copy() to get a
     * separate set of bytes.
     */
    public final byte[] getColorMap() {
        synchronized (colorMapLock) {
            return colorMap;
        }
    }

    public final void setColorMap(byte[] colorMap) {
        synchronized (colorMapLock) {
            this.colorMap = colorMap;
        }
    }

    public final byte[] getImageData() {
        synchronized (imageDataLock) {
            return imageData;
        }
    }

    public final void setImageData(byte[] imageData) {
        synchronized (imageDataLock) {
            this.imageData = imageData;
        }
    }

    public final String getId() {
        synchronized (idLock) {
            return id == null ? null : id.toString();
        }
    }

    public final void setId(String id) {
        synchronized (idLock) {
            if (id == null) {
                this.id = null;
            } else {
                // the id field holds at most 255 characters
                this.id = new PaddedString(id, MathUtil.min(255, id.length()));
            }
        }
    }

    public final byte[] getIdBytes() {
        synchronized (idLock) {
            return id == null ? null : id.toBytes();
        }
    }

    public final void setIdBytes(byte[] bytes) {
        synchronized (idLock) {
            if (bytes == null) {
                id = null;
            } else {
                id = new PaddedString(bytes);
            }
        }
    }

    /**
     * Returns false both when no id is set and when the PaddedString reports that it is not
     * terminated.
     */
    public final boolean hasId() {
        synchronized (idLock) {
            return id == null ? false : id.isTerminated();
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ImageMetadata && contentEquals((ImageMetadata) o));
    }

    /**
     * Reads the other instance's fields directly, without taking its locks. The other instance
     * must be non-null, which equals guarantees through its instanceof test.
     */
    public final boolean contentEquals(ImageMetadata other) {
        return PaddedString.equalsNullable(id, other.id)
                && ByteArrays.areEqual(colorMap, other.colorMap)
                && ByteArrays.areEqual(imageData, other.imageData);
    }

    @Override
    public int hashCode() {
        // Starts at 17, then for the id and for every byte of each present array multiplies by 23
        // and adds. With no id, color map {1} and no image data, the result is 17*23 = 391 plus
        // ByteParser.toInt(1). Null parts add nothing, so a null array hashes the same as an empty
        // one.
        int hash = 17;
        synchronized (idLock) {
            if (id != null) {
                hash *= 23;
                hash += id.hashCode();
            }
        }
        synchronized (colorMapLock) {
            if (colorMap != null) {
                for (byte b : colorMap) {
                    hash *= 23;
                    hash += ByteParser.toInt(b);
                }
            }
        }
        synchronized (imageDataLock) {
            if (imageData != null) {
                for (byte b : imageData) {
                    hash *= 23;
                    hash += ByteParser.toInt(b);
                }
            }
        }
        return hash;
    }

    public final ImageMetadata copy() {
        // The id is rebuilt from its toString() text and passed through the constructor's setId,
        // so its 255 cap applies again.
        String idCopy;
        synchronized (idLock) {
            idCopy = id == null ? null : id.toString();
        }
        byte[] colorMapCopy;
        synchronized (colorMapLock) {
            colorMapCopy = colorMap == null ? null : colorMap.clone();
        }
        byte[] imageDataCopy;
        synchronized (imageDataLock) {
            imageDataCopy = imageData == null ? null : imageData.clone();
        }
        return new ImageMetadata(idCopy, colorMapCopy, imageDataCopy);
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
