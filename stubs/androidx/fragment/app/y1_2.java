// Stand-in for the internal androidx.fragment transition implementation (not available here).
package androidx.fragment.app;

public class y1_2 {
}
