package com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.system.collections.Generic;

/**
* A strongly-typed collection of objects.
*/
public interface IGenericCollection<T> extends IGenericEnumerable<T>
{
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Methods
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
  * Gets the number of elements actually contained in the collection.
  */
  int size();
  
  /**
  * A value indicating whether the collection is read-only.
  */
  boolean isReadOnly();
  
  /**
  * Adds an object to the collection.
  */
  void addItem(T item);
  
  /**
  * Removes all elements from the collection.
  */
  void clear();
  
  /**
  * Determines whether an element is in the collection.
  */
  boolean containsItem(T item);
  
  /**
  * Copies the entire collection to a compatible one-dimensional array,
  * starting at the specified index of the target array.
  */
  void copyToTArray(T[] array, int arrayIndex);
  
  /**
  * Removes the first occurrence of a specific object from the collection.
  */
  boolean removeItem(T item);
}
