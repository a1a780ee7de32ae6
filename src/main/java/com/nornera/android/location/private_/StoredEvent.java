/*
 * Immutable row of the visits database, built through StoredEventBuilder. Each field is copied
 * when build runs, and the record's JSON is held in the field of its kind: contextData, visitData
 * or stateData. SnapshotSerializer turns the contextData of such a row back into an
 * ActivityState's fingerprint.
 */
package com.nornera.android.location.private_;

import org.json.JSONObject;

/**
 * One row of the visits database: an id, the record type (1 context, 2 pipeline visit, 4 location
 * snapshot), a category, a status, a tag and the record's JSON in the column of its kind.
 */
public class StoredEvent
{
    private final String id;
    private final int type;
    private final int category;
    private final int status;
    private final String tag;
    /**
     * One field per kind of record; fields that are not set stay null. The JSONObjects are kept by
     * reference, so changes made to them after build show through the getters.
     */
    private final JSONObject contextData;
    private final JSONObject visitData;
    private final JSONObject stateData;

    /**
     * Private, so rows come only from StoredEventBuilder.build.
     */
    private StoredEvent(StoredEventBuilder builder)
    {
        this.id = builder.id;
        this.type = builder.type;
        this.category = builder.category;
        this.status = builder.status;
        this.tag = builder.tag;
        this.contextData = builder.contextData;
        this.visitData = builder.visitData;
        this.stateData = builder.stateData;
    }

    public String getId()
    {
        return id;
    }

    public int getType()
    {
        return type;
    }

    public int getCategory()
    {
        return category;
    }

    public int getStatus()
    {
        return status;
    }

    public String getTag()
    {
        return tag;
    }

    public JSONObject getContextData()
    {
        return contextData;
    }

    public JSONObject getVisitData()
    {
        return visitData;
    }

    public JSONObject getStateData()
    {
        return stateData;
    }

    /**
     * Every field is optional. An unset type stays 0, which is none of the listed record types,
     * and unset strings and JSON fields stay null.
     */
    public static class StoredEventBuilder
    {
        private String id;
        private int type;
        private int category;
        private int status;
        private String tag;
        private JSONObject contextData;
        private JSONObject visitData;
        private JSONObject stateData;

        public StoredEventBuilder setId(String id)
        {
            this.id = id;
            return this;
        }

        public StoredEventBuilder setType(int type)
        {
            this.type = type;
            return this;
        }

        public StoredEventBuilder setCategory(int category)
        {
            this.category = category;
            return this;
        }

        public StoredEventBuilder setStatus(int status)
        {
            this.status = status;
            return this;
        }

        public StoredEventBuilder setTag(String tag)
        {
            this.tag = tag;
            return this;
        }

        public StoredEventBuilder setContextData(JSONObject contextData)
        {
            this.contextData = contextData;
            return this;
        }

        public StoredEventBuilder setVisitData(JSONObject visitData)
        {
            this.visitData = visitData;
            return this;
        }

        public StoredEventBuilder setStateData(JSONObject stateData)
        {
            this.stateData = stateData;
            return this;
        }

        /**
         * Each call makes a new row from the builder's current values, so one builder can produce
         * several rows.
         */
        public StoredEvent build()
        {
            return new StoredEvent(this);
        }
    }
}
