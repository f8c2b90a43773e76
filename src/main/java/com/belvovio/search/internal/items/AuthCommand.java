/*
 * Runs one challenge-response authentication exchange for a given CommandOperation. The first
 * execute sends the command name followed by the method name. Each later execute passes the latest
 * server reply and the resolved credentials to operation.process, then writes back the answer it
 * returns. prepare keeps the last reply and finishes the exchange once that reply neither starts
 * with "+ " nor equals "+" after S.b.
 */
package com.belvovio.search.internal.items;

class AuthCommand extends AuthOperationBase
{
	private final com.belvovio.a.c.a.a.e.a.h.b waiter = new com.belvovio.a.c.a.a.e.a.h.b(true);
	private final CommandOperation operation;
	private final com.belvovio.a.c.a.a.e.c.w credentials;
	
	public AuthCommand(Connection connection, CommandOperation operation)
	{
		super(StringDecoder.decode(new byte[]{}), connection);
		this.operation = operation;
		// Credentials are looked up once, by host, port and method name; with no credentials in
		// the settings this stays null and operation.process gets null.
		this.credentials = (connection.getClient().getSettings().getCredentials() == null) ? null :
			connection.getClient().getSettings().getCredentials().d(connection.getClient().getSettings().getHost(), connection.getClient().getSettings().getPort(), ServerOption.nameOf(operation.getAuthMethod()));
	}
	
	@Override
	public void checkTimeout()
	{
		// The waiter is reset before every write in execute and yAD is called after each reply in
		// prepare; a false result from dvE fails the command with a TimeoutError.
		if (!waiter.dvE(getTimeout()))
		{
			fail(new TimeoutError("The operation '{0}' terminated. Timeout '{1}' has been reached.", getCommandName(), formatTimeout()));
		}
	}
	
	@Override
	public void execute()
	{
		CommandBuilder builder = new CommandBuilder();
		// currentResponse is null only before the first prepare, so this branch sends the opening
		// line.
		if (currentResponse == null)
		{
			builder.appendText(getCommandName());
			builder.appendChar('\u0020');
			builder.appendText(ServerOption.nameOf(operation.getAuthMethod()));
			builder.appendRaw(lineTerminator);
			waiter.reset();
			getClient().write(builder.build());
		}
		else
		{
			ExecutionResult result = operation.process(currentResponse.getText(), credentials, this);
			builder.appendText(result.getCommand());
			builder.appendRaw(lineTerminator);
			waiter.reset();
			// writeMasked is given a text built from result.getLogText, so what is logged can
			// differ from the bytes sent.
			getClient().writeMasked(builder.build(), com.belvovio.a.c.a.a.e.a.A.S.a(new String[]{result.getLogText(), StringDecoder.decode(new byte[]{})}));
		}
	}
	
	@Override
	public void prepare()
	{
		currentResponse = getResponses()[getResponses().length - 1];
		setFinished(!com.belvovio.a.c.a.a.e.a.A.S.b(currentResponse.getText(), "+ ")
			&& !"+".equals(com.belvovio.a.c.a.a.e.a.A.S.b(currentResponse.getText())));
		waiter.yAD();
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		waiter.close();
	}
}
