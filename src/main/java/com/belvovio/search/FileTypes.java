/*
 * Maps a lowercase extension to a description from a fixed table that is filled once when the
 * class loads. An unknown extension is described by the extension itself in upper case.
 */
package com.belvovio.search;

import com.belvovio.search.results.FileType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells the file type of a document from the extension of its path or key.
 */
final class FileTypes {
	private static final Map<String, String> DESCRIPTIONS = new HashMap<String, String>();

	static {
		DESCRIPTIONS.put(".txt", "Plain Text Document");
		DESCRIPTIONS.put(".csv", "Comma Separated Values File");
		DESCRIPTIONS.put(".htm", "HTML Document");
		DESCRIPTIONS.put(".html", "HTML Document");
		DESCRIPTIONS.put(".xml", "XML Document");
		DESCRIPTIONS.put(".rtf", "Rich Text Format Document");
		DESCRIPTIONS.put(".pdf", "Portable Document Format File");
		DESCRIPTIONS.put(".doc", "Word Document");
		DESCRIPTIONS.put(".docx", "Word Open XML Document");
		DESCRIPTIONS.put(".odt", "OpenDocument Text Document");
		DESCRIPTIONS.put(".xls", "Excel Spreadsheet");
		DESCRIPTIONS.put(".xlsx", "Excel Open XML Spreadsheet");
		DESCRIPTIONS.put(".ppt", "PowerPoint Presentation");
		DESCRIPTIONS.put(".pptx", "PowerPoint Open XML Presentation");
		DESCRIPTIONS.put(".eml", "E-Mail Message");
		DESCRIPTIONS.put(".msg", "Outlook Mail Message");
		DESCRIPTIONS.put(".epub", "Digital E-Book File Format");
		DESCRIPTIONS.put(".fb2", "FictionBook 2.0 File");
		DESCRIPTIONS.put(".zip", "Zip Archive");
	}

	private FileTypes() {
	}

	/**
	 * The file type of a path or key; an unknown extension gets a generic description, and a name
	 * without extension an empty extension.
	 */
	static FileType getFileType(String path) {
		// A null path is treated as empty and gets the generic type.
		String name = path == null ? "" : path;
		int dot = name.lastIndexOf('.');
		int separator = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		// A dot counts only if it comes after the last slash or backslash and is not the final
		// character. So "/a.b/readme" and "notes." both give an empty extension described as
		// "File".
		if (dot <= separator || dot == name.length() - 1)
			return new FileType("", "File");
		// Locale.ROOT keeps the case mapping independent of the default locale.
		// "C:\docs\Report.PDF" gives ".pdf" with its table entry, and "backup.7z" gives ".7z" and
		// "7Z File".
		String extension = name.substring(dot).toLowerCase(Locale.ROOT);
		String description = DESCRIPTIONS.get(extension);
		return new FileType(extension, description != null ? description
				: extension.substring(1).toUpperCase(Locale.ROOT) + " File");
	}
}
