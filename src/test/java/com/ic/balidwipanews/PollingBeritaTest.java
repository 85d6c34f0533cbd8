/*
 * Robolectric tests of the readers' poll screen against the stub server: voting, moving a vote,
 * refusal when logged out, and progress dialogs that must close when a list is empty or the
 * network fails. Helpers open the screen with the same extras the news lists pass, wait until no
 * progress dialog remains, tap a choice's image, and follow the intent a vote starts, since each
 * vote reopens the screen. One pixel of a choice's image tells a chosen choice from an unchosen
 * one. suara counts stored votes by choice text so they can be compared with what the screen
 * shows. menunggu is also used by the other test classes.
 */
package com.ic.balidwipanews;

import static com.ic.balidwipanews.Layar.masuk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

/** Readers' polls: the seeded polls polling1 and polling2 (stubs/server/sql/60-polling.sql). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PollingBeritaTest {

    /**
     * Pixel values of a chosen and an unchosen choice's image, compared with what warna reads.
     */
    static final int DIPILIH = 0xFF2E7D32, TIDAK = 0xFFBDBDBD;

    /** A "Menunggu" progress dialog still on screen. */
    static boolean menunggu() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a ProgressDialog still showing in a visible window counts, so a dismissed or
            // hidden one doesn't keep a test waiting.
            if (d instanceof ProgressDialog && d.isShowing() && d.getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** Opens the reader's poll screen as the news lists do and waits until every list is in. */
    static BeritaDetailPollingActivity buka(String idupload) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BeritaDetailPollingActivity.class);
        // The extras are all strings, with the id and title read back from the poll's berita row.
        i.putExtra("Idberita", "" + Db.value("SELECT id_berita FROM berita WHERE idupload = ?", idupload));
        i.putExtra("Idupload", idupload);
        i.putExtra("Judul", "" + Db.value("SELECT judul_berita FROM berita WHERE idupload = ?", idupload));
        return buka(i);
    }

    static BeritaDetailPollingActivity buka(Intent i) throws Exception {
        final BeritaDetailPollingActivity a = Robolectric.buildActivity(BeritaDetailPollingActivity.class, i).setup().get();
        // Both conditions must hold, so the rows that pilih and warna tap and read already exist.
        Layar.tunggu(() -> !menunggu() && ((RecyclerView) a.findViewById(R.id.recycler_view1)).getChildCount() > 0);
        return a;
    }

    static View baris(BeritaDetailPollingActivity a, int rv, int i) {
        // Only children currently laid out; i is a position among them.
        return ((RecyclerView) a.findViewById(rv)).getChildAt(i);
    }

    static int warna(View baris) throws Exception {
        final ImageView iv = baris.findViewById(R.id.ivFoto);
        // Picasso hands its images over in batches, 200 ms apart on the paused clock
        Layar.tunggu(() -> {
            // Each check moves the paused clock 250 ms, more than one 200 ms batch interval.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return iv.getDrawable() != null;
        });
        Drawable d = iv.getDrawable();
        // The colour of one pixel stands for the whole image.
        return ((BitmapDrawable) d).getBitmap().getPixel(4, 4);
    }

    /** Taps a choice's image and opens the screen the vote reopens. */
    static BeritaDetailPollingActivity pilih(final BeritaDetailPollingActivity a, int rv, int i) throws Exception {
        baris(a, rv, i).findViewById(R.id.ivFoto).performClick();
        Layar.tunggu(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The vote's intent reopens the screen, which is built and waited on like a fresh one.
        return buka(shadowOf(a).getNextStartedActivity());
    }

    static long suara(String jawaban) throws Exception {
        // Counts votes of every reader for every choice with this text, joined through the choice
        // id.
        return (Long) Db.value("SELECT COUNT(*) FROM polling_hasil h JOIN polling_jawaban j ON j.id_polling = h.id_polling "
                + "WHERE j.jawaban_polling = ?", jawaban);
    }

    @Test
    public void readerVotesMovesVoteAndOtherPollKeepsIts() throws Exception {
        // A fresh email per run, so the reader starts with no votes in either poll.
        String email = "uji" + System.nanoTime() + "@balidwipa.example";
        masuk(email);

        BeritaDetailPollingActivity a = pilih(buka("polling2"), R.id.recycler_view1, 0);
        assertEquals(DIPILIH, warna(baris(a, R.id.recycler_view1, 0)));

        a = buka("polling1");
        String teks = Layar.teks(a.getWindow().getDecorView());
        // Counts are read before voting, so the test holds whatever votes are already stored.
        long setuju = suara("Setuju"), tidak = suara("Tidak setuju");
        assertTrue(teks, teks.contains("Jajak Pendapat Sampah Plastik\n1. Setuju kantong plastik dilarang?\nSetuju ( " + setuju
                + " vote ) \nTidak setuju ( " + tidak + " vote ) \n2. Berapa kali belanja ke pasar seminggu?\nSekali ( "));
        // No heading for a third question is shown.
        assertFalse(teks.contains("3. "));
        assertEquals(TIDAK, warna(baris(a, R.id.recycler_view1, 0)));

        a = pilih(a, R.id.recycler_view1, 0);
        teks = Layar.teks(a.getWindow().getDecorView());
        // The first vote adds one to Setuju and leaves Tidak setuju as it was.
        assertTrue(teks, teks.contains("Setuju ( " + (setuju + 1) + " vote ) \nTidak setuju ( " + tidak + " vote )"));
        assertEquals(DIPILIH, warna(baris(a, R.id.recycler_view1, 0)));
        assertEquals(TIDAK, warna(baris(a, R.id.recycler_view1, 1)));

        a = pilih(a, R.id.recycler_view1, 1);
        teks = Layar.teks(a.getWindow().getDecorView());
        // Choosing the other choice moves the vote: Setuju back to its start count, Tidak setuju
        // one up.
        assertTrue(teks, teks.contains("Setuju ( " + setuju + " vote ) \nTidak setuju ( " + (tidak + 1) + " vote )"));
        assertEquals(TIDAK, warna(baris(a, R.id.recycler_view1, 0)));
        assertEquals(DIPILIH, warna(baris(a, R.id.recycler_view1, 1)));

        // tapping the chosen one again changes nothing
        a = pilih(a, R.id.recycler_view1, 1);
        assertEquals(tidak + 1, suara("Tidak setuju"));

        // The vote on polling2 stays a single row after the votes on polling1.
        assertEquals(1L, Db.value("SELECT COUNT(*) FROM polling_hasil WHERE email = ? AND idupload = ?", email, "polling2"));
    }

    @Test
    public void loggedOutCannotVoteAndAQuestionWithoutChoicesLeavesNoDialog() throws Exception {
        // An empty email counts as logged out.
        masuk("");
        // buka waits until no "Menunggu" is left, though question 2 has no choices
        BeritaDetailPollingActivity a = buka("polling2");
        String teks = Layar.teks(a.getWindow().getDecorView());
        assertTrue(teks, teks.contains("2. Usul untuk pariwisata Bali?"));
        // Question 2 of polling2 has no choices, so its list stays empty.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler_view2)).getChildCount());

        long kuta = suara("Kuta");
        baris(a, R.id.recycler_view1, 0).findViewById(R.id.ivFoto).performClick();
        // Idles the looper once so the toast is raised.
        Layar.tunggu(() -> true);
        assertEquals("Silahkan Login Dulu", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The refused tap stores no vote.
        assertEquals(kuta, suara("Kuta"));
    }

    @Test
    public void tanpaJaringanTidakAdaDialogTertinggal() throws Exception {
        masuk("");
        // offline: every request goes to a proxy that refuses it
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        // The finally block clears the proxy so later tests reach the server again.
        try {
            Layar.buka(BeritaDetailPollingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    BeritaDetailPollingActivity.class).putExtra("Idupload", "polling1"));
            // The failed requests must still close the loading dialog.
            Layar.tunggu(() -> !menunggu());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
