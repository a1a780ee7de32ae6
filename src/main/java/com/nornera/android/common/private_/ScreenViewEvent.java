/*
 * Event that pairs a finished or replayed screen session with the user session it belongs to.
 * Equality and hash use both sessions, with null matching only null, so the event can serve as a
 * value in sets and comparisons.
 */
package com.nornera.android.common.private_;

public class ScreenViewEvent implements Event {

  private UserSession screenSession;
  private UserSession userSession;

  public ScreenViewEvent(UserSession screenSession, UserSession userSession) {
    this.screenSession = screenSession;
    this.userSession = userSession;
  }

  public UserSession getUserSession() {
    return userSession;
  }

  public UserSession getScreenSession() {
    return screenSession;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ScreenViewEvent that = (ScreenViewEvent) o;

    if (screenSession != null ? !screenSession.equals(that.screenSession)
        : that.screenSession != null) {
      return false;
    }
    return userSession != null ? userSession.equals(that.userSession) : that.userSession == null;
  }

  @Override
  public int hashCode() {
    // Standard combination: the screen hash is multiplied by 31 before the user hash is added, so
    // swapping the two sessions changes the result.
    int result = screenSession != null ? screenSession.hashCode() : 0;
    result = 31 * result + (userSession != null ? userSession.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ScreenViewEvent{" +
        "screenSession=" + screenSession +
        ", userSession=" + userSession +
        '}';
  }
}
