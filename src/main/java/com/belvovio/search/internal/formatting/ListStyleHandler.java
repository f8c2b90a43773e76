/*
 * Handles an RTF list-style group. Group type 69 starts a new list with a freshly allocated id,
 * control words set the list's template id or list id, and nested type 70 groups go to a
 * ListDestination that shares the same list. At the end the list is registered and linked to the
 * style with the matching style id. Because the list stays null until onStart sees type 69,
 * controls and onEnd depend on that start.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.FloatArrayMap;

final class ListStyleHandler extends RtfDestination {

    private FloatArrayMap<Style> styles;
    private List list;

    ListStyleHandler(RtfImportContext importContext, FloatArrayMap<Style> styles) {
        super(importContext);
        this.styles = styles;
    }

    @Override
    final void onStart(ControlToken currentToken) {
        if (getGroupEvent().getType() == 69) {
            int listId = this.importContext.getDocument().getLists().allocateListId();
            this.list = new List(getDocument(), listId);
        }
    }

    @Override
    final void onEnd() {
        if (getGroupEvent().getType() == 69) {
            getDocument().getLists().addList(this.list);
            Style style = null;
            // A list whose style id has no entry in the map is still added; only the style link is
            // skipped.
            if ((style = this.styles.get(this.list.getStyleId())) != null)
                style.getListFormat().setListId(this.list.getListId());
        }
    }

    @Override
    final void onControl(ControlToken controlToken) throws Exception {
        // Index 0 is "\\listid", which sets the template id, and index 1 is "\\ls", which sets the
        // list id.
        switch (listMarkers.getIndexOf(controlToken.getName())) {
            case 0:
                this.list.setTemplateId(controlToken.getIntValue());
                break;
            case 1:
                // Overwrites the id allocated in onStart, so the value read here is the one used
                // to link the style in onEnd.
                this.list.setListId(controlToken.getIntValue());
                break;
            default:
                handleUnknownControl(controlToken);
                break;
        }
    }

    private static final ControlWordTable listMarkers
            = new ControlWordTable("\\listid", "\\ls");

    @Override
    final RtfDestination onGroupEvent(RtfGroupEvent groupEvent) {
        switch (groupEvent.getType()) {
            case 69:
                return this;
            case 70:
                return new ListDestination(this.importContext, this.list);
            default:
                return null;
        }
    }

}
