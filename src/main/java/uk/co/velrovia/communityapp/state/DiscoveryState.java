/*
 * Holds the discovery screen's restorable data: the discovered asset list, two saved
 * layout-manager bundles, the selected child id and search type, a special-section user list and
 * its visibility. The private constructor rebuilds an instance by reading these fields in exactly
 * the order writeToParcel writes them after the base State data. The search asset and user lists
 * sit alongside but are not written to the parcel. The two reset methods refill those lists with
 * ten blank models each.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.UserModel;

public class DiscoveryState extends State {
    /**
     * Android's parcel machinery uses this creator to rebuild saved instances, and
     * createFromParcel hands the parcel to the private constructor.
     */
    public static Parcelable.Creator<DiscoveryState> CREATOR = new Parcelable.Creator<DiscoveryState>() {

        @Override
        public DiscoveryState createFromParcel(Parcel source) {
            return new DiscoveryState(source);
        }

        @Override
        public DiscoveryState[] newArray(int size) {
            return new DiscoveryState[size];
        }

    };

    private List<AssetModel> discoveryAssetModelList = new ArrayList<>();
    public DiscoveryState() {

    }

    /**
     * Reads must mirror writeToParcel one for one: base State first, then the asset list, two
     * bundles, two ints, the user list and the visibility int. Moving any read shifts every later
     * value into the wrong field.
     */
    private DiscoveryState(Parcel in) {
        super(in);

        // Field initializers have already run, because they execute right after super(in), so this
        // replaces the empty default list. The AssetModel class loader lets the parcel find the
        // element class while unparcelling entries.
        this.discoveryAssetModelList = in.readArrayList(AssetModel.class.getClassLoader());

        discoveryAssetsLayoutManagerState = in.readBundle(getClass().getClassLoader());
        searchLayoutManagerState = in.readBundle(getClass().getClassLoader());

        selectedChildId = in.readInt();
        selectedSearchType = in.readInt();
        discoverySpecialList = in.readArrayList(UserModel.class.getClassLoader());
        specialSectionVisibility = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Base State data goes first so the private constructor's super(in) consumes it before the
        // subclass fields are read.
        super.writeToParcel(parcel, flags);

        parcel.writeList(discoveryAssetModelList);

        parcel.writeBundle(discoveryAssetsLayoutManagerState);
        parcel.writeBundle(searchLayoutManagerState);
        parcel.writeInt(selectedChildId);
        parcel.writeInt(selectedSearchType);
        parcel.writeList(discoverySpecialList);
        parcel.writeInt(specialSectionVisibility);

    }

    public List<AssetModel> getDiscoveryAssetModelList() {
        return discoveryAssetModelList;
    }

    public void setDiscoveryAssetModelList(List<AssetModel> discoveryAssetModelList) {
        this.discoveryAssetModelList = discoveryAssetModelList;
    }

    private Bundle discoveryAssetsLayoutManagerState;

    public Bundle getDiscoveryAssetsLayoutManagerState() {
        return discoveryAssetsLayoutManagerState;
    }

    public void setDiscoveryAssetsLayoutManagerState(Bundle discoveryAssetsLayoutManagerState) {
        this.discoveryAssetsLayoutManagerState = discoveryAssetsLayoutManagerState;
    }

    private Bundle searchLayoutManagerState;

    public Bundle getSearchLayoutManagerState() {
        return searchLayoutManagerState;
    }

    public void setSearchLayoutManagerState(Bundle searchLayoutManagerState) {
        this.searchLayoutManagerState = searchLayoutManagerState;
    }

    private int selectedChildId = 0;

    public int getSelectedChildId() {
        return selectedChildId;
    }

    public void setSelectedChildId(int selectedChildId) {
        this.selectedChildId = selectedChildId;
    }

    private int selectedSearchType = 0;

    public int getSelectedSearchType() {
        return selectedSearchType;
    }

    public void setSelectedSearchType(int selectedSearchType) {
        this.selectedSearchType = selectedSearchType;
    }

    /**
     * Kept only in memory because writeToParcel skips it, so a state rebuilt from a parcel starts
     * with this list empty; searchUserModelList below behaves the same way.
     */
    private List<AssetModel> searchAssetModelList = new ArrayList<>();

    public List<AssetModel> getSearchAssetModelList() {
        return searchAssetModelList;
    }

    public void setSearchAssetModelList(List<AssetModel> searchAssetModelList) {
        this.searchAssetModelList = searchAssetModelList;
    }

    private List<UserModel> searchUserModelList = new ArrayList<>();

    public List<UserModel> getSearchUserModelList() {
        return searchUserModelList;
    }

    public void setSearchUserModelList(List<UserModel> searchUserModelList) {
        this.searchUserModelList = searchUserModelList;
    }

    /**
     * Clears the current search results and adds ten default AssetModel entries, so the list holds
     * exactly ten items afterwards. The same list object is reused, so anyone already holding it
     * from the getter sees the change.
     */
    public void resetSearchAssetModelList() {
        searchAssetModelList.clear();

        for (int i = 0; i < 10; i++) {
            searchAssetModelList.add(new AssetModel());
        }
    }

    /**
     * Same reuse-and-refill as resetSearchAssetModelList: the existing user list is emptied and
     * ten default UserModel entries are added.
     */
    public void resetSearchUserModelList() {
        searchUserModelList.clear();

        for (int i = 0; i < 10; i++) {
            searchUserModelList.add(new UserModel());
        }
    }

    private List<UserModel> discoverySpecialList = new ArrayList<>();

    public List<UserModel> getDiscoverySpecialList() {
        return discoverySpecialList;
    }

    public void setDiscoverySpecialList(List<UserModel> discoverySpecialList) {
        this.discoverySpecialList = discoverySpecialList;
    }

    /**
     * Starts as View.GONE, so the special section stays hidden until a caller stores another
     * visibility constant. The value travels through the parcel as a plain int.
     */
    private int specialSectionVisibility = View.GONE;

    public int getSpecialSectionVisibility() {
        return specialSectionVisibility;
    }

    public void setSpecialSectionVisibility(int specialSectionVisibility) {
        this.specialSectionVisibility = specialSectionVisibility;
    }
}
