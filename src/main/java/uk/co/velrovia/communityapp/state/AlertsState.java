/*
 * Holds a notification list, a saved layout-manager Bundle and a page number so that they survive
 * being parcelled. A fresh instance loads every stored NotificationModel from the Rush ORM store,
 * newest first by time. The Parcel constructor instead restores the three fields in the order
 * writeToParcel wrote them.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import co.uk.rushorm.core.RushSearch;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.model.NotificationModel;

public class AlertsState extends State {

    private List<NotificationModel> alertModelList = new ArrayList<>();
    private Bundle layoutManagerState;
    private int currentPage = 0;

    public static Parcelable.Creator<AlertsState> CREATOR = new Parcelable.Creator<AlertsState>() {
        @Override
        public AlertsState createFromParcel(Parcel parcel) {
            return new AlertsState(parcel);
        }

        @Override
        public AlertsState[] newArray(int size) {
            return new AlertsState[size];
        }
    };

    public AlertsState() {
        super();
        alertModelList = new RushSearch()
                .orderDesc("time")
                .find(NotificationModel.class);
        if(alertModelList.size() > 0) {
            // The page number assumes 20 alerts per page: 45 stored alerts give 45 / 20 + 1 = 3,
            // and 40 give 40 / 20 + 1 = 3. An empty store leaves the page at 0.
            currentPage = alertModelList.size() / 20 + 1;
        }
    }

    public AlertsState(Parcel parcel) {
        super(parcel);
        // These three reads must stay in the same order as the writes in writeToParcel, and they
        // come after the superclass's own data.
        alertModelList = parcel.readArrayList(NotificationModel.class.getClassLoader());
        layoutManagerState = parcel.readBundle(getClass().getClassLoader());
        currentPage = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(alertModelList);
        dest.writeBundle(layoutManagerState);
        dest.writeInt(currentPage);
    }

    public List<NotificationModel> getAlertModelList() {
        return alertModelList;
    }

    public void setAlertModelList(List<NotificationModel> alertModelList) {
        this.alertModelList = alertModelList;
    }

    public void setLayoutManagerState(Bundle layoutManagerState) {
        this.layoutManagerState = layoutManagerState;
    }

    public Bundle getLayoutManagerState() {
        return layoutManagerState;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
