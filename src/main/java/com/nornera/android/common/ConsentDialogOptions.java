package com.nornera.android.common;

import android.content.Context;

import com.nornera.android.core.util.Validator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings for the consent dialog. Instances come only from Builder.build, after every text field
 * and the consent type set have been checked.
 */
public class ConsentDialogOptions
{

    private final Context context;

    private final String title;

    private final String message;

    private final String acceptText;

    private final String denyText;

    private final Set<String> consentTypes;

    /**
     * The consent type set is kept by reference, not copied.
     */
    private ConsentDialogOptions(Builder builder)
    {
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.acceptText = builder.acceptText;
        this.denyText = builder.denyText;
        this.consentTypes = builder.consentTypes;
    }

    public Context getContext()
    {
        return context;
    }

    public String getTitle()
    {
        return title;
    }

    public String getMessage()
    {
        return message;
    }

    public String getAcceptText()
    {
        return acceptText;
    }

    public String getDenyText()
    {
        return denyText;
    }

    public Set<String> getConsentTypes()
    {
        return consentTypes;
    }

    public static class Builder
    {

        private Context context;

        private String title;

        private String message;

        private String acceptText;

        private String denyText;

        private Set<String> consentTypes;

        public Builder(Context context)
        {
            this.context = context;
        }

        public ConsentDialogOptions.Builder title(String title)
        {
            this.title = title;
            return this;
        }

        public ConsentDialogOptions.Builder message(String message)
        {
            this.message = message;
            return this;
        }

        public ConsentDialogOptions.Builder acceptText(String acceptText)
        {
            this.acceptText = acceptText;
            return this;
        }

        public ConsentDialogOptions.Builder denyText(String denyText)
        {
            this.denyText = denyText;
            return this;
        }

        public ConsentDialogOptions.Builder consentTypes(String... consentTypes)
        {
            // The varargs form copies into a new HashSet, so duplicate names collapse. The Set
            // form below keeps the caller's set itself, so later changes to it show through
            // getConsentTypes.
            this.consentTypes = new HashSet<>(Arrays.asList(consentTypes));
            return this;
        }

        public ConsentDialogOptions.Builder consentTypes(Set<String> consentTypes)
        {
            this.consentTypes = consentTypes;
            return this;
        }

        /**
         * Title, message, accept text, deny text and consent types must each be non-null and
         * non-empty. They are checked in that order, and the first failure throws
         * IllegalArgumentException. The context is not checked.
         */
        public ConsentDialogOptions build()
        {
            if (Validator.isNullOrEmpty(this.title)) {
                throw new IllegalArgumentException("The field 'Title' can't be empty or null");
            }
            if (Validator.isNullOrEmpty(this.message)) {
                throw new IllegalArgumentException("The field 'Message' can't be empty or null");
            }
            if (Validator.isNullOrEmpty(this.acceptText)) {
                throw new IllegalArgumentException("The field 'Accept Text' can't be empty or null");
            }
            if (Validator.isNullOrEmpty(this.denyText)) {
                throw new IllegalArgumentException("The field 'Deny Text' can't be empty or null");
            }
            if (Validator.isNullOrEmpty(this.consentTypes)) {
                throw new IllegalArgumentException("The field 'Consent Types' can't be empty or null");
            }
            return new ConsentDialogOptions(this);
        }
    }
}
