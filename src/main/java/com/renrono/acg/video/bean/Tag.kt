/*
 * Describes a tag and carries it between screens as a Parcelable. Every constructor parameter has
 * a default, so a tag can be made from just an id and a name. @JvmField exposes each property to
 * Java as a plain field.
 */
package com.renrono.acg.video.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A tag of contents as the server sends it; the tag page builds one from its id and name until
 * the detail arrives.
 */
class Tag(
    @JvmField var id: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var image: String? = null,
    @JvmField var bgImage: String? = null,
    @JvmField var color: String? = null,
    @JvmField var isFocus: Int = 0,
    @JvmField var own: Int = 0,
    @JvmField var contentCount: Int = 0,
    @JvmField var hot: Int = 0,
    @JvmField var relatedTags: List<Tag>? = null
) : Parcelable {

    /**
     * Reads in exactly writeToParcel's order. relatedTags are rebuilt through this class's own
     * CREATOR, so nested tags parcel the same way.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
        parcel.createTypedArrayList(CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(image)
        dest.writeString(bgImage)
        dest.writeString(color)
        dest.writeInt(isFocus)
        dest.writeInt(own)
        dest.writeInt(contentCount)
        dest.writeInt(hot)
        // A null list is written as a null marker and read back as null.
        dest.writeTypedList(relatedTags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Tag> {
            override fun createFromParcel(parcel: Parcel) = Tag(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Tag>(size)
        }
    }
}
