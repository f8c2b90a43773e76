package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.a.a.n;
import com.belvovio.search.internal.c.a.ms.d.TimeSpan;
import com.belvovio.search.internal.c.a.ms.d.u;
import com.belvovio.search.internal.c.a.ms.d.x;

/**
 Index action report.
 */
@Deprecated 
public class IndexingReport
{
    /**
     * Path lists filled through the add methods; getters hand them out as new arrays.
     */
    private final n<String> indexedDocuments = new n<String>();
	private final n<String> updatedDocuments = new n<String>();
	private final n<String> removedDocuments = new n<String>();
	private int totalDocumentsInIndex;
	private int totalTermCount;
	private x indexedDocumentsSize = new x();
	private int segmentCount;
	private long totalIndexSize;
	private u startTime = new u();
	private u endTime = new u();
	private String[] errors;

    /**
     Gets total documents in index.
     */
    public final int getTotalDocumentsInIndex() {
        return totalDocumentsInIndex;
    } 


    final void setTotalDocumentsInIndex(int value) {
        totalDocumentsInIndex = value;
    } 


    /**
     Gets total term count in index.
     */
    public final int getTotalTermCount() {
        return totalTermCount;
    } 


    final void setTotalTermCount(int value) {
        totalTermCount = value;
    } 


    /**
     Gets indexed documents size.
     */
    public final x getIndexedDocumentsSize() {
        return indexedDocumentsSize.pE();
    } 


    final void setIndexedDocumentsSize(x value) {
        indexedDocumentsSize = value.pE();
    } 


    /**
     Gets segment count.
     */
    public final int getSegmentCount() {
        return segmentCount;
    } 


    final void setSegmentCount(int value) {
        segmentCount = value;
    } 


    /**
     Gets total index size.
     */
    public final long getTotalIndexSize() {
        return totalIndexSize;
    } 


    final void setTotalIndexSize(long value) {
        totalIndexSize = value;
    } 


    /**
     Gets start time of indexing operation.
     */
    public final u getStartTime() {
        return startTime.pz();
    } 


    final void setStartTime(u value) {
        startTime = value.pz();
    } 


    /**
     Gets end time of indexing operation.
     */
    public final u getEndTime() {
        return endTime.pz();
    } 


    final void setEndTime(u value) {
        endTime = value.pz();
    } 


    /**
     Gets indexing time of indexing operation.
     */
    public final TimeSpan getIndexingTime() {
        // Computed from the stored end and start times on each call, so it is only meaningful
        // after setEndTime has run.
        return u.h(getEndTime(),getStartTime());
    } 


    /**
     Gets array of exception messages that occurred during indexing operation.
     */
    public final String[] getErrors() {
        // Returns the stored array itself; it is null until setErrors is called.
        return errors;
    } 


    final void setErrors(String[] value) {
        errors = value;
    } 


    /**
     Gets paths to indexed documents.
     */
    public final String[] getIndexedDocuments() {
        return indexedDocuments.toArray(new String[0]);
    } 


    /**
     Gets paths to updated documents.
     */
    public final String[] getUpdatedDocuments() {
        return updatedDocuments.toArray(new String[0]);
    } 


    /**
     Gets paths to removed documents.
     */
    public final String[] getRemovedDocuments() {
        return removedDocuments.toArray(new String[0]);
    } 


	/**
	 * The start time is stamped at construction; the end time must be set separately.
	 */
	IndexingReport() {
        setStartTime(u.pt().pz());
    } 


	/**
	 * A path already recorded as updated is not also listed as indexed. addUpdatedDocument must
	 * therefore run first for the skip to happen.
	 */
	final void addIndexedDocument(String path) {
        if (!updatedDocuments.containsItem(path))
        {
            indexedDocuments.addItem(path);
        }
    } 


	final void addUpdatedDocument(String path) {
        updatedDocuments.addItem(path);
    } 


	final void addRemovedDocument(String path) {
        removedDocuments.addItem(path);
    } 

}
