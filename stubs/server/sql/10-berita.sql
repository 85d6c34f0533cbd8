-- Stand-in for the app's PHP backend (stubs/server): more published news in Pendidikan (4), so
-- that its list has more than one page of 15 and "Load More" brings more rows.
INSERT INTO berita (idupload, email, kategori_berita, judul_berita, isi_berita, isi_berita_html, waktu_publish, views,
        slide_poto1, ket_slide1, verifikasi)
    SELECT 'p' || N, 'reporter@balidwipa.example', '4', 'Beasiswa Siswa Bali ' || N, 'Beasiswa untuk siswa berprestasi.',
        '<p>Pemerintah memberi beasiswa untuk siswa berprestasi, gelombang ' || N || '.</p>',
        FORMATDATETIME(DATEADD('HOUR', N, TIMESTAMP '2026-11-01 08:00:00'), 'yyyy-MM-dd HH:mm:ss'), N,
        'https://news-server.example/files/berita1.png', 'Siswa penerima beasiswa', 1
    FROM SYSTEM_RANGE(1, 20) R(N);
