package com.belvovio.search.internal.c.g.f.l;

/** What a licence must name to apply to this library: the product. qHU() gives the settings of this library. */
public class c {
    private static final c SEARCH = new c("BelvoVio.Search");

    private final String product;

    protected c(String product) {
        this.product = product;
    }

    public static c qHU() {
        return SEARCH;
    }

    public String getProduct() {
        return product;
    }
}
