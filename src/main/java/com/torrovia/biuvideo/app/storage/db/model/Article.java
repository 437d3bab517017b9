/*
 * Article is a plain data model whose Gson annotations map JSON keys onto its fields. It
 * implements Parcelable so whole instances can be written to and rebuilt from an Android Parcel.
 * ArticleDao stores the same ten fields in the "article" table through the getters and setters.
 * The like count and liked flag are meant to change together through onLiked and onUnLiked.
 */
package com.torrovia.biuvideo.app.storage.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Article implements Parcelable {
    private int id;

    private String title;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("youtube_id")
    private String youtubeId;
    private String authorId;
    @SerializedName("author")
    private String author;
    @SerializedName("author_avatar")
    private String authorAvatar;
    private String keywords;

    /**
     * The JSON key "like_count_show" fills this count, so the Java name differs from the wire
     * name.
     */
    @SerializedName("like_count_show")
    private int like;
    private boolean isLiked;

    public Article() {
    }

    public Article(int id, String title, String imgUrl, String youtubeId, String authorId, String author, String authorAvatar, String keywords, int like, boolean isLiked) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
        this.youtubeId = youtubeId;
        this.authorId = authorId;
        this.author = author;
        this.authorAvatar = authorAvatar;
        this.keywords = keywords;
        this.like = like;
        this.isLiked = isLiked;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getAuthorId() {
        return authorId;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns the same flag as isLiked(). ArticleDao reads it through this getter when binding the
     * IS_LIKED column.
     */
    public boolean getIsLiked() {
        return isLiked;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getLike() {
        return like;
    }

    public String getTitle() {
        return title;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Sets the flag and adds one to the count without checking the previous flag, so 5 becomes 6
     * and a second call makes it 7.
     */
    public void onLiked() {
        isLiked = true;
        like++;
    }

    /**
     * Clears the flag and subtracts one, clamping at zero. For example, a count of 0 drops to -1
     * and is reset to 0, while 3 becomes 2.
     */
    public void onUnLiked() {
        isLiked = false;
        like--;
        if (like < 0) {
            like = 0;
        }
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    protected Article(Parcel in) {
        id = in.readInt();
        title = in.readString();
        imgUrl = in.readString();
        youtubeId = in.readString();
        authorId = in.readString();
        author = in.readString();
        authorAvatar = in.readString();
        keywords = in.readString();
        like = in.readInt();
        // A boolean travels as one byte, and any nonzero byte reads back as true.
        isLiked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(youtubeId);
        dest.writeString(authorId);
        dest.writeString(author);
        dest.writeString(authorAvatar);
        dest.writeString(keywords);
        dest.writeInt(like);
        dest.writeByte((byte) (isLiked ? 1 : 0));
    }

    /**
     * Android requires this static CREATOR to rebuild an Article, or an array of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
