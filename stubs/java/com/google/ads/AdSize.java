/*
 * Stand-in for the legacy AdMob SDK's AdSize (no registry serves it): a banner size in dp.
 */
package com.google.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Package-private here, while AdMob's AdSize makes getWidth and getHeight public.
     */
    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
