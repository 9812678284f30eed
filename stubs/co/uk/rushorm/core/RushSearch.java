// Stand-in for RushORM (co.uk.rushorm): objects kept in the app's own SQLite database.
package co.uk.rushorm.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RushORM's RushSearch: builds a WHERE/ORDER BY over the stored fields (column name =
 * field name) and loads the matching objects through RushCore.
 */
public class RushSearch {

    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String order;

    public RushSearch() {
    }

    public RushSearch whereEqual(String field, String value) {
        if (value == null) {
            where.append(RushCore.quote(field)).append(" IS NULL");
        } else {
            where.append(RushCore.quote(field)).append("=?");
            args.add(value);
        }
        return this;
    }

    public RushSearch whereEqual(String field, boolean value) {
        return whereEqual(field, value ? "1" : "0");
    }

    public RushSearch whereEqual(String field, int value) {
        return whereEqual(field, String.valueOf(value));
    }

    /** Matches the rows whose child column holds this object's id; an object without id matches none. */
    public RushSearch whereEqual(String field, Rush value) {
        if (value == null) {
            return whereEqual(field, (String) null);
        }
        String id = RushCore.getInstance().getId(value);
        if (id == null) {
            where.append("0");
            return this;
        }
        return whereEqual(field, id);
    }

    public RushSearch and() {
        where.append(" AND ");
        return this;
    }

    public RushSearch orderDesc(String field) {
        order = (order == null ? "" : order + ", ") + RushCore.quote(field) + " DESC";
        return this;
    }

    public <T extends Rush> List<T> find(Class<T> clazz) {
        return RushCore.getInstance().find(clazz, whereClause(), whereArgs(), order, null);
    }

    public <T extends Rush> T findSingle(Class<T> clazz) {
        List<T> found = RushCore.getInstance().find(clazz, whereClause(), whereArgs(), order, "1");
        return found.isEmpty() ? null : found.get(0);
    }

    public long count(Class<? extends Rush> clazz) {
        return RushCore.getInstance().count(clazz, whereClause(), whereArgs());
    }

    private String whereClause() {
        return where.length() > 0 ? where.toString() : null;
    }

    private String[] whereArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }
}
