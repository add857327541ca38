// Stand-in for RxSealedUnions 2: factories that put a value in its slot of a Union3/4/5/7.
package com.pacoworks.rxsealedunions2.generic;

import com.pacoworks.rxsealedunions2.Union3;
import com.pacoworks.rxsealedunions2.Union4;
import com.pacoworks.rxsealedunions2.Union5;
import com.pacoworks.rxsealedunions2.Union7;

import java.util.Objects;
import java.util.function.Function;

public final class UnionFactories {
    private UnionFactories() {
    }

    public static <A, B, C> Union3.Factory<A, B, C> tripletFactory() {
        return new ElementFactory<A, B, C, Void, Void, Void, Void>();
    }

    public static <A, B, C, D> Union4.Factory<A, B, C, D> quartetFactory() {
        return new ElementFactory<A, B, C, D, Void, Void, Void>();
    }

    public static <A, B, C, D, E> Union5.Factory<A, B, C, D, E> quintetFactory() {
        return new ElementFactory<A, B, C, D, E, Void, Void>();
    }

    public static <A, B, C, D, E, F, G> Union7.Factory<A, B, C, D, E, F, G> septetFactory() {
        return new ElementFactory<>();
    }

    /** The value, and the slot (0 for the first type) it was put in. */
    private static final class Element<A, B, C, D, E, F, G>
            implements Union3<A, B, C>, Union4<A, B, C, D>, Union5<A, B, C, D, E>, Union7<A, B, C, D, E, F, G> {
        private final int slot;
        private final Object value;

        Element(int slot, Object value) {
            this.slot = slot;
            this.value = value;
        }

        @Override
        public <R> R join(Function<A, R> first, Function<B, R> second, Function<C, R> third) {
            return map(first, second, third);
        }

        @Override
        public <R> R join(Function<A, R> first, Function<B, R> second, Function<C, R> third, Function<D, R> fourth) {
            return map(first, second, third, fourth);
        }

        @Override
        public <R> R join(Function<A, R> first, Function<B, R> second, Function<C, R> third, Function<D, R> fourth,
                          Function<E, R> fifth) {
            return map(first, second, third, fourth, fifth);
        }

        @Override
        public <R> R join(Function<A, R> first, Function<B, R> second, Function<C, R> third, Function<D, R> fourth,
                          Function<E, R> fifth, Function<F, R> sixth, Function<G, R> seventh) {
            return map(first, second, third, fourth, fifth, sixth, seventh);
        }

        @SafeVarargs
        @SuppressWarnings("unchecked")
        private <R> R map(Function<?, R>... functions) {
            return ((Function<Object, R>) functions[slot]).apply(value);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Element && ((Element<?, ?, ?, ?, ?, ?, ?>) other).slot == slot
                    && Objects.equals(((Element<?, ?, ?, ?, ?, ?, ?>) other).value, value);
        }

        @Override
        public int hashCode() {
            return 31 * slot + Objects.hashCode(value);
        }

        @Override
        public String toString() {
            return "Union[" + slot + "](" + value + ")";
        }
    }

    private static final class ElementFactory<A, B, C, D, E, F, G> implements Union3.Factory<A, B, C>,
            Union4.Factory<A, B, C, D>, Union5.Factory<A, B, C, D, E>, Union7.Factory<A, B, C, D, E, F, G> {
        @Override
        public Element<A, B, C, D, E, F, G> first(A value) {
            return new Element<>(0, value);
        }

        @Override
        public Element<A, B, C, D, E, F, G> second(B value) {
            return new Element<>(1, value);
        }

        @Override
        public Element<A, B, C, D, E, F, G> third(C value) {
            return new Element<>(2, value);
        }

        @Override
        public Element<A, B, C, D, E, F, G> fourth(D value) {
            return new Element<>(3, value);
        }

        @Override
        public Element<A, B, C, D, E, F, G> fifth(E value) {
            return new Element<>(4, value);
        }

        @Override
        public Element<A, B, C, D, E, F, G> sixth(F value) {
            return new Element<>(5, value);
        }

        @Override
        public Element<A, B, C, D, E, F, G> seventh(G value) {
            return new Element<>(6, value);
        }
    }
}
