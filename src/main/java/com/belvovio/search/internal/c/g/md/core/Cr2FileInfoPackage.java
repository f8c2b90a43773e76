/*
 * Holds one file-information record as a string-keyed dictionary inherited from
 * RawDictionaryBasePackage, plus a size kept in a plain field outside that dictionary. Each
 * accessor reads or writes under a key spelled exactly like a Cr2FileInfoIndex constant name, and
 * the descriptor list comes from Cr2FileInfoDescriptorListBuilder. Getters are public and setters
 * package-private, so code outside this package can only read. Apart from getSize and the
 * file-number pair, every getter routes the stored value through the same two calls and every
 * setter through one helper, so all keys follow one read pattern and one write pattern.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2FileInfoPackage extends RawDictionaryBasePackage {

    /**
     * Not stored under any dictionary key, so getNullableValue and setValue never see it; it stays
     * 0 until setSize is called.
     */
    private long size;

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList() {
        return new Cr2FileInfoDescriptorListBuilder().build();
    }


    public final long getSize() {
        return this.size;
    }

    public final void setSize(long value) {
        this.size = value;
    }

    public final int getFileNumberOrShutterCount() {
        // Unlike the other getters, this one narrows the long with a plain cast, which keeps only
        // the low 32 bits: a stored 4294967297 reads back as 1, and 2147483648 reads back as
        // -2147483648.
        return (int) this.getNullableValue("FileNumberOrShutterCount").D(0L).longValue();
    }

    final void setFileNumberOrShutterCount(int value) {
        // The int is widened to long before it is stored, so the sign carries over: -1 is stored
        // as -1L and the getter above returns -1 again.
        this.setValue("FileNumberOrShutterCount", (long) value);
    }

    public final int getBracketMode() {
        // The key string must match the name in Cr2FileInfoIndex character for character; the
        // compiler does not check it, so a typo silently uses a different key.
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("BracketMode").D(0L), 11);
    }

    final void setBracketMode(int value) {
        // Writes pass through c.C with 8 while reads pass through c.z with 11; any change to one
        // side should be made for every key in this class so all properties stay handled alike.
        this.setValue("BracketMode", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getBracketValue() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("BracketValue").D(0L), 11);
    }

    final void setBracketValue(int value) {
        this.setValue("BracketValue", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getBracketShotNumber() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("BracketShotNumber").D(0L), 11);
    }

    final void setBracketShotNumber(int value) {
        this.setValue("BracketShotNumber", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getRawJpgQuality() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("RawJpgQuality").D(0L), 11);
    }

    final void setRawJpgQuality(int value) {
        this.setValue("RawJpgQuality", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getRawJpgSize() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("RawJpgSize").D(0L), 11);
    }

    final void setRawJpgSize(int value) {
        this.setValue("RawJpgSize", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getLongExposureNoiseReduction2() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("LongExposureNoiseReduction2").D(0L), 11);
    }

    final void setLongExposureNoiseReduction2(int value) {
        this.setValue("LongExposureNoiseReduction2", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    /**
     * The index places Unknown2 and Unknown3 between this key and WBBracketValueAB, but no
     * accessors exist for them, nor for Unknown1, Unknown4 or Unknown5.
     */
    public final int getWBBracketMode() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("WBBracketMode").D(0L), 11);
    }

    final void setWBBracketMode(int value) {
        this.setValue("WBBracketMode", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getWBBracketValueAB() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("WBBracketValueAB").D(0L), 11);
    }

    final void setWBBracketValueAB(int value) {
        this.setValue("WBBracketValueAB", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getWBBracketValueGM() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("WBBracketValueGM").D(0L), 11);
    }

    final void setWBBracketValueGM(int value) {
        this.setValue("WBBracketValueGM", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getFilterEffect() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("FilterEffect").D(0L), 11);
    }

    final void setFilterEffect(int value) {
        this.setValue("FilterEffect", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getToningEffect() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("ToningEffect").D(0L), 11);
    }

    final void setToningEffect(int value) {
        this.setValue("ToningEffect", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getMacroMagnification() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("MacroMagnification").D(0L), 11);
    }

    final void setMacroMagnification(int value) {
        this.setValue("MacroMagnification", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getLiveViewShooting() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("LiveViewShooting").D(0L), 11);
    }

    final void setLiveViewShooting(int value) {
        this.setValue("LiveViewShooting", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    /**
     * The upper and lower focus distances are separate keys with separate accessors; nothing here
     * relates or checks one against the other.
     */
    public final int getFocusDistanceUpper() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("FocusDistanceUpper").D(0L), 11);
    }

    final void setFocusDistanceUpper(int value) {
        this.setValue("FocusDistanceUpper", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getFocusDistanceLower() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("FocusDistanceLower").D(0L), 11);
    }

    final void setFocusDistanceLower(int value) {
        this.setValue("FocusDistanceLower", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getShutterMode() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("ShutterMode").D(0L), 11);
    }

    final void setShutterMode(int value) {
        this.setValue("ShutterMode", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getFlashExposureLock() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("FlashExposureLock").D(0L), 11);
    }

    final void setFlashExposureLock(int value) {
        this.setValue("FlashExposureLock", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    /**
     * The index numbers this key 61, far from the rest, but here it is read and written exactly
     * like every other int property.
     */
    public final int getRFLensType() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("RFLensType").D(0L), 11);
    }

    final void setRFLensType(int value) {
        this.setValue("RFLensType", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

}
