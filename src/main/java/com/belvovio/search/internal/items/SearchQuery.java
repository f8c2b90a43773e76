/*
 * Runs a search over document indexes and produces a result set, either by fetching items directly
 * (by position, name, id values or a count) or by walking a list of index writers. The writer list
 * holds the chosen writer plus, when recursing, the items IdTask finds under it. That list is
 * searched one writer at a time in the current session, or in parallel on pooled sessions, each
 * running a child SearchQuery. An optional FieldQuery filter is serialized to XML twice: once to
 * build query Cells for IdCollector, and once to re-check each fetched result in memory. All
 * field, comparison and group keywords are resolved by position in operatorTable.
 */
package com.belvovio.search.internal.items;

import com.belvovio.foundation.core.common.platform.system.lang.conversion.BooleanConverter;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.foundation.core.common.platform.system.lang.globalization.CharsetTable;
import com.belvovio.foundation.core.common.platform.system.lang.globalization.CultureInfo;
import com.belvovio.foundation.core.common.platform.system.lang.text.Encoding;
import com.belvovio.foundation.core.common.platform.system.lang.text.TextBuffer;
import com.belvovio.foundation.core.common.platform.system.lang.threading.ResetEvent;
import com.belvovio.foundation.core.common.platform.system.lang.threading.ThreadPool;
import com.belvovio.foundation.core.common.platform.system.lang.threading.WaitCallback;
import com.belvovio.foundation.core.common.platform.system.lang.util.KeywordTable;
import com.belvovio.foundation.core.common.platform.system.lang.util.NumberFormatter;
import com.belvovio.foundation.core.common.platform.system.lang.xml.XmlAttribute;
import com.belvovio.foundation.core.common.platform.system.lang.xml.XmlDocument;
import com.belvovio.foundation.core.common.platform.system.lang.xml.XmlNode;
import com.belvovio.foundation.core.common.platform.system.lang.xml.XmlWriter;
import com.belvovio.foundation.core.common.platform.system.runtime.AsyncCallback;
import com.belvovio.foundation.core.common.platform.system.runtime.AsyncResult;
import com.belvovio.foundation.core.common.platform.system.runtime.Comparison;
import com.belvovio.foundation.core.common.platform.system.runtime.DateTime;
import com.belvovio.foundation.core.common.platform.system.runtime.IndexConverter;
import com.belvovio.foundation.core.common.platform.system.runtime.collections.generic.ObjectList;
import com.belvovio.foundation.core.common.platform.system.runtime.collections.generic.OrderedDictionary;
import com.belvovio.foundation.core.common.platform.system.runtime.io.MemoryStream;

import java.util.Iterator;

/**
 * Task that searches one or more indexes, optionally filtered by a field query.
 */
class SearchQuery extends DocumentTask {
	/**
	 * Index name or query text. Null or blank means no explicit writer, so execute falls back to
	 * the session's current writer or to a default one.
	 */
	protected String text = null;
	/**
	 * Optional filter, left null by three of the four constructors. When set, each writer is
	 * searched through IdCollector and the fetched results are re-checked with matches.
	 */
	protected FieldQuery filterNode = null;
	/**
	 * Maximum result count. execute replaces anything below 1 with Long.MAX_VALUE, and that
	 * unlimited value is one of the two conditions for the parallel path.
	 */
	protected long limit = 0;
	/**
	 * Passed unchanged to every FetchCommand created here, including those of child queries.
	 */
	protected long startIndex = 0;
	/**
	 * When true, the items below the chosen writer are added to the writer list and the parallel
	 * path becomes possible. Child queries always get false, so they don't recurse again.
	 */
	protected boolean recurse = false;
	protected Iterable<String> fieldNames = null;
	/**
	 * No constructor here sets position or name. A position above 0 or a non-null name switches
	 * execute to a single direct fetch, and position takes precedence over name.
	 */
	protected long position = 0;
	protected String name = null;
	protected boolean ascending = true;
	/**
	 * Id value sets for a direct fetch. Integer values win over strings when both are non-empty.
	 */
	protected Iterable<String> stringValues = null;
	protected Iterable<Integer> intValues = null;
	/**
	 * When non-null and no id values are given, execute fetches the first min(limit, writer count)
	 * positions and passes this value as an extra int to FetchCommand.
	 */
	protected Integer count = null;

	/**
	 * Builds a query that filters with filterNode. The other three overloads leave filterNode null
	 * and differ only in the owner handed to DocumentTask: a parent task, a document holder or a
	 * connection.
	 */
	public SearchQuery(ParentTask parent, String text, FieldQuery filterNode, long startIndex, boolean recurse,
			Iterable<String> fieldNames, boolean ascending) {
		super(StringDecoder.decode(new byte[] {}), parent);
		this.text = text;
		this.filterNode = filterNode;
		this.recurse = recurse;
		this.startIndex = startIndex;
		this.fieldNames = fieldNames;
		this.ascending = ascending;
	}

	public SearchQuery(ParentTask parent, String text, long startIndex, boolean recurse, Iterable<String> fieldNames,
			boolean ascending) {
		super(StringDecoder.decode(new byte[] {}), parent);
		this.text = text;
		this.startIndex = startIndex;
		this.recurse = recurse;
		this.fieldNames = fieldNames;
		this.ascending = ascending;
	}

	public SearchQuery(DocumentHolder document, String text, long startIndex, boolean recurse,
			Iterable<String> fieldNames, boolean ascending) {
		super(StringDecoder.decode(new byte[] {}), document);
		this.text = text;
		this.startIndex = startIndex;
		this.recurse = recurse;
		this.fieldNames = fieldNames;
		this.ascending = ascending;
	}

	public SearchQuery(Connection connection, String text, long startIndex, boolean recurse, Iterable<String> fieldNames,
			boolean ascending) {
		super(StringDecoder.decode(new byte[] {}), connection);
		this.text = text;
		this.startIndex = startIndex;
		this.recurse = recurse;
		this.fieldNames = fieldNames;
		this.ascending = ascending;
	}

	/**
	 * Picks the target writer, then runs one of four paths, each ending in setResult: id-value
	 * fetch, count fetch, full writer-list search, or single position/name fetch. Non-blank text
	 * makes a new writer named after it; otherwise the session's current writer is used. With no
	 * current writer, a recursive search starts from the settings' default name, marked disabled
	 * so searchSequential skips it while still searching its children. A non-recursive search with
	 * no current writer uses IndexWriter.DEFAULT_NAME.
	 */
	@Override
	void execute() {
		ObjectList resultSet = new ObjectList();
		Session session = getSession();
		String text = this.text;
		// A null text is treated as empty, so the blank check below never sees null.
		if (text == null) {
			text = "";
		}
		IndexWriter query = "".equals(StringHelper.trim(text)) ? null : new IndexWriter(this.text);
		// Kept so the session can be switched back to this writer after a list search has moved
		// it.
		IndexWriter rootWriterInfo = session.getCurrentWriter();
		IndexWriter writerInfo;
		if (query != null) {
			writerInfo = query;
		} else if (session.getCurrentWriter() == null) {
			if (this.recurse) {
				writerInfo = new IndexWriter(session.getIndexSettings().getDefaultName());
				writerInfo.setEnabled(false);
			} else {
				writerInfo = new IndexWriter(IndexWriter.DEFAULT_NAME);
			}
		} else {
			writerInfo = session.getCurrentWriter();
		}
		// Position and name take priority over every other path. Only when both are unset do id
		// values, count or the writer list come into play.
		if ((this.position <= 0L) && (this.name == null)) {
			if (((this.intValues != null) && (hasAny(this.intValues))) || ((this.stringValues != null) && (hasAny(this.stringValues)))) {
				FetchCommand fetch;
				// DocumentIndexTask runs only when the session is not already on the target
				// writer, with names compared by StringHelper.equals in mode 3. This avoids a
				// redundant switch.
				if (session.getCurrentWriter() == null
						|| (!StringHelper.equals(writerInfo.getName(), session.getCurrentWriter().getName(), (short) 3))) {
					new DocumentIndexTask(this, writerInfo.getName()).run();
				}
				if ((this.intValues != null) && (hasAny(this.intValues))) {
					fetch = new FetchCommand(this, this.intValues, this.startIndex, this.fieldNames, 1);
				} else {
					fetch = new FetchCommand(this, this.stringValues, this.startIndex, this.fieldNames, true);
				}
				fetch.setSilentMode(isSilent());
				fetch.run();
				setResult(fetch.getResults());
				return;
			} else if (this.count != null) {
				IndexWriter current;
				// After a switch, the session's current writer is read back and used as the
				// target. Otherwise the result of a ValueTask for that name is cast to
				// IndexWriter, and its count is used.
				if (session.getCurrentWriter() == null
						|| (!StringHelper.equals(writerInfo.getName(), session.getCurrentWriter().getName(), (short) 3))) {
					new DocumentIndexTask(this, writerInfo.getName()).run();
					current = session.getCurrentWriter();
				} else {
					current = NumberFormatter
							.cast(new ValueTask(this, writerInfo.getName()).run().getResult(), IndexWriter.class);
				}
				long position = 1;
				// Example: limit 5 and a writer holding 20 items fetch positions 1 to 5. limit is
				// read before the below-1 replacement, so a limit still at 0 gives a count of 0
				// here.
				long count = this.limit < current.getCount() ? this.limit : current.getCount();
				FetchCommand fetch = new FetchCommand(this, position, count, this.startIndex, this.count.intValue());
				fetch.setSilentMode(isSilent());
				fetch.run();
				setResult(fetch.getResults());
				return;
			}
			// The chosen writer comes first in the list. With recurse, the items IdTask finds
			// under its name follow it.
			IndexWriterList writerList = new IndexWriterList(writerInfo);
			if (this.recurse) {
				IdTask ids_task = new IdTask(this, null, writerInfo.getName(), true);
				ids_task.run();
				writerList.addRange(ids_task.getItems());
			}
			if (this.limit < 1) {
				this.limit = 9223372036854775807L;
			}
			if ((this.position <= 0L) && (this.name == null)) {
				// Mode 0 goes parallel only for an unlimited recursive search, since
				// searchParallel never reads limit. Mode 1 always goes sequential. Any other mode
				// throws unless silent, leaving resultSet empty.
				switch (getExecutionMode()) {
				case 0:
					if ((this.limit >= 9223372036854775807L) && (this.recurse)) {
						resultSet = searchParallel(writerList);
					} else {
						resultSet = searchSequential(session, writerList);
					}
					break;
				case 1:
					resultSet = searchSequential(session, writerList);
					break;
				default:
					if (!isSilent()) {
						throw new ConversionException("Unexpected value is discovered: {0}", getExecutionMode());
					}
					break;
				}
			}
			// Results from several writers are merged, so they are sorted by id, ascending or
			// descending as the flag says. Equal ids compare as 0.
			resultSet.sort(new Comparison() {
				public int compare(SearchResult x, SearchResult y) {
					if (x.getId() == y.getId()) {
						return 0;
					}
					if (SearchQuery.this.ascending) {
						return x.getId() > y.getId() ? 1 : -1;
					}
					return x.getId() < y.getId() ? 1 : -1;
				}

				@Override
				public int invoke(Object x0, Object x1) {
					return compare((SearchResult) x0, (SearchResult) x1);
				}
			});
			// The searches above may have switched the session to other writers. The remembered
			// root writer is made current again if it had a name, was enabled and differs from the
			// writer now current.
			if ((rootWriterInfo != null) && (rootWriterInfo.getName() != null) && (rootWriterInfo.isEnabled())
					&& ((session.getCurrentWriter() == null) || (session.getCurrentWriter().getName() == null)
							|| (!StringHelper.equals(rootWriterInfo.getName(),
									session.getCurrentWriter().getName(), (short) 3)))) {
				new DocumentIndexTask(this, rootWriterInfo.getName()).run();
			}
			setResult(ResultSet.fromList(resultSet));
			return;
		}
		// Single-item path: make the target writer current, then fetch by position when it is
		// positive, otherwise by name.
		if ((session.getCurrentWriter() == null)
				|| (!StringHelper.equals(writerInfo.getName(), session.getCurrentWriter().getName(), (short) 3))) {
			new DocumentIndexTask(this, writerInfo.getName()).run();
		}
		FetchCommand fetch = this.position > 0L ? new FetchCommand(this, this.position, this.startIndex, this.fieldNames)
				: new FetchCommand(this, this.name, this.startIndex, this.fieldNames);
		fetch.setSilentMode(isSilent());
		fetch.run();
		setResult(fetch.getResults());
	}

	/**
	 * Searches each writer in its own child SearchQuery on a pooled session, with at most
	 * min(writer count, pool maximum) running at once. Sessions are acquired up front, and their
	 * ids circulate through freeSessionList: a writer takes an id, and its child task's callback
	 * puts the id back and sets the event. Results are gathered in the order the tasks were
	 * started, and the sessions are released afterwards on a thread-pool work item.
	 */
	final ObjectList<SearchResult> searchParallel(IndexWriterList writerList) {
		ObjectList resultSet = new ObjectList();
		// Example: 7 writers and a pool maximum of 3 give 3 sessions, so the fourth writer waits
		// until a callback frees one.
		int sessionCount = writerList.size() < getSessionPool().getMaxSessions() ? writerList.size()
				: getSessionPool().getMaxSessions();
		OrderedDictionary sessionKeyList = new OrderedDictionary();
		ObjectList freeSessionList = new ObjectList();
		ObjectList asyncResultList = new ObjectList();
		ResetEvent event = new ResetEvent(false);
		try {
			// Each acquired session is kept by id so the id a callback returns can be mapped back
			// to its session. Every session starts out free.
			for (int i = 0; i < sessionCount; i++) {
				Session tmp = NumberFormatter.cast(getSessionPool().acquire(false, null), Session.class);
				sessionKeyList.addItem(Integer.valueOf(tmp.getId()), tmp);
				freeSessionList.addItem(Integer.valueOf(tmp.getId()));
			}
			for (IndexWriter writer : writerList) {
				// 0 means that no session has been taken yet
				int sessionKey = 0;
				while (sessionKey == 0) {
					// freeSessionList is shared with callbacks running on other threads, so every
					// access to it holds its lock.
					synchronized (freeSessionList) {
						if (freeSessionList.size() > 0) {
							sessionKey = (Integer) freeSessionList.get_Item(0);
							freeSessionList.removeAt(0);
						}
					}
					if (sessionKey == 0) {
						// The event is reset before waiting so that an earlier release's signal
						// does not end this wait at once. On timeout, a silent query returns the
						// still-empty resultSet; otherwise TimeoutError is thrown.
						event.reset();
						if (!event.waitOne(getTimeout())) {
							if (isSilent()) {
								return resultSet;
							}
							throw new TimeoutError("The operation '{0}' terminated. Timeout '{1}' has been reached.",
									getOperationName(), getTimeoutText());
						}
					}
				}
				Session session = (Session) sessionKeyList.get_Item(sessionKey);
				// The child query targets this writer by name and keeps filter, startIndex, fields
				// and order. It never recurses and is forced to sequential mode 1. Its limit stays
				// 0, which its execute turns into Long.MAX_VALUE.
				SearchQuery tmp = this.filterNode != null ? new SearchQuery(session.getParent(), writer.getName(),
						this.filterNode, this.startIndex, false, this.fieldNames, this.ascending)
						: new SearchQuery(session.getParent(), writer.getName(), this.startIndex, false, this.fieldNames,
								this.ascending);
				tmp.setTimeout(getTimeout());
				tmp.setSilent(isSilent());
				tmp.setExecutionMode(1);
				// The session id is passed as the async state, so the callback knows which id to
				// return to the free list.
				asyncResultList.addItem(
						tmp.beginExecute(new AsyncCallback() {
							@Override
							public void invoke(AsyncResult asyncResult) {
								int sessionKey = NumberFormatter.unbox(asyncResult.getAsyncState(), Integer.TYPE)
										.intValue();
								synchronized (freeSessionList) {
									freeSessionList.addItem(Integer.valueOf(sessionKey));
									event.set();
								}
							}
						}, Integer.valueOf(sessionKey)));
			}
			// Each stored async result is cast to the child SearchQuery. They are waited on in
			// start order, and execute re-sorts the merged results by id afterwards.
			Iterator iterator = asyncResultList.iterator();
			while (iterator.hasNext()) {
				SearchQuery task = (SearchQuery) iterator.next();
				task.waitForCompletion();
				resultSet.addRange((ResultSet) task.getResult());
			}
		} finally {
			// Cleanup runs on the thread pool, so returning does not wait for it. It runs after
			// success, timeout or an exception alike, and a failed release is ignored so the
			// remaining sessions are still released.
			ThreadPool.queueUserWorkItem(new WaitCallback() {
				@Override
				public void invoke(Object state) {
					event.close();
					for (Object sessionInfo : sessionKeyList.getValues()) {
						try {
							Session session = (Session) sessionInfo;
							SearchQuery.this.getSessionPool().release(new int[] { session.getId() });
						} catch (RuntimeException localRuntimeException1) {
						}
					}
				}
			});
		}
		return resultSet;
	}

	/**
	 * Searches writers one by one in the caller's session until limit results are collected,
	 * skipping disabled writers. A writer that is already current is resolved through
	 * ClassResolver; any other is made current with DocumentIndexTask, and a CodecException there
	 * disables that writer and moves on. With a filter, ids come from IdCollector and fetched
	 * items are re-checked with matches. Without a filter, items are fetched by position range.
	 */
	final ObjectList<SearchResult> searchSequential(Session session, IndexWriterList writerList) {
		ObjectList resultSet = new ObjectList();
		for (IndexWriter writerInfo : writerList) {
			// limit is checked only before each writer, and the filtered path trims only its own
			// ids to limit. The total can therefore go past limit.
			if (resultSet.size() >= this.limit) {
				break;
			}
			IndexWriter taskWriterInfo = writerInfo;
			if (!taskWriterInfo.isEnabled()) {
				continue;
			}
			if ((session.getCurrentWriter() != null)
					&& (StringHelper.equals(taskWriterInfo.getName(),
							session.getCurrentWriter() != null ? session.getCurrentWriter().getName() : "", (short) 3))) {
				// When this writer is already current, ClassResolver supplies its writer info
				// instead of a switch. That info's count bounds the position ranges below.
				ClassResolver resolver = new ClassResolver(this, session.getCurrentWriter().getName());
				resolver.run();
				taskWriterInfo = resolver.getIndexWriter();
			} else {
				try {
					new DocumentIndexTask(this, taskWriterInfo.getName()).run();
				} catch (CodecException e) {
					// taskWriterInfo is the list's own entry at this point, so the caller's writer
					// list sees it disabled too.
					taskWriterInfo.setEnabled(false);
					continue;
				}
			}
			if (this.filterNode != null) {
				// The filter is turned into query cells, and IdCollector runs them to get the
				// matching ids.
				Cell[] cells = parseFormula(this.filterNode);
				IdCollector ids_task = null;
				ids_task = new IdCollector(this, cells);
				ids_task.run();
				ObjectList ids = ids_task.getIds();
				// Ids are sorted in the requested order before trimming. The limit ids kept are
				// therefore the lowest when ascending and the highest when descending.
				ids.sort(new Comparison() {
					public int compare(Long x, Long y) {
						if (x.equals(y)) {
							return 0;
						}
						if (SearchQuery.this.ascending) {
							return x.longValue() > y.longValue() ? 1 : -1;
						}
						return x.longValue() < y.longValue() ? 1 : -1;
					}

					@Override
					public int invoke(Object x0, Object x1) {
						return compare((Long) x0, (Long) x1);
					}
				});
				// An empty id list ends the whole search at once with an empty list, without
				// visiting the remaining writers.
				if (ids.size() == 0) {
					return ResultSet.toList(new ResultSet());
				}
				// Example: 12 ids with limit 5 keep the first 5 sorted ids. With limit at
				// Long.MAX_VALUE the size test is never true, so the int casts only see limits
				// smaller than the list size.
				if ((this.limit > 0L) && (ids.size() > this.limit)) {
					Long[] bids = new Long[(int) this.limit];
					ids.copyTo(0, bids, 0, (int) this.limit);
					ids.clear();
					ids.addRange(IndexConverter.toIterable(IndexConverter.asList(bids)));
				}
				FetchCommand fetchTask = new FetchCommand(this, ids, this.startIndex, this.fieldNames, 1);
				fetchTask.setSilentMode(isSilent());
				fetchTask.run();
				new ResultSet();
				// A fetched item is kept only if matches accepts it against the same filter.
				for (SearchResult item : fetchTask.getResults()) {
					if (matches(item, this.filterNode)) {
						resultSet.addItem(item);
					}
				}
			} else {
				FetchCommand fetchTask;
				if (this.ascending) {
					// Fetches from the front. Example: limit 10 and 50 items fetch positions 1 to
					// 10 first.
					long position = 1;
					long count = this.limit < taskWriterInfo.getCount() ? this.limit
							: taskWriterInfo.getCount();
					fetchTask = new FetchCommand(this, position, count, this.startIndex, this.fieldNames);
					fetchTask.setSilentMode(isSilent());
					fetchTask.run();
					resultSet.addRange(fetchTask.getResults());
					// If a window returns fewer items than asked, the next window starts after the
					// last one and spans the shortfall. Example: 8 of 10 returned gives
					// newposition 11 and count 12. The loop stops when the window would be empty
					// or has reached the writer's count.
					while (resultSet.size() < this.limit) {
						long remaining = this.limit - resultSet.size();
						long newposition = count + 1;
						count += remaining;
						if (count > taskWriterInfo.getCount()) {
							count = taskWriterInfo.getCount();
						}
						if (newposition >= count) {
							break;
						}
						// A failed extra fetch is ignored. count has already moved on, so the next
						// pass tries the following window.
						try {
							FetchCommand newfetchTask = new FetchCommand(this, newposition, count, this.startIndex,
									this.fieldNames);
							newfetchTask.setSilentMode(isSilent());
							newfetchTask.run();
							resultSet.addRange(newfetchTask.getResults());
							if (count == taskWriterInfo.getCount()) {
								break;
							}
						} catch (RuntimeException localRuntimeException1) {
						}
					}
				} else {
					// Fetches from the back. Example: 100 items and limit 10 give positions 91 to
					// 100.
					long position = taskWriterInfo.getCount();
					long count = position - this.limit + 1;
					fetchTask = new FetchCommand(this, count, position, this.startIndex, this.fieldNames);
					fetchTask.setSilentMode(isSilent());
					fetchTask.run();
					resultSet.addRange(fetchTask.getResults());
					// remaining is computed once here and reused for every further window.
					long remaining = this.limit - resultSet.size();
					while (resultSet.size() < this.limit) {
						// Example: if 7 of 10 came back, remaining is 3, end is 90 and count is
						// 87, so positions 87 to 90 are fetched next. count is clamped at 1, and
						// the loop stops when the window is empty or position 1 has been reached.
						long end = count - 1;
						count = end - remaining;
						if (count < 1) {
							count = 1;
						}
						if (count >= end) {
							break;
						}
						try {
							FetchCommand newfetchTask = new FetchCommand(this, count, end, this.startIndex,
									this.fieldNames);
							newfetchTask.setSilentMode(isSilent());
							newfetchTask.run();
							resultSet.addRange(newfetchTask.getResults());
							if (count == 1) {
								break;
							}
						} catch (RuntimeException localRuntimeException2) {
						}
					}
				}
			}
		}
		return resultSet;
	}

	/**
	 * Turns the filter into a list of Cells. The filter is written to XML inside a root element,
	 * that XML is parsed again, and the selected node is walked with appendFormulaTokens. The root
	 * attribute whose normalized name sits at operatorTable index 0 names the charset used to
	 * encode text values. Without that attribute, defaultEncoding stays null and values go into
	 * the cell text inline.
	 */
	final Cell[] parseFormula(FieldQuery filterNode) {
		ObjectList cells = new ObjectList();
		String queryText = StringHelper.format(StringDecoder.decode(new byte[] {}),
				new Object[] { KeyNames.ROOT_ELEMENT, KeyNames.NODE_ELEMENT });
		XmlDocument lexer = new XmlDocument();
		MemoryStream tmp = new MemoryStream();
		try {
			XmlWriter tmp2 = XmlWriter.create(tmp);
			tmp2.writeStartElement(KeyNames.ROOT_ELEMENT);
			filterNode.writeTo(tmp2);
			tmp2.writeEndElement();
			tmp2.flush();
			// The writer is flushed and the stream rewound to position 0 before loading, so the
			// document is read from the start of the buffer.
			tmp.seek(0L, 0);
			lexer.load(tmp);
			tmp2.close();
		} finally {
			if (tmp != null) {
				tmp.dispose();
			}
		}
		Encoding defaultEncoding = null;
		for (XmlAttribute token : (Iterable<XmlAttribute>) lexer.getDocumentElement().getAttributes()) {
			switch (operatorTable.indexOf(StringHelper.normalizeCase(token.getName()))) {
			case 0: {
				defaultEncoding = CharsetLookup.getEncoding(token.getValue());
				break;
			}
			}
		}
		// queryText is built from the root and node element names and selects the node the filter
		// wrote.
		appendFormulaTokens(lexer.selectSingleNode(queryText), cells, defaultEncoding);
		// Strips the trailing spaces left by the last condition's separator from the last cell.
		TextBuffer tokens = ((Cell) cells.get_Item(cells.size() - 1)).getText();
		while ((tokens.length() != 0) && (tokens.charAt(tokens.length() - 1) == ' ')) {
			tokens.remove(tokens.length() - 1, 1);
		}
		return (Cell[]) cells.toArray(new Cell[0]);
	}

	/**
	 * Recursively appends a filter node's text to the last cell. An operator node opens with "(",
	 * recurses into its children when the operator is KeyNames.GROUP_OPERATOR, and closes with ")
	 * " after trimming trailing spaces. A field node becomes a condition through
	 * appendOperatorTokens, followed by one space as a separator. Nodes with neither attribute add
	 * nothing.
	 */
	private void appendFormulaTokens(XmlNode node, ObjectList<Cell> cells, Encoding defaultEncoding) {
		if (node == null)
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		if ((node.getAttributes() != null) && (node.getAttributes().getNamedItem(KeyNames.OPERATOR_ATTRIBUTE) != null)) {
			Cell cell = null;
			// An operator node may come first, so a cell is created when the list is still empty.
			if (cells.size() == 0) {
				cells.addItem(new Cell());
			}
			cell = cells.get_Item(cells.size() - 1);
			String operator = node.getAttributes().getNamedItem(KeyNames.OPERATOR_ATTRIBUTE).getValue();
			cell.getText().append("(");
			if (KeyNames.GROUP_OPERATOR.equals(operator)) {
				Iterator iterator = node.getChildNodes().iterator();
				while (iterator.hasNext()) {
					appendFormulaTokens((XmlNode) iterator.next(), cells, defaultEncoding);
				}
			}
			// The last cell is read again because the children may have appended new cells.
			cell = cells.get_Item(cells.size() - 1);
			if ("".equals(operator)) {
				cell.getText().append(StringDecoder.decode(new byte[] {}));
				Iterator iterator = node.getChildNodes().iterator();
				while (iterator.hasNext()) {
					appendFormulaTokens((XmlNode) iterator.next(), cells, defaultEncoding);
				}
			}
			TextBuffer tokens = cells.get_Item(cells.size() - 1).getText();
			// Example: a group with two conditions ends as "(" + first + " " + second + ") " once
			// the space before ")" is trimmed. The closing text goes on the current last cell,
			// which is not the one that got "(" if a BinaryValue cell was pushed in between.
			while ((tokens.length() != 0) && (tokens.charAt(tokens.length() - 1) == ' ')) {
				tokens.remove(tokens.length() - 1, 1);
			}
			tokens.append(") ");
		} else if ((node.getAttributes() != null) && (node.getAttributes().getNamedItem(KeyNames.FIELD_ATTRIBUTE) != null)) {
			appendOperatorTokens(node, cells, defaultEncoding);
			Cell cell = null;
			if (cells.size() > 0) {
				cell = cells.get_Item(cells.size() - 1);
				cell.getText().append(" ");
			}
		}
	}

	/**
	 * Appends one condition (field, comparison, value) to the query cells, and all three
	 * attributes must exist or ArgumentException is thrown. The field's operatorTable index picks
	 * the kind of condition and the comparison's index picks its form. Unsupported combinations
	 * throw ValueFormatException.
	 */
	private void appendOperatorTokens(XmlNode node, ObjectList<Cell> cells, Encoding defaultEncoding) {
		if (node == null) {
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}
		if (node.getAttributes() != null) {
			String operand1 = null;
			if (node.getAttributes().getNamedItem(KeyNames.FIELD_ATTRIBUTE) != null) {
				operand1 = node.getAttributes().getNamedItem(KeyNames.FIELD_ATTRIBUTE).getValue();
			} else {
				throw new ArgumentException(StringDecoder.decode(new byte[] {}));
			}
			String comparation = null;
			if (node.getAttributes().getNamedItem(KeyNames.COMPARISON_ATTRIBUTE) != null) {
				comparation = node.getAttributes().getNamedItem(KeyNames.COMPARISON_ATTRIBUTE).getValue();
			} else {
				throw new ArgumentException(StringDecoder.decode(new byte[] {}));
			}
			String operand2 = null;
			if (node.getAttributes().getNamedItem(KeyNames.VALUE_ATTRIBUTE) != null) {
				operand2 = node.getAttributes().getNamedItem(KeyNames.VALUE_ATTRIBUTE).getValue();
			} else {
				throw new ArgumentException(StringDecoder.decode(new byte[] {}));
			}
			Cell cell = null;
			// Text is never appended to a BinaryValue cell; a fresh Cell is created after one
			// instead.
			if (cells.size() > 0) {
				cell = cells.get_Item(cells.size() - 1);

				if (NumberFormatter.isInstance(cell, BinaryValue.class)) {
					cell = new Cell();
					cells.addItem(cell);
				}
			} else {
				cell = new Cell();
				cells.addItem(cell);
			}
			// An empty field or comparison adds nothing, but the cell created above stays in the
			// list.
			if ((StringHelper.isNullOrEmpty(operand1)) || (StringHelper.isNullOrEmpty(comparation))) {
				return;
			}
			switch (operatorTable.indexOf(operand1)) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7: {
				// With a charset from the root, the value is encoded into bytes and added as a
				// separate BinaryValue cell, and the text carries only the field and the byte
				// length. Without a charset, the value goes into the text.
				byte[] bytes = null;
				if (defaultEncoding != null) {
					cell.setEncoding(defaultEncoding);
					if (cell.getEncoding() != null) {
						bytes = cell.getEncoding().getBytes(operand2);
					}
				}
				switch (operatorTable.indexOf(comparation)) {
				// Index 23 is the containment test and 24 its negation, matching compareStrings.
				// Any other comparison is rejected for these fields.
				case 23: {
					if (cell.getEncoding() != null) {
						Preconditions.checkNotNull(bytes, StringDecoder.decode(new byte[] {}));
						cell.getText().appendFormat(StringDecoder.decode(new byte[] {}),
								StringHelper.normalizeCase(operand1),
								bytes.length);
						cells.addItem(new BinaryValue(bytes, cell.getEncoding()));
					} else {
						cell.getText().appendFormat(StringDecoder.decode(new byte[] {}),
								StringHelper.normalizeCase(operand1), operand2);
					}
					return;
				}
				case 24: {
					if (cell.getEncoding() != null) {
						Preconditions.checkNotNull(bytes, StringDecoder.decode(new byte[] {}));
						cell.getText().appendFormat(StringDecoder.decode(new byte[] {}),
								ValueOptions.NEGATION, StringHelper.normalizeCase(operand1),
								bytes.length);
						cells.addItem(new BinaryValue(bytes, cell.getEncoding()));
					} else {
						cell.getText().appendFormat(StringDecoder.decode(new byte[] {}),
								StringHelper.normalizeCase(operand1), operand2,
								ValueOptions.NEGATION);
					}
					return;
				}
				default:
					throw new ValueFormatException(StringHelper
							.format(StringDecoder.decode(new byte[] {}), new Object[] { comparation }));
				}
			}
			// Date fields. The value is parsed with the invariant culture and converted to UTC,
			// and bounds are moved forward a day in some cases so a bare date can stand for a
			// whole day. Which field gets the FIRST_ and which the SECOND_ option is chosen by
			// comparing the field name with a decoded constant.
			case 8:
			case 9: {
				// values longer than a date also carry a time
				int isExpanded = operand2.length() > 12 ? 1 : 0;
				DateTime value = DateTime.parse(operand2,
						CultureInfo.getInvariantCulture()).toUniversalTime();
				String formatted = value.format(
						StringDecoder.decode(new byte[] {}),
						CharsetTable.forName(StringDecoder.decode(new byte[] {})));
				switch (operatorTable.indexOf(comparation)) {
				// ">" on a bare date moves the bound to the next day, so the given day itself is
				// excluded.
				case 30:
					if (isExpanded == 0) {
						value.addDays(1.0D).copyTo(value);
						formatted = value.format(
								StringDecoder.decode(new byte[] {}),
								CharsetTable.forName(StringDecoder.decode(new byte[] {})));
					}
					cell.getText().appendFormat(StringDecoder.decode(new byte[] {}),
							formatted, StringDecoder.decode(new byte[] {}).equals(operand1)
									? ValueOptions.FIRST_DATE_AFTER
									: ValueOptions.SECOND_DATE_AFTER);
					return;
				// ">=" keeps the bound exactly as given.
				case 29:
					cell.getText().appendFormat(StringDecoder.decode(new byte[] {}),
							formatted, StringDecoder.decode(new byte[] {}).equals(operand1)
									? ValueOptions.FIRST_DATE_AFTER
									: ValueOptions.SECOND_DATE_AFTER);
					return;
				// "<=" always moves the bound to the next day, whether or not a time was given.
				case 28: {
					value.addDays(1.0D).copyTo(value);
					String nextDay = value.format(
							StringDecoder.decode(new byte[] {}),
							CharsetTable.forName(StringDecoder.decode(new byte[] {})));
					cell.getText().appendFormat(StringDecoder.decode(new byte[] {}), nextDay,
							StringDecoder.decode(new byte[] {}).equals(operand1)
									? ValueOptions.FIRST_DATE_BEFORE
									: ValueOptions.SECOND_DATE_BEFORE);
					return;
				}
				// "<" moves the bound to the next day only when a time was given; a bare date is
				// used as is.
				case 27:
					if (isExpanded == 1) {
						value.addDays(1.0D).copyTo(value);
						formatted = value.format(
								StringDecoder.decode(new byte[] {}),
								CharsetTable.forName(StringDecoder.decode(new byte[] {})));
					}
					cell.getText().appendFormat(StringDecoder.decode(new byte[] {}), formatted,
							StringDecoder.decode(new byte[] {}).equals(operand1)
									? ValueOptions.FIRST_DATE_BEFORE
									: ValueOptions.SECOND_DATE_BEFORE);
					return;
				// "!=" appends text only for a bare date; with a time it adds nothing to the cell.
				case 26:
					if (isExpanded == 0) {
						cell.getText().appendFormat(StringDecoder.decode(new byte[] {}), formatted,
								ValueOptions.NEGATION,
								StringDecoder.decode(new byte[] {}).equals(operand1) ? ""
										: ValueOptions.SECOND_DATE_SUFFIX);
					}
					return;
				// "=" appends the formatted value. One date field gets an empty suffix and the
				// other gets SECOND_DATE_SUFFIX.
				case 25:
					cell.getText().appendFormat(StringDecoder.decode(new byte[] {}), formatted,
							StringDecoder.decode(new byte[] {}).equals(operand1) ? ""
									: ValueOptions.SECOND_DATE_SUFFIX);
					return;
				default:
					throw new ValueFormatException(StringHelper
							.format(StringDecoder.decode(new byte[] {}), new Object[] { comparation }));
				}
			}
			case 10:
			case 11:
			case 12:
			case 13:
			case 14: {
				// Only "=" produces text for these fields, and comparing the value with a decoded
				// constant picks one of two formats. Any other comparison adds nothing.
				if ("=".equals(comparation)) {
					cell.getText().appendFormat(StringDecoder.decode(new byte[] {}).equals(operand2)
							? StringDecoder.decode(new byte[] {})
							: StringDecoder.decode(new byte[] {}),
							StringHelper.normalizeCase(operand1));
				}
				break;
			}
			case 18: {
				// Any comparison other than "=" uses the second format.
				cell.getText().appendFormat("=".equals(comparation) ? StringDecoder.decode(new byte[] {})
						: StringDecoder.decode(new byte[] {}),
						StringHelper.normalizeCase(operand1), operand2);
				break;
			}
			case 15:
			case 16:
			case 17: {
				// "=" appends either the bare field name or the field with NEGATION, depending on
				// the value. Other comparisons add nothing.
				if ("=".equals(comparation)) {
					cell.getText().append(StringDecoder.decode(new byte[] {}).equals(operand2)
							? StringHelper.normalizeCase(operand1)
							: StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] {
									StringHelper.normalizeCase(operand1), ValueOptions.NEGATION }));
				}
				break;
			}
			case 19: {
				// No text is appended; the raw value becomes the cell's query.
				cell.setQuery(operand2);
				break;
			}
			case 20:
			case 21: {
				// The field name is passed as given, without normalizeCase, unlike the other
				// branches.
				cell.getText().appendFormat(StringDecoder.decode(new byte[] {}), operand1, operand2);
				break;
			}
			case 22: {
				// Only ">" and "<" are accepted, mapped to VALUE_ABOVE and VALUE_BELOW.
				switch (operatorTable.indexOf(comparation)) {
				case 30:
					cell.getText().appendFormat(StringDecoder.decode(new byte[] {}),
							operand2, ValueOptions.VALUE_ABOVE);
					return;
				case 27:
					cell.getText().appendFormat(StringDecoder.decode(new byte[] {}),
							operand2, ValueOptions.VALUE_BELOW);
					return;
				default:
					throw new ValueFormatException(StringHelper
							.format(StringDecoder.decode(new byte[] {}), new Object[] { comparation }));
				}
			}
			default: {
				// Unknown fields: a prefixed name compared with "=" uses the part after the first
				// ':' as the field, so prefix:name gives name.
				if (StringHelper.startsWith(operand1, StringDecoder.decode(new byte[] {}))
						&& "=".equals(comparation)) {
					cell.getText().appendFormat(StringDecoder.decode(new byte[] {}),
							StringHelper.split(operand1, ':')[1], operand2,
							ValueOptions.PREFIXED_FIELD_SUFFIX);
					return;
				}
				// Otherwise a name that passes the isMatch check is used as given with "=".
				// Anything else throws ValueFormatException.
				if ((StringHelper.isMatch(operand1, "", CharsetLookup.getComparison()))
						&& ("=".equals(comparation))) {
					cell.getText().appendFormat(StringDecoder.decode(new byte[] {}), operand1, operand2);
					return;
				}
				throw new ValueFormatException(
						StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { operand1 }));
			}
			}
		}
	}

	/**
	 * Evaluates the filter against one fetched result in memory. It rebuilds the same XML form as
	 * parseFormula and walks it with matchesNode. It is called once per fetched item, so the XML
	 * is rebuilt for each item.
	 */
	protected final boolean matches(SearchResult result, FieldQuery filterNode) {
		if (result == null) {
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}
		XmlDocument lexer = new XmlDocument();
		String queryText = StringHelper.format(StringDecoder.decode(new byte[] {}),
				new Object[] { KeyNames.ROOT_ELEMENT, KeyNames.NODE_ELEMENT });
		MemoryStream tmp = new MemoryStream();
		try {
			XmlWriter tmp2 = XmlWriter.create(tmp);
			tmp2.writeStartElement(KeyNames.ROOT_ELEMENT);
			filterNode.writeTo(tmp2);
			tmp2.writeEndElement();
			tmp2.flush();
			tmp.seek(0L, 0);
			lexer.load(tmp);
			tmp2.close();
		} finally {
			if (tmp != null) {
				tmp.dispose();
			}
		}
		XmlNode root = lexer.selectSingleNode(queryText);
		return matchesNode(result, root);
	}

	/**
	 * Group nodes combine child results: index 31 needs every child and stops at the first miss,
	 * index 32 needs one child and stops at the first hit. Field nodes are checked by
	 * matchesOperator. result1 starts false, so an empty group, an unknown group operator or a
	 * node with neither attribute all count as no match.
	 */
	private boolean matchesNode(SearchResult result, XmlNode node) {
		if (result == null)
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		if (node == null) {
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}
		boolean result1 = false;
		if ((node.getAttributes() != null) && (node.getAttributes().getNamedItem(KeyNames.OPERATOR_ATTRIBUTE) != null)) {
			String operand = node.getAttributes().getNamedItem(KeyNames.OPERATOR_ATTRIBUTE).getValue();
			switch (operatorTable.indexOf(operand)) {
			case 31: {
				// every child has to match
				Iterator iterator = node.getChildNodes().iterator();
				while (iterator.hasNext()) {
					result1 = matchesNode(result, (XmlNode) iterator.next());
					if (!result1) {
						break;
					}
				}
				break;
			}
			case 32: {
				// one matching child is enough
				Iterator iterator = node.getChildNodes().iterator();
				while (iterator.hasNext()) {
					result1 = matchesNode(result, (XmlNode) iterator.next());
					if (result1) {
						break;
					}
				}
				break;
			}
			}
		} else if ((node.getAttributes() != null) && (node.getAttributes().getNamedItem(KeyNames.FIELD_ATTRIBUTE) != null)) {
			result1 = matchesOperator(result, node);
		}
		return result1;
	}

	/**
	 * Checks one condition against a result. Only fields 1, 5, 6 and 7 (key, location, type and
	 * content as strings) and the date fields 8 and 9 are compared. Any other field passes when
	 * ignore is set and throws otherwise.
	 */
	private boolean matchesOperator(SearchResult result, XmlNode node) {
		if (result == null) {
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}
		if (node == null) {
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}
		if (node.getAttributes() != null) {
			// ignore defaults to true and also picks the comparison used by compareStrings. A
			// present attribute is parsed by BooleanConverter.tryParse into parsed[0].
			boolean ignore = true;
			if (node.getAttributes().getNamedItem(KeyNames.IGNORE_ATTRIBUTE) != null) {
				boolean[] parsed = new boolean[] { true };
				BooleanConverter.tryParse(node.getAttributes().getNamedItem(KeyNames.IGNORE_ATTRIBUTE).getValue(),
						parsed);
				ignore = parsed[0];
			}
			String operand1 = null;
			if (node.getAttributes().getNamedItem(KeyNames.FIELD_ATTRIBUTE) != null) {
				operand1 = node.getAttributes().getNamedItem(KeyNames.FIELD_ATTRIBUTE).getValue();
			} else {
				throw new ArgumentException(StringDecoder.decode(new byte[] {}));
			}
			String comparateOperand = null;
			if (node.getAttributes().getNamedItem(KeyNames.COMPARISON_ATTRIBUTE) != null) {
				comparateOperand = node.getAttributes().getNamedItem(KeyNames.COMPARISON_ATTRIBUTE).getValue();
			} else {
				throw new ArgumentException(StringDecoder.decode(new byte[] {}));
			}
			String operand2 = null;
			if (node.getAttributes().getNamedItem(KeyNames.VALUE_ATTRIBUTE) != null) {
				operand2 = node.getAttributes().getNamedItem(KeyNames.VALUE_ATTRIBUTE).getValue();
			} else {
				throw new ArgumentException(StringDecoder.decode(new byte[] {}));
			}
			// An empty field or comparison never matches.
			if ((StringHelper.isNullOrEmpty(operand1)) || (StringHelper.isNullOrEmpty(comparateOperand))) {
				return false;
			}
			switch (operatorTable.indexOf(operand1)) {
			case 1:
				return compareStrings(result.getKey().toString(),
						comparateOperand, operand2, ignore);
			case 5:
				return compareStrings(result.getLocation().toString(),
						comparateOperand, operand2, ignore);
			case 6:
				return compareStrings(result.getType().toString(),
						comparateOperand, operand2, ignore);
			case 7:
				return compareStrings(result.getContent(), comparateOperand,
						operand2, ignore);
			case 8:
			case 9: {
				// The value is parsed as in appendOperatorTokens. A decoded constant decides
				// whether the created time or the modified time is read, and both sides are
				// compared in UTC.
				DateTime dt = DateTime.parse(operand2, CultureInfo.getInvariantCulture()).toUniversalTime();
				DateTime value = ((StringDecoder.decode(new byte[] {}).equals(operand1))
						? result.getCreatedTime() : result.getModifiedTime()).toUniversalTime();
				int isExpanded = operand2.length() > 12 ? 1 : 0;
				return compareCells(value.toUniversalTime(), comparateOperand, dt.toUniversalTime(), isExpanded);
			}
			default:
				if (ignore) {
					return true;
				}
				throw new ValueFormatException(
						StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { operand1 }));
			}
		}
		return false;
	}

	/**
	 * Applies a string comparison by its operatorTable index: 23 contains, 24 does not contain, 25
	 * "=", 26 "!=", 33 null or empty, 34 not null or empty. For 23 to 26 a null field counts as
	 * empty. With ignore, the comparison from CharsetLookup is used; otherwise mode 4 is used for
	 * containment and areEqual for equality. Example: a null field tested with "!=" against "x"
	 * gives true.
	 */
	private boolean compareStrings(String s1, String operator, String s2, boolean ignore) {
		switch (operatorTable.indexOf(operator)) {
		case 23:
			if (s1 == null) {
				s1 = "";
			}
			if (ignore) {
				return StringHelper.indexOf(s1, s2, CharsetLookup.getComparison()) != -1;
			}
			return StringHelper.indexOf(s1, s2, (short) 4) != -1;
		case 24:
			if (s1 == null) {
				s1 = "";
			}
			if (ignore) {
				return StringHelper.indexOf(s1, s2, CharsetLookup.getComparison()) == -1;
			}
			return StringHelper.indexOf(s1, s2, (short) 4) == -1;
		case 25:
			if (s1 == null) {
				s1 = "";
			}
			if (ignore) {
				return StringHelper.equals(s1, s2, CharsetLookup.getComparison());
			}
			return StringHelper.areEqual(s1, s2);
		case 26:
			if (s1 == null) {
				s1 = "";
			}
			if (ignore) {
				return !StringHelper.equals(s1, s2, CharsetLookup.getComparison());
			}
			return !StringHelper.areEqual(s1, s2);
		case 33:
			return StringHelper.isNullOrEmpty(s1);
		case 34:
			return !StringHelper.isNullOrEmpty(s1);
		}
		throw new ValueFormatException(
				StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { operator }));
	}

	/**
	 * Compares two UTC times with the operator at index 25 to 30 ("=", "!=", "<", "<=", ">=",
	 * ">"). Example with a time: 10:15:42 against 10:15 both become 10:15:00, so "=" matches.
	 */
	private boolean compareCells(DateTime value, String operator, DateTime dt, int isExpanded) {
		// without a time only the dates are compared, otherwise the seconds are dropped
		if (isExpanded == 0) {
			value.getDate().copyTo(value);
			dt.getDate().copyTo(dt);
		} else {
			value = new DateTime(value.getYear(), value.getMonth(), value.getDay(),
					value.getHour(), value.getMinute(), 0);
			dt = new DateTime(dt.getYear(), dt.getMonth(), dt.getDay(),
					dt.getHour(), dt.getMinute(), 0);
		}
		// The operator is checked only after truncation. An empty operator throws
		// ArgumentException and an unknown one throws ValueFormatException.
		if (StringHelper.isNullOrEmpty(operator)) {
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}
		switch (operatorTable.indexOf(operator)) {
		case 27:
			return DateTime.lessThan(value, dt);
		case 28:
			return DateTime.lessThanOrEqual(value, dt);
		case 29:
			return DateTime.greaterThanOrEqual(value, dt);
		case 30:
			return DateTime.greaterThan(value, dt);
		case 25:
			return DateTime.areEqual(value, dt);
		case 26:
			return DateTime.notEqual(value, dt);
		}
		throw new ValueFormatException(
				StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { operator }));
	}

	/**
	 * Positional keyword table shared by all methods. Index 0 is the root attribute naming the
	 * charset, 1 to 22 are field names, and 23 to 30 are comparisons, with 25 to 30 being the
	 * literal "=", "!=", "<", "<=", ">=", ">". Indexes 31 and 32 are the group operators and 33
	 * and 34 the emptiness tests. Every switch above depends on these positions, so inserting or
	 * reordering an entry changes their meaning.
	 */
	private static final KeywordTable operatorTable = new KeywordTable(
			StringDecoder.decode(new byte[] {}), "",
			StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}), "",
			StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}), "=", "!=", "<", "<=", ">=", ">",
			StringDecoder.decode(new byte[] {}), "", StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}));
}
