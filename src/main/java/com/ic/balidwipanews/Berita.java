/*
 * Holds one news article or video item as Gson maps it from the server's JSON, each public field
 * bound to the key named in its SerializedName annotation.
 */
package com.ic.balidwipanews;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so a whole item can be put into an Intent extra or a Bundle and passed
 * between screens.
 */
public class Berita implements Serializable {

    /**
     * Parsed as a number, so the JSON value must be numeric; when the key is missing it keeps the
     * default 0.
     */
    @SerializedName("id_berita")
    public int id_berita;

    @SerializedName("email")
    public String email;

    @SerializedName("nama")
    public String nama;

    @SerializedName("publisher")
    public String publisher;

    @SerializedName("idupload")
    public String idupload;

    @SerializedName("berita_kategori")
    public String berita_kategori;

    @SerializedName("kategori_berita")
    public String kategori_berita;

    @SerializedName("judul_berita")
    public String judul_berita;

    @SerializedName("isi_berita")
    public String isi_berita;

    @SerializedName("isi_berita_html")
    public String isi_berita_html;

    @SerializedName("id_polling")
    public String id_polling;

    @SerializedName("pilihan_polling")
    public String pilihan_polling;

    @SerializedName("jawaban_polling")
    public String jawaban_polling;

    @SerializedName("waktu_buat")
    public String waktu_buat;

    @SerializedName("waktu_publish")
    public String waktu_publish;

    /**
     * Kept as text like most fields, so Gson accepts it whether the server sends a string or a
     * number.
     */
    @SerializedName("views")
    public String views;

    @SerializedName("slide_poto1")
    public String slide_poto1;

    @SerializedName("slide_poto2")
    public String slide_poto2;

    @SerializedName("slide_poto3")
    public String slide_poto3;

    @SerializedName("slide_poto4")
    public String slide_poto4;

    @SerializedName("ket_slide1")
    public String ket_slide1;

    @SerializedName("ket_slide2")
    public String ket_slide2;

    @SerializedName("ket_slide3")
    public String ket_slide3;

    @SerializedName("ket_slide4")
    public String ket_slide4;

    @SerializedName("nama_kategori")
    public String nama_kategori;

    /**
     * Video items fill this and the fields below; for a news article the key is absent and the id
     * stays 0.
     */
    @SerializedName("id_video")
    public int id_video;

    @SerializedName("kategori_video")
    public String kategori_video;

    @SerializedName("video_kategori")
    public String video_kategori;

    @SerializedName("judul_video")
    public String judul_video;

    @SerializedName("link_video")
    public String link_video;

    @SerializedName("gambar_video")
    public String gambar_video;
}
