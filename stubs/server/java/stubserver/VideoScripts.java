// Part of the stand-in for the app's PHP backend (stubs/server): the editors' video scripts (lists
// of unverified and verified videos, verifying, renaming and deleting a video, adding one and
// replacing its file or thumbnail).
package stubserver;

import java.util.Map;

public class VideoScripts {

    static final String BELUM = BeritaScripts.VIDEO + "WHERE v.verifikasi = 0 AND v.jenis = 'berita' ";
    static final String SUDAH = BeritaScripts.VIDEO + "WHERE v.verifikasi = 1 AND v.jenis = 'berita' ";
    static final String URUT = "ORDER BY v.waktu_publish DESC, v.id_video DESC";

    /** Stores the Base64 file of the "berkas" field and gives its address, or null when none came. */
    static String berkas(Map<String, String> p, String ext) throws Exception {
        String b = p.get("berkas");
        return b == null || b.isEmpty() ? null : StubServer.simpan(b, ext);
    }

    static void register(Map<String, Script> routes) {
        routes.put("admin_list_video_belum_verifikasi1.php", p -> Db.json(Db.rows(BELUM + URUT)));
        routes.put("admin_list_video_belum_verifikasi2.php", p -> Db.json(Db.rows(BELUM + "AND v.email = ? " + URUT, p.get("email"))));
        routes.put("admin_list_video_sudah_verifikasi1.php", p -> Db.json(Db.rows(SUDAH + URUT)));
        routes.put("admin_list_video_sudah_verifikasi2.php", p -> Db.json(Db.rows(SUDAH + "AND v.email = ? " + URUT, p.get("email"))));

        // Only an editor (Redaksi) verifies.
        routes.put("admin_update_video_verifikasi.php", p -> Db.done(Db.update(
                "UPDATE video SET verifikasi = 1 WHERE id_video = ? AND verifikasi = 0 "
                        + "AND EXISTS (SELECT 1 FROM users WHERE email = ? AND hak_akses = 'Redaksi')",
                Integer.parseInt(p.get("txtIdVideo")), p.get("txtEmail"))));
        routes.put("admin_update_video_judul.php", p -> Db.done(Db.update(
                "UPDATE video SET judul_video = ? WHERE id_video = ?", p.get("txtJudul"), Integer.parseInt(p.get("txtIdVideo")))));
        routes.put("admin_hapus_video.php", p -> Db.done(Db.update(
                "DELETE FROM video WHERE id_video = ?", Integer.parseInt(p.get("txtIdVideo")))));

        // A new video waits unverified.
        routes.put("upload_video.php", p -> tambah(p, 0, "berita"));
        routes.put("upload_video_foto.php", p -> ganti(p, "video", "id_video", "gambar_video", "png"));
        routes.put("upload_video_file.php", p -> ganti(p, "video", "id_video", "link_video", "mp4"));
    }

    /** Adds a video row from the uploaded file, with the placeholder thumbnail until one is uploaded. */
    static String tambah(Map<String, String> p, int verifikasi, String jenis) throws Exception {
        String link = berkas(p, "mp4");
        if (link == null || p.get("txtJudul") == null || p.get("txtJudul").trim().isEmpty()) {
            return "gagal";
        }
        return Db.done(Db.update("INSERT INTO video (email, kategori_video, judul_video, link_video, gambar_video, verifikasi, jenis) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?)", p.get("txtEmail"), p.get("txtKategori"), p.get("txtJudul"), link,
                StubServer.FILE_URL + "video.png", verifikasi, jenis));
    }

    /** Replaces a thumbnail or file (the column) of the row of the table whose id is txtIdVideo. */
    static String ganti(Map<String, String> p, String tabel, String id, String kolom, String ext) throws Exception {
        String link = berkas(p, ext);
        if (link == null) {
            return "gagal";
        }
        return Db.done(Db.update("UPDATE " + tabel + " SET " + kolom + " = ? WHERE " + id + " = ?", link,
                Integer.parseInt(p.get("txtIdVideo"))));
    }
}
