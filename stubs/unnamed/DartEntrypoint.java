package unnamed;

/** Stand-in for Flutter's Dart entrypoint (the Flutter embedding is served by no registry here). */
public final class DartEntrypoint {
    public final String pathToBundle;
    public final String dartEntrypointFunctionName;

    public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
        this.pathToBundle = pathToBundle;
        this.dartEntrypointFunctionName = dartEntrypointFunctionName;
    }
}
