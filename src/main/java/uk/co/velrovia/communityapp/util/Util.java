package uk.co.velrovia.communityapp.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.adapter.BaseArrayAdapter;
import uk.co.velrovia.communityapp.adapter.HashtagsArrayAdapter;
import uk.co.velrovia.communityapp.adapter.MentionsArrayAdapter;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.NotificationModel;

/**
 * Static helpers shared by activities, view models, adapters and deserializers.
 */
public class Util {

    /** Server timestamps, always in UTC. */
    private static final String UTC_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Tags and mentions start a text or follow whitespace (mentions may also follow a dot). */
    private static final Pattern HASHTAG_PATTERN = Pattern.compile("(?<!\\S)#([\\p{L}0-9_]+)");
    private static final Pattern MENTION_PATTERN = Pattern.compile("(?<![^\\s.])@([\\p{L}0-9_]+)");

    /** EXIF tags carried over when an image is re-encoded. */
    private static final String[] EXIF_TAGS = {
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_FLASH,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD
    };

    /**
     * Result of a background media job, such as CameraViewModel.getFinalPhoto.
     */
    public interface Callback {
        void finished(Uri uri);

        void error();
    }

    /*
     * Window
     */

    /**
     * Colours the status bar with a colour resource. Before Lollipop the bar cannot be coloured.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getPlatformColor(activity, colorRes));
        }
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getPlatformColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /*
     * Text
     */

    /**
     * Shows text with web links, #hashtags and @mentions as clickable links. Hashtags open
     * "<scheme>://hashtag/<tag>" and mentions "<scheme>://user/@<name>" in the app's local scheme;
     * web links without a scheme get "http://". Clicks are broadcast by URLSpanNoUnderline.
     */
    public static void setSocialText(Context context, TextView textView, String text) {
        String scheme = context.getResources().getString(R.string.local_url_scheme);
        SpannableString spannable = new SpannableString(text);

        // Web links first, so a '#' or '@' inside a link does not become a tag or mention
        Matcher webMatcher = Patterns.WEB_URL.matcher(text);
        while (webMatcher.find()) {
            String url = webMatcher.group();
            String lowerUrl = url.toLowerCase(Locale.ROOT);
            if (!lowerUrl.startsWith("http://") && !lowerUrl.startsWith("https://")) {
                url = "http://" + url;
            }
            addLink(spannable, url, webMatcher.start(), webMatcher.end());
        }

        Matcher hashtagMatcher = HASHTAG_PATTERN.matcher(text);
        while (hashtagMatcher.find()) {
            addLink(spannable, scheme + "://hashtag/" + hashtagMatcher.group(1),
                    hashtagMatcher.start(), hashtagMatcher.end());
        }

        Matcher mentionMatcher = MENTION_PATTERN.matcher(text);
        while (mentionMatcher.find()) {
            addLink(spannable, scheme + "://user/@" + mentionMatcher.group(1),
                    mentionMatcher.start(), mentionMatcher.end());
        }

        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adds a link span unless the range already overlaps one.
     */
    private static void addLink(SpannableString spannable, String url, int start, int end) {
        if (spannable.getSpans(start, end, URLSpanNoUnderline.class).length == 0) {
            spannable.setSpan(new URLSpanNoUnderline(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Makes every word of the search term bold wherever it occurs (ignoring case) in the text the
     * view already shows. A leading '#' or '@' of a word is ignored.
     */
    public static void setHighlightedText(Context context, TextView textView, @Nullable String term) {
        CharSequence current = textView.getText();
        if (current == null || term == null) {
            return;
        }
        String text = current.toString();
        SpannableString spannable = new SpannableString(text);
        for (String word : term.trim().split("\\s+")) {
            while (word.startsWith("#") || word.startsWith("@")) {
                word = word.substring(1);
            }
            if (word.length() == 0) {
                continue;
            }
            for (int i = 0; i + word.length() <= text.length(); i++) {
                if (text.regionMatches(true, i, word, 0, word.length())) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), i, i + word.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(spannable);
    }

    /**
     * Suggests hashtags after '#' and usernames after '@'. The text typed after the sign is the
     * search term; the adapter is switched by the sign in front of the word being typed. A pick
     * replaces that word and adds a space. Calling it again on the same view does nothing.
     */
    public static void initAutocomplete(final MultiAutoCompleteTextView view) {
        if (view.getAdapter() instanceof BaseArrayAdapter) {
            return;
        }
        final HashtagsArrayAdapter hashtagsAdapter = new HashtagsArrayAdapter(view.getContext());
        final MentionsArrayAdapter mentionsAdapter = new MentionsArrayAdapter(view.getContext());
        final SocialTokenizer tokenizer = new SocialTokenizer();

        view.setTokenizer(tokenizer);
        view.setAdapter(mentionsAdapter);
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                int cursor = view.getSelectionEnd();
                if (cursor < 0) {
                    return;
                }
                int tokenStart = tokenizer.findTokenStart(s, cursor);
                if (tokenStart == 0 || tokenStart == cursor) {
                    return;
                }
                BaseArrayAdapter wanted = s.charAt(tokenStart - 1) == '#' ? hashtagsAdapter : mentionsAdapter;
                if (view.getAdapter() != wanted) {
                    view.setAdapter(wanted);
                }
            }
        });
    }

    /**
     * A token is the word typed right after a '#' or '@' (the sign itself is not part of it).
     */
    private static class SocialTokenizer implements MultiAutoCompleteTextView.Tokenizer {

        private static boolean isSign(char c) {
            return c == '#' || c == '@';
        }

        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int i = cursor;
            while (i > 0 && !isSign(text.charAt(i - 1)) && !Character.isWhitespace(text.charAt(i - 1))) {
                i--;
            }
            if (i > 0 && isSign(text.charAt(i - 1))) {
                return i;
            }
            // No sign in front of this word: nothing to complete
            return cursor;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int i = cursor;
            while (i < text.length() && !Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            return i;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            String token = text.toString();
            // The sign is already in the text
            while (token.length() > 0 && isSign(token.charAt(0))) {
                token = token.substring(1);
            }
            return token + " ";
        }
    }

    public static String generateLikesString(int count) {
        return count + (count == 1 ? " like" : " likes");
    }

    public static String generateCommentsString(int count) {
        return count + (count == 1 ? " comment" : " comments");
    }

    public static boolean isValidEmail(@Nullable CharSequence text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * True when the whole text matches the regular expression.
     */
    public static boolean matches(String text, String regex) {
        return Pattern.compile(regex).matcher(text).matches();
    }

    /*
     * Files and media
     */

    /**
     * Mime type from the file extension, or "" when it is unknown.
     */
    public static String getMimeType(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return mimeType != null ? mimeType : "";
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Writes the tags of oldExif that are set into the image file at newPath.
     */
    public static void copyExif(ExifInterface oldExif, String newPath) throws IOException {
        ExifInterface newExif = new ExifInterface(newPath);
        for (String tag : EXIF_TAGS) {
            String value = oldExif.getAttribute(tag);
            if (value != null) {
                newExif.setAttribute(tag, value);
            }
        }
        newExif.saveAttributes();
    }

    /**
     * File path of a media content Uri, from MediaStore's DATA column. Uris without one (such as
     * file:// Uris) give their own path.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            } finally {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    /**
     * Clockwise rotation in degrees that makes a captured picture upright. The orientation may be
     * given in degrees (the camera's sensor orientation: 0, 90, 180, 270) or as an EXIF orientation
     * value (1-8). Front-camera pictures are mirrored by the caller after rotating, so the angle is
     * the same for both facings.
     */
    public static int getOrientationAngle(int sensorOrientation, int facing) {
        switch (sensorOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 270;
            case ExifInterface.ORIENTATION_NORMAL:
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return 0;
            default:
                return ((sensorOrientation % 360) + 360) % 360;
        }
    }

    /*
     * Dates and urls
     */

    /**
     * Parses a server timestamp "yyyy-MM-dd HH:mm:ss" given in UTC. Returns null when it cannot be
     * parsed.
     */
    @Nullable
    public static Date getLocalDateFromUTCString(String utcDate) {
        SimpleDateFormat format = new SimpleDateFormat(UTC_DATE_FORMAT, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(utcDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The url without its query string and fragment. Example: "https://h/a.jpg?sig=1" gives
     * "https://h/a.jpg".
     */
    public static String getUrlWithoutParameters(String url) throws URISyntaxException {
        URI uri = new URI(url);
        if (uri.isOpaque()) {
            return uri.getScheme() + ":" + uri.getRawSchemeSpecificPart().split("\\?", 2)[0];
        }
        StringBuilder builder = new StringBuilder();
        if (uri.getScheme() != null) {
            builder.append(uri.getScheme()).append(':');
        }
        if (uri.getRawAuthority() != null) {
            builder.append("//").append(uri.getRawAuthority());
        }
        if (uri.getRawPath() != null) {
            builder.append(uri.getRawPath());
        }
        return builder.toString();
    }

    /**
     * True for urls that stay in the app: those in the app's local scheme and those with no scheme
     * at all (such as the empty url of the built-in side-menu entries). Web urls give false.
     */
    public static boolean isLocalUrl(@Nullable String url) {
        if (url == null) {
            return true;
        }
        try {
            String scheme = new URI(url.replace(" ", "")).getScheme();
            return scheme == null || scheme.equalsIgnoreCase(
                    CommunityApplication.getContext().getResources().getString(R.string.local_url_scheme));
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /*
     * List diffs
     */

    private static boolean same(@Nullable Object a, @Nullable Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Assets are the same item when their uids match, and unchanged when what a row shows
     * (title, counts, like and follow state) is equal.
     */
    public static class AssetDiffCallback extends DiffUtil.Callback {
        private final List<AssetModel> oldModels;
        private final List<AssetModel> newModels;

        public AssetDiffCallback(List<AssetModel> oldModels, List<AssetModel> newModels) {
            this.oldModels = oldModels;
            this.newModels = newModels;
        }

        @Override
        public int getOldListSize() {
            return oldModels.size();
        }

        @Override
        public int getNewListSize() {
            return newModels.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return same(oldModels.get(oldItemPosition).getUid(), newModels.get(newItemPosition).getUid());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            AssetModel oldModel = oldModels.get(oldItemPosition);
            AssetModel newModel = newModels.get(newItemPosition);
            boolean oldFollowed = oldModel.getUser() != null && oldModel.getUser().isFollowed();
            boolean newFollowed = newModel.getUser() != null && newModel.getUser().isFollowed();
            return same(oldModel.getName(), newModel.getName())
                    && oldModel.getLikeCount() == newModel.getLikeCount()
                    && oldModel.getCommentCount() == newModel.getCommentCount()
                    && oldModel.isLiked() == newModel.isLiked()
                    && oldModel.isPinned() == newModel.isPinned()
                    && oldFollowed == newFollowed;
        }
    }

    /**
     * Notifications are the same item when their uids match, and unchanged when message, time and
     * read state are equal.
     */
    public static class NotificationDiffCallback extends DiffUtil.Callback {
        private final List<NotificationModel> oldModels;
        private final List<NotificationModel> newModels;

        public NotificationDiffCallback(List<NotificationModel> oldModels, List<NotificationModel> newModels) {
            this.oldModels = oldModels;
            this.newModels = newModels;
        }

        @Override
        public int getOldListSize() {
            return oldModels.size();
        }

        @Override
        public int getNewListSize() {
            return newModels.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return same(oldModels.get(oldItemPosition).getUid(), newModels.get(newItemPosition).getUid());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            NotificationModel oldModel = oldModels.get(oldItemPosition);
            NotificationModel newModel = newModels.get(newItemPosition);
            return same(oldModel.getMessage(), newModel.getMessage())
                    && same(oldModel.getTime(), newModel.getTime())
                    && oldModel.isNew() == newModel.isNew();
        }
    }
}
