/*
 * Base for XML writers. Subclasses supply the primitive write methods, and writeNode copies nodes
 * from an XmlReader by choosing one of those primitives for each node type. Elements are copied
 * recursively with their attributes, children and end tag, and each handled node advances the
 * reader past what was written. writeValue checks characters against the writer state before
 * writing, and both dispose methods end in close.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

public abstract class XmlWriter implements com.belvovio.search.internal.core.port.ms.System.IDisposable {

	private WriterState state;

	protected XmlWriter()
	{
	}

	public WriterState getState()
	{
		return this.state;
	}

	public String getPrefix()
	{
		return null;
	}

	public int getDepth()
	{
		return 0;
	}

	public abstract void close();

	protected void dispose(boolean disposing)
	{
		close();
	}

	@Override
	public void dispose()
	{
		// The flag is passed as false, and dispose(boolean) ignores it and calls close either way.
		dispose(false);
	}

	private void writeAttributeNode(XmlReader reader, boolean defattr)
	{
		// When defattr is false, attributes the reader reports as defaults are left out.
		if (defattr == false && reader.isDefault()) return;
		writeStartAttribute(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceURI());
		// Steps through the pieces of the attribute value: text goes out as a string, entity
		// references go out as references, and other piece kinds are dropped.
		while (reader.readAttributeValue())
		{
			switch (reader.getNodeType())
			{
				case XmlNodeType.Text:
					writeString(reader.getValue());
					break;
				case XmlNodeType.EntityReference:
					writeEntityRef(reader.getName());
					break;
			}
		}
		writeEndAttribute();
	}

	public abstract void writeCData(String text);

	public abstract void writeComment(String text);

	public abstract void writeDocType(String name, String pubid, String sysid, String subset);

	public abstract void writeEndAttribute();

	public abstract void writeEndElement();

	public abstract void writeEntityRef(String text);

	public abstract void writeFullEndElement();

	public void writeValue(String text)
	{
        writeValueInternal(text);
	}

    void writeValueInternal(String text)
    {
        // Inside a tag or an attribute the characters are checked first
        switch (getState().getValue())
        {
            case 1:
            case 2:
                XmlEscaper.checkChars((String) text);
                break;
        }
        writeString((String) text);
    }

	public void writeNode(XmlReader reader, boolean defattr)
	{
		if (reader == null) throw new com.belvovio.search.internal.core.port.ms.System.NullArgumentException();
		// 0: nothing has been read yet
		if (reader.getReadState() == 0)
		{
			// Reads the first node, then copies top-level nodes until end of file; each recursive
			// call reads past the node it wrote.
			reader.read();
			do
			{
				writeNode(reader, defattr);
			} while (!(reader.isEOF()));
			return;
		}
		switch (reader.getNodeType())
		{
			case XmlNodeType.None: case XmlNodeType.EndEntity:
				break;
			case XmlNodeType.Element:
				writeStartElement(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceURI());
				if (reader.hasAttributes())
				{
					for (int i = 0; i < reader.getAttributeCount(); i++)
					{
						reader.moveToAttribute(i);
						writeAttributeNode(reader, defattr);
					}
					// Returns the reader from the last attribute to the element, so that
					// isEmptyElement and getDepth refer to the element again.
					reader.moveToElement();
				}
				if (reader.isEmptyElement())
				{
					writeEndElement();
				}
				else
				{
					// Children are copied while the reader stays deeper than the start tag, so the
					// loop stops on this element's own end tag. writeFullEndElement writes that
					// tag, and the read at the end of the method moves past it.
					int depth = reader.getDepth();
					reader.read();
					// An element whose end tag follows its start tag directly skips the loop;
					// otherwise writeNode would write that end tag and a second one would follow.
					if (reader.getNodeType() != XmlNodeType.EndElement)
					{
						do
						{
							writeNode(reader, defattr);
						} while (depth < reader.getDepth());
					}
					writeFullEndElement();
				}
				break;
			case XmlNodeType.Attribute:
				// attributes are written together with their element
				return;
			case XmlNodeType.Text:
				writeString(reader.getValue());
				break;
			case XmlNodeType.CDATA:
				writeCData(reader.getValue());
				break;
			case XmlNodeType.EntityReference:
				writeEntityRef(reader.getName());
				break;
			case XmlNodeType.ProcessingInstruction: case XmlNodeType.XmlDeclaration:
				writeProcessingInstruction(reader.getName(), reader.getValue());
				break;
			case XmlNodeType.Comment:
				writeComment(reader.getValue());
				break;
			case XmlNodeType.DocumentType:
				// The public and system identifiers are looked up under the names PUBLIC and
				// SYSTEM, and the node value is passed as the subset.
				writeDocType(reader.getName(), reader.get_Item("PUBLIC"), reader.get_Item("SYSTEM"), reader.getValue());
				break;
			case XmlNodeType.Whitespace: case XmlNodeType.SignificantWhitespace:
				writeWhitespace(reader.getValue());
				break;
			case XmlNodeType.EndElement:
				// An end tag reached at this level is written as a full end element.
				writeFullEndElement();
				break;
			default:
				// Any other node type fails with an XmlException that names the node and its type.
				throw new XmlException(com.belvovio.search.internal.core.port.ms.System.StringOps.concat("Unexpected node ", reader.getName(), " of type ", com.belvovio.search.internal.core.port.ms.System.EnumBase.getName(com.belvovio.search.internal.core.port.ms.System.Xml.XmlNodeType.class, reader.getNodeType())));
		}
		// Every handled case except Attribute ends by reading the next node, which is what moves
		// the recursive loops above forward.
		reader.read();
	}

	public abstract void writeProcessingInstruction(String name, String text);

	public abstract void writeRaw(String data);

	public abstract void writeStartAttribute(String prefix, String localName, String ns);

	public abstract void writeStartElement(String prefix, String localName, String ns);

	public abstract void writeString(String text);

	public abstract void writeWhitespace(String ws);
}
