// Stand-in for RxSealedUnions 2: a value that is exactly one of 7 types; join maps it with the matching function.
package com.pacoworks.rxsealedunions2;

import java.util.function.Function;

public interface Union7<A, B, C, D, E, F, G> {
    <R> R join(Function<A, R> first, Function<B, R> second, Function<C, R> third, Function<D, R> fourth, Function<E, R> fifth, Function<F, R> sixth, Function<G, R> seventh);

    interface Factory<A, B, C, D, E, F, G> {
        Union7<A, B, C, D, E, F, G> first(A value);

        Union7<A, B, C, D, E, F, G> second(B value);

        Union7<A, B, C, D, E, F, G> third(C value);

        Union7<A, B, C, D, E, F, G> fourth(D value);

        Union7<A, B, C, D, E, F, G> fifth(E value);

        Union7<A, B, C, D, E, F, G> sixth(F value);

        Union7<A, B, C, D, E, F, G> seventh(G value);
    }
}
