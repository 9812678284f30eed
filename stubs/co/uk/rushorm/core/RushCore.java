// Stand-in for RushORM (co.uk.rushorm): objects kept in the app's own SQLite database.
package co.uk.rushorm.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import co.uk.rushorm.core.annotations.RushList;

/**
 * Stand-in for RushORM's RushCore: keeps Rush objects in the app's SQLite file "rush.db", one
 * table per class with a column per stored field (found by reflection on the class and its
 * superclasses). Rush children are stored by id, @RushList lists as a comma-separated list of
 * ids. Each object's id is a generated UUID held in a weak identity map. All work runs under this
 * object's lock.
 */
public class RushCore {

    private static final String ID = "rush_id";

    private static RushCore instance;

    private final SQLiteOpenHelper helper;
    /** Classes whose table exists in this database, with their stored fields. */
    private final Map<Class<?>, List<Field>> tables = new HashMap<>();
    private final Map<IdKey, String> ids = new HashMap<>();
    private final ReferenceQueue<Object> queue = new ReferenceQueue<>();

    public static void initialize(RushInitializeConfig config) {
        if (instance != null) {
            instance.helper.close();
        }
        RushCore core = new RushCore(config.getContext());
        for (Class<? extends Rush> c : config.getClasses()) {
            core.table(c);
        }
        instance = core;
    }

    public static RushCore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("RushCore.initialize has not been called");
        }
        return instance;
    }

    private RushCore(Context context) {
        helper = new SQLiteOpenHelper(context, "rush.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void save(Rush object) {
        save(Collections.singletonList(object));
    }

    public void save(Rush object, RushCallback callback) {
        // In this stub the save runs on the calling thread, and complete() is called before this
        // method returns. RushORM runs a save that is given a callback in the background and calls
        // the callback afterwards.
        save(object);
        if (callback != null) {
            callback.complete();
        }
    }

    public synchronized void save(List<? extends Rush> objects) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<Object, String> done = new IdentityHashMap<>();
        db.beginTransaction();
        try {
            for (Rush object : objects) {
                if (object != null) {
                    store(db, object, done);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(Rush object) {
        delete(Collections.singletonList(object));
    }

    public void delete(Rush object, RushCallback callback) {
        // As with save, the delete and the complete() call both finish on the calling thread
        // before this returns. RushORM does this work in the background.
        delete(object);
        if (callback != null) {
            callback.complete();
        }
    }

    public synchronized void delete(List<? extends Rush> objects) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Rush object : objects) {
                String id = object != null ? getId(object) : null;
                if (id != null) {
                    table(object.getClass());
                    db.delete(tableName(object.getClass()), ID + "=?", new String[]{id});
                    registerObjectWithId(object, null);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized String getId(Rush object) {
        expunge();
        return ids.get(new IdKey(object, null));
    }

    /** Gives the object an id, so that its next save replaces the row with that id. */
    public synchronized void registerObjectWithId(Rush object, String id) {
        expunge();
        if (id == null) {
            ids.remove(new IdKey(object, null));
        } else {
            ids.put(new IdKey(object, queue), id);
        }
    }

    /** Rows of class c matching where/args (either may be null), as loaded objects. */
    synchronized <T> List<T> find(Class<T> c, String where, String[] args, String order, String limit) {
        return find(c, where, args, order, limit, new HashMap<String, Object>());
    }

    synchronized long count(Class<?> c, String where, String[] args) {
        table(c);
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), tableName(c), where, args);
    }

    static String quote(String column) {
        return "\"" + column + "\"";
    }

    private String store(SQLiteDatabase db, Object object, Map<Object, String> done) {
        String id = done.get(object);
        if (id != null) {
            return id;
        }
        id = getId((Rush) object);
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        // Put before the children are stored, so a child pointing back gets this id.
        done.put(object, id);
        ContentValues values = new ContentValues();
        values.put(ID, id);
        for (Field field : table(object.getClass())) {
            String column = quote(field.getName());
            Object value = get(field, object);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Rush) {
                values.put(column, store(db, value, done));
            } else if (value instanceof List) {
                StringBuilder childIds = new StringBuilder();
                for (Object child : (List<?>) value) {
                    if (child instanceof Rush) {
                        String childId = store(db, child, done);
                        childIds.append(childIds.length() > 0 ? "," : "").append(childId);
                    }
                }
                values.put(column, childIds.toString());
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(column, ((Date) value).getTime());
            } else if (value instanceof Float || value instanceof Double) {
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value.toString());
            }
        }
        db.insertWithOnConflict(tableName(object.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        registerObjectWithId((Rush) object, id);
        return id;
    }

    /** loaded maps ids to the objects built in this load, so shared and cyclic children are built once. */
    private <T> List<T> find(Class<T> c, String where, String[] args, String order, String limit,
                             Map<String, Object> loaded) {
        table(c);
        List<T> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(tableName(c), null, where, args, null, null, order, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(c.cast(load(c, cursor, loaded)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private Object load(Class<?> c, Cursor cursor, Map<String, Object> loaded) {
        String id = cursor.getString(cursor.getColumnIndexOrThrow(ID));
        Object object = loaded.get(id);
        if (object != null) {
            return object;
        }
        object = create(c);
        loaded.put(id, object);
        for (Field field : table(c)) {
            int i = cursor.getColumnIndex(field.getName());
            Class<?> t = field.getType();
            if (i < 0 || cursor.isNull(i) && t.isPrimitive()) {
                continue;
            }
            Object value;
            if (cursor.isNull(i)) {
                value = null;
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getLong(i) != 0;
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(i);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(i);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(i);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(i);
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(i);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(i);
            } else if (t == Date.class) {
                value = new Date(cursor.getLong(i));
            } else if (t == String.class) {
                value = cursor.getString(i);
            } else if (Rush.class.isAssignableFrom(t)) {
                value = byId(t, cursor.getString(i), loaded);
            } else {
                Class<?> childClass = field.getAnnotation(RushList.class).classType();
                List<Object> children = new ArrayList<>();
                for (String childId : cursor.getString(i).split(",")) {
                    Object child = childId.isEmpty() ? null : byId(childClass, childId, loaded);
                    if (child != null) {
                        children.add(child);
                    }
                }
                value = children;
            }
            set(field, object, value);
        }
        registerObjectWithId((Rush) object, id);
        return object;
    }

    private Object byId(Class<?> c, String id, Map<String, Object> loaded) {
        Object object = loaded.get(id);
        if (object != null) {
            return object;
        }
        List<?> found = find(c, ID + "=?", new String[]{id}, null, null, loaded);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Creates the table of c (and adds missing columns) once, and returns its stored fields. */
    private List<Field> table(Class<?> c) {
        List<Field> fields = tables.get(c);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field field : k.getDeclaredFields()) {
                int m = field.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !field.isSynthetic()
                        && columnType(field) != null && names.add(field.getName())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(c))
                .append(" (").append(ID).append(" TEXT PRIMARY KEY");
        for (Field field : fields) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(columnType(field));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName(c) + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName())) {
                db.execSQL("ALTER TABLE " + tableName(c) + " ADD COLUMN " + quote(field.getName()) + " " + columnType(field));
            }
        }
        tables.put(c, fields);
        return fields;
    }

    /** The SQLite type of a stored field, or null for a field that is not stored. */
    private static String columnType(Field field) {
        Class<?> t = field.getType();
        if (t == boolean.class || t == Boolean.class || t == int.class || t == Integer.class
                || t == long.class || t == Long.class || t == short.class || t == Short.class
                || t == byte.class || t == Byte.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || Rush.class.isAssignableFrom(t)
                || t.isAssignableFrom(ArrayList.class) && field.isAnnotationPresent(RushList.class)) {
            return "TEXT";
        }
        return null;
    }

    private static String tableName(Class<?> c) {
        return "rush_" + c.getName().replaceAll("[^A-Za-z0-9]", "_");
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object create(Class<?> c) {
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + c.getName(), e);
        }
    }

    private void expunge() {
        Reference<?> key;
        while ((key = queue.poll()) != null) {
            ids.remove(key);
        }
    }

    /** A weak map key that compares objects by identity. */
    private static final class IdKey extends WeakReference<Object> {
        private final int hash;

        IdKey(Object object, ReferenceQueue<Object> queue) {
            super(object, queue);
            hash = System.identityHashCode(object);
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            Object object = get();
            return other instanceof IdKey && object != null && object == ((IdKey) other).get();
        }
    }
}
