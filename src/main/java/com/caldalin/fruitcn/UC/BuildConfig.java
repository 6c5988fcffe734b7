package com.caldalin.fruitcn.UC;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
