/*
 * Builds the dependencies_info_event payload from the map PlayServicesInfoModel makes of the
 * DependenciesInfo's info; BaseEvent.build adds the common fields.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DependenciesInfoEvent extends CommonEventsBase
{

	/* Attributes */
	private DependenciesInfo dependenciesInfo;

	/* Constructor */
	private DependenciesInfoEvent(DependenciesInfoEvent.Builder builder)
	{
		super(builder);
		this.dependenciesInfo = builder.dependenciesInfo;
	}

	/* Builder */
	public static class Builder extends BaseEvent.Builder
	{

		private DependenciesInfo dependenciesInfo;

		/* Public Methods */
		@Override
		public Object self()
		{
			return asBuilder();
		}

		public Builder setDependenciesInfo(DependenciesInfo dependenciesInfo)
		{
			this.dependenciesInfo = dependenciesInfo;
			return this;
		}

		public DependenciesInfoEvent build()
		{
			return new DependenciesInfoEvent(this);
		}

		public DependenciesInfoEvent.Builder asBuilder()
		{
			return this;
		}

	}

	/* Abstract Methods */
	@Override
	protected Map<String, Serializable> buildProperties()
	{
		// The map is copied into a new HashMap, so the common fields go into the copy and not into
		// the map toMap returned. dependenciesInfo must be set on the builder, since it is read
		// here without a check.
		return new HashMap<>(PlayServicesInfoModel.toMap(dependenciesInfo.getInfo()));
	}

	@Override
	protected String getEventType()
	{
		return "dependencies_info_event";
	}

}
