/*
 * Holds one language entry: a code, an int image, a display name, a TTS flag, a speech-recognition
 * string and a speech-recognition support flag. The class implements Parcelable so an entry can
 * pass through a Parcel. writeToParcel and the Parcel constructor must handle the six fields in
 * the same order with the same types.
 */
package app.language;

import android.os.Parcel;
import android.os.Parcelable;

public class LanguageFlag implements Parcelable {
    private String flagCode;
    private int flagImage;
    private String flagName;
    private boolean isTtsSupported;
    private String speech_recognition;
    private boolean Supported_speech_recognition;

    /**
     * Leaves both strings null, flagImage at 0 and both booleans false until the setters run.
     */
    public LanguageFlag() {

    }

    public String getFlagCode() {
        return flagCode;
    }

    public int getFlagImage() {
        return flagImage;
    }

    public String getFlagName() {
        return flagName;
    }

    public String getSpeech_recognition() {
        return speech_recognition;
    }

    public boolean isSupported_speech_recognition() {
        return Supported_speech_recognition;
    }

    public boolean isTtsSupported() {
        return isTtsSupported;
    }

    public void setFlagCode(String flagCode) {
        this.flagCode = flagCode;
    }

    public void setFlagImage(int flagImage) {
        this.flagImage = flagImage;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }

    public void setSpeech_recognition(String speech_recognition) {
        this.speech_recognition = speech_recognition;
    }

    public void setSupported_speech_recognition(boolean supported_speech_recognition) {
        Supported_speech_recognition = supported_speech_recognition;
    }

    public void setTtsSupported(boolean ttsSupported) {
        isTtsSupported = ttsSupported;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.flagCode);
        dest.writeInt(this.flagImage);
        dest.writeString(this.flagName);
        // Each boolean is written as byte 1 or 0 and read back by comparing it with 0.
        dest.writeByte(this.isTtsSupported ? (byte) 1 : (byte) 0);
        dest.writeString(this.speech_recognition);
        dest.writeByte(this.Supported_speech_recognition ? (byte) 1 : (byte) 0);
    }

    public LanguageFlag(String flagCode, int flagImage, String flagName, boolean isTtsSupported, String speech_recognition,
                        boolean Supported_speech_recognition ) {
        this.flagCode = flagCode;
        this.flagImage = flagImage;
        this.flagName = flagName;
        this.isTtsSupported = isTtsSupported ;
        this.speech_recognition = speech_recognition;
        this.Supported_speech_recognition = Supported_speech_recognition;
    }

    /**
     * Reads in the write order: string, int, string, byte, string, byte. For example, a flag
     * written with isTtsSupported true stores byte 1, and readByte() != 0 restores true.
     */
    public LanguageFlag(Parcel in) {
        this.flagCode = in.readString();
        this.flagImage = in.readInt();
        this.flagName = in.readString();
        this.isTtsSupported = in.readByte() != 0;
        this.speech_recognition = in.readString();
        this.Supported_speech_recognition = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances through the Parcel constructor
     * above.
     */
    public static final Parcelable.Creator<LanguageFlag> CREATOR = new Parcelable.Creator<LanguageFlag>() {
        @Override
        public LanguageFlag createFromParcel(Parcel source) {
            return new LanguageFlag(source);
        }

        @Override
        public LanguageFlag[] newArray(int size) {
            return new LanguageFlag[size];
        }
    };
}
