/*
 * Implements an always-empty node list that cannot be changed. Queries report nothing: count 0,
 * index -1, find null and an empty iterator, and clear does nothing. Adding, inserting, removing,
 * indexed get and select throw IllegalStateException.
 */
package com.belvovio.search.internal.formatting;

import java.util.ArrayList;
import java.util.Iterator;

final class EmptyNodeList implements NodeList2
{
    @Override
    public final void addNode( XmlNode node )
    {
        throw new IllegalStateException();
    }

    @Override
    public final void insertNode( int index, XmlNode node )
    {
        throw new IllegalStateException();
    }

    @Override
    public final void removeNode( XmlNode node )
    {
        throw new IllegalStateException();
    }

    @Override
    public final NodeSelection find( String localName )
    {
        // find answers null rather than an empty selection, so a caller must check for null,
        // whereas select throws.
        return null;
    }

    @Override
    public final NodeSelection select( String xpath, int pathBegin, int pathEnd )
    {
        throw new IllegalStateException();
    }

    @Override
    public final void clear()
    {
    }

    @Override
    public final int indexOf( XmlNode node )
    {
        return -1;
    }

    @Override
    public final int getCount()
    {
        return 0;
    }

    @Override
    public final XmlNode get( int index )
    {
        throw new IllegalStateException();
    }

    @Override
    public final Iterator<XmlNode> iterator()
    {
        return new ArrayList<XmlNode>().iterator();
    }
}
