package com.ic.balidwipanews;

/** Replaces the file of an unverified video. */
public class AdminVideoBelumDetailVideoActivity extends AdminUnggahActivity {

    public AdminVideoBelumDetailVideoActivity() {
        super("https://news-portal.example/android/upload_video_file.php", "video/*", AdminVideoBelumActivity.class);
    }
}
