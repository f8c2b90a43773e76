package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;

/** Allows applications to send mail messages via the SMTP protocol.*/
public final class SmtpClient extends EmailClient implements IMailTransferAgent
{
    private SmtpTransferSettings agent;
	private static final String protocol = StringDecoder.decode(new byte[] {});

	/** Initializes a new instance of the SmtpClient class.*/
	public SmtpClient()
	{
		super(protocol);
	}

    @Override
    void initializeType()
    {
        agent = new SmtpTransferSettings(this);
    }

    @Override
    TransferSettings getSettings()
    {
        return agent;
    }

    
	/** Sends the message to the server: the SMTP client's job, finished through {@link #sendMessage(q)}.*/
	public final void send(MailMessage message)
	{
		sendMessage(agent.beginSend(message, null, null));
	}

	/** Sends the given message.*/
	public final void sendMessage(q message)
	{
        unwrapNativeObject(message);
	}
    
    @Override
    void applySetting(ClientSettings settings, int clientSetting)
    {
        ClientSettingsBuilder builder = new ClientSettingsBuilder(settings);
        builder.setClientSetting(clientSetting);
        sendMessage(builder.build());
    }
}
