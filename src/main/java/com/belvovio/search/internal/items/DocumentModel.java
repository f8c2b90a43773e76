package com.belvovio.search.internal.items;

import com.belvovio.engine.core.api.bundle.runtime.common.diagnostics.Trace;
import com.belvovio.engine.core.api.bundle.runtime.common.io.BinaryReader;
import com.belvovio.engine.core.api.bundle.runtime.common.io.BinaryWriter;
import com.belvovio.engine.core.api.bundle.runtime.common.primitives.ArrayUtil;
import com.belvovio.engine.core.api.bundle.runtime.common.primitives.Guid;
import com.belvovio.engine.core.api.bundle.runtime.common.primitives.NumberParser;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.engine.core.api.bundle.runtime.common.text.Encoding;
import com.belvovio.engine.core.api.bundle.runtime.common.util.KeywordTable;
import com.belvovio.engine.core.api.bundle.runtime.common.util.NumberFormatter;
import com.belvovio.engine.core.api.bundle.runtime.system.BitConverter;
import com.belvovio.engine.core.api.bundle.runtime.system.DateTime;
import com.belvovio.engine.core.api.bundle.runtime.system.IndexConverter;
import com.belvovio.engine.core.api.bundle.runtime.system.Predicate;
import com.belvovio.engine.core.api.bundle.runtime.system.collections.generic.GenericCollection;
import com.belvovio.engine.core.api.bundle.runtime.system.collections.generic.GenericEnumerable;
import com.belvovio.engine.core.api.bundle.runtime.system.collections.generic.KeyValuePair;
import com.belvovio.engine.core.api.bundle.runtime.system.collections.generic.ObjectList;
import com.belvovio.engine.core.api.bundle.runtime.system.collections.generic.OrderedDictionary;
import com.belvovio.engine.core.api.bundle.runtime.system.exceptions.ArgumentException;
import com.belvovio.engine.core.api.bundle.runtime.system.exceptions.ArgumentNullException;
import com.belvovio.engine.core.api.bundle.runtime.system.exceptions.FormatException;
import com.belvovio.engine.core.api.bundle.runtime.system.exceptions.NotSupportedException;
import com.belvovio.engine.core.api.bundle.runtime.system.io.MemoryStream;
import com.belvovio.engine.core.api.bundle.runtime.system.io.Stream;

import java.util.Iterator;

final class DocumentModel {
	/**
	 * Name prefix that isSupportedFormat compares an attachment's file name against.
	 */
	public static final String tagKey = StringDecoder.decode(new byte[]{});

	/**
	 * Display name copied from the source document by the Document3 constructor; it stays unset if
	 * parsing failed before that line.
	 */
	public String name;

	public boolean modified = false;

	/**
	 * Level-1 records in stream order; save writes them right after the header and before any page
	 * record.
	 */
	private ObjectList<Record> records;

	/**
	 * One block per page. Each block opens with a 430082 record and holds the level-2 records that
	 * follow it until the next 430082 record.
	 */
	private ObjectList<PageBlock> pages;

	/**
	 * Signature and descriptor records; the first four bytes of the descriptor's data are read as
	 * an int32 code page id.
	 */
	private final FileHeader header = new FileHeader();

	/**
	 * Encoding built from the descriptor's code page in readRecords; parseRecords uses it for
	 * property strings and exportPages uses it for page names.
	 */
	private Encoding encoding;

	/**
	 * Thirteen-entry table searched with indexOf: positions 0 to 4 classify lowercased
	 * compound-file entry names in exportPages, and positions 5 to 12 select replacement sender
	 * text in decodeText.
	 */
	private static final KeywordTable keywordTable = new KeywordTable(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}), "", "",
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}));

	private DocumentModel() {
	}

	/**
	 * Builds the model by serializing the document into memory and parsing those bytes as a record
	 * stream.
	 */
	public DocumentModel(Document3 document) {
		Preconditions.check(document, StringDecoder.decode(new byte[]{}));
		try {
			final MemoryStream stream = new MemoryStream();
			try {
				// writeContent leaves the stream positioned after the bytes it wrote; readRecords
				// is called with fromTnef true so the header reader seeks back to offset zero
				// before reading.
				document.writeContent(stream);
				this.readRecords(stream, true);
				this.name = document.getDisplayName();
			} finally {
				if (stream != null) {
					// The memory stream is disposed whether or not parsing succeeded, because the
					// parsed records keep their own byte arrays.
					stream.dispose();
				}
			}
		} catch (RuntimeException ex) {
			// Runtime failures are only logged, so the model keeps whatever records and pages were
			// read before the failure, and a caller should check isEmpty.
			Trace.writeLine(ex.getMessage());
		}
	}

	/**
	 * Parses the given stream from offset zero; as with the document constructor, a failure is
	 * logged instead of thrown and leaves a partially filled model.
	 */
	public DocumentModel(Stream inputStream) {
		try {
			this.readRecords(inputStream, true);
		} catch (RuntimeException ex) {
			Trace.writeLine(ex.getMessage());
		}
	}

	/**
	 * Builds records and pages from an in-memory message instead of parsing bytes; the encoding
	 * field is not set on this path.
	 */
	public DocumentModel(MapiMessage message) {
		if (message == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		this.buildRecords(message);
		this.buildPages(message);
	}

	public static boolean isSupportedFormat(Attachment attachment) {
		// True when the attachment's file name starts with tagKey, compared in the mode selected
		// by the value 5.
		return StringHelper.startsWith(attachment.getFileInfo().getName(), DocumentModel.tagKey, (short) 5);
	}

	/**
	 * Turns each page block into a new Document3 and appends it to documents, recording the page
	 * position in both the document's offsetIndex and the block's index so that applyChanges can
	 * pair them later.
	 */
	public final void exportPages(RecipientList documents, boolean keepTnefFile) {
		for (int i = 0; i < this.pages.size(); i++) {
			PageBlock pageBlock = this.pages.get_Item(i);
			Document3 doc = new Document3(new MemoryStream(), "");
			for (Record record : pageBlock) {
				switch (record.getTag()) {
					// The name record is stored with a trailing terminator byte (see encodeText),
					// so only length - 1 bytes are decoded.
					case 98320: {
						int length = record.getData().length;
						doc.setDocumentName(this.encoding.decodeRange(record.getData(), 0, length - 1));
						break;
					}
					// Raw page content is appended to the document stream, which is then rewound
					// so readers start at the first byte.
					case 425999:
						doc.getStream().write(record.getData(), 0, record.getData().length);
						doc.getStream().setPosition(0L);
						break;
					// The property block is parsed and scanned once; the payload, its data type,
					// the extension and the subject are gathered first and acted on after the
					// scan.
					case 430085: {
						int dataFileName = 5;
						int dataFileNameUnicode = 6;
						Iterable<PropertyValue2> embededProps = this.parseRecords(record.getData());
						byte[] data = null;
						int dataType = 0;
						String extension = StringHelper.StringHelperConst;
						String subject = StringHelper.StringHelperConst;
						for (PropertyValue2 prop : embededProps) {
							if (prop.getValues().size() > 0) {
								// Paired tags such as 805371934 and 805371935 carry the same value
								// in two string forms, so both land in the same variable.
								switch ((int) prop.getCombinedTag()) {
									case 805371934:
									case 805371935:
										subject = (String) prop.getValues().get_Item(0);
										break;
									case 922812429:
										data = (byte[]) prop.getValues().get_Item(0);
										break;
									case 922812674: {
										// the attachment content is stored in the property itself
										byte[] propertData = (byte[]) prop.getValues().get_Item(0);
										doc.getStream().write(propertData, 0, IndexConverter.wrap(propertData).getLength());
										doc.getStream().setPosition(0L);
										break;
									}
									case 923009054:
									case 923009055:
										extension = (String) prop.getValues().get_Item(0);
										break;
									case 923074563:
										dataType = (Integer) prop.getValues().get_Item(0);
										break;
									case 923205662:
									case 923205663:
										doc.setDocumentName((String) prop.getValues().get_Item(0));
										break;
									case 923926559:
										doc.setName((String) prop.getValues().get_Item(0));
										break;
									default:
										break;
								}
							}
						}
						// The subject becomes the document name only when the current name is
						// empty or equals one fixed placeholder, so an explicit name from the
						// block is kept.
						if ((StringHelper.isNullOrEmpty(doc.getDisplayName()) || StringDecoder.decode(new byte[]{}).equals(doc.getDisplayName()))
								&& !StringHelper.isNullOrEmpty(subject)) {
							doc.setDocumentName(subject);
						}
						if (data != null) {
							// dataType chooses how the payload is expanded: 5 rebuilds a nested
							// message from it, 6 opens it as a compound file, and any other value
							// leaves the document as collected so far.
							switch (dataType) {
								case 5: {
									// embedded message: the first 16 bytes hold the class id
									MapiMessage embedded = this.readDocument(new DocumentModel(new MemoryStream(data, 16, data.length - 16)), false);
									MemoryStream messageStream = new MemoryStream();
									try {
										embedded.save(messageStream);
										MemoryStream converted = new MemoryStream();
										// With keepTnefFile the saved message bytes go straight
										// into the document stream, and a fixed suffix is appended
										// to the name unless it is already there.
										if (keepTnefFile) {
											doc.getStream().write(messageStream.toArray(), 0, (int) messageStream.getLength());
											if (!StringHelper.hasSuffix(doc.getDisplayName(), StringDecoder.decode(new byte[]{}))) {
												doc.setDocumentName(doc.getDisplayName() + StringDecoder.decode(new byte[]{}));
											}
										} else {
											// Otherwise the message bytes are read back through
											// MessageReader and the document is replaced by a new
											// one built from the converted stream, keeping the
											// display name.
											MessageReader.read(messageStream).save(converted);
											doc = new Document3(converted, doc.getDisplayName(), StringDecoder.decode(new byte[]{}));
										}
									} finally {
										if (messageStream != null) {
											messageStream.dispose();
										}
									}
									break;
								}
								case 6: {
									// OLE object: the first 16 bytes hold the class id
									CompoundFileBuilder compoundFile = new CompoundFileBuilder(new MemoryStream(data, 16, data.length - 16));
									// Entries are visited in root order; unnamed, non-stream or
									// empty entries are skipped, and the first entry whose name
									// hits positions 0 to 4 of keywordTable ends the loop through
									// the break after the switch.
									for (String key : compoundFile.getRoot().getEntryNames()) {
										if (StringHelper.isNullOrEmpty(key)) {
											continue;
										}
										MemoryStream streamEntry = NumberFormatter.castAs(compoundFile.getRoot().getEntry(key),
												MemoryStream.class);
										if (streamEntry == null || streamEntry.getLength() == 0L) {
											continue;
										}
										switch (DocumentModel.keywordTable.indexOf(StringHelper.toLower(key))) {
											case 0: {
												// When no extension was found, the current display
												// name is used as the base for the page name.
												if (StringHelper.isNullOrEmpty(extension)) {
													extension = doc.getDisplayName();
												}
												// buildPageName returns the extension through a
												// one-element array, so it is read back from
												// extensionRef after the call.
												String[] extensionRef = new String[]{extension};
												ContentType contentType = buildPageName(subject, streamEntry, extensionRef);
												extension = extensionRef[0];
												doc.setStream(streamEntry);
												doc.setProperties(contentType);
												doc.setDocumentName(extension);
												break;
											}
											case 1:
												doc.getProperties().setFlag(StringDecoder.decode(new byte[]{}));
												break;
											case 2:
												doc.getProperties().setFlag(StringDecoder.decode(new byte[]{}));
												break;
											case 3:
												EncodingHelper.readAttachmentData(streamEntry, doc);
												break;
											case 4: {
												// When the root also holds a non-empty stream under
												// the empty name, this entry is passed over and the
												// search goes on to the next entry.
												if (compoundFile.getRoot().containsKey("")) {
													MemoryStream noname = NumberFormatter.castAs(compoundFile.getRoot().getEntry(""),
															MemoryStream.class);
													if (noname != null && noname.getLength() != 0L) {
														continue;
													}
												}
												if (!StringHelper.isNullOrEmpty(subject) && StringHelper.isNullOrEmpty(doc.getDisplayName())) {
													doc.setDocumentName(subject);
												}
												int width = 0, height = 0;
												String embededExtension = StringHelper.StringHelperConst;
												// The image header reader hands back width, height
												// and extension through one-element arrays; only the
												// extension is used afterwards.
												int[] widthRef = new int[]{width};
												int[] heightRef = new int[]{height};
												String[] embededExtensionRef = new String[]{embededExtension};
												byte[] image = EncodingHelper.readImageHeader(streamEntry, widthRef, heightRef, embededExtensionRef);
												width = widthRef[0];
												height = heightRef[0];
												embededExtension = embededExtensionRef[0];
												// When image bytes come back, they are written into
												// the document stream, which is rewound, and the
												// detected extension is added to the name through a
												// format pattern.
												if (image != null) {
													doc.getProperties().setFlag(StringDecoder.decode(new byte[]{}));
													doc.getStream().write(image, 0, image.length);
													doc.getStream().seek(0L, 0);
													if (!StringHelper.isNullOrEmpty(embededExtension) && !StringHelper.isNullOrEmpty(doc.getDisplayName())) {
														doc.setDocumentName(StringHelper.concatAll(new String[]{doc.getDisplayName(),
																StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{embededExtension})}));
													}
												}
												break;
											}
											default:
												// Unrecognized entry names keep the loop going
												// instead of ending it.
												continue;
										}
										break;
									}
									// If no entry supplied content, the whole compound root is
									// rebuilt into the document stream so the document is never
									// left empty.
									if (doc.getStream().getLength() < 1L) {
										// take the whole root as a stream
										(new CompoundFileBuilder(compoundFile.getRoot())).create(doc.getStream());
										doc.getStream().seek(0L, 0);
									}
									break;
								}
								default:
									break;
							}
						}
						break;
					}
					default:
						break;
				}
			}
			// The same index i is stored on both sides; applyChanges later finds a document's page
			// by comparing these two values.
			doc.offsetIndex = i;
			pageBlock.setIndex(i);
			doc.setNameSet(true);
			documents.addItem(doc);
		}
	}

	public final boolean isEmpty() {
		// Empty only when both lists are missing or hold no items; a model whose constructor
		// failed before reading anything reports true.
		return (this.pages == null || this.pages.size() == 0) && (this.records == null || this.records.size() == 0);
	}

	/**
	 * Looks through every 430083 record for the first property whose flags equal 4105 and has a
	 * value, and decodes that byte value with BytesCodec.
	 */
	public final byte[] getDecompressedData() {
		for (Record p : this.records) {
			if (p.getTag() == 430083) {
				ObjectList<PropertyValue2> props = this.parseRecords(p.getData());
				if (props != null && props.size() > 0) {
					for (PropertyValue2 prop : props) {
						if ((prop.getFlags() & 0xFFFFFFFFL) == 4105L && prop.getValues().size() > 0) {
							try {
								return (new BytesCodec()).decode((byte[]) prop.getValues().get_Item(0));
							} catch (RuntimeException e) {
								return null;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Only the first 430083 record is examined because of the break after its scan. recordIndex is
	 * a one-element output array: it receives the value of a 16350 property when one is present
	 * and is left untouched otherwise.
	 */
	public final byte[] getImageData(int[] recordIndex) {
		byte[] image = null;
		for (Record r : this.records) {
			if (r.getTag() == 430083) {
				for (PropertyValue2 prop : this.parseRecords(r.getData())) {
					if ((prop.getFlags() & 0xFFFFFFFFL) == 16350L) {
						// record index
						if (prop.getValues().size() > 0) {
							recordIndex[0] = (Integer) prop.getValues().get_Item(0);
						}
					}
					if ((prop.getFlags() & 0xFFFFFFFFL) == 4115L && prop.getValues().size() > 0) {
						// A string value (types 30 and 31) is returned as its UTF-8 bytes, and a
						// binary value (type 258) is returned as is; a later 4115 property
						// overwrites an earlier one.
						switch (prop.getDataType()) {
							case 30:
							case 31:
								String path = NumberFormatter.castAs(prop.getValues().get_Item(0), String.class);
								if (path != null) {
									image = Encoding.getUtf8().getBytes(path);
								}
								break;
							case 258:
								image = NumberFormatter.castAs(prop.getValues().get_Item(0), byte[].class);
								break;
							default:
								break;
						}
					}
				}
				break;
			}
		}
		return image;
	}

	/**
	 * Writes the header, then every level-1 record, then each page's records in page order, which
	 * is the layout readRecords expects to read back.
	 */
	public final void save(Stream stream) {
		BinaryWriter writer = new BinaryWriter(stream, Encoding.getUtf8());
		{
			this.header.write2(writer);
			// putting properties
			for (Record record : this.records) {
				record.write(writer);
			}
			// putting pages
			for (PageBlock page : this.pages) {
				for (Record record : page) {
					record.write(writer);
				}
			}
			writer.flush();
			// After flushing, the writer is moved back to offset zero so the caller can read the
			// stream from the start without seeking.
			writer.seek(0, 0);
		}
	}

	/**
	 * Brings the pages in line with an edited document list. Pages with no matching document are
	 * dropped, records of matched pages are refreshed from their document, and documents with
	 * offsetIndex -1 become new pages.
	 */
	public final void applyChanges(ObjectList<DocumentBase> documents) {
		if (documents == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		// delete pages that are not present in documents
		if (documents.size() == 0) {
			// An empty list clears every page but leaves the level-1 records.
			this.pages.clear();
			return;
		}
		// Pages to drop are collected first and removed in a second loop, so the page list is
		// never changed while it is being iterated.
		ObjectList<PageBlock> pagesForDel = new ObjectList<PageBlock>();
		for (final PageBlock page : this.pages) {
			if (!documents.hasMatch(new Predicate() {
				public boolean matches(DocumentBase p) {
					return p.offsetIndex == page.getIndex();
				}

				@Override
				public boolean invoke(Object dummy) {
					return matches((DocumentBase) dummy);
				}
			})) {
				pagesForDel.addItem(page);
			}
		}
		for (int i = 0; i < pagesForDel.size(); i++) {
			this.pages.removeItem(pagesForDel.get_Item(i));
		}
		for (final DocumentBase doc : documents) {
			// offsetIndex other than -1 marks a document that came from an existing page; only
			// records of pages whose index equals it are rewritten.
			if (doc.offsetIndex != -1) {
				for (final Record r : this.pages.findAll(new Predicate() {
					public boolean matches(PageBlock p) {
						return p.getIndex() == doc.offsetIndex;
					}

					@Override
					public boolean invoke(Object dummy) {
						return matches((PageBlock) dummy);
					}
				})) {
					switch (r.getTag()) {
						case 425999: {
							// The content record is refilled by reading length bytes from the
							// stream's current position, so a stream not rewound to zero yields
							// fewer real bytes and a zero-filled tail.
							int length = (int) doc.getStream().getLength();
							byte[] data = new byte[length];
							doc.getStream().read(data, 0, length);
							r.setData(data);
							break;
						}
						case 98320: {
							Document3 doc2 = NumberFormatter.castAs(doc, Document3.class);
							if (doc2 != null && !StringHelper.isNullOrEmpty(doc2.getDisplayName())) {
								// The name's code page falls back from the document's own encoding
								// to the model's encoding and then to the lookup default.
								Encoding docCodePage = doc2.getEncoding();
								if (docCodePage == null) {
									docCodePage = this.encoding;
								}
								if (docCodePage == null) {
									docCodePage = CharsetLookup.getDefault();
								}
								byte[] oleName = docCodePage.getBytes(doc2.getDisplayName());
								// one extra byte keeps the terminating zero
								byte[] oleRecord = new byte[oleName.length + 1];
								ArrayUtil.copy(IndexConverter.wrap(oleName), 0, IndexConverter.wrap(oleRecord), 0, oleName.length);
								r.setData(oleRecord);
							}
							break;
						}
						case 430085: {
							Document3 document = NumberFormatter.castAs(doc, Document3.class);
							if (document != null) {
								ObjectList<PropertyValue2> pr = this.parseRecords(r.getData());
								boolean unicodeAttachmentName = false;
								for (PropertyValue2 prop : pr) {
									// A property with flags 12289 already carries the attachment
									// name, so no extra name property is added.
									if ((prop.getFlags() & 0xFFFFFFFFL) == 12289L) {
										unicodeAttachmentName = true;
									}
								}
								if (!unicodeAttachmentName && !StringHelper.isNullOrEmpty(document.getDisplayName()) && !StringHelper
										.startsWith(document.getDisplayName(), StringDecoder.decode(new byte[]{}), (short) 5)) {
									// The added name property's tag depends on getCompressionMode:
									// mode 1 gives 805371934 + 1 = 805371935, mode 0 keeps
									// 805371934.
									PropertyValue2 attachmentFileName = new PropertyValue2(PropertyValue.create(805371934L
											+ (getCompressionMode() == 1 ? 1 : 0), new byte[0]), null);
									pr.addItem(attachmentFileName);
								}
								MemoryStream stream = new MemoryStream();
								try {
									BinaryWriter writer = new BinaryWriter(stream);
									try {
										// The block is rewritten in the layout parseRecords reads:
										// an int32 count followed by each property.
										writer.writeInt32(pr.size());
										for (PropertyValue2 property : pr) {
											long flags = property.getFlags() & 0xFFFFFFFFL;
											// Every name-bearing property (flags 14084, 14087 or
											// 12289) gets the document's current display name as
											// its first value.
											if (flags == 14084L || flags == 14087L || flags == 12289L) {
												property.getValues().set_Item(0, document.getDisplayName());
											}
											// For the embedded payload, the document stream is
											// rewound and its header version picks the load
											// options; versions other than 1 and 2 leave the
											// payload unchanged.
											if ((property.getCombinedTag() & 0xFFFFFFFFL) == 922812429L) {
												LoadOptions loadOptions = null;
												document.getStream().setPosition(0L);
												HeaderInfo info = HeaderReader.read(document.getStream());
												if (info.getVersion() == 1) {
													loadOptions = new DefaultLoadOptions();
												} else if (info.getVersion() == 2) {
													loadOptions = new ContainerNode();
												}
												if (loadOptions != null) {
													MapiMessage message = MapiMessage.openWithOptions(document.getStream(), loadOptions);
													MemoryStream attach = new MemoryStream();
													try {
														message.writeOle(attach);
														byte[] stamp = {};
														// The reopened message is written in OLE form and
														// joined after the stamp bytes to replace the
														// payload value.
														property.getValues().set_Item(0, ConditionEvaluator.concatTwo(stamp, attach
																.toArray()));
													} finally {
														if (attach != null) {
															attach.dispose();
														}
													}
												}
											}
											property.write(writer);
										}
										writer.flush();
										r.setData(stream.toArray());
									} finally {
										if (writer != null) {
											writer.dispose();
										}
									}
								} finally {
									if (stream != null) {
										stream.dispose();
									}
								}
							}
							break;
						}
						default:
							break;
					}
				}
				// Refreshed documents skip the code below, which only handles documents that have
				// no page yet.
				continue;
			}
			// A ByField document receives the current page count; any other document receives the
			// descriptor's int32 code page id, or the default code page when no descriptor data
			// exists.
			int index = ((doc instanceof ByField) ? this.pages.size() : ((this.header.getDescriptor() == null) || (this.header.getDescriptor()
					.getData() == null) ? Encoding.getDefault().getCodePage() : BitConverter.toInt32(this.header
					.getDescriptor().getData(), 0)));
			PageEntry page = doc.render(this.getCompressionMode(), index, this.pages.size(), true);
			this.pages.addItem(this.buildPage(page, null));
			// offsetIndex is set to the page count after the add, so a later call sees this
			// document as already placed.
			doc.offsetIndex = this.pages.size();
		}
	}

	/**
	 * Replaces the compressed body inside each 430083 record with bytes taken from the container
	 * entry whose name matches a fixed key.
	 */
	public final void loadFrom(AttachmentList container) {
		if (container == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		byte[] content = null;
		String key = StringDecoder.decode(new byte[]{});
		// Each matching entry overwrites content, so when several entries share the key the last
		// one wins.
		for (Iterator iterator = container.iterator(); iterator.hasNext();) {
			AttachmentItem entry = (AttachmentItem) iterator.next();
			if (key.equals(entry.getProperties().getName())) {
				content = new byte[(int) entry.getStream().getLength()];
				entry.getStream().read(content, 0, content.length);
			}
		}

		// Without a matching entry the records are left untouched.
		if (content == null) {
			return;
		}

		for (Record r : this.records) {
			switch (r.getTag()) {
				case 430083: {
					ObjectList<PropertyValue2> props = this.parseRecords(r.getData());
					MemoryStream stream = new MemoryStream();
					try {
						BinaryWriter writer = new BinaryWriter(stream);
						try {
							writer.writeInt32(props.size());
							for (PropertyValue2 property : props) {
								// Only a 269025538 property that has a value is replaced, by the
								// content encoded with BytesCodec; every other property is written
								// back unchanged.
								if (property.getCombinedTag() == 269025538L && property.getValues().size() > 0) {
									property.getValues().set_Item(0, (new BytesCodec()).encode(content));
								}
								property.write(writer);
							}
							writer.flush();
							r.setData(stream.toArray());
						} finally {
							if (writer != null) {
								writer.dispose();
							}
						}
					} finally {
						if (stream != null) {
							stream.dispose();
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}

	final MapiMessage toDocument() {
		// Rebuilds a full message from this model's own records, including the root properties
		// that initRoot enables.
		return this.readDocument(this, true);
	}

	/**
	 * Returns 1 or 0 by inspecting 430083 records in order. A 873267203 property with bit 0x40000
	 * set returns 1 at once. Otherwise type-31 and type-30 values are counted, and the counts
	 * carry over from one record to the next. The first record after which the counts differ
	 * decides: 3 type-31 values against 1 type-30 value gives 1, and 0 against 2 gives 0. Equal
	 * counts, including zero and zero, move on to the next record, and the default is 1.
	 */
	final int getCompressionMode() {
		long smallestFile = 262144L;
		int fileSize = 0;
		int ansiCount = 0;
		for (Record record : this.records) {
			if (record.getTag() == 430083) {
				ObjectList<PropertyValue2> props = this.parseRecords(record.getData());
				if (props != null && props.size() > 0) {
					for (PropertyValue2 value : props) {
						if (value.getCombinedTag() == 873267203L && (value.toRecord().getLongValue() & 0x40000L) == 262144L) {
							return 1;
						}
						if (value.getDataType() == 31) {
							++fileSize;
						} else if (value.getDataType() == 30) {
							++ansiCount;
						}
					}
					if (fileSize > 0 && ansiCount == 0 || fileSize > ansiCount) {
						return 1;
					} else if (fileSize == 0 && ansiCount > 0 || fileSize < ansiCount) {
						return 0;
					}
				}
			}
		}
		return 1;
	}

	/**
	 * Returns the first 1703966 or 1703967 value found in any 430083 record, or the library's
	 * empty constant when none exists.
	 */
	final String getDefaultName() {
		for (Record record : this.records) {
			if (record.getTag() == 430083) {
				ObjectList<PropertyValue2> props = this.parseRecords(record.getData());
				if (props != null && props.size() > 0) {
					for (PropertyValue2 value : props) {
						if ((value.getCombinedTag() == 1703966L) || (value.getCombinedTag() == 1703967L)) {
							return (String) value.getValues().get_Item(0);
						}
					}
				}
			}
		}
		return StringHelper.StringHelperConst;
	}

	/**
	 * Reads blocks made of a uint32 count followed by that many properties, repeating until the
	 * stream ends. A property is skipped when its long value is non-zero and already present in
	 * the result. For example, long values 7, 0, 7, 0 keep 7, 0 and 0. On a read error the message
	 * is logged and the properties read so far are returned.
	 */
	private ObjectList<PropertyValue2> parseRecords(byte[] data) {
		ObjectList<PropertyValue2> result = new ObjectList<PropertyValue2>();
		BinaryReader reader = new BinaryReader(new MemoryStream(data));
		try {
			while (reader.getBaseStream().getPosition() < reader.getBaseStream().getLength()) {
				long rcc = reader.readUInt32();
				for (long i = 0; (i & 0xFFFFFFFFL) < (rcc & 0xFFFFFFFFL); i++) {
					PropertyValue2 pva = new PropertyValue2(reader, this.encoding, true);
					if (((pva.getLongValue() & 0xFFFFFFFFL) == 0L) || !containsValue(result, pva)) {
						result.addItem(pva);
					}
				}
			}
		} catch (RuntimeException e) {
			Trace.writeLine(e.getMessage());
			return result;
		} finally {
			reader.close();
		}
		return result;
	}

	/**
	 * Builds one attachment entry for the root message from a page's records and adds it to the
	 * root's attachments with the page position stored under 237043715.
	 */
	private void writePage(GenericEnumerable<Record> collection, MapiMessage rootEntry, int index) {
		Preconditions.check(rootEntry, StringDecoder.decode(new byte[]{}));
		if (collection == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		PageEntry odata = new PageEntry();
		odata.setContext(rootEntry);
		for (Record r : collection) {
			switch (r.getTag()) {
				case 425999:
					// The raw content record becomes property 922812674, the tag that
					// encodePageProperties leaves out of the property block.
					odata.onPropertySet(new PropertyValue(922812674L, 6L, r.getData()));
					break;
				case 430085: {
					ObjectList<PropertyValue2> props = this.parseRecords(r.getData());
					for (PropertyValue2 p : props) {
						PropertyValue v = p.toRecord();
						// Named properties are re-registered in the root's property store, by
						// string name when one exists and otherwise by a non-zero numeric id; the
						// id taken from the store replaces the property id.
						if (rootEntry != null && rootEntry.getPropertyStore() != null && v.isNamed()) {
							v.setPropertyId(rootEntry.getPropertyStore().mapType(v.getDataType()));
							if (!StringHelper.isNullOrEmpty(p.getStringValue())) {
								rootEntry.getPropertyStore().setNamedValue(v, p.getStringValue(), p.getGuid().copy());
							} else if (p.getLongValue() != 0L) {
								rootEntry.getPropertyStore().setIdValue(v, p.getLongValue(), p.getGuid().copy());
							}
						}
						switch (p.getDataType()) {
							case 13: {
								// the first 16 bytes hold the class id of the object
								byte[] classGuid = new byte[16];
								// The value's first 16 bytes are copied into the class id buffer
								// and compared with two fixed class ids to choose between a nested
								// message and a compound object.
								ArrayUtil.copy(IndexConverter.wrap(v.getData()), 0, IndexConverter.wrap(classGuid), 0,
										IndexConverter.wrap(classGuid).getLength());
								if (Guid.areEqual(new Guid(classGuid), new Guid(StringDecoder.decode(new byte[]{})))) {
									MapiMessage messageAttachentry = MapiMessage.readOleMsg(new MemoryStream(v.getData(), 16, v.getData().length - 16));
									if (rootEntry != null) {
										// For a nested message, odata is replaced by the
										// attachment entry that addMessage returns.
										odata = rootEntry.getAttachments().addMessage(StringHelper.StringHelperConst, messageAttachentry, index);
									}
								} else if (Guid.areEqual(new Guid(classGuid), new Guid(StringDecoder.decode(new byte[]{})))) {
									NamedEntry entry = new NamedEntry(p.getCombinedTag() & 0xFFFFFFFFL);
									// For a compound object, the bytes after the class id are kept
									// on a new entry, and each stream under the compound root
									// becomes a numbered sub-property starting at 0.
									byte[] data = new byte[v.getData().length - 16];
									ArrayUtil.copy(IndexConverter.wrap(v.getData()), 16, IndexConverter.wrap(data), 0, data.length);
									entry.setData(data);
									long subEntry = 0L;
									CompoundFileBuilder compound = new CompoundFileBuilder(new MemoryStream(data));
									for (String subkey : compound.getRoot().getEntryNames()) {
										MemoryStream stream = NumberFormatter.castAs(compound.getRoot().getEntry(subkey),
												MemoryStream.class);
										if (stream != null) {
											byte[] streamData = stream.toArray();
											PropertyValue tmpValue = new PropertyValue(subkey, subEntry, 6L, streamData);
											entry.getTable().setProperty(subEntry, tmpValue);
											subEntry++;
										}
									}
									entry.setKind(new EntryKind(compound.getRoot().getClassIdentifier().copy()));
									odata.onPropertySet(entry);
									// Data type 6 under 923074563 is added only when the entry has
									// none yet, which is the value exportPages treats as a
									// compound object.
									if (!odata.getPropertyMap().hasProperty(923074563L)) {
										odata.onPropertySet(PropertyValue.createInt(923074563L, 6L));
									}
								}
								break;
							}
							default:
								odata.onPropertySet(v);
								break;
						}
					}
					break;
				}
				default:
					break;
			}
		}
		// index
		odata.getPropertyMap().setProperty(237043715L, PropertyValue.createInt(237043715L, index));

		rootEntry.getAttachments().add(odata);
	}

	/**
	 * Pages are written in list order with indexes counted from 0, so page i of the model becomes
	 * attachment index i; updateFlags runs once after all pages are added.
	 */
	private MapiMessage readDocument(DocumentModel document, boolean initRoot) {
		if (document == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		MapiMessage rootEntry = document.createDocument(initRoot);
		int index = 0;
		for (ObjectList<Record> page : document.pages) {
			this.writePage(page, rootEntry, index);
			index++;
		}
		rootEntry.updateFlags();
		return rootEntry;
	}

	/**
	 * Picks a page type and suffix from the lowercased parent extension. For the content-sniffing
	 * branch, a detected format that contains a fixed marker yields a suffix built from the text
	 * after that marker. The suffix is appended to extension[0] unless it is empty or already
	 * present, and the result is returned through that array.
	 */
	private static ContentType buildPageName(String parentExtension, MemoryStream stream, String[] extension) {
		String pageType;
		String stub;
		final String le = StringHelper.toLower(parentExtension);
		if (StringHelper.equals(le, StringDecoder.decode(new byte[]{}))) {
			pageType = StringDecoder.decode(new byte[]{});
			stub = StringDecoder.decode(new byte[]{});
		} else if (StringHelper.equals(le, StringDecoder.decode(new byte[]{}))) {
			pageType = EncodingHelper.detectFormatName(stream.toArray());
			if (StringHelper.isNullOrEmpty(pageType)) {
				pageType = StringDecoder.decode(new byte[]{});
				stub = StringHelper.StringHelperConst;
			} else if (StringHelper.containsText(pageType, StringDecoder.decode(new byte[]{}))) {
				stub = StringHelper.format(StringDecoder.decode(new byte[]{}),
						new Object[]{StringHelper.substring(pageType, StringDecoder.decode(new byte[]{}).length())});
			} else {
				stub = StringHelper.StringHelperConst;
			}
		} else {
			pageType = StringDecoder.decode(new byte[]{});
			stub = StringHelper.StringHelperConst;
		}
		if (!StringHelper.isNullOrEmpty(stub) && !StringHelper.isNullOrEmpty(extension[0]) && !StringHelper.endsWith(extension[0], stub, (short) 5)) {
			extension[0] = StringHelper.concat(extension[0], stub);
		}
		// With no extension the content type is the bare page type; otherwise both are combined
		// through a fixed pattern.
		return new ContentType(StringHelper.isNullOrEmpty(extension[0]) ? pageType
				: StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{pageType, extension[0]}));
	}

	/**
	 * Builds the root message from the level-1 records. A model without records yields an empty
	 * message.
	 */
	private MapiMessage createDocument(boolean initRoot) {
		if (this.records == null) {
			return new MapiMessage(false);
		}
		PropertyMap properties = null;
		OrderedDictionary<PropertyValue2, PropertyValue> namedProps = new OrderedDictionary<PropertyValue2, PropertyValue>();
		properties = new PropertyMap();

		// get required properties
		byte[] rtfCompressed = null;
		byte[] htmlCompressed = null;
		byte[] mapiBody = null;
		String sender = null;
		Iterable<Recipient> recipients = null;
		// true when the first string property found is a Unicode one
		Boolean unicode = null;
		for (Record record : this.records) {
			switch (record.getTag()) {
				case 98308:
					mapiBody = record.getData();
					break;
				case 163852:
					htmlCompressed = record.getData();
					break;
				case 491528:
					// The sender bytes are decoded with the default encoding, trailing zero
					// characters are trimmed, and the text is mapped through decodeText, which can
					// return null.
					sender = this.decodeText(StringHelper.trimEnd(Encoding.getDefault().getString(record.getData()), new char[]{'\0'}));
					break;
				case 430084:
					recipients = RecordReader2.parse(record.getData());
					break;
				case 430083: {
					ObjectList<PropertyValue2> props = this.parseRecords(record.getData());
					for (PropertyValue2 v : props) {
						if (unicode == null) {
							if (v.getDataType() == 31 || v.getDataType() == 4127) {
								unicode = true;
							}
							if (v.getDataType() == 30 || v.getDataType() == 4126) {
								unicode = false;
							}
						}
						// Once the scan has settled on non-Unicode, later type-31 values are
						// dropped so only one string form reaches the message.
						if (unicode != null && !unicode && v.getDataType() == 31) {
							continue;
						}
						PropertyValue value = v.toRecord();
						if (value != null) {
							if (value.isNamed()) {
								namedProps.addItem(v, value);
							} else {
								properties.setProperty(v.getCombinedTag() & 0xFFFFFFFFL, value);
							}
						}
						// The compressed body is decoded here and later used as plain text when
						// initRoot is set.
						if (v.getCombinedTag() == 269025538L && v.getValues().size() > 0) {
							rtfCompressed = (new BytesCodec()).decode((byte[]) v.getValues().get_Item(0));
						}
					}
					// The 873267203 flag value depends on whether a Unicode string was seen, and
					// it is set once for each 430083 record processed.
					properties.setProperty(873267203L, PropertyValue.createWithKind(873267203L, unicode != null && unicode ? 265849 : 134777, 0L));
					break;
				}
				default:
					break;
			}
		}
		// The record body goes to 268435487 for Unicode and 268435486 otherwise, and only when
		// building a root message.
		if (initRoot && htmlCompressed != null && htmlCompressed.length > 0) {
			if (unicode != null && unicode) {
				properties.setProperty(268435487L, new PropertyValue(268435487L, htmlCompressed));
			} else {
				properties.setProperty(268435486L, new PropertyValue(268435486L, htmlCompressed));
			}
		}
		// A sender property is added only when the property block did not already supply one for
		// the chosen string form.
		if (!StringHelper.isNullOrEmpty(sender)) {
			if (unicode != null && unicode) {
				if (!properties.hasProperty(1703967L)) {
					properties.setProperty(1703967L, new PropertyValue(StringDecoder.decode(new byte[]{}), 1703967L, 6L,
							Encoding.getUnicode().getBytes(sender)));
				}
			} else if (!properties.hasProperty(1703966L)) {
				properties.setProperty(1703966L, new PropertyValue(StringDecoder.decode(new byte[]{}), 1703966L, 6L,
						Encoding.getDefault().getBytes(sender)));
			}
		}

		MapiMessage contentDoc = MapiMessage.fromPropertyMap(properties, true);

		// The message always gets the string property matching its code page, filled with a fixed
		// default when the records had none.
		if (contentDoc.isCodePageUnicode() && !contentDoc.getPropertyMap().hasProperty(1703967L)) {
			contentDoc.addProperty(new PropertyValue(1703967L, Encoding.getUnicode().getBytes(StringDecoder.decode(new byte[]{}))));
		} else if (!contentDoc.isCodePageUnicode() && !contentDoc.getPropertyMap().hasProperty(1703966L)) {
			contentDoc.addProperty(new PropertyValue(1703966L, Encoding.getDefault().getBytes(StringDecoder.decode(new byte[]{}))));
		}
		if (contentDoc.getPropertyStore() != null) {
			// named properties
			for (PropertyValue2 okey : namedProps.getKeys()) {
				PropertyValue value = namedProps.get_Item(okey);
				// Named properties with empty data are dropped; the rest are added by name or by a
				// non-zero numeric id, as in writePage.
				if (value.getData() != null && value.getData().length > 0) {
					if (!StringHelper.isNullOrEmpty(okey.getStringValue())) {
						contentDoc.addStringPropertyWithCallback(okey.getDataType(), value.getData(), okey.getStringValue(), okey.getGuid()
								.copy(), value.getOptions());
					} else if (okey.getLongValue() != 0L) {
						contentDoc.addBinaryPropertyWithCallback(okey.getDataType(), value.getData(), okey.getLongValue(), okey.getGuid()
								.copy(), value.getOptions());
					}
				}
			}
		}
		// recipients
		if (recipients != null) {
			for (Recipient recipient : recipients) {
				contentDoc.getRecipients().add(recipient);
			}
		}
		if (initRoot) {
			Encoding codePage = Encoding.getDefault();
			// The descriptor needs at least four bytes to hold the int32 code page id; an unknown
			// or unsupported id falls back to the default encoding.
			if ((this.header.getDescriptor() != null) && (this.header.getDescriptor().getData() != null) && (this.header.getDescriptor()
					.getData().length > 3)) {
				int codePageId = BitConverter.toInt32(this.header.getDescriptor().getData(), 0);
				try {
					codePage = CharsetLookup.forCodePage(codePageId);
				} catch (NotSupportedException ex) {
					codePage = Encoding.getDefault();
				} catch (ArgumentException | UnsupportedOperationException ex) {
					codePage = Encoding.getDefault();
				}
			}
			// The body record becomes the subject only when the message has no transport headers.
			if (StringHelper.isNullOrEmpty(contentDoc.getTransportHeaders()) && (mapiBody != null) && (mapiBody.length > 0)) {
				contentDoc.setSubjectWithPrefix(codePage.getString(mapiBody));
			}
			if ((rtfCompressed != null) && (rtfCompressed.length > 0)) {
				contentDoc.setPlainText(codePage.getString(rtfCompressed));
			}
		}
		return contentDoc;
	}

	/**
	 * Linear scan that matches on long value only, so two properties with the same long value
	 * count as duplicates.
	 */
	private static boolean containsValue(ObjectList<PropertyValue2> props, PropertyValue2 p1) {
		for (PropertyValue2 p : props) {
			if (p.getLongValue() == p1.getLongValue()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Positions 5 to 12 of keywordTable each map to a fixed replacement. Any other text is kept
	 * only when it contains a fixed marker; otherwise null is returned, and createDocument then
	 * adds no sender.
	 */
	private String decodeText(String property) {
		String result;
		switch (DocumentModel.keywordTable.indexOf(property)) {
			case 5:
				result = StringDecoder.decode(new byte[]{});
				break;
			case 6:
				result = StringDecoder.decode(new byte[]{});
				break;
			case 7:
				result = StringDecoder.decode(new byte[]{});
				break;
			case 8:
				result = StringDecoder.decode(new byte[]{});
				break;
			case 9:
				result = StringDecoder.decode(new byte[]{});
				break;
			case 10:
				result = StringDecoder.decode(new byte[]{});
				break;
			case 11:
				result = StringDecoder.decode(new byte[]{});
				break;
			case 12:
				result = StringDecoder.decode(new byte[]{});
				break;
			default:
				result = !StringHelper.isNullOrEmpty(property) && StringHelper.containsText(property,
						StringDecoder.decode(new byte[]{})) ? property : null;
		}
		return result;
	}

	/**
	 * Level 1 goes to the document list and level 2 to the last page; a level-2 record only opens
	 * a new page when its tag is 430082, so the first level-2 record in a stream must be one.
	 * Other levels are dropped.
	 */
	private void addRecord(Record record) {
		switch (record.getLevel()) {
			case 1:
				// level 1 - document properties
				this.records.addItem(record);
				break;
			case 2:
				// a 430082 record starts a new page
				if (record.getTag() == 430082) {
					this.pages.addItem(new PageBlock());
				}
				this.pages.get_Item(this.pages.size() - 1).addItem(record);
				break;
			default:
				break;
		}
	}

	/**
	 * Lays out the level-1 records in a fixed order: version, name, topic, state, optional headers
	 * and dates, optional hex text, then the property and recipient blocks.
	 */
	private void buildRecords(MapiMessage document) {
		if (document == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		this.records = new ObjectList<Record>();
		// version
		this.records.addItem(new Record(561158, 1, BitConverter.getInt32Bytes(65536)));
		// name
		this.records.addItem(new Record(430087, 1, BitConverter.getInt64Bytes(document.name)));

		// A topic equal to one fixed value is stored as a different fixed text; any other topic is
		// stored as it is.
		if (StringDecoder.decode(new byte[]{}).equals(document.getConversationTopic())) {
			this.records.addItem(new Record(491528, 1, this.encodeText(StringDecoder.decode(new byte[]{}))));
		} else {
			this.records.addItem(new Record(491528, 1, this.encodeText(document.getConversationTopic())));
		}

		// state
		byte[] state = null;

		// The stored state is 3 minus the 1507331 value, so 1 gives 2 and 0 gives 3; a missing
		// value counts as 1, and a missing property also gives 2.
		if (document.getPropertyMap().hasProperty(1507331L)) {
			int d = document.getIntegerValue(1507331L) == null ? 1 : document.getIntegerValue(1507331L).intValue();
			state = BitConverter.getInt16Bytes((short) (3 - d));
		} else {
			state = BitConverter.getInt16Bytes((short) 2);
		}
		this.records.addItem(new Record(294925, 1, state));

		if (!StringHelper.isNullOrEmpty(document.getTransportHeaders())) {
			this.records.addItem(new Record(98308, 1, this.encodeText(document.getTransportHeaders())));
		}

		// The typed-body timestamp is written only when it differs from DateTime.MinValue, after
		// converting it to local time.
		if (DateTime.notEquals(document.getTypedBody(), DateTime.MinValue)) {
			this.records.addItem(new Record(229381, 1, this.encodeTimestamps(document.getTypedBody().toLocalTime())));
		}

		if (document.getPropertyMap().hasProperty(805830720L)) {
			DateTime d = document.getDateValue(805830720L);
			if (d == null) {
				DateTime.MinValue.copyTo(d);
			}
			this.records.addItem(new Record(229408, 1, this.encodeTimestamps(d.toLocalTime())));
		}

		if (document.getPropertyMap().hasProperty(806027522L)) {
			String styles = this.toHexText(document.getBytesValue(806027522L));
			this.records.addItem(new Record(98313, 1, this.encodeText(styles)));
		}
		// properties
		this.records.addItem(new Record(430083, 1, this.encodeProperties(document)));

		// recipients
		this.records.addItem(new Record(430084, 1, this.encodeAttachments(document)));
	}

	/**
	 * Creates one page block per attachment, in the message's attachment order.
	 */
	private void buildPages(MapiMessage document) {
		if (document == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}

		this.pages = new ObjectList<PageBlock>();
		for (PageEntry attachment : document.getAttachments()) {
			this.pages.addItem(this.buildPage(attachment, document));
		}
	}

	/**
	 * Builds a page block in the order readRecords and exportPages expect: the 430082 marker
	 * first, then optional content, name and date records, then the property block.
	 */
	private PageBlock buildPage(PageEntry entry, MapiMessageBase document) {
		if (entry == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		PageBlock block = new PageBlock();

		// index
		byte[] data = new byte[14];
		IndexConverter.wrap(BitConverter.getInt16Bytes((short) 1)).copyTo(IndexConverter.wrap(data), 0);
		IndexConverter.wrap(BitConverter.getInt32Bytes(-1)).copyTo(IndexConverter.wrap(data), 2);
		block.addItem(new Record(430082, 2, data));

		if (entry.getData() != null) {
			block.addItem(new Record(425999, 2, entry.getData()));
		}
		// The full name is preferred, and the short name is used only when the full name is empty.
		if (!StringHelper.isNullOrEmpty(entry.getFullName())) {
			block.addItem(new Record(98320, 2, this.encodeText(entry.getFullName())));
		} else if (!StringHelper.isNullOrEmpty(entry.getShortName())) {
			block.addItem(new Record(98320, 2, this.encodeText(entry.getShortName())));
		}

		if (entry.getPropertyMap().hasProperty(923336962L)) {
			block.addItem(new Record(426001, 2, entry.getBytesValue(923336962L)));
		}
		if (entry.getPropertyMap().hasProperty(805765184L)) {
			DateTime d = entry.getDateValue(805765184L);
			if (d == null) {
				DateTime.MinValue.copyTo(d);
			}
			block.addItem(new Record(229394, 2, this.encodeTimestamps(d.toLocalTime())));
		}
		if (entry.getPropertyMap().hasProperty(805830720L)) {
			DateTime d = entry.getDateValue(805830720L);
			if (d == null) {
				DateTime.MinValue.copyTo(d);
			}

			block.addItem(new Record(229395, 2, this.encodeTimestamps(d.toLocalTime())));
		}
		if (entry.getPropertyMap().hasProperty(923533342L)) {
			block.addItem(new Record(430081, 2, this.encodeText(entry.getStringValue(923533342L))));
		}
		// pages properties
		block.addItem(new Record(430085, 2, this.encodePageProperties(entry, document)));
		return block;
	}

	/**
	 * Serializes one property through PropertyValue2, which also receives the owning message, and
	 * returns the bytes written.
	 */
	private byte[] encodeProperty(PropertyValue property, MapiMessageBase msg) {
		if (property == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		PropertyValue2 key = new PropertyValue2(property, msg);

		MemoryStream mem = new MemoryStream();
		try {
			BinaryWriter writer = new BinaryWriter(mem);
			key.write(writer);
			writer.flush();
			return mem.toArray();
		} finally {
			if (mem != null) {
				mem.dispose();
			}
		}
	}

	/**
	 * Produces an int32 count followed by the encoded properties. Properties of 32768 bytes or
	 * more, empty ones and the 922812674 content property are skipped, because content travels in
	 * its own 425999 record.
	 */
	private byte[] encodePageProperties(PageEntry page, MapiMessageBase openedDocument) {
		byte[] prevBlob = null;
		int nProps = 0;
		for (PropertyValue p : (GenericCollection<PropertyValue>) page.getPropertyMap().getValues()) {
			if (p.getSize() >= 32768L || p.getData() == null || p.getData().length == 0 || (p.getTag() == 922812674L)) {
				continue;
			}

			byte[] encoded = encodeProperty(p, openedDocument);
			prevBlob = ConditionEvaluator.concatTwo(prevBlob, encoded);
			++nProps;
		}
		byte[] countBlob = BitConverter.getInt32Bytes(nProps);
		return ConditionEvaluator.concatTwo(countBlob, prevBlob);
	}

	/**
	 * Writes a uint32 recipient count and then each recipient's property list into a fresh memory
	 * stream and returns its bytes.
	 */
	private byte[] encodeAttachments(MapiMessage document) {
		MemoryStream target = new MemoryStream();
		this.writeCollection(target, document);
		return target.toArray();
	}

	private void writeCollection(Stream stream, MapiMessage container) {
		byte[] countBlob = BitConverter.getUInt32Bytes(container.getRecipients().size() & 0xffffffffL);
		stream.write(countBlob, 0, countBlob.length);
		Iterator iterator = container.getRecipients().iterator();
		while (iterator.hasNext()) {
			this.writePropertyList(stream, (Recipient) iterator.next());
		}
	}

	/**
	 * Writes the 16-byte owner id and the uint32 mode, then a body whose form depends on that
	 * mode.
	 */
	private void writeExternalData(Stream w, RecordEntry entity) {
		// record Uid
		byte[] guidBlob = entity.getOwner().toByteArray();
		w.write(guidBlob, 0, guidBlob.length);
		// record baseType
		byte[] baseTypeBlob = BitConverter.getUInt32Bytes(entity.getMode() & 0xffffffffL);
		w.write(baseTypeBlob, 0, baseTypeBlob.length);
		this.writeExternalBody(w, entity);
	}

	private void writeExternalBody(Stream w, RecordEntry entity) {
		// Mode 0 writes a number parsed from the file name; any other mode writes the name as a
		// length-prefixed string.
		if (entity.getMode() == 0) {
			this.writeEmptyExternal(w, entity);
		} else {
			this.writeExternalString(w, entity);
		}
	}

	private void writeEmptyExternal(Stream w, RecordEntry entity) {
		byte[] mask = BitConverter.getUInt32Bytes(NumberParser.parse(entity.getFileName(), 515));
		w.write(mask, 0, mask.length);
	}

	private void writeExternalString(Stream w, RecordEntry entity) {
		byte[] fileName = Encoding.getUnicode().getBytes(entity.getFileName());
		byte[] lenBlob = BitConverter.getUInt32Bytes(fileName.length & 0xffffffffL);
		w.write(lenBlob, 0, lenBlob.length);
		w.write(fileName, 0, fileName.length);
		// When the byte length is not a multiple of four, two zero bytes follow, so an even length
		// such as 6 becomes 8.
		if (fileName.length % 4 != 0) {
			byte[] empty = new byte[]{0, 0};
			w.write(empty, 0, empty.length);
		}
	}

	/**
	 * Writes a uint32 count, then for each map entry its header and value.
	 */
	private void writePropertyList(Stream w, PropertySet propertyList) {
		byte[] lenBlob = BitConverter.getUInt32Bytes(propertyList.getPropertyMap().size() & 0xffffffffL);
		w.write(lenBlob, 0, lenBlob.length);
		Iterator iterator = propertyList.getPropertyMap().iterator();
		while (iterator.hasNext()) {
			this.writeProperty(w, (PropertyValue) ((KeyValuePair) iterator.next()).getValue());
		}
	}

	private void writeProperty(Stream w, PropertyValue entry) {
		this.writePropertyHeader(w, entry);
		this.writePropertyValue(w, entry);
	}

	/**
	 * Writes the data type and the size as uint16 values; the size is cast, so values above 65535
	 * keep only their low 16 bits. Sizes above 32768 also get external data, which requires the
	 * value to be a RecordEntry.
	 */
	private void writePropertyHeader(Stream w, PropertyValue value) {
		byte[] numBlob = BitConverter.getUInt16Bytes(value.getDataType() & 0xffff);
		w.write(numBlob, 0, numBlob.length);
		byte[] sizeBlob = BitConverter.getUInt16Bytes((int) value.getSize());
		w.write(sizeBlob, 0, sizeBlob.length);
		if (value.getSize() > 32768L) {
			this.writeExternalData(w, (RecordEntry) value);
		}
	}

	/**
	 * Dispatches on the data type. Type 10 writes nothing, and any type not listed throws
	 * NotSupportedException.
	 */
	private void writePropertyValue(Stream w, PropertyValue value) {
		switch (value.getDataType()) {
			case 11:
				this.writeBoolean(w, value.getBooleanValue());
				break;
			case 4:
				this.writeFloat(w, value.getFloatValue());
				break;
			case 5:
				this.writeDouble(w, value.getDoubleValue());
				break;
			case 20:
				this.writeLong(w, value.getLongValue());
				break;
			case 3:
				this.writeInt(w, value.getIntValue());
				break;
			case 2:
				this.writeShort(w, value.getShortValue());
				break;
			case 10:
				break;
			case 258: {
				ObjectList<byte[]> array0 = new ObjectList<byte[]>();
				array0.addItem(value.getData());
				this.writeByteArrays(w, array0);
				break;
			}
			case 31: {
				ObjectList<String> strings = new ObjectList<String>(IndexConverter
						.asList(new String[]{value.getString()}));
				this.writeStrings(w, Encoding.getUnicode(), strings);
				break;
			}
			case 30: {
				ObjectList<String> stringsA = new ObjectList<String>(IndexConverter.asList(
						new String[]{value.getString()}));
				this.writeStrings(w, Encoding.getDefault(), stringsA);
				break;
			}
			case 64:
				this.writeLong(w, value.getDateTime().toFileTime());
				break;
			case 4126: {
				ObjectList<String> strArray = new ObjectList<String>();
				Iterator iterator = value.getStringList().iterator();
				while (iterator.hasNext()) {
					strArray.addItem((String) iterator.next());
				}
				this.writeStrings(w, Encoding.getDefault(), strArray);
				break;
			}
			case 4127: {
				ObjectList<String> strArrayW = new ObjectList<String>();
				Iterator iterator = value.getStringList().iterator();
				while (iterator.hasNext()) {
					strArrayW.addItem((String) iterator.next());
				}
				this.writeStrings(w, Encoding.getUnicode(), strArrayW);
				break;
			}
			case 72:
				// Type 72 writes the value's data as a 16-byte GUID.
				this.writeVariant(w, new Guid(value.getData()).copy());
				break;
			case 4354: {
				ObjectList<byte[]> byteArray = new ObjectList<byte[]>();
				Iterator iterator = value.getStringList().iterator();
				while (iterator.hasNext()) {
					byteArray.addItem((byte[]) iterator.next());
				}
				this.writeByteArrays(w, byteArray);
				break;
			}
			case 4098: {
				// Data is read as consecutive uint16 values using integer division, so 5 bytes
				// give 2 values and the last byte is dropped.
				ObjectList<Short> values = new ObjectList<Short>();
				if (value.getData() != null) {
					for (int i = 0; i < value.getData().length / 2; i++) {
						values.addItem((short) BitConverter.toUInt16(value.getData(), i * 2));
					}
				}
				this.writeShorts(w, values);
				break;
			}
			default:
				throw new NotSupportedException();
		}
	}

	private void writeBoolean(Stream w, boolean value) {
		byte[] lowBlob = BitConverter.getBooleanBytes(value);
		w.write(lowBlob, 0, lowBlob.length);
		byte[] padding = {};
		w.write(padding, 0, padding.length);
	}

	private void writeFloat(Stream w, float value) {
		byte[] lowBlob = BitConverter.getSingleBytes(value);
		w.write(lowBlob, 0, lowBlob.length);
	}

	private void writeDouble(Stream w, double value) {
		byte[] lowBlob = BitConverter.getDoubleBytes(value);
		w.write(lowBlob, 0, lowBlob.length);
	}

	private void writeLong(Stream w, long value) {
		byte[] lowBlob = BitConverter.getInt64Bytes(value);
		w.write(lowBlob, 0, lowBlob.length);
	}

	private void writeInt(Stream w, int value) {
		byte[] lowBlob = BitConverter.getInt32Bytes(value);
		w.write(lowBlob, 0, lowBlob.length);
	}

	private void writeShort(Stream w, short value) {
		byte[] lowBlob = BitConverter.getInt16Bytes(value);
		w.write(lowBlob, 0, lowBlob.length);
		byte[] padding = {};
		w.write(padding, 0, padding.length);
	}

	private void writeVariant(Stream w, Guid value) {
		byte[] lowBlob = value.toByteArray();
		w.write(lowBlob, 0, lowBlob.length);
	}

	/**
	 * Writes an int32 count, then each value as an int32 byte length followed by its bytes. A null
	 * value is written as the empty constant.
	 */
	private void writeStrings(Stream w, Encoding encoding, ObjectList<String> values) {
		byte[] lenBlob = BitConverter.getInt32Bytes(values.size());
		w.write(lenBlob, 0, lenBlob.length);
		for (String value : values) {
			if (value == null) {
				value = StringHelper.StringHelperConst;
			}
			byte[] encodedValue = encoding.getBytes(value);
			lenBlob = BitConverter.getInt32Bytes(encodedValue.length);
			w.write(lenBlob, 0, lenBlob.length);
			w.write(encodedValue, 0, encodedValue.length);
			// pad each value to a multiple of four bytes
			for (int i = encodedValue.length % 4; i != 0; ++i) {
				if (i >= 4) {
					break;
				}
				w.writeByte((byte) 0);
			}
		}
	}

	/**
	 * Same layout and padding as writeStrings, but for raw byte arrays; a 6-byte array gets 2 zero
	 * bytes.
	 */
	private void writeByteArrays(Stream w, ObjectList<byte[]> values) {
		int length = values.size();
		byte[] lenBlob = BitConverter.getInt32Bytes(length);
		w.write(lenBlob, 0, lenBlob.length);
		for (byte[] value : values) {
			lenBlob = BitConverter.getInt32Bytes(value.length);
			w.write(lenBlob, 0, lenBlob.length);
			w.write(value, 0, value.length);
			// pad each value to a multiple of four bytes
			for (int i = value.length % 4; i != 0; ++i) {
				if (i >= 4) {
					break;
				}
				w.writeByte((byte) 0);
			}
		}
	}

	/**
	 * Writes an int32 count, then each value through writeShort.
	 */
	private void writeShorts(Stream w, ObjectList<Short> values) {
		byte[] lenBlob = BitConverter.getInt32Bytes(values.size());
		w.write(lenBlob, 0, lenBlob.length);
		for (short value : values) {
			this.writeShort(w, value);
		}
	}

	/**
	 * Produces an int32 count followed by the encoded message properties and then the named
	 * properties that have data. Properties of 32768 bytes or more and empty ones are skipped.
	 */
	private byte[] encodeProperties(MapiMessage message) {
		int nProps = 0;
		byte[] prevBlob = null;

		// properties
		for (final PropertyValue p : (GenericCollection<PropertyValue>) message.getPropertyMap().getValues()) {
			// body variants are left out when a compressed RTF body is present
			if (p.getSize() >= 32768L || p.getData() == null || p.getData().length == 0 || ((p.getTag() == 269680898L
					|| p.getTag() == 268435487L || p.getTag() == 268435486L) && message
					.getPropertyMap().hasProperty(269025538L))) {
				continue;
			}

			// The 269025538 body is decoded and re-encoded with BytesCodec before being written.
			// Decoded stored data takes precedence over cached bytes when both exist.
			if (p.getTag() == 269025538L) {
				byte[] prevVal = null;
				PropertyValue rtfProp = message.getPropertyMap().getProperty(269025538L);
				CachedBytes cache = NumberFormatter.castAs(rtfProp, CachedBytes.class);
				if (cache != null && cache.getBytes() != null) {
					prevVal = cache.getBytes();
				}
				if (rtfProp != null && rtfProp.getData() != null) {
					prevVal = (new BytesCodec()).decode(rtfProp.getData());
				}
				if (prevVal != null) {
					byte[] value = (new BytesCodec()).encode(prevVal);
					PropertyValue pv = new PropertyValue(p.getTag());
					pv.setData(value);
					prevBlob = ConditionEvaluator.concatTwo(prevBlob, encodeProperty(pv, message));
				}
			} else {
				byte[] value = encodeProperty(p, message);
				prevBlob = ConditionEvaluator.concatTwo(prevBlob, value);
			}
			++nProps;
		}

		// Named properties are appended after the regular ones and counted in the same total.
		Iterator iterator = message.getNamedProperties().getValues().iterator();
		while (iterator.hasNext()) {
			RecordEntry attachment = (RecordEntry) iterator.next();
			if (attachment.getData() == null || attachment.getData().length == 0) {
				continue;
			}
			byte[] value = encodeProperty(attachment, message);
			prevBlob = ConditionEvaluator.concatTwo(prevBlob, value);
			++nProps;
		}
		prevBlob = ConditionEvaluator.concatTwo(BitConverter.getInt32Bytes(nProps), prevBlob);
		return prevBlob;
	}

	private String toHexText(byte[] array) {
		String value = BitConverter.toHexString(array);
		return StringHelper.replace(value, "", StringHelper.StringHelperConst);
	}

	/**
	 * Appends a zero character before encoding with the default encoding; exportPages drops that
	 * final byte and createDocument trims it.
	 */
	private byte[] encodeText(String text) {
		return Encoding.getDefault().getBytes(StringHelper.concatObjects(new Object[]{text, Character.valueOf('\0')}));
	}

	/**
	 * Packs seven int16 fields at two-byte steps: year at 0, month at 2, day at 4, hour at 6,
	 * minute at 8, second at 10 and day of week at 12.
	 */
	private byte[] encodeTimestamps(DateTime dateTime) {
		byte[] data = new byte[14];
		IndexConverter.wrap(BitConverter.getInt16Bytes((short) (dateTime.getYear()))).copyTo(IndexConverter.wrap(data), 0);
		IndexConverter.wrap(BitConverter.getInt16Bytes((short) (dateTime.getMonth()))).copyTo(IndexConverter.wrap(data), 2);
		IndexConverter.wrap(BitConverter.getInt16Bytes((short) (dateTime.getDay()))).copyTo(IndexConverter.wrap(data), 4);
		IndexConverter.wrap(BitConverter.getInt16Bytes((short) (dateTime.getHour()))).copyTo(IndexConverter.wrap(data), 6);
		IndexConverter.wrap(BitConverter.getInt16Bytes((short) (dateTime.getMinute()))).copyTo(IndexConverter.wrap(data), 8);
		IndexConverter.wrap(BitConverter.getInt16Bytes((short) (dateTime.getSecond()))).copyTo(IndexConverter.wrap(data), 10);
		IndexConverter.wrap(BitConverter.getInt16Bytes((short) (dateTime.getDayOfWeekNumber()))).copyTo(IndexConverter.wrap(data), 12);
		return data;
	}

	/**
	 * Resets both lists, checks the header, takes the encoding from the descriptor, then reads
	 * records until peekChar reports end of stream. A header mismatch throws FormatException,
	 * after the lists have already been reset.
	 */
	private void readRecords(Stream stream, boolean fromTnef) {
		if (stream == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		this.records = new ObjectList<Record>();
		this.pages = new ObjectList<PageBlock>();
		BinaryReader reader = new BinaryReader(stream);
		stream.getPosition();
		if (this.header.read4(reader, fromTnef)) {
			this.encoding = CharsetLookup.forCodePage(BitConverter.toInt32(this.header.getDescriptor().getData(), 0));
			while ((reader.peekChar()) != -1) {
				this.addRecord(new Record(reader));
			}
			return;
		}
		throw new FormatException(StringDecoder.decode(new byte[]{}));
	}

	/**
	 * Holds the stream's signature record and descriptor record, which read4 and write2 handle as
	 * a pair.
	 */
	private static class FileHeader {
		private Record signatureRecord;

		private Record descriptorRecord;

		final Record getDescriptor() {
			return this.descriptorRecord;
		}

		// reads the signature and the two records that follow it
		public final boolean read4(BinaryReader reader, boolean fromTnef) {
			if (fromTnef) {
				reader.getBaseStream().seek(0L, 0);
			}
			if (reader.readInt32() != 574529400) {
				return false;
			}
			reader.readUInt16();
			this.signatureRecord = new Record(reader);
			this.descriptorRecord = new Record(reader);
			return true;
		}

		/**
		 * Writes the same signature, a zero uint16 and both records, but only when both records
		 * exist; a model built from a MapiMessage has neither and gets only the six header bytes.
		 */
		public final void write2(BinaryWriter w) {
			w.seek(0, 0);
			w.writeInt32(574529400);
			w.writeInt16(0);
			if (this.signatureRecord != null && this.descriptorRecord != null) {
				this.signatureRecord.write(w);
				this.descriptorRecord.write(w);
			}
		}
	}

}
