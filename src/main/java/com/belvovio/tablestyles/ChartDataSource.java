package com.belvovio.tablestyles;

import com.belvovio.tablestyles.system.io.MemoryStream2;

/**
 Represents the chart data source.
 */
public class ChartDataSource extends IndexedCollectionBase<ColorScheme> implements SeriesCollection {
    private final IDataModel dataModel;
    private final BindingImpl binding;
    private final SeriesListImpl dataBinding;
    /**
     * Both handlers exist from construction. The flag only hides the secondary one, so its state
     * survives being disabled and re-enabled.
     */
    private final AxisValuesImpl primaryHandler = new AxisValuesImpl(this);
    private final AxisValuesImpl secondaryHandler = new AxisValuesImpl(this);
    private boolean secondaryEnabled;

    /**
     Gets the workbook of the data model.
     */
    @Override
    public final IWorkbook getSettings() {
        return getModel().getWorkbook();
    }

    /**
     Gets the external source binding
     */
    @Override
    public final IBinding getBinding() {
        return binding;
    }

    /**
     Gets the reference to the data binding
     */
    @Override
    public final SeriesList getDataBinding() {
        return dataBinding;
    }

    @Override
    public final AxisValues getPrimaryHandler() {
        return primaryHandler;
    }

    /**
     Gets a value indicating whether the secondary handler is enabled.
     */
    @Override
    public final boolean isSecondaryEnabled() {
        return secondaryEnabled;
    }

    @Override
    public final void setSecondaryEnabled(boolean value) {
        secondaryEnabled = value;
    }

    @Override
    public final AxisValues getSecondaryHandler() {
        // Returns null while disabled, so callers must check before use.
        if (!secondaryEnabled)
            return null;

        return secondaryHandler;
    }
	
	/**
	 * Gets the specification data stream of the data model.
	 */
	MemoryStream2 getSpecification()
	{
	    return getModel().getSpecificationData();
	}
	
	/**
	 * Gets the data source type.
	 */
    @Override
    public final int getDataSourceType() {
        return getModel().getSourceType();
    }

    final IDataModel getModel() {
        return dataModel;
    }

    /**
     * The data model is built over the same source that is given to the base class.
     */
    ChartDataSource(ColorScheme source) {
        super(source);
        binding = new BindingImpl(this);
        dataBinding = new SeriesListImpl(this);
        dataModel = new DataModelImpl(source);
    }

    final ColorScheme getSource() {
        return owner;
    }
}
