package com.belvovio.forms.field;

import com.belvovio.engine.core.pdf.model.metadata.ported.dotnet.system.ArgumentException;
import com.belvovio.engine.core.pdf.model.metadata.ported.dotnet.system.ArgumentNullException;
import com.belvovio.engine.core.pdf.model.metadata.ported.dotnet.system.StringUtils;
import com.belvovio.engine.core.pdf.model.metadata.ported.dotnet.system.collections.generic.ItemList;
import com.belvovio.engine.core.pdf.model.metadata.ported.xml.XmlDocument;
import com.belvovio.engine.core.pdf.model.metadata.ported.xml.XmlElement;
import com.belvovio.engine.core.pdf.model.metadata.ported.xml.XmlNode;

/// <summary>
/// XMP namespace.
/// </summary>
public class XmpNamespace {
    /// <summary>
    /// Gets the prefix.
    /// </summary>
    /// <value>The prefix.</value>
    private final String prefix;

    public String getPrefix() {
        return prefix;
    }

    /// <summary>
    /// Gets namespace URI.
    /// </summary>
    /// <value>The namespace URI.</value>
    private final String namespaceURI;

    public String getNamespaceURI() {
        return namespaceURI;
    }

    /// <summary>
    /// Name of the schema.
    /// </summary>
    private final String schemaName;


    /// <summary>
    /// Initializes a new instance of the <see cref="XmpNamespace"/> class.
    /// </summary>
    /// <param name="prefix">The prefix.</param>
    /// <param name="namespaceURI">The namespace URI.</param>
    /// <param name="schemaName">The name of the schema.</param>
    public XmpNamespace(String prefix, String namespaceURI, String schemaName) {
        // Prefix and namespace URI are required; null or empty throws ArgumentException. The
        // schema name may be null or empty.
        if (StringUtils.isNullOrEmpty(prefix)) {
            throw new ArgumentException("prefix");
        }
        if (StringUtils.isNullOrEmpty(namespaceURI)) {
            throw new ArgumentException("namespaceURI");
        }


        this.prefix = prefix;
        this.namespaceURI = namespaceURI;
        this.schemaName = schemaName;
    }

    /**
     * Reads schema, namespaceURI and prefix from the children, in any order, wherever they stand
     * among the property and value type sequences. This never returns null: a missing prefix or
     * URI makes the constructor throw instead.
     */
    static XmpNamespace parseNamespace(XmlNode node) {
        String prefix = StringUtils.EMPTY;
        String schema = StringUtils.EMPTY;
        String namespaceUri = StringUtils.EMPTY;
        for (XmlNode nodeElement : (Iterable<XmlNode>) node.getChildNodes()) {
            if ("schema".equals(nodeElement.getLocalName())) {
                schema = nodeElement.getInnerText();
            } else if ("namespaceURI".equals(nodeElement.getLocalName())) {
                namespaceUri = nodeElement.getInnerText();
            } else if ("prefix".equals(nodeElement.getLocalName())) {
                prefix = nodeElement.getInnerText();
            }
        }

        return new XmpNamespace(prefix, namespaceUri, schema);
    }

    /// <summary>
    /// Serializes the neamespace to XML document.
    /// </summary>
    /// <param name="xmlDocument">The XML document.</param>
    /// <returns>Serialized XML node.</returns>
    public ItemList<XmlElement> toXml(XmlDocument xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException ("xmlDocument");
        }


        ItemList<XmlElement> nodes = new ItemList<XmlElement>();
        // The schema name element is omitted when the name is null or empty. The namespaceURI and
        // prefix elements are always written, in that order, after it.
        if (!StringUtils.isNullOrEmpty(schemaName)) {
            XmlElement schemaElement = xmlDocument.createElement(StringUtils.concat("pdfaSchema", ":schema"), "http://www.aiim.org/pdfa/ns/schema#");
            schemaElement.setInnerText(schemaName);
            nodes.addItem(schemaElement);
        }

        XmlElement namespaceURIElement = xmlDocument.createElement(StringUtils.concat("pdfaSchema", ":namespaceURI"), "http://www.aiim.org/pdfa/ns/schema#");
        namespaceURIElement.setInnerText(namespaceURI);
        nodes.addItem(namespaceURIElement);

        XmlElement prefixElement = xmlDocument.createElement(StringUtils.concat("pdfaSchema", ":prefix"), "http://www.aiim.org/pdfa/ns/schema#");
        prefixElement.setInnerText(prefix);
        nodes.addItem(prefixElement);

        return nodes;
    }
}
