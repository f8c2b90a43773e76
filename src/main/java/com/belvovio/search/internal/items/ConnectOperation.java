/*
 * Opens and authenticates a protocol session. connect turns the configured security setting into
 * an ordered list of options. For each option it disconnects, opens a transport (through a proxy
 * tunnel if one is set), reads the banner and capabilities, and authenticates when required. The
 * first option that succeeds is written back into the settings and marks the client connected and
 * verified; a failure disconnects and moves on to the next option. Authentication tries
 * user/password first, then SASL with the last banner word as host name, then each registered
 * authenticator command.
 */
package com.belvovio.search.internal.items;

class ConnectOperation extends ProtocolOperation
{
	/**
	 * Greeting text from the latest BannerProbe, or null; trySasl takes its last word, so
	 * connectWithMethod must run before authenticate.
	 */
	private String banner;
	
	public ConnectOperation(ProtocolClient connection)
	{
		super(StringDecoder.decode(new byte[]{}), connection);
	}
	
	public ConnectOperation(ProtocolOperation parent)
	{
		super(StringDecoder.decode(new byte[]{}), parent);
	}
	
	@Override
	void run()
	{
		connect(getConnectionSettings().getHost(), getConnectionSettings().getPort());
	}
	
	private void connect(String host, int port)
	{
		// Connected, verified and outcome are all reset to false first, so a connect that fails
		// leaves them false.
		getProtocolClient().setConnected(false);
		
		getConnectionSettings().setVerified(false);
		
		setOutcome(Boolean.valueOf(false));
		
		//Get security options
		int[] securityOptions = new int[] { };
		// preferred is the option whose failure gets reported; for the fixed settings 0, 1 and 2
		// it is the setting itself.
		int preferred = getConnectionSettings().getSecurityOptions();
		switch (getConnectionSettings().getSecurityOptions())
		{
			case 0:
				securityOptions = new int[]{0};
				break;
			case 1:
				securityOptions = new int[]{1};
				break;
			case 2:
				securityOptions = new int[]{2};
				break;
			// Setting 4 tries 1 then 2 on port 110 and 2 then 1 on any other port; setting 256
			// also adds 0, so port 995 tries 2, 1, 0 with 2 preferred.
			case 4:
				switch (port)
				{
					case 110:
						preferred = 1;
						securityOptions = new int[]{1, 2};
						break;
					default:
						preferred = 2;
						securityOptions = new int[]{2, 1};
						break;
				}
				break;
			case 256:
				switch (port)
				{
					case 110:
						preferred = 0;
						securityOptions = new int[]{0, 1, 2};
						break;
					default:
						preferred = 2;
						securityOptions = new int[]{2, 1, 0};
						break;
				}
				break;
			// Any other setting leaves the list empty: the loop never runs, nothing is thrown and
			// the outcome stays false.
			default:
				break;
		}
		RuntimeException connectionError = null;
		//Try each security option in turn
		for (int option : securityOptions)
		{
			try
			{
				// Each attempt starts by disconnecting, so a half-open session from an earlier
				// option is closed.
				getProtocolClient().disconnect();
				connectWithMethod(host, port, option);
				//Authenticate if required
				if (getConnectionSettings().isAuthenticationRequired())
				{
					authenticate(host, port);
				}
				//Save security option
				getConnectionSettings().setSecurityOptions(option);
				//Connected and authenticated successfully
				getProtocolClient().setConnected(true);
				// The setting has just been replaced by the option that worked, e.g. 256 becomes
				// 2, so a later connect tries only that option.
				getConnectionSettings().setVerified(true);
				setOutcome(Boolean.valueOf(true));
				//Return 
				return;
			}
			catch (RuntimeException ex)
			{
				//Disconnect
				getProtocolClient().disconnect();
				//Save exception info
				if (option == preferred)
				{
					// preferred is always the first entry in every list built above, so the error
					// kept is the one from the first attempt.
					connectionError = ex;
				}
				// When da.b.b reports the kept error against UnrecoverableException, the remaining
				// options are skipped.
				if (com.belvovio.a.c.a.a.e.a.da.b.b(connectionError, UnrecoverableException.class))
				{
					break;
				}
			}
		}
		//Throw exception
		if (connectionError != null)
		{
			// Every attempt failed: the first attempt's error is rethrown inside a CodecException
			// with the same message.
			throw new CodecException(connectionError.getMessage(), connectionError);
		}
	}
	
	private void connectWithMethod(String host, int port, int securityMethod)
	{
		// Any earlier transport is disposed with its errors ignored, because a new one is opened
		// below.
		if (getProtocolClient().getTransport() != null)
		{
			try
			{
				getProtocolClient().getTransport().dispose();
			}
			catch (RuntimeException ex)
			{
			}
		}
		
		getProtocolClient().log(StringDecoder.decode(new byte[]{}));
		getProtocolClient().log(com.belvovio.a.c.a.a.e.a.A.S.a(new String[]{com.belvovio.a.c.a.a.e.a.A.S.a(com.belvovio.a.c.a.a.e.a.A.S.a(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Connect to: {0}:{1} SecurityOptions.{2} ",
				new Object[]{host, Integer.valueOf(port), com.belvovio.a.c.a.a.e.c.m.toString(SecurityOptions.class, securityMethod)}), 150, '<'),
				StringDecoder.decode(new byte[]{})}));
		getProtocolClient().log(com.belvovio.a.c.a.a.e.a.A.S.a(new String[]{com.belvovio.a.c.a.a.e.a.A.S.a(com.belvovio.a.c.a.a.e.a.A.S.a(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Environment version: {0} ",
				new Object[]{}),
				150, '<'), StringDecoder.decode(new byte[]{})}));
		getProtocolClient().log(com.belvovio.a.c.a.a.e.a.A.S.a(new String[]{com.belvovio.a.c.a.a.e.a.A.S.a(com.belvovio.a.c.a.a.e.a.A.S.a(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> OS version: {0} ",
				new Object[]{System.getProperty(StringDecoder.decode(new byte[]{}))}), 150, '<'),
				StringDecoder.decode(new byte[]{})}));
		getProtocolClient().log(com.belvovio.a.c.a.a.e.a.A.S.a(new String[]{com.belvovio.a.c.a.a.e.a.A.S.a(com.belvovio.a.c.a.a.e.a.A.S.a(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Assembly title: {0} ",
				new Object[]{ProductInfo.ASSEMBLY_TITLE}), 150, '<'), StringDecoder.decode(new byte[]{})}));
		getProtocolClient().log(com.belvovio.a.c.a.a.e.a.A.S.a(new String[]{com.belvovio.a.c.a.a.e.a.A.S.a(com.belvovio.a.c.a.a.e.a.A.S.a(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Assembly version: {0} ",
				new Object[]{"21.1"}), 150, '<'), StringDecoder.decode(new byte[]{})}));
		getProtocolClient().log(StringDecoder.decode(new byte[]{}));
		
		getProtocolClient().ensureReady();
		
		ServerEndpoint endpoint;
		// With a proxy the socket goes to the proxy address, and openTunnel then reaches host:port
		// through it; the same endpoint is later passed to SessionStream.
		if (getConnectionSettings().getProxy() != null)
		{
			endpoint = new ServerEndpoint(getConnectionSettings().getProxy().getProxyHost(), getConnectionSettings().getProxy().getProxyPort());
		}
		else
		{
			endpoint = new ServerEndpoint(host, port);
		}
		
		//Connect to the server
		getProtocolClient().setTransport(getProtocolClient().openTransport(endpoint));
		//Set the web proxy
		if (getConnectionSettings().getProxy() != null)
		{
			getConnectionSettings().getProxy().openTunnel(getProtocolClient().getTransport().getNetworkStream(), host, port);
		}
		// Every option starts on an unencrypted connection.
		getProtocolClient().setEncrypted(false);
		
		// Option 1 reads the banner and capabilities over the plain connection before wrapping the
		// stream; option 2 wraps first and reads the banner inside; option 0 never wraps.
		if (securityMethod == 1)
		{
			//Retrieve the banner
			BannerProbe probe = new BannerProbe(this);
			probe.perform();
			banner = (probe.getResult() != null) ? probe.getResult().getText() : null;
			CapabilityProbe capabilityProbe = new CapabilityProbe(this);
			capabilityProbe.perform();
		}
		
		if (securityMethod == 1 || securityMethod == 2)
		{
			//Wrap the connection stream
			getProtocolClient().getTransport().setStream(new SessionStream(endpoint.getHostName(), getProtocolClient().getTransport().getBaseStream(), endpoint, getConnectionSettings()));
		}
		
		if (securityMethod != 1)
		{
			//Retrieve the banner
			BannerProbe probe = new BannerProbe(this);
			probe.perform();
			banner = (probe.getResult() != null) ? probe.getResult().getText() : null;
		}
		
		//Capability discovery
		CapabilitiesCommand capabilityProbe = new CapabilitiesCommand(this);
		capabilityProbe.perform();
	}
	
	private void authenticate(String host, int port)
	{
		// A supported-method mask of 0 skips authentication entirely and counts as success.
		if (getConnectionSettings().getSupportedAuthMethods() != 0)
		{
			//Try user/password auth
			if (tryUserPassword(host, port))
			{
				return;
			}
			//Try SASL auth
			if (trySasl(host, port))
			{
				return;
			}
			//Try command auth
			if (tryAuthCommands(host, port))
			{
				return;
			}
			//Fatal error
			throw new ProtocolError("Authentication failed.");
		}
	}
	
	private boolean isAllowed(CommandOperation o)
	{
		// The method bit must be set in both the supported and the allowed masks; e.g. supported
		// 0x30000000, allowed 0x10000000 and method 0x20000000 give 0, so the command is skipped.
		return (long)(getConnectionSettings().getSupportedAuthMethods() & getConnectionSettings().getAllowedAuthMethods() & o.getAuthMethod().getCode()) > 0;
	}
	
	private boolean tryAuthCommands(String host, int port)
	{
		//Try commands
		for (CommandOperation o : getProtocolClient().getAuthenticators().getItems())
		{
			if (isAllowed(o))
			{
				// accepts sees the credentials resolved for this method's name, or null when none
				// are configured.
				if (o.accepts((getConnectionSettings().getCredentials() == null) ? null : getConnectionSettings().getCredentials().d(host, port, ServerOption.nameOf(o.getAuthMethod()))))
				{
					AuthCommand command = new AuthCommand(this, o);
					// Exceptions from perform are swallowed; only getResult decides, and a failure
					// moves on to the next authenticator.
					try
					{
						command.perform();
					}
					catch (Throwable ex)
					{
					}
					if (command.getResult().isSuccess())
					{
						return true;
					}
				}
			}
		}
		//Failure
		return false;
	}
	
	private boolean tryUserPassword(String host, int port)
	{
		// Runs only when bit 28 (AUTH_USER_PASS) is both supported and allowed and credentials
		// resolve for that method name.
		if ((0x10000000L & getConnectionSettings().getSupportedAuthMethods() & getConnectionSettings().getAllowedAuthMethods()) != 0)
		{
			com.belvovio.a.c.a.a.e.c.w credentials = (getConnectionSettings().getCredentials() == null) ? null : getConnectionSettings().getCredentials().d(host, port, AuthMethod.getName(AuthMethod.AUTH_USER_PASS));
			if (credentials != null)
			{
				try
				{
					//Send user name
					UserNameAuth userCommand = new UserNameAuth(this, credentials.getUserName());
					userCommand.perform();
					// A rejected user name returns here without sending the password.
					if (!userCommand.getResult().isSuccess())
					{
						return false;
					}
					//Send password
					PasswordAuth passwordCommand = new PasswordAuth(this, credentials.getPassword());
					passwordCommand.perform();
					return passwordCommand.getResult().isSuccess();
				}
				catch (Throwable ex)
				{
					// Any error counts as failure, so authenticate goes on to SASL.
					return false;
				}
			}
		}
		return false;
	}
	
	private boolean trySasl(String host, int port)
	{
		if ((0x20000000L & getConnectionSettings().getSupportedAuthMethods() & getConnectionSettings().getAllowedAuthMethods()) != 0)
		{
			if (getConnectionSettings().getCredentials() != null)
			{
				//Get credentials
				com.belvovio.a.c.a.a.e.c.w credentials = (getConnectionSettings().getCredentials() == null) ? null : getConnectionSettings().getCredentials().d(host, port, AuthMethod.getName(AuthMethod.AUTH_SASL));
				if (credentials != null)
				{
					//Get hostname
					if (!com.belvovio.a.c.a.a.e.a.A.S.a(banner))
					{
						String[] words = com.belvovio.a.c.a.a.e.a.A.S.a(com.belvovio.a.c.a.a.e.a.A.S.b(banner), (char)32);
						String hostname = null;
						if (words != null && words.length > 0)
						{
							hostname = words[words.length - 1];
						}
						if (!com.belvovio.a.c.a.a.e.a.A.S.a(hostname))
						{
							SaslAuth command = new SaslAuth(this, credentials.getUserName(), credentials.getPassword(),
									hostname);
							try
							{
								command.perform();
							}
							catch (Throwable ex)
							{
							}
							// Errors from perform are ignored; success is read from the result
							// alone.
							return command.getResult().isSuccess();
						}
					}
				}
			}
		}
		//Fall through
		return false;
	}
}
