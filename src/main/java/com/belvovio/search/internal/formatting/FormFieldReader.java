/*
 * Reads a form field's ffData element into a new FormFieldData by walking its children, mapping
 * each local name to an id through one name table and dispatching on that id. Help and status text
 * are taken from attributes of their own element. Text input, check box and drop-down children are
 * read by nested loops, each consuming its own element's children before the ffData loop resumes.
 * Unknown children are skipped, and the filled object is handed to pushFormat at the end.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;

final class FormFieldReader
{
    /**
     * The position of each name in this table is the case label used below. Because every loop
     * shares the one table, type, val and default each keep a single id whatever their parent
     * element is, and inserting or reordering a name shifts every later case.
     */
    private static final ControlWordTable FF_DATA_NAMES = new ControlWordTable(
            "name",                 // 00
            "enabled",              // 01
            "calcOnExit",           // 02
            "entryMacro",           // 03
            "exitMacro",            // 04
            "helpText",             // 05
            "statusText",           // 06
            "textInput",            // 07
            "checkBox",             // 08
            "ddList",               // 09
            "type",                 // 10
            "val",                  // 11
            "maxLength",            // 12
            "default",              // 13
            "format",               // 14
            "size",                 // 15
            "sizeAuto",             // 16
            "checked",              // 17
            "result",               // 18
            "listEntry"             // 19
    );

    /**
     * pushFormat is called only after the child loop ends, so exactly one FormFieldData is pushed
     * per call, even when ffData has no recognised children.
     */
    static void read( WordElementReader element, DocumentCompliance compliance )
    {
        FormFieldData formField = new FormFieldData();
        while( element.readNextChild( "ffData" ) )
        {
            int id = FF_DATA_NAMES.lookup( element.getLocalName() );
            switch( id )
            {
            case 0: // name = <ST_String> // Form field name
                formField.setName( element.getAttribute( "val", null ) );
                break;

            case 1: // enabled = <CT_OnOff> // Field is enabled 
                formField.setEnabled( element.getBoolVal() );
                break;

            case 2: // calcOnExit = <ST_OnOff> // Recalculate on exit
                formField.setCalculateOnExit( element.getBoolVal() );
                break;

            case 3: // entryMacro = <ST_String> // Macro run on entry
                formField.setEntryMacro( element.getAttribute( "val", null ) );
                break;

            case 4: // exitMacro = <ST_String> // Macro run on exit
                formField.setExitMacro( element.getAttribute( "val", null ) );
                break;

            case 5: // helpText = <CT_FFHelpText> // Help text: macro or Unicode string
                // Own help is first set to true and then overwritten if a type attribute appears.
                // A helpText without type counts as own text, type="text" keeps it true, and any
                // other type value sets it to false.
                formField.setOwnHelp( true );
                while( element.readNextAttribute() )
                {
                    switch( FF_DATA_NAMES.lookup( element.getLocalName() ) )
                    {
                    case 10: // type = <ST_FFHelpTextType> // Help text: Unicode string
                        formField.setOwnHelp( "text".equals( element.getValue() ) );
                        break;

                    case 11: // val = <ST_String> // Help text string
                        formField.setHelpText( element.getValue() );
                        break;

                    default:
                        element.getLocalName();
                        break;
                    }
                }
                break;

            case 6: // statusText = <CT_FFStatusText> // Status text: macro or Unicode string
                // Follows the same rule as helpText: it defaults to true, and a type attribute
                // other than "text" sets it to false.
                formField.setOwnStatus( true );
                while( element.readNextAttribute() )
                {
                    switch( FF_DATA_NAMES.lookup( element.getLocalName() ) )
                    {
                    case 10: // type = <ST_FFStatusTextType> // Status text: Unicode string
                        formField.setOwnStatus( "text".equals( element.getValue() ) );
                        break;

                    case 11: // val = <ST_String> // Status string
                        formField.setStatusText( element.getValue() );
                        break;

                    default:
                        element.getLocalName();
                        break;
                    }
                }
                break;

            case 7: // textInput = <CT_FFTextInput> // Text form field
                readTextInput( element, formField );
                break;

            case 8: // checkBox = <CT_FFCheckBox> // Check box form field
                readCheckBox( element, formField, compliance );
                break;

            case 9: // ddList = <CT_FFDDList> // Drop-down list form field
                readDropDown( element, formField );
                break;

            default:
                // Ids 10 and above only have meaning inside nested elements, so a child such as
                // type found directly under ffData lands here and is skipped whole.
                element.skipElement();
                break;
            }
        }

        element.pushFormat( formField );
    }

    private static void readTextInput(
            WordElementReader element,
            FormFieldData formField )
    {
        while( element.readNextChild( "textInput" ) )
        {
            int id = FF_DATA_NAMES.lookup( element.getLocalName() );
            switch( id )
            {
            case 10: // type = <ST_FFTextType> // Text-form-field type
                // When val is absent, null is handed to TextInputTypeParser.
                formField.setTextInputType( TextInputTypeParser.parse(
                    element.getAttribute( "val", null ) ) );
                break;

            case 12: // maxLength = <> // Maximum length of text field
                formField.setMaxLength( element.getIntVal() );
                break;

            case 13: // default = <ST_String> // Default text string
                formField.setTextInputDefault( element.getAttribute( "val", null ) );
                break;

            case 14: // format = <ST_String> // Text formatting
                formField.setTextInputFormat( element.getAttribute( "val", null ) );
                break;

            default:
                element.skipElement();
                break;
            }
        }
    }

    private static void readCheckBox(
            WordElementReader element,
            FormFieldData formData,
            DocumentCompliance compliance )
    {
        while( element.readNextChild( "checkBox" ) )
        {
            int id = FF_DATA_NAMES.lookup( element.getLocalName() );
            switch( id )
            {
            case 13: // default = <CT_OnOff> // Default check box value
                formData.setCheckBoxDefault( element.getBoolVal() );
                break;

            case 15: // size = <> // Check box size
                // An explicit size switches automatic sizing off before the twips value is stored.
                // A sizeAuto child can still set the flag again, so whichever of the two comes
                // later in the document decides it.
                formData.setCheckBoxSizeAuto( false );
                formData.setCheckBoxSize( element.readTwipsInt( compliance ) );
                break;

            case 16: // sizeAuto = <CT_OnOff> // Automatically size check box
                formData.setCheckBoxSizeAuto( element.getBoolVal() );
                break;

            case 17: // checked = <CT_OnOff> // Check box is checked
                formData.setChecked( element.getBoolVal() );
                break;

            default:
                element.skipElement();
                break;
            }
        }
    }

    private static void readDropDown(
            WordElementReader element,
            FormFieldData formField )
    {
        while( element.readNextChild( "ddList" ) )
        {
            int id = FF_DATA_NAMES.lookup( element.getLocalName() );
            switch( id )
            {
            // Here default is the item index, read as an integer. Under textInput it is a string
            // and under checkBox a boolean, although all three share id 13.
            case 13: // default = <> // Default drop-down item index
                formField.setDropDownDefault( element.getIntVal() );
                break;

            case 18: // result = <> // Selected drop-down item index
                formField.setDropDownResult( element.getIntVal() );
                break;

            case 19: // listEntry = <> // Drop-down list entry
                // Entries are appended in the order they appear in ddList, so a position in the
                // list matches document order. An entry without a val attribute passes null to
                // add.
                formField.getDropDownItems().add(
                    element.getAttribute( "val", null ) );
                break;

            default:
                element.skipElement();
                break;
            }
        }
    }
}
