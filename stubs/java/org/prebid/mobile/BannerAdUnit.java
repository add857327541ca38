// Stand-in for the Prebid Mobile SDK: a banner ad unit (its sizes would go into an auction).
package org.prebid.mobile;

public class BannerAdUnit extends AdUnit {
    private BannerParameters bannerParameters;

    public BannerAdUnit(String configId, int width, int height) {
        super(configId);
    }

    public void addAdditionalSize(int width, int height) {
    }

    public BannerParameters getBannerParameters() {
        return bannerParameters;
    }

    public void setBannerParameters(BannerParameters parameters) {
        bannerParameters = parameters;
    }
}
