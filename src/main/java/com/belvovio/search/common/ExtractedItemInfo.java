package com.belvovio.search.common;

/**
 * Specifies extracted document info.
 */
public class ExtractedItemInfo {
    private int documentType;
    private String itemInfo;
    private DocumentField[] fields;
    private String innerPath;

    /**
     * Supported document type
     *
     * @return Document type.
     */
    public final int getDocumentType() {
        return this.documentType;
    }

    private void setDocumentType(int value) {
        this.documentType = value;
    }

    /**
     * Item info.
     *
     * @return Item information.
     */
    public final String getItemInfo() {
        return this.itemInfo;
    }

    private void setItemInfo(String value) {
        this.itemInfo = value;
    }

    /**
     * Fields.
     *
     * @return Array of extracted fields.
     */
    public final DocumentField[] getFields() {
        return this.fields;
    }

    private void setFields(DocumentField[] value) {
        this.fields = value;
    }

    /**
     * Inner path.
     *
     * @return Inner path.
     */
    public final String getInnerPath() {
        return this.innerPath;
    }

    private void setInnerPath(String value) {
        this.innerPath = value;
    }

    /**
     * Creates new instance of ExtractedItemInfo.
     */
    public ExtractedItemInfo(int docType, String itemInfo, String path, DocumentField[] fieldInfo) {
        this.setDocumentType(docType);
        this.setItemInfo(itemInfo);
        this.setFields(fieldInfo);
        this.setInnerPath(path);
    }
}
