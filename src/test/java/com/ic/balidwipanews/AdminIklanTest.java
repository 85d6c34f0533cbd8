/*
 * Robolectric tests for the editors' ad screens: they sign in as the editor account, seed rows
 * through Db, drive the list, detail and add screens by clicking their buttons, then check both
 * the next screen started and the rows the server changed. Three ad kinds are covered: text ads
 * stored in berita with jenis "iklan", video ads in video with the same marker, and popups in
 * iklan_popup with an on or off status. Helpers from AdminVideoTest and Layar read lists, tap
 * rows, pick files and wait.
 */
package com.ic.balidwipanews;

import static com.ic.balidwipanews.AdminVideoTest.berikut;
import static com.ic.balidwipanews.AdminVideoTest.berkas;
import static com.ic.balidwipanews.Layar.buka;
import static com.ic.balidwipanews.AdminVideoTest.daftar;
import static com.ic.balidwipanews.AdminVideoTest.ketuk;
import static com.ic.balidwipanews.Layar.masuk;
import static com.ic.balidwipanews.AdminVideoTest.pilih;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class AdminIklanTest {

    /**
     * Reuses AdminVideoTest's editor account so both test classes sign in with the same role.
     */
    static final String REDAKSI = AdminVideoTest.REDAKSI;

    /**
     * Clicks a chooser button and returns the class name of the screen it started;
     * getNextStartedActivity consumes the intent, so each call sees only its own click.
     */
    static String pilihan(Activity pemilih, int tombol) {
        pemilih.findViewById(tombol).performClick();
        return shadowOf(pemilih).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Clicks a button that asks for confirmation, then presses the positive button of the newest
     * dialog, which is the one that click just opened.
     */
    static void ya(Activity a, int tombol) {
        a.findViewById(tombol).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Inserts a popup with duration 30 and wait 5 under the given title and status, and returns
     * its id as the largest id_iklan_popup, which holds only while no other row is added in
     * between.
     */
    static int popup(String judul, String status) throws Exception {
        Db.update("INSERT INTO iklan_popup (judul_video, link_video, gambar_video, durasi, masa_tunggu, status_video) VALUES "
                + "(?, ?, ?, ?, ?, ?)", judul, "https://news-server.example/files/video.mp4",
                "https://news-server.example/files/video.png", 30, 5, status);
        return (Integer) Db.value("SELECT MAX(id_iklan_popup) FROM iklan_popup");
    }

    /**
     * Opens the popup list, taps the row whose text contains judul, and opens the detail screen
     * with the intent that tap started.
     */
    static Activity popupDetail(String judul) throws Exception {
        return buka(AdminIklanVideoPopupLihatDetailActivity.class,
                ketuk(buka(AdminIklanVideoPopupLihatActivity.class, new Intent()), R.id.lvVideo, judul));
    }

    /**
     * Each chooser button must start its own screen, and each ad list must hold its own kind only:
     * the text list shows an ad but no ordinary news, and the video list shows an ad but no plain
     * video.
     */
    @Test
    public void choosersLeadToAdListsThatShowOnlyAds() throws Exception {
        masuk(REDAKSI);
        Activity lihat = buka(AdminIklanLihatActivity.class, new Intent());
        assertEquals(AdminIklanTextLihatActivity.class.getName(), pilihan(lihat, R.id.btnIklanText));
        assertEquals(AdminIklanVideoLihatActivity.class.getName(), pilihan(lihat, R.id.btnIklanVideo));
        assertEquals(AdminIklanVideoPopupLihatActivity.class.getName(), pilihan(lihat, R.id.btnIklanVideoPopup));
        Activity tambah = buka(AdminIklanTambahActivity.class, new Intent());
        assertEquals(AdminIklanTextTambahActivity.class.getName(), pilihan(tambah, R.id.btnIklanText));
        assertEquals(AdminIklanVideoTambahActivity.class.getName(), pilihan(tambah, R.id.btnIklanVideo));

        String text = daftar(buka(AdminIklanTextLihatActivity.class, new Intent()), R.id.listView);
        assertTrue(text.contains("Sewa Motor Murah di Kuta\nAdventorial\n2026-12-05 09:00:00"));
        assertFalse(text.contains("Pantai Kuta"));
        String video = daftar(buka(AdminIklanVideoLihatActivity.class, new Intent()), R.id.lvVideo);
        assertTrue(video.contains("Iklan Resort Nusa Dua\nAdventorial"));
        assertFalse(video.contains("Tari Kecak"));
        assertTrue(daftar(buka(AdminIklanVideoPopupLihatActivity.class, new Intent()), R.id.lvVideo).contains("Promo Hotel Sanur"));
    }

    @Test
    public void textAdDetailChangesTitleAndDeletes() throws Exception {
        masuk(REDAKSI);
        // kategori_berita "11" is expected to read back as "Adventorial" on the detail screen;
        // jenis "iklan" is what places the row in the text ad list.
        Db.update("INSERT INTO berita (email, kategori_berita, judul_berita, isi_berita, verifikasi, jenis) "
                + "VALUES (?, ?, ?, ?, ?, ?)", REDAKSI, "11", "Iklan Teks Lama", "Isi iklan teks", 1, "iklan");
        Activity detail = buka(AdminIklanTextLihatDetailActivity.class,
                ketuk(buka(AdminIklanTextLihatActivity.class, new Intent()), R.id.listView, "Iklan Teks Lama"));
        assertTrue(Layar.teks(detail.getWindow().getDecorView()).contains("Iklan Teks Lama\nAdventorial\nIsi iklan teks"));
        ((EditText) detail.findViewById(R.id.tvJudulDetail)).setText("Iklan Teks Baru");
        // Saving returns to the text ad list, and the count confirms that exactly one ad row now
        // carries the new title.
        detail.findViewById(R.id.btnUpdate).performClick();
        assertEquals(AdminIklanTextLihatActivity.class.getName(), berikut(detail).getComponent().getClassName());
        assertEquals(1L, Db.value("SELECT COUNT(*) FROM berita WHERE judul_berita = ? AND jenis = ?", "Iklan Teks Baru", "iklan"));

        // The detail is reopened from a fresh list because ketuk finds the row by the title just
        // saved.
        detail = buka(AdminIklanTextLihatDetailActivity.class,
                ketuk(buka(AdminIklanTextLihatActivity.class, new Intent()), R.id.listView, "Iklan Teks Baru"));
        ya(detail, R.id.btnHapus);
        assertEquals(AdminIklanTextLihatActivity.class.getName(), berikut(detail).getComponent().getClassName());
        // Deletion is checked by title alone, with no jenis filter, so no row of any kind may keep
        // that title.
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM berita WHERE judul_berita = ?", "Iklan Teks Baru"));
    }

    @Test
    public void videoAdDetailEditsReplacesAndDeletes() throws Exception {
        masuk(REDAKSI);
        // Passing jenis "iklan" and verifikasi 1 makes a ready video ad, whose id the checks below
        // use.
        int id = AdminVideoTest.video(REDAKSI, "Iklan Video Uji", 1, "iklan");
        Activity detail = buka(AdminIklanVideoLihatDetailActivity.class,
                ketuk(buka(AdminIklanVideoLihatActivity.class, new Intent()), R.id.lvVideo, "Iklan Video Uji"));
        ((EditText) detail.findViewById(R.id.tvJudulVideoDetail)).setText("Iklan Video Diubah");
        detail.findViewById(R.id.btnUpdate).performClick();
        assertEquals(AdminIklanVideoLihatActivity.class.getName(), berikut(detail).getComponent().getClassName());
        assertEquals("Iklan Video Diubah", Db.value("SELECT judul_video FROM video WHERE id_video = ?", id));

        // The thumbnail screen is opened from the intent the detail started, and the picked bytes
        // must reach the uploads folder unchanged.
        detail.findViewById(R.id.btnUpdateFoto).performClick();
        Activity foto = buka(AdminIklanVideoLihatDetailFotoActivity.class, shadowOf(detail).getNextStartedActivity());
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/berita2.png"));
        pilih(foto, R.id.btnPilih, "image/*", png);
        foto.findViewById(R.id.btnUpload).performClick();
        assertEquals(AdminIklanVideoLihatActivity.class.getName(), berikut(foto).getComponent().getClassName());
        assertArrayEquals(png, berkas((String) Db.value("SELECT gambar_video FROM video WHERE id_video = ?", id)));

        // Only that the file-replacing screen starts is checked here.
        detail.findViewById(R.id.btnUpdateVideo).performClick();
        assertEquals(AdminIklanVideoLihatDetailVideoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The detail is still the same screen after the earlier steps; berikut waits for the
        // return to the list before the row count is read.
        ya(detail, R.id.btnHapus);
        berikut(detail);
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM video WHERE id_video = ?", id));
    }

    /**
     * A popup offers only the button that changes its state: an inactive one hides Tidak Aktif, an
     * active one hides Aktif, and each switch is saved only after the positive answer.
     */
    @Test
    public void popupSwitchesOnAndOffAfterYa() throws Exception {
        masuk(REDAKSI);
        int id = popup("Popup Saklar", "tidak aktif");
        Activity detail = popupDetail("Popup Saklar");
        assertEquals(View.GONE, detail.findViewById(R.id.btnTidakAktif).getVisibility());
        ya(detail, R.id.btnAktif);
        assertEquals(AdminIklanVideoPopupLihatActivity.class.getName(), berikut(detail).getComponent().getClassName());
        assertEquals("aktif", Db.value("SELECT status_video FROM iklan_popup WHERE id_iklan_popup = ?", id));

        detail = popupDetail("Popup Saklar");
        assertEquals(View.GONE, detail.findViewById(R.id.btnAktif).getVisibility());
        ya(detail, R.id.btnTidakAktif);
        berikut(detail);
        assertEquals("tidak aktif", Db.value("SELECT status_video FROM iklan_popup WHERE id_iklan_popup = ?", id));
    }

    @Test
    public void popupUpdateChecksThenSavesAndReplacesFile() throws Exception {
        masuk(REDAKSI);
        int id = popup("Popup Ubah", "aktif");
        Activity detail = popupDetail("Popup Ubah");
        EditText durasi = detail.findViewById(R.id.tvDurasiDetail), tunggu = detail.findViewById(R.id.tvMasatungguDetail);
        TextInputLayout ilDurasi = detail.findViewById(R.id.input_layout_DurasiDetail);
        TextInputLayout ilTunggu = detail.findViewById(R.id.input_layout_MasatungguDetail);
        View update = detail.findViewById(R.id.btnUpdate);

        // Checks run in order and stop at the first failure: empty duration, then empty wait, then
        // a duration below the wait, so 10 against 20 fails because 10 is smaller.
        durasi.setText("");
        update.performClick();
        assertEquals("Durasi Video Tayang Kosong", ilDurasi.getError().toString());
        durasi.setText("10");
        tunggu.setText("");
        update.performClick();
        assertEquals("Masa Tunggu Iklan Kosong", ilTunggu.getError().toString());
        tunggu.setText("20");
        update.performClick();
        assertEquals("Waktu Durasi Video Tayang tidak boleh kecil dari Masa Tunggu Iklan", ilDurasi.getError().toString());
        // Lets pending work run, so the missing started screen and the unchanged duration of 30
        // show that the failed check saved nothing.
        Layar.tunggu(() -> true);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(30, Db.value("SELECT durasi FROM iklan_popup WHERE id_iklan_popup = ?", id));

        ((EditText) detail.findViewById(R.id.tvJudulVideoDetail)).setText("Popup Sudah Diubah");
        // 40 against 15 passes because the duration is not below the wait, and title, duration and
        // wait are saved together.
        durasi.setText("40");
        tunggu.setText("15");
        update.performClick();
        assertEquals(AdminIklanVideoPopupLihatActivity.class.getName(), berikut(detail).getComponent().getClassName());
        Map<String, Object> row = Db.rows("SELECT * FROM iklan_popup WHERE id_iklan_popup = ?", id).get(0);
        assertEquals("Popup Sudah Diubah", row.get("judul_video"));
        assertEquals(40, row.get("durasi"));
        assertEquals(15, row.get("masa_tunggu"));

        detail.findViewById(R.id.btnUpdateVideo).performClick();
        Intent kirim = shadowOf(detail).getNextStartedActivity();
        // The popup id travels to the file screen as text in the KirimIdVideo extra, so "" + id
        // gives the expected string.
        assertEquals("" + id, kirim.getStringExtra("KirimIdVideo"));
        Activity file = buka(AdminIklanVideoPopupLihatDetailVideoActivity.class, kirim);
        // The bytes need not be a real video; the test only checks that they arrive unchanged
        // where link_video points.
        byte[] isi = "video popup baru".getBytes();
        pilih(file, R.id.btnPilih, "video/*", isi);
        file.findViewById(R.id.btnUpload).performClick();
        assertEquals(AdminIklanVideoPopupLihatActivity.class.getName(), berikut(file).getComponent().getClassName());
        assertArrayEquals(isi, berkas((String) Db.value("SELECT link_video FROM iklan_popup WHERE id_iklan_popup = ?", id)));
    }

    @Test
    public void addsTextAndVideoAds() throws Exception {
        masuk(REDAKSI);
        Activity text = buka(AdminIklanTextTambahActivity.class, new Intent());
        // An empty form is refused at the title field first, and a titled form without a picture
        // is refused with a toast.
        text.findViewById(R.id.btnUpload).performClick();
        assertEquals("Judul Iklan Kosong", ((TextInputLayout) text.findViewById(R.id.input_layout_judul)).getError().toString());
        ((EditText) text.findViewById(R.id.etJudul)).setText("Iklan Teks Tambahan");
        ((EditText) text.findViewById(R.id.etIsi)).setText("Diskon akhir tahun");
        text.findViewById(R.id.btnUpload).performClick();
        assertEquals("Pilih gambar dulu", ShadowToast.getTextOfLatestToast());
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/berita1.png"));
        pilih(text, R.id.btnPilih, "image/*", png);
        text.findViewById(R.id.btnUpload).performClick();
        // The checks below read the database only after the add screen is finishing.
        Layar.tunggu(text::isFinishing);
        Map<String, Object> row = Db.rows("SELECT * FROM berita WHERE judul_berita = ?", "Iklan Teks Tambahan").get(0);
        assertEquals("iklan", row.get("jenis"));
        assertEquals("Diskon akhir tahun", row.get("isi_berita"));
        assertArrayEquals(png, berkas((String) row.get("slide_poto1")));
        assertTrue(daftar(buka(AdminIklanTextLihatActivity.class, new Intent()), R.id.listView).contains("Iklan Teks Tambahan"));

        Activity video = buka(AdminIklanVideoTambahActivity.class, new Intent());
        ((EditText) video.findViewById(R.id.etJudul)).setText("Iklan Video Tambahan");
        // Video ads have no picture step here; the picked file is the only upload.
        pilih(video, R.id.btnPilih, "video/*", "iklan video".getBytes());
        video.findViewById(R.id.btnUpload).performClick();
        Layar.tunggu(video::isFinishing);
        assertEquals("iklan", Db.value("SELECT jenis FROM video WHERE judul_video = ?", "Iklan Video Tambahan"));
        assertTrue(daftar(buka(AdminIklanVideoLihatActivity.class, new Intent()), R.id.lvVideo).contains("Iklan Video Tambahan"));
    }
}
