package com.belvovio.search.internal.emfio;

import com.belvovio.search.internal.external.graphics.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.external.graphics.imaging.internal.codecs.RecordCodecFactory;
import com.belvovio.search.internal.c.a.i.internal.emfcodecs.HeaderRecordReader;
import com.belvovio.search.internal.external.graphics.imaging.internal.emfcodecs.UnsupportedRecordCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.external.graphics.imaging.internal.paths.ReadContext;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.external.graphics.imaging.coreexceptions.imageformats.ImageLoadException;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.EmfImage;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.EmfRecordCollection;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.MetafileImage;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfDefaultMetafile;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.HeaderRecord;

/**
 * EMF record stream.
 */
public class EmfRecordReader extends RecordStream
{
	private final BinaryReader stream;
	private final WrappedStream source;
	private final boolean rethrowErrors;

	/**
	 * Both counters start at -1 to mean no run has started; startRun rejects a second run until
	 * reset restores -1.
	 */
	private int recordCount = -1;
	private int recordIndex = -1;

	/**
	 * Only readNextRecord uses this context; parseRecords builds its own per call.
	 */
	private ReadContext pathBuilder = null;

	/**
	 * This flag is sticky: reset does not clear it.
	 */
	private boolean hadUnsupported;

	/// <summary>
	/// Initializes a new instance of the <see cref="EmfRecordReader"/> class.
	/// </summary>
	/// <param name="source">The underlying stream.</param>
	public EmfRecordReader(WrappedStream source)
	{
		this(source, false);
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="EmfRecordReader"/> class.
	/// </summary>
	/// <param name="source">The underlying stream.</param>
	/// <param name="rethrowErrors">Whether to propagate exceptions.</param>
	public EmfRecordReader(WrappedStream source, boolean rethrowErrors)
	{
		super(source.getBaseStream());

		stream = new BinaryReader(baseStream);

		this.source = source;
		this.rethrowErrors = rethrowErrors;
	}

	/**
	 * Determines whether the stream can be processed.
	 *
	 * @param options The loading options.
	 *
	 * @return True if the stream can be renderable; otherwise, false.
	 */
	public boolean isRenderable(LoadOptions options)
	{
		// This consumes bytes, so the stream position advances past the header.
		EmfRecord record = RecordCodec.readRecordHeader(stream);

		// Only a stream whose first record has type 1 is read as a header; any other type is not
		// renderable.
		if (record.getType() == 1)
		{
			HeaderRecord header = HeaderRecordReader.tryReadHeader(record, stream);
			return header != null && header.getHeaderObject().isValid();
		}

		return false;
	}

	/**
	 * Reads image
	 *
	 * @return The image.
	 */
	public MetafileImage toEmf()
	{
		EmfImage emf = new EmfImage();
		emf.setSourceStream(source);

		HeaderRecord header = HeaderRecordReader.readHeader(RecordCodec.readRecordHeader(stream), stream);
		if (header != null && header.getHeaderObject().isValid())
		{
			// Add header record
			emf.getRecords().addItem(header);

			// Set header
			emf.setHeader(header);
		}

		return emf;
	}

	/**
	 * Parse records
	 */
	public void parseRecords(EmfImage image)
	{
		// Initialize the path builder which is used by records
		ReadContext context = new ReadContext();

		HeaderRecord headerRecord = image.getHeader();

		if (headerRecord == null || !headerRecord.getHeaderObject().isValid())
			return;

		EmfRecordCollection records = image.getRecords();

		// Set records count to read
		int recordsCount = headerRecord.getHeaderObject().getRecordCount() - 1;

		// Held for the whole loop because every record moves the shared stream position.
		synchronized (image.getDataStream().getSyncRoot())
		{
			// One-element holder so the codec can replace the record; the replacement is what gets
			// added and sized.
			EmfRecord[] acrhive = new EmfRecord[] { null };

			for (int i = 0; i < recordsCount; i++)
			{
				long startPosition = this.baseStream.getPosition();

				// Read the 8-byte record header (type and size)
				EmfRecord record = RecordCodec.readRecordHeader(this.stream);

				// Reading stops once start + declared size - 8 reaches the stream length. For
				// example, start 100, size 40 and length 132 stop here, and no later record is
				// read.
				if (record.getSize() - 8 + startPosition >= this.baseStream.getLength())
					break;

				RecordCodec codec = RecordCodecFactory.getCodec(record.getType());

				try
				{
					acrhive[0] = record;
					boolean parsed = codec.read(acrhive, this.stream, context);
					record = acrhive[0];
					if (parsed)
						records.addItem(record);
				}
				catch (RuntimeException ex)
				{
					// Unless rethrowErrors is set, a failing record is dropped and reading
					// continues.
					if (rethrowErrors)
						throw ex;
					if (codec instanceof UnsupportedRecordCodec)
						image.setHasUnsupportedRecords(true);
				}

				// Seeks by declared size, not by what the codec consumed, so a short read or a
				// failure still lands on the next record.
				baseStream.setPosition(startPosition + record.getSize());
			}
		}
	}

	/// <summary>
	/// Starts a run.
	/// </summary>
	/// <param name="header">The header.</param>
	public void startRun(HeaderRecord header)
	{
		// A second startRun without reset is an error.
		if (recordCount > -1)
			throw new ImageLoadException("Double run parsing.");
		if (header == null)
			return;

		EmfDefaultMetafile defaultHeader = header.getHeaderObject();
		// On a null or invalid header the counters stay -1, so readNextRecord returns null at once
		// and isAtEnd is true.
		if (defaultHeader.isValid())
		{
			pathBuilder = new ReadContext();
			recordCount = defaultHeader.getRecordCount() - 1;
			recordIndex = 0;
		}
	}

	/// <summary>
	/// Reads next record.
	/// </summary>
	/// <returns>The record.</returns>
	public EmfRecord readNextRecord()
	{
		// Null is returned both at the end and for records that failed or were not parsed; callers
		// must use isAtEnd to tell them apart.
		if (recordIndex < recordCount)
		{
			EmfRecord target = null;

			// Store start position
			long start = this.baseStream.getPosition();

			// Read the 8-byte record header (type and size)
			EmfRecord record = RecordCodec.readRecordHeader(this.stream);

			RecordCodec codec = RecordCodecFactory.getCodec(record.getType());

			if (record.getSize() - 8 + start >= this.baseStream.getLength())
			{
				// A truncated record ends the run: jumping the index to the count makes isAtEnd
				// true.
				recordIndex = recordCount;
				return null;
			}

			try
			{
				EmfRecord[] acrhive = new EmfRecord[] { record };
				boolean parsed = codec.read(acrhive, this.stream, pathBuilder);
				record = acrhive[0];
				if (parsed)
					target = record;
			}
			catch (RuntimeException ex)
			{
				if (rethrowErrors)
					throw ex;
				if (codec instanceof UnsupportedRecordCodec)
					hadUnsupported = true;
			}

			// Move stream position to the next record start
			baseStream.setPosition(start + record.getSize());

			recordIndex++;

			return target;
		}

		return null;
	}

	/// <summary>
	/// Resets the stream to the next run.
	/// </summary>
	public void reset()
	{
		// This allows startRun again; hadUnsupported is kept.
		recordCount = -1;
		recordIndex = -1;
		pathBuilder = null;
	}

	/// <summary>
	/// Gets a value indicating whether this parser is at a valid end of input stream..
	/// </summary>
	/// <value>
	///   <c>true</c> if this instance at end; otherwise, <c>false</c>.
	/// </value>
	public boolean isAtEnd()
	{
		// This is also true before any run, when both are -1.
		return recordIndex == recordCount;
	}

	/// <summary>
	/// Gets a value indicating whether stream has unsupported records.
	/// </summary>
	public boolean hasUnsupported()
	{
		return hadUnsupported;
	}
}
