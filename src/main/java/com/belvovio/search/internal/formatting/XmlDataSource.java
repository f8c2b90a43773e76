package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.formatting.internal.ArgumentValidator;
import com.belvovio.search.internal.border.internal.CoreDataSource;
import com.belvovio.search.internal.border.internal.RandomAccessSource;
import com.belvovio.search.internal.border.internal.XmlCoreDataSource;
import com.belvovio.search.internal.border.internal.XmlCoreLoadOptions;

import java.io.InputStream;

/**
 * Represents the XML data.
 */
public class XmlDataSource implements DataSource
{
    /**
     * Assigned exactly once by one of the four validating constructors; every other constructor
     * delegates to one of them.
     */
    private XmlCoreDataSource core;

    // ---------------------------------------------------------------------

    /**
     * Initializes a new instance of {@link XmlDataSource} class using the file
     * path of the XML data source.
     * @param xmlPath The XML data source file path.
     * @throws Exception
     */
    public XmlDataSource( String xmlPath ) throws Exception
    {
        // The cast is required because a bare null would match both the (String, String) and the
        // (String, XmlDataLoadOptions) constructors, and the call would not compile.
        this( xmlPath, ( XmlDataLoadOptions )null );
    }

    // ---------------------------------------------------------------------

    private XmlDataSource( RandomAccessSource xmlStream ) throws Exception
    {
        // The cast picks the options overload over the (RandomAccessSource, RandomAccessSource)
        // one, which a bare null would also match.
        this( xmlStream, ( XmlDataLoadOptions )null );
    }

    // ---------------------------------------------------------------------

    /**
     * Initializes a new instance of {@link XmlDataSource} class using the
     * stream with the content of the XML data source.
     * @param xmlStream The XML data source stream.
     * @throws Exception
     */
    public XmlDataSource( InputStream xmlStream ) throws Exception
    {
        // Every InputStream constructor wraps its stream first and then delegates, so the null
        // checks run on the wrapped source rather than on the stream passed in.
        this( RandomAccessSource.fromStream( xmlStream ) );
    }

    // ---------------------------------------------------------------------

    /**
     * Initializes a new instance of {@link XmlDataSource} class using the file
     * path of the XML data source file and the file path of the XML schema
     * file.
     * @param xmlPath The XML data source file path.
     * @param xmlSchemaPath The XML schema file path.
     * @throws Exception
     */
    public XmlDataSource( String xmlPath, String xmlSchemaPath ) throws Exception
    {
        // No cast is needed here: only one three-argument constructor takes two Strings.
        this( xmlPath, xmlSchemaPath, null );
    }

    // ---------------------------------------------------------------------

    private XmlDataSource( RandomAccessSource xmlStream, RandomAccessSource xmlSchemaStream ) throws Exception
    {
        this( xmlStream, xmlSchemaStream, null );
    }

    // ---------------------------------------------------------------------

    /**
     * Initializes a new instance of {@link XmlDataSource} class using the
     * stream with the content of the XML data source and the stream with the
     * content of the XML schema.
     * @param xmlStream The XML data source stream.
     * @param xmlSchemaStream The XML schema stream.
     * @throws Exception
     */
    public XmlDataSource( InputStream xmlStream, InputStream xmlSchemaStream ) throws Exception
    {
        // The data stream is wrapped before the schema stream.
        this( RandomAccessSource.fromStream( xmlStream ), RandomAccessSource.fromStream( xmlSchemaStream ) );
    }

    // ---------------------------------------------------------------------

    /**
     * Initializes a new instance of {@link XmlDataSource} class using the file
     * path of the XML data source and XML data load options.
     * @param xmlPath The XML data source file path.
     * @param options XML data load options.
     * @throws Exception
     */
    public XmlDataSource( String xmlPath, XmlDataLoadOptions options ) throws Exception
    {
        ArgumentValidator.checkNotNull( xmlPath, "xmlPath" );
        core = new XmlCoreDataSource( xmlPath, toCoreLoadOptions( options ) );
    }

    // ---------------------------------------------------------------------

    private XmlDataSource( RandomAccessSource xmlStream, XmlDataLoadOptions options ) throws Exception
    {
        ArgumentValidator.checkNotNull( xmlStream, "xmlStream" );
        core = new XmlCoreDataSource( xmlStream, toCoreLoadOptions( options ) );
    }

    // ---------------------------------------------------------------------

    /**
     * Initializes a new instance of {@link XmlDataSource} class using the
     * stream with the content of the XML data source and XML data load
     * options.
     * @param xmlStream The XML data source stream.
     * @param options XML data load options.
     * @throws Exception
     */
    public XmlDataSource( InputStream xmlStream, XmlDataLoadOptions options ) throws Exception
    {
        this( RandomAccessSource.fromStream( xmlStream ), options );
    }

    // ---------------------------------------------------------------------

    /**
     * Initializes a new instance of {@link XmlDataSource} class using the file
     * path of the XML data source file, the file path of the XML schema file
     * and XML data load options.
     * @param xmlPath The XML data source file path.
     * @param xmlSchemaPath The XML schema file path.
     * @param options XML data load options.
     * @throws Exception
     */
    public XmlDataSource( String xmlPath, String xmlSchemaPath, XmlDataLoadOptions options ) throws Exception
    {
        ArgumentValidator.checkNotNull( xmlPath, "xmlPath" );
        // The data path is checked before the schema path, so when both are null the error names
        // xmlPath.
        ArgumentValidator.checkNotNull( xmlSchemaPath, "xmlSchemaPath" );
        core = new XmlCoreDataSource( xmlPath, xmlSchemaPath, toCoreLoadOptions( options ) );
    }

    // ---------------------------------------------------------------------

    private XmlDataSource( RandomAccessSource xmlStream, RandomAccessSource xmlSchemaStream, XmlDataLoadOptions options ) throws Exception
    {
        ArgumentValidator.checkNotNull( xmlStream, "xmlStream" );
        // The data stream is checked before the schema stream, so when both are null the error
        // names xmlStream.
        ArgumentValidator.checkNotNull( xmlSchemaStream, "xmlSchemaStream" );
        core = new XmlCoreDataSource( xmlStream, xmlSchemaStream, toCoreLoadOptions( options ) );
    }

    // ---------------------------------------------------------------------

    /**
     * Initializes a new instance of {@link XmlDataSource} class using the
     * stream with the content of the XML data source, the stream with the
     * content of the XML schema and XML data load options.
     * @param xmlStream The XML data source stream.
     * @param xmlSchemaStream The XML schema stream.
     * @param options XML data load options.
     * @throws Exception
     */
    public XmlDataSource( InputStream xmlStream, InputStream xmlSchemaStream, XmlDataLoadOptions options ) throws Exception
    {
        this( RandomAccessSource.fromStream( xmlStream ), RandomAccessSource.fromStream( xmlSchemaStream ), options );
    }

    // ---------------------------------------------------------------------

    private static XmlCoreLoadOptions toCoreLoadOptions( XmlDataLoadOptions options )
    {
        // Null options map to null core options, so all constructors without options pass null to
        // the core.
        if ( options != null )
            return options.getCoreOptions();
        return null;
    }

    // ---------------------------------------------------------------------
    // toCore
    // ---------------------------------------------------------------------

    @Override
    @ReservedForInternalUse
    @Deprecated
    public CoreDataSource toCore()
    {
        // This returns the held core instance itself, so its state is shared with this object.
        return core;
    }
}
