/*
 * Pools connections for one request target, grouping them into entries keyed by an authentication
 * string. acquire picks or creates an entry under the pool's monitor, counts a newly active
 * connection when the entry reports one, and lazily starts a cleanup timer whose period is the
 * timeout. Each timer tick runs releaseAll, which calls releaseIdle to ask every entry to let go
 * of idle connections, remove the entries that did, and dispose of the timer once no entries
 * remain. Each entry's release event lowers activeCount. Host resolution is cached separately
 * under hostLock, and keep-alive settings are packed into a 12-byte socket option.
 */
package com.belvovio.search.internal.c.a.t.private_.http;

import com.belvovio.search.internal.core.framework.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.core.framework.system.exceptions.HostException;
import com.belvovio.search.internal.core.framework.system.exceptions.ValueException;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.CompletionCallback;
import com.belvovio.search.internal.core.framework.system.private_.convert.EventArgs;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.Owner;
import com.belvovio.search.internal.c.a.t.private_.convert.Request;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.core.framework.system.private_.threading.Callback;
import com.belvovio.search.internal.core.framework.system.private_.threading.CleanupTimer;
import com.belvovio.search.internal.core.framework.system.private_.sockets.Attachment;
import com.belvovio.search.internal.core.framework.system.private_.sockets.SocketOptions;
import com.belvovio.search.internal.core.framework.system.private_.io.Channel;
import com.belvovio.search.internal.core.framework.system.private_.operators.TypeUtil;

public class ConnectionPool {
	private Request request;

	public Request getRequest() {
		return request;
	}

	private int maxSize;

	public int getMaxSize() {
		return maxSize;
	}

	private int timeout;
	private int activeCount;
	private ArrayValue ownerLock = new ArrayValue();
	private Owner owner;

	public Owner getOwner() {
		return owner;
	}

	public void changeEnabled(boolean value) {
		setEnabled(value);
	}

	private Channel receiveChannel;
	private Channel sendChannel;
	private HostInfo resolvedHost;
	private boolean released;
	private Dictionary2<String, Entry> entries;
	private boolean enabled = true;
	private boolean pending;
	private final java.lang.Object hostLock = new java.lang.Object();
	private boolean disposed;
	private EndpointFilter filter = null;

	public boolean isDisposed() {
		return disposed;
	}

	public void setDisposed(boolean value) {
		disposed = value;
	}

	boolean isAvailable() {
		boolean result;
		if (enabled) {
			if (owner != null) {
			}
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	void setEnabled(boolean value) {
		enabled = value;
	}

	private boolean keepAlive;

	/**
	 * Time and interval are checked only when enabling; when disabling, any values are accepted
	 * and stored unchanged.
	 */
	public void setKeepAlive(boolean value, int time, int interval) {
		if (value) {
			if (time <= 0) {
				throw new ArgumentOutOfRangeException("keepAliveTime", "Must be greater than 0");
			}
			if (interval <= 0) {
				throw new ArgumentOutOfRangeException("keepAliveInterval", "Must be greater than 0");
			}
		}
		keepAlive = value;
		keepAliveTime = time;
		keepAliveInterval = interval;
	}

	private int keepAliveTime;
	private int keepAliveInterval;
	private CleanupTimer cleanupTimer;

	/**
	 * Does nothing unless keep-alive was enabled, so the first field written is always 1. The
	 * buffer holds three 32-bit fields at offsets 0, 4 and 8: the flag, the time and the interval.
	 */
	void writeKeepAlive(Attachment attachment) {
		if (!keepAlive) {
			return;
		}
		byte[] val = new byte[12];
		writeInt32(val, TypeUtil.convertToLong(Integer.valueOf(keepAlive ? 1 : 0), 9), 0);
		writeInt32(val, TypeUtil.convertToLong(Integer.valueOf(keepAliveTime), 9), 4);
		writeInt32(val, TypeUtil.convertToLong(Integer.valueOf(keepAliveInterval), 9), 8);
		attachment.setSocketOption(SocketOptions.KEEP_ALIVE, val, null);
	}

	/**
	 * Writes the low 32 bits of value into four bytes, least significant first, by masking each
	 * byte and shifting it down. For example, 300 becomes 44, 1, 0, 0.
	 */
	static void writeInt32(byte[] target, long value, int offset) {
		target[offset] = TypeUtil.convertToByte(Long.valueOf(TypeUtil.convertToLong(Long.valueOf(TypeUtil.convertToLong(Long.valueOf(value),
				10) & TypeUtil.convertToLong(Integer.valueOf(255), 9)), 10)), 10);
		target[offset + 1] = TypeUtil.convertToByte(Long.valueOf(TypeUtil.convertToLong(Long.valueOf(TypeUtil.convertToLong(Long.valueOf(TypeUtil.convertToLong(Long.valueOf(value),
				10) & TypeUtil.convertToLong(Integer.valueOf(65280), 9)), 10) >> 8), 10)), 10);
		target[offset + 2] = TypeUtil.convertToByte(Long.valueOf(TypeUtil.convertToLong(Long.valueOf(TypeUtil.convertToLong(Long.valueOf(TypeUtil.convertToLong(Long.valueOf(value),
				10) & TypeUtil.convertToLong(Integer.valueOf(16711680), 9)), 10) >> 16), 10)), 10);
		target[offset + 3] = TypeUtil.convertToByte(Long.valueOf(TypeUtil.convertToLong(Long.valueOf(TypeUtil.convertToLong(Long.valueOf(TypeUtil.convertToLong(Long.valueOf(value),
				10) & TypeUtil.convertToLong(Long.valueOf(4278190080L), 10)), 10) >> 24), 10)), 10);
	}

	boolean isReleased() {
		return released;
	}

	void setReleased(boolean value) {
		released = value;
	}

	boolean isPending() {
		return pending;
	}

	void setPending(boolean value) {
		pending = value;
	}

	/**
	 * A null host becomes "", so null and empty names share one entry. The map is created on first
	 * use. Each new entry's release handler lowers activeCount, which acquire raises.
	 */
	private Entry getOrCreateEntry(String hostName) {
		if(hostName == null) { hostName = ""; }

		Entry[] h0 = { null };
		boolean result = entries != null && entries.tryGetValue(hostName, h0);
		Entry entry = h0[0];
		if (result) {
			return entry;
		}
		entry = new Entry(this, hostName);
		entry.releaseEvent.addHandler(new CompletionCallback() {
			@Override
			public void onComplete(java.lang.Object sender, EventArgs args) {
				activeCount--;
			}});
		if (entries == null) {
			entries = new Dictionary2<String, Entry>();
		}
		entries.addItem(hostName, entry);
		return entry;
	}

	/**
	 * Throws ValueException when there is nothing to remove, so callers must pass an entry taken
	 * from the current map.
	 */
	private void removeEntry(Entry entry) {
		if (entries == null || entries.size() == 0) {
			throw new ValueException();
		}
		entries.removeItemByKey(entry.getKey());
	}

	/**
	 * Returns true when the pool holds no entries after the sweep, and false while some remain.
	 * The map is copied under the lock and each entry's tryRelease runs outside it, so a slow
	 * release does not block acquire. Entries that report a release are removed in a second locked
	 * step.
	 */
	boolean releaseIdle(ArrayValue[] getholdingBuffer) {
		ArrayValue.shared.recycle(getholdingBuffer[0]);

		NumberBuilder ts = new NumberBuilder();
		ResizableList<Entry> list = null;
		Iterable<Entry> snapshot;
		synchronized (this) {
			if (entries == null || entries.size() == 0) {
				ArrayValue.shared.recycle(ownerLock);
				return true;
			}
			// The pool timeout is handed to each entry's tryRelease through ts.
			NumberBuilder.of(TypeUtil.widenToLong(timeout, 9)).apply(ts);
			snapshot = new ResizableList<Entry>(entries.values());
		}
		// Entries are checked outside the lock on a copy of the current values
		for (Entry entry : snapshot) {
			if (!entry.tryRelease(ts.getValue(), getholdingBuffer)) {
				continue;
			}
			if (list == null) {
				list = new ResizableList<Entry>();
			}
			list.addItem(entry);
		}
		synchronized (this) {
			getholdingBuffer[0].recycle(ownerLock);
			if (list != null) {
				for (Entry entry : list) {
					removeEntry(entry);
				}
			}

			// An emptied map is dropped entirely, which also stops the timer. The next acquire
			// then recreates both.
			if (entries != null && entries.size() == 0) {
				entries = null;
			}
			if (entries == null) {
				if (cleanupTimer != null) {
					cleanupTimer.dispose();
					cleanupTimer = null;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * This is the timer callback. It wraps releaseIdle with a fresh holding buffer.
	 */
	private void releaseAll(java.lang.Object state) {
		ArrayValue holdingBuffer = new ArrayValue();
		ArrayValue[] getholdingBuffer = new ArrayValue[] { holdingBuffer };
		releaseIdle(getholdingBuffer);
		getholdingBuffer[0].recycle(holdingBuffer);
	}

	ConnectionPool(Request request, int maxSize, int timeout) {
		this.request = request;
		this.maxSize = maxSize;
		this.timeout = timeout;
		activeCount = 0;
		ArrayValue.current().recycle(ownerLock);
	}

	/**
	 * The first successful result is cached and returned on every later call. Host types 3 and 4
	 * are parsed directly as addresses with no lookup, and type 4 is trimmed by substringRange
	 * first. A failed lookup returns null and leaves the cache empty, so the next call tries
	 * again.
	 */
	HostInfo resolveHost() {
		synchronized (hostLock) {
			if (resolvedHost != null) {
				return resolvedHost;
			}
			String host = request.getHost();
			if (request.getHostType() == 4
					|| request.getHostType() == 3) {
				if (request.getHostType() == 4) {
					host = StringMethods.substringRange(host, 1, host.length() - 2);
				}
				resolvedHost = new HostInfo();
				resolvedHost.setAddresses(new IPAddress[] { IPAddress
						.parse(host) });
				return resolvedHost;
			}
			try {
				resolvedHost = HostResolver.resolveHostName(host);
			} catch (RuntimeException ex) {
				return null;
			}
		}
		return resolvedHost;
	}

	void setOwner(Owner value) {
		owner = value;
	}

	/**
	 * The entry is chosen by the authentication string. When entry.acquire sets the flag, the
	 * connection counts as active, and the cleanup timer is created if it is not already running.
	 * Opening the connection happens after the lock is released.
	 */
	CompletionCallback acquire(Credentials credentials,
			String authentication) {
		Connection result;
		synchronized (this) {
			boolean[] h0 = { false };
			Entry entry = getOrCreateEntry(authentication);
			result = entry.acquire(credentials, h0);
			if (h0[0]) {
				activeCount++;
				if (cleanupTimer == null) {
					cleanupTimer = new CleanupTimer(new Callback() {
						@Override
						public void invoke(java.lang.Object sender) {
							releaseAll(sender);
						}
					}, null, timeout, timeout);
				}
			}
		}
		return result.open(credentials);
	}

	void setStreams(Channel send, Channel receive) {
		receiveChannel = receive;
		sendChannel = send;
	}

	/**
	 * Returns true when there is no filter, when the filter returns null, or when a connect
	 * succeeds. Returns false if the filter throws. Each HostException from connect raises the
	 * retry count passed back to the filter, so the loop runs until the filter gives up or a
	 * connect works.
	 */
	boolean applyFilter(Attachment attachment, Endpoint backup) {
		if (filter == null) {
			return true;
		}
		int retries = 0;
		while (true) {
			Endpoint endpoint;
			try {
				endpoint = filter.apply(this, backup, retries);
			} catch (RuntimeException e) {
				return false;
			}
			if (endpoint == null) {
				return true;
			}
			try {
				attachment.connect(endpoint);
				return true;
			} catch (HostException e) {
				retries++;
			}
		}
	}
}
