/*
 * Holds one conversation entry in nine fields: an int user id, source and target text with a flag
 * name and speech code for each side, a playing flag, and a time kept as text. There is no no-arg
 * constructor, so instances come from the full constructor or from a Parcel. writeToParcel and the
 * Parcel constructor must keep the same nine-value order. ConversationDraft and
 * ConversationSession rely on CREATOR to rebuild each message inside their typed lists. Unlike the
 * bookmark models, this class has no id, flag image or flag code fields.
 */
package app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ConversationMessage implements Parcelable {

    /**
     * The first value written to and read from the parcel, as an int.
     */
    private int userId;

    private String originText;

    private String originFlagName;

    private String originTtsCode;

    private String destinationText;

    private String destinationFlagName;

    private String destinationTtsCode;

    /**
     * Parceled as a byte, 1 for true and 0 for false, between the destination speech code and the
     * time string.
     */
    private boolean isPlaying;

    /**
     * Kept as a String rather than a number or date and parceled last with writeString, so
     * whatever text a caller stores comes back unchanged.
     */
    private String currentTime;

    /**
     * Stores every argument as given, including isPlaying, so a message can be created already
     * marked as playing.
     */
    public ConversationMessage(int userId, String originText, String originFlagName, String originTtsCode, String destinationText, String destinationFlagName, String destinationTtsCode, boolean isPlaying, String currentTime) {
        this.userId = userId;
        this.originText = originText;
        this.originFlagName = originFlagName;
        this.originTtsCode = originTtsCode;
        this.destinationText = destinationText;
        this.destinationFlagName = destinationFlagName;
        this.destinationTtsCode = destinationTtsCode;
        this.isPlaying = isPlaying;
        this.currentTime = currentTime;
    }


    public String getCurrentTime() {
        return currentTime;
    }

    public String getDestinationFlagName() {
        return destinationFlagName;
    }

    public String getDestinationText() {
        return destinationText;
    }

    public String getDestinationTtsCode() {
        return destinationTtsCode;
    }

    public String getOriginFlagName() {
        return originFlagName;
    }

    public String getOriginText() {
        return originText;
    }

    public String getOriginTtsCode() {
        return originTtsCode;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setDestinationFlagName(String destinationFlagName) {
        this.destinationFlagName = destinationFlagName;
    }

    public void setDestinationText(String destinationText) {
        this.destinationText = destinationText;
    }

    public void setDestinationTtsCode(String destinationTtsCode) {
        this.destinationTtsCode = destinationTtsCode;
    }

    public void setOriginFlagName(String originFlagName) {
        this.originFlagName = originFlagName;
    }

    public void setOriginText(String originText) {
        this.originText = originText;
    }

    public void setOriginTtsCode(String originTtsCode) {
        this.originTtsCode = originTtsCode;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;  // Generally, 0 is returned.
    }

    /**
     * The write order is userId, six strings, the playing byte and then currentTime. Reading
     * currentTime before the byte would consume the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write the object to the parcel
        parcel.writeInt(this.userId);
        parcel.writeString(this.originText);
        parcel.writeString(this.originFlagName);
        parcel.writeString(this.originTtsCode);
        parcel.writeString(this.destinationText);
        parcel.writeString(this.destinationFlagName);
        parcel.writeString(this.destinationTtsCode);
        parcel.writeByte((byte) (this.isPlaying ? 1 : 0));  // Write boolean as byte
        parcel.writeString(this.currentTime);
    }

    // Parcel constructor
    public ConversationMessage(Parcel parcel) {
        // Read the object from the parcel
        userId = parcel.readInt();
        // Each read must line up with the write at the same position. For example, the seventh
        // value read is destinationTtsCode, matching the seventh value written.
        originText = parcel.readString();
        originFlagName = parcel.readString();
        originTtsCode = parcel.readString();
        destinationText = parcel.readString();
        destinationFlagName = parcel.readString();
        destinationTtsCode = parcel.readString();
        // Any nonzero byte becomes true, so the written 1 or 0 restores the flag.
        isPlaying = parcel.readByte() != 0;  // Read byte and convert to boolean
        // Read last, matching its place as the final write.
        currentTime = parcel.readString();
    }

    // CREATOR field is required for re-creating the Parcelable object
    public static final Creator<ConversationMessage> CREATOR = new Creator<ConversationMessage>() {
        @Override
        public ConversationMessage createFromParcel(Parcel in) {
            // Used for a single message and also, through createTypedArrayList in the list
            // wrappers, for every element of a parceled message list.
            return new ConversationMessage(in);
        }

        @Override
        public ConversationMessage[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new ConversationMessage[size];
        }
    };
}
