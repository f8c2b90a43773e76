/*
 * Holds the evaluation-mode message texts used when limits on merging, indexing or results apply.
 * Each template is passed together with the evaluation notice to ap.ei once, when the class
 * initializes. getEvaluationNotice builds that notice from fixed text and a value read through
 * System.r and turned into a string.
 */
package com.belvovio.search;

class LicenseMessages
{
  public static String mergeLimitMessage = com.belvovio.search.internal.c.a.ms.System.ap.ei("Indexes can not be merged, because total count of indexed files more than {0}. Only {0} files can be in.\n"
    , getEvaluationNotice());
  public static String filesAddedMessage = com.belvovio.search.internal.c.a.ms.System.ap.ei("Files has been added to Index {0}. \n", getEvaluationNotice());
  public static String filesAddedLimitedMessage = com.belvovio.search.internal.c.a.ms.System.ap.ei("Files has been added to Index {0}. \nOnly first {1} files can be indexed. \n"
    , getEvaluationNotice());
  public static String resultsLimitMessage = com.belvovio.search.internal.c.a.ms.System.ap.ei("Only first {0} results can be returned ", getEvaluationNotice());
  // The names the index controller and the search result read these messages by.
  static final String MERGE_RESTRICTED = mergeLimitMessage;
  static final String INDEXING_RESTRICTED = filesAddedLimitedMessage;
  static final String UNLICENSED_FILES_ADDED = filesAddedMessage;
  static final String documentLimitMessage = resultsLimitMessage;

  public static String getEvaluationNotice()
  {
    com.belvovio.search.internal.c.a.ms.System.r vers = com.belvovio.search.internal.c.a.ms.System.r.NnH().NnP();
    return com.belvovio.search.internal.c.a.ms.System.ap.ei("Evaluation only. BelvoVio.Search for Java. Copyright ", com.belvovio.search.internal.c.a.ms.System.R.toString(vers.ayZ())
      , " Example Vendor Inc.");
  }
}
