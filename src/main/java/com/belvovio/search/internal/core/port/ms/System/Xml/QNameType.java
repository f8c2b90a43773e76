/*
 * Parses qualified names through the namespace manager and records their parts in the name table.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class QNameType extends ValueType 
{
	@Override
	public int getVariety() 
	{
		return 10;
	}

	@Override
	public int getTypeCode() 
	{
		return 29;
	}

	@Override
	public Object parse(String s, NameTable nameTable, NamespaceManager namespaceManager) 
	{
		// Both tables are required; a null one fails with ArgumentNullException before any parsing
		// is done.
		if (nameTable == null)
		{
			throw new com.belvovio.search.internal.core.port.ms.System.ArgumentNullException("name table");
		}
		if (namespaceManager == null)
		{
			throw new com.belvovio.search.internal.core.port.ms.System.ArgumentNullException("namespace manager");
		}
		QualifiedName name = QualifiedName.parse(s, namespaceManager, true);
		// Both the local name and the namespace string are added to the name table.
		nameTable.add(name.getName());
		nameTable.add(name.getNamespace());
		return name;
	}

	@Override
	com.belvovio.search.internal.core.port.ms.System.TypedValue parseTyped(String s, NameTable nameTable, NamespaceManager namespaceManager) 
	{
		Object val = parse(s, nameTable, namespaceManager);
		// A parse result that is not a QualifiedName would be wrapped as null.
		return new QNameValue(val instanceof QualifiedName?(QualifiedName)val:null);
	}
}
