// Stand-in for RushORM (co.uk.rushorm): objects kept in the app's own SQLite database.
package co.uk.rushorm.core;

/**
 * Stand-in for RushORM's RushCallback: told when a save or delete has finished.
 */
public interface RushCallback {
    void complete();
}
