package com.nornera.android.location.private_;

/**
 * Scores the activity sensed with the new context (guest): still speaks for staying at the host's
 * place, moving (in a vehicle, on a bicycle, on foot, walking, running) against it, each in
 * proportion to its confidence and up to maxValue. Tilting and unknown activities score 0.
 */
public class ActivityMatcher
        implements Matcher
{
    private double maxValue;

    public ActivityMatcher(double maxValue)
    {
        this.maxValue = maxValue;
    }

    @Override
    public MatchResult match(EventContext host, EventContext guest)
    {
        ActivitySnapshot activity = guest != null ? guest.getActivitySnapshot() : null;
        if (host == null || activity == null)
        {
            return MatchResult.emptyResult(MatchResult.ACTIVITY);
        }

        double value = maxValue * activity.getConfidence() / 100d;
        switch (activity.getType())
        {
            case 3:
                break;
            case 0:
            case 1:
            case 2:
            case 7:
            case 8:
                value = -value;
                break;
            default:
                value = 0;
        }

        return new MatchResult.MatchResultBuilder().setType(MatchResult.ACTIVITY)
                .setMatch(value > 0)
                .setScore(Score.fromValue(value))
                .setActivityType(ActivityRecord.formatActivityType(activity.getType()))
                .setActivityConfidence(activity.getConfidence())
                .build();
    }
}
