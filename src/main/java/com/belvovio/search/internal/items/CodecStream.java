/*
 * Connection-bound auth operation whose encoder flush runs the base flush first, then flushes
 * getEncoder().
 */
package com.belvovio.search.internal.items;

class CodecStream extends AuthOperationBase
{
	public CodecStream(Connection connection)
	{
		super(StringDecoder.decode(new byte[]{}), connection);
	}

	@Override
	public void flushEncoder()
	{
		super.flushEncoder();
		getEncoder().flush();
	}
}
