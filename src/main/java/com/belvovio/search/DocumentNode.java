/*
 * Represents one node of a document tree with a name, images, fields and child nodes, and
 * serializes the whole subtree to and from a stream. write emits the name, then each list as an
 * Int32 count followed by its items, recursing into children. read consumes the same layout in the
 * same order and rebuilds the tree depth-first. The getters hand out the node's own lists, so
 * items added through them are what write later emits.
 */
package com.belvovio.search;

class DocumentNode implements DocumentNodeHost
{
	private final java.lang.String name;
	private final com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List<com.belvovio.search.common.DocumentImage> images =
		new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List<com.belvovio.search.common.DocumentImage>();
        
	private final com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List<com.belvovio.search.common.DocumentField> fields =
		new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List<com.belvovio.search.common.DocumentField>();
        
	private final com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List<DocumentNode> children =
		new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List<DocumentNode>();
    
	public DocumentNode(java.lang.String name)
	{
		this.name = name;
	}

	public final java.lang.String getName()
	{
		return name;
	}

	@Override
	public final com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List<com.belvovio.search.common.DocumentImage> getImages()
	{
		return images;
	}

	@Override
	public final com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List<com.belvovio.search.common.DocumentField> getFields()
	{
		return fields;
	}

	@Override
	public final com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List<DocumentNode> getChildren()
	{
		return children;
	}

	/**
	 * For a node with one image, no fields and two children, the layout is name, 1, the image, 0,
	 * 2, then each child's full subtree in list order. Images must be ImageNodeEntry instances and
	 * field cores must be FieldCore, or the casts throw ClassCastException.
	 */
	final void write(com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream stream)
	{
		BinaryHelper.writeString(name, stream);
		BinaryHelper.writeInt32(images.size(), stream);
		for (int i = 0; i < images.size(); i++)
		{
			((ImageNodeEntry)images.get_Item(i)).write(stream);
		}
        
		BinaryHelper.writeInt32(fields.size(), stream);
		for (int i = 0; i < fields.size(); i++)
		{
			((FieldCore)fields.get_Item(i).getCore()).write(stream);
		}
        
		BinaryHelper.writeInt32(children.size(), stream);
		for (int i = 0; i < children.size(); i++)
		{
			children.get_Item(i).write(stream);
		}
	}

	/**
	 * Recursion depth equals the depth of the stored tree. Counts are used as read, so a zero
	 * count leaves that list empty.
	 */
	static DocumentNode read(com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream stream)
	{
		java.lang.String name = BinaryHelper.readString(stream);

		DocumentNode node = new DocumentNode(name);

		int imagesCount = BinaryHelper.readInt32(stream);

		for (int i = 0; i < imagesCount; i++)
		{
			ImageNodeEntry image = new ImageNodeEntry(stream);
			node.images.addItem(image);
		}

		int fieldsCount = BinaryHelper.readInt32(stream);

		for (int i = 0; i < fieldsCount; i++)
		{
			com.belvovio.search.common.DocumentField field = new com.belvovio.search.common.DocumentField(stream);
			node.fields.addItem(field);
		}

		int childrenCount = BinaryHelper.readInt32(stream);

		for (int i = 0; i < childrenCount; i++)
		{
			DocumentNode child = read(stream);
			node.children.addItem(child);
		}

		return node;
	}
}
