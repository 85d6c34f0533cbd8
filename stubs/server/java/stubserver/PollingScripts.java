// Part of the stand-in for the app's PHP backend (stubs/server): polls, their questions, choices
// and votes (tables of stubs/server/sql/60-polling.sql), for readers and editors.
package stubserver;

import java.util.Map;

public class PollingScripts {

    /** Every choice of one question of a poll, with its poll's news row and its vote count. */
    static final String HASIL = "SELECT b.id_berita, b.judul_berita, j.id_polling, j.idupload, j.jawaban_polling, "
            + "j.pertanyaan_polling, COUNT(h.id_hasil) AS pilihan_polling";
    static final String HASIL_DARI = " FROM polling_jawaban j "
            + "LEFT JOIN berita b ON b.idupload = j.idupload AND b.kategori_berita = '13' "
            + "LEFT JOIN polling_hasil h ON h.id_polling = j.id_polling "
            + "WHERE j.idupload = ? AND j.pertanyaan_polling = ? "
            + "GROUP BY b.id_berita, b.judul_berita, j.id_polling, j.idupload, j.jawaban_polling, j.pertanyaan_polling "
            + "ORDER BY j.id_polling";

    static void register(Map<String, Script> routes) {
        routes.put("cekpertanyaanpolling.php", p -> Db.result(Db.rows(
                "SELECT pertanyaan_polling_1, pertanyaan_polling_2, pertanyaan_polling_3, pertanyaan_polling_4, "
                        + "pertanyaan_polling_5 FROM polling_pertanyaan WHERE idupload = ?", p.get("idupload"))));
        // user_hasil_polling is the asking user's email on the choice that user picked, else null.
        routes.put("list_hasil_polling_user.php", p -> Db.json(Db.rows(HASIL
                + ", MAX(CASE WHEN h.email = ? THEN h.email END) AS user_hasil_polling" + HASIL_DARI,
                p.get("email"), p.get("idupload"), p.get("pertanyaan"))));
        routes.put("cek_hasil_polling_user.php", p -> Db.value(
                "SELECT COUNT(*) FROM polling_hasil WHERE email = ? AND id_polling = ?",
                p.get("txtUser"), p.get("txtIdPolling")).toString().equals("0") ? "gagal" : "success");
        // The user's earlier vote on this question of this poll, if any, goes.
        routes.put("delete_hasil_polling_user.php", p -> {
            Db.update("DELETE FROM polling_hasil WHERE email = ? AND pertanyaan_polling = ? AND idupload = ?",
                    p.get("txtUser"), p.get("txtPertanyaan"), p.get("txtIdupload"));
            return "success";
        });
        routes.put("insert_hasil_polling_user.php", p -> Db.done(Db.update(
                "INSERT INTO polling_hasil (email, id_polling, pertanyaan_polling, idupload) VALUES (?, ?, ?, ?)",
                p.get("txtUser"), p.get("txtIdPolling"), p.get("txtPertanyaan"), p.get("txtIdupload"))));

        routes.put("list_hasil_polling.php", p -> Db.json(Db.rows(HASIL + HASIL_DARI,
                p.get("idupload"), p.get("pertanyaan"))));
        routes.put("admin_list_hasil_polling_user.php", p -> Db.json(Db.rows(
                "SELECT u.nama, h.email, h.waktu_buat FROM polling_hasil h LEFT JOIN users u ON u.email = h.email "
                        + "WHERE h.id_polling = ? AND h.pertanyaan_polling = ? ORDER BY h.waktu_buat, h.id_hasil",
                p.get("idpolling"), p.get("pertanyaan"))));

        routes.put("admin_list_jawaban_polling.php", p -> Db.json(Db.rows(
                "SELECT jawaban_polling FROM polling_jawaban WHERE idupload = ? AND pertanyaan_polling = ? ORDER BY id_polling",
                p.get("idupload"), p.get("pertanyaan"))));
        routes.put("admin_insert_polling_jawaban.php", p -> Db.done(Db.update(
                "INSERT INTO polling_jawaban (idupload, pertanyaan_polling, jawaban_polling) VALUES (?, ?, ?)",
                p.get("txtIdupload"), p.get("txtPertanyaan"), p.get("txtJawaban"))));
        // A poll is published at once, as a news item of category 13.
        routes.put("admin_insert_polling_judul.php", p -> Db.done(Db.update(
                "INSERT INTO berita (idupload, email, kategori_berita, judul_berita, verifikasi, jenis) VALUES (?, ?, '13', ?, 1, 'berita')",
                p.get("txtIdupload"), p.get("txtPublisher"), p.get("txtJudul"))));
        routes.put("admin_insert_polling_pertanyaan.php", p -> Db.done(Db.update(
                "INSERT INTO polling_pertanyaan VALUES (?, ?, ?, ?, ?, ?)", p.get("txtIdupload"), p.get("txtPertanyaan1"),
                p.get("txtPertanyaan2"), p.get("txtPertanyaan3"), p.get("txtPertanyaan4"), p.get("txtPertanyaan5"))));
        routes.put("admin_update_berita_polling.php", p -> Db.done(Db.update(
                "UPDATE berita SET judul_berita = ?, email = ? WHERE id_berita = ? AND kategori_berita = '13'",
                p.get("txtJudul"), p.get("txtPublisher"), p.get("txtIdBerita"))));
        routes.put("admin_update_polling_pertanyaan.php", p -> Db.done(Db.update(
                "UPDATE polling_pertanyaan SET pertanyaan_polling_1 = ?, pertanyaan_polling_2 = ?, pertanyaan_polling_3 = ?, "
                        + "pertanyaan_polling_4 = ?, pertanyaan_polling_5 = ? WHERE idupload = ?", p.get("txtPertanyaan1"),
                p.get("txtPertanyaan2"), p.get("txtPertanyaan3"), p.get("txtPertanyaan4"), p.get("txtPertanyaan5"),
                p.get("txtIdupload"))));

        routes.put("admin_hapus_berita_polling.php", p -> Db.done(Db.update(
                "DELETE FROM berita WHERE id_berita = ? AND kategori_berita = '13'", p.get("txtIdBerita"))));
        // A poll may have no choices or votes yet: these succeed whenever the delete runs.
        routes.put("admin_hapus_polling_pertanyaan.php", p -> hapus("polling_pertanyaan", p));
        routes.put("admin_hapus_jawaban_polling.php", p -> hapus("polling_jawaban", p));
        routes.put("admin_hapus_hasil_polling.php", p -> hapus("polling_hasil", p));
    }

    private static String hapus(String tabel, Map<String, String> p) throws Exception {
        Db.update("DELETE FROM " + tabel + " WHERE idupload = ?", p.get("txtIdupload"));
        return "success";
    }
}
