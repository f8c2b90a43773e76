/*
 * The constructor reads the object's attributes from the shared reader context, skips child
 * elements other than math or document, and opens the object's content.xml from the package. When
 * content.xml is missing, it closes the context reader and leaves contentReader null. writeObject
 * then either reads the element as a plain shape, converts the content to an OfficeMath node, or
 * repackages the object's parts into a standalone package. That package is loaded as an OLE
 * object.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.MatchMode;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

// Reads a draw:object element and imports it either as a formula or as an embedded OLE package.
final class OdfEmbeddedObject
{
  private ReaderContext context;
  private XmlReader contentReader;
  private String objectFolder;
  /**
   * Each name's position in this table is the case number used in readObjectAttributes.
   */
  private static final ControlWordTable attributeIndex = new ControlWordTable("href", "notify-on-update-of-ranges", "actuate", "show", "type", "id");

  OdfEmbeddedObject(ReaderContext context)
    throws Exception
  {
    this.context = context;
    readObjectAttributes();
    skipNonMathElements();

    String str;
    PackageEntry packageEntry;
    // For an objectFolder of "Object 1" this looks up "/Object 1/content.xml".
    if ((packageEntry = this.context.getPackage().getPart(str = StringUtils2.format("/{0}/{1}", objectFolder, "content.xml"))) == null)
    {
      this.context.getReader().close();
      return;
    }

    contentReader = new XmlReader(packageEntry.getContent());
  }

  final void writeObject(ReaderContext readerContext, CompositeNode parentNode, Shape shape)
    throws Exception
  {
    // A null contentReader means the constructor found no content.xml, so the element is read as
    // an ordinary shape instead.
    if (contentReader == null)
    {
      shape.setZOrder(-2);
      ShapeChildReader.read(readerContext, parentNode, shape);
    }
    else
    {
      String str;
      // The media type is looked up under the folder with a trailing slash, such as "Object 1/".
      // Only the formula type is converted to math; any other value is used as the OLE package's
      // media type.
      if ("application/vnd.oasis.opendocument.formula".equals(str = DocumentFormatUtils.findAttributeValue(readerContext, StringUtils2.format("{0}/", objectFolder))))
      {
        insertFormula(parentNode);
      }
      else
      {
        writeEmbeddedObject(readerContext, parentNode, shape, str);
      }
    }
  }

  private void writeEmbeddedObject(ReaderContext readerContext, CompositeNode parentNode, Shape shape, String str)
    throws Exception
  {
    // The shape is inserted only if it is not already a child of parentNode, which avoids adding
    // it twice.
    if (parentNode == null || !parentNode.getChildNodes().contains(shape))
    {
      readerContext.insertShape(parentNode, shape);
    }
    shape.setZOrder(-2);
    // The package is written into an in-memory sink, and its bytes are loaded under the prog id
    // mapped from the same media type.
    OdfPackage partCollection = buildManifest(readerContext, str);
    ByteSink sink = new ByteSink();
    partCollection.save(sink, str, null);
    String progId = RubyAlignConverter.toProgId(str);
    shape.getOleFormat().setProgId(progId);
    shape.getOleFormat().setObject(new FieldSeparatorInfo(OleLoader.load(progId, sink, true)));
  }

  // Collects the object's parts and a generated manifest into a standalone package.
  private OdfPackage buildManifest(ReaderContext readerContext, String str)
    throws Exception
  {
    OdfPackage partCollection = new OdfPackage();

    PackageEntry manifestEntry = new PackageEntry("/META-INF/manifest.xml");
    XmlWriter2 writer = new XmlWriter2(manifestEntry, true);
    writer.open();
    // The root entry records the object's own media type before the loop reuses str for part
    // names.
    writer.writeElement("manifest:file-entry", "manifest:media-type", str, "manifest:full-path", "/");

    for (Object obj : readerContext.getPartEntries())
    {
      PartEntry partEntry;
      // Part names are compared ordinally, so only an entry named exactly "manifest.xml" is left
      // out.
      if (!StringUtils2.equals(str = (partEntry = (PartEntry)obj).getName(), "manifest.xml", MatchMode.ORDINAL))
      {
        String prefix = StringUtils2.format("{0}/", objectFolder);
        // replace removes every occurrence of the prefix, not just a leading one. For example,
        // part "Object 1/styles.xml" gives the relative name "styles.xml" and the absolute name
        // "/Object 1/styles.xml".
        String relative = str.replace(prefix, "");
        String absolute = StringUtils2.format("/{0}", str);
        if (StringUtils2.startsWith(str, prefix, MatchMode.ORDINAL) && !StringUtils2.equals(relative, "/", MatchMode.ORDINAL) && StringChecks.isValid(StringUtils2.trimChar(relative, '/')))
        {
          partCollection.getParts().add(new PackageEntry(relative, readerContext.getPackage().getParts().getPart(absolute).getContent()));
          writer.writeElement("manifest:file-entry", "manifest:media-type", "text/xml", "manifest:full-path", relative);
        }
      }
    }
    // The writer is closed after all file entries are written and before the manifest is added, so
    // the package gets a finished manifest.
    writer.close();
    partCollection.getParts().add(manifestEntry);
    return partCollection;
  }

  private void insertFormula(CompositeNode parentNode)
  {
    if (contentReader == null) return;

    OfficeMath math;
    (math = new OfficeMath(context.getDocument(), new ImportOptions())).appendChild(OfficeMathConverter.convert(contentReader, context.getDocument(), context.getWarningCallback()));
    parentNode.appendChild(math);
  }

  private void readObjectAttributes()
  {
    XmlReader reader = context.getReader();
    while (reader.read())
      switch (attributeIndex.indexOf(reader.getLocalName()))
      {
      case 0:
        // Both prefixes are stripped before trimming slashes, so "./ObjectReplacements/Object 1"
        // and "./Object 1/" both give "Object 1".
        objectFolder = StringUtils2.trimChar(reader.getValue().replace("ObjectReplacements/", "").replace("./", ""), '/');
        break;
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        context.beginElement(256, false, "draw:object");
        break;
      // Attributes that are not in attributeIndex are reported as unknown rather than ignored.
      default:
        context.reportUnknown("draw:object", reader.getLocalName());
      }
  }

  private void skipNonMathElements()
  {
    XmlReader reader = context.getReader();
    // Only math or document children start an element; every other child of the object is skipped
    // whole.
    while (reader.moveToElement("object"))
      if ((!"math".equals(reader.getLocalName())) && (!"document".equals(reader.getLocalName())))
        reader.skipElement();
      else
        context.beginElement(1, true, "draw:object");
  }
}
