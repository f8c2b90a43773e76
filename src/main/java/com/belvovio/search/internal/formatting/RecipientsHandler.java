/*
 * Reads mail-merge recipient data that lives in a separate part. The reader is switched to the
 * part named by the current element's "id" attribute, and the part's namespace is checked.
 * Recognised children then go to the base handler and all others are skipped. The previous reader
 * is restored once the part has been pushed.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class RecipientsHandler extends ElementHandler 
{
    private static final ControlWordTable RECIPIENT_NAMES = new ControlWordTable("recipientData");

    @Override
    protected final void readRecipients(DocumentReaderContext context, Odso mailMerge)
        throws Exception
    {
        // The context must be an AbstractDocumentLoader at runtime, or the cast throws.
        AbstractDocumentLoader loader = (AbstractDocumentLoader)context;
        WordElementReader reader = loader.getReader();
        // The id is read before the push, because after pushReaderForPart the loader's reader is
        // the data part's reader.
        String dataId = reader.getAttributeValue("id", null);
        loader.pushReaderForPart(dataId);
        try
        {
            WordElementReader dataReader = loader.getReader();
            // An early return here still pops the pushed reader through the finally block.
            if (!StringUtils2.isEqual(dataReader.getNamespaceURI(),
                OdfNamespaces.getNamespace(1, loader.getCurrentPart().getPartName())))
            {
                // Stop when the part is not in the expected namespace
                return;
            }

            while (dataReader.nextChildElement("recipients"))
            {
                // Only names the table maps to index 0 go to the base reader; every other child is
                // skipped, so each pass reads or skips the current child before the next call.
                switch (RECIPIENT_NAMES.getIndex(dataReader.getLocalName()))
                {
                    case 0:
                        super.readRecipients(loader, mailMerge);
                        break;

                    default:
                        dataReader.skip();
                        break;
                }
            }
        }
        finally { loader.popReader(); }
    }
}
