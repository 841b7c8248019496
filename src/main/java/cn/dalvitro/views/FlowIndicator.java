/*
 * ViewFlow calls setViewFlow once when the indicator is attached, then onSwitched after each
 * switch.
 */
package cn.dalvitro.views;

/** An indicator that a ViewFlow keeps told of its current position. */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    void setViewFlow(ViewFlow viewFlow);
}
