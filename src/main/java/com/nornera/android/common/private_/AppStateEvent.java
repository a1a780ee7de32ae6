/*
 * Event that carries an app state string, expected to be one of the SessionState values; two
 * events are equal when their state strings are equal or both null.
 */
package com.nornera.android.common.private_;

public class AppStateEvent implements Event {

  private String state;

  public AppStateEvent(@SessionState String state) {
    this.state = state;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AppStateEvent that = (AppStateEvent) o;

    return state != null ? state.equals(that.state) : that.state == null;
  }

  @Override
  public int hashCode() {
    return state != null ? state.hashCode() : 0;
  }

  public @SessionState String getState() {
    return state;
  }
}
