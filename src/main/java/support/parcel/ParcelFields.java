package support.parcel;

import android.os.BadParcelableException;
import android.os.Parcel;

/**
 * Reads and writes the field format of the parcelables: an object header, then fields that each
 * start with a header of id and size, so a reader can skip what it does not know.
 *
 * <p>A header int holds the id in its low 16 bits and the size in its high 16 bits. Strings and
 * objects write 0xFFFF there, and the real size follows as the next int. The object header uses
 * that form with the magic 20293 in place of the id and the object's size, counted from after its
 * header.
 */
public final class ParcelFields {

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
        // id and size must each fit in 16 bits, with size below 0xFFFF, since 0xFFFF reads as
        // size-follows. Example: id 3, size 4 writes 0x00040003.
        out.writeInt(size << 16 | id);
    }

    /**
     * Writes a string field; a null string is left out.
     */
    public static void writeString(Parcel out, int id, String value, boolean writeNull) {
        if (value == null) {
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
        int size = readSize(in, in.readInt());
        // The size counts from after the size int, as beginField writes it, so this is the first
        // byte past the object.
        return in.dataPosition() + size;
    }

    /**
     * Reads a string field whose header has been read.
     */
    public static String readString(Parcel in, int header) {
        int size = readSize(in, header);
        int start = in.dataPosition();
        String value = in.readString();
        // Jumps to the field's end by its recorded size, not by what readString consumed.
        in.setDataPosition(start + size);
        return value;
    }

    /**
     * Reads an int field whose header has been read.
     */
    public static int readInt(Parcel in, int header) {
        readSize(in, header);
        // Assumes the field holds exactly one int; the size is read but not used to move.
        return in.readInt();
    }

    /**
     * Reads a float field whose header has been read.
     */
    public static float readFloat(Parcel in, int header) {
        readSize(in, header);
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
        // The placeholder int sits just before the returned position, which is where finishField
        // writes the size.
        out.writeInt(SIZE_FOLLOWS | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    private static void finishField(Parcel out, int start) {
        int end = out.dataPosition();
        // Example: a field begun with start 16 that ends at 36 gets size 20 written at 12.
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    private static int readSize(Parcel in, int header) {
        // A header with all high 16 bits set takes its size from the next int; otherwise the size
        // is those high 16 bits.
        return (header & SIZE_FOLLOWS) == SIZE_FOLLOWS ? in.readInt() : header >>> 16;
    }
}
