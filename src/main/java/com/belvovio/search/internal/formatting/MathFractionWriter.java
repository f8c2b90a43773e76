/*
 * Lays out a math fraction as a numerator node holding the fraction bar and a denominator node
 * receiving all added content. The position setting orders the two nodes, and the position and
 * style pair picks the vertical offset.
 */
package com.belvovio.search.internal.formatting;

final class MathFractionWriter extends MathWriter
{
    private final MathFraction fractionProps;
    private final FractionBar fractionBar;
    private final MathNode numerator;
    private final MathNode denominator;
    
    MathFractionWriter(final MathBuilderContext mathBuilderContext, final OfficeMath mathParent) {
        super(mathBuilderContext, mathParent);
        this.fractionProps = (MathFraction)mathParent.getMathProperties();
        this.denominator = new MathNode(mathBuilderContext, mathParent);
        this.numerator = new MathNode(mathBuilderContext, mathParent);
        // Position 1 puts the denominator node first among the children; any other value puts the
        // numerator first.
        if (this.fractionProps.getPosition() == 1) {
            super.addChild(this.denominator);
            super.addChild(this.numerator);
        }
        else {
            super.addChild(this.numerator);
            super.addChild(this.denominator);
        }
        this.fractionBar = new FractionBar(mathBuilderContext, this.fractionProps.getCharacter(), mathParent.getTextFormatting());
        this.numerator.addChild(this.fractionBar);
    }
    
    @Override
    final void addChild(final MathNode node) {
        this.denominator.addChild(node);
    }
    
    @Override
    final void layoutContent() throws Exception {
        // For the pairs (1,1) and (0,0), each node in the denominator is laid out and scaled by
        // scale(0.72f) before the denominator is laid out as a whole.
        if ((this.fractionProps.getPosition() == 1 && this.fractionProps.getStyle() == 1) || (this.fractionProps.getPosition() == 0 && this.fractionProps.getStyle() == 0)) {
            for (final MathNode mathNode : this.denominator.getNodes()) {
                final MathNode mathNode2 = mathNode;
                mathNode2.layout();
                mathNode2.setScale(this.scale(0.72f));
            }
        }
        this.denominator.layout();
        // The bar width must be set before the numerator is laid out, because the bar sits inside
        // the numerator.
        this.fractionBar.setBarWidth(this.denominator.getBounds().getRight());
        this.numerator.layout();
        if (this.fractionProps.getPosition() == 0 && this.fractionProps.getStyle() == 0) {
            this.setOffset(this.numerator.getHeight());
        }
        else if (this.fractionProps.getPosition() == 0 && this.fractionProps.getStyle() == 1) {
            this.setOffset(this.numerator.getBounds().getBottom() + this.denominator.getHeight());
        }
        else if (this.fractionProps.getPosition() == 1 && this.fractionProps.getStyle() == 0) {
            this.setOffset(this.denominator.getHeight());
        }
        else if (this.fractionProps.getPosition() == 1 && this.fractionProps.getStyle() == 1) {
            // If position or style is neither 0 nor 1, no branch matches and the offset stays as
            // it was.
            this.setOffset(this.numerator.getHeight() + this.denominator.getBounds().getBottom());
        }
        super.layoutContent();
    }
}
