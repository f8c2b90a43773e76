/*
 * Reads a slide's stored timing tree into per-shape animation builds and writes those builds back
 * into a timing tree. Loading takes the first child of the main sequence as the root, passes its
 * sequence children to EffectWriter, keeps video entries on the target slide's shape list, groups
 * each shape's effects into AnimationBuild objects and matches bldP build entries to them.
 * Diagram, chart and graphic build entries are parked on the target slide's ref list. Saving
 * rebuilds the root par node, writes target and then source effects while threading a running node
 * id through one-element arrays, regenerates bldP entries from the builds, re-adds the parked
 * entries whose ids are still defined, then writes audio and video nodes.
 */
package com.belvovio.tablestyles;

import com.belvovio.shared.core.office.document.presentation.collections.generic.ItemList;
import com.belvovio.shared.core.office.document.presentation.exceptions.InconsistentStateException;
import com.belvovio.shared.core.office.document.presentation.exceptions.InvalidPresetException;
import com.belvovio.shared.core.office.document.presentation.exceptions.NullParameterException;
import com.belvovio.shared.core.office.document.presentation.exceptions.UnsupportedTypeException;
import com.belvovio.shared.core.office.document.presentation.model.geometry.PointF;
import com.belvovio.shared.core.office.document.presentation.model.globalization.Locale2;
import com.belvovio.shared.core.office.document.presentation.model.timing.AnimationTarget;
import com.belvovio.shared.core.office.document.presentation.model.timing.AudioNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.BldChartNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.BldDgmNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.BldGraphicNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.BldPNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.BuildList;
import com.belvovio.shared.core.office.document.presentation.model.timing.CharRange;
import com.belvovio.shared.core.office.document.presentation.model.timing.ChartTgtNode;
import com.belvovio.a.c.a.a.i.c.vml.ChildEntry;
import com.belvovio.shared.core.office.document.presentation.model.timing.ChildList;
import com.belvovio.shared.core.office.document.presentation.model.timing.DiagTgtNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.ExclNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.GrpTgtNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.ImgTgtNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.MediaNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.NodeBody;
import com.belvovio.shared.core.office.document.presentation.model.timing.NodeTypeEnum;
import com.belvovio.shared.core.office.document.presentation.model.timing.ParNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.ParaTgtNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.PointTarget;
import com.belvovio.shared.core.office.document.presentation.model.timing.SeqNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.SeqTgtNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.ShapeTarget;
import com.belvovio.shared.core.office.document.presentation.model.timing.SlideTiming;
import com.belvovio.shared.core.office.document.presentation.model.timing.SpTgtNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.TargetElement;
import com.belvovio.shared.core.office.document.presentation.model.timing.TargetEntry;
import com.belvovio.shared.core.office.document.presentation.model.timing.TimeNodeParent;
import com.belvovio.shared.core.office.document.presentation.model.timing.TxtTgtNode;
import com.belvovio.shared.core.office.document.presentation.model.timing.VideoNode;
import com.belvovio.shared.core.office.document.presentation.model.utils.KeywordTable;
import com.belvovio.shared.core.office.document.presentation.model.utils.NumberUtil;
import com.belvovio.arrays2.Disposable;
import com.belvovio.shared.core.office.document.presentation.runtime.system.EnumHelper;
import com.belvovio.shared.core.office.document.presentation.runtime.system.Formatter;
import com.belvovio.shared.core.office.document.presentation.runtime.system.ItemPredicate;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.shared.core.office.document.presentation.runtime.system.Single;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.core.office.document.presentation.runtime.system.convert.ValueConverter;

import java.util.Iterator;

class TimeLineLoader
{

	/**
	 * Tags treated as time nodes; getCommonTimeNodeParent, collectNodeIds and isTimeNodeType all
	 * test membership in this list.
	 */
	private static final ItemList<String> timeNodeTypes;
	/**
	 * Build-list tags in a fixed order, so indexOf yields 0 for bldP through 3 for bldGraphic; the
	 * switches in loadEffectNodes and save depend on this order.
	 */
	private static final KeywordTable buildTypes;
	
	static
	{
		timeNodeTypes = new ItemList<String>();
		timeNodeTypes.addItem("par");
		timeNodeTypes.addItem("seq");
		timeNodeTypes.addItem("excl");
		timeNodeTypes.addItem("audio");
		timeNodeTypes.addItem("video");

		buildTypes = new KeywordTable("bldP", "bldDgm", "bldOleChart", "bldGraphic");
	}
	
	/**
	 * Does nothing when there is no timeline, no main sequence, or the main sequence is empty.
	 * Only the first child of the main sequence is read, and it must resolve to a time node of
	 * type 8; anything else throws WorkbookReadException.
	 */
	public static void load(SlideContext context, SlideTiming timeLine, LoadContext loadContext)
	{
		if (timeLine == null || timeLine.getMainSequence() == null || timeLine.getMainSequence().getChildren().length == 0)
			return;

		// A first child whose tag is not a time-node tag yields null here and so ends in the
		// exception below.
		TimeNodeParent nodeRoot = TimeLineLoader.getCommonTimeNodeParent(timeLine.getMainSequence().getChildren()[0]);
		if (nodeRoot == null || nodeRoot.getNodeType() != 8)
			throw new WorkbookReadException("TimeLine.Load, error reading slide.");

		// Loading objects animation sequence
		if (nodeRoot.getChildTree() != null && nodeRoot.getChildTree().getChildren().length != 0)
		{
			// Sequence nodes are handed to EffectWriter before the grouping step below reads each
			// slide's effect list.
			loadChildNodes(nodeRoot.getChildTree().getChildren(), context, loadContext);
			// The target shapes object goes in as a single element, followed by each source shape;
			// the grouping loops cast every element to SlideShape.
			ItemList<ShapeElement> allShapes = new ItemList<ShapeElement>();
			allShapes.addItem(context.getTargetShapes());
			Iterator sourceIterator = context.getSourceShapes().getEnumerator();
			try
			{
				while (sourceIterator.hasNext())
					allShapes.addItem((ShapeElement) sourceIterator.next());
			}
			finally
			{
				// Iterators are disposed only when they implement Disposable; every loop in this
				// class follows the same pattern.
				if (NumberUtil.isOfType(sourceIterator, Disposable.class))
					((Disposable) sourceIterator).dispose();
			}
			// Runs only when the root has a non-empty child tree, so a timeline with no animation
			// children builds no groups.
			loadAnimationGroup(context, allShapes, timeLine, loadContext);
		}
	}

	/**
	 * Types 3 and 4 are the only ones loadGeneralSequence accepts; filtering here keeps other node
	 * types from reaching its throwing default.
	 */
	private static boolean isSequenceNodeType(byte type)
	{
		return (type == 3 || type == 4);
	}

	/**
	 * Time nodes of type 3 or 4 are loaded as sequences and other time nodes are ignored. Because
	 * "video" is itself a time-node tag, a video entry reaches the else branch only when its media
	 * node's common timing resolves to null; such entries are queued on the target slide's shape
	 * list for save to copy back.
	 */
	private static void loadChildNodes(ChildEntry[] childNodes, SlideContext context, LoadContext loadContext)
	{
		for (ChildEntry item : childNodes)
		{
			TimeNodeParent nodeParent = getCommonTimeNodeParent(item);
			if (nodeParent != null)
			{
				byte nodeType = nodeParent.getNodeType();

				// The general sequence for object animations
				// and root of animation sequence
				if (isSequenceNodeType(nodeType))
					loadGeneralSequence(nodeType, context, item, loadContext);
			}
			// MediaNode loading
			else
			{
				if ("video".equals(item.getTag()))
				{
					((SlideShape) context.getTargetShapes()).getTiming().getShapeList().addItem(item);
				}
			}
		}
	}

	/*
	 *  General sequence loading
	 */
	private static void loadGeneralSequence(byte nodeType, SlideContext context, ChildEntry item, LoadContext loadContext)
	{
		switch (nodeType)
		{
			// Type 3 reads the sequence into the target slide.
			case 3 :
			{
				SlideShape slide = (SlideShape) context.getTargetShapes();
				EffectWriter.readSequence(slide, NumberUtil.castTo(item.getBody(), SeqNode.class), loadContext);
				break;
			}
			// Animations for source shapes
			case 4 :
			{
				// Type 4 reads into a slide taken from the source shapes; the body is tried first
				// as a sequence node and then as a par node, and if it is neither, nothing is
				// read.
				SlideShape slide = (SlideShape) context.getSourceShapes().getItem(null);
				SeqNode seqNode = NumberUtil.castTo(item.getBody(), SeqNode.class);
				if (seqNode != null)
				{
					// Iterate children of a sequence are read before the sequence itself.
					if (seqNode.getSeqTime().getIterateNode() != null)
						EffectWriter.readNodes(slide, seqNode.getSeqTime().getIterateNode().getChildList(), loadContext);
					EffectWriter.readSequence(slide, seqNode, loadContext);
					break;
				}
				ParNode nodePar = NumberUtil.castTo(item.getBody(), ParNode.class);
				if (nodePar != null)
				{
					// For a par node, iterate children are read only when the slide's timing shape
					// type is 4; the par's child tree is read in every case.
					if (slide.getTiming().getShapeType() == 4 && nodePar.getParTime().getIterateNode() != null)
					{
						EffectWriter.readNodes(slide, nodePar.getParTime().getIterateNode().getChildList(), loadContext);
					}
					EffectWriter.readChildren(slide, nodePar.getParTime().getChildTree(), loadContext);
				}
				break;
			}
			default :
				// The exception names the offending type through NodeTypeEnum.
				throw new InvalidPresetException("nodeType", EnumHelper.getName(NodeTypeEnum.class, nodeType), "Not a general sequence");
		}
	}

	/*
	 * Read animation node list and create
	 * list of animation effect objects for each object
	 */
	private static void loadAnimationGroup(SlideContext context, ItemList<ShapeElement> objects, SlideTiming timeLine, LoadContext loadContext)
	{
		// Source effects are grouped first; build-list matching runs only when the timeline has a
		// build list.
		try
		{
			collectAnimations(context, objects);
			if (timeLine.getBuildList() != null)
				loadEffectNodes(context, objects, timeLine.getBuildList().getItems(), loadContext);
		}
		catch (RuntimeException e)
		{
			// Any runtime failure during grouping, including failed casts and the
			// UnsupportedTypeException from unknown build tags, is rethrown as
			// InvalidWorkbookException with the cause kept.
			throw new InvalidWorkbookException("reading animation group failed.", e);
		}
	}

	/*
	 * Read source animations
	 */
	private static void collectAnimations(SlideContext context, ItemList<ShapeElement> objects)
	{
		// Each effect whose group id is negative gets a build of its own holding just that effect.
		// For example, a slide whose effects have group ids -1, 2, -1 yields two builds, one for
		// each ungrouped effect; the grouped effect is left for the bldP matching in
		// loadEffectNodes.
		Iterator iterator = objects.getItemIterator();
		try
		{
			while (iterator.hasNext())
			{
				SlideShape slide = (SlideShape) iterator.next();
				Iterator effectIterator = slide.getTiming().getEffectList().getItemIterator();
				try
				{
					while (effectIterator.hasNext())
					{
						EffectBase effect = (EffectBase) effectIterator.next();
						AnimationEffect animation = (AnimationEffect) effect;
						// effects that already belong to a group are skipped
						if (animation.getTiming().getGroupId() >= 0)
							continue;

						AnimationBuild build = new AnimationBuild();
						// fromSource marks the build so save gives its effects ranges but writes
						// no bldP entry for it.
						build.fromSource = true;
						build.setShape(slide);
						build.getEffectState().getEffects().addItem(animation);
						if (animation.getTiming().isFirstInGroup())
							build.getEffectState().setFirst(animation);
						build.getEffectState().setShapeRef(animation.getTiming().getShapeRef());
						// finish is called only after the effect, first marker and shape ref are
						// all set.
						build.finish();

						((SlideBuildContext) context).builds.add(build);
					}
				}
				finally
				{
					if (NumberUtil.isOfType(effectIterator, Disposable.class))
						((Disposable) effectIterator).dispose();
				}
			}
		}
		finally
		{
			if (NumberUtil.isOfType(iterator, Disposable.class))
				((Disposable) iterator).dispose();
		}
	}

	/**
	 * Each build-list entry is handled by its tag index. For bldP, the shape id is resolved
	 * through the lookup, the owning shape is searched for, and the context's current build is
	 * filled with that shape's effects of the same group. For the other three tags, the entry is
	 * parked on the target slide's ref list when its ref id is known. Any other tag throws.
	 */
	private static void loadEffectNodes(SlideContext context, ItemList<ShapeElement> objects, ChildEntry[] nodeList, LoadContext loadContext)
	{
		for (ChildEntry child : nodeList)
		{
			switch (buildTypes.indexOf(child.getTag()))
			{
				case 0 : // bldP
				{
					BldPNode nodeBldP = (BldPNode) child.getBody();
					String id = nodeBldP.getSpid();
					ShapeRecord shapeRef = null;
					// Find which object the effect belongs 
					if (loadContext.getLookup().containsKey(id))
						shapeRef = (ShapeRecord) loadContext.getLookup().get_Item(id);
					// The group id is a long; it is compared below by its unsigned 32-bit value.
					long grpId = nodeBldP.getGrpId();
					SlideShape shape = null;
					Iterator iterator = objects.getItemIterator();
					try
					{
						// The loop does not stop at the first match, so when several shapes have
						// effects for this ref, the last one in list order wins.
						while (iterator.hasNext())
						{
							SlideShape item = (SlideShape) iterator.next();
							if (item.findEffects(shapeRef).length > 0)
								shape = item;
						}
					}
					finally
					{
						if (NumberUtil.isOfType(iterator, Disposable.class))
							((Disposable) iterator).dispose();
					}
					if (shape == null)
					{
						// The warning goes to the main logger, else to the fallback logger, else
						// nowhere; loading then continues with a null shape.
						String msg = StringHelper.format("No effects found for animation, id: {0}, groupId: {1}", new Object[] { id, Long.valueOf(grpId) });
						if (loadContext.getLogger() != null)
							loadContext.getLogger().warn(msg, 99);
						else if (loadContext.getFallbackLogger() != null)
							loadContext.getFallbackLogger().warn(msg, 99);
					}
					// The build filled here is whichever one the builds holder reports as current;
					// its shape becomes the match found above, or null.
					AnimationBuild current = ((BuildHolder) context.getBuilds()).getCurrent();
					current.setShape(shape);

					if (current.getShape() != null)
					{
						//current shape has animation effect
						// search animation effects for the current shape
						EffectBase[] effects = current.getShape().findEffects(shapeRef);
						for (EffectBase effectBase : effects)
						{
							AnimationEffect effect = (AnimationEffect) effectBase;
							// Only effects whose group id equals the masked bldP group id are
							// added. For example, grpId 5 collects the effects with group id 5,
							// and the effect flagged first in the group becomes the build's first
							// effect.
							if (effect.getTiming().getGroupId() == (grpId & 0xFFFFFFFFL))
							{
								current.getEffectState().getEffects().addItem(effect);
								if (effect.getTiming().isFirstInGroup())
									current.getEffectState().setFirst(effect);
							}
						}
						// A shape is chosen only when findEffects returned a non-empty array for
						// this ref. The shape ref is then taken from the first found effect,
						// whether or not that effect matched the group.
						current.getEffectState().setShapeRef(((AnimationEffect) effects[0]).getTiming().getShapeRef());
					}
					else
						current.getEffectState().setShapeRef(shapeRef);

					// A missing repeat duration counts as "indefinite", stored as the
					// Integer.MIN_VALUE sentinel that save turns back into "indefinite"; any other
					// value goes through ValueConverter.parseTime.
					String duration = nodeBldP.getRepeatDur() != null ? nodeBldP.getRepeatDur() : "indefinite";
					current.getEffectState().setRepeatDuration("indefinite".equals(duration) ? Integer.MIN_VALUE : ValueConverter.parseTime(duration));
					current.getEffectState().setAccumulate(nodeBldP.getAccumulate());
					current.finish();

					// Maps the build type and subtype to presetClass: type 1 gives 1, type 2 with
					// subtype 1 to 5 gives 2 to 6, and types 3 and 4 give 0. Other values leave
					// presetClass untouched. Save inverts this mapping, so a loaded type 3 is
					// written back as 4.
					switch (nodeBldP.getBuildType())
					{
						case 1 :
						{
							current.presetClass = 1;
							break;
						}
						case 2 :
						{
							switch ((int) nodeBldP.getBuildSubType())
							{
								case 1 :
									current.presetClass = 2;
									break;
								case 2 :
									current.presetClass = 3;
									break;
								case 3 :
									current.presetClass = 4;
									break;
								case 4 :
									current.presetClass = 5;
									break;
								case 5 :
									current.presetClass = 6;
									break;
							}
							break;
						}
						case 3 :
						case 4 :
						{
							current.presetClass = 0;
							break;
						}
					}
				}
				break;

				case 1 : // bldDgm
				{
					// Diagram, chart and graphic entries are kept only when their ref id is in the
					// lookup; save checks them again against the write context.
					BldDgmNode nodeDgm = (BldDgmNode) child.getBody();
					if (loadContext.getLookup().containsKey(nodeDgm.getRefId()))
						((SlideShape) context.getTargetShapes()).getTiming().getRefList().addItem(child);
				}
				break;

				case 2 : // bldOleChart
				{
					BldChartNode nodeChart = (BldChartNode) child.getBody();
					if (loadContext.getLookup().containsKey(nodeChart.getRefId()))
						((SlideShape) context.getTargetShapes()).getTiming().getRefList().addItem(child);
				}
				break;

				case 3 : // bldGraphic
				{
					BldGraphicNode nodeGraphic = (BldGraphicNode) child.getBody();
					if (loadContext.getLookup().containsKey(nodeGraphic.getRefId()))
						((SlideShape) context.getTargetShapes()).getTiming().getRefList().addItem(child);
				}
				break;
				default :
					// Any tag outside the four build tags aborts loading; loadAnimationGroup wraps
					// this exception.
					throw new UnsupportedTypeException();
			}
		}
	}

	/**
	 * Returns the common timing of a time-node entry, chosen by its tag, and null for tags that
	 * are not time nodes. Each of the five listed tags has a branch, so the final throw is reached
	 * only if the list and the branches disagree.
	 */
	public static TimeNodeParent getCommonTimeNodeParent(ChildEntry duration)
	{
		if (!isTimeNodeType(duration.getTag()))
			return null;

		if ("par".equals(duration.getTag()))
		{
			return NumberUtil.castTo(duration.getBody(), ParNode.class).getParTime();
		}
		else if ("seq".equals(duration.getTag()))
		{
			return NumberUtil.castTo(duration.getBody(), SeqNode.class).getSeqTime();
		}
		else if ("excl".equals(duration.getTag()))
		{
			return NumberUtil.castTo(duration.getBody(), ExclNode.class).getExclTime();
		}
		else if ("audio".equals(duration.getTag()))
		{
			return NumberUtil.castTo(duration.getBody(), AudioNode.class).getMediaNode().getCommonTiming();
		}
		else if ("video".equals(duration.getTag()))
		{
			return NumberUtil.castTo(duration.getBody(), VideoNode.class).getMediaNode().getCommonTiming();
		}
		throw new InconsistentStateException("CommonTimeNodeParent inconsistency");
	}

	/**
	 * Throws if there is no timeline and writes nothing when both the source and target shape
	 * collections are empty. The root par is found by tag in the time tree and is rewritten in
	 * full before any children are added.
	 */
	public static void save(SlideContext context, PointTracker pointTracker, SlideTiming timeLine, WriteContext writeContext)
	{
		if (timeLine == null)
			throw new InconsistentStateException();

		if (context.getSourceShapes().getCount() == 0 && context.getTargetShapes().getCount() == 0)
			return;
		ParNode parRoot = (ParNode) timeLine.getTimeTree().findByTag("par").getBody();

		// Write the timeline root id
		int nid = 0;

		// The root gets node type 8, which load requires, node id 1 (nid is pre-incremented from
		// 0) and an "indefinite" duration from formatDuration.
		parRoot.getParTime().setNodeType((byte) 8);
		parRoot.getParTime().setNodeId(++nid);
		parRoot.getParTime().setFlag((byte) -1);
		parRoot.getParTime().setDuration(formatDuration(Float.POSITIVE_INFINITY));
		parRoot.getParTime().setRestart((byte) 2);

		ChildList rootList = parRoot.getParTime().getChildren();
		if (context.getTargetShapes().getCount() > 0)
		{
			// The node id travels in a one-element array so EffectWriter.write can advance it; the
			// value it leaves is read back so ids keep increasing across the target, each source
			// shape and then the audio nodes.
			int[] tempVar = new int[1];
			tempVar[0] = nid;
			EffectWriter.write((SlideShape) context.getTargetShapes(), pointTracker, tempVar, rootList, writeContext);
			nid = tempVar[0];
		}

		// Write animations of source slides
		Iterator sourceIterator = context.getSourceShapes().getEnumerator();
		try
		{
			while (sourceIterator.hasNext())
			{
				ShapeElement source = (ShapeElement) sourceIterator.next();
				// Write id number
				int[] tempVar2 = new int[1];
				tempVar2[0] = nid;
				EffectWriter.write((SlideShape) source, pointTracker, tempVar2, rootList, writeContext);
				nid = tempVar2[0];
			}
		}
		finally
		{
			if (NumberUtil.isOfType(sourceIterator, Disposable.class))
				((Disposable) sourceIterator).dispose();
		}

		// Write build list
		BuildList buildList = timeLine.getBuildList();
		// The old build list is held in a local while the timeline's list is reset. Every non-bldP
		// entry is then copied back, and bldP entries are regenerated from the builds below.
		timeLine.setBuildList((BuildList) null);
		timeLine.clearBuildList();
		// Keep every build node except bldP
		if (buildList != null)
		{
			for (ChildEntry item : buildList.getItems())
			{
				if (!"bldP".equals(item.getTag()))
					timeLine.getBuildList().addItem(item);
			}
		}
		// Counts the bldP entries written so far. It serves as the fallback group id, so the first
		// written build without a group gets 0, the next 1, and so on.
		int buildListCount = 0;

		//for saving bldP nodes
		Iterator buildIterator = context.getBuilds().getEnumerator();
		try
		{
			while (buildIterator.hasNext())
			{
				AnimationBuild build = (AnimationBuild) buildIterator.next();
				// Builds without effects produce nothing.
				if (build.getEffectState().getEffects().size() == 0)
					continue;
				boolean shouldSkip = false;
				//check if all effects should be skipped -- do not write bldP nodes if skip
				Iterator effectIterator = build.getEffectState().getEffects().getItemIterator();
				try
				{
					while (effectIterator.hasNext())
					{
						AnimationEffect animation = (AnimationEffect) effectIterator.next();
						// check if the effect has a parent node
						shouldSkip = animation.getTiming().getParentNode() == null;
						if (!shouldSkip)
						{
							// check if paragraph effect with empty paragraph ids
							if (animation.getStartParagraph() != null && animation.getEndParagraph() != null)
							{
								shouldSkip = animation.getStartParagraph().getParagraphNode() == null || animation.getEndParagraph().getParagraphNode() == null;
							}
						}
						if (shouldSkip)
							break;
					}
				}
				finally
				{
					if (NumberUtil.isOfType(effectIterator, Disposable.class))
						((Disposable) effectIterator).dispose();
				}
				// effects for this shape must be skipped, go to next shape effects
				if (shouldSkip)
					continue;

				// Source builds still get their ranges assigned but stop before a bldP entry is
				// written.
				assignNodeIds(build, buildListCount);
				if (build.fromSource)
					continue;

				if (timeLine.getBuildList() == null)
					throw new InvalidWorkbookException("Internal error: animation build list is not initialized");
				BldPNode nodeBldP = (BldPNode) timeLine.getBuildList().findByTag("bldP").getBody();
				// Fill the bldP node
				if (build.getEffectState().getShapeRef() != null)
					nodeBldP.setGraphicId(getTargetId(build.getEffectState().getShapeRef()));

				AnimationEffect firstEffect = (AnimationEffect) build.getEffectState().getEffects().get_Item(0);
				// Uses the first effect's group id when it is non-negative, otherwise the running
				// count, masked to its unsigned 32-bit value.
				nodeBldP.setGrpId(firstEffect.getTiming().getGroupId() > -1 ? firstEffect.getTiming().getGroupId() & 0xFFFFFFFFL : buildListCount & 0xFFFFFFFFL);
				// The build is flagged multi-shape when it holds more than one effect.
				nodeBldP.setMultiShape(build.getEffectState().getEffects().size() > 1);
				// The Integer.MIN_VALUE sentinel becomes "indefinite"; other durations are written
				// as invariant-locale integers.
				nodeBldP.setRepeatDur(build.getEffectState().getRepeatDuration() == Integer.MIN_VALUE ? "indefinite" : Formatter.formatInt(build.getEffectState().getRepeatDuration(), Locale2.getInvariant()));
				nodeBldP.setAnimateBackground(build.getEffectState().getAccumulate());

				// The default of 3 survives only for preset classes outside 0 to 6. Classes 2 to 6
				// become build type 2 with subtype class minus one, class 1 becomes type 1, and
				// class 0 becomes type 4.
				int t = 3;

				switch (build.getPresetClass())
				{
					case 0 :
					{
						t = 4;
						break;
					}
					case 1 :
					{
						t = 1;
						break;
					}
					case 2 :
					{
						t = 2;
						nodeBldP.setBuildSubType(1L);
						break;
					}
					case 3 :
					{
						t = 2;
						nodeBldP.setBuildSubType(2L);
						break;
					}
					case 4 :
					{
						t = 2;
						nodeBldP.setBuildSubType(3L);
						break;
					}
					case 5 :
					{
						t = 2;
						nodeBldP.setBuildSubType(4L);
						break;
					}
					case 6 :
					{
						t = 2;
						nodeBldP.setBuildSubType(5L);
						break;
					}
				}
				nodeBldP.setBuildType(t);
				// The iterate flag is set whenever the effect state has a source list.
				nodeBldP.setHasIter(build.getEffectState().getSourceList() != null);
				buildListCount++;
			}
		}
		finally
		{
			if (NumberUtil.isOfType(buildIterator, Disposable.class))
				((Disposable) buildIterator).dispose();
		}

		// Parked diagram, chart and graphic entries are re-added only when their ref id is
		// non-empty and its parsed id is defined in the write context. An entry whose tag index is
		// not 1 to 3 leaves refId null and is dropped.
		Iterator refIterator = ((SlideShape) context.getTargetShapes()).getTiming().getRefList().getItemIterator();
		try
		{
			while (refIterator.hasNext())
			{
				ChildEntry item = (ChildEntry) refIterator.next();
				String refId = null;
				switch (buildTypes.indexOf(item.getTag()))
				{
					case 1 : // bldDgm
					{
						BldDgmNode dgmNode = NumberUtil.castTo(item.getBody(), BldDgmNode.class);
						refId = dgmNode.getRefId();
						break;
					}
					case 2 : // bldOleChart
					{
						BldChartNode chartNode = NumberUtil.castTo(item.getBody(), BldChartNode.class);
						refId = chartNode.getRefId();
						break;
					}
					case 3 : // bldGraphic
					{
						BldGraphicNode grNode = NumberUtil.castTo(item.getBody(), BldGraphicNode.class);
						refId = grNode.getRefId();
						break;
					}
				}

				// When nothing at all is re-added, the build list is set back to null after this
				// loop.
				if (!StringHelper.isNullOrEmpty(refId) && writeContext.isDefined(ValueConverter.parseId(refId)))
					timeLine.getBuildList().addItem(item);
			}
		}
		finally
		{
			if (NumberUtil.isOfType(refIterator, Disposable.class))
				((Disposable) refIterator).dispose();
		}

		// reset build list to null if no any node is added
		if (timeLine.getBuildList().getItems().length == 0)
			timeLine.setBuildList((BuildList) null);

		// Write audio
		int[] tempVar3 = new int[1];
		tempVar3[0] = nid;
		// Audio nodes take their node ids from the counter as it stands after all effects have
		// been written.
		writeAudioEffects(context, pointTracker, tempVar3, rootList, writeContext);
		nid = tempVar3[0];

		// Write video frames
		Iterator videoIterator = ((SlideShape) context.getTargetShapes()).getTiming().getShapeList().getItemIterator();
		try
		{
			while (videoIterator.hasNext())
			{
				// Each video entry queued during load is copied into a video node of the root
				// list, keeping its original node id.
				copyVideoNode((ChildEntry) videoIterator.next(), rootList);
			}
		}
		finally
		{
			if (NumberUtil.isOfType(videoIterator, Disposable.class))
				((Disposable) videoIterator).dispose();
		}

		// Writes video nodes for tracked frames that do not already have a stored video entry.
		writeVideoFrames(context, pointTracker, rootList, writeContext);

		// An empty root list removes the timeline's children entirely.
		if (rootList.getChildren().length == 0)
			timeLine.setChildren((ChildList) null);
	}

	/**
	 * The nid parameter is a group id, not a node id. For non-source builds, each ungrouped effect
	 * (group id -1) gets nid written onto its parent par's timing, and builds with preset class 0
	 * skip the range updates. Source builds always get their ranges updated.
	 */
	private static void assignNodeIds(AnimationBuild build, int nid)
	{
		Iterator iterator = build.getEffectState().getEffects().getItemIterator();
		try
		{
			while (iterator.hasNext())
			{
				AnimationEffect eData = (AnimationEffect) iterator.next();
				if (!build.fromSource)
				{
					if (eData.getTiming().getGroupId() == -1)
					{
						eData.getTiming().getParentNode().getParTime().setGroupId(nid & 0xFFFFFFFFL);
					}
					if (build.presetClass == 0)
						continue;
				}

				// Character ranges are applied to the parent's child tree first and then to its
				// build children.
				applyBuildRanges(eData, eData.getTiming().getParentNode().getParTime().getChildTree());

				updateBuildRanges(eData, eData.getTiming().getParentNode().getParTime().getBuildChildren());
			}
		}
		finally
		{
			if (NumberUtil.isOfType(iterator, Disposable.class))
				((Disposable) iterator).dispose();
		}
	}

	/**
	 * Handles only targets that resolve to a ShapeTarget, and only for effects that are not first
	 * in their group. With a paragraph pair and no text range yet, the paragraph indices go into
	 * the txEl pRg range, so paragraphs 2 to 4 give start 2 and end 4. Otherwise an effect
	 * character range is copied into txEl charRg when the shape target has no text range.
	 */
	private static void applyBuildRanges(AnimationEffect data, ChildList list)
	{
		if (list == null)
			return;

		for (ChildEntry target : list.getChildren())
		{
			AnimationTarget cmBhvr = findTargetElement(target);
			if (cmBhvr != null && !data.getTiming().isFirstInGroup())
			{
				ShapeTarget shapeTarget = NumberUtil.castTo(cmBhvr.getRef().getTarget().getBody(), ShapeTarget.class);
				if (shapeTarget == null)
					continue;

				if (data.getStartParagraph() != null && data.getEndParagraph() != null)
				{
					// set TextRange for the current effect to be applied to the set of paragraphs
					if (shapeTarget.getTextRange() == null)
					{
						CharRange charRange = (CharRange) ((TargetEntry) shapeTarget.getEntry("txEl").getBody()).getEntry("pRg").getBody();
						charRange.setStart(data.getStartParagraph().getParagraphIndex() & 0xFFFFFFFFL);
						charRange.setEnd(data.getEndParagraph().getParagraphIndex() & 0xFFFFFFFFL);
					}
				}
				else if (data.getTiming().getCharRange() != null && shapeTarget.getTextRange() == null)
				{
					CharRange charRange = (CharRange) ((TargetEntry) shapeTarget.getEntry("txEl").getBody()).getEntry("charRg").getBody();
					charRange.setStart(data.getTiming().getCharRange().getStartChar());
					charRange.setEnd(data.getTiming().getCharRange().getEndChar());
				}
			}
		}
	}

	/**
	 * Turns paragraph indices into character offsets. If either lookup returns -1, the range is
	 * left unchanged. For runs "ab", "" and "cde", paragraphs 0 to 2 give start 0 and end 8.
	 */
	private static void setTextRange(CharRange charRange, TextRange txtRange, long startIndex, long endIndex)
	{
		int startCharIndex = findStartCharIndex(txtRange, startIndex);
		int endCharIndex = findEndCharIndex(txtRange, endIndex);

		if (startCharIndex != -1 && endCharIndex != -1)
		{
			charRange.setStart(startCharIndex & 0xFFFFFFFFL);
			charRange.setEnd(endCharIndex & 0xFFFFFFFFL);
		}
	}

	/**
	 * Unlike applyBuildRanges, this only updates a text range that already exists and whose entry
	 * is tagged charRg. It also requires the effect's shape ref to be a TextRange, because the
	 * character offsets are computed from that text.
	 */
	private static void updateBuildRanges(AnimationEffect data, ChildList list)
	{
		if (list == null)
			return;

		for (ChildEntry target : list.getChildren())
		{
			AnimationTarget cmBhvr = findTargetElement(target);
			if (cmBhvr != null && !data.getTiming().isFirstInGroup())
			{
				ShapeTarget shapeTarget = NumberUtil.castTo(cmBhvr.getRef().getTarget().getBody(), ShapeTarget.class);
				if (shapeTarget != null)
				{
					if (data.getStartParagraph() != null && data.getEndParagraph() != null)
					{
						if (shapeTarget.getTextRange() != null)
						{
							TargetEntry textRange = (TargetEntry) shapeTarget.getTextRange().getBody();
							if (textRange.getTextRangeEntry() != null && "charRg".equals(textRange.getTextRangeEntry().getTag()))
							{
								CharRange charRange = (CharRange) textRange.getTextRangeEntry().getBody();
								TextRange txtRange = NumberUtil.castTo(data.getTiming().getShapeRef(), TextRange.class);
								if (txtRange != null)
									setTextRange(charRange, txtRange, data.getStartParagraph().getParagraphIndex() & 0xFFFFFFFFL, data.getEndParagraph().getParagraphIndex() & 0xFFFFFFFFL);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * For each tracked audio shape that has an id in the write context, an audio node is written
	 * only when no audio node in the root list already targets that id. Each written node takes
	 * the next node id. The context is marked changed for every such shape, whether or not a node
	 * was written.
	 */
	private static void writeAudioEffects(SlideContext context, PointTracker pointTracker, int[] nid, ChildList rootList, WriteContext writeContext)
	{
		// nothing to write without a point tracker
		if (pointTracker == null)
			return;

		Iterator iterator = pointTracker.getEnumerator();
		try
		{
			while (iterator.hasNext())
			{
				ShapeRecord record = (ShapeRecord) iterator.next();
				AudioShape waveEffect = NumberUtil.castTo(record, AudioShape.class);
				if (waveEffect != null && writeContext.getShapeIds().containsKey(waveEffect))
				{
					// The id assigned by the write context is compared as the formatted id string
					// that matchesAudio expects.
					long mediaId = (Long) writeContext.getShapeIds().get_Item(record);

					boolean matchFound = false;

					// check if audio node for current shape is already saved 
					for (ChildEntry item : rootList.getChildren())
					{
						AudioNode audioNode = NumberUtil.castTo(item.getBody(), AudioNode.class);
						if (audioNode != null && matchesAudio(audioNode.getMediaNode(), ValueConverter.toId(mediaId)))
							matchFound = true;
					}
					// if audio node does not exist -- save 
					if (!matchFound)
					{
						AudioNode nodeAudio = (AudioNode) rootList.findByTag("audio").getBody();
						AudioWriter.write(nodeAudio, waveEffect, ++nid[0], ((IdentifiedShape) waveEffect).getShapeIdRaw());
					}
					writeContext.markChanged(true);
				}
			}
		}
		finally
		{
			if (NumberUtil.isOfType(iterator, Disposable.class))
				((Disposable) iterator).dispose();
		}
	}

	/**
	 * Copies the reference id, media settings and common timing fields from a stored video entry
	 * into the video node found by tag. The node id is carried over rather than taken from the
	 * running counter.
	 */
	private static void copyVideoNode(ChildEntry target, ChildList rootList)
	{
		VideoNode videoData = NumberUtil.castTo(target.getBody(), VideoNode.class);
		VideoNode videoNode = (VideoNode) rootList.findByTag("video").getBody();
		videoNode.setRefId(videoData.getRefId());
		videoNode.getMediaNode().setDuration(videoData.getMediaNode().getDuration());
		videoNode.getMediaNode().setFill(videoData.getMediaNode().getFill());
		videoNode.getMediaNode().setVolume(videoData.getMediaNode().getVolume());
		videoNode.getMediaNode().setMute(videoData.getMediaNode().getMute());
		videoNode.getMediaNode().getTarget().setTarget(videoData.getMediaNode().getTarget().getTarget());
		videoNode.getMediaNode().getCommonTiming().setNodeId(videoData.getMediaNode().getCommonTiming().getNodeId());
		videoNode.getMediaNode().getCommonTiming().setAcceleration(videoData.getMediaNode().getCommonTiming().getAcceleration());
		videoNode.getMediaNode().getCommonTiming().setDeceleration(videoData.getMediaNode().getCommonTiming().getDeceleration());
		videoNode.getMediaNode().getCommonTiming().setSpeed(videoData.getMediaNode().getCommonTiming().getSpeed());
		videoNode.getMediaNode().getCommonTiming().setFlag(videoData.getMediaNode().getCommonTiming().getFlag());
		videoNode.getMediaNode().getCommonTiming().setSyncBehavior(videoData.getMediaNode().getCommonTiming().getSyncBehavior());
		videoNode.getMediaNode().getCommonTiming().setRepeatCount(videoData.getMediaNode().getCommonTiming().getRepeatCount());
		videoNode.getMediaNode().getCommonTiming().setIterateNode(videoData.getMediaNode().getCommonTiming().getIterateNode());
		videoNode.getMediaNode().getCommonTiming().setEndNode(videoData.getMediaNode().getCommonTiming().getEndNode());
	}

	/**
	 * For each tracked VideoFrame, writes a video node only when no queued video entry matches it.
	 * The one-element array lets the anonymous predicate read the frame.
	 */
	private static void writeVideoFrames(SlideContext context, PointTracker pointTracker, final ChildList rootList, WriteContext writeContext)
	{
		if (pointTracker == null)
			return;

		ItemList videoNodes = ((SlideShape) context.getTargetShapes()).getTiming().getShapeList();
		Iterator iterator = pointTracker.getEnumerator();
		try
		{
			while (iterator.hasNext())
			{
				ShapeRecord record = (ShapeRecord) iterator.next();
				final VideoFrame[] videoFrame = { NumberUtil.castTo(record, VideoFrame.class) };
				// write only frames that have no video node yet
				if (videoFrame[0] != null && !videoNodes.exists(new ItemPredicate()
				{
					// Matches when the entry's spTgt id parses to the frame's shape id. Otherwise
					// the first video node found in the root list decides, by comparing its target
					// id with the entry's.
					public boolean matches(ChildEntry node)
					{
						VideoNode videoNode = NumberUtil.castTo(node.getBody(), VideoNode.class);
						if (videoNode == null)
							return false;
						ShapeTarget shapeTarget = NumberUtil.castTo(videoNode.getMediaNode().getTarget().getTarget().getBody(), ShapeTarget.class);
						if (shapeTarget == null)
							return false;
						if (ValueConverter.parseId(shapeTarget.getTargetId()) == videoFrame[0].getShapeId())
							return true;
						for (ChildEntry entry : rootList.getChildren())
						{
							VideoNode rootVideo = NumberUtil.castTo(entry.getBody(), VideoNode.class);
							if (rootVideo != null)
								return TimeLineLoader.matchesAudio(rootVideo.getMediaNode(), shapeTarget.getTargetId());
						}
						return false;
					}

					@Override
					public boolean invoke(Object o)
					{
						// Adapts the untyped predicate call to matches; a non-ChildEntry argument
						// would fail the cast.
						return matches((ChildEntry) o);
					}
				}))
				{
					writeVideoFrame(videoFrame[0], context, rootList, writeContext);
				}
			}
		}
		finally
		{
			if (NumberUtil.isOfType(iterator, Disposable.class))
				((Disposable) iterator).dispose();
		}
	}

	/**
	 * Returns false at the first missing link: no media node, no target, no target entry, or a
	 * body that is not a ShapeTarget. Otherwise it compares the target id string with id. It is
	 * used for both audio and video nodes.
	 */
	private static boolean matchesAudio(MediaNode mediaNode, String id)
	{
		if (mediaNode == null)
			return false;
		TargetElement target = mediaNode.getTarget();
		if (target == null)
			return false;
		if (target.getTarget() == null)
			return false;
		ShapeTarget shapeTarget = NumberUtil.castTo(target.getTarget().getBody(), ShapeTarget.class);
		if (shapeTarget == null)
			return false;
		return StringHelper.areEqual(shapeTarget.getTargetId(), id);
	}

	/**
	 * Throws on a null frame and skips frames that have no id in the write context. The duration
	 * is set to 999 only for document kind 2, and fill only for index 0. Volume is
	 * toSeconds(index) times 100. Mute follows invisibility. The flag is 0 with a background and 2
	 * without. The repeat count is "indefinite" when the frame holds its end, otherwise the
	 * formatted value of 1 second.
	 */
	static void writeVideoFrame(VideoFrame videoFrame, SlideContext context, ChildList rootList, WriteContext writeContext)
	{
		if (videoFrame == null)
			throw new NullParameterException("videoFrame");

		if (!writeContext.getShapeIds().containsKey(videoFrame))
			return;

		VideoNode videoNode = (VideoNode) rootList.findByTag("video").getBody();

		videoNode.setRefId(videoFrame.getImage());

		if (((SlideFrame) videoFrame).getDocument().getKind() == 2)
			videoNode.getMediaNode().setDuration(999L);

		if (videoFrame.getIndex() == 0)
			videoNode.getMediaNode().setFill(true);

		videoNode.getMediaNode().setVolume(TimeConverter.toSeconds(videoFrame.getIndex()) * 100.0F);
		videoNode.getMediaNode().setMute(!videoFrame.isVisible());

		videoNode.getMediaNode().getCommonTiming().setFlag(videoFrame.hasBackground() ? (byte) 0 : (byte) 2);
		videoNode.getMediaNode().getCommonTiming().setSyncBehavior((byte) 0);
		videoNode.getMediaNode().getCommonTiming().setRepeatCount(formatDuration(videoFrame.isHoldEnd() ? Float.POSITIVE_INFINITY : 1.0f));

		((ShapeTarget) videoNode.getMediaNode().getTarget().getTargetRef("spTgt").getBody()).setTargetId(ValueConverter.toId((Long) writeContext.getShapeIds().get_Item(videoFrame)));
	}

	/**
	 * Converts seconds to rounded milliseconds before formatting, so 1.5f becomes 1500 ms;
	 * positive infinity becomes "indefinite".
	 */
	static String formatDuration(float duration)
	{
		if (Single.isPositiveInfinity(duration))
			return "indefinite";

		return ValueConverter.formatTime(NumberUtil.castToType(MathHelper.round(duration * 1000.0F), 14));
	}

	/**
	 * The inverse of formatDuration: null gives NaN, "indefinite" gives positive infinity, and
	 * otherwise parsed milliseconds are divided by 1000, so 2500 ms gives 2.5f.
	 */
	static float parseDuration(String duration)
	{
		if (duration == null)
			return Float.NaN;

		if ("indefinite".equals(duration))
			return Float.POSITIVE_INFINITY;

		return ValueConverter.parseMillis(duration) / 1000.0F;
	}

	static void copyPoint(PointTarget point, PointF value)
	{
		point.setX(value.getX());
		point.setY(value.getY());
	}

	/**
	 * Tests the body against eight target node kinds in a fixed order and returns that node's
	 * reference. Any other body gives null, which callers skip.
	 */
	static AnimationTarget findTargetElement(ChildEntry delta)
	{
		AnimationTarget target = null;
		NodeBody body = delta.getBody();
		if (NumberUtil.isInstance(body, SpTgtNode.class))
			target = ((SpTgtNode) body).getTargetRef();
		else if (NumberUtil.isInstance(body, ParaTgtNode.class))
			target = ((ParaTgtNode) body).getParaRef();
		else if (NumberUtil.isInstance(body, TxtTgtNode.class))
			target = ((TxtTgtNode) body).getTextRef();
		else if (NumberUtil.isInstance(body, GrpTgtNode.class))
			target = ((GrpTgtNode) body).getGroupRef();
		else if (NumberUtil.isInstance(body, ImgTgtNode.class))
			target = ((ImgTgtNode) body).getImageRef();
		else if (NumberUtil.isInstance(body, SeqTgtNode.class))
			target = ((SeqTgtNode) body).getSeqRef();
		else if (NumberUtil.isInstance(body, DiagTgtNode.class))
			target = ((DiagTgtNode) body).getDiagRef();
		else if (NumberUtil.isInstance(body, ChartTgtNode.class))
			target = ((ChartTgtNode) body).getChartRef();
		return target;
	}

	/**
	 * Both id helpers cast the record to Shape2 and read the id from its id holder; this one
	 * formats the id as a string.
	 */
	static String getTargetId(ShapeRecord shape)
	{
		return ValueConverter.toId(((Shape2) shape).getIdHolder().getId());
	}

	static long getTargetIdValue(ShapeRecord shape)
	{
		return ((Shape2) shape).getIdHolder().getId();
	}

	/**
	 * Each run counts as one paragraph. A paragraph starts after all earlier run text plus one
	 * character per earlier paragraph. For runs "ab", "" and "cde", paragraph 0 starts at 0 and
	 * paragraph 2 at 4. An empty paragraph is never returned as a start, so asking for paragraph 1
	 * gives -1, as does asking past the last run.
	 */
	static int findStartCharIndex(TextRange textRange, long startParagraph)
	{
		int startIndex = 0;
		int counter = 0;

		Iterator iterator = textRange.getTextBody().getRuns().getEnumerator();
		try
		{
			while (iterator.hasNext())
			{
				TextRun run = (TextRun) iterator.next();
				if (!StringHelper.isNullOrEmpty(run.getText()))
				{
					if (counter == (startParagraph & 0xFFFFFFFFL))
						return startIndex;
					startIndex += run.getText().length();
				}
				// each paragraph adds one more char, also when its TextRun is empty
				startIndex++;
				counter++;
			}
			return -1;
		}
		finally
		{
			if (NumberUtil.isOfType(iterator, Disposable.class))
				((Disposable) iterator).dispose();
		}
	}

	/**
	 * Returns the offset just past a paragraph, counting one extra character for each paragraph,
	 * empty ones included. For runs "ab", "" and "cde", paragraph 0 ends at 3, paragraph 1 at 4
	 * and paragraph 2 at 8. An index beyond the last run gives -1.
	 */
	static int findEndCharIndex(TextRange textRange, long endParagraph)
	{
		int endIndex = 0;
		int counter = 0;

		Iterator iterator = textRange.getTextBody().getRuns().getEnumerator();
		try
		{
			while (iterator.hasNext())
			{
				TextRun run = (TextRun) iterator.next();
				// if TextRun not empty then char index incremented by TextRun.length + 1, for each paragraph
				endIndex++;
				if (!StringHelper.isNullOrEmpty(run.getText()))
				{
					endIndex += run.getText().length();
				}
				// The paragraph index is compared by its unsigned 32-bit value.
				if (counter == (endParagraph & 0xFFFFFFFFL))
					return endIndex;
				counter++;
			}
			return -1;
		}
		finally
		{
			if (NumberUtil.isOfType(iterator, Disposable.class))
				((Disposable) iterator).dispose();
		}
	}

	public static boolean isTimeNodeType(String name)
	{
		return timeNodeTypes.containsItem(name);
	}

	/**
	 * Walks time nodes depth-first, skipping any non-time-node entry together with its children.
	 * nid[0] is overwritten rather than maximised, so it ends as the id of the last node visited.
	 * For a root 1 with children 2 and 3, where 3 has child 4, the result is 4.
	 */
	static void collectNodeIds(ChildEntry entry, long[] nid)
	{
		if (!isTimeNodeType(entry.getTag()))
			return;

		TimeNodeParent commonTimeNode = getCommonTimeNodeParent(entry);
		if (commonTimeNode == null)
			throw new WorkbookReadException("TimeLine.TNid, error reading slide.");

		nid[0] = commonTimeNode.getNodeId() & 0xFFFFFFFFL;
		// Go in recursion to all internal objects
		if (commonTimeNode.getChildTree() != null && commonTimeNode.getChildTree().getChildren() != null)
		{
			for (ChildEntry item : commonTimeNode.getChildTree().getChildren())
				collectNodeIds(item, nid);
		}
	}

	/**
	 * Returns 0 when the slide has no timing or main sequence. Otherwise it gives the id of the
	 * last node visited across all main-sequence children in order, which is the largest id only
	 * if ids grow in traversal order.
	 */
	static long getLastNodeId(SlideObject slideData)
	{
		long lastNodeId = 0;

		SlideTiming timeline = slideData.getSlideData().getTiming();
		if (timeline != null && timeline.getMainSequence() != null && timeline.getMainSequence().getChildren() != null)
		{
			for (ChildEntry item : timeline.getMainSequence().getChildren())
			{
				long[] tempVar = new long[1];
				tempVar[0] = lastNodeId;
				collectNodeIds(item, tempVar);
				lastNodeId = tempVar[0];
			}
		}

		return lastNodeId;
	}

}
