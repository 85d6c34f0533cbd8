-- Stand-in for the app's PHP backend (stubs/server): readers' polls. A poll is a berita row of
-- kategori_berita '13' whose idupload keys its questions, its choices and the votes on them.
CREATE TABLE polling_pertanyaan (
    idupload VARCHAR(100) PRIMARY KEY,
    pertanyaan_polling_1 VARCHAR(500), pertanyaan_polling_2 VARCHAR(500), pertanyaan_polling_3 VARCHAR(500),
    pertanyaan_polling_4 VARCHAR(500), pertanyaan_polling_5 VARCHAR(500)
);

-- One row per choice; pertanyaan_polling is the question's number, '1' to '5'.
CREATE TABLE polling_jawaban (
    id_polling INT AUTO_INCREMENT PRIMARY KEY,
    idupload VARCHAR(100),
    pertanyaan_polling VARCHAR(2),
    jawaban_polling VARCHAR(500)
);

-- One row per vote: the voter's email and the choice picked.
CREATE TABLE polling_hasil (
    id_hasil INT AUTO_INCREMENT PRIMARY KEY,
    email VARCHAR(200),
    id_polling INT,
    pertanyaan_polling VARCHAR(2),
    idupload VARCHAR(100),
    waktu_buat VARCHAR(30) DEFAULT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')
);

INSERT INTO berita (idupload, email, kategori_berita, judul_berita, waktu_publish, views, verifikasi, jenis) VALUES
    ('polling1', 'redaksi@balidwipa.example', '13', 'Jajak Pendapat Sampah Plastik', '2026-11-20 08:00:00', 6, 1, 'berita'),
    ('polling2', 'redaksi@balidwipa.example', '13', 'Jajak Pendapat Wisata Bali', '2026-11-21 08:00:00', 3, 1, 'berita');

INSERT INTO polling_pertanyaan VALUES
    ('polling1', 'Setuju kantong plastik dilarang?', 'Berapa kali belanja ke pasar seminggu?', '', '', ''),
    ('polling2', 'Pantai mana yang paling bersih?', 'Usul untuk pariwisata Bali?', '', '', '');

INSERT INTO polling_jawaban (idupload, pertanyaan_polling, jawaban_polling) VALUES
    ('polling1', '1', 'Setuju'), ('polling1', '1', 'Tidak setuju'),
    ('polling1', '2', 'Sekali'), ('polling1', '2', 'Dua kali atau lebih'),
    ('polling2', '1', 'Kuta'), ('polling2', '1', 'Sanur');

INSERT INTO polling_hasil (email, id_polling, pertanyaan_polling, idupload, waktu_buat)
    SELECT 'reporter@balidwipa.example', id_polling, pertanyaan_polling, idupload, '2026-11-22 09:00:00'
    FROM polling_jawaban WHERE jawaban_polling IN ('Setuju', 'Sekali', 'Sanur');
