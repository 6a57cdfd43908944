/*
 * Declares the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.quaranor.senthome;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE = "com.quaranor.senthome.permission.JPUSH_MESSAGE";
  }
}
