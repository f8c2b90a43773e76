/*
 * Fills the table at construction through inherited calls: register pairs a key with a number,
 * registerBuiltin does the same with a small builtin index, and registerValues attaches a list of
 * PropertyValue entries to a key.
 */
package com.aspose.layout;

class PropertyTable extends PropertyTableBase
{
	PropertyTable()
	{
		register(188743682, 184);
		register(188743684, 192);
		register(188743685, 200);
		register(188743688, 208);
		register(188743687, 216);
		register(188743690, 224);
		register(188743844, 164);
		register(188743845, 165);
		register(188743848, 168);
		register(188743849, 169);
		register(188743850, 170);
		register(188744824, 1144);
		register(188744799, 1119);
		register(188744076, 64);
		registerBuiltin(23, 156);
		register(188744823, 0);
		registerBuiltin(24, 16);
		registerBuiltin(30, 24);
		register(188743706, 458);
		register(188743809, 188743883);
		register(188744819, 1139);
		register(188744820, 1140);
		registerValues(188744845, new PropertyValue[]
		{
		    new PropertyValue(4, (byte)32),
		    new PropertyValue(4, (byte)128)
		});
		// Key 188744799 is also passed to register above, so it gets both a number and a value
		// list.
		registerValues(188744799, new PropertyValue[]
		{
		    new PropertyValue(74, (byte)1)
		});
	}
}
