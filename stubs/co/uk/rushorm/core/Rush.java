// Stand-in for RushORM (co.uk.rushorm): objects kept in the app's own SQLite database.
package co.uk.rushorm.core;

/**
 * Stand-in for RushORM's Rush: an object that RushCore can store in the local SQLite database.
 */
public interface Rush {
    void save();
    void save(RushCallback callback);
    void delete();
    void delete(RushCallback callback);
    String getId();
}
