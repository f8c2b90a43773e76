/*
 * Command-line demo. It checks its arguments, opens an Index in the chosen folder, adds the
 * documents folder and runs one search. It then prints each found document's path and occurrence
 * count, with the matching terms of each field. Try-with-resources closes the Index even when an
 * exception escapes.
 */
package com.belvovio.search.examples;

import com.belvovio.search.Index;
import com.belvovio.search.LicenseRestrictionException;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.FoundDocumentField;
import com.belvovio.search.results.SearchResult;

import java.io.File;

/**
 * The start of the search library: indexes the documents of a folder, searches them for a query
 * and prints the found documents.
 * <p>
 * Arguments: the folder of the documents, the search query, and optionally the folder of the
 * index (by default a folder "index" beside the documents' folder).
 */
public final class SearchExample {
	private SearchExample() {
	}

	public static void main(String[] args) {
		// Fewer than two arguments exit with code 2, and a documents path that is not a folder
		// exits with code 1.
		if (args.length < 2) {
			System.err.println("Usage: SearchExample <documents folder> <query> [index folder]");
			System.exit(2);
		}
		File documents = new File(args[0]);
		if (!documents.isDirectory()) {
			System.err.println("Not a folder: " + documents);
			System.exit(1);
		}
		// The absolute file is used so that a relative path still has a parent. For example,
		// /data/docs gives /data/index.
		String indexFolder = args.length > 2 ? args[2]
				: new File(documents.getAbsoluteFile().getParentFile(), "index").getPath();

		try (Index index = new Index(indexFolder, true)) {
			index.add(documents.getPath());
			SearchResult result = index.search(args[1]);
			System.out.println("Found " + result.getDocumentCount() + " document(s), "
					+ result.getOccurrenceCount() + " occurrence(s):");
			for (int i = 0; i < result.getDocumentCount(); i++) {
				FoundDocument document;
				try {
					document = result.getFoundDocument(i);
				} catch (LicenseRestrictionException e) {
					// Without a licence only the first found documents can be read.
					System.out.println(e.getMessage());
					// Leaves the loop at the first refused document. The counts printed above
					// already cover every found document.
					break;
				}
				System.out.println(document.getDocumentInfo().getFilePath() + " (" + document.getOccurrenceCount() + ")");
				for (FoundDocumentField field : document.getFoundFields())
					System.out.println("    " + field.getFieldName() + ": " + String.join(", ", field.getTerms()));
			}
		}
	}
}
