package com.aspose.email;

import com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.text.Encoding;
import com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.lang.IntParser;
import com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.lang.Guid;
import com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.helpers.TypeCast;
import com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.files.Path;
import com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.collections.generic.TypedCloneable;
import com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.exceptions.ArgumentNullException;
import com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.exceptions.NotSupportedException;
import com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.FileStream;
import com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.Disposable;

import java.io.Closeable;

public class MailMessage extends MailBase implements IMessage, IPreferredTextEncodingProvider, TypedCloneable<MailMessage>, Disposable, Closeable
{

	private static final String defaultLabel = StringDecoder.decode(new byte[] {});

	private Object lock = new LockObject();
	String htmlBody;
	boolean disposed;
	boolean preserveFormat;
	com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream sourceStream;
	boolean changed = false;

	// Loads a message from the file at the given path.
	public static MailMessage loadFromPath(String operation) {
		if( com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.lang.StringHelper.isNullOrEmpty(operation) ) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {}));
		}
		FileStream input = com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.files.File.openRead(operation);
		try {
			MailMessage result = loadStream(input);
			if( LicenseChecker.isLicensed() ) {
				Metered.recordStream(input);
			}
			return result;
		}
		finally {
			if( input != null ) {
				input.dispose();
			}
		}
	}

	// Loads a message from the stream with default options and records the metered call.
	static MailMessage loadStream(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream p) {
		MailMessage result = loadByFormat(p, null);
		if( LicenseChecker.isLicensed() ) {
			Metered.recordCall();
		}
		return result;
	}

	// Loads a message from the stream with default options.
	static MailMessage loadDefault(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream p) {
		return loadByFormat(p, null);
	}

	// Loads a message from the stream; the metered call is recorded after loading.
	static MailMessage loadWithOptions(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream p, LoadOptions loadOptions) {
		loadOptions.ownsStream = true;
		return loadByFormat(p, loadOptions);
	}

	// Loads a message from the stream with the given options.
	static MailMessage loadUsingOptions(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream p, LoadOptions loadOptions) {
		return loadByFormat(p, loadOptions);
	}

	// Picks the loader by the format of the (resolved) load options.
	private static MailMessage loadByFormat(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream operation, LoadOptions operation2) {
		LoadOptions[] optionsHolder = new LoadOptions[] { operation2 };
		resolveOptions(operation, optionsHolder);
		operation2 = optionsHolder[0];

		MailMessage result = null;
		switch( formatSwitch.indexOf(operation2.getFormat().toString()) ) {
		case 0:
			result = loadEml(operation, TypeCast.cast(operation2, EmlLoadOptions.class));
			break;
		case 1:
			result = loadMsg(operation, TypeCast.cast(operation2, MsgLoadOptions.class));
			break;
		case 2:
			result = loadMhtml(operation, TypeCast.cast(operation2, MhtmlLoadOptions.class));
			break;
		case 3:
			result = loadMbox(operation);
			break;
		case 4:
			result = loadHtml(operation, TypeCast.cast(operation2, HtmlLoadOptions.class));
			break;
		case 5:
			result = loadMapi(operation);
			break;
		default:
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
		}

		result.setSecurityInfo(operation2.getSecurityInfo());
		if( operation2.ownsStream ) {
			if( LicenseChecker.isLicensed() ) {
				Metered.recordCall();
			}
		}
		if( result.getAlternateViewsLazy().findByMediaType(AmpMessage.bodyMarker) != null ) {
			return result.toAmpMessage();
		}
		return result;
	}

	// Validates the stream and fills in default load options matching the stream's format.
	private static void resolveOptions(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream p, LoadOptions[] loadOptions) {
		if( p == null ) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}
		if( !p.canRead() ) {
			throw new NotSupportedException(StringDecoder.decode(new byte[] {}));
		}
		boolean assess = MapiMessage.isMsgFormat(p);
		if( loadOptions[0] == null && assess ) {
			loadOptions[0] = new MsgLoadOptions();
		}
		else if( loadOptions[0] == null ) {
			loadOptions[0] = new EmlLoadOptions();
		}

		if( loadOptions[0].getFormat() != MessageFormat.getEml() && loadOptions[0].getFormat() != MessageFormat.getMht() && loadOptions[0].getFormat() != MessageFormat.getTnef() && loadOptions[0].getFormat() != MessageFormat.getMsg() && loadOptions[0].getFormat() != MessageFormat.getHtml() && loadOptions[0].getFormat() != MessageFormat.getRtf() ) {
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
		}
		if( ((assess) && loadOptions[0].getFormat() != MessageFormat.getMsg()) || ((!assess) && loadOptions[0].getFormat() == MessageFormat.getMsg()) ) {
			throw new com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.exceptions.ArgumentException(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.lang.StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { loadOptions[0].getFormat() }));
		}

	}

	private static MailMessage loadEml(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream stream, EmlLoadOptions emlOptions) {
		MimeEntity mime = parseEml(stream, emlOptions);
		MailMessage mailMessage = new MailMessage(mime, emlOptions.getLenient(), false, emlOptions.isCompressed());
		// keep a copy of the original content of signed messages
		if( stream.canSeek() && mailMessage.isSigned() ) {
			mailMessage.sourceStream = new com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.MemoryStream();
			stream.setPosition(0);
			StreamUtils.copyStream(stream, mailMessage.sourceStream);
		}

		if( emlOptions.getEncoding() != null ) {
			mailMessage.setCulture(emlOptions.getEncoding());
		}
		return mailMessage;
	}

	private static MimeEntity parseEml(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream p, EmlLoadOptions emlOptions) {
		DebugLog.log(StringDecoder.decode(new byte[] {}));
		MimeEntity mime = new MimeBodyParser(p, emlOptions != null ? emlOptions.getEncoding() : null).parse();
		return mime;
	}

	private static MailMessage loadMsg(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream stream, MsgLoadOptions msgOptions) {
		MapiMessage result = null;
		MapiMessageReader reader = new MapiMessageReader(stream);
		try {
			reader.applySecurityInfo(msgOptions.getSecurityInfo());
			result = reader.readMessage();
			if( result.codePage == 20127 ) {
				result.initRecipientsAndAttachments();
			}
			if( msgOptions.getEncoding() != null ) {
				result.codePage = msgOptions.getEncoding().getCodePage();
			}
		}
		finally {
			if( reader != null ) {
				reader.dispose();
			}
		}

		MessageConverter fm = MessageConverterFactory.getInstance().forLocation(result.getLocation());
		fm.setCompressed(msgOptions.isCompressed());
		fm.setTertiaryFlag(msgOptions.getTertiaryFlag());

		MailMessage message = (msgOptions.getFlag()) ? fm.convertLenient(result) : fm.convertStrict(result);
		result.dispose();
		return message;
	}

	private static MailMessage loadMhtml(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream stream, MhtmlLoadOptions options) {
		EmlLoadOptions opt = new EmlLoadOptions();
		opt.setEncoding(options.getEncoding());
		opt.setLenient(options.getFlag());
		MailMessage message = loadEml(stream, opt);
		MailMessage[] messageHolder = new MailMessage[] { message };
		resolveInlineImages(messageHolder);
		return messageHolder[0];
	}

	// Builds an HTML message; files of the source directory are linked as resources or inlined into the HTML.
	private static MailMessage loadHtml(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream stream, HtmlLoadOptions options) {
		if( stream == null ) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}
		String html = new com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.StreamReader(stream).readToEnd();
		MailMessage message = new MailMessage(false);
		String[] files = null;
		if( !com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.lang.StringHelper.isNullOrEmpty(options.getSourceUrls()) && com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.files.Directory.exists(options.getSourceUrls()) ) {
			files = com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.files.Directory.getFiles(options.getSourceUrls());
		}

		if( files != null ) {
			for( int i = 0; i < files.length; i++ ) {
				String url = files[i];
				String fileName = Path.getFileName(url);
				if( StringDecoder.decode(new byte[] {}).equals(Path.getExtension(fileName)) || StringDecoder.decode(new byte[] {}).equals(Path.getExtension(fileName)) || StringDecoder.decode(new byte[] {}).equals(Path.getExtension(fileName)) ) {
					continue;
				}
				if( StringDecoder.decode(new byte[] {}).equals(Path.getExtension(fileName)) || StringDecoder.decode(new byte[] {}).equals(fileName) ) {
					String fileUri = com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.files.File.readAllText(url);
					String toReplace = escapeRegex(fileName);
					html = com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.regex.Regex.replace(html, com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.lang.StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { toReplace }), com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.lang.StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { fileUri }), 66);
					continue;
				}
				LinkedResource lr = new LinkedResource(url);
				ContentDisposition cd = new ContentDisposition(StringDecoder.decode(new byte[] {}));
				cd.setFileName(fileName);
				lr.getPart().headers.setHeader(StringDecoder.decode(new byte[] {}), cd);

				lr.setContentId(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.lang.StringHelper.concat(new String[] { StringDecoder.decode(new byte[] {}), Guid.newGuid().toString("") }));
				boolean[] replaced = new boolean[] { false };
				html = trimDuplicateSuffix(html, fileName, lr.getContentId(), replaced);

				// only resources referenced by the HTML are attached
				if( replaced[0] ) {
					message.getLinkedResourcesLazy().addItem(lr);
				}

			}
		}

		message.setBodyText(embedImageLinks(html, message));
		message.setBodyHtml(true);

		if( options.isConvertBodyToText() ) {
			message.setBody(message.getBodyFromText());
		}

		message.applyMessageHeaders();

		return message;
	}

	private static MailMessage loadMapi(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream input) {
		MapiMessage message = new MsgExtractor(input).extractMessage();
		return MessageConverterFactory.getInstance().forLocation(message.getLocation()).convertStrict(message);
	}

	// The first line holds a number; the trailing block after the message is cut off before parsing.
	private static MailMessage loadMbox(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream input) {
		int b;
		com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.collections.generic.List<Byte> list = new com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.collections.generic.List<Byte>();
		while ((b = input.readByte()) != -1 && b != 10) {
			list.addItem((byte) b);
		}
		int[] parsedValue = new int[] { 0 };
		final byte[] uline = new byte[list.size()];
		Byte[] boxed = (Byte[]) list.toArray(new Byte[0]);
		com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.Array.copy(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.Array.wrap(boxed),
				0, com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.Array.wrap(uline), 0, boxed.length);
		final Encoding encoding = Encoding.getAscii();
		final String s = encoding.getString(uline);
		IntParser.tryParse(s, parsedValue);

		if( parsedValue[0] == 0 ) {
			throw new com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.exceptions.InvalidDataException(StringDecoder.decode(new byte[] {}));
		}
		com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.MemoryStream stream = StreamUtils.toMemoryStream(input);
		int size = measureBodyLength(stream);
		stream.setLength(stream.getLength() - size);
		// skipping ReadLine
		stream.seek(list.size(), 0);
		MimeEntity mime = parseEml((com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.Stream) stream, (EmlLoadOptions) null);
		MailMessage message = new MailMessage(mime, false);

		if( input.canSeek() && message.isSigned() ) {
			message.sourceStream = new com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.MemoryStream();
			input.setPosition(0);
			StreamUtils.copyStream(input, message.sourceStream);
		}

		return message;
	}

	// Measures the trailing block at the end of the stream; 0 when no marker line is found.
	private static int measureBodyLength(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.MemoryStream stream) {
		int length = 0;
		byte[] tms = stream.toArray();
		// read the content from its end
		com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.Array.reverse(com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.Array.wrap(tms));
		com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.StreamReader reader = new com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.StreamReader(new com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.system.io.MemoryStream(tms), Encoding.getUtf8());
		try {
			boolean markerFound = false;
			String line;
			while ((line = reader.readLine()) != null) {
				length += line.length() + 1;
				if( com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.lang.StringHelper.contains(line,
						StringDecoder.decode(new byte[] {})) ) {
					markerFound = true;
				}
				if( markerFound && com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.lang.StringHelper.contains(line,
						StringDecoder.decode(new byte[] {})) || com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.lang.StringHelper.startsWith(line, "--")
						&& com.belvovio.search.internal.com.belvovio.parser.internal.com.aspose.email.internal.lang.StringHelper.endsWith(line, "--") ) {
					break;
				}
			}

			if( !markerFound ) {
				length = 0;
			}
		}
		finally {
			if( reader != null ) {
				reader.dispose();
			}
		}

		return length;
	}
}
