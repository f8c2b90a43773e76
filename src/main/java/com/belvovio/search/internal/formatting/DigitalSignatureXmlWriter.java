/*
 * Builds the Object element of an XML digital signature: a Manifest with one reference per signed
 * item, then a SignatureProperties block holding the signing time. createSignature passes control
 * to the base class's writeSignature with a false flag, and buildSignatureObjects returns the
 * written Object inside a ByteSink array.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.border.internal.SignatureHashes;
import com.belvovio.search.internal.border.internal.XmlWriter;

final class DigitalSignatureXmlWriter extends SignatureWriterBase
{
    @Override
    final ByteSink createSignature( SignedItemList manifestObjects, DigitalSignature sign ) throws Exception
    {
        return writeSignature( manifestObjects, sign, false );
    }

    @Override
    protected final ByteSink[] buildSignatureObjects( SignedItemList manifestObjects, DigitalSignature sign ) throws Exception
    {
        XmlWriter writer = new XmlWriter( new ByteSink(), false );
        writer.writeStartElement( "Object" );
        writer.writeAttribute( "Id", "idPackageObject" );
        writer.writeStartElement( "Manifest" );
        writer.writeAttribute( "xmlns:opc", "http://schemas.openxmlformats.org/package/2006/digital-signature" );
        // The hash type is resolved once from the signature's algorithm, so every reference in the
        // manifest is written with the same digest type.
        int ht = SignatureHashes.toHashType( sign.getHashAlgorithm() );
        for ( SignedItem i : manifestObjects )
            i.writeReference( writer, ht );

        writer.writeEndElement( "Manifest" );
        writer.writeStartElement( "SignatureProperties" );
        writer.writeStartElement( "SignatureProperty" );
        writer.writeAttribute( "Id", "idSignatureTime" );
        // The Target value is a fragment reference to the id idPackageSignature, which ties this
        // time property to the element carrying that id.
        writer.writeAttribute( "Target", "#idPackageSignature" );
        writer.writeStartElement( "SignatureTime" );
        writer.writeAttribute( "xmlns", "http://schemas.openxmlformats.org/package/2006/digital-signature" );
        writer.writeElement( "Format", "YYYY-MM-DDThh:mm:ssTZD" );
        writer.writeElement( "Value", Base64Encoder.encode( sign.getSigningTime() ) );
        writer.writeEndElement( "SignatureTime" );
        writer.writeEndElement( "SignatureProperty" );
        writer.writeEndElement( "SignatureProperties" );
        writer.writeEndElement( "Object" );
        writer.flush();
        // The array holds exactly one ByteSink, containing the whole Object element.
        return new ByteSink[]
            {
                ( ByteSink ) writer.getOutput()
            };
    }
}
