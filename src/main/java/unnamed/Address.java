package unnamed;

/**
 * An instruction or data value of known width: its bits in memory order (first byte first, high
 * nibble first) and the text it was assembled from or disassembles to. Equality ignores the text.
 */
public class Address {
    private final int bits;
    // the bits in memory order, the first one most significant
    private final long stream;
    private final String text;

    /**
     * A single field. A value of 8, 16 or 32 bits is stored little-endian and gets the text of
     * the matching data directive.
     */
    public Address(int bits, int value) {
        // Example: Address(16, 0x1234) stores stream 0x3412, bytes 34 12, and text ".word 0x1234".
        this(bits, toStream(bits, value), dataText(bits, value));
    }

    private Address(int bits, long stream, String text) {
        this.bits = bits;
        // Bits above the width are dropped. 64 bits is not masked, because 1L << 64 is 1L in Java
        // and would give a zero mask.
        this.stream = bits < 64 ? stream & ((1L << bits) - 1) : stream;
        this.text = text;
    }

    /**
     * Bits read from memory in memory order.
     */
    static Address ofStream(int bits, long stream) {
        Address a = new Address(bits, stream, null);
        // The text comes from the value read back, which is byte-swapped from the stream.
        return a.withText(dataText(bits, (int) a.getValue()));
    }

    private static long toStream(int bits, long value) {
        // Widths under 8 or not whole bytes are stored as given, without swapping.
        if (bits < 8 || bits % 8 != 0)
            return value;
        return reverse(value, bits / 8);
    }

    private static long reverse(long value, int bytes) {
        long r = 0;
        for (int i = 0; i < bytes; i++)
            r = (r << 8) | ((value >>> (8 * i)) & 0xff);
        return r;
    }

    static String dataText(int bits, int value) {
        if (bits == 8)
            return String.format(".byte 0x%x", value & 0xff);
        else if (bits == 16)
            return String.format(".word 0x%x", value & 0xffff);
        else if (bits == 32)
            return String.format(".long 0x%x", value);
        // Other widths have no text, so toString prints the stream in hex.
        return null;
    }

    Address withText(String text) {
        return new Address(bits, stream, text);
    }

    private long field(int bitOffset, int width) {
        if (width == 0)
            return 0;
        // The field starts bitOffset bits after the first, most significant, bit. A 64-bit field
        // uses an all-ones mask.
        long raw = (stream >>> (bits - bitOffset - width)) & (width < 64 ? (1L << width) - 1 : -1L);
        // whole bytes are little-endian, nibbles are read as they stand
        return width % 8 == 0 ? reverse(raw, width / 8) : raw;
    }

    public int valueAt(int bitOffset, int width) {
        return (int) field(bitOffset, width);
    }

    public int getBits() {
        return bits;
    }

    public long getValue() {
        return field(0, bits);
    }

    public int getSize() {
        return bits / 8;
    }

    public String getText() {
        return text;
    }

    public byte[] getBytes() {
        byte[] b = new byte[getSize()];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) (stream >>> (bits - 8 * (i + 1)));
        return b;
    }

    public Address append(Address next) {
        // next's bits follow this one's, so its bytes come later. The total must stay within 64
        // bits, or the leading bits are shifted out.
        return new Address(bits + next.bits, (stream << next.bits) | next.stream, null);
    }

    public void write(Binary b, int address) {
        b.writeBytes(address, getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Address && ((Address) o).bits == bits && ((Address) o).stream == stream;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the text is not hashed.
        return Long.hashCode(stream) * 31 + bits;
    }

    @Override
    public String toString() {
        return text != null ? text : Long.toHexString(stream);
    }
}
