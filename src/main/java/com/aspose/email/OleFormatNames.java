/*
 * Holds constant display names for OLE document formats; the class only groups constants.
 */
package com.aspose.email;

/** The display names of the OLE document formats that OleDocumentFormat knows by class id. */
final class OleFormatNames
{
	static final String formatTwoName = "FormatTwo";
	static final String formatThreeName = "FormatThree";
	static final String formatFourName = "FormatFour";
	static final String formatFiveName = "FormatFive";
	static final String formatSixName = "FormatSix";

	/**
	 * Private so that the class is never instantiated.
	 */
	private OleFormatNames()
	{
	}
}
