/*
 * Declares no members; the class exists only as a type in this package.
 */
package com.solrerio.wearables.ax;

public class DataBindingInfo {}
