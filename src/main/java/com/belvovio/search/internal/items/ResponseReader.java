/*
 * Runs the sender and receiver loops of a connection. The sender takes queued operations, calls
 * execute until each completes, and releases each one unless the release policy defers it. The
 * receiver takes reply operations, reads their response lines from the transport and hands them to
 * prepare. readResponses splits the byte stream into CRLF-terminated lines, drops one leading dot
 * and classifies each line by its first characters. It stops at a single requested line, a type 2
 * line or a lone dot. When nothing is queued, each loop waits up to 500 ms on its signal and then
 * checks again.
 */
package com.belvovio.search.internal.items;

class ResponseReader extends ConnectionWorker
{
	private final com.belvovio.a.c.a.a.e.a.e.l encoding = com.belvovio.a.c.a.a.e.a.e.l.beR();
	private static final com.belvovio.a.c.a.a.e.a.da.e RESPONSE_CODES = new com.belvovio.a.c.a.a.e.a.da.e(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
	
	public ResponseReader(ProtocolClient connection)
	{
		super(connection);
	}
	
	@Override
	protected void runSender(Object arg)
	{
		WorkerState state = (WorkerState)arg;
		QueuedOperation operation = null;
		try
		{
			while (!isStopping())
			{
				try
				{
					do
					{
						// The loop exits once the state is closing and drained, or once the worker
						// is stopping.
						if (state.isClosing() && state.isDrained() || isStopping())
						{
							return;
						}
						operation = takeOutgoing();
						if (operation == null)
						{
							sendSignal.reset();
							sendSignal.dvE(500);
						}
					}
					while (operation == null);
					do
					{
						if (state.isClosing() && state.isDrained())
						{
							return;
						}
						getWorkerClient().getTransport().setWriteTimeout(operation.getTimeout());
						// checkTimeout runs before every pass, so an operation that keeps waiting
						// can still fail; the write timeout is taken from each operation.
						operation.checkTimeout();
						if (!operation.isCompleted())
						{
							operation.notifyProgress();
							try
							{
								operation.enterState();
								operation.execute();
								operation.notifyProgress();
							}
							finally
							{
								// exitState is in finally so the state is left even when execute
								// throws.
								operation.exitState();
							}
							operation.notifyProgress();
							onSent(operation);
						}
					}
					while (!operation.isCompleted());
					// Under a deferred policy the operation is not released here.
					if (!ReleasePolicy.isDeferred(getWorkerClient().getSettings().getReleasePolicy()))
					{
						operation.release();
					}
					operation = null;
				}
				catch (com.belvovio.a.c.a.a.e.c.b.x ex)
				{
					// An x exception disposes the whole client and ends the loop; a_2 and timeouts
					// fail the operation and abort the worker; any other runtime error fails only
					// the current operation and the loop goes on.
					getWorkerClient().dispose();
					break;
				}
				catch (com.belvovio.a.c.a.a.e.c.b.a_2 ex)
				{
					onFailed(operation, ex);
					abort(ex);
					break;
				}
				catch (TimeoutError ex)
				{
					onFailed(operation, ex);
					abort(ex);
					break;
				}
				catch (RuntimeException ex)
				{
					onFailed(operation, ex);
				}
			}
		}
		finally
		{
			onSenderStopped();
		}
	}
	
	@Override
	protected void runReceiver(Object arg)
	{
		WorkerState state = (WorkerState)arg;
		ReplyOperation operation = null;
		try
		{
			while (!isStopping())
			{
				try
				{
					do
					{
						if (state.isClosing() && state.isDrained() || isStopping())
						{
							return;
						}
						operation = (ReplyOperation)takeIncoming();
						if (operation == null)
						{
							receiveSignal.reset();
							receiveSignal.dvE(500);
						}
					}
					while (operation == null);
					// Responses must be stored before prepare reads them; the read timeout is set
					// for each operation.
					getWorkerClient().getTransport().setReadTimeout(operation.getTimeout());
					operation.beginReceive();
					operation.setResponses(readResponses(operation.isSingleLineResponse()));
					operation.prepare();
					operation.enterState();
					operation.endReceive();
					operation.notifyProgress();
					operation = null;
				}
				catch (com.belvovio.a.c.a.a.e.c.b.x ex)
				{
					getWorkerClient().dispose();
					break;
				}
				catch (com.belvovio.a.c.a.a.e.c.b.a_2 ex)
				{
					onFailed(operation, ex);
					getWorkerClient().dispose();
					break;
				}
				catch (TimeoutError ex)
				{
					// A timeout fails the operation, disposes the client and is rethrown once
					// onReceiverStopped has run in finally.
					onFailed(operation, ex);
					getWorkerClient().dispose();
					throw ex;
				}
				catch (RuntimeException ex)
				{
					onFailed(operation, ex);
				}
			}
		}
		finally
		{
			onReceiverStopped();
		}
	}
	
	private ResponseLine[] readResponses(boolean singleLine)
	{
		// The 32768-byte buffer is rented from the pool and returned in finally on every exit,
		// errors included.
		byte[] buffer = getWorkerClient().getSettings().getBufferPool().rent(32768);
		
		try
		{
			com.belvovio.a.c.a.a.e.c.a.a.i<ResponseLine> responses = new com.belvovio.a.c.a.a.e.c.a.a.i<ResponseLine>();
			com.belvovio.a.c.a.a.e.c.a.a.i<Byte> lineBytes = new com.belvovio.a.c.a.a.e.c.a.a.i<Byte>();
			boolean lastChar = false;
			
			while (true)
			{
				// Read from the connection
				int length = 0;
				try
				{
					length = getWorkerClient().read(buffer);
				}
				catch (RuntimeException ex)
				{
					throw new ProtocolError("Unable to read data from the transport connection.", ex);
				}
				
				// Nothing read - try again
				if (length == 0)
				{
					// A zero-length read just reads again.
					continue;
				}

				// Parse lines in the response
				boolean lineEnd = false;
				int offset = 0;
				// Bytes are taken up to the first LF that follows a CR; lastChar carries a CR
				// across reads, so a CR ending one read and an LF starting the next still end the
				// line.
				while (offset < length && !lineEnd)
				{
					Byte b = buffer[offset];
					lineBytes.addItem(b);
					if (lastChar && b == 10)
					{
						lineEnd = true;
					}
					lastChar = (b == 13);
					offset++;
				}
				
				// Handle end of line
				if (lineEnd)
				{
					// Return the unparsed data to the read buffer
					int remainder = length - offset;
					// Bytes after the line end go back through unread, so the next pass, or the
					// next call, reads them first.
					if (remainder > 0)
					{
						getWorkerClient().unread(buffer, offset, remainder);
					}
					// Remove EOL bytes
					if (lineBytes.size() > 0 && (lineBytes.get_Item(lineBytes.size() - 1) & 0xff) == 10)
					{
						lineBytes.removeAt(lineBytes.size() - 1);
					}
					if (lineBytes.size() > 0 && (lineBytes.get_Item(lineBytes.size() - 1) & 0xff) == 13)
					{
						lineBytes.removeAt(lineBytes.size() - 1);
					}
					// Remove dot-stuffing
					boolean stuffed = lineBytes.size() > 1 && lineBytes.get_Item(0) == '.';
					if (stuffed)
					{
						lineBytes.removeAt(0);
					}
					// Create entry for the list of responses
					byte[] line = new byte[lineBytes.size()];
					for (int i = 0; i < line.length; i++)
					{
						line[i] = (Byte)lineBytes.get(i);
					}
					// Clear the collected bytes for the next line
					lineBytes.clear();
					// Set response type
					com.belvovio.a.c.a.a.e.a.e.t textCode = new com.belvovio.a.c.a.a.e.a.e.t();
					// Up to four leading characters form the code, stopping early at the first one
					// i.l accepts; S.h of that text is looked up in RESPONSE_CODES.
					for (int i = 0; i < 4 && i < line.length; i++)
					{
						char c = (char)(line[i] & 0xff);
						if (com.belvovio.a.c.a.a.e.a.A.i.l(c))
						{
							break;
						}
						textCode.ad(c);
					}
					// Index 0 gives type 1, index 1 gives type 2, and any other text gives type 0.
					int type = 0;
					switch (RESPONSE_CODES.a(com.belvovio.a.c.a.a.e.a.A.S.h(textCode.toString())))
					{
						case 0:
							type = 1;
							break;
						case 1:
							type = 2;
							break;
						default:
							break;
					}
					// A type 2 line ends the read at once even inside a multi-line reply, and
					// single-line requests always stop after the first line.
					if (type == 2 || singleLine)
					{
						return new ResponseLine[]{new ResponseLine(type, encoding, line)};
					}
					// A lone unstuffed dot ends a multi-line reply and is not stored; e.g. the
					// lines A, B and "." give two entries.
					if (line.length == 1 && line[0] == '.' && !stuffed)
					{
						// End of answer
						return (ResponseLine[])responses.toArray(new ResponseLine[0]);
					}
					// Store the response line
					responses.addItem(new ResponseLine(type, encoding, line));
					// Try to read another line
					continue;
				}
			}
		}
		finally
		{
			getWorkerClient().getSettings().getBufferPool().release(buffer);
		}
	}
}
