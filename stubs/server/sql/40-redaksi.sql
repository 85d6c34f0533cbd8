-- Stand-in for the app's PHP backend (stubs/server): the About page's three texts, one row, and an
-- editor's unverified news item beside the reporter's.
CREATE TABLE about (
    id INT PRIMARY KEY,
    tentang_kami CLOB,
    visi_misi CLOB,
    susunan_redaksi CLOB
);

INSERT INTO about VALUES (1,
    'Balidwipa adalah portal berita daring tentang Bali.',
    'Visi: menjadi sumber berita Bali yang tepercaya. Misi: memberitakan secara cepat, jujur dan berimbang.',
    'Pemimpin Redaksi: Made Redaksi. Reporter: Ketut Reporter.');

INSERT INTO berita (idupload, email, kategori_berita, judul_berita, isi_berita, isi_berita_html, waktu_publish,
        slide_poto1, ket_slide1, verifikasi) VALUES
    ('u40', 'redaksi@balidwipa.example', '8', 'Posyandu Baru di Gianyar', 'Gianyar membuka posyandu baru.',
        '<p>Gianyar membuka posyandu baru untuk warga.</p>', '2026-12-05 11:00:00',
        'https://news-server.example/files/berita1.png', 'Posyandu', 0);
