/*
 * Turns a smart tag reference from the string table into a smart tag with its element, URI and
 * attribute properties; an index with no reference creates nothing.
 */
package com.belvovio.search.internal.formatting;

final class SmartTagWriter extends ElementWriter
{
    @Override
    protected final void writeSmartTag(final WriterContext writerContext, final int n) {
        final StringTable stringTable = writerContext.getStringTable();
        final SmartTagRef smartTagRef;
        if ((smartTagRef = stringTable.getSmartTagRef(n)) != null) {
            final SmartTag tag = writerContext.getSmartTagContext().createTag();
            final SmartTagElement element = stringTable.getElement(smartTagRef.elementRef);
            tag.setElement(element.element);
            tag.setUri(element.uri);
            // attributeNames and attributeValues are parallel arrays indexed together; the loop
            // runs over the names' length, and each pair becomes a property with an empty middle
            // argument.
            for (int i = 0; i < smartTagRef.attributeNames.length; ++i) {
                final String s = stringTable.getString(smartTagRef.attributeNames[i]);
                final String s2 = stringTable.getString(smartTagRef.attributeValues[i]);
                tag.getProperties().add(new CustomXmlProperty(s, "", s2));
            }
        }
    }
}
