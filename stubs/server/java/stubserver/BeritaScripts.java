// Part of the stand-in for the app's PHP backend (stubs/server): the published news and video
// lists, their view counts, and who a user is.
package stubserver;

import java.util.Map;

public class BeritaScripts {

    /** Every field of a news row that the screens read, with its category's name. */
    public static final String BERITA = "SELECT b.*, k.nama_kategori AS berita_kategori FROM berita b "
            + "LEFT JOIN kategori k ON k.id_kategori = CAST(b.kategori_berita AS INT) ";
    /** Every field of a video row that the screens read, with its category's name. */
    public static final String VIDEO = "SELECT v.*, k.nama_kategori AS video_kategori FROM video v "
            + "LEFT JOIN kategori k ON k.id_kategori = CAST(v.kategori_video AS INT) ";

    /** The first txtlimit rows; every row where none is asked (the editors' poll list asks none). */
    static int limit(Map<String, String> p) {
        String s = p.get("txtlimit");
        return s == null || s.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(s);
    }

    static void register(Map<String, Script> routes) {
        routes.put("list_berita_atnews_v3.php", p -> Db.json(Db.rows(BERITA
                + "WHERE b.verifikasi = 1 AND b.jenis = 'berita' AND b.kategori_berita = ? ORDER BY b.waktu_publish DESC, b.id_berita DESC LIMIT ?",
                p.get("kategori"), limit(p))));
        routes.put("list_berita_terpopuler_v3.php", p -> Db.json(Db.rows(BERITA
                + "WHERE b.verifikasi = 1 AND b.jenis = 'berita' ORDER BY b.views DESC, b.id_berita DESC LIMIT ?", limit(p))));
        routes.put("list_berita_uptude_v3.php", p -> Db.json(Db.rows(BERITA
                + "WHERE b.verifikasi = 1 AND b.jenis = 'berita' ORDER BY b.waktu_publish DESC, b.id_berita DESC LIMIT ?", limit(p))));
        routes.put("update_berita_views.php", p -> Db.done(Db.update(
                "UPDATE berita SET views = ? WHERE id_berita = ?",
                Integer.parseInt(p.get("txtViews")), Integer.parseInt(p.get("txtId")))));

        routes.put("list_video_atnews.php", p -> Db.json(Db.rows(VIDEO
                + "WHERE v.verifikasi = 1 AND v.jenis = 'berita' AND v.kategori_video = ? ORDER BY v.waktu_publish DESC, v.id_video DESC",
                p.get("kategori"))));
        routes.put("list_video_terpopuler.php", p -> Db.json(Db.rows(VIDEO
                + "WHERE v.verifikasi = 1 AND v.jenis = 'berita' ORDER BY v.views DESC, v.id_video DESC")));
        routes.put("list_video_uptude.php", p -> Db.json(Db.rows(VIDEO
                + "WHERE v.verifikasi = 1 AND v.jenis = 'berita' ORDER BY v.waktu_publish DESC, v.id_video DESC")));
        routes.put("update_video_views.php", p -> Db.done(Db.update(
                "UPDATE video SET views = ? WHERE id_video = ?",
                Integer.parseInt(p.get("txtViews")), Integer.parseInt(p.get("txtId")))));

        routes.put("cekuser.php", p -> Db.result(Db.rows(
                "SELECT hak_akses, nama FROM users WHERE email = ?", p.get("email"))));
    }
}
