/*
 * Defines the app's custom push-message permission name as a string constant.
 */
package com.solteto.ddbiaoshi;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.solteto.ddbiaoshi.permission.JPUSH_MESSAGE";
  }
}
