/*
 * Wraps caller-supplied query text as a MailQuery: the constructor stores it, and both getQuery
 * and toString hand back that same stored text. Conversion for IMAP through applyQuery is refused
 * with an exception. A static keyword table of operator tokens is built once at class load, and
 * DelegateHolder supplies the abstract delegate base that the numbered subclasses extend.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.support.helpers.KeywordTable;
import com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.exceptions.NotSupportedException;
import com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.Delegate;

/**
 * Provides functionality to query mailbox using Exchange advanced query syntax.
 * */
public class ExchangeAdvancedSyntaxMailQuery extends MailQuery {
	/**
	 * Initializes a new instance of the class.
	 *
	 * @param query The query text in Exchange advanced query syntax.
	 * */
	public ExchangeAdvancedSyntaxMailQuery(String query) {
		// The text is kept as given, with no null or syntax check, so a null query makes getQuery
		// and toString return null.
		this.queryText = query;
	}

	/**
	 * Returns query text
	 * */
	@Override
	String getQuery() {
		return this.queryText;
	}

	private String queryText;

	/**
	 * Returns query text
	 * */
	@Override
	public String toString() {
		return this.queryText;
	}

	/**
	 * The final six tokens are the comparison operators "=", "!=", "<=", "<", ">" and ">="; the
	 * table is shared by all instances.
	 */
	private static final KeywordTable queryOperators = new KeywordTable(StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), "",
			StringDecoder.decode(new byte[]{}), "", StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}), "=",
			StringDecoder.decode(new byte[]{}), "!=", "<=", "<", ">", ">=");

	/**
	 * For internal use only
	 * */
	@Override
	public void applyQuery(ImapQueryBuilder imapQueryBuilder) {
		// Always throws NotSupportedException, so passing this query to an ImapQueryBuilder fails
		// every time.
		throw new NotSupportedException(StringDecoder.decode(new byte[]{}));
	}

	/**
	 * Nests the abstract Delegate base that the numbered delegate classes extend.
	 */
	static class DelegateHolder {
		abstract static class DelegateBase extends Delegate {
		}
	}
}
