/*
 * Holds one part of a document as a numeric type plus four optional format objects, each stored
 * and returned through its own getter and setter pair. The format fields stay null and the type
 * stays zero until they are set, and the owning DocumentModel is passed to PropertyHolder when the
 * part is constructed.
 */
package com.belvovio.search.internal.formatting;

final class DocumentPart extends PropertyHolder {

    /**
     * Plain int with no range check; setType stores any value exactly as given.
     */
    private int type;
    private TableState paragraphFormat;
    private CharacterFormat characterFormat;
    private TableFormat tableFormat;
    private SectionFormat sectionFormat;

    public DocumentPart(DocumentModel doc) {
        super(doc);
    }

    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }

    public final TableState getParagraphFormat() {
        return paragraphFormat;
    }

    public final void setParagraphFormat(TableState value) {
        this.paragraphFormat = value;
    }

    public final CharacterFormat getCharacterFormat() {
        return characterFormat;
    }

    public final void setCharacterFormat(CharacterFormat value) {
        this.characterFormat = value;
    }

    public final TableFormat getTableFormat() {
        return tableFormat;
    }

    public final void setTableFormat(TableFormat value) {
        this.tableFormat = value;
    }

    public final SectionFormat getSectionFormat() {
        return sectionFormat;
    }

    public final void setSectionFormat(SectionFormat value) {
        this.sectionFormat = value;
    }
}
