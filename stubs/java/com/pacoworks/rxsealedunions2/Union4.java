// Stand-in for RxSealedUnions 2: a value that is exactly one of 4 types; join maps it with the matching function.
package com.pacoworks.rxsealedunions2;

import java.util.function.Function;

public interface Union4<A, B, C, D> {
    <R> R join(Function<A, R> first, Function<B, R> second, Function<C, R> third, Function<D, R> fourth);

    interface Factory<A, B, C, D> {
        Union4<A, B, C, D> first(A value);

        Union4<A, B, C, D> second(B value);

        Union4<A, B, C, D> third(C value);

        Union4<A, B, C, D> fourth(D value);
    }
}
