/*
 * Stand-in for the app's API server: the endpoints the app calls (routing and work on the
 * in-memory Store). Every call but login, register and resetPassword needs a known
 * CommAccessToken header (else HTTP 401 with the error envelope). Lists are newest first, paged
 * with a 1-based "page" and "per-page" (default 20). Rules kept simple: a user is a contributor
 * and has a role only through ApiServer.setRole; the label feed holds the live assets whose name
 * carries the label's name as a #tag; hashtags are the #tags in live asset names and comments.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Reply;
import apiserver.ApiServer.Request;
import apiserver.Store.Asset;
import apiserver.Store.Comment;
import apiserver.Store.Label;
import apiserver.Store.Notification;
import apiserver.Store.User;

final class Api {

    private static final Store STORE = ApiServer.STORE;
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_.-]{2,32}");
    private static final Pattern CONTENT_RANGE = Pattern.compile("(?:bytes\\s+)?(\\d+)-(\\d+)/(\\d+)");

    private Api() {
    }

    static Reply route(Request rq) {
        String path = rq.path;
        if (path.startsWith("files/") && rq.method.equals("GET")) {
            Store.StoredFile file = STORE.files.get(path.substring("files/".length()));
            if (file == null) {
                throw notFound("File not found.");
            }
            return new Reply(200, file.bytes, file.contentType);
        }
        if (!path.startsWith("v2/")) {
            throw notFound("Page not found.");
        }
        String[] segments = path.substring(3).split("/");
        String method = rq.method;

        // public
        if (is(segments, "user", "login")) {
            allow(method, "POST");
            return login(rq);
        }
        if (is(segments, "user", "register")) {
            allow(method, "POST");
            return register(rq);
        }
        if (is(segments, "user", "resetPassword")) {
            allow(method, "POST");
            return resetPassword(rq);
        }

        rq.user = STORE.userForToken(rq.header("CommAccessToken"));
        if (rq.user == null) {
            throw new ApiError(401, "Unauthorized", "Your request was made with invalid credentials.");
        }
        User me = rq.user;

        if (is(segments, "user", "profile")) {
            allow(method, "GET", "POST", "DELETE");
            if (method.equals("GET")) {
                return userReply(me, me);
            }
            if (method.equals("POST")) {
                return updateProfile(rq);
            }
            STORE.deleteUser(me);
            return Reply.ok(JsonNull.INSTANCE);
        }
        if (is(segments, "user", "profile", "username", "*")) {
            allow(method, "GET");
            return userReply(userByName(segments[3]), me);
        }
        if (is(segments, "user", "profile", "*")) {
            allow(method, "GET");
            return userReply(user(segments[2]), me);
        }
        if (is(segments, "user", "follow", "*")) {
            allow(method, "POST", "DELETE");
            return follow(me, user(segments[2]), method.equals("POST"));
        }
        if (is(segments, "assets", "profile", "*")) {
            allow(method, "GET");
            final User owner = user(segments[2]);
            return assetPage(rq, filter(STORE.liveAssets(), new Function<Asset, Boolean>() {
                @Override
                public Boolean apply(Asset asset) {
                    return asset.userUid.equals(owner.uid);
                }
            }));
        }
        if (is(segments, "assets", "following")) {
            allow(method, "GET");
            return assetPage(rq, filter(STORE.liveAssets(), new Function<Asset, Boolean>() {
                @Override
                public Boolean apply(Asset asset) {
                    User owner = STORE.users.get(asset.userUid);
                    return owner.followers.contains(me.uid);
                }
            }));
        }
        if (is(segments, "assets", "discovery")) {
            allow(method, "GET");
            return assetPage(rq, STORE.liveAssets());
        }
        if (is(segments, "assets", "contributors")) {
            allow(method, "GET");
            return assetPage(rq, filter(STORE.liveAssets(), new Function<Asset, Boolean>() {
                @Override
                public Boolean apply(Asset asset) {
                    return STORE.users.get(asset.userUid).contributor;
                }
            }));
        }
        if (is(segments, "assets", "label", "*")) {
            allow(method, "GET");
            return labelFeed(rq, segments[2]);
        }
        if (is(segments, "asset", "like", "*")) {
            allow(method, "POST", "DELETE");
            return like(me, asset(segments[2]), method.equals("POST"));
        }
        if (is(segments, "asset", "flag", "*")) {
            allow(method, "POST");
            Asset asset = asset(segments[2]);
            return flag(me, asset.assetType, asset.uid, rq.param("flag_id"));
        }
        if (is(segments, "asset", "*")) {
            allow(method, "GET", "POST", "DELETE");
            return asset(rq, asset(segments[1]));
        }
        if (is(segments, "video", "flags") || is(segments, "image", "flags") || is(segments, "comment", "flags")) {
            allow(method, "GET");
            JsonObject json = new JsonObject();
            json.addProperty("success", true);
            json.add("data", STORE.flags.get(segments[0]));
            return Reply.json(200, json);
        }
        if (is(segments, "comment", "flag", "*")) {
            allow(method, "POST");
            return flag(me, "comment", comment(segments[2]).uid, rq.param("flag_id"));
        }
        if (is(segments, "comment", "*")) {
            allow(method, "DELETE");
            return deleteComment(me, comment(segments[1]));
        }
        if (is(segments, "comments", "*")) {
            allow(method, "GET", "POST");
            Asset asset = asset(segments[1]);
            if (method.equals("POST")) {
                addComment(rq, asset);
                rq.params.remove("page");
            }
            return commentPage(rq, asset);
        }
        if (is(segments, "notifications")) {
            allow(method, "GET");
            return notificationPage(rq);
        }
        if (is(segments, "notifications", "read")) {
            allow(method, "POST");
            for (Notification notification : STORE.notifications) {
                if (notification.userUid.equals(me.uid)) {
                    notification.isNew = false;
                }
            }
            me.notificationsRead = new Date();
            return Reply.ok(JsonNull.INSTANCE);
        }
        if (segments.length >= 2 && segments[0].equals("search")) {
            allow(method, "GET");
            return search(rq, segments);
        }
        if (is(segments, "device", "register")) {
            allow(method, "POST");
            String deviceId = rq.param("deviceId");
            if (blank(deviceId)) {
                throw invalid("deviceId", "Device ID cannot be blank.");
            }
            STORE.devices.put(deviceId, new String[]{me.uid, rq.param("deviceType"), rq.param("token")});
            return Reply.ok(JsonNull.INSTANCE);
        }
        if (is(segments, "users")) {
            allow(method, "GET");
            final String role = rq.param("role");
            List<User> list = new ArrayList<>();
            for (User user : STORE.users.values()) {
                if (blank(role) || role.equals(user.role)) {
                    list.add(user);
                }
            }
            return userPage(rq, list);
        }
        if (is(segments, "labels")) {
            allow(method, "GET");
            JsonArray items = new JsonArray();
            for (Label label : STORE.labels) {
                items.add(Store.labelJson(label));
            }
            return Reply.ok(listData(items, STORE.labels.size(), 1, 1, STORE.labels.size()));
        }
        if (is(segments, "upload", "init")) {
            allow(method, "POST");
            return uploadInit(rq);
        }
        if (is(segments, "upload", "image") || is(segments, "upload", "video")) {
            allow(method, "POST");
            return upload(rq);
        }
        throw notFound("Page not found.");
    }

    // ---- user ----

    private static Reply login(Request rq) {
        String oldToken = rq.param("oldToken");
        if (oldToken != null) {
            User user = STORE.userForToken(oldToken);
            if (user == null) {
                throw new ApiError(401, "Unauthorized", "Your session has expired. Please sign in again.");
            }
            return loginReply(STORE.newToken(user));
        }
        String facebook = rq.param("facebookAccessToken");
        if (!blank(facebook)) {
            User user = STORE.userByFacebook(facebook);
            if (user == null) {
                throw new ApiError(401, "Unauthorized", "No account is linked to this Facebook account.");
            }
            return loginReply(STORE.newToken(user));
        }
        String twitter = rq.param("twitterToken");
        if (!blank(twitter)) {
            User user = STORE.userByTwitter(twitter);
            if (user == null) {
                throw new ApiError(401, "Unauthorized", "No account is linked to this Twitter account.");
            }
            return loginReply(STORE.newToken(user));
        }
        String email = rq.param("email");
        String password = rq.param("password");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (blank(email)) {
            add(errors, "email", "Email cannot be blank.");
        }
        if (blank(password)) {
            add(errors, "password", "Password cannot be blank.");
        }
        if (!errors.isEmpty()) {
            throw new ApiError(errors);
        }
        User user = STORE.userByEmail(email.trim());
        if (user == null) {
            user = STORE.userByName(email.trim());
        }
        if (user == null || user.password == null || !user.password.equals(password)) {
            throw invalid("password", "Incorrect email or password.");
        }
        return loginReply(STORE.newToken(user));
    }

    private static Reply register(Request rq) {
        String facebook = rq.param("facebookAccessToken");
        String twitter = rq.param("twitterToken");
        String username = trim(rq.param("username"));
        String email = trim(rq.param("email"));
        String password = rq.param("password");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (!blank(facebook)) {
            if (STORE.userByFacebook(facebook) != null) {
                add(errors, "facebookAccessToken", "This Facebook account is already registered.");
            }
            checkUsername(username, errors);
            if (!blank(email)) {
                checkEmail(email, errors);
            }
        } else if (!blank(twitter)) {
            if (STORE.userByTwitter(twitter) != null) {
                add(errors, "twitterToken", "This Twitter account is already registered.");
            }
            if (!blank(email)) {
                checkEmail(email, errors);
            }
            if (blank(username)) {
                username = freeUsername(blank(email) ? "user" : email.substring(0, Math.max(0, email.indexOf('@'))));
            } else {
                checkUsername(username, errors);
            }
        } else {
            checkUsername(username, errors);
            if (blank(email)) {
                add(errors, "email", "Email cannot be blank.");
            } else {
                checkEmail(email, errors);
            }
            if (blank(password)) {
                add(errors, "password", "Password cannot be blank.");
            } else if (password.length() < 6) {
                add(errors, "password", "Password should contain at least 6 characters.");
            }
        }
        if (!errors.isEmpty()) {
            throw new ApiError(errors);
        }
        User user = new User();
        user.uid = STORE.newUid();
        user.username = username;
        user.email = blank(email) ? "" : email;
        user.password = blank(facebook) && blank(twitter) ? password : null;
        user.facebookId = blank(facebook) ? "" : facebook;
        user.twitterId = blank(twitter) ? "" : twitter;
        user.created = new Date();
        user.updated = user.created;
        user.seq = STORE.nextSeq();
        STORE.users.put(user.uid, user);
        return loginReply(STORE.newToken(user));
    }

    private static void checkUsername(String username, Map<String, List<String>> errors) {
        if (blank(username)) {
            add(errors, "username", "Username cannot be blank.");
        } else if (!USERNAME.matcher(username).matches()) {
            add(errors, "username", "Username must be 2 to 32 letters, digits, '_', '.' or '-'.");
        } else if (STORE.userByName(username) != null) {
            add(errors, "username", "This username has already been taken.");
        }
    }

    private static void checkEmail(String email, Map<String, List<String>> errors) {
        if (!email.matches("[^@\\s/]+@[^@\\s/]+")) {
            add(errors, "email", "Email is not a valid email address.");
        } else if (STORE.userByEmail(email) != null) {
            add(errors, "email", "This email address has already been taken.");
        }
    }

    /** A free username made from base (for a Twitter register without one). */
    private static String freeUsername(String base) {
        base = base.replaceAll("[^A-Za-z0-9_.-]", "");
        if (base.length() < 2) {
            base = "user";
        }
        if (base.length() > 28) {
            base = base.substring(0, 28);
        }
        String name = base;
        for (int i = 2; STORE.userByName(name) != null; i++) {
            name = base + i;
        }
        return name;
    }

    private static Reply resetPassword(Request rq) {
        String token = rq.param("token");
        if (token != null) {
            String uid = STORE.resetTokens.remove(token);
            User user = uid == null ? null : STORE.users.get(uid);
            if (user == null) {
                throw invalid("token", "Wrong password reset token.");
            }
            return loginReply(STORE.newToken(user));
        }
        String email = trim(rq.param("email"));
        String username = trim(rq.param("username"));
        User user;
        String field;
        if (!blank(email)) {
            field = "email";
            user = STORE.userByEmail(email);
        } else if (!blank(username)) {
            field = "username";
            user = STORE.userByName(username);
        } else {
            throw invalid("email", "Email cannot be blank.");
        }
        if (user == null) {
            throw invalid(field, "There is no user with this " + (field.equals("email") ? "email address." : "username."));
        }
        String resetToken = STORE.newUid().replace("-", "");
        STORE.resetTokens.put(resetToken, user.uid);
        Set<String> names = new LinkedHashSet<>();
        names.add(field.equals("email") ? email : username);
        if (!user.email.isEmpty()) {
            names.add(user.email);
        }
        names.add(user.username);
        File dir = ApiServer.mailDir();
        dir.mkdirs();
        for (String name : names) {
            try {
                OutputStream out = new FileOutputStream(new File(dir, name + ".txt"));
                out.write(resetToken.getBytes(Charset.forName("UTF-8")));
                out.close();
            } catch (IOException e) {
                throw new IllegalStateException("cannot write reset mail: " + e, e);
            }
        }
        return Reply.ok(JsonNull.INSTANCE);
    }

    /** POST v2/user/profile: a form with a new password, or multipart with an "avatar" file. */
    private static Reply updateProfile(Request rq) {
        User me = rq.user;
        byte[] avatar = rq.parts.get("avatar");
        if (avatar != null) {
            if (avatar.length == 0) {
                throw invalid("avatar", "Please upload a file.");
            }
            String type = imageType(avatar, rq.partTypes.get("avatar"));
            String name = "avatar-" + me.uid + "-" + STORE.nextSeq() + (type.equals("image/png") ? ".png" : ".jpg");
            STORE.files.put(name, new Store.StoredFile(avatar, type));
            me.profileImage = ApiServer.baseUrl() + "files/" + name;
            me.updated = new Date();
        }
        if (rq.params.containsKey("password")) {
            String password = rq.param("password");
            if (blank(password)) {
                throw invalid("password", "Password cannot be blank.");
            }
            if (password.length() < 6) {
                throw invalid("password", "Password should contain at least 6 characters.");
            }
            me.password = password;
            me.updated = new Date();
        }
        return userReply(me, me);
    }

    private static Reply follow(User me, User target, boolean follow) {
        if (target.uid.equals(me.uid)) {
            throw invalid("user", "You cannot follow yourself.");
        }
        if (follow) {
            if (target.followers.add(me.uid)) {
                STORE.notify(target, me, null, me.username + " started following you.",
                        Store.SCHEME + "://profile?uid=" + me.uid);
            }
        } else {
            target.followers.remove(me.uid);
        }
        return userReply(target, me);
    }

    private static Reply userReply(User user, User viewer) {
        return Reply.ok(STORE.userJson(user, viewer));
    }

    // ---- assets ----

    private static Reply asset(Request rq, Asset asset) {
        User me = rq.user;
        if (rq.method.equals("GET")) {
            return Reply.ok(STORE.assetJson(asset, me, true));
        }
        if (!asset.userUid.equals(me.uid)) {
            throw new ApiError(403, "Forbidden", "You are not allowed to change this asset.");
        }
        if (rq.method.equals("POST")) {
            if (rq.params.containsKey("name")) {
                String name = rq.param("name").trim();
                asset.name = name.isEmpty() ? null : name;
            }
            return Reply.ok(STORE.assetJson(asset, me, true));
        }
        asset.statusId = Store.STATUS_DELETED;
        STORE.uploads.remove(asset.uid);
        return Reply.ok(JsonNull.INSTANCE);
    }

    private static Reply like(User me, Asset asset, boolean like) {
        if (like) {
            if (asset.likes.add(me.uid)) {
                STORE.notify(STORE.users.get(asset.userUid), me, asset,
                        me.username + " liked your " + asset.assetType + ".", Store.mobileUrl(asset));
            }
        } else {
            asset.likes.remove(me.uid);
        }
        return Reply.ok(STORE.assetJson(asset, me, true));
    }

    private static Reply flag(User me, String kind, String uid, String flagId) {
        boolean known = false;
        for (JsonElement flag : STORE.flags.get(kind)) {
            if (flag.getAsJsonObject().get("id").getAsString().equals(flagId)) {
                known = true;
            }
        }
        if (!known) {
            throw invalid("flag_id", "Flag ID is invalid.");
        }
        STORE.flagReports.add(new String[]{kind, uid, flagId, me.uid});
        return Reply.ok(JsonNull.INSTANCE);
    }

    private static Reply labelFeed(Request rq, String labelUid) {
        Label label = null;
        for (Label candidate : STORE.labels) {
            if (candidate.uid.equals(labelUid)) {
                label = candidate;
            }
        }
        if (label == null) {
            throw notFound("Label not found.");
        }
        String tag = label.name.replaceAll("[^\\p{L}\\p{N}_]", "");
        List<Asset> tagged = new ArrayList<>();
        for (Asset asset : STORE.liveAssets()) {
            for (String assetTag : Store.hashtags(asset.name)) {
                if (assetTag.equalsIgnoreCase(tag)) {
                    tagged.add(asset);
                    break;
                }
            }
        }
        return assetPage(rq, tagged);
    }

    private static Reply assetPage(final Request rq, List<Asset> assets) {
        return Reply.ok(page(rq, assets, new Function<Asset, JsonElement>() {
            @Override
            public JsonElement apply(Asset asset) {
                return STORE.assetJson(asset, rq.user, true);
            }
        }));
    }

    // ---- comments ----

    private static void addComment(Request rq, Asset asset) {
        User me = rq.user;
        String text = trim(rq.param("text"));
        String attachmentUid = rq.param("attachmentUid");
        Asset attachment = null;
        if (!blank(attachmentUid)) {
            attachment = STORE.asset(attachmentUid);
            if (attachment == null) {
                throw invalid("attachmentUid", "Attachment not found.");
            }
        } else if (blank(text)) {
            throw invalid("text", "Text cannot be blank.");
        }
        Comment comment = new Comment();
        comment.uid = STORE.newUid();
        comment.assetUid = asset.uid;
        comment.userUid = me.uid;
        comment.text = text == null ? "" : text;
        comment.attachmentUid = attachment != null ? attachment.uid : null;
        comment.created = new Date();
        comment.seq = STORE.nextSeq();
        STORE.comments.put(comment.uid, comment);
        String message = attachment != null
                ? me.username + " replied to your " + asset.assetType + " with a " + attachment.assetType + "."
                : me.username + " commented on your " + asset.assetType + ": " + comment.text;
        STORE.notify(STORE.users.get(asset.userUid), me, asset, message, Store.mobileUrl(asset));
    }

    private static Reply deleteComment(User me, Comment comment) {
        Asset asset = STORE.assets.get(comment.assetUid);
        if (!comment.userUid.equals(me.uid) && (asset == null || !asset.userUid.equals(me.uid))) {
            throw new ApiError(403, "Forbidden", "You are not allowed to delete this comment.");
        }
        STORE.comments.remove(comment.uid);
        return Reply.ok(JsonNull.INSTANCE);
    }

    private static Reply commentPage(final Request rq, Asset asset) {
        return Reply.ok(page(rq, STORE.commentsOf(asset.uid), new Function<Comment, JsonElement>() {
            @Override
            public JsonElement apply(Comment comment) {
                return STORE.commentJson(comment, rq.user);
            }
        }));
    }

    // ---- notifications, search, users ----

    private static Reply notificationPage(final Request rq) {
        List<Notification> mine = new ArrayList<>();
        for (Notification notification : STORE.notifications) {
            if (notification.userUid.equals(rq.user.uid) && STORE.users.containsKey(notification.fromUid)) {
                mine.add(notification);
            }
        }
        Collections.sort(mine, new Comparator<Notification>() {
            @Override
            public int compare(Notification a, Notification b) {
                return Long.compare(b.seq, a.seq);
            }
        });
        return Reply.ok(page(rq, mine, new Function<Notification, JsonElement>() {
            @Override
            public JsonElement apply(Notification notification) {
                return STORE.notificationJson(notification, rq.user);
            }
        }));
    }

    /** search/{assets|users|hashtags}/{term}; the term may hold '/' and a leading '#' or '@'. */
    private static Reply search(final Request rq, String[] segments) {
        StringBuilder joined = new StringBuilder();
        for (int i = 2; i < segments.length; i++) {
            joined.append(i > 2 ? "/" : "").append(segments[i]);
        }
        final String term = joined.toString().trim().replaceAll("^[#@]+", "").toLowerCase(Locale.ROOT);
        if (segments[1].equals("assets")) {
            List<Asset> found = new ArrayList<>();
            for (Asset asset : term.isEmpty() ? new ArrayList<Asset>() : STORE.liveAssets()) {
                if (asset.name != null && asset.name.toLowerCase(Locale.ROOT).contains(term)) {
                    found.add(asset);
                }
            }
            return assetPage(rq, found);
        }
        if (segments[1].equals("users")) {
            List<User> found = new ArrayList<>();
            for (User user : STORE.users.values()) {
                if (!term.isEmpty() && user.username.toLowerCase(Locale.ROOT).contains(term)) {
                    found.add(user);
                }
            }
            return userPage(rq, found);
        }
        if (segments[1].equals("hashtags")) {
            Map<String, String> tags = new LinkedHashMap<>();
            if (!term.isEmpty()) {
                for (Asset asset : STORE.liveAssets()) {
                    List<String> found = Store.hashtags(asset.name);
                    for (Comment comment : STORE.commentsOf(asset.uid)) {
                        found.addAll(Store.hashtags(comment.text));
                    }
                    for (String tag : found) {
                        String key = tag.toLowerCase(Locale.ROOT);
                        if (key.startsWith(term) && !tags.containsKey(key)) {
                            tags.put(key, tag);
                        }
                    }
                }
            }
            return Reply.ok(page(rq, new ArrayList<>(tags.values()), new Function<String, JsonElement>() {
                @Override
                public JsonElement apply(String tag) {
                    return Store.hashtagJson(tag);
                }
            }));
        }
        throw notFound("Page not found.");
    }

    /** Users newest first. */
    private static Reply userPage(final Request rq, List<User> users) {
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return Long.compare(b.seq, a.seq);
            }
        });
        return Reply.ok(page(rq, users, new Function<User, JsonElement>() {
            @Override
            public JsonElement apply(User user) {
                return STORE.userJson(user, rq.user);
            }
        }));
    }

    // ---- uploads ----

    private static Reply uploadInit(Request rq) {
        Asset asset = new Asset();
        asset.uid = STORE.newUid();
        asset.userUid = rq.user.uid;
        asset.assetType = "video".equals(rq.param("uploadType")) ? "video" : "image";
        asset.statusId = Store.STATUS_PENDING;
        asset.created = new Date();
        asset.seq = STORE.nextSeq();
        asset.thumbnail = ApiServer.baseUrl() + "files/placeholder.png";
        STORE.assets.put(asset.uid, asset);
        return Reply.ok(STORE.assetJson(asset, rq.user, true));
    }

    /**
     * Raw bytes for the asset named by Session-ID, whole or in chunks with
     * "Content-Range: start-end/total" (end inclusive). The last chunk makes the asset live.
     */
    private static Reply upload(Request rq) {
        String sessionId = rq.header("Session-ID");
        Asset asset = blank(sessionId) ? null : STORE.asset(sessionId);
        if (asset == null) {
            throw notFound("Upload session not found.");
        }
        if (!asset.userUid.equals(rq.user.uid)) {
            throw new ApiError(403, "Forbidden", "You are not allowed to upload to this asset.");
        }
        byte[] body = rq.body;
        String range = rq.header("Content-Range");
        long start = 0;
        long total = body.length;
        if (!blank(range)) {
            Matcher matcher = CONTENT_RANGE.matcher(range.trim());
            if (!matcher.matches()) {
                throw new ApiError(400, "Bad Request", "Content-Range must be start-end/total.");
            }
            start = Long.parseLong(matcher.group(1));
            long end = Long.parseLong(matcher.group(2));
            total = Long.parseLong(matcher.group(3));
            if (end - start + 1 != body.length || end >= total) {
                throw new ApiError(400, "Bad Request", "Content-Range " + range + " does not match " + body.length + " bytes.");
            }
        }
        ByteArrayOutputStream received = STORE.uploads.get(asset.uid);
        if (received == null || start == 0) {
            received = new ByteArrayOutputStream();
            STORE.uploads.put(asset.uid, received);
        }
        if (start > received.size()) {
            throw new ApiError(400, "Bad Request", "Chunk starts at " + start + " but only " + received.size() + " bytes arrived.");
        }
        if (start < received.size()) {
            // a chunk sent again: drop what followed its start
            byte[] kept = received.toByteArray();
            received.reset();
            received.write(kept, 0, (int) start);
        }
        received.write(body, 0, body.length);
        if (received.size() == total) {
            STORE.uploads.remove(asset.uid);
            byte[] bytes = received.toByteArray();
            String name;
            if (asset.assetType.equals("video")) {
                name = asset.uid + ".mp4";
                STORE.files.put(name, new Store.StoredFile(bytes, "video/mp4"));
                asset.thumbnail = ApiServer.baseUrl() + "files/placeholder.png";
            } else {
                String type = imageType(bytes, null);
                name = asset.uid + (type.equals("image/png") ? ".png" : ".jpg");
                STORE.files.put(name, new Store.StoredFile(bytes, type));
                asset.thumbnail = ApiServer.baseUrl() + "files/" + name;
            }
            asset.url = ApiServer.baseUrl() + "files/" + name;
            asset.statusId = Store.STATUS_LIVE;
        }
        return Reply.ok(STORE.assetJson(asset, rq.user, true));
    }

    private static String imageType(byte[] bytes, String declared) {
        if (bytes.length > 4 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "image/png";
        }
        return declared != null && declared.startsWith("image/") ? declared : "image/jpeg";
    }

    // ---- helpers ----

    /** Matches the path segments; "*" stands for any one non-empty segment. */
    private static boolean is(String[] segments, String... pattern) {
        if (segments.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < segments.length; i++) {
            if (pattern[i].equals("*") ? segments[i].isEmpty() : !pattern[i].equals(segments[i])) {
                return false;
            }
        }
        return true;
    }

    private static void allow(String method, String... allowed) {
        for (String candidate : allowed) {
            if (candidate.equals(method)) {
                return;
            }
        }
        throw new ApiError(405, "Method Not Allowed", "Method Not Allowed. This URL can only handle: "
                + String.join(", ", allowed) + ".");
    }

    private static User user(String uid) {
        User user = STORE.users.get(uid);
        if (user == null) {
            throw notFound("User not found.");
        }
        return user;
    }

    private static User userByName(String username) {
        User user = STORE.userByName(username);
        if (user == null) {
            throw notFound("User not found.");
        }
        return user;
    }

    private static Asset asset(String uid) {
        Asset asset = STORE.asset(uid);
        if (asset == null || !STORE.users.containsKey(asset.userUid)) {
            throw notFound("Asset not found.");
        }
        return asset;
    }

    private static Comment comment(String uid) {
        Comment comment = STORE.comments.get(uid);
        if (comment == null) {
            throw notFound("Comment not found.");
        }
        return comment;
    }

    private static <T> List<T> filter(List<T> list, Function<T, Boolean> keep) {
        List<T> kept = new ArrayList<>();
        for (T item : list) {
            if (keep.apply(item)) {
                kept.add(item);
            }
        }
        return kept;
    }

    /** {"items":[…], "_meta":{…}} for the "page" (1-based) of size "per-page" (default 20). */
    private static <T> JsonObject page(Request rq, List<T> all, Function<T, JsonElement> render) {
        int perPage = intParam(rq, "per-page", 20);
        int page = intParam(rq, "page", 1);
        int total = all.size();
        JsonArray items = new JsonArray();
        long from = (long) (page - 1) * perPage;
        for (long i = from; i < total && i < from + perPage; i++) {
            items.add(render.apply(all.get((int) i)));
        }
        return listData(items, total, (total + perPage - 1) / perPage, page, perPage);
    }

    private static JsonObject listData(JsonArray items, int totalCount, int pageCount, int currentPage, int perPage) {
        JsonObject meta = new JsonObject();
        meta.addProperty("totalCount", totalCount);
        meta.addProperty("pageCount", pageCount);
        meta.addProperty("currentPage", currentPage);
        meta.addProperty("perPage", perPage);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("_meta", meta);
        return data;
    }

    private static int intParam(Request rq, String name, int fallback) {
        try {
            int value = Integer.parseInt(rq.param(name));
            return value >= 1 ? value : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Reply loginReply(String token) {
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return Reply.ok(data);
    }

    private static ApiError invalid(String field, String message) {
        Map<String, List<String>> errors = new LinkedHashMap<>();
        add(errors, field, message);
        return new ApiError(errors);
    }

    private static ApiError notFound(String message) {
        return new ApiError(404, "Not Found", message);
    }

    private static void add(Map<String, List<String>> errors, String field, String message) {
        if (!errors.containsKey(field)) {
            errors.put(field, new ArrayList<String>());
        }
        errors.get(field).add(message);
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String trim(String value) {
        return value == null ? null : value.trim();
    }
}
