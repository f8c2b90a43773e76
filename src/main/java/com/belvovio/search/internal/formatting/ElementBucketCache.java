/*
 * Sorts drawing shapes into six buckets while visiting a container tree, then attaches each bucket
 * to matching items at the root. install runs the visitor on one container. accept files the
 * shapes it intercepts by their lock and placement flags, and returns false for each shape it
 * files. When the root is visited as a Document or Bitmap, each direct child item whose kind names
 * a non-empty bucket receives that bucket, sorted and resolved, as its items. The root visit
 * attaches only shapes filed before it runs.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Bitmap;
import com.belvovio.search.internal.border.internal.ColorValue;
import com.belvovio.search.internal.formatting.internal.Container;
import com.belvovio.search.internal.formatting.internal.Document;
import com.belvovio.search.internal.formatting.internal.ElementItem;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.formatting.internal.NodeVisitor;
import com.belvovio.search.internal.formatting.internal.ObjectUtil;
import com.belvovio.search.internal.border.internal.Pen;
import com.belvovio.search.internal.formatting.internal.TransformHolder;
import com.belvovio.search.internal.formatting.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;

final class ElementBucketCache extends NodeVisitor {

    /**
     * Keys are fixed here and match the six values bucketFor can return, so tryCache can call
     * buckets.get without a missing-key check.
     */
    private HashMap<Integer, ArrayList<DrawingShape>> buckets;
    /**
     * Only this container triggers attachCachedItems, and findAncestorStyle stops climbing when it
     * reaches it.
     */
    private Container root;

    private ElementBucketCache( Container div ) {
        this.root = div;
        this.buckets = new HashMap<Integer, ArrayList<DrawingShape>>();
        // One bucket per item kind; bucketFor picks the key for a shape
        ObjectUtil.put( this.buckets, 524288, new ArrayList<DrawingShape>() );
        ObjectUtil.put( this.buckets, 1048576, new ArrayList<DrawingShape>() );
        ObjectUtil.put( this.buckets, 2097152, new ArrayList<DrawingShape>() );
        ObjectUtil.put( this.buckets, 4194304, new ArrayList<DrawingShape>() );
        ObjectUtil.put( this.buckets, 8388608, new ArrayList<DrawingShape>() );
        ObjectUtil.put( this.buckets, 16777216, new ArrayList<DrawingShape>() );
    }

    static void install( Container div ) throws Exception {
        ElementBucketCache cache = new ElementBucketCache( div );
        div.accept( cache );
    }

    @Override
    public final void visitDocument( Document div ) throws Exception {
        if( div == this.root ) {
            attachCachedItems( div );
        }
    }

    @Override
    public final void visitState( Bitmap div ) throws Exception {
        if( div == this.root ) {
            attachCachedItems( div );
        }
    }

    @Override
    public final boolean accept( ElementItem div ) throws Exception {
        // Items of any other kind are passed over with true.
        if( div.getKind() != 33554432 )
            return true;

        // False means the owning shape was filed in a bucket; true means it was not.
        return tryCache( div ) == false;
    }

    /**
     * Only direct children are scanned, and a child's kind is its bucket key; a missing or empty
     * bucket leaves that child's items unchanged.
     */
    private void attachCachedItems( Container div ) throws Exception {
        for( int index = 0; index < div.getCount(); index++ ) {
            ElementItem item = ObjectUtil.cast( div.get( index ), ElementItem.class );
            if( item != null ) {
                Ref<ArrayList<DrawingShape>> ref = new Ref<ArrayList<DrawingShape>>( null );
                ObjectUtil.tryGetValue( this.buckets, item.getKind(), ref );
                java.util.ArrayList<DrawingShape> cached = ref.get();
                if( cached != null && cached.size() > 0 )
                    item.setItems( buildItems( cached ) );
            }
        }
    }

    private ArrayList<ColorValue> buildItems( java.util.ArrayList<DrawingShape> cached ) throws Exception {
        // Sorting reorders the bucket list in place, so the resolved values come out in
        // ListSorter's order.
        ListSorter.sort( cached );

        ArrayList<ColorValue> result = new ArrayList<ColorValue>();

        for( DrawingShape shape : cached ) {
            ColorValue value = resolveItem( shape );
            ElementItem item = shape.getDrawingObject();
            item.commit();
            ListUtil.add( result, value );
        }

        return result;
    }

    private boolean tryCache( ElementItem div ) throws Exception {
        DrawingShape drAnchor = ObjectUtil.cast( div.getOwner(), DrawingShape.class );
        if( drAnchor == null )
            return false;

        if( !drAnchor.getParent().isRendered() )
            return false;

        int renderLayer = bucketFor( drAnchor );

        ListUtil.add( buckets.get( renderLayer ), drAnchor );
        return true;
    }

    /**
     * Behind-text is tested before background, so a shape with both flags lands in the behind-text
     * bucket; for example, a locked behind-text shape maps to 4194304 and an unlocked shape with
     * neither flag maps to 2097152.
     */
    private static int bucketFor( DrawingShape dr ) {
        if( dr.isLocked() ) {
            if( dr.isBehindText() )
                return 4194304;
            if( dr.isBackgroundImage() )
                return 8388608;
            return 16777216;
        }
        if( dr.isBehindText() )
            return 524288;
        if( dr.isBackgroundImage() )
            return 1048576;
        return 2097152;
    }

    private ColorValue resolveItem( DrawingShape dr ) throws Exception {
        dr.getDrawingObject().getCount();
        // Only the first value of the drawing object is used.
        ColorValue result = dr.getDrawingObject().get(0);

        // Non-inline shapes return that value unwrapped.
        if( dr.getShapeType().isInline() == false )
            return result;

        Matrix matrix = findAncestorStyle( dr.getAnchor().getParent() );

        // With no matrix above the anchor, or only an identity one, there is nothing to apply and
        // the value stays unwrapped.
        if( matrix == null || matrix.isIdentity() )
            return result;

        // The group holds the matrix first, then the value.
        Bitmap group = new Bitmap();
        group.add( matrix );
        group.add( result );

        if( dr.getChildShapes() != null )
            applyMetadata( dr, group );

        return group;
    }

    private static void applyMetadata( DrawingShape dr, Bitmap value ) {
        if( !dr.hasChildShapes() ) {
            value.setChildren( dr.getChildShapes() );
            return;
        }
        // With child shapes present, a second Bitmap is appended after the child shapes are set;
        // it holds a new Matrix and a Pen made from the anchor's matrix applied to the transform
        // key.
        Bitmap text = new Bitmap();
        text.add( new Matrix() );
        text.setChildren( Pen.create( ObjectUtil.cast( dr.getAnchor(), TransformHolder.class ).getMatrix().transform( dr.getTransformKey() ) ) );
        value.setChildren( dr.getChildShapes() );
        value.add( text );
    }

    // Combines the matrices of all transform holders between the root and the given container
    private Matrix findAncestorStyle( Container div ) {
        // Example: for root > A with matrix MA > B that is not a TransformHolder > C with matrix
        // MC, the result is a copy of MA multiplied by MC, and B passes its parent's result
        // through.
        if( div == this.root )
            return null;

        Matrix parent = findAncestorStyle( div.getParent() );

        TransformHolder ancestors = ObjectUtil.cast( div, TransformHolder.class );
        if( ancestors == null )
            return parent;

        Matrix result = ancestors.getMatrix();
        if( result == null )
            return parent;

        if( parent == null )
            return result;

        // Copying keeps multiply from changing the ancestor's own matrix.
        Matrix combined = parent.copy();
        combined.multiply( result );
        return combined;
    }

}
