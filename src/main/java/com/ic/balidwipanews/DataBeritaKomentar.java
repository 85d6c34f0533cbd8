/*
 * Holds one reply's values exactly as the constructor receives them, with no checks or conversion,
 * so null or empty text passes straight through to whatever reads the getters.
 */
package com.ic.balidwipanews;

/**
 * One reply to a comment, as CustomAdapterKomentar shows it. Every value is text.
 */
public class DataBeritaKomentar {

    private String id_berita_komentar_balas, nama, isi_berita_komentar_balas, waktu_berita_komentar_balas, image;

    /**
     * Parameters run id, name, text, time, image; because every one is a String, a swapped pair
     * would still compile, so callers alone keep this order.
     */
    public DataBeritaKomentar(String id_berita_komentar_balas, String nama, String isi_berita_komentar_balas, String waktu_berita_komentar_balas, String image) {
        this.id_berita_komentar_balas = id_berita_komentar_balas;
        this.nama = nama;
        this.isi_berita_komentar_balas = isi_berita_komentar_balas;
        this.waktu_berita_komentar_balas = waktu_berita_komentar_balas;
        this.image = image;
    }

    public String getNama() {
        return nama;
    }

    public String getIsi_berita_komentar_balas() {
        return isi_berita_komentar_balas;
    }

    public String getWaktu_berita_komentar_balas() {
        return waktu_berita_komentar_balas;
    }

    public String getImage() {
        return image;
    }
}
