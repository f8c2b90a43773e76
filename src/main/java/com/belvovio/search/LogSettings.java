/*
 * Holds the log file name and maximum size for an index, loads them from log-settings.xml in the
 * index folder at construction, and writes them back after every change. Each setter acts only
 * when the value differs: it pushes the new value to the logger, then saves the whole file.
 * Without an index folder nothing is loaded or saved, so the name stays null and the size stays 0
 * until a setter runs.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.ArgumentOutOfRangeException;

/**
 * Provides log settings and saves them into a file
 */
public class LogSettings {
    private final Index index;
    private final String indexFolder;
    private final cI logger;
    private String fileName;
    private double maxSize;
    
    /**
     * Gets or sets the log file name and path
     *
     * @return A string that represents full path to the log file
     */
    public final String getFileName() {
        return fileName;
    }
    public final void setFileName(String value) {
        // An unchanged value returns early, so no logger call or file write happens.
        if (!com.belvovio.search.internal.c.a.ms.d.au.equals(fileName, value)) {
            fileName = value;
            logger.aT(fileName);
            saveSettings();
        }
    }
    
    /**
     * Gets or sets the log file maximum size
     *
     * @return double value which represents the log file maximum size.
     */
    public final double getMaxSize() {
        return maxSize;
    }
    public final void setMaxSize(double value) {
        if (maxSize != value) {
            // The range is inclusive: 0.1 and 1000 are accepted, 0.05 throws. The equality test
            // above runs first, so a value equal to the current one is never range-checked.
            if (value < 0.1d || value > 1000.0d) {
                throw new ArgumentOutOfRangeException("value", com.belvovio.search.internal.c.a.ms.d.au.concat(new String[]{"MaxSize value must be in the range from ", com.belvovio.search.internal.c.a.ms.d.DoubleConvert.toString(0.1d), " to ", com.belvovio.search.internal.c.a.ms.d.DoubleConvert.toString(1000.0d)}));
            }
            maxSize = value;
            logger.n(maxSize);
            saveSettings();
        }
    }
    
    LogSettings(Index index, String indexFolder, cI logger) {
        this.index = index;
        this.indexFolder = indexFolder;
        this.logger = logger;
        // Loading goes through the public setters, so a successful load normally rewrites
        // log-settings.xml with the values just read.
        loadSettings();
    }
    
    private void loadSettings() {
        try {
            if (com.belvovio.search.internal.c.a.ms.d.au.isNullOrEmpty(indexFolder)) {
                return;
            }
            final String fileName = com.belvovio.search.internal.c.a.ms.d.e.Path.combine(indexFolder, "log-settings.xml");
            if (com.belvovio.search.internal.c.a.ms.d.e.File.exists(fileName)) {
                com.belvovio.search.internal.c.a.ms.d.k.XmlDocument xmlDocument = new com.belvovio.search.internal.c.a.ms.d.k.XmlDocument();
                xmlDocument.load(fileName);
                
                com.belvovio.search.internal.c.a.ms.d.k.XmlElement headerNode = xmlDocument.findElementByName("LogFileName");
                if (headerNode != null) {
                    // An element missing from the file leaves that setting unset rather than
                    // falling back to a default.
                    setFileName(headerNode.getValue());
                }
                headerNode = xmlDocument.findElementByName("LogFileMaxSize");
                if (headerNode != null) {
                    // Invariant culture matches how saveSettings writes the number, so the decimal
                    // separator does not depend on the machine locale.
                    setMaxSize(com.belvovio.search.internal.c.a.ms.d.DoubleConvert.parse(headerNode.getValue(), com.belvovio.search.internal.c.a.ms.d.d.b.invariantCulture()));
                }
            }
            else {
                setFileName("log.txt");
                setMaxSize(1.0d);
            }
        }
        catch (RuntimeException ex) {
            // A parse error or an out-of-range size lands here, and both settings are reset to
            // defaults even if the file name was read successfully.
            index.b(ex);
            setFileName("log.txt");
            setMaxSize(1.0d);
        }
    }
    
    private void saveSettings() {
        try {
            if (com.belvovio.search.internal.c.a.ms.d.au.isNullOrEmpty(indexFolder)) {
                return;
            }
            final String fileName = com.belvovio.search.internal.c.a.ms.d.e.Path.combine(indexFolder, "log-settings.xml");
            com.belvovio.search.internal.c.a.ms.d.k.XmlDocument xmlDocument = new com.belvovio.search.internal.c.a.ms.d.k.XmlDocument();
            // The document is rebuilt from scratch on each save, so the file always holds exactly
            // the two current values.
            xmlDocument.insertDeclaration(xmlDocument.createDeclaration("1.0", "UTF-8", null), xmlDocument.getRootElement());
            com.belvovio.search.internal.c.a.ms.d.k.XmlElement rootNode = xmlDocument.createElement(com.belvovio.search.internal.c.a.ms.d.au.Empty, "body", com.belvovio.search.internal.c.a.ms.d.au.Empty);
            xmlDocument.appendNode((com.belvovio.search.internal.c.a.ms.d.k.XmlNode) rootNode);
            
            com.belvovio.search.internal.c.a.ms.d.k.XmlElement headerNode = xmlDocument.createElement(com.belvovio.search.internal.c.a.ms.d.au.Empty, "LogFileName", com.belvovio.search.internal.c.a.ms.d.au.Empty);
            rootNode.appendChild((com.belvovio.search.internal.c.a.ms.d.k.XmlNode) headerNode);
            String fileName2 = getFileName();
            // A null name is written as au.Empty, so the text node always receives a string.
            headerNode.appendChild((com.belvovio.search.internal.c.a.ms.d.k.XmlNode) xmlDocument.createText(fileName2 == null ? com.belvovio.search.internal.c.a.ms.d.au.Empty : fileName2));
            
            headerNode = xmlDocument.createElement(com.belvovio.search.internal.c.a.ms.d.au.Empty, "LogFileMaxSize", com.belvovio.search.internal.c.a.ms.d.au.Empty);
            rootNode.appendChild((com.belvovio.search.internal.c.a.ms.d.k.XmlNode) headerNode);
            headerNode.appendChild((com.belvovio.search.internal.c.a.ms.d.k.XmlNode) xmlDocument.createText(com.belvovio.search.internal.c.a.ms.d.DoubleConvert.toString(getMaxSize(), com.belvovio.search.internal.c.a.ms.d.d.b.invariantCulture())));
            
            xmlDocument.save(fileName);
        }
        catch (RuntimeException ex) {
            // Save failures are handed to the index and swallowed, so a setter still keeps its new
            // value when writing fails.
            index.b(ex);
        }
    }
}
