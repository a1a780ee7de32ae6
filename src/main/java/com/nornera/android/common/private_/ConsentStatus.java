/*
 * Source-only annotation whose constants are the four status strings that UserConsent compares
 * item statuses against.
 */
package com.nornera.android.common.private_;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConsentStatus
{
    String givenExplicit = "given_explicit";
    String denied = "denied";
    String givenByTerms = "given_by_terms";
    String undefined = "undefined";
}
