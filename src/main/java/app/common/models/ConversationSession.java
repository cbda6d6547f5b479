/*
 * Pairs a long id with a list of ConversationMessage objects and parcels both. The id goes first,
 * then the list as a typed list. Both are read back in the same order, with
 * ConversationMessage.CREATOR rebuilding each message.
 */
package app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConversationSession implements Parcelable {

    private long id;

    private List<ConversationMessage> list;

    /**
     * Stores both values as given. The list is kept by reference, so later changes the caller
     * makes to it show up here.
     */
    public ConversationSession(long id, List<ConversationMessage> list) {
        this.id = id;
        this.list = list;
    }

    public long getId() {
        return id;
    }

    public List<ConversationMessage> getList(){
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
        parcel.writeTypedList(this.list);
    }

    public ConversationSession(Parcel parcel) {
        // Parcel'den okuma işlemi
        id = parcel.readLong();
        // createTypedArrayList builds a new ArrayList through ConversationMessage.CREATOR. It
        // returns null if a null list was written.
        list = parcel.createTypedArrayList(ConversationMessage.CREATOR);
    }

    // CREATOR alanı, Parcelable nesnelerinin tekrar yaratılması için gereklidir
    public static final Creator<ConversationSession> CREATOR = new Creator<ConversationSession>() {
        @Override
        public ConversationSession createFromParcel(Parcel in) {
            return new ConversationSession(in);
        }

        @Override
        public ConversationSession[] newArray(int size) {
            return new ConversationSession[size];
        }
    };
}
