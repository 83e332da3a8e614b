package n0;

/**
 * Stand-in for the ad SDK's ad request, made by its builder {@link a_2}.
 */
public class d_2 {
    public static class a_2 {
        // Adds a test device: no ad is served here, so it changes nothing
        public a_2 c(String testDevice) {
            return this;
        }

        // Builds the request
        public d_2 d() {
            return new d_2();
        }
    }
}
