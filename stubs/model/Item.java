// Stand-in for the player library's media item (the player library can't be had here).
package model;

public final class Item {
}
