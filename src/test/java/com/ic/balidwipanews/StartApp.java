package com.ic.balidwipanews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would: the Application from the manifest (which starts
 * BalidwipaService), the service created and started, then the launcher activity. Prints what
 * the first screen shows and writes target/screenshot.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BalidwipaService.class, service).create().startCommand(0, 1);

        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        Layar.tunggu(() -> true);
        Thread.sleep(3000);
        Layar.tunggu(() -> true);
        System.out.println("=== Layar MenuActivity ===");
        System.out.println(Layar.teks(menu.get().getWindow().getDecorView()));
        Layar.screenshot(menu.get(), "target/screenshot.png");
        System.out.println("=== target/screenshot.png ===");
    }
}
