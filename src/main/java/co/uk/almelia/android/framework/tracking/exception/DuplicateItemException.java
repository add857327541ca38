/*
 * Unchecked tracking exception that carries the name of an item found twice and hands it back
 * unchanged through getDuplicatedName.
 */
package co.uk.almelia.android.framework.tracking.exception;

public class DuplicateItemException extends TrackingException {
    private final String mItemName;

    public DuplicateItemException(String itemName) {
        mItemName = itemName;
    }

    public String getDuplicatedName() {
        return mItemName;
    }
}
