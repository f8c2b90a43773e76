/*
 * Holds how document metadata becomes index fields: how the parts of a compound name are joined,
 * whether empty names or empty values are kept, and the name used for unnamed fields. All four are
 * plain values whose setters store what they are given, and all travel with Java serialization.
 */
package com.belvovio.search.options;

/**
 * Options of indexing the metadata of documents.
 */
public class MetadataIndexingOptions implements java.io.Serializable {
	/**
	 * The Java literal "\\" is a single backslash character; the escape only doubles it in source.
	 */
	private String separatorInCompoundName = "\\";
	private boolean indexingEmptyNames;
	private boolean indexingEmptyValues;
	/**
	 * Takes effect together with indexingEmptyNames: a field with an empty name is indexed under
	 * "content" only when that flag is on. With the flag off, which is the default, such fields
	 * are not indexed.
	 */
	private String defaultFieldName = "content";

	/**
	 * Gets the separator between the parts of a compound field name. The default is a backslash.
	 */
	public final String getSeparatorInCompoundName() {
		return separatorInCompoundName;
	}

	/**
	 * Sets the separator between the parts of a compound field name.
	 */
	public final void setSeparatorInCompoundName(String value) {
		separatorInCompoundName = value;
	}

	/**
	 * Gets a value indicating whether fields with an empty name are indexed (under the default
	 * field name). The default is false.
	 */
	public final boolean getIndexingEmptyNames() {
		return indexingEmptyNames;
	}

	/**
	 * Sets a value indicating whether fields with an empty name are indexed.
	 */
	public final void setIndexingEmptyNames(boolean value) {
		indexingEmptyNames = value;
	}

	/**
	 * Gets a value indicating whether fields with an empty value are indexed. The default is false.
	 */
	public final boolean getIndexingEmptyValues() {
		return indexingEmptyValues;
	}

	/**
	 * Sets a value indicating whether fields with an empty value are indexed.
	 */
	public final void setIndexingEmptyValues(boolean value) {
		indexingEmptyValues = value;
	}

	/**
	 * Gets the name given to fields that have none.
	 */
	public final String getDefaultFieldName() {
		return defaultFieldName;
	}

	/**
	 * Sets the name given to fields that have none.
	 */
	public final void setDefaultFieldName(String value) {
		defaultFieldName = value;
	}
}
