/*
 * Drives the account screens under Robolectric: registration with its OTP step, login from the
 * menu, the profile tab and the settings screen. Each test fills fields, clicks buttons and then
 * checks field errors, toasts, the next started activity, rows read through stubserver.Db and the
 * session SharedPreferences. Robolectric records a started activity without opening it, so each
 * next screen is built by hand from the captured intent or a fresh one. Tests that need a
 * signed-in user call Layar.masuk before building the screen.
 */
package com.ic.balidwipanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class AkunTest {

    /**
     * Opens the preferences file named by R.string.session, the one the assertions read for the
     * stored email and login method and expect empty after logout.
     */
    private static SharedPreferences sesi() {
        Context c = RuntimeEnvironment.getApplication();
        return c.getSharedPreferences(c.getString(R.string.session), Context.MODE_PRIVATE);
    }

    /**
     * The one-element array lets the lambda keep the intent it polled, because
     * getNextStartedActivity removes the entry it returns and a second read would not see it. The
     * wait ends when an intent appears, and the assert then checks which screen it targets.
     */
    private static Intent dibuka(Activity a, Class<?> layar) throws InterruptedException {
        Intent[] in = new Intent[1];
        Layar.tunggu(() -> (in[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(layar.getName(), in[0].getComponent().getClassName());
        return in[0];
    }

    private static void ketik(Activity a, int id, String teks) {
        ((EditText) a.findViewById(id)).setText(teks);
    }

    /**
     * A rejection means the exact toast text appears and no screen is started; any start left
     * unread from an earlier step would also fail the assertNull.
     */
    private static void ditolak(Activity a, String pesan) throws InterruptedException {
        Layar.tunggu(() -> pesan.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void daftarMenolakEmailTerpakaiLaluKodeOtpMembuatAkun() throws Exception {
        // Clicking with every field empty reports the name first, as an error on its
        // TextInputLayout rather than a toast.
        DaftarActivity daftar = Robolectric.buildActivity(DaftarActivity.class).setup().get();
        daftar.findViewById(R.id.btnDaftar).performClick();
        assertEquals("Nama Kosong", ((TextInputLayout) daftar.findViewById(R.id.input_layout_nama)).getError());

        ketik(daftar, R.id.etNama, "Putu Baru");
        // This email already exists in the stub data, so the complete form is still refused with
        // the duplicate-email toast.
        ketik(daftar, R.id.etEmail, "pembaca@balidwipa.example");
        ketik(daftar, R.id.etPassword, "Rahasia123");
        ketik(daftar, R.id.etUlangiPassword, "Rahasia123");
        daftar.findViewById(R.id.btnDaftar).performClick();
        ditolak(daftar, "Email Anda sudah pernah dipakai untuk Daftar");

        // The nanoTime suffix gives each run a new address, so a user left by an earlier run
        // cannot trigger the duplicate check.
        String email = "putu" + System.nanoTime() + "@balidwipa.example";
        ketik(daftar, R.id.etEmail, email);
        daftar.findViewById(R.id.btnDaftar).performClick();
        // Registration opens the OTP screen and hands it the email under the extra "KirimEmail".
        Intent in = dibuka(daftar, DaftarOTPActivity.class);
        assertEquals(email, in.getStringExtra("KirimEmail"));

        // The captured intent is reused so the OTP screen sees the same extras that registration
        // sent.
        DaftarOTPActivity otp = Robolectric.buildActivity(DaftarOTPActivity.class, in).setup().get();
        // Reads back the code stored for this email; the "" + turns whatever type Db.value returns
        // into the text the field needs.
        ketik(otp, R.id.etOTP, "" + Db.value("SELECT kode FROM otp WHERE email = ?", email));
        otp.findViewById(R.id.btnKirim).performClick();
        dibuka(otp, MasukActivity.class);
        // The lookup by email and password proves that the account was created with the typed name
        // and password.
        assertEquals("Putu Baru", Db.value("SELECT nama FROM users WHERE email = ? AND password = ?", email, "Rahasia123"));
    }

    @Test
    public void kodeOtpKosongAtauSalahDitolak() throws Exception {
        String email = "salah" + System.nanoTime() + "@balidwipa.example";
        // An OTP row is inserted directly, and the intent below carries the extras registration
        // would send, so the screen can be tested alone.
        Db.update("INSERT INTO otp (email, kode) VALUES (?, ?)", email, "123456");
        Intent in = new Intent().putExtra("KirimNama", "Salah").putExtra("KirimEmail", email).putExtra("KirimPassword", "Rahasia123");
        DaftarOTPActivity otp = Robolectric.buildActivity(DaftarOTPActivity.class, in).setup().get();

        otp.findViewById(R.id.btnKirim).performClick();
        // An empty code is reported on the input layout before any comparison with the stored
        // code.
        assertEquals("Kode OTP Kosong", ((TextInputLayout) otp.findViewById(R.id.input_layout_otp)).getError());

        ketik(otp, R.id.etOTP, "654321");
        otp.findViewById(R.id.btnKirim).performClick();
        ditolak(otp, "Kode OTP salah");
        // After the wrong code, no users row exists for this email.
        assertNull(Db.value("SELECT nama FROM users WHERE email = ?", email));
    }

    @Test
    public void masukDariMenuMenyimpanSesiDanPasswordSalahDitolak() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The menu item action_masuk opens the login screen.
        shadowOf(menu).clickMenuItem(R.id.action_masuk);
        dibuka(menu, MasukActivity.class);

        MasukActivity masuk = Robolectric.buildActivity(MasukActivity.class).setup().get();
        // Following the register link here also removes that start from the queue, so the later
        // ditolak check starts from an empty queue.
        masuk.findViewById(R.id.btnDaftar).performClick();
        dibuka(masuk, DaftarActivity.class);

        ketik(masuk, R.id.etEmail, "pembaca@balidwipa.example");
        ketik(masuk, R.id.etPassword, "salah123");
        masuk.findViewById(R.id.btnMasuk).performClick();
        ditolak(masuk, "Email atau Password salah");
        // A failed login stores no email; the default "" is returned when the key is absent.
        assertEquals("", sesi().getString("email", ""));

        ketik(masuk, R.id.etPassword, "pembaca123");
        masuk.findViewById(R.id.btnMasuk).performClick();
        dibuka(masuk, MenuActivity.class);
        assertEquals("pembaca@balidwipa.example", sesi().getString("email", ""));
        // A successful login stores the email and the method "Email", which the settings screen
        // later shows.
        assertEquals("Email", sesi().getString("login_dengan", ""));
    }

    /**
     * Signs in as the given user, builds a new menu, selects the tab whose text is "Profil" and
     * returns once the greeting is longer than its bare prefix. The tab is found by text, not by
     * index, and "" + avoids calling equals on null text.
     */
    private static MenuActivity profil(String email) throws InterruptedException {
        Layar.masuk(email);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        TabLayout tabs = menu.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Profil".equals("" + tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // The greeting view is null-checked because the profile fragment may not have created its
        // view yet.
        Layar.tunggu(() -> menu.findViewById(R.id.textView) != null
                && ((TextView) menu.findViewById(R.id.textView)).getText().length() > "Selamat Datang ,".length());
        return menu;
    }

    @Test
    public void profilMenyapaDanTombolAdminHanyaUntukRedaksiDanReporter() throws Exception {
        MenuActivity menu = profil("redaksi@balidwipa.example");
        assertEquals("Selamat Datang ,Made Redaksi", ((TextView) menu.findViewById(R.id.textView)).getText().toString());
        Button admin = menu.findViewById(R.id.btnAdmin);
        // For the editor account the admin button is shown and labelled with the role; it opens
        // AdminActivity, and the settings button opens PengaturanActivity.
        assertEquals(View.VISIBLE, admin.getVisibility());
        assertEquals("Redaksi", admin.getText().toString());
        admin.performClick();
        dibuka(menu, AdminActivity.class);
        menu.findViewById(R.id.btnPengaturan).performClick();
        dibuka(menu, PengaturanActivity.class);

        // Each profil call builds its own menu after signing in, so the reporter sees a "Reporter"
        // label and a reader gets no admin button at all (GONE).
        assertEquals("Reporter", ((Button) profil("reporter@balidwipa.example").findViewById(R.id.btnAdmin)).getText().toString());
        assertEquals(View.GONE, profil("pembaca@balidwipa.example").findViewById(R.id.btnAdmin).getVisibility());
    }

    @Test
    public void pengaturanMenunjukkanCaraMasukDanLogoutMengosongkanSesi() throws Exception {
        Layar.masuk("pembaca@balidwipa.example");
        PengaturanActivity pengaturan = Robolectric.buildActivity(PengaturanActivity.class).setup().get();
        // The settings screen shows the login method taken from the session.
        assertEquals("Login dengan : Email", ((TextView) pengaturan.findViewById(R.id.txtlogin)).getText().toString());
        pengaturan.findViewById(R.id.btnLogout).performClick();
        dibuka(pengaturan, MenuActivity.class);
        // Logout returns to the menu and leaves the session file with no keys.
        assertEquals(0, sesi().getAll().size());
    }
}
