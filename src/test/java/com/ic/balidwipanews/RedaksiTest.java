/*
 * Exercises the editor and reporter screens under Robolectric against the backend whose tables are
 * reached through stubserver.Db. Each test logs in with Layar.masuk, opens a screen with
 * Layar.buka and waits on a condition through Layar.tunggu. It then checks the link put into the
 * next started intent, the titles a list shows, or the rows Db.value reads back. Rows a test seeds
 * carry a title made unique with System.nanoTime. Checks that match by title therefore hit only
 * that test's own row.
 */
package com.ic.balidwipanews;

import static com.ic.balidwipanews.Layar.buka;
import static com.ic.balidwipanews.Layar.masuk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class RedaksiTest {

    /**
     * The two accounts whose role the tests compare: the first is expected to get the editor's
     * buttons and the lists ending in 1_v2, the second the reporter's.
     */
    static final String REDAKSI = "redaksi@balidwipa.example", REPORTER = "reporter@balidwipa.example";
    /**
     * Base of the admin list addresses that the admin buttons are expected to put into the
     * "kirim_link" extra.
     */
    static final String P = "https://portal.example/android/";

    /**
     * Consumes the recorded intent, so after two clicks two calls each read their own intent;
     * tests that must wait for an intent first use peekNextStartedActivity, which leaves it queued
     * for this call.
     */
    static Intent berikut(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * List and detail screens are expected to read their address from the "kirim_link" extra.
     */
    static Intent daftar(String link) {
        return new Intent().putExtra("kirim_link", link);
    }

    /** The titles a news list shows, or null before its answer. */
    static String judul(ListView lv) {
        // A null adapter means the answer has not come yet, and callers wait on that.
        if (lv.getAdapter() == null) return null;
        StringBuilder sb = new StringBuilder();
        // Footer rows sit after the items in the adapter and are left out, so the load-more row is
        // never cast to Berita; for example, 15 news plus one footer gives a count of 16, and the
        // loop stops at 15.
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            // A newline after each title lets callers split the text into one entry per row, so
            // indexOf gives a row's position.
            sb.append(((Berita) lv.getAdapter().getItem(i)).judul_berita).append('\n');
        }
        return sb.toString();
    }

    static String ambil(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only the start of input, so next() returns the whole body
            // as one token; an empty body makes next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static int berita(String email, String judul, int verifikasi) throws Exception {
        // Seeds a row with category "5" and the given verifikasi flag, which the tests use as 0
        // for waiting and 1 for verified.
        Db.update("INSERT INTO berita (email, kategori_berita, judul_berita, isi_berita, verifikasi) VALUES (?, ?, ?, ?, ?)",
                email, "5", judul, "Isi", verifikasi);
        // MAX picks the newest row if the same title was inserted before.
        return (Integer) Db.value("SELECT MAX(id_berita) FROM berita WHERE judul_berita = ?", judul);
    }

    static Object kolom(String kolom, int id) throws Exception {
        // The column name goes into the SQL text because identifiers cannot be bound; only the id
        // is a parameter, and callers pass fixed column names.
        return Db.value("SELECT " + kolom + " FROM berita WHERE id_berita = ?", id);
    }

    static Intent detail(int id, String judul, String link) {
        // Only the id and title are set; every other field keeps its default.
        Berita b = new Berita();
        b.id_berita = id;
        b.judul_berita = judul;
        return daftar(link).putExtra("berita", b);
    }

    @Test
    public void adminMenuGreetsAndLinksByRole() throws Exception {
        masuk(REDAKSI);
        final AdminActivity e = buka(AdminActivity.class, new Intent());
        // The greeting appears once the role answer has come, and button visibility depends on
        // that role, so the check waits first.
        Layar.tunggu(() -> e.textView.getText().toString().equals("Selamat datang, Made Redaksi"));
        for (int id : new int[] {R.id.btnKelolaAbout, R.id.btnTambahIklan, R.id.btnLihatIklan, R.id.btnPolling}) {
            assertEquals(View.VISIBLE, e.findViewById(id).getVisibility());
        }
        e.btn_BeritaBelumDiverifikasi.performClick();
        assertEquals(P + "admin_list_berita_belum_verifikasi1_v2.php", berikut(e).getStringExtra("kirim_link"));
        e.btn_BeritaSudahDiverifikasi.performClick();
        assertEquals(P + "admin_list_berita_sudah_verifikasi1_v2.php", berikut(e).getStringExtra("kirim_link"));
        e.btn_KelolaAbout.performClick();
        assertEquals(AdminKelolaAboutActivity.class.getName(), berikut(e).getComponent().getClassName());

        masuk(REPORTER);
        final AdminActivity r = buka(AdminActivity.class, new Intent());
        Layar.tunggu(() -> r.textView.getText().toString().equals("Selamat datang, Ketut Reporter"));
        for (int id : new int[] {R.id.btnKelolaAbout, R.id.btnTambahIklan, R.id.btnLihatIklan, R.id.btnPolling}) {
            assertEquals(View.GONE, r.findViewById(id).getVisibility());
        }
        r.btn_BeritaBelumDiverifikasi.performClick();
        // The reporter's waiting list is filtered by his email, with @ encoded as %40.
        assertEquals(P + "admin_list_berita_belum_verifikasi2_v2.php?email=reporter%40balidwipa.example",
                berikut(r).getStringExtra("kirim_link"));
        r.btn_BeritaSudahDiverifikasi.performClick();
        assertEquals(P + "admin_list_berita_sudah_verifikasi2_v2.php", berikut(r).getStringExtra("kirim_link"));
        r.btn_TambahBerita.performClick();
        assertEquals(AdminBeritaTambahActivity.class.getName(), berikut(r).getComponent().getClassName());
    }

    @Test
    public void adminTabOfTheMenuLinksByRole() throws Exception {
        // Triples of account, role name expected in the greeting, and expected end of the
        // waiting-list link; k steps by 3, so k=0 checks the editor and k=3 the reporter.
        String[] peran = {REDAKSI, "Redaksi", "1.php", REPORTER, "Reporter", "2.php?email=reporter%40balidwipa.example"};
        for (int k = 0; k < peran.length; k += 3) {
            masuk(peran[k]);
            MenuActivity m = buka(MenuActivity.class, new Intent());
            TabLayout tabs = m.findViewById(R.id.tabLayout);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // The tab is found by its text; the "" + turns the CharSequence into a String for
                // the comparison.
                if ("Admin".equals("" + tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
            }
            final String salam = "Selamat datang, " + peran[k + 1];
            Layar.tunggu(() -> salam.equals(((TextView) m.findViewById(R.id.textView)).getText().toString()));
            // The role lookup is expected to leave no waiting dialog open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Only the first triple, the editor, should see the advertising button.
            assertEquals(k == 0, m.findViewById(R.id.btnTambahIklan).isShown());
            m.findViewById(R.id.btnBeritaBelumDiverifikasi).performClick();
            // The menu tab builds its links on a different base than AdminActivity's P.
            assertEquals("https://news-portal.example/api/android/admin_list_berita_belum_verifikasi" + peran[k + 2],
                    berikut(m).getStringExtra("kirim_link"));
        }
    }

    @Test
    public void adminTabLeavesNoWaitingDialogWhenTheRoleFails() throws Exception {
        masuk(REDAKSI);
        // cekuser.php answers 500 while the users table is away
        Db.update("ALTER TABLE users RENAME TO users_pergi");
        try {
            TabLayout tabs = buka(MenuActivity.class, new Intent()).findViewById(R.id.tabLayout);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if ("Admin".equals("" + tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
            }
            Layar.tunggu(() -> "Masalah Koneksi Internet".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restores the name even when an assertion fails, so later tests that log in find the
            // users table again.
            Db.update("ALTER TABLE users_pergi RENAME TO users");
        }
    }

    @Test
    public void editorVerifiesNewsIntoTheVerifiedAndPublicLists() throws Exception {
        masuk(REDAKSI);
        final String judul = "Uji Verifikasi " + System.nanoTime();
        berita(REPORTER, judul, 0);
        String link = P + "admin_list_berita_belum_verifikasi1_v2.php";
        final AdminBeritaBelumActivity daftar = buka(AdminBeritaBelumActivity.class, daftar(link));
        final ListView lv = daftar.findViewById(R.id.lvberitaNews);
        // Waits for both the answer and the seeded row, since other waiting rows may arrive first.
        Layar.tunggu(() -> judul(lv) != null && judul(lv).contains(judul));
        // The position is taken from the title list because other waiting rows can come before
        // this one.
        lv.performItemClick(null, Arrays.asList(judul(lv).split("\n")).indexOf(judul), 0);

        // Opens the detail with the intent the list started, so it gets exactly the extras the
        // list put in.
        final AdminBeritaBelumDetailActivity d = buka(AdminBeritaBelumDetailActivity.class, berikut(daftar));
        assertEquals(judul, d.tv_judul_berita.getText().toString());
        Layar.tunggu(() -> d.btnVerifikasi.isShown());
        d.btnVerifikasi.performClick();
        // peek waits without consuming, so berikut on the next line still gets the intent.
        Layar.tunggu(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent kembali = berikut(d);
        assertEquals(AdminBeritaBelumActivity.class.getName(), kembali.getComponent().getClassName());
        // After verifying, the detail returns to the list with the same address it came from.
        assertEquals(link, kembali.getStringExtra("kirim_link"));

        // Checks the backend directly: the row has left the waiting list and is in the verified
        // list and the public latest-news list.
        assertFalse(ambil(link).contains(judul));
        assertTrue(ambil(P + "admin_list_berita_sudah_verifikasi1_v2.php").contains(judul));
        assertTrue(ambil("https://news.example/android/list_berita_uptude_v3.php").contains(judul));
    }

    @Test
    public void reporterSeesOnlyHisOwnNewsAndCannotVerify() throws Exception {
        masuk(REPORTER);
        final ListView lv = buka(AdminBeritaBelumActivity.class,
                daftar(P + "admin_list_berita_belum_verifikasi2_v2.php?email=reporter%40balidwipa.example"))
                .findViewById(R.id.lvberitaNews);
        Layar.tunggu(() -> judul(lv) != null);
        // The reporter's filtered list shows a seeded row of his own and not one of another
        // author's.
        assertTrue(judul(lv).contains("Harga Cabai Naik"));
        assertFalse(judul(lv).contains("Posyandu Baru di Gianyar"));

        int id = berita(REPORTER, "Uji Reporter " + System.nanoTime(), 0);
        // Only the id matters for these checks; the title and link are not checked.
        final AdminBeritaBelumDetailActivity d = buka(AdminBeritaBelumDetailActivity.class, detail(id, "x", "l"));
        // The button's visibility is set once the role answer closes the dialog, so the test waits
        // for that.
        Layar.tunggu(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, d.btnVerifikasi.getVisibility());
        // performClick calls the listener even on a GONE view, so this reaches the server, which
        // is expected to refuse; the row must keep verifikasi 0.
        d.btnVerifikasi.performClick();
        Layar.tunggu(() -> "Coba lagi Ada Kesalahan!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, kolom("verifikasi", id));
    }

    @Test
    public void titleIsUpdatedAndNewsDeletedOnlyAfterYa() throws Exception {
        masuk(REDAKSI);
        int id = berita(REPORTER, "Judul Lama " + System.nanoTime(), 1);
        // The link "daftar" is given only so the test can check it comes back in the returning
        // intent.
        final AdminBeritaSudahDetailActivity s = buka(AdminBeritaSudahDetailActivity.class, detail(id, "Judul Lama", "daftar"));
        s.tv_judul_berita.setText("Judul Baru");
        s.btnUpdate.performClick();
        Layar.tunggu(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals("daftar", berikut(s).getStringExtra("kirim_link"));
        assertEquals("Judul Baru", kolom("judul_berita", id));

        final AdminBeritaBelumDetailActivity b = buka(AdminBeritaBelumDetailActivity.class, detail(id, "Judul Baru", "daftar"));
        b.btnHapus.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Layar.tunggu(() -> true);
        assertNotNull(kolom("id_berita", id));
        b.btnHapus.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Layar.tunggu(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(AdminBeritaBelumActivity.class.getName(), berikut(b).getComponent().getClassName());
        assertNull(kolom("id_berita", id));
    }

    @Test
    public void loadMoreBringsTheNextRowsOfTheVerifiedList() throws Exception {
        // A fresh email per run keeps other tests' rows out of this user's list, which must hold
        // exactly the seeded rows.
        String email = "lm" + System.nanoTime() + "@balidwipa.example";
        // 17 verified rows: the first page is expected to show 15, and load-more adds the other 2.
        for (int i = 0; i < 17; i++) berita(email, "Berita " + i, 1);
        // An unverified row, which must never appear in the verified list.
        berita(email, "Belum", 0);
        masuk(email);
        final ListView lv = buka(AdminBeritaSudahActivity.class, daftar(P + "admin_list_berita_sudah_verifikasi2_v2.php"))
                .findViewById(R.id.lvberitaNews);
        Layar.tunggu(() -> judul(lv) != null);
        assertEquals(15, judul(lv).split("\n").length);
        // getCount() - 1 is the footer, which follows the items; its view is clicked as the
        // load-more control.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        Layar.tunggu(() -> judul(lv).split("\n").length == 17);
        assertFalse(judul(lv).contains("Belum"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageView decodes the picked photo
    public void addedNewsWaitsInTheUnverifiedList() throws Exception {
        masuk(REPORTER);
        final AdminBeritaTambahActivity t = buka(AdminBeritaTambahActivity.class, new Intent());
        t.btnKirim.performClick();
        // An empty form must mark the title field before anything is sent.
        assertNotNull(t.etJudul.getError());
        final String judul = "Uji Tambah " + System.nanoTime();
        t.etJudul.setText(judul);
        t.etIsi.setText("Isi berita uji.");
        t.btnKirim.performClick();
        assertEquals("Pilih foto dulu", ShadowToast.getTextOfLatestToast());

        t.btnPilihFoto.performClick();
        File foto = new File("stubs/server/files/berita1.png").getAbsoluteFile();
        // Answers the picker's startActivityForResult with the file's Uri, the way a gallery
        // would.
        shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(foto)));
        ((Spinner) t.findViewById(R.id.spKategori)).setSelection(4);
        t.btnKirim.performClick();
        Layar.tunggu(() -> t.isFinishing());

        int id = (Integer) Db.value("SELECT id_berita FROM berita WHERE judul_berita = ?", judul);
        assertEquals(REPORTER, kolom("email", id));
        assertEquals("5", kolom("kategori_berita", id));
        assertEquals(0, kolom("verifikasi", id));
        // Compares the size served at the stored photo address with the local file, to check that
        // the whole photo was uploaded.
        assertEquals(foto.length(), new URL("" + kolom("slide_poto1", id)).openConnection().getContentLength());
        final ListView lv = buka(AdminBeritaBelumActivity.class,
                daftar(P + "admin_list_berita_belum_verifikasi2_v2.php?email=reporter%40balidwipa.example"))
                .findViewById(R.id.lvberitaNews);
        Layar.tunggu(() -> judul(lv) != null && judul(lv).contains(judul));
    }

    @Test
    public void aboutTextsLoadAndSave() throws Exception {
        final AdminKelolaAboutActivity a = buka(AdminKelolaAboutActivity.class, new Intent());
        final Object tentang = Db.value("SELECT tentang_kami FROM about");
        // Waits until the field shows the current database value, meaning the load has finished.
        Layar.tunggu(() -> tentang.equals(a.etTentang.getText().toString()));
        assertEquals(Db.value("SELECT susunan_redaksi FROM about"), a.etSusunanRedaksi.getText().toString());
        a.etTentang.setText("Tentang baru");
        a.etVisiMisi.setText("Visi baru");
        a.etSusunanRedaksi.setText("Susunan baru");
        a.btnSimpan.performClick();
        Layar.tunggu(() -> a.isFinishing());
        // The SQL || operator joins the three columns with a separator, so one query checks all
        // three saved texts.
        assertEquals("Tentang baru|Visi baru|Susunan baru",
                Db.value("SELECT tentang_kami || ? || visi_misi || ? || susunan_redaksi FROM about", "|", "|"));
    }
}
