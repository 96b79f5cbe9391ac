package com.ixnonor.crafts;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "easy.lazy.workout.bed.home";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.0.314";
  public static final int VERSION_CODE = 314;
}
