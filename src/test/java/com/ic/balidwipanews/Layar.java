package com.ic.balidwipanews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Test helper: logs in, opens screens, waits for answers on the main looper, reads and photographs the screen. */
public class Layar {

    /** Lets background answers reach the main looper until the condition holds (at most 20 s). */
    public static void tunggu(BooleanSupplier kondisi) throws InterruptedException {
        long akhir = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!kondisi.getAsBoolean()) {
            if (System.currentTimeMillis() > akhir) {
                throw new AssertionError("waktu habis menunggu layar");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in as the login screen does: the session's "email" and "login_dengan". */
    public static void masuk(String email) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getString(R.string.session), Context.MODE_PRIVATE).edit()
                .putString("email", email).putString("login_dengan", "Email").commit();
    }

    public static <T extends Activity> T buka(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Every text shown below the view, one per line. */
    public static String teks(View v) {
        StringBuilder sb = new StringBuilder();
        kumpulkan(v, sb);
        return sb.toString();
    }

    private static void kumpulkan(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                kumpulkan(g.getChildAt(i), sb);
            }
        }
    }

    public static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
