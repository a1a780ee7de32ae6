package com.nornera.android.core.profile;

import android.content.Context;

import com.nornera.android.core.private_.SerializationException;
import com.nornera.android.core.private_.StoredObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * Class used to provide user specific information
 */
@Deprecated
public class UserProfile
        extends StoredObject
{
    private static final String UNIQUE_NAME = "UserProfile";

    private static final int VERSION = 0;

    public static final int AGE_UNDEFINED = 0;

    private static final long serialVersionUID = -1436729049804573382L;

    private static final boolean CRYPTOGRAPHY_ENABLED = true;

    private static final String VALUE_GENDER_MALE = "masculine";

    private static final String VALUE_GENDER_FEMALE = "feminine";

    private static final String VALUE_GENDER_UNDEFINED = "undefined";

    /**
     * @param context android application context
     * @return <b>true</b> when a saved profile was successfully cleared. <b>false</b> otherwise.
     */
    public static boolean clearSavedProfile ( Context context )
    {
        // A throwaway instance is enough here because clear goes through StoredObject and none of
        // the profile values are involved.
        UserProfile savedUserProfile = new UserProfile();
        return savedUserProfile.clear( context );
    }

    /**
     * @return always null
     */
    public static UserProfile getSavedProfile ( Context context )
    {
        return null;
    }

    /**
     * Creates an empty UserProfile
     */
    public UserProfile ()
    {
        this( Gender.UNDEFINED, null, 0, 0 );
    }

    /**
     * Creates an empty UserProfile; the given values are ignored
     *
     * @param gender a gender
     * @param minAge inclusive
     * @param maxAge inclusive
     */
    public UserProfile ( Gender gender, int minAge, int maxAge )
    {
        this( Gender.UNDEFINED, null, 0, 0 );
    }

    /**
     * Creates an empty UserProfile; the given values are ignored
     *
     * @param gender    a gender
     * @param birthDate birthdate
     */
    public UserProfile ( Gender gender, Date birthDate )
    {
        this( Gender.UNDEFINED, null, 0, 0 );
    }

    /**
     * Creates a UserProfile passing a gender, birth date and age range to the setters
     *
     * @param gender    a gender
     * @param birthDate birth date
     * @param minAge    inclusive
     * @param maxAge    inclusive
     */
    public UserProfile ( Gender gender, Date birthDate, int minAge, int maxAge )
    {
        // The version and cryptography flag go to StoredObject first; the setters that follow keep
        // no state, so every instance ends up with the same empty profile.
        super( VERSION, CRYPTOGRAPHY_ENABLED );
        setGender( gender );
        setBirthDate( birthDate );
        setAgeRange( minAge, maxAge );
    }

    /**
     * Ignores the given gender
     */
    public void setGender ( Gender gender )
    {
    }

    /**
     * @return always {@link Gender#UNDEFINED}
     */
    public Gender getGender ()
    {
        return Gender.UNDEFINED;
    }

    /**
     * Ignores the given birth date
     */
    public void setBirthDate ( Date birthDate )
    {
    }

    /**
     * @return always null
     */
    public Date getBirthdate ()
    {
        return null;
    }

    /**
     * Ignores the given age range
     */
    public void setAgeRange ( int minAge, int maxAge )
    {
    }

    /**
     * @return always null
     */
    public String getFormattedBirthDate ()
    {
        return null;
    }

    /**
     * @return always 0
     */
    public int getMinAge ()
    {
        return 0;
    }

    /**
     * @return always 0
     */
    public int getMaxAge ()
    {
        return 0;
    }

    /**
     * @return always true
     */
    public boolean isValid ()
    {
        return true;
    }

    @Override
    public boolean equals ( Object o )
    {

        if ( this == o )
        {
            return true;
        }

        // getClass is used rather than instanceof, so an instance of a subclass is never equal to
        // a plain UserProfile.
        if ( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        UserProfile that = (UserProfile) o;
        // No fields are compared, so any two instances of exactly this class are equal, which
        // matches the constant hash code below.
        return true;
    }

    @Override
    public int hashCode ()
    {
        return 0;
    }

    @Override
    public String toString ()
    {
        return "";
    }

    private boolean compareDates ( Date date1, Date date2 )
    {
        return false;
    }

    @Override
    public String getUniqueName ()
    {
        return UNIQUE_NAME;
    }

    @Override
    protected void onUpgrade ( int oldVersion, String customData )
    {
        //No operation
    }

    @Override
    protected void onDowngrade ( int newVersion, String customData )
    {
        // no-op
    }

    @Override
    public JSONObject parseToJSON ()
            throws SerializationException
    {
        // This always yields an empty object, and parseFromJSON reads nothing back, so a round
        // trip carries no data.
        return new JSONObject();
    }

    @Override
    public void parseFromJSON ( JSONObject jsonObject )
            throws SerializationException
    {
    }

    public boolean isSaved ( Context context )
    {
        return true;
    }

    @Override
    public boolean save ( Context context )
    {
        return true;
    }

    @Override
    public boolean restore ( Context context )
    {
        return true;
    }

    @Override
    public boolean clear ( Context context )
    {
        // Of the persistence methods, only clear reaches StoredObject; save, restore and isSaved
        // report success without doing anything.
        return super.clear( context );
    }

    @Deprecated
    public enum Gender
    {
        /**
         * The strings are the external values, and genderFromValue maps them back.
         */
        MALE( VALUE_GENDER_MALE ),
        FEMALE( VALUE_GENDER_FEMALE ),
        UNDEFINED( VALUE_GENDER_UNDEFINED );

        private final String value;

        Gender ( String value )
        {
            this.value = value;
        }

        public static Gender genderFromValue ( String value )
        {
            // A switch on a String throws NullPointerException for null. Matching is
            // case-sensitive, and any other string, including "undefined", gives UNDEFINED.
            switch ( value )
            {
                case VALUE_GENDER_MALE:
                    return MALE;
                case VALUE_GENDER_FEMALE:
                    return FEMALE;
                default:
                    return UNDEFINED;
            }
        }

        public String getValue ()
        {
            return value;
        }

        @Override
        public String toString ()
        {
            // This returns the external value, not the constant name, so
            // Gender.valueOf(toString()) fails; use genderFromValue instead.
            return this.value;
        }

    }
}
