package com.aspose.email;

/// <summary>
///  Allows sending the progress information during the conversion by specifying callback method. 
/// </summary>
public interface ConversionProgressEventHandler
{
	/// <summary>
	/// Method is called during conversion to notify about progress.
	/// </summary>
	void onProgress(ProgressEventHandlerInfo eventInfo);
}
