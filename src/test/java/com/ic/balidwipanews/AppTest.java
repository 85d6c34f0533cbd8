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

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsServiceAndMenu() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BalidwipaApp);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BalidwipaService.class.getName(), service.getComponent().getClassName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertTrue(menu.findViewById(R.id.tabLayout).isShown());
    }

    @Test
    public void toolbarArrowOpensTheParentScreen() {
        Layar.masuk("redaksi@balidwipa.example");
        Map<Class<? extends Activity>, Class<?>> induk = new LinkedHashMap<>();
        induk.put(AdminBeritaBelumActivity.class, AdminActivity.class);
        induk.put(AdminBeritaSudahActivity.class, AdminActivity.class);
        induk.put(AdminVideoBelumActivity.class, AdminActivity.class);
        induk.put(AdminVideoSudahActivity.class, AdminActivity.class);
        induk.put(AdminIklanTextLihatActivity.class, AdminIklanLihatActivity.class);
        induk.put(AdminIklanVideoLihatActivity.class, AdminActivity.class);
        induk.put(AdminIklanVideoPopupLihatActivity.class, AdminActivity.class);
        induk.put(DaftarActivity.class, MasukActivity.class);
        induk.put(PengaturanActivity.class, MenuActivity.class);
        for (Map.Entry<Class<? extends Activity>, Class<?>> e : induk.entrySet()) {
            Activity layar = Layar.buka(e.getKey(), new Intent(RuntimeEnvironment.getApplication(), e.getKey())
                    .putExtra("kirim_link", "https://portal.example/android/admin_list_video_belum_verifikasi1.php"));
            // The arrow's tap (onSupportNavigateUp) goes up to this intent; Robolectric's host does not record the move.
            Intent berikut = ((AppCompatActivity) layar).getSupportParentActivityIntent();
            assertEquals(e.getKey().getSimpleName(), e.getValue().getName(), berikut.getComponent().getClassName());
        }
    }
}
