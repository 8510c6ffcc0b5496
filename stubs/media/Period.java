// Stand-in for the player library's timeline period (the player library can't be had here).
package media;

public final class Period {
}
