package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ListUtil;

import java.util.ArrayList;

/**
 * Collects the items returned by getChildItems(2, parent) in order, and right after each one whose
 * type is 2 inserts the items getChildItems(3, ...) returns for it, giving a flat list where those
 * children follow their owner.
 */
final class ItemCollector extends ItemCollectorBase
{
    public ItemCollector( ItemOptions options, boolean needToGetFormatting )
    {
        super( options, needToGetFormatting );
    }

    @Override
    public final ArrayList<TreeItem> getAllItems( TreeItem parent )
    {
        ArrayList<TreeItem> tables = getChildItems( 2, parent );
        ArrayList<TreeItem> allItems = new ArrayList<>();
        for ( TreeItem t : tables )
        {
            ListUtil.add( allItems, t );
            if ( t.getType() == 2 )
                ListUtil.addAll( allItems, getChildItems( 3, t ) );
        }
        return allItems;
    }
}
