/*
 * Turns Google Play services activity broadcasts, given as an action string plus extras, into the
 * program's own activity events, and builds the transition requests to register for. parseActivity
 * and parseTransitions each first check that activity recognition is available, then rebuild an
 * Intent through the extract methods and reduce the Play services result to internal activity
 * codes via mapActivityType. buildTransitions goes the other way, converting
 * ActivityTransitionInfo values into ActivityTransition objects. Both parse methods return null
 * when the feature is unavailable or the extras carry no result.
 */
package com.nornera.android.location.private_;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.core.util.FeatureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ActivityRecognitionParser
{

    /**
     * Reports only the most probable detected activity, keeping its confidence; every other
     * candidate in the result is dropped.
     */
    public ActivityEvent parseActivity(Context context, String action, Bundle bundle)
    {
        ActivityEvent activityEvent = null;
        if(FeatureUtils.isActivityRecognitionAvailable(context))
        {
            ActivityRecognitionResult result = extractRecognitionResult(action, bundle);
            if(result != null)
            {
                DetectedActivity mostProbableActivity = result.getMostProbableActivity();
                int activity = mapActivityType(context, mostProbableActivity.getType());
                activityEvent = new ActivityEvent(activity, mostProbableActivity.getConfidence());
            }
        }
        return activityEvent;
    }

    /**
     * Produces one ActivityTransition per set element, so an empty set yields an empty list.
     */
    public List<ActivityTransition> buildTransitions(Set<ActivityTransitionInfo> activityTransitions)
    {
        List<ActivityTransition> transitions = new ArrayList<>();

        for(ActivityTransitionInfo activity : activityTransitions)
        {
            final int activityType = toTransitionActivityType(activity.getActivityType());
            final int transitionType = toTransitionType(activity.getTransitionType());

            transitions.add(new ActivityTransition.Builder()
                                    .setActivityType(activityType)
                                    .setActivityTransition(transitionType).build());
        }

        return transitions;
    }

    /**
     * The timestamp comes from timeProvider at parse time, not from the transition events
     * themselves.
     */
    public ActivityTypeChangeEvent parseTransitions(Context context, TimeProvider timeProvider, String action,
                                                     Bundle bundle)
    {
        ActivityTypeChangeEvent transitionEvent = null;
        if(FeatureUtils.isActivityRecognitionAvailable(context))
        {
            ActivityTransitionResult result = extractTransitionResult(action, bundle);
            if(result != null)
            {
                // 4 stands for an unknown activity
                int previousActivity = 4;
                int currentActivity = 4;
                // Events are scanned in order, so a later EXIT or ENTER overwrites an earlier one;
                // if only ENTER events arrive, previousActivity stays 4. Events of any other type
                // are ignored.
                for(ActivityTransitionEvent activity : result.getTransitionEvents())
                {
                    if(activity.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                    {
                        previousActivity = mapActivityType(context, activity.getActivityType());
                    }
                    else if(activity.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                    {
                        currentActivity = mapActivityType(context, activity.getActivityType());
                    }
                }

                transitionEvent = new ActivityTypeChangeEvent.Builder()
                        .setPreviousType(previousActivity)
                        .setCurrentType(currentActivity)
                        .setTimestamp(timeProvider.currentTimeMillis())
                        .build();
            }
        }
        return transitionEvent;
    }

    /**
     * Translates a DetectedActivity constant into the program's activity code, for example
     * IN_VEHICLE gives 0 and STILL gives 3. Any unlisted value, or an unavailable feature, leaves
     * the result at 4.
     */
    private int mapActivityType(Context context, int androidActivity)
    {
        // 4 stands for an unknown activity
        int type = 4;
        if(FeatureUtils.isActivityRecognitionAvailable(context))
        {
            switch (androidActivity)
            {
                case DetectedActivity.IN_VEHICLE:
                    type = 0;
                    break;
                case DetectedActivity.ON_BICYCLE:
                    type = 1;
                    break;
                case DetectedActivity.ON_FOOT:
                    type = 2;
                    break;
                case DetectedActivity.RUNNING:
                    type = 8;
                    break;
                case DetectedActivity.TILTING:
                    type = 5;
                    break;
                case DetectedActivity.STILL:
                    type = 3;
                    break;
                case DetectedActivity.WALKING:
                    type = 7;
                    break;
                case DetectedActivity.UNKNOWN:
                    type = 4;
                    break;
            }
        }
        return type;
    }

    /**
     * Extracts the activity recognition result carried by the given action and extras.
     * May return null.
     */
    ActivityRecognitionResult extractRecognitionResult(String action, Bundle bundle)
    {
        // extractResult reads from an Intent, so one is rebuilt from the action and, when present,
        // the extras; a null bundle leaves an Intent with only the action.
        Intent intent = new Intent(action);
        if(bundle != null)
        {
            intent.putExtras(bundle);
        }
        return ActivityRecognitionResult.extractResult(intent);
    }

    /**
     * Extracts the activity transition result carried by the given action and extras.
     * May return null.
     */
    ActivityTransitionResult extractTransitionResult(String action, Bundle bundle)
    {
        Intent intent = new Intent(action);
        if(bundle != null)
        {
            intent.putExtras(bundle);
        }
        return ActivityTransitionResult.extractResult(intent);
    }

    /**
     * Compares its input against DetectedActivity constants and uses the same code table as
     * mapActivityType; unlisted values give 4.
     */
    private int toTransitionActivityType(int activityType)
    {
        // 4 stands for an unknown activity
        int type = 4;
        switch (activityType)
        {
            case DetectedActivity.UNKNOWN:
                type = 4;
                break;
            case DetectedActivity.IN_VEHICLE:
                type = 0;
                break;
            case DetectedActivity.ON_FOOT:
                type = 2;
                break;
            case DetectedActivity.ON_BICYCLE:
                type = 1;
                break;
            case DetectedActivity.STILL:
                type = 3;
                break;
            case DetectedActivity.TILTING:
                type = 5;
                break;
            case DetectedActivity.WALKING:
                type = 7;
                break;
            case DetectedActivity.RUNNING:
                type = 8;
                break;
        }
        return type;
    }

    /**
     * Only 0 becomes ACTIVITY_TRANSITION_ENTER; every other value, such as 1 or -1, becomes
     * ACTIVITY_TRANSITION_EXIT.
     */
    private int toTransitionType(int transition)
    {
        int type;
        switch (transition)
        {
            case 0:
                type = ActivityTransition.ACTIVITY_TRANSITION_ENTER;
                break;
            default:
                type = ActivityTransition.ACTIVITY_TRANSITION_EXIT;
        }
        return type;
    }

}
