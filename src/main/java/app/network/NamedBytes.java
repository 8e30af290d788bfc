/*
 * Plain holder that pairs a name with a byte array. Its fields stay public and mutable.
 */
package app.network;

public final class NamedBytes {
    public byte[] data;
    public String name;

    public NamedBytes() {
    }

    public NamedBytes(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
