package com.aspose.email;

/// <summary>
/// Contains settings of current thread.
/// </summary>
public class CurrentThreadSettings
{

	/// <summary>
	/// Initializes a new instance of the CurrentThreadSettings class.
	/// </summary>
	public CurrentThreadSettings()
	{
	}
}
