/*
 * Holds one TextStyle and saves it under "StyleSheetData". The data constructor restores the style
 * from that entry and writes it back, while the boolean constructor builds a TextStyle from the
 * flag without writing to the data. Either way, a ChangeRelay for this holder listens to the
 * style's changed event.
 */
package com.belvovio.search.internal.layout;

import com.belvovio.search.internal.pdf.internal.serialization.PdfObject;
import com.belvovio.search.internal.core.api.imaging.internal.serialization.events.ChangeRelay;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.Dictionary2;

public class StyleSheetHolder extends PdfObject
{
    private TextStyle styleSheetData;

    public final TextStyle getStyleSheetData()
    {
        return styleSheetData;
    }

    /**
     * Called only from the data constructor, before bindListener, so the listener attaches to the
     * final TextStyle; calling it later would replace the field without moving the listener.
     */
    private void setStyleSheetData(TextStyle value)
    {
        styleSheetData = value;
        this.setValue("StyleSheetData", styleSheetData.toDictionary());
    }

    public StyleSheetHolder(Dictionary2<String, Object> data)
    {
        super(data);
        this.setStyleSheetData(new TextStyle(this.getValue(Dictionary2.class, "StyleSheetData")));
        bindListener();
    }

    public StyleSheetHolder(boolean not_used)
    {
        styleSheetData = new TextStyle(not_used);
        bindListener();
    }

    @Override
    public Dictionary2<String, Object> toDictionary()
    {
        // Builds a fresh dictionary from the field, so the saved form carries "StyleSheetData"
        // even when the boolean constructor never wrote it to the data, and it holds no other key.
        Dictionary2<String, Object> saveData = new Dictionary2<String, Object>();

        saveData.addItem("StyleSheetData", styleSheetData.toDictionary()); //Style Sheet Data

        return saveData;
    }

    private void bindListener()
    {
        ChangeRelay lisener = new ChangeRelay(this);
        styleSheetData.changedEvent.addHandler(lisener);
    }
}
