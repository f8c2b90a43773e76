package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class ItemFactory 
{
	static ItemList buildCatalog()
	{
		Item item;
		ItemList catalog = new ItemList();

		// Each item is created, added to the catalog and logged
		item = ItemFactory.createNode(StringDecoder.decode(new byte[] {  }),
		null, 
		null, 
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  })
		);
		catalog.addItem(item);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));
		
		item = ItemFactory.createNode(StringDecoder.decode(new byte[] {  }),
		null, 
		null, 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  })
		);
		catalog.addItem(item);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		item = ItemFactory.createNode(StringDecoder.decode(new byte[] {  }),
		null, 
		null, 
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  })
		);
		catalog.addItem(item);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));
		
		item = ItemFactory.createPairNode(StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  })
		);	
		catalog.addItem(item);
                Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));
		
		item = ItemFactory.createPairNode(StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  })
		);
		catalog.addItem(item);
                Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));
		
		item = ItemFactory.createPairNode(StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }) 
		);
		catalog.addItem(item);	
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		return catalog;
	}
}
