package com.ic.balidwipanews;

/**
 * One choice of a poll question as the reader sees it: its vote count (pilihan_polling) and, in
 * user_hasil_polling, the reader's email when the reader picked it.
 */
public class DataPollingBerita extends DataPolling {

    private String user_hasil_polling;

    public DataPollingBerita(String id_berita, String judul_berita, String id_polling, String idupload, String jawaban_polling,
                             String pertanyaan_polling, String pilihan_polling, String user_hasil_polling) {
        super(id_berita, judul_berita, id_polling, idupload, jawaban_polling, pertanyaan_polling, pilihan_polling);
        this.user_hasil_polling = user_hasil_polling;
    }

    public String getUser_hasil_polling() {
        return user_hasil_polling;
    }
}
