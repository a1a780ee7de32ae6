package com.nornera.android.common.private_;

/**
 * User Session Manager responsible to track user/screen sessions based on the application state.
 */
public interface SessionManager {

  /**
   * Returns the current application state.
   *
   * @return The current state
   */
  @SessionState String getState();

  /**
   * Starts both application state and screen view tracking
   *
   * @param errorHandler uncaughtExceptionHandler for safe run
   */
  void start(Thread.UncaughtExceptionHandler errorHandler);
}
