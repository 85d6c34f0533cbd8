package com.ic.balidwipanews;

/**
 * One answer choice of a poll question, as the editors' poll screens list it.
 */
public class DataJawabanPolling {

    private String jawaban_polling;

    public DataJawabanPolling(String jawaban_polling) {
        this.jawaban_polling = jawaban_polling;
    }

    public String getJawaban_polling() {
        return jawaban_polling;
    }
}
