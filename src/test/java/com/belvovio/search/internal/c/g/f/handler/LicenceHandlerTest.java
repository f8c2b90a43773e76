package com.belvovio.search.internal.c.g.f.handler;

import com.belvovio.search.internal.c.g.f.l.c;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

class LicenceHandlerTest {
    @Test
    void madeUpLicenceIsRefused() {
        String xml = "<License><Data><Products><Product>BelvoVio.Search for Java</Product></Products>"
                + "<LicenseExpiry>29991231</LicenseExpiry></Data><Signature>AAAA</Signature></License>";
        a_2 handler = new a_2();
        assertThrows(IllegalStateException.class,
                () -> handler.a(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), c.qHU()));
        assertFalse(a_2.isLicensed());
        assertThrows(IllegalStateException.class,
                () -> handler.a(new ByteArrayInputStream("not xml".getBytes(StandardCharsets.UTF_8)), c.qHU()));
        assertFalse(a_2.isLicensed());
    }
}
