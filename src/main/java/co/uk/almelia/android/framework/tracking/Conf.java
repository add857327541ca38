package co.uk.almelia.android.framework.tracking;

/**
 * The class Conf contains generic configuration values used by the tracking framework.
 */
public final class Conf {

    public static final String PKG = "co.uk.almelia.android.framework.tracking";

    private Conf() {
        // Throwing here stops instantiation even through reflection on the private constructor.
        throw new AssertionError("Never instantiate me! I'm an Utility class!");
    }
}
