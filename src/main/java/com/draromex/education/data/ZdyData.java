/*
 * Bundles a title, content, remark and string list so Android can flatten them into a Parcel and
 * rebuild them elsewhere.
 */
package com.draromex.education.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ZdyData implements Parcelable {
    public String title;
    public String content;
    public String remark;
    public ArrayList<String> items;

    /**
     * Starts items empty so callers can add to it without a null check.
     */
    public ZdyData() {
        items = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.remark);
        dest.writeStringList(this.items);
    }

    protected ZdyData(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.remark = in.readString();
        // A null list written earlier comes back as null, not as an empty list.
        this.items = in.createStringArrayList();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ZdyData> CREATOR = new Creator<ZdyData>() {
        @Override
        public ZdyData createFromParcel(Parcel source) {
            return new ZdyData(source);
        }

        @Override
        public ZdyData[] newArray(int size) {
            return new ZdyData[size];
        }
    };
}
