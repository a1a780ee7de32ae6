/*
 * A public view of a decoded PushNotification that copies its id, content, actions and trackers,
 * with getters for the content's title, text and icon URL and the first action URI.
 */
package com.nornera.android.engagement;

import com.nornera.android.engagement.private_.PushNotification;

public class PushMessage extends PushNotification
{
  PushMessage(PushNotification pushNotification)
  {
    super(pushNotification.getId(), pushNotification.getContent(),
            pushNotification.getActions(), pushNotification.getTrackers());
  }

  public String getTitle()
  {
    return super.getContent().getTitle();
  }

  public String getMessage()
  {
    return super.getContent().getText();
  }

  public String getIconUrl()
  {
    return super.getContent().getIconUrl();
  }

  public String getMainAction()
  {
    // An empty URI list makes get(0) throw.
    return super.getActions().getUris().get(0);
  }
}
