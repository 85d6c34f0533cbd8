package com.ic.balidwipanews;

/** Replaces the thumbnail of an unverified video. */
public class AdminVideoBelumDetailFotoActivity extends AdminUnggahActivity {

    public AdminVideoBelumDetailFotoActivity() {
        super("https://news-portal.example/android/upload_video_foto.php", "image/*", AdminVideoBelumActivity.class);
    }
}
