package uk.co.velrovia.communityapp.model;

import co.uk.rushorm.core.Rush;
import co.uk.rushorm.core.RushCallback;
import co.uk.rushorm.core.RushCore;
import co.uk.rushorm.core.RushSearch;

import uk.co.velrovia.communityapp.Model;

/**
 * A side menu label. The url is either http(s) or a local label link.
 */
public class LabelModel extends Model implements Rush {

    private String uid;
    private String name;
    private String url;

    public LabelModel() {
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Gives this label the id of the stored label with the same uid, so that save updates that row
     * instead of adding another.
     */
    public void registerWithId() {
        LabelModel stored = new RushSearch().whereEqual("uid", uid).findSingle(LabelModel.class);
        if (stored != null) {
            RushCore.getInstance().registerObjectWithId(this, stored.getId());
        }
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
