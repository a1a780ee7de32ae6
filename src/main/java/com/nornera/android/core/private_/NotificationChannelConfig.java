/*
 * Holds the fixed settings of one notification channel, built through
 * NotificationChannelConfigBuilder. The builder collects values through chained setters, and build
 * copies them into a new config that has no setters. Name and description hold string resource
 * ids, so readers turn them into text with a Context.
 */
package com.nornera.android.core.private_;

/**
 * Settings of a notification channel: id, name and description (string resources), whether it is
 * enabled and its importance.
 */
public class NotificationChannelConfig {

    private final String id;
    /**
     * String resource id, not the text; it is 0 when the builder never set it.
     */
    private final int name;
    private final int description;
    /**
     * Builder default is false; NotificationHelper creates a disabled channel with IMPORTANCE_NONE
     * instead of this importance.
     */
    private final boolean enabled;
    private final int importance;

    private NotificationChannelConfig(NotificationChannelConfigBuilder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.description = builder.description;
        this.enabled = builder.enabled;
        this.importance = builder.importance;
    }

    public String getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public int getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getImportance() {
        return importance;
    }

    public static class NotificationChannelConfigBuilder {

        private String id;
        private int name;
        private int description;
        private boolean enabled;
        private int importance;

        public NotificationChannelConfigBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public NotificationChannelConfigBuilder setName(int name) {
            this.name = name;
            return this;
        }

        public NotificationChannelConfigBuilder setDescription(int description) {
            this.description = description;
            return this;
        }

        public NotificationChannelConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public NotificationChannelConfigBuilder setImportance(int importance) {
            this.importance = importance;
            return this;
        }

        /**
         * Each call makes a new config, so changing the builder afterwards does not alter configs
         * already built.
         */
        public NotificationChannelConfig build() {
            return new NotificationChannelConfig(this);
        }
    }
}
