package com.nornera.android.location.private_;

import java.util.List;
import java.util.Set;

/**
 * Matches a place's categories against place types.
 */
public class PlaceTypeMatcher
{

    /**
     * True when any category's id is one of the types. No categories match nothing.
     */
    public static boolean matchesAny( Set<IdReliabilityModel> categories, List<String> types )
    {
        if ( categories == null || types == null )
        {
            return false;
        }
        for ( IdReliabilityModel category : categories )
        {
            if ( category != null && types.contains( category.getId() ) )
            {
                return true;
            }
        }
        return false;
    }

}
