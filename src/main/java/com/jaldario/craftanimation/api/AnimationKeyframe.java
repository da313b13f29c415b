/*
 * A value at a tick; its easing shapes the segment arriving here.
 */
package com.jaldario.craftanimation.api;

public record AnimationKeyframe(float tick, float value, Easing easing) {
}
