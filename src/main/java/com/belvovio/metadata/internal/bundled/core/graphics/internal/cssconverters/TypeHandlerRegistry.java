/*
 * Finds a shared handler object for an element class. getHandler turns the class into a CellEntry
 * key with ClassKeys.toKey and reads that key from a static Hashtable. getHandlers fills that
 * table on the first call and returns the same table on every later call. Both methods are static
 * and synchronized on the class object, so building the table and every lookup run one at a time.
 * Each registered type has one handler instance, and every caller asking for that type gets the
 * same one. A class with no entry gives null, not an exception.
 */
package com.belvovio.metadata.internal.bundled.core.graphics.internal.cssconverters;

import com.belvovio.metadata.internal.components.engine.core.internal.collections.CellEntry;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Anchor;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Badge;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Banner;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Beacon;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Block;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Border;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Bracket;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Branch;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Bridge;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Bundle;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Button;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Cable;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Canvas;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Caption;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Carrier;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Channel;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Chapter;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Chart;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Circle;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Clip;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Cluster;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Column;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Comment;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Compass;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Container;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Corner;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Counter;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Crest;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Curve;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Cursor;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Cylinder;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Dial;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Diamond;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Divider;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Dome;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Draft;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Echo;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Edge;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Emblem;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Envelope;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Fence;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Field;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Figure;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Filter;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Flame;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Folder;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Footer;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Form;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Frame;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Gate;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Gauge;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Glyph;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Grid;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Groove;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Guide;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Handle;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Header;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Hinge;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Hook;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Icon;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Index;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Inlay;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Island;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Joint;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Knot;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Label;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Ladder;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Lane;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Layer;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Ledger;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Lens;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Lever;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Line;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Loop;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Margin;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Marker;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Mask;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Matrix;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Medal;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Mesh;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Mirror;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Mosaic;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Needle;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Node;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Notch;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Note;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Outline;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Packet;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Page;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Panel;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Patch;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Path;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Pattern;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Pebble;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Pillar;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Pivot;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Plate;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Plot;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Pocket;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Point;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Portal;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Prism;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Profile;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Pulse;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Quadrant;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Ramp;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Range;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Region;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Relay;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Ribbon;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Ring;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Route;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Ruler;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Scroll;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Section;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Segment;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Shape;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Shelf;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Shield;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Signal;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Slab;
import com.belvovio.metadata.internal.components.engine.core.internal.elements.Slot;
import com.belvovio.metadata.internal.components.engine.core.internal.extras.Link;
import com.belvovio.metadata.internal.components.engine.core.internal.extras.Lock;
import com.belvovio.metadata.internal.components.engine.core.internal.objects.Flag;
import com.belvovio.metadata.internal.components.engine.core.internal.objects.derived.Scale;
import com.belvovio.metadata.internal.components.engine.core.internal.typing.ClassKeys;
import com.belvovio.metadata.internal.components.engine.core.internal.typing.Element;
import com.belvovio.metadata.internal.components.engine.core.internal.values.composite.Drawer;
import java.util.Hashtable;

/**
 * Has only static members, so there is one registry for each loading of this class. Every caller
 * in the program shares its table and its handler instances. Being final, it can't be subclassed
 * to change how lookups or the table work.
 */
public final class TypeHandlerRegistry {
    /**
     * Stays null until getHandlers first runs, then points at the filled table for the rest of the
     * run. It is read and written only inside the two synchronized methods. That shared monitor
     * makes the null check and the assignment in getHandlers visible to all threads in order. The
     * value type is the raw TypeHandler because handlers for many element types share one map. The
     * match between a key's class and its handler's type exists only in the put calls below.
     */
    private static Hashtable<CellEntry, TypeHandler> handlers;

    /**
     * Locks on the TypeHandlerRegistry class object, the same monitor getHandlers uses. Java
     * monitors are reentrant, so calling getHandlers while holding it cannot deadlock, but all
     * lookups from all threads run one after another. The returned handler comes from a raw map,
     * so the cast to TypeHandler<T> is unchecked and erasure means nothing checks it at runtime. A
     * wrong pairing in getHandlers would only show up later as a ClassCastException wherever the
     * handler is used with a T.
     */
    public static synchronized <T extends Element> TypeHandler<T> getHandler(Class<T> cls) {
        // For example, getHandler(Circle.class) computes ClassKeys.toKey(Circle.class). It finds
        // CircleHandler only because getHandlers stored that handler under a key computed the same
        // way. So a hit depends on toKey giving keys that are equal by equals and hashCode each
        // time it is called with the same class. For a class never put into the table,
        // Hashtable.get returns null, and the caller must handle that. No lookup of a superclass
        // or interface is tried here. If toKey ever returned null, Hashtable.get would throw
        // NullPointerException.
        return getHandlers().get(ClassKeys.toKey(cls));
    }

    // Built on first use; maps each type's key to the handler for that type.
    private static synchronized Hashtable<CellEntry, TypeHandler> getHandlers() {
        // This check is the only guard against building the table twice. It runs under the class
        // monitor, so two threads racing on the first call cannot both enter the block; the second
        // sees the field already set. The field is never set back to null, and getHandler only
        // calls get on the table. So the table does not change after this block finishes.
        if (handlers == null) {
            // The raw Hashtable is assigned to the parameterized field through an unchecked
            // conversion, which the compiler allows. Hashtable rejects null keys and null values
            // by throwing NullPointerException. So every key from ClassKeys.toKey and every
            // handler constructed below must be non-null, or the first lookup fails while the
            // table is only partly built.
            handlers = new Hashtable();
            // Each put pairs a class with a newly built handler for that class, using the same key
            // computation as getHandler. The entries follow alphabetical order of the classes'
            // simple names. That order only matters if two classes produce equal keys:
            // Hashtable.put replaces the existing value without error, so the later line wins and
            // the earlier handler can no longer be reached.
            handlers.put(ClassKeys.toKey(Anchor.class), new AnchorHandler());
            handlers.put(ClassKeys.toKey(Badge.class), new BadgeHandler());
            handlers.put(ClassKeys.toKey(Banner.class), new BannerHandler());
            handlers.put(ClassKeys.toKey(Beacon.class), new BeaconHandler());
            handlers.put(ClassKeys.toKey(Block.class), new BlockHandler());
            handlers.put(ClassKeys.toKey(Border.class), new BorderHandler());
            handlers.put(ClassKeys.toKey(Bracket.class), new BracketHandler());
            handlers.put(ClassKeys.toKey(Branch.class), new BranchHandler());
            handlers.put(ClassKeys.toKey(Bridge.class), new BridgeHandler());
            handlers.put(ClassKeys.toKey(Bundle.class), new BundleHandler());
            handlers.put(ClassKeys.toKey(Button.class), new ButtonHandler());
            handlers.put(ClassKeys.toKey(Cable.class), new CableHandler());
            handlers.put(ClassKeys.toKey(Canvas.class), new CanvasHandler());
            handlers.put(ClassKeys.toKey(Caption.class), new CaptionHandler());
            handlers.put(ClassKeys.toKey(Carrier.class), new CarrierHandler());
            handlers.put(ClassKeys.toKey(Channel.class), new ChannelHandler());
            handlers.put(ClassKeys.toKey(Chapter.class), new ChapterHandler());
            handlers.put(ClassKeys.toKey(Chart.class), new ChartHandler());
            handlers.put(ClassKeys.toKey(Circle.class), new CircleHandler());
            handlers.put(ClassKeys.toKey(Clip.class), new ClipHandler());
            handlers.put(ClassKeys.toKey(Cluster.class), new ClusterHandler());
            handlers.put(ClassKeys.toKey(Column.class), new ColumnHandler());
            handlers.put(ClassKeys.toKey(Comment.class), new CommentHandler());
            handlers.put(ClassKeys.toKey(Compass.class), new CompassHandler());
            handlers.put(ClassKeys.toKey(Container.class), new ContainerHandler());
            handlers.put(ClassKeys.toKey(Corner.class), new CornerHandler());
            handlers.put(ClassKeys.toKey(Counter.class), new CounterHandler());
            handlers.put(ClassKeys.toKey(Crest.class), new CrestHandler());
            handlers.put(ClassKeys.toKey(Curve.class), new CurveHandler());
            handlers.put(ClassKeys.toKey(Cursor.class), new CursorHandler());
            handlers.put(ClassKeys.toKey(Cylinder.class), new CylinderHandler());
            handlers.put(ClassKeys.toKey(Dial.class), new DialHandler());
            handlers.put(ClassKeys.toKey(Diamond.class), new DiamondHandler());
            handlers.put(ClassKeys.toKey(Divider.class), new DividerHandler());
            handlers.put(ClassKeys.toKey(Dome.class), new DomeHandler());
            handlers.put(ClassKeys.toKey(Draft.class), new DraftHandler());
            // Drawer comes from the values.composite package, not the elements package, yet it is
            // keyed the same way. getHandler accepts only a Class<T> with T extending Element, so
            // callers can reach this entry through it only if Drawer is such a subtype.
            handlers.put(ClassKeys.toKey(Drawer.class), new DrawerHandler());
            handlers.put(ClassKeys.toKey(Echo.class), new EchoHandler());
            handlers.put(ClassKeys.toKey(Edge.class), new EdgeHandler());
            handlers.put(ClassKeys.toKey(Emblem.class), new EmblemHandler());
            handlers.put(ClassKeys.toKey(Envelope.class), new EnvelopeHandler());
            handlers.put(ClassKeys.toKey(Fence.class), new FenceHandler());
            handlers.put(ClassKeys.toKey(Field.class), new FieldHandler());
            handlers.put(ClassKeys.toKey(Figure.class), new FigureHandler());
            handlers.put(ClassKeys.toKey(Filter.class), new FilterHandler());
            // Flag comes from the objects package. Like Drawer, it can be looked up through
            // getHandler only if it is an Element subtype, because of that method's type bound.
            handlers.put(ClassKeys.toKey(Flag.class), new FlagHandler());
            handlers.put(ClassKeys.toKey(Flame.class), new FlameHandler());
            handlers.put(ClassKeys.toKey(Folder.class), new FolderHandler());
            handlers.put(ClassKeys.toKey(Footer.class), new FooterHandler());
            handlers.put(ClassKeys.toKey(Form.class), new FormHandler());
            handlers.put(ClassKeys.toKey(Frame.class), new FrameHandler());
            handlers.put(ClassKeys.toKey(Gate.class), new GateHandler());
            handlers.put(ClassKeys.toKey(Gauge.class), new GaugeHandler());
            handlers.put(ClassKeys.toKey(Glyph.class), new GlyphHandler());
            handlers.put(ClassKeys.toKey(Grid.class), new GridHandler());
            handlers.put(ClassKeys.toKey(Groove.class), new GrooveHandler());
            handlers.put(ClassKeys.toKey(Guide.class), new GuideHandler());
            handlers.put(ClassKeys.toKey(Handle.class), new HandleHandler());
            handlers.put(ClassKeys.toKey(Header.class), new HeaderHandler());
            handlers.put(ClassKeys.toKey(Hinge.class), new HingeHandler());
            handlers.put(ClassKeys.toKey(Hook.class), new HookHandler());
            handlers.put(ClassKeys.toKey(Icon.class), new IconHandler());
            handlers.put(ClassKeys.toKey(Index.class), new IndexHandler());
            handlers.put(ClassKeys.toKey(Inlay.class), new InlayHandler());
            handlers.put(ClassKeys.toKey(Island.class), new IslandHandler());
            handlers.put(ClassKeys.toKey(Joint.class), new JointHandler());
            handlers.put(ClassKeys.toKey(Knot.class), new KnotHandler());
            handlers.put(ClassKeys.toKey(Label.class), new LabelHandler());
            handlers.put(ClassKeys.toKey(Ladder.class), new LadderHandler());
            handlers.put(ClassKeys.toKey(Lane.class), new LaneHandler());
            handlers.put(ClassKeys.toKey(Layer.class), new LayerHandler());
            handlers.put(ClassKeys.toKey(Ledger.class), new LedgerHandler());
            handlers.put(ClassKeys.toKey(Lens.class), new LensHandler());
            handlers.put(ClassKeys.toKey(Lever.class), new LeverHandler());
            handlers.put(ClassKeys.toKey(Line.class), new LineHandler());
            // Link and Lock, on this line and the next, come from the extras package. Their keys
            // are placed among the others by alphabetical order, not by package, and lookups never
            // depend on the package.
            handlers.put(ClassKeys.toKey(Link.class), new LinkHandler());
            handlers.put(ClassKeys.toKey(Lock.class), new LockHandler());
            handlers.put(ClassKeys.toKey(Loop.class), new LoopHandler());
            handlers.put(ClassKeys.toKey(Margin.class), new MarginHandler());
            handlers.put(ClassKeys.toKey(Marker.class), new MarkerHandler());
            handlers.put(ClassKeys.toKey(Mask.class), new MaskHandler());
            handlers.put(ClassKeys.toKey(Matrix.class), new MatrixHandler());
            handlers.put(ClassKeys.toKey(Medal.class), new MedalHandler());
            handlers.put(ClassKeys.toKey(Mesh.class), new MeshHandler());
            handlers.put(ClassKeys.toKey(Mirror.class), new MirrorHandler());
            handlers.put(ClassKeys.toKey(Mosaic.class), new MosaicHandler());
            handlers.put(ClassKeys.toKey(Needle.class), new NeedleHandler());
            handlers.put(ClassKeys.toKey(Node.class), new NodeHandler());
            handlers.put(ClassKeys.toKey(Notch.class), new NotchHandler());
            handlers.put(ClassKeys.toKey(Note.class), new NoteHandler());
            handlers.put(ClassKeys.toKey(Outline.class), new OutlineHandler());
            handlers.put(ClassKeys.toKey(Packet.class), new PacketHandler());
            handlers.put(ClassKeys.toKey(Page.class), new PageHandler());
            handlers.put(ClassKeys.toKey(Panel.class), new PanelHandler());
            handlers.put(ClassKeys.toKey(Patch.class), new PatchHandler());
            handlers.put(ClassKeys.toKey(Path.class), new PathHandler());
            handlers.put(ClassKeys.toKey(Pattern.class), new PatternHandler());
            handlers.put(ClassKeys.toKey(Pebble.class), new PebbleHandler());
            handlers.put(ClassKeys.toKey(Pillar.class), new PillarHandler());
            handlers.put(ClassKeys.toKey(Pivot.class), new PivotHandler());
            handlers.put(ClassKeys.toKey(Plate.class), new PlateHandler());
            handlers.put(ClassKeys.toKey(Plot.class), new PlotHandler());
            handlers.put(ClassKeys.toKey(Pocket.class), new PocketHandler());
            handlers.put(ClassKeys.toKey(Point.class), new PointHandler());
            handlers.put(ClassKeys.toKey(Portal.class), new PortalHandler());
            handlers.put(ClassKeys.toKey(Prism.class), new PrismHandler());
            handlers.put(ClassKeys.toKey(Profile.class), new ProfileHandler());
            handlers.put(ClassKeys.toKey(Pulse.class), new PulseHandler());
            handlers.put(ClassKeys.toKey(Quadrant.class), new QuadrantHandler());
            handlers.put(ClassKeys.toKey(Ramp.class), new RampHandler());
            handlers.put(ClassKeys.toKey(Range.class), new RangeHandler());
            handlers.put(ClassKeys.toKey(Region.class), new RegionHandler());
            handlers.put(ClassKeys.toKey(Relay.class), new RelayHandler());
            handlers.put(ClassKeys.toKey(Ribbon.class), new RibbonHandler());
            handlers.put(ClassKeys.toKey(Ring.class), new RingHandler());
            handlers.put(ClassKeys.toKey(Route.class), new RouteHandler());
            handlers.put(ClassKeys.toKey(Ruler.class), new RulerHandler());
            // Scale comes from the objects.derived package. It is placed by name among the element
            // types, and getHandler's Element bound applies to it as it does to the other types
            // from outside the elements package.
            handlers.put(ClassKeys.toKey(Scale.class), new ScaleHandler());
            handlers.put(ClassKeys.toKey(Scroll.class), new ScrollHandler());
            handlers.put(ClassKeys.toKey(Section.class), new SectionHandler());
            handlers.put(ClassKeys.toKey(Segment.class), new SegmentHandler());
            handlers.put(ClassKeys.toKey(Shape.class), new ShapeHandler());
            handlers.put(ClassKeys.toKey(Shelf.class), new ShelfHandler());
            handlers.put(ClassKeys.toKey(Shield.class), new ShieldHandler());
            handlers.put(ClassKeys.toKey(Signal.class), new SignalHandler());
            handlers.put(ClassKeys.toKey(Slab.class), new SlabHandler());
            // This is the last put. The field already pointed at the table while it was being
            // filled, but other threads can only read it after the monitor is released. So no
            // other thread can see the table before this line has run.
            handlers.put(ClassKeys.toKey(Slot.class), new SlotHandler());
        }
        // Returns the same table object on every call once it is built. Only getHandler receives
        // it, and getHandler only reads one entry, so the shared handler instances are never
        // replaced while the program runs.
        return handlers;
    }
}
