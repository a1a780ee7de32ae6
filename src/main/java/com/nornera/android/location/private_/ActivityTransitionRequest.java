/*
 * Holds a request type, listener attributes for activity type change events, and a set of activity
 * transitions, and is passed around as an Event. The nested Builder takes the int type in its
 * constructor and the optional parts through chained setters, then build hands itself to the
 * private constructor, which copies each field. equals, hashCode and toString all use the same
 * three fields, so two requests built from equal parts compare equal and hash alike.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

import java.util.HashSet;
import java.util.Set;

public class ActivityTransitionRequest implements Event
{

  private int requestType;

  private ListenerAttributes<ActivityTypeChangeEvent> listenerAttributes;

  private Set<ActivityTransitionInfo> transitions;

  private ActivityTransitionRequest(Builder builder)
  {
    this.requestType = builder.requestType;
    this.listenerAttributes = builder.listenerAttributes;
    // A null set becomes an empty HashSet, so equals, hashCode and toString can call transitions
    // without null checks. A non-null set is stored as given, not copied, so later changes to it
    // show through getTransitions.
    this.transitions = builder.transitions != null ?
      builder.transitions
      :
      new HashSet<ActivityTransitionInfo>();
  }

  public int getRequestType()
  {
    return this.requestType;
  }

  public ListenerAttributes<ActivityTypeChangeEvent> getListenerAttributes()
  {
    return this.listenerAttributes;
  }

  public Set<ActivityTransitionInfo> getTransitions()
  {
    return this.transitions;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }

    ActivityTransitionRequest request = (ActivityTransitionRequest) o;

    if (this.requestType != request.requestType)
    {
      return false;
    }
    // Null listener attributes match only another null; otherwise their own equals decides.
    if (this.listenerAttributes != null ?
      !this.listenerAttributes.equals(request.listenerAttributes)
      :
      request.listenerAttributes != null)
    {
      return false;
    }
    return this.transitions.equals(request.transitions);
  }

  @Override
  public int hashCode()
  {
    int result = this.requestType;
    // Usual 31-multiplier hash over the fields in equals order, with null attributes adding 0.
    result = 31 * result +
      (this.listenerAttributes != null ?
        this.listenerAttributes.hashCode()
        :
        0);
    result = 31 * result + this.transitions.hashCode();
    return result;
  }

  @Override
  public String toString()
  {
    return "ActivityTransitionRequest{" +
      "requestType=" +
      this.requestType +
      ", listenerAttributes=" +
      this.listenerAttributes +
      ", transitions=" +
      this.transitions +
      '}';
  }

  public static class Builder
  {
    /**
     * The request type is the only value the builder needs; the listener attributes and
     * transitions stay null unless their setters are called.
     */
    public Builder(int requestType)
    {
      this.requestType = requestType;
    }

    private int requestType;

    private ListenerAttributes<ActivityTypeChangeEvent> listenerAttributes;

    private Set<ActivityTransitionInfo> transitions;

    public Builder setListenerAttributes(ListenerAttributes<ActivityTypeChangeEvent> listenerAttributes)
    {
      this.listenerAttributes = listenerAttributes;
      return this;
    }

    public Builder setTransitions(Set<ActivityTransitionInfo> transitions)
    {
      this.transitions = transitions;
      return this;
    }

    public ActivityTransitionRequest build()
    {
      return new ActivityTransitionRequest(this);
    }
  }
}
