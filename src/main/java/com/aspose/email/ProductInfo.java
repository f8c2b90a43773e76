/*
 * Constants for the library's name, language and build date. Several names alias one value, so
 * code using either spelling reads the same string.
 */
package com.aspose.email;

/** Names and build date of the mail library, as its logs and IMAP ID show them (neutral values: the product's own are not in the sources). */
final class ProductInfo
{
	static final String productName = "Mail library";
	static final String PRODUCT_NAME = productName;
	static final String NAME = productName;
	static final String vendor = "";
	static final String language = "Java";
	static final String BUILD_DATE = "2021-01-01";
	static final String date = BUILD_DATE;

	/**
	 * Private, so the class only serves as a holder of static constants.
	 */
	private ProductInfo()
	{
	}
}
