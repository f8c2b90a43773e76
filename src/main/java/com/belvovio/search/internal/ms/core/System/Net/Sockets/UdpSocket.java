/*
 * Adapts a java.nio DatagramChannel, and the DatagramSocket taken from it, to the SocketOperations
 * contract. Failures are reported as integer codes written into element 0 of a caller-supplied
 * array rather than thrown. The constructor opens the channel, and both fields are used together
 * until close sets them to null; after that, most calls report an error code. Sending and
 * receiving go through the channel and require it to be connected, so sendTo connects first when
 * needed. select registers the channel with a short-lived Selector, which leaves the channel in
 * non-blocking mode.
 */
package com.belvovio.search.internal.ms.core.System.Net.Sockets;

import com.belvovio.search.internal.shared.port.ms.System.Net.EndPoint;
import com.belvovio.search.internal.shared.port.ms.System.Net.IPEndPoint;
import com.belvovio.search.internal.shared.port.ms.System.Net.SocketBuffer;
import com.belvovio.search.internal.shared.port.ms.System.Net.Sockets.SocketException;
import com.belvovio.search.internal.shared.port.ms.System.Net.Sockets.SocketState;
import com.belvovio.search.internal.shared.port.ms.System.NotSupportedException;
import com.belvovio.search.internal.shared.port.ms.lang.BitOps;
import com.belvovio.search.internal.vmw.common.ByteConverter;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

class UdpSocket implements SocketOperations
{
	/**
	 * Obtained from datagramChannel in the constructor, so both fields refer to the same socket;
	 * close sets it to null, and the other methods test that to detect a closed instance.
	 */
	private DatagramSocket datagramSocket;
	private DatagramChannel datagramChannel;

	/**
	 * Address fixed by bind, including the concrete port picked by the probe socket.
	 */
	private InetSocketAddress localEndPoint;

	public UdpSocket()
	{
		// The constructor has no error array to report through, so an open failure is wrapped in
		// an unchecked exception.
		try
		{
			datagramChannel = DatagramChannel.open();
		}
		catch( IOException ex )
		{
			throw new RuntimeException( ex );
		}
		datagramSocket = datagramChannel.socket();
	}

	@Override
	public int hashCode()
	{
		// A closed instance hashes to -1; otherwise the hash comes from the socket's string form.
		if( datagramSocket == null )
			return -1;
		return datagramSocket.toString().hashCode();
	}

	// Set blocking mode
	@Override
	public void setBlocking( boolean isBlocked, int[] retval )
	{
		retval[ 0 ] = 0;

		if( datagramSocket == null )
		{
			retval[ 0 ] = 10022;
			return;
		}

		try
		{
			datagramChannel.configureBlocking( isBlocked );
		}
		catch( Exception e )
		{
			retval[ 0 ] = 10022;
		}
	}

	@Override
	public SocketOperations accept( int[] retval )
	{
		throw new NotSupportedException();
	}

	@Override
	public void bind( EndPoint endPoint, int[] retval )
	{
		retval[ 0 ] = 0;

		// An endpoint that is not an IPEndPoint yields 10044 without touching the socket.
		IPEndPoint ipEndPoint = BitOps.as( endPoint, IPEndPoint.class );

		if( ipEndPoint == null )
		{
			retval[ 0 ] = 10044;
			return;
		}

		// A socket is bound only once, and never after it has connected; either case yields 10022.
		if( datagramSocket == null || datagramSocket.isBound() || datagramSocket.isConnected() )
		{
			retval[ 0 ] = 10022;
			return;
		}

		try
		{
			// A throwaway stream socket is bound first so the system resolves the address and
			// picks a port (port 0 becomes a concrete free port). That resolved address is stored,
			// the probe is closed, and the address is then reused to bind the datagram socket.
			Socket s = new Socket();
			s.bind( new InetSocketAddress( InetAddress.getByName( ipEndPoint.getAddress().toString() ), ipEndPoint.getPort() ) );
			localEndPoint = (InetSocketAddress) s.getLocalSocketAddress();
			s.close();
			datagramSocket.bind( localEndPoint );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			// Any failure while resolving or binding is reported as 10048.
			retval[ 0 ] = 10048;
		}
	}

	@Override
	public void close( int[] retval )
	{
		retval[ 0 ] = 0;

		if( datagramSocket == null )
			return;

		// Socket and channel are closed in separate try blocks so a failure on one still lets the
		// other close. Either failure sets 10022, and both fields are cleared regardless.
		try
		{
			datagramSocket.close();
		}
		catch( Exception e )
		{
			retval[ 0 ] = 10022;
		}

		try
		{
			datagramChannel.close();
		}
		catch( Exception e )
		{
			retval[ 0 ] = 10022;
		}

		datagramSocket = null;
		datagramChannel = null;
	}

	@Override
	public void connect( EndPoint endPoint, int[] retval )
	{
		retval[ 0 ] = 0;

		IPEndPoint ipEndPoint = BitOps.as( endPoint, IPEndPoint.class );

		if( ipEndPoint == null )
		{
			retval[ 0 ] = 10044;
			return;
		}

		if( datagramSocket == null )
		{
			retval[ 0 ] = 10022;
			return;
		}

		// If either the socket or the channel reports a connection, this is a repeat connect and
		// yields 10056.
		if( datagramSocket.isConnected() || datagramChannel.isConnected() )
		{
			retval[ 0 ] = 10056;
			return;
		}

		try
		{
			// The address is re-resolved from its string form. Each listed nio exception maps to
			// its own code; anything else, such as an I/O failure, falls to 10061.
			datagramChannel.connect( new InetSocketAddress( InetAddress.getByName( ipEndPoint.getAddress().toString() ), ipEndPoint.getPort() ) );
		}
		catch( AlreadyConnectedException e )
		{
			retval[ 0 ] = 10056;
		}
		catch( ConnectionPendingException e )
		{
			retval[ 0 ] = 10036;
		}
		catch( UnresolvedAddressException e )
		{
			retval[ 0 ] = 10039;
		}
		catch( UnsupportedAddressTypeException e )
		{
			retval[ 0 ] = 10041;
		}
		catch( AsynchronousCloseException e )
		{
			retval[ 0 ] = 10004;
		}
		catch( Exception e )
		{
			retval[ 0 ] = 10061;
		}
	}

	@Override
	public void getPeerName( int capacity, int[] remoteError )
	{
		remoteError[ 0 ] = 0;

		// A socket that is closed or not yet bound gets 10022 before its connection state is
		// checked.
		if( datagramSocket == null || !datagramSocket.isBound() )
		{
			remoteError[ 0 ] = 10022;
			return;
		}

		if( !datagramSocket.isConnected() && !datagramChannel.isConnected() )
		{
			throw new SocketException( 0 );
		}
		else
		{
			remoteError[ 0 ] = 10056;
		}
	}

	@Override
	public boolean select( int op, int mcsSeconds, SocketState userState, int[] errorCode )
	{
		errorCode[0] = 0;

		Selector sel = null;
		try
		{
			sel = Selector.open();
		}
		catch( IOException e )
		{
			errorCode[0] = 0; // ignore this exception
		}

		// Register operations
		register( sel, op == 0 ? 0 : 1, userState, errorCode );

		// Op 0 registers for reading and any other op for writing. If registration fails, the
		// error is cleared and the result depends only on op: true for 2, false otherwise.
		if( errorCode[ 0 ] != 0 )
		{
			errorCode[ 0 ] = 0;
			ResourceSchema.closeSelector( sel );
			return op == 2 ? true : false;
		}

		//select method
		boolean returnValue = false;
		int readies;

		// A negative mcsSeconds and values up to 999 each pick a fixed argument. Larger values
		// pass mcsSeconds / 1000 (for example, 2500 gives 2) to BitOps.toLong as the selector
		// timeout.
		long timeout = BitOps.toLong( 1, 9 );
		if( mcsSeconds < 0 )
			timeout = BitOps.toLong( 0, 9 );
		else if( mcsSeconds > 999 )
			timeout = BitOps.toLong(mcsSeconds / 1000, 9);

		try
		{
			// The result is true only when the channel became ready within the timeout. The
			// selector is closed afterwards, but the channel stays non-blocking.
			readies = sel.select( timeout );
			returnValue = readies > 0;
		}
		catch( Exception e )
		{
			errorCode[ 0 ] = 10022;
		}

		ResourceSchema.closeSelector( sel );

		return returnValue;
	}

	public void register( Selector sel, int whichOp, SocketState userState, int[] errorCode )
	{
		errorCode[ 0 ] = 0;
		try
		{
			// Any positive whichOp selects write readiness; zero or negative keeps read.
			int op = SelectionKey.OP_READ;
			if( whichOp > 0 )
			{
				op = SelectionKey.OP_WRITE;
			}

			// A channel must be non-blocking to register with a Selector, so it is switched here
			// and never switched back. This changes how receiveBytes and sendBytes report empty
			// transfers afterwards.
			if( datagramChannel.isBlocking() )
			{
				datagramChannel.configureBlocking( false );
			}

			datagramChannel.register( sel, op, userState );
		}
		catch( Exception e )
		{
			errorCode[ 0 ] = 10022;
		}
	}

	@Override
	public int receiveBytes( byte[] buffer, int offset, int len, int flags, int[] errorCode )
	{
		errorCode[ 0 ] = 0;
		int recvBytes = 0;

		if( datagramSocket == null )
		{
			errorCode[ 0 ] = 10057;
			return recvBytes;
		}

		try
		{
			// Only a connected channel can use read, so an unconnected one gets 10057 and zero
			// bytes.
			if( !datagramChannel.isConnected() )
			{
				errorCode[ 0 ] = 10057;
				return recvBytes;
			}

			// A datagram longer than len is truncated to len bytes.
			java.nio.ByteBuffer tempBuffer = java.nio.ByteBuffer.wrap( buffer, offset, len );
			// read fills tempBuffer from position offset, writing straight into the caller's
			// array; the clamp below keeps the count non-negative.
			recvBytes = datagramChannel.read( tempBuffer );


			if( recvBytes < 0 )
			{
				recvBytes = 0;
			}
		}
		catch( Exception e )
		{
			// Any read failure is reported as 10054 with a count of zero.
			errorCode[ 0 ] = 10054;
			recvBytes = 0;
		}
		// Nothing received on a non-blocking socket: report "would block"
		if( recvBytes == 0 )
		{
			if( !datagramChannel.isBlocking() )
			{
				errorCode[ 0 ] = 10035;
			}
		}
		return recvBytes;
	}

	@Override
	public int receiveBytesWithFlags( byte[] buffer, int offset, int len, int flags, SocketBuffer[] outFlags, int[] errorCode )
	{
		// outFlags is never filled; this call only delegates to receiveBytes.
		return receiveBytes( buffer, offset, len, flags, errorCode );
	}

	@Override
	public int sendBytes( byte[] buffer, int offset, int len, int flags, int[] errorCode )
	{
		errorCode[ 0 ] = 0;
		int sendBytes = 0;

		if( datagramSocket == null )
		{
			errorCode[ 0 ] = 10057;
			return sendBytes;
		}

		try
		{
			if( !datagramChannel.isConnected() )
			{
				errorCode[ 0 ] = 10057;
				return sendBytes;
			}

			// wrap limits the write to len bytes, starting at offset, of the array returned by
			// ByteConverter.toByteArray.
			java.nio.ByteBuffer tempBuffer = java.nio.ByteBuffer.wrap( ByteConverter.toByteArray( buffer ), offset, len );
			sendBytes = datagramChannel.write( tempBuffer );

			if( sendBytes < 0 )
			{
				sendBytes = 0;
			}
		}
		catch( Exception e )
		{
			errorCode[ 0 ] = 10054;
			sendBytes = 0;
		}

		// Nothing sent on a non-blocking socket: report "would block"
		if( sendBytes == 0 )
		{
			if( !datagramChannel.isBlocking() )
			{
				errorCode[ 0 ] = 10035;
			}
		}
		return sendBytes;
	}

	@Override
	public int sendTo( byte[] buffer, int offset, int len, int flags, EndPoint remoteEP, int[] errorCode )
	{
		// An unconnected channel is first connected to remoteEP, which then remains the peer for
		// later sends.
		if( !datagramChannel.isConnected() )
		{
			connect( remoteEP, errorCode );
		}
		return sendBytes( buffer, offset, len, flags, errorCode );
	}

	@Override
	public void setSocketOption( int level, int option, Object value, byte[] rawValue, int optionLength, int[] remoteError )
	{
		remoteError[ 0 ] = 0;

		// Raw byte option values are not supported; the method sets -1 and then throws.
		if( rawValue != null )
		{
			remoteError[ 0 ] = -1;
			throw new NotSupportedException();
		}

		if( datagramSocket == null )
		{
			remoteError[ 0 ] = 10022;
			return;
		}

		// Levels 0 and 6 continue to the option switch only for option 1. Level 17 returns before
		// applying anything, and level 41 is refused. Any other level goes straight to the option
		// switch.
		switch( level )
		{
			case 0:
				if( option != 1 )
				{
					remoteError[ 0 ] = 10042;
					return;
				}
				break;

			case 6:
				if( option != 1 )
				{
					remoteError[ 0 ] = 10022;
					return;
				}
				break;
			case 17:
				if( option != 1 )
				{
					remoteError[ 0 ] = 10022;
				}
				return;
			case 41: // IPv6 socket option
				remoteError[ 0 ] = 10042;
				return;
		}

		boolean flag = false;
		int intValue = 0;
		try
		{
			switch( option )
			{
				// For the two buffer sizes and the timeout, a non-null value takes precedence;
				// otherwise optionLength is the integer. For example, value null with optionLength
				// 8192 sets an 8192-byte send buffer.
				case 4097:
					intValue = optionLength;
					if( value != null )
					{
						intValue = BitOps.unbox( value, int.class ).intValue();
					}
					datagramSocket.setSendBufferSize( intValue );
					break;

				case 4098:
					intValue = optionLength;
					if( value != null )
					{
						intValue = BitOps.unbox( value, int.class ).intValue();
					}
					datagramSocket.setReceiveBufferSize( intValue );
					break;

				case 4102:
					intValue = optionLength;
					if( value != null )
					{
						intValue = BitOps.unbox( value, int.class ).intValue();
					}
					datagramSocket.setSoTimeout( intValue );
					break;

				// Option 4 enables address reuse when the value is non-zero or, with no value,
				// when optionLength is non-zero.
				case 4:
					if( value != null )
					{
						flag = BitOps.unbox( value, int.class ).intValue() != 0;
					}
					else
					{
						intValue = ( optionLength != 0 ) ? 1 : 0;
						flag = intValue != 0;
					}
					datagramSocket.setReuseAddress( flag );
					break;

				// Unrecognised options yield 10022 without changing the socket.
				default:
					remoteError[ 0 ] = 10022;
					break;
			}
		}
		catch( Exception e )
		{
			remoteError[ 0 ] = 10022;
			e = null;
		}
	}

	@Override
	public void disconnect( int how, int[] remoteError )
	{
		remoteError[ 0 ] = 0;

		// A closed or unconnected socket gets 10057.
		if( datagramSocket == null || !datagramSocket.isConnected() )
		{
			remoteError[ 0 ] = 10057;
			return;
		}

		try
		{
			datagramSocket.disconnect();
		}
		catch( Exception e )
		{
			remoteError[ 0 ] = 10022;
		}
	}

}
