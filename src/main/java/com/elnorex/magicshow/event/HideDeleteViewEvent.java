package com.elnorex.magicshow.event;

/**
 * Posted after a list deleted its selected images, so every list leaves edit mode.
 */
public class HideDeleteViewEvent {
}
