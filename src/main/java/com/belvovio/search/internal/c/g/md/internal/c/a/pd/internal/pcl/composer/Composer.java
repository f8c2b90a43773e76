package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.composer;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.OperationException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.parser.PCLParser;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.parser.PsdLayerParser;

/**
 * A composer thread. Its task is to compose PCL.
 * 
 */
public abstract class Composer implements Runnable
{
    private PsdLayerParser parser;
    private DrawingReader strategy;

    public abstract void run();

    /**
     * The drawing reader.
     */
    public DrawingReader getStrategy()
    {
        return strategy;
    }

    public void setStrategy(DrawingReader value)
    {
        strategy = value;
    }

    public PsdLayerParser getParser()
    {
        return parser;
    }

    public void setParser(PsdLayerParser value)
    {
        parser = value;
    }

    /**
     * Handles an encountered exception.
     * 
     * @param ex
     */
    public abstract void handleException(Exception ex);

    /**
     * Throw exception. If IsStrict == false, it throws, otherwise, it adds error to error collection
     * 
     * @param message
     * 
     * @param addIfSuppressed
     */
    public void throwException(String message, String addIfSuppressed)
    {
        // When isStrict() is false, the message is thrown as an OperationException. Otherwise it
        // is added to the options' error list with addIfSuppressed appended, and execution
        // continues. Both branches cast the parser to PCLParser, so a parser of any other type
        // fails here with ClassCastException.
        if (!((PCLParser)getParser()).getOptions().isStrict())
        {
            throw new OperationException(message);
        }
        else
        {
            // do not throw, just add error to collection
            OperationException exception = new OperationException(message + addIfSuppressed);
            ((PCLParser)getParser()).getOptions().getErrors().add(exception);
        }
    }
}
