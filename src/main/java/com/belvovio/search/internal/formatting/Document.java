/*
 * Holds a whole word-processing document and its document-wide state: properties, macro data,
 * revision tracking, layout caches and lazily created helper objects. Every constructor ends in
 * loadFromStreamOrBlank, which falls back to the embedded blank template for an empty stream;
 * otherwise loadFromStream detects the format, reads the content, post-processes it and sets
 * loadCredit, which the constructors then record with CreditTracker. Saving runs from the public
 * save overloads through saveToTarget, which picks the target, into saveWithContext, which updates
 * properties, fields and layout settings before a format writer runs. Many helpers stay null until
 * first use, and copyNode resets them to null so a clone rebuilds them against itself. The page
 * layout is built on demand by getPageLayout and is shared by page counting, rendering, page info
 * and page extraction.
 */
package com.belvovio.search.internal.formatting;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.print.attribute.AttributeSet;

import com.belvovio.search.internal.border.internal.Arguments;
import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.border.internal.CharsetMode;
import com.belvovio.search.internal.border.internal.DateUtil;
import com.belvovio.search.internal.border.internal.FieldCodeReader;
import com.belvovio.search.internal.border.internal.FileSystem;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.ObjectCache;
import com.belvovio.search.internal.border.internal.PageRenderer;
import com.belvovio.search.internal.border.internal.PathUtil;
import com.belvovio.search.internal.border.internal.PrinterSettings;
import com.belvovio.search.internal.border.internal.RandomAccessSource;
import com.belvovio.search.internal.border.internal.RenderInfo;
import com.belvovio.search.internal.border.internal.StreamFactory;
import com.belvovio.search.internal.border.internal.StreamHandle;
import com.belvovio.search.internal.border.internal.StreamUtil;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.UriHelper;

public class Document extends DocumentBase<Node> implements ContainerNode, DocumentVisitable {
	private BuiltInDocumentProperties builtInProperties = new BuiltInDocumentProperties();
	/**
	 * Stays null until getCustomDocumentProperties first asks for it; copyNode forces it into
	 * existence so the clone always gets its own copy.
	 */
	private CustomDocumentProperties customProperties;
	private GlossaryDocument glossaryDocument;
	private Theme theme;
	private CustomXmlPartCollection customXmlParts = new CustomXmlPartCollection();
	private CustomPartCollection packageCustomParts = new CustomPartCollection();
	private DigitalSignatureCollection digitalSignatures = new DigitalSignatureCollection();
	private Frameset frameset;
	private byte[] vbaStorage;
	private ByteSink memoryStream;

	private byte[] signatureData;
	/**
	 * hasMacroData checks macroData and the two storage lists. removeMacros clears those three
	 * together with vbaProject and macroFlags.
	 */
	private byte[] macroData;
	private ArrayList<CommandRecord> macroStorages;
	private ArrayList<SignatureStorage> signatureStorages;
	private int macroFlags;
	private VbaProject vbaProject;

	/**
	 * Set only by the file-name constructor; the other constructors leave it null.
	 */
	private String originalFileName;
	private String savedFileName;
	private int originalLoadFormat;
	/**
	 * Starts as the directory of the loaded file and is replaced by a non-blank LoadOptions base
	 * URI during loading; resolveUri combines relative links against it.
	 */
	private String baseUri;
	private LoadState loadState;
	private LayoutSettings layoutSettings = new LayoutSettings();
	private LayoutOptions layoutOptions = new LayoutOptions();
	/**
	 * Created on first getSections call and set back to null in copies, so each document gets a
	 * collection bound to itself.
	 */
	private SectionCollection sections;
	private MailMerge mailMerge;
	/**
	 * Null means no layout has been built. getPageLayout(true) builds it on demand;
	 * updateWordCount and copyNode set it back to null so the next request builds a fresh one.
	 */
	private PageLayout pageLayout;
	/**
	 * Created lazily by getShapeMetadataMap and discarded at the start of every updatePageLayout,
	 * so entries never outlive the layout they were made for.
	 */
	private Map<ShapeBase, ShapeMetadata> shapeToMetadata;
	private ObjectCache<Object> pendingObjects;
	private FootnoteOptions footnoteOptions;
	private EndnoteOptions endnoteOptions;
	private RevisionCollection revisions;

	/**
	 * Created by the first putFieldResult; while it is null, getFieldResult returns null for every
	 * field start.
	 */
	private HashMap<FieldStart, FieldResult> fieldResults;

	/**
	 * Source for nextIdentifier: the first call returns 256000000, the next 256000001, and so on.
	 * The counter is per document and is never reset.
	 */
	private int nextId = 256000000;

	private FieldOptions fieldOptions;
	private FrameProperties frameProperties;
	private DocumentCompliance compliance;
	/**
	 * Turned on by startTrackRevisions and off by stopTrackRevisions. It counts only while
	 * insertDepth is zero (see isTracking).
	 */
	private boolean trackingEnabled;
	/**
	 * Nesting counters driven by incrementDepth and decrementDepth. Any non-zero insert depth
	 * suspends tracking, and a non-zero delete depth also makes isTrackingActive false.
	 */
	private int insertDepth;
	private int deleteDepth;
	private TrackRevisionAuthor trackRevisionAuthor;
	/**
	 * DEFAULT marks the value as unset; getRevisionDateOrDefault replaces it with the current time
	 * on first use.
	 */
	private CharsetMode revisionDate = CharsetMode.DEFAULT;
	private FontSettings fontSettings;
	private StyleCache stylesCache;
	/**
	 * Stored and returned as given; setRevisionsView does no range check.
	 */
	private int revisionsView = 0;

	private TaskPaneCollection taskPanes = new TaskPaneCollection();

	private Watermark watermark;

	/**
	 * Created on the first extractPages call and reused after that; copies start without one.
	 */
	private PageExtractor pageExtractor;
	/**
	 * Set by loadFromStream when reading starts. Constructors that record credit read its id
	 * afterwards, so those constructors depend on a load having run.
	 */
	private CreditRecord loadCredit;

	/**
	 * Mode 0 leaves the document empty for constructors that load content themselves. Mode 1 loads
	 * the blank template and then initializes every section's settings. Any other mode does
	 * nothing.
	 */
	Document(int documentCtorMode) throws Exception {
		switch (documentCtorMode) {
			case 0:
				break;
			case 1:
				loadBlankDocument();
				initializeSections();
				break;
		}
	}

	/**
	 * Constructors that pass false here record no credit for the load; the template loaders in
	 * copyStylesFromTemplate and updateStylesFromTemplate do this.
	 */
	Document(RandomAccessSource stream, LoadOptions loadOptions, boolean increaseCredit) throws Exception {
		this(0);
		if (stream == null) {
			throw new NullPointerException("stream");
		}

		loadFromStreamOrBlank(stream, loadOptions);

		if (increaseCredit) {
			CreditTracker.getInstance().record(loadCredit.getId(), true);
		}
	}

	/**
	 * Builds the blank document through mode 1, which loads the template and so sets loadCredit
	 * before it is recorded.
	 */
	public Document() throws Exception {
		this(1);
		CreditTracker.getInstance().record(loadCredit.getId(), true);
	}

	public Document(String fileName) throws Exception {
		this(fileName, null);
	}

	/**
	 * The base URI comes from the file's directory, so relative links resolve next to the file
	 * unless LoadOptions gives a non-blank base URI.
	 */
	public Document(String fileName, LoadOptions loadOptions) throws Exception {
		this(0);
		Arguments.checkNotNull(fileName, "fileName");

		originalFileName = fileName;
		baseUri = PathUtil.getDirectory(fileName);

		IResourceLoadingCallback callback = loadOptions != null ? loadOptions.getResourceLoadingCallback() : null;

		RandomAccessSource stream;

		// A null stream occurs when the resource callback skips or cancels the load. The
		// constructor then returns with an empty document and records no credit.
		if ((stream = openDocumentStreamOrNull(fileName, callback, true)) == null) {
			return;
		}

		try {
			loadFromStreamOrBlank(stream, loadOptions);
		} finally {
			// The stream is opened here, so it is closed here even when loading throws.
			if (stream != null)
				stream.close();
		}

		CreditTracker.getInstance().record(loadCredit.getId(), true);
	}

	private Document(RandomAccessSource stream) throws Exception {
		this(stream, null);
	}

	/**
	 * The input stream is wrapped in a RandomAccessSource because loading seeks: it records and
	 * restores positions for format fallback and rewinds a stream that sits at its end.
	 */
	public Document(InputStream stream) throws Exception {
		this(RandomAccessSource.fromStream(stream));
	}

	private Document(RandomAccessSource stream, LoadOptions loadOptions) throws Exception {
		this(0);
		if (stream == null) {
			throw new NullPointerException("stream");
		}

		loadFromStreamOrBlank(stream, loadOptions);

		CreditTracker.getInstance().record(loadCredit.getId(), true);
	}

	public Document(InputStream stream, LoadOptions loadOptions) throws Exception {
		this(RandomAccessSource.fromStream(stream), loadOptions);
	}

	public String getAttachedTemplate() {
		// Like the other settings accessors below, this reads a field of the shared document
		// settings object, so a copy made with copyNode sees whatever that copy's settings hold.
		return getDocumentSettings().attachedTemplate;
	}

	public void setAttachedTemplate(String value) {
		// A null value is rejected, so the attached template is never null after this call.
		Arguments.checkNotNull((Object) value, "value");
		getDocumentSettings().attachedTemplate = value;
	}

	public boolean getAutomaticallyUpdateStyles() {
		return getDocumentSettings().automaticallyUpdateStyles;
	}

	public void setAutomaticallyUpdateStyles(boolean value) {
		getDocumentSettings().automaticallyUpdateStyles = value;
	}

	public boolean getShadeFormData() {
		// The settings store the inverse flag, so true here means formDataUnshaded is false.
		return !getDocumentSettings().formDataUnshaded;
	}

	public void setShadeFormData(boolean value) {
		getDocumentSettings().formDataUnshaded = !value;
	}

	public boolean getTrackRevisions() {
		return getDocumentSettings().trackRevisions;
	}

	public void setTrackRevisions(boolean value) {
		getDocumentSettings().trackRevisions = value;
	}

	public boolean getShowGrammaticalErrors() {
		// Stored inverted, like the form-data shading flag.
		return !getDocumentSettings().hideGrammaticalErrors;
	}

	public void setShowGrammaticalErrors(boolean value) {
		getDocumentSettings().hideGrammaticalErrors = !value;
	}

	public boolean getShowSpellingErrors() {
		return !getDocumentSettings().hideSpellingErrors;
	}

	public void setShowSpellingErrors(boolean value) {
		getDocumentSettings().hideSpellingErrors = !value;
	}

	public boolean getSpellingChecked() {
		// Stored as an int; any non-zero value reads as true, and the setter writes only 1 or 0.
		return getDocumentSettings().spellingChecked != 0;
	}

	public void setSpellingChecked(boolean value) {
		getDocumentSettings().spellingChecked = value ? 1 : 0;
	}

	public boolean getGrammarChecked() {
		return getDocumentSettings().grammarChecked != 0;
	}

	public void setGrammarChecked(boolean value) {
		getDocumentSettings().grammarChecked = value ? 1 : 0;
	}

	@Override
	public int getNodeType() {
		return 1;
	}

	/**
	 * Gets an object that allows getting and setting of the built-in document
	 * properties.
	 * 
	 * @return Returns a {@link BuiltInDocumentProperties} object that
	 *         represents the built-in document properties.
	 */
	public BuiltInDocumentProperties getBuiltInDocumentProperties() {
		return builtInProperties;
	}

	/**
	 * Gets the web extension task panes of the document.
	 * 
	 * @return Returns a {@link TaskPaneCollection} object.
	 */
	public TaskPaneCollection getWebExtensionTaskPanes() {
		return taskPanes;
	}

	/**
	 * Gets an object that allows getting and setting of the custom document
	 * properties.
	 * 
	 * @return Returns a {@link CustomDocumentProperties} object that represents the
	 *         custom document properties.
	 */
	public CustomDocumentProperties getCustomDocumentProperties() {
		// Created lazily and bound to this document; later calls return the same instance.
		if (customProperties == null)
			customProperties = new CustomDocumentProperties(this);

		return customProperties;
	}

	/**
	 * Gets the mail merge object of the document, creating it on first use.
	 * 
	 * @return Returns a {@link MailMerge} object.
	 */
	public MailMerge getMailMerge() {
		// Created lazily and bound to this document. copyNode clears it so a clone never shares
		// the original's instance.
		if (this.mailMerge == null)
			this.mailMerge = new MailMerge(this);

		return mailMerge;
	}

	public int getProtectionType() {
		return getDocumentSettings().protection.getProtectionType();
	}

	public SectionCollection getSections() {
		if (sections == null)
			sections = new SectionCollection(this);

		return sections;
	}

	/**
	 * Gets the Section node that is the first child of the document.
	 * 
	 * @return Returns a {@link Section} object.
	 */
	public Section getFirstSection() {
		return (Section) getChild(2, 0, false);
	}

	/**
	 * Gets the Section node that is the last child of the document.
	 * 
	 * @return Returns a {@link Section} object.
	 */
	public Section getLastSection() {
		return (Section) getChild(2, -1, false);
	}

	/**
	 * Gets an object that contains options associated with view mode.
	 * 
	 * @return Returns a {@link ViewOptions} object that contains view options.
	 */
	public ViewOptions getViewOptions() {
		return getDocumentSettings().viewOptions;
	}

	/**
	 * Gets an object that contains write protection properties for the document.
	 * 
	 * @return Returns a {@link WriteProtection} object.
	 */
	public WriteProtection getWriteProtection() {
		return getDocumentSettings().writeProtection;
	}

	/**
	 * Gets the compatibility options that determine how certain formatting settings
	 * are applied.
	 * 
	 * @return Returns a {@link CompatibilityOptions} object.
	 */
	public CompatibilityOptions getCompatibilityOptions() {
		return getDocumentSettings().compatibilityOptions;
	}

	/**
	 * Gets an object that allows getting and setting of the mail merge options.
	 * 
	 * @return Returns a {@link MailMergeSettings} object.
	 */
	public MailMergeSettings getMailMergeSettings() {
		return getDocumentSettings().mailMergeSettings;
	}

	public void setMailMergeSettings(MailMergeSettings value) {
		Arguments.checkNotNull(value, "value");
		getDocumentSettings().mailMergeSettings = value;
	}

	/**
	 * Gets an object that defines how hyphenation should function.
	 * 
	 * @return Returns a {@link HyphenationOptions} object.
	 */
	public HyphenationOptions getHyphenationOptions() {
		return getDocumentSettings().hyphenationOptions;
	}

	/**
	 * Returns true if the document has any tracked revisions.
	 * 
	 * @return true if document has revisions.
	 */
	public boolean hasRevisions() {
		// Calls getRevisions, which creates the collection if it does not exist yet.
		return getRevisions().getCount() != 0;
	}

	/**
	 * Returns true if the document has a VBA project.
	 * 
	 * @return Returns true if document has macros. otherwise returns false.
	 */
	public boolean hasMacros() {
		// Looks only at vbaProject; raw macro bytes and storages are covered by hasMacroData
		// instead.
		return vbaProject != null;
	}

	/**
	 * Gets the document watermark, creating the object on first use.
	 * 
	 * @return The document watermark.
	 */
	public Watermark getWatermark() {
		// Created lazily and passed this document twice; copies of the document do not carry it
		// over through copyNode.
		if (this.watermark == null)
			watermark = new Watermark(this, this);

		return watermark;
	}

	final boolean hasMacroData() {
		// True when any of macroData, macroStorages or signatureStorages holds at least one
		// element. Null and empty count the same.
		return hasSignatureBytes() || hasMacroStorages() || hasSignatureStorages();
	}

	final boolean hasSignatureBytes() {
		// Despite its name this checks macroData, not signatureData.
		return macroData != null && macroData.length > 0;
	}

	final boolean hasMacroStorages() {
		return macroStorages != null && macroStorages.size() > 0;
	}

	final boolean hasSignatureStorages() {
		return signatureStorages != null && signatureStorages.size() > 0;
	}

	/**
	 * Gets the number of versions stored in the document.
	 * 
	 * @return An integer.
	 */
	public int getVersionsCount() {
		return getDocumentSettings().versionsCount;
	}

	/**
	 * Gets the interval between the tab stop positions (in points). This value is
	 * used when tab stops have not been explicitly set.
	 * 
	 * @return The default interval between tab stops (in points).
	 */
	public double getDefaultTabStop() {
		// Stored in twentieths of a point, so a stored 720 reads as 36.0 points.
		return getDocumentSettings().defaultTabStop / 20.0;
	}

	/**
	 * Sets the interval between the tabs stop positions (in points). This value is
	 * used when tab stops have not been explicitly set.
	 * 
	 * @param value The value must not be negative.
	 */
	public void setDefaultTabStop(double value) {
		// Zero is allowed; only negative values are rejected. The value is then converted to the
		// stored twentieths of a point, for example 36.0 points to 720.
		if (value < 0.0)
			throw new IllegalArgumentException(
					"Specified argument was out of the range of valid values.\r\nParameter name: value");

		getDocumentSettings().defaultTabStop = Arguments.pointsToTwips(value);
	}

	/**
	 * Gets an object that represents the document theme that defines theme colors
	 * and fonts.
	 * 
	 * @return Returns a {@link Theme} object.
	 */
	public Theme getTheme() {
		// On first access a copy of the default theme is attached to this document, so later edits
		// do not reach the default instance.
		if (theme == null) {
			Theme defaultTheme = Theme.getDefault();
			setThemeInternal(defaultTheme.copy());
		}

		return theme;
	}

	@Override
	final Theme getThemeInternal() {
		return theme;
	}

	final void setThemeInternal(Theme theme) {
		// Attaching links the theme back to this document; a null theme would fail at the attach
		// call.
		this.theme = theme;
		theme.attach(this);
	}

	public CustomXmlPartCollection getCustomXmlParts() {
		return customXmlParts;
	}

	public void setCustomXmlParts(CustomXmlPartCollection value) {
		// A null collection is rejected so that copyNode can always call deepClone on it.
		Arguments.checkNotNull(value, "customXmlParts");
		customXmlParts = value;
	}

	public CustomPartCollection getPackageCustomParts() {
		return packageCustomParts;
	}

	public void setPackageCustomParts(CustomPartCollection value) {
		Arguments.checkNotNull(value, "packageCustomParts");
		packageCustomParts = value;
	}

	final byte[] getVbaStorage() {
		return vbaStorage;
	}

	final void setVbaStorage(byte[] vbaStorage) {
		this.vbaStorage = vbaStorage;
	}

	final ByteSink getMemoryStream() {
		return memoryStream;
	}

	final void setMemoryStream(ByteSink memoryStream) {
		this.memoryStream = memoryStream;
	}

	final byte[] getSignatureData() {
		return signatureData;
	}

	final void setSignatureData(byte[] signatureData) {
		this.signatureData = signatureData;
	}

	final byte[] getMacroData() {
		return macroData;
	}

	final void setMacroData(byte[] macroData) {
		this.macroData = macroData;
	}

	final ArrayList<CommandRecord> getMacroStorages() {
		return macroStorages;
	}

	final void setMacroStorages(ArrayList<CommandRecord> macroStorages) {
		this.macroStorages = macroStorages;
	}

	final ArrayList<SignatureStorage> getSignatureStorages() {
		return signatureStorages;
	}

	final void setSignatureStorages(ArrayList<SignatureStorage> signatureStorages) {
		this.signatureStorages = signatureStorages;
	}

	final int getMacroFlags() {
		return macroFlags;
	}

	final void setMacroFlags(int macroFlags) {
		this.macroFlags = macroFlags;
	}

	@Override
	public VariableCollection getVariables() {
		return super.getVariables();
	}

	/**
	 * Reference to a glossary document, which represents a collection of building
	 * blocks stored as individual document parts.
	 * 
	 * Not null if present.
	 */
	public GlossaryDocument getGlossaryDocument() {
		return glossaryDocument;
	}

	public void setGlossaryDocument(GlossaryDocument value) {
		// A non-null glossary document is attached to this document; null just drops the
		// reference.
		glossaryDocument = value;
		if (glossaryDocument != null)
			glossaryDocument.attachTo(this);
		glossaryDocument = glossaryDocument;
	}

	/**
	 * Gets the base URI against which relative links of the document are resolved.
	 */
	final String getBaseUri() {
		return baseUri;
	}

	final void setBaseUri(String value) {
		baseUri = value;
	}

	/**
	 * Gets the file name the document was loaded from, or null if it was not
	 * loaded from a file name.
	 */
	public String getOriginalFileName() {
		return originalFileName;
	}

	final String getSavedFileName() {
		return savedFileName;
	}

	/**
	 * Gets the format the document was loaded from.
	 * 
	 * This value is not updated by the save methods.
	 */
	public int getOriginalLoadFormat() {
		return originalLoadFormat;
	}

	public int getCompliance() {
		// A missing compliance object and any value outside 0 to 2 both report 0.
		if (compliance == null)
			return 0;

		switch (compliance.getCompliance()) {
			case 0: {
				return 0;
			}
			case 1: {
				return 1;
			}
			case 2: {
				return 2;
			}
			default:
				return 0;
		}
	}

	/**
	 * Returns all digital signatures attached to this document.
	 * 
	 * @return A {@link DigitalSignatureCollection} collection object.
	 */
	public DigitalSignatureCollection getDigitalSignatures() {
		return digitalSignatures;
	}

	/**
	 * Current font settings for this document.
	 */
	public FontSettings getFontSettings() {
		return fontSettings;
	}

	public void setFontSettings(FontSettings value) {
		fontSettings = value;
	}

	final FontSettings getFontSettingsOrDefault() {
		// Falls back to the shared default instance without storing it, so getFontSettings still
		// returns null afterwards.
		return fontSettings != null ? fontSettings : FontSettings.getDefaultInstance();
	}

	@Override
	final StyleCache getStyleCache() {
		// Created lazily; copyNode sets it to null so a clone builds a cache over its own styles.
		if (stylesCache == null)
			stylesCache = new StyleCache(this);

		return stylesCache;
	}

	public Frameset getFrameset() {
		return frameset;
	}

	final void setFrameset(Frameset frameset) {
		this.frameset = frameset;
	}

	final FrameProperties getFrameProperties() {
		return frameProperties;
	}

	final void setFrameProperties(FrameProperties frameProperties) {
		this.frameProperties = frameProperties;
	}

	final int nextIdentifier() {
		return nextId++;
	}

	@Override
	final Node copyNode(boolean isCloning, CopyContext context) {
		Document dstDoc = (Document) super.copyNode(isCloning, context);

		dstDoc.builtInProperties = (BuiltInDocumentProperties) builtInProperties.deepClone();
		// getCustomDocumentProperties creates the source collection if needed, and the clone is
		// then rebound to the destination document so its changes land in the copy.
		dstDoc.customProperties = (CustomDocumentProperties) getCustomDocumentProperties().deepClone();
		dstDoc.customProperties.setDocument(dstDoc);

		if (glossaryDocument != null)
			dstDoc.setGlossaryDocument((GlossaryDocument) glossaryDocument.copyNode(true, context));

		if (theme != null)
			dstDoc.theme = theme.copy();

		if (compliance != null)
			dstDoc.compliance = compliance.copy();

		dstDoc.customXmlParts = customXmlParts.deepClone();
		dstDoc.packageCustomParts = packageCustomParts.deepClone();

		if (vbaProject != null)
			dstDoc.vbaProject = vbaProject.deepClone();

		dstDoc.layoutOptions = layoutOptions.cloneOptions();

		dstDoc.layoutSettings = layoutSettings.copy();
		// These caches all belong to a specific document instance; leaving them null makes the
		// clone recreate them on first use.
		dstDoc.sections = null;
		dstDoc.mailMerge = null;
		dstDoc.pageLayout = null;
		dstDoc.shapeToMetadata = null;
		dstDoc.footnoteOptions = null;
		dstDoc.endnoteOptions = null;
		dstDoc.revisions = null;
		dstDoc.pageExtractor = null;
		dstDoc.stylesCache = null;
		dstDoc.fieldResults = null;

		// A fresh author object is built from the source's author and date, so later changes to
		// one document's tracking info never show in the other.
		if (trackRevisionAuthor != null)
			dstDoc.trackRevisionAuthor = new TrackRevisionAuthor(trackRevisionAuthor.getAuthor(),
					trackRevisionAuthor.getRevisionDate());

		// Clears the XML mapping of every structured tag in the clone, so copied tags are no
		// longer bound to custom XML data.
		dstDoc.clearStructuredTagMappings();
		dstDoc.getDocumentSettings().digitalSignatureSettings = getDocumentSettings().digitalSignatureSettings.copy();

		return dstDoc;
	}

	/**
	 * Creates a duplicate of the Document.
	 * 
	 * @return A new document, which is a duplicate of this document.
	 */
	public Document deepClone() {
		// Deep cloning goes through copyNode above, so the result owns copies of properties,
		// parts, theme and macros and has empty lazy caches.
		return (Document) deepClone(true);
	}

	private void clearStructuredTagMappings() {
		// Collects all descendant nodes of type 28 and treats each one as a StructuredDocumentTag.
		NodeCollection tags = this.getChildNodes(28, true);
		for (StructuredDocumentTag tag : (Iterable<StructuredDocumentTag>) tags)
			tag.getXmlMapping().clear();
	}

	/**
	 * Accepts a visitor. Enumerates over all nodes of the document and calls
	 * corresponding "Visit*" callback on provided visitor for each node found.
	 * 
	 * @param visitor The visitor that will visit the nodes.
	 * @return True if all nodes were visited; false if visitor stopped the
	 *         enumeration before all nodes were visited.
	 */
	@Override
	public boolean accept(DocumentVisitor visitor) throws Exception {
		// acceptStart and acceptEnd below supply the document-level start and end callbacks around
		// the child enumeration.
		return acceptCore(visitor);
	}

	@Override
	final int acceptStart(DocumentVisitor visitor) throws Exception {
		return visitor.visitDocumentStart(this);
	}

	@Override
	final int acceptEnd(DocumentVisitor visitor) throws Exception {
		return visitor.visitDocumentEnd(this);
	}

	/**
	 * Appends a copy of another document at the end of this document.
	 * 
	 * @param srcDoc           Document to insert into the current document.
	 * @param importFormatMode Specifies how to deal with the styles inside the
	 *                         appended document. See {@link ImportFormatMode}.
	 */
	public void appendDocument(Document srcDoc, int importFormatMode) {
		appendDocument(srcDoc, importFormatMode, null);
	}

	/**
	 * Appends a copy of another document at the end of this document.
	 * 
	 * @param srcDoc              Document to insert into the current document.
	 * @param importFormatMode    Specifies how to deal with the styles inside the
	 *                            appended document. See {@link ImportFormatMode}.
	 * @param importFormatOptions Additional import options. See
	 *                            {@link ImportFormatOptions}.
	 */
	public void appendDocument(Document srcDoc, int importFormatMode, ImportFormatOptions importFormatOptions) {
		// A new appender is built for each call, so no state carries over between appends.
		DocumentAppender importer = new DocumentAppender(this);
		importer.appendDocument(srcDoc, importFormatMode, importFormatOptions);
	}

	/**
	 * Saves the document to a file. The format is inferred from fileName extension.
	 * 
	 * @param fileName Name of the output file.
	 * @return {@link SaveOutputParameters} that contains additional information
	 *         generated during the save operation.
	 */
	public SaveOutputParameters save(String fileName) throws Exception {
		return save(fileName, null);
	}

	/**
	 * Saves the document to the specified file path in the specified format.
	 * 
	 * @param fileName   Name of the output file.
	 * @param saveFormat Format to save the document in. See {@link SaveFormat}.
	 * @return {@link SaveOutputParameters} that contains additional information
	 *         generated during the save operation.
	 */
	public SaveOutputParameters save(String fileName, int saveFormat) throws Exception {
		return save(fileName, SaveOptions.createSaveOptions(saveFormat));
	}

	/**
	 * Saves the document to a file using the specified save options.
	 * 
	 * @param fileName    A String representing the file name.
	 * @param saveOptions A {@link SaveOptions} that controls how the document is
	 *                    saved.
	 * @return {@link SaveOutputParameters} that contains additional information
	 *         generated during the save operation.
	 */
	public SaveOutputParameters save(String fileName, SaveOptions saveOptions) throws Exception {
		// The file name is checked here only for explicit options that target a file; with null
		// options the name is checked later in saveToTarget.
		if (saveOptions != null && !saveOptions.isNoFileTarget()) {
			Arguments.checkNotNull(fileName, "fileName");
		}

		return saveToTarget(null, fileName, saveOptions);
	}

	private SaveOutputParameters saveToTarget(RandomAccessSource stream, String fileName, SaveOptions saveOptions)
			throws Exception {
		// Without options, a save with no file name defaults to DocSaveOptions and a save with a
		// file name lets the options be chosen from that name.
		if (saveOptions == null) {
			saveOptions = fileName == null ? new DocSaveOptions() : SaveOptions.createSaveOptions(fileName);
		}

		SaveContext context = new SaveContext(this, stream, fileName, saveOptions);

		DocumentSaveVisitor visitor = null;
		// The visitor is created only when the options need one; its tracking is started before
		// any output is written, and finishSave runs after the write.
		if (saveOptions.isVisitorRequired()) {
			visitor = new DocumentSaveVisitor();
			visitor.registerComment(context);
			context.startTracking(visitor.getMathShapeMap());
		}

		SaveOutputParameters parameters;
		if (!saveOptions.isNoFileTarget()) {
			// Output that targets a file needs either a stream or a non-blank file name; otherwise
			// this throws before anything is written.
			if (stream == null && !StringChecks.hasText(fileName)) {
				throw new IllegalArgumentException(
						"The arguments Stream and fileName cannot be null or empty string.");
			}

			if (stream == null) {
				String directoryName = PathUtil.getDirectory(fileName);
				// A missing parent directory is created first, so saving into a new folder does
				// not fail.
				if (StringChecks.hasText(directoryName) && !FileSystem.exists(directoryName)) {
					FileSystem.createDirectory(directoryName);
				}

				// With a page-saving callback no file handle is opened here; the callback path in
				// saveWithContext writes the output.
				if (ElementHelper.getSaveCallback(saveOptions) != null) {
					parameters = saveWithContext(context);
				} else {
					// The file handle is closed in finally even when the writer throws.
					StreamHandle handle = Arguments.openFile(fileName);
					try {
						context.fileStream = handle;
						parameters = saveWithContext(context);
					} finally {
						handle.close();
					}
				}
			} else {
				parameters = saveWithContext(context);
			}
		} else {
			parameters = saveWithContext(context);
		}

		if (visitor != null) {
			visitor.finishSave();
		}

		return parameters;
	}

	private void applyWarningCallback(LoadOptions options) {
		// A callback from the options is installed on the document; if the options have none, the
		// document's own callback is copied into them, so both sides end up with the same
		// callback.
		if (options == null)
			return;

		if (options.getWarningCallback() != null)
			setWarningCallback(options.getWarningCallback());
		else if (getWarningCallback() != null)
			options.setWarningCallback(getWarningCallback());
	}

	/**
	 * Saves the document to a stream in the specified format.
	 * 
	 * @param stream     The stream to save into.
	 * @param saveFormat Format to save the document in. See {@link SaveFormat}.
	 * @return {@link SaveOutputParameters} that contains additional information
	 *         generated during the save operation.
	 */
	public SaveOutputParameters save(OutputStream stream, int saveFormat) throws Exception {
		// The document is written to an in-memory buffer first and copied to the caller's stream
		// only after the save succeeds. The caller's stream therefore needs no seeking, and a
		// failed save writes nothing to it.
		ByteSink tmpStream = new ByteSink();
		SaveOutputParameters parameters = saveToStreamWithFormat(tmpStream, saveFormat);

		// The buffer must be rewound to 0 before copying, because the save left its position at
		// the end.
		tmpStream.seek(0L);
		StreamUtil.copy(tmpStream, stream);

		return parameters;
	}

	private SaveOutputParameters saveToStreamWithFormat(RandomAccessSource stream, int saveFormat) throws Exception {
		return saveToStream(stream, SaveOptions.createSaveOptions(saveFormat));
	}

	/**
	 * Saves the document to a stream using the specified save options.
	 * 
	 * @param stream      The stream to save into.
	 * @param saveOptions The {@link SaveOptions} object that specifies the options
	 *                    by which the document is saved.
	 */
	public SaveOutputParameters save(OutputStream stream, SaveOptions saveOptions) throws Exception {
		ByteSink tmpStream = new ByteSink();
		SaveOutputParameters parameters = saveToStream(tmpStream, saveOptions);

		tmpStream.seek(0L);
		StreamUtil.copy(tmpStream, stream);

		return parameters;
	}

	final SaveOutputParameters saveToStream(RandomAccessSource stream, SaveOptions saveOptions) throws Exception {
		// A null stream is allowed only for options that write no file.
		if (!saveOptions.isNoFileTarget() && stream == null) {
			throw new NullPointerException("stream");
		}

		return saveToTarget(stream, null, saveOptions);
	}

	/**
	 * Ensures the document has the minimal styles and at least one section, and
	 * that the first section has its minimal content.
	 */
	public void ensureMinimum() {
		// Styles are made complete first, then a section is added if there is none, and finally
		// that first section is filled with its minimum content.
		getStyles().ensureMinimum();

		Section section = getFirstSection();
		if (section == null) {
			section = (Section) appendChild(new Section(this));
		}

		section.ensureMinimum();
	}

	/**
	 * Accepts all tracked changes in the document.
	 */
	public void acceptAllRevisions() throws Exception {
		getRevisions().acceptAll();
	}

	/**
	 * Applies protection to the document.
	 * 
	 * @param type Type of protection to use.
	 */
	public void protect(int type) {
		// After the protection is applied, a section setting may be removed for type 2, and
		// revision tracking is adjusted to match the new protection type.
		getDocumentSettings().protection.applyProtection(type);
		clearProtectionSection(type);
		updateTrackRevisionsForProtection();
	}

	/**
	 * Applies protection with a password to the document.
	 * 
	 * @param type     Type of protection to use.
	 * @param password The password that is required to unprotect the document.
	 */
	public void protect(int type, String password) {
		getDocumentSettings().protection.protect(type, password);
		clearProtectionSection(type);
		updateTrackRevisionsForProtection();
	}

	/**
	 * Removes protection from the document.
	 */
	public void unprotect() {
		ProtectionSettings settings = getDocumentSettings().protection;
		// -1 is the value stored for no protection; tracking is adjusted afterwards, just as in
		// protect.
		settings.setProtectionType(-1);
		updateTrackRevisionsForProtection();
	}

	/**
	 * Removes protection from the document if the specified password is valid.
	 * 
	 * @param password The protection password.
	 * @return true if the password was valid; otherwise, false.
	 */
	public boolean unprotect(String password) {
		// A wrong password leaves protection and tracking unchanged and returns false.
		boolean result = getDocumentSettings().protection.validatePassword(password);
		if (result) {
			unprotect();
		}

		return result;
	}

	private void updateTrackRevisionsForProtection() {
		// Only turns tracking on, never off: when trackRevisions is false it becomes true exactly
		// when the protection type is 0. After unprotect the type is -1, so an off flag stays off.
		if (!getTrackRevisions())
			setTrackRevisions(getProtectionType() == 0);
	}

	/**
	 * Updates the word count statistic for the document.
	 */
	public void updateWordCount() throws Exception {
		updateWordCount(false);
	}

	/**
	 * Updates the word count statistic for the document.
	 * 
	 * @param updateLinesCount If true, the line count is updated as well, which
	 *                         requires building the page layout.
	 */
	public void updateWordCount(boolean updateLinesCount) throws Exception {
		// Words are counted by visiting every node. Lines need a real layout, so they are handled
		// separately below.
		accept(new WordCounter());

		if (updateLinesCount) {
			// The layout is dropped and rebuilt by saving a PDF into a throwaway buffer. Its line
			// count is then stored, and the layout is dropped again so later calls do not reuse
			// this one.
			layoutSettings.setLayoutPending(true);
			pageLayout = null;
			saveToStream(new ByteSink(), new PdfSaveOptions());
			getBuiltInDocumentProperties().setLines(getPageLayout(true).getLineCount());
			layoutSettings.setLayoutPending(false);
			pageLayout = null;
		}
	}

	@Deprecated
	public void updateTableLayout() {
		NodeCollection tables = new NodeCollection<>(this, 5, true);
		// Only tables whose layout is invalid are updated; the document layout is then marked
		// dirty so it gets rebuilt.
		for (Table table : (Iterable<Table>) tables) {
			if (!table.isLayoutValid())
				table.updateLayout();
		}

		layoutSettings.setLayoutDirty(true);
	}

	/**
	 * Recalculates the numbering or bullet text for all paragraphs in the document.
	 */
	public void updateListLabels() throws Exception {
		ListUtil.updateLabels(this);
	}

	/**
	 * Removes the VBA project and all other macro data from the document.
	 */
	public void removeMacros() {
		// Afterwards hasMacros and hasMacroData both return false.
		macroData = null;
		macroStorages = null;
		signatureStorages = null;
		vbaProject = null;
		macroFlags = 0;
	}

	/**
	 * Updates fields of the document.
	 */
	public void updateFields() throws Exception {
		// The guard is disposed in finally, so it is released even when a field update throws.
		DisposeGuard guard = new DisposeGuard(this);
		try {
			getRange().updateFields();
		} finally {
			guard.dispose();
		}
	}

	/**
	 * Replaces all fields in the document with their most recent results.
	 */
	public void unlinkFields() throws Exception {
		DisposeGuard guard = new DisposeGuard(this);
		try {
			getRange().unlinkFields();
		} finally {
			guard.dispose();
		}
	}

	/**
	 * Normalizes the field types over the whole range of the document.
	 */
	public void normalizeFieldTypes() {
		getRange().normalizeFieldTypes();
	}

	/**
	 * Joins runs with the same formatting in all paragraphs of the document.
	 * 
	 * @return The sum of the counts reported by the paragraphs.
	 */
	public int joinRunsWithSameFormatting() {
		Iterable paragraphs = getChildNodes(8, true);
		StringBuilder builder = new StringBuilder(1024);
		int count = 0;
		for (Paragraph paragraph : (Iterable<Paragraph>) paragraphs) {
			count += paragraph.appendText(builder);
		}
		return count;
	}

	/**
	 * Expands all table styles in the document converting inherited properties to
	 * direct formatting.
	 */
	public void expandTableStylesToDirectFormatting() throws Exception {
		// One sink is reused for all tables, taken in document order.
		TableSink sink = new TableSink();
		NodeCollection tables = getChildNodes(5, true);
		for (Table table : (Iterable<Table>) tables) {
			sink.expand(table);
		}
	}

	/**
	 * Cleans up the document using default cleanup options.
	 */
	public void cleanup() throws Exception {
		cleanup(new CleanupOptions());
	}

	/**
	 * Cleans up the document and, if present, its glossary document.
	 * 
	 * @param options The cleanup options to use.
	 */
	public void cleanup(CleanupOptions options) throws Exception {
		// The glossary document, when present, is cleaned with the same options.
		DocumentCleaner.clean(this, options);

		if (getGlossaryDocument() != null)
			DocumentCleaner.clean(getGlossaryDocument(), options);
	}

	/**
	 * Clears the schema references and external schemas of the document.
	 */
	public void removeExternalSchemaReferences() {
		getDocumentSettings().schemaReferences.clear();
		getDocumentSettings().externalSchemas.clear();
	}

	private void startTracking(String author, CharsetMode dateTime) {
		// Sets the author and date used for new revisions. The trackRevisions setting is left
		// alone, and nothing is recorded while insertDepth is non-zero.
		trackingEnabled = true;
		trackRevisionAuthor = new TrackRevisionAuthor(author, dateTime);
	}

	/**
	 * Tells the object model to record each subsequent editing change as a revision
	 * in the document. The changes recorded use date and time value passed.
	 * 
	 * <p>
	 * Property <i>Document.TrackRevisions</i> is not changed by this method.
	 * </p>
	 * 
	 * @param author   Author which is put to revisions.
	 * @param dateTime Date and time which is put to revisions.
	 * 
	 * @see #stopTrackRevisions()
	 */
	public void startTrackRevisions(String author, Date dateTime) {
		startTracking(author, CharsetMode.fromDate(dateTime));
	}

	/**
	 * Tells the object model to record each subsequent editing change as a revision
	 * in the document. The changes recorded use current date and time.
	 * 
	 * <p>
	 * Property <i>Document.TrackRevisions</i> is not changed by this method.
	 * </p>
	 * 
	 * @param author Author which is put to revisions.
	 * 
	 * @see #stopTrackRevisions()
	 */
	public void startTrackRevisions(String author) {
		startTracking(author, CharsetMode.now());
	}

	/**
	 * Tells the object model to stop recording editing changes as revisions in the
	 * document.
	 * 
	 * <p>
	 * Property <i>Document.TrackRevisions</i> is not changed by this method.
	 * </p>
	 * 
	 * @see #startTrackRevisions(String)
	 * @see #startTrackRevisions(String, Date)
	 */
	public void stopTrackRevisions() {
		// The author and date stay stored, so getTrackRevisionInfo still returns them after
		// tracking stops.
		trackingEnabled = false;
	}

	private void compareInternal(Document document, String author, CharsetMode dateTime) throws Exception {
		compareWithOptions(document, author, dateTime, new CompareOptions());
	}

	/**
	 * Compares two documents and adds all differences to this document as tracked
	 * changes.
	 * 
	 * @param document Document to compare with the current document.
	 * @param author   Author which is put to generated revisions.
	 * @param dateTime Date and time which is put to generated revisions.
	 */
	public void compare(Document document, String author, Date dateTime) throws Exception {
		compareInternal(document, author, CharsetMode.fromDate(dateTime));
	}

	private void compareWithOptions(Document document, String author, CharsetMode dateTime, CompareOptions options)
			throws Exception {
		// The author must be non-null; it is stored as the tracking author before comparing, so
		// the generated revisions carry it, and it remains set after the comparison.
		Arguments.checkNotNull(author, "author");
		trackRevisionAuthor = new TrackRevisionAuthor(author, dateTime);

		DocumentComparer.compare(this, document, options);
	}

	/**
	 * Compares two documents and adds all differences to this document as tracked
	 * changes.
	 * 
	 * @param document Document to compare with the current document.
	 * @param author   Author which is put to generated revisions.
	 * @param dateTime Date and time which is put to generated revisions.
	 * @param options  Defines the options for the comparison.
	 */
	public void compare(Document document, String author, Date dateTime, CompareOptions options) throws Exception {
		compareWithOptions(document, author, CharsetMode.fromDate(dateTime), options);
	}

	/**
	 * Copies all styles from the document stored at the given path into this
	 * document.
	 * 
	 * @param template Path of the document to copy styles from.
	 */
	public void copyStylesFromTemplate(String template) throws Exception {
		// The template is loaded without recording credit, and the file stream is closed even when
		// loading throws.
		RandomAccessSource stream = StreamFactory.openFile(template);
		try {
			copyStylesFromTemplate(new Document(stream, null, false));
		} finally {
			if (stream != null)
				stream.close();
		}
	}

	/**
	 * Copies all styles from another document into this document.
	 * 
	 * @param template The document to copy styles from.
	 */
	public void copyStylesFromTemplate(Document template) {
		getStyles().copyFrom(template.getStyles());
	}

	final TrackRevisionAuthor getTrackRevisionInfo() {
		return trackRevisionAuthor;
	}

	final String resolveUri(String uri) throws Exception {
		// A null base URI is treated as an empty prefix, so the URI is simply normalized.
		return PathUtil.normalize(PathUtil.combine(baseUri != null ? baseUri : "", uri));
	}

	@Override
	final boolean isParagraphNode(Node node) {
		return node.getNodeType() == 2;
	}

	final void loadFromStreamOrBlank(RandomAccessSource stream, LoadOptions loadOptions) throws Exception {
		// An empty stream, or one whose length is reported as negative, gives a blank document
		// instead of a read error.
		if (stream.length() <= 0L) {
			loadBlankDocument();
		} else {
			if (loadOptions == null) {
				loadOptions = new LoadOptions();
			}

			// The callback is installed before any parsing so that warnings raised during a failed
			// first attempt still reach it.
			if (loadOptions.getWarningCallback() != null) {
				setWarningCallback(loadOptions.getWarningCallback());
			}

			// An explicit format is tried first. If it throws, the options are cloned with format
			// 0 (detect), the stream goes back to its starting position, document state is reset,
			// and the load runs again. For example, a stream declared as the wrong format is
			// re-read with detection. The caller's options are not modified.
			if (loadOptions.getLoadFormat() != 0) {
				long streamPosition = stream.getPosition();
				try {
					loadFromStream(stream, loadOptions);
					return;
				} catch (Exception ex) {
					loadOptions = loadOptions.cloneOptions();
					loadOptions.setLoadFormat(0);
					stream.seek(streamPosition);
					resetState();
				}
			}

			loadFromStream(stream, loadOptions);
		}
	}

	private void loadFromStream(RandomAccessSource stream, LoadOptions loadOptions) throws Exception {
		try {
			// A stream left at its end, such as one just written, is rewound to the start before
			// reading.
			if (stream.getPosition() == stream.length()) {
				stream.seek(0L);
			}

			applyWarningCallback(loadOptions);
			LoadState state = loadOptions.getLoadState();
			loadState = state;
			setResourceLoadingCallback(loadOptions.getResourceLoadingCallback());
			setFontSettings(loadOptions.getFontSettings());
			// A blank base URI in the options keeps the one derived from the file name.
			if (StringChecks.hasText(loadOptions.getBaseUri())) {
				baseUri = loadOptions.getBaseUri();
			}

			FileFormatInfo info = null;
			originalLoadFormat = loadOptions.getLoadFormat();
			// Format 0 means detect: the probe reads the stream and its result becomes
			// originalLoadFormat.
			if (originalLoadFormat == 0) {
				FormatDetector fd = new FormatDetector();
				info = fd.detect(stream, loadOptions.getProbeOptions());
				originalLoadFormat = info.getLoadFormat();
			}

			ElementHelper.prepare(originalLoadFormat, loadOptions.getWarningCallback(),
					loadOptions.getProgressCallback());
			// The credit record starts at the current stream position; its end is set only after
			// the content is read.
			loadCredit = new CreditRecord(stream.getPosition());
			ContentReader reader = ElementHelper.createReader(stream, loadOptions, originalLoadFormat, info, this);
			// An encrypted source is loaded again through the same method with the decrypted
			// stream. The recursive call replaces loadCredit and originalLoadFormat with values
			// from the decrypted content.
			if (reader.isEncrypted()) {
				loadFromStream(reader.getDecryptedStream(), loadOptions);
			} else {
				reader.readContent();
				loadCredit.setEnd(stream.getPosition());
				ContentPostProcessor processor = new ContentPostProcessor();
				processor.process(this, loadOptions);
				// Dirty fields are updated only after post-processing, so they see the finished
				// content.
				if (loadOptions.getUpdateDirtyFields()) {
					FieldUpdater.updateDirty(this);
				}
			}
		} catch (Exception ex) {
			// A WrappedException is unwrapped and its cause rethrown; every other failure is
			// passed through FileFormatUtil.wrap before it is thrown.
			WrappedException wrapped = Arguments.cast(ex, WrappedException.class);
			if (wrapped != null && wrapped.getCause() != null) {
				throw (Exception) wrapped.getCause();
			}

			throw FileFormatUtil.wrap(ex);
		}
	}

	final LoadState getLoadState() {
		return loadState;
	}

	static RandomAccessSource openDocumentStream(String uri, IResourceLoadingCallback callback) throws Exception {
		return openDocumentStreamOrNull(uri, callback, true);
	}

	static RandomAccessSource openDocumentStreamOrNull(String uri, IResourceLoadingCallback callback, boolean allowRemote)
			throws Exception {
		RandomAccessSource stream = null;

		// Remote URIs are opened directly and bypass the callback. Local URIs go through the
		// callback when there is one: result 0 opens the file, result 2 uses the callback's bytes
		// unless it cancelled, and any other result returns null.
		if (allowRemote && !UriHelper.isLocal(uri)) {
			stream = Arguments.openRead(uri);
		} else if (callback != null) {
			ResourceLoadingArgs args = new ResourceLoadingArgs("", uri, 2);
			switch (callback.resourceLoading(args)) {
				case 0: {
					stream = StreamFactory.openFile(uri);
					break;
				}
				case 2: {
					if (!args.isCancelled()) {
						stream = new ByteSink(args.getData());
					}

					break;
				}
				default:
					break;
			}
		} else {
			stream = StreamFactory.openFile(uri);
		}

		return stream;
	}

	private void loadBlankDocument() throws Exception {
		// The result is discarded; the call is made for its side effects before loading.
		hasChildNodes();

		String resourceName = "Aspose.Words.Resources.Blank.doc";
		// The blank document is read from a resource bundled with the class under a fixed load
		// format. If that format fails, loadFromStreamOrBlank still retries with detection.
		RandomAccessSource stream = StreamFactory.openResource(resourceName, Document.class);
		try {
			LoadOptions loadOptions = new LoadOptions();
			loadOptions.setLoadFormat(10);

			loadFromStreamOrBlank(stream, loadOptions);
		} finally {
			if (stream != null)
				stream.close();
		}

		// Metadata carried over from the template is reset, so a new document starts with empty
		// author, company and last-saved-by, default times and revision number 1.
		getBuiltInDocumentProperties().setAuthor("");
		getBuiltInDocumentProperties().setCompany("");
		getBuiltInDocumentProperties().setCreatedTime(CharsetMode.DEFAULT);
		getBuiltInDocumentProperties().setLastSavedBy("");
		getBuiltInDocumentProperties().setLastSavedTime(CharsetMode.DEFAULT);
		getBuiltInDocumentProperties().setNameOfApplication("Aspose.Words");
		getBuiltInDocumentProperties().setRevisionNumber(1);
		getStyles().resetDefaults();
		getDocumentSettings().compatibilityOptions.setUICompat97To2003(false);
		getFontInfos().setEmbedSystemFonts(false);

		// Cleared last, after all the setters above have run.
		getDocumentSettings().pendingFlag = false;
	}

	private SaveOutputParameters saveWithContext(SaveContext context) throws Exception {
		SaveOptions saveOptions = context.saveOptions;
		IPageSavingCallback callback = ElementHelper.getSaveCallback(saveOptions);

		if (context.fileStream == null) {
			saveOptions.isNoFileTarget();
		}

		ElementHelper.prepareSave(context.saveOptions.getSaveFormat(), getWarningCallback(),
				saveOptions.getProgressCallback());
		// Records the target name for this save; the original file name and load format stay
		// unchanged.
		savedFileName = context.getFileName();

		// Each timestamp option writes the same kind of current time, and each check is
		// independent of the others.
		if (saveOptions.getUpdateLastSavedTimeProperty())
			getBuiltInDocumentProperties().setLastSavedTime(DateUtil.fromTicks(DateUtil.now()));

		if (saveOptions.getUpdateLastPrintedProperty())
			getBuiltInDocumentProperties().setLastPrintedTime(DateUtil.fromTicks(DateUtil.now()));

		if (saveOptions.getUpdateCreatedTimeProperty())
			getBuiltInDocumentProperties().setCreatedTime(DateUtil.fromTicks(DateUtil.now()));

		if (saveOptions.shouldLoadTheme())
			getTheme(); // force lazy theme loading

		// Layout settings are prepared before fields are updated and before the writer runs.
		layoutSettings.prepareFor(this, saveOptions);

		// When a save visitor is in use, fields are not updated here.
		if (!saveOptions.isVisitorRequired() && saveOptions.getUpdateFields())
			updateFieldsOnSave();

		SaveWriter writer = ElementHelper.getWriter(saveOptions.getSaveFormat());

		SaveWriter wrapper = new WrappedWriter(writer);
		// The callback path returns right away, so the page-number filter below is not applied.
		if (callback != null)
			return ElementHelper.saveWithCallback(callback, context, wrapper);

		SaveOutputParameters parameters = wrapper.write(context);

		FixedPageSaveOptions fixedOptions;
		// Only when a layout exists and the options are fixed-page options are the requested page
		// numbers passed to a filter over the layout root.
		if (pageLayout != null && (fixedOptions = Arguments.cast(saveOptions, FixedPageSaveOptions.class)) != null) {
			new LayoutPageFilter(pageLayout.getLayoutRoot()).setPageNumbers(fixedOptions.getPageNumbers());
		}

		return parameters;
	}

	private void updateFieldsOnSave() throws Exception {
		DisposeGuard guard = new DisposeGuard(this);
		try {
			FieldUpdater.updateAll(this);
		} finally {
			guard.dispose();
		}
	}

	@Override
	final void incrementDepth(int trackerType) {
		// Type 0 is the insert counter and type 1 the delete counter; any other type throws. Each
		// increment must be matched by a decrement, or tracking stays suspended.
		switch (trackerType) {
			case 0: {
				insertDepth++;
				break;
			}
			case 1: {
				deleteDepth++;
				break;
			}
			default:
				throw new IllegalStateException();
		}
	}

	@Override
	final void decrementDepth(int trackerType) {
		switch (trackerType) {
			case 0: {
				insertDepth--;
				break;
			}
			case 1: {
				deleteDepth--;
				break;
			}
			default:
				throw new IllegalStateException();
		}
	}

	final void updateStylesFromTemplate(SaveOptions saveOptions) throws Exception {
		// A non-blank default template in the save options wins over the attached template.
		String templateName = StringChecks.hasText(saveOptions.getDefaultTemplate())
				? saveOptions.getDefaultTemplate()
				: getDocumentSettings().attachedTemplate;

		if (!StringChecks.hasText(templateName)) {
			// A blank template name produces a warning, and the styles are left untouched.
			ElementHelper.warn(getWarningCallback(), 1, 17,
					"Attached template path is empty, styles were not updated.");
			return;
		}

		Document template = null;

		try {
			IResourceLoadingCallback resourceLoadingCallback = getResourceLoadingCallback();
			RandomAccessSource stream = openDocumentStreamOrNull(templateName, resourceLoadingCallback, true);
			try {
				FormatDetector fd = new FormatDetector();
				FileFormatInfo info = fd.detect(stream, null);
				if (!info.isValid()) {
					throw new IllegalStateException();
				}

				template = new Document(stream, null, false);
			} finally {
				if (stream != null)
					stream.close();
			}
		} catch (Exception ex) {
			ElementHelper.warn(getWarningCallback(), 1, 17,
					"Attached template could not be loaded at {0}.", new Object[] { templateName });
		}

		if (template != null) {
			getStyles().applyFrom(template);
		}
	}

	@Override
	final boolean isTracking() {
		// With insertDepth 1 and tracking enabled this is false; it becomes true again only when
		// the depth returns to 0.
		return insertDepth == 0 && trackingEnabled;
	}

	@Override
	final boolean isTrackingActive() {
		return isTracking() && deleteDepth == 0;
	}

	final DocumentCompliance getCompliancePolicy() {
		return compliance;
	}

	final void setCompliancePolicy(DocumentCompliance value) {
		compliance = value;
	}

	private void initializeSections() {
		for (Section section : getSections())
			section.getSectionSettings().initialize();
	}

	private void clearProtectionSection(int protectionType) {
		// Only protection type 2 in a document with exactly one section removes this section
		// setting; all other cases return without changes.
		if (protectionType != 2)
			return;

		if (getSections().getCount() == 1) {
			getFirstSection().getSectionSettings().remove(2390);
		}
	}

	final boolean hasCoverPage() {
		// True as soon as one structured tag of the building-block gallery type, with type
		// properties, names the "Cover Pages" gallery.
		NodeCollection tags = getChildNodes(28, true);
		for (StructuredDocumentTag tag : (Iterable<StructuredDocumentTag>) tags) {
			if (tag.isBuildingBlockGalleryType() && tag.getTypeProperties() != null) {
				if (("Cover Pages").equals(tag.getBuildingBlockGallery())) {
					return true;
				}
			}
		}

		return false;
	}

	final PageLayout getPageLayout(boolean updateIfNone) throws Exception {
		// With updateIfNone false this returns null when no layout has been built, and never
		// starts a build.
		if (!hasPageLayout() && updateIfNone)
			updatePageLayout();

		return pageLayout;
	}

	final void clearPageLayout() {
		pageLayout = null;
	}

	final boolean hasPageLayout() {
		return pageLayout != null;
	}

	final PageLayout getPageLayoutForUpdate() throws Exception {
		return getPageLayout(true);
	}

	final LayoutSettings getLayoutSettings() {
		return layoutSettings;
	}

	final void setLayoutSettings(LayoutSettings value) {
		layoutSettings = value;
	}

	final Map<ShapeBase, ShapeMetadata> getShapeMetadataMap() {
		if (shapeToMetadata == null)
			shapeToMetadata = new HashMap<ShapeBase, ShapeMetadata>();

		return shapeToMetadata;
	}

	final ObjectCache<Object> getPendingObjects() {
		if (pendingObjects == null)
			pendingObjects = new ObjectCache<Object>();

		return pendingObjects;
	}

	/**
	 * Returns the number of pages in the document, building the page layout if it
	 * has not been built yet.
	 * 
	 * @return Number of pages.
	 */
	public int getPageCount() throws Exception {
		// Builds the whole layout if none exists, so the first call can be expensive.
		return getPageLayout(true).getCount();
	}

	/**
	 * Gets a collection of revisions for the document.
	 * 
	 * @return A {@link RevisionCollection} object.
	 */
	public RevisionCollection getRevisions() {
		if (revisions == null)
			revisions = new RevisionCollection(this);

		return revisions;
	}

	/**
	 * Gets an object that contains options associated with layout mode.
	 * 
	 * @return Returns a {@link LayoutOptions} object that contains layout options.
	 */
	public LayoutOptions getLayoutOptions() {
		return layoutOptions;
	}

	/**
	 * Gets a value that determines how tracked revisions appear in the document.
	 */
	public int getRevisionsView() {
		return revisionsView;
	}

	/**
	 * Sets a value that determines how document revisions appear in the document.
	 */
	public void setRevisionsView(int value) {
		revisionsView = value;
	}

	public void updatePageLayout() throws Exception {
		// Status 1 marks a build that is still running, and starting another one then throws.
		// Shape metadata and the layout cache are cleared so the new build starts from nothing.
		if (pageLayout != null && pageLayout.getStatus() == 1)
			throw new IllegalStateException("Page layout build is running");

		shapeToMetadata = null;
		layoutSettings.clearLayoutCache(this);
		PageLayout layout = new PageLayout(this, layoutSettings);
		// The layout is stored before it is built, so code running during the build sees it
		// through pageLayout and getStatus.
		pageLayout = layout;
		pageLayout.build();
		pageLayout = layout;
	}

	private long renderPageToScale(int pageIndex, Graphics2D graphics, float x, float y, float scale) throws Exception {
		// The index must name an existing page, which may build the layout. The page's render info
		// comes from a new builder, and the renderer's result is converted by MathUtil.toPoint.
		validatePageIndex(pageIndex, 1);
		RenderInfo pageInfo = getPageBuilder(pageIndex);
		PageRenderer renderer = new PageRenderer(new WarningSink(getWarningCallback()), getStyleCache());

		return renderer.render(pageInfo, pageInfo.getPageSize(), graphics, x, y, scale);
	}

	/**
	 * Renders the page with the specified index to a graphics object at the given
	 * scale.
	 * 
	 * @param pageIndex A 0-based index of the page to render.
	 * @param graphics  A graphics to render the page.
	 * @param x         X coordinate of the rendered page.
	 * @param y         Y coordinate of the rendered page.
	 * @param scale     The scale to render the page at.
	 * @return Rendered size.
	 */
	public Point2D.Float renderToScale(int pageIndex, Graphics2D graphics, float x, float y, float scale) throws Exception {
		return MathUtil.toPoint(renderPageToScale(pageIndex, graphics, x, y, scale));
	}

	/**
	 * Renders the page with the specified index to a graphics object.
	 * 
	 * @param pageIndex A 0-based index of the page to render.
	 * @param graphics  A graphics to render the page.
	 * @param x         X coordinate of the request rectangle.
	 * @param y         Y coordinate of the request rectangle.
	 * @param width     Width of the request rectangle.
	 * @param height    Height of the request rectangle.
	 * @return Rendered scale.
	 */
	public float renderToSize(int pageIndex, Graphics2D graphics, float x, float y, float width, float height) throws Exception {
		// Same steps as renderPageToScale, except that the renderer fits the page into the given
		// rectangle.
		validatePageIndex(pageIndex, 1);
		RenderInfo pageInfo = getPageBuilder(pageIndex);
		PageRenderer renderer = new PageRenderer(new WarningSink(getWarningCallback()), getStyleCache());
		return renderer.render(pageInfo, pageInfo.getPageSize(), graphics, x, y, width, height);
	}

	/**
	 * Adds watermark to the document.
	 * 
	 * @param watermark Watermark shape.
	 * 
	 * @deprecated Use {@link #getWatermark()} instead.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public void add(Shape watermark) throws Exception {
		// The first section gets the shape with flag true; every later section, from index 1 on,
		// gets it with flag false.
		getFirstSection().appendShape(watermark, true);
		for (int i = 1; i < getSections().getCount(); i++)
			getSections().get(i).appendShape(watermark, false);
	}

	/**
	 * Gets watermark shape. Returns null if document doesn't have watermark.
	 * 
	 * @deprecated Use {@link #getWatermark()} instead.
	 * @return Watermark shape.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public Shape get() {
		// Looks only at header/footer type 1 of the first section and returns the first item
		// marked as a watermark. Every item is cast to Shape.
		HeaderFooterList headersFooters = getFirstSection().getHeadersFooters().getByHeaderFooterType(1)
				.getItems();
		Iterator<?> it = headersFooters.iterator();
		while (it.hasNext()) {
			Object object = it.next();
			Shape shape = (Shape) object;
			if (shape.isWatermark())
				return shape;
		}

		return null;
	}

	/**
	 * Removes the watermark from all sections of the document.
	 * 
	 * @deprecated Use {@link #getWatermark()} instead.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public void remove() {
		// Each section removes its own watermark; sections without one are still visited.
		for (Section section : getSections()) {
			section.removeWatermark();
		}
	}

	final float renderRegion(PageRange region, long cacheHint, int format, Graphics2D graphics, float dpiX, float dpiY, float verticalOffset, float pageWidth) throws Exception {
		// Region render info is built for the page range; the renderer then draws it using the
		// DPI, vertical offset and page width.
		RenderInfo builder = getRegionRenderInfo(region, cacheHint, format);
		PageRenderer renderer = new PageRenderer(new WarningSink(getWarningCallback()), getStyleCache());
		return renderer.render(builder, builder.getPageSize(), graphics, dpiX, dpiY, verticalOffset, pageWidth);
	}

	private RenderInfo getPageBuilder(int index) throws Exception {
		return getPageRenderInfo(index, new RenderInfoBuilder());
	}

	final RenderInfo getPageRenderInfo(int pageIndex, RenderInfoBuilder builder) throws Exception {
		PageModel page = getPageLayout(true).getPage(pageIndex);
		return builder.build(page, layoutSettings);
	}

	private RenderInfo getRegionRenderInfo(PageRange pageRange, long cacheHint, int format) throws Exception {
		return getRegionRenderInfoWithBuilder(pageRange, cacheHint, format, new RenderInfoBuilder());
	}

	final RenderInfo getRegionRenderInfoWithBuilder(PageRange pageRange, long cacheHint, int format, RenderInfoBuilder builder) throws Exception {
		// A start or end page index at or beyond the page count is passed on as null instead of
		// failing.
		PageModel startPage = pageRange.getPageStart() < getPageCount() ? getPageLayout(true).getPage(pageRange.getPageStart()) : null;
		PageModel endPage = pageRange.getPageEnd() < getPageCount() ? getPageLayout(true).getPage(pageRange.getPageEnd()) : null;

		return builder.build(startPage, endPage, cacheHint, format, layoutSettings);
	}

	public PageInfo getPageInfo(int pageIndex) throws Exception {
		validatePageIndex(pageIndex, 1);
		PageModel page = getPageLayout(true).getPage(pageIndex);
		return new PageInfo(page);
	}

	final PageInfo getPageInfoForFirstPage() {
		long offset = ElementHelper.getFirstPageOffset(this);
		return new PageInfo(offset, getFirstSection().getPageSetup().getOtherPagesTray());
	}

	private void validatePageIndex(int index, int count) throws Exception {
		// Valid indices run from 0 to pageCount - 1. With 3 pages, index 3 throws. getPageCount
		// may build the layout.
		if (index < 0 || index > getPageCount() - 1) {
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: pageIndex");
		}

		if (index + 1 > getPageCount()) {
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: pageCount");
		}
	}

	/**
	 * Prints document to default printer.
	 */
	public void print() {
		printWithSettings(new PrinterSettings());
	}

	/**
	 * Prints document on the specified printer.
	 * 
	 * @param printerName A printer name.
	 */
	public void print(String printerName) {
		Arguments.checkNotNull(printerName, "printerName");

		PrinterSettings printerSettings = new PrinterSettings();
		printerSettings.setPrinterName(printerName);

		printWithSettings(printerSettings);
	}

	private void printWithSettings(PrinterSettings printerSettings) {
		// Every print overload ends here with a non-null settings object; printInternal repeats
		// the null check for the overloads that call it directly.
		if (printerSettings == null) {
			throw new NullPointerException("printerSettings");
		}

		printInternal(printerSettings, null);
	}

	public void print(AttributeSet printerSettings) {
		printWithSettings(PrinterSettings.fromAttributes(printerSettings));
	}

	private void printInternal(PrinterSettings printerSettings, String documentName) {
		if (printerSettings == null) {
			throw new NullPointerException("printerSettings");
		}

		// A new print document is made for each call; the name is set only when one is given.
		AsposeWordsPrintDocument printDocument = new AsposeWordsPrintDocument(this);

		if (documentName != null) {
			printDocument.setDocumentName(documentName);
		}

		printDocument.setPrinterSettings(printerSettings);
		printDocument.print();
	}

	public void print(AttributeSet printerSettings, String documentName) {
		printInternal(PrinterSettings.fromAttributes(printerSettings), documentName);
	}

	public void updateThumbnail(ThumbnailGeneratingOptions options) throws Exception {
		ElementHelper.updateThumbnail(this, options);
	}

	public void updateThumbnail() throws Exception {
		updateThumbnail(new ThumbnailGeneratingOptions());
	}

	/**
	 * Extracts a sequence of pages from the document.
	 * 
	 * @param index A zero based index of the page where the extracted fragment
	 *              starts.
	 * @param count A number of pages to extract.
	 * @return A new document with the extracted fragment.
	 */
	public Document extractPages(int index, int count) throws Exception {
		// The zero-based index becomes a one-based inclusive range: index 2 and count 3 give pages
		// 3 to 5.
		int startPageIndex = index + 1;
		int endPageIndex = startPageIndex + count - 1;

		if (pageExtractor == null)
			pageExtractor = new PageExtractor(this);

		return pageExtractor.extractPages(startPageIndex, endPageIndex);
	}

	public FootnoteOptions getFootnoteOptions() {
		if (footnoteOptions == null)
			footnoteOptions = new FootnoteOptions(this);

		return footnoteOptions;
	}

	public EndnoteOptions getEndnoteOptions() {
		if (endnoteOptions == null)
			endnoteOptions = new EndnoteOptions(this);

		return endnoteOptions;
	}

	/**
	 * Returns the section attribute set directly on the document.
	 * 
	 * @param key The attribute key.
	 * @return Attribute value or null if the attribute is missing.
	 */
	@ReservedForInternalUse
	@Deprecated
	@Override
	public Object getDirectSectionAttr(int key) {
		return getDocumentSettings().sectionAttributes.getDirectSectionAttr(key);
	}

	/**
	 * Returns the inherited value of the section attribute.
	 * 
	 * @param key The attribute key.
	 * @return Attribute value or null if the attribute is missing.
	 */
	@ReservedForInternalUse
	@Deprecated
	@Override
	public Object fetchInheritedSectionAttr(int key) {
		return PropertyBag.getInheritedSectionAttr(key);
	}

	/**
	 * Returns the section attribute set directly on the document, or the inherited
	 * value if it is not set directly.
	 * 
	 * @param key The attribute key.
	 * @return Attribute value or null if the attribute is missing.
	 */
	@ReservedForInternalUse
	@Deprecated
	@Override
	public Object fetchSectionAttr(int key) {
		// A null direct value, whether missing or stored as null, falls through to the inherited
		// value.
		Object value = getDirectSectionAttr(key);
		if (value != null) {
			return value;
		} else {
			return fetchInheritedSectionAttr(key);
		}
	}

	/**
	 * Sets a section attribute on the document and on all its sections.
	 * 
	 * @param key   The attribute key.
	 * @param value Attribute value.
	 */
	@ReservedForInternalUse
	@Deprecated
	@Override
	public void setSectionAttr(int key, Object value) {
		// The value is written to the document-level settings and then to every current section;
		// sections added later do not get it.
		getDocumentSettings().sectionAttributes.setSectionAttr(key, value);
		for (Section section : getSections())
			section.setSectionAttr(key, value);
	}

	/**
	 * Clears the section attributes of the document and of all its sections.
	 */
	@ReservedForInternalUse
	@Deprecated
	@Override
	public void clearSectionAttrs() {
		getDocumentSettings().sectionAttributes.clearSectionAttrs();
		for (Section section : getSections())
			section.clearSectionAttrs();
	}

	public FieldOptions getFieldOptions() {
		if (fieldOptions == null)
			fieldOptions = new FieldOptions(this);

		return fieldOptions;
	}

	public boolean getRemovePersonalInformation() {
		return getDocumentSettings().removePersonalInformation;
	}

	public void setRemovePersonalInformation(boolean value) {
		getDocumentSettings().removePersonalInformation = value;
	}

	public VbaProject getVbaProject() {
		return vbaProject;
	}

	public void setVbaProject(VbaProject value) {
		vbaProject = value;
	}

	final void loadVbaProject(FieldCodeReader reader, byte[] data) throws Exception {
		// A null reader leaves vbaProject unchanged, including any project already set.
		if (reader != null) {
			vbaProject = new VbaProject(reader);
			vbaProject.setData(data);
		}
	}

	final FieldResult getFieldResult(FieldStart fieldStart) {
		if (fieldResults == null)
			return null;

		FieldResult fieldResult;
		return fieldResult = Arguments.lookup(fieldResults, fieldStart);
	}

	final void putFieldResult(FieldStart fieldStart, FieldResult fieldResult) {
		// The map is created on first use; an existing entry for the same field start is replaced.
		if (fieldResults == null)
			fieldResults = new HashMap<FieldStart, FieldResult>();

		fieldResults.put(fieldStart, fieldResult);
	}

	final void clearFieldResults() {
		fieldResults = null;
	}

	final CharsetMode getRevisionDateOrDefault() {
		// The first call stores the current time, and every later call returns that same stored
		// value until the field is reset.
		if (CharsetMode.equals(revisionDate, CharsetMode.DEFAULT))
			revisionDate = DateUtil.now();

		return revisionDate;
	}
}
