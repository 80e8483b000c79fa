/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.zentadex.diamondcrush;

public final class Manifest
{
  public static final class permission
  {
    public static final java.lang.String C2D_MESSAGE = "com.zentadex.diamondcrush.permission.C2D_MESSAGE";
  }
}
