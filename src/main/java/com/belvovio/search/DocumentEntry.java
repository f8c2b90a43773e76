/*
 * Holds one queued document record (a settings Guid, the document, an optional password and
 * indexing options) on top of the query parameters kept by BaseRecord, and serializes it to a
 * stream. The first constructor builds the record from values and passes 2 as the last QueryParams
 * argument. The second rebuilds it from a stream whose QueryParams have already been read. writeTo
 * emits QueryParams first, then the four fields in the order the stream constructor reads them, so
 * the two must change together.
 */
package com.belvovio.search;

class DocumentEntry extends BaseRecord
{
	private com.belvovio.search.internal.compat.runtime.ms.System.Guid settingsHandle =
		new com.belvovio.search.internal.compat.runtime.ms.System.Guid();
        
	private Document document;
	private java.lang.String password;
	private com.belvovio.search.options.IndexingOptions indexingOptions;

	public DocumentEntry(int currentDocIndex, int indexSectionEntryPosition, int indexSectionEntrySize,
		int indexSectionEntryMinSize, com.belvovio.search.internal.compat.runtime.ms.System.Guid settings,
		Document document, java.lang.String password, com.belvovio.search.options.IndexingOptions indexingOptions)
	{
		super(new QueryParams(currentDocIndex, indexSectionEntryPosition, indexSectionEntrySize,
			indexSectionEntryMinSize, 2));

		setSettings(settings.Clone());
		setDocument(document);
		setPassword(password);
		setIndexingOptions(indexingOptions);
	}

	public DocumentEntry(QueryParams queryParams, com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream stream)
	{
		super(queryParams);

		setSettings(BinaryHelper.readGuid(stream).Clone());
		setDocument(Document.read(stream));
		// The password may be null, so the nullable string form is used both here and in writeTo.
		setPassword(BinaryHelper.readNullableString(stream));
		setIndexingOptions(new com.belvovio.search.options.IndexingOptions(stream));
	}

	public final com.belvovio.search.internal.compat.runtime.ms.System.Guid getSettings()
	{
		return settingsHandle.Clone();
	}
	private void setSettings(com.belvovio.search.internal.compat.runtime.ms.System.Guid value)
	{
		settingsHandle = value.Clone();
	}
    
	public final Document getDocument()
	{
		return document;
	}
	private void setDocument(Document value)
	{
		document = value;
	}
    
	public final java.lang.String getPassword()
	{
		return password;
	}
	private void setPassword(java.lang.String value)
	{
		password = value;
	}
    
	public final com.belvovio.search.options.IndexingOptions getIndexingOptions()
	{
		return indexingOptions;
	}
	private void setIndexingOptions(com.belvovio.search.options.IndexingOptions value)
	{
		indexingOptions = value;
	}

	@Override
	public void writeTo(com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream stream)
	{
		// getDocument and getIndexingOptions must be non-null here or the calls on them throw
		// NullPointerException; only the password may be null.
		getQueryParams().write(stream);
		BinaryHelper.writeGuid(getSettings().Clone(), stream);
		getDocument().write(stream);
		BinaryHelper.writeNullableString(getPassword(), stream);
		((IndexingOptionsCore)getIndexingOptions().getCore()).write(stream);
	}
}
