package com.ic.balidwipanews;

/**
 * One comment under a news item, as CustomAdapterBerita shows it: the writer's name and picture,
 * the text and time, and the counts of likes, dislikes, replies and reports. Every value is text.
 */
public class DataBerita {

    private String id_berita_komentar, nama, isi_berita_komentar, waktu_berita_komentar, image;
    private String jumlahsuka, jumlahtidaksuka, jumlahbalas, jumlahlaporkan;

    public DataBerita(String id_berita_komentar, String nama, String isi_berita_komentar, String waktu_berita_komentar, String image,
                      String jumlahsuka, String jumlahtidaksuka, String jumlahbalas, String jumlahlaporkan) {
        this.id_berita_komentar = id_berita_komentar;
        this.nama = nama;
        this.isi_berita_komentar = isi_berita_komentar;
        this.waktu_berita_komentar = waktu_berita_komentar;
        this.image = image;
        this.jumlahsuka = jumlahsuka;
        this.jumlahtidaksuka = jumlahtidaksuka;
        this.jumlahbalas = jumlahbalas;
        this.jumlahlaporkan = jumlahlaporkan;
    }

    public String getId_berita_komentar() {
        return id_berita_komentar;
    }

    public String getNama() {
        return nama;
    }

    public String getIsi_berita_komentar() {
        return isi_berita_komentar;
    }

    public String getWaktu_berita_komentar() {
        return waktu_berita_komentar;
    }

    public String getImage() {
        return image;
    }

    public String getJumlahsuka() {
        return jumlahsuka;
    }

    public String getJumlahtidaksuka() {
        return jumlahtidaksuka;
    }

    public String getJumlahbalas() {
        return jumlahbalas;
    }

    public String getJumlahlaporkan() {
        return jumlahlaporkan;
    }
}
