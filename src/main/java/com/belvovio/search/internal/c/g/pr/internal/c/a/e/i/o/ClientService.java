package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o;

/** The web service a client talks to: its address. */
public class ClientService {
    private final String address;

    public ClientService(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
