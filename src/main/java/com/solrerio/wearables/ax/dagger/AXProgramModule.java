/*
 * An empty module class with no members, so it declares no bindings.
 */
package com.solrerio.wearables.ax.dagger;

public class AXProgramModule {
}
