package com.ic.balidwipanews;

/**
 * One choice of a poll question as the reader sees it: its vote count (pilihan_polling) and, in
 * user_hasil_polling, the reader's email when the reader picked it.
 */
public class DataPollingBerita {

    private String id_berita, judul_berita, id_polling, idupload, jawaban_polling, pertanyaan_polling, pilihan_polling, user_hasil_polling;

    public DataPollingBerita(String id_berita, String judul_berita, String id_polling, String idupload, String jawaban_polling,
                             String pertanyaan_polling, String pilihan_polling, String user_hasil_polling) {
        this.id_berita = id_berita;
        this.judul_berita = judul_berita;
        this.id_polling = id_polling;
        this.idupload = idupload;
        this.jawaban_polling = jawaban_polling;
        this.pertanyaan_polling = pertanyaan_polling;
        this.pilihan_polling = pilihan_polling;
        this.user_hasil_polling = user_hasil_polling;
    }

    public String getId_berita() {
        return id_berita;
    }

    public String getJudul_berita() {
        return judul_berita;
    }

    public String getId_polling() {
        return id_polling;
    }

    public String getIdupload() {
        return idupload;
    }

    public String getJawaban_polling() {
        return jawaban_polling;
    }

    public String getPertanyaan_polling() {
        return pertanyaan_polling;
    }

    public String getPilihan_polling() {
        return pilihan_polling;
    }

    public String getUser_hasil_polling() {
        return user_hasil_polling;
    }
}
