package com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.system.collections.Generic;

/**
* Represents a collection of keys and values.
*/
public interface IGenericDictionary<TKey, TValue> extends IGenericCollection<KeyValuePair<TKey, TValue>>
{
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Methods
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
  * Adds the specified key and value to the dictionary.
  */
  void addItem(TKey key, TValue value);
  
  /**
  * Determines whether the current dictionary contains an element having the specified
  * key.
  */
  boolean containsKey(TKey key);
  
  /**
  * Removes the element having the specified key from the current dictionary.
  */
  boolean removeItemByKey(TKey key);
  
  /**
  * Gets the value associated with the specified key.
  */
  boolean tryGetValue(TKey key, Object[] value);
  
  /**
  * Gets the value for the specified key.
  */
  TValue get_Item(TKey key);
  
  /**
  * Sets the value for the specified key.
  */
  void set_Item(TKey key, TValue value);
  
  /**
  * Gets the list of keys.
  */
  IGenericCollection<TKey> getKeys();
  
  /**
  * Gets the list of values.
  */
  IGenericCollection<TValue> getValues();
}
