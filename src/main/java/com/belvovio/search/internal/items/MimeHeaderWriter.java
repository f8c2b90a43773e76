package com.belvovio.search.internal.items;

import com.belvovio.runtime.common.io.StringReader;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.system.AsyncCallback;
import com.belvovio.runtime.system.AsyncResult;
import com.belvovio.runtime.system.Disposable;
import com.belvovio.runtime.system.EventArgs;
import com.belvovio.runtime.system.EventHandler;
import com.belvovio.runtime.system.exceptions.ArgumentNullException;
import com.belvovio.runtime.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.runtime.system.exceptions.InvalidOperationException;
import com.belvovio.runtime.system.io.Stream;

/**
 * Writes MIME headers to an underlying stream and hands out the stream
 * that receives the body content.
 * Headers are collected in a buffer and flushed to the underlying stream
 * when the content stream is requested.
 */
class MimeHeaderWriter extends BaseWriter implements Disposable {

    private final int lineLength;

	private final ByteWriter buffer = new ByteWriter();

	private Stream output;
	private Stream activeStream;

	private final EventHandler writeCallback;

	private boolean inContent;

	private byte[] newline = { '\r', '\n' };

	/**
	 * Initializes a new instance with the default line length.
	 *
	 * @param stream The stream that the MIME data is written to.
	 */
	MimeHeaderWriter(Stream stream) {
		this(stream, 78);
	}

	MimeHeaderWriter(Stream stream, int lineLength) {
		if (stream == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}

		if (lineLength < 0) {
			throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}));
		}

		this.output = stream;
		this.lineLength = lineLength;

		this.writeCallback = new EventHandler() {
			@Override
			public void invoke(Object sender, EventArgs e) {
				MimeHeaderWriter.this.onStreamClosed(sender, e);
			}
		};
	}

	public final void flushBuffer() {
		if (buffer.getPosition() > 0) {
			this.output.write(buffer.getBuffer(), 0, buffer.getPosition());
			this.buffer.reset();
		}
	}

    final void finishStream(boolean flushAsync) {
		this.output.write(newline, 0, newline.length);
		if (!flushAsync) {
			output.close();
		}
	}

    /**
	 * Writes the trailing newline and closes the underlying stream.
	 * Subsequent calls do nothing.
	 */
    @Override
	void close() {
		if (output != null) {
			output.write(newline, 0, newline.length);

			output.close();
			output = null;
		}
	}

	@Override
	public final void dispose() {
		close();
	}

    @Override
    Stream beginContent() {
		return this.createContentStream(3);
	}

	/**
	 * Writes a name and value pair to the header buffer.
	 *
	 * @param name The name value pair's name.
	 * @param value The name value pair's value.
	 * @param mime Whether empty lines of a multi-line value are written with a leading tab.
	 */
    @Override
    void writeHeader(final String name, String value, boolean mime) {
		if (name == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
		}

		if (value == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}), StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{name}));
		}

		if (inContent) {
			throw new InvalidOperationException("This operation cannot be performed while in content.");
		}

		if (StringHelper.areEqual(name, TypeTable.nameOf(15))) {
			if (value.length() > 0 && value.charAt(0) != '<' && value.charAt(value.length() - 1) != '>') {
				value = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{value});
			}
		}

		buffer.writeString(name);
		buffer.writeString(": ");

		if (!StringHelper.contains(value, StringDecoder.decode(new byte[]{}))) {
			if (StringHelper.contains(value, "\r") || StringHelper.contains(value, "\n")) {
				value = StringHelper.replace(value, StringHelper.contains(value, "\r") ? "\r" : "\n", StringDecoder.decode(new byte[]{}));
			}
		}

		if (StringHelper.contains(value, StringDecoder.decode(new byte[]{}))) {
			StringReader reader = new StringReader(value);

			try {
				String line;

				while ((line = reader.readLine()) != null) {
					if (line.length() > 0) {
						buffer.writeString(line);
						buffer.writeBytes(newline);
					} else {
						if (mime) {
							buffer.writeChar('\t');
						}

						buffer.writeBytes(newline);
					}
				}
			} finally {
				if (reader != null) {
					reader.dispose();
				}
			}
		} else {
			writeFolded(value);
			buffer.writeBytes(newline);
		}
	}

	/**
	 * Writes a collection of MIME headers to the header buffer.
	 *
	 * @param namesAndValues The collection of mime headers to be written.
	 */
	@Override
	void writeHeaders(OrderedMultiValueMap namesAndValues) {
		if (namesAndValues == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}

		if (inContent) {
			throw new InvalidOperationException("This operation cannot be performed while in content.");
		}

		for (String name : namesAndValues.getKeyList()) {
			String[] values = namesAndValues.getValuesArray(name);
			if (values != null) {
				for (int i = 0; i < values.length; ++i) {
					this.writeHeader(name, values[i], true);
				}
			}
		}
	}

    @Override
    byte[] getNewline() {
        return newline;
    }

    @Override
    void setNewline(byte[] newline) {
        this.newline = newline;
    }

	/**
	 * Flushes the buffered headers and returns the stream for the content,
	 * wrapped according to the given encoding.
	 */
	private Stream createContentStream(int encoding) {
		if (inContent) {
			throw new InvalidOperationException("This operation cannot be performed while in content.");
		}

		inContent = true;

		if (!this.endsWithNewline()) {
			buffer.writeBytes(newline);
		}

		flushBuffer();

		Stream stream = this.output;

		if (encoding == 2) {
			stream = new SevenBitStream(stream);
		} else if (encoding == 0) {
			stream = new QuotedPrintableStream(stream, lineLength);
		} else if (encoding == 1) {
			stream = new Base64Stream(stream, this.lineLength);
		}

		ClosableStream ws = new ClosableStream(stream, writeCallback);

		activeStream = ws;

		return ws;
	}

	/**
	 * Handles the close event of the active content stream.
	 *
	 * @param sender The source of the event.
	 * @param e      The event data.
	 */
	private void onStreamClosed(Object sender, EventArgs e) {
		Logger2.debugAssert(activeStream == sender);
		activeStream.flush();

		activeStream = null;
		inContent = false;
	}

	private static AsyncCallback contentWriterAsyncCallback = new AsyncCallback() {
		@Override
		public void invoke(AsyncResult ar) {
			MimeHeaderWriter.completeAsyncWrite(ar);
		}
	};

	private static void completeAsyncWrite(AsyncResult r) {
		if (!r.getCompletedSynchronously()) {
			AsyncOperationState asyncInfo = (AsyncOperationState)r.getAsyncState();
			MimeHeaderWriter entry = (MimeHeaderWriter)asyncInfo.getContext();

			try {
				entry.output.endWrite(r);

				asyncInfo.complete();
			} catch(RuntimeException e) {
				asyncInfo.completeWithError(e);
			}
		}
	}

	final void writeFixedString() {
		buffer.writeString(StringDecoder.decode(new byte[]{}));
	}

	/**
	 * Writes out a header value, folding it when it is too long:
	 * <p>
	 * If the value holds a space within the optimal line length, all
	 * characters up to the last such space are written, followed by a newline.
	 * Otherwise all characters up to the optimal line length are written.
	 * </p>
	 *
	 * @param value The value to write out
	 */
	private void writeFolded(String value) {
		if (value.length() < 78) {
			buffer.writeString(value);
		} else {
			int valueIndex = 0;
			int optimalLineLength = 78;
			int endIndex = value.length();

			while (endIndex - valueIndex > optimalLineLength) {
				final char WSP = ' ';

                int wspIndex = StringHelper.lastIndexOf(value, WSP, valueIndex + optimalLineLength - 1, optimalLineLength - 1);
                if (wspIndex > -1) {
					buffer.writeChars(value, valueIndex, wspIndex - valueIndex);
					buffer.writeBytes(newline);
					valueIndex = wspIndex;
				} else {
					buffer.writeChars(value, valueIndex, optimalLineLength);
					valueIndex += optimalLineLength;
				}
			}

			// write the remainder
			if (valueIndex < endIndex) {
				buffer.writeChars(value, valueIndex, endIndex - valueIndex);
			}
		}
	}
}
