/*
 * Keeps an ordered, 1-based list of Run objects parsed from a document node's content and writes
 * that list back into the node's resources. getItems parses lazily through loadItems: in cached
 * mode the renderer's content state fills cachedItems, otherwise each parsed command becomes a
 * Run. Every public mutation goes through applyChange to a range helper that ends in update, which
 * serializes the runs and writes them to a resource stream; beginUpdate and endUpdate defer those
 * writes. Listeners on the node's resource streams drop the parsed list on outside changes, and
 * dirty marks run indices for renumbering by reindex.
 */
package com.belvovio.forms.field;

import com.belvovio.a.c.a.a.h.g.annotation.AnnotationAppearanceRenderer;
import com.belvovio.internal.core.pdf.forms.field.engine.annotation.ResourceSchema;
import com.belvovio.internal.core.pdf.forms.field.engine.annotation.RunCache;
import com.belvovio.internal.core.pdf.forms.field.engine.appearance.DefaultAnnotationAppearanceRenderer;
import com.belvovio.internal.core.pdf.forms.field.engine.events.ChangeListener;
import com.belvovio.internal.core.pdf.forms.field.engine.events.EventSource;
import com.belvovio.internal.core.pdf.forms.field.engine.events.ObservableEventSource;
import com.belvovio.internal.core.pdf.forms.field.engine.maps.SubscriptionMap;
import com.belvovio.internal.core.pdf.forms.field.engine.hashing.Checksum;
import com.belvovio.internal.core.pdf.forms.field.engine.hashing.ChecksumFactory;
import com.belvovio.internal.core.pdf.forms.field.engine.hashing.Hasher;
import com.belvovio.internal.core.pdf.forms.field.engine.hashing.HasherFactory;
import com.belvovio.internal.core.pdf.forms.field.engine.documents.EngineDocument;
import com.belvovio.internal.core.pdf.forms.field.engine.documents.TextHelper;
import com.belvovio.internal.core.pdf.forms.field.engine.runtime.system.collections.generic.Enumerator;
import com.belvovio.internal.core.pdf.forms.field.engine.runtime.system.collections.generic.IndexedMap;
import com.belvovio.internal.core.pdf.forms.field.engine.runtime.system.collections.generic.ItemCollection;
import com.belvovio.internal.core.pdf.forms.field.engine.runtime.system.collections.generic.ItemList;
import com.belvovio.internal.core.pdf.forms.field.engine.runtime.system.IndexRangeException;
import com.belvovio.internal.core.pdf.forms.field.engine.runtime.system.SegmentRangeException;
import com.belvovio.internal.core.pdf.forms.field.engine.runtime.system.io.MemoryBuffer;
import com.belvovio.internal.core.pdf.forms.field.engine.lang.Casts;
import com.belvovio.internal.core.pdf.forms.field.engine.streams.StreamWriter;
import com.belvovio.internal.core.pdf.forms.field.engine.model.RunList;
import com.belvovio.internal.core.pdf.forms.field.engine.services.RuntimeContext;
import com.belvovio.a.c.a.a.h.g.pdfobjects.PdfObjectFactory;
import com.belvovio.internal.core.pdf.forms.field.runs.GroupStart;
import com.belvovio.internal.core.pdf.forms.field.runs.GroupEnd;
import com.belvovio.internal.core.pdf.forms.field.engine.xref.DocumentNode;
import com.belvovio.internal.core.pdf.forms.field.engine.xref.Container;
import com.belvovio.internal.core.pdf.forms.field.engine.xref.DocumentWrapper;
import com.belvovio.internal.core.pdf.forms.field.engine.xref.RecordArray;
import com.belvovio.internal.core.pdf.forms.field.engine.xref.RecordHelper;
import com.belvovio.internal.core.pdf.forms.field.engine.xref.RecordNode;
import com.belvovio.internal.core.pdf.forms.field.engine.xref.RecordWriter;
import com.belvovio.internal.core.pdf.forms.field.engine.xref.ResourceDictionary;
import com.belvovio.internal.core.pdf.forms.field.engine.xref.DefaultResourceDictionary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RunCollection extends RunListBase
{
	
	/**
	 * When true, runs live in cachedItems rather than items; size, getItemInternal, getItemAt and
	 * endUpdate all branch on this flag.
	 */
	private boolean cached;
	
	private Object syncRoot = new Object();
	
	void setCached(boolean value) {
		cached = value;
	}
	
	/**
	 * Starts empty and is replaced by the renderer's content state on each loadItems call made in
	 * cached mode.
	 */
	private RunCache cachedItems = new RunCache();
	
	RunCache getCachedItems() {
		return cachedItems;
	}
	
	/**
	 * Null means not yet parsed; getItems rebuilds it on demand, and onItemChanged resets it to
	 * null.
	 */
	private ItemList<Run> items = null;
	
	/**
	 * serialize returns this array unchanged whenever it is non-null.
	 */
	private byte[] cachedBytes = null;
	
	/**
	 * items is replaced by a fresh empty list first, so in cached mode it stays empty. In uncached
	 * mode each non-null command becomes a Run numbered from 1, and null commands use no number:
	 * commands [a, null, b] give runs 1 and 2.
	 */
	void loadItems() {
		items = new ItemList<Run>();
		if (this.document != null) {
			int index = 1;
			AnnotationAppearanceRenderer renderer = new DefaultAnnotationAppearanceRenderer();
			// Legacy parsing follows the linked flag as it stands when parsing begins.
			renderer.setLegacyParsing(this.isLinked());
			try {
				if (cached) {
					renderer.parseContentCommands(this.document, Casts.cast(document, Container.class), false, true);
					cachedItems = renderer.getContentState();
					cachedItems.bindContainer(container);
				} else {
					ItemList<ResourceSchema> commands = renderer.collectCommands(document, Casts.cast(document, Container.class));
					for (int i = 0; i < commands.size(); i++) {
						ResourceSchema cmd = commands.get_Item(i);
						if (cmd != null) {
							Run run = Run.create(index++, cmd);
							items.addItem(run);
							run.collection = this;
						}
					}
				}
			} catch (RuntimeException ex) {
				// A RuntimeException is swallowed only when the renderer reports failure; items
				// then keeps the runs added before it. Any other exception is rethrown.
				if (!renderer.isFailed()) {
					throw ex;
				}
			} finally {
				// The runtime pool is released whether parsing succeeded, failed or rethrew.
				RuntimeContext.getInstance().getPool().release();
			}
		}
	}
	
	ItemList<Run> getItems() {		
		if (items == null) {
			loadItems();
		}
		return items;		
	}
	
	/**
	 * Replaces the whole list and writes it back at once through update.
	 */
	void setItems(ItemList<Run> value) {
		items = value;
		update();
	}
	
	/**
	 * Reused by every serialize call and truncated to zero length first, so output from an earlier
	 * call is dropped.
	 */
	private MemoryBuffer buffer = new MemoryBuffer();
	
	/**
	 * Writes the content of each non-null run in list order, attaching each run to this container
	 * first. The writer is disposed even when a write throws.
	 */
	private byte[] serialize() {
		if (cachedBytes != null) {
			return cachedBytes;
		}
		
		buffer.setLength(0L);
		StreamWriter writer = PdfObjectFactory.createByteStreamSource(buffer);
		try {
			writer.seek(0L, 2);
			ItemList<Run> items = getItems();
			for (int i = 0; i < items.size(); i++) {
				Run run = items.get_Item(i);
				if (run != null) {
					run.attach(container);
					run.getContent().writeTo(writer);
				}
			}
			writer.flush();
		}
		finally {
			if (writer != null) {
				writer.dispose();
			}
		}
		return buffer.toByteArray();
	}
	
	
	/**
	 * Nesting depth of beginUpdate calls; while it is positive, update only counts the request.
	 */
	private int updateDepth = 0;
	/**
	 * Number of postponed update calls; endUpdate performs a single write for all of them.
	 */
	private int pendingUpdates = 0;
	
	private final Object saveLock = new Object();
	
	/**
	 * True while update writes, so onItemChanged keeps items during this object's own write.
	 */
	private boolean saving = false;
	
	// Writes the serialized runs back into the document's content stream.
	@Override
	public void update() {
		
		// The check runs before saveLock is taken; the count tells endUpdate that a write is owed.
		if (updateDepth > 0) {
			pendingUpdates++;
			return;
		}
		
		synchronized (saveLock) 
		{
			
			this.saving = true;
			
			try 
			{

				if (this.document != null) {
					Checksum checksum = ChecksumFactory.create(2);
					Hasher hasher = HasherFactory.create(2);
					RecordHelper helper = new RecordWriter(Casts.cast(document, Container.class));
					RecordArray children = document.getChildren();
					ResourceDictionary resourceDict;
					DocumentNode d = document;
					// A node with no children has every name-tree entry of its resource dictionary
					// copied into the helper, which feeds the hashing below.
					if (children == null || children.size() <= 0) {
						resourceDict = d.getResources();
						Iterator keys = resourceDict.getNameTree().keyIterator();
						while (keys.hasNext()) {
							String key = (String)keys.next();
							helper.put(key, resourceDict.getValue(key));
						}
					}

					resourceDict = null;

					// Every existing child of a group is removed from the front. If the referenced
					// record's count is at most 1 after removal, that record is also removed from
					// its parent and from the reference counts, so records still used elsewhere
					// survive. A new resource dictionary, wrapped in an indirect object with the
					// container's next id and generation 0, is then added as a child.
					if (d.isGroup()) {
						int k = children.size();
						while (k > 0) {
							RecordNode owner = children.get(0).getReference();
							if (owner != null) {
								EngineDocument engineDocument = (EngineDocument)container.getServices().resolve("EngineDocument");
								int refCount = engineDocument.getRefCounts().getCount(owner.getKey());
								children.removeAt(0);
								refCount = engineDocument.getRefCounts().getCount(owner.getKey());
								if (refCount <= 1) {
									owner.getParent().remove(owner);
									engineDocument.getRefCounts().remove(owner.getKey());
								}
								k--;
							} else {
								children.removeAt(0);
								k--;
							}
						}
						if (resourceDict == null) {
							resourceDict = new DefaultResourceDictionary(Casts.cast(document, Container.class));
							Container m = Casts.cast(document, Container.class);
							children.add(PdfObjectFactory.newIndirectObjectWithValue(m, m.getObjects().getNextId(), 0, resourceDict));
						}
					} else {
						// A non-group node writes into its own resource dictionary.
						resourceDict = d.getResources();
					}
					// The serialized runs are hashed together with the helper's entries, and the
					// resulting bytes are written to the chosen dictionary's stream.
					byte[] hash = hasher.hash(serialize(), helper);			
					resourceDict.getStream().write(checksum, helper, new MemoryBuffer(hash));			
				}
			}
			finally 
			{
				// Reset in finally, so later outside changes still invalidate items even after a
				// failed write.
				this.saving = false;				
			}
		}
	}
	
	private final Object indexLock = new Object(); //lock object
	
	/**
	 * Set by every applyChange; until reindex runs, run indices may not match their positions.
	 * Volatile so that the unlocked first check in reindex sees writes made by other threads.
	 */
	volatile boolean dirty = false;
	
	private void insertRange(Iterable<Run> items) 
	{		
		
		// Only ItemCollection and List inputs are counted; any other Iterable leaves count at 0,
		// so nothing is inserted, though update still runs.
		int count = 0;
		if (items instanceof ItemCollection<?>) {
			count = ((ItemCollection<?>)items).size();
		} else if (items instanceof List<?>) {
			count = ((List<?>)items).size();
		}
		
		if (count == 1) {

			Run item = null;
			if (items instanceof ItemCollection<?>) {
				item = (Run)(((ItemCollection<?>)items).get_Item(0));
			} else if (items instanceof List<?>) {
				item = (Run)(((List<?>)items).get(0));
			}
			// The run goes to position index-1, so its index must already be set, as insertAt
			// does.
			getItems().insertItem(item.index-1, item);
			item.collection = this;

		} 
		else if (count > 1) 
		{
			
			// Runs are keyed by index and inserted in key order. With ascending keys, each run
			// lands at its final slot: indices 2 and 4 inserted into [a,b,c] give [a,x,b,c] and
			// then [a,x,b,y,c].
			IndexedMap<Integer, Run> sorted = new IndexedMap<Integer, Run>();
			for (Run item : items) {
				sorted.addItem(Integer.valueOf(((Run)item).getIndex()), item);
			}
			
			ItemList<Run> oldItems = getItems();
			for (int i = 0; i < sorted.size(); i++) {
				Run run = sorted.get_Item(sorted.getKeys().get_Item(i));
				oldItems.insertItem(run.getIndex()-1, run);
				run.collection = this;
			}
			
		}
		update();
		
	}
	
	private void removeRange(Iterable<Run> items) 
	{
		int count = 0;
		if (items instanceof ItemCollection<?>) {
			count = ((ItemCollection<?>)items).size();
		} else if (items instanceof List<?>) {
			count = ((List<?>)items).size();
		}
		
		if (count == 1) {

			Run item = null;
			if (items instanceof ItemCollection<?>) {
				item = (Run)(((ItemCollection<?>)items).get_Item(0));
			} else if (items instanceof List<?>) {
				item = (Run)(((List<?>)items).get(0));
			}
			// Removal uses the run's stored index, so that index must be current.
			getItems().removeAt(item.getIndex() - 1);
			item.collection = null;

		} else if (count > 1) {
			IndexedMap<Integer, Run> sorted = new IndexedMap<Integer, Run>();

			for (Run item : items) {
				// Duplicate indices collapse into one entry, so the same slot is removed only
				// once.
				if (!sorted.containsKey(((Run)item).getIndex())) {
					sorted.addItem(Integer.valueOf(((Run)item).getIndex()), item);
				}			
			}

			ItemList<Run> oldItems = getItems();
			// Walking from the last key to the first keeps earlier slots in place: removing 2 and
			// 4 from [a,b,c,d] removes d and then b, leaving [a,c].
			for (int i = sorted.size() - 1; i >= 0; i--) {
				Run run = sorted.get_Item(sorted.getKeys().get_Item(i));
				oldItems.removeAt(run.getIndex() - 1);
				run.collection = null;

			}
		}

		update();
		
	}
	
	/**
	 * Overwrites slots by each run's index and leaves the size unchanged; null runs and indices
	 * outside 1..size are skipped without error.
	 */
	private void replaceRange(Iterable<Run> items) 
	{
		int count = getItems().size();
		
		ItemList<Run> oldItems = getItems();
		for (Run item : items) {
			if (!(item == null) && item.getIndex() > 0 && item.getIndex() <= count) {
				oldItems.set_Item(item.getIndex() - 1, item);
				item.collection = this;
			}
		}
		update();
		
	}
	
	
	/**
	 * Appends the non-null runs in iteration order; their indices are set by the callers, add and
	 * appendInternal.
	 */
	private void addRange(Iterable<Run> items) 
	{
		
		ItemList<Run> oldItems = getItems();
		for (Run item : items) {
			if (!(item==null)) {
				oldItems.addItem(item);
				item.collection = this;
			}
		}
		update();		
	}
	
	/**
	 * A code outside 0..3 changes nothing but still marks indices dirty and resets state.
	 */
	private void applyChange(Iterable<Run> items, int method) {
		
		
		switch(method)
		{
			case 0://Remove
				removeRange(items);
				break;
			case 1://Insert
				insertRange(items);
				break;
			case 2://Append
				addRange(items);
				break;
			case 3://Replace
				replaceRange(items);
				break;
		}
					
		dirty = true;
		// Resetting state to 0 lets appendInternal tell whether this append was the first change
		// after clear.
		state = 0;
	}
	
	/**
	 * Double-checked: an unlocked read of dirty, then a second check under indexLock, so one
	 * thread renumbers each run to its position plus 1.
	 */
	void reindex() 
	{		
		if (dirty) 
		{
			synchronized (indexLock)
			{
				if (dirty) {
					int count = getItems().size();
					ItemList<Run> items = getItems();
					for (int k = 0; k < count; k++) {
						Run k2 = Casts.cast(items.get_Item(k), Run.class);
						k2.setIndex(k+1);
					}
					dirty = false;
				}
			}
		}
		
	}
	
	@Override
	public int size()
	{		
		if (cached) {
			// In cached mode an empty cache triggers one reparse, and the count after it is
			// returned even if it is still 0.
			int count = cachedItems.getRuns().size();
			if (count != 0) {
				return count;
			}
			loadItems();
			return cachedItems.getRuns().size();
		} else {
			return getItems().size();
		}		
	}
	
	public boolean isLinked() {
		return linked;
	}
	
	@Override
	void setLinked(boolean value) {
		linked = value;
	}
	
	private boolean linked;
	
	DocumentNode document;
	
	/**
	 * The node must be a DocumentWrapper, because its container is taken from it.
	 */
	public RunCollection(DocumentNode document) {
		this(((DocumentWrapper)document).getContainer(), document);
	}
	
	RunCollection(Container container, DocumentNode document) {
		if (document != null) {
			// A reference node is replaced by the node it points to before it is stored and
			// subscribed. With a null document, loadItems yields an empty list and update writes
			// nothing.
			if (document.isReference()) {
				document = document.getReference().getDocument();
			}
			this.document = document;
			subscribeAll(document);
		}
		
		this.container = container;
	}
	
	private Container container;
	
	@Override
	Container getContainer() {
		return container;
	}
	
	void resetItems() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}
	
	/**
	 * A single listener instance, so removeListener can match the one added in subscribe.
	 */
	private ChangeListener itemListener = new ChangeListener() {
		
		@Override
		public void onChanged() {
			onItemChanged();			
		}
	};
	
	/**
	 * Keyed by stream and used as a set of the streams that carry itemListener.
	 */
	private SubscriptionMap<EventSource, EventSource> subscriptions = new SubscriptionMap<EventSource, EventSource>();
	
	/**
	 * Removes the listener from each stream but leaves the map entries in place.
	 */
	void unsubscribeAll() {
		Iterator notifiers = subscriptions.getKeys().iterator();
		while (notifiers.hasNext()) {
			((ObservableEventSource)notifiers.next()).listeners.removeListener(itemListener);
		}
	}
	
	private void subscribeAll(DocumentNode node) {
		
		// For a group, only the children's streams are watched, not the group node's own stream.
		if (node.isGroup()) {
			for (DocumentNode child : node.getChildren()) {
				subscribe(child);
			}
		} else {
			subscribe(node);
		}
	}
	
	private void subscribe(DocumentNode node) {
		// Nodes without resources are skipped. A stream already in the map has its listener
		// removed first, so it stays registered only once.
		if (node.getResources() != null) {
			EventSource stream = node.getResources().getStream();
			if (subscriptions.containsKey(stream)) {
				((ObservableEventSource)stream).listeners.removeListener(itemListener);
				subscriptions.removeItemByKey(stream);
			}
			((ObservableEventSource)stream).listeners.addListener(itemListener);
			subscriptions.addItem(stream, stream);
		}
	}
	
	// The content stream changed outside of update(): reparse on next access.
	private void onItemChanged() {
		if (!this.saving) {
			items = null;
		}
	}
	
	public Enumerator<Run> enumerate() {
		return new RunEnumerator(this);
	}
	
	/**
	 * Set to 1 by clear and to 0 by every applyChange; appendInternal restores 1 after a balanced
	 * append made to a collection in state 1.
	 */
	private int state = 0;
	
	public void applyStyle(Style style)
	{
		Iterator runs = enumerate();
		while (runs.hasNext()) {
			Run run = (Run)runs.next();
			run.applyStyle(style);
		}
	}
	
	private Run getItemInternal(int index)
	{
		// Positions are 1-based and read from cachedItems or items, depending on cached.
		if (index > 0 && index <= this.size()) {
			return cached ? cachedItems.getItem(index - 1) : getItems().get_Item(index-1);
		} else {
			throw new IndexRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
		}
		
	}
	
	@Override
	public void add(Run node)
	{
		
		// The new index is size plus 1, so it matches the run's position after the append.
		node.setIndex(this.size() + 1);
		List<Run> list = new ArrayList<Run>();
		list.add(node);
		applyChange(list,  2);
	}
	
	@Override
	public void removeAt3(int index)
	{
		if (index > 0 && index <= this.size()) {
			List<Run> list = new ArrayList<Run>();
			// Removal goes through the found run's stored index, so indices must be current.
			list.add(this.getItemAt(index));
			applyChange(list, 0);
		} else {	
			throw new IndexRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
		}
	}
	
	@Override
	public void insertAt(int index, Run node)
	{
		// size plus 1 is accepted, so a run can be inserted at the end.
		if (index > 0 && index <= this.size() + 1) {
			node.setIndex(index);
			RunList list = new RunList();
			list.add(node);
			applyChange(list, 1);
		} else {
			throw new IndexRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
		}
	}
	
	@Override
	public Run getItem(int index) {
		return getItemInternal(index);
	}
	
	@Override
	public Run getItemAt(int index)
	{
		// Same lookup as getItemInternal, but an out-of-range index throws SegmentRangeException.
		if (index > 0 && index <= this.size()) {
			return cached ? cachedItems.getItem(index - 1) : getItems().get_Item(index-1);
		} else {
			throw new SegmentRangeException("Invalid index: index should be in the range [1..n] where n equals to the text segments count.");
		}
	}
	
	public void replaceAll(Iterable<Run> items)
	{
		applyChange(items, 3);
	}
	
	public void clear()
	{
		// update writes the empty list before state is set to 1.
		this.setItems(new ItemList<Run>());
		state = 1;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		Iterator it = this.enumerate();
		while (it.hasNext()) {
			Run run = (Run)it.next();
			TextHelper.appendTo(sb, run.toString());
		}
		return sb.toString();
	}
	
	private void appendInternal(Iterable<Run> nodes)
	{
		int i1 = state;
		
		// Runs are numbered from size plus 1: with 3 runs, appending two gives them 4 and 5. nodes
		// is iterated here, in applyChange and in isBalanced.
		int start = this.size() + 1;

		for (Run node : nodes) {
			node.setIndex(start++);
		}
		
		applyChange(nodes, 2);
		
		if (i1 == 1 && isBalanced(nodes)) {
			state = 1;
		}
	}
		
	public void append(Iterable<Run> nodes)
	{
		appendInternal(nodes);
	}
	
	// True when every run outside a GroupStart/GroupEnd pair is a GroupEnd.
	private boolean isBalanced(Iterable<Run> nodes) {
		int index = 0;
		for (Run node : nodes) {
			if (node instanceof GroupStart) {
				index++;
			}
			if (node instanceof GroupEnd) {
				index--;
			}
			// [GroupStart, X, GroupEnd] passes, because the depth only returns to 0 on the
			// GroupEnd. [X] fails at once, and an empty input returns true.
			if (index == 0 && !(node instanceof GroupEnd)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * hasNext itself advances the position and reads the live size on each call, so calling it
	 * twice in a row skips a run.
	 */
	private static class RunEnumerator implements Enumerator
	{
		private RunCollection owner;
		private int position = -1;
		
		public RunEnumerator(RunCollection collection) {
			this.owner = collection;
		}
		
		@Override
		public boolean hasNext() {
			position++;
			return (position < owner.size());			
		}
		
		public void reset() {
			position = -1;
		}
		
		/**
		 * Returns null until hasNext has been called once.
		 */
		public Run current() {
			if(position >= 0) {
				return owner.getItemInternal(position + 1);
			} 
			else {
				return null;
			}
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();			
		}

		/**
		 * Clears the owning collection, which also writes through update, and then rewinds the
		 * enumerator.
		 */
		@Override
		public void dispose() {
			this.owner.clear();
			this.reset();			
		}

		@Override
		public Object next() {
			return current();
		}
		
	}
	
	@Override
	public Iterator iterator() {
		return enumerate();
	}

	@Override
	public void beginUpdate() {
		// Each beginUpdate must be closed by endUpdate or by cancelUpdate.
		updateDepth++;
	}
	
	@Override
	public void endUpdate() {
		updateDepth--;
		// The write happens only when the outermost block closes, outside cached mode and with
		// writes owed; it is followed by resetting the count.
		if (updateDepth == 0 && cached == false && pendingUpdates > 0) {
			this.update();
			pendingUpdates = 0;
		}
	}
	
	@Override
	public void cancelUpdate() {
		// Lowers the depth without writing; pendingUpdates is kept, so a later endUpdate that
		// reaches zero still performs the write.
		updateDepth--;
	}
	
	@Override
	public ItemList<Run> getItemList() {
		return getItems();
	}
}
