package com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.system.collections.Generic;

import com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.impl.lang.ObjectHelper;
import com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.impl.lang.StringHelper;
import com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.impl.util.ValueStruct;

/**
* Represents a key/value pair from a dictionary.
*/
public class KeyValuePair<TKey, TValue> extends ValueStruct<KeyValuePair>
{
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Fields
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  private TKey key;

  /**
   * The setters are private, so key and value are fixed after construction; only CloneTo writes
   * them, and only on another pair.
   */
  private TValue value;

  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Constructors
  // 
  //--------------------------------------------------------------------------------------------------------------------

  /**
  * Initializes a new instance of the {@link #KeyValuePair<TKey, TValue>} structure
  * without a key and a value.
  */
  public KeyValuePair()
  {
    // No intialization in this place.
  }

  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Properties
  // 
  //--------------------------------------------------------------------------------------------------------------------

  /**
  * Gets or sets the key of this {@link #KeyValuePair<TKey, TValue>} .
  */
  public TKey getKey()
  {
    return this.key;
  }

  /**
  * Gets or sets the key of this {@link #KeyValuePair<TKey, TValue>} .
  */
  private void setKey(TKey value)
  {
    this.key = value;
  }

  /**
  * Gets or sets the value of this {@link #KeyValuePair<TKey, TValue>} .
  */
  public TValue getValue()
  {
    return this.value;
  }

  /**
  * Gets or sets the value of this {@link #KeyValuePair<TKey, TValue>} .
  */
  private void setValue(TValue value)
  {
    this.value = value;
  }

  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Methods
  // 
  //--------------------------------------------------------------------------------------------------------------------

  /**
  * Initializes a new instance of the {@link #KeyValuePair<TKey, TValue>} structure
  * with the specified key and value.
  */
  public KeyValuePair(TKey key, TValue value)
  {
    this.key = key;
    this.value = value;
  }		

  /**
  * Returns a {@link #String} representation of this {@link #KeyValuePair<TKey, TValue>}
  * .
  */
  @Override
  public String toString()
  {
    // A null key or value prints as empty text; key "a" with a null value gives "[a, ]".
    return StringHelper.concat(new String[] { "[", 
      this.getKey() != null ? this.getKey().toString() : "", ", ", 
      this.getValue() != null ? this.getValue().toString() : "", 
      "]"});
  }
  
  /**
   * Copies references only; the key and value objects become shared with that.
   */
  public void CloneTo(KeyValuePair that)
  {
    that.key = this.key;
    that.value = this.value;
  }
  
  public KeyValuePair Clone()
  {
    KeyValuePair pair = new KeyValuePair();
    this.CloneTo(pair);
    return pair;
  }		
  
  /**
   * Never throws CloneNotSupportedException and returns a shallow copy made by Clone.
   */
  @Override
  public Object clone()
  {
    return this.Clone();
  }	
  	
	private boolean equalsPair(KeyValuePair pair)
	{
		return ObjectHelper.areEqual(pair.key, this.key)
				&& ObjectHelper.areEqual(pair.value, this.value);
	}
	
	public boolean equals(Object obj)
	{
		// With assertions enabled a null argument fails here; without them, the next check returns
		// false.
		assert obj != null;
		
		if (ObjectHelper.referenceEquals(null, obj))
			return false;

		if (ObjectHelper.referenceEquals(this, obj))
			return true;
						
		// The raw instanceof ignores type arguments, so pairs of different declared types are
		// equal when their keys and values are.
		if (!(obj instanceof KeyValuePair))
			return false;
		
		return this.equalsPair((KeyValuePair) obj);
	}
	
	/**
	 * obj1 must not be null, since its equals is called.
	 */
	public static boolean equals(KeyValuePair obj1, KeyValuePair obj2)
	{
		return obj1.equals(obj2);
	}

	public int hashCode()
	{
		// Null parts count as 0; a key hashing to 2 and a value hashing to 5 give 31 * 2 + 5 = 67.
		int result = (key != null ? key.hashCode() : 0);
		result = 31 * result + (value != null ? value.hashCode() : 0);
		return result;
	}
}
