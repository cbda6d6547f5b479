/*
 * Pairs a name string with an int icon value and implements Parcelable, so an instance can be
 * written to a Parcel and rebuilt from it.
 */
package app.language;

import android.os.Parcel;
import android.os.Parcelable;

public class IconItem implements Parcelable {
    private String itemName;
    private int itemIcon;

    public IconItem(String itemName, int itemIcon) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }


    /**
     * Reads the fields in the order writeToParcel writes them, name and then icon. If one order
     * changes without the other, the rebuilt object is corrupted.
     */
    public IconItem(Parcel in) {
        this.itemName = in.readString();
        this.itemIcon = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds single instances and creates typed
     * arrays.
     */
    public static final Creator<IconItem> CREATOR = new Creator<IconItem>() {
        @Override
        public IconItem createFromParcel(Parcel source) {
            return new IconItem(source);
        }

        @Override
        public IconItem[] newArray(int size) {
            return new IconItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemName);
        dest.writeInt(this.itemIcon);
    }

}
