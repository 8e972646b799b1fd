/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.seltaza.igas;

public final class Manifest {

  public static final class permission {

    public static final String JPUSH_MESSAGE = "com.nortalor.rqhg.permission.JPUSH_MESSAGE";
  }
}
