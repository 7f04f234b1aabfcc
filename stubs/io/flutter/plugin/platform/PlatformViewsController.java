package io.flutter.plugin.platform;

/** Stand-in for Flutter's platform views controller (the Flutter embedding is served by no registry here). */
public class PlatformViewsController {
}
