package com.SoldeRia.ExtremeRace.HillClimb;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
