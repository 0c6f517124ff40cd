/*
 * Single hook asking the implementer to reset the alpha of its items.
 */
package dallelor.chdfood.com.smartchandigarh.callbacks;

public interface Resetable {
    public void resetAllItemsAlpha();
}
