/*
 * Holds the group-code tags shared by drawable entities and writes them as the common AcDbEntity
 * part of a DXF record. The constructor creates each tag with its group code and default,
 * registers it under AcDbEntity, then sets type 0. Getters unwrap the tag values, falling back to
 * defaults for the colour and code-8 tags. Subclasses supply writeBody, and writeEntity writes
 * that body followed by a writeEntity call on each child in subEntities.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.internal.db.Defaults;
import com.belvovio.search.internal.imaging.internal.db.EntityKind;
import com.belvovio.search.internal.c.a.i.internal.dxfwriter.DxfWriter;
import com.belvovio.search.internal.imaging.internal.arrays.GroupCode;
import com.belvovio.search.internal.c.a.i.internal.arrays.Optional;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.tags.BinaryValue;
import com.belvovio.search.internal.imaging.internal.tags.Cell;
import com.belvovio.search.internal.imaging.internal.tags.Column;
import com.belvovio.search.internal.imaging.internal.tags.DwgInt32;
import com.belvovio.search.internal.imaging.internal.tags.DwgString;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.system.Disposable;
import com.belvovio.search.internal.imaging.system.EnumHelper;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

public abstract class Entity extends NamedObject implements EntityNode {
    public final int getType() {
        return this.type;
    }

    /**
     * Keeps typeName and type in step: typeName gets the EntityKind name for the number, which
     * writeEntityData writes as code 0 when no entity name is passed.
     */
    public final void setType(int type) {
        typeName.setValue(EnumHelper.toString(EntityKind.class, type));this.type = type;
    }

    // Falls back to the tag's default when no colour has been set.
    public final int getColorIndex() {
        // Unset, this yields the constructor default 256; after setColorIndex(1) it yields 1.
        return !this.colorIndex.isSet() ? this.colorIndex.getDefaultValue().shortValue() : this.colorIndex.getValue().shortValue();
    }

    public final void setColorIndex(int colorIndex) {
        // The cast keeps only the low 16 bits, so 70000 is stored as 4464.
        this.colorIndex.setValue((short)colorIndex);
    }

    public final boolean hasColorIndex() {
        return this.colorIndex.isSet();
    }

    public final String getHandleOwner(){
        return this.handleOwner.getValue();
    }

    public final String getLayerHandle(){
        return this.layerHandle.getValue();
    }

    public final Optional<Integer> getColorOverride() {
        // An unset code-420 tag gives an empty Optional rather than 0; writeEntityData substitutes
        // 0 when writing.
        return this.colorOverride.isSet() ? new Optional<Integer>(Integer.valueOf(this.colorOverride.getValue().intValue())) : new Optional<Integer>();
    }

    @Override
    public final String getHandle(){
        // While the code-8 tag is unset, this returns its constructor default "0".
        return !this.handle.isSet() ? this.handle.getDefaultValue() : this.handle.getValue();
    }

    @Override
    public final void setHandle(String handle){
         this.handle.setValue(handle);
    }

    public final double getLinetypeScale(){
        return this.linetypeScale.getValue().doubleValue();
    }

    public final String getLinetypeName(){
        return this.linetypeName.getValue();
    }

    @Override
    public final void setLinetypeName(String linetypeName){
        this.linetypeName.setValue(linetypeName);
    }

    public final short getLineWeight(){
        return this.lineWeight.getValue().shortValue();
    }

    public final String getPlotStyleName(){
        return this.plotStyleName.getValue();
    }

    public final String getMaterialHandle(){
        return this.materialHandle.getValue();
    }

    public final int getTransparency(){
        return this.transparency.getValue().intValue();
    }

    public final byte[] getExtraData(){
        return this.extraData.getBytes();
    }

    public final short getShadowMode(){
        return this.shadowMode.getValue().shortValue();
    }

    public final int getHasShadow(){
        return this.hasShadow.getValue().shortValue();
    }

    public final int getVisualStyle(){
        return this.visualStyle.getValue().intValue();
    }

    /**
     * Each tag is built from its group code and, where given, a default value: 256 for colour, 1.0
     * for linetype scale, 0 for codes 60 and 67, and the shared default name for codes 6 and 347.
     */
    public Entity() {
        this.hasShadow = new Column(67, 1, (short)0);
        this.handle = new DwgString(8, 0, "0");
        this.linetypeName = new DwgString(6, 1, Defaults.defaultName());
        this.plotStyleName = new DwgString(347, 1, Defaults.defaultName());
        this.colorIndex = new Column(62, 1, (short)256);
        this.lineWeight = new Column(370);
        this.linetypeScale = new Cell(48, 1, 1.0D);
        this.spaceFlag = new Column(60, 1, (short)0);
        this.transparency = new DwgInt32(92, 1);
        this.extraData = new BinaryValue(310,1);
        // extraData begins with zero bytes, so writeEntityData skips code 310 until bytes are set.
        this.extraData.setBytes(new byte[0]);
        this.handleOwner = new DwgString(410,1);
        this.colorOverride = new DwgInt32(420,1);
        this.layerHandle = new DwgString(430,1);
        this.visualStyle = new DwgInt32(440,1);
        this.materialHandle = new DwgString(390,1);
        this.shadowMode = new Column(284,1);
        this.shadowDisplay = new DwgInt32(160,1);
        this.visualStyleHandle = new DwgString(348,1);
        // writeEntityData looks up the code-6 tag through tagGroups under AcDbEntity, and its
        // IfSet calls receive tagGroups with that same group name, so these registrations must
        // stay under this exact name.
        this.addTag("AcDbEntity", this.visualStyleHandle);
        this.addTag("AcDbEntity", this.shadowDisplay);
        this.addTag("AcDbEntity", this.hasShadow);
        this.addTag("AcDbEntity", this.handle);
        this.addTag("AcDbEntity", this.linetypeName);
        this.addTag("AcDbEntity", this.plotStyleName);
        this.addTag("AcDbEntity", this.colorIndex);
        this.addTag("AcDbEntity", this.lineWeight);
        this.addTag("AcDbEntity", this.linetypeScale);
        this.addTag("AcDbEntity", this.spaceFlag);
        this.addTag("AcDbEntity", this.transparency);
        this.addTag("AcDbEntity", this.handleOwner);
        this.addTag("AcDbEntity", this.colorOverride);
        this.addTag("AcDbEntity", this.layerHandle);
        this.addTag("AcDbEntity", this.visualStyle);
        this.addTag("AcDbEntity", this.materialHandle);
        this.addTag("AcDbEntity", this.shadowMode);
        // Type 0 gives typeName the EntityKind name for 0 until a subclass calls setType.
        this.subEntities = new ObjectList<EntityNode>();this.setType(0);
        
    }

    private ObjectList<EntityNode> subEntities;

    private Column colorIndex;
    private DwgString layerHandle;
    private DwgInt32 colorOverride;
    private DwgString handle;
    private Cell linetypeScale;
    private DwgString linetypeName;
    private Column lineWeight;
    private DwgString plotStyleName;
    private DwgString materialHandle;
    private DwgInt32 transparency;
    private BinaryValue extraData;
    private Column shadowMode;
    private Column hasShadow;
    private DwgInt32 visualStyle;
    private Column spaceFlag;
    private final DwgString handleOwner;
    private DwgInt32 shadowDisplay;
    private DwgString visualStyleHandle;
    private int type;

    public short getSpaceFlag() {
        return this.spaceFlag.getValue().shortValue();
    }

    /**
     * An empty name and a false flag mean code 0 carries the EntityKind name of getType(), and
     * codes 92 and 310 are included.
     */
    protected final void writeEntityData(DxfWriter writer, WrappedStream stream) {
        this.writeEntityData(writer, stream, "", false);
    }

    // Writes the common AcDbEntity group codes; codes 92 and 310 are left out when skipExtraData is set.
    public final void writeEntityData(DxfWriter writer,WrappedStream stream,String entityName,boolean skipExtraData) {
        // A null or empty entityName falls back to the EntityKind name of the current type; any
        // other name is written as given.
        writer.writeString(stream, "0", StringHelper.isNullOrEmpty(entityName) ? EnumHelper.toString(EntityKind.class, this.getType()) : entityName);
        writer.writeString(stream, GroupCode.format(5), this.getObjectHandle());
        writer.writeExtensionData(this.getExtensionData(), "", stream);
        // The code-330 tag from NamedObject follows the extension data and comes before the 100
        // AcDbEntity marker.
        writer.writeEntry(stream, this.getHandleBValue());
        writer.writeVersionedString(stream, "100", "AcDbEntity", 3);
        writer.writeIntIfSet(this.tagGroups, stream, 67, this.getHasShadow(), "AcDbEntity");
        writer.writeStringIfSet(this.tagGroups, stream, 410, this.getHandleOwner(), "AcDbEntity");
        // Code 8 is written unconditionally, using the "0" default when unset.
        writer.writeString(stream, GroupCode.format(8), this.getHandle());
        // Code 6 is written only when the linetype name differs from the shared default name, so
        // the default value is never emitted.
        if (!StringHelper.areEqual(this.getLinetypeName(), Defaults.defaultName())) {
            writer.writeEntry(stream, this.tagGroups.get_Item("AcDbEntity").getTag(6));
        }

        writer.writeIntIfSet(this.tagGroups, stream, 160, this.shadowDisplay.getValue().intValue(), "AcDbEntity");
        writer.writeStringIfSet(this.tagGroups, stream, 347, this.getPlotStyleName(), "AcDbEntity");
        // Code 62 is written only when the colour tag reports isSet; the fallback 256 alone is
        // never written.
        if (this.hasColorIndex()) {
            writer.writeInt(stream, GroupCode.format(62), this.getColorIndex());
        }

        if (!skipExtraData) {
            writer.writeIntIfSet(this.tagGroups, stream, 92, this.getTransparency(), "AcDbEntity");
            // Code 310 is written only for a non-empty byte array.
            if (this.getExtraData().length > 0) {
                writer.writeBytes(this.getExtraData(), stream);
            }
        }

        // The empty Optional becomes 0 here only as the value argument; whether code 420 is
        // written is left to writeIntIfSet.
        writer.writeIntIfSet(this.tagGroups, stream, 420, ((Integer)this.getColorOverride().getValueOrDefault(Integer.valueOf(0))).intValue(), "AcDbEntity");
        writer.writeIntIfSet(this.tagGroups, stream, 440, this.getVisualStyle(), "AcDbEntity");
        writer.writeShortIfSet(this.tagGroups, stream, 60, this.getSpaceFlag(), "AcDbEntity");
        writer.writeStringIfSet(this.tagGroups, stream, 430, this.getLayerHandle(), "AcDbEntity");
        writer.writeDoubleIfSet(this.tagGroups, stream, 48, this.getLinetypeScale(), "AcDbEntity");
        writer.writeStringIfSet(this.tagGroups, stream, 348, this.visualStyleHandle.getValue(), "AcDbEntity");
        writer.writeShortIfSet(this.tagGroups, stream, 370, this.getLineWeight(), "AcDbEntity");
        writer.writeStringIfSet(this.tagGroups, stream, 390, this.getMaterialHandle(), "AcDbEntity");
        writer.writeShortIfSet(this.tagGroups, stream, 284, this.getShadowMode(), "AcDbEntity");
    }

    /**
     * Subclasses write their own record here; writeEntity calls it before any children.
     */
    public abstract void writeBody(DxfWriter writer,WrappedStream stream);

    // Writes this entity, then each of its child entities.
    @Override
    public final void writeEntity(DxfWriter writer, WrappedStream stream) {
        this.writeBody(writer, stream);
        // Children are written in list order after the parent's body, each through its own
        // writeEntity.
        Iterator iterator = this.subEntities.iterator();
        try {
            while(iterator.hasNext()) {
                EntityNode child = (EntityNode)iterator.next();
                child.writeEntity(writer, stream);
            }
        } finally {
            // The finally block disposes the iterator when it implements Disposable, even if a
            // child's write throws.
            if(TypeUtils.isInstance(iterator, Disposable.class)) {
                Disposable disposable = (Disposable)iterator;
                disposable.dispose();
            }

        }

    }
}
