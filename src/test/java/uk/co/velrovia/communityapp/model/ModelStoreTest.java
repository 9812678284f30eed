/*
 * Checks under Robolectric that the application object is CommunityApplication and that model
 * objects round-trip through the Rush ORM store. JSON replies are parsed by the buildFromJson
 * factories, saved, and found again with RushSearch queries keyed by uid. The two string builders
 * produce API-shaped user and asset objects that tests wrap in a {"data": ...} envelope. It also
 * checks that the list adapters' update removes the stored rows of items that left the list, and
 * that ProfileState reads back cleanly from a parcel.
 */
package uk.co.velrovia.communityapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import co.uk.rushorm.core.RushSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.state.ProfileState;
import uk.co.velrovia.communityapp.view.AlertsListAdapter;
import uk.co.velrovia.communityapp.view.AssetsListAdapter;

/**
 * The app starts as the manifest declares it, and its model code keeps and finds users and
 * assets again through the ORM, one row per uid.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelStoreTest {

    /**
     * Arguments are pasted in without escaping, so they must not contain quotes. followers is
     * fixed at 3 and following at 1; only uid, username and the contributor flag vary.
     */
    private static String user(String uid, String username, boolean contributor) {
        return "{\"uid\":\"" + uid + "\",\"username\":\"" + username + "\",\"facebookId\":\"\","
                + "\"twitterId\":\"\",\"created\":\"2026-01-02 03:04:05\",\"updated\":null,"
                + "\"notificationsRead\":null,\"followers\":3,\"following\":1,\"followed\":false,"
                + "\"profileImage\":\"\",\"mobileUrl\":\"\",\"isContributor\":" + contributor + "}";
    }

    /**
     * Package-private so other tests in this package can build feed JSON. likeCount is 2, isLiked
     * is true, statusId is 2, and only the small thumbnail URL has a query string, which
     * feedReplyIsParsedWithUsersAndThumbnails relies on.
     */
    static String asset(String uid, String name, String created, String userJson) {
        return "{\"uid\":\"" + uid + "\",\"created\":\"" + created + "\",\"name\":\"" + name + "\","
                + "\"slug\":\"" + uid + "\",\"statusId\":2,\"description\":null,\"link\":null,\"path\":null,"
                + "\"portrait\":0,\"width\":640,\"height\":480,\"comments\":[],\"commentCount\":0,"
                + "\"likeCount\":2,\"isLiked\":true,\"thumbnail\":{\"small\":\"https://localhost/files/s.png?sig=1\","
                + "\"medium\":\"https://localhost/files/m.png\",\"large\":\"https://localhost/files/l.png\"},"
                + "\"url\":null,\"mobileUrl\":\"velrovia://image?uid=" + uid + "\",\"shareUrl\":null,"
                + "\"assetType\":\"image\",\"isPinned\":false,\"user\":" + userJson + "}";
    }

    @Test
    public void savedUserIsFoundAgainByUid() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CommunityApplication);

        // buildFromJson takes the whole reply, with the user under "data".
        UserDataModel.buildFromJson("{\"data\":" + user("u1", "alice", false) + "}").save();
        // Saving the same uid again updates the row instead of adding one.
        UserDataModel.buildFromJson("{\"data\":" + user("u1", "alice2", false) + "}").save();

        UserModel found = UserModel.findByUid("u1");
        assertNotNull(found);
        assertEquals("alice2", found.getUsername());
        assertEquals(3, found.getFollowers());
        // Exactly one stored row for u1 shows that the second save replaced the first.
        assertEquals(1, new RushSearch().whereEqual("uid", "u1").find(UserModel.class).size());
        // An unknown uid gives null rather than an empty model.
        assertNull(UserModel.findByUid("nobody"));
    }

    @Test
    public void feedReplyIsParsedWithUsersAndThumbnails() {
        String json = "{\"data\":{\"items\":["
                + asset("a1", "first #tag", "2026-01-02 10:00:00", user("u1", "alice", true)) + ","
                + asset("a2", "second", "2026-01-03 10:00:00", user("u2", "bob", false))
                + "],\"_meta\":{\"totalCount\":2,\"pageCount\":1,\"currentPage\":1,\"perPage\":20}}}";
        AssetListModel list = AssetListModel.buildFromJson(json);

        assertEquals(2, list.getItems().size());
        assertEquals(1, list.getMeta().getPageCount());
        AssetModel first = list.getItems().get(0);
        assertEquals("alice", first.getUser().getUsername());
        assertEquals(2, first.getLikeCount());
        assertTrue(first.isLiked());
        // The list parser drops query strings from thumbnail URLs.
        assertEquals("https://localhost/files/s.png", first.getThumbnail().getSmall());
        assertEquals("https://localhost/files/l.png", first.getThumbnail().getLarge());

        // a1's user was built with isContributor true and a2's with false, and the query finds
        // only a1, so the stored isFromContributor follows the owning user's flag.
        list.save();
        List<AssetModel> club = new RushSearch().whereEqual("isFromContributor", true)
                .and().whereEqual("statusId", 2).orderDesc("created").find(AssetModel.class);
        assertEquals(1, club.size());
        assertEquals("a1", club.get(0).getUid());
        assertEquals("bob", new RushSearch().whereEqual("uid", "a2").findSingle(AssetModel.class).getUser().getUsername());
        assertFalse(new RushSearch().whereEqual("uid", "a2").findSingle(AssetModel.class).isPinned());
    }

    @Test
    public void listUpdatesDeleteOnlyTheRowsThatLeftTheList() {
        List<AssetModel> assets = new ArrayList<>();
        List<NotificationModel> alerts = new ArrayList<>();
        for (String uid : new String[] {"l1", "l2", "l3", "l4"}) {
            AssetModel asset = new AssetModel();
            asset.setUid(uid);
            asset.save();
            assets.add(asset);
            NotificationModel alert = new NotificationModel();
            alert.setUid(uid);
            alert.save();
            alerts.add(alert);
        }
        // l2 and l3 leave together; in the feed l4 also moves to the top
        new AssetsListAdapter(null, assets).update(Arrays.asList(assets.get(3), assets.get(0)));
        new AlertsListAdapter(null, alerts).update(Arrays.asList(alerts.get(0), alerts.get(3)));

        for (String uid : new String[] {"l1", "l4"}) {
            assertNotNull(uid, new RushSearch().whereEqual("uid", uid).findSingle(AssetModel.class));
            assertNotNull(uid, new RushSearch().whereEqual("uid", uid).findSingle(NotificationModel.class));
        }
        for (String uid : new String[] {"l2", "l3"}) {
            assertNull(uid, new RushSearch().whereEqual("uid", uid).findSingle(AssetModel.class));
            assertNull(uid, new RushSearch().whereEqual("uid", uid).findSingle(NotificationModel.class));
        }
    }

    @Test
    public void profileStateWithoutAFollowedFlagIsRestoredFromAParcel() {
        ProfileState state = new ProfileState("u9");
        state.setFollowed(null);
        Parcel parcel = Parcel.obtain();
        // followed is null when written; reading it back gives false, and reading "next"
        // afterwards shows createFromParcel consumed exactly the bytes writeToParcel wrote.
        state.writeToParcel(parcel, 0);
        parcel.writeString("next");
        parcel.setDataPosition(0);
        assertFalse(ProfileState.CREATOR.createFromParcel(parcel).isFollowed());
        assertEquals("next", parcel.readString());
        parcel.recycle();
    }
}
