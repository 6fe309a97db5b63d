package com.jieli.lib.gif.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gif文件对象, 记录了Gif文件名、宽高、数据流、以及路径等信息.
 */
public class GifBin implements Parcelable {
    public static final Creator<GifBin> CREATOR = new Creator<GifBin>() {
        @Override
        public GifBin createFromParcel(Parcel in) {
            return new GifBin(in);
        }

        @Override
        public GifBin[] newArray(int size) {
            return new GifBin[size];
        }
    };
    private String name;
    private int width;
    private int height;
    private byte[] data;
    private String path;

    /**
     * 构造 GifBin 实例，使用默认值初始化所有字段。
     */
    public GifBin() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them (name, width, height, data,
     * path); change both methods together or the values shift.
     */
    public GifBin(Parcel in) {
        name = in.readString();
        width = in.readInt();
        height = in.readInt();
        // A null array written by writeByteArray comes back as null here, not as an empty array.
        data = in.createByteArray();
        path = in.readString();
    }

    /**
     * 获取 Gif 文件的数据流。
     *
     * @return 数据流的字节数组
     */
    public byte[] getData() {
        return data;
    }

    /**
     * 设置 Gif 文件的数据流。
     *
     * @param data 数据流的字节数组
     * @return 当前 GifBin 实例，用于链式调用
     */
    public GifBin setData(byte[] data) {
        this.data = data;
        return this;
    }

    /**
     * 获取 Gif 文件的高度。
     *
     * @return 高度（像素）
     */
    public int getHeight() {
        return height;
    }

    /**
     * 设置 Gif 文件的高度。
     *
     * @param height 高度（像素）
     * @return 当前 GifBin 实例，用于链式调用
     */
    public GifBin setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 获取 Gif 文件的名称。
     *
     * @return Gif 文件名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置 Gif 文件的名称。
     *
     * @param name Gif 文件名称
     * @return 当前 GifBin 实例，用于链式调用
     */
    public GifBin setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * 获取 Gif 文件的路径。
     *
     * @return Gif 文件路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 设置 Gif 文件的路径。
     *
     * @param path Gif 文件路径
     * @return 当前 GifBin 实例，用于链式调用
     */
    public GifBin setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * 获取 Gif 文件的宽度。
     *
     * @return 宽度（像素）
     */
    public int getWidth() {
        return width;
    }

    /**
     * 设置 Gif 文件的宽度。
     *
     * @param width 宽度（像素）
     * @return 当前 GifBin 实例，用于链式调用
     */
    public GifBin setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public String toString() {
        // Only the byte count of data is printed, and 0 when it is null, so large payloads never
        // reach logs.
        return "GifBin{" +
                "name='" + name + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", data=" + (null == data ? 0 : data.length) +
                ", path='" + path + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay in step with GifBin(Parcel); nothing else marks which value is
     * which.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByteArray(data);
        dest.writeString(path);
    }
}
