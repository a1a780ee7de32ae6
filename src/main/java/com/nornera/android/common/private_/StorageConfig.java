/*
 * Holds the settings a storage and API client are built with: a manager id, database name,
 * endpoint and database version. Values are set only through the builder and there are no setters,
 * so they are fixed once built. build rejects a missing manager id, database name or endpoint.
 * dbVersion is a primitive int and stays 0 when setDbVersion is not called.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.Endpoint;
import com.nornera.android.core.util.Validator;

public class StorageConfig
{
  private String managerId;
  private String dbName;
  private Endpoint endpoint;
  private int dbVersion;

  private StorageConfig(StorageConfigBuilder builder)
  {
    managerId = builder.managerId;
    dbName = builder.dbName;
    endpoint = builder.endpoint;
    dbVersion = builder.dbVersion;
  }

  public String getManagerId()
  {
    return managerId;
  }

  public String getDbName()
  {
    return dbName;
  }

  public Endpoint getEndpoint()
  {
    return endpoint;
  }

  public int getDbVersion()
  {
    return dbVersion;
  }

  public static class StorageConfigBuilder
  {
    private String managerId;
    private String dbName;
    private Endpoint endpoint;
    private int dbVersion;

    public StorageConfigBuilder setManagerId(String managerId)
    {
      this.managerId = managerId;

      return this;
    }

    public StorageConfigBuilder setDbName(String dbName)
    {
      this.dbName = dbName;

      return this;
    }

    public StorageConfigBuilder setEndpoint(Endpoint endpoint)
    {
      this.endpoint = endpoint;

      return this;
    }

    public StorageConfigBuilder setDbVersion(int dbVersion)
    {
      this.dbVersion = dbVersion;

      return this;
    }

    public StorageConfig build()
    {
      Validator.notNull(managerId, "manager id");
      Validator.notNull(dbName, "Db name");
      Validator.notNull(endpoint, "Endpoint");
      Validator.notNull(dbVersion, "Db version");

      return new StorageConfig(this);
    }
  }
}
