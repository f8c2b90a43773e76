package com.belvovio.tablestyles;

import com.belvovio.tablestyles.exceptions.CorruptRecordException;
import com.belvovio.tablestyles.exceptions.ImageDataException;
import com.belvovio.tablestyles.exceptions.ImageFormatException;
import com.belvovio.tablestyles.exceptions.ImageReadException;
import com.belvovio.tablestyles.exceptions.InterruptionException;
import com.belvovio.tablestyles.exceptions.InvalidDataException;
import com.belvovio.tablestyles.exceptions.InvalidStateException;
import com.belvovio.tablestyles.exceptions.NullArgumentException;
import com.belvovio.tablestyles.formats.compound.CompoundFile;
import com.belvovio.tablestyles.formats.compound.CompoundFileFormatException;
import com.belvovio.tablestyles.formats.compound.CompoundStreamEntry;
import com.belvovio.tablestyles.formats.extensions.ExtensionFormatException;
import com.belvovio.tablestyles.formats.extensions.ExtensionPackage;
import com.belvovio.tablestyles.formats.extensions.ExtensionRoot;
import com.belvovio.tablestyles.formats.fonts.ByteFontData;
import com.belvovio.tablestyles.formats.fonts.FontFile;
import com.belvovio.tablestyles.formats.fonts.FontLoadException;
import com.belvovio.tablestyles.formats.fonts.FontSource;
import com.belvovio.tablestyles.formats.fonts.FontUnit;
import com.belvovio.tablestyles.formats.globalization.Culture;
import com.belvovio.tablestyles.formats.headers.HeaderFooterFlags;
import com.belvovio.tablestyles.formats.io.MemoryStream;
import com.belvovio.tablestyles.formats.io.Stream;
import com.belvovio.tablestyles.formats.ppt.CharacterDefaults;
import com.belvovio.tablestyles.formats.ppt.CompatibilitySettings;
import com.belvovio.tablestyles.formats.ppt.DocumentInfoContainer;
import com.belvovio.tablestyles.formats.ppt.DocumentRecord;
import com.belvovio.tablestyles.formats.ppt.EmbeddedFontRecord;
import com.belvovio.tablestyles.formats.ppt.EmbeddedStorageRecord;
import com.belvovio.tablestyles.formats.ppt.ExtensionBlob;
import com.belvovio.tablestyles.formats.ppt.ExtensionContainer;
import com.belvovio.tablestyles.formats.ppt.FontCollectionRecord;
import com.belvovio.tablestyles.formats.ppt.FontEntityAtom;
import com.belvovio.tablestyles.formats.ppt.FontTagEntry;
import com.belvovio.tablestyles.formats.ppt.GlobalStylesInfo;
import com.belvovio.tablestyles.formats.ppt.HeadersFootersAtom;
import com.belvovio.tablestyles.formats.ppt.HeadersFootersContainer;
import com.belvovio.tablestyles.formats.ppt.HyperlinkContainer;
import com.belvovio.tablestyles.formats.ppt.HyperlinkRecord;
import com.belvovio.tablestyles.formats.ppt.LayoutExtension;
import com.belvovio.tablestyles.formats.ppt.LayoutList;
import com.belvovio.tablestyles.formats.ppt.LayoutRef;
import com.belvovio.tablestyles.formats.ppt.MainMasterRecord;
import com.belvovio.tablestyles.formats.ppt.NotesMasterRecord;
import com.belvovio.tablestyles.formats.ppt.NotesRecord;
import com.belvovio.tablestyles.formats.ppt.ParagraphDefaults;
import com.belvovio.tablestyles.formats.ppt.PersistRecord;
import com.belvovio.tablestyles.formats.ppt.PictSlideRecord;
import com.belvovio.a.c.a.a.i.c.ppt.PowerPointLoader;
import com.belvovio.tablestyles.formats.ppt.PresentationPropertiesAtom;
import com.belvovio.tablestyles.formats.ppt.PropertyContainer;
import com.belvovio.tablestyles.formats.ppt.RecordStore;
import com.belvovio.tablestyles.formats.ppt.SlideContainer;
import com.belvovio.tablestyles.formats.ppt.SlideHeaderEntry;
import com.belvovio.tablestyles.formats.ppt.SlideHeaderList;
import com.belvovio.tablestyles.formats.ppt.SlideIdAtom;
import com.belvovio.tablestyles.formats.ppt.SlideIdList;
import com.belvovio.tablestyles.formats.ppt.SlideIdListContainer;
import com.belvovio.tablestyles.formats.ppt.SlidePersistAtom;
import com.belvovio.tablestyles.formats.ppt.SlideRecord;
import com.belvovio.tablestyles.formats.ppt.SlideWrapperRecord;
import com.belvovio.tablestyles.formats.ppt.TextAtom;
import com.belvovio.tablestyles.formats.ppt.TextDefaultsRecord;
import com.belvovio.tablestyles.formats.properties.BlobProperty;
import com.belvovio.tablestyles.formats.properties.HyperlinkEntry;
import com.belvovio.tablestyles.formats.properties.HyperlinkTable;
import com.belvovio.tablestyles.formats.properties.PropertySetStream;
import com.belvovio.tablestyles.formats.properties.RecordUtils;
import com.belvovio.tablestyles.formats.properties.StringProperty;
import com.belvovio.tablestyles.formats.runtime.Types;
import com.belvovio.tablestyles.formats.sources.CompoundSource;
import com.belvovio.tablestyles.formats.tasks.InterruptionCallback;
import com.belvovio.tablestyles.formats.text.Encodings;
import com.belvovio.tablestyles.system.lang.Box;
import com.belvovio.tablestyles.system.lang.DateTimeValue;
import com.belvovio.arrays2.Disposable;
import com.belvovio.tablestyles.system.lang.GuidValue;
import com.belvovio.tablestyles.system.lang.Ints;
import com.belvovio.tablestyles.system.lang.Longs;
import com.belvovio.tablestyles.system.lang.Strings;
import com.belvovio.tablestyles.util.collections.KeyValue;
import com.belvovio.tablestyles.util.collections.LookupTable;
import com.belvovio.tablestyles.util.collections.ObjectList;

import java.util.Iterator;

class PresentationLoader {
	private final SlideFactory context;
	private DocumentContext state;

	public PresentationLoader(SlideFactory context) {
		this.context = context;
		if (this.context == null) {
			throw new NullArgumentException();
		}
	}

	public final void load(CompoundFile file, LoadOptions loadOptions) {
		if (file.getRootStorage().containsEntry("EncryptedPackage")
				&& file.getRootStorage().containsEntry("EncryptionInfo")) {
			((EncryptedPackageLoader) context.getLoadHandler()).loadEncryptedPackage(file);
		} else if (file.getRootStorage().containsEntry("Current User")) {
			PowerPointLoader loader = new PowerPointLoader(file, context.getLogger());
			state = new DocumentContext(loader, context, loadOptions);
			context.documentIndex = 0;

			loadDocumentProperties();

			if (loader.isEncrypted()) {
				return;
			}

			loadPresentationContent();
			loadEmbeddedWorkbook();
			applyHyperlinks();
			loadSlides();
			loadSlideMaster();
			loadNotesMaster();
			loadSlideAnimations();
			loadSlideEffects();
			applyShowOptions();
			loadSlideRelations();

			state.getExtensionRegistry().linkPictureRecords();
			applyDocumentSettings();
		} else if (file.getRootStorage().containsEntry("\u0005SummaryInformation")
				&& file.getRootStorage().containsEntry("VBA") && file.getRootStorage().containsEntry("PROJECT")) {
			context.documentIndex = 0;
			state = new DocumentContext(new PowerPointLoader(), context, loadOptions);

			LayoutCleaner.clear(context);
			context.getSlides().removeAt(0);

			CompoundStreamEntry si = (CompoundStreamEntry) file.getRootStorage().getEntry("\u0005SummaryInformation");
			if (si != null) {
				state.getDocumentSummary().setSummaryInformation(si.getData());
			}

			CompoundStreamEntry dsi = (CompoundStreamEntry) file.getRootStorage()
					.getEntry("\u0005DocumentSummaryInformation");
			if (dsi != null) {
				state.getDocumentSummary().setDocumentSummaryInformation(dsi.getData());
			}

			loadDocumentProperties();
			context.addSource(new CompoundSource(file));
			context.addSource(new DocumentInfoWrapper(context.getDocumentSource()));
		} else {
			throw new UnknownFormatException("Unknown file format.");
		}
	}

	public static boolean hasEncryptedPackage(CompoundFile fileSystem) {
		if (fileSystem == null) {
			throw new NullArgumentException("fileSystem");
		}

		try {
			return fileSystem.getRootStorage().containsEntry("EncryptedPackage");
		} catch (RuntimeException e) {
			throw new LoadException(e.getMessage(), e);
		}
	}

	public static boolean hasEncryptionInfo(CompoundFile fileSystem) {
		if (fileSystem == null) {
			throw new NullArgumentException("fileSystem");
		}

		try {
			return fileSystem.getRootStorage().containsEntry("EncryptionInfo");
		} catch (RuntimeException e) {
			throw new LoadException(e.getMessage(), e);
		}
	}

	public static boolean isEncrypted(Stream stream) {
		try {
			stream.seek(0L, 0);
			CompoundFile fsCompound = openFileSystem(stream);
			return PowerPointLoader.hasEncryptedRecord(fsCompound);
		} catch (RuntimeException e) {
			throw new WorkbookReadException(e.getMessage(), e);
		}
	}

	public static void readFlags(Stream fs, boolean[] hasBasicCode, boolean[] hasDigSig, boolean[] ppam) {
		try {
			fs.seek(0L, 0);
			CompoundFile fsCompound = openFileSystem(fs);
			PowerPointLoader.detectFormatFlags(fsCompound, hasBasicCode, hasDigSig, ppam);
		} catch (RuntimeException e) {
			throw new LoadException(e.getMessage(), e);
		}
	}

	public static CompoundFile openFileSystem(Stream stream) {
		try {
			return new CompoundFile(stream);
		} catch (CompoundFileFormatException e) {
			throw new UnknownFormatException(e.getMessage(), e);
		} catch (RuntimeException e) {
			throw new LoadException("Can't read MSCDFileSystem.", e);
		}
	}

	private byte[] extractThumbnail(PropertySetStream summInfo) {
		if (summInfo != null && summInfo.getSection() != null && summInfo.getSection().getProperties() != null
				&& summInfo.getSection().getProperties().size() != 0) {
			int thumbnailPropertyIndex = 24;
			if (summInfo.getSection().getProperties().containsKey(Long.valueOf((long) thumbnailPropertyIndex))) {
				BlobProperty thumbnailProperty = (BlobProperty) summInfo.getSection().getProperties()
						.get_Item(Long.valueOf((long) thumbnailPropertyIndex));
				return thumbnailProperty.getBytes();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	private void loadDocumentProperties() {
		MemoryStream rawSummInfo;
		PropertySetStream summInfo = null;
		if (state.getSummaryStream() != null) {
			rawSummInfo = new MemoryStream(state.getSummaryStream());
			summInfo = new PropertySetStream(rawSummInfo);
			rawSummInfo.close();
		}

		PropertySetStream summInfo2 = null;
		if (state.getDocumentSummaryStream() != null) {
			rawSummInfo = new MemoryStream(state.getDocumentSummaryStream());
			summInfo2 = new PropertySetStream(rawSummInfo);
			context.getSettings().setThumbnail(this.extractThumbnail(summInfo2));
			rawSummInfo.close();
		}

		DocumentSummary summary = new DocumentSummary(summInfo2, summInfo);
		state.setDocumentSummary(summary);
		applyDocumentProperties((DocumentProperties) context.getDocumentProperties(), summary);
	}

	static void applyDocumentProperties(DocumentProperties result, DocumentSummary state) {
		result.setAuthor(state.getAuthor());
		result.setCategory(state.getCategory());
		result.setCompany(state.getCompany());
		result.setComments(RecordUtils.removeControlChars(state.getComments()));
		result.setManager(RecordUtils.removeControlChars(state.getManager()));
		result.setCreatedTime(state.getCreatedTime().toDate());
		result.setKeywords(state.getKeywords());
		result.setModifiedTime(state.getModifiedTime().toDate());
		result.setLastSavedBy(state.getLastSavedBy());
		result.setPrintedTime(state.getPrintedTime().toDate());
		result.setRevisionCount(state.getRevisionCount());
		result.setNameOfApplication(state.getApplicationName());
		result.setRevisionNumber(state.getRevisionNumber());
		result.setSubject(state.getSubject());
		result.setVersion(state.getVersion());
		result.setTitle(state.getTitle());
		result.setPages(state.getPageCount().getIntValue());
		result.setWords(state.getWordCount());

		for (int i = 0; i < state.getCustomCount(); i++) {
			String key = state.getCustomName(i);
			String stringValue = null;
			boolean boolValue = false;
			int longValue = 0;
			DateTimeValue adValue = new DateTimeValue();
			double doubleValue = 0.0d;
			float singleValue = 0.0f;
			boolean[] rBoolValue = { false };

			if (state.tryGetBoolean(key, rBoolValue)) {
				boolValue = rBoolValue[0];
				result.setCustomBoolean(key, boolValue);
			} else {
				int[] rLongValue = { 0 };

				if (state.tryGetInteger(key, rLongValue)) {
					longValue = rLongValue[0];
					result.setCustomInteger(key, longValue);
				} else {
					DateTimeValue[] rDateTimeValue = { adValue };
					boolean hasDateValue = state.tryGetDate(key, rDateTimeValue);
					rDateTimeValue[0].copyTo(adValue);

					if (hasDateValue) {
						result.setCustomDate(key, adValue.toDate());
					} else {
						String[] rStringValue = { stringValue };

						if (state.tryGetString(key, rStringValue)) {
							stringValue = rStringValue[0];
							result.setCustomString(key, stringValue);
						} else {
							float[] rSingleValue = { singleValue };

							if (state.tryGetFloat(key, rSingleValue)) {
								singleValue = rSingleValue[0];
								result.setCustomFloat(key, singleValue);
							} else {
								double[] rDoubleValue = { doubleValue };

								if (state.tryGetDouble(key, rDoubleValue)) {
									doubleValue = rDoubleValue[0];
									result.setCustomDouble(key, doubleValue);
								}
							}
						}
					}
				}
			}
		}
	}

	// --------------------------------- Get Presentation Content

	private void loadPresentationContent() {
		if (context == null) {
			throw new NullArgumentException();
		}

		if (state.getPresentationInfo() == null && context.getLoadHandler().isOnlyDocumentProperties()) {
			throw new InvalidStateException(Strings.concat("Presentation.IsOnlyDocumentPropertiesLoaded is true ",
					"that mean only document properties of this presentation are loaded. ",
					"Check Presentation.LoadOptions.OnlyLoadDocumentProperties property value."));
		}

		applyPresentationProperties();
		applyViewSettings();

		loadPictures();
		loadSlideLayouts();
		loadFonts();
		loadTextStyles();
		loadExtensions();

		if (state.getPresentationInfo().getDocumentInfo() != null
				&& state.getPresentationInfo().getDocumentInfo().getMasterExtension() != null) {
			ExtensionContainer documentTagsHolder = state.getPresentationInfo().getDocumentInfo()
					.getMasterExtension();
			FontLoader.apply(context.getDefaultsProvider(), documentTagsHolder);
			state.hasMasterTags = documentTagsHolder.getTagList() != null;

			loadDocumentTags(documentTagsHolder);
		}
	}

	private void applyViewSettings() {
		PresentationSettings rawSettings = context.getPresentationSettings();
		DocumentInfoContainer rawDocInfo = state.getPresentationInfo().getDocumentInfo();
		rawSettings.setSize(ShapeUtils.toSlideSize(state.getSlideSource().getDocumentAtom().getSlideSizeType()));

		if (rawDocInfo != null) {
			if (rawDocInfo.getViewInfo() != null) {
				ThemeUtils.apply(rawDocInfo.getViewInfo().getViewData(),
						((PresentationSettingsImpl) rawSettings).getViewOptions());
			}

			if (rawDocInfo.getSlideViewInfo() != null) {
				ColorUtils.apply(rawDocInfo.getSlideViewInfo().getScale(), rawSettings.getLayoutSettings());
			}

			if (rawDocInfo.getNotesViewInfo() != null) {
				ColorUtils.apply(rawDocInfo.getNotesViewInfo().getScale(), rawSettings.getNotesSettings());
			} else {
				rawSettings.getNotesSettings().setUseDefaults(true);
			}
		} else {
			((PresentationSettingsImpl) rawSettings).getViewOptions().setViewType(1);
			((PresentationSettingsImpl) rawSettings).getViewOptions().setViewMode(1);
			((PresentationSettingsImpl) rawSettings).getViewOptions().getScaleX().setScale(15.6F);
			((PresentationSettingsImpl) rawSettings).getViewOptions().getScaleY().setScale(94.6F);
		}
	}

	private void applyPresentationProperties() {
		PresentationPropertiesAtom presProp = state.getPresentationInfo().getPresentationProperties();

		ShapeUtils.apply(presProp, (ViewOptionsProvider) context.getViewProvider());
		DefaultsSettings defaultsSettings = applyDefaults(presProp);
		ShapeUtils.apply(presProp, defaultsSettings);
	}

	private DefaultsSettings applyDefaults(PresentationPropertiesAtom presProp) {
		DefaultsSettings defaultsSettings = (DefaultsSettings) context.getDefaultsSettings();
		context.getSettingsWriter().setFlags(presProp.getFlags());

		context.setFirstSlideNumber(presProp.getFirstSlideNumber() & '\uffff');
		context.getSettingsWriter().setShowTitlePlaceholder(!presProp.isTitlePlaceholderOmitted());
		context.getSettings().setRightToLeft(presProp.getRightToLeft());

		StringProperty defaultDataRecord = (StringProperty) DefaultPropertyData.defaultSection
				.getProperties().get_Item(18L);
		String[] rDefaultText = { null };
		defaultDataRecord.readString(rDefaultText, 1251);
		String defaultText = rDefaultText[0];

		state.addBinary(Encodings.getDefault().getBytes(defaultText));

		// an extra record is added whenever the current tick count is even
		if (DateTimeValue.getDefaults().getTicks() % 2L == 0L) {
			byte[] emptyListBinary = new byte[] { 0, 10, -6, 1, 7, 18, -1, 0, -38, 1, 3, -1, -1, 23, 0, 35, 0, 0, -1,
					67, 120, 0, 83, -102, 116, 23 };

			state.addBinary(emptyListBinary);
		}

		return defaultsSettings;
	}

	private void loadPictures() {
		try {
			if (state.getRecordSource().isPresent()) {
				ObjectList<GuidValue> slideIdStores = new ObjectList<>();
				SlideIdListContainer slideIdLstRecord = state.getPresentationInfo().getSlideIdSource()
						.getSlideIdList();

				if (slideIdLstRecord != null && slideIdLstRecord.getSlideIds() != null) {
					SlideIdList slideIdLst = slideIdLstRecord.getSlideIds();
					short slideCount = slideIdLst.getSlideCount();

					if (slideIdLst.getChildren().size() != slideCount) {
					}
					boolean singleDeviceSlideDone = false;
					for (int index = 0; index < slideIdLst.getChildren().size(); index++) {
						state.getCancellation().checkInterruption();

						SlideIdAtom slideId = Types.tryCast(slideIdLst.getChildren().get_Item(index), SlideIdAtom.class);

						try {
							if (slideId != null) {
								long slideIdValue = slideId.getPersistId();
								slideId.getStatus();

								PersistRecord persistRecord = Types.tryCast(state.getRecordSource()
										.findRecord(slideIdValue & 0xFFFFFFFFL), PersistRecord.class);
								if (persistRecord != null && persistRecord.getData().length != 0) {
									persistRecord.persistId = slideId.getPersistId();
									slideIdStores.addItem(new GuidValue(slideId.getGuidBytes()));

									long slideOffset = persistRecord.getLength() + 8;
									slideId.setOffset(slideOffset & 0xFFFFFFFFL);
									SlideReader slideSource = new SlideReader(persistRecord, 0, index + 1, state);
									slideSource.read(slideId);

									if (Types.isInstance(persistRecord, PictSlideRecord.class)) {
										singleDeviceSlideDone = true;
										continue;
									}
									RecordUtils.check(
										(GuidValue.areEqual(slideIdStores.get_Item(slideIdStores.size() - 1),
												persistRecord.getGuid())),
										Strings.concat("Guid: ",
													slideIdStores.get_Item(slideIdStores.size() - 1).toString(),
													" != Guid: ", persistRecord.getGuid().toString()));
								}
							}
						} catch (RuntimeException ex) {
							if (!Types.isInstance(ex, ImageFormatException.class)) {
								if (!Types.isInstance(ex, ImageReadException.class)) {
									if (!Types.isInstance(ex, ImageDataException.class)) {
										RecordUtils.ignoreException(ex);
										continue;
									}
								}
							}

							if (singleDeviceSlideDone) {
								((ImageCollection) state.getDocumentSettingsSource().getImages())
										.reportUnsupportedFormat(Strings.concat("image", Ints.toString(index + 1), ".pict"));
								continue;
							}

							((ImageCollection) state.getDocumentSettingsSource().getImages())
									.reportGdiError(Strings.concat("image", Ints.toString(index + 1)));
						}
					}

					GuidValue[] ids = (GuidValue[]) slideIdStores.toArray(new GuidValue[0]);
					state.setSlideIds(ids);
				}
			}
		} catch (InterruptionException e) {
			throw e;
		} catch (RuntimeException e) {
			RecordUtils.ignoreException(e);
		}
	}

	private void loadSlideLayouts() {
		if (state.getPresentationInfo().getDocumentInfo() != null) {
			ExtensionContainer extensionRoot = state.getPresentationInfo().getDocumentInfo().getMasterExtension();

			if (extensionRoot != null) {
				LayoutExtension layoutExtension = extensionRoot.getLayoutExtension();
				if (layoutExtension != null) {
					LayoutList slideLayouts = layoutExtension.getLayouts();
					if (slideLayouts != null) {
						Iterator layoutIterator = slideLayouts.getItems().iterator();

						while (layoutIterator.hasNext()) {
							LayoutRef slideLayoutRef = (LayoutRef) layoutIterator.next();
							PersistRecord record = (PersistRecord) slideLayoutRef.getRecord();
							SlideReader slideSource = new SlideReader(record, 1, -1, state);
						}
					}
				}
			}
		}

	}

	private void loadFonts() {
		FontCollectionRecord fontCollection = state.getPresentationInfo().getFontSource().getFontCollection();
		FontRegistry textFontCollection = FontRegistryFactory.create(state);
		Logger logger = state.getDocumentSettingsSource().getLogger();
		int i = 0;
		boolean anyEmbeddedFontLoaded = false;
		FontEntityAtom font = null;

		for (int index = 0; i < fontCollection.getChildren().size(); i++) {
			if (Types.isInstance(fontCollection.getChildren().get_Item(i), FontEntityAtom.class)) {
				font = (FontEntityAtom) fontCollection.getChildren().get_Item(i);

				String fontName = Strings.removeControlChars(font.getFaceName());
				FontEntry fontData = new FontEntry(fontName, font);
				String externalName = FontRegistry.toKey(fontData.getFontName());
				textFontCollection.register(externalName, fontData, true,
						new Box<Integer>(Integer.valueOf(index++)));
			} else {
				if (!Types.isInstance(fontCollection.getChildren().get_Item(i), EmbeddedFontRecord.class)) {
					continue;
				}

				EmbeddedFontRecord embeddedFont = (EmbeddedFontRecord) fontCollection.getChildren().get_Item(i);
				anyEmbeddedFontLoaded = this.addEmbeddedFont(
						state.getDocumentSettingsSource().getFontsManager().getEmbeddedFonts(), embeddedFont, font)
						|| anyEmbeddedFontLoaded;
			}
		}

	}

	private boolean addEmbeddedFont(FontCollection fontCollection, EmbeddedFontRecord embeddedFont,
			FontEntityAtom fontData) {
		FontFile eot = this.parseFont(embeddedFont.getData());
		FontUnit fontUnit = (FontUnit) Types.tryCast(eot, FontUnit.class);
		if (fontUnit != null) {
			fontCollection.addEmbeddedFont(
					Strings.isNullOrEmpty(fontData.getFaceName()) ? fontUnit.getFamilyName() : fontData.getFaceName(),
					fontData.getCharset(), fontUnit.getFontInfo().getStyle().getStyleName(),
					(int) (fontData.getPitchAndFamily() & 255), toPoints(fontUnit.getEmSize()),
					embeddedFont.getData(), (fontData.getEmbedFlags() & 255) != 0,
					state.getDocumentSettingsSource().getLogger());
			return true;
		} else {
			return false;
		}
	}

	private FontFile parseFont(byte[] data) {
		Logger logger = state.getDocumentSettingsSource().getLogger();
		FontSource context = new FontSource(0, "fntdata", new ByteFontData(data));

		try {
			return FontFile.load(context);
		} catch (FontLoadException e) {
			if (logger != null) {
				logger.log(Strings.format("Font could not be loaded: {0}", new Object[] { e.getMessage() }), 1);
			}

			return null;
		}
	}

	private int toPoints(int value) {
		return value >> 1;
	}

	private void loadTextStyles() {
		TextStyleReader titleStyles = null;
		ObjectList<TextDefaultsRecord> textDefaults = state.getPresentationInfo().getFontSource().getTextDefaults();

		for (int i = 0; i < 9; i++) {
			if (i != 3) {
				TextDefaultsRecord textDefault = null;
				Iterator defaultsIterator = textDefaults.getIterator();

				try {
					while (defaultsIterator.hasNext()) {
						TextDefaultsRecord value = (TextDefaultsRecord) defaultsIterator.next();
						if (value.getHeader().getInstance() == i) {
							textDefault = value;
							break;
						}
					}
				} finally {
					if (Types.implementsInterface(defaultsIterator, Disposable.class)) {
						((Disposable) defaultsIterator).dispose();
					}

				}

				if (textDefault == null) {
					textDefault = new TextDefaultsRecord(i);
				}

				TextStyleReader textStyles = new TextStyleReader(textDefault, state);
				if (i == 4) {
					titleStyles = textStyles;
					titleStyles.applyDefaults((TextDefaults) context.getDefaultStyles());
				}
			}
		}

		ParagraphDefaults bodyStylesData = state.getPresentationInfo().getFontSource().getParagraphDefaults();
		if (bodyStylesData == null) {
			bodyStylesData = new ParagraphDefaults();
			bodyStylesData.setDefaults();
		}

		CharacterDefaults titleStylesData = state.getPresentationInfo().getFontSource().getCharacterDefaults();
		if (titleStylesData == null) {
			titleStylesData = new CharacterDefaults();
			titleStylesData.setDefaults();
		}

		if (titleStyles == null) {
			throw new InvalidDataException("TextStyle couldn't be empty.");
		} else {
			titleStyles.beginUpdate();
			ShapeCleaner.apply(0, titleStylesData.getStyle(), null, bodyStylesData.getRuler(), titleStyles);
			titleStyles.endUpdate();
			GlobalStylesInfo globalStylesInfo = state.getPresentationInfo().getFontSource().getGlobalStyles();
			if (globalStylesInfo != null) {
				CompatibilitySettings compatibility = globalStylesInfo.getCompatibility();
				LanguageSettings settings = context.getDefaultStyles().getDefaultParagraph().getPortionFormat();
				if (compatibility.getLanguageId().hasValue()) {
					settings.setLanguageId(
							LanguageUtils.toLanguageId((Integer) compatibility.getLanguageId().getValue()));
				}

				if (compatibility.getAltLanguageId().hasValue()
						&& (((Integer) compatibility.getAltLanguageId().getValue()).intValue() & '\uffff') != 0) {
					settings.setEastAsianLanguageId(
							LanguageUtils.toLanguageId((Integer) compatibility.getAltLanguageId().getValue()));
				}
			}

		}
	}

	private void loadExtensions() {
		context.getSettingsWriter()
				.setExtensionHandler(new ExtensionHandler(context));
		ExtensionBlob extensionSource = state.getPresentationInfo().getExtensionSource();
		if (extensionSource == null) {
			return;
		}

		ExtensionPackage extensionStorage = null;

		try {
			extensionStorage = new ExtensionPackage(new MemoryStream(extensionSource.getData()),
					(InterruptionCallback) (new InterruptionCallback() {
						@Override
						public String getDelegateId() {
							return System.identityHashCode(PresentationLoader.this.state.getCancellation())
									+ "Aspose.Slides.InterruptionToken.ThrowIfInterruptionRequested()";
						}

						@Override
						public void checkInterruption() {
							PresentationLoader.this.state.getCancellation().checkInterruption();
						}
					}));
		} catch (ExtensionFormatException e) {
			extensionStorage = null;
		}

		if (extensionStorage != null && extensionStorage.getRoot() != null) {
			ExtensionRoot extensionRoot = extensionStorage.getRoot();
			state.getExtensionRegistry().registerParts(extensionRoot.getParts());
			ExtensionLoader extensionLoader = new ExtensionLoader(extensionRoot, state.getExtensionRegistry());
			extensionLoader.load(context.getSettingsWriter().getExtensionTarget());
		}
	}

	private void applyHyperlinks() {
		HyperlinkContainer presInf = state.getPresentationInfo().getHyperlinkSource();
		HyperlinkTable extension = state.getSlideLinks().getHyperlinkTable();
		if (presInf != null && extension != null && extension.getEntries().size() > 0) {
			int offset = 0;

			for (int i = 0; i < presInf.getChildren().size(); i++) {
				HyperlinkRecord hyperlinkRecord = Types.tryCast(presInf.getChildren().get_Item(i),
						HyperlinkRecord.class);
				if (hyperlinkRecord != null) {
					if (extension.getEntries().size() > offset) {
						if (((HyperlinkEntry) extension.getEntries().get_Item(offset)).getKind() == 1) {
							int separator = Strings.indexOf(
									((HyperlinkEntry) extension.getEntries().get_Item(offset)).getTarget(), '#');
							if (separator >= 0 && Strings.lastIndexOf(
									((HyperlinkEntry) extension.getEntries().get_Item(offset)).getTarget(),
									',') < separator) {
								if (hyperlinkRecord.getSubAddressAtom() != null) {
									hyperlinkRecord.getChildren().removeItem(hyperlinkRecord.getSubAddressAtom());
								}

								hyperlinkRecord.getChildren()
										.addItem(new TextAtom(Strings.substringFrom(
												((HyperlinkEntry) extension.getEntries().get_Item(offset)).getTarget(),
												separator + 1), (short) 3));

								if (hyperlinkRecord.getAddressAtom() != null) {
									hyperlinkRecord.getChildren().removeItem(hyperlinkRecord.getAddressAtom());
								}

								hyperlinkRecord.getChildren()
										.addItem(new TextAtom(Strings.substring(
												((HyperlinkEntry) extension.getEntries().get_Item(offset)).getTarget(),
												0, separator), (short) 1));
							} else {
								if (hyperlinkRecord.getSubAddressAtom() != null) {
									hyperlinkRecord.getChildren().removeItem(hyperlinkRecord.getSubAddressAtom());
								}

								hyperlinkRecord.getChildren()
										.addItem(new TextAtom(
												((HyperlinkEntry) extension.getEntries().get_Item(offset)).getTarget(),
												(short) 3));
							}
						} else if (((HyperlinkEntry) extension.getEntries().get_Item(offset)).getKind() == 2
								&& hyperlinkRecord.getAddressAtom() == null) {
							hyperlinkRecord.getChildren().addItem(new TextAtom(
									((HyperlinkEntry) extension.getEntries().get_Item(offset)).getTarget(),
									(short) 1));
						}
					}

					offset++;
				}
			}

		}
	}

	private void loadSlideMaster() {
		int masterIndex = 1;
		long masterId = state.getPresentationInfo().getPresentationProperties().getMasterId();
		MainMasterRecord masterPersist = (MainMasterRecord) state.getSlideSource().getRecord(masterId);
		if (masterPersist == null) {
			return;
		} else {
			SlidePersistAtom masterSlideAtom = new SlidePersistAtom(null);
			masterSlideAtom.setPersistId(masterId);
			masterSlideAtom.setSlideId((long) masterIndex);
			masterSlideAtom.setMasterRecords(state.getMasterRecords());
			MasterReader.read(new SlideLoader(masterSlideAtom, state));
		}
	}

	private void loadNotesMaster() {
		int masterIndex = 2;
		long masterId = state.getPresentationInfo().getPresentationProperties().getNotesMasterId();
		NotesMasterRecord masterPersist = (NotesMasterRecord) state.getSlideSource().getRecord(masterId);
		if (masterPersist == null) {
			return;
		} else {
			SlidePersistAtom masterSlideAtom = new SlidePersistAtom(null);
			masterSlideAtom.setPersistId(masterId);
			masterSlideAtom.setSlideId((long) masterIndex);
			masterSlideAtom.setMasterRecords(state.getMasterRecords());
			NotesMasterReader.read(new SlideLoader(masterSlideAtom, state));
		}
	}

	private void groupSlides(ObjectList<SlideLoader> slideRegistry) {
		Iterator groupIterator = state.getSlideGroups().entryIterator();

		try {
			while (groupIterator.hasNext()) {
				KeyValue<Long, DocumentContext.SlideGroup> item = (KeyValue) groupIterator.next();
				SlideLoader fakeMaster;
				if (((DocumentContext.SlideGroup) item.getValue()).getLoaders().containsKey(Integer.valueOf(-1))) {
					fakeMaster = (SlideLoader) ((DocumentContext.SlideGroup) item.getValue()).getLoaders()
							.get_Item(Integer.valueOf(-1));
					Iterator pairIterator = ((DocumentContext.SlideGroup) item.getValue()).getLoaders().entryIterator();

					try {
						while (pairIterator.hasNext()) {
							KeyValue<Integer, SlideLoader> pair = (KeyValue) pairIterator.next();
							if (((Integer) pair.getKey()).intValue() >= 0) {
								SlideRecord section = (SlideRecord) Types.tryCast(
										((SlideLoader) pair.getValue()).getRecord(), SlideRecord.class);
							}
						}
					} finally {
						if (Types.implementsInterface(pairIterator, Disposable.class)) {
							((Disposable) pairIterator).dispose();
						}

					}
				} else {
					fakeMaster = new SlideLoader(
							((SlideLoader) ((DocumentContext.SlideGroup) item.getValue()).getLoaders().getValues()
									.get_Item(0)).getAtom(),
							state);
					fakeMaster.setTextStylesInherited(true);
					((DocumentContext.SlideGroup) item.getValue()).getLoaders()
							.addItem(Integer.valueOf(-1), fakeMaster);
					slideRegistry.addItem(fakeMaster);
				}

				fakeMaster.linkPendingSlides(((DocumentContext.SlideGroup) item.getValue()).getLoaders());
			}
		} finally {
			if (Types.implementsInterface(groupIterator, Disposable.class)) {
				((Disposable) groupIterator).dispose();
			}

		}
	}

	private void loadSlides() {
		ObjectList<SlidePersistAtom> slideRecords = state.getPresentationInfo().getSlideListSource().getAtomList()
				.getItems();
		ObjectList<SlideLoader> slideLoaders = new ObjectList();
		Iterator iterator = slideRecords.getIterator();

		try {
			while (iterator.hasNext()) {
				SlidePersistAtom slideAtom = (SlidePersistAtom) iterator.next();
				SlideLoader contentLoader = new SlideLoader(slideAtom, state);
				slideLoaders.addItem(contentLoader);
			}
		} finally {
			if (Types.implementsInterface(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}

		}

		this.groupSlides(slideLoaders);
		ObjectList<SlideLoader> mastersLoaders = new ObjectList();
		ObjectList hsmLoaderList = new ObjectList();
		iterator = slideLoaders.getIterator();

		try {
			while (iterator.hasNext()) {
				SlideLoader item = (SlideLoader) iterator.next();
				item.linkRelatives();
				switch (item.getSlideType()) {
				case 0:
				case 1:
					mastersLoaders.addItem(item);
					break;
				case 3:
					hsmLoaderList.addItem(item);
				}
			}
		} finally {
			if (Types.implementsInterface(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}

		}

		state.setMasterSlide((SlideLoader) mastersLoaders.get_Item(0));

		iterator = mastersLoaders.getIterator();

		try {
			while (iterator.hasNext()) {
				SlideLoader item = (SlideLoader) iterator.next();
				SlideRegistry.register(item);
			}
		} finally {
			if (Types.implementsInterface(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}

		}

		iterator = hsmLoaderList.getIterator();

		try {
			while (iterator.hasNext()) {
				SlideLoader item = (SlideLoader) iterator.next();
				MasterTypeResolver.resolve(item);
			}
		} finally {
			if (Types.implementsInterface(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}

		}

		MasterTypeResolver.resolveAll(state);
		if (context.getMasters().size() > 0) {
			context.setMainMaster(((MasterSlideBase) ((SlideLoader) mastersLoaders.get_Item(0))
					.getMasterInfo().getMasterObject()).getBaseSlide());
		}
	}

	private void loadSlideAnimations() {
		if (state.getPresentationInfo().getSlideMasterSource() == null) {
			return;
		}

		ObjectList<SlidePersistAtom> masterRecords = state.getPresentationInfo().getSlideMasterSource().getAtomList()
				.getItems();
		boolean handled = true;
		Iterator iterator = masterRecords.getIterator();

		try {
			while (iterator.hasNext()) {
				SlidePersistAtom record = (SlidePersistAtom) iterator.next();
				SlideLoader loader = new SlideLoader(record, state);
				if (handled) {
					loader.setFixedHeader(handled);
					handled = false;
				}

				AnimationReader.read(loader);
			}
		} finally {
			if (Types.implementsInterface(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}

		}

		context.getSettingsWriter().finishHandouts();
	}

	private void loadSlideEffects() {
		if (state.getPresentationInfo().getNotesSource() == null) {
			return;
		}

		ObjectList<SlidePersistAtom> notesRecords = state.getPresentationInfo().getNotesSource().getAtomList()
				.getItems();
		if (notesRecords == null) {
			return;
		}

		Iterator iterator = notesRecords.getIterator();

		try {
			while (iterator.hasNext()) {
				SlidePersistAtom record = (SlidePersistAtom) iterator.next();

				try {
					SlideLoader loader = new SlideLoader(record, state);
					if ((((NotesRecord) loader.getRecord()).getSlideId() & 4294967295L) >= 1L) {
						EffectReader.read(loader);
					}
				} catch (RuntimeException e) {
					if (!Types.isInstance(e, CorruptRecordException.class)) {
						throw e;
					}

					continue;
				}
			}
		} finally {
			if (Types.implementsInterface(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}

		}

	}

	// --------------------------------- Set Show Options

	private void applySlideShowSettings(DocumentContext loadState, HeadersFootersContainer presInf) {
		SlideLoader masterSlide = loadState.getMasterSlide();
		if (masterSlide != null) {
			HeadersFootersAtom slideShowInfo = presInf.getAtom();
			SlideShowFlags slideShowSettings = ((MasterSlideData) masterSlide.getSlide()).getHeaderFooterData()
					.getSlideShowFlags();
			slideShowSettings.setFooterVisible(slideShowInfo.hasFooter());
			slideShowSettings.setDateVisible(slideShowInfo.hasDate()
					&& (!slideShowInfo.hasUserDate() || !Strings.isNullOrEmpty(presInf.getUserDateText())));
			slideShowSettings.setSlideNumberVisible(slideShowInfo.hasSlideNumber());
			slideShowSettings.setHeaderVisible(slideShowInfo.hasHeader());
		}
	}

	private void applyShowOptions() {
		HeaderFooterManager showOptions = (HeaderFooterManager) context.getShowOptions();
		HeadersFootersContainer presInf = state.getPresentationInfo().getShowProperties();
		if (presInf != null) {
			HeadersFootersAtom slideShowInfo = presInf.getAtom();
			this.applySlideShowSettings(state, presInf);
			if (slideShowInfo.hasDate() && slideShowInfo.hasUserDate()) {
				showOptions.setText((byte) 4, presInf.getUserDateText(), true);
			}

			if (slideShowInfo.hasFooter()) {
				boolean showImagesInGray = Strings.isNullOrEmpty(presInf.getFooterText());
				showOptions.setText((byte) 6, presInf.getFooterText(), showImagesInGray);
			}
		}

		Iterator iterator = state.getSlideCollection().getValueList().iterateValues();

		try {
			while (iterator.hasNext()) {
				SlideLoader cur = (SlideLoader) iterator.next();
				if (cur.getSlideType() == 4) {
					SlideObject curSlide = (SlideObject) cur.getSlide();
					HeadersFootersContainer shp = ((SlideContainer) cur.getContainer()).getHeadersFooters();
					int shouldHandleShowSettings = ((SlideRecord) cur.getRecord()).getHeaderFooterFlags();
					if (shouldHandleShowSettings == 0
							& state.getPresentationInfo().getPresentationProperties().isTitlePlaceholderOmitted()) {
						continue;
					}

					if (shp != null) {
						HeadersFootersAtom slideShowInfo = shp.getAtom();
						SlideHeaderFooter curSlideShowSettings = curSlide.getHeaderFooter();
						boolean enableTransition = slideShowInfo.hasDate();
						curSlideShowSettings.setDateVisible(enableTransition);
						if (enableTransition) {
							if (slideShowInfo.hasUserDate()) {
								curSlideShowSettings.setDateText(shp.getUserDateText());
							} else {
								PlaceholderShape slideContents = Types
										.tryCast(curSlide.getPlaceholder((byte) 4), PlaceholderShape.class);
								if (slideContents != null) {
									TextPortion rawParagraphStyle = (TextPortion) slideContents
											.getTextFrame(DateTimeValue.getDefaults().getDateKind()).getParagraphs()
											.getParagraph(0).getPortions().getPortion(0);
									int lCid = LanguageUtils
											.fromLanguageId(rawParagraphStyle.getFormat().getLanguageId())
											.getLcid();
									rawParagraphStyle.setText(ShapeUtils.formatDate(slideShowInfo.getDateFormat(), lCid));
								}
							}
						}

						curSlideShowSettings.setSlideNumberVisible(slideShowInfo.hasSlideNumber());
						if (slideShowInfo.hasSlideNumber()) {
							int index = cur.getIndex();
							curSlideShowSettings
									.setSlideNumberText(Ints.format(index + 1, Culture.getInvariant()));
						}

						curSlideShowSettings.setFooterVisible(slideShowInfo.hasFooter());
						if (slideShowInfo.hasFooter()) {
							curSlideShowSettings.setFooterText(shp.getFooterText());
						}
					} else if (presInf != null) {
						HeadersFootersAtom slideShowInfo = presInf.getAtom();
						if (slideShowInfo.hasDate()) {
							curSlide.getMasterHeaderFooter().setDateVisible(true);
						}

						if (slideShowInfo.hasSlideNumber()) {
							curSlide.getMasterHeaderFooter().setSlideNumberVisible(true);
						}

						if (slideShowInfo.hasFooter()) {
							curSlide.getMasterHeaderFooter().setFooterVisible(true);
						}
					}
				}
			}
		} finally {
			if (Types.implementsInterface(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}

		}

		if ((presInf = state.getPresentationInfo().getNotesShowProperties()) != null) {
			HeadersFootersAtom slideShowInfo = presInf.getAtom();
			NotesSlideManager notesPresentation = (NotesSlideManager) context.getSlideShowSettings().getNotesManager();
			if (notesPresentation != null) {
				HeaderFooterFlags showOptions2 = new HeaderFooterFlags();
				if (slideShowInfo.hasHeader()) {
					showOptions.setVisible((byte) 7, true, true);
					showOptions.setNotesText((byte) 7, presInf.getHeaderText(), false);
				} else {
					showOptions2.setHeaderVisible(false);
				}

				if (slideShowInfo.hasDate()) {
					showOptions.setVisible((byte) 4, true, true);
					if (slideShowInfo.hasUserDate()) {
						showOptions.setNotesText((byte) 4, presInf.getUserDateText(), true);
					}
				} else {
					showOptions2.setDateVisible(false);
				}

				if (slideShowInfo.hasFooter()) {
					showOptions.setVisible((byte) 6, true, true);
					showOptions.setNotesText((byte) 6, presInf.getFooterText(), false);
				} else {
					showOptions2.setFooterVisible(false);
				}

				if (!slideShowInfo.hasSlideNumber()) {
					boolean skipSlidesWithoutMaster = true;

					for (int i = 0; i < context.getSlides().size(); i++) {
						if (context.getSlides().getSlideAt(i).getLayoutRef().getMasterRef() != null) {
							skipSlidesWithoutMaster = false;
							break;
						}
					}

					if (skipSlidesWithoutMaster) {
						showOptions.setVisible((byte) 5, true, true);
					}
				} else {
					showOptions.setVisible((byte) 5, true, true);
				}

				if (slideShowInfo.hasHeader() || slideShowInfo.hasDate() || slideShowInfo.hasFooter()
						|| slideShowInfo.hasSlideNumber()) {
					notesPresentation.getHeaderFooterManager().apply(showOptions2);
				}
			}
		}
	}

	private void loadEmbeddedWorkbook() {
		if (state.getPresentationInfo().getDocumentInfo() != null
				&& state.getPresentationInfo().getDocumentInfo().getEmbeddedWorkbook() != null) {
			SlideFactory settings = state.getDocumentSettingsSource();
			EmbeddedStorageRecord record = (EmbeddedStorageRecord) Types.tryCast(
					state.getSlideSource()
							.getRecord(state.getPresentationInfo().getDocumentInfo().getEmbeddedWorkbook()
									.getReference().getPersistId()),
					EmbeddedStorageRecord.class);
			if (record != null) {
				MemoryStream stream = new MemoryStream(record.getData());

				try {
					CompoundFile fileSystem = openFileSystem(stream);

					settings.addSource(new CompoundSource(fileSystem));
					settings.addSource(new DocumentInfoWrapper(settings.getDocumentSource()));
					settings.getSettingsWriter().setEmbeddedData(record.getData());
					settings.getSettingsWriter()
							.setDocumentInfo(((DocumentInfoWrapper) settings.getDocumentSourceInfo()).getInfo());
				} finally {
					if (stream != null) {
						stream.dispose();
					}

				}
			}
		}
	}

	private void loadDocumentTags(ExtensionContainer extension) {
		if (extension.getFontExtension() != null) {
			Iterator tagIterator = extension.getFontExtension().getFontTags().iterator();

			while (tagIterator.hasNext()) {
				FontTagEntry p14et = (FontTagEntry) tagIterator.next();
				if (context.getFontCollection().findFonts(p14et.getName()).length == 0) {
					CustomFont font = (CustomFont) context
							.getFontCollection().addFont(p14et.getName(), Strings.defaultKey);
					if (p14et.getPanose() != null) {
						font.getFontInfo().setPanose(p14et.getPanose().getBytes());
					}
				}
			}
		}

	}

	private void applyDocumentSettings() {
		SettingsWriter document = context.getSettings();
		DocumentRecord presentation = state.getSlideSource().getRoot();
		document.setSlideSize(presentation.getPresentationProperties().getSlideSize().toBytes());
		document.setNotesSize(presentation.getPresentationProperties().getNotesSize());
		document.setFlags(presentation.getPresentationProperties().getFlags());
		document.setRightToLeft(presentation.getPresentationProperties().getRightToLeft());
		document.keepRecord(presentation.getFontSource().getKinsoku());
		document.keepRecord(presentation.getFontSource().getTextMasterStyle());
		if (presentation.getListContainer() != null) {
			document.keepRecord(presentation.getListContainer().getLists());
		}

		document.keepRecord(presentation.getSlideIdSource().getSlideIdList().getProgTags());
		document.keepRecord(presentation.getSlideIdSource().getSlideIdList().getColorScheme());
		document.keepRecord(presentation.getSlideIdSource().getSlideIdList().getGuideList());
		document.keepRecord(presentation.getSlideIdSource().getSlideIdList().getNamedShows());
		if (presentation.getDocumentInfo() != null) {
			document.keepRecord(presentation.getDocumentInfo().getViewInfo());
			document.keepRecord(presentation.getDocumentInfo().getOutlineViewInfo());
			document.keepRecord(presentation.getDocumentInfo().getSorterViewInfo());
			document.keepRecord(presentation.getDocumentInfo().getSlideViewInfo());
			document.keepSecondaryRecord(presentation.getDocumentInfo().getNotesViewInfo());
			document.keepRecord(presentation.getDocumentInfo().getSlideShowInfo());
		}

		if (presentation.getDocumentInfo() != null && presentation.getDocumentInfo().getMasterExtension() != null) {
			if (presentation.getDocumentInfo().getMasterExtension().getLayoutExtension() != null) {
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getLayoutExtension().getLayoutFlags());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getLayoutExtension().getLayoutGuides());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getLayoutExtension().getLayoutNames());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getLayoutExtension().getLayoutTypes());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getLayoutExtension().getLayoutIds());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getLayoutExtension().getLayoutThumbnails());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getLayoutExtension().getLayoutTransitions());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getLayoutExtension().getLayoutTimings());
			}

			if (presentation.getDocumentInfo().getMasterExtension().getFontExtension() != null) {
				document.getStyleWriter().keepFontRecords(presentation.getDocumentInfo().getMasterExtension().getFontExtension());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getDefaultFonts());
				document.keepSecondaryRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getLatinFonts());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getEastAsianFonts());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getComplexFonts());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getSymbolFonts());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getThemeFonts());
				document.keepSecondaryRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getFallbackFonts());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getMajorFonts());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getMinorFonts());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getFontSchemes());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getFontRelations());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getFontSubstitutes());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getFontExtension().getFontProperties());
			}

			if (presentation.getDocumentInfo().getMasterExtension().getCommentExtension() != null) {
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getCommentExtension().getAuthors());
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getCommentExtension().getComments());
			}

			if (presentation.getDocumentInfo().getMasterExtension().getGridExtension() != null) {
				document.keepRecord(presentation.getDocumentInfo().getMasterExtension().getGridExtension().getGridSpacing());
			}
		}

		document.keepRecord(presentation.getNotesShowProperties());
		document.keepRecord(presentation.getSoundCollection());
		document.keepRecord(presentation.getExternalObjects());
		document.keepRecord(presentation.getVbaInfo());
	}

	private void loadSlideRelations() {
		this.fixSlideIds();
		this.resolveHyperlinks();
	}

	private void fixSlideIds() {
		try {
			LookupTable slideForRechId = new LookupTable();
			RecordStore slides = state.getSlideSource();

			for (int i = 0; i < slides.getChildren().size(); i++) {
				SlideWrapperRecord slideWrapper = Types.tryCast(slides.getChildren().get_Item(i),
						SlideWrapperRecord.class);
				if (slideWrapper != null) {
					PropertyContainer propContainer = Types
							.tryCast(slideWrapper.findChild(1036), PropertyContainer.class);
					if (propContainer != null) {
						slideForRechId.set_Item((long) (propContainer.getContent()
								.getHeader().getSlideId() & '\uffff'), null);
					}
				}
			}

			SlideHeaderList slideHeaders = state.getPresentationInfo().getSlideIdSource().getSlideIdList().getHeaders();

			slideHeaders.setCount(slideForRechId.size() & 4294967295L);
			for (int i = 0; i < slideHeaders.getEntries().size(); i++) {
				SlideHeaderEntry header = Types.tryCast(slideHeaders.getEntries().get_Item(i), SlideHeaderEntry.class);
				if (header != null && (header.getSlideId() & 4294967295L) != 0L
						&& !slideForRechId.containsKey(header.getSlideId())) {
					header.setSlideId(0L);
				}
			}
		} catch (RuntimeException e) {
			RecordUtils.ignoreException(e);
		}
	}

	private void resolveHyperlinks() {
		for (int i = 0; i < state.getHyperlinks().size(); i++) {
			HyperlinkRef reference = (HyperlinkRef) state.getHyperlinks().get_Item(i);
			if (reference.getAddress() != null && reference.getAddress().length() > 0) {
				String targetAddress = reference.getAddress();
				if (reference.getAddress().charAt(0) == '#') {
					targetAddress = Strings.substring(reference.getAddress(), 1, reference.getAddress().length() - 1);
				}

				int index = 0;

				String slideName;
				for (slideName = targetAddress; index < slideName.length() && slideName.charAt(index) >= '0'
						&& slideName.charAt(index) <= '9'; ++index) {
				}

				SchemeContext slide = null;
				if (index < slideName.length()) {
					String parameters = Strings.substring(slideName, 0, index);
					if (targetAddress.charAt(index) == '.') {
						if (Ints.parse(parameters) > context.getSlides().size()) {
							slide = null;
						} else {
							slide = (Slide) context.getSlides()
									.getSlideAt(Ints.parse(parameters) - 1);
						}
					} else {
						long[] parsedId = new long[] { 0L };
						long id = parsedId[0];
						if (Longs.tryParse(parameters, parsedId)) {
							slide = state.findSlide(Longs.parse(parameters));
							if (slide == null) {
								int pageIndex;
								for (pageIndex = index + 1; pageIndex < targetAddress.length()
										&& targetAddress.charAt(pageIndex) >= '0'
										&& targetAddress.charAt(pageIndex) <= '9'; ++pageIndex) {
								}

								if (pageIndex < targetAddress.length() && pageIndex - (index + 1) > 0) {
									int pageIndex1 = Ints.parse(Strings.substring(targetAddress,
											index + 1, pageIndex - (index + 1)));
									if (pageIndex1 > 0
											&& pageIndex1 <= context.getSlides().size()) {
										slide = (Slide) context.getSlides().getSlideAt(pageIndex1 - 1);
									}
								}
							}
						}
					}
				} else {
					slide = state.findSlide(Longs.parse(slideName));
				}

				if (slide != null) {
					reference.setExternalAddress(null);
				} else if (Strings.startsWith(reference.getAddress(), "#")) {
					reference.setSubAddress(null);
					reference.setUnresolved(true);
				}

				reference.getTargetRef().setTarget((LinkTarget) slide);
			}
		}

	}
}
