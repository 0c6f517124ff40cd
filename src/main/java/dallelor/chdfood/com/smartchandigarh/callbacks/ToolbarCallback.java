/*
 * Toolbar color and fade controls, with the same signatures as the matching methods of
 * HandbookFragmentInteractionListener.
 */
package dallelor.chdfood.com.smartchandigarh.callbacks;

public interface ToolbarCallback {
    public void setColor(int color, int duration);
    public void setFromColor(int color, int duration);
    public void setToColor(int color, int duration);
    public void fadeToColor();
    public void setActionBarFade(float value);
}
