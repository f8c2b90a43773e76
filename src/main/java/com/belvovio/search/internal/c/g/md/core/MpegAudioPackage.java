package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 * {@code MPEG audio metadata}.
 */
public final class MpegAudioPackage extends CustomPackage {
    /**
     * Initializes a new instance of the {@link MpegAudioPackage} class.
     */
    public MpegAudioPackage() {
        super(MetadataType.MpegAudio);
    }

    /**
     * Gets the version of audio stream.
     */
    public MpegAudioVersion getMpegAudioVersion() {
        // When no value is stored, defaults to Mpeg25 (raw 0). A stored raw value of 1 has no
        // constant, so this returns null.
        return MpegAudioVersion.getByRawValue(getValue("MpegAudioVersion").toClassOrDefault((int)MpegAudioVersion.Mpeg25.getRawValue()));
    }

    /**
     * Sets the version of audio stream.
     *
     * @param audioVersion The audio version.
     */
    final void setMpegAudioVersion(final MpegAudioVersion audioVersion) {
        // Stored as the raw int, not the enum, so the descriptor's enum interpreter can map it
        // back. A null argument throws NullPointerException.
        setValue("MpegAudioVersion", (int)audioVersion.getRawValue());
    }

    /**
     * Gets the layer number.
     */
    public int getLayer() {
        // -1 means unset; the 2-bit field otherwise gives 0..3.
        return getValue("Layer").toClassOrDefault(-1);
    }

    /**
     * Sets the layer number.
     *
     * @param layer Layer number, 2 bits.
     */
    final void setLayer(final int layer) {
        setValue("Layer", layer);
    }

    /**
     * Gets a value indicating whether this instance is protected.
     */
    public boolean isProtected() {
        // Backed by the key "HasCrc", not "Protected"; setProtected must write the same key.
        return getValue("HasCrc").toClassOrDefault(false);
    }

    /**
     * Sets a value indicating whether this instance is protected.
     *
     * @param protection if set to {@code true} applies the protection.
     */
    final void setProtected(final boolean protection) {
        setValue("HasCrc", protection);
    }

    /**
     * Gets the header position.
     */
    public long getHeaderPosition() {
        // -1L means no header position was recorded.
        return getValue("HeaderPosition").toClassOrDefault(-1L);
    }

    /**
     * Sets the header position.
     *
     * @param headerPosition Header position in original file.
     */
    final void setHeaderPosition(final long headerPosition) {
        setValue("HeaderPosition", headerPosition);
    }

    /**
     * Gets the bitrate of this audio stream.
     */
    public int getBitrate() {
        // -1 means unset. The setter takes the 4-bit header field, so stored values are 0..15 when
        // callers keep to that.
        return getValue("Bitrate").toClassOrDefault(-1);
    }

    /**
     * Sets the bitrate of this audio stream.
     *
     * @param bitRate Bitrate, 4 bits.
     */
    final void setBitrate(final int bitRate) {
        setValue("Bitrate", bitRate);
    }

    /**
     * Gets the sampling frequency.
     */
    public int getFrequency() {
        // -1 means unset; the 2-bit field gives 0..3.
        return getValue("Frequency").toClassOrDefault(-1);
    }

    /**
     * Sets the sampling frequency.
     *
     * @param sampFrq Sampling frequency, 2 bits.
     */
    final void setFrequency(final int sampFrq) {
        setValue("Frequency", sampFrq);
    }

    /**
     * Gets padding byte, padding bit.
     */
    public int getPaddingBit() {
        // -1 means unset; the 1-bit field gives 0 or 1.
        return getValue("PaddingBit").toClassOrDefault(-1);
    }

    /**
     * Sets padding byte, padding bit.
     *
     * @param padding    Padding byte, 1 bit.
     */
    final void setPaddingBit(final int padding) {
        setValue("PaddingBit", padding);
    }

    /**
     * Gets the private bit.
     */
    public boolean getPrivateBit() {
        return getValue("PrivateBit").toClassOrDefault(false);
    }

    /**
     * Sets the private bit
     *
     * @param privateBit Private bit.
     */
    final void setPrivateBit(final boolean privateBit) {
        setValue("PrivateBit", privateBit);
    }

    /**
     * Gets channel mode, calculated.
     */
    public MpegChannelMode getChannelMode() {
        // Unlike version and emphasis, the default -1 matches no constant, so an unset channel
        // returns null instead of a mode.
        return MpegChannelMode.getByRawValue(getValue("Channel").toClassOrDefault(-1));
    }

    /**
     * Sets channel mode, calculated.
     *
     * @param channel Channel mode.
     */
    final void setChannelMode(final MpegChannelMode channel) {
        setValue("Channel", (int)channel.getRawValue());
    }

    /**
     * Gets a value indicating whether this instance has copyright.
     */
    public boolean getCopyright() {
        return getValue("Copyright").toClassOrDefault(false);
    }

    /**
     * Sets a value indicating whether this instance has copyright.
     *
     * @param copyright if set to {@code true} applies the copyright.
     */
    final void setCopyright(final boolean copyright) {
        setValue("Copyright", copyright);
    }

    /**
     * Gets a value indicating whether this instance is original.
     */
    public boolean isOriginal() {
        return getValue("Original").toClassOrDefault(false);
    }

    /**
     * Sets a value indicating whether this instance is original.
     *
     * @param original if set to {@code true} makes it original.
     */
    final void setOriginal(final boolean original) {
        setValue("Original", original);
    }

    /**
     * Gets the deemphasis.
     */
    public MpegEmphasis getEmphasis() {
        // When no value is stored, defaults to None (raw 0).
        return MpegEmphasis.getByRawValue(getValue("Emphasis").toClassOrDefault((int)MpegEmphasis.None.getRawValue()));
    }

    /**
     * Sets the deemphasis.
     *
     * @param emphasis Deemphasis.
     */
    final void setEmphasis(final MpegEmphasis emphasis) {
        setValue("Emphasis", (int)emphasis.getRawValue());
    }

    /**
     * Gets the mode extension bits.
     */
    public int getModeExtensionBits() {
        // -1 means unset. The value is meaningful only in Joint Stereo mode, per the setter.
        return getValue("ModeExtensionBits").toClassOrDefault(-1);
    }

    /**
     * Sets the mode extension bits.
     *
     * @param modExt Mode extension bits, 2 bits, only for Joint Stereo mode.
     */
    final void setModeExtensionBits(final int modExt) {
        setValue("ModeExtensionBits", modExt);
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList() {
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>() {{   add(new PropertyDescriptor("MpegAudioVersion", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(MpegAudioVersion.class))));     add(new PropertyDescriptor("Channel", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(MpegChannelMode.class))));
            add(new PropertyDescriptor("Emphasis", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(MpegEmphasis.class))));
            add(new PropertyDescriptor("Copyright", MetadataPropertyType.Boolean, PropertyAccessLevels.Read, DublinCoreTags.getLegal().getCopyright()));
            add(new PropertyDescriptor("Bitrate", MetadataPropertyType.Integer, PropertyAccessLevels.Read, DublinCoreTags.getTechnical().getBitrate()));
        }};
    }
}
