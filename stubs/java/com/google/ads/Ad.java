/*
 * Stand-in for the legacy AdMob SDK's Ad (no registry serves it): what an ad listener is told
 * about.
 */
package com.google.ads;

public interface Ad {
}
