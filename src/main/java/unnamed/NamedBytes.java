/*
 * Pairs a name with a byte array; both references are final.
 */
package unnamed;

public final class NamedBytes {
    public final String name;
    public final byte[] bytes;

    public NamedBytes(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }
}
