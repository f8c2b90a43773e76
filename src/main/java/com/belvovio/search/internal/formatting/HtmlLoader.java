package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.c.a.w.ref.RefInt;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class HtmlLoader implements HtmlNodeHandler
{
	private String baseUri;
	private int format;
	private ResourceLoader resourceLoader;
	private int tableDepth;
	private BlockBoxHandler imageHandler;
	private ParagraphState paragraphState;
	private ListLevelTracker listState;
	private HtmlElementContext elementContext;
	private CssStyleContext styleContext;
	private ArrayList<CssRule> cssRules;
	private RubyTextWriter preformatted;
	private NodeFilter nodeFilter;
	private FormControlBuilder formControls;
	private StyleTracker styleTracker;
	private Footnote currentFootnote;
	private DocumentBuilder builder;
	private com.belvovio.search.internal.border.internal.FloatArrayMap<Footnote> footnotes;
	private com.belvovio.search.internal.border.internal.FloatArrayMap<Footnote> endnotes;
	private BidiRunWriter textBuffer;
	private Node lastTextRun;
	private ContentContext defaultFont;
	private ParagraphAttributes paragraphFormat;
	private ArrayList<String> closedBookmarks;
	private com.belvovio.search.internal.border.internal.StringMap<BookmarkEnd> bookmarkEnds;
	private com.belvovio.search.internal.border.internal.FloatArrayMap<CommentRangeEnd> commentRangeEnds;
	private com.belvovio.search.internal.border.internal.FloatArrayMap<Comment> comments;
	private NamespaceCollection namespaces = new NamespaceCollection();
	private ArrayList<String> bookmarkStarts;
	private ArrayList<Integer> endedCommentIds;
	private VmlConverter vmlConverter;
	private Map<String, XmlElement> imageCache;
	private boolean topLevel;
	private boolean inFootnote;
	private boolean scriptWarned;
	private double leftIndent;
	private boolean styled;
	private boolean rightToLeft;
	private FontFallbackSplitter fontFallback;
	private ArrayList<SelectOption> selectOptions = new ArrayList<SelectOption>();
	private boolean fillPending;
	private double fillWidth;
	private boolean pendingSectionBreak;
	private HtmlImportSettings options;

	private com.belvovio.search.internal.border.internal.ArrayStack<Node> fieldStack;
	private boolean suppressText;

	HtmlLoader(HtmlImportSettings options, int format, ResourceLoader resourceLoader)
	{
		this.format = format;
		this.resourceLoader = resourceLoader;
		tableDepth = 0;
		this.styleTracker = new StyleTracker(options.useLegacyFormatting);
		this.imageHandler = new BlockBoxHandler(!options.useLegacyFormatting);
		this.comments = new com.belvovio.search.internal.border.internal.FloatArrayMap<Comment>();
		this.commentRangeEnds = new com.belvovio.search.internal.border.internal.FloatArrayMap<CommentRangeEnd>();
		this.endedCommentIds = new ArrayList<Integer>();
		this.footnotes = new com.belvovio.search.internal.border.internal.FloatArrayMap<Footnote>();
		this.endnotes = new com.belvovio.search.internal.border.internal.FloatArrayMap<Footnote>();
		this.bookmarkStarts = new ArrayList<String>();
		this.bookmarkEnds = new com.belvovio.search.internal.border.internal.StringMap<BookmarkEnd>();
		this.closedBookmarks = new ArrayList<String>();
		this.imageCache = new HashMap<String, XmlElement>();
		this.fieldStack = new com.belvovio.search.internal.border.internal.ArrayStack<Node>();
		if (options.supportVml)
		{
			this.namespaces.add(new NamespaceInfo("vml", 1, 0));
			this.namespaces.add(new NamespaceInfo("mso", 1, 0));
		}

		this.options = options;
		listState = new ListLevelTracker();
	}

	final void loadDocument(
			com.belvovio.search.internal.border.internal.SeekableStream stream,
			com.belvovio.search.internal.border.internal.TextEncoding encoding,
			Document document) throws Exception
	{
		loadInto(stream, encoding, new DocumentBuilder(document));
	}

	final void loadInto(
			com.belvovio.search.internal.border.internal.SeekableStream stream,
			com.belvovio.search.internal.border.internal.TextEncoding encoding,
			DocumentBuilder builder) throws Exception
	{
		if (!options.useBuilderFormatting)
			builder.getDocument().getCompatibilityOptions().optimizeFor(options.msWordVersion);
		builder.getDocument().getFontSettingsOrDefault().resetCache();
		builder.beginImport();

		if (encoding == null)
		{
			com.belvovio.search.internal.border.internal.StreamReaderWrapper reader =
					new com.belvovio.search.internal.border.internal.StreamReaderWrapper(stream, null);
			FileFormatInfo discoveredFormat;
			try
			{
				discoveredFormat = HtmlFormatDetector.detect(reader);
			}
			finally
			{
				reader.dispose();
			}
			encoding = discoveredFormat.getEncodingInternal();
		}

		com.belvovio.search.internal.border.internal.TextEncoding effectiveEncoding = normalizeEncoding(encoding);
		boolean rightToLeft = com.belvovio.search.internal.border.internal.StringChecks.equalsIgnoreCase(effectiveEncoding.getName(), "iso-8859-8");
		initBuilder(builder, true, options.useBuilderFormatting, rightToLeft);
		HtmlDom dom = parseDom(stream, effectiveEncoding);
		buildLayout(dom);
		walkChildren(dom.getRoot(), true);
		trimTrailingEmptyParagraphs();
		textBuffer.flush();
		builder.endImport();
		paragraphState.complete();
	}

	final void insertFragment(String content, DocumentBuilder builder, int flags) throws Exception
	{
		boolean trailingEmpty = isTrailingEmpty(builder);
		ParagraphAttributes savedFormat = builder.getParagraphAttributes();
		ContentContext savedParagraph = builder.getCurrentParagraph().getBreakRunAttributes();
		ContentContext savedContext = (ContentContext) savedParagraph.deepClone();
		builder.beginImport();

		boolean inline = (flags & 1) != 0;
		initBuilder(builder, false, inline, false);
		HtmlDom dom = HtmlDom.parseString(content, namespaces, options.scriptingEnabled, options.parserFlags);
		buildLayout(dom);
		walkChildren(dom.getRoot(), true);
		textBuffer.flush();
		boolean preserveTrailingParagraph = trailingEmpty && (flags & 2) != 0;
		if (!preserveTrailingParagraph)
			paragraphState.restoreParagraphFormat(savedFormat, savedContext);
		builder.endImport();
		paragraphState.complete();
	}

	final com.belvovio.search.internal.border.internal.StringMap<BookmarkEnd> getBookmarkEnds()
	{
		return bookmarkEnds;
	}

	private HtmlDom parseDom(
			com.belvovio.search.internal.border.internal.SeekableStream stream,
			com.belvovio.search.internal.border.internal.TextEncoding encoding) throws Exception
	{
		HtmlDom dom = null;
		if (options.tryXhtml)
		{
			try
			{
				dom = HtmlDom.parseXhtml(stream);
			}
			catch (IllegalStateException ex)
			{
				options.tryXhtml = false;
				stream.setPosition(0L);
			}
		}
		if (dom == null)
			dom = HtmlDom.parse(stream, encoding, namespaces, options.scriptingEnabled, options.parserFlags);
		return dom;
	}

	private static boolean isTrailingEmpty(DocumentBuilder builder)
	{
		Node node = builder.getCurrentNode();
		while (node != null && node instanceof Run && !com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(((Run) node).getText()))
			node = node.getNextSibling();
		return node == null;
	}

	private static com.belvovio.search.internal.border.internal.TextEncoding normalizeEncoding(com.belvovio.search.internal.border.internal.TextEncoding encoding)
	{
		switch (knownTags.indexOf(encoding.getName()))
		{
			case 0:
			case 1:
				return com.belvovio.search.internal.border.internal.TextEncoding.getEncoding("windows-1252");
			case 2:
				return com.belvovio.search.internal.border.internal.TextEncoding.getEncoding("windows-1254");
			case 3:
				return resolveEncoding(encoding, "x-windows-iso2022jp");
			default:
				return encoding;
		}
	}

	private void initBuilder(
			DocumentBuilder builder,
			boolean topLevel,
			boolean styled,
			boolean rightToLeft)
	{
		this.builder = builder;
		this.baseUri = builder.getDocument().getBaseUri();
		if (baseUri == null)
			baseUri = "";
		this.topLevel = topLevel;
		this.styled = styled;
		this.defaultFont = styled ? builder.getRunAttributes() : new ContentContext();
		this.paragraphFormat = styled ? builder.getParagraphAttributes() : new ParagraphAttributes();
		this.leftIndent = styled ? builder.getParagraphFormat().getLeftIndent() : 0.0;
		this.rightToLeft = rightToLeft;
		this.textBuffer = new BidiRunWriter(this.builder, rightToLeft);
		this.vmlConverter = new VmlConverter(builder, resourceLoader);
		this.fontFallback = new FontFallbackSplitter(builder.getDocument().getStyleCache());
	}

	@Override
	public final void endElement(HtmlElement element) throws Exception
	{
		walkChildren(element, false);
		Cell cell = builder.getCurrentParagraph().getParentCell();
		Paragraph last = cell.getLastParagraph();
		if (last.isBlank() && cell.getCellAttributes().hasFitText() && this.paragraphState.isRequiredParagraph(last))
			cell.getCellAttributes().setFitText(false);
		if (last.getChildNodes().getCount() == 0 && last.getPrecedingNode() instanceof Paragraph && !this.paragraphState.isRequiredParagraph(last))
		{
			this.builder.moveTo(last.getPrecedingNode());
			last.remove();
		}
	}

	private void buildLayout(HtmlDom dom) throws Exception
	{
		int cssTagFlag = styled ? 3 : 0;
		com.belvovio.search.internal.border.internal.CssMediaType width = styled ? null : com.belvovio.search.internal.border.internal.CssMediaType.ALL;
		CssStyleBuilder styleBuilder = new CssStyleBuilder(StyleSheetCollection.create(dom.getStyleSheets()), cssTagFlag, width, options.useBuilderFormatting);
		CssParseResult result = styleBuilder.parse(this.baseUri, this.resourceLoader);
		result.apply(dom.getRoot());
		this.cssRules = result.getRules();
		int defParaStyle = styled ? builder.getParagraphFormat().getStyle().getStyleIndex() : 0;
		int defFontStyle = styled ? builder.getFont().getStyle().getStyleIndex() : 10;
		this.styleContext = styleBuilder.createContext(result.getRules());
		HtmlElement htmlNode = dom.getRoot().findElement("html");
		String htmlStyle = htmlNode != null ? htmlNode.getAttributes().getAttributeValue("style", "") : "";
		if (htmlNode != null)
		{
			HtmlElement bodyNode = htmlNode.findElement("body");
			String bodyStyle = bodyNode != null ? bodyNode.getAttributes().getAttributeValue("style", "") : "";
			CssPropertySet properties = styleBuilder.computeRootProperties(result.getRules(), result.getResolver(),
					htmlStyle, bodyStyle, this.styleContext, options.useBuilderFormatting);
			this.elementContext = options.useBuilderFormatting
					? new HtmlElementContext(this.builder.getDocument(), properties)
					: new HtmlElementContext(this.builder.getDocument(), defParaStyle, defFontStyle,
							cssTagFlag, properties, options.useLegacyFormatting);
		}
		this.formControls = options.formControlMode == 1 ? new AlternateFormControlBuilder(this.builder, this.elementContext) : new DefaultFormControlBuilder(this.builder, this.elementContext);
		this.nodeFilter = styleBuilder.getNodeFilter();
		if (topLevel)
			this.elementContext.markTopLevel();
		this.paragraphState = new ParagraphState(this,
				this.textBuffer, this.builder, this.elementContext, this.styleTracker,
				this.paragraphFormat, this.listState, this.imageHandler);
	}

	private void walkChildren(HtmlElement root, boolean emitContent) throws Exception
	{
		HtmlTreeWalker walker = new HtmlTreeWalker(root);
		while (walker.moveNext())
		{
			if (walker.getCurrent() instanceof HtmlElement)
			{
				HtmlElement child = (HtmlElement) walker.getCurrent();
				boolean isSelf = walker.getCurrent() == root && !emitContent;
				if (walker.isEntering())
				{
					if (!isSelf)
						elementContext.push(child, true);
					int result = processElement(child, true);
					if (result != 1)
					{
						walker.skipChildren();
						if (!isSelf)
							elementContext.pop();
					}
					else
						emitListMarker(1);
				}
				else
				{
					emitListMarker(2);
					processElement(child, false);
					if (!isSelf)
						elementContext.pop();
				}
			}
			else if (walker.getCurrent() instanceof HtmlText)
			{
				walker.isEntering();
				HtmlText xt = (HtmlText) walker.getCurrent();
				if (xt.getPreviousSibling() != null || !elementContext.isBlockDisplay() || isVisibleText(xt))
					writeText(xt.getText());
			}
		}
	}

	private void emitListMarker(int phase) throws Exception
	{
		boolean suppressLi = "li".equals(elementContext.getCurrentElement().getTagName()) && phase == 1;
		if (suppressLi)
			return;
		if (elementContext.updateMarker(phase, true))
		{
			writeText(elementContext.getMarkerText());
			elementContext.updateMarker(0, false);
		}
	}

	private int processElement(HtmlElement node, boolean open) throws Exception
	{
		if (preformatted != null && this.elementContext.isBlockDisplay())
		{
			preformatted.flush();
			preformatted = null;
		}
		if (this.elementContext.isBlockDisplay() || isIgnoredElement(node))
			textBuffer.flush();
		if (open)
			flushSectionBreak();

		if ("urn:schemas-microsoft-com:vml".equals(node.getNamespace()) && elementContext.getHiddenState() == 0)
		{
			if (com.belvovio.search.internal.border.internal.StringUtils2.equalsWith(node.getName(), "textbox", com.belvovio.search.internal.border.internal.MatchMode.ORDINAL))
			{
				if ("body".equals(node.getParentElement().getName()) && node.getParentElement().getChildNodes().getCount() == 1)
					return 1;
				return 2;
			}
			return vmlConverter.convert(node);
		}

		int result = handleTag(node, open, elementContext.getDisplay());
		if (result != 0) return result;
		result = handleBlockTag(node, open);
		if (result != 0) return result;
		result = handleListTag(node, open);
		if (result != 0) return result;
		result = handleAbsoluteTag(node, open);
		if (result != 0) return result;
		result = handleInlineTag(node, open);
		if (result != 0) return result;

		if (isIgnoredContext())
			return 2;
		return 1;
	}

	private int handleTag(HtmlElement node, boolean open, int context) throws Exception
	{
		switch (knownTags.indexOf(node.getName()))
		{
			case 4: // html
			{
				if (open)
					vmlConverter.readNamespaces(node);
				return 1;
			}
			case 5: // head
			{
				return 1;
			}
			case 6: // title
			{
				if (open)
					builder.getDocument().getBuiltInDocumentProperties().get("Title").setValueInternal(node.getInnerText());
				return 2;
			}
			case 7: // meta
			{
				if (open)
					handleMetaTag(node);
				return 2;
			}
			case 8: // base
			{
				if (open)
				{
					String href = HtmlUtil.trimUrl(node.getAttributes().getAttributeValue("href", ""));
					baseUri = com.belvovio.search.internal.border.internal.UriHelper.combine(baseUri, href);
				}
				String target = node.getAttributes().getAttributeValue("target", "");
				if (!com.belvovio.search.internal.border.internal.StringUtils2.isNullOrEmpty(target)
						&& topLevel
						&& !builder.getDocument().getCustomDocumentProperties().contains("Base Target"))
				{
					builder.getDocument().getCustomDocumentProperties().add("Base Target", target);
				}
				return 2;
			}
			case 9: // script
			{
				if (!scriptWarned)
				{
					warn(16777216, "HTML client-side scripts are not supported. Scripts have been ignored.");
					scriptWarned = true;
				}
				return 2;
			}
			case 10: // noscript
			{
				if (options.scriptingEnabled)
					return 2;
				else
					return 0;
			}
			case 11: // style
			case 12: // link
			{
				return 2;
			}
			case 13: // body
			{
				handleImageBackground(open);
				return 1;
			}
			case 14: // input
			{
				if (elementContext.getHiddenState() != 0)
					return 1;
				paragraphState.flushPending();
				if (open)
					handleInput(node);
				return 1;
			}
			case 15: // select
			{
				if (elementContext.getHiddenState() != 0)
					return 1;
				paragraphState.flushPending();
				handleSelect(node, open);
				return 1;
			}
			case 16: // option
			{
				if (isIgnoredContext() || elementContext.getHiddenState() != 0)
					return 2;
				handleOption(node, open);
				return 2;
			}
			case 17: // a
			{
				if (isIgnoredContext())
					return 2;
				handleAnchor(node, open);
				return 1;
			}
			case 18: // br
			{
				if (open && elementContext.getHiddenState() == 0)
					handlePageBreak(node);
				return 1;
			}
			case 19: // img
			{
				if (elementContext.getHiddenState() != 0)
					return 1;
				paragraphState.flushPending();
				if (open)
					handleImage(node);
				return 1;
			}
			case 20: // svg
			{
				if (isIgnoredContext() || context == 12 || context == 11 || context == 14)
					return 2;
				handleSvgImage(node, elementContext.getHiddenState() == 0);
				paragraphState.flushPending();
				return 2;
			}
			case 21: // math
			{
				if (isIgnoredContext() || context == 12 || context == 11 || context == 14)
					return 2;
				if (elementContext.getHiddenState() == 0)
					handleMath(node);
				paragraphState.flushPending();
				return 2;
			}
			case 22: // embed
			{
				if (elementContext.getHiddenState() != 0)
					return 1;
				paragraphState.flushPending();
				if (open)
					handleImageSrc(node);
				return 1;
			}
			case 23: // object
			{
				if (elementContext.getHiddenState() != 0)
					return 1;
				paragraphState.flushPending();
				if (open)
					return handleObject(node);
				return 1;
			}
			case 24: // iframe
			{
				if (elementContext.getHiddenState() != 0)
					return 2;
				paragraphState.flushPending();
				if (open)
					handleFrameImage(node);
				paragraphState.flushPending();
				return 2;
			}
			case 25: // plaintext
			{
				return 1;
			}
			case 26: // textarea
			{
				if (elementContext.getHiddenState() != 0)
					return 2;
				paragraphState.flushPending();
				handleTextBox(open);
				paragraphState.flushPending();
				return 1;
			}
			case 27: // frameset
			{
				if (format == 53)
					warn(1, "HTML frames are not supported when loading a CHM document.");
				else
				{
					FramesetLoader frameLoader = new FramesetLoader(builder.getDocument(), baseUri, resourceLoader);
					frameLoader.load(node);
				}
				return 2;
			}
			case 28: // table
			{
				if (elementContext.getHiddenState() == 0)
					handleTable(node);
				return 2;
			}
			case 29: // thead
			case 30: // tbody
			case 31: // tfoot
			case 32: // colgroup
			case 33: // col
			{
				return 2;
			}
			case 34: // th
			case 35: // td
			case 36: // caption
			{
				if (elementContext.getHiddenState() == 0)
					handleParagraphStub(open);
				return 1;
			}
			case 37: // ul
			case 38: // ol
			{
				if (isIgnoredContext())
					return 2;
				if (isBlockContainerType(context))
				{
					if (!open && listState.getCurrent() != null)
						listState.getCurrent().endList();
					return 1;
				}
				handleListItem(open);
				return 1;
			}
			case 39: // ruby
			{
				if (preformatted != null)
				{
					preformatted.flush();
					preformatted = null;
				}
				if (open)
					preformatted = new RubyTextWriter(builder, elementContext.getStyle(), rightToLeft);
				return 1;
			}
			case 40: // rp
			{
				if (preformatted == null)
					return 1;
				return 2;
			}
			case 41: // rt
			{
				if (preformatted != null)
				{
					if (elementContext.getHiddenState() == 2)
						return 2;
					preformatted.setAnnotationMode(open);
				}
				return 1;
			}
			case 42: // dl
			case 43: // dt
			case 44: // dd
			{
				if (isIgnoredContext())
					return 2;
				if (elementContext.isBlockDisplay())
					handleBreakBlock(open);
				return 1;
			}
			case 45: // ins
			{
				if (open && elementContext.getHiddenState() == 0)
					applyRevision(elementContext.getInsertRevision());
				return 0;
			}
			case 46: // del
			{
				if (open && elementContext.getHiddenState() == 0)
					applyRevision(elementContext.getDeleteRevision());
				return 0;
			}
			case 47: // mbp:pagebreak
			{
				if (open)
				{
					textBuffer.flush();
					builder.write(ControlChar.PAGE_BREAK);
				}
				return 1;
			}
			default:
				return 0;
		}
	}

	private int handleBlockTag(HtmlElement node, boolean open) throws Exception
	{
		if (!needsParagraphBreak())
			return 0;
		handleListItemTag(node, open);
		return 1;
	}

	private int handleListTag(HtmlElement node, boolean open) throws Exception
	{
		if (!isInList())
			return 0;
		if (elementContext.getHiddenState() != 0)
			return 2;
		if (handleTable(node))
			return 2;
		if (elementContext.getDisplay() == 5)
			handleParagraphEdge(open);
		else if (elementContext.getDisplay() == 6)
			handleDivision(node, open);
		return 1;
	}

	private int handleAbsoluteTag(HtmlElement node, boolean open) throws Exception
	{
		if (!isInlineContainer() || isAbsolutePositioned())
			return 0;

		switch (knownTags.indexOf(node.getName()))
		{
			case 48: // div
			{
				if (handleLinkedHeaderFooter(node, open))
					return 2;
				handleSpecialElement(node, open);
				return 1;
			}
			case 49: // hr
			{
				if (open && elementContext.getHiddenState() == 0)
					handleDrawing(node);
				return 1;
			}
			default:
			{
				handleParagraphEdge(open);
				return 1;
			}
		}
	}

	private boolean isAbsolutePositioned() {
		return "absolute".equals(elementContext.getStyle().getValue("position"))
				&& com.belvovio.search.internal.border.internal.FloatUtil.isZero(elementContext.getStyle().getLength("height"));
	}

	private int handleInlineTag(HtmlElement node, boolean open) throws Exception
	{
		if (isFlowContainer())
			return handleDivision(node, open);

		return 0;
	}

	private boolean isInList()
	{
		switch (elementContext.getDisplay())
		{
			case 5:
			case 6:
				return true;
			default:
				return false;
		}
	}

	private boolean isInlineContainer()
	{
		String tag = elementContext.getCurrentElement().getTagName();
		switch (elementContext.getDisplay())
		{
			case 1:
			case 3:
			case 7:
			case 8:
			case 4:
			case 11:
			case 12:
			case 14:
				return true;
			case 15:
				return NodeFilter.isReplacedTag(tag);
			default:
				return false;
		}
	}

	private boolean isFlowContainer()
	{
		String tag = elementContext.getCurrentElement().getTagName();
		switch (elementContext.getDisplay())
		{
			case 0:
			case 2:
			case 13:
				return true;
			case 15:
				return !NodeFilter.isReplacedTag(tag);
			default:
				return false;
		}
	}

	private boolean needsParagraphBreak()
	{
		String tag = elementContext.getCurrentElement().getTagName();
		if (HtmlUtil.isParagraphTag(tag))
		{
			CssDeclaration imp = elementContext.getStyle().getDeclaration("-aw-import");
			if (imp != null && imp.getValues().contains(CssValue.IMPORT_PARAGRAPH))
				return true;
		}

		if (elementContext.getDisplay() == 3)
		{
			AttributeSource parent = elementContext.getCurrentElement().getParent();
			boolean list = listState.getCurrent() != null && listState.getCurrent().getLevel() >= 0;
			boolean firstListItem = "li".equals(tag)
					&& !(listState.getCurrent() != null && listState.getCurrent().getLevel() != -1)
					&& isBodyContext(parent);
			boolean afterList = !"li".equals(tag) && elementContext.hasListContext() && !isBodyContext(parent);
			boolean innerList = "li".equals(tag)
					&& ("ol".equals(elementContext.getCurrentElement().getParent().getTagName()) || "ul".equals(elementContext.getCurrentElement().getParent().getTagName()));
			return list || firstListItem || afterList || innerList;
		}
		if ("li".equals(tag) && isInlineContainer() && isCounterContent())
			return true;
		return false;
	}

	private boolean isIgnoredContext()
	{
		return elementContext.getDisplay() == 10 || elementContext.getDisplay() == 9;
	}

	private static boolean isBodyContext(AttributeSource element)
	{
		return element != null && "body".equals(element.getTagName());
	}

	private boolean handleTable(HtmlElement node) throws Exception
	{
		textBuffer.isEmpty();
		paragraphState.closeOpenParagraph();
		paragraphState.ensureBlockStart();
		TableModel table = TableModel.create(node, elementContext, options.tryXhtml);
		if (table.getRowCount() == 0 || table.getColumnCount() == 0)
			return false;
		tableDepth += 1;

		listState.suspend();
		TableBuilder tableLoader = new TableBuilder(builder, elementContext,
				styleTracker, this, this.options.useBuilderFormatting, imageHandler);
		Table createdTable = tableLoader.build(table, bookmarkStarts, tableDepth == 1);
		listState.resume();

		if (createdTable != null && createdTable.getPrecedingNode() != null && createdTable.getPrecedingNode().getNodeType() == 5)
		{
			Table inserted = (Table) createdTable.getPrecedingNode();
			Paragraph spacer = new Paragraph(builder.getDocument());
			spacer.getBreakRunAttributes().setFlag(RunAttributeKeys.BIDI);
			inserted.getParentNode().insertAfter(spacer, inserted);
			imageHandler.registerTable(inserted);
		}

		tableDepth -= 1;
		return true;
	}

	private boolean isCounterContent()
	{
		CssDeclaration decl = elementContext.getMarkerStyle().getDeclaration("content");
		if (decl == null)
			return false;
		CssValue value = decl.getValues().getFirst();
		if (!(value instanceof FieldInstruction))
			return false;
		FieldInstruction field = (FieldInstruction) value;
		if (!"counter".equals(field.getName()) && !"counters".equals(field.getName()))
			return false;
		return true;
	}

	private void handleImageBackground(boolean open) throws Exception
	{
		if (open)
		{
			boolean hasContent = imageHandler.beginBlock(builder, elementContext);
			if (topLevel)
			{
				elementContext.applyBody(builder.getDocument(), readBackgroundImage());
				applyParagraphFormat();
			}
			imageHandler.applyBorders(builder.getCurrentParagraph(), hasContent);
		}
		else
		{
			imageHandler.endBlock(builder, elementContext, textBuffer);
		}
	}

	private byte[] readBackgroundImage() throws Exception
	{
		String url = elementContext.getStyle().getUrl("background-image");
		if (!com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(url))
			return null;
		return resourceLoader.load(baseUri, url, false);
	}

	private void applyRevision(RevisionInfo revision)
	{
		String author = this.elementContext.getStyle().getStringValue("-aw-revision-author");
		if (!com.belvovio.search.internal.border.internal.StringUtils2.isEqual(author, ""))
			revision.setAuthor(author);
		String dateText = this.elementContext.getStyle().getStringValue("-aw-revision-datetime");
		com.belvovio.search.internal.border.internal.CharsetMode date;
		if (!com.belvovio.search.internal.border.internal.CharsetMode.areEqual(date =
				com.belvovio.search.internal.border.internal.Base64Encoder.parseDateTime(dateText), com.belvovio.search.internal.border.internal.CharsetMode.EMPTY))
		{
			revision.setDateTime(date);
		}
	}

	private void handleInput(HtmlElement node) throws Exception
	{
		textBuffer.isEmpty();
		paragraphState.ensureParagraph();
		String type = com.belvovio.search.internal.border.internal.StringUtils2.toLowerInvariant(node.getAttributes().getAttributeValue("type", "text"));
		if ("image".equals(type))
		{
			handleImage(node);
			return;
		}
		formControls.addInput(node, type);
	}

	private void handleSelect(HtmlElement node, boolean open) throws Exception
	{
		textBuffer.isEmpty();
		if (open)
		{
			paragraphState.ensureParagraph();
			selectOptions.size();
		}
		else
		{
			formControls.addSelect(node, selectOptions);
			selectOptions.clear();
		}
	}

	private void handleOption(HtmlElement node, boolean open)
	{
		textBuffer.isEmpty();
		if (!open)
			return;
		if (node.getAttributes().getNamedItem("disabled") != null)
			return;
		String label = node.getAttributes().getAttributeValue("label", "");
		if (!com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(label))
			label = HtmlUtil.normalizeText(node.getInnerText(), true);
		boolean selected = node.getAttributes().getNamedItem("selected") != null;
		String value = node.getAttributes().getAttributeValue("value", "");
		com.belvovio.search.internal.border.internal.ListUtil.add(this.selectOptions, new SelectOption(label, value, selected));
	}

	private void writeText(String text) throws Exception
	{
		if (this.suppressText)
			return;
		if (this.inFootnote)
		{
			writeFootnoteText(text);
			return;
		}
		flushSectionBreak();
		if (elementContext.isWhiteSpacePre() || elementContext.isWhiteSpacePreLine() || elementContext.isWhiteSpacePreWrap())
		{
			paragraphState.ensureParagraph();
			applyCharacterFormat(true);

			String[] parts = com.belvovio.search.internal.border.internal.StringUtils2.split(text, '\n');
			for (int j = 0; j < parts.length; ++j)
			{
				if (j > 0)
				{
					textBuffer.flush();
					paragraphState.startNewParagraph();
					this.builder.getParagraphFormat().clearFormatting();
					applyParagraphFormat();
					styleTracker.apply(builder.getCurrentParagraph(), elementContext.getStyle());
				}
				boolean first = j == 0;
				if (!first)
					this.builder.getParagraphFormat().setSpaceBefore(0.0);
				boolean last = j == parts.length - 1;
				if (!last)
					this.builder.getParagraphFormat().setSpaceAfter(0.0);

				String value = parts[j];
				if (elementContext.isWhiteSpacePreLine())
					value = HtmlUtil.collapseWhitespace(value, needsLeadingSpace());
				else
					value = HtmlUtil.preserveWhitespace(value);
				if (com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(value))
					writeRun(value);
			}
		}
		else
		{
			String value = HtmlUtil.collapseWhitespace(text, needsLeadingSpace());
			if (com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(value))
			{
				this.paragraphState.ensureParagraph();
				applyCharacterFormat(true);
				writeRun(value);
				if (this.fillPending)
				{
					com.belvovio.search.internal.border.internal.TextMetrics metrics = this.builder.getDocument().getStyleCache()
							.getMetrics(this.builder.getFont().getName(), (float) this.builder.getFont().getSize(),
									this.builder.getFont().getStyleFlags());
					int spaces = com.belvovio.search.internal.border.internal.FloatUtil.toInt((this.fillWidth - metrics.measureWidth(value))
							/ metrics.measureWidth(com.belvovio.search.internal.border.internal.StringUtils2.repeat(' ', 1)));
					if (spaces > 0)
						writeRun(com.belvovio.search.internal.border.internal.StringUtils2.repeat(' ', spaces));
					this.fillPending = false;
				}
			}
		}
	}

	private void writeFootnoteText(String text) throws Exception
	{
		Paragraph paragraph = builder.getCurrentParagraph();
		elementContext.applyFont(builder.getFont(), paragraph.getInlineAttributes(0));
		this.currentFootnote.setReferenceRunAttributes(builder.getRunAttributes());
		this.currentFootnote.getFont().setUnderline(0);
		this.currentFootnote.getFont().setColor(Color.BLACK);
		if (this.currentFootnote.isAuto())
		{
			SpecialChar reference = new SpecialChar(builder.getDocument(), '\u0002',
					(ContentContext) this.currentFootnote.getRunAttributes().deepClone());
			reference.getFont().setStyleIdentifier(ElementHelper.getReferenceStyle(currentFootnote.getFootnoteType()));
			this.currentFootnote.getFirstParagraph().prependChild(reference);
		}
		else
		{
			String label = HtmlUtil.normalizeText(text, needsLeadingSpace());
			this.currentFootnote.setReferenceMark(label.substring(1, 1 + (label.length() - 2)));
			Run reference = new Run(builder.getDocument(), this.currentFootnote.getReferenceMark(),
					(ContentContext) this.currentFootnote.getRunAttributes().deepClone());
			reference.getFont().setStyleIdentifier(ElementHelper.getReferenceStyle(currentFootnote.getFootnoteType()));
			this.currentFootnote.getFirstParagraph().prependChild(reference);
		}
	}

	private void writeRun(String text)
	{
		com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(text);
		boolean writeEmpty = false;
		CssDeclaration imp = elementContext.getStyle().getDeclaration("-aw-import");
		if (imp != null && imp.getValues().contains(CssValue.IMPORT_SPACES) && isNbspOnly(text))
		{
			text = com.belvovio.search.internal.border.internal.StringUtils2.repeat(' ', text.length());
			writeEmpty = true;
		}
		ContentContext font = builder.getRunAttributes();
		String protectFix = com.belvovio.search.internal.border.internal.StringUtils2.replace(
				com.belvovio.search.internal.border.internal.StringUtils2.replace(text, '\u2011', '\u001e'), '\u00ad', '\u001f');
		for (FontFallbackPart part : fontFallback.split(protectFix, builder.getFont()))
		{
			ContentContext runFont = font;
			if (part.needsFallback())
			{
				runFont = (ContentContext) runFont.deepClone();
				Font local = new Font(runFont, builder.getDocument());
				local.setName(part.getFallbackFontName());
			}
			if (this.preformatted != null)
				preformatted.addRun(part.getText(), runFont, elementContext.getBidiLevel(), writeEmpty);
			else
				textBuffer.addRun(part.getText(), runFont, elementContext.getBidiLevel(), writeEmpty);
		}
	}

	private static boolean isNbspOnly(String text)
	{
		if (text.length() == 1 && com.belvovio.search.internal.border.internal.StringUtils2.isEqual(text, ControlChar.NON_BREAKING_SPACE))
			return true;
		if (text.charAt(text.length() - 1) != ' ')
			return false;
		for (int j = 0; j < text.length() - 1; ++j)
		{
			if (text.charAt(j) != '\u00a0')
				return false;
		}
		return true;
	}

	private void markBidi()
	{
		textBuffer.addDirectionMark(elementContext.getBidiLevel());
	}

	private boolean needsLeadingSpace()
	{
		if (this.preformatted != null && !this.preformatted.isEmpty())
			return this.preformatted.endsWithSpace();
		if (!this.textBuffer.isEmpty())
			return this.textBuffer.endsWithSpace();
		if (this.textBuffer.isEmpty() && (this.preformatted == null || this.preformatted.isEmpty()))
		{
			boolean needs = this.paragraphState.isAtBlockStart() || builder.isAtStartOfParagraph() || HtmlUtil.endsWithBreak(this.builder.getCurrentParagraph()) || this.endsWithSpace();
			return needs;
		}
		return false;
	}

	private boolean endsWithSpace()
	{
		Node current = this.builder.getCurrentNode();
		Paragraph paragraph = this.builder.getCurrentParagraph();
		Node node = null;
		boolean tracked = lastTextRun != null && paragraph == this.lastTextRun.getParentNode();
		Run lastRun = null;
		for (Node child = !tracked ? paragraph.getFirstChild() : lastTextRun; child != current; child = child.nextPreOrder(paragraph))
		{
			node = child;
			if (child.getNodeType() == 21)
				lastRun = (Run) child;
		}
		if (node != null && node.getNodeType() == 18)
			return false;
		lastTextRun = lastRun;
		boolean result = false;
		String txt;
		if (lastRun != null && com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(txt = lastRun.getText()))
		{
			char c = txt.charAt(txt.length() - 1);
			result = (c == ' ' || c == '\u000b' || c == '\f' || c == '\u000e');
		}
		return result;
	}

	private void handleSpecialElement(HtmlElement element, boolean open) throws Exception
	{
		if (isIgnored())
			return;
		if (handleComment(element, open))
			return;
		if (this.handleNote(this.footnotes, "_ftn", element, open))
			return;
		if (this.handleNote(this.endnotes, "_edn", element, open))
			return;
		if (handleHeaderFooter(element, open))
			return;
		if (handleStructuredTag(element, open))
			return;
		if (open)
		{
			if (builder.getCurrentStory() != null && builder.getCurrentSection() != null)
			{
				elementContext.applyPageSetup(builder.getCurrentSection().getPageSetup());
				elementContext.applySectionSetup(builder.getCurrentSection().getPageSetupInternal());
			}
			this.styleTracker.push(this.elementContext.getStyle());
			this.paragraphState.startBlock();
			this.imageHandler.beginBlock(builder, this.elementContext);
			this.applyParagraphFormat();
			this.imageHandler.applyBorders(builder.getCurrentParagraph(), true);
			styleTracker.applyPending(builder.getCurrentParagraph());
			applyPageBreakBefore();
		}
		else
		{
			styleTracker.pop();
			double minHeight;
			if (hasOnlyWhitespace(element) && (minHeight = Math.max(elementContext.getStyle().getLength("height"), elementContext.getStyle().getLength("min-height"))) > 0.0)
			{
				builder.getFont().setSize(minHeight);
				paragraphState.startNewParagraph();
			}
			paragraphState.endBlock();
			applyPageBreakAfter();
			imageHandler.endBlock(builder, elementContext, textBuffer);
		}
	}

	private boolean hasOnlyWhitespace(HtmlElement element)
	{
		if (element.getChildNodes().getCount() == 0)
			return true;
		if (element.getChildNodes().getCount() == 1 && (element.getChildNodes().get(0) instanceof HtmlText))
			return com.belvovio.search.internal.border.internal.StringUtils2.isNullOrEmpty(
				HtmlUtil.collapseWhitespace(((HtmlText) element.getChildNodes().get(0)).getText(), needsLeadingSpace()));
		return false;
	}

	private void handleBreakBlock(boolean open) throws Exception
	{
		if (open)
		{
			styleTracker.push(elementContext.getStyle());
			paragraphState.startBlock();
			applyParagraphFormat();
			styleTracker.applyPending(builder.getCurrentParagraph());
		}
		else
		{
			styleTracker.pop();
			paragraphState.endBlock();
		}
	}

	private void applyPageBreakBefore()
	{
		CssDeclaration decl = elementContext.getStyle().getDeclaration("page-break-before");
		if (decl == null)
			return;
		if (decl.getValues().contains(CssValue.SECTION_CONTINUOUS))
		{
			builder.insertBreakInternal(3, false);
		}
		else if (decl.getValues().contains(CssValue.LEFT))
		{
			builder.insertBreakInternal(6, false);
		}
		else if (decl.getValues().contains(CssValue.RIGHT))
		{
			builder.insertBreakInternal(7, false);
		}
		else if (decl.getValues().contains(CssValue.AVOID))
		{
			Node node = builder.getCurrentParagraph().getPrecedingNode();
			if (node instanceof Paragraph)
			{
				Paragraph paragraph = (Paragraph) node;
				paragraph.getParagraphFormat().setKeepWithNext(true);
			}
		}
	}

	private void applyPageBreakAfter()
	{
		CssDeclaration decl = elementContext.getStyle().getDeclaration("page-break-after");
		if (decl == null)
			return;
		if (decl.getValues().contains(CssValue.SECTION_CONTINUOUS))
		{
			this.builder.insertBreakInternal(3, false);
		}
		if (decl.getValues().contains(CssValue.SECTION_NEW_PAGE))
		{
			this.pendingSectionBreak = true;
		}
		else if (decl.getValues().contains(CssValue.LEFT))
		{
			builder.insertBreakInternal(6, false);
		}
		else if (decl.getValues().contains(CssValue.RIGHT))
		{
			builder.insertBreakInternal(7, false);
		}
	}

	private void flushSectionBreak()
	{
		if (pendingSectionBreak)
		{
			builder.insertBreakInternal(5, false);
			pendingSectionBreak = false;
		}
	}

	private boolean handleComment(HtmlElement element, boolean open)
	{
		String raw = element.getAttributes().getAttributeValue("id", "");
		if (!com.belvovio.search.internal.border.internal.StringUtils2.startsWith(raw, "_cmnt", com.belvovio.search.internal.border.internal.MatchMode.ORDINAL))
			return false;
		int id = parseCommentId(raw);
		if (id <= 0)
		{
			if (open)
				warn(256,
						com.belvovio.search.internal.border.internal.StringUtils2.format(
								"Can't parse comment id from '{0}'. Positive integer is expected after prefix '{1}'. Comment's content has been treated as regular document's subtree.", raw, "_cmnt"));
			return true;
		}
		if (this.comments.get(id) == null)
		{
			if (open)
				warn(256,
						com.belvovio.search.internal.border.internal.StringUtils2.format(
								"There is no comment with comment id '{0}'. Comment's content has been treated as regular document's subtree.", Integer.valueOf(id)));
			return true;
		}
		if (open)
		{
			Comment comment = this.comments.get(id);
			String author = this.elementContext.getStyle().getStringValue("-aw-comment-author");
			String single = this.elementContext.getStyle().getStringValue("-aw-comment-initial");
			String date = this.elementContext.getStyle().getStringValue("-aw-comment-datetime");
			if (com.belvovio.search.internal.border.internal.StringUtils2.isEqual(author, "")
					&& com.belvovio.search.internal.border.internal.StringUtils2.isEqual(single, "")
					&& com.belvovio.search.internal.border.internal.StringUtils2.isEqual(date, ""))
			{
				author = element.getAttributes().getAttributeValue("data-comment-author", "");
				single = element.getAttributes().getAttributeValue("data-comment-initial", "");
				date = element.getAttributes().getAttributeValue("data-comment-datetime", "");
			}
			comment.setAuthor(author);
			comment.setInitial(single);
			com.belvovio.search.internal.border.internal.CharsetMode parsed;
			if (!com.belvovio.search.internal.border.internal.CharsetMode.areEqual(parsed = com.belvovio.search.internal.border.internal.Base64Encoder.parseDateTime(date), com.belvovio.search.internal.border.internal.CharsetMode.EMPTY))
				comment.setDateTimeInternal(parsed);
			int parentId;
			if ((parentId = parseCommentId(this.elementContext.getStyle().getValue("-aw-comment-parent-id"))) > 0)
			{
				Comment parent = this.comments.get(parentId);
				if (parent != null && parent.getId() != comment.getId())
					comment.setParentId(parent.getId());
			}
			comment.setDone("yes".equals(elementContext.getStyle().getValue("-aw-comment-done")));
			this.paragraphState.enterStory(comment.getFirstParagraph());
		}
		else
		{
			this.paragraphState.exitStory();
		}
		return true;
	}

	private static int parseCommentId(String id)
	{
		String number;
		int value;
		if (com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(id) && id.length() > 5)
		{
			if ((value = com.belvovio.search.internal.border.internal.Base64Encoder.parseInt(number = id.substring(5))) > 0)
				return value;
		}
		return Integer.MIN_VALUE;
	}

	private boolean handleNote(
			com.belvovio.search.internal.border.internal.FloatArrayMap<Footnote> notes, String prefix, HtmlElement element, boolean open)
	{
		String raw = element.getAttributes().getAttributeValue("id", "");
		if (!com.belvovio.search.internal.border.internal.StringUtils2.startsWith(raw, prefix, com.belvovio.search.internal.border.internal.MatchMode.ORDINAL))
			return false;
		int id;
		if ((id = com.belvovio.search.internal.border.internal.Base64Encoder.parseInt(raw.substring(prefix.length()))) == Integer.MIN_VALUE || id <= 0)
		{
			if (open)
				warn(256,
						com.belvovio.search.internal.border.internal.StringUtils2.format(
								"Can't parse footnote id from '{0}'. Positive integer is expected after prefix '{1}'. Footnotes's content has been treated as regular document's subtree.", raw, prefix));
			return true;
		}
		Footnote note;
		if ((note = notes.get(id)) == null)
		{
			if (open)
				warn(256,
						com.belvovio.search.internal.border.internal.StringUtils2.format(
								"There is no footnote with footnote id '{0}'. Footnote's content has been treated as regular document's subtree.", Integer.valueOf(id)));
			return true;
		}
		if (open)
		{
			this.currentFootnote = note;
			int type;
			double value = elementContext.getStyle().getNumber("-aw-footnote-isauto");
			if (!com.belvovio.search.internal.border.internal.FloatUtil.isNaN(value))
				type = (int) value;
			else
				type = element.getAttributes().getIntValue("data-footnote-isauto", -1);
			if (type != 0 && type != 1)
			{
				warn(65536,
						com.belvovio.search.internal.border.internal.StringUtils2.format(
								"Can't determine if footnote with footnote id '{0}' is auto. Footnote has been treated as having custom mark.", Integer.valueOf(id)));
				this.currentFootnote.isAuto(false);
			}
			else
			{
				this.currentFootnote.isAuto(type != 0);
			}
			this.paragraphState.enterStory(this.currentFootnote.getFirstParagraph());
		}
		else
		{
			this.currentFootnote = null;
			this.paragraphState.exitStory();
		}
		return true;
	}

	private boolean handleLinkedHeaderFooter(HtmlElement element, boolean open)
	{
		String type = getHeaderFooterType(element);
		return "linked".equals(type) || isDuplicateHeaderFooter(type, open);
	}

	private boolean isDuplicateHeaderFooter(String type, boolean open)
	{
		if (!open)
			return false;
		RefInt value = new RefInt(0);
		boolean failed;
		if (failed = !parseHeaderFooterType(type, value))
			return false;
		boolean dup;
		if (dup = builder.getCurrentSection().getHeadersFooters().getByHeaderFooterType(value.get()) != null)
		{
			warn(1,
					com.belvovio.search.internal.border.internal.StringUtils2.format("A duplicate header/footer of type '{0}' has been ignored.", type));
		}
		return dup;
	}

	private boolean handleHeaderFooter(HtmlElement element, boolean open)
	{
		String type = getHeaderFooterType(element);
		RefInt value = new RefInt(0);
		if (!parseHeaderFooterType(type, value))
			return false;
		if (open)
		{
			HeaderFooter headerFooter = new HeaderFooter(builder.getDocument(), value.get());
			headerFooter.appendChild(new Paragraph(builder.getDocument()));
			builder.getCurrentSection().getHeadersFooters().add(headerFooter);
			if ("true".equals(elementContext.getStyle().getValue("-aw-different-first-page"))
					|| value.get() == 4
					|| value.get() == 5)
			{
				builder.getCurrentSection().getPageSetupInternal().setDifferentFirstPageHeaderFooter(true);
			}
			paragraphState.enterStory(headerFooter.getFirstParagraph());
		}
		else
		{
			paragraphState.exitStory();
		}
		return true;
	}

	private void handleParagraphEdge(boolean open) throws Exception
	{
		if (open)
		{
			paragraphState.startBlock();
			boolean hasContent = imageHandler.beginBlock(builder, elementContext);
			applyParagraphFormat();
			styleTracker.apply(builder.getCurrentParagraph(), elementContext.getStyle());
			imageHandler.applyBorders(builder.getCurrentParagraph(), hasContent);
		}
		else
		{
			paragraphState.endBlock();
			imageHandler.endBlock(builder, elementContext, textBuffer);
		}
	}

	final void applyCharacterFormat(boolean useCss) throws Exception
	{
		ContentContext targetParaStyle = !builder.isAtEndOfParagraph()
				&& !builder.getCurrentParagraph().isMarkOnly()
			? null
			: (ContentContext) builder.getCurrentParagraph().getBreakRunAttributes().deepClone();
		this.builder.setRunAttributes(this.defaultFont, true);
		if (elementContext.getStyleSourceNode() != null)
		{
			ContentContext context = this.builder.getRunAttributes();
			elementContext.getStyleSourceNode().getRunAttributes().copyTo(context);
			builder.setRunAttributes(context, false);
		}
		elementContext.applyFont(builder.getFont(), builder.getCurrentParagraph().getInlineAttributes(0));
		if (elementContext.getHiddenState() != 0)
			builder.getFont().setHidden(true);
		RevisionInfo insRevision = elementContext.getInsertRevision();
		if (insRevision != null)
			builder.setRunAttr(14, insRevision);
		RevisionInfo insDel = elementContext.getDeleteRevision();
		if (insDel != null)
			builder.setRunAttr(12, insDel);
		if (!useCss)
		{
			builder.getFont().setUnderline(0);
			builder.getFont().setStrikeThrough(false);
		}
		if (!styled && !options.useBuilderFormatting)
		{
			if (builder.getParagraphFormat().getStyleIdentifier() == 1)
				builder.getFont().setKerning(18.0);
			ContentContext normalFont = builder.getParagraphFormat().getStyle().getExpandedRunAttributes(1);
			builder.getFont().getStyle().expandInto(normalFont, 0);
			ContentContext defaultFont = builder.getRunAttributes();
			ContentContext resolved = builder.getRunAttributes();
			resolved.removeSameAs(normalFont);
			resolved.inheritFrom(normalFont, 50);
			if (resolved.getStyleIndex() != 10)
			{
				for (int p : ContentContext.KEYS)
				{
					Object defValue = defaultFont.getDirect(p);
					if (defValue != null && !resolved.hasKey(p))
						resolved.setDirect(p, defValue);
				}
			}
			builder.setRunAttributes(resolved, false);
		}
		if (targetParaStyle != null)
			builder.getCurrentParagraph().setBreakRunAttributes(targetParaStyle);
	}

	final void applyParagraphFormat() throws Exception
	{
		if (listState.getCurrent() != null && !options.useBuilderFormatting)
			listState.getCurrent().applyToParagraph();
		elementContext.applyParagraph(builder.getCurrentParagraph());
		if (this.rightToLeft)
		{
			switch (builder.getParagraphFormat().getAlignment())
			{
				case 0:
					builder.getParagraphFormat().setAlignment(2);
					break;
				case 2:
					builder.getParagraphFormat().setAlignment(0);
					break;
			}
			builder.getParagraphFormat().setBidi(true);
		}
		if (!styled && !options.useBuilderFormatting)
		{
			ParagraphAttributes defaultFormat = builder.getParagraphFormat().getStyle().getExpandedParagraphAttributes(1);
			ParagraphAttributes resolved = builder.getParagraphAttributes();
			resolved.inheritFrom(defaultFormat, 1000);
			builder.getCurrentParagraph().setParagraphAttributes(resolved);
		}
	}

	private void applyStructuredTag()
	{
		StructuredDocumentTag sdt = com.belvovio.search.internal.border.internal.MathUtil2.safeCast(builder.getCurrentParagraph().getParentNode(), StructuredDocumentTag.class);
		if (sdt == null)
			sdt = com.belvovio.search.internal.border.internal.MathUtil2.safeCast(builder.getCurrentParagraph().getFirstChild(), StructuredDocumentTag.class);
		if (sdt == null)
			return;
		propagateTagProperties(sdt);
	}

	private void propagateTagProperties(StructuredDocumentTag sdt)
	{
		if (sdt.getContentsRunAttributes().getDirect(340) != null)
			return;
		Node sdtChild = sdt.getFirstChild();
		if (sdtChild == null)
			return;
		if (sdtChild.getNodeType() == 28)
		{
			StructuredDocumentTag nestedSdt = (StructuredDocumentTag) sdtChild;
			propagateTagProperties(nestedSdt);
			copyLocale(sdt.getContentsRunAttributes(), nestedSdt.getContentsRunAttributes());
		}
		else if (sdtChild.getNodeType() == 8)
		{
			Run run;
			if ((run = ((Paragraph) sdtChild).getFirstRun()) != null)
				copyLocale(sdt.getContentsRunAttributes(), run.getRunAttributes());
		}
		else if (sdtChild.getNodeType() == 21)
		{
			copyLocale(sdt.getContentsRunAttributes(), ((Run) sdtChild).getRunAttributes());
		}
	}

	private String getHeaderFooterType(HtmlElement element)
	{
		String type = this.elementContext.getStyle().getValue("-aw-headerfooter-type");
		if (com.belvovio.search.internal.border.internal.StringUtils2.isEqual(type, ""))
			type = element.getAttributes().getAttributeValue("data-headerfooter-type", "");
		return type;
	}

	private void handleParagraphStub(boolean open) throws Exception
	{
		textBuffer.isEmpty();
		if (tableDepth == 0)
			return;
		if (open)
		{
			paragraphState.startBlock();
			applyParagraphFormat();
		}
		else
		{
			paragraphState.endBlock();
		}
	}

	private void handleAnchor(HtmlElement element, boolean open) throws Exception
	{
		textBuffer.isEmpty();
		String href = HtmlUtil.trimUrl(element.getAttributes().getAttributeValue("href", ""));
		if (!com.belvovio.search.internal.border.internal.StringUtils2.isEqual(href, "")
				&& !com.belvovio.search.internal.border.internal.StringUtils2.startsWith(href, "#", com.belvovio.search.internal.border.internal.MatchMode.ORDINAL))
		{
			href = com.belvovio.search.internal.border.internal.UriHelper.resolveHyperlink(baseUri, href);
		}
		String name;
		if (!com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(name = element.getAttributes().getAttributeValue("name", "")))
			name = element.getAttributes().getAttributeValue("id", "");
		if (handleCommentAnchor(name, href, open)) return;
		if (handleNoteAnchor(0, footnotes, "_ftnref", "#_ftn", "#_ftnref", name, href, open))
			return;
		if (handleNoteAnchor(1, endnotes, "_ednref", "#_edn", "#_ednref", name, href, open))
			return;
		if (isIgnored()) return;
		boolean atStart = "p".equals(element.getParentElement().getName());
		if (open)
		{
			if (elementContext.isBlockDisplay())
			{
				paragraphState.startBlock();
				applyParagraphFormat();
				imageHandler.applyBorders(builder.getCurrentParagraph(), false);
			}
			if (com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(href))
			{
				if (isAllowedLink(href))
				{
					String sourceFile;
					if (this.format == 53
							&& com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(sourceFile = ChmUtil.resolveLink(href)))
						href = sourceFile;
					String target = element.getAttributes().getAttributeValue("target", "");
					String tooltip = element.getAttributes().getAttributeValue("title", "");
					if (tooltip.length() > 2048)
						tooltip = tooltip.substring(0, 2047) + "\u2026";
					builder.startHyperlink(href, target, tooltip);
				}
				else
				{
					warn(1, "The hyperlink '" + href + "' is not supported and it has been ignored.");
				}
			}
			if (com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(name)
					&& !bookmarkStarts.contains(name))
			{
				startBookmark(name, atStart);
			}
		}
		else
		{
			if (elementContext.isBlockDisplay())
				paragraphState.endBlock();
			if (com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(href) && isAllowedLink(href))
				builder.endHyperlink();
			if (com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(name)
					&& !closedBookmarks.contains(name))
			{
				endBookmark(name, atStart);
			}
		}
	}

	private boolean isIgnored()
	{
		return "true".equals(this.elementContext.getStyle().getValue("-aw-ignore"));
	}

	private boolean handleCommentAnchor(String name, String href, boolean open)
	{
		if (com.belvovio.search.internal.border.internal.StringUtils2.startsWith(href, "#_cmnt", com.belvovio.search.internal.border.internal.MatchMode.ORDINAL)
				|| com.belvovio.search.internal.border.internal.StringUtils2.startsWith(href, "#_cmntref", com.belvovio.search.internal.border.internal.MatchMode.ORDINAL))
		{
			suppressText = open;
			return true;
		}
		if (com.belvovio.search.internal.border.internal.StringUtils2.startsWith(name, "_cmntref", com.belvovio.search.internal.border.internal.MatchMode.ORDINAL))
		{
			int id;
			if ((id = com.belvovio.search.internal.border.internal.Base64Encoder.parseInt(name.substring(8))) == Integer.MIN_VALUE)
			{
				if (open)
					warn(1,
							com.belvovio.search.internal.border.internal.StringUtils2.format(
									"Can't parse comment id from '{0}' in anchor element. Positive integer is expected after prefix '{1}'. Comment possibly has been lost.", name, "_cmntref"));
				return true;
			}
			if (open)
			{
				if (!this.comments.containsKey(id))
					startComment(id);
			}
			else if (!this.endedCommentIds.contains(id))
				endComment(id);
			return true;
		}
		return false;
	}

	private boolean handleNoteAnchor(
			int type,
			com.belvovio.search.internal.border.internal.FloatArrayMap<Footnote> notes,
			String refPrefix,
			String startHref,
			String endHref,
			String name,
			String href,
			boolean open)
	{
		if (com.belvovio.search.internal.border.internal.StringUtils2.startsWith(href, endHref, com.belvovio.search.internal.border.internal.MatchMode.ORDINAL)
				&& this.currentFootnote != null)
		{
			int id;
			if ((id = com.belvovio.search.internal.border.internal.Base64Encoder.parseInt(href.substring(endHref.length()))) == Integer.MIN_VALUE
					|| notes.get(id) == null)
				return false;
			this.inFootnote = open;
			return true;
		}
		if (com.belvovio.search.internal.border.internal.StringUtils2.startsWith(href, startHref, com.belvovio.search.internal.border.internal.MatchMode.ORDINAL))
		{
			int id;
			if ((id = com.belvovio.search.internal.border.internal.Base64Encoder.parseInt(href.substring(startHref.length()))) == Integer.MIN_VALUE
					|| notes.get(id) == null)
				return false;
			this.suppressText = open;
			return true;
		}
		if (com.belvovio.search.internal.border.internal.StringUtils2.startsWith(name, refPrefix, com.belvovio.search.internal.border.internal.MatchMode.ORDINAL))
		{
			int id;
			if ((id = com.belvovio.search.internal.border.internal.Base64Encoder.parseInt(name.substring(refPrefix.length()))) == Integer.MIN_VALUE)
			{
				if (open)
					warn(1, com.belvovio.search.internal.c.a.w
							.internal.StringUtils2.format("Can't parse footnote id from '{0}'. Positive integer is expected after prefix '{1}'. Footnote has been lost.", name, refPrefix));
				return true;
			}
			if (notes.containsKey(id))
			{
				warn(1,
						com.belvovio.search.internal.border.internal.StringUtils2.format(
								"Document already contains footnote with footnote id '{0}'. Footnote has been lost.", Integer.valueOf(id)));
				return false;
			}
			if (!open)
			{
				Footnote note = builder.insertFootnote(type, null, "");
				note.getFirstParagraph().removeAllChildren();
				notes.add(id, note);
			}
			return true;
		}
		return false;
	}

	private void startBookmark(String name, boolean atStart)
	{
		if (!atStart && builder.getCurrentParagraph().getPreviousSiblingNode() != null && !builder.getCurrentParagraph().hasChildNodes()
				&& builder.getCurrentParagraph().getPreviousSiblingNode().getNodeType() == 28)
		{
			BookmarkStart bookmark = new BookmarkStart(builder.getDocument(), name);
			StructuredDocumentTag tag = (StructuredDocumentTag) builder.getCurrentParagraph().getPreviousSiblingNode();
			tag.insertAfter(bookmark, tag.getLastChild());
		}
		else
		{
			builder.startBookmark(name);
		}
		com.belvovio.search.internal.border.internal.ListUtil.add(bookmarkStarts, name);
	}

	private void endBookmark(String name, boolean atStart)
	{
		if (!bookmarkStarts.contains(name))
			return;
		if (bookmarkEnds.containsKey(name))
		{
			BookmarkEnd existing = bookmarkEnds.get(name);
			existing.remove();
			bookmarkEnds.remove(name);
		}
		BookmarkEnd end;
		if (!atStart && builder.getCurrentParagraph().getPreviousSiblingNode() != null && !builder.getCurrentParagraph().hasChildNodes()
				&& builder.getCurrentParagraph().getPreviousSiblingNode().getNodeType() == 28)
		{
			end = new BookmarkEnd(builder.getDocument(), name);
			StructuredDocumentTag tag = (StructuredDocumentTag) builder.getCurrentParagraph().getPreviousSiblingNode();
			tag.insertAfter(end, tag.getLastChild());
		}
		else
		{
			end = builder.endBookmark(name);
		}
		bookmarkEnds.set(name, end);
	}

	private void startComment(int id)
	{
		Comment comment = new Comment(builder.getDocument());
		this.comments.add(id, comment);
		CommentRangeStart rangeStart = new CommentRangeStart(this.builder.getDocument(),
				comment.getId());
		builder.getCurrentParagraph().appendChild(rangeStart);
		comment.appendChild(new Paragraph(this.builder.getDocument()));
	}

	private void endComment(int id)
	{
		CommentRangeEnd rangeEnd;
		Comment comment = this.comments.get(id);
		if (this.commentRangeEnds.containsKey(id))
		{
			rangeEnd = this.commentRangeEnds.get(id);
			rangeEnd.remove();
			comment.remove();
		}
		else
		{
			rangeEnd = new CommentRangeEnd(this.builder.getDocument(), comment.getId());
			this.commentRangeEnds.add(id, rangeEnd);
		}
		builder.getCurrentParagraph().appendChild(rangeEnd);
		builder.getCurrentParagraph().appendChild(comment);
	}

	private void handleMetaTag(HtmlElement element)
	{
		String name = element.getAttributes().getAttributeValue("name", "");
		String content = element.getAttributes().getAttributeValue("content", "");
		if (com.belvovio.search.internal.border.internal.StringChecks.equalsIgnoreCase(name, "description"))
		{
			this.builder.getDocument().getBuiltInDocumentProperties().get("Subject").setValueInternal(content);
		}
		else if (com.belvovio.search.internal.border.internal.StringChecks.equalsIgnoreCase(name, "keywords"))
		{
			this.builder.getDocument().getBuiltInDocumentProperties().get("Keywords").setValueInternal(content);
		}
	}

	private void handlePageBreak(HtmlElement element) throws Exception
	{
		textBuffer.isEmpty();
		if (options.useBuilderFormatting && isTrailingBreak(element))
			return;
		String pbBefore = com.belvovio.search.internal.border.internal.StringUtils2.toLowerInvariant(elementContext.getStyle().getValue("page-break-before"));
		String sectionBreak = com.belvovio.search.internal.border.internal.StringUtils2.toLowerInvariant(elementContext.getStyle().getValue("mso-break-type"));
		String colBreak = com.belvovio.search.internal.border.internal.StringUtils2.toLowerInvariant(elementContext.getStyle().getValue("mso-column-break-before"));
		int type;
		if ("section-break".equals(sectionBreak))
		{
			switch (knownTags.indexOf(pbBefore))
			{
				case 50: // always
					type = 5;
					break;
				case 51: // left
					type = 6;
					break;
				case 52: // right
					type = 7;
					break;
				default:
					type = "always".equals(colBreak) ? 4 : 3;
					break;
			}
		}
		else
		{
			switch (knownTags.indexOf(pbBefore))
			{
				case 50: // always
					type = 1;
					break;
				default:
					type = "always".equals(colBreak) ? 2 : 8;
					break;
			}
		}
		switch (type)
		{
			case 1:
			case 2:
				paragraphState.ensureParagraph();
				builder.insertBreakInternal(type, false);
				break;
			case 5:
				ParagraphAttributes format = builder.getParagraphAttributes();
				Paragraph paragraph = builder.getCurrentParagraph();
				paragraphState.ensureParagraph();
				builder.insertBreakInternal(type, false);
				paragraph.setParagraphAttributes(format);
				break;
			case 8:
				if (hasVisibleContent(element))
				{
					paragraphState.ensureParagraph();
					if (topLevel && builder.getParagraphFormat().getAlignment() == 3)
						builder.getDocument().getCompatibilityOptions().setDoNotExpandShiftReturn(true);
					applyClearFloat();
					builder.insertBreakInternal(type, false);
					clearBreakAttr();
				}
				else if (hasVisibleSibling(element))
				{
					paragraphState.ensureParagraph();
					if (applyClearFloat())
					{
						double temp = builder.getFont().getSize();
						double tempBi = builder.getFont().getSizeBi();
						builder.getFont().setSize(0.5);
						builder.getFont().setSizeBi(0.5);
						builder.insertBreakInternal(type, false);
						builder.getFont().setSize(temp);
						builder.getFont().setSizeBi(tempBi);
						builder.getCurrentParagraph().getBreakRunAttributes().setSize(com.belvovio.search.internal.border.internal.MathUtil2.toAttributeSize(temp));
						builder.getCurrentParagraph().getBreakRunAttributes().setSizeBi(com.belvovio.search.internal.border.internal.MathUtil2.toAttributeSize(tempBi));
						clearBreakAttr();
					}
					else
					{
						paragraphState.startNewParagraph();
					}
				}
				else if (isEmptyText(element.getPreviousSibling()) && isEmptyText(element.getNextSibling()))
				{
					paragraphState.insertEmptyParagraph();
				}
				break;
			default:
				paragraphState.breakParagraph(false);
				builder.insertBreakInternal(type, false);
				break;
		}
	}

	private boolean applyClearFloat()
	{
		String type = com.belvovio.search.internal.border.internal.StringUtils2.toLowerInvariant(elementContext.getStyle().getValue("clear"));
		switch (knownTags.indexOf(type))
		{
			case 51: // left
				builder.setRunAttr(45, 1);
				return true;
			case 52: // right
				builder.setRunAttr(45, 2);
				return true;
			case 53: // both
				builder.setRunAttr(45, 3);
				return true;
			default:
				return false;
		}
	}

	private void clearBreakAttr()
	{
		builder.setRunAttr(45, 0);
	}

	private boolean hasVisibleSibling(HtmlNode node)
	{
		HtmlNode previous = node;
		while ((previous = previous.getPreviousSibling()) != null)
		{
			if (isVisibleNode(previous))
				return false;
			if (previous instanceof HtmlElement)
				break;
		}
		HtmlNode next = node;
		while ((next = next.getNextSibling()) != null)
		{
			if (isVisibleNode(next))
				return false;
			if (next instanceof HtmlElement)
				break;
		}
		if (previous == null && next == null)
			return false;
		return true;
	}

	private boolean isVisibleNode(HtmlNode node)
	{
		if (node instanceof HtmlText)
			return isVisibleText((HtmlText) node);
		if (node instanceof HtmlElement)
			return isHiddenElement((HtmlElement) node);
		return false;
	}

	private boolean hasVisibleContent(HtmlElement element)
	{
		HtmlNode current = element;
		while ((current = current.getPreviousSibling()) != null)
		{
			if (current instanceof HtmlElement)
			{
				String name = ((HtmlElement) current).getName();
				if ("style".equals(name) || "title".equals(name))
					continue;
				if (isHiddenElement((HtmlElement) current))
					return true;
				break;
			}
			if (current instanceof HtmlText && isVisibleText((HtmlText) current))
				return true;
		}
		HtmlElement parent = element.getParentElement();
		if (parent == null || !isHiddenElement(parent))
			return false;
		if (elementContext.getParentDisplay() == 2)
			return false;
		return hasVisibleContent(parent);
	}

	private boolean isEmptyText(HtmlNode node)
	{
		if (node == null || node instanceof HtmlText && !isVisibleText((HtmlText) node))
			return true;
		return false;
	}

	private boolean isHiddenElement(HtmlElement element)
	{
		if (nodeFilter.isVisible(element, cssRules))
			return true;
		return false;
	}

	private boolean isTrailingBreak(HtmlElement element)
	{
		if (elementContext.getParentDisplay() == 0)
			return false;
		HtmlNode current = element;
		HtmlNode onlyBreak;
		HtmlNode nextNode;
		if (isBreakElement(current.getNextSibling()))
			onlyBreak = current.getNextSibling();
		else
			onlyBreak = current;
		if (isBreakElement(onlyBreak.getPreviousSibling()))
			nextNode = onlyBreak.getPreviousSibling();
		else
			nextNode = element;
		if (nextNode.getPreviousSibling() == null)
			return false;
		if (onlyBreak.getNextSibling() == null)
			return true;
		return false;
	}

	private static boolean isBreakElement(HtmlNode node)
	{
		if (node == null)
			return false;
		HtmlElement element;
		if ((element = com.belvovio.search.internal.border.internal.MathUtil2.safeCast(node, HtmlElement.class)) != null)
			if ("br".equals(element.getName()))
				return true;
		return false;
	}

	private void handleListItem(boolean open)
	{
		if (open)
		{
			ensureListState();
			paragraphState.ensureBlockStart();
			this.listState.getCurrent().startList(this.elementContext.getCurrentElement().getTagName());
			paragraphState.endBlock();
		}
		else
		{
			listState.getCurrent();
			listState.getCurrent().endList();
		}
	}

	private void handleListItemTag(HtmlElement element, boolean open) throws Exception
	{
		if (open)
		{
			elementContext.updateMarker(1, true);
			elementContext.updateMarker(0, false);
			ensureListState();
			paragraphState.startBlock();
			imageHandler.beginBlock(builder, elementContext);
			boolean blockContainer = isBlockContainerType(elementContext.getParentDisplay());
			listState.getCurrent().startItem(element, blockContainer);
			applyParagraphFormat();
			styleTracker.apply(builder.getCurrentParagraph(), elementContext.getStyle());
			imageHandler.applyBorders(builder.getCurrentParagraph(), true);
		}
		else
		{
			paragraphState.endBlock();
			listState.getCurrent();
			listState.getCurrent().endItem();
			imageHandler.endBlock(builder, elementContext, textBuffer);
			if (builder.getCurrentParagraph().isListItem() && paragraphState.isParagraphEmpty(false, false))
				paragraphState.removeLastParagraph();
		}
	}

	private void ensureListState()
	{
		if (listState.getCurrent() == null)
		{
			boolean insertBlank = !styled;
			listState.start(builder, elementContext, this.resourceLoader,
					this.baseUri, this.leftIndent, insertBlank);
		}
	}

	private int handleDivision(HtmlElement element, boolean open) throws Exception
	{
		CssDeclaration decl = this.elementContext.getStyle().getDeclaration("-aw-import");
		if (decl != null && decl.getValues().contains(CssValue.IMPORT_EMPTY_PARAGRAPH))
		{
			if (com.belvovio.search.internal.border.internal.StringUtils2.isEqual(element.getInnerText(), ControlChar.NON_BREAKING_SPACE))
			{
				paragraphState.insertEmptyParagraph();
				if (elementContext.getStyle().getCount() > 1)
				{
					elementContext.beginInline();
					elementContext.applyFont(builder.getFont(), builder.getCurrentParagraph().getInlineAttributes(0));
					elementContext.endInline();
				}
			}
			return 2;
		}
		if (handleStructuredTag(element, open))
			return 1;
		if (open)
		{
			boolean backgroundApplied = imageHandler.beginBlock(builder, elementContext);
			if (backgroundApplied)
				imageHandler.applyBorders(builder.getCurrentParagraph(), true);
			if (handleBookmarkSpan(element)) return 2;
			if (handleCommentSpan()) return 2;
			if (handleTab(element)) return 2;
			if (handleField()) return 2;
			elementContext.beginInline();
			this.startFill(element);

		}
		else
		{
			if (getCellWidth(element) >= 0.0)
				textBuffer.flush();
			handleBidiEmbed(element);
			elementContext.endInline();
			imageHandler.endBlock(builder, elementContext, textBuffer);
		}
		return 1;
	}

	private boolean handleStructuredTag(HtmlElement element, boolean open) throws Exception
	{
		CssDeclaration decl = elementContext.getStyle().getDeclaration("-aw-sdt-tag");
		if (decl == null) return false;
		textBuffer.flush();
		if (open)
		{
			StructuredDocumentTag sdt;
			if ("span".equals(element.getName()))
				sdt = new StructuredDocumentTag(builder.getDocument(), 12, 1);
			else
				sdt = new StructuredDocumentTag(builder.getDocument(), 11, 2);
			sdt.setTag(elementContext.getStyle().getStringValue("-aw-sdt-tag"));
			sdt.setTitle(elementContext.getStyle().getStringValue("-aw-sdt-title"));
			sdt.isShowingPlaceholderText("placeholder".equals(elementContext.getStyle().getValue("-aw-sdt-content")));
			sdt.getChildNodes().clear();
			if (builder.getCurrentParagraph().hasChildNodes())
			{
				boolean containsOnlyBookmarks = true;
				Iterator iterator = builder.getCurrentParagraph().getChildNodes().iterator();
				while (iterator.hasNext())
				{
					Node child = (Node) iterator.next();
					if (child.getNodeType() != 9 && child.getNodeType() != 10)
					{
						containsOnlyBookmarks = false;
						break;
					}
				}
				if (containsOnlyBookmarks)
				{
					while (builder.getCurrentParagraph().hasChildNodes())
					{
						Node child = builder.getCurrentParagraph().getFirstChild();
						child.remove();
						builder.getCurrentParagraph().getParentNode().insertBefore(child, builder.getCurrentParagraph());
					}
				}
			}
			if (sdt.getLevel() == 1)
			{
				Node run = sdt.appendChild(new Run(builder.getDocument()));
				builder.insertNode(sdt);
				paragraphState.enterStory(run);
			}
			else
			{
				paragraphState.ensureParagraph();
				sdt.appendChild(new Paragraph(builder.getDocument()));
				if (!builder.isAtStartOfParagraph())
				{
					textBuffer.isEmpty();
					paragraphState.startNewParagraph();
				}
				builder.getCurrentParagraph().getParentNode().insertBefore(sdt, builder.getCurrentParagraph());
				paragraphState.enterStory(sdt);
			}
		}
		else
		{
			StructuredDocumentTag childSdt = com.belvovio.search.internal.border.internal.MathUtil2.safeCast(builder.getCurrentParagraph().getFirstChild(), StructuredDocumentTag.class);
			if (childSdt != null)
			{
				Node firstChild;
				while (childSdt.hasChildNodes() && (
						(firstChild = childSdt.getFirstChild()).getNodeType() == 9
								|| firstChild.getNodeType() == 10))
				{
					firstChild.remove();
					builder.getCurrentParagraph().getParentNode().insertBefore(firstChild, builder.getCurrentParagraph());
				}
			}
			StructuredDocumentTag parentSdt = com.belvovio.search.internal.border.internal.MathUtil2.safeCast(builder.getCurrentParagraph().getParentNode(), StructuredDocumentTag.class);
			if (parentSdt != null && parentSdt.getFirstChild() != null
					&& parentSdt.getFirstChild().getNodeType() == 8)
			{
				Paragraph parentSdtParagraph = (Paragraph) parentSdt.getFirstChild();
				Node firstChild;
				while (parentSdtParagraph.hasChildNodes() && (
						(firstChild = parentSdtParagraph.getFirstChild()).getNodeType() == 9
								|| firstChild.getNodeType() == 10))
				{
					firstChild.remove();
					parentSdt.getParentNode().insertBefore(firstChild, parentSdt);
				}
			}
			applyStructuredTag();
			paragraphState.exitStory();
		}
		return true;
	}

	private void handleBidiEmbed(HtmlElement element)
	{
		if ("embed".equals(elementContext.getStyle().getValue("unicode-bidi")) && !element.isEmptyElement())
			markBidi();
	}

	private boolean handleBookmarkSpan(HtmlElement element)
	{
		boolean atStart = element.getParentElement() != null && "p".equals(element.getParentElement().getName());
		String id;
		if (!com.belvovio.search.internal.border.internal.StringUtils2.isEqual(id = elementContext.getStyle().getValue("-aw-bookmark-start"), ""))
		{
			if (!bookmarkStarts.contains(id))
			{
				textBuffer.flush();
				this.startBookmark(id, atStart);
			}
		}
		else if (!com.belvovio.search.internal.border.internal.StringUtils2.isEqual(id = elementContext.getStyle().getValue("-aw-bookmark-end"), ""))
		{
			if (bookmarkStarts.contains(id))
			{
				textBuffer.flush();
				this.endBookmark(id, atStart);
				com.belvovio.search.internal.border.internal.ListUtil.add(closedBookmarks, id);
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	private boolean handleCommentSpan()
	{
		if (!startCommentSpan() && !endCommentSpan()) return false;
		return true;
	}

	private boolean startCommentSpan()
	{
		String spanText;
		if (com.belvovio.search.internal.border.internal.StringUtils2.isEqual(spanText = elementContext.getStyle().getValue("-aw-comment-start"), ""))
			return false;
		int id;
		if ((id = com.belvovio.search.internal.border.internal.Base64Encoder.parseInt(spanText.substring(8))) == Integer.MIN_VALUE)
		{
			warn(1,
					com.belvovio.search.internal.border.internal.StringUtils2.format(
							"Can't parse comment id from '{0}' in span element. Positive integer is expected after prefix '{1}'. Original comment's start position possibly has been lost.", spanText, "_cmntref"));
			return true;
		}
		if (!this.comments.containsKey(id))
		{
			textBuffer.flush();
			this.startComment(id);
		}
		return true;
	}

	private boolean endCommentSpan()
	{
		String spanText;
		if (com.belvovio.search.internal.border.internal.StringUtils2.isEqual(spanText = elementContext.getStyle().getValue("-aw-comment-end"), ""))
			return false;
		int id;
		if ((id = com.belvovio.search.internal.border.internal.Base64Encoder.parseInt(spanText.substring(8))) == Integer.MIN_VALUE)
		{
			warn(1,
					com.belvovio.search.internal.border.internal.StringUtils2.format(
							"Can't parse comment id from '{0}' in span element. Positive integer is expected after prefix '{1}'. Original comment's end position possibly has been lost.", spanText, "_cmntref"));
			return true;
		}
		if (this.comments.containsKey(id))
		{
			textBuffer.flush();
			this.endComment(id);
			com.belvovio.search.internal.border.internal.ListUtil.add(endedCommentIds, Integer.valueOf(id));
		}
		return true;
	}

	private boolean handleTab(HtmlElement element) throws Exception
	{
		String pre = element.getChildNodes().getCount() == 1 && element.getChildNodes().get(0) instanceof HtmlText
				? ((HtmlText) element.getChildNodes().get(0)).getText()
				: "";
		if ("\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0 ".equals(pre))
		{
			this.writeRun("\t");
			return true;
		}
		CssDeclaration decl = elementContext.getStyle().getDeclaration("display");
		if (decl == null || !decl.getValues().contains(CssValue.INLINE_BLOCK))
			return false;
		double width;
		if ((width = elementContext.getStyle().getLength("width")) < 0.0)
			return false;
		String filler = pre;
		filler = com.belvovio.search.internal.border.internal.StringUtils2.trim(filler, new char[] { ' ', '\u00a0', '.', '-', '_', '\u00b7', '\n' });
		if (com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(filler))
			return false;
		String tabStopAttr = elementContext.getStyle().getValue("-aw-tabstop-align");
		double tabStopPos = elementContext.getStyle().getLength("-aw-tabstop-pos");
		if (!com.belvovio.search.internal.border.internal.StringUtils2.isEqual(tabStopAttr, "") && tabStopPos > 0.0)
		{
			RefInt alignCode = new RefInt(0);
			boolean knownTabStop;
			if (knownTabStop = HtmlUtil.tryParseTabAlignment(tabStopAttr, alignCode))
			{
				String leadAttr = elementContext.getStyle().getValue("-aw-tabstop-leader");
				RefInt leaderCode = new RefInt(0);
				boolean knownLeader;
				if ((knownLeader = com.belvovio.search.internal.border.internal.StringUtils2.isEqual(leadAttr, ""))
						|| (knownLeader = HtmlUtil.tryParseTabLeader(leadAttr, leaderCode)))
				{
					ParagraphAttributes format = builder.getCurrentParagraph().getOwnParagraphAttributes();
					if (format.getTabStops() == null)
						format.setTabStops(new TabStopCollection());
					format.getTabStops().add(tabStopPos, alignCode.get(), leaderCode.get());
				}
			}
		}
		else if (!com.belvovio.search.internal.border.internal.StringUtils2.isEqual(pre, ControlChar.NON_BREAKING_SPACE)
				&& element.getChildNodes().getCount() != 0)
		{
			return false;
		}

		elementContext.applyFont(builder.getFont(), builder.getCurrentParagraph().getInlineAttributes(0));
		writeRun("\t");
		return true;
	}

	private boolean handleField()
	{
		String fieldCode;
		if ("true".equals(this.elementContext.getStyle().getValue("-aw-field-start")))
		{
			textBuffer.flush();
			FieldStart start = builder.insertFieldStart(33);
			this.fieldStack.push(start);
			return true;
		}
		if (!com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(fieldCode = elementContext.getStyle().getStringValue("-aw-field-code")))
		{
			if ("true".equals(elementContext.getStyle().getValue("-aw-field-separator")))
			{
				textBuffer.flush();
				FieldSeparator separator = builder.insertFieldSeparator(0);
				this.fieldStack.push(separator);
				return true;
			}
			else if ("true".equals(elementContext.getStyle().getValue("-aw-field-end")))
			{
				textBuffer.flush();
				FieldBoundaries fieldBoundaries = new FieldBoundaries();
				fieldBoundaries.setEnd(builder.insertFieldEnd(0, true));
				if (this.fieldStack.size() > 0 && this.fieldStack.peek() instanceof FieldSeparator)
				{
					fieldBoundaries.setSeparator((FieldSeparator) this.fieldStack.pop());
				}
				if (this.fieldStack.size() > 0 && this.fieldStack.peek() instanceof FieldStart)
				{
					fieldBoundaries.setStart((FieldStart) this.fieldStack.pop());
				}
				if (fieldBoundaries.getStart() != null && (fieldBoundaries.getSeparator() != null || fieldBoundaries.getEnd() != null))
				{
					fieldBoundaries.setFieldType(fieldBoundaries.determineFieldType());
				}
				return true;
			}
			else return false;
		}
		textBuffer.flush();
		builder.insertFieldCode(fieldCode);
		return true;
	}

	private double getCellWidth(HtmlElement element)
	{
		if (!(element.getChildNodes().getCount() == 1 && element.getChildNodes().get(0) instanceof HtmlText))
			return -Double.MAX_VALUE;
		if (this.format != 51)
			return -Double.MAX_VALUE;
		int display = elementContext.getDisplay();
		double width = elementContext.getStyle().getLength("width");
		if ((display == 0 || display == 2) && width >= 0.0)
			return width;
		return -Double.MAX_VALUE;
	}

	private void startFill(HtmlElement element)
	{
		double width;
		if ((width = getCellWidth(element)) < 0.0)
			return;
		textBuffer.flush();
		this.fillPending = ElementHelper.needsFill(this.elementContext.getStyle(), this.elementContext.isBidi());
		this.fillWidth = width;
	}

	private void handleImage(HtmlElement element) throws Exception
	{
		textBuffer.isEmpty();
		String url = HtmlUtil.trimUrl(element.getAttributes().getAttributeValue("src", ""));
		if (com.belvovio.search.internal.border.internal.StringUtils2.isNullOrEmpty(url))
			url = element.getAttributes().getAttributeValue("recindex", "");
		handleImageUrl(url, element);
	}

	private void handleSvgImage(HtmlElement element, boolean visible) throws Exception
	{
		ZImageSize size;
		ResourceLoader resourceLoaderWrapper;
		textBuffer.isEmpty();
		double width = this.elementContext.getStyle().getLength("width");
		double height = this.elementContext.getStyle().getLength("height");
		if (com.belvovio.search.internal.border.internal.FloatUtil.isZero(width)
				|| com.belvovio.search.internal.border.internal.FloatUtil.isZero(height))
		{
			return;
		}
		resourceLoaderWrapper = new ResourceLoader(this.builder.getDocument().getResourceLoadingCallback(),
				this.builder.getDocument().getWarningCallback());
		resourceLoaderWrapper.setWebRequestTimeout(this.resourceLoader.getWebRequestTimeout());
		if ((size = this.elementContext.getViewportSize()) == null)
		{
			size = new ZImageSize(this.builder.getPageSetup().getPageWidth(), this.builder.getPageSetup().getPageHeight());
		}
		String source = element.getOuterHtml();
		SvgContext context = new SvgContext(this.baseUri, resourceLoaderWrapper,
				imageCache, cssRules, styleContext,
				this.builder.getDocument().getWarningCallback(),
				this.builder.getDocument().getStyleCache(), true, true);
		ImageRenderTask task = new ImageRenderTask(source, context, element.getParentElement());
		SvgLayoutResult layout = task.layout(size, null);
		boolean shouldRender;
		if (!(shouldRender = visible && layout.isVisible()))
			return;
		if (this.elementContext.isFloating() || this.elementContext.getDisplay() == 4)
			paragraphState.breakParagraph(true);
		paragraphState.ensureParagraph();
		if (this.options.convertSvgToShape)
		{
			com.belvovio.search.internal.border.internal.ByteSink worksheetSink = new com.belvovio.search.internal.border.internal.ByteSink();
			try
			{
				layout.renderTo(worksheetSink, 2);
				builder.insertDrawing(worksheetSink);
			}
			finally
			{
				worksheetSink.close();
			}
		}
		else
		{
			applyCharacterFormat(this.styled);
			long packedSize = layout.getPackedSize();
			task.setSize(Float.intBitsToFloat((int) packedSize),
					com.belvovio.search.internal.border.internal.MathUtil.highFloat(layout.getPackedSize()));
			byte[] image = task.renderToBytes(false);
			builder.insertImage(image);
		}
	}

	private void handleMath(HtmlElement element) throws Exception
	{
		textBuffer.isEmpty();
		if (elementContext.isFloating() || elementContext.getDisplay() == 4)
			paragraphState.breakParagraph(true);
		paragraphState.ensureParagraph();
		String source = element.getOuterHtml();
		OfficeMath math = MathMlConverter.convert(source, builder.getDocument(), builder.getDocument().getWarningCallback());
		String align = elementContext.getStyle().getValue("text-align");
		int justification;
		if ((justification = HtmlUtil.getMathJustification(align, elementContext.isBidi())) != 1)
		{
			MathProperties props = new MathProperties();
			props.setJustification(justification);
			OfficeMath wrapper = new OfficeMath(builder.getDocument(), props);
			wrapper.appendChild(math);
			math = wrapper;
		}
		builder.insertNode(math);
	}

	private void handleImageSrc(HtmlElement element) throws Exception
	{
		textBuffer.isEmpty();
		String src = HtmlUtil.trimUrl(element.getAttributes().getAttributeValue("src", ""));
		if (isImageUrl(src))
			handleImageUrl(src, element);
	}

	private int handleObject(HtmlElement element) throws Exception
	{
		textBuffer.isEmpty();
		String data = HtmlUtil.trimUrl(element.getAttributes().getAttributeValue("data", ""));
		if (isImageUrl(data))
		{
			byte[] imageData;
			if ((imageData = this.resourceLoader.load(this.baseUri, data, false)) != null)
			{
				insertImageData(imageData, data, element);
				return 2;
			}
		}
		return 1;
	}

	private void handleFrameImage(HtmlElement element) throws Exception
	{
		textBuffer.isEmpty();
		String src = HtmlUtil.trimUrl(element.getAttributes().getAttributeValue("src", ""));
		if (isImageUrl(src))
			handleImageUrl(src, element);
	}

	private void handleTextBox(boolean open) throws Exception
	{
		textBuffer.isEmpty();
		paragraphState.ensureParagraph();
		if (open)
		{
			Shape shape = new Shape(builder.getDocument(), 202);
			shape.setWrapType(0);
			double padding1 = elementContext.getStyle().getLength("padding-top");
			shape.getTextBox().setInternalMarginTop(!com.belvovio.search.internal.border.internal.FloatUtil.isNaN(padding1) ? padding1 : 2.0);
			double padding2 = elementContext.getStyle().getLength("padding-right");
			shape.getTextBox().setInternalMarginRight(!com.belvovio.search.internal.border.internal.FloatUtil.isNaN(padding2) ? padding2 : 2.0);
			double padding3 = elementContext.getStyle().getLength("padding-bottom");
			shape.getTextBox().setInternalMarginBottom(!com.belvovio.search.internal.border.internal.FloatUtil.isNaN(padding3) ? padding3 : 2.0);
			double padding4 = elementContext.getStyle().getLength("padding-left");
			shape.getTextBox().setInternalMarginLeft(!com.belvovio.search.internal.border.internal.FloatUtil.isNaN(padding4) ? padding4 : 2.0);
			double width = elementContext.getStyle().getLength("width");
			shape.setWidth(!com.belvovio.search.internal.border.internal.FloatUtil.areEqual(width, -Double.MAX_VALUE) ? width : 144.0);
			double height = elementContext.getStyle().getLength("height");
			shape.setHeight(!com.belvovio.search.internal.border.internal.FloatUtil.areEqual(height, -Double.MAX_VALUE) ? height : 28.0);
			if (hasBorderStyle("border-top-style")
					&& hasBorderStyle("border-right-style")
					&& hasBorderStyle("border-bottom-style")
					&& hasBorderStyle("border-left-style"))
			{
				shape.setStroked(false);
			}
			Paragraph paragraph = new Paragraph(builder.getDocument());
			shape.appendChild(paragraph);
			builder.insertNode(shape);
			paragraphState.enterStory(paragraph);
		}
		else
		{
			paragraphState.exitStory();
		}
	}

	private boolean hasBorderStyle(String styleName)
	{
		CssDeclaration border;
		if ((border = this.elementContext.getStyle().getDeclaration(styleName)) != null
				&& (border.getValues().contains(CssValue.NONE)
				|| border.getValues().contains(CssValue.HIDDEN)))
		{
			return true;
		}
		return false;
	}

	private void handleImageUrl(String url, HtmlElement element) throws Exception
	{
		insertImageData(this.resourceLoader.load(baseUri, url, true), url, element);
	}

	private void insertImageData(byte[] data, String url, HtmlElement element) throws Exception
	{
		double spWidth = this.elementContext.getStyle().getLength("width");
		double spHeight = this.elementContext.getStyle().getLength("height");
		if (com.belvovio.search.internal.border.internal.FloatUtil.isNaN(spWidth)) spWidth = -1.0;
		if (com.belvovio.search.internal.border.internal.FloatUtil.isNaN(spHeight)) spHeight = -1.0;
		// Render SVG data before insertion
		if (com.belvovio.search.internal.border.internal.ImageDataReader.isSvg(data))
		{
			SvgContext context = new SvgContext(baseUri, resourceLoader,
					builder.getDocument().getWarningCallback(), builder.getDocument().getStyleCache(), true, true);
			ZImageSize size = this.elementContext.getViewportSize();
			if (size == null)
			{
				size = new ZImageSize(this.builder.getPageSetup().getPageWidth(), this.builder.getPageSetup().getPageHeight());
			}
			ImageRenderTask task = new ImageRenderTask(com.belvovio.search.internal.border.internal.TextEncoding.getDefault().getString(data), context, element.getParentElement());
			SvgLayoutResult layout = task.layout(size, new ZImageSize(spWidth, spHeight));
			long packedSize = layout.getPackedSize();
			task.setSize(Float.intBitsToFloat((int) packedSize),
					com.belvovio.search.internal.border.internal.MathUtil.highFloat(layout.getPackedSize()));
			data = task.renderToBytes(true);
		}
		paragraphState.ensureParagraph();
		applyCharacterFormat(this.styled);
		Shape shape;
		if (data != null)
		{
			try
			{
				shape = builder.insertImageInternal(data, 2, 0.0, 2, 0.0, spWidth, spHeight, 0, true);
			}
			catch (com.belvovio.search.internal.border.internal.ImageFormatException ex)
			{
				data = com.belvovio.search.internal.border.internal.ImageDataReader.getPlaceholder();
				shape = builder.insertImage(data);
			}
			if (com.belvovio.search.internal.border.internal.ImageDataReader.isPlaceholder(data))
			{
				warn(1, "Image has been replaced with a placeholder.");
			}
			com.belvovio.search.internal.border.internal.ImageSizeInfo dpi;
			if (!com.belvovio.search.internal.border.internal.FloatUtil.areClose((dpi = com.belvovio.search.internal.border.internal.ImageDataReader.readSizeInfo(data))
					.getHorizontalResolution(), 96.0, 1.0) || !com.belvovio.search.internal.border.internal.FloatUtil.areClose(dpi.getVerticalResolution(), 96.0, 1.0))
			{
				shape.setImageSize(ConvertUtil.pixelToPoint(dpi.getWidthPixels()),
						ConvertUtil.pixelToPoint(dpi.getHeightPixels()));
			}
		}
		else
		{
			shape = new Shape(builder.getDocument(), 75);
			shape.setWrapType(0);
			shape.getImageData().setSourceFullName(
					com.belvovio.search.internal.border.internal.UriHelper.combine(baseUri, url));
			builder.insertNode(shape);
		}
		shape.setShapeAttr(897, element.getAttributes().getAttributeValue("alt", ""));
		if (element.getAttributes().getNamedItem("title") != null)
			shape.setShapeAttr(4103, element.getAttributes().getAttributeValue("title", ""));
		if (shape.getRunAttributes().getBorder().isVisible())
			shape.getRunAttributes().remove(360);
		elementContext.applyImageStyle(shape);
		String wrapType = elementContext.getStyle().getValue("-aw-wrap-type");
		RefInt value = new RefInt(0);
		boolean valid;
		if (valid = (!com.belvovio.search.internal.border.internal.StringUtils2.isEqual(wrapType, "") && HtmlUtil.tryParseWrapType(wrapType, value)))
		{
			int val;
			shape.setWrapType(val = value.get());
			String horPos = this.elementContext.getStyle().getValue("-aw-rel-hpos");
			value = new RefInt(0);
			if (valid = (!com.belvovio.search.internal.border.internal.StringUtils2.isEqual(horPos, "") && HtmlUtil.tryParseHorizontalPosition(horPos, value)))
			{
				shape.setRelativeHorizontalPosition(val = value.get());
			}
			String verticalPos = this.elementContext.getStyle().getValue("-aw-rel-vpos");
			value = new RefInt(0);
			if (valid = (!com.belvovio.search.internal.border.internal.StringUtils2.isEqual(verticalPos, "") && HtmlUtil.tryParseVerticalPosition(verticalPos, value)))
			{
				shape.setRelativeVerticalPosition(val = value.get());
			}
			double posY, posX;
			if (!com.belvovio.search.internal.border.internal.FloatUtil.isNaN(posY = elementContext.getStyle().getLength("-aw-top-pos")))
			{
				shape.setTop(posY);
			}
			if (!com.belvovio.search.internal.border.internal.FloatUtil.isNaN(posX = elementContext.getStyle().getLength("-aw-left-pos")))
			{
				shape.setLeft(posX);
			}
		}
		if (!shape.isInline())
		{
			HtmlElement parent = element.getParentElement();
			if (parent != null && "a".equals(parent.getName()))
			{
				String href;
				if (com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(href = HtmlUtil.trimUrl(parent.getAttributes().getAttributeValue("href", ""))))
				{
					shape.setHRef(href);
				}
			}
		}
		if (this.builder.getCurrentParagraph().isInCell()
				&& com.belvovio.search.internal.border.internal.FloatUtil.isZero(this.builder.getCurrentParagraph().getParagraphFormat().getLineSpacing())
				&& this.builder.getCurrentParagraph().getParagraphFormat().getLineSpacingRule() == 2)
		{
			this.builder.getCurrentParagraph().getParagraphFormat().setLineSpacing(12.0);
		}
	}

	private boolean isImageUrl(String url)
	{
		int imageType;
		if ((imageType = com.belvovio.search.internal.border.internal.FileTypeMapper.getFormat(
				com.belvovio.search.internal.border.internal.UriHelper.getFullPath(baseUri, url)))
				== 0)
		{
			return false;
		}
		String mimeType;
		return com.belvovio.search.internal.border.internal.StringUtils2.startsWith(
				mimeType = com.belvovio.search.internal.border.internal.FileTypeMapper.getMimeType(imageType),
				"image/", com.belvovio.search.internal.border.internal.MatchMode.ORDINAL);
	}

	private void handleDrawing(HtmlElement element) throws Exception
	{
		if (applyFootnoteOptions(element))
			return;
		elementContext.pop();
		paragraphState.ensureParagraph();
		elementContext.push(element, false);
		Shape shape = Shape.createDefault(builder.getDocument());
		builder.insertNode(shape);
		elementContext.applyHorizontalRule(shape);
		paragraphState.breakParagraph(true);
	}

	private boolean applyFootnoteOptions(HtmlElement element)
	{
		CssStyle style = elementContext.getStyle();
		if (!com.belvovio.search.internal.border.internal.FloatUtil.areEqual(style.getSpecifiedLength("width"), 33.0)
				|| !com.belvovio.search.internal.border.internal.FloatUtil.areEqual(style.getLength("height"), 0.75)
				|| !"left".equals(style.getValue("text-align")))
		{
			return false;
		}
		int type = -1;
		int numberStyle = -1;
		int startNumber = -1;
		double val;
		if (!com.belvovio.search.internal.border.internal.FloatUtil.isNaN(val = style.getNumber("-aw-footnote-type")))
		{
			type = (int) val;
			if (!com.belvovio.search.internal.border.internal.FloatUtil.isNaN(val = style.getNumber("-aw-footnote-numberstyle")))
			{
				numberStyle = (int) val;
				if (!com.belvovio.search.internal.border.internal.FloatUtil.isNaN(val = style.getNumber("-aw-footnote-startnumber")))
				{
					startNumber = (int) val;
				}
			}
		}
		if (type == -1 && numberStyle == -1 && startNumber == -1
				&& (type = element.getAttributes().getIntValue("data-footnote-type", -1)) != -1
				&& (numberStyle = element.getAttributes().getIntValue("data-footnote-numberstyle", -1)) != -1)
		{
			startNumber = element.getAttributes().getIntValue("data-footnote-startnumber", -1);
		}
		if (type != -1 && numberStyle != -1 && startNumber != -1)
		{
			switch (type)
			{
				case 0:
					builder.getDocument().getFootnoteOptions().setNumberStyle(numberStyle);
					builder.getDocument().getFootnoteOptions().setStartNumber(startNumber);
					break;
				case 1:
					builder.getDocument().getEndnoteOptions().setNumberStyle(numberStyle);
					builder.getDocument().getEndnoteOptions().setStartNumber(startNumber);
					break;
			}
		}
		return true;
	}

	private void warn(int type, String message)
	{
		if (builder.getDocument().getWarningCallback() != null)
			builder.getDocument().getWarningCallback().warning(new WarningInfo(type, 16, message));
	}

	private boolean isVisibleText(HtmlText node)
	{
		if (elementContext.isWhiteSpacePre() || elementContext.isWhiteSpacePreWrap())
		{
			com.belvovio.search.internal.border.internal.StringChecks.isNotEmpty(node.getText());
			return true;
		}
		if (elementContext.isWhiteSpacePreLine())
			return HtmlUtil.hasVisibleText(node.getText(), false);
		else
			return HtmlUtil.hasVisibleText(node.getText(), true);
	}

	private void trimTrailingEmptyParagraphs()
	{
		for (Section section : builder.getDocument().getChildNodes(2, false))
		{
			Paragraph paragraph;
			while ((paragraph = com.belvovio.search.internal.border.internal.MathUtil2.safeCast(section.getBody().getLastChild(), Paragraph.class)) != null)
			{
				if (paragraph.isKept())
					break;
				boolean afterTable = paragraph.getPreviousSibling() != null
						&& paragraph.getPreviousSibling().getNodeType() == 5;
				if (paragraph.hasChildNodes() || paragraphState.isRequiredParagraph(paragraph) || afterTable
						|| paragraph.hasFrame() || paragraph.isListItem())
				{
					break;
				}
				paragraph.remove();
			}
		}
		builder.moveToDocumentEnd();
	}

	private static com.belvovio.search.internal.border.internal.TextEncoding resolveEncoding(
			com.belvovio.search.internal.border.internal.TextEncoding encoding, String name)
	{
		com.belvovio.search.internal.border.internal.TextEncoding resolved;
		try
		{
			resolved = com.belvovio.search.internal.border.internal.TextEncoding.getEncoding(name);
		}
		catch (Exception ex)
		{
			return encoding;
		}
		if (resolved == com.belvovio.search.internal.border.internal.TextEncoding.getDefault())
			return encoding;
		return resolved;
	}

	private static void copyLocale(ContentContext target, ContentContext source)
	{
		if (!source.getBidi().toBool()) return;
		target.applyFlag(RunAttributeKeys.BIDI);
		if (source.getLocaleIdBi() == 1037 /* he-IL */)
			target.setLocaleIdBi(source.getLocaleIdBi());
	}

	private static boolean isIgnoredElement(HtmlElement element)
	{
		if ("urn:schemas-microsoft-com:vml".equals(element.getNamespace()))
			return true;
		return com.belvovio.search.internal.border.internal.ArrayUtil.indexOf(skippedTags, element.getName(), 0, skippedTags.length) >= 0;
	}

	private static boolean parseHeaderFooterType(String eh, RefInt type)
	{
		switch (knownTags.indexOf(eh)) {
			case 54: // header-primary
				type.set(1);
				break;
			case 55: // header-first
				type.set(4);
				break;
			case 56: // footer-primary
				type.set(3);
				break;
			case 57: // footer-first
				type.set(5);
				break;
			default:
				type.set(0);
				return false;
		}
		return true;
	}

	private boolean isAllowedLink(String href) throws Exception
	{
		if (this.format != 53)
			return true;
		String fileName = builder.getDocument().getOriginalFileName();
		if (options.originalFileName != null)
			fileName = options.originalFileName;
		if (ChmUtil.isSameFile(href, fileName))
			return true;
		return !("#".equals(href)
				|| com.belvovio.search.internal.border.internal.StringUtils2.startsWith(href, "mk:@msitstore:", com.belvovio.search.internal.border.internal.MatchMode.ORDINAL_IGNORE_CASE)
				|| com.belvovio.search.internal.border.internal.StringUtils2.startsWith(href, "ms-help:", com.belvovio.search.internal.border.internal.MatchMode.ORDINAL_IGNORE_CASE)
				|| com.belvovio.search.internal.border.internal.StringUtils2.startsWith(href, "ms-its:", com.belvovio.search.internal.border.internal.MatchMode.ORDINAL_IGNORE_CASE)
				|| com.belvovio.search.internal.border.internal.StringUtils2.startsWith(href, "ms-xhelp:", com.belvovio.search.internal.border.internal.MatchMode.ORDINAL_IGNORE_CASE)
				|| com.belvovio.search.internal.border.internal.StringUtils2.startsWith(href, "its:", com.belvovio.search.internal.border.internal.MatchMode.ORDINAL_IGNORE_CASE));
	}

	private static boolean isBlockContainerType(int display)
	{
		switch (display)
		{
			case 0:
			case 8:
			case 14:
			case 12:
			case 11:
			case 2:
				return true;
			default:
				return false;
		}
	}

	static
	{
		skippedTags = new String[]{"br", "input", "img", "svg", "math",
				"object", "embed", "iframe", "select", "option", "textarea", "a", "ruby", "table",
				"caption", "th", "td"
		};
	}

	private static final String[] skippedTags;

	private static final com.belvovio.search.internal.border.internal.ControlWordTable knownTags =
			new com.belvovio.search.internal.border.internal.ControlWordTable("us-ascii", "iso-8859-1", "iso-8859-9", "iso-2022-jp",
					"html", "head", "title", "meta", "base", "script", "noscript", "style",
					"link", "body", "input", "select", "option", "a", "br", "img", "svg", "math", "embed", "object", "iframe", "plaintext",
					"textarea", "frameset", "table", "thead", "tbody", "tfoot", "colgroup", "col",
					"th", "td", "caption", "ul", "ol", "ruby", "rp", "rt", "dl", "dt", "dd",
					"ins", "del", "mbp:pagebreak", "div", "hr", "always", "left", "right", "both",
					"header-primary", "header-first", "footer-primary", "footer-first");
}
