/*
 * Models one category label level of a single chart data point and works out which cache, data
 * source and values apply to it. Level 0 defers to the owning data point. Deeper levels are owned
 * by the point where a category run starts at that level, found by scanning the category index's
 * (point index, label) pairs for that level. Values and points come from the cache, or, when the
 * cache index is -1, from the next deeper level or finally from lazily built level data. Cache,
 * data source and level data objects are created on first use and kept in fields.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.formats.office.ooxml.spreadsheet.collections.generic.ItemList;
import com.belvovio.internal.formats.office.ooxml.spreadsheet.collections.generic.KeyValuePair;
import com.belvovio.internal.formats.office.ooxml.spreadsheet.utils.conversion.NumberUtil;

public class CategoryLevel extends IndexedCollectionBase<CategoryLevels> implements ICategoryLevel
{
    /**
     * Defaults to true and changes only through setVisible.
     */
    private boolean visible = true;

    private int valueIndex;

    private int levelIndex = 0;

    /**
     * Created on the first getCache call, and only on a level where this point starts a category
     * run.
     */
    private CachedLevelData cacheLevel;

    private LevelDataSource dataLevel;

    /**
     * Built once by getLevelSource and reused by every later call.
     */
    private ILevelData levelSource;

    CategoryLevel(CategoryLevels levels, int level)
    {
        super(levels); this.levelIndex = level;
    }

    @Override
    public final ILevelData getCache()
    {
        if (levelIndex == 0)
        {
            return getSeriesPoint().getCache();
        }

        // Only the point that opens a category at this level owns a cache; other points of the
        // same run reach it through getParentLevel.
        if (isFirstLevel())
        {
            if (cacheLevel == null)
            {
                cacheLevel = new CachedLevelData(this);
            }

            return cacheLevel;
        }

        return getParentLevel().getCache();
    }

    @Override
    public final ILevelDataSource getDataSource()
    {
        if (levelIndex == 0)
        {
            return getSeriesPoint().getDataSource();
        }

        if (isFirstLevel())
        {
            if (dataLevel == null)
            {
                dataLevel = new LevelDataSource(this);
            }

            return dataLevel;
        }

        return getParentLevel().getDataSource();
    }

    /**
     * Picks the last category start key not beyond this point's index and returns the same level
     * on that point. For keys 0, 3, 5 and point 4 the result is point 3's level. The loop stops at
     * the first larger key, so it relies on keys being ascending.
     */
    final ICategoryLevel getParentLevel()
    {
        int pointIndex = getSeriesPoint().getSeries().indexOf(getSeriesPoint());
        ItemList<KeyValuePair<Integer, String>> arr = ((CategoryIndex) getSeriesPoint().getSeries().getParentChart().getChartSpace().getDataSource().getCategoryIndex()).getLevelCategories(levelIndex);
        int catIndex = 0;

        for (int i = 0; i < arr.size(); i++)
        {
            if (arr.get_Item(i).getKey() > pointIndex)
            {
                break;
            }

            catIndex = arr.get_Item(i).getKey();
        }
        return getSeriesPoint().getSeries().getPoint(catIndex).getCategoryLevels().getLevel(levelIndex);
    }

    /**
     * Point 0 always opens a run. Any other point must appear exactly as a key in this level's
     * category list, and a point past the end of the category index never counts.
     */
    final boolean isFirstLevel()
    {
        int pointIndex = getSeriesPoint().getSeries().indexOf(getSeriesPoint());
        if (pointIndex == 0)
        {
            return true;
        }

        CategoryIndex idx = (CategoryIndex) getSeriesPoint().getSeries().getParentChart().getChartSpace().getDataSource().getCategoryIndex();
        if (idx.size() < pointIndex + 1)
        {
            return false;
        }

        ItemList<KeyValuePair<Integer, String>> arr = idx.getLevelCategories(levelIndex);
        for (int i = 0; i < arr.size(); i++)
        {
            if (arr.get_Item(i).getKey() == pointIndex)
            {
                return true;
            }
        }

        return false;
    }

    final LevelValues getValues()
    {
        // An index of -1 means the cache holds no values at this level. The request then moves one
        // level deeper, recursing until a level has cached values or the last level falls back to
        // getLevelSource.
        if (getCache().getValues().getIndex() == -1 && parent.getLevelCount() > levelIndex + 1)
        {
            return NumberUtil.castAs(parent.getLevel(levelIndex + 1), CategoryLevel.class).getValues();
        }

        if (getCache().getValues().getIndex() == -1)
        {
            return (LevelValues) getLevelSource().getValues();
        }
        
        return (LevelValues) getCache().getValues();
    }

    final ILevelPoints getPoints()
    {
        if (getCache().getValues().getIndex() == -1 && parent.getLevelCount() > levelIndex + 1)
        {
            return NumberUtil.castAs(parent.getLevel(levelIndex + 1), CategoryLevel.class).getPoints();
        }

        if (getCache().getValues().getIndex() == -1)
        {
            return getLevelSource().getPoints();
        }
        
        return getCache().getPoints();
    }

    /**
     * Lazily creates the level data from the deepest level's category list. catIndex is the
     * position of the last start key not greater than this point, and lastCat is the number of
     * categories. For keys 0, 2, 4 and point 3 this gives catIndex 1 and lastCat 3. With an empty
     * category index, the point's own index and the series size are used instead.
     */
    final ILevelData getLevelSource()
    {
        if (levelSource == null)
        {
            int catIndex = 0;
            int lastCat = 0;
            ChartSpace shape = (ChartSpace) getSeriesPoint().getSeries().getParentChart().getChartSpace();
            ChartDataSource src = (ChartDataSource) shape.getDataSource();
            CategoryIndex index = (CategoryIndex) src.getCategoryIndex();
            int pointIndex = getSeriesPoint().getSeries().indexOf(getSeriesPoint());
            if (index.size() == 0)
            {
                levelSource = shape.getDocument().getLevelDataFactory().createLevelData(this, pointIndex, getSeriesPoint().getSeries().size());
            }
            else
            {
                // Settings kind 2 takes the deepest level from the index's level count; any other
                // kind takes it from the level info count of the first entry.
                ItemList<KeyValuePair<Integer, String>> indexes = index.getLevelCategories((src.getSettings().getKind() != 2) ? ((CategoryIndexEntry) index.getEntry(0)).getLevelInfo().getCount() - 1 : index.getLevelCount() - 1);
                for (int i = 0; i < indexes.size(); i++)
                {
                    if (pointIndex >= indexes.get_Item(i).getKey())
                    {
                        catIndex = i;
                    }
                }

                lastCat = indexes.size();
                levelSource = shape.getDocument().getLevelDataFactory().createLevelData(this, catIndex, lastCat);
            }
        }
        return levelSource;
    }

    /**
     * Returns the label of the category run that contains this point. For keys 0, 3, 5 and point 4
     * the loop stops at key 5 and returns the label stored at position 1.
     */
    final String getLabel()
    {
        int pointIndex = getSeriesPoint().getSeries().indexOf(getSeriesPoint());
        ItemList<KeyValuePair<Integer, String>> arr = ((CategoryIndex) ((ChartDataSource) getSeriesPoint().getSeries().getParentChart().getChartSpace().getDataSource()).getCategoryIndex()).getLevelCategories(levelIndex);
        int catIndex = 0;
        for (int i = 0; i < arr.size(); i++)
        {
            if (pointIndex < arr.get_Item(i).getKey())
            {
                break;
            }

            catIndex = i;
        }
        return arr.get_Item(catIndex).getValue();
    }

    /**
     * The parent collection's owner is the data point this level belongs to.
     */
    final ChartDataPoint getSeriesPoint()
    {
        return (ChartDataPoint) NumberUtil.castAs(parent, ColorParent.class).getParent();
    }

    final void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    final int getValueIndex()
    {
        return valueIndex;
    }

    final void setValueIndex(int value)
    {
        valueIndex = value;
    }

}
