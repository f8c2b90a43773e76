/*
 * Reads mbox messages one at a time from the inherited stream. Each message is the run of lines
 * after a from line and before the next one, so the from lines themselves are dropped. The
 * buffered bytes are parsed as EML with the source's security info. The stream is rewound to the
 * start of the next from line so the following call resumes there.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.D;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.g.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

public final class MboxoStorageReader extends MboxStorageReader
{
    @Override
    public final MailMessage readNextMessage()
    {
        // The from-line text that parseMessage stores in the holder is read back but not returned
        // to the caller.
        String[] ___reverseFromLine = new String[] { T.a };

        MailMessage result = parseMessage(___reverseFromLine);

        String ___reverseFromLineOut = ___reverseFromLine[0];
        return result;
    }

    private MailMessage parseMessage(String[] ___reverseFromLine)
    {
        ___reverseFromLine[0] = T.a;

        int firstLineType = readFirstLineType();
        // Once 50 messages have been counted, the reader returns null when the first line type is
        // 1, or when it is 0 and MeterState.getState() is 0. Other types keep reading.
        if (messageCount >= 50 && (firstLineType == 1
                || (firstLineType == 0 && MeterState.getState() == 0)))
            return null;

        MailMessage message = null;
        boolean eof = false;
        long previousPosition = 0L;
        setMessageLength(0L);

        d buffer = new d();

        try
        {
            byte[] line;
            while ((line = MboxStorageReader.readLine(getStream())) != null)
            {
                // eof becomes true at the first from line. Lines before it are never buffered,
                // because buffering requires eof.
                if (startsWithIgnoringCr(line, fromLineBytes))
                {
                    a_2.d(T.a(new String[] {StringDecoder.decode(new byte[]{}), D.b(getStream().getPosition())}));
                    eof = true;
                    // A second from line ends the message: the stream goes back to
                    // previousPosition, where that line starts. For the first from line the buffer
                    // is still empty, so its text is kept in the holder instead.
                    if (buffer.getLength() > 0L)
                    {
                        // Reverse stream position.
                        getStream().setPosition(previousPosition);
                        break;
                    }
                    else
                    {
                        ___reverseFromLine[0] = l.nEi().a(line);
                    }
                }
                if (eof && !startsWithIgnoringCr(line, fromLineBytes))
                {
                    buffer.write(line, 0, line.length);
                }
                previousPosition = getStream().getPosition();
            }

            // An empty buffer means no message lines were found before the end of the stream, so
            // null signals that reading has finished.
            if (buffer.getLength() <= 0L)
            {
                return null;
            }
            messageCount++;

            setMessageLength(buffer.getLength());

            EmlLoadOptions elo = new EmlLoadOptions();
            elo.setSecurityInfo((LockObject) source);

            message = MailMessage.loadEml(buffer, elo);
            message.setTag(source);

            if(LicenseChecker.isMeteredEnabled())
                Metered.recordBytes(getMessageLength());

        }
        finally
        {
            // The buffer is disposed on every path, including after loadEml, so loadEml has to
            // finish reading it before this method returns.
            if (buffer != null)
                buffer.dispose();
        }

        return message;
    }
}
