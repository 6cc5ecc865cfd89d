/*
 * Pairs a byte array with a boolean; the array reference is stored and returned as given, not
 * copied.
 */
package unnamed;

public final class FlaggedBytes {

    public final byte[] data;
    public final boolean flag;

    public FlaggedBytes(boolean flag, byte[] data) {
        this.flag = flag;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isFlag() {
        return flag;
    }
}
