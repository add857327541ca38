// Stand-in for the landaZo SDK: the publisher's banner ad provider (set, never asked for a fill here).
package landaZo.common.ads

interface SPGoogleAdsProvider
