package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;

/**
 * Reads table-level properties into ParaAttributes. Each case label is the position of a name in
 * TABLE_PROPERTY_NAMES, so the table and the switches must stay in step.
 */
final class TablePropertiesReader
{
    /**
     * The position in this list is the id matched by every switch below, as the trailing numbers
     * show. Inserting or reordering a name shifts every case label after it. Names 29 to 36 serve
     * both borders and cell margins, and 37 serves the layout type.
     */
    private static final ControlWordTable TABLE_PROPERTY_NAMES = new ControlWordTable(
            "tblStyle",                     // 00
            "tblpPr",                       // 01
            "tblOverlap",                   // 02
            "bidiVisual",                   // 03
            "tblStyleRowBandSize",          // 04
            "tblStyleColBandSize",          // 05
            "leftFromText",                 // 06
            "rightFromText",                // 07
            "topFromText",                  // 08
            "bottomFromText",               // 09
            "vertAnchor",                   // 10
            "horzAnchor",                   // 11
            "tblpXSpec",                    // 12
            "tblpX",                        // 13
            "tblpYSpec",                    // 14
            "tblpY",                        // 15
            "tblW",                         // 16
            "jc",                           // 17
            "tblCellSpacing",               // 18
            "tblInd",                       // 19
            "tblBorders",                   // 20
            "shd",                          // 21
            "tblLayout",                    // 22
            "tblCellMar",                   // 23
            "tblLook",                      // 24
            "tblPrChange",                  // 25
            "tblPrExChange",                // 26
            "tblDescription",               // 27
            "tblCaption",                   // 28
            "top",                          // 29
            "left",                         // 30
            "start",                        // 31
            "bottom",                       // 32
            "right",                        // 33
            "end",                          // 34
            "insideH",                      // 35
            "insideV",                      // 36
            "type");                        // 37

    static void read( DocumentReaderContext reader, ParaAttributes attrs )
    {
        readProperties( reader, attrs, false );
    }

    /**
     * Unlike read, this skips floating-position settings and does not store attrs, so storing is
     * left to the caller.
     */
    static void readNested( DocumentReaderContext reader, ParaAttributes attrs )
    {
        readProperties( reader, attrs, true );
    }

    /**
     * isNested changes only two things: tblpPr is ignored, and storeAttributes is not called at
     * the end.
     */
    private static void readProperties(
            DocumentReaderContext reader,
            ParaAttributes attrs,
            boolean isNested )
    {
        WordElementReader element = reader.getElementReader();
        DocumentCompliance compliance = reader.getCompliance();
        // The reader must sit on the property element itself before its name is taken as startTag,
        // or the child loop would stop at the wrong close tag.
        element.moveToContent();
        // In this mode only the table layout is read.
        if( reader.getOptions().isLayoutOnly() )
        {
            readLayoutOnly( reader, attrs );
            if( !isNested )
                reader.storeAttributes( attrs, 3 );
            return;
        }
        // The loop runs until the close tag of startTag. Children this switch does not know go to
        // readProperty, which skips any it cannot read either, so the loop stays on sibling
        // elements.
        String startTag = element.getLocalName();
        while( element.readNextChild( startTag ) )
        {
            int id = TABLE_PROPERTY_NAMES.lookup( element.getLocalName() );
            switch( id )
            {
            case 0: // tblStyle = <styleId>
                attrs.setStyle( reader.resolveStyle(
                        element.getAttribute( "val", null ),
                        11 ) );
                break;

            case 1: // tblpPr = <tblpPr> // Floating table properties
                // Floating-position settings apply only to a top-level table.
                if( !isNested )
                    readMeasurements(
                            element,
                            attrs,
                            compliance );
                break;

            case 2: // tblOverlap = // Wrapping
                // Only the value "never" sets the property. Any other value, or no val attribute,
                // leaves it unchanged.
                if( "never".equals(
                      element.getAttribute( "val", null ) ) )
                    attrs.setProperty( 4350, false );
                break;

            case 3: // bidiVisual = // Right-to-left table
                attrs.setProperty( 4380, element.getBoolVal() );
                break;

            case 4: // tblStyleRowBandSize = // Number of rows in a band
                attrs.setProperty( 4500, element.getIntVal() );
                break;

            case 5: // tblStyleColBandSize = // Number of columns in a band
                attrs.setProperty( 4510, element.getIntVal() );
                break;

            default:
                readProperty( reader, attrs );
                break;
            }
        }

        // Nested reads leave storing to the caller.
        if( !isNested )
            reader.storeAttributes( attrs, 3 );
    }

    /**
     * Every child except tblLayout is passed over with finishBase, so in this mode only the layout
     * flag is set.
     */
    private static void readLayoutOnly(
            DocumentReaderContext reader,
            ParaAttributes attrs )
    {
        WordElementReader element = reader.getElementReader();
        String startTag = element.getLocalName();
        while( element.readNextChild( startTag ) )
        {
            String tagName = element.getLocalName();
            if( "tblLayout".equals( tagName ) )
                readLayoutType( element, attrs );
            else
                element.finishBase();
        }
    }

    // Measurement subsection.
    private static void readMeasurements(
            WordElementReader element,
            ParaAttributes attrs,
            DocumentCompliance compliance )
    {
        // tblpPr holds its settings as attributes, not child elements. Attribute names outside 6
        // to 15 are ignored.
        while( element.readNextAttribute() )
        {
            switch( TABLE_PROPERTY_NAMES.lookup( element.getLocalName() ) )
            {
            case 6: // leftFromText = <value> // Distance between table left and text
                attrs.setProperty( 4210, element.readWidthPoints( compliance ) );
                break;

            case 7: // rightFromText = <value> // Distance between table right and text
                attrs.setProperty( 4270, element.readWidthPoints( compliance ) );
                break;

            case 8: // topFromText = <value> // Distance between table top and text
                attrs.setProperty( 4220, element.readWidthPoints( compliance ) );
                break;

            case 9: // bottomFromText = <value> // Distance between table bottom and text
                attrs.setProperty( 4280, element.readWidthPoints( compliance ) );
                break;

            case 10: // vertAnchor = // Vertical table anchor
                attrs.setProperty( 4160, ValueConverter.toVerticalAnchor( element.getValue() ) );
                break;

            case 11: // horzAnchor = // Horizontal table anchor
                attrs.setProperty( 4150, ValueConverter.toHorizontalAnchor( element.getValue() ) );
                break;

            case 12: // tblpXSpec = // Table horizontal placement
                attrs.setProperty( 4180, ValueConverter.toHorizontalPosition( element.getValue() ) );
                break;

            case 13: // tblpX = <value> // Table left distance
                ElementHelper.setPosition( attrs, 4170, element.readWidthPoints( compliance ) );
                break;

            case 14: // tblpYSpec = // Table vertical placement
                attrs.setProperty( 4200, ValueConverter.toVerticalPosition( element.getValue() ) );
                break;

            case 15: // tblpY = <value> // Table top distance
                ElementHelper.setPosition( attrs, 4190, element.readWidthPoints( compliance ) );
                break;
            }
        }
    }

    /**
     * Reads a tblPrEx block. In layout-only mode the element is finished without reading its
     * children.
     */
    static void readExceptions( DocumentReaderContext reader, ParaAttributes attrs )
    {
        WordElementReader element = reader.getElementReader();
        if( reader.getOptions().isLayoutOnly() )
        {
            element.finishBase();
            return;
        }
        // Property exceptions are read like ordinary table properties.
        while( element.readNextChild( "tblPrEx" ) )
            readProperty( reader, attrs );
    }

    /**
     * Handles the properties shared by tblPr and tblPrEx. Unknown elements are skipped so the
     * caller's child loop stays in step.
     */
    private static void readProperty( DocumentReaderContext reader, ParaAttributes attrs )
    {
        WordElementReader element = reader.getElementReader();
        String tagName = element.getLocalName();
        int id = TABLE_PROPERTY_NAMES.lookup( tagName );
        switch( id )
        {
        case 16: // tblW = <w> // Preferred table width
            attrs.setProperty( 4230, element.readPreferredWidth( reader.getCompliance() ) );
            break;

        case 17: // jc = <jc.val> // Table alignment
            attrs.setAlignment( AlignmentParser.parse(
                    element.getAttribute( "val", null ),
                    reader.getCompliance() ) );
            break;

        case 18: // tblCellSpacing = <value> // Default spacing between cells
            // When no width comes back (null), any cell spacing already set is kept.
            PreferredWidth width = element.readOptionalWidth( reader.getCompliance() );
            if( width != null )
                attrs.setProperty( 4290, width );
            break;

        case 19: // tblInd = <value> // Table indent value (from left)
            attrs.setProperty( 4340, element.readWidthValue( reader.getCompliance() ) );
            break;

        case 20: // tblBorders = <CT_TblBorders> // Table borders
            readBorders( element, attrs, reader.getCompliance() );
            break;

        case 21: // shd = <CT_Shd> // Shading
            attrs.setProperty( 4330, element.readShading() );
            break;

        case 22: // tblLayout = // Table layout
            readLayoutType( element, attrs );
            break;

        case 23: // tblCellMar = <CT_TblWidth> // Default cell margins
            readCellMargins( element, attrs, reader.getCompliance() );
            break;

        case 24: // tblLook = <CT_TblLook> // Options for applying a table style
            attrs.setProperty( 4140, IndentParser.readTableLook( element, reader.getCompliance() ) );
            break;

        case 25: // tblPrChange = // Revision info
        // Both change records go to the same revision reader.
        case 26: // tblPrExChange = // Revision info
            RevisionReader.readPropertyChange( reader, attrs );
            break;

        case 27: // tblDescription = <ST_String> // Table description
            attrs.setDescription( element.getAttribute( "val", null ) );
            break;

        case 28: // tblCaption = <ST_String> // Table caption
            attrs.setTitle( element.getAttribute( "val", null ) );
            break;

        default:
            element.skipElement();
            break;
        }
    }

    // CT_TblBorders subsection.
    private static void readBorders(
            WordElementReader element,
            ParaAttributes attrs,
            DocumentCompliance compliance )
    {
        while( element.readNextChild( "tblBorders" ) )
        {
            switch( TABLE_PROPERTY_NAMES.lookup( element.getLocalName() ) )
            {
            case 29: // top = <CT_Border> // Top border
                attrs.setProperty( 4050, element.readBorder() );
                break;

            case 30: // left = <CT_Border> // Left border
                attrs.setProperty( 4060, element.readBorder() );
                break;

            // start and end write the same slots as left and right, so of each pair the later one
            // in the document wins. Both call ensureMinCompliance before reading the border.
            case 31: // start = <CT_Border> // Stored as the left border
                compliance.ensureMinCompliance();
                attrs.setProperty( 4060, element.readBorder() );
                break;

            case 32: // bottom = <CT_Border> // Bottom border
                attrs.setProperty( 4070, element.readBorder() );
                break;

            case 33: // right = <CT_Border> // Right border
                attrs.setProperty( 4080, element.readBorder() );
                break;

            case 34: // end = <CT_Border> // Stored as the right border
                compliance.ensureMinCompliance();
                attrs.setProperty( 4080, element.readBorder() );
                break;

            case 35: // insideH = <CT_Border> // Sets border for all horizontal borders inside a table
                attrs.setProperty( 4090, element.readBorder() );
                break;

            case 36: // insideV = <CT_Border> // Sets border for all vertical borders inside a table
                attrs.setProperty( 4100, element.readBorder() );
                break;

            default:
                element.skipElement();
                break;
            }
        }
    }

    /**
     * Only the type attribute is read, and a missing type leaves the flag unset. For example,
     * type="fixed" gives false and type="autofit" gives true.
     */
    private static void readLayoutType( WordElementReader element, ParaAttributes attrs )
    {
        while( element.readNextAttribute() )
            switch( TABLE_PROPERTY_NAMES.lookup( element.getLocalName() ) )
            {
            case 37: // type = // Layout type; anything but "fixed" is autofit
                attrs.setProperty( 4240, !"fixed".equals( element.getValue() ) );
                break;
            }
    }

    // CT_TblWidth subsection.
    private static void readCellMargins(
            WordElementReader element,
            ParaAttributes attrs,
            DocumentCompliance compliance  )
    {
        // As with borders, start and end set the same padding as left and right, so the later
        // element in the document wins.
        while( element.readNextChild( "tblCellMar" ) )
        {
            // One of <top>, <left>, <start>, <bottom>, <right>, <end> properties: padding.
            switch( TABLE_PROPERTY_NAMES.lookup( element.getLocalName() ) )
            {
            case 29: // top = <CT_TblWidth> // Top margin
                attrs.setTopPadding( element.readWidthValue( compliance ) );
                break;

            case 30: // left = <CT_TblWidth> // Left margin
                attrs.setLeftPadding( element.readWidthValue( compliance ) );
                break;

            case 31: // start = <CT_TblWidth> // Left margin
                compliance.ensureMinCompliance();
                attrs.setLeftPadding( element.readWidthValue( compliance ) );
                break;

            case 32: // bottom = <CT_TblWidth> // Bottom margin
                attrs.setBottomPadding( element.readWidthValue( compliance ) );
                break;

            case 33: // right = <CT_TblWidth> // Right margin
                attrs.setRightPadding( element.readWidthValue( compliance ) );
                break;

            case 34: // end = <CT_TblWidth> // Right margin
                compliance.ensureMinCompliance();
                attrs.setRightPadding( element.readWidthValue( compliance ) );
                break;

            default:
                element.skipElement();
                break;
            }
        }
    }
}
