package com.ic.balidwipanews;

/** Replaces the thumbnail of a pop-up video ad (by id_iklan_popup). */
public class AdminIklanVideoPopupLihatDetailFotoActivity extends AdminUnggahActivity {

    public AdminIklanVideoPopupLihatDetailFotoActivity() {
        super("https://news-portal.example/android/upload_iklan_popup_foto.php", "image/*", AdminIklanVideoPopupLihatActivity.class);
    }
}
