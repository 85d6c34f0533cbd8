package com.ic.balidwipanews;

/** Replaces the thumbnail of a verified video. */
public class AdminVideoSudahDetailFotoActivity extends AdminUnggahActivity {

    public AdminVideoSudahDetailFotoActivity() {
        super("https://news-portal.example/android/upload_video_foto.php", "image/*", AdminVideoSudahActivity.class);
    }
}
