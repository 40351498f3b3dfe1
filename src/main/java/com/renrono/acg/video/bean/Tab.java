/*
 * Parcelable tab entry that also takes part in a drag-and-drop flow layout through DragFlowItem.
 * Only id, name and status are parceled. Equality depends on id alone, so list lookups treat tabs
 * with the same id as one tab.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrono.acg.video.widget.dragflowlayout.DragFlowItem;

public class Tab implements Parcelable, DragFlowItem {
    /**
     * Defaults to true. Not parceled, so a Tab rebuilt from a Parcel is draggable again, and its
     * type is 0.
     */
    public boolean draggable = true;
    public int type;
    public int id;
    public String name;
    public int status;

    /**
     * Empty constructor. Fields are set directly afterwards.
     */
    public Tab() {
    }

    /**
     * Reads id, name and status in writeToParcel's order.
     */
    protected Tab(Parcel in) {
        id = in.readInt();
        name = in.readString();
        status = in.readInt();
    }

    public static final Creator<Tab> CREATOR = new Creator<Tab>() {
        @Override
        public Tab createFromParcel(Parcel in) {
            return new Tab(in);
        }

        @Override
        public Tab[] newArray(int size) {
            return new Tab[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.status);
    }

    /**
     * Two Tabs with id 3 are equal even when their names or statuses differ, so List.contains,
     * indexOf and remove match by id. Anything that is not a Tab, including null, is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Tab) {
            Tab tab = (Tab) obj;
            return tab.id == id;
        }
        return false;
    }

    /**
     * Returns the draggable field, which defaults to true and is changed only by direct
     * assignment.
     */
    @Override
    public boolean isDraggable() {
        return draggable;
    }
}
