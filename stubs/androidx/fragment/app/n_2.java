// Stand-in for internal androidx.fragment transition info (not available here): o chooses the second operation.
package androidx.fragment.app;

public class n_2 {
    public boolean o;
}
