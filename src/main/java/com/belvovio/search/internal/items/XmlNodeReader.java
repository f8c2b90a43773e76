package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.core.api.base.runtime.lang.util.NumberFormatter;
import com.belvovio.shaded.core.api.base.runtime.lang.xml.XmlReader;
import com.belvovio.shaded.core.api.base.runtime.lang.xml.XmlReaderSettings;
import com.belvovio.shaded.core.api.base.runtime.lang.xml.XmlResolver;
import com.belvovio.shaded.core.api.base.runtime.lang.xml.XmlTextReader;
import com.belvovio.shaded.core.api.base.runtime.system.io.Stream;

/**
 * Provides non-cached, forward-only, read-only access to XML.
 */
class XmlNodeReader {
    /**
     * Reads XML via forward-only stream.
     */
    private final XmlReader reader;
    /**
     * The type of the node that was current before the last read.
     */
    private int nodeType = 0;

    /**
     * Creates an instance of {@link XmlNodeReader} class.
     *
     * @param input The XML to read from.
     */
    public XmlNodeReader(Stream input) {
        Preconditions.checkNotNull(input, StringDecoder.decode(new byte[]{}));
        reader = createReader(input);
    }

    /**
     * Creates a forward-only XML reader for the specified input stream.
     *
     * @param input The input stream to read from.
     * @return {@link XmlReader} instance.
     */
    protected XmlReader createReader(Stream input) {
        XmlReaderSettings settings = new XmlReaderSettings();
        settings.setConformanceLevel(0);
        settings.setIgnoreComments(true);
        settings.setIgnoreProcessingInstructions(true);
        settings.setIgnoreWhitespace(true);
        settings.setXmlResolver(null);
        XmlTextReader context = createContext(input);
        context.setNormalization(false);
        return XmlReader.create(context, settings);
    }

    /**
     * Creates the instance of {@link XmlTextReader} class for the specified input stream.
     *
     * @param input The input stream to read from.
     * @return {@link XmlTextReader} instance.
     */
    static XmlTextReader createContext(Stream input) {
        XmlTextReader context = new XmlTextReader(input);
        context.setProhibitDtd(true);
        context.setXmlResolver((XmlResolver) null);
        return context;
    }

    /**
     * Returns the qualified name of the specified XML element.
     *
     * @param prefix The prefix of the element.
     * @param localName The local name of the element.
     * @return Qualified name of the element.
     */
    private static String qualifyName(String prefix, String localName) {
        return StringHelper.isNullOrEmpty(prefix) ? localName : StringHelper.concat(new String[]{prefix, ":", localName});
    }

    /**
     * Reads the next node and throws XML read exception if it is not a node of the expected node type
     * that belongs to the element of the specified type with the specified local name.
     *
     * @param type The type of the element.
     * @param localName The local name of the element.
     * @param expectedNodeType The expected node type.
     */
    private void assertElementNode(int type, String localName, int expectedNodeType) {
        if (type == 0) {
            assertElementName(StringHelper.EMPTY, localName, expectedNodeType);
        } else {
            expectNodeType(expectedNodeType);
            if (!StringHelper.areEqual(getLocalName(), localName) || !StringHelper.areEqual(getPrefix(), XmlNodeTypes.getNamespacePrefix(type))) {
                throw new XmlReadException(StringHelper.format("An element node '{0}:{1}' of the type {2} was expected, but" +
                        " node '{3}' of type {4} was found.", new Object[]{XmlNodeTypes.getNamespaceUri(type), localName,
                        NumberFormatter.box(expectedNodeType), reader.getName(), NumberFormatter.box(getNodeType())}));
            }
        }
    }

    /**
     * Reads the next node and throws XML read exception if it is not a node of the expected node type
     * with the specified namespace and local name.
     *
     * @param namespace The namespace of the element.
     * @param localName The local name of the element.
     * @param expectedNodeType The expected node type.
     */
    private void assertElementName(String namespace, String localName, int expectedNodeType) {
        expectNodeType(expectedNodeType);
        if (StringHelper.areEqual(getLocalName(), localName) && StringHelper.areEqual(getNamespace(), namespace)) {
            return;
        }
        throw new XmlReadException(StringHelper.format("An element node '{0}:{1}' of the type {2} was expected, but" +
                " node '{3}' of type {4} was found.", new Object[]{namespace, localName,
                NumberFormatter.box(expectedNodeType), reader.getName(), NumberFormatter.box(getNodeType())}));
    }

    /**
     * Reads the next node from the XML stream.
     */
    public final void advance() {
        nodeType = reader.getNodeType();
        if (!reader.read()) {
            // No more nodes to read.
            throw new XmlReadException("The XML document ended unexpectedly.");
        }
    }

    /**
     * Reads the next node from the XML stream and checks its type.
     *
     * @param expectedType The expected type of the current node.
     */
    public final void expectNodeType(int expectedType) {
        advance();
        if (getNodeType() != expectedType) {
            throw new XmlReadException(StringHelper.format("The expected XML node type was {0}, but" +
                    " the actual type is {1}.", new Object[]{NumberFormatter.box(expectedType),
                    NumberFormatter.box(getNodeType())}));
        }
    }

    /**
     * Gets an attribute value by its name.
     *
     * @param name The name of the attribute.
     * @return The value of the specified attribute.
     */
    public final String getAttributeValue(String name) {
        Preconditions.checkNotNull(name, StringDecoder.decode(new byte[]{}));
        return reader.getAttribute(name);
    }

    /**
     * Gets the value of an XML element with the specified name.
     * If the reader is not positioned on the element, the next node is read and must be that element.
     *
     * @param namespace The namespace of the element.
     * @param localName The local name of the element.
     * @return The value of the specified element.
     *         If element is an empty element, the returned value is null.
     */
    public final String getElementValue(String namespace, String localName) {
        if (!isElement(namespace, localName)) {
            expectElement(namespace, localName);
        }
        String value = null;
        if (!isEmptyElement()) {
            value = getValueString();
        }
        return value;
    }

    /**
     * Returns the content of the current XML element.
     *
     * @return The content of the XML element or null if the element is an empty element.
     */
    public final String readElementContent() {
        assertStartElement();
        return getElementValue(getNamespace(), getLocalName());
    }

    /**
     * Converts the value of the current XML element to the specified type.
     *
     * @param <T> The type to convert the element value to.
     * @param type The type instance to convert the element value to.
     * @return The converted element value or null if the element is an empty element.
     */
    public final <T> T readValue(java.lang.Class<T> type) {

        assertStartElement();
        Object value = null;
        if (!isEmptyElement()) {
            value = convertValue(type);
        }
        return (T) value;
    }

    /**
     * Gets a string representation of the current node.
     *
     * @return The string representation of the value of this instance.
     */
    public final String getValueString() {
        return reader.readString();
    }

    /**
     * Converts the value of the current node to the specified type.
     *
     * @param <T> The type of the value to return.
     * @param type Type to get the value.
     * @return The converted value.
     */
    public final <T> T convertValue(java.lang.Class<T> type) {
        return XmlNodeTypes.parse(getValueString(), type);
    }

    /**
     * Reads the next node and verifies that it is an element and its name matches the expected name given.
     * If the XML name does not match, an exception is thrown.
     *
     * @param namespace The namespace of the element.
     * @param localName The local name of the element.
     */
    public final void expectElement(String namespace, String localName) {
        assertElementName(namespace, localName, 1);
    }

    /**
     * Reads the next node and verifies that it is an end element of the expected type and has the expected name.
     * If the XML name does not match, an exception is thrown.
     *
     * @param elementType The type of the element.
     * @param localName The local name of the element.
     */
    public final void expectElementOfType(int elementType, String localName) {
        assertElementNode(elementType, localName, 15);
    }

    /**
     * Determines whether the current node is an element with the specified namespace and local name.
     *
     * @param namespace The namespace of the element.
     * @param localName The local name of the element.
     * @return The value indicating whether the current node is an element
     *         with the specified namespace and local name. {@code true} if the current node
     *         is an element with the specified namespace and local name; otherwise, {@code false}.
     */
    public final boolean isElement(String namespace, String localName) {
        String qualified = qualifyName(namespace, localName);
        return getNodeType() == 1 && StringHelper.areEqual(reader.getName(), qualified);
    }

    /**
     * Determines whether the current node is a start element of the specified type with the specified local name.
     *
     * @param elementType The type of the element to check.
     * @param localName The local name of the element to check.
     * @return {@code true} if element matches; otherwise, {@code false}.
     */
    public final boolean isElementOfType(int elementType, String localName) {
        return StringHelper.areEqual(getLocalName(), localName) && isStartElement() &&
                (StringHelper.areEqual(getNamespace(), XmlNodeTypes.getNamespaceUri(elementType)) ||
                        StringHelper.areEqual(getPrefix(), XmlNodeTypes.getNamespacePrefix(elementType)));
    }

    /**
     * Determines whether the current node is a start element.
     *
     * @return {@code true} if the current node is a start element; {@code false} otherwise.
     */
    public final boolean isStartElement() {
        return getNodeType() == 1;
    }

    /**
     * Determines whether the current node is an end element of the specified type.
     *
     * @param elementType The type of the end element to check.
     * @param localName The local name of the end element to check.
     * @return {@code true} if the current node is an end element of the specified type; {@code false} otherwise.
     */
    public final boolean isEndElementOf(int elementType, String localName) {
        return StringHelper.areEqual(getLocalName(), localName) &&
                getNodeType() == 15 &&
                (StringHelper.areEqual(getNamespace(), XmlNodeTypes.getNamespaceUri(elementType)) ||
                        StringHelper.areEqual(getPrefix(), XmlNodeTypes.getNamespacePrefix(elementType)));
    }

    /**
     * Checks that the current node is a start element.
     */
    public final void assertStartElement() {
        if (getNodeType() != 1) {
            throw new XmlReadException(StringHelper.format("The start element was expected, but" +
                    " node '{0}' of type {1} was found.", new Object[]{reader.getName(),
                    NumberFormatter.box(getNodeType())}));
        }
    }

    /**
     * Determines whether the current node is an empty element.
     *
     * @return {@code true} if the current node is an empty element; {@code false} otherwise.
     */
    public final boolean isEmptyElement() {
        return reader.isEmptyElement();
    }

    /**
     * Gets the local name of the current node.
     *
     * @return The local name of the current node.
     */
    public final String getLocalName() {
        return reader.getLocalName();
    }

    /**
     * Gets the namespace URI of the current node.
     *
     * @return The namespace URI of the current node.
     */
    public final String getNamespace() {
        return reader.getNamespaceUri();
    }

    /**
     * Gets the namespace prefix of the current node.
     *
     * @return The namespace prefix of the current node.
     */
    public final String getPrefix() {
        return reader.getPrefix();
    }

    /**
     * Gets the type of the current node.
     *
     * @return The type of the current node.
     */
    public final int getNodeType() {
        return reader.getNodeType();
    }
}
