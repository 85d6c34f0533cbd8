/*
 * Robolectric tests for the video admin screens, plus the helpers AdminIklanTest borrows. Helpers
 * seed video rows, build list intents carrying the data address in kirim_link, read a list's rows
 * as text, tap a row by title, wait for the next started screen, feed a file through the picker
 * and read an uploaded file back from disk. The tests sign in as a reporter or an editor and check
 * which rows each list shows, who may verify, and that title edits, deletes and file replacements
 * reach the database and return to the list the user came from.
 */
package com.ic.balidwipanews;

import static com.ic.balidwipanews.Layar.buka;
import static com.ic.balidwipanews.Layar.masuk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.Db;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdminVideoTest {

    /**
     * Base of every list address; the tests expect a detail screen to return with the same
     * kirim_link that opened its list, so the user lands on exactly that list again.
     */
    static final String P = "https://portal.example/android/";
    /**
     * REDAKSI is the account that may verify; REPORTER may not, as reporterCannotVerify checks.
     */
    static final String REDAKSI = "redaksi@balidwipa.example", REPORTER = "reporter@balidwipa.example";

    /**
     * Inserts a video in kategori "7", which the lists show as Olahraga, and returns the largest
     * id_video as the new row's id, which holds while nothing else inserts in between.
     */
    static int video(String email, String judul, int verifikasi, String jenis) throws Exception {
        Db.update("INSERT INTO video (email, kategori_video, judul_video, link_video, gambar_video, verifikasi, jenis) VALUES "
                + "(?, ?, ?, ?, ?, ?, ?)",
                email, "7", judul, "https://news-server.example/files/video.mp4", "https://news-server.example/files/video.png", verifikasi, jenis);
        return (Integer) Db.value("SELECT MAX(id_video) FROM video");
    }

    /**
     * The list screens take their data address from the kirim_link extra, so the same activity
     * shows a reporter's list or everyone's depending on the link.
     */
    static Intent link(Class<?> c, String link) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("kirim_link", link);
    }

    /** The list's titles, once it has answered. */
    static String daftar(Activity a, int id) throws Exception {
        // Rows are built by calling the adapter's getView with no recycled view, so every row is
        // inflated and read even if the ListView has not laid it out; rows are joined with no
        // separator between them.
        ListView lv = a.findViewById(id);
        Layar.tunggu(() -> lv.getAdapter() != null);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(Layar.teks(lv.getAdapter().getView(i, null, lv)));
        }
        return sb.toString();
    }

    /** Taps the row with that title and gives the screen it starts. */
    static Intent ketuk(Activity a, int id, String judul) throws Exception {
        // Going through daftar first makes sure the adapter is set before rows are searched.
        daftar(a, id);
        ListView lv = a.findViewById(id);
        // The first row whose text contains judul is tapped, so titles used within one test should
        // not contain one another; with no match, the AssertionError names the missing title.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (Layar.teks(lv.getAdapter().getView(i, null, lv)).contains(judul)) {
                // performItemClick with a null view still calls the list's click listener, with
                // position and id both i.
                lv.performItemClick(null, i, i);
                return shadowOf(a).getNextStartedActivity();
            }
        }
        throw new AssertionError(judul + " tidak ada");
    }

    /**
     * Waits until some screen has been started, then consumes that intent, so a second call waits
     * for the next one.
     */
    static Intent berikut(Activity a) throws Exception {
        Layar.tunggu(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Picks a file with the system's picker, as the user would. */
    static void pilih(Activity a, int tombol, String jenis, byte[] isi) {
        a.findViewById(tombol).performClick();
        Intent pemilih = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pemilih.getAction());
        assertEquals(jenis, pemilih.getType());
        // nanoTime gives each pick its own uri, so a second pick in the same test gets its own
        // stream.
        Uri uri = Uri.parse("content://media/berkas/" + System.nanoTime());
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(isi));
        shadowOf(a).receiveResult(pemilih, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static byte[] berkas(String link) throws Exception {
        // Only the part after the last slash is kept, so a link ending in /abc.png is read from
        // the uploads folder as abc.png.
        return Files.readAllBytes(StubServer.UPLOADS.resolve(link.substring(link.lastIndexOf('/') + 1)));
    }

    /**
     * Each list must show only its own rows: the reporter's list only that reporter's, the
     * all-reporters list only unverified news videos, and no list shows ads.
     */
    @Test
    public void listsShowOnlyTheirVideos() throws Exception {
        masuk(REPORTER);
        // Each row differs from the first in one thing, owner, verification or jenis, so each
        // assertFalse shows which filter let a row through.
        video(REPORTER, "Belum Reporter L", 0, "berita");
        video(REDAKSI, "Belum Redaksi L", 0, "berita");
        video(REDAKSI, "Iklan Belum L", 0, "iklan");
        video(REPORTER, "Sudah Reporter L", 1, "berita");

        String reporter = daftar(buka(AdminVideoBelumActivity.class,
                link(AdminVideoBelumActivity.class, P + "admin_list_video_belum_verifikasi2.php?email=" + Uri.encode(REPORTER))), R.id.lvVideo);
        assertTrue(reporter.contains("Belum Reporter L\nOlahraga"));
        assertFalse(reporter.contains("Belum Redaksi L") || reporter.contains("Iklan") || reporter.contains("Sudah"));

        String semua = daftar(buka(AdminVideoBelumActivity.class,
                link(AdminVideoBelumActivity.class, P + "admin_list_video_belum_verifikasi1.php")), R.id.lvVideo);
        assertTrue(semua.contains("Belum Reporter L") && semua.contains("Belum Redaksi L"));
        assertFalse(semua.contains("Iklan") || semua.contains("Sudah"));

        String sudah = daftar(buka(AdminVideoSudahActivity.class,
                link(AdminVideoSudahActivity.class, P + "admin_list_video_sudah_verifikasi2.php?email=" + Uri.encode(REPORTER))), R.id.lvVideo);
        assertTrue(sudah.contains("Sudah Reporter L"));
        assertFalse(sudah.contains("Belum"));
    }

    /**
     * An editor's verify sets verifikasi to 1, returns to the same list link, and moves the video
     * from the unverified list to the verified one.
     */
    @Test
    public void editorVerifiesAVideo() throws Exception {
        masuk(REDAKSI);
        int id = video(REPORTER, "Verifikasi Saya", 0, "berita");
        String belum = P + "admin_list_video_belum_verifikasi1.php";
        AdminVideoBelumActivity list = buka(AdminVideoBelumActivity.class, link(AdminVideoBelumActivity.class, belum));
        Activity detail = buka(AdminVideoBelumDetailActivity.class, ketuk(list, R.id.lvVideo, "Verifikasi Saya"));
        View verifikasi = detail.findViewById(R.id.btnVerifikasi);
        // For the editor the button turns VISIBLE, unlike the reporter case where it stays GONE;
        // the click waits for that.
        Layar.tunggu(() -> verifikasi.getVisibility() == View.VISIBLE);
        verifikasi.performClick();

        Intent kembali = berikut(detail);
        assertEquals(AdminVideoBelumActivity.class.getName(), kembali.getComponent().getClassName());
        assertEquals(belum, kembali.getStringExtra("kirim_link"));
        assertEquals(1, Db.value("SELECT verifikasi FROM video WHERE id_video = ?", id));
        assertFalse(daftar(buka(AdminVideoBelumActivity.class, kembali), R.id.lvVideo).contains("Verifikasi Saya"));
        assertTrue(daftar(buka(AdminVideoSudahActivity.class,
                link(AdminVideoSudahActivity.class, P + "admin_list_video_sudah_verifikasi1.php")), R.id.lvVideo).contains("Verifikasi Saya"));
    }

    @Test
    public void reporterCannotVerify() throws Exception {
        masuk(REPORTER);
        int id = video(REPORTER, "Tidak Boleh Verifikasi", 0, "berita");
        AdminVideoBelumActivity list = buka(AdminVideoBelumActivity.class,
                link(AdminVideoBelumActivity.class, P + "admin_list_video_belum_verifikasi2.php?email=" + Uri.encode(REPORTER)));
        Activity detail = buka(AdminVideoBelumDetailActivity.class, ketuk(list, R.id.lvVideo, "Tidak Boleh Verifikasi"));
        // Waits for the latest dialog to close so the button's visibility is final before it is
        // checked.
        Layar.tunggu(() -> !ShadowDialog.getLatestDialog().isShowing());
        View verifikasi = detail.findViewById(R.id.btnVerifikasi);
        assertEquals(View.GONE, verifikasi.getVisibility());

        // Even a tap on the hidden button is refused by the server.
        verifikasi.performClick();
        Layar.tunggu(() -> "Coba lagi Ada Kesalahan!".equals(ShadowToast.getTextOfLatestToast()));
        // verifikasi stays 0 and no screen is started, so the refused tap left both the row and
        // the screen as they were.
        assertEquals(0, Db.value("SELECT verifikasi FROM video WHERE id_video = ?", id));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * A reporter edits a verified video reached through its own verified list, and saving must
     * return with that same link.
     */
    @Test
    public void changesATitle() throws Exception {
        masuk(REPORTER);
        int id = video(REPORTER, "Judul Lama", 1, "berita");
        String sudah = P + "admin_list_video_sudah_verifikasi2.php?email=" + Uri.encode(REPORTER);
        Activity list = buka(AdminVideoSudahActivity.class, link(AdminVideoSudahActivity.class, sudah));
        Activity detail = buka(AdminVideoSudahDetailActivity.class, ketuk(list, R.id.lvVideo, "Judul Lama"));
        EditText judul = detail.findViewById(R.id.tvJudulVideoDetail);
        assertEquals("Judul Lama", judul.getText().toString());
        judul.setText("Judul Baru Sudah");
        detail.findViewById(R.id.btnUpdate).performClick();

        Intent kembali = berikut(detail);
        assertEquals(AdminVideoSudahActivity.class.getName(), kembali.getComponent().getClassName());
        assertEquals(sudah, kembali.getStringExtra("kirim_link"));
        assertEquals("Judul Baru Sudah", Db.value("SELECT judul_video FROM video WHERE id_video = ?", id));
    }

    @Test
    public void deletesOnlyAfterYa() throws Exception {
        masuk(REDAKSI);
        int id = video(REPORTER, "Hapus Saya", 0, "berita");
        Activity list = buka(AdminVideoBelumActivity.class, link(AdminVideoBelumActivity.class, P + "admin_list_video_belum_verifikasi1.php"));
        Activity detail = buka(AdminVideoBelumDetailActivity.class, ketuk(list, R.id.lvVideo, "Hapus Saya"));

        // The first tap answers TIDAK and the row must still exist after pending work runs; the
        // second answers with the positive button and the row must be gone.
        detail.findViewById(R.id.btnHapus).performClick();
        AlertDialog tanya = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("TIDAK", tanya.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        tanya.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Layar.tunggu(() -> true);
        assertEquals(1L, Db.value("SELECT COUNT(*) FROM video WHERE id_video = ?", id));

        detail.findViewById(R.id.btnHapus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AdminVideoBelumActivity.class.getName(), berikut(detail).getComponent().getClassName());
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM video WHERE id_video = ?", id));
    }

    @Test
    public void addsAVideoThatWaitsForVerification() throws Exception {
        masuk(REPORTER);
        AdminVideoTambahActivity tambah = buka(AdminVideoTambahActivity.class, new Intent());
        View upload = tambah.findViewById(R.id.btnUpload);
        // Checks come in order: an empty title sets an error on the title field, then a missing
        // video shows a toast, and only a complete form uploads.
        upload.performClick();
        assertEquals("Judul Video Kosong", ((TextInputLayout) tambah.findViewById(R.id.input_layout_judul)).getError().toString());

        ((EditText) tambah.findViewById(R.id.etJudul)).setText("Video Tambahan Reporter");
        upload.performClick();
        assertEquals("Pilih video dulu", ShadowToast.getTextOfLatestToast());

        byte[] isi = "bukan video sungguhan".getBytes();
        pilih(tambah, R.id.btnPilih, "video/*", isi);
        ((Spinner) tambah.findViewById(R.id.spKategori)).setSelection(5);
        upload.performClick();
        Layar.tunggu(tambah::isFinishing);

        java.util.Map<String, Object> row = Db.rows("SELECT * FROM video WHERE judul_video = ?", "Video Tambahan Reporter").get(0);
        assertEquals(REPORTER, row.get("email"));
        assertEquals("7", row.get("kategori_video"));
        assertEquals(0, row.get("verifikasi"));
        assertArrayEquals(isi, berkas((String) row.get("link_video")));
        assertTrue(daftar(buka(AdminVideoBelumActivity.class, link(AdminVideoBelumActivity.class,
                P + "admin_list_video_belum_verifikasi2.php?email=" + Uri.encode(REPORTER))), R.id.lvVideo).contains("Video Tambahan Reporter"));
    }

    @Test
    public void replacesThumbnailAndFile() throws Exception {
        masuk(REPORTER);
        int id = video(REPORTER, "Ganti Berkas", 0, "berita");
        String belum = P + "admin_list_video_belum_verifikasi2.php?email=" + Uri.encode(REPORTER);
        Activity detail = buka(AdminVideoBelumDetailActivity.class,
                ketuk(buka(AdminVideoBelumActivity.class, link(AdminVideoBelumActivity.class, belum)), R.id.lvVideo, "Ganti Berkas"));
        // Upload without a pick is refused with a toast; after a pick the stored image name keeps
        // the .png ending and its bytes match the picked file.
        detail.findViewById(R.id.btnUpdateFoto).performClick();
        Activity foto = buka(AdminVideoBelumDetailFotoActivity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(Layar.teks(foto.getWindow().getDecorView()).contains("Silahkan upload Gambar Thumbnail Video"));
        foto.findViewById(R.id.btnUpload).performClick();
        assertEquals("Pilih berkas dulu", ShadowToast.getTextOfLatestToast());

        byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/berita1.png"));
        pilih(foto, R.id.btnPilih, "image/*", png);
        foto.findViewById(R.id.btnUpload).performClick();
        Intent kembali = berikut(foto);
        assertEquals(AdminVideoBelumActivity.class.getName(), kembali.getComponent().getClassName());
        assertEquals(belum, kembali.getStringExtra("kirim_link"));
        String gambar = (String) Db.value("SELECT gambar_video FROM video WHERE id_video = ?", id);
        assertTrue(gambar.endsWith(".png"));
        assertArrayEquals(png, berkas(gambar));

        // The row is marked verified directly in Db so it shows on the verified list, from which
        // the file replacement is reached.
        Db.update("UPDATE video SET verifikasi = ? WHERE id_video = ?", 1, id);
        String sudah = P + "admin_list_video_sudah_verifikasi1.php";
        detail = buka(AdminVideoSudahDetailActivity.class,
                ketuk(buka(AdminVideoSudahActivity.class, link(AdminVideoSudahActivity.class, sudah)), R.id.lvVideo, "Ganti Berkas"));
        detail.findViewById(R.id.btnUpdateVideo).performClick();
        Activity file = buka(AdminVideoSudahDetailVideoActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("Silahkan upload Video", ((TextView) file.findViewById(R.id.tvPesan)).getText().toString());
        byte[] isi = "video pengganti".getBytes();
        pilih(file, R.id.btnPilih, "video/*", isi);
        file.findViewById(R.id.btnUpload).performClick();
        // Returning to the list carries the same kirim_link it was opened with.
        assertEquals(sudah, berikut(file).getStringExtra("kirim_link"));
        assertArrayEquals(isi, berkas((String) Db.value("SELECT link_video FROM video WHERE id_video = ?", id)));
    }
}
