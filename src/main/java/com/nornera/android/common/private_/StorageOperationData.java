package com.nornera.android.common.private_;

import com.nornera.android.core.private_.DatabaseChange;

/**
 * Posted when an events database drops events; recorded as a "storage_operation_event".
 */
public class StorageOperationData implements Event
{
  private final DatabaseChange operation;

  public StorageOperationData(DatabaseChange operation)
  {
    this.operation = operation;
  }

  public DatabaseChange getOperation()
  {
    return operation;
  }
}
