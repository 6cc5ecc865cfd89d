package com.garrilix.common.event;

/**
 * Posted when a reward video asks the screens to refresh.
 */
public class RefreshEvent {
}
