// Stand-in for RushORM (co.uk.rushorm): objects kept in the app's own SQLite database.
package co.uk.rushorm.core;

/**
 * Stand-in for RushORM's RushObject: a Rush whose methods delegate to RushCore.
 */
public class RushObject implements Rush {

    public RushObject() {
    }

    @Override
    public void save() {
        RushCore.getInstance().save(this);
    }

    @Override
    public void save(RushCallback callback) {
        RushCore.getInstance().save(this, callback);
    }

    @Override
    public void delete() {
        RushCore.getInstance().delete(this);
    }

    @Override
    public void delete(RushCallback callback) {
        RushCore.getInstance().delete(this, callback);
    }

    @Override
    public String getId() {
        return RushCore.getInstance().getId(this);
    }
}
