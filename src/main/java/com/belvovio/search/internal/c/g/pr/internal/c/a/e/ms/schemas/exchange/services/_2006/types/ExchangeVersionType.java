/*
 * Lists the server versions a request can ask for, oldest first. Each constant holds its schema
 * text, with service packs written as an _SP suffix, so EXCHANGE_2010_SP_1 gives Exchange2010_SP1.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** Exchange server versions a request may ask for (ExchangeVersionType). */
public enum ExchangeVersionType {
    EXCHANGE_2007("Exchange2007"),
    EXCHANGE_2007_SP_1("Exchange2007_SP1"),
    EXCHANGE_2010("Exchange2010"),
    EXCHANGE_2010_SP_1("Exchange2010_SP1"),
    EXCHANGE_2010_SP_2("Exchange2010_SP2"),
    EXCHANGE_2013("Exchange2013"),
    EXCHANGE_2013_SP_1("Exchange2013_SP1");

    private final String value;

    ExchangeVersionType(String value) {
        this.value = value;
    }

    /** The schema text. */
    public String value() {
        return value;
    }
}
