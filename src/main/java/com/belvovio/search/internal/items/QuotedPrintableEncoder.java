package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.LineSeparator;
import com.belvovio.runtime.core.conversion.Maths;
import com.belvovio.runtime.core.types.NumberFormatter;
import com.belvovio.runtime.system.IndexConverter;

/**
 Quoted-Printable Encoder
*/
class QuotedPrintableEncoder extends StreamTransform implements Cloneable
{
	private int lineLength=75;
	private int column;

	/**
	 Bytes that are output for an actual line break on input.
	*/
	private byte[] lineEndBytes={};
	private int lineEndLength=6;

	/**
	 Bytes that are output when a space or tab ends a line. Whitespace
	 cannot be the last character on a line, so it is escaped or
	 followed by a soft break.
	*/
	private byte[] spaceLineEndBytes={};
	private byte[] spaceSoftBreakBytes={};
	private byte[] tabLineEndBytes={};
	private byte[] tabSoftBreakBytes={};
	private byte[] escapeBytes={};
	private byte[] carriageReturnEscapeBytes={};
	private final byte[] finalCarriageReturnBytes={};

	/**
	 Soft line-break sequence.
	*/
	private byte[] softBreakBytes={};
	private byte[] pendingBytes;
	private int pendingIndex;
	private int state;

	/**
	 Default constructor.
	*/
	public QuotedPrintableEncoder() {
	}

	/**
	 Accessor for encoder column position variable.
	*/
	public final int getColumn() {
		return this.column;
	}

	/**
	 Accessor for encoder column position variable.
	*/
	public final void setColumn(int column) {
		this.column = column;
	}

	@Override
	final StreamTransform copy() {
		QuotedPrintableEncoder copy = (QuotedPrintableEncoder)cloneState();
		if (this.pendingBytes != null) {
			// the pending buffer is copied so that the copies do not share it
			copy.pendingBytes = NumberFormatter.cast(IndexConverter.wrap(this.pendingBytes).deepClone(), byte[].class);
			copy.pendingIndex = this.pendingIndex;
		}
		return copy;
	}

	final void setLineLength(int lineLength)
	{
		this.lineLength = lineLength;
	}

	final void setLineSeparator(byte[] separator)
	{
		if (separator != null && separator.length == 1 && separator[0] == (byte)0x0a)
		{
			// if newline char, then we switch all line seps to
			// 1 byte instead of 2.
			this.lineEndBytes = new byte[]{};
			this.lineEndLength = 5;
			this.spaceLineEndBytes = new byte[]{};
			this.spaceSoftBreakBytes = new byte[]{};
			this.tabLineEndBytes = new byte[]{};
			this.tabSoftBreakBytes = new byte[]{};
			this.escapeBytes = new byte[]{};
			this.carriageReturnEscapeBytes = new byte[]{};
			this.softBreakBytes = new byte[]{(byte)(61), (byte)(0x0a)};
		}
	}

	@Override
	final void transform(byte[] input, int inputIndex, int inputCount, byte[] output, int outputIndex, int outputCount, boolean flush, DecoderOutput result)
	{
		StreamTransform.checkArguments(input, inputIndex, inputCount, output, outputIndex, outputCount);

		result.setBytesRead(inputIndex);
		result.setBytesWritten(outputIndex);
		int inputEnd = inputCount + inputIndex;
		int outputEnd = outputIndex + outputCount;
		// first output pending bytes
		if (this.pendingBytes != null)
		{
			if (this.pendingIndex < this.pendingBytes.length)
			{
				int n = Maths.min(this.pendingBytes.length - this.pendingIndex, outputCount);
				for (int k = 0;k < n;k++)
				{
					output[outputIndex++] = this.pendingBytes[this.pendingIndex++];
				}
				this.column += n;
				// we have some pending bytes to process still.
				if (this.pendingIndex < this.pendingBytes.length)
				{
					result.setBytesRead(0);
					result.setBytesWritten(outputIndex - result.getBytesWritten());
					result.setCompleted(false);
					return;
				}
				else
				{
					this.pendingIndex = 0;
				}
			}
			this.pendingBytes = null;
		}
		// now run through state machine before starting regular
		// line-by-line input.
		if (this.state != 0)
		{
			byte whitespace;
			switch (this.state)
			{
				case 5:
				{
					whitespace = (byte)(0x09);
					int[] inputIndexRef = new int[]{inputIndex};
					int[] outputIndexRef = new int[]{outputIndex};
					boolean incomplete = !this.handleTabOrSpace(whitespace, input, inputIndexRef, inputEnd, output, outputIndexRef, outputEnd);
					inputIndex = inputIndexRef[0];
					outputIndex = outputIndexRef[0];
					if (incomplete)
					{
						result.setBytesRead(inputIndex - result.getBytesRead());
						result.setBytesWritten(outputIndex - result.getBytesWritten());
						result.setCompleted(false);
						return;
					}
					break;
				}

				case 4:
				{
					whitespace = (byte)(0x09);
					if (flush == true)
					{
						// eof write literal
						writeByte(whitespace, output, result);
						return;
					}
					int[] inputIndexRef = new int[]{inputIndex};
					int[] outputIndexRef = new int[]{outputIndex};
					boolean incomplete = !this.handleWhitespace(whitespace, input, inputIndexRef, inputEnd, output, outputIndexRef, outputEnd);
					inputIndex = inputIndexRef[0];
					outputIndex = outputIndexRef[0];
					if (incomplete)
					{
						result.setBytesRead(inputIndex - result.getBytesRead());
						result.setBytesWritten(outputIndex - result.getBytesWritten());
						result.setCompleted(false);
						return;
					}
					break;
				}

				case 2:
				{
					whitespace = (byte)(0x20);
					if (flush == true)
					{
						// eof write literal
						writeByte(whitespace, output, result);
						return;
					}
					int[] inputIndexRef = new int[]{inputIndex};
					int[] outputIndexRef = new int[]{outputIndex};
					boolean incomplete = !this.handleWhitespace(whitespace, input, inputIndexRef, inputEnd, output, outputIndexRef, outputEnd);
					inputIndex = inputIndexRef[0];
					outputIndex = outputIndexRef[0];
					if (incomplete)
					{
						result.setBytesRead(inputIndex - result.getBytesRead());
						result.setBytesWritten(outputIndex - result.getBytesWritten());
						result.setCompleted(false);
						return;
					}
					break;
				}

				case 6:
				{
					int[] outputIndexRef = new int[]{outputIndex};
					boolean incomplete = !this.writeSoftBreak(output, outputIndexRef, outputEnd);
					outputIndex = outputIndexRef[0];
					if (incomplete)
					{
						result.setBytesRead(inputIndex - result.getBytesRead());
						result.setBytesWritten(outputIndex - result.getBytesWritten());
						result.setCompleted(false);
						return;
					}
					break;
				}

				case 3:
				{
					whitespace = (byte)(0x20);
					int[] inputIndexRef = new int[]{inputIndex};
					int[] outputIndexRef = new int[]{outputIndex};
					boolean incomplete = !this.handleTabOrSpace(whitespace, input, inputIndexRef, inputEnd, output, outputIndexRef, outputEnd);
					inputIndex = inputIndexRef[0];
					outputIndex = outputIndexRef[0];
					if (incomplete)
					{
						result.setBytesRead(inputIndex - result.getBytesRead());
						result.setBytesWritten(outputIndex - result.getBytesWritten());
						result.setCompleted(false);
						return;
					}
					break;
				}

				case 1:
				{
					if (flush)
					{
						writeLiteral(output, result);
						return;
					}
					int[] inputIndexRef = new int[]{inputIndex};
					int[] outputIndexRef = new int[]{outputIndex};
					boolean incomplete = !this.handleCarriageReturn(input, inputIndexRef, inputEnd, output, outputIndexRef, outputEnd);
					inputIndex = inputIndexRef[0];
					outputIndex = outputIndexRef[0];
					if (incomplete)
					{
						result.setBytesRead(inputIndex - result.getBytesRead());
						result.setBytesWritten(outputIndex - result.getBytesWritten());
						result.setCompleted(false);
						return;
					}
					break;
				}

			}
			this.state = 0;
		}

		while ((inputIndex < inputEnd) && (outputIndex < outputEnd))
		{
			byte current = input[inputIndex++];
			if (((int)current & 0xff) > 32 && ((int)current & 0xff) < 127 && ((int)current & 0xff) != 61 && ((int)current & 0xff) != 46)
			{
				// output the char
				output[outputIndex++] = current;
				this.column++;
			}
			else if (((current & 0xff) == 10) && !("\n".equals(LineSeparator.current()))) // write line literal (which is LF)
			{
				int len = ((this.column + 3) > this.lineLength) ? this.lineEndBytes.length : this.lineEndLength;
				if ((outputIndex + len) <= outputEnd)
				{
					IndexConverter.copyRange(IndexConverter.wrap(this.lineEndBytes), this.lineEndBytes.length - len, IndexConverter.wrap(output), outputIndex, len);
					outputIndex += len;
					this.column = 0; // set column to 0
					continue;
				}
				else // not enough room, copy to pending
				{
					this.pendingBytes = this.lineEndBytes;
					this.pendingIndex = this.pendingBytes.length - len;
					while ((this.pendingIndex < this.pendingBytes.length) && (outputIndex < outputEnd))
					{
						output[outputIndex++] = this.pendingBytes[this.pendingIndex++];
					}


					this.column = this.pendingIndex - this.pendingBytes.length;
					break;
				}
			}
			else if ((current & 0xff) == 13)
			{
				int[] inputIndexRef = new int[]{inputIndex};
				int[] outputIndexRef = new int[]{outputIndex};
				boolean incomplete = !this.handleCarriageReturn(input, inputIndexRef, inputEnd, output, outputIndexRef, outputEnd);
				inputIndex = inputIndexRef[0];
				outputIndex = outputIndexRef[0];
				if (incomplete)
				{
					break;
				}
			}
			else if (((current & 0xff) != 32) && ((current & 0xff) != 9))
			{
				// output hex-escape
				int len = ((this.column + 3) > this.lineLength) ? this.escapeBytes.length : 3;
				this.escapeBytes[this.escapeBytes.length - 2] = StreamTransform.hexDigits[((current & 0xff) >> 4)];
				this.escapeBytes[this.escapeBytes.length - 1] = StreamTransform.hexDigits[((int)current & 0xff) & 0x0f];
				if ((outputIndex + len) <= outputEnd) // we can output it into encodeBytes array.
				{
					IndexConverter.copyRange(IndexConverter.wrap(this.escapeBytes), this.escapeBytes.length - len, IndexConverter.wrap(output), outputIndex, len);
					outputIndex += len;
					if (len == this.escapeBytes.length)
					{
						this.column = 3;
					}
					else
					{
						this.column += 3;
					}
					continue;
				}
				else // not enough room, copy to pending
				{
					this.pendingBytes = this.escapeBytes;
					this.pendingIndex = this.pendingBytes.length - len;
					while ((this.pendingIndex < this.pendingBytes.length) && (outputIndex < outputEnd))
					{
						output[outputIndex++] = this.pendingBytes[this.pendingIndex++];
					}

					if (len == this.escapeBytes.length)
					{
						this.column = (this.pendingIndex - this.pendingBytes.length) + 3;
					}
					else
					{
						this.column += (this.pendingIndex - this.pendingBytes.length) + len;
					}
					break;
				}
			}
			else
			{
				// space or tab needs special processing to match the whitespace.
				int[] inputIndexRef = new int[]{inputIndex};
				int[] outputIndexRef = new int[]{outputIndex};
				boolean incomplete = !this.handleWhitespace(current, input, inputIndexRef, inputEnd, output, outputIndexRef, outputEnd);
				inputIndex = inputIndexRef[0];
				outputIndex = outputIndexRef[0];
				if (incomplete)
				{
					break;
				}
			}
			if (this.column >= this.lineLength)
			{
				if ((outputIndex + 3) <= outputEnd)
				{
					IndexConverter.copyRange(IndexConverter.wrap(this.softBreakBytes), 0, IndexConverter.wrap(output), outputIndex, this.softBreakBytes.length);
					outputIndex += this.softBreakBytes.length;
					this.column = 0; // set column to 0
				}
				else // not enough room, copy to pending
				{
					this.pendingBytes = this.softBreakBytes;
					this.pendingIndex = 0;
					while (this.pendingIndex < this.pendingBytes.length && outputIndex < outputEnd)
					{
						output[outputIndex++] = this.pendingBytes[this.pendingIndex++];
					}

					this.column = this.pendingIndex - this.pendingBytes.length;
					break;
				}
			}
		}
		if (flush)
		{
			if (inputIndex == inputEnd)
			{

				// flush the state machine if we are at end of input.
				byte whitespace;
				switch (this.state)
				{
					case 5:
					whitespace = (byte)(0x09);
					{
						int[] inputIndexRef = new int[]{0};
						int[] outputIndexRef = new int[]{outputIndex};
						this.handleTabOrSpace(whitespace, this.escapeBytes, inputIndexRef, 1, output, outputIndexRef, outputEnd);
						outputIndex = outputIndexRef[0];
					}
					break;

					case 4:
					whitespace = (byte)(0x09);
					{
						int[] inputIndexRef = new int[]{0};
						int[] outputIndexRef = new int[]{outputIndex};
						this.handleWhitespace(whitespace, this.escapeBytes, inputIndexRef, 1, output, outputIndexRef, outputEnd);
						outputIndex = outputIndexRef[0];
					}
					break;

					case 2:
					whitespace = (byte)(0x20);
					{
						int[] inputIndexRef = new int[]{0};
						int[] outputIndexRef = new int[]{outputIndex};
						this.handleWhitespace(whitespace, this.escapeBytes, inputIndexRef, 1, output, outputIndexRef, outputEnd);
						outputIndex = outputIndexRef[0];
					}
					break;

					case 3:
					whitespace = (byte)(0x20);
					{
						int[] inputIndexRef = new int[]{0};
						int[] outputIndexRef = new int[]{outputIndex};
						this.handleTabOrSpace(whitespace, this.escapeBytes, inputIndexRef, 1, output, outputIndexRef, outputEnd);
						outputIndex = outputIndexRef[0];
					}
					break;

					case 1:
					{
						int[] inputIndexRef = new int[]{0};
						int[] outputIndexRef = new int[]{outputIndex};
						this.handleCarriageReturn(this.escapeBytes, inputIndexRef, 1, output, outputIndexRef, outputEnd);
						outputIndex = outputIndexRef[0];
					}
					break;
				}
				if (((this.column > 0)) || (((this.pendingBytes != null) && ((this.column + this.pendingBytes.length - this.pendingIndex) > 0))))
				{
					if (outputIndex == outputEnd)
					{
						// no more room, save to state machine
						this.state = 6;
					}
					else
					{
						int[] outputIndexRef = new int[]{outputIndex};
						this.writeSoftBreak(output, outputIndexRef, outputEnd);
						outputIndex = outputIndexRef[0];
					}
				}
			}
		}

		result.setBytesWritten(outputIndex - result.getBytesWritten());
		result.setBytesRead(inputIndex - result.getBytesRead());
		// completed only if no input is left, no pending bytes are left
		// and there is nothing in the state machine.
		result.setCompleted(inputIndex == inputEnd && ((this.pendingBytes == null || this.pendingIndex >= this.pendingBytes.length) && this.state == 0));
	}

	@Override
	final void reset()
	{
		this.pendingIndex = 0;
		this.pendingBytes = null;
		this.column = 0;
		this.state = 0;
	}

	private boolean handleCarriageReturn(byte[] input, int[] inputIndex, int inputEnd, byte[] output, int[] outputIndex, int outputEnd)
	{
		if (inputIndex[0] < inputEnd)
		{
			if (((int)input[inputIndex[0]] & 0xff) == 0x0a) // write line literal and skip both
			{
				inputIndex[0]++;
				output[outputIndex[0]++] = (byte)(0x0d);
				if (outputIndex[0] < outputEnd)
				{
					output[outputIndex[0]++] = (byte)(0x0a);
					this.column = 0; // set column to 0
					return true;
				}
				else // not enough room, keep the second byte pending.
				{
					this.pendingBytes = this.escapeBytes;
					this.pendingIndex = this.pendingBytes.length - 1;
					this.pendingBytes[this.pendingIndex] = (byte)(0x0a);
					// one byte is already written, which is reflected in the column.
					this.column = -1; // set column to -1
					return false;
				}
			}
			else // write escape and skip the one byte
			{
				int len = (this.column + 3) > this.lineLength ? this.carriageReturnEscapeBytes.length : 3;
				if ((outputIndex[0] + len) <= outputEnd) // escape will fit
				{
					// enough room to output the encode bytes
					IndexConverter.copyRange(IndexConverter.wrap(this.carriageReturnEscapeBytes), this.carriageReturnEscapeBytes.length - len, IndexConverter.wrap(output), outputIndex[0], len);
					outputIndex[0] += len;
					if (len == this.carriageReturnEscapeBytes.length)
					{
						this.column = 3;
					}
					else
					{
						this.column += 3;
					}
					return true;
				}
				else // not enough room, copy to pending
				{
					this.pendingBytes = this.carriageReturnEscapeBytes;
					this.pendingIndex = this.pendingBytes.length - len;
					while (this.pendingIndex < this.pendingBytes.length && outputIndex[0] < outputEnd)
					{
						output[outputIndex[0]++] = this.pendingBytes[this.pendingIndex++];
					}

					if (len == this.carriageReturnEscapeBytes.length)
					{
						this.column = (this.pendingIndex - this.pendingBytes.length) + 3;
					}
					else
					{
						this.column += ((this.pendingIndex - this.pendingBytes.length) + len);
					}
					return false;
				}
			}
		}
		else // not enough bytes received to determine how, if at all, to escape, so hold onto input
		{
			this.state = 1;
			return false;
		}
	}

	private boolean handleWhitespace(byte whitespace, byte[] input, int[] inputIndex, int inputEnd, byte[] output, int[] outputIndex, int outputEnd)
	{
		if (inputIndex[0] < inputEnd)
		{
			if (((int)input[inputIndex[0]] & 0xff) == 0x0d || "\n".equals(LineSeparator.current()) && ((int)input[inputIndex[0]] & 0xff) == 0x0a) // next char is either LF or CR+LF
			{
				if (((int)input[inputIndex[0]] & 0xff) != 0x0a)
				{
					// skip the extra line sep char.
					inputIndex[0]++;
				}
				return this.handleTabOrSpace(whitespace, input, inputIndex, inputEnd, output, outputIndex, outputEnd);
			}
			else
			{
				// output the char
				output[outputIndex[0]++] = whitespace; // write directly to output buffer
				this.column++;
				return true;
			}
		}
		else // insufficient bytes. save the whitespace and wait for next in buffer
		{
			this.state = ((((int)whitespace & 0xff) == 0x20) ? 2 : 4); // whitespace mode
			return false;
		}
	}

	private boolean handleTabOrSpace(byte whitespace, byte[] input, int[] inputIndex, int inputEnd, byte[] output, int[] outputIndex, int outputEnd)
	{
		if (inputIndex[0] < inputEnd)
		{
			if (((int)input[inputIndex[0]] & 0xff) == 0x0a) // it is the last char in the line.
			{
				inputIndex[0]++; // skip the newline char too
				if (this.column + 3 > this.lineLength) // does not fit at end of line
				{
					this.pendingBytes = ((((int)whitespace & 0xff) == 0x20) ? this.spaceSoftBreakBytes : this.tabSoftBreakBytes);
				}
				else // does fit at end of line
				{
					this.pendingBytes = ((((int)whitespace & 0xff) == 0x20) ? this.spaceLineEndBytes : this.tabLineEndBytes);
				}
				// fits
				if ((outputIndex[0] + this.pendingBytes.length) <= outputEnd)
				{
					IndexConverter.copyRange(IndexConverter.wrap(this.pendingBytes), 0, IndexConverter.wrap(output), outputIndex[0], this.pendingBytes.length);
					outputIndex[0] += this.pendingBytes.length;
					this.column = 0; // set column to 0
					this.pendingBytes = null;
					return true;
				}
				else // not enough room, copy to the pending buffer.
				{
					this.pendingIndex = 0;
					while (this.pendingIndex < this.pendingBytes.length && outputIndex[0] < outputEnd)
					{
						output[outputIndex[0]++] = this.pendingBytes[this.pendingIndex++];
					}

					this.column = (this.pendingIndex - this.pendingBytes.length);
					return false;
				}
			}
			else // the char is not at the end of the line
			{
				output[outputIndex[0]++] = whitespace; // write directly to output buffer
				// determine if fits at end of line.
				int len = (this.column + 4) > this.lineLength ? this.carriageReturnEscapeBytes.length : 3;
				if ((outputIndex[0] + len) <= outputEnd) // escape will fit
				{
					IndexConverter.copyRange(IndexConverter.wrap(this.carriageReturnEscapeBytes), this.carriageReturnEscapeBytes.length - len, IndexConverter.wrap(output), outputIndex[0], len);
					outputIndex[0] += len;
					if (len == this.carriageReturnEscapeBytes.length)
					{
						this.column = 3;
					}
					else
					{
						this.column += 4;
					}
					return true;
				}
				else // not enough room, copy to pending
				{
					this.pendingBytes = this.carriageReturnEscapeBytes;
					this.pendingIndex = this.pendingBytes.length - len;
					while (this.pendingIndex < this.pendingBytes.length && outputIndex[0] < outputEnd)
					{
						output[outputIndex[0]++] = this.pendingBytes[this.pendingIndex++];
					}

					if (len == this.carriageReturnEscapeBytes.length)
					{
						this.column = (this.pendingIndex - this.pendingBytes.length) + 3;
					}
					else
					{
						this.column += ((this.pendingIndex - this.pendingBytes.length) + 4);
					}
					return false;
				}
			}
		}
		else // insufficient bytes received. copy to state machine
		{
			this.state = ((((int)whitespace & 0xff) == 0x20) ? 3 : 5);
			return false;
		}
	}

	private boolean writeSoftBreak(byte[] output, int[] outputIndex, int outputEnd)
	{
		if (outputIndex[0] + 3 <= outputEnd)
		{
			IndexConverter.copyRange(IndexConverter.wrap(this.softBreakBytes), 0, IndexConverter.wrap(output), outputIndex[0], this.softBreakBytes.length);
			outputIndex[0] += this.softBreakBytes.length;
			this.column = 0; // set column to 0
			return true;
		}
		else // not enough room, copy to pending
		{
			this.pendingBytes = this.softBreakBytes;
			this.pendingIndex = 0;
			while (this.pendingIndex < this.pendingBytes.length && outputIndex[0] < outputEnd)
			{
				output[outputIndex[0]++] = this.pendingBytes[this.pendingIndex++];
			}

			this.column = this.pendingIndex - this.pendingBytes.length;
			return false;
		}
	}

	private void writeByte(byte value, byte[] output, DecoderOutput result)
	{
		output[0] = value;
		result.setBytesRead(1);
		result.setBytesWritten(1);
		this.state = 0;
	}

	private void writeLiteral(byte[] output, DecoderOutput result)
	{
		IndexConverter.copy(IndexConverter.wrap(this.finalCarriageReturnBytes), IndexConverter.wrap(output), this.finalCarriageReturnBytes.length);
		result.setBytesRead(1); // set read bytes to one
		result.setBytesWritten(this.finalCarriageReturnBytes.length);
		this.state = 0;
	}

	protected Object cloneState()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

}
