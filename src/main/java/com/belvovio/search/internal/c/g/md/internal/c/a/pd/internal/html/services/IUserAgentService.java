/*
 * Declares a service for user agent settings: language, user style sheet, character set, an
 * integer CSS engine mode and fonts settings. Each getter and its setter carry the same Property
 * name, which pairs them as one property; FontsSettings has only a getter.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.FontsSettings;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.Property;

public interface IUserAgentService extends IService {
    @Property(value = "Language")
    String getLanguage();

    @Property(value = "Language")
    void setLanguage(String value);

    @Property(value = "UserStyleSheet")
    String getUserStyleSheet();

    @Property(value = "UserStyleSheet")
    void setUserStyleSheet(String value);

    @Property(value = "CharSet")
    String getCharSet();

    @Property(value = "CharSet")
    void setCharSet(String value);

    @Property(value = "CSSEngineMode")
    int getCSSEngineMode();

    @Property(value = "CSSEngineMode")
    void setCSSEngineMode(int value);

    @Property(value = "FontsSettings")
    FontsSettings getFontsSettings();
}
