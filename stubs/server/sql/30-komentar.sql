-- Stand-in for the app's PHP backend (stubs/server): comments under the news, their replies,
-- reports and likes/dislikes, with a few seed comments.
CREATE TABLE berita_komentar (
    id_berita_komentar INT AUTO_INCREMENT PRIMARY KEY,
    id_berita INT,
    email VARCHAR(200),
    isi_berita_komentar CLOB,
    waktu_berita_komentar VARCHAR(30) DEFAULT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')
);

CREATE TABLE berita_komentar_balas (
    id_berita_komentar_balas INT AUTO_INCREMENT PRIMARY KEY,
    id_berita_komentar INT REFERENCES berita_komentar (id_berita_komentar),
    email VARCHAR(200),
    isi_berita_komentar_balas CLOB,
    waktu_berita_komentar_balas VARCHAR(30) DEFAULT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')
);

-- One report per user and comment.
CREATE TABLE berita_komentar_laporkan (
    id_berita_komentar_laporkan INT AUTO_INCREMENT PRIMARY KEY,
    id_berita_komentar INT REFERENCES berita_komentar (id_berita_komentar),
    email VARCHAR(200),
    pilih_komentar_laporkan VARCHAR(200),
    isi_komentar_laporkan CLOB,
    waktu_berita_komentar_laporkan VARCHAR(30) DEFAULT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'),
    UNIQUE (id_berita_komentar, email)
);

-- status 1: suka, 2: tidak suka. One row per user and comment.
CREATE TABLE berita_komentar_suka_tidaksuka (
    id_berita_komentar_suka_tidaksuka INT AUTO_INCREMENT PRIMARY KEY,
    id_berita_komentar INT REFERENCES berita_komentar (id_berita_komentar),
    email VARCHAR(200),
    status INT,
    waktu_berita_komentar_suka_tidaksuka VARCHAR(30) DEFAULT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'),
    UNIQUE (id_berita_komentar, email)
);

INSERT INTO berita_komentar (id_berita, email, isi_berita_komentar, waktu_berita_komentar) VALUES
    (1, 'pembaca@balidwipa.example', 'Kuta memang selalu ramai, semoga tetap bersih.', '2026-12-01 09:10:00'),
    (1, 'redaksi@balidwipa.example', 'Terima kasih atas tanggapannya.', '2026-12-01 10:00:00'),
    (2, 'reporter@balidwipa.example', 'Desa lain perlu mencontoh Tabanan.', '2026-12-02 11:45:00');

INSERT INTO berita_komentar_balas (id_berita_komentar, email, isi_berita_komentar_balas, waktu_berita_komentar_balas) VALUES
    (1, 'reporter@balidwipa.example', 'Setuju, sampah masih jadi masalah.', '2026-12-01 09:30:00');

INSERT INTO berita_komentar_suka_tidaksuka (id_berita_komentar, email, status, waktu_berita_komentar_suka_tidaksuka) VALUES
    (1, 'redaksi@balidwipa.example', 1, '2026-12-01 09:40:00'),
    (1, 'reporter@balidwipa.example', 2, '2026-12-01 09:45:00');
