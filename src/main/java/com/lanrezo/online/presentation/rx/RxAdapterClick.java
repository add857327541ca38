/*
 * Defines the contract an adapter implements so its item clicks and remove clicks can be turned
 * into streams tagged CLICK or REMOVE.
 */
package com.lanrezo.online.presentation.rx;

public interface RxAdapterClick {

    String CLICK = "CLICK";
    String REMOVE = "REMOVE";

    interface OnItemClickCallback {
        /**
         * Both callbacks default to no-ops, so each subscriber overrides only the event it
         * handles.
         */
        default void onClick(Object data){};
        default void onRemoveClick(Object data){};
    }

    public interface OnItemClickListener {
        void setItemClickListener(OnItemClickCallback ItemClickCallback);
        void setItemRemoveClickListener(OnItemClickCallback ItemClickCallback);
    }
}
