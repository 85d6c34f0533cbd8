-- Stand-in for the app's PHP backend (stubs/server): the editors' videos and ads. Text ads are
-- berita rows and video ads video rows with jenis 'iklan'; pop-up video ads have their own table.
INSERT INTO video (email, kategori_video, judul_video, link_video, gambar_video, waktu_publish, views, verifikasi) VALUES
    ('reporter@balidwipa.example', '8', 'Senam Pagi di Renon', 'https://news-server.example/files/video.mp4',
        'https://news-server.example/files/video.png', '2026-12-06 07:00:00', 0, 0);

-- durasi and masa_tunggu are seconds; status_video is 'aktif' or 'tidak aktif'.
CREATE TABLE iklan_popup (
    id_iklan_popup INT AUTO_INCREMENT PRIMARY KEY,
    judul_video VARCHAR(500),
    link_video VARCHAR(500),
    gambar_video VARCHAR(500),
    durasi INT,
    masa_tunggu INT,
    status_video VARCHAR(20) NOT NULL DEFAULT 'tidak aktif'
);

INSERT INTO iklan_popup (judul_video, link_video, gambar_video, durasi, masa_tunggu, status_video) VALUES
    ('Promo Hotel Sanur', 'https://news-server.example/files/video.mp4', 'https://news-server.example/files/video.png', 30, 5, 'aktif'),
    ('Diskon Oleh-oleh Bali', 'https://news-server.example/files/video.mp4', 'https://news-server.example/files/video.png', 20, 10, 'tidak aktif');

INSERT INTO berita (idupload, email, kategori_berita, judul_berita, isi_berita, isi_berita_html, waktu_publish,
        slide_poto1, verifikasi, jenis) VALUES
    ('i1', 'redaksi@balidwipa.example', '11', 'Sewa Motor Murah di Kuta', 'Sewa motor mulai lima puluh ribu sehari.',
        '<p>Sewa motor mulai lima puluh ribu sehari.</p>', '2026-12-05 09:00:00', 'https://news-server.example/files/berita1.png', 1, 'iklan'),
    ('i2', 'redaksi@balidwipa.example', '9', 'Warung Babi Guling Ibu Oka', 'Buka setiap hari di Ubud.',
        '<p>Buka setiap hari di Ubud.</p>', '2026-12-06 10:00:00', 'https://news-server.example/files/berita2.png', 1, 'iklan');

INSERT INTO video (email, kategori_video, judul_video, link_video, gambar_video, waktu_publish, verifikasi, jenis) VALUES
    ('redaksi@balidwipa.example', '11', 'Iklan Resort Nusa Dua', 'https://news-server.example/files/video.mp4',
        'https://news-server.example/files/video.png', '2026-12-05 12:00:00', 1, 'iklan'),
    ('redaksi@balidwipa.example', '2', 'Iklan Tur Kintamani', 'https://news-server.example/files/video.mp4',
        'https://news-server.example/files/video.png', '2026-12-06 12:00:00', 1, 'iklan');
