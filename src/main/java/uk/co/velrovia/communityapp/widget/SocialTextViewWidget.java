/*
 * Adds link spans for hashtags and @-mentions to the text each time getText is called.
 */
package uk.co.velrovia.communityapp.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.AttributeSet;

import java.util.regex.Pattern;

public class SocialTextViewWidget extends AppCompatTextView {

    public SocialTextViewWidget(Context context) {
        super(context);
    }

    public SocialTextViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialTextViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getText() {

        SpannableString spannableString = SpannableString.valueOf(super.getText());

        // The null scheme makes each link target the matched text itself, including the leading
        // whitespace the pattern allows; "hi #tag" links " #tag". Mentions may also follow a
        // period.
        Linkify.addLinks(spannableString, Pattern.compile("(?:^|\\s|$)#[\\p{L}0-9_]*"), null);
        Linkify.addLinks(spannableString, Pattern.compile("(?:^|\\s|$|[.])@[\\p{L}0-9_]*"), null);

        return spannableString;

    }
}
