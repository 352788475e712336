package com.elnenex.elkashaf.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of "videos"; filled from the database by field name, with videoId set from the
 * entry's key. Parcelable so that it travels as the "videoModel" intent extra.
 */
public class VideoModel implements Parcelable {

    public String videoId;
    public String userId;
    public String url;
    public String title;
    public boolean isFeatured;
    public long timestamp;

    /**
     * Firebase needs this no-argument constructor to fill the public fields by name.
     */
    public VideoModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: four strings, a byte, then a long.
     */
    protected VideoModel(Parcel in) {
        videoId = in.readString();
        userId = in.readString();
        url = in.readString();
        title = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isFeatured = in.readByte() != 0;
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. A new field goes at the same position here and in the
        // Parcel constructor.
        dest.writeString(videoId);
        dest.writeString(userId);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeByte((byte) (isFeatured ? 1 : 0));
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };
}
