/*
 * Wraps a stream and counts the bytes between the wrapped stream's starting position and the
 * furthest point written, or the length last set. Every call is passed to the wrapped stream,
 * while reads, seeks and writes also move a private position and length, which getCalculatedLength
 * turns into a byte count.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;

///<summary>
/// Class for measure content stream.
///</summary>
public class MeteredStreamCounter extends Stream
{
	private Stream _stream;
	private long _length;
	/**
	 * The wrapped stream's position at construction; seek ignores target positions below it.
	 */
	private long _origin;
	private long _position;

	public MeteredStreamCounter(Stream stream)
	{
		this._stream = stream;
		this._origin = this._position = stream.getPosition();
		this._length = stream.getLength();
	}

	public Stream getWrappedStream()
	{
		return _stream;
	}

	@Override
	public boolean canRead()
	{
		return _stream.canRead();
	}

	@Override
	public boolean canSeek()
	{
		return _stream.canSeek();
	}

	@Override
	public boolean canWrite()
	{
		return _stream.canWrite();
	}

	@Override
	public long getLength()
	{
		return _stream.getLength();
	}

	@Override
	public void setLength(long value)
	{
		// Stores the length relative to the origin, so with origin 10, setLength(4) gives _length
		// 14 and a calculated length of 4.
		_length = _origin + (int) value;
		_stream.setLength(value);
	}

	public long getCalculatedLength()
	{
		return _length - _origin;
	}

	@Override
	public long getPosition()
	{
		return _stream.getPosition();
	}

	@Override
	public void setPosition(long value)
	{
		_stream.setPosition(value);
	}

	@Override
	public void flush()
	{
		_stream.flush();
	}

	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		// Advances the tracked position by count but stops at the tracked length, whatever the
		// wrapped read returns; at position 95 of 100, reading 10 bytes moves it to 100.
		long remaining = _length - _position;
		if (remaining > count)
			remaining = count;
		if (remaining > 0)
			_position += remaining;
		return _stream.read(buffer, offset, count);
	}

	@Override
	public int readByte()
	{
		if (_position < _length)
			_position++;
		return _stream.readByte();
	}

	@Override
	public long seek(long offset, int seekOrigin)
	{
		switch (seekOrigin)
		{
		case 0: // from the beginning
			long newPosition = offset;
			if (offset < 0 || newPosition < _origin)
				break;
			_position = newPosition;
			break;
		case 1: // from the current position
			newPosition = _position + (int) offset;
			if (_position + offset < _origin || newPosition < _origin)
				break;
			_position = newPosition;
			break;
		case 2: // from the end
			newPosition = _length + (int) offset;
			if (_length + offset < _origin || newPosition < _origin)
				break;
			_position = newPosition;
			break;
		default:
			break;
		}
		// The wrapped stream is moved even when the tracked position was left unchanged.
		return _stream.seek(offset, seekOrigin);
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		// Writing past the tracked end grows the length: with origin 10, writing 5 bytes from
		// position 10 gives a calculated length of 5.
		long newPosition = _position + count;
		if (newPosition >= 0)
		{
			if (newPosition > _length)
				_length = newPosition;
			_position = newPosition;
		}
		_stream.write(buffer, offset, count);
	}

	@Override
	public void writeByte(byte value)
	{
		if (_position >= _length)
			_length = _position + 1;
		_position++;
		_stream.writeByte(value);
	}
}
