/*
 * Represents one camera history entry as twelve mutable fields covering the text, flag and speech
 * data of both sides, plus an id and a saved flag. It can be built empty and filled with setters,
 * or built in one call with everything but the id. writeToParcel puts the fields into a Parcel in
 * a fixed sequence. The Parcel constructor, reached through CREATOR, takes them back out in that
 * same sequence, so the two methods have to change together.
 */
package app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a camera translation kept in camera history (table CameraHistoryModel) with the same fields and the same parcel layout as the other
 * translation models, so it can be passed between Android components.
 */
public class CameraHistoryModel implements Parcelable {

    /**
     * Defaults to 0. Neither public constructor assigns it, so setId or unparceling is the only
     * way it changes.
     */
    private long id;

    private String originText;

    /**
     * Stored as an int rather than a string and sent with writeInt. The destination side has a
     * matching int field.
     */
    private int originFlagImage;

    private String originFlagCode;

    private String originFlagName;

    private String originTtsCode;

    private String destinationText;

    private int destinationFlagImage;

    private String destinationFlagCode;

    private String destinationFlagName;

    private String destinationTtsCode;

    /**
     * Sent through the parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isSaved;

    // Constructor
    public CameraHistoryModel() {
    }

    /**
     * Copies all eleven arguments into their fields but leaves id at 0. Null strings are kept as
     * null.
     */
    public CameraHistoryModel(String originText, int originFlagImage, String originFlagCode, String originFlagName, String originTtsCode, String destinationText, int destinationFlagImage, String destinationFlagCode, String destinationFlagName, String destinationTtsCode, boolean isSaved) {
        this.originText = originText;
        this.originFlagImage = originFlagImage;
        this.originFlagCode = originFlagCode;
        this.originFlagName = originFlagName;
        this.originTtsCode = originTtsCode;
        this.destinationText = destinationText;
        this.destinationFlagImage = destinationFlagImage;
        this.destinationFlagCode = destinationFlagCode;
        this.destinationFlagName = destinationFlagName;
        this.destinationTtsCode = destinationTtsCode;
        this.isSaved = isSaved;
    }

    // Getters
    public String getDestinationFlagCode() {
        return destinationFlagCode;
    }

    public int getDestinationFlagImage() {
        return destinationFlagImage;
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

    public long getId() {
        return id;
    }

    public String getOriginFlagCode() {
        return originFlagCode;
    }

    public int getOriginFlagImage() {
        return originFlagImage;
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

    public boolean isSaved() {
        return isSaved;
    }

    // Setters
    public void setDestinationFlagCode(String destinationFlagCode) {
        this.destinationFlagCode = destinationFlagCode;
    }

    public void setDestinationFlagImage(int destinationFlagImage) {
        this.destinationFlagImage = destinationFlagImage;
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

    public void setId(long id) {
        // Parceled first, before any text field, so its position in the write sequence is fixed at
        // the start.
        this.id = id;
    }

    public void setOriginFlagCode(String originFlagCode) {
        this.originFlagCode = originFlagCode;
    }

    public void setOriginFlagImage(int originFlagImage) {
        this.originFlagImage = originFlagImage;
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

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    /**
     * A result of 0 means no file descriptors or other special objects are written, matching the
     * long, int, string and byte values below.
     */
    @Override
    public int describeContents() {
        return 0;  // Genellikle 0 döner
    }

    /**
     * The Parcel stores values only by position. Each write here pairs with the read at the same
     * position in the Parcel constructor, and a mismatch in order or type corrupts every field
     * that follows.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Nesneyi Parcel üzerine yazma işlemi
        parcel.writeLong(this.id);
        // A null string is accepted here and read back as null, so partially filled entries still
        // round-trip.
        parcel.writeString(this.originText);
        parcel.writeInt(this.originFlagImage);
        parcel.writeString(this.originFlagCode);
        parcel.writeString(this.originFlagName);
        parcel.writeString(this.originTtsCode);
        parcel.writeString(this.destinationText);
        // The second int, placed between destinationText and destinationFlagCode. Its index in the
        // sequence must match the readInt on the reading side.
        parcel.writeInt(this.destinationFlagImage);
        parcel.writeString(this.destinationFlagCode);
        parcel.writeString(this.destinationFlagName);
        parcel.writeString(this.destinationTtsCode);
        parcel.writeByte((byte) (this.isSaved ? 1 : 0));  // boolean'ı byte olarak yazma
    }

    // Parcel konstrüktörü
    public CameraHistoryModel(Parcel parcel) {
        // Parcel'den okuma işlemi
        id = parcel.readLong();
        // Mirrors the write sequence: the long id, five origin values with the int flag image
        // second, five destination values in the same shape, and the saved byte last.
        originText = parcel.readString();
        originFlagImage = parcel.readInt();
        originFlagCode = parcel.readString();
        originFlagName = parcel.readString();
        originTtsCode = parcel.readString();
        destinationText = parcel.readString();
        destinationFlagImage = parcel.readInt();
        destinationFlagCode = parcel.readString();
        destinationFlagName = parcel.readString();
        destinationTtsCode = parcel.readString();
        // Any byte other than 0 gives true, so the 1 or 0 written earlier restores the original
        // flag.
        isSaved = parcel.readByte() != 0;  // byte'ı boolean'e dönüştürme
    }

    // CREATOR alanı, Parcelable nesnelerinin tekrar yaratılması için gereklidir
    public static final Creator<CameraHistoryModel> CREATOR = new Creator<CameraHistoryModel>() {
        @Override
        public CameraHistoryModel createFromParcel(Parcel in) {
            // Hands the parcel to the Parcel constructor, which reads one instance's worth of
            // values in write order.
            return new CameraHistoryModel(in);
        }

        @Override
        public CameraHistoryModel[] newArray(int size) {
            // Allocates an array of the given size whose slots all start as null. Parcel code uses
            // it when reading arrays of this type.
            return new CameraHistoryModel[size];
        }
    };
}
