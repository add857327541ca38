/*
 * Holds one shared OperatorTakeLastOne instance, created when this holder class first loads.
 */
package rx.internal.operators;

class OperatorTakeLastOne$Holder {
    static final OperatorTakeLastOne<Object> INSTANCE = new OperatorTakeLastOne<Object>();
}
