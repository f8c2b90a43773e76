package com.belvovio.search.internal.c.a.ms.d;

/** An array handled as one object: r and z wrap, a copies, b and c list the items. */
public class h_2 extends com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray {
    protected h_2(Object array) {
        super(array);
    }

    public static com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray r(Object array) {
        return wrap(array);
    }

    public static com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray z(Object array) {
        return wrap(array);
    }

    public static void a(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray source, com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray destination, int length) {
        copy(source, destination, length);
    }

    public static void a(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray source, int sourceIndex, com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray destination, int destinationIndex, int length) {
        copy(source, sourceIndex, destination, destinationIndex, length);
    }

    /** The items as a new list. */
    public static <T> com.belvovio.search.internal.c.a.ms.d.a.a.n<T> b(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray array) {
        com.belvovio.search.internal.c.a.ms.d.a.a.n<T> list = new com.belvovio.search.internal.c.a.ms.d.a.a.n<>();
        list.addRange(toList(array));
        return list;
    }

    public static <T> com.belvovio.search.internal.c.a.ms.d.a.a.n<T> c(T[] array) {
        return b(wrap(array));
    }
}
