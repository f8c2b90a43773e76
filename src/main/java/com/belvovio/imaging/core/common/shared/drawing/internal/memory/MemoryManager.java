/*
 * Budgets memory across a tree of MemoryManager scopes rooted at GLOBAL_LOCK, where each scope
 * holds registered stream buffers and per-processor monitors. Registering or removing a buffer,
 * processor or child scope, or changing a limit, usually calls redistributeMemory on the root
 * while holding the GLOBAL_LOCK monitor. That call solves for a size whose total over the tree
 * fits the limit, then pushes per-buffer allowed sizes down through propagateLimit and
 * applyBufferLimit. The allocate and copy helpers use plain heap arrays when no limit applies and
 * switch to collections backed by one lazily created temp file per scope when a limit applies or
 * the heap allocation fails. Handlers added with addListener are held weakly and are invoked for
 * this scope and all its descendants after setMemoryLimit changes a value.
 */
package com.belvovio.imaging.core.common.shared.drawing.internal.memory;

import com.belvovio.imaging.core.common.shared.drawing.DisposableObject;
import com.belvovio.imaging.core.common.shared.drawing.RasterSink;
import com.belvovio.imaging.core.common.shared.drawing.StreamSource;
import com.belvovio.imaging.core.common.shared.drawing.internal.arrays.ByteArrayCollection;
import com.belvovio.imaging.core.common.shared.drawing.internal.arrays.FloatArrayCollection;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.ByteCollection;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.ByteStreamBuffer;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.FloatCollection;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.FloatStreamBuffer;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.IntCollection;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.IntStreamBuffer;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.MemoryBuffer;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.MemoryProcessorMonitor;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.ShortStreamBuffer;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.StreamBuffer;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.StreamByteCollection;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.StreamFloatCollection;
import com.belvovio.imaging.core.common.shared.drawing.internal.buffers.StreamIntCollection;
import com.belvovio.imaging.core.common.shared.drawing.internal.exceptions.ArgumentNullException;
import com.belvovio.imaging.core.common.shared.drawing.internal.exceptions.ImageFormatException;
import com.belvovio.imaging.core.common.shared.drawing.internal.exceptions.ImagingException;
import com.belvovio.imaging.core.common.shared.drawing.internal.exceptions.IndexConverter;
import com.belvovio.imaging.core.common.shared.drawing.internal.ints.IntArrayCollection;
import com.belvovio.imaging.core.common.shared.drawing.internal.lang.Operators;
import com.belvovio.imaging.core.common.shared.drawing.internal.paths.PathUtils;
import com.belvovio.imaging.core.common.shared.drawing.internal.runtime.GarbageCollector;
import com.belvovio.imaging.core.common.shared.drawing.internal.runtime.ListedWeakReference;
import com.belvovio.imaging.core.common.shared.drawing.internal.runtime.TypeResolver;
import com.belvovio.imaging.core.common.shared.drawing.internal.solvers.Solver;
import com.belvovio.imaging.core.common.shared.drawing.internal.system.DoubleUtils;
import com.belvovio.imaging.core.common.shared.drawing.internal.system.EventHandler;
import com.belvovio.imaging.core.common.shared.drawing.internal.system.Guid;
import com.belvovio.imaging.core.common.shared.drawing.internal.system.MathUtils;
import com.belvovio.imaging.core.common.shared.drawing.internal.system.StringUtils;
import com.belvovio.imaging.core.common.shared.drawing.internal.system.Trace;
import com.belvovio.imaging.core.common.shared.drawing.internal.types.TypeDefaults;
import com.belvovio.imaging.core.common.shared.drawing.internal.types.TypeSizes;
import com.belvovio.imaging.core.common.shared.drawing.platform.Disposable;
import com.belvovio.imaging.core.common.shared.drawing.platform.io.Stream;
import com.belvovio.imaging.core.common.shared.drawing.streams.FileStreamSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages memory usage for a scope of buffers and child scopes.
 */
public class MemoryManager extends DisposableObject {
    /**
     * Root scope; also serves as the lock for all scopes.
     */
    public static final MemoryManager GLOBAL_LOCK = new MemoryManager(null);
    /**
     * Null only for the root GLOBAL_LOCK; getEffectiveLimit walks up through it, and onRelease
     * relies on every other scope having one.
     */
    private final MemoryManager parent;
    /**
     * Child scopes keyed by their scopeKey, so removeChildScope can drop a child by key.
     */
    private final BufferMap<Guid, MemoryManager> childScopes;
    /**
     * Identity of the scope; onRelease compares it with the root's key to tell whether this scope
     * is the root.
     */
    private final Guid scopeKey = Guid.newGuid();
    /**
     * Buffers built by registerBuffer, keyed by buffer id; these are the buffers whose desired
     * sizes computeOwnCapacity sums.
     */
    private final BufferMap<Guid, MemoryBuffer<?>> ownBuffers;
    /**
     * Monitors keyed by the caller's processor object; getBufferCount counts them together with
     * ownBuffers, and applyBufferLimit gives them the same allowed size.
     */
    private final ProcessorMap<Object, MemoryBuffer<?>> memoryProcessors;
    /**
     * Becomes 1 on the first onRelease; getAndSet makes the detach-and-release step run at most
     * once.
     */
    private final AtomicInteger disposing = new AtomicInteger(0);
    /**
     * Limit in megabytes; zero or negative means this scope adds no limit of its own.
     */
    private int memoryLimit;
    /**
     * Created on the first temp allocation and shared by every temp-backed collection of this
     * scope; each new collection starts at the stream's current end. onDispose disposes it.
     */
    private StreamSource tempStream;
    /**
     * Single handler that notifyListeners invokes; it fans out to the weakly held handlers in
     * listeners.
     */
    private final EventHandler<MemoryLimitChangedEventArgs> listener;
    /**
     * Weak references, so registering a handler does not keep it reachable; the list is also the
     * lock shared by addListener and ScopeListener.invoke.
     */
    private final List<WeakReference<EventHandler<MemoryLimitChangedEventArgs>>> listeners = new ArrayList<WeakReference<EventHandler<MemoryLimitChangedEventArgs>>>();

    /**
     * Private, so instances come only from GLOBAL_LOCK (no parent) and createChildScope (which
     * records the new child in its parent's childScopes).
     */
    private MemoryManager(final MemoryManager parent) {
        // Overwrites the key made by the field initializer with another new Guid.
        Guid.newGuid().copyTo(this.scopeKey);
        this.parent = parent;
        this.childScopes = new BufferMap<Guid, MemoryManager>();
        this.ownBuffers = new BufferMap<Guid, MemoryBuffer<?>>();
        this.memoryProcessors = new ProcessorMap<Object, MemoryBuffer<?>>();
        this.listener = new ScopeListener(listeners);
    }

    /**
     * Converts megabytes to bytes.
     *
     * @param megabytes The number of megabytes.
     * @return The number of bytes.
     */
    public static long toBytes(final int megabytes) {
        // Multiplying by 1024L widens to long before overflow can happen: 2 MB gives 2,097,152,
        // and 4096 MB gives 4,294,967,296, which an int could not hold.
        return megabytes * 1024L * 1024L;
    }

    /**
     * Combines limits to get strictest memory limit.
     *
     * @param limitA First limit.
     * @param limitB Second limit.
     * @return The strictest limit.
     */
    public static int combineLimits(final int limitA, final int limitB) {
        // A non-positive limit counts as unlimited, so the other one wins: (0, 300) gives 300,
        // (-5, -1) gives 0 (still unlimited), (512, 0) gives 512, and (512, 256) gives 256.
        if (limitA <= 0) {
            return MathUtils.max(limitB, 0);
        }
        if (limitB <= 0) {
            return limitA;
        }
        return MathUtils.min(limitA, limitB);
    }

    /**
     * Combines limits to get strictest memory limit.
     *
     * @param limitA First limit.
     * @param limitB Second limit.
     * @return The strictest limit.
     */
    public static long combineLimits(final long limitA, final long limitB) {
        // Same rules as the int overload; propagateLimit uses this one with byte counts.
        if (limitA <= 0) {
            return MathUtils.max(limitB, 0L);
        }
        if (limitB <= 0) {
            return limitA;
        }
        return MathUtils.min(limitA, limitB);
    }

    /**
     * Adds a listener for memory manager events.
     *
     * @param handler The event handler.
     */
    public synchronized void addListener(final EventHandler<MemoryLimitChangedEventArgs> handler) {
        // Locks the list as well as this, matching ScopeListener.invoke, so an add cannot change
        // the list while handlers are being iterated.
        synchronized (listeners){
            listeners.add(new ListedWeakReference(handler, listeners));
        }
    }

    /**
     * Uses the effective limit, so a child with no limit of its own still goes to the temp stream
     * when an ancestor is limited. An OutOfMemoryError from the heap array also falls back to the
     * temp stream.
     */
    public ByteCollection allocateByteCollection(final int length) {
        if (this.isLimited()) {
            return this.allocateTempByteCollection(length);
        }
        try {
            return new ByteArrayCollection(new byte[length]);
        } catch (OutOfMemoryError e) {
            return this.allocateTempByteCollection(length);
        }
    }

    /**
     * Throws if the scope is disposed. Each call opens a stream on the shared temp source and
     * seeks to its current length; the collection receives that end position as its start.
     */
    private ByteCollection allocateTempByteCollection(final int length) {
        this.verifyNotDisposed();
        if (this.tempStream == null) {
            this.tempStream = new FileStreamSource(PathUtils.getTempFileName(), true).toStreamSource();
        }
        final Stream stream = this.tempStream.openStream();
        final long position = stream.getLength();
        stream.setPosition(position);
        return new StreamByteCollection(length, stream, position);
    }

    /**
     * Gets memory limit (megabytes) or 0 if unlimited.
     *
     * @return The memory limit in megabytes.
     */
    public final int getMemoryLimit() {
        return this.memoryLimit;
    }

    /**
     * Sets the memory limit (megabytes); use 0 for unlimited.
     *
     * @param value The memory limit in megabytes.
     */
    public final void setMemoryLimit(final int value) {
        // Treats all non-positive values as one "unlimited" state, so switching from 0 to -1
        // returns early and the stored value stays 0. Otherwise the limit is stored and the whole
        // tree is redistributed from the root, because every scope's share can shift. Listeners
        // are notified while the lock is still held.
        synchronized (GLOBAL_LOCK) {
            if (value == this.memoryLimit || value <= 0 && this.memoryLimit <= 0) {
                return;
            }
            this.memoryLimit = value;
            GLOBAL_LOCK.redistributeMemory();
            this.notifyListeners();
        }
    }

    /**
     * Gets whether memory is limited for this scope.
     *
     * @return {@code true} if memory is limited; otherwise, {@code false}.
     */
    public final boolean isLimited() {
        // A scope counts as limited when it or any ancestor has a positive limit.
        return this.getEffectiveLimit() > 0;
    }

    /**
     * Gets the number of active buffers in this scope.
     *
     * @return The buffer count.
     */
    public final int getBufferCount() {
        // Includes processor monitors; computeScopeCapacity and propagateLimit use a non-zero
        // count to decide whether this scope takes a share.
        synchronized (GLOBAL_LOCK) {
            return this.ownBuffers.getCount() + this.memoryProcessors.getCount();
        }
    }

    /**
     * Creates a new child memory scope.
     *
     * @return The child memory scope.
     */
    public final MemoryManager createChildScope() {
        MemoryManager child;
        synchronized (GLOBAL_LOCK) {
            // The child starts with limit 0, so until it gets its own limit it follows this
            // scope's effective limit. It is added under the lock so a concurrent redistribution
            // sees either no child or a fully registered one.
            child = new MemoryManager(this);
            this.childScopes.add(child.scopeKey, child);
        }
        return child;
    }

    /**
     * Creates a new managed collection for the specified type.
     *
     * @param <T>          The element type.
     * @param elementType  The element class.
     * @param elementSize  The size of each element.
     * @param sparseEnable Whether sparse mode is enabled.
     * @return The collection.
     */
    public final <T> StreamBuffer<T> createCollection(final Class<T> elementType, final int elementSize,
                                           final boolean sparseEnable) {
        // Uses the element type's default from TypeDefaults as the fill value.
        return this.createCollection(elementType, elementSize, sparseEnable, TypeDefaults.getDefault(elementType));
    }

    /**
     * Creates a new managed collection for the specified type.
     *
     * @param <T>          The element type.
     * @param elementType  The element class.
     * @param elementSize  The size of each element.
     * @param sparseEnable Whether sparse mode is enabled.
     * @param defaultValue The default value for elements.
     * @return The collection.
     */
    public final <T> StreamBuffer<T> createCollection(final Class<T> elementType, final int elementSize,
                                           final boolean sparseEnable, final T defaultValue) {
        // The element type is resolved before registration; the anonymous factory runs later,
        // inside registerBuffer's locked section.
        final Class resultType = new TypeResolver().resolve(elementType);
        return this.registerBuffer(new BufferFactory<T>() {
            @Override
            public StreamBuffer<T> createBuffer() {
                return new StreamBuffer<T>(resultType, Guid.newGuid(), MemoryManager.this,
                        elementSize, sparseEnable, defaultValue);
            }
        });
    }

    /**
     * Byte stream that is not sparse and fills with 0.
     */
    public final ByteStreamBuffer createStream(final long length) {
        return this.createByteStream(length, false, (byte) 0);
    }

    /**
     * Byte stream with the given sparse flag and a fill value of 0.
     */
    public final ByteStreamBuffer createStream(final long length, final boolean sparseEnable) {
        return this.createByteStream(length, sparseEnable, (byte) 0);
    }

    /**
     * The factory builds a ByteStreamBuffer, which is what the cast of registerBuffer's result
     * depends on.
     */
    public final ByteStreamBuffer createByteStream(final long length, final boolean sparseEnable, final Byte defaultValue) {
        return (ByteStreamBuffer) this.registerBuffer(new BufferFactory<Byte>() {
            public ByteStreamBuffer createByteBuffer() {
                return new ByteStreamBuffer(Guid.newGuid(), MemoryManager.this, length, sparseEnable, defaultValue);
            }

            @Override
            public StreamBuffer createBuffer() {
                return this.createByteBuffer();
            }
        });
    }

    /**
     * Same as the length-based overload, but the buffer is sized from the given RasterSink.
     */
    public final ByteStreamBuffer createByteStream(final RasterSink image, final boolean sparseEnable, final byte defaultValue) {
        return (ByteStreamBuffer) this.registerBuffer(new BufferFactory<Byte>() {
            public ByteStreamBuffer createByteBuffer() {
                return new ByteStreamBuffer(Guid.newGuid(), MemoryManager.this, image,
                        sparseEnable, defaultValue);
            }

            @Override
            public StreamBuffer createBuffer() {
                return this.createByteBuffer();
            }
        });
    }

    /**
     * Not sparse, fill value 0.
     */
    public final ByteStreamBuffer createByteStream(final RasterSink image) {
        return this.createByteStream(image, false);
    }

    /**
     * Fill value 0.
     */
    public final ByteStreamBuffer createByteStream(final RasterSink image, final boolean sparseEnable) {
        return this.createByteStream(image, sparseEnable, (byte) 0);
    }

    /**
     * Int overloads all end in one of the two registering versions below, with sparse false and
     * default 0 unless given.
     */
    public final IntStreamBuffer createStream2(final long length) {
        return this.createStream2(length, false);
    }

    public final IntStreamBuffer createStream2(final long length, final boolean sparseEnable) {
        return this.createStream2(length, sparseEnable, 0);
    }

    public final IntStreamBuffer createStream2(final RasterSink image) {
        return this.createStream2(image, false, 0);
    }

    public IntStreamBuffer createStream2(final RasterSink image, final boolean sparseEnable) {
        return this.createStream2(image, sparseEnable, 0);
    }

    /**
     * Registers an IntStreamBuffer sized from the RasterSink; the cast matches what
     * createIntBuffer builds.
     */
    public IntStreamBuffer createStream2(final RasterSink image, final boolean sparseEnable, final Integer defaultValue) {
        return (IntStreamBuffer) this.registerBuffer(new BufferFactory<Integer>() {
            public IntStreamBuffer createIntBuffer() {
                return new IntStreamBuffer(Guid.newGuid(), MemoryManager.this, image,
                        sparseEnable, defaultValue);
            }

            @Override
            public StreamBuffer createBuffer() {
                return this.createIntBuffer();
            }
        });
    }

    /**
     * Length-based int buffer; registered and given a share of the limit in the same locked step.
     */
    public final IntStreamBuffer createStream2(final long length, final boolean sparseEnable, final Integer defaultValue) {
        return (IntStreamBuffer) this.registerBuffer(new BufferFactory<Integer>() {
            public IntStreamBuffer createIntBuffer() {
                return new IntStreamBuffer(Guid.newGuid(), MemoryManager.this, length, sparseEnable,
                        defaultValue);
            }

            @Override
            public StreamBuffer createBuffer() {
                return this.createIntBuffer();
            }
        });
    }

    /**
     * Same routing as allocateByteCollection, but a trace line is written when the heap array
     * cannot be allocated.
     */
    public final IntCollection allocateIntCollection(final int length) {
        if (this.isLimited()) {
            return this.allocateTempIntCollection(length);
        }
        try {
            return new IntArrayCollection(new int[length]);
        } catch (OutOfMemoryError e) {
            Trace.writeLine(StringUtils.format("Allocated stream collection of integer with {0} elements",
                    new Object[]{length}));
            return this.allocateTempIntCollection(length);
        }
    }

    /**
     * The length is narrowed to int for StreamIntCollection; the only caller passes an int length.
     */
    private IntCollection allocateTempIntCollection(final long length) {
        this.verifyNotDisposed();
        if (this.tempStream == null) {
            this.tempStream = new FileStreamSource(PathUtils.getTempFileName(), true).toStreamSource();
        }
        final Stream stream = this.tempStream.openStream();
        final long position = stream.getLength();
        stream.setPosition(position);
        return new StreamIntCollection((int) length, stream, position);
    }

    /**
     * Registers a FloatStreamBuffer; its allowed size is set by the redistribution that
     * registerBuffer runs.
     */
    public final FloatStreamBuffer createFloatStream(final long length, final boolean sparseEnable, final float defaultValue) {
        return (FloatStreamBuffer) this.registerBuffer(new BufferFactory<Float>() {
            @Override
            public StreamBuffer<Float> createBuffer() {
                return new FloatStreamBuffer(Guid.newGuid(), MemoryManager.this, length, sparseEnable, defaultValue);
            }
        });
    }

    /**
     * Same routing as allocateIntCollection, for float arrays.
     */
    public final FloatCollection allocateFloatCollection(final int length) {
        if (this.isLimited()) {
            return this.allocateTempFloatCollection(length);
        }
        try {
            return new FloatArrayCollection(new float[length]);
        } catch (OutOfMemoryError e) {
            Trace.writeLine(StringUtils.format("Allocated stream collection of float with {0} elements",
                    new Object[]{length}));
            return this.allocateTempFloatCollection(length);
        }
    }

    /**
     * Appends the new float region at the end of the shared temp stream, as the other temp helpers
     * do.
     */
    private FloatCollection allocateTempFloatCollection(final long length) {
        this.verifyNotDisposed();
        if (this.tempStream == null) {
            this.tempStream = new FileStreamSource(PathUtils.getTempFileName(), true).toStreamSource();
        }
        final Stream stream = this.tempStream.openStream();
        final long position = stream.getLength();
        stream.setPosition(position);
        return new StreamFloatCollection((int) length, stream, position);
    }

    /**
     * A null source throws ArgumentNullException; a negative offset or length throws
     * IndexConverter.
     */
    public final ByteCollection copyCollection(final ByteCollection source, final long offset, final long length) {
        if (source == null) {
            throw new ArgumentNullException("collection", "Source collection is null.");
        }
        if (offset < 0L) {
            throw new IndexConverter("offset", "offset is less than the lower bound of specified collection.");
        }
        if (length < 0L) {
            throw new IndexConverter("count", "count is less than zero.");
        }
        // Lengths above 2147483647 (Integer.MAX_VALUE) cannot fit a Java array, so they always use
        // the temp stream; 3,000,000,000 bytes, for example, goes there even when no limit
        // applies.
        if (this.isLimited() || length > 2147483647L) {
            return this.copyToTempCollection(source, offset, length);
        }
        // Copies length bytes starting at offset into a new array starting at index 0. A failed
        // allocation is traced with the source length and retried on the temp stream.
        try {
            final ByteArrayCollection dst = new ByteArrayCollection(new byte[(int) length]);
            ByteStreamBuffer.copy(source, offset, dst, 0L, length);
            return dst;
        } catch (NegativeArraySizeException ex) {
            Trace.writeLine(StringUtils.format("Allocated stream collection of byte with {0} elements (copying)",
                    new Object[]{source.getLength()}));
            return this.copyToTempCollection(source, offset, length);
        } catch (OutOfMemoryError e) {
            Trace.writeLine(StringUtils.format("Allocated stream collection of byte with {0} elements (copying)",
                    new Object[]{source.getLength()}));
            return this.copyToTempCollection(source, offset, length);
        }
    }

    /**
     * Appends a region at the end of the shared temp stream and hands the source range to
     * StreamByteCollection.
     */
    private ByteCollection copyToTempCollection(final ByteCollection source, final long offset, final long length) {
        this.verifyNotDisposed();
        if (this.tempStream == null) {
            this.tempStream = new FileStreamSource(PathUtils.getTempFileName(), true).toStreamSource();
        }
        final Stream stream = this.tempStream.openStream();
        final long position = stream.getLength();
        stream.setPosition(position);
        return new StreamByteCollection(source, offset, length, stream, position);
    }

    /**
     * Short overloads default to non-sparse with fill value 0.
     */
    public final ShortStreamBuffer createStream3(final long length) {
        return this.createStream3(length, false);
    }

    public final ShortStreamBuffer createStream3(final long length, final boolean sparseEnable) {
        return this.createStream3(length, sparseEnable, (short) 0);
    }

    /**
     * Registers a ShortStreamBuffer; the cast matches what createShortBuffer builds.
     */
    public final ShortStreamBuffer createStream3(final long length, final boolean sparseEnable, final short defaultValue) {
        return (ShortStreamBuffer) this.registerBuffer(new BufferFactory<Short>() {
            public ShortStreamBuffer createShortBuffer() {
                return new ShortStreamBuffer(Guid.newGuid(), MemoryManager.this, length,
                        sparseEnable, defaultValue);
            }

            @Override
            public StreamBuffer createBuffer() {
                return this.createShortBuffer();
            }
        });
    }

    /**
     * Limits length based on element size and memory processor capacity.
     *
     * @param <T>             The element type.
     * @param elementType     The element class.
     * @param length          The requested length.
     * @param memoryProcessor The memory processor.
     * @return The adjusted length.
     */
    public final <T> long limitByElementSize(final Class<T> elementType, final long length, final Object memoryProcessor) {
        // A capacity of 0, which getMemoryProcessorSize returns when no limit applies, leaves
        // length unchanged.
        final long capacity = this.getMemoryProcessorSize(memoryProcessor);
        if (capacity == 0L) {
            return length;
        }
        final int elementSize = TypeSizes.sizeOf(elementType);
        long newLength;
        // Halves until the byte size fits. For length 1000, element size 4 and capacity 1000: 4000
        // fails, then 500 gives 2000, which fails, then 250 gives 1000, which fits, so 250 is
        // returned. If the length reaches 1 and still does not fit, the processor is released and
        // 0 is returned.
        for (newLength = length; newLength * elementSize > capacity; newLength /= 2L) {
            if (newLength <= 1L) {
                this.releaseMemoryProcessor(memoryProcessor);
                return 0L;
            }
        }
        return newLength;
    }

    /**
     * Limits bitmap dimensions based on bit depth and memory processor capacity.
     *
     * @param bitDepth        The bit depth.
     * @param size            The requested size.
     * @param memoryProcessor The memory processor.
     * @return The adjusted size.
     */
    public RasterSink limitBitmapSize(final int bitDepth, final RasterSink size, final Object memoryProcessor) {
        // Capacity 0 means no limit applies, and the size is returned as given.
        final long capacity = this.getMemoryProcessorSize(memoryProcessor);
        if (capacity == 0L) {
            return size;
        }
        int width = size.getWidth();
        int height = size.getHeight();
        // Halves height until it is 1, then halves width. For 100x100, bit depth 8 and capacity
        // 20000: 80000 fails, then height 50 gives 40000, which fails, then height 25 gives 20000,
        // which fits, so the result is 100x25 at the original X and Y. If both sides are 1 and it
        // still does not fit, the processor is released and the empty size is returned.
        while ((long) width * height * bitDepth > capacity) {
            if (height > 1) {
                height /= 2;
            } else {
                if (width <= 1) {
                    this.releaseMemoryProcessor(memoryProcessor);
                    return RasterSink.getEmpty();
                }
                width /= 2;
            }
        }
        return new RasterSink(size.getX(), size.getY(), width, height);
    }

    /**
     * Throws on null. When no effective limit applies, it returns 0 and registers nothing.
     */
    public final long getMemoryProcessorSize(final Object memoryProcessor) {
        if (memoryProcessor == null) {
            throw new ArgumentNullException("memoryProcessor");
        }
        if (this.getEffectiveLimit() <= 0) {
            return 0L;
        }
        synchronized (MemoryManager.GLOBAL_LOCK) {
            // Later calls for the same processor return its monitor's current allowed size.
            final MemoryBuffer monitor = this.memoryProcessors.get(memoryProcessor);
            if (monitor != null) {
                return monitor.getAllowedSize();
            }
            // The first call registers a monitor and redistributes so the monitor gets a share. If
            // redistribution throws an ImagingException, the monitor is disposed and the exception
            // rethrown.
            final MemoryBuffer newMonitor = new MemoryProcessorMonitor(Guid.newGuid(), this);
            this.memoryProcessors.put(memoryProcessor, newMonitor);
            try {
                MemoryManager.GLOBAL_LOCK.redistributeMemory();
                return newMonitor.getAllowedSize();
            }
            catch (ImagingException ex) {
                newMonitor.dispose();
                throw ex;
            }
        }
    }

    /**
     * Throws on null and does nothing for a processor that was never registered. After removal,
     * the tree is redistributed so the remaining buffers can take the freed share.
     */
    public final void releaseMemoryProcessor(final Object memoryProcessor) {
        if (memoryProcessor == null) {
            throw new ArgumentNullException("memoryProcessor");
        }
        synchronized (MemoryManager.GLOBAL_LOCK) {
            if (!this.memoryProcessors.containsKey(memoryProcessor)) {
                return;
            }
            this.memoryProcessors.remove(memoryProcessor);
            synchronized (MemoryManager.GLOBAL_LOCK) {
                MemoryManager.GLOBAL_LOCK.redistributeMemory();
            }
        }
    }

    /**
     * Recurses to the root. With parent 200 and child 0 it gives 200, with parent 200 and child 50
     * it gives 50, and with parent 0 and child 50 it gives 50.
     */
    public final int getEffectiveLimit() {
        if (this.parent == null) {
            return this.memoryLimit;
        }
        return combineLimits(this.parent.getEffectiveLimit(), this.memoryLimit);
    }

    /**
     * Lists this scope, then each child that is not disposed, recursively, with a tab-indented
     * line per child; the redistribution errors embed this text.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(StringUtils.format("Scope memory limit: {0} Mb, number of own buffers: {1}",
                new Object[]{this.getEffectiveLimit(), this.ownBuffers.getCount()}));
        final Iterator<MemoryManager> iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                final MemoryManager child = iterator.next();
                if (!child.isDisposed()) {
                    builder.append("\n\t").append(child);
                }
            }
        } finally {
            // Iterators that implement Disposable are disposed after the walk; the same pattern
            // recurs in the tree walks below.
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return builder.toString();
    }

    /**
     * Releases a buffer by its ID.
     *
     * @param bufferId The buffer ID.
     * @return {@code true} if the buffer was released; otherwise, {@code false}.
     */
    public final boolean releaseBuffer(final Guid bufferId) {
        // Searches own buffers first, then processor monitors by id, then child scopes
        // recursively. A child that removes one of its own buffers redistributes itself, and each
        // ancestor on the way back up redistributes again.
        synchronized (MemoryManager.GLOBAL_LOCK) {
            if (this.ownBuffers.remove(bufferId)) {
                MemoryManager.GLOBAL_LOCK.redistributeMemory();
                return true;
            }
            Object keyToRemove = null;
            for (final Map.Entry<Object, MemoryBuffer<?>> entry : this.memoryProcessors) {
                if (entry.getValue().getId().equals(bufferId)) {
                    keyToRemove = entry.getKey();
                    break;
                }
            }
            if (keyToRemove != null) {
                // A processor monitor removed by id returns the map's remove result directly, with
                // no redistribution in this path.
                return this.memoryProcessors.remove(keyToRemove);
            }
            final Iterator<MemoryManager> iterator = this.childScopes.values().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().releaseBuffer(bufferId)) {
                    MemoryManager.GLOBAL_LOCK.redistributeMemory();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Triggers garbage collection when free memory is low and a memory limit is set.
     */
    public final void collectIfLowMemory() {
        // Estimates how much of the maximum heap can still be obtained: (max - total + free) /
        // max. With max 1000 MB, total 900 and free 100, that is 200/1000 = 0.2, below 0.3, so a
        // collection runs, but only when this scope has an effective limit.
        final Runtime rt = Runtime.getRuntime();
        if (((double) rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) / rt.maxMemory() < 0.3 &&
                this.getEffectiveLimit() > 0) {
            GarbageCollector.collect();
        }
    }

    @Override
    protected void onDispose() {
        if (this.tempStream != null) {
            this.tempStream.dispose();
        }
        final Iterator<MemoryManager> iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().dispose();
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        final Iterator<MemoryBuffer<?>> bufferIterator = this.ownBuffers.values().iterator();
        try {
            while (bufferIterator.hasNext()) {
                bufferIterator.next().dispose();
            }
        } finally {
            if (Operators.is(bufferIterator, Disposable.class)) {
                ((Disposable) bufferIterator).dispose();
            }
        }
        super.onDispose();
    }

    @Override
    protected void onRelease() {
        if (this.scopeKey.equals(MemoryManager.GLOBAL_LOCK.scopeKey)) {
            return;
        }
        if (this.disposing.getAndSet(1) == 0) {
            this.parent.removeChildScope(this);
            this.releaseAll();
        }
        super.onRelease();
    }

    /**
     * The buffer is built and added inside the lock before redistributing, so the solve already
     * counts it. An OutOfMemoryError disposes the buffer and rethrows. An ImageFormatException,
     * which the redistribution throws when nothing fits, also takes the buffer out of ownBuffers
     * before disposing and rethrowing.
     */
    private <T> StreamBuffer<T> registerBuffer(final BufferFactory<T> factory) {
        final StreamBuffer<T> buffer;
        synchronized (MemoryManager.GLOBAL_LOCK) {
            buffer = factory.createBuffer();
            this.ownBuffers.add(buffer.getId(), buffer);
            try {
                MemoryManager.GLOBAL_LOCK.redistributeMemory();
            } catch (OutOfMemoryError e) {
                buffer.dispose();
                throw e;
            } catch (ImageFormatException e) {
                this.ownBuffers.remove(buffer.getId());
                buffer.dispose();
                throw e;
            }
        }
        return buffer;
    }

    /**
     * Drops the child and redistributes so its former share returns to the rest of the tree.
     */
    private void removeChildScope(final MemoryManager child) {
        synchronized (MemoryManager.GLOBAL_LOCK) {
            this.childScopes.remove(child.scopeKey);
            MemoryManager.GLOBAL_LOCK.redistributeMemory();
        }
    }

    /**
     * Removes and disposes each own buffer, then empties every descendant in the same way; child
     * scopes are dropped from the map here but not disposed.
     */
    private void releaseAll() {
        synchronized (MemoryManager.GLOBAL_LOCK) {
            for (final MemoryBuffer buf : this.ownBuffers.values()) {
                this.ownBuffers.remove(buf.getId());
                buf.dispose();
            }
            this.ownBuffers.clear();
            for (final MemoryManager child : this.childScopes.values()) {
                child.releaseAll();
            }
            this.childScopes.clear();
        }
    }

    /**
     * Total bytes the tree would take if each scope with any buffer or processor took min(base,
     * its limit). This is counted once per scope, with the limit narrowed by each child's own
     * limit. Example with base 50 MB: a root limited to 100 MB adds 50 MB, and a child limited to
     * 20 MB adds 20 MB, for 70 MB in total.
     */
    private double computeScopeCapacity(final double base, final int limitHint) {
        double count = 0.0;
        if (this.getBufferCount() > 0) {
            count = MathUtils.min(toBytes(limitHint), base);
        }
        final Iterator<MemoryManager> iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                final MemoryManager scope = iterator.next();
                count += scope.computeScopeCapacity(base, combineLimits(limitHint, scope.memoryLimit));
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return count;
    }

    /**
     * Sums min(desired, avgSize) over own buffers, with a negative desired size counting as
     * avgSize. With avgSize 100 and desired sizes 40, -1 and 500, the total is 40 + 100 + 100 =
     * 240. Processor monitors are not counted.
     */
    private double computeOwnCapacity(final double avgSize) {
        double count = 0.0;
        final Iterator<MemoryBuffer<?>> iterator = this.ownBuffers.values().iterator();
        try {
            while (iterator.hasNext()) {
                final long cap = iterator.next().getDesiredSize();
                if (cap < 0L) {
                    count += avgSize;
                } else {
                    count += MathUtils.min(cap, avgSize);
                }
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return count;
    }

    /**
     * Narrows the incoming byte limit by this scope's own limit, gives this scope's buffers an
     * equal per-buffer size that fits it, and passes the narrowed limit to each child.
     */
    private void propagateLimit(final long limit) {
        final long newLimit = combineLimits(limit, toBytes(this.memoryLimit));
        if (this.getBufferCount() > 0) {
            this.applyBufferLimit(Operators.castToInt64(this.computeBufferLimit(newLimit)));
        }
        final Iterator<MemoryManager> iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().propagateLimit(newLimit);
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Finds the per-buffer size whose computeOwnCapacity total fits the scope's byte limit.
     */
    private double computeBufferLimit(final long limit) {
        // Solves for the per-buffer size whose total fits the limit.
        double target = Solver.solve(new Solver.Equation() {
            @Override
            public double evaluate(final double param) {
                return MemoryManager.this.computeOwnCapacity(param);
            }
        }, 10.0, limit, (double) limit, 10.0);
        // When the solver returns NaN, the whole limit is tried as the per-buffer size. This
        // throws if that total still exceeds the limit, for example two buffers that each want at
        // least the limit sum to twice it.
        if (DoubleUtils.isNaN(target)) {
            target = (double) limit;
            if (this.computeOwnCapacity(target) > limit) {
                throw new ImageFormatException(StringUtils.format("Error in the redistribution of memory between buffers.\nDesired limit value: {0} Mb;\nMemMgr scope:\n{1}",
                        new Object[]{limit, this}));
            }
        }
        return target;
    }

    /**
     * Redistribution always starts with no inherited limit; the root's own limit and each child's
     * limit narrow it on the way down.
     */
    private void redistributeMemory() {
        this.redistributeMemory(0);
    }

    private void redistributeMemory(final int parentLimit) {
        // Kept in a one-element array that the anonymous equation below reads.
        final int[] pLimit = {combineLimits(this.memoryLimit, parentLimit)};
        // With no limit, every own buffer and processor monitor gets 0, the same value
        // getMemoryProcessorSize returns when no limit applies. Children are still visited
        // because their own limits can apply.
        if (pLimit[0] <= 0) {
            this.applyBufferLimit(0L);
            final Iterator<MemoryManager> iterator = this.childScopes.values().iterator();
            try {
                while (iterator.hasNext()) {
                    iterator.next().redistributeMemory(pLimit[0]);
                }
            } finally {
                if (Operators.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            return;
        }
        // From here on, pLimit[0] is positive, so every combined limit further down the tree is
        // positive too.
        final long limit = toBytes(pLimit[0]);
        // Solves for the per-buffer size whose total over the scope tree fits the limit.
        double target = Solver.solve(new Solver.Equation() {
            @Override
            public double evaluate(final double param) {
                return MemoryManager.this.computeScopeCapacity(param, pLimit[0]);
            }
        }, 10.0, toBytes(65536), limit, 10.0);
        // When the solver returns NaN, the same upper bound given to the solver is used.
        // ImageFormatException is thrown if the tree would then exceed the limit; registerBuffer
        // catches it and undoes the registration.
        if (DoubleUtils.isNaN(target)) {
            target = toBytes(65536);
            if (this.computeScopeCapacity(target, pLimit[0]) > limit) {
                throw new ImageFormatException(StringUtils.format("Error in the redistribution of memory.\nDesired limit value: {0} Mb;\nMemMgr scope:\n{1}",
                        new Object[]{pLimit[0], this}));
            }
        }
        // The solved per-scope base becomes the byte limit that propagateLimit narrows level by
        // level; the caches are trimmed after every scope has its new size.
        this.propagateLimit(Operators.castToInt64(target));
        this.trimCaches();
    }

    /**
     * Every live own buffer and processor monitor of this scope gets the same allowed size;
     * disposed ones are skipped.
     */
    private void applyBufferLimit(final long bufferLimitBytes) {
        for (final MemoryBuffer buf : this.ownBuffers.values()) {
            if (!buf.isDisposed()) {
                buf.setAllowedSize(bufferLimitBytes);
            }
        }
        for (final MemoryBuffer buf : this.memoryProcessors.values()) {
            if (!buf.isDisposed()) {
                buf.setAllowedSize(bufferLimitBytes);
            }
        }
    }

    /**
     * Trims only this scope's two maps, not those of its children.
     */
    private void trimCaches() {
        this.ownBuffers.trimExcess();
        this.childScopes.trimExcess();
    }

    /**
     * Sends the effective limit rather than the stored one, and recurses into every child, because
     * a child's effective limit depends on its ancestors.
     */
    private void notifyListeners() {
        final EventHandler handler = this.listener;
        if (handler != null) {
            handler.invoke(this, new MemoryLimitChangedEventArgs(this.getEffectiveLimit()));
        }
        final Iterator<MemoryManager> iterator = this.childScopes.values().iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().notifyListeners();
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Defers construction so that registerBuffer can create, register and redistribute the buffer
     * under one lock.
     */
    private interface BufferFactory<T> {
        StreamBuffer<T> createBuffer();
    }

    /**
     * Forwards each event to every handler whose weak reference is still set; handlers that have
     * been collected are skipped.
     */
    static class ScopeListener extends EventHandler<MemoryLimitChangedEventArgs> {
        final List<WeakReference<EventHandler<MemoryLimitChangedEventArgs>>> listeners;

        ScopeListener(List<WeakReference<EventHandler<MemoryLimitChangedEventArgs>>> listeners) {
            this.listeners = listeners;
        }

        @Override
        public void invoke(final Object sender, final MemoryLimitChangedEventArgs arg) {
            synchronized (this.listeners) {
                for (final WeakReference<EventHandler<MemoryLimitChangedEventArgs>> wr : this.listeners) {
                    final EventHandler handler = wr.get();
                    if (handler != null) {
                        handler.invoke(sender, arg);
                    }
                }
            }
        }
    }
}
