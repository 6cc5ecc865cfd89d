package com.garrilix.common.event;

/**
 * Posted when a reward video for a task is earned.
 */
public class TaskProgressEvent {

    public final String taskId;
    public final int position;

    public TaskProgressEvent(String taskId, int position) {
        this.taskId = taskId;
        this.position = position;
    }
}
