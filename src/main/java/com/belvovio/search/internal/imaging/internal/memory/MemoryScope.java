/*
 * Tracks memory budgets for a tree of scopes, from a shared root down through child scopes created
 * on demand. Typed buffers are built and registered in `registerBuffer`, and processor
 * reservations are made in `reserveMemory`; both run while holding the `rootScope` lock. After
 * each change, `rootScope.updateLimits` walks the tree, uses `BrentSolver` to find a per-buffer
 * byte rate whose total demand fits the limit, and pushes that rate into every buffer. Byte, int
 * and float collections are not registered: they use heap arrays when no effective limit exists,
 * and otherwise regions appended to a temporary file stream created lazily per scope. Limit
 * changes fan out to weakly held listeners in this scope and all its descendants.
 */
package com.belvovio.search.internal.imaging.internal.memory;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.internal.buffers.StreamByteCollection;
import com.belvovio.search.internal.imaging.internal.buffers.LongBuffer2;
import com.belvovio.search.internal.imaging.internal.buffers.ShortBuffer2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.buffers.DoubleCollection;
import com.belvovio.search.internal.imaging.internal.buffers.FloatCollection;
import com.belvovio.search.internal.imaging.internal.buffers.IntCollection;
import com.belvovio.search.internal.imaging.internal.buffers.MemoryBuffer;
import com.belvovio.search.internal.imaging.internal.buffers.ProcessorBuffer;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.Console;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException3;
import com.belvovio.search.internal.imaging.internal.Exceptions.InternalException;
import com.belvovio.search.internal.imaging.internal.helpers.Operators;
import com.belvovio.search.internal.c.a.i.internal.array.DoubleArray;
import com.belvovio.search.internal.components.ported.imaging.internal.solvers.BrentSolver;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.imaging.system.io.Stream;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 表示用于控制内存使用的范围。
 * 层次结构双链泛型。
 */
public class MemoryScope extends DisposableBase {
    /**
     * 根内存范围。
     */
    public static final MemoryScope rootScope = new MemoryScope(null);

    /**
     * 默认的像素数据布局。
     */
    private static final com.belvovio.search.internal.imaging.internal.pixels.PixelFormat defaultLayout = com.belvovio.search.internal.imaging.internal.pixels.PixelFormat.FlatArray;

    /**
     * Null only for `rootScope`. `getEffectiveLimit` climbs through it, and disposal of a non-root
     * scope calls `removeChildScope` on it.
     */
    private final MemoryScope parent;
    /**
     * Children keyed by each child's `scopeKey`; redistribution, listener notification, `toString`
     * and disposal all recurse through this map.
     */
    private final RegistryMap<CodecMatcher, MemoryScope> childScopes;
    /**
     * Identifies this scope inside its parent's `childScopes`, and is compared with the root's key
     * so that disposal of the root is skipped.
     */
    private final CodecMatcher scopeKey = CodecMatcher.create();
    /**
     * Typed buffers created through `registerBuffer`, keyed by each buffer's own key; their
     * requested sizes form the demand that `solveLimit` balances.
     */
    private final RegistryMap<CodecMatcher, MemoryBuffer> ownBuffers;
    /**
     * One `ProcessorBuffer` per processor object passed to `reserveMemory`. These count toward
     * `getBufferCount` and receive limits in `applyBufferLimit`, but `computeBufferDemand` does
     * not sum them.
     */
    private final ReferenceMap<Object, MemoryBuffer> processorBuffers;
    /**
     * Switched from 0 to 1 by `getAndSet` so that detaching from the parent and releasing buffers
     * happen at most once per scope.
     */
    private final AtomicInteger disposeState = new AtomicInteger(0);
    /**
     * Own limit in megabytes; zero or negative means this scope adds no limit of its own and
     * inherits whatever its ancestors impose.
     */
    private int limit;
    /**
     * Created on the first file-backed allocation and shared by every later one, each of which
     * claims a new region starting at the stream's current end; disposed in
     * `releaseManagedResources`.
     */
    private WrappedStream backingStream;
    /**
     * Broadcast object that forwards each event to the still-reachable entries of `listenerRefs`.
     */
    private final ResourceChangeEvent<MemoryLimitEvent> memoryListener;
    /**
     * Shared by reference with `ListenerBroadcast`; every access locks on this list object itself,
     * in addition to any lock on the scope.
     */
    private final java.util.List<WeakReference<ResourceChangeEvent<MemoryLimitEvent>>> listenerRefs = new ArrayList();

    /**
     * Private, so the only scopes are `rootScope` and those built by `createChildScope`, which
     * guarantees every non-root scope has a parent.
     */
    private MemoryScope(MemoryScope parent) {
        this.parent = parent;
        this.childScopes = new RegistryMap();
        this.ownBuffers = new RegistryMap();
        this.processorBuffers = new ReferenceMap();
        this.memoryListener = new ListenerBroadcast(this.listenerRefs);
    }

    /**
     * 将值从兆字节转换为字节，保持 Integer 行为。
     *
     * @param size
     *            int 值（以兆字节为单位）。
     * @return long 值（以字节为单位）。
     */
    public static long megabytesToBytes(int size) {
        // Widening to long before multiplying keeps large values exact: 4096 MB gives 4294967296
        // bytes, which would overflow int arithmetic.
        return (long) size * 1024L * 1024L;
    }

    /**
     * 结合两个限制值，保持Integer类型行为。
     *
     * @param mem0
     *            第一个Integer限制值。
     *
     * @param mem1
     *            第二个Integer限制值。
     *
     * @return 包含更严格的内存限制的Integer值。
     */
    public static int combineLimit(int mem0, int mem1) {
        // Treats non-positive as "no limit" and never returns a negative value: (0, 512) gives
        // 512, (-1, -1) gives 0, (256, 0) gives 256, and (256, 512) gives 256.
        if (mem0 <= 0) {
            return com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil.max(mem1, 0);
        }
        if (mem1 <= 0) {
            return mem0;
        }
        return com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil.min(mem0, mem1);
    }

    /**
     * 结合两个限制值，保持长类型行为。
     *
     * @param mem0
     *            第一个长限制值。
     *
     * @param mem1
     *            第二个长限制值。
     *
     * @return 包含更严格内存限制的长值。
     */
    public static long combineLimit(long mem0, long mem1) {
        // Same rule for byte counts: (0, 1048576) gives 1048576, (-5, -7) gives 0, and two
        // positives give the smaller. `applyLimit` uses this with limits already converted to
        // bytes.
        if (mem0 <= 0L) {
            return com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil.max(mem1, 0L);
        }
        if (mem1 <= 0L) {
            return mem0;
        }
        return com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil.min(mem0, mem1);
    }

    /**
     * 将事件监听器添加到内存限制更改事件。
     *
     * @param listener
     *            将被调用的事件监听器
     *           在内存限制更改时。
     */
    public synchronized void addListener(ResourceChangeEvent<MemoryLimitEvent> listener) {
        // The listener is held only through a weak reference, so the caller must keep its own
        // strong reference, or events may stop once it is collected.
        synchronized (this.listenerRefs) {
            this.listenerRefs.add(new com.belvovio.search.internal.imaging.internal.runtime.ListWeakReference(listener, this.listenerRefs));
        }
    }

    /**
     * 从内存限制变化事件中移除事件监听器。
     *
     * @param listener
     *            要丢弃的事件侦听器。
     */
    public synchronized void removeListener(ResourceChangeEvent<MemoryLimitEvent> listener) {
        synchronized (this.listenerRefs) {
            // Matches by identity, not `equals`, and removes only the first matching entry, so a
            // listener added twice needs two removals. Listeners that are unknown or already
            // collected are ignored.
            WeakReference<ResourceChangeEvent<MemoryLimitEvent>> found = null;
            Iterator iterator = this.listenerRefs.iterator();

            while (iterator.hasNext()) {
                WeakReference<ResourceChangeEvent<MemoryLimitEvent>> r = (WeakReference) iterator.next();

                if (r.get() == listener) {
                    found = r;
                    break;
                }
            }

            if (found != null) {
                this.listenerRefs.remove(found);
            }

        }
    }

    /**
     * 分配指定大小的缓冲区。
     *
     * @param size
     *            以字节为单位的缓冲区大小。
     */
    public ByteSource allocateBytes(int size) {
        // With any effective limit, the bytes always go to the backing file. Otherwise a heap
        // array is tried first, and only an `OutOfMemoryError` falls back to the file. In both
        // cases the result is not registered in `ownBuffers`, so it takes no part in
        // redistribution.
        if (this.hasLimit()) {
            return this.allocateBackedBytes(size);
        } else {
            try {
                return new com.belvovio.search.internal.imaging.internal.inmemory.ByteArrayCollection(new byte[size]);
            } catch (OutOfMemoryError error) {
                return this.allocateBackedBytes(size);
            }
        }
    }

    /**
     * Checks that the scope is not disposed before touching the stream, then opens the temporary
     * file only on first use.
     */
    private ByteSource allocateBackedBytes(int size) {
        this.verifyNotDisposed();
        if (this.backingStream == null) {
            this.backingStream = (new com.belvovio.search.internal.imaging.sources.FileStreamSource(com.belvovio.search.internal.imaging.internal.file.TempFile.newPath(), true)).createStream();
        }

        Stream bs = this.backingStream.getBaseStream();
        // The new region begins at the current end of the file; for example, if earlier
        // allocations have grown it to 1000 bytes, this collection starts at offset 1000.
        long offset = bs.getLength();
        bs.setPosition(offset);
        return new StreamByteCollection(size, bs, offset, (byte) 0);
    }

    /**
     * 获取分配原生缓冲区的内存使用限制（以兆字节为单位）。
     * -1（或任何非正数）表示没有限制。
     * 无论当前限制值如何，
     * 在内存不足异常后，将启动基于文件的辅助缓冲区分配。
     *
     * @return 分配中当前的内存限制。
     */
    public final int getLimit() {
        // Returns only this scope's own value; use `getEffectiveLimit` to include limits inherited
        // from ancestors.
        return this.limit;
    }

    /**
     * 设置分配原生缓冲区的内存使用限制（以兆字节为单位）。
     * -1（或任何非正数）表示没有限制。
     * 无论当前限制值如何，
     * 在内存不足异常后，将启动基于文件的辅助缓冲区分配。
     *
     * @param value
     *            要设置的限制。
     */
    public final void setLimit(int value) {
        // Locks on the root because redistribution reads and writes buffer limits across the
        // entire tree.
        synchronized (rootScope) {
            // Skips the work when the value is unchanged or when both old and new values mean "no
            // limit". For example, going from -1 to 0 does nothing, while going from 0 to 100
            // redistributes and then notifies listeners.
            if (value != this.limit && (value > 0 || this.limit > 0)) {
                this.limit = value;
                rootScope.updateLimits();
                this.notifyListeners();
            }
        }
    }

    /**
     * 获取一个值，指示是否为此范围或任何上级范围设置了特定的内存限制。
     *
     * @return 表示内存限制已设置的 值。
     */
    public final boolean hasLimit() {
        // True as soon as this scope or any ancestor has a positive limit, since `combineLimit`
        // lets the tightest positive value win.
        return this.getEffectiveLimit() > 0;
    }

    /**
     * 获取所有下级范围。
     *
     * @return 所有下级范围。
     */
    public final ObjectList<MemoryScope> getChildScopes() {
        // Returns a snapshot built under the root lock, so later additions or removals of children
        // do not change the returned list.
        synchronized (rootScope) {
            ObjectList<MemoryScope> scopes = new ObjectList();

            MemoryScope o;
            for (Iterator iterator = this.childScopes.values().iterator(); iterator.hasNext(); scopes.add(o)) {
                o = (MemoryScope) iterator.next();
            }

            return scopes;
        }
    }

    /**
     * 获取为此范围分配的缓冲区数。
     *
     * @return 为此范围分配的缓冲区数。
     */
    public final int getBufferCount() {
        synchronized (rootScope) {
            // Sums both own typed buffers and processor reservations; `computeDemand`,
            // `applyLimit` and `redistributeMemory` use a non-zero count to decide whether a scope
            // takes part in solving.
            return this.ownBuffers.size() + this.processorBuffers.size();
        }
    }

    /**
     * 创建下级范围。
     *
     * @return 创建的子范围。
     */
    public final MemoryScope createChildScope() {
        // The child starts with limit 0 and no buffers, so it simply inherits its ancestors'
        // limits and no redistribution is needed until it allocates.
        synchronized (rootScope) {
            MemoryScope child = new MemoryScope(this);
            this.childScopes.put(child.scopeKey, child);
            return child;
        }
    }

    /**
     * 为泛型结构数组创建缓冲区。
     *
     * @return 一个缓冲区。
     *
     */
    public final <T> com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<T> allocateArray(Class<T> clazz, int length, boolean clear) {
        // Uses the type's default value from `DefaultValues` as the fill and `defaultLayout` as
        // the pixel layout.
        return this.allocateArray(clazz, length, clear, com.belvovio.search.internal.imaging.internal.types.DefaultValues.of(clazz), defaultLayout);
    }

    /**
     * 为泛型结构数组创建缓冲区。
     *
     * @return 一个缓冲区。
     *
     */
    public final <T> com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<T> allocateArray(final Class<T> clazz, final int length, final boolean clear, final T fill, final com.belvovio.search.internal.imaging.internal.pixels.PixelFormat layout) {
        // The element type is mapped once here; construction itself is deferred into the factory
        // so it runs inside `registerBuffer` while the root lock is held.
        final Class<?> elementType = com.belvovio.search.internal.imaging.internal.runtime.TypeMapper.map(clazz);
        return this.registerBuffer(new MemoryScope.BufferFactory<T>() {
            @Override
            public com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<T> create() {
                // Each buffer receives a fresh key, which `registerBuffer` later reads back
                // through `getKey` to index it in `ownBuffers`.
                return new com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer(elementType, CodecMatcher.create(), MemoryScope.this, length, clear, fill, layout);
            }
        });
    }

    /**
     * 分配字节缓冲区。
     *
     * @param size
     *  缓冲区大小（以字节为单位）。
     *
     * @param clear
     *  表示是否应清除分配的缓冲区。
     * 
     * @return 一个缓冲区。
     *
     */
    public final com.belvovio.search.internal.buffers.ByteBuffer2 allocateBuffer(long size, boolean clear) {
        // Zero fill and default layout; only `clear` is left to the caller.
        return this.allocateBuffer(size, clear, Byte.valueOf((byte) 0), defaultLayout);
    }

    /**
     * 分配字节缓冲区。
     *
     * @param size
     *  缓冲区大小（以字节为单位）。
     *
     * @return 一个缓冲区。
     *
     */
    public final com.belvovio.search.internal.buffers.ByteBuffer2 allocateBuffer(long size) {
        // The buffer is not cleared; the fill value and layout are the defaults.
        return this.allocateBuffer(size, false, Byte.valueOf((byte) 0), defaultLayout);
    }

    /**
     * 按大小和像素格式分配字节缓冲区。
     *
     * @param size
     *  缓冲区大小（以字节为单位）。
     *
     * @param clear
     *  表示是否应清除分配的缓冲区。
     * 
     * @return 一个缓冲区。
     *
     */
    public final com.belvovio.search.internal.buffers.ByteBuffer2 allocateBuffer(final long size, final boolean clear, final Byte fill, final com.belvovio.search.internal.imaging.internal.pixels.PixelFormat layout) {
        // The cast holds because `create` returns the `ByteBuffer2` built by `createByteBuffer`.
        return (com.belvovio.search.internal.buffers.ByteBuffer2) this.registerBuffer(new MemoryScope.BufferFactory<Byte>() {
            public com.belvovio.search.internal.buffers.ByteBuffer2 createByteBuffer() {
                return new com.belvovio.search.internal.buffers.ByteBuffer2(CodecMatcher.create(), MemoryScope.this, size, clear, fill, layout);
            }

            @Override
            public com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<Byte> create() {
                return this.createByteBuffer();
            }
        });
    }

    /**
     * 按位图大小和像素格式分配字节缓冲区。
     *
     * @param size
     *  位图区域。
     *
     * @param clear
     *  表示是否应清除分配的缓冲区。
     * 
     * @return 一个缓冲区。
     *
     */
    public final com.belvovio.search.internal.buffers.ByteBuffer2 allocateBuffer(final Rectangle2 size, final boolean clear, final byte fill, final com.belvovio.search.internal.imaging.internal.pixels.PixelFormat layout) {
        // Same registration path as the size-based overload, but the dimensions come from the
        // rectangle and the primitive fill is boxed.
        return (com.belvovio.search.internal.buffers.ByteBuffer2) this.registerBuffer(new MemoryScope.BufferFactory<Byte>() {
            public com.belvovio.search.internal.buffers.ByteBuffer2 createByteBuffer() {
                return new com.belvovio.search.internal.buffers.ByteBuffer2(CodecMatcher.create(), MemoryScope.this, size, clear, Byte.valueOf(fill), layout);
            }

            @Override
            public com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<Byte> create() {
                return this.createByteBuffer();
            }
        });
    }

    /**
     * 按位图大小分配字节缓冲区。
     * 像素数据布局使用默认布局。
     *
     * @return 一个缓冲区。
     *
     */
    public final com.belvovio.search.internal.buffers.ByteBuffer2 allocateBuffer(Rectangle2 size) {
        // No clearing, zero fill, and the default layout.
        return this.allocateBuffer((Rectangle2) size, false);
    }

    /**
     * 按位图大小分配字节缓冲区。
     * 像素数据布局使用默认布局。
     *
     * @return 一个缓冲区。
     *
     */
    public final com.belvovio.search.internal.buffers.ByteBuffer2 allocateBuffer(Rectangle2 size, boolean clear) {
        return this.allocateBuffer(size, clear, (byte) 0, defaultLayout);
    }

    public final com.belvovio.search.internal.imaging.internal.buffers.IntBuffer2 allocateIntBuffer(long size) {
        // Delegates with clearing off, which in turn applies zero fill and the default layout.
        return this.allocateIntBuffer(size, false);
    }

    public final com.belvovio.search.internal.imaging.internal.buffers.IntBuffer2 allocateIntBuffer(long size, boolean clear) {
        // The int literal 0 selects the long-size overload with a primitive int fill.
        return this.allocateIntBuffer(size, clear, 0, defaultLayout);
    }

    public final com.belvovio.search.internal.imaging.internal.buffers.IntBuffer2 allocateIntBuffer(Rectangle2 size) {
        // Boxing the zero fill selects the overload that takes a `Rectangle2` and an `Integer`
        // fill.
        return this.allocateIntBuffer(size, false, Integer.valueOf(0), defaultLayout);
    }

    public com.belvovio.search.internal.imaging.internal.buffers.IntBuffer2 allocateIntBuffer(Rectangle2 size, boolean clear) {
        return this.allocateIntBuffer(size, clear, Integer.valueOf(0), defaultLayout);
    }

    public com.belvovio.search.internal.imaging.internal.buffers.IntBuffer2 allocateIntBuffer(final Rectangle2 size, final boolean clear, final Integer fill, final com.belvovio.search.internal.imaging.internal.pixels.PixelFormat layout) {
        // The factory defers construction of the `IntBuffer2` until `registerBuffer` holds the
        // root lock.
        return (com.belvovio.search.internal.imaging.internal.buffers.IntBuffer2) this.registerBuffer(new MemoryScope.BufferFactory<Integer>() {
            public com.belvovio.search.internal.imaging.internal.buffers.IntBuffer2 createIntBuffer() {
                return new com.belvovio.search.internal.imaging.internal.buffers.IntBuffer2(CodecMatcher.create(), MemoryScope.this, size, clear, fill, layout);
            }

            @Override
            public com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<Integer> create() {
                return this.createIntBuffer();
            }
        });
    }

    public final com.belvovio.search.internal.imaging.internal.buffers.IntBuffer2 allocateIntBuffer(final long size, final boolean clear, final int fill, final com.belvovio.search.internal.imaging.internal.pixels.PixelFormat layout) {
        // Same as the rectangle variant, but sized by element count, with the primitive fill boxed
        // for the constructor.
        return (com.belvovio.search.internal.imaging.internal.buffers.IntBuffer2) this.registerBuffer(new MemoryScope.BufferFactory<Integer>() {
            public com.belvovio.search.internal.imaging.internal.buffers.IntBuffer2 createIntBuffer() {
                return new com.belvovio.search.internal.imaging.internal.buffers.IntBuffer2(CodecMatcher.create(), MemoryScope.this, size, clear, Integer.valueOf(fill), layout);
            }

            @Override
            public com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<Integer> create() {
                return this.createIntBuffer();
            }
        });
    }

    public final LongBuffer2 allocateLongBuffer(long size, boolean clear) {
        // Supplies a zero fill and the default layout.
        return this.allocateLongBuffer(size, clear, 0L, defaultLayout);
    }

    public final LongBuffer2 allocateLongBuffer(Rectangle2 size) {
        // No clearing and a boxed zero fill, which selects the rectangle overload.
        return this.allocateLongBuffer(size, false, Long.valueOf(0L), defaultLayout);
    }

    public LongBuffer2 allocateLongBuffer(Rectangle2 size, boolean clear) {
        return this.allocateLongBuffer(size, clear, Long.valueOf(0L), defaultLayout);
    }

    public LongBuffer2 allocateLongBuffer(Rectangle2 size, boolean clear, Long fill) {
        return this.allocateLongBuffer(size, clear, fill, defaultLayout);
    }

    public LongBuffer2 allocateLongBuffer(final Rectangle2 size, final boolean clear, final Long fill, final com.belvovio.search.internal.imaging.internal.pixels.PixelFormat layout) {
        // `LongBuffer2` is constructed inside the root lock and registered for redistribution.
        return (LongBuffer2) this.registerBuffer(new MemoryScope.BufferFactory<Long>() {
            public LongBuffer2 createLongBuffer() {
                return new LongBuffer2(CodecMatcher.create(), MemoryScope.this, size, clear, fill, layout);
            }

            @Override
            public com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<Long> create() {
                return this.createLongBuffer();
            }
        });
    }

    public final LongBuffer2 allocateLongBuffer(final long size, final boolean clear, final long fill, final com.belvovio.search.internal.imaging.internal.pixels.PixelFormat layout) {
        // Element-count variant; the primitive fill is boxed for the `LongBuffer2` constructor.
        return (LongBuffer2) this.registerBuffer(new MemoryScope.BufferFactory<Long>() {
            public LongBuffer2 createLongBuffer() {
                return new LongBuffer2(CodecMatcher.create(), MemoryScope.this, size, clear, Long.valueOf(fill), layout);
            }

            @Override
            public com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<Long> create() {
                return this.createLongBuffer();
            }
        });
    }

    /**
     * 为泛型结构数组创建缓冲区。
     *
     * @return 一个缓冲区。
     *
     */
    public final <T> com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<T> allocateArray(Class<T> clazz, Rectangle2 size, boolean clear) {
        // Fills with the type's default value, and the size comes from a rectangle instead of a
        // length.
        return this.allocateArray(clazz, size, clear, com.belvovio.search.internal.imaging.internal.types.DefaultValues.of(clazz), defaultLayout);
    }

    /**
     * 为泛型结构数组创建缓冲区。
     *
     * @return 一个缓冲区。
     *
     */
    public final <T> com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<T> allocateArray(final Class<T> clazz, final Rectangle2 size, final boolean clear, final T fill, final com.belvovio.search.internal.imaging.internal.pixels.PixelFormat layout) {
        return this.registerBuffer(new MemoryScope.BufferFactory<T>() {
            @Override
            public com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<T> create() {
                // Unlike the length-based overload, the element type is mapped inside the factory,
                // so mapping runs under the root lock.
                return new com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer(com.belvovio.search.internal.imaging.internal.runtime.TypeMapper.map(clazz), CodecMatcher.create(), MemoryScope.this, size, clear, fill, layout);
            }
        });
    }

    public final IntCollection allocateIntCollection(int size) {
        // Under an effective limit, always file-backed. Otherwise, for 1000000 elements, it first
        // asks whether 4000000 bytes can be allocated, then tries the heap array.
        if (this.hasLimit()) {
            return this.allocateIntStream((long) size);
        } else {
            if (ArrayFactory.getInstance(0).canAllocate((long) size * 4L)) {
                try {
                    com.belvovio.search.internal.imaging.internal.intarrays.IntArrayCollection collection = new com.belvovio.search.internal.imaging.internal.intarrays.IntArrayCollection(new int[size]);
                    return collection;
                } catch (OutOfMemoryError error) {
                    // An `OutOfMemoryError` is logged and then falls through to the file-backed
                    // path below.
                    Console.writeLine(StringHelper.format("Allocated stream collection of integer with {0} elements", new Object[]{Integer.valueOf(size)}));
                }
            }

            return this.allocateIntStream((long) size);
        }
    }

    /**
     * The size is narrowed to int for `StreamIntCollection`, and the region starts at the current
     * end of the backing file.
     */
    private IntCollection allocateIntStream(long size) {
        this.verifyNotDisposed();
        if (this.backingStream == null) {
            this.backingStream = (new com.belvovio.search.internal.imaging.sources.FileStreamSource(com.belvovio.search.internal.imaging.internal.file.TempFile.newPath(), true)).createStream();
        }

        Stream bs = this.backingStream.getBaseStream();
        long offset = bs.getLength();
        bs.setPosition(offset);
        return new com.belvovio.search.internal.imaging.internal.buffers.StreamIntCollection((int) size, bs, offset, 0);
    }

    /**
     * 分配浮点缓冲区。
     *
     * @param size
     *  缓冲区大小。
     *
     * @param clear
     *  表示是否应清除分配的缓冲区。
     *
     * @return 分配的缓冲区。
     *
     */
    public final com.belvovio.search.internal.imaging.internal.buffers.FloatBuffer2 allocateFloatBuffer(long size, boolean clear, float fill) {
        return this.allocateFloatBuffer(size, clear, fill, defaultLayout);
    }

    /**
     * 分配浮点缓冲区。
     *
     * @param size
     *  缓冲区大小。
     *
     * @param clear
     *  表示是否应清除分配的缓冲区。
     *
     * @return 分配的缓冲区。
     *
     */
    public final com.belvovio.search.internal.imaging.internal.buffers.FloatBuffer2 allocateFloatBuffer(final long size, final boolean clear, final float fill, final com.belvovio.search.internal.imaging.internal.pixels.PixelFormat layout) {
        return (com.belvovio.search.internal.imaging.internal.buffers.FloatBuffer2) this.registerBuffer(new MemoryScope.BufferFactory<Float>() {
            @Override
            public com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<Float> create() {
                return new com.belvovio.search.internal.imaging.internal.buffers.FloatBuffer2(CodecMatcher.create(), MemoryScope.this, size, clear, fill, layout);
            }
        });
    }

    public final FloatCollection allocateFloatCollection(int size) {
        if (this.hasLimit()) {
            return this.allocateFloatStream((long) size);
        } else {
            // Each float takes 4 bytes, so the check uses size times 4. The flow is the same as
            // for int collections: a limit or a failed check or allocation leads to
            // `allocateFloatStream`.
            if (ArrayFactory.getInstance(0).canAllocate((long) size * 4L)) {
                try {
                    com.belvovio.search.internal.imaging.internal.inmemory.FloatArrayCollection collection = new com.belvovio.search.internal.imaging.internal.inmemory.FloatArrayCollection(new float[size]);
                    return collection;
                } catch (OutOfMemoryError error) {
                    Console.writeLine(StringHelper.format("Allocated stream collection of float with {0} elements", new Object[]{Integer.valueOf(size)}));
                }
            }

            return this.allocateFloatStream((long) size);
        }
    }

    /**
     * Same append-at-end scheme as the other stream allocators, producing a
     * `StreamFloatCollection`.
     */
    private FloatCollection allocateFloatStream(long size) {
        this.verifyNotDisposed();
        if (this.backingStream == null) {
            this.backingStream = (new com.belvovio.search.internal.imaging.sources.FileStreamSource(com.belvovio.search.internal.imaging.internal.file.TempFile.newPath(), true)).createStream();
            this.backingStream.setLength(size);
        }

        Stream bs = this.backingStream.getBaseStream();
        long offset = bs.getLength();
        bs.setPosition(offset);
        return new com.belvovio.search.internal.imaging.internal.buffers.StreamFloatCollection((int) size, bs, offset);
    }

    public final ByteSource copyCollection(ByteSource collection, long offset, long count) {
        // Rejects a null source, a negative offset and a negative count before any allocation
        // happens.
        if (collection == null) {
            throw new ArgumentNullException("collection", "Source collection is null.");
        } else if (offset < 0L) {
            throw new ArgumentException2("offset", "offset is less than the lower bound of specified collection.");
        } else if (count < 0L) {
            throw new ArgumentException2("count", "count is less than zero.");
        } else if (this.hasLimit() || count > 2147483647L) {
            return this.sliceCollection(collection, offset, count);
        } else {
            try {
                // Copies `count` bytes starting at `offset` in the source into the start of a new
                // heap array.
                com.belvovio.search.internal.imaging.internal.inmemory.ByteArrayCollection copy = new com.belvovio.search.internal.imaging.internal.inmemory.ByteArrayCollection(new byte[(int) count]);
                ByteBuffer2.copyBytes(collection, offset, copy, 0L, count);
                return copy;
            } catch (NegativeArraySizeException error) {
                // Either allocation failure is logged and then handled by the same file-backed
                // slice, so the caller always gets a result.
                Console.writeLine(StringHelper.format("Allocated stream collection of byte with {0} elements (copying)", new Object[]{Long.valueOf(collection.getLength())}));
                return this.sliceCollection(collection, offset, count);
            } catch (OutOfMemoryError error) {
                Console.writeLine(StringHelper.format("Allocated stream collection of byte with {0} elements (copying)", new Object[]{Long.valueOf(collection.getLength())}));
                return this.sliceCollection(collection, offset, count);
            }
        }
    }

    /**
     * Builds a `StreamByteCollection` from the source region and places it at the current end of
     * the backing file, creating the file if needed.
     */
    private ByteSource sliceCollection(ByteSource collection, long offset, long count) {
        this.verifyNotDisposed();
        if (this.backingStream == null) {
            this.backingStream = (new com.belvovio.search.internal.imaging.sources.FileStreamSource(com.belvovio.search.internal.imaging.internal.file.TempFile.newPath(), true)).createStream();
        }

        Stream bs = this.backingStream.getBaseStream();
        long dOffset = bs.getLength();
        bs.setPosition(dOffset);
        return new StreamByteCollection(collection, offset, count, bs, dOffset);
    }

    public final ShortBuffer2 allocateShortBuffer(long size) {
        // No clearing, zero fill, and the default layout.
        return this.allocateShortBuffer(size, false);
    }

    public final ShortBuffer2 allocateShortBuffer(long size, boolean clear) {
        return this.allocateShortBuffer(size, clear, (short) 0, defaultLayout);
    }

    public final ShortBuffer2 allocateShortBuffer(final long size, final boolean clear, final short fill, final com.belvovio.search.internal.imaging.internal.pixels.PixelFormat layout) {
        // The `ShortBuffer2` is registered in `ownBuffers` and receives its share at the next
        // redistribution.
        return (ShortBuffer2) this.registerBuffer(new MemoryScope.BufferFactory<Short>() {
            public ShortBuffer2 createShortBuffer() {
                return new ShortBuffer2(CodecMatcher.create(), MemoryScope.this, size, clear, fill, layout);
            }

            @Override
            public com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<Short> create() {
                return this.createShortBuffer();
            }
        });
    }

    /**
     * Static, so the result belongs to no scope and no limit applies. The size is narrowed to int
     * for the heap array, and on `OutOfMemoryError` a `DoubleArray`, marked read-only, is returned
     * instead.
     */
    public static DoubleCollection allocateDoubleArray(long size) {
        try {
            return new com.belvovio.search.internal.imaging.internal.inmemory.DoubleArrayCollection(new double[(int) size]);
        } catch (OutOfMemoryError error) {
            DoubleArray ca = new DoubleArray(size);
            ca.setReadOnly(true);
            return ca;
        }
    }

    public static DoubleCollection allocateDoubleCollection(long size, double fillWith) {
        try {
            double[] arr = new double[(int) size];
            // New Java arrays already hold 0.0, so filling is skipped for a zero fill.
            if (fillWith != 0.0D) {
                Arrays.fill(arr, fillWith);
            }

            return new com.belvovio.search.internal.imaging.internal.inmemory.DoubleArrayCollection(arr);
        } catch (OutOfMemoryError error) {
            // The fallback receives the same fill value and is also marked read-only.
            DoubleArray ca = new DoubleArray(size, Double.valueOf(fillWith));
            ca.setReadOnly(true);
            return ca;
        }
    }

    public final <T> long fitElementCount(Class<T> clazz, long height, Object memoryProcessor) {
        // A result of 0 from `reserveMemory` means there is no effective limit, so the full height
        // is returned unchanged.
        long limit = this.reserveMemory(memoryProcessor);
        if (limit == 0L) {
            return height;
        } else {
            int factor = com.belvovio.search.internal.imaging.internal.types.TypeSizes.sizeOf(clazz);

            long numberOfElements;
            // Halves until the count fits. With a limit of 1000 bytes, 8-byte elements and height
            // 300: 2400 and 1200 are too large, while 75 elements use 600 bytes, so 75 is
            // returned.
            for (numberOfElements = height; numberOfElements * (long) factor > limit; numberOfElements /= 2L) {
                // If even a single element exceeds the limit, the reservation is released and 0 is
                // returned, so the caller gets no budget at all.
                if (numberOfElements <= 1L) {
                    this.releaseMemory(memoryProcessor);
                    return 0L;
                }
            }

            return numberOfElements;
        }
    }

    public Rectangle2 fitRegion(Class<?> clazz, Rectangle2 size, Object memoryProcessor) {
        // Converts the class into its byte size and delegates to the factor-based overload.
        return this.fitRegion(com.belvovio.search.internal.imaging.internal.types.TypeSizes.sizeOf(clazz), size, memoryProcessor);
    }

    public Rectangle2 fitRegion(int factor, Rectangle2 size, Object memoryProcessor) {
        long limit = this.reserveMemory(memoryProcessor);
        if (limit == 0L) {
            return size;
        } else {
            int width = size.getWidth();
            int height = size.getHeight();

            // Shrinks height first, then width. With 100x100, factor 4 and a 10000-byte limit:
            // 40000 and 20000 are too large, and 100x25 uses 10000, so 100x25 is returned.
            while ((long) width * (long) height * (long) factor > limit) {
                if (height > 1) {
                    height /= 2;
                } else {
                    if (width <= 1) {
                        this.releaseMemory(memoryProcessor);
                        // Reached only when even 1x1 exceeds the limit; the reservation is dropped
                        // and an empty rectangle is returned.
                        return Rectangle2.getEmpty();
                    }

                    width /= 2;
                }
            }

            // Keeps the original left and top, so only the extent of the region shrinks.
            return new Rectangle2(size.getLeft(), size.getTop(), width, height);
        }
    }

    /**
     * 保留分配缓冲区的内存限制。
     *
     * @param memoryProcessor
     *            一个对象（处理器），表示一组缓冲区。
     *
     * @return 保留的内存量（以字节为单位），或 0 表示无限制。
     *
     */
    public final long reserveMemory(Object memoryProcessor) {
        // A null processor always throws, even when no limit applies; without an effective limit,
        // 0 is returned and nothing is registered.
        if (memoryProcessor == null) {
            throw new ArgumentNullException("memoryProcessor");
        } else if (this.getEffectiveLimit() <= 0) {
            return 0L;
        } else {
            synchronized (rootScope) {
                MemoryBuffer r;

                // A repeat call for the same processor returns its current limit without adding
                // another buffer or redistributing.
                if ((r = (MemoryBuffer) this.processorBuffers.get(memoryProcessor)) != null) {
                    return r.getMemoryLimit();
                }

                r = new ProcessorBuffer(CodecMatcher.create(), this);
                this.processorBuffers.put(memoryProcessor, r);

                try {
                    // The new reservation takes effect only after the whole tree is rebalanced. If
                    // that fails with `InternalException`, the new buffer is disposed and the
                    // error is rethrown.
                    rootScope.updateLimits();
                } catch (InternalException error) {
                    r.dispose();
                    throw error;
                }

                return r.getMemoryLimit();
            }
        }
    }

    /**
     * 释放分配缓冲区的内存限制。
     *
     * @param memoryProcessor
     *  一个对象（处理器），表示一组缓冲区。
     */
    public final void releaseMemory(Object memoryProcessor) {
        if (memoryProcessor == null) {
            throw new ArgumentNullException("memoryProcessor");
        } else {
            synchronized (rootScope) {

                // Releasing a processor that was never reserved, or was already released, is a
                // no-op.
                if (!this.processorBuffers.containsKey(memoryProcessor)) {
                    return;
                }

                this.processorBuffers.remove(memoryProcessor);

                // Re-entering the same monitor is allowed in Java, so this inner lock adds no
                // extra exclusion.
                synchronized (rootScope) {
                    rootScope.updateLimits();
                }

            }
        }
    }

    /**
     * 获取此范围或任何上级范围的内存限制（兆字节）。
     *
     * @return 有效的内存限制。
     */
    public final int getEffectiveLimit() {
        // Recurses up to the root and combines each level. For example, parent 512 with own 256
        // gives 256, parent 512 with own -1 gives 512, and no limits anywhere gives 0.
        return this.parent == null ? this.limit : combineLimit((int) this.parent.getEffectiveLimit(), this.limit);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Reports the effective limit and the count of own buffers only; processor reservations
        // are not included in this count.
        result.append(StringHelper.format("Scope memory limit: {0} Mb, number of own buffers: {1}", new Object[]{Integer.valueOf(this.getEffectiveLimit()), Integer.valueOf(this.ownBuffers.size())}));
        Iterator iterator = this.childScopes.values().iterator();

        try {
            while (iterator.hasNext()) {
                MemoryScope s = (MemoryScope) iterator.next();

                // Disposed children are skipped. Live ones append their own `toString`, so the
                // whole subtree is printed recursively.
                if (!s.isDisposed()) {
                    result.append("\n\t").append(s);
                }
            }
        } finally {
            // If the iterator implements `Disposable`, it is disposed even when a child's
            // `toString` throws; the same pattern appears in each loop below.
            if (Operators.isInstanceOf(iterator, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                ((com.belvovio.search.internal.imaging.system.Disposable) iterator).dispose();
            }

        }

        return result.toString();
    }

    public final boolean releaseByKey(CodecMatcher key) {
        synchronized (rootScope) {
            // Searches in three steps: own buffers, then processor buffers, then each child
            // subtree. An own-buffer hit rebalances the tree at once.
            if (this.ownBuffers.remove(key)) {
                rootScope.updateLimits();
                return true;
            } else {
                Object processor = null;

                Map.Entry entry;
                for (Iterator iterator = this.processorBuffers.iterator(); iterator.hasNext(); ) {
                    entry = (Map.Entry) iterator.next();

                    if (((MemoryBuffer) entry.getValue()).getKey().equals(key)) {
                        processor = entry.getKey();
                        break;
                    }
                }

                if (processor != null) {
                    // The processor branch returns the map's removal result directly, without
                    // calling `updateLimits`.
                    return this.processorBuffers.remove(processor);
                } else {
                    Iterator children = this.childScopes.values().iterator();

                    // Stops at the first child subtree that released the key and then rebalances;
                    // if no child matches, the method returns false.
                    do {
                        if (!children.hasNext()) {
                            return false;
                        }
                    }
                    while (!((MemoryScope) children.next()).releaseByKey(key));

                    rootScope.updateLimits();
                    return true;
                }
            }
        }
    }

    public final void collectGarbage() {
        // Forced collection runs only under an effective limit, where heap pressure affects how
        // the budget is shared.
        if (this.getEffectiveLimit() > 0) {
            com.belvovio.search.internal.imaging.internal.runtime.GarbageCollector.collect();
        }

    }

    @Override
    protected void releaseManagedResources() {
        // The backing file stream is closed before children and buffers are disposed.
        if (this.backingStream != null) {
            this.backingStream.dispose();
        }

        Iterator iterator = this.childScopes.values().iterator();

        try {
            while (iterator.hasNext()) {
                MemoryScope s = (MemoryScope) iterator.next();
                // Each child is disposed through its own `dispose`, which recurses into that
                // child's subtree.
                s.dispose();
            }
        } finally {
            if (Operators.isInstanceOf(iterator, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                ((com.belvovio.search.internal.imaging.system.Disposable) iterator).dispose();
            }

        }

        iterator = this.ownBuffers.values().iterator();

        try {
            while (iterator.hasNext()) {
                MemoryBuffer b1 = (MemoryBuffer) iterator.next();
                // Every own typed buffer is disposed; processor reservations are not touched here.
                b1.dispose();
            }
        } finally {
            if (Operators.isInstanceOf(iterator, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                ((com.belvovio.search.internal.imaging.system.Disposable) iterator).dispose();
            }

        }

        super.releaseManagedResources();
    }

    @Override
    protected void releaseUnmanagedResources() {
        // The root is never detached or emptied, because its key matches the root key.
        if (!this.scopeKey.equals(rootScope.scopeKey)) {
            // Only the first call detaches this scope from its parent, which rebalances the tree,
            // and then releases buffers across the subtree.
            if (this.disposeState.getAndSet(1) == 0) {
                this.parent.removeChildScope(this);
                this.releaseOwnBuffers();
            }

            super.releaseUnmanagedResources();
        }
    }

    private <T> com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<T> registerBuffer(MemoryScope.BufferFactory<T> factory) {
        synchronized (rootScope) {
            // Creation, registration and rebalancing all happen under one root lock, so no
            // redistribution can see a half-registered buffer.
            com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<T> r = factory.create();
            this.ownBuffers.put(r.getKey(), r);

            try {
                rootScope.updateLimits();
            } catch (OutOfMemoryError error) {
                r.dispose();
                throw error;
            }

            return r;
        }
    }

    private void removeChildScope(MemoryScope childScope) {
        synchronized (rootScope) {
            // The removed scope's buffers no longer count, so the budget is recomputed from the
            // root.
            this.childScopes.remove(childScope.scopeKey);
            rootScope.updateLimits();
        }
    }

    /**
     * Disposes own buffers first, then recurses so every descendant releases its buffers, and
     * finally forgets all children. Callers are expected to have detached this scope from its
     * parent beforehand.
     */
    private void releaseOwnBuffers() {
        synchronized (rootScope) {
            Iterator iterator = this.ownBuffers.values().iterator();

            while (iterator.hasNext()) {
                MemoryBuffer r = (MemoryBuffer) iterator.next();

                if (r != null) {
                    this.ownBuffers.remove(r.getKey());
                    r.dispose();
                }
            }

            this.ownBuffers.clear();
            iterator = this.childScopes.values().iterator();

            while (iterator.hasNext()) {
                MemoryScope s = (MemoryScope) iterator.next();
                s.releaseOwnBuffers();
            }

            this.childScopes.clear();
        }
    }

    /**
     * Returns the total demand of a subtree at a given rate. Each scope holding any buffer adds
     * min(its limit in bytes, rate) once, not once per buffer. For example, a 64 MB limit and a
     * 100 MB rate add 67108864 bytes. Children use their own tighter limit.
     */
    private double computeDemand(double memoryRate, int parentLimit) {
        double result = 0.0D;

        if (this.getBufferCount() > 0) {
            result = MathUtil.min((double) megabytesToBytes(parentLimit), (double) memoryRate);
        }

        Iterator iterator = this.childScopes.values().iterator();

        try {
            while (iterator.hasNext()) {
                MemoryScope s = (MemoryScope) iterator.next();
                result += s.computeDemand(memoryRate, combineLimit(parentLimit, s.limit));
            }
        } finally {
            if (Operators.isInstanceOf(iterator, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                ((com.belvovio.search.internal.imaging.system.Disposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Returns the demand of this scope's own buffers at a per-buffer rate. A buffer with a
     * negative requested size counts the full rate. For example, at rate 1000, buffers of 300,
     * 5000 and -1 give 300 + 1000 + 1000 = 2300. The total never decreases as the rate grows.
     */
    private double computeBufferDemand(double memoryRate) {
        double result = 0.0D;

        Iterator iterator = this.ownBuffers.values().iterator();

        try {
            while (iterator.hasNext()) {
                MemoryBuffer buffer = (MemoryBuffer) iterator.next();
                long l = buffer.getRequestedSize();
                if (l < 0L) {
                    result += memoryRate;
                } else {
                    result += MathUtil.min((double) l, (double) memoryRate);
                }
            }
        } finally {
            if (Operators.isInstanceOf(iterator, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                ((com.belvovio.search.internal.imaging.system.Disposable) iterator).dispose();
            }
        }

        return result;
    }

    private void applyLimit(long memoryLimit) {
        // The incoming cap is narrowed by this scope's own limit. For example, a 200 MB parent cap
        // and own limit 100 give 104857600 bytes. That narrowed value is then passed on to each
        // child.
        long factualLimit = combineLimit(memoryLimit, megabytesToBytes(this.limit));

        if (this.getBufferCount() > 0) {
            // Only scopes that hold buffers solve a per-buffer rate; the rate is rounded to long
            // and applied to both own and processor buffers.
            this.applyBufferLimit(Operators.toLong(this.solveLimit(factualLimit)));
        }

        Iterator iterator = this.childScopes.values().iterator();

        try {
            while (iterator.hasNext()) {
                MemoryScope s = (MemoryScope) iterator.next();
                s.applyLimit(factualLimit);
            }
        } finally {
            if (Operators.isInstanceOf(iterator, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                ((com.belvovio.search.internal.imaging.system.Disposable) iterator).dispose();
            }
        }

    }

    private double solveLimit(final long factualLimit) {
        // Asks `BrentSolver` for a rate from this scope's buffer demand, passing the scope's byte
        // cap as the last argument before the final 10.0.
        double memoryRate = BrentSolver.findRoot(new BrentSolver.UnivariateFunction() {
            @Override
            public double evaluate(double x) {
                return MemoryScope.this.computeBufferDemand(x);
            }
        }, 10.0D, (double) factualLimit, (double) factualLimit, 10.0D);

        // If no root is found, the whole cap is used as the per-buffer rate. It is accepted only
        // when demand at that rate stays within the cap; otherwise the error message includes this
        // scope's `toString`.
        if (DoubleParser.isNaN(memoryRate)) {
            memoryRate = (double) factualLimit;
            if (this.computeBufferDemand((double) memoryRate) > (double) factualLimit) {
                throw new ArgumentException3(StringHelper.format("Error in the redistribution of memory between buffers.\nDesired limit value: {0} Mb;\nMemMgr scope:\n{1}", new Object[]{Long.valueOf(factualLimit), this}));
            }
        }

        return memoryRate;
    }

    private void updateLimits() {
        // Always started on `rootScope` with an inherited limit of 0, so the walk begins from the
        // root's own limit.
        this.redistributeMemory(0);
    }

    private void redistributeMemory(final int limit) {
        // Combines this scope's limit with the inherited one. The first scope on a path that has
        // both a positive limit and buffers solves for its whole subtree.
        final int parentLimit = combineLimit((int) this.limit, limit);

        if (parentLimit > 0 && this.getBufferCount() != 0) {
            long factualLimit = megabytesToBytes(parentLimit);
            // Finds a rate at which the subtree's `computeDemand` fits the limit, searching up to
            // 65536 MB converted to bytes.
            double memoryRate = BrentSolver.findRoot(new BrentSolver.UnivariateFunction() {
                @Override
                public double evaluate(double x) {
                    return MemoryScope.this.computeDemand(x, parentLimit);
                }
            }, 10.0D, (double) megabytesToBytes(65536), (double) factualLimit, 10.0D);

            // If no root is found, the rate falls back to the 65536 MB upper bound. The error is
            // thrown only if demand at that rate still exceeds the limit.
            if (DoubleParser.isNaN(memoryRate)) {
                memoryRate = (double) megabytesToBytes(65536);
                if (this.computeDemand((double) memoryRate, parentLimit) > (double) factualLimit) {
                    throw new ArgumentException3(StringHelper.format("Error in the redistribution of memory.\nDesired limit value: {0} Mb;\nMemMgr scope:\n{1}", new Object[]{Integer.valueOf(parentLimit), this}));
                }
            }

            // The solved rate becomes this scope's byte cap, and `applyLimit` then narrows it by
            // each descendant's own limit.
            this.applyLimit(Operators.toLong(memoryRate));
            this.clearCaches();
        } else {
            // With no limit or no buffers here, this scope's buffers get 0, and each child repeats
            // the decision with the combined limit. For example, an unlimited root passes 0 to a
            // child with limit 256, and that child solves against 268435456 bytes.
            this.applyBufferLimit(0L);
            Iterator iterator = this.childScopes.values().iterator();

            try {
                while (iterator.hasNext()) {
                    MemoryScope s = (MemoryScope) iterator.next();
                    s.redistributeMemory(parentLimit);
                }
            } finally {
                if (Operators.isInstanceOf(iterator, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                    ((com.belvovio.search.internal.imaging.system.Disposable) iterator).dispose();
                }

            }

        }
    }

    /**
     * Not locked itself; every caller in this class reaches it from `updateLimits` while holding
     * the `rootScope` lock. Disposed buffers are skipped.
     */
    private void applyBufferLimit(long memoryLimit) {
        Iterator iterator = this.ownBuffers.values().iterator();

        MemoryBuffer b;
        while (iterator.hasNext()) {
            b = (MemoryBuffer) iterator.next();
            if (!b.isDisposed()) {
                b.setMemoryLimit(memoryLimit);
            }
        }

        iterator = this.processorBuffers.values().iterator();

        while (iterator.hasNext()) {
            b = (MemoryBuffer) iterator.next();
            if (!b.isDisposed()) {
                b.setMemoryLimit(memoryLimit);
            }
        }

    }

    private void clearCaches() {
        // Runs only after a solved redistribution and affects only this scope's two maps.
        this.ownBuffers.clearCache();
        this.childScopes.clearCache();
    }

    private void notifyListeners() {
        // Each scope reports its own effective limit, so a child with a tighter limit reports its
        // value rather than the parent's.
        this.memoryListener.onMemoryChanged(this, new MemoryLimitEvent(this.getEffectiveLimit()));
        Iterator iterator = this.childScopes.values().iterator();

        try {
            while (iterator.hasNext()) {
                MemoryScope s = (MemoryScope) iterator.next();
                // Recurses so that listeners on descendants learn about inherited limit changes
                // too.
                s.notifyListeners();
            }
        } finally {
            if (Operators.isInstanceOf(iterator, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                ((com.belvovio.search.internal.imaging.system.Disposable) iterator).dispose();
            }

        }

    }

    /**
     * Lets each allocation overload supply its own constructor, while `registerBuffer` controls
     * when it runs: inside the root lock.
     */
    private interface BufferFactory<T> {
        com.belvovio.search.internal.imaging.internal.buffers.TypedBuffer<T> create();
    }

    /**
     * Holds the same list object as the scope, so listeners added or removed later are seen on the
     * next event.
     */
    static class ListenerBroadcast extends ResourceChangeEvent<MemoryLimitEvent> {
        final java.util.List<WeakReference<ResourceChangeEvent<MemoryLimitEvent>>> listeners;

        ListenerBroadcast(java.util.List<WeakReference<ResourceChangeEvent<MemoryLimitEvent>>> listenerRefs) {
            this.listeners = listenerRefs;
        }

        @Override
        public void onMemoryChanged(Object observed, MemoryLimitEvent eventArgs) {
            // Locks the shared list while delivering, so `addListener` and `removeListener` on
            // other threads wait until every listener has returned.
            synchronized (this.listeners) {
                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    WeakReference<ResourceChangeEvent<MemoryLimitEvent>> reference = (WeakReference) iterator.next();
                    ResourceChangeEvent<MemoryLimitEvent> l = (ResourceChangeEvent) reference.get();
                    // References whose listener has been collected return null and are skipped,
                    // not removed.
                    if (l != null) {
                        l.onMemoryChanged(observed, eventArgs);
                    }
                }

            }
        }
    }
}
