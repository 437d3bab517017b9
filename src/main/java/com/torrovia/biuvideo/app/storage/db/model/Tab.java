/*
 * A tab with an id, two names and an icon, with getters and setters for each. It can be written to
 * a Parcel and read back through CREATOR.
 */
package com.torrovia.biuvideo.app.storage.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One home tab, read from the server's "tabs" through the Gson field names, stored as a row by
 * TabDao and handed to its ArticleListFragment as a Parcelable.
 */
public class Tab implements Parcelable {
    private int id;
    private String name;
    private String nameEn;
    private String icon;

    public Tab(int id, String name, String nameEn, String icon) {
        this.id = id;
        this.name = name;
        this.nameEn = nameEn;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getIcon() {
        return icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Must read in the same order writeToParcel writes, which is id, name, nameEn, icon; if the
     * two orders differ, the fields are read back into the wrong places.
     */
    protected Tab(Parcel in) {
        id = in.readInt();
        name = in.readString();
        nameEn = in.readString();
        icon = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only an int and strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(nameEn);
        dest.writeString(icon);
    }

    public static final Parcelable.Creator<Tab> CREATOR = new Parcelable.Creator<Tab>() {
        @Override
        public Tab createFromParcel(Parcel in) {
            // Goes through the protected Parcel constructor, so the read order is kept in one
            // place.
            return new Tab(in);
        }

        @Override
        public Tab[] newArray(int size) {
            return new Tab[size];
        }
    };
}
