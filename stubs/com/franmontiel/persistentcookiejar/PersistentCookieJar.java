// Stand-in for PersistentCookieJar: cookies kept in SharedPreferences.
package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.CookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stand-in for PersistentCookieJar: an OkHttp cookie jar that keeps cookies in a CookieCache and
 * the persistent ones in a CookiePersistor, which is loaded into the cache on creation. Jars that
 * share one cache lock on it.
 */
public class PersistentCookieJar implements CookieJar {

    private final CookieCache cache;
    private final CookiePersistor persistor;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        synchronized (cache) {
            cache.addAll(cookies);
            persistor.saveAll(persistent);
        }
    }

    /** The unexpired cookies matching url; expired ones are dropped from cache and persistor. */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        synchronized (cache) {
            for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    expired.add(cookie);
                    it.remove();
                } else if (cookie.matches(url)) {
                    valid.add(cookie);
                }
            }
            persistor.removeAll(expired);
        }
        return valid;
    }

    public void clear() {
        synchronized (cache) {
            cache.clear();
            persistor.clear();
        }
    }
}
