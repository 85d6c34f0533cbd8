-- Stand-in for the app's PHP backend (stubs/server): the editors' videos and ads. Text ads are
-- berita rows and video ads video rows with jenis 'iklan'; pop-up video ads have their own table.
INSERT INTO video (email, kategori_video, judul_video, link_video, gambar_video, waktu_publish, views, verifikasi) VALUES
    ('reporter@balidwipa.example', '8', 'Senam Pagi di Renon', 'https://news-server.example/files/video.mp4',
        'https://news-server.example/files/video.png', '2026-12-06 07:00:00', 0, 0);
