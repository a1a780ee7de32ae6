/*
 * Immutable record of one consent's type, status, timestamp and time zone, built through
 * UserConsentItemBuilder and compared by all four values. UserConsent keeps these in a HashSet, so
 * equals and hashCode here decide which items merge.
 */
package com.nornera.android.common.private_;

public class UserConsentItem
{
    private String type;
    private String status;
    private Long timestamp;
    private String timeZone;

    /**
     * Copies the builder's current values, so changing the builder afterwards leaves this item as
     * it is.
     */
    public UserConsentItem(UserConsentItemBuilder userConsentItemBuilder)
    {
        this.type = userConsentItemBuilder.type;
        this.status = userConsentItemBuilder.status;
        this.timestamp = userConsentItemBuilder.timestamp;
        this.timeZone = userConsentItemBuilder.timeZone;
    }

    public String getType()
    {
        return type;
    }

    public String getStatus()
    {
        return status;
    }

    public Long getTimestamp()
    {
        return timestamp;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserConsentItem that = (UserConsentItem) o;

        // Null-safe per field: null matches only null. Two items that differ only in timestamp are
        // unequal, so recording the same status again adds a new set member.
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null)
            return false;
        return timeZone != null ? timeZone.equals(that.timeZone) : that.timeZone == null;
    }

    @Override
    public int hashCode()
    {
        // Folds the same four fields that equals checks, with multiplier 31 and nulls as 0, so
        // equal items always get equal hashes.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "UserConsentItem{" +
                "type='" + type + '\'' +
                ", status='" + status + '\'' +
                ", timestamp=" + timestamp +
                ", timeZone='" + timeZone + '\'' +
                '}';
    }

    /**
     * Fields start null, and any setter skipped leaves that field null in the built item. build
     * can be called repeatedly to make separate items.
     */
    public static class UserConsentItemBuilder
    {
        private String type;
        private String status;
        private Long timestamp;
        private String timeZone;

        public UserConsentItemBuilder setType(String type)
        {
            this.type = type;
            return this;
        }

        public UserConsentItemBuilder setStatus(String status)
        {
            this.status = status;
            return this;
        }


        public UserConsentItemBuilder setTimestamp(Long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }

        public UserConsentItemBuilder setTimeZone(String timeZone)
        {
            this.timeZone = timeZone;
            return this;
        }

        public UserConsentItem build()
        {
            return new UserConsentItem(this);
        }
    }
}
