-- Stand-in for the app's PHP backend (stubs/server): the tables that the shared scripts use.
CREATE TABLE kategori (id_kategori INT PRIMARY KEY, nama_kategori VARCHAR(100));

CREATE TABLE users (
    email VARCHAR(200) PRIMARY KEY,
    nama VARCHAR(200),
    password VARCHAR(200),
    hak_akses VARCHAR(50),
    image VARCHAR(500)
);

-- verifikasi 1: checked by an editor and published; 0: waiting.
CREATE TABLE berita (
    id_berita INT AUTO_INCREMENT PRIMARY KEY,
    idupload VARCHAR(100),
    email VARCHAR(200),
    kategori_berita VARCHAR(10),
    judul_berita VARCHAR(500),
    isi_berita CLOB,
    isi_berita_html CLOB,
    waktu_publish VARCHAR(30) DEFAULT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'),
    views INT DEFAULT 0,
    slide_poto1 VARCHAR(500), slide_poto2 VARCHAR(500), slide_poto3 VARCHAR(500), slide_poto4 VARCHAR(500),
    ket_slide1 VARCHAR(500), ket_slide2 VARCHAR(500), ket_slide3 VARCHAR(500), ket_slide4 VARCHAR(500),
    verifikasi INT DEFAULT 0,
    -- 'berita' for news and videos, 'iklan' for ads; the public lists show only 'berita'.
    jenis VARCHAR(10) DEFAULT 'berita'
);

CREATE TABLE video (
    id_video INT AUTO_INCREMENT PRIMARY KEY,
    email VARCHAR(200),
    kategori_video VARCHAR(10),
    judul_video VARCHAR(500),
    link_video VARCHAR(500),
    gambar_video VARCHAR(500),
    waktu_publish VARCHAR(30) DEFAULT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'),
    views INT DEFAULT 0,
    verifikasi INT DEFAULT 0,
    -- 'berita' for news and videos, 'iklan' for ads; the public lists show only 'berita'.
    jenis VARCHAR(10) DEFAULT 'berita'
);
