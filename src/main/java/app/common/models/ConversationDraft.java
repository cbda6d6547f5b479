/*
 * Wraps a list of ConversationMessage objects with a long id so the whole list can be parceled at
 * once. writeToParcel sends the id and then the list. The Parcel constructor reads them back in
 * that order, using ConversationMessage.CREATOR to rebuild each element.
 */
package app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConversationDraft implements Parcelable {

    private long id;

    private List<ConversationMessage> list;

    /**
     * The id is not set here and stays 0 until setId is called. The list is stored by reference,
     * not copied.
     */
    public ConversationDraft(List<ConversationMessage> list) {
        this.list = list;
    }

    public long getId() {
        return id;
    }

    public List<ConversationMessage> getList() {
        return list;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setList(List<ConversationMessage> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;  // Genellikle 0 döner
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcel'e yazma işlemi
        parcel.writeLong(this.id);
        // writeTypedList writes an element count and then each message's own writeToParcel output.
        // A null list is written as a marker that createTypedArrayList turns back into null.
        parcel.writeTypedList(this.list);
    }

    public ConversationDraft(Parcel parcel) {
        // Parcel'den okuma işlemi
        id = parcel.readLong();
        list = parcel.createTypedArrayList(ConversationMessage.CREATOR);
    }

    // CREATOR alanı, Parcelable nesnelerinin tekrar yaratılması için gereklidir
    public static final Creator<ConversationDraft> CREATOR = new Creator<ConversationDraft>() {
        @Override
        public ConversationDraft createFromParcel(Parcel in) {
            return new ConversationDraft(in);
        }

        @Override
        public ConversationDraft[] newArray(int size) {
            return new ConversationDraft[size];
        }
    };
}
