// Stand-in for the landaZo SDK: a publisher's GIF picker (none is bundled).
package landaZo.common.gif

interface SpotGiphyProvider
