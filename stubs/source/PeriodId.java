// Stand-in for the player library's media period id (the player library can't be had here).
package source;

public final class PeriodId {
}
