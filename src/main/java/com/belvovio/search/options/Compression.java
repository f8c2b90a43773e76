package com.belvovio.search.options;

/// <summary>
/// Specifies the compression mode
/// </summary>
public enum Compression {
	/// <summary>
	/// No compression
	/// </summary>
	None,

	/// <summary>
	/// Normal compression
	/// </summary>
	Normal,

	/// <summary>
	/// High compression
	/// </summary>
	High
}
