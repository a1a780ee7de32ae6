/*
 * Event that carries one finished or replayed user session. It is posted when the app goes to the
 * background and at start for a stored session, and equality follows the session, with null
 * matching null.
 */
package com.nornera.android.common.private_;

public class UserSessionEvent implements Event {

  private UserSession userSession;

  public UserSessionEvent(UserSession userSession) {
    this.userSession = userSession;
  }

  public UserSession getUserSession() {
    return userSession;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    UserSessionEvent that = (UserSessionEvent) o;

    return userSession != null ? userSession.equals(that.userSession) : that.userSession == null;
  }

  @Override
  public int hashCode() {
    return userSession != null ? userSession.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "UserSessionEvent{" +
        "userSession=" + userSession +
        '}';
  }
}
