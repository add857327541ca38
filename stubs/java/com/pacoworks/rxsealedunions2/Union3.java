// Stand-in for RxSealedUnions 2: a value that is exactly one of 3 types; join maps it with the matching function.
package com.pacoworks.rxsealedunions2;

import java.util.function.Function;

public interface Union3<A, B, C> {
    <R> R join(Function<A, R> first, Function<B, R> second, Function<C, R> third);

    interface Factory<A, B, C> {
        Union3<A, B, C> first(A value);

        Union3<A, B, C> second(B value);

        Union3<A, B, C> third(C value);
    }
}
