package uk.co.velrovia.communityapp.model;

import uk.co.velrovia.communityapp.Model;

/**
 * One reason for flagging content. The id is posted back as flag_id. getUid always returns null.
 */
public class FlagModel extends Model {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUid() {
        return null;
    }
}
