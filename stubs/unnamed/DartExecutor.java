package unnamed;

import java.util.List;

/**
 * Stand-in for Flutter's Dart executor (the Flutter embedding is served by no registry here).
 * There is no Dart VM: running an entrypoint records it.
 */
public final class DartExecutor {
    public final BinaryMessenger binaryMessenger = new BinaryMessenger();
    public DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint entrypoint, List<String> arguments) {
        // The arguments are ignored and no Dart code runs, unlike Flutter, which starts the
        // entrypoint.
        this.entrypoint = entrypoint;
    }
}
