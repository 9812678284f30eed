/*
 * Stand-in for the app's API server: the endpoints of shared/api.md §3 (routing and work on the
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

    private static final Store S = ApiServer.STORE;
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_.-]{2,32}");
    private static final Pattern CONTENT_RANGE = Pattern.compile("(?:bytes\\s+)?(\\d+)-(\\d+)/(\\d+)");

    private Api() {
    }

    static Reply route(Request rq) {
        String path = rq.path;
        if (path.startsWith("files/") && rq.method.equals("GET")) {
            Store.StoredFile file = S.files.get(path.substring("files/".length()));
            if (file == null) {
                throw notFound("File not found.");
            }
            return new Reply(200, file.bytes, file.contentType);
        }
        if (!path.startsWith("v2/")) {
            throw notFound("Page not found.");
        }
        String[] s = path.substring(3).split("/");
        String m = rq.method;

        // public
        if (is(s, "user", "login")) {
            allow(m, "POST");
            return login(rq);
        }
        if (is(s, "user", "register")) {
            allow(m, "POST");
            return register(rq);
        }
        if (is(s, "user", "resetPassword")) {
            allow(m, "POST");
            return resetPassword(rq);
        }

        rq.user = S.userForToken(rq.header("CommAccessToken"));
        if (rq.user == null) {
            throw new ApiError(401, "Unauthorized", "Your request was made with invalid credentials.");
        }
        User me = rq.user;

        if (is(s, "user", "profile")) {
            allow(m, "GET", "POST", "DELETE");
            if (m.equals("GET")) {
                return userReply(me, me);
            }
            if (m.equals("POST")) {
                return updateProfile(rq);
            }
            S.deleteUser(me);
            return Reply.ok(JsonNull.INSTANCE);
        }
        if (is(s, "user", "profile", "username", "*")) {
            allow(m, "GET");
            return userReply(userByName(s[3]), me);
        }
        if (is(s, "user", "profile", "*")) {
            allow(m, "GET");
            return userReply(user(s[2]), me);
        }
        if (is(s, "user", "follow", "*")) {
            allow(m, "POST", "DELETE");
            return follow(me, user(s[2]), m.equals("POST"));
        }
        if (is(s, "assets", "profile", "*")) {
            allow(m, "GET");
            final User owner = user(s[2]);
            return assetPage(rq, filter(S.liveAssets(), new Function<Asset, Boolean>() {
                @Override
                public Boolean apply(Asset asset) {
                    return asset.userUid.equals(owner.uid);
                }
            }));
        }
        if (is(s, "assets", "following")) {
            allow(m, "GET");
            return assetPage(rq, filter(S.liveAssets(), new Function<Asset, Boolean>() {
                @Override
                public Boolean apply(Asset asset) {
                    User owner = S.users.get(asset.userUid);
                    return owner.followers.contains(me.uid);
                }
            }));
        }
        if (is(s, "assets", "discovery")) {
            allow(m, "GET");
            return assetPage(rq, S.liveAssets());
        }
        if (is(s, "assets", "contributors")) {
            allow(m, "GET");
            return assetPage(rq, filter(S.liveAssets(), new Function<Asset, Boolean>() {
                @Override
                public Boolean apply(Asset asset) {
                    return S.users.get(asset.userUid).contributor;
                }
            }));
        }
        if (is(s, "assets", "label", "*")) {
            allow(m, "GET");
            return labelFeed(rq, s[2]);
        }
        if (is(s, "asset", "like", "*")) {
            allow(m, "POST", "DELETE");
            return like(me, asset(s[2]), m.equals("POST"));
        }
        if (is(s, "asset", "flag", "*")) {
            allow(m, "POST");
            Asset asset = asset(s[2]);
            return flag(me, asset.assetType, asset.uid, rq.param("flag_id"));
        }
        if (is(s, "asset", "*")) {
            allow(m, "GET", "POST", "DELETE");
            return asset(rq, asset(s[1]));
        }
        if (is(s, "video", "flags") || is(s, "image", "flags") || is(s, "comment", "flags")) {
            allow(m, "GET");
            JsonObject json = new JsonObject();
            json.addProperty("success", true);
            json.add("data", S.flags.get(s[0]));
            return Reply.json(200, json);
        }
        if (is(s, "comment", "flag", "*")) {
            allow(m, "POST");
            return flag(me, "comment", comment(s[2]).uid, rq.param("flag_id"));
        }
        if (is(s, "comment", "*")) {
            allow(m, "DELETE");
            return deleteComment(me, comment(s[1]));
        }
        if (is(s, "comments", "*")) {
            allow(m, "GET", "POST");
            Asset asset = asset(s[1]);
            if (m.equals("POST")) {
                addComment(rq, asset);
                rq.params.remove("page");
            }
            return commentPage(rq, asset);
        }
        if (is(s, "notifications")) {
            allow(m, "GET");
            return notificationPage(rq);
        }
        if (is(s, "notifications", "read")) {
            allow(m, "POST");
            for (Notification notification : S.notifications) {
                if (notification.userUid.equals(me.uid)) {
                    notification.isNew = false;
                }
            }
            me.notificationsRead = new Date();
            return Reply.ok(JsonNull.INSTANCE);
        }
        if (s.length >= 2 && s[0].equals("search")) {
            allow(m, "GET");
            return search(rq, s);
        }
        if (is(s, "device", "register")) {
            allow(m, "POST");
            String deviceId = rq.param("deviceId");
            if (blank(deviceId)) {
                throw invalid("deviceId", "Device ID cannot be blank.");
            }
            S.devices.put(deviceId, new String[]{me.uid, rq.param("deviceType"), rq.param("token")});
            return Reply.ok(JsonNull.INSTANCE);
        }
        if (is(s, "users")) {
            allow(m, "GET");
            final String role = rq.param("role");
            List<User> list = new ArrayList<>();
            for (User user : S.users.values()) {
                if (blank(role) || role.equals(user.role)) {
                    list.add(user);
                }
            }
            return userPage(rq, list);
        }
        if (is(s, "labels")) {
            allow(m, "GET");
            JsonArray items = new JsonArray();
            for (Label label : S.labels) {
                items.add(Store.labelJson(label));
            }
            return Reply.ok(listData(items, S.labels.size(), 1, 1, S.labels.size()));
        }
        if (is(s, "upload", "init")) {
            allow(m, "POST");
            return uploadInit(rq);
        }
        if (is(s, "upload", "image") || is(s, "upload", "video")) {
            allow(m, "POST");
            return upload(rq);
        }
        throw notFound("Page not found.");
    }

    // ---- user ----

    private static Reply login(Request rq) {
        String oldToken = rq.param("oldToken");
        if (oldToken != null) {
            User user = S.userForToken(oldToken);
            if (user == null) {
                throw new ApiError(401, "Unauthorized", "Your session has expired. Please sign in again.");
            }
            return loginReply(S.newToken(user));
        }
        String facebook = rq.param("facebookAccessToken");
        if (!blank(facebook)) {
            User user = S.userByFacebook(facebook);
            if (user == null) {
                throw new ApiError(401, "Unauthorized", "No account is linked to this Facebook account.");
            }
            return loginReply(S.newToken(user));
        }
        String twitter = rq.param("twitterToken");
        if (!blank(twitter)) {
            User user = S.userByTwitter(twitter);
            if (user == null) {
                throw new ApiError(401, "Unauthorized", "No account is linked to this Twitter account.");
            }
            return loginReply(S.newToken(user));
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
        User user = S.userByEmail(email.trim());
        if (user == null) {
            user = S.userByName(email.trim());
        }
        if (user == null || user.password == null || !user.password.equals(password)) {
            throw invalid("password", "Incorrect email or password.");
        }
        return loginReply(S.newToken(user));
    }

    private static Reply register(Request rq) {
        String facebook = rq.param("facebookAccessToken");
        String twitter = rq.param("twitterToken");
        String username = trim(rq.param("username"));
        String email = trim(rq.param("email"));
        String password = rq.param("password");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (!blank(facebook)) {
            if (S.userByFacebook(facebook) != null) {
                add(errors, "facebookAccessToken", "This Facebook account is already registered.");
            }
            checkUsername(username, errors);
            if (!blank(email)) {
                checkEmail(email, errors);
            }
        } else if (!blank(twitter)) {
            if (S.userByTwitter(twitter) != null) {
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
        user.uid = S.newUid();
        user.username = username;
        user.email = blank(email) ? "" : email;
        user.password = blank(facebook) && blank(twitter) ? password : null;
        user.facebookId = blank(facebook) ? "" : facebook;
        user.twitterId = blank(twitter) ? "" : twitter;
        user.created = new Date();
        user.updated = user.created;
        user.seq = S.nextSeq();
        S.users.put(user.uid, user);
        return loginReply(S.newToken(user));
    }

    private static void checkUsername(String username, Map<String, List<String>> errors) {
        if (blank(username)) {
            add(errors, "username", "Username cannot be blank.");
        } else if (!USERNAME.matcher(username).matches()) {
            add(errors, "username", "Username must be 2 to 32 letters, digits, '_', '.' or '-'.");
        } else if (S.userByName(username) != null) {
            add(errors, "username", "This username has already been taken.");
        }
    }

    private static void checkEmail(String email, Map<String, List<String>> errors) {
        if (!email.matches("[^@\\s/]+@[^@\\s/]+")) {
            add(errors, "email", "Email is not a valid email address.");
        } else if (S.userByEmail(email) != null) {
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
        for (int i = 2; S.userByName(name) != null; i++) {
            name = base + i;
        }
        return name;
    }

    private static Reply resetPassword(Request rq) {
        String token = rq.param("token");
        if (token != null) {
            String uid = S.resetTokens.remove(token);
            User user = uid == null ? null : S.users.get(uid);
            if (user == null) {
                throw invalid("token", "Wrong password reset token.");
            }
            return loginReply(S.newToken(user));
        }
        String email = trim(rq.param("email"));
        String username = trim(rq.param("username"));
        User user;
        String field;
        if (!blank(email)) {
            field = "email";
            user = S.userByEmail(email);
        } else if (!blank(username)) {
            field = "username";
            user = S.userByName(username);
        } else {
            throw invalid("email", "Email cannot be blank.");
        }
        if (user == null) {
            throw invalid(field, "There is no user with this " + (field.equals("email") ? "email address." : "username."));
        }
        String resetToken = S.newUid().replace("-", "");
        S.resetTokens.put(resetToken, user.uid);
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
            String name = "avatar-" + me.uid + "-" + S.nextSeq() + (type.equals("image/png") ? ".png" : ".jpg");
            S.files.put(name, new Store.StoredFile(avatar, type));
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
                S.notify(target, me, null, me.username + " started following you.",
                        Store.SCHEME + "://profile?uid=" + me.uid);
            }
        } else {
            target.followers.remove(me.uid);
        }
        return userReply(target, me);
    }

    private static Reply userReply(User user, User viewer) {
        return Reply.ok(S.userJson(user, viewer));
    }

    // ---- assets ----

    private static Reply asset(Request rq, Asset asset) {
        User me = rq.user;
        if (rq.method.equals("GET")) {
            return Reply.ok(S.assetJson(asset, me, true));
        }
        if (!asset.userUid.equals(me.uid)) {
            throw new ApiError(403, "Forbidden", "You are not allowed to change this asset.");
        }
        if (rq.method.equals("POST")) {
            if (rq.params.containsKey("name")) {
                String name = rq.param("name").trim();
                asset.name = name.isEmpty() ? null : name;
            }
            return Reply.ok(S.assetJson(asset, me, true));
        }
        asset.statusId = Store.STATUS_DELETED;
        S.uploads.remove(asset.uid);
        return Reply.ok(JsonNull.INSTANCE);
    }

    private static Reply like(User me, Asset asset, boolean like) {
        if (like) {
            if (asset.likes.add(me.uid)) {
                S.notify(S.users.get(asset.userUid), me, asset,
                        me.username + " liked your " + asset.assetType + ".", Store.mobileUrl(asset));
            }
        } else {
            asset.likes.remove(me.uid);
        }
        return Reply.ok(S.assetJson(asset, me, true));
    }

    private static Reply flag(User me, String kind, String uid, String flagId) {
        boolean known = false;
        for (JsonElement flag : S.flags.get(kind)) {
            if (flag.getAsJsonObject().get("id").getAsString().equals(flagId)) {
                known = true;
            }
        }
        if (!known) {
            throw invalid("flag_id", "Flag ID is invalid.");
        }
        S.flagReports.add(new String[]{kind, uid, flagId, me.uid});
        return Reply.ok(JsonNull.INSTANCE);
    }

    private static Reply labelFeed(Request rq, String labelUid) {
        Label label = null;
        for (Label candidate : S.labels) {
            if (candidate.uid.equals(labelUid)) {
                label = candidate;
            }
        }
        if (label == null) {
            throw notFound("Label not found.");
        }
        String tag = label.name.replaceAll("[^\\p{L}\\p{N}_]", "");
        List<Asset> tagged = new ArrayList<>();
        for (Asset asset : S.liveAssets()) {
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
                return S.assetJson(asset, rq.user, true);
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
            attachment = S.asset(attachmentUid);
            if (attachment == null) {
                throw invalid("attachmentUid", "Attachment not found.");
            }
        } else if (blank(text)) {
            throw invalid("text", "Text cannot be blank.");
        }
        Comment comment = new Comment();
        comment.uid = S.newUid();
        comment.assetUid = asset.uid;
        comment.userUid = me.uid;
        comment.text = text == null ? "" : text;
        comment.attachmentUid = attachment != null ? attachment.uid : null;
        comment.created = new Date();
        comment.seq = S.nextSeq();
        S.comments.put(comment.uid, comment);
        String message = attachment != null
                ? me.username + " replied to your " + asset.assetType + " with a " + attachment.assetType + "."
                : me.username + " commented on your " + asset.assetType + ": " + comment.text;
        S.notify(S.users.get(asset.userUid), me, asset, message, Store.mobileUrl(asset));
    }

    private static Reply deleteComment(User me, Comment comment) {
        Asset asset = S.assets.get(comment.assetUid);
        if (!comment.userUid.equals(me.uid) && (asset == null || !asset.userUid.equals(me.uid))) {
            throw new ApiError(403, "Forbidden", "You are not allowed to delete this comment.");
        }
        S.comments.remove(comment.uid);
        return Reply.ok(JsonNull.INSTANCE);
    }

    private static Reply commentPage(final Request rq, Asset asset) {
        return Reply.ok(page(rq, S.commentsOf(asset.uid), new Function<Comment, JsonElement>() {
            @Override
            public JsonElement apply(Comment comment) {
                return S.commentJson(comment, rq.user);
            }
        }));
    }

    // ---- notifications, search, users ----

    private static Reply notificationPage(final Request rq) {
        List<Notification> mine = new ArrayList<>();
        for (Notification notification : S.notifications) {
            if (notification.userUid.equals(rq.user.uid) && S.users.containsKey(notification.fromUid)) {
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
                return S.notificationJson(notification, rq.user);
            }
        }));
    }

    /** search/{assets|users|hashtags}/{term}; the term may hold '/' and a leading '#' or '@'. */
    private static Reply search(final Request rq, String[] s) {
        StringBuilder joined = new StringBuilder();
        for (int i = 2; i < s.length; i++) {
            joined.append(i > 2 ? "/" : "").append(s[i]);
        }
        final String term = joined.toString().trim().replaceAll("^[#@]+", "").toLowerCase(Locale.ROOT);
        if (s[1].equals("assets")) {
            List<Asset> found = new ArrayList<>();
            for (Asset asset : term.isEmpty() ? new ArrayList<Asset>() : S.liveAssets()) {
                if (asset.name != null && asset.name.toLowerCase(Locale.ROOT).contains(term)) {
                    found.add(asset);
                }
            }
            return assetPage(rq, found);
        }
        if (s[1].equals("users")) {
            List<User> found = new ArrayList<>();
            for (User user : S.users.values()) {
                if (!term.isEmpty() && user.username.toLowerCase(Locale.ROOT).contains(term)) {
                    found.add(user);
                }
            }
            return userPage(rq, found);
        }
        if (s[1].equals("hashtags")) {
            Map<String, String> tags = new LinkedHashMap<>();
            if (!term.isEmpty()) {
                for (Asset asset : S.liveAssets()) {
                    List<String> found = Store.hashtags(asset.name);
                    for (Comment comment : S.commentsOf(asset.uid)) {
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
                return S.userJson(user, rq.user);
            }
        }));
    }

    // ---- uploads (api.md §4.4) ----

    private static Reply uploadInit(Request rq) {
        Asset asset = new Asset();
        asset.uid = S.newUid();
        asset.userUid = rq.user.uid;
        asset.assetType = "video".equals(rq.param("uploadType")) ? "video" : "image";
        asset.statusId = Store.STATUS_PENDING;
        asset.created = new Date();
        asset.seq = S.nextSeq();
        asset.thumbnail = ApiServer.baseUrl() + "files/placeholder.png";
        S.assets.put(asset.uid, asset);
        return Reply.ok(S.assetJson(asset, rq.user, true));
    }

    /**
     * Raw bytes for the asset named by Session-ID, whole or in chunks with
     * "Content-Range: start-end/total" (end inclusive). The last chunk makes the asset live.
     */
    private static Reply upload(Request rq) {
        String sessionId = rq.header("Session-ID");
        Asset asset = blank(sessionId) ? null : S.asset(sessionId);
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
        ByteArrayOutputStream received = S.uploads.get(asset.uid);
        if (received == null || start == 0) {
            received = new ByteArrayOutputStream();
            S.uploads.put(asset.uid, received);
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
            S.uploads.remove(asset.uid);
            byte[] bytes = received.toByteArray();
            String name;
            if (asset.assetType.equals("video")) {
                name = asset.uid + ".mp4";
                S.files.put(name, new Store.StoredFile(bytes, "video/mp4"));
                asset.thumbnail = ApiServer.baseUrl() + "files/placeholder.png";
            } else {
                String type = imageType(bytes, null);
                name = asset.uid + (type.equals("image/png") ? ".png" : ".jpg");
                S.files.put(name, new Store.StoredFile(bytes, type));
                asset.thumbnail = ApiServer.baseUrl() + "files/" + name;
            }
            asset.url = ApiServer.baseUrl() + "files/" + name;
            asset.statusId = Store.STATUS_LIVE;
        }
        return Reply.ok(S.assetJson(asset, rq.user, true));
    }

    private static String imageType(byte[] bytes, String declared) {
        if (bytes.length > 4 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "image/png";
        }
        return declared != null && declared.startsWith("image/") ? declared : "image/jpeg";
    }

    // ---- helpers ----

    /** Matches the path segments; "*" stands for any one non-empty segment. */
    private static boolean is(String[] s, String... pattern) {
        if (s.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < s.length; i++) {
            if (pattern[i].equals("*") ? s[i].isEmpty() : !pattern[i].equals(s[i])) {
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
        User user = S.users.get(uid);
        if (user == null) {
            throw notFound("User not found.");
        }
        return user;
    }

    private static User userByName(String username) {
        User user = S.userByName(username);
        if (user == null) {
            throw notFound("User not found.");
        }
        return user;
    }

    private static Asset asset(String uid) {
        Asset asset = S.asset(uid);
        if (asset == null || !S.users.containsKey(asset.userUid)) {
            throw notFound("Asset not found.");
        }
        return asset;
    }

    private static Comment comment(String uid) {
        Comment comment = S.comments.get(uid);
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
