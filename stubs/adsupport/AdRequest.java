package adsupport;

/**
 * Stand-in for the ad SDK's ad request, made by its {@link Builder}.
 */
public class AdRequest {
    public static class Builder {
        // No ad is served here, so a test device changes nothing
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
