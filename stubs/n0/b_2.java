package n0;

/**
 * Stand-in for the ad SDK's ad listener.
 */
public abstract class b_2 {
    // The ad was closed
    public void f() {
    }
}
