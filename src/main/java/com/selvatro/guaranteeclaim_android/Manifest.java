/*
 * Declares one permission name constant, C2D_MESSAGE, under the application's package.
 */
package com.selvatro.guaranteeclaim_android;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "com.selvatro.guaranteeclaim_android.permission.C2D_MESSAGE";
  }
}
