// Stand-in for the landaZo SDK: how the community guidelines are shown.
package landaZo.common.conversation

enum class OWCommunityGuidelinesStyle { None, Regular, Compact }
