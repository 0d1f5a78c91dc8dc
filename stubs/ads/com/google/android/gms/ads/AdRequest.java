// Stand-in for Google Mobile Ads' ad request (no registry here serves that SDK): there is no ad
// network to send it to, so it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The agent is ignored here, unlike the SDK, which keeps it on the request.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
