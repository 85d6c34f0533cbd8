/*
 * Holds one video entry read through Gson. Each @SerializedName gives the JSON key a field is
 * filled from, and Serializable lets instances be put into Intents or Bundles.
 */
package com.ic.balidwipanews;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Video implements Serializable {

    @SerializedName("id_video")
    public int id_video;
    @SerializedName("judul_video")
    public String judul_video;
    @SerializedName("link_video")
    public String link_video;
    @SerializedName("gambar_video")
    public String gambar_video;
    @SerializedName("masa_tunggu")
    public String masa_tunggu;
    @SerializedName("status_video")
    public String status_video;
    @SerializedName("durasi")
    public String durasi;
    @SerializedName("video_kategori")
    public String video_kategori;
    @SerializedName("publisher")
    public String publisher;
    @SerializedName("id_iklan_popup")
    public int id_iklan_popup;
}
