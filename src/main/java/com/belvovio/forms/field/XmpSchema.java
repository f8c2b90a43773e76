/*
 * Represents one PDF/A extension schema: its namespace plus an ordered list of items that are
 * either property declarations or value type declarations. Reading goes through parseSchemas,
 * which builds one schema per rdf:li keyed by prefix, and then applyValue, which copies values
 * from description elements into matching properties and attaches structures. Writing has two
 * parts: toXml emits the schema declaration for the extension block, while writeProperties emits
 * property values under an rdf:Description made by createDescription. createExtensionDescription
 * declares the same five prefixes that isReservedName reports.
 */
package com.belvovio.forms.field;

import com.belvovio.engine.core.pdf.model.metadata.ported.dotnet.system.ArgumentNullException;
import com.belvovio.engine.core.pdf.model.metadata.ported.dotnet.system.StringUtils;
import com.belvovio.engine.core.pdf.model.metadata.ported.dotnet.system.collections.generic.ItemList;
import com.belvovio.engine.core.pdf.model.metadata.ported.lang.Operators;
import com.belvovio.engine.core.pdf.model.metadata.ported.maps.ItemMap;
import com.belvovio.engine.core.pdf.model.metadata.ported.xml.XmlAttribute;
import com.belvovio.engine.core.pdf.model.metadata.ported.xml.XmlDocument;
import com.belvovio.engine.core.pdf.model.metadata.ported.xml.XmlElement;
import com.belvovio.engine.core.pdf.model.metadata.ported.xml.XmlNode;

import java.util.Iterator;

/// <summary>
/// Represents XMP schema.
/// </summary>
public class XmpSchema {
    /// <summary>
    /// Gets the properties.
    /// </summary>
    /// <value>The properties.</value>
    private final ItemList<XmpSchemaItem> properties = new ItemList<XmpSchemaItem>();
    /// <summary>
    /// Gets the schema.
    /// </summary>
    /// <value>The schema.</value>
    private final XmpNamespace schema;

    public XmpNamespace getSchema() {
        return schema;
    }

    /**
     * Returns the live list, so items added through it bypass the null and duplicate checks of
     * addProperty.
     */
    public ItemList<XmpSchemaItem> getProperties() {
        return properties;
    }


    /// <summary>
    /// Initializes a new instance of the <see cref="XmpSchema"/> class.
    /// </summary>
    /// <param name="schema">The schema.</param>
    public XmpSchema(XmpNamespace schema) {
        // Not checked for null, yet toXml, writeProperties and parseSchemas all dereference it.
        this.schema = schema;
    }

    /// <summary>
    /// Adds the property.
    /// </summary>
    /// <param name="property">The property.</param>
    public void addProperty(XmpSchemaItem property) {
        // Null is ignored and an item that containsItem already reports is not added again;
        // insertion order is the order both serializers use.
        if (property != null && !properties.containsItem(property)) {
            properties.addItem(property);
        }
    }


    /// <summary>
    /// Serializes the schema to XML document.
    /// </summary>
    /// <param name="xmlDocument">The XML document.</param>
    /// <returns>Serialized XML node.</returns>
    public XmlElement toXml(XmlDocument xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException ("xmlDocument");
        }

        // Wrapper entry whose children come in a fixed order: namespace elements first, then the
        // property sequence, then the value type sequence.
        XmlElement defaultSchemaElement = xmlDocument.createElement(StringUtils.concat("rdf", ":li"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        XmlAttribute parseTypeAttribute = xmlDocument.createAttribute(StringUtils.concat("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        parseTypeAttribute.setValue("Resource");
        defaultSchemaElement.getAttributes().append(parseTypeAttribute);

        // The schema name element is written only when the name is non-empty, so this adds two or
        // three children.
        Iterator schemaNodes = schema.toXml(xmlDocument).iterator();
        while (schemaNodes.hasNext()) {
            defaultSchemaElement.appendChild((XmlElement) schemaNodes.next());
        }

        // Each helper adds its block only when the list holds items of its kind, so a schema with
        // no items yields just the namespace elements.
        addPropertyNodes(xmlDocument, defaultSchemaElement);
        addValueTypeNodes(xmlDocument, defaultSchemaElement);

        return defaultSchemaElement;
    }

    /**
     * Filters the mixed item list down to properties first, so the wrapper elements are skipped
     * entirely when there are none.
     */
    private void addPropertyNodes(XmlDocument xmlDocument, XmlNode defaultSchemaElement) {
        ItemList<XmpProperty> propNodes = new ItemList<XmpProperty>();
        Iterator iterator = properties.iterator();
        while (iterator.hasNext()) {
            XmpSchemaItem prop = (XmpSchemaItem) iterator.next();
            if (prop instanceof XmpProperty) {
                propNodes.addItem((XmpProperty) prop);
            }
        }
        if (propNodes.size() == 0) {
            return;
        }

        XmlElement propertyElement = xmlDocument.createElement(StringUtils.concat("pdfaSchema", ":property"), "http://www.aiim.org/pdfa/ns/schema#");
        XmlElement propertiesBagElement = xmlDocument.createElement(StringUtils.concat("rdf", ":Seq"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

        Iterator propIterator = propNodes.iterator();
        while (propIterator.hasNext()) {
            // Each property contributes its own rdf:li, in the order the items stand in the list.
            Iterator nodeItems = ((XmpProperty) propIterator.next()).toXml(xmlDocument).iterator();
            while (nodeItems.hasNext()) {
                propertiesBagElement.appendChild((XmlElement) nodeItems.next());
            }
        }

        propertyElement.appendChild(propertiesBagElement);
        defaultSchemaElement.appendChild(propertyElement);
    }

    /**
     * Same pattern as addPropertyNodes, applied to XmpValueType items under pdfaSchema:valueType.
     */
    private void addValueTypeNodes(XmlDocument xmlDocument, XmlNode defaultSchemaElement) {
        ItemList<XmpValueType> valueTypeNodes = new ItemList<XmpValueType>();
        Iterator iterator = properties.iterator();
        while (iterator.hasNext()) {
            XmpSchemaItem item = (XmpSchemaItem) iterator.next();
            if (item instanceof XmpValueType) {
                valueTypeNodes.addItem((XmpValueType) item);
            }
        }

        if (valueTypeNodes.size() == 0) {
            return;
        }

        // Appended after the property block because toXml calls the two helpers in that order.
        XmlElement valueTypeElement = xmlDocument.createElement(StringUtils.concat("pdfaSchema", ":valueType"), "http://www.aiim.org/pdfa/ns/schema#");
        XmlElement valueTypeBagElement = xmlDocument.createElement(StringUtils.concat("rdf", ":Seq"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

        Iterator valTypeIterator = valueTypeNodes.iterator();
        while (valTypeIterator.hasNext()) {
            Iterator valTypeNodes = ((XmpValueType) valTypeIterator.next()).toXml(xmlDocument).iterator();
            while (valTypeNodes.hasNext()) {
                valueTypeBagElement.appendChild((XmlElement) valTypeNodes.next());
            }
        }

        valueTypeElement.appendChild(valueTypeBagElement);
        defaultSchemaElement.appendChild(valueTypeElement);
    }

    /// <summary>
    /// Writes the XMP properties (description).
    /// </summary>
    /// <param name="xmlDocument">The XML document.</param>
    /// <param name="rootElement">The root element.</param>
    public void writeProperties(XmlDocument xmlDocument, XmlElement rootElement) {
        if (xmlDocument == null) {
            throw new ArgumentNullException ("xmlDocument");
        }
        if (rootElement == null) {
            throw new ArgumentNullException ("rootElement");
        }

        // The xmlns declaration for the schema prefix is added inside the loop, once per item of
        // either kind, so a schema with no items adds no declaration and no elements.
        Iterator iterator = properties.iterator();
        while (iterator.hasNext()) {
            XmpSchemaItem item = (XmpSchemaItem) iterator.next();
            XmlAttribute xmlns = xmlDocument.createAttribute(StringUtils.concat("xmlns:", schema.getPrefix()));
            xmlns.setValue(schema.getNamespaceURI());
            rootElement.getAttributes().append(xmlns);

            // Value type items stop here; only properties produce elements.
            XmpProperty prop = Operators.asType(item, XmpProperty.class);
            if (prop != null) {
                XmlElement propElement = xmlDocument.createElement(StringUtils.concat(schema.getPrefix(), ":", prop.getName()), schema.getNamespaceURI());
                // A structured property becomes an RDF resource whose children are its fields; the
                // field elements take the value type's own prefix and namespace from
                // serializeStructure, which may differ from the schema's.
                if (prop.getStructure() != null) {
                    XmlAttribute parseTypeAttribute = xmlDocument.createAttribute(StringUtils.concat("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
                    parseTypeAttribute.setValue("Resource");
                    propElement.getAttributes().append(parseTypeAttribute);

                    Iterator fieldNodes = prop.serializeStructure(xmlDocument).iterator();
                    while (fieldNodes.hasNext()) {
                        propElement.appendChild((XmlElement) fieldNodes.next());
                    }
                }
                else {
                    propElement.setInnerText(prop.getValue());
                }

                rootElement.appendChild(propElement);
            }
        }
    }

    /// <summary>
    /// Gets index of the property.
    /// </summary>
    /// <param name="name">The property name.</param>
    /// <returns>Index of the property with specified name.</returns>
    public final int indexOfProperty(String name) {
        // Returns the position in the full item list, value types included, of the first property
        // whose name matches, or -1 when none does; for items [a value type, a property named
        // title], the name title gives 1.
        int result = -1;
        for (int i = 0; i < getProperties().size(); i++) {
            XmpSchemaItem property = getProperties().get_Item(i);
            if (Operators.isType(property, XmpProperty.class)) {
                if (StringUtils.areEqual(Operators.asType(property, XmpProperty.class).getName(), name)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /// <summary>
    /// Finds the property.
    /// </summary>
    /// <param name="name">The property name.</param>
    /// <returns>Property with the specified name.</returns>
    public final XmpProperty findProperty(String name) {
        // Goes through the index so that only a property can be returned; a name matching nothing
        // gives null.
        int index = indexOfProperty(name);
        if (index != -1) {
            return Operators.asType(getProperties().get_Item(index), XmpProperty.class);
        }

        return null;
    }

    /// <summary>
    /// Determines whether name is reserved property name.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <returns>
    ///   <c>true</c> if [is reserved name] [the specified name]; otherwise, <c>false</c>.
    /// </returns>
    public static boolean isReservedName(String name) {
        // Null or empty is never reported as reserved.
        if (StringUtils.isNullOrEmpty(name)) {
            return false;
        }

        // Case-sensitive match against the five prefixes that createExtensionDescription declares.
        switch (name) {
            case "pdfaExtension":
            case "pdfaSchema":
            case "pdfaProperty":
            case "pdfaType":
            case "pdfaField":
                return true;
        }

        return false;
    }

    /**
     * Expects the element holding the schemas bag; its last child is taken as the bag and only its
     * li children are parsed.
     */
    public static ItemMap<String, XmpSchema> parseSchemas(XmlNode node) {
        ItemMap<String, XmpSchema> schemas = new ItemMap<String, XmpSchema>();
        XmlNode bagElement = node.getLastChild();
        // A node with no children gives null rather than an empty map.
        if (bagElement == null) {
            return null;
        }
        for (XmlNode schemaNode : (Iterable<XmlNode>) bagElement.getChildNodes()) {
            if ("li".equals(schemaNode.getLocalName())) {
                XmpSchema schema = parseSchema(schemaNode);
                if (schema != null) {
                    // Keyed by the namespace prefix read from each entry.
                    schemas.addItem(schema.getSchema().getPrefix(), schema);
                }
            }
        }

        return schemas;
    }

    /**
     * The node is one property element from a description; only the first property whose name
     * equals the node's local name is updated, and a node matching no property changes nothing.
     */
    public static void applyValue(XmlNode node, XmpSchema schema) {
        Iterator iterator = schema.getProperties().iterator();
        while (iterator.hasNext()) {
            XmpProperty xmpProperty = Operators.asType((XmpSchemaItem) iterator.next(), XmpProperty.class);
            if (xmpProperty != null) {
                if (StringUtils.areEqual(xmpProperty.getName(), node.getLocalName())) {
                    XmpValueType[] vt = new XmpValueType[]{null};
                    // The value type is matched by comparing its type name with the property's
                    // value type string, so a property of type AddressType takes the structure of
                    // the item whose type is AddressType.
                    boolean foundStructure = findStructure(xmpProperty.getValueType(), schema, vt);

                    XmpValueType valueType = vt[0];
                    if (foundStructure && valueType != null) {
                        xmpProperty.setStructure(valueType.getStructure());
                        applyStructure(node, xmpProperty);
                    }

                    // Set in both cases, so a structured property also receives the node's whole
                    // inner text as its plain value.
                    xmpProperty.setValue(node.getInnerText());
                    // Stops after the first match, so a later property with the same name is never
                    // updated.
                    return;
                }
            }
        }
    }

    /// <summary>
    /// Finds XMP field structure of the specified type.
    /// </summary>
    /// <param name="typeName">The type name.</param>
    /// <param name="schema">The schema.</param>
    /// <param name="valueType">Type of the value.</param>
    /// <returns><c>true</c> if structure found; otherwise, <c>false</c>.</returns>
    private static boolean findStructure(String typeName, XmpSchema schema, XmpValueType[] valueType) {
        // The single-element array acts as an out parameter; the first value type whose type name
        // matches wins.
        Iterator iterator = schema.getProperties().iterator();
        while (iterator.hasNext()) {
            XmpValueType structure = Operators.asType((XmpSchemaItem) iterator.next(), XmpValueType.class);
            if (structure != null) {
                if (StringUtils.areEqual(structure.getType(), typeName)) {
                    valueType[0] = structure;
                    return true;
                }
            }
        }

        // Cleared on a miss so the caller never reads a value left over from an earlier call.
        valueType[0] = null;
        return false;
    }

    /// <summary>
    /// Applies structure of the field.
    /// </summary>
    /// <param name="node">The node.</param>
    /// <param name="property">The XMP property.</param>
    private static void applyStructure(XmlNode node, XmpProperty property) {
        // Fields are filled by position, not by name: the n-th child node gives the n-th field its
        // text, with no check of the node's kind. With fields city, zip, country and two children,
        // city and zip are set, country keeps its previous value, and any children beyond the
        // field count are ignored.
        XmlNode field = node.getFirstChild();
        Iterator iterator = property.getStructure().getFields().iterator();
        while (iterator.hasNext()) {
            XmpField fieldStructure = (XmpField) iterator.next();
            if (field != null) {
                fieldStructure.setValue(field.getInnerText());
                field = field.getNextSibling();
            }
        }
    }

    /**
     * Namespace data comes from the children, then property and value type sequences are
     * collected. Element names are compared with the literal pdfaSchema prefix, so another prefix
     * bound to the same namespace is not recognised.
     */
    private static XmpSchema parseSchema(XmlNode node) {
        XmpNamespace schema = XmpNamespace.parseNamespace(node);
        if (schema != null) {
            XmpSchema xmpSchema = new XmpSchema(schema);

            for (XmlNode nodeElement : (Iterable<XmlNode>) node.getChildNodes()) {
                if ("pdfaSchema:property".equals(nodeElement.getName())) {
                    // addProperty drops nulls and duplicates; items enter the list in document
                    // order.
                    Iterator properties = XmpProperty.parseProperties(nodeElement).iterator();
                    while (properties.hasNext()) {
                        xmpSchema.addProperty((XmpSchemaItem) properties.next());
                    }
                }
                // A plain if rather than else if, but a child can match only one of the two names
                // since they differ.
                if ("pdfaSchema:valueType".equals(nodeElement.getName())) {
                    Iterator valueTypes = XmpValueType.parseValueTypes(nodeElement).iterator();
                    while (valueTypes.hasNext()) {
                        xmpSchema.addProperty((XmpSchemaItem) valueTypes.next());
                    }
                }
            }

            return xmpSchema;
        }

        return null;
    }

    /// <summary>
    /// Creates the description.
    /// </summary>
    /// <param name="xmlDocument">The XML document.</param>
    /// <returns>XML element <c>rdf:Description</c>.</returns>
    public static XmlElement createDescription(XmlDocument xmlDocument) {
        // The rdf:about attribute is appended without a value being set.
        XmlElement description = xmlDocument.createElement("rdf", "Description", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        XmlAttribute about = xmlDocument.createAttribute("rdf", "about", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        description.getAttributes().append(about);

        return description;
    }

    /// <summary>
    /// Creates the extension description.
    /// </summary>
    /// <param name="xmlDocument">The XML document.</param>
    /// <returns>XML element.</returns>
    public static XmlElement createExtensionDescription(XmlDocument xmlDocument) {
        XmlElement element = createDescription(xmlDocument);
        // These are the five prefixes isReservedName reports, each bound to its PDF/A namespace on
        // the returned description.
        XmlAttribute pdfaExtension = xmlDocument.createAttribute(StringUtils.concat("xmlns:", "pdfaExtension"));
        pdfaExtension.setValue("http://www.aiim.org/pdfa/ns/extension/");

        XmlAttribute pdfaSchema = xmlDocument.createAttribute(StringUtils.concat("xmlns:", "pdfaSchema"));
        pdfaSchema.setValue("http://www.aiim.org/pdfa/ns/schema#");

        XmlAttribute pdfaProperty = xmlDocument.createAttribute(StringUtils.concat("xmlns:", "pdfaProperty"));
        pdfaProperty.setValue("http://www.aiim.org/pdfa/ns/property#");

        XmlAttribute pdfaType = xmlDocument.createAttribute(StringUtils.concat("xmlns:", "pdfaType"));
        pdfaType.setValue("http://www.aiim.org/pdfa/ns/type#");

        XmlAttribute pdfaField = xmlDocument.createAttribute(StringUtils.concat("xmlns:", "pdfaField"));
        pdfaField.setValue("http://www.aiim.org/pdfa/ns/field#");

        element.getAttributes().append(pdfaExtension);
        element.getAttributes().append(pdfaSchema);
        element.getAttributes().append(pdfaProperty);
        element.getAttributes().append(pdfaType);
        element.getAttributes().append(pdfaField);

        return element;
    }
}
