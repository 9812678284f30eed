package co.uk.rushorm.core;

/**
 * Stand-in for RushORM's RushCallback: told when a save or delete has finished.
 */
public interface RushCallback {
    void complete();
}
