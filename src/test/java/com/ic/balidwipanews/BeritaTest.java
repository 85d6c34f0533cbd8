/*
 * Drives the news and video lists inside MenuActivity and the article screen under Robolectric,
 * with rows added through stubserver.Db. tab selects a tab by position and waits until the
 * fragment in R.id.container has a view and its list has rows. baris counts those rows without the
 * footer, posisi finds a row by its visible text, and views reads a row's counter so tests can see
 * that a tap raised it. The tests cover fragment switching, paging with a footer, article and poll
 * intents, the article layout from its extras, and video playback in a dialog.
 */
package com.ic.balidwipanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class BeritaTest {

    /**
     * Each test builds its menu into this field before calling tab or fragment.
     */
    private MenuActivity menu;

    /** Picks the tab and waits until its fragment's list has loaded. */
    private ListView tab(int posisi) throws Exception {
        ((TabLayout) menu.findViewById(R.id.tabLayout)).getTabAt(posisi).select();
        // Selecting a tab swaps the fragment, so its view may be null at first.
        Layar.tunggu(() -> fragment().getView() != null);
        // The list is read once the view exists and then polled until the adapter has data rows.
        final ListView lv = fragment().getView().findViewById(R.id.listBerita);
        Layar.tunggu(() -> baris(lv) > 0);
        return lv;
    }

    /**
     * Read again on each call, because each tab pick puts a new fragment in the container.
     */
    private Fragment fragment() {
        return menu.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int baris(ListView lv) {
        // The footer is the load-more item and is not a data row: for example, an adapter count of
        // 16 with one footer gives 15. A missing adapter counts as 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    private static int posisi(ListView lv, String judul) {
        for (int i = 0; i < baris(lv); i++) {
            // getView with a null convertView builds a fresh row, and Layar.teks gathers its text
            // for the substring match; a title that is not found fails the test.
            if (Layar.teks(lv.getAdapter().getView(i, null, lv)).contains(judul)) {
                return i;
            }
        }
        throw new AssertionError(judul + " tidak ada di daftar");
    }

    private static int views(String tabel, String id, Object nilai) throws Exception {
        // Table and column names are joined into the SQL, and only the id value is bound; every
        // caller passes constant names.
        return ((Number) Db.value("SELECT views FROM " + tabel + " WHERE " + id + " = ?", nilai)).intValue();
    }

    @Test
    public void menuSwitchesFragmentsOnTabPicks() throws Exception {
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The menu opens on the TerpopulerFragment; positions 7 and 13 select the Teknologi and
        // TerpopulerVideo tabs.
        Layar.tunggu(() -> fragment() instanceof TerpopulerFragment);
        tab(7);
        assertTrue(fragment() instanceof TeknologiFragment);
        tab(13);
        assertTrue(fragment() instanceof TerpopulerVideoFragment);
    }

    @Test
    public void categoryListLoadsAndLoadMoreBringsMore() throws Exception {
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Tab 5 is the Pendidikan list, whose rows have kategori_berita "4"; its first page holds
        // 15 rows.
        final ListView lv = tab(5);
        assertTrue(fragment() instanceof PendidikanFragment);
        assertEquals(15, baris(lv));
        // The first row should be the newest verified row of that category, ordered by
        // waktu_publish and then by id, and it also shows the category name.
        String terbaru = (String) Db.value("SELECT judul_berita FROM berita WHERE kategori_berita = ? AND verifikasi = ? "
                + "ORDER BY waktu_publish DESC, id_berita DESC", "4", 1);
        assertTrue(Layar.teks(lv.getAdapter().getView(0, null, lv)).contains(terbaru));
        assertTrue(Layar.teks(lv.getAdapter().getView(0, null, lv)).contains("Pendidikan"));

        final int semua = ((Number) Db.value("SELECT COUNT(*) FROM berita WHERE kategori_berita = ? AND verifikasi = ?", "4", 1)).intValue();
        // The last adapter item is the footer; clicking it loads the next page, which gives
        // min(total, 30) rows: 22 rows in the category give 22, and 40 give 30.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        Layar.tunggu(() -> baris(lv) > 15);
        assertEquals(Math.min(semua, 30), baris(lv));
    }

    @Test
    public void rowTapOpensArticleAndRaisesViews() throws Exception {
        // The 2099 publish time puts this row at the top of category "4", so it is on the first
        // page; it starts with 41 views.
        Db.update("INSERT INTO berita (kategori_berita, judul_berita, isi_berita_html, waktu_publish, views, slide_poto1, "
                + "ket_slide1, verifikasi) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", "4", "Ujian Sekolah Dimulai", "<p>Ujian dimulai hari ini.</p>",
                "2099-01-01 07:00:00", 41, "https://news-server.example/files/berita1.png", "Ruang ujian", 1);
        // A row of category "13" with a large views count, which the later step looks for in tab
        // 0's list.
        Db.update("INSERT INTO berita (idupload, kategori_berita, judul_berita, views, verifikasi) "
                + "VALUES (?, ?, ?, ?, ?)", "poll1", "13", "Polling Pilkada Bali", 999999, 1);
        Object id = Db.value("SELECT id_berita FROM berita WHERE judul_berita = ?", "Ujian Sekolah Dimulai");
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        ListView lv = tab(5);
        int i = posisi(lv, "Ujian Sekolah Dimulai");
        // The row view, its position and the same number as its id are passed as a real tap would
        // pass them.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(BeritaDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("" + id, intent.getStringExtra("id_berita"));
        assertEquals("Ujian Sekolah Dimulai", intent.getStringExtra("judul_berita"));
        assertEquals("<p>Ujian dimulai hari ini.</p>", intent.getStringExtra("isi_berita_html"));
        assertEquals("Ruang ujian", intent.getStringExtra("ket_slide1"));
        // Slide columns left empty arrive as the string "null", not as a missing extra.
        assertEquals("null", intent.getStringExtra("slide_poto2"));
        // The count goes from 41 to 42 once the tap's update lands, so the test waits for it; the
        // checked exception is wrapped because the lambda cannot throw it.
        Layar.tunggu(() -> {
            try {
                return views("berita", "id_berita", id) == 42;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // A row of category "13" is a poll: it opens the poll screen instead.
        lv = tab(0);
        i = posisi(lv, "Polling Pilkada Bali");
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(BeritaDetailPollingActivity.class.getName(), intent.getComponent().getClassName());
        // The poll screen receives the row's idupload under the key "Idupload".
        assertEquals("poll1", intent.getStringExtra("Idupload"));
    }

    @Test
    public void articleShowsTitleTimeBodyAndExistingSlides() {
        // Builds by hand the intent a list row sends; the string "null" marks each missing slide
        // and caption.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BeritaDetailActivity.class)
                .putExtra("id_berita", "7").putExtra("judul_berita", "Festival Layang-Layang")
                .putExtra("isi_berita_html", "<p>Ratusan <b>layangan</b> terbang di Padang Galak.</p>")
                .putExtra("waktu_publish", "2026-12-06 16:00:00")
                .putExtra("slide_poto1", "https://news-server.example/files/berita1.png").putExtra("ket_slide1", "Layangan janggan")
                .putExtra("slide_poto2", "https://news-server.example/files/berita2.png").putExtra("ket_slide2", "null")
                .putExtra("slide_poto3", "null").putExtra("ket_slide3", "null")
                .putExtra("slide_poto4", "null").putExtra("ket_slide4", "null");
        BeritaDetailActivity detail = Robolectric.buildActivity(BeritaDetailActivity.class, intent).setup().get();
        String teks = Layar.teks(detail.findViewById(R.id.llBeritaDetail));
        // The text comes out as title, time, the first caption and the body without its HTML tags;
        // the caption given as "null" is left out.
        assertEquals("Festival Layang-Layang\n2026-12-06 16:00:00\nLayangan janggan\n"
                + "Ratusan layangan terbang di Padang Galak.", teks.trim());
        // A slide with a URL is shown, and a slide or caption sent as "null" is hidden (GONE).
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivSlide2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ivSlide3).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tvKetSlide4).getVisibility());

        // The comment screens send no ket_slide extras and "null" for a missing body.
        intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BeritaDetailActivity.class)
                .putExtra("judul_berita", "Tanpa Isi").putExtra("isi_berita_html", "null").putExtra("waktu_publish", "null")
                .putExtra("slide_poto1", "https://news-server.example/files/berita1.png").putExtra("slide_poto2", "null")
                .putExtra("slide_poto3", "null").putExtra("slide_poto4", "null");
        detail = Robolectric.buildActivity(BeritaDetailActivity.class, intent).setup().get();
        // With the body and time sent as "null" and no caption extras, only the title and a line
        // break remain, while the first slide still shows.
        assertEquals("Tanpa Isi\n", Layar.teks(detail.findViewById(R.id.llBeritaDetail)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivSlide1).getVisibility());
    }

    @Test
    public void videoTapPlaysWithItsOwnControllerAndRaisesViews() throws Exception {
        // The link contains a space, and the row starts with 9 views.
        Db.update("INSERT INTO video (kategori_video, judul_video, link_video, gambar_video, waktu_publish, views, verifikasi) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?)", "6", "Pameran Drone Denpasar", "https://news-server.example/files/video drone.mp4",
                "https://news-server.example/files/video.png", "2099-01-01 10:00:00", 9, 1);
        Object id = Db.value("SELECT id_video FROM video WHERE judul_video = ?", "Pameran Drone Denpasar");
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Tab 19 lists technology videos; tapping a video opens a dialog instead of a new
        // activity.
        ListView lv = tab(19);
        assertTrue(fragment() instanceof TeknologiVideoFragment);
        int i = posisi(lv, "Pameran Drone Denpasar");
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        VideoView pertama = dialog.findViewById(R.id.videoView);
        // mMediaController is a private VideoView field, read by reflection to prove that a
        // controller was attached.
        Object kontrol1 = ReflectionHelpers.getField(pertama, "mMediaController");
        assertNotNull(kontrol1);
        // The space in the link reaches the player encoded as %20.
        assertEquals("https://news-server.example/files/video%20drone.mp4", shadowOf(pertama).getVideoPath());
        // The view count goes from 9 to 10 after the tap.
        Layar.tunggu(() -> {
            try {
                return views("video", "id_video", id) == 10;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // Closing reloads the list with the new count; the next video has its own controller.
        ((TextView) dialog.findViewById(R.id.tvKeluar)).performClick();
        // The list is looked up again after the dialog closes, because it reloads with the new
        // count.
        Layar.tunggu(() -> !dialog.isShowing());
        final ListView baru = fragment().getView().findViewById(R.id.listBerita);
        Layar.tunggu(() -> baris(baru) > 0);
        i = posisi(baru, "Pameran Drone Denpasar");
        assertTrue(Layar.teks(baru.getAdapter().getView(i, null, baru)).contains("10 kali dilihat"));
        baru.performItemClick(baru.getAdapter().getView(i, null, baru), i, i);
        Dialog kedua = ShadowDialog.getLatestDialog();
        // The second tap opens a new dialog whose VideoView has a controller of its own, not the
        // one from the first dialog.
        assertNotSame(dialog, kedua);
        VideoView videoKedua = kedua.findViewById(R.id.videoView);
        Object kontrol2 = ReflectionHelpers.getField(videoKedua, "mMediaController");
        assertNotNull(kontrol2);
        assertNotSame(kontrol1, kontrol2);
    }
}
