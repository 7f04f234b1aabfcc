package unnamed;

/**
 * A pair of values. MainActivity keeps a save request in it (the file and the reply), and map
 * entries are built from it (key and value).
 */
public final class PendingFileRequest {
    public final Object first;
    public final Object second;

    public PendingFileRequest(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
