/*
 * Holds one batch of changes: the documents, the updated and new source entries, and two term
 * lists that the caller supplies. It also derives counts from them. The three entry lists start
 * empty and can only be filled through the lists the getters return, because their setters are
 * private. truncateDocuments swaps in a shortened copy of the document list.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.MathFunctions;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;

/*package*/ class DocumentChangeSet
{
  private GrowableList<Document> documents;
  private GrowableList<DocumentSourceInfo> updatedEntries;
  private GrowableList<DocumentSourceInfo> newEntries;
  private GrowableList<String> primaryTerms;
  private GrowableList<String> secondaryTerms;

  public final GrowableList<Document> getDocuments()
  {
    return documents;
  }

  private void setDocuments(GrowableList<Document> value)
  {
    documents = value;
  }

  public final GrowableList<DocumentSourceInfo> getUpdatedEntries()
  {
    return updatedEntries;
  }

  private void setUpdatedEntries(GrowableList<DocumentSourceInfo> value)
  {
    updatedEntries = value;
  }

  public final GrowableList<DocumentSourceInfo> getNewEntries()
  {
    return newEntries;
  }

  private void setNewEntries(GrowableList<DocumentSourceInfo> value)
  {
    newEntries = value;
  }

  public final GrowableList<String> getPrimaryTerms()
  {
    return primaryTerms;
  }

  private void setPrimaryTerms(GrowableList<String> value)
  {
    primaryTerms = value;
  }

  public final GrowableList<String> getSecondaryTerms()
  {
    return secondaryTerms;
  }

  private void setSecondaryTerms(GrowableList<String> value)
  {
    secondaryTerms = value;
  }
  
  public final int getNetChange()
  {
    // Counts documents minus updated entries; for example 5 documents and 2 updated entries give
    // 3.
    return getDocuments().size() - getUpdatedEntries().size();
  }
  
  public final boolean hasChanges()
  {
    // Any non-empty list counts as a change, including the two term lists passed to the
    // constructor, and the checks stop at the first non-empty one.
    return getDocuments().size() > 0 || getNewEntries().size() > 0 || getUpdatedEntries().size() > 0
        || getPrimaryTerms().size() > 0 || getSecondaryTerms().size() > 0;
  }

  public final int getTotalCount()
  {
    // Counts documents plus new entries, leaving updated entries out; for example 5 documents and
    // 3 new entries give 8.
    return getDocuments().size() + getNewEntries().size();
  }
  
  public DocumentChangeSet(GrowableList<String> primaryTerms, GrowableList<String> secondaryTerms)
  {
    setDocuments(new GrowableList<Document>());
    setUpdatedEntries(new GrowableList<DocumentSourceInfo>());
    setNewEntries(new GrowableList<DocumentSourceInfo>());
    // The term lists are stored as the references passed in, so later changes the caller makes to
    // them show up here.
    setPrimaryTerms(primaryTerms);
    setSecondaryTerms(secondaryTerms);
  }

  public final void truncateDocuments(int maxLength)
  {
    // A maxLength at or below zero makes count non-positive, so the loop never runs and the
    // document list becomes empty.
    int count = MathFunctions.min(getDocuments().size(), maxLength);
    GrowableList<Document> newDocuments = new GrowableList<Document>();
    for (int i = 0; i < count; i++)
    {
      newDocuments.addItem(getDocuments().get_Item(i));
    }

    // A new list replaces the old one, so a list obtained earlier from getDocuments keeps all its
    // items.
    setDocuments(newDocuments);
  }
}
