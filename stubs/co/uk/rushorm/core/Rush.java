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
