/*
 * Turns a shape node reached through a ShapeLink into a Bitmap and answers layout questions about
 * that shape. The layout method dispatches on node type to shape rendering, text-shape layout or
 * an OfficeMathShape's own layout model. The first two paths build and keep a LayoutInfo, which
 * later calls read. The bitmap's matrix is then reset to its linear part, inline shapes may be
 * rotated about a point taken from that LayoutInfo, and the result is shifted back by the margins.
 * The other members classify the shape through a lazily cached ShapeNodeBase and compute fallback,
 * text flow, wrapping, offset and overflow bounds from the link's font, wrap and container data.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Bitmap;
import com.belvovio.search.internal.formatting.internal.ConversionUtil;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.border.internal.RectF;
import java.util.Map;

class ShapeElementLayout extends LayoutBase
{
    /**
     * Built on the first getShapeInfo call from the link's node and never rebuilt afterwards.
     */
    private ShapeNodeBase shapeInfo;
    /**
     * Stays null until layoutShape or layoutText runs; the type-35 path never sets it, so
     * getLayoutInfo returns null after such a layout.
     */
    private LayoutInfo layoutInfo;
    
    ShapeElementLayout(final LayoutOwner link) throws Exception {
        super(link);
    }
    
    /**
     * Runs a full layout only for its side effect on layoutInfo; the bitmap is discarded.
     */
    static LayoutInfo buildLayout(final ShapeLink shapeLink) throws Exception {
        final ShapeElementLayout layout = new ShapeElementLayout(shapeLink);
        layout.layout(shapeLink.getLayoutOptions());
        return layout.layoutInfo;
    }
    
    @Override
    final void accept(final ElementVisitor visitor) throws Exception {
        visitor.visit(this);
    }
    
    /**
     * Node types 17 and 18 choose between layoutShape and layoutText by markup language value 1;
     * type 35 takes the math layout model; any other type throws.
     */
    final Bitmap layout(final LayoutOptions layoutOptions) throws Exception {
        switch (((ShapeLink)this.link).getShapeNode().getNode().getNodeType()) {
            case 18:
            case 17: {
                if (((ShapeBase)((ShapeLink)this.link).getShapeNode().getNode()).getMarkupLanguage() == 1) {
                    return this.layoutShape(layoutOptions);
                }
                return this.layoutText(layoutOptions);
            }
            case 35: {
                return this.getDefaultLayout();
            }
            default: {
                throw new IllegalStateException("Unexpected node type.");
            }
        }
    }
    
    private Bitmap layoutShape(final LayoutOptions layoutOptions) throws Exception {
        ShapeDecorator shapeDecorator = null;
        // A decorator is created only for adjusted links; otherwise the renderer receives null.
        if (((ShapeLink)this.link).isAdjusted()) {
            shapeDecorator = new ShapeDecorator((ShapeLink)this.link);
            shapeDecorator.applyOptions(layoutOptions);
        }
        final float pointWidth = this.getPointWidth();
        final ShapeBase shapeBase = (ShapeBase)((ShapeLink)this.link).getShapeNode().getNode();
        final Document document = shapeBase.getOwnerDocument();
        this.layoutInfo = new LayoutInfo(shapeBase, 0L, pointWidth);
        final Map shapeMetadataMap = ((Document)((ShapeLink)this.link).getShapeNode().getNode().getDocument()).getShapeMetadataMap();
        // The final flag is true when the options request fallback or the shape is not floating.
        final Bitmap render = new ShapeRenderer(shapeDecorator, document.getWarningCallback(), shapeMetadataMap).render(this.layoutInfo, layoutOptions.shouldUseFallback() || !shapeBase.isFloating());
        this.applyOffset(render, this.layoutInfo.getShape().isInline());
        return render;
    }
    
    private Bitmap layoutText(final LayoutOptions layoutOptions) throws Exception {
        ShapeDecorator shapeDecorator = null;
        if (((ShapeLink)this.link).isAdjusted()) {
            shapeDecorator = new ShapeDecorator((ShapeLink)this.link);
            shapeDecorator.applyOptions(layoutOptions);
        }
        final int pageWidth = layoutOptions.getPageWidth();
        final int pageHeight = layoutOptions.getPageHeight();
        final Document document = (Document)((ShapeLink)this.link).getShapeNode().getNode().getDocument();
        // The options' text shaper factory is stored on the shared document settings before the
        // text layout is built, so it replaces whatever factory was set there before.
        document.getLayoutSettings().setTextShaperFactory(layoutOptions.getTextShaperFactory());
        final TextShapeLayout textShapeLayout = new TextShapeLayout(document.getWarningCallback(), pageWidth, pageHeight, shapeDecorator, document.getShapeMetadataMap());
        this.layoutInfo = new LayoutInfo((ShapeBase)((ShapeLink)this.link).getShapeNode().getNode());
        final Bitmap render = textShapeLayout.render(this.layoutInfo, layoutOptions.shouldUseFallback() || !this.layoutInfo.getShape().isFloating());
        this.applyOffset(render, ((ShapeBase)((ShapeLink)this.link).getShapeNode().getNode()).getPositionInfo().isInline());
        return render;
    }
    
    private void applyOffset(final Bitmap bitmap, final boolean inline) {
        if (bitmap == null) {
            return;
        }
        // Keeps the existing a–d coefficients but zeroes the translation, so repeated calls do not
        // stack earlier offsets.
        if (bitmap.getMatrix() == null) {
            bitmap.setMatrix(new Matrix());
        }
        else {
            bitmap.setMatrix(new Matrix(bitmap.getMatrix().getA(), bitmap.getMatrix().getB(), bitmap.getMatrix().getC(), bitmap.getMatrix().getD(), 0.0f, 0.0f));
        }
        boolean rotated = false;
        // Rotation is applied only to inline shapes; floating ones keep the plain margin offset.
        if (inline) {
            rotated = this.applyRotation(bitmap);
        }
        // A rotation swaps the margin axes: with marginLeft 5 and marginTop 3, the unrotated shift
        // is (-5, -3) and the rotated shift is (-3, -5).
        final float offsetX = rotated ? (-this.layoutInfo.getSpacing().getMarginTop()) : (-this.layoutInfo.getSpacing().getMarginLeft());
        final float offsetY = rotated ? (-this.layoutInfo.getSpacing().getMarginLeft()) : (-this.layoutInfo.getSpacing().getMarginTop());
        bitmap.getMatrix().translate(offsetX, offsetY, 1);
    }
    
    private Bitmap getDefaultLayout() throws Exception {
        return (Bitmap)((OfficeMathShape)((ShapeLink)this.link).getShapeNode()).getLayoutModel().getContent().toBitmap();
    }
    
    private boolean applyRotation(final Bitmap bitmap) {
        // Rotates by the negated shape rotation about the point packed from the spacing: it
        // translates that point to the origin, rotates, and then translates it back.
        final float rotation = ElementHelper.getRotation(((ShapeLink)this.link).getShapeNode().getNode());
        if (rotation != 0.0f) {
            final float angle = -rotation;
            final long matrixValue = ConversionUtil.getMatrixValue(this.layoutInfo.getSpacing());
            // the low 32 bits of the packed value hold the first coordinate as float bits
            bitmap.getMatrix().translate(-Float.intBitsToFloat((int)matrixValue), -CoordinateUtil.unpackX(matrixValue), 1);
            bitmap.getMatrix().rotate(angle, 1);
            bitmap.getMatrix().translate(Float.intBitsToFloat((int)matrixValue), CoordinateUtil.unpackX(matrixValue), 1);
            return true;
        }
        return false;
    }
    
    private float getPointWidth() throws Exception {
        // The container width is in thousandths of a point, so 72000 becomes 72.0.
        return this.link.getContainer().getWidth() / 1000.0f;
    }
    
    final LayoutInfo getLayoutInfo() {
        return this.layoutInfo;
    }
    
    final boolean isInline() throws Exception {
        return this.getShapeInfo().isInline();
    }
    
    @Override
    final boolean isInlineAllowed() throws Exception {
        return this.getShapeInfo().isInline() && super.isInlineAllowed();
    }
    
    @Override
    final boolean needsFallback() throws Exception {
        // Checks run in order and the first decisive one wins. For example, an inline image
        // returns true regardless of size. An inline, visible node of type 17 at size 10 returns
        // false. At size 12 it returns false only when its shape type lies strictly between 0 and
        // 136.
        if (!super.needsFallback()) {
            return false;
        }
        if (!this.getShapeInfo().isInline()) {
            return false;
        }
        if (this.getFont().getDoubleStrikeThrough() && this.isChartLike()) {
            return false;
        }
        if (this.getShapeInfo().isOfficeMath() || this.getShapeInfo().isTextBox() || this.getShapeInfo().isImage()) {
            return true;
        }
        final int size = this.link.getFontInfo().getSize();
        if (size > 12) {
            return true;
        }
        final ShapeBase shapeNode = ConversionUtil.castTo(((ShapeLink)this.link).getShapeNode().getNode(), ShapeBase.class);
        if (shapeNode.isHidden()) {
            return false;
        }
        if (((ShapeLink)this.link).getShapeNode().getNode().getNodeType() == 17 && size < 12) {
            return false;
        }
        if (shapeNode.getShapeType() > 0 && shapeNode.getShapeType() < 136) {
            return false;
        }
        return true;
    }
    
    final boolean isPictureLike() {
        // Non-group images have already returned true, so the small-font image branch below
        // catches only images that are group shapes; at font size 11 or less, office math returns
        // false.
        if (this.getShapeInfo().isWordArt() || this.getShapeInfo().isTextBox() || (this.getShapeInfo().isImage() && !this.getShapeInfo().isGroupShape())) {
            return true;
        }
        if (this.getFontSize() <= 11) {
            if (this.getShapeInfo().isOfficeMath()) {
                return false;
            }
            if (this.getShapeInfo().isImage()) {
                return true;
            }
        }
        return false;
    }
    
    final boolean isChartLike() {
        // Shares its first test with isPictureLike and differs only at font size 11 or less, where
        // a chart counts as true.
        if (this.getShapeInfo().isWordArt() || this.getShapeInfo().isTextBox() || (this.getShapeInfo().isImage() && !this.getShapeInfo().isGroupShape())) {
            return true;
        }
        if (this.getFontSize() <= 11) {
            if (this.getShapeInfo().hasChart()) {
                return true;
            }
            if (this.getShapeInfo().isImage()) {
                return true;
            }
        }
        return false;
    }
    
    final boolean allowsTextFlow() throws Exception {
        // After the early false cases, flow is denied only when every condition holds: size 11 or
        // less, an image, inline, wrap value 16 on the grandparent container, and not cropped.
        if (((ShapeLink)this.link).getWrapInfo() instanceof FloatingShapeInfo) {
            return false;
        }
        if (this.getShapeInfo().isOfficeMath()) {
            return false;
        }
        if (this.getShapeInfo().isInline() && this.getShapeInfo().isTextBox()) {
            return false;
        }
        return this.link.getFontInfo().getSize() > 11 || !this.getShapeInfo().isImage() || !this.getShapeInfo().isInline() || this.link.getContainer().getContainer().getWrapValue() != 16 || this.getShapeInfo().isCropped();
    }
    
    private int getFontSize() {
        return this.link.getFontInfo().getSize();
    }
    
    final Node getNode() {
        return ((ShapeLink)this.link).getShapeNode().getNode();
    }
    
    @Override
    final long getPackedOffset() throws Exception {
        // With wrapping disabled, the base offset is used; otherwise the item position is repacked
        // with only its second coordinate shifted by getExtraOffset.
        if (!this.getLink().getFormat().getWrap().isEnabled()) {
            return super.getPackedOffset();
        }
        final LayoutItem layoutItem = LayoutItem.create(this.getLink());
        final long packedPoint = ConversionUtil.toPackedPoint(layoutItem.getPosition());
        return CoordinateUtil.packPoint(Float.intBitsToFloat((int)packedPoint), CoordinateUtil.unpackX(packedPoint) + this.getExtraOffset());
    }
    
    final String getAlternativeText() {
        final ShapeNodeBase shapeNode = ((ShapeLink)this.getLink()).getShapeNode();
        // Any node that is not a ShapeBase yields an empty string.
        if (shapeNode.getNode() instanceof ShapeBase) {
            return ((ShapeBase)shapeNode.getNode()).getAlternativeText();
        }
        return "";
    }
    
    @Override
    final RectF getRectBounds() throws Exception {
        // Returns EMPTY unless the shape overflows or continues. Width and top come from positive
        // spacing; otherwise width is the layout width divided by 1000 and top is 0.
        if (!this.needsAdjustment()) {
            return RectF.EMPTY;
        }
        float width;
        float top;
        if (this.layoutInfo != null && this.layoutInfo.getSpacing().getWidth() > 0.0f) {
            width = this.layoutInfo.getSpacing().getWidth();
            top = this.layoutInfo.getSpacing().getTop();
        }
        else {
            width = this.getLink().getLayoutWidth() / 1000.0f;
            top = 0.0f;
        }
        float boxWidth = width;
        // For continued shapes, the line offset replaces top and the line height replaces the box
        // width.
        if (this.hasContinuationLines()) {
            final LineInfo lineInfo = ElementHelper.getLineInfo(this.getLink(), top, width);
            top = lineInfo.getLineOffset();
            boxWidth = lineInfo.getLineHeight();
        }
        final int relativeTop = this.getLink().getLayoutTop() - this.getLink().getLayoutOffset();
        final int layoutHeight = this.getLink().getLayoutHeight();
        int height = layoutHeight;
        // An overflowing shape's height runs to the container's bottom. With layoutTop 2000 and
        // offset 5000, relativeTop is -3000, the top offset becomes 3.0, and a container height of
        // 10000 gives 13.0.
        if (this.hasOverflowingLines()) {
            height = ((TextContainer)this.getLink().getContainer()).getHeight() - relativeTop;
        }
        int topOffset;
        if (relativeTop < 0) {
            topOffset = -relativeTop;
        }
        else {
            topOffset = 0;
        }
        return new RectF(top, topOffset / 1000.0f, boxWidth, height / 1000.0f);
    }
    
    final boolean needsAdjustment() throws Exception {
        return this.hasOverflowingLines() || this.hasContinuationLines();
    }
    
    private boolean hasContinuationLines() throws Exception {
        return ((TextContainer)this.getLink().getContainer()).getContinuationCount() > 0 && this.getLink().isContinued();
    }
    
    private boolean hasOverflowingLines() throws Exception {
        // A graphic with wrap type 0 that allows text wrap or floats counts as overflowing only in
        // an unfixed container with no positive text width. It must also start above the container
        // (relativeTop below 0) or below its height.
        final int relativeTop = this.getLink().getLayoutTop() - this.getLink().getLayoutOffset();
        final int layoutTop = this.getLink().getLayoutTop();
        final boolean isGraphic = this.getShapeInfo().isImage() || this.getShapeInfo().isTextBox() || this.getShapeInfo().isWordArt() || this.getShapeInfo().hasSmartArt() || this.getShapeInfo().hasChart();
        final boolean canOverflow = isGraphic && this.getLink().getFormat().getWrap().getWrapType() == 0 && (this.getLink().getWrapInfo().isTextWrapAllowed() || this.getLink().getWrapInfo().isFloating());
        final boolean isConstrained = ((TextContainer)this.getLink().getContainer()).isFixed() || ElementHelper.getTextWidth((TextContainer)this.getLink().getContainer()) > 0;
        return canOverflow && !isConstrained && (relativeTop < 0 || layoutTop > ((TextContainer)this.getLink().getContainer()).getHeight());
    }
    
    private ShapeNodeBase getShapeInfo() {
        if (this.shapeInfo == null) {
            this.shapeInfo = ShapeNodeBase.create(this.getNode());
        }
        return this.shapeInfo;
    }
    
    @Override
    final boolean isWrapped() {
        // Wrap type 0 always counts as wrapped; other types are wrapped only when the link is not
        // anchored.
        if (this.getLink().getFormat().getWrap().getWrapType() == 0) {
            return true;
        }
        final ShapeLink shapeLink = ConversionUtil.castTo(this.getLink(), ShapeLink.class);
        return !shapeLink.isAnchored();
    }
}
