/*
 * Holds the category levels of one chart data point. At construction it is sized to the number of
 * levels in the chart's category index, or to a single level when that index is empty. Levels are
 * looked up by index, and an empty slot is filled with a new level on demand.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.formats.office.ooxml.spreadsheet.collections.generic.ItemList;
import com.belvovio.internal.formats.office.ooxml.spreadsheet.exceptions.InvalidPresetException;

public class CategoryLevels extends IndexedCollectionBase<ChartDataPoint> implements ICategoryLevels
{
    private final ItemList<CategoryLevel> levels;

    @Override
    public final ICategoryLevel getLevel(int index)
    {
        // A negative level throws, while a level past the end returns null rather than throwing.
        if (index < 0)
        {
            throw new InvalidPresetException("level must be >= 0");
        }

        if (index >= levels.size())
        {
            return null;
        }

        // A slot left null is replaced by a new level at that index, so later calls return the
        // same object.
        if (levels.get_Item(index) == null)
        {
            levels.set_Item(index, new CategoryLevel(this, index));
        }
        return levels.get_Item(index);
    }

    public final int getLevelCount()
    {
        return levels.size();
    }

    CategoryLevels(ChartDataPoint point)
    {
        super(point);
        CategoryIndex index = (CategoryIndex) ((ChartDataSource) point.getSeries().getParentChart().getChartSpace().getDataSource())
                .getCategoryIndex();
        levels = new ItemList<CategoryLevel>();

        // make sure that the number of category levels matches the number of
        // levels in the multi-level cache
        if (index.size() == 0)
        {
            levels.addItem(new CategoryLevel(this, 0));
        }
        else
        {
            for (int i = 0; i < index.getLevelCount(); i++)
            {                
                levels.addItem(new CategoryLevel(this, i));
            }
        }
    }

}
