package com.ic.balidwipanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
