package com.live.puzzle.model;

/**
 * Pairs a Runnable with a run time and a flag recording whether it has run.
 */
public class RunModel {

    public boolean hasRun;
    public Runnable runnable;
    public long runTime;
}
