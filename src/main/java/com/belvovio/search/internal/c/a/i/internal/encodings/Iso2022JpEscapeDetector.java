package com.belvovio.search.internal.c.a.i.internal.encodings;

class Iso2022JpEscapeDetector extends EscapeDetectorBase
{
    @Override
    protected boolean isEscapeSequence(byte[] oldSequence, int pos, byte currentByte, boolean[] charSet, EscapeDetectorBase.CharacterSet[] charSetType)
    {
        boolean escapeSequence = false;
        // This is cleared on every call so a completion flag from an earlier byte is not read as
        // completing this one; charSetType[0] is only written when charSet[0] becomes true.
        charSet[0] = false;
        switch (pos)
        {
            case 0:
                if (currentByte == 27)
                {
                    escapeSequence = true;
                    break;
                }
                break;
            case 1:
                // At position 1, only $ (36), ( (40) or & (38) after ESC (27) can continue a
                // sequence.
                if (oldSequence[0] == 27 && (currentByte == 36 || currentByte == 40 || currentByte == 38))
                {
                    escapeSequence = true;
                    break;
                }
                break;
            case 2:
                if (oldSequence[0] == 27)
                {
                    if (oldSequence[1] == 36)
                    {
                        if (currentByte == 64 || currentByte == 66 || currentByte == 40)
                        {
                            escapeSequence = true;
                            // ESC $ ( is still only a prefix: it returns true without setting
                            // charSet, and position 3 must supply D (68) to finish it.
                            if (currentByte != 40)
                            {
                                charSet[0] = true;
                                charSetType[0] = EscapeDetectorBase.CharacterSet.JIS_X_0208;
                                break;
                            }
                            break;
                        }
                        break;
                    }
                    if (oldSequence[1] == 40)
                    {
                        if (currentByte == 66 || currentByte == 72 || currentByte == 73 || currentByte == 74)
                        {
                            escapeSequence = true;
                            charSet[0] = true;
                            if (currentByte == 73)
                            {
                                charSetType[0] = EscapeDetectorBase.CharacterSet.JIS_X_0201;
                                break;
                            }
                            charSetType[0] = EscapeDetectorBase.CharacterSet.ASCII;
                            break;
                        }
                        break;
                    }
                    if (oldSequence[1] == 38 && currentByte == 64)
                    {
                        escapeSequence = true;
                        charSet[0] = true;
                        charSetType[0] = EscapeDetectorBase.CharacterSet.ASCII;
                        break;
                    }
                    break;
                }
                break;
            case 3:
                if (oldSequence[0] == 27 && oldSequence[1] == 36 && oldSequence[2] == 40 && currentByte == 68)
                {
                    escapeSequence = true;
                    charSet[0] = true;
                    charSetType[0] = EscapeDetectorBase.CharacterSet.JIS_X_0208;
                    break;
                }
                break;
        }
        // Positions above 3 match no case and return false, so no accepted sequence is longer than
        // four bytes.
        return escapeSequence;
    }
}
