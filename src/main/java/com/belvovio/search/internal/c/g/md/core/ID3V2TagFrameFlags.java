/*
 * Decodes the two flag bytes of an ID3 v2 frame header into named booleans, choosing the bit
 * positions by tag version, and keeps the raw bytes for writing back. Every setter is private and
 * is called only from the constructor, so an instance does not change after it is built.
 * ID3V2TagFrame.setFlags reads the raw bytes through the package-private getters, while equals and
 * hashCode look only at the version and those two bytes.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ByteHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.IntegerHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ObjectHelper;

/**
 * Represents flags relating to the generic frame.
 */
public final class ID3V2TagFrameFlags
{
    /**
     * Used only by equals and hashCode; the booleans are decoded once in the constructor and are
     * not re-read from this value.
     */
    private final int tagVersion;
    
    private boolean tagAlterPreservation;
    
    public final boolean getTagAlterPreservation()
    {
        return tagAlterPreservation;
    }
    
    private void setTagAlterPreservation(boolean tagAlterPreservation)
    {
        this.tagAlterPreservation = tagAlterPreservation;
    }
    
    private boolean fileAlterPreservation;
    
    public final boolean getFileAlterPreservation()
    {
        return fileAlterPreservation;
    }
    
    private void setFileAlterPreservation(boolean fileAlterPreservation)
    {
        this.fileAlterPreservation = fileAlterPreservation;
    }
    
    private boolean readOnly;
    
    public final boolean getReadOnly()
    {
        return readOnly;
    }
    
    private void setReadOnly(boolean value)
    {
        readOnly = value;
    }
    
    private boolean compression;
    
    public final boolean getCompression()
    {
        return compression;
    }
    
    private void setCompression(boolean compression)
    {
        this.compression = compression;
    }
    
    private boolean encryption;
    
    public final boolean getEncryption()
    {
        return encryption;
    }
    
    private void setEncryption(boolean encryption)
    {
        this.encryption = encryption;
    }
    
    private boolean groupingIdentity;
    
    public final boolean getGroupingIdentity()
    {
        return groupingIdentity;
    }
    
    private void setGroupingIdentity(boolean groupingIdentity)
    {
        this.groupingIdentity = groupingIdentity;
    }
    
    private boolean unsynchronisation;
    
    public final boolean getUnsynchronisation()
    {
        return unsynchronisation;
    }
    
    private void setUnsynchronisation(boolean unsynchronisation)
    {
        this.unsynchronisation = unsynchronisation;
    }
    
    private boolean dataLengthIndicator;
    
    public final boolean getDataLengthIndicator()
    {
        return dataLengthIndicator;
    }
    
    private void setDataLengthIndicator(boolean dataLengthIndicator)
    {
        this.dataLengthIndicator = dataLengthIndicator;
    }
    
    /**
     * Raw first flag byte, stored as given for every version so that it can be written back even
     * when no booleans were decoded.
     */
    private byte statusFlags;
    
    final byte getStatusFlags()
    {
        return statusFlags;
    }
    
    private void setStatusFlags(byte statusFlags)
    {
        this.statusFlags = statusFlags;
    }
    
    private byte formatFlags;
    
    final byte getFormatFlags()
    {
        return formatFlags;
    }
    
    private void setFormatFlags(byte formatFlags)
    {
        this.formatFlags = formatFlags;
    }
    
    /**
     * originalFlags must hold at least two bytes: index 0 is the status byte and index 1 the
     * format byte. For a version other than 3 or 4 no booleans are decoded, all of them stay
     * false, and streamHelper is not used.
     */
    ID3V2TagFrameFlags(byte[] originalFlags, int tagVersion, StreamHelper streamHelper)
    {
        this.tagVersion = tagVersion;
        this.setStatusFlags(originalFlags[0]);
        this.setFormatFlags(originalFlags[1]);
        if (tagVersion == 3)
        {
            // Version 3 decodes three status flags and three format flags; unsynchronisation and
            // dataLengthIndicator are not read in this branch and stay false.
            this.setTagAlterPreservation(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getStatusFlags()), 6), (byte) 8));
            this.setFileAlterPreservation(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getStatusFlags()), 6), (byte) 7));
            this.setReadOnly(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getStatusFlags()), 6), (byte) 6));
            this.setCompression(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getFormatFlags()), 6), (byte) 8));
            this.setEncryption(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getFormatFlags()), 6), (byte) 7));
            this.setGroupingIdentity(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getFormatFlags()), 6), (byte) 6));
        }
        else if (tagVersion == 4)
        {
            // Version 4 passes different position arguments for the same flags, for example
            // compression is read at 8 in version 3 but at 4 here. It also decodes
            // unsynchronisation and dataLengthIndicator from the format byte.
            this.setTagAlterPreservation(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getStatusFlags()), 6), (byte) 7));
            this.setFileAlterPreservation(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getStatusFlags()), 6), (byte) 6));
            this.setReadOnly(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getStatusFlags()), 6), (byte) 5));
            this.setGroupingIdentity(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getFormatFlags()), 6), (byte) 7));
            this.setCompression(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getFormatFlags()), 6), (byte) 4));
            this.setEncryption(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getFormatFlags()), 6), (byte) 3));
            this.setUnsynchronisation(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getFormatFlags()), 6), (byte) 2));
            this.setDataLengthIndicator(streamHelper.isBitSet(TypeHelper.castTo(Byte.valueOf(this.getFormatFlags()), 6), (byte) 1));
        }
    }
    
    public final boolean equals(ID3V2TagFrameFlags other)
    {
        if (other == null)
        {
            return false;
        }
        
        if (ObjectHelper.referenceEquals(this, other))
        {
            return true;
        }
        
        // Compares the inputs the booleans were derived from rather than the booleans themselves.
        // Two instances built from the same version and bytes are therefore equal, while flags
        // with the same bytes but versions 3 and 4 are not.
        return (this.tagVersion == other.tagVersion)
                && TypeHelper.unboxTo(Byte.valueOf(this.getStatusFlags()), 6) == TypeHelper.unboxTo(Byte.valueOf(other.getStatusFlags()), 6)
                && TypeHelper.unboxTo(Byte.valueOf(this.getFormatFlags()), 6) == TypeHelper.unboxTo(Byte.valueOf(other.getFormatFlags()), 6);
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // Delegates to the typed overload, which returns false for null.
        return equals(TypeHelper.asType(obj, ID3V2TagFrameFlags.class));
    }
    
    @Override
    public int hashCode()
    {
        // Mixes the same three values that equals compares, using the multiplier 397, so flags
        // that are equal always hash alike.
        return (((IntegerHelper.getHashCode(this.tagVersion) * 397) ^ ByteHelper.getHashCode(this.getStatusFlags())) * 397) ^ ByteHelper.getHashCode(this.getFormatFlags());
    }
}
