/*
 * Stores one like entry's values as passed in, unchecked and unconverted; the getters hand back
 * the name, time and image for display.
 */
package com.ic.balidwipanews;

/**
 * One user who liked a comment, as CustomAdapterKomentarSuka shows it. Every value is text.
 */
public class DataBeritaKomentarSuka {

    private String id_berita_komentar_suka_tidaksuka, nama, waktu_berita_komentar_suka_tidaksuka, image;

    /**
     * All four parameters are Strings, so the order id, name, time, image is kept only by callers;
     * swapped arguments would still compile.
     */
    public DataBeritaKomentarSuka(String id_berita_komentar_suka_tidaksuka, String nama, String waktu_berita_komentar_suka_tidaksuka, String image) {
        this.id_berita_komentar_suka_tidaksuka = id_berita_komentar_suka_tidaksuka;
        this.nama = nama;
        this.waktu_berita_komentar_suka_tidaksuka = waktu_berita_komentar_suka_tidaksuka;
        this.image = image;
    }

    public String getNama() {
        return nama;
    }

    public String getWaktu_berita_komentar_suka_tidaksuka() {
        return waktu_berita_komentar_suka_tidaksuka;
    }

    public String getImage() {
        return image;
    }
}
