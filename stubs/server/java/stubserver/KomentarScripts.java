// Part of the stand-in for the app's PHP backend (stubs/server): the comments under an article,
// their replies, reports and likes/dislikes (status 1 suka, 2 tidak suka).
package stubserver;

import java.util.Map;

public class KomentarScripts {

    static String count(String table, String where) {
        return "CAST((SELECT COUNT(*) FROM " + table + " x WHERE x.id_berita_komentar = k.id_berita_komentar" + where + ") AS VARCHAR)";
    }

    static void register(Map<String, Script> routes) {
        routes.put("list_berita_komentar.php", p -> Db.json(Db.rows(
                "SELECT CAST(k.id_berita_komentar AS VARCHAR) AS id_berita_komentar, u.nama, k.isi_berita_komentar, "
                + "k.waktu_berita_komentar, u.image, "
                + count("berita_komentar_suka_tidaksuka", " AND x.status = 1") + " AS jumlahsuka, "
                + count("berita_komentar_suka_tidaksuka", " AND x.status = 2") + " AS jumlahtidaksuka, "
                + count("berita_komentar_balas", "") + " AS jumlahbalas, "
                + count("berita_komentar_laporkan", "") + " AS jumlahlaporkan "
                + "FROM berita_komentar k JOIN users u ON u.email = k.email WHERE k.id_berita = ? ORDER BY k.id_berita_komentar",
                p.get("id_berita"))));
        routes.put("lihat_komentar.php", p -> Db.result(Db.rows(
                "SELECT b.* FROM berita b JOIN berita_komentar k ON k.id_berita = b.id_berita WHERE k.id_berita_komentar = ?",
                p.get("id_berita_komentar"))));

        routes.put("jumlahkomentarbalas.php", p -> Db.result(Db.rows(
                "SELECT CAST(COUNT(*) AS VARCHAR) AS jumlahkomentarbalas FROM berita_komentar_balas WHERE id_berita_komentar = ?",
                p.get("id_berita_komentar"))));
        routes.put("list_berita_komentar_balas.php", p -> Db.json(Db.rows(
                "SELECT CAST(r.id_berita_komentar_balas AS VARCHAR) AS id_berita_komentar_balas, r.isi_berita_komentar_balas, "
                + "r.waktu_berita_komentar_balas, u.nama, u.image FROM berita_komentar_balas r JOIN users u ON u.email = r.email "
                + "WHERE r.id_berita_komentar = ? ORDER BY r.id_berita_komentar_balas",
                p.get("id_berita_komentar"))));
        routes.put("insert_berita_komentar_balas.php", p -> Db.done(Db.update(
                "INSERT INTO berita_komentar_balas (id_berita_komentar, email, isi_berita_komentar_balas) VALUES (?, ?, ?)",
                p.get("txtIdBeritaKomentar"), p.get("txtUser"), p.get("txtIsiKomentarBalas"))));

        routes.put("cek_berita_komentar_laporkan.php", p -> Db.value(
                "SELECT COUNT(*) FROM berita_komentar_laporkan WHERE id_berita_komentar = ? AND email = ?",
                p.get("txtIdBeritaKomentar"), p.get("txtUser")).equals(0L) ? "gagal" : "success");
        routes.put("insert_berita_komentar_laporkan.php", p -> Db.done(Db.update(
                "INSERT INTO berita_komentar_laporkan (id_berita_komentar, email, pilih_komentar_laporkan, isi_komentar_laporkan) VALUES (?, ?, ?, ?)",
                p.get("txtIdBeritaKomentar"), p.get("txtUser"), p.get("txtPilihKomentarLaporkan"), p.get("txtIsiKomentarLaporkan"))));

        routes.put("list_berita_komentar_suka.php", p -> Db.json(Db.rows(
                "SELECT CAST(s.id_berita_komentar_suka_tidaksuka AS VARCHAR) AS id_berita_komentar_suka_tidaksuka, "
                + "s.waktu_berita_komentar_suka_tidaksuka, u.nama, u.image FROM berita_komentar_suka_tidaksuka s "
                + "JOIN users u ON u.email = s.email WHERE s.id_berita_komentar = ? AND s.status = 1 ORDER BY s.id_berita_komentar_suka_tidaksuka",
                p.get("id_berita_komentar"))));
        routes.put("cek_komentar_sukatidaksuka.php", p -> Db.value(
                "SELECT COUNT(*) FROM berita_komentar_suka_tidaksuka WHERE id_berita_komentar = ? AND email = ? AND status = ?",
                p.get("txtIdBeritaKomentar"), p.get("txtUser"), p.get("txtStatus")).equals(0L) ? "gagal" : "success");
        routes.put("insert_komentar_sukatidaksuka.php", p -> Db.done(Db.update(
                "INSERT INTO berita_komentar_suka_tidaksuka (id_berita_komentar, email, status) VALUES (?, ?, ?)",
                p.get("txtIdBeritaKomentar"), p.get("txtUser"), p.get("txtStatus"))));
        routes.put("delete_komentar_sukatidaksuka.php", p -> Db.done(Db.update(
                "DELETE FROM berita_komentar_suka_tidaksuka WHERE id_berita_komentar = ? AND email = ? AND status = ?",
                p.get("txtIdBeritaKomentar"), p.get("txtUser"), p.get("txtStatus"))));
        routes.put("update_komentar_suka.php", p -> Db.done(Db.update(
                "UPDATE berita_komentar_suka_tidaksuka SET status = 1, waktu_berita_komentar_suka_tidaksuka = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss') "
                + "WHERE id_berita_komentar = ? AND email = ? AND status = 2",
                p.get("txtIdBeritaKomentar"), p.get("txtUser"))));
        routes.put("update_komentar_tidaksuka.php", p -> Db.done(Db.update(
                "UPDATE berita_komentar_suka_tidaksuka SET status = 2, waktu_berita_komentar_suka_tidaksuka = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss') "
                + "WHERE id_berita_komentar = ? AND email = ? AND status = 1",
                p.get("txtIdBeritaKomentar"), p.get("txtUser"))));
    }
}
