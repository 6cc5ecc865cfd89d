package com.garrilix.show;

/**
 * These ids must match the keys held in InnerBrLookup.
 */
public class BR {
  public static final int vm = 2;

  public static final int all = 0;

  public static final int click = 1;
}
