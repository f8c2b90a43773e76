/*
 * Subclasses supply the fields directly through getFields instead of through an extractor.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentField;

/**
 * A document given by its fields alone, with no file to extract (a key without an extension).
 */
abstract class FieldedDocument extends Document
{
	abstract DocumentField[] getFields();
}
