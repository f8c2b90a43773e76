/*
 * Wraps a StyleSheetHolder stored under the "StyleSheet" key. The data constructor restores it
 * from that sub-dictionary, while the default constructor creates one with true and writes its
 * dictionary back. Both register a ChangeRelay for this object on the holder's changed event.
 */
package com.belvovio.search.internal.layout;

import com.belvovio.search.internal.pdf.internal.serialization.PdfObject;
import com.belvovio.search.internal.core.api.imaging.internal.serialization.events.ChangeRelay;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.Dictionary2;

public final class StyleSheet extends PdfObject
{
    private final StyleSheetHolder styleSheet;

    public StyleSheetHolder getStyleSheet()
    {
        return styleSheet;
    }

    public StyleSheet(Dictionary2<String, Object> data)
    {
        super(data);
        Dictionary2<String, Object> map = this.getValue(Dictionary2.class, "StyleSheet");
        this.styleSheet = new StyleSheetHolder(map);
        bindListener();
    }

    public StyleSheet()
    {
        this.styleSheet = new StyleSheetHolder(true);
        this.setValue("StyleSheet", this.styleSheet.toDictionary());
        this.bindListener();
    }

    private void bindListener()
    {
        ChangeRelay lisener = new ChangeRelay(this);
        this.styleSheet.changedEvent.addHandler(lisener);
    }
}
