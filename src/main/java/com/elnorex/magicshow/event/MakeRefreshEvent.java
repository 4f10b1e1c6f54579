package com.elnorex.magicshow.event;

/**
 * Posted when the recent-image record changed, so the lists reload it.
 */
public class MakeRefreshEvent {
}
