/*
 * Stand-in for the soft player core's CntvLoadLib (no registry serves it): it would load the
 * native decoder; the stand-in CntvMovieView needs none, so there is nothing to load.
 */
package com.media;

public class CntvLoadLib {

    public CntvLoadLib() {
    }
}
