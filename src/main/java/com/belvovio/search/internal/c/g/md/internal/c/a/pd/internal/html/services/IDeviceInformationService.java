/*
 * Declares a service that holds device metrics as paired getters and setters: screen and window
 * sizes as Size values, and horizontal and vertical resolution as separate Resolution values.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Resolution;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Size;

public interface IDeviceInformationService extends IService {
    Size getScreenSize();

    void setScreenSize(Size value);

    Size getWindowSize();

    void setWindowSize(Size value);

    Resolution getHorizontalResolution();

    void setHorizontalResolution(Resolution value);

    Resolution getVerticalResolution();

    void setVerticalResolution(Resolution value);
}
