package com.elnorex.magicshow.event;

/**
 * Posted when the shown image is gone (deleted), so the editor screen closes.
 */
public class FinishEvent {
}
