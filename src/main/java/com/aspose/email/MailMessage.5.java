package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;
import java.util.Iterator;

public class MailMessage extends zacm implements IMessage, IPreferredTextEncodingProvider, d<MailMessage>, s, Closeable {
    private static final String v = zbla.a(new byte[]{});
    private Object x = new zbkd();
    String f_3;
    String g;
    boolean i_3;
    zams xwt;
    private String[] y;
    l xwu;

    private void x() {
        if (b.b(this, zawu.class)) {
            return;
        }
        String s1 = null;
        String s2 = null;
        String s3 = null;
        byte[][] bs = {null};
        int a1 = zbkd.a((zbkd) x, bs);
        byte[] bs1 = bs[0];
        String body = getBody();
        if (a1 == 1) {
            String s4 = zagu.a(bs1);
            if (s4 == null) {
                s4 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a;
            }
            String s5 = s4;
            s1 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(zbla.a(new byte[]{}),
                    new Object[]{s5});
            s2 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(zbla.a(new byte[]{}), new Object[]{s5});
            if (body != null && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(body, s5)) {
                s3 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(zbla.a(new byte[]{}),
                        new Object[]{com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(s5,
                        zbla.a(new byte[]{}), zbla.a(new byte[]{})),
                        com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.t.b()});
            }
        } else if (a1 == 0 && zagv.a() == 0) {
            s1 = zagu.e();
            String s4 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(zbla.a(new byte[]{}),
                    new Object[]{zagu.b(), zagu.c()});
            s2 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(zbla.a(new byte[]{}), new Object[]{zagu.d(), s4});
            if (body != null && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(body, zagu.d())) {
                String s5 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(zbla.a(new byte[]{}), new Object[]{zagu.b(), zagu.c()});
                s3 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(zbla.a(new byte[]{}),
                        new Object[]{com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(zagu.d(),
                        zbla.a(new byte[]{}), zbla.a(new byte[]{})),
                        com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.t.b(), s5});
            }
        }
        if (s1 != null && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.c(getSubject(), s1)
                && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(getSubject())) {
            setSubject(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(new String[]{getSubject(), s1}));
        }
        if (s2 != null && i_3 && g != null) {
            int i1 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(g,
                    zbla.a(new byte[]{}), (short) 5);
            if (i1 > 0 && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(g, s2)) {
                int a2 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(g, ">", i1, (short) 5);
                aBy(a2 > 0 ? com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(g, a2 + 1, s2)
                        : com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(g, i1 + 6, s2));
            } else if (i1 == -1 && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(g, s2)) {
                aBy(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(g, 0, s2));
            } else if (g.length() == 0) {
                aBy(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(zbla.a(new byte[]{}), new Object[]{s2}));
            }
        }
        if (s3 != null) {
            f_3 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(zbla.a(new byte[]{}),
                    new Object[]{s3, com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.t.b(), body});
            for (Iterator iterator = nvk().iterator(); iterator.hasNext();) {
                AlternateView view = (AlternateView) iterator.next();
                if (view.nrk() != null && com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(view.nrk()
                        .getMediaType(), zbla.a(new byte[]{}), (short) 5)) {
                    l[] ls = {null};
                    int i1 = view.nrk().getCharSet() != null && !zid.a(view.nrk().getCharSet(), ls) ? 1 : 0;
                    l l1 = ls[0];
                    if (i1 != 0) {
                        view.nrk().setCharSet(zaot.a);
                    }
                    view.b(f_3, view.nrk());
                }
            }
        }
    }

    private void a(zapd zapd1) {
        xwt = new zams(zapd1 != null ? zapd1.nEu() : new HeaderCollection());
        if (zapd1 != null) {
            a((zaoy) zapd1);
        }
        if (xwu == null) {
            if (nvg() != null) {
                xwu = nvg();
            } else if (zapd1 != null) {
                xwu = zapd1.nvj();
            } else {
                xwu = zaow.xIH;
            }
        }
        if (nvg() == null && xwu != null) {
            zbfn zbfn1 = b.a(xwt.nEj().b(zaie.a(30)), zbfn.class);
            if (zbfn1 != null) {
                zbfn1.b(xwu);
            }
        }
    }

    private void b(zaot zaot1) {
        if (zaot1 != null && b.a(zaot1, zaoy.class) != null) {
            c((zaot) b.a(zaot1, zaoy.class));
            com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i i1 = ((zaoy) zaot1).nDE();
            if (i1 != null && i1.size() >= 1) {
                Iterator iterator = i1.iterator();
                while (iterator.hasNext()) {
                    zapb zapb1 = (zapb) (zaot) iterator.next();
                    ContentType type = zapb1.nEv();
                    if (type == null) {
                        ContentType type1 = new ContentType(zbla.a(new byte[]{}));
                        zapb1.b(type1);
                        type = type1;
                    }
                    ContentType type1 = type;
                    String s1 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(type1.getMediaType());
                    switch (xwC.a(s1)) {
                        case 14:
                            a((zaoy) b.a(zapb1, zaoy.class));
                            continue;
                        case 15:
                            a((zaot) zapb1, true);
                            continue;
                        case 16:
                        case 17:
                            {
                                AlternateView view = new AlternateView();
                                a(zapb1, view);
                                if (view.nrj() != null && view.nrj().getLength() > 0L) {
                                    nvk().addItem(view);
                                }
                                continue;
                            }
                        case 18:
                            if (f_3 == null) {
                                c(zapb1, false, null);
                            }
                            continue;
                        case 19:
                            b(zapb1, false, null);
                            continue;
                        default:
                            if (zapb1.nEu()
                                    .contains(zbla.a(new byte[]{})) && zbla.a(new byte[]{})
                                    .equals(zapb1.nEu()
                                    .get_Item(zbla.a(new byte[]{})))
                                    || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(s1,
                                    zbla.a(new byte[]{}))
                                    && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(type1.getName())) {
                                nqx().addItem(new Attachment(zapb1));
                                continue;
                            }
                            nvk().addItem(new AlternateView(zapb1));
                            continue;
                    }
                }
                return;
            }
            return;
        }
    }

    /**
     * Decodes the text of a part with its declared or detected charset and stores it
     * in a new or the given alternate view; returns the decoded text or null.
     */
    private String a(zapb zapb1, boolean z, AlternateView view) {
        String s1 = null;
        if (view == null) {
            ContentDisposition disposition = zapb1.nEA();
            if (disposition != null
                    && com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(disposition.getDispositionType(),
                    zbla.a(new byte[]{}), (short) 5)) {
                a(zapb1, z);
                return s1;
            }
        }
        ContentType type = zapb1.nEv();
        l[] ls = {null};
        int i1 = type != null && zid.a(type.getCharSet(), ls) ? 1 : 0;
        l l1 = ls[0];
        if (i1 != 0) {
            a(l1);
        }
        if (zapb1.nEz() != null && zapb1.nEz().getLength() != 0L) {
            if (l1 == null) {
                if (type != null
                        && zbla.a(new byte[]{}).equals(type.getMediaType())) {
                    l l2 = aBA(l.rtN()
                            .a(((com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d) zapb1.nEz()).toArray()));
                    if (l2 != null) {
                        l1 = l2;
                        if (nvg() == null && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(getSubject())) {
                            zbfn zbfn1 = b.a(xwt.nEj().b(zaie.a(30)), zbfn.class);
                            if (zbfn1 != null && zbfn1.a() != null && zbfn1.a().length > 0) {
                                setSubject(l1.a(zbfn1.a()));
                            }
                        }
                    }
                }
                if (l1 == null && getHeaders() != null
                        && getHeaders().contains(zbla.a(new byte[]{}))) {
                    l1 = zaot.aCV(getHeaders().get_Item(zbla.a(new byte[]{})));
                }
                if (l1 == null && zapb1 != null && zapb1.nEz() != null && zapb1.nEz().getLength() > 2L) {
                    // Detect the code page from the raw bytes of the part
                    try {
                        zapb1.m();
                        zarv zarv1 = new zarv();
                        int readByte;
                        while ((readByte = zapb1.nEz().readByte()) != -1) {
                            zarv1.a((char) readByte);
                        }
                        int a1 = zarv1.a();
                        zarv1.b();
                        l1 = zmy.bzs(a1);
                    } catch (RuntimeException e1) {}
                }
                if (l1 == null) {
                    l1 = zaow.xIH;
                }
            }
            if (l1.d() == 50220 && v(zapb1.nEz())) {
                l1 = zmy.bzs(932);
            }
            zapb1.m();
            com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.f f1 = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.f(zapb1.nEz(),
                    l1);
            String s2;
            try {
                s2 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(f1.readToEnd(),
                        zbla.a(new byte[]{}), zbla.a(new byte[]{}));
                if (z && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(s2)) {
                    if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.c(s2, zbla.a(new byte[]{}))) {
                        s2 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(s2, 0, s2.length() - 2);
                    } else if (s2.charAt(s2.length() - 1) == '\n') {
                        s2 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(s2, 0, s2.length() - 1);
                    }
                }
            } finally {
                if (f1 != null) {
                    f1.dispose();
                }
            }
            if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(s2)) {
                s1 = s2;
                if (view == null) {
                    AlternateView view1 = AlternateView.a(s1, type);
                    a(zapb1, view1.nrm().xyU);
                    nvk().addItem(view1);
                } else {
                    view.b(s1, type);
                    a(zapb1, view.nrm().xyU);
                }
            }
            a(l1);
            return s1;
        }
        return s1;
    }

    /**
     * Returns true when the stream holds a byte with the high bit set before any "$@" or "$B"
     * sequence; the stream is always rewound to the start.
     */
    private boolean v(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e e1) {
        int readByte;
        while ((readByte = e1.readByte()) != -1) {
            if (readByte == 36) {
                readByte = e1.readByte();
                if (readByte == -1) {
                    break;
                }
                if (readByte == 64 || readByte == 66) {
                    e1.setPosition(0L);
                    return false;
                }
            }
            if ((readByte & 0x80) > 0) {
                e1.setPosition(0L);
                return true;
            }
        }
        e1.setPosition(0L);
        return false;
    }

    private void a(zaoy zaoy1) {
        if (zaoy1 == null) {
            throw new Q(zbla.a(new byte[]{}));
        }
        c((zaot) zaoy1);
        ContentType type = zaoy1.nEv();
        if (type == null) {
            ContentType type1 = new ContentType(zbla.a(new byte[]{}), true);
            zaoy1.b(type1);
            type = type1;
        }
        ContentType type1 = type;
        String s1 = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(type1.getMediaType());
        switch (xwC.a(s1)) {
            case 7:
                a(zaoy1, true);
                break;
            case 14:
                b((zaot) zaoy1);
                break;
            case 15:
            case 20:
                if (zaoy1.nDE() != null && zaoy1.nDE().size() == 0 && zaoy1.nEA() != null && zbla.a(new byte[]{}).equals(zaoy1.nEA().getDispositionType())) {
                    a(zaoy1, true);
                    break;
                }
                a((zaot) zaoy1, true);
                break;
            case 16:
                e(zaoy1);
                break;
            case 18:
                c(zaoy1, true, null);
                break;
            case 19:
                b(zaoy1, true, null);
                break;
            case 21:
                a((zapb) zaoy1);
                break;
            case 22:
                {
                    if (zaoy1.nDE().size() > 0) {
                        a((zaot) zaoy1, true);
                        break;
                    }
                    AlternateView view = new AlternateView(zaoy1.nEz(), type1);
                    if (zaoy1.l() != -1) {
                        view.setTransferEncoding(zaoy1.l());
                    }
                    nvk().addItem(view);
                    break;
                }
            default:
                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(s1,
                        zbla.a(new byte[]{}))) {
                    a((zaot) zaoy1, true);
                    break;
                }
                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(s1,
                        zbla.a(new byte[]{}))) {
                    c(zaoy1, true, null);
                    break;
                }
                a(zaoy1, true);
                break;
        }
        if (f_3 == null) {
            y();
        }
    }

    private void y() {
        for (Iterator iterator = nvk().iterator(); iterator.hasNext();) {
            AlternateView view = (AlternateView) iterator.next();
            if (view.nrk() != null && zbla.a(new byte[]{})
                    .equals(view.nrk().getMediaType())) {
                view.k();
                zhg zhg1 = zhg.L(view.nrm().nEz());
                if (zhg1 != null) {
                    zrf zrf1 = (zrf) zhg1.aDt(zgw.c);
                    if (zrf1 != null && zrf1.nJx() != null
                            && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(zrf1.nJx().a())) {
                        f_3 = zrf1.nJx().a();
                    }
                    continue;
                }
                a(view.nrm(), false, null);
            }
        }
    }

    private void b(zapb zapb1, boolean z, AlternateView view) {
        if (zapb1 == null) {
            return;
        }
        if (g == null) {
            g = a(zapb1, z, view);
            if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(g)) {
                i_3 = true;
            }
        } else {
            a(zapb1, z);
        }
    }

    private void c(zapb zapb1, boolean z, AlternateView view) {
        if (zapb1 == null) {
            return;
        }
        if (f_3 == null) {
            if (zhg.l(zapb1.nEz())) {
                a(zapb1, z, view);
            } else {
                f_3 = a(zapb1, z, view);
            }
        } else {
            a(zapb1, z);
        }
    }
}
