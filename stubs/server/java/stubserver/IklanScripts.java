// Part of the stand-in for the app's PHP backend (stubs/server): the editors' ad scripts. Text
// ads are berita rows and video ads video rows with jenis 'iklan' (a video ad is edited, deleted
// and given a new file or thumbnail through the video scripts); pop-up video ads live in
// iklan_popup.
package stubserver;

import java.util.Map;

public class IklanScripts {

    static void register(Map<String, Script> routes) {
        routes.put("admin_list_iklan_text.php", p -> Db.json(Db.rows(BeritaScripts.BERITA
                + "WHERE b.jenis = 'iklan' ORDER BY b.waktu_publish DESC, b.id_berita DESC")));
        routes.put("admin_list_iklan_video.php", p -> Db.json(Db.rows(BeritaScripts.VIDEO
                + "WHERE v.jenis = 'iklan' ORDER BY v.waktu_publish DESC, v.id_video DESC")));
        routes.put("admin_list_iklan_video_popup.php", p -> Db.json(Db.rows(
                "SELECT * FROM iklan_popup ORDER BY id_iklan_popup DESC")));

        routes.put("admin_update_iklan_text.php", p -> Db.done(Db.update(
                "UPDATE berita SET judul_berita = ? WHERE id_berita = ? AND jenis = 'iklan'",
                p.get("txtJudul"), Integer.parseInt(p.get("txtIdBerita")))));
        routes.put("admin_hapus_iklan_text.php", p -> Db.done(Db.update(
                "DELETE FROM berita WHERE id_berita = ? AND jenis = 'iklan'", Integer.parseInt(p.get("txtIdBerita")))));
        routes.put("upload_iklan_text.php", p -> {
            String gambar = VideoScripts.berkas(p, "png");
            if (gambar == null || p.get("txtJudul") == null || p.get("txtJudul").trim().isEmpty()) {
                return "gagal";
            }
            return Db.done(Db.update("INSERT INTO berita (email, kategori_berita, judul_berita, isi_berita, isi_berita_html, "
                    + "slide_poto1, verifikasi, jenis) VALUES (?, ?, ?, ?, ?, ?, 1, 'iklan')", p.get("txtEmail"), p.get("txtKategori"),
                    p.get("txtJudul"), p.get("txtIsi"), "<p>" + p.get("txtIsi") + "</p>", gambar));
        });
        routes.put("upload_iklan_video.php", p -> VideoScripts.tambah(p, 1, "iklan"));

        // step2 switches a pop-up ad on, step1 off.
        routes.put("admin_aktif_video_step2.php", p -> Db.done(Db.update(
                "UPDATE iklan_popup SET status_video = 'aktif' WHERE id_iklan_popup = ?", Integer.parseInt(p.get("txtIdVideo")))));
        routes.put("admin_aktif_video_step1.php", p -> Db.done(Db.update(
                "UPDATE iklan_popup SET status_video = 'tidak aktif' WHERE id_iklan_popup = ?", Integer.parseInt(p.get("txtIdVideo")))));
        routes.put("admin_update_iklan_video_popup.php", p -> Db.done(Db.update(
                "UPDATE iklan_popup SET judul_video = ?, durasi = ?, masa_tunggu = ? WHERE id_iklan_popup = ?",
                p.get("txtJudul"), Integer.parseInt(p.get("txtDurasi")), Integer.parseInt(p.get("txtMasaTunggu")),
                Integer.parseInt(p.get("txtIdVideo")))));
        routes.put("upload_iklan_popup_foto.php", p -> VideoScripts.ganti(p, "iklan_popup", "id_iklan_popup", "gambar_video", "png"));
        routes.put("upload_iklan_popup_file.php", p -> VideoScripts.ganti(p, "iklan_popup", "id_iklan_popup", "link_video", "mp4"));
    }
}
