/*
 * Describes text runs: a default run style, a list of layout blocks, a list of run lengths and an
 * IsJoinable flag. The data constructor rebuilds the style and the block list from stored entries.
 * The default constructor creates one block with a run length of 5 and IsJoinable set to 1.
 * Changes in the style or the block list are re-raised as changes of this object, and toDictionary
 * writes the four entries from the live fields rather than returning the stored data.
 */
package com.belvovio.search.internal.layout;

import com.belvovio.search.internal.core.api.imaging.internal.arrays.EventArgs;
import com.belvovio.search.internal.core.api.imaging.internal.handlers.OwnerEventHandler;
import com.belvovio.search.internal.pdf.internal.serialization.GenericList;
import com.belvovio.search.internal.pdf.internal.serialization.PdfObject;
import com.belvovio.search.internal.pdf.internal.serialization.PdfObjectWriter;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.ObjectList;

public class RunData extends PdfObject
{
    private final GenericList<LayoutBlock> runList;
    private final StyleSheet defaultRunData;

    public final StyleSheet getDefaultRunData()
    {
        return defaultRunData;
    }

    public final GenericList<LayoutBlock> getRunArray()
    {
        return runList;
    }

    /**
     * Assigns into the existing runList instead of replacing it, so the listener bound in the
     * constructor stays attached. It then stores the given list's object form under "RunArray".
     */
    public final void setRunArray(GenericList<LayoutBlock> value)
    {
        runList.assign(value);
        this.setValue("RunArray", value.toObjectList());
    }

    public final ObjectList<Integer> getRunLengthArray()
    {
        // Converts the stored "RunLengthArray" list with toList on each call; changes are written
        // through setRunLengthArray.
        ObjectList<Object> values = this.getValue(ObjectList.class, "RunLengthArray");
        return PdfObjectWriter.toList(values);
    }

    public final void setRunLengthArray(ObjectList<Integer> value)
    {
        // Passes the currently stored list and the new values to copyList and stores the result
        // under "RunLengthArray".
        ObjectList<Object> runLengthArray = this.getValue(ObjectList.class, "RunLengthArray");
        this.setValue("RunLengthArray", PdfObjectWriter.copyList(runLengthArray, value));
    }

    public final int getIsJoinable()
    {
        return this.getValue(Integer.class, "IsJoinable");
    }

    public final void setIsJoinable(int value)
    {
        this.setValue("IsJoinable", value);
    }

    public RunData(Dictionary2<String, Object> data)
    {
        super(data);
        runList = new GenericList<LayoutBlock>(LayoutBlock.class, this.getValue(ObjectList.class, "RunArray"));
        defaultRunData = new StyleSheet(this.getValue(Dictionary2.class, "DefaultRunData"));
        bindListeners();
    }

    /**
     * Pairing one block with one length, 5, keeps RunArray and RunLengthArray at one entry each.
     */
    public RunData()
    {
        defaultRunData = new StyleSheet();
        runList = new GenericList<LayoutBlock>();
        LayoutBlock block = new LayoutBlock();
        runList.add(block);

        ObjectList<Integer> lengthArray = new ObjectList<Integer>();
        lengthArray.addItem(5);
        // Runs before "RunLengthArray" has been written, so copyList receives whatever getValue
        // returns for a key not yet present.
        this.setRunLengthArray(lengthArray);
        this.setIsJoinable(1);
        this.setValue("DefaultRunData", defaultRunData.toDictionary());
        this.setValue("RunArray", runList.toObjectList());
        bindListeners();
    }

    @Override
    public Dictionary2<String, Object> toDictionary()
    {
        // Only these four keys are written, so any other entry held in the data is left out of the
        // saved form.
        Dictionary2<String, Object> saveData = new Dictionary2<String, Object>();

        saveData.addItem("DefaultRunData", defaultRunData.toDictionary()); //Default Run Data
        saveData.addItem("RunArray", runList.toObjectList()); //Runs Array
        saveData.addItem("RunLengthArray", PdfObjectWriter.copyList(new ObjectList<Object>(), this.getRunLengthArray())); //Run Length Array
        saveData.addItem("IsJoinable", this.getIsJoinable());

        return saveData;
    }

    /**
     * Bound last in both constructors, after defaultRunData and runList are assigned; the single
     * handler calls raiseChanged on this object for events from either source.
     */
    private void bindListeners()
    {
        OwnerEventHandler<RunData, EventArgs> lisener = new OwnerEventHandler<RunData, EventArgs>(this)
        {
            @Override
            protected void handle(RunData owner, Object sender, EventArgs args)
            {
                RunData.this.raiseChanged();
            }
        };
        defaultRunData.changedEvent.addHandler(lisener);
        runList.changedEvent.addHandler(lisener);
    }
}
