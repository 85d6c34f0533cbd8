package com.ic.balidwipanews;

/** Replaces the thumbnail of a video ad. */
public class AdminIklanVideoLihatDetailFotoActivity extends AdminUnggahActivity {

    public AdminIklanVideoLihatDetailFotoActivity() {
        super("https://news-portal.example/android/upload_video_foto.php", "image/*", AdminIklanVideoLihatActivity.class);
    }
}
