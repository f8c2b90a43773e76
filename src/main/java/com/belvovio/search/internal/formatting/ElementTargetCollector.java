/*
 * Gathers link targets from a tree of elements, pairing each element or visible section that
 * carries a link or a border with a rectangle in the root's coordinates. A depth counter rises in
 * visitElement and visitSection and falls when they are left, and targets are grouped by the depth
 * at which they were found. Rectangles of elements visited later are handed to targets at the same
 * or a shallower depth, except while a linked element has switched that off. collect then returns
 * the groups flattened in reverse order.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Bitmap;
import com.belvovio.search.internal.border.internal.BoundsCalculator;
import com.belvovio.search.internal.border.internal.ColorValue;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.formatting.ElementVisitor;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.border.internal.OrderedMap;
import com.belvovio.search.internal.border.internal.RectF;
import com.belvovio.search.internal.border.internal.TargetProvider;
import com.belvovio.search.internal.border.internal.TextRun;
import com.belvovio.search.internal.border.internal.TransformedNode;

import java.util.ArrayList;

final class ElementTargetCollector extends ElementVisitor
{
    private ElementTargetCollector( Bitmap element )
    {
        root = element;
        targetsByDepth = new OrderedMap<Integer, ArrayList<LinkTarget>>();

        // Both start at -1: depth so that the first visited element sits at 0, and suppressDepth
        // because any negative value means propagation is on.
        depth = -1;
        suppressDepth = -1;
    }

    private int depth;
    private int suppressDepth;
    private Bitmap root;
    private OrderedMap<Integer, ArrayList<LinkTarget>> targetsByDepth;

    static ArrayList<LinkTarget> collect( Bitmap element ) throws Exception
    {
        ElementTargetCollector collector = new ElementTargetCollector( element );
        element.accept( collector );

        return collector.flatten();
    }

    @Override
    public final void visitElement( Bitmap element ) throws Exception
    {
        ++depth;

        super.visitElement( element );

        // Bounds are taken after the base visitor has run for this element, and they are relative
        // to root.
        RectF rect = computeBounds( element, root );

        // While suppression is on, this element's rectangle reaches no existing target.
        if ( isSuppressed() == false )
            propagate( rect );

        if ( element.getLink() == null )
            return;

        // The new target starts with this element's own rectangle, and markSuppressed keeps only
        // the first linked depth, so a link found at a deeper level does not move suppressDepth.
        addTarget( element, rect );
        markSuppressed();
    }

    @Override
    public final void leaveElement( Bitmap element ) throws Exception
    {
        // Suppression ends only when leaving the depth that started it, and this check runs before
        // depth drops, so elements entered at deeper levels in between never reach propagate.
        if ( depth == suppressDepth )
            suppressDepth = -1;

        --depth;

        super.leaveElement( element );
    }

    @Override
    public final void visitSection( TextRun section ) throws Exception
    {
        // Hidden sections are skipped entirely and leave depth unchanged.
        if ( section.isHidden() )
            return;

        ++depth;

        super.visitSection( section );

        // A bordered section adds a target one level below the current element, but it never
        // propagates its rectangle or starts suppression.
        if ( section.getBorder() != null )
            addTarget( section, computeBounds( section, root ) );

        --depth;
    }

    private void markSuppressed()
    {
        if ( isSuppressed() == false )
            suppressDepth = depth;
    }

    private boolean isSuppressed()
    {
        return ( suppressDepth >= 0 );
    }

    private ArrayList<LinkTarget> flatten()
    {
        ArrayList<LinkTarget> targets = new ArrayList<LinkTarget>();

        // Groups are read from the last inserted to the first, and each list from its end, so
        // later-found depths, and later targets within a depth, come first.
        for ( int i1 = targetsByDepth.getCount() - 1; i1 >= 0; --i1 )
        {
            ArrayList<LinkTarget> list = targetsByDepth.getValueList().get( i1 );

            for ( int i2 = list.size() - 1; i2 >= 0; --i2 )
                ListUtil.addItem( targets, list.get( i2 ) );
        }

        return targets;
    }

    private ArrayList<LinkTarget> listForDepth( int d )
    {
        if ( targetsByDepth.containsKey( depth ) )
            return targetsByDepth.get( depth );

        ArrayList<LinkTarget> targets = new ArrayList<LinkTarget>();

        targetsByDepth.add( d, targets );

        return targets;
    }

    private void addTarget( ColorValue element, RectF rect )
    {
        ArrayList<LinkTarget> targets = listForDepth( depth );

        TargetProvider border = findTarget( element );
        if ( border == null )
            return;

        LinkTarget target = new LinkTarget( border.getTarget(), rect );

        targets.add( target );
    }

    private void propagate( RectF rect )
    {
        // Each target found at the current depth or a shallower one receives rect through include,
        // and groups keyed deeper than the current depth are skipped.
        for ( int index = 0; index < targetsByDepth.getCount(); ++index )
        {
            int level = targetsByDepth.getKeyList().get( index );
            if ( level > depth ) continue;

            ArrayList<LinkTarget> targets = targetsByDepth.get( level );
            for ( LinkTarget target : targets )
                target.include( rect );
        }
    }

    private static RectF computeBounds( ColorValue element, ColorValue limit ) throws Exception
    {
        BoundsCalculator calculator = new BoundsCalculator();

        RectF rect = calculator.measure( element );

        // Coordinates are expressed using the element coordinate system first.
        long coordinates = CoordinateUtil.packPoint( rect.getLeft(), rect.getTop() );

        // The loop walks the ancestors from the parent up to limit but not including it, or to the
        // top if limit never appears. Only translation offsets are applied, so width and height
        // come back unchanged: left 10 and top 5 under one transformed parent with offsets 3 and 4
        // give 13 and 9.
        ColorValue node = element.getParent();

        // Replace element coordinate system with the coordinate system of limit node.
        while ( node != null && node != limit )
        {
            if ( node instanceof TransformedNode )
            {
                if ( ( ( TransformedNode )node ).getTransform() != null )
                {
                    Matrix matrix = ( ( TransformedNode )node ).getTransform();

                    // The low half holds the bits of x.
                    float x = Float.intBitsToFloat( ( int )coordinates );
                    float y = CoordinateUtil.unpackY( coordinates );

                    x += matrix.getOffsetX();
                    y += matrix.getOffsetY();

                    coordinates = CoordinateUtil.packPoint( x, y );
                }
            }

            node = node.getParent();
        }

        return new RectF(
            Float.intBitsToFloat( ( int )coordinates ), CoordinateUtil.unpackY( coordinates ),
            rect.getWidth(), rect.getHeight() );
    }

    private static TargetProvider findTarget( ColorValue element )
    {
        // A section supplies its border as the target, and a bitmap supplies its link only when
        // that link is a TargetProvider. Anything else yields null, and addTarget then adds
        // nothing.
        if ( element instanceof TextRun )
            return ( ( TextRun )element ).getBorder();

        if ( element instanceof Bitmap )
            return MathUtil2.castOrNull( ( ( Bitmap )element ).getLink(), TargetProvider.class );

        return null;
    }
}
