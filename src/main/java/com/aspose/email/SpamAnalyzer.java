/*
 * Forwards streams from analyze, which SpamAnalyzer$1 calls, to one MailEventDispatcher built in
 * the constructor; a null stream throws Q instead.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

public class SpamAnalyzer
{
	private final MailEventDispatcher analyzer;
	
	public SpamAnalyzer()
	{
		this.analyzer = new MailEventDispatcher();
	}
	
	void analyze(e stream)
	{
		if (stream == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}
	
		analyzer.dispatch(stream);
	}
}
