package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.DoubleConvert;
import com.belvovio.search.internal.c.a.ms.d.au;
import com.belvovio.search.internal.c.a.ms.d.e.File;
import com.belvovio.search.internal.c.a.ms.d.e.Path;
import com.belvovio.search.internal.c.a.ms.d.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.ms.d.k.XmlDocument;
import com.belvovio.search.internal.c.a.ms.d.k.XmlElement;
import com.belvovio.search.internal.c.a.ms.d.k.XmlNode;

/**
 * Log file name and size limit for one index, persisted as log-settings.xml in the index folder.
 */
@Deprecated 
public class LogSettings
{
    private final Index index;
    private final String indexFolder;
    private final cI logger;
    private String fileName;
    private double maxSize;

    /**
     * The logger must be assigned before loadSettings, because the setters it calls pass values to
     * the logger and save.
     */
    LogSettings(Index index, String indexFolder, cI logger)
    {
        this.index = index;
        this.indexFolder = indexFolder;
        this.logger = logger;
        loadSettings();
    }

    /**
     Gets the file name of log file.
     */
    public final String getFileName() {
        return fileName;
    } 


    /**
     Sets the file name of log file.
     */
    public final void setFileName(String value)
    {
        // Acts only on a change, so setting the same name again neither notifies the logger nor
        // rewrites the file.
        if (!au.equals(fileName, value))
        {
            fileName = value;
            this.logger.aEG(fileName);
            saveSettings();
        }
    } 


    /**
     Gets max size of log file in megabytes (MB). Default is 1 MB.
     */
    public final double getMaxSize() {
        return maxSize;
    } 


    /**
     Sets max size of log file in megabytes (MB). Default is 1 MB.
     */
    public final void setMaxSize(double value)
    {
        if (maxSize != value)
        {
            // The range is checked only when the value differs. For example, 0.05 throws, while
            // 0.1 and 1000.0 are accepted.
            if ((value < 0.1) || (value > 1000.0))
            {
                throw new ArgumentOutOfRangeException("value", au.concat(new String[]{"MaxSize value must be in the range from ", DoubleConvert.toString(0.1), " to ", DoubleConvert.toString(1000.0)}));
            }

            maxSize = value;
            this.logger.hY(maxSize);
            saveSettings();
        }
    } 


    private void loadSettings()
    {
        // try to read settings from file
        try
        {
            // With no folder, nothing is loaded and no defaults are set, so fileName stays null
            // and maxSize stays 0.
            if (au.isNullOrEmpty(indexFolder))
            {
                return;
            }

            String settingsFileName = Path.combine(indexFolder, "log-settings.xml");
            if (File.exists(settingsFileName))
            {
                XmlDocument doc = new XmlDocument();
                doc.load(settingsFileName);
                // A missing node leaves that field unchanged.
                XmlElement logFileNameNode = doc.dM("LogFileName");
                if (logFileNameNode != null)
                {
                    setFileName(logFileNameNode.getValue());
                }

                XmlElement maxSizeNode = doc.dM("LogFileMaxSize");
                if (maxSizeNode != null)
                {
                    // Parsed with the same format provider that saveSettings writes with, so the
                    // stored text round-trips.
                    setMaxSize(DoubleConvert.parse(maxSizeNode.getValue(), com.belvovio.search.internal.c.a.ms.d.d.b.qW()));
                }
            }
            else
            {
                // default settings are not stored and will be used
                setFileName("log.txt");
                setMaxSize(1.0);
            }
        }
        catch (RuntimeException e)
        {
            // restore default settings and store them to the file
            this.index.d(e);
            // The error is reported to the index before the defaults are applied. These setters
            // also try to save.
            setFileName("log.txt");
            setMaxSize(1.0);
        }
    }

    /**
     * Failures are reported to the index, not thrown, so a setter's change stays in memory even if
     * the file is not written.
     */
    private void saveSettings()
    {
        // try to write settings to file
        try
        {
            if (au.isNullOrEmpty(indexFolder))
            {
                return;
            }

            String settingsFileName = Path.combine(indexFolder, "log-settings.xml");

            // create XML document
            XmlDocument doc = new XmlDocument();
            doc.insertDeclaration(doc.g("1.0", "UTF-8", null), doc.uM());
            XmlElement rootNode = doc.createDeclaration(au.Empty, "body", au.Empty);
            doc.appendNode((XmlNode) rootNode);

            // add log file name node
            XmlElement logFileNameNode = doc.createDeclaration(au.Empty, "LogFileName", au.Empty);
            rootNode.appendChild((XmlNode) logFileNameNode);
            String value = getFileName();
            // A null file name is written as empty text.
            logFileNameNode.appendChild((XmlNode) doc.dK(value == null ? au.Empty : value));

            // add max log file size node
            XmlElement maxSizeNode = doc.createDeclaration(au.Empty, "LogFileMaxSize", au.Empty);
            rootNode.appendChild((XmlNode) maxSizeNode);
            maxSizeNode.appendChild((XmlNode) doc.dK(DoubleConvert.toString(getMaxSize(), com.belvovio.search.internal.c.a.ms.d.d.b.qW())));

            // save XML document
            doc.save(settingsFileName);
        }
        catch (RuntimeException e)
        {
            // report the error
            this.index.d(e);
        }
    }
}
