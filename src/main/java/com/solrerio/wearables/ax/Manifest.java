/*
 * Holds the fully qualified C2D_MESSAGE permission name as a string constant.
 */
package com.solrerio.wearables.ax;

public final class Manifest {
   public static final class permission {
      public static final String C2D_MESSAGE = "com.solrerio.wearables.ax.permission.C2D_MESSAGE";
   }
}
