package com.garrilix.common.event;

/**
 * Posted when a reward video for a task is earned.
 */
public class TaskProgressEvent {

    /** The task and its position are given but not kept, as nothing reads them. */
    public TaskProgressEvent(String taskId, int position) {
    }
}
