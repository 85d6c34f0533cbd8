package com.ic.balidwipanews;

/** Replaces the file of a verified video. */
public class AdminVideoSudahDetailVideoActivity extends AdminUnggahActivity {

    public AdminVideoSudahDetailVideoActivity() {
        super("https://news-portal.example/android/upload_video_file.php", "video/*", AdminVideoSudahActivity.class);
    }
}
