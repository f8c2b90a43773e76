package com.belvovio.search.options;

/**
 * Options of recognizing the text of the images of documents while indexing. Text recognition
 * needs an OCR connector set on the index; without one images are not recognized.
 */
public class OcrIndexingOptions implements java.io.Serializable {
}
