// Stand-in for the player library's player interface (the player library can't be had here).
package media;

public interface Player {
}
