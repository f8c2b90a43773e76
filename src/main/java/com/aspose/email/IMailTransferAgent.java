package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;

/** An agent that transfers mail messages to a server. */
interface IMailTransferAgent
{
	/** Waits for a send operation started by the agent and throws its error, if any. */
	void sendMessage(q message);
}
