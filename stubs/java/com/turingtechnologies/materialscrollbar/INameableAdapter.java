// Stand-in for MaterialScrollBar: an adapter that names its elements for the scroll bar's indicator.
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {
    Character getCharacterForElement(int element);
}
