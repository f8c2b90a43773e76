/*
 * A node in a LinkedList2 ring. Its next and previous links are package-private so LinkedList2 can
 * splice nodes in and unlink them. getNext and getPrevious hide the wrap-around by returning null
 * at the ends of the list.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic;

public class LinkedListNode<T>
{
    private T value;

    public T getValue()
    {
        return this.value;
    }

    /**
     * Owning list; it is null once detach has run, which is how a removed node is recognised.
     */
    private LinkedList2<T> list;
    LinkedListNode<T> next;
    LinkedListNode<T> previous;

    /**
     * A lone node forms a ring of one by pointing at itself both ways.
     */
    LinkedListNode(LinkedList2<T> _list, T _value)
    {
        this.list = _list;
        this.value = _value;
        this.next = this;
        this.previous = this;
    }

    /**
     * Splices the node between _previous and _next and updates both neighbours to point at it.
     */
    LinkedListNode(LinkedList2<T> _list, T _value, LinkedListNode<T> _previous, LinkedListNode<T> _next)
    {
        this.list = _list;
        this.value = _value;
        this.previous = _previous;
        this.next = _next;
        this.previous.next = this;
        this.next.previous = this;
    }

    /**
     * Joins the neighbours to each other, then clears this node's links and owner.
     */
    void detach()
    {
        this.previous.next = this.next;
        this.next.previous = this.previous;
        this.previous = null;
        this.next = null;
        this.list = null;
    }

    public LinkedList2<T> getList()
    {
        return this.list;
    }

    public LinkedListNode<T> getNext()
    {
        // Null for the last node, whose next wraps to head, and for a detached node.
        return this.list != null && this.next != this.list.head ? this.next : null;
    }

    public LinkedListNode<T> getPrevious()
    {
        // Null for the head, whose previous wraps to the last node, and for a detached node.
        return this.list != null && this != this.list.head ? this.previous : null;
    }

}
