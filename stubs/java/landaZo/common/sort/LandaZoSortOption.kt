// Stand-in for the landaZo SDK: the sort orders a publisher can name.
package landaZo.common.sort

enum class LandaZoSortOption { BEST, NEWEST, OLDEST }
