package com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.system.collections.Generic;

/**
* Represents a collection of objects that can be individually accessed by index..
* Implemented in a form similar to C# List<T>, IList<T>.
*/
public interface IGenericList<T> extends IGenericCollection<T>
{
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Methods
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
  * Searches for the specified object and returns the zero-based index of the first
  * occurrence within the entire {@link #IGenericList<T>} .
  */
  int indexOfItem(T item);
  
  /**
  * Inserts an element into the {@link #IGenericList<T>} at the specified index.
  */
  void insertItem(int index, T item);
  
  /**
  * Removes the element at the specified index of the {@link #IGenericList<T>}
  * .
  */
  void removeAt(int index);
  
  /**
  * Gets the element at the specified index.
  */
  T get_Item(int index);
  
  /**
  * Sets the element at the specified index.
  */
  void set_Item(int index, T item);
}
