package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.aF;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.n;

/*package*/ class DocumentChangeSet
{
  private n<Document> documents;
  private n<DocumentSourceInfo> updatedEntries;
  private n<DocumentSourceInfo> newEntries;
  private n<String> primaryTerms;
  private n<String> secondaryTerms;

  public final n<Document> getDocuments()
  {
    return documents;
  }

  private void setDocuments(n<Document> value)
  {
    documents = value;
  }

  public final n<DocumentSourceInfo> getUpdatedEntries()
  {
    return updatedEntries;
  }

  private void setUpdatedEntries(n<DocumentSourceInfo> value)
  {
    updatedEntries = value;
  }

  public final n<DocumentSourceInfo> getNewEntries()
  {
    return newEntries;
  }

  private void setNewEntries(n<DocumentSourceInfo> value)
  {
    newEntries = value;
  }

  public final n<String> getPrimaryTerms()
  {
    return primaryTerms;
  }

  private void setPrimaryTerms(n<String> value)
  {
    primaryTerms = value;
  }

  public final n<String> getSecondaryTerms()
  {
    return secondaryTerms;
  }

  private void setSecondaryTerms(n<String> value)
  {
    secondaryTerms = value;
  }
  
  public final int getNetChange()
  {
    // Documents minus updated entries. Example: 5 documents with 2 updated entries gives 3.
    return getDocuments().size() - getUpdatedEntries().size();
  }
  
  public final boolean hasChanges()
  {
    // True if any of the five lists is non-empty, including the term lists alone.
    return getDocuments().size() > 0 || getNewEntries().size() > 0 || getUpdatedEntries().size() > 0
        || getPrimaryTerms().size() > 0 || getSecondaryTerms().size() > 0;
  }

  public final int getTotalCount()
  {
    // Counts documents and new entries; updated entries are not added.
    return getDocuments().size() + getNewEntries().size();
  }
  
  public DocumentChangeSet(n<String> primaryTerms, n<String> secondaryTerms)
  {
    setDocuments(new n<Document>());
    setUpdatedEntries(new n<DocumentSourceInfo>());
    setNewEntries(new n<DocumentSourceInfo>());
    // Term lists are kept as passed, so changes made by the caller show up here.
    setPrimaryTerms(primaryTerms);
    setSecondaryTerms(secondaryTerms);
  }

  public final void truncateDocuments(int maxLength)
  {
    // Builds a new list holding the first count documents in order; a list obtained earlier from
    // getDocuments keeps all its items.
    int count = aF.uj(getDocuments().size(), maxLength);
    n<Document> newDocuments = new n<Document>();
    for (int i = 0; i < count; i++)
    {
      newDocuments.addItem(getDocuments().get_Item(i));
    }

    setDocuments(newDocuments);
  }
}
