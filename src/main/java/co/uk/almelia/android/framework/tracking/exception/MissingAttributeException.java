/*
 * Unchecked tracking exception naming an element and the attribute it lacks. Both names are fixed
 * at construction and read back by the getters.
 */
package co.uk.almelia.android.framework.tracking.exception;

public class MissingAttributeException extends TrackingException {

    private final String mAttributeName;
    private final String mElementName;


    /**
     * Argument order is element first, then attribute.
     */
    public MissingAttributeException(String elementName, String attributeName) {
        mElementName = elementName;
        mAttributeName = attributeName;
    }

    public String getAttributeName() {
        return mAttributeName;
    }

    public String getElementName() {
        return mElementName;
    }


}
