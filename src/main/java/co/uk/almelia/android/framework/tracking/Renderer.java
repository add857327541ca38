package co.uk.almelia.android.framework.tracking;

/**
 * The base interface for every "renderer". With the term "renderer" we intend an object that
 * takes an instance of {@code S} and returns an instance of {@code R}.
 *
 * @param <S> the type that represents the source object
 * @param <R> the type that represents the rendered object
 */
public interface Renderer<S, R> {
    /**
     * Turns one source into one result; no rule is set here for a null source.
     */
    R render(S source);
}
