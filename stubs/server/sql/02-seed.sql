-- Stand-in for the app's PHP backend (stubs/server): seed rows. The images and the video are
-- placeholder files that the server serves under /files/.
INSERT INTO kategori VALUES (1, 'Lingkungan'), (2, 'Pariwisata'), (3, 'Ekonomi'), (4, 'Pendidikan'),
    (5, 'Politik'), (6, 'Teknologi'), (7, 'Olahraga'), (8, 'Kesehatan'), (9, 'Makanan'),
    (10, 'Gaya Hidup'), (11, 'Adventorial'), (13, 'Polling');

INSERT INTO users (email, nama, password, hak_akses, image) VALUES
    ('redaksi@balidwipa.example', 'Made Redaksi', 'redaksi123', 'Redaksi', 'https://news-server.example/files/avatar.png'),
    ('reporter@balidwipa.example', 'Ketut Reporter', 'reporter123', 'Reporter', 'https://news-server.example/files/avatar.png'),
    ('pembaca@balidwipa.example', 'Wayan Pembaca', 'pembaca123', 'Pembaca', 'https://news-server.example/files/avatar.png');

INSERT INTO berita (idupload, email, kategori_berita, judul_berita, isi_berita, isi_berita_html, waktu_publish, views,
        slide_poto1, ket_slide1, slide_poto2, ket_slide2, verifikasi) VALUES
    ('u1', 'reporter@balidwipa.example', '2', 'Wisatawan Ramai di Pantai Kuta', 'Pantai Kuta dipadati wisatawan.',
        '<p>Pantai Kuta dipadati wisatawan pada akhir pekan.</p>', '2026-12-01 08:00:00', 120,
        'https://news-server.example/files/berita1.png', 'Pantai Kuta', 'https://news-server.example/files/berita2.png', 'Wisatawan', 1),
    ('u2', 'reporter@balidwipa.example', '6', 'Desa Digital di Tabanan', 'Desa di Tabanan memakai internet.',
        '<p>Sebuah desa di Tabanan kini melayani warga secara daring.</p>', '2026-12-02 09:30:00', 45,
        'https://news-server.example/files/berita2.png', 'Kantor desa', NULL, NULL, 1),
    ('u3', 'redaksi@balidwipa.example', '1', 'Bersih Sampah Sungai Ayung', 'Warga membersihkan sungai.',
        '<p>Warga bergotong royong membersihkan Sungai Ayung.</p>', '2026-12-03 07:15:00', 80,
        'https://news-server.example/files/berita1.png', 'Sungai Ayung', NULL, NULL, 1),
    ('u4', 'reporter@balidwipa.example', '3', 'Harga Cabai Naik', 'Harga cabai di pasar naik.',
        '<p>Harga cabai di pasar Badung naik menjelang hari raya.</p>', '2026-12-04 10:00:00', 15,
        'https://news-server.example/files/berita2.png', 'Pasar Badung', NULL, NULL, 0);

INSERT INTO video (email, kategori_video, judul_video, link_video, gambar_video, waktu_publish, views, verifikasi) VALUES
    ('reporter@balidwipa.example', '2', 'Tari Kecak di Uluwatu', 'https://news-server.example/files/video.mp4',
        'https://news-server.example/files/video.png', '2026-12-01 18:00:00', 30, 1),
    ('reporter@balidwipa.example', '6', 'Robot Buatan Siswa', 'https://news-server.example/files/video.mp4',
        'https://news-server.example/files/video.png', '2026-12-02 12:00:00', 12, 1),
    ('redaksi@balidwipa.example', '7', 'Lomba Lari Denpasar', 'https://news-server.example/files/video.mp4',
        'https://news-server.example/files/video.png', '2026-12-05 06:00:00', 5, 0);
