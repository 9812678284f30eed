/*
 * Carries one hashtag suggestion as a single text field, read and written through one getter and
 * setter pair, with no local storage methods.
 */
package uk.co.velrovia.communityapp.model;

import uk.co.velrovia.communityapp.Model;

/**
 * A hashtag suggestion. getUid always returns null.
 */
public class HashtagModel extends Model {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getUid() {
        return null;
    }
}
