/*
 * Models one property of a PDF/A extension schema, holding both its declaration and, once filled,
 * its value. parseProperties and parseProperty build declarations from a pdfaSchema:property
 * sequence with an empty value, and toXml writes a declaration back as a single rdf:li entry.
 * XmpSchema.applyValue later sets the value and, for a structured value type, the structure whose
 * field values serializeStructure turns into child elements. The category is kept as an int where
 * 1 is written as external and any other value as internal.
 */
package com.belvovio.forms.field;

import com.belvovio.engine.core.pdf.model.metadata.ported.dotnet.system.ArgumentNullException;
import com.belvovio.engine.core.pdf.model.metadata.ported.dotnet.system.StringUtils;
import com.belvovio.engine.core.pdf.model.metadata.ported.dotnet.system.collections.generic.ItemList;
import com.belvovio.engine.core.pdf.model.metadata.ported.xml.XmlAttribute;
import com.belvovio.engine.core.pdf.model.metadata.ported.xml.XmlDocument;
import com.belvovio.engine.core.pdf.model.metadata.ported.xml.XmlElement;
import com.belvovio.engine.core.pdf.model.metadata.ported.xml.XmlNode;

import java.util.Iterator;

/// <summary>
/// XMP property.
/// </summary>
public final class XmpProperty extends XmpField {
    /// <summary>
    /// Gets the category of the property (Internal, External).
    /// </summary>
    /// <value>The category.</value>
    private final int category;

    /// <summary>
    /// Gets or sets property structure.
    /// </summary>
    private XmpValueType structure;

    /**
     * Null until XmpSchema.applyValue finds a value type whose type name equals this property's
     * value type; while it is null, XmpSchema.writeProperties writes the plain value as element
     * text instead of field elements.
     */
    XmpValueType getStructure() {
        return structure;
    }

    /**
     * The fields of the value type set here are the ones XmpSchema.applyStructure later fills by
     * position.
     */
    void setStructure(XmpValueType value) {
        structure = value;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpProperty"/> class.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    /// <param name="valueType">Type of the value.</param>
    /// <param name="category">The category.</param>
    /// <param name="description">The description.</param>
    public XmpProperty(String name, String value, String valueType, int category, String description) {
        super(name, value, valueType, description);
        this.category = category;
    }

    /**
     * Expects a pdfaSchema:property element and reads the sequence from its last child, taking
     * only children whose local name is li, in document order.
     */
    static ItemList<XmpProperty> parseProperties(XmlNode node) {
        ItemList<XmpProperty> properties = new ItemList<XmpProperty>();
        // The last child node is taken as the bag, so whatever node stands last under the element
        // is read as the sequence.
        XmlNode bagElement = node.getLastChild();
        if (bagElement == null) {
            // A node with no children gives null rather than an empty list.
            return null;
        }
        for (XmlNode propertyNode : (Iterable<XmlNode>) bagElement.getChildNodes()) {
            if ("li".equals(propertyNode.getLocalName())) {
                XmpProperty property = parseProperty(propertyNode);
                if (property != null) {
                    properties.addItem(property);
                }
            }
        }
        return properties;
    }

    /**
     * Child order matters: the scan stops at the first child whose local name is not one of the
     * four known ones, so any known child after it is ignored and its field keeps the default.
     */
    static XmpProperty parseProperty(XmlNode node) {
        String name = StringUtils.EMPTY;
        String valueType = StringUtils.EMPTY;
        // Default 0, which toXml writes as internal when no category child is read.
        int category = 0;
        String description = StringUtils.EMPTY;

        for (XmlNode nodeElement : (Iterable<XmlNode>) node.getChildNodes()) {
            if ("name".equals(nodeElement.getLocalName())) {
                name = nodeElement.getInnerText();
            } else if ("valueType".equals(nodeElement.getLocalName())) {
                valueType = nodeElement.getInnerText();
            } else if ("category".equals(nodeElement.getLocalName())) {
                // Only the exact text internal maps to 0; any other text, such as External or an
                // empty string, maps to 1 and is written back as external.
                category = "internal".equals(nodeElement.getInnerText()) ? 0 : 1;
            } else if ("description".equals(nodeElement.getLocalName())) {
                description = nodeElement.getInnerText();
            } else {
                break;
            }
        }

        // The value starts empty; it is set only when XmpSchema.applyValue finds a matching
        // description element.
        return new XmpProperty(name, StringUtils.EMPTY, valueType, category, description);
    }

    /// <summary>
    /// Writes the value to XML document.
    /// </summary>
    /// <param name="xmlDocument">The XML document.</param>
    /// <returns>Serialized XML nodes.</returns>
    @Override
    public ItemList<XmlElement> toXml(XmlDocument xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException ("xmlDocument");
        }

        ItemList<XmlElement> nodes = new ItemList<XmlElement>();

        // One rdf:li with parseType Resource, so the four children below form a single RDF
        // resource inside the pdfaSchema:property sequence.
        XmlElement propertyElement = xmlDocument.createElement(StringUtils.concat("rdf", ":li"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        XmlAttribute parseTypeAttribute = xmlDocument.createAttribute(StringUtils.concat("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        parseTypeAttribute.setValue("Resource");
        propertyElement.getAttributes().append(parseTypeAttribute);

        XmlElement nameElement = xmlDocument.createElement(StringUtils.concat("pdfaProperty", ":name"), "http://www.aiim.org/pdfa/ns/property#");
        nameElement.setInnerText(super.getName());
        propertyElement.appendChild(nameElement);

        XmlElement valueTypeElement = xmlDocument.createElement(StringUtils.concat("pdfaProperty", ":valueType"), "http://www.aiim.org/pdfa/ns/property#");
        valueTypeElement.setInnerText(super.getValueType());
        propertyElement.appendChild(valueTypeElement);

        XmlElement categoryElement = xmlDocument.createElement(StringUtils.concat("pdfaProperty", ":category"), "http://www.aiim.org/pdfa/ns/property#");
        // Inverse of parseProperty's mapping: 1 gives external, and every other number, not just
        // 0, gives internal.
        categoryElement.setInnerText(category == 1 ? "external" : "internal");
        propertyElement.appendChild(categoryElement);

        XmlElement descriptionElement = xmlDocument.createElement(StringUtils.concat("pdfaProperty", ":description"), "http://www.aiim.org/pdfa/ns/property#");
        descriptionElement.setInnerText(super.getDescription());
        propertyElement.appendChild(descriptionElement);

        // Always a one-element list; the list shape is what XmpSchema.addPropertyNodes iterates
        // over.
        nodes.addItem(propertyElement);

        return nodes;
    }

    /**
     * Turns each structure field into an element named prefix:fieldName in the structure's own
     * namespace, with the field's current value as text; for example prefix ex and a field city
     * holding Oslo give an element ex:city with text Oslo.
     */
    ItemList<XmlElement> serializeStructure(XmlDocument xmlDocument) {
        ItemList<XmlElement> nodeList = new ItemList<XmlElement>();

        // No structure gives an empty list, so callers can iterate without a null check.
        if (getStructure() == null) {
            return nodeList;
        }
        Iterator iterator = getStructure().getFields().iterator();
        while (iterator.hasNext()) {
            XmpField fieldStructure = (XmpField) iterator.next();
            XmlElement fieldNode = xmlDocument.createElement(
                    StringUtils.concat(getStructure().getPrefix(), ":", fieldStructure.getName()),
                    getStructure().getNamespaceUri());
            fieldNode.setInnerText(fieldStructure.getValue());
            nodeList.addItem(fieldNode);
        }

        return nodeList;
    }
}
