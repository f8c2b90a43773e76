package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.parser;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.aps.ApsSequence;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.commands.Command;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.commands.RenderingMode;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.foundation.rendering.ApsElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.DirectoryUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.FilePath;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.FileStream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.FileUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.output.PclOutputComposer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.composer.ApsComposer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.composer.Composer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.sections.SectionComposer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * PCL Parser parses a PCL file with regular(small file size) or big file parser. Finaly it sends commands to the Composer that has been set.
 * 
 */
public class PCLParser extends PsdLayerParser
{
    /**
     * Streams whose length is at most this value get SmallFileParser; longer ones get
     * LargeFileParser.
     */
    public static final long SMALL_FILE_SIZE_LIMIT = 14000000;

    private Options options;
    /**
     * parseApsToPclFile replaces this queue. References taken before that call still point at the
     * old queue.
     */
    private BlockingQueue<Command> commandsQueue = new LinkedBlockingQueue<Command>();
    private StreamParser streamParser;
    private Composer pageComposer;
    private Thread parserThread;
    private Thread composerThread;

    // <summary>
    // Internal use only
    // </summary>
    StreamParser getStreamParser()
    {
        return streamParser;
    }

    void setStreamParser(StreamParser value)
    {
        streamParser = value;
    }

    /**
     * Composer object that will be compose the PDF
     */
    public Composer getPageComposer()
    {
        return pageComposer;
    }

    public void setPageComposer(Composer value)
    {
        pageComposer = value;
        // A new composer thread starts only if a parse has already created one. Before that, the
        // composer is only stored. Starting a new thread overwrites the previous thread reference.
        if (composerThread == null)
        {
            return;
        }

        composerThread = (new Thread(value));
        composerThread.start();
    }

    Thread getParserThread()
    {
        return parserThread;
    }

    public Thread getComposerThread()
    {
        return composerThread;
    }

    /**
     * Converts PCL data from the stream into sections with APS element.
     * 
     * @param options The PCL parser options
     */
    public void parseToPclDocument(Options options)
    {
        this.options = options;
        // Passing null makes parseStream create a private APS queue, which only a default
        // ApsComposer receives.
        parseStream(createStream(options, 3), null);
    }

    /**
     * Converts PCL file to APS and adds to the Queue. Fill BuildingQueue with APS. Real parsing starts here.
     * 
     * @param options The PCL parser options
     */
    public void parseToAps(Options options)
    {
        this.options = options;
        parseStream(createStream(options, 3), options.getQueue());
    }

    /**
     * Converts APS data from the options queue to PCL and saves it to the file.
     * 
     * @param options specific conversion options
     */
    public void parseApsToPclFile(Options options)
    {
        this.options = options;
        // This is set through a static call, not per parser instance.
        RenderingMode.setMode(RenderingMode.APS_ONLY);

        BlockingQueue<ApsElement> apsQueue = options.getQueue();
        // The queue is replaced before PclOutputComposer is built, so the composer receives the
        // new queue.
        commandsQueue = new LinkedBlockingQueue<Command>();

        ApsSequence apsSequence = new ApsSequence(this, apsQueue);
        // Creates the output PCL stream
        Stream stream = createStream(options, 2);
        // Initialize thread with composer and
        // commands array as input parameters
        PclOutputComposer mainComposer = new PclOutputComposer(stream, commandsQueue);
        // Create a thread for the parser and composer
        parserThread = (new Thread(apsSequence));
        parserThread.start();

        // Make sure that parser thread is started.
        try
        {
            // The 50 ms pause is only a delay and does not guarantee the parser thread is running.
            // The method returns without waiting for either thread.
            Thread.sleep(50);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException("Exception has cought: ", e);
        }

        composerThread = (new Thread(mainComposer));
        composerThread.start();
    }

    /**
     * Entry poit for all parsing functions. Select parser, runs parse, passes the parsed data to composer
     * 
     * @param stream PCL data in the bytes stream
     * @param apsQueue Place where composer sends its output data. If this argument is NULL, a new queue is created.
     */
    protected void parseStream(Stream stream, BlockingQueue<ApsElement> apsQueue)
    {
        if (stream == null)
        {
            throw new ArgumentException("PCL strem cannot be null");
        }
        // Without a caller queue, APS output goes to a queue created here.
        if (apsQueue == null)
        {
            apsQueue = new LinkedBlockingQueue<ApsElement>();
        }

        // Select appropriate parser , based on file size, if not specified earlier
        if (streamParser == null)
        {
            selectStreamParser(stream);
        }

        // Parser gets the input stream
        streamParser.setStream(stream);
        // Use the APS composer if no composer has been set
        if (pageComposer == null)
        {
            // A default composer is created only once and reused on later calls.
            pageComposer = new ApsComposer(this, apsQueue);
        }

        parserThread = (new Thread(streamParser));
        parserThread.start();
        // Give the parser thread time to start, then wait for it to finish
        try
        {
            Thread.sleep(50);
            // This call blocks until parsing finishes. The composer thread starts only afterwards,
            // so every command is already in the unbounded queue when composing begins.
            parserThread.join();
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException("Exception has cought: ", e);
        }

        // A section composer is not run in a composer thread
        if (pageComposer instanceof SectionComposer)
        {
            return;
        }

        composerThread = (new Thread(pageComposer));
        composerThread.start();
    }

    /**
     * Getter method for commands queue which is kept in parser
     */
    @Override
    public BlockingQueue<Command> getCommandsQueue()
    {
        return commandsQueue;
    }

    protected void selectStreamParser(Stream stream)
    {
        // choose the parser by stream length
        if (stream.getLength() <= SMALL_FILE_SIZE_LIMIT)
        {
            streamParser = new SmallFileParser(this);
        }
        else
            // large file
        {
            streamParser = new LargeFileParser(this);
        }
    }

    /**
     * fileAccess 3 means an input path that must already exist. Any other value creates an output
     * file. A non-null options stream always takes precedence over the file name. With neither a
     * stream nor a non-empty file name, this throws ArgumentException.
     */
    private Stream createStream(Options options, int fileAccess)
    {
        Stream stream = null;
        // check if Stream specified or file name
        if (options.getStream() == null && options.getFileName() != null && options.getFileName().length() > 0)
        {
            // case for parsing PCL, or Rendering PCL to PDF
            if (fileAccess == 3)
            {
                FilePath file = new FilePath(options.getFileName());

                // file must exist
                boolean result = FileUtils.exists(file.getFullPath());
                // A directory at that path also passes this check.
                if (!result)
                {
                    result = DirectoryUtils.exists(file.getFullPath());
                }

                if (!result)
                {
                    throw new ArgumentException("File " + options.getFileName() + " doesn't exist.");
                }

                // open just for read
                stream = new FileStream(options.getFileName(), 3, 1);
            }
            else
            // convert APS to PCL case
            {
                // create new stream
                stream = new FileStream(options.getFileName(), 2, 2);
            }
        }
        else if (options.getStream() != null)
        {
            stream = options.getStream();
        }
        else
        {
            throw new ArgumentException("PCL file name or PCL stream must be set in PCLParserOptions.");
        }
        return stream;
    }

    public Options getOptions()
    {
        return options;
    }

    /**
     * Stop composing process. Clear the queue and interrupt background composer thread.
     */
    public void stopComposing()
    {
        // clear queue for parsed page commands
        commandsQueue.clear();

        if (composerThread != null)
        {
            composerThread.interrupt();
        }
    }

    /**
     * Parser options class (consist both input and output parser options)
     * 
     */
    public class Options
    {
        private String fileName;
        private Stream stream;
        private BlockingQueue<ApsElement> queue;
        // strict mode flag
        private boolean strict = true;
        /**
         * Nothing here clears this list, so errors accumulate if the same options object is
         * reused.
         */
        private List<Exception> errors = new ArrayList<Exception>();

        public Options()
        {
        }

        /**
         * Constructor that sets the file name.
         * 
         * @param fileName
         */
        public Options(String fileName)
        {
            this();
            this.fileName = fileName;
        }

        public Options(Stream stream, String fileName)
        {
            this();
            this.stream = stream;
            this.fileName = fileName;
        }

        /**
         * PCL file name
         */
        public String getFileName()
        {
            return fileName;
        }

        public void setFileName(String value)
        {
            fileName = value;
        }

        /**
         * APS queue data
         */
        public BlockingQueue<ApsElement> getQueue()
        {
            return queue;
        }

        public void setQueue(BlockingQueue<ApsElement> value)
        {
            queue = value;
        }

        /**
         * Gets the errors after parser execution.
         */
        public List<Exception> getErrors()
        {
            return errors;
        }

        /**
         * Gets or sets the strict flag of the parsing/rendering process.
         */
        public boolean isStrict()
        {
            return strict;
        }

        public void setStrict(boolean value)
        {
            strict = value;
        }

        /**
         * PCL data
         */
        public Stream getStream()
        {
            return stream;
        }

        public void setStream(Stream value)
        {
            stream = value;
        }
    }

}
