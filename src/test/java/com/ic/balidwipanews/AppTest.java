/*
 * Checks the app's start-up wiring and its up navigation under Robolectric. The first test
 * confirms that the Application is BalidwipaApp, that the app starts BalidwipaService and that the
 * menu shows its tabs. The second test pairs each screen with its expected parent and checks the
 * intent that the toolbar arrow would follow.
 */
package com.ic.balidwipanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsServiceAndMenu() {
        // Robolectric creates the Application before the test runs, so the service start it made
        // is already recorded on its shadow.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BalidwipaApp);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BalidwipaService.class.getName(), service.getComponent().getClassName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // isShown is true only if the tab layout and all of its ancestors are visible in an
        // attached window.
        assertTrue(menu.findViewById(R.id.tabLayout).isShown());
    }

    @Test
    public void toolbarArrowOpensTheParentScreen() {
        // Signs in as the editor before the admin screens are built.
        Layar.masuk("redaksi@balidwipa.example");
        // Each row gives a screen class and the class of the parent screen its up arrow should
        // lead to.
        Class<?>[][] induk = {
                {AdminBeritaBelumActivity.class, AdminActivity.class}, {AdminBeritaSudahActivity.class, AdminActivity.class},
                {AdminVideoBelumActivity.class, AdminActivity.class}, {AdminVideoSudahActivity.class, AdminActivity.class},
                {AdminIklanTextLihatActivity.class, AdminIklanLihatActivity.class}, {AdminIklanVideoLihatActivity.class, AdminActivity.class},
                {AdminIklanVideoPopupLihatActivity.class, AdminActivity.class}, {DaftarActivity.class, MasukActivity.class},
                {PengaturanActivity.class, MenuActivity.class}};
        // The simple name is the assert message, so a failing row names its screen.
        for (Class<?>[] e : induk) {
            // Every screen gets the same kirim_link extra, so one intent serves the whole table.
            AppCompatActivity layar = (AppCompatActivity) Robolectric.buildActivity(e[0].asSubclass(Activity.class),
                    new Intent().putExtra("kirim_link", "https://portal.example/android/admin_list_video_belum_verifikasi1.php")).setup().get();
            // The arrow's tap (onSupportNavigateUp) goes up to this intent; Robolectric's host does not record the move.
            assertEquals(e[0].getSimpleName(), e[1].getName(), layar.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }
}
