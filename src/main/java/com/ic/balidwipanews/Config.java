/*
 * Holds shared string constants: the JSON field names the server's PHP scripts use, an upload
 * endpoint, and the name of the array that wraps results. In the screen shown, showJSON reads
 * JSON_ARRAY and the five KEY_PERTANYAAN keys.
 */
package com.ic.balidwipanews;

/**
 * Holds only static constants and is never instantiated.
 */
public class Config {
    //Keys used in the JSON data of the php scripts
    public static final String KEY_IDBERITA = "id_berita";
    public static final String KEY_JUDULBERITA = "judul_berita";
    public static final String KEY_PUBLISHER = "publisher";
    public static final String KEY_SUSUNAN_REDAKSI = "susunan_redaksi";
    public static final String KEY_VISIMISI = "visi_misi";
    /**
     * This has the same value as KEY_WAKTU_PUBLISH below, so either name reads the same JSON
     * field.
     */
    public static final String KEY_WAKTUPUBLISH = "waktu_publish";
    public static final String KEY_SLIDERPOTO1 = "slide_poto1";
    public static final String KEY_SLIDERPOTO2 = "slide_poto2";
    public static final String KEY_SLIDERPOTO3 = "slide_poto3";
    public static final String KEY_SLIDERPOTO4 = "slide_poto4";
    public static final String KEY_VIEWS = "views";
    public static final String KEY_TENTANG = "tentang_kami";
    public static final String KEY_HAKAKSES = "hak_akses";
    public static final String KEY_MASA_TUNGGU = "masa_tunggu";
    public static final String KEY_WAKTU_EDIT = "waktu_edit";
    public static final String KEY_WAKTU_PUBLISH = "waktu_publish";
    public static final String KEY_ISIBERITAHTML = "isi_berita_html";
    public static final String KEY_JUMLAHKOMENTAR = "jumlahkomentar";
    public static final String KEY_JUMLAHKOMENTARBALAS = "jumlahkomentarbalas";
    public static final String KEY_KODEOTP = "otp";
    public static final String KEY_NAMA = "nama";

    /**
     * showJSON reads these five keys from row 0 of the JSON_ARRAY array. A question whose value is
     * empty has its box hidden.
     */
    public static final String KEY_PERTANYAAN_1 = "pertanyaan_polling_1";
    public static final String KEY_PERTANYAAN_2 = "pertanyaan_polling_2";
    public static final String KEY_PERTANYAAN_3 = "pertanyaan_polling_3";
    public static final String KEY_PERTANYAAN_4 = "pertanyaan_polling_4";
    public static final String KEY_PERTANYAAN_5 = "pertanyaan_polling_5";

    /**
     * The key names used for the fields of a video record.
     */
    public static final String KEY_JUDUL_VIDEO = "judul_video";
    public static final String KEY_DURASI = "durasi";
    public static final String KEY_GAMBAR_VIDEO = "gambar_video";
    public static final String KEY_STATUS_VIDEO = "status_video";
    public static final String KEY_LINK_VIDEO = "link_video";


    // untuk upload video
    public static final String UPLOAD_URL = "https://news-portal.example/android/upload_video.php";

    //JSON tags for receiving result from server
    public static final String JSON_ARRAY = "result";
}
