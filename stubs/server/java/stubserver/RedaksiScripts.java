// Part of the stand-in for the app's PHP backend (stubs/server): the editors' and reporters' news
// lists, verifying, retitling, deleting and adding news, and the About page's texts.
package stubserver;

import java.util.Map;
import java.util.UUID;

public class RedaksiScripts {

    /** News rows, not ads nor polls (category 13), verified (1) or not (0). */
    static final String ADMIN = BeritaScripts.BERITA
            + "WHERE b.jenis = 'berita' AND b.kategori_berita <> '13' AND b.verifikasi = ? ";
    static final String URUT = "ORDER BY b.waktu_publish DESC, b.id_berita DESC ";

    static void register(Map<String, Script> routes) {
        for (String v2 : new String[] {"", "_v2"}) {
            // 1: the editor's lists, everyone's news; 2: a reporter's lists, his own.
            routes.put("admin_list_berita_belum_verifikasi1" + v2 + ".php", p -> Db.json(Db.rows(
                    ADMIN + URUT, 0)));
            routes.put("admin_list_berita_belum_verifikasi2" + v2 + ".php", p -> Db.json(Db.rows(
                    ADMIN + "AND b.email = ? " + URUT, 0, p.get("email"))));
            // txtlimit: the first N rows (the list is replaced on each "Load More").
            routes.put("admin_list_berita_sudah_verifikasi1" + v2 + ".php", p -> Db.json(Db.rows(
                    ADMIN + URUT + "LIMIT ?", 1, BeritaScripts.limit(p))));
            routes.put("admin_list_berita_sudah_verifikasi2" + v2 + ".php", p -> Db.json(Db.rows(
                    ADMIN + "AND b.email = ? " + URUT + "LIMIT ?", 1, p.get("txtEmail"), BeritaScripts.limit(p))));
        }
        // Only an editor's verification counts.
        routes.put("admin_update_berita_verifikasi.php", p -> Db.done(Db.update(
                "UPDATE berita SET verifikasi = 1 WHERE id_berita = ? AND EXISTS "
                        + "(SELECT 1 FROM users WHERE email = ? AND hak_akses = 'Redaksi')",
                Integer.parseInt(p.get("txtIdBerita")), p.get("txtEmail"))));
        routes.put("admin_update_berita_judul.php", p -> Db.done(Db.update(
                "UPDATE berita SET judul_berita = ? WHERE id_berita = ?",
                p.get("txtJudul"), Integer.parseInt(p.get("txtIdBerita")))));
        routes.put("admin_hapus_berita.php", p -> Db.done(Db.update(
                "DELETE FROM berita WHERE id_berita = ?", Integer.parseInt(p.get("txtIdBerita")))));
        // New news waits unverified; its photo (Base64, PNG or JPEG) becomes the first slide.
        routes.put("admin_insert_berita.php", p -> {
            String foto = StubServer.simpan(p.get("txtFoto"), "jpg");
            return Db.done(Db.update("INSERT INTO berita (idupload, email, kategori_berita, judul_berita, isi_berita, "
                            + "isi_berita_html, slide_poto1, ket_slide1, verifikasi, jenis) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0, 'berita')",
                    UUID.randomUUID().toString(), p.get("txtEmail"), p.get("txtKategori"), p.get("txtJudul"),
                    p.get("txtIsi"), "<p>" + p.get("txtIsi") + "</p>", foto, p.get("txtJudul")));
        });

        routes.put("lihat_about.php", p -> Db.result(Db.rows(
                "SELECT tentang_kami, visi_misi, susunan_redaksi FROM about")));
        routes.put("admin_update_about.php", p -> Db.done(Db.update(
                "UPDATE about SET tentang_kami = ?, visi_misi = ?, susunan_redaksi = ?",
                p.get("txtTentang"), p.get("txtVisiMisi"), p.get("txtSusunanRedaksi"))));
    }
}
