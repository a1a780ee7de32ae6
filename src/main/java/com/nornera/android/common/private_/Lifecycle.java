/*
 * Declares a resume and pause pair of calls for components.
 */
package com.nornera.android.common.private_;

public interface Lifecycle
{
  void resume();

  void pause();
}
