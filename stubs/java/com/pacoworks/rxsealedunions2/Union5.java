// Stand-in for RxSealedUnions 2: a value that is exactly one of 5 types; join maps it with the matching function.
package com.pacoworks.rxsealedunions2;

import java.util.function.Function;

public interface Union5<A, B, C, D, E> {
    <R> R join(Function<A, R> first, Function<B, R> second, Function<C, R> third, Function<D, R> fourth, Function<E, R> fifth);

    interface Factory<A, B, C, D, E> {
        Union5<A, B, C, D, E> first(A value);

        Union5<A, B, C, D, E> second(B value);

        Union5<A, B, C, D, E> third(C value);

        Union5<A, B, C, D, E> fourth(D value);

        Union5<A, B, C, D, E> fifth(E value);
    }
}
