package com.solrerio.common.util;

/**
 * The shared string keys of the style options; each face's key class extends it with its own.
 */
public class Key {
    /**
     * Options are matched by these string values. A face subclass that reuses one of the strings
     * for another constant makes the two the same option.
     */
    public static final String BLACK = "black";
    public static final String WHITE = "white";
    public static final String GREY = "grey";
    public static final String LIGHT_GREY = "light_grey";
    public static final String BLUE = "blue";
    public static final String LIGHT_BLUE = "light_blue";
    public static final String BROWN = "brown";
    public static final String RED = "red";
    public static final String YELLOW = "yellow";
    public static final String METALLIC_BLUE = "metallic_blue";
}
