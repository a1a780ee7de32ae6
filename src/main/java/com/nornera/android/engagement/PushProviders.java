/*
 * The supported push providers, each holding the identifier string that toString returns in place
 * of the constant name.
 */
package com.nornera.android.engagement;

public enum PushProviders
{
  FIREBASE("google_fcm"),
  AIRSHIP("urban_airship"),
  WEBHOOK("webhook");

  private String name;

  PushProviders(String name) {this.name = name;}

  @Override
  public String toString()
  {
    return name;
  }
}
