/*
 * Pairs an int kind with a target object; both are final and set once.
 */
package unnamed;

/**
 * The localization message handler set on the engine; kind 2 is LocaleManager's.
 */
public final class ChannelHandler {
    public final int kind;
    public final Object target;

    public ChannelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
