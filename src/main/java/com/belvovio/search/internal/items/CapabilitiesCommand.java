/*
 * Handles the reply to the capability command. It first checks that at least one line came back.
 * When the first line has type 1, every line after it is copied to the client. Each copied line's
 * first word then sets the extended and TLS flags or adds to an authentication-method bit mask.
 */
package com.belvovio.search.internal.items;

class CapabilitiesCommand extends ReplyOperation
{
	private static final com.belvovio.a.c.a.a.e.a.da.e COMMAND_KEYWORDS = new com.belvovio.a.c.a.a.e.a.da.e(StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
	
	public CapabilitiesCommand(Connection connection)
	{
		super(StringDecoder.decode(new byte[]{}), connection);
	}
	
	@Override
	public void prepare()
	{
		if (getResponses() == null || getResponses().length < 1)
		{
			throw new ProtocolError("The server returned an invalid response to the CAPA command.");
		}
		
		// A reply that holds only its first line, or whose first line is not type 1, leaves every
		// capability untouched.
		if (getResponses()[0].getType() == 1 && getResponses().length > 1)
		{
			String[] capabilities = new String[getResponses().length - 1];
			for (int i = 1; i < getResponses().length; i++)
			{
				capabilities[i - 1] = getResponses()[i].getText();
			}
			getClient().setCapabilities(capabilities);
			applyCapabilities(capabilities);
		}
	}
	
	private void applyCapabilities(String[] reply)
	{
		if (reply == null)
		{
			return;
		}
		
		long allOptions = 0;
		
		// Extended support is cleared before the scan so an earlier reply cannot leave it set; TLS
		// support is only ever set here, never cleared.
		getCapabilities().setExtendedSupported(false);
		
		for (String entry : reply)
		{
			String line = (entry == null) ? "" : entry;
			
			String[] words = com.belvovio.a.c.a.a.e.a.A.S.a(com.belvovio.a.c.a.a.e.a.A.S.i(line), new char[]{}, (short)1);
			
			if (words.length > 0)
			{
				// Only keyword indexes 5 to 9 act: 7 and 8 add the AUTH_SASL and AUTH_USER_PASS
				// bits, and 9 adds the code of each following word that ServerOption.fromName
				// recognises, skipping unknown names.
				switch (COMMAND_KEYWORDS.a(com.belvovio.a.c.a.a.e.a.A.S.b(words[0])))
				{
					case 5:
						getCapabilities().setExtendedSupported(true);
						break;
					case 6:
						getCapabilities().setTlsSupported(true);
						break;
					case 7:
						allOptions |= 0x20000000L;
						break;
					case 8:
						allOptions |= 0x10000000L;
						break;
					case 9:
						if (words.length > 1)
						{
							for (int i = 1; i < words.length; i++)
							{
								String authName = com.belvovio.a.c.a.a.e.a.A.S.b(words[i]);
								ServerOption level = ServerOption.fromName(authName);
								if (level != null)
								{
									allOptions |= (long)(int)level.getCode();
								}
							}
						}
						break;
					default:
						break;
				}
			}
		}
		
		// The mask replaces the previous one, so a method absent from this reply is dropped; a
		// reply with none of these keywords stores 0.
		getCapabilities().setAuthMethods(allOptions);
	}
}
