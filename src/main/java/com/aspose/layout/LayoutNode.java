/*
 * Resolves, for a J position, the list of runs that applies to it, and measures and moves
 * positions across those runs. getRunsFor is the entry point: it checks a run cache that exists
 * only while the node is locked, and otherwise resolves in order through an overlay, the span
 * index, date-ranged rules and per-type segments, then falls back to the parent chain. Measuring
 * methods walk runs with ForwardWalker or BackwardWalker and sum durations as long values, while
 * stepping, moving, offsetting, shifting and retreating go to the RunEngine built in the
 * constructor. Static factories fill segments either from RuleSource values or from a fixed set of
 * seven attributes. Equality and hashing depend on the index alone.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.exceptions.L;
import com.belvovio.search.internal.c.a.t.private_.convert.G;
import com.belvovio.search.internal.c.a.t.private_.convert.H;
import com.belvovio.search.internal.c.a.t.private_.convert.J;
import com.belvovio.search.internal.c.a.t.private_.convert.Z;
import com.belvovio.search.internal.c.a.t.private_.convert.aq;
import com.belvovio.search.internal.c.a.t.private_.convert.m;

import java.util.Iterator;

public class LayoutNode
{
	private boolean flagged;
	private String name;
	private Context settings;
	private int depth;
	private int index;
	private H layoutState = new H();
	private AttributeList segments;
	private RuleList rules;
	private LayoutNode parent;
	/**
	 * Non-null only between the outermost setLocked(true) and its matching setLocked(false); while
	 * it is null every getRunsFor call resolves again.
	 */
	private RunCache<J, RunList> runCache;
	private final RunEngine engine;
	/**
	 * Created on the first getDefault call, with index -100, and then returned by every later
	 * call.
	 */
	private static LayoutNode sharedInstance;
	private final SpanIndexImpl spanIndex;
	private String guid;
	/**
	 * Holds the memoized isCompleteWeek answer; only a root node ever stores one.
	 */
	private Z<Boolean> flagCache = new Z<>();
	private BoolValue defaults = new BoolValue(false, false);
	/**
	 * Nesting counter for setLocked; the cache is created when it rises to 1 and dropped when it
	 * falls back to 0.
	 */
	private int lockDepth;
	private Node2 tracker;
	/**
	 * Set only by createWithOverlay; findCell looks here before the span index, and a non-empty
	 * overlay makes isSingleRootLayout false.
	 */
	private StyleSet overlay;

	RunList getRunsFor(J pt)
	{
		RunCache<J, RunList> cache = this.runCache;
		// One-element array used as an out parameter: tryGet writes the cached list into slot 0
		// and reports through its boolean result whether it found one.
		RunList[] found = {null};
		boolean flag = cache != null && cache.tryGet(pt.uI(), found);
		RunList runlist = found[0];
		if (flag)
		{
			return runlist;
		}
		RunList resolved = this.resolveRuns(pt.uI());
		// The freshly resolved list is stored only when a lock is active; without a cache each
		// lookup walks the overlay, index, rules and parents again.
		if (cache != null)
		{
			cache.put(pt.uI(), resolved);
		}
		return resolved;
	}

	public final SpanIndex getSpanIndex()
	{
		return spanIndex;
	}

	/**
	 * Mirrors the value into the tracker under the GUID key so both agree; before a tracker is
	 * attached, only the field changes.
	 */
	final void setGuid(String value)
	{
		guid = value;
		if (tracker != null)
		{
			tracker.setValue(AttributeKey.GUID.getKey(), value);
		}
	}

	/**
	 * Consistent with equals, which also compares only the index, so two nodes with the same index
	 * match whatever their segments or rules.
	 */
	@Override
	public int hashCode()
	{
		return getIndex();
	}

	final void onReset()
	{
	}

	/**
	 * Non-root nodes return the parent's answer without caching it. The root counts segments with
	 * a nonzero kind whose duration h() differs from 24.0 by less than Double.MIN_VALUE; kind 0 is
	 * skipped, and the first segment that fails stops the count for good. The answer is true only
	 * for a count of exactly 7, e.g. seven passing segments give true, while a failing third
	 * segment leaves the count at 2 and gives false.
	 */
	final boolean isCompleteWeek()
	{
		if (flagCache.OuX())
		{
			return flagCache.OuW().booleanValue();
		}
		if (!isRoot())
		{
			return getParent().isCompleteWeek();
		}
		if (this.getSegments() == null)
		{
			return false;
		}
		int num = 0;
		Iterator iterator = getSegments().iterator();
		try
		{
			while (iterator.hasNext())
			{
				Attribute seg = (Attribute) iterator.next();
				if (seg.getKind() == 0)
				{
					continue;
				}
				if (!(aq.a(seg.getDuration().h() - 24.0) < Double.MIN_VALUE))
				{
					break;
				}
				num++;
			}
		}
		finally
		{
			if (com.belvovio.search.internal.c.a.t.private_.et3.d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
		// Only the root path reaches this point, so the memo is stored on the root alone.
		flagCache = new Z<>(Boolean.valueOf(num == 7));
		return flagCache.OuW().booleanValue();
	}

	/**
	 * True when this node has no span index entries, no rules and no non-empty overlay, and its
	 * direct parent has no span index entries or rules; nodes above the parent are not checked.
	 * setLocked uses it to choose the cache type, and accumulateWidth uses it to skip per-week
	 * emptiness checks.
	 */
	private boolean isSingleRootLayout()
	{
		boolean flag = (getSpanIndex().size() == 0 && getRules().size() == 0) && (overlay == null || overlay.isEmpty());
		if (flag && this.getParent() != null)
		{
			flag = getParent().getSpanIndex().size() == 0 && getParent().getRules().size() == 0;
		}
		return flag;
	}

	static LayoutNode getDefault()
	{
		if (sharedInstance == null)
		{
			sharedInstance = LayoutNode.initialize(new LayoutNode(-100));
		}
		return sharedInstance;
	}

	/**
	 * segments must be set before SpanIndexImpl, RunEngine and RuleList receive this. setGuid runs
	 * while tracker is still null, so it only assigns the field. Depth stays -1 until a tracker
	 * supplies one.
	 */
	LayoutNode()
	{
		this.setSegments(new AttributeList());
		spanIndex = new SpanIndexImpl(this);
		engine = new RunEngine(this);
		this.setRules(new RuleList(this));
		this.setGuid(IdConverter.toText(H.Fo().NWo()));
		this.setState(H.Fo().NWo());
		this.setDepth(-1);
	}

	/**
	 * Each RuleIds value is resolved through getRule, so attributes inherited from parents count
	 * too; ids with no attribute are counted neither here nor by countUnsetRules.
	 */
	final int countActiveRules()
	{
		int activeCount = 0;
		for (int i : RuleIds.values())
		{
			Attribute attribute = getRule(i);
			if (attribute != null && attribute.isActive())
			{
				activeCount++;
			}
		}
		return activeCount;
	}

	/**
	 * getDefault and createWithOverlay both use this constructor with index -100.
	 */
	LayoutNode(int index)
	{
		this();
		this.setIndex(index);
	}

	final J advance(J position, BoxSize widthLimit, boolean flag1, boolean flag2)
	{
		return this.advanceBy(position.uI(), widthLimit.getWidth().OuO(), flag1, flag2);
	}

	final J advanceInContext(J pt, BoxSize widthLimit, LayoutNode strictContext)
	{
		return this.stepInContext(pt.uI(), widthLimit.getWidth().OuO(), strictContext);
	}

	/**
	 * A complete week returns pt unchanged. Otherwise the first range found forward from pt gives
	 * the result through startOn at the walker's current position, and J.axxZ is returned when no
	 * range exists.
	 */
	final J advanceToLimitEnd(J pt)
	{
		if (this.isCompleteWeek())
		{
			return pt;
		}
		ForwardWalker walker = new ForwardWalker(this, pt.uI());
		RunRange range = walker.nextRange();
		if (range == null)
		{
			return J.axxZ;
		}
		return range.startOn(walker.getCurrent().uI());
	}

	/**
	 * When advanceToLimitEnd yields J.axxZ, the input position is returned instead, so callers
	 * never receive that value from here.
	 */
	final J limitToEnd(J pt)
	{
		J pointOfLimitEnd = this.advanceToLimitEnd(pt.uI()).uI();
		if (J.v(pointOfLimitEnd, J.axxZ))
		{
			return pt;
		}
		return pointOfLimitEnd;
	}

	/**
	 * This method and the step, move, offset, shift and retreat methods around it only unwrap
	 * their arguments (the BoxSize width or amount, or a G through OuO) and forward to the
	 * RunEngine; stepWithoutContext passes a null context.
	 */
	final J stepInContext(J pt, G stepDistance, LayoutNode strictContext)
	{
		return this.engine.step(pt.uI(), stepDistance.OuO(), strictContext);
	}

	final J stepWithoutContext(J pt, G stepDistance)
	{
		return this.engine.step(pt.uI(), stepDistance.OuO(), null);
	}

	final J moveWithin(J pt, G bound, LayoutNode strictContext)
	{
		return this.engine.moveWithin(pt.uI(), bound.OuO(), strictContext);
	}

	J moveBy(J pt, G stepDistance)
	{
		return this.engine.moveBy(pt.uI(), stepDistance.OuO());
	}

	/**
	 * Goes through moveBy, so an override of moveBy also affects this width-based variant.
	 */
	J moveByWidth(J pt, BoxSize stepDistance)
	{
		return this.moveBy(pt.uI(), stepDistance.getWidth().OuO());
	}

	final J offsetFrom(RunPosition hint, J pt, BoxSize distance)
	{
		return this.engine.offset(hint, pt.uI(), distance.getAmount());
	}

	final J offsetBy(RunPosition hint, J pt, G distance)
	{
		return this.engine.offset(hint, pt.uI(), distance.OuO());
	}

	final J shiftFrom(RunPosition hint, J pt, BoxSize displacement)
	{
		return this.engine.shift(hint, pt.uI(), displacement.getAmount());
	}

	final J shiftBy(RunPosition hint, J pt, G displacement)
	{
		return this.engine.shift(hint, pt.uI(), displacement.OuO());
	}

	/**
	 * Chains retreatTo to retreatBy to engine.retreat, so retreatBy is the single point where the
	 * distance reaches the engine.
	 */
	J retreatTo(J pt, BoxSize seamWidth)
	{
		return this.retreatBy(pt.uI(), seamWidth.getWidth().OuO());
	}

	J retreatBy(J p1, G n1)
	{
		return this.engine.retreat(p1.uI(), n1.OuO());
	}

	final J retreatFrom(RunPosition hint, BoxSize amount)
	{
		return this.retreatDistance(hint, amount.getWidth().OuO());
	}

	J retreatDistance(RunPosition runPosition, G n1)
	{
		return this.engine.retreatRange(runPosition, n1.OuO());
	}

	final int getDepth()
	{
		return depth;
	}

	final void setDepth(int value)
	{
		this.depth = value;
	}

	public final String getGuid()
	{
		return guid;
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String value)
	{
		this.name = value;
	}

	public final boolean isRoot()
	{
		return this.getParent() == null;
	}

	final Context getSettings()
	{
		return settings;
	}

	final void setSettings(Context value)
	{
		settings = value;
	}

	/**
	 * Calls nest. For example, true, true, false keeps the cache, and a second false clears it.
	 * The cache type is chosen once, at depth 1: HashCache when isSingleRootLayout holds,
	 * otherwise ListCache. Changes made to the span index or rules during the lock do not switch
	 * it.
	 */
	final void setLocked(boolean value)
	{
		if (!value)
		{
			lockDepth--;
			if (lockDepth == 0)
			{
				runCache = null;
			}
			return;
		}
		int num2 = lockDepth + 1;
		lockDepth = num2;
		if (num2 == 1)
		{
			if (isSingleRootLayout())
			{
				runCache = new HashCache<J, RunList>(RunList.class);
			}
			else
			{
				runCache = new ListCache<J, RunList>(RunList.class);
			}
		}
	}

	public final int getIndex()
	{
		return index;
	}

	public final void setIndex(int value)
	{
		index = value;
	}

	/**
	 * Stores the value that NWo() returns on the argument, not the argument itself.
	 */
	final void setState(H state)
	{
		layoutState = state.NWo();
	}

	public final AttributeList getSegments()
	{
		return segments;
	}

	final void setSegments(AttributeList value)
	{
		segments = value;
	}

	public final RuleList getRules()
	{
		return rules;
	}

	private void setRules(RuleList value)
	{
		rules = value;
	}

	/**
	 * et3.d.a yields the object as a LayoutNode, or null for other types, and null makes the
	 * result false.
	 */
	@Override
	public boolean equals(Object obj)
	{
		LayoutNode node = com.belvovio.search.internal.c.a.t.private_.et3.d.a(obj, LayoutNode.class);
		if (node == null)
		{
			return false;
		}
		return this.getIndex() == node.getIndex();
	}

	final boolean isFlagged()
	{
		return flagged;
	}

	final void setFlagged(boolean value)
	{
		flagged = value;
	}

	public final LayoutNode getParent()
	{
		return parent;
	}

	/**
	 * A null parent makes this node a root. Only the direct parent's index is compared with this
	 * node's, and a match throws K before the field changes.
	 */
	public final void setParent(LayoutNode parent)
	{
		if (parent != null && parent.getIndex() == this.getIndex())
		{
			throw new com.belvovio.search.internal.c.a.t.exceptions.K(com.belvovio.search.internal.c.a.t.private_.ylb.e.a(StringDecoder.decode(new byte[]{}), new Object[] {Integer.valueOf(parent.getIndex()), Integer.valueOf(this.getIndex()) }));
		}
		this.parent = parent;
	}

	/**
	 * Clears the existing segments before loadRules, so segments left from createDefault or
	 * earlier loads are dropped; a null target throws L.
	 */
	public static LayoutNode initialize(LayoutNode target)
	{
		if (target == null)
		{
			throw new L(StringDecoder.decode(new byte[]{}));
		}
		target.getSegments().clear();
		loadRules(target);
		return target;
	}

	/**
	 * Each RuleSource value is converted by et3.d.d with 11, and zero results are skipped. Every
	 * other value becomes an enabled Attribute holding one RunRange between the same two fixed J
	 * values, appended to the target's segments.
	 */
	private static void loadRules(LayoutNode target)
	{
		Iterator iterator = com.belvovio.search.internal.c.a.t.private_.ylb.ag.l(com.belvovio.search.internal.c.a.t.private_.et3.d.dN(RuleSource.class)).hU();
		try
		{
			while (iterator.hasNext())
			{
				int value = com.belvovio.search.internal.c.a.t.private_.et3.d.d(iterator.next(), 11);
				if (value == 0)
				{
					continue;
				}
				Attribute attribute = new Attribute(value);
				attribute.setEnabled(true);
				RunRange item = new RunRange(new J(1, 1, 1, 0, 0, 0), new J(1, 1, 2, 0, 0, 0));
				attribute.getRuns().add(item);
				target.getSegments().add(attribute);
			}
		}
		finally
		{
			if (com.belvovio.search.internal.c.a.t.private_.et3.d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	/**
	 * Replaces the segment list instead of clearing it. Types 2 to 6 come from
	 * Attribute.createDefault, while 7 and 1 use the plain constructor, giving seven entries. The
	 * name is filled only when it is still null, and rules are left unchanged.
	 */
	public static LayoutNode createDefault(LayoutNode target)
	{
		if (target == null)
		{
			throw new L(StringDecoder.decode(new byte[]{}));
		}
		com.belvovio.search.internal.c.a.t.private_.gz6.c<Attribute> items = new com.belvovio.search.internal.c.a.t.private_.gz6.c<>(7);
		items.addItem(Attribute.createDefault(2));
		items.addItem(Attribute.createDefault(3));
		items.addItem(Attribute.createDefault(4));
		items.addItem(Attribute.createDefault(5));
		items.addItem(Attribute.createDefault(6));
		items.addItem(new Attribute(7));
		items.addItem(new Attribute(1));
		if (target.getName() == null)
		{
			target.setName(StringDecoder.decode(new byte[]{}));
		}
		target.setSegments(new AttributeList(items));
		return target;
	}

	static LayoutNode createDefaultInstance()
	{
		LayoutNode target = new LayoutNode();
		return LayoutNode.createDefault(target);
	}

	final int countUnsetRules()
	{
		int result = 0;
		for (int i : RuleIds.values())
		{
			Attribute attribute = getRule(i);
			if (attribute != null && !attribute.isActive())
			{
				result++;
			}
		}
		return result;
	}

	/**
	 * Lookup order: date-ranged rules first (only when any exist), then this node's segment
	 * numbered pt.c() + 1, then the parent. A root with no segments returns null after the rules
	 * miss.
	 */
	private Attribute findRuleAt(J pt)
	{
		if (this.getRules().size() > 0)
		{
			Attribute attribute = findRule(pt.uI());
			if (attribute != null)
			{
				return attribute;
			}
		}
		if (this.isRoot() && this.getSegments().size() == 0)
		{
			return null;
		}
		Attribute attribute = this.getSegments().findByNumber(pt.c() + 1);
		if (attribute != null)
		{
			return attribute;
		}
		if (!this.isRoot())
		{
			return this.getParent().findRuleAt(pt.uI());
		}
		return null;
	}

	/**
	 * The first rule whose date range passes both J.k and J.r wins, so an earlier rule shadows
	 * later overlapping ones. The attribute is chosen by Attribute.typeAt(pt.c()), and there is no
	 * parent fallback here.
	 */
	private Attribute findRule(J pt)
	{
		J date = pt.mT().uI();
		int size = getRules().size();
		for (int i = 0; i < size; i++)
		{
			Rule rule = getRules().get(i);
			if (J.k(date, rule.getStartDate().mT()) && J.r(date, rule.getEndDate()))
			{
				return rule.getAttributes().findByType(Attribute.typeAt(pt.c()));
			}
		}
		return null;
	}

	/**
	 * Walks up through parents until a segment of the type is found; a root with no segments
	 * returns null at once.
	 */
	private Attribute getRule(int ruleID)
	{
		if (this.getSegments().size() == 0 && this.isRoot())
		{
			return null;
		}
		Attribute attribute = this.getSegments().findByType(ruleID);
		if (attribute != null)
		{
			return attribute;
		}
		if (!this.isRoot())
		{
			return this.getParent().getRule(ruleID);
		}
		return null;
	}

	/**
	 * Same parent walk as getRule, but returns the matched attribute's run list.
	 */
	final RunList getRunsAt(int rule)
	{
		if (this.getSegments().size() == 0 && this.isRoot())
		{
			return null;
		}
		Attribute attribute = this.getSegments().findByType(rule);
		if (attribute != null)
		{
			return attribute.getRuns();
		}
		if (!this.isRoot())
		{
			return this.getParent().getRunsAt(rule);
		}
		return null;
	}

	/**
	 * Runs of type 3 take priority. Otherwise the first RuleIds type with a non-empty list is
	 * used, and an empty list is returned when none has runs, so the result is never null.
	 */
	final RunCollection getDefaultRules()
	{
		RunList seam = getRunsAt(3);
		if (seam != null && seam.size() > 0)
		{
			return seam;
		}
		for (int i = 0; i < RuleIds.values().length; i++)
		{
			seam = getRunsAt(RuleIds.values()[i]);
			if (seam != null && seam.size() > 0)
			{
				return seam;
			}
		}
		return RunList.empty();
	}

	final boolean isUnoccupied(J pt)
	{
		return !this.hasRuns(pt.uI());
	}

	boolean hasRuns(J pt)
	{
		return this.getRunsFor(pt.uI()).size() > 0;
	}

	/**
	 * The first branch applies when pt.OuP() matches G.bhm and J.q(pt, J.axxY) holds. There a
	 * first run starting at G.bhm gives false; otherwise the answer depends on whether the last
	 * run of the list for pt.Js(-1.0) ends with e() of 0 or 24. In every other case the last run
	 * must end on pt's e() and h(), and the h() of its length must not be 24.
	 */
	final boolean isLineStart(J pt)
	{
		if (G.h(pt.OuP(), G.bhm) && J.q(pt, J.axxY))
		{
			RunRange range = this.getRunsFor(pt.uI()).getFirst();
			if (range != null && G.h(range.getFrom().OuP(), G.bhm))
			{
				return false;
			}
			range = this.getRunsFor(pt.Js(-1.0).uI()).getLast();
			return range != null && (range.getTo().e() == 0 || range.getTo().e() == 24);
		}
		RunRange range = this.getRunsFor(pt.uI()).getLast();
		return range != null && range.getTo().e() == pt.e() && range.getTo().h() == pt.h() && aq.a(J.x(range.getTo(), range.getFrom()).h() - 24.0) > Double.MIN_VALUE;
	}

	/**
	 * Compares only e() and h() of the first run's start; l() is ignored.
	 */
	final boolean firstRunStartsAt(J pt)
	{
		RunRange range = this.getRunsFor(pt.uI()).getFirst();
		return range != null && range.getFrom().e() == pt.e() && range.getFrom().h() == pt.h();
	}

	/**
	 * An empty list counts as a gap, and a single whole-day run never does. Sorting is done in
	 * place on the list getRunsFor returned, which is the cached list while a lock is active. pt1
	 * and pt2 bound the runs as a whole, and the loop then tests the space between each pair of
	 * neighbours.
	 */
	final boolean hasGap(J pt)
	{
		RunList list = this.getRunsFor(pt.uI());
		if (list.size() == 0)
		{
			return true;
		}
		if (list.size() == 1 && list.get(0).isWholeDay())
		{
			return false;
		}
		list.sort();
		RunRange range = list.get(0);
		RunRange range2 = list.get(list.size() - 1);
		// diff is the g() of the difference between the last run's end mT() and the first run's
		// start mT(); pt2 is shifted by Js(diff) before the end fields are set.
		double diff = J.x(range2.getTo().mT(), range.getFrom().mT()).g();
		J pt1 = new J().Jt(range.getFrom().e()).Ju(range.getFrom().h()).Jv(range.getFrom().l()).uI();
		J pt2 = new J().Js(diff).Jt(range2.getTo().e()).Ju(range2.getTo().h()).Jv(range2.getTo().l()).uI();
		J pt3 = new J().Jt(pt.e()).Ju(pt.h()).Jv(pt.l()).uI();
		if (J.q(pt1, pt3) || J.k(pt2, pt3))
		{
			return true;
		}
		for (int i = 0; i < list.size() - 1; i++)
		{
			RunRange range3 = list.get(i);
			RunRange range4 = list.get(i + 1);
			pt1 = new J().Jt(range3.getTo().e()).Ju(range3.getTo().h()).Jv(range3.getTo().l()).uI();
			pt2 = new J().Jt(range4.getFrom().e()).Ju(range4.getFrom().h()).Jv(range4.getFrom().l()).uI();
			if (J.k(pt1, pt3) && J.q(pt2, pt3))
			{
				return true;
			}
		}
		return false;
	}

	final boolean containsPoint(J pt)
	{
		RunList list = this.getRunsFor(pt.uI());
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).contains(pt.uI()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when some run's start (getFrom) matches pt's e() and h(); l() is not compared.
	 */
	final boolean hasRunEndingAt(J pt)
	{
		RunList list = this.getRunsFor(pt.uI());
		if (list.size() <= 0)
		{
			return false;
		}
		if (list.size() > 1)
		{
			list.sort();
		}
		Iterator iterator = list.iterator();
		try
		{
			while (iterator.hasNext())
			{
				RunRange range = (RunRange) iterator.next();
				if (range.getFrom().e() == pt.e() && range.getFrom().h() == pt.h())
				{
					return true;
				}
			}
			return false;
		}
		finally
		{
			if (com.belvovio.search.internal.c.a.t.private_.et3.d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	/**
	 * Null segments defer to the parent, and a root then gives true. Any segment with runs gives
	 * false. Exactly seven empty segments give true without asking the parent, while any other
	 * count, e.g. three empty segments, leaves the answer to the parent.
	 */
	final boolean isBlank()
	{
		if (this.getSegments() == null)
		{
			return this.isRoot() || this.getParent().isBlank();
		}
		int num = 0;
		int i = 0;
		while (i < this.getSegments().size())
		{
			RunList seg = ((Attribute) this.getSegments().get(i)).getRuns();
			if (seg.size() > 0)
			{
				return false;
			}
			num++;
			i++;
		}
		if (num == 7)
		{
			return true;
		}
		return this.isRoot() || this.getParent().isBlank();
	}

	/**
	 * Moves one step at a time with Js(1.0) while J.k(position, end) holds, and returns false at
	 * the first position where findCell finds an entry.
	 */
	private boolean isRangeEmpty(J start, J end)
	{
		J arrayvalue = start.uI();
		while (J.k(arrayvalue, end))
		{
			if (this.findCell(arrayvalue.uI()) != null)
			{
				return false;
			}
			arrayvalue.Js(1.0).X(arrayvalue);
		}
		return true;
	}

	/**
	 * Requires a parent with index 1, a depth of 0 (normally set from the tracker) and ylb.e.a to
	 * hold for the name.
	 */
	final boolean isNamedChild()
	{
		return this.getParent() != null && this.getParent().getIndex() == 1 && this.getDepth() == 0 && com.belvovio.search.internal.c.a.t.private_.ylb.e.a(this.getName());
	}

	final void copyDefaultsTo(BoolValue values)
	{
		values.copyFrom(defaults);
	}

	/**
	 * Only widths whose h() is at least 72 lock the node around engine.advance, so lookups during
	 * that call can be served from the cache. For example, 80 locks and 10 runs without a cache.
	 */
	final J advanceBy(J pt, G width, boolean flag1, boolean flag2)
	{
		boolean flag = width.h() >= 72.0;
		if (flag)
		{
			this.setLocked(true);
		}
		J position = this.engine.advance(pt.uI(), width.OuO(), flag1, flag2).uI();
		if (flag)
		{
			this.setLocked(false);
		}
		return position;
	}

	final Node2 getTracker()
	{
		return tracker;
	}

	/**
	 * The depth is read from the tracker's DEPTH entry; passing null keeps the previous depth.
	 */
	final void setTracker(Node2 value)
	{
		tracker = value;
		if (value != null)
		{
			this.setDepth(value.getInteger(AttributeKey.DEPTH.getKey()).intValue());
		}
	}

	final G sumRange(J start, J end, LayoutNode context)
	{
		return this.sumRangeInContext(start.uI(), end.uI(), context, true);
	}

	/**
	 * A start equal to either J.axxY or J.axxZ gives G.bhm, and a null context means this node.
	 * Each pass measures one slice, from the current position to the next mT() boundary or to end,
	 * whichever applies, and adds it to total. For example, a range spanning three boundaries
	 * makes three measure calls, the last one ending at end.
	 */
	final G sumRangeInContext(J start, J end, LayoutNode context, boolean intersectingOnly)
	{
		if (J.v(start, J.axxY) || J.v(start, J.axxZ))
		{
			return G.bhm;
		}
		if (context == null)
		{
			context = this;
		}
		J arrayvalue = start.uI();
		G total = G.bhm.OuO();
		while (J.s(arrayvalue, end))
		{
			// The slice is closed at end once the current position and end share the same mT();
			// otherwise it runs to the next mT() boundary.
			J arrayvalue2 = (J.v(arrayvalue.mT(), end.mT()) ? end : arrayvalue.mT().Js(1.0)).uI();
			G.c(total, this.engine.measure(arrayvalue.uI(), arrayvalue2.uI(), context, !intersectingOnly)).C(total);
			arrayvalue.mT().Js(1.0).X(arrayvalue);
		}
		return total;
	}

	/**
	 * A null strict context, or one for which ylb.u.b(this, strictContext) holds, reduces to
	 * limitToEnd. Otherwise the position moves forward one mT() step at a time while the strict
	 * measure satisfies G.m against G.bhm, and the strict context then limits the position it
	 * reached.
	 */
	final J retreatToLimit(J pt, LayoutNode strictContext)
	{
		if (strictContext == null || com.belvovio.search.internal.c.a.t.private_.ylb.u.b(this, strictContext))
		{
			return this.limitToEnd(pt.uI());
		}
		J arrayvalue = pt.uI();
		G width = this.engine.measureStrict(arrayvalue.uI(), arrayvalue.Js(1.0).mT().uI(), strictContext).OuO();
		// The loop has no step limit and ends only once G.m no longer holds for the latest
		// measurement.
		while (G.m(width, G.bhm))
		{
			arrayvalue.Js(1.0).mT().X(arrayvalue);
			this.engine.measureStrict(arrayvalue.uI(), arrayvalue.Js(1.0).mT().uI(), strictContext).C(width);
		}
		return strictContext.limitToEnd(arrayvalue.uI());
	}

	/**
	 * Adds the durations of the resolved attributes for types 1 through 7, skipping types with no
	 * attribute; accumulateWidth uses this sum as the amount for one week.
	 */
	private G sumRuleWidths()
	{
		G total = G.bhm.OuO();
		int i = 1;
		while (i <= 7)
		{
			Attribute attribute = this.getRule(i);
			if (attribute != null)
			{
				G.c(total, attribute.getDuration()).C(total);
			}
			i++;
		}
		return total;
	}

	G getRunTotal(J pt)
	{
		return this.getRunsFor(pt.uI()).getTotal();
	}

	/**
	 * Value holder keyed by id, start, end and extent. Its hash is computed once in the
	 * four-argument constructor and copied by copyInto, so an instance made with the no-argument
	 * constructor keeps hash 0.
	 */
	static class Range extends com.belvovio.search.internal.c.a.t.private_.et3.f
	{
		private int hash;
		private int id;
		private final J end = new J();
		private final J start = new J();
		private double extent = 0.0;

		public Range()
		{
			this.id = 0;
			this.hash = 0;
		}

		Range(int num, J startValue, J endValue, double extendValue)
		{
			this();
			this.extent = extendValue;
			this.id = num;
			startValue.X(this.start);
			endValue.X(this.end);
			// Mixes extent, id, start and end with the multiplier 397; the fields are not
			// reassigned later, so the stored hash stays valid.
			this.hash = ((((com.belvovio.search.internal.c.a.t.private_.convert.A.a(this.extent) * 397) ^ this.id) * 397) ^ this.start.hashCode()) * 397 ^ this.end.hashCode();
		}

		public Range copy()
		{
			Range item = new Range();
			copyInto(item);
			return item;
		}

		public void copyInto(Range target)
		{
			target.extent = this.extent;
			target.id = this.id;
			this.start.X(target.start);
			this.end.X(target.end);
			target.hash = this.hash;
		}

		@Override
		public Object clone()
		{
			return copy();
		}

		@Override
		public boolean equals(Object obj)
		{
			// Compares against a copy of the other object, using the same fields that feed the
			// hash.
			return com.belvovio.search.internal.c.a.t.private_.et3.d.b(obj, Range.class) && this.equalsRange(com.belvovio.search.internal.c.a.t.private_.et3.d.d(obj, Range.class).copy());
		}

		public final boolean equalsRange(Range other)
		{
			return com.belvovio.search.internal.c.a.t.private_.convert.A.b(this.extent, other.extent) && this.id == other.id && this.start.equals(other.start.uI()) && this.end.equals(other.end.uI());
		}

		@Override
		public int hashCode()
		{
			return this.hash;
		}

		@Override
		public Object Clone()
		{
			return copy();
		}
	}

	/**
	 * Works only on the run list for start's position and does not sort it, so it relies on the
	 * order getRunsFor returns. Start and end are rebuilt from J.axxY and their OuP() values
	 * before runs are compared against them.
	 */
	private G collectRuns(J start, J end)
	{
		RunList runs = getRunsFor(start.uI());
		if (runs.size() == 0)
		{
			return G.bhm;
		}
		J arrayvalue = J.e(J.axxY, start.OuP()).uI();
		J arrayvalue2 = J.e(J.axxY, end.OuP()).uI();
		// i ends at the first run whose end passes J.q against the start, and summing begins
		// there.
		int i;
		// skip runs that end before the start time
		for (i = 0; i < runs.size() && !J.q(runs.get(i).getTo(), arrayvalue); i++)
		{
		}
		G total = G.bhm.OuO();
		for (int j = i; j < runs.size(); j++)
		{
			RunRange range = runs.get(j);
			if (J.q(range.getFrom(), arrayvalue2))
			{
				break;
			}
			// When both flags hold, the whole duration is added. Otherwise the added piece runs
			// from the run's start or the start bound up to the run's end or the end bound, and a
			// false flag2 returns immediately because later runs lie beyond end.
			boolean flag = J.k(arrayvalue, range.getFrom());
			boolean flag2 = J.r(arrayvalue2, range.getTo());
			if (flag && flag2)
			{
				G.c(total, range.getDuration()).C(total);
			}
			else
			{
				J pt = (flag ? range.getFrom() : arrayvalue).uI();
				G.c(total, J.x((flag2 ? range.getTo() : arrayvalue2).uI(), pt)).C(total);
				if (!flag2)
				{
					return total;
				}
			}
		}
		return total;
	}

	/**
	 * A cell marked to use default runs gets a new RunList built from getDefaultRules; a disabled
	 * cell yields an empty list rather than its own runs.
	 */
	private RunList resolveFromCell(ContentFormat format)
	{
		if (format.usesDefaultRuns())
		{
			return new RunList(getDefaultRules());
		}
		return format.isEnabled() ? format.getRuns() : RunList.empty();
	}

	/**
	 * Resolution order: a cell (findCell already searches parents), then a rule or segment, then
	 * the parent's getRunsFor, which uses the parent's own cache if it is locked.
	 */
	private RunList resolveRuns(J pt)
	{
		ContentFormat format = findCell(pt.uI());
		if (format != null)
		{
			return this.resolveFromCell(format);
		}
		Attribute attribute = this.findRuleAt(pt.uI());
		if (attribute != null)
		{
			return attribute.getRuns();
		}
		if (!this.isRoot())
		{
			return this.getParent().getRunsFor(pt.uI());
		}
		return RunList.empty();
	}

	/**
	 * The overlay is searched first, then the span index only when it has entries; both a missing
	 * index and a tryGet miss pass the search to the parent, and null results at the root.
	 */
	final ContentFormat findCell(J pt)
	{
		if (this.overlay != null)
		{
			ContentFormat format = this.overlay.find(pt.uI());
			if (format != null)
			{
				return format;
			}
		}
		if (this.spanIndex.size() <= 0)
		{
			return this.getParent() != null ? this.getParent().findCell(pt.uI()) : null;
		}
		ContentFormat[] found = {null};
		boolean flag = this.spanIndex.tryGet(pt.uI(), found);
		ContentFormat format = found[0];
		if (flag)
		{
			return format;
		}
		return this.getParent() != null ? this.getParent().findCell(pt.uI()) : null;
	}

	final void rebuildSpanIndex()
	{
		this.spanIndex.rebuild();
	}

	// Adds the weekly total for each whole week that has no cell entries.
	private void accumulateWidth(J[] arrayvalueRef, long[] numberRef, J pt)
	{
		// Runs only when there are no rules. Each pass adds one sumRuleWidths total, moves
		// arrayvalueRef[0] to the week end and moves the week end seven further on with Js(7.0).
		// For example, if two week ends pass J.k against pt and the third does not, the sum grows
		// by twice the weekly total and the start advances two weeks.
		J arrayvalue = arrayvalueRef[0].Js(7.0).uI();
		if (getRules().size() == 0 && J.k(arrayvalue, pt))
		{
			boolean flag = this.isSingleRootLayout();
			long num = this.sumRuleWidths().f();
			while (J.k(arrayvalue, pt) && (flag || this.isRangeEmpty(arrayvalueRef[0].uI(), arrayvalue.uI())))
			{
				numberRef[0] += num;
				arrayvalue.X(arrayvalueRef[0]);
				arrayvalueRef[0].Js(7.0).X(arrayvalue);
			}
		}
	}

	/**
	 * The node gets index -100, is not initialized and keeps the empty segment list from the
	 * constructor, so apart from the overlay its lookups reach the parent.
	 */
	static LayoutNode createWithOverlay(LayoutNode parent, StyleSet overlay)
	{
		LayoutNode node = new LayoutNode(-100);
		node.setParent(parent);
		node.overlay = overlay;
		return node;
	}

	/**
	 * The early returns come first: end before start, a J.axxY start, a complete week with no span
	 * index, and a blank node. A range within one mT() is handled by collectRuns. Longer ranges
	 * first add whole empty weeks through accumulateWidth, then walk the remaining runs, adding
	 * whole durations until the walker reaches end's day and clipping the last run against end.
	 */
	final G measureSpan(J start, J end)
	{
		if (J.k(end, start))
		{
			return G.bhm.OuO();
		}
		if (J.v(start, J.axxY))
		{
			return G.bhm.OuO();
		}
		if (this.isCompleteWeek() && this.getSpanIndex().size() == 0)
		{
			return J.x(end, start);
		}
		if (this.isBlank())
		{
			return G.bhm.OuO();
		}
		// Same-day ranges skip the weekly shortcut and the walker entirely.
		if (J.v(start.mT(), end.mT()))
		{
			return this.collectRuns(start.uI(), end.uI());
		}
		long num = 0L;
		J arrayvalue = start.uI();
		J[] arrayvalueRef = {arrayvalue};
		long[] numberRef = {num};
		this.accumulateWidth(arrayvalueRef, numberRef, end.uI());
		// Copies the start, advanced past the skipped weeks, back into arrayvalue, so the walker
		// does not count those weeks again.
		arrayvalueRef[0].X(arrayvalue);
		num = numberRef[0];
		ForwardWalker walker = new ForwardWalker(this, arrayvalue.uI(), end.uI());
		while (J.k(walker.getCurrent(), end.mT()))
		{
			RunRange range = walker.nextRange();
			if (!J.r(walker.getCurrent(), end.mT()))
			{
				num += range.getDuration().f();
			}
			else if (J.q(walker.getCurrent(), end))
			{
				break;
			}
			else
			{
				// The part of end after its day is rebuilt from J.axxY so it can be compared with
				// run edges. A run containing it adds only the piece from its start up to end, or
				// its whole duration when its end equals that bound.
				J arrayvalue2 = J.e(J.axxY, end.OuP()).uI();
				if (J.q(arrayvalue2, range.getFrom()) && J.k(arrayvalue2, range.getTo()))
				{
					if (J.v(range.getTo(), arrayvalue2))
					{
						num += range.getDuration().f();
						break;
					}
					num += G.n(end.OuP(), range.getFrom().OuP()).OuO().f();
					break;
				}
				else if (J.r(range.getFrom(), arrayvalue2))
				{
					break;
				}
				else
				{
					num += range.getDuration().f();
				}
			}
		}
		if (num == 0L)
		{
			return G.bhm.OuO();
		}
		return new G(num);
	}

	/**
	 * Whole-day runs are always kept. Other runs are dropped when both G.j(bound2, end) and
	 * G.i(end, G.bhm) hold. A kept run starting before bound2 by G.l is rebuilt to start at its
	 * mT() moved by o(bound2) and to keep its end.
	 */
	final RunList copyRunsWithin(J bound)
	{
		RunList list = this.getRunsFor(bound.uI());
		RunList list2 = new RunList();
		G bound2 = bound.OuP().OuO();
		Iterator iterator = list.iterator();
		try
		{
			while (iterator.hasNext())
			{
				RunRange range = (RunRange) iterator.next();
				if (range.isWholeDay())
				{
					list2.add(range);
					continue;
				}
				if (!G.j(bound2, range.getTo().OuP()) || !G.i(range.getTo().OuP(), G.bhm))
				{
					if (G.l(range.getFrom().OuP(), bound2))
					{
						list2.add(new RunRange(range.getFrom().mT().o(bound2.OuO()).uI(), range.getTo().uI()));
					}
					else
					{
						list2.add(range);
					}
				}
			}
		}
		finally
		{
			if (com.belvovio.search.internal.c.a.t.private_.et3.d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
		return list2;
	}

	/**
	 * Follows the same walk as measureSpan but also reports where the span stops. previous and
	 * arrayvalue2 remember the last whole run and the walker position after it, so a stop can
	 * report previous.endOn. Unlike measureSpan there is no weekly shortcut or same-day path.
	 */
	SpanResult computeSpan(J start, J end)
	{
		if (J.k(end, start))
		{
			return new SpanResult(start.uI(), start.uI(), G.bhm.OuO());
		}
		if (J.v(start, J.axxY))
		{
			return new SpanResult(end.uI(), end.uI(), G.bhm.OuO());
		}
		if (this.isCompleteWeek() && this.getSpanIndex().size() == 0)
		{
			return new SpanResult(start.uI(), end.uI(), J.x(end, start).OuO());
		}
		if (this.isBlank())
		{
			return new SpanResult(start.uI(), end.uI(), G.bhm.OuO());
		}
		long num = 0L;
		// endValue keeps J.axxY unless a break assigns it.
		J endValue = J.axxY.uI();
		ForwardWalker walker = new ForwardWalker(this, start.uI(), end.uI());
		J arrayvalue2 = J.axxY.uI();
		RunRange previous = null;
		while (J.k(walker.getCurrent(), end.mT()))
		{
			RunRange range2 = walker.nextRange();
			if (J.r(walker.getCurrent(), end.mT()))
			{
				if (J.q(walker.getCurrent(), end))
				{
					(previous != null ? previous.endOn(arrayvalue2.uI()) : endValue).X(endValue);
					break;
				}
				J arrayvalue = J.e(J.axxY, end.OuP()).uI();
				if (J.q(arrayvalue, range2.getFrom()) && J.k(arrayvalue, range2.getTo()))
				{
					if (J.v(range2.getTo(), arrayvalue))
					{
						num += range2.getDuration().f();
						range2.endOn(walker.getCurrent().uI()).X(endValue);
						break;
					}
					G span = G.n(end.OuP(), range2.getFrom().OuP()).OuO();
					num += span.f();
					J.e(range2.startOn(walker.getCurrent().uI()), span).X(endValue);
					break;
				}
				if (J.r(range2.getFrom(), arrayvalue))
				{
					(previous != null ? previous.endOn(arrayvalue2.uI()) : endValue).X(endValue);
					break;
				}
			}
			previous = range2;
			walker.getCurrent().X(arrayvalue2);
			num += range2.getDuration().f();
		}
		if (num == 0L)
		{
			return new SpanResult(start.uI(), end.uI(), G.bhm.OuO());
		}
		return new SpanResult(start.uI(), endValue.uI(), new G(num));
	}

	/**
	 * Advances by Js(1.0) through mT() positions, up to 367 steps, and returns the first position
	 * whose list has a run, moved by ahM to that run's start offset. J.axxZ is returned when none
	 * is found and for a J.axxY input.
	 */
	J findPrevious(J pt)
	{
		if (J.v(pt, J.axxY))
		{
			return J.axxZ;
		}
		J arrayvalue = pt.uI();
		// i counts from 0 to 366 inclusive, so the search covers 367 positions.
		for (int i = 0; i <= 366; i++)
		{
			arrayvalue.Js(1.0).mT().X(arrayvalue);
			RunRange range = this.getRunsFor(arrayvalue.uI()).getFirst();
			if (range != null)
			{
				return arrayvalue.mT().ahM(range.getFrom().OuP().f());
			}
		}
		return J.axxZ.uI();
	}

	final J stepForwardAtTime(J pt)
	{
		return this.stepForward(pt.uI(), pt.OuP().OuO());
	}

	/**
	 * Uses the runs of pt.Js(1.0) rather than pt's own list, and lets that list's advanceFrom
	 * apply the width.
	 */
	final J stepForward(J pt, G width)
	{
		J next = pt.Js(1.0).uI();
		return this.getRunsFor(next.uI()).advanceFrom(next.uI(), width.OuO());
	}

	/**
	 * A J.axxY input throws M. After sorting, runs are checked from last to second; when pt passes
	 * J.q against a run's end and J.k against its start, the result keeps pt's p(), i() and b()
	 * and takes e(), h() and l() from the preceding run's end. Run 0 is never tested, and a miss
	 * falls back to findRunBackward.
	 */
	final J findPrecedingRun(J pt)
	{
		if (J.v(pt, J.axxY))
		{
			throw new com.belvovio.search.internal.c.a.t.exceptions.M(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
		}
		RunList runs = this.getRunsFor(pt.uI());
		if (runs.size() > 1)
		{
			runs.sort();
		}
		J arrayvalue = new J().Jt(pt.e()).Ju(pt.h()).Jv(pt.l()).uI();
		for (int i = runs.size() - 1; i > 0; i--)
		{
			RunRange item = runs.get(i);
			RunRange range2 = runs.get(i - 1);
			J arrayvalue2 = new J().Jt(item.getTo().e()).Ju(item.getTo().h()).Jv(item.getTo().l()).uI();
			J arrayvalue3 = new J().Jt(item.getFrom().e()).Ju(item.getFrom().h()).Jv(item.getFrom().l()).uI();
			if (J.q(arrayvalue2, arrayvalue) && J.k(arrayvalue3, arrayvalue))
			{
				return new J(pt.p(), pt.i(), pt.b(), range2.getTo().e(), range2.getTo().h(), range2.getTo().l());
			}
		}
		return this.findRunBackward(pt.uI());
	}

	/**
	 * Walks backward from pt's mT(). A J.axxY day throws M, finding no range throws a_2, and a
	 * found range gives its endOn at the walker's current position.
	 */
	J findRunBackward(J pt)
	{
		if (J.v(pt.mT(), J.axxY))
		{
			throw new com.belvovio.search.internal.c.a.t.exceptions.M(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
		}
		BackwardWalker walker = new BackwardWalker(this, pt.mT().uI());
		RunRange range = walker.previousRange();
		if (range == null)
		{
			throw new com.belvovio.search.internal.c.a.t.exceptions.a_2(StringDecoder.decode(new byte[]{}));
		}
		return range.endOn(walker.getCurrent().uI());
	}
}
