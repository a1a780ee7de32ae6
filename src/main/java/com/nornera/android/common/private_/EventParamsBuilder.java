package com.nornera.android.common.private_;

import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Compiles the params of a custom event in the form of common's custom_event: the name under
 * "event_name", the tags as a nested map under "custom_properties", then the params of its data.
 */
public class EventParamsBuilder
{

	/**
	 * The data of a custom event, giving its own params.
	 */
	public interface Data
	{
		Map<String, Serializable> toParams();
	}

	/* Attributes */
	private final Data data;
	private final Map<String, String> tags;
	private final String name;
	private final Map<String, Serializable> params = new HashMap<>();

	/* Constructor */
	private EventParamsBuilder(Builder builder)
	{
		this.data = builder.data;
		this.tags = builder.tags;
		this.name = builder.name;
	}

	/* Public Methods */
	public EventParamsBuilder compile()
	{
		params.clear();
		MapUtils.putIfNotNull(params, "event_name", name);

		// A null or empty tags map adds no key, as in CustomEventLog.
		if (tags != null && !tags.isEmpty())
		{
			params.put("custom_properties", new HashMap<>(tags));
		}

		// The data's params go in last, so they replace same-named keys.
		if (data != null)
		{
			params.putAll(data.toParams());
		}
		return this;
	}

	/**
	 * The map compiled by the last compile(); callers may add to it.
	 */
	public Map<String, Serializable> toMap()
	{
		return params;
	}

	/* Builder */
	public static class Builder
	{
		private Data data;
		private Map<String, String> tags;
		private String name;

		public Builder setData(Data data)
		{
			this.data = data;
			return this;
		}

		public Builder setTags(Map<String, String> tags)
		{
			this.tags = tags;
			return this;
		}

		public Builder setName(String name)
		{
			this.name = name;
			return this;
		}

		public EventParamsBuilder build()
		{
			return new EventParamsBuilder(this);
		}
	}
}
