package inair.example;

import inair.app.InAiRApplication;

/** The example's application: the SDK starts the renderer, the binder and the root view. */
public class ExampleApp extends InAiRApplication {
}
