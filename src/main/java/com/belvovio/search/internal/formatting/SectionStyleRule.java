/*
 * Emits CSS declarations for a section-like element: a display declaration ahead of the base
 * styles, then a font weight and a font size chosen by how many sectioning ancestors enclose the
 * element.
 */
package com.belvovio.search.internal.formatting;

final class SectionStyleRule extends StyleRuleBase {

    @Override
    protected final void applyBaseStyles( Element div, StyleWriter css ) {
        css.add( new CssDeclaration( "display", CssProperty.DISPLAY ) );
        applyBaseStyles( div, css, false );
    }

    @Override
    protected final void applySectionStyles( Element div, StyleWriter css ) {
        // For example, an element inside a section that sits inside an article has level 2 and
        // gets 1.17.
        int level = getSectionLevel( div );
        LengthValue fontSize = getFontSize( level );

        css.add( new CssDeclaration( "font-size", fontSize ) );
        css.add( new CssDeclaration( "font-weight", CssProperty.FONT_WEIGHT ) );
    }

    private static LengthValue getFontSize( int level ) {
        LengthValue fontSize;
        switch( level ) {
            case 0: fontSize = new LengthValue( 2.0, 7 ); break;
            case 1: fontSize = new LengthValue( 1.5, 7 ); break;
            case 2: fontSize = new LengthValue( 1.17, 7 ); break;
            case 3: fontSize = new LengthValue( 1.0, 7 ); break;
            case 4: fontSize = new LengthValue( 0.83, 7 ); break;
            // Level 5, the highest value getSectionLevel returns, falls to this default.
            default: fontSize = new LengthValue( 0.67, 7 ); break;
        }
        return fontSize;
    }

    // Counts sectioning ancestors, stopping at five
    private static int getSectionLevel( Element div ) {
        int level = 0;
        AttributeSource ancestor = div.getParent();
        while( ancestor != null ) {
            // Because this check runs before the name test, level is capped at 5 and the walk ends
            // early, even if higher ancestors are sectioning elements.
            if( level >= 5 )
                break;
            String localName = ancestor.getName();
            if( "article".equals( localName ) ||
                "aside".equals( localName ) ||
                "nav".equals( localName ) ||
                "section".equals( localName ) ) {
                level++;
            }
            ancestor = ancestor.getParent();
        }
        return level;
    }

}
