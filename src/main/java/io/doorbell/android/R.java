package io.doorbell.android;

public final class R {
    public static final class dimen {
        public static final int form_side_padding = 2131165380;
    }

    public static final class string {
        public static final int doorbell_cancel = 2131755137;
        public static final int doorbell_email_hint = 2131755138;
        public static final int doorbell_message_hint = 2131755139;
        public static final int doorbell_send = 2131755140;
        public static final int doorbell_sending = 2131755141;
        public static final int doorbell_title = 2131755142;
        public static final int doorbell_version = 2131755143;
    }
}
