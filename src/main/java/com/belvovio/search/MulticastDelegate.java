package com.belvovio.search;

/**
 * Delegates list class: the list of DelegateList under the name the index events use.
 */
abstract class MulticastDelegate<T extends com.belvovio.search.common.MulticastDelegate> extends DelegateList<T>
{
}
