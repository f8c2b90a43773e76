/*
 * Holds one shape's state on a slide: its frame and transform, placeholder link, ids, format
 * objects, connectors and parent chain. Frame edits made in slide terms pass through toTransform
 * and computeTransform, which map them into the child space of every enclosing group. The result
 * is stored in a ShapeTransform, and then each ancestor group refreshes its child transform. Text
 * body, line format and transform start as shared defaults from the presentation's FormatDefaults
 * and are swapped for the shape's own instances on first access. Presentation and slide context
 * are found lazily from the parent and cached; setParent clears that cache.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.core.geometry.Rect;
import com.belvovio.tablestyles.core.types.ActionHolder;
import com.belvovio.tablestyles.core.types.NumberUtil;
import com.belvovio.tablestyles.exceptions.InvalidStateException;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.tablestyles.system.base.IntParser;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;

import java.util.Iterator;

/**
 * Frame reads go through the ShapeState held in stateHolder, so that holder must be set through
 * initState before any getter that calls getStateHolder().
 */
public class Shape2 implements ShapeRecord, ColorParent
{
	 /**
	  * Changing the parent must go through setParent, because the three cached references below
	  * are derived from it.
	  */
	 private ColorParent parent_;
	 private SchemeHolder presentationRef_;
	 private SchemeRef slideRef_;
	 private GroupParent groupRef_;

	 /**
	  * The numeric shape id lives in this holder. The id methods treat it as an unsigned 32-bit
	  * value, and zero means "not assigned yet".
	  */
	 private final ShapeIdHolder idHolder;
	 private final ShapeSettings settings;
	 private final LayoutContext owner;
     
	 /**
	  * Null means the shape is not a placeholder; setPlaceholder and mergePlaceholder also
	  * register the shape with its slide's placeholder list.
	  */
	 private PlaceholderShape placeholder;
	 private final ShapeSheet shapeSheet;
	 private ShapeConnection startConnector;
	 private ShapeConnection endConnector;
	 private final ShapeTextFrame textFrame;
	 
	 private boolean hiddenFlag = false;
     /**
      * Starts at -1 and is exposed unchanged through getFlags and setFlags.
      */
     private byte depth = -1;
     private TextBody textBody;
     EffectFormat effects;
     GroupShapeNode groupShape;
     private LineFormat lineFormat;
     private ShapeTransform transform;
     private final FormatDefaults context;
     private String name = "";
     private String alternativeText = "";
     private String alternativeTextTitle = "";
     ////<summary>A revision counter for state changes detection procedure.</summary>
     long _revision = 0;
     long maxId = 0xFFFFFFFFl;

    ////<summary>A shape updating state flag.</summary>
     boolean _updating = false;
     
     /**
      * Has no initializer, so the value assigned while removalActions is being built is not
      * overwritten when the constructor runs its field initializers.
      */
     private ShapeAction removalAction;
     ////<summary>A set of actions applied to shape on remove from containers procedure.</summary>
     final ActionHolder<ShapeAction> removalActions = new ActionHolder<ShapeAction>()
	 {
		 {
			 // The instance initializer of the anonymous holder stores into the outer field a
			 // single action that runs every action in the holder's list, in iteration order.
			 // dispose invokes it.
			 removalAction = new ShapeAction()
			 {
				 @Override
				 public void apply(Shape2 shape)
				 {
					 for (Iterator iterator = actions.iterator(); iterator.hasNext();)
					 {
						 ShapeAction action = (ShapeAction)iterator.next();
						 action.apply(shape);
					 }
				 }
			 };
		 }
	 };

    private Shape2 parentGroup;
     
     private boolean grouped;
     private ShapeState stateHolder;
     private static final float[] rotations = new float[] { 270.0f, 180.0f, 90.0f, 0.0f };
     private int shapeIdValue = -1;

    final Shape2 getParentGroup()
	{
		return parentGroup;
	}

	final void setParentGroup(Shape2 value)
	{
		parentGroup = value;
	}

	/**
	 * Copy-on-write: while the field is null or still the shared default from the context, a fresh
	 * TextBody owned by this shape replaces it, so changes never reach the shared default.
	 */
	final TextBody getTextBody()
	{
		if ((ObjectUtil.areSame(textBody, context.getTextBodies().getDefault()) || textBody == null))
			textBody = new TextBody(this);
		return textBody;
	}

	final GroupShapeNode getGroupShape()
	{
		// a shared instance is replaced by an own copy before it is handed out
		getGroupContext().copyIfShared(groupShape, new CopyHandler()
		{
			public void replaceWith(SlideNode node)
			{
				groupShape = new GroupShapeNode(Shape2.this);
				groupShape.copyFrom(node);
			}

			@Override
			public void invoke(Object o)
			{
				replaceWith((SlideNode)o);
			}
		});

		// If the field still points at the context's default node, or is null, a blank node owned
		// by this shape is created instead.
		if (ObjectUtil.areSame(groupShape, context.getGroupShapes().getDefault()) || groupShape == null)
			groupShape = new GroupShapeNode(this);
		return groupShape;
	}

	final GroupShapeNode getOwnerGroup()
	{
		return findOwnerGroup(this);
	}

	/**
	 * Sets the given shape as owner of the group node, but only when that node is the shared
	 * default or one the group context contains, and then returns the node. With no node, null is
	 * returned and nothing changes.
	 */
	final GroupShapeNode findOwnerGroup(Shape2 shape)
	{
		if (groupShape == null)
			return null;

		if (ObjectUtil.areSame(groupShape, context.getGroupShapes().getDefault()))
		{
			((GroupShapeNode)context.getGroupShapes().getDefault()).setOwner(shape);
		}
		else if (getGroupContext().contains(groupShape))
		{
			groupShape.setOwner(shape);
		}

		return groupShape;
	}

	final LineFormat getLineFormat()
	{
		// Same copy-on-write rule as getTextBody: the shared default is never handed out for
		// editing.
		if (ObjectUtil.areSame(lineFormat, context.getLineFormats().getDefault()) || lineFormat == null)
			lineFormat = new LineFormat(this);
		return lineFormat;
	}

	final void setLineFormat(LineFormat value)
	{
		lineFormat = value;
	}

	final void setGroupShape(GroupShapeNode value)
	{
		groupShape = value;
	}

	final void bindSketchListeners()
	{
		// Only group shape nodes carry the sketch-format event; other node types get no listener.
		if (NumberUtil.isInstanceOf(getSlideNode(), GroupShapeNode.class))
		{
			GroupShapeNode node = (GroupShapeNode)getSlideNode();
			
			// Removal is issued first with a handler carrying the same delegate id as the one
			// added next. The event list's own matching rule decides whether an earlier
			// registration is dropped.
			node.sketchFormatChanged.remove(new SketchFormatHandler()
			{
				@Override
				public String getDelegateId()
				{
					return "Aspose.Slides.Shape.OnSketchFormatChanged()";
				}

				@Override
				public void updateSketchFrame()
				{
					Shape2.this.updateSketchFrame();
				}
			});

			node.sketchFormatChanged.add(new SketchFormatHandler()
			{
				@Override
				public String getDelegateId()
				{
					return "Aspose.Slides.Shape.OnSketchFormatChanged()";
				}

				@Override
				public void updateSketchFrame()
				{
					Shape2.this.updateSketchFrame();
				}
			});
		}
	}

	/**
	 * Rebuilds the shape's geometry from its sketch settings. For a sketch type other than -1 and
	 * 0, new sketch paths are generated inside the current frame; otherwise the plain geometry is
	 * restored from the sketch path.
	 */
	private void updateSketchFrame()
	{
		SketchSource sketch = NumberUtil.tryCast(getSlideNode().getSketchSource(), SketchSource.class);
		// Checked before any frame work, because the sketch context used below is taken from the
		// slide.
		if (getSlide() == null)
		throw new com.belvovio.tablestyles.exceptions.InvalidStateException("Slide couldn't be empty.");

		Rect bounds = ((ShapeFrame)getFrame()).toRect().copy();
		PathSource siblingPath = null;
		PathSource ownPath = ((GeometryShape)this).getSketchPath();
		PathSource sketchPath = sketch.getPath();
		siblingPath = findSiblingFrame();

		// When the sketch path has state -1, a sketch type is set and no sibling supplies a path,
		// the shape's own path is copied in as the sketch source.
		if (sketchPath.getState() == -1 && (sketch.getSketchType() != 0) && siblingPath == null)
			sketch.setPath(PathSource.copyOf(ownPath));

		if ((sketch.getSketchType() != -1) && (sketch.getSketchType() != 0))
		{
			// The segments come from pickFrameSource, are turned into sketch paths within a copy
			// of the frame's bounds, and replace the shape's own path segments.
			PathSegment[] segments = pickFrameSource(sketch, siblingPath);
			ownPath.setSegments(PathFactory.createSketchPaths(((SlideContainer)getSlide()).getSketchContext(), bounds.copy(), segments, sketch.getSketchType()));
			ownPath.setSketchState(0);
		}
		else
		{
			applyFrame(sketchPath);
		}
	}

	/**
	 * Picks the segment source by priority: the sketch path when its state is not -1, else the
	 * sibling's path, else the shape's own sketch path. Each source is built with the current x,
	 * y, width and height.
	 */
	private PathSegment[] pickFrameSource(SketchSource sketch, PathSource siblingPath)
	{
		PathSource sketchPath = sketch.getPath();
		PathSource ownPath = ((GeometryShape)this).getSketchPath();
		PathSegment[] segments;

		if (sketch.getPath().getState() != -1)
			segments = sketchPath.buildSegments(this, getX(), getY(), getWidth(), getHeight());
		else if (siblingPath != null)
			segments = siblingPath.buildSegments(this, getX(), getY(), getWidth(), getHeight());
		else
			segments = ownPath.buildSegments(this, getX(), getY(), getWidth(), getHeight());

		return segments;
	}

	/**
	 * Scans the placeholder-matched shapes from getGroupMembers. It returns the sketch-source path
	 * of the first geometry shape whose own sketch path and sketch-source path both have a state
	 * other than -1, or null if there is none.
	 */
	private PathSource findSiblingFrame()
	{
		PathSource result = null;
		Shape2[] members = getGroupMembers();

		for (int i = 0; i < members.length; i++)
		{
			GeometryShape shape = NumberUtil.tryCast(members[i], GeometryShape.class);

			if (shape != null)
				if (shape.getSketchPath().getState() != -1 && ((SketchSource)shape.getSlideNode().getSketchSource()).getPath()
						.getState() != -1)
				{
					result = ((SketchSource)shape.getSlideNode().getSketchSource()).getPath();
					break;
				}
		}

		return result;
	}

	/**
	 * For a path state other than -1, the geometry paths are replaced by the paths of a copy of
	 * the given path, and the given path's sketch state is then set to -1. Otherwise only the own
	 * sketch path's state is set to -1.
	 */
	private void applyFrame(PathSource path)
	{
		if (path.getState() != -1)
		{
			((GeometryShape)this).getGeometryPaths().assign(PathSource.copyOf(path).getPathList());
			path.setSketchState(-1);
		}
		else
		{
			((GeometryShape)this).getSketchPath().setPathState(-1);
		}
	}

	final boolean isGrouped()
	{
		return grouped;
	}

	final void setGrouped(boolean value)
	{
		grouped = value;
	}

	final boolean isUpdating()
	{
		return _updating;
	}

	/**
	 * beginUpdate is an overridable hook called on every toggle, both true and false, before the
	 * flag changes.
	 */
	final void setUpdating(boolean value)
	{
		beginUpdate();
		_updating = value;
	}

	@Override
	public final boolean hasPlaceholder()
	{
		return placeholder != null;
	}

	@Override
	public final PlaceholderSource getPlaceholder()
	{
		return placeholder;
	}

	/**
	 * Always builds a new placeholder. Registration happens only when the slide can be resolved,
	 * so a shape without a slide keeps an unregistered placeholder.
	 */
	final void setPlaceholder(byte type, byte index, byte size, long id,
			boolean visible)
	{
		placeholder = new PlaceholderShape(type, index, size, id, visible);
		if (getSlide() != null)
		{
		((SlideContainer)getSlide()).placeholderShapes.register(
			this);
		}
	}

	@Override
	public final void clearPlaceholder()
	{
		// The shape is unregistered only when the slide can be resolved.
		if (placeholder != null && getSlide() != null)
		{((SlideContainer)getSlide()).placeholderShapes.unregister(
			this);
		}
		placeholder = null;
	}

	/**
	 * Requires a resolvable slide the first time, because a new placeholder is registered right
	 * away. Its fields are then overwritten from the given value, which must be a
	 * PlaceholderShape.
	 */
	public final PlaceholderSource mergePlaceholder(PlaceholderSource value)
	{
		// Thrown when the parent is a group whose owner shape itself has a group parent, as
		// isInGroupTree checks.
		if (isInGroupTree())
			throw new com.belvovio.tablestyles.exceptions.InvalidOperationException("Grouped shape cannot be a placeholder.");

		if (placeholder == null)
		{
			placeholder = new PlaceholderShape();
			((SlideContainer)getSlide()).placeholderShapes.register(this);
		}

		placeholder.copyFrom((PlaceholderShape)value);
		return placeholder;
	}

	@Override
	public final ShapeSheetSource getShapeSheet()
	{
		return shapeSheet;
	}

	/**
	 * Builds the frame straight from the stored transform's position, extent, flips and rotation,
	 * with no mapping through parent groups. This differs from getFrame, which reads the state
	 * holder's local frame.
	 */
	@Override
	public final ShapeFrameSource getShapeFrame()
	{
		getStateHolder().ensureUpdated();
		ShapeTransform current = getTransform();
		PointD position = current.getPosition().copy();
		PointD extent = getOffsetVector().copy();

		ShapeFrameSource frame = (new ShapeFrame(position._dx, position._dy, extent._dx,
				extent._dy, current.getFlipH(), current.getFlipV(), current.getRotation()));

		return frame;
	}

	/**
	 * Writes the transform directly, without computeTransform and without refreshing ancestor
	 * groups. setFrame, by contrast, converts the frame through the group chain.
	 */
	@Override
	public final void setShapeFrame(ShapeFrameSource value)
	{
		Orientation orientation = new Orientation();
		orientation.rotation = value.getRotation();
		orientation.flipHorizontal = value.getFlipH() == 1;
		orientation.flipVertical = value.getFlipV() == 1;

		ShapeTransformData data = new ShapeTransformData();
		data.position = new PointF(value.getX(), value.getY());
		data.size = new PointF(value.getWidth(), value.getHeight());
		data.orientation = orientation;
		applyTransform(data.copy());
		touchRevision();
	}

	ShapeTransform getTransform()
	{
		return getOrCreateTransform();
	}

	final void applyTransform(ShapeTransformData data)
	{
		applyTransformParts(data.position.toDouble().copy(), data.size.toDouble().copy(),
				data.orientation.copy());
	}

	/**
	 * Position, size and orientation are written in that order onto the shape's own transform;
	 * getOrCreateTransform guarantees that the shared default is not the one changed.
	 */
	void applyTransformParts(PointD position, PointD size, Orientation orientation)
	{
		ShapeTransform current = getOrCreateTransform();
		current.setPosition(position.copy());
		setSize(size.copy());
		current.applyOrientation(orientation.copy());
	}

	final void setSizeValues(double width, double height)
	{
		setSize(new PointD(width, height));
	}

	void setSize(PointD value)
	{
		getOrCreateTransform().setExtent(value.copy());
	}

	/**
	 * Copy-on-write again: the shared default transform from the context is swapped for a fresh
	 * one before anything can change it.
	 */
	final ShapeTransform getOrCreateTransform()
	{
		if ((transform == null || ObjectUtil.areSame(transform, context.getTransforms().
				getDefault())))
			transform = new ShapeTransform();

		return transform;
	}

	final void setTransform(ShapeTransform value)
	{
		transform = value;
	}

	@Override
	public final ShapeFrameSource getFrame()
	{
		getStateHolder().ensureUpdated();
		return getGeometry();
	}

	/**
	 * Any NaN coordinate, size or rotation, or a flip of -1, is rejected before the transform
	 * changes. For example, a frame with width NaN throws and leaves the shape as it was.
	 */
	@Override
	public final void setFrame(ShapeFrameSource value)
	{
		if (FloatUtil.isNaN(value.getX()) || FloatUtil.isNaN(value.getY()) || FloatUtil.isNaN(value.getWidth())
				|| FloatUtil.isNaN(value.getHeight()) || value.getFlipH() == -1 || value.getFlipV() == -1
				|| FloatUtil.isNaN(value.getRotation()))
			throw new com.belvovio.tablestyles.exceptions.ArgumentException2(
					StringHelper.concat(
					"Value of each property of the assigned IShapeFrame instance must ", "be not undefined (must be not NaN or NotDefined).")
					);

		// setGeometry leads to applyGeometry, which converts the frame through the group chain,
		// stores it and refreshes the ancestor groups.
		setGeometry((ShapeFrame)value);
		touchRevision();
	}

	final ShapeFrame getGeometry()
	{
		return getStateHolder().getLocalFrame();
	}

	final void setGeometry(ShapeFrame value)
	{
		applyGeometry(value);
	}

	/**
	 * Without both a slide and a placeholder, the shared empty array is returned, so callers may
	 * index members[0] only after checking the length.
	 */
	final Shape2[] getGroupMembers()
	{
		SlideContainer slide = getSlideContainer();

		if (slide != null && placeholder != null)
			return slide.findShapesByPlaceholder(placeholder);
		else
			return SlideContainer.EMPTY_SHAPES;
	}

	// looks up the matching placeholder shape on the layout, master or notes master
	final Shape2 findNeighborShape()
	{
		SlideContainer slide = getSlideContainer();
		if (slide == null || placeholder == null)
			return null;

		if (NumberUtil.isInstanceOf(slide, SlideObject.class))
		{
			LayoutSlide layout = ((SlideObject)slide).getLayoutSlide();
			if (layout == null)
				return null;

			MasterSlideData master = (MasterSlideData)layout.getMasterSlide();

			Shape2 found = null;
			// Index 0xFFFFFFFF makes the search go by placeholder type. Otherwise only the layout
			// is searched, by index.
			if (placeholder.getIndex() == 0xFFFFFFFFl)
			{
				// For type 8, a layout match is accepted only when its orientation is equal; on a
				// mismatch the search falls through to the master.
				if (placeholder.getType() == 8)
				{
					found = layout.placeholderShapes.findByType(placeholder);
					if (found != null && placeholder.getOrientation() == found.getPlaceholder().getOrientation())
						return found;
				}
				else if (placeholder.getType() != 1)
				{
					found = layout.placeholderShapes.findByType(placeholder);
					if (found != null)
						return found;
				}

				found = null;

				if (master != null)
					found = master.placeholderShapes.find(placeholder, null);

				return found;
			}
			else
				return layout.placeholderShapes.findByIndex(placeholder);
		}

		if (NumberUtil.isInstanceOf(slide, LayoutSlide.class))
		{
			MasterSlideData master = (MasterSlideData)((LayoutSlide)slide).getMasterSlide();
			if (master == null)
				return null;

			return master.placeholderShapes.find(placeholder, null);
		}

		// Shapes on a notes-like slide reference are matched against the presentation's notes
		// master. Null is returned if there is no presentation or no notes master.
		if (NumberUtil.isInstanceOf(slide, SlideRef.class))
		{
			if (getPresentation() == null || getPresentation().getNotesSlideManager().getMasterNotesSlide() == null)
				return null;
			return ((SlideContainer)getPresentation().getNotesSlideManager().getMasterNotesSlide()).placeholderShapes.find(placeholder, null);
		}

		return null;
	}

	 final void applyGeometry(ShapeFrame value)
	{
		applyTransform(toTransform(value).copy());
		resetTransform();
	}

	 /**
	  * Same as applyGeometry, but takes transform data that is already built instead of a frame.
	  */
	 final void applyWorldTransform(ShapeTransformData data)
	{
		applyTransform(computeTransform(data.copy()).copy());
		resetTransform();
	}

	/**
	 * Collects the parent groups from the nearest one outward, stopping before the first group
	 * that has no group reference itself. Each collected group then recomputes its child
	 * transform, innermost first, so every outer group sees the updated inner ones.
	 */
	private void resetTransform()
	{
		com.belvovio.tablestyles.collections.generic.ItemList groups = new com.belvovio.tablestyles.collections.generic.ItemList<ShapeGroup>();
		ShapeGroup group = getParentShape();
		while (group.getGroupRef() != null)
		{
			groups.addItem(group);
			group = group.getParentShape();
		}

		for (int i = 0; i < groups.size(); i++)
			((ShapeGroup)groups.get_Item(i)).updateChildTransform();
	}

	// converts the given transform through all parent groups, from the outermost one inwards
	final ShapeTransformData computeTransform(ShapeTransformData data)
	{
		float rotation = data.orientation.rotation;
		boolean swapped = false;
		boolean flipH = false;
		boolean flipV = false;
		PointD scale = PointD.ONE.copy();
		PointD size = data.size.toDouble().copy();
		PointD center = PointF.add(data.position, PointF.divide(data.size, 2)).toDouble().copy();
		ShapeGroup group = getParentShape();
		com.belvovio.tablestyles.collections.generic.ItemList groups = new com.belvovio.tablestyles.collections.generic.ItemList<ShapeGroup>();
		// Same collection as resetTransform. The loop below walks the list backwards, so the
		// outermost group is applied first.
		while (group.getGroupRef() != null)
		{
			groups.addItem(group);
			group = group.getParentShape();
		}

		for (int i = groups.size() - 1; i >= 0; i--)
		{
			ShapeGroup ancestor = (ShapeGroup)groups.get_Item(i);
			ShapeTransform groupTransform = ancestor.getTransform();
			rotation -= groupTransform.getRotation();
			if ((groupTransform.getFlipH() == 1) ^ (groupTransform.getFlipV() == 1))
				rotation = -rotation;

			// A group turned by about a quarter turn swaps the axes, so the scale components and
			// the pending flips swap before this group's own flips and scale are applied.
			swapped ^= ancestor.isVerticalRotation();

			if (ancestor.isVerticalRotation())
			{
				scale.swap();
				boolean temp = flipH;
				flipH = flipV;
				flipV = temp;
			}

			flipH ^= (groupTransform.getFlipH() == 1);
			flipV ^= (groupTransform.getFlipV() == 1);

			PointD groupScale = ancestor.getScale().copy();
			scale._dx *= groupScale._dx;
			scale._dy *= groupScale._dy;

			// Degrees are converted to radians with the opposite sign, so the center is rotated
			// back by the group's rotation.
			double angle = -groupTransform.getRotation() / 180.0f *
					3.141592653589793;
			double cosine = MathHelper.cos(angle);
			double sine = MathHelper.sin(angle);

			// The center is made relative to the group's own center, which is its position plus
			// half its extent.
			PointD relative = PointD.subtract(PointD.subtract(center, groupTransform.getPosition()), PointD.divide(ancestor.getOffsetVector(), 2)).copy();

			PointD childCenter = PointD.add(ancestor.getChildOffset(), PointD.divide(ancestor.getChildExtent(), 2)).copy();

			// For an outer group, the rotated offset is mapped toward the next inner group's
			// center and then shifted back by that center. The innermost group (i == 0) instead
			// divides by the accumulated scale and adds the center of its child space.
			if (i > 0)
			{
				ShapeGroup child = (ShapeGroup)groups.get_Item(i - 1);
				PointD childPosition = PointD.add(child.getTransform().getPosition(), PointD.divide(child.
						getOffsetVector(), 2)).copy();

				center._dx = (relative._dx * cosine - relative._dy * sine) *
						(groupTransform.getFlipH() == 1 ? -1 : 1) - (childPosition._dx - childCenter._dx) *
						scale._dx;

				center._dy = (relative._dx * sine + relative._dy * cosine) *
						(groupTransform.getFlipV() == 1 ? -1 : 1) - (childPosition._dy - childCenter._dy) *
						scale._dy;

				PointD.add(center, childPosition).copyTo(center);
			}
			else
			{
				center._dx = (relative._dx * cosine - relative._dy * sine) *
						(groupTransform.getFlipH() == 1 ? -1 : 1) / scale._dx + childCenter._dx;

				center._dy = (relative._dx * sine + relative._dy * cosine) *
						(groupTransform.getFlipV() == 1 ? -1 : 1) / scale._dy + childCenter._dy;
			}
		}

		float normalized = ShapeFrame.normalizeAngle(rotation);
		// Between 45 and 135 degrees, or between 225 and 315, the shape's width and height lie
		// across the group axes, so each is divided by the other axis's scale. For example, a
		// 200x100 shape at 90 degrees with scale (2,1) becomes 200x50.
		boolean quarterTurn = (normalized > 45.0f && normalized < 135.0f) || (normalized > 225.0f && normalized < 315.0f);

		if (!quarterTurn)
		{
			size._dx /= scale._dx;
			size._dy /= scale._dy;
		}
		else
		{
			size._dx /= scale._dy;
			size._dy /= scale._dx;

			boolean temp = flipH;
			flipH = flipV;
			flipV = temp;
		}

		// The shape's own flips are applied last, on top of the flips gathered from the groups.
		flipH ^= data.orientation.flipHorizontal;
		flipV ^= data.orientation.flipVertical;
		Orientation orientation = new Orientation();
		orientation.rotation = normalized;
		orientation.flipHorizontal = flipH;
		orientation.flipVertical = flipV;
		ShapeTransformData result = new ShapeTransformData();

		// The new position is the converted center minus half the converted size. For example,
		// center (150,100) with size 100x100 gives position (100,50).
		PointD.subtract(center, PointD.divide(size, 2)).toFloat().copyTo(result.position);
		size.toFloat().copyTo(result.size);
		result.orientation = orientation;

		return result;
	}

	/**
	 * Unpacks a frame into transform data; flip value 1 counts as flipped and any other value does
	 * not. The data is then converted through the parent groups.
	 */
	final ShapeTransformData toTransform(ShapeFrame frame)
	{
		Orientation orientation = new Orientation();
		orientation.rotation = frame.getRotation();
		orientation.flipHorizontal = frame.getFlipH() == 1;
		orientation.flipVertical = frame.getFlipV() == 1;

		ShapeTransformData data = new ShapeTransformData();
		data.position = new PointF(frame.getX(), frame.getY());
		data.size = new PointF(frame.getWidth(), frame.getHeight());
		data.orientation = orientation;

		return computeTransform(data.copy());
	}
	
	@Override
	public SlideNode getSlideNode()
	{
		return getGroupShape();
	}
	
	@Override
	public TextBodySource getTextContainer()
	{
		return getTextBody();
	}
	
	@Override
	public LineFormatSource getLineFormatNode()
	{
		return getLineFormat();
	}

	@Override
	public EffectSource getEffectsSource()
	{
		return effects;
	}
	
	/**
	 * Renders with format 1 and both font-size scales at 1.0, through the state holder.
	 */
	com.belvovio.tablestyles.core.geometry.Rendering getDefaultRendering()
	{
		com.belvovio.tablestyles.core.geometry.Rendering graphics = getRendering(1, 1.0f, 1.0f);
		return graphics;
	}

	com.belvovio.tablestyles.core.geometry.Rendering getRendering(int format, float defaultFontSizeScale,
			float userFontSizeScale)
	{
		com.belvovio.tablestyles.core.geometry.Rendering rendering = getStateHolder().render(format, defaultFontSizeScale,
				userFontSizeScale);

		return rendering;
	}

	@Override
	public final ConnectionSource getStartConnector()
	{
		return startConnector;
	}

	/**
	 * The connection is attached back to this shape only when it is non-null; passing null just
	 * clears the field.
	 */
	@Override
	public final void setStartConnector(ConnectionSource value)
	{
		this.startConnector = (ShapeConnection)value;
		if (value != null)
			startConnector.attach(this);
	}

	@Override
	public final ConnectionSource getEndConnector()
	{
		return endConnector;
	}

	@Override
	public final void setEndConnector(ConnectionSource value)
	{
		this.endConnector = (ShapeConnection)value;
		if (value != null)
			endConnector.attach(this);
	}
	
	@Override
	public final TextFrameSource getTextFrame()
	{
		return textFrame;
	}

	 
	/**
	 * Only this constructor creates a ShapeState. Code using the other constructors has to call
	 * initState itself before reading the frame.
	 */
	Shape2(ColorParent w)
	{
		this(w, new ShapeIdHolder(), new ShapeSettings(), new DefaultLayoutContext());
		initState((ShapeState)null);
	}

	Shape2(ColorParent w, ShapeIdHolder ids, LayoutContext layoutContext)
	{
		this(w, ids, new ShapeSettings(), layoutContext);
	}

	Shape2(ColorParent w, ShapeIdHolder ids, ShapeSettings shapeSettings, LayoutContext layoutContext)
	{
		
		// setParent has to run before ContextFactory, because getPresentationRef walks the parent
		// chain to find the presentation.
		owner = layoutContext;
		setParentGroup((Shape2)null);

		effects = new EffectFormat(this);
		shapeSheet = new ShapeSheet(this);
		textFrame = new ShapeTextFrame(this);
		setParent(w);

		idHolder = ids;
		settings = shapeSettings;

		context = ContextFactory.forPresentation(getPresentationRef());
		// All three formats start as the shared defaults and are replaced lazily by their
		// copy-on-write getters.
		textBody = (TextBody)context.getTextBodies().getDefault();
		lineFormat = (LineFormat)context.getLineFormats().getDefault();
		transform = (ShapeTransform)context.getTransforms().getDefault();

		setGrouped(false);
	}
	
	/**
	 * A null argument makes the shape create and own a new ShapeState.
	 */
	final void initState(ShapeState value)
	{
		ShapeState state = value;
		if (state == null)
			state = new ShapeState(this);
		setStateHolder(state);
	}

	final ShapeState getStateHolder()
	{
		return stateHolder;
	}

	private void setStateHolder(ShapeState value)
	{
		stateHolder = value;
	}
		
	ShapeIdHolder getIdHolder()
	{
		return idHolder;
	}

	ShapeSettings getSettings()
	{
		return settings;
	}

	@Override
	public final boolean getHidden()
	{
		return hiddenFlag;
	}

	@Override
	public final void setHidden(boolean value)
	{
		hiddenFlag = value;
	}

	com.belvovio.tablestyles.core.geometry.Path2[] getPathSet()
	{
		return getStateHolder().getPaths();
	}

	float[] getRotationSteps()
	{
		return rotations;
	}

	@Override
	public final int getPathCount()
	{
		return getStateHolder().getPathData().length;
	}

	@Override
	public final float getRotation()
	{
		return getGeometry().getRotation();
	}

	/**
	 * The angle is normalized before the comparison, so a change smaller than 0.0001 degrees
	 * leaves the frame and the revision untouched.
	 */
	public final void setRotation(float value)
	{
		ShapeFrameSource frame = getFrame();
		float normalized = ShapeFrame.normalizeAngle(value);

		if (MathHelper.abs(frame.getRotation() - normalized) > 0.0001)
		{
			setFrame((new ShapeFrame(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight(), frame.getFlipH(), frame.getFlipV(), normalized)));
			touchRevision();
		}
	}

	/**
	 * The bounds are half-open, and which end is open depends on the flip parity. Without a flip,
	 * or with both flips, 45 counts as vertical and 135 does not; with exactly one flip, 135
	 * counts and 45 does not.
	 */
	final boolean isVerticalRotation()
	{
		float angle = ShapeFrame.normalizeAngle(getOrCreateTransform().getRotation());

		if ((getOrCreateTransform().getFlipV() == 1) ^ (getOrCreateTransform().getFlipH() == 1))
			return (angle > 45.0f && angle <= 135.0f) || (angle > 225.0f && angle <= 315.0f);
		else
			return (angle >= 45.0f && angle < 135.0f) || (angle >= 225.0f && angle < 315.0f);
	}

	/**
	 * For a vertical rotation, width and height swap around the same center. For example, a frame
	 * at (0,0) sized 100x40 has center (50,20) and gives the box (30,-30) sized 40x100.
	 */
	final Rect getBoundingBox()
	{
		ShapeFrame frame = getStateHolder().getRenderFrame();
		if (isVerticalRotation())
		{
			float centerX = frame.getX() + frame.getWidth() / 2.0f;
			float centerY = frame.getY() + frame.getHeight() / 2.0f;

			return new Rect(centerX - frame.getHeight() / 2.0f, centerY - frame.getWidth() / 2.0f, frame.getHeight(), frame.getWidth());
		}
		else
			return frame.toRect();
	}

	@Override
	public final float getX()
	{
		return getFrame().getX();
	}

	/**
	 * Values within 0.0001 of the current one are ignored. Otherwise setFrame bumps the revision
	 * once and the line after it bumps it a second time.
	 */
	@Override
	public final void setX(float value)
	{
		ShapeFrameSource frame = getFrame();
		if (MathHelper.abs(frame.getX() - value) > 0.0001)
		{
			setFrame((new ShapeFrame(value, frame.getY(), frame.getWidth(), frame.getHeight(), frame.getFlipH(), frame.getFlipV(), frame.getRotation())));
			touchRevision();
		}
	}

	@Override
	public final float getY()
	{
		return getFrame().getY();
	}

	@Override
	public final void setY(float value)
	{
		ShapeFrameSource frame = getFrame();
		if (MathHelper.abs(frame.getY() - value) > 0.0001)
		{
			setFrame((new ShapeFrame(frame.getX(), value, frame.getWidth(), frame.getHeight(), frame.getFlipH(), frame.getFlipV(), frame.getRotation())));
			touchRevision();
		}
	}

	@Override
	public final float getWidth()
	{
		return getFrame().getWidth();
	}

	@Override
	public final void setWidth(float value)
	{
		if (MathHelper.abs(getWidth() - value) > 0.0001)
			setWidthRaw(value);
	}

	@Override
	public final float getHeight()
	{
		return getFrame().getHeight();
	}

	@Override
	public final void setHeight(float value)
	{
		if (MathHelper.abs(getHeight() - value) > 0.0001)
			setHeightRaw(value);
	}

	/**
	 * Reads the state holder's frame through getGeometry, which skips the ensureUpdated call that
	 * getFrame makes.
	 */
	void setHeightRaw(float height)
	{
		ShapeFrame frame = getGeometry();
		setExtent(new PointF(frame.getWidth(), height));
	}

	void setWidthRaw(float width)
	{
		ShapeFrame frame = getGeometry();
		setExtent(new PointF(width, frame.getHeight()));
	}

	final void setExtent(PointF extent)
	{
		ShapeFrame frame = getGeometry();
		setFrame(new ShapeFrame(frame.getX(), frame.getY(), extent.x, extent.y, frame.getFlipH(), frame.getFlipV(), frame.getRotation()));
		touchRevision();
	}

	
	final PointD getOffsetVector()
	{
		return getTransform().getExtent();
	}

	@Override
	public final byte getFlags()
	{
		return depth;
	}

	@Override
	public final void setFlags(byte value)
	{
		depth = value;
	}
	
	final long getShapeIdRaw()
	{
		return getIdHolder().getId();
	}

	/**
	 * Parsing writes into a one-element array that starts with the current value. If parsing
	 * fails, or the result is negative, a fresh creation id is taken; otherwise the parsed id is
	 * reserved. For example, "12" reserves 12, while "abc" takes the next free id.
	 */
	final void setIdFromString(String value)
	{
		if (getPresentation() == null)
			throw new InvalidStateException("Presentation couldn't be empty.");

		int[] tmp = new int[] { shapeIdValue };
		boolean b = IntParser.tryParse(value, tmp);

		shapeIdValue = tmp[0];

		boolean validIndex = !b || shapeIdValue < 0;
		if (validIndex)
			shapeIdValue = (int)((PresentationInternal)getPresentation()).nextCreationId();
		else
			shapeIdValue = (int)((PresentationInternal)getPresentation()).reserveCreationId(shapeIdValue & 0xFFFFFFFFl);
	}

	/**
	 * Assigned lazily: -1 means no index yet, so the first call takes the next creation id. The
	 * result is masked to an unsigned 32-bit value.
	 */
	@Override
	public final long getShapeIndex()
	{
		if (shapeIdValue == -1)
		{
			if (getPresentation() == null)
				throw new InvalidStateException("Presentation couldn't be empty.");

			shapeIdValue = (int)((PresentationInternal)getPresentation()).nextCreationId();
		}

		return shapeIdValue & 0xFFFFFFFFl;
	}

	@Override
	public final long getShapeId()
	{
		return getIdHolder().getId();
	}

	/**
	 * Only a shape whose id is still zero may be initialized, so a second call throws.
	 */
	final void initShapeId(long id)
	{
		if ((getIdHolder().getId() & 0xFFFFFFFFl) != 0)
			throw new com.belvovio.tablestyles.exceptions.InvalidOperationException("ShapeId had been initialized already.");

		assignShapeId(id);
	}

	final void assignShapeId(long id)
	{
		SlideContainer slide = getSlideContainer();

		if ((getIdHolder().getId() & 0xFFFFFFFFl) != 0)
		{
		}
		if (slide == null)
			throw new InvalidStateException("Slide couldn't be empty.");

		// Keeps the slide's next id above every assigned id, wrapping at 32 bits. For example,
		// with next id 5 and assigned id 7, the next id becomes 8.
		if ((slide.getNextShapeId() & 0xFFFFFFFFl) <= (id & 0xFFFFFFFFl))
			slide.setNextShapeId((id & 0xFFFFFFFFl) + 1 & 0xFFFFFFFFl, true);

		getIdHolder().setId(id);
	}

	/**
	 * Takes a new id from the slide and stores it through initShapeId, which checks again that no
	 * id exists.
	 */
	final long createShapeId()
	{
		if ((getIdHolder().getId() & 0xFFFFFFFFl) != 0)
			throw new com.belvovio.tablestyles.exceptions.InvalidOperationException("ShapeId had been created already.");

		if (getSlideContainer() == null)
			throw new InvalidStateException("Slide couldn't be empty.");

		long id = getSlideContainer().newShapeId();
		initShapeId(id);

		return id;
	}

	/**
	 * Scaling is skipped only when the first placeholder-matched shape has exactly the same x, y,
	 * width and height as this shape.
	 */
	void fitToGroup(float xPercent, float yPercent, float commonPercent)
	{
		Shape2[] members = getGroupMembers();

		if (members.length == 0 || getX() != members[0].getX() || getY() != members[0].getY() || getWidth() != members[0].getWidth()
				|| getHeight() != members[0].getHeight())
			scaleAroundCenter(xPercent, yPercent, commonPercent);
	}

	void scaleToFrame(float xPercent, float yPercent)
	{
		Shape2[] members = getGroupMembers();

		if (members.length == 0 || getX() != members[0].getX() || getY() != members[0].getY() || getWidth() != members[0].getWidth()
				|| getHeight() != members[0].getHeight())
		{
			setUpdating(true);

			// A null slide is neither a master nor a layout, so it enters this branch and reaches
			// the exception.
			if (!(NumberUtil.isInstanceOf(getSlide(), MasterSlideData.class)) && !(NumberUtil.isInstanceOf(getSlide(), LayoutSlide.class)))
			{
				if (getSlide() == null)
					throw new InvalidStateException("Slide couldn't be empty.");

				com.belvovio.tablestyles.core.geometry.SizeF slideSize = ((PresentationData)getSlide().getPresentation().getData()).getSlideSize()
						.getSize();

				// On a normal slide only the position shifts, by half of the slide size minus the
				// slide size divided by the factor. For example, width 960 and factor 2 add
				// (960-480)/2 = 240 to x.
				setX(getX() + (slideSize.getWidth() - slideSize.getWidth() / xPercent) / 2);
				setY(getY() + (slideSize.getHeight() - slideSize.getHeight() / yPercent) / 2);
			}
			else
			{
				setX(getX() * xPercent);
				setWidth(getWidth() * xPercent);
				setY(getY() * yPercent);
				setHeight(getHeight() * yPercent);
			}
			setUpdating(false);
		}
	}

	/**
	 * Between the two setUpdating calls, the four setters each change the frame and the revision
	 * separately.
	 */
	final void scaleAroundCenter(float xPercent, float yPercent, float commonPercent)
	{
		setUpdating(true);

		if (!(NumberUtil.isInstanceOf(getSlide(), MasterSlideData.class))
				&& !(NumberUtil.isInstanceOf(getSlide(), LayoutSlide.class)))
		{
			if (getSlide() == null)
				throw new InvalidStateException("Slide couldn't be empty.");

			com.belvovio.tablestyles.core.geometry.SizeF slideSize = ((PresentationData)
					getSlide().getPresentation().getData()).getSlideSize().getSize();

			// x moves around half of the scaled slide size and the size grows by commonPercent.
			// For example, slide width 960, x 100, factor 2 and common 1.5 give x = (240-100)*0.5
			// + 200 = 270.
			setX(((slideSize.getWidth() / xPercent / 2) - getX()) * (xPercent - commonPercent) + getX() * xPercent);
			setWidth(getWidth() * commonPercent);
			setY(((slideSize.getHeight() / yPercent / 2) - getY()) * (yPercent - commonPercent) + getY() * yPercent);
			setHeight(getHeight() * commonPercent);
		}
		else
		{
			setX(getX() * xPercent);
			setWidth(getWidth() * xPercent);
			setY(getY() * yPercent);
			setHeight(getHeight() * yPercent);
		}

		setUpdating(false);
	}

	@Override
	public final String getAlternativeText()
	{
		return alternativeText;
	}

	@Override
	public final void setAlternativeText(String value)
	{
		alternativeText = value;
	}

	@Override
	public final String getAlternativeTextTitle()
	{
		return alternativeTextTitle;
	}

	@Override
	public final void setAlternativeTextTitle(String value)
	{
		alternativeTextTitle = value;
	}
	
	@Override
	public final String getName()
	{
		return name;
	}

	@Override
	public final void setName(String value)
	{
		if (value == null)
			throw new com.belvovio.tablestyles.exceptions.NullValueException("Must be not null. Use empty string value.");

		name = value;
	}
	
	@Override
	public LayoutContext getLayoutContext()
	{
		return owner;
	}

	void beginUpdate()
	{
	}
	
	final void touchRevision()
	{
		_revision++;
	}

	/**
	 * The removal actions run first and the placeholder is cleared while the parent is still set,
	 * so the slide can still be resolved for unregistering; only then is the parent dropped.
	 */
	void dispose()
	{
		if (removalAction != null)
			removalAction.apply(this);

		clearPlaceholder();

		setParent((ColorParent)null);
	}

	
	long getRevision()
	{
		return _revision;
	}

	/**
	 * Puts position, size and rotation to NaN and both flips to -1. A group shape also has its
	 * child offset and extent set to zero, and the revision is bumped.
	 */
	final void resetTransformState()
	{
		ShapeTransform current = getOrCreateTransform();
		current.setPosition(new PointD(Double.NaN, Double.NaN));

		setSizeValues(Double.NaN, Double.NaN);
		current.setOrientation(Float.NaN,
				(byte)-1,
				(byte)-1);

		if (NumberUtil.isInstanceOf(this, ShapeGroup.class))
		{
			NumberUtil.tryCast(this, ShapeGroup.class).setChildOffset(PointD.ZERO
					.copy());
			NumberUtil.tryCast(this, ShapeGroup.class).setChildExtent(PointD.ZERO
					.copy());
		}

		touchRevision();
	}

	
	/**
	 * True only when the parent is a group whose owner shape itself has a group parent.
	 */
	public final boolean isInGroupTree()
	{
		return getGroupRef() != null && getGroupRef().getOwnerShape().getGroupRef() != null;
	}

	
	public final ParentShapeSource getParentBranchRef()
	{
		return getParentShape();
	}
	
	/**
	 * With a group parent, its owner shape is used directly; otherwise the parent chain is
	 * searched for the nearest ShapeGroup, which may be null.
	 */
	final ShapeGroup getParentShape()
	{
		ShapeGroup parentShape = null;
		if (getGroupRef() != null)
			parentShape = getGroupRef().getOwnerShape();
		else
		{
			ShapeGroup[] found = new ShapeGroup[] { null };
			ParentResolver.findAncestor(ShapeGroup.class,
					this.getParent(), found);
			parentShape = found[0];
		}

		return parentShape;
	}
	
	@Override
	public final ColorParent getParent()
	{
		return this.parent_;
	}

	/**
	 * The presentation and slide references are cleared here so the next lookup resolves them from
	 * the new parent.
	 */
	final void setParent(ColorParent w)
	{
		this.parent_ = w;

		presentationRef_ = null;
		slideRef_ = null;
		groupRef_ = NumberUtil.tryCast(w, GroupParent.class);
	}

	final SchemeHolder getPresentationRef()
	{
		// One resolver call fills both references through one-element arrays, so a single lookup
		// caches the slide as well.
		if (presentationRef_ == null)
		{
			SchemeHolder[] holders = { presentationRef_ };
			SchemeRef[] refs = { slideRef_ };

			ParentResolver.findContext(this.getParent(), holders, refs);

			presentationRef_ = holders[0];
			slideRef_ = refs[0];
		}

		return presentationRef_;
	}

	final SchemeRef getSlideRef()
	{
		if (slideRef_ == null)
		{
			SchemeHolder[] holders = { presentationRef_ };
			SchemeRef[] refs = { slideRef_ };

			ParentResolver.findContext(this.getParent(), holders, refs);

			presentationRef_ = holders[0];
			slideRef_ = refs[0];
		}

		return slideRef_;
	}

	final GroupParent getGroupRef()
	{
		return groupRef_;
	}
	
	private ItemHolder<SlideNode, GroupShapeNode> getGroupContext()
	{
		return context.getGroupShapes();
	}

	@Override
	public final SchemeContext getSlide()
	{
		return getSlideContainer();
	}

	final SlideContainer getSlideContainer()
	{
		// Null when the parent chain gives no slide reference.
		return getSlideRef() != null ? ((SlideContainer)getSlideRef().getSlide()) : null;
	}

	@Override
	public final Presentation getPresentation()
	{
		return getPresentationRef() != null ? getPresentationRef().getPresentation() : null;
	}
	
	/**
	 * One operation run on a shape; instances are collected in removalActions and run during
	 * dispose.
	 */
	abstract static class ShapeAction extends com.belvovio.tablestyles.system.base.ActionBase
	{
	    public abstract void apply(Shape2 shape);
	}
}
