package unnamed;

/**
 * Stand-in for Flutter's injector and application info under the names the code uses (the Flutter
 * embedding is served by no registry here): n is the loader, o the app bundle path.
 */
public final class m5 {
    private static m5 instance;
    public final Object n;
    public final Object o;

    public m5(Object n, Object o) {
        this.n = n;
        this.o = o;
    }

    public static synchronized m5 B() {
        if (instance == null) instance = new m5(new FlutterLoader(), null);
        return instance;
    }
}
