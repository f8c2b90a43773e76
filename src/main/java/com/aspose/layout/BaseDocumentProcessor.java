/*
 * Drives a fixed, ordered pipeline that fills the reader's document from a context. process checks
 * the context state, stores the progress monitor, initializes and then calls runPipeline, which
 * interleaves private passes with abstract hooks that subclasses supply (createStages, applyStage,
 * processHeaders and the rest). The final phase, runMainSequence, works on marks, text nodes, the
 * body and relations. Progress goes through getWriter's begin, report and end step calls, and
 * applySettings checkpoints the stored monitor between phases. Each pass over a document
 * collection calls i_ on its iterator in a finally block when the iterator is an m.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.exceptions.a_2;
import com.belvovio.search.internal.c.a.t.private_.et3.d;
import com.belvovio.search.internal.c.a.t.private_.collections.c;
import com.belvovio.search.internal.c.a.t.private_.collections.f;
import com.belvovio.search.internal.c.a.t.private_.collections.h;
import com.belvovio.search.internal.c.a.t.private_.collections.j;
import com.belvovio.search.internal.c.a.t.private_.convert.H;
import com.belvovio.search.internal.c.a.t.private_.convert.e;
import com.belvovio.search.internal.c.a.t.private_.convert.k;
import com.belvovio.search.internal.c.a.t.private_.convert.m;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

abstract class BaseDocumentProcessor extends ReaderBase implements DocumentReader
{

	/**
	 * Evaluates only descriptors with a nonzero calculation type and element type 1; all others
	 * are skipped. It runs after runStage and before FormulaEvaluator.evaluateAll, so these fields
	 * are done before the whole-document evaluation.
	 */
	private void processElementNodes()
	{
		Iterator iterator = getDocument().getFieldDescriptors().iterator();
		try
		{
			while (iterator.hasNext())
			{
				FieldDescriptor fd = (FieldDescriptor) iterator.next();
				if (fd.getCalculationType() == 0 || fd.getElementType() != 1)
				{
					continue;
				}

				FormulaEvaluator.evaluateField(getDocument(), fd);
			}
		}
		finally
		{
			// dispose the iterator when it holds resources
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	protected void runStage(f<Integer, QueryNode> collectionToQueryNodeMap)
	{
		ProcessingStage rr = createStage(collectionToQueryNodeMap);
		rr.run();
	}

	/**
	 * The last phase of runPipeline. Marks are sorted before resolveNames and copyMetrics walk
	 * them. Sections are recalculated before the body is built, and the calculator in
	 * writeFinalPart runs after the body exists. Relations and flags are applied after endStep,
	 * outside the reported step.
	 */
	private void runMainSequence()
	{
		getWriter().beginStep(61);

		getDocument().prepare();
		getDocument().getMarks().sort(new Node2Comparator());

		/* Name resolution */
		resolveNames();

		/* Copy metrics */
		copyMetrics();

		/* Apply settings */
		applySettings();

		getWriter().reportStep(62, new Object[0]);

		/* Process sections */
		processSections();

		/* Apply settings */
		applySettings();

		getWriter().reportStep(4, new Object[0]);
		getDocument().buildBody();
		getWriter().reportStep(2, new Object[0]);

		writeFinalPart();

		getWriter().reportStep(60, new Object[0]);

		/* Apply settings */
		applySettings();

		/* Compact nodes */
		getDocument().compact();

		getWriter().endStep();

		/* Relationships */
		applyRelationships();

		/* Apply flags */
		applyFlags();
	}

	/**
	 * Uses the monitor stored by process, so calling it before process has run would dereference
	 * null.
	 */
	protected final void applySettings()
	{
		getSettings().checkpoint();
	}

	/**
	 * Walks a group depth first. A nested group that GroupFilter does not exclude is descended
	 * into rather than given a value. Any other element gets a value only if it is a CellElement.
	 */
	protected final void applyBindings(ElementGroup group)
	{
		Iterator iterator = group.getElements().NWN();
		try
		{
			while (iterator.hasNext())
			{
				ElementBase e = (ElementBase) iterator.next();
				ElementGroup g = d.a(e, ElementGroup.class);

				if (g != null && !GroupFilter.isExcluded(g))
				{
					applyBindings(g);
					continue;
				}

				CellElement cell = d.a(e, CellElement.class);

				if (cell == null)
				{
					continue;
				}

				// The resolver receives the innermost enclosing group, so each cell is resolved in
				// the context of the group that directly holds it.
				Object value = getResolver().resolve(group, cell);

				cell.setValue(value);
			}
		}
		finally
		{
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	/**
	 * Fills the value list of each descriptor whose list is empty, using a default set looked up
	 * by its guid text. Descriptors whose guid text satisfies e.a are skipped. Lists that already
	 * hold values are never changed.
	 */
	protected final void applyDefaultValues(j<H, h<DefaultKey, DefaultValueSet>> defaults)
	{
		h<DefaultKey, DefaultValueSet> defaultPair;
		boolean hasExtendedData;

		Iterator iterator = getDocument().getFieldDescriptors().iterator();
		try
		{
			while (iterator.hasNext())
			{
				FieldDescriptor fd = (FieldDescriptor) iterator.next();
				if (e.a(fd.getGuidText()))
				{
					continue;
				}

				defaultPair = null;

				// single-element array receives the looked-up value
				h[] tempOut_Pair = new h[] { null };
				// The size test short-circuits, so the lookup runs only for empty lists; otherwise
				// defaultPair stays null and nothing is added.
				boolean tempVar = fd.getValueList().size() == 0 && defaults.tryGetValue(new H(fd.getGuidText()), tempOut_Pair);
				defaultPair = tempOut_Pair[0];
				hasExtendedData = tempVar;

				if (hasExtendedData)
				{
					fd.getValueList().addRange(ValueListBuilder.build(defaultPair.NXg()));
				}
			}
		}
		finally
		{
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	/**
	 * The first node with a given guid keeps it. Later duplicates and empty guids get a freshly
	 * generated one, and each result is recorded. For example, guids A, A, empty become A, new1,
	 * new2.
	 */
	private void ensureUniqueGuids()
	{
		Set<Object> guidSet = new HashSet<Object>(getDocument().getLayoutNodes().size());

		Iterator iterator = getDocument().getLayoutNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				LayoutNode node = (LayoutNode) iterator.next();
				if (IdConverter.isEmpty(node.getGuid()) || guidSet.contains(node.getGuid()))
				{
					node.setGuid(IdConverter.fromString(H.Fo().NWo()));
				}

				guidSet.add(node.getGuid());
			}
		}
		finally
		{
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	/**
	 * Names qualifying nodes using a prefix plus a counter that starts at 1 and advances only when
	 * a name is assigned, so suffixes stay consecutive across renamed nodes.
	 */
	private void assignDefaultNames()
	{
		Counter ma = new Counter(1);

		Iterator iterator = getDocument().getLayoutNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				LayoutNode n = (LayoutNode) iterator.next();
				boolean isUnknown = StringDecoder.decode(new byte[] {
				}).equals(n.getName()) && !n.equals(getDocument().getNodeByKey(DocumentKeys.ROOT.getKey()));

				if (!e.a(n.getName()) && !isUnknown)
				{
					continue;
				}

				// Even a nameless node is renamed only when its depth is at most 0, it reports
				// isRoot and its index is positive.
				if (n.getDepth() > 0 || !n.isRoot() || n.getIndex() <= 0)
				{
					continue;
				}

				n.setName(e.a(
				new String[] {
					StringDecoder.decode(new byte[] {
					}),
						k.b(ma.next())
				}));
			}
		}
		finally
		{
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	private ProgressMonitor getSettings()
	{
		return _privateSettings;
	}

	private void setSettings(ProgressMonitor value)
	{
		_privateSettings = value;
	}

	/**
	 * Set only by process; applySettings depends on it.
	 */
	private ProgressMonitor _privateSettings;

	final BindingResolver getResolver()
	{
		return _privateResolver;
	}

	final void setResolver(BindingResolver value)
	{
		_privateResolver = value;
	}

	/**
	 * Consulted by applyBindings to produce each cell's value.
	 */
	private BindingResolver _privateResolver;

	protected abstract LayoutRenderer getRenderer();

	protected final PropertyStore getLayoutConfig()
	{
		return _privateLayoutConfig;
	}

	protected final void setLayoutConfig(PropertyStore value)
	{
		_privateLayoutConfig = value;
	}

	private PropertyStore _privateLayoutConfig;

	protected final PropertyStore getRenderConfig()
	{
		return _privateRenderConfig;
	}

	protected final void setRenderConfig(PropertyStore value)
	{
		_privateRenderConfig = value;
	}

	private PropertyStore _privateRenderConfig;

	protected final ReadContext getContext()
	{
		return _privateContext;
	}

	private void setContext(ReadContext value)
	{
		_privateContext = value;
	}

	private ReadContext _privateContext;

	protected final StyleMap getStyles()
	{
		return _privateStyles;
	}

	private void setStyles(StyleMap value)
	{
		_privateStyles = value;
	}

	private StyleMap _privateStyles;

	protected abstract ProcessingStage createStage(j<Integer, QueryNode> records);

	protected abstract void initializeDefaults();

	/**
	 * One parser per processor, used by loadStyleSheet.
	 */
	private final StyleMapParser helper = new StyleMapParser();

	/**
	 * Entry point. A context whose state is not 0 is rejected with a_2 before any field is set.
	 * The assert on the monitor only fires with assertions enabled. The monitor must be stored
	 * before runPipeline because applySettings uses it throughout.
	 */
	@Override
	public final void process(Context ctx, com.belvovio.search.internal.c.a.t.private_.t0g.d output, LoadOptions loadOptions,
			ProgressMonitor progressMonitor)
	{
		if (ctx.getState() != 0)
		{
			throw new a_2(
					StringDecoder.decode(
					new byte[] { }));
		}

		assert progressMonitor != null;
		setSettings(progressMonitor);

		initialize(ctx, output);

		setContext(new ReadContext(ctx));

		// Run pipeline
		runPipeline();
	}

	private void runPipeline()
	{
		// A fresh setup and an object table (initial capacity 16) are created on each run, so
		// nothing carries over from an earlier run.
		setSetup(new ReaderSetup());

		setObjectTable(new f<Integer, ObjectEntry>(16));

		getWriter().reportStep(ProgressEvents.STARTED, new Object[] { ReaderFormats.DEFAULT });

		getWriter().reportDetails(12, FormatVersion.toString(FormatVersion.class, getDocument().getFormatInfo().getFormatVersion()),
				FormatKind.toString(FormatKind.class, getDocument().getFormatInfo().getFormatKind()));

		// Defaults are set up before the structure is read.
		initializeDefaults();

		readStructure();

		applySettings();

		writeLayoutState();

		getWriter().beginStep(8);
		finishOutput();
		applySettings();

		getWriter().reportStep(16, new Object[0]);
		applyTransforms();
		getWriter().endStep();

		// Parents are fixed before names and guids are repaired. The layout-node map taken
		// afterwards is what createStages and applyNodeStyles receive.
		resolveAllParents();

		assignDefaultNames();

		ensureUniqueGuids();

		applySettings();

		j<Integer, LayoutNode> nodes = getDocument().getLayoutNodes().toMap();

		getWriter().beginStep(30);
		applyLinkedMetadata();
		getWriter().endStep();

		applySettings();

		/* Process footers */
		processFooters();

		loadStyleSheet();

		applySettings();

		getWriter().beginStep(22);

		f<Integer, QueryNode> stageMap = createStages(nodes);

		// The document's query nodes are replaced by the stage map's values before the stage runs,
		// so stage execution and later evaluation see this set.
		getDocument().queryNodes.setAll(new c<QueryNode>(stageMap.NWS()));

		getWriter().reportStep(1, new Object[0]);
		runStage(stageMap);
		processElementNodes();

		FormulaEvaluator.evaluateAll(getDocument());

		applySettings();

		getWriter().reportStep(24, new Object[0]);

		// Overrides are applied only when a callback is present; without one this block is skipped
		// entirely.
		if (getCallback() != null)
		{
			getWriter().reportStep(24, new Object[0]);
			applyOverrides(stageMap);

			applySettings();
		}

		getWriter().reportStep(19, new Object[0]);

		applyNodeStyles(nodes);

		// linkNodes stores each node on its mark under LAYOUT_NODE, which resolveNames reads later
		// in runMainSequence.
		linkNodes();

		applySettings();

		getWriter().reportStep(7, new Object[0]);
		applyStage(stageMap);
		getWriter().endStep();

		applySettings();

		writeOutputParts();

		applySettings();

		applyDefaultOptions();

		applySettings();

		runPostProcessing();

		applySettings();

		runMainSequence();
	}

	protected abstract void applyStage(f<Integer, QueryNode> stageMap);

	protected abstract void prepareOutput();

	protected abstract void finishOutput();

	/**
	 * Pushes the layout config's properties into the subclass renderer, so the layout config must
	 * be set before runPipeline reaches this step.
	 */
	private void writeLayoutState()
	{
		LayoutRenderer r = getRenderer();
		r.applyProperties(getLayoutConfig().getProperties());
	}

	/**
	 * Clears pending items, then clears output, then calls finalizeState, then prepareOutput, in
	 * that order.
	 */
	protected final void resetAndRun()
	{
		getDocument().getPendingItems().clear();

		clearOutput();

		finalizeState();

		prepareOutput();
	}

	/**
	 * Applies the value stored under the fixed key 71303169 only when the key is present. The
	 * index is passed through to the applier unchanged.
	 */
	protected final void applyIfPresent(j<Integer, ValueHolder> values, int index, AttributeApplier attr)
	{
		ValueHolder e;

		ValueHolder[] tempOut_e = new ValueHolder[] { new ValueHolder() };
		boolean tempVar = values.tryGetValue(71303169, tempOut_e);
		e = tempOut_e[0];
		if (tempVar)
		{
			attr.apply(getDocument(), e.getValue(), index);
		}
	}

	protected abstract void processFormatting();

	private void writeSummary()
	{
		new SummaryReader(((ValueHolder) getTable().get_Item(54525952)).getValue(), getSource()).read();
	}

	protected abstract void processHeaders();

	/**
	 * The info added here joins the document's relations, which applyRelationships later walks to
	 * set targets.
	 */
	private void writeDocumentInfo()
	{
		DocumentInfoBuilder tracker = new DocumentInfoBuilder();
		com.belvovio.search.internal.c.a.t.private_.gz6.a_2 info = tracker.build(getSourceName());
		getDocument().getRelations().addDocumentInfo(info);
	}

	protected abstract void processFooters();

	/**
	 * The cache transform runs before the table transform on the same document.
	 */
	private void applyTransforms()
	{
		new CacheTransformer().apply(getDocument(), getCache(), true);

		new TableTransformer().apply(getDocument(), getTable());
	}

	protected void applyDefaultOptions()
	{
		writeOptionalData(getResources().getData(""),
				getResources().getData(""));
	}

	/**
	 * Each overlay is read only when its bytes are non-null. The progress step opens with the
	 * vector overlay and closes after the raster overlay.
	 */
	protected final void writeOptionalData(byte[] vectorOverlay, byte[] rasterOverlay)
	{
		if (vectorOverlay != null)
		{
			getWriter().beginStep(17);
			new VectorOverlayReader().read(getDocument(), vectorOverlay);
		}

		if (rasterOverlay != null)
		{
			new RasterOverlayReader().read(getDocument(), rasterOverlay);
			getWriter().endStep();
		}
	}

	protected abstract void applyNodeStyles(j<Integer, LayoutNode> nodes);

	protected abstract void finalizeState();

	protected abstract void writeFooterData();

	/**
	 * Parses the style sheet from the cache entry when present, otherwise uses an empty StyleMap,
	 * so getStyles is non-null after this call.
	 */
	private void loadStyleSheet()
	{
		ValueHolder e;
		ValueHolder[] tempOut_e = new ValueHolder[] { new ValueHolder() };
		boolean has = getCache().tryGetValue(Integer.valueOf(37748898), tempOut_e);
		e = tempOut_e[0];

		setStyles(has ? helper.parse(e.getValue()) : new StyleMap());
	}

	protected abstract void processMedia();

	protected abstract void clearOutput();

	protected abstract void applyOverrides(f<Integer, QueryNode> stages);

	protected abstract f<Integer, QueryNode> createStages(j<Integer, LayoutNode> nodes);

	/**
	 * Does nothing when the host has no element under dataPartKey. A RuntimeException here does
	 * not stop the pipeline, so runMainSequence still runs.
	 */
	private void runPostProcessing()
	{
		ElementGroup box = (ElementGroup) getHost().findElement(dataPartKey);

		if (box == null)
		{
			return;
		}

		try
		{
			new PostProcessor(box, getDocument().getOptions()).run();
		}
		catch (RuntimeException uh)
		{
			// failures during post-processing are ignored
		}

	}

	/**
	 * Writes the output parts in a fixed order inside one progress step, reporting a step before
	 * each hook after the first.
	 */
	private void writeOutputParts()
	{
		getWriter().beginStep(9);

		writeDocumentInfo();

		getWriter().reportStep(13, new Object[0]);

		writeSummary();

		getWriter().reportStep(28, new Object[0]);

		processAnnotations();

		getWriter().reportStep(11, new Object[0]);

		processFormatting();

		getWriter().reportStep(20, new Object[0]);

		processMedia();

		getWriter().reportStep(14, new Object[0]);

		processHeaders();

		getWriter().reportStep(29, new Object[0]);

		writeFooterData();

		getWriter().endStep();
	}

	protected abstract void processAnnotations();

	private void applyLinkedMetadata()
	{
		LinkParser linkHelper = new LinkParser();

		ValueHolder e = new ValueHolder();
		ValueHolder[] tempOut_e = new ValueHolder[] { e };
		boolean hasLink = getLayoutConfig().getProperties().tryGetValue(37753739, tempOut_e);
		// copy the looked-up value into the local holder
		tempOut_e[0].copyTo(e);
		if (hasLink)
		{
			getDocument().setLinkInfo(linkHelper.parse(e.getValue()));
		}
	}

	/**
	 * Builds a calculator, attaches it to the document and recalculates; it runs after buildBody
	 * in runMainSequence.
	 */
	private void writeFinalPart()
	{
		Calculator calc = CalculatorFactory.create();
		calc.attach(getDocument());
		calc.calculate();
	}

	/**
	 * Handles four cases. A node with no parent stays parentless unless it is blank; a blank node
	 * gets the root as parent and inherits its segments when its own are undefined. A parent index
	 * below -1 is left untouched. Otherwise the parent becomes the node found at that index. If
	 * none is found and the index is not -1, the root is used instead, unless the node is the root
	 * itself, which gets null rather than parenting itself.
	 */
	private void resolveParent(LayoutNode node)
	{
		if (node.getParent() == null)
		{
			if (!node.isBlank())
			{
				return;
			}

			node.setParent(getDocument().getNodeByKey(DocumentKeys.ROOT.getKey()));

			if (!node.getSegments().isDefined())
			{
				node.setSegments(node.getParent().getSegments());
			}
		}
		else if (node.getParent().getIndex() < -1)
		{
			return;
		}
		else
		{
			LayoutNode parent = getDocument().getLayoutNodes().getByIndex(node.getParent().getIndex());

			if (parent == null && node.getParent().getIndex() != -1)
			{
				parent = getDocument().getNodeByKey(DocumentKeys.ROOT.getKey());

				if (parent != null && node.getIndex() == parent.getIndex())
				{
					parent = null;
				}
			}

			node.setParent(parent);
		}
	}

	private void resolveAllParents()
	{
		Iterator iterator = getDocument().getLayoutNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				resolveParent((LayoutNode) iterator.next());
			}
		}
		finally
		{
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	/**
	 * Replaces each relation's target with the target found by its id.
	 */
	private void applyRelationships()
	{
		Iterator iterator = getDocument().getRelations().iterator();
		try
		{
			while (iterator.hasNext())
			{
				Relation rel = (Relation) iterator.next();
				rel.setTarget(getDocument().getTargets().find(rel.getTargetId()));
			}
		}
		finally
		{
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	/**
	 * Does nothing without flag settings. Flags whose id matches no query node are skipped.
	 */
	private void applyFlags()
	{
		if (getDocument().getFlagSettings() == null)
		{
			return;
		}

		Iterator iterator = getDocument().getFlagSettings().getEntries().NWN();
		try
		{
			while (iterator.hasNext())
			{
				FlagSettings.Entry flag = (FlagSettings.Entry) iterator.next();
				QueryNode node = getDocument().getQueryModel().getNodes().findById(flag.getId());
				if (node != null)
				{
					node.setValueOf(QueryNodeKeys.FLAG.getKey(), flag.isSet());
				}
			}
		}
		finally
		{
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	/**
	 * Uses a node's depth as a mark id. Only nodes with positive depth and no tracker are linked,
	 * and each link is set both ways. Nodes whose mark is missing are left unlinked.
	 */
	private void linkNodes()
	{
		Iterator iterator = getDocument().getLayoutNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				LayoutNode node = (LayoutNode) iterator.next();
				if ((node.getDepth() > 0) && (node.getTracker() == null))
				{
					Node2 mark = getDocument().getMarks().getById(node.getDepth());
					if (mark == null)
					{
						continue;
					}

					mark.setValue(MarkKeys.LAYOUT_NODE.getKey(), node);
					node.setTracker(mark);
				}
			}
		}
		finally
		{
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	/**
	 * For each text node, calculateAll runs before updateCell, using one shared calculator.
	 */
	private void processSections()
	{
		FormulaCalculator calculator = new FormulaCalculator(true);
		Iterator iterator = getDocument().getTextNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				TextLayoutNode tn = (TextLayoutNode) iterator.next();
				calculator.calculateAll(tn);
				calculator.updateCell(tn);
			}
		}
		finally
		{
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	/**
	 * Called at the start of copyMetrics, before metrics are read from the text nodes.
	 */
	private void releaseSections()
	{
		Iterator iterator = getDocument().getTextNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				ValueTracker.release((TextLayoutNode) iterator.next());
			}
		}
		finally
		{
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	/**
	 * Gives a linked layout node its mark's NAME only when e.a holds for its current name, so
	 * other names are kept. It relies on links set by linkNodes.
	 */
	private void resolveNames()
	{
		Iterator iterator = getDocument().getMarks().iterator();
		try
		{
			while (iterator.hasNext())
			{
				Node2 mark = (Node2) iterator.next();
				if ((mark.getValue(MarkKeys.LAYOUT_NODE.getKey()) != null)
						&& (e.a(mark.getValue(MarkKeys.LAYOUT_NODE.getKey()).getName())))
				{
					mark.getValue(MarkKeys.LAYOUT_NODE.getKey()).setName(
							mark.getValue(MarkKeys.NAME.getKey()));
				}
			}
		}
		finally
		{
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	/**
	 * For each mark, every visible child with a value overwrites the mark's duration, work, cost
	 * and percent complete, so the last qualifying child wins. For children A and C that both
	 * qualify, with B hidden between them, the mark ends with C's values.
	 */
	private void copyMetrics()
	{
		releaseSections();

		Iterator iterator = getDocument().getMarks().iterator();
		try
		{
			while (iterator.hasNext())
			{
				Node2 mark = (Node2) iterator.next();
				if (mark.getChildList().size() == 0)
				{
					continue;
				}

				for (int i = 0; i < mark.getChildList().size(); i++)
				{
					TextLayoutNode tn = mark.getChildList().getAt(i);

					if (!tn.isVisible() || !tn.hasValue())
					{
						continue;
					}

					mark.setValue(MarkKeys.DURATION.getKey(), tn.getField(TextNodeKeys.DURATION).getNumber());
					mark.setValue(MarkKeys.WORK.getKey(), tn.getField(TextNodeKeys.WORK).getNumber());
					mark.setValue(MarkKeys.COST.getKey(), tn.getField(TextNodeKeys.COST).getNumber());

					mark.setValue(MarkKeys.PERCENT_COMPLETE.getKey(), (Double) tn.getValue(TextNodeKeys.PERCENT_COMPLETE.getKey()));
				}
			}
		}
		finally
		{
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}
}
