// Part of the stand-in for the app's PHP backend (stubs/server): readers' polls, their questions,
// choices and votes (tables of stubs/server/sql/60-polling.sql).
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
    }
}
