/*
 * Holds the comments for one asset, identified by its uid and title, along with the list's
 * layout-manager Bundle and page number, and parcels them for restoration. The public constructor
 * looks up the AssetModel by uid in the Rush ORM store and loads its comments newest first. The
 * private Parcel constructor, which only CREATOR reaches, restores everything without touching the
 * store.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import co.uk.rushorm.core.RushSearch;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.CommentModel;

public class CommentsState extends State {

    private String assetUid;
    private String assetTitle;
    private List<CommentModel> commentModelList = new ArrayList<>();
    private Bundle layoutManagerState;
    /**
     * The public constructor never sets this field, so it stays 0 until setCurrentPage is called.
     */
    private int currentPage;

    public static Parcelable.Creator<CommentsState> CREATOR = new Parcelable.Creator<CommentsState>() {
        @Override
        public CommentsState createFromParcel(Parcel parcel) {
            return new CommentsState(parcel);
        }

        @Override
        public CommentsState[] newArray(int size) {
            return new CommentsState[size];
        }
    };

    public CommentsState(String assetUid, String assetTitle) {
        super();

        this.assetUid = assetUid;
        this.assetTitle = assetTitle;

        // If no asset with this uid is found, the comment list stays empty and is not queried.
        AssetModel assetModel = new RushSearch()
                .whereEqual("uid", assetUid)
                .findSingle(AssetModel.class);

        if(assetModel != null) {
            // Comments are matched by the asset object itself, so the lookup above must succeed
            // first.
            commentModelList = new RushSearch()
                    .whereEqual("asset", assetModel)
                    .orderDesc("created")
                    .find(CommentModel.class);
        }
    }

    private CommentsState(Parcel parcel) {
        super(parcel);
        // The read order must match writeToParcel (bundle, page, uid, title, then the list), and
        // all of it comes after the superclass's data.
        layoutManagerState = parcel.readBundle(getClass().getClassLoader());
        currentPage = parcel.readInt();
        assetUid = parcel.readString();
        assetTitle = parcel.readString();
        commentModelList = parcel.readArrayList(CommentModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBundle(layoutManagerState);
        dest.writeInt(currentPage);
        dest.writeString(assetUid);
        dest.writeString(assetTitle);
        dest.writeList(commentModelList);
    }

    public String getAssetUid() { return assetUid; }

    public void setAssetUid(String assetUid) { this.assetUid = assetUid; }

    public String getAssetTitle() { return assetTitle; }

    public void setAssetTitle(String assetTitle) { this.assetTitle = assetTitle; }

    public List<CommentModel> getCommentModelList() { return commentModelList; }

    public void setCommentModelList(List<CommentModel> commentModelList) { this.commentModelList = commentModelList; }

    public Bundle getLayoutManagerState() { return layoutManagerState; }

    public void setLayoutManagerState(Bundle layoutManagerState) { this.layoutManagerState = layoutManagerState; }

    public int getCurrentPage() { return currentPage; }

    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
}
