/*
 * Robolectric tests for an article's comment features, run against the stub server's database
 * through Db: likes and dislikes on a comment card, replies, reporting a comment once, the list of
 * readers who liked a comment, and error answers in the three comment screens. Each test seeds
 * rows with komentar and reaksi and opens a screen with buka or kartu. It then uses Layar.tunggu
 * to idle the main looper until the server's answer shows up as screen text, a toast or a started
 * activity. masuk runs before each test and logs the reader in through the session preferences, so
 * every tap acts as that reader unless a test clears the session.
 */
package com.ic.balidwipanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class KomentarTest {

    /**
     * The reader's email: masuk logs in with it, and status reads the reactions stored under it.
     */
    static final String PEMBACA = "pembaca@balidwipa.example";

    Context app;
    /**
     * The article screen most recently opened by kartu; the like test reads the activity that
     * screen started from here.
     */
    BeritaDetailActivity artikel;

    @Before
    public void masuk() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts logged in, so the comment screens send this email with their requests.
        Layar.masuk(PEMBACA);
    }

    /** A new comment by the reporter under the seeded article 3; gives its id. */
    static int komentar(String isi) throws Exception {
        // Comments go under article 3 with a fixed time, which the card text assertion expects to
        // see.
        Db.update("INSERT INTO berita_komentar (id_berita, email, isi_berita_komentar, waktu_berita_komentar) "
                + "VALUES (?, ?, ?, ?)", 3, "reporter@balidwipa.example", isi, "2026-12-03 08:00:00");
        // The largest id is the row just inserted as long as ids only grow.
        return (Integer) Db.value("SELECT MAX(id_berita_komentar) FROM berita_komentar");
    }

    /**
     * Stores a reaction directly; status 1 and 2 are the values the like test reads after tapping
     * suka and tidaksuka.
     */
    static void reaksi(int id, String email, int status) throws Exception {
        Db.update("INSERT INTO berita_komentar_suka_tidaksuka (id_berita_komentar, email, status) VALUES (?, ?, ?)", id, email, status);
    }

    <T extends Activity> T buka(Class<T> c, Object id) {
        // The comment screens receive the id as a string extra, hence the concatenation; passing
        // "x" gives an id the server doesn't know.
        return Robolectric.buildActivity(c, new Intent(app, c).putExtra("id_berita_komentar", "" + id)).setup().get();
    }

    /** The comment's card in the comment list under the seeded article 3 (BeritaDetailActivity). */
    View kartu(String isi) throws Exception {
        // A fresh article screen on each call, so the counts on the card are read from the server
        // again after every change.
        artikel = Robolectric.buildActivity(BeritaDetailActivity.class,
                new Intent(app, BeritaDetailActivity.class).putExtra("id_berita", "3")).setup().get();
        RecyclerView rv = artikel.findViewById(R.id.recycler_view_komentar);
        // The list fills only after the server answers, so this waits until the card has been laid
        // out.
        Layar.tunggu(() -> cari(rv, isi) != null);
        return cari(rv, isi);
    }

    static View cari(RecyclerView rv, String isi) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matching the text between newlines keeps "Uji suka" from matching "Uji suka
            // sebelumnya 0"; only children already laid out are searched, and null means none
            // matched.
            if (Layar.teks(rv.getChildAt(i)).contains("\n" + isi + "\n")) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    void tekan(View v, String toast) throws Exception {
        // Clearing earlier toasts makes the wait end only on this click's toast, even when the
        // same text was shown before, as with the two "Ikut Suka" taps.
        ShadowToast.reset();
        v.performClick();
        Layar.tunggu(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    Object status(int id) throws Exception {
        // Null when the reader has no reaction row, which is how a removed like shows.
        return Db.value("SELECT status FROM berita_komentar_suka_tidaksuka WHERE id_berita_komentar = ? AND email = ?", id, PEMBACA);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void kartuKomentarSukaDanTidakSuka() throws Exception {
        // earlier comments fill the first screen: the new card is laid out below them
        for (int i = 0; i < 4; i++) {
            komentar("Uji suka sebelumnya " + i);
        }
        int id = komentar("Uji suka");
        // One reply by the reader, so the card's reply count reads 1.
        Db.update("INSERT INTO berita_komentar_balas (id_berita_komentar, email, isi_berita_komentar_balas) VALUES (?, ?, ?)", id, PEMBACA, "Ya");
        View k = kartu("Uji suka");
        // Card text in order: author, comment, time, the two reaction counts, the reply button
        // with count 1, the report button with count 0.
        assertEquals("Ketut Reporter\nUji suka\n2026-12-03 08:00:00\n0\n0\nBalas\n1\nLaporkan\n0\n", Layar.teks(k));
        TextView laporan = k.findViewById(R.id.jumlahlaporkan);
        // The report count's view must be at least as wide as its padding plus the measured width
        // of "0" in its own paint; the NATIVE graphics mode gives real text measurement.
        assertTrue(laporan.getWidth() >= laporan.getTotalPaddingLeft() + laporan.getTotalPaddingRight() + laporan.getPaint().measureText("0"));

        // With no reaction yet, the first like inserts status 1.
        tekan(k.findViewById(R.id.suka), "Berhasil, Ikut Suka");
        assertEquals(1, status(id));
        // The like also starts MenuActivity from the article screen; reading the intent here
        // consumes it.
        assertEquals(MenuActivity.class.getName(), shadowOf(artikel).getNextStartedActivity().getComponent().getClassName());
        // Liking an already liked comment deletes the row.
        tekan(k.findViewById(R.id.suka), "Berhasil, Hapus Suka");
        assertNull(status(id));
        tekan(k.findViewById(R.id.suka), "Berhasil, Ikut Suka");
        // Disliking a liked comment updates the same row to 2 rather than adding one.
        tekan(k.findViewById(R.id.tidaksuka), "Berhasil, Update Tidak Suka");
        assertEquals(2, status(id));
        // A rebuilt card reads the server's counts after the change: 0 likes, 1 dislike.
        k = kartu("Uji suka");
        assertEquals("0", ((TextView) k.findViewById(R.id.jumlahsuka)).getText().toString());
        assertEquals("1", ((TextView) k.findViewById(R.id.jumlahtidaksuka)).getText().toString());
        // Liking a disliked comment switches the row back to 1, and a new card then shows one
        // like.
        tekan(k.findViewById(R.id.suka), "Berhasil, Update Suka");
        assertEquals(1, status(id));
        assertEquals("1", ((TextView) kartu("Uji suka").findViewById(R.id.jumlahsuka)).getText().toString());

        // Clearing the session logs the reader out; the dislike tap must then be refused with a
        // toast and leave status 1.
        app.getSharedPreferences(app.getString(R.string.session), Context.MODE_PRIVATE).edit().clear().commit();
        tekan(kartu("Uji suka").findViewById(R.id.tidaksuka), "Silahkan Login Dulu");
        assertEquals(1, status(id));
    }

    @Test
    public void balasKomentar() throws Exception {
        int id = komentar("Uji balas");
        // A reply from another account, so the screen shows one reply before the reader adds a
        // second.
        Db.update("INSERT INTO berita_komentar_balas (id_berita_komentar, email, isi_berita_komentar_balas) VALUES (?, ?, ?)",
                id, "redaksi@balidwipa.example", "Balasan pertama");
        DetailBeritaKomentarBActivity b = buka(DetailBeritaKomentarBActivity.class, id);
        // The heading counts replies: (1) here, (2) after the new one.
        Layar.tunggu(() -> Layar.teks(b.getWindow().getDecorView()).contains("Balas Komentar (1)\nMade Redaksi\nBalasan pertama"));

        ((EditText) b.findViewById(R.id.etIsiKomentarBalas)).setText("Balasan kedua");
        b.findViewById(R.id.btnKirimKomentarBalas).performClick();
        // Sending ends by starting a screen, so waiting for that intent means the server has
        // answered.
        Layar.tunggu(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals("Berhasil,Berikan komentar", ShadowToast.getTextOfLatestToast());
        assertEquals(PEMBACA, Db.value("SELECT email FROM berita_komentar_balas WHERE id_berita_komentar = ? AND isi_berita_komentar_balas = ?", id, "Balasan kedua"));
        Intent lagi = shadowOf(b).getNextStartedActivity();
        // The started intent reopens the reply screen, which then lists the reader's reply and a
        // count of 2.
        DetailBeritaKomentarBActivity b2 = Robolectric.buildActivity(DetailBeritaKomentarBActivity.class, lagi).setup().get();
        Layar.tunggu(() -> Layar.teks(b2.getWindow().getDecorView()).contains("Balas Komentar (2)")
                && Layar.teks(b2.getWindow().getDecorView()).contains("Wayan Pembaca\nBalasan kedua"));
    }

    @Test
    public void laporkanSekaliSaja() throws Exception {
        int id = komentar("Uji laporkan");
        DetailBeritaKomentarLActivity l = buka(DetailBeritaKomentarLActivity.class, id);
        ((EditText) l.findViewById(R.id.etIsiKomentarLaporkan)).setText("Iklan judi");
        l.findViewById(R.id.btnKirimKomentarLaporkan).performClick();
        Layar.tunggu(() -> shadowOf(l).peekNextStartedActivity() != null);
        assertEquals("Berhasil, laporkan komentar", ShadowToast.getTextOfLatestToast());
        // After the report the screen returns to the article, passing its id and title as extras.
        Intent artikel = shadowOf(l).getNextStartedActivity();
        assertEquals(BeritaDetailActivity.class.getName(), artikel.getComponent().getClassName());
        assertEquals("3", artikel.getStringExtra("id_berita"));
        assertEquals("Bersih Sampah Sungai Ayung", artikel.getStringExtra("judul_berita"));
        // The stored report is the reason the screen had selected, then the typed text; the " "
        // parameter is the separator in the SQL concatenation.
        assertEquals("Spam Iklan judi", Db.value("SELECT pilih_komentar_laporkan || ? || isi_komentar_laporkan "
                + "FROM berita_komentar_laporkan WHERE id_berita_komentar = ? AND email = ?", " ", id, PEMBACA));

        // A second send by the same reader is refused with a toast and adds no row, so the count
        // stays 1.
        tekan(l.findViewById(R.id.btnKirimKomentarLaporkan), "Sudah pernah kirim laporan komentar ini");
        assertEquals(1L, Db.value("SELECT COUNT(*) FROM berita_komentar_laporkan WHERE id_berita_komentar = ?", id));
    }

    @Test
    public void yangMenyukaiSajaDanTanpaSuka() throws Exception {
        int id = komentar("Uji disukai");
        // Two likes and one dislike: the liked-by screen must list only the two accounts with
        // status 1.
        reaksi(id, "redaksi@balidwipa.example", 1);
        reaksi(id, PEMBACA, 1);
        reaksi(id, "reporter@balidwipa.example", 2);
        DetailBeritaKomentarSActivity s = buka(DetailBeritaKomentarSActivity.class, id);
        Layar.tunggu(() -> Layar.teks(s.getWindow().getDecorView()).contains("Made Redaksi\n2026-"));
        assertTrue(Layar.teks(s.getWindow().getDecorView()).contains("Wayan Pembaca"));
        assertFalse(Layar.teks(s.getWindow().getDecorView()).contains("Ketut Reporter"));

        // A comment nobody liked: the screen must still close its waiting dialog when the list
        // comes back empty.
        int kosong = komentar("Uji tanpa suka");
        buka(DetailBeritaKomentarSActivity.class, kosong);
        Layar.tunggu(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void galatVolleyMenutupDialog() throws Exception {
        // "x" is no comment id: the server answers every lookup of it with an error
        for (Class<? extends Activity> c : Arrays.asList(DetailBeritaKomentarBActivity.class,
                DetailBeritaKomentarLActivity.class, DetailBeritaKomentarSActivity.class)) {
            Activity a = buka(c, "x");
            // The error answer must close the loading dialog.
            Layar.tunggu(() -> !PollingBeritaTest.menunggu());
            // The back key brings a waiting dialog up again; it must close as well and start no
            // other screen.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(PollingBeritaTest.menunggu());
            Layar.tunggu(() -> !PollingBeritaTest.menunggu());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}
