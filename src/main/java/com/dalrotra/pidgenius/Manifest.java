/*
 * Holds the app's cloud-to-device messaging permission name as a constant.
 */
package com.dalrotra.pidgenius;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ipopi.pidgenius.permission.C2D_MESSAGE";
  }
}
