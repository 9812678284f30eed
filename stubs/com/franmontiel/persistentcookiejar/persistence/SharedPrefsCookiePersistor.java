// Stand-in for PersistentCookieJar: cookies kept in SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor: one SharedPreferences entry per
 * cookie, holding its fields as text lines (name, value, expiresAt, domain, path, secure,
 * httpOnly, hostOnly, persistent).
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {

    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : preferences.getAll().values()) {
            Cookie cookie = value instanceof String ? decode((String) value) : null;
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(cookie), encode(cookie));
        }
        editor.commit();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.commit();
    }

    @Override
    public void clear() {
        preferences.edit().clear().commit();
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    /** Cookie names, values, domains and paths cannot hold line breaks, so one field per line. */
    private static String encode(Cookie cookie) {
        // The library stores each cookie as a hex string of Java serialization instead; such an
        // entry has no line breaks, so decode splits it into one field and loadAll skips it.
        return cookie.name() + "\n" + cookie.value() + "\n" + cookie.expiresAt() + "\n" + cookie.domain()
                + "\n" + cookie.path() + "\n" + cookie.secure() + "\n" + cookie.httpOnly()
                + "\n" + cookie.hostOnly() + "\n" + cookie.persistent();
    }

    private static Cookie decode(String text) {
        String[] fields = text.split("\n", -1);
        if (fields.length != 9) {
            return null;
        }
        try {
            Cookie.Builder builder = new Cookie.Builder().name(fields[0]).value(fields[1]).path(fields[4]);
            if (Boolean.parseBoolean(fields[8])) {
                builder.expiresAt(Long.parseLong(fields[2]));
            }
            if (Boolean.parseBoolean(fields[7])) {
                builder.hostOnlyDomain(fields[3]);
            } else {
                builder.domain(fields[3]);
            }
            if (Boolean.parseBoolean(fields[5])) {
                builder.secure();
            }
            if (Boolean.parseBoolean(fields[6])) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
