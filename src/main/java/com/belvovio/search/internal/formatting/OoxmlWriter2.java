/*
 * Writes parts of an OOXML or RTF export and reads text back out of XML parts: chart series
 * elements, DrawingML shape wrappers, the styles part, the VBA project parts, the RTF prologue,
 * and node selection inside a package part. Nearly every writer pulls the current writer from the
 * visitor or context, so output goes wherever the caller last pointed it; writeStyles pushes its
 * own writer and pops it afterwards. Start and end work is split across paired methods: each
 * series writer opens its element and writeSeriesExtensions closes it, and writeShape opens
 * wrappers that writeShapeEnd must later close. The class also implements ValueCombiner and maps
 * theme-font codes to names.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.border.internal.MatchMode;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.ObjectCache;
import com.belvovio.search.internal.border.internal.PackagePart;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.border.internal.VbaProjectWriter;
import com.belvovio.search.internal.border.internal.XmlAttributeReader;
import com.belvovio.search.internal.border.internal.XmlHelper;
import com.belvovio.search.internal.border.internal.XmlOutput;
import com.belvovio.search.internal.c.a.w.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class OoxmlWriter2 implements ValueCombiner
{
	/**
	 * Selects nodes from a parsed part and returns them, possibly empty. It parses the part (or
	 * reuses a cached parse), turns the namespace declarations into a prefix map and runs the
	 * path. If nothing matches and the path does not end in "/", it retries once with a leading
	 * "/". When the first match is in the PartnerControls namespace, it extends the path down to
	 * TermInfo/TermName so the caller gets term names instead of the container. Any exception is
	 * swallowed and the last assigned list is returned.
	 */
	static ArrayList<org.w3c.dom.Node> selectNodes(byte[] docPackage, String path, String namespaces, String partName,
			SdtXmlContext xmlContext)
			throws Exception
	{
		ArrayList<org.w3c.dom.Node> result = new ArrayList<org.w3c.dom.Node>();
		try
		{
			org.w3c.dom.Document main = loadDocument(docPackage, partName, xmlContext);
			Map<String, String> namespacesDict = parseNamespaces(namespaces);
			result = XmlHelper.selectNodes(main.getDocumentElement(), path, namespacesDict);
			// Example: path "ns0:root/ns0:item" with no match is retried as "/ns0:root/ns0:item";
			// a path ending in "/" is never retried.
			if (result.size() == 0 && !StringUtils2.endsWith(path, "/", MatchMode.ORDINAL))
				result = XmlHelper.selectNodes(main.getDocumentElement(), StringUtils2.format("/{0}", path), namespacesDict);
			if (isPartnerControlsNodes(result))
			{
				// Finds the prefix the caller bound to the PartnerControls namespace so the extra
				// path steps use the same prefix as the rest of the query.
				String taxNamespacePrefix = "";
				for (Map.Entry<String, String> pair : namespacesDict.entrySet())
				{
					if ("http://schemas.microsoft.com/office/infopath/2007/PartnerControls".equals(pair.getValue()))
					{
						taxNamespacePrefix = pair.getKey();
						break;
					}
				}
				// With path "p:field" and prefix "pc" the new path is
				// "p:field/pc:TermInfo/pc:TermName"; it replaces the earlier result entirely.
				path = StringUtils2.format("{0}/{1}:TermInfo/{1}:TermName", path, taxNamespacePrefix);
				result = XmlHelper.selectNodes(main.getDocumentElement(), path, namespacesDict);
			}
		}
		catch (Exception e)
		{
			// On failure the nodes selected so far are returned.
		}
		return result;
	}

	/**
	 * Turns a selection into one string. An empty list gives "". Without PartnerControls nodes
	 * only the first node's text is used. PartnerControls nodes are all joined with "; ", so nodes
	 * with texts A, B and C give "A; B; C". The separator is written after every node except the
	 * last, so there is no trailing separator.
	 */
	static String getNodesText(ArrayList<org.w3c.dom.Node> nodes)
	{
		if (nodes.size() == 0) return "";
		if (!isPartnerControlsNodes(nodes)) return nodes.get(0).getTextContent();
		StringBuilder sb = new StringBuilder();
		int nodesCount = nodes.size();
		for (int i = 0; i < nodesCount; i++)
		{
			MathUtil2.append(sb, nodes.get(i).getTextContent());
			if (i != nodesCount - 1) MathUtil2.append(sb, "; ");
		}
		return sb.toString();
	}

	/**
	 * Looks only at the first node's namespace, so a mixed list is classified by its first
	 * element; an empty list gives false.
	 */
	static boolean isPartnerControlsNodes(ArrayList<org.w3c.dom.Node> nodes)
	{
		if (nodes.size() > 0 &&
			"http://schemas.microsoft.com/office/infopath/2007/PartnerControls".equals(nodes.get(0).getNamespaceURI()))
			return true;

		return false;
	}

	/**
	 * Builds a prefix-to-URI map from a string of namespace declarations by placing the string
	 * inside a synthetic map element and reading that element's attributes one at a time. Each
	 * attribute's local name becomes the key and its value the URI, so the keys are the prefixes
	 * that selectNodes uses in paths. A null or text-free input returns null rather than an empty
	 * map.
	 */
	private static Map<String, String> parseNamespaces(String namespacesString)
	{
		if (!StringChecks.hasText(namespacesString)) return null;
		XmlAttributeReader reader = new XmlAttributeReader(
			"<?xml version='1.0' encoding='utf-8' standalone='yes'?><map " + namespacesString + "/>", null);
		Map<String, String> dst = new HashMap<String, String>();
		reader.readStart();
		while (reader.readNext(false))
			MathUtil2.put(dst, reader.getLocalName(), reader.getValue());
		return dst;
	}

	/**
	 * Parses the part bytes into a DOM, using xmlContext as a cache keyed by part name. On a cache
	 * hit the bytes are not read at all, so two calls with the same part name but different bytes
	 * return the first parse. With a null context every call parses again.
	 */
	private static org.w3c.dom.Document loadDocument(byte[] docPackage, String partName, SdtXmlContext xmlContext)
			throws Exception
	{
		if (xmlContext != null && xmlContext.contains(partName))
			return xmlContext.get(partName);
		org.w3c.dom.Document documentXml;
		documentXml = XmlHelper.parseXml(new ByteSink(docPackage), true);
		if (xmlContext != null) xmlContext.put(partName, documentXml);
		return documentXml;
	}

	/**
	 * Combines three preference values as pref + rowPref - colPref; for example 5, 2 and 3 give 4.
	 */
	@Override
	public double combine(double pref, double rowPref, double colPref)
	{
		return pref + rowPref - colPref;
	}

	/**
	 * Writes every series of a chart, picking the element layout from the chart type code. The
	 * series list is stored at property key 13; a null or empty list writes nothing, and an
	 * unrecognised type code throws. Each branch writes the complete series elements, opening and
	 * closing them, for every series in the list.
	 */
	static void writeChartSeries(Chart chart, OoxmlExportVisitor visitor) throws Exception
	{
		ArrayList<ChartSeries> aSeries = (ArrayList<ChartSeries>) chart.getProperties().get(13);
		if (aSeries != null && aSeries.size() != 0)
		{
			switch (chart.getChartType())
			{
				case 15:
					writeBubbleSeries(aSeries, visitor);
					break;
				case 5:
					writeRadarSeries(aSeries, visitor);
					break;
				case 7:
				case 8:
				case 12:
				case 9:
					writePieSeries(aSeries, visitor);
					break;
				case 0:
				case 1:
					writeAreaSeries(aSeries, visitor);
					break;
				case 13:
				case 14:
					writeSurfaceSeries(aSeries, visitor);
					break;
				case 10:
				case 11:
					writeBar3DSeries(aSeries, visitor);
					break;
				case 2:
				case 3:
				case 4:
					writeLineSeries(aSeries, visitor);
					break;
				case 6:
					writeScatterSeries(aSeries, visitor);
					break;
				case 16:
					writeChartExSeries(aSeries, visitor);
					break;
				default:
					throw new IllegalArgumentException("Unexpected Dml chart type");
			}
		}
	}

	/**
	 * For chart type 15: each series element gets idx, order, name and shape properties, then
	 * invertIfNegative, data points, labels, trendlines, both error bar sets, the xVal, yVal and
	 * bubbleSize sequences and bubble3D. writeSeriesExtensions writes extensions and closes the
	 * element opened at the top of the loop.
	 */
	private static void writeBubbleSeries(ArrayList<ChartSeries> aSeries, OoxmlExportVisitor visitor) throws Exception
	{
		XmlWriter writer = visitor.getWriter();
		for (ChartSeries series : aSeries)
		{
			// The element opened here is closed only inside writeSeriesExtensions, so that call
			// must remain the last step of each iteration.
			writer.writeStartElement(OoxmlWriter.getPrefixedName("ser", false));
			writeSeriesCommon(series, visitor, false);
			// ensureDefaultDataPoint is called each time a default-point property is needed; the
			// series-level properties written here come from that default data point.
			writer.writeValueElement(OoxmlWriter.getPrefixedName("invertIfNegative", false),
				"val",
				Boolean.valueOf(series.ensureDefaultDataPoint().getInvertIfNegative()));
			OoxmlWriter.writeDataPoints(series, visitor, false);
			if (series.hasDataLabels())
				OoxmlWriter.writeDataLabels(series.getDataLabels(), visitor, false);
			OoxmlWriter.writeTrendlines(series.getTrendlines(), visitor, false);
			OoxmlWriter.writeErrorBars(series.getXErrorBars(), visitor, false);
			OoxmlWriter.writeErrorBars(series.getYErrorBars(), visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("xVal", false),
				series.getValues().getCache(),
				visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("yVal", false),
				series.getCategoryRange().getCache(),
				visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("bubbleSize", false),
				series.getBubbleSizes().getCache(),
				visitor, false);
			writer.writeValueElement(OoxmlWriter.getPrefixedName("bubble3D", false),
				 "val", Boolean.valueOf(series.ensureDefaultDataPoint().getBubble3D()));
			writeSeriesExtensions(series, visitor, false);
		}
	}

	/**
	 * For chart types 2, 3 and 4: same pattern as the other series writers, with a marker that is
	 * written only when the default data point has one, and a smooth flag at the end.
	 */
	private static void writeLineSeries(ArrayList<ChartSeries> aSeries, OoxmlExportVisitor visitor) throws Exception
	{
		XmlWriter writer = visitor.getWriter();
		for (ChartSeries series : aSeries)
		{
			writer.writeStartElement(OoxmlWriter.getPrefixedName("ser", false));
			writeSeriesCommon(series, visitor, false);
			if (series.ensureDefaultDataPoint().hasMarker())
				OoxmlWriter.writeMarker(series.ensureDefaultDataPoint().getMarker(), visitor, false);
			OoxmlWriter.writeDataPoints(series, visitor, false);
			if (series.hasDataLabels())
				OoxmlWriter.writeDataLabels(series.getDataLabels(), visitor, false);
			OoxmlWriter.writeTrendlines(series.getTrendlines(), visitor, false);
			OoxmlWriter.writeErrorBars(series.getXErrorBars(), visitor, false);
			OoxmlWriter.writeErrorBars(series.getYErrorBars(), visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("cat", false),
				series.getValues().getCache(),
				visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("val", false),
				series.getCategoryRange().getCache(),
				visitor, false);
			writer.writeValueElement(OoxmlWriter.getPrefixedName("smooth", false),
				 "val", Boolean.valueOf(series.getSmooth()));
			writeSeriesExtensions(series, visitor, false);
		}
	}

	/**
	 * For chart types 7, 8, 9 and 12: no trendlines or error bars are written. explosion is
	 * written only when it is not -1, so -1 marks the value as unset.
	 */
	private static void writePieSeries(ArrayList<ChartSeries> aSeries, OoxmlExportVisitor visitor) throws Exception
	{
		XmlWriter writer = visitor.getWriter();
		for (ChartSeries series : aSeries)
		{
			writer.writeStartElement(OoxmlWriter.getPrefixedName("ser", false));
			writeSeriesCommon(series, visitor, false);
			if (series.ensureDefaultDataPoint().getExplosion() != -1)
				writer.writeValueElement(OoxmlWriter.getPrefixedName("explosion", false),
					"val", Integer.valueOf(series.ensureDefaultDataPoint().getExplosion()));
			OoxmlWriter.writeDataPoints(series, visitor, false);
			if (series.hasDataLabels())
				OoxmlWriter.writeDataLabels(series.getDataLabels(), visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("cat", false),
				series.getValues().getCache(),
				visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("val", false),
				series.getCategoryRange().getCache(),
				visitor, false);
			writeSeriesExtensions(series, visitor, false);
		}
	}

	/**
	 * For chart types 13 and 14: only the common parts and the cat and val sequences are written
	 * between opening and closing the series element.
	 */
	private static void writeSurfaceSeries(ArrayList<ChartSeries> aSeries, OoxmlExportVisitor visitor) throws Exception
	{
		XmlWriter writer = visitor.getWriter();
		for (ChartSeries series : aSeries)
		{
			writer.writeStartElement(OoxmlWriter.getPrefixedName("ser", false));
			writeSeriesCommon(series, visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("cat", false),
				series.getValues().getCache(),
				visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("val", false),
				series.getCategoryRange().getCache(),
				visitor, false);
			writeSeriesExtensions(series, visitor, false);
		}
	}

	/**
	 * For chart type 6: unlike the line writer, the marker is written without checking hasMarker,
	 * and the data are written as xVal and yVal.
	 */
	private static void writeScatterSeries(ArrayList<ChartSeries> aSeries, OoxmlExportVisitor visitor) throws Exception
	{
		XmlWriter writer = visitor.getWriter();
		for (ChartSeries series : aSeries)
		{
			writer.writeStartElement(OoxmlWriter.getPrefixedName("ser", false));
			writeSeriesCommon(series, visitor, false);
			OoxmlWriter.writeMarker(series.ensureDefaultDataPoint().getMarker(), visitor, false);
			OoxmlWriter.writeDataPoints(series, visitor, false);
			if (series.hasDataLabels())
				OoxmlWriter.writeDataLabels(series.getDataLabels(), visitor, false);
			OoxmlWriter.writeTrendlines(series.getTrendlines(), visitor, false);
			OoxmlWriter.writeErrorBars(series.getXErrorBars(), visitor, false);
			OoxmlWriter.writeErrorBars(series.getYErrorBars(), visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("xVal", false),
				series.getValues().getCache(),
				visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("yVal", false),
				series.getCategoryRange().getCache(),
				visitor, false);
			writer.writeValueElement(OoxmlWriter.getPrefixedName("smooth", false),
				 "val", Boolean.valueOf(series.getSmooth()));
			writeSeriesExtensions(series, visitor, false);
		}
	}

	/**
	 * For chart type 5: a marker is always written, then points, labels and the cat and val
	 * sequences; trendlines and error bars are not written.
	 */
	private static void writeRadarSeries(ArrayList<ChartSeries> aSeries, OoxmlExportVisitor visitor) throws Exception
	{
		XmlWriter writer = visitor.getWriter();
		for (ChartSeries series : aSeries)
		{
			writer.writeStartElement(OoxmlWriter.getPrefixedName("ser", false));
			writeSeriesCommon(series, visitor, false);
			OoxmlWriter.writeMarker(series.ensureDefaultDataPoint().getMarker(), visitor, false);
			OoxmlWriter.writeDataPoints(series, visitor, false);
			if (series.hasDataLabels())
				OoxmlWriter.writeDataLabels(series.getDataLabels(), visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("cat", false),
				series.getValues().getCache(),
				visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("val", false),
				series.getCategoryRange().getCache(),
				visitor, false);
			writeSeriesExtensions(series, visitor, false);
		}
	}

	/**
	 * For chart types 0 and 1: writes the invert-if-negative shape style but not the
	 * invertIfNegative value element, then the usual points, labels, trendlines, error bars and
	 * sequences.
	 */
	private static void writeAreaSeries(ArrayList<ChartSeries> aSeries, OoxmlExportVisitor visitor) throws Exception
	{
		XmlWriter writer = visitor.getWriter();
		for (ChartSeries series : aSeries)
		{
			writer.writeStartElement(OoxmlWriter.getPrefixedName("ser", false));
			writeSeriesCommon(series, visitor, false);
			OoxmlWriter.writeShapeStyleElement(series.ensureDefaultDataPoint().getInvertIfNegativeStyle(),
				writer, false);
			OoxmlWriter.writeDataPoints(series, visitor, false);
			if (series.hasDataLabels())
				OoxmlWriter.writeDataLabels(series.getDataLabels(), visitor, false);
			OoxmlWriter.writeTrendlines(series.getTrendlines(), visitor, false);
			OoxmlWriter.writeErrorBars(series.getXErrorBars(), visitor, false);
			OoxmlWriter.writeErrorBars(series.getYErrorBars(), visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("cat", false),
				series.getValues().getCache(),
				visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("val", false),
				series.getCategoryRange().getCache(),
				visitor, false);
			writeSeriesExtensions(series, visitor, false);
		}
	}

	/**
	 * For chart types 10 and 11: writes both the invertIfNegative flag and its shape style, and
	 * may add a per-series shape element at the end.
	 */
	private static void writeBar3DSeries(ArrayList<ChartSeries> aSeries, OoxmlExportVisitor visitor) throws Exception
	{
		XmlWriter writer = visitor.getWriter();
		for (ChartSeries series : aSeries)
		{
			writer.writeStartElement(OoxmlWriter.getPrefixedName("ser", false));
			writeSeriesCommon(series, visitor, false);
			writer.writeValueElement(OoxmlWriter.getPrefixedName("invertIfNegative", false),
				"val", Boolean.valueOf(series.ensureDefaultDataPoint().getInvertIfNegative()));
			OoxmlWriter.writeShapeStyleElement(series.ensureDefaultDataPoint().getInvertIfNegativeStyle(),
				writer, false);
			OoxmlWriter.writeDataPoints(series, visitor, false);
			if (series.hasDataLabels())
				OoxmlWriter.writeDataLabels(series.getDataLabels(), visitor, false);
			OoxmlWriter.writeTrendlines(series.getTrendlines(), visitor, false);
			OoxmlWriter.writeErrorBars(series.getXErrorBars(), visitor, false);
			OoxmlWriter.writeErrorBars(series.getYErrorBars(), visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("cat", false),
				series.getValues().getCache(),
				visitor, false);
			OoxmlWriter.writeDataSequence(OoxmlWriter.getPrefixedName("val", false),
				series.getCategoryRange().getCache(),
				visitor, false);
			// The shape element is written only when the series type value is not 6 and differs
			// from the chart-level value at property 16, so a series that matches the chart
			// default adds nothing. The property is cast to Integer, so it must hold one.
			if (series.getChartTypeValue() != 6 &&
				series.getChartTypeValue() != ((Integer) series.getChart().getProperties().getItemOrDefault(16)).intValue())
				writer.writeValueElement(OoxmlWriter.getPrefixedName("shape", false),
					"val", ChartTypeNames.toShapeName(series.getChartTypeValue()));
			writeSeriesExtensions(series, visitor, false);
		}
	}

	/**
	 * For chart type 16: writes series in the extension namespace with attributes first, then the
	 * common parts, colour options, points, labels and optional dataId and axisId. Attributes must
	 * be written straight after the start element and before any child element, which is why
	 * writeSeriesCommon comes after them.
	 */
	private static void writeChartExSeries(ArrayList<ChartSeries> aSeries, OoxmlExportVisitor visitor) throws Exception
	{
		XmlWriter writer = visitor.getWriter();
		for (ChartSeries series : aSeries)
		{
			writer.writeStartElement(OoxmlWriter.getPrefixedName("series", true));
			writer.writeAttribute("layoutId", ChartTypeNames.toLayoutId(series.getSeriesType()));
			// hidden is written only when true; a visible series carries no attribute.
			if (series.getHidden()) writer.writeBooleanValue("hidden", series.getHidden());
			int ownerIdx;
			// ownerIdx is the parent series' position in this same list. It is left out when there
			// is no parent or the parent is not in the list; indexOf returns -1 in that case,
			// which fails the >= 0 test.
			if (series.getParentSeries() != null && (ownerIdx = aSeries.indexOf(series.getParentSeries())) >= 0)
				writer.writeIntValue("ownerIdx", ownerIdx);
			writer.writeAttribute("uniqueId", series.getFormula());
			// Negative indexes leave out formatIdx, dataId and axisId; zero is still written.
			if (series.getDataSourceIndex() >= 0) writer.writeIntValue("formatIdx", series.getDataSourceIndex());
			writeSeriesCommon(series, visitor, true);
			OoxmlWriter.writeValueColors(series.getFillOptions(), visitor);
			OoxmlWriter.writeDataPoints(series, visitor, true);
			if (series.hasDataLabels())
				OoxmlWriter.writeDataLabels(series.getDataLabels(), visitor, true);
			if (series.getSourceIndex() >= 0)
				writer.writeValueElement(OoxmlWriter.getPrefixedName("dataId", true),
					"val", Integer.valueOf(series.getSourceIndex()));
			OoxmlWriter.writeValueColors(series.getExtraFormat(), visitor);
			if (series.getOrder() >= 0)
				writer.writeValueElement(OoxmlWriter.getPrefixedName("axisId", true),
					"val", Integer.valueOf(series.getOrder()));
			writeSeriesExtensions(series, visitor, true);
		}
	}

	/**
	 * Writes the children every series layout starts with. idx and order exist only in the
	 * non-extension layout; name text and shape properties are written in both, with the namespace
	 * chosen by isExtension.
	 */
	private static void writeSeriesCommon(ChartSeries series, OoxmlExportVisitor visitor, boolean isExtension)
		throws Exception
	{
		XmlWriter writer = visitor.getWriter();
		if (!isExtension)
		{
			writer.writeValueElement(OoxmlWriter.getPrefixedName("idx", false),
				"val", Integer.valueOf(series.getIndex()));
			writer.writeValueElement(OoxmlWriter.getPrefixedName("order", false),
				"val", Integer.valueOf(series.getGroupIndex()));
		}
		OoxmlWriter.writeTextElement(series.getNameValue(), visitor, isExtension);
		OoxmlWriter.writeShapeProperties(series.ensureDefaultDataPoint().getShapeStyle(),
			visitor, isExtension, null);
	}

	/**
	 * Closes the series element opened by the calling writer, after writing any stored extensions.
	 * The closing name must match the opening one: "series" in the extension namespace, "ser"
	 * otherwise.
	 */
	private static void writeSeriesExtensions(ChartSeries series, OoxmlExportVisitor visitor, boolean isExtension)
		throws Exception
	{
		ObjectCache extensions = series.getExtensions();
		if (extensions != null)
			ExtensionWriter.writeExtensions(OoxmlWriter.getNamespacePrefix(isExtension), extensions, visitor);
		XmlWriter writer = visitor.getWriter();
		String elementName = isExtension ? "series" : "ser";
		// A full end element is used so the closing tag is always written explicitly.
		writer.writeFullEndElement(OoxmlWriter.getPrefixedName(elementName, isExtension));
	}

	/**
	 * Starts writing a shape. Top-level drawings are first wrapped in a:graphic and a:graphicData,
	 * whose uri is chosen from the shape type code and the strict flag; then the type-specific
	 * body is written. writeShapeEnd must be called afterwards with the same shape to close
	 * whatever was opened here.
	 */
	static void writeShape(ShapeBase shape, OoxmlExportVisitor visitor) throws Exception
	{
		if (isTopLevelDrawing(shape))
		{
			WriterBase writer = visitor.getWriter();
			// The strict flag is true only when the compliance value is 2; it selects which
			// namespace URI variant is emitted.
			boolean strict = visitor.getCompliance() == 2;
			writer.writeStartElement("a:graphic");
			writer.writeAttribute("xmlns:a", OdfNamespaces.getNamespace(6, strict));
			writer.writeStartElement("a:graphicData");
			writer.writeAttribute("uri", DmlNamespaces.getNamespace(shape.getShapeType().getTypeCode(), strict));
		}
		writeShapeContent(shape, visitor);
	}

	/**
	 * Mirror of writeShape: closes the type-specific content first and then the two wrapper
	 * elements in reverse order of opening. isTopLevelDrawing is evaluated again here, so the
	 * shape must not change between the two calls.
	 */
	static void writeShapeEnd(ShapeBase shape, OoxmlExportVisitor visitor) throws Exception
	{
		finishShapeContent(shape, visitor);
		if (isTopLevelDrawing(shape))
		{
			visitor.getWriter().writeFullEndElement("a:graphicData");
			visitor.getWriter().writeFullEndElement("a:graphic");
		}
	}

	/**
	 * A shape counts as a top-level drawing when it is top level itself, or when its parent node
	 * has node type 17 and a shape type with code 12. The node type is checked before the cast, so
	 * other parent kinds are never cast to ShapeBase.
	 */
	private static boolean isTopLevelDrawing(ShapeBase shape)
	{
		if (shape.isTopLevel()) return true;
		CompositeNode parent = shape.getParentNode();
		if (parent.getNodeType() == 17 &&
			((ShapeBase) parent).getShapeType() != null &&
			((ShapeBase) parent).getShapeType().getTypeCode() == 12)
			return true;
		return false;
	}

	/**
	 * Dispatches on the shape type code to the writer for that kind of body. Codes not listed
	 * throw, and finishShapeContent must accept the same codes so every start has a matching end.
	 */
	private static void writeShapeContent(ShapeBase shape, OoxmlExportVisitor visitor) throws Exception
	{
		switch (shape.getShapeType().getTypeCode())
		{
			case 0:
			case 1:
			case 8:
				CommandRecord.writeBody(shape, visitor);
				break;
			case 2:
				writePicture(shape, visitor);
				break;
			case 3:
			case 9:
				TextBoxWriter.writeBody(shape, visitor);
				break;
			case 5:
			case 10:
				ElementHelper.writeLinkedShape(shape, visitor);
				break;
			case 6:
			case 13:
				ElementHelper.writeGroupShape(shape, visitor);
				break;
			case 7:
				ElementHelper.writeGroupChildren(shape.getShapeType(), visitor);
				break;
			case 11:
				OoxmlWriter.writeShapeExtras(shape, visitor);
				break;
			case 12:
				GroupShapeWriter.writeShapeGroup(shape, visitor);
				break;
			default:
				throw new IllegalArgumentException("Unexpected DrawingML type.");
		}
	}

	/**
	 * Closes what writeShapeContent left open for each type code. Codes 3, 5, 9 and 10 close one
	 * element here. Code 2 needs nothing because writePicture closes its own element, and codes 6,
	 * 7, 11 and 13 write nothing at the end.
	 */
	private static void finishShapeContent(ShapeBase shape, OoxmlExportVisitor visitor) throws Exception
	{
		switch (shape.getShapeType().getTypeCode())
		{
			case 0:
			case 1:
			case 8:
				CommandRecord.writeEnd(shape, visitor);
				break;
			case 5:
			case 10:
				visitor.getWriter().writeEndElement();
				break;
			case 3:
			case 9:
				visitor.getWriter().writeEndElement();
				break;
			case 2:
			case 6:
			case 7:
			case 11:
			case 13:
				break;
			case 12:
				GroupShapeWriter.writeShapeGroupEnd(visitor, shape);
				break;
			default:
				throw new IllegalArgumentException("Unexpected DrawingML type.");
		}
	}

	/**
	 * Writes a complete picture element: its shape properties, blip data, extensions and shape
	 * end, then the closing tag. Only type code 2 is accepted. The element prefix is "pic" unless
	 * the parent shape has type code 5, in which case it is "a", so the element becomes "a:pic".
	 * The xmlns:pic declaration is written in both cases.
	 */
	static void writePicture(ShapeBase shape, OoxmlExportVisitor visitor) throws Exception
	{
		ShapeType shapeType = shape.getShapeType();
		if (shapeType.getTypeCode() != 2) throw new IllegalArgumentException("Unexpected Dml node type.");
		String prefix = "pic";
		ShapeBase parentShape = shape.getParentShape();
		if (parentShape != null && parentShape.getShapeType().getTypeCode() == 5) prefix = "a";
		String picName = StringUtils2.format("{0}:pic", prefix);
		PictureShapeType pictureShapeType = (PictureShapeType) shapeType;
		WriterBase writer = visitor.getWriter();
		boolean strict = visitor.getCompliance() == 2;
		writer.writeStartElement(picName);
		writer.writeAttribute("xmlns:pic", DmlNamespaces.getNamespace(pictureShapeType.getTypeCode(), strict));
		ElementHelper.writePicPart(prefix, (ShapeType) pictureShapeType, visitor);
		ElementHelper.writePicPart(prefix, pictureShapeType.getBlipInfo(), visitor);
		ElementHelper.writePicPart(prefix, (ShapeExtensions) pictureShapeType, visitor);
		ExtensionWriter.writeExtensions(pictureShapeType.getExtensions(), visitor);
		OoxmlWriter.writeShapeEnd(pictureShapeType, visitor);
		writer.writeFullEndElement(picName);
	}

	/**
	 * Produces the styles part. The new writer is pushed so that the helpers, which all call
	 * visitor.getWriter(), write into it, and it is popped after the document is ended. The order
	 * docDefaults, latentStyles, style list is the order the elements appear in the part.
	 */
	static void writeStyles(OoxmlExportVisitor visitor) throws Exception
	{
		XmlWriter styles = visitor.createWriter("styles.xml",
			"application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml",
			visitor.getPartNames().getStylesPartName());
		visitor.pushWriter(styles);
		styles.writeStartDocument();
		writeDocDefaults(visitor);
		writeLatentStyles(visitor);
		writeStyleList(visitor);
		styles.writeEndDocument();
		visitor.popWriter();
	}

	/**
	 * Writes docDefaults with run defaults and paragraph defaults. The default run context is
	 * passed as both arguments to the run-properties writer.
	 */
	private static void writeDocDefaults(OoxmlExportVisitor visitor) throws Exception
	{
		StyleCollection styles = visitor.getDocument().getStyles();
		XmlWriter writer = visitor.getWriter();
		writer.writeStartElement("w:docDefaults");
		writer.writeStartElement("w:rPrDefault");
		RunPropertiesWriter.writeRunProperties(styles.getDefaultRunContext(), styles.getDefaultRunContext(), visitor);
		writer.writeEndElement();
		writer.writeStartElement("w:pPrDefault");
		ElementHelper.writeProperties(styles.getDefaultParagraphContext(), visitor);
		writer.writeEndElement();
		writer.writeEndElement();
	}

	/**
	 * Writes the latentStyles element: its default attributes and declared count, then one
	 * lsdException per named entry. An entry attribute is written only when it differs from the
	 * matching default. For example, with default locked false, an entry with locked true gets
	 * w:locked and one with locked false gets none. The declared count is written before
	 * ensureCount runs, so it reflects the value as stored.
	 */
	private static void writeLatentStyles(OoxmlExportVisitor visitor)
	{
		DocumentBase doc = visitor.getDocument();
		StyleSheetSource latentStyles = doc.getStyles().getLatentStyles();
		XmlWriter writer = visitor.getWriter();
		writer.writeStartElement("w:latentStyles");
		writer.writeBooleanValue("w:defLockedState", latentStyles.getDefaultLocked());
		writer.writeIntValue("w:defUIPriority", latentStyles.getDefaultUiPriority());
		writer.writeBooleanValue("w:defSemiHidden", latentStyles.getDefaultSemiHidden());
		writer.writeBooleanValue("w:defUnhideWhenUsed", latentStyles.getDefaultUnhideWhenUsed());
		writer.writeBooleanValue("w:defQFormat", latentStyles.getDefaultQFormat());
		writer.writeIntValue("w:count", latentStyles.getCountValue());
		// When the stored count is zero or negative, ensureCount is called before the loop runs,
		// so the loop works over whatever entries that produces.
		if (latentStyles.getCount() <= 0) latentStyles.ensureCount();
		for (int i = 0; i < latentStyles.getCount(); i++)
		{
			LatentStyleEntry entry = latentStyles.getEntry(i);
			String styleName = ValueConverter.getStyleNameOrDefault(entry.getStyleIdentifier(), "");
			// Entries whose identifier has no name are skipped, because an lsdException needs
			// w:name.
			if (!StringChecks.hasText(styleName)) continue;
			// Unless the save options ask to export everything, the identifiers 372 to 375 are
			// left out.
			if (!visitor.getSaveOptions().isExportAll() &&
				(entry.getStyleIdentifier() == 372 ||
				 entry.getStyleIdentifier() == 373 ||
				 entry.getStyleIdentifier() == 374 ||
				 entry.getStyleIdentifier() == 375))
				continue;
			writer.writeStartElement("w:lsdException");
			writer.writeStringAttribute("w:name", styleName);
			if (entry.isLocked() != latentStyles.getDefaultLocked())
				writer.writeBooleanValue("w:locked", entry.isLocked());
			if (entry.isSemiHidden() != latentStyles.getDefaultSemiHidden())
				writer.writeBooleanValue("w:semiHidden", entry.isSemiHidden());
			if (entry.getUiPriority() != latentStyles.getDefaultUiPriority())
				writer.writeIntValue("w:uiPriority", entry.getUiPriority());
			if (entry.isUnhideWhenUsed() != latentStyles.getDefaultUnhideWhenUsed())
				writer.writeBooleanValue("w:unhideWhenUsed", entry.isUnhideWhenUsed());
			if (entry.isQuickStyle() != latentStyles.getDefaultQFormat())
				writer.writeBooleanValue("w:qFormat", entry.isQuickStyle());
			writer.writeEndElement();
		}
		writer.writeEndElement();
	}

	private static void writeStyleList(OoxmlExportVisitor visitor) throws Exception
	{
		StyleCollection styles = visitor.getDocument().getStyles();
		for (int i = 0; i < styles.getCount(); i++)
			writeStyle(visitor, styles.get(i));
	}

	/**
	 * Writes one w:style element: attributes, the identifying children, the optional flags and
	 * then the formatting blocks. Styles rejected by FieldTypeResolver.isSupported (given the
	 * warning callback and 9) are skipped entirely.
	 */
	private static void writeStyle(OoxmlExportVisitor visitor, Style style) throws Exception
	{
		if (!FieldTypeResolver.isSupported(style, visitor.getDocument().getWarningCallback(), 9)) return;
		XmlWriter writer = visitor.getWriter();
		writer.writeStartElement("w:style");
		writer.writeStringAttribute("w:type", TextInputTypeParser.toTypeName(style.getType()));
		// Identifiers 105, 107, 65 and 0 get w:default; identifier 4094 gets w:customStyle and
		// then falls through to the empty default branch.
		switch (style.getStyleIdentifier())
		{
			case 105:
			case 107:
			case 65:
			case 0:
				writer.writeStringAttribute("w:default", "1");
				break;
			case 4094:
				writer.writeStringAttribute("w:customStyle", "1");
			default:
				break;
		}
		writer.writeStringAttribute("w:styleId", visitor.getStyleReference(style.getStyleKey()));
		writer.writeOptionalString("w:name", ValueConverter.getStyleNameOrDefault(style.getStyleIdentifier(), style.getName()));
		writer.writeOptionalString("w:aliases", style.getStyles().getAliases(style, false));
		if (FieldTypeResolver.isValidRef(style.getBaseStyleKey()))
			writer.writeOptionalString("w:basedOn", visitor.getStyleReference(style.getBaseStyleKey()));
		// next is written only when it points to another style and is a valid reference; a style
		// that is its own next style omits it.
		if (style.getNextStyleKey() != style.getStyleKey() && FieldTypeResolver.isValidRef(style.getNextStyleKey()))
			writer.writeOptionalString("w:next", visitor.getStyleReference(style.getNextStyleKey()));
		if (FieldTypeResolver.isValidRef(style.getLinkStyleKey()))
			writer.writeOptionalString("w:link", visitor.getStyleReference(style.getLinkStyleKey()));
		writer.writeOptionalBoolean("w:autoRedefine", style.isAutoRedefine());
		writer.writeOptionalBoolean("w:hidden", style.getHidden());
		writer.writeOptionalInt("w:uiPriority", style.getUiPriority());
		writer.writeOptionalBoolean("w:semiHidden", style.isSemiHidden());
		writer.writeOptionalBoolean("w:unhideWhenUsed", style.isUnhideWhenUsed());
		writer.writeOptionalBoolean("w:qFormat", style.isQuickStyle());
		writer.writeOptionalBoolean("w:locked", style.isLocked());
		writer.writeOptionalBoolean("w:personal", style.isPersonal());
		writer.writeOptionalBoolean("w:personalCompose", style.isPersonalCompose());
		writer.writeOptionalBoolean("w:personalReply", style.isPersonalReply());
		// A zero rsid is treated as absent; other values are written in hex form.
		if (style.getRsid() != 0) writer.writeOptionalString("w:rsid", AttributeValues.toHex(style.getRsid()));
		// When the tab-stop collection exists but is empty, property 1140 is removed from the
		// paragraph format. This changes the style object itself, not just the output.
		if (style.getParagraphFormat().getTabStops() != null && style.getParagraphFormat().getTabStops().getCount() <= 0)
			style.getParagraphFormat().remove(1140);
		// Type 2 styles get no paragraph properties; run properties are written for every type.
		if (style.getType() != 2) ElementHelper.writeProperties(style.getParagraphFormat(), visitor);
		RunPropertiesWriter.writeRunProperties(style.getFontFormat(), style, visitor);
		// Only type 3 styles carry table data, and the cast to TableStyle relies on that. Table
		// borders, cell borders, shading and then each conditional style are written in this
		// order.
		if (style.getType() == 3)
		{
			TableStyle tableStyle = (TableStyle) style;
			TableBorderWriter.writeBorders(tableStyle.getTableBorders(), true, true, visitor);
			TableBorderWriter.writeBorders(tableStyle.getCellBorders(), false, true, visitor);
			ElementHelper.writeProperties(tableStyle.getTableShading(), visitor);
			for (ConditionalStyle conditionalStyle : tableStyle.getConditionalStyles().getItems())
				writeConditionalStyle(conditionalStyle, visitor);
		}
		writer.writeEndElement();
	}

	/**
	 * Writes one tblStylePr block and includes only the sections the conditional style reports as
	 * present. Table borders are also written when only table properties are set, so the borders
	 * block goes out whenever either of the two is present.
	 */
	private static void writeConditionalStyle(ConditionalStyle style, OoxmlExportVisitor visitor) throws Exception
	{
		XmlWriter writer = visitor.getWriter();
		writer.writeStartElement("w:tblStylePr");
		writer.writeAttribute("w:type", ValueConverter.getConditionalType(style.getConditionType()));
		if (style.hasParagraphFormat()) ElementHelper.writeProperties(style.getParagraphFormat(), visitor);
		if (style.hasRunFormat()) RunPropertiesWriter.writeRunProperties(style.getFontFormat(), style.getFontFormat(), visitor);
		if (style.hasTableBorders() || style.hasTableProperties())
			TableBorderWriter.writeBorders(style.getTableBorders(), true, true, visitor);
		if (style.hasCellBorders()) TableBorderWriter.writeBorders(style.getCellBorders(), false, true, visitor);
		if (style.hasTableProperties()) ElementHelper.writeProperties(style.getTableShading(), visitor);
		writer.writeEndElement();
	}

	/**
	 * Writes the macro parts only for documents with macros. The project part is created first
	 * because the signature and data parts are added relative to it.
	 */
	static void writeVbaProject(VbaWriteContext context) throws Exception
	{
		if (!context.getDocument().hasMacros()) return;
		PackagePart part = addVbaProjectPart(context);
		writeVbaSignature(context, part);
		writeVbaData(context, part);
	}

	/**
	 * Adds vbaProject.bin under the main part and streams the serialised project data into it; the
	 * part is returned so dependent parts can be attached to it.
	 */
	private static PackagePart addVbaProjectPart(VbaWriteContext context) throws Exception
	{
		PackagePart part = context.getPackage().addPart(context.getMainPart(), "vbaProject.bin",
			"application/vnd.ms-office.vbaProject", context.getPartNames().getVbaPartName());
		VbaProjectWriter projectWriter = new VbaProjectWriter(context.getDocument().getVbaProject().getProjectData());
		projectWriter.writeProject(part.getStream());
		return part;
	}

	/**
	 * Adds a signature part only when the project exists and has a signature. The first 8 bytes
	 * are not copied, so a 100-byte signature writes 92 bytes starting at offset 8.
	 */
	private static void writeVbaSignature(VbaWriteContext context, PackagePart part) throws Exception
	{
		Document document = context.getDocument();
		if (document.getVbaProject() == null) return;
		byte[] signature = document.getVbaProject().getSignature();
		if (signature == null) return;
		PackagePart signatureOut = context.getPackage().addPart(part, "vbaProjectSignature.bin",
			"application/vnd.ms-office.vbaProjectSignature", context.getPartNames().getVbaSignaturePartName());
		signatureOut.getStream().write(signature, 8, signature.length - 8);
	}

	/**
	 * Writes vbaData.xml only when the document has event flags or macro names. Its root is opened
	 * with writeStartElementOnly and closed by writeEndDocument after both optional sections.
	 */
	private static void writeVbaData(VbaWriteContext context, PackagePart part) throws Exception
	{
		Document document = context.getDocument();
		if (!hasDocumentEvents(document) && !hasMacroNames(document)) return;
		Ref<PackagePart> outPart = new Ref<PackagePart>(null);
		XmlWriter writer = context.createPartWriter(part, "vbaData.xml", "application/vnd.ms-word.vbaData+xml",
			context.getPartNames().getDataPartName(), outPart);
		writer.writeStartElementOnly("wne:vbaSuppData");
		writeDocEvents(context.getDocument(), (XmlOutput) writer);
		writeMacroNames(context.getDocument(), writer);
		writer.writeEndDocument();
	}

	/**
	 * True only when the project exists and its macro-name list is non-null and non-empty.
	 */
	private static boolean hasMacroNames(Document document)
	{
		if (document.getVbaProject() == null) return false;
		java.util.ArrayList macros;
		if ((macros = document.getVbaProject().getMacroNames()) != null && macros.size() > 0) return true;
		return false;
	}

	private static boolean hasDocumentEvents(Document document)
	{
		// Any non-zero macro flag value counts as having document events.
		if (document.getMacroFlags() != 0) return true;
		return false;
	}

	/**
	 * Writes one empty element for each set flag bit in the listed order. For example, flags 6 set
	 * bits 2 and 4 and produce eventDocOpen and eventDocClose. Bits 64 and 128 are not listed and
	 * produce nothing.
	 */
	private static void writeDocEvents(Document document, XmlOutput writer)
	{
		if (!hasDocumentEvents(document)) return;
		writer.writeStartElement("wne:docEvents");
		int docEvents;
		docEvents = document.getMacroFlags();
		writeEventFlag(docEvents, 1, "wne:eventDocNew", writer);
		writeEventFlag(docEvents, 2, "wne:eventDocOpen", writer);
		writeEventFlag(docEvents, 4, "wne:eventDocClose", writer);
		writeEventFlag(docEvents, 8, "wne:eventDocSync", writer);
		writeEventFlag(docEvents, 16, "wne:eventDocXmlAfterInsert", writer);
		writeEventFlag(docEvents, 32, "wne:eventDocXmlBeforeDelete", writer);
		writeEventFlag(docEvents, 256, "wne:eventDocContentControlAfterInsert", writer);
		writeEventFlag(docEvents, 512, "wne:eventDocContentControlBeforeDelete", writer);
		writeEventFlag(docEvents, 1024, "wne:eventDocContentControlOnExit", writer);
		writeEventFlag(docEvents, 2048, "wne:eventDocContentControlOnEnter", writer);
		writeEventFlag(docEvents, 4096, "wne:eventDocStoreUpdate", writer);
		writeEventFlag(docEvents, 8192, "wne:eventDocContentControlContentUpdate", writer);
		writeEventFlag(docEvents, 16384, "wne:eventDocBuildingBlockAfterInsert", writer);
		writer.writeEndElement();
	}

	/**
	 * Bit test: the element is written when any bit of flag is also set in flags.
	 */
	private static void writeEventFlag(int flags, int flag, String elementName, XmlOutput writer)
	{
		if ((flags & flag) != 0) writer.writeEmptyElement(elementName);
	}

	/**
	 * Writes one wne:mcd per macro name. wne:macroName holds the upper-cased name and wne:name the
	 * name as stored, so "AutoOpen" gives "AUTOOPEN" and "AutoOpen". bEncrypt and cmg are fixed
	 * values for every entry.
	 */
	private static void writeMacroNames(Document document, WriterBase writer)
	{
		if (!hasMacroNames(document)) return;
		java.util.ArrayList macroNames = document.getVbaProject().getMacroNames();
		writer.writeStartElement("wne:mcds");
		// The raw list is cast to a list of strings, so any non-string element would fail here.
		for (String macroName : (ArrayList<String>) macroNames)
		{
			writer.writeStartElement("wne:mcd");
			writer.writeAttribute("wne:macroName", macroName.toUpperCase());
			writer.writeAttribute("wne:name", macroName);
			writer.writeAttribute("wne:bEncrypt", "00");
			writer.writeAttribute("wne:cmg", "56");
			writer.writeEndElement();
		}
		writer.writeEndElement();
	}

	/**
	 * Writes the RTF prologue: the header control words, the default font indexes taken from the
	 * default run context, optional theme languages, and then the header, font table, tail, style
	 * sheet, lists, info, colour table and optional generator group. Theme font information is
	 * applied before the font table is written.
	 */
	static void writeRtfDocument(RtfExportContext context) throws Exception
	{
		RtfWriter writer = context.getRtfWriter();
		writer.writeControlWord("\\rtf1");
		writer.writeControlWord("\\ansi");
		writer.writeControlWord("\\ansicpg1252");
		writer.writeControlWord("\\uc0");
		StyleCollection styles = context.getDocument().getStyles();
		ContentContext style = styles.getDefaultRunContext();
		// The east-asian default uses getFontIndex with a fallback font name; the other three
		// fonts use plain getIndex.
		writer.writeControlWordValue("\\stshfdbch", context.getFontIndex(style.getEastAsiaFont(), "MS Mincho"));
		writer.writeControlWordValue("\\stshfloch", context.getIndex(style.getHAnsiFont()));
		writer.writeControlWordValue("\\stshfhich", context.getIndex(style.getAsciiFont()));
		writer.writeControlWordValue("\\stshfbi", context.getIndex(style.getBidiFont()));
		// The \deff value comes from property 230 of the default run context, cast to ColorValue
		// before the index lookup.
		writer.writeControlWordValue("\\deff",
			context.getIndex((ColorValue) styles.getDefaultRunContext().getItemOrDefault(230)));
		writer.writeControlWord("\\adeff0");
		if (context.hasThemeLanguages()) writeThemeLanguages(context);
		applyThemeFontInfo(context.getDocument());
		// Header and footer text is rendered into a separate sink before the main header and font
		// table are written to the real output.
		ByteSink sink = captureRtfOutput(context);
		GroupShapeWriter.writeRtfHeader(context);
		ElementHelper.writeFontTable(context);
		OoxmlWriter.writeRtfTail(context);
		// Flushes before redirect is called on the output with the captured sink, so text written
		// so far reaches the output first.
		writer.flush();
		writer.getOutput().redirect(sink);
		ElementHelper.writeStyleSheet(context);
		ElementHelper.writeListTable(context);
		ElementHelper.writeInfo(context);
		// The colour table is written only when the options' exportFontTable flag is set.
		if (context.getOptions().exportFontTable) ColorTableWriter.writeColorTable(context);
		// The generator name is written as one group, opened and closed by the two group markers,
		// and only when the save options enable it.
		if (context.getSaveOptions().getExportGeneratorName())
		{
			writer.writeGroupMarker();
			writer.writeControlString("\\*\\generator", "Aspose.Words for Java 22.5.0");
			writer.writeGroupMarker();
		}
	}

	/**
	 * Writes the theme language control words for the latin, east-asian and complex script values,
	 * each only when set.
	 */
	private static void writeThemeLanguages(RtfExportContext context) throws Exception
	{
		ThemeLanguages themeLanguages = context.getDocument().getThemeData().themeInfo;
		writeLanguageIfSet(context, themeLanguages.latin, "\\themelang");
		writeLanguageIfSet(context, themeLanguages.eastAsia, "\\themelangfe");
		writeLanguageIfSet(context, themeLanguages.complex, "\\themelangcs");
	}

	/**
	 * 1024 is treated as unset, and no control word is written for it.
	 */
	private static void writeLanguageIfSet(RtfExportContext context, int languageId, String controlWord) throws Exception
	{
		if (languageId != 1024) context.getRtfWriter().writeControlWordValue(controlWord, languageId);
	}

	/**
	 * Copies the font information from the theme's font scheme into the document's font info
	 * collection, replacing its theme fonts.
	 */
	private static void applyThemeFontInfo(DocumentBase document)
	{
		document.getFontInfos().setThemeFonts(document.getThemeData().fontScheme.getFontsInfo());
	}

	/**
	 * Renders the header and footer into a new sink and returns it, leaving the writer as it was.
	 * The writer is flushed before redirecting so earlier text is not captured, flushed again so
	 * all header and footer text lands in the sink, and its saved output state is then restored.
	 */
	private static ByteSink captureRtfOutput(RtfExportContext context) throws Exception
	{
		RtfWriter writer = context.getRtfWriter();
		writer.flush();
		OutputState state = writer.getOutput();
		ByteSink sink = new ByteSink();
		writer.redirect(new ByteSinkWriter(sink));
		RtfHeaderWriter headerWriter = new RtfHeaderWriter();
		headerWriter.write(context);
		RtfFooterWriter footerWriter = new RtfFooterWriter();
		footerWriter.write(context);
		writer.flush();
		writer.restore(state);
		return sink;
	}

	/**
	 * Maps a theme-font code to its name. The region codes 1 to 4 combine with 65536 (Major) or
	 * 131072 (Minor), so 65536 + 4 = 65540 gives "MajorHAnsi" and 131072 + 1 = 131073 gives
	 * "MinorAscii". The two mask values have their own names, and any other code throws
	 * IllegalArgumentException.
	 */
	static String toString(int thatfont)
	{
		String result;
		switch (thatfont)
		{
			case 0:
				result = "None";
				break;
			case 131072:
				result = "Minor";
				break;
			case 65536:
				result = "Major";
				break;
			case 65535:
				result = "RegionMask";
				break;
			case 4:
				result = "HAnsi";
				break;
			case 65540:
				result = "MajorHAnsi";
				break;
			case 131076:
				result = "MinorHAnsi";
				break;
			case 1:
				result = "Ascii";
				break;
			case 65537:
				result = "MajorAscii";
				break;
			case 131073:
				result = "MinorAscii";
				break;
			case 2:
				result = "Bidi";
				break;
			case 65538:
				result = "MajorBidi";
				break;
			case 131074:
				result = "MinorBidi";
				break;
			case 3:
				result = "EastAsia";
				break;
			case 65539:
				result = "MajorEastAsia";
				break;
			case 131075:
				result = "MinorEastAsia";
				break;
			case 16711680:
				result = "GroupMask";
				break;
			default:
				throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\n" +
					"Parameter name: Unknown ThemeFont value, please update ThemeFontHelper.ToString().");
		}
		return result;
	}
}
