/*
 * Carries one step number, fixed at construction and read back through getStep.
 */
package com.garrilix.common.event;

/**
 * Asks the player to show the given step of its first-use guide.
 */
public class GuideNextEvent {

    private final int step;

    public GuideNextEvent(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
