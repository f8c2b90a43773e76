/*
 * Holds a paragraph sheet and an adjustments object, stores each one's dictionary form under its
 * own key, and registers one ChangeRelay for this container on the changed events of both.
 */
package com.belvovio.search.internal.layout;

import com.belvovio.search.internal.pdf.internal.serialization.PdfObject;
import com.belvovio.search.internal.core.api.imaging.internal.serialization.events.ChangeRelay;

public class ParagraphContainer extends PdfObject
{
    private final ParagraphSheet paragraphSheet;

    public final ParagraphSheet getParagraphSheet()
    {
        return paragraphSheet;
    }

    private final Adjustments adjustments;

    public ParagraphContainer()
    {
        this.paragraphSheet = new ParagraphSheet(false);
        this.adjustments = new Adjustments();

        // Both dictionaries are written right after the objects are created and before any
        // listener is bound.
        this.setValue("ParagraphSheet", this.paragraphSheet.toDictionary());
        this.setValue("Adjustments", this.adjustments.toDictionary());

        this.bindListeners();
    }

    private void bindListeners()
    {
        ChangeRelay eventHandler = new ChangeRelay(this);

        this.paragraphSheet.changedEvent.addHandler(eventHandler);
        this.adjustments.changedEvent.addHandler(eventHandler);
    }
}
