/*
 * Event that carries the name of an activity that was entered, posted each time the monitor
 * reports one started; two events are equal by name, and two null names also count as equal.
 */
package com.nornera.android.common.private_;

public class ScreenEnterEvent implements Event {

  private String activityName;

  public ScreenEnterEvent(String activityName) {
    this.activityName = activityName;
  }

  public String getActivityName() {
    return activityName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ScreenEnterEvent event = (ScreenEnterEvent) o;

    return activityName != null ? activityName.equals(event.activityName)
        : event.activityName == null;
  }

  @Override
  public int hashCode() {
    return activityName != null ? activityName.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "ScreenEnterEvent{" + "activityName='" + activityName + '\'' + '}';
  }
}
