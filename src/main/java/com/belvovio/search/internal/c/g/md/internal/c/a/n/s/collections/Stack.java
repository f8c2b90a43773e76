package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.collections;

import com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.impl.lang.DeepCloneable;
import com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.impl.lang.ArrayHelper;
import com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.impl.lang.ManagedArray;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.InvalidOperationException;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.NotImplementedException;

import java.util.Arrays;

/**
* Implements a variable size Last-In-First-Out (LIFO) collection of instances of
* the same arbitrary type.
*/
public class Stack implements DeepCloneable, ICollection, IEnumerable
{
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Nested Types
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
  * Stack iterator.
  */
  private static class StackIterator implements DeepCloneable, IEnumerator, Cloneable
  {
    /**
     * Cursor states: END (-1) is also the top of an empty stack, so reaching it means no elements
     * remain; START (-2) means hasNext has not been called yet.
     */
    private static final int END = -1;
    private static final int START = -2;
    private Stack stack;
    /**
     * Snapshot of the stack's version; any push, pop or clear after creation makes next, hasNext
     * and reset throw.
     */
    private int expectedVersion;
    private int index;
    
    StackIterator(Stack stack)
    {
      this.stack = stack;
      this.expectedVersion = stack.version;
      this.index = START;
    }
    
    private StackIterator()
    {
    }
    
    public Object deepClone()
    {
      return cloneSafe();
    }
    
    /**
     * next only reads the element under the cursor and hasNext moves it, so each element needs one
     * hasNext before next, and calling hasNext twice skips an element.
     */
    public Object next()
    {
      if (expectedVersion != stack.version ||
          index == START || index == END ||
          index > stack.count)
      {
        throw new InvalidOperationException();
      }
      return stack.items[index];
    }
    
    public boolean hasNext()
    {
      if (expectedVersion != stack.version)
      {
        throw new InvalidOperationException();
      }
      // Traversal runs from top down to index 0, so elements come out in pop order.
      switch (index)
      {
      case START:
        // An empty stack has top -1, which equals END, so the first call returns false.
        index = stack.top;
        return index != END;
      case END:
        return false;
      default:
        index--;
        return index != END;
      }
    }
    
    public void remove()
    {
      throw new NotImplementedException();
    }
    
    /**
     * Rewinds to before the first element, but still fails once the stack has changed.
     */
    public void reset()
    {
      if (expectedVersion != stack.version)
      {
        throw new InvalidOperationException();
      }
      this.index = START;
    }
    
    protected Object cloneSafe()
    {
      try
      {
        return clone();
      }
      catch (CloneNotSupportedException ex)
      {
        throw new IllegalStateException(ex);
      }
    }
    
    protected Object clone() throws CloneNotSupportedException
    {
      // The copy shares the same stack and keeps the position and version snapshot; after this,
      // both iterators advance independently.
      StackIterator copy = new StackIterator();
      copy.stack = this.stack;
      copy.expectedVersion = this.expectedVersion;
      copy.index = this.index;
      return copy;
    }
  }
  
  /**
  * Synchronized Stack.
  */
  private static class SynchronizedStack extends Stack
  {
    /**
     * For a plain wrapped stack, getSyncRoot returns this same object, so callers who lock
     * getSyncRoot exclude these calls.
     */
    private Stack inner;
    
    SynchronizedStack(Stack inner)
    {
      this.inner = inner;
    }
    
    /**
    * Gets the number of elements contained in the Stack.
    */
    public int size()
    {
      synchronized (inner)
      {
        return inner.size();
      }
    }
    
    /**
    * A value indicating whether access to this instance is synchronized (therefore
    * thread safe).
    */
    public boolean isSynchronized()
    {
      return true;
    }
    
    /**
    * For objects that can be synchronized via external locks, retrieve the
    * external object lock.
    */
    public Object getSyncRoot()
    {
      return inner.getSyncRoot();
    }
    
    /**
    * Removes all Objects from the Stack.
    */
    public void clear()
    {
      synchronized (inner)
      {
        inner.clear();
      }
    }
    
    public Object deepClone()
    {
      synchronized (inner)
      {
        // The clone is wrapped again so the copy is also synchronized.
        return sync((Stack)inner.deepClone());
      }
    }
    
    /**
    * Determines whether an element is in the Stack.
    */
    public boolean contains(Object obj)
    {
      synchronized (inner)
      {
        return inner.contains(obj);
      }
    }
    
    /**
    * Copies the Stack to an existing one-dimensional Array, starting at the specified
    * array index.
    */
    public void copyTo(ManagedArray array, int index)
    {
      synchronized (inner)
      {
        inner.copyTo(array, index);
      }
    }
    
    /**
    * Returns an enumerator for the Stack.
    */
    public IEnumerator iterator()
    {
      synchronized (inner)
      {
        // Only creation is locked; the iterator later reads inner without the lock, and changes
        // made meanwhile make it throw through the version check.
        return new StackIterator(inner);
      }
    }
    
    /**
    * Returns the object at the top of the Stack without removing it.
    */
    public Object peek()
    {
      synchronized (inner)
      {
        return inner.peek();
      }
    }
    
    /**
    * Removes and returns the Object at the top of the Stack.
    */
    public Object pop()
    {
      synchronized (inner)
      {
        return inner.pop();
      }
    }
    
    /**
    * Inserts an object at the top of the Stack.
    */
    public void push(Object obj)
    {
      synchronized (inner)
      {
        inner.push(obj);
      }
    }
    
    /**
    * Copies the Stack to a new array.
    */
    public <T> T[] toArray(T[] array)
    {
      synchronized (inner)
      {
        return inner.toArray(array);
      }
    }
  }
  
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Fields
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  private Object[] items;
  /**
   * Invariant: top == count - 1, and -1 means empty, which peek and pop check.
   */
  private int top = -1;
  private int count;
  private int capacity;
  /**
   * Bumped on every push, pop and clear; iterators compare against it.
   */
  private int version;
  
  // The initial capacity of a {@link #Stack}.
  private static final int DEFAULT_CAPACITY = 16;
  
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Constructors
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
  * Initializes a new instance of the {@link #Stack} class that has default size
  * and initial capacity.
  */
  public Stack()
  {
    this.items = new Object[DEFAULT_CAPACITY];
    this.capacity = DEFAULT_CAPACITY;
  }
  
  /**
  * Initializes a new instance of {@link #Stack} class that copies values from
  * the collection into newly allocated items for the stack.
  */
  public Stack(ICollection col)
  {
    // Java requires the this(...) call first, so a null col gets DEFAULT_CAPACITY only to pass the
    // delegated constructor and is rejected just after.
    this(col == null ? DEFAULT_CAPACITY : col.size());
    if (col == null)
    {
      throw new ArgumentNullException("col");
    }
    // Items are pushed in enumeration order, so the last one enumerated ends up on top.
    for (Object o : col)
    {
      push(o);
    }
  }
  
  /**
  * Initializes a new instance the {@link #Stack} class  that is empty and has
  * the specified initial capacity.
  */
  public Stack(int initialCapacity)
  {
    // Zero is allowed; the first push then grows to 16, because grow(0) raises it to
    // DEFAULT_CAPACITY.
    if (initialCapacity < 0)
    {
      throw new ArgumentOutOfRangeException("initialCapacity");
    }
    this.capacity = initialCapacity;
    this.items = new Object[capacity];
  }
  
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Methods
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
  * Synchronized wrapper around underlying stack.
  */
  public static Stack sync(Stack stack)
  {
    if (stack == null)
    {
      throw new ArgumentNullException("stack");
    }
    return new SynchronizedStack(stack);
  }
  
  /**
  * Gets the number of elements contained in the Stack.
  */
  public int size()
  {
    return count;
  }
  
  /**
  * A value indicating whether access to this instance is synchronized (therefore
  * thread safe).
  */
  public boolean isSynchronized()
  {
    return false;
  }
  
  /**
  * For objects that can be synchronized via external locks, retrieve the
  * external object lock.
  */
  public Object getSyncRoot()
  {
    return this;
  }
  
  /**
  * Removes all Objects from the Stack.
  */
  public void clear()
  {
    // The version changes even when the stack is already empty; slots are nulled so the array
    // keeps no references.
    version++;
    for (int i = 0; i < count; i++)
    {
      items[i] = null;
    }
    count = 0;
    top = -1;
  }
  
  public Object deepClone()
  {
    // The new stack is filled from the whole item array; top and count are then set from this
    // stack.
    Stack stack = new Stack(ManagedArray.wrap((Object)items));
    stack.top = this.top;
    stack.count = this.count;
    return stack;
  }
  
  /**
  * Determines whether an element is in the Stack.
  */
  public boolean contains(Object obj)
  {
    if (count == 0)
    {
      return false;
    }
    // null is matched by reference; any other value is matched by obj.equals, so obj's own equals
    // decides.
    if (obj == null)
    {
      for (int i = 0; i < count; i++)
      {
        if (items[i] == null)
        {
          return true;
        }
      }
    }
    else
    {
      for (int i = 0; i < count; i++)
      {
        if (obj.equals(items[i]))
        {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
  * Copies the Stack to an existing one-dimensional Array, starting at the specified
  * array index.
  */
  public void copyTo(ManagedArray array, int index)
  {
    if (array == null)
    {
      throw new ArgumentNullException("array");
    }
    if (index < 0)
    {
      throw new ArgumentOutOfRangeException("index");
    }
    // Accepted only for a one-dimensional target whose slots from index on can hold all count
    // elements; an empty target passes only with count 0 and index 0.
    if (array.getRank() <= 1 && (array.getLength() <= 0 || index < array.getLength()) &&
        count <= array.getLength() - index)
    {
      // The top element lands at array[index] and the bottom one at array[index + count - 1]; with
      // count 3 and index 5, items[2] goes to 5 and items[0] to 7.
      for (int b1 = top; b1 != -1; b1--)
      {
        array.setValue(items[b1], count - (b1 + 1) + index);
      }
      return;
    }
    throw new ArgumentException();
  }
  
  /**
  * Returns an enumerator for the Stack.
  */
  public IEnumerator iterator()
  {
    return new StackIterator(this);
  }
  
  /**
  * Reallocates the item array with the given capacity, never below the default one.
  */
  private void grow(int minCapacity)
  {
    // Used both to enlarge and to shrink, and never below 16; only the first count slots are
    // copied, and callers pass a value at least count.
    int max = Math.max(minCapacity, DEFAULT_CAPACITY);
    Object[] os = new Object[max];
    ManagedArray.copy(ManagedArray.wrap((Object)items), 0, ManagedArray.wrap((Object)os), 0, count);
    capacity = max;
    items = os;
  }
  
  /**
  * Returns the object at the top of the Stack without removing it.
  */
  public Object peek()
  {
    if (top == -1)
    {
      throw new InvalidOperationException();
    }
    return items[top];
  }
  
  /**
  * Removes and returns the Object at the top of the Stack.
  */
  public Object pop()
  {
    if (top == -1)
    {
      throw new InvalidOperationException();
    }
    version++;
    Object o = items[top];
    // Clearing the slot drops the stack's reference to the popped object.
    items[top] = null;
    count--;
    top--;
    // Halve once the stack is a quarter full, but never while 16 or fewer items remain; capacity
    // 128 with count 32 after a pop becomes 64.
    if (count <= capacity / 4 && count > DEFAULT_CAPACITY)
    {
      grow(capacity / 2);
    }
    return o;
  }
  
  /**
  * Inserts an object at the top of the Stack.
  */
  public void push(Object obj)
  {
    version++;
    // Doubles when full; a capacity of 0 becomes 16 through grow's floor.
    if (capacity == count)
    {
      grow(capacity * 2);
    }
    count++;
    top++;
    items[top] = obj;
  }
  
  /**
  * Copies the Stack to a new array.
  */
  public <T> T[] toArray(T[] array)
  {
    // Returns bottom-first order, unlike copyTo and the iterator, which go top-first; a new array
    // keeps the runtime type of the argument.
    if (array.length < count)
    {
      array = (T[]) Arrays.copyOf(items, count, array.getClass());
      ArrayHelper.prepare(array);
      return array;
    }
    else
    {
      System.arraycopy(items, 0, array, 0, count);
      // The slot right after the copied elements is set to null, as java.util.Collection.toArray
      // does, so a caller can find the end; later slots are left unchanged.
      if (array.length > count)
      {
        array[count] = null;
      }
      ArrayHelper.prepare(array);
      return array;
    }
  }
}
