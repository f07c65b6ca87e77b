/*
 * Keeps one static AXProgramComponent that setComponent stores and getComponent returns; null
 * until set.
 */
package com.solrerio.wearables.ax.dagger;

public abstract class SharedAXProgramComponent {
  private static AXProgramComponent component;

  public static AXProgramComponent getComponent() {
    return component;
  }

  public static void setComponent(AXProgramComponent newComponent) {
    component = newComponent;
  }
}
