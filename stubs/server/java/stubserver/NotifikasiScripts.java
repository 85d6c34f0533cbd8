// Part of the stand-in for the app's PHP backend (stubs/server): the totals that the app's
// background service compares to tell of new news and videos.
package stubserver;

import java.util.Map;

public class NotifikasiScripts {

    static void register(Map<String, Script> routes) {
        routes.put("lihat_total_berita.php", p -> Db.result(Db.rows(
                "SELECT CAST(COUNT(*) AS VARCHAR) AS total_berita FROM berita WHERE verifikasi = 1 AND jenis = 'berita'")));
        routes.put("lihat_total_video.php", p -> Db.result(Db.rows(
                "SELECT CAST(COUNT(*) AS VARCHAR) AS total_video FROM video WHERE verifikasi = 1 AND jenis = 'berita'")));
    }
}
