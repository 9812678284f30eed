/*
 * Stand-in for the app's API server: its in-memory data (users, tokens, assets, comments, labels,
 * flags, notifications, device registrations, served files) and the JSON shapes the app parses.
 * Only labels, flags and the placeholder image are seeded; everything else is
 * made through the API.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** The app's local url scheme (R.string.local_url_scheme). */
    static final String SCHEME = "velrovia";

    static final int STATUS_PENDING = 1;
    static final int STATUS_LIVE = 2;
    static final int STATUS_DELETED = 4;

    private static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");

    static final class User {
        String uid;
        String username;
        String email = "";
        String password;
        String facebookId = "";
        String twitterId = "";
        String role = "user";
        boolean contributor;
        String profileImage = "";
        Date created;
        Date updated;
        Date notificationsRead;
        long seq;
        /** uids of the users following this one */
        final Set<String> followers = new LinkedHashSet<>();
    }

    static final class Asset {
        String uid;
        String userUid;
        String name;
        String assetType;
        int statusId;
        Date created;
        long seq;
        boolean pinned;
        /** one url for the small, medium and large thumbnail */
        String thumbnail;
        String url;
        /** uids of the users who like it */
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Comment {
        String uid;
        String assetUid;
        String userUid;
        String text;
        String attachmentUid;
        Date created;
        long seq;
    }

    static final class Label {
        String uid;
        String name;
        String url;
    }

    static final class Notification {
        String uid;
        String userUid;
        String fromUid;
        String assetUid;
        String message;
        String url;
        boolean isNew = true;
        Date time;
        long seq;
    }

    static final class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    /** token → user uid; a refreshed token stays valid next to the new one */
    final Map<String, String> tokens = new HashMap<>();
    /** password-reset token → user uid */
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, Asset> assets = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Label> labels = new ArrayList<>();
    final List<Notification> notifications = new ArrayList<>();
    /** "video", "image", "comment" → flags as {id, name} */
    final Map<String, JsonArray> flags = new HashMap<>();
    /** reports made with asset/flag and comment/flag: {kind, uid, flag id, reporter uid} */
    final List<String[]> flagReports = new ArrayList<>();
    /** deviceId → {user uid, deviceType, token} */
    final Map<String, String[]> devices = new HashMap<>();
    /** upload Session-ID (asset uid) → bytes received so far */
    final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private long seq;

    Store() {
        addLabel("Highlights", null);
        addLabel("Training", null);
        addLabel("Website", "https://example.com/");
        flags.put("video", flagList("Spam", "Offensive", "Violence", "Copyright"));
        flags.put("image", flagList("Spam", "Offensive", "Violence", "Copyright"));
        flags.put("comment", flagList("Spam", "Offensive", "Harassment"));
        files.put("placeholder.png", new StoredFile(ApiServer.solidPng(320, 180, 0x3a, 0x4a, 0x5c), "image/png"));
    }

    private void addLabel(String name, String url) {
        Label label = new Label();
        label.uid = newUid();
        label.name = name;
        label.url = url != null ? url : SCHEME + "://label?uid=" + label.uid;
        labels.add(label);
    }

    private static JsonArray flagList(String... names) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject flag = new JsonObject();
            flag.addProperty("id", i + 1);
            flag.addProperty("name", names[i]);
            array.add(flag);
        }
        return array;
    }

    String newUid() {
        return UUID.randomUUID().toString();
    }

    String newToken(User user) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        tokens.put(token.toString(), user.uid);
        return token.toString();
    }

    long nextSeq() {
        return ++seq;
    }

    // ---- look-ups ----

    User userForToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String uid = tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    User userByName(String username) {
        for (User user : users.values()) {
            if (user.username.equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }

    User userByEmail(String email) {
        for (User user : users.values()) {
            if (!user.email.isEmpty() && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    User userByFacebook(String id) {
        for (User user : users.values()) {
            if (user.facebookId.equals(id)) {
                return user;
            }
        }
        return null;
    }

    User userByTwitter(String id) {
        for (User user : users.values()) {
            if (user.twitterId.equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** A live or pending asset; deleted ones are gone. */
    Asset asset(String uid) {
        Asset asset = assets.get(uid);
        return asset == null || asset.statusId == STATUS_DELETED ? null : asset;
    }

    int followingCount(User user) {
        int count = 0;
        for (User other : users.values()) {
            if (other.followers.contains(user.uid)) {
                count++;
            }
        }
        return count;
    }

    /** Comments on an asset, newest first. */
    List<Comment> commentsOf(String assetUid) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.assetUid.equals(assetUid) && users.containsKey(comment.userUid)) {
                list.add(comment);
            }
        }
        Collections.sort(list, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                return Long.compare(b.seq, a.seq);
            }
        });
        return list;
    }

    /** Live assets, newest first. */
    List<Asset> liveAssets() {
        List<Asset> list = new ArrayList<>();
        for (Asset asset : assets.values()) {
            if (asset.statusId == STATUS_LIVE && users.containsKey(asset.userUid)) {
                list.add(asset);
            }
        }
        Collections.sort(list, new Comparator<Asset>() {
            @Override
            public int compare(Asset a, Asset b) {
                return Long.compare(b.seq, a.seq);
            }
        });
        return list;
    }

    /** The #tags in a text, without the '#'. */
    static List<String> hashtags(String text) {
        List<String> tags = new ArrayList<>();
        if (text != null) {
            Matcher matcher = HASHTAG.matcher(text);
            while (matcher.find()) {
                tags.add(matcher.group(1));
            }
        }
        return tags;
    }

    void notify(User to, User from, Asset asset, String message, String url) {
        if (to == null || from == null || to.uid.equals(from.uid)) {
            return;
        }
        Notification notification = new Notification();
        notification.uid = newUid();
        notification.userUid = to.uid;
        notification.fromUid = from.uid;
        notification.assetUid = asset != null ? asset.uid : null;
        notification.message = message;
        notification.url = url;
        notification.time = new Date();
        notification.seq = nextSeq();
        notifications.add(notification);
    }

    /** Removes the user and everything that belongs to them. */
    void deleteUser(User user) {
        users.remove(user.uid);
        tokens.values().removeAll(Collections.singleton(user.uid));
        resetTokens.values().removeAll(Collections.singleton(user.uid));
        for (User other : users.values()) {
            other.followers.remove(user.uid);
        }
        for (Asset asset : assets.values()) {
            asset.likes.remove(user.uid);
            if (asset.userUid.equals(user.uid)) {
                asset.statusId = STATUS_DELETED;
            }
        }
        List<Comment> remove = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.userUid.equals(user.uid)) {
                remove.add(comment);
            }
        }
        for (Comment comment : remove) {
            comments.remove(comment.uid);
        }
        List<Notification> removeNotifications = new ArrayList<>();
        for (Notification notification : notifications) {
            if (notification.userUid.equals(user.uid) || notification.fromUid.equals(user.uid)) {
                removeNotifications.add(notification);
            }
        }
        notifications.removeAll(removeNotifications);
        devices.values().removeIf(device -> device[0].equals(user.uid));
    }

    // ---- JSON ----

    /** created, updated and notificationsRead: "yyyy-MM-dd HH:mm:ss" in UTC. */
    static String utc(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** Notification time: "yyyy-MM-dd HH:mm:ss" in the JVM's default time zone. */
    static String local(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(date);
    }

    /** UserModel as seen by viewer. */
    JsonObject userJson(User user, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", user.uid);
        json.addProperty("username", user.username);
        json.addProperty("facebookId", user.facebookId);
        json.addProperty("twitterId", user.twitterId);
        json.addProperty("created", utc(user.created));
        json.addProperty("updated", utc(user.updated));
        json.addProperty("notificationsRead", utc(user.notificationsRead));
        json.addProperty("followers", user.followers.size());
        json.addProperty("following", followingCount(user));
        json.addProperty("followed", viewer != null && user.followers.contains(viewer.uid));
        json.addProperty("profileImage", user.profileImage);
        json.addProperty("mobileUrl", SCHEME + "://profile?uid=" + user.uid);
        json.addProperty("isContributor", user.contributor);
        return json;
    }

    /**
     * AssetModel as seen by viewer. withComments adds the three newest comments (for the
     * preview under an asset); nested assets (attachments) carry none.
     */
    JsonObject assetJson(Asset asset, User viewer, boolean withComments) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", asset.uid);
        json.addProperty("created", utc(asset.created));
        json.addProperty("name", asset.name);
        json.addProperty("slug", slug(asset));
        json.addProperty("statusId", asset.statusId);
        json.addProperty("description", "");
        json.add("link", JsonNull.INSTANCE);
        json.add("path", JsonNull.INSTANCE);
        json.addProperty("portrait", 0);
        json.addProperty("width", 0);
        json.addProperty("height", 0);
        List<Comment> all = commentsOf(asset.uid);
        JsonArray commentArray = new JsonArray();
        if (withComments) {
            for (Comment comment : all.subList(0, Math.min(3, all.size()))) {
                commentArray.add(commentJson(comment, viewer));
            }
        }
        json.add("comments", commentArray);
        json.addProperty("commentCount", all.size());
        json.addProperty("likeCount", asset.likes.size());
        json.addProperty("isLiked", viewer != null && asset.likes.contains(viewer.uid));
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("small", asset.thumbnail);
        thumbnail.addProperty("medium", asset.thumbnail);
        thumbnail.addProperty("large", asset.thumbnail);
        json.add("thumbnail", thumbnail);
        json.addProperty("url", asset.url);
        json.addProperty("mobileUrl", mobileUrl(asset));
        json.addProperty("shareUrl", asset.url);
        json.addProperty("assetType", asset.assetType);
        json.addProperty("isPinned", asset.pinned);
        User owner = users.get(asset.userUid);
        json.add("user", owner != null ? userJson(owner, viewer) : JsonNull.INSTANCE);
        return json;
    }

    static String mobileUrl(Asset asset) {
        return SCHEME + "://" + asset.assetType + "?uid=" + asset.uid;
    }

    private static String slug(Asset asset) {
        String base = asset.name == null ? "" : asset.name.toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
        return base.isEmpty() ? asset.uid : base + "-" + asset.uid.substring(0, 8);
    }

    /** CommentModel. */
    JsonObject commentJson(Comment comment, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", comment.uid);
        json.addProperty("created", utc(comment.created));
        json.addProperty("text", comment.text);
        User author = users.get(comment.userUid);
        json.add("user", author != null ? userJson(author, viewer) : JsonNull.INSTANCE);
        Asset attachment = comment.attachmentUid != null ? asset(comment.attachmentUid) : null;
        json.add("attachment", attachment != null ? assetJson(attachment, viewer, false) : JsonNull.INSTANCE);
        return json;
    }

    /** NotificationModel. */
    JsonObject notificationJson(Notification notification, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", notification.uid);
        json.addProperty("message", notification.message);
        json.addProperty("url", notification.url);
        json.addProperty("new", notification.isNew);
        json.addProperty("time", local(notification.time));
        Asset attachment = notification.assetUid != null ? asset(notification.assetUid) : null;
        json.add("attachment", attachment != null ? assetJson(attachment, viewer, false) : JsonNull.INSTANCE);
        User from = users.get(notification.fromUid);
        json.add("from", from != null ? userJson(from, viewer) : JsonNull.INSTANCE);
        return json;
    }

    /** LabelModel. */
    static JsonObject labelJson(Label label) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", label.uid);
        json.addProperty("name", label.name);
        json.addProperty("url", label.url);
        return json;
    }

    /** HashtagModel: the tag without '#'. */
    static JsonElement hashtagJson(String tag) {
        JsonObject json = new JsonObject();
        json.addProperty("tag", tag);
        return json;
    }
}
