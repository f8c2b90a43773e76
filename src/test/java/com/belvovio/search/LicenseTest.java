/*
 * Gives License a licence XML whose signature is made up, and checks that setLicense throws and
 * the library stays unlicensed. Two evaluation limits are then checked. Found documents past index
 * 9 cannot be read, and an index takes no more than 100 documents.
 */
package com.belvovio.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belvovio.search.licensing.License;
import com.belvovio.search.results.SearchResult;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A made-up licence is refused and the evaluation limits stay in force.
 */
class LicenseTest
{
	@TempDir
	Path temp;

	@Test
	void refusesMadeUpLicenceAndKeepsEvaluationLimits() throws Exception
	{
		String madeUp = "<License><Data><Products><Product>BelvoVio.Search</Product></Products>"
				+ "<SubscriptionExpiry>29991231</SubscriptionExpiry></Data>"
				+ "<Signature>bWFkZSB1cA==</Signature></License>";
		assertThrows(RuntimeException.class, () -> new License().setLicense(
				new ByteArrayInputStream(madeUp.getBytes(StandardCharsets.UTF_8))));
		assertFalse(LicenseCheck.isLicensed());

		Path documents = Files.createDirectory(temp.resolve("documents"));
		// Eleven documents all contain evaluation, one more than can be read.
		for (int i = 0; i < 11; i++)
			Files.writeString(documents.resolve("doc" + i + ".txt"), "evaluation word number " + i);
		try (Index index = new Index(temp.resolve("index").toString()))
		{
			index.add(documents.toString());
			SearchResult result = index.search("evaluation");
			assertEquals(11, result.getDocumentCount());
			// Index 9, the tenth document, can be read, while index 10 throws, though the count
			// reports all eleven.
			result.getFoundDocument(9);
			assertThrows(LicenseRestrictionException.class, () -> result.getFoundDocument(10));
		}
	}

	@Test
	void unlicensedIndexHoldsAtMostTheDocumentLimit() throws Exception
	{
		Path documents = Files.createDirectory(temp.resolve("many"));
		// 101 files, one over the limit; only 100 end up indexed.
		for (int i = 0; i < 101; i++)
			Files.writeString(documents.resolve("doc" + i + ".txt"), "limit word number " + i);
		try (Index index = new Index(temp.resolve("index").toString()))
		{
			index.add(documents.toString());
			assertEquals(100, index.getIndexedDocuments().length);
		}
	}
}
