/*
 * A circular doubly linked list of LinkedListNode objects. head is the first node and
 * head.previous is the last, so both ends are reached directly. Adding and removing nodes update a
 * count and a version. LinkedListIterator keeps the version from its creation and throws once it
 * differs. Nodes record the list they belong to, and removeNode checks that before unlinking.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic;

import com.belvovio.search.internal.compat.dotnet.ms.System.InvalidOperationException;
import com.belvovio.search.internal.compat.dotnet.ms.System.ObjectDisposedException;
import com.belvovio.search.internal.compat.dotnet.ms.System.ObjectHelper;

import java.util.Iterator;

public class LinkedList2<T> implements ICountedCollection<T>
{
    private long count;
    private long version;
    /**
     * First node, or null when empty; LinkedListIterator and LinkedListNode read it directly to
     * spot the wrap-around.
     */
    LinkedListNode<T> head;

    /**
     * Rejects null and any node whose recorded list is not this one, including a node already
     * removed.
     */
    private void validateNode(LinkedListNode<T> _node)
    {
        if (_node == null)
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentNullException("node");
        }
        if (_node.getList() != this)
        {
            throw new InvalidOperationException();
        }
    }

    /**
     * Splices the new node between the last node and head, then makes it the head; for example,
     * [a,b] with addFirst(x) becomes [x,a,b].
     */
    public LinkedListNode<T> addFirst(T _value)
    {
        LinkedListNode node = null;
        if (this.head == null)
        {
            node = new LinkedListNode<T>(this, _value);
        }
        else
        {
            node = new LinkedListNode<T>(this, _value, this.head.previous, this.head);
        }
        this.count = this.count + 1;
        this.version = this.version + 1;
        this.head = node;
        return node;
    }

    /**
     * Splices into the same place as addFirst but leaves head alone, so the new node ends up as
     * head.previous, the last node. In an empty list, the node links to itself and becomes head.
     */
    public LinkedListNode<T> addLast(T _value)
    {
        LinkedListNode node = null;
        if (this.head == null)
        {
            node = new LinkedListNode<T>(this, _value);
            this.head = node;
        }
        else
        {
            node = new LinkedListNode<T>(this, _value, this.head.previous, this.head);
        }
        this.count = this.count + 1;
        this.version = this.version + 1;
        return node;
    }

    public LinkedList2.LinkedListIterator getEnumerator()
    {
        return new LinkedList2.LinkedListIterator<T>(this);
    }

    /**
     * Fails for null or a node from another list. When the count reaches 0, head is cleared;
     * otherwise a removed head passes the role to its successor.
     */
    public void removeNode(LinkedListNode<T> _node)
    {
        validateNode(_node);
        this.count = this.count - 1;
        if (com.belvovio.search.internal.compat.dotnet.ms.lang.BitOps.toLong(Long.valueOf(this.count), 10) == 0)
        {
            this.head = null;
        }
        // Head must move before detach, because detach clears the node's next link.
        if (_node == this.head)
        {
            this.head = this.head.next;
        }
        this.version = this.version + 1;
        _node.detach();
    }

    public void removeFirst()
    {
        if (this.head != null)
        {
            removeNode(this.head);
        }
    }

    public void removeLast()
    {
        if (this.head != null)
        {
            // head.previous is the last node; with one node, that is head itself.
            removeNode(this.head.previous);
        }
    }

    public int size()
    {
        return com.belvovio.search.internal.compat.dotnet.ms.lang.BitOps.toInt(this.count, 10);
    }

    public LinkedListNode<T> getFirstNode()
    {
        return this.head;
    }

    public LinkedListNode<T> getLastNode()
    {
        // Returns null for an empty list; otherwise the node before head, which closes the ring.
        return this.head != null ? this.head.previous : null;
    }

    @Override
    public IGenericEnumerator getGenericEnumerator()
    {
        return getEnumerator();
    }

    @Override
    public com.belvovio.search.internal.compat.dotnet.ms.System.Collections.IEnumerator getUntypedEnumerator()
    {
        return getEnumerator();
    }

    public Iterator iterator()
    {
        return getEnumerator();
    }

    public LinkedList2()
    {
    }

    /**
     * Walks the ring from head once. hasNext moves the position and next reads it, with the list
     * version checked on every advance.
     */
    public static class LinkedListIterator<T> extends com.belvovio.search.internal.compat.dotnet.ms.lang.ValueType implements IGenericEnumerator<T>
    {
        private LinkedList2<T> list;
        /**
         * Null before the first hasNext and after the walk returns to head.
         */
        private LinkedListNode<T> current;
        private int index;
        private long version;
        private com.belvovio.search.internal.compat.dotnet.ms.System.Runtime.Serialization.SerializationInfo state;

        LinkedListIterator(LinkedList2<T> _list)
        {
            this.state = null;
            this.list = _list;
            this.current = null;
            this.index = -1;
            this.version = _list.version;
        }

        /**
         * Returns the current node's value, or null when no node is current; throws once disposed.
         */
        public T next()
        {
            if (this.list == null)
            {
                throw new ObjectDisposedException(null);
            }
            return this.current == null ? null : this.current.getValue();
        }

        // Advances to the next node; next() then returns its value.
        public boolean hasNext()
        {
            if (this.list == null)
            {
                throw new ObjectDisposedException(null);
            }
            if (com.belvovio.search.internal.compat.dotnet.ms.lang.BitOps.toLong(Long.valueOf(this.version), 10) != com.belvovio.search.internal.compat.dotnet.ms.lang.BitOps.toLong(Long.valueOf(this.list.version), 10))
            {
                throw new InvalidOperationException("list modified");
            }
            // Starts at head; coming back around to head means every node has been visited.
            if (this.current == null)
            {
                this.current = this.list.head;
            }
            else
            {
                this.current = this.current.next;
                if (this.current == this.list.head)
                {
                    this.current = null;
                }
            }
            if (this.current == null)
            {
                this.index = -1;
                return false;
            }
            this.index = this.index + 1;
            return true;
        }

        /**
         * Drops the list and node references; any later call, including a second dispose, throws
         * ObjectDisposedException.
         */
        public void dispose()
        {
            if (this.list == null)
            {
                throw new ObjectDisposedException(null);
            }
            this.current = null;
            this.list = null;
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        /**
         * Copies references, so the copy shares the same list and current node.
         */
        public void copyInto(LinkedList2.LinkedListIterator _target)
        {
            _target.list = this.list;
            _target.current = this.current;
            _target.index = this.index;
            _target.version = this.version;
            _target.state = this.state;
        }

        public LinkedList2.LinkedListIterator copy()
        {
            LinkedList2.LinkedListIterator _result = new LinkedList2.LinkedListIterator();
            this.copyInto(_result);
            return _result;
        }

        public Object clone()
        {
            return this.copy();
        }

        private boolean equalsIterator(LinkedList2.LinkedListIterator _linkedListIterator)
        {
            return ObjectHelper.equals(_linkedListIterator.list, this.list) && ObjectHelper.equals(_linkedListIterator.current, this.current) && _linkedListIterator.index == this.index && _linkedListIterator.version == this.version && ObjectHelper.equals(_linkedListIterator.state, this.state);
        }

        public boolean equals(Object obj)
        {
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj))
            {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, obj))
            {
                return true;
            }
            if (!(obj instanceof LinkedList2.LinkedListIterator))
            {
                return false;
            }
            return equalsIterator((LinkedList2.LinkedListIterator)obj);
        }

        /**
         * Folds the long version into an int as version ^ (version >>> 32) before mixing it with
         * the other fields.
         */
        public int hashCode()
        {
            return 
                    31 * (31 * (31 * (31 * (this.list != null ? this.list.hashCode() : 0) + 
                    (this.current != null ? this.current.hashCode() : 0)) + 
                    this.index) + (int)(this.version ^ this.version >>> 32)) + 
                    (this.state != null ? this.state.hashCode() : 0);
        }

        public Object Clone()
        {
            return this.copy();
        }

        public void CloneTo(Object _arg1)
        {
            this.copyInto((LinkedList2.LinkedListIterator)_arg1);
        }

        public LinkedListIterator()
        {
        }

    }

}
