package io.adjoe.sdk;

/**
 * Stand-in for the closed adjoe SDK: the placement and user-acquisition channel and network of an
 * offerwall request.
 */
public final class AdjoeParams {
    final String placement;
    final String uaChannel;
    final String uaNetwork;

    AdjoeParams(Builder builder) {
        placement = builder.placement;
        uaChannel = builder.uaChannel;
        uaNetwork = builder.uaNetwork;
    }

    public static final class Builder {
        String placement;
        String uaChannel;
        String uaNetwork;

        public Builder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public Builder setUaChannel(String uaChannel) {
            this.uaChannel = uaChannel;
            return this;
        }

        public Builder setUaNetwork(String uaNetwork) {
            this.uaNetwork = uaNetwork;
            return this;
        }

        public AdjoeParams build() {
            return new AdjoeParams(this);
        }
    }
}
