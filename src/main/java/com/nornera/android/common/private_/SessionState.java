/*
 * Source-only marker for strings holding the app state; UserSessionManager assigns these two
 * constants.
 */
package com.nornera.android.common.private_;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE) public @interface SessionState {

  String STATE_BACKGROUND = "BACKGROUND";
  String STATE_FOREGROUND = "FOREGROUND";

}
