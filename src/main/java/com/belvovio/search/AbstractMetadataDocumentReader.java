/*
 * Flattens a tree of metadata values into a flat list of DocumentField name/value pairs, and gives
 * subclasses a way to build document images. addFieldsFromSource walks the fields of one source,
 * buildCompoundName joins the parent path with each child segment, and collectFields lets the one
 * shared FieldCollector classify the child value. From there it either recurses into nested
 * sources or nested values, or ends in addField. The MetadataIndexingOptions decide the separator,
 * the default field name, and whether empty names or values are kept. Because the collector is
 * shared, its result is read right after each visit and before any nested call resets it.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.DocumentImage;
import com.belvovio.search.events.EventHubBase;
import com.belvovio.search.options.ImageIndexingOptions;
import com.belvovio.search.options.ImageLocation;
import com.belvovio.search.options.MetadataIndexingOptions;
import com.belvovio.search.options.OcrIndexingOptions;

abstract class AbstractMetadataDocumentReader implements ExtractionContext
{
  private final EventHubBase eventHub;
  private final MetadataIndexingOptions metadataOptions;
  private final OcrIndexingOptions ocrOptions;
  private final ImageIndexingOptions imageOptions;
  private final FieldCollector fieldCollector;

  public AbstractMetadataDocumentReader(EventHubBase eventHub, MetadataIndexingOptions metadataOptions, OcrIndexingOptions ocrOptions, ImageIndexingOptions imageOptions)
  {
    this.eventHub = eventHub;
    this.metadataOptions = metadataOptions;
    this.ocrOptions = ocrOptions;
    this.imageOptions = imageOptions;
    // One collector per reader, reused for every visited node and built from the same options the
    // naming rules use.
    fieldCollector = new FieldCollector(metadataOptions);
  }

  protected final void addFieldsFromSource(String name, com.belvovio.metadata.a.db source, com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<DocumentField> fields)
  {
    // A null source adds nothing, so callers can pass an absent branch without checking it first.
    if (source == null) return;

    // The result of HP() is the child segment given to buildCompoundName, and the result of HQ()
    // is the node given to collectFields, so fields from every depth land in the same caller-owned
    // list.
    for (com.belvovio.metadata.a.dc field : source)
      collectFields(buildCompoundName(name, field.HP()), field.HQ(), fields);
  }

  protected final DocumentImage createImage(ItemEntry docEntry, int imageNumber, ImageLocation location, byte[] imageData)
  {
    return ImageFactory.createImage(docEntry, imageNumber, location, imageData, eventHub, ocrOptions, imageOptions);
  }

  private String buildCompoundName(String parentName, String currentName)
  {
    // With a parent of "" the child segment is returned as is, or "" when it is null. With a
    // non-empty parent and an empty or null child the parent is returned unchanged, so the value
    // is filed under the parent's name. Only when both are non-empty are parent, separator and
    // child passed, in that order, to ap.ei.
    if (parentName.length() > 0)
    {
      if ((currentName != null) && (currentName.length() > 0))
      {
        String sistring = metadataOptions.getSeparatorInCompoundName();
        // A null separator option is replaced by an empty string, so the compound name is never
        // built from null.
        String separator = (sistring == null) ? com.belvovio.search.internal.c.a.ms.System.ap.EMPTY_STRING : sistring;
        return com.belvovio.search.internal.c.a.ms.System.ap.ei(parentName, separator, currentName);
      }

    }
    else
    {
      if (currentName != null) {
        return currentName;
      }
    }
    return parentName;
  }

  private void collectFields(String contextName, com.belvovio.metadata.a.eu node, com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<DocumentField> fields)
  {
    // Reset before every visit so that the branches below read what this node produced, not what
    // the previously visited node left behind.
    fieldCollector.reset();
    node.a(fieldCollector);

    // The collector holds exactly one kind of visited value
    if (fieldCollector.getFieldSource() != null)
    {
      addFieldsFromSource(contextName, fieldCollector.getFieldSource(), fields);
    }
    else if (fieldCollector.getFieldSources() != null)
    {
      // Every source in the list is walked under the same context name, so sibling sources share
      // one path prefix.
      for (com.belvovio.metadata.a.db source : fieldCollector.getFieldSources())
        addFieldsFromSource(contextName, source, fields);
    }
    else if (fieldCollector.getNestedValues() != null)
    {
      // Nested values recurse with the unchanged context name, so each leaf element of a list
      // becomes its own field, all with the same name.
      for (com.belvovio.metadata.a.eu node2 : fieldCollector.getNestedValues())
      {
        collectFields(contextName, node2, fields);
      }
    }
    else
    {
      // A leaf with no string value still reaches addField, with an empty value that the options
      // then keep or drop.
      String fieldValue = fieldCollector.getStringValue();
      addField(contextName, (fieldValue != null) ? fieldValue : com.belvovio.search.internal.c.a.ms.System.ap.EMPTY_STRING, fields);
    }
  }

  private void addField(String name, String value, com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<DocumentField> fields)
  {
    // A field whose name and value are both empty is always dropped, whatever the options say.
    if ((name.length() == 0) && (value.length() == 0)) return;

    if ((name.length() == 0) && (!metadataOptions.getIndexingEmptyNames())) return;

    if ((value.length() == 0) && (!metadataOptions.getIndexingEmptyValues())) return;

    String defaultName = metadataOptions.getDefaultFieldName();
    if (defaultName == null) defaultName = com.belvovio.search.internal.c.a.ms.System.ap.EMPTY_STRING;

    // Example: name "" and value "42", with empty names allowed and default name "Value", give the
    // field ("Value", "42"). If the default-name option is null, the field name stays "".
    String fieldName = (name.length() > 0) ? name : defaultName;
    fields.addItem(new DocumentField(fieldName, value));
  }
}
