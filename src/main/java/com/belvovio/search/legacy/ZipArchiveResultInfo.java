package com.belvovio.search.legacy;

/** 
 Stores information about the result of searching in a zip archive (compressed content).
*/
@Deprecated
public class ZipArchiveResultInfo extends DocumentResultInfo
{
	private final String[] innerPaths;
	
	/**
	 * Returns the stored array itself; changes made through it also change getInnerPath.
	 */
	final String[] getInnerPaths()
	{
		return innerPaths;
	}
	
	/** 
	 Gets path to the current document inside zip archive.
	*/
	public final String getInnerPath()
	{
		return DocumentInfo.bM(innerPaths);
	}
	
	@SuppressWarnings("all")
	ZipArchiveResultInfo(String documentPath, double relevancy, int occurrenceCount, DetailedResultInfo[] detailedResult, String[][] queries, boolean isCaseSensitive, String[] innerPaths)
	{
		super(documentPath, 11, relevancy, occurrenceCount, detailedResult, queries, isCaseSensitive);
		this.innerPaths = innerPaths;
	}
}
