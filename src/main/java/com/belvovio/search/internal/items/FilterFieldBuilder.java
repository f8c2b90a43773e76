/*
 * Holds a RecurrencePattern as a filter's configuration and turns it into a FilterNode for a
 * query. The value constructor and parseValue build the pattern from a string, and formatValue
 * writes it back with toString, giving FilterBase's hooks a text round trip. toFilterNode reads
 * the pattern's kind, field index, columns, values, aspects, format, position and property name,
 * and picks one of four node types by the kind's index in kindMap. The settings common to every
 * node type are applied after that choice.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.core.text.TextBuffer;
import com.belvovio.runtime.core.types.KeywordTable;
import com.belvovio.runtime.core.types.NumberFormatter;
import com.belvovio.runtime.system.IndexConverter;
import com.belvovio.runtime.system.collections.ItemList;
import com.belvovio.runtime.system.exceptions.ArgumentException;

class FilterFieldBuilder extends FilterBase
	{

		/** 
		 This property is used to configure the generated query.
		*/
		private RecurrencePattern config;
		public RecurrencePattern getConfig()
				{
			return this.config;
				}

		/** 
		 Initializes a new instance of the FilterFieldBuilder class.
		*/
		public FilterFieldBuilder()
		{
			super(FILTER_KIND);
			// A config passed to the other constructor is kept as given; a null one would make
			// formatValue and toFilterNode throw NullPointerException.
			this.config = new RecurrencePattern(RecurrencePattern.DEFAULT_INTERVAL_KIND, 1);
		}

		/** 
		 Initializes a new instance of the FilterFieldBuilder class.
		 
		 @param matchMode The matching mode.
		 @param value The value of the filter.
		*/
		public FilterFieldBuilder(FilterMatchMode matchMode, String value)
		{
			super(FILTER_KIND, matchMode);
			parseValue(value);
		}

		/** 
		 Initializes a new instance of the FilterFieldBuilder class.
		 
		 @param config A pattern that is used to configure the filter query.
		*/
		public FilterFieldBuilder(RecurrencePattern config)
		{
			super(FILTER_KIND);
			this.config = config;
		}

		@Override
		protected void parseValue(String value)
		{
			this.config = new RecurrencePattern(value);
		}

		@Override
		protected String formatValue()
		{
			return getConfig().toString();
		}

		/**
		 * Builds a new node on each call; an unknown kind raises ArgumentException before any
		 * common settings are applied.
		 */
		static FilterNode toFilterNode(FilterFieldBuilder filter)
		{
			Preconditions.checkNotNull(filter, StringDecoder.decode(new byte[]{}));
			Preconditions.checkNotNull(filter, StringDecoder.decode(new byte[]{}));

			// A negative field index falls back to 0, so -1 becomes 0 while 3 stays 3.
			int fieldIndex = (filter.getConfig().getFieldIndex() >= 0) ? filter.getConfig().getFieldIndex() : 0;
			// Column names are joined with commas, so columns a, b, c give "a,b,c"; with null or
			// no columns the text and range cases skip their column settings.
			String columns = StringHelper.EMPTY;
			if (filter.getConfig().getColumns() != null && filter.getConfig().getColumns().size() > 0)
			{
				TextBuffer sb = new TextBuffer(filter.getConfig().getColumns().get_Item(0).getName());
				for (int i = 1;i < filter.getConfig().getColumns().size();i++)
				{
					sb.append(",");
					sb.append(filter.getConfig().getColumns().get_Item(i).getName());
				}
				columns = sb.toString();
			}

			FilterNode node;
			// The case is the kind's position in kindMap: 0 number, 1 calendar, 2 text, 3 range;
			// any other index reaches default.
			switch (kindMap.indexOf(filter.getConfig().getKind()))
			{
				case 0:
					NumberFilterNode numNode = new NumberFilterNode(fieldIndex);
					node = numNode;
					break;
				case 1:
					CalendarRule calNode = new CalendarRule(fieldIndex);
					node = calNode;

					// Calendar nodes get every column's id as an int array in column order, not
					// the joined name string.
					if (filter.getConfig().getColumns() != null && filter.getConfig().getColumns().size() > 0)
					{
						ItemList tmp = new ItemList();
						for (PropertyEntry variable : filter.getConfig().getColumns())
						{
							tmp.addItem(variable.getId());
						}
						calNode.setColumnIds((int[]) IndexConverter.unwrap(tmp.toArray(NumberFormatter.typeOf(int.class))));
					}

					break;
				case 2:
					TextFilterNode txtNode = new TextFilterNode();
					txtNode.setFieldIndex(fieldIndex);
					if (filter.getConfig().getFromValues() != null && filter.getConfig().getFromValues().size() > 0)
					{
						// Only the first from-value is used.
						txtNode.setValue(filter.getConfig().getFromValues().get_Item(0));
					}

					if (filter.getConfig().getColumns() != null && !StringHelper.isNullOrEmpty(columns))
					{
						// The id comes from one PropertyEntry built from the joined names, so
						// several columns yield a single combined id.
						txtNode.setColumnId(new PropertyEntry(columns,0).getId());
						// Only one aspect 
						int aspect = filter.getConfig().getColumns().get_Item(0).getAspect();
						// A first-column aspect of -1 is stored as 5; any other value passes
						// through.
						txtNode.setAspect(aspect == -1 ? 5 : aspect);
					}
					// Runs after the column block, so a non-empty aspects list overrides the
					// column's aspect, again mapping -1 to 5.
					if (filter.getConfig().getAspects() != null && filter.getConfig().getAspects().size() > 0)
					{
						txtNode.setAspect((filter.getConfig().getAspects().get_Item(0) == -1) ? 5 : filter.getConfig().getAspects().get_Item(0));
					}
					node = txtNode;
					break;
				case 3:
					RangeFilterNode rangeNode = new RangeFilterNode();
					rangeNode.setFieldIndex(fieldIndex);
					// The first from-value and first to-value are applied independently, so either
					// bound can stay unset.
					if (filter.getConfig().getFromValues() != null && filter.getConfig().getFromValues().size() > 0)
					{
						rangeNode.setFromValue(filter.getConfig().getFromValues().get_Item(0));
					}

					if (filter.getConfig().getToValues() != null && filter.getConfig().getToValues().size() > 0)
					{
						rangeNode.setToValue(filter.getConfig().getToValues().get_Item(0));
					}

					if (filter.getConfig().getColumns() != null && !StringHelper.isNullOrEmpty(columns))
					{
						rangeNode.setColumnId(new PropertyEntry(columns,0).getId());
						// Only one aspect 
						int aspect = filter.getConfig().getColumns().get_Item(0).getAspect();
						rangeNode.setAspect(aspect == -1 ? 5 : aspect);
					}
					if (filter.getConfig().getAspects() != null && filter.getConfig().getAspects().size() > 0)
					{
						rangeNode.setAspect(filter.getConfig().getAspects().get_Item(0) == -1 ? 5 : filter.getConfig().getAspects().get_Item(0));
					}
					node = rangeNode;
					break;
				default:
					throw new ArgumentException(StringDecoder.decode(new byte[]{}));
			}

			// Applied to whichever node was built: culture only when a format is set, position
			// only when non-negative, property id only when the name is non-empty.
			if (filter.getConfig().getFormat() != null)
			{
				node.setCultureName(filter.getConfig().getFormat().getCulture().getName());
			}

			if (filter.getConfig().getPosition() >= 0)
			{
				node.setPosition(filter.getConfig().getPosition());
			}

			if (!StringHelper.isNullOrEmpty(filter.getConfig().getPropertyName()))
			{
				node.setPropertyId(new PropertyEntry(filter.getConfig().getPropertyName()).getId());
			}

			return node;
		}

		/**
		 * The order of these four entries fixes which switch case each kind reaches.
		 */
		private static final KeywordTable kindMap = new KeywordTable(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
	}
