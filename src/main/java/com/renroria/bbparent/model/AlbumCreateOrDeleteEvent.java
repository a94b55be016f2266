/*
 * Pairs one album with an int type whose defined values are CREATE 1, DELETE 2 and UPDATE 3; the
 * constructor does not check it.
 */
package com.renroria.bbparent.model;

public class AlbumCreateOrDeleteEvent {

    public static final int CREATE = 1;
    public static final int DELETE = 2;
    public static final int UPDATE = 3;

    public Album album;
    public int type;

    public AlbumCreateOrDeleteEvent(int type, Album album) {
        this.album = album;
        this.type = type;
    }
}
