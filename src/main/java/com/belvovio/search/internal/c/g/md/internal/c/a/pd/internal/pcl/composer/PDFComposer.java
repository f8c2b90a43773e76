package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.composer;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.commands.Command;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.parser.PsdLayerParser;

import java.io.IOException;

public class PDFComposer extends Composer
{

    public PDFComposer()
    {
        super();

        // Init the Strategy
        setStrategy(new PdfDrawingReader(this));
    }

    public PDFComposer(PsdLayerParser parser)
    {
        this();
        setParser(parser);
    }

    @Override
    public void run()
    {
        // An interrupt, as from stopComposing, ends the loop quietly. The finally block flushes
        // the strategy whether the loop ends by sentinel, false, interrupt or IOException.
        try
        {
            // Every command, the first included, is checked before it is processed, so a terminal
            // sentinel is never passed to processCommand. take() blocks until
            // a command arrives.
            Command cmd = (Command) getParser().getCommandsQueue().take();
            if (cmd.isTerminal())
            {
                return;// Sentinel
            }

            while (getStrategy().processCommand(cmd))
            {
                Command nextCmd = (Command) getParser().getCommandsQueue().take();
                if (nextCmd.isTerminal())
                {
                    break;// Sentinel
                }
                cmd = nextCmd;
            }
        }
        catch (InterruptedException ex)
        {
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            // Flush the remaining commands.
            getStrategy().flush();
        }
    }

    @Override
    public void handleException(Exception ex)
    {
    }
}
