/*
 * Immutable record of an encoding's code page, byte width, names and version, all set once by the
 * constructor; only the web name and the body name can be read back.
 */
package com.belvovio.search.internal.codec.private_.ms.System.Text;

public class EncodingInfo
{
	private final int codePage;
	private final int maxByteCount;
	private final String webName;
	private final String headerName;
	private final String bodyName;
	private final String displayName;
	private final long version;
	
	public final String getWebName()
	{
		return webName;
	}
	
	public final String getBodyName()
	{
		return bodyName;
	}
	
	public EncodingInfo(int codePage, int maxByteCount, String webName, String headerName, String bodyName, String displayName, long version)
	{
		this.codePage = codePage;
		this.maxByteCount = maxByteCount;
		this.webName = webName;
		this.headerName = headerName;
		this.bodyName = bodyName;
		this.displayName = displayName;
		this.version = version;
	}
}
