// Stand-in for PersistentCookieJar: cookies kept in SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Stand-in for PersistentCookieJar's CookiePersistor: durable storage of persistent cookies.
 */
public interface CookiePersistor {

    List<Cookie> loadAll();

    /** Stores the cookies, replacing stored ones with the same name, domain, path and secure flag. */
    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
