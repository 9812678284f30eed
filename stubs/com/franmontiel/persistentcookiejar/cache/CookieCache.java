// Stand-in for PersistentCookieJar: cookies kept in SharedPreferences.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * Stand-in for PersistentCookieJar's CookieCache: the in-memory cookies; its iterator supports
 * remove().
 */
public interface CookieCache extends Iterable<Cookie> {

    /** Adds the cookies, replacing any with the same name, domain, path, secure and hostOnly. */
    void addAll(Collection<Cookie> cookies);

    void clear();
}
