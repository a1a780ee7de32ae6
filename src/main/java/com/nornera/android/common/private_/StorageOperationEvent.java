/*
 * Builds the storage_operation_event payload from the map StorageMapper makes of the operation in
 * a StorageOperationData.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.StorageMapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StorageOperationEvent extends CommonEventsBase
{

	/* Attributes */
	private StorageOperationData storageOperationData;

	/* Constructor */
	private StorageOperationEvent(Builder builder)
	{
		super(builder);
		this.storageOperationData = builder.storageOperationData;
	}

	/* Builder */
	public static class Builder extends BaseEvent.Builder
	{
		/* Attributes */
		private StorageOperationData storageOperationData;

		/* Public Methods */
		public Builder setStorageOperationData(StorageOperationData storageOperationData)
		{
			this.storageOperationData = storageOperationData;
			return this;
		}

		public StorageOperationEvent build()
		{
			return new StorageOperationEvent(this);
		}

		public Builder asBuilder()
		{
			return this;
		}

		@Override
		public Object self()
		{
			return asBuilder();
		}
	}

	/* Abstract Methods */
	@Override
	protected Map<String, Serializable> buildProperties()
	{
		// The map is copied into a mutable HashMap so the common fields can be added.
		// storageOperationData must be set on the builder, since it is read here without a check.
		return new HashMap<>(StorageMapper.toMap(storageOperationData.getOperation()));
	}

	/* Protected Methods */
	@Override
	protected String getEventType()
	{
		return "storage_operation_event";
	}

}
