// Part of the stand-in for the app's PHP backend (stubs/server): sign-up with a code sent by
// email, and login. Mailing the code is itself a stand-in: the server prints it to stdout.
package stubserver;

import java.security.SecureRandom;
import java.util.Map;

public class AkunScripts {

    static void register(Map<String, Script> routes) {
        // "success" means the email is already taken.
        routes.put("cekemail.php", p -> Db.value("SELECT COUNT(*) FROM users WHERE email = ?",
                p.get("txtEmail")).toString().equals("0") ? "tersedia" : "success");
        routes.put("insert_user_otp_tahap_1.php", p -> {
            String kode = String.format("%06d", new SecureRandom().nextInt(1000000));
            int n = Db.update("MERGE INTO otp (email, kode) KEY (email) VALUES (?, ?)", p.get("txtEmail"), kode);
            System.out.println("[stand-in, no mail sent] kode OTP untuk " + p.get("txtEmail") + ": " + kode);
            return Db.done(n);
        });
        routes.put("insert_user_otp_tahap_2.php", p -> {
            int n = Db.update("INSERT INTO users (email, nama, password, hak_akses, image) "
                    + "SELECT email, ?, ?, 'Pembaca', 'https://news-server.example/files/avatar.png' FROM otp "
                    + "WHERE email = ? AND kode = ? AND email NOT IN (SELECT email FROM users)",
                    p.get("txtNama"), p.get("txtPassword"), p.get("txtEmail"), p.get("txtOTP"));
            if (n > 0) {
                Db.update("DELETE FROM otp WHERE email = ?", p.get("txtEmail"));
            }
            return Db.done(n);
        });
        routes.put("ceklogin.php", p -> Db.value("SELECT COUNT(*) FROM users WHERE email = ? AND password = ?",
                p.get("txtEmail"), p.get("txtPassword")).toString().equals("0") ? "gagal" : "success");
    }
}
