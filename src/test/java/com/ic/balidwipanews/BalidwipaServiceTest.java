/*
 * Tests BalidwipaService's polling for new content without waiting on its Timer. tick rebuilds the
 * private timerTask, runs it on the test thread and waits until the notification preferences hold
 * the current counts of verified rows of jenis "berita" in the berita and video tables. notice
 * reads notification id 0, which the news and video alerts share. The second test checks that
 * destroying the service cancels its Timer.
 */
package com.ic.balidwipanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class BalidwipaServiceTest {

    private BalidwipaService service;
    private SharedPreferences pref;

    /**
     * Runs one poll by hand: initializeTimerTask builds a fresh task, reflection reads it from the
     * private field, and run executes it at once instead of after a Timer delay.
     */
    private void tick() throws Exception {
        service.initializeTimerTask();
        Field f = BalidwipaService.class.getDeclaredField("timerTask");
        f.setAccessible(true);
        ((TimerTask) f.get(service)).run();
        // Counts are read after run and compared as strings, the form in which the preferences
        // store them; the wait covers work the task may finish later.
        final String berita = "" + Db.value("SELECT COUNT(*) FROM berita WHERE verifikasi = ? AND jenis = ?", 1, "berita");
        final String video = "" + Db.value("SELECT COUNT(*) FROM video WHERE verifikasi = ? AND jenis = ?", 1, "berita");
        Layar.tunggu(() -> berita.equals(pref.getString("berita", "")) && video.equals(pref.getString("video", "")));
    }

    private String notice() {
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        // Returns null when nothing has been posted under id 0, otherwise the notification's
        // EXTRA_TEXT.
        return n == null ? null : "" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void newNewsThenNewVideoEachPostANotice() throws Exception {
        // Only create is called, so the service's own Timer schedule is not relied on; the
        // preferences file is named by R.string.session_notifikasi.
        service = Robolectric.buildService(BalidwipaService.class).create().get();
        pref = service.getSharedPreferences(service.getString(R.string.session_notifikasi), Context.MODE_PRIVATE);

        // Two ticks with unchanged tables post no notice.
        tick();
        tick();
        assertNull(notice());

        // One new verified news row changes the stored news count, and the next tick posts the
        // news notice.
        Db.update("INSERT INTO berita (kategori_berita, judul_berita, verifikasi) VALUES (?, ?, ?)", "5", "Pemilu Desa", 1);
        tick();
        assertEquals("Lihat berita terbaru", notice());

        // A new video row then replaces the text at the same id 0 with the video notice.
        Db.update("INSERT INTO video (kategori_video, judul_video, verifikasi) VALUES (?, ?, ?)", "5", "Debat Calon", 1);
        tick();
        assertEquals("Lihat berita video terbaru", notice());
    }

    @Test
    public void stoppedServiceStopsItsTimer() throws Exception {
        // Runs the full lifecycle (create, startCommand with flags 0 and startId 1, destroy)
        // before the Timer is read.
        service = Robolectric.buildService(BalidwipaService.class).create().startCommand(0, 1).destroy().get();
        Field f = BalidwipaService.class.getDeclaredField("timer");
        f.setAccessible(true);
        final Timer timer = (Timer) f.get(service);
        // java.util.Timer throws IllegalStateException on schedule once it has been cancelled, so
        // the throw shows destroy cancelled it; the 15000 delay plays no part.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 15000));
    }
}
