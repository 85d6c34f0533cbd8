package com.ic.balidwipanews;

/** Replaces the file of a pop-up video ad (by id_iklan_popup). */
public class AdminIklanVideoPopupLihatDetailVideoActivity extends AdminUnggahActivity {

    public AdminIklanVideoPopupLihatDetailVideoActivity() {
        super("https://news-portal.example/android/upload_iklan_popup_file.php", "video/*", AdminIklanVideoPopupLihatActivity.class);
    }
}
