package com.nornera.android.core.util;

/**
 * Work run later, e.g. by a DelayedTask.
 */
public interface Task
{

  void execute();
}
