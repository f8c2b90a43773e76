/*
 * Builds a DateRangeQuery from the two parsed argument values; a start after the end makes the
 * constructor throw.
 */
package com.belvovio.search;

class DateRangeQueryFactory extends QueryFactory
{
    @Override
    public SearchQuery createQuery(QueryReader qreader, QueryArgs args)
    {
        return new DateRangeQuery(qreader.parseDate(args.getFirstValue()).NnP(), qreader.parseDate(args.getSecondValue()).NnP());
    }
}
