/*
 * Integer ids for the bindable property names used by data binding, one constant per name from 0
 * to 33. Names are ordered by case-sensitive comparison, so rePassword (21) comes before
 * recoverPasswordText (22) because an uppercase P sorts before a lowercase c.
 */
package uk.co.velrovia.communityapp;

public class BR {
    /**
     * Id 0 is the data binding "all properties" id. Notifying a change with it tells observers
     * that every bound property may have changed, rather than naming one property.
     */
    public static final int _all = 0;
    public static final int adapter = 1;
    public static final int assetTitle = 2;
    public static final int backTitle = 3;
    public static final int comments = 4;
    public static final int commentsText = 5;
    public static final int email = 6;
    public static final int followButtonVisibility = 7;
    public static final int followed = 8;
    public static final int followersText = 9;
    public static final int followingText = 10;
    public static final int icon = 11;
    public static final int isEditAsset = 12;
    public static final int layoutManager = 13;
    public static final int liked = 14;
    public static final int likes = 15;
    public static final int loginText = 16;
    public static final int model = 17;
    public static final int password = 18;
    public static final int playButtonVisibility = 19;
    public static final int postsText = 20;
    public static final int rePassword = 21;
    public static final int recoverPasswordText = 22;
    public static final int registerCompleteText = 23;
    public static final int searchAdapter = 24;
    public static final int searchLayoutManager = 25;
    public static final int selectedChildId = 26;
    public static final int settingsButtonVisibility = 27;
    public static final int specialSectionVisibility = 28;
    public static final int title = 29;
    public static final int typeFace = 30;
    public static final int userModel = 31;
    public static final int username = 32;
    public static final int viewModel = 33;
}
