/*
 * Turns on reconnect mode and runs a CodecStream operation. It then disposes the current
 * transport, ignoring errors, and connects again through a new ConnectOperation with this
 * operation as parent.
 */
package com.belvovio.search.internal.items;

class TlsConnectOperation extends ProtocolOperation
{
	public TlsConnectOperation(ProtocolOperation parent)
	{
		super(StringDecoder.decode(new byte[]{}), parent);
	}
	
	@Override
	void run()
	{
		
		getProtocolClient();
		setReconnectMode(true);

		CodecStream codec = new CodecStream(this);
		codec.perform();
		
		try
		{
			//Close the current transport
			getProtocolClient().getTransport().dispose();
		}
		catch (RuntimeException ex)
		{
		}
		//Connect to the server
		ConnectOperation connector = new ConnectOperation(this);
		connector.perform();
	}
}
