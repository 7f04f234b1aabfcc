/*
 * Wraps a MethodResult in a final field so it can be passed around as one object.
 */
package unnamed;

public final class ResultHolder {
    public final MethodResult result;

    public ResultHolder(MethodResult result) {
        this.result = result;
    }
}
