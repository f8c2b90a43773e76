/*
 * Loads a shape's DrawingML geometry into the shape's CoordEvaluator and writes it back out. For
 * custGeom, loadGeometry builds adjust guides, then formula sources, connection sites, handles,
 * the text rectangle and paths, all against one shared name-to-code map. For prstGeom, it stores
 * the preset id and merges adjust values over the preset's defaults. saveGeometry reads the same
 * evaluator state back into XML. It uses resolveReference to turn each stored numeric reference
 * back into a guide name, built-in name or literal number.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.collections.generic.KeyedStore;
import com.belvovio.tablestyles.collections.generic.ItemList;
import com.belvovio.tablestyles.exceptions.InvalidXmlException;
import com.belvovio.tablestyles.internal.delegates.ValueProvider;
import com.belvovio.tablestyles.internal.util.KeywordTable;
import com.belvovio.tablestyles.internal.util.NumberUtil;
import com.belvovio.a.c.a.a.i.c.vml.ChildEntry;
import com.belvovio.tablestyles.internal.xml.ConnSite;
import com.belvovio.tablestyles.internal.xml.ConnectionList;
import com.belvovio.tablestyles.internal.xml.CustomGeometry;
import com.belvovio.tablestyles.internal.xml.GeometryNode;
import com.belvovio.tablestyles.internal.xml.Guide;
import com.belvovio.tablestyles.internal.xml.GuideList;
import com.belvovio.tablestyles.internal.xml.HandleList;
import com.belvovio.tablestyles.internal.xml.PathDef;
import com.belvovio.tablestyles.internal.xml.PathList;
import com.belvovio.tablestyles.internal.xml.PolarHandle;
import com.belvovio.tablestyles.internal.xml.Position;
import com.belvovio.tablestyles.internal.xml.PresetGeometry;
import com.belvovio.tablestyles.internal.xml.RectDef;
import com.belvovio.tablestyles.internal.xml.XyHandle;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.tablestyles.runtime.lang.text.NumberText;

import java.util.Iterator;

/**
 * Loads shape geometry (custom and preset) from OOXML elements
 * and writes it back.
 */
class ShapeGeometry
{
    /**
     * The order is significant: collectFormulas registers entry i under code -(i+1), and
     * resolveReference maps codes back by that same index, so reordering or inserting names shifts
     * every built-in reference.
     */
    static final String[] builtInGuideNames =
        { "c", "w", "h", "ss", "ls", "hc", "vc", "l", "t", "r", "b" };

    /**
     * The index of each keyword is used as a switch case: 0 and 1 in loadGeometry, and 2 and 3 in
     * readPathDefinitions.
     */
    private static final KeywordTable geometryKinds =
        new KeywordTable(
    "custGeom", "prstGeom", "ahXY", "ahPolar");

    // ── Loading geometry from OOXML ──

    public static void loadGeometry(Shape shape, GeometryNode geo)
    {
        // A node without geometry leaves the evaluator untouched.
        if (geo.getGeometry() == null) return;
        CoordEvaluator evaluator = ((ShapeImpl)shape).getShapeData().getCoordEvaluator();
        KeyedStore<String, Integer> guideIndexMap = null;
        // Any kind other than custGeom or prstGeom reaches the default branch and fails with
        // InvalidXmlException.
        switch (geometryKinds.indexOf(geo.getGeometry().getKind()))
        {
            case 0: // custom geometry
                {
                    CustomGeometry cust = (CustomGeometry)geo.getGeometry().getContent();
                    KeyedStore<String, Integer>[] guideIndexMap2 = new KeyedStore[1];
                    // The one-element array acts as an out-parameter, because buildGuideValues
                    // always replaces slot 0 with a fresh map of adjust-guide names to 1-based
                    // indices.
                    guideIndexMap2[0] = guideIndexMap; evaluator.setGuides(buildGuideValues(cust.getAvGuides(), null, evaluator, ((ShapeImpl)shape).getPathSource(), guideIndexMap2)); guideIndexMap = guideIndexMap2[0];
                    evaluator.setPresetId(0);
                    // The same map is passed on as the registry, so it ends up holding positive
                    // adjust-guide indices alongside negative codes for built-ins and formulas; a
                    // formula with an adjust guide's name overwrites that entry.
                    ItemList<CoordinateSource> srcList = collectFormulas(cust.getGdGuides(), guideIndexMap);
                    evaluator.setConnections(readConnectionSites(cust.getCxnGuides(), guideIndexMap, srcList));
                    evaluator.setHandles(readPathDefinitions(cust.getAhGuides(), guideIndexMap, srcList));
                    RectDef rc = cust.getRectGuides();
                    if (rc != null)
                    {
                        // The left/top references go into adjX and the right/bottom references
                        // into adjY; saveGeometry reads them back in that pairing.
                        evaluator.setAdjX(new GuideRef[1]);
                        evaluator.getAdjX()[0] = new GuideRef(rc.getLeftRef(), rc.getTopRef(), guideIndexMap, srcList);
                        evaluator.setAdjY(new GuideRef[1]);
                        evaluator.getAdjY()[0] = new GuideRef(rc.getRightRef(), rc.getBottomRef(), guideIndexMap, srcList);
                    }
                    PathList pathContainer = cust.getPathList();
                    if (pathContainer != null)
                    {
                        ItemList<PathData> pathList = new ItemList<PathData>();
                        for (PathDef geoPath : pathContainer.getPaths())
                        {
                            pathList.addItem(new PathData(geoPath, guideIndexMap, srcList));
                        }
                        evaluator.setPaths(pathList.toArray(new PathData[0]));
                    }
                    // Sources are stored last, after connection sites, handles, the rectangle and
                    // paths have all been built against the same srcList and map.
                    evaluator.setSources(srcList.toArray(new CoordinateSource[0]));
                }
                break;
            case 1: // prst geom
                {
                    PresetGeometry prst = (PresetGeometry)geo.getGeometry().getContent();
                    evaluator.setPresetId(prst.getPresetId());
                    evaluator.setPreset(PresetRegistry.lookup(prst.getPresetId()));
                    // An unknown preset id leaves the preset id set but returns before the guides
                    // are replaced.
                    if (evaluator.getPreset() == null) return;
                    KeyedStore<String, Integer>[] guideIndexMap2 = new KeyedStore[1];
                    guideIndexMap2[0] = guideIndexMap; evaluator.setGuides(buildGuideValues(prst.getAvGuides(),
                            evaluator.getPreset().getGuides(), evaluator, ((ShapeImpl)shape).getPathSource(), guideIndexMap2)); guideIndexMap = guideIndexMap2[0];
                }
                break;
            default:
                throw new InvalidXmlException(StringHelper.concat("Unknown element \"",geo.getGeometry().getKind(),"\""));
        }
    }

    // ── Building guide values ──

    static GuideValue[] buildGuideValues(GuideList source,
        GuideValue[] inherited,
        KeyedStore<String, Integer>[] guideIndexMap)
    {
        // This overload passes a null evaluator and path source, so only constant "val" guides get
        // values; formula guides stay null or keep their inherited copy.
        return buildGuideValues(source, inherited, null, null, guideIndexMap);
    }

    static GuideValue[] buildGuideValues(GuideList source,
        GuideValue[] inherited,
        CoordEvaluator evaluator, PathSource pathSource,
        KeyedStore<String, Integer>[] guideIndexMap)
    {
        // The map is replaced on every call, even when source is null.
        guideIndexMap[0] = new KeyedStore<String, Integer>();
        if (source == null)
            return inherited != null ? inherited : new GuideValue[0];
        Guide[] entries = source.getGuides();
        int idx = 0;
        GuideValue[] guides = null;
        if (inherited == null)
        {
            guides = new GuideValue[entries.length];
            // Indices are 1-based. A repeated name is remapped to its later position, so the slot
            // of its first occurrence stays null.
            for (Guide e : entries) guideIndexMap[0].set_Item(e.getName(), ++idx);
        }
        else
        {
            int i;
            // Inherited names keep positions 1..n and new names are appended after them. For
            // example, inherited [adj1, adj2] with entries [adj2, adj3] gives adj1=1, adj2=2,
            // adj3=3 and an array of length 3.
            for (i = 0; i < inherited.length; i++)
            {
                guideIndexMap[0].set_Item(inherited[i].getName(), i + 1);
            }
            for (Guide entry : entries)
            {
                if (!guideIndexMap[0].containsKey(entry.getName()))
                    guideIndexMap[0].set_Item(entry.getName(), ++i);
            }
            guides = new GuideValue[i];
            // The new array holds new GuideValue objects built from the inherited ones, so filling
            // slots below never touches the inherited array.
            for (int j = 0; j < inherited.length; j++)
                guides[j] = new GuideValue(inherited[j]);
        }
        KeyedStore<String, Integer> offsets = new KeyedStore<String, Integer>();
        byte[] operations = null;
        double[] operands = null;
        // Formula guides are evaluated only when a path source is given. With evaluateGuides true,
        // constant guides are left out, so offsets holds the built-ins plus the non-constant
        // formulas only.
        if (pathSource != null)
        {
            ItemList<CoordinateSource> sources = collectFormulas(source, offsets, true);
            if (sources.size() > 0)
            {
                // Single-element arrays receive the operation and operand buffers that build
                // produces.
                byte[][] b1 = new byte[][]{operations};
                double[][] d1 = new double[][]{operands};
                pathSource.build(100000f, 100000f,
                    sources.toArray(new CoordinateSource[0]),
                    b1, d1);
                operations = b1[0];
                operands = d1[0];
            }
        }
        for (Guide entry : entries)
        {
            // A guide with no formula is stored as "val 0".
            if (entry.getFormula() == null || StringHelper.startsWith(entry.getFormula(), "val "))
                guides[guideIndexMap[0].get_Item(entry.getName()) - 1] = new GuideValue(entry.getName(),
                    entry.getFormula() != null ? entry.getFormula() : "val 0");
            else if (!StringHelper.isBlank(entry.getName()) && offsets.containsKey(entry.getName()))
                if (operands != null && operations != null)
                    guides[guideIndexMap[0].get_Item(entry.getName()) - 1] = new GuideValue(
                        entry.getName(),
                        NumberUtil.formatNumber(evaluator.evaluate(operands, operations, -27273042329600L + offsets.get_Item(entry.getName())), 13)
                    );
        }
        return guides;
    }

    /**
     * Includes every guide, constant or not.
     */
    static ItemList<CoordinateSource> collectFormulas(GuideList source,
        KeyedStore<String, Integer> registry) { return collectFormulas(source, registry, false); }

    static ItemList<CoordinateSource> collectFormulas(GuideList source,
        KeyedStore<String, Integer> registry,
        boolean evaluateGuides)
    {
        // c is registered as -1 and b as -11; this happens even when source is null.
        int g = -1;
        for (String name : builtInGuideNames)
            registry.set_Item(name, g--);
        if (source == null) return new ItemList<CoordinateSource>();
        Guide[] entries = source.getGuides();
        ItemList<Guide> kvs = new ItemList<Guide>(entries.length);
        KeyedStore<String, Integer> keys = new KeyedStore<String, Integer>();
        // Duplicate names keep the position of their first appearance but take the last
        // definition.
        for (Guide guide : entries)
        {
            if (!keys.containsKey(guide.getName()))
            {
                keys.addItem(guide.getName(), kvs.size());
                kvs.addItem(guide);
            }
            else
                kvs.set_Item(keys.get_Item(guide.getName()), guide);
        }
        ItemList<CoordinateSource> buffer = new ItemList<CoordinateSource>(entries.length);
        int idx = 0;
        // The iterator is disposed in finally if it implements Disposable, so this also happens
        // when a CoordinateSource constructor throws.
        Iterator iterator = kvs.getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                Guide guide = (Guide)iterator.next();
                // constant guides are skipped when only the formulas to evaluate are wanted
                if (evaluateGuides && guide.getFormula() != null && StringHelper.startsWith(guide.getFormula(), "val "))
                    continue;
                String name = guide.getName();
                // Each name is registered only after its CoordinateSource is built, so at
                // construction the registry holds the built-ins and the guides listed earlier,
                // plus any names already in a map passed by the caller.
                buffer.addItem(new CoordinateSource(name, (guide.getFormula() != null) ? guide.getFormula() : "val 0",
                    registry, buffer));
                // The first kept guide gets -12 and the next -13. Skipped constant guides do not
                // advance idx, so the code always matches the guide's position in buffer.
                registry.set_Item(name, -(idx++ + 12));
            }
        }
        finally
        {
            if (NumberUtil.isInstance(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
        return buffer;
    }

    // ── Reading connection/handle definitions ──

    static ConnectionInfo[] readConnectionSites(ConnectionList source,
        KeyedStore<String, Integer> registry,
        ItemList<CoordinateSource> sourceList)
    {
        // A missing list yields null, which later makes writeConnections write nothing.
        if (source == null) return null;

        ConnSite[] sites = source.getSites();
        ConnectionInfo[] result = new ConnectionInfo[sites.length];
        int idx = 0;
        for (ConnSite site : sites)
        {
            Position pos = site.getPosition();
            String xRef = pos.getXRef();
            String yRef = pos.getYRef();
            String angle = site.getAngleRef();

            // Sites are read in document order, so result index matches site order.
            result[idx++] = new ConnectionInfo(xRef, yRef, angle,
                registry, sourceList);
        }
        return result;
    }

    static HandleData[] readPathDefinitions(HandleList source,
        KeyedStore<String, Integer> registry,
        ItemList<CoordinateSource> sourceList)
    {
        if (source == null) return null;
        HandleData[] result = new HandleData[source.getHandles().length];
        for (int idx = 0; idx < source.getHandles().length; idx++)
        {
            ChildEntry entry = source.getHandles()[idx];
            // Only ahXY (2) and ahPolar (3) are accepted; any other kind, including custGeom or
            // prstGeom, throws.
            switch (geometryKinds.indexOf(entry.getKind()))
            {
                case 2:
                    {
                        XyHandle xy = (XyHandle)entry.getContent();
                        String xPos = xy.getPosition().getXRef();
                        String yPos = xy.getPosition().getYRef();
                        boolean isPolar = false;
                        String refX = xy.getRefX();
                        String minY = xy.getMinY();
                        String refY = xy.getRefY();
                        String maxX = xy.getMaxX();
                        String minX = xy.getMinX();
                        String maxY = xy.getMaxY();
                        // Both branches pass the same attributes in the same order and differ only
                        // in the polar flag.
                        result[idx] = new HandleData(isPolar, refX, refY,
                            minX, minY, maxX, maxY,
                            xPos, yPos, registry, sourceList);
                    }
                    break;
                case 3:
                    {
                        PolarHandle polar = (PolarHandle)entry.getContent();
                        String pxRef = polar.getPosition().getXRef();
                        String pyRef = polar.getPosition().getYRef();
                        boolean isPolar = true;
                        String refX = polar.getRefX();
                        String minY = polar.getMinY();
                        String refY = polar.getRefY();
                        String maxX = polar.getMaxX();
                        String minX = polar.getMinX();
                        String maxY = polar.getMaxY();
                        result[idx] = new HandleData(isPolar, refX, refY,
                            minX, minY, maxX, maxY,
                            pxRef, pyRef, registry, sourceList);
                    }
                    break;
                default:
                    throw new InvalidXmlException(StringHelper.concat("Unknown element \"",entry.getKind(),"\""));
            }
        }
        return result;
    }

    // ── Save geometry ──

    public static void saveGeometry(Shape shape, GeometryNode geo)
    {
        // A shape type of -1 writes nothing; 0 is custom geometry and any other value is treated
        // as a preset.
        if (shape.getShapeType() == -1) return; // no geometry
        CoordEvaluator coordEvaluator = ((ShapeImpl)shape).getShapeData().getCoordEvaluator();
        CoordinateSource[] sourceList = coordEvaluator.getSources();
        GuideValue[] guideValues = coordEvaluator.getGuides();
        HandleData[] paths = coordEvaluator.getHandles();
        ConnectionInfo[] connections = coordEvaluator.getConnections();
        switch (shape.getShapeType())
        {
            case 0: // custom geometry
                {
                    CustomGeometry cust = (CustomGeometry)geo.selectGeometry("custGeom").getContent();
                    // Each list is requested from cust only when a writer calls invoke, which each
                    // does only after its early-return checks, so empty collections never cause a
                    // list element to be added. The delegate id pairs cust's identity hash with a
                    // fixed label.
                    writeGuides(guideValues, new ValueProvider() {
                        @Override
                        public String getDelegateId()
                        {
                            return System.identityHashCode(cust) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_CustomGeometry2DElementData.AddAvLst()";
                        }

                        public GuideList getAvValue() { return cust.addAvList(); }

                        @Override
                        public Object invoke() { return getAvValue(); }});
                    writeFormulas(sourceList, guideValues, new ValueProvider() {
                        @Override
                        public String getDelegateId()
                        {
                            return System.identityHashCode(cust) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_CustomGeometry2DElementData.AddGdLst()";
                        }

                        public GuideList getGdValue() { return cust.addGdList(); }

                        @Override
                        public Object invoke() { return getGdValue(); }});
                    writePaths(paths, sourceList, guideValues, new ValueProvider() {
                        @Override
                        public String getDelegateId()
                        {
                            return System.identityHashCode(cust) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_CustomGeometry2DElementData.AddAhLst()";
                        }

                        public HandleList getAhValue() { return cust.addAhList(); }

                        @Override
                        public Object invoke() { return getAhValue(); }});
                    writeConnections(connections, sourceList, guideValues, new ValueProvider() {
                        @Override
                        public String getDelegateId()
                        {
                            return System.identityHashCode(cust) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_CustomGeometry2DElementData.AddCxnLst()";
                        }

                        public ConnectionList getCxnValue() { return cust.addCxnList(); }

                        @Override
                        public Object invoke() { return getCxnValue(); }});
                    GuideRef[] adj = coordEvaluator.getAdjX();
                    // Only adjX is checked; loadGeometry sets adjX and adjY together, so a
                    // non-null adjX implies adjY[0] exists.
                    if (adj != null)
                    {
                        RectDef rc = cust.addRect();
                        rc.setLeft(resolveReference(adj[0].getXRef(), sourceList, guideValues));
                        rc.setTop(resolveReference(adj[0].getYRef(), sourceList, guideValues));
                        rc.setRight(resolveReference(coordEvaluator.getAdjY()[0].getXRef(), sourceList, guideValues));
                        rc.setBottom(resolveReference(coordEvaluator.getAdjY()[0].getYRef(), sourceList, guideValues));
                    }
                    else
                    {
                        // Without a stored rectangle, the built-in edges l, t, r and b are
                        // written.
                        RectDef rc = cust.addRect();
                        rc.setLeft("l");
                        rc.setTop("t");
                        rc.setRight("r");
                        rc.setBottom("b");
                    }
                    // Paths are written in stored order into cust's existing path list.
                    if (coordEvaluator.getPaths() != null)
                    {
                        for (PathData cp : coordEvaluator.getPaths())
                            PathWriter.write(cp, cust.getPathList(), sourceList, guideValues);
                    }
                }
                break;
            default: // preset geometry
                {
                    PresetGeometry prst = (PresetGeometry)geo.selectGeometry("prstGeom").getContent();
                    // Preset adjust values are written as constant "val" guides into the default
                    // adjust list.
                    writeGuideList(guideValues, prst.getDefaultAv());
                    prst.setPresetAv(coordEvaluator.getPresetAv());
                }
                break;
        }
    }

    // ── Write guide/formula/path data ──

    static void writeGuides(GuideValue[] guides, ValueProvider<GuideList> provider)
    {
        // An empty guide array skips invoke, so no list is created.
        if (guides == null || guides.length == 0) return;
        writeGuideList(guides, provider.invoke());
    }

    static void writeGuideList(GuideValue[] guides, GuideList dest)
    {
        if (guides == null || guides.length == 0) return;
        // The list is written only if at least one guide is non-null and not empty. Once that
        // holds, every non-null guide is written, empty ones included.
        boolean empty = true;
        for (GuideValue g : guides)
            if (g != null && !g.isEmpty()) { empty = false; break; }
        if (empty) return;
        for (GuideValue guide : guides)
        {
            if (guide != null)
            {
                Guide entry = dest.addGuide();
                entry.setName(guide.getName());
                // Every guide is saved as a constant, so a formula guide is saved with its
                // evaluated number.
                entry.setFormula(StringHelper.concat("val ", NumberText.format(guide.getValue())));
            }
        }
    }

    static void writeFormulas(CoordinateSource[] formulas, GuideValue[] guides, ValueProvider<GuideList> provider)
    {
        // Constant sources are counted first, so no formula list is requested when none would be
        // written. A null array gives 0 and returns before the second loop dereferences it.
        int idx = 0;
        if (formulas != null)
            for (int i = 0; i < formulas.length; i++)
                if (!formulas[i].isConstant()) idx++;
        if (idx == 0) return;
        GuideList gds = provider.invoke();
        for (int i = 0; i < formulas.length; i++)
        {
            CoordinateSource formula = formulas[i];
            if (!formula.isConstant())
            {
                Guide entry = gds.addGuide();
                entry.setName(formula.getName());
                entry.setFormula(FormulaWriter.format(formula, formulas, guides));
            }
        }
    }

    static void writePaths(HandleData[] paths, CoordinateSource[] formulas, GuideValue[] guides, ValueProvider<HandleList> provider)
    {
        if (paths == null || paths.length == 0) return;
        HandleList handles = provider.invoke();
        for (HandleData path : paths)
        {
            // For each handle, the XML handle of the matching kind is fetched from the list and
            // filled in.
            if (path.polar)
            {
                PolarHandle polar = (PolarHandle)handles.getHandle("ahPolar").getContent();
                // relativeOnly true makes an unset reference (Long.MAX_VALUE) come back as null
                // rather than StringHelper.nullText.
                polar.setRefX(resolveReference(path.refX, formulas, guides, true));
                polar.setMinY(resolveReference(path.minY, formulas, guides, true));
                polar.setRefY(resolveReference(path.refY, formulas, guides, true));
                polar.setMaxX(resolveReference(path.maxX, formulas, guides, true));
                polar.setMinX(resolveReference(path.minX, formulas, guides, true));
                polar.setMaxY(resolveReference(path.maxY, formulas, guides, true));
                polar.getPosition().setXRef(resolveReference(path.position.getXRef(), formulas, guides, true));
                polar.getPosition().setYRef(resolveReference(path.position.getYRef(), formulas, guides, true));
            }
            else
            {
                XyHandle xy = (XyHandle)handles.getHandle("ahXY").getContent();
                xy.setRefX(resolveReference(path.refX, formulas, guides, true));
                xy.setMinY(resolveReference(path.minY, formulas, guides, true));
                xy.setRefY(resolveReference(path.refY, formulas, guides, true));
                xy.setMaxX(resolveReference(path.maxX, formulas, guides, true));
                xy.setMinX(resolveReference(path.minX, formulas, guides, true));
                xy.setMaxY(resolveReference(path.maxY, formulas, guides, true));
                xy.getPosition().setXRef(resolveReference(path.position.getXRef(), formulas, guides, true));
                xy.getPosition().setYRef(resolveReference(path.position.getYRef(), formulas, guides, true));
            }
        }
    }

    static void writeConnections(ConnectionInfo[] connections, CoordinateSource[] formulas,
        GuideValue[] guides, ValueProvider<ConnectionList> provider)
    {
        if (connections == null || connections.length == 0) return;
        ConnectionList cxns = provider.invoke();
        for (ConnectionInfo connection : connections)
        {
            ConnSite cxn = cxns.addSite();
            // These calls use relativeOnly false, so an unset reference is written as
            // StringHelper.nullText.
            cxn.getPosition().setXRef(resolveReference(connection.getPosition().getXRef(), formulas, guides));
            cxn.getPosition().setYRef(resolveReference(connection.getPosition().getYRef(), formulas, guides));
            cxn.setAngleRef(resolveReference(connection.getAngleRef(), formulas, guides));
        }
    }

    // ── Reference resolution ──

    static String resolveReference(long ref, CoordinateSource[] formulas, GuideValue[] guides)
    {
        return resolveReference(ref, formulas, guides, false);
    }

    static String resolveReference(long ref, CoordinateSource[] formulas,
        GuideValue[] guides, boolean relativeOnly)
    {
        // Codes below -27273042329600 are names. Codes at or below -27273042329612 index formulas,
        // so -27273042329614 gives formulas[2]. Codes -27273042329601 through -27273042329611
        // index builtInGuideNames, so -27273042329601 gives "c" and -27273042329611 gives "b".
        // Codes from -27273042329600 up to 27273042316900 are written as literal numbers.
        // Long.MAX_VALUE means unset, and anything higher selects a guide, with 27273042316901
        // giving guides[0].
        if (ref < -27273042329600L)
            if (ref <= -27273042329612L)
                return formulas[(int)(-27273042329612L - ref)].getName();
            else
                return builtInGuideNames[(int)(-27273042329601L - ref)];
        else if (ref <= 27273042316900L)
            return NumberText.format(ref);
        else if (ref == Long.MAX_VALUE)
            return relativeOnly ? null : StringHelper.nullText;
        else
            return guides[(int)(ref - 27273042316900L - 1L)].getName();
    }
}
