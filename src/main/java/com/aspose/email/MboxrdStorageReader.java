/*
 * Reads messages one at a time from a byte stream of concatenated messages. It skips lines until
 * the first boundary line, keeps the lines that follow, and stops at the next boundary. It then
 * rewinds the stream so that boundary is read again as the start of the next message. The kept
 * bytes are parsed as EML into a MailMessage. The stream, messageCount, the message length and
 * source come from the base class and persist between calls.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af.RegularExpression;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.D;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.g.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

public final class MboxrdStorageReader extends MboxStorageReader
{

    public MboxrdStorageReader()
    {
    }

    @Override
    public MailMessage readNextMessage()
    {
        // A fresh one-element holder is made on each call; readMessage overwrites its slot with
        // the decoded boundary line.
        final String line[] = { com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a };
        return readMessage(line);
    }

    private MailMessage readMessage(String line[])
    {
        line[0] = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a;
        int firstLineType = readFirstLineType();
        // Returns null without reading once messageCount has reached 50 and the first-line type is
        // 1, or is 0 while MeterState.getState() is 0.
        if(messageCount >= 50 && (firstLineType == 1 || firstLineType == 0 && MeterState.getState() == 0))
            return null;
        long prevPos = 0L;
        boolean started = false;
        setMessageLength(0L);
        d buffered = new d();
        try
        {
            byte lineBin[];
            while((lineBin = readLine(getStream())) != null) 
            {
                // A boundary is either a line that starts with lineEndBytes (ignoring a CR) and
                // matches a separator pattern, or a line that starts with headerEndBytes,
                // bodyEndBytes or separatorBytes.
                if(startsWithIgnoringCr(lineBin, lineEndBytes) && isSeparatorLine(lineBin) || ByteArrays.startsWith(lineBin, headerEndBytes) || ByteArrays.startsWith(lineBin, bodyEndBytes) || ByteArrays.startsWith(lineBin, separatorBytes))
                {
                    a_2.d(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(new String[] {
                        zbla.a(new byte[]{}), D.b(getStream().getPosition())
                    }));
                    started = true;
                    // A boundary after kept content ends the message: the stream goes back to
                    // prevPos, the start of this line, so the next call sees it first.
                    if(buffered.getLength() > 0L)
                    {
                        getStream().setPosition(prevPos);
                        break;
                    }
                    line[0] = l.nEi().a(lineBin);
                }
                // Lines before the first boundary are dropped; after it, every line is kept except
                // a separator line starting with lineEndBytes.
                if(started && (!startsWithIgnoringCr(lineBin, lineEndBytes) || !isSeparatorLine(lineBin)))
                    buffered.write(lineBin, 0, lineBin.length);
                // Updated after each line, so prevPos always holds the offset of the line about to
                // be read.
                prevPos = getStream().getPosition();
            }
            // No boundary, or nothing kept after it, yields null and leaves messageCount
            // unchanged.
            if(buffered.getLength() <= 0L)
                return null;
            messageCount++;
            setMessageLength(buffered.getLength());
            EmlLoadOptions settings = new EmlLoadOptions();
            settings.setSecurityInfo((LockObject) source);
            MailMessage m = MailMessage.loadEml(buffered, settings);
            m.setTag(source);
            if(LicenseChecker.isMeteredEnabled())
                Metered.recordBytes(getMessageLength());
            return m;
        }
        finally
        {
            if(buffered != null)
            {
                // Runs on every path, including when loadEml throws.
                buffered.dispose();
            }
        }
    }

    /**
     * Null yields false; otherwise the bytes are decoded and tested against each of the four
     * patterns set in the static block.
     */
    private static boolean isSeparatorLine(byte lineBin[])
    {
        if(lineBin == null)
            return false;
        String line = l.nEi().a(lineBin);
        return RegularExpression.hasMatch(line, firstMarker) || RegularExpression.hasMatch(line, secondMarker) || RegularExpression.hasMatch(line, thirdMarker) || RegularExpression.hasMatch(line, fourthMarker);
    }

    private static final String firstMarker;
    private static final String secondMarker;
    private static final String thirdMarker;
    private static final String fourthMarker;
    static 
    {
        firstMarker = zbla.a(new byte[]{});
        secondMarker = zbla.a(new byte[]{});
        thirdMarker = zbla.a(new byte[]{});
        fourthMarker = zbla.a(new byte[]{});
    }
}
