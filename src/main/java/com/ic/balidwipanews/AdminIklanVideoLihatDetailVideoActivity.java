package com.ic.balidwipanews;

/** Replaces the file of a video ad. */
public class AdminIklanVideoLihatDetailVideoActivity extends AdminUnggahActivity {

    public AdminIklanVideoLihatDetailVideoActivity() {
        super("https://news-portal.example/android/upload_video_file.php", "video/*", AdminIklanVideoLihatActivity.class);
    }
}
