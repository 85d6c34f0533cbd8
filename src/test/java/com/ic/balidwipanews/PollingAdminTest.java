/*
 * Robolectric tests of the editors' poll screens against the stub server: the poll list, creating
 * a poll, editing its title and questions, adding choices, deleting it with its votes, and the
 * result and voter screens. Polls are seeded straight into the database with buatPoll and jawaban,
 * and the user is set with Layar.masuk. Screens are opened either from extras read back from the
 * berita row (buka) or by following the intent the previous screen started (lanjut). Waits mostly
 * end when no "Menunggu" progress dialog is left, using PollingBeritaTest.menunggu, and assertions
 * read the screen as lines of text through teks.
 */
package com.ic.balidwipanews;

import static com.ic.balidwipanews.Layar.masuk;
import static com.ic.balidwipanews.PollingBeritaTest.menunggu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

/** Editors' polls: list, create, edit, delete, results and voters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PollingAdminTest {

    static String teks(Activity a) {
        return Layar.teks(a.getWindow().getDecorView());
    }

    /** Starts the screen the activity started and waits until its lists are in. */
    static <T extends Activity> T lanjut(final Activity dari, Class<T> layar) throws Exception {
        // The previous screen starts the next one only after the server answers, so this waits for
        // the intent.
        Layar.tunggu(() -> shadowOf(dari).peekNextStartedActivity() != null);
        Intent i = shadowOf(dari).getNextStartedActivity();
        // Checks the target class before building, so a wrong screen fails here and not in a later
        // lookup.
        assertEquals(layar.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(layar, i).setup().get();
        // Returns only once every progress dialog on the new screen has closed.
        Layar.tunggu(() -> !menunggu());
        return a;
    }

    /** The editors' poll list, once it holds the poll, shown or further down. */
    static AdminPollingActivity daftar(final String judul) throws Exception {
        // Built without extras; the list loads from the server in the background.
        final AdminPollingActivity a = Robolectric.buildActivity(AdminPollingActivity.class).setup().get();
        final ListView lv = a.findViewById(R.id.listView);
        Layar.tunggu(() -> {
            for (int i = 0; i < lv.getCount(); i++) {
                // Searches the adapter's items rather than the views, so a poll far down the list
                // still counts.
                if (judul.equals(((Berita) lv.getItemAtPosition(i)).judul_berita)) {
                    return true;
                }
            }
            return false;
        });
        return a;
    }

    /** Adds the choices to a question of the poll on the server. */
    static void jawaban(String idupload, String pertanyaan, String... pilihan) throws Exception {
        for (String p : pilihan) {
            // One row per choice; pertanyaan is the question number as a string, such as "1".
            Db.update("INSERT INTO polling_jawaban (idupload, pertanyaan_polling, jawaban_polling) VALUES (?, ?, ?)", idupload, pertanyaan, p);
        }
    }

    /** A poll made on the server with more choices than fit on one screen: 4 for question 1, 3 for question 2. */
    static String buatPoll(String judul) throws Exception {
        // nanoTime keeps each poll's idupload distinct across calls and tests.
        String id = "uji" + System.nanoTime();
        // Category "13" is also what a poll saved from the create screen carries, as the create
        // test checks.
        Db.update("INSERT INTO berita (idupload, email, kategori_berita, judul_berita, verifikasi) VALUES (?, ?, ?, ?, ?)",
                id, "redaksi@balidwipa.example", "13", judul, 1);
        // Six columns: the id, then five questions, of which only the first two have text.
        Db.update("INSERT INTO polling_pertanyaan VALUES (?, ?, ?, ?, ?, ?)", id, "Suka durian?", "Makan durian di mana?", "", "", "");
        jawaban(id, "1", "Ya", "Tidak", "Ragu", "Entah");
        jawaban(id, "2", "Rumah", "Pasar", "Kebun");
        return id;
    }

    static <T extends Activity> T buka(Class<T> layar, String idupload) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), layar);
        // All three extras are strings; the id and title are read back from the poll's berita row.
        i.putExtra("Idberita", "" + Db.value("SELECT id_berita FROM berita WHERE idupload = ?", idupload));
        i.putExtra("Idupload", idupload);
        i.putExtra("Judul", "" + Db.value("SELECT judul_berita FROM berita WHERE idupload = ?", idupload));
        T a = Robolectric.buildActivity(layar, i).setup().get();
        // The screen is ready once its progress dialogs are gone.
        Layar.tunggu(() -> !menunggu());
        return a;
    }

    /** Adds a choice with the dialog of a question's "Tambah Jawaban" button. */
    static void tambahJawaban(Activity a, int tombol, String jawaban) {
        a.findViewById(tombol).performClick();
        // The button opens an AlertDialog, taken here as the latest dialog shown.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etJawaban)).setText(jawaban);
        d.findViewById(R.id.btnSimpan).performClick();
    }

    @Test
    public void pollListOpensThePollForEditing() throws Exception {
        masuk("redaksi@balidwipa.example");
        // 15 newer polls: the seeded one is at least 16th
        for (int i = 0; i < 15; i++) {
            buatPoll("Polling Baru " + i);
        }
        AdminPollingActivity daftar = daftar("Jajak Pendapat Sampah Plastik");
        ListView lv = daftar.findViewById(R.id.listView);
        int pos = 0;
        while (!((Berita) lv.getItemAtPosition(pos)).idupload.equals("polling1")) pos++;
        // Calls the list's item click listener with that position and id.
        lv.performItemClick(lv.getChildAt(pos), pos, pos);

        AdminPollingDetailActivity d = lanjut(daftar, AdminPollingDetailActivity.class);
        assertEquals("polling1", d.getIntent().getStringExtra("Idupload"));
        // no "Menunggu" is left though questions 3 to 5 have no choices
        Layar.tunggu(() -> teks(d).contains("Setuju kantong plastik dilarang?\nSetuju\nTidak setuju\nTambah Jawaban 1\n"));
        // The screen starts with its heading, then the poll's title.
        assertTrue(teks(d).startsWith("Detail Polling\nJajak Pendapat Sampah Plastik\n"));
    }

    @Test
    public void editorCreatesAPollThatShowsInTheListAndToReaders() throws Exception {
        masuk("redaksi@balidwipa.example");
        AdminPollingActivity daftar = daftar("Jajak Pendapat Sampah Plastik");
        // The add button starts the create screen, whose intent carries a new idupload.
        daftar.findViewById(R.id.btnTambah).performClick();
        AdminPollingTambahActivity t = lanjut(daftar, AdminPollingTambahActivity.class);
        String idupload = t.getIntent().getStringExtra("Idupload");
        String judul = "Polling Durian " + System.nanoTime();
        ((EditText) t.findViewById(R.id.etJudul)).setText(judul);
        ((EditText) t.findViewById(R.id.etPertanyaan1)).setText("Suka durian?");
        // Choices are seeded directly under the create screen's idupload before the poll is saved.
        jawaban(idupload, "1", "Ya", "Tidak", "Ragu");
        jawaban(idupload, "2", "Rumah", "Pasar", "Kebun", "Lain");

        // an empty choice is refused
        tambahJawaban(t, R.id.btnTambahJawaban1, " ");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog stays open with an error on its input layout, and no screen is started.
        assertEquals("Tambah Jawaban Kosong", ((TextInputLayout) dialog.findViewById(R.id.input_layout_jawaban)).getError());
        assertNull(shadowOf(t).getNextStartedActivity());

        // A valid choice makes the create screen restart itself; the new one still shows the typed
        // title and every choice of both questions.
        tambahJawaban(t, R.id.btnTambahJawaban1, "Suka sekali");
        final AdminPollingTambahActivity t2 = lanjut(t, AdminPollingTambahActivity.class);
        Layar.tunggu(() -> teks(t2).contains(judul + "\nSuka durian?\nYa\nTidak\nRagu\nSuka sekali\nTambah Jawaban 1\n"));
        assertTrue(teks(t2).contains("Rumah\nPasar\nKebun\nLain\nTambah Jawaban 2\n"));

        // Saving returns to the list and stores the poll row under the editor's email with
        // category "13".
        t2.findViewById(R.id.btnSimpan).performClick();
        Layar.tunggu(() -> shadowOf(t2).peekNextStartedActivity() != null);
        assertEquals(AdminPollingActivity.class.getName(), shadowOf(t2).getNextStartedActivity().getComponent().getClassName());
        assertEquals("redaksi@balidwipa.example", Db.value("SELECT email FROM berita WHERE idupload = ? AND kategori_berita = ?", idupload, "13"));
        // The new title must then appear in the list.
        daftar(judul);

        BeritaDetailPollingActivity r = PollingBeritaTest.buka(idupload);
        // Readers see each choice as its text followed by "( n vote )", all at 0 here, including
        // the one added through the dialog.
        assertTrue(teks(r).contains(judul + "\n1. Suka durian?\nYa ( 0 vote ) \nTidak ( 0 vote ) \nRagu ( 0 vote ) \nSuka sekali ( 0 vote ) \n"));
    }

    @Test
    public void editorEditsAddsAChoiceAndDeletesThePoll() throws Exception {
        masuk("redaksi@balidwipa.example");
        String idupload = buatPoll("Polling Ubah " + System.nanoTime());
        final AdminPollingDetailActivity d = buka(AdminPollingDetailActivity.class, idupload);
        Layar.tunggu(() -> teks(d).contains("Suka durian?\nYa\nTidak\nRagu\nEntah\n"));

        // Adding a choice to question 2 restarts the detail screen; its second list then holds 3 +
        // 1 = 4 rows.
        tambahJawaban(d, R.id.btnTambahJawaban2, "Sering");
        final AdminPollingDetailActivity d2 = lanjut(d, AdminPollingDetailActivity.class);
        Layar.tunggu(() -> ((RecyclerView) d2.findViewById(R.id.recycler_view2)).getChildCount() == 4);
        assertTrue(teks(d2).contains("Rumah\nPasar\nKebun\nSering\nTambah Jawaban 2\n"));

        ((EditText) d2.findViewById(R.id.etJudul)).setText("Polling Diubah");
        ((EditText) d2.findViewById(R.id.etPertanyaan2)).setText("Seberapa sering?");
        // The update button stores the new title and second question, then returns to the list.
        d2.findViewById(R.id.btnUpdate).performClick();
        Layar.tunggu(() -> shadowOf(d2).peekNextStartedActivity() != null);
        assertEquals(AdminPollingActivity.class.getName(), shadowOf(d2).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Polling Diubah", Db.value("SELECT judul_berita FROM berita WHERE idupload = ?", idupload));
        assertEquals("Seberapa sering?", Db.value("SELECT pertanyaan_polling_2 FROM polling_pertanyaan WHERE idupload = ?", idupload));

        // A vote on the poll's first choice, so the delete must remove votes as well.
        Db.update("INSERT INTO polling_hasil (email, id_polling, pertanyaan_polling, idupload) "
                + "SELECT ?, MIN(id_polling), ?, idupload FROM polling_jawaban WHERE idupload = ? GROUP BY idupload",
                "pembaca@balidwipa.example", "1", idupload);
        d2.findViewById(R.id.btnHapus).performClick();
        // Delete asks for confirmation first; the positive button sends it.
        AlertDialog yakin = (AlertDialog) ShadowDialog.getLatestDialog();
        yakin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Layar.tunggu(() -> shadowOf(d2).peekNextStartedActivity() != null);
        assertEquals(AdminPollingActivity.class.getName(), shadowOf(d2).getNextStartedActivity().getComponent().getClassName());
        // Sum of rows left for this poll in four tables; 0 means poll, questions, choices and
        // votes are all gone.
        assertEquals(0L, Db.value("SELECT (SELECT COUNT(*) FROM berita WHERE idupload = ?) + (SELECT COUNT(*) FROM polling_pertanyaan WHERE idupload = ?)"
                + " + (SELECT COUNT(*) FROM polling_jawaban WHERE idupload = ?) + (SELECT COUNT(*) FROM polling_hasil WHERE idupload = ?)",
                idupload, idupload, idupload, idupload));
    }

    @Test
    public void resultsShowAReadersVoteAndWhoCastIt() throws Exception {
        String idupload = buatPoll("Polling Hasil " + System.nanoTime());
        masuk("pembaca@balidwipa.example");
        // The reader votes for the first choice of question 1 before the editor looks.
        BeritaDetailPollingActivity r = PollingBeritaTest.pilih(PollingBeritaTest.buka(idupload), R.id.recycler_view1, 0);
        // Only the chosen row changes: the other choices of question 1 and all of question 2 stay
        // at 0.
        assertTrue(teks(r).contains("Entah ( 0 vote ) \n2. Makan durian di mana?\nRumah ( 0 vote ) \nPasar ( 0 vote ) \nKebun ( 0 vote ) \n"));

        masuk("redaksi@balidwipa.example");
        final AdminPollingDetailHasilActivity h = buka(AdminPollingDetailHasilActivity.class, idupload);
        // The editor's results: Ya with 1 vote, every other choice 0; the question headings carry
        // no numbers here, unlike on the reader's screen.
        Layar.tunggu(() -> teks(h).contains("Suka durian?\nYa ( 1 vote ) \nTidak ( 0 vote ) \nRagu ( 0 vote ) \nEntah ( 0 vote ) \n"
                + "Makan durian di mana?\nRumah ( 0 vote ) \nPasar ( 0 vote ) \nKebun ( 0 vote ) \n"));

        ((RecyclerView) h.findViewById(R.id.recycler_view1)).getChildAt(0).findViewById(R.id.tvJawaban).performClick();
        // Tapping the first choice's text opens the list of who voted for it.
        final AdminPollingDetailHasilUserActivity u = lanjut(h, AdminPollingDetailHasilUserActivity.class);
        // One voter, whose row shows name, email and vote time.
        Layar.tunggu(() -> ((ListView) u.findViewById(R.id.listView)).getChildCount() == 1);
        assertTrue(teks(u).contains("Wayan Pembaca\npembaca@balidwipa.example\nwaktu vote : 20"));
    }

    @Test
    public void failedChoiceListsLeaveNoWaitingDialog() throws Exception {
        masuk("redaksi@balidwipa.example");
        String idupload = buatPoll("Polling Gagal " + System.nanoTime());
        // the choice lists answer 500 while their table is away
        Db.update("ALTER TABLE polling_jawaban RENAME TO polling_jawaban_pergi");
        // The finally block renames the table back so later tests find it even when an assertion
        // fails.
        try {
            // Each buka returns only once the progress dialog is gone, so all three screens must
            // close it on an error answer.
            buka(AdminPollingDetailActivity.class, idupload);
            buka(AdminPollingDetailHasilActivity.class, idupload);
            buka(AdminPollingTambahActivity.class, idupload);
            // The error toast raised by the screens after the failed answer.
            assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        } finally {
            Db.update("ALTER TABLE polling_jawaban_pergi RENAME TO polling_jawaban");
        }
    }
}
