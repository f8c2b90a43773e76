/*
 * Holds one queued extracted-data record (a settings Guid, the ExtractedData, an array of inner
 * paths and indexing options) on top of BaseRecord's query parameters, and serializes it to a
 * stream. One constructor builds the record from values with 3 as the last QueryParams argument.
 * The other rebuilds it from a stream that is already past the QueryParams. writeTo emits
 * QueryParams and then the four fields in the order the stream constructor reads them, so the two
 * must stay in step.
 */
package com.belvovio.search;

class ExtractedDataEntry extends BaseRecord
{
	private com.belvovio.search.internal.compat.runtime.ms.System.Guid settingsHandle =
		new com.belvovio.search.internal.compat.runtime.ms.System.Guid();
        
	private ExtractedData extractedData;
	private java.lang.String[] innerPaths;
	private com.belvovio.search.options.IndexingOptions indexingOptions;

	public ExtractedDataEntry(int currentDocIndex, int indexSectionEntryPosition, int indexSectionEntrySize,
		int indexSectionEntryMinSize, com.belvovio.search.internal.compat.runtime.ms.System.Guid settings,
		ExtractedData extractedData, java.lang.String[] innerPaths,
		com.belvovio.search.options.IndexingOptions indexingOptions)
	{
		super(new QueryParams(currentDocIndex, indexSectionEntryPosition, indexSectionEntrySize,
			indexSectionEntryMinSize, 3));

		setSettings(settings.Clone());
		setExtractedData(extractedData);
		// The array is stored by reference, so later changes to the caller's array show through
		// getInnerPaths and writeTo.
		setInnerPaths(innerPaths);
		setIndexingOptions(indexingOptions);
	}

	public ExtractedDataEntry(QueryParams queryParams,
		com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream stream)
	{
		super(queryParams);

		setSettings(BinaryHelper.readGuid(stream).Clone());
		setExtractedData(ExtractedData.read(stream));
		setInnerPaths(BinaryHelper.readStringArray(stream));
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
    
	public final ExtractedData getExtractedData()
	{
		return extractedData;
	}
	private void setExtractedData(ExtractedData value)
	{
		extractedData = value;
	}
    
	public final java.lang.String[] getInnerPaths()
	{
		return innerPaths;
	}
	private void setInnerPaths(java.lang.String[] value)
	{
		innerPaths = value;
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
		// ExtractedData and IndexingOptions must be non-null here. The inner paths go through the
		// string-array helper on both write and read.
		getQueryParams().write(stream);
		BinaryHelper.writeGuid(getSettings().Clone(), stream);
		getExtractedData().write(stream);
		BinaryHelper.writeStringArray(getInnerPaths(), stream);
		((IndexingOptionsCore)getIndexingOptions().getCore()).write(stream);
	}
}
