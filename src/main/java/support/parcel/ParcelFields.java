package support.parcel;

import android.os.BadParcelableException;
import android.os.Parcel;

/**
 * Reads and writes the field format of the parcelables: an object header, then fields that each
 * start with a header of id and size, so a reader can skip what it does not know.
 *
 * <p>A header int holds the id in its low 16 bits and the size in its high 16 bits. A size of
 * 0xFFFF or more is written as 0xFFFF there, and the real size follows as the next int. The object
 * header uses the same form with the magic 20293 in place of the id and the object's size, counted
 * from after its header, always in the following int.
 */
public final class ParcelFields {

    /**
     * The id every object header carries.
     */
    private static final int OBJECT_MAGIC = 20293;

    /**
     * High 16 bits of a header whose size is in the next int.
     */
    private static final int SIZE_FOLLOWS = 0xFFFF0000;

    private ParcelFields() {
    }

    /**
     * Writes an object header with room for its size, and returns the position that
     * {@link #finishObjectHeader} needs.
     */
    public static int beginObjectHeader(Parcel out, int magic) {
        return beginField(out, magic);
    }

    /**
     * Fills in the size of the object begun at start.
     */
    public static void finishObjectHeader(Parcel out, int start) {
        finishField(out, start);
    }

    /**
     * Writes the header of a field of the given size, which the caller writes next.
     */
    public static void writeFieldHeader(Parcel out, int id, int size) {
        if (size >= 0xFFFF) {
            out.writeInt(SIZE_FOLLOWS | id);
            out.writeInt(size);
        } else {
            out.writeInt(size << 16 | id);
        }
    }

    /**
     * Writes a string field. A null string is left out, or written as an empty field when
     * writeNull is true; both read back as null.
     */
    public static void writeString(Parcel out, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeFieldHeader(out, id, 0);
            }
            return;
        }
        int start = beginField(out, id);
        out.writeString(value);
        finishField(out, start);
    }

    /**
     * Reads an object header and returns the position where the object ends.
     */
    public static int readObjectHeader(Parcel in) {
        int header = in.readInt();
        if ((header & 0xFFFF) != OBJECT_MAGIC) {
            throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        int size = readSize(in, header);
        int start = in.dataPosition();
        int end = start + size;
        if (size < 0 || end > in.dataSize()) {
            throw new BadParcelableException("Object size " + size + " at " + start + " overruns the parcel");
        }
        return end;
    }

    /**
     * Reads a string field whose header has been read; an empty field gives null.
     */
    public static String readString(Parcel in, int header) {
        int size = readSize(in, header);
        if (size == 0) {
            return null;
        }
        int start = in.dataPosition();
        String value = in.readString();
        in.setDataPosition(start + size);
        return value;
    }

    /**
     * Reads an int field whose header has been read.
     */
    public static int readInt(Parcel in, int header) {
        checkSize(in, header, 4);
        return in.readInt();
    }

    /**
     * Reads a float field whose header has been read.
     */
    public static float readFloat(Parcel in, int header) {
        checkSize(in, header, 4);
        return in.readFloat();
    }

    /**
     * Moves past a field whose header has been read.
     */
    public static void skipField(Parcel in, int header) {
        int size = readSize(in, header);
        in.setDataPosition(in.dataPosition() + size);
    }

    /**
     * Throws unless reading stopped exactly at the object's end.
     */
    public static void ensureAtEnd(Parcel in, int end) {
        if (in.dataPosition() != end) {
            throw new BadParcelableException("Overread object: at " + in.dataPosition() + ", end " + end);
        }
    }

    /**
     * Writes a header whose size follows in the next int, left 0 until {@link #finishField}.
     */
    private static int beginField(Parcel out, int id) {
        out.writeInt(SIZE_FOLLOWS | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    private static void finishField(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    private static int readSize(Parcel in, int header) {
        return (header & SIZE_FOLLOWS) == SIZE_FOLLOWS ? in.readInt() : header >>> 16;
    }

    private static void checkSize(Parcel in, int header, int expected) {
        int size = readSize(in, header);
        if (size != expected) {
            throw new BadParcelableException("Expected size " + expected + ", got " + size
                    + " for field " + (header & 0xFFFF));
        }
    }
}
