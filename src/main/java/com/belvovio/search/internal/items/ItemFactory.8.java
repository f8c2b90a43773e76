package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class ItemFactory
{
	static ItemList buildItems()
	{
		ItemList items = new ItemList();

		Item item;

		item = createNode(StringDecoder.decode(new byte[] {  }), null, null, StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }));
		items.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		item = createPairNode(StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }));
		items.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		item = createPairNode(StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }));
		items.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		item = createPairNode(StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }));
		items.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		item = createPairNode(StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }));
		items.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		item = createPairNode(StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }));
		items.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		return items;
	}

}
